/*
 * Holds one person as four strings with getters and setters; values are stored exactly as given,
 * with no checks.
 */
package com.example.tjhd.multiple_projects.constructor;

/** A chosen person (e.g. a copy recipient): name, uid, eid and user_status ("" when active). */
public class Person {
    private String name;
    private String uid;
    private String eid;
    private String user_status;

    /**
     * Any argument may be null, and each setter replaces its field independently of the others.
     */
    public Person(String name, String uid, String eid, String user_status) {
        this.name = name;
        this.uid = uid;
        this.eid = eid;
        this.user_status = user_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }
}
