/*
 * Base list adapter for order goods rows: it holds a list of IOrderItem and leaves counting, item
 * lookup and view creation to subclasses. bindItem() fills the image, text, price and count that
 * every goods row shares, then hands the row to the subclass's bindGoodsItem() for type-specific
 * fields and clicks. The list object is created by initItems() and is replaced whenever it is
 * cleared or set, so a reference taken earlier from getItems() may no longer be the one the
 * adapter shows.
 */
package com.quanoto.spring.ui.order.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.spring.ui.order.model.IOrderItem;
import com.quanoto.spring.ui.order.model.OrderItemGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品列表adapter基类
 *
 */
public abstract class AbsOrderItemAdapter extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;

    /**
     * Live list returned by getItems(); callers such as OrderHelper change it directly and then
     * call notifyDataSetChanged().
     */
    protected List<IOrderItem> items;

    protected OnItemClickListener itemClickListener;

    public enum OrderType {
        COMMON,
        COMMENT
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(IOrderItem item, OrderType orderType);
    }

    public AbsOrderItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // initItems() can be overridden and is called during construction, so a subclass override
        // runs before that subclass's own field initializers.
        initItems();
    }

    public List<IOrderItem> getItems() {
        return items;
    }


    /**
     * Only OrderItemGoods rows are filled; for any other object the holder is left untouched.
     */
    protected final void bindItem(ItemViewHolder holder, int position, View convertView) {
        Object object = getItem(position);
        if (object instanceof OrderItemGoods) {
            final OrderItemGoods goods = (OrderItemGoods) object;

            ImageRequest request = new ImageRequest();
            request.url = goods.getImgUrl();
            request = request.size(60, 60);
            request.target = holder.image;
            ImageLoader.load(request);
            // The HTML part and the plain introduction are joined first and then parsed together
            // as HTML.
            String introduce = goods.getHtmlIntroduce() + goods.getIntroduce();
            Spanned spanned = Html.fromHtml(introduce);
            holder.introduceText.setText(spanned);
            holder.priceText.setText(goods.getPrice());
            holder.countText.setText(goods.getCount());
            bindGoodsItem(holder, goods, convertView);
        }
    }
    /**
     * 订单商品Item的ViewHolder
     */
    protected static final class ItemViewHolder {
        QuanotoImageView image;
        TextView introduceText;
        TextView priceText;
        TextView countText;
        View bottomLine;
        TextView propertiesText;
        TextView afterSaleText;
    }

    /**
     * 初始化商品信息和监听
     */
    protected abstract void bindGoodsItem(ItemViewHolder holder, final OrderItemGoods  goods, View convertView);

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Null is ignored; otherwise the current list is emptied and the given list object becomes the
     * adapter's list.
     */
    public void setItems(List<IOrderItem> items) {
        if (items != null) {
            this.items.clear();
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        // The old list is emptied before a new one is created, so any reference still held to it
        // ends up empty.
        items.clear();
        initItems();
        notifyDataSetChanged();
    }

    /**
     * Only a non-empty batch is added and triggers a redraw.
     */
    public void appendItems(List<IOrderItem> items) {
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    protected void initItems() {
        items = new ArrayList<IOrderItem>();
    }
}
