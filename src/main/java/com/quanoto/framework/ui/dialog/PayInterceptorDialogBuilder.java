package com.quanoto.framework.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.DensityUtils;

/**
 * Tells that goods can't be sent to the address: the title, the goods in a list (laid out by
 * {@link #layoutManager}, one under another when it is not set) and the buttons. The list shows at
 * most {@link #maxVisibleCount} rows of {@link #ROW_HEIGHT_DP} dp and scrolls for the rest.
 */
public class PayInterceptorDialogBuilder extends TopImageDialogBuilder {

    static final int ROW_HEIGHT_DP = 64;

    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public int maxVisibleCount = -1;

    public PayInterceptorDialogBuilder(Context context) {
        super(context, Type.PAY_INTERCEPTOR);
    }

    @Override
    protected void addBody(LinearLayout content, AdDialog dialog) {
        if (adapter == null) {
            return;
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(context));
        list.setAdapter(adapter);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (maxVisibleCount > 0 && adapter.getItemCount() > maxVisibleCount) {
            height = maxVisibleCount * DensityUtils.dpToPx(ROW_HEIGHT_DP);
        }
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
