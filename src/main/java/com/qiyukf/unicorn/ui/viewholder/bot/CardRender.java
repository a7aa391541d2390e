/*
 * Fills one card row with one item. An image item adds an inflated image view at once and loads
 * its bitmap asynchronously, sizing it when the bitmap arrives. Any other item adds a text view
 * styled from the item's color, alignment and flags. The thumb argument picks the smaller variant
 * used by the inline card list over the full-width popup list, and columnCount splits the width
 * among the items of one row.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;
import com.qiyukf.nim.uikit.ImageLoaderKit;
import com.quanoto.R;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CardTemplate;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CardRender {

    static {
        ReportUtil.addClassCallTime(-591162182);
    }

    /**
     * Replaces the text with the value plus a trailing space and leaves it untouched when the
     * value is empty; only the italic branch calls it.
     */
    private static void addBlank(final CardTemplate.CardItem item, TextView textView) {
        if (TextUtils.isEmpty(item.getValue())) {
            return;
        }
        textView.setText(item.getValue() + " ");
    }

    /**
     * Any exception from parsing the color string, such as a missing or malformed value, yields
     * black instead of stopping the render.
     */
    private static int getColor(CardTemplate.CardItem item) {
        int color;
        try {
            color = Color.parseColor(item.getColor());
        } catch (Exception e) {
            color = Color.BLACK;
        }
        return color;
    }

    /**
     * Right maps to END so it follows layout direction; any value other than center or right falls
     * back to START.
     */
    public static int getGravity(CardTemplate.CardItem item) {
        switch (item.getAlign()) {
            case "center":
                return Gravity.CENTER;
            case "right":
                return Gravity.END;
            default:
                return Gravity.START;
        }
    }

    public static void render(final CardTemplate.CardItem item, ViewGroup parent, int columnCount, boolean thumb) {
        if (TextUtils.equals("image", item.getType())) {
            // Width per column is the base width minus the parent's horizontal padding, divided by
            // the column count: a 1080 px screen with no padding and two items in the row gives
            // 540 px each.
            final float childWidth = ((thumb ? parent.getResources().getDimension(R.dimen.ysf_trans_image_width) :
                    DensityUtils.getScreenWidth()) - parent.getPaddingLeft() - parent.getPaddingRight()) / columnCount;
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_item_imageview, parent, false);
            final ImageView imageView = view.findViewById(R.id.preview_img);
            // The view is added before the image arrives, so items stay in row order even when
            // loads finish out of order.
            parent.addView(view);
            ImageLoaderKit.loadBitmap(item.getValue(), new ImageLoaderListener() {
                @Override
                public void onLoadFailed(Throwable e) {

                }

                @Override
                public void onLoadComplete(Bitmap bitmap) {
                    float density = imageView.getResources().getDisplayMetrics().density;
                    // Bitmap width is scaled by density and capped at the column width: a 200 px
                    // bitmap at density 3 wants 600 px, so in a 540 px column it gets 540.
                    int imageIntegerWidth = (int) Math.min(bitmap.getWidth() * density, childWidth);
                    imageView.setImageBitmap(bitmap);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.width = imageIntegerWidth;
                    layoutParams.gravity = getGravity(item);
                    imageView.setLayoutParams(layoutParams);
                }
            });
        } else {
            TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .ysf_item_textview, parent, false);
            parent.addView(textView);
            textView.setText(item.getValue());
            textView.setTextColor(getColor(item));
            textView.setTextSize(thumb ? 14 : 16);
            textView.setGravity(getGravity(item));
            // flag 8: single line
            textView.setMaxLines(item.hasFlag(8) ? 1 : 3);

            TextPaint textPaint = textView.getPaint();
            // flag 1: bold
            if (item.hasFlag(1)) {
                textPaint.setFakeBoldText(true);
            }
            // flag 2: italic
            if (item.hasFlag(2)) {
                addBlank(item, textView);
                textPaint.setTextSkewX(-0.2f);
            }
            // flag 4: underline
            if (item.hasFlag(4)) {
                textPaint.setUnderlineText(true);
            }
        }
    }
}
