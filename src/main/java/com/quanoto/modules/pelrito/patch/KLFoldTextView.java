/*
 * Text view that folds long text to mCollapsedLines lines and adds a tappable arrow image that
 * switches between folded and full text, with an optional pill-shaped tag in front drawn by
 * TagSpan. Each setText call is routed by mIsExpanded: expanded text goes through
 * formatExpandedText, and folded text goes through formatCollapsedText. Folding needs the usable
 * width mShowWidth, so while that is still 0 it waits for the first global layout. Tapping the
 * arrow flips mIsExpanded and re-sets mOriginalText, the untagged source, so the tag is never
 * added twice. refreshListener learns the line limit after each formatting pass.
 */
package com.quanoto.modules.pelrito.patch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.R;

public class KLFoldTextView extends AppCompatTextView {

    /**
     * 折叠的最大行数
     */
    public int mCollapsedLines = 2;

    /**
     * 可用于显示文字的宽度
     */
    public int mShowWidth;

    /**
     * 是否展开
     */
    public boolean mIsExpanded;

    /**
     * 原始内容
     */
    public CharSequence mOriginalText;

    /**
     * 前缀标签文字
     */
    public String mTagText = "";

    /**
     * 前缀标签文字颜色
     */
    public int mTagTextColor = Color.WHITE;

    /**
     * 前缀标签文字背景色
     */
    public int mTagTextBgColor = Color.RED;
    /**
     * 展开/收起图片占位的字符数
     */
    public static final int STRING_IMAGE_SPACE_LENGTH = 2;
    public int height = 0;

    static {
        ReportUtil.addClassCallTime(368197418);
    }

    public KLFoldTextView(Context context) {
        this(context, null);
    }

