package com.example.tjhd.my_activity.activity.event;

/**
 * EventBus message asking the project lists to reload; the message tells how.
 */
public class refreshProjectList {
    private String message;

    public refreshProjectList(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
