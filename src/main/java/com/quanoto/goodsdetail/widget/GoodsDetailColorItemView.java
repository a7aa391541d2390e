/*
 * A circular 45dp colour swatch that shows a colour's thumbnail and remembers its data and list
 * position. setStatus swaps the background between two circle drawables to mark selection.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsColorSelection;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

public class GoodsDetailColorItemView extends QuanotoImageView {

    private GoodsColorSelection.GoodsColorImages mColorData;
    private int mPosition;

    public GoodsDetailColorItemView(Context context, GoodsColorSelection.GoodsColorImages colorData, int position) {
        super(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(45), DensityUtils.dp2px(45));
        params.setMargins(DensityUtils.dp2px(5)
                , 0, DensityUtils.dp2px(5), 0);
        setLayoutParams(params);
        // The 1dp padding keeps the image inside the background, so the selected circle shows as a
        // thin ring around the thumbnail.
        setPadding(DensityUtils.dp2px(1), DensityUtils.dp2px(1), DensityUtils.dp2px(1), DensityUtils.dp2px(1));
        mColorData = colorData;
        mPosition = position;
        // With null colour data nothing is loaded and the view stays empty; getColorData then
        // returns null.
        if (mColorData != null) {
            ImageLoader.bindImage(new ImageRequestBuilder()
                    .setImageView(this)
                    .setImageUrl(colorData.getBreviary())
                    .setDefaultImage(0)
                    .setCircle(true)
                    .setWidthHeight(45, 45));
        }
    }

    /**
     * Switching on a null status throws NullPointerException. Either enum value sets exactly one
     * of the two backgrounds.
     */
    public void setStatus(Status status) {
        switch (status) {
            case SELECTED:
                setBackgroundResource(GoodsDetailResources.DrawableRes.shape_circle_gray_bg);
                break;
            case UNSELECTED:
                setBackgroundResource(GoodsDetailResources.DrawableRes.shape_circle_transparent_bg);
                break;
        }
    }

    public GoodsColorSelection.GoodsColorImages getColorData() {
        return mColorData;
    }

    /**
     * The position is fixed at construction, so callers read it back to map a tapped swatch to its
     * index.
     */
    public int getPosition() {
        return mPosition;
    }

    public enum Status {
        SELECTED,
        UNSELECTED
    }
}
