/*
 * Checks ShapeDrawable2.angleToOrientation near a full turn: 350 degrees is expected to give the
 * LEFT_RIGHT gradient orientation.
 */
package com.bradelor.shape;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShapeDrawable2Test {

    @Test
    public void anAngleJustShortOfAFullTurnRunsLeftToRight() {
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, ShapeDrawable2.angleToOrientation(350));
    }
}
