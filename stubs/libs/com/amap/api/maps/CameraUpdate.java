/* Plain stand-in for the AMap map renderer: not rebuilt (it draws through native libraries); lets
 * the app's code run.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * A camera change: a new target, a new zoom, or both.
 */
public class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
