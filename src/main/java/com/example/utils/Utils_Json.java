/*
 * Reads server replies as JSON: it takes the "ret" code and the "msg" text, and copies fields of
 * the nested "data" object into preferences through Token_Utils and Utils_Sp. JSON errors are
 * caught and never rethrown, so each method falls back to a default: "404" for the code and an
 * empty string elsewhere. git_user_status scans a "user_status" array for a requested status.
 */
package com.example.utils;

import android.content.Context;

import com.example.tokenutils.Token_Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils_Json {
    public static String getCode_result(String data) {
        // Returned when data is not a JSON object or has no "ret" key; for example, input "abc"
        // yields "404".
        String code = "404";
        try {
            JSONObject jsonObject = new JSONObject(data);
            code = jsonObject.getString("ret");
        }catch (JSONException e){
          return code;
        }
        return  code;
    }

    public static String getCode_msg(String data) {
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            msg = jsonObject.getString("msg");
        }catch (JSONException e){
            return msg;
        }
        return  msg;
    }

    public static void saveToken(Context context, String data){
        String access_token = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject data_json = jsonObject.getJSONObject("data");
            //保存access_token
            access_token = data_json.getString("access_token");

        }catch (JSONException e){

        }
        // This runs even when parsing failed, so a malformed reply replaces any stored token with
        // an empty string.
        Token_Utils.add_token(access_token, context);
    }
    /**
     * If "data" is missing, nothing is saved; a single missing field is stored as an empty string
     * through getStrVal.
     */
    public static void saveUserInfo(String data, Context context){
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject data_json = jsonObject.getJSONObject("data");
            //保存用户信息
            Utils_Sp.add_userInfo(getStrVal(data_json, "id"), getStrVal(data_json, "uid"), getStrVal(data_json, "nickname"),
                                 getStrVal(data_json, "avatar"), getStrVal(data_json, "phone"), getStrVal(data_json, "sex"), context);
        }catch (JSONException e){

        }
    }
    /**
     * Gives an empty string for a null object or an absent key and never throws.
     */
    public static String getStrVal(JSONObject data, String key){
        String value = "";
        if(data != null){
            try {
                value = data.getString(key);

            }catch (JSONException e){
                return value;
            }
            return value;
        }
        return value;
    }
    // Returns check as soon as it appears in "user_status", otherwise the last known status seen ("" if none)
    public static String  git_user_status(JSONObject data, String check){
        if(data == null) return "";
        String  user_status = "";
        try{
            JSONArray array_userStatus = data.getJSONArray("user_status");
            for (int i=0;i<array_userStatus.length();i++){
                String item = array_userStatus.getString(i);
                // Only the items "disable", "delete" and "none" count; others are skipped. For
                // ["none","disable"], check "none" returns "none" at index 0, while check "delete"
                // finishes the loop and returns the last match, "disable".
                if(item.equals("disable")){
                    if (check.equals("disable")) return "disable";
                    user_status =  "disable";
                }else if(item.equals("delete")){
                    if(check.equals("delete")) return "delete";
                    user_status = "delete";
                }else if(item.equals("none")){
                    if(check.equals("none")) return "none";
                    user_status = "none";
                }
            }
        }catch (JSONException e){
            return user_status;
        }
        return user_status;
    }
}
