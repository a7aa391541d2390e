/*
 * Binds a search-list goods model into a two-column grid cell built around a
 * SearchTwoGoodsWithActionView found under R.id.property_layout. bindVM enables the view's trans
 * flag and wires shop and brand entrance callbacks. It then fills the view at a square size taken
 * from width and sets a cell click that builds a JSON refer string, opens goods detail, calls
 * sendAction and sends a click event. Last, it wires the similar-layer callbacks and registers
 * exposure. Positions are one-based after subtracting OldSearchCategoryActivity.headerCount, or
 * model.beforeCount for recommended goods, and the refer position uses the header offset too.
 */
package com.quanoto.modules.search.reconstruction.oldholder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.model.list.SearchListSingleGoods;
import com.quanoto.modules.search.reconstruction.OldSearchCategoryActivity;
import com.quanoto.modules.search.reconstruction.widget.viewholderinneritem.SearchTwoGoodsWithActionView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.log2.ErrorReporter;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.search.holder.BaseGoodsHolder;
import app.search.track.SearchTrackHelper;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Declares only the model class and model type 2000; no view class is named, unlike the single-row
 * binding.
 */
@ItemBinding(model = SearchListSingleGoods.class, modelType = 2000)
public final class OldGoodsTwoHolder extends BaseGoodsHolder<SearchListSingleGoods> {

