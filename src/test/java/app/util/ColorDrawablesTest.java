/*
 * Builds a selector color list from one ARGB color and checks which color each of two state sets
 * resolves to.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.res.ColorStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorDrawablesTest {

    @Test
    public void selectorGivesUncheckedTheNormalColorAndDisabledCheckedTheGrey() {
        ColorStateList list = ColorDrawables.createSelectorColorList(0xFF336699);
        // The enabled state gives the color with its alpha lowered from 0xFF to 0x55; checked
        // without enabled gives grey.
        assertEquals(0x55336699, list.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        assertEquals(0xFFEEEEEE, list.getColorForState(new int[]{android.R.attr.state_checked}, 0));
    }
}
