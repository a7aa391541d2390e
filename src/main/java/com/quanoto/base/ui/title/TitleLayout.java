/*
 * Builds a configurable title bar as a FrameLayout whose children are identified by integer bit
 * tags. An elementFlags mask, taken from XML or changed by a subclass, chooses which left, right
 * and center elements exist; the constructor copies their attributes into a TitleConfig, and
 * assembleTitle creates the views. Layout takes two passes: onMeasure records each left or right
 * element's distance from its own edge in mOffsetMap, and onLayout shifts each child by that
 * distance and pads center elements to clear both sides. Hints use the same map: text badges are
 * child views tagged with the element's tag plus bit 1, while dots are circles painted after the
 * children.
 */
package com.quanoto.base.ui.title;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.bradelor.tab.SmartTabLayout;

/**
 * 支持自定义标题栏控件。
 * 左、右两个位置都可以放置一个或多个操作项，中间可以是TextView标题、搜索控件、Tab条或自定义ViewGroup。
 * 元素标签按位划分：0x7f0 为左边元素，0xff800 为右边元素，0xf00000 为中间元素，最低位 1 表示该元素的红点角标。
 * 对外接口：
 * setHint(int tag, boolean shouldShow, String text) 设置标签为tag的元素的红点状态
 * setTitleText(String text) 设置中间TextView的标题
 */
