/*
 * Binds a MoreModel tile in the goods detail experience row. bindVM sets only the width from
 * source, 150dp for 1 and 100dp for 2, which matches the ExperienceHolder card widths, and sends
 * taps to sendAction with action 0. bindExposureTrack reports the tile under the same fixed action
 * type and zone as the article cards, but with a fixed position label instead of an index.
 */
package com.quanoto.modules.goodsdetail.holder;

import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.goodsdetail.model.GoodsDetailExperience;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = GoodsDetailExperience.MoreModel.class, modelType = 2)
public class ExperienceMoreHolder extends BaseViewHolder<GoodsDetailExperience.MoreModel> {

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(313441350);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.sp;
        }
    }


    static {
        ReportUtil.addClassCallTime(-47048561);
    }

    public ExperienceMoreHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindVM(GoodsDetailExperience.MoreModel moreModel, int position, AdapterContext adapter) {
        if (moreModel == null) {
            // A null model leaves the previous width and click listener in place.
            return;
        }
        int source = moreModel.source;
        ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
        // Height is left to the layout; other source values keep the recycled width.
        if (source == 1) {
            itemLayoutParams.width = DensityUtils.dpToPx(150f);
        } else if (source == 2) {
            itemLayoutParams.width = DensityUtils.dpToPx(100f);
        }

        // The position captured here is the one passed to sendAction when the tile is tapped.
        itemView.setOnClickListener(view -> onItemClicked(adapter, position, view));
    }

    private void onItemClicked(AdapterContext adapter, int positionInList, View view) {
        sendAction(adapter, positionInList, 0);
    }

    @Override
    public ExposureTrack bindExposureTrack(GoodsDetailExperience.MoreModel model, int positionInList, ExposureTrack exposureTrack) {
        exposureTrack.setActionType("模块曝光");
        // The model must not be null; its goodsId becomes the track ID, so the tile is counted
        // under the same goods as the cards.
        exposureTrack.setId(model.goodsId);

        List<ExposureItem> exContent = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        // No scm is set here, unlike on the article cards.
        exposureItem.position = "查看更多";
        exposureItem.Zone = "社区种草集";
        exContent.add(exposureItem);

        exposureTrack.setExContent(exContent);
        return exposureTrack;

    }
}
