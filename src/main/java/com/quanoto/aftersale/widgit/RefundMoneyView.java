/*
 * Shows the money side of a refund as up to two blocks, each with a headline, a title, an optional
 * trace link and a three-step progress row with a connector image between neighbouring steps.
 * setData fills the notice, the description with a leading icon and the action button, then passes
 * the first entry of getItemList to setRefundMoney for the upper block and a second entry, if
 * present, to setPostMoney for the lower block. Each step's status picks its text colour and
 * background, and each pair of neighbouring statuses picks the connector image between them. Sizes
 * are fixed once in init from the screen width, and setDotData should be called before a trace
 * link is tapped so the tracking ID carries the order and goods IDs.
 */
package com.quanoto.aftersale.widgit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.model.MoneyItemModel;
import com.quanoto.aftersale.model.RefundMoneyItemModel;
import com.quanoto.aftersale.model.RefundMoneyModel;
import com.quanoto.base.ui.image.OffsetImageSpan;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.DensityUtils;
import app.util.StringHelper;
import res.ResourceUtils;

import java.util.List;

import app.dialog.DialogFactory;

public class RefundMoneyView extends LinearLayout {

    private TextView mHeadLine;
    private TextView mDescView;
    private TextView mDescDetail;
    private ImageView mImageView1;
    private ImageView mImageView2;
    /**
     * Step containers and connector images get their sizes in setSize; the Post fields below
     * mirror them for the lower block.
     */
    private View mStep1Container;
    private View mStep2Container;
    private View mStep3Container;
    private TextView mStep1NameView;
    private TextView mStep2NameView;
    private TextView mStep3NameView;
    private TextView mStep1TimeView;
    private TextView mStep2TimeView;
    private TextView mStep3TimeView;
    private TextView mReasonView;
    private TextView mRefundDescView;
    private TextView mButton;
    private TextView mPostHeadLine;
    private TextView mPostDescView;
    private TextView mPostDescDetail;
    private View mPostStep1Container;
    private View mPostStep2Container;
    private View mPostStep3Container;
    private TextView mPostStep1NameView;
    private TextView mPostStep2NameView;
    private TextView mPostStep3NameView;
    private TextView mPostStep1TimeView;
    private TextView mPostStep2TimeView;
    private TextView mPostStep3TimeView;
    private ImageView mPostImageView1;
    private ImageView mPostImageView2;
    /**
     * Divider above the lower block, hidden when there is only one item.
     */
    private View mLine;

    /**
     * Used only to build the tracking ID in showTraceDetail; set through setDotData and null until
     * then.
     */
    private String orderId;
    private String goodsId;

    public RefundMoneyView(Context context) {
        super(context);
        init(context);
    }

    public RefundMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefundMoneyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflates into this view and looks up every child once; later calls only change their
        // content.
        View view = LayoutInflater.from(context).inflate(R.layout.view_refund_status, this);

        mHeadLine = (TextView) view.findViewById(R.id.refund_status_title);
        mDescView = (TextView) view.findViewById(R.id.refund_status_desc);
        mDescDetail = (TextView) view.findViewById(R.id.refund_status_desc_detail);
        mImageView1 = (ImageView) view.findViewById(R.id.refund_process_imageview1);
        mImageView2 = (ImageView) view.findViewById(R.id.refund_process_imageview2);
        mStep1Container = view.findViewById(R.id.refund_process_step1_container);
        mStep2Container = view.findViewById(R.id.refund_process_step2_container);
        mStep3Container = view.findViewById(R.id.refund_process_step3_container);
        mStep1NameView = (TextView) view.findViewById(R.id.refund_process_step1_name);
        mStep2NameView = (TextView) view.findViewById(R.id.refund_process_step2_name);
        mStep3NameView = (TextView) view.findViewById(R.id.refund_process_step3_name);
        mStep1TimeView = (TextView) view.findViewById(R.id.refund_process_step1_time);
        mStep2TimeView = (TextView) view.findViewById(R.id.refund_process_step2_time);
        mStep3TimeView = (TextView) view.findViewById(R.id.refund_process_step3_time);

