/*
 * Wraps private SharedPreferences files: "AutomaticLogin" holds phone and password, "userInfo"
 * holds profile fields, and "enterprise" holds a default name and eid; "OpenEgorTj" is only
 * cleared. Every write commits synchronously, and every getter returns an empty string for an
 * absent key. DeleteAll clears the profile and "OpenEgorTj" but drops only the password from
 * "AutomaticLogin"; DeleteAutomaticLogin empties that file completely.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils_Sp {
    /**
     * Lives only in memory and is never written to preferences, so it returns to an empty string
     * when the process restarts.
     */
    public static String global_Id = "";

    public static void add_Automatic(Context context, String phone, String  userpass){
        SharedPreferences.Editor editor = context.getSharedPreferences("AutomaticLogin", Context.MODE_PRIVATE).edit();
        editor.putString("phone", phone);
        editor.putString("userpass", userpass);
        editor.commit();
    }
    public static void add_userInfo(String id, String uid, String nickname, String  avatar_src,
                                     String  phone, String  sex, Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        editor.putString("id", id);
        editor.putString("uid", uid);
        // The nickname is stored under the key "username", which get_username and getUserInfo
        // callers must use; there is no "nickname" key.
        editor.putString("username", nickname);
        editor.putString("avatar", avatar_src);
        editor.putString("phone", phone);
        editor.putString("sex", sex);
        editor.commit();
    }
    public static String getUserInfo(Context  context, String  key){
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }
    public static String get_uid(Context  context){
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return preferences.getString("uid", "");
    }
    public static String get_phone(Context  context){
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return preferences.getString("phone", "");
    }
    public static String get_avatar(Context  context){
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return preferences.getString("avatar", "");
    }
    public static String get_username(Context  context){
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return preferences.getString("username", "");
    }
    /**
     * Writes any single key into "userInfo", so one field can change without calling add_userInfo
     * and rewriting all six.
     */
    public static void setUserInfo(Context  context, String  key, String  value){
        SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
    public static void add_enterprise(Context context, String enterprise,  String eid){
        SharedPreferences.Editor editor = context.getSharedPreferences("enterprise", Context.MODE_PRIVATE).edit();
        editor.putString("enterprise_default", enterprise);
        editor.putString("enterprise_default_eid", eid);
        editor.commit();
    }
    /**
     * Returns an empty string until add_enterprise has stored an eid.
     */
    public static String get_eid(Context context){
        SharedPreferences pref = context.getSharedPreferences("enterprise", Context.MODE_PRIVATE);
        return pref.getString("enterprise_default_eid", "");
    }
    public static void DeleteAll(Context context){
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        if(preferences != null)
            preferences.edit().clear().commit();

        SharedPreferences OpenEgor = context.getSharedPreferences("OpenEgorTj", Context.MODE_PRIVATE);
        if(OpenEgor != null)
            OpenEgor.edit().clear().commit();

        SharedPreferences sharedPreferences = context.getSharedPreferences("AutomaticLogin", Context.MODE_PRIVATE);
        // Only the password is removed here; the stored phone stays in "AutomaticLogin" until
        // DeleteAutomaticLogin runs.
        if(sharedPreferences != null)
            sharedPreferences.edit().remove("userpass").commit();
    }
    public static void DeleteAutomaticLogin(Context  context){
        SharedPreferences preferences = context.getSharedPreferences("AutomaticLogin", Context.MODE_PRIVATE);
        if(preferences != null)
            preferences.edit().clear().commit();
    }
}
