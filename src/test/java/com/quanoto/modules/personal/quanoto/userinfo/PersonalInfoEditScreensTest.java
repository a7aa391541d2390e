/*
 * Robolectric tests for the profile, favourites, about and settings pages. Where a page has its
 * own launchActivity or launch method, the test calls it on a throwaway caller and opens the page
 * from the intent it started; otherwise the page is opened by class. Requests go to the hosts that
 * ApiHosts holds. Most tests therefore assert the failure path: toasts, no-network views and pages
 * that stay open. One test points gatewayHost and spHost at a local HttpServer to script the
 * favourites answers. idle runs the main looper's due tasks; waitFor also waits on request
 * threads. Tests prepare shared state in PreferenceUtils, DebugPanelConfig and LoginSession before
 * opening a page.
 */
package com.quanoto.modules.personal.quanoto.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personal.quanoto.InterestedCategoryActivity;
import com.quanoto.modules.personal.quanoto.SexSelectionActivity;
import com.quanoto.modules.personal.quanoto.settings.AboutQuanotoActivity;
import com.quanoto.modules.personal.quanoto.settings.PushMsgSettingsActivity;
import com.quanoto.modules.personal.quanoto.settings.QuanotoSettingsActivity;
import com.quanoto.modules.debugpanel.DebugPanelConfig;
import com.quanoto.modules.personalcenter.page.settings.NewPushSettingFragment;
import com.quanoto.modules.personalcenter.page.settings.PushMsgSettingsActivityV2;
import com.quanoto.modules.brick.component.SingleFragmentActivity;
import com.quanoto.common.widgets.SwitchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.quanoto.modules.laboratory.ui.QuanotoLaboratoryActivity;
import com.quanoto.modules.update.Upgrade;
import com.quanoto.spring.ui.update.DownloadService;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.modules.personalcenter.model.PersonalCollectedInfo;
import com.quanoto.spring.model.user.UserPreference;
import com.quanoto.modules.personalcenter.page.GoodsCollectFragment;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.sun.net.httpserver.HttpServer;
import net.quatetia.HttpsDebugSwitch;
import android.widget.CheckBox;
import android.widget.ListView;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.bradelor.tab.SmartTabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.common.modules.seeding.pager.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import app.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The personal-info pages of this version (the first-start steps gender, interests, avatar and
 * nickname; the personal info page and its nickname and signature editors; the about page), each
 * opened from the intent its caller builds.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoEditScreensTest {

    /**
     * Passed to onTitleAction in the editor tests; the outcomes asserted after it are those of a
     * save.
     */
    private static final int SAVE = 524288;

    @Before
    public void consentGiven() {
        // Every test first runs the app's initialisation, so services and pages find it set up.
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    private static void idle() {
        // Runs every task that is already due on the paused main looper without moving its clock,
        // so delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent startedIntent(java.util.function.Consumer<Activity> launch) {
        // The page's own launcher builds the intent on a throwaway caller, and whatever it started
        // is returned, so pages open exactly as their callers open them; null if nothing was
        // started.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    private static NicknameEditActivity openNickname(String nickname) {
        Intent intent = startedIntent(caller -> NicknameEditActivity.launchActivity(caller, nickname, 7));
        // setup takes the page through create, start and resume with that intent, and the idle
        // that follows runs the work it posted.
        NicknameEditActivity act = Robolectric.buildActivity(NicknameEditActivity.class, intent).setup().get();
        idle();
        return act;
    }

    private static PersonalSignatureEditActivity openSignature(String signature) {
        Intent intent = startedIntent(caller -> PersonalSignatureEditActivity.launchActivity(caller, signature, 8));
        PersonalSignatureEditActivity act =
                Robolectric.buildActivity(PersonalSignatureEditActivity.class, intent).setup().get();
        idle();
        return act;
    }

    @Test
    public void nicknamePageShowsTheNameAndStaysOnFailedSave() {
        NicknameEditActivity act = openNickname("nick");
        EditText edit = act.findViewById(R.id.nickname_edit);
        assertEquals("nick", edit.getText().toString());
        // the tree names no nickname endpoint: the save fails with its message and the page stays
        act.onTitleAction(SAVE);
        idle();
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }

    @Test
    public void nicknameIsCutToTwentyFourAndAnEmptyOneIsRefused() {
        NicknameEditActivity act = openNickname(null);
        EditText edit = act.findViewById(R.id.nickname_edit);
        // 30 characters go in and 24 stay: the field cuts to its limit and toasts
        // nickname_too_long, formatted with 24.
        edit.setText("abcdefghijklmnopqrstuvwxyz0123");
        assertEquals("abcdefghijklmnopqrstuvwx", edit.getText().toString());
        assertEquals(act.getString(R.string.nickname_too_long, 24), ShadowToast.getTextOfLatestToast());
        // The clear icon empties the field, which sets up the empty-name case.
        act.findViewById(R.id.nickname_edit_clear_image).performClick();
        assertEquals("", edit.getText().toString());
        // An empty nickname is refused with nickname_not_null, and the page stays open.
        act.onTitleAction(SAVE);
        idle();
        assertEquals(act.getString(R.string.nickname_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }

    @Test
    public void signaturePageCountsWhatIsLeftAndStaysOnFailedSave() {
        PersonalSignatureEditActivity act = openSignature("hello");
        EditText edit = act.findViewById(R.id.signature_edit);
        TextView counter = act.findViewById(R.id.signature_edit_words_number);
        assertEquals("hello", edit.getText().toString());
        // The counter shows how many characters are left: hello uses 5 of 30, which leaves 25.
        assertEquals("25", counter.getText().toString());
        // 34 characters are cut to 30, and the counter falls to 0.
        edit.setText("0123456789012345678901234567890123");
        assertEquals(30, edit.getText().length());
        assertEquals("0", counter.getText().toString());
        act.onTitleAction(SAVE);
        idle();
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }

    @Test
    public void signatureCutDropsAnEmojiThatWouldBeSplit() {
        PersonalSignatureEditActivity act = openSignature(null);
        EditText edit = act.findViewById(R.id.signature_edit);
        // 29 ASCII characters plus one emoji written as a surrogate pair make 31 chars. Keeping 30
        // would split the pair, so the whole emoji is dropped: 29 remain and the counter shows 1.
        edit.setText("abcdefghijklmnopqrstuvwxyz012\uD83D\uDE00");
        assertEquals("abcdefghijklmnopqrstuvwxyz012", edit.getText().toString());
        assertEquals("1", ((TextView) act.findViewById(R.id.signature_edit_words_number)).getText().toString());
    }

    private static AvatarNicknameSetActivity openAvatarNickname(PersonalCollectedInfo info) {
        Intent intent = startedIntent(caller -> AvatarNicknameSetActivity.launchActivity(caller, null, info));
        AvatarNicknameSetActivity act =
                Robolectric.buildActivity(AvatarNicknameSetActivity.class, intent).setup().get();
        idle();
        return act;
    }

    @Test
    public void avatarNicknamePageShowsTheInfoAndStaysOnFailedUpload() {
        // The isThirdPartAccount flag is stored before the page opens; with it set, the nickname
        // passed in is shown, trimmed from " nick " to "nick".
        PreferenceUtils.putBoolean("isThirdPartAccount", true);
        PersonalCollectedInfo info = new PersonalCollectedInfo();
        // Gender 2 gives the female background; the default info in the next test gives the male
        // one.
        info.setGender(2);
        info.setNicknameQuanoto(" nick ");
        AvatarNicknameSetActivity act = openAvatarNickname(info);
        assertEquals(R.drawable.female_bg,
                shadowOf(act.findViewById(R.id.avatar_nickname_root).getBackground()).getCreatedFromResId());
        assertEquals("nick", ((EditText) act.findViewById(R.id.nickname_edit)).getText().toString());
        // the tree names no profile endpoint: the upload fails with its message, no home page opens
        act.findViewById(R.id.avatar_nickname_start_quanoto_btn).performClick();
        idle();
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        // No started activity means the next step was not taken after the failed upload.
        assertEquals(null, shadowOf(act).getNextStartedActivity());
        assertFalse(act.isFinishing());
    }

    @Test
    public void avatarNicknamePageOfflineOnlyWarnsAndLeavesOtherAccountsBlank() {
        PersonalCollectedInfo info = new PersonalCollectedInfo();
        info.setNicknameQuanoto("nick");
        AvatarNicknameSetActivity act = openAvatarNickname(info);
        assertEquals(R.drawable.male_bg,
                shadowOf(act.findViewById(R.id.avatar_nickname_root).getBackground()).getCreatedFromResId());
        // Without the isThirdPartAccount flag the nickname passed in is not shown, and the field
        // stays empty.
        assertEquals("", ((EditText) act.findViewById(R.id.nickname_edit)).getText().toString());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the page see itself offline; the click then only
        // toasts network_connect_error and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        act.findViewById(R.id.avatar_nickname_start_quanoto_btn).performClick();
        idle();
        assertEquals(act.getString(R.string.network_connect_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }

    /** Closing the page while its avatar upload runs closes the upload's progress dialog with it. */
    @Test
    public void avatarNicknamePageClosedDuringTheUploadClosesItsProgressDialog() {
        Intent intent = startedIntent(caller -> AvatarNicknameSetActivity.launchActivity(caller, null, new PersonalCollectedInfo()));
        org.robolectric.android.controller.ActivityController<AvatarNicknameSetActivity> page =
                Robolectric.buildActivity(AvatarNicknameSetActivity.class, intent).setup();
        // Handing the page an image as the result of its avatar pick starts the upload, which
        // shows the progress dialog.
        page.get().onActivityResult(AvatarNicknameSetActivity.REQUEST_PICK_AVATAR, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("file:///sdcard/avatar.png")));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // destroy runs the page's teardown, and that teardown is what must dismiss the dialog.
        page.destroy();
        assertFalse(progress.isShowing());
    }

    /** Runs the main looper until the condition holds (requests answer from the engine's threads). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Sets a 60-second deadline. Each round moves looper time on by 50 ms and sleeps 20 ms, so
        // the request threads can post their answers.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a timeout fails with "timed out"
        // rather than passing unnoticed.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static UserPreference preference(String id, int status) {
        // Builds one interest category. In the interests test, status 1 starts checked and status
        // 0 starts unchecked.
        UserPreference p = new UserPreference();
        p.setPreferenceId(id);
        p.setName("name " + id);
        p.setStatus(status);
        return p;
    }

    /** Opens the interests page from the intent given and waits for its category list to fail. */
    private static InterestedCategoryActivity openInterests(Intent intent) {
        InterestedCategoryActivity act =
                Robolectric.buildActivity(InterestedCategoryActivity.class, intent).setup().get();
        LoadingView loading = act.findViewById(R.id.interest_category_loading);
        // The page is handed back only once its category request has failed and the no-network
        // layout shows.
        waitFor(() -> loading.getNoNetworkLayout().getVisibility() == View.VISIBLE);
        return act;
    }

    @Test
    public void chosenGenderGoesOnToTheInterestsPageWhoseListFails() {
        Intent intent = startedIntent(caller -> SexSelectionActivity.launchActivity(caller, new PersonalCollectedInfo()));
        SexSelectionActivity sex = Robolectric.buildActivity(SexSelectionActivity.class, intent).setup().get();
        // Tapping the female image marks it as selected, and next then carries gender 2 in
        // extra_collected_info.
        sex.findViewById(R.id.sex_selection_female_image).performClick();
        assertEquals(View.VISIBLE, sex.findViewById(R.id.sex_selection_female_selected).getVisibility());
        sex.findViewById(R.id.sex_selection_next_step_btn).performClick();
        Intent next = shadowOf(sex).getNextStartedActivity();
        assertEquals(InterestedCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((PersonalCollectedInfo) next.getSerializableExtra("extra_collected_info")).getGender());
        InterestedCategoryActivity interests = openInterests(next);
        // the gender's avatar, the skip step shown (first-start flow), the grid still empty
        assertEquals(R.drawable.female_avatar, shadowOf(((android.widget.ImageView)
                interests.findViewById(R.id.interest_category_sex_image)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, interests.findViewById(R.id.interest_category_skip_step_btn).getVisibility());
        // The grid is empty because the category request failed and the info passed in held no
        // preferences.
        assertEquals(0, ((GridView) interests.findViewById(R.id.interest_category_grid)).getAdapter().getCount());
    }

    @Test
    public void noGenderStaysAndSkipStaysOnTheFailedUpload() {
        Intent intent = startedIntent(caller -> SexSelectionActivity.launchActivity(caller, null));
        SexSelectionActivity sex = Robolectric.buildActivity(SexSelectionActivity.class, intent).setup().get();
        // With no gender chosen, next starts nothing.
        sex.findViewById(R.id.sex_selection_next_step_btn).performClick();
        assertNull(shadowOf(sex).getNextStartedActivity());
        // Skip tries to upload what has been collected; when that fails, the page toasts and
        // stays.
        sex.findViewById(R.id.sex_selection_skip_step_btn).performClick();
        idle();
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sex).getNextStartedActivity());
        assertFalse(sex.isFinishing());
    }

    @Test
    public void interestsGoOnWithTheCheckedCategoriesAndNotWithoutOne() {
        PersonalCollectedInfo info = new PersonalCollectedInfo();
        // a starts unchecked (status 0) and b starts checked (status 1), which gives the grid its
        // two rows.
        info.setPreferenceList(new ArrayList<>(Arrays.asList(preference("a", 0), preference("b", 1))));
        Intent intent = startedIntent(caller -> InterestedCategoryActivity.launchActivity(caller, null, info,
                InterestedCategoryActivity.COME_FROM_SEX_SELECTION));
        InterestedCategoryActivity act = openInterests(intent);
        GridView grid = act.findViewById(R.id.interest_category_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // tapping "a" checks it too: both go on to the avatar and nickname step
        grid.performItemClick(null, 0, 0);
        act.findViewById(R.id.interest_category_next_step_btn).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(AvatarNicknameSetActivity.class.getName(), next.getComponent().getClassName());
        // The ids go on in grid order, and only the checked ones are sent.
        assertEquals(Arrays.asList("a", "b"),
                ((PersonalCollectedInfo) next.getSerializableExtra("extra_collected_info")).getPreferenceIdList());
        // with both unchecked the page stays
        grid.performItemClick(null, 0, 0);
        // With both unchecked, next is refused and nothing starts.
        grid.performItemClick(null, 1, 1);
        act.findViewById(R.id.interest_category_next_step_btn).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void interestsFromUserInfoShowTheirTitleAndStayOnAFailedSave() {
        PersonalCollectedInfo info = new PersonalCollectedInfo();
        info.setPreferenceList(new ArrayList<>(Arrays.asList(preference("a", 1))));
        Intent intent = startedIntent(caller -> InterestedCategoryActivity.launchActivity(caller, null, info,
                InterestedCategoryActivity.COME_FROM_USER_INFO));
        InterestedCategoryActivity act = openInterests(intent);
        // Opened from the user info page, the interests page shows ok on its next button, hides
        // the skip step and shows its title bar.
        assertEquals(act.getString(R.string.ok),
                ((TextView) act.findViewById(R.id.interest_category_next_step_btn)).getText().toString());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.interest_category_skip_step_btn).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.interested_category_title_bar).getVisibility());
        // Toasts are cleared first, so the wait below sees only the toast that this save produces.
        ShadowToast.reset();
        act.findViewById(R.id.interest_category_next_step_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(act.isFinishing());
    }

    private static PersonalInfoActivity openPersonalInfo() {
        Intent intent = startedIntent(PersonalInfoActivity::launchActivity);
        PersonalInfoActivity act = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        LoadingView loading = act.findViewById(R.id.user_info_loading);
        // the info fetch has failed (the loading view may show its no-network state before that)
        waitFor(() -> loading.getNoNetworkLayout().getVisibility() == View.VISIBLE
                && QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0
                && QuanotoRequestEngine.sClient.dispatcher().queuedCallsCount() == 0);
        idle();
        return act;
    }

    @Test
    public void personalInfoPageShowsTheNoNetworkViewWhenItsInfoFails() {
        PersonalInfoActivity act = openPersonalInfo();
        // The content view stays gone while the no-network view covers the page.
        assertEquals(View.GONE, act.findViewById(R.id.user_info_content).getVisibility());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void personalInfoRowsOpenTheEditorsAndShowWhatTheyReturn() {
        PersonalInfoActivity act = openPersonalInfo();
        act.findViewById(R.id.user_info_nickname_layout).performClick();
        Intent nickname = shadowOf(act).getNextStartedActivity();
        assertEquals(NicknameEditActivity.class.getName(), nickname.getComponent().getClassName());
        // receiveResult hands the editor's answer to the page's onActivityResult, as if the editor
        // had finished with it.
        shadowOf(act).receiveResult(nickname, Activity.RESULT_OK,
                new Intent().putExtra(NicknameEditActivity.EXTRA_NICKNAME, "new nick"));
        assertEquals("new nick", ((TextView) act.findViewById(R.id.user_info_nickname_txt)).getText().toString());

        act.findViewById(R.id.user_info_signature_layout).performClick();
        Intent signature = shadowOf(act).getNextStartedActivity();
        assertEquals(PersonalSignatureEditActivity.class.getName(), signature.getComponent().getClassName());
        // an empty signature shows as "not set"; a cancelled edit changes nothing
        shadowOf(act).receiveResult(signature, Activity.RESULT_OK,
                new Intent().putExtra(PersonalSignatureEditActivity.EXTRA_SIGNATURE, ""));
        TextView intro = act.findViewById(R.id.user_info_signature_txt);
        assertEquals(act.getString(R.string.not_set), intro.getText().toString());
        shadowOf(act).receiveResult(signature, Activity.RESULT_CANCELED,
                new Intent().putExtra(PersonalSignatureEditActivity.EXTRA_SIGNATURE, "ignored"));
        assertEquals(act.getString(R.string.not_set), intro.getText().toString());

        act.findViewById(R.id.user_info_interest_layout).performClick();
        Intent interests = shadowOf(act).getNextStartedActivity();
        assertEquals(InterestedCategoryActivity.class.getName(), interests.getComponent().getClassName());
        // The interests page is told that it came from user info, which selects the title-bar
        // layout checked in the earlier test.
        assertEquals(InterestedCategoryActivity.COME_FROM_USER_INFO, interests.getIntExtra("extra_come_from", 0));
    }

    /**
     * A depth-first search that returns the first TextView whose text matches exactly, or null
     * when none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AboutQuanotoActivity openAbout() {
        Context ctx = RuntimeEnvironment.getApplication();
        // the settings page opens it by class
        AboutQuanotoActivity act = Robolectric.buildActivity(AboutQuanotoActivity.class,
                new Intent(ctx, AboutQuanotoActivity.class)).setup().get();
        // Running due tasks after setup lets the page read the stored upgrade and fill its version
        // row.
        idle();
        return act;
    }

    @Test
    public void aboutPageShowsTheStoredUpgradeWhoseDialogStartsTheDownload() {
        Upgrade upgrade = new Upgrade();
        // A version code one above the installed app's makes the stored upgrade newer.
        upgrade.setVersionCode(AppInfo.getVersionCode(RuntimeEnvironment.getApplication()) + 1);
        upgrade.setVersionName("9.9.9");
        upgrade.setContent("fixes");
        // Stores the upgrade, which the about page reads when it opens.
        Upgrade.serializeData(upgrade);
        AboutQuanotoActivity act = openAbout();
        TextView label = act.findViewById(R.id.version_information_tv_right_text);
        assertEquals(act.getString(R.string.exist_new_version), label.getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.version_information_iv_red_dot).getVisibility());
        // a stored newer version: the check row shows its dialog at once, titled with that version
        act.findViewById(R.id.about_quanoto_rl_check_new_version).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(findText(root, act.getString(R.string.upgrade_title, "9.9.9")) != null);
        // Taps the dialog's upgrade_yes button, found by its text.
        findText(root, act.getString(R.string.upgrade_yes)).performClick();
        idle();
        boolean downloadStarted = false;
        // Drains every service that was started, since others may have started first, and looks
        // for DownloadService among them.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            downloadStarted |= service.getComponent() != null
                    && DownloadService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(downloadStarted);
        // an optional upgrade leaves the page open
        assertFalse(act.isFinishing());
    }

    @Test
    public void aboutPageWithoutAnUpgradeShowsNewestAndEveryFifthLogoTapOpensTheLab() {
        AboutQuanotoActivity act = openAbout();
        TextView label = act.findViewById(R.id.version_information_tv_right_text);
        assertEquals(act.getString(R.string.has_been_newest_version), label.getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.version_information_iv_red_dot).getVisibility());
        View logo = act.findViewById(R.id.about_quanoto_ll_logo_layout);
        // Four taps start nothing, and the fifth opens QuanotoLaboratoryActivity.
        for (int i = 0; i < 4; i++) {
            logo.performClick();
        }
        assertNull(shadowOf(act).getNextStartedActivity());
        logo.performClick();
        assertEquals(QuanotoLaboratoryActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    // --- favourites page of this version (MyHobbiesActivity: goods, discovery and album tabs)

    /** Opens the page (nothing in the tree starts it: its class intent) and waits for its three lists to fail. */
    private static MyHobbiesActivity openFavourites() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyHobbiesActivity.class);
        MyHobbiesActivity act = Robolectric.buildActivity(MyHobbiesActivity.class, intent).setup().get();
        idle();
        // The adapter's fragments list holds the tabs in the order goods, discovery, albums; their
        // views exist once setup has run.
        java.util.List<Fragment> tabs = pagerAdapter(act).fragments;
        View goods = tabs.get(0).getView();
        View discovery = tabs.get(1).getView();
        View albums = tabs.get(2).getView();
        LoadingView discoveryLoading = discovery.findViewById(R.id.rj);
        LoadingView albumLoading = albums.findViewById(R.id.rj);
        LoadingView goodsLoading = goods.findViewById(R.id.rj);
        // Goods counts as settled when its loading view is hidden or shows no network. Discovery
        // counts as settled when its loading layout is no longer visible. Albums counts as settled
        // when its no-network layout shows.
        waitFor(() -> (goodsLoading.getVisibility() != View.VISIBLE
                        || goodsLoading.getNoNetworkLayout().getVisibility() == View.VISIBLE)
                && discoveryLoading.getLoadingViewLayout().getVisibility() != View.VISIBLE
                && albumLoading.getNoNetworkLayout().getVisibility() == View.VISIBLE);
        return act;
    }

    private static TabFragmentPagerAdapter pagerAdapter(MyHobbiesActivity act) {
        return (TabFragmentPagerAdapter) ((ViewPager) act.findViewById(R.id.vp_collect)).getAdapter();
    }

    @Test
    public void favouritesPageShowsItsThreeTabsAndWhatTheirFailedListsLeave() {
        MyHobbiesActivity act = openFavourites();
        // The tab strip is found inside the title view by its view tag.
        SmartTabLayout tabs = (SmartTabLayout) act.findViewById(R.id.hobbies_title).findViewWithTag(2097152);
        assertEquals(3, tabs.getTabViewList().size());
        // The titles list is in the same order as the fragments list.
        assertEquals(Arrays.asList("商品", "有好物", "专辑"), pagerAdapter(act).titles);
        View discovery = pagerAdapter(act).fragments.get(1).getView();
        View albums = pagerAdapter(act).fragments.get(2).getView();
        // discovery: a failed first page while signed out (and online) shows the empty view, no category bar
        assertEquals(View.GONE, ((LoadingView) discovery.findViewById(R.id.rj)).getNoNetworkLayout().getVisibility());
        assertEquals(View.GONE, discovery.findViewById(R.id.bhg).getVisibility());
        // albums: a failed first page hides the list behind the retry view
        assertEquals(View.GONE, albums.findViewById(R.id.bhf).getVisibility());
        // switching tabs names the tab in the page's dot
        ((ViewPager) act.findViewById(R.id.vp_collect)).setCurrentItem(1);
        idle();
        // Selecting item 1 writes that tab's name under the ID key of the page's dot attributes;
        // after buildJumpAttributeMap, the static jumpAttributeMap holds the same name.
        assertEquals("新发现", act.baseDotBuilder.commAttributeMap.get("ID"));
        act.buildJumpAttributeMap();
        assertEquals("新发现", BaseDotBuilder.jumpAttributeMap.get("ID"));
    }

    @Test
    public void goodsTabShowsTheAnsweredPageAndItsFiltersReloadItFromPageOne() throws Exception {
        // a local server stands in for the gateway's favourites filter (the gateway switch is on by default)
        // and for the sp host's favourite switch
        java.util.List<String> bodies = java.util.Collections.synchronizedList(new ArrayList<>());
        java.util.List<String> cancels = java.util.Collections.synchronizedList(new ArrayList<>());
        // The first answer lists goods 11 and 12; the second lists goods 11 alone. Both carry a
        // single category, 7.
        String[] answers = {
                "{\"code\":0,\"body\":{\"totalPage\":1,\"enableFilter\":1,\"result\":["
                        + "{\"goodsId\":11,\"title\":\"面霜\",\"onlineStatus\":1,\"actualStorageStatus\":1},"
                        + "{\"goodsId\":12,\"title\":\"口红\",\"onlineStatus\":0,\"actualStorageStatus\":1}],"
                        + "\"levelTwocategoryList\":[{\"categoryId\":\"7\",\"categoryName\":\"护肤\"}]}}",
                "{\"code\":0,\"body\":{\"totalPage\":1,\"enableFilter\":1,\"result\":["
                        + "{\"goodsId\":11,\"title\":\"面霜\",\"onlineStatus\":1,\"actualStorageStatus\":1}],"
                        + "\"levelTwocategoryList\":[{\"categoryId\":\"7\",\"categoryName\":\"护肤\"}]}}"};
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            java.io.ByteArrayOutputStream read = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Reads the request body to its end before answering.
            for (int n; (n = exchange.getRequestBody().read(chunk)) > 0; ) {
                read.write(chunk, 0, n);
            }
            String body = new String(read.toByteArray(), StandardCharsets.UTF_8);
            // Any other path gets this code -1 answer.
            String answer = "{\"code\":-1,\"msg\":\"no such page\"}";
            if (exchange.getRequestURI().getPath().equals("/gw/mykaola/goods/favorFilter")) {
                bodies.add(body);
                // The answer is chosen by request count: the first request gets answers[0], and
                // the second and every later one get answers[1].
                answer = answers[Math.min(bodies.size(), answers.length) - 1];
            } else if (exchange.getRequestURI().getPath().equals("/api/goods/favor")) {
                // the engine sends a request's string params as its headers
                cancels.add(exchange.getRequestHeaders().getFirst("goodsId") + "/" + exchange.getRequestHeaders().getFirst("favor"));
                answer = "{\"code\":0,\"body\":\"ok\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The saved hosts are put back in the finally block, so later tests reach the original
        // hosts.
        String savedHost = ApiHosts.gatewayHost;
        String savedSpHost = ApiHosts.spHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        ApiHosts.spHost = ApiHosts.gatewayHost;
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            MyHobbiesActivity act = openFavourites();
            View goods = pagerAdapter(act).fragments.get(0).getView();
            ListView list = ((com.quanoto.base.ui.pulltorefresh.PullToRefreshListView) goods.findViewById(R.id.bhi))
                    .getRefreshableView();
            // Opening the page sent exactly one filter request, and it asked for page 1.
            assertEquals(1, bodies.size());
            assertTrue(bodies.get(0), bodies.get(0).contains("\"pageNo\":\"1\""));
            // the answered page: its two goods as rows (the offline one waits), the filter bar, no loading view
            assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
            // Position header count + 1 is the second goods, 12; its onlineStatus 0 shows aq8 and
            // disables aq7.
            View offline = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
            assertEquals(View.VISIBLE, offline.findViewById(R.id.aq8).getVisibility());
            assertFalse(offline.findViewById(R.id.aq7).isEnabled());
            assertEquals(View.VISIBLE, goods.findViewById(R.id.bhg).getVisibility());
            assertEquals(View.GONE, goods.findViewById(R.id.rj).getVisibility());
            // "in stock only" asks for page 1 again with the filter and replaces the list
            ((CheckBox) goods.findViewById(R.id.bhj)).setChecked(true);
            // Waits for the second request and for no running calls, with the list now holding
            // only goods 11 from answers[1].
            waitFor(() -> bodies.size() == 2 && QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0
                    && list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 1);
            assertTrue(bodies.get(1), bodies.get(1).contains("\"onlyShowHasStorage\":\"1\""));
            assertTrue(bodies.get(1), bodies.get(1).contains("\"pageNo\":\"1\""));
            // a category picked in the popup filters by its id (with the stock filter kept); a second tap clears it
            View categoryRow = goods.findViewById(R.id.aik);
            CheckBox category = goods.findViewById(R.id.bhh);
            // Tapping the category row opens the popup, which lists the answered category names.
            categoryRow.performClick();
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ArrayList<View> rows = new ArrayList<>();
            popup.getContentView().findViewsWithText(rows, "护肤", View.FIND_VIEWS_WITH_TEXT);
            rows.get(0).performClick();
            // Picking a category closes the popup, shows its name on the checkbox and sends a
            // third request.
            waitFor(() -> bodies.size() == 3 && QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0);
            assertFalse(popup.isShowing());
            assertEquals("护肤", category.getText().toString());
            assertEquals(View.VISIBLE, goods.findViewById(R.id.ain).getVisibility());
            assertTrue(bodies.get(2), bodies.get(2).contains("\"categoryId\":\"7\"")
                    && bodies.get(2).contains("\"onlyShowHasStorage\":\"1\""));
            // Moves the clock 250 ms before the next tap, because the discovery test shows that a
            // tap right after the popup closes is ignored.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            categoryRow.performClick();
            waitFor(() -> bodies.size() == 4 && QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0);
            assertEquals("商品分类", category.getText().toString());
            assertEquals(View.GONE, goods.findViewById(R.id.ain).getVisibility());
            assertFalse(bodies.get(3), bodies.get(3).contains("categoryId"));
            // a long press on the row's goods shows its cover (a touch on the page hides it again); its cancel
            // takes the goods out of the collection and, once the row has collapsed, out of the list
            waitFor(() -> list.getChildCount() > list.getHeaderViewsCount()
                    && list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.aq1) != null);
            View row = list.getChildAt(list.getHeaderViewsCount());
            row.findViewById(R.id.aq1).performLongClick();
            View cover = row.findViewById(R.id.apw);
            assertEquals(View.VISIBLE, cover.getVisibility());
            // a touch anywhere on the page hides the open cover
            act.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            assertEquals(View.GONE, cover.getVisibility());
            row.findViewById(R.id.aq1).performLongClick();
            assertEquals(View.VISIBLE, cover.getVisibility());
            // Cancel inside the cover sends the goods id and favor to the favourite switch; the
            // row then leaves the list.
            cover.findViewById(R.id.apz).performClick();
            waitFor(() -> cancels.size() == 1 && QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0
                    && list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 0);
            // Recorded by the server as goodsId/favor: goods 11 with favor 0.
            assertEquals("11/0", cancels.get(0));
        } finally {
            ApiHosts.gatewayHost = savedHost;
            ApiHosts.spHost = savedSpHost;
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void discoveryCategoryRowOpensItsPopupAndIgnoresATapRightAfterItCloses() {
        MyHobbiesActivity act = openFavourites();
        View discovery = pagerAdapter(act).fragments.get(1).getView();
        View row = discovery.findViewById(R.id.aik);
        android.widget.CheckBox arrow = discovery.findViewById(R.id.aim);
        row.performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(arrow.isChecked());
        // While the popup is open, the row is 46 dp tall and the arrow is checked; closing it
        // brings back 33 dp and unchecks the arrow.
        assertEquals(app.util.DensityUtils.dpToPx(46), row.getLayoutParams().height);
        popup.dismiss();
        assertFalse(arrow.isChecked());
        assertEquals(app.util.DensityUtils.dpToPx(33), row.getLayoutParams().height);
        // within 200 ms of closing, a tap does not reopen it; after that it does
        row.performClick();
        assertFalse(popup.isShowing());
        // After 250 ms the 200 ms guard has passed, so the same tap reopens the popup.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        row.performClick();
        assertTrue(popup.isShowing());
        popup.dismiss();
        // The clock moves past the guard window once more before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
    }

    @Test
    public void settingsPushRowOpensThePushPageWhoseSwitchesFollowTheStoredChoice() {
        // Push is stored off and sound on, to show that the sound switch is locked by the push
        // setting alone.
        PreferenceUtils.putBoolean("receiver_push_message", false);
        PreferenceUtils.saveBoolean(PushMsgSettingsActivity.PLAY_SOUND_RECEIVER_MESSAGE, true);
        Context ctx = RuntimeEnvironment.getApplication();
        QuanotoSettingsActivity settings = Robolectric.buildActivity(QuanotoSettingsActivity.class,
                new Intent(ctx, QuanotoSettingsActivity.class)).setup().get();
        settings.findViewById(R.id.push_msg_layout).performClick();
        // the fragment page is switched off by default: the push row opens the activity page
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(PushMsgSettingsActivity.class.getName(), intent.getComponent().getClassName());

        PushMsgSettingsActivity push = Robolectric.buildActivity(PushMsgSettingsActivity.class, intent).setup().get();
        SwitchView msg = push.findViewById(R.id.msg_switch);
        SwitchView music = push.findViewById(R.id.music_switch);
        // push stored off: the sound switch is locked whatever its own preference says
        assertFalse(music.isEnabled());

        // Switching push on stores it and unlocks the sound switch.
        msg.performClick();
        idle();
        assertTrue(PreferenceUtils.isPushEnabled());
        assertTrue(music.isEnabled());
        music.performClick();
        // With push on, the sound choice reads back as stored on.
        assertTrue(PreferenceUtils.getBoolean(PushMsgSettingsActivity.PLAY_SOUND_RECEIVER_MESSAGE, false));
        // turning push off again locks the sound switch and stores sound off
        msg.performClick();
        idle();
        assertFalse(PreferenceUtils.isPushEnabled());
        assertFalse(music.isEnabled());
        assertFalse(PreferenceUtils.getBoolean(PushMsgSettingsActivity.PLAY_SOUND_RECEIVER_MESSAGE, true));
    }

    @Test
    public void pushPageInSplitWindowHostsTheCategoryListWhichShowsNoNetworkWhenItsListFails() {
        // Passing true makes launch start SingleFragmentActivity, which hosts
        // NewPushSettingFragment, instead of the page itself.
        Intent intent = startedIntent(caller -> PushMsgSettingsActivity.launch(caller, true));
        assertEquals(SingleFragmentActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        idle();
        NewPushSettingFragment fragment = (NewPushSettingFragment) host.getSupportFragmentManager()
                .findFragmentByTag(NewPushSettingFragment.class.getName());
        // the tree gives no path for the push categories: the list keeps only its header row
        assertEquals(1, fragment.mMultiTypeAdapter.getItemCount());
        assertNull(fragment.mPushContentModels);
        LoadingView loading = fragment.mLoadingView;
        assertEquals(View.VISIBLE, loading.getVisibility());
        RecyclerView list = fragment.getView().findViewById(com.quanoto.personalcenter.R.id.push_recycler_view);
        // The RecyclerView creates its rows only after a measure and a layout, done here at 720 by
        // 1280 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // the header shows the system notification state (on under the test's host)
        View header = list.getChildAt(0);
        assertEquals(View.VISIBLE, header.findViewById(2131300450).getVisibility());
        assertEquals(View.GONE, header.findViewById(2131300011).getVisibility());
    }

    @Test
    public void newPushPageOpenedByItsClassHostsTheCategoryList() {
        Context ctx = RuntimeEnvironment.getApplication();
        PushMsgSettingsActivityV2 act = Robolectric.buildActivity(PushMsgSettingsActivityV2.class,
                new Intent(ctx, PushMsgSettingsActivityV2.class)).setup().get();
        idle();
        // the page swaps its own intent for one that names the category list before it starts
        assertEquals(NewPushSettingFragment.class.getName(), act.getIntent().getStringExtra("fragment_name"));
        assertTrue(act.getSupportFragmentManager().findFragmentByTag(NewPushSettingFragment.class.getName())
                instanceof NewPushSettingFragment);
    }

    /** A signed-in user's settings page shows the certification state. */
    @Test
    public void settingsPageShowsTheCertificationStateToASignedInUser() {
        // A session id makes the page treat the user as signed in; the finally block clears it for
        // later tests.
        com.quanoto.modules.account.login.LoginSession.setSid("sid-1");
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            QuanotoSettingsActivity settings = Robolectric.buildActivity(QuanotoSettingsActivity.class,
                    new Intent(ctx, QuanotoSettingsActivity.class)).setup().get();
            assertEquals(settings.getString(R.string.identify_un_authentication),
                    ((TextView) settings.findViewById(R.id.my_certification_info)).getText().toString());
        } finally {
            com.quanoto.modules.account.login.LoginSession.setSid(null);
        }
    }

    @Test
    public void settingsTitleOffersTheDebugEntryOnlyAfterTenTapsWithTheAboutPageOpened() {
        // The about-page flag starts false, so the ten taps below open no dialog.
        DebugPanelConfig.aboutPageOpened = false;
        Context ctx = RuntimeEnvironment.getApplication();
        QuanotoSettingsActivity settings = Robolectric.buildActivity(QuanotoSettingsActivity.class,
                new Intent(ctx, QuanotoSettingsActivity.class)).setup().get();
        // Ten title actions in a row, while the about page has not been opened, show no dialog.
        for (int i = 0; i < 10; i++) {
            settings.onTitleAction(1048576);
        }
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // After the about row has been used, a single further title action shows the dialog.
        settings.findViewById(R.id.about_quanoto_layout).performClick();
        assertEquals(AboutQuanotoActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.onTitleAction(1048576);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void otherPushPageOpensFromItsLauncherAndItsTipOpensTheSystemNotificationSettings() {
        // Push is stored on, so the sound switch of this second push page is enabled.
        PreferenceUtils.putBoolean("receiver_push_message", true);
        Intent intent = startedIntent(caller ->
                com.quanoto.modules.personalcenter.page.settings.PushMsgSettingsActivity.launch(caller));
        com.quanoto.modules.personalcenter.page.settings.PushMsgSettingsActivity push = Robolectric.buildActivity(
                com.quanoto.modules.personalcenter.page.settings.PushMsgSettingsActivity.class, intent).setup().get();
        // push stored on: the sound switch can be used
        assertTrue(push.findViewById(R.id.music_switch).isEnabled());
        // The notification tip starts the system screen whose action is APP_NOTIFICATION_SETTINGS.
        push.findViewById(R.id.push_msg_settings_tv_notification_tips).performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(push).getNextStartedActivity().getAction());
    }
}
