/*
 * Creates GL vertex buffers and textures for the command queue it was built with. Methods named
 * do… issue GL calls directly, so the caller must be on the thread with the current context.
 * fromFloatArray instead returns an ArrayBuffer at once and uploads on the queue. Every
 * ArrayBuffer made here is bound to the same queue, so its later close is deferred there too.
 */
package com.taobao.drabelor.opengl;

import com.taobao.taopai.opengl.Texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.taobao.drabelor.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.tixel.api.media.android.BitmapLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.*;

public class BufferFactory
{
    private final BitmapLoader bitmapLoader;

    private final DefaultCommandQueue commandQueue;

    public BufferFactory(DefaultCommandQueue commandQueue, BitmapLoader bitmapLoader) {
        this.commandQueue = commandQueue;
        this.bitmapLoader = bitmapLoader;
    }

    private void doUpload(ArrayBuffer buffer, final float[] data) {
        int[] portableBuffer = new int[1];
        glGenBuffers(1, portableBuffer, 0);
        buffer.id = portableBuffer[0];
        glBindBuffer(GL_ARRAY_BUFFER, buffer.id);
        FloatBuffer floatData = FloatBuffer.wrap(data);
        // Size is in bytes at four per float, so 8 floats upload 32 bytes.
        glBufferData(GL_ARRAY_BUFFER, data.length * 4, floatData, GL_STATIC_DRAW);
    }

    public ArrayBuffer doCreateArrayBuffer(Buffer data) {
        ArrayBuffer buffer = new ArrayBuffer(this.commandQueue);
        int[] portableBuffer = new int[1];
        glGenBuffers(1, portableBuffer, 0);
        buffer.id = portableBuffer[0];
        // FloatBuffer counts are scaled by four to get bytes; any other buffer's remaining count
        // is used as the byte size unchanged.
        buffer.doUpdate(data, data instanceof FloatBuffer ? data.remaining() * 4 : data.remaining(), GL_STATIC_DRAW);
        return buffer;
    }

    public ArrayBuffer doCreateArrayBuffer(float[] data) {
        return this.doCreateArrayBuffer(FloatBuffer.wrap(data));
    }

    public ArrayBuffer doCreateArrayBuffer(int size, int usage) {
        ArrayBuffer buffer = new ArrayBuffer(this.commandQueue);
        int[] portableBuffer = new int[1];
        glGenBuffers(1, portableBuffer, 0);
        buffer.id = portableBuffer[0];
        glBindBuffer(GL_ARRAY_BUFFER, buffer.id);
        // Null data allocates size bytes of storage with undefined contents, to be filled later
        // through doUpdate.
        glBufferData(GL_ARRAY_BUFFER, size, null, usage);
        return buffer;
    }

    private void doUploadNV21(Texture[] textureList, @PassRef AtomicRefCounted<ByteBuffer> packedData, int width, int height) {
        // Alignment 1 keeps GL from expecting padded rows, since the planes are tightly packed at
        // arbitrary widths.
        glPixelStorei(GL_UNPACK_ALIGNMENT, 1);

        int[] data0 = new int[2];
        glGenTextures(2, data0, 0);
        textureList[0].id = data0[0];
        textureList[1].id = data0[1];
        {
            ByteBuffer srcBuf = packedData.get();
            int offset = srcBuf.position();
            glBindTexture(GL_TEXTURE_2D, textureList[0].id);
            OpenGL.glTexImage2D(
                GL_TEXTURE_2D,
                0,
                GL_LUMINANCE,
                width,
                height,
                0,
                GL_LUMINANCE,
                GL_UNSIGNED_BYTE,
                srcBuf
            );
            // The chroma plane starts right after width*height luma bytes; for 640x480 it begins
            // 307,200 bytes past the start and is read as 320x240 two-byte texels, 153,600 bytes.
            srcBuf.position(offset + width * height);
            glBindTexture(GL_TEXTURE_2D, textureList[1].id);
            OpenGL.glTexImage2D(
                GL_TEXTURE_2D,
                0,
                GL_LUMINANCE_ALPHA,
                width / 2,
                height / 2,
                0,
                GL_LUMINANCE_ALPHA,
                GL_UNSIGNED_BYTE,
                srcBuf
            );
            // Position is restored so the buffer reads as before, then this method drops the
            // reference it was handed.
            srcBuf.position(offset);

            packedData.release();
        }
    }

    public ArrayBuffer fromFloatArray(final float[] data) {
        final ArrayBuffer buffer = new ArrayBuffer(this.commandQueue);
        // The id stays 0 until this queued upload runs.
        this.commandQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                BufferFactory.this.doUpload(buffer, data);
            }
        });
        return buffer;
    }

    public Texture doCreateTexture(String path) throws Exception {
        BitmapLoader loader = this.bitmapLoader;
        // Blocks until the bitmap loads; the finally releases it even when the upload throws.
        Object bitmapAdapter = loader.loadBitmap(path).blockingGet();
        Bitmap bitmap = loader.getBitmap(bitmapAdapter);
        try {
            return this.doCreateTexture(bitmap);
        } finally {
            loader.releaseBitmap(bitmapAdapter);
        }
    }

    public Texture doCreateTexture(Bitmap bitmap) {
        int[] data0 = new int[1];
        GLES20.glGenTextures(1, data0, 0);
        int tex = data0[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
        // The new texture stays bound to GL_TEXTURE_2D on the active unit and has no sampler
        // parameters set yet.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        Texture texture = new Texture();
        texture.id = tex;
        return texture;
    }

    public Texture[] doCreateNV21(@PassRef AtomicRefCounted<ByteBuffer> data, int width, int height) {
        Texture[] textures = new Texture[] {
            new Texture(),
            new Texture()
        };
        this.doUploadNV21(textures, data, width, height);
        return textures;
    }
}
