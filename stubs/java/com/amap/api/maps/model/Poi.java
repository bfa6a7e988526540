/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi, com.amap.api.maps.model), a native
 * navigation renderer: plain types that keep what they are given. See README.md.
 */
package com.amap.api.maps.model;

public class Poi {
    private final String name;
    private final LatLng coordinate;
    private final String poiId;

    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiId = poiId;
    }
}
