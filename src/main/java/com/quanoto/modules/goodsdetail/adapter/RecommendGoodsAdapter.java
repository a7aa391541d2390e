/*
 * Inflates one layout per row and binds it from the given list, which is held as passed and not
 * copied. Each bind installs a fresh click listener that captures the row's goods and its 1-based
 * index. A click fills the dotBuilder's attribute map and fires clickDot, and the constructor's
 * fixed goods id, store status and factory flag go into every report.
 */
package com.quanoto.modules.goodsdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.List;

/**
 * The goods recommended over a sold-out / undeliverable goods (as the spring page's adapter):
 * picture, title and price of each; a tap is reported with the recommended goods, its 1-based
 * position, the goods it stands in for, the store status and whether it is a factory goods.
 */
public class RecommendGoodsAdapter extends RecyclerView.Adapter<RecommendGoodsAdapter.GoodsHolder> {

    /**
     * Fixed for the adapter's life, so every click report carries the same goodsId, storeStatus
     * and isFactoryGoods.
     */
    private final Context context;
    private final List<ListSingleGoods> goodsList;
    private final String goodsId;
    private final GoodsDetailDotBuilder dotBuilder;
    private final int storeStatus;
    private final boolean isFactoryGoods;

    public RecommendGoodsAdapter(Context context, List<ListSingleGoods> goodsList, String goodsId,
                                 GoodsDetailDotBuilder dotBuilder, int storeStatus, boolean isFactoryGoods) {
        this.context = context;
        this.goodsList = goodsList;
        this.goodsId = goodsId;
        this.dotBuilder = dotBuilder;
        this.storeStatus = storeStatus;
        this.isFactoryGoods = isFactoryGoods;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for its layout params. attachToRoot is false because the
        // RecyclerView adds the row itself.
        return new GoodsHolder(LayoutInflater.from(context).inflate(R.layout.no_store_recommend_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        final ListSingleGoods goods = goodsList.get(position);
        // Reports count from 1, so the row at position 0 is reported as "1".
        final int index = position + 1;
        holder.titleView.setText(goods.getTitle());
        holder.priceView.setText(goods.getStringPrice());
        ImageLoader.load(new ImageRequest(holder.imageView, goods.getImgUrl()));
        // A new listener is set on each bind, so a recycled row reports the goods it now shows,
        // not the one it was created for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a builder a tap does nothing.
                if (dotBuilder == null) {
                    return;
                }
                // Writes into the builder's own map. The same seven keys are overwritten on each
                // tap and stay in the map afterwards.
                dotBuilder.attributeMap.put("actionType", "点击");
                dotBuilder.attributeMap.put("ID", goodsId);
                dotBuilder.attributeMap.put("zone", "小考拉推荐");
                dotBuilder.attributeMap.put("position", String.valueOf(index));
                dotBuilder.attributeMap.put("nextId", String.valueOf(goods.getGoodsId()));
                dotBuilder.attributeMap.put("status", String.valueOf(storeStatus));
                dotBuilder.attributeMap.put("isFactory", isFactoryGoods ? "1" : "0");
                dotBuilder.clickDot();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return goodsList == null ? 0 : goodsList.size();
    }

    static final class GoodsHolder extends RecyclerView.ViewHolder {
        final QuanotoImageView imageView;
        final TextView titleView;
        final TextView priceView;

        GoodsHolder(View itemView) {
            super(itemView);
            // The layout must hold these three ids, because onBindViewHolder uses the views
            // without a null check.
            imageView = (QuanotoImageView) itemView.findViewById(R.id.recommend_goods_image);
            titleView = (TextView) itemView.findViewById(R.id.recommend_goods_title);
            priceView = (TextView) itemView.findViewById(R.id.recommend_goods_price);
        }
    }
}
