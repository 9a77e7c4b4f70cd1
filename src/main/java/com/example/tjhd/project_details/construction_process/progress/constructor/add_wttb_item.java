package com.example.tjhd.project_details.construction_process.progress.constructor;

/** One reported question row of a log: its type and JSON. */
public class add_wttb_item {
    private int type;
    private String json;

    public add_wttb_item(int type, String json) {
        this.type = type;
        this.json = json;
    }

    public int getType() {
        return type;
    }

    public String getJson() {
        return json;
    }
}
