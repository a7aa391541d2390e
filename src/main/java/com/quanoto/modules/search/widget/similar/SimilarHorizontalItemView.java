/*
 * Renders one similar-goods tile: setData sizes the image and price label, loads the picture and
 * installs a click handler, and goodsClick builds a product-page route from the goods plus the
 * tile's position. The position is held in mPosition, written by setPosition or setMPosition and
 * read only when a click happens, so it may be set before or after setData. A null goods still
 * produces a tile and a route, with null values for every goods-derived extra.
 */
package com.quanoto.modules.search.widget.similar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

public final class SimilarHorizontalItemView extends FrameLayout {
    /**
     * Zero-based slot within the parent grid; the tracking extra reports it one-based.
     */
    private int mPosition;

    static {
        ReportUtil.addClassCallTime(1545382280);
    }

    public SimilarHorizontalItemView(Context context) {
        // Mask 6 has both default bits set, so this resolves to a null attribute set and style 0.
        this(context, null, 0, 6, null);
    }

    public SimilarHorizontalItemView(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults only the style attribute, keeping the given attribute set.
        this(context, attributeSet, 0, 4, null);
    }

    public SimilarHorizontalItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflates the tile layout directly into this frame, so the views later found by id are
        // its children.
        View.inflate(context, 2131494718, this);
        setBackgroundResource(2131231358);
    }

    public final int getMPosition() {
        return this.mPosition;
    }

    public final void goodsClick(ListSingleGoods listSingleGoods) {
        RouterBuilder builder = Router.from(getContext()).buildPage("productPage");
        builder.putExtra("goods_id", listSingleGoods != null ? Long.valueOf(listSingleGoods.getGoodsId()) : null);
        builder.putExtra("goods_detail_preload_goods_type", listSingleGoods != null ? Integer.valueOf(listSingleGoods.getSpecialGoodsType()) : null);
        builder.putExtra("refer", "");
        builder.putExtra("goods_detail_preload", Boolean.TRUE);
        builder.putExtra("goods_price", listSingleGoods != null ? Float.valueOf(listSingleGoods.getCurrentPrice()) : null);
        builder.putExtra("goods_detail_preload_pic_url", listSingleGoods != null ? listSingleGoods.getImgUrl() : null);
        builder.putExtra("goods_detail_preload_title", listSingleGoods != null ? listSingleGoods.getTitle() : null);
        builder.putExtra("goods_width", Integer.valueOf(DensityUtils.dpToPx(130)));
        builder.putExtra("goods_height", Integer.valueOf(DensityUtils.dpToPx(130)));
        // Position is shifted by one: the first tile, mPosition 0, is reported as "1". The next id
        // and scm come from the goods and are null when it is absent.
        builder.putExtra("com_quanoto_modules_track_skip_action",
                new SkipAction().startBuild().buildPosition(String.valueOf(this.mPosition + 1))
                .buildNextId(listSingleGoods != null ? String.valueOf(listSingleGoods.getGoodsId()) : null)
                .buildZone("发现相似").buildScm(listSingleGoods != null ? listSingleGoods.scmInfo : null).commit());
        builder.start();
    }

    /**
     * Width and height are the pixel size the parent wants; the image gets both, the price label
     * only the width, and the same pair is passed to the image loader.
     */
    public final void setData(ListSingleGoods listSingleGoods, int width, int height) {
        QuanotoImageView quanotoImageView = (QuanotoImageView) findViewById(2131299107);
        quanotoImageView.getLayoutParams().width = width;
        QuanotoImageView quanotoImageView2 = (QuanotoImageView) findViewById(2131299107);
        quanotoImageView2.getLayoutParams().height = height;
        ShapeTextView shapeTextView = (ShapeTextView) findViewById(2131302439);
        shapeTextView.getLayoutParams().width = width;
        ImageLoadRequest imageLoadRequest = new ImageLoadRequest((QuanotoImageView) findViewById(2131299107), listSingleGoods != null ? listSingleGoods.getImgUrl() : null);
        imageLoadRequest.setCornerRadius(DensityUtils.dpToPx(3));
        imageLoadRequest.setPlaceholder(2131232618);
        ImageLoader.load(imageLoadRequest, width, height);
        ShapeTextView shapeTextView2 = (ShapeTextView) findViewById(2131302439);
        // Uses the goods' string price when non-empty and otherwise formats its current price,
        // both through the same format resource; for a null goods the format argument is null.
        shapeTextView2.setText(TextUtils.isEmpty(listSingleGoods != null ? listSingleGoods.getStringPrice() : null) ? getContext().getString(2131821643, listSingleGoods != null ? StringUtils.formatFloat(listSingleGoods.getCurrentPrice()) : null) : getContext().getString(2131821643, listSingleGoods != null ? listSingleGoods.getStringPrice() : null));
        // Each call replaces the previous listener, so a reused tile navigates to the goods from
        // its latest setData.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SimilarHorizontalItemView.this.goodsClick(listSingleGoods);
            }
        });
    }

    public final void setMPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Writes the same field as setMPosition.
     */
    public final void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    // Default-arguments constructor: bit 2 of mask defaults the attribute set, bit 4 the style attribute.
    public SimilarHorizontalItemView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
