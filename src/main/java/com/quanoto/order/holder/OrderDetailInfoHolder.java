/*
 * Fills one row of the order detail screen from an OrderDetailInfoModel. The row has a left and
 * right title with their own colors and boldness, optional labels, a badge image, an optional
 * explanatory box under the row, and an optional info icon that opens a dialog. The constructor
 * resolves every child view through initView. bindVM then sets each view from the model, hiding or
 * clearing what the model leaves empty so values from an earlier bind do not stay visible.
 * setPopup styles the explanatory box as a padded, rounded bubble; the middleTitle branch styles
 * the same views flat instead.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.image.CenterImageSpan;
import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import androidx.core.content.ContextCompat;
import com.quanoto.order.model.OrderDetailInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 订单详情，通用信息
 */
@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = OrderDetailInfoModel.class)
public class OrderDetailInfoHolder extends CommViewHolder<OrderDetailInfoModel> {

    private TextView mOrderDetailInfoLeftTv;

    private ImageView mOrderDetailInfoLeftMore;

    private TextView mOrderDetailInfoRightTv;

    private TextView mOrderDetailInfoRightDesc;

    private TextView mOrderDetailInfoLabelTv;

    private LinearLayout mOrderDetailInfoRightLabel;

    private TextView mOrderDetailInfoRightLabelTv;

    /**
     * Badge image, shown only when the first special view entry asks for it.
     */
    private QuanotoImageView mOrderDetailInfoBlackCard;

    private LinearLayout mOrderDetailInfoMiddle;//订单详情购买须知

    private View mOrderDetailInfoArrowUp;//箭头

    private TextView mOrderDetailInfoMiddleTv;//购买须知内容

    static {
        ReportUtil.addClassCallTime(-60465434);
    }

