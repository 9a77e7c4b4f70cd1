/*
 * Mutable holder for one attached file. The constructor takes url, type, name and tag in that
 * order, and each field has a getter and a setter that store the value as given, null or empty
 * included.
 */
package com.example.tjhd.multiple_projects.constructor;

/** An attached file: its url (local path or server path), type (extension), name and origin tag. */
public class wj_progress_fill_constructor {
    private String url;
    private String type;
    private String name;
    private String tag;

    public wj_progress_fill_constructor(String url, String type, String name, String tag) {
        this.url = url;
        this.type = type;
        this.name = name;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
