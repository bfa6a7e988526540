/*
 * Receives either the body parsed into T, or a failure with its status.
 */
package com.android.app.lib.core;

import java.io.IOException;

/**
 * description ：请求回调，T 为响应体解析成的类型
 */
public interface RequestCallback<T> {
    void onSuccess(T response);

    void onFailure(int statusCode, IOException exception);
}
