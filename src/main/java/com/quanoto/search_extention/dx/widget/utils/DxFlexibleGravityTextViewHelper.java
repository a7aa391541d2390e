/*
 * Custom spans and data holders for building styled text that mixes sized, colored text, spacing
 * and images. The three text spans redraw their characters with a TextPaint copied from the line's
 * paint, recolored by Color.parseColor and resized through DXScreenTool.ap2px. They differ only in
 * the baseline they choose, and each getSize measures with that same paint so reserved and drawn
 * widths agree. OffsetImageSpan and SpacingSpan shift their content right and adjust the reserved
 * width to match. FlexibleGravityTextLine pairs a SpannableStringBuilder with holders that tie
 * each data unit to an int position.
 */
package com.quanoto.search_extention.dx.widget.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;

import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.log.KLog;
import app.util.AppContextHolder;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

public class DxFlexibleGravityTextViewHelper {
    // Matches a single CJK unified ideograph
    public static final Pattern chineseCharPattern = Pattern.compile("[一-龥]");

    // Text whose bottom is aligned with the line's bottom
    public static class AlignedColorTextSpan extends ReplacementSpan {
        /**
         * textSize goes through DXScreenTool.ap2px on every draw and measure. color must be a
         * string Color.parseColor accepts, such as #FF5000; otherwise both calls throw
         * IllegalArgumentException.
         */
        public int textSize;
        public String color;

        public AlignedColorTextSpan(int textSize, String color) {
            this.textSize = textSize;
            this.color = color;
        }

        /**
         * Copying keeps the typeface and flags of the line's paint while leaving that shared paint
         * unchanged for the text drawn after this span.
         */
        public final TextPaint createTextPaint(Paint paint) {
            TextPaint textPaint = new TextPaint(paint);
            textPaint.setColor(Color.parseColor(this.color));
            textPaint.setTextSize((float) DXScreenTool.ap2px(AppContextHolder.context, this.textSize));
            return textPaint;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            TextPaint textPaint = createTextPaint(paint);
            // The descent comes from this span's own paint, so the text's bottom lands on the
            // line's bottom whatever size it has.
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Baseline = bottom - descent. Example: top 0, bottom 40, y 20,
            // ascent -28, descent 7 gives 33.
            canvas.drawText(text, start, end, x, (float) (bottom - fontMetricsInt.descent), textPaint);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            // fontMetricsInt is left untouched, so the line's height comes from the surrounding
            // text, not from this span's size. The width is truncated to int, so 41.7 becomes 41.
            return (int) createTextPaint(paint).measureText(text, start, end);
        }
    }

    // Text vertically centered within the line
    public static class CenteredColorTextSpan extends ReplacementSpan {
        /**
         * These fields follow the same conversion and color-format rule as in
         * AlignedColorTextSpan.
         */
        public int textSize;
        public String color;

        public CenteredColorTextSpan(int textSize, String color) {
            this.textSize = textSize;
            this.color = color;
        }

        public final TextPaint createTextPaint(Paint paint) {
            TextPaint textPaint = new TextPaint(paint);
            textPaint.setColor(Color.parseColor(this.color));
            textPaint.setTextSize((float) DXScreenTool.ap2px(AppContextHolder.context, this.textSize));
            return textPaint;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            TextPaint textPaint = createTextPaint(paint);
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Moves the baseline by the gap between the text's center at baseline y and the line's
            // center (top + bottom) / 2. Example: top 0, bottom 40, y 30, ascent -28, descent 7.
            // Then (7 + 30 + 30 - 28) / 2 is 19 after integer division, and minus 20 gives -1. The
            // baseline becomes 31, and the glyphs span 3 to 38.
            canvas.drawText(text, start, end, x, (float) (y - ((((fontMetricsInt.descent + y) + y) + fontMetricsInt.ascent) / 2 - (top + bottom) / 2)), textPaint);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            return (int) createTextPaint(paint).measureText(text, start, end);
        }
    }

    // Text drawn slightly above the baseline with its own size and color
    public static class ColoredTextSizeSpan extends ReplacementSpan {
        public int textSize;
        public String color;

        public ColoredTextSizeSpan(int textSize, String color) {
            this.textSize = textSize;
            this.color = color;
        }

        public final TextPaint createTextPaint(Paint paint) {
            TextPaint textPaint = new TextPaint(paint);
            textPaint.setColor(Color.parseColor(this.color));
            textPaint.setTextSize((float) DXScreenTool.ap2px(AppContextHolder.context, this.textSize));
            return textPaint;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The baseline is the line's y raised by a fixed 2 pixels, whatever this span's size
            // or the line's top and bottom.
            canvas.drawText(text, start, end, x, (float) (y - 2), createTextPaint(paint));
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            return (int) createTextPaint(paint).measureText(text, start, end);
        }
    }

