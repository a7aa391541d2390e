/*
 * Binds content-recommendation data to its view: the style flag, the goods detail and the
 * recommendation block. It also builds an exposure record, and binding is skipped when the model's
 * time stamp repeats. The exposure track always gets one zone item, whose scm comes from the first
 * article in the recommendation list when that list has entries.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.SeedingRecModel;
import com.quanoto.goodsdetail.widget.GoodsDetailSeedingRecView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = SeedingRecModel.class, view = GoodsDetailSeedingRecView.class)
public class SeedingRecHolder extends BaseViewHolder<SeedingRecModel> {
    private long mLastBindTime;

    public SeedingRecHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(SeedingRecModel data, int position, AdapterContext adapter) {
        if (data != null && this.itemView instanceof GoodsDetailSeedingRecView && this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            ((GoodsDetailSeedingRecView) this.itemView).setData(data.newStyle, data.goodsDetail, data.seedingRec);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(SeedingRecModel dataModel, int itemIndex, ExposureTrack exposureTrack) {
        // Unlike the other tracking holders here, this method never returns null; a null model
        // still yields a track with one item.
        exposureTrack.setActionType("内容推品版块曝光");
        List<ExposureItem> exposureItemList = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "内容推品";
        // Only the first article's scm is reported, and an empty or missing list leaves scm unset.
        if (dataModel != null && dataModel.seedingRec != null && dataModel.seedingRec.pushGoodsArticleVoList != null && dataModel.seedingRec.pushGoodsArticleVoList.size() > 0) {
            exposureItem.scm = dataModel.seedingRec.pushGoodsArticleVoList.get(0).getScmInfo();
        }
        exposureItemList.add(exposureItem);
        exposureTrack.setExContent(exposureItemList);
        return exposureTrack;
    }
}
