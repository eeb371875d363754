/*
 * Keeps cookies in memory per host, keyed by cookie name. save() writes them to preferences as
 * JSON, and the constructor reads them back once, so they can outlive the process. OkHttp calls
 * saveFromResponse after each response and loadForRequest before each request, and both run under
 * one lock. getInstance hands out one shared jar, which BaseApi's client uses. Only name, value
 * and domain are persisted, so reloaded cookies take the builder's defaults for everything else.
 */
package com.elvatra.mvpframework.http;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class MyCookieJar implements CookieJar {

    /**
     * The outer key is url.host() and the inner key is the cookie name. A second cookie with the
     * same name for the same host replaces the first, even if its path differs.
     */
    private final HashMap<String, HashMap<String, Cookie>> cookieStore = new HashMap<>();

    private static MyCookieJar myCookieJar;

    public static MyCookieJar getInstance(){
        // The outer check keeps later calls from locking. The inner check stops two first callers
        // from each building a jar.
        if(myCookieJar == null){
            synchronized (MyCookieJar.class){
                if(myCookieJar == null){
                    myCookieJar = new MyCookieJar();
                }
            }
        }
        return myCookieJar;
    }

    private MyCookieJar(){
        read();
    }

    /**
     * Instance lock for the store. clearCookies calls save() while holding it.
     */
    private Object lock = new Object();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (lock){
            try {
                // A fresh map replaces the host's old one. Old cookies are copied first, then
                // response cookies overwrite by name. Stored a,b plus response b,c gives a, new b,
                // c. An expired response cookie (the server deleting it) removes that name.
                HashMap<String,Cookie> temp = new HashMap<>();
                // An empty or null response list leaves the host's stored cookies as they are.
                if (cookies != null && cookies.size() > 0) {
                    HashMap<String,Cookie> cookieHashMap = cookieStore.get(url.host());
                    if(cookieHashMap != null && cookieHashMap.size() > 0) {
                        temp.putAll(cookieHashMap);
                    }
                    for (Cookie item : cookies) {
                        if (item.expiresAt() < System.currentTimeMillis())
                            temp.remove(item.name());
                        else
                            temp.put(item.name(),item);
                    }
                    cookieStore.put(url.host(), temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        synchronized (lock){
            HashMap<String,Cookie> cookieHashMap = cookieStore.get(url.host());
            if(cookieHashMap != null && cookieHashMap.size() > 0) {
                List<Cookie> temp = new ArrayList<>();
                // Returns a copy, so changes made by OkHttp do not affect the store. Only live
                // cookies whose domain, path and secure flag match the URL are sent.
                for (Cookie cookie : cookieHashMap.values()) {
                    if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url))
                        temp.add(cookie);
                }
                return temp;
            }
            // A host with no cookies gets a new empty list rather than null.
            return new ArrayList<>();
        }
    }

    /**
     * 清除所有 Cookie
     */
    public void clearCookies(){
        synchronized (lock){
            try {
                cookieStore.clear();
                save();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns each host's cookies into a JSON string, leaving out hosts with empty maps. It then
     * writes one JSON map of host to that string, using the class name as the preference key. The
     * write happens last, so any earlier failure is printed and nothing is stored.
     */
    public void save(){
        try {
            HashMap<String,String> hashMap = new HashMap<>();
            for (Map.Entry<String, HashMap<String, Cookie>> entry : cookieStore.entrySet()) {
                if(entry.getValue() != null && entry.getValue().size() > 0){
                    List<MyCookieEntity> list_temp = new ArrayList<>();
                    for (Cookie cookie : entry.getValue().values()) {
                        MyCookieEntity myCookieEntity = new MyCookieEntity();
                        myCookieEntity.setName(cookie.name());
                        myCookieEntity.setValue(cookie.value());
                        myCookieEntity.setDomain(cookie.domain());
                        list_temp.add(myCookieEntity);
                    }
                    hashMap.put(entry.getKey(), XJsonUtils.getObjectMapper().writeValueAsString(list_temp));
                }
            }
            String json = XJsonUtils.getObjectMapper().writeValueAsString(hashMap);
            X.prefer().setString(MyCookieJar.class.getName(), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses save(): each host's JSON list is parsed and rebuilt into Cookie objects. A parse
     * failure is printed and keeps whatever hosts were loaded before it.
     */
    public void read(){
        try {
            String json = X.prefer().getString(MyCookieJar.class.getName());
            HashMap<String,String> hashMap = XJsonUtils.getObjectMapper().readValue(json, new TypeReference<HashMap<String,String>>(){});
            if (hashMap != null && hashMap.size() > 0) {
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    String jsonList = entry.getValue();
                    List<MyCookieEntity> list_temp = XJsonUtils.getObjectMapper().readValue(jsonList, new TypeReference<List<MyCookieEntity>>(){});
                    if(list_temp != null && list_temp.size() > 0) {
                        HashMap<String,Cookie> temp = new HashMap<>();
                        for (MyCookieEntity myCookieEntity : list_temp) {
                            // Cookie.Builder throws on a null name, value or domain, which ends
                            // the whole read through the catch.
                            Cookie cookie = new Cookie.Builder()
                                    .name(myCookieEntity.getName())
                                    .value(myCookieEntity.getValue())
                                    .domain(myCookieEntity.getDomain())
                                    .build();
                            temp.put(myCookieEntity.getName(), cookie);
                        }
                        cookieStore.put(entry.getKey(), temp);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain holder with getters and setters, so Jackson can write it and read it back.
     */
    private static class MyCookieEntity{
        private String name;
        private String value;
        private String domain;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }
    }

}
