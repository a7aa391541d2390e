/*
 * Feeds parameter objects straight into the like publish managers and the order comment uploader,
 * then reads what each posts to its Flutter event channel. Before each test two stream handlers
 * get sinks that append every success event to a list. After each test both are cancelled; if the
 * image publish manager was created, its upload thread is stopped and the singleton cleared, so
 * the next test builds a fresh one. The tests assert on the number of events and on the fields of
 * the first JSON event.
 */
package com.quanoto.modules.seeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.seeding.like.publish.LikeVideoPublishManager;
import com.quanoto.modules.seeding.likepublishhelper.LikePublishManager;
import com.quanoto.modules.seeding.ordercomment.OrderCommentUploader2;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;

import db.FlutterEventBridge;
import io.flutter.plugin.common.EventChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The handlers the web bridge hands publishes and uploads on to: "bridgePubPagePublish" (Like video, type 1; Like images,
 * type 2) and the order comment's media upload (video, type 1), each reporting to Flutter on its event channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishHandlersTest {
    /**
     * Events from the likePublish channel; uploadEvents holds those from the order comment
     * channel, so a test can check that nothing landed on the wrong one.
     */
    private final List<Object> events = new ArrayList<>();
    private final List<Object> uploadEvents = new ArrayList<>();
    private final FlutterEventBridge.ChannelStreamHandler handler =
            new FlutterEventBridge.ChannelStreamHandler("com.quanoto.FlutterBridger.likePublish");
    private final FlutterEventBridge.ChannelStreamHandler uploadHandler =
            new FlutterEventBridge.ChannelStreamHandler("com.quanoto.FlutterBridger.orderCommentMediaUpload");

    @Before
    public void flutterListens() {
        // Registers the sinks before any handler runs, so events posted during the test land in
        // the lists.
        handler.onListen(null, sink(events));
        uploadHandler.onListen(null, sink(uploadEvents));
    }

    /**
     * Only success events are recorded; error and endOfStream are ignored, so an error call would
     * leave the list unchanged.
     */
    private static EventChannel.EventSink sink(List<Object> received) {
        return new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                received.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void endOfStream() {
            }
        };
    }

    @After
    public void flutterStops() throws InterruptedException {
        handler.onCancel(null);
        uploadHandler.onCancel(null);
        // Only the image publish test creates this instance; the other tests skip the cleanup.
        if (LikePublishManager.instance != null) {
            // the image publish keeps one upload thread for its life: end it with the test
            android.os.Looper looper = LikePublishManager.instance.uploader.workerHandler.getLooper();
            looper.quit();
            // Waits up to five seconds for the upload thread to exit after quit, then clears the
            // singleton so later tests do not reuse its thread.
            looper.getThread().join(5000);
            LikePublishManager.instance = null;
        }
    }

    @Test
    public void publishWithoutACoverIsReportedFailedAndNotKept() {
        JSONObject params = new JSONObject();
        params.put("type", 1);
        params.put("action", 1);
        params.put("title", "My look");
        params.put("detail", "Worn all week");
        params.put("goodsID", "1001");
        params.put("goodsSource", 1);
        params.put("askFlag", false);

        LikeVideoPublishManager.Companion.getInstance().handleAction(params);

        // Exactly one event: the failure report for a type 1 video publish that has no cover path.
        assertEquals(1, events.size());
        JSONObject sent = (JSONObject) events.get(0);
        assertEquals(false, sent.get("result"));
        assertEquals(1, sent.get("type"));
        assertEquals(null, sent.get("imageFile"));
        // The event carries a nonzero like id, yet findByLikeId returns null for it, so the failed
        // publish was not kept.
        int likeId = (Integer) sent.get("id");
        assertNotEquals(0, likeId);
        assertEquals(null, LikeVideoPublishManager.Companion.getInstance().findByLikeId(likeId));
    }

    @Test
    public void progressWeighsTranscodeVideoAndImagesAndCarriesNoResultWhileUploading() {
        PublishVideoIdeaInfo info = new PublishVideoIdeaInfo();
        info.setMLikeId(7);
        info.setLikeCoverImgPath("/sdcard/cover.jpg");
        info.setMLikeUploadVideoProgress(50f);
        info.setExtraImgPaths(new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")));
        info.getMExtraImgUrlList().add("https://img/a.jpg");
        info.setMLikeCoverImgUrl("https://img/cover.jpg");

        // The setup has three image paths (the cover plus two extras) and two uploaded urls (the
        // cover url and one extra url), with the video at 50 percent; the expected total is 0.1 +
        // 0.15 + 0.267, about 0.517.
        LikeVideoPublishManager.Companion.getInstance().markTransFinished(info);

        JSONObject sent = (JSONObject) events.get(0);
        // 10% transcode done + 30% of half the video + 40% of 2 of 3 images
        assertEquals(0.1f + 0.15f + 0.4f * 2 / 3, ((Number) sent.get("progress")).floatValue(), 0.001f);
        // While uploading, the event has no "result" key at all, not a false one.
        assertFalse(sent.containsKey("result"));
        assertEquals(7, sent.get("id"));
    }

    @Test
    public void imagePublishWithoutImagesFailsItsCheckAndIsNotKept() {
        JSONObject params = new JSONObject();
        params.put("type", 2);
        params.put("action", 1);
        params.put("title", "My look");
        params.put("detail", "Worn all week");

        // getInstance creates the image publish singleton here, which is why the teardown stops
        // its upload thread.
        LikePublishManager.getInstance().dispatchAction(params);

        assertEquals(1, events.size());
        JSONObject sent = (JSONObject) events.get(0);
        assertEquals(false, sent.get("result"));
        assertEquals(2, sent.get("type"));
        // A publish that fails its check leaves no model in the cache.
        assertEquals(true, LikePublishManager.getInstance().modelCache.isEmpty());
    }

    @Test
    public void orderCommentVideoWithoutACoverIsReportedFailedForItsTask() {
        JSONObject params = new JSONObject();
        params.put("type", 1);
        params.put("action", 1);
        params.put("taskId", "42");
        params.put("videoPath", "/sdcard/clip.mp4");

        OrderCommentUploader2.INSTANCE.handleAction(params);

        assertEquals(1, uploadEvents.size());
        JSONObject sent = (JSONObject) uploadEvents.get(0);
        // The taskId sent as the string "42" comes back as the integer 42, with state 2 for the
        // failed video upload.
        assertEquals(42, sent.get("taskId"));
        assertEquals(2, sent.get("state"));
        assertEquals(1, sent.get("type"));
        // The like channel stays empty, so the uploader reports only on its own channel.
        assertEquals(0, events.size());
    }
}
