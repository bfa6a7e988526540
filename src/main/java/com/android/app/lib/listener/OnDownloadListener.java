package com.android.app.lib.listener;

import java.io.IOException;

/**
 * description ：下载事件
 */
public interface OnDownloadListener {
    /**
     * 下载开始
     */
    public void onStart();

    /**
     * 下载中
     */
    public void onLoading(long total, long current);

    /**
     * 下载错误
     *
     * @param state 错误码
     * @param e     异常
     */
    public void onError(int state, IOException e);

    /**
     * 下载结束
     */
    public void onEnd();
}
