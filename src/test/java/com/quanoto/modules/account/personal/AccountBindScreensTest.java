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
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.account.R;
import com.quanoto.modules.account.bind.activity.BindConnectedEmailActivity;
import com.quanoto.modules.account.bind.model.ConnectedAccount;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.account.login.LoginWebviewActivity;
import com.quanoto.modules.account.login.MockAccountActivity;
import com.quanoto.modules.account.login.activity.SecondVerifyActivity;
import com.quanoto.modules.account.login.activity.VerifyFrozenPhoneActivity;
import com.quanoto.modules.account.personal.activity.SelectMainAccountActivity;
import com.quanoto.modules.account.personal.model.BoundAccount;
import com.quanoto.modules.account.personal.widget.AccountInfoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;

/**
 * The main-account choice of the bind pages, the mock sign-in page, the frozen-phone page and the
 * register web page of the old sign-in page, the second check after a sign-in, the email bind page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindScreensTest {

    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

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
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        SelectMainAccountActivity act = Robolectric.buildActivity(SelectMainAccountActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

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
        assertEquals("wx_user", ((TextView) current.findViewById(R.id.item_select_main_account_name_tv)).getText().toString());
        assertEquals("3", ((TextView) current.findViewById(R.id.item_select_main_account_order_iv)
                .findViewById(R.id.account_info_count_tv)).getText().toString());
    }

    @Test
    public void bindNeedsAChoiceThenAsksToConfirm() {
        SelectMainAccountActivity act = openSelect(bound());
        act.findViewById(R.id.select_account_action_bind_tv).performClick();
        assertEquals(act.getString(R.string.please_choose_one_account), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        AccountInfoView current = act.findViewById(R.id.select_main_account_current_account_view);
        AccountInfoView other = act.findViewById(R.id.select_main_account_bind_account_view);
        current.setChecked(true);
        other.setChecked(true);
        // checking one unchecks the other
        assertFalse(current.isChecked());
        act.findViewById(R.id.select_account_action_bind_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingWithoutChoosingReportsBindFailed() {
        SelectMainAccountActivity act = openSelect(bound());
        act.onBackPressed();
        assertEquals(act.getString(R.string.error_bind), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    private static MockAccountActivity openMock(Uri data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MockAccountActivity.class).setData(data);
        MockAccountActivity act = Robolectric.buildActivity(MockAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    @Test
    public void mockAccountLinkStoresSessionOnlyWithSid() {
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
        LoginWebviewActivity act = Robolectric.buildActivity(LoginWebviewActivity.class, intent).setup().get();
        assertEquals("注册网易邮箱", ((TextView) act.findViewById(com.quanoto.R.id.title_layout).findViewWithTag(0x100000)).getText().toString());
        WebView web = (WebView) ((LinearLayout) act.findViewById(com.quanoto.R.id.layout_main)).getChildAt(0);
        assertEquals("https://zc.reg.163.com/m/regInitialized?pd=YOUR_PRODUCT_ID&pkid=YOUR_PKID&pkht=www.shop.example&as=4&curl="
                + URLEncoder.encode("http://reg.163.com/reg/mobile/success.do?account={$um}", "UTF-8"), shadowOf(web).getLastLoadedUrl());
        // the register page ends on its success page: the new account goes back to the sign-in page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://reg.163.com/reg/mobile/success.do?account=new_user"));
        assertTrue(act.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("new_user", shadowOf(act).getResultIntent().getStringExtra("userName"));
    }
    @Test
    public void secondVerifyShowsTheMessageAndTheFailedCodeRequest() {
        Application app = RuntimeEnvironment.getApplication();
        SecondVerifyActivity.launchActivity(app, "请输入138****5678收到的验证码", "token1", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        SecondVerifyActivity act = Robolectric.buildActivity(SecondVerifyActivity.class, started).setup().get();
        assertEquals("请输入138****5678收到的验证码", ((TextView) act.findViewById(R.id.verify_phone_number_tv)).getText().toString());
        assertFalse(act.findViewById(R.id.verify_phone_submit).isEnabled());
        // no server here: the code request fails, its message shows and the button stays off
        act.findViewById(R.id.verify_code_iv).findViewById(R.id.b7l).performClick();
        TextView error = act.findViewById(R.id.verify_phone_error_tv);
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
        act.findViewById(R.id.verify_cancel).performClick();
        assertTrue(act.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
    }
    @Test
    public void emailBindPageShowsTheAccountAndTheFailedSignIn() {
        LoginSession.clearLoginState();
        Application app = RuntimeEnvironment.getApplication();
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
        assertEquals("", error.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        // with a password the sign-in is asked; the sign-in service is a stand-in: it fails, no session
        ((TextView) act.findViewById(R.id.bind_net_ease_account_password_et)).setText("secret");
        act.findViewById(R.id.bind_net_ease_account_verify_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(error.getText().length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        assertFalse(LoginSession.isLoggedIn());
        assertFalse(act.isFinishing());
    }
}
