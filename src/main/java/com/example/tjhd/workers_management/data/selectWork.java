package com.example.tjhd.workers_management.data;

/** One row of the worker picker: type 1 is the title row, type 2 a worker (json, uid, eid) with its selected flag. */
public class selectWork {
    private int type;
    private boolean selected;
    private String json;
    private String uid;
    private String eid;

    public selectWork(int type) {
        this.type = type;
    }

    public selectWork(int type, boolean selected, String json, String uid, String eid) {
        this.type = type;
        this.selected = selected;
        this.json = json;
        this.uid = uid;
        this.eid = eid;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getJson() {
        return json;
    }

    public String getUid() {
        return uid;
    }

    public String getEid() {
        return eid;
    }
}
