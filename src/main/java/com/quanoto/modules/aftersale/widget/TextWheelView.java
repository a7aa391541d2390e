/*
 * A vertical picker that scrolls a column of text rows and snaps one row into the middle as the
 * selection. setItems pads the list with mOffset blank rows at each end, then notifyDataChange
 * reuses or creates one TextView per row inside a vertical LinearLayout. The first row created
 * sets itemHeight and a height of mOffset*2+1 rows. Each scroll change recolors the row nearest
 * the middle; after a touch ends, scrollRunnable polls scrollY until it stops, snaps to the
 * nearest row and reports the choice. The background is replaced by a drawable that draws two
 * divider lines around the middle row.
 */
package com.quanoto.modules.aftersale.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TextWheelView extends ScrollView {
    /**
     * Default number of blank rows padded above and below the real items, which is also the number
     * of rows shown on each side of the selected row.
     */
    public static final int OFFSET_DEFAULT = 1;
    private ArrayList<String> items;
    private LinearLayout views;
    private int mDisplayCount;
    private int itemHeight = 0;
    /**
     * Index into the padded items list, so the real-list index is mSelectIndex - mOffset.
     */
    private int mSelectIndex;
    private int mOffset = OFFSET_DEFAULT;
    /**
     * Polling period in milliseconds for scrollRunnable.
     */
    private int checkInterval;
    /**
     * Scroll position seen at the previous poll; when the current position matches it, scrolling
     * is treated as stopped.
     */
    private int initialY;
    /**
     * These three hold color resource ids, not color values, and are resolved with
     * ContextCompat.getColor when used.
     */
    private int mSelectedColor;
    private int mDivideLineColor;
    private int mUnSelectColor;
    /**
     * When false, onSelectedCallBack never notifies the listener.
     */
    private boolean callbackInTime = true;
    private OnWheelScrollListener mOnWheelScrollListener;
    private Paint mPaint;
    int[] selectedAreaBorder;
    /**
     * Measured width, used as the length of the divider lines.
     */
    private int viewWidth;
    private Runnable scrollRunnable;

    static {
        ReportUtil.addClassCallTime(2004122923);
    }

    public interface OnWheelScrollListener {
        void onWheelSelected(int index, String item);
    }

    public TextWheelView(Context context) {
        super(context);
        init(context);
    }

    public TextWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.setVerticalScrollBarEnabled(false);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // All rows live in this one vertical LinearLayout, the ScrollView's only child.
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        this.addView(views);

        mSelectedColor = R.color.text_color_black;
        mDivideLineColor = R.color.color_f0f0f0;
        mUnSelectColor = R.color.text_color_gray;

        mSelectIndex = mOffset;
        checkInterval = 50;

        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                int scrollY = TextWheelView.this.getScrollY();
                // A stop is detected when two polls checkInterval apart see the same scrollY;
                // while itemHeight is 0 no row has been measured, so polling continues instead of
                // dividing by zero.
                if (initialY - scrollY == 0 && itemHeight != 0) { // stopped
                    // Example with itemHeight 100: scrollY 250 gives n 2 and m 50, which is not
                    // over half, so it snaps back to 200 and selects padded index 2 + mOffset;
                    // scrollY 260 gives m 60 and snaps forward to 300 with index 3 + mOffset.
                    int n = initialY / itemHeight;
                    final int m = initialY % itemHeight;

                    if (m == 0) {// stopped at the correct position
                        mSelectIndex = n + mOffset;
                        onSelectedCallBack();
                    } else {
                        if (m > itemHeight >> 1) {// if it scrolls over half item, then scroll forward to the next item
                            final int finalN = n;
                            // The selection is set and reported right after the smooth scroll
                            // starts, without waiting for it to finish.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    TextWheelView.this.smoothScrollTo(0, initialY - m + itemHeight);
                                    mSelectIndex = finalN + mOffset + 1;
                                    onSelectedCallBack();
                                }
                            });
                        } else {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    TextWheelView.this.smoothScrollTo(0, initialY - m);
                                    mSelectIndex = n + mOffset;
                                    onSelectedCallBack();
                                }
                            });
                        }
                    }
                } else {
                    // Still moving: record the new position and check again after checkInterval.
                    initialY = TextWheelView.this.getScrollY();
                    TextWheelView.this.postDelayed(scrollRunnable, checkInterval);
                }
            }
        };
    }

    private void notifyDataChange() {
        // One selected row plus mOffset rows on each side, so offset 1 gives 3 visible rows.
        mDisplayCount = mOffset * 2 + 1;

        int childCount = views.getChildCount();
        int size = items.size();
        if (childCount > size) {
            // reuse existing item views and hide the surplus ones
            for (int i = 0; i < childCount; i++) {
                if (i < size) {
                    views.getChildAt(i).setVisibility(View.VISIBLE);
                    ((TextView) views.getChildAt(i)).setText(items.get(i));
                } else {
                    views.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } else {
            // reuse existing item views and create the missing ones
            for (int i = 0; i < size; i++) {
                if (i < childCount) {
                    views.getChildAt(i).setVisibility(View.VISIBLE);
                    ((TextView) views.getChildAt(i)).setText(items.get(i));
                } else {
                    // The first row created here also fixes itemHeight and the view height, using
                    // the mDisplayCount set above.
                    views.addView(createItem(items.get(i)));
                }
            }
        }

        // Returns to the first real item and colors the rows as if unscrolled.
        setSelection(0);
        refreshItemView(0);
    }

    public void setSelectedColor(int selectedColor) {
        this.mSelectedColor = selectedColor;
    }

    public void setUnSelectColor(int unSelectColor) {
        this.mUnSelectColor = unSelectColor;
    }

    /**
     * Read only when the divider paint is first created in setBackground, so a later change does
     * not affect an existing paint.
     */
    public void setDivideLineColor(int divideLineColor) {
        this.mDivideLineColor = divideLineColor;
    }

    public void setCallbackInTime(boolean callbackInTime) {
        this.callbackInTime = callbackInTime;
    }

    public void setItems(List<String> list) {
        this.setItems(mOffset, list);
    }

    /**
     * For offset 1 and list [a, b], items becomes ["", a, b, ""], so the first and last real items
     * can sit in the middle row.
     */
    public void setItems(int offset, List<String> list) {
        this.mOffset = offset;
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(list);

        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }

        notifyDataChange();
    }

    /**
     * Changes only the field; the padding and mDisplayCount keep the values from the last setItems
     * call.
     */
    public void setOffset(int offset) {
        this.mOffset = offset;
    }

    public void setOnWheelScrollListener(OnWheelScrollListener onWheelScrollListener) {
        this.mOnWheelScrollListener = onWheelScrollListener;
    }

    /**
     * index is a real-list index; scrolling to index*itemHeight puts padded row index+mOffset in
     * the middle, e.g. index 2 with itemHeight 100 scrolls to 200.
     */
    public void setSelection(final int index) {
        if (index >= 0 && index <= items.size()) {
            this.mSelectIndex = mOffset + index;
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, index * itemHeight);
                }
            });
        }
    }

    public int getSelection() {
        return mSelectIndex - mOffset;
    }

    /**
     * Reports the real-list index together with the string at the padded position.
     */
    public void onSelectedCallBack() {
        if (callbackInTime && mOnWheelScrollListener != null) {
            mOnWheelScrollListener.onWheelSelected(mSelectIndex
                    - mOffset, items.get(mSelectIndex));
        }
    }

    /**
     * The values are computed again on each call, so they follow itemHeight and mOffset once
     * setItems has run. They mark the top and bottom of the middle row: with offset 1 and
     * itemHeight 100, the borders are 100 and 200.
     */
    private int[] obtainSelectedAreaBorder() {
        if (null == selectedAreaBorder) {
            selectedAreaBorder = new int[2];
        }
        selectedAreaBorder[0] = itemHeight * mOffset;
        selectedAreaBorder[1] = itemHeight * (mOffset + 1);
        return selectedAreaBorder;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
    }

    @Override
    public void setBackground(Drawable background) {
        // Whatever background is passed in is immediately replaced below by the divider drawable,
        // so only the lines are drawn.
        super.setBackground(background);

        // The paint is built once, taking its color from mDivideLineColor at that moment.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setColor(ContextCompat.getColor(getContext(), mDivideLineColor));
            mPaint.setStrokeWidth(DensityUtils.dpToPx(1));
        }
        super.setBackground(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                // The lines sit at the middle row's top and bottom edges from
                // obtainSelectedAreaBorder.
                canvas.drawLine(0, obtainSelectedAreaBorder()[0], viewWidth,
                        obtainSelectedAreaBorder()[0], mPaint);
                canvas.drawLine(0, obtainSelectedAreaBorder()[1], viewWidth,
                        obtainSelectedAreaBorder()[1], mPaint);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        });
    }

    @Override
    public void fling(int velocityY) {
        // Divides the fling speed by 3 so a flick travels a shorter distance, e.g. velocity 3000
        // becomes 1000.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Snap polling starts only when the finger lifts; a following fling keeps scrollY
            // changing, so polling goes on until the fling ends.
            checkScrollState();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new scrollY, so rows are recolored as they pass the middle.
        refreshItemView(t);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Installs the divider background each time the size changes.
        this.setBackground(null);
    }

    private void checkScrollState() {
        initialY = getScrollY();
        this.postDelayed(scrollRunnable, checkInterval);
    }

    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        int position, remainder;
        int newY;
        int position1;
        // Uses the same half-row rounding as the snap: itemHeight 100, offset 1, y 160 gives
        // position 1, newY 2 and remainder 60, which is over 50, so row 3 gets the selected color.
        position = y / itemHeight;
        newY = position + mOffset;
        remainder = y % itemHeight;
        int divided = itemHeight >> 1;
        if (remainder > divided) {
            position1 = newY + 1;
        } else {
            position1 = newY;
        }

        int childSize = views.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            // Stops recoloring at the first child that is null.
            if (null == itemView) {
                return;
            }
            if (i == position1) {
                itemView.setTextColor(ContextCompat.getColor(getContext(), mSelectedColor));
            } else {
                itemView.setTextColor(ContextCompat.getColor(getContext(), mUnSelectColor));
            }
        }
    }

    private TextView createItem(String item) {
        TextView itemView = new TextView(getContext());
        itemView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setSingleLine(true);
        itemView.setTextSize(17);
        itemView.setText(item);
        itemView.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(10);
        itemView.setPadding(padding, padding, padding, padding);

        // Only the first row created is measured; every later row is assumed to have the same
        // height.
        if (0 == itemHeight) {
            itemHeight = getViewMeasuredHeight(itemView);
            views.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * mDisplayCount));
            // This view must already have layout params, because lp is written without a null
            // check.
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.height = itemHeight * mDisplayCount;
        }
        return itemView;
    }

    private int getViewMeasuredHeight(View view) {
        // An unspecified width and a large AT_MOST height let the single-line, padded TextView
        // report its natural height.
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        view.measure(width, expandSpec);
        return view.getMeasuredHeight();
    }
}
