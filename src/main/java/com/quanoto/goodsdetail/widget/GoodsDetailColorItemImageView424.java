/*
 * Square 38 dp image for one colour option on the goods detail page. setData loads the option's
 * breviary image sized 38 by 38, and setStatus swaps the background drawable between a selected
 * and an unselected look; the 1 dp padding leaves that background visible as a frame around the
 * image.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.GoodsColorSelection;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageOptions2;

/**
 * 商品详情颜色选择的ImageView
 */
public class GoodsDetailColorItemImageView424 extends QuanotoImageView {
    private GoodsColorSelection.GoodsColorImages mColorData;
    public Paint paintSoldOut;

    static {
        ReportUtil.addClassCallTime(-1627434983);
    }

    public GoodsDetailColorItemImageView424(Context context) {
        this(context, null);
    }

    public GoodsDetailColorItemImageView424(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public GoodsDetailColorItemImageView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintSoldOut = new Paint();
        initView();
    }

    public void initView() {
        // Fixed 38 dp square, with LinearLayout params for its parent row.
        setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(38), DensityUtils.dpToPx(38)));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setData(GoodsColorSelection.GoodsColorImages colorGoods) {
        // Padding is reapplied on every call, including when the data is null.
        setPadding(DensityUtils.dpToPx(1), DensityUtils.dpToPx(1), DensityUtils.dpToPx(1), DensityUtils.dpToPx(1));
        this.mColorData = colorGoods;
        // Null data only clears mColorData; no image request is made.
        if (colorGoods != null) {
            // No default image; Fresco keeps decoded images in its memory cache.
            ImageOptions2 request = new ImageOptions2(this, colorGoods.breviary);
            ImageLoaderManager.displayImageSized(request, 38, 38);
        }
    }

    /**
     * Takes the Status enum of GoodsDetailColorItemView424, not the nested Status declared below;
     * values other than SELECTED and UNSELECTED leave the background unchanged.
     */
    public void setStatus(GoodsDetailColorItemView424.Status status) {
        switch (status) {
            case SELECTED:
                setBackgroundResource(R.drawable.goodsdetail_color_item_image424_selected);
                break;
            case UNSELECTED:
                setBackgroundResource(R.drawable.goodsdetail_color_item_image424_unselected);
                break;
            default:
                break;
        }
    }

    public enum Status {
        SELECTED,
        UNSELECTED
    }

}
