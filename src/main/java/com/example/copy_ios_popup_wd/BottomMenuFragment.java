/*
 * Builds the sheet's rows from a list of MenuItem objects when the dialog view is created, then in
 * onStart pins the window to the bottom at full screen width. Each row gets its own item's click
 * listener, which can be a MenuItemOnClickListener that closes this fragment first; the cancel row
 * only dismisses. The item list must be filled before the dialog is shown, since it is read only
 * in onCreateView.
 */
package com.example.copy_ios_popup_wd;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.tjhd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-style action sheet at the bottom of the screen: one row per menu item and a cancel row.
 */
public class BottomMenuFragment extends DialogFragment {
    private List<MenuItem> menuItems = new ArrayList<>();

    /**
     * Returns the live list, so a caller can add items to it directly instead of calling
     * setMenuItems.
     */
    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog gets its content view, which is
        // why it is done here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.bottom_menu_fragment, container, false);
        LinearLayout items = view.findViewById(R.id.bottom_menu_fragment_items);
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem menuItem = menuItems.get(i);
            TextView row = (TextView) inflater.inflate(R.layout.bottom_menu_fragment_item, items, false);
            row.setText(menuItem.getText());
            row.setOnClickListener(menuItem.getMenuItemOnClickListener());
            // A 1-pixel separator goes before every row but the first, so three items give two
            // lines and none sits above the list.
            if (i > 0) {
                View line = new View(getActivity());
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                items.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            items.addView(row);
        }
        view.findViewById(R.id.bottom_menu_fragment_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Size, gravity and background are set here because the dialog window exists by onStart;
        // the transparent background replaces the default dialog frame so only the inflated layout
        // is drawn.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
