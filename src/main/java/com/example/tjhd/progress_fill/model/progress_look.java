package com.example.tjhd.progress_fill.model;

/** One row of a progress report view: its type (0 header, 1 title, 3 text, 4 report, 5 workers, 55 worker counts, 33 worker plan, 99 comment count, 101 comment), its value and a second value. */
public class progress_look {
    private int type;
    private String value;
    private String value2 = "";

    public progress_look(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public progress_look(int type, String value, String value2) {
        this.type = type;
        this.value = value;
        this.value2 = value2;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getValue2() {
        return value2;
    }
}
