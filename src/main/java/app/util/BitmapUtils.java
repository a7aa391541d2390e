/*
 * Static helpers that turn image files and views into bitmaps, reshape bitmaps, and write them to
 * files, the cache folder or the shared image collection. Decoding reads the image bounds first
 * and then the pixels, so memory can be limited before allocation. The circle and rotate helpers
 * recycle the bitmap passed in once they have built a new one, and the cache-saving helpers
 * recycle it after writing. A caller must therefore keep only the returned value. Cache files are
 * placed in the folder that StorageUtils2 resolves, and getBitmapSize gives the byte measure that
 * compressToLimit works against.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.log2.ErrorReporter;

/**
 * 图片处理相关工具方法集合
 *
 * <p><b>注意：</b><br>
 * 只需在UI线程中调用的方法已标明 <b>ONLY UI Thread</b>。<br>
 * 所有不需在UI线程中调用的方法都标明为 <b>NOT UI Thread</b>，以便开发者遵循该调用规则。<br>
 * 其余方法，亦可在UI线程中调用
 *
 *
 */
public class BitmapUtils {

    /**
     * Receives either the finished bitmap or a message saying why none was produced.
     */
    public interface BitmapCallback {
        
        void onSuccess(Bitmap bitmap);
        
        void onFailure(String msg);
        
    }

    /**
     * <b>NOT UI Thread</b><br>
     * 把bitmap转换变成圆形bitmap。
     * 外界可以通过{@link #getBitmapSize(Bitmap)}获取bitmap的大小，用以对这部分内存进行管理
     *
     * @param bitmap
     *            bitmap
     * @return rounded output
     */

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // A null input returns null and nothing is recycled.
        if (bitmap == null) {
            return null;
        }

        // 取bitmap的短边作为圆形的直径，取中间正方形的部分
        int diameter = Math.min(bitmap.getWidth(), bitmap.getHeight());

