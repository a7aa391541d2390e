/*
 * Shows a countdown to a target time in a CustomerCountDown widget, handing measure, layout and
 * native-view queries to that widget. An attribute whose key equals attrId is either handed to
 * dMz, when it passes d.lT, or parsed as JSON into a CountDownModel whose bgColor becomes the
 * rounded time background. Each handleMessage call schedules message 1 on safeHandler again after
 * 1000 ms, works out the time left from endTime and a clock adjusted by
 * InitializationAppInfo.sDiffTime, and updates the widget. When the time left reaches zero it
 * posts a CountDownEvent on EventBus, and destroy removes the pending message 1, which ends the
 * loop.
 */
package com.quanoto.modules.main.dynamic.widget.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.b.d;
import com.quanoto.R;
import app.player.SafeHandler;
import com.quanoto.base.ui.countdown.CountDownWidget;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.json.JsonUtils;
import app.log2.ErrorReporter;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.main.dynamic.event.CountDownEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.vaf.virtualview.core.IView;
import com.tmall.wireless.vaf.virtualview.b.h;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public final class KCountDownView extends h implements SafeHandler.Callback {
    /**
     * 倒计时view
     */
    private CustomerCountDown countDownView;

    // 倒计时时间相关（单位毫秒）
    private CountDownModel countDownModel;

    /**
     * Attribute key that k parses as the countdown config; other keys go to super.k.
     */
    private int attrId;

    /**
     * 防泄漏handler
     */
    private SafeHandler safeHandler;

    static {
        ReportUtil.addClassCallTime(2072252000);
        ReportUtil.addClassCallTime(-270675547);
    }

    /**
     * Adapts CountDownWidget to IView by mapping each com-prefixed call straight onto the matching
     * View measure or layout method.
     */
    public static class CustomerCountDown extends CountDownWidget implements IView {
        static {
            ReportUtil.addClassCallTime(584296111);
            ReportUtil.addClassCallTime(1229870285);
        }

        public CustomerCountDown(Context context) {
            super(context);
            // Only this constructor applies the styling: 16 dp minimum time cells, 6 dp colon
            // width, white time text and a colon color read from R.color.iv. The attribute-set
            // constructors keep the widget's defaults.
            setTimeMinHeight(DensityUtils.dpToPx(16.0F));
            setTimeMinWidth(DensityUtils.dpToPx(16.0F));
            setColonTxtColor(context.getResources().getColor(R.color.iv));
            setColonMinWidth(DensityUtils.dpToPx(6.0F));
            setTimeTxtColor(Color.WHITE);
        }

        public CustomerCountDown(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CustomerCountDown(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
            // measureComponent goes through the full View.measure path, while onComMeasure below
            // calls onMeasure directly.
            super.measure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public void comLayout(int l, int t, int r, int b) {
            super.layout(l, t, r, b);
        }

        @Override
        public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
        }

        @Override
        public int getComMeasuredWidth() {
            return super.getMeasuredWidth();
        }

        @Override
        public int getComMeasuredHeight() {
            return super.getMeasuredHeight();
        }
    }

    @Override
    public final void setData(Object data) {
        super.setData(data);
    }

    @Override
    public final void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The component's measured size is read back from this same widget in getComMeasuredWidth
        // and getComMeasuredHeight.
        countDownView.onComMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onComLayout(boolean changed, int l, int t, int r, int b) {
        countDownView.onComLayout(changed, l, t, r, b);
    }

    @Override
    public final void comLayout(int l, int t, int r, int b) {
        super.comLayout(l, t, r, b);
        countDownView.comLayout(l, t, r, b);
    }

    @Override
    public final View getNativeView() {
        return countDownView;
    }

    @Override
    public final int getComMeasuredWidth() {
        return countDownView.getComMeasuredWidth();
    }

    @Override
    public final int getComMeasuredHeight() {
        return countDownView.getComMeasuredHeight();
    }

    @Override
    protected final void c(Canvas canvas) {
        super.c(canvas);
    }

    @Override
    protected final boolean k(int key, String value) {
        boolean result = true;
        if (key == this.attrId) {
            if (d.lT(value)) {
                dMz.a(this, this.attrId, value, 2);
            } else {
                try {
                    countDownModel = JsonUtils.parseObject(value, CountDownModel.class);
                } catch (Throwable e) {
                    countDownModel = new CountDownModel();
                    ErrorReporter.report(e);
                }
                // The background is rebuilt on every parse, so the last config attribute decides
                // the color.
                int bgColor = ColorUtils.parseColor(countDownModel.bgColor, R.color.iv);
                float radius = 200f;
                // The same bgColor is passed as both color arguments, and all four radius entries
                // are 200.
                Drawable stateDrawable = ViewUtils3.createRoundedBackground(bgColor, 0, bgColor,
                        new float[]{radius, radius, radius, radius});
                countDownView.setTimeBackgroundDrawable(stateDrawable);
            }
        } else {
            result = super.k(key, value);
        }
        return result;
    }

    @Override
    public final void Bo() {
        super.Bo();
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Without this removal the self-rescheduling message 1 would keep handleMessage running
        // after the view is destroyed.
        safeHandler.removeMessages(1);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Rescheduling comes before the checks, so ticking continues while there is no model or
        // endTime is still the default -1.
        safeHandler.sendEmptyMessageDelayed(1, 1000);
        if (countDownModel == null || countDownModel.endTime <= 0) {
            return;
        }
        // The local clock is shifted by sDiffTime. For example, with endTime 10000 and an adjusted
        // time of 7500, the widget gets 2500 ms.
        long serverTime = System.currentTimeMillis() + InitializationAppInfo.sDiffTime;
        long countDown = countDownModel.endTime - serverTime;
        countDownView.updateCountDown(countDown);
        // Nothing stops the loop at zero, so this event is posted again on every tick after the
        // end time. Its payload is the toString of the data reached through b.a(dMj, this), and
        // any exception while building it is ignored.
        if (countDown <= 0) {
            // 这里发送数据更新事件
            try {
                CountDownEvent event = new CountDownEvent();
                event.jsonString = com.tmall.wireless.vaf.virtualview.c.b.a(dMj, this).dND.dMz.dNo.toString();
                event.setOptType(1);
                EventBus.getDefault().post(event);
            } catch (Exception e) {
            }
        }
    }

    protected KCountDownView() {
        // The superclass receives null for both arguments.
        super(null, null);
    }

    /**
     * Times are in milliseconds, and an endTime of -1 or lower means no countdown runs. Only
     * endTime and bgColor are read in this file.
     */
    public static class CountDownModel implements Serializable {
        /**
         * 开始时间
         */
        private long startTime = -1;
        /**
         * 结束时间
         */
        private long endTime = -1;

        /**
         * 文字颜色
         */
        private String textColor = "";
        /**
         * 背景颜色
         */
        private String bgColor = "";

        static {
            ReportUtil.addClassCallTime(994061884);
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }


        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }
    }
}
