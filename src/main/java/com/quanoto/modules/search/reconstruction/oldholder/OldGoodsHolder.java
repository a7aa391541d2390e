/*
 * Binds one search-result goods item to a HorizontalSingleGoodsNewView and handles the user
 * actions on it. Each bind reassigns the row click, add-to-cart, similar and brand-entrance
 * listeners so they capture the current model and position. The row click runs goodsClick, which
 * builds a referrer JSON and a skip action, calls startGoodsDetail, then sends a UT click. Goods
 * flagged fromRecGoods are positioned relative to beforeCount instead of headerCount and tracked
 * under their own UT block, both on click and in exposure.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.model.event.AddCartEvent;
import com.quanoto.modules.search.model.list.SearchListSingleGoods;
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity;
import com.quanoto.modules.search.widget.one.HorizontalSingleGoodsNewView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import app.core.util.common.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import app.log2.ErrorReporter;
import app.core.module.search.helper.GoodsTrackHelper;
import com.quanoto.modules.search.holder.BaseGoodsHolder;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.goods.goodsview.AddCartListener;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Declares this holder for SearchListSingleGoods with type code 1000 and the horizontal single
 * goods view.
 */
@ItemBinding(model = SearchListSingleGoods.class, modelType = 1000, view = HorizontalSingleGoodsNewView.class)
public final class OldGoodsHolder extends BaseGoodsHolder<SearchListSingleGoods> {

    /**
     * A Kotlin-style companion instance, created once when the class loads; the companion has no
     * members of its own.
     */
    public static final Companion Companion;

    static {
        ReportUtil.addClassCallTime(2085169746);
        Companion = new Companion(null);
    }

    public OldGoodsHolder(View itemView) {
        super(itemView);
    }

    /**
     * Every read of the model is null-guarded, so a null model still reaches startGoodsDetail,
     * with null arguments and a structure label of "商品-null-普通".
     */
    public final void goodsClick(ListSingleGoods model) {
        String page;
        String pageKey;
        // The referrer JSON is built only when both key and page are non-empty. Otherwise, or if
        // building it throws, an empty page key is passed, and in the throwing case the error is
        // reported.
        if (StringUtils.isNotEmpty(getKey()) && StringUtils.isNotEmpty(getPage())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("referPage", getPage());
                jsonObject.put("referId", getKey());
                // referPosition counts from one over the whole adapter, headers included, e.g.
                // adapter position 4 gives 5.
                jsonObject.put("referPosition", getAdapterPosition() + 1);
                String str = null;
                if (StringUtils.isNotEmpty(model != null ? model.srId : null)) {
                    if (model != null) {
                        str = model.srId;
                    }
                    jsonObject.put("srId", str);
                }
                // Only the brandPage page adds referType "product".
                if (Intrinsics.areEqual("brandPage", getPage())) {
                    jsonObject.put("referType", "product");
                }
                String jsonObject2 = jsonObject.toString();
                pageKey = jsonObject2;
            } catch (Exception e) {
                ErrorReporter.report(e);
                pageKey = "";
            }
        } else {
            pageKey = "";
        }

        // Recommended goods are positioned relative to the items before them
        String position = String.valueOf(this.getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1);
        // Recommended goods count from the row after beforeCount: adapter position 10 with
        // beforeCount 8 gives "3". Ordinary goods subtract headerCount the same way.
        if (model != null && model.fromRecGoods) {
            position = String.valueOf(this.getAdapterPosition() - model.beforeCount + 1);
            page = "列表-推荐商品";
        } else {
            page = "列表-商品";
        }

        // The structure label ends in "-视频" when isHasVideoDetail is TRUE and "-普通" otherwise. The
        // same position string feeds both the skip position and the UT position.
        GoodsTrackHelper.Companion.startGoodsDetail(this.getContext(), model != null ? model.getGoodsId() : null, model != null ? model.getSpecialGoodsType() : null, pageKey, model != null ? model.getCurrentPrice() : null, model != null ? model.getImgUrl() : null, model != null ? model.getTitle() : null, DensityUtils.dpToPx(130), DensityUtils.dpToPx(130),
                new SkipAction().startBuild()
                        .buildPosition(position)
                        .buildTrackid(model != null ? model.srId : null)
                        .buildID(getKey())
                        .buildNextId(String.valueOf(model != null ? model.getGoodsId() : null))
                        .buildNextType("productPage")
                        .buildZone(page)
                        .buildScm(model != null ? model.scmInfo : null)
                        .buildStructure(Intrinsics.areEqual(model != null ? model.isHasVideoDetail() : null, Boolean.TRUE) ? "商品-" + model.getGoodsId() + "-视频" : "商品-" + (model != null ? model.getGoodsId() : null) + "-普通")
                        .buildUTBlock(model != null && model.fromRecGoods ? "list-recommendedproducts" : "goodslist")
                        .builderUTPosition(position)
                        .buildUTScm(model != null ? model.utScm : null)
                        .commit(),
                model != null ? model.getAdvertClickUrl() : null);

