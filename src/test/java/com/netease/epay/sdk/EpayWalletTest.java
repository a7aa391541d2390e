/*
 * Robolectric tests that call the wallet's entries and the face, ID-card and picture pages they
 * lead to, checking what each page shows and what result it ends with. setUp clears the last entry
 * time, the current business and all controllers and makes a fresh host; these are static, and the
 * wallet refuses a second entry made soon after the first. Wallet entries report through recorder
 * into results, while face routes report through routeFace into a per-test list of
 * ControllerResult. LivenessPage subclasses the engine's liveness activity and overrides its
 * finish, data-collection and success hooks to record strings, so tests read what it would hand on
 * without those hooks' own work running.
 */
package com.netease.epay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.brick.ocrkit.id.IdCardActivity;
import com.netease.epay.brick.ocrkit.id.IdCardResultActivity;
import com.netease.epay.brick.ocrkit.id.IdResultBackFragment;
import com.netease.epay.brick.ocrkit.id.IdResultFrontFragment;
import com.netease.epay.brick.ocrkit.model.IdCard;
import com.netease.epay.brick.picpick.IDCropActivity;
import com.netease.epay.brick.picpick.IDPreviewActivity;
import com.netease.epay.brick.stface.MotionLivenessActivity;
import com.netease.epay.brick.stface.fragment.MotionStepControlFragment;
import com.netease.epay.brick.stface.fragment.RetryFragment;
import com.netease.epay.brick.stface.type.StepBean;
import com.netease.epay.brick.stface.util.LicenseUtil;
import com.netease.epay.brick.stface.util.ResultCodeUtil;
import com.netease.epay.brick.stface.view.FaceDialogHolder;
import com.netease.epay.brick.stface.view.FaceDialogWrapper;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.model.EpayBiz;
import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base_kl.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.face.ui.FaceBeginGZTActivity;
import com.netease.epay.sdk.face.ui.FaceRecognizeGZTActivity;
import com.netease.epay.sdk.face.ui.FaceRecognizeStActivity;
import com.netease.epay.sdk.face.ui.FaceTransparentActivity;
import com.netease.epay.sdk.quanoto.ctrl.CtrlManifest;
import com.netease.epay.sdk.core.UserCredentials;
import com.netease.epay.sdk.quanoto.InitParams;
import com.netease.epay.sdk.quanoto.QuanotoWallet;
import com.netease.epay.sdk.quanoto.ResponseParserQuanoto;
import com.netease.epay.verifysdk.net.OcrBillRequest;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import com.quanoto.R;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;

/** The wallet SDK's entries as the app's WalletManager calls them; there is no payment server. */
@RunWith(RobolectricTestRunner.class)
public class EpayWalletTest {

    /**
     * A fresh FragmentActivity per test; entries, routes and dialogs all start from it.
     */
    private FragmentActivity host;
    private final List<EpayEvent> results = new ArrayList<>();

