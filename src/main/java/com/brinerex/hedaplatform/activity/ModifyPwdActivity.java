/*
 * Password change screen. On the confirm button it reads the three fields, checks them locally,
 * then posts the stored token with the old and new passwords. Code 0 from the server shows a
 * success toast and closes the screen. Any other code shows the server's message, and a failed
 * request shows the network error toast. A progress dialog is shown before the request is sent.
 */
package com.brinerex.hedaplatform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.app.lib.core.AsyncHttpRequest;
import com.android.app.lib.core.RequestCallback;
import com.android.app.lib.model.BaseModel;
import com.android.app.lib.util.DialogUtils;
import com.android.app.lib.util.SharedLocalData;
import com.android.app.lib.util.ViewUtils;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.constant.PreferenceKey;
import com.brinerex.hedaplatform.constant.Url;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends HedaActivity {
    private EditText edtOldPwd;
    private EditText edtPwd;
    private EditText edtConfirmPwd;

    private String oldPwd;
    private String pwd;
    private String confirmPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void initView() {
        edtOldPwd = ViewUtils.getView(R.id.edt_old_pwd);
        edtPwd = ViewUtils.getView(R.id.edt_new_pwd);
        edtConfirmPwd = ViewUtils.getView(R.id.edt_confirm_pwd);
    }

    @Override
    public void initData() {
        setToolBarTitle(getString(R.string.change_pwd));
    }

    @Override
    public void getData() {
        // Copies the current field text into the fields above. isAllFinish calls this, so its
        // checks always see fresh input.
        oldPwd = edtOldPwd.getText().toString();
        pwd = edtPwd.getText().toString();
        confirmPwd = edtConfirmPwd.getText().toString();
    }

    @Override
    public void setData() {

    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Clicks on any other view, and input that fails validation, send nothing.
        if (view.getId() != R.id.btn_confirm || !isAllFinish()) return;
        DialogUtils.showProgressDialog();
        Map<String, Object> params = new HashMap<>(16);
        params.put("token", new SharedLocalData().getString(PreferenceKey.TOKEN));
        params.put("oldPwd", oldPwd);
        // The confirmation is only compared locally and is never sent.
        params.put("pwd", pwd);
        AsyncHttpRequest.postJson(getImplUrl(Url.MODIFY_PWD), params, new RequestCallback<BaseModel<JSONObject>>() {
            @Override
            public void onSuccess(BaseModel<JSONObject> response) {
                // Code 0 is success; any other code counts as a rejection even with HTTP 200.
                if (response.getCode() == 0) {
                    DialogUtils.showToast(getString(R.string.modify_success));
                    finish();
                } else {
                    showMessage(response);
                }
            }

            @Override
            public void onFailure(int statusCode, IOException exception) {
                showNetworkError();
            }
        });
    }

    /**
     * Old, new and confirmation must be filled, and the confirmation must match.
     */
    private boolean isAllFinish() {
        getData();
        // Checks run in order and stop at the first failure, showing one toast. For example, with
        // every field empty, only the old-password message appears.
        if (oldPwd.isEmpty()) {
            DialogUtils.showToast(getString(R.string.enter_old_msg) + "!");
            return false;
        } else if (pwd.isEmpty()) {
            DialogUtils.showToast(getString(R.string.enter_new_msg) + "!");
            return false;
        } else if (confirmPwd.isEmpty()) {
            DialogUtils.showToast(getString(R.string.code_new_msg) + "!");
            return false;
        } else if (!pwd.equals(confirmPwd)) {
            DialogUtils.showToast(getString(R.string.pwd_different) + "!");
            return false;
        }
        return true;
    }
}
