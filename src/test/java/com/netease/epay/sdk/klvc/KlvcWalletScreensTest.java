/*
 * Drives the wallet, card-binding, phone-change and account-upgrade screens under Robolectric.
 * Each test either routes a JSON request through ControllerRouter from a plain host activity or
 * calls a screen's own static launcher, then builds the activity from the intent the host
 * recorded. Every code the route reports back is appended to the shared results list through one
 * recorder callback. Tests pump the main looper after setup and after clicks so posted work and
 * failed requests settle before asserting. Static state that tests change (the controller
 * manifest, BaseData.hasShortPwd, WalletDataHolder) is reset in setUp or in finally blocks so it
 * cannot leak into later tests.
 */
package com.netease.epay.sdk.klvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base_kl.ui.TitleMessageFragment;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.klvc.base.view.bankinput.InputItemLayout;
import com.netease.epay.sdk.klvc.card.ui.AddCard1Fragment;
import com.netease.epay.sdk.klvc.card.ui.AddCard2Fragment;
import com.netease.epay.sdk.klvc.card.ui.AddCard3Fragment;
import com.netease.epay.sdk.klvc.card.ui.CardPayActivity;
import com.netease.epay.sdk.base_kl.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.base.view.bankinput.InputLayout;
import com.netease.epay.sdk.klvc.cardlist.CardDetailActivity;
import com.netease.epay.sdk.klvc.cardlist.CardListActivity;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.klvc.rephone.model.QueryBizPrecheck;
import com.netease.epay.sdk.klvc.rephone.ui.ChangePhoneActivity;
import com.netease.epay.sdk.klvc.rephone.ui.ChangePhoneEntranceActivity;
import com.netease.epay.sdk.base.ui.CommonEntranceActivity;
import com.netease.epay.sdk.base.ui.WebViewFragment;
import com.netease.epay.sdk.klvc.settings.IdVerifiedPageActivity;
import com.netease.epay.sdk.klvc.upgrade.model.PreCheckInfo;
import com.netease.epay.sdk.klvc.upgrade.model.UserGrade;
import com.netease.epay.sdk.klvc.upgrade.ui.VerificationActivity;
import com.netease.epay.sdk.klvc.upgrade.ui.VerificationResultActivity;
import com.netease.epay.sdk.klvc.rephone.ui.BindNewPhoneActivity;
import com.netease.epay.sdk.klvc.rephone.ui.VerifyPhoneActivity;
import org.robolectric.shadows.ShadowToast;
import com.netease.epay.sdk.klvc.settings.WalletSettingsActivity;
import com.netease.epay.sdk.klvc.wallet.QuanotoPayWebActivity;
import com.netease.epay.sdk.quanoto.ctrl.CtrlManifest;
import android.graphics.drawable.ColorDrawable;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.wallet.ui.WalletBankCardDetailActivity;
import com.netease.epay.sdk.wallet.ui.WalletBankCardListActivity;
import com.netease.epay.sdk.base.model.AccountDetail;
import com.netease.epay.sdk.wallet.WalletDataHolder;
import com.netease.epay.sdk.wallet.model.CBGAccountDetail;
import com.netease.epay.sdk.wallet.ui.AccountDetailActivity;
import com.netease.epay.sdk.wallet.ui.CBGAccountDetailActivity;
import com.netease.epay.sdk.wallet.ui.RedPaperActivity;
import com.netease.epay.sdk.wallet.ui.WalletPayManagerActivity;
import com.netease.epay.sdk.wallet.ui.WalletTransparentActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import android.widget.CheckBox;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The wallet's own screens, reached through the SDK's "wallet" route; there is no payment server. */
@RunWith(RobolectricTestRunner.class)
public class KlvcWalletScreensTest {

    /**
     * Fresh resumed host for each test. Routes and launchers start activities from it, and
     * shadowOf(host).getNextStartedActivity() hands those intents back one at a time in start
     * order, so a test that starts two screens must pop them in that order.
     */
    private FragmentActivity host;
    /**
     * Result codes in arrival order. Tests compare toString(), so "[SERVER_ERROR]" means exactly
     * one result with that code, and an empty list means the route has not ended yet. JUnit 4
     * builds a new test instance per method, so the list starts empty in every test.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Passed to every route. It keeps only the code of each ControllerResult, which is all the
     * assertions need.
     */
    private final ControllerCallback recorder = new ControllerCallback() {
        @Override
        public void dealResult(ControllerResult result) {
            results.add(result.code);
        }
    };

