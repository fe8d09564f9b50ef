/* Plain stand-in for the AMap map renderer: not rebuilt (it draws through native libraries); lets
 * the app's code run.
 */
package com.amap.api.maps.model;

/**
 * A marker added to an AMap; showing its info window is left to the map.
 */
public class Marker {

    private final MarkerOptions options;
    private final Runnable infoWindowShower;

    public Marker(MarkerOptions options, Runnable infoWindowShower) {
        this.options = options;
        this.infoWindowShower = infoWindowShower;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void showInfoWindow() {
        infoWindowShower.run();
    }
}
