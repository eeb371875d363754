/*
 * Resolves server addresses. The current host is cached in a static field and persisted in shared
 * preferences, and relative paths and image names are prefixed with it. saveHost updates both the
 * cache and a JSON history of hosts, which getHostList reads back after the built-in default. The
 * remaining helpers normalise URLs, each with its own rule for what counts as absolute.
 */
package com.elvatra.mvpframework.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvatra.mvpframework.common.SetHostActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XUriUtil {
    public static final String default_url = "";

    static String hosturl;

    /**
     * 获得主机地址
     *
     * @return 地址
     */
    public static final String getHostUrl() {
        // Loaded lazily on first use; after that, a new host reaches this cache only through
        // saveHost.
        if (TextUtils.isEmpty(hosturl)) {
            // 默认地址
            hosturl = SPUtils.getSharedPreferences().getString("currentHost", "http://www.host.example/");
        }
        return hosturl;
    }

    /**
     * 保存新地址
     *
     * @param host
     */
    public static void saveHost(String host) {
        hosturl = host;
        String jsonUrls = SPUtils.getSharedPreferences().getString("hosts", "{}");
        // 序列化
        try {
            JSONObject jsonObject = new JSONObject(jsonUrls);
            // Keying the history by the MD5 of the host means that saving the same host again
            // overwrites its entry instead of adding a duplicate.
            jsonObject.put(MD5.md5(host), host);
            SPUtils.getEditor().putString("hosts", jsonObject.toString());
            SPUtils.getEditor().putString("currentHost", host);
            SPUtils.getEditor().commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得历史访问过的服务器列表
     *
     * @return
     */
    public static List<String> getHostList() {
        List<String> list = new ArrayList<>();
        String jsonUrls = SPUtils.getSharedPreferences().getString("hosts", "{}");
        // 序列化
        try {
            JSONObject jsonObject = new JSONObject(jsonUrls);
            Iterator iterator = jsonObject.keys();
            // The default host is added only after parsing succeeds, so a corrupt history yields
            // an empty list, and a saved default can appear twice.
            list.add("http://www.host.example/");
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                list.add(jsonObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 打开设置主机页面
     *
     * @param context
     */
    public static void startSetingHostActivty(Context context) {
        Intent intent = new Intent(context, SetHostActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获得完整路径地址
     *
     * @param url
     * @return
     */
    public static final String getUrlAll(String url) {
        if (url == null || url.equals("")) {
            return default_url;
        }
        if (!url.toLowerCase().startsWith("http")) {

            if (url.length() > 1 && url.substring(0, 1).equals("/"))
                url = url.substring(1, url.length());
            return getHostUrl() + url;
        }
        return url;
    }

    /**
     * 获取图片全路径
     *
     * @param img
     * @return
     */
    public static String getImgUrl(String img) {
        if (TextUtils.isEmpty(img)) {
            return "";
        }
        // Any string that contains a scheme anywhere is kept as is; otherwise the host is
        // prepended with no slash trimming.
        if (img.contains("http://") || img.contains("https://")) {
            return img;
        }
        return getHostUrl() + img;
    }

    /**
     * 根据添加图片json返回url
     *
     * @param paths
     * @return
     */
    public static String getOneImagePath(String paths) {
        try {
            if (TextUtils.isEmpty(paths)) {
                return null;
            }
            // Expects an array of objects with a url field and returns the first object's url. An
            // empty array gives null, and text that is not a JSON array is returned unchanged.
            JSONArray jsonArray = new JSONArray(paths);
            if (jsonArray.length() > 0) {
                return jsonArray.optJSONObject(0).optString("url");
            }
            return null;
        } catch (JSONException e) {
            return paths;
        }
    }

    /**
     * 获得访问连接全路径
     *
     * @param url
     * @return
     */
    public static String getUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                if (url.startsWith("www.")) { // 以www开头
                    url = "http://" + url;
                } else { // 本地连接
                    url = getHostUrl() + url;
                }
            }
        } else {
            url = getHostUrl();
        }
        return url;
    }
}
