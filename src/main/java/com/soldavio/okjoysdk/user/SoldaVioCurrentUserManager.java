/*
 * Persists the signed-in user as a Gson JSON string under one fixed SharedPreferences file and
 * key. Saving overwrites the value, deleting writes an empty string, and each getter reads and
 * parses the stored value again.
 */
package com.soldavio.okjoysdk.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

import soldavio.util.SharedPrefUtil;

/**
 * 保存、删除当前登录过的用户信息
 * */
public class SoldaVioCurrentUserManager {

    /**
     * 删除已经保存的当前用户信息
     * */
    public static void deleteUser(Context context) {
        // This writes an empty string rather than removing the key; getUser treats empty as no
        // user, so getUserId and getUserName then return empty strings.
        SharedPrefUtil.save(context, "OK_JOY_SHARE_PREFERENCES_FILE_CURRENT_USER", "OK_JOY_SHARED_PREFERENCES_KEY_CURRENT_USER", "");
    }

    /**
     * 保存当前登录过的用户信息
     * */
    public static void saveUser(Context context, SoldaVioUserModel userModel) {
        // A null model is ignored, so the previously saved user stays in place.
        if(userModel == null) {
            return;
        }

        String userString = new Gson().toJson(userModel);

        SoldaVioLogUtil.d("保存当前用户信息：" + userString);

        SharedPrefUtil.save(context, "OK_JOY_SHARE_PREFERENCES_FILE_CURRENT_USER", "OK_JOY_SHARED_PREFERENCES_KEY_CURRENT_USER", userString);
    }
        
    /**
     * 取当前登录的用户信息
     * */
    public static SoldaVioUserModel getUser(Context context) {
        String userString = SharedPrefUtil.get(context, "OK_JOY_SHARE_PREFERENCES_FILE_CURRENT_USER", "OK_JOY_SHARED_PREFERENCES_KEY_CURRENT_USER");

        if(TextUtils.isEmpty(userString)) {
            return null;
        }

        // The stored JSON is the Gson form of SoldaVioUserModel, so renaming its fields stops older
        // saved data from mapping back.
        return new Gson().fromJson(userString, SoldaVioUserModel.class);
    }

    /**
     * 取当前登录的用户ID
     * */
    public static String getUserId(Context context) {
        // Each call reads and parses the stored JSON again; nothing is cached between calls.
        SoldaVioUserModel user = getUser(context);

        return user == null ? "" : user.getUserId();
    }

    /**
     * 取当前登录的用户名
     * */
    public static String getUserName(Context context) {
        SoldaVioUserModel user = getUser(context);

        return user == null ? "" : user.getUserName();
    }
}
