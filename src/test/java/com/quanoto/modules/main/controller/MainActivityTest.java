/*
 * Opens MainActivity with intents built the way callers build them, then checks tab choice, the
 * klpn override, the privacy gate and the delayed build on a cold launch from a link. The static
 * helpers agreedAndWelcomed, runStartedServices, open, closeOpened and jumpIntent are also used by
 * other test classes in this package. open records every controller in a static list that
 * closeOpened tears down, so any test that opens home screens must call closeOpened afterwards, as
 * @After does here.
 */
package com.quanoto.modules.main.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import androidx.fragment.app.DialogFragment;

import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.boot.init.InitializeService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.launcher.LauncherRuntime;
import app.util.PreferenceUtils;
import privacy.PrivacyState;

/** Home screen: opening it on a tab, the tab rules, and the privacy gate before its tabs are built. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A user who agreed to privacy and has seen the welcome page, on a later (not cold) launch. */
    static void agreedAndWelcomed() {
        PrivacyState.getInstance().agree();
        AppInitializer.init(); // what the splash runs once the user agrees
        // Robolectric only records started services, so the InitializeService started by init must
        // be run by hand here.
        runStartedServices();
        PreferenceUtils.putInt("show_welcome", 20180525);
        // Marks this as a later launch, so the home screen does not take the cold-launch path.
        MainActivity.setColdLaunching(false);
    }

    static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains the queue of started service intents; any intent that does not name
        // InitializeService is taken off and ignored.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // A null component is compared as a null class name, which never equals the service's
            // name.
            if (InitializeService.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
                // startCommand is called with flags 0 and start id 1, then the main looper is
                // idled so work the service posts runs.
                Robolectric.buildService(InitializeService.class, intent).create().startCommand(0, 1);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    static MainActivity open(Intent intent) {
        // setup() runs create through resume; the looper is then idled so posted work, such as
        // building tabs, finishes before the screen is returned.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Closes the home screens a test opened, so they leave the event bus (a later test's privacy agreement must not reach them). */
    static void closeOpened() {
        for (ActivityController<MainActivity> controller : opened) {
            // Each controller is taken through pause, stop and destroy.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    @After
    public void closeHome() {
        closeOpened();
    }

    static Intent jumpIntent(int tab) {
        // callers pass the screen they are on
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        MainActivity.jumpToTargetTab(from, null, tab);
        return shadowOf(from).getNextStartedActivity();
    }

    private static int currentTab(MainActivity activity) {
        return ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab();
    }

    @Test
    public void jumpToTargetTabOpensHomeOnThatTab() {
        agreedAndWelcomed();
        Intent intent = jumpIntent(2);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must carry FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        MainActivity home = open(intent);

        assertEquals(2, currentTab(home));
        // The tab's fragment is tagged with its index as a string.
        assertEquals("2", home.getCurrentFragment().getTag());
    }

    @Test
    public void tabOutsideTheFiveTabsOpensTheFirstTab() {
        agreedAndWelcomed();
        // Index 7 falls outside tabs 0 to 4, so the first tab opens and 0 is stored as the
        // selected index in preferences.
        MainActivity home = open(jumpIntent(7));
        assertEquals(0, currentTab(home));
        assertEquals(0, PreferenceUtils.getInt("main_select_tab_index", -1));
    }

    @Test
    public void klpnPageNameWinsOverTabIndex() {
        agreedAndWelcomed();
        Intent intent = jumpIntent(2);
        // klpn names a page, which is matched against the bottom bar's types instead of using the
        // index 2.
        intent.putExtra("klpn", "homePage");
        MainActivity home = open(intent);
        // default bottom bar types are {1, 2, 11, 5, 6}: the home page (type 1) is the first tab
        assertEquals(0, currentTab(home));
        assertTrue(home.getCurrentFragment() instanceof HomeDynamicFragmentV7);
    }

    @Test
    public void beforePrivacyAgreementHomeShowsPromptAndBuildsTabsAfterAgree() {
        AppInitializer.init();
        runStartedServices();
        // Both the in-memory flag and the stored preference are reset, so neither says the user
        // has agreed.
        PrivacyState.getInstance().agreed = false;
        PreferenceUtils.putBoolean("hasAgree", false);
        MainActivity home = open(jumpIntent(0));
        // No tab fragment exists until the user agrees.
        assertNull(home.getCurrentFragment());
        DialogFragment prompt = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("policy_dialog");
        assertNotNull(prompt);

        // Agreeing must both record the agreement and build the tabs, with tab 0 selected.
        prompt.getDialog().findViewById(R.id.btnAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrivacyState.getInstance().isAgreed());
        assertNotNull(home.getCurrentFragment());
        assertEquals(0, currentTab(home));
    }

    @Test
    public void coldLaunchFromALinkBuildsTheTabsAfterFiveSeconds() {
        agreedAndWelcomed();
        MainActivity.setColdLaunching(true);
        // launchType is static, so it is saved here and restored in finally.
        int launchType = LauncherRuntime.launchType;
        LauncherRuntime.launchType = 1; // a cold start from a link, as the launcher records it
        try {
            MainActivity home = open(jumpIntent(0));
            assertNull(home.getCurrentFragment());

            // Five seconds on the looper clock later, the tabs are built and the cold-launch flag
            // is cleared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            assertTrue(home.getCurrentFragment() instanceof HomeDynamicFragmentV7);
            assertFalse(MainActivity.isColdLaunching());
        } finally {
            LauncherRuntime.launchType = launchType;
        }
    }
}
