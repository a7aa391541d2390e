/*
 * Shows the entry backed by a GoodsDetailExperience.MoreModel. Besides the layout from _InnerType,
 * its only work is to forward a whole-item click to the adapter as action 0 and to report its own
 * exposure.
 */
package com.quanoto.modules.goodsdetail.holder;

import android.support.annotation.Keep;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.goodsdetail.model.GoodsDetailExperience;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers this holder for MoreModel with modelType 1, the same modelType the article holder
 * declares.
 */
@ItemBinding(model = GoodsDetailExperience.MoreModel.class, modelType = 1)
public class OptExperienceMoreHolder extends BaseViewHolder<GoodsDetailExperience.MoreModel> {

    static {
        ReportUtil.addClassCallTime(-2069641958);
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1288807717);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.sq;
        }
    }

    public OptExperienceMoreHolder(View view) {
        super(view);
    }

    private void onItemAction(AdapterContext searchAdapter, int pos, View view) {
        sendAction(searchAdapter, pos, 0);
    }

    /**
     * Unlike the article card, the exposure item carries fixed text in place of a numeric position
     * and has no scm info. The track id is the model's goodsId, and position is not used.
     */
    @Override
    public ExposureTrack bindExposureTrack(GoodsDetailExperience.MoreModel vo, int position, ExposureTrack exposureTrack) {
        exposureTrack.setActionType("模块曝光");
        exposureTrack.setId(vo.goodsId);
        List<ExposureItem> items = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.position = "查看更多";
        exposureItem.Zone = "达人心得";
        items.add(exposureItem);
        exposureTrack.setExContent(items);
        return exposureTrack;
    }

    /**
     * A null model leaves any earlier click listener in place; otherwise the new listener captures
     * this pos and adapter.
     */
    @Override
    public void bindVM(GoodsDetailExperience.MoreModel vo, int pos, AdapterContext searchAdapter) {
        if (vo == null) {
            return;
        }

        itemView.setOnClickListener(view -> onItemAction(searchAdapter, pos, view));
    }
}
