/*
 * Draws price texts over a brand image at positions given as fractions of the view size. It also
 * reports taps as fractions of the view size. onTouchEvent records where the finger lifted. The
 * internal click listener then divides that point by the measured width and height before calling
 * the position listener. setData must supply the hot areas and the text scale ratio before onDraw
 * has anything to draw.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BrandHotAreaPriceModel;
import com.quanoto.modules.brands.branddetail.model.ResponseAreaVosBean;

import app.util.ColorDrawables;

import app.util2.ListUtils;

import config.AppConfig;

import java.util.List;

/**
 * 品牌详情热区"价格标识"浮层
 * 文字自绘,通过 override onTouchEvent 记录点击位置后回调
 */
public class QuanotoHotAreaImageViewTouchView extends View {
    private Paint mPaint;
    private List<ResponseAreaVosBean> mHotAreaList;    // 热区配置数据
    private OnClickPositionListener mOnClickPositionListener;   // 位置点击监听

    /**
     * The configured font size is divided by this ratio. A value of zero or less is replaced by 1
     * the first time it is used.
     */
    private float mTxtSizeScaleRatio;       // 文字缩放比例
    private float mClickPositionX = 0f;     // 手指触摸X
    private float mClickPositionY = 0f;     // 手指触摸Y

    /**
     * The text size is the font size divided by the ratio, so a font size of 30 with a ratio of 2
     * gives 15. The method sets the colour and size on the given paint but returns mPaint. It is
     * only called with mPaint.
     */
    private Paint buildPaint(Paint paint, BrandHotAreaPriceModel model) {
        if (Float.compare(mTxtSizeScaleRatio, 0f) <= 0) {
            mTxtSizeScaleRatio = 1;
        }

        int color = ColorDrawables.parseColorResOrDefault(model.fontColor, R.color.r7);
        paint.setColor(color);
        paint.setTextSize(model.fontSize / mTxtSizeScaleRatio);
        return mPaint;
    }

    public QuanotoHotAreaImageViewTouchView(Context context) {
        super(context);
        initView();
    }

    public QuanotoHotAreaImageViewTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuanotoHotAreaImageViewTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }



    private void initView() {
        // 点击时把位置按视图宽高归一化后通知回调
        super.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickPositionListener == null) {
                    return;
                }

                // The values are fractions of the measured size. A tap at x 540 on a view 1080
                // wide gives 0.5. A size of zero reports 0 rather than dividing by zero.
                float posx = getMeasuredWidth() == 0 ? 0f : (mClickPositionX / getMeasuredWidth());
                float posy = getMeasuredHeight() == 0 ? 0f : (mClickPositionY / getMeasuredHeight());
                mOnClickPositionListener.onPositionClick(v, posx, posy);
            }
        });

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    // 记录抬起/取消时的触摸坐标,供点击回调使用 //
    @SuppressWarnings("MissingSuperCall")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 按下时清空上次的点击位置 //
                mClickPositionX = 0f;
                mClickPositionY = 0f;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The point is stored before super handles the event, so the click it posts on UP
                // already sees these coordinates.
                mClickPositionX = event.getX();
                mClickPositionY = event.getY();
                break;
        }

        return super.onTouchEvent(event);
    }

    // 调试包中禁止外部设置点击监听 //
    @SuppressWarnings("MissingSuperCall")
    @Override
    public final void setOnClickListener(View.OnClickListener l) {
        // Release builds still accept an outside listener. That listener replaces the internal
        // one, and position callbacks stop.
        if (AppConfig.debug) {
            throw new IllegalArgumentException("NOT allow call setOnClickListener, try @setOnClickPositionListener");
        }

        super.setOnClickListener(l);
    }

    // 设置热区数据和文字缩放比例 //
    public void setData(List<ResponseAreaVosBean> hotAreaList, float txtSizeScaleRatio) {
        mHotAreaList = hotAreaList;
        // Both values are only stored here. They take effect on the next onDraw.
        mTxtSizeScaleRatio = txtSizeScaleRatio;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (ListUtils.isEmptyCollection(mHotAreaList)) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // 按视图宽高比例定位每个热区的文字 //
        for (ResponseAreaVosBean hotArea : mHotAreaList) {
            // Entries with no config or an empty message are skipped, so a partly filled list
            // still draws the rest.
            if (hotArea == null || hotArea.brandHotAreaConfigVo == null || TextUtils.isEmpty(hotArea.brandHotAreaConfigVo.message)) {
                continue;
            }

            // leftPer and topPer are fractions of the current size. On a 1000 px wide view, a
            // leftPer of 0.2 puts the text at x 200.
            final float left = (viewWidth * hotArea.brandHotAreaConfigVo.leftPer);
            final float top  = (viewHeight * hotArea.brandHotAreaConfigVo.topPer);

            // 设置 / 获取度量信息 //
            Paint.FontMetricsInt fontMetrics = buildPaint(mPaint, hotArea.brandHotAreaConfigVo).getFontMetricsInt();
            // With an ascent of -30 and a descent of 10 the text height is 40. The baseline then
            // sits 30 below top, so the text hangs down from that point.
            final float heightGap = ((fontMetrics.descent - fontMetrics.ascent) / 4f * 3);

            // 基线取文字高度的 3/4 处 //
            canvas.drawText(hotArea.brandHotAreaConfigVo.message, left, top + heightGap, buildPaint(mPaint, hotArea.brandHotAreaConfigVo));
        }
    }

    public void setOnClickPositionListener(OnClickPositionListener onClickPositionListener) {
        mOnClickPositionListener = onClickPositionListener;
    }

    public interface OnClickPositionListener {
        /**
         * @param posx 点击坐标x%，current_pix / total_pix
         * @param posy 点击坐标y%，current_pix / total_pix
         */
        void onPositionClick(View view, float posx, float posy);
    }

}
