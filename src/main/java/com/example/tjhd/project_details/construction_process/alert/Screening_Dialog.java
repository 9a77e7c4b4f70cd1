/*
 * A full-screen filter dialog whose sections of check boxes depend on the type string. The
 * constructor parses previously chosen labels and builds the Section list. onCreate turns each
 * section into a heading and its check boxes, storing the boxes in the section so join can pair
 * box i with label or code i. On confirm, every checked label goes into a JSON array, and the
 * choices are passed to the listener in an order that depends on the type.
 */
package com.example.tjhd.project_details.construction_process.alert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.tjhd.R;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/** Full-screen filter of a list: its kind names the choices; the chosen labels come back as a JSON array with the codes they stand for. */
public class Screening_Dialog extends Dialog {
    private Context context;
    private String mType;
    private ArrayList<String> mSelected = new ArrayList<>();
    private ArrayList<Section> mSections = new ArrayList<>();
    private OnMyClickListener mListener;

    public Screening_Dialog(Context context, String type, String json) {
        super(context, R.style.Screening_Dialog);
        this.context = context;
        this.mType = type;
        // The saved array holds label texts, the same form confirm produces. A null or malformed
        // json leaves nothing pre-checked.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                mSelected.add(array.getString(i));
            }
        } catch (JSONException | NullPointerException e) {
        }
        // The type selects the sections. Any type not listed here falls through to the
        // rectification status section.
        if (type.equals("施工任务")) {
            mSections.add(new Section("任务状态", true, new String[]{"未开始", "进行中", "已完成"}, new String[]{"1", "2", "3"}));
            // With null codes, codes() returns the checked labels themselves.
            mSections.add(new Section("排序", true, new String[]{"开始时间升序", "开始时间降序", "创建时间升序", "创建时间降序"}, null));
            mSections.add(new Section("其他", false, new String[]{"优先显示进行中"}, null));
        } else if (type.equals("材料订单")) {
            // single is false here, so several order statuses can be checked at once. Codes pair
            // with labels by index.
            mSections.add(new Section("订单状态", false, new String[]{"待确认", "待发货", "已发货", "待验收", "已验收", "已完成"}, new String[]{"0", "2", "6", "4", "10", "25"}));
        } else if (type.equals("变更汇总")) {
            mSections.add(new Section("变更状态", true, new String[]{"审批中", "已通过", "已驳回"}, new String[]{"1", "2", "3"}));
        } else {
            mSections.add(new Section("整改状态", true, new String[]{"待整改", "待验收", "验收合格"}, new String[]{"2", "1", "4"}));
            if (type.equals("整改有类型")) {
                mSections.add(new Section("整改类型", true, new String[]{"完工验收", "竣工验收"}, new String[]{"1", "2"}));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_screening);
        LinearLayout content = findViewById(R.id.dialog_screening_content);
        for (final Section section : mSections) {
            TextView title = new TextView(context);
            title.setText(section.title);
            title.setTextSize(15);
            title.setPadding(0, 24, 0, 8);
            content.addView(title);
            for (int i = 0; i < section.labels.length; i++) {
                final CheckBox box = new CheckBox(context);
                box.setText(section.labels[i]);
                // A box is pre-checked when its label text is in the saved list. The same label in
                // two sections would be checked in both.
                box.setChecked(mSelected.contains(section.labels[i]));
                section.boxes.add(box);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click fires after the box toggles, so isChecked is the new state.
                        // Unchecking the only checked box is allowed, which can leave a
                        // single-choice section empty.
                        if (section.single && box.isChecked()) {
                            for (CheckBox other : section.boxes) {
                                if (other != box) other.setChecked(false);
                            }
                        }
                    }
                });
                content.addView(box);
            }
        }
        findViewById(R.id.dialog_screening_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Section section : mSections) {
                    // Reset only clears the boxes; nothing is reported until confirm.
                    for (CheckBox box : section.boxes) box.setChecked(false);
                }
            }
        });
        findViewById(R.id.dialog_screening_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish closes without calling the listener, so changes that were not confirmed
                // are dropped.
                dismiss();
            }
        });
        findViewById(R.id.dialog_screening_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        ArrayList<String> labels = new ArrayList<>();
        for (Section section : mSections) {
            for (CheckBox box : section.boxes) {
                if (box.isChecked()) labels.add(box.getText().toString());
            }
        }
        // Labels are serialised in section order, then box order. For example, checking 进行中 and
        // 开始时间降序 gives ["进行中","开始时间降序"].
        String json = new Gson().toJson(labels);
        dismiss();
        // The dialog is dismissed before the listener check, so it closes even when no listener is
        // set.
        if (mListener == null) return;
        if (mType.equals("施工任务")) {
            // Construction tasks report status codes, the sort label, the 优先显示进行中 flag and the
            // json. For example, 进行中 with 开始时间降序 gives "2", "开始时间降序", false.
            mListener.onMyClick(mSections.get(0).codes(), mSections.get(1).names(), mSections.get(2).boxes.get(0).isChecked(), json);
        } else if (mType.equals("材料订单")) {
            mListener.onMyClick(mSections.get(0).codes(), mSections.get(0).names(), false, json);
        } else if (mType.equals("变更汇总")) {
            // Change summaries send names first and codes second, the reverse of material orders.
            mListener.onMyClick(mSections.get(0).names(), mSections.get(0).codes(), false, json);
        } else {
            // Other types send the status codes and, if a type section exists, its codes. For
            // example, checking 待验收 and 竣工验收 gives "1" and "2"; otherwise the second value is "".
            mListener.onMyClick(mSections.get(0).codes(), mSections.size() > 1 ? mSections.get(1).codes() : "", false, json);
        }
    }

    public interface OnMyClickListener {
        void onMyClick(String first, String second, boolean checked, String json);
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        this.mListener = listener;
    }

    private static class Section {
        String title;
        boolean single;
        String[] labels, codes;
        ArrayList<CheckBox> boxes = new ArrayList<>();

        Section(String title, boolean single, String[] labels, String[] codes) {
            this.title = title;
            this.single = single;
            this.labels = labels;
            this.codes = codes;
        }

        String codes() {
            return join(codes == null ? labels : codes);
        }

        String names() {
            return join(labels);
        }

        /**
         * Iterates over boxes rather than values, so it relies on onCreate having added one box
         * per label in label order; before onCreate it returns "". For example, with labels A, B
         * and C and only B and C checked, the result is "B,C".
         */
        private String join(String[] values) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < boxes.size(); i++) {
                if (!boxes.get(i).isChecked()) continue;
                if (sb.length() > 0) sb.append(",");
                sb.append(values[i]);
            }
            return sb.toString();
        }
    }
}