    @Before
    public void setUp() {
        // Zero makes the last entry look long past, so each test's first entry is not refused by
        // the guard tested below.
        CoreData.lastActionTime = 0;
        CoreData.biz = EpayBiz.ORIGINAL_BIZ;
        ControllerRouter.clearAllControllers();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Every entry gets the same login credentials and sign; only appParams varies, as the JSON
     * that each business reads.
     */
    private InitParams params(String appParams) {
        UserCredentials credentials = new UserCredentials.BuildLoginId().loginId("u1").loginToken("t").loginKey("k").build();
        return new InitParams.Builder().userCredentials(credentials).appParams(appParams).platformSign("sign")
                .needLoading(false).build();
    }

    /**
     * Each call makes a new callback, but all of them add to the same results list.
     */
    private QuanotoWallet.Callback recorder() {
        return new QuanotoWallet.Callback() {
            @Override
            public void result(EpayEvent event) {
                results.add(event);
            }
        };
    }

    @Test
    public void payEndsUnpaidWhenRegistrationFails() {
        new QuanotoWallet(host).pay(params("{\"orderId\":\"o-1\",\"platformId\":\"p-1\"}"), recorder());
        // Idling lets the failed registration request come back before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        EpayEvent event = results.get(0);
        assertFalse(event.isSucc);
        // pay reports biztype 1 with the event code "SERVER_ERROR".
        assertEquals(1, event.biztype);
        assertEquals("SERVER_ERROR", event.code);
        // the business is over: nothing is left running
        assertEquals(EpayBiz.ORIGINAL_BIZ, CoreData.biz);
        // The router holds no controller afterwards.
        assertNull(ControllerRouter.getTopCtrl());
    }

    @Test
    public void secondEntryWithinFiveSecondsIsRefused() {
        new QuanotoWallet(host).addCard(params("{}"), recorder());
        // Called right after addCard, settings falls inside the guard window and reports nothing.
        new QuanotoWallet(host).settings(params("{}"), recorder());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        // The single event is addCard's end, biztype 902.
        assertEquals(902, results.get(0).biztype);
    }

    @Test
    public void wrongPasswordAnswerOffersRetryOrReset() {
        final List<String> calls = new ArrayList<>();
        // Only the hooks this test expects are overridden, and each one adds a tag to calls.
        INetCallback<Object> callback = new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object result) {
                calls.add("success");
            }

            @Override
            public void onUIChanged(FragmentActivity activity, NewBaseResponse response) {
                calls.add("retry " + response.retcode);
            }
        };
        Request request = new Request.Builder().url("https://wallet.example/verify").build();
        // retcode "060006" is answered with a two-button dialog rather than a direct callback.
        new ResponseParserQuanoto().parseFailure(host, new NewBaseResponse("060006", "密码错误"), request,
                new JSONObject(), callback, null);
        shadowOf(Looper.getMainLooper()).idle();

