/*
 * Checks the social sign-in helpers under Robolectric, with every answer routed to one listener.
 * The listener appends a line per answer to results: "ok", the type and the token, or "error", the
 * code and the message, or "cancel". Before each test a data provider carrying the application
 * context is installed. The NetEase tests call auth, build the authorize page from the intent it
 * started and feed addresses to overrideUrlLoading. The other tests drive each helper on a device
 * without its app or services and check the order and text of the answers.
 */
package com.taobao.android.sns4android.netease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import com.ali.user.mobile.app.dataprovider.DataProvider;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.taobao.android.sns4android.SNSSignInListener;
import com.quanoto.R;
import com.facebook.AccessToken;
import com.facebook.login.LoginResult;
import com.taobao.android.sns4android.facebook.FacebookSignInHelper;
import com.taobao.android.sns4android.google.GoogleSignInHelper;
import com.taobao.android.sns4android.line.LineSignInHelper;
import com.taobao.android.sns4android.linkedin.LinkedInSignInHelper;
import com.taobao.android.sns4android.qq.QQSignInHelper;
import com.taobao.android.sns4android.twitter.TwitterSignInHelper;
import com.taobao.android.sns4android.weibo.WeiboSignInHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * NetEase OAuth: NeteaseAuth.auth opens the authorize page, and the page ends the flow when the
 * site redirects to the caller's redirect address, with the code or the error it carries. The QQ,
 * Weibo, Twitter, LinkedIn, LINE, Google and Facebook helpers hand their SDK's answer (here: no app, no session) to the sign-in listener.
 */
@RunWith(RobolectricTestRunner.class)
public class NeteaseAuthTest {

    /**
     * Answers are kept in arrival order, and the tests assert by index.
     */
    private final List<String> results = new ArrayList<>();

    private final SNSSignInListener listener = new SNSSignInListener() {
        @Override
        public void onSucceed(SNSSignInAccount account) {
            results.add("ok " + account.snsType + " " + account.token);
        }

        @Override
        public void onError(String platform, int code, String message) {
            results.add("error " + code + " " + message);
        }

        @Override
        public void onCancel(String platform) {
            results.add("cancel");
        }
    };

    /** What the login SDK's start does: hands the SDK the application context. */
    @Before
    public void loginSdkStarted() {
        // The helpers read the context from this provider, so it must be installed before any
        // helper is made.
        DataProvider provider = new DataProvider();
        provider.setContext(RuntimeEnvironment.getApplication());
        DataProviderFactory.setDataProvider(provider);
    }

    private NeteaseAuthWebViewActivity openAuthPage() {
        // auth starts the page from the application context, whose shadow records the intent.
        NeteaseAuth.auth("app-key", "https://cb.example.com/back", listener);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertEquals(NeteaseAuthWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The authorize URL carries the client id and then the redirect address, unencoded.
        assertTrue(started.getStringExtra("UrlKey").contains("client_id=app-key&redirect_uri=https://cb.example.com/back"));
        // The page is built from the started intent so it reads the UrlKey extra.
        return Robolectric.buildActivity(NeteaseAuthWebViewActivity.class, started).setup().get();
    }

    @Test
    public void redirectWithCodeSignsInWithThatCodeAndCloses() {
        NeteaseAuthWebViewActivity page = openAuthPage();

        // An address that is not the redirect returns false, so the web view loads it and no
        // answer is given.
        assertFalse(page.overrideUrlLoading(null, "https://reg.163.com/open/next.do"));
        // The host matches the redirect host despite the different case and the different path.
        // The code value c0de becomes the token, and the page finishes.
        assertTrue(page.overrideUrlLoading(null, "https://CB.example.com/other?code=c0de&state=1"));

        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("ok ") && results.get(0).endsWith(" c0de"));
        assertTrue(page.isFinishing());
        // The global callback is cleared, so a later redirect can't answer the same flow again.
        assertNull(CallbackContext.mGlobalOauthCallback);
    }

