/*
 * Radio group whose children are IMGColorRadio buttons, converting between the checked button and
 * a color value in both directions.
 */
package com.quanoto.modules.comment.imaging.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IMGColorGroup extends RadioGroup {

    static {
        ReportUtil.addClassCallTime(21179059);
    }

    public IMGColorGroup(Context context) {
        super(context);
    }

    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With nothing checked, getCheckedRadioButtonId returns View.NO_ID, findViewById then yields
     * null, and white is returned instead.
     */
    public int getCheckColor() {
        IMGColorRadio button = (IMGColorRadio) findViewById(getCheckedRadioButtonId());
        return button != null ? button.getColor() : Color.WHITE;
    }

    /**
     * Checks only the first child whose color equals the given value, and leaves the selection
     * unchanged when none matches; every child must be an IMGColorRadio or the cast throws.
     */
    public void setCheckColor(int color) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            IMGColorRadio button = (IMGColorRadio) getChildAt(i);
            if (button.getColor() == color) {
                button.setChecked(true);
                break;
            }
        }
    }
}
