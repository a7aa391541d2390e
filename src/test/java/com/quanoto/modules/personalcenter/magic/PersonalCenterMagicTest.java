/*
 * Exercises the magic personal page, its host tab and the brand feed manager under Robolectric.
 * Each test starts after app init with the gray switch at 0 and an empty MagicDataCache, and the
 * After step logs out and empties the cache again, so neither a kept page nor a login carries into
 * the next test. Fragments are committed into a freshly set-up host activity's content view.
 * Results are pushed straight into the view model's LiveData, which drives the page without
 * waiting for a network answer. The brand tests change a shared singleton directly and check its
 * fields.
 */
package com.quanoto.modules.personalcenter.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.quanoto.R;
import com.quanoto.interactor.ApiResult;
import com.quanoto.interactor.Status;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.personalcenter.brandflow.BrandFeedTitleModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.util.PreferenceUtils;
import lib.app.module.personal.brand.BrandFeedManager;
import lib.app.module.personal.magic.MagicDataCache;

/**
 * The personal tab's magic pages. Nothing in the tree creates the magic host, so both open in a
 * plain host activity: the host picks its page by the gray switch, and the page shows the page
 * kept in its cache before the network answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterMagicTest {

    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
        PreferenceUtils.putInt("pc_dx_gray_switch", 0); // preferences outlive a test in this process
        // Emptying the cache here keeps a page put there by an earlier test from being shown
        // before this test's own putData runs.
        MagicDataCache.getInstance().clear();
    }

    @After
    public void loggedOut() {
        // The cache answers per user id (see cachedPageIsNotHandedOutToAnotherAccount), so a login
        // left behind would change what the next test reads from it.
        LoginSession.clearLoginState();
        LoginSession.setSid(null);
        MagicDataCache.getInstance().clear();
    }

    /**
     * Sets both session values; calling it again with another id switches account while keeping
     * the same sid.
     */
    private static void logIn(String userId) {
        LoginSession.setSid("sid-1");
        LoginSession.setUserId(userId);
    }

    /**
     * Only profileInfo.nickname is filled in, which is the one value the title assertions read.
     */
    private static PersonalCenterMagicResponse page(String nickname) {
        PersonalCenterMagicResponse response = new PersonalCenterMagicResponse();
        response.profileInfo = new PersonalCenterMagicResponse.ProfileInfo();
        response.profileInfo.nickname = nickname;
        return response;
    }

    private static FragmentActivity host() {
        // setup() takes the activity through create, start and resume and makes it visible, so a
        // fragment committed into it gets its view at once.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void magicPageShowsTheCachedNicknameOfTheLoggedInUser() {
        logIn("u-1");
        MagicDataCache.getInstance().putData(page("Ann"));

        PersonalCenterMagicFragment fragment = new PersonalCenterMagicFragment();
        // commitNow runs the transaction synchronously, so the view exists and has rendered the
        // cached page before the assertion reads the title.
        host().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("Ann", fragment.tvTitleUserName.getText().toString());
        assertSame(fragment.mRootView, fragment.getView());
    }

    @Test
    public void upToTopPutsTheBackgroundAndTitleBack() {
        PersonalCenterMagicFragment fragment = new PersonalCenterMagicFragment();
        host().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // far down the list: the background has moved up with it and the title shows
        fragment.ivBackGround.setTranslationY(-5000);
        fragment.tvTitleUserName.setVisibility(View.VISIBLE);
        fragment.mViewUpToHead.performClick();
        assertEquals(0f, fragment.ivBackGround.getTranslationY(), 0f);
        assertEquals(View.GONE, fragment.tvTitleUserName.getVisibility());
    }

    @Test
    public void loadedPageIsKeptAndShownWhileAnErrorKeepsWhatIsShown() {
        logIn("u-1");
        PersonalCenterMagicFragment fragment = new PersonalCenterMagicFragment();
        host().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Asking the provider with the fragment as owner gives back the view model stored for that
        // fragment; the assertions rely on it being the instance the fragment observes.
        PersonalCenterMagicViewModel model = new ViewModelProvider(fragment).get(PersonalCenterMagicViewModel.class);

        PersonalCenterMagicResponse loaded = page("Bo");
        // setValue on the main thread delivers to the resumed fragment's observer before it
        // returns, so the title can be checked on the next line.
        model.resultLiveData.setValue(state(Status.SUCCESS, loaded));
        assertEquals("Bo", fragment.tvTitleUserName.getText().toString());
        assertSame(loaded, MagicDataCache.getInstance().getData());

        // An ERROR state that carries a different page ("Cy") leaves both the shown title and the
        // cached page at "Bo".
        model.resultLiveData.setValue(state(Status.ERROR, page("Cy")));
        assertEquals("Bo", fragment.tvTitleUserName.getText().toString());
        assertSame(loaded, MagicDataCache.getInstance().getData());
    }

    private static PersonalCenterMagicViewModel.MagicResultState state(Status status, PersonalCenterMagicResponse data) {
        PersonalCenterMagicViewModel.MagicResultState state = new PersonalCenterMagicViewModel.MagicResultState();
        // Only status and data matter to the page; the other three ApiResult arguments stay null.
        state.result = new ApiResult<>(status, data, null, null, null);
        return state;
    }

    @Test
    public void returningToThePageAfterItsLastLoadAnsweredLoadsItAgain() {
        logIn("u-1");
        PersonalCenterMagicViewModel model = new ViewModelProvider(host()).get(PersonalCenterMagicViewModel.class);
        List<Status> seen = new ArrayList<>();
        model.resultLiveData.observeForever(state -> seen.add(state.result.getStatus()));
        // With skipNextResume false, the first refreshOnResume starts a load instead of being
        // skipped.
        model.skipNextResume = false;

        model.refreshOnResume();
        // The job handle is kept so the test can wait until the first load has fully completed.
        kotlinx.coroutines.Job first = model.refreshJob;
        waitFor(first::isCompleted);
        // Idling delivers the answer that was posted back to the main looper, so answered counts
        // every state the first load produced.
        shadowOf(Looper.getMainLooper()).idle();
        int answered = seen.size();

        // the load has answered, so the next return to the page is not taken for a load still running
        model.refreshOnResume();
        waitFor(() -> seen.size() > answered);
        // The first state after the earlier ones must be LOADING, which shows a new load started.
        assertEquals(Status.LOADING, seen.get(answered));
    }

    /** Runs the main looper until the condition holds (the answer comes from the request's threads). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Five-second deadline; each round advances the main looper's clock by 50 ms and sleeps 20
        // ms of real time so the request threads can post their answers.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs after the loop ends either way, so running out of time fails the test instead of
        // returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void hostShowsTheMagicPageInItsContainerWhenTheSwitchAsksForIt() {
        // 2 is neither 1 nor 0, the two values that
        // switchOneMeansTheWebPageAndZeroDefersToTheOnlineConfig shows do not select the magic
        // page here.
        PreferenceUtils.putInt("pc_dx_gray_switch", 2);
        MagicDataCache.getInstance().putData(page("Ann")); // kept for the logged-out user
        PersonalCenterFragment tab = new PersonalCenterFragment();
        host().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Runs posted work so the host has attached its child page before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PersonalCenterFragment.ShowType.MAGIC, tab.getShowType());
        assertTrue(tab.getAttachFragment() instanceof PersonalCenterMagicFragment);
        // The attached page's view must hang directly in this container, not elsewhere in the
        // host's layout.
        View container = tab.getView().findViewById(R.id.seeding_one_feed_content_style_view_holder_view_1);
        assertSame(container, tab.getAttachFragment().getView().getParent());
        // logged out, the page shows its own title whatever the kept page says
        assertEquals("我的主页", ((PersonalCenterMagicFragment) tab.getAttachFragment()).tvTitleUserName.getText().toString());
    }

    @Test
    public void switchOneMeansTheWebPageAndZeroDefersToTheOnlineConfig() {
        PersonalCenterFragment tab = new PersonalCenterFragment();
        PreferenceUtils.putInt("pc_dx_gray_switch", 1);
        // 1 selects the web page; 0 falls back to the online config, which has no value in these
        // runs; any other value, such as 3, selects the magic page.
        assertFalse(tab.useDXMagic());
        PreferenceUtils.putInt("pc_dx_gray_switch", 0);
        assertFalse(tab.useDXMagic()); // no online value
        PreferenceUtils.putInt("pc_dx_gray_switch", 3);
        assertTrue(tab.useDXMagic());
    }

    @Test
    public void cachedPageIsNotHandedOutToAnotherAccount() {
        logIn("u-1");
        PersonalCenterMagicResponse kept = page("Ann");
        MagicDataCache.getInstance().putData(kept);
        assertSame(kept, MagicDataCache.getInstance().getData());

        logIn("u-2");
        // After switching to u-2, the page kept for u-1 is no longer returned.
        assertNull(MagicDataCache.getInstance().getData());
        MagicDataCache.getInstance().putData(null); // nothing to keep: the old page stays out too
        assertNull(MagicDataCache.getInstance().getData());
    }

    @Test
    public void brandFeedRefreshStartsAgainFromItsFirstPage() {
        BrandFeedManager manager = BrandFeedManager.getInstance();
        // Sets up the state of a paged, finished load: page 3, a cursor, and the finished flag.
        manager.dataManager.param.pageNo = 3;
        manager.dataManager.param.cursor = "c2";
        manager.dataManager.finished = true;

        manager.refresh();

        assertEquals(1, manager.dataManager.param.pageNo);
        assertNull(manager.dataManager.param.cursor);
        assertFalse(manager.dataManager.finished);
    }

    @Test
    public void brandTitleShowsTheSelectedTabElseTheTypeTheFeedLoads() {
        BrandFeedManager manager = BrandFeedManager.getInstance();
        // brandIcon belongs to a singleton that outlives this test, so the original list is saved
        // here and restored in finally.
        List<BrandFeedTitleModel> saved = manager.brandIcon;
        try {
            manager.brandIcon = new ArrayList<>();
            // With tabType 0 and no selected icon, the title falls back to the type the feed
            // loads, which is 0.
            manager.dataManager.param.tabType = 0;
            BrandFeedTitleModel all = new BrandFeedTitleModel();
            all.type = 0;
            BrandFeedTitleModel video = new BrandFeedTitleModel();
            video.type = 2;
            manager.brandIcon.add(all);
            manager.brandIcon.add(video);
            assertEquals(0, manager.getTitleText());

            video.selected = true;
            // Once the video icon is selected, its type 2 wins over the feed's tab type.
            assertEquals(2, manager.getTitleText());
        } finally {
            manager.brandIcon = saved;
        }
    }
}
