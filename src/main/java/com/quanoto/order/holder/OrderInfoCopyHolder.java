package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanoto.base.util.ar;
import com.quanoto.base.util.ba;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.order.aa;
import com.quanoto.order.model.OrderInfoCopyModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 订单详情信息复制模块
 */
@com.quanoto.modules.brick.adapter.comm.e(Fs = OrderInfoCopyModel.class)
public class OrderInfoCopyHolder extends BaseViewHolder<OrderInfoCopyModel> {

    private TextView mOrderCopyLeftTitleTv;

    private TextView mOrderCopyRightTitleTv;

    private Button mBtnCopy;

    static {
        ReportUtil.addClassCallTime(2089363274);
    }

    /**
     * Binds one copyable info row. A null model leaves the views unchanged.
     */
    @Override
    public void bindVM(final OrderInfoCopyModel model, final int position, final AdapterContext action) {
        if (null != model) {
            final String leftStr = model.getLeftTitle();
            final String rightStr = model.getRightTitle();
            String leftColor = model.getLeftColor();
            String rightColor = model.getRightColor();
            // Empty titles are shown as "" instead of being passed to Html.fromHtml.
            mOrderCopyLeftTitleTv.setText(TextUtils.isEmpty(leftStr) ? "" : Html.fromHtml(leftStr));
            mOrderCopyRightTitleTv.setText(TextUtils.isEmpty(rightStr) ? "" : Html.fromHtml(rightStr));

            mOrderCopyLeftTitleTv.setTextColor(com.quanoto.base.util.g.m(leftColor, aa.c.text_color_black));
            mOrderCopyRightTitleTv.setTextColor(com.quanoto.base.util.g.m(rightColor, aa.c.text_color_black));

            mBtnCopy.setVisibility(model.isShowCopy ? View.VISIBLE : View.GONE);
            // The listener keeps the raw right title from bind time, including any markup, not the
            // displayed text. With an empty title a tap does nothing and no "复制成功" message
            // appears. Button visibility comes only from isShowCopy, so the button can show with
            // nothing to copy.
            mBtnCopy.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(rightStr)) {
                    ba.c(rightStr, getContext());
                    ar.k("复制成功");
                }
            });

            if (!TextUtils.isEmpty(model.detailLink) && !TextUtils.isEmpty(model.linkDesc)) {
                StringBuilder stringBuilder = new StringBuilder();
                // This appends the already rendered text, so formatting from the first parse is
                // lost and the whole line is parsed as HTML again. The run of &nbsp; keeps a fixed
                // gap that plain spaces would collapse to one.
                stringBuilder.append(mOrderCopyRightTitleTv.getText()).append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;").append("<font color='#E31436'>").append(model.linkDesc).append(" ></font>");
                mOrderCopyRightTitleTv.setText(Html.fromHtml(stringBuilder.toString()));
                // The whole right title becomes the link. The action is reported before the page
                // opens.
                mOrderCopyRightTitleTv.setOnClickListener(v -> {
                    sendAction(action, position, 0);
                    com.quanoto.core.center.a.d.aT(getContext()).dJ(model.detailLink).start();
                });
            } else {
                // Cleared so a rebound row without a link is not left clickable.
                mOrderCopyRightTitleTv.setOnClickListener(null);
            }
        }
    }

    private void initView() {
        mOrderCopyLeftTitleTv = (TextView) getView(aa.f.order_copy_left_title_tv);

        mOrderCopyRightTitleTv = (TextView) getView(aa.f.order_copy_right_title_tv);

        mBtnCopy = (Button) getView(aa.f.btn_copy);
    }

    public OrderInfoCopyHolder(View itemView) {
        super(itemView);
        initView();
    }

    public static class LayoutId implements BaseViewHolder.a_2 {
        static {
            ReportUtil.addClassCallTime(-342864353);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return aa.g.order_detail_info_id_view;
        }
    }

}
