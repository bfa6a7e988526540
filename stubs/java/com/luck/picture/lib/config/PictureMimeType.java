/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), whose old API no registry here
 * serves: gallery and camera are the device's own, started with the system intents. See README.md.
 */
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
