/*
 * Writes encoded media samples from several input ports into one container through a MediaMuxer,
 * on a handler node driven by a Looper. Callers register each track with addInPort and link it
 * with setSinkPortLink before start; doStart then adds tracks in registration order and starts the
 * muxer. Each progress notification runs a write pass that pulls samples from the linked
 * producers, either interleaved by timestamp (paced) or drained port by port (real time). Once
 * every port has reached end of stream, the host is told that this node's output has ended.
 */
package com.taobao.drabelor.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.drabelor.media.MediaMuxer;
import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.drabelor.mediafw.MediaSample;
import com.taobao.drabelor.mediafw.ProducerPort;
import com.taobao.drabelor.mediafw.SimplePullPort;
import com.taobao.drabelor.mediafw.TypedProducerPort;
import com.taobao.drabelor.mediafw.TypedWriter;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaInterop;
import com.taobao.tixel.logging.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public
class DefaultMediaMuxer
     extends AbstractHandlerNode
{
    /**
     * Created in the constructor and closed by close; track ids come from its addTrack calls in
     * doStart.
     */
    private final MediaMuxer muxer;
    /**
     * List index is the sink port number used by getSinkPort, setSinkPortLink and the
     * end-of-stream callback.
     */
    private final ArrayList<InPort> inputs = new ArrayList<>();

    private boolean realTime;

    private MediaMuxerTracker mMediaMuxerTracker;

    public
    DefaultMediaMuxer(
        MediaNodeHost host,
        Looper looper,
        String path
    ) throws IOException
    {
        this(host, looper, path, Trackers.TRACKER, 0);
    }

    public
    DefaultMediaMuxer(
        MediaNodeHost host,
        Looper looper,
        DefaultDataLocator locator
    ) throws IOException
    {
        this(host, looper, locator, Trackers.TRACKER, 0);
    }

    public
    DefaultMediaMuxer(
        MediaNodeHost host,
        Looper looper,
        String path,
        Tracker muxerTracker,
        int muxerFlags
    ) throws IOException
    {
        this(host, looper, new DefaultDataLocator(path), muxerTracker, muxerFlags);
    }

    public
    DefaultMediaMuxer(
        MediaNodeHost host,
        Looper looper,
        DefaultDataLocator locator,
        Tracker muxerTracker,
        int muxerFlags
    ) throws IOException
    {
        super(host, looper);

        muxer = MediaInterop.createMediaMuxer(locator, muxerTracker, muxerFlags);
    }

    @Override
    public
    void close()
        throws IOException
    {
        muxer.close();
    }

    @Override
    public void
    doSinkPortLinkEndOfStream(int i)
    {
        // Out-of-range indices skip the flag but still trigger a write pass.
        if (0 <= i && i < inputs.size()) {
            inputs.get(i).endOfStream = true;
        }
        // Runs a write pass so that a final end-of-stream check can happen after the flag is set.
        notifySinkPortProgress(i);
    }

    @Override
    public void
    doSinkPortProgress(int i) throws Throwable
    {
        if (realTime) {
            doWriteRealTime();
        } else {
            doWritePaced();
        }
    }

    @Override
    public void doStart() throws Throwable
    {
        if (null != mMediaMuxerTracker)mMediaMuxerTracker.onStart();
        // Muxer track ids are assigned here, so setPrimaryTrack must refer to these ids rather
        // than to port indices.
        for (InPort in : inputs) {
            int id = muxer.addTrack(in.format);
            String mime = in.format.getString(MediaFormat.KEY_MIME);
            in.id = id;
            Log.fi("DefaultMediaMuxer", "Node(%d, %s), addTrack: %d mime=%s", host.getID(),
                host.getName(), id, mime);
            // Posts progress for the port so the first write pass pulls samples.
            in.doStart();
        }
        // Tracks must all be added before start, so this follows the loop.
        muxer.start();
    }

    @Override
    public void doStop() throws Throwable
    {
        muxer.stop();
        if (null != mMediaMuxerTracker)mMediaMuxerTracker.onStop();

    }

    public void
    setMediaMuxerTracker(MediaMuxerTracker mediaMuxerTracker) {
        mMediaMuxerTracker = mediaMuxerTracker;
    }

    @Override
    public SimplePullPort
    getSinkPort(int i)
    {
        return inputs.get(i);
    }

    @Override
    public void
    setSinkPortLink(
        int i,
        ProducerPort port)
    {
        inputs.get(i).link = (TypedProducerPort<MediaSample<ByteBuffer>>)port;
    }

    public int
    addInPort(MediaFormat format)
    {
        // The new port's index equals the list size before the add, so ids are 0, 1, 2 in call
        // order.
        final int id = inputs.size();
        final InPort in = new InPort();
        in.format = format;
        this.inputs.add(in);
        return id;
    }

    private int
    doWrite(
        InPort in,
        MediaSample<ByteBuffer> sample)
    {
        if (null != mMediaMuxerTracker) {
            mMediaMuxerTracker.onWriteMediaSimple(in.format);
        }
        final int id = in.id;
        final ByteBuffer buffer = sample.buffer;

        final int pos = buffer.position();
        final int len = buffer.remaining();
        final int flags = sample.flags;
        final long pts = sample.pts;
        final long dts = sample.dts;
        // Storing dts lets findPortToRead interleave tracks by decode time.
        in.timestamp = dts;

        Log.fv("DefaultMediaMuxer", "Node(%d, %s): writeSampleData+ %d pts=%d dts=%d size=%d", host.getID(),
            host.getName(), id, pts, dts, len);

        try {
            // Writes the bytes from the buffer's current position to its limit.
            muxer.writeSampleData(id, buffer, pos, len, pts, dts, flags);
        } catch (Throwable e) {
            Log.fe("DefaultMediaMuxer", e, "Node(%d, %s): failed to write sample", host.getID(),
                host.getName());
            // A failed write is reported with code 1025, and the pass still continues.
            host.sendError(e, 1025);
        }

        Log.fv("DefaultMediaMuxer", "Node(%d, %s): writeSampleData-", host.getID(), host.getName());

        // Progress is in seconds, so dts is taken as microseconds: dts 2500000 gives 2.5.
        if (primaryTrack == id) {
            host.sendProgress(dts / 1000000.0f);
        }
        return 0;
    }

    private InPort
    findPortToRead()
    {
        // Picks the open port with the lowest last written dts; ties keep the earlier port.
        // Unwritten ports hold Long.MIN_VALUE and come first. Example: audio at 40000 and video at
        // 33000 gives video. Returns null when every port has ended.
        InPort port = null;
        long minTimestamp = Long.MAX_VALUE;
        for (InPort in : inputs) {
            if (in.endOfStream) continue;
            final long timestamp = in.timestamp;
            if (timestamp < minTimestamp) {
                port = in;
                minTimestamp = timestamp;
            }
        }
        return port;
    }

    private boolean
    notifyEndOfStreamIfNecessary()
    {
        // With no ports at all this returns true right away; -1 marks the whole node rather than
        // one port.
        for (InPort in : inputs) if (!in.endOfStream) return false;
        host.notifySourcePortEndOfStream(-1);
        return true;
    }

    private void
    doWritePaced()
    {
        // Each step pulls one sample from the most-behind track and stops when that producer
        // returns a negative value, meaning none is ready.
        for (;;) {
            final InPort port = findPortToRead();
            if (null == port) {
                notifyEndOfStreamIfNecessary();
                break;
            }
            final TypedProducerPort<MediaSample<ByteBuffer>> link = port.link;
            if (link.produceSample(port) < 0) break;
        }
    }

    private void
    doWriteRealTime()
    {
        int count = 0;
        // Drains every open port until its producer has nothing ready, with no ordering across
        // tracks.
        for (InPort in : inputs) {
            if (in.endOfStream) continue;
            final TypedProducerPort<MediaSample<ByteBuffer>> link = in.link;
            while (link.produceSample(in) >= 0) {
                ++count;
            }
        }
        // End of stream is checked only when the pass wrote nothing.
        if (0 == count) {
            notifyEndOfStreamIfNecessary();
        }
    }

    public class InPort
         implements SimplePullPort, TypedWriter<MediaSample<ByteBuffer>>
    {
        TypedProducerPort<MediaSample<ByteBuffer>> link;

        boolean endOfStream;

        int id;

        MediaFormat format;

        /**
         * Starts at Long.MIN_VALUE so a port that has not written yet sorts first.
         */
        long timestamp = Long.MIN_VALUE;

        private InPort() {}

        @Override
        public int
        writeSample(MediaSample<ByteBuffer> sample)
        {
            return doWrite(this, sample);
        }

        public void
        doStart()
        {
            onSampleAvailable(link);
        }

        @Override
        public void
        onSampleAvailable(ProducerPort port)
        {
            notifySinkPortProgress(id);
        }

    }

    /**
     * -1 matches no track id, so no progress is sent until this is set.
     */
    private int primaryTrack = -1;

    public void
    setPrimaryTrack(int primaryTrack)
    {
        this.primaryTrack = primaryTrack;
    }

    public void
    setRealTime(boolean value)
    {
        this.realTime = value;
    }

}