        mPostHeadLine = (TextView) view.findViewById(R.id.refund_post_status_title);
        mPostDescView = (TextView) view.findViewById(R.id.refund_post_status_desc);
        mPostDescDetail = (TextView) view.findViewById(R.id.refund_post_status_desc_detail);

        mPostStep1Container = view.findViewById(R.id.refund_post_process_step1_container);
        mPostStep2Container = view.findViewById(R.id.refund_post_process_step2_container);
        mPostStep3Container = view.findViewById(R.id.refund_post_process_step3_container);

        mPostStep1NameView = (TextView) view.findViewById(R.id.refund_post_process_step1_name);
        mPostStep2NameView = (TextView) view.findViewById(R.id.refund_post_process_step2_name);
        mPostStep3NameView = (TextView) view.findViewById(R.id.refund_post_process_step3_name);
        mPostStep1TimeView = (TextView) view.findViewById(R.id.refund_post_process_step1_time);
        mPostStep2TimeView = (TextView) view.findViewById(R.id.refund_post_process_step2_time);
        mPostStep3TimeView = (TextView) view.findViewById(R.id.refund_post_process_step3_time);

        mPostImageView1 = (ImageView) view.findViewById(R.id.refund_post_process_imageview1);
        mPostImageView2 = (ImageView) view.findViewById(R.id.refund_post_process_imageview2);
        mLine = view.findViewById(R.id.refund_status2_line);
        mReasonView = (TextView) view.findViewById(R.id.refund_reason);
        mRefundDescView = (TextView) view.findViewById(R.id.refund_desc);
        mButton = (TextView) view.findViewById(R.id.refund_submit_btn);

