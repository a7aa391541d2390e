/*
 * Fills a RecyclerView with recommended goods. Each bind sets the holder's three views from the
 * list entry and attaches a click that writes into the caller's dot builder and fires a click dot.
 * The builder's attribute map is reused across clicks, so each key written here replaces the value
 * from the previous click.
 */
package com.quanoto.spring.ui.goodsdetail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;

import java.util.List;

/**
 * The goods recommended over a sold-out or offline goods: picture, title and price of each; a tap
 * is reported with the recommended goods, its 1-based position and the goods it stands in for.
 */
public class RecommendGoodsAdapter extends RecyclerView.Adapter<RecommendGoodsAdapter.GoodsHolder> {

    /**
     * Kept by reference as passed in; a null list gives zero rows.
     */
    private final List<ListSingleGoods> goodsList;
    /**
     * Id of the goods the recommendations replace, sent as ID on every click dot.
     */
    private final String goodsId;
    /**
     * May be null; clicks then record nothing.
     */
    private final GoodsDetailDotBuilder dotBuilder;

    public RecommendGoodsAdapter(List<ListSingleGoods> goodsList, String goodsId, GoodsDetailDotBuilder dotBuilder) {
        this.goodsList = goodsList;
        this.goodsId = goodsId;
        this.dotBuilder = dotBuilder;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_store_recommend_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, final int position) {
        final ListSingleGoods goods = goodsList.get(position);
        holder.titleView.setText(goods.getTitle());
        holder.priceView.setText(goods.getStringPrice());
        ImageLoader.load(new ImageRequest(holder.imageView, goods.getImgUrl()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dotBuilder == null) {
                    return;
                }
                // These five keys are set on every click so that none of them keeps an earlier
                // click's value.
                dotBuilder.attributeMap.put("actionType", "点击");
                dotBuilder.attributeMap.put("ID", goodsId);
                dotBuilder.attributeMap.put("zone", "小考拉推荐");
                // The dot position is 1-based: the third row, position 2, reports "3".
                dotBuilder.attributeMap.put("position", String.valueOf(position + 1));
                // nextId is the tapped recommendation, while ID stays the goods it stands in for.
                dotBuilder.attributeMap.put("nextId", String.valueOf(goods.getGoodsId()));
                dotBuilder.clickDot();
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Looks up the three views once per inflated row, so each bind only sets their content.
     */
    static final class GoodsHolder extends RecyclerView.ViewHolder {
        final QuanotoImageView imageView;
        final TextView titleView;
        final TextView priceView;

        GoodsHolder(View itemView) {
            super(itemView);
            imageView = (QuanotoImageView) itemView.findViewById(R.id.recommend_goods_image);
            titleView = (TextView) itemView.findViewById(R.id.recommend_goods_title);
            priceView = (TextView) itemView.findViewById(R.id.recommend_goods_price);
        }
    }
}
