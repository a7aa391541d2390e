/*
 * Builds a bottom popup entirely in code: a white vertical panel with a title above a horizontally
 * scrolling row of goods cells. setData fills the title, rebuilds the row (each cell routes to its
 * goods page and closes the popup) and re-arms the self-close timer. The timer runs on a
 * main-looper Handler that both setData and the dismiss listener clear, so at most one close is
 * pending.
 */
package com.quanoto.goodsdetail.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.util.List;

import app.util.DensityUtils;

/**
 * Shown from the bottom after goods are added to the cart: a title and a row of recommended goods
 * (title and price), each opening its goods page. With closeInTime it closes itself after five
 * seconds.
 */
public class CartRecommendPopup extends PopupWindow {
    private static final long CLOSE_DELAY_MS = 5000;

    private final Context mContext;
    private final TextView mTitleView;
    private final LinearLayout mGoodsLayout;
    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCloseRunnable = this::dismiss;
    private long mGoodsId;
    private boolean mIsFactory;
    private String mScm;

    public CartRecommendPopup(Context context) {
        super(context);
        mContext = context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = DensityUtils.dpToPx(12);
        content.setPadding(padding, padding, padding, padding);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTitleView.setTextColor(0xff333333);
        content.addView(mTitleView);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        mGoodsLayout = new LinearLayout(context);
        mGoodsLayout.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(mGoodsLayout);
        content.addView(scrollView);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside touch so that a touch outside the
        // window can dismiss it. Not being focusable leaves key input with the page below.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(false);
        // Cancels a pending timed close when the popup closes some other way, so the queued
        // runnable stops holding the popup.
        setOnDismissListener(() -> mHandler.removeCallbacks(mCloseRunnable));
    }

    public void setData(long goodsId, boolean isFactory, boolean closeInTime, String title, String scm,
                        List<ListSingleGoods> goodsList) {
        mGoodsId = goodsId;
        mIsFactory = isFactory;
        mScm = scm;
        mTitleView.setText(title);
        // Cells are rebuilt on every call; a null list leaves the row empty.
        mGoodsLayout.removeAllViews();
        if (goodsList != null) {
            for (final ListSingleGoods goods : goodsList) {
                TextView item = new TextView(mContext);
                item.setMaxLines(2);
                item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                // Title and price go on two lines, and the price line is blank when there is no
                // price. For example, title Tea and price 9.9 show Tea above 9.9.
                item.setText(goods.getTitle() + "\n" + (goods.getStringPrice() == null ? "" : goods.getStringPrice()));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(100),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtils.dpToPx(8);
                item.setLayoutParams(params);
                item.setGravity(Gravity.START);
                // Routes with the id as a string, then dismisses, which also cancels the timed
                // close through the dismiss listener.
                item.setOnClickListener(v -> {
                    Router.with(mContext).page("productPage").putExtra("goods_id", String.valueOf(goods.getGoodsId())).start();
                    dismiss();
                });
                mGoodsLayout.addView(item);
            }
        }
        // The timer restarts from this call, not from showing. With closeInTime, setData at 0 s
        // and again at 3 s closes the popup at 8 s. A later call with closeInTime false cancels
        // the earlier close.
        mHandler.removeCallbacks(mCloseRunnable);
        if (closeInTime) {
            mHandler.postDelayed(mCloseRunnable, CLOSE_DELAY_MS);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
