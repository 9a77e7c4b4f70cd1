/*
 * Exercises Utils_Json's static helpers under Robolectric with a plain Application. The tests
 * cover reading ret and msg from an answer, saving a login answer's user where Utils_Sp reads it
 * back, and choosing a status from a user_status array.
 */
package com.example.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;


import com.example.tjhd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Utils_JsonTest {

    @Test
    public void readsRetAndMsgOfAnAnswerAndFallsBackOnBadJson() {
        String answer = "{\"ret\":\"200\",\"msg\":\"ok\",\"data\":{}}";
        assertEquals("200", Utils_Json.getCode_result(answer));
        assertEquals("ok", Utils_Json.getCode_msg(answer));
        // Text that is not JSON yields "404" as ret.
        assertEquals("404", Utils_Json.getCode_result("<html>"));
        // A missing msg yields an empty string rather than null.
        assertEquals("", Utils_Json.getCode_msg("{\"ret\":500}"));
    }

    @Test
    public void savesTheUserOfALoginAnswerWhereUtils_SpReadsIt() {
        Context context = RuntimeEnvironment.getApplication();
        Utils_Json.saveUserInfo("{\"ret\":200,\"data\":{\"id\":7,\"uid\":\"u7\",\"nickname\":\"Li\","
                + "\"avatar\":\"a.png\",\"phone\":\"13800000000\",\"sex\":\"1\"}}", context);
        // The fields of data are read back through Utils_Sp: uid as uid, nickname as username,
        // phone as phone, and sex by its key.
        assertEquals("u7", Utils_Sp.get_uid(context));
        assertEquals("Li", Utils_Sp.get_username(context));
        assertEquals("13800000000", Utils_Sp.get_phone(context));
        assertEquals("1", Utils_Sp.getUserInfo(context, "sex"));
        // This checks that the app's string resources still load under the plain Application.
        assertEquals("TJHD", context.getString(R.string.app_name));
    }

    @Test
    public void userStatusAnswersTheCheckedStatusOrTheLastOneSeen() throws Exception {
        org.json.JSONObject data = new org.json.JSONObject("{\"user_status\":[\"none\",\"delete\"]}");
        // The requested status is returned when the array contains it; when it does not, as with
        // disable, the array's last entry is returned.
        assertEquals("delete", Utils_Json.git_user_status(data, "delete"));
        assertEquals("delete", Utils_Json.git_user_status(data, "disable"));
        // Without a user_status array, the result is an empty string.
        assertEquals("", Utils_Json.git_user_status(new org.json.JSONObject("{}"), "none"));
    }
}
