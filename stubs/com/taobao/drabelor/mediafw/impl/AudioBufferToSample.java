// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's recorder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.tixel.api.mediafw.ExternalByteBufferSource;

/** Source node turning the audio capture's buffers into raw samples for the audio encoder. */
public class AudioBufferToSample extends AbstractHandlerNode {

    private final ExternalByteBufferSource source;
    private int sampleRate;
    private int sampleFormat;
    private int channelCount;
    private int frameRate;

    public AudioBufferToSample(MediaNodeHost host, ExternalByteBufferSource source) {
        super(host);
        this.source = source;
    }

    /** The samples' rate, PCM encoding and channels, and the rate their timestamps are counted at. */
    public void configure(int sampleRate, int sampleFormat, int channelCount, int frameRate) {
        this.sampleRate = sampleRate;
        this.sampleFormat = sampleFormat;
        this.channelCount = channelCount;
        this.frameRate = frameRate;
    }
}
