/*
 * Abstract builder that collects clip descriptions and an output path, then emits the resulting
 * join description through an RxJava Single while reporting progress to a callback. It also
 * accepts an Android context, and setContext returns the builder so calls can be chained.
 */
package com.taobao.tixel.api.media.task;

import android.content.Context;

import com.taobao.tixel.api.media.OnProgressCallback;

import java.io.File;

import io.reactivex.Single;

public abstract class MediaJoinTaskBuilder
{

    /**
     * Set output file path
     */
    public abstract void setOutputPath(File path);

    /**
     * add a fragment
     */
    public abstract void add(MediaClipCreateInfo createInfo);

    public abstract void fitRectLength(MediaClipCreateInfo info, int targetShortEdge);

    /**
     * build this
     */
    public abstract Single<MediaJoinCreateInfo> toSingle(OnProgressCallback<Object> callback1) throws Exception;

    abstract public
    MediaJoinTaskBuilder setContext(Context context);
}
