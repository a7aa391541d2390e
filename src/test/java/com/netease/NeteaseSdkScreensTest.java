/*
 * Exercises NetEase SDK entry points under Robolectric: the WeChat callback page, per-channel
 * OAuth config and the relay page, UnionPay start and result handling, the AR web page, game-key
 * sign-in, the APM response builder and the device-id helper. Each test builds its own activities
 * and inputs. URSOauth, NEOauth and OauthConfig are used through static calls and fields, so the
 * tests that need them call setup or createInstance first.
 */
package com.netease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.netease.gl.authsdk.auth.AuthDefaultCallback;
import com.netease.gl.authsdk.auth.AuthHelper;
import com.netease.insightar.biz.BizConstants;
import com.netease.mam.agent.http.okhttp3.ResponseBuilderExtension;
import com.netease.insightar.view.web.NEAIWebActivity;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.util.DeviceIdUtil;
import com.netease.nepaggregate.sdk.open.NEPAggregatePay;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;
import com.netease.nepaggregate.sdk.unionpay.UPPayPolicy;
import com.netease.nepaggregate.sdk.unionpay.UnionPayActivity;
import com.netease.oauth.NEOauth;
import com.netease.oauth.OauthActivity;
import com.netease.oauth.OauthConfig;
import com.netease.oauth.URSOauth;
import com.netease.oauth.WXAuthHandleActivity;
import com.netease.oauth.WXAuthorizer;
import com.netease.oauth.expose.AuthConfig;
import com.netease.oauth.expose.Authorizer;
import com.netease.oauth.expose.WXAuthConfig;
import com.quanoto.R;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The NetEase SDK screens that sign-in, payment and AR pages open, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class NeteaseSdkScreensTest {

    @Test
    public void weChatCallbackPageClosesWhenNoWeChatSignInWaits() {
        // With no WeChat sign-in waiting for an answer, the callback page is expected to finish as
        // soon as it is created.
        URSOauth.setup();
        WXAuthHandleActivity page = Robolectric.buildActivity(WXAuthHandleActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void weChatCallbackPageHandlesTheNewResponseIntent() throws Exception {
        // createAPI and setup run first, so obtain() returns the instance whose authorizer map is
        // replaced below.
        URSdk.createAPI(RuntimeEnvironment.getApplication(), "quanoto", null, null);
        URSOauth.setup();
        final List<Intent> handled = new ArrayList<>();
        // The map field is private and named mAuthroizers, so reflection must use that exact name.
        Field authorizers = URSOauth.class.getDeclaredField("mAuthroizers");
        authorizers.setAccessible(true);
        ((SparseArray<Authorizer>) authorizers.get(URSOauth.obtain())).put(AuthConfig.AuthChannel.WEIXIN.code,
                new WXAuthorizer(new WXAuthConfig("wx1", "s1"), null) {
                    // The stub records each intent instead of passing it on; it is filed under the
                    // WEIXIN channel code so that the page finds it.
                    @Override
                    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
                        handled.add(intent);
                    }
                });
        Intent response = new Intent();
        // The page handles its start intent during creation, and newIntent then delivers the
        // response intent as a relaunch would.
        Robolectric.buildActivity(WXAuthHandleActivity.class, new Intent()).setup().newIntent(response);
        // Index 1 because the start intent was recorded at index 0; the response must reach the
        // authorizer as the same object.
        assertSame(response, handled.get(1));
    }

    @Test
    public void oauthConfigIsReadPerChannelAndTheRelayPageOpens() throws Exception {
        // Targets 1 and 13 carry the QQ and WeChat settings checked below; target 7 carries an id
        // that none of the assertions look for.
        JSONArray config = new JSONArray()
                .put(new JSONObject().put("target", 1).put("app_id", "qq1"))
                .put(new JSONObject().put("target", 13).put("app_id", "wx1").put("app_secret", "s1"))
                .put(new JSONObject().put("target", 7).put("app_id", "ignored"));
        NEOauth.createInstance(RuntimeEnvironment.getApplication(), config);
        assertEquals("qq1", OauthConfig.QQ_APP_ID);
        // The config gives no scope, so the QQ scope falls back to get_simple_userinfo.
        assertEquals("get_simple_userinfo", OauthConfig.QQ_SCOPE);
        assertEquals("wx1", OauthConfig.WECHAT_APP_ID);
        assertEquals("s1", OauthConfig.WECHAT_APP_SECRET);

        // the page that relays the QQ and Weibo sign-in results: no session comes of it
        OauthActivity relay = Robolectric.buildActivity(OauthActivity.class).setup().get();
        // Request code 11101 with RESULT_CANCELED is fed in as a sign-in result, and the page is
        // expected to stay open.
        shadowOf(relay).callOnActivityResult(11101, Activity.RESULT_CANCELED, new Intent());
        assertFalse(relay.isFinishing());
    }

    @Test
    public void unionPayAnswersUnpaidAndClosesItsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<NEPAggregatePayResult> results = new ArrayList<>();
        // unionPay is expected to open UnionPayActivity rather than report a result straight away.
        new NEPAggregatePay(host).unionPay("{\"orderInfo\":\"tn-1\"}", results::add);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(UnionPayActivity.class.getName(), started.getComponent().getClassName());

        // Started with the intent that unionPay sent, the page is expected to report exactly one
        // ERROR_FAIL and finish.
        UnionPayActivity page = Robolectric.buildActivity(UnionPayActivity.class, started).setup().get();
        assertEquals(1, results.size());
        assertEquals(NEPAggregatePayResult.PayCode.ERROR_FAIL, results.get(0).code);
        assertTrue(page.isFinishing());
    }

    @Test
    public void unionPayResultsAreReadFromThePayResultExtra() {
        final List<NEPAggregatePayResult> results = new ArrayList<>();
        // This test drives the policy directly and reads its results from handleResult, without
        // opening a payment page.
        UPPayPolicy policy = new UPPayPolicy("");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startPay stores the callback that handleResult reports to; this order uses a token key.
        policy.startPay(host, "{\"token\":\"tn-2\"}", results::add);

        // Upper-case CANCEL maps to FAIL_CANCEL, lower-case success maps to SUCCESS, and any other
        // value falls to ERROR_FAIL.
        policy.handleResult(new Intent().putExtra("pay_result", "CANCEL"));
        policy.handleResult(new Intent().putExtra("pay_result", "success"));
        policy.handleResult(new Intent().putExtra("pay_result", "unknown"));
        // A null intent is expected to produce no callback, which is why four calls leave three
        // results.
        policy.handleResult(null);
        assertEquals(3, results.size());
        assertEquals(NEPAggregatePayResult.PayCode.FAIL_CANCEL, results.get(0).code);
        assertEquals(NEPAggregatePayResult.PayCode.SUCCESS, results.get(1).code);
        assertEquals(NEPAggregatePayResult.PayCode.ERROR_FAIL, results.get(2).code);

        // an empty order reports a parameter error before any payment starts
        policy.startPay(host, "", results::add);
        // start runs after startPay was given an empty order; the parameter error lands at index
        // 3, after the three earlier results.
        policy.start(host);
        assertEquals(NEPAggregatePayResult.PayCode.ERROR_PARAMETER, results.get(3).code);
    }

    @Test
    public void arWebPageLoadsTheRedirectWithTheSdkCookies() {
        // The .example host is reserved; the shadowed WebView only records the load and fetches
        // nothing.
        String url = "https://ar.example/event?id=7";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NEAIWebActivity.class)
                .putExtra(BizConstants.AR_REDIRECT_URL, url);
        NEAIWebActivity page = Robolectric.buildActivity(NEAIWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_web);
        // The shadow keeps the last URL passed to loadUrl, which must be the redirect extra
        // unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page is expected to set an ar_version cookie for that same URL.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("ar_version=1.5.4"));

        // The navigation icon closes the page.
        page.findViewById(R.id.nav_webview_iv).performClick();
        assertTrue(page.isFinishing());
    }
    @Test
    public void gameKeySignInTargetsTheInstalledAppAndReadsOnlySaltedResults() {
        final List<String> heard = new ArrayList<>();
        AuthDefaultCallback callback = new AuthDefaultCallback() {
            @Override
            public void onChoose(List<Intent> intents) {
                for (Intent intent : intents) {
                    heard.add(intent.getComponent().getClassName() + " " + intent.getData());
                }
            }

            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onError(int code, String info) {
                heard.add("error " + code);
            }
        };
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Called before the key app is installed, this login is expected to report error 5.
        AuthHelper.login(host, "u@x", "p1", "id1", "sig", 3, callback);
        PackageInfo keyApp = new PackageInfo();
        keyApp.packageName = "com.netease.mkey";
        // Registering the package makes the key app appear installed for the second login.
        shadowOf(host.getPackageManager()).installPackage(keyApp);
        // This time login offers an intent for LoginAuthActivity, whose mkey URI carries the four
        // string arguments as urs, pid, uuid and sign.
        AuthHelper.login(host, "u@x", "p1", "id1", "sig", 1, callback);
        assertEquals("error 5", heard.get(0));
        assertEquals("com.netease.mkey.activity.LoginAuthActivity mkey://login?urs=u@x&pid=p1&uuid=id1&sign=sig",
                heard.get(1));

        Intent result = new Intent().putExtra("info", "ok").putExtra("code", 8);
        // Request code 4097 with an OK result but no salt extra is not accepted, and the callback
        // hears nothing.
        assertFalse(AuthHelper.onActivityResult(4097, Activity.RESULT_OK, result, callback));
        // With the salt extra added, the same result is accepted and ends in onCancel.
        assertTrue(AuthHelper.onActivityResult(4097, Activity.RESULT_OK,
                result.putExtra("salt", "RESULT_SALT_PLACEHOLDER"), callback));
        assertEquals("cancel", heard.get(2));
        // Three entries in total show that the unsalted result produced no callback.
        assertEquals(3, heard.size());
    }
    @Test
    public void apmResponseBuilderPrebuffersTheBodySoItsLengthOutlivesReading() throws Exception {
        // A length of -1 marks a body of unknown length, as a streamed body would have.
        ResponseBody streamed = ResponseBody.create(new okio.Buffer().writeUtf8("hello apm"),
                MediaType.get("text/plain"), -1);
        // ResponseBuilderExtension wraps a Response.Builder and is chained the same way.
        Response response = new ResponseBuilderExtension(new Response.Builder())
                .body(streamed)
                .request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").build();
        // 9 is the byte length of the UTF-8 text hello apm, and it is known before any reading
        // because the body is expected to be buffered when built.
        assertEquals(9, response.body().contentLength());
        assertEquals("hello apm", response.body().string());
        // The length is still 9 after string() has consumed the body, so it does not depend on the
        // drained stream.
        assertEquals(9, response.body().contentLength());
    }

    @Test
    public void theSignInDeviceIdIsMadeWhenThePhoneRefusesItsImei() {
        Context app = RuntimeEnvironment.getApplication();
        // Marks READ_PHONE_STATE as requested and granted in the app's own package info.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        // The telephony shadow still refuses phone-state reads, so the app holds the permission on
        // paper but the phone will not give up its IMEI.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);

        // getDeviceHash must still return a value when the IMEI read is refused.
        assertNotNull(DeviceIdUtil.getDeviceHash(app));
    }
}
