/*
 * Records rendered video and captured audio into a file by running a media pipeline on its own
 * MediaIO handler thread. start() and stop() check the state on the caller's side and post message
 * 1 or 2 to that thread. There, doStart builds a pipeline whose graph client, doMutate, adds
 * encoder, link, input and muxer nodes as each one's prerequisites become available. Pipeline
 * callbacks are posted back to the client looper, where start completion, progress, errors and
 * stop completion are dispatched. The state moves from idle 0 to preparing 3, recording 1 and
 * stopping 2, and returns to 0 on stop completion or after a failed message.
 */
package com.taobao.drabelor.media;

import com.taobao.taopai.media.MediaCodecContext;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.taobao.drabelor.mediafw.MediaGraph;
import com.taobao.drabelor.mediafw.MediaPipeline;
import com.taobao.drabelor.mediafw.MediaPipelineClient;
import com.taobao.drabelor.mediafw.MediaPipelineException;
import com.taobao.drabelor.mediafw.impl.AudioBufferToSample;
import com.taobao.drabelor.mediafw.impl.ByteBufferSampleLink;
import com.taobao.drabelor.mediafw.impl.DefaultAudioEncoder;
import com.taobao.drabelor.mediafw.impl.DefaultMediaMuxer;
import com.taobao.drabelor.mediafw.impl.DefaultMediaPipeline;
import com.taobao.drabelor.mediafw.impl.DefaultVideoEncoder;
import com.taobao.drabelor.mediafw.impl.TextureVideoSource;
import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.tracking.MediaRecorderTracker;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;
import com.taobao.tixel.logging.Log;

import java.util.ArrayList;

