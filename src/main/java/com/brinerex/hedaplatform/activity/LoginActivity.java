/*
 * Signs a user in with a mobile number and password. The number is checked only for emptiness, the
 * password is Base64-encoded, headers are set, and the login request is posted. On response code 0
 * it stores the returned access token and the entered number in the Global-named preferences and
 * switches to MainActivity. The stored number is put back into the mobile field when the screen
 * opens. A text link opens ForgotPwdActivity.
 */
package com.brinerex.hedaplatform.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.app.lib.constant.Global;
import com.android.app.lib.core.AsyncHttpRequest;
import com.android.app.lib.core.RequestCallback;
import com.android.app.lib.model.BaseModel;
import com.android.app.lib.util.DialogUtils;
import com.android.app.lib.util.ViewUtils;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.constant.PreferenceKey;
import com.brinerex.hedaplatform.constant.Url;
import com.brinerex.hedaplatform.model.UserInfo;
import com.brinerex.hedaplatform.util.Base64;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends HedaActivity {
    /**
     * A second handle on the same preferences file the base class opens. Only LOGIN_PHONE and
     * TOKEN are written through it.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    private EditText edtMobile;
    private EditText edtPsd;

    private String mobile;
    private String psd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences(Global.class.getName(), Context.MODE_PRIVATE);
        editor = preferences.edit();

        initView();
        initData();
    }

    @Override
    public void initView() {
        edtMobile = ViewUtils.getView(R.id.edt_mobile);
        edtPsd = ViewUtils.getView(R.id.edt_psd);
    }

    @Override
    public void initData() {
        // The "" default leaves the field empty until a login has succeeded once.
        edtMobile.setText(preferences.getString(PreferenceKey.LOGIN_PHONE, ""));
    }

    @Override
    public void getData() {
        mobile = edtMobile.getText().toString();
        psd = edtPsd.getText().toString();
    }

    @Override
    public void setData() {
        // commit writes synchronously, so the number is saved before the activity switch that
        // follows it in the login callback.
        editor.putString(PreferenceKey.LOGIN_PHONE, edtMobile.getText().toString());
        editor.commit();
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.btn_login:
                // isFinishPhone calls getData, so psd is filled before it is checked below. Unlike
                // ForgotPwdActivity, the number is not format-checked here.
                if (!isFinishPhone()) return;
                if (psd.isEmpty()) {
                    DialogUtils.showToast(getString(R.string.enter_msg) + "!");
                    return;
                }

                DialogUtils.showProgressDialog();
                Map<String, Object> params = new HashMap<>();
                params.put("username", mobile);
                // getBytes uses the platform default charset, and those bytes are then
                // Base64-encoded.
                params.put("password", Base64.encode(psd.getBytes()));
                // Headers are set before posting, so the request carries APP and whatever token is
                // currently stored.
                setHeaders();

                AsyncHttpRequest.<BaseModel<UserInfo>>postJson(getImplUrl(Url.LOGIN), params, new RequestCallback<BaseModel<UserInfo>>() {
                    @Override
                    public void onSuccess(BaseModel<UserInfo> response) {
                        if (response.getCode() == 0) {
                            UserInfo info = response.getResponse();
                            DialogUtils.closeDialog();
                            // The token is stored before leaving, so later setHeaders calls read
                            // it as the Authorization value.
                            editor.putString(PreferenceKey.TOKEN, info.getAccess_token());
                            editor.commit();
                            setData();
                            startActivityWithFinish(MainActivity.class, null);
                        } else {
                            // A non-zero code keeps the screen open and leaves the stored token
                            // unchanged.
                            showMessage(response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, IOException exception) {
                        showNetworkError();
                    }
                });
                break;

            case R.id.tv_forget_msg:
                startActivity(ForgotPwdActivity.class, null);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_login;
    }

    /**
     * Rejects only an empty number; any non-empty text passes.
     */
    private boolean isFinishPhone() {
        getData();
        if (mobile.isEmpty()) {
            DialogUtils.showToast(getString(R.string.enter_mobile) + "!");
            return false;
        }
        return true;
    }
}
