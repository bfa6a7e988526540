/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi, com.amap.api.maps.model), a native
 * navigation renderer: plain types that keep what they are given. See README.md.
 */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER, WALK, RIDE
}
