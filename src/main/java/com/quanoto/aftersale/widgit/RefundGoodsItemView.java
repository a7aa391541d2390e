/*
 * Renders one goods entry of a refund order: image, name with a highlighted type prefix, joined
 * SKU values, unit price, a count, and service labels that can open an explanation dialog. setData
 * fills every field, or clears it for null, so the view can be reused. The cancel flag switches
 * the count to the applied quantity and disables the row click; otherwise tapping opens the
 * product page through the router. applyAfterSale and hideLine adjust the after-sale button and
 * the divider separately from setData.
 */
package com.quanoto.aftersale.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.model.RefundFloatView;
import com.quanoto.aftersale.model.RefundOrderInfo;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;
import app.image2.ImageLoaderManager;
import app.dialog.DialogFactory;

import res.ResourceUtils;

import router.RouterInitializer;

import java.text.DecimalFormat;

public class RefundGoodsItemView extends RelativeLayout {
    private QuanotoImageView mImage;
    private TextView mIntroduceView;
    private TextView mPropertyView;
    private TextView mPriceView;
    private TextView mCountView;
    private TextView mAfterSaleView;
    /**
     * 退货服务标签
     */
    private FlowLayout mRefundStateLabelFlow;
    /**
     * Context from the constructor, used for string lookups in setData.
     */
    private Context mContext;

    public RefundGoodsItemView(Context context) {
        super(context);
        initView(context);
    }

