/*
 * Keeps a single access token in the private "token" preferences file and reads it back, giving an
 * empty string when none is stored.
 */
package com.example.tokenutils;

import android.content.Context;
import android.content.SharedPreferences;

public class Token_Utils {
         public static void add_token(String token, Context context){
             SharedPreferences.Editor editor = context.getSharedPreferences("token", Context.MODE_PRIVATE).edit();
             editor.putString("access_token", token);
             // commit writes synchronously, so a get_token call right after sees the new value.
             editor.commit();
         }
         public static String get_token(Context context){
             SharedPreferences pref = context.getSharedPreferences("token", Context.MODE_PRIVATE);
             return pref.getString("access_token", "");
         }
}
