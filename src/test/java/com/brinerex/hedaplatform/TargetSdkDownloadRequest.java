package com.brinerex.hedaplatform;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * The host's download request for an app that targets SDK 28: as on such a device, which keeps
 * legacy external storage, any folder of the external storage may take a download. Robolectric's
 * own request takes only the standard folders.
 */
@Implements(DownloadManager.Request.class)
public class TargetSdkDownloadRequest extends ShadowDownloadManager.ShadowRequest {
    @RealObject
    private DownloadManager.Request request;

    @Implementation
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        File folder = Environment.getExternalStoragePublicDirectory(dirType);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IllegalStateException("Unable to create directory: " + folder);
        }
        return request.setDestinationUri(Uri.fromFile(new File(folder, subPath)));
    }
}
