/*
 * Downloads four fixed model files into a per-app external storage directory and judges each one
 * complete only if its byte count matches a size tied to its file name. downloadFaceModels runs
 * the work once, after a delay, on a new HandlerThread. For each file it calls downloadAndCheck,
 * which keeps a file that already passes checkFile and otherwise calls download up to twice. The
 * isDownloading flag is shared between the caller and that worker thread. isFaceModelsOK applies
 * the same size checks, and its smileOnly flag leaves out the fourth file.
 */
package com.alibaba.security.biometrics.facerecognition.security;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.security.biometrics.facerecognition.utils.NetworkUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * FaceModelDownloader
 *
 */

public class ModelDownloader {
    static {
        ReportUtil.addClassCallTime(-1600272726);
    }

    public static String TAG = "FaceRecognizerD";
    /**
     * Each URL, file name and size form a triple. checkFile picks the size by testing the path's
     * ending against the names in order, so a name that ends with an earlier name would get that
     * earlier size.
     */
    public static String FACE_MODEL_URL1 = "https://download.taobaocdn.com/freedom/54480/compress/m1.bin";
    public static String FACE_MODEL_FILENAME1 = "m1.bin";
    public static int FACE_MODEL_FILESIZE1 = 500908;
    public static String FACE_MODEL_URL2 = "https://download.taobaocdn.com/freedom/54480/compress/m2.bin";
    public static String FACE_MODEL_FILENAME2 = "m2.bin";
    public static int FACE_MODEL_FILESIZE2 = 11264;
    public static String FACE_MODEL_URL3 = "https://download.taobaocdn.com/freedom/54480/compress/fdmodel.bin";
    public static String FACE_MODEL_FILENAME3 = "fdmodel.bin";
    public static int FACE_MODEL_FILESIZE3 = 197657;
    public static String FACE_MODEL_URL4 = "https://download.taobaocdn.com/freedom/54480/compress/param_lowrank_gray.bin";
    public static String FACE_MODEL_FILENAME4 = "param_lowrank_gray.bin";
    public static int FACE_MODEL_FILESIZE4 = 3804980;

    /**
     * Stays null when no external files directory is available. downloadAndCheck then returns
     * false and isFaceModelsOK returns false.
     */
    public String modelDownloadDir = null;
    /**
     * Set on the calling thread and cleared on the worker thread. It refuses a second
     * downloadFaceModels call while a run is still queued or active.
     */
    public boolean isDownloading = false;

    public Context context;

