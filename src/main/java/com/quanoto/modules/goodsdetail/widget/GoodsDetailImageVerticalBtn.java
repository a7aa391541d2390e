/*
 * A vertical icon-and-label button that inflates layout a1c into itself. It exposes its child
 * views as public fields so callers can restyle them directly.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

/**
 * 商品详情带图标竖向button
 */
public class GoodsDetailImageVerticalBtn extends LinearLayout {

    public ImageView mLeftImage;
    public TextView mRightText;
    public View mContainer;

    public GoodsDetailImageVerticalBtn(Context context) {
        super(context);
        initView();
    }

    public GoodsDetailImageVerticalBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsDetailImageVerticalBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to this view. The lookups below
        // therefore search this view's own children.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.a1c, this);
        mLeftImage = (ImageView) itemView.findViewById(R.id.ath);
        mRightText = (TextView) itemView.findViewById(R.id.c9t);
        mContainer = itemView.findViewById(R.id.c9s);
    }

    /**
     * Sets both the icon drawable resource and the label text together. Callers pass a drawable
     * resource id.
     */
    public void setData(int resId, String text) {
        mLeftImage.setImageResource(resId);
        mRightText.setText(text);
    }

}
