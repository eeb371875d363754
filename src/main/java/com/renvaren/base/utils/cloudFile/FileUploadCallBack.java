/*
 * Callback that receives the list of addresses once an upload or compression batch has finished.
 */
package com.renvaren.base.utils.cloudFile;

import java.util.List;

/**
 * 文件上传（或压缩）完成回调，地址顺序与传入的文件顺序一致
 */
public interface FileUploadCallBack {
    void callBack(List<String> urls);
}
