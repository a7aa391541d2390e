/*
 * Binds one refund order line into an inflated row: a 60x60 product picture, name, property text,
 * price, a count and a flow of service labels. All three constructors go through initView, which
 * caches the child views that setData fills later. setData can run again on the same instance, so
 * each branch rewrites or clears what it owns. createLabel builds each label, and a label backed
 * by a RefundFloatView opens showExplainDialog when tapped. Only applyAfterSale shows the
 * after-sale button.
 */
package com.quanoto.modules.aftersale.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.aftersale.model.RefundFloatView;
import com.quanoto.modules.aftersale.model.RefundOrderInfo;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.image.ImageLoader;

import java.text.DecimalFormat;

public class RefundGoodsItemView extends RelativeLayout {
    private QuanotoImageView mImage;
    private TextView mIntroduceView;
    private TextView mPropertyView;
    private TextView mPriceView;
    private TextView mCountView;
    private Context mContext;
    private TextView mAfterSaleView;
    private FlowLayout mRefundStateLabelFlow;

    public RefundGoodsItemView(Context context) {
        super(context);
        initView(context);
    }

    public RefundGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefundGoodsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the row layout with this view as root, so the children found below are descendants
     * of this RelativeLayout. The label flow's centring flags are set here once, not on every
     * bind.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ac8, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pl));

        mImage = (QuanotoImageView) view.findViewById(R.id.d_l);
        mIntroduceView = (TextView) view.findViewById(R.id.d_n);
        mPropertyView = (TextView) view.findViewById(R.id.d_r);
        mPriceView = (TextView) view.findViewById(R.id.d_o);
        mCountView = (TextView) view.findViewById(R.id.d_p);
        mAfterSaleView = (TextView) view.findViewById(R.id.d_s);
        mRefundStateLabelFlow = (FlowLayout) view.findViewById(R.id.d_q);
        mRefundStateLabelFlow.setIsHorizontalCenter(false);
        mRefundStateLabelFlow.setVerticalCenter(true);
    }

    /**
     * Sets one child to GONE. Nothing in this class makes it visible again.
     */
    public void hideLine() {
        findViewById(R.id.d_k).setVisibility(View.GONE);
    }

    /**
     * isCounldGoto true shows the applied count and removes any row click. False shows the bought
     * count and makes the whole row open the goods detail page with the order's id, picture, name
     * and unit price at a 60x60 size.
     */
    public void setData(final RefundOrderInfo orderInfo, boolean isCounldGoto) {
        if (orderInfo != null) {
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.mImgUrl = orderInfo.getImageUrl();
            imageRequest.imageView = mImage;
            ImageLoader.load(imageRequest.resize(60, 60));
            // With a goods type string, that string is put in front of the product name and passed
            // to highlightText with a colour. For example, type "[A]" and name "Shoe" give
            // "[A]Shoe".
            if (StringUtils.isNotEmpty(orderInfo.getGoodsTypeStr())) {
                String fullName = orderInfo.getGoodsTypeStr() + orderInfo.getProductName();
                mIntroduceView.setText(StringUtils.highlightText(fullName, orderInfo.getGoodsTypeStr(),
                        ContextCompat.getColor(getContext(), R.color.o8)));
            } else {
                mIntroduceView.setText(orderInfo.getProductName());
            }
            // Each SKU value is followed by one space, so ["Red","XL"] becomes "Red XL " with a
            // trailing space. A null list leaves the text empty.
            String propertyValue = "";
            if (orderInfo.getSkuPropertyValue() != null) {
                for (String value : orderInfo.getSkuPropertyValue()) {
                    propertyValue += value + " ";
                }
            }
            mPropertyView.setText(propertyValue);
            // The "#0.00" pattern always gives two decimals and at least one integer digit, so 5
            // becomes "5.00" and 0.5 becomes "0.50". The result is appended after a string
            // resource.
            DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");
            mPriceView.setText(mContext.getString(R.string.azl)
                    + mDecimalFormat.format(orderInfo.getUnitPrice()));
            if (isCounldGoto) {
                mCountView.setText(mContext.getString(R.string.a9q) + " " + orderInfo.getApplyCount());
                // Clearing the listener matters when rebinding, because an earlier bind with false
                // may have left a click handler on this same view.
                this.setOnClickListener(null);
            } else {
                mCountView.setText(mContext.getString(R.string.a9q) + " " + orderInfo.getBuyCount());
                this.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // orderInfo is captured as final, so the click uses the order that was
                        // bound when the listener was created. The id and price become strings by
                        // concatenation.
                        GoodsDetailActivity.preloadLaunchGoodsActivity(getContext(),
                                orderInfo.getGoodsId() + "",
                                "",
                                orderInfo.getImageUrl(),
                                orderInfo.getProductName(), orderInfo.getUnitPrice() + "", 60, 60);
                    }
                });
            }

            // Old labels are removed first, so a rebind does not add to the previous order's
            // labels.
            mRefundStateLabelFlow.removeAllViews();
            if (orderInfo.expressFloatView != null || orderInfo.advanceFloatView != null || orderInfo.kRefundFloatView != null || !CollectionUtils.isEmpty(orderInfo.uniqueServiceItemNames)) {
                mRefundStateLabelFlow.setVisibility(VISIBLE);
                // A kRefundFloatView label takes precedence: when it is present, the advance and
                // express labels are skipped even if their views exist. The express label alone
                // uses type 2, and service names are added in every case.
                if (orderInfo.kRefundFloatView != null) {
                    mRefundStateLabelFlow.addView(createLabel("K秒退", orderInfo.kRefundFloatView, 1));
                } else {
                    if (orderInfo.advanceFloatView != null) {
                        mRefundStateLabelFlow.addView(createLabel("极速退款", orderInfo.advanceFloatView, 1));
                    }
                    if (orderInfo.expressFloatView != null) {
                        mRefundStateLabelFlow.addView(createLabel("退运补偿", orderInfo.expressFloatView, 2));
                    }
                }
                if (!CollectionUtils.isEmpty(orderInfo.uniqueServiceItemNames)) {
                    // Service-name labels get no float view, so createLabel gives them no click
                    // listener.
                    for (String name : orderInfo.uniqueServiceItemNames)
                        mRefundStateLabelFlow.addView(createLabel(name, null, 1));
                }
            } else {
                mRefundStateLabelFlow.setVisibility(GONE);
            }
        } else {
            // With no order, the image is requested with a null URL at the same 60x60 size, and
            // every text, click listener and label is cleared. This branch also hides the
            // after-sale button, which the non-null branch leaves as it was.
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.mImgUrl = null;
            imageRequest.imageView = mImage;
            ImageLoader.load(imageRequest.resize(60, 60));
            mIntroduceView.setText(null);
            mPropertyView.setText(null);
            mPriceView.setText(null);
            mCountView.setText(null);
            setOnClickListener(null);
            mAfterSaleView.setVisibility(GONE);
            mAfterSaleView.setOnClickListener(null);
            mRefundStateLabelFlow.removeAllViews();
            mRefundStateLabelFlow.setVisibility(GONE);
        }
    }

    /**
     * Builds a content-wide label, 15dp high, with 8dp side padding and 11sp centred text. Type 1
     * picks one colour and background pair, and any other type picks the second pair. A non-null
     * floatView makes the label open its explain dialog on tap; null clears the click.
     */
    private View createLabel(String label, RefundFloatView floatView, int type) {
        final TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(15.0F)));
        textView.setPadding(DensityUtils.dp2px(8.0F), 0, DensityUtils.dp2px(8.0F), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(11);
        textView.setText(label);
        textView.setTextColor(ContextCompat.getColor(getContext(), type == 1 ? R.color.o6 : R.color.c_));
        textView.setBackgroundResource(type == 1 ? R.drawable.fn : R.drawable.ex);
        textView.setOnClickListener(floatView != null ? v -> showExplainDialog(floatView) : null);
        return textView;
    }

    /**
     * Shows the after-sale button and attaches the caller's listener. A later setData(null) hides
     * the button and drops the listener again.
     */
    public void applyAfterSale(OnClickListener listener) {
        mAfterSaleView.setVisibility(VISIBLE);
        mAfterSaleView.setOnClickListener(listener);
    }

    /**
     * The dialog body is a TextView with 12dp padding on every side, 5dp extra line spacing and
     * 14sp text holding the float view's description. The float view's title and button text
     * become the dialog title and its single confirm button, and the dialog can be cancelled.
     */
    private void showExplainDialog(RefundFloatView floatView) {
        final TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textView.setPadding(DensityUtils.dp2px(12.0F), DensityUtils.dp2px(12.0F), DensityUtils.dp2px(12.0F), DensityUtils.dp2px(12.0F));
        textView.setLineSpacing(DensityUtils.dp2px(5.0F), 1);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.nr));
        textView.setTextSize(14);
        textView.setText(floatView.refundFloatDesc);
        DialogUtils.getInstance();
        DialogUtils.createDialog(getContext(), floatView.title, textView)
                .useSingleButton().setCancelable(true).setConfirmText(floatView.buttonDesc)
                .show();
    }
}
