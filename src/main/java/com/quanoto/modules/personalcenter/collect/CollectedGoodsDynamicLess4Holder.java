/*
 * Shows one collected goods item with image, promotion label, title and price, and reports an
 * exposure each time it is bound. bindVM stores the position and model that the click listener
 * reads later. A tap opens productPage with a tracking action and preload extras, using this
 * class's SIZE for the width and height. The flow matches CollectedGoodsDynamicGreater4Holder,
 * with a different layout and more bound fields.
 */
package com.quanoto.modules.personalcenter.collect;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.goods.goodsview.GoodsPriceNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import g.k.h.i.DisplayUtil;
import g.k.h.i.DrawableUtil;
import g.k.l.c.c.RouterBuilder;
import g.k.l.c.c.RouterFactory;
import g.k.x.i0.ImageLoader;
import g.k.x.i1.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import g.k.x.m.l.ImageRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * modelType 10000 separates this holder from CollectedGoodsDynamicGreater4Holder (20000), which
 * binds the same model class.
 */
@ItemBinding(model = CollectedGoodsModel.class, modelType = 10000)
public final class CollectedGoodsDynamicLess4Holder extends BaseViewHolder<CollectedGoodsModel> {
    public static final Companion Companion;
    public static final int SIZE;
    /**
     * Written by bindVM and read by the click listener and exposure call; stays null until the
     * first bind.
     */
    public int mPosition;
    public CollectedGoodsModel model;
    private QuanotoImageView mImage;
    private GoodsPriceNewView mPrice;
    private TextView mLabel;
    private TextView mTitle;

    static {
        ReportUtil.addClassCallTime(1041609469);
        Companion = new Companion(null);
        // Same formula as CollectedGoodsDynamicGreater4Holder.SIZE. The click handler here passes
        // this value.
        SIZE = (DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(30.0f)) / 2;
    }

