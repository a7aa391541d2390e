/*
 * Builds a vertical list of logistics entries each time setData is called. It adds a colored
 * divider band, a header, and one inflated row per item showing that item's head and content, then
 * an optional footer text. Every constructor calls init first, and init stores the inflater that
 * setData uses for the rows.
 */
package com.quanoto.modules.aftersale.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.aftersale.model.RefundDetail;

import java.util.List;

public class LogisticsDetailView extends LinearLayout {
    private LayoutInflater mInflater;

    public LogisticsDetailView(Context context) {
        super(context);
        init(context);
    }

    public LogisticsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LogisticsDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this. It keeps one inflater for the rows and sets the vertical
     * orientation that stacks divider, header, rows and footer.
     */
    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pl));
    }

    public void setData(List<RefundDetail.LogisticsItem> list, String footer) {
        // Clears earlier content, so each call replaces the list instead of appending to it.
        removeAllViews();
        // A null or empty list skips the divider, header and rows, but the footer below can still
        // appear on its own.
        if (list != null && list.size() > 0) {
            int padding = DensityUtils.dpToPx(10);
            View longLine = new View(getContext());
            longLine.setBackgroundResource(R.color.k5);
            // The band's height and its bottom margin both equal the 10dp padding: 10dp of color,
            // then 10dp of space.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding);
            params.bottomMargin = padding;
            addView(longLine, params);

            TextView header = new TextView(getContext());
            header.setText(getResources().getString(R.string.eo));
            header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            header.setTextColor(ContextCompat.getColor(getContext(), R.color.nv));
            DensityUtils.dpToPx(17);
            header.setPadding(padding, 0, 0, 0);
            addView(header);

            for (RefundDetail.LogisticsItem data : list) {
                // Inflated with no parent, so the row's root layout params are dropped and addView
                // gives it the vertical LinearLayout default of full width and wrapped height.
                View view = mInflater.inflate(R.layout.a6f, null);
                TextView timeTv = (TextView) view.findViewById(R.id.clr);
                TextView contentTv = (TextView) view.findViewById(R.id.cls);
                timeTv.setText(data.getHead());
                contentTv.setText(data.getContent());
                addView(view);
            }
        }
        if (!TextUtils.isEmpty(footer)) {
            TextView footerView = new TextView(getContext());
            footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerView.setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(7), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15));
            // The float overload sets the size in sp, while the header sets its size in dip.
            footerView.setTextSize(14);
            footerView.setTextColor(ContextCompat.getColor(getContext(), R.color.nv));
            footerView.setText(footer);
            addView(footerView);
        }
    }
}
