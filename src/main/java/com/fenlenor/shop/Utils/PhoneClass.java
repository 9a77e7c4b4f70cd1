/*
 * Static checks for phone numbers and passwords. A phone number passes if it fits either the
 * mainland pattern or the Hong Kong pattern, and a password must meet a length range and a
 * letter-and-digit rule.
 */
package com.fenlenor.shop.Utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PhoneClass {
    /*
    *
    *判断中国香港，中国大陆手机号
    *
    * */
    public static boolean isPhoneLegal(String str) throws PatternSyntaxException { return isChinaPhoneLegal(str) || isHKPhoneLegal(str); }

    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        if (TextUtils.isEmpty(str)) return false;
        // Eleven digits starting with 1, so "13812345678" passes; null or empty input returns
        // false before matching.
        String regExp = "^((1[0-9]))\\d{9}$";
        return str.matches(regExp);
    }

    public static boolean isHKPhoneLegal(String str) throws PatternSyntaxException {
        // Eight digits whose first is 5, 6, 8 or 9, for example "91234567".
        Pattern p =Pattern.compile("^(5|6|8|9)\\d{7}$");
        Matcher m=p.matcher(str);
        return m.matches();
    }

    /**
     * 检测用户密码
     */
    public static boolean Verify_password(String password){
        int passlength = 0;
        try {
            // A null password throws here, is caught, and leaves passlength at 0, so the result is
            // false.
            passlength = password.length();	//密码长度
        } catch (Exception e) {;}
        boolean flag = false;

        // Within that range the regex needs at least one letter and one digit, in either order,
        // and allows any other characters too: "abc12345" passes, "abcdefgh" fails.
        if(passlength>=8 && passlength<=16){	//密码长度>=8 && <=16
            //密码不为空，同时密码必须是数字及字母的组合
            if(!TextUtils.isEmpty(password) && password.matches("^(.*[a-zA-Z]+.*)(.*[0-9]+.*)|(.*[0-9]+.*)(.*[a-zA-Z]+.*)$")){
                flag = true;
            }
        }
        return flag;
    }
}
