/*
 * Base for view layers that keep a context and a root view. findViewById searches only inside that
 * root, not the whole window.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class BasicViewLayer {
    private Context mContext;
    private View mContentView;

    public BasicViewLayer(Context context, View contentView) {
        this.mContext = context;
        this.mContentView = contentView;
    }

    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * The cast throws ClassCastException if the stored context is not an Activity, such as an
     * application context.
     */
    public Activity getActivity() {
        return (Activity) mContext;
    }

    public View getContentView() {
        return mContentView;
    }

    public Context getContext() {
        return mContext;
    }
}
