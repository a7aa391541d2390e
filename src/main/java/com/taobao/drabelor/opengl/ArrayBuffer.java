/*
 * Owns one GL array buffer name and frees it on close, either directly or on the release queue so
 * the delete runs on that queue's thread.
 */
package com.taobao.drabelor.opengl;

import static android.opengl.GLES20.*;

import java.io.Closeable;
import java.nio.Buffer;

public class ArrayBuffer implements Closeable
{
    public int id;

    private final DefaultCommandQueue releaseQueue;

    public ArrayBuffer(DefaultCommandQueue releaseQueue) {
        this.releaseQueue = releaseQueue;
    }

    @Override
    public void close() {
        if (null == this.releaseQueue) {
            this.doClose();
        }
        else {
            this.releaseQueue.enqueue(() -> doClose());
        }
    }

    private void doClose() {
        // Id 0 means never created or already deleted, so a second close does nothing.
        if (0 == id) {
            return;
        }
        int[] buffer = {id};
        id = 0;
        glDeleteBuffers(1, buffer, 0);
    }

    public void doUpdate(Buffer data, int dataSize, int usage) {
        glBindBuffer(GL_ARRAY_BUFFER, id);
        glBufferData(GL_ARRAY_BUFFER, dataSize, data, usage);
    }
}
