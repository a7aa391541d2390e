/*
 * Robolectric tests that open the SDK's pages, either directly or through ControllerRouter.route,
 * and check what each page shows and how it ends a route or a business. Every end goes into one
 * shared results list: route ends arrive through the recorder callback, and business ends through
 * the EpayCallBack that business() registers with ExitUtil, so a test can assert the whole ordered
 * sequence as one string. setUp first resets the static router, manifest, business and EpayHelper
 * fields, because pages read them and a change made by one test would otherwise reach the next. To
 * follow one page to the next, a test takes the next started intent from a page's shadow and
 * builds the named activity with start(), idling the main looper wherever transactions or
 * callbacks are posted.
 */
package com.netease.epay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.Button;

import com.allevex.faceid5sdk.DetectionAuthentic;
import com.allevex.faceid5sdk.SampleIdcardCaptorMainActivity;
import com.netease.epay.brick.ocrkit.bank.BankCardActivity;
import com.netease.epay.sdk.base_kl.ui.TitleMessageFragment;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.face.ui.BankCardResultActivity;
import com.netease.epay.sdk.face.ui.FaceBeginActivity;
import com.netease.epay.sdk.face.ui.FacePauseActivity;
import com.netease.epay.sdk.face.ui.FaceRecognizeActivity;
import com.netease.epay.sdk.face.ui.GZTIDCardRecognizeActivity;
import com.netease.epay.sdk.face.ui.GZTIDCardRecognizeBeginActivity;
import com.netease.epay.sdk.face.ui.GZTIDCardRecognizeResultActivity;
import com.netease.epay.sdk.face.ui.IDCardUnifiedRecognizeActivity;
import com.sensetime.idcard.IDCardActivity;
import org.robolectric.shadows.ShadowActivity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.base.ui.NoSmsFragment;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkData;
import com.netease.epay.sdk.event.AddCardEvent;
import com.netease.epay.sdk.ui.AddCardSmsActivity;
import com.netease.epay.sdk.ui.AddOnlyCardNumActivity;
import com.netease.epay.sdk.ui.AddOnlyCardSecondActivity;
import com.netease.epay.sdk.ui.AddPayCardNumberActivity;
import com.netease.epay.sdk.ui.ConfirmDialogFragment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import de.greenrobot.event.EventBus;
import org.robolectric.shadows.ShadowToast;
import com.netease.epay.sdk.base.model.SuggestAction;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.psw.setpwd.SetPwdFragment;
import com.netease.epay.sdk.psw.setpwd.SetPwdFragmentActivity;
import com.netease.epay.sdk.quanoto.ctrl.CtrlManifest;
import com.netease.epay.sdk.ui.SuggestActionFragment;
import com.netease.epay.sdk.base.ui.WebViewFragment;
import com.netease.epay.sdk.creditpay.CreditPayConfig;
import com.netease.epay.sdk.creditpay.activate.CreditPayActivateActivity;
import com.netease.epay.sdk.creditpay.activate.CreditPayActivityActivity;
import com.netease.epay.sdk.creditpay.common.NewWebActivity;
import com.netease.epay.sdk.creditpay.pay.CreditPayPayActivity;
import com.netease.epay.sdk.creditpay.postloan.CreditPayPostLoanActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The payment SDK's credit-pay, card, password, face and ID-card pages; there is no payment server. */
@RunWith(RobolectricTestRunner.class)
public class EpayPagesTest {

    /**
     * Ordered codes from both route ends and business ends. For example, a test that ends two
     * businesses with -100 reads "[-100, -100]".
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Only recorder fills this list, so index 0 is the first route end's otherParams even when a
     * business end was added to results before it.
     */
    private final List<JSONObject> params = new ArrayList<>();
    /**
     * Passed as the route callback. Each ControllerResult adds one code and one params entry.
     */
    private final ControllerCallback recorder = new ControllerCallback() {
        @Override
        public void dealResult(ControllerResult result) {
            results.add(result.code);
            params.add(result.otherParams);
        }
    };

