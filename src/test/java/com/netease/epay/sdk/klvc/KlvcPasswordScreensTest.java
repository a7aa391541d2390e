/*
 * Robolectric tests that drive the wallet SDK's password, SMS, fingerprint, cashier and
 * certificate pages with no server behind them. Most tests pass a route name and JSON to
 * ControllerRouter.route with one shared recorder callback, then take the Intent the controller
 * asked the host to start, build that activity, and press its on-screen keyboard through type.
 * After each action the main looper is idled so posted work, such as a failed request's callback,
 * runs before the page and the recorded codes are checked. Cashier tests write the static
 * KLPayData fields before showing a fragment and reset them in finally, so the values don't carry
 * into later tests.
 */
package com.netease.epay.sdk.klvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.klvc.pay.FingerprintActivateActivity;
import com.netease.epay.sdk.klvc.pay.KLPayActivity;
import com.netease.epay.sdk.klvc.pay.verify.ShortPwdVerifyFragment;
import com.netease.epay.sdk.klvc.pay.verify.FingerPrintVerifyFragment;
import com.netease.epay.sdk.klvc.pay.verify.SmsVerifyFragment;
import com.netease.epay.sdk.klvc.pay.verify.LongPwdVerifyFragment;
import com.netease.epay.sdk.klvc.pay.PayFailFragment;
import com.netease.epay.sdk.klvc.card.ui.AddCard1Fragment;
import com.netease.epay.sdk.klvc.card.ui.CardPayActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import android.os.Bundle;
import com.netease.epay.sdk.klvc.pay.paychooser.AddCard;
import com.netease.epay.sdk.klvc.pay.paychooser.PayChooserFragment;
import com.netease.epay.sdk.klvc.model.PayMethodResponse;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.google.gson.Gson;
import java.math.BigDecimal;
import com.netease.epay.sdk.klvc.risk.ui.KLRiskActivity;
import org.robolectric.shadows.ShadowToast;
import com.netease.epay.sdk.klvc.setpwd.SetPwdActivity;
import com.netease.epay.sdk.klvc.verify.VerifyShortPwdActivity;
import com.netease.epay.sdk.klvc.verify.VerifyTransparentActivity;
import com.netease.epay.sdk.quanoto.ctrl.CtrlManifest;
import com.netease.epay.sdk.finger.FingerprintActivity;
import com.netease.epay.sdk.sms.NoSmsCbgActivity;
import com.netease.epay.sdk.sms.VerifySmsActivity;
import java.util.HashMap;
import java.util.Map;
import com.netease.epay.sdk.base_kl.view.FragmentTitleBar;
import com.netease.epay.sdk.base.util.SharedPreferencesUtil;
import com.netease.epay.sdk.rsa.ui.ManageRSAActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The wallet's password and SMS code pages, reached through the SDK's routes; there is no server. */
@RunWith(RobolectricTestRunner.class)
public class KlvcPasswordScreensTest {

    /**
     * The host every route starts from, built fresh in setUp. Its shadow holds the Intents the
     * controllers asked it to start until getNextStartedActivity pops them.
     */
    private FragmentActivity host;
    /**
     * Result codes in the order dealResult receives them. Assertions compare its toString, so two
     * results read like "[000000, SERVER_ERROR]".
     */
    private final List<String> results = new ArrayList<>();
    /**
     * The otherParams of each result, kept at the same index as its code, so params.get(0) belongs
     * to the first code in results.
     */
    private final List<JSONObject> params = new ArrayList<>();
    /**
     * A single callback passed to every route in a test. JUnit makes a new test instance for each
     * test method, so both lists start empty each time.
     */
    private final ControllerCallback recorder = new ControllerCallback() {
        @Override
        public void dealResult(ControllerResult result) {
            results.add(result.code);
            params.add(result.otherParams);
        }
    };

