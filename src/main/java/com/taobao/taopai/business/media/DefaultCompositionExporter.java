/*
 * Exports a project's composition to a media file by building a media graph that runs on its own
 * handler thread. A demuxer feeds the video decoder, whose frames go through a GPU compositor into
 * an encoder; up to two audio sources (the video's own audio and an overlay track) are decoded,
 * mixed if both are present, and encoded, and a muxer writes every encoded stream. start()
 * snapshots the tracks and then posts MSG_START to the pipeline thread. Each mutateGraph pass
 * looks up existing nodes by integer ID and adds only the missing ones. It returns early while a
 * surface or format is not ready, so a later pass continues from there. Pipeline callbacks are
 * forwarded through callbackHandler, using packed message arguments, to the thread that
 * constructed the exporter.
 */
package com.taobao.taopai.business.media;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.taobao.drabelor.media.EncoderFactory;
import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.taopai.media.ff.AVSupport;
import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.taopai.media.ff.lavfi.AVFilterGraphBuilder;
import com.taobao.taopai.media.ff.lavfi.AudioBufferSink;
import com.taobao.taopai.media.ff.lavfi.AudioBufferSource;
import com.taobao.taopai.media.ff.lavfi.AudioMix;
import com.taobao.taopai.media.ff.lavfi.AudioOutputFormat;
import com.taobao.taopai.media.ff.lavfi.AudioVolume;
import com.taobao.drabelor.mediafw.MediaGraph;
import com.taobao.drabelor.mediafw.MediaNode;
import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.drabelor.mediafw.MediaPipeline;
import com.taobao.drabelor.mediafw.MediaPipelineClient;
import com.taobao.drabelor.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.impl.AudioRangeRepeater;
import com.taobao.taopai.mediafw.impl.AudioRepeater;
import com.taobao.taopai.mediafw.impl.AudioSampleExchange;
import com.taobao.drabelor.mediafw.impl.ByteBufferSampleLink;
import com.taobao.drabelor.mediafw.impl.DecoderTextureQueue;
import com.taobao.drabelor.mediafw.impl.DefaultAudioEncoder;
import com.taobao.drabelor.mediafw.impl.DefaultMediaExtractor;
import com.taobao.drabelor.mediafw.impl.DefaultMediaMuxer;
import com.taobao.drabelor.mediafw.impl.DefaultMediaPipeline;
import com.taobao.drabelor.mediafw.impl.DefaultVideoEncoder;
import com.taobao.drabelor.mediafw.impl.FFVideoEncoder;
import com.taobao.taopai.mediafw.impl.FilterGraphRunner;
import com.taobao.drabelor.mediafw.impl.MediaCodecDecoder;
import com.taobao.drabelor.mediafw.impl.SurfaceToImage;
import com.taobao.drabelor.mediafw.impl.UseBufferSampleQueue;
import com.taobao.drabelor.mediafw.plugin.VideoCompositor;
import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.drabelor.opengl.GraphicsDevice;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.drabelor.util.ThreadCompat;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.function.Supplier;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.OnEventCallback;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;

import io.reactivex.disposables.Disposable;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * One handleMessage serves two handlers: pipelineHandler receives MSG_START, MSG_STOP and
 * MSG_CLOSE on the pipeline thread, and callbackHandler receives the remaining codes on the
 * constructing thread.
 */
public class DefaultCompositionExporter extends CompositionExporter implements MediaPipelineClient, Handler.Callback {
    /**
     * Result of building one track's subgraph. The builders return null when the track is not
     * ready yet, an empty spec (null format) when the track is absent, and a filled spec when its
     * encoder output link and format can be wired into the muxer.
     */
    public static class PortSpec {
        MediaFormat format;
        Supplier<ByteBufferSampleLink> link;

        private PortSpec() {}
    }

    /**
     * Marks int parameters that carry the FLAG_ bits below.
     */
    public @interface Flags {
    }

    /**
     * When set, mutateGraph gives the video encoder the encoder thread's looper instead of the
     * pipeline looper.
     */
    private static final int FLAG_SEPARATE_ENCODING_THREAD = 1;
    /**
     * When set, the video decoder gets a minimum frame interval of 10 when it is created.
     */
    private static final int FLAG_DECODE_FASTER = 1 << 1;

    /**
     * Posted to pipelineHandler, so the pipeline's start, stop and close calls run on the pipeline
     * thread.
     */
    private static final int MSG_START = 1;
    private static final int MSG_STOP = 2;
    private static final int MSG_CLOSE = 3;

    /**
     * Posted to callbackHandler from pipeline callbacks. Float values travel as raw int bits in
     * arg1 because Message arguments are ints.
     */
    private static final int MSG_PIPELINE_CREATE = 18;
    private static final int MSG_PROGRESS = 17;
    private static final int MSG_STOP_COMPLETE = 16;
    private static final int MSG_ERROR = 19;

    private final int videoQuality;
    private final DefaultMediaPipeline pipeline;
    private final DefaultProject project;
    private final TixelDocument effectSetting;
    private final int flags;
    private final GraphicsDevice device;
    private final Function<DefaultCommandQueue, AbstractCompositor> compositorCreator;
    private final VideoExportStatisticsCollector stats;
    /**
     * Read while the graph is built. It is assigned in start() before the pipeline begins.
     */
    private AudioTrack audioTrack;
    /**
     * Assigned from the asynchronous snapshot before MSG_START is posted, so mutateGraph never
     * runs before it is set.
     */
    private VideoTrack videoTrack;

