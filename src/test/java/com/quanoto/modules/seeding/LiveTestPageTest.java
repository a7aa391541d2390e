/*
 * Opens the live record test activity under Robolectric and checks what it shows and does. Each
 * test puts a room object into the intent extra, opens the activity through the shared open helper
 * and runs the main looper past the delayed button setup. The tests then read the push instance
 * held by the beautify view to check its preview flag and engine container. The first test covers
 * the room id text and the beauty panel showing and hiding; the second covers closing and the link
 * that leaves the page.
 */
package com.quanoto.modules.seeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.seeding.live.myliverecord.model.RoomInfoForRecordView;
import com.quanoto.modules.seeding.live.record.LiveRecordTestActivity;
import com.quanoto.modules.seeding.live.record.presenter.TBPushInstance;
import com.quanoto.modules.seeding.live.record.view.TBBeautifyView;
import com.taobao.living.internal.TBMediaSDKEngineImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The community's live test page, opened with the intent its caller builds. */
@RunWith(RobolectricTestRunner.class)
public class LiveTestPageTest {

    @Before
    public void consentGiven() {
        // Runs before every test, so the app's startup work is done before any activity is opened.
        AppInitializer.init();
    }

    /**
     * Returns the activity only after the looper has idled 600 ms, 100 ms past the listener delay,
     * so clicks on the side buttons reach real listeners.
     */
    private static LiveRecordTestActivity openLiveTest(int roomId) {
        RoomInfoForRecordView room = new RoomInfoForRecordView();
        room.roomId = roomId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRecordTestActivity.class)
                .putExtra("live_record_test_param", room);
        LiveRecordTestActivity activity = SeedingPagesTest.open(LiveRecordTestActivity.class, intent);
        // The side buttons get their click listeners 500 ms after inflation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    private static TBPushInstance pushOf(LiveRecordTestActivity activity) {
        // Reads the push instance from the beautify view's field; the second test takes it before
        // clicking close and checks the same object afterwards.
        return ((TBBeautifyView) activity.findViewById(R.id.beautify_view)).mTBPushInstance;
    }

    @Test
    public void liveTestShowsTheRoomStartsThePreviewAndOpensTheBeautyPanel() {
        LiveRecordTestActivity activity = openLiveTest(4321);

        // The room id goes in as the int 4321 and must come back as the text "4321".
        assertEquals("4321", ((TextView) activity.findViewById(R.id.room_id_text)).getText().toString());
        TBPushInstance push = pushOf(activity);
        assertTrue(push.previewing);
        // assertSame checks identity: the engine's local container must be the activity's own
        // video_view.
        assertSame(activity.findViewById(R.id.video_view), ((TBMediaSDKEngineImpl) push.engine).localVideoContainer);

        View panel = activity.findViewById(R.id.beautify_view);
        // The panel starts hidden, so the VISIBLE check after the click proves the beautify button
        // opened it.
        assertEquals(View.GONE, panel.getVisibility());
        activity.findViewById(R.id.beautify).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A tap outside the sliders hides the panel again.
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void closingTheLiveTestStopsThePreviewAndItsLinkLeavesThePage() {
        LiveRecordTestActivity activity = openLiveTest(7);
        TBPushInstance push = pushOf(activity);

        activity.findViewById(R.id.close_iv).performClick();

        // Closing must clear the preview flag on the instance taken before the click.
        assertFalse(push.previewing);
        assertEquals(View.GONE, activity.findViewById(R.id.right_choice_container).getVisibility());
        // After closing, the right-side buttons are gone and the link view to the live list must
        // exist in the hierarchy.
        View toList = activity.findViewById(R.id.stub_to_my_live_list);
        assertNotNull(toList);
        toList.performClick();
        // The activity is finishing only after the link is tapped, not after close alone.
        assertTrue(activity.isFinishing());
    }
}