    /**
     * The androidx Keep annotation stops code shrinking from removing or renaming this provider
     * class.
     */
    @Keep
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(488365495);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.layout_id_26;
        }
    }
    /**
     * Half the screen width after an 18dp margin, computed once per holder; a 1080px screen at
     * density 3 gives (1080 - 54) / 2 = 513px.
     */
    public final int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(18)) / 2;

    static {
        ReportUtil.addClassCallTime(-402051918);
    }

    @Override
    public void bindVM(final SearchListSingleGoods model, final int position, final AdapterContext bindContext) {
        // The view under property_layout must be a SearchTwoGoodsWithActionView, otherwise the
        // cast throws.
        SearchTwoGoodsWithActionView twoGoodsView = (SearchTwoGoodsWithActionView) this.getView(R.id.property_layout);
        twoGoodsView.setIsSupportTrans(true);
        twoGoodsView.setShopBrandEntranceListener(new SearchTwoGoodsWithActionView.ShopBrandEntranceListener() {
            @Override
            public void onShopClick() {
                // The dot zone label depends on showSimilarText and is written onto the model
                // before sendAction receives it.
                String similar = (model == null || !model.showSimilarText) ? "发现相似-..." : "发现相似-找相似";
                if (model != null) {
                    model.setDotZone(similar);
                }
                OldGoodsTwoHolder.this.sendAction(bindContext, position, 2019030701, model);
            }

            @Override
            public void onBrandClick() {
                // Routes to the model's brandShopEntranceUrl; the SkipAction extra must be
                // attached before navigate is called.
                final RouterBuilder request = Router.from(OldGoodsTwoHolder.this.getContext()).url(model != null ? model.brandShopEntranceUrl : null);
                request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildID(OldGoodsTwoHolder.this.getKey())
                        .buildZone("商品列表品牌入口")
                        .buildPosition(String.valueOf(OldGoodsTwoHolder.this.getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1))
                        .buildScm(model != null ? model.scmInfo : null)
                        .builderUTPosition(String.valueOf(OldGoodsTwoHolder.this.getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1))
                        .buildUTScm(model != null ? model.utScm : null)
                        .buildUTLogMap(model != null ? model.getUtLogMap() : null)
                        .buildUTBlock("productlistbrandentrance")
                        .commit());
                request.navigate();
            }
        });
        // width is passed as both the width and the height, so the goods image area is square.
        twoGoodsView.setData(model, this.width, this.width);
        twoGoodsView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        String trackRefer = "";
                        // The refer JSON is built only when both key and page are non-empty;
                        // otherwise an empty string is passed on.
                        if (StringUtils.isNotEmpty(OldGoodsTwoHolder.this.getKey()) && StringUtils.isNotEmpty(OldGoodsTwoHolder.this.getPage())) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("referPage", OldGoodsTwoHolder.this.getPage());
                                jsonObject.put("referId", OldGoodsTwoHolder.this.getKey());
                                // Header-adjusted, so headerCount 2 and adapter position 5 give a
                                // referPosition of 4.
                                jsonObject.put("referPosition", OldGoodsTwoHolder.this.getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1);
                                if (StringUtils.isNotEmpty(model != null ? model.srId : null)) {
                                    jsonObject.put("srId", model != null ? model.srId : null);
                                }
                                if ("brandPage".equals(OldGoodsTwoHolder.this.getPage())) {
                                    jsonObject.put("referType", "product");
                                }
                                // Assigned only after every put has succeeded, so an exception on
                                // any put leaves trackRefer empty.
                                trackRefer = jsonObject.toString();
                            } catch (Exception e) {
                                ErrorReporter.logException(e);
                            }
                        }
                        String utPosition = String.valueOf(OldGoodsTwoHolder.this.getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1);
                        String block = "列表-商品";
                        // Recommended goods count from model.beforeCount instead, e.g. beforeCount
                        // 10 and adapter position 12 give "3", and the zone label changes with it.
                        if (model != null && model.fromRecGoods) {
                            utPosition = String.valueOf(OldGoodsTwoHolder.this.getAdapterPosition() - model.beforeCount + 1);
                            block = "列表-推荐商品";
                        }

                        // The grid cell's own width is passed as both preview dimensions, in place
                        // of a fixed size.
                        SearchTrackHelper.Companion.openGoodsDetailPreloadSimple(OldGoodsTwoHolder.this.getContext(),
                                model != null ? Long.valueOf(model.getGoodsId()) : null,
                                model != null ? Integer.valueOf(model.getSpecialGoodsType()) : null,
                                trackRefer, model != null ? Float.valueOf(model.getCurrentPrice()) : null,
                                model != null ? model.getImgUrl() : null, model != null ? model.getTitle() : null,
                                OldGoodsTwoHolder.this.width, OldGoodsTwoHolder.this.width,
                                new SkipAction().startBuild()
                                        .buildPosition(utPosition)
                                        .buildTrackid(model != null ? model.srId : null)
                                        .buildID(OldGoodsTwoHolder.this.getKey())
                                        .buildNextId(String.valueOf(model != null ? Long.valueOf(model.getGoodsId()) : null))
                                        .buildNextType("productPage")
                                        .buildZone(block)
                                        .buildScm(model != null ? model.scmInfo : null)
                                        .buildStructure(model != null && model.isHasVideoDetail() ? "商品-" + model.getGoodsId() + "-视频" : "商品-" + (model != null ? Long.valueOf(model.getGoodsId()) : null) + "-普通")
                                        .buildUTBlock((model != null && model.fromRecGoods) ? "list-recommendedproducts" : "goodslist")
                                        .builderUTPosition(utPosition)
                                        .buildUTScm(model != null ? model.utScm : null)
                                        .buildUTLogMap(model != null ? model.getUtLogMap() : null)
                                        .commit(),
                                model != null ? model.getAdvertClickUrl() : null);
                        // Here sendAction runs after detail is opened but before the click event
                        // is sent.
                        OldGoodsTwoHolder.this.sendAction(bindContext, position, 2019030702, model);
                        // The block and position sent here match those in the SkipAction.
                        TrackUtils.send(OldGoodsTwoHolder.this.getContext(), new UTClickAction().startBuild()
                                .buildUTBlock((model != null && model.fromRecGoods) ? "list-recommendedproducts" : "goodslist")
                                .builderUTPosition(utPosition)
                                .buildUTScm(model != null ? model.utScm : null)
                                .buildUTLogMap(model != null ? model.getUtLogMap() : null)
                                .commit());
                    }
                });
        twoGoodsView.setSimilarLayoutDisplayable(true, new SearchTwoGoodsWithActionView.GoodsSimilarActionListener() {
            @Override
            public void onCollectClick(ListSingleGoods model) {
                // Sends a bare click event with block "list" and no position, scm or log map.
                TrackUtils.send(OldGoodsTwoHolder.this.getContext(), new UTClickAction().startBuild().buildUTBlock("list").commit());
            }

            @Override
            public void onSimilarLayerClick(ListSingleGoods listSingleGoods) {
                // Passes the goods given by the view callback, not the bound model, with the same
                // code as the shop click.
                OldGoodsTwoHolder.this.sendAction(bindContext, position, 2019030701, listSingleGoods);
            }

            @Override
            public void onSimilarLayerShow(ListSingleGoods listSingleGoods) {}
        });

        // Recomputed at bind time with the same rule as the click handler, because the handler's
        // local value is not available here.
        String utPosition = String.valueOf(getAdapterPosition() - OldSearchCategoryActivity.headerCount + 1);
        if (model != null && model.fromRecGoods) {
            utPosition = String.valueOf(getAdapterPosition() - model.beforeCount + 1);
        }
        // Only the log map is added here; no page id entry is put for this cell.
        Map<String,String> utMap = new HashMap<>();
        utMap.put("utlogmap", model != null ? model.getUtLogMap() : null);
        // Exposure uses the recommended-goods block only when fromRecGoods is set, and "goodslist"
        // otherwise.
        ExposureTracker.track(itemView, (model != null && model.fromRecGoods) ? "list-recommendedproducts" : "goodslist", utPosition, model != null ? model.utScm : null, utMap);
    }

    /**
     * The view is handed to BaseGoodsHolder unchanged; width is initialised as part of
     * construction.
     */
    public OldGoodsTwoHolder(View view) {
        super(view);
    }
}
