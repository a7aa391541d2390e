package com.quanoto.framework.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.util.DensityUtils;

/**
 * The freight of an order: the title, a tip ({@link #tipText}), the freight of each part in a list
 * and the buttons. The list shows at most {@link #maxVisibleCount} rows of
 * {@link PayInterceptorDialogBuilder#ROW_HEIGHT_DP} dp and scrolls for the rest.
 */
public class TransFeeDialogBuilder extends TopImageDialogBuilder {

    public ListAdapter adapter;
    public String tipText;
    public int maxVisibleCount = -1;

    public TransFeeDialogBuilder(Context context) {
        super(context, Type.PAY_TRANS_FEE);
    }

    @Override
    protected void addBody(LinearLayout content, AdDialog dialog) {
        int padding = DensityUtils.dpToPx(12);
        if (tipText != null) {
            content.addView(text(tipText, 13, padding));
        }
        if (adapter == null) {
            return;
        }
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (maxVisibleCount > 0 && adapter.getCount() > maxVisibleCount) {
            height = maxVisibleCount * DensityUtils.dpToPx(PayInterceptorDialogBuilder.ROW_HEIGHT_DP);
        }
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
