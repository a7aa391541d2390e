package com.quanoto.framework.ui.kaolawidget;

import android.content.Context;
import android.util.AttributeSet;


/**
 * Fresco SimpleDraweeView subclass inflated as the image view by these widgets; it is the image
 * requests' view type (modules.brick.image.QuanotoImageView), so requests take it as it is.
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
