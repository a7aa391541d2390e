/*
 * Tests the router's interceptors and link parsers using real GaiaRequests, with a RecordingChain
 * standing at the end of each chain. Its proceeded list shows exactly what each interceptor passed
 * on. Later tests run whole routes: Router.with(...).start, LinkUtil.openLink and a click on a
 * settings row, with started intents read from Robolectric shadows. Some tests change static
 * state, either the UserInfoStore fields or the router's registered interceptors. They undo it in
 * finally blocks so that the other tests do not see it.
 */
package com.quanoto.center.gaia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import com.quanoto.R;
import com.quanoto.center.router.parser.ParserRegistry;
import com.quanoto.center.router.utils.EmptyIntent;
import com.quanoto.common.utils.LinkUtil;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.personalcenter.page.settings.PermissionSettingActivity;
import com.quanoto.modules.personalcenter.page.settings.QuanotoSettingsActivity;
import com.quanoto.spring.ui.activity.ActivityWebActivity;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ultron.order.OrderDetailDynamicContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The router's interceptors of com.quanoto.center and the link parsers they hand links to. */
@RunWith(RobolectricTestRunner.class)
public class CenterRoutingTest {

    /** The end of a chain: records the request it is handed and answers with no destination. */
    private static class RecordingChain implements Interceptor2.Chain {
        final GaiaRequest request;
        /**
         * Every request handed to proceed2 is appended in order, so index 0 is the first hand-off
         * and the size counts the calls.
         */
        final List<GaiaRequest> proceeded = new ArrayList<>();
        /**
         * When set, proceed2 returns this response instead of an empty one, which lets a test
         * choose what the rest of the chain answers.
         */
        GaiaResponse answer;

        RecordingChain(GaiaRequest request) {
            this.request = request;
        }

        @Override
        public GaiaRequest request() {
            return request;
        }

        @Override
        public GaiaResponse proceed2(GaiaRequest request) {
            proceeded.add(request);
            // The default response carries only the request and no destination, so whatever the
            // interceptor under test returns comes from its own handling.
            return answer != null ? answer : GaiaResponse.builder().withRequest(request).build();
        }
    }

    /** Stands for the older order-detail page, which routes may still name. */
    public static class UltronOrderDetailActivity extends Activity {
    }

    /**
     * Each request carries a context. Tests that check started pages pass a real Activity so its
     * shadow can record them.
     */
    private static GaiaRequest request(Context context, String url) {
        return GaiaRequest.builder().withContext(context).withUri(Uri.parse(url)).build();
    }

