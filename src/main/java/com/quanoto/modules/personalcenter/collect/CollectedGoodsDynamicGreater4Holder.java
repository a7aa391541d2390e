/*
 * Shows one collected goods item as an image with an optional promotion label and opens the
 * product page when tapped. bindVM stores the position and model in public fields. The click
 * listener set in the constructor reads those fields at tap time, so a tap reports whatever was
 * bound last. The route carries a tracking action and preload extras (id, price, image, title)
 * plus a square size taken from SIZE through Companion.getSize().
 */
package com.quanoto.modules.personalcenter.collect;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import g.k.x.m.l.ImageRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shares CollectedGoodsModel with CollectedGoodsDynamicLess4Holder and differs only in modelType:
 * 20000 here, 10000 there.
 */
@ItemBinding(model = CollectedGoodsModel.class, modelType = 20000)
public final class CollectedGoodsDynamicGreater4Holder extends BaseViewHolder<CollectedGoodsModel> {
    public static final Companion Companion;
    public static final int SIZE;
    /**
     * mPosition and model are written by bindVM and read by the click listener; before the first
     * bind, model is null and the listener sends null extras.
     */
    public int mPosition;
    public CollectedGoodsModel model;
    private QuanotoImageView mImage;
    private TextView mLabel;

    static {
        ReportUtil.addClassCallTime(47597136);
        Companion = new Companion(null);
        // Half of the screen width minus 30dp, truncated by integer division. For example, a
        // 1080px-wide screen with 30dp equal to 90px gives (1080 - 90) / 2 = 495.
        SIZE = (DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(30.0f)) / 2;
    }

    public static final class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-900811335);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // Layout resource inflated for this holder.
            return 2131493283;
        }
    }

    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(2101251480);
        }

        public Companion() {
        }

        /**
         * Read by the click listener for both goods_width and goods_height, so the size passed on
         * is square.
         */
        public final int getSize() {
            return CollectedGoodsDynamicGreater4Holder.SIZE;
        }

        public Companion(DefaultConstructorMarker marker) {
            // Marker overload used by the static initializer; it just delegates to the no-arg
            // constructor.
            this();
        }
    }

    public CollectedGoodsDynamicGreater4Holder(View view) {
        super(view);
        View imageView = getView(2131297551);
        // checkNotNullExpressionValue throws if the layout lacks this id, so a missing view fails
        // at construction rather than at bind time.
        Intrinsics.checkNotNullExpressionValue(imageView, "getView(R.id.collected_goods_single_image)");
        mImage = (QuanotoImageView) imageView;
        View labelView = getView(2131297552);
        Intrinsics.checkNotNullExpressionValue(labelView, "getView(R.id.collected_goods_single_label)");
        mLabel = (TextView) labelView;
        int dpToPx = DisplayUtil.dpToPx(3.0f);
        View view2 = getView(2131297550);
        Intrinsics.checkNotNullExpressionValue(view2, "getView(R.id.collected_goods_single_cover)");
        // Rounded cover with 3dp for each corner value; the same colour is used for both colour
        // arguments with a 0 between them.
        view2.setBackground(DrawableUtil.createRoundedBackground(83886080, 0, 83886080, new float[]{(float) dpToPx, (float) dpToPx, (float) dpToPx, (float) dpToPx}));
        // No click handling is attached when the holder is built with a null view.
        if (view != null) {
            // Opens the product page, passing the goods data for preloading.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RouterBuilder routerBuilder = RouterFactory.with(CollectedGoodsDynamicGreater4Holder.this.getContext()).page("productPage");
                    BaseAction.ActionBuilder actionBuilder = new SkipAction().startBuild().buildUTBlock("favorites_news");
                    ListSingleGoods utScmModel = CollectedGoodsDynamicGreater4Holder.this.model;
                    // Positions are reported 1-based: a holder bound at adapter position 0 reports
                    // "1" for both the UT position and the position.
                    BaseAction.ActionBuilder positionBuilder = actionBuilder.buildUTScm(utScmModel != null ? utScmModel.utScm : null)
                            .builderUTPosition(String.valueOf(CollectedGoodsDynamicGreater4Holder.this.mPosition + 1))
                            .buildID("商品").buildActionType("page").buildNextType("h5Page")
                            .buildZone("收藏动态")
                            .buildPosition(String.valueOf(CollectedGoodsDynamicGreater4Holder.this.mPosition + 1));
                    ListSingleGoods scmModel = CollectedGoodsDynamicGreater4Holder.this.model;
                    routerBuilder.putExtra("com_quanoto_modules_track_skip_action",
                            positionBuilder.buildScm(scmModel != null ? scmModel.scmInfo : null).commit());
                    ListSingleGoods idModel = CollectedGoodsDynamicGreater4Holder.this.model;
                    // Boxed so a missing model can be passed as null rather than a default id.
                    routerBuilder.putExtra("goods_id", idModel != null ? Long.valueOf(idModel.getGoodsId()) : null);
                    routerBuilder.putExtra("goods_detail_preload", Boolean.TRUE);
                    ListSingleGoods priceModel = CollectedGoodsDynamicGreater4Holder.this.model;
                    routerBuilder.putExtra("goods_price", priceModel != null ? Float.valueOf(priceModel.getCurrentPrice()) : null);
                    ListSingleGoods imageModel = CollectedGoodsDynamicGreater4Holder.this.model;
                    routerBuilder.putExtra("goods_detail_preload_pic_url", imageModel != null ? imageModel.getImgUrl() : null);
                    ListSingleGoods titleModel = CollectedGoodsDynamicGreater4Holder.this.model;
                    routerBuilder.putExtra("goods_detail_preload_title", titleModel != null ? titleModel.getTitle() : null);
                    Companion companion = CollectedGoodsDynamicGreater4Holder.Companion;
                    // Width and height both use SIZE, so the product page gets a square size.
                    routerBuilder.putExtra("goods_width", companion.getSize());
                    routerBuilder.putExtra("goods_height", companion.getSize());
                    routerBuilder.navigate();
                }
            });
        }
    }

    @Override
    public void bindVM(CollectedGoodsModel collectedGoodsModel, int position, AdapterContext holderAdapter) {
        String promotionReduceLabelStr;
        if (collectedGoodsModel != null) {
            collectedGoodsModel.setPriceHidden(1);
        }
        this.mPosition = position;
        this.model = collectedGoodsModel;
        QuanotoImageView quanotoImageView = this.mImage;
        CollectedGoodsModel t = getT();
        Intrinsics.checkNotNullExpressionValue(t, "t");
        // Image requested at 75dp by 75dp.
        ImageLoader.load(new ImageRequest(quanotoImageView, t.getImgUrl()), DisplayUtil.dp2px(75), DisplayUtil.dp2px(75));
        if (TextUtils.isEmpty(collectedGoodsModel != null ? collectedGoodsModel.getPromotionReduceLabelStr() : null)) {
            // 8 is View.GONE, so an empty or absent label takes no space; 0 re-shows it for a
            // recycled holder.
            this.mLabel.setVisibility(8);
        } else {
            this.mLabel.setVisibility(0);
            TextView textView = this.mLabel;
            if (collectedGoodsModel == null || (promotionReduceLabelStr = collectedGoodsModel.getPromotionReduceLabelStr()) == null) {
                promotionReduceLabelStr = "";
            }
            textView.setText(promotionReduceLabelStr);
        }
    }
}