    private final HandlerThread pipelineThread;
    private final HandlerThread encoderThread;
    private final Handler pipelineHandler;
    /**
     * Handler(Callback) binds to the looper of the thread that runs this initializer. The exporter
     * must therefore be constructed on a looper thread, and all user callbacks are delivered
     * there.
     */
    private final Handler callbackHandler = new Handler(this);

    /**
     * Non-null once start() has subscribed. start() uses it to ignore repeat calls, and cancel()
     * disposes it.
     */
    private Disposable videoTrackJob;

    /**
     * Set by dispatchError. onStopComplete reads it to choose the result code and to suppress the
     * completion callback.
     */
    private Throwable error;

    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * The default -1 is passed on unchanged to the audio snapshot and to the compositor unless
     * setShardMask is called before start().
     */
    private int shardMask = -1;
    private boolean cancelled;

    /**
     * Export length in seconds, starting at 1. onPipelineCreate later replaces it with a value of
     * at least 1.
     */
    private float duration = 1;

    private DefaultDataLocator outputPath;
    private final EncoderFactory encoderFactory;
    /**
     * Kept as a field so onNodeProgress can recognise the muxer node by reference.
     */
    private Supplier<DefaultMediaMuxer> muxer;

    private OnEventCallback<CompositionExporter, String> onCompletionCallback;
    private OnEventCallback<CompositionExporter, Throwable> onErrorCallback;
    private OnProgressCallback<CompositionExporter> onProgressCallback;

    /**
     * Reads the output size and encode quality from the project document. Both handler threads
     * start immediately, and doClose is the only place that quits them. The pipeline runs on the
     * pipeline thread's looper.
     */
    public DefaultCompositionExporter(
            GraphicsDevice device,
            DefaultProject project,
            Function<DefaultCommandQueue, AbstractCompositor> compositorCreator,
            VideoExportStatisticsCollector stats,
            EncoderFactory encoderFactory,
            @Flags int flags) {

        this.stats = stats;
        this.device = device;
        this.effectSetting = project.getDocument();
        this.project = project;
        this.compositorCreator = compositorCreator;
        this.mVideoWidth = effectSetting.getWidth();
        this.mVideoHeight = effectSetting.getHeight();
        this.videoQuality = project.getVideoEncodeQuality();
        this.encoderFactory = encoderFactory;
        this.flags = flags;

        this.pipelineThread = new HandlerThread("Compz");
        this.pipelineThread.start();
        Looper looper = this.pipelineThread.getLooper();
        this.pipelineHandler = new Handler(looper, this);

        this.encoderThread = new HandlerThread("Compz/Encoder");
        this.encoderThread.start();

        this.pipeline = new DefaultMediaPipeline(looper);
        this.pipeline.setClient(this);
        // The pipeline asks this graph client to build or extend the graph, and the work is
        // delegated to mutateGraph.
        this.pipeline.setGraphClient((pipeline, graph) -> {
            return mutateGraph(pipeline, graph);
        });
    }

    /**
     * Describes a decoder's PCM output as a filter-graph input. Sample rate and channel count come
     * from the MediaFormat, and the channel layout is the default layout for that count.
     */
    private static AudioBufferSource addAudioSource(AVFilterGraphBuilder graph, MediaFormat inputFormat) {
        int sampleRate = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        return graph.addAudioSource(sampleRate, 1, AVSupport.getDefaultChannelLayout(channelCount), channelCount);
    }

    /**
     * Finds or creates the audio encoder at node ID 35 (30 + 5). Only on first creation does it
     * build an "audio/raw" format from sampleRate and channelCount, ask the factory for a codec
     * context and connect input's port 0. Later calls return the existing node and ignore both
     * numbers. createAudioMixer passes zeros and then reads the encoder's own input format.
     */
    private Supplier<DefaultAudioEncoder> createAudioEncoder(MediaGraph graph, Looper pipelineLooper, Supplier<? extends MediaNode> input, int sampleRate, int channelCount) throws Throwable {
        Supplier<DefaultAudioEncoder> audioEncoder = graph.findNode(30 + 5);

        if (null == audioEncoder) {
            MediaFormat audioFormat = MediaFormat.createAudioFormat(
                    "audio/raw", sampleRate,
                    channelCount);

            MediaCodecContext audioEncoderContext = encoderFactory.createEncoder(audioFormat);

            audioEncoder = graph.addNode(30 + 5, "AudioE", (MediaNodeHost host) -> {
                return new DefaultAudioEncoder(host, pipelineLooper, audioEncoderContext);
            });

            graph.connect(input, 0, audioEncoder, 0);
        }

        return audioEncoder;
    }

