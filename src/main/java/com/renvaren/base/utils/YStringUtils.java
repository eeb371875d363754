/*
 * String helpers: null-safe defaults, the first entry of a comma-separated image list, HTML
 * stripped to plain text, and relative paths turned into server URLs. getNewImgUrl chains
 * getFirstImg and getNewUrl.
 */
package com.renvaren.base.utils;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.elvatra.mvpframework.http.BaseApi;

/**
 * 公共使用的字符串类;
 * */
public class YStringUtils {
    /**
     *当str1为空，返回str2;
     * */
    public static String getReplaceNullStr(String str1,String str2){
        // A null, empty or whitespace-only str1 yields str2. Otherwise str1 itself is returned,
        // untrimmed.
        if(TextUtils.isEmpty(str1)||TextUtils.isEmpty(str1.trim())){
            return str2;
        }
        return str1;
    }

    /**
     * 根据多张图片逗号,分隔字符串，获取第一个图片;
     * @param imgs  图片字符串，逗号分隔；
     * */
    public static String getFirstImg(String imgs){
        String img="";
        if(!TextUtils.isEmpty(imgs)){
            String[] strings=imgs.split(",");
            // split drops trailing empty strings, so the input "," gives an empty array and img
            // stays "". The input ",a.png" gives "" as its first entry.
            if(strings.length>0){
                img=strings[0];
            }
        }
        return img;
    }
    /**
     * 提取有效的简单数据;
     * @param source	原始数据;
     * */
    public static String getHtmlString(String source) {
        source= MyString.replaceAll_HtmlToSql(source);
        // The image getter returns null, so no image is loaded, and toString keeps only the text.
        String temp = Html.fromHtml(source, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return null;
            }
        }, null).toString();
        return temp;
    }

    public static String getNewUrl(String url){
        // The check is case-insensitive and also covers https. Null or empty input is returned
        // unchanged.
        if(!TextUtils.isEmpty(url)&&!url.toLowerCase().startsWith("http")){//本地服务器;
            return BaseApi.LOCAL_SERVER_URL+url;
        }
        return url;
    }

    public static String getNewImgUrl(String imgs){
        String url=getFirstImg(imgs);
        return getNewUrl(url);
    }
}
