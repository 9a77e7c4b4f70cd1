/*
 * Retrofit callback for a form's save request. Both a response and a failure re-enable the button
 * that Picked_files.upload disabled. The result code picks one of three outcomes: success, session
 * end, or a server message shown as a toast.
 */
package com.example.tjhd.questions_submitted;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.example.base.ActivityCollectorTJ;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.api.responseCode;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import org.greenrobot.eventbus.EventBus;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A form's save answer: re-enables its button; on 200 posts the event (if any) and closes the form. */
public class Save_Callback implements Callback<ResponseBody> {
    private final Activity act;
    private final Button mButton;
    private final Object event;

    public Save_Callback(Activity act, Button button, Object event) {
        this.act = act;
        mButton = button;
        this.event = event;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The button is re-enabled before the code is checked, so every outcome allows another
        // try.
        mButton.setEnabled(true);
        String body = responseCode.getBodyString(response);
        String code_result = Utils_Json.getCode_result(body);
        if (code_result.equals("200")) {
            if (event != null) EventBus.getDefault().post(event);
            act.finish();
        } else if (code_result.equals("10101")) {
            // Code 10101 clears the stored preferences, finishes every tracked activity and opens
            // LoginActivity.
            Utils_Sp.DeleteAll(act);
            ActivityCollectorTJ.finishAll(act);
            act.startActivity(new Intent(act, LoginActivity.class));
        } else {
            Util.showToast(act, Utils_Json.getCode_msg(body));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        mButton.setEnabled(true);
        Util.showToast(act, "网络不好~");
    }
}
