/*
 * Shows one line of savings detail: a name, an optional description, an optional explanation, a
 * value and an optional coupon tag. The constructors inflate the layout and look up its child
 * views. bindData then fills those views from a SaveListItem and picks one of three click
 * behaviours: claim a coupon, open the item's link, or do nothing. Each branch sets every
 * visibility and the click listener explicitly, so binding the view again leaves none of the
 * earlier state.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.cart.CartTrack;
import com.quanoto.modules.cart.model.SaveListItem;
import com.quanoto.modules.coupon.model.CouponExchange;
import com.quanoto.modules.track.SkipAction;

import app.util.StringHelper;
import app.util.ToastUtils;

import app.coupon.dialog.CouponDialogView;

import router.RouterInitializer;

/**
 * 省钱明细条目
 *
 */
public class SaveMoneyItemView extends LinearLayout {

    private TextView saveNameTv;
    private TextView saveValueTv;
    private TextView saveDescTv;
    private TextView explainTv;
    private View explainContainer;
    private TextView couponTv;

    public SaveMoneyItemView(Context context) {
        super(context);
        init();
    }

    public SaveMoneyItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public SaveMoneyItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view itself, so the ids below are its direct descendants.
     */
    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.s_));
        inflate(getContext(), R.layout.c5, this);
        this.saveNameTv = ((TextView) findViewById(R.id.bpi));
        this.saveDescTv = ((TextView) findViewById(R.id.bq9));
        this.saveValueTv = ((TextView) findViewById(R.id.bpk));
        this.explainTv = ((TextView) findViewById(R.id.bph));
        this.explainContainer = findViewById(R.id.bpg);
        this.couponTv = (TextView) findViewById(R.id.bpd);
    }

    public void bindData(final SaveListItem item, String currentPage, String id) {
        // The name, description, explanation and value are all parsed as HTML, so markup in the
        // item's strings is rendered rather than shown as text.
        this.saveNameTv.setText(Html.fromHtml(item.getSaveName()));
        if (StringHelper.isEmptyChars(item.getSaveNameDesc())) {
            this.saveDescTv.setVisibility(GONE);
        } else {
            this.saveDescTv.setVisibility(VISIBLE);
            this.saveDescTv.setText(Html.fromHtml(item.getSaveNameDesc()));
        }

        if (!StringHelper.isEmptyChars(item.getDiscountExplain())) {
            this.explainContainer.setVisibility(VISIBLE);
            this.explainTv.setVisibility(VISIBLE);
            this.explainTv.setText(Html.fromHtml(item.getDiscountExplain()));
        } else {
            this.explainContainer.setVisibility(GONE);
            this.explainTv.setVisibility(GONE);
        }
        this.saveValueTv.setText(Html.fromHtml(item.getSaveValue()));
        // Only save type 2 with a non-empty URL becomes a coupon. Type 2 with an empty URL falls
        // to the general path below, which leaves the view with no click listener.
        if (item.getSaveType() == 2 && !TextUtils.isEmpty(item.getClickUrl())) {
            this.couponTv.setVisibility(VISIBLE);
            final String clickUrl = item.getClickUrl();
            trackCouponExposure(currentPage, id);
            // The whole view is clickable, not only the coupon tag. The URL is captured at bind
            // time.
            setOnClickListener(view -> {
                ServiceRegistry.getService(CouponDialogView.class).requestExchange(clickUrl, new CallbackHolder.Callback2<CouponExchange>() {
                    @Override
                    public void onSuccess(CouponExchange exchange) {
                        ToastUtils.showTextToast("领券成功");
                        // Clearing the URL on the item means a later bindData with this item skips
                        // the coupon branch. The empty URL there also leaves no listener, so the
                        // coupon cannot be claimed twice.
                        item.setClickUrl("");
                        couponTv.setVisibility(GONE);
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        // A failure shows the server's message and changes nothing, so the user
                        // can tap again to retry.
                        ToastUtils.showTextToast(errorMsg);
                    }
                });
            });
            // Returning here skips the code below that hides the coupon tag and resets the
            // listener.
            return;
        }
        this.couponTv.setVisibility(GONE);
        // Any other item with a link opens that page on click and records the tap. Without a link,
        // the earlier click is cleared.
        setOnClickListener(null);
        if (!TextUtils.isEmpty(item.getClickUrl())) {
            setOnClickListener(view -> {
                CartTrack.trackClickWithPosition(getContext(), "savemoney_floatlayer", "add_more");
                // Unlike the coupon branch, this reads the item's URL at click time. The skip
                // action passes the given page and id on to the opened page, along with a fixed
                // zone, position and tracking block.
                RouterInitializer.createRouter(getContext()).url(item.getClickUrl()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                        .startBuild()
                        .buildCurrentPage(currentPage)
                        .buildID(id)
                        .buildZone("省钱明细浮层")
                        .buildPosition("去凑单")
                        .buildUTBlock("savemoney_floatlayer")
                        .commit())
                        .start();
            });
        }
    }

    private void trackCouponExposure(String currentPage, String id) {

    }
}
