/*
 * Immutable row model for the settlement details. All three constructors chain to the first, so
 * type, title and content are always set. Flags not given stay false and the tag stays "", never
 * null.
 */
package com.example.tjhd.project_details.settlementManagement.constructor;

/**
 * One row of the settlement details: its row type, title, JSON content and the flags the rows draw with.
 */
public class SettlementDetails {
    private int type;
    private String title;
    private String content;
    private boolean history;
    private boolean topView;
    private boolean view;
    /**
     * Initialized here because only the third constructor sets the tag.
     */
    private String tag = "";

    public SettlementDetails(int type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public SettlementDetails(int type, String title, String content, boolean history) {
        this(type, title, content);
        this.history = history;
    }

    public SettlementDetails(int type, String title, String content, boolean topView, boolean view, String tag) {
        this(type, title, content);
        this.topView = topView;
        this.view = view;
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isHistory() {
        return history;
    }

    public boolean isTopView() {
        return topView;
    }

    public boolean isView() {
        return view;
    }

    public String getTag() {
        return tag;
    }
}
