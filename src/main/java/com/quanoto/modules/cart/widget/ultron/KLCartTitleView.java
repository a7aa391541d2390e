/*
 * Builds a cart goods title in which each goods label is drawn as an image tag before the title
 * text. The static displayGoodsTitle first styles any TextView from KLCartTitleInfo and parses the
 * tags into GoodsLabel objects. It then joins them as " label " pieces, prefixes that string plus
 * a space to the title, and lays an image span over each label, using bitmaps from
 * getGoodsAlertBitmap. The view class itself adds no behaviour to TextView.
 */
package com.quanoto.modules.cart.widget.ultron;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.base.ui.image.TextCenterImageSpan;
import com.quanoto.modules.cart.model.GoodsLabel;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ViewUtils3;

import java.util.List;

/**
 * 描述: 购物车标题，支持显示tag
 */
@SuppressLint("AppCompatCustomView")
public class KLCartTitleView extends TextView {

    public KLCartTitleView(Context context) {
        super(context);
    }

    public KLCartTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KLCartTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KLCartTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //将标题同其他标签合并显示
    public static void displayGoodsTitle(final Context context, final TextView textView, final KLCartTitleInfo titleInfo) {
        textView.setIncludeFontPadding(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Line spacing is converted from dp to pixels and used as extra spacing with a multiplier
        // of 1.
        textView.setLineSpacing(DensityUtils.dpToPx(titleInfo.getLineSpacing()), 1.0F);
        // The plain title is set first, so it stays shown when there are no tags or parsing them
        // fails.
        textView.setText(titleInfo.getText());
        textView.setTextColor(titleInfo.getTextColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleInfo.getTextSize());
        textView.setMaxLines(titleInfo.getMaxLines());
        List<GoodsLabel> goodsLabelList = null;
        StringBuilder alerts = new StringBuilder();
        final int lableIndex;
        if (titleInfo.getTags() != null) {
            try {
                // Tags are turned into JSON text and parsed back to get typed GoodsLabel objects.
                // If that throws, goodsLabelList can stay null and the plain title set above
                // remains.
                goodsLabelList = JSON.parseArray(titleInfo.getTags().toJSONString(), GoodsLabel.class);
                for (GoodsLabel info : goodsLabelList) {
                    alerts.append(" ").append(info.getGoodsLabel()).append(" ");
                }
            } catch (Exception e) {
            }
        }

        // lableIndex only serves as a flag for whether any label text was collected.
        if (!StringHelper.isEmptyChars(alerts.toString())) {
            lableIndex = alerts.length();
        } else {
            lableIndex = 0;
            alerts = new StringBuilder();
        }

        if (lableIndex <= 0) {
            textView.setText(titleInfo.getText());
        } else {
            // Example: labels "A" and "BC" give alerts " A  BC " of length 7, so the text becomes
            // " A  BC " + " " + title.
            SpannableString spannableString = new SpannableString(alerts + " " + titleInfo.getText());
            int tagStart = 0;
            if (!StringHelper.isEmail(alerts.toString()) && goodsLabelList != null) {
                for (final GoodsLabel tag : goodsLabelList) {
                    // Each offset skips the leading space of its piece. With the example, the
                    // first span covers [1,2) and tagStart moves to 3; the second covers [4,6) and
                    // ends at 7, the space before the title.
                    tagStart += 1;
                    Bitmap bitmap = getGoodsAlertBitmap(context, true, tag.getGoodsLabel(), tag.getType());
                    if (bitmap != null) {
                        final Drawable tagDrawable = new BitmapDrawable(context.getResources(), bitmap);
                        tagDrawable.setBounds(0, 0, (tagDrawable.getMinimumWidth()), (tagDrawable.getMinimumHeight()));
                        spannableString.setSpan(new com.quanoto.base.ui.image.TextCenterImageSpan(tagDrawable), tagStart, tagStart + tag.getGoodsLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // When no bitmap is produced, the label stays text but shrinks to a scaled
                        // size of 8.
                        int fontSize = DensityUtils.scaleInt(8);
                        spannableString.setSpan(new AbsoluteSizeSpan(fontSize), tagStart, tagStart + tag.getGoodsLabel().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tagStart = tagStart + tag.getGoodsLabel().length();
                    tagStart += 1;
                }
            }
            textView.setText(spannableString);
        }
    }

    /**
     * With isL8 true, type 1 uses background cbt and any other type uses cb8, both with colour nf
     * at size 10. With isL8 false, c_p is used with colour tv.
     */
    public static Bitmap getGoodsAlertBitmap(final Context context, boolean isL8, final String alert, int alertType) {
        Bitmap bitmap;
        if (isL8) {
            if (alertType == 1) {
                bitmap = ViewUtils3.createTextBitmap(context, R.drawable.cbt, alert, 10, R.color.nf);
            } else {
                bitmap = ViewUtils3.createTextBitmap(context, R.drawable.cb8, alert, 10, R.color.nf);
            }
        } else {
            bitmap = ViewUtils3.createTextBitmap(context, R.drawable.c_p, alert, 10, R.color.tv);
        }
        return bitmap;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
