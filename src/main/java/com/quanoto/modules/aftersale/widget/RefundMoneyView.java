/*
 * Shows refund progress as two stacked tracks, a primary one and an optional second one, each made
 * of three step boxes joined by two connector images. setData fills the notice, description and
 * button, then passes the first item of the list to setRefundMoney and the second, if present, to
 * setPostMoney. Each of those colours its steps and connectors from per-step integer status codes
 * through setTextColor, setViewBackground and setImageResource. setDotData stores the order and
 * goods ids that showTraceDetail puts into its click-tracking event, so it should be called before
 * the user can tap a trace link.
 */
package com.quanoto.modules.aftersale.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.CenterImageSpan;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.aftersale.model.MoneyItemModel;
import com.quanoto.modules.aftersale.model.RefundMoneyItemModel;
import com.quanoto.modules.aftersale.model.RefundMoneyModel;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.List;

/**
 * The views are reused across calls to setData, so a property that a later call does not touch
 * keeps its earlier value.
 */
public class RefundMoneyView extends LinearLayout {
    /**
     * The action button. Its visibility and style depend on the model's button type, and it
     * receives the click listener passed to setData.
     */
    private TextView mButton;
    /**
     * Connector images between steps 1 and 2 and between steps 2 and 3 of the primary track. The
     * mPost fields below repeat the same structure for the second track.
     */
    private ImageView mImageView1;
    private ImageView mImageView2;
    private View mStep1Container;
    private View mStep2Container;
    private View mStep3Container;
    private TextView mStep1NameView;
    private TextView mStep2NameView;
    private TextView mStep3NameView;
    private TextView mStep1TimeView;
    private TextView mStep2TimeView;
    private TextView mStep3TimeView;
    private TextView mHeadLine;
    private TextView mDescView;
    private TextView mDescDetail;
    private TextView mPostHeadLine;
    private TextView mPostDescView;
    private TextView mPostDescDetail;
    private ImageView mPostImageView1;
    private ImageView mPostImageView2;
    private View mPostStep1Container;
    private View mPostStep2Container;
    private View mPostStep3Container;
    private TextView mPostStep1NameView;
    private TextView mPostStep2NameView;
    private TextView mPostStep3NameView;
    private TextView mPostStep1TimeView;
    private TextView mPostStep2TimeView;
    private TextView mPostStep3TimeView;
    /**
     * Divider that setData shows only when a second refund item exists.
     */
    private View mLine;

    private TextView mReasonView;
    private TextView mRefundDescView;

    /**
     * Set only through setDotData and read only when building the tracking ID in showTraceDetail.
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

    public RefundMoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the child views exist before setData can run.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this view and findViewById searches its new children.
        View layout = inflater.inflate(R.layout.ac3, this);
        mHeadLine = (TextView) layout.findViewById(R.id.d95);
        mDescView = (TextView) layout.findViewById(R.id.d96);
        mDescDetail = (TextView) layout.findViewById(R.id.d97);
        mImageView1 = (ImageView) layout.findViewById(R.id.d9a);
        mImageView2 = (ImageView) layout.findViewById(R.id.d9e);
        mStep1Container = layout.findViewById(R.id.d98);
        mStep2Container = layout.findViewById(R.id.d9b);
        mStep3Container = layout.findViewById(R.id.d9f);
        mStep1NameView = (TextView) layout.findViewById(R.id.d99);
        mStep2NameView = (TextView) layout.findViewById(R.id.d9c);
        mStep3NameView = (TextView) layout.findViewById(R.id.d9g);
        mStep1TimeView = (TextView) layout.findViewById(R.id.d9_);
        mStep2TimeView = (TextView) layout.findViewById(R.id.d9d);
        mStep3TimeView = (TextView) layout.findViewById(R.id.d9h);
        mPostHeadLine = (TextView) layout.findViewById(R.id.d9j);
        mPostDescView = (TextView) layout.findViewById(R.id.d9k);
        mPostDescDetail = (TextView) layout.findViewById(R.id.d9l);
        mPostStep1Container = layout.findViewById(R.id.d9n);
        mPostStep2Container = layout.findViewById(R.id.d9r);
        mPostStep3Container = layout.findViewById(R.id.d9v);
        mPostStep1NameView = (TextView) layout.findViewById(R.id.d9o);
        mPostStep2NameView = (TextView) layout.findViewById(R.id.d9s);
        mPostStep3NameView = (TextView) layout.findViewById(R.id.d9w);
        mPostStep1TimeView = (TextView) layout.findViewById(R.id.d9p);
        mPostStep2TimeView = (TextView) layout.findViewById(R.id.d9t);
        mPostStep3TimeView = (TextView) layout.findViewById(R.id.d9x);
        mPostImageView1 = (ImageView) layout.findViewById(R.id.d9q);
        mPostImageView2 = (ImageView) layout.findViewById(R.id.d9u);
        mLine = layout.findViewById(R.id.d9i);

        mReasonView = (TextView) layout.findViewById(R.id.d9y);
        mRefundDescView = (TextView) layout.findViewById(R.id.d9z);

        mButton = (TextView) layout.findViewById(R.id.d_0);
        // Must run after the lookups above, because it rewrites the layout params of the
        // containers and connector images found here.
        setSize();
    }

    /**
     * Picks the connector image from the statuses of the steps on each side. When the left step is
     * 0 or 3, the right step's status chooses among three images. When it is 1 or 2, one image is
     * used regardless of the right step. Any other left status leaves the current image unchanged.
     */
    private void setImageResource(ImageView imageView, int currentStatus, int nextStatus) {
        if (currentStatus == 0 || currentStatus == 3) {
            if (nextStatus == 1) {
                imageView.setImageResource(R.drawable.adi);
            } else if (nextStatus == 2) {
                imageView.setImageResource(R.drawable.adj);
            } else {
                imageView.setImageResource(R.drawable.adg);
            }
        } else if (currentStatus == 1) {
            imageView.setImageResource(R.drawable.adh);
        } else if (currentStatus == 2) {
            imageView.setImageResource(R.drawable.adk);
        }
    }

