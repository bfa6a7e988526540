/*
 * Base for the app's activities. In onCreate it sets the content view from the subclass's
 * getLayoutId and opens a private SharedPreferences file named after Global. It reports resume and
 * pause to MobclickAgent. It builds request URLs by prefixing relative paths with a stored server
 * address, sets HTTP headers from stored values, and installs a toolbar with a back button. On
 * resume each activity registers itself as the RongIM connection listener. When the session is
 * kicked by another client, it clears both stored tokens, logs out of RongIM and shows a dialog
 * that leads back to login.
 */
package com.brinerex.hedaplatform.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.android.app.lib.activity.BaseActivity;
import com.android.app.lib.constant.Global;
import com.android.app.lib.core.AsyncHttpRequest;
import com.android.app.lib.listener.OnButtonClickListener;
import com.android.app.lib.util.DialogUtils;
import com.android.app.lib.util.SharedLocalData;
import com.android.app.lib.util.ViewUtils;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.constant.PreferenceKey;
import com.brinerex.hedaplatform.listener.OnBackListener;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用activity基类
 */
public abstract class HedaActivity extends BaseActivity implements RongIMClient.ConnectionStatusListener{
    /**
     * onChanged and logout write their token changes through this editor.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private OnBackListener backListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, so subclasses must look up their views only after super.onCreate
        // returns, as ForgotPwdActivity and LoginActivity do.
        setContentView(getLayoutId());
        preferences = getSharedPreferences(Global.class.getName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every activity registers itself for connection changes when it comes to the front.
        RongIM.setConnectionStatusListener(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * A null or empty url gives "", and a url starting with "http" (including "https") is returned
     * unchanged. Any other url gets the stored SERVER_ADDRESS in front: with stored address A,
     * "x/y" becomes A + "x/y".
     */
    public String getImplUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        if (url.startsWith("http")) return url;
        SharedLocalData data = new SharedLocalData();
        return data.getString(PreferenceKey.SERVER_ADDRESS) + url;
    }

    public String getAPP() {
        SharedLocalData data = new SharedLocalData();
        return data.getString(PreferenceKey.APP);
    }

    public Toolbar getToolbar() {
        return ViewUtils.getView(R.id.toolbar);
    }

    /**
     * A null title keeps the current toolbar title. The toolbar is still installed as the action
     * bar, and the back icon is added unless isShowBacking returns false.
     */
    public void setToolBarTitle(CharSequence title) {
        if (title != null) getToolbar().setTitle(title);
        setSupportActionBar(getToolbar());
        if (isShowBacking()) showBack();
    }

    /**
     * 设置返回按钮点击监听器，一般不需要重写
     *
     * @param listener 返回按钮监听器
     */
    public void setBackListener(OnBackListener listener) {
        backListener = listener;
    }

    private void showBack() {
        getToolbar().setNavigationIcon(R.mipmap.ic_back);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, back navigation falls through to onBackPressedSupport.
                // setBackListener replaces that behaviour.
                if (backListener == null)
                    onBackPressedSupport();
                else
                    backListener.onBack();
            }
        });
    }

    protected abstract int getLayoutId();

    /**
     * Subclasses return false here to leave the toolbar without a back icon.
     */
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // Only KICKED_OFFLINE_BY_OTHER_CLIENT is acted on; every other status is ignored.
        if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            // The tokens are cleared before the dialog appears, so the session is already gone
            // whichever button is chosen.
            editor.putString(PreferenceKey.TOKEN, "");
            editor.putString(PreferenceKey.RY_TOKEN, "");
            editor.apply();
            RongIM.getInstance().logout();
            // Posting through runOnUiThread lets the dialog be shown even when the status callback
            // runs on another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showConfirmDialog(getString(R.string.tip_logout), new OnButtonClickListener() {
                        @Override
                        public void onClick(int index) {
                            switch (index) {
                                // Index 0 keeps MainActivity through retainActivity and opens
                                // login. Index 1 only closes the dialog, leaving the user on the
                                // current screen with the tokens already cleared.
                                case 0:
                                    retainActivity(MainActivity.class);
                                    startActivityWithFinish(LoginActivity.class, null);
                                    break;
                                case 1:
                                    break;
                            }
                        }
                    }, false);
                }
            });

        }
    }

    /**
     * Clears the tokens the same way as the kicked case, but goes straight to login and retains
     * SystemSetActivity instead.
     */
    protected void logout() {
        editor.putString(PreferenceKey.TOKEN, "");
        editor.putString(PreferenceKey.RY_TOKEN, "");
        editor.apply();
        RongIM.getInstance().logout();
        retainActivity(SystemSetActivity.class);
        startActivityWithFinish(LoginActivity.class, null);
    }

    /**
     * Values are read when this method is called, so it must run again after the stored token
     * changes. LoginActivity calls it just before posting the login.
     */
    public void setHeaders() {
        SharedLocalData data = new SharedLocalData();
        Map<String, Object> headers = new HashMap<>();
        headers.put("APP", getAPP());
        headers.put("Authorization", data.getString(PreferenceKey.TOKEN));
        AsyncHttpRequest.setHeader(headers);
    }
}
