/*
 * Turns the inherited items list into three kinds of list rows, chosen by the item's class.
 * Headers and footers are bound here from their own layouts. Goods rows keep their views in an
 * ItemViewHolder and are bound through the inherited bindItem. Every row, whatever its kind, gets
 * a click listener that passes its item with OrderType.COMMON to the inherited itemClickListener.
 * getItemViewType must agree with getView's switch, so that a recycled row always has the layout
 * its kind needs.
 */
package com.quanoto.spring.ui.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.spring.ui.order.model.IOrderItem;
import com.quanoto.spring.ui.order.model.OrderItemFooter;
import com.quanoto.spring.ui.order.model.OrderItemGoods;
import com.quanoto.spring.ui.order.model.OrderItemHeader;

/**
 * The rows of the order list: for each order a header (time and state), its goods and a footer
 * (goods count and amount paid). A tap on any row opens the order.
 */
public final class OrderItemAdapter extends AbsOrderItemAdapter {

    /**
     * Values must stay within 0 to getViewTypeCount() - 1, as the list's view recycling requires.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GOODS = 1;
    private static final int TYPE_FOOTER = 2;

    /** Whether the server lets unpaid orders be cancelled from the list (1) or not. */
    public int cancelOrderSwitch;

    public OrderItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type for each of the three constants above.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Anything that is neither a header nor a footer counts as goods.
        if (item instanceof OrderItemHeader) {
            return TYPE_HEADER;
        }
        return item instanceof OrderItemFooter ? TYPE_FOOTER : TYPE_GOODS;
    }

    @Override
    protected void bindGoodsItem(ItemViewHolder holder, final OrderItemGoods goods, View convertView) {
        // Goods rows are recycled, so the after-sale row's visibility is set on every bind; it is
        // hidden when the text is null or empty.
        holder.propertiesText.setText(goods.getProperties());
        holder.afterSaleText.setText(goods.getAfterSale());
        holder.afterSaleText.setVisibility(android.text.TextUtils.isEmpty(goods.getAfterSale()) ? View.GONE : View.VISIBLE);
        // Forced visible each time, whatever a previous bind of this row left.
        holder.countText.setVisibility(View.VISIBLE);
        setRowClick(convertView, goods);
    }

    /**
     * A new listener on every bind replaces the row's old one, so a recycled row opens the item it
     * now shows. The listener field is read at tap time, so a listener set later still works.
     */
    private void setRowClick(View row, final IOrderItem item) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(item, OrderType.COMMON);
                }
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IOrderItem item = (IOrderItem) getItem(position);
        switch (getItemViewType(position)) {
            case TYPE_HEADER: {
                // Only a null convertView is inflated; a recycled one is already a header row,
                // since the list hands back rows of the same view type.
                if (convertView == null) {
                    convertView = inflater.inflate(com.quanoto.R.layout.order_list_item_header, parent, false);
                }
                OrderItemHeader header = (OrderItemHeader) item;
                ((TextView) convertView.findViewById(com.quanoto.R.id.order_list_header_time)).setText(header.getOrderTime());
                ((TextView) convertView.findViewById(com.quanoto.R.id.order_list_header_status)).setText(header.getOrderStatusDesc());
                // Header rows open the order just as its goods rows do; footer rows do the same
                // below.
                setRowClick(convertView, item);
                break;
            }
            case TYPE_FOOTER: {
                if (convertView == null) {
                    convertView = inflater.inflate(com.quanoto.R.layout.order_list_item_footer, parent, false);
                }
                OrderItemFooter footer = (OrderItemFooter) item;
                ((TextView) convertView.findViewById(com.quanoto.R.id.order_list_footer_count)).setText(footer.getGoodsNum());
                ((TextView) convertView.findViewById(com.quanoto.R.id.order_list_footer_amount)).setText(footer.getPayAmount());
                setRowClick(convertView, item);
                break;
            }
            default: {
                ItemViewHolder holder;
                if (convertView == null) {
                    holder = new ItemViewHolder();
                    convertView = inflater.inflate(com.quanoto.R.layout.order_item_goods, null);
                    holder.image = (QuanotoImageView) convertView.findViewById(com.quanoto.R.id.order_item_goods_iv_img);
                    holder.countText = (TextView) convertView.findViewById(com.quanoto.R.id.order_item_goods_tv_count);
                    holder.afterSaleText = (TextView) convertView.findViewById(com.quanoto.R.id.order_item_goods_tv_after_sale);
                    holder.introduceText = (TextView) convertView.findViewById(com.quanoto.R.id.order_item_goods_tv_introduce);
                    holder.priceText = (TextView) convertView.findViewById(com.quanoto.R.id.order_item_goods_tv_price);
                    holder.propertiesText = (TextView) convertView.findViewById(com.quanoto.R.id.order_item_goods_tv_properties);
                    holder.bottomLine = convertView.findViewById(com.quanoto.R.id.order_item_goods_bottom_line);
                    // The holder rides on the row's tag, so a recycled goods row skips the lookups
                    // above.
                    convertView.setTag(holder);
                } else {
                    holder = (ItemViewHolder) convertView.getTag();
                }
                bindItem(holder, position, convertView);
                break;
            }
        }
        return convertView;
    }
}
