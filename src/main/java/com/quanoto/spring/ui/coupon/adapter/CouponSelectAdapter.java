/*
 * Feeds a list of Coupon objects to a ListView and keeps a single-choice mark on them. setData
 * takes the caller's list and derives the selected row and a selectable toggle from coupons
 * already marked. selectCoupon then moves or toggles the mark, tells the listener and redraws.
 * getView fills each recycled row from its coupon, while ExpandToggleListener records per-row
 * expand state in expandedStates so that rebinds keep it.
 */
package com.quanoto.spring.ui.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.TimeUtils2;
import com.quanoto.common.utils.Logger;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.coupon.Coupon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponSelectAdapter extends BaseAdapter {
    public interface CouponItemSelectListener {
        void onItemSelected(int position, boolean isSelected);
    }

    private Context context;
    private CouponItemSelectListener listener;
    private List<Coupon> coupons;
    /**
     * Keyed by row position; a missing key means collapsed. Every setData call resets it.
     */
    Map<Integer, Boolean> expandedStates;
    /**
     * Holds the row last bound by getView. ExpandToggleListener gets its own holder, taken from
     * the row's tag.
     */
    private ViewHolder holder = null;
    private boolean hideDescription = false;
    private String source;
    /**
     * True when the next tap on the current row marks it, false when it unmarks it. It is also the
     * value sent to the listener after each change.
     */
    private boolean selectable = true;
    /**
     * Starts at 0. setData resets it to the already marked row, or to 0 when no row is marked.
     */
    private int selectedPosition = 0;

    /**
     * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView descToggleIcon;
        ImageView selectedIcon;
        TextView descText;
        TextView couponPriceText;
        LinearLayout unusedLayout;
        TextView couponTypeText;
        TextView activeTimeText;
        TextView expireTimeText;
        TextView schemeNameText;
        TextView leftText;
        TextView rightText;
    }

    public CouponSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears selectable and points selectedPosition at the marked row when some coupon is already
     * marked. A list with no marks sets selectable back to true.
     */
    private void updateSelectable(List<Coupon> coupons) {
        selectable = true;
        for (int i = 0; i < coupons.size(); i++) {
            if (coupons.get(i).getIsSelected()) {
                selectable = false;
                // Only the first marked row counts; later marks are ignored.
                selectedPosition = i;
                break;
            }
        }
    }

    /**
     * Tapping the current row toggles its mark using selectable, while tapping another row unmarks
     * the old row and marks the new one. For example, with row 0 marked and selectable false,
     * tapping 0 unmarks it and sets selectable true, and tapping 2 marks row 2 and leaves
     * selectable false. With no row marked, selectedPosition is 0 and selectable is true, so
     * tapping row 2 unmarks row 0 and marks row 2.
     */
    public void selectCoupon(int position) {
        Logger.error(position + "aaa" + selectedPosition);
        if (selectedPosition == -1 || selectedPosition == position) {
            coupons.get(position).setIsSelected(selectable);
            selectable = !selectable;
        } else {
            coupons.get(selectedPosition).setIsSelected(false);
            coupons.get(position).setIsSelected(true);
            selectable = false;
        }
        // Recorded in both cases, so the next tap compares against the row just touched, even if
        // that row was unmarked.
        selectedPosition = position;
        if (listener != null) {
            // The listener gets selectable rather than the row's mark, so true means the row was
            // just cleared.
            listener.onItemSelected(selectedPosition, selectable);
        }
        notifyDataSetChanged();
    }

    public void setListener(CouponItemSelectListener selectListener) {
        listener = selectListener;
    }

    /**
     * The list is kept by reference, so mark changes made here are seen by the list's owner.
     * Expand states and the selected position start over.
     */
    public void setData(String source, List<Coupon> models, boolean hideDescription) {
        this.source = source;
        coupons = models;
        this.hideDescription = hideDescription;
        expandedStates = new HashMap();
        selectedPosition = 0;
        updateSelectable(models);
    }

    public int getCount() {
        return coupons != null ? coupons.size() : 0;
    }

    /**
     * Rows are read from coupons by position rather than through getItem, and item ids are always
     * 0.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rebinds the row on each call because recycled rows keep values from their earlier coupon.
     * Coupon types other than 1 and 2 leave the side texts from that earlier use.
     */
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_coupon_select, null);
            holder.couponPriceText = (TextView) view.findViewById(R.id.coupon_price);
            holder.couponTypeText = (TextView) view.findViewById(R.id.coupon_type);
            holder.descText = (TextView) view.findViewById(R.id.coupon_desc);
            holder.activeTimeText = (TextView) view.findViewById(R.id.active_time);
            holder.expireTimeText = (TextView) view.findViewById(R.id.expire_time);
            holder.schemeNameText = (TextView) view.findViewById(R.id.scheme_name);
            holder.leftText = (TextView) view.findViewById(R.id.tv_left);
            holder.rightText = (TextView) view.findViewById(R.id.tv_right);
            holder.descToggleIcon = (ImageView) view.findViewById(R.id.show_description_iv);
            holder.unusedLayout = (LinearLayout) view.findViewById(R.id.noused_coupon_layout);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.iv_coupon_selected);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        switch (coupons.get(position).getmCouponType()) {
            case 1:
                holder.leftText.setText("满\n使");
                holder.rightText.setText("元\n用");
                holder.couponTypeText.setText("" + coupons.get(position).getmThresHold().intValue());
                break;
            case 2:
                holder.leftText.setText("无\n使");
                holder.rightText.setText("件\n用");
                holder.couponTypeText.setText("条");
                break;
        }
        // The shown value is what remains after used and locked amounts. For example, 10 - 2.5 - 0
        // = 7.5 has a fraction and goes through formatDecimal, while 10 - 3 - 0 = 7 shows as 7.
        double amount = coupons.get(position).getmCouponAmount() - coupons.get(position).getmUsedAmount() - coupons.get(position).getmLockAmount();
        int intAmount = (int) amount;
        if (amount - intAmount > 0) {
            holder.couponPriceText.setText("" + StringUtils.formatDecimal(amount));
        } else {
            holder.couponPriceText.setText("" + intAmount);
        }
        holder.descText.setText("有效期:" + TimeUtils2.formatDotDate(coupons.get(position).getmActiveTime()) + "-"
                + TimeUtils2.formatDotDate(coupons.get(position).getmExpireTime()) + "\n适用范围:" + coupons.get(position).getmCouponDesc());
        holder.schemeNameText.setText(coupons.get(position).getmSchemeName());
        // A flag of 1 blanks the active time and shows the remaining days in red. Any other value
        // shows both dates in gray.
        if (1 == coupons.get(position).getmShowOverdueTag()) {
            holder.activeTimeText.setText("");
            holder.expireTimeText.setText("剩余" + coupons.get(position).getmRemainDays() + "天过期");
            holder.expireTimeText.setTextColor(context.getResources().getColor(R.color.text_color_red));
        } else {
            holder.activeTimeText.setText("有效期:" + TimeUtils2.formatDotDate(coupons.get(position).getmActiveTime()));
            holder.activeTimeText.setTextColor(context.getResources().getColor(R.color.text_color_gray_2));
            holder.expireTimeText.setText("-" + TimeUtils2.formatDotDate(coupons.get(position).getmExpireTime()));
            holder.expireTimeText.setTextColor(context.getResources().getColor(R.color.text_color_gray_2));
        }
        // The click listener is rebound on each bind so it carries this row's current position and
        // holder.
        final ViewHolder tmpHolder = (ViewHolder) view.getTag();
        tmpHolder.descToggleIcon.setOnClickListener(new ExpandToggleListener(this, tmpHolder, position));
        // Visibility is restored from expandedStates rather than from the recycled view, so a
        // reused row shows the state of its own position.
        if (!expandedStates.containsKey(position) || !expandedStates.get(position).booleanValue()) {
            tmpHolder.descText.setVisibility(View.GONE);
            tmpHolder.descToggleIcon.setImageResource(R.drawable.ic_arrow_down);
        } else {
            tmpHolder.descText.setVisibility(View.VISIBLE);
            tmpHolder.descToggleIcon.setImageResource(R.drawable.ic_arrow_up);
        }

        if (coupons.get(position).getIsSelected()) {
            Logger.debug("couponid--2:" + coupons.get(position).getmCouponId() + "--isslected:"
                    + coupons.get(position).getIsSelected());
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // With hideDescription set, the toggle is hidden and cannot be tapped, so expandedStates
        // stays empty after setData and descriptions stay collapsed.
        if (hideDescription) {
            holder.descToggleIcon.setVisibility(View.GONE);
        }
        return view;
    }
}
