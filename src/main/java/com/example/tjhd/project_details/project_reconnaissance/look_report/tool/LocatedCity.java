package com.example.tjhd.project_details.project_reconnaissance.look_report.tool;

/**
 * The located city shown first in the city list, under the index "定位".
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
