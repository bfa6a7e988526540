/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), whose old API no registry here
 * serves: gallery and camera are the device's own, started with the system intents. See README.md.
 */
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int SINGLE = 1;
    public static final int CHOOSE_REQUEST = 188;
}
