/*
 * Specializes OrderRecItemHolder for recommendation rows on the logistics tracking page, where a
 * row bound to a RecommendGoodItem holds up to two goods. Each overridden hook stamps this page's
 * block ("you_may_also_want_to_buy"), zone "你可能还想买" and page type onto the tracking data. getId
 * returns the bound item's gorder id. getSkipAction writes that id into the jump action it builds,
 * and bindExposureTrack sets the same value as the exposure record's id. getExposureSPMC returns
 * the same block name that both click calls use.
 */
package com.quanoto.order.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendGoodsView;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.order.model.recommend.RecommendGoodItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import base.core.modules.track.TrackDispatcher;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import java.util.ArrayList;
import java.util.List;

/**
 * 物流页推荐item
 */
@ItemBinding(model = RecommendGoodItem.class, view = RecommendGoodsView.class)
public final class LogisticsRecItemHolder extends OrderRecItemHolder {
    static {
        ReportUtil.addClassCallTime(-1240987313);
    }

    public LogisticsRecItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public String getId() {
        RecommendGoodItem recommendGoodItem = getT();
        return recommendGoodItem.getGorderId();
    }

    @Override
    public BaseAction getSkipAction(GoodsWithCommentModel goodsWithCommentModel, int pos, int type) {
        // A tap produces two tracking records. The first is a UT click event, dispatched right
        // away through TrackDispatcher. The second is the returned SkipAction, which carries the
        // jump to the product page. Both records use the same block name and the goods' UT scm.
        TrackDispatcher.dispatch(getContext(), new UTClickAction().startBuild().
                buildUTBlock("you_may_also_want_to_buy").
                buildUTScm(goodsWithCommentModel.utScm).commit());
        // The pos argument becomes both the plain and the UT position, so pos 3 gives "3". The
        // type argument is not read here. Status carries the goods' module type, and the id comes
        // from getId.
        BaseAction baseAction = new SkipAction().startBuild().buildPosition(String.valueOf(pos))
                .buildZone("你可能还想买").buildUTBlock("you_may_also_want_to_buy")
                .builderUTPosition(String.valueOf(pos))
                .buildReason(goodsWithCommentModel.getRecReason()).
                        buildNextId(String.valueOf(goodsWithCommentModel.getGoodsId())).
                        buildNextType("productPage").
                        buildID(getId()).
                        buildStatus(String.valueOf(goodsWithCommentModel.getModuleType())).
                        buildScm(goodsWithCommentModel.scmInfo).buildUTScm(goodsWithCommentModel.utScm).commit();
        return baseAction;
    }


    @Override
    public ExposureTrack bindExposureTrack(RecommendGoodItem t, int position, ExposureTrack baseItemExposureTrack) {
        // The passed track object is filled in place and returned. It gets one exposure item per
        // goods present, so zero, one or two items.
        baseItemExposureTrack.setAction("exposure");
        baseItemExposureTrack.setActionType("exposure");
        baseItemExposureTrack.setType("LogisticsTrackPage");
        baseItemExposureTrack.setId(t.getGorderId());
        List<ExposureItem> mList = new ArrayList<>();
        ExposureItem exposureItem;
        // Each goods slot is checked on its own, so a row whose second slot is null reports only
        // the first item.
        if (t.getFirstGoods() != null) {
            exposureItem = new ExposureItem();
            exposureItem.nextType = "product";
            exposureItem.nextId = String.valueOf(t.getFirstGoods().getGoodsId());
            exposureItem.Zone = "你可能还想买";
            exposureItem.position = String.valueOf(t.getFirstPos());
            exposureItem.status = String.valueOf(t.getFirstGoods().getModuleType());
            exposureItem.scm = t.getFirstGoods().scmInfo;
            // Only the first goods, and only when its position is 1, gets exTag 1. The second-slot
            // block never sets exTag.
            if (t.getFirstPos() == 1) {
                exposureItem.exTag = 1;
            }
            mList.add(exposureItem);
        }
        if (t.getSecondGoods() != null) {
            exposureItem = new ExposureItem();
            exposureItem.nextType = "product";
            exposureItem.nextId = String.valueOf(t.getSecondGoods().getGoodsId());
            exposureItem.Zone = "你可能还想买";
            exposureItem.position = String.valueOf(t.getSecondPos());
            exposureItem.status = String.valueOf(t.getSecondGoods().getModuleType());
            exposureItem.scm = t.getSecondGoods().scmInfo;
            mList.add(exposureItem);
        }
        baseItemExposureTrack.setExContent(mList);
        return baseItemExposureTrack;
    }

    @Override
    public String getExposureSPMC(RecommendGoodItem t) {
        return "you_may_also_want_to_buy";
    }


    /**
     * Supplies this holder's layout resource through BaseViewHolder.LayoutIdProvider.
     * RecommendItemHolder.LayoutId returns the same layout.
     */
    public static final class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(455008698);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.a9n;
        }
    }
}
