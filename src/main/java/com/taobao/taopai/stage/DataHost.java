package com.taobao.taopai.stage;

import com.taobao.artc.utils.ResourceView;

/**
 * A host for any type of data(as the implementation of {@link ResourceView})
 *
 */
public class DataHost {

    private ResourceView data;

    /**
     * The data sequence of the host
     */
    private long sequence;

    /**
     * Keeps the sequence, so isReady turns false while getSequence still reports the last value.
     */
    public void doClear() {
        data = null;
    }

    public ResourceView getData() {
        return data;
    }

    public long getSequence() {
        return sequence;
    }

    public boolean isReady() {
        return data != null;
    }

    /**
     * Passing null data leaves the host not ready.
     */
    public void set(ResourceView data, long sequence) {
        this.data = data;
        this.sequence = sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }
}
