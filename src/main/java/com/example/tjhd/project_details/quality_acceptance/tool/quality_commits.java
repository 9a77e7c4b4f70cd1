/*
 * Immutable holder for one acceptance application. Its seven fields are all strings, each set once
 * by the constructor and only read back through getters, so any conversion to other types is left
 * to the code that builds and sends it.
 */
package com.example.tjhd.project_details.quality_acceptance.tool;

/**
 * One acceptance application posted as JSON in V3En.QualityInspect.AddCommits.
 */
public class quality_commits {
    private String main_id;
    private String status;
    private String content;
    private String files;
    private String check_method;
    private String involved;
    /**
     * Kept as a string like the other fields, not as a boolean.
     */
    private String is_draft;

    public quality_commits(String main_id, String status, String content, String files, String check_method, String involved, String is_draft) {
        this.main_id = main_id;
        this.status = status;
        this.content = content;
        this.files = files;
        this.check_method = check_method;
        this.involved = involved;
        this.is_draft = is_draft;
    }

    public String getMain_id() {
        return main_id;
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getFiles() {
        return files;
    }

    public String getCheck_method() {
        return check_method;
    }

    public String getInvolved() {
        return involved;
    }

    public String getIs_draft() {
        return is_draft;
    }
}