    public ModelDownloader (Context context){
        this.context = context;

        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            modelDownloadDir = externalDir.getPath() + "/facemodels/";
        }
        // Keeps the rule that the directory ends with a separator, since every path here is built
        // by plain string concatenation.
        if (modelDownloadDir != null && !modelDownloadDir.endsWith("/") && !modelDownloadDir.endsWith("\\")) {
            modelDownloadDir += File.separator;
        }
    }

    /**
     * A path that matches none of the four names keeps an expected size of 0, so it passes only
     * when the file is empty.
     */
    public boolean checkFile (String path) {
        if (path == null) {
            return false;
        }

        try {
            File file = new File(path);
            if (file.exists()) {
                FileInputStream in = null;
                try {
                    in = new FileInputStream(file);
                    // On a freshly opened FileInputStream this gives the file's length. For
                    // example, a complete m2.bin yields 11264, which equals FACE_MODEL_FILESIZE2.
                    int size = in.available();

                    int expect = 0;
                    if(path.endsWith(FACE_MODEL_FILENAME1)){
                        expect = FACE_MODEL_FILESIZE1;
                    }else if(path.endsWith(FACE_MODEL_FILENAME2)){
                        expect = FACE_MODEL_FILESIZE2;
                    }else if(path.endsWith(FACE_MODEL_FILENAME3)){
                        expect = FACE_MODEL_FILESIZE3;
                    }else if(path.endsWith(FACE_MODEL_FILENAME4)){
                        expect = FACE_MODEL_FILESIZE4;
                    }

                    // a size mismatch fails without the error log below
                    return size == expect;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ex) {
                            // ignore
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reached when the file is missing or reading it threw.
        Log.e(TAG, "checkFile=false");

        return false;
    }

    /**
     * Any failure is printed and swallowed, and the result of delete is ignored. A file that could
     * not be removed simply stays in place.
     */
    public void deleteFile (String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * dir must already end with a separator because the path is dir plus filename. mkdir creates
     * only the last directory level. The method returns the path once the stream ends and null on
     * any exception. A partly written file can remain, which checkFile then rejects by size.
     */
    public String download (String urlString, String dir, String filename) {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            URL url = new URL(urlString);
            URLConnection conn = url.openConnection();
            in = conn.getInputStream();
            File fileDir = new File(dir);
            if (!fileDir.exists())
                fileDir.mkdir();
            String filePath = dir + filename;
            File file = new File(filePath);
            // The old file is removed so the copy starts from an empty file.
            if (file.exists())
                file.delete();
            byte[] buffer = new byte[1024];
            out = new FileOutputStream(filePath);

            int byteCount = 0;
            while ((byteCount = in.read(buffer)) != -1)
                out.write(buffer, 0, byteCount);

            // Closing here flushes the file before the path is returned. The close calls in
            // finally cover the exception path, and closing an already closed stream has no
            // further effect.
            out.close();
            in.close();

            return filePath;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
        }

        return null;
    }

    /**
     * retry counts download attempts after the first check. For example, with retry 2 and a
     * wrong-sized file present, the method downloads and checks twice and then returns false. With
     * retry 0 it only checks the file already there.
     */
    public boolean downloadAndCheck (String urlString, String dir, String filename, int retry) {
        if (dir == null) {
            return false;
        }

        if (!dir.endsWith("/") && !dir.endsWith("\\")) {
            dir += File.separator;
        }

        try {
            if(checkFile(dir+filename)){
                return true;
            }

            for (int i = 0; i < retry; i++) {
                String path = download(urlString, dir, filename);
                if (path != null) {
                    if(checkFile(path)){
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * delay is in milliseconds, as postDelayed expects. Setting the flag before posting makes a
     * call that arrives during the delay log and return.
     */
    public void downloadFaceModels (boolean wifiOnly, boolean smileOnly, long delay) {
        if (isDownloading == false) {
            isDownloading = true;
            final HandlerThread thread = new HandlerThread("SecurityFaceRecognizer");
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    try {
                        isDownloading = true;

                        // Wi-Fi is checked again before each file, so losing Wi-Fi partway through
                        // skips the remaining files while keeping those already fetched.
                        if ((wifiOnly && NetworkUtils.isWifiConnected(context))
                                || !wifiOnly) {
                            downloadAndCheck(FACE_MODEL_URL1, modelDownloadDir, FACE_MODEL_FILENAME1, 2);
                        }
                        if ((wifiOnly && NetworkUtils.isWifiConnected(context))
                                || !wifiOnly) {
                            downloadAndCheck(FACE_MODEL_URL2, modelDownloadDir, FACE_MODEL_FILENAME2, 2);
                        }
                        if ((wifiOnly && NetworkUtils.isWifiConnected(context))
                                || !wifiOnly) {
                            downloadAndCheck(FACE_MODEL_URL3, modelDownloadDir, FACE_MODEL_FILENAME3, 2);
                        }
                        // With smileOnly the fourth file is never fetched. At 3804980 bytes it is
                        // the largest of the four.
                        if (!smileOnly
                                && ((wifiOnly && NetworkUtils.isWifiConnected(context))
                                || !wifiOnly)) {
                            downloadAndCheck(FACE_MODEL_URL4, modelDownloadDir, FACE_MODEL_FILENAME4, 2);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // Clearing the flag allows a later run. Quitting the looper lets the
                        // one-off thread end once its single task has finished.
                        isDownloading = false;
                        thread.quit();
                    }
                }
            }, delay);
        } else {
            Log.e(TAG, "isDownloading");
        }
    }

    public String getModelDownloadDir () {
        return modelDownloadDir;
    }

    /**
     * The && chain stops at the first file that fails its check. A null directory returns false
     * before any path is built.
     */
    public boolean isFaceModelsOK (boolean smileOnly) {
        return modelDownloadDir != null
                && checkFile(modelDownloadDir+FACE_MODEL_FILENAME1)
                && checkFile(modelDownloadDir+FACE_MODEL_FILENAME2)
                && checkFile(modelDownloadDir+FACE_MODEL_FILENAME3)
                && (smileOnly || checkFile(modelDownloadDir+FACE_MODEL_FILENAME4));
    }

    public void removeDownloadedModels () {
        deleteFile(modelDownloadDir + FACE_MODEL_FILENAME1);
        deleteFile(modelDownloadDir + FACE_MODEL_FILENAME2);
        deleteFile(modelDownloadDir + FACE_MODEL_FILENAME3);
        deleteFile(modelDownloadDir + FACE_MODEL_FILENAME4);
    }

    /**
     * Returns this so calls can be chained. downloadAndCheck adds a missing trailing separator
     * itself, but isFaceModelsOK and removeDownloadedModels concatenate directly, so the value
     * given here should end with a separator.
     */
    public ModelDownloader setModelDownloadDir(String modelDownloadDir) {
        this.modelDownloadDir = modelDownloadDir;
        return this;
    }
}
