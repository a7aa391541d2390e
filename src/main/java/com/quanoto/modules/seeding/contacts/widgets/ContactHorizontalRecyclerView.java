/*
 * A RecyclerView subclass that always lays its items out in one horizontal, non-reversed row and
 * passes each event reaching onInterceptTouchEvent to an InterceptTouchHelper before the usual
 * intercept decision. Every constructor ends in init, so the layout manager and the helper exist
 * before the first touch arrives.
 */
package com.quanoto.modules.seeding.contacts.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;

import app.ui.touch.InterceptTouchHelper;

public class ContactHorizontalRecyclerView extends BaseSafetyRecyclerView {
    private InterceptTouchHelper mMotionEventConflict;

    public ContactHorizontalRecyclerView(Context context) {
        super(context);
        init();
    }

    public ContactHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManagerWrapper(getContext(), RecyclerView.HORIZONTAL, false));
        mMotionEventConflict = new InterceptTouchHelper();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The helper runs first, but whether this view intercepts is decided by the superclass
        // alone, since the helper's result is not used.
        mMotionEventConflict.handleTouch(this, e);
        return super.onInterceptTouchEvent(e);
    }

}
