/*
 * Renders one textured particle as an OpenGL ES 2.0 quad and moves it along a straight,
 * accelerating path, one step per frame. The constructor must run on the GL thread with a current
 * context: it builds the vertex, index and texture-coordinate buffers, binds them to the shader
 * attributes, uploads the entity's bitmap as a texture and derives pixel-to-quad ratios from the
 * bitmap size. onSurfaceChanged then builds the projection, scale and camera in a VaryTools matrix
 * stack. Each draw advances the position even before that, but only draws once the stack exists.
 * When the particle leaves the container it asks the render for a new start point and direction.
 */
package com.taobao.cainiao.logistic.ui.view.partictal.opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.taobao.cainiao.logistic.ui.view.partictal.base.PartictalEntity;
import com.taobao.cainiao.logistic.ui.view.partictal.opengl.tools.ProgramHelper;
import com.taobao.cainiao.logistic.ui.view.partictal.opengl.tools.VaryTools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OpenglPartical {
    /**
     * Current particle position in quad units, written by move and used as the translation in
     * draw.
     */
    private float openglX;
    private float openglY;

    /**
     * Quad units per bitmap pixel, 2 divided by the bitmap side, because the quad spans -1 to 1; a
     * 40 px wide bitmap gives 0.05.
     */
    private float perXPixRatio;
    private float perYPixRatio;

    /**
     * Frames since the last reset; used as t in move's distance formula.
     */
    private int renderTime = 0;
    private int bitmapWidth;
    private int bitmapHeight;

    private Context mContext;
    private PartictalEntity partictalEntity;
    private OpenglBaseRender render;

    /**
     * Cached cos and sin of the entity angle, recomputed only in reset, so move needs no
     * trigonometry per frame.
     */
    private double angleCosValue;
    private double angleSinValue;

    /**
     * Null until onSurfaceChanged creates it; draw skips rendering while it is null.
     */
    private VaryTools tools;

    //顶点数据缓冲
    private ShortBuffer mVertexIndexBuffer;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexVertexBuffer;
    private int mPositionHandle;
    private int mTexCoordHandle;
    private int mTexSamplerHandle;
    private int mMatrixHandle;
    /**
     * Container size in pixels, zero until onSurfaceChanged; move uses it for the bounds check.
     */
    private int containerWidth, containerHeight;

    /**
     * 顶点数据（本例为2D图片渲染），此数组的数据只是为了标记位置
     * (GLES20.GL_TRIANGLES,绘制两个三角形，组成正方形)，故为4个点
     */
    private final static float VERTEX[] = {  //归一化的设备坐标系(NDC)
            1f, 1f, 0f, // 顶点坐标V0(x,y,z)
            -1f, 1f, 0f, // 顶点坐标V1
            -1f, -1f, 0f, // 顶点坐标V2
            1f, -1f, 0f, // 顶点坐标V3
    };

    /**
     * 绘制顶点扭序(即绘制的顶点顺序数组,每次所绘制的顶点数)
     * (即VERTEX_INDEX数组中的1,0,2是一组顶点，3,0,2是一组顶点，用数据标记位置)
     * 因为之前前声明了 顶点数据，为4个点。而绘制则需要两个三角形，故各点的顺序录入如下
     */
    private final static short VERTEX_INDEX[] = { // 绘制顶点顺序
            1, 0, 2, // const GL_TRIANGLES: 每3个顶点之间绘制三角形之间不连接
            3, 0, 2
    };


    /**
     * 纹理坐标对应顶点坐标(即对应VERTEX里的4个顶点)：ST坐标系，T轴朝下
     * 一般纹理图都是从左上角开始取数据，故此 0.0f,0.0f 对应左上角坐标
     */
    private final static float TEX_VERTEX[] = {
            1f, 0f, // 纹理坐标V0(s,t)
            0f, 0f, // 纹理坐标V1
            0f, 1f, // 纹理坐标V2
            1f, 1f, // 纹理坐标V3
    };

    public OpenglPartical(Context context, PartictalEntity entity, OpenglBaseRender render) {

        mContext = context;
        partictalEntity = entity;
        this.render = render;

        // With a null bitmap both sizes stay 0.
        if (partictalEntity.bitmap != null) {
            bitmapHeight = partictalEntity.bitmap.getHeight();
            bitmapWidth = partictalEntity.bitmap.getWidth();
        }
        double radian = Math.toRadians(partictalEntity.angle);
        angleCosValue = Math.cos(radian);
        angleSinValue = Math.sin(radian);

        // glVertexAttribPointer reads native memory, so the data goes into direct buffers in
        // native byte order, 4 bytes per float and 2 per short; each buffer is rewound so GL reads
        // from its first element.
        mVertexBuffer = ByteBuffer.allocateDirect(VERTEX.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(VERTEX);
        mVertexBuffer.position(0);

        mVertexIndexBuffer = ByteBuffer.allocateDirect(VERTEX_INDEX.length * 2)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer()
                .put(VERTEX_INDEX);
        mVertexIndexBuffer.position(0);


        mTexVertexBuffer = ByteBuffer.allocateDirect(TEX_VERTEX.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(TEX_VERTEX);
        mTexVertexBuffer.position(0);

        // The program must be current before attribute and uniform locations are queried and
        // before draw sets uniforms.
        int programHandler = ProgramHelper.getInstance().loadProgram(mContext);

        GLES20.glUseProgram(programHandler);

        mPositionHandle = GLES20.glGetAttribLocation(programHandler, "vPosition");
        mTexCoordHandle = GLES20.glGetAttribLocation(programHandler, "a_texCoord");
        mMatrixHandle = GLES20.glGetUniformLocation(programHandler, "uMVPMatrix");
        mTexSamplerHandle = GLES20.glGetUniformLocation(programHandler, "s_texture");

        // Prepare the triangle coordinate data
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // Attribute pointers are set once here; draw does not set them again.
        GLES20.glVertexAttribPointer(mPositionHandle,
                3,
                GLES20.GL_FLOAT,
                false,
                12, //vertex coordinate has 3 components, so the stride is 4 * 3 = 12
                mVertexBuffer);

        // Prepare the texture coordinates
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        // A stride of 0 means two tightly packed floats per vertex.
        GLES20.glVertexAttribPointer(mTexCoordHandle,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                mTexVertexBuffer);

        // The texture name is not stored; the texture stays bound on unit 0, which draw selects
        // for s_texture.
        int textures[] = new int[1];
        GLES20.glGenTextures(1, // Generate one texture object
                textures, // Store the texture object ID here
                0); // Start at the beginning of array with offset 0

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

        // These filters are used when scaling a texture
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // These are used to set how the texture wraps
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // Specify a 2D texture image using the particle bitmap
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, // Type of texture
                0, // Pyramid level (for mipmapping)
                GLES20.GL_RGBA, // Internal format
                partictalEntity.bitmap, // Texture bitmap
                0); // Border

        // Set last because bitmapWidth and bitmapHeight come from the bitmap read at the top.
        perXPixRatio = 2.0f / bitmapWidth;
        perYPixRatio = 2.0f / bitmapHeight;

    }


    /**
     * Distance is s = increment*t + accelerate*t²/2 with t = renderTime. x moves by s*cos and y by
     * -s*sin, because Android y grows downward. Example: start (100, 50), increment 2, accelerate
     * 0.5, angle 270, t = 4: s = 8 + 4 = 12, giving (100, 62), straight down.
     */
    private void move(int width, int height) {
        float xLocation = (float) (partictalEntity.position.x + (partictalEntity.increment * renderTime +
                (partictalEntity.accelerate * Math.pow(renderTime, 2)) / 2.0) * angleCosValue);
        float yLocation = (float) (partictalEntity.position.y + (partictalEntity.increment * renderTime +
                (partictalEntity.accelerate * Math.pow(renderTime, 2)) / 2.0) * -angleSinValue);
        openglX = androidXToOpenglLocation(xLocation);
        openglY = androidYToOpenglLocation(yLocation);

        // Incremented after the position is computed, so the first frame after a reset draws at
        // the start point.
        renderTime++;

        // Checked in pixels. The frame that goes out of bounds is still drawn at that position;
        // reset only affects the next frame.
        if (!isInside(xLocation, yLocation, width, height)) {
            reset();
        }

    }

    /**
     * Speed and acceleration are kept; only the start position, the angle and its cached cos and
     * sin change, and time restarts at 0.
     */
    private void reset() {
        partictalEntity.position = render.getResetPosition(partictalEntity.bitmap);


        partictalEntity.angle = render.getDirection();
        double radian = Math.toRadians(partictalEntity.angle);
        angleCosValue = Math.cos(radian);
        angleSinValue = Math.sin(radian);
        renderTime = 0;
    }

    public void draw() {
        move(containerWidth, containerHeight);
        if (null == tools) {
            return;
        }
        // Push and pop keep this frame's translation from adding up over frames.
        tools.pushMatrix();
        tools.translate(openglX, openglY, 0f);
        GLES20.glUniformMatrix4fv(mMatrixHandle, 1, false, tools.getFinalMatrix(), 0);
        GLES20.glUniform1i(mTexSamplerHandle, 0);
        // Blending is on only for this draw; the blend function is not set here.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, VERTEX_INDEX.length, GLES20.GL_UNSIGNED_SHORT, mVertexIndexBuffer);
        GLES20.glDisable(GLES20.GL_BLEND);
        tools.popMatrix();
    }


    /**
     * normalizedDistance is long side over short side, and the ortho box spans ±that on the long
     * axis. For 1080×1920: 1.778, so y runs from -1.778 to 1.778. Scaling a 40×60 bitmap gives x =
     * 40/1080 and y = 60/1920*1.778 = 60/1080, so the quad comes out at the bitmap's pixel size.
     */
    public void onSurfaceChanged(int width, int height) {
        tools = new VaryTools();

        containerWidth = width;
        containerHeight = height;
        float BorderLength;
        float normalizedDistance;
        if (width > height) {
            normalizedDistance = width;
            BorderLength = height;
        } else {
            normalizedDistance = height;
            BorderLength = width;
        }
        normalizedDistance = normalizedDistance / BorderLength;


        if (width > height) {

            tools.ortho(-normalizedDistance, normalizedDistance, -1, 1, -1, 20);
            tools.scale((float) bitmapWidth / width * normalizedDistance, (float) bitmapHeight / height, 0);

        } else {
            tools.ortho(-1, 1, -normalizedDistance, normalizedDistance, 1, 20);
            tools.scale((float) bitmapWidth / width, (float) bitmapHeight / height * normalizedDistance, 0);
        }
        tools.setCamera(0f, 0f, 1f,

                0f, 0f, 0f,

                0f, 1f, 0f);

        // Moves the quad centre by half the bitmap-minus-container size, converted to quad units,
        // so position (0, 0) maps to the container's top-left corner. Integer division drops the
        // half pixel on odd differences.
        tools.translate((bitmapWidth - width) / 2 * perXPixRatio, (height - bitmapHeight) / 2 * perYPixRatio, 0);
    }


    /**
     * Pixels to quad units; y is negated because GL y points up.
     */
    private float androidXToOpenglLocation(float x) {
        return x * perXPixRatio;
    }

    private float androidYToOpenglLocation(float y) {
        return -y * perYPixRatio;
    }


    /**
     * Inverse conversions of the two methods above.
     */
    private float openglXToAndroidLocation(float x) {
        return x / perXPixRatio;
    }

    private float openglYToAndroidLocation(float y) {
        return -y / perYPixRatio;
    }

    /**
     * Position is the particle's top-left, so it may sit fully left of or above the edge, by its
     * own size plus one pixel, before it counts as outside. The right limit is inclusive and the
     * bottom limit exclusive.
     */
    private boolean isInside(float x, float y, int width, int height) {
        return x >= -bitmapWidth - 1 && x <= width && y >= -bitmapHeight - 1 && y < height;
    }

}
