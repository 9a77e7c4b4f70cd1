package com.example.tjhd.project_details.construction_process.progress.SQLite;

/** A locally saved progress report draft: its key (user, enterprise and date) and its JSON, null when none. */
public class progressInfo {
    private String key;
    private String json;

    public progressInfo(String key, String json) {
        this.key = key;
        this.json = json;
    }

    public String getKey() {
        return key;
    }

    public String getJson() {
        return json;
    }
}
