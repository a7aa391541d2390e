/*
 * Runs the app's real start sequence from the launcher intent until MainActivity appears, then
 * picks bottom tabs and checks what each tab's fragment shows. Each screen is built, the privacy
 * dialog is agreed to when shown, window focus is given, and the main looper advances five seconds
 * after each step so delayed posts run. Then the next started activity is opened. shows and find
 * walk view trees depth-first for visible text or a view type. The @Before resets a static flag so
 * each test's new Application receives ActivityUtils' page stack.
 */
package com.quanoto.modules.main.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.cart.CartUltronFragment;
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus;
import com.quanoto.modules.main.holder.HomeBannerViewHolderV7;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.PersonalCenterDelegateFragment;
import com.quanoto.modules.personalcenter.PersonalCenterHybridFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The home shell after the start (splash, privacy agreed, welcome): what its tabs show when chosen. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTabsTest {

    /** ActivityUtils registers its page stack on the first Application only; each test has a new one (as SplashActivityTest). */
    @Before
    public void registerPageStackOnThisApplication() throws Exception {
        // sRegistered is static and would stay true from an earlier test's Application, so init
        // would skip registering on the new one.
        java.lang.reflect.Field registered = ActivityUtils.class.getDeclaredField("sRegistered");
        registered.setAccessible(true);
        registered.setBoolean(null, false);
        ActivityUtils.init(RuntimeEnvironment.getApplication());
    }

    /** The start as a new user goes through it, to the home screen. */
    private static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // The sequence begins where a launcher tap would, with the package's launch intent.
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // At most six hops; if the screen reached is still not MainActivity, the cast on return
        // throws ClassCastException.
        for (int i = 0; i < 6 && !(screen instanceof MainActivity); i++) {
            // The next intent is looked up first on the current screen and, if that screen started
            // none, on the application.
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = open(next != null ? next : shadowOf(app).getNextStartedActivity());
        }
        return (MainActivity) screen;
    }

    private static Activity open(Intent intent) {
        // Resolves the intent to an activity class name through the package manager, so the same
        // code opens whichever screen each step started.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // setup() takes the screen through create, start and resume before the looper is advanced.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        Activity activity = controller.get();
        if (activity instanceof FragmentActivity) {
            // The agree button is clicked only when the dialog fragment is present and its dialog
            // was created.
            Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("policy_dialog");
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                ((DialogFragment) f).getDialog().findViewById(R.id.btnAgree).performClick();
                idle();
            }
        }
        // Focus is delivered after the dialog step, and the looper is advanced once more so work
        // posted in response runs.
        controller.windowFocusChanged(true);
        idle();
        return activity;
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within five seconds on Robolectric's clock,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** What a tap on the tab does. */
    private static Fragment choose(MainActivity home, int tab) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        // Idling lets the tab switch's fragment work finish before the current fragment is read.
        idle();
        return home.getCurrentFragment();
    }

    /**
     * A view counts only if it and every ancestor on the path are VISIBLE, since the search stops
     * at any hidden view; text must match exactly through contentEquals.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first view of the given type in depth-first order, the root included, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeTabShowsTheBundledPageWithNoNetwork() {
        MainActivity home = start();
        Fragment tab = home.getCurrentFragment();
        assertTrue(tab instanceof HomeDynamicFragmentV7);
        // The request fails here: the first start shows the bundled page's banner, not the no-network row.
        assertFalse(find(tab.getView(), LoadingView.class).isShown());
        RecyclerView list = find(tab.getView(), KLDynamicContainerPlus.class).getRecyclerView();
        // Exactly one row is laid out, and it is the banner's auto-scroll container.
        assertEquals(1, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof HomeBannerViewHolderV7.AutoScrollContainer);
        assertTrue(list.getChildAt(0).isShown());
    }

    @Test
    public void cartTabShowsTheCartPageUnderItsTitle() {
        MainActivity home = start();
        // Index 3 of the bottom bar is the cart tab.
        Fragment tab = choose(home, 3);
        assertTrue(tab instanceof CartUltronFragment);
        assertTrue(shows(tab.getView(), home.getString(R.string.cart_ultron_fragment_text_3)));
    }

    @Test
    public void personalCentreTabShowsTheLoggedOutHeader() {
        MainActivity home = start();
        // Index 4 is the personal centre tab.
        Fragment tab = choose(home, 4);
        assertTrue(tab instanceof PersonalCenterDelegateFragment);
        // The delegate fragment hosts the page itself, and it is that page's view that holds the
        // logged-out text.
        Fragment page = ((PersonalCenterDelegateFragment) tab).getAttachFragment();
        assertTrue(page instanceof PersonalCenterHybridFragment);
        assertTrue(shows(page.getView(), home.getString(R.string.not_login)));
    }
}
