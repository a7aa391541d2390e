/*
 * Text view for a goods title that can carry up to three leading icons: a promotion icon, a noema
 * icon and a country logo, drawn in that order. renderIcon clears the cached bitmaps, marks which
 * icon URLs were given and starts one load per URL. Each load callback stores its bitmap, or a
 * failure marker, and then asks the renderer to try again. The renderer waits until every
 * requested slot is filled, then builds the title with one BadgeSpan per loaded icon and sets it
 * as the text.
 */
package com.quanoto.search_extention.dx.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.image2.ImageLoaderManager;
import app.log.KLog;
import span.BadgeSpan;
import app.util.ActivityStack;
import app.util.DensityUtils;

public class DxGoodsTitleView extends AppCompatTextView {

    /**
     * Per-slot flags in the states array that renderIcon builds; SET means a URL was given and a
     * load was started.
     */
    private static int NOT_SET = 1;
    private static int SET = 2;
    // Marks an icon whose download failed
    private static final Bitmap DOWNLOAD_FAILED_TAG = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);

    /**
     * Latest bitmap for each slot: null while the load is pending or the icon was not requested,
     * and DOWNLOAD_FAILED_TAG after a failed load.
     */
    private Bitmap tempNoemaIcon = null;
    private Bitmap tempCountryLogoIcon = null;
    private Bitmap tempTitlePromotionIcon = null;

    public DxGoodsTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public DxGoodsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public DxGoodsTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Inserts a space at start, covers start to end with a 13dp BadgeSpan holding the bitmap, then
     * inserts another space at end as a gap, so each icon adds two characters. With the title
     * "Ab", start 0 and end 1, the text becomes two spaces followed by Ab, and the first space is
     * drawn as the icon. A null builder starts from the current text.
     */
    private SpannableStringBuilder setPrefixIconByLocation(SpannableStringBuilder sb, final Bitmap bitmap, int start, int end) {
        if (sb == null) sb = new SpannableStringBuilder(getText());
        sb.insert(start, " ");
        BadgeSpan span = new BadgeSpan(getContext(), bitmap, true);
        span.setVerticalAlign(0);
        span.setIconSize(DensityUtils.dpToPx(13.0F));
        sb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.insert(end, " ");
        return sb;
    }

    private void setPrefixIconByLocation(final int[] states, String title) {
        try {
            // Render only once every requested icon has loaded or failed
            if (states[0] == SET && tempTitlePromotionIcon == null) {
                return;
            }

            if (states[1] == SET && tempNoemaIcon == null) {
                return;
            }

            if (states[2] == SET && tempCountryLogoIcon == null) {
                return;
            }

            // An empty title or a host page that is no longer alive ends the render without
            // changing the text.
            if (TextUtils.isEmpty(title)) return;
            if (!ActivityStack.isActivityAlive(getContext())) return;

            int start = 0;
            int end = 1;
            SpannableStringBuilder sb = new SpannableStringBuilder(title);

            // Each drawn icon moves the next icon's position by the two characters it added.
            // Failed or recycled bitmaps are skipped and take no room, so later icons shift left.
            if (tempTitlePromotionIcon != null && tempTitlePromotionIcon != DOWNLOAD_FAILED_TAG && !tempTitlePromotionIcon.isRecycled()) {
                sb = setPrefixIconByLocation(sb, Bitmap.createBitmap(tempTitlePromotionIcon), start, end);
                start += 2;
                end += 2;
            }

            if (tempNoemaIcon != null && tempNoemaIcon != DOWNLOAD_FAILED_TAG && !tempNoemaIcon.isRecycled()) {
                sb = setPrefixIconByLocation(sb, Bitmap.createBitmap(tempNoemaIcon), start, end);
                start += 2;
                end += 2;
            }

            if (tempCountryLogoIcon != null && tempCountryLogoIcon != DOWNLOAD_FAILED_TAG && !tempCountryLogoIcon.isRecycled()) {
                sb = setPrefixIconByLocation(sb, Bitmap.createBitmap(tempCountryLogoIcon), start, end);
            }

            setText(sb);
        } catch (Exception e) {
            KLog.error("", "DxGoodsTitleView render with exception ---->", e.getMessage());
        }
    }

    /**
     * Starts a render for the given title and icon URLs. Empty URLs are not loaded and need no
     * answer. With all three URLs empty no load starts, and this method sets no text.
     */
    public void renderIcon(final String promotionIcon, final String noemaIcon,
                           final String countryLogoIcon,
                           final String title) {
        final int[] states = new int[3];
        if (!TextUtils.isEmpty(promotionIcon)) {
            states[0] = SET;
        } else {
            states[0] = NOT_SET;
        }
        if (!TextUtils.isEmpty(noemaIcon)) {
            states[1] = SET;
        } else {
            states[1] = NOT_SET;
        }
        if (!TextUtils.isEmpty(countryLogoIcon)) {
            states[2] = SET;
        } else {
            states[2] = NOT_SET;
        }
        // Cleared before any load starts, so bitmaps from an earlier title cannot satisfy the
        // renderer's wait.
        tempTitlePromotionIcon = null;
        tempNoemaIcon = null;
        tempCountryLogoIcon = null;

        if (states[0] == SET) {
            ImageLoaderManager.loadBitmap(promotionIcon, new ImageLoaderManager.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(final String url, final Bitmap bitmap) {
                    // Whichever callback arrives last passes the wait and draws; the earlier ones
                    // return early.
                    tempTitlePromotionIcon = bitmap;
                    setPrefixIconByLocation(states, title);
                }

                @Override
                public void onFail(final String url) {
                    tempTitlePromotionIcon = DOWNLOAD_FAILED_TAG;
                    setPrefixIconByLocation(states, title);
                }
            });
        }

        if (states[1] == SET) {
            ImageLoaderManager.loadBitmap(noemaIcon, new ImageLoaderManager.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(final String url, final Bitmap bitmap) {
                    tempNoemaIcon = bitmap;
                    setPrefixIconByLocation(states, title);
                }

                @Override
                public void onFail(final String url) {
                    tempNoemaIcon = DOWNLOAD_FAILED_TAG;
                    setPrefixIconByLocation(states, title);
                }
            });
        }

        if (states[2] == SET) {
            ImageLoaderManager.loadBitmap(countryLogoIcon, new ImageLoaderManager.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(final String url, final Bitmap bitmap) {
                    tempCountryLogoIcon = bitmap;
                    setPrefixIconByLocation(states, title);
                }

                @Override
                public void onFail(final String url) {
                    tempCountryLogoIcon = DOWNLOAD_FAILED_TAG;
                    setPrefixIconByLocation(states, title);
                }
            });
        }
    }

}
