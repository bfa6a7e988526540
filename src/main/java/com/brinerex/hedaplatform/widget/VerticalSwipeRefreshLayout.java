/*
 * Provides a pull-to-refresh layout that stops intercepting a gesture once it has moved far enough
 * sideways, so that horizontally scrolling children get it. The down position is recorded first
 * and later move events are measured against it.
 */
package com.brinerex.hedaplatform.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private float preX;
    private int scaleTouchSlop;

    public VerticalSwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        scaleTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                preX = ev.getX();
                break;

            // The threshold is the system touch slop plus 60 pixels; with a slop of 24, more than
            // 84 px of horizontal travel is needed. Vertical travel is not checked here.
            case MotionEvent.ACTION_MOVE:
                // 水平滑动距离较大时不拦截，交给子控件处理
                if (Math.abs(ev.getX() - preX) > scaleTouchSlop + 60) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
