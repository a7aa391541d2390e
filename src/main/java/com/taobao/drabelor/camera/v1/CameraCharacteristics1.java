/*
 * Holds capability data for one legacy Camera and is built in two stages. The first constructor
 * fills only what CameraInfo provides and sets every list to a shared empty array and every
 * default to zero or UNKNOWN. The second copies those fields from the partial object and fills the
 * rest from Camera.Parameters, turning size lists and mode strings into int arrays through
 * CameraCompat1. Both constructors build a StreamConfigurationMap1 from the same list arrays, and
 * isPartial tells the two stages apart. The CameraCharacteristicSet getters answer a few integer
 * keys and return null, false or 0 for every other key.
 */
package com.taobao.drabelor.camera.v1;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.taobao.drabelor.util.ArrayUtil;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;
import com.taobao.tixel.android.camera.v1.StreamConfigurationMap1;

import java.util.List;

public class CameraCharacteristics1 extends CameraMetadata1 implements CameraCharacteristicSet {

    public final int id;
    /**
     * Text form of the Parameters the full object was read from; null in a partial object, and
     * isPartial relies on that.
     */
    public final String flattened;

    /**
     * Converted from CameraInfo.facing by CameraCompat1.getLensFacing and returned by getInteger.
     */
    public final int lensFacing;
    /**
     * Taken unchanged from CameraInfo.orientation, in degrees.
     */
    public final int sensorOrientation;
    public final boolean canDisableShutterSound;

    /**
     * Built from the preview, picture and video arrays below, so in a partial object it receives
     * only empty arrays.
     */
    public final StreamConfigurationMapCompat streamConfigurationMap;

    public final int[] supportedPreviewFormatList;
    public final int[] supportedPreviewFrameRateList;
    public final int[][] supportedPreviewFrameRateRangeList;
    public final int[][] supportedPreviewSizeList;
    public final int[][] supportedVideoSizeList;
    public final int[] supportedPictureFormatList;
    public final int[][] supportedPictureSizeList;
    public final int[][] supportedJpegThumbnailSizeList;
    public final int[] maxZoomList;
    public final int[][] zoomRatioList;
    public final int[] supportedAntibandingList;
    public final int[] supportedColorEffectList;
    public final int[] supportedFocusModeList;
    public final int[] supportedFlashModeList;
    public final int[] supportedSceneModeList;
    public final int[] supportedWhiteBalanceList;

    /**
     * default preview format
     */
    public final int defaultPreviewFormat;
    /**
     * Resolved against supportedPreviewSizeList through CameraCompat1.toValue; empty in a partial
     * object.
     */
    public final int[] defaultPreviewSize;
    public final int defaultPreviewFrameRate;
    /**
     * {min, max}
     */
    public final int[] defaultPreviewFrameRateRange;
    public final int defaultAntibanding;
    public final int defaultFocusMode;
    public final int[] defaultPictureSize;
    public final int defaultPictureFormat;
    public final int defaultJpegQuality;
    public final int defaultJpegThumbnailQuality;
    public final int[] defaultJpegThumbnailSize;

    public final boolean autoExposureLockSuppored;
    public final boolean autoWhiteBalanceLockSuppored;
    public final boolean smoothZoomSupported;
    public final boolean videoSnapshotSupported;
    public final boolean videoStabilizationSupported;
    public final boolean zoomSupported;
    public final int maxExposureCompensation;
    public final int minExposureCompensation;

    public final int maxNumDetectedFaces;
    /**
     * CameraCaptureSession1.doAutoFocus sets a focus area only when this is above zero, and a
     * metering area only when maxNumMeteringAreas is. A partial object reports zero for both, so
     * no areas are set from it.
     */
    public final int maxNumFoucsAreas;
    public final int maxNumMeteringAreas;

