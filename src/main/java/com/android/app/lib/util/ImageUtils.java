/*
 * Loads an image into an ImageView with Picasso, choosing placeholder and error drawables by which
 * resource ids are non-zero. A null view is ignored.
 */
package com.android.app.lib.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * description ：图片工具
 */
public class ImageUtils {
    /**
     * Load and display image
     *
     * @param imageView      容器
     * @param url            URL
     * @param placeholderRes 占位
     * @param errorRes       错误
     */
    public static void display(ImageView imageView, String url, int placeholderRes, int errorRes) {
        if (imageView != null) {
            // For a null or empty url the error drawable is shown directly when one is given; with
            // errorRes 0 the view is left as it was.
            if (TextUtils.isEmpty(url)) {
                if (errorRes != 0) {
                    Picasso.get().load(errorRes).placeholder(errorRes).error(errorRes).into(imageView);
                }
            } else {
                // Placeholder and error apply only as a pair, so if either id is 0 neither is set.
                if (placeholderRes != 0 && errorRes != 0) {
                    Picasso.get().load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
                } else {
                    Picasso.get().load(url).into(imageView);
                }
            }
        }
    }
}
