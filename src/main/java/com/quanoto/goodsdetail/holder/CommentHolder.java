/*
 * Binds a CommentModel to a GoodsDetailCommentView and builds its exposure record. bindVM forwards
 * the goods detail, SKU data, comment data and extra params only when the model's time differs
 * from the last one bound. bindExposureTrack ignores the model and returns the given track with a
 * fixed action type and a single zone item.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.CommentModel;
import com.quanoto.goodsdetail.widget.GoodsDetailCommentView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */
@ItemBinding(model = CommentModel.class, view = GoodsDetailCommentView.class)
public class CommentHolder extends BaseViewHolder<CommentModel> {

    /**
     * Time of the model last bound. It starts at 0, so a model with time 0 never reaches the view.
     */
    private long mLastBindTime;

    public CommentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CommentModel data, int position, AdapterContext adapter) {
        if (data == null || !(itemView instanceof GoodsDetailCommentView)) {
            return;
        }

        if (mLastBindTime != data.time) {
            mLastBindTime = data.time;
            ((GoodsDetailCommentView) itemView).setData(data.goodsDetail, data.skuDataModel, data.commentData, data.extraParams);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(final CommentModel data, int position, ExposureTrack track) {
        track.setActionType("商品评价版块曝光");

        List<ExposureItem> exContent = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "商品评价";
        exContent.add(exposureItem);
        track.setExContent(exContent);

        return track;
    }
}
