/*
 * Launches the ID-card capture, image capture and settings screens and relays results to one
 * ResultListener. A caller gets the shared instance from getInstance and starts a screen with one
 * of the autenticateTo methods. The on... callbacks pass results on to the listener when one is
 * set and then clear the shared instance, so the next getInstance call builds a new object with
 * the listener passed at that time. Launch failures in the two capture methods go through
 * onSDKUsingFail and clear the instance the same way.
 */
package com.allevex.faceid5sdk;

import android.content.Context;
import android.content.Intent;

import com.allevex.faceid5sdk.listener.ResultListener;
import com.oliveapp.libcommon.utility.LogUtil;
import com.oliveapp.libimagecapture.datatype.DetectedRect;
import com.oliveapp.liveness.sample.SettingActivity;

public class DetectionAuthentic {
    public final static String TAG = DetectionAuthentic.class.getSimpleName();
    private ResultListener listener;

    public static final String EXTRA_DURATION_TIME = "duration_time";

    /** 自动拍摄 */
    public static final int CAPTURE_MODE_AUTO        = 0x00;
    /** 手动拍摄 */
    public static final int CAPTURE_MODE_MANUAL      = 0x01;
    /** 人脸拍摄 */
    public static final int CAPTURE_MODE_SELFIE      = 0x02;
    /** 后置摄像头 */
    public static final int CAPTURE_MODE_BACK_CAMERA = 0x03;
    /** 混合模式 */
    public static final int CAPTURE_MODE_MIXED        = 0x10;

    /** 捕获模式 */
    public static final String EXTRA_CAPTURE_MODE = "CAPTURE_MODE_MIXED";
    /** 身份证正面 */
    public static final int CARD_TYPE_FRONT = 0x110;
    /** 身份证反面 */
    public static final int CARD_TYPE_BACK = 0x111;
    /** 卡类型 */
    public static final String EXTRA_CARD_TYPE = "CARD_TYPE_FRONT";

    /** 身份证正面 */
    public static final int CAPTURE_MODE_IDCARD_FRONT = CARD_TYPE_FRONT - CARD_TYPE_FRONT;
    /** 身份证反面 */
    public static final int CAPTURE_MODE_IDCARD_BACK = CARD_TYPE_BACK - CARD_TYPE_FRONT;

    /**
     * Shared instance, created lazily by getInstance and set back to null by release.
     */
    private static DetectionAuthentic detectionAuthentic = null;

    /**
     * Synchronized so that concurrent first calls create only one instance. While an instance
     * exists, the listener argument is ignored, and the original listener stays in place until a
     * callback releases the instance.
     */
    public static synchronized DetectionAuthentic getInstance(Context context, ResultListener listener) {
        if (detectionAuthentic == null) {
            detectionAuthentic = new DetectionAuthentic(listener, context);
        }
        return detectionAuthentic;
    }

    /**
     * The context is accepted but not stored; only the listener is kept.
     */
    public DetectionAuthentic(ResultListener listener, Context context) {
        this.listener = listener;
    }

    private void release() {
        // Clears only the static reference; this object keeps its listener, so a caller still
        // holding it can receive further callbacks.
        detectionAuthentic = null;
    }

    /**
     * 跳转到身份证识别
     *
     * @param context     上下文对象
     * @param captureMode 捕获模式，使用CAPTURE_MODE常量
     * @param cardType    卡类型，使用CARD_TYPE常量
     */
    public void autenticateToCaptureIdCard(Context context, int captureMode, int cardType) {
        // Passes a null hint.
        autenticateToCaptureIdCard(context, captureMode, cardType, null);
    }

    /**
     * 跳转到身份证识别
     *
     * @param context     上下文对象
     * @param captureMode 捕获模式，使用CAPTURE_MODE常量
     * @param cardType    卡类型，使用CARD_TYPE常量
     * @param hintText    提示文字
     */
    public void autenticateToCaptureIdCard(Context context, int captureMode, int cardType, CharSequence hintText) {
        // A failed launch is logged and reported through onSDKUsingFail, which also releases the
        // shared instance. The caller gets no exception.
        try {
            Intent intent = new Intent(context, SampleIdcardCaptorMainActivity.class);
            // The extras use the literal keys capture_mode, card_type and hint, not the EXTRA_
            // constants above.
            intent.putExtra("capture_mode", captureMode);
            intent.putExtra("card_type", cardType);
            intent.putExtra("hint", hintText);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "无法开始证件自动捕获...", e);
            // The exception message, or the text null when there is none, goes in as the first
            // argument, and the exception class name goes in as the second.
            onSDKUsingFail(String.valueOf(e.getMessage()), e.getClass().getName());
        }
    }

    /**
     * 跳转到设置页
     *
     * @param context 上下文对象
     */
    public void autenticateToSetting(Context context) {
        try {
            Intent intent = new Intent(context, SettingActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            // Unlike the capture launches, a failure here is only logged: the listener is not told
            // and the shared instance is not released.
            LogUtil.e(TAG, "无法开始设置...", e);
        }
    }

    /**
     * 跳转到身份证拍照识别
     *
     * @param context     上下文对象
     * @param captureMode 识别模式
     */
    public void autenticateToShotIdCard(Context context, int captureMode) {
        // Launch failures are logged and reported through onSDKUsingFail here too.
        try {
            Intent intent = new Intent(context, SampleImageCaptureActivity.class);
            intent.putExtra("capture_mode", captureMode);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "无法开始证件拍摄...", e);
            onSDKUsingFail(String.valueOf(e.getMessage()), e.getClass().getName());
        }
    }

    /**
     * 动作捕获入口，当前为空实现
     */
    public void autenticateToCaptureAction(Context context, int captureMode, int hintText) {

    }

    /**
     * 证件图片捕获后的回调
     */
    public void onIdImageCaptured(byte[] data, DetectedRect rect) {
        // The listener is optional; release runs either way, so the shared instance is cleared
        // after each result whether or not anyone was notified.
        if (listener != null) {
            listener.onIDCardImageCaptured(data, rect);
        }
        release();
    }

    /**
     * 活体动作图片捕获后的回调
     */
    public void onActionImageCaptured(byte[] data) {
        if (listener != null) {
            //回调活体接收到图片
            listener.onFaceImageCaptured(data);
        }
        release();
    }

    /**
     * 证件自动捕获完成后的回调
     */
    public void onIdcardAutoCaptured(byte[] data) {
        if (listener != null) {
            listener.onIDCardAutoCaptured(data);
        }
        release();
    }

    /**
     * 使用SDK发生错误时的回调
     *
     * @param type        错误类型
     * @param description 错误描述
     */
    public void onSDKUsingFail(String type, String description) {
        // Also reached from the capture launch methods when starting their activity throws.
        if (listener != null) {
            listener.onSDKUsingFail(type, description);
        }
        release();
    }

}
