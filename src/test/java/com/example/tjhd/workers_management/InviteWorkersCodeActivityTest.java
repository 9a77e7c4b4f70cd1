/*
 * Covers the two ways the invitation-code screen is opened. Given a department JSON and a business
 * type, it sends Tj.QrCode.Business. Given only a user name and phone, it sends
 * V3Tj.Worker.GetQrcode. Each test builds the activity, settles the requests, and then checks both
 * the request and the texts shown.
 */
package com.example.tjhd.workers_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The invitation codes: a department's enterprise code, and the user's code for inviting workers. */
@RunWith(RobolectricTestRunner.class)
public class InviteWorkersCodeActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theDepartmentsEnterpriseCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteWorkersCodeActivity.class);
        intent.putExtra("json", "{\"id\":\"31\",\"name\":\"工程部\"}");
        // The business type "3" is sent as the request's type and mFrame_id as frame_id. The
        // department name shown on screen comes from the name field of the json extra.
        intent.putExtra("QrCode_Business_type", "3");
        intent.putExtra("mFrame_id", "31");
        intent.putExtra("type", "企业二维码");
        InviteWorkersCodeActivity activity = Robolectric.buildActivity(InviteWorkersCodeActivity.class, intent).setup().get();
        MallServer.settle();
        assertEquals("3", MallServer.last("Tj.QrCode.Business").form.get("type"));
        assertEquals("31", MallServer.last("Tj.QrCode.Business").form.get("frame_id"));
        assertTrue(MallServer.texts(activity).containsAll(Arrays.asList("企业二维码", "工程部", "扫一扫上面的二维码，加入企业")));
    }

    @Test
    public void theUsersCodeForWorkers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteWorkersCodeActivity.class);
        intent.putExtra("username", "王工");
        intent.putExtra("phone", "13800000000");
        // The test counts requests before and after instead of using last(). This proves that
        // building the screen sends exactly one new GetQrcode request, even if earlier tests
        // already sent some.
        int before = MallServer.requests("V3Tj.Worker.GetQrcode").size();
        InviteWorkersCodeActivity activity = Robolectric.buildActivity(InviteWorkersCodeActivity.class, intent).setup().get();
        MallServer.settle();
        assertEquals(before + 1, MallServer.requests("V3Tj.Worker.GetQrcode").size());
        // The name and the phone appear joined by two spaces in a single text.
        assertTrue(MallServer.texts(activity).containsAll(Arrays.asList("邀请工人", "王工  13800000000")));
    }
}
