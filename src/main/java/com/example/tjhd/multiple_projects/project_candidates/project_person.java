package com.example.tjhd.multiple_projects.project_candidates;

/** One row of a person picker: type 1 is a group, others a person; aBoolean marks it chosen/open; json is its data. */
public class project_person {
    private int type;
    private boolean aBoolean;
    private String json;

    public project_person(int type, boolean aBoolean, String json) {
        this.type = type;
        this.aBoolean = aBoolean;
        this.json = json;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isaBoolean() {
        return aBoolean;
    }

    public void setaBoolean(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