    public RefundGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefundGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View root = LayoutInflater.from(context).inflate(R.layout.sr, this);
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.tv));
        mImage = root.findViewById(R.id.a3d);
        mIntroduceView = root.findViewById(R.id.a3e);
        mPropertyView = root.findViewById(R.id.a3g);
        mPriceView = root.findViewById(R.id.a3f);
        mCountView = root.findViewById(R.id.a3b);
        mAfterSaleView = root.findViewById(R.id.a3_);
        mRefundStateLabelFlow = root.findViewById(R.id.a3h);
        // Labels wrap left-aligned and are centred vertically within each line.
        mRefundStateLabelFlow.setIsHorizontalCenter(false);
        mRefundStateLabelFlow.setVerticalCenter(true);
    }

    /**
     * Shows the after-sale button with the given listener; setData with null hides it again and
     * removes the listener.
     */
    public void applyAfterSale(OnClickListener listener) {
        mAfterSaleView.setVisibility(VISIBLE);
        mAfterSaleView.setOnClickListener(listener);
    }

    public void hideLine() {
        // Hides the divider view inside the inflated layout.
        findViewById(R.id.a3i).setVisibility(GONE);
    }

    /**
     * When cancel is true, the count shows getApplyCount and the row click is removed. When false,
     * it shows getBuyCount and a click opens the product page.
     */
    public void setData(final RefundOrderInfo info, boolean cancel) {
        if (info == null) {
            // Null info clears the image URL, texts, click handlers and labels, so a recycled view
            // shows no stale data.
            ImageOptions2 option = new ImageOptions2().setUrl(null)
                    .setDraweeView(mImage).setSize(60, 60);
            ImageLoaderManager.displayImage(option);
            mIntroduceView.setText(null);
            mPropertyView.setText(null);
            mPriceView.setText(null);
            mCountView.setText(null);
            setOnClickListener(null);
            mAfterSaleView.setVisibility(GONE);
            mAfterSaleView.setOnClickListener(null);
            mRefundStateLabelFlow.removeAllViews();
            mRefundStateLabelFlow.setVisibility(GONE);
            return;
        }

        ImageOptions2 option = new ImageOptions2().setUrl(info.getImageUrl())
                .setDraweeView(mImage).setSize(60, 60);
        ImageLoaderManager.displayImage(option);
        if (StringHelper.isNotEmpty(info.getGoodsTypeStr())) {
            String goodsName = info.getGoodsTypeStr() + info.getProductName();
            mIntroduceView.setText(StringHelper.highlightText(goodsName, info.getGoodsTypeStr(), ResourceUtils.getColor(getContext(), R.color.ri)));
        } else {
            mIntroduceView.setText(info.getProductName());
        }
        // SKU values are joined with a space after each, so {"Red", "XL"} gives "Red XL "; a null
        // list gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (info.getSkuPropertyValue() != null) {
            for (String propertyValue : info.getSkuPropertyValue()) {
                builder.append(propertyValue).append(" ");
            }
        }
        mPropertyView.setText(builder.toString());
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        // Unit price is formatted to two fixed decimals, so 9.9 shows as "9.90" after the currency
        // string.
        mPriceView.setText(mContext.getString(R.string.ipx) + decimalFormat.format(info.getUnitPrice()));
        if (cancel) {
            mCountView.setText(mContext.getString(R.string.zw) + " " + info.getApplyCount());
            setOnClickListener(null);
        } else {
            mCountView.setText(mContext.getString(R.string.zw) + " " + info.getBuyCount());
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the "productPage" route with the goods id plus preload extras: image
                    // URL, title, unit price and a fixed 60x60 size.
                    RouterInitializer.createRouter(getContext()).setPage("productPage")
                            .putExtra("goods_id", String.valueOf(info.getGoodsId()))
                            .putExtra("goods_detail_preload_pic_url", info.getImageUrl())
                            .putExtra("goods_detail_preload_title", info.getProductName())
                            .putExtra("goods_price", info.getUnitPrice())
                            .putExtra("goods_detail_preload", Boolean.TRUE)
                            .putExtra("goods_width", Integer.valueOf(60))
                            .putExtra("goods_height", Integer.valueOf(60))
                            .start();
                }
            });
        }

        // 售后服务标签
        mRefundStateLabelFlow.removeAllViews();
        // The label area is hidden only when all three float views are null and there are no
        // service names. Otherwise it is rebuilt from the cleared state above.
        if (info.expressFloatView == null
                && info.advanceFloatView == null
                && info.kRefundFloatView == null
                && ListUtils.isEmptyCollection(info.uniqueServiceItemNames)) {
            mRefundStateLabelFlow.setVisibility(GONE);
        } else {
            mRefundStateLabelFlow.setVisibility(VISIBLE);
            // 0秒退
            if (info.kRefundFloatView != null) {
                // The kRefundFloatView label excludes the advanceFloatView and expressFloatView
                // labels; those two can appear together only when it is absent.
                mRefundStateLabelFlow.addView(createLabel("0秒退", info.kRefundFloatView, 1));
            } else {
                if (info.advanceFloatView != null) {
                    mRefundStateLabelFlow.addView(createLabel("极速退款", info.advanceFloatView, 1));
                }
                if (info.expressFloatView != null) {
                    // Style 2 gives this label the alternate text colour and background.
                    mRefundStateLabelFlow.addView(createLabel("退运补偿", info.expressFloatView, 2));
                }
            }

            // 标签
            if (!ListUtils.isEmptyCollection(info.uniqueServiceItemNames)) {
                for (String serviceItem: info.uniqueServiceItemNames) {
                    // Service-name labels carry no float view, so they get no click listener.
                    mRefundStateLabelFlow.addView(createLabel(serviceItem, null, 1));
                }
            }
        }
    }

    /**
     * Style 1 uses one colour and background pair, and any other value uses the second pair. A
     * non-null floatView makes the label open its explanation dialog on click.
     */
    private View createLabel(String serviceItem, final RefundFloatView floatView, int style) {
        TextView couponTextView = new TextView(getContext());
        couponTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(15)));
        couponTextView.setPadding(DensityUtils.dpToPx(8), 0, DensityUtils.dpToPx(8), 0);
        couponTextView.setGravity(Gravity.CENTER);
        couponTextView.setTextSize(11);
        couponTextView.setText(serviceItem);
        couponTextView.setTextColor(ResourceUtils.getColor(getContext(), style == 1 ? R.color.rg : R.color.e1));
        couponTextView.setBackgroundResource(style == 1 ? R.drawable.uq : R.drawable.un);
        couponTextView.setOnClickListener(floatView != null ? view -> showExplainDialog(floatView) : null);
        return couponTextView;
    }

    /**
     * Shows floatView.refundFloatDesc in a padded, line-spaced text view inside a titled dialog
     * headed by floatView.title. The dialog has only a confirm button labelled buttonDesc and can
     * be dismissed.
     */
    private void showExplainDialog(RefundFloatView floatView) {
        TextView explainTextView = new TextView(getContext());
        explainTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        explainTextView.setPadding(
                DensityUtils.dpToPx(12),
                DensityUtils.dpToPx(12),
                DensityUtils.dpToPx(12),
                DensityUtils.dpToPx(12));
        explainTextView.setLineSpacing(DensityUtils.dpToPx(5), 1);
        explainTextView.setTextColor(ResourceUtils.getColor(getContext(), R.color.r3));
        explainTextView.setTextSize(14);
        explainTextView.setText(floatView.refundFloatDesc);

        DialogFactory.getInstance().createTitledViewDialog(
                getContext(),
                floatView.title,
                explainTextView)
                .hideCancelButton()
                .setDismissible(true)
                .setConfirmText(floatView.buttonDesc)
                .show();
    }
}
