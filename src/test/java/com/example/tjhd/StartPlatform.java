package com.example.tjhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.fenlenor.shop.MallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The platform's start command (README): the server stand-in on the seed data (stubs/server/data, or
 * the folder -Dstart.data names), the Application, the launcher activity from the launcher intent
 * (LoginActivity), a login with the phone and password that the seed data accepts, then each screen
 * the login hands on to (the platform/mall picker: the platform, then the platform's MainActivity
 * with its project list, to-do and mine tabs); prints what each screen shows.
 * Run with: mvn -B -q test -Dtest=StartPlatform
 */
@RunWith(RobolectricTestRunner.class)
public class StartPlatform {
    static final String PHONE = "13812345678";
    static final String PASSWORD = "tj123456";

    @Test
    public void start() throws Exception {
        MallServer.start(new File(System.getProperty("start.data", "stubs/server/data")));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Activity login = show(1, intent);
        ((EditText) login.findViewById(R.id.activity_tj_login_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.activity_tj_login_pass)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.activity_tj_login_policy_check)).setChecked(true);
        login.findViewById(R.id.activity_tj_login_button).performClick();
        System.out.println("   -> logged in as " + PHONE);

        Activity next = show(2, next(login));
        if (next.findViewById(R.id.activity_tj_egou_select_tj_relative) != null) {
            next.findViewById(R.id.activity_tj_egou_select_tj_relative).performClick();
            next.findViewById(R.id.activity_tj_egou_select_button).performClick();
            System.out.println("   -> chose the platform");
            next = show(3, next(next));
        }
        if (next instanceof MainActivity) {
            GridView tabs = next.findViewById(R.id.grid);
            for (int tab = 1; tab < 3; tab++) {
                tabs.performItemClick(tabs.getChildAt(tab), tab, tab);
                MallServer.settle();
                System.out.println("== " + next.getClass().getSimpleName() + ", tab " + (tab + 1));
                print(next);
            }
        }
    }

    /** The screen that activity starts next, once the answers it waits for are in. */
    private static Intent next(Activity activity) {
        MallServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity show(int screen, Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        MallServer.settle();
        System.out.println("== screen " + screen + ": " + type.getSimpleName());
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        for (String text : MallServer.texts(activity)) {
            System.out.println("   " + text);
        }
    }
}
