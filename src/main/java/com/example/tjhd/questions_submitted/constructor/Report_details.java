package com.example.tjhd.questions_submitted.constructor;

/** One row of a question's details: type 1 header or 2 process step, with the step's JSON, history flag, question kind, step label and all steps. */
public class Report_details {
    private int type;
    private String name;
    private boolean history;
    private String tag;
    private String str_type;
    private String process;

    public Report_details(int type, String name) {
        this(type, name, false, "", "", "");
    }

    public Report_details(int type, String name, boolean history, String tag, String str_type, String process) {
        this.type = type;
        this.name = name;
        this.history = history;
        this.tag = tag;
        this.str_type = str_type;
        this.process = process;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isHistory() {
        return history;
    }

    public String getTag() {
        return tag;
    }

    public String getStr_type() {
        return str_type;
    }

    public String getProcess() {
        return process;
    }
}
