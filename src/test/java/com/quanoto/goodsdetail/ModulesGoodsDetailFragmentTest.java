/*
 * Drives the modules goods page under Robolectric. Each test builds GoodsDetailActivity from an
 * intent carrying a goods id and runs its lifecycle with setup(), then flushes the paused main
 * looper with idle() so posted work lands before the assertions. Fragment tests take
 * GoodsDetailFragment from the container R.id.s2 and feed it a hand-built GoodsDetail through
 * bindData, or click views found by resource id and read the next started activity from the
 * activity's shadow. The comment test points ApiHosts.spHost at a local HttpServer. The host value
 * and the login session id are restored in finally blocks.
 */
package com.quanoto.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanoto.R;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsPopShopModel;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.customer.activity.CustomerLauncher;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.cart.CartContainerActivity;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.goodsdetail.fragment.GoodsDetailFragment;
import com.quanoto.modules.goodsdetail.widget.BottomBuyView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The goods page of the modules package (host GoodsDetailActivity with its GoodsDetailFragment), opened from its
 * intent offline: the goods id goes into the page's tracking; a preloaded title and
 * price (formatted) show in the fragment's upper part; fresh data with a flagship shop shows that shop;
 * closing the group bubble leaves a queued reload in place; without a goods id the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ModulesGoodsDetailFragmentTest {

    /**
     * Only the goods id extra is set here; tests chain preload extras onto the returned intent,
     * since putExtra returns the same Intent.
     */
    private static Intent intent(String goodsId) {
        return new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra(GoodsDetailActivity.GOODS_ID, goodsId);
    }

    @Test
    public void opensWithTheGoodsIdInItsTracking() {
        // setup() runs create, start, resume and visible, so the fragment is attached by the time
        // get() returns.
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent("12345")).setup().get();
        // Robolectric's paused looper holds posted runnables until idle() runs them, so values set
        // by posted work exist only after this.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        // The tracking map holds the id under the key "ID", as the same string that was passed in
        // the intent.
        assertEquals("12345", page.baseDotBuilder.commAttributeMap.get("ID"));
    }

    @Test
    public void preloadTitleAndPriceShowInTheFragmentsUpperPart() {
        // With the preload flag, the page shows the given title and price before any network data
        // arrives.
        Intent intent = intent("12345").putExtra(GoodsDetailActivity.GOODS_DETAIL_PRELOAD, true)
                .putExtra(GoodsDetailActivity.GOODS_DETAIL_PRELOAD_TITLE, "Wool scarf")
                .putExtra(GoodsDetailActivity.GOODS_PRICE, "99.50");
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // R.id.s2 is the container that holds the activity's GoodsDetailFragment.
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(R.id.s2);
        assertTrue(fragment instanceof GoodsDetailFragment);
        View upperPart = fragment.getView().findViewById(R.id.bi5);
        assertTrue(shows(upperPart, "Wool scarf"));
        // The price extra "99.50" shows as "99.5" because the page formats it without the trailing
        // zero; shows() needs an exact match, so asserting "99.50" would fail.
        assertTrue(shows(upperPart, "99.5"));
    }

    @Test
    public void freshDataWithAFlagshipShopShowsTheShopInTheFragment() {
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent("12345")
                .putExtra(GoodsDetailActivity.GOODS_DETAIL_PRELOAD, true)
                .putExtra(GoodsDetailActivity.GOODS_DETAIL_PRELOAD_TITLE, "Wool scarf")).setup().get();
        // The looper is not idled first; bindData is called directly, so the fragment's view must
        // already exist after setup().
        GoodsDetailFragment fragment = (GoodsDetailFragment) page.getSupportFragmentManager().findFragmentById(R.id.s2);
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 12345;
        detail.popShop = new GoodsPopShopModel();
        detail.popShop.shopName = "Shop A";
        // A named popShop with showShopGoods true is the case that puts the shop name into the
        // fragment's view.
        detail.popShop.showShopGoods = true;

        fragment.bindData(detail, new SkuDataModel(), true);
        shadowOf(Looper.getMainLooper()).idle();

        // shows() walks the whole fragment view tree, so the name may sit in any TextView below
        // it.
        assertTrue(shows(fragment.getView(), "Shop A"));
    }

    @Test
    public void afterSignInTheChatOpensForGoodsWithoutAPopShop() {
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent("12345")
                .putExtra(GoodsDetailActivity.GOODS_DETAIL_PRELOAD, true)
                .putExtra(GoodsDetailActivity.GOODS_DETAIL_PRELOAD_TITLE, "Wool scarf")).setup().get();
        GoodsDetailFragment fragment = (GoodsDetailFragment) page.getSupportFragmentManager().findFragmentById(R.id.s2);
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 12345;
        // No popShop is set, so the chat opened later carries no shop id.
        fragment.bindData(detail, new SkuDataModel(), true);
        shadowOf(Looper.getMainLooper()).idle();
        // Clears activities started while binding, so getNextStartedActivity below returns the one
        // started by the sign-in result.
        shadowOf(page).clearNextStartedActivities();
        // A session id makes the user count as signed in when the result comes back.
        LoginSession.setSid("sid-1");
        try {
            // back from signing in (request 11001): the chat opens, with the app's own service
            fragment.onActivityResult(11001, Activity.RESULT_OK, null);

            Intent started = shadowOf(page).getNextStartedActivity();
            assertEquals(CustomerLauncher.class.getName(), started.getComponent().getClassName());
            // The launcher's builder is read back from the Serializable extra "webviewParam"; its
            // null shop id matches the goods having no popShop.
            assertEquals(null, ((CustomerLauncher.Builder) started.getSerializableExtra("webviewParam")).getShopId());
        } finally {
            // Clears the signed-in state even when an assertion fails, so the sid does not leak
            // into later tests in the same JVM.
            LoginSession.clearLoginState();
        }
    }

    @Test
    public void closingTheGroupBubbleKeepsAQueuedReload() {
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent("12345")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Status 14 queues a reload on the page's handler; the group close tap must not drop it.
        page.statusChange(14);
        // performClick runs the close listener at once, without idling the looper, so the queued
        // reload is still pending afterwards.
        page.findViewById(R.id.bvl).performClick();

        // isIdle() is false while the main looper still holds a due task, here the queued reload.
        // If the close tap had removed the handler's callbacks, the queue would be empty and this
        // would fail.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void withoutGoodsIdTheHostCloses() {
        // The intent has no GOODS_ID extra.
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)).setup().get();

        // The looper is not idled, so the page must close within the lifecycle calls made by
        // setup().
        assertTrue(page.isFinishing());
    }

    @Test
    public void bottomBarCartTapOpensTheCart() {
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent("12345")).setup().get();
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 12345;
        // setShowStatus sets up the bottom bar's buttons for this detail before the cart button is
        // tapped.
        bottomBar(page).setShowStatus(detail);

        // R.id.acu is the cart button in the bottom bar.
        page.findViewById(R.id.acu).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CartContainerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void notForSaleBuyButtonOpensItsLinkOnTap() {
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent("12345")).setup().get();
        GoodsDetail detail = new GoodsDetail();
        detail.goodsId = 12345;
        // A not-for-sale flag of 1, together with button text and a link, turns the buy button
        // into a link to that page.
        detail.not4SaleGoodsItem = new Not4SaleGoodsItem();
        detail.not4SaleGoodsItem.setIsNot4SaleGoods(1);
        detail.not4SaleGoodsItem.setButtonContent("See similar goods");
        detail.not4SaleGoodsItem.buttonUrl = "https://www.kaola.com/product/678.html";
        bottomBar(page).setShowStatus(detail);

        // The buy button R.id.ac7 is looked up inside the bar at R.id.acy.
        View buyNow = page.findViewById(R.id.acy).findViewById(R.id.ac7);
        // checkedPerformClick throws unless the view is shown and enabled, so this also checks
        // that the button can be tapped.
        shadowOf(buyNow).checkedPerformClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(page).getNextStartedActivity();
        // The fully qualified name tells the other package's GoodsDetailActivity apart from the
        // imported one. The goods id "678" comes from the link's path.
        assertEquals(com.quanoto.goodsdetail.GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("678", GoodsDetailUtils.getGoodsIdFromIntent(next));
    }

    @Test
    public void commentTagsShowOnceWhenTheCommentsComeAgain() throws Exception {
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class, intent("12345")
                .putExtra(GoodsDetailActivity.GOODS_DETAIL_PRELOAD, true)
                .putExtra(GoodsDetailActivity.GOODS_DETAIL_PRELOAD_TITLE, "Wool scarf")).setup().get();
        GoodsDetailFragment fragment = (GoodsDetailFragment) page.getSupportFragmentManager().findFragmentById(R.id.s2);
        AtomicInteger answers = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/comment/goodsdetail", exchange -> {
            // The counter numbers each answer's label, so the first request gets "Reviews 1" and
            // the second "Reviews 2"; both answers carry the same two tags.
            byte[] bytes = ("{\"code\":0,\"body\":{\"commentLabel\":\"Reviews " + answers.incrementAndGet()
                    + "\",\"cmtTagList\":[{\"name\":\"Soft\",\"count\":3},{\"name\":\"Warm\",\"count\":1}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String savedHost = ApiHosts.spHost;
        // The comment request goes to spHost, so pointing it at the local server serves the canned
        // answers; the old value is restored in finally.
        ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            GoodsDetail detail = new GoodsDetail();
            detail.goodsId = 12345;
            TextView label = fragment.commentView.findViewById(R.id.bni);
            // the comment card is filled twice, as a refresh of the page does
            for (int round = 1; round <= 2; round++) {
                // setData issues the request; the answer arrives on another thread and is posted
                // to the main looper.
                fragment.commentView.setData(detail, null, new SkuDataModel());
                // Polls for up to 10 s, idling the main looper every 20 ms so the posted result
                // gets bound; the label's number shows which answer has been applied.
                long end = System.currentTimeMillis() + 10000;
                while (!("Reviews " + round).contentEquals(label.getText()) && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // Asserting after the loop turns a timeout into a readable mismatch.
                assertEquals("Reviews " + round, label.getText().toString());
            }

            ViewGroup tags = fragment.commentView.findViewById(R.id.aro);
            // Two tags after two fills shows that the second fill replaced the first set rather
            // than adding to it, which would give four.
            assertEquals(2, tags.getChildCount());
        } finally {
            ApiHosts.spHost = savedHost;
            server.stop(0);
        }
    }

    /**
     * Climbs from the view R.id.acy through its parents to the enclosing BottomBuyView, which the
     * tests need for setShowStatus.
     */
    private static BottomBuyView bottomBar(GoodsDetailActivity page) {
        View view = page.findViewById(R.id.acy);
        // The start view counts too if it already is a BottomBuyView.
        while (!(view instanceof BottomBuyView)) {
            view = (View) view.getParent();
        }
        return (BottomBuyView) view;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string; contentEquals
     * also compares styled (Spanned) text by its characters.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
