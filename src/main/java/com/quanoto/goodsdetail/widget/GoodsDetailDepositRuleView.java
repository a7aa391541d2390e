/*
 * Shows the deposit pre-sale rule row in a goods detail list. setData reads the deposit pre-sale
 * block of the goods detail and fills the rule and process texts. When the block has a rule link,
 * it makes the whole row open that link through the router. Each visibility change also rewrites
 * the row's height, so a hidden row takes no space in its RecyclerView.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetail;

public class GoodsDetailDepositRuleView extends LinearLayout {
    /**
     * Label for the rule description; it is visible only while the deposit has a non-blank rule
     * link.
     */
    private TextView mDepositRuleDesc;
    private TextView mDepositProcessDesc;

    public GoodsDetailDepositRuleView(Context context) {
        this(context, null);
    }

    public GoodsDetailDepositRuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailDepositRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout params are set right after inflating, before any setData call, because the
        // setVisibility override reads and changes getLayoutParams and would throw on null.
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_deposit_rule_view, this);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 15dp left and right, 10dp top and none at the bottom.
        setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), 0);
        mDepositRuleDesc = (TextView) findViewById(GoodsDetailResources.IdRes.deposit_rule_desc);
        mDepositProcessDesc = (TextView) findViewById(GoodsDetailResources.IdRes.deposit_process_desc);
    }

    /**
     * A null detail or a missing deposit block hides the row. Otherwise the row is shown and its
     * click handler is set again on every call, so a link from earlier data never stays attached
     * when the new data has none.
     */
    public void setData(final GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        }
        final DepositPreSale deposit = goodsDetail.depositPreSale;
        if (deposit == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (StringUtils.isNotBlank(deposit.getRuleLink())) {
                mDepositRuleDesc.setVisibility(VISIBLE);
                // A blank description leaves the label showing whatever text it already held, from
                // the layout or from an earlier call.
                if (StringUtils.isNotBlank(deposit.getRuleDescription())) {
                    mDepositRuleDesc.setText(deposit.getRuleDescription());
                }
                // The lambda captures this deposit, so a click routes to the rule link of the data
                // bound when the listener was set.
                setOnClickListener(v -> Router.with(getContext()).url(deposit.getRuleLink()).start());
            } else {
                mDepositRuleDesc.setVisibility(GONE);
                setOnClickListener(null);
            }
            // The process text is set unconditionally, even when the rule link is blank.
            mDepositProcessDesc.setText(deposit.getProcessDescription());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // GONE forces the height to 0. Any other value, INVISIBLE included, restores WRAP_CONTENT,
        // so an invisible row still keeps its space.
        layoutParams.height = visibility == GONE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }
}
