/*
 * Ties the camera to the screen's lifecycle. The camera is opened in onResume once the camera
 * permission is held, and released in onPause. The preview is attached to the SurfaceView by
 * openCamera or by surfaceCreated, whichever runs when both the camera and a valid surface exist.
 * Every preview frame is tried against ZXing, and the first success ends the screen.
 */
package com.brinerex.hedaplatform.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.app.lib.util.DialogUtils;
import com.android.app.lib.util.ViewUtils;
import com.brinerex.hedaplatform.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫：相机预览的每一帧交给 ZXing 识别，识别到的内容以 "QRCodeResult" 返回
 */
public class ScanActivity extends HedaActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private SurfaceView svPreview;
    private Camera camera;
    private Camera.Size previewSize;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void initView() {
        svPreview = ViewUtils.getView(R.id.sv_preview);
        svPreview.getHolder().addCallback(this);
    }

    @Override
    public void initData() {
        setToolBarTitle(getString(R.string.scan));
    }

    @Override
    public void getData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // The permission dialog pauses this screen. The answer arrives in
            // onRequestPermissionsResult, and onResume runs again afterwards.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is cancelled, is handled as a denial and closes the
        // screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            DialogUtils.showToast(getString(R.string.camera_denied));
            finish();
        }
    }

    @Override
    public void onPause() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches this activity after
            // release. camera is then nulled so the next onResume opens it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void openCamera() {
        // Stops a second open when the permission result and the following onResume both reach
        // this method.
        if (camera != null) return;
        camera = Camera.open();
        previewSize = camera.getParameters().getPreviewSize();
        // Rotates only the displayed preview; the frame data given to onPreviewFrame keeps the
        // sensor's orientation.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        showPreview(svPreview.getHolder());
        camera.startPreview();
    }

    private void showPreview(SurfaceHolder holder) {
        try {
            if (camera != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Uses the whole frame with no crop (left 0, top 0, full preview width and height, not
        // mirrored). Only the first width × height bytes, the luminance plane, are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            setResult(RESULT_OK, new Intent().putExtra("QRCodeResult", result.getText()));
            finish();
        } catch (ReaderException e) {
            // No code in this frame; the next one is tried.
        } finally {
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        showPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
