package com.example.tjhd.project_details.construction_process.progress.constructor;

/** One row of a log or progress details list: its type, JSON or text, a status and, for the log info row, its fields. */
public class details_constructor {
    private int type;
    private String json;
    private String status = "";
    private String[] values = new String[0];

    public details_constructor(int type, String json) {
        this.type = type;
        this.json = json;
    }

    public details_constructor(int type, String json, String status) {
        this(type, json);
        this.status = status;
    }

    public details_constructor(int type, String json, String... values) {
        this(type, json);
        this.values = values;
    }

    public int getType() {
        return type;
    }

    public String getJson() {
        return json;
    }

    public String getStatus() {
        return status;
    }

    public String[] getValues() {
        return values;
    }
}
