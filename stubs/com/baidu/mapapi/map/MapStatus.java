// Stand-in for the Baidu map SDK's MapStatus (map renderer not rebuilt): a map's zoom and centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds only zoom and centre, whereas the Baidu SDK's MapStatus also carries rotation, overlook
 * and bounds.
 */
public final class MapStatus {
    public final float zoom;
    public final LatLng target;

    MapStatus(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }

    public static final class Builder {
        private float zoom = 12f;
        private LatLng target;

        public Builder() {
        }

        public Builder(MapStatus status) {
            if (status != null) {
                zoom = status.zoom;
                target = status.target;
            }
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom, target);
        }
    }
}
