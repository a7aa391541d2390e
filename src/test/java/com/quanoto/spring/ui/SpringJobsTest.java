/*
 * Robolectric tests open screens, tab fragments and widgets as their callers do, then check views,
 * started intents, dialogs and what each request carried. Activities are opened from intents with
 * the caller's extras; fragments are added to a bare FragmentActivity or to a small host that
 * implements their listener. The first serve call starts a local HttpServer and swaps a
 * host-rewriting Volley queue into HttpRequests' static field. Each handler records "METHOD /path"
 * in asked and "query body" in bodies, and it can build its answer from that text. Two @After
 * methods clear the static login state and restore the queue; waitFor advances the main looper
 * until answers from Volley's threads have been handled.
 */
package com.quanoto.spring.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.quanoto.R;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.user.PersonalCollectedInfo;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.ui.activity.BrandActivity;
import com.quanoto.spring.ui.activity.ActivityTabFragment;
import com.quanoto.spring.ui.activity.ActivityWebActivity;
import com.quanoto.spring.ui.category.CategoryFragment;
import com.quanoto.spring.ui.home.HomeFragment;
import com.quanoto.spring.common.widget.kaolawidget.BrandRecommendView;
import com.quanoto.spring.model.home.BrandRecommendItem;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.modules.account.login.LoginReceiver;
import com.quanoto.spring.ui.search.SearchKeyActivity;
import com.quanoto.spring.ui.category.SortFilterActivity;
import com.quanoto.spring.ui.findhobby.AddFollowActivity;
import com.quanoto.spring.ui.findhobby.FindHobbiesActivity;
import com.quanoto.spring.ui.goodsdetail.BrandGoodsDetailActivity;
import com.quanoto.spring.ui.goodsdetail.ViewGoodsDetailActivity;
import com.quanoto.spring.ui.goodsdetail.evaluate.EvaluateFragment;
import com.quanoto.spring.ui.goodsdetail.evaluate.GoodsDetailFragment;
import com.quanoto.spring.ui.goodsdetail.adapter.EmptyEvaluateAdapter;
import com.quanoto.meta.comment.AdditionalComment;
import com.quanoto.meta.comment.ServiceAnswerComment;
import com.quanoto.meta.comment.StarComment;
import com.quanoto.spring.ui.quanoto.AvatarNicknameSetActivity;
import com.quanoto.spring.ui.quanoto.BabyInfoActivity;
import com.quanoto.spring.ui.quanoto.CustomServiceActivity;
import com.quanoto.spring.ui.webview.QuanotoWebview;
import com.quanoto.spring.ui.redemption.ActivityGoodsActivity;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.modules.main.controller.MainActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.quanoto.spring.ui.category.widget.CategoryGroupView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The other version's screens and tab fragments that have no twin in the build: each opened as its
 * caller opens it (a fragment in a plain host where its spring screen stays out as a copy), its
 * requests answered by a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SpringJobsTest {

    private HttpServer server;
    private RequestQueue queue;
    private Object originalQueue;
    /**
     * One "METHOD /path" entry per request, in arrival order; tests use its size to count
     * requests.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * One entry per request: the raw, still URL-encoded query, a space, then the body. The last
     * entry belongs to the latest request.
     */
    private final List<String> bodies = new ArrayList<>();

    /** Answers the path on this machine; the pages' requests to their hosts come here. */
    private void serve(String path, String answer) throws Exception {
        // A fixed answer is wrapped in a function that ignores the request.
        serve(path, sent -> answer);
    }

    /** As above, the answer made from the request's query and body. */
    private void serve(String path, java.util.function.Function<String, String> answerer) throws Exception {
        // Built on the first call only; later calls add contexts to the same server and queue.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
            final String local = "http://127.0.0.1:" + server.getAddress().getPort();
            // Every host the pages call is rewritten to the local base, so each request reaches
            // this server with its path unchanged.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(url -> url.replace(ApiConfig.HOST, local)
                    .replace("http://api.example", local).replace("http://sp.quanoto.com", local).replace("http://sp.shop.example", local).replace("http://api.store.example", local))));
            queue.start();
            Field field = HttpRequests.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            originalQueue = field.get(null);
            field.set(null, queue);
        }
        // HttpServer picks the longest matching context prefix, so "/api/tag/brand" reaches its
        // own handler and not the one for "/api/tag".
        server.createContext(path, exchange -> {
            synchronized (asked) {
                // Stored without the query, so a membership check such as "GET /api/activity/"
                // matches whatever query was sent.
                asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            }
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 (or 0), so a request without a body adds nothing.
            for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // A request without a query starts with "null ", because getRawQuery returns null; the
            // query stays URL-encoded, which is why lastSearch decodes it.
            String sent = exchange.getRequestURI().getRawQuery() + " " + new String(body.toByteArray(), StandardCharsets.UTF_8);
            synchronized (bodies) {
                bodies.add(sent);
            }
            // The answerer sees the same text that was stored in bodies, so an answer can depend
            // on the query, as with commentType=1 below.
            byte[] bytes = answerer.apply(sent).getBytes(StandardCharsets.UTF_8);
            // The charset is stated so Volley decodes the answer as UTF-8 and not its default for
            // JSON-less headers, keeping non-ASCII text intact.
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    /** The login state is static: a test that logged in leaves the next one logged out. */
    @After
    public void logOut() {
        // The stored info is cleared first, then the static fields that tests set directly are
        // nulled.
        UserInfoStore.clearUserInfo(RuntimeEnvironment.getApplication());
        UserInfoStore.email = null;
        UserInfoStore.token = null;
        UserInfoStore.userId = null;
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            Field field = HttpRequests.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            field.set(null, originalQueue);
            queue.stop();
            server.stop(0);
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass replaces any component the intent already had, so an intent captured from a
        // caller opens the given type.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A plain host for a tab fragment whose spring screen is out of the build. */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's getView is non-null as soon as
        // host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Runs the main looper until the condition holds (answers come from Volley's threads). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String text(Activity page, int id) {
        // Looks the id up from the decor view, so it finds any view in the window.
        return text(page.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryTabListsTheGroupsShowsTheHotKeyAndOpensAGroupsRowsOnATap() throws Exception {
        // The answer has one banner and two groups; the first group has two child rows and the
        // second has none.
        serve("/api/category/", "{\"code\":0,\"body\":{\"isJump\":false,"
                + "\"banner\":[{\"imageUrl\":\"http://img.example/b1.jpg\",\"siteUrl\":\"http://m.shop.example/activity/h5/1.shtml\"}],"
                + "\"category\":[{\"categoryId\":1,\"categoryName\":\"Baby\",\"childCategoryViewList\":["
                + "{\"categoryId\":11,\"parentId\":1,\"categoryName\":\"Milk powder\"},"
                + "{\"categoryId\":12,\"parentId\":1,\"categoryName\":\"Nappies and wipes\"}]},"
                + "{\"categoryId\":2,\"categoryName\":\"Beauty\",\"childCategoryViewList\":[]}]}}");
        serve("/api/search/hotKey", "{\"code\":0,\"body\":{\"result\":{\"keyInBox\":\"sun cream\"}}}");
        CategoryFragment tab = new CategoryFragment();
        host(tab);
        View root = tab.getView();
        ListView list = root.findViewById(R.id.category_list_view);
        // Waits for the list to reach three rows and for the hot key to fill the search box.
        waitFor(() -> list.getAdapter().getCount() == 3 && "sun cream".equals(text(root, R.id.category_search)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.category_tab_banner).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.categroy_loading).getVisibility());
        // the first group: its two rows, the longer name cut to six characters; rows shown on a tap
        CategoryGroupView group = (CategoryGroupView) list.getAdapter().getView(1, null, list);
        // Names are cut to six characters followed by "...": "Milk powder" becomes "Milk p..." and
        // "Nappies and wipes" becomes "Nappie...".
        assertEquals("Milk p...", text(group.findViewById(R.id.category_1), R.id.category_cell_text));
        assertEquals("Nappie...", text(group.findViewById(R.id.category_2), R.id.category_cell_text));
        // The group has only two children, so the third cell is kept invisible and not removed.
        assertEquals(View.INVISIBLE, group.findViewById(R.id.category_3).getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.category_detail_container1).getVisibility());
        // Tapping the group opens only its first detail container.
        group.findViewById(R.id.category_big_item).performClick();
        assertEquals(View.VISIBLE, group.findViewById(R.id.category_detail_container1).getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.category_detail_container2).getVisibility());
    }

    @Test
    public void babyStepNeedsAGenderTakesTheBirthdayFromItsPickerAndCarriesBothToTheAvatarStep() {
        // A bare activity acts as the caller, so the intent built by BabyInfoActivity.start can be
        // captured and then opened.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalCollectedInfo info = new PersonalCollectedInfo();
        // Gender 2 is set on the parent's info and must still be there in the intent for the next
        // step.
        info.setGender(2);
        BabyInfoActivity.start(caller, null, info);
        Intent opened = shadowOf(caller).getNextStartedActivity();
        BabyInfoActivity page = open(BabyInfoActivity.class, opened);
        // no gender yet: next goes nowhere
        page.findViewById(R.id.baby_info_next_step_btn).performClick();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // Picking the princess image sets a gender; after a second of looper time the birthday row
        // appears with its default text.
        page.findViewById(R.id.baby_info_princess_image).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        TextView birthday = page.findViewById(R.id.baby_info_birthday_setting);
        assertEquals(View.VISIBLE, birthday.getVisibility());
        assertEquals(page.getString(R.string.baby_birthday_set), birthday.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.baby_info_princess_selected).getVisibility());
        // the picker: the year before last, March
        birthday.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's first child holds the pickers: year at index 0 and month at index 1.
        android.view.ViewGroup pickers = (android.view.ViewGroup) ((android.view.ViewGroup) popup.getContentView()).getChildAt(0);
        NumberPicker year = (NumberPicker) pickers.getChildAt(0);
        // Moves the year back two from its starting value; the expected year is the current
        // calendar year minus two.
        year.setValue(year.getValue() - 2);
        ((NumberPicker) pickers.getChildAt(1)).setValue(3);
        popup.getContentView().findViewById(R.id.baby_info_birthday_confirm).performClick();
        int expectedYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2;
        // The row shows the picked year and the month 3 in the page's own format.
        assertEquals(expectedYear + "年3月", birthday.getText().toString());
        page.findViewById(R.id.baby_info_next_step_btn).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AvatarNicknameSetActivity.class.getName(), next.getComponent().getClassName());
        PersonalCollectedInfo carried = (PersonalCollectedInfo) next.getSerializableExtra("extra_collected_info");
        assertEquals(2, carried.getAppBabyInfo().getGender());
        assertEquals(1, carried.getAppBabyInfo().getHasBaby());
        // The birthday is carried as year, dash and a two-digit month, e.g. "-03" for March;
        // hasBaby is 1 once a gender and birthday are set.
        assertEquals(expectedYear + "-03", carried.getAppBabyInfo().getBirthday());
        assertEquals(2, carried.getGender());
    }

    @Test
    public void activityGoodsPageShowsTheActivitysRuleAndItsGoods() throws Exception {
        // The scheme id 7 is part of the path; the answer gives a type label, a rule text and two
        // goods.
        serve("/api/activity/scheme/7", "{\"code\":0,\"body\":{\"activityTypeStr\":\"满减\",\"currentRuleStr\":\"满99减10\","
                + "\"isFinished\":1,\"result\":[{\"goodsId\":1,\"title\":\"Cup\",\"currentPrice\":9},"
                + "{\"goodsId\":2,\"title\":\"Plate\",\"currentPrice\":12}]}}");
        // The id is passed as a long (7L), since it must be put as a long extra.
        ActivityGoodsActivity page = open(ActivityGoodsActivity.class, new Intent().putExtra("extra_activity_scheme_id", 7L));
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
        // Position 0 gives the list's header view, which the answer fills in later, so waitFor can
        // watch its label.
        View header = list.getAdapter().getView(0, null, list);
        waitFor(() -> "满减".equals(text(header, R.id.activity_label)));
        assertEquals("满99减10", text(header, R.id.activity_description));
        // the page's header, the two goods, its footer
        assertEquals(4, list.getAdapter().getCount());
        // Index 2 is the second goods, because the header takes index 0.
        assertEquals("Plate", ((com.quanoto.modules.brick.goods.model.ListSingleGoods) list.getAdapter().getItem(2)).getTitle());
        assertEquals("Plate", text(list.getAdapter().getView(2, null, list), R.id.spring_goods_title));
        assertEquals(View.GONE, page.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void endedActivityFromTheGiftPageSaysSoAndGoesBackToTheCartTab() throws Exception {
        // Code -3: the scheme has ended.
        serve("/api/activity/scheme/8", "{\"code\":-3,\"msg\":\"ended\"}");
        ActivityGoodsActivity page = open(ActivityGoodsActivity.class,
                new Intent().putExtra("extra_activity_scheme_id", 8L).putExtra("from", "redemption"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.activity_out_of_time), shadowOf(dialog).getMessage().toString());
        // The button posts its work; idle runs it so the start can be seen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("intent.select.tab", 0));
        assertTrue(page.isFinishing());
    }

    /** A plain host for the goods fragment (its spring goods page stays out as a copy); it keeps what the fragment asks of it. */
    public static class GoodsHost extends FragmentActivity implements GoodsDetailFragment.OnFragmentInteractionListener {
        /**
         * Records each listener call in order.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void onScrollToComments() { calls.add("comments"); }
        @Override public void onOpenGraphicDetail() { calls.add("graphic"); }
        @Override public void onSecondKillActive() { calls.add("active"); }
        @Override public void onSecondKillEnded() { calls.add("ended"); }
        @Override public void onRecommendBottom() { calls.add("bottom"); }
        @Override public void setFocusBarVisibility(int visibility) { calls.add("bar " + visibility); }
    }

    /**
     * A fixture with a quantity label, prices 99 and 129, and 45 good comments out of 50.
     */
    private static SpringGoods goods() {
        SpringGoods goods = new SpringGoods();
        goods.setGoodsId(31L);
        goods.setTitle("Wool scarf");
        goods.setGoodsNumLabel("[2] ");
        goods.setBrandId(5L);
        goods.setBrandName("Nordic");
        goods.setCurrentPrice(99f);
        goods.setOriginalPrice(129f);
        goods.setCommentCount(50);
        goods.setCommentGoodCount(45);
        SpringGoods.ExcellentComment comment = new SpringGoods.ExcellentComment();
        comment.setAccountShow("Lin");
        comment.setCommentContent("Warm");
        comment.setCreateTime(0L);
        goods.setExcellentComment(comment);
        return goods;
    }

    @Test
    public void goodsFragmentShowsTheGoodsItsCommentsAndOpensItsBrand() {
        GoodsHost host = Robolectric.buildActivity(GoodsHost.class).setup().get();
        GoodsDetailFragment fragment = GoodsDetailFragment.newInstance(goods());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        // The quantity label is put in front of the title.
        assertEquals("[2] Wool scarf", text(root, R.id.goods_title_tv));
        // 99f is shown without a decimal part.
        assertEquals("99", text(root, R.id.actual_current_price));
        // a quantity label hides the market price
        assertEquals(View.GONE, root.findViewById(R.id.market_price).getVisibility());
        // 45 good out of 50 is 0.9, shown as "90.0%" followed by the page's own text.
        assertEquals("90.0%好评", text(root, R.id.goods_detail_comment_rate));
        assertEquals(View.VISIBLE, root.findViewById(R.id.first_comment_container).getVisibility());
        assertEquals("Lin", text(root, R.id.first_commenter));
        root.findViewById(R.id.goods_detail_comment_container).performClick();
        root.findViewById(R.id.goto_graphic_detail_tv).performClick();
        // The first entry is a focus-bar visibility of 0 (View.VISIBLE), followed by the two taps
        // in the order they were made.
        assertEquals(java.util.Arrays.asList("bar 0", "comments", "graphic"), host.calls);
        root.findViewById(R.id.brand_title_container).performClick();
        Intent brand = shadowOf(host).getNextStartedActivity();
        assertEquals(BrandActivity.class.getName(), brand.getComponent().getClassName());
        // The brand page gets the goods' brand id 5 as a long.
        assertEquals(5L, brand.getLongExtra("brand_id", 0));
    }

    /** A plain host for the comment list fragment; it counts the fragment's back taps. */
    public static class CommentsHost extends FragmentActivity implements EvaluateFragment.EvaluateFragmentListener {
        /**
         * Counts onSelectionChanged calls, which the fragment's back button makes.
         */
        int backs;

        @Override public void onSelectionChanged() { backs++; }
    }

    /**
     * Grade 0.93, two labels of sizes 12 and 3, and one rated comment with an image and two
     * replies: type 2 is a follow-up 45 days later and type 1 is the service's answer.
     */
    private static final String COMMENTS = "{\"code\":0,\"body\":{\"productGrade\":0.93,\"impression\":\"soft\","
            + "\"labelList\":[{\"key\":\"全部\",\"size\":12},{\"key\":\"有图\",\"size\":3}],"
            + "\"commentPage\":{\"pageNo\":1,\"totalPage\":1,\"result\":[{\"nicknameQuanoto\":\"Lin\",\"commentContent\":\"Good\","
            + "\"commentPoint\":\"4\",\"createTime\":1500000000000,\"imgUrls\":[\"http://img.example/c.jpg\"],"
            + "\"replyList\":[{\"replyType\":2,\"afterDays\":45,\"replyContent\":\"Still good\"},"
            + "{\"replyType\":1,\"replyContent\":\"Thanks\"}]}]}}}";

    @Test
    public void commentListFragmentShowsTheGradeLabelsAndEachCommentWithItsAnswerAndFollowUp() throws Exception {
        serve("/api/comment", COMMENTS);
        CommentsHost host = Robolectric.buildActivity(CommentsHost.class).setup().get();
        EvaluateFragment fragment = EvaluateFragment.newInstance("31", 1, 1, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.evaluate_order_lv);
        // Waits for the list to hold five rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        // The first request carries goodsId=31 and commentType=0.
        assertTrue(bodies.get(0).contains("goodsId=31") && bodies.get(0).contains("commentType=0"));
        View header = list.getAdapter().getView(0, null, list);
        // 0.93 is shown as "93.0%" followed by the page's own text.
        assertEquals("93.0%好评", text(header, R.id.good_comment_rate));
        assertEquals("soft", text(header, R.id.impression_content));
        android.view.ViewGroup labels = header.findViewById(R.id.evaluate_label);
        // The second label shows its key followed by its size, 3, in parentheses.
        assertEquals("有图(3)", ((TextView) labels.getChildAt(1)).getText().toString());
        // the rated comment, the service's answer, then the follow-up
        assertTrue(list.getAdapter().getItem(1) instanceof StarComment);
        // The type 1 answer comes right after the comment and before the follow-up, although the
        // JSON lists the follow-up first.
        assertEquals("Thanks", ((ServiceAnswerComment) list.getAdapter().getItem(2)).getContent());
        AdditionalComment followUp = (AdditionalComment) list.getAdapter().getItem(3);
        assertEquals("1个月后追加评价", text(list.getAdapter().getView(3, null, list), R.id.after_days_tv));
        assertEquals("Still good", followUp.getContent());
        assertEquals("Lin", text(list.getAdapter().getView(1, null, list), R.id.user_name_tv));
        // The back button tells the host once.
        fragment.getView().findViewById(R.id.back_btn).performClick();
        assertEquals(1, host.backs);
    }

    @Test
    public void aFilterLabelWithoutCommentsLeavesTheHeaderAndShowsTheEmptyRow() throws Exception {
        // The answer is an empty page when the query asks for commentType=1, which the second
        // label sends; any other query gets the full COMMENTS answer.
        serve("/api/comment", sent -> sent.contains("commentType=1")
                ? "{\"code\":0,\"body\":{\"commentPage\":{\"pageNo\":1,\"totalPage\":0,\"result\":[]}}}" : COMMENTS);
        CommentsHost host = Robolectric.buildActivity(CommentsHost.class).setup().get();
        EvaluateFragment fragment = EvaluateFragment.newInstance("31", 1, 1, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.evaluate_order_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        android.view.ViewGroup labels = list.getAdapter().getView(0, null, list).findViewById(R.id.evaluate_label);
        // Tapping the second label sends a new request with commentType=1.
        labels.getChildAt(1).performClick();
        // On an empty result, the list's adapter becomes a HeaderViewListAdapter that wraps
        // EmptyEvaluateAdapter; its single header is kept and the separate empty layout stays
        // hidden.
        waitFor(() -> list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                && ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof EmptyEvaluateAdapter);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.listview_empty_layout).getVisibility());
    }

    @Test
    public void activityTabListsTheActivitiesAndOpensAnActivitysPageFromItsPicture() throws Exception {
        // Two activities: a picture with a link (module type 1) and a goods row (module type 3).
        serve("/api/activity/", "{\"code\":0,\"body\":{\"hasMore\":0,\"result\":{\"activity\":["
                + "{\"moduleType\":1,\"imageUrl\":\"http://img.example/a.jpg\",\"linkUrl\":\"http://m.shop.example/activity/h5/5.shtml\"},"
                + "{\"moduleType\":3,\"imageUrl\":\"http://img.example/b.jpg\",\"itemList\":[{\"goodsId\":7,\"title\":\"Cup\"}]}]}}}");
        ActivityTabFragment tab = new ActivityTabFragment();
        FragmentActivity host = host(tab);
        View root = tab.getView();
        ListView list = ((PullToRefreshListView) root.findViewById(R.id.activity_tab_listview)).getRefreshableView();
        // Waits for three rows.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(asked.contains("GET /api/activity/"));
        assertEquals(View.GONE, root.findViewById(R.id.activity_tab_loading).getVisibility());
        // the picture row, then the goods row with its large picture and list
        View picture = list.getAdapter().getView(0, null, list);
        // The module type 3 entry is drawn as an ImageHorizontalView.
        assertTrue(list.getAdapter().getView(1, null, list) instanceof com.quanoto.spring.common.widget.kaolawidget.ImageHorizontalView);
        // Tapping the picture row opens its linkUrl in the web activity.
        picture.performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.shop.example/activity/h5/5.shtml", web.getStringExtra("web_activity_url"));
    }

    @Test
    public void aGoodsRowsLargePictureTappedBeforeItsDataOpensNothing() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The row is built without setData, so its large image has no data behind it when tapped.
        com.quanoto.spring.common.widget.kaolawidget.ImageHorizontalView row =
                new com.quanoto.spring.common.widget.kaolawidget.ImageHorizontalView(host);
        row.findViewById(R.id.large_image).performClick();
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void interestsPageHandsThePickedTagsToTheFollowPageWhichSendsTheFollowStatesAndGoesHome() throws Exception {
        // Three tags with ids "3", "7" and "9".
        serve("/api/tag", "{\"code\":0,\"body\":{\"interestTags\":[{\"tagId\":\"3\",\"tagName\":\"Baby\"},"
                + "{\"tagId\":\"7\",\"tagName\":\"Beauty\"},{\"tagId\":\"9\",\"tagName\":\"Food\"}]}}");
        serve("/api/tag/brand", "{\"code\":0,\"body\":{\"brandList\":[{\"id\":11,\"name\":\"Nordic\",\"isFocus\":1}],"
                + "\"moreBrandList\":[{\"id\":12,\"name\":\"Sunny\",\"isFocus\":0}]}}");
        serve("/api/user/brand", "{\"code\":0,\"body\":{}}");
        FindHobbiesActivity interests = open(FindHobbiesActivity.class, new Intent());
        android.view.ViewGroup tags = interests.findViewById(R.id.hobbies_flowlayout);
        waitFor(() -> tags.getChildCount() == 3);
        // Picks the first and third tags; their ids are joined with commas, giving "3,9".
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        interests.findViewById(R.id.next_step_btn).performClick();
        Intent next = shadowOf(interests).getNextStartedActivity();
        assertEquals("3,9", next.getStringExtra("selected_hobbies"));

        AddFollowActivity follow = open(AddFollowActivity.class, next);
        ListView list = follow.findViewById(R.id.add_follow_lv);
        waitFor(() -> list.getAdapter() != null);
        // The follow page's latest request names both picked tag ids as strings.
        assertTrue(bodies.get(bodies.size() - 1).contains("\"3\"") && bodies.get(bodies.size() - 1).contains("\"9\""));
        // header, the two brands, footer
        assertEquals(4, list.getAdapter().getCount());
        // Position 2 is the second brand, "Sunny", which starts unfollowed.
        View sunny = list.getAdapter().getView(2, null, list);
        assertEquals("Sunny", text(sunny, R.id.brand_name));
        // The tap changes the row's text at once, before anything is sent.
        sunny.performClick();
        assertEquals(follow.getString(R.string.brand_has_focus), text(sunny, R.id.add_follow_text));
        // Next sends the follow states, finishes the page and opens the home activity.
        follow.findViewById(R.id.next_step_btn).performClick();
        waitFor(() -> follow.isFinishing());
        String sent = bodies.get(bodies.size() - 1);
        // The body carries visit 1 and id 12 and no status of 0, since no brand was left
        // unfollowed.
        assertTrue(sent, sent.contains("\"visit\":1") && sent.contains("\"id\":12") && !sent.contains("\"status\":0"));
        Intent home = shadowOf(follow).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void afterSaleFormShowsTheServersRefusalOfTheRefund() throws Exception {
        // Code -201 with a message; the form shows that message in a dialog.
        serve("/api/user/refund", "{\"code\":-201,\"msg\":\"Not refundable\"}");
        com.quanoto.spring.model.order.OrderItemList item = new com.quanoto.spring.model.order.OrderItemList();
        item.setOrderItemId("i1");
        item.setBuyCount(1);
        Robolectric.buildActivity(com.quanoto.spring.ui.aftersale.AfterSaleActivity.class, com.quanoto.spring.ui.aftersale.AfterSaleActivity
                .createIntent(RuntimeEnvironment.getApplication(), item)).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Not refundable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void customServicePageLoadsTheQueueWithTheAppsParamsAndAsksBeforeLeavingIt() {
        CustomServiceActivity page = open(CustomServiceActivity.class, new Intent()
                .putExtra("web_activity_url", "http://im.service.example/kaolaapp.action?queuecode=8")
                .putExtra("ursId", "u1").putExtra("ursToken", "t1"));
        QuanotoWebview web = page.findViewById(R.id.web_activity_container);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is the given URL with "&version=" and then the ids, the token and
        // platform=1 appended.
        assertTrue(loaded, loaded.startsWith("http://im.service.example/kaolaapp.action?queuecode=8&version="));
        assertTrue(loaded, loaded.contains("&ursId=u1&ursToken=t1") && loaded.contains("&platform=1"));
        assertEquals(View.GONE, page.findViewById(R.id.rl_no_net).getVisibility());
        // leaving the queue asks first; staying keeps the page, quitting closes it
        page.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.onlinemessage), shadowOf(ask).getMessage().toString());
        // The negative button keeps the page open; the positive button on the second attempt
        // closes it.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!page.isFinishing());
        page.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /**
     * Two goods, two sort types where the second has sort type 2 and can be descending, and one
     * brand filter with id 5.
     */
    private static final String CATEGORY_GOODS = "{\"code\":0,\"body\":{\"result\":{\"hasMore\":0,\"total\":2,\"pageNo\":1,"
            + "\"goodsList\":[{\"goodsId\":1,\"title\":\"Red shoes\"},{\"goodsId\":2,\"title\":\"Blue shoes\"}],"
            + "\"sortTypeList\":[{\"name\":\"综合\",\"sortType\":0,\"hasDesc\":0},{\"name\":\"价格\",\"sortType\":2,\"hasDesc\":1}],"
            + "\"filterList\":[{\"name\":\"品牌\",\"filterType\":0,\"fieldList\":[{\"id\":5,\"name\":\"Nordic\"}]}]}}}";

    private String lastSearch() throws Exception {
        // The last request's text is URL-decoded so the JSON sent in its query or body can be
        // matched; URLDecoder turns "+" into a space.
        String sent = bodies.get(bodies.size() - 1);
        return java.net.URLDecoder.decode(sent, "UTF-8");
    }

    @Test
    public void categoryGoodsPageListsTheCategorysGoodsAndReloadsInTheTappedSort() throws Exception {
        serve("/api/search/goods", CATEGORY_GOODS);
        SortFilterActivity page = open(SortFilterActivity.class, new Intent()
                .putExtra("category_id", "12").putExtra("category_name", "Shoes"));
        com.quanoto.framework.ui.DragRefreshListView list = page.findViewById(R.id.category_second_result_listview);
        // The list wraps its adapter in a HeaderViewListAdapter, so the count of two goods is read
        // from the wrapped adapter.
        waitFor(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals("Shoes", text(page, R.id.category_second_title));
        // The category id is sent as the string "12", together with isNavigation 1.
        assertTrue(lastSearch(), lastSearch().contains("\"categoryId\":\"12\"") && lastSearch().contains("\"isNavigation\":1"));
        android.view.ViewGroup sorts = page.findViewById(R.id.category_second_sort_container);
        assertEquals(2, sorts.getChildCount());
        // Tapping the second sort name sends a second search; the check accepts either key order,
        // because the order of JSON object keys is not fixed.
        sorts.getChildAt(1).findViewById(R.id.sort_item_name).performClick();
        waitFor(() -> asked.size() == 2);
        assertTrue(lastSearch(), lastSearch().contains("\"sortType\":{\"type\":2,\"isDesc\":0}") || lastSearch().contains("\"isDesc\":0,\"type\":2"));
    }

    @Test
    public void aBrandChosenInTheFilterPanelBecomesATagWhoseRemovalSearchesWithoutIt() throws Exception {
        serve("/api/search/goods", CATEGORY_GOODS);
        SortFilterActivity page = open(SortFilterActivity.class, new Intent()
                .putExtra("category_id", "12").putExtra("category_name", "Shoes"));
        com.quanoto.framework.ui.DragRefreshListView list = page.findViewById(R.id.category_second_result_listview);
        waitFor(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        // Builds the choice as the panel would: filter type 0 holding the field with id 5.
        com.quanoto.spring.model.search.Field nordic = new com.quanoto.spring.model.search.Field();
        nordic.setId(5);
        nordic.setName("Nordic");
        com.quanoto.spring.ui.search.FilterInfo brand = new com.quanoto.spring.ui.search.FilterInfo();
        brand.filterType = 0;
        brand.fieldList = new ArrayList<>(java.util.Collections.singletonList(nordic));
        // the panel hands the choice on as it does on its confirm
        page.onFilterChanged(new ArrayList<>(java.util.Collections.singletonList(brand)), false, false);
        waitFor(() -> asked.size() == 2);
        // The search names the change as "filter" and sends the brand ids as [5].
        assertTrue(lastSearch(), lastSearch().contains("\"changeContent\":\"filter\"") && lastSearch().contains("\"id\":[5]"));
        // The chosen filters appear as tags in the list's header at position 0.
        android.view.ViewGroup tags = list.getAdapter().getView(0, null, list).findViewById(R.id.category_second_districts_container);
        assertEquals(1, tags.getChildCount());
        assertEquals("Nordic", ((TextView) tags.getChildAt(0)).getText().toString().trim());
        // Removing the tag sends a third search without id 5 and empties the tag row.
        tags.getChildAt(0).performClick();
        waitFor(() -> asked.size() == 3);
        assertTrue(lastSearch(), !lastSearch().contains("\"id\":[5]"));
        assertEquals(0, tags.getChildCount());
    }

    @Test
    public void brandGoodsPageShowsTheGoodsAboveTheRecommendedGoodsAndOpensItsComments() throws Exception {
        // The goods answer and a page of two recommended goods.
        serve("/api/goods/31", "{\"code\":0,\"body\":{\"goods\":{\"goodsId\":31,\"slug\":\"Wool scarf\",\"brandName\":\"Nordic\"}}}");
        serve("/api/recommend/goods", "{\"code\":0,\"body\":{\"goodsPage\":{\"pageNo\":1,\"isFinished\":0,"
                + "\"result\":[{\"goodsId\":40,\"title\":\"Hat\"},{\"goodsId\":41,\"title\":\"Gloves\"}]}}}");
        BrandGoodsDetailActivity page = open(BrandGoodsDetailActivity.class, new Intent().putExtra("goods_id", "31"));
        ListView list = page.findViewById(R.id.recommend_gv);
        // Waits until the recommendations fill the wrapped adapter.
        waitFor(() -> list.getAdapter() != null
                && ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        assertEquals("Wool scarf", text(page, R.id.goods_title));
        assertEquals("Nordic", text(page, R.id.brand_name));
        assertTrue(asked.contains("GET /api/goods/31") && asked.contains("GET /api/recommend/goods"));
        // The comments entry opens the comment list with the goods id as a string extra.
        page.findViewById(R.id.view_comment_container).performClick();
        Intent comments = shadowOf(page).getNextStartedActivity();
        assertEquals(com.quanoto.modules.comment.detail.CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("31", comments.getStringExtra("goodsId"));
    }

    @Test
    public void homeFeedSectionOfAnotherModuleTypeStillGetsARow() {
        // A section with item type 5 and module type 3.
        com.quanoto.spring.model.activity.ActivityBSection section = new com.quanoto.spring.model.activity.ActivityBSection();
        section.setQuanotoItemType(5);
        section.setModuleType(3);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = new ListView(host);
        list.setAdapter(new com.quanoto.spring.ui.home.HomeAdapter(host, new ArrayList<>(java.util.Collections.singletonList(section))));
        // measure(0, 0) passes UNSPECIFIED for both sides; layout at 100 by 100 then makes the
        // ListView create its rows.
        list.measure(0, 0);
        list.layout(0, 0, 100, 100);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void homeTabListsTheFeedAndOpensTheSearchPageAsItsSource() throws Exception {
        // Three feed items: item type 4 is a banner, type 1 is a goods, and type 2 is a brand with
        // its goods.
        serve("/api/home", "{\"code\":0,\"body\":{\"hasMore\":0,\"home\":["
                + "{\"itemType\":4,\"bannerList\":[{\"imgUrl\":\"http://img.example/1.jpg\",\"linkUrl\":\"http://m.shop.example/activity/h5/1.shtml\"}]},"
                + "{\"itemType\":1,\"goodsId\":11,\"slug\":\"Milk\",\"likeCount\":4},"
                + "{\"itemType\":2,\"id\":5,\"name\":\"Nordic\",\"isFocus\":0,\"goodsItemList\":[{\"goodsId\":21}]}]}}");
        HomeFragment home = new HomeFragment();
        FragmentActivity host = host(home);
        ListView list = ((PullToRefreshListView) home.getView().findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null
                && ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3);
        assertTrue(list.getAdapter().getView(0, null, list) instanceof com.quanoto.spring.common.widget.kaolawidget.QuanotoBanner);
        assertEquals("Milk", text(list.getAdapter().getView(1, null, list), R.id.goods_title));
        assertEquals("Nordic", text(list.getAdapter().getView(2, null, list), R.id.brand_title));
        home.getView().findViewById(R.id.search_entry_image).performClick();
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchKeyActivity.class.getName(), search.getComponent().getClassName());
        // The search page is told that it was opened from "HomeFragment".
        assertEquals("HomeFragment", search.getStringExtra(SearchKeyActivity.sourceKey));
    }

    @Test
    public void aBrandFollowTappedLoggedOutIsSentOnceTheLoginBroadcastComes() throws Exception {
        serve("/api/user/brand", "{\"code\":0,\"body\":{}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrandRecommendView row = new BrandRecommendView(host);
        host.setContentView(row);
        BrandRecommendItem brand = new BrandRecommendItem();
        brand.setId(5L);
        brand.setName("Nordic");
        brand.setSubItemList(new ArrayList<>());
        // No one is logged in, since logOut cleared the static state after the previous test.
        row.setData(brand);
        // A tap while logged out opens the login page instead of sending a request.
        row.findViewById(R.id.brand_follow).performClick();
        assertEquals(com.quanoto.spring.ui.login.LoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // the user signs in: the login broadcast sends the waiting follow, once
        UserInfoStore.email = "amy@example.com";
        UserInfoStore.token = "t1";
        UserInfoStore.userId = "7";
        // The static login fields are set before the broadcast, so the waiting follow is sent as
        // this user; the button then shows the followed text.
        LoginReceiver.broadcastLoginStatus(1, "login_trigger_normal", "amy@example.com");
        waitFor(() -> host.getString(R.string.has_attention).equals(text(row, R.id.brand_follow)));
        assertEquals(1, asked.size());
        // The one request carries status 1 and the brand id 5.
        assertTrue(bodies.get(0), bodies.get(0).contains("\"status\":1") && bodies.get(0).contains("\"id\":5"));
        // A second login broadcast sends nothing more: after 500 ms the count is still one.
        LoginReceiver.broadcastLoginStatus(1, "login_trigger_normal", "amy@example.com");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(1, asked.size());
    }

    @Test
    public void aBrandFollowTappedTwiceBeforeTheAnswerStaysFollowed() throws Exception {
        serve("/api/user/brand", "{\"code\":0,\"body\":{}}");
        // Counts requests that Volley finished, whether they succeeded or failed.
        java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();
        // The queue exists here because the serve call above created it.
        queue.addRequestFinishedListener(request -> answered.incrementAndGet());
        // Logged in, so each tap sends a request straight away.
        UserInfoStore.email = "amy@example.com";
        UserInfoStore.token = "t1";
        UserInfoStore.userId = "7";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BrandRecommendView row = new BrandRecommendView(host);
        host.setContentView(row);
        BrandRecommendItem brand = new BrandRecommendItem();
        brand.setId(5L);
        brand.setSubItemList(new ArrayList<>());
        row.setData(brand);
        // both taps ask to follow before either answer comes
        row.findViewById(R.id.brand_follow).performClick();
        row.findViewById(R.id.brand_follow).performClick();
        // Waits until both requests have finished, then checks the button still shows the followed
        // text.
        waitFor(() -> answered.get() == 2);
        assertEquals(host.getString(R.string.has_attention), text(row, R.id.brand_follow));
    }

    @Test
    public void goodsDetailPageShowsTheGoodsAndItsCommentsTabAndOpensTheSkuChoice() throws Exception {
        serve("/api/comment", COMMENTS);
        // Adds the fields the detail page reads: detail URL, stock and online status, empty
        // property and title lists, and one SKU.
        SpringGoods goods = goods();
        goods.setGoodsDetailUrl("http://m.shop.example/product/31/detail.html");
        goods.setActualStorageStatus(1);
        goods.setOnlineStatus(1);
        goods.setGoodsPropertyList(new ArrayList<>());
        goods.setAppActivityTitleList(new ArrayList<>());
        goods.setSkuList(java.util.Collections.singletonList(new com.quanoto.modules.sku.model.SkuList()));
        // The goods is passed whole as a serializable extra.
        ViewGoodsDetailActivity page = open(ViewGoodsDetailActivity.class, new Intent().putExtra("extra_spring_goods", goods));
        ListView list = page.findViewById(R.id.goods_detail_container_lv);
        View header = list.getAdapter().getView(0, null, list);
        assertTrue(text(header, R.id.goods_title_tv).endsWith("Wool scarf"));
        // The page asks for the goods' comments by POST, with goodsId=31 in the request.
        waitFor(() -> asked.contains("POST /api/comment"));
        assertTrue(bodies.get(0).contains("goodsId=31"));
        // the tab row's second tab shows the comments: their summary row first
        header.findViewById(R.id.tab_goods_parameter_btn).performClick();
        // Waits until the tab's rows fill the wrapped adapter; the summary row comes first.
        waitFor(() -> ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 1);
        View summary = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("93.0%好评", text(summary, R.id.good_comment_rate));
        // Buy now opens the SKU activity and hands it the same goods.
        page.findViewById(R.id.buy_now_tv).performClick();
        Intent sku = shadowOf(page).getNextStartedActivity();
        assertEquals(com.quanoto.modules.buy.SkuPopWindowActivity.class.getName(), sku.getComponent().getClassName());
        assertEquals(31L, ((SpringGoods) sku.getSerializableExtra("sku_spring_goods")).getGoodsId());
    }

    @Test
    public void goodsCommentsTabHasARowForEachCommentBelowItsSummary() throws Exception {
        com.quanoto.meta.comment.CommentPage comments = new com.quanoto.meta.comment.CommentPage();
        // Parses the body of COMMENTS straight into a CommentPage, with no server involved.
        com.quanoto.meta.comment.CommentPage.parse(new org.json.JSONObject(COMMENTS).getJSONObject("body"), comments);
        com.quanoto.spring.ui.goodsdetail.GoodsDetailAdapter adapter = new com.quanoto.spring.ui.goodsdetail.GoodsDetailAdapter(
                Robolectric.buildActivity(FragmentActivity.class).setup().get(), goods());
        // With content type 2 and the comments set, the count is one summary row plus one row per
        // comment.
        adapter.setContentType(2);
        adapter.setEvaluate(comments);
        assertEquals(comments.getCommentList().size() + 1, adapter.getCount());
    }

    @Test
    public void commentFormNeedsTextThenSendsTheStarsPickedLabelsAndShopScoresAndHandsTheOrderBack() throws Exception {
        // The answer asks for the avatar upload tip with flag 1, which the page hands back in its
        // result.
        serve("/api/user/order/comment/", "{\"code\":0,\"body\":{\"displayAvatarUploadTip\":1,\"tipPicUrl\":\"http://img.example/tip.png\"}}");
        com.quanoto.meta.usercomment.GoodsComment item = new com.quanoto.meta.usercomment.GoodsComment();
        item.setGoodsId("31");
        item.setSkuId("31-1");
        com.quanoto.meta.Goods goods = new com.quanoto.meta.Goods();
        goods.setImageUrl("http://img.example/31.png");
        item.setGoods(goods);
        // Two feature labels; tapping the second picks "Soft".
        item.setmAllFeatures(java.util.Arrays.asList("Warm", "Soft"));
        com.quanoto.spring.ui.ordercomment.GiveCommentActivity page = open(com.quanoto.spring.ui.ordercomment.GiveCommentActivity.class,
                new Intent().putExtra("goodsitem", item).putExtra("orderid", "8001").putExtra("isShowShoppingComment", true));
        ViewGroup labels = page.findViewById(R.id.comment_select_label_layout);
        assertEquals(2, labels.getChildCount());
        labels.getChildAt(1).performClick();
        // without text nothing goes out
        page.findViewById(R.id.title_bar_function).performClick();
        // The looper is advanced 300 ms; the server has still seen no request.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(asked.isEmpty());
        ((android.widget.EditText) page.findViewById(R.id.first_comment_content)).setText("Very warm");
        page.findViewById(R.id.title_bar_function).performClick();
        // Waits until the page finishes after the server's answer.
        waitFor(page::isFinishing);
        String sent = bodies.get(0);
        // The body carries the order id, the text, a commentPoint of "5" as a string with no star
        // tapped, the picked feature followed by a trailing comma, and a goodsPoint of 5 as a
        // number.
        assertTrue(sent, sent.contains("\"orderId\":\"8001\"") && sent.contains("\"commentContent\":\"Very warm\"")
                && sent.contains("\"commentPoint\":\"5\"") && sent.contains("\"commentFeatures\":\"Soft,\"")
                && sent.contains("\"goodsPoint\":5"));
        // The page returns RESULT_OK with the order id and the server's tip flag.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("8001", result.getStringExtra("orderid"));
        assertEquals(1, result.getIntExtra("displayAvatarUploadTip", 0));
    }
    @Test
    public void paySuccessLayerShowsThePaidOrderAndATapOutsideClosesIt() {
        com.quanoto.modules.pay.model.PayResult result = new com.quanoto.modules.pay.model.PayResult();
        result.setPayStatus(1);
        result.setOrderNo("20261216");
        result.setPayMethodDesc("Alipay");
        com.quanoto.spring.ui.pay.PaySuccessActivity page = open(com.quanoto.spring.ui.pay.PaySuccessActivity.class,
                new Intent().putExtra("order_id", "G77").putExtra("orderId", "S77").putExtra("payAmount", "99.5")
                        .putExtra("payWay", 2).putExtra("payResult", result));
        // The view etv shows the result's order number, and etz shows its pay method description.
        assertEquals("20261216", ((TextView) page.findViewById(R.id.etv)).getText().toString());
        assertEquals("Alipay", ((TextView) page.findViewById(R.id.etz)).getText().toString());
        // A tap on the outer area closes the layer.
        page.findViewById(R.id.ll_out).performClick();
        assertTrue(page.isFinishing());
    }
    @Test
    public void payGateAfterAFailedPaymentAsksBeforeGivingUp() {
        com.quanoto.spring.ui.pay.PayGateActivity page = open(com.quanoto.spring.ui.pay.PayGateActivity.class,
                new Intent().putExtra("gOrderId", "G77").putExtra("orderId", "S77").putExtra("goodsValue", 99.5));
        com.quanoto.modules.pay.widget.PayFailView form = page.findViewById(R.id.pay_view);
        // The form starts with its first title, before any payment attempt.
        assertEquals("请选择支付方式", form.getTitle());
        com.quanoto.modules.pay.event.PayEvent failed = new com.quanoto.modules.pay.event.PayEvent();
        // An event with opt type 2, posted on the application's event bus, marks the payment as
        // failed, and the form's title changes.
        failed.setOptType(2);
        com.quanoto.app.HTApplication.getEventBus().post(failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.pay_fail_try_again), form.getTitle());
        // After a failure, a tap outside does not close the page; it shows a ConfirmDialog, and
        // that dialog's negative button closes the page.
        page.findViewById(R.id.ll_out).performClick();
        assertTrue(!page.isFinishing());
        dialog.ConfirmDialog ask = (dialog.ConfirmDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.negativeButton.performClick();
        assertTrue(page.isFinishing());
    }
}
