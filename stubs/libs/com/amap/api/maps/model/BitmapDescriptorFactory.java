/* Plain stand-in for the AMap map renderer: not rebuilt (it draws through native libraries); lets
 * the app's code run.
 */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
