/*
 * A plain holder pairing a row's label with its tap handler. BottomMenuFragment reads both once
 * when it builds the rows, so changes made after the menu is shown do not reach rows that already
 * exist.
 */
package com.example.copy_ios_popup_wd;

/**
 * One row of the bottom menu: its text and what a tap does.
 */
public class MenuItem {
    private String text;
    private MenuItemOnClickListener menuItemOnClickListener;

    public MenuItem() {
    }

    /**
     * The listener usually needs this same item, which does not exist yet; the empty constructor
     * with setters lets the item be created first.
     */
    public MenuItem(String text, MenuItemOnClickListener listener) {
        this.text = text;
        this.menuItemOnClickListener = listener;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MenuItemOnClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }

    public void setMenuItemOnClickListener(MenuItemOnClickListener menuItemOnClickListener) {
        this.menuItemOnClickListener = menuItemOnClickListener;
    }
}
