/*
 * Toggles one row's description when its arrow icon is tapped. It decides from the current
 * visibility and writes the new state into the adapter's expandedStates so later rebinds of that
 * position keep it.
 */
package com.quanoto.spring.ui.coupon.adapter;

import android.view.View;

import com.quanoto.R;

class ExpandToggleListener implements View.OnClickListener {
    final CouponSelectAdapter adapter;
    final CouponSelectAdapter.ViewHolder holder;
    final int position;

    ExpandToggleListener(CouponSelectAdapter adapter, CouponSelectAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public void onClick(View v) {
        if (holder.descText.getVisibility() == View.GONE) {
            // Keyed by the position captured at bind time. getView replaces this listener on every
            // bind, so the position stays in step with the recycled row.
            adapter.expandedStates.put(position, true);
            holder.descText.setVisibility(View.VISIBLE);
            holder.descToggleIcon.setImageResource(R.drawable.ic_arrow_up);
        } else {
            adapter.expandedStates.put(position, false);
            holder.descText.setVisibility(View.GONE);
            holder.descToggleIcon.setImageResource(R.drawable.ic_arrow_down);
        }

    }

}
