/*
 * Checks the location and route helpers. HedaApplication's location client is started with the
 * location permissions granted, reports to its listener, and is dropped on stop.
 * MapUtils.showRouteActivity hands AmapNaviPage a route whose travel mode follows its last
 * argument. The page keeps the route and callback in private fields, so they are read through
 * ReflectionHelpers. The saved callback is then called directly to check the spoken guidance.
 */
package com.brinerex.hedaplatform;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.brinerex.hedaplatform.core.HedaApplication;
import com.brinerex.hedaplatform.util.MapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location through the AMap client, and the route page with its spoken guidance.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        activity = Host.launch();
    }

    @Test
    public void locationStartsReportsAndStops() throws Exception {
        HedaApplication app = HedaApplication.getInstance();
        // Permissions are granted before the client is configured, given a listener and started,
        // in that order.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        List<AMapLocation> fixes = new ArrayList<>();
        app.setLocationOption(true);
        app.setLocationListener(fixes::add);
        app.startLocation();
        // The first report arrives asynchronously, so the test waits for the list to fill.
        Host.waitFor(() -> !fixes.isEmpty());
        assertTrue(app.locationClient.isStarted());
        // Here, with no cell or Wi-Fi to position by, the client reports error 13.
        System.out.println("AMap location client reports: errorCode " + fixes.get(0).getErrorCode() + ", " + fixes.get(0).getErrorInfo());
        app.stopLocation();
        // stopLocation releases the client and leaves the field null.
        assertNull(app.locationClient);
    }

    private Object route(String field) {
        // Reads one field of the params the page last received; params and its fields are both
        // private.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(AmapNaviPage.getInstance(), "params"), field);
    }

    @Test
    public void routeHandsOnTheTripAndSpeaksTheGuidance() {
        // params is cleared first so the next check can tell that an end latitude of 0 hands no
        // route to the page.
        ReflectionHelpers.setField(AmapNaviPage.getInstance(), "params", null);
        MapUtils.showRouteActivity(activity, 30.1, 120.1, 0, 120.2, "公司", 1);
        assertNull(ReflectionHelpers.getField(AmapNaviPage.getInstance(), "params"));

        // The last argument picks the travel mode: 0 gives driving, 2 riding and 1 walking.
        MapUtils.showRouteActivity(activity, 30.1, 120.1, 30.2, 120.2, "公司", 0);
        assertEquals(AmapNaviType.DRIVER, route("naviType"));
        MapUtils.showRouteActivity(activity, 30.1, 120.1, 30.2, 120.2, "公司", 2);
        assertEquals(AmapNaviType.RIDE, route("naviType"));
        MapUtils.showRouteActivity(activity, 30.1, 120.1, 30.2, 120.2, "公司", 1);
        assertEquals(AmapNaviType.WALK, route("naviType"));
        // The end Poi carries the given name, and the start coordinate keeps the first latitude,
        // 30.1.
        assertEquals("公司", ReflectionHelpers.getField(route("end"), "name"));
        assertEquals(30.1, (double) ReflectionHelpers.getField(ReflectionHelpers.getField(route("start"), "coordinate"), "latitude"), 0);

        INaviInfoCallback callback = ReflectionHelpers.getField(AmapNaviPage.getInstance(), "callback");
        // Guidance text passed to the callback is spoken through TextToSpeech, and onStopSpeaking
        // shuts that engine down.
        callback.onGetNavigationText("前方路口左转");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("前方路口左转", shadowOf(tts).getLastSpokenText());
        callback.onStopSpeaking();
        assertTrue(shadowOf(tts).isShutdown());
    }
}
