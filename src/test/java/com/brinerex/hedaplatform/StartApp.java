package com.brinerex.hedaplatform;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.start();
        System.out.println("backend: " + Host.backend.url());
        Activity activity = Host.launch();
        System.out.println(Host.screen(activity));
    }
}
