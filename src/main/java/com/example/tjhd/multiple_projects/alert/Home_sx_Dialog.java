/*
 * Builds two radio groups when the dialog is created, one for brand and one for city, from the
 * arrays it is given. An "all" option comes first in each group. Each button's tag holds the value
 * it stands for, and the options equal to the current brand and city start checked. Reset checks
 * the first option in each group. Confirm passes both checked tags to the listener and then
 * dismisses the dialog.
 */
package com.example.tjhd.multiple_projects.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.tjhd.R;
import com.example.utils.Utils_Json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filter of the project list: one brand (by id, "" for all) and one city ("全部地区" for all),
 * chosen from the arrays of the last list answer.
 */
public class Home_sx_Dialog extends AlertDialog {
    private Activity mActivity;
    private String mBrand, mCity;
    private JSONArray mBrandArr, mCityArr;
    private RadioGroup mBrandGroup, mCityGroup;
    private OnMyClickListener mListener;

    /**
     * brand_arr and city_arr must not be null, since onCreate reads their length directly.
     */
    public Home_sx_Dialog(Activity activity, String brand, String city, JSONArray brand_arr, JSONArray city_arr) {
        super(activity);
        mActivity = activity;
        mBrand = brand;
        mCity = city;
        mBrandArr = brand_arr;
        mCityArr = city_arr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_sx);
        mBrandGroup = findViewById(R.id.dialog_home_sx_brand);
        mCityGroup = findViewById(R.id.dialog_home_sx_city);
        ImageView finish = findViewById(R.id.dialog_home_sx_finish);
        Button reset = findViewById(R.id.dialog_home_sx_reset);
        Button confirm = findViewById(R.id.dialog_home_sx_confirm);
        addOption(mBrandGroup, "全部品牌", "", mBrand);
        // A brand element may be an object, which shows its name and uses its id as the value, or
        // a plain string, which serves as both.
        for (int i = 0; i < mBrandArr.length(); i++) {
            JSONObject object = mBrandArr.optJSONObject(i);
            if (object != null) {
                addOption(mBrandGroup, Utils_Json.getStrVal(object, "name"), Utils_Json.getStrVal(object, "id"), mBrand);
            } else {
                addOption(mBrandGroup, mBrandArr.optString(i), mBrandArr.optString(i), mBrand);
            }
        }
        // A city's value is its own text, so "全部地区" means all cities.
        addOption(mCityGroup, "全部地区", "全部地区", mCity);
        for (int i = 0; i < mCityArr.length(); i++) {
            JSONObject object = mCityArr.optJSONObject(i);
            String city = object != null ? Utils_Json.getStrVal(object, "name") : mCityArr.optString(i);
            addOption(mCityGroup, city, city, mCity);
        }
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The option at index 0 is the "all" option added before the loops.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) mBrandGroup.getChildAt(0)).setChecked(true);
                ((RadioButton) mCityGroup.getChildAt(0)).setChecked(true);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before confirm is tapped, because it is called without
                // a null check.
                mListener.onMyClick(checkedValue(mBrandGroup), checkedValue(mCityGroup));
                dismiss();
            }
        });
    }

    private void addOption(RadioGroup group, String text, String value, String chosen) {
        RadioButton button = new RadioButton(mActivity);
        // Each button gets a fresh id so the RadioGroup can track which single button is checked.
        button.setId(View.generateViewId());
        button.setText(text);
        button.setTag(value);
        button.setPadding(0, 16, 0, 16);
        group.addView(button);
        // Preselects the option whose value equals the current choice; for example, a brand of ""
        // checks "全部品牌".
        if (value.equals(chosen)) {
            button.setChecked(true);
        }
    }

    private String checkedValue(RadioGroup group) {
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        // When no button is checked, the first child's tag is returned, which is the "all" value.
        return checked == null ? (String) group.getChildAt(0).getTag() : (String) checked.getTag();
    }

    public interface OnMyClickListener {
        void onMyClick(String brand, String city);
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        mListener = listener;
    }
}
