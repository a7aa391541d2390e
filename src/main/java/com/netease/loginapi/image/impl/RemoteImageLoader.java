/*
 * Downloads an image over HTTP and decodes it, either straight from an in-memory buffer or from a
 * temp file in the app cache directory. fetch runs on the caller's thread and posts progress
 * through a Handler bound to the main looper, so Progressable callbacks always run on the main
 * thread. stop may be called from another thread and sets a volatile flag. fetch checks that flag
 * before the request, on each chunk read, and after the read loop, and then returns null.
 * ProgressObj carries one progress value and its listener inside a Message.
 */
package com.netease.loginapi.image.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.image.BitmapUtils;
import com.netease.loginapi.image.ImageCompressArgs;
import com.netease.loginapi.image.ImageException;
import com.netease.loginapi.image.ImageLoader;
import com.netease.loginapi.image.ImageResult;
import com.netease.loginapi.image.Progressable;
import com.netease.loginapi.image.TaskInput;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 加载远程图片(当URI是url地址时）
 *
 * @see ImageLoader
 */
public class RemoteImageLoader implements ImageLoader {
    /**
     * Ignores any message whose obj is not a ProgressObj and reports every message as handled.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Object o = msg.obj;
            if (o instanceof ProgressObj) {
                ProgressObj progressObj = (ProgressObj) o;
                progressObj.progressable.onProgress(progressObj.percent);
            }
            return true;
        }
    });

    static {
        ReportUtil.addClassCallTime(1450070329);
        ReportUtil.addClassCallTime(1918141134);
    }

    private void print(Object o) {
    }

    @Override
    public ImageResult fetch(TaskInput input) throws ImageException {
        ImageResult result = null;
        HttpResponse response = null;
        File target = null;
        FileOutputStream fos = null;
        try {

            // The temp file is created before the request so its availability can decide whether a
            // large body can be buffered on disk.
            File dir = URSdk.getContext().getCacheDir();
            if (dir != null) {
                target = File.createTempFile("img_", "_tmp", dir);
            } else {
                print("#读取本地图片缓存文件夹失败。");
            }

            if (target != null) {
                // An unwritable file is treated as no file, which forces the in-memory path.
                if (!target.canWrite()) {
                    print("#创建本地图片缓存失败，文件不可写。");
                    target = null;
                }
            }

            if (stop) {
                return result;
            }
            response = URSHttp.sync().create().get(input.uri, input.params);

            int status = response.getStatusLine().getStatusCode();
            // Only 200 and 206 are accepted. Any other code becomes an ImageException whose
            // message is the status number, for example "404".
            if (status != 200 && status != 206) {
                throw new ImageException(ImageException.SeriousLevel.NORMAL, String.valueOf(status));
            }

            int contentLength = 0;
            List<Header> list;
            list = response.getHeaders("Content-Length");
            if (list != null && list.size() > 0) {
                contentLength = Integer.valueOf(list.get(0).getValue());
            }
            // When Content-Length is missing or zero, Accept-Length is tried. If neither header is
            // present the length stays 0, meaning unknown, and a non-numeric value throws and is
            // wrapped by the catch below.
            if (contentLength == 0) {
                list = response.getHeaders("Accept-Length");
                if (list != null && list.size() > 0) {
                    contentLength = Integer.valueOf(list.get(0).getValue());
                }
            }
            // Memory buffering needs a known length of at most a third of MAX_IN_MEM_SIZE. An
            // unknown length (0) always needs the temp file.
            boolean isInMem = contentLength != 0 && contentLength <= MAX_IN_MEM_SIZE / 3;
            if (target == null && !isInMem) {
                // 无法写文件
                print("#图片大小超过限定值并且无法访问本地存储以创建缓存文件，无法执行请求。");
                throw new ImageException(ImageException.SeriousLevel.SERIOUS, "图片大小超过限定值并且无法访问本地存储以创建缓存文件，无法执行请求");
            }
            if (!isInMem) {
                print("#图片大小超过限定值，将写入本地后再读取。file length:" + contentLength);
            }
            long total = 0;
            byte buffer[] = new byte[BUFFER_SIZE];

            InputStream is = response.getEntity();
            ByteArrayOutputStream bos = null;
            int r;

            // If both a buffer and a file exist, every chunk is written to both, but decoding uses
            // the buffer.
            if (isInMem) {
                bos = new ByteArrayOutputStream(contentLength);
            }
            if (target != null) {
                fos = new FileOutputStream(target);
            }

            // Unknown length is reported once as -1 before reading starts.
            if (contentLength == 0) {
                if (input.getProgressable() != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = new ProgressObj(-1f, input.getProgressable());
                    mHandler.sendMessage(msg);
                }
            }
            while ((r = is.read(buffer)) != -1) {
                // The chunk just read is dropped when stop is seen.
                if (stop) {
                    break;
                }
                if (input.getProgressable() != null) {
                    if (contentLength != 0) {
                        Message msg = mHandler.obtainMessage();
                        // The fraction uses the bytes counted before the current chunk. With a
                        // length of 4096 and 2048-byte reads, the values sent are 0.0 and then
                        // 0.5, and 1.0 is never sent.
                        msg.obj = new ProgressObj((float) ((double) total / (double) contentLength), input.getProgressable());
                        mHandler.sendMessage(msg);
                    }
                }
                if (bos != null) {
                    bos.write(buffer, 0, r);
                }
                if (fos != null) {
                    fos.write(buffer, 0, r);
                }
                total += r;
            }
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            if (bos != null) {
                bos.close();
            }
            // A stopped download deletes its partial temp file and returns null, not an exception.
            if (stop) {
                if (target != null && target.exists()) {
                    target.delete();
                }
                return result;
            }

            ImageCompressArgs args = input.getCompressArgs();
            Bitmap bitmap = null;
            if (isInMem) {
                bitmap = BitmapUtils.compress(bos.toByteArray(), args);
            } else if (target != null) {
                bitmap = BitmapUtils.compress(target.getAbsolutePath(), args);
            }
            // The result carries the temp file's path, which is left on disk, or an empty string
            // for in-memory downloads. It never carries the remote URI.
            result = new ImageResult(target == null ? "" : target.getAbsolutePath(), bitmap);

        } catch (Exception e) {
            // Every failure, including the ImageExceptions thrown above, closes the file, deletes
            // the temp file and is rewrapped by ImageException.from.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (target != null && target.exists()) {
                target.delete();
            }
            throw ImageException.from(e);
        } finally {
            // The response is closed on success, stop and failure alike.
            if (response != null)
                response.close();
        }

        return result;
    }

    private static final int BUFFER_SIZE = 2048;
    /**
     * The flag is volatile so a stop from another thread is seen by the read loop. It is never
     * reset, so an instance that has been stopped stops every later fetch early.
     */
    volatile boolean stop = false;

    @Override
    public void stop() {
        this.stop = true;
    }

    static class ProgressObj {
        public float percent;
        public Progressable progressable;

        static {
            ReportUtil.addClassCallTime(1837094015);
        }

        public ProgressObj(float percent, Progressable progressable) {
            this.percent = percent;
            this.progressable = progressable;
        }
    }

}
