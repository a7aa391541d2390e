/*
 * Helpers for the promotion icon shown in front of a goods title. getBlackFridayIconUrl picks an
 * icon URL from the model: first titlePromotionTagUrl, then the first specialPromotionLabels
 * entry. setTextWithIcon shows the plain text at once, then loads the icon asynchronously and
 * swaps in a spanned copy with the icon at the front. The swap happens only if the view still
 * shows the same text when the bitmap arrives.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.widget.TextView;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import app.util2.ListUtils;
import app.image2.ImageLoaderManager;
import app.log2.ErrorReporter;
import span.BadgeSpan;
import app.util.ActivityStack;

public class GoodsTitlePromotionUtils {

    /**
     * 获取独立活动tag 如果titlePromotionTagUrl 不为空优先使用titlePromotionTagUrl
     */
    public static String getBlackFridayIconUrl(ListSingleGoods data){
        if (data == null){
            return null;
        }
        if (!TextUtils.isEmpty(data.titlePromotionTagUrl)){
            return data.titlePromotionTagUrl;
        }
        // Fallback to the first label only. A null first entry returns null, and later entries are
        // never checked.
        if (!ListUtils.isEmptyCollection(data.specialPromotionLabels)) {
            ListSingleGoods.TitlePromotionIcon titlePromotionIcon = data.specialPromotionLabels.get(0);
            if (titlePromotionIcon != null){
                return titlePromotionIcon.imgUrl;
            }
        }
        return null;
    }

    /**
     * Null view, context or text makes this a no-op. An empty URL leaves only the plain text set.
     */
    public static void setTextWithIcon(final Context context, final TextView textView, final CharSequence text, String birdIconUrl){
        if (textView == null || context == null || text == null){
            return;
        }
        // Set synchronously so the text is visible even if the image load fails or never
        // completes.
        textView.setText(text);
        if (TextUtils.isEmpty(birdIconUrl)){
            return;
        }
        ImageLoaderManager.loadBitmap(birdIconUrl, new ImageLoaderManager.BitmapLoadCallback() {

            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                // The text comparison drops the bitmap if the view was rebound to other text while
                // loading, for example a recycled list row. The activity check skips updates once
                // the activity is gone.
                if (bitmap != null && ActivityStack.isActivityAlive(context)
                        && TextUtils.equals(textView.getText(), text)) {
                    try {
                        Bitmap bmp = Bitmap.createBitmap(bitmap);
                        // Two leading spaces are added, but the span replaces only the first. The
                        // second stays as a gap between the icon and the text.
                        SpannableString content = new SpannableString( "  " + String.valueOf(text)) ;
                        BadgeSpan span = new BadgeSpan(context, bmp, true);
                        span.setAlign(DynamicDrawableSpan.ALIGN_BOTTOM);
                        content.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(content);
                    } catch (Throwable tr) {
                        // Any failure is reported and the plain text set earlier stays in place.
                        ErrorReporter.upload(tr);
                    }
                }
            }

            @Override
            public void onFail(String s) {

            }
        });
    }
}