    /**
     * Single-source audio path: decoder, then AudioSampleExchange (ID 30), then encoder. The
     * exchange is added and connected before the format check, so a pass that returns null early
     * still leaves it for the next pass to find.
     */
    private Supplier<DefaultAudioEncoder> createAudioLink(MediaGraph graph, Looper pipelineLooper, Supplier<MediaCodecDecoder> decoder) throws Throwable {
        Supplier<AudioSampleExchange> exchange = graph.findNode(30);

        if (null == exchange) {
            exchange = graph.addNode(30, "AudioExchange", (MediaNodeHost host) -> {
                return new AudioSampleExchange(host, pipelineLooper);
            });
            graph.connect(decoder, 0, exchange, 0);
        }

        // The decoder reports no output format until it has started producing output. Returning
        // null makes the whole graph pass wait.
        MediaFormat outputFormat = decoder.get().getOutputFormat();
        if (null == outputFormat) {
            Log.d("CompositionExporter", "audio decoder not ready");
            return null;
        }
        // The exchange is configured with the decoder's format only while its source port 0 is
        // still unconnected.
        if (!graph.isSourceConnected(exchange, 0)) {
            exchange.get().configure(outputFormat);
        }

        return createAudioEncoder(graph, pipelineLooper, exchange, outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
    }

    /**
     * Two-source audio path. Each decoder feeds its own sample link (IDs 31 and 32), both links
     * feed a filter-graph mixer (ID 33), and the mixer feeds a queue (ID 34) in front of the
     * encoder (ID 35). The mixer is built only once, so the formats and volumes seen on the first
     * complete pass stay fixed.
     */
    private Supplier<DefaultAudioEncoder> createAudioMixer(MediaGraph graph, Looper pipelineLooper, Supplier<MediaCodecDecoder> decoder0, Supplier<MediaCodecDecoder> decoder1, float videoAudioVolume, float overlayAudioVolume) throws Throwable {
        Supplier<ByteBufferSampleLink> audioDOut0 = graph.findNode(31);
        if (null == audioDOut0) {
            audioDOut0 = graph.addNode(31, "AudioDOut0", (MediaNodeHost host) -> {
                return new ByteBufferSampleLink(host);
            });
            graph.connect(decoder0, 0, audioDOut0, 0);
        }

        Supplier<ByteBufferSampleLink> audioDOut1 = graph.findNode(32);
        if (null == audioDOut1) {
            audioDOut1 = graph.addNode(32, "AudioDOut1", (MediaNodeHost host) -> {
                return new ByteBufferSampleLink(host);
            });
            graph.connect(decoder1, 0, audioDOut1, 0);
        }

        // Both decoder formats are needed to describe the mixer inputs, so the method waits until
        // each decoder reports one.
        MediaFormat decoderFormat0 = decoder0.get().getOutputFormat();
        if (null == decoderFormat0) {
            Log.d("CompositionExporter", "audio decoder 0 not ready");
            return null;
        }

        MediaFormat decoderFormat1 = decoder1.get().getOutputFormat();
        if (null == decoderFormat1) {
            Log.d("CompositionExporter", "audio decoder 1 not ready");
            return null;
        }

        Supplier<UseBufferSampleQueue> audioEIn = graph.findNode(34);
        if (null == audioEIn) {
            audioEIn = graph.addNode(34, "AudioEIn", (MediaNodeHost host) -> {
                return new UseBufferSampleQueue<>(host);
            });
        }

        // The encoder is created before the mixer so that the mixer's output sample rate and
        // channel layout can match the encoder's input format.
        Supplier<DefaultAudioEncoder> encoder = createAudioEncoder(graph, pipelineLooper, audioEIn, 0, 0);
        MediaFormat encoderInputFormat = encoder.get().getInputFormat();
        Supplier<FilterGraphRunner> audioMixer = graph.findNode(33);
        if (null == audioMixer) {
            AVFilterGraphBuilder fb = new AVFilterGraphBuilder();
            AudioBufferSource abs0 = addAudioSource(fb, decoderFormat0);
            AudioBufferSource abs1 = addAudioSource(fb, decoderFormat1);
            // With the shortest-duration mode, the mixed stream ends when the shorter input ends.
            AudioMix amix = fb.addAudioMix(AudioMix.DURATION_SHORTEST);
            AudioOutputFormat outFormat = fb.addAudioOutputFormat(
                    encoderInputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
                    1,
                    AVSupport.getDefaultChannelLayout(encoderInputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)));
            AudioBufferSink abSink = fb.addAudioSink();


            if (videoAudioVolume != overlayAudioVolume) {
                // only the quieter source is attenuated, relative to the louder one
                float scaleFactor;
                AudioBufferSource lhsSource;
                AudioBufferSource rhsSource;
                // Worked example: video volume 1.0 and overlay 0.25 give the overlay a gain of
                // 0.25. Video 0.5 and overlay 1.0 give the video a gain of 0.5. Two equal volumes,
                // such as 0.3 and 0.3, take the else branch, so both play at full level.
                if (videoAudioVolume > overlayAudioVolume) {
                    lhsSource = abs1;
                    rhsSource = abs0;
                    scaleFactor = overlayAudioVolume / videoAudioVolume;
                } else {
                    lhsSource = abs0;
                    rhsSource = abs1;
                    scaleFactor = videoAudioVolume / overlayAudioVolume;
                }
                AudioVolume gainNode = fb.addAudioVolume(scaleFactor);

                fb.connect(lhsSource, gainNode);
                fb.connect(gainNode, amix);

                fb.connect(rhsSource, amix);
            } else {
                fb.connect(abs0, amix);
                fb.connect(abs1, amix);
            }

            fb.connect(amix, outFormat);
            fb.connect(outFormat, abSink);

            // The builder's text form is logged and then handed to the FilterGraphRunner, which
            // runs the graph from that description.
            String graphDescription = fb.getString();
            Log.v("CompositionExporter", "audio mixer graph:");
            Log.v("CompositionExporter", graphDescription);
            audioMixer = graph.addNode(33, "AudioMixer", (MediaNodeHost host) -> {
                return new FilterGraphRunner(host, pipelineLooper, graphDescription);
            });
            // Output 0 is configured with the encoder's input format before configure() is called.
            // The graph is connected only afterwards.
            audioMixer.get().configureAudio(0, encoderInputFormat, 1024 * 1);
            audioMixer.get().configure();

            // Mixer input 0 takes the video's own audio and input 1 the overlay, matching the
            // order abs0 and abs1 were added to the filter graph.
            graph.connect(audioDOut0, 0, audioMixer, 0);
            graph.connect(audioDOut1, 0, audioMixer, 1);
            graph.connect(audioMixer, 0, audioEIn, 0);
        }

        return encoder;
    }

