package com.example.tjhd;

import android.content.Context;

import com.example.tokenutils.Token_Utils;
import com.example.utils.Utils_Sp;

/**
 * Test helper: a logged-in platform session, stored where the platform's screens read it (as the
 * login screen and the route after it store it), and the check that a screen ended it.
 */
public final class Session {
    public static final String TOKEN = "tok-platform";
    public static final String UID = "u-1001";
    public static final String EID = "e-2001";

    private Session() {
    }

    public static void login(Context context) {
        Token_Utils.add_token(TOKEN, context);
        Utils_Sp.add_userInfo("1001", UID, "王工", "", "13800000000", "1", context);
        Utils_Sp.add_enterprise(context, "{\"eid\":\"" + EID + "\",\"name\":\"华东建设\",\"mall_group\":\"1\",\"default\":\"true\"}", EID);
    }

    /** True once a screen cleared the session (Utils_Sp.DeleteAll), as ret 10101 does. */
    public static boolean cleared(Context context) {
        return Utils_Sp.get_uid(context).isEmpty();
    }
}
