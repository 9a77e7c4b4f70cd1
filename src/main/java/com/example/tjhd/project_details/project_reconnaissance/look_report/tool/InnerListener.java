package com.example.tjhd.project_details.project_reconnaissance.look_report.tool;

/**
 * Events of the city list: a city picked, or a new location asked for.
 */
public interface InnerListener {
    void dismiss(int position, City data);

    void locate();
}
