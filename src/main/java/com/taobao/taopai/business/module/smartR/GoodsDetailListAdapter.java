/*
 * Adapter that shows one row per goods detail of a PublishModel, looked up by position. A single
 * ImageOptions with a rounded corner radius is built once and handed to each holder when the
 * holder is created, and binding only supplies the data.
 */
package com.taobao.taopai.business.module.smartR;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.drabelor.business.share.PublishModel;

public class GoodsDetailListAdapter extends RecyclerView.Adapter<GoodsDetailViewHolder> {

    private final PublishModel model;
    private final ImageOptions imageOptions;

    static {
        ReportUtil.addClassCallTime(1757094646);
    }

    public GoodsDetailListAdapter(Resources resources, PublishModel model) {
        this.model = model;
        // Built once per adapter and shared by every holder.
        imageOptions = new ImageOptions.Builder()
                .setBorderRadius(resources, R.dimen.drabelor_item_filter_corner_radius)
                .build();
    }

    @NonNull
    @Override
    public GoodsDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drabelor_item_goods_detail, parent,false);
        GoodsDetailViewHolder viewHolder = new GoodsDetailViewHolder(itemView);
        // Options are applied once per holder at creation, not again on each rebind.
        viewHolder.setImageOptions(imageOptions);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsDetailViewHolder holder, int position) {
        // position is passed unchanged to the model, so it must stay within getGoodsDetailCount.
        holder.onBind(model.getGoodsDetail(position));
    }

    @Override
    public int getItemCount() {
        // GoodsDetailDialogFragment also reads this count to size the list.
        return model.getGoodsDetailCount();
    }
}
