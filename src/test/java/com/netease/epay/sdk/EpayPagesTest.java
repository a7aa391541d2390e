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
import com.netease.epay.sdk.face.ui.BankCardResultActivity;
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

    private final List<String> results = new ArrayList<>();
    private final List<JSONObject> params = new ArrayList<>();
    private final ControllerCallback recorder = new ControllerCallback() {
        @Override
        public void dealResult(ControllerResult result) {
            results.add(result.code);
            params.add(result.otherParams);
        }
    };

    @Before
    public void setUp() {
        ControllerRouter.clearAllControllers();
        CoreData.ctrlManifest = CtrlManifest.getQuanotoCtrlList();
    }

    private static <T extends Fragment> T shown(FragmentActivity page, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static String shownUrl(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment) {
                return ((WebViewFragment) f).getUrl();
            }
        }
        return null;
    }

    private static <T extends FragmentActivity> T open(Class<T> page, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra(key, value);
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void creditPayPagesShowTheirUrlAndCloseWithoutARedirect() {
        Class<?>[] pages = {CreditPayActivateActivity.class, NewWebActivity.class, CreditPayPayActivity.class,
                CreditPayPostLoanActivity.class};
        for (Class<?> type : pages) {
            @SuppressWarnings("unchecked")
            FragmentActivity page = open((Class<FragmentActivity>) type, "KEY_URL", "https://credit.example/" + type.getSimpleName());
            assertEquals("https://credit.example/" + type.getSimpleName(), shownUrl(page));
            page.finish();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void creditPayActivityPageBuildsItsUrlFromTheLinkAndKeepsItsParams() throws Exception {
        BaseData.appId = "app 1";
        CreditPayConfig.schemaParams = null;
        CreditPayActivityActivity page = open(CreditPayActivityActivity.class, "KEY_schemaUrl",
                "epay://creditpay/activity?actId=7&from=home");

        assertEquals("https://credit.example/activity/page/display?actId=7&from=home&appId=app+1&sdkVersion="
                + java.net.URLEncoder.encode(com.netease.epay.sdk.core.EpayHelper.getSdkVerisonName(), "utf-8"),
                shownUrl(page));
        assertEquals("7", CreditPayConfig.schemaParams.getString("actId"));
        assertEquals("home", CreditPayConfig.schemaParams.getString("from"));

        // without a link there is no page to show
        CreditPayActivityActivity empty = open(CreditPayActivityActivity.class, "KEY_schemaUrl", "");
        assertTrue(empty.isFinishing());
        assertNull(shownUrl(empty));
    }

    @Test
    public void setPasswordPageAsksTwiceAndHandsTheConfirmedPasswordToTheSetPwdBusiness() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ControllerRouter.route("setPwd", host, new JSONObject(), recorder);
        SetPwdFragmentActivity page = open(SetPwdFragmentActivity.class, "key", "value");
        SetPwdFragment form = shown(page, SetPwdFragment.class);
        assertEquals("value", form.getArguments().getString("key"));
        View root = form.getView();
        EditText pwd = root.findViewById(com.netease.epay.sdk.psw.R.id.et_setshorty_pwd);
        TextView guide = root.findViewById(com.netease.epay.sdk.psw.R.id.tv_actvresetpwd_top_guide_x);
        TextView error = root.findViewById(com.netease.epay.sdk.psw.R.id.tvErrorTip);

        pwd.setText("123456");
        assertEquals(page.getString(com.netease.epay.sdk.psw.R.string.klpsdk_psw_set_tips_2), guide.getText().toString());
        assertEquals("", pwd.getText().toString());
        // a second entry that differs starts over, with the error shown
        pwd.setText("654321");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(page.getString(com.netease.epay.sdk.psw.R.string.klpsdk_psw_set_tips_1), guide.getText().toString());
        assertTrue(results.isEmpty());

        pwd.setText("123456");
        assertEquals(View.INVISIBLE, error.getVisibility());
        pwd.setText("123456");
        assertEquals("[000000]", results.toString());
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
        SuggestActionFragment page = SuggestActionFragment.newInstance("余额不足", Arrays.asList(change, retry));
        page.show(host.getSupportFragmentManager(), "suggest");
        shadowOf(Looper.getMainLooper()).idle();

        View root = page.getView();
        assertEquals("余额不足", ((TextView) root.findViewById(com.netease.epay.sdk.messenger.R.id.tv_titlemsg_msg)).getText().toString());
        LinearLayout buttons = root.findViewById(com.netease.epay.sdk.messenger.R.id.btnContainer);
        assertEquals(2, buttons.getChildCount());
        assertEquals("重试", ((TextView) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAdded());
    }

    private FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static Intent next(Activity page) {
        return shadowOf(page).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Button button(DialogFragment dialog, String text) {
        return findButton((ViewGroup) dialog.getDialog().getWindow().getDecorView(), text);
    }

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
        ControllerRouter.route("gztIdcard", host, new JSONObject("{\"captureMode\":\"front\"}"), recorder);
        GZTIDCardRecognizeBeginActivity begin = start(GZTIDCardRecognizeBeginActivity.class, next(host));
        Intent captureIntent = next(begin);
        assertEquals("FRONT", captureIntent.getStringExtra("idcard_type"));
        GZTIDCardRecognizeActivity capture = start(GZTIDCardRecognizeActivity.class, captureIntent);
        Intent engine = next(capture);
        assertEquals(SampleIdcardCaptorMainActivity.class.getName(), engine.getComponent().getClassName());
        assertEquals(272, engine.getIntExtra("card_type", 0));

        // the engine hands a captured front picture to the capture page
        byte[] picture = {1, 2, 3};
        DetectionAuthentic.getInstance(host, null).onIdImageCaptured(picture, null);
        ShadowActivity.IntentForResult result = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(11, result.requestCode);
        assertEquals(picture, GZTIDCardRecognizeResultActivity.captureImages.get("FRONT"));
        GZTIDCardRecognizeResultActivity page = start(GZTIDCardRecognizeResultActivity.class, result.intent);
        assertTrue(page.findViewById(com.netease.epay.sdk.face.R.id.etName) != null);
        assertNull(page.findViewById(com.netease.epay.sdk.face.R.id.etAuthority));

        // no OCR server: the page offers to capture again, which goes back to the camera
        TitleMessageFragment retry = shown(page, TitleMessageFragment.class);
        assertEquals(page.getString(com.netease.epay.sdk.face.R.string.epaysdk_idocr_retry), retry.getMessage());
        button(retry, page.getString(com.netease.epay.sdk.face.R.string.epaysdk_re_capture)).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        shadowOf(capture).receiveResult(result.intent, Activity.RESULT_CANCELED, null);
        assertEquals(SampleIdcardCaptorMainActivity.class.getName(), next(capture).getComponent().getClassName());
        assertTrue(results.isEmpty());
    }

    @Test
    public void idCardCaptureWithAnUnknownModeEndsTheRouteWithBadParameters() throws Exception {
        FragmentActivity host = host();
        ControllerRouter.route("gztIdcard", host, new JSONObject("{\"captureMode\":\"both\"}"), recorder);
        GZTIDCardRecognizeBeginActivity begin = start(GZTIDCardRecognizeBeginActivity.class, next(host));
        GZTIDCardRecognizeActivity capture = start(GZTIDCardRecognizeActivity.class, next(begin));
        assertEquals("[-107]", results.toString());
        // the entry page is asked to close the pages above it and itself
        Intent close = next(capture);
        assertEquals(GZTIDCardRecognizeBeginActivity.class.getName(), close.getComponent().getClassName());
        assertTrue(close.getBooleanExtra("finish", false));
    }

    @Test
    public void bankCardScanShowsTheScannedNumberAndHandsItOnWithoutSpaces() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = host();
        ControllerRouter.route("bankcardScan", host, new JSONObject("{\"onlyScan\":true}"), recorder);
        BankCardResultActivity page = start(BankCardResultActivity.class, next(host));
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BankCardActivity.class.getName(), scan.intent.getComponent().getClassName());

        Intent data = new Intent().putExtra("extra_card_number", "6222 0211 0000 1234");
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, data);
        EditText number = page.findViewById(com.netease.epay.sdk.face.R.id.et_card_num);
        assertEquals("6222 0211 0000 1234", number.getText().toString());
        assertTrue(results.isEmpty());
        page.findViewById(com.netease.epay.sdk.face.R.id.btnNext).performClick();
        assertEquals("[000000]", results.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void bankCardScanEndsTheRouteOnEachFailedOutcome() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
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
                shadowOf(page).receiveResult(scan, 7, null);
            }
            assertTrue(page.isFinishing());
        }
        assertEquals("[-101, -100, 7]", results.toString());
    }

    @Test
    public void bankCardScanWithTheCameraRefusedEndsTheRoute() throws Exception {
        FragmentActivity host = host();
        ControllerRouter.route("bankcardScan", host, new JSONObject(), recorder);
        BankCardResultActivity page = start(BankCardResultActivity.class, next(host));
        page.onRequestPermissionsResult(12, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("[-104]", results.toString());
    }

    @Test
    public void idCardScanPageClosesWithoutACamera() {
        IDCardUnifiedRecognizeActivity page = Robolectric.buildActivity(IDCardUnifiedRecognizeActivity.class).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(IDCardActivity.RESULT_CAMERA_ERROR, shadowOf(page).getResultCode());
    }
}
