/*
 * Text view that swaps single characters of its text for images that load asynchronously.
 * renderText sets the line's text, then starts one bitmap load per holder. Each loaded bitmap goes
 * to renderImgByLoc. That method wraps the current text in a new SpannableStringBuilder, scales
 * the bitmap to the target height, and puts an image span over the one character at the holder's
 * position. Because the current text is reused each time, spans from images that loaded earlier
 * are kept. A failed load leaves that character as plain text.
 */
package com.quanoto.search_extention.dx.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.image2.ImageLoaderManager;

import com.quanoto.search_extention.dx.widget.utils.DxFlexibleGravityTextViewHelper;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.util.List;

import app.util.AppContextHolder;

public class DxFlexibleGravityTextView extends AppCompatTextView {


    public DxFlexibleGravityTextView(Context context) {
        super(context);
        // Each constructor turns off font padding, so lines carry no extra space above the ascent
        // or below the descent next to the inline images.
        setIncludeFontPadding(false);
    }

    public DxFlexibleGravityTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }

    public DxFlexibleGravityTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
    }

    /**
     * 通过重size获取bitmap
     */
    private Bitmap reSizeBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        // Scales by height alone, with the same ratio on both axes, so the aspect ratio holds.
        // Example: a 40×80 bitmap with newHeight 20 gives a ratio of 0.5 and a 20×40 result. A
        // zero or negative height returns the bitmap unchanged.
        if (newHeight > 0) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            Matrix matrix = new Matrix();
            float scaleRatio = newHeight / (float) height;
            matrix.postScale(scaleRatio, scaleRatio);
            // 对图片高度进行缩放
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

    /**
     * 根据指定位置渲染图片
     */
    public void renderImgByLoc(Bitmap bitmap, int start, int end, int leftMargin,int resetWith, int reSetHeight ,int gravity) {
        CharSequence oldText = getText();
        // A null text becomes empty. start must index an existing character, or setSpan throws.
        SpannableStringBuilder newText = new SpannableStringBuilder(oldText == null ? "" : oldText);
        Bitmap reSetBitmap = reSizeBitmap(bitmap,reSetHeight,resetWith);
        Drawable at = new BitmapDrawable(getContext().getResources(), reSetBitmap);
        // The bounds come from the scaled bitmap's intrinsic size, and the span takes that size in
        // the line.
        at.setBounds(0, 0, at.getIntrinsicWidth(), at.getIntrinsicHeight());
        // Gravity 2 uses the helper's OffsetImageSpan with leftMargin. Gravity 0 aligns the image
        // to the baseline and ignores the margin. Any other value adds no span, but the text is
        // still set again.
        if(gravity == 2){
            newText.setSpan(new DxFlexibleGravityTextViewHelper.OffsetImageSpan(at, leftMargin), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(gravity == 0){
            newText.setSpan(new ImageSpan(at, ImageSpan.ALIGN_BASELINE), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(newText);
    }

    /**
     * A null line does nothing. A line with null text keeps the current text but still loads its
     * images.
     */
    public void renderText(DxFlexibleGravityTextViewHelper.FlexibleGravityTextLine line) {
        if (null == line) {
            return;
        }
        if (null != line.text) {
            setText(line.text);
        }
        List<DxFlexibleGravityTextViewHelper.FlexibleGravityUnitHolder> holders = line.holders;
        if (null != holders && 0 < holders.size()) {
            for (final DxFlexibleGravityTextViewHelper.FlexibleGravityUnitHolder holder : holders) {
                ImageLoaderManager.loadBitmap(holder.unit.getImgUrl(),
                        new ImageLoaderManager.BitmapLoadCallback() {
                            @Override
                            public void onBitmapLoaded(String url, Bitmap bitmap) {
                                // The unit's margin, width and height are converted from ap to
                                // pixels before the span is built. Only holder.position sets where
                                // the image goes.
                                renderImgByLoc(bitmap, holder.position, holder.position + 1, DXScreenTool.ap2px(AppContextHolder.context, holder.unit.getLeftMargin()),
                                        DXScreenTool.ap2px(AppContextHolder.context, holder.unit.getImgWith()), DXScreenTool.ap2px(AppContextHolder.context, holder.unit.getImgHeight()),
                                        holder.unit.getGravity());
                            }

                            @Override
                            public void onFail(String msg) {

                            }
                        });
            }
        }
    }

}
