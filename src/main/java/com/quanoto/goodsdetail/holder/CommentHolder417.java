/*
 * Binds a CommentModel to a GoodsDetailCommentView417 and builds its exposure record. bindVM
 * forwards the goods detail, SKU data, comment data and extra params only when the model's time
 * has changed. bindExposureTrack puts the action type on each item rather than on the track. It
 * always adds a section item, and adds a second item carrying the scm only when the comment list
 * is non-empty.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.holder.model.CommentModel;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.goodsdetail.widget.GoodsDetailCommentView417;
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
@ItemBinding(model = CommentModel.class, view = GoodsDetailCommentView417.class)
public class CommentHolder417 extends BaseViewHolder<CommentModel> {

    /**
     * Last bound model time. Equal times skip setData.
     */
    private long mLastBindTime;

    public CommentHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CommentModel data, int position, AdapterContext adapter) {
        if (data == null || !(itemView instanceof GoodsDetailCommentView417)) {
            return;
        }

        if (mLastBindTime != data.time) {
            mLastBindTime = data.time;
            ((GoodsDetailCommentView417) itemView).setData(data.goodsDetail, data.skuDataModel, data.commentData, data.extraParams);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(final CommentModel data, int position, ExposureTrack track) {
        List<ExposureItem> exContent = new ArrayList<>();

        ExposureItem exposureItem = new ExposureItem();
        exposureItem.actionType = "商品评价版块曝光";
        exposureItem.Zone = "商品评价";
        exContent.add(exposureItem);

        // The model must be non-null here, since skuDataModel is read directly. That field is
        // typed as a GoodsDetailComment.
        GoodsDetailComment comment = data.skuDataModel;
        // For example, a comment with three entries yields two items, while a null comment or an
        // empty list yields only the section item.
        if (comment != null && CollectionUtils.isNotEmpty(comment.getCommentList())) {
            String scm = comment.getScmInfo();

            ExposureItem exposureItem1 = new ExposureItem();
            exposureItem1.actionType = "模块出现";
            exposureItem1.position = "1";
            exposureItem1.Zone = "商品评价";
            exposureItem1.scm = scm;
            exContent.add(exposureItem1);
        }
        track.setExContent(exContent);

        return track;
    }
}
