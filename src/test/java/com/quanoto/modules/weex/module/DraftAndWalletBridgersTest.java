/*
 * Drives the community draft and wallet modules through WXSDKEngine.callModuleMethod on a Weex
 * instance hosted by a BaseActivity, as a page's script would, and checks what each call stores,
 * answers, opens or shows. Every engine test calls page() first, which initializes the app and the
 * Weex service before any module call. Answers come back through the recording Answer callback.
 * insert() polls the main looper until its answer arrives, while answerOf() reads the answer as
 * soon as the call returns. The last test uses the phone verification dialog and the wallet error
 * consumer directly, without the engine.
 */
package com.quanoto.modules.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.ResponseException;
import com.quanoto.modules.seeding.drafts.CommunityArticleDraft;
import com.quanoto.modules.wallet.WalletErrorConsumer;
import com.quanoto.modules.wallet.dialog.PhoneVerifyDialog;
import com.quanoto.modules.weex.event.WeexMessage;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.ServiceRegistry;
import kotlin.Unit;
import shared.common.base.service.weex.WeexService;

/** Weex pages' calls on the community draft and wallet modules, by module and method name, as the engine hands them on. */
@RunWith(RobolectricTestRunner.class)
public class DraftAndWalletBridgersTest {

    /**
     * Records every value a module passes back, so a test can count the answers and read the first
     * one.
     */
    static class Answer implements JSCallback {
        final List<Object> results = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            results.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            // Kept-alive answers go into the same list as single answers, so a test cannot tell
            // the two kinds apart.
            results.add(data);
        }
    }

    /**
     * Subscriber registered on the app's event bus; onEvent keeps each WeexMessage's mWhat code in
     * the order it arrived, so a test can compare the whole sequence.
     */
    public static class Bus {
        final List<Integer> whats = new ArrayList<>();

        public void onEvent(WeexMessage message) {
            whats.add(message.mWhat);
        }
    }

    /**
     * Builds a fresh Weex instance in three steps: app init, then the Weex service init with the
     * application, then a BaseActivity taken through setup as the instance's context. Later tests
     * cast page.getContext() to Activity to read the activities it starts, which works because the
     * host is this activity.
     */
    private static WXSDKInstance page() {
        AppInitializer.init();
        ServiceRegistry.getService(WeexService.class).init(RuntimeEnvironment.getApplication(), "user");
        Activity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        return new WXSDKInstance(host);
    }

    /** The draft the page's insert callback is given, once the store has written it. */
    private static CommunityArticleDraft insert(WXSDKInstance page, String draft) throws InterruptedException {
        Answer answer = new Answer();
        // insertDraft takes the draft as a JSON string, and its answer is a map whose
        // communityArticleDraft entry is the stored draft.
        WXSDKEngine.callModuleMethod(page, "CommunityBridger", "insertDraft", draft, answer);
        // Polls up to 500 rounds, sleeping 10 ms and draining the main looper each round, which is
        // about 5 s plus idling, until the answer lands. If no answer comes, get(0) below throws
        // and fails the test.
        for (int i = 0; i < 500 && answer.results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (CommunityArticleDraft) ((Map<?, ?>) answer.results.get(0)).get("communityArticleDraft");
    }

    /**
     * Calls a CommunityBridger method with the given arguments and an Answer appended last. It
     * returns the first value the answer map yields, so it relies on each answer holding its
     * result as that value.
     */
    private static Object answerOf(WXSDKInstance page, String method, Object... args) {
        Answer answer = new Answer();
        // The callback goes last: one argument gives an array of two, with the answer at index 1.
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = answer;
        // The call is not waited on, so the answer must already be recorded when get(0) runs.
        WXSDKEngine.callModuleMethod(page, "CommunityBridger", method, all);
        return ((Map<?, ?>) answer.results.get(0)).values().iterator().next();
    }

    @Test
    public void aPagesDraftIsStoredFoundUpdatedAndDeletedAndEachChangeIsAnnounced() throws Exception {
        WXSDKInstance page = page();
        Bus bus = new Bus();
        HTApplication.getEventBus().register(bus);
        // The key holds articleType, questionId and articleId but no content or time stamp;
        // queryDraft and deleteDraft match the draft on these fields.
        String key = "{\"articleType\":2,\"questionId\":\"q7\",\"articleId\":\"0\"}";

        // The returned draft carries the row id the store assigned, which is checked below to
        // differ from -1.
        CommunityArticleDraft stored = insert(page, "{\"articleType\":2,\"questionId\":\"q7\",\"articleId\":\"0\",\"content\":\"first\",\"timeStamp\":5}");
        stored.setContent("second");
        // updateDraft gets the whole stored draft serialized back to JSON, row id included, with
        // only the content changed.
        WXSDKEngine.callModuleMethod(page, "CommunityBridger", "updateDraft", com.alibaba.fastjson.JSON.toJSONString(stored));
        CommunityArticleDraft found = (CommunityArticleDraft) answerOf(page, "queryDraft", key);
        // Counted before deleteDraft, so the single inserted draft is expected to be there.
        int countBefore = ((List<?>) answerOf(page, "queryAllDraft")).size();
        WXSDKEngine.callModuleMethod(page, "CommunityBridger", "deleteDraft", key);

        assertNotEquals(-1, stored.getDbId());
        assertEquals(stored.getDbId(), found.getDbId());
        assertEquals("second", found.getContent());
        assertEquals(1, countBefore);
        assertNull(answerOf(page, "queryDraft", key));
        // Exactly three messages reach the bus across all the calls, in this order; the list
        // equality also shows that nothing else was posted.
        assertEquals(java.util.Arrays.asList(300008, 300009, 300007), bus.whats);
        HTApplication.getEventBus().unregister(bus);
    }

    @Test
    public void aDraftIsMatchedOnItsKeysWithValuesTakenLiterallyAndABlankExtraInfoMatchesAny() throws Exception {
        WXSDKInstance page = page();
        // The question id holds quotes and comment marks; the query below must match it as plain
        // text.
        insert(page, "{\"articleType\":1,\"questionId\":\"it's ' OR 1=1 --\",\"articleId\":\"a\",\"extrainfo\":\"x\",\"timeStamp\":1}");
        // The second draft shares articleType and articleId but has another questionId and a later
        // time stamp.
        insert(page, "{\"articleType\":1,\"questionId\":\"other\",\"articleId\":\"a\",\"timeStamp\":2}");

        // This query gives no extrainfo and still finds the draft stored with "x".
        CommunityArticleDraft any = (CommunityArticleDraft) answerOf(page, "queryDraft",
                "{\"articleType\":1,\"questionId\":\"it's ' OR 1=1 --\",\"articleId\":\"a\"}");
        // This query gives a different extrainfo, so no draft matches and the answer is null.
        Object wrongInfo = answerOf(page, "queryDraft",
                "{\"articleType\":1,\"questionId\":\"it's ' OR 1=1 --\",\"articleId\":\"a\",\"extrainfo\":\"y\"}");
        List<?> all = (List<?>) answerOf(page, "queryAllDraft");

        assertEquals("x", any.getExtrainfo());
        assertNull(wrongInfo);
        // newest first, by the time stamp
        assertEquals("other", ((CommunityArticleDraft) all.get(0)).getQuestionId());
        assertEquals(2, all.size());
        // The class methods are called directly, without the bridge. Deleting the draft that was
        // found leaves only the other one.
        assertTrue(CommunityArticleDraft.deleteDraft(any));
        assertEquals(1, CommunityArticleDraft.queryAll().size());
    }

    @Test
    public void theWalletsBalanceDetailOpensTheBalancePageWhoseCloseAnswersThePage() {
        WXSDKInstance page = page();
        Answer answer = new Answer();
        // The balance is nested as walletAccountInfo, then walletAccountInfoVo holding the amount
        // and the grade, with a rule link beside it.
        JSONObject vo = new JSONObject();
        vo.put("quanotoAmount", "12.50");
        vo.put("accountGrade", 3);
        JSONObject info = new JSONObject();
        info.put("walletAccountInfoVo", vo);
        JSONObject balance = new JSONObject();
        balance.put("walletAccountInfo", info);
        balance.put("walletBalanceRuleLink", "https://m.example.com/wallet/rule.html");

        // balanceDetail starts an activity from the page's host; the Answer is checked only after
        // that page closes.
        WXSDKEngine.callModuleMethod(page, "WalletBridger", "balanceDetail", balance, answer);
        Intent next = shadowOf((Activity) page.getContext()).getNextStartedActivity();
        // Builds the started activity from its own intent and runs setup, so its views show the
        // balance that was passed in.
        ActivityController<? extends Activity> balancePage = Robolectric.buildActivity(activityOf(next), next).setup();
        Activity shown = balancePage.get();
        String amount = ((TextView) shown.findViewById(R.id.balanceAmountTv)).getText().toString();
        int verifyVisibility = shown.findViewById(R.id.balanceToVerifyBtn).getVisibility();
        // The balance page is torn down before the answer is read; by then exactly one null answer
        // has arrived.
        balancePage.pause().stop().destroy();

        assertEquals("com.quanoto.modules.wallet.balance.BalanceDetailActivity", next.getComponent().getClassName());
        assertTrue(amount.contains("12.50"));
        // grade 3: nothing left to verify
        assertEquals(View.GONE, verifyVisibility);
        assertEquals(1, answer.results.size());
        assertNull(answer.results.get(0));
    }

    @Test
    public void theNameMaskDialogShowsTheVerifiedNameAndClosesFromItsViewAndNoBalanceGivenOpensNothing() {
        WXSDKInstance page = page();
        JSONObject cognize = new JSONObject();
        cognize.put("name", "*明");
        cognize.put("link", "https://m.example.com/wallet/cognize.html");

        // homeNameMask shows a dialog rather than starting an activity;
        // ShadowDialog.getLatestDialog picks it up.
        WXSDKEngine.callModuleMethod(page, "WalletBridger", "homeNameMask", cognize);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.walletCognizeTitleTv)).getText().toString();
        // Clicking the dialog's own button dismisses it, which is checked below with isShowing.
        dialog.findViewById(R.id.walletCognizeBtn).performClick();
        // With a null balance, balanceDetail starts nothing, so getNextStartedActivity returns
        // null below.
        WXSDKEngine.callModuleMethod(page, "WalletBridger", "balanceDetail", null, new Answer());

        assertEquals("你已在网易支付实名认证为 *明", title);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf((Activity) page.getContext()).getNextStartedActivity());
    }

    @Test
    public void thePhoneCheckRefusesAnEmptyNumberAndAWalletFailureToastsOnlyTheGatewaysMessage() {
        Activity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<String> verified = new ArrayList<>();
        // The callback records the phone only when verification goes ahead; a Kotlin function type
        // needs Unit.INSTANCE as its return value.
        PhoneVerifyDialog dialog = new PhoneVerifyDialog(host, "7001", "138****0000", (shown, phone) -> {
            verified.add(phone);
            return Unit.INSTANCE;
        });
        dialog.show();

        // Confirm is clicked with no number typed: a toast asks for the full number, the dialog
        // stays open and the callback is not called.
        dialog.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String emptyToast = ShadowToast.getTextOfLatestToast();
        // A ResponseException toasts the message it carries.
        WalletErrorConsumer.INSTANCE.accept(new ResponseException(-6001, "余额不足", null));
        shadowOf(Looper.getMainLooper()).idle();
        String gatewayToast = ShadowToast.getTextOfLatestToast();
        // The toasts are cleared so the null check below shows that an IOException toasts nothing.
        ShadowToast.reset();
        WalletErrorConsumer.INSTANCE.accept(new java.io.IOException("timeout"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入完整手机号", emptyToast);
        assertTrue(dialog.isShowing());
        assertTrue(verified.isEmpty());
        assertEquals("余额不足", gatewayToast);
        assertNull(ShadowToast.getLatestToast());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
