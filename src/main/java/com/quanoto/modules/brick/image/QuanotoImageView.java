/*
 * A SimpleDraweeView with the three standard view constructors and nothing added. The AttributeSet
 * constructors let it be inflated from layout XML, and it is the view type every image request
 * targets.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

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
