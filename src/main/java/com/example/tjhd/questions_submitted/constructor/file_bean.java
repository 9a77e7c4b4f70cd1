package com.example.tjhd.questions_submitted.constructor;

/** A picked or uploaded file of a question: path or url, type and shown name. */
public class file_bean {
    private String url;
    private String type;
    private String name;

    public file_bean(String url, String type, String name) {
        this.url = url;
        this.type = type;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
