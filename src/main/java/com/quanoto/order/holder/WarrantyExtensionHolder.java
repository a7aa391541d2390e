/*
 * Binds a service-info row with up to three texts and an optional link. Each text is shown only
 * when non-empty, with a color parsed from the model and a default color resource. The right text
 * prefers a status title over the plain right title. A detail URL makes the whole row open it, and
 * serviceType 1 also registers exposure tracking for the row.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.order.R;
import com.quanoto.order.model.OrderItemTipsModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 质保信息点击
 */

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderItemTipsModel.class)
public class WarrantyExtensionHolder extends CommViewHolder<OrderItemTipsModel> {
    private View mDividerLineTop;
    private TextView mLeftTitle;
    private TextView mLeftContent;
    private TextView mRightTv;

    static {
        ReportUtil.addClassCallTime(192066364);
    }

    public WarrantyExtensionHolder(View itemView) {
        super(itemView);
        mDividerLineTop = getView(R.id.extra_service_divider_line_top);
        mLeftTitle = (TextView) getView(R.id.extra_service_left_title);
        mLeftContent = (TextView) getView(R.id.extra_service_left_content);
        mRightTv = (TextView) getView(R.id.extra_service_right_tv);
    }

    @Override
    public void bindVM(OrderItemTipsModel model, int position, CommAdapterHost actionCallback) {
        if (model == null) {
            return;
        }
        // The first row drops its top divider; every other row shows it.
        if (model.isFirst) {
            mDividerLineTop.setVisibility(View.GONE);
        } else {
            mDividerLineTop.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(model.getLeftTitle())) {
            mLeftTitle.setVisibility(View.VISIBLE);
            mLeftTitle.setText(model.getLeftTitle());
            // The color string from the model is parsed by ColorUtils, with text_color_black as
            // the default resource.
            mLeftTitle.setTextColor(ColorUtils.parseColorWithDefaultRes(model.getLeftColor(), R.color.text_color_black));
        } else {
            mLeftTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.middleTitle)) {
            mLeftContent.setVisibility(View.VISIBLE);
            mLeftContent.setText(model.middleTitle);
            // The middle text's default color resource is text_color_gray.
            mLeftContent.setTextColor(ColorUtils.parseColorWithDefaultRes(model.middleColor, R.color.text_color_gray));
        } else {
            mLeftContent.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.getRightTitle())) {
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(model.getRightTitle());
            mRightTv.setTextColor(ColorUtils.parseColorWithDefaultRes(model.getRightColor(), R.color.text_color_black));
        } else {
            mRightTv.setVisibility(View.GONE);
        }

        // This block settles the right text's final state: rightStatusTitle and its color win,
        // then the right title and its color, and with neither the view is hidden.
        if (!TextUtils.isEmpty(model.rightStatusTitle)) {
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(model.rightStatusTitle);
            mRightTv.setTextColor(ColorUtils.parseColorWithDefaultRes(model.rightStatusColor, R.color.text_color_black));
        } else if (!TextUtils.isEmpty(model.getRightTitle())) {
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(model.getRightTitle());
            mRightTv.setTextColor(ColorUtils.parseColorWithDefaultRes(model.getRightColor(), R.color.text_color_black));
        } else {
            mRightTv.setVisibility(View.GONE);
        }

        // With a detail URL the right text gets an arrow and the whole row routes to it; without
        // one both are cleared, so recycled rows don't keep them.
        if (!TextUtils.isEmpty(model.serviceDetailUrl)) {
            mRightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_dark, 0);
            itemView.setOnClickListener(v -> Router.with(getContext()).url(model.serviceDetailUrl).start());
        } else {
            mRightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            itemView.setOnClickListener(null);
        }
        // Exposure is bound only when serviceType is 1, with the name "assure_price", an empty
        // string and the model's utScm.
        if (model.serviceType == 1) {
            ExposureTracker.bindUTExposure(itemView, "assure_price", "", model.utScm, null);
        }
    }

    public static class LayoutId implements CommViewHolder.ValueGetter {
        static {
            ReportUtil.addClassCallTime(-526380435);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.order_warranty_extension_view;
        }
    }
}
