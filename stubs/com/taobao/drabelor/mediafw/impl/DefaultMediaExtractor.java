// Stand-in for a node of the Drabelor media framework (com.taobao.drabelor.mediafw.impl); the media engine is a device
// SDK that is not part of this build. The members the tree's transcoder calls; the node processes nothing.
package com.taobao.drabelor.mediafw.impl;

import android.media.MediaFormat;
import android.os.Looper;

import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.taopai.mediafw.impl.AudioRangeRepeater;
import com.taobao.taopai.mediafw.impl.AudioRepeater;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.android.media.DefaultDataLocator;

/** Demuxer node: one source port per track of the configured file (none without the engine). */
public class DefaultMediaExtractor extends AbstractHandlerNode {

    private DefaultDataLocator source;
    private Object timeEditor;

    public DefaultMediaExtractor(MediaNodeHost host, Looper looper) {
        super(host, looper);
    }

    public DefaultMediaExtractor(MediaNodeHost host, Looper looper, int policies, Tracker tracker) {
        super(host, looper);
    }

    public void configure(DefaultDataLocator source) {
        this.source = source;
    }

    public void configure(String path) {
        configure(new DefaultDataLocator(path));
    }

    public void setTimeEditor(CodedSampleTrimmer timeEditor) {
        this.timeEditor = timeEditor;
    }

    public void setTimeEditor(AudioRepeater timeEditor) {
        this.timeEditor = timeEditor;
    }

    public void setTimeEditor(AudioRangeRepeater timeEditor) {
        this.timeEditor = timeEditor;
    }

    /** The format of the track of the given source port, or null. */
    public MediaFormat getOutputFormat(int portIndex) {
        return null;
    }
}
