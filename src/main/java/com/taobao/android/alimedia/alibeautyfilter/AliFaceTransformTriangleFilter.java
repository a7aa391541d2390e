/*
 * Reshapes the image by drawing a triangle mesh computed by PortraitBeauty. updateFaceShape passes
 * six shape parameters to the shaper, and updateKeyPoints feeds face key points that fill a
 * PortraitBeautyModel with vertices, texture coordinates and indices. onDrawColorImage uploads
 * those into three GL buffers and draws them as indexed triangles that sample the input texture.
 * The shaper is created lazily from a model directory by ensureFaceShaper, which the constructor
 * and each draw call run, and a failure flag stops further attempts. GL buffer names are made in
 * onInit and deleted in onDestroy, so all GL work needs the filter's GL thread and context.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.opengl.GLES20;
import android.util.Log;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;
import com.taobao.android.face3d.PortraitBeauty;
import com.taobao.android.face3d.PortraitBeautyModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class AliFaceTransformTriangleFilter extends CaptureBaseFilter {

    private static final String TAG = "FaceShaper";
    // Face parameter indices forwarded to PortraitBeauty
    public static final int[] SHAPE_TYPE;
    /**
     * Directory holding the shaper model; a null path marks the shaper failed on the first check.
     */
    private final File modelPath;

    static {
        ReportUtil.addClassCallTime(-432755516);
        SHAPE_TYPE = new int[]{1, 2, 3, 4, 8, 18};
    }

    /**
     * The vertex shader transforms each mesh vertex by positionMatrix and passes its texture
     * coordinate through. The fragment shader copies the sampled texel, so all reshaping comes
     * from where the mesh vertices land.
     */
    public AliFaceTransformTriangleFilter(File modepath) {
        super(
                "" +
                        "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "uniform mat4 positionMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = positionMatrix * position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "" +
                        "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
        this.modelPath = modepath;
        // Field initializers have already run here, so faceShaperFailed starts false. A null path
        // or failed init now stops all later attempts, while a path that is not yet a directory is
        // retried on each draw.
        ensureFaceShaper();
    }

    @Override
    public void onInit() {
        // Creates one buffer name each for destination vertices, source texture coordinates and
        // triangle indices, filling index 0 of each array that the upload methods later bind.
        GLES20.glGenBuffers(1, dstVboIds, 0);
        GLES20.glGenBuffers(1, srcVboIds, 0);
        GLES20.glGenBuffers(1, elementIds, 0);
        super.onInit();
    }


    /**
     * Sets beautyParams[type] as parameter type on the shaper for each type in SHAPE_TYPE. Because
     * the largest type is 18, beautyParams needs at least 19 entries or an
     * ArrayIndexOutOfBoundsException is thrown. Does nothing while no shaper exists.
     */
    public void updateFaceShape(float[] beautyParams) {
        if (portraitBeauty == null) {
            return;
        }
        for (int type : SHAPE_TYPE) {
            float param = beautyParams[type];
            portraitBeauty.SetFaceParam(param, type);
        }
    }

    @Override
    public void updateKeyPoints(float[] _positionArray) {
        // A null or empty array, or no shaper, clears positionArray, which makes onDrawColorImage
        // draw nothing for the frame.
        if (_positionArray == null || _positionArray.length <= 0 || portraitBeauty == null) {
            positionArray = null;
            return;
        }
        positionArray = _positionArray;
        // The shaper writes the mesh into outData, which onDrawColorImage reads on the next draw.
        portraitBeauty.beautyInterface(_positionArray, outData);

    }


    /**
     * Copies positions into a direct native-order float buffer, which is reused when its capacity
     * equals the array length and reallocated otherwise, then uploads the whole buffer to
     * vboIds[0].
     */
    public void updatePositionFloatBuffer(float positions[], int offset, int count, int[] vboIds) {
        if (positionBuffer == null && positions != null) {
            positionBuffer = ByteBuffer.allocateDirect(positions.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        } else {
            if (positions != null && positionBuffer.capacity() != positions.length) {
                ((Buffer) positionBuffer).clear();
                positionBuffer = ByteBuffer.allocateDirect(positions.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            }
        }

        ((Buffer) positionBuffer).position(offset);
        // Position is reset to 0 afterwards so glBufferData reads from the start of the buffer.
        positionBuffer.put(positions);
        ((Buffer) positionBuffer).position(0);


        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[0]);
        // Size is in bytes at 4 per float, so 100 coordinates upload 400 bytes. The buffer stays
        // bound to GL_ARRAY_BUFFER for the caller's glVertexAttribPointer.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 4 * positionBuffer.capacity(), positionBuffer, GLES20.GL_STATIC_DRAW);
    }

    /**
     * Same reuse-or-reallocate and upload scheme as updatePositionFloatBuffer, applied to texture
     * coordinates.
     */
    public void updateTexturePositionFloatBuffer(float textures[], int offset, int count, int[] vboIds) {
        if (textureBuffer == null && textures != null) {
            textureBuffer = ByteBuffer.allocateDirect(textures.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        } else {
            if (textures != null && textureBuffer.capacity() != textures.length) {
                ((Buffer) textureBuffer).clear();
                textureBuffer = ByteBuffer.allocateDirect(textures.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            }
        }

        ((Buffer) textureBuffer).position(offset);
        textureBuffer.put(textures);
        ((Buffer) textureBuffer).position(0);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vboIds[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 4 * textureBuffer.capacity(), textureBuffer, GLES20.GL_STATIC_DRAW);
    }

    /**
     * Same scheme for triangle indices at 2 bytes per short, leaving the buffer bound to
     * GL_ELEMENT_ARRAY_BUFFER; returns the index count for glDrawElements.
     */
    private int updateShortBuffer(short shorts[], int offset, int count, int[] vboIds) {
        if (elementBuffer == null && shorts != null) {
            elementBuffer = ByteBuffer.allocateDirect(shorts.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        } else {
            if (shorts != null && elementBuffer.capacity() != shorts.length) {
                ((Buffer) elementBuffer).clear();
                elementBuffer = ByteBuffer.allocateDirect(shorts.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            }
        }

        ((Buffer) elementBuffer).position(offset);
        elementBuffer.put(shorts);
        ((Buffer) elementBuffer).position(0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, vboIds[0]);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, 2 * elementBuffer.capacity(), elementBuffer, GLES20.GL_STATIC_DRAW);
        return shorts.length;
    }

    @Override
    public void onDrawColorImage() {
        // Nothing is drawn until the shaper exists and key points have been accepted.
        if (!ensureFaceShaper()) {
            return;
        }
        if (positionArray == null) {
            return;
        }
        // Texture coordinates, vertex positions and indices all come from the last beautyInterface
        // result.
        float[] textures = outData.getTextureCoordinates();
        float[] positions = outData.getVertexCoordinates();
        short[] elements = outData.getIndices();
        // A location of -1 means the shader has no such attribute, so its upload and pointer setup
        // are skipped.
        if (mGLAttribPosition != -1) {
            updatePositionFloatBuffer(positions, 0, positions.length, dstVboIds);
            GLES20.glEnableVertexAttribArray(mGLAttribPosition);
            // Two floats per vertex, 8-byte stride, offset 0 into the VBO just bound. The
            // attribute keeps that buffer, so unbinding GL_ARRAY_BUFFER afterwards does not detach
            // it.
            GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 2 * 4, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }
        if (mGLAttribTextureCoordinate != -1) {
            updateTexturePositionFloatBuffer(textures, 0, textures.length, srcVboIds);
            GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
            GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 2 * 4, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        }
        // updateShortBuffer runs first as an argument, uploading and binding the index buffer.
        // Offset 0 therefore refers to that buffer, and its return value is the number of indices
        // drawn.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, updateShortBuffer(elements, 0, elements.length, elementIds), GLES20.GL_UNSIGNED_SHORT, 0);
        // Unbinds both targets so later filters start with no buffers left bound.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }


    /**
     * Returns whether a shaper is ready, creating it on the first successful call. A null path or
     * failed init sets faceShaperFailed for good, while a path that is not a directory only
     * returns false and is retried on the next call.
     */
    private boolean ensureFaceShaper() {
        if (faceShaperFailed) {
            return false;
        }
        if (modelPath == null) {
            faceShaperFailed = true;
            return false;
        }
        if (portraitBeauty != null) {
            return true;
        }
        if (!modelPath.isDirectory()) {
            return false;
        }
        // Any Throwable, errors as well as exceptions, is logged and marks the shaper failed.
        try {
            PortraitBeauty shaper = new PortraitBeauty();
            boolean initSuccess = shaper.init(modelPath.getPath());
            if (!initSuccess) {
                // Destroys the shaper that failed to init before giving up.
                shaper.destroy();
                faceShaperFailed = true;
                return false;
            }
            portraitBeauty = shaper;
        } catch (Throwable e) {
            Log.e(TAG, "face shaper not initialized", e);
            faceShaperFailed = true;
            return false;
        }
        return portraitBeauty != null;
    }

    /**
     * Drops the three CPU-side buffers so the next upload allocates fresh ones; the GL buffers are
     * deleted separately in onDestroy.
     */
    private void releaseBuffers() {
        if (positionBuffer != null) {
            ((Buffer) positionBuffer).clear();
            positionBuffer = null;
        }
        if (textureBuffer != null) {
            ((Buffer) textureBuffer).clear();
            textureBuffer = null;
        }
        if (elementBuffer != null) {
            ((Buffer) elementBuffer).clear();
            elementBuffer = null;
        }
    }

    /**
     * Receives the mesh from beautyInterface and is read back in onDrawColorImage; the same
     * instance is reused every frame.
     */
    private final PortraitBeautyModel outData = new PortraitBeautyModel();
    private PortraitBeauty portraitBeauty;
    /**
     * Once true, ensureFaceShaper returns false at once for the rest of this object's life;
     * onDestroy does not reset it.
     */
    private boolean faceShaperFailed;
    /**
     * Last key points accepted; null means no frame is drawn.
     */
    protected float[] positionArray;
    private FloatBuffer positionBuffer = null;
    private FloatBuffer textureBuffer = null;
    private ShortBuffer elementBuffer = null;

    /**
     * One GL buffer name each, filled by onInit and set back to 0 by onDestroy.
     */
    protected int[] elementIds = new int[1];
    protected int[] srcVboIds = new int[1];
    protected int[] dstVboIds = new int[1];


    @Override
    public void onDestroy() {
        // Releases the shaper and CPU buffers before the GL buffers; each id is zeroed after
        // glDeleteBuffers so no stale name is left behind.
        if (portraitBeauty != null) {
            portraitBeauty.destroy();
            portraitBeauty = null;
        }
        releaseBuffers();
        GLES20.glDeleteBuffers(1, dstVboIds, 0);
        dstVboIds[0] = 0;
        GLES20.glDeleteBuffers(1, srcVboIds, 0);
        srcVboIds[0] = 0;
        GLES20.glDeleteBuffers(1, elementIds, 0);
        elementIds[0] = 0;
        super.onDestroy();
    }
}
