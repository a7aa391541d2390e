/*
 * Robolectric tests of the share pop-ups, the Weibo result screen, the goods poster, the
 * share-benefit parser and the share-link builder. Most tests build a plain host Activity, create
 * a share view on it, click a channel button, drain the main looper and then read the latest
 * toast, the last broadcast or stored preferences. Toasts only show once ActivityStack names the
 * current activity, so tests that expect a toast set it before clicking. Some state outlives a
 * single test: the share bridge is a Kotlin companion singleton, and the goods share options keep
 * a count across calls. The @Before hook runs the app's start-up work before every test.
 */
package com.quanoto.modules.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.quanoto.R;

import app.util.ActivityStack;
import app.util.PreferenceUtils;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.share.commission.GoodsDetailUtils;
import com.quanoto.modules.share.core.bridge.ShareChannelBridge;
import com.quanoto.modules.share.core.window.SharePopupWindow;
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData;
import com.quanoto.modules.share.newarch.subsciber.BenefitResponseParser;
import com.quanoto.modules.share.newarch.subsciber.ShareCommissionWorker;
import com.quanoto.share.ShareData;
import com.quanoto.share.ShareDialog;
import com.quanoto.share.ShareMeta;
import com.quanoto.share.SharePopWindow;
import com.quanoto.share.WeiboResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import poster.SharePosterDialog;

