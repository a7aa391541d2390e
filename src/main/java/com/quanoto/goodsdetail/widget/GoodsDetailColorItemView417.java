/*
 * A 38dp variant of the circular colour swatch. It loads the colour's thumbnail as a circle and
 * uses the 417 circle drawables for its selected and unselected backgrounds.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

import app.util.DensityUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsColorSelection;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

public class GoodsDetailColorItemView417 extends QuanotoImageView {

    private GoodsColorSelection.GoodsColorImages mColorData;
    private int mPosition;
    Paint paintSoldOut = new Paint();

    /**
     * Drawing only delegates to the image view, so the swatch shows the thumbnail over its status
     * background.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public GoodsDetailColorItemView417(Context context, GoodsColorSelection.GoodsColorImages colorData, int position) {
        super(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(38), DensityUtils.dp2px(38));
        params.setMargins(DensityUtils.dp2px(5)
                , 0, DensityUtils.dp2px(5), 0);
        setLayoutParams(params);
        // One dp of padding on each side leaves the background circle visible as a ring around the
        // 36dp image area.
        setPadding(DensityUtils.dp2px(1), DensityUtils.dp2px(1), DensityUtils.dp2px(1), DensityUtils.dp2px(1));
        mColorData = colorData;
        mPosition = position;
        // Null colour data skips the image load; the view still takes its 38dp slot, and
        // getColorData returns null.
        if (mColorData != null) {
            ImageLoader.bindImage(new ImageRequestBuilder()
                    .setImageView(this)
                    .setImageUrl(colorData.getBreviary())
                    .setDefaultImage(0)
                    .setCircle(true)
                    .setWidthHeight(38, 38));
        }
    }

    /**
     * A null status throws NullPointerException from the enum switch.
     */
    public void setStatus(Status status) {
        switch (status) {
            case SELECTED:
                setBackgroundResource(GoodsDetailResources.DrawableRes.shape_circle_gray_bg417);
                break;
            case UNSELECTED:
                setBackgroundResource(GoodsDetailResources.DrawableRes.shape_circle_transparent_bg417);
                break;
        }
    }

    public GoodsColorSelection.GoodsColorImages getColorData() {
        return mColorData;
    }

    /**
     * Returns the index given at construction, which lets callers map a tapped swatch back to its
     * colour.
     */
    public int getPosition() {
        return mPosition;
    }

    public enum Status {
        SELECTED,
        UNSELECTED
    }
}