    @Before
    public void setUp() {
        // ControllerRouter is used only through static calls, so its registry is reset before each
        // test routes.
        ControllerRouter.clearAllControllers();
        // The manifest maps route names to controller class names (the older-line tests replace
        // entries such as "wallet" with another class name). It is set again here because those
        // tests swap it.
        CoreData.ctrlManifest = CtrlManifest.getQuanotoCtrlList();
        // setup() runs the host through create, start and resume, so it can start activities the
        // way a real caller would.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Routes "wallet" with the given JSON and returns the first activity the host started, or null
     * if none was started. The JSON "type" picks the screen, as the tests assert: 1 opens the card
     * list, 2 the settings and 3 the balance web page.
     */
    private Intent routeWallet(String json) throws Exception {
        ControllerRouter.route("wallet", host, new JSONObject(json), recorder);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void settingsStayHiddenAndReportServerErrorWhenAccountCannotBeRead() throws Exception {
        // Type 2 picks the settings screen.
        Intent intent = routeWallet("{\"type\":2}");
        assertEquals(WalletSettingsActivity.class.getName(), intent.getComponent().getClassName());

        // Building with the routed intent runs onCreate, which asks for the account. Idling the
        // looper lets that request's failure arrive before the asserts.
        WalletSettingsActivity settings = Robolectric.buildActivity(WalletSettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The content block stays GONE because no account data arrived, and the route ends once
        // with SERVER_ERROR.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_content).getVisibility());
        assertEquals("[SERVER_ERROR]", results.toString());
    }

    @Test
    public void verifiedPageShowsTheNameAndIdItIsGiven() {
        // The launcher puts the masked name and ID number into the intent. The page is expected to
        // show both unchanged in its two TextViews.
        IdVerifiedPageActivity.start(host, "*三", "1101**********1234");
        Intent intent = shadowOf(host).getNextStartedActivity();

        IdVerifiedPageActivity page = Robolectric.buildActivity(IdVerifiedPageActivity.class, intent).setup().get();

        assertEquals("*三", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        assertEquals("1101**********1234", ((TextView) page.findViewById(R.id.tvIdNum)).getText().toString());
    }

    @Test
    public void cardListAdTapHandsTheJumpUrlToTheAppAndLeaves() throws Exception {
        // The "extras" value is itself a JSON string inside the outer JSON, hence the double
        // escaping. It carries a bcAdvertInfo with a banner image and a jumpUrl, and that jumpUrl
        // is what the ad tap should broadcast.
        Intent intent = routeWallet("{\"type\":1,\"extras\":\"{\\\"bcAdvertInfo\\\":{\\\"bannerImageUrl\\\":\\\"https://img.example/b.png\\\",\\\"jumpUrl\\\":\\\"app://coupon\\\"}}\"}");
        assertEquals(CardListActivity.class.getName(), intent.getComponent().getClassName());
        final List<String> urls = new ArrayList<>();
        // The receiver is registered on the local broadcast manager before the list is built, so
        // the ad tap's broadcast is caught. It records only the "url" extra.
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent broadcast) {
                urls.add(broadcast.getStringExtra("url"));
            }
        }, new IntentFilter("epaysdk.quanoto.wallet.cardlist.ad_click"));

        CardListActivity list = Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView cards = (ListView) list.findViewById(R.id.lv);
        // The ad sits in the list's last adapter position, so getCount() - 1 asks the adapter to
        // build that footer row, and the ad image is looked up inside it.
        View footer = cards.getAdapter().getView(cards.getAdapter().getCount() - 1, null, cards);
        View ad = footer.findViewById(R.id.adImage);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // After the tap, the URL has been broadcast, the list is finishing and the route reports
        // the success code "000000" exactly once.
        ad.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[app://coupon]", urls.toString());
        assertTrue(list.isFinishing());
        assertEquals("[000000]", results.toString());
    }

    @Test
    public void cardDetailShowsTheCardAndAsksBeforeUnbinding() {
        // Gson fills CardInfo from the JSON field names. A cardType of "credit" must show the
        // credit-card label, and since no phone field is given the phone row stays GONE.
        CardInfo card = new Gson().fromJson("{\"bankName\":\"招商银行\",\"cardType\":\"credit\",\"cardNoTail\":\"8888\","
                + "\"bankQuickPayId\":\"q-1\",\"useable\":\"USEABLE\"}", CardInfo.class);
        CardDetailActivity.startActivity(host, card);
        Intent intent = shadowOf(host).getNextStartedActivity();

        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();
        assertEquals("招商银行", ((TextView) detail.findViewById(R.id.tvBank)).getText().toString());
        assertEquals("信用卡", ((TextView) detail.findViewById(R.id.tvBankType)).getText().toString());
        assertEquals("8888", ((TextView) detail.findViewById(R.id.tv_bank_num)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.fl_phone).getVisibility());

        // unbind: the account info can't be had, so the page asks before deleting the card
        detail.onClick(detail.findViewById(R.id.tv_unbind));
        shadowOf(Looper.getMainLooper()).idle();
        boolean asked = false;
        // The dialog is found by type because no tag is known. The |= keeps asked true once any
        // fragment matches.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            asked |= f instanceof TwoButtonMessageFragment;
        }
        assertTrue(asked);
        // TwoButtonMessageFragment.callback is static and holds the callback of the dialog just
        // shown, so its message can be checked against the unbind question string.
        assertEquals(detail.getString(R.string.klpsdk_unbind_card_question), TwoButtonMessageFragment.callback.getMsg());
    }

    @Test
    public void balancePageOpensTheBuiltInBalanceUrl() throws Exception {
        Intent intent = routeWallet("{\"type\":3}");

        // Type 3 opens the in-app web activity, and its "url" extra is expected to end in the
        // balance list path.
        assertEquals(QuanotoPayWebActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("url"));
        assertTrue(intent.getStringExtra("url").endsWith("/balance/list/index.htm"));

        QuanotoPayWebActivity page = Robolectric.buildActivity(QuanotoPayWebActivity.class, intent).setup().get();
        WebViewFragment web = null;
        // The WebViewFragment is found by type among the page's fragments. Its URL must equal the
        // intent's extra, which shows the page passed its URL on unchanged.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment) {
                web = (WebViewFragment) f;
            }
        }
        assertEquals(intent.getStringExtra("url"), web.getUrl());
        // leaving the page ends the wallet business for its caller
        page.finish();
        // Finishing the web page is enough to end the route with "000000".
        assertEquals("[000000]", results.toString());
    }

    @Test
    public void phoneChangeEndsWithServerErrorWhenItsMethodsCannotBeRead() throws Exception {
        // The modifyPhone route carries a masked verifyPhone. The entrance screen then asks for
        // the change methods, and with no reachable server the route ends once with SERVER_ERROR
        // and the entrance finishes.
        ControllerRouter.route("modifyPhone", host, new JSONObject("{\"verifyPhone\":\"138****0000\"}"), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ChangePhoneEntranceActivity.class.getName(), intent.getComponent().getClassName());

        ChangePhoneEntranceActivity entrance = Robolectric.buildActivity(ChangePhoneEntranceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[SERVER_ERROR]", results.toString());
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void phoneChangeOffersTheServersMethodsOnly() {
        // The list holds a single method, of type SHORTPWD_SMS. Only the first method line is
        // used, the second stays GONE and the not-available link is shown.
        QueryBizPrecheck.PreCheck byPassword = new QueryBizPrecheck.PreCheck();
        byPassword.checkType = QueryBizPrecheck.SHORTPWD_SMS;
        ArrayList<QueryBizPrecheck.PreCheck> methods = new ArrayList<>();
        methods.add(byPassword);
        ChangePhoneActivity.start(host, methods);
        Intent intent = shadowOf(host).getNextStartedActivity();

        ChangePhoneActivity page = Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();

        TextView first = (TextView) page.findViewById(R.id.epaysdk_line_1);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(page.getString(R.string.klpsdk_password_phone_pay_and_code), first.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.epaysdk_line_2).getVisibility());
        // a single password method also offers "my phone is not available"
        assertEquals(View.VISIBLE, page.findViewById(R.id.epaysdk_changePhone_tvNotAvailable).getVisibility());
    }

    @Test
    public void accountUpgradeEndsWithTheServersAnswerWhenItsPreCheckFails() throws Exception {
        // AccountUpgrade with an empty JSON opens CommonEntranceActivity. Idling lets its
        // pre-check fail, which ends the route with SERVER_ERROR and finishes the entrance.
        ControllerRouter.route("AccountUpgrade", host, new JSONObject(), recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonEntranceActivity.class.getName(), intent.getComponent().getClassName());

        CommonEntranceActivity entrance = Robolectric.buildActivity(CommonEntranceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[SERVER_ERROR]", results.toString());
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void upgradeOfAnUnverifiedAccountOffersIdVerification() {
        // isIdentified false means the page is expected to show the start-verification button text
        // and the ID-verification tip. tvDesc is INVISIBLE rather than GONE, so it still holds its
        // place in the layout.
        PreCheckInfo info = new PreCheckInfo();
        info.isIdentified = false;
        VerificationActivity.start(host, info);
        Intent intent = shadowOf(host).getNextStartedActivity();

        VerificationActivity page = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();

        assertEquals(page.getString(R.string.klpsdk_verification_start),
                ((TextView) page.findViewById(R.id.btnStartVerify)).getText().toString());
        TextView tip = (TextView) page.findViewById(R.id.tvVerificationTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(page.getString(R.string.klpsdk_verification_id_desc), tip.getText().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tvDesc).getVisibility());
    }

    @Test
    public void upgradeResultShowsTheAccountsLevelOnTheTimeline() {
        // gradeNum 2 is expected to select the level-II name, which is put into the
        // level-description format string. The upgrade button reads "continue".
        UserGrade grade = new Gson().fromJson("{\"gradeView\":{\"canUseBalance\":true,\"gradeNum\":2}}", UserGrade.class);
        VerificationResultActivity.start(host, grade);
        Intent intent = shadowOf(host).getNextStartedActivity();

        VerificationResultActivity page = Robolectric.buildActivity(VerificationResultActivity.class, intent).setup().get();

        assertEquals(page.getString(R.string.klpsdk_account_level_desc, page.getString(R.string.klpsdk_account_level_II)),
                ((TextView) page.findViewById(R.id.tvAccountLevel)).getText().toString());
        assertEquals(page.getString(R.string.klpsdk_account_upgrade_desc_continue),
                ((TextView) page.findViewById(R.id.btnUpgrade)).getText().toString());
        // a verified account's timeline has no plain-user rows
        assertEquals(null, page.findViewById(R.id.tlytLevels).findViewById(R.id.tvQuotaNormal));
    }

    @Test
    public void newPhoneMustBeDigitsOnly() {
        // The second argument, "u-1", is passed through the launcher. The next button starts
        // disabled, before any number is typed.
        BindNewPhoneActivity.start(host, "u-1");
        Intent intent = shadowOf(host).getNextStartedActivity();

        BindNewPhoneActivity page = Robolectric.buildActivity(BindNewPhoneActivity.class, intent).setup().get();
        Button next = (Button) page.findViewById(R.id.epaysdk_btnOk);
        assertFalse(next.isEnabled());
        ((EditText) page.findViewById(R.id.epaysdk_etPhone)).setText("138 0000 00ab");
        next.performClick();

        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void phoneVerificationAsksForACodeAtOnceAndNeedsBothExtras() {
        // Creating the page sends a code request at once. Idling lets it fail, which leaves a
        // toast but keeps the page open.
        VerifyPhoneActivity.start(host, "13800000000", "u-1");
        Intent intent = shadowOf(host).getNextStartedActivity();
        VerifyPhoneActivity page = Robolectric.buildActivity(VerifyPhoneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the code request went out (and failed: no server)
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(page.isFinishing());
        Button ok = (Button) page.findViewById(R.id.btn_done);
        // The done button is enabled only once a code is typed, and four digits are enough here.
        assertFalse(ok.isEnabled());
        ((EditText) page.findViewById(R.id.etSmsCode)).setText("1234");
        assertTrue(ok.isEnabled());

        // Passing null as the second extra makes the page finish during setup.
        VerifyPhoneActivity.start(host, "13800000000", null);
        VerifyPhoneActivity withoutRun = Robolectric.buildActivity(VerifyPhoneActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(withoutRun.isFinishing());
    }

    @Test
    public void cardFormPutsDividersOnlyBetweenAdjacentRowsAndReadsContentWithoutSpaces() {
        // A null AttributeSet builds the layout in code. Rows are keyed by the int passed to add,
        // and a label is given only by the two-argument form.
        InputLayout form = new InputLayout(host, null);
        form.add(1, "持卡人");
        form.add(2);
        form.add(3, "");
        form.add(4, "手机号");
        form.add(5);
        form.inflate();

        // label, row 1, divider, row 2, divider, row 3 (an empty label adds none), label, row 4, divider, row 5
        assertEquals(10, form.getChildCount());
        assertEquals("持卡人", ((TextView) form.getChildAt(0)).getText().toString());
        // Tracing the children: index 0 is the first label, 1 is row 1, 2 is a divider and 3 is
        // row 2. No divider sits between rows 3 and 4 because the second label separates them.
        assertEquals(form.getItem(2), form.getChildAt(3));
        assertEquals("手机号", form.getExplainView(4).getText().toString());
        // Row 3's empty label added no view, so it has no explain view.
        assertEquals(null, form.getExplainView(3));
        form.getItem(5).setContent("138 0000 0000");
        // getContent drops the spaces, so "138 0000 0000" reads back as "13800000000". An id that
        // was never added (9) reads as an empty string.
        assertEquals("13800000000", form.getContent(5));
        assertEquals("", form.getContent(9));
    }

    /**
     * Routes "card" with the given JSON, asserts that CardPayActivity was started, builds it and
     * idles so its first step and any failed request have settled. Result codes from this route
     * land in results.
     */
    private CardPayActivity openAddCard(JSONObject json) {
        ControllerRouter.route("card", host, json, recorder);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CardPayActivity.class.getName(), intent.getComponent().getClassName());
        CardPayActivity page = Robolectric.buildActivity(CardPayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Returns the fragment currently in the content container. The add-card tests use it to tell
     * which of the three AddCard steps is showing.
     */
    private static Fragment shown(FragmentActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void addCardFromTheCardListOpensTheCardNumberPageWhoseQueryFailureKeepsIt() throws Exception {
        BaseData.hasShortPwd = true;
        try {
            CardListActivity list = Robolectric.buildActivity(CardListActivity.class, routeWallet("{\"type\":1}")).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Tapping add card on the list starts CardPayActivity with int extra "type" 3. The
            // default of 0 in getIntExtra makes the assert fail if the extra is missing.
            list.findViewById(R.id.fl_AddCard).performClick();
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(CardPayActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(3, intent.getIntExtra("type", 0));

            CardPayActivity page = Robolectric.buildActivity(CardPayActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown(page) instanceof AddCard1Fragment);
            assertEquals("请填写您本人的银行卡信息", ((TextView) page.findViewById(R.id.tv_addcardnum_top_guide)).getText().toString());
            TextView next = (TextView) page.findViewById(R.id.btn_addcardnum_next_c);
            assertFalse(next.isEnabled());
            ((InputItemLayout) page.findViewById(R.id.input_card)).getEditText().setText("6222 0200 0000 5678");
            assertTrue(next.isEnabled());

            // no card server: the card can't be looked up, so the page stays and can be tried again
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After the failed lookup the page is still on step 1, the button is enabled again and
            // the activity keeps running.
            assertTrue(shown(page) instanceof AddCard1Fragment);
            assertTrue(next.isEnabled());
            assertFalse(page.isFinishing());
        } finally {
            BaseData.hasShortPwd = false;
        }
    }

    @Test
    public void addCardWithoutAKnownPasswordEndsWithTheServersCodeWhenTheAccountCannotBeRead() throws Exception {
        // hasShortPwd is false here (its default after the finally resets). The route then has to
        // read the account, that fails, and the page ends the route with SERVER_ERROR and
        // finishes.
        CardPayActivity page = openAddCard(ControllerJsonBuilder.getCardJson(false, 3, null));

        assertEquals("[SERVER_ERROR]", results.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void reSigningACardRefusesANumberWithAnotherTail() throws Exception {
        BaseData.hasShortPwd = true;
        try {
            CardInfo card = new Gson().fromJson("{\"bankName\":\"招商银行\",\"cardType\":\"debit\",\"cardNoTail\":\"1234\","
                    + "\"bankQuickPayId\":\"q-1\",\"useable\":\"USEABLE\"}", CardInfo.class);
            // The re-sign JSON carries the card, whose tail "1234" is put into the card-number
            // hint.
            CardPayActivity page = openAddCard(ControllerJsonBuilder.getReSignCardJson(card));
            InputItemLayout cardRow = (InputItemLayout) page.findViewById(R.id.input_card);
            assertEquals(page.getString(R.string.epaysdk_pls_input_tail_cardnum, "1234"), cardRow.getEditText().getHint().toString());

            // The typed number ends in 5678, not the card's tail 1234, so the click must bring up
            // the TitleMessageFragment warning and leave step 1 in place.
            cardRow.getEditText().setText("6222020000005678");
            page.findViewById(R.id.btn_addcardnum_next_c).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            Fragment warning = page.getSupportFragmentManager().findFragmentByTag("TitleMessageFragment");
            assertTrue(warning instanceof TitleMessageFragment);
            assertTrue(shown(page) instanceof AddCard1Fragment);
        } finally {
            BaseData.hasShortPwd = false;
        }
    }

    @Test
    public void choosingACreditCardsBankOpensTheFormWithExpiryAndSecurityCode() throws Exception {
        BaseData.hasShortPwd = true;
        try {
            CardPayActivity page = openAddCard(ControllerJsonBuilder.getCardJson(false, 3, null));
            // The bank-change broadcast names the card type, bank id and bank name.
            // sendBroadcastSync delivers it on this thread before returning, and idling then
            // commits the switch to step 2.
            Intent bank = new Intent("com.netease.epaysdk.addcard.change.bank");
            bank.putExtra("addcard_card_type", "credit");
            bank.putExtra("addcard_bank_id", "5006");
            bank.putExtra("addcard_bank_name", "招商银行");
            LocalBroadcastManager.getInstance(page).sendBroadcastSync(bank);
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(shown(page) instanceof AddCard2Fragment);
            // The header joins the bank name and the credit label with a space. A credit card's
            // form must hold the expiry and CVV2 rows as well as the ID-number row.
            assertEquals("招商银行 信用卡", ((TextView) page.findViewById(R.id.tv_addcard_second_bank)).getText().toString());
            InputLayout form = (InputLayout) page.findViewById(R.id.input_layout);
            assertNotNull(form.getItem(AddCard2Fragment.ITEM_VALID_DATE));
            assertNotNull(form.getItem(AddCard2Fragment.ITEM_CVV2));
            assertNotNull(form.getItem(AddCard2Fragment.ITEM_CERT_NO));
            // Next stays disabled until the form is filled.
            assertFalse(page.findViewById(R.id.btn_addcard_second_next).isEnabled());

            // back returns to the card number page
            page.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // Back pops step 2, so step 1 shows again.
            assertTrue(shown(page) instanceof AddCard1Fragment);
        } finally {
            BaseData.hasShortPwd = false;
        }
    }

    @Test
    public void smsPageClearsTheCodeWhenTheCardCannotBeSigned() throws Exception {
        BaseData.hasShortPwd = true;
        try {
            CardPayActivity page = openAddCard(ControllerJsonBuilder.getCardJson(false, 3, null));
            // Step 3 is put in directly with the add-card mode and the phone 13800001111. The hint
            // masks its fourth to seventh digits, giving 138****1111.
            page.setContentFragment(AddCard3Fragment.newInstance(AddCard3Fragment.BIZ_MODE_ADDCARD, "13800001111",
                    "q-1", "att", null, null, "{}", null));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请输入138****1111收到的短信验证码", ((TextView) page.findViewById(R.id.tvHint)).getText().toString());
            EditText code = (EditText) page.findViewById(R.id.etSmsCode);
            code.setText("123456");

            page.findViewById(R.id.btnPay).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The failed signing clears the typed code, and no result is reported because the
            // route stays open for another try.
            assertEquals("", code.getText().toString());
            assertTrue(results.isEmpty());
        } finally {
            BaseData.hasShortPwd = false;
        }
    }

    @Test
    public void leavingTheCardNumberPageAsksFirstAndThenEndsTheRouteAsUserAbort() throws Exception {
        BaseData.hasShortPwd = true;
        try {
            CardPayActivity page = openAddCard(ControllerJsonBuilder.getCardJson(false, 3, null));

            // Back on step 1 does not leave at once. It shows the "interceptExit" dialog with the
            // quit warning, and nothing is reported yet.
            page.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            android.support.v4.app.DialogFragment question = (android.support.v4.app.DialogFragment)
                    page.getSupportFragmentManager().findFragmentByTag("interceptExit");
            assertNotNull(question);
            android.app.AlertDialog dialog = (android.app.AlertDialog) question.getDialog();
            assertEquals(page.getString(R.string.epaysdk_quit_addcard_warming),
                    shadowOf(dialog).getMessage().toString());
            assertTrue(results.isEmpty());

            // The negative button is the one that confirms leaving. Pressing it ends the route
            // with USER_ABORT and finishes the page.
            dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("[USER_ABORT]", results.toString());
            assertTrue(page.isFinishing());
        } finally {
            BaseData.hasShortPwd = false;
        }
    }

    @Test
    public void cardEntryFromTheCashierFillsADebitCardFormAndStaysWhenBindingCannotBeAsked() {
        BaseData.hasShortPwd = true;
        try {
            // launchForPay tags the intent with the "pay" controller key, which differs from the
            // "card" route used by openAddCard.
            CardPayActivity.launchForPay(host, true);
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals("pay", intent.getStringExtra(CardPayActivity.KEY_CTRL_KEY));
            CardPayActivity page = Robolectric.buildActivity(CardPayActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent bank = new Intent("com.netease.epaysdk.addcard.change.bank");
            bank.putExtra("addcard_card_type", "debit");
            bank.putExtra("addcard_bank_id", "1001");
            bank.putExtra("addcard_bank_name", "工商银行");
            LocalBroadcastManager.getInstance(page).sendBroadcastSync(bank);
            shadowOf(Looper.getMainLooper()).idle();

            // A debit card shows the debit label and gets no expiry row, so name, ID number and
            // phone are enough to enable next.
            assertEquals("工商银行 储蓄卡", ((TextView) page.findViewById(R.id.tv_addcard_second_bank)).getText().toString());
            InputLayout form = (InputLayout) page.findViewById(R.id.input_layout);
            assertEquals(null, form.getItem(AddCard2Fragment.ITEM_VALID_DATE));
            form.getItem(AddCard2Fragment.ITEM_NAME).setContent("张三");
            form.getItem(AddCard2Fragment.ITEM_CERT_NO).setContent("110101199001011234");
            ((InputItemLayout) page.findViewById(R.id.input_phone)).setContent("13800001111");
            View next = page.findViewById(R.id.btn_addcard_second_next);
            assertTrue(next.isEnabled());

            // the bank's sign-and-pay support can't be asked: no code is sent and the form stays
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The sign-and-pay query fails, so the page stays on step 2 and keeps running.
            assertTrue(shown(page) instanceof AddCard2Fragment);
            assertFalse(page.isFinishing());
        } finally {
            BaseData.hasShortPwd = false;
        }
    }

    @Test
    public void olderWalletCardListOffersAddingACardThroughTheCardRoute() {
        // The older card list is built from an explicit intent, with no route. Its title bar's
        // done action reads "add".
        WalletBankCardListActivity list = Robolectric.buildActivity(WalletBankCardListActivity.class,
                new Intent(host, WalletBankCardListActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityTitleBar titleBar = (ActivityTitleBar) list.findViewById(R.id.atb);
        assertEquals(list.getString(R.string.epaysdk_add), titleBar.getTvDone().getText().toString());
        // the card list request finds no server: the list stays empty
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_wallet_bank_card_list)).getAdapter().getCount());

        // Tapping add sets the static CoreData.biz to BIZ_ADD_CARD before starting
        // CardPayActivity.
        titleBar.getTvDone().performClick();
        assertEquals(BizType.BIZ_ADD_CARD, CoreData.biz);
        assertEquals(CardPayActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderWalletCardDetailColoursTheCardHidesAnEmptyPhoneAndAsksBeforeUnbinding() {
        // bankStyleColor has no leading '#'. The page is expected to read "3a7bd5" as an opaque
        // colour, 0xff3a7bd5, so alpha ff is added to the six hex digits.
        CardInfo card = new Gson().fromJson("{\"bankName\":\"招商银行\",\"cardType\":\"debit\",\"cardNoTail\":\"6666\","
                + "\"bankQuickPayId\":\"q-2\",\"bankStyleColor\":\"3a7bd5\"}", CardInfo.class);
        WalletBankCardDetailActivity.start(host, card);
        Intent intent = shadowOf(host).getNextStartedActivity();

        WalletBankCardDetailActivity detail = Robolectric.buildActivity(WalletBankCardDetailActivity.class, intent).setup().get();
        assertEquals("招商银行", ((TextView) detail.findViewById(R.id.tv_bank_name)).getText().toString());
        assertEquals("储蓄卡", ((TextView) detail.findViewById(R.id.tv_bank_type)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_phone).getVisibility());
        // a colour without its '#' is read as one
        assertEquals(0xff3a7bd5, ((ColorDrawable) detail.findViewById(R.id.rl_item_bankcard).getBackground()).getColor());

        // The cancel tap shows a fragment tagged "cancel_card", and idling commits it before the
        // lookup.
        detail.findViewById(R.id.tv_cancel_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("cancel_card"));

        // opened without a card, the page closes at once
        WalletBankCardDetailActivity empty = Robolectric.buildActivity(WalletBankCardDetailActivity.class,
                new Intent(host, WalletBankCardDetailActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void olderWebPageShowsTheUrlOfItsIntent() {
        // The older web activity takes its URL from the "url" extra. Its WebViewFragment must load
        // exactly that URL.
        Intent intent = new Intent(host, com.netease.epay.sdk.ui.WebViewActivity.class).putExtra("url", "https://pay.invalid/help.htm");
        com.netease.epay.sdk.ui.WebViewActivity page =
                Robolectric.buildActivity(com.netease.epay.sdk.ui.WebViewActivity.class, intent).setup().get();
        WebViewFragment web = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment) {
                web = (WebViewFragment) f;
            }
        }
        assertEquals("https://pay.invalid/help.htm", web.getUrl());
    }

    @Test
    public void olderWalletEntryEndsWithTheServerCodeWhenTheAccountCantBeLoaded() throws Exception {
        // the older SDK line's manifest sends "wallet" to the wallet package's controller
        Map<String, String> older = new HashMap<>(CtrlManifest.getQuanotoCtrlList());
        older.put("wallet", "com.netease.epay.sdk.wallet.WalletController");
        CoreData.ctrlManifest = older;
        // "channel" 1 opens the transparent entry. Idling lets its account load fail, which
        // finishes the entry and reports SERVER_ERROR once.
        Intent intent = routeWallet("{\"channel\":1}");
        assertEquals(WalletTransparentActivity.class.getName(), intent.getComponent().getClassName());

        WalletTransparentActivity entry = Robolectric.buildActivity(WalletTransparentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals("[SERVER_ERROR]", results.toString());
    }

    @Test
    public void olderWalletHomeShowsTheAccountAndOpensTheCouponPage() {
        // accountDetail is static and is read when the page is created, so it is set before the
        // build. The finally block clears it.
        WalletDataHolder.accountDetail = new Gson().fromJson("{\"balanceInfo\":{\"amount\":\"12.50\",\"useable\":\"USEABLE\"},"
                + "\"cardCount\":\"2\",\"hongbaoCount\":\"0\",\"isAllowCharge\":false,"
                + "\"couponMainUrl\":\"https://pay.invalid/coupon.htm\"}", AccountDetail.class);
        try {
            AccountDetailActivity home = Robolectric.buildActivity(AccountDetailActivity.class,
                    new Intent(host, AccountDetailActivity.class)).setup().get();
            assertEquals("12.50", ((TextView) home.findViewById(R.id.tvBalanceAmount)).getText().toString());
            // cardCount "2" is shown followed by the count word. hongbaoCount "0" shows an empty
            // string, and isAllowCharge false hides the deposit button.
            assertEquals("2张", ((TextView) home.findViewById(R.id.tvCardsCount)).getText().toString());
            // a count starting with 0 shows nothing; deposit is offered only when allowed
            assertEquals("", ((TextView) home.findViewById(R.id.tvRedPapersCount)).getText().toString());
            assertEquals(View.GONE, home.findViewById(R.id.btn_deposit).getVisibility());

            // The coupon row starts RedPaperActivity, whose web fragment must load couponMainUrl
            // from the account detail.
            home.findViewById(R.id.rl_redpaper).performClick();
            Intent coupon = shadowOf(home).getNextStartedActivity();
            RedPaperActivity page = Robolectric.buildActivity(RedPaperActivity.class, coupon).setup().get();
            WebViewFragment web = null;
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof WebViewFragment) {
                    web = (WebViewFragment) f;
                }
            }
            assertEquals("https://pay.invalid/coupon.htm", web.getUrl());
        } finally {
            WalletDataHolder.clear();
        }
    }

    @Test
    public void olderWalletSettingsShowTheRowsTheAccountAllows() {
        // showProtectPhone shows the secure-phone row with maskProtectPhone. hasShortPwd false
        // turns the forgot-password row into "set password" and hides modify. hasProtectPhone with
        // hasGeneralToken shows the risk switch, which isFreePassProtect checks.
        WalletDataHolder.accountDetail = new Gson().fromJson("{\"showProtectPhone\":true,\"maskProtectPhone\":\"138****0000\","
                + "\"hasShortPwd\":false,\"hasProtectPhone\":true,\"hasGeneralToken\":true,\"isFreePassProtect\":true}",
                AccountDetail.class);
        try {
            WalletPayManagerActivity settings = Robolectric.buildActivity(WalletPayManagerActivity.class,
                    new Intent(host, WalletPayManagerActivity.class)).setup().get();
            assertEquals(View.VISIBLE, settings.findViewById(R.id.flModifySecurePhoneNo).getVisibility());
            assertEquals("138****0000", ((TextView) settings.findViewById(R.id.tvMaskPhoneNo)).getText().toString());
            // no password yet: the row offers to set one and the modify row is hidden
            assertEquals("设置手机支付密码", ((TextView) settings.findViewById(R.id.tv_forget_pwd)).getText().toString());
            assertEquals(View.GONE, settings.findViewById(R.id.tv_modify_pwd).getVisibility());
            // a protected phone with a general token offers the risk switch, checked as the account says
            assertEquals(View.VISIBLE, settings.findViewById(R.id.fl_close_gen).getVisibility());
            assertTrue(((CheckBox) settings.findViewById(R.id.cb_gen_status)).isChecked());
        } finally {
            WalletDataHolder.clear();
        }
    }

    @Test
    public void olderMerchantWalletShowsTheOwnerAndBalanceAndOpensSettingsWithoutTheHint() {
        // cbgAccountDetail is static like accountDetail and is cleared in finally. maskRealName
        // goes into the "somebody's wallet" format string, and walletAmount is shown with a ¥
        // prefix.
        WalletDataHolder.cbgAccountDetail = new Gson().fromJson("{\"identified\":true,\"maskRealName\":\"*明\","
                + "\"balanceInfo\":{\"walletAmount\":\"8.00\",\"withdrawAmount\":\"5.00\"}}", CBGAccountDetail.class);
        try {
            CBGAccountDetailActivity home = Robolectric.buildActivity(CBGAccountDetailActivity.class,
                    new Intent(host, CBGAccountDetailActivity.class)).setup().get();
            assertEquals(home.getString(R.string.epaysdk_somebodys_wallet, "*明"),
                    ((TextView) home.findViewById(R.id.tvName)).getText().toString());
            assertEquals("¥8.00", ((TextView) home.findViewById(R.id.tvMoney)).getText().toString());
            // no service or help page is known: their entries stay hidden
            assertEquals(View.GONE, home.findViewById(R.id.tvOnlineService).getVisibility());

            // Settings opened from here must carry showModifyPwdHint false. The default of true in
            // getBooleanExtra makes the assert fail if the extra is missing.
            home.findViewById(R.id.tvSetting).performClick();
            Intent settings = shadowOf(home).getNextStartedActivity();
            assertEquals(WalletPayManagerActivity.class.getName(), settings.getComponent().getClassName());
            assertFalse(settings.getBooleanExtra("showModifyPwdHint", true));
        } finally {
            WalletDataHolder.clear();
        }
    }

    /** The older SDK line's manifest, which sends "modifyPhone" to the rephone package's controller. */
    private void routeOlderModifyPhone() throws Exception {
        // Copies the manifest, points "modifyPhone" at the rephone package's controller and routes
        // with an empty JSON. The started entrance intent is left on the host for the caller to
        // pop.
        Map<String, String> older = new HashMap<>(CtrlManifest.getQuanotoCtrlList());
        older.put("modifyPhone", "com.netease.epay.sdk.rephone.ModifyPhoneController");
        CoreData.ctrlManifest = older;
        ControllerRouter.route("modifyPhone", host, new JSONObject(), recorder);
    }

    @Test
    public void olderPhoneChangeEntryShowsTheServersWordWhenThePrecheckFailsAndBackAborts() throws Exception {
        routeOlderModifyPhone();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(com.netease.epay.sdk.rephone.ui.ChangePhoneEntranceActivity.class.getName(), intent.getComponent().getClassName());

        com.netease.epay.sdk.rephone.ui.ChangePhoneEntranceActivity entrance =
                Robolectric.buildActivity(com.netease.epay.sdk.rephone.ui.ChangePhoneEntranceActivity.class, intent).setup().get();
        // The entrance's pre-check request fails. The server's message is shown as a toast and the
        // route stays open.
        shadowOf(Looper.getMainLooper()).idle();
        // the precheck finds no server: its word is shown and the entry waits
        assertEquals("server error", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        // back(null) ends the route with USER_ABORT.
        entrance.back(null);
        assertEquals("[USER_ABORT]", results.toString());
    }

    @Test
    public void olderPhoneChangeMethodsOfferTheCheckAndItsNotAvailableLinkLeaves() throws Exception {
        routeOlderModifyPhone();
        // The entrance intent is popped and discarded, so the next getNextStartedActivity returns
        // ChangePhoneActivity's intent. The route stays registered, and the not-available tap
        // reports to its recorder.
        shadowOf(host).getNextStartedActivity();
        QueryBizPrecheck.PreCheck check = new QueryBizPrecheck.PreCheck();
        check.checkType = QueryBizPrecheck.SHORTPWD_SMS;
        ArrayList<QueryBizPrecheck.PreCheck> checks = new ArrayList<>();
        checks.add(check);
        com.netease.epay.sdk.rephone.ui.ChangePhoneActivity.start(host, checks);
        Intent intent = shadowOf(host).getNextStartedActivity();

        com.netease.epay.sdk.rephone.ui.ChangePhoneActivity page =
                Robolectric.buildActivity(com.netease.epay.sdk.rephone.ui.ChangePhoneActivity.class, intent).setup().get();
        TextView line = (TextView) page.findViewById(R.id.epaysdk_line_1);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals(page.getString(R.string.epaysdk_password_phone_pay_and_code), line.getText().toString());
        // a single password check: the user may say it is not available and leave
        View notAvailable = page.findViewById(R.id.epaysdk_changePhone_tvNotAvailable);
        assertEquals(View.VISIBLE, notAvailable.getVisibility());
        page.onClick(notAvailable);
        // The not-available tap ends the route with the code "-100".
        assertEquals("[-100]", results.toString());
    }

    @Test
    public void olderNewPhoneAndVerificationPagesCheckTheirInput() {
        // without the verification's token the new-phone page closes at once
        com.netease.epay.sdk.rephone.ui.BindNewPhoneActivity.start(host, null);
        com.netease.epay.sdk.rephone.ui.BindNewPhoneActivity bind = Robolectric.buildActivity(
                com.netease.epay.sdk.rephone.ui.BindNewPhoneActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(bind.isFinishing());

        com.netease.epay.sdk.rephone.ui.VerifyPhoneActivity.launch(host, "13800000000", "u-1");
        com.netease.epay.sdk.rephone.ui.VerifyPhoneActivity verify = Robolectric.buildActivity(
                com.netease.epay.sdk.rephone.ui.VerifyPhoneActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The number is formatted by LogicUtil.formatPhoneNumber and put into the new-phone
        // description, so the expected text is built with that same call.
        assertEquals(verify.getString(R.string.epaysdk_password_phone_verify_new_phone_desc, LogicUtil.formatPhoneNumber("13800000000")),
                ((TextView) verify.findViewById(R.id.epaysdk_tvPhoneNumber)).getText().toString());
        // no code typed: the page asks for it and sends nothing
        verify.onClick(verify.findViewById(R.id.btn_done));
        // With no code typed, the done tap is expected to give the wrong-code toast.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
    }
}
