/*
 * Lays out a service card's action buttons: at most three inline, with any extra ones moved into a
 * drop-down popup opened from a "more" label. setData picks the overflow split and configures the
 * popup and label. It then adds the inline buttons in reverse index order. The popup is created
 * once and reused across calls.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.js.entity.LogisticsServiceCardOperation;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.ServiceMoreButtonWindow;
import com.taobao.cainiao.logistic.ui.jsnewview.componnet.ServiceOperationButton;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailTemplateBaseLayout;
import app.util.DensityUtils;

import java.util.List;

/**
 * Desc: 服务区------操作区
 */
public class LogisticDetailOperationTemplate extends LogisticDetailTemplateBaseLayout {
    private TextView mMoreTv;
    private LinearLayout mButtonsLayout;
    private ServiceMoreButtonWindow mMorePopupWindow;
    private LogisticDetailJsManager mJsManager;
    /**
     * True when the array holds more than SHOW_SIZE_COUNT entries; recomputed on each setData.
     */
    private boolean showMoreButton;
    /**
     * Number of buttons shown inline before the rest go to the popup.
     */
    private final int SHOW_SIZE_COUNT = 3;

    public LogisticDetailOperationTemplate(Context context) {
        this(context, null);
    }

    public LogisticDetailOperationTemplate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailOperationTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.logistic_detail_js_operation_view;
    }

    @Override
    public void initView() {
        mMoreTv = (TextView) findViewById(R.id.modular_comp_more_button);
        mButtonsLayout = (LinearLayout) findViewById(R.id.modular_comp_buttons_include_more);
    }

    /**
     * Returns without touching existing buttons when the array is null or empty. For five entries,
     * indices 3 and 4 go to the popup, and indices 2, 1 and 0 are added to the row in that order.
     */
    public void setData(LogisticsServiceCardOperation operation, LogisticsPackageDO bagDatas, LogisticDetailJsManager jsManager) {
        mJsManager = jsManager;
        if (operation == null || operation.buttonArray == null || operation.buttonArray.size() == 0) {
            return;
        }
        mButtonsLayout.removeAllViews();
        int size = operation.buttonArray.size();
        if (size > SHOW_SIZE_COUNT) {
            showMoreButton = true;
            size = SHOW_SIZE_COUNT;
        } else {
            showMoreButton = false;
        }

        LinearLayout.LayoutParams childLayoutParams = null;

        if (showMoreButton) {
            // subList is a view backed by buttonArray, not a copy.
            List<LogisticsButtonData> moreDataList = operation.buttonArray.subList(SHOW_SIZE_COUNT, operation.buttonArray.size());
            if (mMorePopupWindow == null) {
                // The popup keeps the manager passed when it was first created.
                mMorePopupWindow = new ServiceMoreButtonWindow(mContext, jsManager);
            }
            mMorePopupWindow.setData(moreDataList);
            mMoreTv.setVisibility(VISIBLE);
            mMoreTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMorePopupWindow != null) {
                        mMorePopupWindow.setBackgroundAlpha(1f);
                        // Offsets shift the popup left by a fifth of the label width and up by
                        // half its height; a 100 x 40 px label gives offsets of -20 and -20.
                        mMorePopupWindow.showAsDropDown(mMoreTv, -mMoreTv.getWidth() / 5, -mMoreTv.getHeight() / 2);
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE, so the label still holds its space in the layout.
            mMoreTv.setVisibility(INVISIBLE);
        }

        for (int i = size - 1; i >= 0; i--) {
            LogisticsButtonData data = operation.buttonArray.get(i);
            ServiceOperationButton button = new ServiceOperationButton(mContext);
            button.setButtonImageIconShow(false);
            // Exactly three buttons share the row by weight; fewer get a fixed 91 dp width. Each
            // has a 7 dp left margin.
            if (size == SHOW_SIZE_COUNT) {
                childLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                childLayoutParams.weight = 1;
            } else {
                childLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 91.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            childLayoutParams.setMargins(DensityUtils.dip2px(mContext, 7.0f), 0, 0, 0);
            button.setData(data, jsManager, bagDatas);
            mButtonsLayout.addView(button, childLayoutParams);
        }
    }
}
