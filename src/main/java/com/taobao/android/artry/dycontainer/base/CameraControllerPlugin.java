/*
 * Routes three JavaScript bridge actions to the camera fragment behind ICameraBizFragment and
 * reports each outcome through the WindVane callback. AIOpenCamera and AIStopCamera go straight to
 * the fragment's engine setup and teardown. AIChoosePhoto opens the album; once a photo path comes
 * back, it decodes the photo and runs on-device analysis on a pool thread, returning the analysis
 * JSON string as the success payload. The action's params string does double duty: it is parsed as
 * JSON for camera setup and passed as the resource path for photo analysis.
 */
package com.taobao.android.artry.dycontainer.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.dycontainer.IWVActionListener;
import com.taobao.android.artry.dycontainer.pet.MNNPhotoPreviewer;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICallback;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraBizFragment;
import com.taobao.android.artry.dycontainer.skin.interfaces.IJsEventSender;
import com.taobao.android.artry.dycontainer.skin.smart_camera_state.ErrorEntity;
import com.taobao.android.artry.thread.AsyncThreadPool;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class CameraControllerPlugin implements IWVActionListener {
    /**
     * Held weakly so the plugin does not keep the context alive; get() can return null after
     * collection, and that null is passed straight on to the decode and analysis calls.
     */
    private WeakReference<Context> mContext;
    private ICameraBizFragment iCameraBizFragment;

    static {
        ReportUtil.addClassCallTime(-952974537);
        ReportUtil.addClassCallTime(302583095);
    }

    public CameraControllerPlugin(ICameraBizFragment iCameraBizFragment, Context context, IJsEventSender jsEventSender) {
        this.iCameraBizFragment = iCameraBizFragment;
        this.mContext = new WeakReference<>(context);
    }

    /**
     * Runs on an AsyncThreadPool thread when reached from AIChoosePhoto. The decoded bitmap is
     * owned here: each analysis outcome recycles it before reporting, and the isRecycled check
     * prevents a second recycle. The resource path is loaded into a fresh MNNPhotoPreviewer before
     * the bitmap is analysed.
     */
    public void analysisPhoto(final String resourcePath, final PictureFilePathVO filepath, final WVCallBackContext callback) {

       final Bitmap localPicture = Utils.fetchPhotoByPath(filepath, 720, Bitmap.Config.ARGB_8888, mContext.get());
        try {
            if(localPicture != null) {
                MNNPhotoPreviewer mnnPhotoPreviewer = new MNNPhotoPreviewer();
                mnnPhotoPreviewer.prepareResource(resourcePath);
                mnnPhotoPreviewer.analysisBitmap(mContext.get(), localPicture, new ICallback<String>() {
                    @Override
                    public void error(ErrorEntity errorEntity) {
                        if(!localPicture.isRecycled()) {
                            localPicture.recycle();
                        }
                        if (callback != null) {
                            callback.error();
                        }
                    }

                    @Override
                    public void call(String jsonPack) {
                        if(!localPicture.isRecycled()) {
                            localPicture.recycle();
                        }
                        if(callback != null) {
                            callback.success(jsonPack);
                            }
                        }
                    });
            } else {
                callback.error();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if(callback != null) {
                callback.error();
            }
        }

    }

    @Override
    public boolean onAction(String api, final String params, final WVCallBackContext callback) {
        try {
            if("AIOpenCamera".equals(api)) {
                // Success is decided only by the result code; the result's JSON payload is not
                // forwarded to JS.
                iCameraBizFragment.setupAREngine(Utils.covertStringToJson(params), new Callback<JSONObject>() {
                    @Override
                    public void callback(Result result) {
                        if(result.CODE == ResultCode.SUCCESS) {
                            callback.success();
                        } else {
                            callback.error();

                        }
                    }
                });

                return true;
            } else if("AIStopCamera".equals(api)) {
                // The WindVane callback is handed over as is; the fragment reports success or
                // failure itself.
                iCameraBizFragment.teardownAREngine(callback);

                return true;
            } else if("AIChoosePhoto".equals(api)) {
                iCameraBizFragment.openAlbum(new ICallback<PictureFilePathVO>() {
                    @Override
                    public void error(ErrorEntity errorEntity) {
                        if(callback != null) {
                            callback.error();
                        }
                    }

                    @Override
                    public void call(final PictureFilePathVO filepath) {
                        // A null path comes from a cancelled pick, refused permission or a parse
                        // failure. It is reported to JS as an error.
                        if(filepath == null) {
                            if(callback != null) {
                                callback.error();
                            }
                            return;
                        }
                        // Decoding and analysis are moved off the callback thread, and params
                        // becomes the model resource path.
                        AsyncThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    analysisPhoto(params, filepath, callback);
                                } catch (Throwable t) {
                                    if(callback != null) {
                                        callback.error();
                                        }
                                    }
                                }
                            });
                    }
                });

                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {

        }
        return false;
    }
}
