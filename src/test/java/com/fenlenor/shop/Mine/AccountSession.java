package com.fenlenor.shop.Mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.shop.MallServer;
import com.fenlenor.shop.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the account tests: a logged-in session, toasts, list rows and the captcha. */
final class AccountSession {
    static {
        MallServer.get();
    }

    private AccountSession() {
    }

    /** The session as the mall keeps it after a login (Home.MainActivity / LoginActivity). */
    static void logIn() {
        MallServer.get();
        RuntimeEnvironment.getApplication().getSharedPreferences("tjhdshop", Context.MODE_PRIVATE).edit()
                .putString("token", "tk-7").putString("uid", "7")
                .putString("phone", "13800138000").putString("nickname", "老张").commit();
        MallServer.nextToast();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view of a list row, after laying the list out as the screen would. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Answers the image captcha of the open Reg_Graphical_code_Dialog once its picture has come,
     * and waits until the SMS request is answered and the dialog closes.
     */
    static void answerCaptcha(String answer) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView picture = dialog.findViewById(R.id.reg_graphical_code_dialog_Image);
        MallServer.idleUntil(() -> picture.getDrawable() != null);
        ((EditText) dialog.findViewById(R.id.reg_graphical_code_dialog_Edittext)).setText(answer);
        dialog.findViewById(R.id.reg_graphical_code_dialog_button1).performClick();
        MallServer.idleUntil(() -> !dialog.isShowing());
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
