package com.android.app.lib.listener;

/**
 * description ：多选事件
 */
public interface OnMultiChoiceListener {
    /**
     * 选择事件
     *
     * @param indexes 已选的下标
     * @param texts   已选的内容
     */
    public void onSelection(Integer[] indexes, CharSequence[] texts);
}
