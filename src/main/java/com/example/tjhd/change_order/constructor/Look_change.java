/*
 * Holds one entry as plain data: an integer type, a JSON string, a tag, a visibility flag, a state
 * string and a second JSON string, with getters and setters over the fields. The three-argument
 * constructor leaves isView false and leaves state and json_two null.
 */
package com.example.tjhd.change_order.constructor;

public class Look_change {
    public int type;
    public String json;
    public String tag;
    /**
     * Unlike the other fields this one is package-private, so code outside the package reaches it
     * only through isView and setView.
     */
    boolean isView;
    public String state;
    public String json_two;

    public boolean isView() {
        return isView;
    }

    public void setView(boolean view) {
        isView = view;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getJson_two() {
        return json_two;
    }

    public void setJson_two(String json_two) {
        this.json_two = json_two;
    }

    public Look_change(int type, String json, String tag, boolean isView, String state, String json_two) {
        this.type = type;
        this.json = json;
        this.tag = tag;
        this.isView = isView;
        this.state = state;
        this.json_two = json_two;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Look_change(int type, String json, String tag) {
        this.type = type;
        this.json = json;
        this.tag = tag;
    }
}
