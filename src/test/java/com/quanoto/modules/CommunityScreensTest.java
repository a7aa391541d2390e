package com.quanoto.modules;

import static com.quanoto.order.OrderScreensTest.assertNoNetworkShown;
import static com.quanoto.order.OrderScreensTest.open;
import static com.quanoto.order.OrderScreensTest.startedBy;
import static com.quanoto.order.OrderScreensTest.tagText;
import static com.quanoto.order.OrderScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.order.OrderScreensTest;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailSearchActivity;
import com.quanoto.modules.brands.feeds.BrandFeedsActivity;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageMultiSelectOptions;
import com.quanoto.modules.brick.goods.goodsview.ThreeGoodsView;
import com.quanoto.modules.brick.image.ImagePreviewActivity;
import com.quanoto.modules.brick.image.imagepicker.Image;
import com.quanoto.modules.brick.image.imagepicker.ImageMultiPickerActivity;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;
import com.quanoto.modules.brick.image.imagepicker.like.LikeImageMultiPickerActivity;
import com.quanoto.modules.comment.detail.CommentImagePopActivity;
import com.quanoto.modules.comment.detail.model.PicVideoType;
import com.quanoto.modules.event.BaseEvent;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;
import com.quanoto.modules.search.feedback.SearchFeedBackActivity;
import com.quanoto.modules.search.feedback.SearchFeedBackMainActivity;
import com.quanoto.modules.search.reconstruction.OldSearchActivity;
import com.quanoto.modules.seeding.comment.ClimbTreeCommentActivity;
import com.quanoto.modules.seeding.idea.AlbumDetailActivity;
import com.quanoto.modules.seeding.idea.IdeaDetailActivity;
import com.quanoto.modules.seeding.idea.NovelDetailActivity;
import com.quanoto.modules.seeding.idea.SeedingIdeaAdapter;
import com.quanoto.modules.seeding.idea.ShopDetailActivity;
import com.quanoto.modules.seeding.idea.discussion.RecommendDiscussionActivity;
import com.quanoto.modules.seeding.idea.model.ContentDescItem;
import com.quanoto.modules.seeding.idea.model.IdeaTitleItem;
import com.quanoto.modules.seeding.idea.model.comment.Comment;
import com.quanoto.modules.seeding.idea.model.comment.CommentItem;
import com.quanoto.modules.seeding.idea.viewholder.CommentViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentDescViewHolder;
import com.quanoto.modules.seeding.like.media.KLClipLocalVideoActivity;
import com.quanoto.modules.seeding.like.media.LikeMediaActivity;
import com.quanoto.modules.seeding.like.media.image.LikeImageEditActivity;
import com.quanoto.modules.seeding.ranking.BillBoardDetailActivity;
import com.quanoto.modules.seeding.videopreview.LikeVideoPreviewActivity;
import com.quanoto.seeding.MoreSeedingListActivity;
import com.quanoto.video.VideoContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import router.RouterInitializer;

