/*
 * Coordinates image-text like publishes that arrive as JSON commands: action 1 starts, 2 retries
 * and 3 cancels a publish identified by a local id. A start parses and checks a
 * PublishImageTextModel and caches it by id. Its images are then uploaded one model at a time on a
 * background thread, with progress reported on the main thread. After that the post is submitted
 * either through LikePublishHelper.publishContent or through a gateway request, depending on
 * SingletonFlag. Every status change is turned into JSON by ResultCallbackModel and handed on by
 * sendToFlutter.
 */
package com.quanoto.modules.seeding.likepublishhelper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.publish.track.LikePublishTracker;
import app.publish.track.SequenceCounter;
import app.publish.track.SingletonFlag;
import app.util.StringHelper;
import app.util2.ListUtils;

import account.RouterService2;
import account.ServiceRegistry;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.json.TimedJson;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LikePublishManager {

    /**
     * Shared by all publishes and overwritten on each start that has images, so every status
     * message carries the first image of the most recent start, not necessarily that of the model
     * being reported.
     */
    public String coverImagePath;
    public static LikePublishManager instance;
    public ImageUploader uploader = new ImageUploader();

    /**
     * Keyed by mID; it holds models that are uploading or have failed, so that retryPublish can
     * find them. Entries leave it on success or cancel.
     */
    public HashMap<Integer, PublishImageTextModel> modelCache = new HashMap<>();

    public static synchronized LikePublishManager getInstance() {
        if (instance == null) {
            instance = new LikePublishManager();
        }
        return instance;
    }

    /**
     * getIntValue yields 0 for a missing key, so a command without "action" or with any value
     * other than 1, 2 or 3 is ignored.
     */
    public void dispatchAction(JSONObject json) {
        int action = json.getIntValue("action");
        if (action == 1) {
            startPublish(json);
        } else if (action == 3) {
            int id = json.getIntValue("id");
            cancelPublish(id);
        } else if (action == 2) {
            int id = json.getIntValue("id");
            retryPublish(id);
        }
    }

    /**
     * Cancelling only drops the cache entry. An upload already posted keeps running and still
     * sends its messages, but a later retry for this id finds nothing.
     */
    public final void cancelPublish(int id) {
        PublishImageTextModel model = modelCache.get(id);
        if (model != null) {
            modelCache.remove(id);
        }
        LikePublishTracker.trackImagePublish("cancelPublish", null, null);
    }

    public final void updateCoverPath(PublishImageTextModel model) {
        if (model == null) {
            return;
        }
        // With no images the previous coverImagePath is kept.
        if (ListUtils.isEmptyCollection(model.imageURLList)) {
            return;
        }
        coverImagePath = model.imageURLList.get(0);
    }

    public void startPublish(JSONObject jsonObject) {
        PublishImageTextModel model = null;
        try {
            // If parseBean returns null, the mID assignment throws and is caught, so model stays
            // null and is reported as a parse failure below.
            model = TimedJson.parseBean(jsonObject.toString(), PublishImageTextModel.class);
            model.mID = SequenceCounter.counter.getAndIncrement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model == null) {
            LikePublishTracker.trackImagePublish("paramsCheck", null, "parseModelFail");
            return;
        }
        // The cover is set before the check so that even the parameter-failure message carries the
        // cover image.
        updateCoverPath(model);
        boolean check = model.check();
        if (!check) {
            LikePublishTracker.trackImagePublish("paramsCheck", null, "parameterCheckFail");
            JSONObject json = new ResultCallbackModel.ResultCallbackBuilder()
                    .setFile(coverImagePath)
                    .setId(model.mID)
                    .setType(2)
                    .setResult(ResultCallbackModel.RESULT_ERROR)
                    .build()
                    .toJSON();
            sendToFlutter(json);
            return;
        }
        LikePublishTracker.trackImagePublish("startUpload", null, null);
        // The model is cached before uploading so that a failed upload can be retried by id.
        modelCache.put(model.mID, model);
        // The 0.05 progress is reported before any image finishes; image progress later restarts
        // from computerProgress, which runs from 0 to 0.8.
        JSONObject json = new ResultCallbackModel.ResultCallbackBuilder()
                .setFile(coverImagePath)
                .setId(model.mID)
                .setType(2)
                .setProgress(0.05f)
                .build()
                .toJSON();
        sendToFlutter(json);
        uploadImages(model);
    }

    public final void notifyFailed(PublishImageTextModel model) {
        JSONObject json = new ResultCallbackModel.ResultCallbackBuilder()
                .setFile(coverImagePath)
                .setId(model.mID)
                .setType(2)
                .setResult(ResultCallbackModel.RESULT_ERROR)
                .setProgress(0.8f)
                .build()
                .toJSON();
        // A failure at this stage comes from the submit step after every image has uploaded, so
        // the reported progress is held at 0.8, the ceiling of the image phase.
        sendToFlutter(json);
    }

    public final void notifySuccess(PublishImageTextModel model) {
        // mCurProgress is set outright to 1, replacing whatever updateProgress had added up.
        model.mCurProgress = 1;
        JSONObject json = new ResultCallbackModel.ResultCallbackBuilder()
                .setFile(coverImagePath)
                .setLike2ID(model.like2ID)
                .setCompleteMap(model.completeMap)
                .setId(model.mID)
                .setType(2)
                .setProgress(1.0f)
                .setResult(ResultCallbackModel.RESULT_SUCCESS)
                .build()
                .toJSON();
        sendToFlutter(json);
        // 成功则移除
        if (modelCache.containsKey(model.mID)) {
            modelCache.remove(model.mID);
        }
    }

    /**
     * The model is reused, so images already in mPathMappingUrl are skipped and only the missing
     * ones upload again.
     */
    public final void retryPublish(int id) {
        LikePublishTracker.trackImagePublish("retryPublish", null, null);
        PublishImageTextModel model = modelCache.get(id);
        if (model != null) {
            uploadImages(model);
        } else {
            LikePublishTracker.trackImagePublish("retryPublish", null, "getCacheFail");
        }
    }

    public final void uploadImages(PublishImageTextModel model) {
        // The first callback receives the final outcome once all images are done; the second fires
        // once per finished or failed image. Both run on the main thread.
        uploader.submitUpload(model, new CallbackHolder.Callback2<PublishImageTextModel>() {
            @Override
            public void onSuccess(PublishImageTextModel value) {
                // The task returns the same model instance it was given, so model and value are
                // one object here; the flag picks the submit endpoint.
                boolean enabled = SingletonFlag.getInstance().isEnabled();
                if (enabled) {
                    uploadPublishInfo(model, value);
                } else {
                    uploadImageText(model, value);
                }
                LikePublishTracker.trackImagePublish("uploadImage", "success", null);
            }

            @Override
            public void onFail(int code, String msg) {
                JSONObject json = new ResultCallbackModel.ResultCallbackBuilder()
                        .setFile(coverImagePath)
                        .setType(2)
                        .setId(model.mID)
                        .setResult(ResultCallbackModel.RESULT_ERROR)
                        .build()
                        .toJSON();
                sendToFlutter(json);
                LikePublishTracker.trackImagePublish("uploadImage", "fail", null);
            }
        }, new CallbackHolder.Callback2<Integer>() {
            @Override
            public void onSuccess(Integer value) {
                // The Integer index is not used; progress is recomputed from counts. For example,
                // with 3 images and 1 uploaded, 1/3 × 0.8 ≈ 0.27 is sent.
                float progress = model.computerProgress();
                model.updateProgress(progress);
                JSONObject json = new ResultCallbackModel.ResultCallbackBuilder()
                        .setFile(coverImagePath)
                        .setId(model.mID)
                        .setType(2)
                        .setProgress(progress)
                        .build()
                        .toJSON();
                sendToFlutter(json);
            }

            @Override
            public void onFail(int code, String msg) {
                // A single image failure is reported as an error right away, but the overall
                // result callback still follows once the task stops waiting.
                JSONObject json = new ResultCallbackModel.ResultCallbackBuilder()
                        .setFile(coverImagePath)
                        .setType(2)
                        .setId(model.mID)
                        .setResult(ResultCallbackModel.RESULT_ERROR)
                        .build()
                        .toJSON();
                sendToFlutter(json);
            }
        });
    }

    public final void uploadImageText(PublishImageTextModel model, PublishImageTextModel uploadModel) {
        RequestBuilder builder = new RequestBuilder<>();

        Map<String, Object> orderCommentDto = new HashMap<>();
        Map<String, Object> publishForm = new HashMap<>();
        List<String> imgUrlList = new ArrayList<>();
        // URLs are kept in their original order, and any image without an uploaded mapping is left
        // out of the request.
        for (String originUrl : uploadModel.imageURLList) {
            String url = uploadModel.mPathMappingUrl.get(originUrl);
            if (StringHelper.isNotEmpty(url)) {
                imgUrlList.add(url);
            }
        }
        publishForm.put("imgUrlList", imgUrlList);
        // The "id" key is sent only when the model carries a non-empty updateID.
        if (StringHelper.isNotEmpty(model.updateID)) {
            publishForm.put("id", model.updateID);
        }
        publishForm.put("title", model.title);
        publishForm.put("desc", model.detail);
        publishForm.put("goodsId", model.goodsID);
        publishForm.put("topicIdList", model.topicList);
        publishForm.put("askFlag", model.askFlag);
        publishForm.put("orderId", model.orderId);

        orderCommentDto.put("publishForm", publishForm);

        // The gateway host and the endpoint path are passed to RequestBuilder through setMethod
        // and setDomain.
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/like/content/publish/imagetext");
        builder.setBody(orderCommentDto);
        // The parser ignores the response body, so success depends only on the request reaching
        // onSuccess2.
        builder.setParser(new JsonResponseParser<String>() {
            @Override
            public String onSimpleParse(String data) throws Exception {
                return null;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<String>() {
            @Override
            public void onSuccess2(String data) {
                notifySuccess(model);
            }

            @Override
            public void onError(int code, String message, Object extend) {
                notifyFailed(model);
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    public final void uploadPublishInfo(PublishImageTextModel model, PublishImageTextModel uploadModel) {
        Map<String, Object> orderCommentDto = new HashMap<>();
        // The goods id and source go to publishContent as a separate map, apart from the text,
        // topics and image URLs.
        orderCommentDto.put("goodsId", model.goodsID);
        orderCommentDto.put("goodsSource", model.goodsSource);
        List<String> imgUrlList = new ArrayList<>();
        for (String originUrl : uploadModel.imageURLList) {
            String url = uploadModel.mPathMappingUrl.get(originUrl);
            if (StringHelper.isNotEmpty(url)) {
                imgUrlList.add(url);
            }
        }
        LikePublishHelper.Companion.publishContent(model.detail, model.topicList, orderCommentDto,
                null, imgUrlList, model.circleId, model.askFlag, model.orderId, new QuanotoRequestEngine.ResponseCallback<Map<String, Object>>() {
                    @Override
                    public void onSuccess2(Map<String, Object> data) {
                        LikePublishTracker.trackImagePublish("uploadPublishInfo", "success", null);
                        if (data != null) {
                            // The returned "id" becomes like2ID, and the whole response map is
                            // sent back as completeMap; a null response leaves like2ID unchanged.
                            model.like2ID = (String) data.get("id");
                        }
                        model.completeMap = data;
                        notifySuccess(model);
                    }

                    @Override
                    public void onError(int code, String message, Object extend) {
                        LikePublishTracker.trackImagePublish("uploadPublishInfo", "fail", message);
                        notifyFailed(model);
                    }
                });
    }

    public void sendToFlutter(JSONObject json) {
        RouterService2 service2 = ServiceRegistry.getService(RouterService2.class);
        // Status messages reach the consumer only as this extra on RouterService2, under a fixed
        // key; each new message overwrites the previous one.
        service2.setExtra("com.quanoto.FlutterBridger.likePublish", json);
    }

    public static class ImageUploader {
        /**
         * Upload callbacks are moved onto this main-thread handler, so callers always handle
         * progress and results on the main looper.
         */
        public Handler mainHandler = new Handler(Looper.getMainLooper());
        public Handler workerHandler;

        public ImageUploader() {
            // One worker thread is started per ImageUploader. Because LikePublishManager is a
            // singleton, upload tasks queue on one thread and run one model at a time, in the
            // order they were posted.
            HandlerThread thread = new HandlerThread("LikeUploadFiles");
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }

        public void submitUpload(PublishImageTextModel model, CallbackHolder.Callback2<PublishImageTextModel> callback, CallbackHolder.Callback2<Integer> progressCallback) {
            workerHandler.post(new ImageUploadTask(model, callback, progressCallback));
        }

        public class ImageUploadTask implements Runnable {
            public PublishImageTextModel model;
            public CallbackHolder.Callback2<PublishImageTextModel> uploadCallback;
            public CallbackHolder.Callback2<Integer> progressCallback;

            public ImageUploadTask(PublishImageTextModel model, CallbackHolder.Callback2<PublishImageTextModel> callback, CallbackHolder.Callback2<Integer> progressCallback) {
                this.model = model;
                this.uploadCallback = callback;
                this.progressCallback = progressCallback;
            }

            @Override
            public void run() {
                // The latch is sized to the image count, and each image counts down exactly once,
                // whether it is skipped, uploaded or failed.
                final CountDownLatch latch = new CountDownLatch(model.imageURLList.size());
                for (int i = 0, size = model.imageURLList.size(); i < size; i++) {
                    final int index = i;
                    final String url = model.imageURLList.get(i);
                    // 已上传过的图片直接跳过
                    if (model.mPathMappingUrl.containsKey(url)) {
                        latch.countDown();
                        continue;
                    }
                    new imageprocess.ImageUploader(imageprocess.ImageUploader.UPLOAD_IMAGE_URL, url, -1, -1, new imageprocess.ImageUploader.UploadCallback() {
                        @Override
                        public void onSuccess(String s) {
                            // The stored URL comes from LikePublishHelper.appendImageSize, which
                            // combines the local path with the URL the server returned.
                            String newUrl = LikePublishHelper.Companion.appendImageSize(url, s);
                            model.mPathMappingUrl.put(url, newUrl);
                            model.mImagesUrls.add(newUrl);
                            mainHandler.post(() -> notifySuccess(index));
                            latch.countDown();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            mainHandler.post(() -> {
                                notifyFailure();
                            });
                            latch.countDown();
                        }

                        private void notifySuccess(int index) {
                            progressCallback.onSuccess(index);
                        }

                        private void notifyFailure() {
                            progressCallback.onFail(-1, "");
                        }

                    }).upload();
                }
                try {
                    // The wait is capped at 60 seconds, after which the result is judged on
                    // whatever has finished by then.
                    latch.await(60, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mainHandler.post(() -> notifyResult());
            }

            private void notifyResult() {
                // Success needs one uploaded URL per image. Earlier uploads stay in mImagesUrls
                // across retries, so with 3 images and one failure, 2 ≠ 3 reports a failure, and a
                // successful retry brings the count to 3.
                if (model.imageURLList.size() == model.mImagesUrls.size()) {
                    uploadCallback.onSuccess(model);
                } else {
                    uploadCallback.onFail(-1, "");
                }
            }
        }
    }
}
