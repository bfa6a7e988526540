/*
 * Draws a separate header view over the top of the list for the group that owns the first visible
 * row. The header is measured with the list and positioned by configureHeaderView after each
 * layout and scroll. It is painted after the rows in dispatchDraw, so it sits on top of them. The
 * adapter must also implement HeaderAdapter: it picks the header state for each row, fills the
 * header with the group's content, and records expand and collapse.
 */
package com.android.app.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the group at the top pinned while its rows
 * scroll under it; the next group's row pushes it up.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {

    public interface HeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    private View headerView;
    private boolean headerVisible;
    private HeaderAdapter adapter;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        setOnGroupExpandListener(this);
        // The list registers itself as its own scroll, expand and collapse listener. Setting any
        // of these from outside replaces it and stops the matching header updates.
        setOnGroupCollapseListener(this);
    }

    public void setHeaderView(View view) {
        headerView = view;
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter passed in must implement HeaderAdapter, otherwise this cast throws
        // ClassCastException.
        this.adapter = (HeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured here so that getMeasuredHeight and getMeasuredWidth are valid when
            // configureHeaderView lays the header out.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        configureHeaderView(getFirstVisiblePosition());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * Shows the header of the group that owns the row at the given flat position.
     */
    public void configureHeaderView(int position) {
        // Cleared first, so every early return below leaves the header undrawn.
        headerVisible = false;
        if (headerView == null || adapter == null || getExpandableListAdapter().getGroupCount() == 0) {
            return;
        }
        long packed = getExpandableListPosition(position);
        int group = getPackedPositionGroup(packed);
        // child is -1 when the row at position is the group's own row rather than one of its
        // children.
        int child = getPackedPositionChild(packed);
        int state = adapter.getHeaderState(group, child);
        if (state == HeaderAdapter.PINNED_HEADER_GONE) {
            return;
        }
        int height = headerView.getMeasuredHeight();
        int y = 0;
        View first = getChildAt(0);
        // Example: with a header height of 60 and the first row's bottom at 40 in the PUSHED_UP
        // state, y = -20. The header then spans -20 to 40, so its bottom meets the row's bottom.
        // Once that bottom is at 60 or more, y stays 0.
        if (state == HeaderAdapter.PINNED_HEADER_PUSHED_UP && first != null && first.getBottom() < height) {
            y = first.getBottom() - height;
        }
        adapter.configureHeader(headerView, group, child, 255);
        headerView.layout(0, y, headerView.getMeasuredWidth(), height + y);
        headerVisible = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Status 1 marks the group expanded and 0 marks it collapsed.
        if (adapter != null) adapter.setGroupClickStatus(groupPosition, 1);
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (adapter != null) adapter.setGroupClickStatus(groupPosition, 0);
    }
}
