/*
 * Shows one horizontal row for a cart item: an optional label, a main content text and a trailing
 * text, each a TextView inflated from view_cart_goods_activity. The setters style these three
 * TextViews. setData fills the label and content, and simpleSetup drives the whole row from a
 * CartGoods by choosing colors, the content icon, the click behaviour and the visibility. Every
 * constructor runs init, so the TextView fields are set before any setter can be called.
 */
package com.quanoto.modules.cart.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.cart.adapter.holder.CartGoodsBinder;
import com.quanoto.modules.cart.model.CartGoods;
import com.quanoto.modules.cart.model.CartGoodsItem;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;

import app.cart.CartGoodsHelper;

public class CartGoodsActivityView extends LinearLayout {
    private TextView mLabelTv;
    private TextView mContentTv;
    private TextView mRightTv;

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_cart_goods_activity, this);
        mLabelTv = (TextView) findViewById(R.id.tv_cart_goods_activity_label);
        mContentTv = (TextView) findViewById(R.id.tv_cart_goods_activity_content);
        mRightTv = (TextView) findViewById(R.id.tv_cart_goods_activity_end_txt);
        // The setter below reads the size in raw pixels, so the 10dp default is converted to
        // pixels first.
        setLabelTextSize(DensityUtils.dpToPx(10));
    }

    public CartGoodsActivityView(Context context) {
        super(context);
        init();
    }

    public CartGoodsActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartGoodsActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CartGoodsActivityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 设置标签背景
     */
    public void setLabelBackground(int padding) {
        // The value is passed on as a background resource id.
        mLabelTv.setBackgroundResource(padding);
    }

    /**
     * 设置左侧标签文字尺寸
     */
    public void setLabelTextSize(float textSize) {
        // The size is in raw pixels, not sp, so callers must convert dp or sp values themselves.
        mLabelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 设置左侧标签文字颜色
     */
    public void setLabelTextColor(int color) {
        mLabelTv.setTextColor(color);
    }

    /**
     * 设置主体活动的颜色
     */
    public void setActiveColor(int color) {
        // The label and content get the same color; the trailing text keeps its own color.
        setLabelTextColor(color);
        setContentTextColor(color);
    }

    /**
     * 设置主体文字尺寸
     */
    public void setContentTextSize(float textSize) {
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 设置主体文字颜色
     */
    public void setContentTextColor(int color) {
        mContentTv.setTextColor(color);
    }

    /**
     * 设置主体文字右侧图标
     */
    public void setContentDrawableRight(int resId) {
        // This replaces every compound drawable of the content text with a single end-side icon,
        // and passing 0 clears it.
        mContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    /**
     * 设置右侧图标
     */
    public void setEndDrawable(int resId) {
        mRightTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    /**
     * 设置右侧文字
     */
    public void setEndText(String content) {
        mRightTv.setText(content);
    }

    /**
     * 设置标签文字、内容信息
     */
    public void setData(String label, String content) {
        // A null or empty label sets the label GONE, so the content moves to the start; the
        // content text is set even when it is null or empty.
        if (TextUtils.isEmpty(label)) {
            mLabelTv.setVisibility(GONE);
        } else {
            mLabelTv.setVisibility(VISIBLE);
            mLabelTv.setText(label);
        }
        mContentTv.setText(content);
    }

    /**
     * 简单初始化
     */
    public void simpleSetup(final CartGoods cartGoods, final int resourceType, final CartGoodsItem cartGoodsItem, final boolean editBtnVisibility) {
        // Invalid goods hide the whole row and get no click listener.
        if (cartGoods.isGoodsValid()) {
            setOnClickListener(v -> {
                // 类型为 1 时不跳转
                if (1 == resourceType) {
                    return;
                }
                // Any other type opens the goods detail for this item, passing the edit flag, the
                // resource type and the binder's shared default spacing.
                CartGoodsHelper.jumpToGoodsDetail(getContext(), cartGoodsItem, editBtnVisibility, resourceType, CartGoodsBinder.defaultSpacing);
            });
            // Error type 8 gets its own label and content colors plus the jump icon; every other
            // type shows label and content in one color with a small right arrow.
            if (8 == cartGoods.getErrType()) {
                setLabelTextColor(ColorDrawables.getColorRes(R.color.nf));
                setContentTextColor(ColorDrawables.getColorRes(R.color.dx));
                setContentDrawableRight(R.drawable.cart_goods_ic_jump);
            } else {
                setActiveColor(ColorDrawables.getColorRes(R.color.nf));
                setContentDrawableRight(R.drawable.ic_small_arrow_right);
            }
            // The row is hidden only when both the alert text and the error tag are empty. The
            // error tag becomes the label and the alert text the content, so a missing tag hides
            // only the label, through setData.
            if (StringHelper.isEmptyChars(cartGoods.getAlertApp()) && StringHelper.isEmptyChars(cartGoods.getErrTag())) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                setData(cartGoods.getErrTag(), cartGoods.getAlertApp());
            }
        } else {
            setVisibility(GONE);
        }
    }
}
