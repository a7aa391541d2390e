/*
 * Shows text folded to mCollapsedLines lines with a trailing expand arrow, or in full with a
 * collapse arrow; tapping the arrow flips mIsExpanded and passes mOriginalText through setText
 * again, which rebuilds the display. Folding needs the content width, so a collapsed setText made
 * before the width is known waits for one global layout pass and caches the width in mShowWidth.
 * When mTagUrl is non-empty, a tag image is loaded asynchronously and inserted at the front of the
 * built text once it arrives; later fold checks reserve its scaled width. RefreshListener is told
 * the applied line limit when a formatting pass completes.
 */
package com.quanoto.modules.pelrito.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.quanoto.R;
import com.quanoto.modules.main.pelrito.widget.OffsetImageSpan;

import app.garrarex.PelritoImageLoader;
import app.util.ActivityStack;
import app.util.DensityUtils;

public class KLFoldTextView extends AppCompatTextView {
    /**
     * Length of the two-space placeholder that setImageEndSpan appends; the arrow's spans cover
     * these last two characters.
     */
    public static final int STRING_IMAGE_SPACE_LENGTH = 2;
    // 收缩时最大容纳行数，默认为2
    public int mCollapsedLines = 2;
    /**
     * The caller's text without the tag image or arrow; the arrow's click handler refolds from it.
     */
    private CharSequence mOriginalText;
    private boolean mIsExpanded;
    /**
     * Content width in pixels; 0 means not yet measured. Once set, it is not measured again here.
     */
    private int mShowWidth;
    public String mTagUrl = "";
    /**
     * Line height in dp, applied on each setText while it is positive.
     */
    public int lineHeight = 0;
    /**
     * Target height in pixels for the tag image; when it is 0 or less, reSizeBitmap fills it with
     * the bitmap's own height.
     */
    public int imageHeight;
    public int imageWidth;
    public RefreshListener refreshListener;

    public KLFoldTextView(Context context) {
        this(context, null);
    }