    /**
     * Partial form, made before Parameters are read; the list fields all point at shared empty
     * constants from CameraCompat1.
     */
    public CameraCharacteristics1(
        int id,
        Camera.CameraInfo info
    ) {
        this.id = id;
        this.flattened = null;
        this.lensFacing = CameraCompat1.getLensFacing(info.facing);
        this.sensorOrientation = info.orientation;
        this.canDisableShutterSound = info.canDisableShutterSound;

        this.supportedPreviewFormatList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedPreviewFrameRateList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedPreviewFrameRateRangeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedPreviewSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedVideoSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedPictureFormatList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedPictureSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedJpegThumbnailSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.maxZoomList = CameraCompat1.EMPTY_INT_ARRAY;
        this.zoomRatioList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedAntibandingList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedColorEffectList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedFocusModeList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedFlashModeList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedSceneModeList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedWhiteBalanceList = CameraCompat1.EMPTY_INT_ARRAY;

        this.defaultPreviewSize = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultPreviewFormat = ImageFormat.UNKNOWN;
        this.defaultPreviewFrameRate = 0;
        this.defaultPreviewFrameRateRange = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultPictureSize = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultPictureFormat = ImageFormat.UNKNOWN;
        this.defaultJpegQuality = 0;
        this.defaultJpegThumbnailQuality = 0;
        this.defaultJpegThumbnailSize = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultAntibanding = 0;
        this.defaultFocusMode = 0;

        this.autoExposureLockSuppored = false;
        this.autoWhiteBalanceLockSuppored = false;
        this.smoothZoomSupported = false;
        this.videoSnapshotSupported = false;
        this.videoStabilizationSupported = false;
        this.zoomSupported = false;
        this.minExposureCompensation = 0;
        this.maxExposureCompensation = 0;

        this.maxNumDetectedFaces = 0;
        this.maxNumFoucsAreas = 0;
        this.maxNumMeteringAreas = 0;

        // Receives the empty arrays assigned above.
        this.streamConfigurationMap = new StreamConfigurationMap1(
            supportedPreviewSizeList,
            supportedPreviewFormatList,
            supportedPictureSizeList,
            supportedPictureFormatList,
            supportedVideoSizeList,
            supportedPreviewFrameRateList,
            supportedPreviewFrameRateRangeList
        );
    }

