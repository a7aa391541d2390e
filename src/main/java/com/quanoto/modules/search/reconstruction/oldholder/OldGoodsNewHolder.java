/*
 * Binds one search-list goods model into a horizontal single-goods row and turns taps on that row
 * into navigation and tracking. bindVM first checks that the row view is a
 * HorizontalSingleGoodsView. It then shows the divider, wires the row click to goodsClick plus
 * sendAction and the add-cart callback to an EventBus post, and wires the shop, brand and
 * similar-layer callbacks. It then fills the view and registers exposure. goodsClick builds a JSON
 * refer string and a SkipAction, opens goods detail with a 130dp preview size, and sends a
 * separate click event. List positions are made one-based by subtracting
 * OldSearchCategoryActivity.headerCount from the adapter position, or model.beforeCount for
 * recommended goods.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.model.event.AddCartEvent;
import com.quanoto.modules.search.model.list.SearchListSingleGoods;
import com.quanoto.modules.search.reconstruction.OldSearchActivity;
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity;
import com.quanoto.modules.search.widget.one.HorizontalSingleGoodsView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.log2.ErrorReporter;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.goods.goodsview.AddCartListener;
import com.quanoto.modules.search.holder.BaseGoodsHolder;
import app.search.track.SearchTrackHelper;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Declares the model class, model type 1100 and row view class this holder is bound with.
 */
@ItemBinding(model = SearchListSingleGoods.class, modelType = 1100, view = HorizontalSingleGoodsView.class)
public final class OldGoodsNewHolder extends BaseGoodsHolder<SearchListSingleGoods> {

