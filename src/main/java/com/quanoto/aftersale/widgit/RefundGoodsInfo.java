/*
 * Shows one refund goods row: image, a name with a highlighted goods-type prefix, SKU, unit price,
 * a paid or refund amount with its count, an optional free-order coupon line and service labels.
 * initView inflates the layout and binds the views once per construction. setData fills them and
 * can be called again for new data, and hidePriceView hides the unit price afterwards.
 */
package com.quanoto.aftersale.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.model.RefundOrderItem;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;
import app.text.SpannedTextUtils;
import app.image2.ImageLoaderManager;

import res.ResourceUtils;

import java.text.DecimalFormat;

public class RefundGoodsInfo extends RelativeLayout {
    private QuanotoImageView mGoodsImage;
    private TextView mGoodsName;
    private TextView mPayMoney;
    private TextView mBuyCount;
    private TextView mFreeOrder;

    private FlowLayout mLabels;

    private TextView mSkuView;

    private TextView mPriceView;


    public RefundGoodsInfo(Context context) {
        super(context);
        initView(context);
    }

    public RefundGoodsInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefundGoodsInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.si, this);
        mGoodsImage = root.findViewById(R.id.goods_image_3);
        mBuyCount = root.findViewById(R.id.a2y);
        mGoodsName = root.findViewById(R.id.a31);
        mLabels = root.findViewById(R.id.a2z);
        mPayMoney = root.findViewById(R.id.a32);
        mFreeOrder = root.findViewById(R.id.a2x);
        mSkuView = root.findViewById(R.id.sku_view);
        mPriceView = root.findViewById(R.id.a33);
        // Labels wrap left-aligned and are centred vertically within each line.
        mLabels.setIsHorizontalCenter(false);
        mLabels.setVerticalCenter(true);
    }

    /**
     * Builds a 15dp-high, 11sp label with 8dp side padding for one service name.
     */
    private View createLabel(String couponDesc) {
        TextView couponTextView = new TextView(getContext());
        couponTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(15)));
        couponTextView.setPadding(DensityUtils.dpToPx(8), 0, DensityUtils.dpToPx(8), 0);
        couponTextView.setGravity(Gravity.CENTER);
        couponTextView.setTextSize(11);
        couponTextView.setText(couponDesc);
        couponTextView.setTextColor(ResourceUtils.getColor(getContext(), R.color.rg));
        couponTextView.setBackgroundResource(R.drawable.uq);
        return couponTextView;
    }

    /**
     * Hides the unit price and clears all padding on the count view.
     */
    public void hidePriceView() {
        mPriceView.setVisibility(GONE);
        mBuyCount.setPadding(0, 0, 0, 0);
    }

    /**
     * A null item returns without touching any view, so the previous content stays. afterSaleApply
     * chooses between payPrice with getBuyCount, and the item's refund amount with getApplyCount.
     */
    public void setData(RefundOrderItem item, boolean afterSaleApply, float payPrice) {
        if (item == null) {
            return;
        }

        ImageOptions2 option = new ImageOptions2().setUrl(item.getImageUrl())
                .setDraweeView(mGoodsImage).setSize(60, 60);
        ImageLoaderManager.displayImage(option);

        // Two fixed decimals with at least one integer digit: 0.5 becomes "0.50" and 12 becomes
        // "12.00".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        // The coupon line is shown only when its text is non-empty, and that text is rendered as
        // spanned markup.
        if (StringHelper.isNotEmpty(item.getRefundCouponAmount4FreeOrder())) {
            mFreeOrder.setVisibility(VISIBLE);
            mFreeOrder.setText(SpannedTextUtils.toSpanned(item.getRefundCouponAmount4FreeOrder()));
        } else {
            mFreeOrder.setVisibility(GONE);
        }

        if (afterSaleApply) {
            mPayMoney.setText(getResources().getText(R.string.a54)
                    + " " + getResources().getString(R.string.ipx)
                    + decimalFormat.format(payPrice));
            mBuyCount.setText(getResources().getText(R.string.zw)
                    + String.valueOf(item.getBuyCount()));
        } else {
            mPayMoney.setText(getResources().getText(R.string.ahm)
                    + " " + getResources().getString(R.string.ipx)
                    + decimalFormat.format(item.getRefundAmount()));
            mBuyCount.setText(getResources().getText(R.string.zw)
                    + String.valueOf(item.getApplyCount()));
        }

        // With a type string, the type is prefixed to the product name and passed to
        // StringHelper.highlightText to be coloured. Without one, only the product name is shown.
        if (StringHelper.isNotEmpty(item.getGoodsTypeStr())) {
            String goodsName = item.getGoodsTypeStr() + item.getProductName();
            mGoodsName.setText(StringHelper.highlightText(goodsName, item.getGoodsTypeStr(), ResourceUtils.getColor(getContext(), R.color.ri)));
        } else {
            mGoodsName.setText(item.getProductName());
        }

        mSkuView.setText(item.getSkuProperty());
        // The unit price uses the same two-decimal format after a yen/yuan sign.
        mPriceView.setText("¥" + decimalFormat.format(item.getUnitPrice()));

        // Labels are cleared before being re-added, so repeated setData calls do not stack
        // duplicates. With no names, the label area is hidden.
        if (!ListUtils.isEmptyCollection(item.uniqueServiceItemNames)) {
            mLabels.setVisibility(VISIBLE);
            mLabels.removeAllViews();
            for (String serviceItem: item.uniqueServiceItemNames) {
                mLabels.addView(createLabel(serviceItem));
            }
        } else {
            mLabels.setVisibility(GONE);
        }
    }
}
