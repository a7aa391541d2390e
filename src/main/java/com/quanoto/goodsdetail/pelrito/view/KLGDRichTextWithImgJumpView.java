/*
 * Text view that adds tappable inline images to its current text. setImgUrls stores one list of
 * images to put before the text and one to put after it, then resetString starts one image load
 * per item. Each successful load rescales the bitmap to imgHeight and wraps it in a one-character
 * image span plus a click span that opens the item's jumpUrl, then rewrites the text. All loads
 * from one call share a value of mLoadGeneration, so results from an earlier setImgUrls call are
 * dropped. Each callback reads the text, imgHeight and imgPadding when it runs, so a later setText
 * replaces images that were already added.
 */
package com.quanoto.goodsdetail.pelrito.view;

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

import com.quanoto.pelrito.KLPelritoInterface;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.common.base.util.ActivityStackUtils;
import lib.common.dynamic.ImageManager;
import lib.common.modules.widget.text.span.VerticalImageSpan;
import lib.common.router.core.launch.ActivityLauncher;

import java.util.List;

/**
 * 支持图片点击的RickText
 */
public class KLGDRichTextWithImgJumpView extends AppCompatTextView {
    /**
     * Items whose images go before the text; null or empty means none.
     */
    private List<ImgItem> mFrontItems;
    /**
     * Items whose images go after the text; null or empty means none.
     */
    private List<ImgItem> mEndImgItems;
    /**
     * While true, resetString returns without starting loads; setImgUrls clears it and resetString
     * sets it once the loads are started.
     */
    public boolean imgCheck;
    /**
     * Target bitmap height in pixels for reSizeBitmap; zero or less keeps the downloaded size.
     */
    public int imgHeight;
    public int imgPadding;
    /**
     * Incremented each time a new set of image loads is started. Callbacks from an older set are
     * ignored.
     */
    private int mLoadGeneration;

    static {
        ReportUtil.addClassCallTime(1074556686);
    }

    public KLGDRichTextWithImgJumpView(Context context) {
        super(context);
        // Without LinkMovementMethod, the ClickableSpans added for each image never receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void resetString() {
        if (!imgCheck) {
            // Captured per call so each callback can compare it with the current value and skip
            // its result if a newer setImgUrls has started.
            final int generation = ++mLoadGeneration;
            if (mFrontItems != null && mFrontItems.size() > 0) {
                // Each result is inserted at index 0, so looping backwards leaves item 0 leftmost
                // when callbacks arrive in the order they were started; otherwise the images end
                // up in arrival order.
                for (int i = mFrontItems.size() - 1; i >= 0; i--) {
                    final ImgItem item = mFrontItems.get(i);
                    String url = item.imageUrl;
                    ImageManager.getInstance().loadImageWithCallback(url, new KLPelritoInterface.ImageLoadCallback() {
                        @Override
                        public void onResult(boolean success, Bitmap bitmap) {
                            if (success && bitmap != null) {
                                // Drops results that arrive after the hosting activity died or
                                // after a newer set of loads began.
                                if (!ActivityStackUtils.isAlive(getContext()) || generation != mLoadGeneration) {
                                    return;
                                }

                                if (bitmap == null) {
                                    return;
                                }
                                CharSequence text = getText();
                                // Rebuilds from the text showing now, which already holds images
                                // added by earlier callbacks, so images accumulate.
                                SpannableStringBuilder spannableString = new SpannableStringBuilder(text == null ? "" : text);
                                bitmap = reSizeBitmap(bitmap, imgHeight);
                                Drawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                // A single placeholder space carries both the image span and the
                                // click span, covering range 0 to 1.
                                spannableString = spannableString.insert(0, " ");
                                // The padding arguments are mirrored relative to the
                                // appended-image case below.
                                VerticalImageSpan span = new VerticalImageSpan(drawable, 0, imgPadding);
                                spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        // An empty or missing jumpUrl makes the image do nothing
                                        // when tapped.
                                        if (!TextUtils.isEmpty(item.jumpUrl)) {
                                            ActivityLauncher.with(getContext()).to(item.jumpUrl).start();
                                        }
                                    }
                                }, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                setText(spannableString);
                            }
                        }
                    });
                }
            }

            if (mEndImgItems != null && mEndImgItems.size() > 0) {
                for (int i = 0; i < mEndImgItems.size(); i++) {
                    final ImgItem item = mEndImgItems.get(i);
                    String url = item.imageUrl;
                    ImageManager.getInstance().loadImageWithCallback(url, new KLPelritoInterface.ImageLoadCallback() {
                        @Override
                        public void onResult(boolean success, Bitmap bitmap) {
                            if (success && bitmap != null) {
                                if (!ActivityStackUtils.isAlive(getContext()) || generation != mLoadGeneration) {
                                    return;
                                }
                                if (bitmap == null) {
                                    return;
                                }
                                CharSequence text = getText();
                                SpannableStringBuilder spannableString = new SpannableStringBuilder(text == null ? "" : text);
                                bitmap = reSizeBitmap(bitmap, imgHeight);
                                Drawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                // Example: with text "abc" the builder becomes "abc " of length 4,
                                // so both spans cover 3 to 4, the new last character.
                                spannableString = spannableString.append(" ");
                                int length = spannableString.length();
                                VerticalImageSpan span = new VerticalImageSpan(drawable, imgPadding, 0);
                                spannableString.setSpan(span, length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        if (!TextUtils.isEmpty(item.jumpUrl)) {
                                            ActivityLauncher.with(getContext()).to(item.jumpUrl).start();
                                        }
                                    }
                                }, length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                setText(spannableString);
                            }
                        }
                    });
                }
            }
            // Set as soon as the loads are queued, not when they finish.
            imgCheck = true;
        }
    }

    /**
     * Scales both axes by the same factor so the height becomes scaleHeight. For example, a
     * 200x100 bitmap with scaleHeight 50 gives scale 0.5 and a 100x50 result. For scaleHeight zero
     * or less the input is returned unchanged.
     */
    public Bitmap reSizeBitmap(Bitmap bitmap, int scaleHeight) {
        if (scaleHeight > 0) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            Matrix matrix = new Matrix();
            float scale = (float) scaleHeight / height;
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgPadding(int imgPadding) {
        this.imgPadding = imgPadding;
    }

    /**
     * Replaces both lists, clears imgCheck and starts a new generation of loads right away.
     */
    public void setImgUrls(List<ImgItem> frontItems, List<ImgItem> endItems) {
        mFrontItems = frontItems;
        mEndImgItems = endItems;
        imgCheck = false;
        resetString();
    }

    /**
     * One image entry: imageUrl is loaded and shown, and jumpUrl is opened through
     * ActivityLauncher when the image is tapped.
     */
    public static class ImgItem {
        public String imageUrl;
        public String jumpUrl;

        static {
            ReportUtil.addClassCallTime(-1270276191);
        }
    }
}
