/*
 * Every cell is built in code rather than from a layout, so onBindViewHolder finds the picture,
 * title and price by child index. setGoodsList fills a private copy and redraws. getItemViewType
 * and getItemCount both read that copy and mType, so they must agree on where the goods end and
 * the trailing cell begins.
 */
package com.quanoto.modules.goodsdetail.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;

/**
 * The flagship store's goods strip of the goods page: one cell per goods (picture, title,
 * price), and with type 1 a trailing "view all" cell. Binding a goods cell reports its exposure,
 * and a tap on the trailing cell goes to the listener's onClick.
 */
public class BrandFlagShipGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions below the goods count are goods cells; the one position past them is the trailing
     * cell.
     */
    private static final int TYPE_GOODS = 0;
    private static final int TYPE_MORE = 1;

    /** 1 adds the trailing "view all" cell. */
    public int mType;
    public boolean mIsFactoryGoods;
    public ItemListener mItemListener;

    /**
     * The adapter's own copy, so a later change to the caller's list does not reach the adapter
     * until setGoodsList is called again.
     */
    private final List<ListSingleGoods> mGoodsList = new ArrayList<>();

    public interface ItemListener extends View.OnClickListener {
        void onItemExposure(ListSingleGoods singleGoods, int position);
    }

    public void setGoodsList(List<ListSingleGoods> goodsList) {
        mGoodsList.clear();
        // A null list leaves the copy empty, so getItemCount answers 0.
        if (goodsList != null) {
            mGoodsList.addAll(goodsList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mGoodsList.size() ? TYPE_GOODS : TYPE_MORE;
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the trailing cell. With 3 goods and mType 1 the
        // count is 4, and position 3 is the trailing cell.
        if (mGoodsList.isEmpty()) {
            return 0;
        }
        return mGoodsList.size() + (mType == 1 ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int width = DensityUtils.dpToPx(90);
        cell.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only goods cells get the square picture. In a goods cell the title is therefore child 1
        // and the price child 2, while in the trailing cell the title is child 0.
        if (viewType == TYPE_GOODS) {
            QuanotoImageView image = new QuanotoImageView(context);
            cell.addView(image, new LinearLayout.LayoutParams(width, width));
        }
        TextView title = new TextView(context);
        title.setMaxLines(1);
        cell.addView(title);
        if (viewType == TYPE_GOODS) {
            TextView price = new TextView(context);
            cell.addView(price);
        } else {
            title.setText("查看全部");
        }
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout cell = (LinearLayout) holder.itemView;
        if (getItemViewType(position) == TYPE_MORE) {
            cell.setOnClickListener(mItemListener);
            return;
        }
        ListSingleGoods goods = mGoodsList.get(position);
        // These child indices follow the order in which onCreateViewHolder added the views, so the
        // two methods must be changed together.
        ImageLoader.load(new ImageRequest((QuanotoImageView) cell.getChildAt(0), goods.getImgUrl()));
        ((TextView) cell.getChildAt(1)).setText(goods.getTitle());
        ((TextView) cell.getChildAt(2)).setText(goods.getStringPrice());
        // Called on every bind, so a cell scrolled out and back in is reported again.
        if (mItemListener != null) {
            mItemListener.onItemExposure(goods, position);
        }
    }
}
