/*
 * Base list adapter for order goods rows. It owns the item list and lets callers append, replace
 * or clear it. It binds the goods fields every row shares, then hands the row to the subclass's
 * bindGoods for its own fields and click handling. bindItem looks its item up through getItem, so
 * a subclass that inserts extra rows must map positions there.
 */
package com.quanoto.modules.order.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.ValueUtil;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.order.model.IOrderItem;
import com.quanoto.modules.order.model.OrderItemEmpty;
import com.quanoto.modules.order.model.OrderItemGoods;
import com.quanoto.modules.statistics.track.TrackBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsOrderItemAdapter extends TrackBaseAdapter {

    protected final Context mContext;

    protected final LayoutInflater mInflater;

    /**
     * When true, an empty batch passed to addData adds one OrderItemEmpty placeholder instead of
     * being ignored; the one-argument constructor turns this on.
     */
    protected boolean emptyItemEnabled;

    protected OnItemClickListener itemClickListener;

    /**
     * Live list shown by the adapter; getOrderItemLists hands out this same reference, and setData
     * may replace it with the caller's list.
     */
    protected List<IOrderItem> orderItems;

    /**
     * Cached child views of one goods row, kept in the row's tag so a recycled row skips the view
     * lookups; the subclass fills it when inflating.
     */
    protected static final class ViewHolder {
        QuanotoImageView ivGoodsImg;
        TextView       tvIntroduce;
        TextView       tvProperties;
        TextView       tvPayAmount;
        TextView       tvLable;
        TextView       tvAfterState;
        TextView       tvCount;
        TextView       tvTitle;
        View           bottomLine;
    }

    /**
     * Passed to OnItemClickListener to say which kind of list the clicked row came from.
     */
    public enum OrderType {
        COMMON,
        COMMENT
    }

    public interface OnItemClickListener {
        void onItemClick(IOrderItem orderItem, OrderType orderType);
    }

    AbsOrderItemAdapter(Context context) {
        this(context, true);
    }

    AbsOrderItemAdapter(Context context, boolean emptyEnabled) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        emptyItemEnabled = emptyEnabled;
        // Because init() runs here, a subclass override of it runs before the subclass's own field
        // initializers, and those initializers would then overwrite anything init() set on the
        // same fields.
        init();
    }

    public final void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    protected abstract void bindGoods(ViewHolder holder, OrderItemGoods o, View convertView);

    /**
     * A non-empty batch is appended. An empty one becomes a single placeholder row only when
     * emptyItemEnabled; otherwise nothing changes and no refresh is sent.
     */
    public void addData(List<IOrderItem> orderItems) {
        if (!CollectionUtils.isEmpty(orderItems)) {
            this.orderItems.addAll(orderItems);
            notifyDataSetChanged();
        } else if (emptyItemEnabled) {
            this.orderItems.add(new OrderItemEmpty());
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // The list is emptied before init() replaces it, so a list adopted through setData is
        // emptied for its owner too.
        orderItems.clear();
        init();
        notifyDataSetChanged();
    }

    public List<IOrderItem> getOrderItemLists() {
        return orderItems;
    }

    protected void init() {
        orderItems = new ArrayList<>();
    }

    protected final void bindItem(ViewHolder holder, int position, View convertView) {
        Object object = getItem(position);
        if (object instanceof OrderItemGoods) {
            OrderItemGoods goods = (OrderItemGoods) object;

            ImageLoadRequest request = new ImageLoadRequest();
            request.imageUrl = goods.getImgUrl();
            request = request.resize(60, 60);
            request.imageView = holder.ivGoodsImg;
            ImageLoader.load(request);
            // Both strings are joined before parsing, so markup in getIntroduce() is interpreted
            // as HTML as well.
            Spanned intdroduce = Html.fromHtml(goods.getHtmlIntroduce() + goods.getIntroduce());
            holder.tvIntroduce.setText(intdroduce);
            holder.tvPayAmount.setText(goods.getPrice());
            holder.tvCount.setText(goods.getCount());
            String itemLabel = goods.getOrderItemList().getItemLabel();
            if (ValueUtil.isNotEmpty(itemLabel)) {
                holder.tvLable.setVisibility(View.VISIBLE);
                holder.tvLable.setText(itemLabel);
            } else {
                holder.tvLable.setVisibility(View.GONE);
                holder.tvLable.setText("");
            }

            bindGoods(holder, goods, convertView);
        } else {
            LogUtils.d("Wrong instance of object in Goods.");
        }
    }

    /**
     * Adopts the caller's list by reference, and null is ignored. The previous list is emptied
     * first, unless it is the list passed in.
     */
    public void setData(List<IOrderItem> items) {
        if (items != null) {
            if (orderItems != items) {
                orderItems.clear();
            }
            orderItems = items;
            notifyDataSetChanged();
        }
    }
}
