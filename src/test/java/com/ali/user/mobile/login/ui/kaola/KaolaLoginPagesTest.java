/*
 * Exercises the login activity and its fragments with no account server reachable, so each action
 * ends in a refusal, a toast or a page switch that can be observed. The helpers open the activity,
 * accept the privacy dialog, swap a fragment into the content container, read the top fragment,
 * type into fields and read the latest toast. RecordingHost overrides three of the activity's
 * hooks to log what pages hand to the host. loginBroadcasts records the actions of login
 * broadcasts.
 */
package com.ali.user.mobile.login.ui.kaola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.login.ui.AliUserSNSToSMSLoginFragment;
import com.ali.user.mobile.login.ui.kaola.fragment.input.EmailInputLoginFragment;
import com.ali.user.mobile.login.ui.kaola.fragment.onepass.OnePassLoginFragment;
import com.ali.user.mobile.login.ui.kaola.fragment.third.DynamicLoginFragment;
import com.ali.user.mobile.login.ui.kaola.fragment.third.PhoneTaobaoAlipayLoginFragment;
import com.ali.user.mobile.login.ui.quanoto.util.ProtocolUtils;
import com.ali.user.mobile.model.NumAuthTokenCallback;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;

import com.ali.user.mobile.login.ui.kaola.fragment.input.PhoneInputLoginFragment;
import com.ali.user.mobile.login.ui.kaola.fragment.third.BaseThirdLoginFragment;
import com.ali.user.mobile.login.ui.kaola.fragment.third.ThirdFromAppWayWithPhoneLoginFragment;
import com.ali.user.mobile.login.ui.kaola.fragment.third.ThirdTaobaoWithPhoneLoginFragment;
import com.ali.user.mobile.login.ui.kaola.fragment.third.ThirdAliLoginFragment;
import com.ali.user.mobile.ui.R;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KaolaLoginPagesTest {

    /** The host app's side of the login screen, as the app fills the contract's hooks. */
    public static class RecordingHost extends KaolaLoginActivity {
        /**
         * Entries are plain strings, so a test can compare the whole call sequence or look for a
         * single entry.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void clickEmailLogin(String email, String password, TextView errorView, View loginView) {
            calls.add("email " + email + "/" + password);
        }

        @Override
        public void setDataToQuanoto(Map<String, String> data) {
            // A TreeMap sorts the keys, giving a stable text such as {account=..., loginType=...}
            // whatever the order of the map passed in.
            calls.add("data " + new TreeMap<>(data));
        }

        @Override
        public void dotResponse(String spm, String block, String ctrl, Map<String, String> data) {
            // Only block and ctrl are logged; spm and the data map are dropped.
            calls.add("response " + block + " " + ctrl);
        }
    }

    private static KaolaLoginActivity open() {
        return Robolectric.buildActivity(KaolaLoginActivity.class, new Intent()).setup().get();
    }

    /** The host with the privacy terms already accepted. */
    private static RecordingHost accepted() {
        RecordingHost host = Robolectric.buildActivity(RecordingHost.class, new Intent()).setup().get();
        // Opens the protocol dialog and clicks its right button, which accepts the terms before
        // any page is used.
        host.showProtocolDialog(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right).performClick();
        return host;
    }

    private static void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so that a toast posted to the main looper has been shown before its text is
        // read.
        return ShadowToast.getTextOfLatestToast();
    }

    private static Fragment page(KaolaLoginActivity host) {
        List<Fragment> pages = host.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the visible page, which assumes each
        // new page is added after the old ones.
        return pages.get(pages.size() - 1);
    }

    private static Fragment show(KaolaLoginActivity host, Fragment page) {
        // Targets the id of the content view's first child, so the new page replaces whatever the
        // activity was showing there.
        View container = ((android.view.ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        // commitNow runs the transaction at once, so the page's view is ready when this returns.
        host.getSupportFragmentManager().beginTransaction().replace(container.getId(), page).commitNow();
        return page;
    }

    private static List<String> loginBroadcasts(Context context) {
        final List<String> heard = new ArrayList<>();
        // The receiver fills the list as broadcasts arrive, so callers read it only after idling
        // the main looper.
        LoginBroadcastHelper.registerLoginReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getAction());
            }
        });
        return heard;
    }

    @Test
    public void theLastAliLoginOpensTheAlipayPageWhichAsksForThePrivacyTermsBeforeTheSdkAnswersNotSignedIn() {
        KaolaLoginActivity host = open();
        Fragment page = page(host);
        assertTrue(page instanceof ThirdAliLoginFragment);
        View root = page.getView();
        assertEquals("Hello World", ((TextView) root.findViewById(R.id.aliuser_login_third_account)).getText().toString());
        assertEquals(host.getString(R.string.aliuser_login_quick_ali),
                ((TextView) root.findViewById(R.id.aliuser_login_third_action_text)).getText().toString());

        List<String> heard = loginBroadcasts(host);
        View action = root.findViewById(R.id.aliuser_login_third_action);
        action.performClick();
        // Before the terms are accepted, the click only shows the privacy dialog and sends no
        // login broadcast.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(heard.isEmpty());
        privacy.findViewById(R.id.common_dialog_right).performClick();
        assertTrue(host.isProtocolAccept());

        // Once the terms are accepted, the same click reaches the SDK. With no server it
        // broadcasts a failed login, and the host records 3 as the last request status.
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[NOTIFY_LOGIN_FAILED]", heard.toString());
        assertEquals(3, host.getLastRequestStatus());
    }

    @Test
    public void eachThirdPartyPageShowsItsOwnLoginButton() {
        KaolaLoginActivity host = open();
        // Type codes 1, 2, 4 and 7, in this order, must give the fragment classes and button
        // strings listed below.
        int[] types = {1, 2, 4, 7};
        int[] texts = {R.string.aliuser_login_quick_qq, R.string.aliuser_login_quick_sina,
                R.string.aliuser_login_quick_wechat, R.string.aliuser_login_quick_taobao};
        String[] pages = {"ThirdQQLoginFragment", "ThirdSinaLoginFragment", "ThirdWechatLoginFragment",
                "ThirdTaobaoLoginFragment"};
        for (int i = 0; i < types.length; i++) {
            Fragment page = show(host, BaseThirdLoginFragment.getThirdTypeFragment(types[i]));
            assertEquals(pages[i], page.getClass().getSimpleName());
            assertEquals(host.getString(texts[i]),
                    ((TextView) page.getView().findViewById(R.id.aliuser_login_third_action_text)).getText().toString());
        }
    }

    @Test
    public void theTaobaoPageWithAPhoneButtonGoesToThePhoneLogin() {
        KaolaLoginActivity host = open();
        Fragment page = show(host, new ThirdTaobaoWithPhoneLoginFragment());
        TextView action = page.getView().findViewById(R.id.aliuser_login_third_action_text);
        assertEquals(host.getString(R.string.aliuser_login_quick_taobao), action.getText().toString());
        // Index 0 is the left drawable; this variant shows its text with no icon there.
        assertEquals(null, action.getCompoundDrawables()[0]);
        // The phone action replaces the page; pending transactions are run before the top page is
        // read.
        page.getView().findViewById(R.id.aliuser_login_phone_action).performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page(host) instanceof PhoneInputLoginFragment);
    }

    @Test
    public void theFromAppPageSignsInWithTheAppItWasGivenOrGoesToThePhoneLogin() {
        KaolaLoginActivity host = accepted();
        ThirdFromAppWayWithPhoneLoginFragment page = new ThirdFromAppWayWithPhoneLoginFragment();
        // With login type 3, the button shows the ali text, and clicking it records 3 as the last
        // request status.
        page.setLoginType(3);
        show(host, page);
        assertEquals(host.getString(R.string.aliuser_login_quick_ali),
                ((TextView) page.getView().findViewById(R.id.aliuser_login_third_action_text)).getText().toString());
        page.getView().findViewById(R.id.aliuser_login_third_action).performClick();
        assertEquals(3, host.getLastRequestStatus());
        page.getView().findViewById(R.id.aliuser_login_phone_action).performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page(host) instanceof PhoneInputLoginFragment);
    }

    @Test
    public void thePhonePageAsksForTheCodeOfASentSmsBeforeItSignsIn() {
        RecordingHost host = accepted();
        Fragment page = show(host, new PhoneInputLoginFragment());
        View login = page.getView().findViewById(R.id.aliuser_login_action);
        View fetch = page.getView().findViewById(R.id.code_fetch_bt);
        // Spaces are removed from the number, so the host later receives 13800138000.
        type(page, R.id.phone_no_et, "138 0013 8000");
        assertTrue(fetch.isEnabled());
        // A valid number enables fetching a code, but login also needs the code field filled.
        assertFalse(login.isEnabled());
        type(page, R.id.aliuser_login_pass_et, "1234");
        assertTrue(login.isEnabled());

        // Login before any SMS was sent is refused with a toast, yet the account and loginType 5
        // have already been handed to the host.
        login.performClick();
        assertEquals(host.getString(R.string.aliuser_send_sms_first), toast());
        assertTrue(host.calls.contains("data {account=13800138000, loginType=5}"));
        fetch.performClick();
        // No server answers, so fetching a code shows the SDK's error message.
        assertEquals("no account server", toast());

        // Ten digits starting with 2 fail the mobile check, so the verify hint is shown instead.
        type(page, R.id.phone_no_et, "2380013800");
        login.performClick();
        assertEquals(host.getString(R.string.aliuser_login_mobile_verify_hint), toast());
    }

    @Test
    public void thePhonePageSwitchesBetweenCodeAndPassword() {
        KaolaLoginActivity host = accepted();
        Fragment page = show(host, new PhoneInputLoginFragment());
        View root = page.getView();
        EditText pass = root.findViewById(R.id.aliuser_login_pass_et);
        assertEquals(host.getString(R.string.aliuser_message_verification_code), pass.getHint().toString());
        assertEquals(View.GONE, root.findViewById(R.id.aliuser_login_show_pass).getVisibility());
        type(page, R.id.aliuser_login_pass_et, "1234");

        // Switching to password mode changes the hint, clears the typed code, shows the
        // forgot-password link and hides the code fetch controls. A second click switches back.
        root.findViewById(R.id.code_change_tv).performClick();
        assertEquals(host.getString(R.string.aliuser_password_hint_simple), pass.getHint().toString());
        assertEquals("", pass.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.forget_password).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.code_fetch_container).getVisibility());
        root.findViewById(R.id.code_change_tv).performClick();
        assertEquals(host.getString(R.string.aliuser_login_with_password),
                ((TextView) root.findViewById(R.id.code_change_tv)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.forget_password).getVisibility());
    }

    @Test
    public void onlyANumberOfElevenDigitsStartingWithOneIsAMobileNumber() {
        PhoneInputLoginFragment page = new PhoneInputLoginFragment();
        // A leading +86, a ten-digit number and an empty string all fail.
        assertTrue(page.isMobileValid("13800138000"));
        assertFalse(page.isMobileValid("23800138000"));
        assertFalse(page.isMobileValid("1380013800"));
        assertFalse(page.isMobileValid("+8613800138000"));
        assertFalse(page.isMobileValid(""));
    }

    @Test
    public void aNumberWithNoAccountAsksToRegisterAndTheSdkRefuses() {
        KaolaLoginActivity host = accepted();
        PhoneInputLoginFragment page = (PhoneInputLoginFragment) show(host, new PhoneInputLoginFragment());
        Login2RegParam param = new Login2RegParam();
        param.tips = "该号码未注册";
        param.token = "t1";
        // The register dialog shows the tip text it is given. Dividing the text size in pixels by
        // scaledDensity checks it as 24 sp.
        page.onNeedReg(param);
        host.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tip = dialog.findViewById(R.id.tv_reg_tip);
        assertEquals("该号码未注册", tip.getText().toString());
        assertEquals(24f, tip.getTextSize() / host.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        TextView agree = dialog.findViewById(R.id.positive);
        assertEquals(host.getString(R.string.aliuser_agree_and_reg), agree.getText().toString());
        dialog.findViewById(R.id.tv_privacy).performClick();
        assertEquals("https://terms.example/legal/service-agreement.html",
                shadowOf(host).getNextStartedActivity().getStringExtra("UrlKey"));
        // Agreeing sends the register request, which fails because no server answers.
        agree.performClick();
        assertEquals("no account server", toast());
    }

    @Test
    public void theEmailPageHandsTheTrimmedAccountToTheHost() {
        RecordingHost host = accepted();
        Fragment page = show(host, new EmailInputLoginFragment());
        View login = page.getView().findViewById(R.id.aliuser_login_action);
        assertTrue(((TextView) page.getView().findViewById(R.id.aliuser_login_protocol_content)).getText().toString()
                .endsWith(ProtocolUtils.getPrivateAndServiceProtocol(host)));
        // Spaces around both fields are trimmed before the account and password reach the host.
        type(page, R.id.aliuser_login_email_input, " me@mail.example ");
        // An email without a password keeps the login button disabled.
        assertFalse(login.isEnabled());
        type(page, R.id.aliuser_login_pass_et, " secret ");
        assertTrue(login.isEnabled());
        login.performClick();
        // The email hook runs before the data hook, and the data carries loginType 6.
        assertEquals(Arrays.asList("email me@mail.example/secret", "data {account=me@mail.example, loginType=6}"),
                host.calls);
    }

    @Test
    public void theOnePassPageShowsTheMaskedNumberOrFallsBackToThePhoneLogin() {
        KaolaLoginActivity host = accepted();
        // A cached last login of type 5 is loaded before the one-pass page is shown.
        host.onFetchLastLoginCacheStr("{\"loginType\":5}");
        Fragment page = show(host, OnePassLoginFragment.getInstance("13812345678"));
        // The number is masked keeping its first three and last four digits: 13812345678 becomes
        // 138****5678.
        assertEquals("138****5678",
                ((TextView) page.getView().findViewById(R.id.aliuser_login_onepass_account)).getText().toString());
        assertTrue(page.getView().findViewById(R.id.aliuser_login_auto_action).isEnabled());
        // The stub fails at once. It is unregistered in finally so that later tests do not get it.
        ServiceFactory.registerService(NumberAuthService.class, new NumberAuthService() {
            @Override
            public void preFecth() {
            }

            @Override
            public void getLoginToken(NumAuthTokenCallback callback) {
                callback.onGetAuthTokenFail(-1, "no SIM");
            }
        });
        try {
            page.getView().findViewById(R.id.aliuser_login_auto_action).performClick();
        } finally {
            ServiceFactory.registerService(NumberAuthService.class, null);
        }
        // The failure shows a toast and falls back to the phone input page.
        assertEquals(host.getString(R.string.aliuser_onekey_login_fail_tip), toast());
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page(host) instanceof PhoneInputLoginFragment);

        // With no number, the page goes straight to phone input.
        show(host, OnePassLoginFragment.getInstance(null));
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page(host) instanceof PhoneInputLoginFragment);
    }

    @Test
    public void theDynamicPageBuildsItsButtonsInTheGivenOrderAndHearsTheSdkRefuse() {
        RecordingHost host = accepted();
        DynamicLoginFragment page = new DynamicLoginFragment();
        // The four codes yield three buttons, so one code adds none. The first two buttons show
        // the strings for 7 and 3, in that order.
        page.setSeq(new int[]{7, 3, 9, 5});
        page.setArguments(new Bundle());
        show(host, page);
        ViewGroup buttons = page.getView().findViewById(R.id.dynamic_container);
        assertEquals(3, buttons.getChildCount());
        assertEquals(host.getString(R.string.aliuser_login_quick_taobao),
                ((TextView) buttons.getChildAt(0).findViewById(R.id.text_tb)).getText().toString());
        assertEquals(host.getString(R.string.aliuser_login_quick_ali),
                ((TextView) buttons.getChildAt(1).findViewById(R.id.text_tb)).getText().toString());

        // The first button calls the SDK, which fails, so the host hears a login_fail response for
        // that block.
        buttons.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.calls.contains("response dynamic_taobao_login login_fail"));
        // The third button leads to the phone input page.
        buttons.getChildAt(2).performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page(host) instanceof PhoneInputLoginFragment);
    }

    @Test
    public void theMainPageOffersTheOnePassNumberWhenItHasOne() {
        KaolaLoginActivity host = accepted();
        Fragment page = new PhoneTaobaoAlipayLoginFragment();
        Bundle args = new Bundle();
        // A masked number in the arguments makes the page offer one-key login with that number and
        // show the other-phone link.
        args.putString("number", "138****5678");
        page.setArguments(args);
        show(host, page);
        View root = page.getView();
        assertEquals("本机号码一键登录", ((TextView) root.findViewById(R.id.aliuser_login_phone_action_tv)).getText().toString());
        assertEquals("138****5678", ((TextView) root.findViewById(R.id.aliuser_phone_number_text)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.aliuser_other_phone_login).getVisibility());
        // This button records 7 as the last request status.
        root.findViewById(R.id.aliuser_login_taobao_action).performClick();
        assertEquals(7, host.getLastRequestStatus());
        root.findViewById(R.id.aliuser_other_phone_login).performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page(host) instanceof PhoneInputLoginFragment);
    }

    @Test
    public void aOneKeyLoginRefusedWithoutAMessageIsReportedAndTheMainPageStays() {
        KaolaLoginActivity host = accepted();
        PhoneTaobaoAlipayLoginFragment page = new PhoneTaobaoAlipayLoginFragment();
        Bundle args = new Bundle();
        args.putString("number", "138****5678");
        page.setArguments(args);
        show(host, page);
        // This stub never calls back, so the page keeps waiting until onError is called directly
        // below.
        ServiceFactory.registerService(NumberAuthService.class, new NumberAuthService() {
            @Override
            public void preFecth() {
            }

            @Override
            public void getLoginToken(NumAuthTokenCallback callback) {
            }
        });
        try {
            page.getView().findViewById(R.id.aliuser_login_phone_action).performClick();
        } finally {
            ServiceFactory.registerService(NumberAuthService.class, null);
        }
        RpcResponse refused = new RpcResponse();
        refused.code = 1;
        // After an error with code 1 and no message, the same page must still be on top.
        page.onError(refused);
        assertTrue(page(host) == page);
    }

    @Test
    public void theSnsToSmsPageLocksTheRegionForHomeNumbers() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AliUserSNSToSMSLoginFragment page = new AliUserSNSToSMSLoginFragment();
        // This page is added to a plain FragmentActivity rather than to the login activity.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView region = page.getView().findViewById(R.id.tv_region_text);
        // The region label is not clickable, so the user cannot change the region.
        assertFalse(region.isClickable());
        assertEquals("a2h21.12490934.get.1", page.getSmsCodeSpm());
    }
}
