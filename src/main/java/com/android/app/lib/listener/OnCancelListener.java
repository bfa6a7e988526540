package com.android.app.lib.listener;

/**
 * description ：取消事件
 */
public interface OnCancelListener {
    /**
     * 取消事件
     */
    public abstract void onCancel();
}
