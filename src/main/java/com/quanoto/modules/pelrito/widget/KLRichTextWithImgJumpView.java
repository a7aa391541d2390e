/*
 * Shows the view's text with tappable images placed before and after it. setImgUrls stores the
 * text and two item lists; resetString then puts one "." placeholder per item at the start and end
 * and starts an asynchronous bitmap load for each. When a bitmap arrives, the callback drops it if
 * the stored text or list sizes have changed or its placeholder is no longer a "."; otherwise it
 * scales the bitmap to imgHeight, sets an image span and a click span over the placeholder, logs
 * an exposure and sets the text. Leading items use BitmapLoadCallback and onImageLoaded; trailing
 * ones use an inline lambda.
 */
package com.quanoto.modules.pelrito.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Consumer;

import com.quanoto.modules.main.pelrito.widget.OffsetImageSpan;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;

import app.garrarex.PelritoImageLoader;
import app.util.ActivityStack;
import router.RouterInitializer;

import java.util.List;

public class KLRichTextWithImgJumpView extends AppCompatTextView {

    /**
     * Items whose images go before the text, item i taking offset i; a null or empty list adds
     * none.
     */
    private List<ImgItem> mFrontItems;
    private List<ImgItem> mEndImgItems;
    /**
     * Target image height in pixels; 0 or less leaves bitmaps at their own size. It is read when a
     * bitmap arrives, not when the load starts.
     */
    int imgHeight;
    /**
     * Passed to OffsetImageSpan as its second argument for trailing images and as its third for
     * leading ones.
     */
    int imgPadding;
    /**
     * Text at the time of setImgUrls, before placeholders; isDataInvalid compares each callback's
     * captured copy against it.
     */
    private CharSequence mFontText = "";
    /**
     * Set after resetString runs so that placeholders are not added twice; setImgUrls clears it.
     */
    boolean imgCheck;

