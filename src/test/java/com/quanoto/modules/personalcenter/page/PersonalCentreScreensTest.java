/*
 * Opens the personal centre's pages under Robolectric, mostly from the intent their launch helper
 * or route builds, then drives them by clicks or by calling their callbacks directly, and checks
 * views, toasts and started intents. Requests run on background threads and fail in these runs, so
 * many tests wait with waitFor and then assert on the page's failure state. Some pages are given
 * data directly through their managers and success callbacks. Lists are measured and laid out by
 * hand so their rows exist to be read or clicked.
 */
package com.quanoto.modules.personalcenter.page;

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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.footprint.model.FootprintBaseView;
import com.quanoto.modules.footprint.model.FootprintGoods;
import com.quanoto.modules.footprint.model.FootprintQueryItem;
import com.quanoto.modules.footprint.ui.MyFootprintActivity;
import com.quanoto.modules.personalcenter.collect.CollectedGoodsModel;
import com.quanoto.modules.personalcenter.collect.GoodsCollectFragment;
import com.quanoto.modules.personalcenter.model.PersonalCollectedInfo;
import com.quanoto.modules.personalcenter.page.userinfo.MyHobbiesActivity;
import com.quanoto.modules.personalcenter.page.userinfo.AvatarNicknameSetActivity;
import com.quanoto.modules.personalcenter.page.userinfo.PersonalSignatureEditActivity;
import com.quanoto.modules.personalcenter.webview.NoAnimWebViewActivity;
import com.quanoto.modules.webview.PullToRefreshWebView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The personal centre's own pages, each opened from the intent its caller builds (or, for a page
 * that nothing in the tree starts, from the extras its code reads).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreScreensTest {

    @Before
    public void consentGiven() {
        // Every page opened below depends on what the app start sets up, so it runs before each
        // test.
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer from the engine's threads). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Twenty-second deadline, longer than the magic tests allow, because some of these pages
        // wait on a real client's calls; each round advances the looper 50 ms and sleeps 20 ms so
        // background threads can answer.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so running out of time fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The page is fully created, started, resumed and visible; the idle after it runs work the
        // page posted while opening, such as its first load.
        T act = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return act;
    }

    // --- gender choice (sexSelection)

    private static SexSelectionActivity openSexSelection() {
        // Only the nickname is set, so the next page can show it was carried through unchanged.
        PersonalCollectedInfo info = new PersonalCollectedInfo();
        info.setNicknameQuanoto("nick");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SexSelectionActivity.class)
                .putExtra("extra_collected_info", JsonUtils.toJSONString(info));
        return open(SexSelectionActivity.class, intent);
    }

    @Test
    public void chosenGenderGoesOnToInterestsPage() {
        SexSelectionActivity act = openSexSelection();
        // Tapping the female picture must show its selected mark and hide the male one.
        act.findViewById(R.id.sex_selection_female_image).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.sex_selection_female_selected).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.sex_selection_male_selected).getVisibility());
        act.findViewById(R.id.sex_selection_next_step_btn).performClick();
        assertTrue(act.isFinishing());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(InterestedCategoryActivity.class.getName(), next.getComponent().getClassName());
        PersonalCollectedInfo passed = (PersonalCollectedInfo) next.getSerializableExtra("extra_collected_info");
        // Choosing female yields gender 2 in the info passed on, and the nickname set earlier is
        // kept.
        assertEquals(2, passed.getGender());
        assertEquals("nick", passed.getNicknameQuanoto());
    }

    @Test
    public void nextWithoutGenderStaysAndSkipClosesOnFailedUpload() {
        SexSelectionActivity act = openSexSelection();
        // With no gender chosen, "next" neither finishes the page nor starts another one.
        act.findViewById(R.id.sex_selection_next_step_btn).performClick();
        assertFalse(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());
        // skipping sends a cleared profile; the tree names no endpoint, so it fails and the page closes
        act.findViewById(R.id.sex_selection_skip_step_btn).performClick();
        // The failed upload's answer is posted to the main looper, so it must run before the toast
        // is read.
        idle();
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    /** In the interests grid the unselected mark shows only on categories not chosen. */
    @Test
    public void interestGridShowsTheUnselectedMarkOnlyOnUnchosenCategories() {
        Application app = RuntimeEnvironment.getApplication();
        com.quanoto.spring.model.user.UserPreference chosen = new com.quanoto.spring.model.user.UserPreference();
        // A status of 1 marks this category as chosen; the other one keeps the model's default.
        chosen.setStatus(1);
        com.quanoto.spring.model.user.UserPreference other = new com.quanoto.spring.model.user.UserPreference();
        InterestedCategoryActivity.CategoryAdapter adapter =
                new InterestedCategoryActivity.CategoryAdapter(app, java.util.Arrays.asList(chosen, other));
        // The parent is only there so the rows can be inflated with layout parameters.
        android.widget.FrameLayout parent = new android.widget.FrameLayout(app);
        // A null convertView makes the adapter inflate a fresh row for each position.
        assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.category_unselected_icon).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, null, parent).findViewById(R.id.category_unselected_icon).getVisibility());
    }

    // --- avatar and nickname

    private static AvatarNicknameSetActivity openAvatarNickname(int gender) {
        Application app = RuntimeEnvironment.getApplication();
        // The launch goes through a real caller so its shadow records the started intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalCollectedInfo info = new PersonalCollectedInfo();
        info.setGender(gender);
        // Launched with null for the second argument and only a gender in the info.
        AvatarNicknameSetActivity.launchActivity(caller, null, info);
        Intent started = shadowOf(caller).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the shadow's queue; asserting it is not null
        // makes a launch that did not happen fail here.
        assertNotNull(started);
        return open(AvatarNicknameSetActivity.class, started);
    }

    @Test
    public void startSendsNicknameAndClosesWithServerMessageOnFailure() {
        AvatarNicknameSetActivity act = openAvatarNickname(2);
        ((EditText) act.findViewById(R.id.nickname_edit)).setText("小明");
        act.findViewById(R.id.avatar_nickname_start_quanoto_btn).performClick();
        idle();
        // The failed request's answer shows the failure toast and closes the page.
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    // --- signature

    /** Typing an emoji past the 30-unit limit drops the whole emoji, never half of it. */
    @Test
    public void signatureCutKeepsAnEmojiWhole() {
        PersonalSignatureEditActivity act = open(PersonalSignatureEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalSignatureEditActivity.class));
        // 29 units; the emoji is a surrogate pair of 2 more, making 31, past the limit of 30.
        // Keeping one unit would split the pair, so both are dropped, leaving 29 units and a
        // counter of 30 - 29 = 1.
        String text = "abcdefghijklmnopqrstuvwxyz012";
        act.mSignatureEdit.setText(text + "\uD83D\uDE00");
        assertEquals(text, act.mSignatureEdit.getText().toString());
        assertEquals("1", act.mWordsCounter.getText().toString());
    }

    // --- personal info

    /** A newly picked avatar whose upload fails is uploaded again on the next refresh, even after an earlier one went up. */
    @Test
    public void personalInfoUploadsANewlyPickedAvatarAgainAfterItsUploadFailed() {
        Application app = RuntimeEnvironment.getApplication();
        // Launched from the application, so the started intent is taken from the application's
        // shadow.
        com.quanoto.modules.personalcenter.page.userinfo.PersonalInfoActivity.launchActivity(app);
        com.quanoto.modules.personalcenter.page.userinfo.PersonalInfoActivity act =
                open(com.quanoto.modules.personalcenter.page.userinfo.PersonalInfoActivity.class, shadowOf(app).getNextStartedActivity());
        // the info fetch has failed (no server answers it)
        waitFor(() -> act.mLoadingView.getNoNetworkLayout().getVisibility() == View.VISIBLE
                && com.quanoto.modules.net.QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0);
        idle();
        // an earlier avatar went up; the one picked now fails (the tree names no upload endpoint)
        act.mAvatarUpload = true;
        // Calls the result callback directly with RESULT_OK and a picked image uri, as the picker
        // would.
        act.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///sdcard/second.png")));
        idle();
        // Resetting here means the toast read below can only come from the work updateView starts.
        ShadowToast.reset();
        act.updateView();
        idle();
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
    }

    // --- brand follow search

    @Test
    public void brandSearchShowsEmptyViewWhenSearchFails() {
        Application app = RuntimeEnvironment.getApplication();
        BrandFocusSearchActivity.launch(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        BrandFocusSearchActivity act = open(BrandFocusSearchActivity.class, started);
        // The search box must show the brand hint from resources.
        assertEquals(act.getString(R.string.brand_focused_input_hint),
                ((EditText) act.findViewById(R.id.et_search)).getHint().toString());
        ((EditText) act.findViewById(R.id.et_search)).setText("  ");
        act.findViewById(R.id.tv_search).performClick();
        assertEquals(act.getString(R.string.search_empty_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.et_search)).setText("nike");
        act.findViewById(R.id.tv_search).performClick();
        // The click starts a search at once; the test then waits for the failed answer to clear
        // the flag.
        assertTrue(act.mIsLoading);
        waitFor(() -> !act.mIsLoading);
        // A failed first search hides the list and leaves no data behind.
        assertEquals(View.GONE, act.mPullToRefreshRecyclerView.getVisibility());
        assertTrue(act.mDatas.isEmpty());
    }

    @Test
    public void shopSearchKeepsTheShownShopsWhenTheNextPageFails() {
        Application app = RuntimeEnvironment.getApplication();
        ShopFocusSearchActivity.launch(app);
        ShopFocusSearchActivity act = open(ShopFocusSearchActivity.class, shadowOf(app).getNextStartedActivity());
        // a first page is shown; the second is asked for and fails
        act.mDatas.add(new com.quanoto.modules.personalcenter.model.shop.ShopFocusedModel());
        act.mCurrentPage = 2;
        act.mIsLoading = true;
        act.getSearchResult();
        waitFor(() -> !act.mIsLoading);
        // The list stays visible because it still holds the first page's shop.
        assertEquals(View.VISIBLE, act.mPullToRefreshRecyclerView.getVisibility());
    }

    // --- web page opened without an enter animation

    @Test
    public void noAnimWebPageLoadsUrlAndAnnouncesFinishedPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = NoAnimWebViewActivity.getNoAnimWebIntent(app)
                .putExtra("web_activity_url", "https://m.example.com/member/welcome.html");
        // The helper's intent must target the no-animation web page, whatever extras are added to
        // it.
        assertEquals(NoAnimWebViewActivity.class.getName(), intent.getComponent().getClassName());
        NoAnimWebViewActivity act = open(NoAnimWebViewActivity.class, intent);
        android.webkit.WebView web = (android.webkit.WebView)
                ((PullToRefreshWebView) act.findViewById(R.id.web)).getRefreshableView();
        // The shadow WebView records the url the page loaded from its extra.
        assertEquals("https://m.example.com/member/welcome.html", shadowOf(web).getLastLoadedUrl());
        // Called directly, as the WebView client would call it when loading ends.
        act.onPageReallyFinish(web, "https://m.example.com/member/welcome.html");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The latest broadcast must carry the page's finished-page action.
        assertEquals(NoAnimWebViewActivity.QUANOTO_WEBVIEW_ACTION, sent.get(sent.size() - 1).getAction());
    }

    // --- member welcome page

    private static MyMemberActivity openMember(String cardJson, boolean vip) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A null JSON string leads to a null card, the case
        // memberPageWithoutCardClosesAndBlankTextIsHidden covers.
        com.quanoto.modules.personalcenter.model.PersonalCenterModel.PersonalCenterBlackCardViewBean card = cardJson == null ? null
                : JsonUtils.parseObject(cardJson, com.quanoto.modules.personalcenter.model.PersonalCenterModel.PersonalCenterBlackCardViewBean.class);
        return open(MyMemberActivity.class, MyMemberActivity.createIntent(caller, "Tom", card, vip));
    }

    @Test
    public void memberPageWelcomesUserAndShowsCardText() {
        MyMemberActivity act = openMember("{\"blackCardBackgroundImg\":\"https://img.example.com/card.png\","
                + "\"cardActivateDesc\":\"  <b>已激活</b> \"}", true);
        // With vip true the greeting uses string ait formatted with the name; with vip false it
        // uses aje (see memberPageWithoutCardClosesAndBlankTextIsHidden).
        assertEquals(act.getString(R.string.ait, "Tom"), ((TextView) act.findViewById(R.id.d24)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.d0n).getVisibility());
        assertEquals("已激活", ((TextView) act.findViewById(R.id.d0r)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.d0p).getVisibility());
        // the web page finishing before the card has loaded (no animation yet) does not close it
        act.sendBroadcast(new Intent(NoAnimWebViewActivity.QUANOTO_WEBVIEW_ACTION));
        idle();
        assertFalse(act.isFinishing());
    }

    @Test
    public void memberPageWithoutCardClosesAndBlankTextIsHidden() {
        // With no card at all the page finishes while opening.
        assertTrue(openMember(null, false).isFinishing());
        MyMemberActivity act = openMember("{\"cardActivateDesc\":\"  \"}", false);
        assertEquals(act.getString(R.string.aje, "Tom"), ((TextView) act.findViewById(R.id.d24)).getText().toString());
        // A description made only of spaces hides its text view.
        assertEquals(View.GONE, act.findViewById(R.id.d0r).getVisibility());
    }

    // --- following page (brand / shop / user tabs)

    private static MyFollowingActivity openFollowing() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for tab 0; followingPageOpensOnTheTabItsCallerAsksFor checks that another index is
        // honoured.
        MyFollowingActivity.launch(caller, 0);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        return open(MyFollowingActivity.class, started);
    }

    @Test
    public void followingPageOpensOnTheTabItsCallerAsksFor() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyFollowingActivity.launch(caller, 2);
        MyFollowingActivity act = open(MyFollowingActivity.class, shadowOf(caller).getNextStartedActivity());
        // The pager is looked up by its raw resource id and must sit on the index the caller
        // passed.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) act.findViewById(2131303051)).getCurrentItem());
    }

    private static <T> T tab(MyFollowingActivity act, Class<T> cls) {
        // The tabs are looked up in the activity's fragment manager; the first one of the
        // asked-for class is returned.
        for (androidx.fragment.app.Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Fails the test instead of returning null, so a missing tab is reported at the lookup.
        throw new AssertionError("no tab " + cls);
    }

    private static void layout(View view) {
        // Exact 1080 by 1920 specs followed by layout make the list create its rows; without it
        // getChildAt(0) would find no row.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void followingPageShowsItsThreeTabsAndTheFailedShopList() {
        MyFollowingActivity act = openFollowing();
        androidx.viewpager.widget.ViewPager pager = act.findViewById(2131303051);
        assertEquals(3, pager.getAdapter().getCount());
        // The three titles in order: brand, shop, user; the adapter's title for index 2 must match
        // the last one.
        assertEquals(java.util.Arrays.asList("品牌", "店铺", "用户"), act.mTitles);
        assertEquals("用户", pager.getAdapter().getPageTitle(2));
        // the edit button starts hidden; the first tab's followed-shop list has no path and fails
        assertEquals(View.GONE, act.mTitleLayout.findViewWithTag(524288).getVisibility());
        // showedToast matches any toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast(com.quanoto.modules.personalcenter.manager.FocusShopManager.MSG_NO_ENDPOINT));
        assertEquals(View.VISIBLE, act.findViewById(R.id.a6v).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.a6u).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.ekw).getVisibility());
    }

    @Test
    public void followingTabsShowTheShopsAndUsersTheirLoadsAnswer() {
        MyFollowingActivity act = openFollowing();
        MyFocusKLShopFragment shops = tab(act, MyFocusKLShopFragment.class);
        com.quanoto.modules.personalcenter.model.shop.KLShopFocusedModel shop =
                new com.quanoto.modules.personalcenter.model.shop.KLShopFocusedModel();
        shop.setShopName("Shop A");
        // An isFocus of 1 marks the shop as followed, which decides the row button's text checked
        // below.
        shop.setIsFocus(1);
        // The shop is added to the manager's list and the success callback is called, as a
        // finished load would do.
        shops.mFocusShopManager.getShopList().add(shop);
        shops.getShopListSuccess();
        androidx.recyclerview.widget.RecyclerView shopList =
                ((com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView) shops.getView().findViewById(R.id.a6u)).getRefreshableView();
        layout(shopList);
        View shopRow = shopList.getChildAt(0);
        assertEquals("Shop A", ((TextView) shopRow.findViewById(2131301708)).getText().toString());
        // a followed shop's button enters the shop
        assertEquals("进馆", ((TextView) shopRow.findViewById(2131302430)).getText().toString());

        MyFocusUserFragment users = tab(act, MyFocusUserFragment.class);
        com.quanoto.modules.seeding.SeedingUserInfo user = new com.quanoto.modules.seeding.SeedingUserInfo();
        user.setNickName("Tom");
        user.setOpenid("o1");
        user.setPersonalStatus("shopping");
        com.quanoto.modules.personalcenter.model.FocusUserDataModel page =
                new com.quanoto.modules.personalcenter.model.FocusUserDataModel();
        page.setList(java.util.Collections.singletonList(user));
        // A one-user page is bound directly, standing for an answered load.
        users.bindUserData(page);
        layout(users.mFocusUserRv.getRefreshableView());
        View userRow = users.mFocusUserRv.getRefreshableView().getChildAt(0);
        // Binding data hides the tab's loading view; the row shows the user's status text.
        assertEquals(View.GONE, users.mLoadingView.getVisibility());
        assertEquals("shopping", ((TextView) userRow.findViewById(R.id.c6k)).getText().toString());
    }

    @Test
    public void userTabTakesADiscoverAnswerWithoutData() {
        MyFocusUserFragment users = tab(openFollowing(), MyFocusUserFragment.class);
        // A discover answer with no data still hides the loading view.
        users.bindDiscoveryData(null);
        assertEquals(View.GONE, users.mLoadingView.getVisibility());
    }

    @Test
    public void editButtonFollowsTheShopTabAndTogglesItsEditMode() {
        MyFollowingActivity act = openFollowing();
        MyFocusShopFragment shops = tab(act, MyFocusShopFragment.class);
        com.quanoto.modules.personalcenter.model.shop.ShopFocusedModel shop =
                new com.quanoto.modules.personalcenter.model.shop.ShopFocusedModel();
        shop.setIsFocus(1);
        shops.mFocusShopManager.getShopList().add(shop);
        TextView edit = (TextView) act.mTitleLayout.findViewWithTag(524288);
        androidx.viewpager.widget.ViewPager pager = act.findViewById(2131303051);
        // Page index 1 is the shop tab, where the edit button shows.
        pager.setCurrentItem(1);
        // Runs any work the page change posted before the button is checked.
        idle();
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(act.getString(R.string.pc_follow_edit), edit.getText().toString());
        // the edit button switches the shop tab between its two edit states, its text following
        edit.performClick();
        // The first tap sets edit status 1 and the button text switches to done; the second sets
        // status 2.
        assertEquals(1, shops.getEditStatus());
        assertEquals(act.getString(R.string.pc_follow_done), edit.getText().toString());
        edit.performClick();
        assertEquals(2, shops.getEditStatus());
        // the user tab takes no edit mode: the button hides
        pager.setCurrentItem(2);
        idle();
        assertEquals(View.GONE, edit.getVisibility());
    }

    @Test
    public void shopTabOffersARetryWhenItsFirstLoadFailsWithoutAMessage() {
        MyFocusShopFragment shops = tab(openFollowing(), MyFocusShopFragment.class);
        com.quanoto.modules.net.LoadingView loading = shops.getView().findViewById(R.id.ll_my_focus_list_loading);
        // The loading view is in its loading state before the failure callback runs.
        loading.loadingShow();
        // Failure with code 0 and an empty message must still show the no-network layout, which
        // offers the retry.
        shops.getShopListFailure(0, "");
        assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_no_net_layout).getVisibility());
    }

    // --- collection page (MyHobbiesActivity hosting GoodsCollectFragment)

    private static GoodsCollectFragment openCollection() {
        // the menu opens the page by its name route
        Intent intent = com.quanoto.order.OrderScreensTest.startedBy(
                host -> router.RouterInitializer.createRouter(host).page("favoritePage").start());
        // The route must resolve to the hobbies activity, which hosts the collection fragment.
        assertEquals(MyHobbiesActivity.class.getName(), intent.getComponent().getClassName());
        MyHobbiesActivity act = open(MyHobbiesActivity.class, intent);
        GoodsCollectFragment page = (GoodsCollectFragment) act.getSupportFragmentManager()
                .findFragmentByTag("TAG_GOODS_COLLECT_GOODS");
        assertNotNull(page);
        // the first page is asked for at once; without a network it fails
        waitFor(() -> !page.mManager.isLoading());
        idle();
        return page;
    }

    private static CollectedGoodsModel collectedGoods(long id, String title) {
        CollectedGoodsModel goods = new CollectedGoodsModel();
        goods.setGoodsId(id);
        goods.setTitle(title);
        // A store status of 1 is set on every goods these tests add.
        goods.setStoreStatus(1);
        return goods;
    }

    @Test
    public void collectionPageShowsNoNetworkWhenItsFirstPageFails() {
        GoodsCollectFragment page = openCollection();
        // The loading view is looked up by its raw resource id.
        View loading = page.getView().findViewById(2131300059);
        assertEquals(View.GONE, page.mCollectedGoodsList.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_no_net_layout).getVisibility());
        // nothing to edit: the edit label in the title bar's edit slot stays disabled
        TextView edit = (TextView) ((android.view.ViewGroup) page.mTitleLayout.findViewWithTag(262144)).getChildAt(0);
        assertFalse(edit.isEnabled());
    }

    @Test
    public void collectionEditModeCountsTheSelectedGoodsAndLeavingItClearsThem() {
        GoodsCollectFragment page = openCollection();
        CollectedGoodsModel first = collectedGoods(11, "Goods A");
        page.mManager.getGoodsList().add(first);
        page.mManager.getGoodsList().add(collectedGoods(12, "Goods B"));
        // Calling the success callback renders the goods added to the manager just before.
        page.getDataSuccess();
        // two goods do not fill a page: the next page is asked for, and fails, keeping the list
        waitFor(() -> !page.mManager.isLoading());
        idle();
        assertEquals(View.VISIBLE, page.mCollectedGoodsList.getVisibility());
        layout(page.mCollectedGoodsList);
        View row = page.mCollectedGoodsList.getChildAt(0);
        assertEquals("Goods A", ((TextView) row.findViewById(R.id.tv_collect_goods_title)).getText().toString());

        // The tag value passed to onTitleAction toggles edit mode; it is called again below to
        // leave it.
        page.onTitleAction(262144);
        idle();
        TextView count = page.getView().findViewById(2131300055);
        TextView delete = page.getView().findViewById(2131300053);
        // On entering edit mode nothing is selected, so the count reads zero and delete is
        // disabled.
        assertEquals("已选0件", count.getText().toString());
        assertFalse(delete.isEnabled());
        // Laid out again because entering edit mode changes the rows.
        layout(page.mCollectedGoodsList);
        // Tapping the first row's check box selects its goods, so the count becomes one and delete
        // is enabled.
        page.mCollectedGoodsList.getChildAt(0).findViewById(R.id.check_box_collect_select_goods).performClick();
        assertEquals("已选1件", count.getText().toString());
        assertTrue(delete.isEnabled());
        assertTrue(first.getSelectedStatus());

        // leaving edit mode hides the bar and drops the selection
        page.onTitleAction(262144);
        // The bar that holds the count is hidden.
        assertEquals(View.GONE, ((View) count.getParent()).getVisibility());
        assertFalse(first.getSelectedStatus());
        assertEquals(0, page.mManager.getSelectedCount());
    }

    @Test
    public void removingTheLastGoodsInEditModeLeavesEditMode() {
        GoodsCollectFragment page = openCollection();
        page.mManager.getGoodsList().add(collectedGoods(11, "Goods A"));
        page.getDataSuccess();
        waitFor(() -> !page.mManager.isLoading());
        idle();
        page.onTitleAction(262144);
        idle();
        layout(page.mCollectedGoodsList);
        // the row reports its goods removed: nothing is left to edit
        ((com.quanoto.modules.personalcenter.collect.CollectedGoodsWidget) page.mCollectedGoodsList.getChildAt(0))
                .mActionCallback.onItemRemoved();
        assertFalse(page.mManager.isEditMode());
    }

    // --- footprint page (MyFootprintActivity)

    private static MyFootprintActivity openFootprints() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // "tail" must reach the started intent under the ApiTail extra.
        MyFootprintActivity.launchActivity(caller, "tail");
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("tail", started.getStringExtra("ApiTail"));
        return open(MyFootprintActivity.class, started);
    }

    private static FootprintBaseView footprint(int type, String ymd, long goodsId) {
        // Type 0 builds a day row; type 1 also gets a goods with the given id, and each row's key
        // is "row" plus that id, for example row21.
        FootprintBaseView view = new FootprintBaseView();
        view.setType(type);
        view.setYmd(ymd);
        view.setRowKey("row" + goodsId);
        if (type == 1) {
            FootprintGoods goods = new FootprintGoods();
            goods.setGoodsId(goodsId);
            goods.setStoreStatus(1);
            view.setGoodsListItem(goods);
        }
        return view;
    }

    @Test
    public void footprintPageShowsNoNetworkWhenItsListFails() {
        MyFootprintActivity act = openFootprints();
        View loading = act.findViewById(R.id.footprint_loading);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_no_net_layout).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.footprint_refresh_header).getVisibility());
        assertEquals(View.GONE, act.mTitleLayout.findViewWithTag(524288).getVisibility());
        // A failed list load shows the data_wrong toast, hides the refresh header and the edit
        // button, and clears the loading flag.
        assertEquals(act.getString(R.string.data_wrong), ShadowToast.getTextOfLatestToast());
        // no day has footprints: the calendar stays disabled
        assertFalse(act.mCalendarView.isEnabled());
        assertFalse(act.mIsLoading);
    }

    @Test
    public void footprintEditModeChecksADayWithAllItsGoods() {
        MyFootprintActivity act = openFootprints();
        FootprintQueryItem page = new FootprintQueryItem();
        // One day row followed by two goods of the same day; appendItems turns the page into
        // adapter items in that order.
        FootprintBaseView day = footprint(0, "2026-12-14", 0);
        page.setBaseItemViews(java.util.Arrays.asList(day, footprint(1, "2026-12-14", 21), footprint(1, "2026-12-14", 22)));
        act.mMultiTypeAdapter.addAll(act.footprintEditManager.appendItems(page));
        // Makes the edit button available now that the list has items.
        act.showEdit();
        // the edit toggle ignores taps within 500 ms of the last one
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        act.onTitleAction(524288);
        idle();
        TextView edit = (TextView) act.mTitleLayout.findViewWithTag(524288);
        // In edit mode the button reads hk_complete and the settlement bar shows.
        assertEquals(act.getString(R.string.hk_complete), edit.getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_settlement).getVisibility());
        androidx.recyclerview.widget.RecyclerView list = act.findViewById(R.id.footprint_recycler_view);
        layout(list);
        View del = act.findViewById(R.id.del_btn);
        // Delete stays disabled while nothing is selected.
        assertFalse(del.isEnabled());
        // checking the day row checks both goods of that day
        ((android.widget.CheckBox) list.getChildAt(0).findViewById(android.R.id.checkbox)).setChecked(true);
        assertEquals(2, act.footprintEditManager.selectedCount);
        assertTrue(del.isEnabled());
        // Selected ids are the goods rows' keys joined by commas in list order.
        assertEquals("row21,row22", act.footprintEditManager.getSelectedIds());
        // unchecking one goods leaves the day unchecked; removing the checked one keeps the day
        layout(list);
        ((android.widget.CheckBox) list.getChildAt(2).findViewById(android.R.id.checkbox)).setChecked(false);
        assertEquals(1, act.footprintEditManager.selectedCount);
        assertFalse(act.footprintEditManager.isSelected(day));
        assertEquals(2, act.footprintEditManager.removeSelected().size());
    }
}
