/*
 * Opens the community pages, cards and helpers in Robolectric, mostly without a server, so their
 * requests fail and the tests check empty, failure and permission views along with the intents and
 * results the pages hand on. open, settle and waitUntil are shared with the other seeding tests.
 * open builds an activity through setup and then settles; settle idles the main looper until the
 * OkHttp client has nothing running or queued; waitUntil repeats settle until a condition holds or
 * its rounds run out. Many tests feed prepared models straight to view holders, widgets or private
 * members instead of a request. One test stands up its own loopback server.
 */
package com.quanoto.modules.seeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.search.key.SearchHistoryHelper;
import com.quanoto.modules.seeding.search.keyword.SearchType;
import com.quanoto.modules.seeding.search.keyword.SeedingSearchKeyActivity;
import com.quanoto.modules.seeding.search.result.SeedingSearchResultActivity;
import com.quanoto.modules.seeding.sticker.SearchStickerInfoActivity;
import com.quanoto.modules.seeding.tab.model.header.HeadImgVo;
import com.bradelor.title.TitleLayout;
import app.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


/** The community pages, each opened with the intent its caller builds (after the start's consent). */
@RunWith(RobolectricTestRunner.class)
public class SeedingPagesTest {

    /**
     * Every test starts from AppInitializer.init, the app setup the pages opened here depend on.
     */
    @Before
    public void consentGiven() {
        AppInitializer.init();
    }