    /**
     * Fills the second track from one refund item. It mirrors setRefundMoney field for field, but
     * writes to the mPost views.
     */
    private void setPostMoney(RefundMoneyItemModel model) {
        if (model != null) {
            if (!TextUtils.isEmpty(model.headline)) {
                mPostHeadLine.setVisibility(VISIBLE);
                // The headline is parsed as HTML, so tags in the model text are rendered rather
                // than shown literally.
                mPostHeadLine.setText(Html.fromHtml(model.headline));
            } else {
                mPostHeadLine.setVisibility(GONE);
            }
            mPostDescView.setText(model.getTitle());
            if (!TextUtils.isEmpty(model.trace)) {
                mPostDescDetail.setVisibility(VISIBLE);
                // The listener captures this model's trace and replaces any listener set by an
                // earlier call. When trace is empty the link is only hidden, and its old listener
                // stays attached.
                mPostDescDetail.setOnClickListener(view -> showTraceDetail(model.trace));
            } else {
                mPostDescDetail.setVisibility(GONE);
            }

            List<MoneyItemModel> list = model.getScheduleList();
            // With fewer than three schedule entries, or a null list, the step views keep whatever
            // they showed before. Entries after the third are ignored.
            if (list != null && list.size() >= 3) {
                MoneyItemModel item = list.get(0);
                int status = item.getStatus();
                mPostStep1NameView.setText(item.getDesc());
                mPostStep1TimeView.setText(item.getTime());
                setTextColor(mPostStep1NameView, mPostStep1TimeView, status);
                setViewBackground(mPostStep1Container, status, 1);

                MoneyItemModel item2 = list.get(1);
                int status2 = item2.getStatus();
                // Each connector is styled from the statuses of the steps on both of its sides, so
                // the left step's status must be read before the right one is styled.
                setImageResource(mPostImageView1, status, status2);
                mPostStep2NameView.setText(item2.getDesc());
                mPostStep2TimeView.setText(item2.getTime());
                setTextColor(mPostStep2NameView, mPostStep2TimeView, status2);
                setViewBackground(mPostStep2Container, status2, 2);

                MoneyItemModel item3 = list.get(2);
                int status3 = item3.getStatus();
                setImageResource(mPostImageView2, status2, status3);
                mPostStep3NameView.setText(item3.getDesc());
                mPostStep3TimeView.setText(item3.getTime());
                setTextColor(mPostStep3NameView, mPostStep3TimeView,status3);
                setViewBackground(mPostStep3Container, status3, 3);
            }
        }
    }

