/*
 * Exercises the inside SDK's request models, dialogs, pay-code encoding helpers, barcode plugin
 * services and account-login services under Robolectric, with no wallet installed and no reachable
 * gateway. Most tests build a request, widget or parameter set and push it through an SDK entry
 * point. Those entry points are InsideOperationService.startAction, ServiceExecutor.execute with
 * an action name, or a service's start with a callback. Each test then asserts what the SDK
 * answers in that offline setting. CodeConfigManager, SharedPreferencesUtil and the barcode seed
 * state are process-wide, so the seed test deletes its seed before it ends. The two helper methods
 * serve the trust-login tests: one opens the screen the service starts and waits for its first
 * answer, the other collects each answer's loginStatus.
 */
package com.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.request.PayCodeUnAuthModel;
import com.alipay.android.phone.inside.api.model.request.PreLoadModel;
import com.alipay.android.phone.inside.api.model.smartsellv2.PayAuthV2FaceRequestModel;
import com.alipay.android.phone.inside.api.model.wangshang.WangShangModal;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.PayCodeUnAuthCode;
import com.alipay.android.phone.inside.api.result.wangshang.WangShangOperationCode;
import com.alipay.android.phone.inside.service.InsideOperationService;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.wallet.mixedencoder.EncodeMode;
import com.alipay.android.phone.wallet.mixedencoder.MixedModeUtils;
import com.alipay.user.mobile.security.ui.R;
import com.google.zxing.qrcode.decoder.Mode;
import com.alipay.user.mobile.ui.widget.APListPopDialog;
import com.alipay.user.mobile.ui.widget.AUListDialog;
import com.alipay.user.mobile.ui.widget.PopMenuItem;
import com.alipay.user.mobile.ui.widget.APNoticePopDialog;
import com.alipay.ma.encode.InputParameters.Gen0InputParameters;
import com.alipay.ma.encode.api.MaEncodeAPI;
import com.alipay.jsoncodec.codec.SetDeserializer;
import com.alipay.android.phone.inside.barcode.generate.CodeConfigManager;
import com.alipay.android.phone.inside.barcode.generate.model.ChannelPolicy;
import com.alipay.android.phone.inside.barcode.generate.model.CodeConfig;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.commonbiz.service.WalletInfoReportService;
import com.alipay.android.phone.inside.commonbiz.utils.SharedPreferencesUtil;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.user.mobile.external.InSideService.AlipayLoginStateService;
import com.alipay.user.mobile.external.InSideService.AlipayTrustTokenService;
import com.alipay.user.mobile.register.region.RegionAdapter;
import com.alipay.user.mobile.register.region.RegionInfo;
import com.alipay.user.mobile.external.BaseExternalActivity;
import com.alipay.user.mobile.external.AlipayTokenTrustLoginActivity;
import com.alipay.user.mobile.external.InSideService.AlipayTokenTrustLoginService;
import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;
import android.content.Intent;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Alipay inside SDK's request models, as the app's pay-code page hands them to the SDK. */
@RunWith(RobolectricTestRunner.class)
public class AlipayInsideTest {

    @Test
    public void unAuthRequestEndsUnpaidWithoutTheWallet() {
        // Only the third-party flag, user id and phone number are set before the request goes to
        // the SDK.
        PayCodeUnAuthModel request = new PayCodeUnAuthModel();
        request.setThirdPartyApp(true);
        request.setAlipayUserId("2088");
        request.setCurrentUserPhoneNo("138");

        // startAction hands back the OperationResult directly, so the assertions below need no
        // waiting.
        OperationResult<PayCodeUnAuthCode> result =
                InsideOperationService.getInstance().startAction(RuntimeEnvironment.getApplication(), request);

        assertEquals(ActionEnum.UN_AUTH.getActionName(), result.getAction());
        // With no wallet to answer, no PayCodeUnAuthCode is parsed; the error travels only in the
        // result JSON text checked next.
        assertNull(result.getCode());
        assertEquals("{\"errorCode\":\"NOT_INSTALL\"}", result.getResult());
    }

