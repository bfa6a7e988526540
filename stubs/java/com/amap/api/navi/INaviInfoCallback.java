/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi, com.amap.api.maps.model), a native
 * navigation renderer: plain types that keep what they are given. See README.md.
 */
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviLocation;

public interface INaviInfoCallback {
    void onInitNaviFailure();

    void onGetNavigationText(String text);

    void onLocationChange(AMapNaviLocation location);

    void onArriveDestination(boolean flag);

    void onStartNavi(int naviType);

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStopSpeaking();
}
