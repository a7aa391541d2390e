/*
 * Robolectric tests for the account binding, sign-in, registration and gift-card pages. Each page
 * is opened through its own launchActivity, whose started Intent is taken from the application's
 * shadow, or through an explicit Intent; the test then drives it with clicks, direct callback
 * calls and broadcasts. Pages that call the gateway reach a local HttpServer from serveGateway,
 * which points ApiHosts.gatewayHost at it and records every request as "path body". awaitRequests
 * then idles the main looper until enough requests are served and the client is idle. Small test
 * activities implement the presenters' view interfaces and record what reaches them. Process-wide
 * state is reset explicitly: the session before every test, the gateway host and server in finally
 * blocks, and stored sign-in values and the config service after the tests that change them.
 */
package com.quanoto.modules.account.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.account.R;
import com.quanoto.modules.account.ExchangeHavanaTokenReceiver;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.base.ui.PhoneNumberInputView;
import com.quanoto.modules.account.bind.activity.BindAccountActivity;
import com.quanoto.modules.account.bind.activity.BindConnectedEmailActivity;
import com.quanoto.modules.account.bind.activity.VerifyBusinessPhoneActivity;
import com.quanoto.modules.account.bind.activity.VerifyNewLoginPhoneActivity;
import com.quanoto.modules.account.bind.activity.VerifyPhoneSuccessActivity;
import com.quanoto.modules.account.bind.model.ConnectedAccount;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.account.login.LoginWebviewActivity;
import com.quanoto.modules.account.login.MockAccountActivity;
import com.quanoto.modules.account.login.activity.SecondVerifyActivity;
import com.quanoto.modules.account.login.activity.VerifyFrozenPhoneActivity;
import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.account.personal.activity.BindEmailActivity;
import com.quanoto.modules.account.personal.activity.BindPhoneActivity;
import com.quanoto.modules.account.personal.activity.SelectMainAccountActivity;
import com.quanoto.modules.account.personal.activity.VerifyUpgradePhoneActivity;
import com.quanoto.modules.account.personal.model.BoundAccount;
import com.quanoto.modules.account.personal.widget.AccountInfoView;
import com.quanoto.modules.account.alilogin.BaseAliLoginActivity;
import com.quanoto.modules.account.bind.model.PhonePreCheckResult;
import com.quanoto.modules.account.bind.taobao.BaseBindActivity;
import com.quanoto.modules.account.bind.taobao.model.UccRecommendUser;
import com.quanoto.modules.account.bind.taobao.widget.AccountSelectView;
import com.quanoto.modules.account.bind.taobao.widget.PhoneBindView;
import com.quanoto.modules.account.bind.taobao.fragment.LoginAccountBindFragment;
import io.reactivex.subjects.BehaviorSubject;
import com.quanoto.modules.account.bind.taobao.presenter.impl.BindAccountPresenter;
import com.quanoto.modules.account.bind.taobao.presenter.impl.BindPhonePresenter;
import com.quanoto.modules.account.bind.taobao.presenter.impl.FetchSmsCodePresenter;
import com.quanoto.modules.account.bind.taobao.view.IBindView;
import app.account.LastLoginStore;
import java.util.function.Function;
import com.quanoto.modules.account.bind.taobao.view.IFetchCodeView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.sun.net.httpserver.HttpServer;
import com.quanoto.modules.account.newlogin.model.LoginTypeModel;
import com.quanoto.modules.account.newlogin.widget.MoreLoginTypeView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.giftcard.model.rsp.GiftCardEntity;
import com.quanoto.modules.giftcard.model.v.GiftCardFirstItemEntity;
import com.quanoto.modules.giftcard.ui.holder.GiftCardFirstHolder;
import com.quanoto.modules.account.newlogin.presenter.PhoneLoginPresenter;
import com.quanoto.modules.account.newlogin.presenter.CommonLoginPresenter;
import com.quanoto.modules.account.newlogin.NewLoginActivity;
import com.quanoto.modules.account.login.activity.LoginActivity;
import com.quanoto.modules.account.login.fragment.PhoneLoginFragment;
import com.quanoto.modules.account.login.fragment.SelectLoginFragment;
import com.quanoto.modules.account.newlogin.fragment.input.PhoneInputLoginFragment;
import com.quanoto.modules.account.newlogin.fragment.input.EmailInputLoginFragment;
import com.quanoto.modules.account.newlogin.fragment.third.AlipayLoginFragment;
import android.widget.EditText;
import com.quanoto.modules.account.newlogin.model.AccountCacheModel;
import com.netease.loginapi.expose.vo.URSAccount;
import net.quatetia.HttpsDebugSwitch;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import com.quanoto.modules.account.alilogin.BaseRxActivity;
import com.quanoto.modules.account.alilogin.util.LoginCallbackHolder;
import com.quanoto.modules.account.newlogin.countdown.CountDownPresenter;
import com.quanoto.modules.account.newlogin.countdown.ICountDownView;
import com.quanoto.modules.account.newlogin.INewLoginContact;
import com.quanoto.modules.account.newlogin.widget.PhoneNumberEditText;
import com.quanoto.modules.account.newlogin.presenter.EmailLoginPresenter;
import com.quanoto.modules.account.newlogin.presenter.ThirdLoginPresenter;
import com.quanoto.modules.account.AliAccount.AliAccountHelper;
import com.quanoto.modules.net.LoadingView;
import android.content.Context;
import androidx.lifecycle.Lifecycle;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import org.junit.Before;
import com.quanoto.modules.account.AccountConfig;
import com.quanoto.modules.account.login.activity.RegisterPhoneActivity;
import com.quanoto.modules.giftcard.ui.GiftCardPasswordActivity;
import com.quanoto.modules.giftcard.ui.GiftCardActivity;
import com.quanoto.modules.giftcard.ui.dialog.BindCardConfirmDialog;
import com.quanoto.modules.giftcard.ui.GifCardKLCertificateActivity;
import com.quanoto.modules.giftcard.ui.fragment.GiftCardListFragment;
import com.quanoto.modules.giftcard.ui.fragment.GiftCardNewerFragment;
import com.quanoto.modules.giftcard.ui.fragment.GiftCardEmptyFragment;
import com.quanoto.modules.giftcard.ui.GiftCardPwdResetActivity;
import com.quanoto.modules.giftcard.ui.GiftCardNeteaseCertificateActivity;
import com.quanoto.modules.giftcard.model.api.GiftCardParam;
import com.quanoto.base.ui.edittext.ClearEditText;
import account.ServiceRegistry;
import app.config.ConfigService;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import android.app.Dialog;
import org.robolectric.shadows.ShadowToast;

