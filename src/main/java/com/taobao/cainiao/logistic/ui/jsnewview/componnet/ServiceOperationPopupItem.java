/*
 * Shows one row of the service operation popup. The constructor inflates the layout and binds the
 * views, so the setters work right after construction. setData copies only the button text, and
 * setDividerVisibility toggles the divider line.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;

/**
 * 服务操作Popup item
 */

public class ServiceOperationPopupItem extends FrameLayout {
    private Context mContext;
    private LinearLayout mLayout;
    private TextView mButtonTv;
    private View mDividerView;

    public ServiceOperationPopupItem(Context context) {
        this(context, null);
    }

    public ServiceOperationPopupItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceOperationPopupItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    //初始化视图
    private void initView() {
        //服务操作popup item 样式
        LayoutInflater.from(getContext())
                .inflate(R.layout.cn_logistic_detail_card_service_operation_popup_item, this);

        mLayout = (LinearLayout) findViewById(R.id.service_operation_button_layout);
        mButtonTv = (TextView) findViewById(R.id.tv_popup_item);
        mDividerView = findViewById(R.id.divider_line);
    }

    /**
     * 设置分隔线是否显示
     */
    public void setDividerVisibility(int visibility) {
        // The null check lets layouts without a divider_line view ignore this call.
        if (mDividerView != null) {
            mDividerView.setVisibility(visibility);
        }
    }

    /**
     * Only buttonData.text is applied, and buttonData must not be null.
     */
    public void setData(final LogisticsButtonData buttonData, final LogisticDetailJsManager jsManager) {
        mButtonTv.setText(buttonData.text);
    }
}
