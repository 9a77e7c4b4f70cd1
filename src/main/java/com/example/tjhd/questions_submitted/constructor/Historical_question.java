package com.example.tjhd.questions_submitted.constructor;

/** One earlier handling round of a question: its JSON, its round number and whether it is expanded. */
public class Historical_question {
    private String json;
    private int number;
    private boolean mTag;

    public Historical_question(String json, int number, boolean mTag) {
        this.json = json;
        this.number = number;
        this.mTag = mTag;
    }

    public String getJson() {
        return json;
    }

    public int getNumber() {
        return number;
    }

    public boolean ismTag() {
        return mTag;
    }

    public void setmTag(boolean mTag) {
        this.mTag = mTag;
    }
}
