/*
 * Hosts a ListView child and reports, through isReadyForDragEnd, whether it is scrolled to its
 * end; a missing or empty adapter counts as already at the end.
 */
package com.quanoto.base.ui.indexlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class InboxLayoutListView extends InboxLayoutBase<ListView> {

    private ListView dragableView;

    static {
        ReportUtil.addClassCallTime(-548957721);
    }

    public InboxLayoutListView(Context context) {
        this(context, null);
    }

    public InboxLayoutListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InboxLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list is created and added here, and the other two constructors chain into this one,
        // so every instance has it before setAdapter can be called.
        dragableView = new ListView(context);
        addView(dragableView);
    }

    public void setAdapter(ListAdapter adapter) {
        dragableView.setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForDragEnd() {
        boolean ready = false;

        Adapter adapter = dragableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            ready = true;
        } else {
            int lastIndex = dragableView.getCount() - 1;
            int lastVisiblePositin = dragableView.getLastVisiblePosition();

            // Only goes on when the last or second-to-last item is visible; with 10 items
            // lastIndex is 9, so a last visible position of 8 passes.
            if (lastVisiblePositin >= lastIndex - 1) {
                // getChildAt counts only visible children, so the position is offset by the first
                // visible one: first 5 and last 9 gives child 4.
                final int childIndex = lastVisiblePositin - dragableView.getFirstVisiblePosition();
                final View lastVisibleChild = dragableView.getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    ready = lastVisibleChild.getBottom() <= dragableView.getBottom();
                }
            }
        }

        return ready;
    }


}