    /**
     * Serializable description of one piece of a line. It holds start and end ints, a gravity, an
     * image URL with width and height, left and right margins, price text with color and size, a
     * bold flag and an int type code; the accessors only store and return.
     */
    public static class FlexibleGravityTextDataUnit implements Serializable {
        private int end;
        private int gravity;
        private int imgHeight;
        private String imgUrl;
        private int imgWith;
        private boolean isBold;
        private int leftMargin;
        private String priceText;
        private String priceTextColor;
        private int priceTextSize;
        private int rightMargin;
        private int start;
        private int unitDataType;

        public int getEnd() {
            return this.end;
        }

        public int getGravity() {
            return this.gravity;
        }

        public int getImgHeight() {
            return this.imgHeight;
        }

        public String getImgUrl() {
            return this.imgUrl;
        }

        public int getImgWith() {
            return this.imgWith;
        }

        public int getLeftMargin() {
            return this.leftMargin;
        }

        public String getPriceText() {
            return this.priceText;
        }

        public String getPriceTextColor() {
            return this.priceTextColor;
        }

        public int getPriceTextSize() {
            return this.priceTextSize;
        }

        public int getRightMargin() {
            return this.rightMargin;
        }

        public int getStart() {
            return this.start;
        }

        public int getUnitDataType() {
            return this.unitDataType;
        }

        public boolean isBold() {
            return this.isBold;
        }

        public void setBold(boolean isBold) {
            this.isBold = isBold;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setImgWith(int imgWith) {
            this.imgWith = imgWith;
        }

        public void setLeftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
        }

        public void setPriceText(String priceText) {
            this.priceText = priceText;
        }

        public void setPriceTextColor(String priceTextColor) {
            this.priceTextColor = priceTextColor;
        }

        public void setPriceTextSize(int priceTextSize) {
            this.priceTextSize = priceTextSize;
        }

        public void setRightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setUnitDataType(int unitDataType) {
            this.unitDataType = unitDataType;
        }
    }

    /**
     * Styled text paired with holders for the units placed in it; both fields are public and start
     * null.
     */
    public static class FlexibleGravityTextLine {
        public SpannableStringBuilder text;
        public List<FlexibleGravityUnitHolder> holders;
    }

    /**
     * Pairs a data unit with an int position; both fields are public, so unit starts null and
     * position 0 until assigned.
     */
    public static class FlexibleGravityUnitHolder {
        public FlexibleGravityTextDataUnit unit;
        public int position;
    }

    // Image vertically centered in the line, shifted right by offset
    public static class OffsetImageSpan extends ImageSpan {
        /**
         * This value is not converted: it is added directly to x in draw and to the width in
         * getSize, so it is in pixels.
         */
        public int offset;

        public OffsetImageSpan(Drawable drawable, int offset) {
            super(drawable);
            this.offset = offset;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            try {
                Drawable drawable = getDrawable();
                // Uses bounds.bottom as the image height, which holds when the bounds start at 0,
                // as with setBounds(0, 0, w, h). Example: top 0, bottom 40 and bounds bottom 24
                // give (40 - 24) / 2 = 8, so the image spans 8 to 32.
                int centerOffset = ((bottom - top) - drawable.getBounds().bottom) / 2;
                // Saving first lets restore undo the translate, so later spans draw at their own
                // positions on the shared canvas.
                canvas.save();
                canvas.translate(((float) this.offset) + x, (float) (top + centerOffset));
                drawable.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                KLog.info("com.quanoto.search_extention", "DxFlexibleGravityTextViewHelper", "draw with exception  ---->" + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            // Adds offset to the width ImageSpan reports for the drawable. Example: bounds right
            // 24 and offset 6 reserve 30 px, matching the shift applied in draw.
            return super.getSize(paint, text, start, end, fontMetricsInt) + this.offset;
        }
    }

    // Draws the text shifted right by spacing and reports only the spacing as its width
    public static class SpacingSpan extends ReplacementSpan {
        public int tag;
        public int spacing;

        public SpacingSpan(int tag, int spacing) {
            this.tag = tag;
            this.spacing = spacing;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // spacing goes through the same ap2px conversion as in getSize, so the shift equals
            // the reserved width; the text keeps the line's paint and baseline y.
            canvas.drawText(text, start, end, ((float) DXScreenTool.ap2px(AppContextHolder.context, this.spacing)) + x, (float) y, paint);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            // The covered text's own width is not counted, and a spacing of 0 gives a zero-width
            // span.
            return DXScreenTool.ap2px(AppContextHolder.context, this.spacing);
        }
    }
}
