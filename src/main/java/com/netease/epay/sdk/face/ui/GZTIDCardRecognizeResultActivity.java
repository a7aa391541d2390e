/*
 * Shows one captured side of the identity card with the fields recognised from it, and lets the
 * user retake or continue. On first creation it sends the stored image, Base64-encoded, in the OCR
 * request for that side. A successful response fills the inflated field stub for that side, and a
 * failure offers a retry dialog. The image is decoded off the UI thread for display. Retake and
 * back both return RESULT_CANCELED, which makes the capture screen start over. Next either opens
 * back capture (front side in "default" mode) or reports success to the controller registered as
 * "gztIdcard".
 */
package com.netease.epay.sdk.face.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.IParamsCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base_kl.ui.TitleMessageFragment;
import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.brick.stface.util.SdkBase64;
import com.netease.epay.sdk.base.util.UIDispatcher;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.controller.GZTIDCardRecognizeController;
import com.netease.epay.sdk.face.mmodel.IdFrontInfo;
import com.netease.epay.sdk.face.mmodel.IdBackInfo;
import com.netease.epay.sdk.face.OcrResultCallback;
import com.netease.epay.sdk.face.view.IDCardCaptureView;
import com.netease.epay.sdk.model.JsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GZTIDCardRecognizeResultActivity extends SdkActivity implements View.OnClickListener {
    private String idCardType;
    /**
     * Static, so it outlives these activities and is shared with the capture screen, which writes
     * one image per side key ("FRONT" or "BACK"). This screen only reads from it.
     */
    public static Map<String, byte[]> captureImages = new HashMap<>(); // 内存缓存
    private IDCardCaptureView idCardView;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated screen keeps its side.
        if (savedInstanceState != null) {
            idCardType = savedInstanceState.getString("idcard_type");
        } else if (getIntent().hasExtra("idcard_type")) {
            idCardType = getIntent().getStringExtra("idcard_type");
        }

        // Without a side the layout is never set and the buttons are never wired, so the event is
        // all that happens.
        if (TextUtils.isEmpty(idCardType)) {
            dispatchEvent(new BaseEvent("-107", "参数非法"));
        } else {
            setContentView(R.layout.epaysdk_actv_idcard_result);
            findViewById(R.id.btnRephotograph).setOnClickListener(this);
            findViewById(R.id.btnNext).setOnClickListener(this);

            idCardView = findViewById(R.id.ivIdPic);
            // Only the stub for the current side is inflated, so only that side's EditTexts exist.
            // The fill methods below look fields up by id and depend on this inflation having run
            // first.
            if (TextUtils.equals(idCardType, "FRONT")) {
                ((ViewStub)findViewById(R.id.vsFront)).inflate();
                String title = getString(R.string.epaysdk_gztocr_front_result_title);
                ((ActivityTitleBar)findViewById(R.id.atb)).setTitle(title);
            } else if (TextUtils.equals(idCardType, "BACK")) {
                ((ViewStub)findViewById(R.id.vsBack)).inflate();
                String title = getString(R.string.epaysdk_gztocr_back_result_title);
                ((ActivityTitleBar)findViewById(R.id.atb)).setTitle(title);
            }

            // The OCR request runs only on first creation, so recreating the screen
            // never sends a second OCR request.
            if (savedInstanceState == null) {
                requestOcr();
            }
            // The image is reloaded on every creation, recreation included, because the bitmap is
            // not kept in saved state; it always comes from the static map.
            loadImage();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("idcard_type", idCardType);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.btnRephotograph) {
            // RESULT_CANCELED is what makes the capture screen's onActivityResult start capture
            // again for this side.
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.btnNext) {
            // Switching on a string needs idCardType to be non-null. That holds here, because the
            // click listener is only set after the empty check passes.
            switch (idCardType) {
                case "FRONT": {
                    String captureType = getCaptureType();
                    // In "default" mode the front result leads on to back capture. Any other
                    // value, including null when no controller exists, goes to the success event,
                    // which is dropped if there is no controller.
                    if (TextUtils.equals(captureType, "default")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("idcard_type", "BACK");
                        JumpUtil.go2Activity(this, GZTIDCardRecognizeActivity.class, bundle);
                    } else {
                        dispatchEvent(new BaseEvent("000000", "识别成功"));
                    }
                    break;
                }
                case "BACK": {
                    dispatchEvent(new BaseEvent("000000", "识别成功"));
                    break;
                }
            }
        }
    }

    private String getCaptureType() {
        GZTIDCardRecognizeController controller = (GZTIDCardRecognizeController) ControllerRouter.getController("gztIdcard");
        return  controller != null ? controller.captureMode : null;
    }

    @Override
    public void back(View view) {
        // The cancel result is set before leaving so that the capture screen retakes the photo,
        // the same as the retake button.
        setResult(RESULT_CANCELED);
        super.back(view);
    }

    private void loadImage() {
        // Decoding runs on a background thread, and only the view update moves back to the UI
        // thread, where views must be touched.
        BackgroundDispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = captureImages.get(idCardType);
                // With no cached image for this side, the picture view is left empty.
                if (bytes == null) {
                    return;
                }
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                UIDispatcher.runOnUiThread(null, new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(Build.MODEL, "Nexus 5X")) {
                            // 该机型上的图片需旋转180度显示
                            idCardView.setRotation(180);
                        }
                        idCardView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private void requestOcr() {
        if (TextUtils.equals("BACK", idCardType)) {
            // The request body is built in this callback: the back image is read from the map,
            // Base64-encoded and sent under "backImg".
            HttpClient.startRequest("id_card_ocr_back.data", new IParamsCallback() {
                @Override
                public JSONObject getJsonObject() {
                    JSONObject jsonParams = new JsonBuilder().build();
                    LogicUtil.jsonPut(jsonParams, "backImg", SdkBase64.encode(captureImages.get(idCardType)));
                    return jsonParams;
                }
            }, false, this, new OcrResultCallback() {
                @Override
                public void success(FragmentActivity activity, Object model) {
                    // The model is cast to the back-side type, and its fields fill the inflated
                    // back stub.
                    handleBackResult(activity, (IdBackInfo) model);
                }

                public void handleBackResult(FragmentActivity activity, IdBackInfo idBackInfo) {
                    fillBackFields(idBackInfo);
                }

                @Override
                public void onUnhandledFail(FragmentActivity activity, NewBaseResponse newBaseResponse) {
                    // Any failure not handled elsewhere shows the retry dialog.
                    showRetryDialog(activity);
                }
            });
        } else if (TextUtils.equals("FRONT", idCardType)) {
            // Same flow as the back side, but the image goes under "frontImg" and the result fills
            // the front stub.
            HttpClient.startRequest("id_card_ocr_front.data", new IParamsCallback() {
                @Override
                public JSONObject getJsonObject() {
                    JSONObject jsonParams = new JsonBuilder().build();
                    LogicUtil.jsonPut(jsonParams, "frontImg", SdkBase64.encode(captureImages.get(idCardType)));
                    return jsonParams;
                }
            }, false, this, new OcrResultCallback() {
                @Override
                public void success(FragmentActivity activity, Object model) {
                    handleFrontResult(activity, (IdFrontInfo) model);
                }

                public void handleFrontResult(FragmentActivity activity, IdFrontInfo idFrontInfo) {
                    fillFrontFields(idFrontInfo);
                }

                @Override
                public void onUnhandledFail(FragmentActivity activity, NewBaseResponse newBaseResponse) {
                    showRetryDialog(activity);
                }
            });
        }
    }

    private void showRetryDialog(FragmentActivity activity) {
        new TitleMessageFragment.Builder().setMsg(getString(R.string.epaysdk_idocr_retry)).setBtnContent(getString(R.string.epaysdk_re_capture)).setCallback(new TitleMessageFragment.ITitleMsgCallback() {
            @Override
            public void doneClick() {
                // back(null) sets RESULT_CANCELED before finishing, so confirming the dialog
                // returns to capture and retakes this side.
                back(null);
            }
        }).show(activity);
    }

    private void fillFrontFields(IdFrontInfo info) {
        // Each key missing from the response hides the row holding its field, so only recognised
        // items stay visible.
        Map<String, String> infoItem = info.fields;
        EditText etName = findViewById(R.id.etName);
        EditText etGender = findViewById(R.id.etGender);
        EditText etNation = findViewById(R.id.etNation);
        EditText etBirthday = findViewById(R.id.etBirthday);
        EditText etIdNo = findViewById(R.id.etIdNo);
        EditText etAddress = findViewById(R.id.etAddress);
        fillField(etName, infoItem, "realName");
        fillField(etGender, infoItem, "gender");
        fillField(etNation, infoItem, "ethnic");
        // 先填证件号，出生日期从证件号中提取
        fillField(etIdNo, infoItem, "identityNo");
        String birth = extractBirthday(etIdNo.getText().toString());
        // When the filled number yields no birthday, the birthday row is hidden as well.
        if (!TextUtils.isEmpty(birth)) {
            etBirthday.setText(birth);
        } else {
            ((ViewGroup)etBirthday.getParent()).setVisibility(View.GONE);
        }
        fillField(etAddress, infoItem, "addr");
    }

    private String extractBirthday(String idNo) {
        // Characters at indexes 6 to 13 are returned unchanged. For example, a number whose
        // seventh to fourteenth characters are 19900101 gives "19900101". Numbers shorter than 14
        // characters give null.
        if (!TextUtils.isEmpty(idNo) && idNo.length() >= 14) {
            return idNo.substring(6,14);
        }

        return null;
    }

    private void fillField(EditText editText, Map<String, String> infoItem, String key) {
        // This is a key check, not a null check: a key present with a null value keeps its row
        // visible with empty text.
        if (!infoItem.containsKey(key)) {
            ((ViewGroup)editText.getParent()).setVisibility(View.GONE);
        } else {
            editText.setText(infoItem.get(key));
        }
    }

    /**
     * The back side fills only the issuing authority and the validity period, hiding either one
     * when its key is absent.
     */
    private void fillBackFields(IdBackInfo info) {
        Map<String, String> infoItem = info.fields;
        EditText etAuthority = findViewById(R.id.etAuthority);
        EditText etValidity = findViewById(R.id.etValidity);
        fillField(etAuthority, infoItem, "issueAuthority");
        fillField(etValidity, infoItem, "validPeriod");
    }

    private void dispatchEvent(BaseEvent baseEvent) {
        // With no controller registered the event is dropped. Otherwise this activity is attached
        // to the event before it is handed over.
        GZTIDCardRecognizeController controller = (GZTIDCardRecognizeController) ControllerRouter.getController("gztIdcard");
        if (controller != null) {
            baseEvent.activity = this;
            controller.deal(baseEvent);
        }
    }
}