    @Test
    public void operationsReadTheirCodesFromTheParams() {
        IBizOperation<PayCodeUnAuthCode> unAuth = new PayCodeUnAuthModel().getOperaion();
        // The code is read from the second argument only: here the first is ignored, and on the
        // next line a valid first argument with a null second gives null.
        assertSame(PayCodeUnAuthCode.SUCCESS, unAuth.parseResultCode("ignored", "unauth_9000"));
        assertNull(unAuth.parseResultCode("unauth_9000", null));
        assertEquals(ActionEnum.PRE_LOAD, new PreLoadModel().getOperaion().getAction());

        IBizOperation<WangShangOperationCode> wangShang = new WangShangModal().getOperaion();
        assertEquals(ActionEnum.MY_OAUTH_WANGSHANG, wangShang.getAction());
        // Matching is case-sensitive: the lowercase text maps to PARAMS_ILLEGAL while the same
        // text in uppercase matches nothing and gives null.
        assertSame(WangShangOperationCode.PARAMS_ILLEGAL, wangShang.parseResultCode(null, "wang_shang_dai_8001"));
        assertNull(wangShang.parseResultCode(null, "WANG_SHANG_DAI_8001"));
    }

    @Test
    public void authParamsCollectKeysAndDropNullValues() throws Exception {
        PayAuthV2FaceRequestModel model = new PayAuthV2FaceRequestModel();
        // Before anything is added, getAuthParams is null rather than an empty JSON object.
        assertNull(model.getAuthParams());
        model.addAuthParams("scene", "face");
        model.addAuthParams("shop", "s1");
        // A repeated key overwrites the earlier value, so "shop" ends as s2.
        model.addAuthParams("shop", "s2");
        // Adding null for an existing key removes it, which leaves only "shop" and gives the
        // length of 1 asserted below.
        model.addAuthParams("scene", null);

        JSONObject params = new JSONObject(model.getAuthParams());
        assertEquals(1, params.length());
        assertEquals("s2", params.getString("shop"));
        assertEquals(ActionEnum.PAYAUTH_FACEREQUEST, model.getOperaion().getAction());
    }

