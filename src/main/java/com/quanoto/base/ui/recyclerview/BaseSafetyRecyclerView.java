/*
 * Extends RecyclerView so that exceptions thrown during window detachment or layout are sent to
 * ErrorReporter instead of propagating. Detach failures are always swallowed once reported, while
 * layout failures are rethrown when the app config runs in debug mode.
 */
package com.quanoto.base.ui.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import config.AppConfig2;
import app.log2.ErrorReporter;

/**
 * RecyclerView that reports exceptions thrown while detaching or laying out instead of crashing.
 */
public class BaseSafetyRecyclerView extends RecyclerView {

    public BaseSafetyRecyclerView(Context context) {
        super(context);
    }

    public BaseSafetyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSafetyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            // The report step is itself guarded, so a failure while building or uploading the
            // report can never escape onDetachedFromWindow.
            try {
                // 附上第一个子 View 的信息，便于定位问题
                View view = getChildAt(0);
                if (view != null) {
                    // The first child's description is appended to the message and the original
                    // stack trace is copied over, so the report still points at the real failure
                    // site.
                    RuntimeException runtimeException = new RuntimeException(e.getMessage() + view.toString());
                    runtimeException.setStackTrace(e.getStackTrace());
                    e = runtimeException;
                }
                ErrorReporter.upload(e);
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Throwable e) {
            if (AppConfig2.getInstance().debug) {
                throw e;
            }

            ErrorReporter.upload(e);
        }
    }
}
