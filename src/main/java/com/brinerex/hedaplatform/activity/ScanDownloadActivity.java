/*
 * Shows the user's QR code image. On creation it posts the stored token to the QR code endpoint.
 * When the server answers with code 0, it loads the returned image into the ImageView with loading
 * and failure placeholders. Other codes show the server's message, and request failures show the
 * network error toast.
 */
package com.brinerex.hedaplatform.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.android.app.lib.core.AsyncHttpRequest;
import com.android.app.lib.core.RequestCallback;
import com.android.app.lib.model.BaseModel;
import com.android.app.lib.util.DialogUtils;
import com.android.app.lib.util.ImageUtils;
import com.android.app.lib.util.SharedLocalData;
import com.android.app.lib.util.ViewUtils;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.constant.PreferenceKey;
import com.brinerex.hedaplatform.constant.Url;
import com.brinerex.hedaplatform.model.ImageInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载二维码
 */
public class ScanDownloadActivity extends HedaActivity {
    private ImageView ivQrcode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_download;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // Fetching starts directly from onCreate, after initView, because the callback writes into
        // ivQrcode.
        getData();
    }

    @Override
    public void initView() {
        ivQrcode = ViewUtils.getView(R.id.iv_qrcode);
    }

    @Override
    public void initData() {
        setToolBarTitle(getString(R.string.download_qrcode));
    }

    @Override
    public void getData() {
        DialogUtils.showProgressDialog();
        Map<String, Object> params = new HashMap<>(16);
        // The token is read from shared preferences each time the request is made.
        params.put("token", new SharedLocalData().getString(PreferenceKey.TOKEN));
        AsyncHttpRequest.postJson(getImplUrl(Url.GETQRCODE), params, new RequestCallback<BaseModel<ImageInfo>>() {
            @Override
            public void onSuccess(BaseModel<ImageInfo> response) {
                if (response.getCode() == 0) {
                    DialogUtils.closeDialog();
                    // The returned url passes through getImplUrl, like the request address does,
                    // before loading.
                    ImageUtils.display(ivQrcode, getImplUrl(response.getResponse().getUrl()), R.mipmap.loading, R.mipmap.loadfailed);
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

    @Override
    public void setData() {

    }
}
