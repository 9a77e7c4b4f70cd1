package com.example.tjhd.eventbus;

/**
 * Posted after a new login while the platform's screens are still open, so they re-read the user.
 */
public class Login_Eventbus {
    public Login_Eventbus() {
    }
}