    /**
     * 创建音频track，分为两路：
     * 一路为原始视频的声音（可能被静音或调整音量）。
     * 一路为用户配置的背景声音（可能被静音或调整音量）。
     *
     * 如果原始音频和背景声都没有的时候，就不会创建音频合成链。
     */
    @SuppressWarnings("resource")
    private PortSpec createAudioTrack(MediaGraph graph, int videoAudioTrackIndex, MediaFormat videoAudioFormat, long duration, Looper pipelineLooper) throws Throwable {
        // Each volume stays 1 when its source is absent. The volumes only matter on the mixer
        // path.
        float ratioVideoAudio = 1;
        // Looked up outside the condition, so a muted or missing video audio track leaves decoder0
        // null and excludes that source.
        Supplier<MediaCodecDecoder> decoder0 = graph.findNode(12);

        // The video's own audio is used only when the container has an audio track (index 0 or
        // more) and the video track is not muted.
        if (0 <= videoAudioTrackIndex && !videoTrack.isMute()) {
            Supplier<DefaultMediaExtractor> demuxer0 = graph.findNode(10);
            Supplier<UseBufferSampleQueue> audioIn0 = graph.findNode(11);

            if (null == demuxer0) {
                demuxer0 = graph.addNode(10, "AudioDemuxer0", (MediaNodeHost host) -> {
                    return new DefaultMediaExtractor(host, pipelineLooper);
                });
                // This separate demuxer (ID 10) reads the same file as the video demuxer (ID 40)
                // so that audio can be pulled independently.
                demuxer0.get().configure(videoTrack.getPath());
            }

            if (null == audioIn0) {
                audioIn0 = graph.addNode(11, "AudioIn0", (MediaNodeHost host) -> {
                    return new UseBufferSampleQueue<>(host);
                });
                graph.connect(demuxer0, videoAudioTrackIndex, audioIn0, 0);
            }

            if (null == decoder0) {
                // Configured without a surface, so the decoder outputs PCM into buffers that the
                // audio nodes consume.
                MediaCodec videoAudioDecoder = MediaCodec.createDecoderByType(videoAudioFormat.getString(MediaFormat.KEY_MIME));
                videoAudioDecoder.configure(videoAudioFormat, null, null, 0);
                MediaCodecContext videoAudioDecoderContext = new MediaCodecContext(videoAudioDecoder, videoAudioFormat);

                decoder0 = graph.addNode(12, "AudioD0", (MediaNodeHost host) -> {
                    return new MediaCodecDecoder(host, pipelineLooper, videoAudioDecoderContext, false);
                });
                graph.connect(audioIn0, 0, decoder0, 0);
            }

            ratioVideoAudio = videoTrack.getVolume();
        }

        float ratioOverlayAudio = 1;
        Supplier<MediaCodecDecoder> decoder1 = graph.findNode(22);
        // The overlay is used only when the project snapshot has an audio track and that track is
        // not muted.
        if (audioTrack != null && !audioTrack.isMute()) {
            Supplier<DefaultMediaExtractor> demuxer1 = graph.findNode(20);
            Supplier<UseBufferSampleQueue> audioIn1 = graph.findNode(21);
            String overlayAudioPath = audioTrack.getPath();

            if (null == demuxer1) {
                demuxer1 = graph.addNode(20, "AudioDemuxer1", (MediaNodeHost host) -> {
                    return new DefaultMediaExtractor(host, pipelineLooper);
                });
                demuxer1.get().configure(overlayAudioPath);

                // A time range with start below end loops that slice. Example: 2.0 s to 5.5 s
                // becomes 2,000,000 to 5,500,000 µs, repeated to fill duration. A range with start
                // at or above end installs no time editor.
                TimeEdit timeEdit = audioTrack.getTimeEdit();
                if (timeEdit instanceof TimeRangeTimeEdit) {
                    if (((TimeRangeTimeEdit) timeEdit).getRangeStart() < ((TimeRangeTimeEdit) timeEdit).getRangeEnd()) {
                        float startTimeInUS = ((TimeRangeTimeEdit) timeEdit).getRangeStart() * 1000_000F;
                        long endTimeInUS = (long) (((TimeRangeTimeEdit) timeEdit).getRangeEnd() * 1000_000F);

                        // Here duration is the long microsecond parameter, which shadows the float
                        // seconds field of the same name.
                        AudioRangeRepeater repeater = new AudioRangeRepeater.Builder()
                                .setDuration(duration)
                                .setUseSampleTimestamp(false)
                                .setRange((long) startTimeInUS, endTimeInUS)
                                .get();

                        demuxer1.get().setTimeEditor(repeater);
                    }
                } else {
                    // Any other time edit, null included, uses AudioRepeater with the track start
                    // time as a timestamp offset. A start time of 1.5 s gives 1,500,000 µs.
                    long timeStampOffset = (long) (audioTrack.getStartTime() * 1000_000F);
                    AudioRepeater repeater = new AudioRepeater(timeStampOffset, duration);
                    demuxer1.get().setTimeEditor(repeater);
                }

            }

            // Scans the overlay file's ports in order until getSourcePort returns null. The first
            // audio track is kept and any further audio tracks are logged and skipped. The scan
            // runs on every pass, not only when the demuxer is created.
            int srcTrackIndex = 0;
            int overlayAudioTrackIndex = -1;
            MediaFormat overlayAudioFormat = null;
            while (true) {
                DefaultMediaExtractor extractor = demuxer1.get();
                if (null == extractor.getSourcePort(srcTrackIndex)) {
                    break;
                }
                MediaFormat trackFormat = extractor.getOutputFormat(srcTrackIndex);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (MediaFormatSupport.isAudio(mime)) {
                    if (null == overlayAudioFormat) {
                        overlayAudioFormat = trackFormat;
                        overlayAudioTrackIndex = srcTrackIndex;
                    } else {
                        Log.fw("CompositionExporter", "audio stream ignored: index=%d %s", srcTrackIndex, mime);
                    }
                }
                ++srcTrackIndex;
            }

            if (null == audioIn1) {
                audioIn1 = graph.addNode(21, "AudioIn1", (MediaNodeHost host) -> {
                    return new UseBufferSampleQueue<>(host);
                });
                graph.connect(demuxer1, overlayAudioTrackIndex, audioIn1, 0);
            }

            if (null == decoder1) {
                // Like decoder 0, it outputs to buffers and is connected to its input queue once.
                MediaCodec overlayAudioDecoder = MediaCodec.createDecoderByType(overlayAudioFormat.getString(MediaFormat.KEY_MIME));
                overlayAudioDecoder.configure(overlayAudioFormat, null, null, 0);
                MediaCodecContext overlayAudioDecoderContext = new MediaCodecContext(overlayAudioDecoder, overlayAudioFormat);

                decoder1 = graph.addNode(22, "AudioD1", (MediaNodeHost host) -> {
                    return new MediaCodecDecoder(host, pipelineLooper, overlayAudioDecoderContext, false);
                });
                graph.connect(audioIn1, 0, decoder1, 0);
            }

            ratioOverlayAudio = audioTrack.getVolume();
        }

        // With neither source, the empty spec leads mutateGraph to give the muxer a video input
        // only.
        if (null == decoder0 && null == decoder1) {
            //no audio
            return new PortSpec();
        }

        Supplier<DefaultAudioEncoder> audioEncoder;
        if (null != decoder0 && null != decoder1) {
            audioEncoder = createAudioMixer(graph, pipelineLooper, decoder0, decoder1, ratioVideoAudio, ratioOverlayAudio);
        } else if (decoder0 != null) {
            audioEncoder = createAudioLink(graph, pipelineLooper, decoder0);
        } else {
            audioEncoder = createAudioLink(graph, pipelineLooper, decoder1);
        }

        // Null here means a decoder or encoder format is still missing. It propagates to
        // mutateGraph, which then skips creating the muxer.
        if (null == audioEncoder) {
            //audio encoder is not ready yet
            return null;
        }

        Supplier<ByteBufferSampleLink> audioEOut = graph.findNode(36);
        if (null == audioEOut) {
            audioEOut = graph.addNode(36, "AudioEOut", (MediaNodeHost host) -> {
                return new ByteBufferSampleLink(host);
            });
            graph.connect(audioEncoder, 0, audioEOut, 0);
        }

        // The encoder's output format is what the muxer track needs, so the spec is returned only
        // once the encoder reports it.
        MediaFormat audioEncoderFormat = audioEncoder.get().getOutputFormat();
        if (null == audioEncoderFormat) {
            Log.d("CompositionExporter", "audio encoder output format not ready");
            return null;
        }

        PortSpec spec = new PortSpec();
        spec.link = audioEOut;
        spec.format = audioEncoderFormat;
        return spec;
    }

