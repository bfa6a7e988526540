/*
 * Shows one web page: the layout's WebView gets JavaScript and DOM storage enabled and loads the
 * address from the "url" intent extra. getData and setData do nothing.
 */
package com.brinerex.hedaplatform.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.app.lib.util.ViewUtils;
import com.brinerex.hedaplatform.R;

/**
 * 网页：加载 "url"
 */
public class H5Activity extends HedaActivity {
    private WebView wvH5;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void initView() {
        wvH5 = ViewUtils.getView(R.id.wv_h5);
        // Pages that depend on scripts or on localStorage need both of these settings.
        wvH5.getSettings().setJavaScriptEnabled(true);
        wvH5.getSettings().setDomStorageEnabled(true);
        // Links open in this page rather than in a browser.
        wvH5.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        setToolBarTitle(null);
        wvH5.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void getData() {

    }

    @Override
    public void setData() {

    }
}
