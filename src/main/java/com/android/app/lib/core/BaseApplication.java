package com.android.app.lib.core;

import android.app.Application;

/**
 * description ：BaseApplication
 */
public class BaseApplication extends Application {
}
