/*
 * Tests of the mine tab on MainActivity. mineTab() builds MainActivity, settles the stub server,
 * switches to tab index 2 with updateFragment and settles again. open() clicks an entry and
 * returns the next started intent, or null if nothing started. setUp logs in and grants storage
 * permissions before any tab is built. The tests cover the user and enterprise texts, each entry's
 * target and access extras, entries that follow the menu of a newly chosen enterprise, the cache
 * size and its clearing, scanned invitation codes, an enterprise with mall_group 2, and name and
 * avatar changes coming back from Person_information_Activity through receiveResult.
 */
package com.example.tjhd.my_activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.example.tjhd.MainActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.example.tjhd.enterprise_registration.Associated_enterprises_Activity;
import com.example.tjhd.enterprise_registration.management_user_Activity;
import com.example.tjhd.my_activity.activity.AboutActivity;
import com.example.tjhd.my_activity.activity.My_project_Activity;
import com.example.tjhd.my_activity.my_code.Scan_results_Activity;
import com.example.tjhd.Person_information_Activity;
import com.example.tjhd.enterprise_registration.add_person.add_person_Activity;
import com.example.tjhd.workers_management.InviteWorkersCodeActivity;
import com.example.utils.Utils_Sp;
import com.lcw.library.imagepicker.ImagePicker;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import com.yzq.zxinglibrary.bean.code_my_event;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowToast;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The mine tab (tab 3 of the main screen): the user, the enterprise, its entries and the cache. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    static {
        MallServer.get();
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Session.login(app);
        // The storage permissions are granted before any tab is built, because the cache test
        // writes into external storage and the tab reads its size when it is shown.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MallServer.settle();
        // The second settle lets the tab's own requests, such as the menu, finish before anything
        // is read.
        main.updateFragment(2);
        MallServer.settle();
        return main;
    }

    private Intent open(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsTheUserAndTheEnterprise() {
        List<String> texts = MallServer.texts(mineTab());
        assertTrue(texts.toString(), texts.contains("王工"));
        assertTrue(texts.toString(), texts.contains("联系方式：13800000000"));
        assertTrue(texts.toString(), texts.contains("当前企业：华东建设"));
    }

    @Test
    public void eachEntryOpensItsScreenWithItsExtras() {
        MainActivity main = mineTab();
        Intent intent = open(main, R.id.fragment_my_project);
        assertEquals(My_project_Activity.class.getName(), intent.getComponent().getClassName());
        // The "RW" and "R" access extras passed by the entries come from the auth values in the
        // stub menu answer.
        assertEquals("VISIBLE", intent.getStringExtra("type"));

        intent = open(main, R.id.fragment_my_bangzhu);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        intent = open(main, R.id.fragment_my_qyzhgl);
        assertEquals(management_user_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("企业账户管理", intent.getStringExtra("type"));
        assertEquals("RW", intent.getStringExtra("mQyzhgl_qx"));

        intent = open(main, R.id.fragment_my_sgf);
        assertEquals(Associated_enterprises_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("施工方管理", intent.getStringExtra("type"));
        assertEquals("RW", intent.getStringExtra("mSgfgl_Gysgl_qx"));

        intent = open(main, R.id.fragment_my_gys);
        assertEquals("供应商管理", intent.getStringExtra("type"));
        assertEquals("R", intent.getStringExtra("mSgfgl_Gysgl_qx"));

        intent = open(main, R.id.fragment_my_qyewm);
        assertEquals(management_user_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("企业二维码", intent.getStringExtra("type"));
        assertTrue(intent.getStringExtra("enterprise_default").contains(Session.EID));
    }

    /** The entries are those the user's menu (Enterprise.User.GetMenu) grants, and follow it after a switch. */
    @Test
    public void entriesFollowTheMenuOfTheChosenEnterprise() throws Exception {
        MainActivity main = mineTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_my_qyewm).getVisibility());
        // Tab 0 is switched to because the enterprise name that opens the chooser is on the
        // project list.
        main.updateFragment(0);
        main.findViewById(R.id.home_fragment_multiple_project_qy_name).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The new menu grants only 企业账户管理 with auth R, so after the switch the code and builder
        // entries are hidden and account management opens with "R".
        try (AutoCloseable a = MallServer.answer("Enterprise.User.GetMenu", "{\"ret\":200,\"msg\":\"\",\"data\":[{\"id\":\"500\","
                + "\"label\":\"我的\",\"auth\":\"RW\",\"attribute\":\"MENU\",\"children\":[{\"label\":\"企业账户管理\",\"auth\":\"R\"}]}]}")) {
            // The 88 here is the result code passed to receiveResult, and the extras name
            // enterprise e-2002.
            shadowOf(main).receiveResult(chooser, 88, new Intent().putExtra("enterprise_default", "{\"eid\":\"e-2002\"}")
                    .putExtra("target_eid", "e-2002").putExtra("eName", "华南装饰"));
            MallServer.settle();
        }
        // Coming back to the mine tab and settling rebuilds the entries from the menu answer
        // received during the switch.
        main.updateFragment(2);
        MallServer.settle();
        assertEquals(View.GONE, main.findViewById(R.id.fragment_my_qyewm).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_my_sgf).getVisibility());
        assertEquals("R", open(main, R.id.fragment_my_qyzhgl).getStringExtra("mQyzhgl_qx"));
    }

    @Test
    public void showsTheCacheSizeAndClearsIt() throws Exception {
        // 2048 bytes in DemoApp on external storage are shown as "2.00KB" (2048 / 1024 = 2,
        // printed with two decimals).
        File dir = new File(Environment.getExternalStorageDirectory(), "DemoApp");
        dir.mkdirs();
        File cached = new File(dir, "a.jpg");
        Files.write(cached.toPath(), new byte[2048]);
        MainActivity main = mineTab();
        assertTrue(MallServer.texts(main).toString(), MallServer.texts(main).contains("2.00KB"));

        main.findViewById(R.id.fragment_my_empty).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog, the negative button is the one that clears the cache; afterwards the
        // file is gone and the size text changes.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        MallServer.settle();
        assertFalse(cached.exists());
        assertFalse(MallServer.texts(main).contains("2.00KB"));
    }

    @Test
    public void aScannedInvitationIsCheckedAndItsResultOpened() {
        MainActivity main = mineTab();
        EventBus.getDefault().post(new code_my_event("https://qr.example/join/abc123#2#"));
        MallServer.settle();
        assertEquals("abc123", MallServer.last("V3Tj.QrCode.Detail").form.get("code"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Scan_results_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("#2#", intent.getStringExtra("mTag"));
        assertEquals("abc123", intent.getStringExtra("code"));
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").startsWith("https://qr.example/join/abc123?")
                && intent.getStringExtra("url").contains("sign=") && intent.getStringExtra("url").contains("type=1"));
    }

    @Test
    public void aRefusedInvitationShowsTheMsgAndAnUnknownCodeIsRefused() throws Exception {
        MainActivity main = mineTab();
        try (AutoCloseable a = MallServer.answer("V3Tj.QrCode.Detail", "{\"ret\":400,\"msg\":\"二维码已失效\",\"data\":null}")) {
            EventBus.getDefault().post(new code_my_event("https://qr.example/join/abc123#2#"));
            MallServer.settle();
            // A ret of 400 shows the server's msg as a plain toast, with no screen started.
            assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast());
        }
        // A string that is not a known link is refused on the device with the custom toast, and
        // nothing is started.
        EventBus.getDefault().post(new code_my_event("hello"));
        assertEquals("无效二维码,请检查", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_ui_text)).getText().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aBuildersEntriesOpenItsMembersAndItsCode() {
        // Storing e-2002 with mall_group 2 as the default before the tab is built changes the
        // entries. The builder entry is hidden, account management opens add_person_Activity, and
        // the enterprise code entry opens InviteWorkersCodeActivity with business type "2".
        Utils_Sp.add_enterprise(app, "{\"eid\":\"e-2002\",\"name\":\"中建三局\",\"mall_group\":\"2\",\"default\":\"true\"}", "e-2002");
        MainActivity main = mineTab();
        assertEquals(View.GONE, main.findViewById(R.id.fragment_my_sgf).getVisibility());
        Intent intent = open(main, R.id.fragment_my_qyzhgl);
        assertEquals(add_person_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("有层级", intent.getStringExtra("joined"));
        assertEquals("施工方供应商管理", intent.getStringExtra("type"));
        assertTrue(intent.getStringExtra("json").contains("e-2002"));

        intent = open(main, R.id.fragment_my_qyewm);
        assertEquals(InviteWorkersCodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("QrCode_Business_type"));
        assertEquals("企业二维码", intent.getStringExtra("type"));
    }

    @Test
    public void aNewNameFromThePersonsDetailsIsShown() {
        MainActivity main = mineTab();
        Intent intent = open(main, R.id.fragment_my_linear);
        assertEquals(Person_information_Activity.class.getName(), intent.getComponent().getClassName());
        Person_information_Activity person = Robolectric.buildActivity(Person_information_Activity.class, intent).setup().get();
        MallServer.settle();
        ((EditText) person.findViewById(R.id.activity_person_information_name)).setText("王总工");
        person.findViewById(R.id.activity_person_information_save).performClick();
        MallServer.settle();
        shadowOf(main).receiveResult(intent, shadowOf(person).getResultCode(), shadowOf(person).getResultIntent());
        assertTrue(MallServer.texts(main).toString(), MallServer.texts(main).contains("王总工"));
    }

    @Test
    public void aNewAvatarFromThePersonsDetailsIsUploadedSavedAndShown() throws Exception {
        MainActivity main = mineTab();
        Intent intent = open(main, R.id.fragment_my_linear);
        Person_information_Activity person = Robolectric.buildActivity(Person_information_Activity.class, intent).setup().get();
        MallServer.settle();
        person.findViewById(R.id.activity_person_information_avatar).performClick();
        Intent pick = shadowOf(person).getNextStartedActivity();
        // The image picker is limited to one image.
        assertEquals(1, pick.getIntExtra("imagepicker_max", 0));
        File photo = File.createTempFile("avatar", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Both answers are seeded from stubs/server/data, so the signature and SetAvatar steps
        // succeed inside this block.
        try (AutoCloseable a = MallServer.answer("App.Oss.GetSignature", seed("App.Oss.GetSignature"));
             AutoCloseable b = MallServer.answer("Enterprise.User.SetAvatar", seed("Enterprise.User.SetAvatar"))) {
            shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                    ImagePicker.EXTRA_SELECT_IMAGES, new ArrayList<>(Collections.singletonList(photo.getPath()))));
            // The upload and SetAvatar run as a chain of calls, so idling continues until the
            // person screen finishes, rather than settling only once.
            MallServer.idleUntil(person::isFinishing);
        }

        // The key uploaded to "oss" must match the avatar posted to SetAvatar and the one saved by
        // Utils_Sp, and it prefixes the image URLs on both screens.
        String key = MallServer.last("oss").form.get("key");
        assertEquals(key, MallServer.last("Enterprise.User.SetAvatar").form.get("avatar"));
        assertEquals(key, Utils_Sp.get_avatar(person));
        assertEquals(2, shadowOf(person).getResultCode());
        // Result code 2 from the person screen is passed to MainActivity, which then loads the new
        // head image.
        shadowOf(main).receiveResult(intent, 2, shadowOf(person).getResultIntent());
        String head = ImageLoader.getInstance().getLoadingUriForView((ImageView) main.findViewById(R.id.fragment_my_head));
        assertTrue(head, head.startsWith("https://images.example/" + key));
        // A freshly built person screen must read the saved avatar, which shows the key was stored
        // and not only passed in the result.
        person = Robolectric.buildActivity(Person_information_Activity.class, intent).setup().get();
        String shown = ImageLoader.getInstance().getLoadingUriForView((ImageView) person.findViewById(R.id.activity_person_information_avatar));
        assertTrue(shown, shown.startsWith("https://images.example/" + key));
    }

    /** The start command's answer for a service (stubs/server/data). */
    private static String seed(String service) throws Exception {
        // The path is relative to the working directory, and the file name is the service name
        // plus ".json".
        return new String(Files.readAllBytes(new File("stubs/server/data", service + ".json").toPath()), "UTF-8");
    }
}
