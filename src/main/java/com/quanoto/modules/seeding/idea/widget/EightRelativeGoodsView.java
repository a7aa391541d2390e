/*
 * Builds a grid of goods cells each time setData is called: the first eight entries fill
 * horizontal rows of four inside this vertical layout, and blank views pad the last row.
 * createCell makes each cell (picture, one-line title, price) and wires its tap to the listener.
 * setData reports an exposure for each non-null goods as it lays it out. The listener is read at
 * that moment, so it must be set before setData for exposures to be reported; a click reads it
 * only when tapped.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import app.util.DensityUtils;

import java.util.List;

/**
 * Goods related to an article: up to eight goods in rows of four, each with its picture, title
 * and price. Every goods shown is reported once per setData as an exposure; a tap reports a click.
 */
public class EightRelativeGoodsView extends LinearLayout {

    public interface OnGoodsClickListener {
        void onGoodsExposure(int position, ListSingleGoods data);

        void onGoodsClick(int position, ListSingleGoods data);
    }

    /**
     * The same two events under the name the detail adapter uses.
     */
    public interface OnGoodsDotListener extends OnGoodsClickListener {
    }

    /**
     * Caps the goods shown; with COLUMNS this gives at most two rows.
     */
    private static final int MAX_GOODS = 8;
    private static final int COLUMNS = 4;

    /**
     * Receives both exposure and click events; while null, neither is reported.
     */
    private OnGoodsClickListener mDotListener;

    public EightRelativeGoodsView(Context context) {
        this(context, null);
    }

    public EightRelativeGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Horizontal padding of 15 on each side; createCell's picture size subtracts these 30.
        int pad = DensityUtils.dp2px(15);
        setPadding(pad, DensityUtils.dp2px(10), pad, DensityUtils.dp2px(10));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDotListener(OnGoodsClickListener listener) {
        mDotListener = listener;
    }

    public void setData(List<ListSingleGoods> goodsList) {
        // Old rows go first, so a repeat call rebuilds the grid rather than adding to it, and
        // every goods shown is reported again.
        removeAllViews();
        if (goodsList == null || goodsList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Example: 11 goods give a count of 8, two full rows; 5 goods give one full row and a row
        // of one.
        int count = Math.min(goodsList.size(), MAX_GOODS);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // Positions 0 and 4 open a new row, so row is set before any cell is added; only the
            // second row gets the top margin.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowLp.topMargin = DensityUtils.dp2px(10);
                }
                addView(row, rowLp);
            }
            ListSingleGoods goods = goodsList.get(i);
            View cell = createCell(i, goods);
            // Zero width with weight 1 splits each row into equal columns whatever the cells
            // contain.
            LayoutParams cellLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            cellLp.leftMargin = cellLp.rightMargin = DensityUtils.dp2px(3);
            row.addView(cell, cellLp);
            // A null entry still takes a cell, an empty one, but is never reported.
            if (goods != null && mDotListener != null) {
                mDotListener.onGoodsExposure(i, goods);
            }
        }
        // Empty cells keep the last row's columns as wide as the others.
        for (int i = count; i % COLUMNS != 0; i++) {
            LayoutParams cellLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            cellLp.leftMargin = cellLp.rightMargin = DensityUtils.dp2px(3);
            row.addView(new View(getContext()), cellLp);
        }
    }

    private View createCell(final int position, final ListSingleGoods goods) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // A null goods gives a blank cell with no click listener.
        if (goods == null) {
            return cell;
        }
        // Square picture side: the screen width minus the 30 of padding and 6 of margin per column
        // (3 on each side), shared by four columns.
        int size = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(30 + 6 * COLUMNS)) / COLUMNS;
        SimpleDraweeView image = new SimpleDraweeView(getContext());
        // With no URL the picture is left unset but keeps its square size.
        if (!TextUtils.isEmpty(goods.getImgUrl())) {
            image.setImageURI(goods.getImgUrl());
        }
        cell.addView(image, new LayoutParams(size, size));

        TextView title = new TextView(getContext());
        title.setText(goods.getTitle());
        title.setTextSize(11);
        title.setTextColor(Color.parseColor("#333333"));
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = DensityUtils.dp2px(4);
        cell.addView(title, titleLp);

        TextView price = new TextView(getContext());
        price.setText("¥" + StringUtils.formatPrice(goods.getCurrentPrice()));
        price.setTextSize(12);
        price.setTextColor(Color.parseColor("#FF1E32"));
        cell.addView(price, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // position and goods are captured per cell, so each tap reports the goods that cell was
        // built for.
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDotListener != null) {
                    mDotListener.onGoodsClick(position, goods);
                }
            }
        });
        return cell;
    }
}
