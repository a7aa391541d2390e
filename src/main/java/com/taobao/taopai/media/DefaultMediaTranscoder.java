/*
 * Transcodes one media input into one output by building a graph of pipeline nodes. An extractor
 * feeds a MediaCodec decoder that renders into a texture queue. A scaler redraws each frame with
 * rotation, crop and resize into the encoder's input surface, and the encoded video plus a
 * separately extracted, undecoded audio track go to a muxer. The setters only store values that
 * mutateGraph reads when the pipeline asks for its graph. start, cancel and close post messages to
 * a private thread that also runs the pipeline, and pipeline events reach the Callback through the
 * caller-supplied handler.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.drabelor.mediafw.MediaGraph;
import com.taobao.drabelor.mediafw.MediaNode;
import com.taobao.drabelor.mediafw.MediaPipeline;
import com.taobao.drabelor.mediafw.MediaPipelineClient;
import com.taobao.drabelor.mediafw.MediaPipelineException;
import com.taobao.drabelor.mediafw.impl.AllocateByteBufferSampleQueue;
import com.taobao.drabelor.mediafw.impl.ByteBufferSampleLink;
import com.taobao.drabelor.mediafw.impl.CodedSampleTrimmer;
import com.taobao.drabelor.mediafw.impl.DecoderTextureQueue;
import com.taobao.drabelor.mediafw.impl.DefaultMediaExtractor;
import com.taobao.drabelor.mediafw.impl.DefaultMediaMuxer;
import com.taobao.drabelor.mediafw.impl.DefaultMediaPipeline;
import com.taobao.drabelor.mediafw.impl.DefaultVideoEncoder;
import com.taobao.drabelor.mediafw.impl.FFVideoEncoder;
import com.taobao.drabelor.mediafw.impl.FrameTrimmer;
import com.taobao.drabelor.mediafw.impl.MediaCodecDecoder;
import com.taobao.drabelor.mediafw.impl.MediaCodecEncoder;
import com.taobao.drabelor.mediafw.impl.SurfaceToImage;
import com.taobao.drabelor.mediafw.impl.UseBufferSampleQueue;
import com.taobao.drabelor.mediafw.impl.VideoScaler;
import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.drabelor.media.EncoderFactory;
import com.taobao.drabelor.opengl.GraphicsDevice;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.graphics.color.ColorDescription;
import com.taobao.tixel.graphics.opengl.Draw2D;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.media.MediaPolicySupport;

import java.io.Closeable;
import java.io.File;

import androidx.core.math.MathUtils;

/**
 * Acts as both pipeline client and handler callback, so pipeline events and posted control
 * messages arrive on this one object.
 */
