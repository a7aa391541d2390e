/*
 * Android started service that uploads a video, and its cover if one is given, when it receives
 * the upload action. It reports back through broadcast Intents: progress, completion with the
 * result as JSON, or an error message. onStartCommand reads the file paths and biz code from
 * extras and calls doUploadVideo. doUploadVideo starts the uploads, zips their results in list
 * order and broadcasts what it extracted. onBind returns null, so clients can only start the
 * service, not bind to it.
 */
package com.taobao.taopai.business.module.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.logging.Log;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.Single;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import uploader.ImageUploadResult;

public class UploadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 服务被系统重启时 intent 可能为空
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Only filePath and bizcode are required. When coverImage is missing, only the video is
        // uploaded.
        ShareVideoInfo shareVideoInfo = new ShareVideoInfo();
        shareVideoInfo.mLocalVideoPath = intent.getStringExtra("filePath");
        shareVideoInfo.mUploadVideoBizCode  = intent.getStringExtra("bizcode");
        shareVideoInfo.mLocalVideoCoverPath = intent.getStringExtra("coverImage");

        if(TextUtils.isEmpty(shareVideoInfo.mLocalVideoPath) || TextUtils.isEmpty(shareVideoInfo.mUploadVideoBizCode)){
            return super.onStartCommand(intent, flags, startId);
        }

        // Any other non-empty action is ignored. Every path returns the superclass result.
        switch (action) {
            case "com.taobao.taopai.service.upload.video":
                doUploadVideo(shareVideoInfo);
                break;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 提交视频
     */
    private void doUploadVideo(ShareVideoInfo shareVideoInfo) {
        DataService dataService = DataService.newInstance(this);
        // Index 0 is always the video, because onStartCommand has already rejected an empty video
        // path. The cover, when present, is index 1, and the result handler depends on this order.
        List<Single<ImageUploadResult>> list = new ArrayList<>(8);
        if(!TextUtils.isEmpty(shareVideoInfo.mLocalVideoPath)){
            list.add(dataService.sendVideo(shareVideoInfo.mLocalVideoPath, shareVideoInfo.mUploadVideoBizCode, new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Log.d("UploadDebug", "onSubscribe");
                }

                @Override
                public void onNext(Integer value) {
                    Log.d("UploadDebug", "progress" + value);
                    // Each video progress value goes out as its own broadcast. The cover observer
                    // below broadcasts nothing.
                    Intent intent = new Intent("action_upload_progress");
                    intent.putExtra("param_upload_progress", value);
                    sendBroadcast(intent);
                }

                @Override
                public void onError(Throwable e) {
                    // A failure seen on the progress stream is reported as an error broadcast with
                    // the throwable's text.
                    commitEventWhenFailed(e.toString());
                }

                @Override
                public void onComplete() {
                    Log.d("UploadDebug", "onComplete");
                }
            }));

        }

        if(!TextUtils.isEmpty(shareVideoInfo.mLocalVideoCoverPath)){
            list.add(dataService.sendImage(shareVideoInfo.mLocalVideoCoverPath, new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Integer value) {
                }

                @Override
                public void onError(Throwable e) {
                    commitEventWhenFailed(e.toString());
                }

                @Override
                public void onComplete() {

                }
            }));
        }

        // zip waits for every upload in the list. A failure skips the success consumer and goes to
        // the error consumer below.
        Single.zip(list, new Function<Object[], ImageUploadResult[]>() {
            @Override
            public ImageUploadResult[] apply(Object[] objects) throws Exception {
                // Copies the untyped results into ImageUploadResult[] in list order. An element of
                // another type throws ClassCastException here.
                ImageUploadResult[] results = new ImageUploadResult[objects.length];
                for (int i = 0; i < objects.length; i++) {
                    results[i] = (ImageUploadResult) objects[i];
                }
                return results;
            }
        }).subscribe(new Consumer<ImageUploadResult[]>() {
            @Override
            public void accept(ImageUploadResult[] results) throws Exception {
                try {
                    ShareVideoInfo info = new ShareVideoInfo();
                    try {
                        if (results.length == 0) {
                            commitEventWhenFailed("results length = 0");
                            return;
                        }

                        // 视频
                        if (results.length >= 1) {
                            ImageUploadResult mediaInfo = results[0];
                            // A null parse result gives an empty fileId rather than the null that
                            // videoObservable stores.
                            UploadBizResult uploadBizResult = JSON.parseObject(mediaInfo.getBizResult(), UploadBizResult.class);
                            info.fileId = uploadBizResult != null ? uploadBizResult.mediaCloudFileId : "";
                        }
                        // 封面
                        if (results.length >= 2) {
                            // Only the cover URL is taken. The video's own file URL is not copied
                            // into info.
                            info.coverUrl = results[1].getFileUrl();
                        }

                    }catch (Throwable e){
                        //表明obj转换异常
                        commitEventWhenFailed(e.toString());
                    }

                    // Also reached after the inner catch. A parse failure therefore sends an error
                    // broadcast and then a completion broadcast with whatever fields were already
                    // set.
                    Intent intent = new Intent("action_upload_complete");
                    intent.putExtra("param_upload_result", JSON.toJSONString(info));
                    sendBroadcast(intent);

                    } catch (Throwable e){
                    //表明intent相关异常
                    Log.e("UniPublish", e.toString());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                commitEventWhenFailed(throwable.toString());
            }
        });

    }

    /**
     * 通知界面发生了上传错误
     */
    private void commitEventWhenFailed(String errorMsg) {
        // Every failure path in this service ends here. The message is either a throwable's
        // toString or fixed text.
        Log.d("UploadDebug", "error");
        Intent intent = new Intent("action_upload_error");
        intent.putExtra("param_upload_error_msg", errorMsg);
        //返回错误
        sendBroadcast(intent);
    }
}
