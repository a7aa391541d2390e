/*
 * Variant of the single-image widget with its own layout, view ids and label stub. It draws the
 * label with all four radius entries rounded, and under the title it shows either the tag label or
 * the benefit line, never both.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewUtils3;
import com.quanoto.modules.brick.image.QuanotoImageView;

public class WellChosenSingleImageNewWidget extends WellChosenSingleImageWidget {

    public WellChosenSingleImageNewWidget(Context context) {
        super(context);
    }

    public WellChosenSingleImageNewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WellChosenSingleImageNewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLabelStubResId() {
        return R.id.e79;
    }

    @Override
    protected void bindView() {
        mTitle = (TextView) findViewById(R.id.e77);
        mDescription = (TextView) findViewById(R.id.e78);
        mImage = (QuanotoImageView) findViewById(R.id.e7_);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.anu;
    }

    /**
     * Same colour fallback as the parent, but all four radius entries are set.
     */
    @Override
    protected void setLabelBackground() {
        int bgColor = ColorUtils.getColorOrDefault(mImageModel.getTagBackGroundColor(), R.color.dn);
        float radius = DensityUtils.dpToPx(20);
        float[] radiusArray = new float[]{radius, radius, radius, radius};
        Drawable drawable = ViewUtils3.createRoundedBackground(bgColor, 0, bgColor, radiusArray);
        mLabelTxt.setBackground(drawable);
    }

    /**
     * INVISIBLE keeps the label's space, unlike the parent's GONE; this runs only through the
     * parent's showLabelTxt when the tag text is empty.
     */
    @Override
    protected void hideLabelTxt() {
        if (mLabelTxt != null && View.INVISIBLE != mLabelTxt.getVisibility()) {
            mLabelTxt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the parent's sequence with no separate label step, since showSubTitle decides
     * between the label and the description.
     */
    @Override
    protected void updateView() {
        showTitle();
        showImage();
        showSubTitle();
    }

    protected void showSubTitle() {
        if (TextUtils.isEmpty(mImageModel.getTagText())) {
            // showDescription makes the description visible again, which matters after an earlier
            // bind with a tag hid it.
            showDescription();
            if (mLabelTxt != null) {
                // Hidden with GONE directly rather than through hideLabelTxt, so no space is kept
                // when the description takes over.
                mLabelTxt.setVisibility(View.GONE);
            }
        } else {
            showLabelTxt();
            if (mDescription != null) {
                mDescription.setVisibility(View.GONE);
            }
        }
    }
}
