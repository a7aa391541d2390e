/*
 * Plays the first audio track of a file through a media pipeline whose graph is built step by
 * step: demuxer (node 0), packet queue (1), decoder (2), sample queue (3) and AudioTrack player
 * (4). Callers set a source path and target bits for realized and playing. performTransition then
 * drives the pipeline through idle, started and stopping states. The nested Client receives the
 * pipeline's callbacks. It builds the graph in doMutateGraph, feeds node 4 progress into the
 * position and restarts transitions when the pipeline reports it has stopped. Decoding nodes run
 * on a private worker HandlerThread, and close quits that thread.
 */
package com.taobao.drabelor.media.android;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.taopai.media.MediaCodecContext;
import com.taobao.drabelor.media.MediaPlayer2;
import com.taobao.drabelor.mediafw.MediaGraph;
import com.taobao.drabelor.mediafw.MediaGraphClient;
import com.taobao.drabelor.mediafw.MediaPipeline;
import com.taobao.drabelor.mediafw.MediaPipelineClient;
import com.taobao.drabelor.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.MediaPipelineSupport;
import com.taobao.drabelor.mediafw.impl.AudioTrackNode;
import com.taobao.drabelor.mediafw.impl.ByteBufferSampleLink;
import com.taobao.drabelor.mediafw.impl.DefaultMediaExtractor;
import com.taobao.drabelor.mediafw.impl.DefaultMediaPipeline;
import com.taobao.drabelor.mediafw.impl.MediaCodecDecoder;
import com.taobao.drabelor.mediafw.impl.SeekingTimeEditor;
import com.taobao.drabelor.mediafw.impl.UseBufferSampleQueue;
import com.taobao.drabelor.util.ThreadCompat;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.api.function.Supplier;

import java.io.Closeable;

public class AudioPlayer extends MediaPlayer2 implements Closeable {

    private SeekingTimeEditor timeEditor;
    private float playbackRate = 1.0f;
    private String sourcePath;
    private int durationMillis;
    /**
     * Bit 0x1 requests a realized (started) pipeline and bit 0x2 requests playback.
     */
    private int targetState;
    private int currentPositionMillis;
    private boolean seeking;
    /**
     * Holds 1, 2 or 3; only performTransition and invalidatePipeline change it.
     */
    private int pipelineState = 1; /*Idle*/

    private final DefaultMediaPipeline pipeline;
    private final Client client;
    private final HandlerThread workerThread;

    public AudioPlayer() {
        this(Looper.myLooper());
    }

    public AudioPlayer(Looper eventLooper) {
        this.pipeline = new DefaultMediaPipeline(eventLooper);
        client = new Client();
        pipeline.setGraphClient(client);
        pipeline.setClient(client);
        workerThread = new HandlerThread("AudioPlayer");
        workerThread.start();
    }

    @Override
    public void close() {
        pipeline.close();
        ThreadCompat.quitSafely(workerThread);
    }

    public int getCurrentPosition() {
        return currentPositionMillis;
    }

    @Override
    public int getDuration() {
        return durationMillis;
    }

