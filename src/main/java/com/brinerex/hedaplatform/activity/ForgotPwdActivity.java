/*
 * Lets a user reset a forgotten password by mobile number. One button checks the entered number,
 * requests a verification code for it and, on success, starts a 60-second countdown on that
 * button. A second button checks all four fields, posts the number, code and new password, and
 * closes the screen when the server answers code 0. Both click paths refresh the String fields
 * through getData, via the validation helpers, before any request is built. The countdown timer is
 * shared by the code-request callbacks and onDestroy.
 */
package com.brinerex.hedaplatform.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.app.lib.core.AsyncHttpRequest;
import com.android.app.lib.core.RequestCallback;
import com.android.app.lib.model.BaseModel;
import com.android.app.lib.util.DialogUtils;
import com.android.app.lib.util.ValidationUtils;
import com.android.app.lib.util.ViewUtils;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.constant.Url;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ForgotPwdActivity extends HedaActivity {
    private EditText edtMobile;
    private EditText edtCode;
    private EditText edtPwd;
    private EditText edtConfirmPwd;
    private Button btnGetCode;

    private String mobile;
    private String code;
    private String pwd;
    private String confirmPwd;

    /**
     * 60000 ms in 1000 ms steps gives about sixty ticks. The label uses integer division, so 59400
     * ms left shows 59.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the button on every tick keeps it locked for the whole countdown, so no
            // second code request can start until onFinish enables it again.
            btnGetCode.setEnabled(false);
            btnGetCode.setText("剩余(" + millisUntilFinished / 1000 + ")秒");
        }

        @Override
        public void onFinish() {
            btnGetCode.setEnabled(true);
            btnGetCode.setText("重新获取");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops any pending tick or finish callback from touching btnGetCode after
        // the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void initView() {
        edtMobile = ViewUtils.getView(R.id.edt_mobile);
        edtCode = ViewUtils.getView(R.id.edt_code);
        edtPwd = ViewUtils.getView(R.id.edt_new_pwd);
        edtConfirmPwd = ViewUtils.getView(R.id.edt_confirm_pwd);
        btnGetCode = ViewUtils.getView(R.id.btn_get_code);
    }

    @Override
    public void initData() {
        setToolBarTitle(getString(R.string.forget_psg));
    }

    @Override
    public void getData() {
        // The fields are re-read on every call, and isFinishPhone calls this method, so each
        // validation and request sees the current text.
        mobile = edtMobile.getText().toString();
        code = edtCode.getText().toString();
        pwd = edtPwd.getText().toString();
        confirmPwd = edtConfirmPwd.getText().toString();
    }

    @Override
    public void setData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_pwd;
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.btn_get_code:
                // isFinishPhone refreshes mobile through getData, so the map below gets the number
                // just checked.
                if (!isFinishPhone()) return;
                DialogUtils.showProgressDialog();
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                AsyncHttpRequest.<BaseModel<JSONObject>>postJson(getImplUrl(Url.CODE), map, new RequestCallback<BaseModel<JSONObject>>() {
                    @Override
                    public void onSuccess(BaseModel<JSONObject> response) {
                        DialogUtils.closeDialog();
                        DialogUtils.showToast(getString(R.string.send_code_success));
                        // The countdown starts only after a successful send, so a failed request
                        // leaves the button usable for a retry.
                        timer.start();
                    }

                    @Override
                    public void onFailure(int statusCode, IOException exception) {
                        showNetworkError();
                        // Cancelling also stops a countdown that may still be running from an
                        // earlier successful request.
                        timer.cancel();
                    }
                });
                break;
            case R.id.btn_confirm:
                // isAllFinish refreshes all four fields and rejects incomplete or mismatched input
                // before the progress dialog appears.
                if (!isAllFinish()) return;
                DialogUtils.showProgressDialog();
                Map<String, Object> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("code", code);
                params.put("pwd", pwd);
                // confirmPwd is only compared locally; the server receives mobile, code and pwd.
                AsyncHttpRequest.<BaseModel<JSONObject>>postJson(getImplUrl(Url.FORGOT_PWD), params, new RequestCallback<BaseModel<JSONObject>>() {
                    @Override
                    public void onSuccess(BaseModel<JSONObject> response) {
                        // Only code 0 counts as success. Any other code keeps the screen open and
                        // shows the response through showMessage.
                        if (response.getCode() == 0) {
                            DialogUtils.closeDialog();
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
                break;
            default:
                break;

        }
    }

    /**
     * The empty check comes first, so an empty field gets the enter-mobile toast rather than the
     * format toast. A non-empty number must also pass ValidationUtils.isMobile.
     */
    private boolean isFinishPhone() {
        getData();
        if (mobile.isEmpty()) {
            DialogUtils.showToast(getString(R.string.enter_mobile) + "!");
            return false;
        } else if (!ValidationUtils.isMobile(mobile)) {
            DialogUtils.showToast(getString(R.string.enter_right_mobile) + "!");
            return false;
        }
        return true;
    }

    /**
     * The checks run in order: phone, code, new password, confirmation, then equality. Only the
     * first failure shows a toast. For example, a valid number with an empty code and differing
     * passwords shows only the code toast.
     */
    private boolean isAllFinish() {
        if (!isFinishPhone()) return false;
        if (code.isEmpty()) {
            DialogUtils.showToast(getString(R.string.enter_code) + "!");
            return false;
        } else if (pwd.isEmpty()) {
            DialogUtils.showToast(getString(R.string.enter_new_msg) + "!");
            return false;
        } else if (confirmPwd.isEmpty()) {
            DialogUtils.showToast(getString(R.string.code_new_msg) + "!");
            return false;
        } else if (!pwd.equals(confirmPwd)){
            DialogUtils.showToast(getString(R.string.pwd_different) + "!");
            return false;
        }
        return true;
    }
}