public final
class DefaultMediaTranscoder
implements
    Closeable,
    MediaPipelineClient,
    Handler.Callback
{
    /**
     * Both methods run on callbackHandler's thread; onComplete follows the pipeline's
     * node-complete event, onError follows any pipeline error.
     */
    public interface Callback {
        void onComplete(DefaultMediaTranscoder transcoder);
        void onError(DefaultMediaTranscoder transcoder, MediaPipelineException e);
    }

    /**
     * Bit flags used throughout: bit 1 moves the video encoder onto encoderThread, bit 2 sets a
     * decoder minimum frame interval, 0x40000000 selects the close sequence, and the whole value
     * is also handed to several nodes.
     */
    private final int policyBitSet;

    private final Tracker tracker;

    private final HandlerThread thread;
    private final HandlerThread encoderThread;
    private final Handler handler;
    private final Handler callbackHandler;

    private final GraphicsDevice device;
    private final EncoderFactory encoderFactory;
    private final DefaultMediaPipeline pipeline;
    private final Draw2D mDraw2D;

    private DefaultDataLocator inputPath;
    private DefaultDataLocator outputPath;

    private MediaMuxerTracker mediaMuxerTracker;

    private int videoWidth;
    private int videoHeight;

    /**
     * Long.MIN_VALUE turns trimming off, because useTrimmer tests only this field; outPointUs
     * still enters the progress calculation.
     */
    private long inPointUs = Long.MIN_VALUE;
    private long outPointUs = Long.MAX_VALUE;
    /**
     * Source crop in display pixels as left, top, right, bottom; an all-zero rect means the full
     * frame, and a zero right or bottom falls back to the display size.
     */
    private final Rect videoRect = new Rect();

    private Callback callback;

    private OnProgressCallback<? super DefaultMediaTranscoder> onProgressCallback;

    public
    DefaultMediaTranscoder(
        GraphicsDevice device,
        Draw2D draw2D,
        Handler callbackHandler,
        EncoderFactory encoderFactory,
        int policyBitSet
    ) {
        Log.fi(
            "MediaTranscoder",
            "creating DefaultMediaTranscoder: policies=0x%x",
            policyBitSet
        );

        this.tracker = Trackers.TRACKER;

        this.policyBitSet = policyBitSet;

        this.device = device;

        this.callbackHandler = callbackHandler;
        this.mDraw2D = draw2D;

        // Its looper runs both the control handler and the pipeline, so doStart, doClose and all
        // of mutateGraph execute on this thread.
        this.thread = new HandlerThread("MediaTX");
        this.thread.start();

        final Looper looper = this.thread.getLooper();
        this.handler = new Handler(looper, this);

        // Used only as the video encoder looper when policy bit 1 is set; otherwise it is started
        // and later quit without being given any node.
        this.encoderThread = new HandlerThread("MediaTX/Encoder");
        this.encoderThread.start();

        this.pipeline = new DefaultMediaPipeline(looper);
        this.pipeline.setClient(this);
        // The pipeline calls mutateGraph to add and connect nodes; that method copes with being
        // called again after an early return.
        this.pipeline.setGraphClient(this::mutateGraph);

        if (fixCloseOrder()) {
            this.pipeline.setOnClosedCallback(this::doAfterPipelineClosed);
        }

        this.encoderFactory = encoderFactory;

        // Balanced only by device.release in onPipelineClosed, which runs it just when the
        // transcoder thread has ended within the one-second join.
        device.acquire();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setInputPath(File inputPath) {
        this.inputPath = new DefaultDataLocator(inputPath);
    }

    public void setInputUri(Context context, Uri uri) {
        this.inputPath = new DefaultDataLocator(context, uri);
    }

    public void setMediaMuxerTracker(MediaMuxerTracker mediaMuxerTracker) {
        this.mediaMuxerTracker = mediaMuxerTracker;
    }

    public void setOutputPath(File outputPath) {
        this.outputPath = new DefaultDataLocator(outputPath);
    }

    public void setOutputUri(Context context, Uri uri) {
        this.outputPath = new DefaultDataLocator(context, uri);
    }

    public void setProgressCallback(OnProgressCallback<? super DefaultMediaTranscoder> callback) {
        this.onProgressCallback = callback;
    }

    public void setTimeRange(long inPointUs, long outPointUs) {
        this.inPointUs = inPointUs;
        this.outPointUs = outPointUs;
    }

    public void setVideoRect(int x1, int y1, int x2, int y2) {
        this.videoRect.set(x1, y1, x2, y2);
    }

    /**
     * A zero value keeps that dimension from the video rect or source display size, as worked out
     * in createVideoEncoder.
     */
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    /**
     * Posts code 3, which handleMessage routes to doCancel on the transcoder thread; the call
     * returns before anything is cancelled.
     */
    public void cancel() {
        handler.sendEmptyMessage(3);
    }

    /**
     * Posts code 1; the pipeline starts asynchronously and later reports through the Callback.
     */
    public void start() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void close() {
        // Once the transcoder thread has ended, close returns at once instead of posting to a dead
        // looper.
        if (!this.thread.isAlive()) {
            return;
        }

        handler.sendEmptyMessage(4);

        // With the policy bit clear, the caller's thread waits here up to one second while
        // doClose, queued behind earlier messages, closes the pipeline and quits the thread.
        if (!fixCloseOrder()) {
            onPipelineClosed();
        }
    }

    /**
     * Reached either inline from doClose on the transcoder thread or from the pipeline's on-closed
     * callback, depending on the close-order bit.
     */
    private void doAfterPipelineClosed() {
        if (fixCloseOrder()) {
            // This runs on its own thread, so it can wait for the transcoder thread to end after
            // quitSafely below.
            new Thread(this::onPipelineClosed, "MediaTX/Close").start();
        }

        // Quitting the transcoder thread is what lets the join in onPipelineClosed return before
        // its timeout.
        com.taobao.drabelor.util.ThreadCompat.quitSafely(this.thread);
        com.taobao.drabelor.util.ThreadCompat.quitSafely(this.encoderThread);
    }

    /**
     * Cancel sends end-of-stream into the pipeline instead of stopping it.
     */
    private void doCancel() {
        pipeline.sendEndOfStream();
    }

    private void doStart() {
        pipeline.start();
    }

    private void doStop() {
        pipeline.stop();
    }

    /**
     * Runs on the transcoder thread, after every message posted before close.
     */
    private void doClose() {
        if (fixCloseOrder()) {
            pipeline.stop();
        }

        pipeline.close();

        if (!fixCloseOrder()) {
            doAfterPipelineClosed();
        }
    }

    /**
     * Joining first ensures the device is released only after the transcoder thread has stopped;
     * if it is still alive after one second, or the join is interrupted and reported, the device
     * stays acquired.
     */
    private void onPipelineClosed() {
        try {
            this.thread.join(1000);
        } catch (InterruptedException e) {
            this.tracker.sendError(e);
        }

        if (!this.thread.isAlive()) {
            this.device.release();
        }

        Log.i("MediaTranscoder", "pipeline closed");
    }

    /**
     * Codes other than 1 to 4 are ignored; returning false lets the Handler's own handleMessage
     * run too, which for a plain Handler does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                doStart();
                break;
            case 2:
                doStop();
                break;
            case 3:
                doCancel();
                break;
            case 4:
                doClose();
                break;
        }

        return false;
    }

    private void dispatchProgress(float duration) {
        // TODO, handle infinite video duration.
        if (this.onProgressCallback != null) {
            // The range is converted from microseconds to seconds, so duration is taken in
            // seconds: in-point 0 and out-point 10,000,000 give 10 s, and duration 2.5 gives 0.25;
            // results are clamped to 0 through 1.
            final float progress = MathUtils.clamp(
                duration / ((this.outPointUs - this.inPointUs) / 1000000.0f),
                0.0f,
                1.0f);

            this.onProgressCallback.onProgress(this, 0, progress);
        }
    }

    @Override
    public void onError(MediaPipeline pipeline, MediaPipelineException e) {
        // The callback field is read when the posted task runs, so a callback set or cleared
        // between the error and its delivery decides who hears it.
        this.callbackHandler.post(() -> {
            Callback callback = this.callback;
            if (callback != null) {
                callback.onError(this, e);
            }
        });
    }

    /**
     * The pipeline is stopped first, then completion is posted to callbackHandler.
     */
    @Override
    public void onNodeComplete(MediaPipeline pipeline, Supplier<?> supplier, int nodeId) {
        pipeline.stop();
        this.callbackHandler.post(() -> {
            Callback callback = this.callback;
            if (callback != null) {
                callback.onComplete(this);
            }
        });
    }

    @Override
    public void onNodeProgress(MediaPipeline pipeline, Supplier<?> supplier, float duration) {
        // only the muxer node reports overall progress
        if (8 != pipeline.getNodeID(supplier)) return;

        // Posting makes dispatchProgress and the progress callback run on callbackHandler's
        // thread.
        this.callbackHandler.post(() -> {
            dispatchProgress(duration);
        });
    }

    @Override
    public void onStateTransition(MediaPipeline pipeline) {

    }

    /**
     * Policy bit 0x40000000 picks the close sequence. When set, doClose stops the pipeline before
     * closing it, and device release is started on a separate thread from the pipeline's
     * on-closed callback. When clear, doClose quits the threads inline and close() itself calls
     * onPipelineClosed on the caller's thread.
     */
    private boolean fixCloseOrder() {
        return (this.policyBitSet & 0x40000000) != 0;
    }

    /**
     * When true, both extractors get a CodedSampleTrimmer and the decoder output a FrameTrimmer,
     * all with the same range.
     */
    private boolean useTrimmer() {
        return Long.MIN_VALUE != this.inPointUs;
    }

    /**
     * Each node is looked up by a fixed id and added only if absent, and the method returns 0
     * early when the decoder or encoder input surface is not yet available; nodes added before
     * that stay, so a repeated call continues with the rest. Ids: 0 video extractor, 1 audio
     * extractor, 2 decoder input queue, 3 decoder, 4 decoder texture output, 5 scaler, 6 encoder,
     * 7 encoder output link, 8 muxer, 9 surface-to-image adapter, 16 audio queue.
     */
    private int mutateGraph(MediaPipeline pipeline, MediaGraph graph) throws Throwable {
        Supplier<? extends MediaNode> demuxerV, demuxerA, decoderIn, decoderV, decoderOut, encoder, scaler, encoderIn, encoderOut, muxer, queueA;

        demuxerV = graph.findNode(0);
        demuxerA = graph.findNode(1);
        decoderIn = graph.findNode(2);
        decoderV = graph.findNode(3);
        decoderOut = graph.findNode(4);
        scaler = graph.findNode(5);
        encoder = graph.findNode(6);
        encoderOut = graph.findNode(7);
        muxer = graph.findNode(8);

        queueA = graph.findNode(16);

        final android.os.Looper looper = this.handler.getLooper();
        final android.os.Looper videoLooper;
        // Only the video encoder can use encoderThread; every other node, the decoder included,
        // runs on the transcoder looper.
        if ((this.policyBitSet & 1) > 0) {
            videoLooper = this.encoderThread.getLooper();
        } else {
            videoLooper = looper;
        }

        MediaFormat formatV = null;
        MediaFormat formatA = null;
        int primaryTrackIndex = -1;
        int auxiliaryTrackIndex = -1;

        // Created first because the track scan below reads its output formats; unlike the audio
        // extractor it also gets the policy bits and tracker.
        if (null == demuxerV) {
            demuxerV = graph.addNode(
                0,
                "Demuxer",
                host -> new DefaultMediaExtractor(host, looper, policyBitSet, tracker));
            ((DefaultMediaExtractor) demuxerV.get()).configure(this.inputPath);
            if (useTrimmer()) {
                ((DefaultMediaExtractor) demuxerV.get()).setTimeEditor(new CodedSampleTrimmer(this.inPointUs, this.outPointUs));
            }
        }

        final DefaultMediaExtractor extractor = (DefaultMediaExtractor) demuxerV.get();

        // Scans source ports until getSourcePort returns null: the first video track becomes
        // primary and the first supported audio track auxiliary; extra tracks of either kind are
        // logged and dropped, and other track types are skipped silently.
        for (int i = 0; ; ++i) {
            if (null == extractor.getSourcePort(i)) {
                break;
            }

            final MediaFormat format = extractor.getOutputFormat(i);
            final String mime = format.getString(MediaFormat.KEY_MIME);

            if (MediaFormatSupport.isVideo(mime)) {
                if (null == formatV) {
                    formatV = format;
                    primaryTrackIndex = i;
                } else {
                    Log.fw("MediaTranscoder", "video stream ignored: index=%d %s", i, mime);
                }
            } else if (MediaFormatSupport.isAudio(mime)) {
                // Unsupported audio is skipped before the duplicate check, so a later supported
                // audio track can still be chosen.
                if (!MediaFormatSupport.isAudioFormatSupported(mime)) {
                    tracker.sendMessage("UNSUPPORTED_AUDIO_FORMAT", "", () -> format.toString());
                    Log.fw("MediaTranscoder", "unsupported audio stream ignored: index=%d %s", i, mime);
                    continue;
                }
                if (null == formatA) {
                    formatA = format;
                    auxiliaryTrackIndex = i;
                } else {
                    Log.fw("MediaTranscoder", "audio stream ignored: index=%d %s", i, mime);
                }
            }
        }

        // Audio reads the same input through its own extractor and goes to the muxer through a
        // queue without being decoded.
        if (0 <= auxiliaryTrackIndex) {
            if (null == demuxerA) {
                demuxerA = graph.addNode(
                    1,
                    "AudioDemuxer",
                    host -> new DefaultMediaExtractor(host, looper));
                ((DefaultMediaExtractor) demuxerA.get()).configure(this.inputPath);
                if (useTrimmer()) {
                    ((DefaultMediaExtractor) demuxerA.get()).setTimeEditor(new CodedSampleTrimmer(this.inPointUs, this.outPointUs));
                }
            }

            if (null == queueA) {
                queueA = graph.addNode(
                    16,
                    "AudioQueue",
                    host -> new AllocateByteBufferSampleQueue(host));
                // Buffer size comes from the audio format's max input size, with 1024 * 1024
                // passed as the fallback.
                int bufferSize = MediaFormatSupport.getMaxInputSize(formatA, 1024 * 1024);
                ((AllocateByteBufferSampleQueue) queueA.get()).setBufferSize(bufferSize);
                // start audio at 0
                ((AllocateByteBufferSampleQueue) queueA.get()).setStartTime(-this.inPointUs);

                // The auxiliary track index selects the audio port of the audio extractor.
                graph.connect(demuxerA, auxiliaryTrackIndex, queueA, 0);
            }
        }

        MediaFormat formatE = null;

        // Video chain: extractor, input queue, decoder rendering into the texture queue's surface,
        // scaler, encoder (directly or through node 9), output link, muxer.
        if (0 <= primaryTrackIndex) {
            if (null == decoderIn) {
                decoderIn = graph.addNode(
                    2,
                    "VideoD_In",
                    host -> new UseBufferSampleQueue<>(host));

                graph.connect(demuxerV, primaryTrackIndex, decoderIn, 0);
            }

            if (null == decoderOut) {
                // The scaler below also takes command queue 0 of the same device.
                final DefaultCommandQueue commandQueue = this.device.getCommandQueue(0);

                decoderOut = graph.addNode(
                    4,
                    "VideoD_Out",
                    host -> new DecoderTextureQueue(host, commandQueue));

                if (this.useTrimmer()) {
                    ((DecoderTextureQueue) decoderOut.get()).setTimeEditor(new FrameTrimmer(this.inPointUs, this.outPointUs));
                }
            }

            // The decoder must be configured with this surface, so without it no decoder is built
            // and the method stops here.
            final Surface decoderInputSurface = ((DecoderTextureQueue) decoderOut.get()).getInputSurface();
            if (null == decoderInputSurface) {
                return 0;
            }

            if (null == decoderV) {
                // formatV is non-null here because primaryTrackIndex is set only together with it.
                final MediaCodec codec = MediaCodec.createDecoderByType(formatV.getString(MediaFormat.KEY_MIME));
                codec.configure(formatV, decoderInputSurface, null, 0);

                final MediaCodecContext decoderContext = new MediaCodecContext(codec, formatV);

                decoderV = graph.addNode(
                    3,
                    "VideoD",
                    host -> new MediaCodecDecoder(host, looper, decoderContext, true, policyBitSet));
                // The unit of 10L is defined by MediaCodecDecoder.
                if ((this.policyBitSet & 2) != 0) {
                    ((MediaCodecDecoder) decoderV.get()).setFrameIntervalMin(10L);
                }

                graph.connect(decoderIn, 0, decoderV, 0);
                graph.connect(decoderV, 0, decoderOut, 0);
            }

            if (null == encoder) {
                encoder = this.createVideoEncoder(graph, videoLooper, formatV);
            }

            // Reset on every call so the scaler is routed through node 9 only in the
            // non-MediaCodec encoder case.
            encoderIn = null;

            final MediaFormat formatEnv;
            final Surface encoderInputSurface;
            // A MediaCodecEncoder exposes its own input surface; any other encoder is treated as
            // FFVideoEncoder, and the scaler draws into a SurfaceToImage node that feeds it.
            if (encoder.get() instanceof MediaCodecEncoder) {
                MediaCodecEncoder encVideo = (MediaCodecEncoder) encoder.get();
                formatEnv = encVideo.getInputFormat();
                formatE = encVideo.getOutputFormat();
                encoderInputSurface = encVideo.getInputSurface();
            } else {
                FFVideoEncoder encVideo = (FFVideoEncoder) encoder.get();
                formatEnv = encVideo.getInputFormat();
                formatE = encVideo.getOutputFormat();

                encoderIn = graph.findNode(9);
                if (null == encoderIn) {
                    encoderIn = graph.addNode(
                        9,
                        "VideoE/In",
                        host -> new SurfaceToImage(host));
                    graph.connect(encoderIn, 0, encoder, 0);

                    ((SurfaceToImage) encoderIn.get()).configure(formatEnv, 2);
                }

                encoderInputSurface = ((SurfaceToImage) encoderIn.get()).getInputSurface();
            }

            if (null == encoderOut) {
                encoderOut = graph.addNode(
                    7,
                    "VideoE_Out",
                    host -> new ByteBufferSampleLink(host));

                graph.connect(encoder, 0, encoderOut, 0);
            }

            // Checked only after the output link exists, so a repeated call finds that node
            // already present.
            if (null == encoderInputSurface) {
                return 0;
            }

            // The scaler draws decoded textures into encoderInputSurface, which is the encoder's
            // own surface or node 9's.
            if (null == scaler) {
                final DefaultCommandQueue commandQueue = this.device.getCommandQueue(0);

                scaler = graph.addNode(
                    5,
                    "VideoScaler",
                    host -> new VideoScaler(host, commandQueue, mDraw2D, policyBitSet));

                ((VideoScaler) scaler.get()).configure(encoderInputSurface);

                // Under the decoder color-description policy, the source description is set as
                // both input and output so the scaler keeps it unchanged.
                if (MediaPolicySupport.shouldFixDecoderColorDescription(this.policyBitSet)) {
                    ColorDescription colorDescription = MediaFormatSupport.getColorDescription(formatV);
                    ((VideoScaler) scaler.get()).setInputColorDescription(colorDescription);
                    ((VideoScaler) scaler.get()).setOutputColorDescription(colorDescription);
                }

                configureVideoScaler((VideoScaler) scaler.get(), formatV, formatEnv);

                graph.connect(decoderOut, 0, scaler, 0);
                if (null != encoderIn) {
                    graph.connect(scaler, 0, encoderIn, 0);
                } else {
                    graph.connect(scaler, 0, encoder, 0);
                }
            }
        }

        // The muxer needs the encoded video format to add its port, so with video present but no
        // encoder output format the muxer is not created yet.
        if (null != formatV && null == formatE) {
            return 0;
        }

        if (null == muxer) {
            muxer = graph.addNode(
                8,
                "Muxer",
                host -> {
                    // Runs on the transcoder looper and writes to outputPath as set before the
                    // graph is built.
                    final DefaultMediaMuxer mediaMuxer = new DefaultMediaMuxer(host, looper, outputPath, tracker, policyBitSet);
                    mediaMuxer.setMediaMuxerTracker(mediaMuxerTracker);
                    return mediaMuxer;
                });

            int primaryPort = -1;
            if (null != formatE) {
                primaryPort = ((DefaultMediaMuxer) muxer.get()).addInPort(formatE);
                graph.connect(encoderOut, 0, muxer, primaryPort);
            }

            int auxPort = -1;
            if (null != formatA) {
                auxPort = ((DefaultMediaMuxer) muxer.get()).addInPort(formatA);

                // Without video the audio port becomes the primary track; with video the video
                // port stays primary.
                if (primaryPort < 0) {
                    primaryPort = auxPort;
                }

                graph.connect(queueA, 0, muxer, auxPort);
            }

            ((DefaultMediaMuxer) muxer.get()).setPrimaryTrack(primaryPort);
        }

        return 0;
    }

    /**
     * Input rect uses videoRect with a zero right or bottom replaced by the display size, passed
     * as edges: a 1920x1080 source and an all-zero rect give 0, 0, 1920, 1080. Output rect uses
     * the encoder input format's crop, defaulting to the full frame, passed as x, y, width,
     * height: crop 0 to 720 gives width 720. Rotation comes from the source, default 0.
     */
    private
    void configureVideoScaler(
        VideoScaler scaler,
        MediaFormat src,
        MediaFormat dst
    ) {
        scaler.setRotation(MediaFormatSupport.getInteger(src, MediaFormat.KEY_ROTATION, 0));

        int dōwidth = dst.getInteger(MediaFormat.KEY_WIDTH);
        int dōheight = dst.getInteger(MediaFormat.KEY_HEIGHT);

        int dőrect_x = MediaFormatSupport.getCropLeft(dst, 0);
        int dőrect_y = MediaFormatSupport.getCropTop(dst, 0);
        int dőrect_right = MediaFormatSupport.getCropRight(dst, dōwidth);
        int dőrect_bottom = MediaFormatSupport.getCropBottom(dst, dōheight);

        int siwidth = MediaFormatSupport.getDisplayWidth(src);
        int siheight = MediaFormatSupport.getDisplayHeight(src);

        int sirect_x = this.videoRect.left;
        int sirect_y = this.videoRect.top;
        int sirect_right = this.videoRect.right == 0 ? siwidth : this.videoRect.right;
        int sirect_bottom = this.videoRect.bottom == 0 ? siheight : this.videoRect.bottom;

        scaler.setInputRect(siwidth, siheight, sirect_x, sirect_y, sirect_right, sirect_bottom);
        scaler.setOutputRect(dōwidth, dōheight, dőrect_x, dőrect_y, dőrect_right - dőrect_x, dőrect_bottom - dőrect_y);

        // -1 is passed when the encoder input format has no "ff-pixel-format" entry.
        scaler.setOutputPixelFormat(MediaFormatSupport.getInteger(dst, "ff-pixel-format", -1));
    }

    private
    Supplier<? extends MediaNode> createVideoEncoder(
        MediaGraph graph,
        android.os.Looper videoLooper,
        MediaFormat src
    ) throws Throwable
    {
        // Size rule: videoRect size, replaced by the source display size when either side is zero,
        // then each non-zero setVideoSize value overrides its dimension; a 640x360 rect with
        // setVideoSize(1280, 0) gives 1280x360.
        int rectWidth = this.videoRect.width();
        int rectHeight = this.videoRect.height();
        if (0 == rectWidth || 0 == rectHeight) {
            rectWidth = MediaFormatSupport.getDisplayWidth(src);
            rectHeight = MediaFormatSupport.getDisplayHeight(src);
        }

        final int encWidth = 0 != this.videoWidth ? this.videoWidth : rectWidth;
        final int encHeight = 0 != this.videoHeight ? this.videoHeight : rectHeight;

        // This raw-video format is the request to the encoder factory; the type it returns decides
        // the node class.
        MediaFormat encFormat = MediaFormat.createVideoFormat("video/raw", encWidth, encHeight);
        // Under the decoder color-description policy the source's color description is copied;
        // otherwise a fixed colorspace string and color-range 2 are set.
        if (MediaPolicySupport.shouldFixDecoderColorDescription(this.policyBitSet)) {
            MediaFormatSupport.fixColorDescription(encFormat, src);
        } else {
            encFormat.setString("ff-colorspace", "bt470bg");
            encFormat.setInteger("color-range", 2);
        }

        final Object context = this.encoderFactory.createEncoder(encFormat);
        // A MediaCodecContext yields a DefaultVideoEncoder; any other result is cast to
        // VideoEncoderContext for an FFVideoEncoder.
        if (context instanceof MediaCodecContext) {
            return graph.addNode(
                6,
                "VideoE",
                host -> new DefaultVideoEncoder(host, videoLooper, (MediaCodecContext) context, policyBitSet));
        } else {
            return graph.addNode(
                6,
                "VideoE",
                host -> new FFVideoEncoder(host, videoLooper, (VideoEncoderContext) context, 16));
        }
    }
}
