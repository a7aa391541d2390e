package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Surface;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机处理工具类
 *
 */
public class CameraUtils {

    /**
     * 检查设备是否包含摄像头
     *
     * @param context
     *            可为空，为空时则内部初始化
     * @return true：存在；false：不存在
     */
    public static boolean hasCamera(Context context) {
        if (context == null) {
            context = AppContextHolder.getAppContext();
        }
        PackageManager packageManager = context.getPackageManager();

        // This feature flag covers a camera facing away from the screen. A device with only a
        // front camera reports false.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * <b>ONLY UI Thread</b><br>
     * <li>选择最佳的照片尺寸</li>
     *
     * @param camera
     *            对应的相机生成器
     * @param desiredWidth
     *            想要的宽度
     * @param desiredHeight
     *            想要的高度
     * @return the best size, maybe null
     */
    public static Camera.Size findBestPictureSize(Camera camera, int desiredWidth, int desiredHeight) {
        if (camera == null) {
            return null;
        }

        Camera.Parameters defParam = camera.getParameters();

        List<Camera.Size> supportedSizes = defParam.getSupportedPictureSizes();

        return selectBestSize(desiredWidth, desiredHeight, supportedSizes);
    }

    /**
     * <b>ONLY UI Thread</b><br>
     * <li>选择最佳的预览尺寸</li>
     *
     * @param camera 对应的相机生成器
     * @param desiredWidth 想要的宽度
     * @param desiredHeight 想要的高度
     * @return the best size, maybe null
     */
    public static Camera.Size findBestPreviewSize(Camera camera, int desiredWidth, int desiredHeight) {
        if (camera == null) {
            return null;
        }

        Camera.Parameters defParam = camera.getParameters();
        List<Camera.Size> supportedSizes = defParam.getSupportedPreviewSizes();
        return selectBestSize(desiredWidth, desiredHeight, supportedSizes);
    }

    /**
     * <b>ONLY UI Thread</b><br>
     * <li>选择最佳的尺寸</li>
     *
     * @param desiredWidth 想要的宽度
     * @param desiredHeight 想要的高度
     * @param sizeList 支持的尺寸列表
     * @return 返回从支持的尺寸选一个最佳
     * @see CameraSizeComparator
     */
    public static Camera.Size selectBestSize(int desiredWidth, int desiredHeight, List<Camera.Size> sizeList) {
        // The caller's list is reordered in place and must be non-empty; the best match ends up
        // first.
        Collections.sort(sizeList, new CameraSizeComparator(desiredWidth, desiredHeight));
        return sizeList.get(0);
    }

    /**
     * 获取后置的摄像头id
     *
     * @return 找不到则返回-1
     */
    public static int findBackCameraId() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras <= 0) return -1;

        // Returns the first back-facing index when several exist.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 计算给定相机在给定Activity中的默认旋转角度（相对于自然状态）
     *
     * @param activity 对应的Activity
     * @param cameraId camera id
     * @param mirror 是否是镜像状态角度
     * @return the camera display orientation in degrees
     */
    public static int calculateDisplayRotation(Activity activity, int cameraId, boolean mirror) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int deviceRotation = activity.getWindowManager().getDefaultDisplay().getRotation(); // 视窗的旋转角度（默认竖屏为0,270,180,90）
        int rotationDegree = 0;
        switch (deviceRotation) {
            case Surface.ROTATION_0:
                rotationDegree = 0;
                break;
            case Surface.ROTATION_90:
                rotationDegree = 90;
                break;
            case Surface.ROTATION_180:
                rotationDegree = 180;
                break;
            case Surface.ROTATION_270:
                rotationDegree = 270;
                break;
            default:
                break;
        }

