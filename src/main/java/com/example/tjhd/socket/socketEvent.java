package com.example.tjhd.socket;

/**
 * Asks MainActivity's message socket to reconnect (true) or to close (false).
 */
public class socketEvent {
    private boolean mBoolean;

    public socketEvent(boolean mBoolean) {
        this.mBoolean = mBoolean;
    }

    public boolean ismBoolean() {
        return mBoolean;
    }
}
