// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (map renderer not rebuilt).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Offers just three of the Baidu factory's many updates.
 */
public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status.zoom, status.target);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(zoom, null);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(null, target);
    }
}
