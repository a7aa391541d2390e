/*
 * Seeds the cached navigation preference with JSON, opens MainActivity the way jumpToTargetTab
 * starts it, and collects every non-empty text in its tab view. A five-entry cache is expected to
 * put its titles on the bar, while a two-entry one leaves the default bar. A truncated cache loads
 * as null. A navigation placed in pendingNavigation goes to the first manager constructed and not
 * to the next one. Preferences and the static handoff field are process-wide, so each test writes
 * main_navigation_list before anything reads it.
 */
package com.quanoto.modules.main.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.main.model.spring.MainNavigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.util.PreferenceUtils;
import privacy.PrivacyState;

/** Bottom navigation of the home screen: the last fetched navigation, cached in preferences, drives the tab bar. */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationManagerTest {

    /**
     * Turns alternating title/type arguments into cache JSON, e.g. ("Home","1","Me","6") gives
     * {"bottomNavBar":{"navBarList":[{"title":"Home","type":1},{"title":"Me","type":6}]}}. Types
     * are spliced in unquoted, so they must be numeric text. An odd argument count throws
     * ArrayIndexOutOfBoundsException when the last title's type is read.
     */
    private static String navJson(String... titlesAndTypes) {
        StringBuilder b = new StringBuilder("{\"bottomNavBar\":{\"navBarList\":[");
        for (int i = 0; i < titlesAndTypes.length; i += 2) {
            // A comma goes before every entry except the first, so the array stays valid JSON.
            b.append(i == 0 ? "" : ",").append("{\"title\":\"").append(titlesAndTypes[i])
                    .append("\",\"type\":").append(titlesAndTypes[i + 1]).append("}");
        }
        return b.append("]}}").toString();
    }

    private ActivityController<MainActivity> home;

    /**
     * Takes the home activity through pause, stop and destroy after each test, so it does not
     * linger into the next one. Tests that never opened it leave home null and skip this.
     */
    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /**
     * Sets the process-wide state the home screen reads, then launches MainActivity with the
     * Intent that jumpToTargetTab starts from a plain activity, so the page opens as a real caller
     * opens it.
     */
    private List<String> tabBarTexts() {
        PrivacyState.getInstance().agree();
        AppInitializer.init();
        PreferenceUtils.putInt("show_welcome", 20180525);
        MainActivity.setColdLaunching(false);
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        MainActivity.jumpToTargetTab(from, null, 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs the queued main-looper work so that posted tab-bar updates are in place before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(home.get().getTabView(), texts);
        return texts;
    }

    /**
     * Walks the tree depth-first and adds texts in child order. Empty TextViews are skipped, so a
     * blank label never appears in the result.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void cachedNavigationTitlesShowInTheHomeTabBar() {
        // Five cached entries: the titles themselves show on the bar, checked through the third
        // and fifth.
        PreferenceUtils.putString("main_navigation_list",
                navJson("Home", "1", "Deals", "2", "Outlet", "11", "Bag", "5", "Me", "6"));
        List<String> texts = tabBarTexts();
        assertTrue(texts.toString(), texts.contains("Outlet"));
        assertTrue(texts.toString(), texts.contains("Me"));
    }

    @Test
    public void cachedNavigationWithoutFiveTabsFallsBackToTheDefaultBar() {
        // With only two entries the cached "Me" is absent and the bar carries the text named by
        // the escaped string instead.
        PreferenceUtils.putString("main_navigation_list", navJson("Home", "1", "Me", "6"));
        List<String> texts = tabBarTexts();
        assertFalse(texts.toString(), texts.contains("Me"));
        assertTrue(texts.toString(), texts.contains("\u5965\u83b1"));
    }

    @Test
    public void unreadableCacheGivesNoNavigation() {
        // The JSON is cut off mid-object, so parsing fails and loadCachedNavigation yields null
        // rather than throwing.
        PreferenceUtils.putString("main_navigation_list", "{\"bottomNavBar\":");
        assertNull(MainNavigationManager.loadCachedNavigation());
    }

    @Test
    public void navigationHandedOverIsUsedByOneManagerOnly() {
        // With the cache empty, pendingNavigation is the only navigation the constructor can pick
        // up.
        PreferenceUtils.putString("main_navigation_list", ""); // nothing fetched before
        MainNavigation handed = new MainNavigation();
        MainNavigationManager.pendingNavigation = handed;
        // The first manager holds the very object handed over, and the second gets null, so the
        // handoff is consumed by a single construction.
        assertSame(handed, new MainNavigationManager().navigation);
        assertNull(new MainNavigationManager().navigation);
    }
}