    /**
     * Runs the activity through Robolectric's setup and then settles, so the requests it started
     * have finished and their callbacks have run before the caller looks at it.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the main looper and the (failing) network requests run until nothing is left. */
    public static void settle() {
        // At most 200 rounds with a 20 ms sleep each, about 4 s plus looper work. If work remains
        // after that, the method returns without failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Both counts must be zero: a queued call has not started yet, so checking running
            // calls alone could return before it runs.
            if (QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0
                    && QuanotoRequestEngine.sClient.dispatcher().queuedCallsCount() == 0) {
                // One more idle runs any callback that the last finished call posted to the main
                // looper.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early instead of being rethrown.
                return;
            }
        }
    }

    /** Runs the main looper until the condition holds (the request threads answer), for at most 5 s. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) {
        // The condition is checked before each round. If it never holds, the method simply returns
        // and leaves the failure to the caller's assertion. Each round may itself run a full
        // settle.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Casts the view found by id to TextView. A missing id makes findViewById return null and the
     * getText call throw.
     */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void shareCardShowsTheCardAndClosesWhenItHasNoOwnerLink() {
        // A card with a title, owner and date but no owner link.
        HeadImgVo card = new HeadImgVo();
        card.setTitle("春日穿搭");
        card.setOwner("小红");
        card.setDateString("2024-03-01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeedingShareCardActivity.class);
        intent.putExtra("extra_share_card", card);
        SeedingShareCardActivity page = open(SeedingShareCardActivity.class, intent);

        assertEquals("春日穿搭", text(page, R.id.share_card_title));
        // The date is shown after a " | " separator.
        assertEquals(" | 2024-03-01", text(page, R.id.share_card_date));
        assertEquals("小红", text(page, R.id.share_card_btn));
        // With no owner link, the owner button just closes the page.
        page.findViewById(R.id.share_card_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareCardOwnerButtonOpensTheOwnerLink() {
        HeadImgVo card = new HeadImgVo();
        card.setOwner("小红");
        card.setOwnerUrl("https://m.quanoto.com/user/7.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeedingShareCardActivity.class);
        intent.putExtra("extra_share_card", card);
        SeedingShareCardActivity page = open(SeedingShareCardActivity.class, intent);

        TextView owner = page.findViewById(R.id.share_card_btn);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which this card, having an
        // owner link, must show.
        assertNotNull(owner.getCompoundDrawables()[2]);
        owner.performClick();
        settle();
        // The start can be recorded on the application or on the page, depending on which context
        // starts it, so both shadows are read.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals("https://m.quanoto.com/user/7.html", next.getDataString());
        // Opening the owner link leaves the card page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void shareCardWithoutACardCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeedingShareCardActivity.class);
        // Without the card extra the page finishes during setup.
        assertTrue(open(SeedingShareCardActivity.class, intent).isFinishing());
    }

    /** The sticker search page as its caller starts it for a result (SearchStickerInfoActivity.lunachActivity). */
    private static SearchStickerInfoActivity openStickerSearch(int type, String brandId, String brandName) {
        // A plain activity is set up only to be the caller, so the start is recorded as one for a
        // result.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchStickerInfoActivity.lunachActivity(caller, type, 7, brandId, brandName, null, null);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // 7 is the request code passed to lunachActivity above, and the page must be started with
        // it.
        assertEquals(7, started.requestCode);
        return open(SearchStickerInfoActivity.class, started.intent);
    }

    private static TitleLayout stickerTitle(Activity page) {
        return page.findViewById(R.id.sticker_search_title);
    }

    private static RecyclerView stickerRows(Activity page) {
        // The list view is the refreshable view inside the pull-to-refresh wrapper.
        return ((com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView) page.findViewById(R.id.sticker_search_list)).getRefreshableView();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Measuring and laying out the list at a fixed 1080 x 1920 makes it create and bind its
        // visible rows. Without a layout, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void stickerSearchForABrandsGoodsReturnsTheTypedGoodsOnDone() {
        // Type 2 with a brand id and name opens a goods search inside that brand.
        SearchStickerInfoActivity page = openStickerSearch(2, "b1", "Nike");
        TitleLayout title = stickerTitle(page);
        // The done button is the title view tagged 524288 and the search bar the one tagged
        // 4194304. The bar's last child shows the brand the page was opened with.
        TextView done = (TextView) title.findViewWithTag(524288);
        EditText search = (EditText) title.getSearchView();
        assertEquals("完成", done.getText().toString());
        assertEquals(page.getString(R.string.sticker_search_hint_brand_goods), search.getHint().toString());
        ViewGroup searchBar = (ViewGroup) title.findViewWithTag(4194304);
        assertEquals("Nike", ((TextView) searchBar.getChildAt(searchBar.getChildCount() - 1)).getText().toString());

        // The goods search fails (no network): only the row that adds the typed goods stays.
        search.setText("  跑鞋 ");
        // The wait ends once the failed search has been answered and the create row has joined the
        // row that holds the empty view.
        RecyclerView rows = stickerRows(page);
        waitUntil(() -> rows.getAdapter().getItemCount() > 1);
        // The search key is the typed text with its surrounding spaces trimmed.
        assertEquals("跑鞋", page.getSearchKey());
        // (the list's own last row holds its empty view)
        assertEquals(2, rows.getAdapter().getItemCount());
        // The create row's title quotes the trimmed key.
        assertEquals("添加一个新商品“跑鞋", rowText(rows, 0, R.id.sticker_create_title));

        // Done returns the goods name exactly as typed, spaces included. There is no goods id,
        // since the goods is new, and the brand id and name are the ones the page was opened with.
        done.performClick();
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("  跑鞋 ", result.getStringExtra("intent_arg_goods_name"));
        assertEquals(null, result.getStringExtra("intent_arg_goods_id"));
        assertEquals("b1", result.getStringExtra("intent_arg_brand_id"));
        assertEquals("Nike", result.getStringExtra("intent_arg_brand_name"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void stickerBrandThatCannotBeLookedUpIsTakenAsANewBrandAndItsGoodsAreSearched() {
        // Type 1 with no brand opens a brand search.
        SearchStickerInfoActivity page = openStickerSearch(1, null, null);
        EditText search = (EditText) stickerTitle(page).getSearchView();
        assertEquals(page.getString(R.string.sticker_search_hint_brand), search.getHint().toString());

        // The brand search fails: only the "add a new brand" row; its label lookup fails too, so the
        // typed name becomes the brand and the page turns to that brand's goods instead of closing.
        search.setText("Nik");
        // As with goods, the wait is for the create row that follows the failed brand search.
        RecyclerView rows = stickerRows(page);
        waitUntil(() -> rows.getAdapter().getItemCount() > 1);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("添加一个新品牌“Nik", rowText(rows, 0, R.id.sticker_create_title));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The switch to the new brand's goods happens only after the failed label lookup answers,
        // so the test waits for the brand name to change.
        waitUntil(() -> "Nik".equals(page.getBrandName()));
        assertFalse(page.isFinishing());
        assertEquals("Nik", page.getBrandName());
        // A brand taken from typed text gets no id from a server; getBrandId returns an empty
        // string rather than null.
        assertEquals("", page.getBrandId());
        assertEquals(page.getString(R.string.sticker_search_hint_brand_goods), search.getHint().toString());
        assertEquals("完成", ((TextView) stickerTitle(page).findViewWithTag(524288)).getText().toString());
    }

    @Test
    public void stickerSearchOpenedWithABrandAndGoodsNameSearchesTheFirstTextTheUserTypes() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened with a brand and a goods name, the goods name prefills the search box.
        SearchStickerInfoActivity.lunachActivity(caller, 2, 7, "b1", "Nike", "g1", "跑鞋");
        SearchStickerInfoActivity page = open(SearchStickerInfoActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent);
        EditText search = (EditText) stickerTitle(page).getSearchView();
        assertEquals("跑鞋", search.getText().toString());

        // The first text typed replaces the prefilled name and becomes the search key straight
        // away.
        search.setText("拖鞋");
        assertEquals("拖鞋", page.getSearchKey());
    }

    @Test
    public void stickerSearchCutsATooLongPasteToItsFirstHundredCharactersAndSearchesThose() {
        SearchStickerInfoActivity page = openStickerSearch(1, null, null);
        EditText search = (EditText) stickerTitle(page).getSearchView();
        StringBuilder paste = new StringBuilder();
        // 130 letters cycling from a to z: i % 26 makes index 26 wrap back to 'a', and so on.
        for (int i = 0; i < 130; i++) {
            paste.append((char) ('a' + i % 26));
        }

        // The box keeps only the first 100 characters of the longer text, and the search key is
        // cut the same way.
        search.setText(paste);
        assertEquals(paste.substring(0, 100), search.getText().toString());
        assertEquals(paste.substring(0, 100), page.getSearchKey());
    }

    /** The community search's keyword page, started for a result as the search result page starts it. */
    private static SeedingSearchKeyActivity openSearchKeyPage(Activity caller, String key) {
        // Started for a result from the caller with the seeding search type and an optional key.
        // The test checks that 666 comes back as the request code.
        SeedingSearchKeyActivity.startSearchKeyActivity(caller, null, SearchType.SEEDING_SEARCH, key, 666);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(666, started.requestCode);
        return open(SeedingSearchKeyActivity.class, started.intent);
    }

    @Test
    public void searchKeyPageShowsTheRecentSearchesOfItsTypeAndNoHotKeysWhenTheyCannotLoad() {
        // One history entry is saved under the seeding search type and one under the common type.
        // The two SearchType classes used here are different types.
        SearchHistoryHelper.saveHistory("连衣裙", com.quanoto.modules.search.SearchType.SEEDING_SEARCH);
        SearchHistoryHelper.saveHistory("口红", com.quanoto.modules.search.SearchType.COMMON_SEARCH);
        SeedingSearchKeyActivity page = openSearchKeyPage(Robolectric.buildActivity(Activity.class).setup().get(), null);
        // Hot keys come from a request that fails here. The no-hot view appears once that failure
        // is handled, and the test waits for it before reading the recent list.
        waitUntil(() -> page.findViewById(R.id.search_no_hot) != null
                && page.findViewById(R.id.search_no_hot).getVisibility() == View.VISIBLE);

        ViewGroup recent = page.findViewById(R.id.search_recent_container);
        // Only the seeding entry is listed, so the container has exactly one child.
        assertEquals(1, recent.getChildCount());
        assertEquals("连衣裙", ((TextView) recent.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_no_hot).getVisibility());
    }

    @Test
    public void searchKeyPageSendsTheTypedKeyBackToTheResultPageAndRemembersIt() {
        // Clearing the seeding history removes keys left by earlier tests, so the saved key can be
        // checked at the head of the list.
        SearchHistoryHelper.clearHistory(com.quanoto.modules.search.SearchType.SEEDING_SEARCH);
        // Opened with a key, which fills the search box.
        SeedingSearchKeyActivity page = openSearchKeyPage(Robolectric.buildActivity(Activity.class).setup().get(), "裙");
        TitleLayout title = page.findViewById(R.id.key_search_title);
        assertEquals("裙", ((EditText) title.getSearchView()).getText().toString());

        // Typing shows the suggestions list (its request fails here, so it stays empty).
        ((EditText) title.getSearchView()).setText("半身裙");
        settle();
        RecyclerView suggestions = page.findViewById(R.id.fragment_intelligence_list);
        assertNotNull(suggestions);
        assertEquals(0, suggestions.getAdapter().getItemCount());

        ((TextView) title.findViewWithTag(524288)).performClick();
        // The done button (tag 524288) returns the box text as the query, with searchbutton as its
        // source, and finishes the page. The key is also saved to the seeding history.
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("半身裙", shadow.getResultIntent().getStringExtra("query"));
        assertEquals("searchbutton", shadow.getResultIntent().getStringExtra("searchRefer"));
        assertTrue(page.isFinishing());
        assertEquals("半身裙", SearchHistoryHelper.getHistory(com.quanoto.modules.search.SearchType.SEEDING_SEARCH).get(0));
    }

    @Test
    public void searchKeyPageSendsTheTypedKeyAsTheOriginalQueryWhenASuggestionIsPicked() {
        SeedingSearchKeyActivity page = openSearchKeyPage(Robolectric.buildActivity(Activity.class).setup().get(), null);
        TitleLayout title = page.findViewById(R.id.key_search_title);
        ((EditText) title.getSearchView()).setText("裙");
        settle();

        // Called directly, as a tap on a suggestion row would. The picked suggestion becomes the
        // query, the source becomes keyWordSuggestion, and the typed text is kept as the original
        // query.
        page.onIntelligenceClick("半身裙", 2, null);
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("半身裙", result.getStringExtra("query"));
        assertEquals("keyWordSuggestion", result.getStringExtra(SeedingSearchKeyActivity.SEARCH_REFER));
        assertEquals("裙", result.getStringExtra(SeedingSearchKeyActivity.SEARCH_ORI_QUERY));
    }

    @Test
    public void searchKeyPageOpensTheResultPageByItsLink() {
        // Opened with a bare intent, unlike the for-result starts above. Done then opens the
        // result page by its link and finishes.
        SeedingSearchKeyActivity page = open(SeedingSearchKeyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeedingSearchKeyActivity.class));
        TitleLayout title = page.findViewById(R.id.key_search_title);
        ((EditText) title.getSearchView()).setText("防晒");
        settle();
        ((TextView) title.findViewWithTag(524288)).performClick();
        settle();

        // The start can be recorded on the page or on the application, so both shadows are tried.
        Intent next = shadowOf(page).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(SeedingSearchResultActivity.URL + "?query=防晒", next.getDataString());
        // Resolving the link through the package manager checks that it routes to the result page.
        assertEquals(SeedingSearchResultActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(page.isFinishing());
    }

    @Test
    public void searchKeyPageOpensTheResultPageWithTheWholeKeyWhenItHoldsAnAmpersand() {
        SeedingSearchKeyActivity page = open(SeedingSearchKeyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeedingSearchKeyActivity.class));
        TitleLayout title = page.findViewById(R.id.key_search_title);
        ((EditText) title.getSearchView()).setText("H&M");
        settle();
        ((TextView) title.findViewWithTag(524288)).performClick();
        settle();

        // The link is read back as the router would read it.
        Intent next = shadowOf(page).getNextStartedActivity();
        if (next == null) {
            // Parsing the link's query parameters must give back the whole key, so the & travels
            // escaped instead of splitting the query into two parameters.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // the router hands the page the query parameters of the link
        assertEquals("H&M", router.IntentUtils.parseQueryParams(next.getData()).get("query"));
    }

    @Test
    public void searchResultPageShowsItsKeyAndTabsAndOpensTheKeywordPageFromItsBox() {
        // The guide_view20 preference is stored false before opening, so the page starts from a
        // known value.
        PreferenceUtils.saveBoolean("guide_view20", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeedingSearchResultActivity.class);
        intent.putExtra("query", "防晒");
        SeedingSearchResultActivity page = open(SeedingSearchResultActivity.class, intent);

        TitleLayout title = page.findViewById(R.id.seeding_search_result_title);
        assertEquals("防晒", ((TextView) title.getSearchView()).getText().toString());
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.seeding_search_result_vp);
        // Three tabs: articles at index 0 and users at index 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("文章", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("用户", pager.getAdapter().getPageTitle(2).toString());
        // The article list's request fails: its empty text names the tab.
        waitUntil(() -> page.findViewById(R.id.search_seeding_empty) != null);
        assertEquals("没有找到相关的文章", text(page, R.id.search_seeding_empty));

        ((View) title.findViewWithTag(4194304)).performClick();
        // Clicking the search bar (tag 4194304) opens the keyword page for a result. The intent
        // carries the current key and a flag saying it came from the result page.
        ShadowActivity.IntentForResult keyPage = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SeedingSearchResultActivity.SEARCH_REQUEST_CODE, keyPage.requestCode);
        assertEquals("防晒", keyPage.intent.getStringExtra("key"));
        assertTrue(keyPage.intent.getBooleanExtra("intent_arg_start_from_result", false));
    }

    @Test
    public void searchResultUsersTabHidesTheLabelFollowButtonAndSaysWhenNoUserIsFound() {
        PreferenceUtils.saveBoolean("guide_view20", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeedingSearchResultActivity.class);
        intent.putExtra("query", "防晒");
        SeedingSearchResultActivity page = open(SeedingSearchResultActivity.class, intent);
        ViewGroup searchBar = (ViewGroup) ((TitleLayout) page.findViewById(R.id.seeding_search_result_title)).findViewWithTag(4194304);
        // The label's follow button is the search bar's last child.
        TextView follow = (TextView) searchBar.getChildAt(searchBar.getChildCount() - 1);
        // Signed out: the label can be followed, shown beside the key.
        assertEquals("#关注", follow.getText().toString());
        assertEquals(View.VISIBLE, follow.getVisibility());

        ((com.bradelor.tab.SmartTabLayout) page.findViewById(R.id.seeding_search_result_stl)).getTabAt(2).performClick();
        // Selecting the third tab hides the follow button.
        settle();
        assertEquals(View.GONE, follow.getVisibility());
        androidx.viewpager.widget.ViewPager tabPages = page.findViewById(R.id.seeding_search_result_vp);
        // The users tab's view comes from the adapter's cached fragment at index 2. Its empty text
        // appears after that tab's request fails.
        View users = ((pager.CachedFragmentStatePagerAdapter) tabPages.getAdapter()).getFragment(2).getView();
        waitUntil(() -> users.findViewById(R.id.search_seeding_empty) != null);
        assertEquals("没有找到相关的用户", ((TextView) users.findViewById(R.id.search_seeding_empty)).getText().toString());
    }

    @Test
    public void bannerBackgroundImageOpensItsLinkOnClick() {
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        // The layout resource is the holder's TAG negated. The holder is then built on the
        // inflated view, and its item is set directly before bindItem.
        View view = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(-com.quanoto.modules.seeding.tab.viewholder.SeedingRecomBackImgViewHolder.TAG, parent, false);
        com.quanoto.modules.seeding.tab.viewholder.SeedingRecomBackImgViewHolder holder =
                new com.quanoto.modules.seeding.tab.viewholder.SeedingRecomBackImgViewHolder(view);
        com.quanoto.modules.seeding.tab.model.header.BannerBackgroundVo background =
                new com.quanoto.modules.seeding.tab.model.header.BannerBackgroundVo();
        background.setBannerBackImg("https://img.quanoto.com/banner.jpg");
        background.setLink("https://m.quanoto.com/activity/9.html");
        holder.item = background;
        holder.bindItem(0);
        settle();

        // A click on the whole item view starts the background's link, recorded on the
        // application.
        view.performClick();
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://m.quanoto.com/activity/9.html", next.getDataString());
    }

    @Test
    public void bannerRowShowsADotPerBannerAndOpensTheBannerLink() {
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        View view = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(-com.quanoto.modules.seeding.tab.viewholder.SeedingRecomBannerViewHolder.TAG, parent, false);
        com.quanoto.modules.seeding.tab.viewholder.SeedingRecomBannerViewHolder holder =
                new com.quanoto.modules.seeding.tab.viewholder.SeedingRecomBannerViewHolder(view);
        java.util.List<com.quanoto.modules.seeding.tab.model.header.BannerItemMVo> banners = new java.util.ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            com.quanoto.modules.seeding.tab.model.header.BannerItemMVo banner =
                    new com.quanoto.modules.seeding.tab.model.header.BannerItemMVo();
            banner.setImage("https://img.quanoto.com/banner" + i + ".jpg");
            banner.setLink("https://m.quanoto.com/activity/" + i + ".html");
            banners.add(banner);
        }
        com.quanoto.modules.seeding.tab.model.header.BannerItemList row =
                new com.quanoto.modules.seeding.tab.model.header.BannerItemList();
        row.setBannerList(banners);
        holder.item = row;
        holder.bindItem(0);
        settle();

        android.widget.RadioGroup dots = view.findViewById(R.id.seeding_recom_header_indicator);
        // One radio dot per banner (2 here), and the checked id is 0.
        assertEquals(2, dots.getChildCount());
        assertEquals(0, dots.getCheckedRadioButtonId());
        RecyclerView list = view.findViewById(R.id.seeding_recom_header_banner);
        // three copies of the two banners, for the endless scroll
        assertEquals(6, list.getAdapter().getItemCount());
        // A holder for position 3 is created and bound by hand, since the list is never laid out.
        // With 6 items made from 2 banners, 3 % 2 = 1 picks the second banner, whose link the
        // click must open.
        RecyclerView.ViewHolder second = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(3));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(second, 3);
        second.itemView.performClick();
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://m.quanoto.com/activity/2.html", next.getDataString());
    }

    @Test
    public void recommendedUsersStripShowsEachUserAndAMoreCardThatOpensTheListLink() {
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        View view = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(-com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedUserViewHolder.TAG, parent, false);
        com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedUserViewHolder holder =
                new com.quanoto.modules.seeding.tab.viewholder.SeedingOneFeedUserViewHolder(view);
        java.util.List<SeedingUserInfo> users = new java.util.ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            SeedingUserInfo user = new SeedingUserInfo();
            user.setNickName("user" + i);
            user.setPersonalStatus("status" + i);
            users.add(user);
        }
        com.quanoto.modules.seeding.tab.model.UserDisplayList displayList = new com.quanoto.modules.seeding.tab.model.UserDisplayList();
        displayList.setUserDisplayList(users);
        com.quanoto.modules.seeding.tab.model.SeedingOneFeedUserModel model = new com.quanoto.modules.seeding.tab.model.SeedingOneFeedUserModel();
        model.setEntity(displayList);
        // addMore takes the list link and appends a more card after the two users, giving three
        // items.
        holder.item = model.addMore("https://m.quanoto.com/user/recommend.html");
        holder.bindItem(0);
        // A 4000 px wide layout leaves room for all three cards, so each becomes a child of the
        // strip.
        view.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 4000, 1000);
        settle();

        // The inflated view is itself the strip's RecyclerView.
        RecyclerView strip = (RecyclerView) view;
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals(3, strip.getChildCount());
        // Each user card shows the user's personal status in its bv8 view.
        assertEquals("status1", ((TextView) strip.getChildAt(0).findViewById(R.id.bv8)).getText().toString());
        assertEquals("status2", ((TextView) strip.getChildAt(1).findViewById(R.id.bv8)).getText().toString());
        View more = strip.getChildAt(2);
        // The last child is the more card, not a user view, and clicking it opens the list link.
        assertFalse(more instanceof com.quanoto.modules.seeding.tab.widget.SeedingWaterfallUserView);
        more.performClick();
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://m.quanoto.com/user/recommend.html", next.getDataString());
    }

    @Test
    public void recommendedUsersStripKeepsItsUsersWhenAFeedItemComesWithoutUsers() {
        com.quanoto.modules.seeding.tab.widget.SeedingOneFeedUserView strip =
                new com.quanoto.modules.seeding.tab.widget.SeedingOneFeedUserView(RuntimeEnvironment.getApplication());
        java.util.List<SeedingUserInfo> users = new java.util.ArrayList<>();
        // The strip first shows a single user.
        users.add(new SeedingUserInfo());
        com.quanoto.modules.seeding.tab.model.UserDisplayList shown = new com.quanoto.modules.seeding.tab.model.UserDisplayList();
        shown.setUserDisplayList(users);
        strip.setData(shown);

        com.quanoto.modules.seeding.tab.model.UserDisplayList none = new com.quanoto.modules.seeding.tab.model.UserDisplayList();
        none.setUserDisplayList(new java.util.ArrayList<>());
        com.quanoto.modules.seeding.tab.model.SeedingOneFeedUserModel empty = new com.quanoto.modules.seeding.tab.model.SeedingOneFeedUserModel();
        empty.setEntity(none);
        // no "more" card is added to a feed item without users, and the strip keeps what it shows
        strip.setData(empty.addMore("https://m.quanoto.com/user/recommend.html").getEntity());
        // addMore leaves an empty user list empty.
        assertTrue(none.getUserDisplayList().isEmpty());
        // setData with an empty list leaves the user already shown in the adapter.
        assertEquals(1, strip.getAdapter().getItemCount());
    }

    @Test
    public void writeIdeaEntrySlidesBackInWhenTheHeaderIsScrolledBackUp() {
        com.quanoto.modules.seeding.tab.widget.SeedingWriteIdeaLayout entry =
                new com.quanoto.modules.seeding.tab.widget.SeedingWriteIdeaLayout(RuntimeEnvironment.getApplication());
        // With 200 and 300 as the first two arguments and their ratio as the third, the entry
        // slides down by 100 dp. A second of looper time lets the animation finish.
        entry.onScrolling(200, 300, 200 / 300f, false, false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(app.util.DensityUtils.dp(100f), entry.getTranslationY(), 0.5f);

        // Back at 100 of 300, it returns to a translation of 0. Both checks allow 0.5 px of
        // rounding.
        entry.onScrolling(100, 300, 100 / 300f, false, false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0f, entry.getTranslationY(), 0.5f);
    }

    private static com.quanoto.modules.seeding.tab.model.SeedingFeedModel answerFeed(int commentNum) {
        // Builds a feed item around answer 88 to question 7. Both the answer text and the question
        // title hold a line break, and the author's name has 11 characters. commentNum sets the
        // answer's comment count.
        com.quanoto.modules.seeding.tab.model.Discussion answer = new com.quanoto.modules.seeding.tab.model.Discussion();
        answer.setId("88");
        answer.setTopicId("7");
        answer.setDesc("先看尺码\n再下单");
        answer.setCommentNum(commentNum);
        com.quanoto.modules.seeding.tab.model.TopicDisplay question = new com.quanoto.modules.seeding.tab.model.TopicDisplay();
        question.setTitle("这件外套\n偏大吗");
        answer.setTopicDisplay(question);
        SeedingUserInfo user = new SeedingUserInfo();
        user.setNickName("一位名字很长的老用户啊");
        answer.setUserInfo(user);
        com.quanoto.modules.seeding.tab.model.SeedingFeedModel feed = new com.quanoto.modules.seeding.tab.model.SeedingFeedModel();
        feed.setCode("010101");
        feed.setEntity(answer);
        return feed;
    }

    @Test
    public void answerCardShowsQuestionAndNamedAnswerAndOpensTheQuestionFromItsTitle() {
        com.quanoto.modules.seeding.tab.widget.SeedingOneFeedAnswerView card =
                new com.quanoto.modules.seeding.tab.widget.SeedingOneFeedAnswerView(RuntimeEnvironment.getApplication());
        card.setData(answerFeed(0), null, 3);

        // The line break in the question title is shown as a space.
        assertEquals("这件外套 偏大吗", ((TextView) card.findViewById(R.id.seeding_one_feed_answer_title)).getText().toString());
        // a name over 10 characters is cut, the answer follows a full-width colon, no image: no thumbnail
        assertEquals("一位名字很长的老用户...：先看尺码 再下单", ((TextView) card.findViewById(R.id.seeding_one_feed_answer_desc)).getText().toString());
        // The 11-character name keeps its first 10 characters and gains "...", and the line break
        // in the answer text is shown as a space.
        assertEquals(View.GONE, card.findViewById(R.id.seeding_one_feed_answer_image).getVisibility());
        // no comments yet: the bar shows the comment word instead of 0
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.idea_title_view_holder_text_1),
                ((TextView) card.findViewById(R.id.seeding_one_feed_bottom_comment)).getText().toString());

        // Clicking the title opens the question's link, which ends in topic id 7, with answer id
        // 88 as the discussionId extra.
        card.findViewById(R.id.seeding_one_feed_answer_title).performClick();
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://community.shop.example/topic/7.html", next.getDataString());
        assertEquals("88", next.getStringExtra("discussionId"));
    }

    @Test
    public void answerCardBottomBarTakesTheCommentCountOfItsOwnDiscussionOnly() {
        com.quanoto.modules.seeding.tab.widget.SeedingOneFeedAnswerView card =
                new com.quanoto.modules.seeding.tab.widget.SeedingOneFeedAnswerView(RuntimeEnvironment.getApplication());
        com.quanoto.modules.seeding.tab.model.SeedingFeedModel feed = answerFeed(5);
        card.setData(feed, null, 0);
        // The bottom bar is found inside the card that was built from the feed.
        com.quanoto.modules.seeding.tab.widget.SeedingOneFeedBottomBar bar = card.findViewById(R.id.seeding_one_feed_answer_bar);
        TextView comments = card.findViewById(R.id.seeding_one_feed_bottom_comment);
        assertEquals("5", comments.getText().toString());

        // A message with code 300000 carries a mainId and a new comment count as JSON. One aimed
        // at discussion 99 leaves this card's count alone.
        com.quanoto.modules.weex.event.WeexMessage other = new com.quanoto.modules.weex.event.WeexMessage();
        other.mWhat = 300000;
        other.mObj = "{\"mainId\":\"99\",\"commentNum\":40}";
        bar.onEventMainThread(other);
        assertEquals("5", comments.getText().toString());

        com.quanoto.modules.weex.event.WeexMessage own = new com.quanoto.modules.weex.event.WeexMessage();
        own.mWhat = 300000;
        own.mObj = "{\"mainId\":\"88\",\"commentNum\":12}";
        // One for the card's own discussion, 88, updates the text to 12 and writes 12 into the
        // caller's feed entity, the same object the card was given.
        bar.onEventMainThread(own);
        assertEquals("12", comments.getText().toString());
        assertEquals(12, feed.getEntity().getCommentNum());
    }

    /** True when a view of the tree below root shows the text on screen. */
    private static boolean showsText(View root, String wanted) {
        // A TextView with the exact text decides the result by isShown, which also needs every
        // ancestor visible and attached.
        if (root instanceof TextView && wanted.equals(((TextView) root).getText().toString())) {
            return root.isShown();
        }
        // Groups are searched depth-first, and the first shown match ends the search.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void contactsPageFromTheInviteBridgeShowsTheEmptyViewForAnEmptyAddressBook() {
        // Contacts access is granted before launch, so the page reads the address book instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // The second argument is the invite text handed over by the invite bridge.
        com.quanoto.modules.seeding.contacts.ContactsActivity.launch(RuntimeEnvironment.getApplication(), "，一起来逛逛");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.quanoto.modules.seeding.contacts.ContactsActivity.class.getName(), intent.getComponent().getClassName());
        com.quanoto.modules.seeding.contacts.ContactsActivity page = open(com.quanoto.modules.seeding.contacts.ContactsActivity.class, intent);

        // the address book is read (it has no contacts here) and the empty view shows
        String empty = page.getString(R.string.no_contacts_friends);
        // The empty view is found by its text anywhere under the content view, once the read of
        // the empty address book has finished.
        View content = page.findViewById(android.R.id.content);
        waitUntil(() -> showsText(content, empty));
        assertTrue(showsText(content, empty));
        assertEquals(View.GONE, page.findViewById(R.id.contacts_no_permission_view).getVisibility());
        // The page's background work runs on TaskExecutor's pool. The test waits until that pool
        // has no active task and an empty queue, so nothing spills into the next test.
        java.util.concurrent.ThreadPoolExecutor permissions =
                (java.util.concurrent.ThreadPoolExecutor) task.TaskExecutor.getInstance().getExecutor();
        waitUntil(() -> permissions.getActiveCount() == 0 && permissions.getQueue().isEmpty());
    }

    @Test
    public void contactsLoaderKeepsValidPhonesOnceAndDropsContactsWithFiftyRows() {
        java.util.List<com.quanoto.modules.seeding.contacts.Contacts> loaded = new java.util.ArrayList<>();
        com.quanoto.modules.seeding.contacts.ContactsLoaderCallback loader = new com.quanoto.modules.seeding.contacts.ContactsLoaderCallback(
                RuntimeEnvironment.getApplication(), new com.quanoto.modules.seeding.contacts.ContactLoadListener() {
            @Override
            public void onContactLoadFinished(java.util.List<com.quanoto.modules.seeding.contacts.Contacts> contactsList) {
                loaded.clear();
                loaded.addAll(contactsList);
            }

            @Override
            public void onLoaderReset() {
            }
        });
        // Cursor columns in the order the loader reads them: number, display name, photo and
        // contact id.
        android.database.MatrixCursor rows = new android.database.MatrixCursor(
                new String[]{"data1", "display_name", "photo_uri", "contact_id"});
        // Contact 1 has the same number twice, once with country code and separators, once plain.
        // The loader keeps one entry for it, under the plain number.
        rows.addRow(new Object[]{"+86 138-0000-0000", "Amy", null, 1});
        rows.addRow(new Object[]{"13800000000", "Amy", null, 1});
        // Contact 2's number has only five digits and contact 3 has an empty name; neither is
        // listed.
        rows.addRow(new Object[]{"12345", "Bob", null, 2});
        rows.addRow(new Object[]{"13900000000", "", null, 3});
        // Contact 4 has 50 rows, which leaves it out entirely.
        for (int i = 0; i < 50; i++) {
            rows.addRow(new Object[]{"1370000" + (1000 + i), "Many", null, 4});
        }
        // onLoadFinished is called directly with the cursor and no loader.
        loader.onLoadFinished(null, rows);

        assertEquals(1, loaded.size());
        assertEquals("Amy", loaded.get(0).getName());
        assertEquals("13800000000", loaded.get(0).getPhone());
    }

    @Test
    public void contactsLoaderCountsTheRowsOfEachLoadOnItsOwn() {
        java.util.List<com.quanoto.modules.seeding.contacts.Contacts> loaded = new java.util.ArrayList<>();
        com.quanoto.modules.seeding.contacts.ContactsLoaderCallback loader = new com.quanoto.modules.seeding.contacts.ContactsLoaderCallback(
                RuntimeEnvironment.getApplication(), new com.quanoto.modules.seeding.contacts.ContactLoadListener() {
            @Override
            public void onContactLoadFinished(java.util.List<com.quanoto.modules.seeding.contacts.Contacts> contactsList) {
                loaded.clear();
                loaded.addAll(contactsList);
            }

            @Override
            public void onLoaderReset() {
            }
        });
        // the address book reloads on every search change: a contact with two numbers stays listed
        for (int load = 0; load < 25; load++) {
            // 25 loads of 2 rows would reach 50 if rows were counted across loads, the number that
            // dropped a contact in the test above. The last load must still list both numbers.
            android.database.MatrixCursor rows = new android.database.MatrixCursor(
                    new String[]{"data1", "display_name", "photo_uri", "contact_id"});
            rows.addRow(new Object[]{"13800000000", "Amy", null, 1});
            rows.addRow(new Object[]{"13900000000", "Amy", null, 1});
            loader.onLoadFinished(null, rows);
            // Each cursor is closed once the loader has read it.
            rows.close();
        }

        assertEquals(2, loaded.size());
    }

    @Test
    public void contactFeedRowOfFourThumbnailsFitsTheWidthItIsGiven() {
        com.quanoto.modules.seeding.contact.ContactHorizontalImageView row =
                new com.quanoto.modules.seeding.contact.ContactHorizontalImageView(RuntimeEnvironment.getApplication());
        java.util.List<com.quanoto.modules.seeding.contact.ContactFeedModel> feeds = new java.util.ArrayList<>();
        for (int i = 0; i < 4; i++) {
            feeds.add(new com.quanoto.modules.seeding.contact.ContactFeedModel());
        }
        // The row gets four feeds and 1080 px of width to fit them into.
        row.setData(feeds, 1080);

        int used = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) row.getChildAt(i).getLayoutParams();
            // Each thumbnail's width plus its right margin is added up. The total must not exceed
            // the 1080 px the row was given.
            used += params.width + params.rightMargin;
        }
        assertEquals(4, row.getChildCount());
        assertTrue(used + " px", used <= 1080);
    }

    @Test
    public void questionPageLoadsMoreAnswersAgainAfterARefresh() throws Exception {
        // a local community host: the question, then always one last page of answers
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // Path /api/topic/42 gets the question with its top answer. Every other path gets one more
        // answer on a page marked hasMore false.
        server.createContext("/", exchange -> {
            String answer = exchange.getRequestURI().getPath().equals("/api/topic/42")
                    ? "{\"code\":0,\"body\":{\"topic\":{\"id\":\"42\",\"title\":\"夏天穿什么鞋\",\"processState\":1,\"discussionNum\":2},"
                    + "\"topDiscussion\":{\"id\":\"d1\",\"topicId\":\"42\",\"desc\":\"小白鞋\",\"userInfo\":{\"nickName\":\"阿花\"}}}}"
                    : "{\"code\":0,\"body\":{\"hasMore\":false,\"context\":{\"lastId\":\"d2\",\"lastTime\":5},"
                    + "\"feeds\":[{\"id\":\"d2\",\"desc\":\"凉鞋\",\"userInfo\":{\"nickName\":\"小林\"}}]}}";
            byte[] bytes = answer.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The community host and the switch value are saved here. The finally block restores them
        // and stops the server, so later tests get their own values back.
        String host = com.quanoto.modules.net.ApiHosts.communityHost;
        int https = net.quatetia.HttpsDebugSwitch.getInstance().debugSwitch;
        try {
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
            com.quanoto.modules.net.ApiHosts.communityHost = "http://127.0.0.1:" + server.getAddress().getPort();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.seeding.faq.QuestionDetailActivity.class);
            // The page takes topic id 42 from the link's path, which is why only that request path
            // is answered with the question.
            intent.setData(android.net.Uri.parse("https://community.shop.example/topic/42.html"));
            Activity page = open(com.quanoto.modules.seeding.faq.QuestionDetailActivity.class, intent);
            RecyclerView list = page.findViewById(R.id.rv_seeding_question_detail);
            // The first load gives the list two items.
            waitUntil(() -> list.getAdapter().getItemCount() == 2);
            com.bradelor.refresh.SmartRefreshLayout answerList = page.findViewById(R.id.srl_seeding_question_detail);
            com.bradelor.refresh.SmartRefreshLayout wholePage = page.findViewById(R.id.srl_seeding_question_detail_root);

            // the next page is the last one
            assertTrue(answerList.autoLoadMore());
            // The loaded page adds one answer, making 3.
            waitUntil(() -> list.getAdapter().getItemCount() == 3);
            // the whole page is pulled down: the answers start again from their first page
            assertTrue(wholePage.autoRefresh());
            // The wait lasts until the refresh has finished, answers included.
            waitUntil(() -> !wholePage.isRefreshing());

            // Refreshing goes back to 2 items. Load more is allowed again even though the page
            // loaded before said hasMore false.
            assertEquals(2, list.getAdapter().getItemCount());
            assertTrue(answerList.autoLoadMore());
            // Lets that last load finish before the host is put back and the server stopped.
            settle();
        } finally {
            net.quatetia.HttpsDebugSwitch.setDebugSwitch(https);
            com.quanoto.modules.net.ApiHosts.communityHost = host;
            server.stop(0);
        }
    }

    @Test
    public void contactsPageShowsTheNoPermissionViewWhenTheAddressBookIsRefused() {
        // Launched with no invite text and without access granted, so the page asks for
        // READ_CONTACTS.
        com.quanoto.modules.seeding.contacts.ContactsActivity.launch(RuntimeEnvironment.getApplication(), null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        com.quanoto.modules.seeding.contacts.ContactsActivity page = open(com.quanoto.modules.seeding.contacts.ContactsActivity.class, intent);
        java.util.concurrent.ThreadPoolExecutor permissions =
                (java.util.concurrent.ThreadPoolExecutor) task.TaskExecutor.getInstance().getExecutor();
        waitUntil(() -> shadowOf(page).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);

        // the user refuses on the first request: the page shows its no-permission view, not the list
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // On denial the page swaps its views: the no-permission view shows, and the data and
        // loading views are gone.
        View noPermission = page.findViewById(R.id.contacts_no_permission_view);
        waitUntil(() -> noPermission.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noPermission.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.contacts_data_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.contacts_loading_lv).getVisibility());
        // Background contact work is drained so nothing runs into the next test.
        waitUntil(() -> permissions.getActiveCount() == 0 && permissions.getQueue().isEmpty());
    }

    @Test
    public void findFriendsPageFromItsLaunchShowsTheNoNetworkViewWhenTheFriendListFails() {
        // Launched from the application context, so the start is read from the application's
        // shadow.
        com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity.launch(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity.class.getName(), intent.getComponent().getClassName());
        com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity page = open(com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity.class, intent);
        // The title holds the find-friends text somewhere in its tree.
        assertTrue(showsText(page.findViewById(R.id.seeding_contacts_title_tl), page.getString(R.string.discover_friends)));

        // no network here: the friend list fails, so the page shows its no-network view, not the list
        View noNetwork = page.findViewById(R.id.seeding_contacts_loading_lv).findViewById(R.id.loading_no_net_layout);
        // The failed friend request is handled on the main thread only after settling, hence the
        // wait.
        waitUntil(() -> noNetwork.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
    }

    @Test
    public void addressBookFriendsPageFromFindFriendsShowsTheNoPermissionViewWhenRefusedAndReturnsItsCount() {
        com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity.launch(RuntimeEnvironment.getApplication());
        Activity caller = open(com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // what the find-friends header row does on a click
        com.quanoto.modules.seeding.contacts.ContactFriendActivity.launch(caller);
        // Started from the find-friends page for a result.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(com.quanoto.modules.seeding.contacts.ContactFriendActivity.class.getName(), started.intent.getComponent().getClassName());
        com.quanoto.modules.seeding.contacts.ContactFriendActivity page = open(com.quanoto.modules.seeding.contacts.ContactFriendActivity.class, started.intent);
        java.util.concurrent.ThreadPoolExecutor permissions =
                (java.util.concurrent.ThreadPoolExecutor) task.TaskExecutor.getInstance().getExecutor();
        waitUntil(() -> shadowOf(page).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);

        // refused: the page shows the no-permission view with its button instead of the list
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // The no-permission button may exist only once the denial is handled, so the condition
        // checks for null first.
        waitUntil(() -> page.findViewById(R.id.contacts_no_permission_set_tv) != null
                && page.findViewById(R.id.contacts_no_permission_set_tv).isShown());
        assertTrue(page.findViewById(R.id.contacts_no_permission_set_tv).isShown());
        waitUntil(() -> permissions.getActiveCount() == 0 && permissions.getQueue().isEmpty());

        // leaving hands the address-book friend count back to the find-friends page
        page.finish();
        // Finishing returns RESULT_OK with contact_num 0, since nothing was read. The -1 default
        // would reveal a missing extra.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra("contact_num", -1));
    }

    @Test
    public void findFriendsListPutsTheAddressBookCountFirstAndTheInviteLastAndTakesTheCountBack() throws Exception {
        com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity.launch(RuntimeEnvironment.getApplication());
        com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity page = open(com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View noNetwork = page.findViewById(R.id.seeding_contacts_loading_lv).findViewById(R.id.loading_no_net_layout);
        // The failed friend request finishes and shows before the prepared answer is fed in.
        waitUntil(() -> noNetwork.getVisibility() == View.VISIBLE);

        // a page of friends as the discover request answers it (fed to the page: no network here)
        com.quanoto.modules.seeding.contact.model.ContactModel answer = new com.quanoto.modules.seeding.contact.model.ContactModel();
        // The answer holds a contact count of 3, one friend and an invite link.
        answer.setContactNum(3);
        com.quanoto.modules.seeding.contact.model.ContactListModel amy = new com.quanoto.modules.seeding.contact.model.ContactListModel();
        com.quanoto.modules.seeding.SeedingUserInfo user = new com.quanoto.modules.seeding.SeedingUserInfo();
        user.setOpenid("amy");
        user.setNickName("Amy");
        amy.setUserInfo(user);
        answer.setContactList(java.util.Collections.singletonList(amy));
        com.quanoto.modules.seeding.contact.model.InviteLinkModel invite = new com.quanoto.modules.seeding.contact.model.InviteLinkModel();
        invite.setDesc("邀请好友");
        invite.setLink("https://m.quanoto.com/invite.html");
        answer.setInviteLink(invite);
        // and the banners as their request answers them
        com.quanoto.modules.seeding.contacts.model.BannerItemMVoListBean banner = new com.quanoto.modules.seeding.contacts.model.BannerItemMVoListBean();
        // One banner with an image and a link.
        banner.setImage("https://img.quanoto.com/banner/1.png");
        banner.setLink("https://m.quanoto.com/activity/friends.html");
        com.quanoto.modules.seeding.contacts.model.ContactBannerModel banners = new com.quanoto.modules.seeding.contacts.model.ContactBannerModel();
        banners.setBannerItemMVoList(java.util.Collections.singletonList(banner));
        // The banner model is set in the private field by reflection before refreshView, so the
        // list built from the answer includes the banner row.
        java.lang.reflect.Field bannerModel = page.getClass().getDeclaredField("mContactBannerModel");
        bannerModel.setAccessible(true);
        bannerModel.set(page, banners);
        // refreshView is declared on BaseContactActivity, loaded by name. This time it is called
        // with false and the prepared answer.
        java.lang.reflect.Method refreshView = Class.forName("com.quanoto.modules.seeding.contacts.BaseContactActivity")
                .getDeclaredMethod("refreshView", boolean.class, com.quanoto.modules.seeding.contact.model.ContactModel.class);
        refreshView.setAccessible(true);
        refreshView.invoke(page, false, answer);
        RecyclerView list = ((com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView) page.findViewById(R.id.seeding_contacts_rv)).getRefreshableView();
        // The list has to be laid out before its header row can be found and read.
        layOut(list);
        // The header shows the contact count of 3 from the answer.
        assertEquals("3", ((TextView) list.findViewById(R.id.seeding_contact_contact_num_tv)).getText().toString());
        assertTrue(showsText(list, "邀请好友"));
        // the banner row (under the header) opens its banner's link
        View bannerPage = firstClickable(list.findViewById(R.id.seeding_contact_banner_kb));
        assertNotNull(bannerPage);
        bannerPage.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (opened == null) {
            opened = shadowOf(page).getNextStartedActivity();
        }
        assertEquals("https://m.quanoto.com/activity/friends.html", opened.getDataString());

        // back from the address-book page, which now counts 5 friends: the header shows 5
        page.onActivityResult(0x100, Activity.RESULT_OK, new Intent().putExtra("contact_num", 5));
        layOut(list);
        assertEquals("5", ((TextView) list.findViewById(R.id.seeding_contact_contact_num_tv)).getText().toString());
    }

    @Test
    public void addressBookFriendsPageWithAccessReadsTheAddressBookAndShowsTheNoNetworkViewWhenItsListFails() {
        // With access granted, the address-book page reads the book instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity.launch(RuntimeEnvironment.getApplication());
        Activity caller = open(com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        com.quanoto.modules.seeding.contacts.ContactFriendActivity.launch(caller);
        com.quanoto.modules.seeding.contacts.ContactFriendActivity page = open(com.quanoto.modules.seeding.contacts.ContactFriendActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent);
        java.util.concurrent.ThreadPoolExecutor permissions =
                (java.util.concurrent.ThreadPoolExecutor) task.TaskExecutor.getInstance().getExecutor();

        // access granted: the (empty) address book is read, the friend list asked for, and its failure shown
        View noNetwork = page.findViewById(R.id.seeding_contacts_loading_lv).findViewById(R.id.loading_no_net_layout);
        // The empty address book is read and the friend list is asked for. Its failure shows the
        // no-network layout.
        waitUntil(() -> noNetwork.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        // The no-permission button was either never inflated or is hidden.
        assertTrue(page.findViewById(R.id.contacts_no_permission_set_tv) == null
                || !page.findViewById(R.id.contacts_no_permission_set_tv).isShown());
        waitUntil(() -> permissions.getActiveCount() == 0 && permissions.getQueue().isEmpty());
    }

    /**
     * Depth-first search for the first leaf view with a click listener. Groups are never returned
     * themselves, even when they have a listener, and a null root gives null.
     */
    private static View firstClickable(View root) {
        if (root == null) {
            return null;
        }
        if (!(root instanceof ViewGroup)) {
            return root.hasOnClickListeners() ? root : null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = firstClickable(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void layOut(View view) {
        // Idles first so pending adapter changes are applied, lays out at 1080 x 1920 so rows are
        // bound, then idles again for anything the layout posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationServiceStartedByItsCallersBroadcastsAResultWithoutLocationWhenTheDeviceHasNoPositionAndStops() {
        final java.util.List<Intent> results = new java.util.ArrayList<>();
        // Registered on the local broadcast manager for the result action before the service
        // starts, so the broadcast is caught.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context context, Intent intent) {
                        results.add(intent);
                    }
                }, new android.content.IntentFilter(com.quanoto.modules.address.manager.LocationService.ACTION_LOCATION_RESULT));

        // start records a service start on the application. The test builds the service from that
        // intent and runs create and one start command.
        com.quanoto.modules.address.manager.LocationService.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        com.quanoto.modules.address.manager.LocationService service = Robolectric
                .buildService(com.quanoto.modules.address.manager.LocationService.class, started).create().startCommand(0, 1).get();
        settle();

        // Exactly one result arrives, without a location extra because the test device has no
        // position, and the service stopped itself.
        assertEquals(1, results.size());
        assertEquals(null, results.get(0).getSerializableExtra("location_result"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void videoPlayerPreparesWhenItsSurfaceComesAndStartsOverAfterAPlayerError() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final com.quanoto.modules.seeding.idea.widget.VideoPlayerView player =
                new com.quanoto.modules.seeding.idea.widget.VideoPlayerView(host);
        final java.util.List<String> events = new java.util.ArrayList<>();
        // The listener logs each callback in the order it happens.
        player.addOnPlayEventListener(new com.quanoto.modules.seeding.idea.widget.VideoPlayerView.PlayEventListener() {
            @Override
            public void onIdle() {
                events.add("idle");
            }

            @Override
            public void onPrepare() {
                events.add("prepare");
            }

            @Override
            public void onError() {
                events.add("error");
            }
        });
        player.setDataSource(android.net.Uri.parse("https://v.example.com/a.mp4"));

        // Started before any surface exists, the player stays idle.
        player.start();
        int withoutSurface = player.getState();
        android.view.TextureView texture = (android.view.TextureView) player.getChildAt(0);
        // Handing a surface to the texture view's listener, as the view system would, moves the
        // player to preparing.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 1080, 1920);
        int withSurface = player.getState();
        // the player thread prepares; no decoder here, so the player reports an error
        waitUntil(() -> player.getState() == com.quanoto.modules.seeding.idea.widget.VideoPlayerView.STATE_ERROR);
        int afterFailure = player.getState();
        // Starting again after the error reports idle and then prepare, and the player is back in
        // preparing.
        player.start();

        assertEquals(com.quanoto.modules.seeding.idea.widget.VideoPlayerView.STATE_IDLE, withoutSurface);
        assertEquals(com.quanoto.modules.seeding.idea.widget.VideoPlayerView.STATE_PREPARING, withSurface);
        assertEquals(com.quanoto.modules.seeding.idea.widget.VideoPlayerView.STATE_ERROR, afterFailure);
        assertEquals(com.quanoto.modules.seeding.idea.widget.VideoPlayerView.STATE_PREPARING, player.getState());
        // The full event order: prepare, error, idle, prepare.
        assertEquals(java.util.Arrays.asList("prepare", "error", "idle", "prepare"), events);
        // After release, any HandlerThread named VideoPlayerView is also quit and joined for up to
        // 2 s, so it does not outlive the test.
        player.release();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof android.os.HandlerThread && "VideoPlayerView".equals(thread.getName())) {
                ((android.os.HandlerThread) thread).quitSafely();
                thread.join(2000);
            }
        }
    }

    @Test
    public void videoPlayerEndsItsPlayerThreadWhenReleased() throws Exception {
        // Threads alive before the player exists. The new one named VideoPlayerView is taken as
        // the player's thread.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        com.quanoto.modules.seeding.idea.widget.VideoPlayerView player =
                new com.quanoto.modules.seeding.idea.widget.VideoPlayerView(Robolectric.buildActivity(Activity.class).setup().get());
        Thread playerThread = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("VideoPlayerView".equals(thread.getName()) && !before.contains(thread)) {
                playerThread = thread;
            }
        }

        // release must end that thread; the join waits at most 2 s before checking.
        player.release();
        playerThread.join(2000);

        assertFalse(playerThread.isAlive());
    }
}
