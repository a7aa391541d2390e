/*
 * Builds a horizontal row of five order-status cells that share the width equally; each is
 * labelled from a string resource and tagged with that resource id. The fourth cell's label can be
 * replaced by a description stored in preferences, both during construction and later through
 * setCommentViewText. Icons are not set during construction: resetData picks one of two icon sets
 * from the account's VIP type. Callers then address cells by index 0 to 4 to show badges or hints
 * and to reach the badge and icon views, and clear hides every badge.
 */
package com.quanoto.modules.personalcenter.holderb.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;
import app.util.PreferenceUtils;
import com.quanoto.resources.AppResources;
import com.quanoto.modules.personalcenter.constant.PersonalCenterKeys;

public class PersonalCenterOrderView extends LinearLayout {
    private static final int COUNT = 5;
    /**
     * Holds the cells in the same order in which initViews adds them as children, so index i here
     * and getChildAt(i) refer to the same cell.
     */
    private PersonalCenterOrderItemView[] mItems;
    /**
     * Label resources per cell, in display order; the array's length sets how many cells are
     * created, and each value also becomes that cell's tag.
     */
    private static final int[] TEXT_RES_ID = {AppResources.string.personal_center_order_waiting_paid, AppResources.string.personal_center_order_waiting_delivered, AppResources.string.personal_center_order_waiting_received, AppResources.string.personal_center_order_commented, AppResources.string.personal_center_order_waiting_returned};
    private static final int[] DRAWABLE_RES_ID = {AppResources.drawable.personal_center_ic_pendingforpayment, AppResources.drawable.personal_center_ic_waitingfordelivery, AppResources.drawable.personal_center_personal_center_ic_bereceived, AppResources.drawable.personal_center_ic_evaluation, AppResources.drawable.personal_center_ic_returns};
    /**
     * Alternate icons used when the VIP type is 1. resetData reads both icon arrays at every index
     * up to TEXT_RES_ID's length, so each needs at least that many entries, in the same order as
     * the labels.
     */
    private static final int[] DRAWABLE_RES_ID_BACK_CARD = {AppResources.drawable.personal_center_ic_heika_pendingforpayment, AppResources.drawable.personal_center_ic_heika_waitingfordelivery, AppResources.drawable.personal_center_ic_heika_bereceived, AppResources.drawable.personal_center_ic_heika_evaluation, AppResources.drawable.personal_center_ic_heika_returns};

    public PersonalCenterOrderView(Context context) {
        this(context, null);
    }

    public PersonalCenterOrderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public PersonalCenterOrderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    public PersonalCenterOrderView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        this.mItems = new PersonalCenterOrderItemView[TEXT_RES_ID.length];
        for (int i = 0; i < TEXT_RES_ID.length; i++) {
            PersonalCenterOrderItemView personalCenterOrderItemView = new PersonalCenterOrderItemView(getContext());
            // A width of zero with weight 1 splits the row equally among the cells; -2 is
            // WRAP_CONTENT for the height.
            personalCenterOrderItemView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
            if (i == 3) {
                // A missing preference yields the empty default, which falls back to the cell's
                // string resource.
                String evaluateGiftDesc = PreferenceUtils.getString(PersonalCenterKeys.EVALUATE_GIFT_DESC, "");
                if (!TextUtils.isEmpty(evaluateGiftDesc)) {
                    personalCenterOrderItemView.setLabel(evaluateGiftDesc);
                } else {
                    personalCenterOrderItemView.setLabel(getContext().getString(TEXT_RES_ID[i]));
                }
            } else {
                personalCenterOrderItemView.setLabel(getContext().getString(TEXT_RES_ID[i]));
            }
            // The tag lets one shared click listener tell the cells apart, because the clicked
            // view's tag is its label's string resource id.
            personalCenterOrderItemView.setTag(Integer.valueOf(TEXT_RES_ID[i]));
            addView(personalCenterOrderItemView);
            this.mItems[i] = personalCenterOrderItemView;
        }
    }

    public void resetData() {
        // The account service is looked up on every call, so calling this again after the VIP type
        // changes swaps the icons.
        int[] iArr = ServiceRegistry.getService(AccountService.class).getVipType() == 1 ? DRAWABLE_RES_ID_BACK_CARD : DRAWABLE_RES_ID;
        for (int i = 0; i < TEXT_RES_ID.length; i++) {
            this.mItems[i].setIcon(iArr[i]);
        }
    }

    public void setOnEachClickListener(final View.OnClickListener onClickListener) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each cell gets a wrapper that checks for null, so passing null makes clicks do
            // nothing; calling this again replaces the previous listener on every cell.
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                }
            });
        }
    }

    public void clear() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            PersonalCenterOrderItemView personalCenterOrderItemView = (PersonalCenterOrderItemView) getChildAt(i);
            // Both calls act on the same badge view and hide it; the empty hint counts as no hint.
            personalCenterOrderItemView.setRedDot(0);
            personalCenterOrderItemView.setStrongHint("");
        }
    }

    public void setRedDotLabel(int index, int count) {
        // An index outside the current children is ignored without error.
        if (index >= 0 && index < getChildCount()) {
            ((PersonalCenterOrderItemView) getChildAt(index)).setRedDot(count);
        }
    }

    public void setCommentViewText() {
        // Relies on a fourth child existing, which initViews provides by creating five cells.
        PersonalCenterOrderItemView personalCenterOrderItemView = (PersonalCenterOrderItemView) getChildAt(3);
        String evaluateGiftDesc = PreferenceUtils.getString(PersonalCenterKeys.EVALUATE_GIFT_DESC, "");
        if (!TextUtils.isEmpty(evaluateGiftDesc)) {
            personalCenterOrderItemView.setLabel(evaluateGiftDesc);
        } else {
            personalCenterOrderItemView.setLabel(getContext().getString(TEXT_RES_ID[3]));
        }
    }

    public void setStrongHintLabel(int index, String hint) {
        if (index >= 0 && index < getChildCount()) {
            ((PersonalCenterOrderItemView) getChildAt(index)).setStrongHint(hint);
        }
    }

    /**
     * Returns null for an out-of-range index rather than throwing.
     */
    public TextView getRedDotView(int index) {
        if (index < 0 || index >= getChildCount()) {
            return null;
        }
        return ((PersonalCenterOrderItemView) getChildAt(index)).getTvRedDot();
    }

    public ImageView getIconView(int index) {
        if (index < 0 || index >= getChildCount()) {
            return null;
        }
        return ((PersonalCenterOrderItemView) getChildAt(index)).getIvIcon();
    }
}
