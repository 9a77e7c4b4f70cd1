/*
 * Drives the mine tab of MainActivity through a scanned personal code and the add-personnel
 * confirmation that follows it. The main activity is set up, the tab at index 2 is selected, and
 * the scanner's text is posted on the default EventBus. The intent the main activity then starts
 * is reused to build Enterprises_add_personnel_Activity, whose confirm button must send
 * V3En.QrCode.Scan and close the screen. MallServer.settle is called after each step that can send
 * a request, before anything that request affects is read.
 */
package com.example.tjhd.my_activity.my_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;
import com.yzq.zxinglibrary.bean.code_my_event;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A person's code (#1#) scanned from the mine tab: confirm adding the person to the enterprise. */
@RunWith(RobolectricTestRunner.class)
public class Enterprises_add_personnel_ActivityTest {
    static {
        MallServer.get();
    }

    @Before
    public void setUp() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addsTheScannedPerson() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallServer.settle();
        main.updateFragment(2);
        MallServer.settle();
        EventBus.getDefault().post(new code_my_event("https://qr.example/u/u-7788#1#"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Enterprises_add_personnel_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u-7788", intent.getStringExtra("code"));

        Enterprises_add_personnel_Activity activity = Robolectric.buildActivity(Enterprises_add_personnel_Activity.class, intent).setup().get();
        assertTrue(MallServer.texts(activity).contains("确认将该用户添加到华东建设？"));
        activity.findViewById(R.id.activity_affiliated_enterprises_button1).performClick();
        MallServer.settle();
        assertEquals("u-7788", MallServer.last("V3En.QrCode.Scan").form.get("scan_uid"));
        assertTrue(activity.isFinishing());
    }
}
