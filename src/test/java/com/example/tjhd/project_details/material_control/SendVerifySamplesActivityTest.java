/*
 * Tests the sample form, one activity whose type extra picks its mode. In 送样 mode it posts
 * Task.Material.SendSample with date, sender, supplier and phone. In 认样 mode it posts
 * Task.Material.CheckSample with date, checker and a result. The confirm test feeds the posted
 * result into a history reply and opens the history screen, so the value written and the label
 * shown are checked together. Other tests cover the missing-field check and a server error
 * message.
 */
package com.example.tjhd.project_details.material_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SendVerifySamplesActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** As material_control_details_Activity's 送样 / 认样 button opens it. */
    private sendVerifySamplesActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), sendVerifySamplesActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("supply_mode", "乙供");
        intent.putExtra("code", "M-001");
        return Robolectric.buildActivity(sendVerifySamplesActivity.class, intent).setup().get();
    }

    @Test
    public void sendingPostsDateSupplierAndPerson() {
        sendVerifySamplesActivity act = open("送样");
        // The chosen mode's name is shown on the screen.
        assertTrue(MallServer.texts(act).contains("送样"));
        ((TextView) act.findViewById(R.id.activity_send_verify_samples_date)).setText("2026-12-10");
        ((EditText) act.findViewById(R.id.activity_send_verify_samples_person)).setText("李四");
        ((EditText) act.findViewById(R.id.activity_send_verify_samples_supplier)).setText("王力门业");
        ((EditText) act.findViewById(R.id.activity_send_verify_samples_phone)).setText("13800000000");
        act.findViewById(R.id.activity_send_verify_samples_button).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("Task.Material.SendSample").form;
        assertEquals("M-001", form.get("code"));
        assertEquals("2026-12-10", form.get("send_date"));
        assertEquals("李四", form.get("send_user"));
        assertEquals("王力门业", form.get("supplier_name"));
        assertEquals("13800000000", form.get("supplier_phone"));
        // No files were picked, so sample_file is an empty JSON array.
        assertEquals("[]", form.get("sample_file"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit sets result code 1.
        assertEquals(1, shadowOf(act).getResultCode());
    }

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void confirmingPostsTheResultThatTheHistoryShows() throws Exception {
        sendVerifySamplesActivity act = open("认样");
        ((TextView) act.findViewById(R.id.activity_send_verify_samples_date)).setText("2026-12-12");
        ((EditText) act.findViewById(R.id.activity_send_verify_samples_person)).setText("王五");
        ((RadioButton) act.findViewById(R.id.activity_send_verify_samples_result_no)).setChecked(true);
        act.findViewById(R.id.activity_send_verify_samples_button).performClick();
        MallServer.settle();
        Map<String, String> form = MallServer.last("Task.Material.CheckSample").form;
        assertEquals("0", form.get("result"));
        assertEquals("王五", form.get("check_user"));
        assertEquals("2026-12-12", form.get("check_date"));
        // The history reply is built from the posted result, so the 不合格 check below shows how the
        // history screen labels result 0.
        String history = "{\"ret\":200,\"msg\":\"\",\"data\":[{\"send_date\":\"2026-12-10\",\"send_user\":\"李四\","
                + "\"check_date\":\"2026-12-12\",\"check_user\":\"王五\",\"check_result\":\"" + form.get("result") + "\"}]}";
        try (AutoCloseable a = MallServer.answer("Task.Material.History", history)) {
            // as material_control_details_Activity's 查看送认样历史 opens it
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), sendVerifySamplesHistoryActivity.class);
            intent.putExtra("code", "M-001");
            intent.putExtra("supply_mode", "乙供");
            sendVerifySamplesHistoryActivity history_act = Robolectric.buildActivity(sendVerifySamplesHistoryActivity.class, intent).setup().get();
            MallServer.settle();
            assertTrue(MallServer.texts(history_act).toString(), MallServer.texts(history_act).contains("不合格"));
        }
    }

    @Test
    public void refusesMissingDate() {
        sendVerifySamplesActivity act = open("送样");
        int before = MallServer.requests("Task.Material.SendSample").size();
        // Nothing is filled in, so the form refuses before any request and no settle is needed.
        act.findViewById(R.id.activity_send_verify_samples_button).performClick();
        assertEquals("请填写日期和送样人", ShadowToast.getTextOfLatestToast());
        assertEquals(before, MallServer.requests("Task.Material.SendSample").size());
    }

    @Test
    public void serverMessageShown() throws Exception {
        // The replaced reply returns 500, and its msg is what the toast must show.
        try (AutoCloseable a = MallServer.answer("Task.Material.SendSample", "{\"ret\":500,\"msg\":\"样品已送\",\"data\":null}")) {
            sendVerifySamplesActivity act = open("送样");
            ((TextView) act.findViewById(R.id.activity_send_verify_samples_date)).setText("2026-12-10");
            ((EditText) act.findViewById(R.id.activity_send_verify_samples_person)).setText("李四");
            act.findViewById(R.id.activity_send_verify_samples_button).performClick();
            MallServer.settle();
            assertEquals("样品已送", ShadowToast.getTextOfLatestToast());
        }
    }
}