    /**
     * Clearing the controllers first keeps a controller left registered by an earlier test from
     * taking this test's route. The manifest maps route names to controller classes;
     * useOlderSmsController swaps one entry after this runs.
     */
    @Before
    public void setUp() {
        ControllerRouter.clearAllControllers();
        CoreData.ctrlManifest = CtrlManifest.getQuanotoCtrlList();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Presses keys by matching each character of digits to the label of a Button among the
     * keyboard's direct children. Every child is cast to Button, and a character with no matching
     * key is skipped without any error. For "12" it clicks the key labelled "1", then the key
     * labelled "2".
     */
    private static void type(View keyboard, String digits) {
        ViewGroup keys = (ViewGroup) keyboard;
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                Button key = (Button) keys.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
    }

    /**
     * Full-page short password: a wrong six-digit entry empties the box, and leaving the page
     * records -100.
     */
    @Test
    public void rejectedPasswordIsClearedAndLeavingReportsUserAbort() throws Exception {
        // With the second argument false the controller opens the full-page
        // VerifyShortPwdActivity; the half-page test below passes true and gets
        // VerifyTransparentActivity.
        ControllerRouter.route("verifyPwd", host,
                ControllerJsonBuilder.getVerifyPwdJsonQuanoto(1, false, null, null, "validate_pwd.htm"), recorder);
        // The controller only asks for the activity to start. It is created by buildActivity with
        // this same Intent, so the page sees the extras exactly as the controller set them.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VerifyShortPwdActivity.class.getName(), intent.getComponent().getClassName());

        VerifyShortPwdActivity page = Robolectric.buildActivity(VerifyShortPwdActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.klpsdk_pls_input_pwd_check_id),
                ((TextView) page.findViewById(R.id.tv_actvresetpwd_top_guide_x)).getText().toString());
        EditText password = (EditText) page.findViewById(R.id.et_setshorty_pwd);
        // Five digits only fill the box; the check on the next line runs before the sixth digit,
        // which is the one that submits.
        type(page.findViewById(R.id.keyboard), "12345");
        assertEquals("12345", password.getText().toString());
        type(page.findViewById(R.id.keyboard), "6");
        // Lets the submit's posted work, including the failed request's callback, run before the
        // box is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // the sixth digit sends the password; no server accepts it, so the box is emptied for a retry
        assertEquals("", password.getText().toString());
        // A rejected password does not end the route, so no code has been delivered yet.
        assertTrue(results.isEmpty());

        // Leaving after the failed try finishes the page and delivers the route's single result.
        page.back(null);
        assertTrue(page.isFinishing());
        assertEquals("[-100]", results.toString());
    }