        // Takes the centred square: a 300x200 input gives diameter 200, x offset (300-200)/2 = 50
        // and y offset 0.
        Bitmap needImg = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - diameter) / 2, (bitmap.getHeight() - diameter) / 2, diameter, diameter);
        // createBitmap may return the same object when the region covers the whole bitmap. The
        // input is recycled here only if a separate copy exists, and needImg is recycled below in
        // either case, so the caller's bitmap ends up recycled every time.
        if (needImg != bitmap) {
            bitmap.recycle();
        }

        // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        // The shader fills whatever shape is drawn with needImg's pixels, aligned to the output's
        // origin because both are the same square size.
        paint.setShader(new BitmapShader(needImg, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Centre and radius are both diameter/2, so the circle touches all four edges of the
        // output.
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);

        // Drawing has already copied the pixels into output, so the square is no longer needed.
        needImg.recycle();

        return output;
    }

    /**
     * <b>NOT UI Thread</b><br>
     * 将file转换成bitmap。如果 reqWidth 和 reqHeight 参数不为零， 为降低内存分配，会进行缩放<br>
     * 外界可以通过{@link #getBitmapSize(Bitmap)}获取bitmap的大小，用以对这部分内存进行管理
     *
     * @param path
     *            图片文件
     * @param reqWidth
     *            能接受的最大宽度。小于等于0将不起效
     * @param reqHeight
     *            能接受的最大高度。小于等于0将不起效
     * @return decoded bitmap
     */

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        // A null path returns null without touching the file system.
        if (path == null) {
            return null;
        } else {
            // If either limit is zero or negative, the file is decoded at full size with default
            // options.
            if (reqHeight <= 0 || reqWidth <= 0) {
                return BitmapFactory.decodeFile(path);
            }
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight; no pixel memory is allocated and
            // the returned bitmap is null.
            options.inJustDecodeBounds = true;
            // The pixel format set here carries over to the second decode, using two bytes per
            // pixel and dropping alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeFile(path, options);

            options.inJustDecodeBounds = false;
            final int width = options.outWidth;
            final int height = options.outHeight;
            // Integer ratios, taking the larger so both sides shrink enough: a 4000x3000 file with
            // 1000x1000 limits gives max(4, 3) = 4. An image smaller than the limits gives 0,
            // which is raised to 1 below.
            int inSampleSize = Math.max(width / reqWidth, height / reqHeight);
            options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
            // Because the division truncates, the result can still exceed the limits: 3500 wide
            // over a 1000 limit gives 3, not 4.
            return BitmapFactory.decodeFile(path, options);
        }
    }

    /**
     * <div class="zh"><b>NOT UI Thread</b><br>
     * 将bitmap压缩到特定大小以下
     *
     * @param source
     *            操作的bitmap
     * @param expectSize
     *            期望的大小
     * @return compressed bitmap
     */

    public static Bitmap compressToLimit(Bitmap source, long expectSize) {
        // A null source returns null.
        if (source == null) {
            return null;
        }

        // Uses the allocated byte count, so expectSize is measured in bytes.
        long currentSize = getBitmapSize(source);

        // Only a size strictly below the limit returns the source object itself; a size equal to
        // the limit is still scaled.
        if (currentSize < expectSize) {
            return source;
        }

        // Bytes grow with area, so each side is divided by the square root of the ratio, rounded
        // up. For example, 8 MB against a 2 MB limit gives sqrt(4) = 2, halving each side. 9 MB
        // against 2 MB gives ceil(2.12) = 3.
        int k = (int) Math.ceil(Math.sqrt((double) currentSize / expectSize));

        // The source is not recycled, so the caller holds both bitmaps afterwards; filtering
        // smooths the downscale.
        return Bitmap.createScaledBitmap(source, source.getWidth() / k, source.getHeight() / k, true);
    }

    /**
     * <b>ONLY UI Thread</b><br>
     * 完整获取一个view内的图片
     *
     * @param view
     *            view实例
     * @param width
     *            指定宽度
     * @param height
     *            指定高度
     * @param backgroundColor
     *            view的背景颜色||-1
     * @param shouldSetColor
     *            是否需要设定背景颜色
     * @return captured bitmap
     */

    public static Bitmap captureViewFull(View view, int width, int height, int backgroundColor,
                                         boolean shouldSetColor) {
        // A null view returns null and its background is left untouched.
        if (view == null) {
            return null;
        }

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        // The colour is set on the live view and stays set after the capture. captureViewSized
        // passes -1, which as an ARGB int is opaque white.
        if (shouldSetColor) {
            view.setBackgroundColor(backgroundColor);
        }
        // A view that has not been laid out reports zero size, so it is measured and laid out
        // here. A non-zero width or height is applied exactly, while zero lets the view choose
        // that side. captureView's 750 and 0 give a 750-pixel-wide capture as tall as its content.
        if (viewWidth == 0 || viewHeight == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width,
                    width == 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height,
                    height == 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            // If layout still leaves a side at zero, the createBitmap call below throws, because
            // Android rejects zero-sized bitmaps.
            viewWidth = view.getWidth();
            viewHeight = view.getHeight();
        }
        // 必须通过canvas重新绘制才可保存，例如listview等view
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * <b>NOT UI Thread</b> 读取图片写的rotation参数
     *
     * @param path
     *            image file path
     * @return rotation angle
     */

    public static int readExifRotation(String path) {
        // The result is 0 for an unreadable file, a missing tag, or any orientation other than the
        // three plain turns, including mirrored ones. The value is in the degrees that
        // rotateBitmap takes.
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            // The IOException is only printed, and the caller gets 0.
            e.printStackTrace();
        }

        return rotation;
    }

    /**
     * <b>NOT UI Thread</b><br>
     * 将给定bitmap以指定的宽高比截取，默认中心截取。<br>
     * 原理：取给定宽高比与原bitmap的宽高比的较小值，对原bitmap的宽/高进行缩放，即可以确定完整的一个宽高比的最大尺寸的显示区域。
     * <p>
     * 外界可以通过{@link #getBitmapSize(Bitmap)}获取bitmap的大小，用以对这部分内存进行管理
     * <p>
     * Eg. 原bitmap（100*50），宽高比：[1, 1]；结果：[50, 50]；原因：100/50 > 1/1，所以以原bitmap的y轴为参考，裁剪原bitmap的x轴，缩小到50，获获得 > [50, 50]；
     * <p>
     * Eg. 原bitmap（50*100），宽高比：[1, 1]；结果：[50, 50]；原因：50/100  {@literal <} 1/1，所以以原bitmap的x轴为参考，裁剪原bitmap的y轴，缩小到50，获获得 > [50, 50]；
     * <p>
     * Eg. 原bitmap（100*50），宽高比：[3, 3]；结果：[50, 50]；原因：100/50 > 3/3，所以以原bitmap的y轴为参考，裁剪原bitmap的x轴，缩小到50，获获得 > [50, 50]；
     * <p>
     * Eg. 原bitmap（50*100），宽高比：[3, 3]；结果：[50, 50]；原因：50/100  {@literal <} 3/3，所以以原bitmap的x轴为参考，裁剪原bitmap的y轴，缩小到50，获获得 > [50, 50]；
     * <p>
     *
     * @param source   原图
     * @param ratioWidth  宽比
     * @param ratioHeight 高比
     * @return 截取后的bitmap，参数无效时返回null
     */

    public static Bitmap cropToAspectRatio(Bitmap source, float ratioWidth, float ratioHeight) {
        // A zero side or a zero ratio returns null instead of dividing by zero below.
        if (source == null ||
                source.getWidth() == 0 ||
                source.getHeight() == 0 ||
                Float.compare(ratioWidth, 0f) == 0 ||
                Float.compare(ratioHeight, 0f) == 0) {
            return null;
        }

        int retW;
        int retH;

        // 根据sourceRatio和ratio对height/width单独进行缩放，使结果裁剪区域的宽高比达到ratio值的比例
        float sourceWidth = source.getWidth();
        float sourceHeight = source.getHeight();

        // Compares the target and source width-to-height ratios; a 100x50 source has sourceRatio
        // 2.
        float ratio = ratioWidth / ratioHeight;
        float sourceRatio = sourceWidth / sourceHeight;
        // If the target is wider than the source, full width is kept and height trimmed. For a
        // 100x100 source at 16:9, cropHeight = 9*100/16 = 56.25, which is cut to 56, and the top
        // offset (100-56.25)/2 = 21.875 becomes 21.
        if (ratio > sourceRatio) {
            float cropHeight = ratioHeight * sourceWidth / ratioWidth;
            retW = (int) sourceWidth;
            retH = (int) cropHeight;
            // The source is never recycled here, and when the region is the whole bitmap
            // createBitmap may hand back the source itself.
            return Bitmap.createBitmap(source, 0, (int) ((sourceHeight - cropHeight) / 2), retW, retH);
        } else {
            // Otherwise full height is kept and width trimmed. For 100x50 at 1:1, cropWidth = 50
            // with x offset 25. Equal ratios also land here, keeping the whole width.
            float cropWidth = ratioWidth * sourceHeight / ratioHeight;
            retW = (int) cropWidth;
            retH = (int) (sourceHeight);
            return Bitmap.createBitmap(source, (int) ((sourceWidth - cropWidth) / 2), 0, retW, retH);
        }
    }

    /**
     * <b>NOT UI Thread</b><br>
     * 读取一张图片的大小
     *
     * @param path
     *            图片绝对地址
     * @return [width, height] / null
     */

    public static int[] getImageSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes bounds only, so no pixel memory is allocated.
        BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded yields -1 in both slots rather than null.
        return new int[] { options.outWidth, options.outHeight };
    }

    /**
     * <b>NOT UI Thread</b><br>
     * 旋转一个bitmap
     *
     * @param raw
     *            bitmap生成器
     * @param rotation
     *            旋转角度
     * @return rotated bitmap
     */

    public static Bitmap rotateBitmap(final Bitmap raw, int rotation) {
        // A null input or a zero angle returns the input as it is, with no copy and no recycle.
        if (raw == null || rotation == 0) {
            return raw;
        }

        Matrix matrix = new Matrix();
        // The createBitmap call below shifts the rotated image back to the origin, so a 90-degree
        // turn of 400x300 yields 300x400.
        matrix.postRotate(rotation);

        Bitmap needImg = null;
        try {
            needImg = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If creation threw, the unrotated input is returned instead.
        if (needImg == null) {
            needImg = raw;
        }
        // The input is recycled only when a new bitmap was made, so the caller must use the
        // returned value and drop raw.
        if (raw != needImg) {
            raw.recycle();
        }
        return needImg;
    }

    /**
     * <b>NOT UI Thread</b>
     *
     * @param path
     *            bitmap路径
     * @param rotation
     *            旋转角度
     * @return rotated bitmap
     * @see #rotateBitmap(Bitmap, int)
     */

    public static Bitmap loadRotatedBitmap(String path, int rotation) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // decodeFile gives null for an unreadable file, and rotateBitmap passes that null straight
        // through.
        return rotateBitmap(BitmapFactory.decodeFile(path), rotation);
    }

    /**
     * Adds the bitmap to the shared image collection titled with the current time. On success it
     * broadcasts a media scan for the returned content URI, and every outcome, including bad input
     * and exceptions, ends in a toast rather than reaching the caller.
     */
    public static void saveToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            ToastUtils.showTextToast("图片保存失败");
            return;
        }
        try {
            // The title has one-second resolution, so two saves in the same second share a title.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
            String dateStr = simpleDateFormat.format(new Date());
            // insertImage returns the new content URI as a string, or null when insertion fails.
            String fileUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, dateStr, "");
            if (!TextUtils.isEmpty(fileUrl)) {
                ToastUtils.showTextToast("成功保存图片到手机");
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.parse(fileUrl));
                context.sendBroadcast(intent);
            } else {
                ToastUtils.showTextToast("图片保存失败");
            }
        } catch (Exception e) {
            ToastUtils.showTextToast("图片保存失败");
            e.printStackTrace();
        }
    }

    /**
     * Writes at quality 100, which PNG ignores. An existing file at the path is overwritten and
     * the parent folder must already exist. The bitmap is left unrecycled, and null input or
     * failures return silently.
     */
    public static void writeBitmapToFile(Bitmap bitmap,
                                         String path,
                                         Bitmap.CompressFormat compressFormat) {
        if (bitmap == null || TextUtils.isEmpty(path)) return;

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(path));
            bitmap.compress(compressFormat, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when compress throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveJpegToFile(Bitmap bitmap, String path) {
        writeBitmapToFile(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 保存图片为png，name为文件扩展名
     */
    public static String saveBitmapPng(Bitmap bitmap, String name) {
        if (ObjectUtils.isEmpty2(name)) return null;
        Context context = AppContextHolder.getAppContext();
        if (bitmap == null || context == null) {
            return null;
        }

        FileOutputStream fos = null;
        // The path is the app folder plus the current milliseconds and the given extension, so two
        // calls in the same millisecond write the same file.
        final String filePath = StorageUtils2.getCacheDirectory(context).getAbsolutePath() + File.separator + System.currentTimeMillis() + "." + name;
        try {
            fos = new FileOutputStream(new File(filePath));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
            // Returning here still runs the finally block, so the stream is closed and the bitmap
            // recycled on failure too.
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                // The bitmap is recycled whether or not writing succeeded, so the caller must not
                // draw it afterwards.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return filePath;
    }

    /**
     * 以png格式保存图片，文件扩展名为jpg
     */
    public static String saveBitmapAsJpg(Bitmap bitmap) {
        return saveBitmapPng(bitmap, "jpg");
    }

    /**
     * 用指定质量保存图片为jpeg
     */
    public static String saveBitmapJpeg(Bitmap bitmap, String name, int quality) {
        if (ObjectUtils.isEmpty2(name)) return null;
        Context context = AppContextHolder.getAppContext();
        if (bitmap == null || context == null) {
            return null;
        }

        FileOutputStream fos = null;
        final String filePath = StorageUtils2.getCacheDirectory(context).getAbsolutePath() + File.separator + System.currentTimeMillis() + "." + name;
        try {
            fos = new FileOutputStream(new File(filePath));
            // quality goes straight to the JPEG encoder, whose range is 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                // As in saveBitmapPng, the bitmap is recycled on every path once the name, bitmap
                // and context checks pass.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return filePath;
    }

    /**
     * 通知媒体扫描
     */
    public static boolean notifyMediaScan(Context context, String path) {
        // The result is true only when the file exists and the broadcast call returned. A null
        // context falls back to the application context.
        boolean res = false;
        if (TextUtils.isEmpty(path)) return false;
        Context ctx = context != null ? context : AppContextHolder.getAppContext();
        try {
            File file = new File(path);
            // A missing file returns false without broadcasting.
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                ctx.sendBroadcast(intent);
                res = true;
            }
        } catch (Exception e) {
            // Any exception leaves the result false.
            ErrorReporter.printIfDebug(e);
        }
        return res;
    }

    public static Bitmap captureView(View view) {
        // Fixes the capture width at 750 pixels and leaves the height free for views not yet laid
        // out.
        return captureViewSized(view, 750, 0);
    }

    public static Bitmap captureViewSized(View view, int width, int height) {
        return captureViewFull(view, width, height, -1, true);
    }

    public static long getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }

        // This counts the whole backing buffer, which can exceed width times height times bytes
        // per pixel when a bitmap reuses a larger buffer.
        return bitmap.getAllocationByteCount();
    }

    /**
     * The picture as JPEG (quality 80) in Base64 text, no line breaks; null for no picture.
     */
    public static String toBase64String(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // The encoded JPEG is held in memory, then copied again by toByteArray before encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }
}
