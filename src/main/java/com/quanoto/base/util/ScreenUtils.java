package com.quanoto.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;


/**
 * 屏幕尺寸与dp、px换算。各个dp换算方法按屏幕密度四舍五入到整数像素（正数至少为1）
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        Context context = AppContextAccess.get();
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    private static float density() {
        return metrics().density;
    }

    private static int dpToPxInternal(float dp) {
        float px = dp * density();
        if (px > 0 && px < 1) {
            return 1;
        }
        return Math.round(px);
    }

    public static int dpToPx(float dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPx(int dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPx(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int dp2px(float dp) {
        return dpToPxInternal(dp);
    }

    public static int dp2px(int dp) {
        return dpToPxInternal(dp);
    }

    public static int dp2px(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int dip2px(float dp) {
        return dpToPxInternal(dp);
    }

    public static int dip2px(int dp) {
        return dpToPxInternal(dp);
    }

    public static int dip2px(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int dpToPxFloat(float dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPxFloat(int dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPxFloat(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int dipToPx(float dp) {
        return dpToPxInternal(dp);
    }

    public static int dipToPx(int dp) {
        return dpToPxInternal(dp);
    }

    public static int dipToPx(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int floatDpToPx(float dp) {
        return dpToPxInternal(dp);
    }

    public static int floatDpToPx(int dp) {
        return dpToPxInternal(dp);
    }

    public static int floatDpToPx(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int dp(float dp) {
        return dpToPxInternal(dp);
    }

    public static int dp(int dp) {
        return dpToPxInternal(dp);
    }

    public static int dp(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int dpToPixel(float dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPixel(int dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPixel(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int dpFloatToPx(float dp) {
        return dpToPxInternal(dp);
    }

    public static int dpFloatToPx(int dp) {
        return dpToPxInternal(dp);
    }

    public static int dpFloatToPx(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int dpToPxExact(float dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPxExact(int dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPxExact(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int dpToPxInt(float dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPxInt(int dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPxInt(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int convertDpToPx(float dp) {
        return dpToPxInternal(dp);
    }

    public static int convertDpToPx(int dp) {
        return dpToPxInternal(dp);
    }

    public static int convertDpToPx(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int dpToPxFromFloat(float dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPxFromFloat(int dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPxFromFloat(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int toPx(float dp) {
        return dpToPxInternal(dp);
    }

    public static int toPx(int dp) {
        return dpToPxInternal(dp);
    }

    public static int toPx(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int dipToPixel(float dp) {
        return dpToPxInternal(dp);
    }

    public static int dipToPixel(int dp) {
        return dpToPxInternal(dp);
    }

    public static int dipToPixel(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static int dpToPixels(float dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPixels(int dp) {
        return dpToPxInternal(dp);
    }

    public static int dpToPixels(double dp) {
        return dpToPxInternal((float) dp);
    }

    public static float dpToPxF(float dp) {
        return dp * density();
    }

    public static float dpToPxF(int dp) {
        return dp * density();
    }

    public static float dpToPxF(double dp) {
        return (float) dp * density();
    }

    public static int px2dp(float px) {
        return Math.round(px / density());
    }

    public static int pxToDp(float px) {
        return px2dp(px);
    }

    public static int sp2px(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().widthPixels : getScreenWidth();
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context != null ? context.getResources().getDisplayMetrics().heightPixels : getScreenHeight();
    }

    public static float getDensity() {
        return density();
    }

    /** 状态栏高度，取系统的status_bar_height，取不到时按24dp */
    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return dpToPxInternal(24);
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(AppContextAccess.get());
    }

    /** 标题栏可以延伸到状态栏下（Android 4.4起） */
    public static boolean isImmersiveTitle() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 让text在textView的宽度内放下的最大字号（px），不超过maxSize
     */
    public static float getFitTextSize(CharSequence text, TextView textView, float maxSize) {
        if (textView == null || text == null) {
            return maxSize;
        }
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (available <= 0) {
            return maxSize;
        }
        Paint paint = new Paint(textView.getPaint());
        float size = maxSize;
        paint.setTextSize(size);
        while (size > 1 && paint.measureText(text.toString()) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        return size;
    }
}