    @Test
    public void newPasswordMustBeTypedTwiceAlikeAndReachesTheCallerEncoded() throws Exception {
        // Set-password flow: the first entry moves to a confirmation step, and a matching second
        // entry ends the route.
        ControllerRouter.route("setPwd", host, ControllerJsonBuilder.getSetPwdJson(false, false), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SetPwdActivity.class.getName(), intent.getComponent().getClassName());

        SetPwdActivity page = Robolectric.buildActivity(SetPwdActivity.class, intent).setup().get();
        TextView tip = (TextView) page.findViewById(R.id.tv_actvresetpwd_top_guide_x);
        View keyboard = page.findViewById(R.id.keyboard);
        assertEquals(page.getString(R.string.klpsdk_psw_set_tips_1), tip.getText().toString());

        // The first six digits are taken as the new password, and the tip switches to the
        // confirmation text.
        type(keyboard, "135790");
        assertEquals(page.getString(R.string.klpsdk_psw_set_tips_2), tip.getText().toString());
        // A confirmation that differs ends no route; the test then checks the error tip's text and
        // visibility.
        type(keyboard, "135791");
        // a different confirmation starts over on the first page, with the mismatch shown
        assertEquals(page.getString(R.string.klpsdk_psw_set_tips_1), tip.getText().toString());
        TextView error = (TextView) page.findViewById(R.id.tvErrorTip);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("两次密码输入不一致", error.getText().toString());
        assertTrue(results.isEmpty());

        // One entry for the first step and one matching entry for the confirmation step; the
        // second one completes the flow.
        type(keyboard, "135790");
        type(keyboard, "135790");
        // The single success code arrives only after the matching pair, since results was still
        // empty after the mismatch.
        assertEquals("[000000]", results.toString());
        // The psw parameter is non-empty and does not hold the typed digits as plain text.
        String psw = params.get(0).getString("psw");
        assertFalse(psw.isEmpty());
        assertFalse(psw.contains("135790"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void smsPageAsksForACodeAtOnceAndOffersAnotherWhenSendingFails() throws Exception {
        // Only verifyPhone is given. The phone is shown masked and exactly as passed, after the
        // klpsdk_vcode_will_wend2_ prefix.
        ControllerRouter.route("verifySms", host, new JSONObject("{\"verifyPhone\":\"138****0000\"}"), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VerifyTransparentActivity.class.getName(), intent.getComponent().getClassName());

        VerifyTransparentActivity page = Robolectric.buildActivity(VerifyTransparentActivity.class, intent).setup().get();
        // The page asks for a code as soon as it opens. Idling lets that request fail, which is
        // what enables the resend text checked below.
        shadowOf(Looper.getMainLooper()).idle();

        TextView hint = (TextView) page.findViewById(R.id.tvPhone);
        assertEquals(page.getString(R.string.klpsdk_vcode_will_wend2_) + "138****0000", hint.getText().toString());
        TextView resend = (TextView) page.findViewById(R.id.tvCountDown);
        assertTrue(resend.isEnabled());
        Button next = (Button) page.findViewById(R.id.btn_riskverify_token_c);
        // The next button stays disabled until a code is typed; four digits are enough to enable
        // it.
        assertFalse(next.isEnabled());
        type(page.findViewById(R.id.keyboard), "2468");
        assertTrue(next.isEnabled());
    }

    @Test
    public void halfPageShortPasswordIsClearedForRetryWhenNotAccepted() throws Exception {
        // Second argument true: the same short-password verify opens as the half page, marked by
        // verifyType 2 in the Intent.
        ControllerRouter.route("verifyPwd", host,
                ControllerJsonBuilder.getVerifyPwdJsonQuanoto(1, true, null, null, "validate_pwd.htm"), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("verifyType", 0));

        VerifyTransparentActivity page = Robolectric.buildActivity(VerifyTransparentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText password = (EditText) page.findViewById(R.id.etPwd);
        // Six digits submit at once; with no server, the half page clears the box and stays open
        // without a result.
        type(page.findViewById(R.id.keyboard), "246801");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", password.getText().toString());
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void halfPageWithLongPasswordShowsItsInput() throws Exception {
        // First argument 2 asks for the long password: the page shows the et_token text input
        // instead of the digit box.
        ControllerRouter.route("verifyPwd", host,
                ControllerJsonBuilder.getVerifyPwdJsonQuanoto(2, true, null, null, "validate_pwd.htm"), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();

        VerifyTransparentActivity page = Robolectric.buildActivity(VerifyTransparentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText input = (EditText) page.findViewById(R.id.et_token);
        Button next = (Button) page.findViewById(R.id.btn_riskverify_token_c);
        // The button is disabled while the input is empty and becomes enabled once any text is
        // set.
        assertFalse(next.isEnabled());
        input.setText("abc123");
        assertTrue(next.isEnabled());
    }

    @Test
    public void riskCheckTakesThePasswordAndLeavingItEndsTheHeldRequest() throws Exception {
        // The risk route gets the order JSON and a NewBaseResponse carrying the code that asked
        // for the check; the controller opens KLRiskActivity.
        ControllerRouter.route("risk", host, ControllerJsonBuilder.getRiskJson(new JSONObject("{\"orderId\":\"o-1\"}"),
                new NewBaseResponse("050003", "需要验证"), null), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(KLRiskActivity.class.getName(), intent.getComponent().getClassName());

        KLRiskActivity page = Robolectric.buildActivity(KLRiskActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = (EditText) page.findViewById(R.id.et_token);
        Button next = (Button) page.findViewById(R.id.btn_riskverify_token_c);
        assertFalse(next.isEnabled());
        input.setText("abc123");
        // Submits the typed value; the idle that follows lets the request fail while the page
        // stays open.
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // no server passes the check: the page stays for another try
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());

        // Back ends the held risk request: USER_ABORT is recorded and the page finishes.
        page.onBackPressed();
        assertEquals("[USER_ABORT]", results.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void payOpensTheCashierAndEndsUnpaidWhenItsPayMethodsCannotBeRead() throws Exception {
        // quanotoInfos is copied into the static KLPayData as soon as the route runs, before the
        // cashier activity is created.
        ControllerRouter.route("pay", host, new JSONObject("{\"quanotoInfos\":{\"goods\":\"g-1\"}}"), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(KLPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("g-1", KLPayData.quanotoInfos.optString("goods"));

        // Setup starts the pay-method request; after idling, its failure ends the route with
        // SERVER_ERROR.
        Robolectric.buildActivity(KLPayActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[SERVER_ERROR]", results.toString());
        // the business is over: its shared pay data is cleared
        assertEquals(null, KLPayData.quanotoInfos);
    }

    @Test
    public void fingerprintPayCannotBeTurnedOnWithoutASensor() {
        // Built straight from an Intent, with no route. The emulated device has no fingerprint
        // sensor, so confirming only shows a toast.
        FingerprintActivateActivity page = Robolectric.buildActivity(FingerprintActivateActivity.class,
                new Intent(host, FingerprintActivateActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("当前设备无法使用指纹", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void cashierPasswordPageShowsTheAmountAndClearsThePasswordWhenThePaymentFails() throws Exception {
        // KLPayData is filled after the cashier's setup but before showFragment, so the fragment
        // reads these values when it is created.
        KLPayActivity cashier = Robolectric.buildActivity(KLPayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        KLPayData.payMethod = new Gson().fromJson("{\"bankName\":\"招商银行\",\"cardType\":\"debit\",\"cardNoTail\":\"8888\","
                + "\"bankQuickPayId\":\"q-1\",\"useable\":\"USEABLE\"}", CardInfo.class);
        KLPayData.originalOrderAmount = new BigDecimal("12.50");
        try {
            cashier.showFragment(ShortPwdVerifyFragment.class);
            shadowOf(Looper.getMainLooper()).idle();

            // The amount goes through the klpsdk_money_prefix format with the BigDecimal's plain
            // text, here "12.50".
            assertEquals(cashier.getString(R.string.klpsdk_money_prefix, "12.50"),
                    ((TextView) cashier.findViewById(R.id.tvPayAmount)).getText().toString());
            EditText password = (EditText) cashier.findViewById(R.id.etPwd);
            type(cashier.findViewById(R.id.keyboard), "123456");
            shadowOf(Looper.getMainLooper()).idle();

            // no payment server: the payment is not made; its loading ends and the page stays, the
            // password cleared for another try
            assertEquals("", password.getText().toString());
            // No fragment is tagged "netLoading", so the loading shown during the payment request
            // has been removed.
            assertEquals(null, cashier.getSupportFragmentManager().findFragmentByTag("netLoading"));
            // Fragments are looked up by their class name as tag; the short-password fragment is
            // still shown after the failure.
            assertTrue(cashier.getSupportFragmentManager().findFragmentByTag(ShortPwdVerifyFragment.class.getName()) != null);
            assertFalse(cashier.isFinishing());
        } finally {
            // KLPayData is static, so resetting it here keeps this test's card and amount from
            // leaking into others.
            KLPayData.reset();
        }
    }

    @Test
    public void payChooserListsUsableCardsThenNewCardThenUnusableOnes() throws Exception {
        KLPayActivity cashier = Robolectric.buildActivity(KLPayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Two cards: q-1 usable and q-2 marked OVER_LIMIT; the list must place them on either side
        // of the add-card row.
        KLPayData.payMethodResponse = new Gson().fromJson("{\"cardInfos\":["
                + "{\"bankName\":\"招商银行\",\"cardNoTail\":\"1111\",\"bankQuickPayId\":\"q-1\",\"useable\":\"USEABLE\"},"
                + "{\"bankName\":\"工商银行\",\"cardNoTail\":\"2222\",\"bankQuickPayId\":\"q-2\",\"useable\":\"OVER_LIMIT\"}]}",
                PayMethodResponse.class);
        // Combined pay is off, so the list holds only the two cards and the add-card row.
        KLPayData.supportCombinedPay = false;
        try {
            cashier.showFragment(PayChooserFragment.class);
            shadowOf(Looper.getMainLooper()).idle();

            Adapter rows = ((ListView) cashier.findViewById(R.id.lvPayMethods)).getAdapter();
            // A ListView wraps its adapter in HeaderViewListAdapter when it has headers or
            // footers. Unwrapping it keeps the indexes below counting only the pay-method rows.
            if (rows instanceof HeaderViewListAdapter) {
                rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
            }
            // Three rows: the usable card, then the AddCard entry, then the unusable card.
            assertEquals(3, rows.getCount());
            assertEquals("q-1", ((CardInfo) rows.getItem(0)).getBankQuickPayId());
            assertTrue(rows.getItem(1) instanceof AddCard);
            assertEquals("q-2", ((CardInfo) rows.getItem(2)).getBankQuickPayId());
        } finally {
            KLPayData.reset();
        }
    }

    /**
     * Builds an idle cashier and sets the card parsed from cardJson with a 12.50 amount. Callers
     * must reset KLPayData in finally.
     */
    private KLPayActivity cashierPayingBy(String cardJson) {
        KLPayActivity cashier = Robolectric.buildActivity(KLPayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        KLPayData.payMethod = new Gson().fromJson(cardJson, CardInfo.class);
        KLPayData.originalOrderAmount = new BigDecimal("12.50");
        return cashier;
    }

    @Test
    public void fingerprintPayFallsBackToThePasswordWhenTheWalletKeyCannotBeHad() {
        KLPayActivity cashier = cashierPayingBy("{\"bankQuickPayId\":\"q-1\",\"useable\":\"USEABLE\"}");
        try {
            // The wallet key can't be had on this device, so the fingerprint fragment removes
            // itself and the short-password fragment takes its place.
            cashier.showFragment(FingerPrintVerifyFragment.class);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(null, cashier.getSupportFragmentManager().findFragmentByTag(FingerPrintVerifyFragment.class.getName()));
            assertTrue(cashier.getSupportFragmentManager().findFragmentByTag(ShortPwdVerifyFragment.class.getName()) != null);
        } finally {
            KLPayData.reset();
        }
    }

    @Test
    public void cashierSmsPageOffersAnotherCodeWhenSendingFails() {
        KLPayActivity cashier = cashierPayingBy("{\"bankQuickPayId\":\"q-1\",\"mobilePhone\":\"138****1111\",\"useable\":\"USEABLE\"}");
        try {
            cashier.showFragment(SmsVerifyFragment.class);
            shadowOf(Looper.getMainLooper()).idle();
            TextView send = (TextView) cashier.findViewById(R.id.tvCountDown);

            // The click sends a code request, and the send text is disabled while it runs. After
            // the idle the failure turns it back on with the resend text.
            send.performClick();
            assertFalse(send.isEnabled());
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(send.isEnabled());
            assertEquals("重新获取", send.getText().toString());
            // The pay button stays disabled because no code has been typed.
            assertFalse(cashier.findViewById(R.id.btnPay).isEnabled());
        } finally {
            KLPayData.reset();
        }
    }

    @Test
    public void payFailPageShowsTheRefundAndEndsThePaymentWithItsCode() throws Exception {
        // Routing pay with empty JSON registers the pay controller, so the fail page's finish has
        // a route to end.
        ControllerRouter.route("pay", host, new JSONObject(), recorder);
        Bundle refund = new Bundle();
        refund.putString(PayFailFragment.KEY_AMOUNT, "12.50");
        refund.putString(PayFailFragment.KEY_BANK, "招商银行");
        refund.putString(PayFailFragment.KEY_CARDNO, "8888");
        refund.putString(PayFailFragment.KEY_MSG, "支付失败，款项将退回");
        // The fail page is put into the plain host directly, with the refund details in its
        // arguments Bundle.
        LogicUtil.showFragmentInActivity(PayFailFragment.getInstance(refund), host);
        shadowOf(Looper.getMainLooper()).idle();
        PayFailFragment page = null;
        // Picks the PayFailFragment out of the host's fragments so its view can be checked.
        for (android.support.v4.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof PayFailFragment) {
                page = (PayFailFragment) f;
            }
        }

        // The amount shows with a yuan sign. The bank line is the bank name, a space, a fixed
        // label and the card tail.
        assertEquals("¥12.50", ((TextView) page.getView().findViewById(R.id.tv_pay_discount)).getText().toString());
        assertEquals("招商银行 尾号8888", ((TextView) page.getView().findViewById(R.id.tv_bank)).getText().toString());
        // Finish ends the pay route with code 024072.
        page.getView().findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[024072]", results.toString());
    }

    @Test
    public void cashierLongPasswordPageCanPayAgainOnceThePaymentFails() {
        KLPayActivity cashier = cashierPayingBy("{\"bankQuickPayId\":\"q-1\",\"useable\":\"USEABLE\"}");
        try {
            // Long password: btnPay is enabled only while etPwd has text. It is disabled during
            // the request and enabled again once the request fails.
            cashier.showFragment(LongPwdVerifyFragment.class);
            shadowOf(Looper.getMainLooper()).idle();
            View pay = cashier.findViewById(R.id.btnPay);
            assertFalse(pay.isEnabled());
            ((EditText) cashier.findViewById(R.id.etPwd)).setText("abc12345");
            assertTrue(pay.isEnabled());

            pay.performClick();
            assertFalse(pay.isEnabled());
            shadowOf(Looper.getMainLooper()).idle();

            // not paid: the button is back for another try
            assertTrue(pay.isEnabled());
            assertFalse(cashier.isFinishing());
        } finally {
            KLPayData.reset();
        }
    }

    @Test
    public void forgottenPasswordStartsWithTheCardCheckAndLeavingItEndsTheReset() throws Exception {
        // resetPwd opens CardPayActivity with type extra 6, and its first fragment is the
        // card-entry AddCard1Fragment.
        ControllerRouter.route("resetPwd", host, ControllerJsonBuilder.getResetPwdJson(false, 1), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CardPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(6, intent.getIntExtra("type", 0));

        // no password is known, yet the card pages open at once: they are how the account is proven
        CardPayActivity page = Robolectric.buildActivity(CardPayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof AddCard1Fragment);

        // leaving the forget-password way asks nothing
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals("[USER_ABORT]", results.toString());
    }

    @Test
    public void fingerprintSetupWithoutSensorAsksThePasswordAndLeavingEndsTheFingerRoute() throws Exception {
        // the settings page's switch: type 1; a device without a fingerprint sensor goes to the password
        ControllerRouter.route("finger", host, ControllerJsonBuilder.getFingerJson(1, true, null), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FingerprintActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(-1, intent.getIntExtra("finger_flag", 0));

        FingerprintActivity screen = Robolectric.buildActivity(FingerprintActivity.class, intent).setup().get();
        Intent verify = shadowOf(screen).getNextStartedActivity();
        assertEquals(VerifyTransparentActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(2, verify.getIntExtra("verifyType", 0));

        VerifyTransparentActivity page = Robolectric.buildActivity(VerifyTransparentActivity.class, verify).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((FragmentTitleBar) page.findViewById(R.id.titlebar)).getIcon(1).textView.performClick();

        // the password page's close ends the fingerprint screen and the route with the same code
        assertTrue(screen.isFinishing());
        assertEquals("[USER_ABORT]", results.toString());
        // The finger controller is unregistered once its route has ended.
        assertTrue(ControllerRouter.getController("finger") == null);
    }

    @Test
    public void fingerprintStatusCheckReportsTheServerFailureWithAllFlagsOff() throws Exception {
        // Type 3 asks for the fingerprint status; the request fails, so SERVER_ERROR comes back
        // with isOpened, isCanSet and isCanShow all false.
        ControllerRouter.route("finger", host, ControllerJsonBuilder.getFingerJson(3, false, null), recorder);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[SERVER_ERROR]", results.toString());
        JSONObject flags = params.get(0);
        assertFalse(flags.getBoolean("isOpened"));
        assertFalse(flags.getBoolean("isCanSet"));
        assertFalse(flags.getBoolean("isCanShow"));
    }

    /** The older SDK line's manifest, which sends "verifySms" to the sms package's controller. */
    private static void useOlderSmsController() {
        // The copy leaves the map returned by getQuanotoCtrlList unchanged; only this test's
        // CoreData.ctrlManifest gets the replaced entry.
        Map<String, String> older = new HashMap<>(CtrlManifest.getQuanotoCtrlList());
        older.put("verifySms", "com.netease.epay.sdk.sms.VerifySmsController");
        CoreData.ctrlManifest = older;
    }

    @Test
    public void olderSmsPageEndsWithTheServerCodeWhenTheAccountCantBeRead() throws Exception {
        // The older controller opens VerifySmsActivity for uuid u-1 as a full page. The page's
        // account request fails, so it finishes with SERVER_ERROR.
        useOlderSmsController();
        JSONObject json = new JSONObject();
        json.put("uuid", "u-1");
        json.put("isFullPage", true);
        ControllerRouter.route("verifySms", host, json, recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VerifySmsActivity.class.getName(), intent.getComponent().getClassName());

        VerifySmsActivity page = Robolectric.buildActivity(VerifySmsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // no server answers the account request: the page closes and the check ends with its code
        assertTrue(page.isFinishing());
        assertEquals("[SERVER_ERROR]", results.toString());
    }

    @Test
    public void noSmsPageCancelEndsTheCheckAsUserAbort() throws Exception {
        useOlderSmsController();
        // The route is made first so a controller exists to get the cancel. Its started Intent is
        // popped and dropped, so the next pop returns NoSmsCbgActivity's.
        ControllerRouter.route("verifySms", host, new JSONObject(), recorder);
        shadowOf(host).getNextStartedActivity();
        // launch passes the uuid through the Intent's "uuid" extra.
        NoSmsCbgActivity.launch(host, "u-1");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("u-1", intent.getStringExtra("uuid"));

        NoSmsCbgActivity page = Robolectric.buildActivity(NoSmsCbgActivity.class, intent).setup().get();
        // Cancel ends the check with -100.
        page.findViewById(R.id.tv_cancel_card).performClick();

        assertEquals("[-100]", results.toString());
    }

    @Test
    public void certificatePageShowsTheEngineUnavailableAndLeavingReportsUserAbort() throws Exception {
        // the cashier's "install a certificate" button routes "rsa" without parameters
        ControllerRouter.route("rsa", host, null, recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ManageRSAActivity.class.getName(), intent.getComponent().getClassName());

        // The page shows the unavailable-service status text in tvCertStatus.
        ManageRSAActivity page = Robolectric.buildActivity(ManageRSAActivity.class, intent).setup().get();
        // no certificate engine on this device: the page says the service can't be reached
        assertEquals(page.getString(R.string.epaysdk_rsa_cert_unavailable),
                ((TextView) page.findViewById(R.id.tvCertStatus)).getText().toString());

        // Back finishes the certificate page and records USER_ABORT.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals("[USER_ABORT]", results.toString());
    }

    @Test
    public void certificateQueryUsesTheCachedAnswerElseTheServerAndSigningNeedsACertificate() throws Exception {
        // a cached "has one" (1) answers at once, without a request
        SharedPreferencesUtil.writeInt(host, "rsa_ca_status", 1);
        ControllerRouter.route("rsa", host, ControllerJsonBuilder.getRsaJson(2, null, null, null), recorder);
        assertEquals("[000000]", results.toString());
        assertTrue(params.get(0).getBoolean("rsa_has_ca"));

        // nothing cached: the server is asked; its failure ends the query with the server's code
        SharedPreferencesUtil.writeInt(host, "rsa_ca_status", 0);
        ControllerRouter.route("rsa", host, ControllerJsonBuilder.getRsaJson(2, null, null, null), recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[000000, SERVER_ERROR]", results.toString());
        assertEquals(0, SharedPreferencesUtil.readInt(host, "rsa_ca_status", 0));

        // signing pay data when the device's certificate can't be read fails as an SDK error
        JSONObject sign = ControllerJsonBuilder.getRsaJson(1, null, "kaolabalance", null);
        sign.put("pay_rca_sign_data", "order-1");
        ControllerRouter.route("rsa", host, sign, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[000000, SERVER_ERROR, -101]", results.toString());
    }
}
