/*
 * Covers clock-in for a project whose V3Tj.Clock.ConfigDetail reply sets a site and radius, with a
 * faked location deciding whether V3Tj.Clock.Insert is posted. The manual path is tile, then
 * attendance screen, then button, and it posts clock_method "1". Merely opening the details screen
 * clocks in automatically with "2". at() feeds the location through two system properties, and
 * noLocation clears them after each test.
 */
package com.example.tjhd.project_details.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.project_details.DetailsScreen;
import com.fenlenor.shop.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AttendanceManagementActivityTest {
    static {
        MallServer.get();
    }

    /** A clock-in range round the site at 120.2,30.2, 200 m, automatic clock-in all day, not yet clocked in. */
    static final String CONFIG = "{\"ret\":200,\"msg\":\"\",\"data\":{\"qrcode\":\"q-1\",\"global_project_id\":\"g-77\","
            + "\"project_name\":\"滨江花园一期\",\"longitude_latitude\":\"120.2,30.2\",\"radius\":200,"
            + "\"auto_range\":[\"00:00:00-23:59:59\"],\"clock_info\":{\"clock_in_time\":\"\",\"clock_out_time\":\"\"}}}";

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
        // Location permissions are granted up front, so reading a position is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void noLocation() {
        // Clearing both properties keeps a faked position from leaking into later tests.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    /**
     * Latitude comes first here, while the posted clock_longitude_latitude puts longitude first,
     * as the assertions show.
     */
    static void at(String latitude, String longitude) {
        System.setProperty("baidu.location.latitude", latitude);
        System.setProperty("baidu.location.longitude", longitude);
    }

    @Test
    public void clockInAtTheSitePostsIt() throws Exception {
        // The CONFIG reply holds only inside the try block.
        try (AutoCloseable a = MallServer.answer("V3Tj.Clock.ConfigDetail", CONFIG)) {
            Intent intent = DetailsScreen.tap(DetailsScreen.open(), "考勤打卡");
            AttendanceManagementActivity act = DetailsScreen.start(AttendanceManagementActivity.class, intent);
            List<String> texts = MallServer.texts(act);
            assertTrue(texts.toString(), texts.contains("滨江花园一期"));
            assertTrue(texts.toString(), texts.contains("打卡范围：200米"));
            assertTrue(texts.toString(), texts.contains("上班打卡：未打卡"));
            int before = MallServer.requests("V3Tj.Clock.Insert").size();
            // 0.0005° north and east of 120.2,30.2 is about 56 m and 48 m, so about 74 m away,
            // inside the 200 m radius.
            at("30.2005", "120.2005");
            act.findViewById(R.id.activity_attendance_management_button).performClick();
            MallServer.settle();
            assertEquals(before + 1, MallServer.requests("V3Tj.Clock.Insert").size());
            assertEquals("1", MallServer.last("V3Tj.Clock.Insert").form.get("clock_method"));
            assertEquals("g-77", MallServer.last("V3Tj.Clock.Insert").form.get("global_project_id"));
            assertEquals("120.2005,30.2005", MallServer.last("V3Tj.Clock.Insert").form.get("clock_longitude_latitude"));
            assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void clockInAwayFromTheSiteIsRefused() throws Exception {
        try (AutoCloseable a = MallServer.answer("V3Tj.Clock.ConfigDetail", CONFIG)) {
            Intent intent = DetailsScreen.tap(DetailsScreen.open(), "考勤打卡");
            AttendanceManagementActivity act = DetailsScreen.start(AttendanceManagementActivity.class, intent);
            int before = MallServer.requests("V3Tj.Clock.Insert").size();
            // About one degree north and 1.2° east of the site is well over 100 km away, so the
            // press must post nothing.
            at("31.2", "121.4");
            act.findViewById(R.id.activity_attendance_management_button).performClick();
            MallServer.settle();
            assertEquals(before, MallServer.requests("V3Tj.Clock.Insert").size());
            assertEquals("不在打卡范围内", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void projectWithoutRangeCannotClockIn() {
        // Without the CONFIG reply the project has no clock-in range, so tap returns null because
        // nothing started, and a dialog gives the reason.
        assertEquals(null, DetailsScreen.tap(DetailsScreen.open(), "考勤打卡"));
        assertTrue(MallServer.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该项目未设置签到范围，无法打卡"));
    }

    @Test
    public void detailsClockInAutomaticallyNearTheSite() throws Exception {
        try (AutoCloseable a = MallServer.answer("V3Tj.Clock.ConfigDetail", CONFIG)) {
            // The position is set before opening because the automatic clock-in happens while the
            // details screen loads, with no tap.
            at("30.2005", "120.2005");
            int before = MallServer.requests("V3Tj.Clock.Insert").size();
            DetailsScreen.open();
            assertEquals(before + 1, MallServer.requests("V3Tj.Clock.Insert").size());
            // "2" marks the automatic clock-in, against "1" for the button press.
            assertEquals("2", MallServer.last("V3Tj.Clock.Insert").form.get("clock_method"));
            assertEquals("120.2005,30.2005", MallServer.last("V3Tj.Clock.Insert").form.get("clock_longitude_latitude"));
        }
    }

    @Test
    public void detailsDoNotClockInAwayFromTheSite() throws Exception {
        try (AutoCloseable a = MallServer.answer("V3Tj.Clock.ConfigDetail", CONFIG)) {
            // From the same far-off position, opening the details screen must post nothing.
            at("31.2", "121.4");
            int before = MallServer.requests("V3Tj.Clock.Insert").size();
            DetailsScreen.open();
            assertEquals(before, MallServer.requests("V3Tj.Clock.Insert").size());
        }
    }
}
