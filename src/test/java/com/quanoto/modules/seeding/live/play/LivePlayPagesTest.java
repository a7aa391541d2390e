package com.quanoto.modules.seeding.live.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.seeding.SeedingPagesTest;
import com.quanoto.modules.seeding.live.myliverecord.entrance.activity.MyLiveRoomActivity;
import com.quanoto.modules.seeding.live.play.model.FloatWindowEvent;
import com.quanoto.modules.seeding.live.play.widget.FloatingWindowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The live room's side pages, each opened with the extras its caller puts. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayPagesTest {

    private final List<FloatWindowEvent> heard = new ArrayList<>();

    public void onEvent(FloatWindowEvent event) {
        heard.add(event);
    }

    @Before
    public void setUp() {
        AppInitializer.init();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The live page that asks for the permission is on top when the popup opens (put on the page
     * stack by hand: the stack registers with the first test's application only).
     */
    private static FloatingWindowActivity openFloatingWindow() {
        ActivityUtils.onActivityResume(Robolectric.buildActivity(MyLiveRoomActivity.class).setup().get());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatingWindowActivity.class)
                .putExtra("float_window_msg", "小窗需要悬浮窗权限")
                .putExtra("float_window_extra_texture", "42");
        return SeedingPagesTest.open(FloatingWindowActivity.class, intent);
    }

    @Test
    public void redirectPageLeavesWhenTheJobCannotBeResolved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRedirectActivity.class)
                .putExtra("jobId", "5").putExtra("browseTime", "100");
        LiveRedirectActivity page = SeedingPagesTest.open(LiveRedirectActivity.class, intent);

        assertEquals(5L, page.jobId);
        assertEquals(100L, page.browseTime);
        assertTrue(page.isFinishing());
        assertNull("no page is opened without a distribution url", shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void floatingWindowAsksForOverlayPermissionAndReportsADeclineAsTwo() {
        FloatingWindowActivity page = openFloatingWindow();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertNotNull(findText(prompt.getWindow().getDecorView(), "小窗需要悬浮窗权限"));

        findText(prompt.getWindow().getDecorView(), "否").performClick();
        assertTrue(page.isFinishing());
        assertEquals(1, heard.size());
        assertEquals(2, heard.get(0).showType);
        assertNull(heard.get(0).extraInfoTexture);
    }

    @Test
    public void floatingWindowGoesToTheSettingsAndReportsTheGrantWithItsTexture() {
        FloatingWindowActivity page = openFloatingWindow();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        page.onActivityResult(1, 0, null);
        assertEquals(0, heard.get(0).showType);
        assertEquals("42", heard.get(0).extraInfoTexture);

        page.onActivityResult(3, 0, null);
        assertEquals("another request code counts as refused", 2, heard.get(1).showType);
    }
}
