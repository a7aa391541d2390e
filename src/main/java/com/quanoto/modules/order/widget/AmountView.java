/*
 * Shows an order's amount rows as a single-column list. Each constructor inflates R.layout.aqi
 * into this layout and connects a RecyclerView to a MultiTypeAdapter whose registry holds only
 * AmountHolder, so every item is bound by that holder. After construction, setData is the entry
 * point: it replaces the adapter's items with the order's amount list and passes the statistic
 * provider to the adapter.
 */
package com.quanoto.modules.order.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.pay.holder.AmountHolder;
import com.quanoto.modules.pay.model.AmountModel;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.modules.statistics.StatisticPageProvider;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class AmountView extends LinearLayout {
    private RecyclerView mAmountRv;
    private MultiTypeAdapter adapter;
    private List<AmountModel> models = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(-44443184);
    }

    public AmountView(Context context) {
        super(context);
        initView();
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is inflated with this view as its parent, so the RecyclerView is looked up under
     * it. A GridLayoutManager with a span count of 1 places one item per row.
     */
    public void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.aqi, this);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAmountRv = (RecyclerView) root.findViewById(R.id.eot);
        adapter = new MultiTypeAdapter(new HolderTypeRegistry().register(AmountHolder.class));
        mAmountRv.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mAmountRv.setAdapter(adapter);
    }


    /**
     * Does nothing when the order or its amount list is empty, so the rows already shown stay on
     * screen. Otherwise it clears the adapter before setting the new list, then scrolls to the
     * position equal to the list size.
     */
    public void setData(Order order, StatisticPageProvider provider) {
        if (ObjectUtils.isNotEmpty(order) && ObjectUtils.isNotEmpty(order.getAmountModelViewList())) {
            adapter.clear();
            models.clear();
            adapter.setItems(order.getAmountModelViewList());
            adapter.setStatisticProvider(provider);
            mAmountRv.scrollToPosition(order.getAmountModelViewList().size());
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
