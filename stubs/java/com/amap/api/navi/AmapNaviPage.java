/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi, com.amap.api.maps.model), a native
 * navigation renderer: plain types that keep what they are given. See README.md.
 */
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage instance = new AmapNaviPage();
    /**
     * The route last asked for, and the callback its guidance goes to.
     */
    private AmapNaviParams params;
    private INaviInfoCallback callback;

    public static AmapNaviPage getInstance() {
        return instance;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        this.params = params;
        this.callback = callback;
    }
}
