package com.example.tjhd.project_details.material_tracking.adapter.bean;

/**
 * One label/value line of a tracking details section; type 1 is an information line, type 2 a price line.
 */
public class tracking_details_text {
    private int type;
    private String label;
    private String val;

    public tracking_details_text(int type, String label, String val) {
        this.type = type;
        this.label = label;
        this.val = val;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getVal() {
        return val;
    }
}
