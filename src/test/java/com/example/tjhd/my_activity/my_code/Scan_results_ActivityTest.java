/*
 * Builds Scan_results_Activity straight from the extras that the mine tab sets for a #3# code. It
 * then checks that the name view shows mEname, that the web view's last loaded URL is the url
 * extra unchanged, and that the finish button closes the screen. Unlike the other screen tests
 * here, login happens inside the test rather than in a @Before method.
 */
package com.example.tjhd.my_activity.my_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Scan_results_ActivityTest {
    static {
        MallServer.get();
    }

    @Test
    public void showsWhoTheCodeIsFromAndOpensWhatItHolds() {
        Session.login(RuntimeEnvironment.getApplication());
        // the extras the mine tab puts for a #3# code
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Scan_results_Activity.class);
        intent.putExtra("code", "100234");
        intent.putExtra("url", "https://h5.example/card?token=tok-platform&device_source=app&sign=ab12");
        intent.putExtra("mEname", "华东建设");
        intent.putExtra("mType", "MyFragment");
        intent.putExtra("mTag", "#3#");
        Scan_results_Activity a = Robolectric.buildActivity(Scan_results_Activity.class, intent).setup().get();
        assertEquals("华东建设", ((TextView) a.findViewById(R.id.activity_scan_results_name)).getText().toString());
        WebView web = a.findViewById(R.id.activity_scan_results_webview);
        // The URL must reach the web view exactly as given, query included, with nothing added or
        // reordered.
        assertEquals("https://h5.example/card?token=tok-platform&device_source=app&sign=ab12", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.activity_scan_results_finish).performClick();
        assertTrue(a.isFinishing());
    }
}
