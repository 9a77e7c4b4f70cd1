package com.example.tjhd_hy.project.activity.adapter;

/** One drawing row: type "code" is a coded drawing, "" an uploaded file; josn is the item's JSON. */
public class Construction_look {
    private String type;
    private String josn;

    public Construction_look(String type, String josn) {
        this.type = type;
        this.josn = josn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJosn() {
        return josn;
    }

    public void setJosn(String josn) {
        this.josn = josn;
    }
}