        // Must follow the lookups above, because setSize reads and replaces the layout params of
        // the containers and images found there.
        setSize();
    }

    /**
     * Picks the connector image from the statuses on both sides of it. Start 0 or 3 looks at the
     * end: 1 gives img_3, 2 gives img_4, anything else img_1. Start 1 gives img_2 and start 2
     * gives img_5 whatever the end. Any other start leaves the image unchanged, so a reused view
     * keeps its last image.
     */
    private void setImageResource(ImageView imageview, int startState, int endState) {
        if (startState == 0 || startState == 3) {
            if (endState == 1) {
                imageview.setImageResource(R.drawable.refund_money_view_img_3);
            } else if (endState == 2) {
                imageview.setImageResource(R.drawable.refund_money_view_img_4);
            } else {
                imageview.setImageResource(R.drawable.refund_money_view_img_1);
            }
        } else if (startState == 1) {
            imageview.setImageResource(R.drawable.refund_money_view_img_2);
        } else if (startState == 2) {
            imageview.setImageResource(R.drawable.refund_money_view_img_5);

        }

    }

    /**
     * Mirrors setRefundMoney for the lower block; a null model leaves every lower view as it was.
     */
    private void setPostMoney(RefundMoneyItemModel postmoney) {
        if (postmoney != null) {
            if (!TextUtils.isEmpty(postmoney.headline)) {
                mPostHeadLine.setVisibility(View.VISIBLE);
                // The headline is parsed as HTML, so markup in it is rendered rather than shown as
                // text.
                mPostHeadLine.setText(Html.fromHtml(postmoney.headline));
            } else {
                mPostHeadLine.setVisibility(View.GONE);
            }
            mPostDescView.setText(postmoney.getTitle());
            if (!TextUtils.isEmpty(postmoney.trace)) {
                mPostDescDetail.setVisibility(View.VISIBLE);
                // Each call replaces the listener, which captures this model's trace text for the
                // dialog.
                mPostDescDetail.setOnClickListener(v -> {
                    showTraceDetail(postmoney.trace);
                });
            } else {
                mPostDescDetail.setVisibility(View.GONE);
            }
            List<MoneyItemModel> schedule = postmoney.getScheduleList();
            // Fewer than three entries leave all three steps as they were; entries after the third
            // are ignored.
            if (schedule != null && schedule.size() >= 3) {
                MoneyItemModel item1 = schedule.get(0);
                int startState = item1.getStatus();
                mPostStep1NameView.setText(item1.getDesc());
                mPostStep1TimeView.setText(item1.getTime());
                // Step 1's status sets its own colours and background and becomes the start state
                // of the first connector.
                setTextColor(mPostStep1NameView, mPostStep1TimeView, startState);
                setViewBackground(mPostStep1Container, startState, 1);

                MoneyItemModel item2 = schedule.get(1);
                int endState1 = item2.getStatus();
                // Connector 1 is chosen from steps 1 and 2, connector 2 from steps 2 and 3; e.g.
                // statuses 1, 0, 2 give img_2 and then img_4.
                setImageResource(mPostImageView1, startState, endState1);
                mPostStep2NameView.setText(item2.getDesc());
                mPostStep2TimeView.setText(item2.getTime());
                setTextColor(mPostStep2NameView, mPostStep2TimeView, endState1);
                setViewBackground(mPostStep2Container, endState1, 2);

                MoneyItemModel item3 = schedule.get(2);
                int endState2 = item3.getStatus();
                setImageResource(mPostImageView2, endState1, endState2);
                mPostStep3NameView.setText(item3.getDesc());
                mPostStep3TimeView.setText(item3.getTime());
                setTextColor(mPostStep3NameView, mPostStep3TimeView, endState2);
                setViewBackground(mPostStep3Container, endState2, 3);
            }
        }
    }

    /**
     * Fills the upper block from the first item by the same rules setPostMoney applies to the
     * lower views.
     */
    private void setRefundMoney(RefundMoneyItemModel refundmoney) {
        if (refundmoney != null) {
            if (!TextUtils.isEmpty(refundmoney.headline)) {
                mHeadLine.setVisibility(View.VISIBLE);
                mHeadLine.setText(Html.fromHtml(refundmoney.headline));
            } else {
                mHeadLine.setVisibility(View.GONE);
            }
            mDescView.setText(refundmoney.getTitle());
            if (!TextUtils.isEmpty(refundmoney.trace)) {
                mDescDetail.setVisibility(View.VISIBLE);
                mDescDetail.setOnClickListener(v -> {
                    showTraceDetail(refundmoney.trace);
                });
            } else {
                mDescDetail.setVisibility(View.GONE);
            }
            List<MoneyItemModel> schedule = refundmoney.getScheduleList();
            // Needs at least three entries; otherwise the upper steps keep their earlier text,
            // colours and images.
            if (schedule != null && schedule.size() >= 3) {
                MoneyItemModel item1 = schedule.get(0);
                int startState = item1.getStatus();
                mStep1NameView.setText(item1.getDesc());
                mStep1TimeView.setText(item1.getTime());
                setTextColor(mStep1NameView, mStep1TimeView, startState);
                setViewBackground(mStep1Container, startState, 1);

                MoneyItemModel item2 = schedule.get(1);
                int endState1 = item2.getStatus();
                // Each middle status is used twice: as the end of the connector before its step
                // and the start of the one after it.
                setImageResource(mImageView1, startState, endState1);
                mStep2NameView.setText(item2.getDesc());

                mStep2TimeView.setText(item2.getTime());
                setTextColor(mStep2NameView, mStep2TimeView, endState1);
                setViewBackground(mStep2Container, endState1, 2);

                MoneyItemModel item3 = schedule.get(2);
                int endState2 = item3.getStatus();
                setImageResource(mImageView2, endState1, endState2);
                mStep3NameView.setText(item3.getDesc());
                mStep3TimeView.setText(item3.getTime());

                setTextColor(mStep3NameView, mStep3TimeView, endState2);
                setViewBackground(mStep3Container, endState2, 3);
            }
        }
    }

    /**
     * Splits the usable width into 1065 parts: 297 for each outer step, 345 for the middle step
     * and 63 for each connector, which add up to 1065, with 141 for the height. Example: a usable
     * width of 1080 gives 301, 349, 63 and 142 px, and integer division leaves the row 3 px short.
     */
    private void setSize() {
        // Usable width is the screen width less DensityUtils.scaleInt(20).
        int screenWidth = DensityUtils.getScreenWidth() - DensityUtils.scaleInt(20);
        // Multiplying before dividing keeps the fraction; dividing first would round 297 / 1065
        // down to 0.
        int stepWidth = screenWidth * 297 / 1065;
        int step2Width = screenWidth * 345 / 1065;
        int lineWidth = screenWidth * 63 / 1065;
        int height = screenWidth * 141 / 1065;
        LayoutParams layoutParams1 = (LayoutParams) mStep1Container.getLayoutParams();
        layoutParams1.width = stepWidth;
        layoutParams1.height = height;
        mStep1Container.setLayoutParams(layoutParams1);
        // One LayoutParams object is now shared by steps 1 and 3 of both blocks, so any later
        // change to its fields reaches all four.
        mStep3Container.setLayoutParams(layoutParams1);

        mPostStep1Container.setLayoutParams(layoutParams1);
        mPostStep3Container.setLayoutParams(layoutParams1);

        LayoutParams layoutParams2 = (LayoutParams) mStep2Container.getLayoutParams();
        layoutParams2.width = step2Width;
        layoutParams2.height = height;
        mStep2Container.setLayoutParams(layoutParams2);

        // Both middle steps share layoutParams2.
        mPostStep2Container.setLayoutParams(layoutParams2);

        LayoutParams layoutParams = (LayoutParams) mImageView1.getLayoutParams();
        layoutParams.width = lineWidth;
        layoutParams.height = height;
        mImageView1.setLayoutParams(layoutParams);
        // All four connector images share one LayoutParams sized lineWidth by height.
        mImageView2.setLayoutParams(layoutParams);
        mPostImageView1.setLayoutParams(layoutParams);
        mPostImageView2.setLayoutParams(layoutParams);
    }

    /**
     * States 0 to 2 colour name and time alike, while state 3 gives them separate colours; any
     * other state leaves both colours as they were.
     */
    private void setTextColor(TextView name, TextView time, int state) {
        switch (state) {
            case 0:
                name.setTextColor(ResourceUtils.getColor(getContext(), R.color.ab));
                time.setTextColor(ResourceUtils.getColor(getContext(), R.color.ab));
                break;
            case 1:
                name.setTextColor(ResourceUtils.getColor(getContext(), R.color.a_));
                time.setTextColor(ResourceUtils.getColor(getContext(), R.color.a_));
                break;
            case 2:
                name.setTextColor(ResourceUtils.getColor(getContext(), R.color.ik));
                time.setTextColor(ResourceUtils.getColor(getContext(), R.color.ik));
                break;
            case 3:
                name.setTextColor(ResourceUtils.getColor(getContext(), R.color.r7));
                time.setTextColor(ResourceUtils.getColor(getContext(), R.color.rc));
                break;
        }
    }

    /**
     * Picks a step background from its status and position, where 1 is the first step, 2 the
     * middle and anything else the last. States 0 and 3 share one set and state 1 another, e.g.
     * state 1 at position 3 gives img_8. State 2 uses one image at every position, and other
     * states leave the background unchanged.
     */
    private void setViewBackground(View view, int state, int position) {
        switch (state) {
            case 0:
            case 3:
                if (position == 2) {
                    view.setBackgroundResource(R.drawable.refund_money_view_img_9);
                } else if (position == 1) {
                    view.setBackgroundResource(R.drawable.refund_money_view_img_10);
                } else {
                    view.setBackgroundResource(R.drawable.refund_money_view_img_11);
                }
                break;
            case 1:
                if (position == 2) {
                    view.setBackgroundResource(R.drawable.refund_money_view_img_6);
                } else if (position == 1) {
                    view.setBackgroundResource(R.drawable.refund_money_view_img_7);
                } else {
                    view.setBackgroundResource(R.drawable.refund_money_view_img_8);
                }
                break;
            case 2:
                view.setBackgroundResource(R.drawable.refund_money_view_img_12);
                break;
        }
    }

    /**
     * 预览详情
     */
    private void showTraceDetail(String message) {
        // Logs the tap before showing the dialog; the ID joins orderId and goodsId, which appear
        // as "null" if setDotData was not called.
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildCurrentPage("afterSaleProcessPage")
                .buildActionType("page").buildID("订单" + this.orderId + "-" + "商品" + this.goodsId)
                .buildUTBlock("where_to_refund").builderUTPosition("退款/补贴运费")
                .commit());
        // The dialog shows the raw trace text of the block whose link was tapped.
        DialogFactory.getInstance().createMessageDialog(getContext(), message, null).show();
    }

    public void setData(RefundMoneyModel refundmoney, OnClickListener listener) {
        // A null model changes nothing, leaving the view as the previous call left it.
        if (refundmoney != null) {
            if (StringHelper.isNotEmpty(refundmoney.getNotice())) {
                mReasonView.setText(refundmoney.getNotice());
                mReasonView.setVisibility(View.VISIBLE);
            } else {
                mReasonView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(refundmoney.getDesc())) {
                mRefundDescView.setVisibility(View.VISIBLE);
                // The span below covers characters 0 to 4, the word info, so the icon is drawn
                // over them and the following space keeps it apart from the description.
                SpannableString spannableString = new SpannableString("info " + refundmoney.getDesc());
                Drawable drawable = ResourceUtils.getDrawable(getContext(), R.drawable.ob);
                // Bounds from the intrinsic size let the image span measure and draw the icon.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                OffsetImageSpan span1 = new OffsetImageSpan(drawable, 0, 0);
                // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span but not
                // text inserted at its end.
                spannableString.setSpan(span1, 0, 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                mRefundDescView.setText(spannableString);
            } else {
                mRefundDescView.setVisibility(View.GONE);
            }

            // Types 0 to 2 are handled; any other value leaves the button's visibility and style
            // from the previous call.
            switch (refundmoney.getButtonType()) {
                case 0:
                    mButton.setVisibility(View.GONE);
                    break;
                case 1:
                    mButton.setVisibility(View.VISIBLE);
                    mButton.setBackgroundResource(R.drawable.rq);
                    mButton.setTextColor(ResourceUtils.getColor(getContext(), R.color.rc));
                    break;
                case 2:
                    mButton.setVisibility(View.VISIBLE);
                    mButton.setBackgroundResource(R.drawable.lm);
                    mButton.setTextColor(ResourceUtils.getColor(getContext(), R.color.tv));
                    break;
            }
            // Text and listener are set even when type 0 has hidden the button.
            mButton.setText(refundmoney.redirectButtonTitle);
            mButton.setOnClickListener(listener);

            List<RefundMoneyItemModel> itemModels = refundmoney.getItemList();
            // Returning here leaves both blocks with whatever a previous call put in them.
            if (itemModels == null || itemModels.size() == 0) {
                return;
            }
            setRefundMoney(itemModels.get(0));
            // One item hides the divider and the whole lower block; two or more show it and fill
            // it from the second item, and items after the second are ignored.
            if (itemModels.size() == 1) {
                mLine.setVisibility(View.GONE);
                mPostHeadLine.setVisibility(View.GONE);
                mPostDescView.setVisibility(View.GONE);
                mPostDescDetail.setVisibility(View.GONE);
                findViewById(R.id.refund_status2).setVisibility(View.GONE);
            } else {
                // Headline and trace link visibility are not set here; setPostMoney sets them from
                // the second item's content.
                mLine.setVisibility(View.VISIBLE);
                mPostDescView.setVisibility(View.VISIBLE);
                findViewById(R.id.refund_status2).setVisibility(View.VISIBLE);
                setPostMoney(itemModels.get(1));
            }
        }
    }

    /**
     * Only stores the IDs; they are read at the next trace-link tap.
     */
    public void setDotData(String orderId, String goodsId) {
        this.orderId = orderId;
        this.goodsId = goodsId;
    }

}