    @Test
    public void listDialogShowsRowsAndHandsOnTheTappedOne() {
        // The dialog needs a real activity window, so the activity is driven through setup before
        // the dialog is built on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> tapped = new ArrayList<>();
        APListPopDialog dialog = new APListPopDialog(activity, new ArrayList<>(Arrays.asList("拍照", "从相册选择")));
        dialog.setOnItemClickListener(tapped::add);
        dialog.show();
        // Idling the main looper lets show() finish inflating the layout before findViewById looks
        // up the list.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) dialog.findViewById(R.id.dialog_listView);
        assertEquals(2, list.getAdapter().getCount());
        // Passing a null convertView makes the adapter build row 1 fresh, so its item_name label
        // must come from the second string given to the constructor.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("从相册选择", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        // Clicking position 1 must hand exactly that position to the listener and then close the
        // dialog, as the next two assertions check.
        list.performItemClick(row, 1, 1);
        assertEquals("[1]", tapped.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void auListDialogKeepsTheRowsOfItsOwnListWhenUpdated() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PopMenuItem> rows = new ArrayList<>(Arrays.asList(new PopMenuItem("拍照")));
        AUListDialog dialog = new AUListDialog(rows, activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // The very list given to the constructor is extended and then passed back to updateData.
        // The adapter must end with one row from construction plus the one appended, a count of 2.
        rows.add(new PopMenuItem("从相册选择"));
        dialog.updateData(rows);
        ListView list = (ListView) dialog.findViewById(R.id.dialog_listView);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void noticeDialogHidesAnEmptyTitleAndRunsItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        // The arguments are activity, title, message, positive label and negative label; the empty
        // title is expected to hide the title view entirely.
        APNoticePopDialog dialog = new APNoticePopDialog(activity, "", "网络不可用", "重试", "取消");
        dialog.setPositiveListener(() -> clicks.add("ensure"));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, dialog.getTitle().getVisibility());
        assertEquals("网络不可用", dialog.getMsg().getText().toString());
        assertEquals("重试", dialog.getEnsureBtn().getText().toString());
        // A single click on the ensure button runs the positive listener once, so the recorded
        // list holds one entry.
        dialog.getEnsureBtn().performClick();
        assertEquals("[ensure]", clicks.toString());
    }

    @Test
    public void payCodeEncoderCountsBitsPerMode() {
        // The asserted totals fit the QR standard's numbers for versions 1 to 9. For 8 digits that
        // is 4 mode bits, 10 count bits, 2 groups of three at 10 bits and 2 leftover digits at 7,
        // giving 41 with R:2 from 8 mod 3.
        int slot = MixedModeUtils.getVersionSlotFromVersion(5);
        assertEquals("b:41 R:2", MixedModeUtils.getBitsCount(8, EncodeMode.NUMERIC, slot).toString());
        // For 5 alphanumeric characters the same layout gives 4 + 9 + 2×11 + 6 = 41, with R:1 from
        // 5 mod 2.
        assertEquals("b:41 R:1", MixedModeUtils.getBitsCount(5, EncodeMode.ALPHANUMERIC, slot).toString());
        // Version 27 falls in the third group of count-bit widths, which is slot 2.
        assertEquals(2, MixedModeUtils.getVersionSlotFromVersion(27));
        // Converting zxing's BYTE mode to an EncodeMode and back yields the same zxing instance.
        assertSame(Mode.BYTE, EncodeMode.fromRealMode(Mode.BYTE).toRealMode());
    }

    @Test
    public void payCodeEncoderCostsAppendedCharactersOnce() {
        int slot = MixedModeUtils.getVersionSlotFromVersion(5);
        // Three digits form one full group: 4 + 10 + 10 = 24 bits, with no leftover.
        assertEquals("b:24 R:0", MixedModeUtils.getBitsCount(3, EncodeMode.NUMERIC, slot).toString());
        // Extending a 24-bit, 3-digit total by 3 more digits must match counting 6 digits from
        // scratch (4 + 10 + 20 = 34). The header bits are counted once, not again for the appended
        // part.
        assertEquals(MixedModeUtils.getBitsCount(6, EncodeMode.NUMERIC, slot).toString(),
            MixedModeUtils.getBitsCountExpan(24, 3, EncodeMode.NUMERIC, 3).toString());
    }

    @Test
    public void maEncodeDrawsTheQrCodeWithItsMarginAndNothingWithoutText() {
        // The bitmap is as wide as the requested size of 100. The test expects the corner pixel to
        // be white and the pixel at (8,8) to be black.
        Bitmap code = MaEncodeAPI.encodeMa2(new Gen0InputParameters(100, 2, "hello", 1));
        assertEquals(100, code.getWidth());
        assertEquals(Color.WHITE, code.getPixel(0, 0));
        assertEquals(Color.BLACK, code.getPixel(8, 8));
        // The two-argument constructor with empty text yields no bitmap at all rather than a blank
        // one.
        assertNull(MaEncodeAPI.encodeMa2(new Gen0InputParameters(100, "")));
    }

    @Test
    public void setDeserializerReadsOnlyArraysIntoASetOfItsType() throws Exception {
        SetDeserializer deserializer = new SetDeserializer();
        // The anonymous HashSet subclass keeps its String type argument in the superclass, so the
        // deserializer receives a parameterized type to read the element type from.
        java.lang.reflect.Type setOfStrings = new HashSet<String>() { }.getClass().getGenericSuperclass();
        // The number 5 is converted to the string "5" and then merges with the existing "5" in the
        // set, leaving two elements.
        assertEquals(new HashSet<>(Arrays.asList("5", "a")),
            deserializer.deserialize(new JSONArray("[5, \"5\", \"a\"]"), setOfStrings));
        // A JSON object is not an array, so the deserializer returns null instead of an empty set.
        assertNull(deserializer.deserialize(new JSONObject("{\"a\": 1}"), setOfStrings));
    }

    @Test
    public void barcodePreLoadServiceAnswersSuccessWithoutParams() throws Exception {
        // Pre-load needs no parameters; a null argument still returns a Bundle whose resultCode is
        // SUCCESS.
        assertEquals("SUCCESS",
            ((Bundle) ServiceExecutor.execute("BARCODE_PLUGIN_PRE_LOAD", null)).getString("resultCode"));
    }

    @Test
    public void externalSignInScreenOpensWithNoTypedAccount() {
        BaseExternalActivity screen = Robolectric.buildActivity(BaseExternalActivity.class).setup().get();
        // After onNewAccount, the typed account, the password and the shown account all remain
        // empty strings.
        screen.onNewAccount("2088", 1);
        assertEquals("", screen.getLoginAccount());
        assertEquals("", screen.getLoginPassword());
        assertEquals("", screen.getShownAccount());
    }

    @Test
    public void codeInvalidServiceNeedsAllIdsAndFailsWithoutADeviceTid() throws Exception {
        // The shakeCode is missing while both other ids are present, which is reported as
        // PARAMS_ERROR.
        Bundle missingShakeCode = (Bundle) ServiceExecutor.execute("BARCODE_PLUGIN_CODE_INVALID",
            new JSONObject("{\"alipayUserId\": \"2088\", \"havanaId\": \"h1\"}"));
        assertEquals("PARAMS_ERROR", missingShakeCode.getString("resultCode"));

        // All three ids are present, but the test environment supplies no device tid, so the call
        // ends FAILED with an empty resultValue.
        Bundle noTid = (Bundle) ServiceExecutor.execute("BARCODE_PLUGIN_CODE_INVALID",
            new JSONObject("{\"alipayUserId\": \"2088\", \"havanaId\": \"h1\", \"shakeCode\": \"s1\"}"));
        assertEquals("FAILED", noTid.getString("resultCode"));
        assertEquals("", noTid.getString("resultValue"));
    }

    @Test
    public void payCodeAnswersUnauthWithoutASeed() throws Exception {
        // With no seed stored, generation reports UNAUTH and still returns a barcode Bundle, whose
        // payCode is null.
        Bundle generated = (Bundle) ServiceExecutor.execute("BARCODE_PLUGIN_GEN_CODE", new JSONObject());
        assertEquals("UNAUTH", generated.getString("resultCode"));
        assertNull(generated.getBundle("barcode").getString("payCode"));
        // Checking a code with no seed also reports UNAUTH.
        Bundle checked = (Bundle) ServiceExecutor.execute("BARCODE_PLUGIN_CHECK_CODE", new JSONObject());
        assertEquals("UNAUTH", checked.getString("resultCode"));
    }

    @Test
    public void refusedSeedKeepsItsCheckParamsUntilDeleted() throws Exception {
        Bundle seed = new Bundle();
        seed.putString("otp_seed", "factors");
        // The seed update is refused and returns FALSE, yet the status check afterwards reports
        // TRUE. The test name ties this to check parameters kept from the refused seed.
        assertEquals(Boolean.FALSE, ServiceExecutor.execute("BARCODE_PLUGIN_UPDATE_SEED", seed));
        assertEquals(Boolean.TRUE, ServiceExecutor.execute("BARCODE_PLUGIN_CHECK_STATUS", null));
        // Deleting the seed clears that status, which also leaves the shared seed state empty for
        // other tests.
        ServiceExecutor.execute("BARCODE_PLUGIN_DELETE_SEED", new Bundle());
        assertEquals(Boolean.FALSE, ServiceExecutor.execute("BARCODE_PLUGIN_CHECK_STATUS", null));
    }

    @Test
    public void payCodeGatewayCallsFailOrAreOnlyLogged() throws Exception {
        Bundle query = new Bundle();
        query.putString("dynamicId", "28");
        try {
            // With no gateway the query throws, and the RpcException arrives as the cause of the
            // thrown exception, not as the exception itself.
            ServiceExecutor.execute("BARCODE_PLUGIN_QUERY_CODE", query);
            fail("the query reached no gateway");
        } catch (Exception e) {
            assertTrue(e.getCause() instanceof com.alipay.mobile.common.rpc.RpcException);
        }
        // Acknowledging a code returns an empty Bundle, and the server-time sync reports success
        // false.
        assertTrue(((Bundle) ServiceExecutor.execute("BARCODE_PLUGIN_ACK_CODE", query)).isEmpty());
        assertFalse(((Bundle) ServiceExecutor.execute("BARCODE_PLUGIN_AYNC_SERCER_TIME", null)).getBoolean("success"));
        // Un-auth with an empty JSON object reports FAILED instead of throwing.
        assertEquals("FAILED",
            ((Bundle) ServiceExecutor.execute("BARCODE_PLUGIN_UN_AUTH", new JSONObject())).getString("resultCode"));
        // Both of these actions throw IllegalStateException naming PHONE_CASHIER_PAY, since no
        // cashier service is available to run them.
        for (String needsCashier : new String[] {"BARCODE_PLUGIN_SWITCH_CHANNEL", "BARCODE_PLUGIN_AUTH"}) {
            try {
                ServiceExecutor.execute(needsCashier, new JSONObject());
                fail("no cashier runs " + needsCashier);
            } catch (IllegalStateException e) {
                assertTrue(e.getMessage().contains("PHONE_CASHIER_PAY"));
            }
        }
    }

    @Test
    public void lastSelectedChannelTakesItsTipsFromTheDefault() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        CodeConfigManager configs = CodeConfigManager.getInstance();
        // The default config carries index 1 and tips, while the last-selected config carries
        // index 2 and a full name but no tips.
        configs.setDefaultCodeConfig(context, "{\"channelIndex\": \"1\", \"channelTips\": \"Balance first\"}");
        configs.setLastCodeConfig(context, "{\"channelIndex\": \"2\", \"channelFullName\": \"Card\"}");
        // LAST_SELECT takes index and name from the last config and falls back to the default
        // config's tips, which the last config lacks.
        CodeConfig last = configs.getCodeConfig(context, ChannelPolicy.LAST_SELECT);
        assertEquals("2", last.getChannelIndex());
        assertEquals("Card", last.getChannelFullName());
        assertEquals("Balance first", last.getChannelTips());
        assertEquals("1", configs.getCodeConfig(context, ChannelPolicy.DEFAULT).getChannelIndex());
        // An empty policy string parses to a policy for which no config is returned.
        assertNull(configs.getCodeConfig(context, ChannelPolicy.parse("")));
    }

