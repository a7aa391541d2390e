/*
 * Checks that a RoundRectShapeHelper built with null attributes, and so with no corners, creates
 * corner paths once setRadius gives it a radius.
 */
package com.bradelor.shape;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundRectShapeHelperTest {

    @Test
    public void setRadiusRoundsAHelperMadeWithoutCorners() {
        View view = new View(RuntimeEnvironment.getApplication());
        RoundRectShapeHelper helper = new RoundRectShapeHelper(view, null);
        // The size is set first, so the radius is applied to a shape that is already 100 by 50.
        helper.setSize(100, 50, 0, 0);
        helper.setRadius(8);
        // One path for each of the rectangle's four corners.
        assertEquals(4, helper.cornerPaths.size());
    }
}
