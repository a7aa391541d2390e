/*
 * Lists the insurance options of one cart item as a vertical column, grouped under clickable
 * titles with one-pixel dividers. setData rebuilds every child from an InsuranceDataModel: for
 * each group with values it adds a title and a divider, then asks the InsuranceSelector for a
 * ready item view per option id. Tapping a title opens a web page for the model's goods id;
 * tapping an item either shows the error tip or hands the choice to the selector together with the
 * list positions.
 */
package com.quanoto.modules.cart.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.cart.model.CartInsuranceUltronModel;
import com.quanoto.modules.cart.model.InsuranceDataModel;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import app.cart.InsuranceSelector;
import router.RouterInitializer;

public class InsuranceView extends LinearLayout {

    private InsuranceDataModel mInsuranceDataModel;
    private InsuranceSelector mInsuranceProcessor;

    public InsuranceView(Context context) {
        this(context, null);
    }

    public InsuranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsuranceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Full-width divider one pixel high, added after each group title and after each item row.
     */
    private void createLine() {
        View v = new View(getContext());
        LayoutParams lp = new LayoutParams(-1, 1);
        v.setLayoutParams(lp);
        v.setBackgroundResource(R.color.ep);
        addView(v);
    }

    /**
     * Blank titles add nothing. The click reads mInsuranceDataModel when tapped, so it uses the
     * model from the latest setData.
     */
    private void createTitle(final String title) {
        if (StringHelper.isBlank(title)) {
            return;
        }
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(-2, -2));
        int sizeVertical = DensityUtils.dpToPx(13);
        int sizeLeft = 0;
        tv.setPadding(sizeLeft, sizeVertical, sizeLeft, sizeVertical);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setIncludeFontPadding(false);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.dn));
        tv.setTextColor(ColorDrawables.getColorRes(R.color.rb));
        tv.setMaxLines(1);
        tv.setText(title);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.zq), null);
        tv.setCompoundDrawablePadding(DensityUtils.dpToPx(5));
        tv.setOnClickListener(view -> RouterInitializer.createRouter(getContext())
                .url(getInsuranceIntroduceUrl(mInsuranceDataModel.getGoodsId())).start());
        addView(tv);
    }

    private String getInsuranceIntroduceUrl(long goodsId) {
        return "https://m-goods.shop.example/guaranteeInfo/serviceAddInfo.html?goodsId=" + goodsId;
    }

    /**
     * Only sets padding, size and orientation; children are added by setData.
     */
    private void initView() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -2);
        setPadding(DensityUtils.dpToPx(10), 0, 0, 0);
        setLayoutParams(lp);
        setOrientation(LinearLayout.VERTICAL);

    }

    public boolean setData(final String errorTip, final InsuranceDataModel model, final InsuranceSelector processor, final int groupPosition, final int childPostion) {
        // Each call starts from an empty view, so rows and dividers from an earlier call do not
        // pile up.
        removeAllViews();
        if (model == null || processor == null || ListUtils.isEmptyCollection(model.getInsuranceList())) {
            setVisibility(GONE);
            return false;
        }
        setVisibility(VISIBLE);
        mInsuranceProcessor = processor;
        mInsuranceDataModel = model;
        for (CartInsuranceUltronModel ultronModel : model.getInsuranceList()) {
            if (ultronModel == null || ListUtils.isEmptyCollection(ultronModel.valueList)) {
                continue;
            }
            createTitle(ultronModel.name);
            createLine();
            for (GoodsDetailInsurance.GoodsDetailInsuranceValue insurance : ultronModel.valueList) {
                if (insurance == null) {
                    continue;
                }
                // Item views come from the selector, not from this class; a null view skips the
                // option, and the click listener set below replaces any earlier one on that view.
                View view = mInsuranceProcessor.getItemView(insurance.id);
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(v -> {
                    // A non-empty errorTip blocks every selection in this list and only shows the
                    // tip as a toast.
                    if (StringHelper.isNotEmpty(errorTip)) {
                        ToastUtils.showTextToast(errorTip);
                        return;
                    }
                    mInsuranceProcessor.selectAndNotify(model, ultronModel.type, insurance.id, groupPosition, childPostion, getContext().hashCode());

                });
                addView(view);
                createLine();
            }
        }
        // True when anything was added. A group with values whose item views are all null still
        // adds its divider, so it counts too.
        return getChildCount() > 0;
    }
}
