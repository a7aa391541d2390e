/*
 * Builds a vertical block from an inflated layout holding a start-time text above a promotion
 * text, paints a filled background behind the time text with a quarter-circle tab on its right,
 * and shortens the promotion text when it does not fit. setData stores the detailed and simple
 * promotion strings and shows the detailed one. The next onMeasure pass checks the detailed text
 * against the view width and may swap in the simple one. onDraw reads the time text's measured
 * size, so it depends on a measure pass having run first.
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

import app.util.DensityUtils;
import app.util.StringHelper;

import res.ResourceUtils;

public class ForeNoticePriceNew2View extends LinearLayout {
    private Paint mPaint = new Paint();
    private RectF mRect = new RectF();
    private TextView mTimeTv;
    private TextView mInfoTv;

    private String mSimplePromotionInfo;
    private String mDetailPromotionInfo;

    public ForeNoticePriceNew2View(Context context) {
        super(context);
        init();
    }

    public ForeNoticePriceNew2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForeNoticePriceNew2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.fore_notice_price_new_view, this);
        // 设置View的方向
        setOrientation(LinearLayout.VERTICAL);
        // A LinearLayout skips onDraw by default, so without this the custom background would
        // never be painted.
        setWillNotDraw(false);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mTimeTv = (TextView) findViewById(R.id.fore_notice_time_tv);
        mInfoTv = (TextView) findViewById(R.id.fore_notice_info_tv);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first rectangle covers exactly the time text's measured bounds.
        mRect.set(0, 0, mTimeTv.getMeasuredWidth(), mTimeTv.getMeasuredHeight());
        mPaint.setColor(ResourceUtils.getColor(getContext(), R.color.fore_notice_time_bg));
        canvas.drawRect(mRect, mPaint);
        // The oval's centre is the time text's bottom-right corner and its radius equals the text
        // height. Sweeping from 270 to 360 degrees with useCenter fills a quarter wedge to the
        // right of the text. With width 100 and height 30, the oval is (70,0)-(130,60), centred at
        // (100,30), and the wedge fills x 100..130, y 0..30.
        float rect_x = mTimeTv.getMeasuredWidth() - mTimeTv.getMeasuredHeight();
        float rect_y = 0;
        float rect_x1 = mTimeTv.getMeasuredWidth() + mTimeTv.getMeasuredHeight();
        float rect_y1 = mTimeTv.getMeasuredHeight() * 2;
        mRect.set(rect_x, rect_y, rect_x1, rect_y1);
        canvas.drawArc(mRect, 270, 90, true, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!TextUtils.isEmpty(mDetailPromotionInfo)) {
            // The detailed text is swapped only when it measures at least the view width less a
            // scaled margin, and only when a non-empty simple text exists. With a 300px view and a
            // 20px margin, a 290px detail text is replaced.
            if (mInfoTv.getPaint().measureText(mDetailPromotionInfo) >= (getMeasuredWidth() - DensityUtils.scaleInt(10)) && !StringHelper.isEmptyChars(mSimplePromotionInfo)) {
                mInfoTv.setText(mSimplePromotionInfo);
                // Clearing both strings makes the swap happen at most once per setData call, so
                // later measure passes leave the text alone.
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
        mTimeTv.setText(foreNoticePriceInfo.getStartTimeText());
        mInfoTv.setText(foreNoticePriceInfo.getDetailPromotionInfo());
        mInfoTv.setBackgroundResource(R.drawable.fore_notice_info_bg);
    }
}
