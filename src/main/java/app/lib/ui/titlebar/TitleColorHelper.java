package app.lib.ui.titlebar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Colours the elements of a title bar (texts and icons) in one colour, e.g. white over a
 * promotion background.
 */
public final class TitleColorHelper {

    public static final TitleColorHelper INSTANCE = new TitleColorHelper();

    private TitleColorHelper() {
    }

    /**
     * Every TextView under the title bar gets the text colour, every ImageView the colour as a
     * tint. A null view is ignored.
     */
    public void setElementColor(View titleLayout, int color) {
        if (titleLayout == null) {
            return;
        }
        if (titleLayout instanceof TextView) {
            ((TextView) titleLayout).setTextColor(color);
        } else if (titleLayout instanceof ImageView) {
            ((ImageView) titleLayout).setColorFilter(color);
        } else if (titleLayout instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) titleLayout;
            for (int i = 0; i < group.getChildCount(); i++) {
                setElementColor(group.getChildAt(i), color);
            }
        }
    }
}
