/*
 * Shows the bank card scan result on a screen where the user can review and edit the card number,
 * then reports it to the recognition controller. onCreate only starts the model copy task. The
 * screen's layout is inflated later, when onActivityResult receives a successful result carrying
 * the card number, the result image path and the card rectangle. The back button restarts the
 * model copy instead of leaving. The next button returns the edited number with code "000000".
 * Failure and cancel results finish the screen through finishWithResult.
 */
package com.netease.epay.verifysdk.ui.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.epay.brick.ocrkit.ModelCopyTask;
import com.netease.epay.sdk.base.datacoll.DataCollect;
import com.netease.epay.sdk.datac.soldier.PacManHelper;
import com.netease.epay.sdk.datac.soldier.Watch;
import com.netease.epay.verifysdk.R;
import com.netease.epay.verifysdk.controller.DefaultResultHandler;
import com.netease.epay.verifysdk.controller.base.BaseController;
import com.netease.epay.verifysdk.controller.base.ControllerRouter;
import com.netease.epay.verifysdk.datacollect.DataCollectConfig;
import com.netease.epay.verifysdk.track.ErrorWatchBuilder;
import com.netease.epay.verifysdk.util.FileUtil2;
import com.netease.epay.verifysdk.util.InputUtils;
import com.netease.epay.verifysdk.net.OcrBillRequest;
import com.netease.epay.verifysdk.open.BankCard;
import com.netease.epay.verifysdk.ui.BaseActivity;

import java.io.File;

/**
 * 用于显示银行卡号eidttext
 */
public class BankCardResultActivity extends BaseActivity {

    private EditText cardNumberInput;
    private Button nextButton;
    private ImageView resultImage;
    /**
     * Card number as recognised by the scan, kept so the next button can report whether the user
     * edited it.
     */
    private String cardNumber;

    /**
     * Passes an error code and message to the registered BankCardRecognizeController and closes
     * the screen; if no such controller is found, only the finish happens.
     */
    private void finishWithResult(String code, String message) {
        BaseController bLogic = ControllerRouter.findController(BankCardRecognizeController.class);
        if (bLogic != null) {
            bLogic.handleResult(code, message, null);
        }
        finish();
    }

    /**
     * Runs only from the RESULT_OK branch of onActivityResult, so the view fields stay null until
     * a result arrives; each run also records a bankOCR "enter" event.
     */
    private void initViews() {
        setContentView(R.layout.epayverify_actv_bankcard_result);
        resultImage = findViewById(R.id.iv_bank_ret);
        cardNumberInput = findViewById(R.id.et_card_num);
        InputUtils.applyCardNumberFormat(cardNumberInput);
        nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(nextClickListener);

        DataCollectConfig dataConfig = new DataCollectConfig();
        dataConfig.category("bankOCR").eventId("enter").label("bankOCRVerify");
        DataCollect.append(dataConfig.build());
    }


    /**
     * Starts a ModelCopyTask on the app's model path, with OcrBillRequest as its network caller
     * class; used both on creation and when the user presses back.
     */
    private void startModelCopy() {
        String path = FileUtil2.getModelPath(getApplicationContext());
        new ModelCopyTask(this, 1, path).bizNetCallerClazz(OcrBillRequest.class).execute();
    }

    protected boolean isBackAllowed() {
        return false;
    }

    /**
     * Back does not close this screen: it records a "backButtonClicked" event and starts the model
     * copy again.
     */
    @Override
    public void back(View v) {
        DataCollectConfig dataConfig = new DataCollectConfig();
        dataConfig.category("bankOCR").eventId("backButtonClicked").label("bankOCRVerify");
        DataCollect.append(dataConfig.build());
        startModelCopy();
    }

