// Stand-in for the Baidu map SDK's BitmapDescriptor (map renderer not rebuilt): names a picture.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

}
