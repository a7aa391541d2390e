/*
 * Draws the deposit pre-sale rule row from a separate layout resource, with 10dp side padding
 * instead of 15dp; the logic is otherwise the same as the standard rule row. setData takes the
 * deposit block from the goods detail, fills the rule and process labels, and wires the whole row
 * to route to the rule link when that link is present. The visibility override keeps the row's
 * height in step, so the row collapses to zero height when gone.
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

/**
 * 预售规则 样式
 */
public class GoodsDetailDepositRuleView417 extends LinearLayout {
    /**
     * Visible only when the deposit carries a non-blank rule link; its text is replaced only when
     * the rule description is non-blank.
     */
    private TextView mDepositRuleDesc;
    /**
     * Receives the process description on every call in which a deposit is present.
     */
    private TextView mDepositProcessDesc;

    public GoodsDetailDepositRuleView417(Context context) {
        this(context, null);
    }

    public GoodsDetailDepositRuleView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailDepositRuleView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout params must exist before setVisibility runs, because the override below
        // dereferences getLayoutParams without a null check.
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_deposit_rule_view417, this);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 10dp on the left, top and right, and zero at the bottom.
        setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), 0);
        mDepositRuleDesc = (TextView) findViewById(GoodsDetailResources.IdRes.deposit_rule_desc);
        mDepositProcessDesc = (TextView) findViewById(GoodsDetailResources.IdRes.deposit_process_desc);
    }

    /**
     * Both a null detail and a null deposit block end with the row gone. When a deposit exists,
     * the click listener is either set to the rule link or cleared, so a rebind never keeps a
     * stale route.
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
                if (StringUtils.isNotBlank(deposit.getRuleDescription())) {
                    mDepositRuleDesc.setText(deposit.getRuleDescription());
                }
                // Routing happens at click time with the link of the captured deposit object.
                setOnClickListener(v -> Router.with(getContext()).url(deposit.getRuleLink()).start());
            } else {
                mDepositRuleDesc.setVisibility(GONE);
                setOnClickListener(null);
            }
            // This runs whether or not a rule link exists, so the process text always follows the
            // current deposit.
            mDepositProcessDesc.setText(deposit.getProcessDescription());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Height is 0 only for GONE; VISIBLE and INVISIBLE both get WRAP_CONTENT.
        layoutParams.height = visibility == GONE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }
}
