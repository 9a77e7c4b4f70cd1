/*
 * Bundles a show flag, an avatar, a username and an Activity into one object. CategoryFragment
 * creates one with show "2", an empty avatar and username, and its current activity, then posts it
 * as a sticky EventBus event when a login is rejected.
 */
package com.fenlenor.shop.Home.Bean;

import android.app.Activity;

public class TjShowEvent {


    private String show;
    private String avatar;
    private String username;
    /**
     * This keeps a strong reference to the Activity it is given, so that activity stays reachable
     * for as long as the event object is held.
     */
    private Activity act;

    /**
     * Despite the "is" prefix, this returns the String field; it and getShow read the same value.
     */
    public String isShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getShow() {
        return show;
    }

    public Activity getAct() {
        return act;
    }

    public void setAct(Activity act) {
        this.act = act;
    }
    public TjShowEvent(String show, String avatar, String username,Activity act) {
        this.show = show;
        this.avatar = avatar;
        this.username = username;
        this.act = act;
    }
}
