package com.example.tjhd.project_details.information;

/**
 * One row of the project information list: a label, its value and, for the address, the location.
 */
public class information_data {
    private String name;
    private String value;
    private String location = "";

    public information_data(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public information_data(String name, String value, String location) {
        this.name = name;
        this.value = value;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getLocation() {
        return location;
    }
}
