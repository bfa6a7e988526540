/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), whose old API no registry here
 * serves: gallery and camera are the device's own, started with the system intents. See README.md.
 */
package com.luck.picture.lib;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Takes the picker's settings; the device's own gallery or camera decides the rest.
 */
public class PictureSelectionModel {
    private final Fragment fragment;
    private final boolean camera;

    PictureSelectionModel(Fragment fragment, boolean camera) {
        this.fragment = fragment;
        this.camera = camera;
    }

    /**
     * This setting and every one after it up to selectionMedia only return this, where the library
     * applies them to its picker; limits, crop, compress and preview have no effect.
     */
    public PictureSelectionModel theme(int themeStyleId) { return this; }

    public PictureSelectionModel maxSelectNum(int num) { return this; }

    public PictureSelectionModel minSelectNum(int num) { return this; }

    public PictureSelectionModel selectionMode(int mode) { return this; }

    public PictureSelectionModel previewImage(boolean enable) { return this; }

    public PictureSelectionModel previewVideo(boolean enable) { return this; }

    public PictureSelectionModel enablePreviewAudio(boolean enable) { return this; }

    public PictureSelectionModel isCamera(boolean enable) { return this; }

    public PictureSelectionModel enableCrop(boolean enable) { return this; }

    public PictureSelectionModel compress(boolean enable) { return this; }

    public PictureSelectionModel glideOverride(int width, int height) { return this; }

    public PictureSelectionModel previewEggs(boolean enable) { return this; }

    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }

    public PictureSelectionModel hideBottomControls(boolean hide) { return this; }

    public PictureSelectionModel isGif(boolean enable) { return this; }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) { return this; }

    public PictureSelectionModel circleDimmedLayer(boolean enable) { return this; }

    public PictureSelectionModel showCropFrame(boolean show) { return this; }

    public PictureSelectionModel showCropGrid(boolean show) { return this; }

    public PictureSelectionModel openClickSound(boolean enable) { return this; }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) { return this; }

    /**
     * Starts the system pick or capture intent for the fragment.
     */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The inserted Uri is kept in a static field so that
            // PictureSelector.obtainMultipleResult can find the picture, because the camera
            // returns no data when EXTRA_OUTPUT is set.
            PictureSelector.cameraOutput = PictureSelector.context.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, PictureSelector.cameraOutput);
        } else {
            PictureSelector.cameraOutput = null;
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // The device's own camera or gallery activity starts here instead of the library's picker
        // activity.
        fragment.startActivityForResult(intent, requestCode);
    }
}