        TwoButtonMessageFragment dialog = null;
        // Keeps the last TwoButtonMessageFragment found, or null if there is none.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof TwoButtonMessageFragment) {
                dialog = (TwoButtonMessageFragment) f;
            }
        }
        assertNotNull(dialog);
        // Labels and clicks are read through the fragment's static callback, which parseFailure
        // set for this dialog.
        assertEquals("重新输入", TwoButtonMessageFragment.callback.getLeft());
        assertEquals("找回支付密码", TwoButtonMessageFragment.callback.getRight());
        // The left button hands the response to onUIChanged. The dialog is still attached
        // afterwards.
        TwoButtonMessageFragment.callback.leftClick();
        assertEquals("[retry 060006]", calls.toString());
        assertTrue(host.getSupportFragmentManager().getFragments().contains(dialog));
    }

    @Test
    public void failureOfARequestWithoutItsSdkTagReachesTheCallback() {
        final List<String> calls = new ArrayList<>();
        INetCallback<Object> callback = new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object result) {
                calls.add("success");
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                calls.add("fail " + response.retcode);
            }
        };
        Request request = new Request.Builder().url("https://wallet.example/verify").build();
        new ResponseParserQuanoto().parseFailure(host, new NewBaseResponse("999999", "系统繁忙"), request,
                new JSONObject(), callback, null);
        // Without any idling, "999999" reaches onUnhandledFail during parseFailure itself.
        assertEquals("[fail 999999]", calls.toString());
    }
    @Test
    public void idCardResultPagesShowTheScanAndHandTheEditedCardBack() {
        IdCard card = new IdCard();
        card.setName("张三");
        card.setNumber("110101199001011234");
        Intent intent = new Intent(host, IdCardResultActivity.class).putExtra(IdCardResultActivity.EXTRA_ID_CARD, card);
        // The scanned card travels as a Serializable extra.
        IdCardResultActivity page = Robolectric.buildActivity(IdCardResultActivity.class, intent).setup().get();

        // At start, the front fragment is the first fragment in the manager.
        Fragment front = page.getSupportFragmentManager().getFragments().get(0);
        assertTrue(front instanceof IdResultFrontFragment);
        View view = front.getView();
        assertEquals(page.getString(R.string.epayocr_front_recognize_result),
                ((TextView) view.findViewById(R.id.tv_titlebar_title)).getText().toString());
        EditText name = (EditText) view.findViewById(R.id.tvName);
        assertEquals("张三", name.getText().toString());
        assertEquals("110101199001011234", ((EditText) view.findViewById(R.id.tvNumber)).getText().toString());

        // An edit on the front page is what the back page and the final result carry.
        name.setText("李四");
        view.findViewById(R.id.btnNext).performClick();
        // Next replaces the front fragment with the back one and copies the edited name into
        // page.idCard.
        Fragment back = page.getSupportFragmentManager().getFragments().get(0);
        assertTrue(back instanceof IdResultBackFragment);
        assertEquals("李四", page.idCard.getName());

        // Rephotograph starts the scan page with extra_scan_side 2 and flags that it comes from
        // this result page.
        back.getView().findViewById(R.id.btnRephotograph).performClick();
        Intent rescan = shadowOf(page).getNextStartedActivity();
        assertEquals(IdCardActivity.class.getName(), rescan.getComponent().getClassName());
        assertEquals(2, rescan.getIntExtra("extra_scan_side", 0));
        assertTrue(rescan.getBooleanExtra("extra_is_from_result_page", false));

        // Next on the back fragment finishes with RESULT_OK and the edited card under
        // EXTRA_ID_CARD.
        back.getView().findViewById(R.id.btnNext).performClick();
        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(FragmentActivity.RESULT_OK, shadow.getResultCode());
        assertEquals("李四", ((IdCard) shadow.getResultIntent().getSerializableExtra(IdCardResultActivity.EXTRA_ID_CARD)).getName());
    }

    @Test
    public void faceRetryDialogRunsTheChosenButtonUnlessADecoratorShowsIt() {
        final List<String> calls = new ArrayList<>();
        FaceDialogWrapper dialogs = new FaceDialogWrapper(host);
        // The first Runnable runs for the right button, the second for the left.
        dialogs.showRetryDialog("识别失败", new Runnable() {
            @Override
            public void run() {
                calls.add("next");
            }
        }, new Runnable() {
            @Override
            public void run() {
                calls.add("cancel");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog is added under the tag "RetryFragment".
        RetryFragment retry = (RetryFragment) host.getSupportFragmentManager().findFragmentByTag("RetryFragment");
        View view = retry.getView();
        assertEquals("识别失败", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        Button left = (Button) view.findViewById(R.id.btn_twobtnmsg_dialog_left);
        Button right = (Button) view.findViewById(R.id.btn_twobtnmsg_dialog_right);
        assertEquals(host.getString(R.string.epaystface_cancel), left.getText().toString());
        assertEquals(host.getString(R.string.epaystface_nextFail), right.getText().toString());
        // The right button runs the next-fail Runnable and removes the dialog.
        right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[next]", calls.toString());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("RetryFragment"));

        // With a decorator set, showRetryDialog is forwarded to it. Its Runnables may be null here
        // because this decorator ignores them.
        dialogs.setDecorator(new FaceDialogHolder(host) {
            @Override
            public void showRetryDialog(String message, Runnable clickNextFail, Runnable clickCancel) {
                calls.add("decorator " + message);
            }
        });
        dialogs.showRetryDialog("再试一次", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[next, decorator 再试一次]", calls.toString());
        // No RetryFragment is added while the decorator handles the call.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("RetryFragment"));
    }
    @Test
    public void faceRetryDialogClosesWhenItsScreenIsRecreated() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        // Null Runnables are accepted when the dialog is only shown.
        new FaceDialogWrapper(screen.get()).showRetryDialog("识别失败", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("RetryFragment"));

        // After recreation, the fragment manager no longer holds the dialog.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("RetryFragment"));
    }
    @Test
    public void idPhotoPreviewHandsThePathToThePickerOrClosesWithoutOne() {
        // start launches the preview page with the path in its intent.
        IDPreviewActivity.start(host, "/sdcard/epay/id_front.jpg");
        Intent started = shadowOf(host).getNextStartedActivity();
        IDPreviewActivity preview = Robolectric.buildActivity(IDPreviewActivity.class, started).setup().get();
        assertFalse(preview.isFinishing());

        // Use-photo hands the same path to ImagePickerActivity with FLAG_ACTIVITY_SINGLE_TOP and
        // closes the preview.
        preview.findViewById(R.id.id_preview_use_photo).performClick();
        Intent picker = shadowOf(preview).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("/sdcard/epay/id_front.jpg", picker.getStringExtra("extra_image_path"));
        assertTrue((picker.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertTrue(preview.isFinishing());

        // Without a path, the preview finishes during setup.
        IDPreviewActivity empty = Robolectric.buildActivity(IDPreviewActivity.class,
                new Intent(host, IDPreviewActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
    @Test
    public void idPhotoCropLoadsThePictureThenHandsTheCropToThePicker() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so the crop page's picture load
        // completes within setup and the following idle.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        File photo = new File(host.getCacheDir(), "id_front.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // An 86 by 54 JPEG written to the cache dir gives the crop page a real file to decode.
        Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Intent intent = new Intent(host, IDCropActivity.class).putExtra("extra_image_path", photo.getAbsolutePath());
        IDCropActivity crop = Robolectric.buildActivity(IDCropActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading dialog is closed once the picture has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Confirm hands an image path to ImagePickerActivity with FLAG_ACTIVITY_CLEAR_TOP and
        // finishes the crop page.
        crop.findViewById(R.id.id_crop_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(crop).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.hasExtra("extra_image_path"));
        assertTrue((picker.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(crop.isFinishing());
    }
    @Test
    public void livenessLicenceIsNotReadyWithoutTheEngineFiles() {
        // copy reports false here, and neither the model check nor the licence check passes.
        assertFalse(LicenseUtil.copy(host));
        // The licence path still ends in the "senseTime2" folder and the licence file name.
        assertTrue(LicenseUtil.livenessLicPath.endsWith("senseTime2" + File.separator + "SenseID_Liveness_Interactive.lic"));
        assertFalse(LicenseUtil.checkModelFile());
        assertFalse(LicenseUtil.checkLicenseFile());
    }
    @Test
    public void livenessStepsShowTheirNamesAndColourTheLineToTheCurrentStep() {
        MotionStepControlFragment steps = MotionStepControlFragment.newInstance();
        // Two steps, both undone, fill the first two step labels.
        steps.addMotionStepBeans(Arrays.asList(new StepBean("眨眼", StepBean.StepState.STEP_UNDO),
                new StepBean("张嘴", StepBean.StepState.STEP_UNDO)));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, steps).commitNow();
        View view = steps.getView();
        assertEquals("眨眼", ((TextView) view.findViewById(R.id.txt_step_one)).getText().toString());
        assertEquals("张嘴", ((TextView) view.findViewById(R.id.txt_step_two)).getText().toString());

        View line = view.findViewById(R.id.line_first_to_second);
        // Making step 1 current colours the line between the first and second steps yellow.
        steps.updateMotionStep(1, StepBean.StepState.STEP_CURRENT);
        assertEquals(host.getResources().getColor(R.color.epaystface_common_interaction_ginger_yellow),
                ((ColorDrawable) line.getBackground()).getColor());
        steps.updateMotionStep(0, StepBean.StepState.STEP_COMPLETED);
        // Reset returns the line to gray.
        steps.resetMotionStep();
        assertEquals(host.getResources().getColor(R.color.epaystface_common_interaction_light_gray),
                ((ColorDrawable) line.getBackground()).getColor());
        // Index 2 is past the two steps, and the call must not throw.
        steps.updateMotionStep(2, StepBean.StepState.STEP_CURRENT);

        // With no steps added, the fragment creates no view, so getView stays null after
        // commitNow.
        MotionStepControlFragment none = MotionStepControlFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, none).commitNow();
        assertNull(none.getView());
    }

    @Test
    public void verifyOcrRequestWithoutServerEndsQuietlyWithOrWithoutParams() {
        OcrBillRequest request = new OcrBillRequest();
        // Both null params and a one-entry map are accepted.
        request.call(host, "ocr_bill.htm", null);
        request.call(host, "ocr_bill.htm", Collections.singletonMap("cardType", "1"));
        shadowOf(Looper.getMainLooper()).idle();

        // After idling, neither failure leaves a dialog on the host or closes it.
        assertTrue(host.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(host.isFinishing());
    }

    /** The liveness page as the face flow subclasses it: what it hands on and collects is recorded. */
    public static class LivenessPage extends MotionLivenessActivity {
        /**
         * One entry per end: "code|message|token", or "passed" for a success.
         */
        final List<String> finished = new ArrayList<>();
        /**
         * "stage/action", plus the resultdesc param when params are given.
         */
        final List<String> collected = new ArrayList<>();

        @Override
        protected void finishFace(String errorCode, String errorMsg, String token) {
            finished.add(errorCode + "|" + errorMsg + "|" + token);
        }

        @Override
        protected void dataCollect(String stage, String action, Map<String, String> params) {
            collected.add(stage + "/" + action + (params == null ? "" : " " + params.get("resultdesc")));
        }

        @Override
        public void successExit(String verifyToken, byte[] faceImage, List<byte[]> actionLiveImages) {
            finished.add("passed");
        }
    }

    /**
     * Builds and idles the page so that its start-up failures are shown before the test reads
     * them.
     */
    private LivenessPage openLivenessPage() {
        // The extras FaceBeginStActivity.launchRecognize hands the liveness page.
        Intent intent = new Intent(host, LivenessPage.class).putExtra("extra_difficulty", 1)
                .putExtra("extra_sequences", new int[]{1, 3}).putExtra("extra_detectTimeout", 10L)
                .putExtra("extra_hackThreshold", 0.95f);
        LivenessPage page = Robolectric.buildActivity(LivenessPage.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Message dialogs in fragment-manager order, which is the order in which they were added.
     */
    private List<OnlyMessageFragment> messages(FragmentActivity activity) {
        List<OnlyMessageFragment> shown = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnlyMessageFragment) {
                shown.add((OnlyMessageFragment) fragment);
            }
        }
        return shown;
    }

    @Test
    public void livenessPageWithoutLicenceOrCameraNamesBothAndEndsWithTheChosenCode() {
        LivenessPage page = openLivenessPage();
        View steps = page.findViewById(R.id.layout_motion_steps);
        // The step labels follow extra_sequences {1, 3}: the mouth step first, then nod.
        assertEquals(page.getString(R.string.epaystface_common_mouth_tag),
                ((TextView) steps.findViewById(R.id.txt_step_one)).getText().toString());
        assertEquals(page.getString(R.string.epaystface_common_nod_tag),
                ((TextView) steps.findViewById(R.id.txt_step_two)).getText().toString());

        String licenceCode = ResultCodeUtil.resultCodeToString(ResultCode.STID_E_LICENSE_FILE_NOT_FOUND);
        // The licence failure is collected under "faceDetect/livingDetectResult" with resultdesc
        // "code&text".
        assertTrue(page.collected.contains("faceDetect/livingDetectResult " + licenceCode + "&"
                + page.getString(R.string.epaystface_common_error_license_file_not_found)));
        List<OnlyMessageFragment> shown = messages(page);
        // Two failures show two dialogs at once: the camera error first, then the mapping error.
        assertEquals(2, shown.size());
        assertEquals("打开相机出错", shown.get(0).getMessage());
        assertEquals(page.getString(R.string.epaystface_mapping_error), shown.get(1).getMessage());

        ((AlertDialog) shown.get(0).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) shown.get(1).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each OK click ends the check once: -203 for the camera, then the licence code with the
        // mapping text, with a null token both times.
        assertEquals("[-203|打开相机出错|null, " + licenceCode + "|" + page.getString(R.string.epaystface_mapping_error)
                + "|null]", page.finished.toString());
        // The success hook never ran.
        assertFalse(page.finished.contains("passed"));
    }

    @Test
    public void livenessPageShowsOneFailureAtATimeAndLeavesAtOnceOnManualCancel() {
        LivenessPage page = openLivenessPage();
        // Counts the dialogs already up from the failed start.
        int shownBefore = messages(page).size();
        // The engine's failure dialog is up: back neither stops for a question nor ends the check.
        page.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No question fragment appears.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("TitleMsg2BtnFragment"));
        assertTrue(page.finished.isEmpty());

        // A failure without a code is shown as -202; a manual cancel ends the check without a dialog.
        page.failExit(null, "相机被占用");
        // A null code is reported as "-202" and adds one dialog; its OK click ends the check.
        shadowOf(Looper.getMainLooper()).idle();
        List<OnlyMessageFragment> shown = messages(page);
        assertEquals(shownBefore + 1, shown.size());
        ((AlertDialog) shown.get(shown.size() - 1).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int shownAfterClick = messages(page).size();
        // "-200" ends the check without showing another dialog.
        page.failExit("-200", "手动取消");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-202|相机被占用|null, -200|手动取消|null]", page.finished.toString());
        assertEquals(shownAfterClick, messages(page).size());
    }

    @Test
    public void livenessFailuresOfferRetryOnlyWithTheirOwnTextAndShareOneForTheServer() {
        // Timeout and a covered face offer a retry; an invalid licence or a null code does not.
        assertTrue(ResultCodeUtil.isTipRetry(ResultCode.STID_E_TIMEOUT));
        assertTrue(ResultCodeUtil.isTipRetry(ResultCode.STID_E_FACE_COVERED));
        assertFalse(ResultCodeUtil.isTipRetry(ResultCode.STID_E_LICENSE_INVALID));
        assertFalse(ResultCodeUtil.isTipRetry(null));
        // Server access and server timeout map to the same notice.
        assertEquals(ResultCodeUtil.getMapErrorNotice(host, ResultCode.STID_E_SERVER_ACCESS),
                ResultCodeUtil.getMapErrorNotice(host, ResultCode.STID_E_SERVER_TIMEOUT));
        assertEquals(host.getString(R.string.epaystface_mapping_error),
                ResultCodeUtil.getMapErrorNotice(host, ResultCode.STID_E_MODEL_EXPIRE));
        // null maps to null, ResultCode.OK maps to "出现异常", and resultCodeToString(null) gives "".
        assertNull(ResultCodeUtil.getMapErrorNotice(host, null));
        assertEquals(host.getString(R.string.epaystface_common_error_server_timeout),
                ResultCodeUtil.getRealErrorNotice(host, ResultCode.STID_E_SERVER_TIMEOUT));
        assertEquals("出现异常", ResultCodeUtil.getRealErrorNotice(host, ResultCode.OK));
        assertEquals("", ResultCodeUtil.resultCodeToString(null));
    }

    /** Routes "face" as the pay chooser / phone change do; the route's results land in ends. */
    private void routeFace(String scene, String uuid, final List<ControllerResult> ends) {
        // setUp in this class does not set the manifest, so it is set here before routing.
        CoreData.ctrlManifest = CtrlManifest.getQuanotoCtrlList();
        // ends receives each ControllerResult of the route.
        ControllerRouter.route("face", host, ControllerJsonBuilder.getFaceJson(scene, uuid), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                ends.add(result);
            }
        });
    }

    private FaceBeginGZTActivity openGztBeginPage() {
        // as FaceTransparentActivity opens it for any channel but "ST"
        Intent intent = new Intent(host, FaceBeginGZTActivity.class).putExtra("maskName", "*三")
                .putExtra("extra_sequences", "blink,nod");
        return Robolectric.buildActivity(FaceBeginGZTActivity.class, intent).setup().get();
    }

    @Test
    public void faceRouteEndsWithItsEntryPagesMessageWhenTheConfigCannotBeRead() {
        List<ControllerResult> ends = new ArrayList<>();
        routeFace("promote_limit", null, ends);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The route's first page is FaceTransparentActivity.
        assertEquals(FaceTransparentActivity.class.getName(), intent.getComponent().getClassName());

        FaceTransparentActivity page = Robolectric.buildActivity(FaceTransparentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<OnlyMessageFragment> shown = messages(page);
        // The config cannot be read, so the page shows one message and the route waits.
        assertEquals(1, shown.size());
        assertTrue(ends.isEmpty());

        ((AlertDialog) shown.get(0).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK closes the page and ends the route once, with SERVER_ERROR's code, removing the
        // "face" controller.
        assertTrue(page.isFinishing());
        assertEquals(1, ends.size());
        assertFalse(ends.get(0).isSuccess);
        // the entry page hands the server's code on as the event's code
        assertEquals(com.netease.epay.sdk.base.util.ErrorCode.CUSTOM_CODE.SERVER_ERROR.getCode(), ends.get(0).code);
        assertNull(ControllerRouter.getController("face"));
    }

    @Test
    public void gztFaceCheckEndsWithTheEnginesRefusal() {
        List<ControllerResult> ends = new ArrayList<>();
        routeFace("verify_noAudit", "u-1", ends);
        // Permissions are granted after routing but before the begin page opens, so Next goes
        // straight to the liveness page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FaceBeginGZTActivity begin = openGztBeginPage();
        // The hint shows the masked name.
        assertTrue(((TextView) begin.findViewById(R.id.tvConfirmHint)).getText().toString().contains("*三"));

        begin.findViewById(R.id.btnNext).performClick();
        Intent intent = shadowOf(begin).getNextStartedActivity();
        assertEquals(FaceRecognizeGZTActivity.class.getName(), intent.getComponent().getClassName());
        // TotalActions is 2, matching the two names in "blink,nod".
        assertEquals(2, intent.getIntExtra("TotalActions", 0));
        FaceRecognizeGZTActivity page = Robolectric.buildActivity(FaceRecognizeGZTActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the engine's licence is refused: both pages close and the route ends with the init failure
        assertTrue(page.isFinishing());
        assertTrue(begin.isFinishing());
        assertEquals(1, ends.size());
        // The route ends once with code "300001", and its controller is removed.
        assertEquals("300001", ends.get(0).code);
        assertNull(ControllerRouter.getController("face"));
    }

    @Test
    public void refusedPermissionEndsTheFaceCheckWithoutALivenessPage() {
        List<ControllerResult> ends = new ArrayList<>();
        routeFace("promote_limit", null, ends);
        // Drops the route's first intent so that later reads see the begin page's own intents.
        shadowOf(host).getNextStartedActivity();
        FaceBeginGZTActivity begin = openGztBeginPage();

        // No permission has been granted in this test.
        begin.findViewById(R.id.btnNext).performClick();
        // the storage permission is not held yet: the system is asked first
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(begin).getNextStartedActivity().getAction());
        // Storage denied, camera granted: a single refusal is enough to end the check.
        begin.onRequestPermissionsResult(12, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        // No liveness page is started; the begin page closes and the route ends once,
        // unsuccessfully.
        assertNull(shadowOf(begin).getNextStartedActivity());
        assertTrue(begin.isFinishing());
        assertEquals(1, ends.size());
        assertFalse(ends.get(0).isSuccess);
    }

    @Test
    public void stLivenessPageEndsTheFaceRouteWithTheFailureItShows() {
        List<ControllerResult> ends = new ArrayList<>();
        routeFace("promote_limit", null, ends);
        shadowOf(host).getNextStartedActivity();
        // the extras FaceBeginStActivity.startRecognize hands the page
        Intent intent = new Intent(host, FaceRecognizeStActivity.class).putExtra("extra_difficulty", 2)
                .putExtra("extra_sequences", new int[]{1, 3}).putExtra("extra_detectTimeout", 10L)
                .putExtra("extra_hackThreshold", 0.95f);
        FaceRecognizeStActivity page = Robolectric.buildActivity(FaceRecognizeStActivity.class, intent).setup().get();
        // The page fails to open the camera during setup and shows that as its first message.
        shadowOf(Looper.getMainLooper()).idle();
        List<OnlyMessageFragment> shown = messages(page);
        assertEquals("打开相机出错", shown.get(0).getMessage());
        // The route waits until the dialog is answered.
        assertTrue(ends.isEmpty());

        ((AlertDialog) shown.get(0).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK closes the page and ends the route with "-203", removing the controller.
        assertTrue(page.isFinishing());
        assertEquals(1, ends.size());
        assertEquals("-203", ends.get(0).code);
        assertNull(ControllerRouter.getController("face"));
    }
}
