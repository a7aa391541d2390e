package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.order.aa;
import com.quanoto.order.model.OrderItemTipsModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 质保信息点击
 */

@com.quanoto.modules.brick.adapter.comm.e(Fs = OrderItemTipsModel.class)
public class WarrantyExtensionHolder extends BaseViewHolder<OrderItemTipsModel> {
    private View mDividerLineTop;
    private TextView mLeftTitle;
    private TextView mLeftContent;
    private TextView mRightTv;

    static {
        ReportUtil.addClassCallTime(192066364);
    }

    public WarrantyExtensionHolder(View itemView) {
        super(itemView);
        mDividerLineTop = getView(aa.f.extra_service_divider_line_top);
        mLeftTitle = (TextView) getView(aa.f.extra_service_left_title);
        mLeftContent = (TextView) getView(aa.f.extra_service_left_content);
        mRightTv = (TextView) getView(aa.f.extra_service_right_tv);
    }

    @Override
    public void bindVM(OrderItemTipsModel model, int position, AdapterContext actionCallback) {
        // A null model leaves the row exactly as last bound.
        if (model == null) {
            return;
        }
        // The first item hides its top divider, and every other item shows it.
        if (model.isFirst) {
            mDividerLineTop.setVisibility(View.GONE);
        } else {
            mDividerLineTop.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(model.getLeftTitle())) {
            mLeftTitle.setVisibility(View.VISIBLE);
            mLeftTitle.setText(model.getLeftTitle());
            // Each text colour is g.m of the model colour, with the layout's default colour
            // resource as the second argument.
            mLeftTitle.setTextColor(com.quanoto.base.util.g.m(model.getLeftColor(), aa.c.text_color_black));
        } else {
            mLeftTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.middleTitle)) {
            mLeftContent.setVisibility(View.VISIBLE);
            mLeftContent.setText(model.middleTitle);
            mLeftContent.setTextColor(com.quanoto.base.util.g.m(model.middleColor, aa.c.text_color_gray));
        } else {
            mLeftContent.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.getRightTitle())) {
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(model.getRightTitle());
            mRightTv.setTextColor(com.quanoto.base.util.g.m(model.getRightColor(), aa.c.text_color_black));
        } else {
            mRightTv.setVisibility(View.GONE);
        }

        // This block decides the final state of mRightTv. A non-empty rightStatusTitle, with its
        // own colour, takes precedence over the right title. Without either, the view is hidden.
        if (!TextUtils.isEmpty(model.rightStatusTitle)) {
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(model.rightStatusTitle);
            mRightTv.setTextColor(com.quanoto.base.util.g.m(model.rightStatusColor, aa.c.text_color_black));
        } else if (!TextUtils.isEmpty(model.getRightTitle())) {
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(model.getRightTitle());
            mRightTv.setTextColor(com.quanoto.base.util.g.m(model.getRightColor(), aa.c.text_color_black));
        } else {
            mRightTv.setVisibility(View.GONE);
        }

        // Only a non-empty serviceDetailUrl adds the arrow and a row click. Both are cleared
        // otherwise, so a reused row does not open a previous URL.
        if (!TextUtils.isEmpty(model.serviceDetailUrl)) {
            mRightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, aa.e.arrow_right_dark, 0);
            itemView.setOnClickListener(v -> com.quanoto.core.center.a.d.aT(getContext()).dJ(model.serviceDetailUrl).start());
        } else {
            mRightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            itemView.setOnClickListener(null);
        }
        // Tracking with "assure_price" and utScm is attached only when serviceType is 1.
        if (model.serviceType == 1) {
            com.quanoto.modules.track.j.b(itemView, "assure_price", "", model.utScm);
        }
    }

    public static class LayoutId implements com.quanoto.modules.brick.adapter.comm.BaseViewHolder.a_2 {
        static {
            ReportUtil.addClassCallTime(-526380435);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return aa.g.order_warranty_extension_view;
        }
    }
}
