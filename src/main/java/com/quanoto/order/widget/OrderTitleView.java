/*
 * Title text view for order goods that can show label badges in front of the goods name.
 * displayGoodsTitle builds a prefix of space-padded label texts and then covers each label with an
 * image span. drawTextToBitmap makes each bitmap by laying out a detached TextView off screen and
 * copying its drawing cache. If a bitmap cannot be produced, the label's characters are shrunk
 * instead.
 */
package com.quanoto.order.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.TextCenterImageSpan;
import com.quanoto.order.model.GoodsTitleLabel;

import app.util.DensityUtils;
import app.util.ObjectUtils;
import app.util.StringHelper;

import java.util.List;

/**
 * 订单 -- 订单商品标题
 */
@SuppressLint("AppCompatCustomView")
public class OrderTitleView extends TextView {
    public OrderTitleView(Context context) {
        super(context);
    }

    public OrderTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OrderTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * The TextView is never attached to a window, so measuring with UNSPECIFIED and calling layout
     * by hand are what give it a size before the drawing cache is built. Null is returned when the
     * cache is empty, and the cache is copied to ARGB_8888 so the result does not depend on the
     * TextView's cache.
     */
    public static Bitmap drawTextToBitmap(Context context, int gResId, String gText, int textSize, int colorResId) {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(layoutParams);
        tv.setBackgroundResource(gResId);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tv.setText(gText);
        tv.setTextColor(context.getResources().getColor(colorResId));
        tv.setPadding(DensityUtils.dpToPx(6), DensityUtils.dpToPx(1.5f), DensityUtils.dpToPx(6), DensityUtils.dpToPx(2.5f));
        tv.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        tv.buildDrawingCache();

        if (ObjectUtils.isEmpty2(tv.getDrawingCache())) return null;
        return tv.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);

    }

    public void displayGoodsTitle(Context context, Spanned goodsName, List<GoodsTitleLabel> orderLabelBean) {
        setIncludeFontPadding(false);//去掉字体内边距
        // Shows the plain name first, so the view has text even if label handling below throws or
        // stops early.
        setText(goodsName);
        StringBuilder prefix = new StringBuilder();
        if (orderLabelBean != null) {//检查是否含有标签
            try {
                // Each label becomes " label ", so two labels "A" and "BC" give " A  BC ". Any
                // exception while reading labels is swallowed, which leaves a partial prefix.
                for (GoodsTitleLabel str : orderLabelBean) {
                    prefix.append(" ").append(str.getGoodsLabel()).append(" ");

                }
            } catch (Exception e) {
            }

        }
        // When StringHelper.isEmptyChars treats the prefix as empty, the plain name is shown and
        // no spans are built.
        int prefixLen = StringHelper.isEmptyChars(prefix.toString()) ? 0 : prefix.length();
        prefix = StringHelper.isEmptyChars(prefix.toString()) ? new StringBuilder() : prefix;

        if (prefixLen <= 0) {
            setText(goodsName);
            return;
        }
        String title = prefix + " " + goodsName;
        SpannableString string = new SpannableString(title);


        if (!StringHelper.isEmail(prefix.toString())) {
            if (orderLabelBean != null) {
                int i = 0;
                // i walks the prefix: ++i skips a label's leading space, and after the span, len +
                // 1 moves it onto the trailing space. For " A  BC ": "A" is spanned at [1,2), i
                // goes to 3 and then 4, and "BC" is spanned at [4,6).
                for (GoodsTitleLabel n : orderLabelBean) {
                    ++i;
                    TextCenterImageSpan span;
                    Drawable d = null;
                    Bitmap bitmap = getGoodsAlertBitmap(context, n.getGoodsLabel());
                    if (bitmap != null) {
                        d = new BitmapDrawable(context.getResources(), bitmap);
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        span = new TextCenterImageSpan(d);
                        string.setSpan(span, i, i + n.getGoodsLabel().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        //标签内容预留空白
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtils.scaleInt(8));
                        string.setSpan(sizeSpan, i, i + n.getGoodsLabel().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    i = i + n.getGoodsLabel().length() + 1;
                }
            }
        }
        setText(string);
    }

    /**
     * Every label badge uses the same background drawable, 10dp text and R.color.tv, so all badges
     * in a title look the same.
     */
    public static Bitmap getGoodsAlertBitmap(Context context, String label) {
        return drawTextToBitmap(context, R.drawable.mall_make_order_goods_alert_gb, label, 10, R.color.tv);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