    @Test
    public void redirectWithoutCodeReportsTheErrorOnce() {
        NeteaseAuthWebViewActivity page = openAuthPage();

        // error and error_description become the code and the message.
        page.overrideUrlLoading(null, "https://cb.example.com/back?error=403&error_description=denied");
        // The callback was consumed by the first redirect, so this one adds nothing.
        page.overrideUrlLoading(null, "https://cb.example.com/back?error=500");

        assertEquals(1, results.size());
        assertEquals("error 403 denied", results.get(0));
    }

    @Test
    public void missingAppKeyIsRefusedWithoutOpeningThePage() {
        // An empty key gives error -1 with an empty message, and no page is started.
        NeteaseAuth.auth("", "https://cb.example.com/back", listener);

        assertEquals("error -1 ", results.get(0));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity());
    }

    @Test
    public void thirdPartySignInWithoutTheirAppsEndsWithoutASession() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // With no QQ app installed, the answer is a cancel.
        QQSignInHelper qq = QQSignInHelper.create("1101", null);
        qq.setSNSSignInListener(listener);
        qq.signIn(activity);

        // Weibo gives an error 702. Only the code prefix is checked, since the message is not
        // fixed here.
        WeiboSignInHelper weibo = WeiboSignInHelper.create("2045", "taobao", "https://login.example/weibo/callback");
        weibo.setSNSSignInListener(listener);
        weibo.signIn(activity);

        // Twitter answers error 702 "Twitter sign-in is not available".
        TwitterSignInHelper twitter = TwitterSignInHelper.create("tw-key", "tw-secret");
        twitter.setSNSSignInListener(listener);
        twitter.signIn(activity);

        // the sign-in base's auth: keeps the listener and signs in
        LinkedInSignInHelper.create().auth(activity, listener);

        // LINE signs in from a fragment and reads its answer from the activity result
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "line").commitNow();
        // LINE starts its login for a result from the fragment, and the host activity records that
        // intent with the channelId extra.
        LineSignInHelper line = LineSignInHelper.create("1650");
        line.setSNSSignInListener(listener);
        line.signIn(fragment);
        Intent login = Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("1650", login.getStringExtra("channelId"));
        // Request code 9002 with a cancelled result and no data produces the LINE error.
        line.onActivityResult(9002, Activity.RESULT_CANCELED, null);

        // Google: no Play services on the device
        GoogleSignInHelper google = GoogleSignInHelper.create("client-1");
        google.setSNSSignInListener(listener);
        google.signIn(host);

        // There are six answers in call order: QQ, Weibo, Twitter, LinkedIn, LINE, Google.
        assertEquals(6, results.size());
        assertEquals("error 702 " + host.getString(R.string.aliuser_google_service_not_available), results.get(5));
        assertEquals("error 702 LineApiError{message='LINE login is not available'}", results.get(4));
        assertEquals("cancel", results.get(0));
        assertTrue(results.get(1), results.get(1).startsWith("error 702 "));
        assertEquals("error 702 Twitter sign-in is not available", results.get(2));
        assertEquals("error 702 LinkedIn app not installed", results.get(3));
    }

    @Test
    public void facebookSignInReportsOnlyWhatTheLoginResultCarries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FacebookSignInHelper facebook = FacebookSignInHelper.create();
        facebook.setSNSSignInListener(listener);
        // signIn starts the login for a result from the activity and asks for the email
        // permission.
        facebook.signIn(activity);
        ShadowActivity.IntentForResult login = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(login.intent.getStringArrayListExtra("permissions").contains("email"));
        // no Facebook app: the result read back through the helper is an error
        facebook.onActivityResult(login.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("error 702 Facebook login is not available", results.get(0));

        // a login result without a token is an error too
        facebook.onSuccess(new LoginResult(null));
        assertEquals("error 702 AccessToken is null!", results.get(1));

        // with a token, success waits for the profile request (no Graph server: no email)
        facebook.onSuccess(new LoginResult(new AccessToken("fb-token", "fb-user")));
        assertEquals(2, results.size());
        // The profile request's answer is posted to the main looper, so success arrives only after
        // the queue is drained.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("ok Facebook fb-token", results.get(2));
    }
}
