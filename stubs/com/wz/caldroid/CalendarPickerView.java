// Small working replacement for caldroid's CalendarPickerView: a scrolling list of months between
// init's bounds that reports taps on days.
//  - setType(1) (pick a day to fill in): the days given to Do_not_choose and today can be tapped;
//    onMyClick(day, the day's type, true) when the day is filled in or may be filled in, else
//    (day, type, false); an accepted tap moves the highlight to that day.
//  - setType(2) (stoppage days): every day in range can be tapped; the days given to Do_not_choose
//    start highlighted. A tap toggles a day and reports onMyClick(day, "add" | "delete", true),
//    or (day, "提示弹窗", false) for a day in MonthView.set_shut_report_date.
// Days are "yyyy-MM-dd". OnDateSelectedListener hears every highlight change. The selection mode
// is kept; the type decides how taps select.
package com.wz.caldroid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CalendarPickerView extends ListView {
    public enum SelectionMode {
        SINGLE, MULTIPLE, RANGE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    public interface OnMyClickListener {
        void onMyClick(String date, String time, boolean is_true);
    }

    private final List<Calendar> months = new ArrayList<>();
    private String minKey = "", maxKey = "";
    private SelectionMode mode = SelectionMode.SINGLE;
    private int type;
    private Context owner;
    private String today;
    private final Map<String, date_bean> marks = new HashMap<>();
    private final Set<String> selected = new LinkedHashSet<>();
    private List<?> decorators = new ArrayList<>();
    private OnMyClickListener onMyClickListener;
    private OnDateSelectedListener onDateSelectedListener;
    private final MonthAdapter adapter = new MonthAdapter();

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        today = key(new Date());
        setAdapter(adapter);
    }

    static String key(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** The canonical "yyyy-MM-dd" form of a day string ("2024-5-1" becomes "2024-05-01"). */
    static String key(String date) {
        if (date == null) {
            return "";
        }
        try {
            return key(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public void setDecorators(List<?> decorators) {
        this.decorators = decorators == null ? new ArrayList<>() : decorators;
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        this.onMyClickListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }

    /** Shows the months from minDate's up to the day before maxDate (a year either side of today when null). */
    public FluentInitializer init(Date minDate, Date maxDate) {
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        if (minDate != null) {
            min.setTime(minDate);
        } else {
            min.add(Calendar.YEAR, -1);
        }
        if (maxDate != null) {
            max.setTime(maxDate);
        } else {
            max.add(Calendar.YEAR, 1);
        }
        max.add(Calendar.DAY_OF_MONTH, -1);
        minKey = key(min.getTime());
        maxKey = key(max.getTime());
        months.clear();
        Calendar m = Calendar.getInstance();
        m.clear();
        m.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), 1);
        while (!m.after(max)) {
            months.add((Calendar) m.clone());
            m.add(Calendar.MONTH, 1);
        }
        selected.clear();
        marks.clear();
        adapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode selectionMode) {
            mode = selectionMode;
            return this;
        }

        /** The marked days (see date_bean). The list is read now; later changes to it are not seen. */
        public FluentInitializer Do_not_choose(List<date_bean> dates) {
            marks.clear();
            if (dates != null) {
                for (date_bean b : dates) {
                    marks.put(key(b.getDate()), b);
                }
            }
            startSelection();
            return this;
        }

        public FluentInitializer setType(int t) {
            type = t;
            startSelection();
            return this;
        }

        public FluentInitializer Context(Context context) {
            owner = context;
            return this;
        }

        /** Today's day as "yyyy-MM-dd". */
        public FluentInitializer mToday(String day) {
            today = key(day);
            adapter.notifyDataSetChanged();
            return this;
        }

        /** Scrolls to the day's month; in type 1 the day is also highlighted. */
        public FluentInitializer withSelectedDate(Date date) {
            if (date == null) {
                return this;
            }
            String k = key(date);
            if (type != 2) {
                selected.clear();
                selected.add(k);
            }
            scrollTo(date);
            adapter.notifyDataSetChanged();
            return this;
        }
    }

    private void startSelection() {
        if (type == 2) {
            selected.clear();
            selected.addAll(marks.keySet());
        }
        adapter.notifyDataSetChanged();
    }

    private void scrollTo(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        for (int i = 0; i < months.size(); i++) {
            Calendar m = months.get(i);
            if (m.get(Calendar.YEAR) == c.get(Calendar.YEAR) && m.get(Calendar.MONTH) == c.get(Calendar.MONTH)) {
                setSelection(i);
                return;
            }
        }
    }

    public List<Date> getSelectedDates() {
        List<Date> list = new ArrayList<>();
        for (String k : selected) {
            try {
                list.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(k));
            } catch (ParseException ignored) {
                // Keys are always written by key(Date).
            }
        }
        return list;
    }

    String today() {
        return today;
    }

    boolean isSelected(String key) {
        return selected.contains(key);
    }

    boolean isSelectable(String key, Date date) {
        if (key.compareTo(minKey) < 0 || key.compareTo(maxKey) > 0) {
            return false;
        }
        if (type == 2) {
            return true;
        }
        return marks.containsKey(key) || key.equals(today);
    }

    /** The short label under a day's number. */
    String marker(String key) {
        date_bean b = marks.get(key);
        if (type == 2) {
            if (MonthView.set_shut_report_date.contains(key)) {
                return "已填";
            }
            return selected.contains(key) ? "停" : "";
        }
        if (b == null) {
            return "";
        }
        if (b.getType() != null && !b.getType().isEmpty()) {
            return b.getType();
        }
        return b.isIs_tb() ? "已填" : "";
    }

    void onDayClick(String key, Date date) {
        if (type == 2) {
            if (MonthView.set_shut_report_date.contains(key)) {
                report(key, "提示弹窗", false);
                return;
            }
            if (selected.remove(key)) {
                adapter.notifyDataSetChanged();
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onDateUnselected(date);
                }
                report(key, "delete", true);
            } else {
                selected.add(key);
                adapter.notifyDataSetChanged();
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onDateSelected(date);
                }
                report(key, "add", true);
            }
            return;
        }
        date_bean b = marks.get(key);
        String dayType = b == null || b.getType() == null ? "" : b.getType();
        boolean accepted = b == null || b.isIs_tb() || b.isIs_allowed();
        if (accepted) {
            // One day is highlighted at a time here, whatever the selection mode.
            List<Date> old = getSelectedDates();
            selected.clear();
            selected.add(key);
            adapter.notifyDataSetChanged();
            if (onDateSelectedListener != null) {
                for (Date d : old) {
                    if (!key.equals(key(d))) {
                        onDateSelectedListener.onDateUnselected(d);
                    }
                }
                onDateSelectedListener.onDateSelected(date);
            }
        }
        report(key, dayType, accepted);
    }

    private void report(String key, String label, boolean accepted) {
        if (onMyClickListener != null) {
            onMyClickListener.onMyClick(key, label, accepted);
        }
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // The month rows themselves are not tappable; their day cells are.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MonthView view = convertView instanceof MonthView ? (MonthView) convertView : new MonthView(getContext());
            view.bind(months.get(position), CalendarPickerView.this);
            return view;
        }
    }
}