    /**
     * Fills the primary track from one refund item. It uses the same rules as setPostMoney: HTML
     * headline, a trace link that opens a dialog, and three steps styled only when the schedule
     * has at least three entries.
     */
    private void setRefundMoney(RefundMoneyItemModel model) {
        if (model != null) {
            if (!TextUtils.isEmpty(model.headline)) {
                mHeadLine.setVisibility(VISIBLE);
                mHeadLine.setText(Html.fromHtml(model.headline));
            } else {
                mHeadLine.setVisibility(GONE);
            }
            mDescView.setText(model.getTitle());
            if (!TextUtils.isEmpty(model.trace)) {
                mDescDetail.setVisibility(VISIBLE);
                mDescDetail.setOnClickListener(view -> showTraceDetail(model.trace));
            } else {
                mDescDetail.setVisibility(GONE);
            }
            List<MoneyItemModel> list = model.getScheduleList();
            if (list != null && list.size() >= 3) {
                MoneyItemModel item = list.get(0);
                int status = item.getStatus();
                mStep1NameView.setText(item.getDesc());
                mStep1TimeView.setText(item.getTime());
                setTextColor(mStep1NameView, mStep1TimeView, status);
                setViewBackground(mStep1Container, status, 1);

                MoneyItemModel item2 = list.get(1);
                int status2 = item2.getStatus();
                setImageResource(mImageView1, status, status2);
                mStep2NameView.setText(item2.getDesc());
                mStep2TimeView.setText(item2.getTime());
                setTextColor(mStep2NameView, mStep2TimeView, status2);
                setViewBackground(mStep2Container, status2, 2);

                MoneyItemModel item3 = list.get(2);
                int status3 = item3.getStatus();
                setImageResource(mImageView2, status2, status3);
                mStep3NameView.setText(item3.getDesc());
                mStep3TimeView.setText(item3.getTime());
                setTextColor(mStep3NameView, mStep3TimeView,status3);
                setViewBackground(mStep3Container, status3, 3);
            }
        }
    }

    /**
     * Sizes the track pieces as fixed fractions of the screen width minus 20dp. The design units
     * add up to the total: 297 + 63 + 345 + 63 + 297 = 1065. For example, a 1080px screen at
     * density 3 gives totalWidth 1080 - 60 = 1020. That yields steps 1 and 3 of 1020*297/1065 =
     * 284px, step 2 of 330px, connectors of 60px and a height of 135px.
     */
    private void setSize() {
        final int pic1Width = 297;
        final int pic2Width = 345;
        final int line = 63;
        final int heidth = 141;
        final int total = 1065;
        int totalWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(20);
        // Multiplying before dividing keeps precision in integer arithmetic. The truncated widths
        // can add up to a few pixels less than totalWidth, never more.
        int pic1WidthW = totalWidth * pic1Width / total;
        int pic2WidthW = totalWidth * pic2Width / total;
        int lineWidth = totalWidth * line / total;
        int heightW = totalWidth * heidth / total;
        // The cast assumes the containers sit inside a LinearLayout. One params object is given to
        // all four outer step containers, so they share a single instance.
        LinearLayout.LayoutParams container1Params = (LayoutParams) mStep1Container.getLayoutParams();
        container1Params.width = pic1WidthW;
        container1Params.height = heightW;
        mStep1Container.setLayoutParams(container1Params);
        mStep3Container.setLayoutParams(container1Params);
        mPostStep1Container.setLayoutParams(container1Params);
        mPostStep3Container.setLayoutParams(container1Params);
        LinearLayout.LayoutParams container2Params = (LayoutParams) mStep2Container.getLayoutParams();
        container2Params.width = pic2WidthW;
        container2Params.height = heightW;
        mStep2Container.setLayoutParams(container2Params);
        mPostStep2Container.setLayoutParams(container2Params);

        // The four connector images share one params object in the same way, with the same height
        // as the step boxes so the row lines up.
        LinearLayout.LayoutParams lineParams = (LayoutParams) mImageView1.getLayoutParams();
        lineParams.width = lineWidth;
        lineParams.height = heightW;
        mImageView1.setLayoutParams(lineParams);
        mImageView2.setLayoutParams(lineParams);
        mPostImageView1.setLayoutParams(lineParams);
        mPostImageView2.setLayoutParams(lineParams);
    }

