/*
 * A vertical icon-and-label view built from layout a1d. It exposes its children as public fields,
 * sets the icon and label in setData, and can switch to another text color and background.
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
 * 商品详情带图标和文字的竖向按钮
 */
public class GoodsDetailImageVerticalTextView extends LinearLayout {

    public ImageView mLeftImage;
    public TextView mRightText;
    public View mContainer;

    public GoodsDetailImageVerticalTextView(Context context) {
        super(context);
        initView();
    }

    public GoodsDetailImageVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsDetailImageVerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaching to this means every constructor yields the same child views. The ids match
        // those used in GoodsDetailImageVerticalBtn, but with a different layout.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.a1d, this);
        mLeftImage = (ImageView) itemView.findViewById(R.id.ath);
        mRightText = (TextView) itemView.findViewById(R.id.c9t);
        mContainer = itemView.findViewById(R.id.c9s);
    }

    public void setData(int resId, String text) {
        mLeftImage.setImageResource(resId);
        mRightText.setText(text);
    }

    /**
     * Changes only the label color and the container background. The icon and the text stay as
     * they are, and nothing here switches back to the earlier style.
     */
    public void setQuanotoColor() {
        mRightText.setTextColor(getResources().getColor(R.color.mm));
        mContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.vb));
    }
}
