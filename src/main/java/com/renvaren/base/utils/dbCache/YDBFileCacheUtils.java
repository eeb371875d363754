/*
 * Static facade over the shared DBFileCacheManager that records cached files by key with their
 * modification time and MD5Encode value, and later checks them. init must be called before the
 * other methods. The key-and-path insert moves the file into the cache folder under the key's
 * name, and getExistDBFileCacheEntity accepts a record only if its file still exists and matches
 * either the stored time or, failing that, the stored digest.
 */
package com.renvaren.base.utils.dbCache;

import android.content.Context;
import android.text.TextUtils;

import com.renvaren.base.utils.MyString;

import java.io.File;

/**
 * 文件缓存工具类
 */
public class YDBFileCacheUtils {
    public static void init(Context context) {
        DBFileCacheManager.getInstance().init(context);
    }
    /**
     * 获取统一的文件缓存目录
     * @return 目录
     */
    public static File getCacheDir(){
        return DBFileCacheManager.getInstance().getCacheDir();
    }

    /**
     * 根据唯一key查询文件缓存
     * @param key 文件唯一key
     * @return 缓存实体
     */
    public static DBFileCacheEntity query(String key){
        return DBFileCacheManager.getInstance().query(key);
    }

    /**
     * 添加文件的缓存记录
     * @param entity 缓存实体，存放文件路径和key
     * @return 是否成功，true：是，false：否
     */
    public static boolean insert(DBFileCacheEntity entity){
        return DBFileCacheManager.getInstance().insert(entity);
    }

    /**
     * 根据key删除文件缓存实体
     * @param key 文件的唯一key
     * @return 是否删除成功，true：是
     */
    public static boolean delete(String key){
        return DBFileCacheManager.getInstance().delete(key);
    }

    /**
     * 便捷方法，直接添加文件到缓存
     * @param key 文件的key
     * @param originalFilePath 文件所在的路径，绝对路径
     * @return 是否添加到缓存成功
     */
    public static boolean insert(String key,String originalFilePath){
        // A missing file or any exception returns false without writing a record.
        try{
            File file = new File(originalFilePath);
            if(file.exists()){
                DBFileCacheEntity cacheEntity = new DBFileCacheEntity();
                cacheEntity.setKey(key);
                // Digest and time are taken from the file before it is moved.
                cacheEntity.setFileMD5(MyString.MD5Encode(file));
                cacheEntity.setFileTime(file.lastModified());
                // The key is used as the file name, so it must be valid as one; key "a1" becomes
                // cacheDir/a1.
                File cachePath = new File(getCacheDir(),key);
                boolean isMove = file.renameTo(cachePath);
                // If renameTo fails, the record keeps the original absolute path and the file
                // stays where it was.
                cacheEntity.setFilePath(isMove?cachePath.getAbsolutePath():file.getAbsolutePath());
                return insert(cacheEntity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据文件的key到DB查找缓存记录文件，校验文件有效性，校验方式是修改时间或者MD5校验
     * @param key 文件唯一key
     * @return 如果存在且有效则返回缓存实体，否则返回null
     */
    public static DBFileCacheEntity getExistDBFileCacheEntity(String key){
        DBFileCacheEntity cacheEntity = query(key);
        if(cacheEntity!=null){
            File file = new File(cacheEntity.getFilePath());
            if(file.exists() && file.isFile()){
                // The cheap timestamp test runs first, and only on a mismatch is the whole file
                // digested; stored time 1000 and file time 2000 with unchanged contents still
                // returns the record through the digest match.
                if(file.lastModified() == cacheEntity.getFileTime()){
                    return cacheEntity;
                }else if(TextUtils.equals(cacheEntity.getFileMD5(),MyString.MD5Encode(file))){
                    return cacheEntity;
                }
            }
        }
        return null;
    }

    /**
     * 便捷方法，判断缓存文件是否存在且有效
     * @param key 文件的key
     * @return 是否存在且有效
     */
    public static boolean isExistCache(String key){
        return getExistDBFileCacheEntity(key)!=null;
    }
}
