package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Adds no behavior. It gives layouts and image loader calls a single image view type.
 */
public class QuanotoImageView extends SimpleDraweeView {

    public QuanotoImageView(Context context) {
        super(context);
    }

    public QuanotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuanotoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