    /**
     * The androidx Keep annotation stops code shrinking from removing or renaming this provider
     * class.
     */
    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-498211869);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.layout_id_10;
        }
    }
    /**
     * Assigned exactly once, in the class's static block; Companion has no members beyond its
     * constructor.
     */
    public static final OldGoodsNewHolder.Companion Companion;
    /**
     * Opens goods detail for the tapped row; a null model is tolerated throughout by passing nulls
     * in place of its fields.
     */
    public final void goodsClick(final SearchListSingleGoods model) {
        // Stays empty unless both key and page are non-empty, or if building the JSON throws.
        String referJson = "";
        if (StringUtils.isNotEmpty(getKey()) && StringUtils.isNotEmpty(getPage())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("referPage", getPage());
                jsonObject.put("referId", getKey());
                // Adapter position plus one with no header offset, so adapter position 4 gives a
                // referPosition of 5.
                jsonObject.put("referPosition", getAdapterPosition() + 1);
                // srId is added only when non-empty, and a null model yields null here, so the key
                // is skipped.
                if (StringUtils.isNotEmpty(model != null ? model.srId : null)) {
                    jsonObject.put("srId", model != null ? model.srId : null);
                }
                if ("brandPage".equals(getPage())) {
                    jsonObject.put("referType", "product");
                }

                // Assigned only after every put has succeeded, so an exception on any put leaves
                // referJson as the empty string.
                referJson = jsonObject.toString();
            } catch (Exception e) {
                ErrorReporter.logException(e);
            }
        }
        // Default position counts past the header rows, e.g. headerCount 2 and adapter position 5
        // give "4".
        String utPosition = String.valueOf(getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1);
        String utBlock = "列表-商品";
        // Recommended goods count from model.beforeCount instead, e.g. beforeCount 10 and adapter
        // position 12 give "3", and the zone switches to the recommended-goods label.
        if (model != null && model.fromRecGoods) {
            utPosition = String.valueOf(getAdapterPosition() - model.beforeCount + 1);
            utBlock = "列表-推荐商品";
        }
        // Preview width and height are both 130dp, and the structure string marks the goods as
        // video or plain depending on isHasVideoDetail. The advert click URL is passed last.
        SearchTrackHelper.Companion.openGoodsDetailPreloadSimple(getContext(), model != null ? Long.valueOf(model.getGoodsId()) : null, model != null ? Integer.valueOf(model.getSpecialGoodsType()) : null, referJson, model != null ? Float.valueOf(model.getCurrentPrice()) : null, model != null ? model.getImgUrl() : null,  model != null ? model.getTitle() : null, DensityUtils.dp2px(130), DensityUtils.dp2px(130),
                new SkipAction().startBuild()
                        .buildPosition(utPosition)
                        .buildTrackid(model != null ? model.srId : null)
                        .buildID(getKey())
                        .buildNextId(String.valueOf(model != null ? Long.valueOf(model.getGoodsId()) : null))
                        .buildNextType("productPage")
                        .buildZone(utBlock)
                        .buildScm(model != null ? model.scmInfo : null)
                        .buildStructure(model != null && model.isHasVideoDetail() ? "商品-" + model.getGoodsId() + "-视频" : "商品-" + (model != null ? Long.valueOf(model.getGoodsId()) : null) + "-普通")
                        .buildUTBlock((model != null && model.fromRecGoods) ? "list-recommendedproducts" : "goodslist")
                        .buildUTScm(model != null ? model.utScm : null)
                        .builderUTPosition(utPosition)
                        .buildUTLogMap(model != null ? model.getUtLogMap() : null)
                        .commit(),
                model != null ? model.getAdvertClickUrl() : null);
        // Sends a separate click event with the same block and position that were put into the
        // SkipAction.
        TrackUtils.send(getContext(),
                new UTClickAction().startBuild()
                        .buildUTBlock((model == null || !model.fromRecGoods) ? "goodslist" : "list-recommendedproducts").builderUTPosition(utPosition)
                        .buildUTScm(model != null ? model.utScm : null)
                        .buildUTLogMap(model != null ? model.getUtLogMap() : null)
                        .commit()
        );
    }
    /**
     * bindVM sets this divider back to VISIBLE on every bind, so hiding only lasts if called after
     * the item is bound.
     */
    public final void hideDivider() {
        // R.id.horizontal_goods_line
        View view = getView(R.id.view);
        view.setVisibility(View.GONE);
    }

    @Override
    public void bindVM(final SearchListSingleGoods model, final int position, final AdapterContext bindContext) {
        // A row view of any other type gets no listeners, data or exposure.
        if (this.itemView instanceof HorizontalSingleGoodsView) {
            // R.id.horizontal_goods_line
            View view = getView(R.id.view);
            // Reset on each bind because a recycled holder may have had its divider hidden for an
            // earlier item.
            view.setVisibility(View.VISIBLE);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // goodsClick runs before sendAction, so navigation and its tracking are issued
                    // first.
                    OldGoodsNewHolder.this.goodsClick(model);
                    OldGoodsNewHolder.this.sendAction(bindContext, position, 2019030702, model);
                }
            });
            ((HorizontalSingleGoodsView)this.itemView).setAddCartListener(new AddCartListener() {
                @Override
                public final void onAddCart() {
                    // The event places the animation start at a fixed x of 55dp and at the row's
                    // top plus 75dp; a row top of 300px at density 3 gives 525px.
                    EventBus.getDefault().post(model != null ? new AddCartEvent(DensityUtils.dp2px(55), OldGoodsNewHolder.this.itemView.getTop() + DensityUtils.dp2px(75), model.getGoodsId(), model.getImgUrl()) : null);
                }
            });
            ((HorizontalSingleGoodsView)this.itemView).setShopBrandEntranceListener(new TwoGoodsWithActionView.ShopBrandEntranceListener() {
                @Override
                public void onShopEntranceClick() {
                    // The dot zone label depends on showSimilarText and is written onto the model
                    // before sendAction receives it.
                    String similar = (model == null || !model.showSimilarText) ? "发现相似-..." : "发现相似-找相似";
                    if (model != null) {
                        model.setDotZone(similar);
                    }
                    OldGoodsNewHolder.this.sendAction(bindContext, position, 2019030701, model);
                }

                @Override
                public void onBrandEntranceClick() {
                    // Routes to the model's brandShopEntranceUrl; the SkipAction extra must be
                    // attached before navigate is called.
                    final RouterBuilder request = Router.from(OldGoodsNewHolder.this.getContext()).url(model != null ? model.brandShopEntranceUrl : null);
                    request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildID(OldGoodsNewHolder.this.getKey())
                            .buildZone("商品列表品牌入口")
                            .buildPosition(String.valueOf(OldGoodsNewHolder.this.getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1))
                            .buildScm(model != null ? model.scmInfo : null)
                            .buildUTLogMap(model != null ? model.getUtLogMap() : null)
                            .buildUTScm(model != null ? model.utScm : null)
                            .buildUTBlock("productlistbrandentrance")
                            .builderUTPosition(String.valueOf(OldGoodsNewHolder.this.getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1))
                            .commit());
                    request.navigate();
                }
            });
            ((HorizontalSingleGoodsView)this.itemView).setData(model, position);
            ((HorizontalSingleGoodsView)this.itemView).setSimilarLayoutDisplayable(true, new HorizontalSingleGoodsView.SimilarLayerActionListener() {
                @Override
                public void onCollectClick(ListSingleGoods model) {
                    // Sends a bare click event with block "list" and no position, scm or log map.
                    TrackUtils.send(OldGoodsNewHolder.this.getContext(),
                            new UTClickAction()
                                    .startBuild()
                                    .buildUTBlock("list")
                                    .commit());
                }

                @Override
                public void onSimilarActionClick(ListSingleGoods model) {
                    // Uses the same action code as the shop entrance but passes the goods given by
                    // the view callback, not the bound model.
                    OldGoodsNewHolder.this.sendAction(bindContext, position, 2019030701, model);
                }

                @Override
                public void onSimilarLayerShow(ListSingleGoods model) {}
            });

            // Same position rule as goodsClick, kept as an int until it is passed on as a string.
            int utPosition = (model != null && model.fromRecGoods) ? getAdapterPosition() - model.beforeCount + 1 : getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1;
            Map<String,String> utMap = new HashMap<>();
            utMap.put("utlogmap", model != null ? model.getUtLogMap() : null);
            // Uses the original query when it is non-empty and otherwise the category key; both
            // are static fields, so they reflect whichever screen last set them.
            utMap.put("page_id", TextUtils.isEmpty(OldSearchActivity.mOriQuery) ? OldSearchCategoryActivity.mKey : OldSearchActivity.mOriQuery);
            ExposureTracker.track(itemView, (model != null && model.fromRecGoods) ? "list-recommendedproducts" : "goodslist", String.valueOf(utPosition), model != null ? model.utScm : null, utMap);
        }
    }

    /**
     * The view is handed to BaseGoodsHolder unchanged.
     */
    public OldGoodsNewHolder(View view) {
        super(view);
    }

    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(1696932046);
        }

        public Companion() {
        }
    }
    static {
        // Runs once when the class loads, before Companion is assigned.
        ReportUtil.addClassCallTime(-942979834);
        Companion = new OldGoodsNewHolder.Companion();
    }
}
