// Small working replacement for caldroid's date_bean: one marked day of a CalendarPickerView.
// date is "yyyy-MM-dd"; type is the day's label (e.g. "停" stoppage, "休" holiday, or a stoppage
// reason); is_tb means filled in (a log exists, or picked as a new stoppage day); is_allowed
// means it may still be filled in.
package com.wz.caldroid;

import java.io.Serializable;

public class date_bean implements Serializable {
    private String date;
    private String type;
    private boolean is_tb;
    private boolean is_allowed;

    public date_bean(String date, String type, boolean is_tb, boolean is_allowed) {
        this.date = date;
        this.type = type;
        this.is_tb = is_tb;
        this.is_allowed = is_allowed;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isIs_tb() {
        return is_tb;
    }

    public boolean isIs_allowed() {
        return is_allowed;
    }

}
