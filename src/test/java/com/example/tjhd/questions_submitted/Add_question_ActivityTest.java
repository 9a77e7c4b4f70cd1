/*
 * Opens Add_question_Activity with the extras the task list passes, and checks its form validation
 * and the request it posts. With only a description filled in, the form shows a toast and sends
 * nothing. Once a deadline is added, it sends CreateOrUpdate with the project's global id, the
 * text, the deadline, the task id and type rectify, and then finishes.
 */
package com.example.tjhd.questions_submitted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.example.tjhd.R;
import com.example.tjhd.Session;
import com.fenlenor.shop.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reporting a problem on a task, as the task list's rectify button opens it. */
@RunWith(RobolectricTestRunner.class)
public class Add_question_ActivityTest {
    static { MallServer.get(); }

    @Before
    public void login() {
        Session.login(RuntimeEnvironment.getApplication());
    }

    /** The form refuses a missing description or deadline and posts a filled one for the task. */
    @Test
    public void reportIsCheckedAndPosted() {
        // The code extra is empty. task_id and task_name tie the report to a task, and task_name
        // appears in the linked-task label.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Add_question_Activity.class)
                .putExtra("project_id", "p-101").putExtra("eid", Session.EID).putExtra("title", "新建销项整改")
                .putExtra("global_id", "pg-101").putExtra("code", "").putExtra("task_id", "g-301")
                .putExtra("task_name", "主体结构");
        Add_question_Activity activity = Robolectric.buildActivity(Add_question_Activity.class, intent).setup().get();
        assertTrue(MallServer.texts(activity).contains("关联任务：主体结构"));
        ((EditText) activity.findViewById(R.id.activity_add_question_edittext)).setText("墙面开裂");
        activity.findViewById(R.id.activity_add_question_button).performClick();
        // The deadline is still empty, so a toast appears and no request is made, which is why
        // last() returns null.
        assertEquals("请填写问题描述和期限", ShadowToast.getTextOfLatestToast());
        assertNull(MallServer.last("V3En.ProblemBills.CreateOrUpdate"));

        ((EditText) activity.findViewById(R.id.activity_add_question_deadline)).setText("2026-04-01");
        activity.findViewById(R.id.activity_add_question_button).performClick();
        // settle lets the post complete before its form is read.
        MallServer.settle();
        java.util.Map<String, String> form = MallServer.last("V3En.ProblemBills.CreateOrUpdate").form;
        assertEquals("pg-101", form.get("global_project_id"));
        assertEquals("墙面开裂", form.get("content"));
        assertEquals("2026-04-01", form.get("deadline"));
        assertEquals("g-301", form.get("task_id"));
        // type rectify is not among the intent's extras, so the activity supplies it itself.
        assertEquals("rectify", form.get("type"));
        // The activity finishes only after a successful post.
        assertTrue(activity.isFinishing());
    }
}
