/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), whose old API no registry here
 * serves: gallery and camera are the device's own, started with the system intents. See README.md.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
