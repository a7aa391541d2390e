/*
 * A RelativeLayout that inflates a goods picture layout with four overlays on top of it: a
 * sold-out mark, a top-left badge, a SKU color marker and a benefit text. bindGoods hides every
 * overlay, loads the picture at the requested size and resizes this view to match.
 * bindGoodsWithColorCard runs bindGoods first and may then reveal the color marker.
 * setUpLeftImageSize sizes the badge on its own as a square derived from a width. The badge,
 * sold-out and benefit views are public so callers can show them after binding.
 */
package com.quanoto.spring.ui.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import app.util.DensityUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

/**
 * The type Goods image label view.
 */
public class GoodsImageLabelView extends RelativeLayout {


    /**
     * The enum Label type.
     */
    public enum LabelType {
        /**
         * Image label type.
         */
        IMAGE, IMAGE_SKU, IMAGE_SKU_BENEFIT, IMAGE_SKU_UPLEFT, IMAGE_ALL
    }

    /**
     * The enum Up left type.
     */
    public enum UpLeftType {
        /**
         * Three divide ten up left type.
         */
        THREE_DIVIDE_TEN, ONE_DIVIDE_FOUR, ONE_DIVIDE_THREE
    }


    public enum GoodsType {
        /**
         * 一排一个
         */
        ONE_ROW_ONE,
        /**
         * 一排两个
         */
        ONE_ROW_TWO,
        /**
         * 一排三个
         */
        ONE_ROW_THREE,
        /**
         * 一排八个
         */
        ONE_ROW_EIGHT;
    }

    /**
     * The Image view.
     */
    public QuanotoImageView upLeftImage;
    /**
     * The Image view.
     */
    public ImageView soldOutView;
    /**
     * The Text view.
     */
    public TextView benefitPointView;
    /**
     * The Image view.
     */
    private QuanotoImageView goodsImage;
    /**
     * The Image view.
     */
    private ImageView skuColorView;

    public GoodsImageLabelView(Context context) {
        super(context);
        initViews(context);
    }

    public GoodsImageLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GoodsImageLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * All three constructors call this, so the five child fields are set whichever inflation path
     * created the view.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.goods_image_label_layout, this);
        goodsImage = (QuanotoImageView) findViewById(R.id.base_goods_img);
        soldOutView = (ImageView) findViewById(R.id.base_goods_sold_out);
        upLeftImage = (QuanotoImageView) findViewById(R.id.base_goods_up_left);
        skuColorView = (ImageView) findViewById(R.id.base_goods_sku_color);
        benefitPointView = (TextView) findViewById(R.id.base_goods_benefit_point);
    }


    /**
     * Every overlay is hidden first so that a view reused for another goods item carries no
     * overlays from the previous one; callers re-enable what applies after this call.
     */
    public final void bindGoods(final ListSingleGoods goods, int width, int height) {
        soldOutView.setVisibility(GONE);
        benefitPointView.setVisibility(GONE);
        upLeftImage.setVisibility(GONE);
        skuColorView.setVisibility(GONE);
        ImageLoader.load(new ImageRequest(goodsImage, goods.getImgUrl()), width, height);
        // Layout params are null until the view has been given some by a parent or caller; in that
        // case only the image load uses the size and this view keeps its own size.
        if (getLayoutParams() != null) {
            getLayoutParams().width = width;
            getLayoutParams().height = height;
        }
    }

    /**
     * The badge is a square whose side comes from width, for example width 400 gives max(120,
     * dp2px(35)) for THREE_DIVIDE_TEN, 100 for ONE_DIVIDE_FOUR and 133 for ONE_DIVIDE_THREE,
     * because integer division truncates.
     */
    public final void setUpLeftImageSize(UpLeftType type, int width) {
        int dimension = 0;
        switch (type) {
            case THREE_DIVIDE_TEN:
                dimension = Math.max(width * 3 / 10, DensityUtils.dp2px(35));
                break;
            case ONE_DIVIDE_FOUR:
                dimension = width / 4;
                break;
            case ONE_DIVIDE_THREE:
                dimension = width / 3;
                break;
        }
        // Fresh RelativeLayout params carry no rules or margins, so any placement the inflated
        // layout gave the badge is replaced and it sits at the parent's top-left.
        upLeftImage.setLayoutParams(new RelativeLayout.LayoutParams(dimension, dimension));
    }

    public final void bindGoodsWithColorCard(ListSingleGoods goods, int width, int height) {
        bindGoods(goods, width, height);
        // Only the value 1 shows the marker; any other value leaves it hidden as bindGoods set it.
        if (goods.getShowColorCard() == 1) {
            skuColorView.setVisibility(VISIBLE);
        }
    }
}