public class TitleLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Horizontal padding given to each built element; it is also the inset from an element's right
     * edge at which its badge or dot is centered.
     */
    private static final int PADDING = DensityUtils.dpToPx(10);
    private Resources mRes;
    /**
     * Shared by the bottom line and the dots in onDrawOver; the dot branch sets FILL style and
     * leaves it set.
     */
    private Paint mPaint;
    /**
     * 储存左右控件标签和偏移量的映射
     */
    private SparseIntArray mOffsetMap = new SparseIntArray();
    /**
     * 标题栏配置
     */
    protected TitleConfig mTitleConfig;
    /**
     * 左边控件所占总宽度
     */
    int mLeftOffset;
    /**
     * 右边控件所占总宽度
     */
    int mRightOffset;
    /**
     * 红点提示的配置
     */
    private TitleHint mTitleHint;
    /**
     * 是否支持对TextView轮廓颜色设置
     */
    private static final boolean SUPPORT_STROKE_COLOR = false;
    /**
     * 操作回调接口监听器
     */
    private OnTitleActionListener mOnTitleActionListener;
    /**
     * Only an editable search bar installs the watcher that calls this, so a read-only search bar
     * never reports text changes.
     */
    private OnTextChangedListener mOnTextChangedListener;

    /**
     * 操作回调接口
     */
    public interface OnTitleActionListener {
        /**
         * Receives the bit tag of the tapped element, for example 0x10 for the back icon; badge
         * views get no click listener, so their tags never arrive here.
         */
        void onTitleAction(int actionViewTag);
    }
    public interface OnTextChangedListener {
        /**
         * Called with the edited text after every change, before the clear icon's visibility is
         * updated.
         */
        void afterTextChanged(Editable s);
    }

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        // Uses the title theme attribute as the default style, so a theme can supply titleLayout
        // attributes for every bar.
        this(context, attrs, R.attr.title);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must run first because it creates the TitleConfig that the attribute reads below
        // fill.
        init(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.titleLayout, defStyleAttr, 0);
        //标题类型（控件类型）配置
        mTitleConfig.elementFlags = array.getInt(R.styleable.titleLayout_elements, mTitleConfig.elementFlags);
        // This hook runs after the XML mask is read but before any attribute reads, so a subclass
        // that changes elementFlags here also changes which attributes are loaded and which views
        // are built.
        changeElementFlag(context);

        //设置左边，右边，中间控件属性
        setCenterConfig(array);
        setLeftConfig(array);
        setRightConfig(array);

        // Every attribute has been copied into TitleConfig by now, since the TypedArray cannot be
        // read after recycling.
        array.recycle();
        // Builds the children from the filled config; it can be called again after editing
        // getTitleConfig() to rebuild the bar.
        assembleTitle();
    }

    /**
     * 初始化变量
     */
    private void init(Context context) {
        mTitleConfig = new TitleConfig();
        mRes = context.getResources();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // A ViewGroup with no background can have its draw pass skipped; without this, the
        // overridden draw that paints the bottom line and dots might not run.
        setWillNotDraw(false);
    }

    /**
     * 改变元素标签，子类可以在这里换成flag
     */
    public void changeElementFlag(Context context) {
        //这里修改elementFlag则可以修改titlab的样式了
    }

    /**
     * 设置中间配置属性
     */
    private void setCenterConfig(TypedArray array) {
        // Center attributes are read by priority: title, then search, then tab. The
        // centerViewGroup attribute is read whenever its flag is set, as assembleTitle adds it.
        if ((mTitleConfig.elementFlags & 0x100000) != 0) {
            mTitleConfig.titleText = array.getString(R.styleable.titleLayout_titleText);
            mTitleConfig.titleTextColor = array.getColorStateList(R.styleable.titleLayout_titleTextColor);
            // The size is read as pixels and applied later with COMPLEX_UNIT_PX, so the
            // TitleConfig default must be a pixel value too.
            mTitleConfig.titleTextSize = array.getDimensionPixelSize(R.styleable.titleLayout_titleTextSize, mTitleConfig.titleTextSize);
        } else if ((mTitleConfig.elementFlags & 0x400000) != 0) {
            mTitleConfig.searchText = array.getString(R.styleable.titleLayout_searchText);
            mTitleConfig.searchHint = array.getString(R.styleable.titleLayout_searchHint);
            mTitleConfig.searchTextColor = array.getColorStateList(R.styleable.titleLayout_searchTextColor);
            mTitleConfig.searchHintColor = array.getColorStateList(R.styleable.titleLayout_searchHintColor);
            mTitleConfig.searchBackground = array.getDrawable(R.styleable.titleLayout_searchBackground);
            // Decides in buildSearchBar whether an EditText with a clear icon or a plain TextView
            // is built.
            mTitleConfig.searchEditable = array.getBoolean(R.styleable.titleLayout_searchEditable, mTitleConfig.searchEditable);
            mTitleConfig.searchTextSize = array.getDimensionPixelSize(R.styleable.titleLayout_searchTextSize, mTitleConfig.searchTextSize);
            mTitleConfig.searchBarHintIcon = array.getDrawable(R.styleable.titleLayout_searchBarHintIcon);
            mTitleConfig.searchBarClearIcon = array.getDrawable(R.styleable.titleLayout_searchBarClearIcon);
        } else if ((mTitleConfig.elementFlags & 0x200000) != 0) {
            // Falls back to title_smart_tab_layout; the root of whichever layout is used is cast
            // to SmartTabLayout when built.
            mTitleConfig.tabLayout = array.getResourceId(R.styleable.titleLayout_tabLayout, R.layout.title_smart_tab_layout);
        }
        if ((mTitleConfig.elementFlags & 0x800000) != 0) {
            // 0 means no layout, and buildViewGroupLayout then creates an empty FrameLayout.
            mTitleConfig.centerViewGroup = array.getResourceId(R.styleable.titleLayout_centerViewGroup, 0);
        }
        // These flags apply whatever the center element is: immersive adds the status bar height
        // in onMeasure, and the last two control center padding in onLayout.
        mTitleConfig.immersive = array.getBoolean(R.styleable.titleLayout_isImmersive, mTitleConfig.immersive);
        mTitleConfig.showBottomLine = array.getBoolean(R.styleable.titleLayout_showBottomLine, mTitleConfig.showBottomLine);
        mTitleConfig.centerAbsolutely = array.getBoolean(R.styleable.titleLayout_centerAbsolutely, mTitleConfig.centerAbsolutely);
        mTitleConfig.centerAutoPadding = array.getBoolean(R.styleable.titleLayout_centerAutoPadding, mTitleConfig.centerAutoPadding);
    }

    /**
     * 设置左边的配置属性
     */
    private void setLeftConfig(TypedArray array) {
        // Only the first set flag in each group has its icon read; with both 0x10 and 0x20 set
        // only backIcon is loaded, so assembleTitle builds only the back icon because the others
        // stay null.
        if ((mTitleConfig.elementFlags & 0x10) != 0) {
            mTitleConfig.backIcon = array.getDrawable(R.styleable.titleLayout_backIcon);
        } else if ((mTitleConfig.elementFlags & 0x20) != 0) {
            mTitleConfig.scanIcon = array.getDrawable(R.styleable.titleLayout_scanIcon);
        } else if ((mTitleConfig.elementFlags & 0x40) != 0) {
            mTitleConfig.settingIcon = array.getDrawable(R.styleable.titleLayout_settingIcon);
        }

        if ((mTitleConfig.elementFlags & 0x80) != 0) {
            mTitleConfig.closeIcon = array.getDrawable(R.styleable.titleLayout_closeIcon);
        } else if ((mTitleConfig.elementFlags & 0x100) != 0) {
            // Reads the same settingIcon attribute as flag 0x40, so this slot shows the same
            // drawable when set from XML.
            mTitleConfig.altSettingIcon = array.getDrawable(R.styleable.titleLayout_settingIcon);
        } else if ((mTitleConfig.elementFlags & 0x200) != 0) {
            mTitleConfig.leftViewGroup = array.getResourceId(R.styleable.titleLayout_leftViewGroup, 0);
        }

        // The left text is read independently of the icon groups and is added last on the left,
        // closest to the center.
        if ((mTitleConfig.elementFlags & 0x400) != 0) {
            mTitleConfig.leftText = array.getString(R.styleable.titleLayout_leftText);
            mTitleConfig.leftTextColor = array.getColorStateList(R.styleable.titleLayout_leftTextColor);
            mTitleConfig.leftTextSize = array.getDimensionPixelSize(R.styleable.titleLayout_leftTextSize, mTitleConfig.leftTextSize);
        }
    }

    /**
     * 设置右边的配置属性
     */
    private void setRightConfig(TypedArray array) {
        if ((mTitleConfig.elementFlags & 0x800) != 0) {
            mTitleConfig.menuIcon = array.getDrawable(R.styleable.titleLayout_menuIcon);
        }

        if ((mTitleConfig.elementFlags & 0x1000) != 0) {
            mTitleConfig.shareIcon = array.getDrawable(R.styleable.titleLayout_shareIcon);
        } else if ((mTitleConfig.elementFlags & 0x4000) != 0) {
            mTitleConfig.messageIcon = array.getDrawable(R.styleable.titleLayout_messageIcon);
        }

        if ((mTitleConfig.elementFlags & 0x2000) != 0) {
            mTitleConfig.deleteIcon = array.getDrawable(R.styleable.titleLayout_deleteIcon);
        }

        // A right view group takes precedence over the right image when both flags are set.
        if ((mTitleConfig.elementFlags & 0x40000) != 0) {
            mTitleConfig.rightViewGroup = array.getResourceId(R.styleable.titleLayout_rightViewGroup, 0);
        } else if ((mTitleConfig.elementFlags & 0x20000) != 0) {
            mTitleConfig.rightImage = array.getDrawable(R.styleable.titleLayout_rightImage);
        }

        if ((mTitleConfig.elementFlags & 0x8000) != 0) {
            mTitleConfig.searchIcon = array.getDrawable(R.styleable.titleLayout_searchIcon);
        }

        if ((mTitleConfig.elementFlags & 0x10000) != 0) {
            mTitleConfig.rightCheckIcon = array.getDrawable(R.styleable.titleLayout_rightCheckIcon);
        }

        if ((mTitleConfig.elementFlags & 0x80000) != 0) {
            mTitleConfig.rightText = array.getString(R.styleable.titleLayout_rightText);
            mTitleConfig.rightTextColor = array.getColorStateList(R.styleable.titleLayout_rightTextColor);
            mTitleConfig.rightTextSize = array.getDimensionPixelSize(R.styleable.titleLayout_rightTextSize, mTitleConfig.rightTextSize);
        }
    }

    /**
     * 将进行配置的项目放进布局。
     */
    public void assembleTitle() {
        // Clears every child, including text badges added by setHint, so repeated calls never
        // stack duplicates.
        removeAllViews();
        //中间元素标题
        if ((mTitleConfig.elementFlags & 0x800000) != 0) {
            // The center view group is added first, so a title, search bar or tab added next draws
            // on top of it.
            addElements(buildViewGroupLayout(mTitleConfig.centerViewGroup, mTitleConfig.elementFlags), 0x800000);
        }
        if ((mTitleConfig.elementFlags & 0x100000) != 0) {
            addElements(buildTextView(mTitleConfig.titleText, mTitleConfig.titleTextSize, mTitleConfig.titleTextColor), 0x100000);
        } else if ((mTitleConfig.elementFlags & 0x400000) != 0) {
            addElements(buildSearchBar(), 0x400000);
        } else if ((mTitleConfig.elementFlags & 0x200000) != 0) {
            addElements(buildTabLayout(mTitleConfig.tabLayout), 0x200000);
        }
        //左边元素布局
        if ((mTitleConfig.elementFlags & 0x10) != 0 && mTitleConfig.backIcon != null) {
            // An icon is added only when its drawable was loaded, so a set flag with no drawable
            // produces no view.
            addElements(buildImageView(mTitleConfig.backIcon), 0x10);
        } else if ((mTitleConfig.elementFlags & 0x40) != 0 && mTitleConfig.settingIcon != null) {
            addElements(buildImageView(mTitleConfig.settingIcon), 0x40);
        } else if ((mTitleConfig.elementFlags & 0x20) != 0 && mTitleConfig.scanIcon != null) {
            addElements(buildImageView(mTitleConfig.scanIcon), 0x20);
        }
        if ((mTitleConfig.elementFlags & 0x80) != 0 && mTitleConfig.closeIcon != null) {
            addElements(buildImageView(mTitleConfig.closeIcon), 0x80);
        } else if ((mTitleConfig.elementFlags & 0x100) != 0 && mTitleConfig.altSettingIcon != null) {
            addElements(buildImageView(mTitleConfig.altSettingIcon), 0x100);
        } else if ((mTitleConfig.elementFlags & 0x200) != 0) {
            // Unlike icons, a view group is added even without a layout resource, as an empty
            // FrameLayout.
            addElements(buildViewGroupLayout(mTitleConfig.leftViewGroup, mTitleConfig.elementFlags), 0x200);
        }
        if ((mTitleConfig.elementFlags & 0x400) != 0) {
            addElements(buildTextView(mTitleConfig.leftText, mTitleConfig.leftTextSize, mTitleConfig.leftTextColor), 0x400);
        }
        //右边元素布局
        if ((mTitleConfig.elementFlags & 0x800) != 0 && mTitleConfig.menuIcon != null) {
            // onMeasure accumulates right offsets in this addition order, so the menu icon sits
            // outermost and the right text innermost; on the left the back icon likewise sits
            // outermost.
            addElements(buildImageView(mTitleConfig.menuIcon), 0x800);
        }
        if ((mTitleConfig.elementFlags & 0x1000) != 0 && mTitleConfig.shareIcon != null) {
            addElements(buildImageView(mTitleConfig.shareIcon), 0x1000);
        } else if ((mTitleConfig.elementFlags & 0x4000) != 0 && mTitleConfig.messageIcon != null) {
            addElements(buildImageView(mTitleConfig.messageIcon), 0x4000);
        }
        if ((mTitleConfig.elementFlags & 0x2000) != 0 && mTitleConfig.deleteIcon != null) {
            addElements(buildImageView(mTitleConfig.deleteIcon), 0x2000);
        }
        if ((mTitleConfig.elementFlags & 0x40000) != 0) {
            addElements(buildViewGroupLayout(mTitleConfig.rightViewGroup, mTitleConfig.elementFlags), 0x40000);
        } else if ((mTitleConfig.elementFlags & 0x20000) != 0 && mTitleConfig.rightImage != null) {
            addElements(buildImageView(mTitleConfig.rightImage), 0x20000);
        }
        if ((mTitleConfig.elementFlags & 0x8000) != 0 && mTitleConfig.searchIcon != null) {
            addElements(buildImageView(mTitleConfig.searchIcon), 0x8000);
        }
        if ((mTitleConfig.elementFlags & 0x10000) != 0 && mTitleConfig.rightCheckIcon != null) {
            // Built as a CheckBox, so a tap toggles its checked state before the action is
            // reported.
            addElements(buildCheckBox(mTitleConfig.rightCheckIcon), 0x10000);
        }
        if ((mTitleConfig.elementFlags & 0x80000) != 0) {
            addElements(buildTextView(mTitleConfig.rightText, mTitleConfig.rightTextSize, mTitleConfig.rightTextColor), 0x80000);
        }
    }

    /**
     * ImageView控件生成器
     */
    private ImageView buildImageView(Drawable img) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(img);
        // Only horizontal padding is set; the height comes from addElements.
        imageView.setPadding(PADDING, 0, PADDING, 0);
        return imageView;
    }

    /**
     * CheckBox控件生成器
     */
    private CheckBox buildCheckBox(Drawable drawable) {
        CheckBox checkBox = new CheckBox(getContext());
        // Hides the native check mark so only the supplied drawable, placed as the left compound
        // drawable, shows.
        checkBox.setButtonDrawable(R.color.transparent);
        checkBox.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        checkBox.setPadding(PADDING, DensityUtils.dpToPx(2), PADDING, 0);
        return checkBox;
    }

    /**
     * TextView控件生成器
     */
    private TextView buildTextView(String text, float textSize, ColorStateList textColor) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        // textSize is already in pixels from getDimensionPixelSize, so it is applied as px to
        // avoid scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        // Falls back to a fixed color when no color attribute was set.
        textView.setTextColor(textColor != null ? textColor : ColorStateList.valueOf(0xff666666));
        textView.setPadding(PADDING, 0, PADDING, 0);
        return textView;
    }

    /**
     * 搜索框生成器
     */
    private FrameLayout buildSearchBar() {
        FrameLayout searchBar = new FrameLayout(getContext());
        TextView textView;
        // EditText extends TextView, so one variable holds either one and the shared setup below
        // applies to both.
        if (mTitleConfig.searchEditable) {
            textView = new EditText(getContext());
        } else {
            textView = new TextView(getContext());
        }
        textView.setText(mTitleConfig.searchText);
        textView.setHint(mTitleConfig.searchHint);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        textView.setTextColor(mTitleConfig.searchTextColor != null ? mTitleConfig.searchTextColor : ColorStateList.valueOf(0xff333333));
        textView.setHintTextColor(mTitleConfig.searchHintColor != null ? mTitleConfig.searchHintColor : ColorStateList.valueOf(0xff999999));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleConfig.searchTextSize);
        textView.setCompoundDrawablesWithIntrinsicBounds(mTitleConfig.searchBarHintIcon, null, null, null);
        if (mTitleConfig.searchBackground != null) {
            textView.setBackground(mTitleConfig.searchBackground);
        } else {
            textView.setBackgroundResource(R.drawable.title_search_bar_bg);
        }
        FrameLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(30));
        params.gravity = Gravity.CENTER_VERTICAL;
        // The left margin is 10dp when there is no left element or only the back icon (left bits
        // equal 0x10), else 0; the right margin is 10dp only when no right element is configured.
        // Example: flags 0x10 and 0x400000 give 10dp on both sides.
        boolean margin = (mTitleConfig.elementFlags & 0x7f0) != 16 && (mTitleConfig.elementFlags & 0x7f0) != 0;
        params.setMargins(margin ? 0 : DensityUtils.dpToPx(10), 0, (mTitleConfig.elementFlags & 0xff800) == 0 ? DensityUtils.dpToPx(10) : 0, 0);
        searchBar.addView(textView, params);
        if (mTitleConfig.searchEditable) {
            // Leaves 30dp at the right of the text for the clear icon, which is laid over the
            // field at END.
            textView.setPadding(0, 0, DensityUtils.dpToPx(30), 0);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(30));
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            final ImageView clearButton = buildImageView(mTitleConfig.searchBarClearIcon);
            searchBar.addView(clearButton, lp);
            if (StringUtils.isEmpty(mTitleConfig.searchText)) {
                // The clear icon starts hidden when there is no initial text; the watcher below
                // keeps it in step after that.
                clearButton.setVisibility(GONE);
            }
            final TextView inputView = textView;
            /**点击清除图标时清空输入框*/
            clearButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearButton.setVisibility(GONE);
                    // setText fires the watcher below, so clearing also reports the empty text to
                    // the listener.
                    inputView.setText("");
                }
            });
            /**输入内容不为空时显示清除图标，否则隐藏*/
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mOnTextChangedListener != null) {
                        mOnTextChangedListener.afterTextChanged(s);
                    }
                    // The clear icon stays visible only while the field holds text.
                    if (s != null && !StringUtils.isEmpty(s.toString())) {
                        clearButton.setVisibility(VISIBLE);
                    } else {
                        clearButton.setVisibility(GONE);
                    }
                }
            });
        } else {
            // A read-only bar has no clear icon, so it needs only 10dp of right padding.
            textView.setPadding(0, 0, DensityUtils.dpToPx(10), 0);
        }
        return searchBar;
    }

    /**
     * TabLayout控件生成器
     */
    private SmartTabLayout buildTabLayout(int layoutId) {
        // Inflated without a parent so addElements can attach it with its own params; a layout
        // whose root is not a SmartTabLayout throws ClassCastException here.
        return (SmartTabLayout) inflate(getContext(), layoutId, null);
    }

    /**
     * ViewGroup生成器，2个参数，一个布局资源，一个元素标签
     */
    private View buildViewGroupLayout(int layoutId, int elementFlags) {
        View view;
        if (layoutId != 0) {
            view = inflate(getContext(), layoutId, null);
        } else {
            view = new FrameLayout(getContext());
            // The empty placeholder gets PADDING only in the center with auto padding on; onLayout
            // then replaces its side padding with the side offsets.
            if ((elementFlags & 0x800000) != 0 && mTitleConfig.centerAutoPadding) {
                view.setPadding(PADDING, 0, PADDING, 0);
            }
        }
        return view;
    }

    private void addElements(View view, int tag) {
        // The tag is stored as an Integer; findViewWithTag elsewhere matches it with the same int,
        // and onClick, onMeasure and onLayout parse it back from toString.
        view.setTag(tag);
        view.setOnClickListener(this);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, TitleBarHelper.DEFAULT_HEIGHT);
        params.gravity = Gravity.BOTTOM;
        if ((tag & 0xff800) != 0) {
            // Right elements start at the right edge and left ones at the left; onLayout then
            // shifts each one by its recorded offset.
            params.gravity |= Gravity.END;
        } else if ((tag & 0xf00000) != 0) {
            params.gravity |= Gravity.CENTER_HORIZONTAL;
            if ((tag & 0x200000) == 0) {
                // Center elements other than the tab strip span the full width and are kept clear
                // of the sides by padding in onLayout; the tab strip keeps its own width and is
                // just centered.
                params.width = LayoutParams.MATCH_PARENT;
            }
        }
        super.addView(view, params);
    }

    @Override
    public void onClick(View v) {
        // Any element from addElements has an Integer tag, so parsing its text returns the tag;
        // center elements report too, such as 0x100000 for the title.
        int tag = Integer.parseInt(v.getTag().toString());
        if (mOnTitleActionListener != null) {
            mOnTitleActionListener.onTitleAction(tag);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Painting after super.draw puts the bottom line and the dots above all children.
        onDrawOver(canvas);
    }

    /**
     * 绘制底部分割线和红点
     */
    private void onDrawOver(Canvas canvas) {
        if (mTitleConfig.showBottomLine) {
            mPaint.setStrokeWidth(2.0F);
            mPaint.setColor(mRes.getColor(R.color.light_gray));
            // The line runs along y = height, so only the part of the 2px stroke above the bottom
            // edge falls inside the view.
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaint);
        }
        if (mTitleHint != null) {
            // Iterates the offset map, so a dot is drawn only for a measured tag whose view still
            // exists, is visible and has a dot set by setHint.
            int hintSize = mOffsetMap.size();
            for (int index = 0; index < hintSize; index++) {
                int key = mOffsetMap.keyAt(index);
                if (findViewWithTag(key) != null && findViewWithTag(key).getVisibility() == VISIBLE && mTitleHint.hintOffsets.indexOfKey(key) >= 0) {
                    TitleHint.HintOffset hintOffset = mTitleHint.hintOffsets.get(key);
                    // Left element: x = offset - xOffset + element width - PADDING; right element:
                    // x = width - (offset - xOffset) - PADDING. Example: a back icon at offset 15,
                    // 90px wide, PADDING 30, xOffset 0 gives x = 75. A positive xOffset moves the
                    // dot toward the bar's outer edge on either side.
                    int offsetX = mOffsetMap.valueAt(index) - hintOffset.offsetX;
                    // The y position is bottomOffset dp up from the bar's bottom, and a positive
                    // yOffset moves the dot down.
                    int offsetY = getHeight() - DensityUtils.dpToPx(mTitleHint.bottomOffset) + hintOffset.offsetY;
                    if ((key & 0x7f0) != 0) {
                        View view = findViewWithTag(key);
                        if (view != null) {
                            offsetX = offsetX + view.getMeasuredWidth() - PADDING;
                        }
                    } else if ((key & 0xff800) != 0) {
                        offsetX = getWidth() - offsetX - PADDING;
                    }
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(mTitleHint.color);
                    canvas.drawCircle(offsetX, offsetY, DensityUtils.dpToPx(mTitleHint.radius), mPaint);
                }
            }
        }
    }

    /**
     * 重写onMeasure，对子view进行测量，获得控件宽和高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure already measures the children; each one is measured again below against
        // the same specs before its width is read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides start 5dp in from their edge; the totals left after the loop are each side's
        // full width, which onLayout uses as center padding.
        mLeftOffset = DensityUtils.dpToPx(5);
        mRightOffset = DensityUtils.dpToPx(5);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            int tag = 0;
            try {
                // A child without a numeric tag falls back to 0 and is left out of the offsets.
                tag = Integer.parseInt(childView.getTag().toString());
            } catch (Exception exception) {
            }
            // Badges (bit 1) and GONE elements take no space, so a hidden element closes its gap.
            // Example: if 5dp is 15px and the back icon measures 90px, the back icon gets offset
            // 15 and the next left element 105.
            if ((tag & 1) == 0 && childView.getVisibility() != GONE) {
                // 记录左右元素的偏移量
                if ((tag & 0x7f0) != 0) {//左边放置返回按钮等。
                    // 保存该view的偏移量
                    mOffsetMap.put(tag, mLeftOffset);
                    // 下一个的offset
                    mLeftOffset += childView.getMeasuredWidth();
                } else if ((tag & 0xff800) != 0) {//右边放置分享、搜索图标等。
                    // 保存该view的偏移量
                    mOffsetMap.put(tag, mRightOffset);
                    // 下一个的offset
                    mRightOffset += childView.getMeasuredWidth();
                }
            }
        }
        if (mTitleConfig.immersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The bar always takes the screen width, whatever the width spec; an immersive bar on
            // API 23 or later grows by the status bar height.
            setMeasuredDimension(DensityUtils.getScreenWidth(), TitleBarHelper.DEFAULT_HEIGHT + DensityUtils.getStatusBarHeight(getContext()));
        } else {
            setMeasuredDimension(DensityUtils.getScreenWidth(), TitleBarHelper.DEFAULT_HEIGHT);
        }
    }

    /**
     * 重写onLayout，对子view进行布局，定位位置和偏移
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout places each child by its gravity; the loop then shifts left and right
        // elements away from their edge by the offsets recorded in onMeasure.
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int tag = 0;
            try {
                tag = Integer.parseInt(childView.getTag().toString());
            } catch (Exception exception) {
            }
            if ((tag & 1) == 0) {
                if ((tag & 0x7f0) != 0) {//左边放置返回按钮等。
                    // SparseIntArray.get returns 0 for a tag with no recorded offset, leaving that
                    // child where its gravity put it.
                    childView.offsetLeftAndRight(mOffsetMap.get(tag));
                } else if ((tag & 0xff800) != 0) {//右边放置分享、搜索图标等。
                    childView.offsetLeftAndRight(-mOffsetMap.get(tag));
                } else if (((tag & 0xf00000) != 0 && mTitleConfig.centerAutoPadding) || 0x400000 == tag) {
                    if (mTitleConfig.centerAbsolutely) {
                        // Equal padding keeps the content centered on the whole bar. Example: left
                        // 105 and right 15 give 105 on both sides, while the other mode pads 105
                        // and 15 and centers the content between the sides.
                        int padding = Math.max(mLeftOffset, mRightOffset);
                        childView.setPadding(padding, childView.getPaddingTop(), padding, childView.getPaddingBottom());
                    } else {
                        childView.setPadding(mLeftOffset, childView.getPaddingTop(), mRightOffset, childView.getPaddingBottom());
                    }
                }
            } else {
                // Clearing bit 1 gives the tag of the element that owns this badge.
                tag &= ~1;
                // 红点角标的逻辑单独处理
                View actionIcon = findViewWithTag(tag);
                // A badge copies its element's visibility and is hidden when that element no
                // longer exists.
                childView.setVisibility(actionIcon != null ? actionIcon.getVisibility() : GONE);
                if (childView.getVisibility() == VISIBLE) {
                    if ((tag & 0x7f0) != 0) {
                        View view = findViewWithTag(tag);
                        // The badge has start gravity, so moving it right by this amount centers
                        // it PADDING inside the left element's right edge.
                        int offset = mOffsetMap.get(tag) + (view != null ? view.getMeasuredWidth() : 0) - PADDING - childView.getMeasuredWidth() / 2;
                        childView.offsetLeftAndRight(offset);
                    } else if ((tag & 0xff800) != 0) {
                        // The badge is END-aligned, so moving it left by offset plus PADDING and
                        // back by half its width centers it PADDING inside the right element's
                        // right edge, mirroring the left case.
                        childView.offsetLeftAndRight(-mOffsetMap.get(tag) - PADDING + childView.getMeasuredWidth() / 2);
                    }
                }
            }
        }
    }

    /**
     * 设置标签为tag的元素的红点提示及文字
     */
    public void setHint(int tag, boolean shouldShow, String text) {
        // An empty text gives a plain dot and any other text gives a text badge, both with zero
        // extra offset.
        setHint(tag, shouldShow, text, 0, 0);
    }

    /**
     * 设置标签为tag的元素的红点提示及文字，带有红点偏移量设置
     */
    public void setHint(int tag, boolean shouldShow, String text, int xOffset, int yOffset) {

        // Center elements never get hints, and hiding a hint before any has been created needs no
        // work.
        if ((mTitleHint == null && !shouldShow) || (tag & 0xf00000) != 0) {
            return;
        }
        if (mTitleHint == null) {
            mTitleHint = new TitleHint();
        }
        // A text badge view is tagged with the element's tag plus bit 1, which onMeasure skips and
        // onLayout places beside the element.
        int hinTag = 1 | tag;
        if (!shouldShow) {
            // Each branch clears the other form first, so a tag has a dot, a text badge or
            // nothing, never both.
            if (mTitleHint.hintOffsets.indexOfKey(tag) >= 0) {
                mTitleHint.hintOffsets.remove(tag);
            }
            if (mTitleHint.hintTexts.indexOfKey(tag) >= 0) {
                mTitleHint.hintTexts.remove(tag);
                removeView(findViewWithTag(hinTag));
            }
        } else if (StringUtils.isEmpty(text)) {
            if (mTitleHint.hintTexts.indexOfKey(tag) >= 0) {
                mTitleHint.hintTexts.remove(tag);
                removeView(findViewWithTag(hinTag));
            }
            // Dot mode stores only the offset; onDrawOver paints the dot itself.
            mTitleHint.hintOffsets.put(tag, mTitleHint.new HintOffset(xOffset, yOffset));
        } else {
            if (mTitleHint.hintOffsets.indexOfKey(tag) >= 0) {
                mTitleHint.hintOffsets.remove(tag);
            }
            mTitleHint.hintTexts.put(tag, text);
            TextView textView;
            // An existing badge view is reused, so repeated calls only update its text and width.
            if (findViewWithTag(hinTag) != null && findViewWithTag(hinTag) instanceof TextView) {
                textView = (TextView) findViewWithTag(hinTag);
            } else {
                textView = new TextView(getContext());
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTag(hinTag);
                textView.setGravity(Gravity.CENTER);
                GradientDrawable drawable = new GradientDrawable();//创建drawable
                drawable.setColor(mTitleHint.color);
                // A 100px corner radius turns the rectangle into a circle or pill at normal badge
                // sizes.
                drawable.setCornerRadius(100);
                drawable.setShape(GradientDrawable.RECTANGLE);
                textView.setBackground(drawable);
                // This setTextSize overload takes sp, unlike the pixel sizes used for elements.
                textView.setTextSize(mTitleHint.textSize);
                textView.setTextColor(mTitleHint.mStrokeColor);
                LayoutParams params = new LayoutParams(
                        DensityUtils.dpToPx(mTitleHint.size), DensityUtils.dpToPx(mTitleHint.size));
                // The bottom margin fixes the badge's height above the bar bottom; onLayout sets
                // its horizontal place.
                params.setMargins(0, 0, 0, DensityUtils.dpToPx(mTitleHint.marginBottom));
                params.gravity = Gravity.BOTTOM;
                if ((tag & 0xff800) != 0) {
                    params.gravity |= Gravity.END;
                }
                addView(textView, params);
            }
            // A single character keeps the badge square at size dp, so it shows as a circle;
            // longer text switches to wrap width with 5dp side padding, giving a pill.
            if (text.length() == 1) {
                textView.getLayoutParams().width = DensityUtils.dpToPx(mTitleHint.size);
                textView.setPadding(0, 0, 0, 0);
            } else {
                textView.setPadding(DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5), 0);
                textView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            }
            textView.setText(text);
        }
        // Dots are painted in draw, so a redraw is needed even when no child view changed.
        invalidate();
    }

    /**
     * 更新红点颜色配置，文本颜色为白色
     */
    public void setHintColor(int color) {
        // Uses the white color resource as the badge text color.
        setHintColor(color, getResources().getColor(R.color.white));
    }

    /**
     * 更新红点颜色配置，修改背景色、文本颜色
     */
    public void setHintColor(int color, int textColor) {
        TitleHint titleHint;
        if (mTitleHint == null) {
            titleHint = new TitleHint();
        } else {
            titleHint = mTitleHint;
        }
        titleHint.color = color;
        titleHint.mStrokeColor = textColor;
        mTitleHint = titleHint;
        // Text badges are recolored in place; dots pick up the new color at the next draw.
        if (mTitleHint.hintTexts.size() != 0) {
            for (int index = 0; index < mTitleHint.hintTexts.size(); index++) {
                int tag = 1 | mTitleHint.hintTexts.keyAt(index);
                if (!(findViewWithTag(tag) instanceof TextView)) {
                    continue;
                }
                // The background is the GradientDrawable created in setHint, so its color can be
                // changed directly.
                TextView textView = (TextView) findViewWithTag(tag);
                ((GradientDrawable) textView.getBackground()).setColor(color);
                textView.setTextColor(textColor);
            }
        }
        invalidate();
    }

    public void setTitleText(String text) {
        // Acts only when the bar was built with a title TextView; otherwise the call does nothing.
        if(findViewWithTag(0x100000) != null) {
            TextView textView = (TextView)findViewWithTag(0x100000);
            textView.setText(text);
        }
    }

    /**
     * Returns the live config, whose changes take effect once assembleTitle is called again.
     */
    public TitleConfig getTitleConfig() {
        return mTitleConfig;
    }

    /**
     * Values from the latest measure pass: 5dp plus the widths of the visible elements on that
     * side.
     */
    public int getLeftOffset() {
        return mLeftOffset;
    }

    public int getRightOffset() {
        return mRightOffset;
    }

    public void setOnTitleActionListener(OnTitleActionListener listener) {
        mOnTitleActionListener = listener;
    }
    /**
     * Only an editable search bar calls this listener.
     */
    public void setonTextChangedListener(OnTextChangedListener listener) {
       mOnTextChangedListener = listener;
    }

    public boolean isContainTag(int tag) {
        // True when any bit of tag is in the configured mask, whether or not a view was built; a
        // set icon flag with no drawable still returns true.
        return (mTitleConfig.elementFlags & tag) != 0;
    }
    public View getSearchView() {
        // Returns the search field, which is the first child of the search bar, or null when no
        // search bar was built.
        FrameLayout f = (FrameLayout)findViewWithTag(0x400000);
        if(f != null && f.getChildAt(0) != null) {
            return f.getChildAt(0);
        } else {
            return null;
        }
    }
}
