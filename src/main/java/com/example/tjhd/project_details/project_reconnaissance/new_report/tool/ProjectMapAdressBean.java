package com.example.tjhd.project_details.project_reconnaissance.new_report.tool;

/**
 * A site address picked on the map, returned to the caller as JSON: its text, coordinates and city.
 */
public class ProjectMapAdressBean {
    private String value;
    private String longitude;
    private String latitude;
    private String city;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
