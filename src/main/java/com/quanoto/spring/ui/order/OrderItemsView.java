package com.quanoto.spring.ui.order;

import android.content.Context;
import android.database.DataSetObserver;
import android.widget.LinearLayout;

import com.quanoto.spring.helper.OrderHelper;
import com.quanoto.spring.ui.order.adapter.OrderItemAdapter;

/**
 * The order detail's goods section: the rows of the order list's adapter (each order's header and
 * its goods), laid out one under another, since it sits as a header inside the page's list.
 */
public class OrderItemsView extends LinearLayout {

    Context context;
    OrderItemAdapter adapter;
    OrderHelper orderHelper;

    public OrderItemsView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        adapter = new OrderItemAdapter(context);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fill();
            }

            @Override
            public void onInvalidated() {
                fill();
            }
        });
    }

    private void fill() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