/**
 * The share pop-ups, the Weibo result screen, the goods poster and the share-benefit answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndPosterTest {

    @Before
    public void consentGiven() {
        // Runs before every test, so each one starts from the app's initialised state rather than
        // depending on the order in which tests run.
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    @Test
    public void weiboResultReportsTheOutcomeAndCloses() {
        // The action is set the way the Weibo SDK delivers its reply. Error code 0 is the case
        // this test expects the screen to report as a success.
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
        intent.setClass(RuntimeEnvironment.getApplication(), WeiboResultActivity.class);
        intent.putExtra("_weibo_resp_errcode", 0);
        // setup() drives create, start and resume, so whatever the screen does while starting has
        // already run by the time it is returned.
        WeiboResultActivity screen = Robolectric.buildActivity(WeiboResultActivity.class, intent).setup().get();
        // Drains work posted to the main looper, so a broadcast sent from a posted task is
        // recorded before the list is read.
        ShadowLooper.idleMainLooper();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is taken because start-up work may have sent others earlier.
        Intent result = sent.get(sent.size() - 1);
        assertEquals("com.quanoto.share_action_result", result.getAction());
        assertTrue(result.getBooleanExtra("share_result", false));
        // After reporting, the screen closes itself; isFinishing is true once finish() has been
        // called.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sharePopWindowNeedsCompleteDataAndTheWeiboApp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As the app's lifecycle hook does for each resumed screen (toasts go to the current one).
        ActivityStack.setCurrentActivity(host);
        ShareData data = new ShareData();
        data.url = "https://m.quanoto.com/app.html";
        data.title = "Quanoto";
        data.description = "app";
        data.imageUrl = "";
        // The share image is empty here, and that is what makes the data incomplete.
        SharePopWindow window = new SharePopWindow(host, data, true, false);
        // Without a share image the data is incomplete: the channel buttons stay inert.
        android.view.View weibo = window.getContentView().findViewById(R.id.share_to_weibo);
        // hasOnClickListeners is false only while no listener has been attached, so this shows the
        // window left the button unwired.
        assertFalse(weibo.hasOnClickListeners());

        data.imageUrl = "https://img.quanoto.com/app.png";
        // Once refreshed with an image URL the data is complete and the buttons get listeners. The
        // Robolectric device has no Weibo app, so the click ends in the not-installed toast
        // instead of a share.
        window.refreshData(data, true, false);
        weibo.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("抱歉，您尚未安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDialogKeepsTheShareForTheResultScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.setCurrentActivity(host);
        ShareMeta meta = new ShareMeta();
        meta.linkUrl = "https://m.quanoto.com/album/7.html";
        meta.title = "Summer picks";
        meta.friendDesc = "Summer picks-Quanoto";
        meta.weiboDesc = "Summer picks @Quanoto";
        meta.shareId = 7;
        meta.shareKind = "专辑";
        // This dialog is the older share model, which carries separate friend and Weibo
        // descriptions plus an id and kind that are stored on share.
        ShareDialog dialog = new ShareDialog(host, meta);
        // The dialog is shown before its listener is set, and it is expected to be dismissed by
        // the click below.
        dialog.showAtLocation(host.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
        // A one-element array lets the lambda record the call, because a lambda can only capture
        // effectively final locals.
        final boolean[] told = new boolean[1];
        dialog.channelListener = target -> told[0] = true;

        dialog.getContentView().findViewById(R.id.share_to_weibo).performClick();
        ShadowLooper.idleMainLooper();
        // Three things follow from one click: the listener is told the chosen target, the dialog
        // closes, and id, link and kind are written to preferences for the result screen to read
        // later.
        assertTrue(told[0]);
        assertFalse(dialog.isShowing());
        assertEquals(7, PreferenceUtils.getInt("share_id", 0));
        assertEquals("https://m.quanoto.com/album/7.html", PreferenceUtils.getString("share_link", ""));
        assertEquals("专辑", PreferenceUtils.getString("share_kind", ""));
        // The listener being told and the not-installed toast both come from the same click, so
        // telling the listener does not stop the Weibo launch attempt.
        assertEquals("抱歉，您尚未安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSharePanelOpensForAShareWithoutOptions() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty share meta has no options, and the listener argument is null.
        SharePopupWindow panel = new SharePopupWindow(host, new com.quanoto.modules.share.core.model.ShareMeta(), null);
        // No options: the grid keeps its full five columns.
        assertEquals(5, ((GridLayoutManager) panel.optionsList.getLayoutManager()).getSpanCount());
    }

    @Test
    public void theShareBridgeHandsItsChannelsEachArgument() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.modules.share.core.model.ShareMeta.BaseShareData data = new com.quanoto.modules.share.core.model.ShareMeta.BaseShareData();
        data.linkUrl = "https://m.quanoto.com/product/12.html";
        // getInstance returns one shared bridge, so options set on it by one test are still there
        // in later tests.
        ShareChannelBridge bridge = ShareChannelBridge.Companion.getInstance();
        // The copy-link channel (108) copies the link of the share data it is given.
        bridge.dispatch(host, 108, data);
        // Robolectric keeps a real clipboard per context, so whatever dispatch copied can be read
        // back here.
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Only the prefix is checked, which leaves room for anything the channel adds after the
        // link.
        assertTrue(copied, copied.startsWith(data.linkUrl));
        // The face-to-face QR channel (109) takes a page whose link is passed after its options.
        assertEquals(109, bridge.findOptionByWebIndex("", new ArrayList<>(), data.linkUrl).target);
    }

    @Test
    public void posterShowsTheGoodsAndADatedLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The QR data wraps a base share data and then has its own fields filled in.
        QRShareData data = new QRShareData(new com.quanoto.modules.share.core.model.ShareMeta.BaseShareData());
        data.linkUrl = "https://m.quanoto.com/product/12.html";
        data.qrTitle = "Leather bag";
        data.stringPrice = "99.00";
        // shareTime is in epoch milliseconds. The assertion further down expects this exact number
        // in the link as its date parameter.
        data.shareTime = 1700000000000L;
        SharePosterDialog dialog = new SharePosterDialog(host, data);
        // show() builds the poster, and as it does so it rewrites data.linkUrl.
        dialog.show();

        assertEquals("Leather bag", ((TextView) dialog.findViewById(R.id.b_q)).getText().toString());
        assertEquals("99.00", ((TextView) dialog.findViewById(R.id.azx)).getText().toString());
        // The link is read back from the same object after show(), so the dated parameter was
        // added in place.
        assertTrue(data.linkUrl, data.linkUrl.contains("date=1700000000000"));
        // Drawing a 90×90 QR bitmap of the link must succeed.
        assertNotNull(dialog.createQrCode(90, 90));
    }

    @Test
    public void benefitAnswerKeepsTheBodyOnAnError() {
        BenefitResponseParser parser = new BenefitResponseParser();
        // On code 0 the body becomes the parsed benefit in mResult.
        QuanotoResponse<ShareCommissionWorker.Benefit> ok = parser.onParse(
                "{\"code\":0,\"body\":{\"tip\":\"got it\",\"couponCount\":2}}");
        assertEquals("got it", ok.mResult.getTip());
        assertEquals(2, ok.mResult.getCouponCount());

        // With a non-zero code the result is left null and the server message goes to mMsg. The
        // body is still parsed, but into mExtra as a benefit, so its button tip stays readable.
        QuanotoResponse<ShareCommissionWorker.Benefit> refused = parser.onParse(
                "{\"code\":-3,\"msg\":\"limit reached\",\"body\":{\"buttonTip\":\"again\"}}");
        assertNull(refused.mResult);
        assertEquals("limit reached", refused.mMsg);
        assertEquals("again", ((ShareCommissionWorker.Benefit) refused.mExtra).getButtonTip());

        // An empty body still gives a benefit with its defaults.
        QuanotoResponse<ShareCommissionWorker.Benefit> empty = parser.onParse("{\"code\":0}");
        assertEquals("", empty.mResult.getTip());
    }

    @Test
    public void goodsShareOptionsCarryTheirTitlesAndTagThePosterFiveTimes() {
        // false here asks for the options of a share that is not open. The call also counts toward
        // the poster-tag limit checked below.
        List<com.quanoto.modules.share.core.model.ShareMeta.ShareOption> options = GoodsDetailUtils.buildShareOptions(false);
        assertEquals(10, options.size());
        // Target 2 is the WeChat friend channel, the same target the screenshot tests give their
        // WeChat option.
        assertEquals(2, options.get(0).target);
        assertEquals("微信好友", options.get(0).title);
        assertEquals(R.drawable.goods_share_icon_wechat, options.get(0).iconResId);
        assertEquals("复制链接", options.get(7).title);
        // The QR option (115) carries the "new" tag while the poster was shown fewer than five times.
        assertEquals(115, options.get(8).target);
        assertEquals(R.drawable.goods_share_tag_new, options.get(8).tagResId);
        // One build above plus four here makes five, so the sixth build below no longer carries
        // the "new" tag and its tagResId reads 0.
        for (int i = 0; i < 4; i++) {
            GoodsDetailUtils.buildShareOptions(false);
        }
        assertEquals(0, GoodsDetailUtils.buildShareOptions(false).get(8).tagResId);
        // An open share lists no options.
        assertTrue(GoodsDetailUtils.buildShareOptions(true).isEmpty());
    }

    @Test
    public void aSharedHashRoutedLinkKeepsItsRouteAfterTheShareParams() {
        // The URL already has "?id=5", so the share parameters for channel 112 are joined with
        // "&". The "#/detail" route is moved to the end so it stays a fragment instead of being
        // swallowed into the last parameter.
        String shared = share.ShareHelper.buildShareUrl(112, "https://m.shop.example/app.html?id=5#/detail");
        assertTrue(shared, shared.startsWith("https://m.shop.example/app.html?id=5&shareTo=save_to_album&shareOs=android&datid=save_to_album"));
        assertTrue(shared, shared.endsWith("#/detail"));
    }
}
