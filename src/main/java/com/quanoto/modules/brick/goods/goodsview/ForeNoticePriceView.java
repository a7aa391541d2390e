/*
 * Draws a two-tone background for a start-time text stacked over a promotion text, using
 * hand-built paths. The time area has a slanted right edge and a small upward notch in its bottom
 * edge. The promotion area fills the rest of the view, including that notch, so the notch looks
 * like a pointer into the time area. setData parses both colours from strings and falls back to
 * resource colours on empty or unparsable input. onMeasure may replace the detailed promotion text
 * with a simpler one once.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.model.ForeNoticePriceInfo;

import app.util.DensityUtils;
import app.util.StringHelper;

public class ForeNoticePriceView extends LinearLayout {
    private Paint mPaint = new Paint();
    /**
     * A single path object is reset and rebuilt for each of the two shapes on every draw, so no
     * path is allocated during drawing.
     */
    private Path mTrianglesPath = new Path();
    private TextView mTimeTv;
    private TextView mInfoTv;

    private String mSimplePromotionInfo;
    private int mStartTimeColor;
    private int mPromotionInfoColor;

    public ForeNoticePriceView(Context context) {
        super(context);
        init();
    }

    public ForeNoticePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForeNoticePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.fore_notice_price_view, this);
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
        //绘制开始时间背景
        mTrianglesPath.reset();
        mTrianglesPath.moveTo(0, 0);
        mTrianglesPath.lineTo(mTimeTv.getMeasuredWidth(), 0);
        // The top edge stops at the text's width, while the bottom edge reaches 5 scaled units
        // further, giving the right side a slant that leans outward toward the bottom.
        mTrianglesPath.lineTo(mTimeTv.getMeasuredWidth() + DensityUtils.scaleInt(5), mTimeTv.getMeasuredHeight());
        // These three points, at x = 8.5dp, an apex 2.5dp above the bottom near x = 6 scaled
        // units, and x = 3.5dp, cut a small triangle out of the time area's bottom edge.
        mTrianglesPath.lineTo(DensityUtils.dpToPxRaw(getContext(), 10F - 1.5F), mTimeTv.getMeasuredHeight());
        mTrianglesPath.lineTo(DensityUtils.scaleInt(6), mTimeTv.getMeasuredHeight() - DensityUtils.dpToPxRaw(getContext(), 2.5f));
        mTrianglesPath.lineTo(DensityUtils.dpToPxRaw(getContext(), 3.5f), mTimeTv.getMeasuredHeight());
        mTrianglesPath.lineTo(0, mTimeTv.getMeasuredHeight());
        mTrianglesPath.lineTo(0, 0);
        mTrianglesPath.close();
        mPaint.setColor(mStartTimeColor);
        canvas.drawPath(mTrianglesPath, mPaint);

        //绘制促销信息背景
        mTrianglesPath.reset();
        // The promotion shape repeats the same notch vertices, traced from left to right this
        // time. Its enclosed area therefore contains the notch triangle the first path left out,
        // before it spans the full view width down to the view's bottom.
        mTrianglesPath.moveTo(0, mTimeTv.getMeasuredHeight());
        mTrianglesPath.lineTo(DensityUtils.dpToPxRaw(getContext(), 3.5f), mTimeTv.getMeasuredHeight());
        mTrianglesPath.lineTo(DensityUtils.scaleInt(6), mTimeTv.getMeasuredHeight() - DensityUtils.dpToPxRaw(getContext(), 2.5f));
        mTrianglesPath.lineTo(DensityUtils.dpToPxRaw(getContext(), 10F - 1.5F), mTimeTv.getMeasuredHeight());
        mTrianglesPath.lineTo(getMeasuredWidth(), mTimeTv.getMeasuredHeight());
        mTrianglesPath.lineTo(getMeasuredWidth(), getMeasuredHeight());
        mTrianglesPath.lineTo(0, getMeasuredHeight());
        mTrianglesPath.lineTo(0, mTimeTv.getMeasuredHeight());
        mTrianglesPath.close();
        mPaint.setColor(mPromotionInfoColor);
        canvas.drawPath(mTrianglesPath, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The swap triggers when the info text was measured as wide as the whole view, which is
        // taken as the text filling the row. Clearing mSimplePromotionInfo limits it to one swap
        // per setData call.
        if (mInfoTv.getMeasuredWidth() == getMeasuredWidth() && !StringHelper.isEmptyChars(mSimplePromotionInfo)) {
            mInfoTv.setText(mSimplePromotionInfo);
            mSimplePromotionInfo = null;
        }

    }

    public void setData(ForeNoticePriceInfo foreNoticePriceInfo) {
        if (foreNoticePriceInfo == null) {
            return;
        }
        mSimplePromotionInfo = foreNoticePriceInfo.getSimplePromotionInfo();
        try {
            // An empty colour string selects the resource colour directly. A string that
            // Color.parseColor rejects throws, and the catch then assigns the same resource
            // colour.
            mStartTimeColor = StringHelper.isEmptyChars(foreNoticePriceInfo.getStartTimeColor()) ? getResources().getColor(R.color.fore_notice_start_time) : Color.parseColor(foreNoticePriceInfo.getStartTimeColor());
        } catch (Exception e) {
            mStartTimeColor = getResources().getColor(R.color.fore_notice_start_time);
        }
        try {
            mPromotionInfoColor = StringHelper.isEmptyChars(foreNoticePriceInfo.getPromotionInfoColor()) ? getResources().getColor(R.color.fore_notice_promotion_info) : Color.parseColor(foreNoticePriceInfo.getPromotionInfoColor());
        } catch (Exception e) {
            mPromotionInfoColor = getResources().getColor(R.color.fore_notice_promotion_info);
        }

        mTimeTv.setText(foreNoticePriceInfo.getStartTimeText());
        // The detailed text is always shown first. Only onMeasure can replace it, and no copy of
        // it is kept for later restoring.
        mInfoTv.setText(foreNoticePriceInfo.getDetailPromotionInfo());
    }
}
