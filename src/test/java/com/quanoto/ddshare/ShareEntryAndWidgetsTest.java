/*
 * Tests the share entry pages and several base widgets. DDShareActivity and WXEntryActivity turn a
 * platform response into a ShareEvent on the default EventBus. That event carries the transaction
 * saved under "share_transaction", and the page then finishes. The test instance registers itself
 * on the bus before each test and unregisters after it, and it collects events in shareEvents for
 * the assertions. The other tests drive the like tab fragment, TitleLayout hints, CountDownWidget,
 * TextPageIndicator, NumComponent and the goods cell's image labels, each built on a bare activity
 * with attributes from Robolectric's attribute-set builder.
 */
package com.quanoto.ddshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import account.RouterService2;
import account.ServiceRegistry;

import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.quanoto.R;
import com.quanoto.base.ui.countdown.CountDownWidget;
import com.quanoto.base.ui.pageindicator.TextPageIndicator;
import com.quanoto.base.ui.title.TitleLayout;
import com.quanoto.common.widgets.NumComponent;
import com.quanoto.framework.ui.BaseGoodsView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.ui.goods.GoodsImageLabelView;
import com.quanoto.flutter.LikeTabPageFragment;
import com.quanoto.modules.event.ShareEvent;
import com.quanoto.modules.pagetrack.PageTrackerHelper;
import com.quanoto.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import app.util.DensityUtils;
import app.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The DingTalk and WeChat share entry pages, the "like" home tab and the base widgets of com.quanoto. */
@RunWith(RobolectricTestRunner.class)
public class ShareEntryAndWidgetsTest {

    /**
     * Events received during one test, in arrival order; JUnit 4 creates a new test instance for
     * each test method, so this list starts empty every time.
     */
    private final List<ShareEvent> shareEvents = new ArrayList<>();

    /**
     * greenrobot EventBus 2 delivers to public one-argument methods named onEvent, so the name and
     * signature of this method are what make the subscription work.
     */
    public void onEvent(ShareEvent event) {
        shareEvents.add(event);
    }

