package com.fenlenor.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The mall's start command (README): the server stand-in on the seed data (stubs/server/data, or the
 * folder -Dstart.data names), the Application, then the mall's launcher activity (LaunchActivity) from
 * its launcher intent; prints what each screen shows, screen by screen as one hands on to the next.
 * Run with: mvn -B -q test -Dtest=StartMall
 */
@RunWith(RobolectricTestRunner.class)
public class StartMall {

    @Test
    public void start() throws Exception {
        MallServer.start(new File(System.getProperty("start.data", "stubs/server/data")));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, "com.fenlenor.shop.Base.LaunchActivity");
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            MallServer.settle();
            System.out.println("== screen " + screen + ": " + type.getSimpleName());
            for (String text : MallServer.texts(activity)) {
                System.out.println("   " + text);
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
