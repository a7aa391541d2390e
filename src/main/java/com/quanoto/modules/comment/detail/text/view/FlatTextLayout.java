/*
 * Custom View that draws a vertical stack of Paragraph objects, each with optional leading and
 * trailing drawables centered on its first line. Callers rebuild content with edit(), then one or
 * more addParagraph calls, then apply(); setText is the one-paragraph shortcut. Paragraph slots in
 * mParagraphs are reused by index, and a slot whose key is unchanged keeps its layout.
 * checkChanged sums the shown paragraph heights into mContentHeight, which onMeasure reports, and
 * it requests layout or a redraw. It runs after apply, after a change to the shown count, and
 * whenever a Paragraph reports a layout through onGetLayout.
 */
package com.quanoto.modules.comment.detail.text.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.core.R;

/**
 * 绘制多个文字段落的轻量 View，每个段落可带前置和后置图片
 */
public class FlatTextLayout extends View implements Paragraph.LayoutCallback {

    /**
     * Capacity added when growing from zero or less; otherwise growCapacity adds half the current
     * length.
     */
    private static final int MIN_CAPACITY_INCREMENT = 3;
    private static final String TAG = "FlatTextLayout";

    /**
     * Defaults used by the five-argument addParagraph overload; the long overload takes each style
     * value explicitly.
     */
    protected int mTextSize = 15;
    protected int mTextColor = Color.BLACK;
    protected int mMaxLines = Integer.MAX_VALUE;
    protected TextUtils.TruncateAt mEllipsize = TextUtils.TruncateAt.END;
    protected float mSpacingMult = 1.0f;
    /**
     * The short overload assigns this same Margin instance to every paragraph it touches, so a
     * change to it affects all of them.
     */
    protected Paragraph.Margin mMargin = new Paragraph.Margin();

    /**
     * Passed to a Paragraph only when its slot is first created, so setting it later does not
     * reach existing paragraphs.
     */
    protected LayoutManager mTextLayoutManager;

    private int mParagraphSpacing = 0;
    /**
     * Caps how many paragraphs are measured, drawn and searched in verifyDrawable; MAX_VALUE means
     * no cap.
     */
    private int mMaxShowParagraphs = Integer.MAX_VALUE;

    /**
     * Slots at or above mParagraphsCount stay allocated but are cleared by apply. Only the first
     * mParagraphsCount slots are measured or drawn.
     */
    private Paragraph[] mParagraphs = new Paragraph[3];
    private int mParagraphsCount = 0;
    /**
     * Sum of the shown paragraph heights plus the spacing between them, set by checkChanged and
     * read by onMeasure.
     */
    protected int mContentHeight = 0;

    private TextEditor mEditor = new TextEditor();

    /**
     * Builder returned by edit(). addParagraph fills or updates a slot and records the highest
     * index touched, and apply turns that index plus one into the paragraph count.
     */
    public final class TextEditor {
        /**
         * Reset to -1 by edit() and raised to the largest startIndex passed to addParagraph.
         */
        int lastIndex;

        private TextEditor() {
        }

        public final TextEditor addParagraph(String key, CharSequence text, Drawable[] leadingDrawables, Drawable[] trailingDrawables, int drawablePadding) {
            // Always writes slot 0 with the view defaults and no bold.
            return addParagraph(0, key, text, leadingDrawables, trailingDrawables, drawablePadding, mTextSize, mTextColor, mMaxLines, mEllipsize, mSpacingMult, mMargin, false);
        }

