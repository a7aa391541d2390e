/*
 * Robolectric tests for the live room's side pages, the live channel page and the room's widgets,
 * most built over plain host activities and driven through their own setters and click handlers.
 * The test object registers on EventBus's default bus before each test and unregisters after, so
 * FloatWindowEvents posted by the floating-window page collect in heard in posting order. Widgets
 * are measured and laid out by hand at fixed sizes so their lists bind rows without a real frame,
 * and the main looper is advanced with idleFor wherever a view works by delayed posts, such as the
 * chat buffer, top messages, timed offers and card enlargement. Small helpers build goods, rooms
 * and chat messages with only the fields each test reads.
 */
package com.quanoto.modules.seeding.live.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.bradelor.tab.SmartTabLayout;
import com.quanoto.R;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.seeding.SeedingPagesTest;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.live.channel.ChannelManager;
import com.quanoto.modules.seeding.live.channel.LiveChannelActivity;
import com.quanoto.modules.seeding.live.channel.model.LiveChannelGoodsView;
import com.quanoto.modules.seeding.live.channel.model.LiveChannelModel;
import com.quanoto.modules.seeding.live.channel.model.LiveForeshowEvent;
import com.quanoto.modules.seeding.live.channel.model.LiveRoomInfoModel;
import com.quanoto.modules.seeding.live.channel.model.SimpleLiveBannerModel;
import com.quanoto.modules.seeding.live.channel.model.SimpleLiveForeshowModel;
import com.quanoto.modules.seeding.live.channel.model.SimpleLiveGoodsModel;
import com.quanoto.modules.seeding.live.channel.widget.SimpleLiveItemView;
import com.quanoto.modules.seeding.live.play.model.Coupon;
import com.quanoto.modules.seeding.live.play.model.LiveSourceInfoBean;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.play.goodslist.holder.CouponHolder;
import com.quanoto.modules.seeding.live.play.goodslist.holder.GoodsHolder;
import com.quanoto.modules.seeding.live.play.goodslist.GoodsRecycleView;
import com.quanoto.modules.seeding.live.play.goodslist.LivePlayListCallback;
import com.quanoto.modules.seeding.live.play.goodslist.model.BaseModel;
import com.quanoto.modules.seeding.live.play.goodslist.model.GoodsPopupInputModel;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;
import com.quanoto.modules.seeding.live.slicevideo.SliceVideoGoodsListPopupWindow;
import com.quanoto.modules.seeding.live.play.goodslist.holder.LoadCompletedHolder;
import com.quanoto.modules.seeding.live.play.goodslist.holder.KaoladouCouponDialog;
import com.quanoto.modules.weex.event.WeexMessage;
import com.quanoto.modules.seeding.live.myliverecord.entrance.activity.MyLiveRoomActivity;
import com.quanoto.modules.seeding.live.play.model.FloatWindowEvent;
import com.quanoto.modules.seeding.live.play.widget.FloatingWindowActivity;
import com.quanoto.modules.seeding.live.play.widget.LiveIntroView;
import com.quanoto.modules.seeding.live.chat.biz.LiveChatTopView;
import com.quanoto.modules.seeding.live.chat.biz.KLChatAdapter;
import com.quanoto.modules.seeding.live.chat.lib.KLLiveChatView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import java.util.HashMap;
import java.util.Map;
import com.bradelor.refresh.SmartRefreshLayout;
import com.quanoto.modules.seeding.live.chat.lib.BaseChatViewHolder;
import com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage;
import com.quanoto.base.ui.image.CenterImageSpan;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import com.quanoto.modules.seeding.live.chat.model.ChatTopMsg;
import com.quanoto.modules.seeding.live.play.widget.LiveSingleGoodsFloatView;
import com.quanoto.modules.seeding.live.play.widget.LiveLimitedTimeView;
import com.quanoto.modules.seeding.live.play.widget.LiveMultipleGoodsPopupView;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.quanoto.modules.seeding.live.redpacket.ShareLiveCouponDialog;
import com.quanoto.modules.seeding.live.redpacket.LiveRedPacketCallback;
import com.quanoto.modules.seeding.live.redpacket.LiveRedPacketPreView;
import com.quanoto.modules.seeding.live.popup.LivePopupViewHelper;
import com.quanoto.modules.seeding.live.redpacket.model.RedPack;
import android.widget.RelativeLayout;
import com.quanoto.modules.seeding.live.play.model.LimitedTimeInfo;
import com.quanoto.modules.seeding.live.play.explain.ExplainGoodsView;
import com.quanoto.modules.seeding.live.play.explain.ExplainViewListener;
import com.quanoto.modules.seeding.live.play.explain.holder.ExplainGoodsViewBigHolder;
import com.quanoto.modules.seeding.live.play.explain.holder.ExplainGoodsViewSmallHolder;
import com.quanoto.modules.seeding.live.play.explain.model.ExplainGoodsSmallModel;
import android.os.Looper;
import app.ui.corner.ListItem;
import java.time.Duration;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroContent;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroData;
import app.util.DensityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The live room's side pages and the live channel page, each opened the way its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayPagesTest {

    /**
     * Each FloatWindowEvent delivered while this test object is registered, in arrival order;
     * JUnit makes a new instance per test, so every test starts with an empty list.
     */
    private final List<FloatWindowEvent> heard = new ArrayList<>();

    /**
     * This EventBus version finds handlers by the onEvent name and the event's parameter type, so
     * the method must stay public with this name.
     */
    public void onEvent(FloatWindowEvent event) {
        heard.add(event);
    }

    @Before
    public void setUp() {
        AppInitializer.init();
        // Registered after init so the floating-window tests can hear the page's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered so the bus drops this finished test object and later posts do not reach it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly, with no
     * click-listener check; null when none matches.
     */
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
        // A room activity is set up and reported as resumed, so the utility's page stack has it on
        // top when the popup starts.
        ActivityUtils.onActivityResume(Robolectric.buildActivity(MyLiveRoomActivity.class).setup().get());
        // The message extra becomes the prompt's text; the texture extra "42" is what the page
        // hands back when permission is granted.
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

        // Both extras arrive as strings and are parsed to longs: "5" to 5 and "100" to 100.
        assertEquals(5L, page.jobId);
        assertEquals(100L, page.browseTime);
        // With no distribution url the job cannot be resolved, so the page finishes at once.
        assertTrue(page.isFinishing());
        assertNull("no page is opened without a distribution url", shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void floatingWindowAsksForOverlayPermissionAndReportsADeclineAsTwo() {
        FloatingWindowActivity page = openFloatingWindow();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertNotNull(findText(prompt.getWindow().getDecorView(), "小窗需要悬浮窗权限"));

        // Declining finishes the page and posts exactly one event, show type 2, with no texture.
        findText(prompt.getWindow().getDecorView(), "否").performClick();
        assertTrue(page.isFinishing());
        assertEquals(1, heard.size());
        assertEquals(2, heard.get(0).showType);
        assertNull(heard.get(0).extraInfoTexture);
    }

    @Test
    public void floatingWindowGoesToTheSettingsAndReportsTheGrantWithItsTexture() {
        FloatingWindowActivity page = openFloatingWindow();
        // Accepting sends the user to the system screen for overlay permission.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // The grant is simulated before the result comes back; request code 1 with overlays
        // allowed posts show type 0 with the texture "42".
        ShadowSettings.setCanDrawOverlays(true);
        page.onActivityResult(1, 0, null);
        assertEquals(0, heard.get(0).showType);
        assertEquals("42", heard.get(0).extraInfoTexture);

        // The result code is 0 in both calls; only the request code differs, and code 3 posts a
        // second event.
        page.onActivityResult(3, 0, null);
        assertEquals("another request code counts as refused", 2, heard.get(1).showType);
    }

    @Test
    public void liveRoomOpensFromItsLinkForItsRoomAndShowsNoNetworkWhenTheRoomCannotLoad() {
        // The room id comes from the link's last path segment, 123 here, and reaches the room
        // fragment as its roomId argument.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://zone.shop.example/live/roomDetail/123.html"))
                .setClass(RuntimeEnvironment.getApplication(), LiveActivity.class);
        LiveActivity page = SeedingPagesTest.open(LiveActivity.class, intent);
        assertEquals("123", page.mLiveFragment.getArguments().getString("roomId"));

        // The room's detail request fails (no network): the room page shows the no-network view.
        SeedingPagesTest.settle();
        // settle runs the failed detail request; the extra 100 ms of looper time lets delayed
        // posts set the load state before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, page.getLoadState());
        // The loading view must be a direct child of the fragment's root view, which is where its
        // no-network layout shows.
        assertSame(page.mLiveFragment.mRootView, page.mLiveFragment.mLoadingView.getParent());
        assertEquals(View.VISIBLE, page.mLiveFragment.mLoadingView.getNoNetworkLayout().getVisibility());
    }

    @Test
    public void channelPageOpensFromItsLinkWithItsTwoTabsAndShowsTheFailedFeed() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://zone.shop.example/live/channel.html"))
                .setClass(RuntimeEnvironment.getApplication(), LiveChannelActivity.class);
        LiveChannelActivity page = SeedingPagesTest.open(LiveChannelActivity.class, intent);
        // Tabs are read by position, first the picks tab and then the preview tab; the statistic
        // page type follows the selected tab.
        SmartTabLayout tabs = page.findViewById(R.id.live_channel_stl);
        assertEquals("直播精选", ((TextView) tabs.getTabAt(0).findViewById(R.id.live_channel_tab_tv)).getText().toString());
        assertEquals("直播预告", ((TextView) tabs.getTabAt(1).findViewById(R.id.live_channel_tab_tv)).getText().toString());
        assertEquals("liveChannelPage", page.getStatisticPageType());

        // The feed request fails (no network): with nothing shown yet, the no-network view and the message.
        SeedingPagesTest.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast waited for above comes from the failed feed request, and with no rows shown
        // the loading view shows its no-network layout.
        LoadingView load = page.findViewById(R.id.live_channel_load);
        assertEquals(View.VISIBLE, load.getNoNetworkLayout().getVisibility());

        // "All previews" of the channel feed switches to the preview tab.
        EventBus.getDefault().post(new LiveForeshowEvent());
        // settle lets the bus delivery and the pager switch run before the current item and page
        // type are read.
        SeedingPagesTest.settle();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.live_channel_view_page)).getCurrentItem());
        assertEquals("livePlanPage", page.getStatisticPageType());
    }

    @Test
    public void channelFeedRowsFollowTheirCodesAndKeepCountingAcrossPages() throws Exception {
        // The manager is driven without a page: DataParser turns the JSON text into a response,
        // and DataListener hands the parsed rows to the callback and keeps the paging state on the
        // manager.
        ChannelManager manager = new ChannelManager();
        final List<List<BaseItem>> answers = new ArrayList<>();
        // Only onSuccess is overridden; each delivered row list is kept in order, so
        // answers.get(1) is the second page.
        RequestCallbacks.RequestCallback2<List<BaseItem>> callback = new RequestCallbacks.RequestCallback2<List<BaseItem>>() {
            @Override
            public void onSuccess(List<BaseItem> rows) {
                answers.add(rows);
            }
        };
        // The first answer has more pages, a page-2 context, share info and five feed entries, one
        // of which has a code the parser does not map to any row.
        String first = "{\"code\":0,\"body\":{\"hasMore\":true,\"context\":{\"page\":2},"
                + "\"pageInfo\":{\"shareTitle\":\"直播好物\",\"shareText\":\"来看\",\"shareImgUrl\":\"http://img/s.png\"},"
                + "\"feedList\":[{\"code\":\"000003\",\"bannerV2List\":[{\"secondCode\":2},{\"secondCode\":1}]},"
                + "{\"code\":\"000001\",\"scmInfo\":\"s1\",\"liveSourceInfo\":{\"roomId\":11}},"
                + "{\"code\":\"000009\"},"
                + "{\"code\":\"000002\",\"noticeFeedList\":[{\"liveSourceInfo\":{\"roomId\":12}}]},"
                + "{\"code\":\"000004\",\"link\":\"http://goods\"}]}}";
        QuanotoResponse<ChannelManager.ChannelPage> answer =
                new ChannelManager.DataParser(manager, true, "liveChannelPage").onParse(first);
        new ChannelManager.DataListener(manager, callback).onSuccess(answer.mResult);

        // Worked dot positions: the banner's second entry gets 1, the live row 2 and the notice's
        // first entry 3; the next page's live row gets 4, so the count is kept with the manager
        // across answers, even though each answer uses new parser and listener objects.
        List<BaseItem> rows = answers.get(0);
        assertEquals("a row of an unknown code is left out", 4, rows.size());
        SimpleLiveBannerModel banner = (SimpleLiveBannerModel) rows.get(0);
        assertEquals(1, banner.getBannerV2List().get(1).getDotPosition());
        LiveChannelModel live = (LiveChannelModel) rows.get(1);
        assertEquals(11L, live.getRoomId());
        assertEquals(2, live.getDotPosition());
        assertEquals("liveChannelPage", live.getPageName());
        LiveChannelModel notice = ((SimpleLiveForeshowModel) rows.get(2)).noticeFeedList.get(0);
        assertEquals(3, notice.getDotPosition());
        assertEquals("http://goods", ((SimpleLiveGoodsModel) rows.get(3)).getLink());
        // Paging state from the first answer: more pages, a next-page context of 2 and the share
        // title; loading has ended.
        assertTrue(manager.mHasMore);
        assertEquals(2, manager.mPageContext.getIntValue("page"));
        assertEquals("直播好物", manager.getShareModel().getTitle());
        assertFalse(manager.mIsLoading);

        // The second answer has no hasMore, so the manager's flag turns false, and with no
        // pageInfo the share settings from the first answer stay.
        String next = "{\"code\":0,\"body\":{\"feedList\":[{\"code\":\"000001\",\"liveSourceInfo\":{\"roomId\":13}}]}}";
        answer = new ChannelManager.DataParser(manager, false, "liveChannelPage").onParse(next);
        new ChannelManager.DataListener(manager, callback).onSuccess(answer.mResult);
        assertEquals("the next page goes on counting", 4, ((LiveChannelModel) answers.get(1).get(0)).getDotPosition());
        assertFalse(manager.mHasMore);
        assertEquals("the first page's settings stay", "直播好物", manager.getShareModel().getTitle());

        // A non-zero code makes the response unsuccessful and keeps the server's message; only the
        // parser runs, no listener.
        answer = new ChannelManager.DataParser(manager, true, "livePlanPage").onParse("{\"code\":-3,\"msg\":\"稍后再试\"}");
        assertFalse(answer.isSuccessful());
        assertEquals("稍后再试", answer.mMsg);
    }

    /**
     * Builds a channel row for room 11 with the given room status and start time, a fixed play
     * count string and a title; goods, coupon and user are left unset.
     */
    private static LiveChannelModel room(int status, long startTime) {
        LiveSourceInfoBean source = new LiveSourceInfoBean();
        source.setRoomId(11);
        source.setLiveStartTime(startTime);
        LiveRoomInfoModel info = new LiveRoomInfoModel();
        info.setRoomStatus(status);
        info.setPlayCountStr("1.2万");
        info.setLiveTitle("早场");
        LiveChannelModel model = new LiveChannelModel();
        model.setLiveSourceInfo(source);
        model.setLiveRoomInfoView(info);
        return model;
    }

    @Test
    public void channelRowShowsTheStateOfItsRoom() {
        // A real channel page supplies the row's context; the row itself is bound on its own.
        LiveChannelActivity page = SeedingPagesTest.open(LiveChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveChannelActivity.class));
        SimpleLiveItemView row = new SimpleLiveItemView(page);
        // Given match-parent width and wrap-content height, as a list row would have.
        row.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        TextView count = row.findViewById(R.id.live_channel_item_info_num);
        View hearts = row.findViewById(R.id.live_channel_item_favor_layout);

        // Status 2 puts one suffix after the play count and hides the hearts; status 1 puts
        // another and shows them.
        row.setData(room(2, 0), 0);
        assertEquals("1.2万看过", count.getText().toString());
        assertEquals(View.GONE, hearts.getVisibility());

        LiveChannelModel live = room(1, 0);
        // Coupon type 4 with amount 8.5 shows as a discount: the amount, the discount mark, then
        // the coupon label.
        Coupon coupon = new Coupon();
        coupon.couponType = 4;
        coupon.couponAmout = 8.5;
        live.getLiveRoomInfoView().setCouponInfo(coupon);
        row.setData(live, 1);
        assertEquals("1.2万观看", count.getText().toString());
        assertEquals(View.VISIBLE, hearts.getVisibility());
        assertEquals("8.5折 专享券", ((TextView) row.findViewById(R.id.live_channel_item_coupon_value)).getText().toString());

        // Tomorrow at 20:00: a status-0 row shows its start as a relative day word and the time,
        // in place of the play count.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 20);
        tomorrow.set(Calendar.MINUTE, 0);
        row.setData(room(0, tomorrow.getTimeInMillis()), 2);
        assertEquals("a preview shows when it starts", "明天 20:00", count.getText().toString());

        // With its room info removed, the row hides itself entirely.
        LiveChannelModel incomplete = room(1, 0);
        incomplete.setLiveRoomInfoView(null);
        row.setData(incomplete, 3);
        assertEquals("a row without its room is hidden", View.GONE, row.getVisibility());
    }

    @Test
    public void channelRowHidesTheFirstGoodsOfTheRoomBeforeWhenTheNextRoomsFirstGoodsHasNoPicture() {
        LiveChannelActivity page = SeedingPagesTest.open(LiveChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveChannelActivity.class));
        SimpleLiveItemView row = new SimpleLiveItemView(page);
        row.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        View first = row.findViewById(R.id.live_channel_item_goods_1);

        // The same row view is rebound: the second room's first goods has an empty picture
        // address, so the first slot hides instead of keeping the earlier room's goods.
        row.setData(withFirstGoods(room(1, 0), "https://img.example/goods.jpg"), 0);
        assertEquals(View.VISIBLE, first.getVisibility());
        row.setData(withFirstGoods(room(1, 0), ""), 1);
        assertEquals("the earlier room's goods is not shown", View.GONE, first.getVisibility());
    }

    private static LiveChannelModel withFirstGoods(LiveChannelModel model, String imgUrl) {
        LiveChannelGoodsView.GoodsInfo goods = new LiveChannelGoodsView.GoodsInfo();
        goods.setImgUrl(imgUrl);
        goods.setGoodsPriceInfo(new LiveChannelGoodsView.GoodsInfo.GoodsPriceInfo());
        LiveChannelGoodsView strip = new LiveChannelGoodsView();
        strip.setGoodsCount(1);
        strip.setGoodsInfoList(Collections.singletonList(goods));
        model.getLiveRoomInfoView().setLiveChannelGoodsView(strip);
        return model;
    }

    @Test
    public void followOfARoomAboutToStartOffersToGoThere() {
        LiveChannelActivity page = SeedingPagesTest.open(LiveChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveChannelActivity.class));
        // Status 0 with a start one minute ahead.
        LiveChannelModel soon = room(0, System.currentTimeMillis() + 60 * 1000);
        SeedingUserInfo anchor = new SeedingUserInfo();
        // The openid ties the follow event to this row's user info.
        anchor.setOpenid("anchor-1");
        soon.setUserInfo(anchor);
        RecyclerView list = page.findViewById(R.id.live_channel_rv);
        ((BaseRvAdapter) list.getAdapter()).setItems(Collections.singletonList(soon), true);

        // What the follow button of the row posts once the follow went through.
        JSONObject data = new JSONObject();
        // The message's what code and data keys are those the page reads; a followStatus of 1 for
        // the matching openid is copied into the row's user info.
        data.put("openId", "anchor-1");
        data.put("followStatus", 1);
        data.put("specialFollowStatus", 0);
        data.put("livedData", soon.getLiveSourceInfo());
        WeexMessage followed = new WeexMessage();
        followed.mWhat = 300004;
        followed.mObj = data;
        EventBus.getDefault().post(followed);
        // Settles so the bus delivery and the dialogs it opens have run.
        SeedingPagesTest.settle();

        assertEquals(1, anchor.getFollowStatus());
        // Notifications are off: the page first asks to turn them on; declined, the room's prompt follows.
        TextView later = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂不开启");
        // The notification prompt comes first; pressing its decline button brings up the follow
        // prompt for the room.
        assertNotNull(later);
        later.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNotNull("the room starts within five minutes: the prompt offers it",
                findText(prompt.getWindow().getDecorView(), page.getString(R.string.live_follow_tips_will_play_msg)));
    }

    @Test
    public void introPanelListsTheTitleThePicturesWithAnAddressAndTheTextAndReportsAMissingIntro() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveIntroView panel = new LiveIntroView(host);
        boolean[] empty = {false};
        // The listener only sets a flag, so the test can see whether the panel reported a missing
        // intro.
        panel.addShowIntroListener(() -> empty[0] = true);
        // An empty IntroData has no intro content, so the listener is called.
        panel.setData(new IntroData());
        assertTrue("no intro content: the listener hears of it", empty[0]);

        IntroData data = new IntroData();
        data.setRoomStatus(2);
        data.setVideoTitle("春季新品回放");
        IntroContent content = new IntroContent();
        content.setText("主播带你看新品");
        IntroContent.IntroListImgItem picture = new IntroContent.IntroListImgItem();
        // The size hint in the address gives a 2:1 ratio, so the picture's height is half of its
        // width, which is the screen width less 30 dp; for example a width of 1000 px gives a
        // height of 500 px.
        picture.setUrl("https://img.example/intro.jpg?klsize=600x300");
        IntroContent.IntroListImgItem noAddress = new IntroContent.IntroListImgItem();
        // An empty address; this picture is left out of the list.
        noAddress.setUrl("");
        content.setPicList(Arrays.asList(picture, noAddress));
        data.setIntroContent(content);
        panel.setData(data);
        // Attached and settled so the list is laid out and its rows are bound before they are
        // searched.
        host.setContentView(panel);
        SeedingPagesTest.settle();

        RecyclerView list = panel.findViewById(R.id.live_intro_recycler);
        assertEquals("title, the one picture with an address, text", 3, list.getAdapter().getItemCount());
        assertNotNull(findText(list, "春季新品回放"));
        assertEquals(0xFF333333, findText(list, "主播带你看新品").getCurrentTextColor());
        // The expected width recomputes the panel's rule: screen width minus 30 dp of margin.
        int width = DensityUtils.screenWidth() - DensityUtils.dp(30.0F);
        // The panel writes the width back onto the picture model, which is why the model is read
        // here.
        assertEquals(width, picture.getWidth());
        assertEquals("height from the address's 2:1 size", width / 2,
                list.findViewById(R.id.live_intro_pic_image).getLayoutParams().height);
    }

    @Test
    public void beanCouponPopupShowsTheDrawAndClosesOnConfirmWithTheFailedDrawsToast() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is a view placed in a PopupWindow; setPopupWindow gives it the window that
        // confirm dismisses.
        KaoladouCouponDialog dialog = new KaoladouCouponDialog(host);
        PopupWindow popup = new PopupWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setPopupWindow(popup);
        LivePurchaseInfoModel.CouponItem.Item item = new LivePurchaseInfoModel.CouponItem.Item();
        item.douCount = 20;
        item.promoteType = 1;
        item.couponType = 4;
        item.couponAmount = 8.5F;
        item.minCount = 3;
        item.redeemCode = "LIVE-20";
        // Room id 7 and a promote-type-1 item with 20 beans, a type-4 amount of 8.5 and a
        // guaranteed draw after 3 tries.
        dialog.setData(7L, item);
        // Shown first, so the popup can be seen to close on confirm.
        popup.showAtLocation(host.getWindow().getDecorView(), 0, 0, 0);

        assertNotNull(findText(dialog, "20个"));
        assertNotNull("promote type 1 draws a coupon", findText(dialog, "考拉豆抽券？"));
        assertNotNull(findText(dialog, "确认抽券"));
        assertNotNull(findText(dialog, "3次必中！"));
        assertEquals("no bean count known: its row is hidden", View.GONE, dialog.findViewById(R.id.ll_dou).getVisibility());
        assertTrue("coupon type 4 is a discount",
                ((TextView) dialog.findViewById(R.id.tv_coupon_number)).getText().toString().endsWith("折"));

        // Reset so the toast waited for can only come from the draw.
        ShadowToast.reset();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse("confirm closes the popup", popup.isShowing());
        // The draw request answers asynchronously, so the test waits for its toast.
        SeedingPagesTest.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("the draw has no path here and fails", "很遗憾差一点就抽到了呢～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponRowShowsItsCouponsInTheirSlotsAndATakeWhileSignedOutWaitsForTheSignIn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The parent only supplies layout params; the row is not attached to it.
        FrameLayout parent = new FrameLayout(host);
        CouponHolder holder = new CouponHolder(LayoutInflater.from(host).inflate(R.layout.live_play_goods_coupon, parent, false));
        // One row with a tip, room 7 and two coupons: a plain one with an amount, tip and redeem
        // code, and a bean one with biz type 1, 20 beans and a 3-try guarantee.
        LivePurchaseInfoModel.CouponItem row = new LivePurchaseInfoModel.CouponItem();
        row.couponTip = "直播间专享券";
        row.roomId = 7L;
        LivePurchaseInfoModel.CouponItem.Item plain = new LivePurchaseInfoModel.CouponItem.Item();
        plain.couponAmount = 10F;
        plain.couponAmountTip = "满99可用";
        plain.redeemCode = "LIVE-10";
        LivePurchaseInfoModel.CouponItem.Item beans = new LivePurchaseInfoModel.CouponItem.Item();
        beans.bizType = 1;
        beans.douCount = 20;
        beans.minCount = 3;
        row.couponItemList = Arrays.asList(plain, beans);
        // Bound at position 0 with no extra argument.
        holder.bindVM(row, 0, null);

        assertNotNull(findText(holder.itemView, "直播间专享券"));
        // The row has three coupon slots, filled in list order.
        View first = holder.mCouponViews[0];
        View second = holder.mCouponViews[1];
        // The plain coupon shows its active label and tip and hides the bean layout.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_coupon_active).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.coupon_layout_dou).getVisibility());
        assertNotNull(findText(first, "满99可用"));
        assertEquals("a bean coupon shows its count and draws", View.VISIBLE, second.findViewById(R.id.coupon_layout_dou).getVisibility());
        assertNotNull(findText(second, "20"));
        assertNotNull(findText(second, "3次必中！"));
        // INVISIBLE rather than GONE, so the two filled slots keep their widths.
        assertEquals("two coupons: the third slot keeps its place, hidden", View.INVISIBLE, holder.mCouponViews[2].getVisibility());

        ShadowToast.reset();
        // A tap on the plain coupon while signed out.
        first.performClick();
        SeedingPagesTest.settle();
        assertNull("signed out: the sign-in comes first, no take is sent and none answers", ShadowToast.getLatestToast());
    }
    /**
     * Builds an online, in-stock goods 1001 with status 1, a current and an opposite price and a
     * cut text; each state test changes one field from this.
     */
    private static LivePurchaseInfoModel.GoodsItem goods(String price, String oppositePrice) {
        LivePurchaseInfoModel.GoodsItem item = new LivePurchaseInfoModel.GoodsItem();
        item.goodsId = 1001L;
        item.title = "直播同款面霜";
        item.onlineStatus = 1;
        item.actualStorageStatus = 1;
        item.status = 1;
        item.goodsPriceInfo = new LivePurchaseInfoModel.GoodsItem.GoodsPriceInfoBean();
        item.goodsPriceInfo.stringPrice = price;
        item.goodsPriceInfo.stringOppositePrice = oppositePrice;
        item.goodsPriceInfo.effectivePriceType = 1;
        item.goodsPriceInfo.oppositePriceType = 2;
        item.goodsPriceInfo.reduceAtOnce = "立减10元";
        return item;
    }

    private static GoodsHolder goodsRow(Activity host) {
        // Inflated into a throwaway parent for its layout params, not attached.
        return new GoodsHolder(LayoutInflater.from(host).inflate(R.layout.live_rv_item_goods, new FrameLayout(host), false));
    }

    /**
     * Reads the text of a TextView found by id under a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsRowShowsItsGoodsAndOpensTheGoodsPageWhenTapped() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsHolder holder = goodsRow(host);
        LivePurchaseInfoModel.GoodsItem item = goods("99", "129");
        // List index 3 and goods index 7; the row shows 7.
        item.mIndex = 3;
        item.goodsIndex = 7;
        LivePurchaseInfoModel.GoodsItem.BenefitInfo coupon = new LivePurchaseInfoModel.GoodsItem.BenefitInfo();
        coupon.type = 4;
        coupon.desc = " 满199减20 ";
        LivePurchaseInfoModel.GoodsItem.BenefitInfo other = new LivePurchaseInfoModel.GoodsItem.BenefitInfo();
        other.type = 2;
        other.desc = "包邮";
        // A coupon label, a null entry and another label. The null is skipped; the coupon gets its
        // tag and its trimmed description, and the other hides its tag.
        item.benefitPointVoList = Arrays.asList(coupon, null, other);
        // A coupon with a redeem code and a scheme id turns the buy button into the cut-buy label
        // and shows the cut layout with the item's cut text.
        item.goodsCouponItemView = new LivePurchaseInfoModel.GoodsItem.GoodsCouponItemView();
        item.goodsCouponItemView.redeemCode = "CUT-10";
        item.goodsCouponItemView.schemeId = 5L;
        // Position 0, so the line above the row is hidden.
        holder.bindVM(item, 0, null);

        View row = holder.itemView;
        assertEquals("a goods index overrides the list index", "7", text(row, R.id.goods_index_tv));
        assertEquals("直播同款面霜", text(row, R.id.goods_title_tv));
        assertEquals("the first row has no line above it", View.GONE, row.findViewById(R.id.goods_line_view).getVisibility());
        ViewGroup labels = row.findViewById(R.id.goods_label_layout);
        assertEquals("the empty entry is skipped", 2, labels.getChildCount());
        assertEquals("券", text(labels.getChildAt(0), R.id.goods_label_tag_tv));
        assertEquals("满199减20", text(labels.getChildAt(0), R.id.goods_label_desc_tv));
        assertEquals(View.GONE, labels.getChildAt(1).findViewById(R.id.goods_label_tag_tv).getVisibility());
        // The current price "99" is shown with the currency sign; the opposite price "129" beside
        // it is struck through.
        assertEquals("¥99", text(row, R.id.goods_price_tv));
        TextView original = row.findViewById(R.id.goods_ori_price_tv);
        assertEquals("¥129", original.getText().toString());
        // The strike-through is a bit in the paint flags, hence the mask test.
        assertTrue("beside a current price the other is struck through", (original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(host.getString(R.string.live_goods_cut_buy), text(row, R.id.goods_buy_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.goods_cut_layout).getVisibility());
        assertEquals("立减10元", text(row, R.id.goods_cut_num_tv));
        assertEquals("no replay yet: the viewer may ask for one", "求讲解", text(row, R.id.goods_explain_tv));

        // Earlier starts are cleared, so the next started activity is the one from this tap.
        shadowOf(host).clearNextStartedActivities();
        row.performClick();
        SeedingPagesTest.settle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull("the row's cert dispatch is incomplete and fails: the goods page opens anyway", opened);
        // The goods page address carries goods id 1001 and a dialog-style query parameter; a
        // tracking extra rides along.
        assertEquals("https://goods.store.example/product/1001.html?showDialoSDtyle=true", opened.getDataString());
        assertNotNull(opened.getSerializableExtra("com_quanoto_modules_track_skip_action"));
    }

    @Test
    public void goodsRowStatesFollowOfflineSoldOutMemberFlashSaleAndExplanation() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsHolder holder = goodsRow(host);
        View row = holder.itemView;

        LivePurchaseInfoModel.GoodsItem offline = goods("99", "129");
        offline.onlineStatus = 0;
        // Bound at position 1, so the line above shows. Offline hides the price block, shows the
        // no-price text and the offline status, and hides the cut.
        holder.bindVM(offline, 1, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.goods_line_view).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.goods_price_wrapper).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.goods_price_no_tv).getVisibility());
        assertEquals(host.getString(R.string.live_go_off_fail), text(row, R.id.goods_status_tv));
        assertEquals("an offline row never shows the cut", View.GONE, row.findViewById(R.id.goods_cut_layout).getVisibility());

        LivePurchaseInfoModel.GoodsItem soldOut = goods("99", "129");
        soldOut.actualStorageStatus = 0;
        // Sold out: the sold-out status, and the buy button offers to look at the item.
        holder.bindVM(soldOut, 1, null);
        assertEquals(host.getString(R.string.live_go_out_fail), text(row, R.id.goods_status_tv));
        assertEquals(host.getString(R.string.live_buy_check_item), text(row, R.id.goods_buy_tv));

        LivePurchaseInfoModel.GoodsItem member = goods("89", "99");
        // A member-privilege goods with price type 3, while signed out: the buy button asks to
        // join, the cut and the normal price hide, and the price moves to the member view.
        member.vipPrivilegeGoodInfo = new LivePurchaseInfoModel.GoodsItem.VipPrivilegeGoodInfo();
        member.vipPrivilegeGoodInfo.isVipPrivilegeGood = true;
        member.goodsPriceInfo.effectivePriceType = 3;
        holder.bindVM(member, 1, null);
        assertEquals("signed out: no member, the member price asks to join", host.getString(R.string.live_open_vip_buy), text(row, R.id.goods_buy_tv));
        assertEquals(View.GONE, row.findViewById(R.id.goods_cut_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.goods_price_tv).getVisibility());
        assertEquals("a member price goes to the member view", "¥89", text(row, R.id.goods_vip_price_tv));

        LivePurchaseInfoModel.GoodsItem flashSale = goods("59", "99");
        flashSale.secondKill = new LivePurchaseInfoModel.GoodsItem.SecondKill();
        // A flash sale starting in one hour and lasting one hour, so it has not started yet.
        flashSale.secondKill.startTime = System.currentTimeMillis() + 3_600_000L;
        flashSale.secondKill.endTime = flashSale.secondKill.startTime + 3_600_000L;
        // Status 2 with a relative time of 30 marks the goods as explained before.
        flashSale.status = 2;
        flashSale.relativeTime = 30L;
        holder.bindVM(flashSale, 1, null);
        assertEquals("not started yet", host.getString(R.string.secondkill_time_comeing), text(row, R.id.goods_buy_tv));
        assertEquals("explained before: its explanation can be watched", "看讲解", text(row, R.id.goods_explain_tv));

        LivePurchaseInfoModel.GoodsItem explaining = goods("59", "99");
        // The goods explained right now: its explaining badge shows and its explain button hides.
        // With no price info, the no-price view shows.
        explaining.explainingGoodsId = explaining.goodsId;
        explaining.goodsPriceInfo = null;
        holder.bindVM(explaining, 1, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.goods_explaining).getVisibility());
        assertEquals("the goods explained now offers no explanation", View.GONE, row.findViewById(R.id.goods_explain_tv).getVisibility());
        assertEquals("no price info", View.VISIBLE, row.findViewById(R.id.goods_price_no_tv).getVisibility());

        LivePurchaseInfoModel.GoodsItem typeTwo = goods("59", "99");
        // Row type 2 hides the index and the explain button.
        typeTwo.mType = 2;
        holder.bindVM(typeTwo, 1, null);
        assertEquals(View.GONE, row.findViewById(R.id.goods_index_tv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.goods_explain_tv).getVisibility());
    }
    @Test
    public void goodsListPlaysAReplayOrTakesThePlayerToAnExplanationAndClosesThePopup() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is attached as content, so it can be measured and laid out below.
        GoodsRecycleView list = new GoodsRecycleView(host);
        host.setContentView(list);
        final List<Object> room = new ArrayList<>();
        // The callback records a replay address or an explained goods item in one list, so their
        // order can be checked.
        LivePlayListCallback callback = new LivePlayListCallback() {
            @Override
            public void timeShiftTo(String timeShiftUrl, boolean isClickClose) {
                room.add(timeShiftUrl);
            }

            @Override
            public void seedToByGoods(LivePurchaseInfoModel.GoodsItem goodsItem) {
                room.add(goodsItem);
            }

            @Override
            public LiveStatusDataHelper getLiveStatusDataHelper() {
                return null;
            }
        };
        final int[] dismissed = {0};
        // The first goods has a replay address; the second has status 2 with a relative time of
        // 30, so it is explained in this room.
        LivePurchaseInfoModel.GoodsItem replayed = goods("99", "129");
        replayed.liveTimeUrl = "https://live.example/replay/1001.m3u8";
        LivePurchaseInfoModel.GoodsItem explained = goods("59", "99");
        explained.goodsId = 1002L;
        explained.status = 2;
        explained.relativeTime = 30L;
        List<BaseModel> rows = new ArrayList<>(Arrays.asList(replayed, explained));
        GoodsPopupInputModel input = new GoodsPopupInputModel();
        // The dismiss runnable counts how often the list asks to close its popup.
        list.setData(input, callback, null, () -> dismissed[0]++, rows, false);
        // Measured and laid out by hand at 1080×1920 so both rows are bound without a real frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        RecyclerView recycler = list.getRecyclerView();
        assertEquals(2, recycler.getChildCount());
        View first = recycler.getChildAt(0);
        assertTrue(recycler.getChildViewHolder(first) instanceof GoodsHolder);
        // The first row's explain button plays its replay address and closes the popup once.
        first.findViewById(R.id.goods_explain_tv).performClick();
        assertEquals("a replay plays from its address", Collections.singletonList((Object) replayed.liveTimeUrl), room);
        assertEquals(1, dismissed[0]);

        // The second row's explain button hands the goods to the player and closes the popup a
        // second time.
        recycler.getChildAt(1).findViewById(R.id.goods_explain_tv).performClick();
        assertEquals("an explanation of this room: the player goes to the goods", explained, room.get(1));
        assertEquals(2, dismissed[0]);

        // Marking goods 1002 as explaining needs another layout pass before the rows show the
        // change.
        list.updateExplaining(1002L);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, recycler.getChildAt(1).findViewById(R.id.goods_explaining).getVisibility());
        assertEquals(View.GONE, recycler.getChildAt(0).findViewById(R.id.goods_explaining).getVisibility());
    }
    @Test
    public void sliceVideoGoodsPopupShowsItsOneGoodsAboveTheEndOfTheList() {
        // A room activity hosts the popup.
        Activity host = Robolectric.buildActivity(MyLiveRoomActivity.class).setup().get();
        SliceVideoGoodsListPopupWindow popup = new SliceVideoGoodsListPopupWindow(host);
        // With null goods the popup does not open.
        popup.showGoodsList(null);
        assertFalse("no goods: nothing shows", popup.isShowing());

        LivePurchaseInfoModel.GoodsItem item = goods("99", "129");
        item.mIndex = 3;
        popup.showGoodsList(item);
        assertTrue(popup.isShowing());
        // Worked: a screen 1920 px high gives a content height of 1536 px, truncated to an int.
        assertEquals("80% of the screen's height", (int) (DensityUtils.getScreenHeight(host) * 0.8), popup.contentView.getLayoutParams().height);
        RecyclerView recycler = popup.goodsRecyclerView;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        // Two rows: the one goods and the end-of-list row.
        assertEquals(2, recycler.getChildCount());
        View row = recycler.getChildAt(0);
        assertTrue(recycler.getChildViewHolder(row) instanceof GoodsHolder);
        assertEquals("the video's goods shows no index", View.GONE, row.findViewById(R.id.goods_index_tv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.goods_explain_tv).getVisibility());
        assertTrue(recycler.getChildViewHolder(recycler.getChildAt(1)) instanceof LoadCompletedHolder);

        // Shown again with the same goods, the rows are replaced and the count stays at 2.
        popup.showGoodsList(item);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        assertEquals("shown again: its rows are replaced, not added", 2, recycler.getChildCount());
    }
    @Test
    public void singleGoodsCardShowsItsGoodsTheCutOrTheExplanationAndOpensTheGoodsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveSingleGoodsFloatView card = new LiveSingleGoodsFloatView(host);
        LivePurchaseInfoModel.GoodsItem item = goods("99", "129");
        LivePurchaseInfoModel.GoodsItem.BenefitInfo member = new LivePurchaseInfoModel.GoodsItem.BenefitInfo();
        // Type 10 is the only label kind the card shows, with its description trimmed; the type-4
        // coupon is left out.
        member.type = 10;
        member.desc = " 会员专享 ";
        LivePurchaseInfoModel.GoodsItem.BenefitInfo coupon = new LivePurchaseInfoModel.GoodsItem.BenefitInfo();
        coupon.type = 4;
        coupon.desc = "满199减20";
        item.benefitPointVoList = Arrays.asList(member, coupon);
        // With the second argument false the cut replaces the buy button; with true the explain
        // text shows and the cut hides.
        card.setData(item, false, true);

        assertEquals("直播同款面霜", text(card, R.id.member_arrow_2));
        ViewGroup labels = card.findViewById(R.id.live_single_goods_label_layout);
        assertEquals("only type-10 labels show", 1, labels.getChildCount());
        assertEquals("会员专享", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals("¥99", text(card, R.id.live_single_goods_price));
        assertEquals("a cut wins over the buy button", View.VISIBLE, card.findViewById(R.id.live_single_goods_cut).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.live_single_goods_buy_tv).getVisibility());
        assertEquals("立减10元", text(card, R.id.live_single_goods_cut_num));

        card.setData(item, true, true);
        assertEquals("求讲解", text(card, R.id.member_view_2));
        assertEquals(View.GONE, card.findViewById(R.id.live_single_goods_cut).getVisibility());

        // Offline: the off-shelf status and the no-price view show, and the buy button still opens
        // the goods page.
        item.onlineStatus = 0;
        card.setData(item, false, true);
        assertEquals(host.getString(R.string.live_single_goods_off_shelf), text(card, R.id.live_single_goods_status));
        assertEquals(View.VISIBLE, card.findViewById(R.id.live_single_goods_price_no).getVisibility());
        shadowOf(host).clearNextStartedActivities();
        card.findViewById(R.id.live_single_goods_buy_tv).performClick();
        SeedingPagesTest.settle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull("the dispatch is incomplete and fails: the goods page opens anyway", opened);
        assertEquals("https://goods.shop.example/product/1001.html?showDialoSDtyle=true", opened.getDataString());
    }

    /**
     * Builds a small explained-goods card model with its index, goods id, seek time in seconds and
     * title.
     */
    private static ExplainGoodsSmallModel explained(int index, long goodsId, long time, String title) {
        ExplainGoodsSmallModel model = new ExplainGoodsSmallModel();
        model.goodsIndex = index;
        model.goodsId = goodsId;
        model.time = time;
        model.title = title;
        return model;
    }

    /**
     * Records show, hide and each seek in one list, so tests can check their order.
     */
    private static ExplainViewListener room(final List<Object> heard) {
        return new ExplainViewListener() {
            @Override
            public void showExplainGoods() {
                heard.add("show");
            }

            @Override
            public void hideExplainGoods() {
                heard.add("hide");
            }

            @Override
            public void seekTo(long seconds) {
                heard.add(seconds);
            }
        };
    }

    /**
     * Advances the main looper by waitMillis so posted work runs, then measures at a width of 1080
     * exactly and a height of at most 600, and lays out at the measured height; returns the cards
     * list.
     */
    private static RecyclerView laidOut(ExplainGoodsView view, long waitMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view.mGoodsRV;
    }

    @Test
    public void explainedGoodsCardsSeekTheReplayEnlargeTheTappedOneAndOpenItsGoodsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExplainGoodsView view = new ExplainGoodsView(host);
        host.setContentView(view);
        List<Object> heard = new ArrayList<>();
        // Card 1 seeks to 30 s and card 2 to 95 s; card 2 carries a coupon label, an allowance
        // without words, a null entry and a shipping label.
        ExplainGoodsSmallModel cream = explained(1, 1001L, 30L, "直播同款面霜");
        ExplainGoodsSmallModel serum = explained(2, 1002L, 95L, "精华液");
        LivePurchaseInfoModel.GoodsItem.BenefitInfo coupon = new LivePurchaseInfoModel.GoodsItem.BenefitInfo();
        coupon.type = 4;
        coupon.desc = " 满199减20 ";
        LivePurchaseInfoModel.GoodsItem.BenefitInfo allowance = new LivePurchaseInfoModel.GoodsItem.BenefitInfo();
        allowance.type = 18;
        LivePurchaseInfoModel.GoodsItem.BenefitInfo shipping = new LivePurchaseInfoModel.GoodsItem.BenefitInfo();
        shipping.type = 11;
        shipping.desc = "包邮";
        serum.benefitPointVoList = Arrays.asList(coupon, allowance, null, shipping);
        // No goods is named by the room, so nothing is enlarged at first.
        view.setData(new ArrayList<ListItem>(Arrays.asList(cream, serum)), room(heard), 0L, "room-1");
        assertEquals("hidden until shown", View.GONE, view.mGoodsRV.getVisibility());

        // The show toggle makes the list visible with two small cards.
        view.findViewById(R.id.live_explain_show_click).performClick();
        RecyclerView cards = laidOut(view, 0);
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals(2, cards.getChildCount());
        assertTrue(cards.findViewHolderForAdapterPosition(1) instanceof ExplainGoodsViewSmallHolder);
        assertEquals("2", text(cards.findViewHolderForAdapterPosition(1).itemView, R.id.live_explain_goods_index));

        // Tapping the second small card; 150 ms of looper time lets the enlargement run, after
        // which show and then the seek to 95 are heard.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        cards = laidOut(view, 150);
        assertEquals("shown, then the replay goes to the goods' time", Arrays.asList((Object) "show", 95L), heard);
        View big = cards.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(cards.findViewHolderForAdapterPosition(1) instanceof ExplainGoodsViewBigHolder);
        assertEquals("精华液", text(big, R.id.live_explain_goods_title));
        ViewGroup labels = big.findViewById(R.id.live_explain_goods_label);
        // Three labels from four entries: the coupon with its tag and trimmed text, the allowance
        // with the allowance string, and shipping with its description.
        assertEquals("a null label is skipped", 3, labels.getChildCount());
        assertEquals("券", text(labels.getChildAt(0), R.id.live_explain_label_tag));
        assertEquals("满199减20", text(labels.getChildAt(0), R.id.live_explain_label_desc));
        assertEquals("an allowance without words", host.getString(R.string.seeding_live_goods_allowance), ((TextView) labels.getChildAt(1)).getText().toString());
        assertEquals("包邮", ((TextView) labels.getChildAt(2)).getText().toString());
        // The enlarged card is shown from another model, while the list handed to the view still
        // holds the small model.
        assertTrue("the room's own list is not changed", view.mExplainViewGoodsList.get(1) == serum);

        shadowOf(host).clearNextStartedActivities();
        // Tapping the enlarged card opens the goods page for 1002.
        big.performClick();
        SeedingPagesTest.settle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull("the dispatch is incomplete and fails: the goods page opens anyway", opened);
        assertEquals("https://goods.store.example/product/1002.html?showDialoSDtyle=true", opened.getDataString());

        // Scrolled back and laid out, so the first card's holder exists before it is tapped.
        cards.scrollToPosition(0);
        cards = laidOut(view, 0);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        cards = laidOut(view, 150);
        // Enlarging card 1 puts the small model back at position 1 and seeks to 30.
        assertTrue("the card enlarged before is the list's own small card again", view.mAdapter.items.get(1) == serum);
        assertTrue(cards.findViewHolderForAdapterPosition(0) instanceof ExplainGoodsViewBigHolder);
        assertEquals(30L, heard.get(2));

        // The toggle again hides the list and reports hide.
        view.findViewById(R.id.live_explain_show_click).performClick();
        assertEquals(View.GONE, cards.getVisibility());
        assertEquals("hide", heard.get(3));
    }

    @Test
    public void explainedGoodsNamedByTheRoomIsEnlargedOnceItsListIsSet() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExplainGoodsView view = new ExplainGoodsView(host);
        host.setContentView(view);
        List<Object> heard = new ArrayList<>();
        // The room names goods 1002, but the list is empty, so nothing is heard even after 600 ms.
        view.setData(new ArrayList<ListItem>(), room(heard), 1002L, "room-1");
        laidOut(view, 600);
        assertTrue("an empty list: nothing is enlarged", heard.isEmpty());

        List<ListItem> goods = new ArrayList<ListItem>(Arrays.asList(explained(1, 1001L, 30L, "面霜"), explained(2, 1002L, 95L, "精华液")));
        // Goods 1002 is at index 1. After 100 ms nothing is heard; after another 600 ms, 700 in
        // all, show and the seek to 95 are heard and card 1 is enlarged.
        view.setData(goods, room(heard), 1002L, "room-1");
        laidOut(view, 100);
        assertTrue("not before half a second", heard.isEmpty());
        RecyclerView cards = laidOut(view, 600);
        assertEquals(Arrays.asList((Object) "show", 95L), heard);
        assertTrue(cards.findViewHolderForAdapterPosition(1) instanceof ExplainGoodsViewBigHolder);

        heard.clear();
        // An id not in the list brings no calls.
        view.seekToBig(9999L);
        laidOut(view, 600);
        assertTrue("a goods not in the list changes nothing", heard.isEmpty());
    }

    @Test
    public void explainedGoodsOfANewShorterListIsEnlargedAfterALaterGoodsOfTheOldListWas() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExplainGoodsView view = new ExplainGoodsView(host);
        host.setContentView(view);
        List<Object> heard = new ArrayList<>();
        // The old list enlarges its second card, at index 1.
        view.setData(new ArrayList<ListItem>(Arrays.asList(explained(1, 1001L, 30L, "面霜"), explained(2, 1002L, 95L, "精华液"))), room(heard), 0L, "room-1");
        view.seekToBig(1002L);
        laidOut(view, 150);

        // The new list has one card, so enlarging 1003 at index 0 has to work after index 1 was
        // enlarged in the old list; it seeks to 40.
        view.setData(new ArrayList<ListItem>(Collections.singletonList(explained(1, 1003L, 40L, "口红"))), room(heard), 0L, "room-2");
        view.seekToBig(1003L);
        RecyclerView cards = laidOut(view, 150);
        assertEquals(40L, heard.get(heard.size() - 1));
        assertTrue(cards.findViewHolderForAdapterPosition(0) instanceof ExplainGoodsViewBigHolder);
    }

    @Test
    public void timedOfferShowsItsOfferCountsItsSecondsDownAndHidesWhenTheyRunOut() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveLimitedTimeView offer = new LiveLimitedTimeView(host);
        host.setContentView(offer);
        LimitedTimeInfo info = new LimitedTimeInfo();
        info.id = 7L;
        // A duration of 10000 ms shows as 10 seconds; an amount of 20.0 shows as "¥20" with no
        // decimals.
        info.duration = 10000L;
        info.amount = 20.0;
        info.interactText = "主播送福利";
        info.name = "20元无门槛券";
        info.rule = "限本场直播使用";
        final List<Object> heard = new ArrayList<>();
        LiveLimitedTimeView.LimitedTimeCallback callback = new LiveLimitedTimeView.LimitedTimeCallback() {
            @Override
            public void onShow() {
                heard.add("show");
            }

            @Override
            public void onCheckFailed(String tips, long surplusTime) {
                heard.add(tips);
            }
        };
        // While signed out, the offer shows at once without a check request.
        offer.checkPushMsg(1001L, "sec-1", info, callback);

        assertEquals("signed out: it shows at once, with no check", Collections.singletonList((Object) "show"), heard);
        assertEquals(View.VISIBLE, offer.getVisibility());
        assertEquals("主播送福利", text(offer, R.id.live_limited_time_title));
        assertEquals("a whole amount shows no decimals", "¥20", text(offer, R.id.live_limited_time_price));
        assertEquals("20元无门槛券", text(offer, R.id.live_limited_time_desc));
        assertEquals("限本场直播使用", text(offer, R.id.live_limited_time_desc2));
        assertEquals("限时抢福利", text(offer, R.id.live_limited_time_bt));
        assertEquals("10秒", text(offer, R.id.live_limited_time_sec));

        // After 3.5 s, 6 or 7 seconds remain, depending on how the countdown ticks align; after
        // 10.5 s in all, the offer has hidden itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(text(offer, R.id.live_limited_time_sec).matches("[67]秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertEquals("the seconds ran out", View.GONE, offer.getVisibility());

        // The same info, reused with a fractional amount, which keeps its decimal: "¥19.9".
        info.amount = 19.9;
        offer.checkPushMsg(1001L, "sec-1", info, callback);
        assertEquals("¥19.9", text(offer, R.id.live_limited_time_price));
        // Tapping the button while signed out closes the offer, and no toast follows.
        offer.findViewById(R.id.live_limited_time_bt).performClick();
        SeedingPagesTest.settle();
        assertEquals("taken while signed out: it closes for the sign-in", View.GONE, offer.getVisibility());
        assertNull("no take is sent, none answers", ShadowToast.getLatestToast());
        // 11 s more brings no callback, so heard holds only the two show calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11000));
        assertEquals("its timer stopped with it: nothing more happens", 2, heard.size());
    }

    /**
     * Builds a red-packet coupon; the field names are spelled as the model spells them.
     */
    private static RedPack.LiveCouponVo packetCoupon(int type, double amount, String name, String tip) {
        RedPack.LiveCouponVo coupon = new RedPack.LiveCouponVo();
        coupon.type = type;
        coupon.amout = amount;
        coupon.name = name;
        coupon.amoutTip = tip;
        return coupon;
    }

    @Test
    public void redPacketCardShowsItsCouponsStackedOrTheEmptyPacketThatItsButtonCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareLiveCouponDialog card = new ShareLiveCouponDialog(host);
        RedPack coupons = new RedPack();
        // Scheme type 1 with three coupons: the title counts 3. Type 4 with 8.0 shows "8折", type 7
        // with 99 shows "99元起" with its empty tip line hidden, and type 1 shows "19.9元".
        coupons.schemeType = 1;
        coupons.schemeList = Arrays.asList(packetCoupon(4, 8.0, "全场折扣券", "满99可用"),
                packetCoupon(7, 99.0, "满减券", null), packetCoupon(1, 19.9, "无门槛券", "无门槛"));
        card.setData(coupons);
        assertEquals("恭喜获得3张优惠券", text(card, R.id.tv_live_red_packet_coupon_desc));
        View first = card.findViewById(R.id.live_red_packet_coupon_view_1);
        View second = card.findViewById(R.id.live_red_packet_coupon_view_2);
        View third = card.findViewById(R.id.live_red_packet_coupon_view_3);
        assertEquals("a discount", "8折", text(first, R.id.r1));
        assertEquals("全场折扣券", text(first, R.id.r2));
        assertEquals("满99可用", text(first, R.id.r3));
        assertEquals("an amount from which", "99元起", text(second, R.id.r1));
        assertEquals("no condition: its line hidden", View.GONE, second.findViewById(R.id.r3).getVisibility());
        assertEquals("19.9元", text(third, R.id.r1));
        // The coupon views are stacked by bottom margin: 158 dp for the first and 38 dp for the
        // third, on a background 452 dp tall.
        assertEquals("stacked from the bottom", DensityUtils.dpToPx(158.0f), ((RelativeLayout.LayoutParams) first.getLayoutParams()).bottomMargin);
        assertEquals(DensityUtils.dpToPx(38.0f), ((RelativeLayout.LayoutParams) third.getLayoutParams()).bottomMargin);
        assertEquals(DensityUtils.dpToPx(452.0f), card.findViewById(R.id.red_pack_coupon_bg).getLayoutParams().height);

        RedPack packet = new RedPack();
        // The same card rebound with scheme type 2 and one coupon: the red-packet title, "5元", and
        // the two unused slots hidden.
        packet.schemeType = 2;
        packet.schemeList = Collections.singletonList(packetCoupon(1, 5.0, "红包", null));
        card.setData(packet);
        assertEquals("恭喜获得红包", text(card, R.id.tv_live_red_packet_coupon_desc));
        assertEquals("5元", text(first, R.id.r1));
        assertEquals(View.GONE, second.getVisibility());
        assertEquals(View.GONE, third.getVisibility());

        ShareLiveCouponDialog empty = new ShareLiveCouponDialog(host);
        // A separate card in a 600×800 window, so its button can be seen to dismiss it.
        PopupWindow window = new PopupWindow(empty, 600, 800);
        empty.setPopupWindow(window);
        RedPack none = new RedPack();
        none.schemeType = 1;
        // An empty list shows the empty wording and the no-coupon text, and hides the first slot
        // and the close button.
        none.schemeList = new ArrayList<>();
        empty.setData(none);
        assertEquals("就差一点点", text(empty, R.id.tv_live_red_packet_coupon_desc));
        assertEquals(View.GONE, empty.findViewById(R.id.live_red_packet_coupon_view_1).getVisibility());
        assertEquals("only its button closes it", View.GONE, empty.findViewById(R.id.live_red_pack_coupon_close).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_live_red_packet_coupon_no).getVisibility());
        window.showAtLocation(host.getWindow().getDecorView(), 0, 0, 0);
        // The OK button dismisses the window.
        empty.findViewById(R.id.ly_live_red_packet_coupon_ok).performClick();
        assertFalse(window.isShowing());
    }

    @Test
    public void multipleGoodsStripPutsTheGoodsOfTheAddressFirstAndReportsTaps() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveMultipleGoodsPopupView strip = new LiveMultipleGoodsPopupView(host);
        LivePurchaseInfoModel purchase = new LivePurchaseInfoModel();
        // Goods 1 to 5, with a load-completed entry put at index 1, so the strip has to skip a
        // non-goods row.
        for (long id = 1; id <= 5; id++) {
            LivePurchaseInfoModel.GoodsItem item = goods("99", "129");
            item.goodsId = id;
            purchase.mTypeList.add(item);
        }
        purchase.mTypeList.add(1, new LivePurchaseInfoModel.LoadCompletedModel());
        // A goods count of 12 and the link's goods ids 5 and 4.
        purchase.goodsNum = 12;
        LiveRoomDetailData room = new LiveRoomDetailData();
        room.setLivePurchaseInfo(purchase);
        room.setGoodsIdFormUrl(5L);
        room.setGoodsId2FormUrl(4L);
        final List<Object> taps = new ArrayList<>();
        // Each tap records whether goods was tapped and the goods id.
        strip.initData(room, (isClickGoods, goodsId) -> {
            taps.add(isClickGoods);
            taps.add(goodsId);
        });

        assertEquals(View.VISIBLE, strip.getVisibility());
        // Three pictures and then the count text, at child index 3.
        assertEquals("three pictures and the count", 4, strip.getChildCount());
        assertEquals("12", ((TextView) strip.getChildAt(3)).getText().toString());
        // Worked taps: picture 0 gives (true, 5), picture 1 gives (true, 4) and the count gives
        // (false, 0).
        strip.getChildAt(0).performClick();
        strip.getChildAt(1).performClick();
        strip.getChildAt(3).performClick();
        assertEquals("the address's goods first, then its second", Arrays.asList((Object) true, 5L, true, 4L, false, 0L), taps);

        LivePurchaseInfoModel single = new LivePurchaseInfoModel();
        single.mTypeList.add(goods("99", "129"));
        room.setLivePurchaseInfo(single);
        // One goods hides the strip and removes its children; the listener is null since nothing
        // is tapped.
        strip.initData(room, null);
        assertEquals("one goods: nothing shows", View.GONE, strip.getVisibility());
        assertEquals(0, strip.getChildCount());
    }

    @Test
    public void topChatMessageTakesTheLookOfItsTypeAndTheBlackCardOrVipStyle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveChatTopView top = new LiveChatTopView(host);
        View band = top.findViewById(R.id.rv_recyclerview);
        View icon = top.findViewById(R.id.live_chat_top_icon);
        TextView user = top.findViewById(R.id.live_chat_top_user);
        TextView content = top.findViewById(R.id.live_chat_top_content);

        // Type 13 with no extras: the purple band, white user text and 10 dp of left padding.
        top.setMsg(new ChatTopMsg("小满", "关注了主播", 13, 0, null));
        assertEquals("小满", user.getText().toString());
        assertEquals("关注了主播", content.getText().toString());
        // Drawables are compared by constant state, because each lookup returns a new instance.
        assertSame(host.getResources().getDrawable(R.drawable.live_chat_top_bg_purple).getConstantState(),
                band.getBackground().getConstantState());
        assertEquals(0xFFFFFFFF, user.getCurrentTextColor());
        assertEquals(DensityUtils.dp2px(10f), band.getPaddingLeft());

        // Type 11 with isBlackCard true: the badge shows, padding grows to 55 dp and the content
        // turns dark, 0xFF333333.
        top.setMsg(new ChatTopMsg("阿青", "来了", 11, 0, "{\"isBlackCard\":true}"));
        assertEquals("a black card: the badge shows, the text clears it", View.VISIBLE, icon.getVisibility());
        assertEquals(DensityUtils.dp2px(55f), band.getPaddingLeft());
        assertEquals(0xFF333333, content.getCurrentTextColor());

        // isBlackCard false brings the badge, padding and colour back to the plain look.
        top.setMsg(new ChatTopMsg("阿青", "来了", 11, 0, "{\"isBlackCard\":false}"));
        assertEquals("no black card: the plain look comes back", View.GONE, icon.getVisibility());
        assertEquals(DensityUtils.dp2px(10f), band.getPaddingLeft());
        assertEquals(0xFFFFFFFF, content.getCurrentTextColor());

        // Type 19 with unreadable extras: the badge, 34 dp of padding and dark user text.
        top.setMsg(new ChatTopMsg("会员", "开通了会员", 19, 0, "not json"));
        assertEquals("a vip message keeps its style when its extras cannot be read", View.VISIBLE, icon.getVisibility());
        assertEquals(DensityUtils.dp2px(34f), band.getPaddingLeft());
        assertEquals(0xFF333333, user.getCurrentTextColor());

        // A null message clears the user text and resets its colour to white.
        top.setMsg(null);
        assertEquals("", user.getText().toString());
        assertEquals(0xFFFFFFFF, user.getCurrentTextColor());
    }

    /**
     * Builds a chat message whose attach holds the text, with the sender's extras as a JSON string
     * and an interaction type.
     */
    private static ChatMessage chat(String nick, String text, String ext, int type) {
        ChatMessage message = new ChatMessage();
        message.setFromNick(nick);
        message.setAttach(text);
        message.setFromExt(ext);
        message.setInteractionType(type);
        return message;
    }

    @Test
    public void chatRowsShowTheNicknameBeforeTheTextInTheStyleOfTheirSender() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KLChatAdapter adapter = new KLChatAdapter();
        // Two rows appended, one prepended and two more appended, giving five with the prepended
        // row first.
        adapter.appendData(Arrays.asList(chat("小白", "你好", null, 0), chat("小白", "进入直播间", null, 12)));
        adapter.prependData(Collections.singletonList(chat("店长", "欢迎", "{\"isHost\":1}", 0)));
        // A 120-character nickname, built by filling a char array and replacing its zero chars.
        adapter.appendData(Arrays.asList(chat("阿青", "来了", "{\"vipType\":1}", 0),
                chat(new String(new char[120]).replace('\0', '长'), "嗨", null, 0)));
        assertEquals(5, adapter.getItemCount());
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of view type 0 is created and bound for each index, and its text view
            // is collected.
            BaseChatViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
            adapter.onBindViewHolder(row, i);
            rows.add((TextView) row.itemView.findViewById(R.id.a8n));
        }
        // isHost 1 replaces the nickname with the anchor label.
        assertEquals("the anchor is named so, and the rows put in front come first", "主播：欢迎", rows.get(0).getText().toString());
        TextView plain = rows.get(1);
        assertEquals("小白：你好", plain.getText().toString());
        // The plain row's text is 0xFFDD78A3; its first three characters, the two-character
        // nickname and the separator, carry the nickname colour 0xFFD453CC.
        assertEquals(0xFFDD78A3, plain.getCurrentTextColor());
        ForegroundColorSpan[] nickColour = ((Spanned) plain.getText()).getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(0xFFD453CC, nickColour[0].getForegroundColor());
        // Interaction type 12 joins nickname and text with a space and uses 0xFFCF3F73.
        assertEquals("a system message: a space, its own colour", "小白 进入直播间", rows.get(2).getText().toString());
        assertEquals(0xFFCF3F73, rows.get(2).getCurrentTextColor());
        TextView vip = rows.get(3);
        // vipType 1 adds a leading space holding an image span and colours the row 0xFF78BBDD.
        assertEquals(" 阿青：来了", vip.getText().toString());
        assertEquals(1, ((Spanned) vip.getText()).getSpans(0, 1, CenterImageSpan.class).length);
        assertEquals(0xFF78BBDD, vip.getCurrentTextColor());
        String cut = rows.get(4).getText().toString();
        // The long nickname is cut and ends with "..." before the separator, so the row is shorter
        // than the 120-character name.
        assertTrue("a long nickname is cut: " + cut, cut.endsWith("...：嗨") && cut.length() < 120);

        // clearData leaves the adapter with no rows.
        adapter.clearData();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void chatRowWhoseSenderExtrasCannotBeReadShowsAsAPlainRow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KLChatAdapter adapter = new KLChatAdapter();
        // Unreadable sender extras leave the row in the plain style.
        adapter.appendData(Collections.singletonList(chat("小白", "你好", "not json", 0)));
        BaseChatViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("小白：你好", ((TextView) row.itemView.findViewById(R.id.a8n)).getText().toString());
    }

    @Test
    public void chatViewBuffersMessagesShowsTopMessagesInTurnAndOffersAReloadWhenFailed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KLLiveChatView<ChatMessage, KLChatAdapter> chat = new KLLiveChatView<>(host);
        KLChatAdapter adapter = new KLChatAdapter();
        chat.setAdapter(adapter);
        // Before setUp, a single message goes into the adapter at once.
        chat.sendSingleMsg(chat("小白", "你好", null, 0));
        assertEquals("not set up: a message goes to the list at once", 1, adapter.getItemCount());

        // With a 200 ms buffer set up, the two messages wait until 200 ms of looper time has
        // passed.
        chat.setBufferTime(200);
        chat.setUp();
        chat.sendMultiMsg(Arrays.asList(chat("阿青", "来了", null, 0), chat("小满", "好看", null, 0)));
        assertEquals(1, adapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("set up: the buffer goes in after its time", 3, adapter.getItemCount());
        // loadMoreData puts history in front; false turns off pull-to-refresh.
        chat.loadMoreData(Collections.singletonList(chat("早到", "第一", null, 0)), false);
        assertEquals("早到", adapter.messages.get(0).getFromNick());
        assertFalse("no more history: pull-to-refresh is off", chat.mSmartRefreshLayout.isEnableRefresh());

        LiveChatTopView top = chat.findViewById(R.id.live_activities_game_view);
        TextView topUser = top.findViewById(R.id.live_chat_top_user);
        // Three top messages: the first stays 1000 ms; the second, with no user and empty content,
        // is skipped; the third shows next. After 3000 ms more the band is invisible.
        chat.sendListTopMsg(Arrays.asList(new ChatTopMsg("阿青", "关注了主播", 13, 1000, null),
                new ChatTopMsg(null, "", 13, 0, null), new ChatTopMsg("小满", "下单了", 16, 0, null)));
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("阿青", topUser.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("after its time the next valid one shows", "小满", topUser.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.INVISIBLE, top.getVisibility());

        final List<String> reloads = new ArrayList<>();
        // In the failed view, the reload text calls the listener and brings back the loading view.
        chat.setCharReloadListener(() -> reloads.add("reload"));
        chat.showFailedView(true);
        View reload = chat.findViewById(R.id.live_chat_empty_reload_tv);
        assertEquals(View.VISIBLE, reload.getVisibility());
        reload.performClick();
        assertEquals(Collections.singletonList("reload"), reloads);
        assertEquals(View.VISIBLE, chat.mLiveChatEmptyLoading.getVisibility());

        // After release, messages go straight in again: 1 + 2 + 1 of history + 1 = 5.
        chat.release();
        chat.sendSingleMsg(chat("小白", "再见", null, 0));
        assertEquals("released: messages go in at once again", 5, adapter.getItemCount());
    }

    /**
     * A ChatRoomMessage with fixed content, account, nickname, time and uuid; the session id,
     * remote extras and room extension come from the arguments.
     */
    private static ChatRoomMessage roomMessage(final String sessionId, final Map<String, Object> remote,
                                               final ChatRoomMessageExtension extension) {
        return new ChatRoomMessage() {
            public String getContent() { return "你好"; }
            public String getFromAccount() { return "acc1"; }
            public String getFromNick() { return "小白"; }
            public long getTime() { return 42L; }
            public String getUuid() { return "u1"; }
            public String getSessionId() { return sessionId; }
            public ChatRoomMessageExtension getChatRoomMessageExtension() { return extension; }
            public Map<String, Object> getRemoteExtension() { return remote; }
            public void setRemoteExtension(Map<String, Object> extension) { }
        };
    }

    @Test
    public void chatRoomMessagesBecomeChatMessagesWithTheSendersExtrasOverTheRoomsAndAPartOnABadRoomId() {
        // The sender's extras have vipType 1 and isHost 1; the remote extras have vipType 0 and
        // level 3. After the merge vipType is 1 and level stays 3.
        final Map<String, Object> senderExt = new HashMap<>();
        senderExt.put("vipType", 1);
        senderExt.put("isHost", 1);
        ChatRoomMessageExtension extension = new ChatRoomMessageExtension() {
            public String getSenderNick() { return "阿青"; }
            public String getSenderAvatar() { return "https://img.example/a.png"; }
            public Map<String, Object> getSenderExtension() { return senderExt; }
        };
        Map<String, Object> remote = new HashMap<>();
        remote.put("vipType", 0);
        remote.put("level", 3);

        com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage message =
                com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage.parseMessage(roomMessage("1001", remote, extension));
        assertEquals("你好", message.getAttach());
        assertEquals("the sender's own nick wins", "阿青", message.getFromNick());
        // The session id "1001" is parsed into room id 1001.
        assertEquals(1001L, message.getRoomId());
        JSONObject ext = JSONObject.parseObject(message.getFromExt());
        assertEquals("the sender's extras win over the room's", 1, ext.getIntValue("vipType"));
        assertEquals(3, ext.getIntValue("level"));
        // A message with the same fixed fields but no extras counts as the same message.
        assertTrue(message.isSameMessage(roomMessage("1001", null, null)));

        // The session id "room-a" cannot be parsed as a number: fields set before it, such as the
        // uuid, are kept, and the extras stay null.
        com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage bad =
                com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage.parseMessage(roomMessage("room-a", remote, extension));
        assertEquals("fields read before the bad room id stay", "u1", bad.getMsgidClient());
        assertNull("the rest keep their defaults", bad.getFromExt());
        // A null message gives an empty, invalid message.
        assertFalse("none: an empty message", com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage.parseMessage(null).isVaild());
    }
    @Test
    public void nimChatModeWithoutItsAccountFailsToEnterAndSendAndLifefulAnswersStopWithThePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        // A dynamic proxy records the name of each listener method called, in order, and returns
        // null for all of them.
        com.quanoto.modules.seeding.live.chat.nim.ChatRoomListener listener =
                (com.quanoto.modules.seeding.live.chat.nim.ChatRoomListener) java.lang.reflect.Proxy.newProxyInstance(
                        getClass().getClassLoader(),
                        new Class<?>[]{com.quanoto.modules.seeding.live.chat.nim.ChatRoomListener.class},
                        (proxy, method, args) -> {
                            heard.add(method.getName());
                            return null;
                        });
        com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData room =
                new com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData();
        com.quanoto.modules.seeding.live.play.model.ChatRoomInfoBean chatRoom =
                new com.quanoto.modules.seeding.live.play.model.ChatRoomInfoBean();
        chatRoom.setChatRoomId(7L);
        room.setChatRoomInfo(chatRoom);

        // The manager is a shared instance, so the logout at the end resets the state this test
        // changed.
        com.quanoto.modules.seeding.live.chat.nim.NimChatRoomManager manager =
                com.quanoto.modules.seeding.live.chat.nim.NimChatRoomManager.getInstance();
        // With no chat account, entering fails, and loading history reports an empty history; idle
        // runs the posted callbacks.
        manager.init(host, room, false, listener, "liveShowPage", null);
        manager.setHost(true);
        manager.login(true);
        manager.loadHistory();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("onEnterRoomFail", "onEmptyHistoryMsg"), heard);
        // Still unlogged, not initialised and without enter data, though the host flag set above
        // holds.
        assertSame(com.netease.nimlib.sdk.StatusCode.UNLOGIN, manager.getLoginStatus());
        assertFalse("not in the room: the page enters again before sending", manager.isInitialized());
        assertNull(manager.getEnterRoomData());
        assertTrue(manager.isHost());

        final List<String> reEntered = new ArrayList<>();
        // Re-entering also fails and reports failed.
        manager.reEnterRoom(new com.quanoto.modules.seeding.live.chat.nim.NimChatListener() {
            public void onNimEnterSuccess() { reEntered.add("success"); }
            public void onNimEnterFailed() { reEntered.add("failed"); }
        });
        final List<String> sent = new ArrayList<>();
        // Records a success, or the failure as code:msg.
        com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2<Void> page =
                new com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback2<Void>() {
                    public void onSuccess(Void v) { sent.add("sent"); }
                    public void onFail(int code, String msg) { sent.add(code + ":" + msg); }
                };
        com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage message =
                com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder.createChatRoomTextMessage("7", "你好");
        assertEquals("7", message.getSessionId());
        // The send fails with code -1 and a null message, which reaches the page while it is
        // alive.
        com.quanoto.modules.seeding.live.chat.nim.NimChatRoomManager.sendMessage(message, 7L,
                new com.quanoto.modules.seeding.live.chat.nim.NimCallbackWrapper<>(page, host));
        final List<String> events = new ArrayList<>();
        // The observer passes events on while the host is alive.
        com.quanoto.modules.seeding.live.chat.nim.LifefulObserver<String> observer =
                new com.quanoto.modules.seeding.live.chat.nim.LifefulObserver<>(events::add, host);
        observer.onEvent("kicked");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("failed"), reEntered);
        assertEquals(Collections.singletonList("-1:null"), sent);
        assertEquals(Collections.singletonList("kicked"), events);

        // A second send and a second event after the host finishes reach neither the callback nor
        // the list.
        com.quanoto.modules.seeding.live.chat.nim.NimChatRoomManager.sendMessage(message, 7L,
                new com.quanoto.modules.seeding.live.chat.nim.NimCallbackWrapper<>(page, host));
        host.finish();
        observer.onEvent("again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the page has finished: nothing more reaches it", 1, sent.size());
        assertEquals(1, events.size());

        // After logout, login enters no room and calls no listener method, and the host flag is
        // cleared.
        manager.logout(host);
        manager.login(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("left: no room to enter", 2, heard.size());
        assertFalse(manager.isHost());
    }

    @Test
    public void heartsFloatOnlyWhileTheRoomPageIsShown() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager works on this layout, with one heart picture address.
        com.quanoto.modules.seeding.live.heart.HeartLayout layout = new com.quanoto.modules.seeding.live.heart.HeartLayout(host);
        com.quanoto.modules.seeding.live.heart.HeartLayoutManager hearts =
                new com.quanoto.modules.seeding.live.heart.HeartLayoutManager(layout, Collections.singletonList("https://img.example/h.png"));
        // addHeart adds one floating heart. stop removes it, and while stopped neither kind of add
        // puts one in; after start, a user's heart appears.
        hearts.addHeart();
        assertEquals(1, layout.getChildCount());
        hearts.stop();
        assertEquals("hidden: the floating hearts go", 0, layout.getChildCount());
        hearts.addHeart();
        hearts.addHeartFromUser();
        assertEquals(0, layout.getChildCount());
        hearts.start();
        hearts.addHeartFromUser();
        assertEquals(1, layout.getChildCount());
    }

    @Test
    public void showGoodsPopupFromAPageOpensTheRoomsGoodsListAndOffersARetryWhenItFails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.webview.MainWebviewActivity.class)
                .putExtra("web_activity_url", "https://m.example.com/live/goods.html");
        com.quanoto.modules.webview.MainWebviewActivity page =
                Robolectric.buildActivity(com.quanoto.modules.webview.MainWebviewActivity.class, intent).setup().get();
        com.quanoto.modules.webview.QuanotoWebview web = ((com.quanoto.modules.webview.PullToRefreshWebView)
                page.findViewById(R.id.web)).getRefreshableView();
        // Arguments for the bridge call: type 0, room id "11", room status 2 and chat room id "7".
        JSONObject args = new JSONObject();
        args.put("type", 0);
        args.put("id", "11");
        args.put("roomStatus", 2);
        args.put("chatRoomId", "7");

        // handleCall returns true for a handled method; the 3 is passed as the call expects it.
        assertTrue(web.getJsBridgeManager().handleCall(page, "showGoodsPopup", 3, args, web));
        // The popup is read from the application's shadow as the latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        // settle lets the goods-list request fail, after which the retry shows and the member
        // section stays hidden.
        SeedingPagesTest.settle();
        LoadingView load = popup.getContentView().findViewById(R.id.loading_view);
        assertEquals("the list could not be loaded: the retry shows", View.VISIBLE, load.getNoNetworkLayout().getVisibility());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.live_goodslist_vip).getVisibility());
    }

    @Test
    public void backToLiveRoomFromAPageOverTheRoomClosesThePagesAboveTheRoomOnly() {
        // The page stack is cleared so that only the three pages opened below count.
        app.util.ActivityStack.getActivities().clear();
        Intent web = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.modules.webview.MainWebviewActivity.class)
                .putExtra("web_activity_url", "https://m.example.com/live/goods.html");
        // Order from the bottom: a web page, the live room, and a web page on top.
        Activity below = Robolectric.buildActivity(com.quanoto.modules.webview.MainWebviewActivity.class, web).setup().get();
        LiveActivity room = SeedingPagesTest.open(LiveActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://zone.shop.example/live/roomDetail/123.html")).setClass(RuntimeEnvironment.getApplication(), LiveActivity.class));
        com.quanoto.modules.webview.MainWebviewActivity page =
                Robolectric.buildActivity(com.quanoto.modules.webview.MainWebviewActivity.class, web).setup().get();
        com.quanoto.modules.webview.QuanotoWebview view = ((com.quanoto.modules.webview.PullToRefreshWebView)
                page.findViewById(R.id.web)).getRefreshableView();

        // backToLiveRoom finishes the top page only; the room and the page below it stay.
        assertTrue(view.getJsBridgeManager().handleCall(page, "backToLiveRoom", 3, new JSONObject(), view));
        assertTrue(page.isFinishing());
        assertFalse(room.isFinishing());
        assertFalse("the bottom page stays", below.isFinishing());
    }

    @Test
    public void aCardShownInPlaceOfAnotherPutsBackTheViewsTheOtherLiftedAndTheGoodsCountItHid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        LivePopupViewHelper popups = new LivePopupViewHelper(container);
        View chat = new View(host);
        View goodsNum = new View(host);
        View goodsCard = new View(host);
        // A card 120 px tall lifts the chat view by -120 and hides the goods count.
        goodsCard.setMinimumHeight(120);
        popups.showPopup(goodsCard, Collections.singletonList(chat), goodsNum, "1001", false, 0L, null, false);
        assertEquals(-120f, chat.getTranslationY(), 0f);
        assertEquals(View.GONE, goodsNum.getVisibility());

        // A second card with no views to lift puts the chat back at 0 and shows the count again.
        popups.showPopup(new View(host), null, goodsNum, "https://vip.store.example", false, 0L, null, true);
        assertEquals(0f, chat.getTranslationY(), 0f);
        assertEquals(View.VISIBLE, goodsNum.getVisibility());
    }

    @Test
    public void redPacketAboutToStartTellsTheRoomOnceWhenItsStartTimeIsGivenAgain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRedPacketPreView preView = new LiveRedPacketPreView(host);
        host.setContentView(preView);
        final List<Long> started = new ArrayList<>();
        preView.setRPCallBack(new LiveRedPacketCallback() {
            @Override
            public void onInteractionTipShow(String tip, long duration, long id) {
            }

            @Override
            public void getExtInfo(boolean isFromCountDown) {
            }

            @Override
            public void onRedPacketWillStart(long sessionId) {
                started.add(sessionId);
            }

            @Override
            public void onRedPacketFinish() {
            }
        });
        // The same start arguments are given twice; after 3 s the start is reported once, with
        // session 0.
        preView.startByRestTime(0, 5, false);
        preView.startByRestTime(0, 5, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(Collections.singletonList(0L), started);
    }
}
