/*
 * Builds a vertical list of insurance categories: each category with options gets a title and a
 * divider, then each option's row followed by a divider. Rows come from an InsuranceItemManager by
 * option id. This view only places them and wires clicks, which either show a toast or ask the
 * manager to select the option. setData rebuilds everything on each call.
 */
package com.quanoto.sku.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sku.InsuranceItemManager;

import com.quanoto.R;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.sku.datamodel.InsuranceDataModel;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import app.util2.ListUtils;

import router.RouterInitializer;

/**
 * 一个保险大类的view
 */
public class InsuranceView extends LinearLayout {

    /**
     * Set by each setData call that passes the null checks and read later by click listeners, so
     * clicks use the latest values.
     */
    private InsuranceItemManager mInsuranceProcessor;
    private InsuranceDataModel mInsuranceDataModel;

    public InsuranceView(Context context) {
        this(context, null);
    }

    public InsuranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsuranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPadding(DensityUtils.scaleInt(10), 0, 0, 0);
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
    }

    public boolean setData(String showToastText, InsuranceDataModel insuranceDataModel, InsuranceItemManager insuranceProcessor, final int currentRowIndex, final int currentColumnIndex) {
        // Clears old children first. Without this, a rebuilt list would append to the previous
        // one, and reused rows would still have this view as parent and be skipped below.
        removeAllViews();

        // Null inputs or an empty category list hide the view and return false without touching
        // the stored fields.
        if (insuranceDataModel == null || insuranceProcessor == null || ListUtils.isEmptyCollection(insuranceDataModel.insuranceList)) {
            setVisibility(GONE);
            return false;
        } else {
            setVisibility(VISIBLE);
        }

        mInsuranceProcessor = insuranceProcessor;
        mInsuranceDataModel = insuranceDataModel;

        //大类循环
        for (final GoodsDetailInsurance insuranceList : insuranceDataModel.insuranceList) {
            if (insuranceList == null || ListUtils.isEmptyCollection(insuranceList.valueList)) {
                continue;
            }

            //标题
            createTitle(insuranceList.name);

            //分割线
            createLine();

            //选项
            for (final GoodsDetailInsurance.GoodsDetailInsuranceValue value : insuranceList.valueList) {
                if (value == null) {
                    continue;
                }

                View itemView = mInsuranceProcessor.getInsuranceItemView(value.id);
                // A View can have only one parent, so a row already attached elsewhere is skipped;
                // adding it would throw.
                if (itemView == null || itemView.getParent() != null) {
                    continue;
                }

                itemView.setOnClickListener(v -> {
                    // A non-empty showToastText blocks selection, and the click only shows that
                    // text. Otherwise the manager selects the option, given the category type, the
                    // option id, the row and column indexes and the context's hash code.
                    if (StringHelper.isNotEmpty(showToastText)) {
                        ToastUtils.showTextToast(showToastText);
                    } else {
                        mInsuranceProcessor.selectInsuranceAndNotify(insuranceDataModel, insuranceList.type, value.id, currentRowIndex, currentColumnIndex, getContext().hashCode());

                    }
                });
                addView(itemView);

                //分割线
                createLine();
            }
        }

        // Counts every child, titles and dividers included, so true means at least one view was
        // added.
        return getChildCount() > 0;
    }

    private void createLine() {
        View view = new View(getContext());
        // The height is 1 raw pixel, not dp, so the divider stays one pixel thick at every
        // density.
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundResource(R.color.ep);
        addView(view);
    }

    private void createTitle(String title) {
        // A blank name adds no title, but setData still adds the divider after it.
        if (StringHelper.isBlank(title)) {
            return;
        }

        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(0, DensityUtils.scaleInt(13), 0, DensityUtils.scaleInt(13));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setTextColor(ColorDrawables.getColorRes(R.color.rb));
        textView.setMaxLines(1);
        textView.setText(title);
        Drawable allService = getContext().getResources().getDrawable(R.drawable.insurance_view_img_1);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, allService, null);
        textView.setCompoundDrawablePadding(DensityUtils.dpToPx(5));

        // 点击标题打开保险介绍页
        textView.setOnClickListener(v -> {
            // goodsId is read from the field at click time, so it follows the model from the
            // latest successful setData.
            RouterInitializer.createRouter(getContext()).withUrl(getInsuranceIntroduceUrl(mInsuranceDataModel.goodsId)).start();
        });

        addView(textView);
    }

    private String getInsuranceIntroduceUrl(long goodsId) {
        return "https://m-goods.mall.example/guaranteeInfo/serviceAddInfo.html?goodsId=" + goodsId;
    }

}
