/*
 * Shows a goods title with up to two small bitmap badges in front of the text, each loaded
 * asynchronously from its own URL. The promotion icon is drawn first at span 0..1, and the second
 * icon goes after it at 2..3. If the promotion URL is empty or its load fails, the second icon
 * goes at 0..1 instead. Three fields let the two load callbacks finish in either order. A second
 * icon that arrives before the promotion outcome is parked in tempNoemaIcon. Whichever promotion
 * callback runs later draws it and clears it.
 */
package com.quanoto.modules.search.reconstruction.dx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.image2.ImageLoaderManager;
import app.log.KLog;
import app.util.ActivityStack;
import app.util.DensityUtils;

import span.BadgeSpan;

public class SearchDxGoodsTitleView extends AppCompatTextView {

    /**
     * True once the promotion badge sits at 0..1, which tells the other callback to use 2..3.
     */
    private boolean isPromotionIconSet;

    /**
     * True once the promotion load has failed, so the other icon takes slot 0..1.
     */
    private boolean isPromotionIconFailed;

    /**
     * Holds the second bitmap when it arrives while the promotion load is still pending. Null when
     * nothing is parked.
     */
    private Bitmap tempNoemaIcon;

    public SearchDxGoodsTitleView(Context context) {
        super(context);
        this.isPromotionIconSet = false;
        this.tempNoemaIcon = null;
    }

    public SearchDxGoodsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isPromotionIconSet = false;
        this.tempNoemaIcon = null;
    }

    public SearchDxGoodsTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.isPromotionIconSet = false;
        this.tempNoemaIcon = null;
    }

    /**
     * Each call adds two characters. It inserts a space at start and spans the BadgeSpan over
     * start..end, which for end = start + 1 covers just that space. It then inserts another space
     * at end as a gap. For "Shoe", a call with 0,1 gives "[B1] Shoe", and a later call with 2,3
     * gives "[B1] [B2] Shoe".
     */
    private void setPrefixIconByLocation(final Bitmap bitmap, final int start, final int end) {
        try {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(getText());
            spannableString.insert(start, " ");
            BadgeSpan badgeSpan = new BadgeSpan(getContext(), bitmap, true);
            badgeSpan.setMargin(0);
            // Icon size is 14 dp converted to pixels.
            badgeSpan.setIconSize(DensityUtils.dpToPx(14.0F));
            spannableString.setSpan(badgeSpan, start, end, 33);
            spannableString.insert(end, " ");
            setText(spannableString);
        } catch (Throwable throwable) {
            KLog.error("DX", "SearchDxGoodsTitleView render with exception ---->", throwable.getMessage());
        }
    }

    /**
     * Clears the state from the previous render before starting new loads.
     */
    public void renderIcon(final String promotionIconUrl, final String noemaIconUrl) {
        this.isPromotionIconSet = false;
        this.isPromotionIconFailed = false;
        this.tempNoemaIcon = null;
        if (!TextUtils.isEmpty(promotionIconUrl)) {
            ImageLoaderManager.loadBitmap(promotionIconUrl, new ImageLoaderManager.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(final String url, final Bitmap bitmap) {
                    // When ActivityStack.isActivityAlive reports false for this view's context,
                    // the bitmap is dropped and the text is untouched.
                    if (!ActivityStack.isActivityAlive(getContext())) {
                        return;
                    }

                    // 优先加载促销小图，所以直接渲染到位置0,1
                    setPrefixIconByLocation(Bitmap.createBitmap(bitmap), 0, 1);
                    isPromotionIconSet = true;

                    // With nothing parked, the work is done here, since the later callback for the
                    // other icon sees isPromotionIconSet and uses slot 2..3.
                    if (tempNoemaIcon == null || tempNoemaIcon.isRecycled()) {
                        return;
                    }
                    setPrefixIconByLocation(Bitmap.createBitmap(tempNoemaIcon), 2, 3);
                    tempNoemaIcon = null;

                }

                @Override
                public void onFail(final String url) {
                    isPromotionIconFailed = true;
                    if (tempNoemaIcon == null || tempNoemaIcon.isRecycled()) {
                        return;
                    }
                    // The promotion icon failed, so the parked icon takes the first slot.
                    setPrefixIconByLocation(Bitmap.createBitmap(tempNoemaIcon), 0, 1);
                    tempNoemaIcon = null;
                }
            });
        }

        if (TextUtils.isEmpty(noemaIconUrl)) {
            return;
        }

        ImageLoaderManager.loadBitmap(noemaIconUrl, new ImageLoaderManager.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(final String url, final Bitmap bitmap) {
                if (!ActivityStack.isActivityAlive(getContext())) {
                    return;
                }

                // With no promotion URL, no promotion callback exists, so this icon always goes
                // first.
                if (TextUtils.isEmpty(promotionIconUrl)) {
                    setPrefixIconByLocation(Bitmap.createBitmap(bitmap), 0, 1);
                } else {
                    if (isPromotionIconSet) {
                        //促销小图已经设置，在此加载本品小图
                        setPrefixIconByLocation(Bitmap.createBitmap(bitmap), 2, 3);
                    } else if (isPromotionIconFailed) {
                        setPrefixIconByLocation(Bitmap.createBitmap(bitmap), 0, 1);
                    } else {
                        // The promotion outcome is still unknown, so the bitmap waits for the
                        // promotion callback to place it.
                        tempNoemaIcon = bitmap;
                    }

                }
            }

            @Override
            public void onFail(final String url) {

            }
        });
    }
}
