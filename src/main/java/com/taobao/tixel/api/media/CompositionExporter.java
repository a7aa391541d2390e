package com.taobao.tixel.api.media;

import java.io.File;

/**
 * CompositionExporter is an exporter which will export the composition to file
 */
public abstract class CompositionExporter {

    abstract public void setShardMask(int value);

    /**
     * The target is given as a File; the completion callback reports a String.
     */
    abstract public void setOutputPath(File temporaryPath);

    abstract public void start();

    abstract public void cancel();

    /**
     * Get processing composition duration
     */
    abstract public float getDuration();

    /**
     * Completion delivers a String and errors deliver a Throwable; the exporter itself is passed
     * as the event source.
     */
    abstract public void setOnCompletionCallback(OnEventCallback<CompositionExporter, String> callback);

    abstract public void setOnErrorCallback(OnEventCallback<CompositionExporter, Throwable> callback);

    /**
     * Progress is reported through a separate callback type from completion and error.
     */
    abstract public void setOnProgressCallback(OnProgressCallback<CompositionExporter> callback);
}