        /**
         * For a slot that already exists and holds the same non-null key, text, drawables, style
         * and width are left alone and no new layout is made; only the margin can change. A null
         * key never matches, so it always rebuilds.
         */
        public final TextEditor addParagraph(int startIndex, String key, CharSequence text, Drawable[] leadingDrawables, Drawable[] trailingDrawables, int drawablePadding, int textSize, int textColor, int maxLines, TextUtils.TruncateAt ellipsize, float spacingMult, Paragraph.Margin margin, boolean needBold) {
            // 数组扩充
            if (mParagraphs.length <= startIndex) {
                // The grown size is grown once more, so the new length is always above startIndex.
                // Example, length 3: growCapacity(3) is 4; for startIndex 3, 4 <= 4 gives
                // growCapacity(4) = 6 slots; for startIndex 5 it gives growCapacity(6) = 9.
                int grownCapacity = growCapacity(mParagraphs.length);
                Paragraph[] newParagraphs = new Paragraph[growCapacity(grownCapacity <= startIndex + 1 ? startIndex + 1 : grownCapacity)];
                System.arraycopy(mParagraphs, 0, newParagraphs, 0, mParagraphs.length); // 把原来的数组数据都copy到新数组中
                mParagraphs = newParagraphs;
            }

            if (mParagraphs[startIndex] == null) {
                // The width is the view's current inner width, which is 0 or less before the view
                // has been sized; onSizeChanged re-lays out shown paragraphs once the width is
                // known.
                mParagraphs[startIndex] = new Paragraph(new Paragraph.ParagraphStyle(textSize, textColor, maxLines, ellipsize, spacingMult, needBold), getWidth() - getPaddingLeft() - getPaddingRight(),
                        FlatTextLayout.this, FlatTextLayout.this, mTextLayoutManager);
                Paragraph p = mParagraphs[startIndex];
                if (margin != null) {
                    p.margin = margin;
                }
                if (!(p.key != null && p.key.equals(key))) {
                    p.key = key;
                    p.text = text == null ? "" : text;
                    p.setDrawables(leadingDrawables, trailingDrawables, drawablePadding);
                    // Text width leaves out the indent and horizontal margins, so the margin has
                    // to be assigned before this line.
                    p.style.width = p.width - p.indent - p.margin.horizontalMargin();
                    if (trailingDrawables != null && trailingDrawables.length > 0) {
                        // trailingStart is recomputed only when trailing drawables are given;
                        // otherwise the style keeps its earlier value.
                        p.style.trailingStart = p.computeTrailingStart();
                    }
                    p.updateLayout();
                }
            } else {
                Paragraph p = mParagraphs[startIndex];
                if (margin != null) {
                    p.margin = margin;
                }
                // Reused slots take the view's current inner width, which may differ from the
                // width the slot was created with.
                int paragraphWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                if (!(p.key != null && p.key.equals(key))) {
                    p.key = key;
                    p.text = text == null ? "" : text;
                    p.setDrawables(leadingDrawables, trailingDrawables, drawablePadding);
                    p.width = paragraphWidth;
                    Paragraph.ParagraphStyle s = p.style;
                    // Uses the margin that may have been replaced just above.
                    int width = p.width - p.indent - p.margin.horizontalMargin();
                    // The paint is updated whenever it exists, so needBold alone also sets the
                    // typeface.
                    if (s.textPaint != null) {
                        // An existing paint is changed in place so the new size, typeface and
                        // color reach the next layout, not only the stored style fields.
                        s.textPaint.setTextSize(textSize);
                        if (needBold) {
                            s.textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        } else {
                            s.textPaint.setTypeface(Typeface.DEFAULT);
                        }
                        s.textPaint.setColor(textColor);
                    }
                    s.textSize = textSize;
                    s.textColor = textColor;
                    s.maxLines = maxLines;
                    s.ellipsize = ellipsize;
                    s.spacingMult = spacingMult;
                    s.width = width;
                    if (trailingDrawables != null && trailingDrawables.length > 0) {
                        p.style.trailingStart = p.computeTrailingStart();
                    }
                    p.updateLayout();
                }
            }
            // The margin is assigned before layout, whether or not the key matched.
            if (margin != null) {
                mParagraphs[startIndex].margin = margin;
            }
            // lastIndex only grows, so adding a lower index after a higher one leaves the count
            // set by the higher index.
            if (lastIndex < startIndex) {
                lastIndex = startIndex;
            }
            return this;
        }

