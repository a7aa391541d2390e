package com.quanoto.goodsdetail.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import app.util.ObjectUtils;

/**
 * 汉字切图
 */
public class TextBitmapUtils {

    /**
     * 创建带有文字的图片bitmap
     *
     * @param drawable 图片背景
     * @param text     文字
     * @param textSize 文字大小
     * @param colour   文字颜色
     * @param left     padding-left
     * @param top      padding-top
     * @param right    padding-right
     * @param bottom   padding-bottom
     * @return bitmap
     */
    public static Bitmap createTextBitmap(Context context, Drawable drawable, String text, int textSize, int colour, int left, int top, int right, int bottom) {
        // The TextView is never attached to a window. Measuring it UNSPECIFIED and laying it out
        // at its measured size gives it the natural text size, which the drawing cache then
        // renders.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
        textView.setBackground(drawable);
        if (!Build.DEVICE.equals("victara")) {//victara 设备不做缩放
            // Only the text size skips scaling on this device; the padding below is always scaled.
            textSize = DensityUtils.scaleInt(textSize);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setText(text);
        textView.setTextColor(colour);//设置颜色
        textView.setPadding(DensityUtils.scaleInt(left), DensityUtils.scaleInt(top), DensityUtils.scaleInt(right), DensityUtils.scaleInt(bottom));  //设置pading
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        textView.buildDrawingCache();
        // The bitmap returned is the view's own drawing cache. It is null when that cache is
        // empty.
        if (!ObjectUtils.isEmpty2(textView.getDrawingCache())) {
            return textView.getDrawingCache();
        }
        return null;
    }

    /**
     * 创建带有文字的图片bitmap
     *
     * @param drawable 图片背景
     * @param text     文字
     * @param textSize 文字大小
     * @param colour   文字颜色
     * @param padding  左右 padding
     * @return bitmap
     */
    public static Bitmap createTextBitmap(Context context, Drawable drawable, String text, int textSize, int colour, int padding) {
        // Horizontal padding as given, with a fixed top of 0 and bottom of 2, both scaled in the
        // full overload.
        return TextBitmapUtils.createTextBitmap(context, drawable, text, textSize, colour, padding, 0, padding, 2);
    }
}