    public static final class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-683000916);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // Layout resource inflated for this holder.
            return 2131493285;
        }
    }

    /**
     * Unlike the Greater4 companion, this one has no getSize; the click handler reads SIZE
     * directly.
     */
    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(263439877);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public CollectedGoodsDynamicLess4Holder(View view) {
        super(view);
        View imageView = getView(2131297540);
        // Each lookup throws at construction if the layout lacks the id.
        Intrinsics.checkNotNullExpressionValue(imageView, "getView(R.id.collected_goods_multi_image)");
        mImage = (QuanotoImageView) imageView;
        View priceView = getView(2131297542);
        Intrinsics.checkNotNullExpressionValue(priceView, "getView(R.id.collected_goods_multi_price)");
        mPrice = (GoodsPriceNewView) priceView;
        View labelView = getView(2131297541);
        Intrinsics.checkNotNullExpressionValue(labelView, "getView(R.id.collected_goods_multi_label)");
        mLabel = (TextView) labelView;
        View titleView = getView(2131297543);
        Intrinsics.checkNotNullExpressionValue(titleView, "getView(R.id.collected_goods_multi_title)");
        mTitle = (TextView) titleView;
        int dpToPx = DisplayUtil.dpToPx(3.0f);
        View view2 = getView(2131297539);
        Intrinsics.checkNotNullExpressionValue(view2, "getView(R.id.collected_goods_multi_cover)");
        // Rounded cover with 3dp for each corner value.
        view2.setBackground(DrawableUtil.createRoundedBackground(83886080, 0, 83886080, new float[]{(float) dpToPx, (float) dpToPx, (float) dpToPx, (float) dpToPx}));
        // A null view leaves the holder without a click listener.
        if (view != null) {
            // Opens the product page, passing the goods data for preloading.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RouterBuilder routerBuilder = RouterFactory.with(CollectedGoodsDynamicLess4Holder.this.getContext()).page("productPage");
                    BaseAction.ActionBuilder actionBuilder = new SkipAction().startBuild().buildUTBlock("favorites_news");
                    ListSingleGoods utScmModel = CollectedGoodsDynamicLess4Holder.this.model;
                    // Positions are reported 1-based, so adapter position 4 becomes "5".
                    BaseAction.ActionBuilder positionBuilder = actionBuilder.buildUTScm(utScmModel != null ? utScmModel.utScm : null)
                            .builderUTPosition(String.valueOf(CollectedGoodsDynamicLess4Holder.this.mPosition + 1))
                            .buildID("商品").buildActionType("page").buildNextType("h5Page")
                            .buildZone("收藏动态")
                            .buildPosition(String.valueOf(CollectedGoodsDynamicLess4Holder.this.mPosition + 1));
                    ListSingleGoods scmModel = CollectedGoodsDynamicLess4Holder.this.model;
                    routerBuilder.putExtra("com_quanoto_modules_track_skip_action",
                            positionBuilder.buildScm(scmModel != null ? scmModel.scmInfo : null).commit());
                    ListSingleGoods idModel = CollectedGoodsDynamicLess4Holder.this.model;
                    // Boxed so that an unbound holder sends a null id instead of a default.
                    routerBuilder.putExtra("goods_id", idModel != null ? Long.valueOf(idModel.getGoodsId()) : null);
                    routerBuilder.putExtra("goods_detail_preload", Boolean.TRUE);
                    ListSingleGoods priceModel = CollectedGoodsDynamicLess4Holder.this.model;
                    routerBuilder.putExtra("goods_price", priceModel != null ? Float.valueOf(priceModel.getCurrentPrice()) : null);
                    ListSingleGoods imageModel = CollectedGoodsDynamicLess4Holder.this.model;
                    routerBuilder.putExtra("goods_detail_preload_pic_url", imageModel != null ? imageModel.getImgUrl() : null);
                    ListSingleGoods titleModel = CollectedGoodsDynamicLess4Holder.this.model;
                    routerBuilder.putExtra("goods_detail_preload_title", titleModel != null ? titleModel.getTitle() : null);
                    // Passes this holder's SIZE. Both classes use the same formula, so the value
                    // matches CollectedGoodsDynamicGreater4Holder's.
                    routerBuilder.putExtra("goods_width", SIZE);
                    routerBuilder.putExtra("goods_height", SIZE);
                    routerBuilder.navigate();
                }
            });
        }
    }

    @Override
    public void bindVM(CollectedGoodsModel collectedGoodsModel, int position, AdapterContext holderAdapter) {
        String title;
        String str;
        String promotionReduceLabelStr;
        if (collectedGoodsModel != null) {
            collectedGoodsModel.setPriceHidden(1);
        }
        this.mPosition = position;
        this.model = collectedGoodsModel;
        // A null model gives a null URL; the image is requested at 75dp square.
        ImageLoader.load(new ImageRequest(this.mImage, collectedGoodsModel != null ? collectedGoodsModel.getImgUrl() : null), DisplayUtil.dp2px(75), DisplayUtil.dp2px(75));
        if (TextUtils.isEmpty(collectedGoodsModel != null ? collectedGoodsModel.getPromotionReduceLabelStr() : null)) {
            // View.GONE when the label text is null or empty; otherwise it is made visible again,
            // which matters for recycled holders.
            this.mLabel.setVisibility(8);
        } else {
            this.mLabel.setVisibility(0);
            TextView textView = this.mLabel;
            if (collectedGoodsModel == null || (promotionReduceLabelStr = collectedGoodsModel.getPromotionReduceLabelStr()) == null) {
                promotionReduceLabelStr = "";
            }
            textView.setText(promotionReduceLabelStr);
        }
        TextView textView2 = this.mTitle;
        // A missing model or title shows an empty string, replacing any text left from a previous
        // bind.
        if (collectedGoodsModel == null || (title = collectedGoodsModel.getTitle()) == null) {
            title = "";
        }
        textView2.setText(title);
        // The member price is cleared before the price view is bound.
        if (collectedGoodsModel != null && (!TextUtils.isEmpty(collectedGoodsModel.memberPriceStr))) {
            // This mutates the model object itself, so the blank value stays for any later bind of
            // the same object.
            collectedGoodsModel.memberPriceStr = "";
        }
        // The price view receives the model even when it is null.
        this.mPrice.setPrice(collectedGoodsModel, 1, DisplayUtil.dp2px(100));
        View view = this.itemView;
        // Uses the same 1-based position and "favorites_news" block as the click tracking, so
        // exposure and click records line up.
        String valueOf = String.valueOf(this.mPosition + 1);
        if (collectedGoodsModel != null) {
            // A null model reports a null utScm.
            str = collectedGoodsModel.utScm;
        } else {
            str = null;
        }
        ExposureTracker.trackExposure(view, "favorites_news", valueOf, str);
    }
}
