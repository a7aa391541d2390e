/*
 * Robolectric tests that drive the verify SDK's pages without a server, either from EpayVerifyApi
 * through OriginActivity or by opening a single page with the intent extras its caller would send.
 * Each test clicks buttons, presses back or feeds activity results, then checks the codes that
 * reached the shared results list. Codes arrive through two listeners: the app CallBack given to
 * the API (or to CallBackHolder), and a CallbackEvent that some tests register on EventCenter.
 * setUp resets the launch time and builds a fresh host. The helpers start and shown run the main
 * looper, so posted work has happened before each assertion.
 */
package com.netease.epay.verifysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.brick.ocrkit.bank.BankCardActivity;
import com.netease.epay.brick.ocrkit.id.IdCardActivity;
import com.netease.epay.brick.ocrkit.id.IdCardResultActivity;
import com.netease.epay.brick.ocrkit.model.IdCard;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.verifysdk.callback.CallbackEvent;
import com.netease.epay.verifysdk.config.GlobalParams;
import com.netease.epay.brick.stface.util.ResultCodeUtil;
import com.netease.epay.verifysdk.core.CallBackHolder;
import com.netease.epay.verifysdk.core.event.EventCenter;
import com.netease.epay.verifysdk.ui.FaceBeginStActivity;
import com.netease.epay.verifysdk.ui.FaceRecognizeStActivity;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.netease.epay.verifysdk.open.BankCard;
import com.netease.epay.verifysdk.open.CallBack;
import com.netease.epay.verifysdk.open.EpayVerifyApi;
import com.netease.epay.verifysdk.open.InitParams;
import com.netease.epay.verifysdk.ui.BaseActivity;
import com.netease.epay.verifysdk.ui.CardRecognizeBeginActivity;
import com.netease.epay.verifysdk.ui.FaceBeginGZTActivity;
import com.netease.epay.verifysdk.ui.FaceRecognizeGZTActivity;
import com.netease.epay.verifysdk.ui.FaceTransparentActivity;
import com.netease.epay.verifysdk.ui.OriginActivity;
import com.netease.epay.verifysdk.ui.bankcard.BankCardResultActivity;
import com.netease.epay.verifysdk.ui.face.FaceBeginActivity;
import com.netease.epay.verifysdk.ui.face.FacePauseActivity;
import com.netease.epay.verifysdk.ui.face.FaceRecognizeActivity;
import com.netease.epay.verifysdk.ui.face.FaceResultActivity;
import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The verify SDK's pages, from its entry (EpayVerifyApi) on; there is no verification server. */
@RunWith(RobolectricTestRunner.class)
public class VerifySdkPagesTest {

    /**
     * Fresh per test; it is the context for EpayVerifyApi and for the hand-built intents, and the
     * activity whose next started intent is OriginActivity.
     */
    private FragmentActivity host;
    /**
     * Codes from both listeners, in arrival order, so a whole flow is checked by comparing
     * toString, for example "[-102]" for exactly one code.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Filled only by the app callback, so data.get(0) matches the first code only when the app
     * callback delivered it.
     */
    private final List<Object> data = new ArrayList<>();
    /**
     * Passed to the API in launch, or set on CallBackHolder when OriginActivity is opened by hand.
     */
    private final CallBack app = new CallBack() {
        @Override
        public void onResult(String code, String msg, Object result) {
            results.add(code);
            data.add(result);
        }
    };
    /**
     * Registered on EventCenter only by the tests whose pages report through it; tearDown removes
     * it so that later tests do not see it.
     */
    private final CallbackEvent pages = new CallbackEvent() {
        @Override
        public void onCallback(String code, String msg) {
            results.add(code);
        }
    };

    @Before
    public void setUp() {
        // secondStartWithinThreeSecondsIsRefused shows that a start soon after another is refused;
        // zeroing the recorded time keeps a launch from an earlier test from refusing this test's
        // first start.
        GlobalParams.lastLaunchTime = 0;
        // setup() takes the activity through create, start and resume, so it can start activities
        // and host fragments.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventCenter.unregister(CallbackEvent.class, pages);
    }

