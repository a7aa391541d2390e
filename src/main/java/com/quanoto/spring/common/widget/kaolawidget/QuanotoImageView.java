package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Context;
import android.util.AttributeSet;


/**
 * Adds no behavior. It gives layouts and image loader calls a single image view type: the image
 * requests' view (modules.brick.image.QuanotoImageView).
 */
public class QuanotoImageView extends com.quanoto.modules.brick.image.QuanotoImageView {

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
