package com.quanoto.spring.ui.cart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.model.cart.settlement.CartSettlementItem;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The cart's settlement popup: one row a settlement (a warehouse's order), with where its goods
 * come from, how many goods it holds, its tax and what it costs.
 */
public class CartSettlementAdapter extends BaseAdapter {
    public List<CartSettlementItem> items;
    final Context context;

    public CartSettlementAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CartSettlementItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(describe(context, getItem(position)));
        return row;
    }

    /** "source · n goods · tax ¥t · ¥p", counting only the goods entries that are there. */
    public static String describe(Context context, CartSettlementItem item) {
        DecimalFormat format = new DecimalFormat("##0.00");
        String unit = context.getString(R.string.unit_of_monkey);
        int count = 0;
        if (item.getGoodsList() != null) {
            for (Object goods : item.getGoodsList()) {
                if (goods != null) {
                    count++;
                }
            }
        }
        return (item.getGoodsSource() == null ? "" : item.getGoodsSource() + " · ") + count + " · "
                + unit + format.format(item.getTotalTaxAmount()) + " · " + unit + format.format(item.getOrderPayAmount());
    }
}
