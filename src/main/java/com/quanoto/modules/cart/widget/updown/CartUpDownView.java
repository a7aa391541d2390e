/*
 * Holds the views of one up-down cart goods row, which CartGoodsUpDownBinder fills and wires.
 * Every constructor calls init, which inflates R.layout.arb into this view and caches its children
 * in public fields so they are ready before any binder reads them. The row has a collapsed layout
 * and an expanded layout, and the binder shows one and hides the other.
 */
package com.quanoto.modules.cart.widget.updown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.widget.CartGoodsActivityView;

/**
 * 上下结构商品widget
 */
public class CartUpDownView extends LinearLayout {
    public TextView cartGoodsCollapseTitle;
    public RelativeLayout collapseLayout;
    public RelativeLayout expandLayout;
    /**
     * Starts true, and the binder sets it to match the layout it shows. bindExpandLongClick only
     * installs the long press while it is true.
     */
    public boolean expandStatus = true;
    public TextView goodSCollapseAlert;
    public TextView goodsAlert;
    public TextView goodsCount;
    public TextView cartGoodsPriceDecimalPart;
    public CartGoodsActivityView goodsHintInvalidInfo;
    public QuanotoImageView goodsImage;
    public TextView goodsPrice;
    public ViewGroup goodsPriceContainer;
    public TextView goodsSkuLabel;
    public TextView goodsTitle;
    public View lineView;
    public TextView tariff;

    public CartUpDownView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflating with this as the root makes the layout's views children of this LinearLayout. Each
     * cast below requires the view with that id in the layout to have the matching type.
     */
    public void init() {
        inflate(getContext(), R.layout.arb, this);
        lineView = findViewById(R.id.b7m);

        goodsImage = (QuanotoImageView) findViewById(R.id.b7g);
        goodsTitle = (TextView) findViewById(R.id.b7u);
        goodsSkuLabel = (TextView) findViewById(R.id.b7r);
        goodsPriceContainer = (ViewGroup) findViewById(R.id.b7o);
        goodsPrice = (TextView) findViewById(R.id.b7n);
        goodsCount = (TextView) findViewById(R.id.b7b);
        tariff = (TextView) findViewById(R.id.b7t);
        goodsHintInvalidInfo = (CartGoodsActivityView) findViewById(R.id.b7a);

        cartGoodsPriceDecimalPart = (TextView) findViewById(R.id.b7p);
        goodsAlert = (TextView) findViewById(R.id.buy);
        goodSCollapseAlert = (TextView) findViewById(R.id.bv0);
        cartGoodsCollapseTitle = (TextView) findViewById(R.id.b7_);
        collapseLayout = (RelativeLayout) findViewById(R.id.b6e);
        expandLayout = (RelativeLayout) findViewById(R.id.b6p);
    }

    public CartUpDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartUpDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CartUpDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