/**
 * Seeding (community), search, brand and image screens, each opened from the intent its caller
 * builds after the privacy consent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {

    @Before
    public void consentGiven() {
        // Runs the app's start-up initialization before every test, so each screen opens in an
        // initialized app.
        com.quanoto.modules.boot.init.AppInitializer.init();
        // The image pages measure their pictures on the io scheduler: run that work in place, so that
        // it can't outlive its test and land in the next one.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> io.reactivex.schedulers.Schedulers.trampoline());
    }

    @After
    public void ioSchedulerBack() {
        // A null handler restores the default io scheduler, so other test classes are not
        // affected.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(null);
    }

    private static View decor(Activity screen) {
        // Searching from the decor view also reaches views outside the content view, such as the
        // title bar.
        return screen.getWindow().getDecorView();
    }

    /** An article's title bar until the article arrives: the author block transparent, share hidden, follow ready. */
    private static void assertArticleTitleWaitsForData(Activity screen) {
        View title = decor(screen).findViewWithTag(8388608);
        // A delta of 0 means the alpha must be exactly 0.
        assertEquals(0f, title.getAlpha(), 0f);
        assertEquals(View.GONE, decor(screen).findViewWithTag(4096).getVisibility());
        assertNotNull(decor(screen).findViewWithTag(262144).findViewById(R.id.follow_view));
    }

    private static Intent byUrl(String url) {
        // Starts the router with a URL and returns the intent it started.
        return startedBy(host -> RouterInitializer.createRouter(host).url(url).start());
    }

    @Test
    public void brandDetail() {
        // brandId is passed as a long, and the screen reads it as one.
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toPage("brandPage").putExtra("brandId", 88L).start());
        BrandDetailActivity screen = open(BrandDetailActivity.class, intent);
        assertNoNetworkShown(screen, R.id.loading_view);
        // Share and right text stay hidden until the brand is loaded.
        assertEquals(View.GONE, decor(screen).findViewWithTag(4096).getVisibility());
    }

    @Test
    public void brandDetailSearch() {
        Intent intent = startedBy(host -> BrandDetailSearchActivity.launchBrandDetailSearchActivity(host, 5, 88L, "boots", "Search this brand", false));
        BrandDetailSearchActivity screen = open(BrandDetailSearchActivity.class, intent);
        // The caller's key fills the title's search box, with the page's own confirm text beside it.
        assertEquals("boots", ((EditText) ((ViewGroup) decor(screen).findViewWithTag(4194304)).getChildAt(0)).getText().toString());
        assertEquals(screen.getString(R.string.dialog_text_2), tagText(decor(screen), 524288));
    }

    @Test
    public void brandFeeds() {
        // The id list is passed as one string, "88".
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).page("brandDynamicPage").putExtra("key_top_id_list", "88").start());
        BrandFeedsActivity screen = open(BrandFeedsActivity.class, intent);
        assertNoNetworkShown(screen, R.id.loadingView);
    }

    @Test
    public void brandMayLikeCellOpensTheGoodsWithItsImageSize() {
        // A plain Activity hosts the cell, so the goods page it opens can be read with
        // getNextStartedActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThreeGoodsView cell = new ThreeGoodsView(host);
        CommonSearchModuleSingleGoodsInfo goods = new CommonSearchModuleSingleGoodsInfo();
        goods.setGoodsId(1234L);
        goods.setTitle("tea");
        // The width and height given here, 320 and 290, come back as the goods_width and
        // goods_height extras of the started intent.
        cell.setData(goods, 320, 290);
        cell.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(320, opened.getIntExtra("goods_width", 0));
        assertEquals(290, opened.getIntExtra("goods_height", 0));
    }

    @Test
    public void videoBuyBarTakesOnlyFavouriteEventsForItsIcon() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.bottombuy.view.SimpleBottomBuyView bar = new com.quanoto.bottombuy.view.SimpleBottomBuyView(host);
        // Both events carry the same body, so only the event name decides whether the icon
        // changes.
        String liked = "{\"goodsId\":0,\"likeStatus\":1}";
        // Another event with the same body leaves the icon alone; the favourite event sets it.
        bar.onEventMainThread(new com.quanoto.modules.jsbridge.event.JsObserverNativeEventBus.KlEvent("LIKEGoodsCheck", liked));
        assertTrue(!bar.findViewById(R.id.bottom_buy_favor_iv).isSelected());
        bar.onEventMainThread(new com.quanoto.modules.jsbridge.event.JsObserverNativeEventBus.KlEvent("LIKEGoodsLike", liked));
        assertTrue(bar.findViewById(R.id.bottom_buy_favor_iv).isSelected());
    }

    @Test
    public void imagePreview() {
        Image first = new Image();
        Image second = new Image();
        Intent intent = startedBy(host -> ImagePreviewActivity.launchActivity(host, 3, new ArrayList<>(Arrays.asList(first, second)),
                new ArrayList<>(Arrays.asList(first)), 1, 9));
        ImagePreviewActivity screen = open(ImagePreviewActivity.class, intent);
        // One of the two images is selected, out of at most nine.
        assertEquals(screen.getString(R.string.selected_picture_string_format, 1, 9), text(screen, R.id.btn_confirm));
    }

    @Test
    public void imageMultiPicker() {
        // The storage permission is granted first, so the picker loads instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Intent intent = startedBy(host -> ImageMultiPickerActivity.launchActivity(host, new ImageMultiSelectOptions(), 4));
        ImageMultiPickerActivity screen = open(ImageMultiPickerActivity.class, intent);
        assertEquals(screen.getString(R.string.confirm_select_image_count, 0, 5), text(screen, R.id.btn_confirm));
    }

    @Test
    public void imagePicker() {
        Intent intent = startedBy(host -> ImagePickerActivity.launchActivity(host, false, 4));
        ImagePickerActivity screen = open(ImagePickerActivity.class, intent);
        // The title opens the folder list: it carries the down arrow.
        assertNotNull(((TextView) decor(screen).findViewWithTag(1048576)).getCompoundDrawables()[2]);
    }

    @Test
    public void likeImageMultiPicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Intent intent = startedBy(host -> LikeImageMultiPickerActivity.launchActivity(host, new ImageMultiSelectOptions(), 4));
        LikeImageMultiPickerActivity screen = open(LikeImageMultiPickerActivity.class, intent);
        // Cropping is on (no link said otherwise): the clip view shows over the grid, the loading view is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.arg_res_0x7f090534).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.arg_res_0x7f090ba6).getVisibility());
    }

    @Test
    public void commentImagePop() {
        // The comment list hands over its comments, then opens the picture the user tapped.
        com.quanoto.meta.usercomment.GoodsComment comment = new com.quanoto.meta.usercomment.GoodsComment();
        comment.setCommentContent("Fits well");
        comment.setImgUrls(Arrays.asList("https://img.example/a.jpg", "https://img.example/b.jpg"));
        // The data is stored statically before the activity opens, and the screen reads it at
        // start. getIsFinish is overridden to return 1.
        CommentImagePopActivity.setImagePopData(new ArrayList<>(Arrays.asList(comment)), null,
                new com.quanoto.modules.comment.detail.model.CommentReqParams() {
                    @Override
                    public int getIsFinish() {
                        return 1;
                    }
                });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentImagePopActivity.class);
        // The tapped picture is the second of the comment's two, so the counter reads "2/2".
        intent.putExtra(CommentImagePopActivity.INTENT_KEY_CURRENT_IMG_URL, new PicVideoType("https://img.example/b.jpg", null));
        CommentImagePopActivity screen = open(CommentImagePopActivity.class, intent);
        assertEquals("2/2", text(screen, R.id.fht));
        assertEquals("Fits well", text(screen, R.id.fi2));
    }

    @Test
    public void search() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).withPage("searchPage")
                .withSerializable("key", "boots").start());
        SearchActivity screen = open(SearchActivity.class, intent);
        // The searched key is shown as a chip in the title's search bar; the result request fails.
        assertEquals("boots", text(screen, R.id.s_key_child_title));
        assertNoNetworkShown(screen, R.id.image_loading);
    }

    /** The event a redeemed coupon sends to the search pages (SlidePlanView). */
    private static BaseEvent couponEvent() {
        // An anonymous subclass, because the test only needs an event with its type and payload
        // set.
        BaseEvent coupon = new BaseEvent() {
        };
        coupon.setOptType(20190312);
        coupon.setEvent("scheme-9");
        return coupon;
    }

    @Test
    public void searchTakesACouponEventWhileItsResultHasNoCoupon() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).withPage("searchPage")
                .withSerializable("key", "boots").start());
        SearchActivity screen = open(SearchActivity.class, intent);
        // the failed search brought no coupon of its own; the page stays on its retry
        screen.onEventMainThread(couponEvent());
        assertNoNetworkShown(screen, R.id.image_loading);
    }

    @Test
    public void oldSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldSearchActivity.class);
        intent.putExtra("key", "boots");
        OldSearchActivity screen = open(OldSearchActivity.class, intent);
        assertEquals("boots", text(screen, R.id.nv));
        assertNoNetworkShown(screen, R.id.loading_view);
    }

    @Test
    public void oldSearchTakesACouponEventWhileItsResultHasNoCoupon() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldSearchActivity.class);
        intent.putExtra("key", "boots");
        OldSearchActivity screen = open(OldSearchActivity.class, intent);
        // the failed search brought no coupon of its own; the page stays on its retry
        screen.onEventMainThread(couponEvent());
        assertNoNetworkShown(screen, R.id.loading_view);
    }

    @Test
    public void searchFeedBackMain() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).target(SearchFeedBackMainActivity.class)
                .withSerializable("srid", new ArrayList<>(Arrays.asList("sr-1"))).withSerializable("search", "boots")
                .withSerializable("key", "boots").start());
        SearchFeedBackMainActivity screen = open(SearchFeedBackMainActivity.class, intent);
        // "Report a problem" hands the search on to the feedback form.
        screen.findViewById(R.id.search_feedback_problem).performClick();
        // Lets the click's posted work run before the started activity is read.
        OrderScreensTest.settle();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchFeedBackActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("boots", form.getStringExtra("search"));
    }

    @Test
    public void searchFeedBack() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).target(SearchFeedBackActivity.class)
                .putExtra("srid", new ArrayList<>(Arrays.asList("sr-1"))).putExtra("search", "boots").start());
        SearchFeedBackActivity screen = open(SearchFeedBackActivity.class, intent);
        // The hint is shown with two leading spaces.
        assertEquals("  " + screen.getString(R.string.search_feedback_image_hint), text(screen, R.id.search_image_limit));
    }

    @Test
    public void searchFeedBackRetryListsTheIssuesOnce() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).target(SearchFeedBackActivity.class)
                .putExtra("srid", new ArrayList<>(Arrays.asList("sr-1"))).putExtra("search", "boots").start());
        SearchFeedBackActivity screen = open(SearchFeedBackActivity.class, intent);
        ViewGroup issues = screen.findViewById(R.id.search_issue_container);
        // Three issue rows are listed on the first load.
        assertEquals(3, issues.getChildCount());
        // the page's loading view (each issue row carries one of the same id): its retry loads the issues again
        ViewGroup page = (ViewGroup) issues.getParent();
        View loading = null;
        // Only the page's direct children are scanned, so a view with the same id inside an issue
        // row is not picked up.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.search_no_goods_loading) {
                loading = page.getChildAt(i);
            }
        }
        // The retry reloads the issues; three rows afterwards means the old rows were replaced,
        // not added to.
        loading.findViewById(R.id.loading_load_refresh).performClick();
        assertEquals(3, issues.getChildCount());
    }

    @Test
    public void climbTreeComment() {
        ClimbTreeCommentActivity screen = open(ClimbTreeCommentActivity.class, byUrl("native://" + ClimbTreeCommentActivity.class.getName() + "/4321.html"));
        assertEquals(screen.getString(R.string.seeding_comment_default_title), text(screen, R.id.video_layer_title_tv));
        assertNoNetworkShown(screen, R.id.loading_view);
    }

    @Test
    public void climbTreeCommentEndsAPullToRefreshThatFails() throws Exception {
        ClimbTreeCommentActivity screen = open(ClimbTreeCommentActivity.class, byUrl("native://" + ClimbTreeCommentActivity.class.getName() + "/4321.html"));
        com.bradelor.refresh.SmartRefreshLayout refresh = screen.findViewById(R.id.srl);
        // autoRefresh returns true when it has started a refresh.
        assertTrue(refresh.autoRefresh());
        // the reload fails like the first load (no network)
        for (int i = 0; i < 300 && refresh.isRefreshing(); i++) {
            OrderScreensTest.settle();
            Thread.sleep(50);
        }
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void climbTreeCommentDeletesACommentOnlyFromTheDeleteButton() {
        ClimbTreeCommentActivity screen = open(ClimbTreeCommentActivity.class, byUrl("native://" + ClimbTreeCommentActivity.class.getName() + "/4321.html"));
        // The comment list fragment is registered under the tag "ClimbTreeCommentActivity".
        com.quanoto.modules.seeding.comment.SeedingCommentFragment list =
                (com.quanoto.modules.seeding.comment.SeedingCommentFragment) screen.getSupportFragmentManager().findFragmentByTag("ClimbTreeCommentActivity");
        // The action sheet is built by hand for article 4321, with an updater working on the
        // fragment's own adapter and comment cache.
        com.quanoto.modules.seeding.comment.manager.SeedingCommentActionSheetManager sheet =
                new com.quanoto.modules.seeding.comment.manager.SeedingCommentActionSheetManager(screen, "4321", 10,
                        screen.findViewById(R.id.seeding_boome_bottom_box_wrap),
                        new com.quanoto.modules.seeding.comment.manager.SeedingCommentListUpdater(list.getMAdapter(), list.getCommentCacheManager()));
        com.quanoto.modules.seeding.comment.model.SeedingCommentContent comment = new com.quanoto.modules.seeding.comment.model.SeedingCommentContent();
        comment.id = "c1";
        comment.content = "nice";
        com.quanoto.modules.seeding.comment.model.SeedingCommentWrapper tapped = new com.quanoto.modules.seeding.comment.model.SeedingCommentWrapper(0, comment);

        sheet.showDeleteConfirm(tapped);
        ((dialog.ConfirmDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).negativeButton.performClick();
        assertFalse(sheet.getRequestDialog().isShowing());

        sheet.showDeleteConfirm(tapped);
        ((dialog.ConfirmDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).positiveButton.performClick();
        assertTrue(sheet.getRequestDialog().isShowing());
        // The sheet is deactivated and pending work is settled, so the request does not finish
        // during a later test.
        sheet.deactivate();
        OrderScreensTest.settle();
    }

    @Test
    public void albumDetail() {
        AlbumDetailActivity screen = open(AlbumDetailActivity.class, byUrl("native://" + AlbumDetailActivity.class.getName() + "/4321.html"));
        assertArticleTitleWaitsForData(screen);
    }

    @Test
    public void ideaDetail() {
        IdeaDetailActivity screen = open(IdeaDetailActivity.class, byUrl("native://" + IdeaDetailActivity.class.getName() + "/4321.html"));
        assertArticleTitleWaitsForData(screen);
    }

    /** A list for the idea page's rows to be made in. */
    private static RecyclerView ideaList(Activity host) {
        // The list only supplies a parent and a layout manager for created rows; it is never laid
        // out.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        return list;
    }

    @Test
    public void ideaDescriptionRowShowsAgainWhenItsHolderGetsADescription() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContentDescItem described = new ContentDescItem();
        described.setDesc("Soft and warm");
        // The first item has no description and the second has one, so the same holder can be
        // bound to each in turn.
        SeedingIdeaAdapter adapter = new SeedingIdeaAdapter(host, Arrays.asList(new ContentDescItem(), described));
        BaseViewHolder row = adapter.onCreateViewHolder(ideaList(host), ContentDescViewHolder.DESC_ITEM_TYPE);
        adapter.onBindViewHolder(row, 0);
        // A row bound to an empty description is hidden as a whole.
        assertEquals(View.GONE, row.itemView.getVisibility());
        // The same (recycled) row now holds a description.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.getVisibility());
    }

    @Test
    public void commentLikeOnAPageThatCannotSendItCanBeTappedAgain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentItem item = new CommentItem();
        item.setComment(new Comment());
        SeedingIdeaAdapter adapter = new SeedingIdeaAdapter(host, Arrays.asList(item));
        CommentViewHolder row = (CommentViewHolder) adapter.onCreateViewHolder(ideaList(host), CommentViewHolder.COMMENT_ITEM_TYPE);
        adapter.onBindViewHolder(row, 0);
        // A like tap marks the like as pending, then hands it on; this host is no article page.
        row.likeRunning = true;
        row.onLikeClick(item);
        // The flag is cleared, so a later tap is not blocked by a like that was never sent.
        assertFalse(row.likeRunning);
    }

    @Test
    public void ideaRowsCountTheirPositionFromTheMoreContentTitleBeforeItIsShown() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IdeaTitleItem more = new IdeaTitleItem();
        more.setTitleType(3);
        SeedingIdeaAdapter adapter = new SeedingIdeaAdapter(host, Arrays.asList(new ContentDescItem(), new ContentDescItem(), more));
        // The first recommended row after the title is row 0, though the title was never laid out.
        assertEquals(0, adapter.getRealPosition(3));
        // Refreshed comments move the title up by one.
        adapter.setItems(Arrays.asList(new ContentDescItem(), more), true);
        assertEquals(0, adapter.getRealPosition(2));
    }

    @Test
    public void novelDetail() {
        NovelDetailActivity screen = open(NovelDetailActivity.class, byUrl("native://" + NovelDetailActivity.class.getName() + "/4321.html"));
        assertArticleTitleWaitsForData(screen);
    }

    @Test
    public void shopDetail() {
        ShopDetailActivity screen = open(ShopDetailActivity.class, byUrl("native://" + ShopDetailActivity.class.getName() + "/4321.html"));
        assertArticleTitleWaitsForData(screen);
    }

    @Test
    public void billBoardDetail() {
        BillBoardDetailActivity screen = open(BillBoardDetailActivity.class, byUrl("native://" + BillBoardDetailActivity.class.getName() + "/4321.html"));
        assertArticleTitleWaitsForData(screen);
    }

    @Test
    public void recommendDiscussion() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).withActivity(RecommendDiscussionActivity.class)
                .putExtra("topicId", "77").putExtra("discussionId", "4321").putExtra("from", "QuestionDetail").start());
        RecommendDiscussionActivity screen = open(RecommendDiscussionActivity.class, intent);
        assertEquals(screen.getString(R.string.idea_detail_and_answer), tagText(decor(screen), 1048576));
    }

    @Test
    public void clipLocalVideo() {
        // The clip page reads its duration limits, 30 and 3, as floats, and an empty destination
        // URL.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("destUrl", "");
        ext.put("maxDuration", 30f);
        ext.put("minDuration", 3f);
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).routeToPage("likeClipVideoPage")
                .withSerializable("drabelor_clip_local_video_info", new ArrayList<>())
                .withSerializable("extraParams", ext).start());
        // The controller is kept instead of using open, so the test can close the page itself.
        ActivityController<KLClipLocalVideoActivity> page = Robolectric.buildActivity(KLClipLocalVideoActivity.class, intent).setup();
        OrderScreensTest.settle();
        KLClipLocalVideoActivity screen = page.get();
        // The passed clips are shown at once: the page waits for the preview surface.
        assertEquals(screen, ((android.view.TextureView) screen.findViewById(R.id.tv_clip_video)).getSurfaceTextureListener());
        // Destroyed, the page closes its media session (and the session's vision thread).
        page.close();
    }

    /** The capture libraries count as on the device, or again as missing: without them the media page hands over to the loading page. */
    private static void captureLibrariesPresent(boolean present) {
        // Passing a module that carries only the capture module's name stands for the libraries
        // being present; passing the capture module itself stands for them missing. The loader's
        // loaded field is set to null.
        com.taobao.android.nativelib.updater.SoModule none = new com.taobao.android.nativelib.updater.SoModule();
        none.name = so.download.SoModules.captureModule.name;
        com.taobao.android.nativelib.updater.SoLoaderManager.getInstance().startDownModule(present ? none : so.download.SoModules.captureModule);
        so.loader.DrabelorLibLoader.loaded = null;
    }

    @Test
    public void clippedLocalVideoIsHandedBackAsARangeFromZeroToItsTrimmedLength() {
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("destUrl", "");
        ext.put("maxDuration", 30f);
        ext.put("minDuration", 3f);
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).routeToPage("likeClipVideoPage")
                .withSerializable("drabelor_clip_local_video_info", new ArrayList<>())
                .withSerializable("extraParams", ext).start());
        ActivityController<KLClipLocalVideoActivity> page = Robolectric.buildActivity(KLClipLocalVideoActivity.class, intent).setup();
        OrderScreensTest.settle();
        com.taobao.tixel.api.media.task.MediaClipCreateInfo clip = new com.taobao.tixel.api.media.task.MediaClipCreateInfo();
        // A clip from 5000 ms to 20000 ms is 15000 ms long, and it is returned as the range 0 to
        // 15000.
        clip.startTimeMs = 5000;
        clip.endTimeMs = 20000;
        clip.outputPath = new java.io.File("/sdcard/clip.mp4");
        page.get().goNext(clip);
        Intent result = shadowOf(page.get()).getResultIntent();
        assertEquals(0L, result.getLongExtra("startTime", -1));
        assertEquals(15000L, result.getLongExtra("endTime", -1));
        // The same end time also appears in the map under _flutter_result_.
        assertEquals(15000L, ((java.util.Map<?, ?>) result.getSerializableExtra("_flutter_result_")).get("endTime"));
        page.close();
    }

    @Test
    public void likeMedia() {
        // The libraries count as present only for this test; finally marks them missing again.
        captureLibrariesPresent(true);
        try {
            ActivityController<LikeMediaActivity> page = Robolectric.buildActivity(LikeMediaActivity.class,
                    byUrl("native://" + LikeMediaActivity.class.getName() + "?max_duration=30&selectedTab=2")).setup();
            OrderScreensTest.settle();
            LikeMediaActivity screen = page.get();
            // The album tab is selected at start; the link's selectedTab=2 hides the take-picture tab.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.like_media_album_indicator).getVisibility());
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.like_media_take_video_indicator).getVisibility());
            page.close();
        } finally {
            captureLibrariesPresent(false);
        }
    }

    @Test
    public void likeMediaLinkWithEmptyTabAndDurationValuesOpensItsAlbumTab() {
        captureLibrariesPresent(true);
        try {
            ActivityController<LikeMediaActivity> page = Robolectric.buildActivity(LikeMediaActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), LikeMediaActivity.class)
                            .setData(android.net.Uri.parse("native://likeMedia?selectedTab=&minDuration=&maxDuration="))).setup();
            OrderScreensTest.settle();
            LikeMediaActivity screen = page.get();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.like_media_album_indicator).getVisibility());
            com.quanoto.modules.seeding.like.media.LikeMediaSelectFragment album = null;
            // Searches all attached fragments for the album fragment instead of assuming a
            // position.
            for (androidx.fragment.app.Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof com.quanoto.modules.seeding.like.media.LikeMediaSelectFragment) {
                    album = (com.quanoto.modules.seeding.like.media.LikeMediaSelectFragment) fragment;
                }
            }
            assertNotNull(album);
            assertTrue(album.isAdded());
            page.close();
        } finally {
            captureLibrariesPresent(false);
        }
    }

    @Test
    public void likeImageEdit() {
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("imageClipMode", 0);
        // One local image is passed in the list, with a fixed clip mode of false.
        ext.put("imageUrlList", new ArrayList<>(Arrays.asList(new Image("/sdcard/DCIM/a.jpg"))));
        ext.put("destUrl", "");
        ext.put("fixedClipMode", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeImageEditActivity.class);
        intent.putExtra("extraParams", ext);
        LikeImageEditActivity screen = open(LikeImageEditActivity.class, intent);
        // Clip mode 0 is the 1:1 ratio, which is marked selected.
        assertEquals(1, screen.findViewById(R.id.ratio_1_1).getTag());
    }

    @Test
    public void likeVideoPreview() {
        // The publishing flow keeps the clip under its cover path before it opens the preview.
        com.quanoto.modules.seeding.video.PublishVideoIdeaInfo idea = new com.quanoto.modules.seeding.video.PublishVideoIdeaInfo();
        // The clip is 1280 × 720, wider than tall. It is saved under the cover path, and the
        // intent passes that same path.
        idea.getVideo().setPath("/sdcard/clip.mp4");
        idea.getVideo().setWidth(1280);
        idea.getVideo().setHeight(720);
        app.dimens.PublishVideoIdeaCache.getInstance().save("/sdcard/clip.jpg", idea);
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toPage("likeVideoPreview")
                .putExtra("video_path", "/sdcard/clip.mp4").putExtra("video_cover_path", "/sdcard/clip.jpg").start());
        LikeVideoPreviewActivity screen = open(LikeVideoPreviewActivity.class, intent);
        // A clip wider than tall turns the screen to landscape and plays in the frame.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.flayout)).getChildCount());
    }

    @Test
    public void moreSeedingList() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).page("productExperienceListPage")
                .putExtra("goodsId", "1234").start());
        MoreSeedingListActivity screen = open(MoreSeedingListActivity.class, intent);
        assertNoNetworkShown(screen, R.id.loading_view_7);
    }

    @Test
    public void videoContent() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).routeToPage("communityVedioContentPage")
                .putExtra("intent_arg_goods_id", "1234").putExtra("intent_arg_hash_code", 7).start());
        VideoContentActivity screen = open(VideoContentActivity.class, intent);
        // The video list is placed in its container, with the buy bar under it.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.video_content_container)).getChildCount());
        assertNotNull(screen.findViewById(R.id.bottom_bar));
    }

    @Test
    public void moreVideoRowWithoutAnAuthorStillShowsItsVideo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.video.viewholder.MoreVideoItemViewHolder row = new com.quanoto.video.viewholder.MoreVideoItemViewHolder(
                android.view.LayoutInflater.from(host).inflate(R.layout.l4, null));
        com.quanoto.modules.video.models.MoreVideoItemModelItem item = new com.quanoto.modules.video.models.MoreVideoItemModelItem();
        // Only the video's size and a title are set, with no author.
        item.videoInfo = new com.quanoto.modules.video.models.VideoCell();
        item.videoInfo.setWidth(16);
        item.videoInfo.setHeight(9);
        item.title = "Tea";
        // The third argument is null.
        row.bindVM(item, 0, null);
        assertEquals("Tea", ((TextView) row.itemView.findViewById(R.id.pf)).getText().toString());
    }

    @Test
    public void videoContentKeepsItsOwnGoodsWhenASecondOneOpensOnTop() {
        VideoContentActivity first = open(VideoContentActivity.class, startedBy(host -> RouterInitializer.createRouter(host)
                .routeToPage("communityVedioContentPage").putExtra("intent_arg_goods_id", "1234").start()));
        open(VideoContentActivity.class, startedBy(host -> RouterInitializer.createRouter(host)
                .routeToPage("communityVedioContentPage").putExtra("intent_arg_goods_id", "5678").start()));
        // Opening a second page with goods 5678 leaves the first page reporting its own 1234.
        assertEquals("1234", first.getStatisticPageID());
    }

    @Test
    public void likeImageMultiPickerGetsTheCallersOptions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        ImageMultiSelectOptions options = new ImageMultiSelectOptions();
        // A limit of 3 differs from the default, so the extra shows the caller's options were
        // passed.
        options.setMaxSelectCount(3);
        Intent intent = startedBy(host -> LikeImageMultiPickerActivity.launchActivity(host, options, 4));
        // The picker reads the caller's options, not its defaults, from "image_options".
        assertEquals(3, ((ImageMultiSelectOptions) intent.getSerializableExtra("image_options")).getMaxSelectCount());
    }

    @Test
    public void imageMultiPickerClosesOnBackWhenStickersOfAnUploadedImageAreUnchanged() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // One uploaded image url maps to one sticker, so the picker starts with stickers it has
        // not edited.
        HashMap<com.quanoto.modules.brick.image.ImageKey, ArrayList<com.quanoto.modules.seeding.sticker.model.PictureStickerItem>> stickers = new HashMap<>();
        stickers.put(new com.quanoto.modules.brick.image.ImageKey("https://img.example/a.jpg", null),
                new ArrayList<>(Arrays.asList(new com.quanoto.modules.seeding.sticker.model.PictureStickerItem())));
        ImageMultiSelectOptions options = new ImageMultiSelectOptions().setJumpSticker(true);
        options.setExtra(stickers);
        Intent intent = startedBy(host -> ImageMultiPickerActivity.launchActivity(host, options, 4));
        ImageMultiPickerActivity screen = open(ImageMultiPickerActivity.class, intent);
        // Nothing was edited, so back leaves without asking to discard changes.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void uploadedPhotoKeepsTheTagsThePageGaveForItsUrl() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.modules.brick.image.ImageGallery.ImageItem photo = new com.quanoto.modules.brick.image.ImageGallery.ImageItem();
        photo.setLocalPath("/sdcard/DCIM/a.jpg");
        photo.setUrl("https://img.example/a.jpg");
        photo.setStatus(3);
        app.image.picker.ImagePickerAdapter picker = new app.image.picker.PickerConfig(host, new ArrayList<>(Arrays.asList(photo))).build();
        // The page hands back the tags of its uploaded pictures keyed by their urls.
        HashMap<String, String> tags = new HashMap<>();
        // The tags for the url are a JSON array with one empty object, which becomes one sticker.
        tags.put("https://img.example/a.jpg", "[{}]");
        picker.setImagesWithTags(new ArrayList<>(), tags);
        assertEquals(1, picker.getStickersMap().get("https://img.example/a.jpg").size());
    }

    @Test
    public void seedingUserInfoThatDoesNotParseIsNotKeptSoTheNextLoadAsksAgain() throws Exception {
        java.util.List<String> served = java.util.Collections.synchronizedList(new ArrayList<>());
        // A loopback server like WebScreensTest's, recording only the request method. Its body is
        // an array, which the user-info parser does not accept.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/live/user/detail", exchange -> {
            served.add(exchange.getRequestMethod());
            byte[] bytes = "{\"code\":0,\"body\":[]}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String savedHost = com.quanoto.modules.net.ApiHosts.gatewayHost;
        com.quanoto.modules.net.ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        net.quatetia.HttpsDebugSwitch.setDebugSwitch(1);
        // The session id makes the repository send the request; it is cleared in finally.
        com.quanoto.modules.account.login.LoginSession.setSid("sid-1");
        java.util.List<Integer> failures = new ArrayList<>();
        com.quanoto.modules.brick.component.CallbackHolder.Callback2<com.quanoto.modules.seeding.SeedingUserInfo> callback =
                new com.quanoto.modules.brick.component.CallbackHolder.Callback2<com.quanoto.modules.seeding.SeedingUserInfo>() {
                    @Override
                    public void onFail(int code, String msg) {
                        failures.add(code);
                    }

                    @Override
                    public void onSuccess(com.quanoto.modules.seeding.SeedingUserInfo info) {
                    }
                };
        try {
            app.seeding3.SeedingUserRepository.fetchUserInfo(callback);
            // The first fetch fails on parsing; the test waits for that failure before loading.
            awaitFailures(failures, 1);
            // The answer that did not parse was not kept, so loading goes to the server again.
            app.seeding3.SeedingUserRepository.loadUserInfo(callback);
            awaitFailures(failures, 2);
            assertEquals(2, served.size());
        } finally {
            com.quanoto.modules.net.ApiHosts.gatewayHost = savedHost;
            com.quanoto.modules.account.login.LoginSession.setSid(null);
            // The stored user-info key is removed, so no cached data reaches later tests.
            app.util.PreferenceUtils.removeKey("sp_seeding_user_info");
            server.stop(0);
        }
    }

    /**
     * Waits at most 20 s, failing with the current count. Every 20 ms it idles the main looper so
     * posted callbacks can run.
     */
    private static void awaitFailures(java.util.List<Integer> failures, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (failures.size() < count) {
            assertTrue("failures: " + failures.size(), System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
