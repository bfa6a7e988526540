/*
 * Stand-in for the RongCloud IM SDK (io.rong), a cloud service that cannot be had here: it keeps
 * what the app registers and sets. See README.md.
 */
package io.rong.photoview;

import android.view.View;

public class PhotoViewAttacher {
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
