/*
 * Loads a project's tree of frames and users, then tells a listener whether any frame at any depth
 * holds a user, along with the raw data text. A caller creates it with the ids, sets the listener
 * and then calls GetProjectFrameAndUser. The listener fires only for code 200; code 10101 sends
 * the app back to login, and other codes show a toast.
 */
package com.example.tjhd.material_plan.orders_person;

import android.app.Activity;
import android.content.Intent;

import com.example.base.ActivityCollectorTJ;
import com.example.base.Util;
import com.example.tjhd.LoginActivity;
import com.example.tjhd.api.ApiManager;
import com.example.tjhd.api.responseCode;
import com.example.tjhd.api.services.ApiService;
import com.example.utils.Utils_Json;
import com.example.utils.Utils_Sp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fetches the project's frames and users (V3En.UserFrame.GetProjectFrameAndUser) and reports whether anyone can be picked, with the data. */
public class Validate_person {
    private String eid;
    private String project_id;
    /**
     * Optional; it is added to the request only when it is neither null nor "".
     */
    private String audit_code;
    private OnResultListener mListener;

    public interface OnResultListener {
        /**
         * is reports whether has_user found anyone; str is the data JSON text, or "[]" when data
         * could not be read.
         */
        void onResultClick(boolean is, String str);
    }

    public Validate_person(String eid, String project_id, String audit_code) {
        this.eid = eid;
        this.project_id = project_id;
        this.audit_code = audit_code;
    }

    public void setOnResultListener(OnResultListener listener) {
        mListener = listener;
    }

    public void GetProjectFrameAndUser(final Activity act) {
        Map<String, String> map = new HashMap<>();
        if (audit_code != null && !audit_code.equals("")) {
            map.put("audit_code", audit_code);
        }
        ApiManager.getInstance().create(ApiService.class).postV3En_UserFrame_GetProjectFrameAndUser("V3En.UserFrame.GetProjectFrameAndUser", eid, project_id, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String body = responseCode.getBodyString(response);
                String code = Utils_Json.getCode_result(body);
                if (code.equals("200")) {
                    // Defaults to "[]" so that has_user always gets text it can parse as an empty
                    // array.
                    String data = "[]";
                    try {
                        data = new JSONObject(body).get("data").toString();
                    } catch (JSONException e) {
                    }
                    if (mListener != null) {
                        mListener.onResultClick(has_user(data), data);
                    }
                } else if (code.equals("10101")) {
                    // Same handling as elsewhere for code 10101: clear the stored preferences,
                    // finish all tracked activities, open LoginActivity.
                    Utils_Sp.DeleteAll(act);
                    ActivityCollectorTJ.finishAll(act);
                    act.startActivity(new Intent(act, LoginActivity.class));
                } else {
                    Util.showToast(act, Utils_Json.getCode_msg(body));
                }
            }

            // A network failure does nothing, and the listener is not called.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /** True when some frame (or sub-frame) holds at least one user. */
    static boolean has_user(String data) {
        // Each frame counts if its "user" array is non-empty or if a recursive call on its
        // "children" finds a user. For example, [{"user":[],"children":[{"user":[{}]}]}] gives
        // true through the child. A missing children key falls back to "[]", which gives false,
        // and text that is not a JSON array also gives false at that level.
        try {
            JSONArray frames = new JSONArray(data);
            for (int i = 0; i < frames.length(); i++) {
                JSONObject frame = frames.getJSONObject(i);
                JSONArray users = frame.optJSONArray("user");
                if ((users != null && users.length() > 0) || has_user(frame.optString("children", "[]"))) {
                    return true;
                }
            }
        } catch (JSONException e) {
        }
        return false;
    }
}