    private static Activity activity() {
        // Only created, not resumed, which is enough to serve as a context and to record started
        // activities.
        return Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void parserInterceptorSendsShopOrderLinksToTheOrderDetailPage() throws Exception {
        RecordingChain chain = new RecordingChain(
                request(activity(), "https://m.shop.example/order/detail.html?gid=G100&orderId=O200"));

        // The link's gid and orderId query values must become the gorder_id and order_id extras on
        // the intent that is passed on.
        new ParserInterceptor().intercept2(chain);

        Intent intent = chain.proceeded.get(0).intent;
        assertEquals(OrderDetailDynamicContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("G100", intent.getStringExtra("gorder_id"));
        assertEquals("O200", intent.getStringExtra("order_id"));
    }

    @Test
    public void parsersTakeOnlyShopHostsAndUnwrapRedirectLinks() {
        Activity activity = activity();
        // The request only supplies the context; the link to resolve is passed as its own
        // argument.
        GaiaRequest request = request(activity, "https://m.shop.example/");

        // A look-alike host is not the shop's, so no parser takes the link.
        assertNull(ParserRegistry.resolveRedirect(request, activity,
                "https://fakeshop.example/order/detail.html?gid=1"));
        // The redirect page's target is decoded and parsed in its place.
        Intent intent = ParserRegistry.resolveRedirect(request, activity,
                "http://www.shop.example/mobile/redirectH5.html?target="
                        + Uri.encode("https://m.shop.example/order/detail.html?gid=G7"));
        // The target parameter is URL-encoded, so G7 can only be read after it has been decoded
        // and parsed as a link of its own.
        assertEquals("G7", intent.getStringExtra("gorder_id"));
    }

    @Test
    public void myCouponLinksWithATypeAreTaken() {
        // The trailing 1 in the coupon path is the type the test name refers to. assertSame checks
        // that the shared EmptyIntent instance comes back rather than a page intent.
        Activity activity = activity();

        // Logged out, the coupon parser takes the link and asks for login before opening the list.
        assertSame(EmptyIntent.INSTANCE, ParserRegistry.resolveRedirect(request(activity, "https://m.shop.example/"),
                activity, "https://m.shop.example/user/coupon/1"));
    }

    @Test
    public void qrRedirectLinksOpenTheirTarget() throws Exception {
        RecordingChain chain = new RecordingChain(request(activity(),
                "https://m.shop.example/mobile/redirectH5.html?target="
                        + Uri.encode("https://m.shop.example/activity/spring.html")));

        // The request passed on must carry the decoded target as its uri, not the redirect page.
        new PCQrInterceptor().intercept2(chain);

        assertEquals("https://m.shop.example/activity/spring.html", chain.proceeded.get(0).uri.toString());
    }

    @Test
    public void appSchemeLinksBecomeHttpsWithoutTrailingBlanks() throws Exception {
        // %20%20 is two encoded spaces after the path. The app scheme must become https and the
        // spaces must be dropped.
        RecordingChain chain = new RecordingChain(request(activity(), "quanoto://m.shop.example/a.html%20%20"));

        new UrlSchemeInterceptor().intercept2(chain);

        assertEquals("https://m.shop.example/a.html", chain.proceeded.get(0).uri.toString());
    }

    @Test
    public void orderDetailDestinationsOpenInTheDynamicContainer() throws Exception {
        Activity activity = activity();
        RecordingChain chain = new RecordingChain(request(activity, "https://m.shop.example/order/detail.html"));
        // The chain answers with the older order-detail class. The interceptor must swap both the
        // destination and the intent's component for the dynamic container.
        chain.answer = GaiaResponse.builder().withIntent(new Intent())
                .withDestination(UltronOrderDetailActivity.class).build();

        GaiaResponse response = new OrderDetailInterceptor().intercept2(chain);

        assertSame(OrderDetailDynamicContainerActivity.class, response.destination);
        assertEquals(OrderDetailDynamicContainerActivity.class.getName(), response.intent.getComponent().getClassName());
        // Other destinations pass through unchanged.
        chain.answer = GaiaResponse.builder().withIntent(new Intent()).withDestination(Activity.class).build();
        assertSame(Activity.class, new OrderDetailInterceptor().intercept2(chain).destination);
        // Each of the two intercept2 calls proceeds exactly once.
        assertEquals(2, chain.proceeded.size());
    }

    @Test
    public void pagesOpenedByNameReachTheirScreen() {
        // setup runs the full lifecycle, so the permission row exists before it is clicked.
        QuanotoSettingsActivity settings = Robolectric.buildActivity(QuanotoSettingsActivity.class).setup().get();

        // The row opens "permissionSettingPage" by name: the route tables give its page.
        settings.findViewById(R.id.rl_permission_setting).performClick();

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PermissionSettingActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the page name it was opened by under klpn.
        assertEquals("permissionSettingPage", next.getStringExtra("klpn"));
        // Building the screen from the started intent shows the intent really opens it; the audio
        // row's state text is then checked.
        PermissionSettingActivity screen = Robolectric.buildActivity(PermissionSettingActivity.class, next).setup().get();
        assertEquals("去设置", ((android.widget.TextView) screen.findViewById(R.id.permission_item_state_audio)).getText().toString());
    }

    @Test
    public void aPageAskedForResultFromAViewsThemedContextOpensInTheHostsTask() {
        Activity host = activity();
        // The wrapper is a non-Activity context around the host. The result request must still be
        // recorded on the host's shadow.
        Context themed = new ContextThemeWrapper(host, android.R.style.Theme_DeviceDefault);

        assertTrue(com.quanoto.core.center.router.Router.with(themed).toActivity(QuanotoSettingsActivity.class).startForResult(7));

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // Masking the flags with FLAG_ACTIVITY_NEW_TASK must give 0, so the page joins the host's
        // task.
        assertEquals(0, started.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void aLinkThatAnInterceptorOpensItselfIsNotOpenedAgain() {
        // This interceptor answers handled without calling proceed, so nothing after it builds an
        // intent.
        Interceptor2 opensItself = chain -> GaiaResponse.builder().withHandled(true).build();
        // Registration is on the process-wide router, hence the removal in finally.
        app.router.Router.registerInterceptor(opensItself);
        try {
            Activity host = activity();

            // start() returns true even though the interceptor launched nothing itself.
            assertTrue(com.quanoto.core.center.router.Router.with(host).url("https://m.shop.example/help.html").start());

            assertNull(shadowOf(host).getNextStartedActivity());
        } finally {
            app.router.Router.getInterceptors().remove(opensItself);
        }
    }

    @Test
    public void linkUtilOpensGoodsActivityAndWebPagesByLink() {
        Activity host = activity();

        // The numeric path segment must arrive as the goods_id extra on the goods page.
        LinkUtil.openLink(host, "https://shop.example/product/2004578.html");
        Intent goods = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2004578", goods.getStringExtra("goods_id"));

        // This activity link opens the detail page and carries the link itself as the intent's
        // data.
        LinkUtil.openLink(host, "https://shop.example/activity/spring/77.html");
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(com.quanoto.spring.ui.activity.ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://shop.example/activity/spring/77.html", detail.getDataString());

        // a signed-in user's token and id go with the link to the web page, which sends them as headers
        UserInfoStore.email = "a@b.example";
        UserInfoStore.token = "t1";
        UserInfoStore.userId = "42";
        // The sign-in fields are cleared in finally, so a failing call cannot leave a signed-in
        // user behind for other tests.
        try {
            LinkUtil.openLink(host, "https://shop.example/activity/spring/77/rules.html");
        } finally {
            // The chained assignment sets all three fields to null in one statement.
            UserInfoStore.email = UserInfoStore.token = UserInfoStore.userId = null;
        }
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.example/activity/spring/77/rules.html", web.getStringExtra("web_activity_url"));
        // Token and user id travel as the ursToken and ursId extras; the email is set, but no
        // extra for it is checked.
        assertEquals("t1", web.getStringExtra("ursToken"));
        assertEquals("42", web.getStringExtra("ursId"));
    }

    @Test
    public void linkUtilGivesAnotherSitesWebPageNoToken() {
        Activity host = activity();
        UserInfoStore.email = "a@b.example";
        UserInfoStore.token = "t1";
        UserInfoStore.userId = "42";
        try {
            // A link on another host still opens a web page with the link as its URL, but no token
            // or user id goes with it.
            LinkUtil.openLink(host, "https://news.example/spring.html");
        } finally {
            UserInfoStore.email = UserInfoStore.token = UserInfoStore.userId = null;
        }
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals("https://news.example/spring.html", web.getStringExtra("web_activity_url"));
        assertNull(web.getStringExtra("ursToken"));
        assertNull(web.getStringExtra("ursId"));
    }
}
