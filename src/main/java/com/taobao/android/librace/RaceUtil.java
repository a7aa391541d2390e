/*
 * Static helpers for an OpenGL ES pipeline. They copy files out of the app's assets, create, fill
 * and delete textures, and read the current framebuffer back into a Bitmap or a PNG file. They
 * also turn a Bitmap into a packed RGBA byte array. The GLES methods act on the GL context current
 * on the calling thread and leave binding state as each method describes. The helpers share no
 * state beyond TAG.
 */
package com.taobao.android.librace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RaceUtil {

    /**
     * Log tag used when a bitmap cannot be obtained for a texture.
     */
    public static String TAG = "RaceUtil";

    /**
     * 从assets的字库文件复制到指定的路径下
     *
     * @param assetFileName 字库文件相应的字体名称
     * @param outPutFullPath 存放字库文件路径的字符串
     */
    public static void copyAssetResource2File(Context context, String assetFileName, String outPutFullPath) throws IOException {

        InputStream myInput;
        OutputStream myOutput = null;
        // The asset is opened before the try, so a missing asset throws IOException with nothing
        // yet to close.
        myInput = context.getAssets().open(assetFileName);
        File file = new File(outPutFullPath);
        try {
            myOutput = new FileOutputStream(file);

            // Copies in 1024-byte chunks. A 2500-byte asset is written as 1024, 1024 and 452 bytes
            // before read returns -1.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } finally {
            // The nested finally closes the output stream even if closing the input throws.
            try {
                myInput.close();
            } finally {
                if (myOutput != null)
                    myOutput.close();
            }
        }
        // Reached only after a complete copy and successful closes, since any exception skips it.
        file.setReadable(true);
    }

    /**
     * 从assets下拷贝文件到本地
     *
     * @param context
     * @param assertPath
     * @param outPath
     */
    public static void copyFilesFromAssets(Context context, String assertPath, String outPath) {
        new StringBuilder().append("copyFiles() inPath:").append(assertPath).append(", outPath:").append(outPath);
        try {
            // An asset path that lists children is treated as a directory and copied recursively.
            // One that lists none takes the file branch.
            String fileNames[] = context.getAssets().list(assertPath);
            if (fileNames.length > 0) {
                File file = new File(outPath);

                file.mkdirs();
                for (String fileName : fileNames) {
                    // Child paths are joined with "/". Asset dir "fonts" with child "a.ttf" is
                    // copied to outPath + "/a.ttf".
                    copyFilesFromAssets(context, assertPath + "/" + fileName, outPath + "/" + fileName);
                }

            } else {
                // Copied as a single file with the same 1024-byte loop; the nested finally closes
                // both streams whatever fails.
                InputStream is = context.getAssets().open(assertPath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(new File(outPath));
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                } finally {
                    try {
                        is.close();
                    } finally {
                        if (fos != null)
                            fos.close();
                    }
                }
            }
        } catch (Exception e) {
            // Every exception, including a failed list or open, is printed and swallowed, so the
            // caller gets no signal of a partial copy.
            e.printStackTrace();
        }
    }

    /**
     * 创建 TEXTURE_2D 并返回 per-texure ID
     *
     * @param isOesTexture 是否创建 TEXTURE_EXTERNAL_OES
     * @return
     */
    public static int createTexture2D(boolean isOesTexture) {
        // One texture name is generated and configured on either the external OES target or
        // GL_TEXTURE_2D, chosen by isOesTexture.
        int[] tex = new int[1];
        // 创建 TEXTURE_2D 并返回 per-texure ID
        GLES20.glGenTextures(1, tex, 0);

        // 设置创建的 TEXTURE_2D 或 TEXTURE_EXTERNAL_OES 的相关属性
        if (isOesTexture)
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
        else
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);

        //  Nearest filter
        GLES20.glTexParameterf(isOesTexture ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        // Linear filter
        GLES20.glTexParameterf(isOesTexture ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // Use Clamp to Edge wrapping.
        GLES20.glTexParameterf(isOesTexture ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(isOesTexture ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // unset
        GLES20.glBindTexture(isOesTexture ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, 0);
        // The caller owns the returned name and frees it with deleteTexture; the target is left
        // unbound.
        return tex[0];
    }

    public static void deleteTexture(int texture) {
        // glDeleteTextures takes an array, so the single id is wrapped in a one-element array.
        int[] surface = new int[1];
        surface[0] = texture;
        GLES20.glDeleteTextures(1, surface, 0);
    }

    /**
     * 生成texture，请设置相应的参数
     *
     * @param image
     */
    public static int generateTextureWithBitmap(Bitmap image) {

        // A null bitmap is logged and gives -1 before any GL call, so callers must check for -1.
        if (image == null) {
            Log.e(TAG, "Gen bitmap failed!");
            return -1;
        }
        int[] texture = new int[1];
        //生成纹理
        GLES20.glGenTextures(1, texture, 0);
        //绑定纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Nearest filter
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        // Nearest filter
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        //根据以上指定的参数，生成一个2D纹理
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
        // Unlike createTexture2D, this leaves the new texture bound to GL_TEXTURE_2D, with level 0
        // holding the bitmap and nearest filtering both ways.
        return texture[0];
    }

    public static int generateTextureWithImage(String path) {

        // A path that cannot be decoded gives null here, and the method then returns -1 without
        // touching GL.
        Bitmap image = getBitmapByImagePath(path);
        if (image == null) {
            Log.e(TAG, "Gen bitmap failed!");
            return -1;
        }
        int[] texture = new int[1];
        //生成纹理
        GLES20.glGenTextures(1, texture, 0);
        //绑定纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        // Nearest filter
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        // Nearest filter
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        //根据以上指定的参数，生成一个2D纹理
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
        return texture[0];
    }

    public static Bitmap getBitmapByImagePath(String path) {
        /*
      Bitmap.Config 枚举类中:
      • ALPHA_8 ==========> one byte
      • RGB_565 ==========> two bytes
      • ARGB_4444 ==========>two bytes
      • ARGB_8888 ==========>32位——32bpp——每通道8位，4通道（高位——>地位：alpha,红，绿，蓝）
       */
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Requests 4 bytes per pixel, so callers that upload or read the result can assume
        // ARGB_8888 layout.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;// 按指定格式解析
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 获取GL 显存数据到内存
     */
    public static Bitmap getBitmapFromTexture(String filePath, int outWidth, int outHeight) {

        // Four bytes per RGBA pixel: a 720 x 1280 read needs 3,686,400 bytes of direct memory.
        int size = outWidth * outHeight * 4;
        ByteBuffer buffer = ByteBuffer.allocateDirect(size);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.rewind();
        // Reads from the currently bound read framebuffer, starting at its lower-left corner.
        GLES20.glReadPixels(0, 0, outWidth, outHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        // 第一个参数x是窗口坐标中要读取的第一个像素的左下角的x参数;
        // 第二个参数y是窗口坐标中要读取的第一个像素的左下角的y参数;
        // 第三个参数width是要读取的像素矩阵的宽度;
        // 第四个参数height是是要读取的像素矩阵的高度;
        // 第五个参数指定像素数据的格式（GL_RGBA等）;
        // 第六个参数指定数据的数据类型（GL_UNSIGNED_BYTE等）;
        // 第七个参数pixels返回像素数据.
        Bitmap bmp = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // Resets the position to 0 so copyPixelsFromBuffer starts at the first pixel.
        buffer.rewind();
        // glReadPixels returns the bottom row first, while the bitmap is filled top row first. The
        // result is therefore vertically mirrored relative to the framebuffer.
        bmp.copyPixelsFromBuffer(buffer);//将缓冲区中的数据复制到位图
        return bmp;
    }


    /**
     * convert from a bitmap to a byte array
     *
     * @param sourceBitmap
     * @return
     */
    public static byte[] rgbaValuesFromBitmap(Bitmap sourceBitmap) {
        // The default ColorMatrix is the identity, so drawing through it only redraws the source
        // into a new ARGB_8888 bitmap. That normalises whatever config the source used.
        ColorMatrix cm = new ColorMatrix();
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(f);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int nbPixels = width * height;
        byte[] rgbaArray = new byte[nbPixels * 4];
        int pixelsAsInts[] = new int[nbPixels];
        // getPixels returns one packed ARGB int per pixel, row by row with a stride equal to
        // width.
        bitmap.getPixels(pixelsAsInts, 0, width, 0, 0, width, height);

        for (int i = 0; i < nbPixels; i++) {
            int pixel = pixelsAsInts[i];

            int R = Color.red(pixel);
            int G = Color.green(pixel);
            int B = Color.blue(pixel);
            // Alpha is always written as 255, whatever the source pixel's alpha.
            int A = 255;

            // Pixel i fills bytes 4i to 4i+3 in R, G, B, A order; pixel 2 fills bytes 8 to 11.
            rgbaArray[4 * i] = (byte) R;
            rgbaArray[4 * i + 1] = (byte) G;
            rgbaArray[4 * i + 2] = (byte) B;
            rgbaArray[4 * i + 3] = (byte) A;
        }
        return rgbaArray;
    }

    /**
     * 保存获取的GL显存数据到文件
     *
     * @param filePath 文件路径
     */
    public static void saveTextureDataToFile(String filePath, int outWidth, int outHeight) throws IOException {

        Bitmap bmp;
        OutputStream out = null;

        // buffer分配内存空间
        int size = outWidth * outHeight * 4;
        // Same readback as getBitmapFromTexture: width * height * 4 bytes from the lower-left of
        // the current read framebuffer.
        ByteBuffer buffer = ByteBuffer.allocateDirect(size);

        // 存储顺序为little-endian，即多字节值的低位字节位于前面
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // 重置buffer的读写位置
        buffer.rewind();
        // 将像素数据读入buffer
        GLES20.glReadPixels(0, 0, outWidth, outHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        try {
            // Opening the file happens inside the try, so if it throws, out stays null and the
            // finally skips close.
            out = new BufferedOutputStream(new FileOutputStream(filePath));

            // 创建一个位图
            bmp = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            // Resets the position so the copy reads from the first pixel.
            buffer.rewind();
            bmp.copyPixelsFromBuffer(buffer);//将缓冲区中的数据复制到位图
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);//将位图内容写入指定文件
            // The bitmap is only a staging copy for the file and is not returned, so its pixel
            // memory is recycled right away.
            bmp.recycle();
        } finally {
            if (out != null)
                out.close();
        }
    }

    /**
     * 更新图像数据到相应的纹理
     *
     * @param srcBitmap 图像数据
     * @param textureId 对应的纹理
     */
    public static void updateTextureWithBitmap(Bitmap srcBitmap, int textureId) {

        // A null bitmap is logged and ignored. Otherwise the texture is bound and its level-0
        // image replaced; filters are left as they were, and the texture stays bound.
        if (srcBitmap == null) {
            Log.e(TAG, "Gen bitmap failed!");
            return;
        }
        //绑定纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        //根据以上指定的参数，生成一个2D纹理
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, srcBitmap, 0);
    }

    /**
     * 更新图像数据到相应的纹理
     * 图片按ARGB_8888格式解析
     *
     * @param imagePath 图片文件路径
     */
    public static void updateTextureWithImage(String imagePath, int textureId) {

        // Decodes as ARGB_8888 like getBitmapByImagePath. Unlike updateTextureWithBitmap, it also
        // sets nearest min and mag filters before uploading.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;// 按指定格式解析
        Bitmap mTextureBitmap = BitmapFactory.decodeFile(imagePath, options);

        // If decoding fails, nothing is bound or uploaded, and the texture keeps its old contents.
        if (mTextureBitmap == null) {
            Log.e(TAG, "Gen bitmap failed!");
            return;
        }

        //绑定纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Nearest filter
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        // Nearest filter
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        //根据以上指定的参数，生成一个2D纹理
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mTextureBitmap, 0);
    }
}
