package com.example.tjhd.project_details.material_control.data;

/** One step of the tracking flow at the top: state 0 not reached, 1 current, 2 done. */
public class control_details_top {
    private String name;
    private int state;

    public control_details_top(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
