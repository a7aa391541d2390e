/*
 * Binds a cart promotion header row and makes it open the promotion page. bindData shows the
 * label, description and action text only when each is non-empty, and otherwise hides it. It
 * builds a URL marked with fromCart=1 and sets a click handler that tracks the click, then starts
 * the router with a SkipAction payload. A view-tracking event is recorded on every bind. Each
 * constructor calls initView, which fills the private view fields that bindData uses.
 */
package com.quanoto.modules.cart.widget.dpheader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.cart.CartTrack;
import com.quanoto.modules.cart.model.CartDpActivityItem;
import com.quanoto.modules.track.SkipAction;

import app.util.ObjectUtils;

import router.RouterInitializer;

/**
 * 购物车活动头部View
 */
public class DpHeaderView extends LinearLayout {
    private RelativeLayout activityLayout;
    private TextView activityLabel;
    private TextView activityDescTv;
    private TextView cartActivityAction;
    private View dividerLine;

    public DpHeaderView(Context context) {
        super(context);
        initView();
    }

    public DpHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DpHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DpHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    /**
     * mItemData must be non-null. isEmpty only affects the status recorded in the skip action.
     */
    public void bindData(final CartDpActivityItem mItemData, final boolean isEmpty) {
        // Uses INVISIBLE rather than GONE, so the divider keeps its space and the row height does
        // not change.
        dividerLine.setVisibility(mItemData.getShowDivider()?VISIBLE:INVISIBLE);
        String activityTypeStr = mItemData.getActivityTypeStr();
        if (TextUtils.isEmpty(activityTypeStr)) {
            activityLabel.setVisibility(GONE);
        } else {
            activityLabel.setVisibility(VISIBLE);
            activityLabel.setText(activityTypeStr);
        }
        String showText = mItemData.getActivityDesc();
        if (TextUtils.isEmpty(showText)) {
            activityDescTv.setVisibility(GONE);
        } else {
            activityDescTv.setVisibility(VISIBLE);
            activityDescTv.setText(showText);
        }
        String buttonDesc = mItemData.getActivityButtonDesc();
        if (TextUtils.isEmpty(buttonDesc)) {
            cartActivityAction.setVisibility(GONE);
        } else {
            cartActivityAction.setVisibility(VISIBLE);
            cartActivityAction.setText(buttonDesc);
        }
        final String url;
        // The marker is added with ? or &, depending on whether a query already exists. For
        // example, "page" becomes "page?fromCart=1" and "page?a=1" becomes "page?a=1&fromCart=1".
        if (!TextUtils.isEmpty(mItemData.getActivityShowUrl())) {
            url = mItemData.getActivityShowUrl().contains("?") ? mItemData.getActivityShowUrl() + "&fromCart=1" : mItemData.getActivityShowUrl() + "?fromCart=1";
        } else {
            // An empty or null URL is kept as it is, so the click handler below does nothing.
            url = mItemData.getActivityShowUrl();
        }
        CartTrack.trackViewPosition(activityLayout, "product_redemption", mItemData.getDpItemIndex());
        // The click handler captures url and showText from this bind, so rebinding replaces it
        // with new values. With no URL, a click is neither tracked nor routed.
        activityLayout.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                CartTrack.trackClickPosition(getContext(), "product_redemption", mItemData.getDpItemIndex());
                // The skip action falls back to a fixed position label when the description is
                // empty. It uses the warehouse region key as the location, or an empty string when
                // there is no warehouse. The row index is used as the tracking position.
                RouterInitializer.createRouter(getContext())
                        .withUrl(url)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                .buildZone("商品区域")
                                .buildNextType("h5Page")
                                .buildNextUrl(url)
                                .buildPosition(TextUtils.isEmpty(showText) ? "活动" : showText)
                                .buildStatus(isEmpty ? "空" : "非空")
                                .buildLocation(ObjectUtils.notEmpty(mItemData) && ObjectUtils.notEmpty(mItemData.getWareHouse()) ? mItemData.getWareHouse().getRegionKey() : "")
                                .buildUTBlock("product_redemption")
                                .builderUTPosition(String.valueOf(mItemData.getDpItemIndex()))
                                .commit())
                        .start();
            }
        });
    }

    /**
     * Inflates the layout with this view as root and caches the children that bindData needs.
     */
    public void initView() {
        View.inflate(getContext(), R.layout.cart_item_cart_gift_layout, this);
        activityLayout = findViewById(R.id.cart_activity_layout);
        activityLabel = findViewById(R.id.cart_activity_label);
        activityDescTv = findViewById(R.id.cart_activity_desc_tv);
        cartActivityAction = findViewById(R.id.cart_activity_action);
        dividerLine = findViewById(R.id.cart_item_divider);
    }
}
