/*
 * Drives the settings screen row by row after AccountSession.logIn. An avatar picked in the picker
 * result must lead to an image upload, then an avatar save, and the session preferences must be
 * updated. The cache size must be shown, then cleared after a confirm popup. The about and privacy
 * rows must start pages that are built from the captured intents. Logging out must finish the
 * screen and leave a sticky TjShowEvent. changePhone taps the phone-change row, answers its dialog
 * with the given row and returns the intent started next.
 */
package com.fenlenor.shop.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlenor.shop.Base.BaseUrl;
import com.fenlenor.shop.Home.Bean.TjShowEvent;
import com.fenlenor.shop.Login.AgreeWebActivity;
import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        AccountSession.logIn();
    }

    /** As Home.fragment.MineFragment opens it. */
    static SettingActivity open() {
        // Each call builds a new activity, so tests share no screen state, only what logIn and the
        // preferences hold.
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    /**
     * Taps "修改手机号" and answers the Modify_phone_Dialog ("当前账号是否能正常接收短信？") with the
     * given row; returns the screen it opens.
     */
    static Intent changePhone(int answerRow) {
        SettingActivity settings = open();
        settings.findViewById(R.id.rela_modify).performClick();
        // Takes Robolectric's most recently shown dialog, so the tap above must be the last thing
        // that showed one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.modify_phone_dialog_title);
        assertEquals("当前账号是否能正常接收短信？", title.getText().toString());
        dialog.findViewById(answerRow).performClick();
        // Whichever row is tapped, the dialog must be dismissed before the started intent is read.
        assertFalse(dialog.isShowing());
        // Gives null when the chosen answer starts no activity.
        return shadowOf(settings).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        // Fails with a ClassCastException if the id is not a TextView, or a NullPointerException
        // if the view is absent.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newAvatarFromThePickerIsUploadedAndSaved() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.addExternalDir("sdcard");
        SettingActivity activity = open();
        activity.findViewById(R.id.rela_head).performClick();
        // The captured request is handed back to receiveResult below, so the result is matched to
        // the request the avatar tap made.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());

        // The result as PictureSelectorActivity builds it: the picked URI and its copy in the cache.
        File dir = new File(activity.getCacheDir(), "picture_selector");
        dir.mkdirs();
        File copy = new File(dir, "1_head.png");
        try (FileOutputStream out = new FileOutputStream(copy)) {
            // Writes seven bytes, so the LocalMedia below gets a nonzero size.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        // The content URI is what ends up saved as head, while the cached file's name is what the
        // upload form sends.
        chosen.add(new LocalMedia("content://media/external/images/media/41", copy.getAbsolutePath(),
                "image/png", copy.getName(), copy.length()));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(PictureSelector.EXTRA_RESULT_SELECTION, chosen));
        // The test waits for SetAvatar, the later of the two requests. settle then lets its answer
        // take effect before the preferences are read.
        MallServer.idleUntil(() -> MallServer.last("Enterprise.User.SetAvatar") != null);
        MallServer.settle();

        // uid 7 in the form comes from the session that logIn set up.
        assertEquals("1_head.png", MallServer.last("App.Oss.UploadImage").form.get("file"));
        assertEquals("7", MallServer.last("App.Oss.UploadImage").form.get("uid"));
        assertEquals("avatar/2024/07/head_7.png", MallServer.last("Enterprise.User.SetAvatar").form.get("avatar"));
        SharedPreferences session = activity.getSharedPreferences("tjhdshop", Context.MODE_PRIVATE);
        assertEquals("content://media/external/images/media/41", session.getString("head", ""));
        // nickchanges is stored as the string 1 once the avatar is saved.
        assertEquals("1", session.getString("nickchanges", ""));
        assertEquals("头像修改成功", AccountSession.toast());
    }

    @Test
    public void clearsTheCacheAfterAsking() throws IOException {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "glide/pic.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 zero bytes give a known size for the row to show.
            out.write(new byte[2048]);
        }
        SettingActivity activity = open();
        // 2048 bytes / 1024 = 2.0, shown with one decimal and a K unit.
        assertEquals("2.0K", text(activity, R.id.tx_clear_size));
        assertEquals("V5.13.0", text(activity, R.id.tx_version_code));

        activity.findViewById(R.id.rela_clear).performClick();
        // The confirm is a popup window read through MallServer.popup(); its confirm view has the
        // id lin_shopcart_delete.
        TextView title = MallServer.popup().getContentView().findViewById(R.id.tx_title);
        assertEquals("是否清空缓存", title.getText().toString());
        MallServer.popup().getContentView().findViewById(R.id.lin_shopcart_delete).performClick();

        // An emptied cache reads 0.0M, so zero is shown in megabytes, not in the K used for 2048
        // bytes.
        assertEquals("0.0M", text(activity, R.id.tx_clear_size));
        assertFalse(cached.exists());
        assertFalse(MallServer.popup().isShowing());
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() {
        SettingActivity settings = open();
        settings.findViewById(R.id.rela_app_info).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        // Only the V prefix is checked here, unlike the exact V5.13.0 in the cache test.
        assertTrue(text(about, R.id.tx_about_version).startsWith("V"));
        // The full about_us_text string must appear among the texts that MallServer.texts returns
        // for the screen.
        assertTrue(MallServer.texts(about).contains(about.getString(R.string.about_us_text)));
    }

    @Test
    public void privacyPolicyOpensTheAgreementPage() {
        SettingActivity settings = open();
        settings.findViewById(R.id.rela_privacy).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AgreeWebActivity page = Robolectric.buildActivity(AgreeWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web);
        // Expects the agreement page to load BaseUrl.AgreementURL with the #/privacypolicy
        // fragment.
        assertEquals(BaseUrl.AgreementURL + "#/privacypolicy", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void logOutClosesTheMallAndTellsThePlatform() {
        SettingActivity activity = open();
        activity.findViewById(R.id.lin_login_out).performClick();
        assertTrue(activity.isFinishing());
        // isShow() is compared with the string "4", so it returns text, not a boolean.
        assertEquals("4", EventBus.getDefault().getStickyEvent(TjShowEvent.class).isShow());
        // Sticky events stay in the default bus after the test, so removing them keeps later tests
        // from seeing this one.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