    /**
     * Runs the tasks queued on the main looper: posted callbacks, fragment commits and finish
     * calls take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds and resumes the activity the intent names, and drains the looper so work posted
     * during creation is done.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails when a page opened a different activity than the test expects; the intent must
        // carry a component, or getComponent() returns null and this line throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T page = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return page;
    }

    /**
     * Returns the first attached fragment of the given type, or null; it idles first so a dialog
     * shown through a commit is attached by then.
     */
    private static <T extends Fragment> T shown(FragmentActivity page, Class<T> type) {
        idle();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Grants camera and storage to the application's shadow so the pages' permission checks pass;
     * tests that skip this exercise the denied path.
     */
    private static void grantCamera() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * "face" starts a face check, "idcard" an ID-card scan, and any other value a bank-card scan;
     * each needs a start the API accepts.
     */
    private OriginActivity launch(String verify) {
        InitParams params = new InitParams();
        params.platformId = "p1";
        params.verifyToken = "t1";
        params.maskName = "*三";
        EpayVerifyApi api = new EpayVerifyApi(host);
        boolean started = verify.equals("face") ? api.faceRecognize(params, app)
                : verify.equals("idcard") ? api.scanIDCard(params, app) : api.scanBankCard(params, app);
        assertTrue(started);
        // The API's only started activity is OriginActivity; building it here is what sends the
        // user on to the first real page.
        OriginActivity origin = start(OriginActivity.class, shadowOf(host).getNextStartedActivity());
        // The entry copies the platform id from InitParams and records the host app's package name
        // in GlobalParams.
        assertEquals("p1", GlobalParams.platformId);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), GlobalParams.packageName);
        return origin;
    }

    @Test
    public void faceCheckEndsWithTheConfigFailureForTheApp() {
        OriginActivity origin = launch("face");
        // OriginActivity forwards maskName from InitParams to the face entry page.
        Intent entry = shadowOf(origin).getNextStartedActivity();
        assertEquals("*三", entry.getStringExtra("maskName"));
        FaceTransparentActivity page = start(FaceTransparentActivity.class, entry);
        // With no server to fetch the configuration, the page shows a message dialog.
        OnlyMessageFragment message = shown(page, OnlyMessageFragment.class);
        // Nothing is reported while the dialog is up; confirming it finishes both pages and gives
        // the app -102 with a null result object.
        assertTrue(results.isEmpty());

        ((AlertDialog) message.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page.isFinishing());
        assertTrue(origin.isFinishing());
        assertEquals("[-102]", results.toString());
        assertEquals("[null]", data.toString());
    }

    @Test
    public void secondStartWithinThreeSecondsIsRefused() {
        EpayVerifyApi api = new EpayVerifyApi(host);
        // The first start is accepted and the second, made at once, is refused, so only one
        // OriginActivity intent is queued on the host.
        assertTrue(api.faceRecognize(new InitParams(), app));
        assertFalse(api.scanBankCard(new InitParams(), app));
        assertEquals(OriginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void entryWithoutAVerificationEndsAsAnSdkError() {
        // The bundle names no verification type, so the entry page cannot pick a flow.
        // CallBackHolder receives the app callback directly, because the API is not used.
        Intent intent = new Intent(host, OriginActivity.class).putExtra("SDK_ACTIVITY_BUNDLE", new Bundle());
        CallBackHolder.set(app);
        OriginActivity origin = start(OriginActivity.class, intent);
        assertTrue(origin.isFinishing());
        assertEquals("[-101]", results.toString());
    }

    @Test
    public void gztBeginPageCountsTheMotionsAndTheEngineRefusalEndsTheCheck() {
        // The GZT pages report their end through EventCenter, so the pages listener collects the
        // code.
        EventCenter.register(CallbackEvent.class, pages);
        grantCamera();
        // as FaceTransparentActivity opens it for the GZT engine
        Intent intent = new Intent(host, FaceBeginGZTActivity.class).putExtra("maskName", "*三")
                .putExtra("extra_sequences", "blink,nod,openMouth");
        // The motions arrive comma-separated in extra_sequences; the hint text includes the masked
        // name.
        FaceBeginGZTActivity begin = start(FaceBeginGZTActivity.class, intent);
        assertTrue(((TextView) begin.findViewById(R.id.tvConfirmHint)).getText().toString().contains("*三"));

        begin.findViewById(R.id.btnNext).performClick();
        ShadowActivity.IntentForResult liveness = shadowOf(begin).getNextStartedActivityForResult();
        // Three listed motions give TotalActions 3, and each check gets a 10000 ms timeout.
        assertEquals(3, liveness.intent.getIntExtra("TotalActions", 0));
        assertEquals(10000, liveness.intent.getIntExtra("TimeoutMs", 0));

        // the liveness engine refuses its licence: both pages close and the check ends with its code
        FaceRecognizeGZTActivity page = start(FaceRecognizeGZTActivity.class, liveness.intent);
        // Opened with the begin page's own intent, the liveness page cannot start its engine. It
        // finishes, the begin page finishes as well, and the engine's code 300001 is reported.
        assertTrue(page.isFinishing());
        assertTrue(begin.isFinishing());
        assertEquals("[300001]", results.toString());
    }

    @Test
    public void gztBeginPageKeepsTwoMotionsForTooManyAndLeavingEndsTheCheck() {
        EventCenter.register(CallbackEvent.class, pages);
        grantCamera();
        Intent intent = new Intent(host, FaceBeginGZTActivity.class).putExtra("extra_sequences", "blink,nod,openMouth,headShake");
        FaceBeginGZTActivity begin = start(FaceBeginGZTActivity.class, intent);
        begin.findViewById(R.id.btnNext).performClick();
        assertEquals(2, shadowOf(begin).getNextStartedActivityForResult().intent.getIntExtra("TotalActions", 0));
        // Pressing back on the begin page ends the check as a user abort, -100.
        begin.onBackPressed();
        assertTrue(begin.isFinishing());
        assertEquals("[-100]", results.toString());
    }

    @Test
    public void idCardScanUploadsTheCardAndEndsWithoutAServer() {
        grantCamera();
        OriginActivity origin = launch("idcard");
        Intent beginIntent = shadowOf(origin).getNextStartedActivity();
        // request_purpose tells the shared card begin page which scan to run: 100 here for the ID
        // card, 200 for the bank card.
        assertEquals(100, beginIntent.getIntExtra("request_purpose", 0));
        CardRecognizeBeginActivity begin = start(CardRecognizeBeginActivity.class, beginIntent);
        // The begin page starts IdCardActivity for a result rather than scanning itself.
        ShadowActivity.IntentForResult scan = shadowOf(begin).getNextStartedActivityForResult();
        assertEquals(IdCardActivity.class.getName(), scan.intent.getComponent().getClassName());

        // A card with only a name set is enough to reach the upload step.
        IdCard card = new IdCard();
        card.setName("张三");
        // Delivers the scanner's OK result to the begin page as onActivityResult would.
        shadowOf(begin).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(IdCardResultActivity.EXTRA_ID_CARD, card));
        idle();
        // the upload fails for want of a server: the scan ends with that code and the page is asked to close
        assertEquals("[-102]", results.toString());
        assertTrue(origin.isFinishing());
        // Closing goes through a new start carrying extra_exit_task=true instead of a plain finish
        // of this page.
        Intent close = shadowOf(begin).getNextStartedActivity();
        assertTrue(close.getBooleanExtra("extra_exit_task", false));
    }

    @Test
    public void idCardScanLeftByTheUserEndsUserAbort() {
        grantCamera();
        OriginActivity origin = launch("idcard");
        CardRecognizeBeginActivity begin = start(CardRecognizeBeginActivity.class, shadowOf(origin).getNextStartedActivity());
        Intent scan = shadowOf(begin).getNextStartedActivityForResult().intent;
        // A cancelled scan with no data is treated as the user leaving: the code is -100 and the
        // begin page finishes.
        shadowOf(begin).receiveResult(scan, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("[-100]", results.toString());
        assertTrue(begin.isFinishing());
    }

    @Test
    public void bankCardScanShowsTheNumberInGroupsAndHandsOnItsDigits() {
        grantCamera();
        OriginActivity origin = launch("bankcard");
        Intent beginIntent = shadowOf(origin).getNextStartedActivity();
        assertEquals(200, beginIntent.getIntExtra("request_purpose", 0));
        CardRecognizeBeginActivity begin = start(CardRecognizeBeginActivity.class, beginIntent);
        // For bank cards the begin page hands over at once to BankCardResultActivity, started for
        // a result, and finishes.
        assertTrue(begin.isFinishing());
        BankCardResultActivity page = start(BankCardResultActivity.class, shadowOf(begin).getNextStartedActivityForResult().intent);
        // The result page itself starts BankCardActivity to scan.
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(BankCardActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("extra_card_number", "6222021100001234567"));
        EditText number = page.findViewById(R.id.et_card_num);
        // The 19 scanned digits are shown in groups of four: 6222 0211 0000 1234 567.
        assertEquals("6222 0211 0000 1234 567", number.getText().toString());
        // the number is edited by hand: letters are dropped, at most 19 digits are kept
        number.setText("6222a0211 0000 1234 5678 9");
        // Dropping the letter leaves 21 digits (62220211000012345678 9); only the first 19 are
        // kept, giving the same grouping as the scan.
        assertEquals("6222 0211 0000 1234 567", number.getText().toString());
        number.setText("62220211");
        // Eight digits form two full groups, with no trailing space.
        assertEquals("6222 0211", number.getText().toString());

        page.findViewById(R.id.btnNext).performClick();
        idle();
        assertTrue(page.isFinishing());
        // Success is "000000", and the BankCard passed to the app holds the digits without the
        // group spaces.
        assertEquals("[000000]", results.toString());
        assertEquals("62220211", ((BankCard) data.get(0)).cardNum);
        assertTrue(origin.isFinishing());
    }

    @Test
    public void bankCardScanWithoutANumberEndsAsFailed() {
        grantCamera();
        OriginActivity origin = launch("bankcard");
        CardRecognizeBeginActivity begin = start(CardRecognizeBeginActivity.class, shadowOf(origin).getNextStartedActivity());
        BankCardResultActivity page = start(BankCardResultActivity.class, shadowOf(begin).getNextStartedActivityForResult().intent);
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        // An OK result without extra_card_number ends the scan as -101 and closes the page.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(page.isFinishing());
        assertEquals("[-101]", results.toString());
    }

    @Test
    public void stBeginPageWithoutTheEngineLicenceEndsTheCheckFromItsDialog() throws Exception {
        EventCenter.register(CallbackEvent.class, pages);
        Intent intent = new Intent(host, FaceBeginStActivity.class).putExtra("maskName", "*三")
                .putExtra("extra_difficulty", "hard").putExtra("extra_sequences", "blink,nod");
        FaceBeginStActivity begin = start(FaceBeginStActivity.class, intent);
        // Next is disabled while the engine has not been prepared.
        assertFalse(begin.findViewById(R.id.btnNext).isEnabled());
        OnlyMessageFragment message = null;
        // Idling alone does not bring up the dialog, so the loop sleeps 20 ms between looks, up to
        // 250 times (about 5 s). If no dialog appears, the click below throws.
        for (int i = 0; i < 250 && message == null; i++) {
            Thread.sleep(20);
            message = shown(begin, OnlyMessageFragment.class);
        }
        // The licence failure keeps Next disabled.
        assertFalse(begin.findViewById(R.id.btnNext).isEnabled());
        ((AlertDialog) message.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(begin.isFinishing());
        // The expected code is the engine's licence-file-not-found result, mapped to the SDK's
        // string form by ResultCodeUtil.
        assertEquals("[" + ResultCodeUtil.resultCodeToString(ResultCode.STID_E_LICENSE_FILE_NOT_FOUND) + "]", results.toString());
    }

    @Test
    public void stLivenessPageWithoutACameraEndsTheCheckWithItsCode() {
        EventCenter.register(CallbackEvent.class, pages);
        // as FaceBeginStActivity opens it
        Intent intent = new Intent(host, FaceRecognizeStActivity.class).putExtra("extra_difficulty", 3)
                .putExtra("extra_sequences", new int[]{0, 3}).putExtra("extra_detectTimeout", 10L)
                .putExtra("extra_hackThreshold", 0.95f);
        // The extras are typed as the begin page sends them: difficulty as an int, motions as an
        // int array, timeout as a long and threshold as a float.
        FaceRecognizeStActivity page = start(FaceRecognizeStActivity.class, intent);
        OnlyMessageFragment message = shown(page, OnlyMessageFragment.class);
        // The camera cannot be opened in the test environment, so the page shows this message;
        // confirming it reports -203.
        assertEquals("打开相机出错", message.getMessage());
        ((AlertDialog) message.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page.isFinishing());
        assertEquals("[-203]", results.toString());
    }

    @Test
    public void financeFaceCheckWithoutTheEngineLicenceCannotStartAndLeavingEndsIt() throws Exception {
        EventCenter.register(CallbackEvent.class, pages);
        // FaceResultActivity is the entry page; with only maskName it starts FaceBeginActivity.
        FaceResultActivity entry = start(FaceResultActivity.class,
                new Intent(host, FaceResultActivity.class).putExtra("maskName", "*三"));
        FaceBeginActivity begin = start(FaceBeginActivity.class, shadowOf(entry).getNextStartedActivity());
        assertTrue(((TextView) begin.findViewById(R.id.tvConfirmHint)).getText().toString().contains("*三"));
        // The failure toast is posted after the engine fails to start, so the loop sleeps and
        // idles up to 250 times until a toast appears.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("人脸识别服务启动失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(begin.findViewById(R.id.btnNext).isEnabled());

        // Back on the begin page finishes it and the entry page, and reports -100.
        begin.onBackPressed();
        idle();
        assertTrue(begin.isFinishing());
        assertTrue(entry.isFinishing());
        assertEquals("[-100]", results.toString());
    }

    @Test
    public void financeLivenessPageEndsWithoutPermissionOrCameraThroughTheBeginPage() throws InterruptedException {
        EventCenter.register(CallbackEvent.class, pages);
        Intent intent = new Intent(host, FaceRecognizeActivity.class).putExtra("extra_sequences", new int[]{0, 1});
        // Without permissions the liveness page finishes and sends its outcome back to
        // FaceBeginActivity as code and msg extras, reporting nothing itself.
        FaceRecognizeActivity denied = start(FaceRecognizeActivity.class, intent);
        assertTrue(denied.isFinishing());
        Intent back = shadowOf(denied).getNextStartedActivity();
        assertEquals(FaceBeginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("-202", back.getStringExtra("code"));
        assertEquals("未获取权限", back.getStringExtra("msg"));

        grantCamera();
        // The same intent, now with permissions granted, fails on opening the camera and returns
        // through the begin page the same way.
        FaceRecognizeActivity noCamera = start(FaceRecognizeActivity.class, intent);
        assertTrue(noCamera.isFinishing());
        back = shadowOf(noCamera).getNextStartedActivity();
        assertEquals("打开相机出错", back.getStringExtra("msg"));

        // the begin page hands the result on to the verification
        start(FaceBeginActivity.class, back);
        // Opened with the camera-failure intent, the begin page reports the code it carries; the
        // list shows -202.
        assertEquals("[-202]", results.toString());

        // each page's detection worker fails to prepare the engine and posts its message to the main thread
        long end = System.currentTimeMillis() + 5000;
        while (ShadowToast.shownToastCount() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("人脸识别出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void financeLivenessPauseEndsTheCheckThroughTheBeginPage() {
        Intent intent = new Intent(host, FacePauseActivity.class).putExtra("type", 2).putExtra("title", "检测失败")
                .putExtra("msg", "检查到人脸移出识别框外");
        FacePauseActivity pause = start(FacePauseActivity.class, intent);
        assertEquals("检测失败", ((TextView) pause.findViewById(R.id.tv_face_pause_title)).getText().toString());
        // Exit reopens FaceBeginActivity with the pause message as msg and finishes the pause
        // page; the check ends there, as the face tests above show.
        pause.findViewById(R.id.btn_face_pause_exit).performClick();
        Intent back = shadowOf(pause).getNextStartedActivity();
        assertEquals(FaceBeginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("检查到人脸移出识别框外", back.getStringExtra("msg"));
        assertTrue(pause.isFinishing());
    }

    @Test
    public void refusedCameraPointsToTheSettingsAndEndsTheScan() {
        OriginActivity origin = launch("idcard");
        CardRecognizeBeginActivity begin = start(CardRecognizeBeginActivity.class, shadowOf(origin).getNextStartedActivity());
        // Simulates the user refusing the camera: request code 13 with grant result -1, the
        // platform's PERMISSION_DENIED.
        begin.onRequestPermissionsResult(13, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        // Refusal brings up a dialog with the warning text that points to the settings.
        OnlyMessageFragment guide = shown(begin, OnlyMessageFragment.class);
        assertEquals(begin.getString(R.string.epayverify_permission_open_warming), guide.getMessage());
        ((AlertDialog) guide.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming opens the app's details settings screen and ends the scan with -104.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(begin).getNextStartedActivity().getAction());
        assertEquals("[-104]", results.toString());

        // the pages' base, opened bare: back leaves it
        BaseActivity bare = start(BaseActivity.class, new Intent(host, BaseActivity.class));
        // A BaseActivity opened with no extras still finishes on back.
        bare.onBackPressed();
        assertTrue(bare.isFinishing());
    }
}
