package com.brinerex.hedaplatform.util;

import android.widget.ImageView;

import com.brinerex.hedaplatform.R;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Binds images into an ImageView through xUtils. Every variant center-crops and shows placeholders
 * while loading and on failure.
 */
public class xUtilsImageUtils {

    /**
     * GIFs stay animated, and no corner rounding is applied.
     */
    public static void display(ImageView imageView, String url) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)//不忽略gif的显示
                // 设置scale type.
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                // 设置加载失败的图片
                .setFailureDrawableId(R.mipmap.loadfailed)
                // 设置加载过程中的图片
                .setLoadingDrawableId(R.mipmap.loading)
                .build();
        x.image().bind(imageView, url, imageOptions);
    }

    /**
     * corner is given in dp and converted to pixels for the corner radius.
     */
    public static void display(ImageView imageView, String url, int corner) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                // 设置scale type.
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                // 设置圆角半径
                .setRadius(DensityUtil.dip2px(corner))
                .setIgnoreGif(false)//不忽略gif的显示
                // 设置是否裁剪
                .setCrop(true)
                .setFailureDrawableId(R.mipmap.loadfailed)
                .setLoadingDrawableId(R.mipmap.loading)
                .build();
        x.image().bind(imageView, url, imageOptions);
    }

    /**
     * Used for user avatars: the same default image shows while loading and on failure. With
     * circular false the image is only cropped.
     */
    public static void display(ImageView imageView, String url, boolean circular) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(circular)
                // The loading and failure images keep the image's scale type, the only one a
                // CircleImageView takes.
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCrop(true)
                .setLoadingDrawableId(R.mipmap.img_user_default)
                .setFailureDrawableId(R.mipmap.img_user_default)
                .build();
        x.image().bind(imageView, url, imageOptions);
    }
}
