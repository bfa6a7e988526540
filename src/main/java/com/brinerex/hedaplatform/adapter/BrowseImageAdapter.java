/*
 * Pager adapter that builds one ImageView per path and loads it with Picasso, using loading and
 * failure placeholders. Taps on a page are forwarded to the optional OnViewTapListener as a tap at
 * the view's centre. Views are created and removed per position, and each page's view also serves
 * as its key object.
 */
package com.brinerex.hedaplatform.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinerex.hedaplatform.R;
import com.squareup.picasso.Picasso;

import io.rong.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.List;

/**
 * 图片浏览：每页一张图片，路径可以是网址或本地文件
 */
public class BrowseImageAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> images;
    private PhotoViewAttacher.OnViewTapListener listener;

    public BrowseImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        // Any path starting with "http", which includes "https", is loaded as a URL; anything else
        // is loaded as a local file path.
        String path = images.get(position);
        (path.startsWith("http") ? Picasso.get().load(path) : Picasso.get().load(new File(path)))
                .placeholder(R.mipmap.loading).error(R.mipmap.loadfailed).into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The coordinates are the view's centre, not the touch point, e.g. 540 and 960
                    // for a 1080 by 1920 page.
                    listener.onViewTap(v, v.getWidth() / 2f, v.getHeight() / 2f);
                }
            }
        });
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt after a change, so a deleted image leaves the pager.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
