/*
 * Binds one order detail row whose left and right titles are HTML strings. An optional copy button
 * puts the right title on the clipboard, and an optional red link appended to the right title
 * routes to a detail page. The constructor resolves the three views, and bindVM refreshes text,
 * colors, button visibility and both click listeners on each bind.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import androidx.core.content.ContextCompat;
import com.quanoto.order.model.OrderInfoCopyModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 订单详情信息复制模块
 */
@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderInfoCopyModel.class)
public class OrderInfoCopyHolder extends CommViewHolder<OrderInfoCopyModel> {

    private TextView mOrderCopyLeftTitleTv;

    private TextView mOrderCopyRightTitleTv;

    private Button mBtnCopy;

    static {
        ReportUtil.addClassCallTime(2089363274);
    }

    @Override
    public void bindVM(final OrderInfoCopyModel model, final int position, final CommAdapterHost action) {
        if (null != model) {
            final String leftStr = model.getLeftTitle();
            final String rightStr = model.getRightTitle();
            String leftColor = model.getLeftColor();
            String rightColor = model.getRightColor();
            // Null or empty titles become an empty string instead of being parsed; colors are
            // parsed with text_color_black as the default.
            mOrderCopyLeftTitleTv.setText(TextUtils.isEmpty(leftStr) ? "" : Html.fromHtml(leftStr));
            mOrderCopyRightTitleTv.setText(TextUtils.isEmpty(rightStr) ? "" : Html.fromHtml(rightStr));

            mOrderCopyLeftTitleTv.setTextColor(ColorUtils.parseColor(leftColor, ContextCompat.getColor(getContext(), R.color.text_color_black)));
            mOrderCopyRightTitleTv.setTextColor(ColorUtils.parseColor(rightColor, ContextCompat.getColor(getContext(), R.color.text_color_black)));

            mBtnCopy.setVisibility(model.isShowCopy ? View.VISIBLE : View.GONE);
            // The listener copies rightStr, the raw HTML source of the right title rather than the
            // displayed text, and does nothing when it is empty; it is attached even when the
            // button is hidden.
            mBtnCopy.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(rightStr)) {
                    app.util.ViewUtils3.copyToClipboard(rightStr, getContext());
                    app.util.ToastUtils.show("复制成功");
                }
            });

            // The link appears only when both detailLink and linkDesc are set; otherwise the
            // title's click listener is cleared so a link from an earlier bind cannot fire.
            if (!TextUtils.isEmpty(model.detailLink) && !TextUtils.isEmpty(model.linkDesc)) {
                StringBuilder stringBuilder = new StringBuilder();
                // This appends the already rendered text, so formatting from the first parse is
                // lost and the whole line is parsed as HTML again. The run of &nbsp; keeps a fixed
                // gap that plain spaces would collapse to one.
                stringBuilder.append(mOrderCopyRightTitleTv.getText()).append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;").append("<font color='#E31436'>").append(model.linkDesc).append(" ></font>");
                mOrderCopyRightTitleTv.setText(Html.fromHtml(stringBuilder.toString()));
                // A tap first reports action code 0 for this position through sendAction, then
                // opens detailLink through the router.
                mOrderCopyRightTitleTv.setOnClickListener(v -> {
                    sendAction(action, position, 0);
                    com.quanoto.core.center.router.Router.with(getContext()).url(model.detailLink).start();
                });
            } else {
                mOrderCopyRightTitleTv.setOnClickListener(null);
            }
        }
    }

    /**
     * Looks up the two title views and the copy button; runs once from the constructor.
     */
    private void initView() {
        mOrderCopyLeftTitleTv = (TextView) getView(R.id.order_copy_left_title_tv);

        mOrderCopyRightTitleTv = (TextView) getView(R.id.order_copy_right_title_tv);

        mBtnCopy = (Button) getView(R.id.btn_copy);
    }

    public OrderInfoCopyHolder(View itemView) {
        super(itemView);
        initView();
    }

    public static class LayoutId implements CommViewHolder.ValueGetter {
        static {
            ReportUtil.addClassCallTime(-342864353);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.order_detail_info_id_view;
        }
    }

}
