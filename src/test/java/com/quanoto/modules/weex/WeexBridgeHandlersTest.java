/*
 * Robolectric tests that call the app's Weex modules the way the Weex engine does: through
 * WXSDKEngine.callModuleMethod, with a module name, a method name and arguments. They then check
 * the dialogs, toasts, started pages, results and broadcasts that follow. page() runs app startup
 * and the Weex service's setup, then creates a WXSDKInstance on a plain base activity, so each
 * module has a host page. Later checks read that activity back through the instance's context.
 * Answer records each value handed to the page's callback, whether or not it is kept alive, so a
 * test can also see that a call was never answered.
 */
package com.quanoto.modules.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.brick.component.BaseActivity;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.pay.model.SubmitOrderResp;
import com.quanoto.modules.webview.MainWebviewActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.ServiceRegistry;
import shared.common.base.service.weex.WeexService;

/** Calls that Weex pages make on the app's Weex modules, by module and method name, as the engine hands them on. */
@RunWith(RobolectricTestRunner.class)
public class WeexBridgeHandlersTest {

    /** What the page's callback is given. */
    static class Answer implements JSCallback {
        /**
         * Values in the order the module gave them; an empty list means the callback was never
         * called.
         */
        final List<Object> results = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            results.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            results.add(data);
        }
    }

    /** A Weex page's instance on the app's base page, after the app's Weex setup (as the Weex page runs it). */
    private static WXSDKInstance page() {
        AppInitializer.init();
        ServiceRegistry.getService(WeexService.class).init(RuntimeEnvironment.getApplication(), "user");
        Activity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The instance's context is the host activity, which the tests cast back to read its
        // results and started intents.
        return new WXSDKInstance(host);
    }

    @Test
    public void theModalModuleAsksAQuestionAndToastsAndAToastWithoutMessageShowsNothing() {
        WXSDKInstance page = page();
        Answer answer = new Answer();

        // The options arrive as percent-encoded JSON; the message and button titles asserted below
        // show the module decodes them before use.
        WXSDKEngine.callModuleMethod(page, "HTModal", "confirm",
                "%7B%22message%22%3A%22Leave%3F%22%2C%22okTitle%22%3A%22Yes%22%2C%22cancelTitle%22%3A%22No%22%7D", answer);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        // The title is read while the dialog is still open, before the click.
        String confirmText = dialog.confirmButton.getText().toString();
        dialog.confirmButton.performClick();
        // A toast with only a duration has no message, so after idling no toast exists at all.
        WXSDKEngine.callModuleMethod(page, "HTModal", "toast", "{\"duration\":2}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        WXSDKEngine.callModuleMethod(page, "HTModal", "toast", "{\"message\":\"Saved\",\"duration\":2}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Leave?", dialog.messageView.getText().toString());
        assertEquals("Yes", confirmText);
        // Confirming answers the callback with the confirm title, Yes.
        assertEquals("Yes", answer.results.get(0));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEventModuleOpensALinkWithoutSchemeOverHttpAndFiresTheGlobalEvent() {
        WXSDKInstance page = page();
        Answer answer = new Answer();

        // The link starts with // and so has no scheme; the module gives it http before the router
        // sees it.
        WXSDKEngine.callModuleMethod(page, "WXEventModule", "openURL", "//m.example.com/activity/sale.html");
        WXSDKEngine.callModuleMethod(page, "WXEventModule", "fireNativeGlobalEvent", "refresh", answer);

        Intent next = shadowOf((Activity) page.getContext()).getNextStartedActivity();
        // the router's first step forces https on every link
        assertEquals("https://m.example.com/activity/sale.html", next.getStringExtra("web_activity_url"));
        // The global event call is answered with a map holding ok true.
        assertEquals(Boolean.TRUE, ((Map<?, ?>) answer.results.get(0)).get("ok"));
    }

    @Test
    public void theBridgersSavedPreferenceIsReadBackAndSetResultGivesTheHostPageItsResult() {
        WXSDKInstance page = page();
        Answer answer = new Answer();
        JSONObject result = new JSONObject();
        result.put("resultCode", 7);
        result.put("orderId", "9");

        // Stores kept as a string under the key weex_note; the next call reads the same key back.
        WXSDKEngine.callModuleMethod(page, "WeexBridger", "savePreference", "string", "weex_note", "kept");
        WXSDKEngine.callModuleMethod(page, "WeexBridger", "getPreference", "string", "weex_note", answer);
        // a Weex page's bridge call by name, to the Weex handlers
        WXSDKEngine.callModuleMethod(page, "WeexBridger", "invoke", "setResult", result, null);

        // The preference answer is a map with the stored text under value.
        assertEquals("kept", ((Map<?, ?>) answer.results.get(0)).get("value"));
        Activity host = (Activity) page.getContext();
        // setResult sets the host's result: resultCode 7 becomes the result code, and orderId 9
        // goes on the result intent.
        assertEquals(7, shadowOf(host).getResultCode());
        assertEquals("9", shadowOf(host).getResultIntent().getStringExtra("orderId"));
    }

    @Test
    public void closeAllWeexAndH5ClosesTheWebPagesAndOpenNewPageAndCloseCurrentLeavesForTheLink() {
        WXSDKInstance page = page();
        Intent web = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        web.putExtra("web_activity_url", "https://m.example.com/activity/sale.html");
        // A web page is opened, so that closeAllWeexAndH5 has one to close.
        MainWebviewActivity webPage = Robolectric.buildActivity(MainWebviewActivity.class, web).setup().get();
        Answer shown = new Answer();
        JSONObject open = new JSONObject();
        open.put("url", "https://m.example.com/activity/next.html");
        open.put("closeCurrentPage", "true");

        // The answer is a map whose result field says whether a close-all button should show.
        WXSDKEngine.callModuleMethod(page, "WeexBridger", "invoke", "shouldShowCloseButton", new JSONObject(), shown);
        WXSDKEngine.callModuleMethod(page, "WeexBridger", "invoke", "closeAllWeexAndH5", new JSONObject(), null);
        // closeCurrentPage is passed as the string true; the host then starts the link in the web
        // page and finishes itself.
        WXSDKEngine.callModuleMethod(page, "WeexBridger", "invoke", "openNewPageAndCloseCurrent", open, null);

        // one Weex or web page open: no close-all button
        assertEquals(Boolean.FALSE, ((Map<?, ?>) shown.results.get(0)).get("result"));
        assertTrue(webPage.isFinishing());
        Activity host = (Activity) page.getContext();
        assertEquals("https://m.example.com/activity/next.html",
                shadowOf(host).getNextStartedActivity().getStringExtra("web_activity_url"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void aSeedingTaskPopupIsShownForTheTaskAndACallWithoutATaskIsNotAnswered() {
        WXSDKInstance page = page();
        Answer answer = new Answer();
        Answer none = new Answer();
        JSONObject task = new JSONObject();
        // taskPopUp holds the popup's JSON as a string inside the arguments.
        task.put("taskPopUp", "{\"title\":\"Daily check-in done\"}");

        WXSDKEngine.callModuleMethod(page, "WeexBridger", "invoke", "showSeedingTaskPopup", task, answer);
        // Without taskPopUp, the callback given here is never called.
        WXSDKEngine.callModuleMethod(page, "WeexBridger", "invoke", "showSeedingTaskPopup", new JSONObject(), none);
        // Idling runs any posted work before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, ((Map<?, ?>) answer.results.get(0)).get("result"));
        assertEquals(0, none.results.size());
    }

    @Test
    public void thePaySuccessPagesLatestResultVersionClosesThePageAndItsCloseTellsTheOrderPageItWasPaid() {
        // The setup is done by hand and not through page(), because the host needs a launch intent
        // that carries the order.
        AppInitializer.init();
        ServiceRegistry.getService(WeexService.class).init(RuntimeEnvironment.getApplication(), "user");
        SubmitOrderResp order = new SubmitOrderResp();
        order.setGorderId("G-77");
        order.h5Page = true;
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class);
        // The order reaches the host under launchPaymentModel; its gorder id G-77 shows up in the
        // broadcast below.
        launch.putExtra("launchPaymentModel", order);
        org.robolectric.android.controller.ActivityController<BaseActivity> host =
                Robolectric.buildActivity(BaseActivity.class, launch).setup();
        WXSDKInstance page = new WXSDKInstance(host.get());
        JSONObject result = new JSONObject();
        JSONObject payResult = new JSONObject();
        // Version 3 is the payResult version that closes the host page.
        payResult.put("version", 3);
        result.put("payResult", payResult);

        WXSDKEngine.callModuleMethod(page, "PaymentModal", "startSuccessPage", result, new Answer());
        // the Weex page's close hands its destroy to the page's modules
        page.onActivityDestroy();

        assertTrue(host.get().isFinishing());
        // The first broadcast the app sent is the pay result, with the order's id and payState 1.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.quanoto.pay.result", sent.getAction());
        assertEquals("G-77", sent.getStringExtra("gOrderId"));
        assertEquals(1, sent.getIntExtra("payState", -1));
    }

    @Test
    public void theOrderPagesSubmitErrorsAnswerByCodeAndADialogAsksBeforeAGeneralTradeOrder() {
        WXSDKInstance page = page();
        Answer limited = new Answer();
        Answer general = new Answer();

        // Code -1081 is answered at once with 6, and no dialog is shown.
        WXSDKEngine.callModuleMethod(page, "PayBridger", "interceptSubmitOrderError", submitError(-1081, "busy"), limited);
        WXSDKEngine.callModuleMethod(page, "PayBridger", "interceptSubmitOrderError", submitError(-1504, "tax free?"), general);
        // The latest dialog is the one for -1504, since the first call shows none.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        String message = dialog.messageView.getText().toString();
        // Confirming the dialog sends the page its answer, 8.
        dialog.confirmButton.performClick();

        // these codes go straight back to the page: it closes its own popup
        assertEquals(6, limited.results.get(0));
        assertEquals("tax free?", message);
        // the page is asked for a general-trade order
        assertEquals(8, general.results.get(0));
    }

    @Test
    public void theOrderPagesSubmitErrorsWithoutACodeOrWithoutAnAddressFlagStillShowADialog() {
        WXSDKInstance page = page();
        JSONObject noCode = submitError(0, "x");
        // Removing errorCode leaves the error with only a message.
        noCode.getJSONObject("res").remove("errorCode");
        JSONObject address = submitError(-1401, "address?");
        JSONObject data = new JSONObject();
        data.put("refresh", 1);
        // Code -1401 carries data.refresh 1 but no address flag.
        address.getJSONObject("res").put("data", data);

        WXSDKEngine.callModuleMethod(page, "PayBridger", "interceptSubmitOrderError", noCode, new Answer());
        CommonDialog unknown = (CommonDialog) ShadowDialog.getLatestDialog();
        WXSDKEngine.callModuleMethod(page, "PayBridger", "interceptSubmitOrderError", address, new Answer());
        CommonDialog asked = (CommonDialog) ShadowDialog.getLatestDialog();

        // With no code, the dialog shows the app's unknown_error text, not the message x.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.quanoto.R.string.unknown_error), unknown.messageView.getText().toString());
        assertEquals("address?", asked.messageView.getText().toString());
    }

    @Test
    public void theOrderPagesRedPacketSheetAnswersTheSwitchOnCloseAndACallWithoutAPacketShowsNothing() {
        WXSDKInstance page = page();
        Answer answer = new Answer();
        Answer none = new Answer();
        Map<String, String> params = new java.util.HashMap<>();
        params.put("appOrderRedPacket", "{\"redPacketStatus\":1,\"redPacketDesc\":\"5 off\"}");

        // An empty map has no appOrderRedPacket, so no dialog appears and the callback is never
        // called.
        WXSDKEngine.callModuleMethod(page, "PayBridger", "showRedEnvelopeDialog", new java.util.HashMap<String, String>(), none);
        assertNull(ShadowDialog.getLatestDialog());
        WXSDKEngine.callModuleMethod(page, "PayBridger", "showRedEnvelopeDialog", params, answer);
        // Dismissing the sheet answers the callback with the switch state; idling runs the posted
        // work.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, none.results.size());
        // the packet was on when the sheet opened
        assertEquals(1, answer.results.get(0));
    }

    @Test
    public void aDialogWithALinkButNoMessageIsStillShown() {
        WXSDKInstance page = page();
        JSONObject dialog = new JSONObject();
        dialog.put("title", "Rules");
        dialog.put("tag", "rules");
        // The dialog has a title, a tag and a link but no message.
        dialog.put("link", "https://m.example.com/rules.html");

        WXSDKEngine.callModuleMethod(page, "WeexBridger", "showDialog", dialog, new Answer());

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds the command for interceptSubmitOrderError: a res object holding errorCode and
     * errorMsg, read by the module from the key res.
     */
    private static JSONObject submitError(int code, String msg) {
        JSONObject res = new JSONObject();
        res.put("errorCode", code);
        res.put("errorMsg", msg);
        JSONObject command = new JSONObject();
        command.put("res", res);
        return command;
    }
}
