package com.example.tjhd.my_activity.activity.event;

import java.util.ArrayList;

/** EventBus message: the paths of the files currently selected. */
public class upload_data_event {
    private ArrayList<String> mdatas;

    public upload_data_event(ArrayList<String> mdatas) {
        this.mdatas = mdatas;
    }

    public ArrayList<String> getMdatas() {
        return mdatas;
    }
}