    @Test
    public void defaultChannelSurvivesAConfigTextThatIsNotJson() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        CodeConfigManager configs = CodeConfigManager.getInstance();
        configs.setDefaultCodeConfig(context, "{\"channelIndex\": \"1\"}");
        // Empty text is not JSON, so the default stored just before survives and still reports
        // index 1.
        configs.setDefaultCodeConfig(context, "");
        assertEquals("1", configs.getCodeConfig(context, ChannelPolicy.DEFAULT).getChannelIndex());
    }

    @Test
    public void walletReportGoesOutOncePerDay() throws Exception {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        WalletInfoReportService report = new WalletInfoReportService();
        // With no wallet installed, the first report records install_status N and stamps
        // lastReportTime with today's date in yyyy-MM-dd form.
        report.startForResult(null);
        assertEquals("N", prefs.getString("install_status", null));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
            prefs.getString("lastReportTime", null));
        // Status Y is planted by hand; a second report on the same day must leave it untouched,
        // which shows no new report went out.
        prefs.putString("install_status", "Y");
        report.startForResult(null);
        assertEquals("Y", prefs.getString("install_status", null));
    }

    @Test
    public void loginStateServiceAnswersSignedOutWithoutASession() throws Exception {
        final List<String> states = new ArrayList<>();
        // The callback is invoked inside start, before start returns, so the list can be checked
        // right after. Any exception fails the test.
        new AlipayLoginStateService().start(new IInsideServiceCallback<String>() {
            @Override
            public void onComplted(String state) {
                states.add(state);
            }

            @Override
            public void onException(Throwable e) {
                throw new AssertionError(e);
            }
        }, null);
        // Without a session the state comes back as the single string "0".
        assertEquals(Arrays.asList("0"), states);
    }

    @Test
    public void trustTokenServiceFailsWithoutTheGateway() {
        final List<Bundle> results = new ArrayList<>();
        Bundle args = new Bundle();
        args.putString("appId", "2021");
        // Only appId is supplied; without a gateway, exactly one result arrives, marked
        // RESULT_FAILED and carrying no token.
        new AlipayTrustTokenService().start(new IInsideServiceCallback<Bundle>() {
            @Override
            public void onComplted(Bundle result) {
                results.add(result);
            }

            @Override
            public void onException(Throwable e) {
                throw new AssertionError(e);
            }
        }, args);
        assertEquals(1, results.size());
        assertEquals("RESULT_FAILED", results.get(0).getString("resultCode"));
        assertNull(results.get(0).getString("alipayTrustToken"));
    }

    @Test
    public void regionRowsShowTheLetterOnlyWhereASectionStarts() {
        RegionInfo first = new RegionInfo();
        first.mCharacter = "C";
        first.isDisplayLetter = true;
        first.mRegionName = "China";
        first.mRegionNumber = "86";
        // The second region shares the letter C but leaves isDisplayLetter at its default, so its
        // row must not show a section header.
        RegionInfo second = new RegionInfo();
        second.mCharacter = "C";
        second.mRegionName = "Chile";
        second.mRegionNumber = "56";
        RegionAdapter adapter = new RegionAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(first, second));
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());

        // With a null convertView the adapter inflates a new row and stores its ViewHolder as the
        // view's tag.
        View header = adapter.getView(0, null, parent);
        RegionAdapter.ViewHolder headerRow = (RegionAdapter.ViewHolder) header.getTag();
        assertEquals(View.VISIBLE, headerRow.mHeaderLayout.getVisibility());
        assertEquals("C", headerRow.mHeaderText.getText().toString());
        assertEquals(View.GONE, headerRow.mRegionDivider.getVisibility());
        assertEquals("86", headerRow.mRegionNubmerText.getText().toString());

        // Passing the header row back as convertView reuses the same holder. The adapter must
        // therefore reset the header and divider visibility for each row, not only set them when
        // first shown.
        RegionAdapter.ViewHolder plainRow = (RegionAdapter.ViewHolder) adapter.getView(1, header, parent).getTag();
        assertSame(headerRow, plainRow);
        assertEquals(View.GONE, plainRow.mHeaderLayout.getVisibility());
        assertEquals(View.VISIBLE, plainRow.mRegionDivider.getVisibility());
        assertEquals("Chile", plainRow.mRegiontNameText.getText().toString());
    }

    /** The screen answers the service's callback with a Bundle, as the SDK's executor hands it on (raw). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static IInsideServiceCallback collect(final List<String> statuses) {
        // Only the loginStatus string of each answered Bundle is kept; an exception is rethrown as
        // an AssertionError so the test fails.
        return new IInsideServiceCallback<Bundle>() {
            @Override
            public void onComplted(Bundle result) {
                statuses.add(result.getString("loginStatus"));
            }

            @Override
            public void onException(Throwable e) {
                throw new AssertionError(e);
            }
        };
    }

    /** Starts the trust-login service as the SDK does, opens the screen it starts, waits for its answer. */
    private static AlipayTokenTrustLoginActivity openTrustLoginScreen(List<String> statuses) throws Exception {
        Bundle args = new Bundle();
        args.putString("openAuthToken", "tok");
        args.putString("openAuthUserId", "2088");
        // The caller passes "other" here, but the started intent is expected to carry "taobao"
        // instead.
        args.putString("openAuthFrom", "other");
        new AlipayTokenTrustLoginService().start(collect(statuses), args);

        // The service starts the screen from the application context, so the intent is taken from
        // the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlipayTokenTrustLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("taobao", started.getStringExtra("openAuthFrom"));
        // Building the activity with that intent lets its onCreate read the token, checked on the
        // next line.
        AlipayTokenTrustLoginActivity screen =
                Robolectric.buildActivity(AlipayTokenTrustLoginActivity.class, started).setup().get();
        assertEquals("tok", screen.mTrustToken);
        // The answer arrives asynchronously. The loop polls for at most 500 × 10 ms = 5 s, idling
        // the main looper each time so posted callbacks can run, and stops as soon as a status
        // arrives.
        for (int i = 0; i < 500 && statuses.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void tokenTrustLoginScreenAnswersCancelWithoutTheGatewayAndCloses() throws Exception {
        List<String> statuses = new ArrayList<>();
        AlipayTokenTrustLoginActivity screen = openTrustLoginScreen(statuses);
        // Without the gateway the screen answers cancel and shows the network-failure toast.
        assertEquals(Arrays.asList("cancel"), statuses);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alipay_security_connect_network_fail),
                ShadowToast.getTextOfLatestToast());
        // The screen does not close at once; it finishes only after the main looper advances by
        // 200 ms.
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tokenTrustLoginErrorTellsAnInvalidTokenFromOtherFailuresOnce() throws Exception {
        List<String> statuses = new ArrayList<>();
        AlipayTokenTrustLoginActivity screen = openTrustLoginScreen(statuses);
        // The cancel answer from opening the screen is discarded so only the error answers below
        // are counted.
        statuses.clear();
        UnifyLoginRes invalid = new UnifyLoginRes();
        invalid.code = "6603";
        // A new start registers a fresh callback before the errors are delivered to the screen.
        new AlipayTokenTrustLoginService().start(collect(statuses), null);
        // Response code 6603 is expected to answer alipayTokenTrustTokenInvalid. The identical
        // second call adds nothing, since the two statuses are checked at the end.
        screen.onLoginResponseError(invalid);
        screen.onLoginResponseError(invalid);
        new AlipayTokenTrustLoginService().start(collect(statuses), null);
        // A null response after a fresh start is reported as the generic login_failed.
        screen.onLoginResponseError(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("alipayTokenTrustTokenInvalid", "login_failed"), statuses);
    }

    @Test
    public void accountSdkLaunchKeepsTheHostContextAndReadsTheScreen() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // init keeps the given application context, which AliUserInit then returns unchanged.
        com.alipay.user.mobile.LaunchInit.init(app);
        assertSame(app, com.alipay.user.mobile.AliUserInit.getApplicationContext());
        android.util.DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // DeviceInfo reports the same pixel size as the application's display metrics and a
        // non-empty device id.
        com.alipay.user.mobile.info.DeviceInfo device = com.alipay.user.mobile.info.DeviceInfo.getInstance();
        assertEquals(metrics.widthPixels, device.getWidthPix());
        assertEquals(metrics.heightPixels, device.getHeightPix());
        assertFalse(device.getUtDid().isEmpty());
    }
}
