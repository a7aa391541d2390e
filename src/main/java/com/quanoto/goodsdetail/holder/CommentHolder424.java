/*
 * Binds comment models to the comment view with goods, SKU, comment data and extra parameters. It
 * always reports exposure with one "comment" item.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.GoodsDetailCommentView424;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = CommentModel.class, view = GoodsDetailCommentView424.class)
public class CommentHolder424 extends BaseGDViewHolder<CommentModel> {
    static {
        ReportUtil.addClassCallTime(987422807);
    }

    public CommentHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(CommentModel model, int position, AdapterContext adapter) {
        if (itemView instanceof GoodsDetailCommentView424) {
            GoodsDetailCommentView424 goodsDetailCommentView424 = (GoodsDetailCommentView424) itemView;
            goodsDetailCommentView424.setData(model.goodsDetail, model.skuDataModel, model.commentData, model.extraParams);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(CommentModel data, int position, ExposureTrack exposureTrack) {
        exposureTrack.setActionType("exposure");
        List<ExposureItem> items = new ArrayList<>();
        ExposureItem item = new ExposureItem();
        if (data != null) {
            GoodsDetail goodsDetail = data.goodsDetail;
            if (goodsDetail != null) {
                exposureTrack.setId(String.valueOf(goodsDetail.goodsId));
            }
        }
        item.Zone = "comment";
        items.add(item);
        exposureTrack.setExContent(items);
        return exposureTrack;
    }
}