    /**
     * Requests an encoder for a "video/raw" format at the project size with surface color format,
     * limited color range and the "ff-colorspace" hint. A MediaCodecContext result becomes a
     * DefaultVideoEncoder, and any other result is cast to VideoEncoderContext for FFVideoEncoder.
     * Both are registered under node ID 5, so later passes find either one.
     */
    private Supplier<? extends MediaNode> createVideoEncoder(MediaGraph mg, Looper pipelineLooper) throws Throwable {
        Supplier<? extends MediaNode> videoEncoder;
        MediaFormat videoFormat = MediaFormat.createVideoFormat(
                "video/raw", mVideoWidth,
                mVideoHeight);

        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_RANGE, MediaFormat.COLOR_RANGE_LIMITED);
        videoFormat.setString("ff-colorspace", "bt470bg");
        Object encoder = encoderFactory.createEncoder(videoFormat);
        if (encoder instanceof MediaCodecContext) {
            videoEncoder = mg.addNode(5, "VideoE/MC", (MediaNodeHost host) -> {
                return new DefaultVideoEncoder(host, pipelineLooper, (MediaCodecContext) encoder);
            });
        } else {
            videoEncoder = mg.addNode(5, "VideoE/FF", (MediaNodeHost host) -> {
                return new FFVideoEncoder(host, pipelineLooper, (VideoEncoderContext) encoder, 16);
            });
        }
        return videoEncoder;
    }

    /**
     * Video chain: demuxer port, then VideoIn (41), decoder (42), DecoderTextureQueue (3),
     * VideoCompositor (1), optionally SurfaceToImage (7), encoder (5) and VideoEOut (6). It
     * returns an empty spec when the file has no video track and null while a surface or the
     * encoder output format is unavailable.
     */
    private PortSpec createVideoTrack(MediaGraph mg, Supplier<DefaultMediaExtractor> demuxer, int videoTrackIndex, MediaFormat videoFormat, Looper pipelineLooper, Looper encoderLooper) throws Throwable {
        if (0 > videoTrackIndex) {
            Log.e("CompositionExporter", "no video track");
            return new PortSpec();
        }

        Supplier<MediaCodecDecoder> videoDecoder;
        Supplier<UseBufferSampleQueue> videoIn;
        Supplier<? extends MediaNode> videoEncoder;
        Supplier<DecoderTextureQueue> videoDecoderOut;
        Supplier<VideoCompositor> videoCompositor;
        Supplier<ByteBufferSampleLink> videoOut;
        Supplier<SurfaceToImage> s2i = null;

        videoIn = mg.findNode(41);
        videoDecoder = mg.findNode(42);
        videoDecoderOut = mg.findNode(3);
        videoCompositor = mg.findNode(1);
        videoEncoder = mg.findNode(5);
        videoOut = mg.findNode(6);

        if (null == videoIn) {
            videoIn = mg.addNode(41, "VideoIn", (MediaNodeHost host) -> {
                return new UseBufferSampleQueue<>(host);
            });
            mg.connect(demuxer, videoTrackIndex, videoIn, 0);
        }

        if (null == videoDecoderOut) {
            videoDecoderOut = mg.addNode(3, "VideoDOut", (MediaNodeHost host) -> {
                return new DecoderTextureQueue(host, device.getCommandQueue(0));
            });
        }

        // The decoder must be configured with this surface, so decoder creation is postponed until
        // the texture queue provides one.
        Surface videoDecoderOutSurface = videoDecoderOut.get().getInputSurface();
        if (null == videoDecoderOutSurface) {
            Log.d("CompositionExporter", "decoder output surface not ready");
            return null;
        }

        if (null == videoDecoder) {
            MediaCodec videoDecoderCodec = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
            videoDecoderCodec.configure(videoFormat, videoDecoderOutSurface, null, 0);

            MediaCodecContext videoDecoderContext = new MediaCodecContext(videoDecoderCodec, videoFormat);
            videoDecoder = mg.addNode(42, "VideoD", (MediaNodeHost host) -> {
                return new MediaCodecDecoder(host, pipelineLooper, videoDecoderContext, true);
            });
            // Done right after creation, before the decoder is connected.
            if (0 != (flags & FLAG_DECODE_FASTER)) {
                videoDecoder.get().setFrameIntervalMin(10);
            }

            mg.connect(videoIn, 0, videoDecoder, 0);
            mg.connect(videoDecoder, 0, videoDecoderOut, 0);
        }

        // encoderLooper is either the pipeline looper or the dedicated encoder looper, depending
        // on FLAG_SEPARATE_ENCODING_THREAD.
        if (null == videoEncoder) {
            videoEncoder = createVideoEncoder(mg, encoderLooper);
        }

        if (null == videoOut) {
            videoOut = mg.addNode(6, "VideoEOut", (MediaNodeHost host) -> {
                return new ByteBufferSampleLink(host);
            });

            mg.connect(videoEncoder, 0, videoOut, 0);
        }

        Surface compositorOutputSurface = null;
        MediaFormat videoEncoderFormat;
        MediaFormat videoEncoderInputFormat;
        // A MediaCodec encoder takes its input surface directly. Only the other encoder type needs
        // the extra image node.
        if (videoEncoder.get() instanceof DefaultVideoEncoder) {
            DefaultVideoEncoder mcEncoder = (DefaultVideoEncoder) videoEncoder.get();
            compositorOutputSurface = mcEncoder.getInputSurface();
            videoEncoderFormat = mcEncoder.getOutputFormat();
            videoEncoderInputFormat = mcEncoder.getInputFormat();
        } else {
            // the FFmpeg encoder takes images, so the compositor renders into a surface-to-image node
            FFVideoEncoder ffEncoder = (FFVideoEncoder) videoEncoder.get();
            videoEncoderFormat = ffEncoder.getOutputFormat();
            videoEncoderInputFormat = ffEncoder.getInputFormat();

            s2i = mg.findNode(7);
            if (null == s2i) {
                s2i = mg.addNode(7, "VideoE/In", (MediaNodeHost host) -> {
                    return new SurfaceToImage(host);
                });
                s2i.get().configure(videoEncoderInputFormat, 1);
                mg.connect(s2i, 0, videoEncoder, 0);
            }

            compositorOutputSurface = s2i.get().getInputSurface();
        }

        // Either surface may still be missing on an early pass. Returning null defers creating the
        // compositor.
        if (null == compositorOutputSurface) {
            Log.d("CompositionExporter", "video compositor output surface not ready");
            return null;
        }

        // The compositor uses command queue 0, the same queue given to DecoderTextureQueue, so
        // decoded textures and rendering share one queue.
        if (null == videoCompositor) {
            DefaultCommandQueue commandQueue = device.getCommandQueue(0);
            videoCompositor = mg.addNode(1, "VideoComp", (MediaNodeHost host) -> {
                return new VideoCompositor(
                        host,
                        commandQueue,
                        compositorCreator,
                        project,
                        stats,
                        shardMask);
            });

            // The value is -1 when the encoder input format has no "ff-pixel-format" key.
            int outputPixelFormat = MediaFormatSupport.<Integer>getInteger(videoEncoderInputFormat, "ff-pixel-format", -1);
            videoCompositor.get()
                    .setVideoSize(mVideoWidth, mVideoHeight)
                    .setOutputSurface(compositorOutputSurface)
                    .setOutputPixelFormat(outputPixelFormat);

            mg.connect(videoDecoderOut, 0, videoCompositor, 0);
            if (null != s2i) {
                mg.connect(videoCompositor, 0, s2i, 0);
            } else {
                mg.connect(videoCompositor, 0, videoEncoder, 0);
            }
        }

        // The compositor is wired even when this format is still null. A later pass finds every
        // node and returns the filled spec.
        if (null != videoEncoderFormat) {
            PortSpec spec = new PortSpec();
            spec.link = videoOut;
            spec.format = videoEncoderFormat;
            return spec;
        } else {
            Log.d("CompositionExporter", "video encoder output format not ready");
            return null;
        }
    }

    /**
     * Stores the error first so onStopComplete reports a failure. It runs on the callback thread
     * and does not stop the pipeline itself.
     */
    private void dispatchError(Throwable e) {
        error = e;

        OnEventCallback<CompositionExporter, Throwable> callback = this.onErrorCallback;
        if (null != callback) {
            callback.onEvent(this, e);
        }
    }

    /**
     * Runs on the pipeline thread through MSG_CLOSE, after onStopComplete. The pipeline is closed
     * before both threads are asked to quit.
     */
    private void doClose() {
        this.pipeline.close();
        ThreadCompat.quitSafely(pipelineThread);
        ThreadCompat.quitSafely(encoderThread);
    }

    /**
     * Each pass finds or creates the video demuxer (ID 40), picks the first video and the first
     * audio track, and builds the video subgraph before the audio one. If either builder returns
     * null, it returns 0 without a muxer so a later pass can retry. The muxer is created once,
     * with video as its primary track.
     */
    private int mutateGraph(MediaPipeline pipeline, MediaGraph mg) throws Throwable {
        int audioIdx = -1;
        MediaFormat audioFormat = null;
        int videoIdx = -1;
        MediaFormat videoFormat = null;

        Supplier<DefaultMediaExtractor> extractor = mg.findNode(40);

        final Looper pipelineLooper = pipelineThread.getLooper();
        // Without the flag, the encoder shares the pipeline looper.
        final Looper encoderLooper = 0 != (flags & FLAG_SEPARATE_ENCODING_THREAD) ? encoderThread.getLooper() : pipelineLooper;

        if (null == extractor) {
            extractor = mg.addNode(40, "VideoDemuxer", (MediaNodeHost host) -> {
                return new DefaultMediaExtractor(host, pipelineLooper);
            });
            extractor.get().configure(videoTrack.getPath());
        }

        final DefaultMediaExtractor demuxer = extractor.get();

        int i = 0;
        for (; ; ++i) {

            if (null == demuxer.getSourcePort(i)) {
                // no more tracks
                break;
            }

            final MediaFormat trackFormat = demuxer.getOutputFormat(i);
            String mime = trackFormat.getString(MediaFormat.KEY_MIME);

            if (MediaFormatSupport.isVideo(mime)) {
                if (null == videoFormat) {
                    videoIdx = i;
                    videoFormat = trackFormat;
                } else {
                    Log.fw("CompositionExporter", "video stream ignored: index=%d %s", i, mime);
                }
            } else if (MediaFormatSupport.isAudio(mime)) {
                if (null == audioFormat) {
                    audioIdx = i;
                    audioFormat = trackFormat;
                } else {
                    Log.fw("CompositionExporter", "audio stream ignored: index=%d %s", i, mime);
                }
            }
        }

        // The video track's duration in microseconds, or 0 if absent. It sets how long the overlay
        // audio repeats and what the exporter reports.
        final long exportDuration = MediaFormatSupport.getDuration(videoFormat, 0);

        final PortSpec video = createVideoTrack(mg, extractor, videoIdx, videoFormat, pipelineLooper, encoderLooper);
        final PortSpec audio = createAudioTrack(mg, audioIdx, audioFormat, exportDuration, pipelineLooper);

        // A null spec means that subgraph is still incomplete, so the muxer is not created yet.
        if (null == video || null == audio)
            return 0;

        muxer = mg.findNode(0);
        if (null == muxer) {
            muxer = mg.addNode(0, "Muxer", (MediaNodeHost host) -> {
                DefaultMediaMuxer mux = new DefaultMediaMuxer(host, pipelineLooper, outputPath);
                mux.setMediaMuxerTracker(stats.getMediaMuxerTracker());
                return mux;
            });

            if (null != video.format) {
                // addInPort returns the muxer port index for this format. The same index is used
                // for the connection and for marking video as the primary track.
                int inPortIndex = muxer.get().addInPort(video.format);
                mg.connect(video.link, 0, muxer, inPortIndex);
                muxer.get().setPrimaryTrack(inPortIndex);
            }

            // Audio gets a muxer port only when its spec carries a format. An empty spec leaves
            // the output video-only.
            if (null != audio.format) {
                int inPortIndex = muxer.get().addInPort(audio.format);
                mg.connect(audio.link, 0, muxer, inPortIndex);
            }
        }

        // Example: 12,500,000 µs becomes 12.5 s. This is sent on every pass that reaches this
        // point.
        float durationInSecond = (exportDuration / 1_000_000f);
        callbackHandler.obtainMessage(MSG_PIPELINE_CREATE, Float.floatToIntBits(durationInSecond), 0).sendToTarget();

        return 0;
    }

    /**
     * Runs on the callback thread. trackIndex is 0 for muxer progress and 1 for compositor
     * progress, as set in onNodeProgress.
     */
    private void onProgress(int trackIndex, float time) {
        Log.fd("CompositionExporter", "exporter progress: %.2f/%.2f", time, this.duration);
        OnProgressCallback<CompositionExporter> progressCallback = this.onProgressCallback;
        if (null != progressCallback) {
            progressCallback.onProgress(this, trackIndex, time);
        }
    }

    /**
     * Runs on the main thread because of observeOn. The track is stored before MSG_START is
     * posted, so mutateGraph sees it on the pipeline thread.
     */
    private void onSnapshotVideoTrackReady(VideoTrack snapshotVideoTrack) {
        this.videoTrack = snapshotVideoTrack;
        this.pipelineHandler.sendEmptyMessage(MSG_START);
    }

    /**
     * No pipeline started, so the stop-completion path is run directly to record stats and post
     * MSG_CLOSE.
     */
    private void onStartFailed(Throwable error) {
        dispatchError(error);
        onStopComplete();
    }

    /**
     * Result code: -5 when an error was recorded, otherwise -4 when cancelled, otherwise 0. An
     * error wins over cancellation. The completion callback fires only for 0, and closing follows
     * in every case. outputPath must have been set.
     */
    private void onStopComplete() {
        int resultCode = 0;
        if (null != error) {
            resultCode = -5;
        } else if (cancelled) {
            resultCode = -4;
        }

        stats.onExportEnd(outputPath.toString(), resultCode, error);

        if (!cancelled && null == error) {
            OnEventCallback<CompositionExporter, String> callback = this.onCompletionCallback;
            if (null != callback) {
                callback.onEvent(this, this.outputPath.toString());
            }
        }
        this.pipelineHandler.sendEmptyMessage(MSG_CLOSE);
    }

    /**
     * Disposing the snapshot job stops a pending onSnapshotVideoTrackReady from posting MSG_START.
     * MSG_STOP is still sent to stop a pipeline that may already be running.
     */
    @Override
    public void cancel() {
        this.cancelled = true;
        if (null != videoTrackJob) {
            videoTrackJob.dispose();
            videoTrackJob = null;
        }
        this.pipelineHandler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * Returns false, so Handler's own handleMessage also runs after each case. Unknown codes are
     * ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                doStart();
                break;
            case MSG_STOP:
                doStop();
                break;
            case MSG_CLOSE:
                doClose();
                break;
            case MSG_PIPELINE_CREATE: {
                // Reverses the floatToIntBits packing done in mutateGraph.
                float floatValue = Float.intBitsToFloat(msg.arg1);
                onPipelineCreate(floatValue);
                break;
            }
            case MSG_PROGRESS: {
                int trackIndex = msg.arg2;
                float floatValue = Float.intBitsToFloat(msg.arg1);
                onProgress(trackIndex, floatValue);
                break;
            }
            case MSG_STOP_COMPLETE:
                onStopComplete();
                break;
            case MSG_ERROR:
                dispatchError((MediaPipelineException) msg.obj);
                break;

        }
        return false;
    }

    /**
     * Floors the duration at 1 second: 0.4 becomes 1.0, and 12.5 stays 12.5.
     */
    private void onPipelineCreate(float durationInSecond) {
        this.duration = Math.max(durationInSecond, 1.0f);
    }

    @Override
    public float getDuration() {
        return this.duration;
    }

    @Override
    public void onError(MediaPipeline pipeline, MediaPipelineException e) {
        callbackHandler.obtainMessage(MSG_ERROR, e).sendToTarget();
    }

    @Override
    public void onNodeComplete(MediaPipeline pipeline, Supplier<?> node, int nodeIndex) {
        pipeline.stop();
    }

    /**
     * Only the muxer (track 0) and the node with ID 1, the compositor (track 1), report progress.
     * Progress from any other node is dropped.
     */
    @Override
    public void onNodeProgress(MediaPipeline pipeline, Supplier<?> node, float progress) {
        int trackIndex = 0;
        if (node == this.muxer) {
            trackIndex = 0;
        } else {
            int nodeID = pipeline.getNodeID(node);
            if (1 == nodeID) {
                trackIndex = 1;
            } else {
                return;
            }
        }
        callbackHandler.obtainMessage(MSG_PROGRESS, Float.floatToIntBits(progress), trackIndex).sendToTarget();
    }

    @Override
    public void onStateTransition(MediaPipeline pipeline) {
        // Only the stopped state matters. It starts result reporting and closing on the callback
        // thread.
        if (pipeline.isStopped()) {
            callbackHandler.sendEmptyMessage(MSG_STOP_COMPLETE);
        }
    }

    @Override
    public void setOnCompletionCallback(OnEventCallback<CompositionExporter, String> callback) {
        this.onCompletionCallback = callback;
    }

    @Override
    public void setOnErrorCallback(OnEventCallback<CompositionExporter, Throwable> callback) {
        this.onErrorCallback = callback;
    }

    @Override
    public void setOnProgressCallback(OnProgressCallback<CompositionExporter> callback) {
        this.onProgressCallback = callback;
    }

    /**
     * Must be called before start(), because the muxer writes to outputPath and onStopComplete
     * reads it.
     */
    public void setOutputPath(Context context, Uri uri) {
        this.outputPath = new DefaultDataLocator(context, uri);
    }

    @Override
    public void setOutputPath(File file) {
        this.outputPath = new DefaultDataLocator(file);
    }

    /**
     * Read by start() for the audio snapshot and when the compositor is created, so it must be set
     * before start().
     */
    @Override
    public void setShardMask(int shardMask) {
        this.shardMask = shardMask;
    }

    /**
     * A repeat call is ignored while the snapshot job is set. The audio snapshot is taken
     * synchronously. The video snapshot runs on a thread pool, and its result or error is
     * delivered on the main thread.
     */
    @Override
    public void start() throws IllegalStateException {
        if (null != videoTrackJob) {
            // already started
            return;
        }

        stats.onExportBegin(mVideoWidth, mVideoHeight);
        audioTrack = ProjectCompat.getSnapshotAudioTrack(project, shardMask);

        videoTrackJob = project.getSnapshotVideoTrack()
                .subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSnapshotVideoTrackReady, e -> {
                    Log.e("CompositionExporter", "failed to create snapshot video track", e);
                    // The failure is moved onto the callback thread so error reporting and closing
                    // run where the other callbacks do.
                    callbackHandler.post(() -> onStartFailed(e));
                });
    }

    /**
     * Runs on the pipeline thread. Graph building then happens through mutateGraph.
     */
    private void doStart() {
        pipeline.start();
    }

    /**
     * Runs on the pipeline thread. Stopping later triggers onStateTransition and the
     * stop-completion path.
     */
    private void doStop() {
        pipeline.stop();
    }
}
