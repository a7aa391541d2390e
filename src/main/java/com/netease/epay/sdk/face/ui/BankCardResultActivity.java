/*
 * Runs the bank-card scan screen. It asks for camera permission, and once that is granted it
 * starts the scanning task with a stored license file and this module's OcrBillRequest caller. The
 * scan outcome is expected back in onActivityResult. On success it inflates the layout, shows a
 * cropped image of the card area and fills the editable card number; cancel and error codes go to
 * BankScanController as events instead. The confirm button either hands the edited number straight
 * back (onlyScan) or first checks it with the query_card_info.htm request. On every exit path, a
 * missing controller means the activity simply finishes.
 */
package com.netease.epay.sdk.face.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.brick.ocrkit.ModelCopyTask;
import com.netease.epay.brick.stface.util.SpUtil;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.base.datacoll.DataPointWrapper;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.AddCardNumber;
import com.netease.epay.sdk.base.model.EpayScenes;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.FileUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.datac.SWBuilder;
import com.netease.epay.sdk.datac.SdkDataPointWrapper;
import com.netease.epay.sdk.datac.soldier.PacManHelper;
import com.netease.epay.sdk.datac.soldier.Watch;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.BankScanController;
import com.netease.epay.sdk.face.net.OcrBillRequest;
import com.netease.epay.sdk.model.JsonBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BankCardResultActivity extends SdkActivity {
    private ContentWithSpaceEditText cardNumberInput;
    /**
     * Holds the number from the last scan with spaces removed, so it can be compared with what the
     * user finally confirms.
     */
    private String cardNumber;
    private ImageView resultImage;
    private Button nextButton;

    /**
     * Looked up once when the activity is built, and every use checks it for null and falls back
     * to finish().
     */
    BankScanController bankScanController = (BankScanController) ControllerRouter.getController("bankcardScan");

    /**
     * Read from the launching intent. When true, the confirmed number is returned directly without
     * the card-info query, and the step indicator is hidden.
     */
    private boolean onlyScan = false;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        if (getIntent() != null) {
            onlyScan = getIntent().getBooleanExtra("onlyScan", false);
        }
        // Views are not inflated here; the layout is set only after a successful scan result in
        // onActivityResult.
        requestSDKPermission(12, Manifest.permission.CAMERA);
    }

    @Override
    protected void onSDKPermissionGranted(int permissionRequest) {
        super.onSDKPermissionGranted(permissionRequest);
        submitBankCardKeeper();
    }

    @Override
    protected void onSDKPermissionDenied(int permissionRequest, String deniedPermission) {
        super.onSDKPermissionDenied(permissionRequest, deniedPermission);
        // Code -104 reports the denied camera permission to the controller.
        BaseEvent baseEvent = new BaseEvent("-104", "", this);
        if (bankScanController != null) {
            bankScanController.deal(baseEvent);
        } else {
            finish();
        }
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    private void initViews() {
        // The QUANOTO scene uses its own layout with a title bar; every other scene uses the
        // layout with a step indicator, which is hidden when onlyScan is set.
        setContentView(CoreData.scenes == EpayScenes.QUANOTO ? R.layout.epaysdk_actv_bankcard_result_quanoto : R.layout.epaysdk_actv_bankcard_result);

        if (CoreData.scenes == EpayScenes.QUANOTO) {
            ActivityTitleBar titleBar = (ActivityTitleBar) findViewById(R.id.atb);
            titleBar.setSubtitleShow(false);
        } else {
            View stepShow = findViewById(R.id.step_show_view);
            if (stepShow != null) {
                if (onlyScan) {
                    stepShow.setVisibility(View.GONE);
                }
            }
        }

        resultImage = (ImageView) findViewById(R.id.iv_bank_ret);
        cardNumberInput = (ContentWithSpaceEditText) findViewById(R.id.et_card_num);
        nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(clickListener);

        DataPointWrapper dp = new SdkDataPointWrapper();
        dp.category("").eventId("enter").label("bankOCRVerify").appendAttrs("", "");
        DataCollect.append(dp.build());
    }

    /**
     * Records whether the user kept the scanned number. The state is 0 when the input, spaces
     * stripped, equals cardNumber and 1 when it was edited; for example, a scan of "1234 5678"
     * with the field left untouched gives 0.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @AutoDataInstrumented
        public void onClick(View view) {
            ClickTracker.trackClick(view);
            DataPointWrapper dp = new SdkDataPointWrapper();
            dp.category("").eventId("confirmClicked").label("bankOCRVerify").appendAttrs("", "");
            if (TextUtils.equals(cardNumber, cardNumberInput.getTextWithoutSpace())) {
                dp.appendAttrs("state", "0");
            } else {
                dp.appendAttrs("state", "1");
            }
            DataCollect.append(dp.build());
            // With onlyScan the number is returned at once under code 000000; otherwise the server
            // validates it first.
            if (onlyScan) {
                BaseEvent baseEvent = new BaseEvent("000000", cardNumberInput.getTextWithoutSpace(), BankCardResultActivity.this);
                if (bankScanController != null) {
                    bankScanController.deal(baseEvent);
                } else {
                    finish();
                }
            } else {
                queryCardInfo(cardNumberInput.getTextWithoutSpace());
            }
        }
    };

    /**
     * Posts the typed card number with the biz type. On success, the parsed AddCardNumber travels
     * to the controller in BaseEvent.obj, together with the number under code 000000.
     */
    private void queryCardInfo(final String cardNo) {
        JSONObject request = new JsonBuilder().addBizType().build();
        LogicUtil.jsonPut(request, "cardNo", cardNo);
        HttpClient.startRequest("query_card_info.htm", request, false, this, new NetCallback<AddCardNumber>() {
            @Override
            public void success(FragmentActivity activity, AddCardNumber response) {
                Map<String, String> attrs = new HashMap<>();
                attrs.put("result", "success");
                trackBankCardEvent("confirmButtonClicked", attrs);
                BaseEvent baseEvent = new BaseEvent("000000", cardNo, BankCardResultActivity.this);
                baseEvent.obj = response;

                if (bankScanController != null) {
                    bankScanController.deal(baseEvent);
                } else {
                    finish();
                }
            }

            @Override
            public void onResponseArrived() {
                // Runs whenever a response arrives, success or failure, so the confirm button
                // becomes usable again.
                nextButton.setEnabled(true);
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse res) {
                Map<String, String> attrs = new HashMap<>();
                attrs.put("result", "fail");
                attrs.put("resultdesc", res.retdesc);
                trackBankCardEvent("confirmButtonClicked", attrs);
                // Only records the failure and its retdesc; the actual failure handling stays with
                // the parent implementation.
                return super.parseFailureBySelf(res);
            }
        });
    }

    @Override
    public void back(View view) {
        DataPointWrapper dp = new SdkDataPointWrapper();
        dp.category("").eventId("backButtonClicked").label("bankOCRVerify").appendAttrs("", "");
        DataCollect.append(dp.build());
        // Back logs the click and then starts a new scan through the same path the permission
        // grant uses.
        submitBankCardKeeper();
    }

    @Override
    protected boolean checkBasicDataLost() {
        return false;
    }

    private void submitBankCardKeeper() {
        // The license path is passed only when an update time was saved and the file built from it
        // exists; otherwise the task gets null.
        String licenseToPass = null;
        String senseTimeIdLicenseUpdateTime = SpUtil.readString(getApplicationContext(), "shared_st_ocr_lic_file_updatetime", "");
        String record = "";
        if (!TextUtils.isEmpty(senseTimeIdLicenseUpdateTime)) {
            // The path joins the external files folder senseTime2, the saved update time and a
            // fixed file-name suffix.
            record = FileUtil.getExternalFilePath(getApplicationContext(), "senseTime2")
                    + File.separator
                    + senseTimeIdLicenseUpdateTime
                    + "#SenseTime_Ocr.lic";
        }
        if (!TextUtils.isEmpty(record) && new File(record).exists()) {
            licenseToPass = record;
        }

        String keeperName = getIntent().getStringExtra("keeper_name");
        ModelCopyTask task = new ModelCopyTask(this, 1, licenseToPass);
        // The intent's keeper_name and OcrBillRequest.class are handed to the task before
        // execute().
        task.bizNetCallerClazz(OcrBillRequest.class).bankCardKeeper(keeperName).execute();
    }

    private void trackBankCardEvent(String subBtnName, Map<String, String> attrs) {
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        // Every bank-card event also carries the value of CoreData.biz.getEpayNetReqVal(false).
        attrs.put("", CoreData.biz.getEpayNetReqVal(false));
        DATrackUtil.trackEvent(subBtnName, "bankCardOCR", "bankCardScanResult", attrs);
    }

    /**
     * A non-empty resultDesc marks the scan as failed and is sent as the error; null or empty
     * counts as success.
     */
    private void trackScanResult(String result, String resultDesc) {
        Map<String, String> attrs = new HashMap<>();
        if (!TextUtils.isEmpty(resultDesc)) {
            attrs.put("result", "fail");
            attrs.put("error", resultDesc);
        } else {
            attrs.put("result", "success");
        }
        attrs.put("", CoreData.biz.getEpayNetReqVal(false));
        DATrackUtil.trackEvent(result, "bankCardOCR", "bankCardScan", attrs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String resultCodeToSend;
        String extraError = null;
        // Cleared first so that a cancelled or failed scan cannot leave an old number to compare
        // against.
        cardNumber = null;

        switch (resultCode) {
            case Activity.RESULT_OK:
                initViews();
                String cardNum = data.getStringExtra("extra_card_number");
                String imagePath = data.getStringExtra("extra_card_result_image");
                Rect imageRect = (Rect) data.getParcelableExtra("extra_card_image_rect");

                // A null number is reported as -101 with a message. An empty but non-null number
                // still takes the display branch.
                if (cardNum == null) {
                    extraError = getString(R.string.epaysdk_ocr_bank_num_null);
                    resultCodeToSend = "-101";
                } else {
                    if (!TextUtils.isEmpty(imagePath) && (new File(imagePath).exists())) {

                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        Bitmap.Config bitmapConfig = bitmap.getConfig();
                        // set default bitmap config if none
                        if (bitmapConfig == null) {
                            bitmapConfig = Bitmap.Config.ARGB_8888;
                        }
                        // decoded bitmaps are immutable,
                        // so we need to convert it to mutable one
                        Bitmap mutableBitmap = bitmap.copy(bitmapConfig, true);
                        bitmap.recycle();
                        // cutPara holds bottom, left, right and top, so the crop starts at the
                        // rect's left and top.
                        int[] cutPara = {imageRect.bottom, imageRect.left, imageRect.right, imageRect.top};
                        int subWidth = cutPara[2] - cutPara[1];
                        int subX = cutPara[1];
                        int subY = cutPara[3];
                        // The crop is padded: 10 px on the left when left is at least 10, 30 px
                        // above when top exceeds 30, 20 px of extra width only if it fits the
                        // bitmap, and 60 px of total height. For example, left 50, top 100, right
                        // 450 and bottom 200 on a 600 px wide image give x 40, y 70, width 420 and
                        // height 160.
                        subX = subX >= 10 ? subX - 10 : subX;
                        subY = subY - 30 > 0 ? subY - 30 : subY;
                        subWidth = (subX + subWidth + 20) <= mutableBitmap.getWidth() ? subWidth + 20 : subWidth;
                        int subHeight = cutPara[0] - cutPara[3] + 60;

                        // createBitmap throws IllegalArgumentException when the padded area leaves
                        // the bitmap, such as a card near the bottom edge, and the preview is then
                        // hidden.
                        try {
                            Bitmap subBitmap = Bitmap.createBitmap(mutableBitmap, subX, subY, subWidth, subHeight);
                            resultImage.setImageBitmap(subBitmap);
                        } catch (IllegalArgumentException e) {
                            resultImage.setVisibility(View.GONE);
                        } finally {
                            if (mutableBitmap != null) {
                                mutableBitmap.recycle();
                            }
                        }
                        // The image file is deleted once it has been read for the preview.
                        new File(imagePath).delete();
                    } else {
                        resultImage.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(cardNum)) {
                        // The comparison copy has its spaces stripped, while the input field shows
                        // the text exactly as returned.
                        cardNumber = cardNum.replaceAll(" ", "").trim();
                    }
                    cardNumberInput.setText(cardNum);
                    // extraError stays null on this path, so nothing is dispatched below and the
                    // screen waits for the user to confirm.
                    resultCodeToSend = "-101";
                }

                break;
            case Activity.RESULT_CANCELED:
                // A cancel maps to -100 with a fixed user-exit message.
                resultCodeToSend = "-100";
                extraError = "用户手动退出该业务";
                break;
            default:
                // Any other result code is reported to monitoring and forwarded as its own string;
                // for example, result 3 becomes code "3".
                Watch.Builder builder = new SWBuilder();
                builder.action("EPayOCRError").errorCode(String.valueOf(resultCode)).errorDes("bankCardOCRError");
                PacManHelper.eat(builder.build());

                resultCodeToSend = String.valueOf(resultCode);
                extraError = getString(R.string.epaysdk_ocr_sdk_error_desc, resultCode);
                break;
        }

        trackScanResult("scanResult", extraError);

        // Only the failure paths set extraError, so only they hand the flow to the controller
        // here.
        if (extraError != null) {
            BaseEvent baseEvent = new BaseEvent(resultCodeToSend, extraError, this);
            if (bankScanController != null) {
                bankScanController.deal(baseEvent);
            } else {
                finish();
            }
        }
    }

}
