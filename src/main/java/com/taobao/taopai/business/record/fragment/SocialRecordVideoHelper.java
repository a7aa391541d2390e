/*
 * Static helpers for the recording screen. They crop captured bitmaps to a ratio type, check a
 * recorded video file and fall back to its backup copy, and read the photo limit from a launch
 * URI. They also send local broadcasts about camera errors and record permission, and choose the
 * camera picture and preview sizes. Ratio types 1, 2, 4 and 8 are mapped separately in the crop
 * and ratio-check methods. The methods share no state.
 */
package com.taobao.taopai.business.record.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.SizeUtils;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.logging.Log;
import com.taobao.drabelor.media.TimedImage;
import com.taobao.drabelor.utils.TPConstants;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;
import java.util.List;

public class SocialRecordVideoHelper {
    /**
     * 获取裁剪过的图片
     */
    public static Bitmap getCropBitmap(int minSize, int minHeight, int ratioType, Bitmap resBmp) {
        //裁剪的目标大小
        Rect srcRect = new Rect(0, 0, 0, 0);
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = minSize;
        // The crop always starts at the top-left corner and is minSize wide. For example, with
        // minSize 1080, type 8 gives a bottom of 1440 and type 4 gives 607. Any other type leaves
        // bottom at 0.
        switch (ratioType) {
            case 1:
                srcRect.bottom = minHeight;
                break;
            case 2:
                srcRect.bottom = minSize;
                break;
            case 4:
                srcRect.bottom = (int) (9.0f * minSize / 16.0f);
                break;
            case 8:
                srcRect.bottom = (int) (4.0f * minSize / 3.0f);
                break;
            default:
                break;
        }
        int max = resBmp.getHeight();
        // Limits the crop to the source height, so a 1440 target on a 1280-high bitmap becomes
        // 1280.
        if (srcRect.bottom > max) {
            srcRect.bottom = max;
        }

        //裁剪图片
        Bitmap result = Bitmap.createBitmap(resBmp, 0, 0, srcRect.right, srcRect.bottom, null, false);

        //回收原图
        resBmp.recycle();

        return result;
    }


