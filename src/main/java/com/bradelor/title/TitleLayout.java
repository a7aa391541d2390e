/*
 * Builds a fixed-height title bar from a bit mask of flags, one bit per element on the left, right
 * or centre. The constructor reads the flags and the matching styled attributes into a
 * TitleConfig, and assembleTitle turns every enabled element into a child view tagged with its
 * flag. onMeasure sums the measured widths of the side elements into per-tag offsets, and
 * layoutTitle shifts each child by that offset. layoutTitle also pads the centre element so it
 * clears both sides. Badge hints are stored by element tag and shown either as a tagged TextView
 * placed next to the element or as a dot drawn over the children in draw.
 */
package com.bradelor.title;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.bradelor.shape.ShapeDrawable2;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.utils.DisplayUtils;

/**
 * Child tags follow one bit layout: 0x7f0 covers left elements, 0xff800 right elements and
 * 0xf00000 centre elements, and bit 0x1 marks a hint view that belongs to the element whose tag is
 * the same value without that bit.
 */
public class TitleLayout extends FrameLayout implements View.OnClickListener {

    protected TitleConfig mTitleConfig;// 标题配置

    /**
     * Computed once when the class loads. It sets both the height of every element and the
     * measured height of the bar before any status bar height is added.
     */
    public static final int DEFAULT_HEIGHT = DisplayUtils.dpToPx(54);//默认高度
    /**
     * Horizontal padding on side icons and texts; hint bubbles and dots are also placed this far
     * inside an element's edge.
     */
    private static final int PADDING = DisplayUtils.dpToPx(10);

    /**
     * Maps a side element's tag to its distance from its own edge of the bar, the left edge for
     * left tags and the right edge for right tags. onMeasure fills it, and layoutTitle and
     * onDrawOver read it.
     */
    private SparseIntArray mOffsetMap = new SparseIntArray();//相对位置offset偏移量
    private TitleHintConfig mTitleHint;// 气泡提示
    /**
     * One paint object is shared by the bottom line and the hint dots, so each drawing step sets
     * its own colour before it draws.
     */
    private Paint mPaint;
    /**
     * After onMeasure these hold the total width taken by the visible left and right elements, 5dp
     * included. layoutTitle uses them as the centre element's padding.
     */
    int mLeftOffset;// 左边方向元素距离左边的offset
    int mRightOffset;// 右边方向元素距离右边的offset
    /**
     * Receives the tag of whichever element was clicked, via onClick.
     */
    private OnTitleActionListener mOnTitleActionListener;
    /**
     * Only called from the editable search field's TextWatcher, so it stays silent for every other
     * centre element.
     */
    private OnTextChangedListener mOnTextChangedListener;

    // 点击事件回调
    public interface OnTitleActionListener {
        /**
         * 对应标题栏的点击
         *
         * @param action 对应标题栏
         */
        void onTitleAction(int action);
    }

    /**
     * 搜索框变化监听
     */
    public interface OnTextChangedListener {
        /**
         * 监听搜索框输入文字变化
         *
         * @param content 输入框内容
         */
        void afterTextChanged(Editable content);
    }

    //改变元素的开关
    public void changeElementFlag() {

    }

    /**
     * Same as the three-argument constructor, with no XML attributes and the default style
     * attribute.
     */
    public TitleLayout(Context context) {
        this(context, null);
    }

