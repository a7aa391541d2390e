/*
 * Displays one refunded goods item: thumbnail, name with an optional highlighted type prefix, SKU
 * text, unit price, a count, a money line and a row of service labels. setData fills these from a
 * RefundOrderItem. Its isGrayGoods flag switches between showing the paid amount with the buy
 * count and showing the refund amount with the apply count. hidePriceView hides the unit price
 * independently of setData.
 */
package com.quanoto.modules.aftersale.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.aftersale.model.RefundOrderItem;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

import java.text.DecimalFormat;

public class RefundGoodsInfo extends RelativeLayout {
    private QuanotoImageView mGoodsImage;
    private TextView mBuyCount;
    private TextView mGoodsName;
    private FlowLayout mLabels;
    private TextView mPayMoney;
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

    public RefundGoodsInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Builds one service label: wrapped width, 15dp tall, 8dp horizontal padding, and centered
     * 11sp text on a drawable background.
     */
    private View createLabel(String label) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.floatDpToPx(15f)));
        tv.setPadding(DensityUtils.floatDpToPx(8f), 0, DensityUtils.floatDpToPx(8f), 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(11f);
        tv.setText(label);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.o6));
        tv.setBackgroundResource(R.drawable.fn);
        return tv;
    }

    /**
     * Inflates the item layout into this view and finds its children. The labels FlowLayout is set
     * not to center horizontally and to center vertically.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.abz, this);

        mGoodsImage = (QuanotoImageView) view.findViewById(R.id.d8f);
        mBuyCount = (TextView) view.findViewById(R.id.d8l);
        mGoodsName = (TextView) view.findViewById(R.id.d8i);
        mLabels = (FlowLayout) view.findViewById(R.id.d8m);
        mPayMoney = (TextView) view.findViewById(R.id.d8n);
        mSkuView = (TextView) view.findViewById(R.id.d8j);
        mPriceView = (TextView) view.findViewById(R.id.d8k);

        mLabels.setIsHorizontalCenter(false);
        mLabels.setVerticalCenter(true);
    }

    public void hidePriceView() {
        mPriceView.setVisibility(GONE);
        // Also clears all padding on the count text, replacing whatever spacing the layout gave
        // it.
        mBuyCount.setPadding(0, 0, 0, 0);
    }

    public void setData(RefundOrderItem goodsItem, boolean isGrayGoods, float alreadyPay) {
        // A null item leaves the previous content in place.
        if (goodsItem != null) {
            ImageRequest request = new ImageRequest();
            request.mImgUrl = goodsItem.getImageUrl();
            request.imageView = mGoodsImage;
            ImageLoader.load(request.resize(60, 60));

            // Two decimal places with at least one integer digit; for example, 5 shows as 5.00 and
            // 0.5 as 0.50.
            final DecimalFormat df = new DecimalFormat("#0.00");
            // Gray goods show the alreadyPay argument and the bought count; other goods show the
            // item's refund amount and the count applied for. Both money lines put the same
            // currency string before the number.
            if (isGrayGoods) {
                mPayMoney.setText(getResources().getText(R.string.f7) + " " + getResources().getString(R.string.azl) + df.format(alreadyPay));
                mBuyCount.setText(getResources().getText(R.string.a9q) + String.valueOf(goodsItem.getBuyCount()));
            } else {
                mPayMoney.setText(getResources().getText(R.string.an4) + " " + getResources().getString(R.string.azl) + df.format(goodsItem.getRefundAmount()));
                mBuyCount.setText(getResources().getText(R.string.a9q) + String.valueOf(goodsItem.getApplyCount()));
            }

            if (StringUtils.isNotBlank(goodsItem.getGoodsTypeStr())) {
                // The type string is put in front of the product name and then highlighted in its
                // own color; for example, type X and name Y give XY with X colored.
                String skp = goodsItem.getGoodsTypeStr() + goodsItem.getProductName();
                mGoodsName.setText(StringUtils.highlight(skp, goodsItem.getGoodsTypeStr(), ContextCompat.getColor(getContext(), R.color.o8)));
            } else {
                mGoodsName.setText(goodsItem.getProductName());
            }
            mSkuView.setText(goodsItem.getSkuProperty());
            mPriceView.setText("¥" + df.format(goodsItem.getUnitPrice()));

            // Labels are cleared before being added again, so repeated setData calls do not stack
            // them; with no labels the row is hidden.
            if (!CollectionUtils.isEmpty(goodsItem.uniqueServiceItemNames)) {
                mLabels.setVisibility(VISIBLE);
                mLabels.removeAllViews();

                for (String label : goodsItem.uniqueServiceItemNames) {
                    mLabels.addView(createLabel(label));
                }
            } else {
                mLabels.setVisibility(GONE);
            }
        }
    }
}
