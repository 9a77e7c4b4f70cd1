// Stand-in for the Baidu map SDK's MapStatusUpdate (map renderer not rebuilt): a change to a
// map's zoom and/or centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final Float zoom;
    final LatLng target;

    MapStatusUpdate(Float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }

    MapStatus applyTo(MapStatus status) {
        MapStatus.Builder b = new MapStatus.Builder(status);
        if (zoom != null) {
            b.zoom(zoom);
        }
        if (target != null) {
            b.target(target);
        }
        return b.build();
    }
}
