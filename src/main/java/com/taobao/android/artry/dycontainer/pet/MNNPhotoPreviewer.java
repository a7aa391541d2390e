/*
 * Runs a pet-detection model on one bitmap, uploads the bitmap and returns the detection plus
 * upload location as a JSON string through an ICallback. prepareResource must run first, since it
 * reads the model name and upload biz code. Each analysisBitmap call creates a fresh
 * PetDetectionNet and hands inference to it through addTaskDoAfterInit. It then uploads, formats
 * the result and releases that net. The petDetectionNet field is shared by analysisBitmap, destroy
 * and releaseNet, all synchronized on this object.
 */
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

public class MNNPhotoPreviewer {

    private String mnnModelName;
    /**
     * Points at the net of the latest analysisBitmap call; null before the first call and after
     * that net is released.
     */
    public PetDetectionNet petDetectionNet;
    public String bizCode;

    static {
        ReportUtil.addClassCallTime(-139534779);
    }

    /**
     * mnnModelName must already be set by prepareResource. On preparation failure, the error is
     * reported and releaseNet releases this net and clears petDetectionNet.
     */
    private void init(Context context, ICallback<String> callback) {
        // Every call makes a new net; an earlier net still at work is not released here, only
        // replaced in the field, and its own callbacks release it.
        final PetDetectionNet net = new PetDetectionNet();
        petDetectionNet = net;
        net.prepare(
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
                        // The local net is passed rather than the field, so a late failure of an
                        // older net cannot clear a newer one.
                        releaseNet(net);
                    }

                    @Override
                    public void onSucceeded(PetDetectionNet petDetectionNet) {

                    }
                });
    }

    synchronized public void analysisBitmap(Context context, Bitmap bitmap, ICallback<String> callback) {
        init(context, callback);
        final PetDetectionNet net = petDetectionNet;
        // Only destroy or releaseNet sets the field to null. This catches a preparation failure that
        // already cleared it, and already reported it, before this point.
        if (net == null) {
            return;
        }
        net.addTaskDoAfterInit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the full bitmap size; a null result is thrown so the catch below
                    // reports it and releases the net.
                    List lastDetectResult = net.inference(bitmap, null, null, bitmap.getWidth(), bitmap.getHeight(), 0);
                    if (lastDetectResult == null) {
                        throw new IllegalStateException();
                    }
                    //上传文件
                    Utils.uploadBitmap(bitmap, context, Utils.getUploadFileName(context), bizCode, new Callback<List<UploadFileTask>>() {
                        @Override
                        public void callback(Result<List<UploadFileTask>> result) {
                            // releaseNet follows this try, so the net is released whether
                            // formatting succeeded, returned null or threw.
                            try {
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
                            releaseNet(net);
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.error(new ErrorEntity().setDescription("analysisBitmap异常"));
                    }
                    // 分析完毕销毁AI
                    releaseNet(net);
                }
            }
        });

    }

    /**
     * Synchronized because it and releaseNet, called from the prepare failure listener and the task
     * callbacks, both touch the field. A second call finds the field null and only reassigns null.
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
     * Example: call A's net n1 finishes after call B set the field to n2; n1 is released while the
     * field keeps n2.
     */
    private synchronized void releaseNet(PetDetectionNet net) {
        try {
            if (petDetectionNet == net) {
                petDetectionNet = null;
            }
            net.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void prepareResource(String inJsonStr) {
        // Malformed JSON throws out of this method, since parsing sits outside the try blocks.
        JSONObject jsonObject = JSON.parseObject(inJsonStr);
        try {
            // Each key is read in its own try so a failure on one still lets the other be read; a
            // missing key leaves null.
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