    public float getPlaybackRate() {
        return playbackRate;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    public boolean isSeeking() {
        return seeking;
    }

    @Override
    public boolean isTargetPlaying() {
        return 0 != (targetState & 0x2);
    }

    @Override
    public boolean seekTo(int positionMillis) {
        // Returns true right after requesting the seek, without waiting for it to finish.
        MediaPipelineSupport.seek(pipeline, 0, positionMillis, 0);
        return true;
    }

    public void setPlaybackRate(float playbackRate) {
        this.playbackRate = playbackRate;
        // Node 4 is the AudioTrackNode player built in doMutateGraph.
        MediaPipelineSupport.setPlaybackRate(pipeline, 4, playbackRate);
    }

    public void setSourcePath(String path) {
        this.sourcePath = path;
        // A started pipeline is moved to Stopping, so the next graph is built for the new path.
        // Once the pipeline reports it has stopped, onStateTransition resets it to Idle, and it
        // starts again if the realized bit is still set.
        invalidatePipeline();
        performTransition();
    }

    @Override
    public void setTargetPlaying(boolean requested) {
        if (requested) {
            targetState |= 0x2;
        } else {
            targetState &= ~0x2;
        }
        // Sends the flag to the player node right away. If that node does not exist yet,
        // doMutateGraph applies targetState when it creates the node.
        final int requestedPlaying = (0 != (targetState & 0x2)) ? 1 : 0;
        MediaPipelineSupport.setPlaybackState(pipeline, 4, requestedPlaying);
    }

    @Override
    public void setTargetRealized(boolean requested) {
        if (requested) {
            targetState |= 0x1;
        } else {
            targetState &= ~0x1;
        }
        performTransition();
    }

    /**
     * Drops reports while seeking so a stale position is not published. Progress is scaled by
     * 1000, so 2.5 becomes 2500 ms.
     */
    private void dispatchProgressChecked(float progress) {
        if (isSeeking()) {
            return;
        }
        currentPositionMillis = (int) (1000 * progress);
        dispatchProgress(currentPositionMillis);
    }

    /**
     * Adds only the nodes that are still missing, so a later call can continue where an earlier
     * one returned. Every path returns 0. It returns early when there is no source, no audio
     * track, or no decoder output format yet.
     */
    private int doMutateGraph(MediaPipeline pipeline, MediaGraph graph) throws Throwable {
        if (null == sourcePath) {
            return 0;
        }

        final Looper looper = workerThread.getLooper();
        Supplier demuxSource = graph.findNode(0);
        Supplier mediaDecoder = graph.findNode(2);
        Supplier dataQueue = graph.findNode(3);
        Supplier audioTrack = graph.findNode(4);

        if (null == demuxSource) {
            demuxSource = graph.addNode(0, "Demuxer", (host) -> new DefaultMediaExtractor(host, looper));
            ((DefaultMediaExtractor) demuxSource.get()).configure(sourcePath);
            ((DefaultMediaExtractor) demuxSource.get()).setTimeEditor(timeEditor);
        }

        // Set only in the decoder-creation branch, where it is the demuxer output connected to the
        // packet queue.
        int selectedTrack = -1;
        if (null == mediaDecoder) {
            MediaFormat inputFormat = null;
            {
                int i = 0;
                // Walks the demuxer outputs until getOutputFormat returns null and takes the first
                // audio track.
                for (; ; i++) {
                    final MediaFormat format = ((DefaultMediaExtractor) demuxSource.get()).getOutputFormat(i);
                    if (null == format) {
                        break;
                    }
                    if (MediaFormatSupport.isAudio(MediaFormatSupport.getMediaType(format, null))) {
                        inputFormat = format;
                        selectedTrack = i;
                        break;
                    }
                }
            }
            if (null == inputFormat) {
                return 0;
            }

            // The duration is in microseconds and is read with 0L as the fallback, so 12,345,678
            // becomes 12345 ms.
            durationMillis = (int) (MediaFormatSupport.getDuration(inputFormat, 0L) / 1000);

            final Supplier packetQueue = graph.addNode(1, "PacketQueue", UseBufferSampleQueue::new);
            graph.connect(demuxSource, selectedTrack, packetQueue, 0);

            final MediaCodec codec = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // Releases the codec if configure throws so it is not leaked, then rethrows.
            try {
                codec.configure(inputFormat, null, null, 0);
            } catch (Throwable t) {
                codec.release();
                throw t;
            }
            final MediaCodecContext codecContext = new MediaCodecContext(codec, inputFormat);

            mediaDecoder = graph.addNode(2, "Decoder", (host) -> new MediaCodecDecoder(host, looper, codecContext, false));
            graph.connect(packetQueue, 0, mediaDecoder, 0);
        }

        if (null == dataQueue) {
            dataQueue = graph.addNode(3, "AudioQueue", ByteBufferSampleLink::new);
            graph.connect(mediaDecoder, 0, dataQueue, 0);
        }

        // The decoder's output format can still be null, so the player node is created only once
        // it is known.
        final MediaFormat outputFormat = ((MediaCodecDecoder) mediaDecoder.get()).getOutputFormat();
        if (null == outputFormat) {
            return 0;
        }

        if (null == audioTrack) {
            audioTrack = graph.addNode(4, "Player", (host) -> new AudioTrackNode(host, looper));
            graph.connect(dataQueue, 0, audioTrack, 0);

            ((AudioTrackNode) audioTrack.get()).setAudioFormat(outputFormat);

            // Copies the current playing bit into the new player, because setTargetPlaying may
            // have run before this node existed.
            final int requestedPlaying = (0 != (targetState & 0x2)) ? 1 : 0;
            ((AudioTrackNode) audioTrack.get()).setPlaybackState(requestedPlaying);
        }

        dispatchStateChanged(0, 1);
        return 0;
    }

    private void invalidatePipeline() {
        if (pipelineState == 2/*kStarted*/) {
            pipelineState = 3/*Stopping*/;
        }
        performTransition();
    }

    /**
     * Repeats steps until a state maps to itself. Example: Idle with bit 0x1 set starts the
     * pipeline and returns 2; step(2) starts it again and returns 2, which ends the loop.
     */
    private void performTransition() {
        for (; ; ) {
            final int nextState = performTransitionStep(pipelineState);
            if (nextState == pipelineState) {
                break;
            }
            this.pipelineState = nextState;
        }
    }

    private int performTransitionStep(final int currentState) {
        switch (currentState) {
        case 1/*Idle*/: {
            if (0 != (1 & targetState)) {
                pipeline.start();
                return 2;/*kStarted*/
            }
            break;
        }
        case 2/*kStarted*/:
            pipeline.start();
            break;
        // While the pipeline is not yet stopped, this asks it to stop and stays at 3. The loop
        // ends, and onStateTransition re-enters it after the stop completes.
        case 3/*Stopping*/:
            if (pipeline.isStopped()) {
                pipeline.reset();
                return 1; /*Idle*/
            } else {
                pipeline.stop();
            }
            break;
        }
        return currentState;
    }

    /**
     * One object is registered as both graph client and pipeline client, so graph building and
     * state callbacks reach the same player.
     */
    public final class Client implements MediaPipelineClient, MediaGraphClient {
        private Client() {}

        @Override
        public int mutate(MediaPipeline pipeline, MediaGraph graph) throws Throwable {
            return doMutateGraph(pipeline, graph);
        }

        @Override
        public void onError(MediaPipeline pipeline, MediaPipelineException error) {
        }

        @Override
        public void onNodeComplete(MediaPipeline pipeline, Supplier<?> node, int result) {
        }

        @Override
        public void onNodeProgress(MediaPipeline pipeline, Supplier<?> node, float progress) {
            // Only progress from node 4, the player, updates the position.
            final int index = pipeline.getNodeID(node);
            switch (index) {
            case 4:
                dispatchProgressChecked(progress);
                break;
            default:
                break;
            }
        }

        @Override
        public void onStateTransition(MediaPipeline pipeline) {
            if (pipeline.isStopped()) {
                performTransition();
            }
        }
    }

    /**
     * Read only when the demuxer node is created, so it must be set before the graph is built to
     * take effect.
     */
    public void setTimeEditor(SeekingTimeEditor timeEditor) {
        this.timeEditor = timeEditor;
    }

}