        /**
         * Makes the count lastIndex + 1 and empties every slot above it, keeping the objects for
         * reuse. Their keys are nulled, so a later addParagraph there always rebuilds. Calling
         * apply with no addParagraph gives lastIndex -1, which clears all slots and lets
         * checkChanged reset the height to 0.
         */
        public final void apply() {
            mParagraphsCount = lastIndex + 1;
            for (int i = lastIndex + 1; i < mParagraphs.length; i++) {
                if (mParagraphs[i] != null) {
                    mParagraphs[i].key = null;
                    mParagraphs[i].text = "";
                    mParagraphs[i].setCallback(null);
                    mParagraphs[i].leadingDrawables = null;
                    mParagraphs[i].trailingDrawables = null;
                    mParagraphs[i].drawablePadding = 0;
                    mParagraphs[i].layout = null;
                    mParagraphs[i].layoutHeight = 0;
                    mParagraphs[i].pending = false;
                    mParagraphs[i].dirty = false;
                }
            }
            checkChanged();
        }
    }

    public FlatTextLayout(Context context) {
        this(context, null);
    }

    public FlatTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlatTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads paragraph spacing in pixels from the view attributes, keeping 0 when it is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlatTextLayout, defStyleAttr, 0);
        if (a != null) {
            mParagraphSpacing = a.getDimensionPixelSize(R.styleable.FlatTextLayout_paragraphSpacing, mParagraphSpacing);

            a.recycle();
        }
    }

    /**
     * 设置单个文字段落，key 与当前段落相同时不重新排版
     */
    public void setText(String key, CharSequence text, Drawable[] leadingDrawables, Drawable[] trailingDrawables, int drawablePadding) {
        // This resets lastIndex, so paragraphs above index 0 from an earlier edit() are cleared.
        edit().addParagraph(key, text, leadingDrawables, trailingDrawables, drawablePadding)
                .apply();
    }

    // 清空段落计数，重新开始编辑
    public TextEditor edit() {
        // Until apply runs, onDraw draws nothing, and any checkChanged call made in between treats
        // the view as empty.
        mParagraphsCount = 0;
        mEditor.lastIndex = -1;
        return mEditor;
    }

    /**
     * 设置最多显示的文字段落数量
     *
     * @param maxShowParagraphs 文字段落数
     */
    public void setMaxShowParagraphs(int maxShowParagraphs) {
        // Negative values mean unlimited; 0 shows nothing and measures as padding plus 1 pixel.
        if (maxShowParagraphs < 0) {
            maxShowParagraphs = Integer.MAX_VALUE;
        }
        if (mMaxShowParagraphs != maxShowParagraphs) {
            mMaxShowParagraphs = maxShowParagraphs;
            checkChanged();
        }
    }

    /**
     * Affects only paragraphs created after the call.
     */
    public void setTextLayoutManager(LayoutManager textLayoutManager) {
        mTextLayoutManager = textLayoutManager;
    }

    @Override
    public void onGetLayout(Paragraph paragraph) {
        // Called by a Paragraph when a layout is ready, so the total height and the redraw are
        // checked again.
        checkChanged();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes lead to re-layout; a height change alone, such as the one caused by
        // requestLayout, does not.
        if (w != oldw && mParagraphs != null) {
            final int width = w - getPaddingLeft() - getPaddingRight();
            // Posted so the re-layouts run outside this layout pass. The runnable reads
            // mParagraphsCount when it runs, not when it is posted.
            post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mParagraphsCount; i++) {
                        Paragraph p = mParagraphs[i];
                        // Paragraphs already at this width are skipped, so they are not laid out a
                        // second time.
                        if (p.width != width) {
                            p.width = width;
                            p.style.width = p.width - p.indent - p.margin.horizontalMargin();
                            p.updateLayout();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mParagraphs != null && mParagraphsCount > 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            // Draws at most mMaxShowParagraphs paragraphs, matching the count used by
            // checkChanged.
            int drawParagraphsCount = mParagraphsCount < mMaxShowParagraphs ? mParagraphsCount : mMaxShowParagraphs;
            // The y translation adds up across paragraphs. Each one is drawn at the total of the
            // earlier heights plus spacing, plus its own top margin. Example: heights 40 and 30,
            // spacing 10, top margins 4 and 6 give y 4 for the first; draftHeight becomes 46, so
            // the second is at 4 + 46 + 6 = 56.
            int draftHeight = 0;
            for (int i = 0; i < drawParagraphsCount; i++) {
                canvas.translate(0, draftHeight + mParagraphs[i].getTopMargin());
                Paragraph p = mParagraphs[i];
                if (canvas != null) {
                    canvas.save();
                    int offsetY = 0;
                    int leadingWidth = 0;
                    int currentOffsetY = 0;
                    int lineHeight;
                    if (p.layout == null) {
                        lineHeight = 0;
                    } else {
                        // Height of the first text line, raised to minLineHeight; each drawable
                        // and the text block is centered within this height.
                        lineHeight = p.layout.getLineTop(1) - p.layout.getLineTop(0);
                    }
                    if (lineHeight < p.minLineHeight) {
                        lineHeight = p.minLineHeight;
                    }
                    canvas.translate(p.margin.leftMargin, 0);
                    // 前置图片，垂直居中于首行
                    if (p.leadingDrawables != null && p.leadingDrawables.length > 0) {
                        for (Drawable drawable : p.leadingDrawables) {
                            int step = drawable.getBounds().width() + p.drawablePadding;
                            int height = drawable.getBounds().height();
                            if (height < lineHeight) {
                                // currentOffsetY holds the vertical shift already applied, so each
                                // item moves by the difference instead of restoring. Example:
                                // lineHeight 40 and a 20 px icon give a shift of 10; text 40 px
                                // tall then moves back by 10.
                                offsetY = (lineHeight - height) / 2 - currentOffsetY;
                                canvas.translate(0, offsetY);
                                // leadingWidth adds up the drawable widths and padding so the
                                // right-aligned trailing branch can undo this x shift.
                                leadingWidth += step;
                                currentOffsetY = (lineHeight - height) / 2;
                            } else {
                                canvas.translate(0, -currentOffsetY);
                                leadingWidth += step;
                                currentOffsetY = 0;
                            }
                            drawable.draw(canvas);
                            canvas.translate(step, 0);
                        }
                    }
                    if (p.layout != null) {
                        if (p.layoutHeight < lineHeight) {
                            offsetY = (lineHeight - p.layoutHeight) / 2 - currentOffsetY;
                            canvas.translate(0, offsetY);
                            currentOffsetY = (lineHeight - p.layoutHeight) / 2;
                        } else {
                            canvas.translate(0, -currentOffsetY);
                            currentOffsetY = 0;
                        }
                        // The text is drawn after the leading drawables, at x = left margin +
                        // leadingWidth.
                        p.layout.draw(canvas);
                    }
                    // 后置图片：文字未占满宽度时紧跟文字，否则靠右绘制
                    if (p.trailingDrawables != null && p.trailingDrawables.length > 0) {
                        // When trailingStart is inside the text width, trailing drawables follow
                        // the text from that offset, each one after drawablePadding.
                        if (p.style.width > p.style.trailingStart) {
                            canvas.translate(p.style.trailingStart, 0);
                            for (int j = 0; j < p.trailingDrawables.length; j++) {
                                Drawable drawable = p.trailingDrawables[j];
                                int height = drawable.getBounds().height();
                                canvas.translate(p.drawablePadding, 0);
                                if (height < lineHeight) {
                                    offsetY = (lineHeight - height) / 2 - currentOffsetY;
                                    canvas.translate(0, offsetY);
                                    currentOffsetY = (lineHeight - height) / 2;
                                } else {
                                    canvas.translate(0, -currentOffsetY);
                                    currentOffsetY = 0;
                                }
                                drawable.draw(canvas);
                                canvas.translate(drawable.getBounds().width(), 0);
                            }
                        } else {
                            // Undoes the x offset added by leading drawables, since the text
                            // layout itself adds none, and then moves to the paragraph width less
                            // its margins.
                            canvas.translate(-leadingWidth + p.width - p.margin.horizontalMargin(), 0);
                            // Walks backwards so the last drawable sits at the right edge and
                            // earlier ones line up to its left with drawablePadding between them.
                            for (int j = p.trailingDrawables.length - 1; j >= 0; j--) {
                                Drawable drawable = p.trailingDrawables[j];
                                int height = drawable.getBounds().height();
                                if (height < lineHeight) {
                                    int dy = (lineHeight - height) / 2 - currentOffsetY;
                                    canvas.translate(-drawable.getBounds().width(), dy);
                                    currentOffsetY = (lineHeight - height) / 2;
                                } else {
                                    canvas.translate(-drawable.getBounds().width(), -currentOffsetY);
                                    currentOffsetY = 0;
                                }
                                drawable.draw(canvas);
                                canvas.translate(-p.drawablePadding, 0);
                            }
                        }
                    }
                    // Undoes this paragraph's x and centering shifts and keeps only the running
                    // vertical translation.
                    canvas.restore();
                }
                // Cleared once drawn, so checkChanged asks for a redraw only after new changes.
                p.dirty = false;
                draftHeight = mParagraphs[i].getHeight() + mParagraphSpacing - mParagraphs[i].getTopMargin();
            }
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Paragraph widths come from the view's width, so wrap_content or unspecified widths
        // throw.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new RuntimeException("FlatTextLayout only supports layout params with width=match_parent or specific size!");
        }

        // An empty view still measures to 1 pixel plus vertical padding.
        int contentHeight = mContentHeight > 0 ? mContentHeight : 1;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), contentHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Also reports drawables owned by shown paragraphs, so their invalidation redraws this
        // view; drawables of paragraphs past mMaxShowParagraphs are not reported.
        if (!super.verifyDrawable(who)) {
            if (who != null && mParagraphs != null && mParagraphsCount > 0) {
                int drawParagraphsCount = mParagraphsCount < mMaxShowParagraphs ? mParagraphsCount : mMaxShowParagraphs;
                boolean foundByTheDrawable = false;
                for (int i = 0; i < drawParagraphsCount; i++) {
                    Paragraph p = mParagraphs[i];
                    boolean foundByThisParagraph = false;
                    if (p.leadingDrawables != null && p.leadingDrawables.length > 0) {
                        for (Drawable drawable : p.leadingDrawables) {
                            if (drawable == who) {
                                foundByThisParagraph = true;
                                break;
                            }
                        }
                    }
                    if (!foundByThisParagraph && p.trailingDrawables != null && p.trailingDrawables.length > 0) {
                        for (Drawable drawable : p.trailingDrawables) {
                            if (drawable == who) {
                                foundByThisParagraph = true;
                                break;
                            }
                        }
                    }
                    if (foundByThisParagraph) {
                        foundByTheDrawable = true;
                        break;
                    }
                }
                if (foundByTheDrawable) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns at once if any shown paragraph is pending. Otherwise a new total height calls
     * requestLayout, and an unchanged height with a dirty paragraph calls invalidate. Spacing is
     * added only between paragraphs: heights 40 and 30 with spacing 10 total 80.
     */
    private void checkChanged() {
        if (mParagraphs != null && mParagraphsCount > 0) {
            boolean needInvalidate = false;
            int drawParagraphsCount = mParagraphsCount < mMaxShowParagraphs ? mParagraphsCount : mMaxShowParagraphs;
            int tmpHeight = 0;
            for (int i = 0; i < drawParagraphsCount; i++) {
                if (mParagraphs[i].pending) {
                    return;
                }
                if (mParagraphs[i].dirty) {
                    needInvalidate = true;
                }
                tmpHeight += mParagraphs[i].getHeight();
                if (i < drawParagraphsCount - 1) {
                    tmpHeight += mParagraphSpacing;
                }
            }
            if (mContentHeight != tmpHeight) {
                mContentHeight = tmpHeight;
                requestLayout();
            } else if (needInvalidate) {
                invalidate();
            }
        } else if (mContentHeight != 0) {
            mContentHeight = 0;
            requestLayout();
        }
    }

    private static int growCapacity(int capacity) {
        // Grows 0 to 3, 3 to 4, 4 to 6 and 6 to 9.
        return (capacity <= 0 ? MIN_CAPACITY_INCREMENT : capacity >> 1) + capacity;
    }
}
