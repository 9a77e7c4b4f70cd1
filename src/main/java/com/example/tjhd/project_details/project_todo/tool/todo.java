package com.example.tjhd.project_details.project_todo.tool;

/**
 * One row of the project's to-do list: its row type, its text or JSON, and the section it belongs to.
 */
public class todo {
    private int type;
    private String json;
    private String tag = "";

    public todo(int type, String json) {
        this.type = type;
        this.json = json;
    }

    public todo(int type, String json, String tag) {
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
