/*
 * Compound view that inflates the order-detail recommendation header into itself and exposes its
 * FullItemListView, presumably for an adapter to be attached elsewhere. Every constructor funnels
 * into init, so the view is built the same way from code or XML.
 */
package com.quanoto.spring.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.framework.ui.FullItemListView;
import com.quanoto.spring.ui.order.adapter.OrderRecommendAdapter;

public class OrderDetailRecommend extends LinearLayout {

    Context context;
    OrderRecommendAdapter adapter;
    FullItemListView listView;

    public OrderDetailRecommend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public OrderDetailRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderDetailRecommend(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Passing this as root attaches the inflated children to this layout, so the returned view
        // is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.header_order_detail_recommend, this);
        listView = (FullItemListView) view.findViewById(R.id.lv_recommend);
    }

    /**
     * Returns the list found during init unless setmListView replaced the reference; replacing it
     * does not change which view is displayed.
     */
    public FullItemListView getmListView() {
        return listView;
    }

    public void setmListView(FullItemListView listView) {
        this.listView = listView;
    }
}
