/*
 * Entry screen that runs ID card or bank card recognition, chosen by the request_purpose extra:
 * 100 for ID card, 200 for bank card. On create or on a new intent it finishes at once when
 * extra_exit_task is present. Otherwise it asks for storage and camera permissions. Once they are
 * granted, the ID card path copies the OCR model, scans, and hands a recognized card to the
 * IDCardRecognizeController found in EventCenter; the bank card path opens BankCardResultActivity
 * and closes this screen. Denials, user exits, scan failures and unknown purposes end in
 * finishWithResult.
 */
package com.netease.epay.verifysdk.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.netease.epay.brick.ocrkit.ModelCopyTask;
import com.netease.epay.brick.ocrkit.OcrKitsHelper;
import com.netease.epay.brick.ocrkit.model.IdCard;
import com.netease.epay.sdk.datac.soldier.PacManHelper;
import com.netease.epay.sdk.datac.soldier.Watch;
import com.netease.epay.verifysdk.R;
import com.netease.epay.verifysdk.core.controller.EventCenter;
import com.netease.epay.verifysdk.core.controller.ResultHandler;
import com.netease.epay.verifysdk.track.ErrorWatchBuilder;
import com.netease.epay.verifysdk.util.FileUtil2;
import com.netease.epay.verifysdk.net.OcrBillRequest;
import com.netease.epay.verifysdk.ui.bankcard.BankCardRecognizeController;
import com.netease.epay.verifysdk.ui.bankcard.BankCardResultActivity;
import com.netease.epay.verifysdk.ui.id.IDCardRecognizeController;

/**
 * 身份证/银行卡识别的开始页面
 */
public class CardRecognizeBeginActivity extends BaseActivity {
    /**
     * 0 means no purpose was given; startRecognition then ends with the internal error result.
     */
    private int requestPurpose =  0;

    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        startRecognition();
    }

    @Override
    protected void onPermissionDenied(int requestCode, String permission) {
        super.onPermissionDenied(requestCode, permission);
        finishWithResult("-104","未授予App相关权限");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new request too.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            requestPurpose = intent.getIntExtra("request_purpose", 0);
        }
        if(intent.hasExtra("extra_exit_task")){
            finish();
        }else {
            // onPermissionGranted does not check this request code 13; any grant starts
            // recognition.
            requestSDKPermission(13, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
    }


    /**
     * 返回结果
     */
    private void finishWithResult(final String statCode, String msg) {
        // Purpose 100 reports to the ID card controller, and any other value, including 0 and 200,
        // goes to the bank card controller. If no controller is registered, the screen just
        // finishes without reporting.
        ResultHandler resultHandler = EventCenter.find(requestPurpose == 100 ? IDCardRecognizeController.class : BankCardRecognizeController.class);
        if (resultHandler != null) {
            resultHandler.onResult(statCode, msg, null);
        }
        finish();
    }

    private void startRecognition() {
        if (requestPurpose == 100) {
            String targetPath = FileUtil2.getModelPath(getApplicationContext());
            ModelCopyTask copyModelTask = new ModelCopyTask(this,2,targetPath);
            copyModelTask.idCardResult(new OcrKitsHelper.CardResult() {
                @Override
                public void result(int retCode, Object retObj) {
                    IDCardRecognizeController idCardRecognizeController = (IDCardRecognizeController) EventCenter.find(IDCardRecognizeController.class);

                    // Success needs both a card object and a registered controller. For example, a
                    // card with no controller and retCode 0 is reported as a user exit.
                    if(retObj instanceof IdCard && idCardRecognizeController != null){
                        IdCard idCard = (IdCard) retObj;
                        idCardRecognizeController.obtainIdCard(idCard);
                        // The picture files are deleted right after obtainIdCard returns, so that
                        // call must read any images it needs before these lines run.
                        FileUtil2.delete(idCard.getFrontPicPath());
                        FileUtil2.delete(idCard.getBackPicPath());
                        // Success goes through the controller with this activity as argument, not
                        // through finishWithResult, so this screen is not finished here.
                        idCardRecognizeController.onResult("000000",null, CardRecognizeBeginActivity.this);
                    }else {
                        // Code 0 with no card is treated as the user leaving the scan.
                        if(retCode == 0){
                            finishWithResult("-100", "用户手动退出该业务");
                        }else{
                            // Any other code is logged as a VerifyOCRError event carrying the
                            // code, then reported as -101 with the code in the message.
                            Watch.Builder builder = new ErrorWatchBuilder(CardRecognizeBeginActivity.this);
                            builder.action("VerifyOCRError")
                                    .errorCode(String.valueOf(retCode))
                                    .errorDes("idCardOCRError");
                            PacManHelper.eat(builder.build());
                            finishWithResult("-101", getString(R.string.epayverify_ocr_scan_failed,retCode));
                        }
                    }
                }
            }).bizNetCallerClazz(OcrBillRequest.class)
                    .execute();
        } else if(requestPurpose == 200) {
            startActivityForResult(new Intent(this, BankCardResultActivity.class), requestPurpose);
            finish();
        }else{
            finishWithResult("-101", "SDK内部出现错误退出");
        }
    }

}
