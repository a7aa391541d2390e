/*
 * Sends bridge calls whose only effect is an event on the default EventBus, and captures those
 * events in this test object. setUp builds the page and then registers this object. From then on,
 * its three onEvent methods add whatever they receive to heard, in arrival order, and tearDown
 * unregisters it and clears the login state. call() passes a callback that throws, so any answer
 * to the page fails the test: these calls are expected to post events, not to answer. Each test
 * expects exactly one heard event, of the right type.
 */
package com.quanoto.modules.jsbridge.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.comment.detail.CommentListActivityV2;
import com.quanoto.modules.webview.JsBridgeManager;
import com.quanoto.modules.webview.MainWebviewActivity;
import com.quanoto.msg.AppointMsg;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Choices a page hands to the native screens through the bridge, as events they listen for. */
@RunWith(RobolectricTestRunner.class)
public class JsObserverSkuChangeTest {

    private static final String PAGE = "https://m.example.com/activity/sale.html";

    /**
     * Every event the onEvent methods receive, in delivery order; it starts empty in each test
     * because JUnit builds a new instance for every test method.
     */
    private final List<Object> heard = new ArrayList<>();
    private MainWebviewActivity page;

    /**
     * EventBus chooses subscriber methods by the onEvent name and the parameter type, so each
     * overload hears one event type.
     */
    public void onEvent(QuanotoMessage msg) {
        heard.add(msg);
    }

    public void onEvent(CommentListActivityV2.ExperienceListEvent event) {
        heard.add(event);
    }

    public void onEvent(AppointMsg msg) {
        heard.add(msg);
    }

    @Before
    public void setUp() {
        AppInitializer.init();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", PAGE);
        page = Robolectric.buildActivity(MainWebviewActivity.class, intent).setup().get();
        // Registering after the page is set up keeps any events posted while the page starts out
        // of heard.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from hearing later tests' events on the shared default
        // bus.
        EventBus.getDefault().unregister(this);
        LoginSession.clearLoginState(); // the store outlives a test in this process
    }

    private void call(String name, JSONObject args) {
        // The lambda throws on any answer, so a call that answers the page instead of only posting
        // fails here.
        assertTrue(new JsBridgeManager().handleCall(page, name, 1, args, (context, code, result) -> {
            throw new AssertionError("no answer expected");
        }));
    }

    @Test
    public void chosenSkuIsPostedToTheGoodsPageThatOpenedTheLayer() {
        // pageKey 12345, sku 100-2, the handled flag and a one-entry selectProperty map should all
        // come back, key for key, in the SkuReturn.
        call("skuChange", JSONObject.parseObject("{\"pageKey\":\"12345\",\"skuId\":\"100-2\",\"isSkuHandled\":true,"
                + "\"selectProperty\":{\"1627207\":\"28341\"}}"));

        assertEquals(1, heard.size());
        QuanotoMessage msg = (QuanotoMessage) heard.get(0);
        // The message code and the payload are checked exactly as posted; the payload is the
        // SkuReturn built from the arguments.
        assertEquals(122, msg.mWhat);
        SkuReturn sku = (SkuReturn) msg.mObj;
        assertEquals("12345", sku.pageKey);
        assertEquals("100-2", sku.skuId);
        assertTrue(sku.isSkuHandled);
        assertEquals("28341", sku.selectProperty.get("1627207"));
    }

    @Test
    public void allExperiencesClickIsPostedForThePageWithThatUuid() {
        JSONObject args = new JSONObject();
        args.put("pageUUID", "page-7f3a");

        call("commentClickArticlesMore", args);

        assertEquals(1, heard.size());
        // The event carries the page's uuid exactly as given.
        assertEquals("page-7f3a", ((CommentListActivityV2.ExperienceListEvent) heard.get(0)).pageUuid);
    }

    @Test
    public void signedInAppointmentForAnOpenSaleIsPostedToTheGoodsPage() {
        // A session id makes the user count as signed in; tearDown clears it again.
        LoginSession.setSid("sid-for-a-signed-in-user");
        // An appointment with flag 1 and scheme 88 for goods 100, sku 100-1, from the page keyed
        // 12345.
        JSONObject args = JSONObject.parseObject("{\"appoint\":{\"appointFlag\":1,\"schemeId\":88},"
                + "\"pageKey\":\"12345\",\"goodsId\":\"100\",\"skuId\":\"100-1\",\"currNum\":\"1\"}");

        call("appointmentAction", args);

        assertEquals(1, heard.size());
        AppointMsg msg = (AppointMsg) heard.get(0);
        // The string pageKey arrives as the int fromHashCode 12345, and the scheme id as the long
        // 88.
        assertEquals(12345, msg.fromHashCode);
        assertEquals(88L, msg.goodsAppoint.schemeId);
        // The posted message carries no appointment result yet.
        assertNull(msg.appointResult);
    }
}
