/*
 * Wraps an AR camera fragment and its business receiver so a caller can run face detection on one
 * still bitmap and get back face data. When a face is found, the caller also gets an uploaded copy
 * of the picture. init must run first; onAction then sends "setupAREngineEnv" to a fixed engine
 * configuration and "applyEffect" to a fresh inner frame receiver, which is registered as the
 * async callback before the action is forwarded. The inner receiver packages face_rect, and
 * mouth_landmarks when asked, into a JSON frame. It then either reports at once or uploads the
 * bitmap and reports from the upload callback. destroy closes the business receiver at once and
 * tears down the fragment on the main thread.
 */
package com.taobao.android.artry;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.adapter.AsyncCallbackWrapper;
import com.taobao.android.artry.adapter.IResultSender;
import com.taobao.android.artry.bizreceiver.ARCameraFragmentBizReceiver;
import com.taobao.android.artry.bizreceiver.BizSource;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ARType;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.dycontainer.ARCameraFragment;
import com.taobao.android.artry.engine.GraphType;
import com.taobao.android.artry.engine.listener.ARFramePackager;
import com.taobao.android.artry.resource.UploadFileTask;
import com.taobao.android.artry.thread.MainThreadHandler;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.model.flowdata.AbsCLPackDataModel;
import com.taobao.cameralink.manager.model.flowdata.CLPoint;
import com.taobao.cameralink.manager.model.flowdata.CLPointArray;
import com.taobao.cameralink.manager.model.flowdata.CLRect;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class DrabelorARTry {

    static {
        ReportUtil.addClassCallTime(1619263132);
    }

    private static final String TAG = DrabelorARTry.class.getSimpleName();

    /**
     * Created in init and set to null by destroy; both actions go through it.
     */
    private ARCameraFragmentBizReceiver mARCameraFragmentBizReceiver;
    /**
     * Public so callers can reach the fragment directly. It is null before init and again once the
     * main-thread teardown in destroy has run.
     */
    public ARCameraFragment mARCameraFragment;

    /**
     * Receiver for the latest applyEffect request. Each new request clears the previous one's
     * frame before replacing it, so only one request is tracked at a time.
     */
    private DrabelorARTryARFrameReceiver mCurrentARFrameReceiver;

    public Fragment getARFragment() {
        return mARCameraFragment;
    }

    /**
     * Must run before onAction. The receiver is created with no page URL, and the fragment is the
     * one that receiver owns, so both fields stay paired.
     */
    public void init(Activity mActivity) {
        mARCameraFragmentBizReceiver = ARCameraFragmentBizReceiver.createBizReceiver(mActivity, null, BizSource.TAO_PAI_PUBLIC_AR);
        mARCameraFragment = mARCameraFragmentBizReceiver.getARCameraFragment();
    }

    /**
     * Actions other than the two named here are ignored and no result is sent. setupAREngineEnv
     * does no null check, so init must have run before it.
     */
    public void onAction(String action, JSONObject params, IResultSender resultSender) {
        if (TextUtils.equals(action, "setupAREngineEnv")) {
            setupAREngine(resultSender);
        } else if (TextUtils.equals(action, "applyEffect")) {
            // The fragment is null before init or after destroy's main-thread teardown has run,
            // and the receiver is null as soon as destroy has run.
            // The caller gets the activity-finished code instead of an engine call.
            if (mARCameraFragment == null || mARCameraFragmentBizReceiver == null) {
                if (resultSender != null) {
                    JSONObject data = new JSONObject();
                    data.put("resultCode", ResultCode.ENGINE_SET_AR_ENGINE_WHEN_ACTVITY_FINISH);
                    resultSender.sendResult(false, data);
                }
                return;
            }
            // Both values fall back to defaults when params is null or the key is absent. For
            // example, params {"data": bitmap} gives needMouthLandmarks false and data set to the
            // bitmap.
            boolean needMouthLandmarks = params == null?false:(params.containsKey("need_mouth_landmarks")?params.getBooleanValue("need_mouth_landmarks"):false);
            Object data = params == null?null:(params.containsKey("data")?params.get("data"):null);
            // A missing data entry or any non-Bitmap value fails with the invalid-param code
            // before any receiver state changes.
            if (!(data instanceof Bitmap)) {
                if (resultSender != null) {
                    JSONObject res = new JSONObject();
                    res.put("resultCode", ResultCode.FAILURE_INVALIDATE_PARAM);
                    resultSender.sendResult(false, res);
                }
                return;
            }

            // Clears the previous request's packaged frame so its items don't mix into this
            // request's result.
            if (null != mCurrentARFrameReceiver) {
                mCurrentARFrameReceiver.clearARFrame();
            }
            // The new receiver reads frame items from this fragment's camera link and keeps the
            // bitmap for a possible upload.
            mCurrentARFrameReceiver = new DrabelorARTryARFrameReceiver(needMouthLandmarks, (Bitmap) data, mARCameraFragment.getCameraLink());

            JSONObject inputStreamParams = new JSONObject();
            if (needMouthLandmarks) {
                inputStreamParams.put("need_mouth_landmarks", true);
            }
            // The bitmap itself goes to the engine as the input frame; the landmarks flag is only
            // added when true.
            inputStreamParams.put("input_image_frame", data);

            JSONObject applyEffectParams = new JSONObject();
            applyEffectParams.put("inputStreamParam", inputStreamParams);
            // The frame receiver reports through this wrapper, so the wrapper is handed over
            // before applyEffect is forwarded with the same resultSender.
            mARCameraFragmentBizReceiver.requestAsyncCallbackMode(mCurrentARFrameReceiver.mAsyncCallbackWrapper);
            mARCameraFragmentBizReceiver.onAction("applyEffect", applyEffectParams, resultSender);
        }
    }

    /**
     * The receiver is closed synchronously, but fragment pause and destroy are posted to the main
     * thread. Any Throwable there is swallowed, so mARCameraFragment can still be non-null briefly
     * after destroy returns.
     */
    public void destroy() {
        if (null != mARCameraFragmentBizReceiver) {
            mARCameraFragmentBizReceiver.close();
            mARCameraFragmentBizReceiver = null;
        }

        MainThreadHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != mARCameraFragment) {
                        mARCameraFragment.onPause();
                        mARCameraFragment.destroy();
                        mARCameraFragment = null;
                    }
                } catch (Throwable e) {
                    ;
                }
            }
        });
    }


    /**
     * Every call sends the same fixed config: engine 2 with the album facial-feature graph, no
     * camera and no camera view, GPU data only, and a constant biz_id.
     */
    private void setupAREngine(IResultSender resultSender) {
        JSONObject params = new JSONObject();
        params.put("version", "1.0");
        params.put("AREngineType", ARType.ARFOUNDATION_ENGINE_2.name());
        params.put("graphType", GraphType.FACIAL_FEATURE_DETECTED_FOR_ALBUM.name());
        params.put("openFrontCamera", true);
        params.put("noNeedCameraForEngine2", true);
        params.put("noNeedCameraView", true);
        params.put("needCpuData", false);
        params.put("needGpuData", true);
        params.put("biz_id", "Drabelor_AR");

        mARCameraFragmentBizReceiver.onAction("setupAREngineEnv", params, resultSender);
    }



    /**
     * One instance exists per applyEffect call. It serves as the frame receiver, as the item
     * packager for each requested input, and as the upload callback. Its results leave only
     * through mAsyncCallbackWrapper.
     */
    public class DrabelorARTryARFrameReceiver implements ARFramePackager.IARFrameReceiver, ARFramePackager.IOutterARFrameItemPackager,  Callback<List<UploadFileTask>> {

        private Bitmap mDetectedBitmap;
        /**
         * Set while face_rect is packaged; onARFrameReceive reads it to choose between reporting
         * at once and uploading first.
         */
        private boolean mHasFace = false;
        /**
         * Holds the last packaged frame so the upload callback can return it as faceInfo.
         */
        private JSONObject mARFrameJson;
        public AsyncCallbackWrapper mAsyncCallbackWrapper = new AsyncCallbackWrapper();
        private ARFramePackager mARFramePackager;

        /**
         * face_rect is always requested and mouth_landmarks only when asked for. Both item
         * packagers route back to this object's packageARFrameItem.
         */
        private DrabelorARTryARFrameReceiver(boolean needMouthLandmarks, Bitmap detectedBitmap, ICameraLink cameraLink) {
            mARFramePackager = new ARFramePackager(cameraLink);
            mARFramePackager.setARFrameReceiver(this);
            mARFramePackager.addARFrameInfo("face_rect", createFaceRectInfo());
            if (needMouthLandmarks) {
                mARFramePackager.addARFrameInfo("mouth_landmarks", createMouthLandmarksInfo());
            }
            mDetectedBitmap = detectedBitmap;
        }

        public void clearARFrame() {
            if (null != mARFramePackager) {
                mARFramePackager.clearARFrame();
            }
        }

        private ARFramePackager.ARFrameItemPackager createFaceRectInfo() {
            ARFramePackager.ARFrameItemPackager<CLRect> faceRectPackager = new ARFramePackager.ARFrameItemPackager(CLRect.class);
            faceRectPackager.setARFramePackager(this);
            return faceRectPackager;
        }

        private ARFramePackager.ARFrameItemPackager createMouthLandmarksInfo() {
            ARFramePackager.ARFrameItemPackager<CLPointArray> mouthLandmarksPackager = new ARFramePackager.ARFrameItemPackager(CLPointArray.class);
            mouthLandmarksPackager.setARFramePackager(this);
            return mouthLandmarksPackager;
        }

        @Override
        public boolean packageARFrameItem(String inputName, AbsCLPackDataModel data, JSONObject arFrameJson) {
            boolean needContinue = false;
            if (TextUtils.equals(inputName, "mouth_landmarks")) {
                // The landmarks are flattened into one array of alternating x and y values. For
                // example, points (10,20) and (30,40) give [10,20,30,40].
                CLPoint[] mouthLandmarks = ((CLPointArray)data).getClPoint();
                JSONArray array = new JSONArray();
                for (CLPoint point : mouthLandmarks) {
                    array.add(point.getX());
                    array.add(point.getY());
                }
                arFrameJson.put("mouth_landmarks", array);
            } else if (TextUtils.equals(inputName, "face_rect")) {
                CLRect clRect = (CLRect)data;
                // A face counts as found when start x, start y, width or height truncates to a
                // nonzero int. For example, a rect of (0.4, 0.2, 0.9, 0.0) truncates to all zeros
                // and counts as no face.
                mHasFace = (int)clRect.getStartX() != 0
                        || (int)clRect.getStartY() != 0
                        || (int)clRect.getWidth() != 0
                        || (int)clRect.getHeight() != 0;
                arFrameJson.put("has_face", mHasFace);
                if (!mHasFace) {
                    needContinue = true;
                } else {
                    needContinue = false;
                }
            }

            return needContinue;
        }

        @Override
        public void onARFrameReceive(JSONObject arFrameJson) {
            mARFrameJson = arFrameJson;
            if (!mHasFace) {
                JSONObject data = new JSONObject();
                data.put("faceInfo", mARFrameJson);
                notifyResult(ResultCode.SUCCESS, data);
                return;
            }

            JSONObject extraData = new JSONObject();
            extraData.put("bizCode", "tabao_skinanalysis");
            // This receiver is passed as the upload callback, so the final result for a face comes
            // from callback.
            mARCameraFragment.uploadPicture(mDetectedBitmap, extraData, DrabelorARTryARFrameReceiver.this);
        }

        @Override
        public void callback(Result<List<UploadFileTask>> result) {
            if (!result.SUCCESS) {
                notifyResult(ResultCode.FAILED_TO_UPLOAD_PICTURE);
                return;
            }
            UploadFileTask uploadFileTask = !Utils.isCollectionEmpty(result.DATA) && result.DATA.size() > 0 ? result.DATA.get(0) : null;
            if (null != uploadFileTask && uploadFileTask.isUploadSuccess()) {
                JSONObject uploadObj = new JSONObject();
                uploadObj.put("ossKey", uploadFileTask.getOssKey());
                uploadObj.put("ossUrl", uploadFileTask.getServerUrl());

                JSONObject data = new JSONObject();
                data.put("uploadInfo", uploadObj);
                data.put("faceInfo", mARFrameJson);
                notifyResult(ResultCode.SUCCESS, data);
            } else {
                notifyResult(ResultCode.FAILED_TO_UPLOAD_PICTURE);
            }
        }

        private void notifyResult(ResultCode resultCode) {
            notifyResult(resultCode, null);
        }

        private void notifyResult(ResultCode resultCode, JSONObject data) {
            // Success depends only on the code, so any code other than SUCCESS is sent as a
            // failure.
            boolean isSuccess = resultCode == ResultCode.SUCCESS;
            mAsyncCallbackWrapper.notifyCallback(isSuccess, resultCode, data);
        }
    }

}
