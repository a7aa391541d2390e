/*
 * Binds InboxLayoutBase to ScrollView as its content type; every constructor chains to the
 * three-argument one, which only passes its arguments to the base class.
 */
package com.quanoto.framework.ui.indexlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class InboxLayoutScrollView extends InboxLayoutBase<ScrollView> {

    public InboxLayoutScrollView(Context context) {
        this(context, null);
    }

    public InboxLayoutScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InboxLayoutScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
