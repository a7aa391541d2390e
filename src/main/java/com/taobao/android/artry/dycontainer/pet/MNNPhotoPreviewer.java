package com.taobao.android.artry.dycontainer.pet;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.dycontainer.base.Utils;
import com.taobao.android.artry.dycontainer.base.interfaces.BizNameConstant;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICallback;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.ErrorEntity;
import com.taobao.android.artry.resource.UploadFileTask;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * Each analysisBitmap call builds a fresh PetDetectionNet and releases it once that analysis ends,
 * successfully or not.
 */
public class MNNPhotoPreviewer {

    private String mnnModelName;
    public PetDetectionNet petDetectionNet;
    public String bizCode;

    static {
        ReportUtil.addClassCallTime(-139534779);
    }

    /**
     * mnnModelName must already be set by prepareResource. On preparation failure, the error is
     * reported and destroy clears petDetectionNet.
     */
    private void init(Context context, ICallback<String> callback) {
        petDetectionNet = new PetDetectionNet();
        petDetectionNet.prepare(
                context,
                mnnModelName,
                BizNameConstant.PET_RECOGNIZE_AUTH_CODE,
                new NetPreparedListener<PetDetectionNet>() {
                    @Override
                    public void onProgressUpdate(int i) {

                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        if (callback != null) {
                            callback.error(new ErrorEntity().setDescription("MNNPhotoPreviewer初始化mnn失败"));
                        }
                        destroy();
                    }

                    @Override
                    public void onSucceeded(PetDetectionNet petDetectionNet) {

                    }
                });
    }

    public void analysisBitmap(Context context, Bitmap bitmap, ICallback<String> callback) {
        init(context, callback);
        // Only destroy sets the field to null. This catches a preparation failure that already
        // cleared it before this point.
        if (petDetectionNet == null) {
            if (callback != null) {
                callback.error(new ErrorEntity().setDescription("MNNPhotoPreviewer创建petDetectionNet失败"));
            }
            return;
        }
        // The task releases the net on every path: after the upload callback, or when any
        // exception occurs.
        petDetectionNet.addTaskDoAfterInit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The full bitmap size is passed, with 0 as the last argument. A null result
                    // is treated as failure and reported as "analysisBitmap异常".
                    List lastDetectResult = petDetectionNet.inference(bitmap, null, null, bitmap.getWidth(), bitmap.getHeight(), 0);
                    if (lastDetectResult == null) {
                        throw new IllegalStateException();
                    }
                    //上传文件
                    Utils.uploadBitmap(bitmap, context, Utils.getUploadFileName(context), bizCode, new Callback<List<UploadFileTask>>() {
                        @Override
                        public void callback(Result<List<UploadFileTask>> result) {
                            try {
                                // Joins the detection result with the uploaded image URL and OSS
                                // key. A null JSON is reported as an analysis failure.
                                JSON json = MNNRecognizeFramePreviewer.formatResultByJson(lastDetectResult, Utils.changeUrlToEXIFAutoRotation(result), Utils.getOssKey(result));
                                if (json == null) {
                                    callback.error(new ErrorEntity().setDescription("MNN分析失败"));
                                } else {
                                    callback.call(json.toString());
                                }

                            } catch (Throwable e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.error(new ErrorEntity().setDescription("MNN分析异常"));
                                }
                            }
                            // 分析完毕销毁AI
                            destroy();
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.error(new ErrorEntity().setDescription("analysisBitmap异常"));
                    }
                    // 分析完毕销毁AI
                    destroy();
                }
            }
        });

    }

    /**
     * Synchronized because the prepare failure listener and the task callbacks can both call it. A
     * second call finds the field null and only reassigns null.
     */
    synchronized public void destroy() {
        try {
            if (petDetectionNet != null) {
                petDetectionNet.release();
            }
            petDetectionNet = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads "mnn" as the model name and "upBiz" as the upload biz code. Separate try blocks keep
     * one failed read from skipping the other.
     */
    public void prepareResource(String inJsonStr) {
        JSONObject jsonObject = JSON.parseObject(inJsonStr);
        try {
            mnnModelName = jsonObject.getString("mnn");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            bizCode = jsonObject.getString("upBiz");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
