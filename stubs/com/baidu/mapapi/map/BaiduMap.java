// Stand-in for the Baidu map SDK's BaiduMap (map renderer not rebuilt): keeps the status, the
// "my location" settings and point it is given, and asks its MapView to redraw its summary.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    private final MapView view;
    private MapStatus status = new MapStatus.Builder().build();
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            status = update.applyTo(status);
            view.invalidate();
        }
    }

    /** No animation here: the change applies at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.locationConfiguration = configuration;
    }

    /** In FOLLOWING mode the map centre moves to the point. */
    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
        if (data != null && locationConfiguration != null
                && locationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            status = new MapStatus.Builder(status).target(new LatLng(data.latitude, data.longitude)).build();
        }
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }
}
