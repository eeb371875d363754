/*
 * Reads string values from the application's manifest meta-data. The meta-data bundle and each
 * looked-up value are cached in static fields.
 */
package com.elvatra.mvpframework.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elvatra.mvpframework.X;

import java.util.HashMap;
import java.util.Map;

public class XMeatUtil {
    static Bundle appInfobundle = null;
    private static Map<String,String> map = new HashMap<>();
    private static Bundle getAppInfobundle(){
        // If the package lookup fails, the bundle stays null and the lookup is retried on the next
        // call.
        if(appInfobundle == null){
            try {
                ApplicationInfo appInfo = X.app().getPackageManager().getApplicationInfo(X.app()
                        .getPackageName(), PackageManager.GET_META_DATA);
                appInfobundle = appInfo.metaData;
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
        }
        return appInfobundle;
    }

    private static XMeatUtil xMeatData;



    public static String getString(String key){
        String val = map.get(key);
        // A key whose value was null is stored as null, so it misses here and is read from the
        // bundle again each time.
        if(val != null){
            return val;
        }else {
            Bundle bundle = getAppInfobundle();
            if(bundle!=null){
                // Bundle.getString returns null both for absent keys and for values that are not
                // strings, such as integer meta-data.
                val = bundle.getString(key);
                map.put(key,val);
                return val;
            }else {
                return null;
            }
        }
    }
}
