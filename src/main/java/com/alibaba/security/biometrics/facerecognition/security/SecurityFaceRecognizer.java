/*
 * Wraps a native face engine behind IFaceRecognizer: init loads the native library, resolves a
 * model directory (a caller-supplied path or one filled by ModelDownloader) and starts the engine
 * for one frame width, height and rotation. Each image call checks its input, re-runs init through
 * the stored params whenever the engine is off or the frame geometry or angle differs, then calls
 * one FaceUnlockJni routine and wraps its score or error code. Face templates travel as bytes of
 * space-separated float text: extractFeature writes that form and the recognize methods parse it
 * back with toFloatArray. Engine state lives in FaceUnlockJni's static calls, while this object
 * keeps the params, context and geometry last used.
 */
package com.alibaba.security.biometrics.facerecognition.security;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.security.biometrics.facerecognition.FaceFeature;
import com.alibaba.security.biometrics.facerecognition.FaceRecognitionResult;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.biometrics.facerecognition.SmileDetectResult;
import com.alibaba.security.biometrics.facerecognition.utils.YUVUtils;
import com.alibaba.security.facemodulesdk.FaceUnlockJni;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SecurityFaceRecognizer implements IFaceRecognizer {

    /**
     * Log tag; it is a public mutable field, so other code can change it.
     */
    public String TAG = "FaceRecognizer";

    /**
     * Frame geometry the engine was last initialized with; image calls compare against these to
     * decide whether to re-initialize.
     */
    public int initImageWidth;
    public int initImageHeight;
    public int initAngle;

    /**
     * Created lazily in init for download modes 1 and 2, or in removeDownloadModels.
     */
    public ModelDownloader modelDownloader;

    /**
     * Private copy of the caller's init Bundle; image methods overwrite its size and angle keys
     * and pass it back into init. While null, image methods return 10004.
     */
    public Bundle params;

    /**
     * Kept so image methods can re-run init and so extractFeature can reach the files directory.
     */
    public Context context;

    /**
     * 10004 until init runs; init sets 10006 when the library fails to load or native Init fails,
     * and 0 on success. Early parameter or model failures leave it unchanged.
     */
    public int status = 10004;//默认未初始化

    static {
        ReportUtil.addClassCallTime(-735702443);
        ReportUtil.addClassCallTime(-931622449);
    }

    /**
     * 初始化识别器
     *
     * @param params 算法参数结构:
     *               KEY_MODEL_MODE
     *               KEY_INIT_MODE
     *               KEY_IMAGEWIDTH
     *               KEY_IMAGEHEIGHT
     *               KEY_IMAGE_ANGLE
     *               KEY_FACEMODEL_PATH
     * @return 0：成功, 其它：失败
     * <出错结果选项>
     * 1:     Context 为空
     * 2:     Parameter 为空
     * 10010: 模型路径缺失或模型未就绪
     * 10006: so 加载失败
     * 其它:  FaceUnlockJni.Init 返回的错误码
     */
    @Override
    public int init(Context context, Bundle params) {
        // Argument checks come first, so bad input returns before any library loading or state
        // change.
        if (context == null) {
            Log.e(TAG, "init fail, context == null");
            return 1;
        }
        if (params == null) {
            Log.e(TAG, "init fail, params == null");
            return 2;
        }
        // Mode 0, the default when the key is absent, means models come from a local path, so that
        // path must be present and non-null.
        if (params.getInt("KEY_MODEL_MODE", 0) == 0
                && (!params.containsKey("KEY_FACEMODEL_PATH") || params.getString("KEY_FACEMODEL_PATH") == null)) {
            Log.e(TAG, "init fail, MODEL_MODE_LOCAL without KEY_FACEMODEL_PATH");
            return 10010;
        }

        //检查so是否加载成功。
        if (!FaceUnlockJni.isLoaded && !FaceUnlockJni.load(context)) {
            this.status = 10006;
            return 10006;
        }

        // Copies the caller's Bundle so that later putInt calls from the image methods do not
        // change the caller's object.
        this.params = new Bundle();
        if (params != null) {
            this.params.putAll(params);
        }
        this.context = context;

        String modelDirPath;
        if (params.getInt("KEY_MODEL_MODE", 0) == 0) {
            if (!params.containsKey("KEY_FACEMODEL_PATH")) {
                Log.e(TAG, "MODEL_MODE_LOCAL without KEY_FACEMODEL_PATH");
                return 10010;
            }
            modelDirPath = params.getString("KEY_FACEMODEL_PATH");
        } else if (params.getInt("KEY_MODEL_MODE") == 1
                || params.getInt("KEY_MODEL_MODE") == 2) {
            // One downloader is reused across repeated init calls.
            if (modelDownloader == null) {
                modelDownloader = new ModelDownloader(context);
            }
            // KEY_INIT_MODE 1 is passed as the online flag to both the readiness check and the
            // download request.
            boolean isOnlineMode = params.getInt("KEY_INIT_MODE", 0) == 1;
            // When models are not ready, a download is requested and 10010 is returned, so the
            // caller has to call init again later; the first download argument is true only for
            // mode 1.
            if (!modelDownloader.isFaceModelsOK(isOnlineMode)) {
                //模型未就绪，下载模型
                modelDownloader.downloadFaceModels(
                        params.getInt("KEY_MODEL_MODE") == 1, isOnlineMode,
                        0L);
                return 10010;
            }
            modelDirPath = modelDownloader.getModelDownloadDir();
        } else {
            Log.e(TAG, "unknown KEY_MODEL_DOWNLOAD_MODE");
            return 10010;
        }

        // The native Init receives a directory prefix, so a separator is appended: "/data/models"
        // becomes "/data/models/", while "C:\m\" is kept as it is.
        if (!modelDirPath.endsWith("/") && !modelDirPath.endsWith("\\")) {
            modelDirPath = modelDirPath + "/";
        }

        // Re-init is used by the image methods on every geometry change, so a running engine is
        // released before starting it again.
        if (FaceUnlockJni.IsEnabled()) {//如果已经初始化过，需要release后，重新init。
            release();
        }

        // Defaults are 640 x 480 at 270 degrees when the Bundle lacks these keys; the fields are
        // set before Init, so they hold the requested values even if Init fails.
        initImageWidth = params.getInt("KEY_IMAGEWIDTH", 640);
        initImageHeight = params.getInt("KEY_IMAGEHEIGHT", 480);
        initAngle = params.getInt("KEY_IMAGE_ANGLE", 270);
        int result = FaceUnlockJni.Init(initImageWidth, initImageHeight, true, initAngle, modelDirPath);
        if (result != 0) {
            Log.e(TAG, "init fail, result == " + result + " && !FaceUnlockJni.IsEnabled()");
            this.status = 10006;

            // 1102: 下载的模型无效，删除后重新下载
            if ((result == 1102) && (params.getInt("KEY_MODEL_MODE") == 1
                    || params.getInt("KEY_MODEL_MODE") == 2)) {
                if (modelDownloader != null) {
                    modelDownloader.removeDownloadedModels();
                }

            }
            return result;
        }
        this.status = 0;//初始化成功
        return result;

    }

    @Override
    public int getStatus() {
        return this.status;
    }

    @Override
    public String getVersion() {
        // The native version number is returned in its decimal text form.
        return String.valueOf(FaceUnlockJni.GetVersion());
    }


    /**
     * Release 资源回收.
     */
    @Override
    public void release() {
        // Stops the native engine; status is left unchanged and init must run again before image
        // calls.
        FaceUnlockJni.Release();
    }


    /**
     * @param bitmap       人脸照
     * @param faceTemplate 参考face template
     * @return
     */
    @Override
    public FaceRecognitionResult recognize(Bitmap bitmap, byte[] faceTemplate) {
        if (bitmap == null || faceTemplate == null) {
            return new FaceRecognitionResult(0.0f, 10009);
        }
        int yuvSize = bitmap.getWidth() * bitmap.getHeight() * 2;
        byte[] yuv = new byte[yuvSize];
        YUVUtils.encodeYUV420SP(yuv, bitmap, true);
        return recognize(yuv, bitmap.getHeight(), bitmap.getWidth(), 270, faceTemplate);
    }


    /**
     * @param yuvData      YUV数据，NV21格式
     * @param width        图片宽度
     * @param height       图片高度
     * @param angle        0，90，180， 270
     * @param faceTemplate 参考face template
     * @return
     */
    @Override
    public FaceRecognitionResult recognize(byte[] yuvData, int width, int height, int angle, byte[] faceTemplate) {
        if (yuvData == null || faceTemplate == null) {
            return new FaceRecognitionResult(0.0f, 10009);
        }

        // Only the four right-angle rotations are accepted; 45, for example, returns score -1 with
        // 10009.
        if (angle != 0 && angle != 90 && angle != 180 && angle != 270) {
            Log.e(TAG, "IllegalArgument angel=" + angle);
            return new FaceRecognitionResult(-1.0f, 10009);
        }

        if (this.params == null) {
            return new FaceRecognitionResult(-1.0f, 10004);
        }

        // Re-initializes when the engine is off or the frame differs from the last init. Example:
        // engine at 640 x 480 angle 270, frame 1280 x 720 angle 270: release, store 1280, 720 and
        // 270 in params, call init; any init failure is reported as 10006, not init's own code.
        if (!FaceUnlockJni.IsEnabled()
                || width != initImageWidth
                || height != initImageHeight
                || angle != initAngle) {
            Log.e(TAG, "initImageWidth=" + initImageWidth
                    + ",initImageHeight=" + initImageHeight
                    + ", width=" + width
                    + ",height=" + height);

            release();
            this.params.putInt("KEY_IMAGEWIDTH", width);
            this.params.putInt("KEY_IMAGEHEIGHT", height);
            this.params.putInt("KEY_IMAGE_ANGLE", angle);

            int result = init(this.context, this.params);
            if (result != 0) {//初始化失败
                Log.e(TAG, "initImageWidth=" + initImageWidth
                        + ",initImageHeight=" + initImageHeight
                        + ", width=" + width
                        + ",height=" + height);
                return new FaceRecognitionResult(-1.0f, 10006);
            }
        }
        // Parsing happens after initialization, so a malformed template still pays for any
        // re-init; a wrong token count gives score -1 and code 1201.
        float[] floatTemplate = toFloatArray(faceTemplate);

        if (floatTemplate == null) {
            return new FaceRecognitionResult(-1.0f, 1201);
        }

        // The reference template is loaded into the engine on each call before verification
        // against the frame.
        int result = FaceUnlockJni.SetRegisteredTemplate(floatTemplate);
        if (result != 0) {//设置失败
            return new FaceRecognitionResult(-1.0f, result);
        }

        // The engine fills the face box and a feature vector of FACE_FEATURE_LENGTH floats; this
        // method reads neither.
        int[] faceRect = new int[4];//faceRect: 0:left 1:top 2:width 3:height
        float[] feature = new float[FaceUnlockJni.FACE_FEATURE_LENGTH];

        float[] scoreArray = new float[3];
        result = FaceUnlockJni.DoFaceVerification(yuvData, faceRect, feature, scoreArray);

        if (result == 0) {
            // Only scoreArray[0] is reported as the score; on failure the score is 0 and the
            // native code is passed on.
            return new FaceRecognitionResult(scoreArray[0], 0);
        } else {
            return new FaceRecognitionResult(0.0f, result);//结果为0分并且返回给外面错误码
        }
    }

    @Override
    public FaceRecognitionResult recognize(byte[] faceTemplate1, byte[] faceTemplate2) {
        if (faceTemplate1 == null || faceTemplate2 == null) {
            return new FaceRecognitionResult(0.0f, 10009);
        }

        float[] floatTemplate1 = toFloatArray(faceTemplate1);
        float[] floatTemplate2 = toFloatArray(faceTemplate2);
        if (floatTemplate1 == null || floatTemplate2 == null) {
            return new FaceRecognitionResult(-1.0f, 1201);
        }
        float[] scoreArray = new float[2];
        int result = FaceUnlockJni.CalculateSimilarityScore(floatTemplate1, floatTemplate2,
                floatTemplate1.length, scoreArray);
        return new FaceRecognitionResult(scoreArray[0], result);
    }


    @Override
    public FaceFeature extractFeature(Bitmap bitmap) {
        if (bitmap == null) {
            return new FaceFeature(null, 10009);
        }
        // NV21 holds one luma byte per pixel plus half as many chroma bytes: 640 x 480 gives
        // 307200 + 153600 = 460800 bytes.
        int yuvSize = bitmap.getWidth() * bitmap.getHeight() * 3 / 2;
        byte[] yuv = new byte[yuvSize];
        YUVUtils.encodeYUV420SP(yuv, bitmap, true);
        return extractFeature(yuv, bitmap.getHeight(), bitmap.getWidth(), 270);
    }


    @Override
    public FaceFeature extractFeature(byte[] yuvData, int width, int height, int angle) {
        if (yuvData == null) {
            return new FaceFeature(null, 10009);
        }

        if (angle != 0 && angle != 90 && angle != 180 && angle != 270) {
            Log.e(TAG, "IllegalArgument angel=" + angle);
            return new FaceFeature(null, 10009);
        }

        if (this.params == null) {
            return new FaceFeature(null, 10004);
        }

        // Same re-init rule as recognize: mismatched size or angle, or an engine that is off,
        // causes release and init with the new values.
        if (!FaceUnlockJni.IsEnabled()
                || width != initImageWidth
                || height != initImageHeight
                || angle != initAngle) {
            Log.e(TAG, "initImageWidth=" + initImageWidth
                    + ",initImageHeight=" + initImageHeight
                    + ", width=" + width
                    + ",height=" + height);

            release();
            this.params.putInt("KEY_IMAGEWIDTH", width);
            this.params.putInt("KEY_IMAGEHEIGHT", height);
            this.params.putInt("KEY_IMAGE_ANGLE", angle);

            int result = init(this.context, this.params);
            if (result != 0) {//初始化失败
               Log.e(TAG, "initImageWidth=" + initImageWidth
                        + ",initImageHeight=" + initImageHeight
                        + ", width=" + width
                        + ",height=" + height);
                return new FaceFeature(null, 10006);
            }
        }

        int[] faceRect = new int[4];//faceRect: 0:left 1:top 2:width 3:height
        float[] floatFeature = new float[FaceUnlockJni.FACE_FEATURE_LENGTH];
        // Writes the raw frame into the app files directory, named from its size and angle (for
        // example crash_w640_h480_a270.yuv), just before native extraction; a later call with the
        // same geometry replaces it.
        save(new File(this.context.getFilesDir(), "crash_w"
                + width + "_h" + height + "_a" + angle+".yuv"), yuvData);
        int result = FaceUnlockJni.ExtractFaceFeatureFromImage(yuvData, width, height, angle, faceRect, floatFeature);
        if (result != 0) {
            Log.e(TAG, "Fail FaceUnlockJni.ExtractFaceFeatureFromImage(yuvData, faceRect, floatFeature) "
                    + "result=" + result);
            return new FaceFeature(null, result);
        }

        // Serializes each float followed by a space, the form toFloatArray parses; the trailing
        // space is harmless because split drops trailing empty strings.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < floatFeature.length; i++) {
            sb.append(floatFeature[i] + " ");
        }
        FaceFeature faceFeature = new FaceFeature(sb.toString().getBytes(), 0);
        // The native box is left, top, width, height; Rect wants right and bottom, so 10, 20, 100,
        // 120 becomes Rect(10, 20, 110, 140).
        faceFeature.setFaceRect(new Rect(faceRect[0], faceRect[1], faceRect[0] + faceRect[2], faceRect[1] + faceRect[3]));
        return faceFeature;
    }


    @Override
    public SmileDetectResult detectSmileInImage(Bitmap bitmap) {
        if (bitmap == null) {
            return new SmileDetectResult(-1.0f, 10009);
        }
        // Same NV21 sizing as extractFeature: width * height * 3 / 2 bytes.
        int yuvSize = bitmap.getWidth() * bitmap.getHeight() * 3 / 2;
        byte[] yuv = new byte[yuvSize];
        YUVUtils.encodeYUV420SP(yuv, bitmap, true);
        return detectSmileInImage(yuv, bitmap.getHeight(), bitmap.getWidth(), 270);
    }

    /**
     * 检测动作
     *
     * @param yuvData
     * @param width
     * @param height
     * @param angle
     * @return 微笑检测结果
     */
    @Override
    public SmileDetectResult detectSmileInImage(byte[] yuvData, int width, int height, int angle) {
        if (yuvData == null) {
            return new SmileDetectResult(0.0f, 10009);
        }

        if (angle != 0 && angle != 90 && angle != 180 && angle != 270) {
            Log.e(TAG, "IllegalArgument angel=" + angle);
            return new SmileDetectResult(-1.0f, 10009);
        }

        if (this.params == null) {
            return new SmileDetectResult(-1.0f, 10004);
        }

        // Same re-init rule as the other image methods; a failed init gives score -1 with code
        // 10006.
        if (!FaceUnlockJni.IsEnabled()
                || width != initImageWidth
                || height != initImageHeight
                || angle != initAngle) {
            Log.e(TAG, "initImageWidth=" + initImageWidth
                    + ",initImageHeight=" + initImageHeight
                    + ", width=" + width
                    + ",height=" + height);

            release();
            this.params.putInt("KEY_IMAGEWIDTH", width);
            this.params.putInt("KEY_IMAGEHEIGHT", height);
            this.params.putInt("KEY_IMAGE_ANGLE", angle);

            int result = init(this.context, this.params);
            if (result != 0) {//初始化失败
                Log.e(TAG, "initImageWidth=" + initImageWidth
                        + ",initImageHeight=" + initImageHeight
                        + ", width=" + width
                        + ",height=" + height);
                return new SmileDetectResult(-1.0f, 10006);
            }
        }

        int[] faceRect = new int[4];//faceRect: 0:left 1:top 2:width 3:height
        // Landmarks are stored as interleaved x, y pairs, hence twice FACE_LANDMARK_NUM floats;
        // this method returns only the score.
        float[] landmarks = new float[2 * FaceUnlockJni.FACE_LANDMARK_NUM];
        //landmarks: FACE_LANDMARK_NUM的输出，格式[x0,y0,x1,y1,x2,y2...]

        float[] scoreArray = new float[3];
        // The still-image routine receives the frame size and angle directly, while the video
        // routine relies on the values given at init.
        int result = FaceUnlockJni.DetectFaceAndSmileFromImage(yuvData, width, height, angle, faceRect, landmarks, scoreArray);

        if (result == 0) {
            return new SmileDetectResult(scoreArray[0], 0);
        } else {
            return new SmileDetectResult(0.0f, result);//结果为0分并且返回给外面错误码
        }

    }

    /**
     * 检测动作
     *
     * @param yuvData
     * @param width
     * @param height
     * @param angle
     * @return 微笑检测结果
     */
    @Override
    public SmileDetectResult detectSmileInVideo(byte[] yuvData, int width, int height, int angle) {
        if (yuvData == null) {
            return new SmileDetectResult(0.0f, 10009);
        }

        if (angle != 0 && angle != 90 && angle != 180 && angle != 270) {
            Log.e(TAG, "IllegalArgument angel=" + angle);
            return new SmileDetectResult(-1.0f, 10009);
        }

        if (this.params == null) {
            return new SmileDetectResult(-1.0f, 10004);
        }

        // Tracking uses the engine's configured geometry, so a frame of a new size or angle forces
        // a re-init before it is tracked.
        if (!FaceUnlockJni.IsEnabled()
                || width != initImageWidth
                || height != initImageHeight
                || angle != initAngle) {
            Log.e(TAG, "initImageWidth=" + initImageWidth
                    + ",initImageHeight=" + initImageHeight
                    + ", width=" + width
                    + ",height=" + height);

            release();
            this.params.putInt("KEY_IMAGEWIDTH", width);
            this.params.putInt("KEY_IMAGEHEIGHT", height);
            this.params.putInt("KEY_IMAGE_ANGLE", angle);

            int result = init(this.context, this.params);
            if (result != 0) {//初始化失败
                Log.e(TAG, "initImageWidth=" + initImageWidth
                        + ",initImageHeight=" + initImageHeight
                        + ", width=" + width
                        + ",height=" + height);
                return new SmileDetectResult(-1.0f, 10006);
            }
        }

        int[] faceRect = new int[4];//faceRect: 0:left 1:top 2:width 3:height
        float[] landmarks = new float[2 * FaceUnlockJni.FACE_LANDMARK_NUM];
        //landmarks: FACE_LANDMARK_NUM的输出，格式[x0,y0,x1,y1,x2,y2...]

        float[] scoreArray = new float[3];
        // Unlike DetectFaceAndSmileFromImage, no size or angle is passed; the frame must match the
        // geometry set at init, which the check above enforces.
        int result = FaceUnlockJni.TrackFaceAndSmileWithCamera(yuvData, faceRect, landmarks, scoreArray);

        if (result == 0) {
            return new SmileDetectResult(scoreArray[0], 0);
        } else {
            String errorMsg = "FaceUnlockJni.TrackFaceAndSmileWithCamera result= " + result;
            Log.e(TAG, errorMsg);
            return new SmileDetectResult(0.0f, result);//结果为0分并且返回给外面错误码
        }

    }

    @Override
    public void removeDownloadModels() {
        // Every Throwable, including failure to create the downloader, is caught and only printed,
        // so callers get no signal of failure.
        try {
            if (modelDownloader == null) {
                modelDownloader = new ModelDownloader(this.context);
            }
            modelDownloader.removeDownloadedModels();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a template of space-separated float text into exactly FACE_FEATURE_LENGTH floats; any
     * other token count returns null. The bytes are decoded with the platform default charset, and
     * a token that is not a number makes Float.valueOf throw NumberFormatException.
     */
    public float[] toFloatArray(byte[] faceTemplate) {
        String template = new String(faceTemplate);
        // Splits on one space only, so two adjacent spaces yield an empty token that changes the
        // count and fails parsing; trailing empty tokens are dropped, which keeps "1.0 2.0 " at
        // two tokens.
        String[] temp = template.split(" ");
        if (temp.length != FaceUnlockJni.FACE_FEATURE_LENGTH) {
            Log.e(TAG, "FaceUnlockJni.FACE_FEATURE_LENGTH="
                    + FaceUnlockJni.FACE_FEATURE_LENGTH + "wile inputtemplateLength=" + temp.length);
            return null;
        }
        float[] floatTemplate = new float[FaceUnlockJni.FACE_FEATURE_LENGTH];
        for (int i = 0; i < temp.length; i++) {
            floatTemplate[i] = Float.valueOf(temp[i]);
        }

        return floatTemplate;
    }

    /**
     * Convenience overload that wraps the path in a File.
     */
    public static synchronized boolean save(String file, byte[] data) {
        return save(new File(file), data);
    }

    /**
     * Static synchronized, so concurrent saves from any instance run one at a time. Returns false
     * for null arguments or an IOException while writing, true once the data has been written and
     * flushed.
     */
    public static synchronized boolean save(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        file.mkdirs();
        if (file.exists()) {
            file.delete();
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.e("FileUtil", e.getMessage(), e);
            }
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        // A new FileOutputStream truncates or creates the file, so old contents are replaced by
        // the data.
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
            bos.flush();
            return true;
        } catch (IOException e) {
            Log.e("FileUtil", e.getMessage(), e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }
}
