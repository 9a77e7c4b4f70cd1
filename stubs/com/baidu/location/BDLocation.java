// Stand-in for the Baidu location SDK's BDLocation: one reported position.
package com.baidu.location;

/**
 * Holds one position fixed at construction and read back by getters; unlike the SDK's BDLocation,
 * it offers no setters.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final Address address;
    private final String locationDescribe;

    BDLocation(double latitude, double longitude, float radius, float direction, Address address, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.address = address;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** Heading in degrees, clockwise from north. */
    public float getDirection() {
        return direction;
    }

    public Address getAddress() {
        return address;
    }

    public String getCity() {
        return address.city;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
