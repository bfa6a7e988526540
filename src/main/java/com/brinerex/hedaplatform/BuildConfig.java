package com.brinerex.hedaplatform;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hddznet.app.platform";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "demo";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "0.1";
  public static final String SERVER = "http://server.example";
}
