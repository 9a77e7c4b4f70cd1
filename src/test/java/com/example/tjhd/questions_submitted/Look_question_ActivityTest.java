/*
 * Opens Look_question_Activity with a problem code, an enterprise id and a project id, and follows
 * each action on the problem into the screen it starts. open() rebuilds the activity into the
 * shared field and settles the Item request. next() checks the class of the most recently started
 * intent and replays that intent into a new activity, so a test can drive the form that opens.
 * Tests swap in their own Item replies with MallServer.answer, including one built by editing the
 * stored JSON so the pending step becomes CONFIRM. Reload checks compare the number of Item
 * requests taken before an action with the number after it.
 */
package com.example.tjhd.questions_submitted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A reported problem as the to-do list opens it (code, mEid, xm_id), and the screens it leads to. */
// A tall screen, so that every row of the short lists is laid out without scrolling.
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class Look_question_ActivityTest {
    static { MallServer.get(); }

    /**
     * Reassigned by every open(), so a test that opens twice only sees the second instance.
     */
    private Look_question_Activity activity;

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Look_question_Activity.class)
                .putExtra("code", "PB-7").putExtra("mEid", Session.EID).putExtra("xm_id", "p-101");
        // The activity is assigned before settle so tests read the same instance the reply filled.
        activity = Robolectric.buildActivity(Look_question_Activity.class, intent).setup().get();
        MallServer.settle();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric hands each started intent out only once, so each next() call consumes one
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        MallServer.settle();
        return screen;
    }

    /** Loads the problem by its code and shows it, its processing and its comments. */
    @Test
    public void showsTheProblem() {
        open();
        // The detail is requested by the code from the intent.
        assertEquals("PB-7", MallServer.last("V3En.ProblemBills.Item").form.get("code"));
        List<String> texts = MallServer.texts(activity);
        assertTrue(texts.toString(), texts.contains("问题提报详情"));
        // Either of the two description texts is accepted.
        assertTrue(texts.toString(), texts.contains("墙面开裂") || texts.contains("二层东侧墙面开裂"));
        assertTrue(texts.toString(), texts.contains("已修补"));
        assertTrue(texts.toString(), texts.contains("请尽快处理"));
        assertTrue(texts.toString(), texts.contains("评论（2）"));
        // With the default data, the main button reads 处理 and leads to the processing form.
        assertEquals("处理", ((android.widget.Button) activity.findViewById(R.id.activity_look_question_button)).getText().toString());
    }

    /** 处理 opens the processing form: an empty note is refused, a note is posted with the code. */
    @Test
    public void processingIsPosted() {
        open();
        activity.findViewById(R.id.activity_look_question_button).performClick();
        Add_question_rectification_Activity form = next(activity, Add_question_rectification_Activity.class);
        // Tapping with an empty note gives a toast and no Reform request, so last() is still null.
        form.findViewById(R.id.activity_add_question_rectification_button).performClick();
        assertEquals("请输入处理说明", ShadowToast.getTextOfLatestToast());
        assertEquals(null, MallServer.last("V3En.ProblemBills.Reform"));
        ((EditText) form.findViewById(R.id.activity_add_question_rectification_edittext)).setText("已重新抹灰");
        form.findViewById(R.id.activity_add_question_rectification_button).performClick();
        MallServer.settle();
        assertEquals("PB-7", MallServer.last("V3En.ProblemBills.Reform").form.get("code"));
        assertEquals("已重新抹灰", MallServer.last("V3En.ProblemBills.Reform").form.get("content"));
        // After a successful post the form finishes.
        assertTrue(form.isFinishing());
    }

    /** A comment is posted as a reply to the problem; its event reloads the problem. */
    @Test
    public void commentIsPostedAndReloads() {
        open();
        // Any Item request past this count is a reload caused by the comment.
        int loads = MallServer.requests("V3En.ProblemBills.Item").size();
        activity.findViewById(R.id.activity_look_question_button_comment).performClick();
        Add_comments_Activity form = next(activity, Add_comments_Activity.class);
        form.findViewById(R.id.activity_add_comments_button).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.activity_add_comments_edittext)).setText("明天复查");
        form.findViewById(R.id.activity_add_comments_button).performClick();
        MallServer.settle();
        assertEquals("PB-7", MallServer.last("V3En.ProblemBills.CreateReply").form.get("code"));
        assertEquals("明天复查", MallServer.last("V3En.ProblemBills.CreateReply").form.get("content"));
        assertTrue(form.isFinishing());
        // Posting the comment makes the detail screen request Item again.
        assertTrue(MallServer.requests("V3En.ProblemBills.Item").size() > loads);
    }

    /** With CONFIRM to do, 确认 opens the acceptance form, which posts the chosen result. */
    @Test
    public void acceptanceIsPosted() throws Exception {
        // Reads the stored Item reply and changes the step pair COMMENT,DOING to COMMENT,CONFIRM,
        // so the main button leads to the acceptance form. replace only matches that exact text,
        // and if it is absent the reply stays unchanged.
        String item = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("src/test/resources/data/V3En.ProblemBills.Item.json")), "UTF-8")
                .replace("\"COMMENT\",\"DOING\"", "\"COMMENT\",\"CONFIRM\"");
        // Only this open() gets the edited reply, and later reloads get the default one.
        try (AutoCloseable a = MallServer.answer("V3En.ProblemBills.Item", item)) {
            open();
        }
        activity.findViewById(R.id.activity_look_question_button).performClick();
        Add_acceptance_results_Activity form = next(activity, Add_acceptance_results_Activity.class);
        ((android.widget.RadioButton) form.findViewById(R.id.activity_add_acceptance_results_radio_one)).setChecked(true);
        ((EditText) form.findViewById(R.id.activity_add_acceptance_results_edittext)).setText("合格");
        form.findViewById(R.id.activity_add_acceptance_results_button).performClick();
        MallServer.settle();
        assertEquals("PB-7", MallServer.last("V3En.ProblemBills.Confirm").form.get("code"));
        // Choosing the first radio button posts process_status 1 together with the note.
        assertEquals("1", MallServer.last("V3En.ProblemBills.Confirm").form.get("process_status"));
        assertEquals("合格", MallServer.last("V3En.ProblemBills.Confirm").form.get("content"));
    }

    /** The history link of the processing row lists every past processing. */
    @Test
    public void historyShowsPastProcessing() {
        open();
        RecyclerView list = activity.findViewById(R.id.activity_look_question_recycler);
        View history = null;
        // Scans the laid-out rows for the first visible history link. The tall screen set in
        // @Config keeps every row attached as a child.
        for (int i = 0; i < list.getChildCount() && history == null; i++) {
            View found = list.getChildAt(i).findViewById(R.id.look_question_adapter_item_history);
            if (found != null && found.getVisibility() == View.VISIBLE) history = found;
        }
        history.performClick();
        Historical_question_details_Activity screen = next(activity, Historical_question_details_Activity.class);
        List<String> texts = MallServer.texts(screen);
        assertTrue(texts.toString(), texts.contains("历史处理记录"));
        // The history screen lists each past processing by the person who handled it and its
        // count, along with its text.
        assertTrue(texts.toString(), texts.contains("李四第1次处理情况"));
        assertTrue(texts.toString(), texts.contains("已修补"));
    }

    /** 撤回 asks first; 确定 posts the recall of the problem and reloads it. */
    @Test
    public void recallIsPosted() {
        open();
        int loads = MallServer.requests("V3En.ProblemBills.Item").size();
        activity.findViewById(R.id.activity_look_question_delete).performClick();
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The recall asks for confirmation with this message before sending anything.
        assertEquals("是否撤回？撤回后无法恢复", shadowOf(ask).getMessage().toString());
        // Here the confirming action is on the negative button. Idling the main looper runs the
        // work the click posted before settle waits for the request.
        ask.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        MallServer.settle();
        assertEquals("PB-7", MallServer.last("V3En.ProblemBills.ChangeStatus").form.get("code"));
        // The recall posts ChangeStatus with status 1 for the code, and the problem is loaded
        // again afterwards.
        assertEquals("1", MallServer.last("V3En.ProblemBills.ChangeStatus").form.get("status"));
        assertTrue(MallServer.requests("V3En.ProblemBills.Item").size() > loads);
    }

    /** The problem's 施工日志 link opens that day's construction log. */
    @Test
    public void logLinkOpensTheDaysLog() {
        open();
        activity.findViewById(R.id.look_question_adapter_linear).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.example.tjhd.project_details.construction_process.construction_log_details.Construction_of_the_log_details_Activity.class.getName(),
                next.getComponent().getClassName());
        // The log link passes the problem's date and the project id taken from the xm_id extra.
        assertEquals("2026-03-02", next.getStringExtra("date"));
        assertEquals("p-101", next.getStringExtra("mproject_id"));
    }

    /** ret 10101 ends the session and opens the login screen; another ret shows its msg. */
    @Test
    public void expiredSessionAndError() throws Exception {
        // With ret 400, which is neither 200 nor 10101, the reply's msg is shown as a toast.
        try (AutoCloseable a = MallServer.answer("V3En.ProblemBills.Item", "{\"ret\":400,\"msg\":\"问题不存在\",\"data\":null}")) {
            open();
            assertEquals("问题不存在", ShadowToast.getTextOfLatestToast());
        }
        // With ret 10101, the session is cleared and LoginActivity is started from the reopened
        // activity.
        try (AutoCloseable a = MallServer.answer("V3En.ProblemBills.Item", "{\"ret\":10101,\"msg\":\"expired\",\"data\":null}")) {
            open();
            assertTrue(Session.cleared(RuntimeEnvironment.getApplication()));
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
