/*
 * A horizontal strip of five PersonalCenterOrderItemView slots built in initViews. Three parallel
 * arrays are indexed by slot: label strings, normal icons, and alternate icons that are used when
 * the account vip type is 1. Each slot is tagged with its label string resource id, which click
 * handlers read. Slot 3's label can be replaced by a tip text stored in preferences, read at
 * construction and again in setCommentViewText. Index-based setters and getters ignore
 * out-of-range indices, while resetData and setCommentViewText index directly and rely on
 * initViews having added all five children.
 */
package com.quanoto.modules.personalcenter.viewholder.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.personalcenter.constant.PersonalCenterKeys;
import account.AccountService;
import account.ServiceRegistry;
import app.util.PreferenceUtils;

/**
 * 我的订单
 */
public class PersonalCenterOrderView extends LinearLayout {
    static {
        ReportUtil.addClassCallTime(357944560);
    }

    /**
     * 每个item的文案资源id
     */
    private static final int[] TEXT_RES_ID = {
            R.string.personal_center_order_unpay,
            R.string.personal_center_order_deliver,
            R.string.personal_center_order_receiving,
            R.string.personal_center_order_comment,
            R.string.personal_center_order_return
    };

    /**
     * Normal icon for each slot, in the same order as TEXT_RES_ID.
     */
    private static final int[] DRAWABLE_RES_ID = {
            R.drawable.ic_page_header_order_wait_pay,
            R.drawable.ic_page_header_order_wait_send,
            R.drawable.ic_page_header_order_wait_recieve,
            R.drawable.ic_page_header_order_pending,
            R.drawable.ic_page_header_order_refund
    };

    /**
     * Icons used instead when the account vip type is 1, again in TEXT_RES_ID order.
     */
    private static final int[] DRAWABLE_RES_ID_BACK_CARD = {
            R.drawable.ic_page_header_order_wait_pay_blackcard,
            R.drawable.ic_page_header_order_wait_send_blackcard,
            R.drawable.ic_page_header_order_wait_recieve_blackcard,
            R.drawable.ic_page_header_order_pending_blackcard,
            R.drawable.ic_page_header_order_refund_blackcard
    };

    /**
     * Holds the same views as the children in the same order; resetData goes through this array
     * while the other methods use getChildAt.
     */
    private PersonalCenterOrderItemView[] mItems;

    public PersonalCenterOrderView(Context context) {
        this(context, null);
    }

    public PersonalCenterOrderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PersonalCenterOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public PersonalCenterOrderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        // The label array's length fixes the slot count, and resetData indexes both icon arrays
        // with it, so all three arrays must keep the same length.
        mItems = new PersonalCenterOrderItemView[TEXT_RES_ID.length];
        for (int i = 0; i < TEXT_RES_ID.length; i++) {
            PersonalCenterOrderItemView orderItem = new PersonalCenterOrderItemView(getContext());
            // A width of 0 with weight 1 gives every slot an equal share of the strip's width.
            orderItem.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if(i == 3) {
                // An empty stored tip, which is also the default when nothing is stored, means the
                // slot keeps its resource label.
                String commentTip = PreferenceUtils.getString(PersonalCenterKeys.EVALUATE_GIFT_DESC,"");
                if(!TextUtils.isEmpty(commentTip)) {
                    orderItem.setLabel(commentTip);
                } else {
                    orderItem.setLabel(getContext().getString(TEXT_RES_ID[i]));
                }
            } else {
                orderItem.setLabel(getContext().getString(TEXT_RES_ID[i]));
            }
            // The tag is the string resource id, not the shown text, so slot 3 keeps the same tag
            // when it shows the stored tip.
            orderItem.setTag(TEXT_RES_ID[i]);
            addView(orderItem);
            mItems[i] = orderItem;
        }
    }

    /**
     * 清除所有的红点
     */
    public void clear() {
        // Zeroing the count and emptying the hint hides each badge through both paths.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            PersonalCenterOrderItemView itemView = (PersonalCenterOrderItemView) getChildAt(i);
            itemView.setRedDot(0);
            itemView.setStrongHint("");
        }
    }

    public void setRedDotLabel(int itemIndex, int redDotCount) {
        // An index outside 0 to childCount - 1 is ignored without error.
        if (itemIndex > -1 && itemIndex < getChildCount()) {
            PersonalCenterOrderItemView itemView = (PersonalCenterOrderItemView) getChildAt(itemIndex);
            itemView.setRedDot(redDotCount);
        }
    }

    public void setStrongHintLabel(int itemIndex, String redDotCount) {
        if (itemIndex > -1 && itemIndex < getChildCount()) {
            PersonalCenterOrderItemView itemView = (PersonalCenterOrderItemView) getChildAt(itemIndex);
            itemView.setStrongHint(redDotCount);
        }
    }

    /**
     * Every child gets a wrapper click listener; with a null listener, clicks still reach the
     * wrapper but do nothing.
     */
    public void setOnEachClickListener(final OnClickListener listener) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }

    public ImageView getIconView(int itemIndex) {
        if (itemIndex > -1 && itemIndex < getChildCount()) {
            PersonalCenterOrderItemView itemView = (PersonalCenterOrderItemView) getChildAt(itemIndex);
            return itemView.getIvIcon();
        }
        return null;
    }

    public TextView getRedDotView(int itemIndex) {
        if (itemIndex > -1 && itemIndex < getChildCount()) {
            PersonalCenterOrderItemView itemView = (PersonalCenterOrderItemView) getChildAt(itemIndex);
            return itemView.getTvRedDot();
        }
        return null;
    }

    public void resetData() {
        AccountService loginService = ServiceRegistry.getService(AccountService.class);
        // Looks the account service up on each call; vip type 1 selects the alternate icon set,
        // and any other value selects the normal set.
        int[] drawableId = loginService.getVipType() == 1 ? DRAWABLE_RES_ID_BACK_CARD : DRAWABLE_RES_ID;
        for (int i = 0; i < TEXT_RES_ID.length; i++) {
            mItems[i].setIcon(drawableId[i]);
        }
    }

    public void setCommentViewText(){
        // Fixed slot 3; the cast expects that child to be an order item view, as initViews creates
        // it.
        PersonalCenterOrderItemView itemView = (PersonalCenterOrderItemView)getChildAt(3);
        String commentTip = PreferenceUtils.getString(PersonalCenterKeys.EVALUATE_GIFT_DESC,"");
        if(!TextUtils.isEmpty(commentTip)) {
            itemView.setLabel(commentTip);
        } else {
            itemView.setLabel(getContext().getString(TEXT_RES_ID[3]));
        }
    }
}
