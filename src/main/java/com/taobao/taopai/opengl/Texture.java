/*
 * Holds a GL texture name, its target and its sampler. close deletes that one texture name, and
 * RECYCLER calls close when a ref-counted handle to the texture is recycled.
 */
package com.taobao.taopai.opengl;

import android.opengl.GLES20;

import com.taobao.drabelor.ref.AtomicRefCounted;

import java.io.Closeable;

public class Texture implements Closeable {
    @Override
    public void close() {
        GLES20.glDeleteTextures(1, new int[]{this.id}, 0);
    }

    public int id;
    public int target;
    public Sampler sampler = Sampler.DEFAULT;
    public static final AtomicRefCounted.Recycler<Texture> RECYCLER = (refcnt, state) -> {
        refcnt.get().close();
    };
}