    /**
     * A readable file is accepted as it is. Otherwise the backup path is renamed onto filePath,
     * and the result depends on that rename succeeding. An empty filePath is always invalid.
     */
    public static boolean verifyVideoFileValid(String filePath, String backupFilePath) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(filePath)) {
            if (TPVideoUtil.videoIsReadable(filePath)) {
                isValid = true;
            } else if (TPVideoUtil.renameVideoFile(backupFilePath, filePath)) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * 照片逻辑
     */
    public static void initPissaro(Uri uri, DrabelorParams params) {
        // Defaults to one photo when there is no URI, when photo_max is empty, or when it fails to
        // parse. For example, "abc" gives 1 and "12" gives 12, which is then capped to 9.
        int photoMax = 1;
        if (uri != null) {
            String maxCountString = Uri.decode(uri.getQueryParameter("photo_max"));
            try {
                if (maxCountString != null && !maxCountString.equals("")) {
                    photoMax = Integer.parseInt(maxCountString);
                }
            } catch (Throwable t) {
                t.toString();
                photoMax = 1;
            }
        }
        // Only an upper bound is applied here; a parsed zero or negative value passes through
        // unchanged.
        photoMax = Math.min(photoMax, 9);
        //此次进来拍照，最多可以生产几张图片
        ImageConfig.Config(params, params.isPoseActive() ? 1 : photoMax);
    }

    public static boolean isCropNeeded(TimedImage<?> img, int ratioType) {
        int width, height;
        // For orientation values 5 to 8 the width and height are swapped before the ratio is
        // compared. A 1920x1080 image with orientation 6 is therefore checked as 1080x1920.
        if (img.getOrientation() == 5
                || img.getOrientation() == 6
                || img.getOrientation() == 7
                || img.getOrientation() == 8) {
            width = img.getHeight();
            height = img.getWidth();
        } else {
            width = img.getWidth();
            height = img.getHeight();
        }
        float ratio = 0f;
        // An unknown ratio type leaves the target ratio at 0.
        switch (ratioType) {
            case 1:
                ratio = 9f / 16f;
                break;
            case 2:
                ratio = 1f;
                break;
            case 4:
                ratio = 16f / 9f;
                break;
            case 8:
                ratio = 3f / 4f;
                break;
            default:
                break;
        }
        return !SizeUtils.isSameRatio(new int[]{width, height}, ratio);
    }

    /**
     * 是否使用了贴纸
     */
    public static boolean isUseSticker(MediaEditorSession tpSession) {
        List<DecorationEditor.Decoration> decorations = tpSession.getDecorationEditor().getDecorations("type_paster");
        return decorations != null && !decorations.isEmpty();
    }

    public static void notifyCameraError(Context context, Exception e) {
        Intent intent = new Intent("CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR");
        boolean isPermissionError = false;
        // The check is a case-sensitive substring match on the exception message. The extra is 1
        // for a permission error and 0 otherwise, including when the message is null or empty.
        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("permission")) {
            isPermissionError = true;
        }
        intent.putExtra("CameraController.TYPE_OPEN_CAMERA_ERROR_TYPE", isPermissionError ? 0x01 : 0x00);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyRecordPermissionChange(Context context) {
        Intent intent = new Intent("RECORD_PERMISSION_CHANGE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Does nothing unless a camera is present, high-resolution photos are requested in the params,
     * and the config switch has not turned the feature off. Any exception is logged and swallowed;
     * a failure before commit leaves the stream configuration unchanged.
     */
    public static void setCameraStreamParams(CameraClient camera, DrabelorParams drabelorParams) {
        try {
            if (camera == null || !drabelorParams.highResPhoto || OrangeUtil.isCloseHighResPhoto()) {
                return;
            }

            StreamConfiguration sc = camera.getActiveStreamConfiguration();
            if (null == sc) {
                return;
            }

            // The map is read from camera characteristic key 5 and cast directly; a wrong type
            // lands in the catch block.
            StreamConfigurationMapCompat streamConfigurationMap =
                    (StreamConfigurationMapCompat)
                            camera.getActiveCameraCharacteristicSet()
                                    .getObject(5);

            //获取预览输出的size数据
            int[][] originPreviewSize = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
            //获取照片输出的size数据
            List<int[]> outputSizesList = new ArrayList<>();
            // High-resolution JPEG sizes go into the candidate list first, then the regular JPEG
            // output sizes. Each pair is copied into a new two-element array.
            int[][] highResList = streamConfigurationMap.getHighResolutionOutputSize(ImageFormat.JPEG);
            if (highResList != null) {
                for (int[] rawP : highResList) {
                    outputSizesList.add(new int[]{rawP[0], rawP[1]});
                }
            }
            int[][] outputSize = streamConfigurationMap.getOutputSizes(ImageFormat.JPEG);
            if (outputSize != null) {
                for (int[] rawP : outputSize) {
                    outputSizesList.add(new int[]{rawP[0], rawP[1]});
                }
            }
            int[][] rawSize = outputSizesList.toArray(new int[outputSizesList.size()][2]);
            //获取期望的照片size
            int[] expectedPictureSize = isCameraPictureSizeEmpty(drabelorParams) ?
                    TPConstants.DEFAULT_CAMERA_PICTURE_SIZE : drabelorParams.cameraPictureSize;
            int[] targetPictureSize = SizeUtils.guardedGetClosestSizeByRatio(rawSize, expectedPictureSize,
                    1.0f * expectedPictureSize[0] / expectedPictureSize[1]);

            //设置拍照的时候的图片的size
            sc.setPictureSize(targetPictureSize);
            sc.setRecordingHint(false);
            //根据照片size，返回最合适的预览size
            int[] targetPreviewSize = SizeUtils.guardedGetClosestSizeByRatio(originPreviewSize, isCameraVideoSizeEmpty(drabelorParams) ?
                            TPConstants.DEFAULT_CAMERA_VIDEO_SIZE : drabelorParams.cameraVideoSize,
                    1.0f * targetPictureSize[0] / targetPictureSize[1]);
            //设置预览的時候的视频展示的size
            sc.setPreviewSize(targetPreviewSize);
            // Picture size, recording hint and preview size take effect together here.
            sc.commit();
        } catch (Exception e) {
            Log.e("SocialRecordVideoHelper", "", e);
        }

    }

    private static boolean isCameraPictureSizeEmpty(DrabelorParams drabelorParams) {
        int[] cameraPictureSize = drabelorParams.cameraPictureSize;
        // Both values must be zero or less, so {0, 720} still counts as set. The array must have
        // at least two entries.
        return cameraPictureSize[0] <= 0 && cameraPictureSize[1] <= 0;
    }

    private static boolean isCameraVideoSizeEmpty(DrabelorParams drabelorParams) {
        int[] cameraVideoSize = drabelorParams.cameraVideoSize;
        return cameraVideoSize[0] <= 0 && cameraVideoSize[1] <= 0;
    }

}
