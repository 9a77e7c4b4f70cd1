/*
 * Base click handler for menu rows. It keeps the sheet and the item it belongs to, and hands that
 * item to the subclass on every tap.
 */
package com.example.copy_ios_popup_wd;

import android.view.View;

/**
 * A tap on a menu row closes the menu, then runs onClickMenuItem.
 */
public abstract class MenuItemOnClickListener implements View.OnClickListener {
    private BottomMenuFragment bottomMenuFragment;
    private MenuItem menuItem;

    public MenuItemOnClickListener(BottomMenuFragment bottomMenuFragment, MenuItem menuItem) {
        this.bottomMenuFragment = bottomMenuFragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        // A null or hidden fragment is not dismissed, but the action below still runs.
        if (bottomMenuFragment != null && bottomMenuFragment.isVisible()) {
            bottomMenuFragment.dismiss();
        }
        // Passes the item given to the constructor, which may be null.
        onClickMenuItem(v, menuItem);
    }

    public abstract void onClickMenuItem(View v, MenuItem menuItem);
}
