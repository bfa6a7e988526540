/*
 * Stand-in for the PictureSelector library (com.luck.picture.lib), whose old API no registry here
 * serves: gallery and camera are the device's own, started with the system intents. See README.md.
 */
package com.luck.picture.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    static Context context;
    /**
     * Where the camera was asked to write its picture.
     */
    static Uri cameraOutput;

    private final Fragment fragment;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
        context = fragment.getActivity().getApplicationContext();
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(fragment, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(fragment, true);
    }

    /**
     * The returned image as one LocalMedia whose compress path is a file: a file Uri is used as
     * it is, a content Uri is copied into the cache folder first.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data != null && data.getData() != null ? data.getData() : cameraOutput;
        if (uri == null) {
            return result;
        }
        if ("file".equals(uri.getScheme())) {
            result.add(new LocalMedia(uri.getPath()));
            return result;
        }
        File file = new File(context.getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            result.add(new LocalMedia(file.getPath()));
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }
}
