/*
 * Placeholder for an empty message list. Each constructor inflates its layout into this vertically
 * centered LinearLayout, and once setListView is called, touches are handed to that ListView, so
 * gestures that start on the placeholder are handled by the list.
 */
package com.quanoto.modules.netlive.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanoto.R;

public class EmptyMessageView extends LinearLayout {
    private ListView mListView;

    public EmptyMessageView(Context context) {
        super(context);

        initView(context);
    }

    public EmptyMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public EmptyMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * LinearLayout has this four-argument constructor only from API 21, so it is usable only on
     * Lollipop and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmptyMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.aeq, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setListView(ListView listView) {
        this.mListView = listView;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The event is passed unchanged, so its coordinates stay in this view's frame, and the
        // list's return value replaces this view's own handling.
        return mListView != null ? mListView.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
