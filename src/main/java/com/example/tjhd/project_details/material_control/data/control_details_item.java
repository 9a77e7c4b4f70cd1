/*
 * Holds one labelled line of a details block, carrying either a text or a pair of parallel lists
 * of image/file addresses and names, depending on which constructor built it. Nothing can be
 * changed after construction except through the lists returned by the getters.
 */
package com.example.tjhd.project_details.material_control.data;

import java.util.ArrayList;

/** One line of a details block: a label with a text (type 1) or with images/files (type 2). */
public class control_details_item {
    private int type;
    private String name;
    /**
     * The text defaults to "" when the list constructor is used; the lists default to empty when
     * the text constructor is used.
     */
    private String content = "";
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> image_names = new ArrayList<>();

    public control_details_item(int type, String name, String content) {
        this.type = type;
        this.name = name;
        this.content = content;
    }

    /**
     * The lists passed in are stored as they are, not copied, so later changes made by the caller
     * show up in this item.
     */
    public control_details_item(int type, String name, ArrayList<String> images, ArrayList<String> image_names) {
        this.type = type;
        this.name = name;
        this.images = images;
        this.image_names = image_names;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<String> getImage_names() {
        return image_names;
    }
}