    /**
     * Full form. Any exception from a Parameters query or a CameraCompat1 conversion propagates,
     * so construction fails as a whole instead of leaving final fields half set.
     */
    public CameraCharacteristics1(
        CameraCharacteristics1 partial,
        Camera.Parameters parameters
    ) throws Exception {
        this.id = partial.id;
        this.flattened = parameters.flatten();
        this.lensFacing = partial.lensFacing;
        this.sensorOrientation = partial.sensorOrientation;
        this.canDisableShutterSound = partial.canDisableShutterSound;

        // The raw lists are all read first and converted below.
        final List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        final List<Integer> supportedPreviewFrameRates = parameters.getSupportedPreviewFrameRates();
        final List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        final List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
        final List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        final List<Camera.Size> pictureThumbnailSizes = parameters.getSupportedJpegThumbnailSizes();
        parameters.getSupportedPictureFormats();
        final List<String> antibandingList = parameters.getSupportedAntibanding();
        final List<String> colorEffectList = parameters.getSupportedColorEffects();
        final List<String> flashModeList = parameters.getSupportedFlashModes();
        final List<String> focusModeList = parameters.getSupportedFocusModes();
        final List<String> sceneModeList = parameters.getSupportedSceneModes();
        final List<String> whiteBalanceList = parameters.getSupportedWhiteBalance();

        this.supportedPreviewFormatList = CameraCompat1.getSupportedPreviewFormats(parameters);
        this.supportedPreviewFrameRateList = CameraCompat1.toIntArray(supportedPreviewFrameRates);
        this.supportedPreviewFrameRateRangeList = CameraCompat1.toRangeArray(fpsRanges);

        // Size lists are converted with toUniqueArray, and the default sizes further down are
        // looked up in these converted arrays, not in the raw lists.
        this.supportedPreviewSizeList = CameraCompat1.toUniqueArray(previewSizes);
        this.supportedVideoSizeList = CameraCompat1.toUniqueArray(videoSizes);
        this.supportedPictureFormatList = CameraCompat1.getSupportedPictureFormats(parameters);
        this.supportedPictureSizeList = CameraCompat1.toUniqueArray(pictureSizes);
        this.supportedJpegThumbnailSizeList = CameraCompat1.toUniqueArray(pictureThumbnailSizes);
        // One slot per converted preview size.
        this.maxZoomList = new int[supportedPreviewSizeList.length];
        this.zoomRatioList = new int[supportedPreviewSizeList.length][];

        this.supportedAntibandingList = CameraCompat1.getAntibanding(antibandingList);
        this.supportedFocusModeList = CameraCompat1.getFocusMode(focusModeList);
        this.supportedFlashModeList = CameraCompat1.getFlashMode(flashModeList);
        this.supportedSceneModeList = CameraCompat1.getSceneMode(sceneModeList);
        this.supportedColorEffectList = CameraCompat1.getColorEffect(colorEffectList);
        this.supportedWhiteBalanceList = CameraCompat1.getWhiteBalance(whiteBalanceList);

        this.defaultPreviewFormat = parameters.getPreviewFormat();
        this.defaultPreviewFrameRate = parameters.getPreviewFrameRate();
        // getPreviewFpsRange fills {min, max} in frames per second times 1000, so 15 to 30 fps
        // gives {15000, 30000}. That pair is passed to CameraCompat1.find together with the
        // supported range list.
        final int[] range = new int[2];
        parameters.getPreviewFpsRange(range);
        this.defaultPreviewFrameRateRange = CameraCompat1.find(this.supportedPreviewFrameRateRangeList, range);
        this.defaultPreviewSize = CameraCompat1.toValue(parameters.getPreviewSize(), supportedPreviewSizeList);
        // Each current mode string goes through the same CameraCompat1 helper that converted the
        // matching supported list.
        this.defaultAntibanding = CameraCompat1.getAntibanding(parameters.getAntibanding());
        this.defaultFocusMode = CameraCompat1.getFocusMode(parameters.getFocusMode());
        this.defaultPictureFormat = parameters.getPictureFormat();
        this.defaultPictureSize = CameraCompat1.toValue(parameters.getPictureSize(), supportedPictureSizeList);
        this.defaultJpegQuality = parameters.getJpegQuality();
        this.defaultJpegThumbnailQuality = parameters.getJpegThumbnailQuality();
        this.defaultJpegThumbnailSize = CameraCompat1.toValue(parameters.getJpegThumbnailSize(), supportedJpegThumbnailSizeList);

        this.autoExposureLockSuppored = parameters.isAutoExposureLockSupported();
        this.autoWhiteBalanceLockSuppored = parameters.isAutoWhiteBalanceLockSupported();
        this.smoothZoomSupported = parameters.isSmoothZoomSupported();
        this.videoSnapshotSupported = parameters.isVideoSnapshotSupported();
        this.videoStabilizationSupported = parameters.isVideoStabilizationSupported();
        this.zoomSupported = parameters.isZoomSupported();
        this.minExposureCompensation = parameters.getMinExposureCompensation();
        this.maxExposureCompensation = parameters.getMaxExposureCompensation();

        this.maxNumDetectedFaces = parameters.getMaxNumDetectedFaces();
        this.maxNumFoucsAreas = parameters.getMaxNumFocusAreas();
        this.maxNumMeteringAreas = parameters.getMaxNumMeteringAreas();

        this.streamConfigurationMap = new StreamConfigurationMap1(
            supportedPreviewSizeList,
            supportedPreviewFormatList,
            supportedPictureSizeList,
            supportedPictureFormatList,
            supportedVideoSizeList,
            supportedPreviewFrameRateList,
            supportedPreviewFrameRateRangeList
        );
    }

    /**
     * Only key 5 has a value. The unchecked cast hands the map back as whatever T the caller
     * expects, so a wrong T fails at the caller, not here. Every other key gives null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getObject(int key) {
        // stream configuration map
        if (key == 5) {
            return (T) this.streamConfigurationMap;
        }

        return null;
    }


    /**
     * Only key 1 is answered, and the result is true when the flash mode list holds any of the
     * listed codes. A partial object has an empty list, so it reports false, and every other key
     * also gives false.
     */
    @Override
    public boolean getBoolean(int key) {
        // flash available if any flash mode is supported
        if (key == 1) {
            final int[] flashModeList = supportedFlashModeList;
            return ArrayUtil.containsAny(flashModeList, 2, 3, 4, 5);
        }

        return false;
    }

    /**
     * Key 2 always yields 1, whatever the camera. Keys other than 2 and 3 yield 0.
     */
    @Override
    public int getInteger(int key) {
        // lens facing
        if (key == 3) {
            return lensFacing;
        }

        if (key == 2) {
            return 1;
        }

        return 0;
    }

    /**
     * True only for objects from the first constructor, because the second stores the result of
     * Parameters.flatten.
     */
    public boolean isPartial() {
        return null == flattened;
    }
}
