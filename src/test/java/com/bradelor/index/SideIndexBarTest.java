/*
 * Drives a SideIndexBar with synthetic touches and checks the TextView it was given as its letter
 * bubble. A press shows the letter under the finger, a move past the bottom keeps the last letter,
 * and a release hides the bubble.
 */
package com.bradelor.index;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.quanoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The view needs no app: a plain Application keeps the test apart from the start-up.
@Config(application = Application.class)
public class SideIndexBarTest {

    private static MotionEvent touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x = 10 lies inside the 40-pixel-wide bar; down time and event time are the same moment,
        // and meta state is 0.
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    @Test
    public void touchShowsTheLetterUnderTheFingerAndReleaseHidesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Confirms that the app's resources resolve under the plain Application context.
        assertEquals("Quanoto", context.getString(R.string.app_name));
        SideIndexBar bar = new SideIndexBar(context);
        // A 540-pixel height fixes the row each y falls on; y = 100 lands on the row for F.
        bar.layout(0, 0, 40, 540);
        TextView dialog = new TextView(context);
        bar.setTextView(dialog);

        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        assertEquals("F", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());

        // Past the last row the last chosen letter stays.
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 600));
        assertEquals("F", dialog.getText().toString());

        // The release hides the bubble as INVISIBLE, not GONE.
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }
}
