package com.android.app.lib.listener;

/**
 * description ：单选事件
 */
public interface OnSingleChoiceListener {
    /**
     * 选择事件
     *
     * @param index 已选的下标
     * @param text  已选的内容
     */
    public void onSelection(int index, String text);
}