import com.netease.loginapi.expose.URSAPI;
import com.quanoto.modules.dialog.CommonDialog;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main-account choice of the bind pages, the mock sign-in page, the frozen-phone page and the
 * register web page of the old sign-in page, the second check after a sign-in, the email bind page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindScreensTest {

    /**
     * Init runs first, then the session is cleared. Many tests end by asserting that nobody is
     * signed in, and that only tests the page when no session from an earlier test is left in the
     * preferences.
     */
    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
        // the preferences outlive a test: start each one signed out
        LoginSession.clearLoginState();
    }

    /**
     * Builds one account in the shape the bound-account answer has: a type, a user name and a
     * single detail row named "订单" whose count is the orders argument. account(5, "wx_user", 3)
     * yields the row that the header test reads back as "3".
     */
    private static BoundAccount.AccountBean account(int type, String name, int orders) {
        BoundAccount.AccountBean bean = new BoundAccount.AccountBean();
        bean.setType(type);
        bean.setUserName(name);
        BoundAccount.AccountBean.DetailListBean item = new BoundAccount.AccountBean.DetailListBean();
        item.setName("订单");
        item.setCount(orders);
        bean.setItemList(Arrays.asList(item));
        return bean;
    }

    /** Opened as BindPhoneActivity does: launchActivity with the bound-account answer. */
    private static SelectMainAccountActivity openSelect(BoundAccount bound) {
        Application app = RuntimeEnvironment.getApplication();
        SelectMainAccountActivity.launchActivity(app, bound);
        // launchActivity is called on the application, which cannot run the activity, so the
        // started Intent is taken from the shadow's queue. assertNotNull stops the test if nothing
        // was started; setup then drives the page to resumed, and idle runs what it posted.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        SelectMainAccountActivity act = Robolectric.buildActivity(SelectMainAccountActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /**
     * The two accounts differ in type, name and order count, so each view's values tell which of
     * the two it shows.
     */
    private static BoundAccount bound() {
        BoundAccount bound = new BoundAccount();
        bound.setDescHeader("该手机号已绑定其他账号");
        bound.setDescContent("请选择主账号");
        bound.setCurrentAccount(account(5, "wx_user", 3));
        bound.setBindAccount(account(2, "qq_user", 0));
        bound.setBindToken("bt");
        return bound;
    }

    @Test
    public void selectMainAccountShowsBothAccounts() {
        SelectMainAccountActivity act = openSelect(bound());
        assertEquals("该手机号已绑定其他账号", ((TextView) act.findViewById(R.id.select_main_account_header_title_tv)).getText().toString());
        AccountInfoView current = act.findViewById(R.id.select_main_account_current_account_view);
        // The order count sits in a child view of the order row, so it is found in two steps from
        // the account view.
        assertEquals("wx_user", ((TextView) current.findViewById(R.id.item_select_main_account_name_tv)).getText().toString());
        assertEquals("3", ((TextView) current.findViewById(R.id.item_select_main_account_order_iv)
                .findViewById(R.id.account_info_count_tv)).getText().toString());
    }

    @Test
    public void bindNeedsAChoiceThenAsksToConfirm() {
        SelectMainAccountActivity act = openSelect(bound());
        act.findViewById(R.id.select_account_action_bind_tv).performClick();
        // A bind click with no account chosen is expected to toast and open no dialog.
        // getLatestDialog is null because no dialog has been shown in this test.
        assertEquals(act.getString(R.string.please_choose_one_account), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        AccountInfoView current = act.findViewById(R.id.select_main_account_current_account_view);
        AccountInfoView other = act.findViewById(R.id.select_main_account_bind_account_view);
        current.setChecked(true);
        other.setChecked(true);
        // checking one unchecks the other
        assertFalse(current.isChecked());
        // With one account chosen, the same click opens a confirm dialog once the main looper has
        // run what the click posted.
        act.findViewById(R.id.select_account_action_bind_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingWithoutChoosingReportsBindFailed() {
        SelectMainAccountActivity act = openSelect(bound());
        // Back without a choice counts as a failed bind: the error_bind toast and a finishing
        // page.
        act.onBackPressed();
        assertEquals(act.getString(R.string.error_bind), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    /** Keeps the result as the platform hands it to the caller: the one set when the page first finishes. */
    @Implements(android.app.Activity.class)
    public static class ResultAtFinishShadow extends ShadowActivity {
        /**
         * Static so the test can read them after the page is gone; they keep the values of the
         * last recorded first finish until another one overwrites them.
         */
        static int resultCode;
        static Intent resultData;

        @Implementation
        @Override
        protected void finish() {
            // Only the first finish is recorded. Once the page is finishing, a later finish call,
            // and any result set before it, does not change what was captured.
            if (!isFinishing()) {
                resultCode = getResultCode();
                resultData = getResultIntent();
            }
            super.finish();
        }
    }

    @Test
    @Config(shadows = ResultAtFinishShadow.class)
    public void businessPhoneCheckLeftByBackAnswersOkWithAFalseResult() {
        // With a sid set, the page is expected to stay open after setup, which the test checks
        // before pressing back.
        LoginSession.setSid("sid-1");
        VerifyBusinessPhoneActivity act = Robolectric.buildActivity(VerifyBusinessPhoneActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(act.isFinishing());
        act.onBackPressed();
        assertTrue(act.isFinishing());
        // The captured values are read instead of shadowOf(act), so the result that counts is the
        // one present at the first finish. The "result" extra defaults to true here, so a missing
        // extra fails as well.
        assertEquals(android.app.Activity.RESULT_OK, ResultAtFinishShadow.resultCode);
        assertFalse(ResultAtFinishShadow.resultData.getBooleanExtra("result", true));
    }

    private static MockAccountActivity openMock(Uri data) {
        // The link is given as the Intent's data, as a deep link delivers it; setup runs the whole
        // creation, after which the page is expected to have finished itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MockAccountActivity.class).setData(data);
        MockAccountActivity act = Robolectric.buildActivity(MockAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    @Test
    public void mockAccountLinkStoresSessionOnlyWithSid() {
        // Trace: a link with only quanoto_csg finishes without storing a session. The same page
        // with sid=abc and quanoto_csg=csg1 stores both values, flags the session as a mock
        // account and counts as signed in.
        MockAccountActivity act = openMock(Uri.parse("quanoto://mock/account?quanoto_csg=x"));
        assertTrue(act.isFinishing());
        assertFalse(LoginSession.isLoggedIn());

        act = openMock(Uri.parse("quanoto://mock/account?sid=abc&quanoto_csg=csg1"));
        assertTrue(act.isFinishing());
        assertEquals("abc", LoginSession.getSid());
        assertEquals("csg1", LoginSession.getQuanotoCsg());
        assertTrue(LoginSession.isMockAccount());
        assertTrue(LoginSession.isLoggedIn());
    }

    @Test
    public void frozenPhonePageShowsTheMaskedNumberAndWaitsForACode() {
        Application app = RuntimeEnvironment.getApplication();
        // The page shows the description unchanged and the number masked: 13812345678 becomes
        // 138****5678, with the first three and last four digits kept.
        VerifyFrozenPhoneActivity.launchActivity(app, "13812345678", "账号已冻结，请验证手机");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        VerifyFrozenPhoneActivity act = Robolectric.buildActivity(VerifyFrozenPhoneActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("账号已冻结，请验证手机",
                ((TextView) act.findViewById(R.id.verify_phone_when_frozen_description_tv)).getText().toString());
        assertEquals(act.getString(R.string.your_phone_number, "138****5678"),
                ((TextView) act.findViewById(R.id.verify_phone_when_frozen_phone_number_tv)).getText().toString());
        // no code typed: the verify button stays off and a tap sends nothing
        assertFalse(act.findViewById(R.id.verify_phone_when_frozen_verify_tv).isEnabled());
        act.findViewById(R.id.verify_phone_when_frozen_verify_tv).performClick();
        assertFalse(act.isFinishing());
    }
    @Test
    public void registerPageLoadsTheRegisterUrlAndReturnsTheNewAccount() throws Exception {
        // as OldLoginActivity's register link starts it; no account config is served, so the default page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWebviewActivity.class)
                .putExtra("function", "register");
        // Building the page loads the register URL into the WebView that is layout_main's first
        // child; the title text is read through tag 0x100000 inside the title layout.
        LoginWebviewActivity act = Robolectric.buildActivity(LoginWebviewActivity.class, intent).setup().get();
        assertEquals("注册网易邮箱", ((TextView) act.findViewById(com.quanoto.R.id.title_layout).findViewWithTag(0x100000)).getText().toString());
        WebView web = (WebView) ((LinearLayout) act.findViewById(com.quanoto.R.id.layout_main)).getChildAt(0);
        // The expected URL carries the success address URL-encoded as curl, with {$um} left as it
        // is. The WebView shadow reports the last URL it was asked to load.
        assertEquals("https://zc.reg.163.com/m/regInitialized?pd=YOUR_PRODUCT_ID&pkid=YOUR_PKID&pkht=www.shop.example&as=4&curl="
                + URLEncoder.encode("http://reg.163.com/reg/mobile/success.do?account={$um}", "UTF-8"), shadowOf(web).getLastLoadedUrl());
        // the register page ends on its success page: the new account goes back to the sign-in page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://reg.163.com/reg/mobile/success.do?account=new_user"));
        assertTrue(act.isFinishing());
        // shouldOverrideUrlLoading returning true means the page handled the success address
        // itself; the account value from its query, new_user, comes back as the userName extra
        // with RESULT_OK.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("new_user", shadowOf(act).getResultIntent().getStringExtra("userName"));
    }
    @Test
    public void secondVerifyShowsTheMessageAndTheFailedCodeRequest() {
        Application app = RuntimeEnvironment.getApplication();
        // null is passed as the last launchActivity argument, and the message is shown as given.
        SecondVerifyActivity.launchActivity(app, "请输入138****5678收到的验证码", "token1", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        SecondVerifyActivity act = Robolectric.buildActivity(SecondVerifyActivity.class, started).setup().get();
        assertEquals("请输入138****5678收到的验证码", ((TextView) act.findViewById(R.id.verify_phone_number_tv)).getText().toString());
        assertFalse(act.findViewById(R.id.verify_phone_submit).isEnabled());
        // no server here: the code request fails, its message shows and the button stays off
        act.findViewById(R.id.verify_code_iv).findViewById(R.id.b7l).performClick();
        TextView error = act.findViewById(R.id.verify_phone_error_tv);
        // The code button is b7l inside the verify_code_iv widget. Its failed answer arrives from
        // outside the main looper, so the loop sleeps 50 ms between idles and gives up after 10 s.
        // An interrupt ends the wait early, and the assertion below decides.
        long end = System.currentTimeMillis() + 10000;
        while (error.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue(error.getText().length() > 0);
        assertFalse(act.findViewById(R.id.verify_phone_submit).isEnabled());
        // Cancel finishes with RESULT_CANCELED, the result the caller of the second check
        // receives.
        act.findViewById(R.id.verify_cancel).performClick();
        assertTrue(act.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
    }
    @Test
    public void emailBindPageShowsTheAccountAndTheFailedSignIn() {
        // The session is cleared again, so the no-session assertion at the end reflects only this
        // page.
        LoginSession.clearLoginState();
        Application app = RuntimeEnvironment.getApplication();
        // The connected account carries its id, type 1 and a bind token; the id is what the page
        // shows as the account name.
        ConnectedAccount account = new ConnectedAccount();
        account.setAccountId("user@example.com");
        account.setAccountType(1);
        account.setBindToken("bt");
        // as BindAccountActivity starts it for a connected mail account
        BindConnectedEmailActivity.launchActivity(app, account);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        BindConnectedEmailActivity act = Robolectric.buildActivity(BindConnectedEmailActivity.class, started).setup().get();
        assertEquals("user@example.com", ((TextView) act.findViewById(R.id.bind_net_ease_account_name_tv)).getText().toString());
        TextView error = act.findViewById(R.id.bind_net_ease_account_error_message_tv);
        // no password: nothing is sent
        act.findViewById(R.id.bind_net_ease_account_verify_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty error line and no toast after the idle are how the test observes that nothing
        // was sent.
        assertEquals("", error.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        // with a password the sign-in is asked; the sign-in service is a stand-in: it fails, no session
        ((TextView) act.findViewById(R.id.bind_net_ease_account_password_et)).setText("secret");
        act.findViewById(R.id.bind_net_ease_account_verify_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure may show in the error line or as a toast, so either is accepted; the page
        // stays open and no session exists.
        assertTrue(error.getText().length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        assertFalse(LoginSession.isLoggedIn());
        assertFalse(act.isFinishing());
    }

    @Test
    public void bindAccountPageShowsTheConnectedAccountAndBindsAMailOnItsOwnPage() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectedAccount account = new ConnectedAccount();
        // Type 1 is the account type whose bind click is expected to start
        // BindConnectedEmailActivity instead of binding on this page.
        account.setAccountType(1);
        account.setNickname("user@example.com");
        account.setBindDesc("该手机号已关联邮箱帐号");
        account.setBindToken("bt");
        // as VerifyPhoneSuccessActivity starts it once the phone is verified
        BindAccountActivity.launchActivity(app, account, "13812345678", false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<BindAccountActivity> controller = Robolectric.buildActivity(BindAccountActivity.class, started).setup();
        BindAccountActivity act = controller.get();
        assertEquals("该手机号已关联邮箱帐号", ((TextView) act.findViewById(R.id.bind_account_tip_tv)).getText().toString());
        assertEquals("user@example.com", ((TextView) act.findViewById(R.id.bind_account_other_name_tv)).getText().toString());
        assertEquals("13812345678", ((TextView) act.findViewById(R.id.bind_account_phone_number_tv)).getText().toString());
        // a mail account is bound on the email page; its success (type 4) closes this page
        act.findViewById(R.id.bind_account_bind_tv).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(BindConnectedEmailActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(act.isFinishing());
        // AccountEvent.post is called directly. A type-4 event reporting failure leaves the page
        // open, while the same type reporting success finishes it, so the flag matters and not
        // only the type.
        AccountEvent.post(4, false, null);
        assertFalse(act.isFinishing());
        AccountEvent.post(4, true, null);
        assertTrue(act.isFinishing());
        // destroy ends the page's lifecycle before the next test posts its own events.
        controller.destroy();
    }

    @Test
    public void bindPhonePageTakesTheCodeAndShowsTheFailedCheck() {
        LoginSession.clearLoginState();
        Application app = RuntimeEnvironment.getApplication();
        // as the router's bindPhone.html route starts it, with the phone to bind
        BindPhoneActivity.launchActivity(app, "13812345678");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<BindPhoneActivity> controller = Robolectric.buildActivity(BindPhoneActivity.class, started).setup();
        BindPhoneActivity act = controller.get();
        // The title's parts are found by tag: 0x100000 holds the title text, and 524288 is a view
        // that must be GONE on this page.
        View title = act.findViewById(R.id.verify_phone_title_tl);
        assertEquals(act.getString(R.string.bind_phone_account), ((TextView) title.findViewWithTag(0x100000)).getText().toString());
        assertEquals(View.GONE, title.findViewWithTag(524288).getVisibility());
        // The phone passed to launchActivity is prefilled; the verify button is enabled only once
        // a code is typed.
        assertEquals("13812345678", ((PhoneNumberInputView) act.findViewById(R.id.verify_phone_number_pni)).getPhoneNumber());
        AccountActionView verify = act.findViewById(R.id.verify_phone_lbv);
        assertEquals(act.getString(R.string.bind_right_now), verify.getText().toString());
        // no code: the button stays off
        assertFalse(verify.isEnabled());
        ((TextView) act.findViewById(R.id.verify_phone_message_code_et)).setText("123456");
        assertTrue(verify.isEnabled());
        // the sign-in service is a stand-in: the code check fails, its message shows under the form
        verify.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failed check leaves a non-empty message under the form and no session.
        assertTrue(((TextView) act.findViewById(R.id.verify_phone_error_message_tv)).getText().length() > 0);
        assertFalse(LoginSession.isLoggedIn());
        // back (allowed by default) cancels the binding
        act.onBackPressed();
        assertEquals(act.getString(R.string.operation_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        controller.destroy();
    }

    @Test
    public void upgradePageConfirmsTheUpgradeWhenNoMainAccountIsToBeChosen() {
        Application app = RuntimeEnvironment.getApplication();
        // launchActivity takes no phone, so the number is typed into the input before the verify
        // answer is delivered.
        VerifyUpgradePhoneActivity.launchActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<VerifyUpgradePhoneActivity> controller = Robolectric.buildActivity(VerifyUpgradePhoneActivity.class, started).setup();
        VerifyUpgradePhoneActivity act = controller.get();
        View title = act.findViewById(R.id.verify_phone_title_tl);
        assertEquals(act.getString(R.string.verify_phone), ((TextView) title.findViewWithTag(0x100000)).getText().toString());
        assertEquals(act.getString(R.string.immediately_verify), ((AccountActionView) act.findViewById(R.id.verify_phone_lbv)).getText().toString());
        ((PhoneNumberInputView) act.findViewById(R.id.verify_phone_number_pni)).setPhoneNumber("13812345678");
        // the URS answer that the verify button waits for: the code is right
        act.onSuccess(URSAPI.VERTIFY_SMS_CODE, null, null);
        // no server here: the bound-account query fails, so there is no main account to choose
        long end = System.currentTimeMillis() + 10000;
        // The loop waits for a CommonDialog specifically, not just any dialog. It idles and sleeps
        // 50 ms until one appears or 10 s pass, because the bound-account query answers from
        // outside the main looper.
        while (!(ShadowDialog.getLatestDialog() instanceof CommonDialog) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog's message contains the typed number masked as 138****5678; confirming
        // finishes the page once the looper has run the click's work.
        assertTrue(dialog.messageView.getText().toString().contains("138****5678"));
        dialog.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
        controller.destroy();
    }

    @Test
    public void verifySuccessPageShowsTheNumberAndLeadsToTheConnectedAccount() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectedAccount account = new ConnectedAccount();
        account.setAccountId("qq_123");
        account.setAccountType(2);
        // A type-2 connected account gives the page its bind line, and the message shows the phone
        // masked.
        VerifyPhoneSuccessActivity.launchActivity(app, "13812345678", account);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<VerifyPhoneSuccessActivity> controller = Robolectric.buildActivity(VerifyPhoneSuccessActivity.class, started).setup();
        VerifyPhoneSuccessActivity act = controller.get();
        assertEquals(act.getString(R.string.use_phone_account_to_login, "138****5678"),
                ((TextView) act.findViewById(R.id.verify_success_message_tv)).getText().toString());
        TextView bind = act.findViewById(R.id.verify_success_bind_tv);
        assertEquals(View.VISIBLE, bind.getVisibility());
        // the link of the text opens the bind page of the connected account
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) bind.getText())
                .getSpans(0, bind.getText().length(), android.text.style.ClickableSpan.class);
        // Exactly one ClickableSpan is expected in the bind line's text; calling its onClick with
        // the TextView simulates a tap on the link.
        assertEquals(1, links.length);
        links[0].onClick(bind);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), next.getComponent().getClassName());
        // the bind page's end (type 5) closes this page too
        AccountEvent.post(5, true, true);
        // The page is finishing right after post returns, so it reacts to the type-5 event
        // synchronously.
        assertTrue(act.isFinishing());
        controller.destroy();
    }

    @Test
    public void bindEmailPageSignsInWithTheMailAndCancelsOnBack() {
        LoginSession.clearLoginState();
        Application app = RuntimeEnvironment.getApplication();
        BindEmailActivity.launchActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<BindEmailActivity> controller = Robolectric.buildActivity(BindEmailActivity.class, started).setup();
        BindEmailActivity act = controller.get();
        // The bind button stays disabled until both the address and the password are filled.
        AccountActionView bind = act.findViewById(R.id.bind_email_tv);
        ((TextView) act.findViewById(R.id.bind_email_et)).setText("user@example.com");
        // no password yet: the button stays off
        assertFalse(bind.isEnabled());
        ((TextView) act.findViewById(R.id.bind_email_password_et)).setText("secret");
        assertTrue(bind.isEnabled());
        // the mail sign-in goes to the sign-in service, a stand-in: it fails under the form, no session
        bind.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failed mail sign-in leaves a message under the form; back then cancels with the
        // operation_cancel toast.
        assertTrue(((TextView) act.findViewById(R.id.bind_email_error_message_tv)).getText().length() > 0);
        assertFalse(LoginSession.isLoggedIn());
        act.onBackPressed();
        assertEquals(act.getString(R.string.operation_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        controller.destroy();
    }

    @Test
    public void newLoginPhoneCheckHidesTheSkipAndLeavesOnceTheServiceAnswers() {
        LoginSession.clearLoginState();
        Application app = RuntimeEnvironment.getApplication();
        VerifyNewLoginPhoneActivity.launchActivity(app, "13812345678");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        ActivityController<VerifyNewLoginPhoneActivity> controller = Robolectric.buildActivity(VerifyNewLoginPhoneActivity.class, started).setup();
        VerifyNewLoginPhoneActivity act = controller.get();
        // The phone given to launchActivity is prefilled in the input.
        assertEquals("13812345678", ((PhoneNumberInputView) act.findViewById(R.id.verify_phone_number_pni)).getPhoneNumber());
        // no account config served: the check may not be skipped
        assertEquals(View.GONE, act.findViewById(R.id.verify_phone_title_tl).findViewWithTag(524288).getVisibility());
        // back waits for the account service; nobody is signed in, so it answers at once
        act.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
        assertFalse(LoginSession.isLoggedIn());
        controller.destroy();
    }

    @Test
    public void thirdPartySignInErrorsToastOnlyWhenTheUserCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectedAccount account = new ConnectedAccount();
        account.setAccountType(5);
        account.setNickname("wx_user");
        BindAccountActivity.launchActivity(app, account, "13812345678", true);
        ActivityController<BindAccountActivity> controller = Robolectric.buildActivity(BindAccountActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        BindAccountActivity act = controller.get();
        // The loading view is checked after the first error, to show that an error hides it even
        // when no toast follows. Trace: AUTH_QQ with -2 and with 500 toasts nothing, and AUTH_WX
        // with -2 toasts operation_cancel. EXCHANGE_OAUTH_TOKEN with 601 toasts the same text, and
        // ShadowToast.reset before it means the last check sees only the new toast.
        View loading = act.findViewById(R.id.bind_account_loading_view_lv);
        // -2 is a cancel only for WeChat
        act.onError(URSAPI.AUTH_QQ, 0, -2, null, null);
        assertEquals(View.GONE, loading.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        act.onError(URSAPI.AUTH_QQ, 0, 500, null, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        act.onError(URSAPI.AUTH_WX, 0, -2, null, null);
        assertEquals(act.getString(R.string.operation_cancel), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        act.onError(URSAPI.EXCHANGE_OAUTH_TOKEN, 0, 601, null, null);
        assertEquals(act.getString(R.string.operation_cancel), ShadowToast.getTextOfLatestToast());
        // None of these errors finishes the page.
        assertFalse(act.isFinishing());
        controller.destroy();
    }

    @Test
    public void phoneCheckFailureStopsTheCodeRequest() {
        Application app = RuntimeEnvironment.getApplication();
        BindPhoneActivity.launchActivity(app, "13812345678");
        ActivityController<BindPhoneActivity> controller = Robolectric.buildActivity(BindPhoneActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        BindPhoneActivity act = controller.get();
        // no server: the phone check fails, its message is toasted and no code is asked for
        act.onGetCode("13812345678");
        // The loop waits up to 10 s for any toast, idling and sleeping 50 ms. The empty error line
        // afterwards shows the message went only to the toast, and no code was asked for.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) act.findViewById(R.id.verify_phone_error_message_tv)).getText().length() == 0);
        controller.destroy();
    }

    @Test
    public void tokenExchangeReceiverAnswersTheFailureOnceAndIgnoresOtherActions() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> answers = new ArrayList<>();
        ExchangeHavanaTokenReceiver receiver = new ExchangeHavanaTokenReceiver();
        // mCallback is replaced with a lambda that records its three arguments joined by slashes.
        receiver.mCallback = (success, called, message) -> answers.add(success + "/" + called + "/" + message);
        LoginBroadcastHelper.registerLoginReceiver(app, receiver);
        // A reset-status broadcast is not a result, so nothing is recorded.
        LoginBroadcastHelper.sendLoginBroadcast(app, LoginAction.NOTIFY_RESET_STATUS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
        // A failed login gives exactly one entry: true, false and the failure message, in the
        // callback's argument order.
        LoginBroadcastHelper.sendLoginBroadcast(app, LoginAction.NOTIFY_LOGIN_FAILED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("true/false/换取集团登录态失败"), answers);
        // it unregistered itself: a later result reaches nobody
        LoginBroadcastHelper.sendLoginBroadcast(app, LoginAction.NOTIFY_LOGIN_FAILED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertFalse(LoginSession.isLoggedIn());
    }

    /** A sign-in page on the rx base, as the new sign-in screens build theirs: it takes the presenters' answers. */
    public static class RxLoginPage extends BaseRxActivity implements INewLoginContact.ILoginView, INewLoginContact.IPhoneView, ICountDownView, IFetchCodeView, IBindView {
        /**
         * Sign-in outcomes: "success", "real", or "type/resultCode" on failure.
         */
        final List<String> failures = new ArrayList<>();
        /**
         * Code and bind outcomes: "sent", "bound/token", two parts from bindFailed, or three parts
         * from onFetchSmsCodeFailed, where the third is the pre-check's ucc user id or null.
         */
        final List<String> codeAnswers = new ArrayList<>();
        @Override public void onFetchSmsCodeSuccess() { codeAnswers.add("sent"); }
        @Override public void bindSuccess(BoundAccount account) { codeAnswers.add("bound/" + account.getBindToken()); }
        @Override public void bindFailed(int errorCode, String errorMsg) { codeAnswers.add(errorCode + "/" + errorMsg); }
        @Override public void onFetchSmsCodeFailed(int errorCode, String errorMsg, PhonePreCheckResult checkResult) {
            codeAnswers.add(errorCode + "/" + errorMsg + "/" + (checkResult == null ? null : checkResult.getUccUserId()));
        }
        final List<String> ticks = new ArrayList<>();
        /**
         * Each tick is recorded as "seconds/finished".
         */
        @Override public void onTimeCountDown(long time, boolean isCountDownFinish) { ticks.add(time + "/" + isCountDownFinish); }
        /**
         * getContext returns the page itself. getLoadingView gives null, getLoginType 0 and
         * getDotLoginPosition an empty string.
         */
        @Override public Context getContext() { return this; }
        @Override public LoadingView getLoadingView() { return null; }
        @Override public int getLoginType() { return 0; }
        @Override public String getDotLoginPosition() { return ""; }
        @Override public void onUrsLoginSuccess(int loginType, Object data, Object extra) { failures.add("success"); }
        @Override public void onLoginFailed(int type, int resultCode, int code, Object message, Object data) {
            failures.add(type + "/" + resultCode);
        }
        @Override public void onRealLoginSuccess() { failures.add("real"); }
    }

    @Test
    public void emailSignInOnTheRxPageAnswersItsFailureUntilThePageCloses() {
        ActivityController<RxLoginPage> controller = Robolectric.buildActivity(RxLoginPage.class).setup();
        RxLoginPage page = controller.get();
        // After setup, the base activity's lifecycle subject holds ON_RESUME, and a stream
        // composed with bindToLifecycle stays open until the page is destroyed.
        assertEquals(Lifecycle.Event.ON_RESUME, page.getLifecycleSubject().getValue());
        // Observable.never never completes by itself, so a later completion can only come from the
        // lifecycle binding.
        TestObserver<Object> bound = Observable.never().compose(page.bindToLifecycle()).test();
        EmailLoginPresenter presenter = new EmailLoginPresenter();
        presenter.attachView(page);
        presenter.loginByEmail("a@b.com", "secret", page, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The failed email sign-in reaches onLoginFailed as URSAPI.LOGIN's ordinal with result -1.
        assertEquals(Arrays.asList(URSAPI.LOGIN.ordinal() + "/-1"), page.failures);
        assertFalse(LoginSession.isLoggedIn());
        bound.assertNotComplete();
        controller.pause().stop().destroy();
        bound.assertComplete();
        // a late answer after the page closed reaches nobody
        presenter.loginByEmail("a@b.com", "secret", page, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A sign-in after destroy adds no entry, so an answer that reaches a closed page is
        // dropped.
        assertEquals(1, page.failures.size());
    }

    @Test
    public void phoneFieldGroupsTheNumberAndGivesItBackWithoutSpaces() {
        PhoneNumberEditText field = new PhoneNumberEditText(RuntimeEnvironment.getApplication());
        field.setText("13812345678");
        // Trace: the eleven digits group 3-4-4 as "138 1234 5678", while getPhoneNumber returns
        // them without spaces.
        assertEquals("138 1234 5678", field.getText().toString());
        assertEquals("13812345678", field.getPhoneNumber());
        // deleting the last digit keeps the grouping of what is left
        field.getText().delete(field.length() - 1, field.length());
        // Deleting the last digit reformats to "138 1234 567", with the final group one digit
        // shorter.
        assertEquals("138 1234 567", field.getText().toString());
    }

    @Test
    public void phoneFieldKeepsTheCaretAfterADigitTypedBeforeAGroupEnd() {
        PhoneNumberEditText field = new PhoneNumberEditText(RuntimeEnvironment.getApplication());
        // Trace: "1381234" shows as "138 1234", and position 7 lies between 3 and 4. Typing 9
        // there gives the digits 13812394, shown as "138 1239 4", and the caret must stay before
        // the 4. Typing 5 then gives "138 1239 54"; with the caret at the end it would be "138
        // 1239 45".
        field.setText("1381234");
        field.setSelection(7);
        field.getText().insert(field.getSelectionEnd(), "9");
        field.getText().insert(field.getSelectionEnd(), "5");
        assertEquals("138 1239 54", field.getText().toString());
    }

    @Test
    public void taobaoSignInOnTheRxPageShowsTheAuthorisationFailureAndStoresNoCredentials() {
        ActivityController<RxLoginPage> controller = Robolectric.buildActivity(RxLoginPage.class).setup();
        RxLoginPage page = controller.get();
        ThirdLoginPresenter presenter = new ThirdLoginPresenter();
        presenter.attachView(page);
        // a channel the page does not offer: nothing happens
        presenter.loginWithThirdParty(page, 9);
        assertTrue(page.failures.isEmpty());
        // Channel 7 fails at once: one failure whose type part is 1000, a toast, no stored auth
        // code and no session.
        presenter.loginWithThirdParty(page, 7);
        assertEquals(1, page.failures.size());
        assertTrue(page.failures.get(0).startsWith("1000/"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(AliAccountHelper.getAuthCode());
        assertFalse(LoginSession.isLoggedIn());
        controller.pause().stop().destroy();
    }

    @Test
    public void aliSignInPageAnswersTheCancelAndStaysOpenWhenTheSdkGivesNoAccount() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> answers = new ArrayList<>();
        // The stored callback records requestCode/resultCode/data; the page gets requestCode 7
        // from its Intent.
        LoginCallbackHolder.storeLoginCallback((requestCode, resultCode, data) -> answers.add(requestCode + "/" + resultCode + "/" + data));
        Intent intent = new Intent(app, BaseAliLoginActivity.class).putExtra("requestCode", 7);
        ActivityController<BaseAliLoginActivity> controller = Robolectric.buildActivity(BaseAliLoginActivity.class, intent).setup();
        BaseAliLoginActivity page = controller.get();
        // initQuanotoPresenter is called after setup and before the broadcasts are sent.
        page.initQuanotoPresenter();
        LoginBroadcastHelper.sendLoginBroadcast(app, LoginAction.NOTIFY_LOGIN_CANCEL);
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel broadcast answers the stored callback with requestCode 7, resultCode 0 (the
        // value of RESULT_CANCELED) and null data.
        assertEquals(Arrays.asList("7/0/null"), answers);
        // the SDK stand-in's success carries no account: nothing is stored, the page stays open
        LoginBroadcastHelper.sendLoginBroadcast(app, LoginAction.NOTIFY_LOGIN_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertEquals(1, answers.size());
        assertFalse(LoginSession.isLoggedIn());
        controller.pause().stop().destroy();
    }

    @Test
    public void codeCountDownStopsWithThePageAndGoesOnFromWhatWasLeft() {
        ActivityController<RxLoginPage> controller = Robolectric.buildActivity(RxLoginPage.class).setup();
        RxLoginPage page = controller.get();
        CountDownPresenter presenter = new CountDownPresenter();
        presenter.attachView(page);
        // startCountDown counts 60 seconds on the main looper, and idleFor advances the looper's
        // clock. The first tick is therefore 60, and after 10 s the last one is 50.
        presenter.startCountDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("60/false", page.ticks.get(0));
        assertEquals("50/false", page.ticks.get(page.ticks.size() - 1));
        // paused for 20 s: no ticks, and the count goes on from 30 s
        controller.pause();
        int count = page.ticks.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(count, page.ticks.size());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Trace: 10 s counted plus 20 s paused is 30 s of the 60 gone, so resuming reports 30 at
        // once.
        assertEquals("30/false", page.ticks.get(page.ticks.size() - 1));
        // paused longer than what was left: finished on resume
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Paused 40 s with only 30 s left: more than the rest has passed, so resume reports 0 and
        // finished.
        assertEquals("0/true", page.ticks.get(page.ticks.size() - 1));
        controller.pause().stop().destroy();
    }

    /** Waits until the local server has answered the given number of requests, handing the answers on as they come. */
    private static void awaitRequests(List<String> served, int count) throws InterruptedException {
        // The deadline is checked with assertTrue, so a stuck wait fails with the served list in
        // its message instead of hanging. The loop also waits while the client still has calls
        // running, because a request is recorded before its answer is handled.
        long end = System.currentTimeMillis() + 20000;
        while (served.size() < count || QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() > 0) {
            assertTrue("requests served: " + served, System.currentTimeMillis() < end);
            Thread.sleep(20);
            // an answer handed on may send the next request
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the loop hands on an answer that arrived as the last call finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads until read returns -1 at the end of the stream; the bytes are decoded as UTF-8,
        // the charset the answers are written in.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** A local server standing in for the gateway: records "path body" of each request, answers what answerFor gives for the path. */
    private static HttpServer serveGateway(List<String> served, Function<String, String> answerFor) throws java.io.IOException {
        // Port 0 lets the system pick a free port on the loopback address, and the context for "/"
        // receives every path.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The request is recorded before answerFor runs, so served.size() inside answerFor
            // already counts the current request: 1 for the first one. Several tests use this to
            // vary their answers.
            served.add(path + " " + readAll(exchange.getRequestBody()));
            byte[] bytes = answerFor.apply(path).getBytes(StandardCharsets.UTF_8);
            // The body length is sent with the headers, and closing the response stream ends the
            // exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The gateway host is replaced process-wide. Every caller saves the old value first and
        // restores it in a finally block, where it also stops the server.
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        return server;
    }

    @Test
    public void taobaoBindCodeRequestChecksThePhoneThenHandsOnThePreCheckAnswer() throws Exception {
        // served is synchronized because the server thread adds to it while the test thread reads
        // it. One-element arrays let the answer change between steps inside the effectively final
        // lambda.
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        final String[] checkAnswer = {"{\"code\":-605,\"msg\":\"registered\"}"};
        String savedHost = ApiHosts.gatewayHost;
        // /phone/check gets whatever checkAnswer holds; every other path gets the -20007 answer
        // with ucc user u2.
        HttpServer server = serveGateway(served, path -> path.endsWith("/phone/check") ? checkAnswer[0]
                : "{\"code\":-20007,\"msg\":\"bound elsewhere\",\"body\":{\"uccUserId\":\"u2\"}}");
        ActivityController<RxLoginPage> controller = Robolectric.buildActivity(RxLoginPage.class).setup();
        try {
            RxLoginPage page = controller.get();
            // The ucc user id u1 set here is expected in the pre-check request, and it is cleared
            // in finally.
            AliAccountHelper.setUccUserId("u1");
            FetchSmsCodePresenter presenter = new FetchSmsCodePresenter();
            presenter.attachView(page);
            // the phone has an account (-605): the binding is pre-checked for the running Taobao sign-in
            presenter.fetchSmsCode("13812345678", page, null, null);
            // Trace: /phone/check answers -605, so a second request to /preCheckPhone goes out
            // carrying u1. Its -20007 answer reaches onFetchSmsCodeFailed with its message and u2.
            awaitRequests(served, 2);
            assertTrue(served.toString(), served.get(1).contains("/preCheckPhone") && served.get(1).contains("u1"));
            assertEquals(Arrays.asList("-20007/bound elsewhere/u2"), page.codeAnswers);
            // -616: the check's message reaches the page and nothing else is asked
            checkAnswer[0] = "{\"code\":-616,\"msg\":\"too many\"}";
            // With -616 only the check is sent, making the third request the last. The entry ends
            // in null because no pre-check result exists.
            presenter.fetchSmsCode("13812345678", page, null, null);
            awaitRequests(served, 3);
            assertEquals("-616/too many/null", page.codeAnswers.get(1));
            assertEquals(3, served.size());
        } finally {
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            AliAccountHelper.setUccUserId(null);
            server.stop(0);
        }
    }

    @Test
    public void phoneSignInChecksThePhoneAndTheAppVersionBeforeTheUrsSignIn() throws Exception {
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        // Two switchable answers: one for the phone check, one for every other path, which here is
        // the version check.
        final String[] checkAnswer = {"{\"code\":-616,\"msg\":\"too many\"}"};
        final String[] updateAnswer = {"{\"code\":0,\"msg\":\"\",\"body\":{\"force\":1}}"};
        String savedHost = ApiHosts.gatewayHost;
        HttpServer server = serveGateway(served, path -> path.endsWith("/phone/check") ? checkAnswer[0] : updateAnswer[0]);
        ActivityController<RxLoginPage> controller = Robolectric.buildActivity(RxLoginPage.class).setup();
        try {
            RxLoginPage page = controller.get();
            // A TextView created on the page is passed as the form's error line, so the
            // presenter's inline message can be read from it.
            TextView errorLine = new TextView(page);
            PhoneLoginPresenter presenter = new PhoneLoginPresenter();
            presenter.attachView(page);
            // get-code: -616 goes into the form's error line, and no code is asked for
            presenter.sendSmsCode("13812345678", page, errorLine, null);
            // Trace: one request, /phone/check, answered -616. The message goes to the error line,
            // and onFetchSmsCodeSuccess is never called.
            awaitRequests(served, 1);
            assertEquals("too many", errorLine.getText().toString());
            assertTrue(page.codeAnswers.isEmpty());
            // password sign-in (type 1) of a phone with no account (-603): the register dialog, no sign-in
            checkAnswer[0] = "{\"code\":-603,\"msg\":\"no account\"}";
            // Login type 1 with -603: the second request is the check, and a dialog opens instead
            // of a sign-in. It is dismissed so the next getLatestDialog returns the new dialog.
            presenter.loginByPhone("13812345678", "secret", 1, page, errorLine, null);
            awaitRequests(served, 2);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            // the phone is known but its account needs a newer app (force 1): that dialog, no sign-in
            checkAnswer[0] = "{\"code\":0,\"msg\":\"\"}";
            presenter.loginByPhone("13812345678", "secret", 1, page, errorLine, null);
            // Requests 3 and 4 are the check and /gw/user/login/checkForceUpdate with the phone in
            // its body. Force 1 opens a dialog, and no sign-in outcome reaches the page.
            awaitRequests(served, 4);
            assertTrue(served.get(3), served.get(3).startsWith("/gw/user/login/checkForceUpdate") && served.get(3).contains("13812345678"));
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertTrue(page.failures.isEmpty());
            update.dismiss();
            // force 0: the URS sign-in goes out, and the stand-in's refusal reaches the page
            updateAnswer[0] = "{\"code\":0,\"msg\":\"\",\"body\":{\"force\":0}}";
            // With force 0, requests 5 and 6 are the same two checks; the URS sign-in then runs
            // and fails with URSAPI.LOGIN's ordinal and -1.
            presenter.loginByPhone("13812345678", "secret", 1, page, errorLine, null);
            awaitRequests(served, 6);
            assertEquals(Arrays.asList(URSAPI.LOGIN.ordinal() + "/-1"), page.failures);
            assertFalse(LoginSession.isLoggedIn());
        } finally {
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    /** The new sign-in page's view of the last sign-in, beside the sign-in answers of the rx page. */
    public static class CacheLoginPage extends RxLoginPage implements INewLoginContact.ICacheView {
        /**
         * Holds the last AccountCacheModel the presenter handed over; it stays null until
         * onLoginClick runs.
         */
        AccountCacheModel cache;
        @Override public void onFetchLastLoginCache(AccountCacheModel model) { cache = model; }
    }

    @Test
    public void newSignInSignsTheAppInAfterTheUrsSignInOrOpensTheSecondCheck() throws Exception {
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        final String[] loginAnswer = {"{\"code\":0,\"msg\":\"\",\"body\":{\"appLoginToken\":\"tok\",\"userId\":\"u9\",\"currentLoginSsn\":\"ssn9\"}}"};
        final String[] verifyAnswer = {"{\"code\":0,\"msg\":\"\",\"body\":{\"isVerifyPhone\":0}}"};
        String savedHost = ApiHosts.gatewayHost;
        // /login/ucc and /verifyAccount have switchable answers; every other path gets a bare
        // success.
        HttpServer server = serveGateway(served, path -> path.endsWith("/login/ucc") ? loginAnswer[0]
                : path.endsWith("/verifyAccount") ? verifyAnswer[0] : "{\"code\":0,\"msg\":\"\"}");
        ActivityController<CacheLoginPage> controller = Robolectric.buildActivity(CacheLoginPage.class).setup();
        try {
            CacheLoginPage page = controller.get();
            CommonLoginPresenter presenter = new CommonLoginPresenter();
            presenter.attachView(page);
            int type = URSAPI.MOBILE_LOGIN.ordinal();
            // the app signs in with the URS sign-in, the account needs no second check: the sign-in ends and is kept
            presenter.onUrsLoginSuccess(type, new URSAccount("ut", "13812345678"), null);
            // Trace: three requests, the second being /gw/user/login/verifyAccount with loginType
            // 1. isVerifyPhone 0 ends the sign-in: "real" is recorded, user id u9 is stored and
            // the last sign-in way becomes MOBILE_LOGIN's ordinal.
            awaitRequests(served, 3);
            assertTrue(served.toString(), served.get(1).startsWith("/gw/user/login/verifyAccount") && served.get(1).contains("\"loginType\":1"));
            assertEquals(Arrays.asList("real"), page.failures);
            assertEquals("u9", LoginSession.getUserId());
            assertEquals(type, LastLoginStore.getLastLoginWay());
            // the server asks for a second check: its page opens, the sign-in is not ended
            verifyAnswer[0] = "{\"code\":0,\"msg\":\"\",\"body\":{\"isVerifyPhone\":1,\"verifyToken\":\"vt\",\"verifyDesc\":\"d\"}}";
            presenter.onUrsLoginSuccess(type, new URSAccount("ut", "13812345678"), null);
            // Requests 4 and 5 are the app sign-in and the account check. isVerifyPhone 1 starts
            // SecondVerifyActivity and adds no outcome.
            awaitRequests(served, 5);
            Intent started = shadowOf(page).getNextStartedActivity();
            assertEquals(SecondVerifyActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(1, page.failures.size());
            // the app's sign-in is refused: the page hears it, nothing more is asked
            loginAnswer[0] = "{\"code\":-5,\"msg\":\"refused\"}";
            presenter.onUrsLoginSuccess(type, new URSAccount("ut", "13812345678"), null);
            // Only request 6 goes out: code -5 from /login/ucc stops the flow, and the page hears
            // the type with -2.
            awaitRequests(served, 6);
            assertEquals(Arrays.asList("real", type + "/-2"), page.failures);
            assertEquals(6, served.size());
            // a Taobao sign-in (1000) whose account must first be bound to a phone: the phone bind page opens with the Taobao phone
            loginAnswer[0] = "{\"code\":0,\"msg\":\"\",\"body\":{\"needBind\":1,\"recommendType\":2,\"uccMobile\":\"13900001111\",\"uccUserId\":\"ucc1\"}}";
            presenter.onUrsLoginSuccess(1000, new URSAccount("ut", "13812345678"), null);
            // Type 1000 with needBind 1 and recommendType 2 sends only request 7. It opens the
            // BindPhoneActivity asserted below, with uccMobile as phone_number, and stores the ucc
            // user id.
            awaitRequests(served, 7);
            Intent bind = shadowOf(page).getNextStartedActivity();
            assertEquals(com.quanoto.modules.account.bind.taobao.BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
            assertEquals("13900001111", bind.getStringExtra("phone_number"));
            assertEquals("ucc1", AliAccountHelper.getUccUserId());
            assertEquals(2, page.failures.size());
        } finally {
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            AliAccountHelper.setUccUserId(null);
            server.stop(0);
        }
    }

    @Test
    public void newSignInOffersTheLastSignInOnlyWhileItsWayIsSwitchedOn() {
        ActivityController<CacheLoginPage> controller = Robolectric.buildActivity(CacheLoginPage.class).setup();
        CacheLoginPage page = controller.get();
        CommonLoginPresenter presenter = new CommonLoginPresenter();
        presenter.attachView(page);
        // a WeChat sign-in (4) is not offered while no WeChat switch is served
        LastLoginStore.setLastLoginWay(4);
        LastLoginStore.setLastLoginAccount("wx_user");
        presenter.onLoginClick();
        // The stored way 4 and its account are not offered: the cache reports type 0 and an empty
        // name.
        assertEquals(0, page.cache.getLoginType());
        assertEquals("", page.cache.getAccountName());
        // a third-party phone sign-in (5) is offered with its account and phone way
        LastLoginStore.setLastLoginWay(5);
        // Way 5 with phone login type 1 is offered as stored.
        LastLoginStore.setPhoneLoginType(1);
        LastLoginStore.setLastLoginAccount("13812345678");
        presenter.onLoginClick();
        assertEquals(5, page.cache.getLoginType());
        assertEquals("13812345678", page.cache.getAccountName());
        assertEquals(1, page.cache.getPhoneLoginType());
        controller.pause().stop().destroy();
        // The stored way is reset to 0 at the end; the stored account is left as set.
        LastLoginStore.setLastLoginWay(0);
    }

    /** The new sign-in page as its caller opens it (an explicit intent); the form it shows. */
    private static androidx.fragment.app.Fragment openNewSignIn(List<ActivityController<NewLoginActivity>> opened) {
        // Each page is added to opened before anything can fail, so the caller's finally destroys
        // all of them. The returned form is the fragment in login_container after the looper has
        // run the page's posted work.
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<NewLoginActivity> controller = Robolectric.buildActivity(NewLoginActivity.class,
                new Intent(app, NewLoginActivity.class)).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().getSupportFragmentManager().findFragmentById(com.quanoto.R.id.login_container);
    }

    @Test
    public void newSignInPageOpensOnTheFormOfTheLastSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityController<NewLoginActivity>> opened = new ArrayList<>();
        try {
            // no last sign-in: the phone form for a phone that may be new, its button held until both inputs are filled
            LastLoginStore.setLastLoginWay(0);
            // With way 0, the page shows PhoneInputLoginFragment with the register-capable title
            // and a guide toast, and its login button needs both the phone and the code.
            androidx.fragment.app.Fragment shown = openNewSignIn(opened);
            assertTrue(String.valueOf(shown), shown instanceof PhoneInputLoginFragment);
            View form = shown.requireView();
            assertEquals(app.getString(com.quanoto.R.string.phone_num_login_with_register),
                    ((TextView) form.findViewById(com.quanoto.R.id.phone_login_title)).getText().toString());
            assertEquals(app.getString(com.quanoto.R.string.account_login_register_guide), ShadowToast.getTextOfLatestToast());
            assertFalse(form.findViewById(com.quanoto.R.id.login_action).isEnabled());
            ((EditText) form.findViewById(com.quanoto.R.id.login_phone_number)).setText("13812345678");
            assertFalse(form.findViewById(com.quanoto.R.id.login_action).isEnabled());
            ((EditText) form.findViewById(com.quanoto.R.id.login_pass)).setText("123456");
            assertTrue(form.findViewById(com.quanoto.R.id.login_action).isEnabled());
            // the last sign-in was by mail: the mail form with its account
            LastLoginStore.setLastLoginWay(6);
            // Way 6 with a stored address opens EmailInputLoginFragment with the address
            // prefilled.
            LastLoginStore.setLastLoginAccount("a@b.com");
            shown = openNewSignIn(opened);
            assertTrue(String.valueOf(shown), shown instanceof EmailInputLoginFragment);
            assertEquals("a@b.com", ((EditText) shown.requireView().findViewById(com.quanoto.R.id.login_email)).getText().toString());
            // the last sign-in was by Alipay: its one-button form, with the agreement line under it
            LastLoginStore.setLastLoginWay(3);
            // Way 3 opens the one-button fragment checked below; index 2 of opened is this third
            // page.
            shown = openNewSignIn(opened);
            assertTrue(String.valueOf(shown), shown instanceof AlipayLoginFragment);
            assertEquals(app.getString(com.quanoto.R.string.login_quick_ali),
                    ((TextView) shown.requireView().findViewById(com.quanoto.R.id.login_third_action_text)).getText().toString());
            NewLoginActivity page = opened.get(2).get();
            assertEquals(View.VISIBLE, page.findViewById(com.quanoto.R.id.third_login_protocol).getVisibility());
            // the close icon closes the page, nobody signed in
            page.findViewById(com.quanoto.R.id.ivClose).performClick();
            assertTrue(page.isFinishing());
            assertFalse(LoginSession.isLoggedIn());
        } finally {
            for (ActivityController<NewLoginActivity> controller : opened) {
                controller.pause().stop().destroy();
            }
            LastLoginStore.setLastLoginWay(0);
            LastLoginStore.setLastLoginAccount(null);
        }
    }

    @Test
    public void oldSignInPageOpensOnTheLastFormAndHandsTheChoiceOfWaysOn() {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityController<LoginActivity>> opened = new ArrayList<>();
        try {
            // the last sign-in was by phone: the page opens on the phone form
            LastLoginStore.setLastLoginWay(5);
            // Way 5 opens the old page on PhoneLoginFragment.
            ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
            opened.add(controller);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(controller.get().getSupportFragmentManager().findFragmentById(com.quanoto.R.id.login_container) instanceof PhoneLoginFragment);
            // asked for a third-party sign-in: the choice of ways; its phone entry brings the phone form
            Intent thirdParty = new Intent(app, LoginActivity.class).putExtra("login_trigger", "native://third.party.login");
            // The login_trigger extra with the third-party link opens SelectLoginFragment. Its
            // phone entry replaces that fragment with PhoneLoginFragment once the looper runs.
            controller = Robolectric.buildActivity(LoginActivity.class, thirdParty).setup();
            opened.add(controller);
            shadowOf(Looper.getMainLooper()).idle();
            LoginActivity page = controller.get();
            assertTrue(page.getSupportFragmentManager().findFragmentById(com.quanoto.R.id.login_container) instanceof SelectLoginFragment);
            page.findViewById(com.quanoto.R.id.select_login_fragment_ll_phone_login).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.getSupportFragmentManager().findFragmentById(com.quanoto.R.id.login_container) instanceof PhoneLoginFragment);
            // the link to the new sign-in opens it
            page.findViewById(com.quanoto.R.id.to_new_login).performClick();
            // The to_new_login link starts NewLoginActivity and signs nobody in.
            assertEquals(NewLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            assertFalse(LoginSession.isLoggedIn());
        } finally {
            for (ActivityController<LoginActivity> controller : opened) {
                controller.pause().stop().destroy();
            }
            LastLoginStore.setLastLoginWay(0);
        }
    }

    @Test
    public void giftCardRowShowsAFrozenCardDisabledWithItsUnlockEntryAndResetsWhenRecycled() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> actions = new ArrayList<>();
        // Records action ids; the list asserted below shows that the holder reports the clicked
        // view's id as the action.
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onAfterAction(BaseViewHolder<?> holder, int position, int action) {
                actions.add(action);
            }
        };
        // Only the action callback returns something usable; the other members give empty answers
        // and a size of 1.
        AdapterContext adapter = new AdapterContext() {
            @Override public ActionCallback getActionCallback() { return callback; }
            @Override public android.os.Handler getHandler() { return null; }
            @Override public fragment.TrackablePage getItemListener() { return null; }
            @Override public void refresh() { }
            @Override public int getSize() { return 1; }
            @Override public void setSelectedPosition(int position) { }
        };
        // The row is inflated against a parent for its layout params but not attached, as an
        // adapter creates its rows.
        View row = LayoutInflater.from(app).inflate(R.layout.gift_card_list_item_first, new FrameLayout(app), false);
        GiftCardFirstHolder holder = new GiftCardFirstHolder(row);
        GiftCardEntity frozen = new GiftCardEntity();
        frozen.setPrecardDesc("gift");
        frozen.setAvailableAmount(50f);
        frozen.setTotalFreezeAmount(20f);
        // Trace: a total of 120, with a card of 50 available and 20 frozen. The total is formatted
        // by StringUtils.formatAmount and the description is disabled at alpha 0.6. The due line
        // ends in "到期", the freeze label and unlock entry show, and the use entry is hidden.
        holder.bindVM(new GiftCardFirstItemEntity(120f, frozen), 0, adapter);
        assertEquals(StringUtils.formatAmount(120f), ((TextView) row.findViewById(R.id.tv_gift_card_balance_total)).getText().toString());
        TextView desc = row.findViewById(R.id.tv_gift_card_desc);
        assertFalse(desc.isEnabled());
        assertEquals(0.6f, desc.getAlpha(), 0.001f);
        assertTrue(((TextView) row.findViewById(R.id.tv_gift_card_due_date)).getText().toString().endsWith("到期"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_gift_card_freeze_label).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_gift_card_freeze).getVisibility());
        // a frozen card can't be used, whatever its balance
        assertEquals(View.GONE, row.findViewById(R.id.tv_gift_card_use).getVisibility());
        row.findViewById(R.id.tv_gift_card_freeze).performClick();
        row.findViewById(R.id.tv_gift_card_record).performClick();
        // Clicks on the unlock and record entries reach the callback in click order.
        assertEquals(Arrays.asList(R.id.tv_gift_card_freeze, R.id.tv_gift_card_record), actions);
        // the same row recycled for a card with nothing frozen: enabled again, usable, no unlock entry
        GiftCardEntity usable = new GiftCardEntity();
        usable.setAvailableAmount(50f);
        // Rebinding the same holder with nothing frozen must undo every earlier change: enabled,
        // alpha 1, the unlock entry gone, and the use entry shown and clickable as the third
        // action.
        holder.bindVM(new GiftCardFirstItemEntity(50f, usable), 0, adapter);
        assertTrue(desc.isEnabled());
        assertEquals(1.0f, desc.getAlpha(), 0.001f);
        assertEquals(View.GONE, row.findViewById(R.id.tv_gift_card_freeze).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_gift_card_use).getVisibility());
        row.findViewById(R.id.tv_gift_card_use).performClick();
        assertEquals(R.id.tv_gift_card_use, (int) actions.get(2));
    }

    @Test
    public void giftCardRowWithAMalformedFontColorBindsAndARecycledRowDropsTheFormerColor() {
        Application app = RuntimeEnvironment.getApplication();
        View row = LayoutInflater.from(app).inflate(R.layout.gift_card_list_item_first, new FrameLayout(app), false);
        GiftCardFirstHolder holder = new GiftCardFirstHolder(row);
        AdapterContext adapter = new AdapterContext() {
            @Override public ActionCallback getActionCallback() { return null; }
            @Override public android.os.Handler getHandler() { return null; }
            @Override public fragment.TrackablePage getItemListener() { return null; }
            @Override public void refresh() { }
            @Override public int getSize() { return 1; }
            @Override public void setSelectedPosition(int position) { }
        };
        TextView desc = row.findViewById(R.id.tv_gift_card_desc);
        // The layout's colour is read before any bind, as the value expected back after the
        // malformed colour.
        int layoutColor = desc.getCurrentTextColor();
        GiftCardEntity red = new GiftCardEntity();
        red.setUiInfo(new com.quanoto.modules.giftcard.model.rsp.GiftCardUIInfo("#FF0000"));
        holder.bindVM(new GiftCardFirstItemEntity(50f, red), 0, adapter);
        // "#FF0000" parses to opaque red, 0xFFFF0000.
        assertEquals(0xFFFF0000, desc.getCurrentTextColor());
        // the row recycled for a card whose font colour the server sent malformed: no crash, layout colour again
        GiftCardEntity malformed = new GiftCardEntity();
        malformed.setUiInfo(new com.quanoto.modules.giftcard.model.rsp.GiftCardUIInfo("not-a-color"));
        holder.bindVM(new GiftCardFirstItemEntity(50f, malformed), 0, adapter);
        // A colour string that does not parse leaves none of the former red: the layout's colour
        // is expected again.
        assertEquals(layoutColor, desc.getCurrentTextColor());
    }

    @Test
    public void moreSignInWaysLeaveOutTheCurrentOneExpandTheLongTailAndToggle() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        // The listener records the login type of each clicked entry, and "shown/true" or
        // "shown/false" for each fold toggle.
        MoreLoginTypeView view = new MoreLoginTypeView(app);
        view.setLoginTypeClickListener(new MoreLoginTypeView.LoginTypeClickListener() {
            @Override
            public void onLoginTypeClick(View clicked, LoginTypeModel model) {
                heard.add(String.valueOf(model.getLoginType()));
            }

            @Override
            public void onMoreLoginToggled(boolean showMoreLogin) {
                heard.add("shown/" + showMoreLogin);
            }
        });
        // the phone form is the current one; no Taobao / WeChat switch is served: Alipay, email, "more"
        view.setupMoreLoginTypeView(5, true);
        // Trace: current type 5 with the row shown gives three entries. The first two report types
        // 3 and 6, and the third is "more".
        TextView tip = (TextView) view.getChildAt(0);
        android.widget.LinearLayout row = (android.widget.LinearLayout) view.getChildAt(1);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(3, row.getChildCount());
        row.getChildAt(0).performClick();
        row.getChildAt(1).performClick();
        assertEquals(Arrays.asList("3", "6"), heard);
        // "more" hands nothing on: it swaps itself for the long tail (no QQ switch served: Weibo)
        row.getChildAt(2).performClick();
        // Clicking "more" adds nothing to heard and replaces itself, keeping three children; the
        // new third entry reports type 2.
        assertEquals(3, row.getChildCount());
        row.getChildAt(2).performClick();
        assertEquals("2", heard.get(2));
        // the tip line folds the row away (its space kept) and opens it again
        tip.performClick();
        assertEquals(View.INVISIBLE, row.getVisibility());
        tip.performClick();
        assertEquals(View.VISIBLE, row.getVisibility());
        // The two tip clicks are the fourth and fifth entries, hence subList(3, 5).
        assertEquals(Arrays.asList("shown/false", "shown/true"), heard.subList(3, 5));
        // on the email form the phone way is offered, the email way is not, folded as asked
        view.setupMoreLoginTypeView(6, false);
        // setupMoreLoginTypeView(6, false) rebuilds the row folded (INVISIBLE). Clicking all its
        // children yields types 5, 3 and 2 in order.
        assertEquals(View.INVISIBLE, row.getVisibility());
        heard.clear();
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).performClick();
        }
        assertEquals(Arrays.asList("5", "3", "2"), heard);
    }

    @Test
    public void taobaoRecommendedAccountBindsTheSignedInAccountAndHandsOnTheAnswer() throws Exception {
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        final String[] answer = {"{\"code\":0,\"body\":{\"bindToken\":\"bt2\"}}"};
        String savedHost = ApiHosts.gatewayHost;
        // One answer for every path, switched between the two calls.
        HttpServer server = serveGateway(served, path -> answer[0]);
        ActivityController<RxLoginPage> controller = Robolectric.buildActivity(RxLoginPage.class).setup();
        try {
            RxLoginPage page = controller.get();
            // The stored last account 13812345678 and the user's ydSsn yd-1 are expected in the
            // bind request body.
            LastLoginStore.setLastLoginAccount("13812345678");
            UccRecommendUser user = new UccRecommendUser();
            user.setYdSsn("yd-1");
            BindAccountPresenter presenter = new BindAccountPresenter();
            presenter.attachView(page);
            presenter.bindAccount(user);
            awaitRequests(served, 1);
            assertTrue(served.get(0), served.get(0).contains("13812345678") && served.get(0).contains("yd-1"));
            // Success hands bindToken bt2 to bindSuccess; code -3 reaches bindFailed with its
            // message.
            assertEquals(Arrays.asList("bound/bt2"), page.codeAnswers);
            answer[0] = "{\"code\":-3,\"msg\":\"already bound\"}";
            presenter.bindAccount(user);
            awaitRequests(served, 2);
            assertEquals("-3/already bound", page.codeAnswers.get(1));
        } finally {
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    @Test
    public void taobaoPhoneBindHandsTheFailedSignInToThePageAndBindsNothing() {
        ActivityController<RxLoginPage> controller = Robolectric.buildActivity(RxLoginPage.class).setup();
        RxLoginPage page = controller.get();
        BindPhonePresenter presenter = new BindPhonePresenter();
        presenter.attachView(page);
        // loginAndBind fails at the sign-in, before any bind request. The entry has two parts, so
        // it came through bindFailed with -1, not through onFetchSmsCodeFailed, whose entries have
        // three.
        presenter.loginAndBind("13812345678", "123456", page, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("-1/account service unavailable (stand-in)"), page.codeAnswers);
        assertFalse(LoginSession.isLoggedIn());
        controller.pause().stop().destroy();
    }

    /** A Taobao bind page on the bind pages' base, as `BindPhoneActivity.kt` builds its own. */
    public static class TaobaoBindPage extends BaseBindActivity {
        final List<String> calls = new ArrayList<>();
        /**
         * The page supplies its own BehaviorSubject for getLifecycleSubject; this class pushes no
         * events into it.
         */
        private final BehaviorSubject<Lifecycle.Event> subject = BehaviorSubject.create();
        @Override public BehaviorSubject<Lifecycle.Event> getLifecycleSubject() { return subject; }
        /**
         * Both overrides only record, so what each dialog's confirm does can be seen in calls.
         */
        @Override public void onContinueBind(PhonePreCheckResult result) { calls.add("continue/" + result.getUccUserId()); }
        @Override public void onChangeBindAccount() { calls.add("change"); }
    }

    @Test
    public void taobaoBindPageOffersToReplaceTheBoundAccountAndReturnsTheBoundAccountOnSuccess() {
        TaobaoBindPage page = Robolectric.buildActivity(TaobaoBindPage.class).setup().get();
        // -20007 with a pre-check result: the continue dialog, whose confirm goes on with that result
        page.onFetchSmsCodeFailed(-20007, "bound elsewhere", new PhonePreCheckResult("u2", "enc"));
        // The continue dialog's confirm hands the same result on, recorded as "continue/u2".
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("继续绑定", dialog.confirmButton.getText().toString());
        dialog.confirmButton.performClick();
        assertEquals(Arrays.asList("continue/u2"), page.calls);
        // without a result it is only a toast
        page.onFetchSmsCodeFailed(-20007, "bound elsewhere", null);
        shadowOf(Looper.getMainLooper()).idle();
        // With a null result no dialog opens, and the message is toasted once the looper runs.
        assertEquals("bound elsewhere", ShadowToast.getTextOfLatestToast());
        // -20008 on binding: the change-account dialog
        page.bindFailed(-20008, "bound to another");
        dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("更换账号", dialog.confirmButton.getText().toString());
        dialog.confirmButton.performClick();
        assertEquals("change", page.calls.get(1));
        page.bindSuccess(new BoundAccount());
        // bindSuccess finishes the page with RESULT_OK at once.
        assertTrue(page.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void taobaoPhoneBindStepGatesItsActionAndHandsTheCodeAnswersToItsPage() throws Exception {
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        String savedHost = ApiHosts.gatewayHost;
        // Every path gets -616, so only the phone check can be sent.
        HttpServer server = serveGateway(served, path -> "{\"code\":-616,\"msg\":\"too many\"}");
        ActivityController<TaobaoBindPage> controller = Robolectric.buildActivity(TaobaoBindPage.class).setup();
        try {
            TaobaoBindPage page = controller.get();
            // hosted on the bind pages' base, as `BindAccountActivity.kt` hosts it
            LoginAccountBindFragment step = LoginAccountBindFragment.Companion.newInstance();
            // commitNow attaches the step synchronously, so its view exists on the next line.
            page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, step).commitNow();
            PhoneBindView form = step.requireView().findViewById(R.id.phone_login_view);
            TextView fetch = form.findViewById(R.id.login_fetch_code);
            View layer = step.requireView().findViewById(R.id.login_action_layer);
            // Trace: fetch stays disabled until a phone is set. The action layer covers the button
            // until a code is typed, after which the action is enabled, and the form returns phone
            // and code as typed.
            assertFalse(fetch.isEnabled());
            form.setPhoneNumber("13812345678");
            assertTrue(fetch.isEnabled());
            assertEquals(View.VISIBLE, layer.getVisibility());
            ((TextView) form.findViewById(R.id.login_pass)).setText("123456");
            assertEquals(View.GONE, layer.getVisibility());
            assertTrue(step.requireView().findViewById(R.id.login_action).isEnabled());
            assertEquals("13812345678/123456", form.getPhoneNumber() + "/" + form.getSmsCode());
            // get-code: the phone check answers -616, whose message the page shows
            fetch.performClick();
            awaitRequests(served, 1);
            assertTrue(served.toString(), served.get(0).contains("/phone/check"));
            // The -616 message is toasted, and no code request follows.
            assertEquals("too many", ShadowToast.getTextOfLatestToast());
            // going on after the pre-check sends the code at once: the sign-in stand-in refuses
            step.onContinueBind(new PhonePreCheckResult("u2", "enc"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("account service unavailable (stand-in)", ShadowToast.getTextOfLatestToast());
            // served stays at one: continuing makes no gateway request, and the sign-in refusal is
            // toasted instead.
            assertEquals(1, served.size());
            assertFalse(LoginSession.isLoggedIn());
            // clearText returns the step to its empty state: the layer shown and fetch disabled.
            step.clearText();
            assertEquals(View.VISIBLE, layer.getVisibility());
            assertFalse(fetch.isEnabled());
        } finally {
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    @Test
    public void taobaoBindPhonePageOpensWithTheSignInsPhoneAndItsAgreementLine() {
        // as `CommonLoginPresenter.kt` opens it for a recommended phone
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.quanoto.modules.account.bind.taobao.BindPhoneActivity.class)
                .putExtra(com.quanoto.modules.account.bind.taobao.BindPhoneActivity.KEY_PHONE_NUMBER, "13812345678");
        ActivityController<com.quanoto.modules.account.bind.taobao.BindPhoneActivity> controller =
                Robolectric.buildActivity(com.quanoto.modules.account.bind.taobao.BindPhoneActivity.class, intent).setup();
        com.quanoto.modules.account.bind.taobao.BindPhoneActivity page = controller.get();
        PhoneBindView form = page.findViewById(R.id.phone_login_view);
        assertEquals("13812345678", form.getPhoneNumber());
        AccountActionView action = page.findViewById(R.id.login_action);
        // The action's label is read from its inner text view; the layer hides once a code is
        // typed.
        assertEquals("确认绑定并同意协议", ((TextView) action.findViewById(R.id.login_btn_tv_text)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_action_layer).getVisibility());
        ((TextView) form.findViewById(R.id.login_pass)).setText("123456");
        assertEquals(View.GONE, page.findViewById(R.id.login_action_layer).getVisibility());
        // the agreement line: two links, shown as links (not as an error)
        TextView protocol = page.findViewById(R.id.login_protocol);
        assertEquals(View.VISIBLE, protocol.getVisibility());
        assertEquals("已阅读并同意《服务协议》和《隐私政策》", protocol.getText().toString());
        android.text.Spanned shown = (android.text.Spanned) protocol.getText();
        // Two ClickableSpans are expected in the agreement text, one per bracketed title.
        assertEquals(2, shown.getSpans(0, shown.length(), android.text.style.ClickableSpan.class).length);
        // binding signs in with the phone and its code first: the stand-in refuses, nothing is bound
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The action signs in with the phone and code first; the refusal is toasted, the page
        // stays open and no session exists.
        assertEquals("account service unavailable (stand-in)", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginSession.isLoggedIn());
        assertFalse(page.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void taobaoBindAccountPageWithoutAccountsClosesQuietly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.quanoto.modules.account.bind.taobao.BindAccountActivity.class);
        ActivityController<com.quanoto.modules.account.bind.taobao.BindAccountActivity> controller =
                Robolectric.buildActivity(com.quanoto.modules.account.bind.taobao.BindAccountActivity.class, intent).setup();
        // An Intent without ACCOUNT_LIST makes the page finish during setup.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void taobaoBindAccountPageListsTheRecommendedAccountsAndKeepsTheChoiceAcrossTheInputStep() {
        UccRecommendUser first = new UccRecommendUser();
        first.setMobile("138****0001");
        UccRecommendUser second = new UccRecommendUser();
        second.setMobile("138****0002");
        // as `CommonLoginPresenter.kt` opens it for recommend type 1
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.quanoto.modules.account.bind.taobao.BindAccountActivity.class)
                .putExtra(com.quanoto.modules.account.bind.taobao.BindAccountActivity.ACCOUNT_LIST,
                        new ArrayList<>(Arrays.asList(first, second)));
        ActivityController<com.quanoto.modules.account.bind.taobao.BindAccountActivity> controller =
                Robolectric.buildActivity(com.quanoto.modules.account.bind.taobao.BindAccountActivity.class, intent).setup();
        com.quanoto.modules.account.bind.taobao.BindAccountActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        AccountSelectView list = page.findViewById(R.id.account_select_view);
        // Two recommended accounts give two rows, and the layer covers the action until one is
        // chosen.
        assertEquals(2, list.getChildCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_action_layer).getVisibility());
        assertEquals("已阅读并同意《服务协议》和《隐私政策》",
                ((TextView) page.findViewById(R.id.login_protocol)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.login_action_layer).getVisibility());
        assertTrue(page.findViewById(R.id.login_action).isEnabled());
        // another account: the phone input step takes the container
        page.findViewById(R.id.bind_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The phone step replaces the list in R.id.container once the looper runs the transaction.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginAccountBindFragment);
        // back from it: the list again, with the account chosen before
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        // The list is looked up again after back, and the second account is still selected; a
        // second back finishes the page.
        list = page.findViewById(R.id.account_select_view);
        assertEquals(second, list.getSelectAccount());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }

    /** The old sign-in page's host: the select fragment hands its buttons' clicks to it. */
    public static class SelectLoginHost extends androidx.fragment.app.FragmentActivity implements View.OnClickListener {
        final List<Integer> clicked = new ArrayList<>();
        /**
         * The fragment's buttons call the host's onClick, which records their ids.
         */
        @Override public void onClick(View v) { clicked.add(v.getId()); }
    }

    @Test
    public void selectLoginMarksTheLastWayUsedAndHandsTheClicksToItsHost() {
        // stored way 1 is shown on the third-party entry 2
        app.util.PreferenceUtils.saveInt("last_login_way", 1);
        ActivityController<SelectLoginHost> controller = Robolectric.buildActivity(SelectLoginHost.class).setup();
        SelectLoginHost host = controller.get();
        com.quanoto.modules.account.login.fragment.SelectLoginFragment select =
                com.quanoto.modules.account.login.fragment.SelectLoginFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, select).commitNow();
        View root = select.requireView();
        LinearLayout ways = root.findViewById(R.id.select_login_fragment_tplv_third_part);
        // Only entry index 2 may show the last-login mark; every other entry must be INVISIBLE,
        // checked child by child.
        for (int i = 0; i < ways.getChildCount(); i++) {
            assertEquals("entry " + i, i == 2 ? View.VISIBLE : View.INVISIBLE,
                    ways.getChildAt(i).findViewById(R.id.widget_login_item_tv_last_login).getVisibility());
        }
        assertEquals("已阅读并同意《服务协议》和《隐私政策》",
                ((TextView) root.findViewById(R.id.phone_login_agreement_text_tv)).getText().toString());
        root.findViewById(R.id.select_login_fragment_ll_phone_login).performClick();
        root.findViewById(R.id.select_login_fragment_tv_register).performClick();
        // The phone entry and the register link reach the host's onClick in click order.
        assertEquals(Arrays.asList(R.id.select_login_fragment_ll_phone_login, R.id.select_login_fragment_tv_register), host.clicked);
        app.util.PreferenceUtils.saveInt("last_login_way", 0);
        controller.pause().stop().destroy();
    }

    @Test
    public void recommendedAccountsKeepAtMostOneSelectedAndASingleOneIsChosenAtOnce() {
        UccRecommendUser first = new UccRecommendUser();
        first.setNickname("Tao");
        first.setMobile("138****0001");
        UccRecommendUser second = new UccRecommendUser();
        second.setMobile("138****0002");
        List<String> picks = new ArrayList<>();
        AccountSelectView view = new AccountSelectView(RuntimeEnvironment.getApplication());
        // The listener records "mobile/selected" for each change; null is passed as the second
        // setAccounts argument.
        view.setAccounts(new ArrayList<>(Arrays.asList(first, second)), null, (user, selected) -> picks.add(user.getMobile() + "/" + selected));
        assertNull(view.getSelectAccount());
        // The second account has no nickname, so its username line shows "手机号" instead.
        assertEquals("手机号", ((TextView) view.getChildAt(1).findViewById(R.id.username)).getText().toString());
        view.getChildAt(0).performClick();
        view.getChildAt(1).performClick();
        // Choosing the second account clears the first, whose select_sign goes INVISIBLE.
        assertEquals(second, view.getSelectAccount());
        assertEquals(View.INVISIBLE, view.getChildAt(0).findViewById(R.id.select_sign).getVisibility());
        assertEquals(View.VISIBLE, view.getChildAt(1).findViewById(R.id.select_sign).getVisibility());
        // clicking the chosen one again leaves none chosen
        view.getChildAt(1).performClick();
        assertNull(view.getSelectAccount());
        // Trace of picks: first chosen, second chosen, second cleared. The first's clearing, when
        // the second was chosen, is not reported.
        assertEquals(Arrays.asList("138****0001/true", "138****0002/true", "138****0002/false"), picks);
        // a single recommended account is chosen at once, and said so
        view.setAccounts(new ArrayList<>(Arrays.asList(first)), null, (user, selected) -> picks.add(user.getMobile() + "/" + selected));
        // A single account is selected by setAccounts itself and reported through the listener.
        assertEquals(first, view.getSelectAccount());
        assertEquals("138****0001/true", picks.get(picks.size() - 1));
    }

    /** The old sign-in page's host of the email / phone forms: it takes the forms' back clicks and their successes. */
    public static class LoginFormHost extends androidx.fragment.app.FragmentActivity
            implements View.OnClickListener, com.netease.loginapi.expose.URSAPICallback {
        final List<Object> answers = new ArrayList<>();
        @Override protected void onResume() { super.onResume(); app.util.ActivityStack.setCurrentActivity(this); }
        /**
         * Click ids, URS success APIs and error messages all go into one list, so the order of
         * answers is kept.
         */
        @Override public void onClick(View v) { answers.add(v.getId()); }
        @Override public void onSuccess(com.netease.loginapi.expose.URSAPI api, Object result, Object tag) { answers.add(api); }
        @Override public void onError(com.netease.loginapi.expose.URSAPI api, int code, int subCode, Object msg, Object tag) { answers.add(msg); }
    }

    @Test
    public void emailSignInPrefillsTheLastAccountGatesOnThePasswordAndShowsTheRefusal() {
        // The stored last account fills the email form's account field.
        app.account.LastLoginStore.setLastLoginAccount("buyer@example.com");
        ActivityController<LoginFormHost> controller = Robolectric.buildActivity(LoginFormHost.class).setup();
        LoginFormHost host = controller.get();
        // createLoginFragment(6) yields the email form: title email_login, SMS panel hidden,
        // account prefilled.
        com.quanoto.modules.account.login.fragment.BaseLoginFragment form =
                com.quanoto.modules.account.login.fragment.BaseLoginFragment.createLoginFragment(6);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        View root = form.requireView();
        assertEquals(host.getString(R.string.email_login),
                ((TextView) root.findViewById(R.id.fragment_login_tv_title)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.fragment_login_ll_sms_login).getVisibility());
        assertEquals("buyer@example.com",
                ((TextView) root.findViewById(R.id.fragment_login_accet_account)).getText().toString());
        View action = root.findViewById(R.id.fragment_login_lbv_login);
        // The login button is enabled only after a password is typed.
        assertFalse(action.isEnabled());
        ((TextView) root.findViewById(R.id.fragment_login_cet_pwd)).setText("secret1");
        assertTrue(action.isEnabled());
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the sign-in stand-in refuses: its message is toasted, nothing reaches the host, no session
        assertEquals("account service unavailable (stand-in)", ShadowToast.getTextOfLatestToast());
        // host.answers stays empty: the refusal goes to a toast, not to the host's URS callback.
        assertTrue(host.answers.isEmpty());
        assertFalse(com.quanoto.modules.account.login.LoginSession.isLoggedIn());
        root.findViewById(R.id.fragment_login_tv_back).performClick();
        // The back link hands its id to the host's onClick.
        assertEquals(Arrays.<Object>asList(R.id.fragment_login_tv_back), host.answers);
        controller.pause().stop().destroy();
    }

    @Test
    public void phoneSignInSwitchesModesAndAnSmsOnlyAccountGoesBackToTheCode() {
        // Stored phone login type 0 makes the form open on the SMS panel.
        app.util.PreferenceUtils.saveInt("account_phone_login_type", 0);
        ActivityController<LoginFormHost> controller = Robolectric.buildActivity(LoginFormHost.class).setup();
        LoginFormHost host = controller.get();
        com.quanoto.modules.account.login.fragment.PhoneLoginFragment form =
                (com.quanoto.modules.account.login.fragment.PhoneLoginFragment)
                        com.quanoto.modules.account.login.fragment.BaseLoginFragment.createLoginFragment(5);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        View root = form.requireView();
        View smsPanel = root.findViewById(R.id.fragment_login_ll_sms_login);
        View pwdPanel = root.findViewById(R.id.fragment_login_ll_pwd_login);
        TextView link = root.findViewById(R.id.fragment_login_tv_pwd_login);
        // stored type 0: the SMS code form
        assertEquals(View.VISIBLE, smsPanel.getVisibility());
        assertEquals(View.GONE, pwdPanel.getVisibility());
        assertEquals(host.getString(R.string.login_with_password), link.getText().toString());
        // The link swaps the two panels and its own label between password and SMS sign-in.
        link.performClick();
        assertEquals(View.GONE, smsPanel.getVisibility());
        assertEquals(View.VISIBLE, pwdPanel.getVisibility());
        assertEquals(host.getString(R.string.login_with_sms), link.getText().toString());
        // only 609 (the account must use an SMS code) is the form's own: back to the code form, said inline and in a dialog
        assertFalse(form.onFailure(com.netease.loginapi.expose.URSAPI.LOGIN, 0, 460, "wrong password", null));
        assertEquals(View.VISIBLE, pwdPanel.getVisibility());
        // onFailure returns false for 460, and the password panel stays. It returns true for 609,
        // and the form goes back to the SMS panel.
        assertTrue(form.onFailure(com.netease.loginapi.expose.URSAPI.LOGIN, 0, 609, null, null));
        assertEquals(View.VISIBLE, smsPanel.getVisibility());
        // the error line shows its icon before the message
        assertTrue(((TextView) root.findViewById(R.id.fragment_login_lctv_login_fail)).getText().toString()
                .endsWith(host.getString(R.string.error_login_must_use_sms_code)));
        // After 609 the switch link is emptied, and a dialog repeats the message.
        assertEquals("", link.getText().toString());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();
    }

    /** Serves the account config to the typed-config calls while the body runs. */
    private static void withAccountConfig(AccountConfig served, Runnable body) {
        // The real service, possibly null, is saved first; in finally it is put back, or the entry
        // removed if there was none.
        ConfigService real = (ConfigService) ServiceRegistry.services.get(ConfigService.class);
        // The proxy returns served for any one-argument getConfig call and null for every other
        // method. A null return from a method with a primitive return type makes the proxy call
        // throw NullPointerException.
        ServiceRegistry.services.put(ConfigService.class, (ConfigService) Proxy.newProxyInstance(
                ConfigService.class.getClassLoader(), new Class<?>[]{ConfigService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getConfig") && args != null && args.length == 1) {
                        return served;
                    }
                    return null;
                }));
        try {
            body.run();
        } finally {
            if (real == null) {
                ServiceRegistry.services.remove(ConfigService.class);
            } else {
                ServiceRegistry.services.put(ConfigService.class, real);
            }
        }
    }

    /** Opened as the old sign-in page opens it: launchActivity (with a phone or without). */
    private static RegisterPhoneActivity openRegister(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        // phone may be null; launchActivity runs on the application and the started Intent is
        // taken from its shadow.
        RegisterPhoneActivity.launchActivity(app, phone);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        RegisterPhoneActivity act = Robolectric.buildActivity(RegisterPhoneActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /**
     * The register page with a phone, under a served config that asks for no up-front privacy dialog: the phone is
     * in its input and its code goes out at once; the stand-in refuses it (toast, no code count), and so the
     * registration, and nobody is signed in.
     */
    @Test
    public void registerPageRequestsTheCodeAndRegistersNobody() {
        AccountConfig served = new AccountConfig();
        // Only forcePrivacyAgreement is set; every other config field keeps its default.
        served.forcePrivacyAgreement = 1;
        withAccountConfig(served, () -> {
            RegisterPhoneActivity act = openRegister("13800001111");
            PhoneNumberInputView phone = act.findViewById(R.id.phone_register_phone_pni);
            assertEquals("13800001111", phone.getPhoneNumber());
            // The refused code request is toasted while the page opens, and the phone input's
            // click count stays 0.
            assertEquals("account service unavailable (stand-in)", ShadowToast.getTextOfLatestToast());
            assertEquals(0, phone.getClickCount());
            assertEquals(View.VISIBLE, act.findViewById(R.id.phone_register_agreement_fl).getVisibility());

            // The toast is reset so the next check sees only the toast from the register attempt.
            ShadowToast.reset();
            ((ClearEditText) act.findViewById(R.id.phone_register_code_et)).setText("123456");
            ((ClearEditText) act.findViewById(R.id.phone_register_password_et)).setText("pass1234");
            act.findViewById(R.id.phone_register_lbv_fl).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("account service unavailable (stand-in)", ShadowToast.getTextOfLatestToast());
            assertFalse(act.isFinishing());
            assertFalse(LoginSession.isLoggedIn());
        });
    }

    /** Agreement plan 1: the page opens unticked, and a filled form may register only once the agreement is ticked. */
    @Test
    public void registerWaitsForTheTickedAgreement() {
        AccountConfig served = new AccountConfig();
        // privacyAgreementPlan 1 is the only field set.
        served.privacyAgreementPlan = 1;
        withAccountConfig(served, () -> {
            RegisterPhoneActivity act = openRegister(null);
            ((PhoneNumberInputView) act.findViewById(R.id.phone_register_phone_pni)).setPhoneNumber("13800001111");
            ((ClearEditText) act.findViewById(R.id.phone_register_code_et)).setText("123456");
            ((ClearEditText) act.findViewById(R.id.phone_register_password_et)).setText("pass1234");
            AccountActionView register = act.findViewById(R.id.phone_register_lbv);
            // Trace: with all three inputs filled, register is still disabled; the first tick
            // enables it and the second disables it again.
            assertFalse(register.isEnabled());
            act.findViewById(R.id.phone_register_agreement_select_iv).performClick();
            assertTrue(register.isEnabled());
            act.findViewById(R.id.phone_register_agreement_select_iv).performClick();
            assertFalse(register.isEnabled());
        });
    }

    /** Taps the security keyboard's keys by their grid positions (0-8: 1-9, 10: 0, 11: delete). */
    private static void tapKeys(android.widget.GridView keys, int... positions) {
        for (int position : positions) {
            // Each tap builds the key's view from the adapter and clicks that position, passing
            // the position as the id too.
            keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
        }
    }

    @Test
    public void giftCardPasswordPageTakesSixDigitsTwiceAndSetsThemWhenBothEntriesMatch() throws Exception {
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        String savedHost = ApiHosts.gatewayHost;
        // served.size() is 1 during the first request, so only that one gets the -1 refusal; every
        // later request succeeds with setResult true.
        HttpServer server = serveGateway(served, path -> served.size() == 1 ? "{\"code\":-1,\"msg\":\"busy\"}"
                : "{\"code\":0,\"msg\":\"\",\"body\":{\"setResult\":true}}");
        // as GiftCardPwdResetActivity.toPwdSetView opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftCardPasswordActivity.class)
                .putExtra("retrieve", true).putExtra("jadeSealCode", "seal1");
        ActivityController<GiftCardPasswordActivity> controller = Robolectric.buildActivity(GiftCardPasswordActivity.class, intent).setup();
        try {
            GiftCardPasswordActivity page = controller.get();
            android.widget.GridView keys = page.findViewById(R.id.security_keyboard_gv);
            TextView desc = page.findViewById(R.id.gift_card_password_desc_tv);
            TextView error = page.findViewById(R.id.gift_card_password_error_desc_tv);
            assertEquals(page.getString(R.string.set_pay_password_desc_first), desc.getText().toString());
            assertEquals(View.GONE, error.getVisibility());
            // 1 2 9 <delete> 3 4 5 6: the first entry 123456 done, the confirm entry asked for
            tapKeys(keys, 0, 1, 8, 11, 2, 3, 4, 5);
            // Trace: keys 0, 1 and 8 type 1, 2 and 9; key 11 deletes the 9; keys 2 to 5 add 3, 4,
            // 5 and 6. Six digits complete the first entry and bring the confirm prompt.
            assertEquals(page.getString(R.string.set_pay_password_desc_second), desc.getText().toString());
            // back on the confirm entry: the first entry again, the page stays
            page.onBackPressed();
            assertEquals(page.getString(R.string.set_pay_password_desc_first), desc.getText().toString());
            assertFalse(page.isFinishing());
            // a confirm entry that differs: the first entry again, with the error line
            tapKeys(keys, 0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 10);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(page.getString(R.string.set_pay_password_desc_first), desc.getText().toString());
            assertTrue(served.isEmpty());
            // both entries match: the password is sent; a refused request brings the first entry back
            tapKeys(keys, 0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5);
            // The first request carries 123456 and seal1; its -1 answer returns to the first
            // prompt without closing the page.
            awaitRequests(served, 1);
            assertTrue(served.toString(), served.get(0).startsWith("/gw/walletaccount/common/setPrivacy")
                    && served.get(0).contains("123456") && served.get(0).contains("seal1"));
            assertEquals(page.getString(R.string.set_pay_password_desc_first), desc.getText().toString());
            assertFalse(page.isFinishing());
            // sent again and set: the page closes with RESULT_OK
            tapKeys(keys, 0, 1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5);
            // The second request gets setResult true, and the page finishes with RESULT_OK.
            awaitRequests(served, 2);
            assertTrue(page.isFinishing());
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
        } finally {
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }
    /** Finds the first view of the given type under the root, depth first. */
    private static <T extends View> T firstOf(View root, Class<T> type) {
        // Depth-first pre-order: the root itself is tested first, then each child subtree from
        // left to right; null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = firstOf(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pwdResetPageAsksForTheSmsCheckThenOpensThePasswordPageWithTheSealCode() throws Exception {
        String savedHost = ApiHosts.gatewayHost;
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        // /smsSend always succeeds with msgId m7. Other paths answer by count: request 1 is
        // refused, request 2 asks for SMS_AUTH_CODE in scene RESET, and later ones return seal9.
        HttpServer server = serveGateway(served, path -> {
            if (path.endsWith("/smsSend")) {
                return "{\"code\":0,\"msg\":\"\",\"body\":{\"sendSuccess\":true,\"msgId\":\"m7\"}}";
            }
            switch (served.size()) {
                case 1:
                    return "{\"code\":-1,\"msg\":\"busy\"}";
                case 2:
                    return "{\"code\":0,\"msg\":\"\",\"body\":{\"riskMeasureType\":\"SMS_AUTH_CODE\",\"riskSceneCode\":\"RESET\"}}";
                default:
                    return "{\"code\":0,\"msg\":\"\",\"body\":{\"jadeSealCode\":\"seal9\"}}";
            }
        });
        // nothing in the tree opens the reset page: an explicit intent, as the router opens a page by its class
        ActivityController<GiftCardPwdResetActivity> controller = Robolectric.buildActivity(GiftCardPwdResetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftCardPwdResetActivity.class)).setup();
        try {
            GiftCardPwdResetActivity page = controller.get();
            TextView next = page.findViewById(R.id.tv_gift_card_next);
            ClearEditText idInput = page.findViewById(R.id.et_gift_card_id_num);
            assertFalse(next.isEnabled());
            // The id is typed with surrounding spaces; the button enables, and the request body is
            // expected to contain the digits.
            idInput.setText(" 110101199001011234 ");
            assertTrue(next.isEnabled());
            // A second of looper time passes before each click on next, here and in the other
            // gift-card tests.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next.performClick();
            awaitRequests(served, 1);
            // a refused request: its message, the page stays
            assertEquals("busy", ShadowToast.getTextOfLatestToast());
            assertTrue(served.get(0), served.get(0).startsWith("/gw/walletaccount/common/retrievePrivacy")
                    && served.get(0).contains("110101199001011234"));
            assertFalse(page.isFinishing());
            // again: the answer asks for the SMS check; the code goes out for its scene
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next.performClick();
            // Trace: request 2 is the retry, whose risk answer leads to request 3, /smsSend with
            // RESET, and the SMS dialog opens.
            awaitRequests(served, 3);
            assertTrue(served.toString(), served.get(2).startsWith("/gw/walletaccount/common/smsSend") && served.get(2).contains("RESET"));
            CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The code goes into the dialog's first EditText, found by firstOf.
            firstOf(dialog.getWindow().getDecorView(), EditText.class).setText("4321");
            dialog.confirmButton.performClick();
            // Request 4 repeats retrievePrivacy with code 4321 and msgId m7, and its seal9 answer
            // starts the password page.
            awaitRequests(served, 4);
            assertTrue(served.get(3), served.get(3).startsWith("/gw/walletaccount/common/retrievePrivacy")
                    && served.get(3).contains("4321") && served.get(3).contains("m7"));
            // the seal code opens the password page for a reset
            Intent started = shadowOf(page).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(GiftCardPasswordActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(started.getBooleanExtra("retrieve", false));
            assertEquals("seal9", started.getStringExtra("jadeSealCode"));
            // the password set there closes this page with RESULT_OK as well
            shadowOf(page).receiveResult(started, android.app.Activity.RESULT_OK, null);
            assertTrue(page.isFinishing());
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
        } finally {
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }
    @Test
    public void neteaseCertificatePageSendsTheWholeNameAndClosesOnlyOnAMatch() throws Exception {
        String savedHost = ApiHosts.gatewayHost;
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        // accountIdentifyInfo is false for the first request and true afterwards, because
        // served.size() is 1 and then 2.
        HttpServer server = serveGateway(served, path -> "{\"code\":0,\"msg\":\"\",\"body\":{\"accountIdentifyInfo\":"
                + (served.size() > 1) + "}}");
        GiftCardParam.RiskApplyInfo info = new GiftCardParam.RiskApplyInfo();
        info.setFirstName("张");
        // as the risk check hands the account's real-name info on
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftCardNeteaseCertificateActivity.class)
                .putExtra(GiftCardParam.RiskApplyInfo.INTENT_RISK_APPLY_INFO, info);
        ActivityController<GiftCardNeteaseCertificateActivity> controller =
                Robolectric.buildActivity(GiftCardNeteaseCertificateActivity.class, intent).setup();
        try {
            GiftCardNeteaseCertificateActivity page = controller.get();
            TextView next = page.findViewById(R.id.tv_gift_card_next);
            // The family name comes from the RiskApplyInfo extra; only the given name and id are
            // typed, and the request carries both names joined.
            assertEquals("张", ((TextView) page.findViewById(R.id.tv_netease_certificate_family_name)).getText().toString());
            ((EditText) page.findViewById(R.id.tv_netease_certificate_given_name)).setText("三");
            ((EditText) page.findViewById(R.id.tv_netease_certificate_id_num)).setText("110101199001011234");
            // the agreement not ticked: the button waits
            assertFalse(next.isEnabled());
            ((android.widget.CheckBox) page.findViewById(R.id.cb_gift_card_contract)).setChecked(true);
            // next is enabled only after the contract box is ticked.
            assertTrue(next.isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next.performClick();
            awaitRequests(served, 1);
            assertTrue(served.get(0), served.get(0).startsWith("/gw/walletaccount/common/accountIdentityInfoVerify")
                    && served.get(0).contains("张三") && served.get(0).contains("110101199001011234"));
            // not the account's real name: said in a dialog, the page stays
            CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // A failed match opens a dialog with this title and keeps the page open; after it is
            // dismissed, the retry matches and the page finishes with RESULT_OK.
            assertEquals("姓名或身份证与网易支付账户不匹配", dialog.titleView.getText().toString());
            assertFalse(page.isFinishing());
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next.performClick();
            awaitRequests(served, 2);
            assertTrue(page.isFinishing());
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
        } finally {
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    @Test
    public void giftCardPageShowsTheNewcomerViewThenBindsATypedCardAndListsIt() throws Exception {
        String savedHost = ApiHosts.gatewayHost;
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        final String[] bindAnswer = {"{\"code\":-1,\"msg\":\"卡密错误\"}"};
        final boolean[] bound = {false};
        // The server keeps a bound flag. It is set when a bind answer with code 0 is served, and
        // it switches the list answer from empty to one card.
        HttpServer server = serveGateway(served, path -> {
            if (path.endsWith("/giftCardBinding")) {
                bound[0] = bindAnswer[0].contains("\"code\":0");
                return bindAnswer[0];
            }
            // the cards: none ever before the binding, the bound one after it
            return bound[0]
                    ? "{\"code\":0,\"msg\":\"\",\"body\":{\"totalAvailableAmount\":50,\"giftCardInfoVOList\":"
                    + "[{\"precardNo\":\"GC0001\",\"precardDesc\":\"生日卡\",\"availableAmount\":50}]}}"
                    : "{\"code\":0,\"msg\":\"\",\"body\":{\"giftCardInfoVOList\":[],\"existInvalidGiftCard\":false}}";
        });
        // the router opens the page by its class (RouterGenerator_assets' class pattern, page "giftCardPage")
        ActivityController<GiftCardActivity> controller = Robolectric.buildActivity(GiftCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftCardActivity.class)).setup();
        try {
            GiftCardActivity page = controller.get();
            // Building the page requests the card list once. An empty list with no spent cards
            // shows GiftCardNewerFragment and hides the title's tag-524288 view.
            awaitRequests(served, 1);
            assertTrue(served.get(0), served.get(0).startsWith("/gw/walletaccount/giftcard/homePageGiftCardList"));
            // no card ever: the newcomer's view, no link to the card rules in the title
            assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.frag_content_fl) instanceof GiftCardNewerFragment);
            assertEquals(View.GONE, page.getTitleLayout().findViewWithTag(524288).getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            page.findViewById(R.id.btn_gift_card_add).performClick();
            CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // nothing typed: the confirm button waits
            assertFalse(dialog.confirmButton.isEnabled());
            EditText input = firstOf(dialog.getWindow().getDecorView(), EditText.class);
            input.setText("abcd 1234");
            // The confirm button enables once text is typed; "abcd 1234" is expected in the
            // request as ABCD1234, upper case with the space removed.
            assertTrue(dialog.confirmButton.isEnabled());
            dialog.confirmButton.performClick();
            awaitRequests(served, 2);
            assertTrue(served.get(1), served.get(1).startsWith("/gw/walletaccount/giftcard/giftCardBinding")
                    && served.get(1).contains("ABCD1234"));
            // refused: its message, and no card listed
            assertEquals("卡密错误", ShadowToast.getTextOfLatestToast());
            // The refusal is toasted, and the newcomer view stays.
            assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.frag_content_fl) instanceof GiftCardNewerFragment);
            // again, with a card the server binds
            bindAnswer[0] = "{\"code\":0,\"msg\":\"\",\"body\":{}}";
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            page.findViewById(R.id.btn_gift_card_add).performClick();
            dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            firstOf(dialog.getWindow().getDecorView(), EditText.class).setText("abcd1234");
            dialog.confirmButton.performClick();
            // Request 3 is the bind and request 4 the list reload, and the success toast shows.
            awaitRequests(served, 4);
            assertEquals("礼品卡绑定成功", ShadowToast.getTextOfLatestToast());
            // bound: the cards again, now listed with the balance at their head
            assertTrue(served.get(3), served.get(3).startsWith("/gw/walletaccount/giftcard/homePageGiftCardList"));
            androidx.fragment.app.Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.frag_content_fl);
            assertTrue(String.valueOf(shown), shown instanceof GiftCardListFragment);
            assertEquals(View.VISIBLE, page.getTitleLayout().findViewWithTag(524288).getVisibility());
            androidx.recyclerview.widget.RecyclerView list = shown.requireView().findViewById(R.id.brick_rv_list);
            // The RecyclerView is measured and laid out at 1080×1920 by hand, so it creates its
            // child views for the assertion.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // One card gives one row, which shows the card's description.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("生日卡", ((TextView) list.getChildAt(0).findViewById(R.id.tv_gift_card_desc)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    @Test
    public void klCertificatePageWithoutCertificationsOpensTheAccountWithTheTypedNameAndId() throws Exception {
        String savedHost = ApiHosts.gatewayHost;
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        // The real-name list is empty. Other paths answer busy while served.size() is below 3, so
        // request 2 is refused and request 3 succeeds.
        HttpServer server = serveGateway(served, path -> {
            if (path.endsWith("/accountRealNameList")) {
                return "{\"code\":0,\"msg\":\"\",\"body\":{\"accountRealNameInfoList\":[]}}";
            }
            return served.size() < 3 ? "{\"code\":-1,\"msg\":\"busy\"}"
                    : "{\"code\":0,\"msg\":\"\",\"body\":{\"established\":true}}";
        });
        // as the risk check opens it (GiftCardNavigator.toQuanotoCertificate)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GifCardKLCertificateActivity.class)
                .putExtra(GiftCardParam.RiskApplyInfo.INTENT_RISK_APPLY_INFO, new GiftCardParam.RiskApplyInfo());
        ActivityController<GifCardKLCertificateActivity> controller =
                Robolectric.buildActivity(GifCardKLCertificateActivity.class, intent).setup();
        try {
            GifCardKLCertificateActivity page = controller.get();
            awaitRequests(served, 1);
            assertTrue(served.get(0), served.get(0).startsWith("/gw/walletaccount/giftcard/accountRealNameList"));
            // no certification yet: the form
            TextView next = page.findViewById(R.id.tv_gift_card_next);
            ((EditText) page.findViewById(R.id.et_kl_certificate_name)).setText(" 张三 ");
            ((EditText) page.findViewById(R.id.et_kl_certificate_id_num)).setText("110101199001011234");
            // With the name and id typed, next still waits for the contract tick.
            assertFalse(next.isEnabled());
            ((android.widget.CheckBox) page.findViewById(R.id.cb_gift_card_contract)).setChecked(true);
            assertTrue(next.isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next.performClick();
            awaitRequests(served, 2);
            // The request body carries realName without the typed spaces and the id as typed.
            assertTrue(served.get(1), served.get(1).startsWith("/gw/walletaccount/giftcard/establishBalanceAccount")
                    && served.get(1).contains("\"realName\":\"张三\"") && served.get(1).contains("\"identityNo\":\"110101199001011234\""));
            // refused: its message, the page stays
            assertEquals("busy", ShadowToast.getTextOfLatestToast());
            assertFalse(page.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next.performClick();
            awaitRequests(served, 3);
            // opened: the page closes with RESULT_OK (the risk step's caller binds the card again)
            assertTrue(page.isFinishing());
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(page).getResultCode());
        } finally {
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    @Test
    public void bindCardDialogBindsTheCardNumberAfterThePasswordStepItAsksFor() throws Exception {
        String savedHost = ApiHosts.gatewayHost;
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        // The first answer is -6021; every later one succeeds.
        HttpServer server = serveGateway(served, path -> served.size() < 2
                ? "{\"code\":-6021,\"msg\":\"no password\"}" : "{\"code\":0,\"msg\":\"\",\"body\":{}}");
        ActivityController<com.quanoto.modules.brick.component.BaseActivity> controller =
                Robolectric.buildActivity(com.quanoto.modules.brick.component.BaseActivity.class).setup();
        List<Boolean> results = new ArrayList<>();
        try {
            com.quanoto.modules.brick.component.BaseActivity host = controller.get();
            // as the web page's bridge event opens it with the card number
            CommonDialog dialog = BindCardConfirmDialog.create(host, "GC0001", bound -> {
                results.add(bound);
                return kotlin.Unit.INSTANCE;
            });
            // The test shows the dialog itself; its confirm sends bindingCardByPrecardNo with the
            // card number.
            dialog.show();
            assertEquals("礼品卡将绑定至当前帐号", dialog.titleView.getText().toString());
            dialog.confirmButton.performClick();
            awaitRequests(served, 1);
            assertTrue(served.get(0), served.get(0).startsWith("/gw/walletaccount/giftcard/bindingCardByPrecardNo")
                    && served.get(0).contains("GC0001"));
            // no payment password yet: the password page opens first, the bind waits for its result
            assertTrue(results.isEmpty());
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(GiftCardPasswordActivity.class.getName(), started.getComponent().getClassName());
            // -6021 starts GiftCardPasswordActivity with retrieve false and reports no result yet.
            assertFalse(started.getBooleanExtra("retrieve", true));
            // the host hands the page's RESULT_OK on through the presenter's runnable: the card is bound again
            BindCardConfirmDialog.GiftCardBindPresenter.runnable.run();
            awaitRequests(served, 2);
            assertTrue(served.get(1), served.get(1).contains("GC0001"));
            assertEquals(Collections.singletonList(true), results);
            assertEquals("礼品卡绑定成功", ShadowToast.getTextOfLatestToast());
            assertNull(BindCardConfirmDialog.GiftCardBindPresenter.runnable);
        } finally {
            // clearRunnable runs in finally, so a failed test leaves no pending retry in the
            // static field.
            BindCardConfirmDialog.GiftCardBindPresenter.Companion.clearRunnable();
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    @Test
    public void giftCardPageWithOnlySpentCardsShowsTheBalanceAndAnUnopenedAccountPassesTheSmsCheckBeforeTheBinding() throws Exception {
        String savedHost = ApiHosts.gatewayHost;
        List<String> served = Collections.synchronizedList(new ArrayList<>());
        // Answers by path: the list has only spent cards, with 12.5 available. The bind is refused
        // with -6006 while served.size() is below 3, and the account answer is not established and
        // asks for SMS in scene OPEN. /smsSend gives msgId m5, and any other path passes.
        HttpServer server = serveGateway(served, path -> {
            if (path.endsWith("/homePageGiftCardList")) {
                return "{\"code\":0,\"msg\":\"\",\"body\":{\"giftCardInfoVOList\":[],\"existInvalidGiftCard\":true,\"totalAvailableAmount\":12.5}}";
            }
            if (path.endsWith("/giftCardBinding")) {
                return served.size() < 3 ? "{\"code\":-6006,\"msg\":\"no account\"}" : "{\"code\":0,\"msg\":\"\",\"body\":{}}";
            }
            if (path.endsWith("/establishBalanceAccount")) {
                return "{\"code\":0,\"msg\":\"\",\"body\":{\"established\":false,\"riskApplyInfo\":"
                        + "{\"riskMeasureType\":\"SMS_AUTH_CODE\",\"riskSceneCode\":\"OPEN\",\"mobile\":\"138****0000\"}}}";
            }
            if (path.endsWith("/smsSend")) {
                return "{\"code\":0,\"msg\":\"\",\"body\":{\"msgId\":\"m5\"}}";
            }
            return "{\"code\":0,\"msg\":\"\",\"body\":{\"pass\":true}}";
        });
        ActivityController<GiftCardActivity> controller = Robolectric.buildActivity(GiftCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftCardActivity.class)).setup();
        try {
            GiftCardActivity page = controller.get();
            awaitRequests(served, 1);
            // only spent cards: the balance view
            assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.frag_content_fl) instanceof GiftCardEmptyFragment);
            assertEquals("12.5", ((TextView) page.findViewById(R.id.tv_gift_card_balance_total)).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            page.findViewById(R.id.btn_gift_card_add).performClick();
            CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            firstOf(dialog.getWindow().getDecorView(), EditText.class).setText("KEY1");
            dialog.confirmButton.performClick();
            // no balance account yet: the account is asked for, its risk answer wants the SMS check for its scene
            awaitRequests(served, 4);
            // Trace: request 2 binds KEY1 and gets -6006, request 3 asks for the account, and
            // request 4 sends the SMS for scene OPEN.
            assertTrue(served.toString(), served.get(2).startsWith("/gw/walletaccount/giftcard/establishBalanceAccount")
                    && served.get(3).startsWith("/gw/walletaccount/common/smsSend") && served.get(3).contains("OPEN"));
            CommonDialog sms = (CommonDialog) ShadowDialog.getLatestDialog();
            assertTrue(sms.isShowing());
            firstOf(sms.getWindow().getDecorView(), EditText.class).setText("2468");
            sms.confirmButton.performClick();
            // the check passed: the same card is bound again, then the cards are asked for
            awaitRequests(served, 7);
            // Request 5 is normalRiskVerify with 2468 and m5. Request 6 binds KEY1 again;
            // served.size() is 6 by then, so it succeeds.
            assertTrue(served.get(4), served.get(4).startsWith("/gw/walletaccount/giftcard/normalRiskVerify")
                    && served.get(4).contains("2468") && served.get(4).contains("m5"));
            assertTrue(served.get(5), served.get(5).startsWith("/gw/walletaccount/giftcard/giftCardBinding") && served.get(5).contains("KEY1"));
            assertEquals("礼品卡绑定成功", ShadowToast.getTextOfLatestToast());
        } finally {
            controller.pause().stop().destroy();
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }
}
