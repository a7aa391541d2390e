/*
 * Shows a white card with a two-line title beside a ZDMLiveBroadcastSwitcher. setData writes the
 * title and passes the module's item list to the switcher, which starts or stops its rotation.
 * Item clicks are forwarded to the switcher's listener.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.main.model.spring.DiscoveryLiveBroadcastModule;

public class ZDMLiveBroadcastWidget extends RelativeLayout {
    private TextView mTitle;
    private ZDMLiveBroadcastSwitcher mSwitcher;

    public ZDMLiveBroadcastWidget(Context context) {
        this(context, null);
    }

    public ZDMLiveBroadcastWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZDMLiveBroadcastWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);

        LayoutInflater.from(context).inflate(R.layout.arv, this, true);
        mTitle = (TextView) findViewById(R.id.ei3);
        mSwitcher = (ZDMLiveBroadcastSwitcher) findViewById(R.id.ei4);
    }

    private void updateView(DiscoveryLiveBroadcastModule model) {
        // An empty title leaves the previous title text in place.
        if (!StringUtils.isEmpty(model.getTitle())) {
            String title;
            int length = model.getTitle().length();
            // A title longer than 4 characters breaks after its third, so "ABCDEF" becomes
            // "ABC\nDEF". Shorter titles break after at most two, so "ABCD" becomes "AB\nCD" and
            // "A" becomes "A\n".
            if (length > 4) {
                title = model.getTitle().substring(0, 3) + "\n" + model.getTitle().substring(3, length);
            } else {
                int split = Math.min(2, length);
                title = model.getTitle().substring(0, split) + "\n" + model.getTitle().substring(split, length);
            }

            mTitle.setText(title);
        }

        // The item list is passed even when the title is empty, and an empty list stops the
        // switcher.
        mSwitcher.setData(model.getItemList());
    }

    /**
     * Passing true removes the top padding and keeps 20dp at the bottom. Otherwise the card has
     * 20dp padding at both top and bottom.
     */
    public void hideSeparator(boolean hide) {
        if (hide) {
            this.setPadding(0, 0, 0, DensityUtils.dpToPx(20));
        } else {
            this.setPadding(0, DensityUtils.dpToPx(20), 0, DensityUtils.dpToPx(20));
        }
    }

    public void setData(DiscoveryLiveBroadcastModule model) {
        if (model != null) {
            updateView(model);
        }
    }

    public void setOnSwitcherItemClickListener(ZDMLiveBroadcastSwitcher.OnSwitcherItemClickListener listener) {
        if (mSwitcher != null) {
            mSwitcher.setOnSwitcherItemClickListener(listener);
        }
    }
}
