package immerse;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradelor.title.TitleConfig;
import com.bradelor.title.TitleLayout;

/**
 * Switches a title bar between the immerse style (white icons and title, for a bar laid over a
 * picture or a coloured area) and the normal style (the icons' own colours and the configured
 * title colour, for a bar on a light background). The search box keeps its own colours.
 */
public class TitleImmerseStyleHelper {

    public static final TitleImmerseStyleHelper INSTANCE = new TitleImmerseStyleHelper();

    /** Tag of the centre title text in a TitleLayout (its element flag). */
    private static final int TAG_CENTER_TEXT = 0x100000;
    /** Tag of the search box in a TitleLayout. */
    private static final int TAG_SEARCH = 0x400000;
    /** Title text colour when the layout configures none. */
    private static final int DEFAULT_TITLE_COLOR = 0xFF333333;

    private TitleImmerseStyleHelper() {
    }

    /**
     * Applies the style that fits the bar's background: immerse when the bar is transparent (no
     * background, or a fully transparent colour), normal otherwise.
     */
    public void apply(TitleLayout titleLayout) {
        if (titleLayout == null) {
            return;
        }
        if (isTransparent(titleLayout.getBackground())) {
            applyImmerseStyle(titleLayout);
        } else {
            applyNormalStyle(titleLayout);
        }
    }

    public void applyImmerseStyle(TitleLayout titleLayout) {
        if (titleLayout == null) {
            return;
        }
        tintIcons(titleLayout, true);
        View center = titleLayout.findViewWithTag(TAG_CENTER_TEXT);
        if (center instanceof TextView) {
            ((TextView) center).setTextColor(Color.WHITE);
        }
    }

    public void applyNormalStyle(TitleLayout titleLayout) {
        if (titleLayout == null) {
            return;
        }
        tintIcons(titleLayout, false);
        View center = titleLayout.findViewWithTag(TAG_CENTER_TEXT);
        if (center instanceof TextView) {
            TitleConfig config = titleLayout.getTitleConfig();
            ColorStateList colors = config != null ? config.centerTextColor : null;
            if (colors != null) {
                ((TextView) center).setTextColor(colors);
            } else {
                ((TextView) center).setTextColor(DEFAULT_TITLE_COLOR);
            }
        }
    }

    private static boolean isTransparent(Drawable background) {
        if (background == null) {
            return true;
        }
        return background instanceof ColorDrawable && Color.alpha(((ColorDrawable) background).getColor()) == 0;
    }

    /**
     * White tint on (immerse) or off (normal) for every icon of the bar outside the search box.
     */
    private static void tintIcons(ViewGroup group, boolean white) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof Integer && (Integer) tag == TAG_SEARCH) {
                continue;
            }
            if (child instanceof ImageView) {
                if (white) {
                    ((ImageView) child).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                } else {
                    ((ImageView) child).clearColorFilter();
                }
            } else if (child instanceof ViewGroup) {
                tintIcons((ViewGroup) child, white);
            }
        }
    }
}