    public KLFoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLFoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs);
        // LinkMovementMethod is what lets the ClickableSpan over the arrow receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @SuppressLint("ResourceAsColor")
    private void getAttrs(Context context, AttributeSet attrs) {
        // TypedArray indices follow the order of the requested attribute array: 0 collapsed lines,
        // 1 tag background, 2 tag text, 3 tag text color. Without attrs the field defaults stay.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    new int[]{2130968856, 2130970149, 2130970150, 2130970151});
            mCollapsedLines = typedArray.getInt(0, 2);
            String tagText = typedArray.getString(2);
            mTagText = tagText != null ? tagText : "";
            mTagTextColor = typedArray.getInt(3, Color.WHITE);
            mTagTextBgColor = typedArray.getInt(1, Color.RED);
            typedArray.recycle();
        }
    }

    /**** 刷新展开或折叠 ****/

    public interface OnLinesChangedListener {
        /**
         * currentLines is the limit just applied: mCollapsedLines after folding, Integer.MAX_VALUE
         * after expanding.
         */
        void onLinesChanged(int currentLines);
    }

    public OnLinesChangedListener refreshListener;

    /**
     * Builds tag, full text and arrow, removes the line cap and reports Integer.MAX_VALUE; the tag
     * span covers only the first mTagText.length() characters.
     */
    private void formatExpandedText(final TextView.BufferType type) {
        if (TextUtils.isEmpty(mTagText)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(mOriginalText);
            setImageEndSpan(ssb);
            super.setText(ssb, type);
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder(mTagText + mOriginalText);
            ssb.setSpan(new TagSpan(mTagTextBgColor, mTagTextColor), 0, mTagText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setImageEndSpan(ssb);
            super.setText(ssb, type);
        }
        setMaxLines(Integer.MAX_VALUE);
        if (refreshListener != null) {
            refreshListener.onLinesChanged(Integer.MAX_VALUE);
        }
    }

    /**** 收起文字处理 ****/

    public void setTagTextBgColor(int mTagTextBgColor) {
        // These setters only store the value; the change shows on the next setText.
        this.mTagTextBgColor = mTagTextBgColor;
    }

    public void setTagText(String mTagText) {
        this.mTagText = mTagText;
    }

    public void setCollapsedLines(int mCollapsedLines) {
        this.mCollapsedLines = mCollapsedLines;
    }

    public void setTagTextColor(int mTagTextColor) {
        this.mTagTextColor = mTagTextColor;
    }

    /**
     * 处理折叠文字
     *
     * @param type         文字格式
     * @param mOriginalText 原始文字
     */
    public void formatCollapsedText(final TextView.BufferType type, CharSequence mOriginalText) {
        // The line cap and source text are set first, and the raw text is laid out again only when
        // there is no layout or the layout holds other text, so the measurements below describe
        // the untagged source.
        setMaxLines(mCollapsedLines);
        this.mOriginalText = mOriginalText;
        Layout layout = getLayout();
        if (layout == null || !layout.getText().equals(this.mOriginalText)) {
            super.setText(this.mOriginalText, type);
            layout = getLayout();
        }

        // Without a layout the raw text stays as set, with no tag or arrow.
        if (layout == null) {
            return;
        }

        SpannableStringBuilder tagSpanBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(mTagText)) {
            tagSpanBuilder.append(mTagText);
            tagSpanBuilder.setSpan(new TagSpan(mTagTextBgColor, mTagTextColor), 0, mTagText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 行数小于折叠行数
        int lineCount = layout.getLineCount();
        // Text shorter than the cap is shown whole after its tag, with no arrow.
        if (lineCount < mCollapsedLines) {
            tagSpanBuilder.append(this.mOriginalText);
            super.setText(tagSpanBuilder, type);
            if (refreshListener != null) {
                refreshListener.onLinesChanged(mCollapsedLines);
            }
            return;
        }
        TextPaint paint = getPaint();

        // 找到折叠后最后一行的结束位置
        layout.getLineStart(mCollapsedLines - 1);
        // end is the index just past the last visible character of the final allowed line, the
        // second line when mCollapsedLines is 2.
        int end = layout.getLineVisibleEnd(mCollapsedLines - 1);
        int tagWidth = 0;
        if (!TextUtils.isEmpty(mTagText)) {
            // tagWidth matches the pill TagSpan.draw fills: tag text width plus 10dp.
            tagWidth = (int) paint.measureText(mTagText) + DensityUtils.dp(10);
        }

        float lastLineWidth = layout.getLineWidth(mCollapsedLines - 1);
        // Text that exactly fills the allowed lines is still shown whole when its last line plus
        // the tag fits within mShowWidth.
        if (lineCount == mCollapsedLines && lastLineWidth + tagWidth < mShowWidth) {
            tagSpanBuilder.append(this.mOriginalText);
            super.setText(tagSpanBuilder, type);
            if (refreshListener != null) {
                refreshListener.onLinesChanged(mCollapsedLines);
            }
            return;
        }

        // Cuts enough characters to make room for the tag, the two-character arrow slot and one
        // more: with end 80 and a 2-character tag, 80 − (2 + 2 + 1) = 75 characters remain.
        // Math.max keeps the end index from going below 0.
        CharSequence newOriginalText = mOriginalText.subSequence(0, Math.max(0, end - (mTagText.length() + STRING_IMAGE_SPACE_LENGTH + 1)));
        tagSpanBuilder.append(newOriginalText);

        setImageEndSpan(tagSpanBuilder);
        super.setText(tagSpanBuilder, type);

        if (refreshListener != null) {
            refreshListener.onLinesChanged(mCollapsedLines);

        }

    }

    /**
     * Appends two spaces and covers them with both a ClickableSpan and an ImageSpan, so the image
     * is the tap target; the drawable is picked from mIsExpanded when the text is built.
     */
    private void setImageEndSpan(SpannableStringBuilder tagSpanBuilder) {
        // 添加展开按钮
        String actionText = "  ";
        tagSpanBuilder.append(actionText);
        // 创建展开或收起的图片
        int imageRes = mIsExpanded ? R.drawable.arrow_right_black :
                R.drawable.arrow_red;
        tagSpanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Flips the state, then re-sets the untagged source; setText re-enters the
                // override and takes the other formatting path.
                mIsExpanded = !mIsExpanded;
                setText(mOriginalText);
            }
        }, tagSpanBuilder.length() - STRING_IMAGE_SPACE_LENGTH, tagSpanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ImageSpan imageSpan = new ImageSpan(getContext(), imageRes, ImageSpan.ALIGN_BASELINE);
        tagSpanBuilder.setSpan(imageSpan, tagSpanBuilder.length() - STRING_IMAGE_SPACE_LENGTH, tagSpanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Replaces the tag characters with a rounded pill: getSize reserves text width + 12dp while
     * draw fills text width + 10dp, which leaves a 2dp gap before the following text.
     */
    public static class TagSpan extends ReplacementSpan {

        public int backgroundColor;
        public int textColor;

        static {
            ReportUtil.addClassCallTime(-1129870421);
        }

        public TagSpan(int backgroundColor, int textColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return (int) paint.measureText(text, start, end) + DensityUtils.dp(12);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int originalColor = paint.getColor();
            // 设置矩形颜色
            paint.setColor(backgroundColor);
            // A radius of half the line height gives fully rounded ends; the rectangle is inset
            // 1px at top and bottom.
            float radius = (bottom - top) / 2f;

            // 绘制矩形
            RectF rectF = new RectF(x, top + 1, (int) paint.measureText(text, start, end) + DensityUtils.dp(10) + x, bottom - 1);
            canvas.drawRoundRect(rectF, radius, radius, paint);

            // 设置文字颜色和大小
            paint.setColor(textColor);
            // The label is drawn at 12sp bold, 7dp from the pill's left edge, with its baseline
            // raised 2sp; the pill width was measured with the incoming paint before this size
            // change.
            paint.setTextSize(DensityUtils.sp(12.0F));
            paint.setTypeface(Typeface.DEFAULT_BOLD);

            // 绘制文字
            canvas.drawText(text, start, end, x + DensityUtils.dp(7), y - DensityUtils.sp(2.0F), paint);
            paint.setColor(originalColor);
        }
    }

    /**
     * Line height for this view's text size, taken from a fresh Paint, so this view's typeface and
     * other paint settings are not applied. ceil rounds up: ascent −33.4 and descent 8.8 give 43.
     */
    public int getFontHeight() {
        Paint p = new Paint();
        p.setTextSize(getTextSize());
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        // Empty text or a line cap of 0 skips folding and shows the text as given, with no tag or
        // arrow.
        if (TextUtils.isEmpty(text) || mCollapsedLines == 0) {
            super.setText(text, type);
        } else {
            if (mIsExpanded) {
                mOriginalText = text;
                formatExpandedText(type);
            } else {
                // While the width is unknown, a one-shot layout listener removes itself, stores
                // the width minus horizontal padding, then folds the text captured by this call.
                if (mShowWidth == 0) {
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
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

}
