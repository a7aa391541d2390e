/*
 * Drives ID card recognition and the upload of its result. go opens CardRecognizeBeginActivity
 * with request_purpose 100. When handleResult later receives "000000" with a FragmentActivity, the
 * held IdCard is sent to the server. On success, or on a failure that is not retried,
 * finishRecognition passes a clone of the card and the response code up, clears the held card and
 * returns to the begin screen with an exit flag. Depending on the failure code, the user may be
 * offered a restart of recognition, a re-upload or only a message. obtainIdCard creates the shared
 * IdCard, which stays until finishRecognition clears it.
 */
package com.netease.epay.verifysdk.ui.id;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.brick.stface.fragment.RetryFragment;
import com.netease.epay.brick.stface.fragment.TitleMsg2BtnFragment;
import com.netease.epay.brick.stface.util.JsonUtils;
import com.netease.epay.brick.stface.util.SdkBase64;
import com.netease.epay.verifysdk.R;
import com.netease.epay.verifysdk.controller.base.BaseController;
import com.netease.epay.verifysdk.controller.base.ControllerCallback;
import com.netease.epay.verifysdk.controller.base.ControllerConfig;
import com.netease.epay.verifysdk.dialog.MessageDialog;
import com.netease.epay.verifysdk.model.BaseResponse;
import com.netease.epay.verifysdk.model.ErrorResponse;
import com.netease.epay.verifysdk.util.ActivityUtils;
import com.netease.epay.verifysdk.net.HttpRequester;
import com.netease.epay.verifysdk.net.CommonParams;
import com.netease.epay.verifysdk.net.ResponseCallback;
import com.netease.epay.verifysdk.net.ParamsBuilder;
import com.netease.epay.verifysdk.open.IdCard;
import com.netease.epay.verifysdk.ui.BaseActivity;
import com.netease.epay.verifysdk.ui.CardRecognizeBeginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCardRecognizeController extends BaseController {
    /**
     * Sent as checkEpayIdentity in the upload; read from the controller params and false when
     * absent.
     */
    private boolean checkIdentity = false;//是否需要验证身份
    /**
     * The card built by obtainIdCard and reused by every upload and retry until finishRecognition
     * sets it to null.
     */
    private IdCard idCard;
    private String uuid;

    /**
     * Reads uuid and checkIdentity from the inherited params when present; otherwise uuid stays
     * null and checkIdentity false.
     */
    @Keep
    public IDCardRecognizeController(ControllerConfig verifyAdapter, ControllerCallback callback) {
        super(verifyAdapter, callback);
        if (params != null) {
            uuid = params.getString("uuid");
            checkIdentity = params.getBoolean("checkIdentity", false);
        }
    }

    /**
     * Builds the idcardInfo object: front and back images as Base64 under idcardImgs, plus the
     * text fields. A null card yields an empty object. On a JSONException the fields put so far
     * are kept and the rest are missing.
     */
    private JSONObject buildIdCardJson(IdCard idCard) {
        JSONObject root = new JSONObject();
        JSONObject idCardImgFiles = new JSONObject();
        if (idCard != null) {
            try {
                if (idCard.frontImg != null) {
                    idCardImgFiles.put("frontImg", SdkBase64.encode(idCard.frontImg));
                }
                if (idCard.backImg != null) {
                    idCardImgFiles.put("backImg", SdkBase64.encode(idCard.backImg));
                }
                root.put("idcardImgs", idCardImgFiles);
                root.put("name", idCard.name);
                root.put("idcardNo", idCard.idCardNo);
                root.put("authority", idCard.authority);
                root.put("validity", idCard.validity);
                root.put("address", idCard.address);
                root.put("birthday", idCard.birthday);
                root.put("nation", idCard.nation);
                root.put("sex", idCard.sex);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return root;
    }

    /**
     * Posts the held card with uuid, the identity flag and the "platform_verify" biz type. Success
     * ends recognition. Failures are mapped by response code to finishing, a dialog or a retry.
     */
    private void uploadIdCard(FragmentActivity activity) {
        HttpRequester.request("upload_and_valid_idCard_info.htm", new ParamsBuilder() {
            @Override
            public JSONObject buildParams() {
                // Built inside buildParams, so the card is read each time the request runs,
                // including the re-upload from the retry dialog.
                JSONObject jsonParams = CommonParams.create();
                JsonUtils.jsonPut(jsonParams, "idcardInfo", buildIdCardJson(idCard));
                JsonUtils.jsonPut(jsonParams, "faceDetectBizType", "platform_verify");//aar中走平台验证
                JsonUtils.jsonPut(jsonParams, "uuid", uuid);
                JsonUtils.jsonPut(jsonParams, "checkEpayIdentity", checkIdentity);//是否校验用户身份
                return jsonParams;
            }
        }, activity, new ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(final FragmentActivity activity, final BaseResponse response) {
                finishRecognition(activity, response, idCard);
            }

            @Override
            public void onFailure(final FragmentActivity activity, final ErrorResponse response) {
                switch (response.code) {
                    // These two codes are not retried: the error is passed up just like a success.
                    case "000004":
                    case "-102": {
                        finishRecognition(activity, response, idCard);
                        break;
                    }
                    // Identity check failed: cancel ends recognition with this error, confirm
                    // restarts scanning from the begin screen.
                    case "090091": {
                        MessageDialog.Callback dialogCallback = new MessageDialog.Callback() {
                            @Override
                            public String getMessage() {
                                return activity.getString(R.string.epayverify_checkidentity_failed_dialogmsg);
                            }

                            @Override
                            public String getButtonText() {
                                return activity.getString(R.string.epayverify_commit_again);
                            }

                            @Override
                            public void onCancel() {
                                finishRecognition(activity, response, idCard);
                            }

                            @Override
                            public void onConfirm() {
                                restartRecognition(activity);
                            }
                        };
                        MessageDialog messageDialog = MessageDialog.newInstance(dialogCallback);
                        showDialog(activity, messageDialog);
                        break;
                    }
                    // Shows only the message, and ends recognition with the error once the user
                    // dismisses it.
                    case "090083":
                    case "090084": {
                        OnlyMessageFragment fragment = OnlyMessageFragment.getInstance(response.code, response.message, new OnlyMessageFragment.IOnlyMessageCallback() {
                            @Override
                            public void callback(String resultCode, String resultDesc) {
                                finishRecognition(activity, response, idCard);
                            }
                        });
                        showDialog(activity, fragment);
                        break;
                    }
                    // Cancel ends recognition with the error; the right button starts recognition
                    // again.
                    case "090082": {
                        RetryFragment retryFragment = RetryFragment.getInstance(response.message, new RetryFragment.ITitleTwoBtnFragCallback() {
                            @Override
                            public String getLeft() {
                                return activity.getString(R.string.epayverify_cancel);
                            }

                            @Override
                            public String getRight() {
                                return activity.getString(R.string.epayverify_nextFail);
                            }

                            @Override
                            public void leftClick() {
                                finishRecognition(activity, response, idCard);
                            }

                            @Override
                            public void rightClick() {
                                restartRecognition(activity);
                            }
                        });
                        showDialog(activity, retryFragment);
                        break;
                    }
                    // Any other code: a "retry?" dialog with the server message; cancel ends
                    // recognition, confirm uploads the same held card again.
                    default: {
                        TitleMsg2BtnFragment fragment = TitleMsg2BtnFragment.getInstance(new TitleMsg2BtnFragment.ITitleTwoBtnFragCallback() {
                            @Override
                            public String getTitle() {
                                return "失败，是否重试？";
                            }

                            @Override
                            public String getMsg() {
                                return response.message;
                            }

                            @Override
                            public String getLeft() {
                                return activity.getResources().getString(R.string.epayverify_cancel);
                            }

                            @Override
                            public void leftClick() {
                                finishRecognition(activity, response, idCard);
                            }

                            @Override
                            public String getRight() {
                                return activity.getResources().getString(R.string.epayverify_confirm);
                            }

                            @Override
                            public void rightClick() {
                                uploadIdCard(activity);
                            }
                        });
                        showDialog(activity, fragment);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Uses BaseActivity's own showDialog when available; otherwise shows the dialog on the support
     * fragment manager, tagged with its class's simple name.
     */
    private void showDialog(FragmentActivity activity, DialogFragment dialog) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialog(dialog);
        } else {
            if (dialog != null) {
                dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
            }
        }


    }

    /**
     * Hands a clone of the card to the base handler, so clearing the field afterwards does not
     * touch what was passed up. Then it clears the held card, so the next obtainIdCard builds a
     * fresh one, and returns to the begin screen to exit.
     */
    private void finishRecognition(FragmentActivity activity, BaseResponse response, IdCard idCard) {
        Object copyIdCard = null;
        if (idCard != null) {
            copyIdCard = idCard.clone();
        }
        super.handleResult(response.code, response.message, copyIdCard);
        this.idCard = null;
        exitToBegin(activity);
    }

    /**
     * Brings CardRecognizeBeginActivity to the top with purpose 100 and no exit flag, so the begin
     * screen starts a new recognition; the current activity is finished.
     */
    private void restartRecognition(FragmentActivity activity) {
        Intent intent = new Intent(activity, CardRecognizeBeginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("request_purpose", 100);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Same as restartRecognition but with extra_exit_task true, so the begin screen is told to end
     * the task.
     */
    private void exitToBegin(FragmentActivity activity) {
        Intent intent = new Intent(activity, CardRecognizeBeginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_exit_task", true);
        intent.putExtra("request_purpose", 100);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Creates the card from the OCR result only on the first call; later calls return the same
     * instance and ignore their argument until finishRecognition clears it.
     */
    public IdCard obtainIdCard(com.netease.epay.brick.ocrkit.model.IdCard ocrResult) {
        if (idCard == null) {
            idCard = new IdCard(ocrResult);
        }
        return idCard;
    }

    /**
     * Only "000000" with a FragmentActivity as the object starts an upload; other codes or objects
     * go straight to the base controller unchanged.
     */
    @Override
    public void handleResult(String code, String message, Object object) {
        //SDK来做上传身份证文件的操作
        if ("000000".equals(code) && object instanceof FragmentActivity) {
            uploadIdCard((FragmentActivity) object);
        } else {
            //处理不了，抛给上一层
            super.handleResult(code, message, object);
        }
    }

    @Keep
    @Override
    public void go(Context context) {
        Bundle args = new Bundle();
        args.putInt("request_purpose", 100);
        ActivityUtils.startActivity(context, CardRecognizeBeginActivity.class, args);
    }

}
