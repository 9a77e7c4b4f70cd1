/*
 * Shows a dialog where the user types a refusal reason for the project passed to the constructor.
 * Submit sends that reason to the server with ApiService's postV3En_BmpProject_SetResult, along
 * with the stored eid, the project id and the fixed value "4". Code "200" calls the registered
 * OnSubmitClickListener and then closes the dialog. Code "10101" clears stored preferences,
 * finishes the collected activities and opens LoginActivity. Any other code shows the server's
 * message, and a network failure shows a retry toast.
 */
package com.example.tjhd.multiple_projects.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.base.ActivityCollectorTJ;
import com.example.base.BaseInterface;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.R;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamRefusedDialog extends AlertDialog implements BaseInterface {
    private Button mButSubmit, mButCancel;
    private EditText mEditContent;
    private Context mContext;

    private String project_id;

    /**
     * The context is kept for toasts, preference reads and starting LoginActivity from the network
     * callback, and project_id is sent unchanged with every submit.
     */
    public TeamRefusedDialog(Context context, String project_id) {
        super(context);
        this.mContext = context;
        this.project_id = project_id;
    }

    /**
     * The success branch calls this without a null check, so setOnSubmitClickListener must be
     * called before a submit can succeed.
     */
    private OnSubmitClickListener mListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_team_refused);
        initView();
        initData();
        initViewOper();

    }

    @Override
    public void initView() {
        mEditContent = findViewById(R.id.dialog_team_refused_content);
        mButSubmit = findViewById(R.id.dialog_team_refused_submit);
        mButCancel = findViewById(R.id.dialog_team_refused_cancel);

        // Clearing this window flag lets the soft keyboard open for the reason field inside the
        // AlertDialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewOper() {
        mButSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a reason made only of spaces counts as empty and
                // gets the toast instead of a request.
                String mEditStr = mEditContent.getText().toString().trim();
                if (mEditStr.equals("")) {
                    Util.showToast(mContext, "请输入工队拒绝原因");
                    return;
                }
                submit(mEditStr);
            }
        });
        mButCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDismiss();
            }
        });
    }

    private void submit(String mEditStr) {
        Call<ResponseBody> call = ApiManager.getInstance().create(ApiService.class).postV3En_BmpProject_SetResult("V3En.BmpProject.SetResult", Utils_Sp.get_eid(mContext),
                project_id, "4", mEditStr);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Both the result code and the message are read from the same body string, so a
                // failed response still yields a message to show.
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {

                    mListener.onSubmitClick();
                    mDismiss();
                } else if (code.equals("10101")) {
                    Utils_Sp.DeleteAll(mContext);
                    ActivityCollectorTJ.finishAll(mContext);
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    Util.showToast(mContext, Utils_Json.getCode_msg(body));
                }
            }

            // On a network failure a message is shown and the dialog stays open, so the user can
            // submit again.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Util.showToast(mContext, "网络异常，提交失败，请重试");
            }
        });
    }

    /**
     * Checking isShowing first makes a second call after the dialog has closed do nothing.
     */
    private void mDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    public interface OnSubmitClickListener {
        void onSubmitClick();
    }

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        this.mListener = listener;
    }
}
