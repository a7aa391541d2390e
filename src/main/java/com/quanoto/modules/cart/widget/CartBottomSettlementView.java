/*
 * Drives the cart's bottom bar: a select-all checkbox, the total amount with tariff and discount
 * text, an over-limit hint, the checkout button, and an allowance entry that toggles a
 * price-detail popup. In normal mode the check container shows; in edit mode it is swapped for the
 * container holding the collect and delete buttons. Callers push state in with setCheckAllChanged,
 * setAllowanceData, updateSettlementState and updateView, and receive clicks through the
 * select-all listener and one shared fast-click listener. The select-all click also closes the
 * popup when it is open.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.quanoto.R;
import com.quanoto.modules.cart.CartContainerActivity;
import com.quanoto.modules.cart.CartTrack;
import com.quanoto.modules.cart.model.CartPriceDetailVO;

import app.ui.touch.ForbidFastClickListener;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;

public class CartBottomSettlementView extends RelativeLayout {
    private CheckBox mCheckAll;
    private TextView mTotalMoney;
    private TextView mTariffInfoAndTotalDiscountAmount;
    private TextView mExceedHintInfo;
    private RelativeLayout mTotalLayout;

    private RelativeLayout mCartCheckContainerRl;
    private TextView mCartGoodsCollectBtn;
    private TextView mCartGoodsDeleteBtn;

    private TextView mCartAllowanceEntranceTv;

    private RelativeLayout mCartDeleteContainerRl;
    private TextView mCalculationBtn;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Created on the first entry click and kept afterwards; null until then, which
     * isAllowanceShowing treats as not showing.
     */
    private AllowancePopWindow mPopWindow;
    /**
     * Latest non-null price detail; the popup reads it when opened and its dismiss listener reads
     * it to reset the arrow.
     */
    private CartPriceDetailVO mCartPriceDetailVO;

    public CartBottomSettlementView(Context context) {
        super(context);
        init();
    }

    public CartBottomSettlementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartBottomSettlementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.gs, this);
        mCheckAll = (CheckBox) findViewById(R.id.boq);
        mTotalMoney = (TextView) findViewById(R.id.bps);
        mTariffInfoAndTotalDiscountAmount = (TextView) findViewById(R.id.bpu);
        mExceedHintInfo = (TextView) findViewById(R.id.bnd);
        mTotalLayout = (RelativeLayout) findViewById(R.id.bpt);
        mCartCheckContainerRl = (RelativeLayout) findViewById(R.id.bop);
        mCartGoodsCollectBtn = (TextView) findViewById(R.id.bou);
        mCartGoodsDeleteBtn = (TextView) findViewById(R.id.bow);
        mCartAllowanceEntranceTv = (TextView) findViewById(R.id.bon);
        mCartDeleteContainerRl = (RelativeLayout) findViewById(R.id.cart_delete_container_rl);
        mCalculationBtn = (TextView) findViewById(R.id.boo);
        // Tariff and discount text shrinks from 10 sp down to 5 sp in 1 sp steps to fit its
        // bounds.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTariffInfoAndTotalDiscountAmount, 5, 10, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    private boolean isAllowanceShowing() {
        if (mPopWindow == null) {
            return false;
        }
        return mPopWindow.isShowing();
    }

    /**
     * Uses drawable a2u while the popup shows and a2t otherwise, fixes it at 6 by 3 dp because
     * setCompoundDrawables needs explicit bounds, and tints it with the entrance colour, red if
     * that fails to parse.
     */
    private void setRightDrawable(boolean isShow, final CartPriceDetailVO priceDetailVO) {
        int resourceId = isShow ? R.drawable.a2u : R.drawable.a2t;
        Drawable drawableRight = getContext().getResources().getDrawable(resourceId);
        drawableRight.setBounds(0, 0, DensityUtils.dpToPx(6), DensityUtils.dpToPx(3));
        drawableRight.setColorFilter(ColorDrawables.parseColorOrDefault(priceDetailVO.getEntranceColor(), Color.RED), PorterDuff.Mode.SRC_ATOP);
        mCartAllowanceEntranceTv.setCompoundDrawables(null, null, drawableRight, null);
    }

    public void dismissAllowanceWindow() {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    public void setAllowanceData(final CartPriceDetailVO priceDetailVO) {
        // Null only hides the entrance; the stored detail and any open popup are left as they
        // were.
        if (priceDetailVO == null) {
            mCartAllowanceEntranceTv.setVisibility(GONE);
            return;
        }
        mCartPriceDetailVO = priceDetailVO;
        mCartAllowanceEntranceTv.setVisibility(VISIBLE);
        CartTrack.trackViewScm(mCartAllowanceEntranceTv, "price_detail", "1", null);
        mCartAllowanceEntranceTv.setText(Html.fromHtml(priceDetailVO.getEntranceDesc()));
        mCartAllowanceEntranceTv.setTextColor(ColorDrawables.parseColorOrDefault(priceDetailVO.getEntranceColor(), Color.RED));
        // The arrow follows the popup's current state, so a refresh while the popup is open keeps
        // the open arrow.
        setRightDrawable(isAllowanceShowing(), priceDetailVO);
        mCartAllowanceEntranceTv.setOnClickListener(v -> {
            // The popup is built once, on the first click, with 50 dp inside CartContainerActivity
            // and 100 dp elsewhere. Its dismiss listener reads the latest mCartPriceDetailVO.
            if (mPopWindow == null) {
                float array = getContext() instanceof CartContainerActivity ? 50f : 100f;
                mPopWindow = new AllowancePopWindow(getContext(), DensityUtils.dpToPx(array));
                mPopWindow.setOnDismissListener(() -> setRightDrawable(false, mCartPriceDetailVO));
            }
            // Each click toggles: a closed popup is refilled with the latest detail and shown from
            // the root view, an open one is dismissed, which resets the arrow through its dismiss
            // listener.
            if (!mPopWindow.isShowing()) {
                mPopWindow.setData(mCartPriceDetailVO);
                mPopWindow.show(getRootView());
                setRightDrawable(true, priceDetailVO);
                CartTrack.trackClick(getContext(), "price_detail");
            } else {
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Only an enabled checkbox gets a click listener; setChecked below runs in both cases and does
     * not go through that listener, so setting the state from code sends no callback.
     */
    public void setCheckAllChanged(final boolean enabled, boolean isChecked) {
        if (enabled) {
            mCheckAll.setEnabled(true);
            mCheckAll.setOnClickListener(v -> {
                // CompoundButton toggles before calling the click listener, so this holds the
                // state after the click, which is what the callback receives.
                boolean previousState = ((CheckBox) v).isChecked();
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(mCheckAll, previousState);
                }
                if (isAllowanceShowing()) {
                    dismissAllowanceWindow();
                }
            });
            mCheckAll.setTextColor(getResources().getColor(R.color.r7));
        } else {
            mCheckAll.setEnabled(false);
            mCheckAll.setOnClickListener(null);
            mCheckAll.setTextColor(getResources().getColor(R.color.rb));

        }
        mCheckAll.setChecked(isChecked);
    }

    /**
     * One listener serves collect, delete and checkout, so it has to tell them apart by the
     * clicked view.
     */
    public void setForbidFastClickListener(ForbidFastClickListener listener) {
        mCartGoodsCollectBtn.setOnClickListener(listener);
        mCartGoodsDeleteBtn.setOnClickListener(listener);
        mCalculationBtn.setOnClickListener(listener);
    }

    public void switchToEditMode() {
        mCartCheckContainerRl.setVisibility(View.GONE);
        mCartDeleteContainerRl.setVisibility(View.VISIBLE);
    }

    public void switchToNormalMode(String buttonText) {
        mCalculationBtn.setText(Html.fromHtml(buttonText));
        mCartCheckContainerRl.setVisibility(View.VISIBLE);
        mCartDeleteContainerRl.setVisibility(View.GONE);
    }

    /**
     * actionType 1 enables the button on colorStr with a red fallback and shows the total; 2
     * disables it with its own fallback colour and, when exceedCount is above 0, replaces the
     * total with exceedDesc. Any other value only updates label and text colour and leaves enabled
     * state, background and visibility as they were.
     */
    public void updateSettlementState(int actionType, int exceedCount, String exceedDesc, String buttonStr, String colorStr) {
        mCalculationBtn.setTextColor(getResources().getColor(R.color.f0));
        mCalculationBtn.setText(Html.fromHtml(buttonStr));
        switch (actionType) {
            case 1:
                mCalculationBtn.setEnabled(true);
                mCalculationBtn.setBackgroundColor(ColorDrawables.parseColorOrDefault(colorStr, Color.RED));
                mTotalLayout.setVisibility(View.VISIBLE);
                mExceedHintInfo.setVisibility(View.GONE);
                break;
            case 2:
                mCalculationBtn.setEnabled(false);
                mCalculationBtn.setBackgroundColor(ColorDrawables.parseColorOrDefault(colorStr, -6710887));
                if (exceedCount > 0) {
                    mTotalLayout.setVisibility(View.GONE);
                    mExceedHintInfo.setVisibility(View.VISIBLE);
                    mExceedHintInfo.setText(exceedDesc);
                }else{
                    mTotalLayout.setVisibility(View.VISIBLE);
                    mExceedHintInfo.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes backWarehouseInfo into the same hint view that updateSettlementState fills with
     * exceedDesc, so whichever runs last decides the hint text. The total is formatted through a
     * string resource, and exposure of the checkout button is tracked under blockName.
     */
    public void updateView(String tariffDiscountInfo, String backWarehouseInfo, String totalAmountFormat, String blockName) {
        mTariffInfoAndTotalDiscountAmount.setText(Html.fromHtml(tariffDiscountInfo));
        mExceedHintInfo.setText(backWarehouseInfo);
        mTotalMoney.setText(StringHelper.getFormattedString(R.string.amount_total_charged, totalAmountFormat));
        if (mCalculationBtn != null){
            CartTrack.trackViewScm(mCalculationBtn, "settlement", "1", blockName);
        }
    }

    /**
     * Called from the select-all click with the checkbox and its new state; while no listener is
     * set the callback is skipped.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

}
