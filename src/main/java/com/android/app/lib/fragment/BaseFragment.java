/*
 * Base fragment that starts activities with optional extras and shows messages as toasts. Every
 * toast helper goes through DialogUtils.showToast. That call first closes any dialog DialogUtils
 * is tracking, then posts the toast to the UI thread of the activity stored in AppUtils.
 */
package com.android.app.lib.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.android.app.lib.R;
import com.android.app.lib.activity.BaseActivity;
import com.android.app.lib.model.BaseModel;
import com.android.app.lib.util.DialogUtils;
import com.android.app.lib.util.ResourcesUtils;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * description ：BaseFragment
 */
public class BaseFragment extends SupportFragment {

    public final static int FAILURE = 0;

    public final static int SUCCESS = 1;

    public void startActivity(Class<? extends BaseActivity> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        // Extras are attached only when the bundle holds at least one entry, so a null or empty
        // bundle starts the activity with no extras.
        if (bundle != null && bundle.size() > 0) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showNetworkError() {
        DialogUtils.showToast(ResourcesUtils.getString(R.string.network_error));
    }

    public void showMsg(BaseModel data) {
        DialogUtils.showToast(data.getMsg());
    }

    public void showMsg(String data) {
        DialogUtils.showToast(data);
    }

    public void showMessage(BaseModel data) {
        DialogUtils.showToast(data.getMessage());
    }

    public void showMessage(String data) {
        DialogUtils.showToast(data);
    }
}
