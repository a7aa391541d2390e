/*
 * A RelativeLayout that inflates a list image layout into itself and sets the same two optional
 * attribute resource IDs as placeholder and error images on its TUrlImageView. It does no custom
 * drawing. Every constructor ends in the three-argument one.
 */
package com.taobao.uikit.extend.component.unify;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TBListItemLayout extends RelativeLayout {

    public TBListItemLayout(Context context) {
        this(context, null);
    }

    public TBListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBListItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int placeHoldResId = 0;
        int errorResId = 0;
        TypedArray tArray = null;
        // 0 stays the marker for unset, so the setters below are skipped when no attributes are
        // given.
        if (attrs != null) {
            tArray = context.obtainStyledAttributes(attrs, new int[] {R.attr.ajy, R.attr.alm}, defStyleAttr, 0);
        }
        if (tArray != null) {
            placeHoldResId = tArray.getResourceId(1, 0);
            errorResId = tArray.getResourceId(0, 0);
            tArray.recycle();
        }
        // Because inflate attaches the layout to this and returns this, findViewById searches the
        // freshly added children.
        View v = inflate(context, R.layout.item_list_image, this);
        TUrlImageView iv = (TUrlImageView) v.findViewById(R.id.item_image_view);
        if (placeHoldResId != 0) {
            iv.setPlaceHoldImageResId(placeHoldResId);
        }
        if (errorResId != 0) {
            iv.setErrorImageResId(errorResId);
        }
    }
}