    /**
     * Colours a step's name and time text by its status. Statuses 0 to 2 use one colour for both
     * views, while status 3 gives the name and the time different colours. Any other status leaves
     * the current colours unchanged.
     */
    private void setTextColor(TextView nameView, TextView timeView, int status) {
        if (status == 0) {
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.p));
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.p));
        } else if (status == 1) {
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.n));
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.n));
        } else if (status == 2) {
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.k6));
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.k6));
        } else if (status == 3) {
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.nv));
            timeView.setTextColor(ContextCompat.getColor(getContext(), R.color.o2));
        }
    }

    /**
     * The type is the step's position in the track (1, 2 or 3) and selects a position-specific
     * drawable for statuses 0, 3 and 1. Status 2 uses one drawable at every position, and unknown
     * statuses leave the background unchanged.
     */
    private void setViewBackground(View view, int status, int type) {
        if (status == 0 || status == 3) {
            if (type == 2) {
                view.setBackgroundResource(R.drawable.ae2);
            } else if (type == 1) {
                view.setBackgroundResource(R.drawable.ae3);
            } else {
                view.setBackgroundResource(R.drawable.ae4);
            }
        } else if (status == 2) {
            view.setBackgroundResource(R.drawable.ae5);
        } else if (status == 1) {
            if (type == 2) {
                view.setBackgroundResource(R.drawable.ady);
            } else if (type == 1) {
                view.setBackgroundResource(R.drawable.adz);
            } else {
                view.setBackgroundResource(R.drawable.ae0);
            }
        }
    }

    /**
     * Records a click event for the trace link and then shows the trace text in a dialog with no
     * click callback. If setDotData has not been called, orderId and goodsId are null, and string
     * concatenation renders them as "null" in the event ID.
     */
    private void showTraceDetail(String content) {
        TrackUtils.sendClickEvent(getContext(), new ClickAction().startBuild().
                buildCurrentPage("afterSaleProcessPage").
                buildActionType("page").
                buildID("订单" + orderId + "-商品" + goodsId).
                buildZone("退款去向").
                buildPosition("退款/补贴运费").
                commit());
        DialogUtils.getInstance();
        DialogUtils.createDialog(getContext(), (CharSequence) content, (DialogCallbacks.DialogClickListener) null).show();
    }

    /**
     * Does nothing when the model is null. Otherwise each section is shown or hidden from its own
     * field, so one model can produce any mix of notice, description, button and tracks.
     */
    public void setData(RefundMoneyModel model, OnClickListener shippingListener) {
        if (model != null) {
            // The notice uses a blank check, so whitespace-only text hides it. The description
            // below uses TextUtils.isEmpty, which treats whitespace as content.
            if (StringUtils.isNotBlank(model.getNotice())) {
                mReasonView.setText(model.getNotice());
                mReasonView.setVisibility(VISIBLE);
            } else {
                mReasonView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(model.getDesc())) {
                mRefundDescView.setVisibility(VISIBLE);
                // The four-character "info" prefix is a placeholder that the image span at 0 to 4
                // draws over, putting an icon before the description text.
                String infoText = "info " + model.getDesc();
                SpannableString spannableString = new SpannableString(infoText);
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.b2j);
                // An ImageSpan draws its drawable within the drawable's bounds, so the bounds are
                // set to the intrinsic size here.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenterImageSpan imageSpan = new CenterImageSpan(drawable, 0, 0);
                // SPAN_INCLUSIVE_EXCLUSIVE only affects text inserted at the span's edges. The
                // text is not edited after it is set.
                spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mRefundDescView.setText(spannableString);
            } else {
                mRefundDescView.setVisibility(GONE);
            }

            // Type 0 hides the button, and 1 and 2 show it with two different background and
            // text-colour pairs. Any other value leaves the button as an earlier call left it.
            switch (model.getButtonType()) {
                case 0:
                    mButton.setVisibility(GONE);
                    break;
                case 1:
                    mButton.setVisibility(VISIBLE);
                    mButton.setBackgroundResource(R.drawable.vx);
                    mButton.setTextColor(ContextCompat.getColor(getContext(), R.color.o2));
                    break;
                case 2:
                    mButton.setVisibility(VISIBLE);
                    mButton.setBackgroundResource(R.drawable.rp);
                    mButton.setTextColor(ContextCompat.getColor(getContext(), R.color.pl));
                    break;
                default:
                    break;
            }

            // The listener is attached whatever the button type, including when the button is
            // hidden.
            mButton.setOnClickListener(shippingListener);
            List<RefundMoneyItemModel> list = model.getItemList();
            // A null or empty list leaves both tracks as they were. Only the first two items are
            // ever shown.
            if (list != null && list.size() != 0) {
                setRefundMoney(list.get(0));
                // With a single item the whole second-track area is hidden, including the d9m
                // view, which has no field and is looked up here each time.
                if (list.size() == 1) {
                    mLine.setVisibility(GONE);
                    mPostHeadLine.setVisibility(GONE);
                    mPostDescView.setVisibility(GONE);
                    mPostDescDetail.setVisibility(GONE);
                    findViewById(R.id.d9m).setVisibility(GONE);
                } else {
                    // The post headline is not shown here because setPostMoney decides its
                    // visibility from the item's headline.
                    mLine.setVisibility(VISIBLE);
                    mPostDescView.setVisibility(VISIBLE);
                    findViewById(R.id.d9m).setVisibility(VISIBLE);
                    setPostMoney(list.get(1));
                }
            }
        }
    }

    /**
     * Stores the ids used only by showTraceDetail's tracking event. It does not trigger a redraw.
     */
    public void setDotData(String orderId, String goodsId) {
        this.orderId = orderId;
        this.goodsId = goodsId;
    }
}