    @Override
    public void bindVM(final OrderDetailInfoModel model, int position, final CommAdapterHost action) {
        // A null model leaves every view exactly as the previous bind set it.
        if (null != model) {
            String leftStr = model.getLeftTitle();
            String rightStr = model.getRightTitle();
            String label = model.getLable();
            String leftColor = model.getLeftColor();
            String rightColor = model.getRightColor();
            // Type 3 bolds both titles, type 1 bolds only the left one, and any other type clears
            // bold on both; the else branch is needed because the paint flags stay on the views
            // between binds.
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
            // Titles go through OrderViewHelper.setHtmlText, and each color string is parsed with
            // text_color_gray_2 passed as the default.
            app.order.OrderViewHelper.setHtmlText(mOrderDetailInfoLeftTv, leftStr);
            app.order.OrderViewHelper.setHtmlText(mOrderDetailInfoRightTv, rightStr);
            mOrderDetailInfoLeftTv.setTextColor(ColorUtils.parseColor(leftColor, ContextCompat.getColor(getContext(), R.color.text_color_gray_2)));
            mOrderDetailInfoRightTv.setTextColor(ColorUtils.parseColor(rightColor, ContextCompat.getColor(getContext(), R.color.text_color_gray_2)));
            // The description line is GONE when rightTitleDesc is null or empty, so a row without
            // one takes no vertical space.
            if (TextUtils.isEmpty(model.rightTitleDesc)) {
                mOrderDetailInfoRightDesc.setVisibility(View.GONE);
            } else {
                mOrderDetailInfoRightDesc.setVisibility(View.VISIBLE);
                app.order.OrderViewHelper.setHtmlText(mOrderDetailInfoRightDesc, model.rightTitleDesc);
            }

            mOrderDetailInfoLabelTv.setVisibility(com.quanoto.base.util.ObjectUtils.isNotEmpty(label) ? View.VISIBLE : View.GONE);
            mOrderDetailInfoLabelTv.setText(model.getLable());
            mOrderDetailInfoRightLabelTv.setText(model.rightLabel);
            mOrderDetailInfoRightLabel.setVisibility(com.quanoto.base.util.ObjectUtils.isNotEmpty(model.rightLabel) ? View.VISIBLE : View.GONE);
            // rightLabelType 1 switches the right label's background to order_right_label_bg.
            if (model.rightLabelType == 1) {
                mOrderDetailInfoRightLabel.setBackgroundResource(R.drawable.order_right_label_bg);
            }

            // 黑卡
            mOrderDetailInfoBlackCard.setVisibility(View.GONE);
            // The badge was hidden just above, so it shows only when the first entry of
            // specialViewList is non-null, has showType 1 and has a non-empty image address; later
            // entries are never read.
            if (!com.quanoto.base.util.collections.CollectionUtils.isEmpty(model.specialViewList)) {
                OrderDetailInfoModel.SpecialViewModel specialViewModel = model.specialViewList.get(0);
                if (specialViewModel != null && specialViewModel.showType == 1
                        && !TextUtils.isEmpty(specialViewModel.showView)) {
                    mOrderDetailInfoBlackCard.setVisibility(View.VISIBLE);
                    // The image is requested at 21 by 12 dp, converted to pixels for the current
                    // screen density.
                    com.quanoto.modules.image.ImageLoader.bindImage(new com.quanoto.modules.brick.image.ImageRequest(
                            mOrderDetailInfoBlackCard, specialViewModel.showView), DensityUtils.dpToPx(21.0f), DensityUtils.dpToPx(12.0f));

                }
            }


            // Any click listener from an earlier bind is dropped first; only the refund-tip branch
            // attaches a new one.
            mOrderDetailInfoMiddleTv.setOnClickListener(null);
            // One content source fills the middle box, checked in priority order: extraTip, then
            // selfLogisticsRefundView, then middleTitle; with none of them the box is hidden.
            if (!TextUtils.isEmpty(model.extraTip)) {
                // extraTip uses the bubble style, with the value 5 passed as the arrow's gravity
                // and extraTipColor as the text color.
                setPopup(5, model.extraTip, model.extraTipColor);
            } else if (com.quanoto.base.util.ObjectUtils.isNotEmpty(model.selfLogisticsRefundView)) {
                // The refund tip also uses the bubble style, with gravity value 3 and no color of
                // its own; its text may be replaced just below.
                setPopup(3, model.selfLogisticsRefundView.refundSimpleTip, "");
                if (!TextUtils.isEmpty(model.selfLogisticsRefundView.refundDetailTip)) {
                    // A space and a question mark are appended, and the question mark is drawn as
                    // a centered warning icon. Example: a 6-character tip gives an 8-character
                    // string; index is 6, so the span covers position 7 (the question mark) and
                    // the space at position 6 stays as a gap.
                    SpannableString spannableString = new SpannableString(model.selfLogisticsRefundView.refundSimpleTip + " ?");
                    CenterImageSpan bulletSpan = new CenterImageSpan(getContext(), R.drawable.ic_warn_mark, true);
                    int index = model.selfLogisticsRefundView.refundSimpleTip.length();
                    spannableString.setSpan(bulletSpan, index + 1, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mOrderDetailInfoMiddleTv.setText(spannableString);
                    // Tapping the tip opens a dialog with refundDetailTip, read from the model at
                    // tap time.
                    mOrderDetailInfoMiddleTv.setOnClickListener(v -> {
                        com.quanoto.modules.dialog.DialogUtils.getInstance();
                                com.quanoto.modules.dialog.DialogUtils.createDialog(getContext(), (CharSequence) model.selfLogisticsRefundView.refundDetailTip,
                                (com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener) null).show();
                    });
                } else {
                    mOrderDetailInfoMiddleTv.setOnClickListener(null);
                }
            } else if (com.quanoto.base.util.ObjectUtils.isNotEmpty(model.middleTitle)) {
                // middleTitle uses a flat style: the arrow is pinned left, the text margins go to
                // zero, the background is a plain color, and the text is parsed as HTML. This
                // replaces the margins and background that setPopup may have set on an earlier
                // bind.
                LinearLayout.LayoutParams imageViewParams = (LinearLayout.LayoutParams) mOrderDetailInfoArrowUp.getLayoutParams();
                LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) mOrderDetailInfoMiddleTv.getLayoutParams();
                mOrderDetailInfoMiddle.setVisibility(View.VISIBLE);
                imageViewParams.gravity = Gravity.LEFT;
                mOrderDetailInfoArrowUp.setLayoutParams(imageViewParams);
                textViewParams.setMargins(0, 0, 0, 0);
                mOrderDetailInfoMiddleTv.setLayoutParams(textViewParams);
                mOrderDetailInfoMiddleTv.setText(Html.fromHtml(model.middleTitle));
                mOrderDetailInfoMiddleTv.setBackgroundResource(R.color.color_f0f0f0);
                mOrderDetailInfoMiddleTv.setTextColor(ColorUtils.parseColor(model.middleColor, ContextCompat.getColor(getContext(), R.color.text_color_gray_2)));
            } else {
                mOrderDetailInfoMiddle.setVisibility(View.GONE);
            }
            // The info icon beside the left title appears only when amountExtraInfo has content;
            // its dialog shows the title, the content parsed as HTML and an OK button.
            if (model.amountExtraInfo != null && !TextUtils.isEmpty(model.amountExtraInfo.content)) {
                mOrderDetailInfoLeftMore.setVisibility(View.VISIBLE);
                mOrderDetailInfoLeftMore.setOnClickListener(v -> {
                    com.quanoto.modules.dialog.DialogUtils.getInstance();
                                com.quanoto.modules.dialog.DialogUtils.createDialog(getContext(), (CharSequence) model.amountExtraInfo.title,
                            (CharSequence) Html.fromHtml(model.amountExtraInfo.content), (String) null,
                            getContext().getString(R.string.ok)).show();
                });
            } else {
                mOrderDetailInfoLeftMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the middle box as a bubble. gravity is written straight into the arrow's LinearLayout
     * params, and the text gets 10 dp margins on the left, right and bottom with none on top, a
     * rounded background, and a color parsed with text_color_gray_2 as the default. Text is set as
     * plain text, not HTML. The casts require both views to sit inside a LinearLayout.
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
        mOrderDetailInfoMiddleTv.setBackgroundResource(R.drawable.round_corner_f0f0f0_2dp);
        mOrderDetailInfoMiddleTv.setTextColor(ColorUtils.parseColor(color, ContextCompat.getColor(getContext(), R.color.text_color_gray_2)));
    }

    /**
     * Resolves each child view from the item layout once; it is called only from the constructor,
     * so bindVM and setPopup can use these fields.
     */
    private void initView() {
        mOrderDetailInfoLeftTv = (TextView) getView(R.id.order_detail_info_left_tv);
        mOrderDetailInfoLeftMore = (ImageView) getView(R.id.order_detail_info_left_more);
        mOrderDetailInfoRightTv = (TextView) getView(R.id.order_detail_info_right_tv);
        mOrderDetailInfoRightDesc = (TextView) getView(R.id.order_detail_info_right_desc);
        mOrderDetailInfoLabelTv = (TextView) getView(R.id.order_detail_info_label_tv);
        mOrderDetailInfoRightLabel = (LinearLayout) getView(R.id.order_detail_info_right_label);
        mOrderDetailInfoBlackCard = (QuanotoImageView) getView(R.id.order_detail_info_black_card);
        mOrderDetailInfoRightLabelTv = (TextView) getView(R.id.order_detail_info_right_label_tv);

        mOrderDetailInfoMiddle = (LinearLayout) getView(R.id.order_detail_info_middle);
        // Kept as a plain View because only its layout params are changed.
        mOrderDetailInfoArrowUp = getView(R.id.order_detail_info_arrow_up);
        mOrderDetailInfoMiddleTv = (TextView) getView(R.id.order_detail_info_middle_tv);
    }

    public OrderDetailInfoHolder(View itemView) {
        super(itemView);
        initView();
    }

    /**
     * Returns order_detail_info_view as the layout resource for this holder.
     */
    public static class LayoutId implements CommViewHolder.ValueGetter {
        static {
            ReportUtil.addClassCallTime(658695683);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.order_detail_info_view;
        }
    }

}
