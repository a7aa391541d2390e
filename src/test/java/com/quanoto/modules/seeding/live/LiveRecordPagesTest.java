/*
 * Robolectric tests for the anchor's live-record activities, each opened through
 * SeedingPagesTest.open with hand-built models in its extras, then checked through the texts and
 * visibilities of views found by id. When a request fails, a page raises an error prompt, which
 * answerPrompt finds by its button's label and presses before the test checks what the page did
 * next. Some tests skip the page and bind a record row view directly or call onActivityResult by
 * hand to check how result codes are passed back. AppInitializer.init runs before each test.
 */
package com.quanoto.modules.seeding.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.SeedingPagesTest;
import com.quanoto.modules.seeding.live.myliverecord.entrance.activity.MyLiveRecordListActivity;
import com.quanoto.modules.seeding.live.myliverecord.entrance.activity.MyLiveRoomConfirmActivity;
import com.quanoto.modules.seeding.live.myliverecord.entrance.activity.MyLiveRoomListActivity;
import com.quanoto.modules.seeding.live.myliverecord.entrance.activity.MyLivingRoomActivity;
import com.quanoto.modules.seeding.live.myliverecord.entrance.activity.MyLivingRoomFinishActivity;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.LiveRecordOfflineModel;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.MyLivePrepareModel;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.MyLiveRecordListModel;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.RoomInfoForRecordView;
import com.quanoto.modules.seeding.live.myliverecord.entrance.widget.LiveRecordItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The anchor's live-record pages (record list, room list, confirm, living room, finish), each opened
 * with the extras its caller puts. Their requests have no path in this build, or fail for want of
 * a network, so the pages show their failure states.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordPagesTest {

    /**
     * Runs before each test so the pages are built after app-wide initialisation.
     */
    @Before
    public void consentGiven() {
        AppInitializer.init();
    }

    /**
     * Only the room id and title are set; the anchor name, start time and record id keep their
     * defaults unless a test sets them.
     */
    private static RoomInfoForRecordView room(int roomId, String title) {
        RoomInfoForRecordView room = new RoomInfoForRecordView();
        room.roomId = roomId;
        room.videoTitle = title;
        return room;
    }

    /**
     * An explicit intent against the test application, to which each test adds the extras the page
     * reads.
     */
    private static Intent intent(Class<? extends Activity> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page);
    }

    /** Presses the one button of the error prompt that is showing. */
    private static void answerPrompt() {
        // The latest dialog is the prompt raised by the last failed request; asserting isShowing
        // keeps an older, dismissed dialog from passing.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull("an error prompt is shown", prompt);
        assertTrue(prompt.isShowing());
        // The button is found by its label, not by id, so a change to the prompt's button text
        // breaks every test that answers a prompt.
        TextView button = findButton(prompt.getWindow().getDecorView(), "我知道了");
        assertNotNull(button);
        button.performClick();
        // Settles after the click so the page's reaction, such as restoring the input, has run
        // before the caller asserts.
        SeedingPagesTest.settle();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the label exactly and
     * that has a click listener; a matching label with no listener is passed over. contentEquals
     * compares against the CharSequence, so styled text still matches.
     */
    private static TextView findButton(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return (TextView) view;
        }
        // Children are searched in order; null comes back when no descendant matches.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void recordListShowsTheNoNetworkStateWhenItsListCannotLoad() {
        MyLiveRecordListActivity page = SeedingPagesTest.open(MyLiveRecordListActivity.class, intent(MyLiveRecordListActivity.class));

        // With the list request failed, the loading view shows its no-network layout, the big
        // title stays hidden and the list adapter holds no rows.
        LoadingView loading = page.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getNoNetworkLayout().getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.my_liverecord_title_big).getVisibility());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.my_liverecord_rv)).getAdapter().getItemCount());
    }

    @Test
    public void recordRowOfARunningBroadcastOffersToEndItAlsoAfterShowingAFinishedOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The row is built outside any list, over a plain activity, so setData can be called on it
        // directly.
        LiveRecordItemView row = new LiveRecordItemView(host);
        View close = row.findViewById(R.id.my_liverecord_close);
        MyLiveRecordListModel.AnchorLiveRecordPageView.AnchorLiveRecordItemView record =
                new MyLiveRecordListModel.AnchorLiveRecordPageView.AnchorLiveRecordItemView();
        // Status 2 binds first with the close button hidden. The same record is then rebound with
        // status 1, which checks that the earlier bind does not leave the close button hidden.
        record.liveStatus = 2;
        // The row's action callback is not exercised here, so it does nothing.
        row.setData(record, (code, action) -> { });
        assertEquals(View.GONE, close.getVisibility());

        record.liveStatus = 1;
        row.setData(record, (code, action) -> { });
        assertEquals("正在直播...", ((TextView) row.findViewById(R.id.my_liverecord_duration)).getText().toString());
        assertEquals(View.VISIBLE, close.getVisibility());
    }

    @Test
    public void roomListShowsThePassedRoomsAndChecksATypedRoomNumber() {
        MyLivePrepareModel prepare = new MyLivePrepareModel();
        // Two rooms and anchor id 7: the header shows the anchor id, the count line says 2 and the
        // list has two rows.
        prepare.list = new ArrayList<>(Arrays.asList(room(11, "早场"), room(12, "晚场")));
        Intent intent = intent(MyLiveRoomListActivity.class).putExtra("list", prepare).putExtra("anchorId", 7);
        MyLiveRoomListActivity page = SeedingPagesTest.open(MyLiveRoomListActivity.class, intent);

        assertEquals("房间号 7", SeedingPagesTest.text(page, R.id.my_liveroom_anchorId));
        assertEquals("找到以下2个直播间", SeedingPagesTest.text(page, R.id.my_liveroom_find));
        assertEquals("没有符合的直播间？手动输入", SeedingPagesTest.text(page, R.id.my_liveroom_input_tv));
        RecyclerView rooms = page.findViewById(R.id.my_liveroom_rv);
        assertEquals(2, rooms.getAdapter().getItemCount());

        View search = page.findViewById(R.id.my_liveroom_search);
        EditText input = page.findViewById(R.id.my_liveroom_et);
        // The search button stays unclickable for an empty or whitespace-only input; " 123 "
        // enables it, so the input is checked after trimming.
        assertFalse("search waits for a room number", search.isClickable());
        input.setText("   ");
        assertFalse(search.isClickable());
        input.setText(" 123 ");
        assertTrue(search.isClickable());

        // The check request fails (no network): the prompt's button puts the searched number back.
        search.performClick();
        // The room check runs asynchronously, so the test waits until its error prompt is showing.
        SeedingPagesTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The box is cleared before the prompt is answered, so the restored "123" comes from the
        // searched number, trimmed, with the cursor placed at its end, index 3.
        input.setText("");
        answerPrompt();
        assertEquals("123", input.getText().toString());
        assertEquals(3, input.getSelectionStart());
        assertFalse(page.isFinishing());
    }

    @Test
    public void roomListTellsThatATooLongRoomNumberIsNoneAndStaysOpen() {
        // The prepare model's list is left unset here; the page still opens.
        MyLiveRoomListActivity page = SeedingPagesTest.open(MyLiveRoomListActivity.class,
                intent(MyLiveRoomListActivity.class).putExtra("list", new MyLivePrepareModel()));
        ((EditText) page.findViewById(R.id.my_liveroom_et)).setText("12345678901");
        // An 11-digit number is rejected on the spot with a toast, and the page stays open rather
        // than finishing.
        page.findViewById(R.id.my_liveroom_search).performClick();
        assertEquals("请输入正确的房间ID", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void roomListWithNoRoomsAsksForANumber() {
        // An empty room list switches both texts to the no-rooms wording and hides the room list;
        // with no anchorId extra the header shows 0.
        MyLivePrepareModel prepare = new MyLivePrepareModel();
        prepare.list = new ArrayList<>();
        MyLiveRoomListActivity page = SeedingPagesTest.open(MyLiveRoomListActivity.class,
                intent(MyLiveRoomListActivity.class).putExtra("list", prepare));

        assertEquals("没有相关的直播间", SeedingPagesTest.text(page, R.id.my_liveroom_find));
        assertEquals("请手动输入", SeedingPagesTest.text(page, R.id.my_liveroom_input_tv));
        assertEquals(View.GONE, page.findViewById(R.id.my_liveroom_sfl).getVisibility());
        assertEquals("房间号 0", SeedingPagesTest.text(page, R.id.my_liveroom_anchorId));
    }

    @Test
    public void confirmPageShowsTheChosenRoomAndReturns() {
        RoomInfoForRecordView chosen = room(11, "早场");
        chosen.anchorName = "小红";
        // The start time is built in the local calendar, so the page's formatted text (year,
        // month, day, then 24-hour time, here 20:05) matches whatever zone the test runs in.
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.MARCH, 1, 20, 5, 0);
        chosen.liveStartTime = start.getTimeInMillis();
        MyLiveRoomConfirmActivity page = SeedingPagesTest.open(MyLiveRoomConfirmActivity.class,
                intent(MyLiveRoomConfirmActivity.class).putExtra("info", chosen).putExtra("anchorId", 7));

        assertEquals("房间号 7", SeedingPagesTest.text(page, R.id.my_liveroom_openlive_anchorId));
        assertEquals("小红", SeedingPagesTest.text(page, R.id.my_liveroom_openlive_name));
        assertEquals("早场", SeedingPagesTest.text(page, R.id.my_liveroom_openlive_title));
        assertEquals("2024年03月01日 20:05 开播", SeedingPagesTest.text(page, R.id.my_liveroom_openlive_time));

        // The return button finishes without setting a result, so the caller sees RESULT_CANCELED.
        page.findViewById(R.id.my_liveroom_openlive_return).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void livingRoomShowsTheRoomAndTellsWhenItCannotResume() {
        RoomInfoForRecordView living = room(11, "早场");
        // The record id is set so the resume button has a record to ask about; that request fails
        // here.
        living.liveRecordId = 5;
        MyLivingRoomActivity page = SeedingPagesTest.open(MyLivingRoomActivity.class,
                intent(MyLivingRoomActivity.class).putExtra("living", living).putExtra("anchorId", 7));

        assertEquals("7", SeedingPagesTest.text(page, R.id.my_living_anchorId));
        assertEquals("11", SeedingPagesTest.text(page, R.id.my_living_id));
        assertEquals("早场", SeedingPagesTest.text(page, R.id.my_living_title));

        // Settle lets the failed resume request raise its prompt before answerPrompt looks for it.
        page.findViewById(R.id.my_living_goon).performClick();
        SeedingPagesTest.settle();
        answerPrompt();
        assertFalse("a plain failure keeps the page", page.isFinishing());
        assertNull("no record page was opened", shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void finishPageShowsTheBroadcastFiguresAndLeavesForTheRecordList() {
        LiveRecordOfflineModel offline = new LiveRecordOfflineModel();
        offline.info = new LiveRecordOfflineModel.InfoBean();
        offline.info.anchorName = "小红";
        offline.info.playCount = 321;
        // Worked: 3725000 ms is 3725 s, which is 1 h 2 min 5 s, shown as "01:02:05".
        offline.info.duration = 3725000;
        MyLivingRoomFinishActivity page = SeedingPagesTest.open(MyLivingRoomFinishActivity.class,
                intent(MyLivingRoomFinishActivity.class).putExtra("model", offline).putExtra("anchorId", 7));

        assertEquals("小红", SeedingPagesTest.text(page, R.id.stub_username));
        assertEquals("7", SeedingPagesTest.text(page, R.id.stub_room_id));
        assertEquals("321", SeedingPagesTest.text(page, R.id.stub_watch_number));
        assertEquals("01:02:05", SeedingPagesTest.text(page, R.id.stub_live_time));

        // The button that leads back to the record list finishes this page.
        page.findViewById(R.id.stub_to_my_live_list).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void laterPagesResultCodesArePassedBackAndLogoutWins() {
        // Opened without anchorId; only the confirm page's result handling is used.
        MyLiveRoomConfirmActivity confirm = SeedingPagesTest.open(MyLiveRoomConfirmActivity.class,
                intent(MyLiveRoomConfirmActivity.class).putExtra("info", room(11, "早场")));
        MyLiveRoomListActivity list = SeedingPagesTest.open(MyLiveRoomListActivity.class,
                intent(MyLiveRoomListActivity.class).putExtra("list", new MyLivePrepareModel()));

        // Code 25 is passed on and finishes the list page; a later 26 replaces it, so the caller
        // ends up with 26.
        list.onActivityResult(0, 25, null);
        assertTrue(list.isFinishing());
        assertEquals(25, shadowOf(list).getResultCode());
        list.onActivityResult(0, 26, null);
        assertEquals("with both flags set, logging out is what the caller hears", 26, shadowOf(list).getResultCode());

        // Code 7 is not passed on, so the confirm page stays open.
        confirm.onActivityResult(0, 7, null);
        assertFalse("other codes are not passed on", confirm.isFinishing());
    }
}
