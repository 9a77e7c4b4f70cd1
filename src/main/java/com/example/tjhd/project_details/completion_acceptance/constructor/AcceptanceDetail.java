/*
 * A mutable bean for one row of the acceptance details list. The constructor sets the view type,
 * title, content and tag. The other three fields keep their defaults until a setter changes them.
 */
package com.example.tjhd.project_details.completion_acceptance.constructor;

/**
 * One row of the acceptance details list: its view type, title, content (a status code or a JSON object string) and tag.
 */
public class AcceptanceDetail {
    private int type;
    private String title;
    private String content;
    private String tag;
    /**
     * Starts as an empty string rather than null, so equals can be called on it without a null
     * check.
     */
    private String status = "";
    /**
     * A flag stored as text that starts as "false"; set it using the same text form.
     */
    private String showRight = "false";
    /**
     * Defaults to false, like any boolean field that is not set.
     */
    private boolean ZGYS;

    public AcceptanceDetail(int type, String title, String content, String tag) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShowRight() {
        return showRight;
    }

    public void setShowRight(String showRight) {
        this.showRight = showRight;
    }

    public boolean isZGYS() {
        return ZGYS;
    }

    public void setZGYS(boolean ZGYS) {
        this.ZGYS = ZGYS;
    }
}