        // For an unmirrored front camera, the summed angle is negated to undo the mirroring. For
        // example, orientation 270 at rotation 90 gives (360 - 0) % 360 = 0.
        if (!mirror && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + rotationDegree) % 360) % 360;
        }

        // Back cameras, and the mirrored case, subtract the display rotation. For example,
        // orientation 90 at rotation 270 gives 180.
        return (cameraInfo.orientation - rotationDegree + 360) % 360;
    }

    /**
     * 获取最佳的预览大小，一般实行9:16的宽高比
     *
     * @return 宽高
     */
    public static Pair<Integer, Integer> getPreviewScreenSize(Context context) {
        int w = 0;
        boolean islandScape = false;
        try {
            Configuration cfg = context.getResources().getConfiguration();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // True when the configuration says portrait but the reported width is larger than the
            // height. A null context or any failure leaves this false.
            islandScape = cfg.orientation == Configuration.ORIENTATION_PORTRAIT
                    && com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm)
                    > com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int screenWidth = DensityUtils.getScreenWidth();
        int screenHeight = DensityUtils.getScreenHeight();
        if (islandScape) {// 配置为竖屏但实际宽大于高时，按高度计算宽度
            // 9/16 = 0.5625, so a height of 1920 gives a width of 1080.
            w = (int) (screenHeight * 0.5625);//屏幕宽高比9:16
        } else {
            w = screenWidth;
        }
        return Pair.create(w, screenHeight);
    }

    /**
     * @see #calculateDisplayRotation(Activity, int, boolean)
     */
    public static int getCameraDisplayRotation(Activity activity, int cameraId) {
        return calculateDisplayRotation(activity, cameraId, false);
    }

    /**
     * 是否有相机权限
     * @param context context
     * @return true 有相机权限
     */

    public static boolean hasCameraPermission(Context context) {
        if (context == null) {
            context = AppContextHolder.getAppContext();
        }
        PackageManager p = context.getPackageManager();
        int permission = p.checkPermission(android.Manifest.permission.CAMERA, context.getPackageName());
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * <p>Comparator for camera size, prefer:</p>
     * <li>aspect ratio closest to the desired one</li>
     * <li>size difference as small as possible</li>
     *
     */
    public static class CameraSizeComparator implements Comparator<Camera.Size> {

        public final int maxSide;
        public final int minSide;
        public final float aspectRatio;

        public CameraSizeComparator(int w, int h) {
            // Desired sides are normalized to long/short because compare treats each size's width
            // as the long side. For example, 1080x1920 becomes max 1920, min 1080, ratio 0.5625.
            if (w < h) {
                this.maxSide = h;
                this.minSide = w;
            } else {
                this.maxSide = w;
                this.minSide = h;
            }

            this.aspectRatio = (float) minSide / maxSide;
        }

        @Override
        public int compare(Camera.Size size1, Camera.Size size2) {
            int w1 = size1.width;
            int h1 = size1.height;
            int w2 = size2.width;
            int h2 = size2.height;

            // Short over long, compared with the target ratio. For example, 1920x1080 differs by
            // 0, and 1600x1200 differs by 0.1875.
            float aspectRatio1 = Math.abs((float) h1 / w1 - aspectRatio);
            float aspectRatio2 = Math.abs((float) h2 / w2 - aspectRatio);
            int result = Float.compare(aspectRatio1, aspectRatio2);
            if (result != 0) {
                return result;
            }

            // 宽高比相同时，取与目标尺寸差值最小的
            int bracket1 = Math.abs(maxSide - w1) + Math.abs(minSide - h1);
            int bracket2 = Math.abs(maxSide - w2) + Math.abs(minSide - h2);
            // Sum of side distances, so 1280x720 beats 1920x1080 for a 1280x720 target even though
            // both have a 16:9 ratio.
            return bracket1 - bracket2;
        }

    }

    /**
     * Opens the first front (or back) camera. The pair holds null and -1 when the device has no
     * such camera or it cannot be opened.
     */
    public static Pair<Camera, Integer> openCamera(boolean front) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                try {
                    return Pair.create(Camera.open(id), id);
                } catch (RuntimeException e) {
                    return Pair.create(null, -1);
                }
            }
        }
        return Pair.create(null, -1);
    }

    /**
     * The largest picture size (by area); an empty rect when there is none.
     */
    public static Rect getBestPictureSize(List<Camera.Size> sizes) {
        Rect best = new Rect();
        if (sizes == null) {
            return best;
        }
        for (Camera.Size size : sizes) {
            if (size.width * size.height > best.width() * best.height()) {
                best.set(0, 0, size.width, size.height);
            }
        }
        return best;
    }

    /**
     * The turn of the preview on screen: the sensor's orientation less the display's, mirrored back
     * for a front camera.
     */
    public static int getDisplayOrientation(Activity activity, int cameraId) {
        return calculateDisplayRotation(activity, cameraId, false);
    }

    /**
     * The turn written into pictures: the sensor's orientation less the display's.
     */
    public static int getPictureRotation(Activity activity, int cameraId) {
        return calculateDisplayRotation(activity, cameraId, true);
    }

    /**
     * The turn written into recordings; mirror as for {@link #calculateDisplayRotation}.
     */
    public static int getRecordOrientation(Activity activity, int cameraId, boolean mirror) {
        return calculateDisplayRotation(activity, cameraId, mirror);
    }

    /**
     * A file for a new picture (type 1, ".jpg") or video (type 3, ".mp4") named name, in the app's
     * camera folder.
     */
    public static File getOutputMediaFile(int type, String name) {
        File dir = StorageUtils2.getAppSubDir("camera");
        return new File(dir, name + (type == 3 ? ".mp4" : ".jpg"));
    }
}
