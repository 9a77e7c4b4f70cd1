package com.example.tjhd.project_details.procurement.eventbus;

/** EventBus event: the e-purchase goods lists should reload. */
public class other_commodity_refresh {
    private String type;

    public other_commodity_refresh(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
