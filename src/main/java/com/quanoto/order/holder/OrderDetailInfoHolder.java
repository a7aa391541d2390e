package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.c_2;
import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.order.aa;
import com.quanoto.order.model.OrderDetailInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 订单详情，通用信息
 */
@com.quanoto.modules.brick.adapter.comm.e(Fs = OrderDetailInfoModel.class)
public class OrderDetailInfoHolder extends BaseViewHolder<OrderDetailInfoModel> {

    private TextView mOrderDetailInfoLeftTv;

    private ImageView mOrderDetailInfoLeftMore;

    private TextView mOrderDetailInfoRightTv;

    private TextView mOrderDetailInfoRightDesc;

    private TextView mOrderDetailInfoLabelTv;

    private LinearLayout mOrderDetailInfoRightLabel;

    private TextView mOrderDetailInfoRightLabelTv;

    private QuanotoImageView mOrderDetailInfoBlackCard;

    private LinearLayout mOrderDetailInfoMiddle;//订单详情购买须知

    private View mOrderDetailInfoArrowUp;//箭头

    private TextView mOrderDetailInfoMiddleTv;//购买须知内容

    static {
        ReportUtil.addClassCallTime(-60465434);
    }

    /**
     * Fills one row of the order detail. A null model leaves every view as the previous bind left
     * it. Views are updated in place, so each branch below has to set again whatever another
     * branch may have changed.
     */
    @Override
    public void bindVM(final OrderDetailInfoModel model, int position, final AdapterContext action) {
        if (null != model) {
            String leftStr = model.getLeftTitle();
            String rightStr = model.getRightTitle();
            String label = model.getLable();
            String leftColor = model.getLeftColor();
            String rightColor = model.getRightColor();
            // Type 3 bolds both titles, type 1 only the left one, and any other type neither.
            // Every path writes both flags, so bold from an earlier bind never carries over.
            if (model.getType() == 3) {
                mOrderDetailInfoLeftTv.getPaint().setFakeBoldText(true);
                mOrderDetailInfoRightTv.getPaint().setFakeBoldText(true);
            } else {
                if (model.getType() == 1) {
                    mOrderDetailInfoLeftTv.getPaint().setFakeBoldText(true);
                    mOrderDetailInfoRightTv.getPaint().setFakeBoldText(false);
                } else {
                    mOrderDetailInfoLeftTv.getPaint().setFakeBoldText(false);
                    mOrderDetailInfoRightTv.getPaint().setFakeBoldText(false);
                }
            }
            com.quanoto.order.u.d(mOrderDetailInfoLeftTv, leftStr);
            com.quanoto.order.u.d(mOrderDetailInfoRightTv, rightStr);
            mOrderDetailInfoLeftTv.setTextColor(com.quanoto.base.util.g.m(leftColor, aa.c.text_color_gray_2));
            mOrderDetailInfoRightTv.setTextColor(com.quanoto.base.util.g.m(rightColor, aa.c.text_color_gray_2));
            if (TextUtils.isEmpty(model.rightTitleDesc)) {
                mOrderDetailInfoRightDesc.setVisibility(View.GONE);
            } else {
                mOrderDetailInfoRightDesc.setVisibility(View.VISIBLE);
                com.quanoto.order.u.d(mOrderDetailInfoRightDesc, model.rightTitleDesc);
            }

            mOrderDetailInfoLabelTv.setVisibility(com.quanoto.base.util.w.ak(label) ? View.VISIBLE : View.GONE);
            mOrderDetailInfoLabelTv.setText(model.getLable());
            mOrderDetailInfoRightLabelTv.setText(model.rightLabel);
            mOrderDetailInfoRightLabel.setVisibility(com.quanoto.base.util.w.ak(model.rightLabel) ? View.VISIBLE : View.GONE);
            if (model.rightLabelType == 1) {
                mOrderDetailInfoRightLabel.setBackgroundResource(aa.e.order_right_label_bg);
            }

            // 黑卡
            mOrderDetailInfoBlackCard.setVisibility(View.GONE);
            // The card is hidden above by default. Only the first entry of specialViewList is
            // checked, and the card shows only for showType 1 with a non-empty showView.
            if (!com.quanoto.base.util.collections.a_2.isEmpty(model.specialViewList)) {
                OrderDetailInfoModel.SpecialViewModel specialViewModel = model.specialViewList.get(0);
                if (specialViewModel != null && specialViewModel.showType == 1
                        && !TextUtils.isEmpty(specialViewModel.showView)) {
                    mOrderDetailInfoBlackCard.setVisibility(View.VISIBLE);
                    com.quanoto.modules.image.b.a(new com.quanoto.modules.brick.image.c(
                            mOrderDetailInfoBlackCard, specialViewModel.showView), DensityUtils.dpToPx(21.0f), DensityUtils.dpToPx(12.0f));

                }
            }


            // Only one middle content can show, in this priority: extraTip, then the refund view,
            // then middleTitle. With none of them the whole middle block is hidden.
            if (!TextUtils.isEmpty(model.extraTip)) {
                // 5 is Gravity.RIGHT, so the arrow sits on the right for extra tips. The refund
                // tip passes 3, which is Gravity.LEFT.
                setPopup(5, model.extraTip, model.extraTipColor);
            } else if (com.quanoto.base.util.w.ak(model.selfLogisticsRefundView)) {
                setPopup(3, model.selfLogisticsRefundView.refundSimpleTip, "");
                if (!TextUtils.isEmpty(model.selfLogisticsRefundView.refundDetailTip)) {
                    // setPopup has already set the plain tip text, and this replaces it, so it
                    // must come after that call. A space and "?" are appended and the span covers
                    // only the "?". For example, a 6-character tip gives "xxxxxx ?" with the span
                    // on 7..8.
                    SpannableString spannableString = new SpannableString(model.selfLogisticsRefundView.refundSimpleTip + " ?");
                    c_2 bulletSpan = new c_2(getContext(), aa.e.ic_warn_mark);
                    int index = model.selfLogisticsRefundView.refundSimpleTip.length();
                    spannableString.setSpan(bulletSpan, index + 1, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mOrderDetailInfoMiddleTv.setText(spannableString);
                    mOrderDetailInfoMiddleTv.setOnClickListener(v -> {
                        com.quanoto.modules.dialog.a_2.JX();
                        com.quanoto.modules.dialog.a_2.a(getContext(), (CharSequence) model.selfLogisticsRefundView.refundDetailTip,
                                (com.quanoto.modules.dialog.e.a_2) null).show();
                    });
                } else {
                    // Without a detail tip the tip is not clickable, and a listener left from an
                    // earlier bind is dropped.
                    mOrderDetailInfoMiddleTv.setOnClickListener(null);
                }
            } else if (com.quanoto.base.util.w.ak(model.middleTitle)) {
                // The layout params are changed in place and may still hold setPopup's gravity and
                // 10dp margins. This branch resets gravity to left and margins to zero, and uses a
                // flat background instead of the rounded one.
                LinearLayout.LayoutParams imageViewParams = (LinearLayout.LayoutParams) mOrderDetailInfoArrowUp.getLayoutParams();
                LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) mOrderDetailInfoMiddleTv.getLayoutParams();
                mOrderDetailInfoMiddle.setVisibility(View.VISIBLE);
                imageViewParams.gravity = Gravity.LEFT;
                mOrderDetailInfoArrowUp.setLayoutParams(imageViewParams);
                textViewParams.setMargins(0, 0, 0, 0);
                mOrderDetailInfoMiddleTv.setLayoutParams(textViewParams);
                mOrderDetailInfoMiddleTv.setText(Html.fromHtml(model.middleTitle));
                mOrderDetailInfoMiddleTv.setBackgroundResource(aa.c.color_f0f0f0);
                mOrderDetailInfoMiddleTv.setTextColor(com.quanoto.base.util.g.m(model.middleColor,
                        aa.c.text_color_gray_2));
            } else {
                mOrderDetailInfoMiddle.setVisibility(View.GONE);
            }
            // The more icon appears only when amountExtraInfo has content. Tapping it shows its
            // title with the content parsed as HTML.
            if (model.amountExtraInfo != null && !TextUtils.isEmpty(model.amountExtraInfo.content)) {
                mOrderDetailInfoLeftMore.setVisibility(View.VISIBLE);
                mOrderDetailInfoLeftMore.setOnClickListener(v -> {
                    com.quanoto.modules.dialog.a_2.JX();
                    com.quanoto.modules.dialog.a_2.a(getContext(), (CharSequence) model.amountExtraInfo.title,
                            (CharSequence) Html.fromHtml(model.amountExtraInfo.content), (String) null,
                            getContext().getString(aa.h.ok)).show();
                });
            } else {
                mOrderDetailInfoLeftMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the middle block as a bubble. gravity is a Gravity constant that places the arrow,
     * such as 3 or 5. The text gets 10dp margins on the left, right and bottom but none on top, so
     * it sits directly under the arrow.
     */
    private void setPopup(int gravity, String text, String color) {
        LinearLayout.LayoutParams imageViewParams = (LinearLayout.LayoutParams) mOrderDetailInfoArrowUp.getLayoutParams();
        LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) mOrderDetailInfoMiddleTv.getLayoutParams();
        int margin = DensityUtils.dpToPx(10);
        mOrderDetailInfoMiddle.setVisibility(View.VISIBLE);
        imageViewParams.gravity = gravity;
        mOrderDetailInfoArrowUp.setLayoutParams(imageViewParams);
        textViewParams.setMargins(margin, 0, margin, margin);
        mOrderDetailInfoMiddleTv.setLayoutParams(textViewParams);
        mOrderDetailInfoMiddleTv.setText(text);
        mOrderDetailInfoMiddleTv.setBackgroundResource(aa.e.round_corner_f0f0f0_2dp);
        mOrderDetailInfoMiddleTv.setTextColor(com.quanoto.base.util.g.m(color,
                aa.c.text_color_gray_2));
    }

    /**
     * Each cast must match the view type in the layout. The arrow is kept as a plain View because
     * only its layout params are used.
     */
    private void initView() {
        mOrderDetailInfoLeftTv = (TextView) getView(aa.f.order_detail_info_left_tv);
        mOrderDetailInfoLeftMore = (ImageView) getView(aa.f.order_detail_info_left_more);
        mOrderDetailInfoRightTv = (TextView) getView(aa.f.order_detail_info_right_tv);
        mOrderDetailInfoRightDesc = (TextView) getView(aa.f.order_detail_info_right_desc);
        mOrderDetailInfoLabelTv = (TextView) getView(aa.f.order_detail_info_label_tv);
        mOrderDetailInfoRightLabel = (LinearLayout) getView(aa.f.order_detail_info_right_label);
        mOrderDetailInfoBlackCard = (QuanotoImageView) getView(aa.f.order_detail_info_black_card);
        mOrderDetailInfoRightLabelTv = (TextView) getView(aa.f.order_detail_info_right_label_tv);

        mOrderDetailInfoMiddle = (LinearLayout) getView(aa.f.order_detail_info_middle);
        mOrderDetailInfoArrowUp = getView(aa.f.order_detail_info_arrow_up);
        mOrderDetailInfoMiddleTv = (TextView) getView(aa.f.order_detail_info_middle_tv);
    }

    /**
     * Views are looked up once here, so bindVM can run on every rebind without further lookups.
     */
    public OrderDetailInfoHolder(View itemView) {
        super(itemView);
        initView();
    }

    public static class LayoutId implements BaseViewHolder.a_2 {
        static {
            ReportUtil.addClassCallTime(658695683);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return aa.g.order_detail_info_view;
        }
    }

}