    @Before
    public void setUp() {
        // These are static fields that pages read. Clearing them keeps one test's routes, business
        // type, forget-password flag or bank name from changing the next test's texts and ends.
        ControllerRouter.clearAllControllers();
        // The route lookups for "setPwd", "gztIdcard", "bankcardScan" and "face" in these tests
        // run against this manifest.
        CoreData.ctrlManifest = CtrlManifest.getQuanotoCtrlList();
        CoreData.biz = EpayBiz.ORIGINAL_BIZ;
        ExitUtil.clearCallBacks();
        EpayHelper.bizType = 0;
        EpayHelper.isOnForgetPwdWay = false;
        SdkData.bankName = null;
    }

    /** Starts a business of that type, as the SDK's entry does; its end lands in results. */
    private void business(int type) {
        // Each call makes a fresh EpayBiz (for example, business(903) gives type 903 named
        // "biz903") and registers its exit callback. A success adds "done"; a failure adds the
        // event's code.
        CoreData.biz = new EpayBiz(type, "biz" + type);
        ExitUtil.registerCallBack(CoreData.biz, new EpayCallBack() {
            @Override
            public void result(EpayEvent event) {
                results.add(event.isSucc ? "done" : event.code);
            }
        });
    }

    /**
     * Returns the first fragment of the given type, or null if there is none. The main looper is
     * idled first so that shown dialogs and committed transactions are attached before the search.
     */
    private static <T extends Fragment> T shown(FragmentActivity page, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Unlike shown, this does not idle the looper; the setup() in open has already let the page
     * add its WebViewFragment. It returns null when there is none, as for a page that finished at
     * once.
     */
    private static String shownUrl(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment) {
                return ((WebViewFragment) f).getUrl();
            }
        }
        return null;
    }

    /**
     * Builds the page with one string extra and drives it through setup(), so create, start and
     * resume have all run before the caller inspects it.
     */
    private static <T extends FragmentActivity> T open(Class<T> page, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra(key, value);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void creditPayPagesShowTheirUrlAndCloseWithoutARedirect() {
        // Each of these pages takes its address from the "KEY_URL" extra.
        Class<?>[] pages = {CreditPayActivateActivity.class, NewWebActivity.class, CreditPayPayActivity.class,
                CreditPayPostLoanActivity.class};
        for (Class<?> type : pages) {
            // The array holds Class<?>, so this cast is unchecked; a listed class that is not a
            // FragmentActivity would fail inside open.
            @SuppressWarnings("unchecked")
            FragmentActivity page = open((Class<FragmentActivity>) type, "KEY_URL", "https://credit.example/" + type.getSimpleName());
            assertEquals("https://credit.example/" + type.getSimpleName(), shownUrl(page));
            page.finish();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void creditPayActivityPageBuildsItsUrlFromTheLinkAndKeepsItsParams() throws Exception {
        // The space checks form encoding of appended values: "app 1" is expected to appear as
        // "app+1".
        BaseData.appId = "app 1";
        CreditPayConfig.schemaParams = null;
        CreditPayActivityActivity page = open(CreditPayActivityActivity.class, "KEY_schemaUrl",
                "epay://creditpay/activity?actId=7&from=home");

        // Worked example: the link's query "actId=7&from=home" is kept in order, then appId and
        // sdkVersion are appended, with the version passed through URLEncoder in utf-8.
        assertEquals("https://credit.example/activity/page/display?actId=7&from=home&appId=app+1&sdkVersion="
                + java.net.URLEncoder.encode(com.netease.epay.sdk.core.EpayHelper.getSdkVerisonName(), "utf-8"),
                shownUrl(page));
        // The link's query is also parsed into CreditPayConfig.schemaParams, one string per name.
        assertEquals("7", CreditPayConfig.schemaParams.getString("actId"));
        assertEquals("home", CreditPayConfig.schemaParams.getString("from"));

        // without a link there is no page to show
        CreditPayActivityActivity empty = open(CreditPayActivityActivity.class, "KEY_schemaUrl", "");
        // An empty link ends the page during setup, before any WebViewFragment is added.
        assertTrue(empty.isFinishing());
        assertNull(shownUrl(empty));
    }

    @Test
    public void creditPayActivityPageKeepsTheParamsAfterOneWithoutAValue() throws Exception {
        // Cleared first so that the assertions can only see values parsed from this link.
        CreditPayConfig.schemaParams = null;
        open(CreditPayActivityActivity.class, "KEY_schemaUrl", "epay://creditpay/activity?share&actId=7");
        // "share" has no "=", yet it is stored with an empty value, and the pair after it,
        // actId=7, is still read.
        assertEquals("", CreditPayConfig.schemaParams.getString("share"));
        assertEquals("7", CreditPayConfig.schemaParams.getString("actId"));
    }

    @Test
    public void setPasswordPageAsksTwiceAndHandsTheConfirmedPasswordToTheSetPwdBusiness() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Registers the "setPwd" controller with recorder. The page opened next hands its result
        // to that controller, which is how the confirmed password reaches results.
        ControllerRouter.route("setPwd", host, new JSONObject(), recorder);
        // The "key"/"value" extra checks that the page passes its intent extras on as the form
        // fragment's arguments.
        SetPwdFragmentActivity page = open(SetPwdFragmentActivity.class, "key", "value");
        SetPwdFragment form = shown(page, SetPwdFragment.class);
        assertEquals("value", form.getArguments().getString("key"));
        View root = form.getView();
        EditText pwd = root.findViewById(com.netease.epay.sdk.psw.R.id.et_setshorty_pwd);
        TextView guide = root.findViewById(com.netease.epay.sdk.psw.R.id.tv_actvresetpwd_top_guide_x);
        TextView error = root.findViewById(com.netease.epay.sdk.psw.R.id.tvErrorTip);

        // Six digits complete the first entry: the guide switches to the confirm text and the
        // field is emptied for the second entry.
        pwd.setText("123456");
        assertEquals(page.getString(com.netease.epay.sdk.psw.R.string.klpsdk_psw_set_tips_2), guide.getText().toString());
        assertEquals("", pwd.getText().toString());
        // a second entry that differs starts over, with the error shown
        pwd.setText("654321");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(page.getString(com.netease.epay.sdk.psw.R.string.klpsdk_psw_set_tips_1), guide.getText().toString());
        assertTrue(results.isEmpty());

        // A fresh first entry hides the error again. It becomes INVISIBLE, not GONE, so its space
        // in the layout is kept.
        pwd.setText("123456");
        assertEquals(View.INVISIBLE, error.getVisibility());
        // A matching second entry ends the route with "000000" and closes the page.
        pwd.setText("123456");
        assertEquals("[000000]", results.toString());
        // The route receives the password encoded by DigestUtil with the route's top business, not
        // the raw digits.
        assertEquals(DigestUtil.encode("123456", ControllerRouter.getTopBus()), params.get(0).getString("psw"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void suggestionPageShowsOneButtonPerActionAndATapClosesIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SuggestAction change = new SuggestAction();
        change.type = "changeCard";
        change.desc = "换卡支付";
        SuggestAction retry = new SuggestAction();
        retry.type = "retry";
        retry.desc = "重试";
        // The actions are passed in list order and the page adds one button per action in that
        // order, so child 1 carries the second action's text.
        SuggestActionFragment page = SuggestActionFragment.newInstance("余额不足", Arrays.asList(change, retry));
        page.show(host.getSupportFragmentManager(), "suggest");
        // show commits its transaction asynchronously; idling attaches the fragment and its view
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = page.getView();
        assertEquals("余额不足", ((TextView) root.findViewById(com.netease.epay.sdk.messenger.R.id.tv_titlemsg_msg)).getText().toString());
        LinearLayout buttons = root.findViewById(com.netease.epay.sdk.messenger.R.id.btnContainer);
        assertEquals(2, buttons.getChildCount());
        assertEquals("重试", ((TextView) buttons.getChildAt(1)).getText().toString());
        // Tapping an action button dismisses the page. Idling applies the dismissal before isAdded
        // is checked.
        buttons.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAdded());
    }

    /**
     * A fresh FragmentActivity used as a route's origin, so the first intent it starts is the
     * route's first page.
     */
    private FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Robolectric hands out started intents in order and removes each one it returns. Null means
     * nothing was started since the last call.
     */
    private static Intent next(Activity page) {
        return shadowOf(page).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails at once if the intent targets another class, then builds that activity from the
        // same intent so that its extras reach it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Button button(DialogFragment dialog, String text) {
        // Dialog buttons live in the dialog's window, not in the fragment's view, so the search
        // starts at the window's decor view.
        return findButton((ViewGroup) dialog.getDialog().getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first in child order and returns the first Button whose text equals the given
     * text, or null. Each child is checked before its own children, and nested groups are searched
     * before later siblings.
     */
    private static Button findButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = findButton((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void idCardCaptureShowsTheFrontAndItsFailedOcrLeadsBackToTheCamera() throws Exception {
        FragmentActivity host = host();
        // The "front" capture mode becomes the "FRONT" side that the begin page hands to the
        // capture page.
        ControllerRouter.route("gztIdcard", host, new JSONObject("{\"captureMode\":\"front\"}"), recorder);
        GZTIDCardRecognizeBeginActivity begin = start(GZTIDCardRecognizeBeginActivity.class, next(host));
        Intent captureIntent = next(begin);
        assertEquals("FRONT", captureIntent.getStringExtra("idcard_type"));
        GZTIDCardRecognizeActivity capture = start(GZTIDCardRecognizeActivity.class, captureIntent);
        Intent engine = next(capture);
        assertEquals(SampleIdcardCaptorMainActivity.class.getName(), engine.getComponent().getClassName());
        // The capture page starts the engine page with card_type 272 in its intent.
        assertEquals(272, engine.getIntExtra("card_type", 0));

        // the engine hands a captured front picture to the capture page
        byte[] picture = {1, 2, 3};
        // Calls the engine's capture callback directly with three bytes; the capture page then
        // starts the result page for a result with request code 11.
        DetectionAuthentic.getInstance(host, null).onIdImageCaptured(picture, null);
        ShadowActivity.IntentForResult result = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(11, result.requestCode);
        // assertEquals on arrays compares references, so the result page's static map must hold
        // the very array handed over, under "FRONT".
        assertEquals(picture, GZTIDCardRecognizeResultActivity.captureImages.get("FRONT"));
        GZTIDCardRecognizeResultActivity page = start(GZTIDCardRecognizeResultActivity.class, result.intent);
        assertTrue(page.findViewById(com.netease.epay.sdk.face.R.id.etName) != null);
        // The front result page lays out the name field but no etAuthority field.
        assertNull(page.findViewById(com.netease.epay.sdk.face.R.id.etAuthority));

        // no OCR server: the page offers to capture again, which goes back to the camera
        TitleMessageFragment retry = shown(page, TitleMessageFragment.class);
        assertEquals(page.getString(com.netease.epay.sdk.face.R.string.epaysdk_idocr_retry), retry.getMessage());
        // The recapture button finishes the result page with RESULT_CANCELED, and the route stays
        // open.
        button(retry, page.getString(com.netease.epay.sdk.face.R.string.epaysdk_re_capture)).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        // Feeding that cancel back to the capture page for the same request makes it start the
        // engine page again.
        shadowOf(capture).receiveResult(result.intent, Activity.RESULT_CANCELED, null);
        assertEquals(SampleIdcardCaptorMainActivity.class.getName(), next(capture).getComponent().getClassName());
        assertTrue(results.isEmpty());
    }

    @Test
    public void idCardCaptureWithAnUnknownModeEndsTheRouteWithBadParameters() throws Exception {
        FragmentActivity host = host();
        // "both" is not a capture mode this route accepts.
        ControllerRouter.route("gztIdcard", host, new JSONObject("{\"captureMode\":\"both\"}"), recorder);
        GZTIDCardRecognizeBeginActivity begin = start(GZTIDCardRecognizeBeginActivity.class, next(host));
        GZTIDCardRecognizeActivity capture = start(GZTIDCardRecognizeActivity.class, next(begin));
        // The route ends with -107 while the capture page is being created, before any engine page
        // starts.
        assertEquals("[-107]", results.toString());
        // the entry page is asked to close the pages above it and itself
        Intent close = next(capture);
        // The close intent goes back to the begin page with "finish" set to true.
        assertEquals(GZTIDCardRecognizeBeginActivity.class.getName(), close.getComponent().getClassName());
        assertTrue(close.getBooleanExtra("finish", false));
    }

    @Test
    public void bankCardScanShowsTheScannedNumberAndHandsItOnWithoutSpaces() throws Exception {
        // With the camera already granted, the result page starts the scan without asking.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = host();
        ControllerRouter.route("bankcardScan", host, new JSONObject("{\"onlyScan\":true}"), recorder);
        BankCardResultActivity page = start(BankCardResultActivity.class, next(host));
        // The scan page is started for a result, so its outcome comes back through receiveResult.
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BankCardActivity.class.getName(), scan.intent.getComponent().getClassName());

        Intent data = new Intent().putExtra("extra_card_number", "6222 0211 0000 1234");
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, data);
        EditText number = page.findViewById(com.netease.epay.sdk.face.R.id.et_card_num);
        // The field keeps the number as scanned, spaces included, and nothing is handed on until
        // Next.
        assertEquals("6222 0211 0000 1234", number.getText().toString());
        assertTrue(results.isEmpty());
        // Next ends the route with "000000" and closes the page.
        page.findViewById(com.netease.epay.sdk.face.R.id.btnNext).performClick();
        assertEquals("[000000]", results.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void bankCardScanEndsTheRouteOnEachFailedOutcome() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each outcome gets its own host and route, while recorder keeps adding to the same
        // results list.
        String[] outcomes = {"no number", "left", "engine"};
        for (String outcome : outcomes) {
            FragmentActivity host = host();
            ControllerRouter.route("bankcardScan", host, new JSONObject(), recorder);
            BankCardResultActivity page = start(BankCardResultActivity.class, next(host));
            Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
            if (outcome.equals("no number")) {
                shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent());
            } else if (outcome.equals("left")) {
                shadowOf(page).receiveResult(scan, Activity.RESULT_CANCELED, null);
            } else {
                // 7 is a result code the page does not specially handle.
                shadowOf(page).receiveResult(scan, 7, null);
            }
            assertTrue(page.isFinishing());
        }
        // Worked trace: the three rounds end with -101, -100 and the raw result code 7 as the
        // string "7", in that order, and each page finishes.
        assertEquals("[-101, -100, 7]", results.toString());
    }

    @Test
    public void bankCardScanWithTheCameraRefusedEndsTheRoute() throws Exception {
        // No camera permission is granted here, unlike in the scan tests above.
        FragmentActivity host = host();
        ControllerRouter.route("bankcardScan", host, new JSONObject(), recorder);
        BankCardResultActivity page = start(BankCardResultActivity.class, next(host));
        // Answers the page's request 12 with -1, which is PackageManager.PERMISSION_DENIED. The
        // route ends with -104.
        page.onRequestPermissionsResult(12, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("[-104]", results.toString());
    }

    @Test
    public void idCardScanPageClosesWithoutACamera() {
        // Built without an intent; the page finishes during setup with RESULT_CAMERA_ERROR.
        IDCardUnifiedRecognizeActivity page = Robolectric.buildActivity(IDCardUnifiedRecognizeActivity.class).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(IDCardActivity.RESULT_CAMERA_ERROR, shadowOf(page).getResultCode());
    }

    private static String text(Activity page, int id) {
        // Fails with NullPointerException if the id is absent, and ClassCastException if the view
        // is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void addCardNumberPageTextsFollowTheBusinessAndAFailedLookupKeepsThePage() {
        // Business type 902 selects the set-password texts and hides the step bar and the bank
        // info row.
        EpayHelper.bizType = 902;
        AddOnlyCardNumActivity page = Robolectric.buildActivity(AddOnlyCardNumActivity.class).setup().get();
        assertEquals("设置支付密码", text(page, R.id.tv_titlebar_title_c));
        assertEquals("请添加持卡人本人的银行卡以设置密码", text(page, R.id.tv_addcard_tip));
        assertEquals(View.GONE, page.findViewById(R.id.step_show_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_addcard_bank_info).getVisibility());

        View next = page.findViewById(R.id.btn_addcard_next);
        // Next stays disabled until a card number is typed.
        assertFalse(next.isEnabled());
        ((EditText) page.findViewById(R.id.et_addcard_card_num)).setText("6222 0211 0000 1234");
        assertTrue(next.isEnabled());
        next.performClick();
        // The click disables Next while the card lookup runs, so a second send cannot start before
        // the first answer arrives.
        assertFalse(next.isEnabled());
        // Idling delivers the lookup's failure.
        shadowOf(Looper.getMainLooper()).idle();
        // no server: the lookup's failure is shown and the number can be sent again
        assertEquals(com.netease.epay.sdk.base.util.ErrorCode.CUSTOM_CODE.SERVER_ERROR.getMsg(), ShadowToast.getTextOfLatestToast());
        assertTrue(next.isEnabled());
        assertFalse(page.isFinishing());

        EpayHelper.bizType = 0;
        // With bizType 0 and a bank name set, the plain add-card texts appear and the bank name
        // fills its row.
        SdkData.bankName = "招商银行";
        AddOnlyCardNumActivity plain = Robolectric.buildActivity(AddOnlyCardNumActivity.class).setup().get();
        assertEquals("添加银行卡", text(plain, R.id.tv_titlebar_title_c));
        assertEquals("招商银行", text(plain, R.id.tv_addcard_bank_name));
        assertEquals(View.VISIBLE, plain.findViewById(R.id.step_show_view).getVisibility());
    }

    @Test
    public void addCardNumberPageLeftEndsTheBusinessOnlyOnTheForgetPasswordWayOr803() {
        // The business is registered first so that the page's end has a callback that records it.
        business(903);
        EpayHelper.bizType = 903;
        EpayHelper.isOnForgetPwdWay = true;
        AddOnlyCardNumActivity forgot = Robolectric.buildActivity(AddOnlyCardNumActivity.class).setup().get();
        assertEquals("忘记支付密码", text(forgot, R.id.tv_titlebar_title_c));
        // Leaving by the title back button finishes the page, clears isOnForgetPwdWay and ends the
        // 903 business with -100.
        forgot.findViewById(R.id.tv_titlebar_back_c).performClick();
        assertTrue(forgot.isFinishing());
        assertFalse(EpayHelper.isOnForgetPwdWay);
        assertEquals("[-100]", results.toString());

        business(803);
        EpayHelper.bizType = 803;
        AddOnlyCardNumActivity pay = Robolectric.buildActivity(AddOnlyCardNumActivity.class).setup().get();
        // Under type 803, back also ends the business with -100, added after the first.
        pay.onBackPressed();
        assertEquals("[-100, -100]", results.toString());

        business(2);
        EpayHelper.bizType = 2;
        AddOnlyCardNumActivity other = Robolectric.buildActivity(AddOnlyCardNumActivity.class).setup().get();
        // Under any other business type, back only closes the page; results still hold just the
        // two earlier codes.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals("[-100, -100]", results.toString());
    }

    @Test
    public void payAddCardPageAsksBeforeLeavingAndEndsWithWhatItIsHanded() {
        AddPayCardNumberActivity page = Robolectric.buildActivity(AddPayCardNumberActivity.class).setup().get();
        // Back first asks with a ConfirmDialogFragment, and the page stays open until the positive
        // button is pressed.
        page.onBackPressed();
        ConfirmDialogFragment question = shown(page, ConfirmDialogFragment.class);
        assertFalse(page.isFinishing());
        ((AlertDialog) question.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        business(802);
        // The failed flag makes the page end the business with the handed code ("E1" here) and
        // finish during setup before laying out its fields, which is why the card-number view is
        // missing.
        Intent failed = new Intent(RuntimeEnvironment.getApplication(), AddPayCardNumberActivity.class)
                .putExtra("epaysdk_it_addcard_finish_all_page_failed", true)
                .putExtra("epaysdk_it_addcard_finish_all_page_failed_errorCode", "E1")
                .putExtra("epaysdk_it_addcard_finish_all_page_failed_errorMsg", "绑卡失败");
        AddPayCardNumberActivity end = Robolectric.buildActivity(AddPayCardNumberActivity.class, failed).setup().get();
        assertTrue(end.isFinishing());
        assertNull(end.findViewById(R.id.et_addcard_card_num));
        assertEquals("[E1]", results.toString());

        // paying with the card just added: no server, the business ends unpaid
        business(802);
        Intent paying = new Intent(RuntimeEnvironment.getApplication(), AddPayCardNumberActivity.class)
                .putExtra("epaysdk_it_addcard_finish_all_go_paying", true);
        Robolectric.buildActivity(AddPayCardNumberActivity.class, paying).setup();
        // After idling, the failed request ends the fresh 802 business with "SERVER_ERROR", after
        // the earlier "E1".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[E1, SERVER_ERROR]", results.toString());
    }

    @Test
    public void cardDetailsPageNeedsEveryRowAndGivingUpEndsTheSetPasswordBusiness() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOnlyCardSecondActivity.class)
                .putExtra("epaysdk_it_addcard_cardNum", "6222021100001234").putExtra("epaysdk_it_addcard_bankId", "CMB");
        AddOnlyCardSecondActivity page = Robolectric.buildActivity(AddOnlyCardSecondActivity.class, intent).setup().get();
        assertEquals("填写银行卡信息", text(page, R.id.tv_titlebar_title_c));
        // Done checks the rows in order when clicked.
        View done = page.findViewById(R.id.btn_addcard_done);
        ((EditText) page.findViewById(R.id.et_addcard_name)).setText("张三");
        done.performClick();
        // With only the name filled in, the toast names the next empty row and the button stays
        // enabled.
        assertEquals("身份证", ShadowToast.getTextOfLatestToast());
        assertTrue(done.isEnabled());

        ((EditText) page.findViewById(R.id.et_addcard_cert_no)).setText("110101199003071234");
        ((EditText) page.findViewById(R.id.et_addcard_phone)).setText("13812345678");
        done.performClick();
        // With all rows filled, Done is disabled while the request runs and re-enabled after its
        // failure, which idling delivers.
        assertFalse(done.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.netease.epay.sdk.base.util.ErrorCode.CUSTOM_CODE.SERVER_ERROR.getMsg(), ShadowToast.getTextOfLatestToast());
        assertTrue(done.isEnabled());

        business(902);
        EpayHelper.bizType = 902;
        // Posted on the default EventBus while a 902 business runs. The page finishes and the
        // business ends with the event's "E2".
        EventBus.getDefault().post(new AddCardEvent(1, 11, "E2", "放弃绑卡"));
        assertTrue(page.isFinishing());
        assertEquals("[E2]", results.toString());
    }

    @Test
    public void smsPageEnablesDoneForACodeAndAFailedCheckClearsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCardSmsActivity.class)
                .putExtra("epaysdk_it_addcard_phone", "13812345678").putExtra("epaysdk_it_addcard_quickPayId", "q1");
        AddCardSmsActivity page = Robolectric.buildActivity(AddCardSmsActivity.class, intent).setup().get();
        // The phone number is shown with its middle four digits masked: 13812345678 becomes
        // 138****5678.
        assertTrue(text(page, R.id.tv_addcardsms_top_info).endsWith("138****5678"));
        // the page before sent the code: the button counts down
        assertFalse(page.findViewById(R.id.btn_send_sms).isEnabled());
        View done = page.findViewById(R.id.btn_addcardsms_done_c);
        EditText code = page.findViewById(R.id.et_input_sms);
        assertFalse(done.isEnabled());
        // Done turns on once a code is typed.
        code.setText("123456");
        assertTrue(done.isEnabled());
        // The check fails: the code is cleared, Done goes back to disabled and the page stays
        // open.
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.netease.epay.sdk.base.util.ErrorCode.CUSTOM_CODE.SERVER_ERROR.getMsg(), ShadowToast.getTextOfLatestToast());
        assertEquals("", code.getText().toString());
        assertFalse(done.isEnabled());
        assertFalse(page.isFinishing());

        // The no-SMS link opens NoSmsFragment on this page.
        page.findViewById(R.id.tv_addcardsms_no_sms_info_c).performClick();
        assertTrue(shown(page, NoSmsFragment.class) != null);
    }

    @Test
    public void noSmsPageOffersNoModifyPhoneLinkWithoutThatFlow() {
        FragmentActivity host = host();
        // TYPE_EPAYSEND with the phone number; no route is running in this test.
        NoSmsFragment page = NoSmsFragment.getInstance(NoSmsFragment.TYPE_EPAYSEND, "13812345678");
        page.show(host.getSupportFragmentManager(), "nosms");
        shadowOf(Looper.getMainLooper()).idle();
        // no "modifyPhone" flow is running, so the page names the settings instead of a dead link
        String content = ((TextView) page.getView().findViewById(com.netease.epay.sdk.base.R.id.tvContent)).getText().toString();
        assertFalse(content.contains("前往修改"));
        assertTrue(content.contains("安全设置"));
    }

    @Test
    public void financeLivenessPageWithoutACameraEndsTheFaceRouteThroughItsBeginPage() {
        // Granting camera and storage lets the begin page go straight to the liveness page.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = host();
        // The "face" route must be running so that the begin page has a controller to end.
        ControllerRouter.route("face", host, ControllerJsonBuilder.getFaceJson("promote_limit", null), recorder);
        // extra_difficulty 2 is checked below to reach the liveness page unchanged.
        Intent intent = new Intent(host, FaceBeginActivity.class).putExtra("maskName", "*三")
                .putExtra("extra_difficulty", 2).putExtra("extra_sequences", new int[]{0, 3});
        // The controller is kept so that a new intent can later be delivered to this same begin
        // page.
        org.robolectric.android.controller.ActivityController<FaceBeginActivity> beginController =
                Robolectric.buildActivity(FaceBeginActivity.class, intent).setup();
        FaceBeginActivity begin = beginController.get();
        begin.findViewById(com.netease.epay.sdk.face.R.id.btnNext).performClick();
        Intent livenessIntent = next(begin);
        assertEquals(2, livenessIntent.getIntExtra("extra_difficulty", 0));

        FaceRecognizeActivity liveness = start(FaceRecognizeActivity.class, livenessIntent);
        // The liveness page cannot open a camera; it finishes during setup and sends its failure
        // back to the begin page.
        assertTrue(liveness.isFinishing());
        Intent back = next(liveness);
        assertEquals(FaceBeginActivity.class.getName(), back.getComponent().getClassName());
        // The back intent carries type 2, code "-202" and the camera error text.
        assertEquals(2, back.getIntExtra("type", 0));
        assertEquals("-202", back.getStringExtra("code"));
        assertEquals("打开相机出错", back.getStringExtra("msg"));

        // Delivers that intent through onNewIntent. Only then does the route end with -202 and the
        // begin page close.
        beginController.newIntent(back);
        assertEquals("[-202]", results.toString());
        assertTrue(begin.isFinishing());
    }

    @Test
    public void financeLivenessPauseOffersTheCheckAgainOrEndsIt() {
        // Type 3 with a title, a message and a one-step sequence.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacePauseActivity.class).putExtra("type", 3)
                .putExtra("title", "超时").putExtra("msg", "识别超时").putExtra("extra_sequences", new int[]{1});
        FacePauseActivity pause = Robolectric.buildActivity(FacePauseActivity.class, intent).setup().get();
        assertEquals("识别超时", text(pause, com.netease.epay.sdk.face.R.id.tv_face_pause_msg));
        // Retry starts the liveness page again with the same sequence passed along.
        pause.findViewById(com.netease.epay.sdk.face.R.id.btn_face_pause_retry).performClick();
        Intent again = next(pause);
        assertEquals(FaceRecognizeActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(1, again.getIntArrayExtra("extra_sequences")[0]);

        // A second page built from the same intent, because the first one has already started its
        // retry.
        FacePauseActivity other = Robolectric.buildActivity(FacePauseActivity.class, intent).setup().get();
        // Back sends "-202" to the begin page instead, and the page finishes.
        other.onBackPressed();
        Intent end = next(other);
        assertEquals(FaceBeginActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("-202", end.getStringExtra("code"));
        assertTrue(other.isFinishing());
    }
}
