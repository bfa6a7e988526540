/*
 * Settings screen whose only action is logging out. Clicking btn_logout posts the stored token to
 * the logout endpoint, then calls logout from either callback. initView, getData and setData do
 * nothing.
 */
package com.brinerex.hedaplatform.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.app.lib.core.AsyncHttpRequest;
import com.android.app.lib.core.RequestCallback;
import com.android.app.lib.model.BaseModel;
import com.android.app.lib.util.SharedLocalData;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.constant.PreferenceKey;
import com.brinerex.hedaplatform.constant.Url;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 系统设置：退出登录
 */
public class SystemSetActivity extends HedaActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setToolBarTitle(getString(R.string.system_set));
    }

    @Override
    public void getData() {

    }

    @Override
    public void setData() {

    }

    /**
     * The server is told first; the local tokens are cleared whatever it answers.
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Any other view routed to onViewClick is ignored.
        if (view.getId() != R.id.btn_logout) return;
        Map<String, Object> params = new HashMap<>(16);
        // Read at click time, before the response triggers logout.
        params.put("token", new SharedLocalData().getString(PreferenceKey.TOKEN));
        AsyncHttpRequest.postJson(getImplUrl(Url.LOGOUT), params, new RequestCallback<BaseModel<JSONObject>>() {
            @Override
            public void onSuccess(BaseModel<JSONObject> response) {
                // The code in the body is not checked here.
                logout();
            }

            @Override
            public void onFailure(int statusCode, IOException exception) {
                logout();
            }
        });
    }
}
