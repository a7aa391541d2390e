// Stand-in for the settings of the bradelor UI kit's TitleLayout, read from its XML attributes:
// which elements are shown (flags), their texts, colours, sizes (px), drawables and layouts.
package com.bradelor.title;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class TitleConfig {

    public int flags;
    public boolean immersive;
    public boolean showBottomLine = true;
    public boolean symmetricPadding = true;
    public boolean centerPaddingEnabled = true;

    public String centerText;
    public ColorStateList centerTextColor;
    public int centerTextSize;
    public int centerTextAppearance;

    public String searchText;
    public String searchHint;
    public ColorStateList searchTextColor;
    public ColorStateList searchHintColor;
    public int searchTextAppearance;
    public Drawable searchBackground;
    public boolean searchEditable = true;
    public int searchTextSize;
    public Drawable searchIcon;
    public Drawable searchClearIcon;

    public int tabLayoutRes;
    public int customLayoutRes;

    public Drawable leftBackDrawable;
    public Drawable leftBack2Drawable;
    public Drawable leftCloseDrawable;
    public int leftCustomLayoutRes;
    public String leftText;
    public ColorStateList leftTextColor;
    public int leftTextSize;
    public int leftTextAppearance;

    public Drawable addDrawable;
    public Drawable editDrawable;
    public Drawable rightTextBtnDrawable;
    public Drawable shareDrawable;
    public Drawable rightBtnDrawable;
    public Drawable searchBtnDrawable;
    public int rightCustomLayoutRes;
    public Drawable moreDrawable;
    public Drawable tagDrawable;
    public Drawable checkBoxDrawable;
    public String rightText;
    public ColorStateList rightTextColor;
    public int rightTextSize;
    public int rightTextAppearance;

    // Settings that pages using the title bar read and write on it.
    public int titleFlags;
    public int actionFlags;
    public int extraActionFlags;
    public int hideFlags;
    public boolean actionEnabled = true;
    public boolean backEnabled = true;
    public boolean showBack = true;
    public boolean showLine = true;
    public boolean showTitleDivider = true;
    public boolean showTitle = true;
    public boolean blackStyle;
    public boolean darkMode;
    /** Dark status-bar icons over a light title. */
    public boolean D;
    public boolean drawBackground = true;
    public boolean useDefaultBackground = true;
    public boolean useTitleBackground = true;
    public int textColor = 0xFF333333;
    /** The title's text. */
    public String titleText;

    /** Shows one more element: sets its bit in flags. */
    public void addFlag(int flag) {
        flags |= flag;
    }

    /** Hides an element again: clears its bit in flags. */
    public void removeFlag(int flag) {
        flags &= ~flag;
    }
}