    /**
     * Confirms the card number: records a "confirmClicked" event, builds a BankCard from the input
     * and hands it on with code "000000", then finishes.
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DataCollectConfig dataConfig = new DataCollectConfig();
            dataConfig.category("bankOCR").eventId("confirmClicked").label("bankOCRVerify");
            BaseController bLogic = ControllerRouter.findController(BankCardRecognizeController.class);
            BankCard bankCard = new BankCard();
            if (cardNumberInput != null) {
                // Spaces are removed before comparing and returning, e.g. "6222 0200 1234" becomes
                // "622202001234".
                bankCard.cardNum = cardNumberInput.getText().toString().replace(" ", "");
            }
            // state "0" means the submitted number equals the scanned one, "1" means the user
            // changed it; a null cardNum only matches a null scanned number.
            if (TextUtils.equals(bankCard.cardNum, cardNumber)) {
                //没修改
                dataConfig.appendAttrs("state", "0");
            } else {
                //修改
                dataConfig.appendAttrs("state", "1");
            }
            DataCollect.append(dataConfig.build());
            // Without a registered controller the result goes to DefaultResultHandler, so the card
            // is still delivered.
            if (bLogic != null) {
                bLogic.handleResult("000000", null, bankCard);
            } else {
                DefaultResultHandler.handleResult("000000", null, bankCard);
            }
            BankCardResultActivity.this.finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String code = null;
        String message = null;
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The layout must be set before the views below are used, since onCreate never
                // inflates it.
                initViews();
                cardNumber = data.getStringExtra("extra_card_number");
                String cardPath = data.getStringExtra("extra_card_result_image");
                Rect rect = data.getParcelableExtra("extra_card_image_rect");
                // An empty scanned number ends the screen with code "-101" through the message
                // check after the switch.
                if (TextUtils.isEmpty(cardNumber)) {
                    message = "onActivityResult bankCard is null";
                    code = "-101";
                    break;
                }
                // 文件不存在时不展示图片
                if (TextUtils.isEmpty(cardPath) || !new File(cardPath).exists()) {
                    resultImage.setVisibility(View.GONE);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(cardPath);
                    // getConfig can return null for some decoded formats, so ARGB_8888 is used to
                    // make the mutable copy.
                    Bitmap.Config config = bitmap.getConfig();
                    if (config == null) {
                        config = Bitmap.Config.ARGB_8888;
                    }
                    // A mutable copy is cropped below, and the decoded original is recycled at
                    // once to free its memory.
                    Bitmap fullScreenBitmap = bitmap.copy(config, true);
                    bitmap.recycle();

                    // corners holds bottom, left, right, top at indices 0 to 3, so corners[2] -
                    // corners[1] is the rectangle width.
                    int[] corners = new int[]{rect.bottom, rect.left, rect.right, rect.top};
                    int rectWidth = corners[2] - corners[1];
                    int sx = corners[1];
                    int sy = corners[3];
                    // Padding around the card: e.g. left=50, top=100, right=650, bottom=480 in a
                    // 1080-wide image gives sx=40, sy=70, width 600 then 620, height 440.
                    if (sx >= 10) {
                        sx -= 10;
                    }
                    // The 30-pixel upward shift is applied only when it keeps sy above zero;
                    // otherwise the rect's top is used as is.
                    if (sy - 30 > 0) {
                        sy -= 30;
                    }

                    int width = rectWidth;

                    if (sx + width + 20 <= fullScreenBitmap.getWidth()) {
                        //保证截取结果的右边不会超出边界
                        width += 20;
                    }
                    // Height adds 60 pixels, split as the 30 moved above the top and about 30
                    // below the bottom; it is not checked against the image height.
                    int height = corners[0] - corners[3] + 60;

                    // createBitmap throws IllegalArgumentException when the region leaves the
                    // image bounds; in that case the preview is hidden instead of failing.
                    try {
                        Bitmap cardBitmap = Bitmap.createBitmap(fullScreenBitmap, sx, sy, width, height);
                        resultImage.setImageBitmap(cardBitmap);
                    } catch (IllegalArgumentException e) {
                        resultImage.setVisibility(View.GONE);
                    } finally {
                        // The full-size copy is recycled whether or not cropping succeeded; the
                        // cropped bitmap shown in the ImageView is separate.
                        if (fullScreenBitmap != null) {
                            fullScreenBitmap.recycle();
                        }
                    }
                    // The result image file is removed once it has been decoded, whatever the
                    // cropping outcome.
                    FileUtil2.delete(cardPath);
                }

                if (cardNumberInput != null) {
                    cardNumberInput.setText(cardNumber);
                    // Puts the cursor after the last character so the user can edit from the end.
                    cardNumberInput.setSelection(cardNumberInput.getText().toString().length());
                }
                break;
            // The user cancelled the scan: the screen reports "-100" and closes.
            case Activity.RESULT_CANCELED: {
                code = "-100";
                message = "用户手动退出该业务";
                break;
            }
            default:
                // Any other result code is reported to error tracking with the code as text, and
                // the screen closes with "-101" and a message that includes the code.
                Watch.Builder builder = new ErrorWatchBuilder(this);
                builder.action("VerifyOCRError").errorCode(String.valueOf(resultCode)).errorDes("bankCardOCRError");
                PacManHelper.eat(builder.build());
                message = getString(R.string.epayverify_ocr_scan_failed, resultCode);
                code = "-101";
                break;
        }

        // Only the success path leaves message null, so a successful scan keeps this screen open
        // for review.
        if (message != null) {
            finishWithResult(code, message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the model copy runs here; the layout is set later in onActivityResult.
        startModelCopy();
    }
}
