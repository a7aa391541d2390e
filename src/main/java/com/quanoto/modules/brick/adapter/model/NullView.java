/*
 * A bare View subclass with no added behaviour; DefaultViewHolderRegistry treats it as "no custom
 * view" and inflates the registered layout instead.
 */
package com.quanoto.modules.brick.adapter.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NullView extends View {
    public NullView(Context context) {
        super(context);
    }

    public NullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
