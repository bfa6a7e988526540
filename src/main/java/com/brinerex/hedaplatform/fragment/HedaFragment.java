/*
 * Base fragment that reports each page's start and end to the analytics agent under the subclass's
 * class name, and builds server URLs and request headers from stored preferences. Subclasses call
 * setHeaders right before a request and pass relative paths through getImplUrl.
 */
package com.brinerex.hedaplatform.fragment;

import android.text.TextUtils;

import com.android.app.lib.core.AsyncHttpRequest;
import com.android.app.lib.fragment.BaseFragment;
import com.android.app.lib.util.SharedLocalData;
import com.brinerex.hedaplatform.constant.PreferenceKey;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class HedaFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * Empty or null gives "", anything starting with "http" (so https too) is returned unchanged,
     * and any other path gets the stored server address prefixed, e.g. "/img/a.png" becomes that
     * address followed by "/img/a.png".
     */
    public String getImplUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http")) {
            return url;
        }
        return new SharedLocalData().getString(PreferenceKey.SERVER_ADDRESS) + url;
    }

    /**
     * 获取cid
     */
    public String getCid() {
        return new SharedLocalData().getString(PreferenceKey.APP);
    }

    /**
     * 获取cid
     */
    public String getAPP() {
        return new SharedLocalData().getString(PreferenceKey.APP);
    }

    /**
     * 设置请求头
     */
    public void setHeaders() {
        SharedLocalData sld = new SharedLocalData();
        Map<String, Object> headers = new HashMap<>(16);
        headers.put("APP", getAPP());
        headers.put("Authorization", sld.getString(PreferenceKey.TOKEN));
        AsyncHttpRequest.setHeader(headers);
    }
}
