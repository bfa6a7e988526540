/*
 * Base for the app's screens: it keeps a static registry of open activities in creation order and
 * reports the current one to AppUtils on create and on resume. Subclasses supply initView,
 * initData, getData and setData and decide when to call them. The helpers start other screens with
 * optional extras, finish every screen except one class, and show toasts from plain strings or
 * from a BaseModel. The registry is changed only in onCreate and onDestroy.
 */
package com.android.app.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.app.lib.R;
import com.android.app.lib.model.BaseModel;
import com.android.app.lib.util.AppUtils;
import com.android.app.lib.util.DialogUtils;
import com.android.app.lib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * description ：BaseActivity
 */
public abstract class BaseActivity extends SupportActivity {
    /**
     * Every activity that is open, oldest first, so retainActivity can finish the others.
     */
    private static final List<BaseActivity> activities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        AppUtils.setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, so after returning from another screen AppUtils points back
        // at the screen now in front.
        AppUtils.setActivity(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void getData();

    public abstract void setData();

    /**
     * Layouts wire their buttons here with android:onClick="onViewClick".
     */
    public void onViewClick(View view) {
    }

    public void startActivity(Class<? extends BaseActivity> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null or empty bundle adds no extras.
        if (bundle != null && bundle.size() > 0) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityWithFinish(Class<? extends BaseActivity> cls, Bundle bundle) {
        startActivity(cls, bundle);
        finish();
    }

    /**
     * Finishes every open activity except those of the given class.
     */
    public void retainActivity(Class<? extends BaseActivity> cls) {
        // Loops over a snapshot of the registry. The exact-class test also finishes subclasses of
        // cls, and it finishes the calling activity itself unless that activity is of cls.
        for (BaseActivity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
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