    /**
     * Supplies R.attr.ahx as the default style attribute, so a theme can style every title bar
     * that the layout does not style itself.
     */
    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.ahx);
    }

    /**
     * Setup order matters here: mTitleConfig must exist before any attribute is stored, flags must
     * be read before the section parsers test them, and assembleTitle runs last so it sees the
     * finished configuration.
     */
    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // TypedArray indices below are positions in this array, not attribute ids. For example,
        // index 6 is the seventh entry and supplies flags, so reordering or inserting entries
        // changes what every getter call reads.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{
                        R.attr.bw,
                        R.attr.el,
                        R.attr.em,
                        R.attr.en,
                        R.attr.g9,
                        R.attr.lr,
                        R.attr.mv,
                        R.attr.th,
                        R.attr.xj,
                        R.attr.xk,
                        R.attr.xl,
                        R.attr.xm,
                        R.attr.xn,
                        R.attr.xo,
                        R.attr.a1l,
                        R.attr.a1o,
                        R.attr.a7h,
                        R.attr.a7i,
                        R.attr.a7j,
                        R.attr.a7k,
                        R.attr.a7l,
                        R.attr.a7m,
                        R.attr.a7n,
                        R.attr.a8z,
                        R.attr.a9m,
                        R.attr.a9n,
                        R.attr.a9o,
                        R.attr.a9p,
                        R.attr.a9q,
                        R.attr.a9r,
                        R.attr.a9t,
                        R.attr.a9u,
                        R.attr.a9v,
                        R.attr.a9w,
                        R.attr.a9x,
                        R.attr.a_c,
                        R.attr.a_s,
                        R.attr.a_x,
                        R.attr.af6,
                        R.attr.ai8,
                        R.attr.ai9,
                        R.attr.ai_,
                        R.attr.aia
                }, defStyleAttr, 0);

        //包括的元素
        mTitleConfig.flags = a.getInt(6, mTitleConfig.flags);

        // Runs after flags is read but before any section is parsed, so any change to
        // mTitleConfig.flags made here decides which attributes are read and which elements are
        // built. The body in this class is empty.
        changeElementFlag();

        //中间
        setCenterConfig(a);
        //左边
        setLeftConfig(a);
        //右边
        setRightConfig(a);
        // The TypedArray is not used after this point, so it is recycled before the views are
        // built.
        a.recycle();
        // Builds the child views from the configuration just parsed; calling it again later
        // rebuilds every element from mTitleConfig.
        assembleTitle();
    }

    /**
     * Turns off willNotDraw so that draw, and with it the bottom line and hint dots, still runs
     * for this ViewGroup.
     */
    private void init() {
        mTitleConfig = new TitleConfig();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    //解析中间配置
    private void setCenterConfig(TypedArray a) {
        //中间
        if ((mTitleConfig.flags & 0x100000) != 0) {
            // Centre elements are exclusive and checked in order: text (0x100000), then search
            // (0x400000), then tabs (0x200000); only the first set bit has its attributes read.
            mTitleConfig.centerText = a.getString(39);
            mTitleConfig.centerTextColor = a.getColorStateList(41);
            mTitleConfig.centerTextSize = a.getDimensionPixelSize(42, mTitleConfig.centerTextSize);
            mTitleConfig.centerTextAppearance = a.getResourceId(40, mTitleConfig.centerTextAppearance);
        } else if ((mTitleConfig.flags & 0x400000) != 0) {
            // Search attributes are read only when the text bit is clear, mirroring the order in
            // which assembleTitle picks the centre element.
            mTitleConfig.searchText = a.getString(31);
            mTitleConfig.searchHint = a.getString(28);
            mTitleConfig.searchTextColor = a.getColorStateList(33);
            mTitleConfig.searchHintColor = a.getColorStateList(29);
            mTitleConfig.searchTextAppearance = a.getResourceId(32, mTitleConfig.searchTextAppearance);
            mTitleConfig.searchBackground = a.getDrawable(24);
            mTitleConfig.searchEditable = a.getBoolean(27, mTitleConfig.searchEditable);
            mTitleConfig.searchTextSize = a.getDimensionPixelSize(34, mTitleConfig.searchTextSize);
            mTitleConfig.searchIcon = a.getDrawable(26);
            mTitleConfig.searchClearIcon = a.getDrawable(25);
        } else if ((mTitleConfig.flags & 0x200000) != 0) {
            // Falls back to R.layout.cqc when no tab layout is given. buildTabLayout casts the
            // inflated root to SmartTabLayout.
            mTitleConfig.tabLayoutRes = a.getResourceId(38,R.layout.cqc);
        }
        if ((mTitleConfig.flags & 0x800000) != 0) {
            // customLayoutRes is read whenever 0x800000 is set, alongside any other center
            // element, matching assembleTitle.
            mTitleConfig.customLayoutRes = a.getResourceId(3, 0);
        }
        // These four settings are read whatever elements are enabled, because measuring, layout
        // and drawing consult them.
        mTitleConfig.immersive = a.getBoolean(7, mTitleConfig.immersive);
        mTitleConfig.showBottomLine = a.getBoolean(37, mTitleConfig.showBottomLine);
        mTitleConfig.symmetricPadding = a.getBoolean(1, mTitleConfig.symmetricPadding);
        mTitleConfig.centerPaddingEnabled = a.getBoolean(2, mTitleConfig.centerPaddingEnabled);
    }

    //解析左边配置
    private void setLeftConfig(TypedArray a) {
        //左边
        if ((mTitleConfig.flags & 0x10) != 0) {
            // At most one of the back, second back and close icons has its drawable read, in that
            // bit order.
            mTitleConfig.leftBackDrawable = a.getDrawable(0);
        } else if ((mTitleConfig.flags & 0x20) != 0) {
            mTitleConfig.leftBack2Drawable = a.getDrawable(23);
        } else if ((mTitleConfig.flags & 0x40) != 0) {
            mTitleConfig.leftCloseDrawable = a.getDrawable(35);
        }

        // At most one of add, edit and left custom layout is read. The left text below is
        // independent, so it can appear alongside any of them.
        if ((mTitleConfig.flags & 0x80) != 0) {
            mTitleConfig.addDrawable = a.getDrawable(4);
        } else if ((mTitleConfig.flags & 0x100) != 0) {
            mTitleConfig.editDrawable = a.getDrawable(8);
        } else if ((mTitleConfig.flags & 0x200) != 0) {
            mTitleConfig.leftCustomLayoutRes = a.getResourceId(13, 0);
        }

        if ((mTitleConfig.flags & 0x400) != 0) {
            mTitleConfig.leftText = a.getString(9);
            mTitleConfig.leftTextColor = a.getColorStateList(11);
            mTitleConfig.leftTextSize = a.getDimensionPixelSize(12, mTitleConfig.leftTextSize);
            mTitleConfig.leftTextAppearance = a.getResourceId(10, mTitleConfig.leftTextAppearance);
        }
    }

    private void setRightConfig(TypedArray a) {
        //右边
        if ((mTitleConfig.flags & 0x800) != 0) {
            // Right-side drawables load only for their own bits, and assembleTitle skips any image
            // element whose drawable stays null.
            mTitleConfig.rightTextBtnDrawable = a.getDrawable(14);
        }

        // Share takes precedence over the generic right button when both bits are set.
        if ((mTitleConfig.flags & 0x1000) != 0) {
            mTitleConfig.shareDrawable = a.getDrawable(36);
        } else if ((mTitleConfig.flags & 0x4000) != 0) {
            mTitleConfig.rightBtnDrawable = a.getDrawable(15);
        }

        if ((mTitleConfig.flags & 0x2000) != 0) {
            mTitleConfig.searchBtnDrawable = a.getDrawable(5);
        }

        // When the right custom layout bit is set, the more icon is not read even if its bit is
        // set too.
        if ((mTitleConfig.flags & 0x40000) != 0) {
            mTitleConfig.rightCustomLayoutRes = a.getResourceId(22, 0);
        } else if ((mTitleConfig.flags & 0x20000) != 0) {
            mTitleConfig.moreDrawable = a.getDrawable(17);
        }

        if ((mTitleConfig.flags & 0x8000) != 0) {
            mTitleConfig.tagDrawable = a.getDrawable(30);
        }

        if ((mTitleConfig.flags & 0x10000) != 0) {
            mTitleConfig.checkBoxDrawable = a.getDrawable(16);
        }

        // The right text is read independently of the right icons above, so it can be combined
        // with any of them.
        if ((mTitleConfig.flags & 0x80000) != 0) {
            mTitleConfig.rightText = a.getString(18);
            mTitleConfig.rightTextColor = a.getColorStateList(20);
            mTitleConfig.rightTextSize = a.getDimensionPixelSize(21, mTitleConfig.rightTextSize);
            mTitleConfig.rightTextAppearance = a.getResourceId(19, mTitleConfig.rightTextAppearance);
        }
    }

    /**
     * Shows or hides a hint with no extra offset; the offsets only affect dot hints.
     */
    public void setHint(int tag, boolean showHint, String text) {
        setHint(tag, showHint, text, 0, 0);
    }

    /**
     * 设置标题hint
     *
     * @param tag      目标元素
     * @param showHint 是否显示
     * @param text     显示文字(点状时incont不需要指定)
     * @param xOffset  相对规定元素x偏移(点状时单独指定)
     * @param yOffset  相对规定元素y偏移(点状时单独指定)
     */
    public void setHint(int tag, boolean showHint, String text, int xOffset, int yOffset) {
        // Returns without work when there is nothing to hide yet, or when the target is a centre
        // element, because centre elements get no offset entry and so cannot have a hint placed.
        if (mTitleHint == null && !showHint || (tag & 0xf00000) != 0) {
            return;
        }
        if (mTitleHint == null) {
            mTitleHint = new TitleHintConfig();
        }
        // The hint view's tag is the element tag with bit 0x1 added. For example, the hint for tag
        // 0x1000 is tagged 0x1001, which makes onMeasure skip it and layoutTitle position it.
        int hintTag = tag | 0x1;//hintTag
        // Hiding removes both kinds of hint: a dot just disappears on the next draw, while a text
        // hint's view is set GONE and kept for reuse.
        if (!showHint) {
            if (mTitleHint.dots.indexOfKey(tag) >= 0) {
                mTitleHint.dots.remove(tag);
            }
            if (mTitleHint.texts.indexOfKey(tag) >= 0) {
                mTitleHint.texts.remove(tag);
                View hintView = findViewWithTag(hintTag);
                if (hintView != null) {
                    hintView.setVisibility(GONE);
                }
            }
        } else {
            // A non-empty text makes a bubble and replaces any dot on the same tag; an empty text
            // makes a dot and replaces any bubble.
            if (!DisplayUtils.isEmpty(text)) {//显示文字
                if (mTitleHint.dots.indexOfKey(tag) >= 0) {
                    mTitleHint.dots.remove(tag);
                }
                mTitleHint.texts.put(tag, text);
                TextView t;
                // The view from an earlier call is reused when it exists, so repeated calls change
                // the text without adding views.
                if (findViewWithTag(hintTag) != null && findViewWithTag(hintTag) instanceof TextView) {
                    t = (TextView) findViewWithTag(hintTag);
                    t.setVisibility(VISIBLE);
                } else {
                    t = new TextView(getContext());
                    t.setSingleLine();
                    t.setEllipsize(TextUtils.TruncateAt.END);
                    t.setTag(hintTag);
                    t.setGravity(Gravity.CENTER);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(mTitleHint.backgroundColor);
                    gradientDrawable.setCornerRadius(100);
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    t.setBackground(gradientDrawable);
                    t.setTextSize(mTitleHint.textSize);
                    t.setTextColor(mTitleHint.textColor);
                    // Starts as a square of mTitleHint.size dp; the length check below widens it
                    // to WRAP_CONTENT for text longer than one character.
                    LayoutParams tipLayoutParams = new LayoutParams(DisplayUtils.dpToPx(mTitleHint.size), DisplayUtils.dpToPx(mTitleHint.size));
                    tipLayoutParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(mTitleHint.bottomMargin));
                    tipLayoutParams.gravity = Gravity.BOTTOM;
                    // Hints for right elements use end gravity, because layoutTitle offsets them
                    // from the right edge the same way as their target element.
                    if ((tag & 0xff800) != 0) {
                        tipLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                    }
                    addView(t, tipLayoutParams);
                }
                // A single character keeps the fixed round size with no padding. Two or more
                // characters get 5dp padding on each side and a wrapping width, which gives a pill
                // shape.
                if (text.length() == 1) {
                    t.getLayoutParams().width = DisplayUtils.dpToPx(mTitleHint.size);
                    t.setPadding(0, 0, 0, 0);
                } else {
                    t.setPadding(DisplayUtils.dpToPx(5), 0, DisplayUtils.dpToPx(5), 0);
                    t.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                t.setText(text);
            } else {//显示点
                // Switching to a dot hides any text bubble for the tag, so at most one kind of
                // hint shows per tag.
                if (mTitleHint.texts.indexOfKey(tag) >= 0) {
                    mTitleHint.texts.remove(tag);
                    View hintView = findViewWithTag(hintTag);
                    if (hintView != null) {
                        hintView.setVisibility(GONE);
                    }
                }
                // The offsets are stored with the dot and applied in onDrawOver: x is subtracted
                // from the recorded offset before the side-specific adjustment, and y is added to
                // the vertical position.
                mTitleHint.dots.put(tag, new TitleHintConfig.HintOffset(xOffset, yOffset));
            }
        }
        // Dots are drawn in onDrawOver rather than as child views, so a redraw is needed for dot
        // changes to appear.
        invalidate();
    }

    /**
     * 设置hint样式
     */
    public void setHintColor(int backGroundColor) {
        // Keeps the text colour from the R.color.tv resource and changes only the background
        // colour.
        setHintColor(backGroundColor, getResources().getColor(R.color.tv));
    }

    public void setHintColor(int backgroundColor, int textColor) {
        // Both the bubble backgrounds and the dots drawn in onDrawOver read the colours from
        // whatever config withColors returns.
        mTitleHint = TitleHintConfig.withColors(mTitleHint, backgroundColor, textColor);
        // Only text hints have views to update; dots take the new colour from mTitleHint on the
        // redraw.
        if (mTitleHint.texts.size() != 0) {
            for (int i = 0; i < mTitleHint.texts.size(); i++) {
                int hintTag = mTitleHint.texts.keyAt(i) | 0x1;
                if (findViewWithTag(hintTag) instanceof TextView) {
                    TextView t = (TextView) findViewWithTag(hintTag);
                    ((GradientDrawable) t.getBackground()).setColor(backgroundColor);
                    t.setTextColor(textColor);
                }
            }
        }
        invalidate();
    }

    /**
     * Unlike setHintColor, this replaces each bubble's background with the given drawable, and the
     * same drawable instance is set on every bubble.
     */
    public void setHintDrawable(GradientDrawable background, int backgroundColor, int textColor) {
        mTitleHint = TitleHintConfig.withColors(mTitleHint, backgroundColor, textColor);
        if (mTitleHint != null && mTitleHint.texts.size() != 0) {
            for (int i = 0; i < mTitleHint.texts.size(); i++) {
                int hintTag = mTitleHint.texts.keyAt(i) | 0x1;
                if (findViewWithTag(hintTag) instanceof TextView) {
                    TextView t = (TextView) findViewWithTag(hintTag);
                    t.setBackground(background);
                    t.setTextColor(textColor);
                }
            }
        }
    }

    /**
     * Returns the live config. Changes made through it take effect only after assembleTitle is
     * called again.
     */
    public TitleConfig getTitleConfig() {
        return mTitleConfig;
    }

    /**
     * Each element is added through addElements with its flag as the tag; that tag drives
     * positioning, click actions and hint lookup.
     */
    public void assembleTitle() {
        // Everything is rebuilt from scratch, including hint bubbles, so text hints must be shown
        // again with setHint after reassembly.
        removeAllViews();
        // Added first, so it sits beneath every other child in drawing order, and it can be
        // combined with any one built-in centre element.
        if ((mTitleConfig.flags & 0x800000) != 0) {
            addElements(buildViewGroupLayout(mTitleConfig.customLayoutRes, mTitleConfig.flags), 0x800000);
        }

        //中间
        if ((mTitleConfig.flags & 0x100000) != 0) {
            addElements(buildTextView(mTitleConfig.centerText, mTitleConfig.centerTextSize, mTitleConfig.centerTextColor, mTitleConfig.centerTextAppearance), 0x100000);
        } else if ((mTitleConfig.flags & 0x400000) != 0) {
            addElements(buildSearchBar(), 0x400000);
        } else if ((mTitleConfig.flags & 0x200000) != 0) {
            addElements(buildTabLayout(mTitleConfig.tabLayoutRes), 0x200000);
        }

        //左边
        if ((mTitleConfig.flags & 0x10) != 0 && mTitleConfig.leftBackDrawable != null) {
            // Image elements are skipped when their drawable is null, so a set bit with no
            // drawable adds nothing.
            addElements(buildImageView(mTitleConfig.leftBackDrawable), 0x10);
        } else if ((mTitleConfig.flags & 0x40) != 0 && mTitleConfig.leftCloseDrawable != null) {
            addElements(buildImageView(mTitleConfig.leftCloseDrawable), 0x40);
        } else if ((mTitleConfig.flags & 0x20) != 0 && mTitleConfig.leftBack2Drawable != null) {
            addElements(buildImageView(mTitleConfig.leftBack2Drawable), 0x20);
        }

        // Only one of add, edit or left custom layout is built. The custom layout branch does not
        // need a resource, because buildViewGroupLayout falls back to an empty FrameLayout.
        if ((mTitleConfig.flags & 0x80) != 0 && mTitleConfig.addDrawable != null) {
            addElements(buildImageView(mTitleConfig.addDrawable), 0x80);
        } else if ((mTitleConfig.flags & 0x100) != 0 && mTitleConfig.editDrawable != null) {
            addElements(buildImageView(mTitleConfig.editDrawable), 0x100);
        } else if ((mTitleConfig.flags & 0x200) != 0) {
            addElements(buildViewGroupLayout(mTitleConfig.leftCustomLayoutRes, mTitleConfig.flags), 0x200);
        }

        if ((mTitleConfig.flags & 0x400) != 0) {
            addElements(buildTextView(mTitleConfig.leftText, mTitleConfig.leftTextSize, mTitleConfig.leftTextColor, mTitleConfig.leftTextAppearance), 0x400);
        }

        //右边
        if ((mTitleConfig.flags & 0x800) != 0 && mTitleConfig.rightTextBtnDrawable != null) {
            addElements(buildImageView(mTitleConfig.rightTextBtnDrawable), 0x800);
        }

        if ((mTitleConfig.flags & 0x1000) != 0 && mTitleConfig.shareDrawable != null) {
            addElements(buildImageView(mTitleConfig.shareDrawable), 0x1000);
        } else if ((mTitleConfig.flags & 0x4000) != 0 && mTitleConfig.rightBtnDrawable != null) {
            addElements(buildImageView(mTitleConfig.rightBtnDrawable), 0x4000);
        }

        if ((mTitleConfig.flags & 0x2000) != 0 && mTitleConfig.searchBtnDrawable != null) {
            addElements(buildImageView(mTitleConfig.searchBtnDrawable), 0x2000);
        }

        // Same fallback as the left custom layout: a right custom bit with no layout resource
        // still adds an empty FrameLayout.
        if ((mTitleConfig.flags & 0x40000) != 0) {
            addElements(buildViewGroupLayout(mTitleConfig.rightCustomLayoutRes, mTitleConfig.flags), 0x40000);
        } else if ((mTitleConfig.flags & 0x20000) != 0 && mTitleConfig.moreDrawable != null) {
            addElements(buildImageView(mTitleConfig.moreDrawable), 0x20000);
        }
        if ((mTitleConfig.flags & 0x8000) != 0 && mTitleConfig.tagDrawable != null) {
            addElements(buildImageView(mTitleConfig.tagDrawable), 0x8000);
        }
        if ((mTitleConfig.flags & 0x10000) != 0 && mTitleConfig.checkBoxDrawable != null) {
            addElements(buildCheckBox(mTitleConfig.checkBoxDrawable), 0x10000);
        }

        // The right text is always added when its bit is set, even with a null text, and being
        // added last puts it above the other right elements in drawing order.
        if ((mTitleConfig.flags & 0x80000) != 0) {
            addElements(buildTextView(mTitleConfig.rightText, mTitleConfig.rightTextSize, mTitleConfig.rightTextColor, mTitleConfig.rightTextAppearance), 0x80000);
        }
    }

    /**
     * 构建标题栏ImageView元素
     */
    private ImageView buildImageView(Drawable drawable) {
        // Gets horizontal PADDING only; its height comes from the DEFAULT_HEIGHT layout params set
        // in addElements.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawable);
        imageView.setPadding(PADDING, 0, PADDING, 0);
        return imageView;
    }

    /**
     * 构建普通文字
     */
    private TextView buildTextView(String text, float size, ColorStateList textColor, int res) {
        // The size is taken as raw pixels, because the config stores sizes from
        // getDimensionPixelSize.
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        // A null colour list, which is what a missing colour attribute gives, falls back to a
        // fixed grey.
        if (textColor == null) {
            textView.setTextColor(ColorStateList.valueOf(0xff666666));
        } else {
            textView.setTextColor(textColor);
        }
        textView.setPadding(PADDING, 0, PADDING, 0);
        // Applied last, so a text appearance overrides the size and colour set above.
        if (res != 0) {
            textView.setTextAppearance(getContext(), res);
        }
        return textView;
    }

    /**
     * 构建搜索框
     */
    private FrameLayout buildSearchBar() {
        // Holds the text field first and, when editable, the clear icon second; getSearchView
        // relies on that child order.
        FrameLayout searchBarLayout = new FrameLayout(getContext());
        TextView textView;
        // An EditText is used only when searchEditable is set. Otherwise a plain TextView shows
        // the search text and hint and can only be clicked.
        if (mTitleConfig.searchEditable) {
            EditText editText = new EditText(getContext());
            textView = editText;
        } else {
            textView = new TextView(getContext());
        }
        textView.setText(mTitleConfig.searchText);
        textView.setHint(mTitleConfig.searchHint);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        if (mTitleConfig.searchTextColor == null) {
            textView.setTextColor(ColorStateList.valueOf(0xff333333));
        } else {
            textView.setTextColor(mTitleConfig.searchTextColor);
        }
        // The appearance is applied after the text colour, so it can override that colour, but the
        // hint colour and text size set below override the appearance.
        if (mTitleConfig.searchTextAppearance != 0) {
            textView.setTextAppearance(getContext(), mTitleConfig.searchTextAppearance);
        }
        if (mTitleConfig.searchHintColor == null) {
            textView.setHintTextColor(ColorStateList.valueOf(0xff999999));
        } else {
            textView.setHintTextColor(mTitleConfig.searchHintColor);
        }
        // Pixel units again, matching the pixel value read with getDimensionPixelSize.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleConfig.searchTextSize);
        textView.setCompoundDrawablesWithIntrinsicBounds(mTitleConfig.searchIcon, null, null, null);
        // Without a configured background, a light grey shape with 4dp rounded corners is used.
        if (mTitleConfig.searchBackground != null) {
            textView.setBackground(mTitleConfig.searchBackground);
        } else {
            ShapeDrawable2 gradientDrawable = new ShapeDrawable2();
            gradientDrawable.setColor(0xffe6e6e6);
            gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(4));
            textView.setBackground(gradientDrawable);
        }
        // The field is 30dp tall, stretches across its container and is centred vertically in the
        // bar.
        LayoutParams searchLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(30));
        searchLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The left margin is 10dp when there are no left elements or only the back icon (0x10);
        // any other left element removes it. For example, flags 0x10 gives 10dp and flags 0x410
        // gives 0.
        int leftPadding = (mTitleConfig.flags & 0x7f0) != 0x10
                && (mTitleConfig.flags & 0x7f0) != 0 ? 0 : DisplayUtils.dpToPx(10);
        // Any right element removes the 10dp right margin.
        int rightPadding = (mTitleConfig.flags & 0xff800) != 0 ? 0 : DisplayUtils.dpToPx(10);
        searchLayoutParams.setMargins(leftPadding, 0, rightPadding, 0);
        searchBarLayout.addView(textView, searchLayoutParams);
        // The non-editable field reserves only 10dp on the right; the editable one reserves 30dp
        // so text does not run under the clear icon.
        if (!mTitleConfig.searchEditable) {
            textView.setPadding(0, 0, DisplayUtils.dpToPx(10), 0);
        } else {
            textView.setPadding(0, 0, DisplayUtils.dpToPx(30), 0);
            LayoutParams closeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(30));
            closeLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
            closeLayoutParams.setMargins(0, 0, rightPadding, 0);
            ImageView closeView = buildImageView(mTitleConfig.searchClearIcon);
            // The clear icon's click handler below passes this tag to onClick, so listeners
            // receive it as the action.
            closeView.setTag(4194320);
            searchBarLayout.addView(closeView, closeLayoutParams);
            // The clear icon starts hidden when there is no initial text; the TextWatcher then
            // keeps its visibility in step with the content.
            if (DisplayUtils.isEmpty(mTitleConfig.searchText)) {
                closeView.setVisibility(GONE);
            }
            // Clearing the text also fires afterTextChanged, which hides the icon again and sends
            // the empty text to the text listener before the click action is reported.
            closeView.setOnClickListener(v -> {
                closeView.setVisibility(GONE);
                textView.setText("");
                TitleLayout.this.onClick(v);
            });
            // Only afterTextChanged does any work; the other two callbacks are required by the
            // interface.
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The listener is read at each change, so setting it after the bar is built
                    // still takes effect.
                    if (mOnTextChangedListener != null) {
                        mOnTextChangedListener.afterTextChanged(s);
                    }
                    // The clear icon shows exactly when the field holds non-empty text.
                    if (s != null && !DisplayUtils.isEmpty(s.toString())) {
                        closeView.setVisibility(VISIBLE);
                    } else {
                        closeView.setVisibility(GONE);
                    }
                }
            });
        }
        return searchBarLayout;
    }

    /**
     * 构建自定义布局
     *
     * @param customRes 自定义标题
     * @param flagId    标题的id标志
     */
    private View buildViewGroupLayout(int customRes, int flagId) {
        // With a resource id the layout is inflated with no parent; with 0, an empty FrameLayout
        // is returned instead.
        View res;
        if (customRes != 0) {
            res = View.inflate(getContext(), customRes, null);
        } else {
            res = new FrameLayout(getContext());
            // The fallback gets side padding only when it is the centre custom element and centre
            // padding is enabled. The flagId passed in is the whole flag mask, so 0x800000 being
            // set anywhere in it qualifies.
            if ((flagId & 0x800000) != 0 && mTitleConfig.centerPaddingEnabled) {
                res.setPadding(PADDING, 0, PADDING, 0);
            }
        }
        return res;
    }

    /**
     * 构建CheckBox
     */
    private CheckBox buildCheckBox(Drawable drawable) {
        // The check state remains; only its look changes, to the given drawable shown on the left.
        CheckBox checkBox = new CheckBox(getContext());
        // A colour with a zero alpha byte, so the default check mark is replaced by a drawable
        // that shows nothing.
        checkBox.setButtonDrawable(new ColorDrawable(0xffffff));
        checkBox.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        checkBox.setPadding(PADDING, DisplayUtils.dpToPx(2), PADDING, 0);
        return checkBox;
    }

    /**
     * 构建tab切换的标题
     */
    private SmartTabLayout buildTabLayout(int res) {
        // The layout root must be a SmartTabLayout; addElements keeps its wrap width, unlike the
        // other centre elements.
        return  (SmartTabLayout)View.inflate(getContext(), res, null);
    }

    /**
     * Both offsets restart at 5dp on every pass. Each visible side element then records its
     * current offset under its tag and adds its width. For example, a 60px back icon followed by a
     * 90px left text, with 5dp as 15px, records 15 and 75 and leaves mLeftOffset at 165.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mRightOffset = mLeftOffset = DisplayUtils.dpToPx(5);
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            // Each child is measured again against the bar's own specs, so the measured widths are
            // current before they are summed.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int tag = 0;
            // Children without a numeric tag, including a null tag, fall through with tag 0 and
            // add no offset.
            try {
                tag = Integer.parseInt(child.getTag().toString());
            } catch (Exception ignored) {
            }
            // Hint views (bit 0x1) and GONE elements take no space, so hidden elements close up
            // the row.
            if ((tag & 0x1) == 0 && child.getVisibility() != GONE) {
                // Left is tested before right, so a tag carrying bits from both groups counts as
                // left.
                if ((tag & 0x7f0) != 0) {
                    mOffsetMap.put(tag, mLeftOffset);
                    mLeftOffset += child.getMeasuredWidth();
                } else if ((tag & 0xff800) != 0) {
                    mOffsetMap.put(tag, mRightOffset);
                    mRightOffset += child.getMeasuredWidth();
                }
            }
        }
        // The bar always takes the full screen width and ignores the parent's specs. In immersive
        // mode on API 23 and above the status bar height is added, and because elements are
        // bottom-aligned that extra height stays empty above them.
        if (mTitleConfig.immersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setMeasuredDimension(DisplayUtils.getScreenWidth(), DEFAULT_HEIGHT + getStatusBarHeight(getContext()));
        } else {
            setMeasuredDimension(DisplayUtils.getScreenWidth(), DEFAULT_HEIGHT);
        }
    }

    /**
     * Delegates to DisplayUtils; used only to add the immersive height.
     */
    private static int getStatusBarHeight(Context context) {
        return DisplayUtils.getStatusBarHeight(context);
    }

    /**
     * FrameLayout first places each child by its gravity, and layoutTitle then shifts it by the
     * offsets from the latest measure pass.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutTitle();
    }

    //布局所有子元素
    private void layoutTitle() {
        // Side elements are shifted by their recorded offsets, centre elements are padded to clear
        // the sides, and hint views follow their targets.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // GONE children are skipped, except text hints that are still registered, so a hint
            // can reappear when its target becomes visible again.
            if (child != null && (child.getVisibility() != GONE || isActiveHint(child))) {
                int tag = 0;
                try {
                    tag = Integer.parseInt(child.getTag().toString());
                } catch (Exception ignored) {
                }
                if ((tag & 0x1) == 0) {
                    // Left children start at the left edge through their gravity, so moving them
                    // right by their offset puts them side by side; right children, placed at the
                    // end, move left by theirs.
                    if ((tag & 0x7f0) != 0) {
                        child.offsetLeftAndRight(mOffsetMap.get(tag));
                    } else if ((tag & 0xff800) != 0) {
                        child.offsetLeftAndRight(-mOffsetMap.get(tag));
                    } else if ((((tag & 0xf00000) != 0 && mTitleConfig.centerPaddingEnabled) || 0x400000 == tag)) {
                        // Symmetric mode pads both sides by the larger offset so the centre
                        // content stays centred. For example, offsets of 165 and 45 pad both sides
                        // by 165, and non-symmetric mode would use 165 and 45.
                        if (mTitleConfig.symmetricPadding) {
                            int padding = Math.max(mLeftOffset, mRightOffset);
                            child.setPadding(padding, child.getPaddingTop(), padding, child.getPaddingBottom());
                        } else {
                            child.setPadding(mLeftOffset, child.getPaddingTop(), mRightOffset, child.getPaddingBottom());
                        }
                    }
                } else {//状态
                    // A hint copies the visibility of the element it belongs to, found by clearing
                    // bit 0x1, and is GONE when no such element exists.
                    int visibility = findViewWithTag(tag & (~1)) == null ? GONE : findViewWithTag(tag & (~1)).getVisibility();
                    child.setVisibility(visibility);
                    if (child.getVisibility() == VISIBLE) {
                        if ((tag & 0x7f0) != 0) {
                            View target = findViewWithTag(tag & (~1));
                            int offset = target != null ? target.getMeasuredWidth() : 0;
                            // Centres the bubble PADDING inside the target's right edge. For
                            // example, with a target at offset 15 and 60px wide, PADDING 30 and a
                            // 40px bubble, the shift is 15 + 60 - 30 - 20 = 25, so the bubble
                            // spans 25 to 65 and its centre is at 45.
                            child.offsetLeftAndRight(mOffsetMap.get(tag & (~1)) + offset - PADDING - child.getMeasuredWidth() / 2);
                        } else if ((tag & 0xff800) != 0) {
                            // The mirror case for end gravity: the bubble's centre ends up at the
                            // bar width minus the target's offset minus PADDING, which is PADDING
                            // inside the target's right edge.
                            child.offsetLeftAndRight(-mOffsetMap.get(tag & (~1)) - PADDING + child.getMeasuredWidth() / 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * True only for an Integer-tagged hint view whose element still has a text entry; hints that
     * were cleared stay GONE.
     */
    private boolean isActiveHint(View child) {
        Object tag = child.getTag();
        return tag instanceof Integer && ((Integer) tag & 0x1) != 0 && mTitleHint != null
                && mTitleHint.texts.indexOfKey((Integer) tag & (~1)) >= 0;
    }

    /**
     * The extras are drawn after super.draw so the line and the dots sit on top of all children.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        onDrawOver(canvas);
    }

    //画上hint点状态及边框
    private void onDrawOver(Canvas canvas) {
        // A 2px grey line along the bottom edge of the bar.
        if (mTitleConfig.showBottomLine) {//画线
            mPaint.setStrokeWidth(2);
            mPaint.setColor(0xffdddddd);
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaint);
        }
        if (mTitleHint != null) {//画气泡
            // Only tags recorded during measuring are considered, so dots are drawn only for side
            // elements that have an offset entry and whose view is visible.
            for (int i = 0, n = mOffsetMap.size(); i < n; i++) {
                int tag = mOffsetMap.keyAt(i);
                if (findViewWithTag(tag) != null && findViewWithTag(tag).getVisibility() == VISIBLE) {
                    boolean isIncont = mTitleHint.dots.indexOfKey(tag) >= 0;
                    if (isIncont) {
                        TitleHintConfig.HintOffset offset = mTitleHint.dots.get(tag);
                        // The dot's x offset is subtracted from the element's recorded distance
                        // before the side adjustment below.
                        int cx = (mOffsetMap.valueAt(i) - offset.x);
                        // Placed dotBottom dp above the bar's bottom edge and moved down by the y
                        // offset.
                        int cy = getHeight() - DisplayUtils.dpToPx(mTitleHint.dotBottom) + offset.y;
                        if ((tag & 0x7f0) != 0) {
                            View view = findViewWithTag(tag);
                            // For a left element the dot sits PADDING inside its right edge. For
                            // example, offset 15, width 60, PADDING 30 and x offset 0 give cx =
                            // 45.
                            cx = view != null ? cx + view.getMeasuredWidth() - PADDING : cx;
                        } else if ((tag & 0xff800) != 0) {
                            // For a right element, distances count from the right edge, so the x
                            // position is mirrored and moved PADDING further left.
                            cx = getWidth() - cx - PADDING;
                        }
                        // The style and colour are set again on each dot because the shared paint
                        // may have been left stroked for the line.
                        mPaint.setStyle(Paint.Style.FILL);
                        mPaint.setColor(mTitleHint.backgroundColor);
                        canvas.drawCircle(cx, cy, DisplayUtils.dpToPx(mTitleHint.dotRadius), mPaint);
                    }
                }
            }
        }
    }

    /**
     * True when any bit of tag is enabled in the flags; it checks the configuration, not whether a
     * view was built.
     */
    public boolean isContainTag(int tag) {
        return (tag & mTitleConfig.flags) != 0;
    }

    /**
     * Valid only after a measure pass; the value includes the 5dp starting gap.
     */
    public int getLeftOffset() {
        return mLeftOffset;
    }

    public int getRightOffset() {
        return mRightOffset;
    }

    /**
     * Does nothing unless a centre text element was built, since only that element carries tag
     * 0x100000.
     */
    public void setTitleText(String text){
        if (findViewWithTag(0x100000)!=null){
            ((TextView)(findViewWithTag(0x100000))).setText(text);
        }
    }

    /**
     * Returns the text field, or the plain TextView when not editable, which buildSearchBar adds
     * as the container's first child; returns null when there is no search element.
     */
    public View getSearchView() {
        FrameLayout searchLayout = (FrameLayout) findViewWithTag(0x400000);
        if (searchLayout != null && searchLayout.getChildAt(0) != null) {
            return searchLayout.getChildAt(0);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Every element added by addElements carries its flag as an Integer tag, so the action
        // equals that element's flag bit.
        int action = Integer.parseInt(v.getTag().toString());
        if (mOnTitleActionListener != null) {
            mOnTitleActionListener.onTitleAction(action);
        }
    }

    public void setOnTitleActionListener(OnTitleActionListener onTitleActionListener) {
        this.mOnTitleActionListener = onTitleActionListener;
    }

    /**
     * Takes effect only for an editable search field, the only place this listener is called.
     */
    public void setonTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.mOnTextChangedListener = onTextChangedListener;
    }

    /**
     * Tags the view with its flag and routes its clicks to onClick, so custom layouts and text
     * elements report clicks too.
     */
    private void addElements(View v, int flag) {
        v.setTag(flag);
        v.setOnClickListener(this);
        // Every element is DEFAULT_HEIGHT tall and bottom-aligned; onMeasure and layoutTitle then
        // provide horizontal placement.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DEFAULT_HEIGHT);
        layoutParams.gravity = Gravity.BOTTOM;
        // Right elements are anchored to the end edge. Centre elements other than tabs fill the
        // width, and layoutTitle's padding keeps their content clear of the side elements.
        if ((flag & 0xff800) != 0) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        } else if ((flag & 0xf00000) != 0) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            if ((flag & 0x200000) == 0) {
                layoutParams.width = LayoutParams.MATCH_PARENT;
            }
        }
        // Calls the FrameLayout addView directly with the params built here.
        super.addView(v, layoutParams);
    }
}
