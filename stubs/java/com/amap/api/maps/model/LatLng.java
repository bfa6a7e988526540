/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi, com.amap.api.maps.model), a native
 * navigation renderer: plain types that keep what they are given. See README.md.
 */
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
