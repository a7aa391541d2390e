/*
 * Builds a vertical block from an inflated layout with a start-time text over a promotion text,
 * and paints a coloured tab behind the time text with only its top-right corner rounded. setData
 * resolves both colours from the data model, with resource defaults, then shows the detailed
 * promotion text on the promotion colour. The next onMeasure may replace that text with the simple
 * version when it is too wide. onDraw reads the time text's measured size and the colour set by
 * setData.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.model.ForeNoticePriceInfo;

import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.StringHelper;

public class ForeNoticePriceNewView extends LinearLayout {
    /**
     * Corner radius in pixels, computed once when the class loads and shared by every instance.
     */
    private static int ROUND_PX = DensityUtils.dpToPx(2.0F);
    private RectF mRect = new RectF();
    /**
     * Stays 0 until setData runs, so any draw before then paints with colour value 0.
     */
    private int mStartTimeColor;
    private int mPromotionInfoColor;
    private Paint mPaint = new Paint();
    private TextView mTimeTv;
    private TextView mInfoTv;

    private String mSimplePromotionInfo;
    private String mDetailPromotionInfo;

    public ForeNoticePriceNewView(Context context) {
        super(context);
        init();
    }

    public ForeNoticePriceNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForeNoticePriceNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.fore_notice_price_new_view, this);
        // 设置View的方向
        setOrientation(LinearLayout.VERTICAL);
        setWillNotDraw(false);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mTimeTv = (TextView) findViewById(R.id.fore_notice_time_tv);
        mInfoTv = (TextView) findViewById(R.id.fore_notice_info_tv);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The tab extends a further 5dp past the time text's measured width. With a 100px-wide
        // text and 5dp at 10px, the rectangle runs from 0 to 110.
        mRect.set(0, 0, mTimeTv.getMeasuredWidth() + DensityUtils.dpToPx(5.0F), mTimeTv.getMeasuredHeight());
        mPaint.setColor(mStartTimeColor);
        // Drawing a full rounded rectangle and then squaring off three corners with small
        // ROUND_PX-sized rectangles leaves only the top-right corner rounded.
        canvas.drawRoundRect(mRect, ROUND_PX, ROUND_PX, mPaint);
        //左边上二个圆角
        canvas.drawRect(0, 0, ROUND_PX, ROUND_PX, mPaint);
        //左边下二个圆角
        canvas.drawRect(0, mRect.bottom - ROUND_PX, ROUND_PX, mRect.bottom, mPaint);
        //右边下二个圆角
        canvas.drawRect(mRect.right - ROUND_PX, mRect.bottom - ROUND_PX, mRect.right, mRect.bottom, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!TextUtils.isEmpty(mDetailPromotionInfo)) {
            // Swaps in the simple text only when the detailed text measures at least the view
            // width minus a scaled margin and a non-empty simple text exists. Clearing both fields
            // afterwards stops any repeat swap.
            if (mInfoTv.getPaint().measureText(mDetailPromotionInfo) >= (getMeasuredWidth() - DensityUtils.scaleInt(10)) && !StringHelper.isEmptyChars(mSimplePromotionInfo)) {
                mInfoTv.setText(mSimplePromotionInfo);
                mSimplePromotionInfo = null;
                mDetailPromotionInfo = null;
            }
        }
    }

    public void setData(ForeNoticePriceInfo foreNoticePriceInfo) {
        if (foreNoticePriceInfo == null) {
            return;
        }
        mSimplePromotionInfo = foreNoticePriceInfo.getSimplePromotionInfo();
        mDetailPromotionInfo = foreNoticePriceInfo.getDetailPromotionInfo();
        // Each colour comes from the model or falls back to the named colour resource, as chosen
        // by ColorDrawables.parseColorResOrDefault.
        mStartTimeColor = ColorDrawables.parseColorResOrDefault(foreNoticePriceInfo.getStartTimeColor(), R.color.start_time_default);
        mPromotionInfoColor = ColorDrawables.parseColorResOrDefault(foreNoticePriceInfo.getPromotionInfoColor(), R.color.promotion_info_default);
        mTimeTv.setText(foreNoticePriceInfo.getStartTimeText());
        mInfoTv.setText(foreNoticePriceInfo.getDetailPromotionInfo());
        mInfoTv.setBackgroundColor(mPromotionInfoColor);
    }
}
