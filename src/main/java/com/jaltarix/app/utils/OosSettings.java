package com.jaltarix.app.utils;

import com.elvatra.mvpframework.utils.SPUtils;

/**
 * Where the upload screens put their pictures: the object storage endpoint the S3 client talks to,
 * and the address the stored files are read back from. Both are settings, like the server host
 * (XUriUtil), and default to the addresses the screens give.
 */
public class OosSettings {

    public static String endpoint(String defaultEndpoint) {
        return SPUtils.getSharedPreferences().getString("oosEndpoint", defaultEndpoint);
    }

    public static String publicUrl(String defaultUrl) {
        return SPUtils.getSharedPreferences().getString("oosPublicUrl", defaultUrl);
    }

    public static void save(String endpoint, String publicUrl) {
        SPUtils.getEditor().putString("oosEndpoint", endpoint).putString("oosPublicUrl", publicUrl).commit();
    }
}
