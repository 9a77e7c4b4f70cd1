/*
 * Asks a LocationClient for a high-accuracy, GPS-enabled fix in bd09ll coordinates, then compares
 * the haversine distance to the site with the radius. The client and the listener are static. The
 * listener must therefore be set before construction, and each new instance stops the client of
 * the one before. The first non-null fix stops the client, so each instance reports at most once.
 */
package com.example.tjhd.project_details.attendance;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

/**
 * Locates the device once and tells its listener whether it stands within radius metres of the site.
 */
public class automaticPunchIn {
    /**
     * Holds the client of the latest instance so both the next constructor and the hosting screen
     * can stop it.
     */
    public static LocationClient mLocationClient;
    /**
     * Static, so every instance reports to whichever listener was set last, and nothing is
     * reported while it is null.
     */
    private static OnButtonClickListener mListener;
    private final LatLng site;
    private final int radius;

    public automaticPunchIn(Context context, LatLng site, int radius) {
        this.site = site;
        this.radius = radius;
        // Stops a client still waiting for a fix before the field is replaced.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // The callback stops this local client rather than the static field, so it ends its own
        // client even after a later instance has replaced mLocationClient.
        final LocationClient client = new LocationClient(context);
        mLocationClient = client;
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix is skipped and the client keeps running until a real one arrives.
                if (location == null) {
                    return;
                }
                client.stop();
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // The boundary counts as inside; with radius 0 only a distance of exactly 0
                // passes.
                boolean want = distance(automaticPunchIn.this.site, latitude, longitude) <= automaticPunchIn.this.radius;
                if (mListener != null) {
                    mListener.onButtonClick(want, latitude, longitude);
                }
            }
        });
        client.start();
    }

    /**
     * Great-circle distance in metres between the site and a point.
     */
    static double distance(LatLng site, double latitude, double longitude) {
        // Haversine with an earth radius of 6371000 m: a latitude difference of 0.001 degree at
        // equal longitude gives about 6371000 × 0.00001745 ≈ 111 m.
        double lat1 = Math.toRadians(site.latitude), lat2 = Math.toRadians(latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(longitude - site.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    public interface OnButtonClickListener {
        void onButtonClick(boolean want, double latitude, double longitude);
    }
}