    public KLRichTextWithImgJumpView(Context context) {
        super(context);
        // LinkMovementMethod lets the image click spans receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void resetString() {
        if (imgCheck) {
            return;
        }
        // Locals capture this run's text and lists so that callbacks can tell, through
        // isDataInvalid, whether setImgUrls has been called since.
        final CharSequence fontText = mFontText;
        final List<ImgItem> frontItems = mFrontItems;
        final List<ImgItem> endImgItems = mEndImgItems;
        if (frontItems != null && frontItems.size() > 0) {
            CharSequence originText = getText();
            SpannableStringBuilder stringBuilder =
                new SpannableStringBuilder((originText == null ? "" : originText));
            // Example: text "Hi" with two front items becomes "..Hi", with placeholders at offsets
            // 0 and 1, so item i maps to offset i.
            for (int i = frontItems.size() - 1; i >= 0; i--) {
                stringBuilder.insert(0, ".");
            }
            // The placeholders are on screen before any load starts, so isCorrectBitmapHold can
            // find them when a bitmap arrives.
            setText(stringBuilder);
            // Completion order depends on the loader; each callback touches only its own offset.
            for (int i = frontItems.size() - 1; i >= 0; i--) {
                final int position = i;
                final ImgItem imgItem = frontItems.get(i);
                String imageUrl = imgItem.imageUrl;
                Consumer<Bitmap> loadedCallback =
                    new BitmapLoadCallback(this, fontText, frontItems, endImgItems, position, imgItem);
                PelritoImageLoader.INSTANCE.loadBitmap(imageUrl, loadedCallback);
            }
        }
        if (endImgItems != null && endImgItems.size() > 0) {
            CharSequence originText = getText();
            // Read after the front placeholders were added, so i is where the trailing
            // placeholders start. Example: "..Hi" with three end items becomes "..Hi..." and the
            // items get offsets 4, 5 and 6.
            int i = originText == null ? 0 : originText.length();
            SpannableStringBuilder stringBuilder =
                new SpannableStringBuilder((originText == null ? "" : originText));
            for (int j = 0; j < endImgItems.size(); j++) {
                stringBuilder.append(".");
            }
            setText(stringBuilder);
            for (int j = 0; j < endImgItems.size(); j++) {
                final int position = i + j;
                final ImgItem imgItem = endImgItems.get(j);
                String imageUrl = imgItem.imageUrl;
                PelritoImageLoader.INSTANCE.loadBitmap(imageUrl, bitmap -> {
                    // Stale loads are dropped before the text is touched.
                    if (isDataInvalid(fontText, frontItems, endImgItems)) {
                        return;
                    }
                    if (bitmap != null) {
                        if (!ActivityStack.isActivityAlive(getContext())) {
                            return;
                        }
                        CharSequence originText1 = getText();
                        // The text may have been replaced or shortened since the load started;
                        // without a "." at this offset, the image would land on real text.
                        if(!isCorrectBitmapHold(originText1, position)) {
                            return;
                        }
                        // Copying the current text keeps the spans set by images that loaded
                        // earlier, so results add up instead of overwriting one another.
                        SpannableStringBuilder stringBuilder1 =
                            new SpannableStringBuilder((originText1 == null ? "" : originText1));
                        bitmap = reSizeBitmap(bitmap, imgHeight);
                        Drawable drawable =
                            new BitmapDrawable(getContext().getResources(), bitmap);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        OffsetImageSpan span = new OffsetImageSpan(drawable, imgPadding, 0);
                        stringBuilder1.setSpan(span, position,
                            position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ClickableSpan spanLit = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // A null or empty link makes the image do nothing when tapped.
                                if (!TextUtils.isEmpty(imgItem.link)) {
                                    RouterInitializer.createRouter(getContext()).url(imgItem.link).open();
                                    TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                                        .buildUTBlock("detailTitle")
                                        .builderUTPosition(imgItem.utPosition)
                                        .commit());
                                }
                            }
                        };
                        stringBuilder1.setSpan(spanLit, position,
                            position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // An exposure is logged whenever an image is placed, before the text is
                        // set.
                        TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild()
                            .buildUTBlock("detailTitle")
                            .builderUTPosition(imgItem.utPosition)
                            .commit());
                        setText(stringBuilder1);
                    }
                });
            }
        }

        // Set once the loads have been started, not when they finish.
        imgCheck = true;
    }

    /**
     * The value passed as reWidth is the target height; both axes scale by reWidth divided by the
     * bitmap height. Example: 80x40 with imgHeight 20 becomes 40x20.
     */
    public Bitmap reSizeBitmap(Bitmap oldBitmap, int reWidth) {
        if (reWidth > 0) {
            Bitmap newbm;
            int width = oldBitmap.getWidth();
            int height = oldBitmap.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidht = ((float)reWidth / height);
            matrix.postScale(scaleWidht, scaleWidht);
            newbm = Bitmap.createBitmap(oldBitmap, 0, 0, width, height, matrix, true);
            return newbm;
        } else {
            return oldBitmap;
        }
    }

    /**
     * Call after the text is set: the current text becomes mFontText and the base for the
     * placeholders. Calling again replaces the stored text and lists, so earlier loads are dropped
     * when the text or list sizes differ.
     */
    public void setImgUrls(List<ImgItem> frontItems, List<ImgItem> endImgItems) {
        this.mFrontItems = frontItems;
        this.mEndImgItems = endImgItems;
        mFontText = getText();
        imgCheck = false;
        resetString();
    }

    /**
     * Handles a leading item's bitmap with the same checks and spans as the trailing lambda in
     * resetString, except that imgPadding goes to the span's third argument.
     */
    public static void onImageLoaded(final KLRichTextWithImgJumpView view,
                                    final CharSequence fontText, final List frontItems,
                                    final List endImgItems, final int position,
                                    final ImgItem imgItem,
                                    final Bitmap bitmap) {
        // A null bitmap leaves the placeholder as a plain ".".
        if (bitmap != null) {
            if (!ActivityStack.isActivityAlive(view.getContext())) {
                return;
            }
            if (view.isDataInvalid(fontText, frontItems, endImgItems)) {
                return;
            }
            CharSequence originText = view.getText();
            // Guards against text that was replaced or shortened since the load began.
            if (!view.isCorrectBitmapHold(originText, position)) {
                return;
            }
            SpannableStringBuilder stringBuilder =
                new SpannableStringBuilder((originText == null ? "" : originText));
            Bitmap rebitMap = view.reSizeBitmap(bitmap, view.imgHeight);
            Drawable drawable =
                new BitmapDrawable(view.getContext().getResources(), rebitMap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            OffsetImageSpan span = new OffsetImageSpan(drawable, 0, view.imgPadding);
            stringBuilder.setSpan(span, position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan spanLit = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(imgItem.link)) {
                        RouterInitializer.createRouter(view.getContext()).url(imgItem.link).open();
                        TrackHelper.trackAction(view.getContext(), new UTClickAction().startBuild()
                            .buildUTBlock("detailTitle")
                            .builderUTPosition(imgItem.utPosition)
                            .commit());
                    }
                }
            };
            stringBuilder.setSpan(spanLit, position, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TrackHelper.trackAction(view.getContext(), new UTExposureAction().startBuild()
                .buildUTBlock("detailTitle")
                .builderUTPosition(imgItem.utPosition)
                .commit());
            view.setText(stringBuilder);
        }
    }

    /**
     * True only when position lies inside the text and holds a ".". Example: in "..Hi", offset 1
     * is true, 2 is false ('H') and 4 is false (past the end).
     */
    private boolean isCorrectBitmapHold(CharSequence originText, int position) {
        return (originText != null && originText.length() != 0 && (position <= originText.length() - 1
            && ".".equals(String.valueOf(originText.charAt(position)))));
    }

    /**
     * Compares the captured text with mFontText using equals, and the lists by size only, so new
     * lists of the same size with different items still count as valid.
     */
    private boolean isDataInvalid(CharSequence fontText, List frontItems, List endImgItems) {
        if (!fontText.equals(mFontText)) {
            return true;
        } else {
            int frontCount = frontItems == null ? 0 : frontItems.size();
            int frontNewCount = mFrontItems == null ? 0 : mFrontItems.size();
            if (frontCount != frontNewCount) {
                return true;
            }
            int endCount = mEndImgItems == null ? 0 : mEndImgItems.size();
            int endNewCount = endImgItems == null ? 0 : endImgItems.size();
            if (endCount != endNewCount) {
                return true;
            }
            return false;
        }
    }

    /**
     * Applies to bitmaps that arrive afterwards; images already placed are not resized.
     */
    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgPadding(int imgPadding) {
        this.imgPadding = imgPadding;
    }

    /**
     * Data for one image: where to load it from, where a tap navigates, and the position sent with
     * click and exposure events.
     */
    public static class ImgItem {
        public String imageUrl;
        public String link;
        public String utPosition;
    }
}