    @Before
    public void listen() {
        // Registering before the test body is needed because the pages post their event while they
        // are being created; an event posted before registration would be lost.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // Unregistering keeps the default bus from holding this instance and delivering later
        // tests' events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only create is run on the controller; the idle call then executes anything the page posted
     * to the main looper, so the event and the finish call have happened before the page is
     * returned.
     */
    private DDShareActivity openWithResponse(int errCode) {
        Intent intent = new Intent().putExtra(IDDShareApi.EXTRA_ERR_CODE, errCode);
        ActivityController<DDShareActivity> controller =
                Robolectric.buildActivity(DDShareActivity.class, intent).create();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void dingTalkSuccessIsReportedForTheSavedShareAndClosesThePage() {
        // This saved id is the value the posted event is expected to carry back.
        PreferenceUtils.saveString("share_transaction", "share-42");

        // An error code of 0 is the success path: one event with a true result, and the page
        // closes.
        DDShareActivity activity = openWithResponse(0);

        assertEquals(1, shareEvents.size());
        assertEquals("share-42", shareEvents.get(0).getTransaction());
        assertTrue(shareEvents.get(0).getResult());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dingTalkCancelAndFailureAreReportedAsNotShared() {
        // Both -2 and -1 close the page and post an event; the two events arrive in call order,
        // and both report false.
        assertTrue(openWithResponse(-2).isFinishing());
        assertTrue(openWithResponse(-1).isFinishing());

        assertEquals(2, shareEvents.size());
        assertFalse(shareEvents.get(0).getResult());
        assertFalse(shareEvents.get(1).getResult());
    }

    @Test
    public void weChatShareAnswersAreReportedForTheSavedShareAndClosePage() {
        PreferenceUtils.saveString("share_transaction", "share-7");
        // Only create is run, and onResp is then called by hand, as the WeChat SDK would call it.
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;

        page.onResp(shared);

        assertEquals("share-7", shareEvents.get(0).getTransaction());
        assertTrue(shareEvents.get(0).getResult());
        assertTrue(page.isFinishing());
        // A refused share is reported as not shared.
        SendMessageToWX.Resp refused = new SendMessageToWX.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        // A fresh page takes the refusal, so its event is the second in the list.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get().onResp(refused);
        assertFalse(shareEvents.get(1).getResult());
    }

    @Test
    public void weChatMiniProgramAnswersLeaveTheSavedShareAlone() {
        PreferenceUtils.saveString("share_transaction", "share-7");
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();
        // A mini-program launch response is a different response class from a message send.
        com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Resp launched = new com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Resp();
        launched.errCode = BaseResp.ErrCode.ERR_OK;

        page.onResp(launched);

        // No event was posted, yet the page still finishes.
        assertTrue(shareEvents.isEmpty());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theWowTabIsTheLikePageAndItsVersionPicksTheFlutterPage() throws Exception {
        // Tab type 9 ("wowPage2") takes the router service's host class; type 10 the buy-it page.
        RouterService2 tabs = ServiceRegistry.getService(RouterService2.class);
        // Tab type 9 is served by whatever host class the registered router service returns, which
        // must be exactly LikeTabPageFragment.
        assertSame(LikeTabPageFragment.class, tabs.getHostClass());

        // newInstance goes through reflection, so the fragment needs a public no-argument
        // constructor.
        LikeTabPageFragment page = (LikeTabPageFragment) tabs.getHostClass().newInstance();
        // With no arguments the container url is "wowPage"; a like_version of 2 switches it to
        // "wowPage2" and to the dark theme.
        assertEquals("wowPage", page.getContainerUrl());
        Bundle args = new Bundle();
        args.putInt("like_version", 2);
        page.setArguments(args);
        assertEquals("wowPage2", page.getContainerUrl());
        assertTrue(page.isDarkTheme());
    }

    @Test
    public void onlyTheShownLikeTabSetsTheStatusBarWhenTheHomeResumes() {
        PageTrackerHelper.INSTANCE.init("", Collections.<String>emptySet(), Collections.<String>emptySet());
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        LikeTabPageFragment shown = new LikeTabPageFragment();
        Bundle dark = new Bundle();
        dark.putInt("like_version", 2);
        shown.setArguments(dark);
        LikeTabPageFragment hidden = new LikeTabPageFragment();
        hidden.setArguments(new Bundle());
        // Both tabs go into the same container, and commitNow applies the transaction
        // synchronously, so the hidden state is in force before the resume.
        home.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, shown).add(android.R.id.content, hidden).hide(hidden).commitNow();
        View decor = home.get().getWindow().getDecorView();
        // The flags are cleared first, so a light-status-bar flag seen afterwards can only come
        // from the resume handling below.
        decor.setSystemUiVisibility(0);

        // Pausing and then resuming makes both fragments run their resume handling; only the shown
        // one may change the status bar.
        home.pause().resume();

        // The shown tab is dark, so the hidden light tab must not turn on the light status bar.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void titleHintsShowAsBadgesOnTheirElementAndGoAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // elements is a bit mask: 0x100000 | 0x80000 = 0x180000 asks for both of those elements,
        // and each element's view is later found by its flag used as a tag.
        TitleLayout title = new TitleLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.elements, String.valueOf(0x100000 | 0x80000))
                .addAttribute(R.attr.titleText, "Settings")
                .addAttribute(R.attr.rightText, "Done")
                .build());

        assertEquals("Settings", ((TextView) title.findViewWithTag(0x100000)).getText().toString());
        title.setTitleText("Profile");
        assertEquals("Profile", ((TextView) title.findViewWithTag(0x100000)).getText().toString());

        // A hint badge is tagged with its element's flag plus 1, so the badge for 0x80000 is found
        // under tag 0x80001.
        title.setHint(0x80000, true, "3");
        assertEquals("3", ((TextView) title.findViewWithTag(0x80000 | 1)).getText().toString());
        // Turning the hint off removes the badge view entirely, so the lookup by tag returns null.
        title.setHint(0x80000, false, null);
        assertNull(title.findViewWithTag(0x80000 | 1));
        // The center element never gets a hint.
        title.setHint(0x100000, true, "1");
        assertNull(title.findViewWithTag(0x100000 | 1));
    }

    /**
     * At xxhdpi the density is 3, so the 12dp size from the attribute becomes 36 px; the check
     * allows 0.5 px of rounding.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void countDownTakesTheLayoutsTextSizeOnceAndASecondStartReplacesTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        CountDownWidget countDown = new CountDownWidget(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ahs, "12dp")
                .build());
        assertEquals(36f, ((TextView) countDown.findViewById(2131297609)).getTextSize(), 0.5f);

        final List<String> finished = new ArrayList<>();
        countDown.setFinishListener(new CountDownWidget.OnFinishListener() {
            @Override
            public void onFinish() {
                finished.add("finished");
            }
        });
        // If the first timer kept running it would finish at 1 s and show up at the 2 s check;
        // only the 5 s timer fires, once, by the 6 s total.
        countDown.setCountDown(1000);
        countDown.setCountDown(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(finished.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, finished.size());
    }

    @Test
    public void aTextIndicatorWithoutTextShowsADotInTheTextSlotAndFollowsThePages() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        TextPageIndicator indicator = new TextPageIndicator(activity);
        // three dots, the text slot at 1, no text set
        indicator.setViewPager(null, 0, 3, 1);

        // Child 1 is the text slot; because no text was given it is an ImageView holding a
        // drawable.
        ImageView slot = (ImageView) indicator.getChildAt(1);
        assertNotNull(slot.getDrawable());
        indicator.setCurrentItem(1);
        // Making the slot the current item widens it to DensityUtils.scaleInt(18).
        assertEquals(DensityUtils.scaleInt(18), slot.getLayoutParams().width);
    }

    @Test
    public void aHintForAnElementNotInTheTitleStaysHiddenAndTheTitleStillLaysOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        TitleLayout title = new TitleLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.elements, String.valueOf(0x100000))
                .addAttribute(R.attr.titleText, "Settings")
                .build());

        // Element 0x80000 is not in this title, yet a badge view is still created; after a full
        // measure and layout pass it must remain GONE.
        title.setHint(0x80000, true, "3");
        title.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        title.layout(0, 0, 1080, 150);
        assertEquals(View.GONE, title.findViewWithTag(0x80000 | 1).getVisibility());
    }

    @Test
    public void numberStepsStayWithinTheBoundsAndReportEachStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        NumComponent num = new NumComponent(activity);
        // Trace with max 2, min 1 and start 1: add gives 2 ("add 2"), add at the maximum reports
        // nothing, minus gives 1 ("minus 1"), and minus at the minimum reports nothing;
        // onNumChanged is not recorded by these clicks.
        num.setMax(2);
        num.setMin(1);
        num.setInitialNum(1);
        final List<String> steps = new ArrayList<>();
        num.setListener(new NumComponent.NumChangeListener() {
            @Override
            public void onNumChanged(int n) {
                steps.add("changed " + n);
            }

            @Override
            public void onAdd(int n) {
                steps.add("add " + n);
            }

            @Override
            public void onMinus(int n) {
                steps.add("minus " + n);
            }
        });

        num.findViewById(R.id.num_component_add).performClick();
        num.findViewById(R.id.num_component_add).performClick();
        num.findViewById(R.id.num_component_minus).performClick();
        num.findViewById(R.id.num_component_minus).performClick();

        assertEquals(1, num.getNum());
        // The second "add" finds the maximum reached; the second "minus" the minimum.
        assertEquals("[add 2, minus 1]", steps.toString());
    }

    @Test
    public void goodsCellsShowTheLiveTagForLiveGoodsAndTheSoldOutMarkWhenSoldOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The anonymous subclass builds only a label view in initView and assigns it to the cell's
        // labelView field, which bindGoods then drives.
        BaseGoodsView cell = new BaseGoodsView(activity) {
            @Override
            public void initView(android.content.Context context) {
                labelView = new GoodsImageLabelView(context);
                addView(labelView);
            }
        };
        ListSingleGoods live = new ListSingleGoods();
        // In stock, online and with the live tag: the top-left image shows at a quarter of the 300
        // px width (75), the "-10" benefit point stays hidden, and the sold-out mark is not shown.
        live.setActualStorageStatus(1);
        live.setOnlineStatus(1);
        live.setHasLiveTag(true);
        live.setBenefitPoint("-10");
        cell.bindGoods(live, GoodsImageLabelView.LabelType.IMAGE_ALL, GoodsImageLabelView.UpLeftType.ONE_DIVIDE_FOUR, 300, 300);
        assertEquals(View.VISIBLE, cell.labelView.upLeftImage.getVisibility());
        assertEquals(75, cell.labelView.upLeftImage.getLayoutParams().width);
        assertEquals(View.GONE, cell.labelView.benefitPointView.getVisibility());
        assertEquals(View.GONE, cell.labelView.soldOutView.getVisibility());

        ListSingleGoods soldOut = new ListSingleGoods();
        // With the stock status at 0 the sold-out mark replaces the live image, and the cell keeps
        // a reference to the goods it was bound last.
        soldOut.setActualStorageStatus(0);
        soldOut.setOnlineStatus(1);
        cell.bindGoods(soldOut, GoodsImageLabelView.LabelType.IMAGE_ALL, GoodsImageLabelView.UpLeftType.ONE_DIVIDE_FOUR, 300, 300);
        assertEquals(View.VISIBLE, cell.labelView.soldOutView.getVisibility());
        assertEquals(View.GONE, cell.labelView.upLeftImage.getVisibility());
        assertSame(soldOut, cell.goods);
    }
}
