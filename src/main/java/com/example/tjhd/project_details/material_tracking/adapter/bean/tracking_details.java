package com.example.tjhd.project_details.material_tracking.adapter.bean;

/**
 * One section of an order's tracking details: its view type, its JSON and its tag (a section name or a flag).
 */
public class tracking_details {
    private int type;
    private String json;
    private String tag;

    public tracking_details(int type, String json, String tag) {
        this.type = type;
        this.json = json;
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public String getJson() {
        return json;
    }

    public String getTag() {
        return tag;
    }
}
