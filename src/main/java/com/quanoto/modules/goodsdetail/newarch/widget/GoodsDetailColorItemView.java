/*
 * Shows one colour option's thumbnail as a fixed 45dp square with 5dp side margins and 1dp
 * padding, and keeps the colour data and its list position so a click handler can read them back
 * through the getters; setStatus swaps the background to mark the option as selected or not.
 */
package com.quanoto.modules.goodsdetail.newarch.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.goodsdetail.model.GoodsColorSelection;
import com.quanoto.modules.image.ImageLoader;

public class GoodsDetailColorItemView extends QuanotoImageView {
    private GoodsColorSelection.GoodsColorImages mColorData;
    private int mPosition;

    public GoodsDetailColorItemView(Context context, GoodsColorSelection.GoodsColorImages data, int position) {
        super(context);
        // These are LinearLayout params, so the size and margins only take effect when the parent
        // is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(45.0F), DensityUtils.dpToPx(45.0F));
        params.setMargins(DensityUtils.dpToPx(5.0F), 0, DensityUtils.dpToPx(5.0F), 0);
        setLayoutParams(params);
        // The 1dp padding leaves a thin ring around the image where the background chosen by
        // setStatus shows through.
        setPadding(DensityUtils.dpToPx(1.0F), DensityUtils.dpToPx(1.0F), DensityUtils.dpToPx(1.0F), DensityUtils.dpToPx(1.0F));
        mColorData = data;
        mPosition = position;

        // With null data the view is still sized, but no image request is made and getColorData
        // returns null.
        if (data != null) {
            ImageRequest loadParams = new ImageRequest();
            loadParams.view = this;
            loadParams.mImgUrl = data.getBreviary();
            loadParams.placeholder(0);
            loadParams.strictSize = false;
            ImageLoader.loadImage(loadParams.resize(45, 45));
        }
    }

    public GoodsColorSelection.GoodsColorImages getColorData() {
        return mColorData;
    }

    public int getPosition() {
        return mPosition;
    }

    public enum Status {
        SELECTED,
        UNSELECTED
    }

    public void setStatus(Status status) {
        // Switching on a null status throws a NullPointerException, so callers must pass one of
        // the two values.
        switch (status) {
            case SELECTED:
                setBackgroundResource(R.drawable.a01);
                break;
            case UNSELECTED:
                setBackgroundResource(R.drawable.a03);
                break;
        }
    }
}
