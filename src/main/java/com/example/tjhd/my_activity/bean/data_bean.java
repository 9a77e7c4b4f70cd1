package com.example.tjhd.my_activity.bean;

/** One row of the project files list: type 1 is a folder, 2 a file; json is the item as the server sent it. */
public class data_bean {
    private int type;
    private String json;

    public data_bean(int type, String json) {
        this.type = type;
        this.json = json;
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
}