public class MediaCodecRecorderAdapter
    extends CompositionRecorder
    implements MediaPipelineClient, Handler.Callback {
    /**
     * Pipelines that have been told to stop, held until onStateTransition reports them stopped and
     * closes them.
     */
    private final ArrayList<DefaultMediaPipeline> retireQueue = new ArrayList<>();
    private VideoOutputExtension videoSource;
    private ExternalByteBufferSource audioSource;
    /**
     * Current pipeline, or null after doStop; doMutate compares against it to drop calls from a
     * retired one.
     */
    private DefaultMediaPipeline pipeline;
    private final HandlerThread thread;
    private final Handler handler;
    /**
     * Handler on the client looper; IO-thread results are posted to it so that dispatches happen
     * on the client's thread.
     */
    private final Handler callbackHandler;
    protected final DefaultCommandQueue renderQueue;
    private final Context context;
    /**
     * Creates a MediaCodecContext for a raw audio or video format; it is called on the MediaIO
     * thread while nodes are built.
     */
    private final EncoderFactory encoderFactory;
    // 0: idle, 1: recording, 2: stopping, 3: preparing
    private int state = 0;
    /**
     * Optional; each use checks for null.
     */
    protected MediaRecorderTracker mMediaRecorderTracker;

    /**
     * Uses the calling thread's Looper for callbacks, so it has to be called on a thread that has
     * one.
     */
    public MediaCodecRecorderAdapter(DefaultCommandQueue renderQueue,
                                     Context context, EncoderFactory encoderFactory) {
        this(renderQueue, context, encoderFactory, Looper.myLooper());
    }

    public MediaCodecRecorderAdapter(DefaultCommandQueue renderQueue,
                                     Context context, EncoderFactory encoderFactory, Looper client) {
        this.callbackHandler = new Handler(client);
        // The MediaIO thread starts here and lives until close().
        this.thread = new HandlerThread("MediaIO");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper(), this);

        this.renderQueue = renderQueue;
        this.context = context;
        this.encoderFactory = encoderFactory;
    }

    /**
     * Asks for surface input via COLOR_FormatSurface, so frames reach the encoder through its
     * input Surface rather than through byte buffers; the encoder becomes node 2.
     */
    private Supplier<DefaultVideoEncoder> createVideoEncoder(
        MediaGraph graph,
        Looper ioThread,
        RecorderCreateInfo recordSession) throws Throwable {
        final MediaFormat format = MediaFormat.createVideoFormat("video/raw", recordSession.videoWidth, recordSession.videoHeight);

        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        // call interface to create MediaCodecContext: mediaCodec, mediaFormat, inputSurface
        MediaCodecContext mediaCodecContext = encoderFactory.createEncoder(format);

        return graph.addNode(2, "VideoE",
                                    (host) -> new DefaultVideoEncoder(host, ioThread, mediaCodecContext));
    }

    @Override
    public void close() {
        // quitSafely lets messages already due run and then ends the thread; start or stop
        // requests sent afterwards are not delivered.
        this.thread.quitSafely();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Exceptions are logged and reported to the client, which then returns to idle, so that
        // one failed message does not end the MediaIO thread. The message always counts as handled.
        try {
            onMessage(msg);
        } catch (final Throwable ex) {
            Log.e("MediaCodecRecorder", "onMessage", ex);
            this.callbackHandler.post(() -> {
                this.onError(ex);
                this.dispatchStopComplete();
            });
        }
        return true;
    }

    /**
     * Message 1 carries a RecorderCreateInfo and starts a pipeline; message 2 stops it; other
     * codes are ignored.
     */
    public void onMessage(Message msg) throws Throwable {
        switch (msg.what) {
            case 1:
                doStart((RecorderCreateInfo) msg.obj);
                break;

            case 2:
                doStop();
                break;
        }
    }

    public Looper getLooper() {
        return this.thread.getLooper();
    }

    /**
     * Synchronized together with getAudioCapture because doMutate reads the source on the MediaIO
     * thread.
     */
    @Override
    public synchronized void setAudioSource(ExternalByteBufferSource capture) {
        this.audioSource = capture;
    }

    private synchronized ExternalByteBufferSource getAudioCapture() {
        return this.audioSource;
    }

    @Override
    public void setVideoSource(VideoOutputExtension surface) {
        this.videoSource = surface;
    }

    /**
     * Graph client of the current pipeline: looks up nodes by ID (0 muxer, 1 audio encoder, 2
     * video encoder, 3 audio link, 4 video link, 5 audio input, 6 video input) and adds only those
     * still missing, so repeated calls extend the graph step by step. It returns 1 only when the
     * encoder surface isn't ready yet, and 0 otherwise.
     */
    private int doMutate(
        MediaPipeline liveMediaPipeline,
        MediaGraph graph,
        RecorderCreateInfo recordSession) throws Throwable {
        if (this.pipeline != liveMediaPipeline) {
            // ignore graph updates from a retired pipeline
            return 0;
        }

        Supplier<DefaultMediaMuxer> muxer = null;
        Supplier<DefaultAudioEncoder> audioEncoder = null;
        Supplier<DefaultVideoEncoder> videoEncoder = null;
        Supplier<ByteBufferSampleLink> audioLink = null;
        Supplier<ByteBufferSampleLink> videoLink = null;
        Supplier<AudioBufferToSample> audioInput = null;
        Supplier<TextureVideoSource> videoInput = null;

        muxer = graph.findNode(0);
        audioEncoder = graph.findNode(1);
        videoEncoder = graph.findNode(2);
        audioLink = graph.findNode(3);
        videoLink = graph.findNode(4);
        audioInput = graph.findNode(5);
        videoInput = graph.findNode(6);

        Looper ioThread = getLooper();

        // The audio chain of input, encoder and link is built in one pass, keyed on the audio
        // encoder being absent.
        if (null == audioEncoder) {
            final MediaFormat format = MediaFormat.createAudioFormat("audio/raw", recordSession.audioSampleRate, recordSession.audioChannels);
            // call interface to create mediaCodec, mediaFormat
            MediaCodecContext mediaCodecContext = encoderFactory.createEncoder(format);

            audioEncoder = graph.addNode(1, "AudioE",
                (host) -> new DefaultAudioEncoder(host, ioThread, mediaCodecContext));
            audioLink = graph.addNode(3, "AudioLink",
                (host) -> new ByteBufferSampleLink(host));

            graph.connect(
                audioEncoder,
                0,
                audioLink,
                0);

            // do audio source begin
            final ExternalByteBufferSource audioCapture = this.getAudioCapture();
            // A missing source is only logged; the input node is still built, with a null capture.
            if (null == audioCapture) {
                Log.w("MediaCodecRecorder", "no audio source");
            }
            audioInput =
                graph.addNode(
                    5,
                    "AudioIn",
                    (host) -> new AudioBufferToSample(host, audioCapture));
            AudioBufferToSample audioBufferToSample = audioInput.get();
            int dstSampleRate = recordSession.audioSampleRate;
            // The frame rate scales with recording speed and is truncated: 44100 Hz at speed 2.0
            // gives 88200, and at 0.5 gives 22050.
            int dstFrameRate = (int) (dstSampleRate * recordSession.speed);
            audioBufferToSample.configure(dstSampleRate, AudioFormat.ENCODING_PCM_16BIT, recordSession.audioChannels, dstFrameRate);

            graph.connect(
                audioInput,
                0,
                audioEncoder,
                0);
        }

        if (null == videoEncoder) {
            final Supplier<DefaultVideoEncoder> videoEncoderSupplier = createVideoEncoder(graph, ioThread, recordSession);
            videoEncoder = videoEncoderSupplier;
            videoLink = graph.addNode(4, "VideoLink",
                (host) -> new ByteBufferSampleLink(host));
            ByteBufferSampleLink byteBufferSampleLink = videoLink.get();
            // Timestamps through the video link are scaled by the inverse of the speed, so speed
            // 2.0 gives 0.5.
            float playRate = 1.f / recordSession.speed;
            byteBufferSampleLink.setTimeScale(playRate);
            graph.connect(videoEncoderSupplier, 0, videoLink, 0);
        }

        if (null == videoInput) {
            final Surface encoderSurface = videoEncoder.get().getInputSurface();
            // Returning before node 6 is added leaves it absent, so the next doMutate call tries
            // again; start completion waits for this.
            if (null == encoderSurface) {
                // kick too early
                Log.w("MediaCodecRecorder", "video surface not ready");
                return 1;
            } else {
                videoInput = graph.addNode(6, "VideoIn",
                    (host) -> new TextureVideoSource(host,
                        renderQueue,
                        context));

                // setSize gets the encode size, and setInput gets the incoming frame size together
                // with its transform.
                int inWidth = recordSession.videoWidth;
                int inHeight = recordSession.videoHeight;

                int rotatedWidth = recordSession.videoInputWidth;
                int rotatedHeight = recordSession.videoInputHeight;
                videoInput.get().setSize(inWidth, inHeight);
                videoInput.get().setInput(rotatedWidth, rotatedHeight, recordSession.videoTransform);
                videoInput.get().setSurface(encoderSurface);
                videoInput.get().setVideoSource(videoSource);

                graph.connect(
                    videoInput,
                    0,
                    videoEncoder,
                    0);

                // Start completion is reported once the video input is attached, moving preparing
                // to recording on the client thread.
                this.callbackHandler.post(() -> {
                    dispatchStartComplete();
                });
            }
        }

        // The muxer needs the output formats of both encoders; until both exist, the call ends
        // here without a muxer.
        final MediaFormat audioFormat = audioEncoder.get().getOutputFormat();
        final MediaFormat videoFormat = videoEncoder.get().getOutputFormat();

        if (null == audioFormat || null == videoFormat) {
            return 0;
        }

        // The video port is added first and made the primary track; each link then feeds the port
        // returned for its format.
        if (null == muxer) {
            muxer = graph.addNode(0, "Muxer",
                (host) -> new DefaultMediaMuxer(host, ioThread, recordSession.path));
            muxer.get().setRealTime(true);
            int videoPort = muxer.get().addInPort(videoFormat);
            int audioPort = muxer.get().addInPort(audioFormat);

            // Set primary track here.
            muxer.get().setPrimaryTrack(videoPort);

            graph.connect(audioLink, 0, muxer, audioPort);
            graph.connect(videoLink, 0, muxer, videoPort);
        }

        return 0;
    }

    /**
     * Only a preparing recorder becomes recording; if stop() has already moved it to stopping,
     * that state is kept.
     */
    private void dispatchStartComplete() {
        switch (this.state) {
            case 3:
                this.setState(1);
                break;

            case 2:
                Log.w("MediaCodecRecorder", "start complete ignored in stopping state");
                break;

            default:
                Log.fe("MediaCodecRecorder", "start complete in unexpected state: %d", this.state);
                break;
        }
    }

    /**
     * Writes 0 directly instead of using setState, so no state-changed dispatch happens here; it
     * is also reached from handleMessage after a failed message.
     */
    public void dispatchStopComplete() {
        this.state = 0;
        this.dispatchComplete();
        if (mMediaRecorderTracker != null) {
            mMediaRecorderTracker.stopRecord();
        }
    }

    /**
     * @see #start
     */
    public void doStart(RecorderCreateInfo recordSession) throws Throwable {
        // Each start gets a fresh pipeline on the MediaIO looper; the graph client captures this
        // recordSession for every later doMutate call.
        this.pipeline = new DefaultMediaPipeline(
            this.getLooper()
        );
        pipeline.setClient(this);
        pipeline.setGraphClient((liveMediaPipeline, graph) -> doMutate(liveMediaPipeline, graph, recordSession));
        pipeline.start();
    }

    public void doStop() throws Exception {
        // tell the pipeline that no more input is coming
        pipeline.sendEndOfStream();

        // Normally the pipeline stops when the muxer completes (see onNodeComplete); with no muxer
        // there is no such completion to wait for, so it stops now.
        if (null == pipeline.findNode(0)) {
            // stop immediately if no muxer
            pipeline.stop();
        }

        // kept until onStateTransition reports it stopped
        this.retireQueue.add(pipeline);

        // No longer pass in this pipeline.
        this.pipeline = null;
    }

    /**
     * Only the muxer's progress is forwarded, scaled to thousandths: 0.25 becomes 250. The node ID
     * is looked up on the client thread.
     */
    @Override
    public void onNodeProgress(MediaPipeline p, Supplier<?> supplier, float progress) {
        this.callbackHandler.post(() -> {
            if (p.getNodeID(supplier) == 0) {
                this.dispatchProgress((int) (progress * 1000));
            }
        });
    }

    /**
     * Muxer completion is what stops the pipeline in the normal path; the error code is not
     * examined.
     */
    @Override
    public void onNodeComplete(MediaPipeline p, Supplier<?> supplier, int error) {
        final Object output = supplier.get();
        if (output instanceof DefaultMediaMuxer) {
            p.stop();
        }
    }

    /**
     * Once stopped, the pipeline is closed and dropped from retireQueue, and stop completion is
     * posted to the client.
     */
    @Override
    public void onStateTransition(MediaPipeline p) {
        if (p.isStopped()) {
            p.close();

            // pipeline has stopped
            this.retireQueue.remove(p);

            this.callbackHandler.post(this::dispatchStopComplete);
        }
    }

    /**
     * Pipeline errors are reported on the client thread with code 0 and do not change the state.
     */
    @Override
    public void onError(MediaPipeline p, MediaPipelineException exception) {
        this.callbackHandler.post(() -> this.onError(exception));
    }

    /**
     * Called on the client thread by the posts above.
     */
    public void onError(Throwable exception) {
        this.dispatchError(0, exception);

        if (mMediaRecorderTracker != null) {
            mMediaRecorderTracker.onError(exception);
        }
    }

    /**
     * Begin send request to IO thread.
     *
     * @param recordSession user defined record parameters
     */
    @Override
    public void start(RecorderCreateInfo recordSession) throws Exception {
        // Only an idle recorder may start; any other state throws IllegalStateException.
        switch (this.state) {
            case 0:
                break;

            default:
                throw new IllegalStateException("start called in state " + this.state);
        }

        if (mMediaRecorderTracker != null) {
            mMediaRecorderTracker.startRecord();
        }

        this.handler.obtainMessage(1, recordSession)
                    .sendToTarget();
        // 设置为正在准备录制，等底层真正onRecordingStart了再升级为正在录制
        this.state = 3;
    }

    /**
     * Begin stop request to IO thread.
     */
    @Override
    public void stop() {
        // Allowed while preparing or recording; otherwise the call is logged and ignored.
        final int state = this.state;

        switch (state) {
            case 3:
            case 1:
                break;

            default:
                Log.fw("MediaCodecRecorder", "stop ignored in state %d", state);
                return;
        }

        // Clears the image consumer of videoSource before the IO thread stops; setVideoSource must
        // have been called, since null isn't checked.
        this.videoSource.setImageConsumer(null);
        this.state = 2;
        // trigger a message to pipeline, run in pipeline thread
        this.handler.sendEmptyMessage(2);
    }

    @Override
    public final int getState() {
        return this.state;
    }

    /**
     * dispatchStateChanged fires only on a real change; in this class, only dispatchStartComplete
     * calls this method.
     */
    private void setState(int value) {
        if (this.state == value) {
            return;
        }
        this.state = value;
        this.dispatchStateChanged();
    }

    public void setMediaRecorderTracker(MediaRecorderTracker mediaRecorderTracker) {
        this.mMediaRecorderTracker = mediaRecorderTracker;
    }
}
