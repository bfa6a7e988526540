/*
 * Shows the image paths from the "images" intent extra in a swipeable pager, opening at the
 * "position" extra, with the toolbar title counting the current page over the total. onCreate runs
 * initView, initData and setData in that order, because setData needs both the pager and the list.
 * A menu item asks for confirmation and then removes the current image from the list. Leaving by
 * back, or by removing the last image, returns the possibly shortened list as "images" with
 * RESULT_OK.
 */
package com.brinerex.hedaplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.app.lib.listener.OnButtonClickListener;
import com.android.app.lib.util.DialogUtils;
import com.android.app.lib.util.ViewUtils;
import com.android.app.lib.widget.HackyViewPager;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.adapter.BrowseImageAdapter;
import com.brinerex.hedaplatform.listener.OnBackListener;

import io.rong.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class BrowseImageActivity extends HedaActivity
        implements ViewPager.OnPageChangeListener, MenuItem.OnMenuItemClickListener,
        PhotoViewAttacher.OnViewTapListener, OnBackListener {

    /**
     * Filled from the intent in initData; setData and the title code read its size, so it must be
     * non-null by then.
     */
    private ArrayList<String> images = null;

    private Toolbar toolbar;

    private HackyViewPager vpBrowse;

    private BrowseImageAdapter adapter = null;

    private int startPosition = 0;

    /**
     * Last index reported through onPageSelected; the delete action removes the image at this
     * index.
     */
    private int currentPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browse_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setData();
    }

    @Override
    public void initView() {
        toolbar = ViewUtils.getView(R.id.toolbar);
        vpBrowse = ViewUtils.getView(R.id.vp_browse);
        vpBrowse.addOnPageChangeListener(this);
        setBackListener(this);
    }

    @Override
    public void initData() {
        images = getIntent().getStringArrayListExtra("images");
        startPosition = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void setData() {
        adapter = new BrowseImageAdapter(this, images);
        adapter.setOnViewTapListener(this);
        vpBrowse.setAdapter(adapter);
        // Clamps the start page: with 3 images, position 7 opens page 2 and position -1 opens page
        // 0.
        if (startPosition >= images.size()) {
            vpBrowse.setCurrentItem(images.size() - 1);
        } else if (startPosition < 0) {
            vpBrowse.setCurrentItem(0);
        } else {
            vpBrowse.setCurrentItem(startPosition);
        }
        // The pager reports no change for page 0, so the start page gets its title here.
        onPageSelected(vpBrowse.getCurrentItem());
    }

    @Override
    public void getData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add("删除");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        DialogUtils.showInfoDialog("确定要删除这张照片吗？", new OnButtonClickListener() {
            @Override
            public void onClick(int index) {
                // Only button index 0 removes the image; any other index leaves the list
                // unchanged.
                if (index == 0) {
                    // Deleting the last remaining image closes the screen and hands back the empty
                    // list, as back does.
                    if (images.size() == 1) {
                        images.remove(currentPosition);
                        onBack();
                    } else {
                        // The title is rebuilt from the unchanged index and the new size, so
                        // deleting position 1 of 5 shows "2／4".
                        images.remove(currentPosition);
                        adapter.notifyDataSetChanged();
                        setToolBarTitle(currentPosition + 1 + "／" + images.size());
                    }
                }
            }
        });
        return true;
    }

    @Override
    public void onViewTap(View view, float x, float y) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // The title is 1-based, so position 1 of 5 reads "2／5".
        setToolBarTitle(position + 1 + "／" + images.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBack() {
        Intent intent = new Intent();
        // The returned list reflects every removal, so the caller can tell which images were
        // deleted.
        intent.putStringArrayListExtra("images", images);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        // onBack sets the result before the default back handling runs.
        onBack();
        super.onBackPressedSupport();
    }
}
