package com.quanoto.modules.seeding.live.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

/**
 * Live record screen as built (the Java shell: no layout, no push engine): opened with the extras its
 * launchers put, it comes up and stays open without starting anything; back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordActivityTest {

    @Test
    public void opensWithTheLaunchExtrasStaysOpenAndBackClosesIt() {
        // the launchers put the anchor id and a null skip-action under the tracking key
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRecordActivity.class)
                .putExtra("anchorId", 1234)
                .putExtra("com_quanoto_modules_track_skip_action", (Serializable) null);
        LiveRecordActivity page = Robolectric.buildActivity(LiveRecordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        assertTrue(page.isAlive());
        assertEquals(1234, page.getIntent().getIntExtra("anchorId", 0));
        assertNull(shadowOf(page).getNextStartedActivity());

        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertFalse(page.isAlive());
    }
}
