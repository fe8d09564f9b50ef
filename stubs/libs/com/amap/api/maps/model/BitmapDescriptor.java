/* Plain stand-in for the AMap map renderer: not rebuilt (it draws through native libraries); lets
 * the app's code run.
 */
package com.amap.api.maps.model;

/**
 * An icon given by a drawable resource.
 */
public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
