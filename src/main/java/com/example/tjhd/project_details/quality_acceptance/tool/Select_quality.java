package com.example.tjhd.project_details.quality_acceptance.tool;

/**
 * A selected acceptance item of the batch list: its level type, main id and involved part.
 */
public class Select_quality {
    private String type;
    private String main_id;
    private String involved;

    public Select_quality(String type, String main_id, String involved) {
        this.type = type;
        this.main_id = main_id;
        this.involved = involved;
    }

    public String getType() {
        return type;
    }

    public String getMain_id() {
        return main_id;
    }

    public String getInvolved() {
        return involved;
    }
}
