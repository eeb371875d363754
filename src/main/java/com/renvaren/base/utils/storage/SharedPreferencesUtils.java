/*
 * Caches one wrapper per preference file name and offers typed saving and reading on a private
 * SharedPreferences file. Saves use commit(), so each call writes synchronously and returns
 * whether the write succeeded. Byte arrays are stored as Base64 text. Reads return fixed defaults
 * when a key is absent.
 */
package com.renvaren.base.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvaren.base.utils.encryption.Base64;

import java.util.HashMap;

public class SharedPreferencesUtils {
	private SharedPreferences sharedPreferences;
	private SharedPreferencesUtils(Context context, String pathName) throws Exception {
		sharedPreferences = context.getSharedPreferences(pathName, Context.MODE_PRIVATE);
		if(sharedPreferences==null) {
			throw new RuntimeException("create sharedPreferences is Null.");
		}
	}

	private static final HashMap<String, SharedPreferencesUtils> hashMap = new HashMap<>();
	/**
	 * The first call for a name creates and caches the wrapper; later calls return the cached one
	 * whatever the context. If construction throws, null is returned and nothing is cached, so the
	 * next call tries again.
	 */
	public static synchronized SharedPreferencesUtils getSharedPreferencesUtils(Context context, String pathName) {
		SharedPreferencesUtils sharedPreferencesUtils = hashMap.get(pathName);
		if (sharedPreferencesUtils == null) {
			try {
				sharedPreferencesUtils = new SharedPreferencesUtils(context, pathName);
				hashMap.put(pathName, sharedPreferencesUtils);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sharedPreferencesUtils;
	}
	
	public boolean save(String key,String value) {
        return sharedPreferences.edit().putString(key, value).commit();
    }
    
	public boolean save(String key,boolean value) {
        return sharedPreferences.edit().putBoolean(key, value).commit();
    }
	
	public boolean save(String key,long value) {
        return sharedPreferences.edit().putLong(key, value).commit();
    }
	
	public String readS(String key) {
        return sharedPreferences.getString(key,null);
    }
    
	/**
	 * An absent key reads as false, the same as a stored false.
	 */
	public boolean readB(String key) {
        return sharedPreferences.getBoolean(key,false);
    }
	
	/**
	 * An absent key reads as -1, which cannot be told apart from a stored -1.
	 */
	public long readL(String key) {
        return sharedPreferences.getLong(key,-1);
    }
	
	/**
	 * If encoding throws, nothing is written and false is returned.
	 */
	public boolean saveBytes(String key,byte[] value) {
		try {
			return sharedPreferences.edit().putString(key, Base64.encode(value)).commit();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }
	
	/**
	 * Returns null both when the key is absent and when decoding fails.
	 */
	public byte[] readBytes(String key) {
		try {
			String temp = sharedPreferences.getString(key,null);
			if (temp != null) {
				return Base64.decode(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
    }
}
