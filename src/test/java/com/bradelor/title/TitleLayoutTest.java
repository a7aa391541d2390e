/*
 * Checks that TitleLayout can turn off a text hint after assembleTitle has built its views: once
 * the hint for 0x1000 is switched off, no view tagged 0x1001 may remain.
 */
package com.bradelor.title;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleLayoutTest {

    @Test
    public void aTextHintCanBeHiddenAfterTheTitleIsRebuilt() {
        TitleLayout title = new TitleLayout(RuntimeEnvironment.getApplication());
        title.setHint(0x1000, true, "3", 0, 0);
        title.assembleTitle();
        // Turning the hint off after assembly must remove the view that already exists, not only
        // leave it out of a later rebuild.
        title.setHint(0x1000, false, null, 0, 0);
        assertEquals(null, title.findViewWithTag(0x1001));
    }
}