    public KLFoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLFoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs);
        // LinkMovementMethod lets the arrow's ClickableSpan receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @SuppressLint("ResourceAsColor")
    private void getAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[] { R.attr.collapsedLines,
                R.attr.tagUrl });
            // Indexes follow the order of the attribute array above. getString returns null when
            // tagUrl is absent; later checks use TextUtils.isEmpty, which treats null as empty.
            mCollapsedLines = array.getInt(0, 2);
            mTagUrl = array.getString(1);
            array.recycle();
        }
    }

    /**
     * Takes effect on the next setText; 0 turns folding off.
     */
    public void setCollapsedLines(int line) {
        mCollapsedLines = line;
    }

    public void setTagUrl(String tagUrl) {
        mTagUrl = tagUrl;
    }

    @Override
    public void setText(final CharSequence text, final TextView.BufferType type) {
        if (lineHeight > 0) {
            setLineHeight(DensityUtils.dpToPx(lineHeight));
        }
        // Empty text or a limit of 0 skips folding: the text is shown as given, with no arrow or
        // tag image, and mOriginalText is not updated.
        if (TextUtils.isEmpty(text) || mCollapsedLines == 0) {
            super.setText(text, type);
        } else {
            // Expanded text needs no width measurement.
            if (mIsExpanded) {
                mOriginalText = text;
                formatExpandedText(type);
            } else {
                if (mShowWidth == 0) {
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Content width excludes horizontal padding; the text and buffer type
                            // used are the ones captured from this call.
                            mShowWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                            formatCollapsedText(type, text);
                        }
                    });
                } else {
                    formatCollapsedText(type, text);
                }
            }
        }
    }

    private void formatCollapsedText(TextView.BufferType type, CharSequence text) {
        setMaxLines(mCollapsedLines);
        mOriginalText = text;
        Layout layout = getLayout();
        // The current layout is reused only when it was built for this exact text; otherwise the
        // raw text is set so that getLayout reflects its line breaks.
        if (layout == null || !layout.getText()
            .equals(mOriginalText)) {
            // layout changed
            super.setText(mOriginalText, type);
            layout = getLayout();
        }

        // With no layout yet, the raw text stays shown without the tag image or arrow, and the
        // listener is not called.
        if (layout == null) {
            return;
        }

        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        addTagImage(stringBuilder);
        int lineCount = layout.getLineCount();
        // Fewer lines than the limit means the text fits, so it is shown whole with no arrow.
        if (lineCount < mCollapsedLines) {
            stringBuilder.append(mOriginalText);
            super.setText(stringBuilder, type);
            if (refreshListener != null) {
                refreshListener.onLinesChanged(mCollapsedLines);
            }
            return;
        }
        TextPaint paint = getPaint();
        int lineStart = layout.getLineStart(mCollapsedLines - 1);
        // Offset in mOriginalText just past the last visible character of the last allowed line;
        // the text is cut relative to it.
        int lineEnd = layout.getLineVisibleEnd(mCollapsedLines - 1);
        // 后面要加图片占的宽度
        float expandImageWidth = 0;
        if (!TextUtils.isEmpty(mTagUrl)) {
            // Reserves imageWidth pixels on the last line for the tag image, or imageHeight until
            // the first image has loaded.
            expandImageWidth += (imageWidth > 0 ? imageWidth : imageHeight);
        }
        // Example: a last line of 500 px plus 80 px reserved for the tag gives 580; with
        // mShowWidth 600 the next check shows the text whole.
        float lineWidth = layout.getLineWidth(mCollapsedLines - 1) + expandImageWidth;
        // Exactly mCollapsedLines lines that still fit beside the tag image need no arrow; more
        // lines, or a last line that is too full, fall through to the cut.
        if (lineCount == mCollapsedLines && lineWidth < mShowWidth) {
            stringBuilder.append(mOriginalText);
            super.setText(stringBuilder, type);
            if (refreshListener != null) {
                refreshListener.onLinesChanged(mCollapsedLines);
            }
            return;
        }
        int trimStrLength;
        // Three characters are dropped to make room for the two-space arrow placeholder plus one
        // more character.
        trimStrLength = STRING_IMAGE_SPACE_LENGTH + 1;
        // This keeps text up to the last visible character minus 3. For example, a lineEnd of 40
        // keeps 37 chars. A lineEnd below 3 keeps no text.
        CharSequence ellipsizedText = mOriginalText.subSequence(0, Math.max(0, lineEnd - trimStrLength));
        stringBuilder.append(ellipsizedText);
        // mIsExpanded is false on this path, so the expand icon is appended.
        setImageEndSpan(stringBuilder);
        super.setText(stringBuilder, type);
        if (refreshListener != null) {
            refreshListener.onLinesChanged(mCollapsedLines);
        }
    }

    private void formatExpandedText(TextView.BufferType type) {
        // Both branches append the arrow, which is the collapse icon here; the tag branch also
        // puts the tag image in front once it has loaded.
        if (TextUtils.isEmpty(mTagUrl)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mOriginalText);
            setImageEndSpan(stringBuilder);
            super.setText(stringBuilder, type);
        } else {
            final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            addTagImage(stringBuilder);
            stringBuilder.append(mOriginalText);
            setImageEndSpan(stringBuilder);
            super.setText(stringBuilder, type);
        }
        // Lifting the limit lets the whole text show; the listener receives Integer.MAX_VALUE as
        // the line count.
        setMaxLines(Integer.MAX_VALUE);
        if (refreshListener != null) {
            refreshListener.onLinesChanged(Integer.MAX_VALUE);
        }
    }

    /**
     * Loads asynchronously and edits the builder passed in; by the time the bitmap arrives, that
     * builder may already be on screen or may have been replaced.
     */
    private void addTagImage(final SpannableStringBuilder stringBuilder) {
        if (!TextUtils.isEmpty(mTagUrl)) {
            PelritoImageLoader.INSTANCE.loadBitmap(mTagUrl, bitmap -> {
                if (bitmap != null) {
                    if (!ActivityStack.isActivityAlive(getContext())) {
                        return;
                    }
                    // Scales the image to imageHeight and records imageWidth, which later
                    // collapsed passes reserve on the last line.
                    bitmap = reSizeBitmap(bitmap, imageHeight);
                    Drawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // Checked before editing: the view is refreshed only if it still shows this
                    // builder's content; otherwise only the off-screen builder changes.
                    boolean shown = TextUtils.equals(getText(), stringBuilder);
                    // Two spaces: the first carries the image and the second separates it from the
                    // text. Inserting at 0 shifts the arrow spans along with the text.
                    stringBuilder.insert(0, "  ");
                    stringBuilder.setSpan(new OffsetImageSpan(drawable, 0, DensityUtils.dpToPx(6.0f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (shown) {
                        super.setText(stringBuilder, TextView.BufferType.SPANNABLE);
                    }
                }
            });
        }
    }

    /**
     * Appends two spaces and lays both a click span and the arrow image over them; the icon is
     * fixed from mIsExpanded when the span is built.
     */
    private void setImageEndSpan(final SpannableStringBuilder builder) {
        builder.append("  ");
        int arrowIcon = mIsExpanded ? R.drawable.ic_fold_collapse : R.drawable.ic_fold_expand;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mIsExpanded = !mIsExpanded;
                // setText(CharSequence) reaches the overridden setText(CharSequence, BufferType),
                // so the text is refolded or expanded from the stored original.
                setText(mOriginalText);
            }
        };
        builder.setSpan(clickableSpan, builder.length() - STRING_IMAGE_SPACE_LENGTH, builder.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ImageSpan arrowImg = new ImageSpan(getContext(), arrowIcon, ImageSpan.ALIGN_BASELINE);
        builder.setSpan(arrowImg, builder.length() - STRING_IMAGE_SPACE_LENGTH, builder.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public interface RefreshListener {
        void onLinesChanged(int mShowLine);
    }

    /**
     * Uses a fresh Paint with only the text size set, so the view's typeface is not applied.
     * Ascent is negative, so descent minus ascent is the full height; for example, ascent -28.3
     * and descent 7.4 give 35.7, rounded up to 36.
     */
    public int getFontHeight() {
        Paint p = new Paint();
        p.setTextSize(getTextSize());
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int)Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * The value passed as reWidth is used as the target height, and both axes scale by it over the
     * bitmap height, which keeps the aspect ratio. Example: 120x40 with reWidth 30 scales by 0.75
     * to 90x30 and sets imageWidth to 90. With reWidth 0 or less, the bitmap is kept and its own
     * size is stored in imageWidth and imageHeight.
     */
    public Bitmap reSizeBitmap(Bitmap oldBitmap, int reWidth) {
        if (reWidth > 0) {
            Bitmap newbm = null;
            int width = oldBitmap.getWidth();
            int height = oldBitmap.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidht = ((float)reWidth / height);
            matrix.postScale(scaleWidht, scaleWidht);
            imageWidth = (int)(width * scaleWidht);
            newbm = Bitmap.createBitmap(oldBitmap, 0, 0, width, height, matrix, true);
            return newbm;
        } else {
            imageWidth = oldBitmap.getWidth();
            imageHeight = oldBitmap.getHeight();
            return oldBitmap;
        }
    }
}
