package com.example.tjhd.progress_fill.model;

/** A month title placed at an adapter position in a calendar grid. */
public class title_bean {
    private int position;
    private String title;

    public title_bean(int position, String title) {
        this.position = position;
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
