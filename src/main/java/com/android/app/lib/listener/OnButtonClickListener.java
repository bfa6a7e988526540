package com.android.app.lib.listener;

/**
 * description ：按钮事件
 */
public interface OnButtonClickListener {
    /**
     * 按钮事件
     *
     * @param position
     *            下标
     */
    public void onClick(int position);
}