        Context context = this.getContext();
        // A separate UT click is sent after startGoodsDetail returns, with the same block and
        // position as the skip action.
        BaseAction action = new UTClickAction().startBuild().buildUTBlock(model != null && model.fromRecGoods ? "list-recommendedproducts" : "goodslist").builderUTPosition(position).buildUTScm(model != null ? model.utScm : null).commit();
        TrackUtils.send(context, action);
    }

    /**
     * Hides the view with GONE. bindVM makes the same view visible again on every bind, so the
     * effect lasts only until the holder is rebound.
     */
    public final void hideDivider() {
        View view = this.getView(2131298626);
        view.setVisibility(8);
    }

    @Override
    public void bindVM(final SearchListSingleGoods singleGoods, final int position, final AdapterContext bindContext) {
        if (this.itemView instanceof HorizontalSingleGoodsNewView) {
            // Visibility is reset to VISIBLE on each bind because a reused holder may have had
            // hideDivider called for an earlier item.
            View view = this.getView(2131298626);
            view.setVisibility(0);
            // The row click first runs goodsClick and then calls sendAction with its own code.
            // This listener and the ones below capture this bind's singleGoods, position and
            // bindContext.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    OldGoodsHolder.this.goodsClick(singleGoods);
                    OldGoodsHolder.this.sendAction(bindContext, position, 2019030702, singleGoods);
                }
            });
            ((HorizontalSingleGoodsNewView) this.itemView).setAddCartListener(new AddCartListener() {
                @Override
                public final void onAddCart() {
                    // The event carries an x of 55dp and a y of the row's current top plus 65dp,
                    // both converted to pixels, plus the goods id and image URL.
                    EventBus.getDefault().post(singleGoods != null ? new AddCartEvent(DensityUtils.dpToPx(55), OldGoodsHolder.this.itemView.getTop() + DensityUtils.dpToPx(65), singleGoods.getGoodsId(), singleGoods.getImgUrl()) : null);
                }
            });
            ((HorizontalSingleGoodsNewView) this.itemView).setShopBrandEntranceListener(new TwoGoodsWithActionView.ShopBrandEntranceListener() {
                @Override
                public void onSimilarClick() {
                    // The zone depends on showSimilarText and is stored on the goods before
                    // sendAction receives that same object.
                    String zone = singleGoods != null && singleGoods.showSimilarText ? "发现相似-找相似" : "发现相似-...";
                    if (singleGoods != null) {
                        singleGoods.setDotZone(zone);
                    }
                    OldGoodsHolder.this.sendAction(bindContext, position, 2019030701, singleGoods);
                }

                @Override
                public void onBrandEntranceClick() {
                    // The brand-entrance route carries a skip action with the header-adjusted
                    // position and the goods scm; a null goods gives a null URL.
                    RouterBuilder request = Router.from(OldGoodsHolder.this.getContext()).url(singleGoods != null ? singleGoods.brandShopEntranceUrl : null);
                    BaseAction.ActionBuilder builder = new SkipAction().startBuild().buildID(OldGoodsHolder.this.getKey()).buildZone("商品列表品牌入口").buildPosition(String.valueOf(OldGoodsHolder.this.getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1));
                    ListSingleGoods goods = singleGoods;
                    request.putExtra("com_quanoto_modules_track_skip_action", builder.buildScm(goods != null ? goods.scmInfo : null).buildUTBlock("productlistbrandentrance").commit());
                    request.start();
                }
            });
            ((HorizontalSingleGoodsNewView) this.itemView).setData(singleGoods, position);
            ((HorizontalSingleGoodsNewView) this.itemView).setSimilarLayoutDisplayable(true, new HorizontalSingleGoodsNewView.NewSimilarLayerActionListener() {
                @Override
                public void onSimilarActionClick(ListSingleGoods model) {
                    OldGoodsHolder.this.sendAction(bindContext, position, 2019030701, model);
                }

                @Override
                public void onCollectClick(ListSingleGoods model) {
                    Context context = OldGoodsHolder.this.getContext();
                    BaseAction action = new UTClickAction().startBuild().buildUTBlock("list").commit();
                    TrackUtils.send(context, action);
                }

                @Override
                public void onSimilarLayerShow(ListSingleGoods model) {
                }
            });
            // Exposure repeats the position rule from goodsClick, so clicks and exposures of the
            // same row report the same position.
            String currentPosition = String.valueOf(this.getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1);
            if (singleGoods != null && singleGoods.fromRecGoods) {
                currentPosition = String.valueOf(this.getAdapterPosition() - singleGoods.beforeCount + 1);
            }

            ExposureTracker.bindExposure(this.itemView, (singleGoods == null || !singleGoods.fromRecGoods) ? "goodslist" : "list-recommendedproducts", currentPosition, singleGoods != null ? singleGoods.utScm : null);
        }

    }

    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(577713175);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return 2131493594;
        }
    }

    /**
     * An empty companion holder; the DefaultConstructorMarker overload just delegates to the
     * no-argument constructor.
     */
    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(690870042);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
