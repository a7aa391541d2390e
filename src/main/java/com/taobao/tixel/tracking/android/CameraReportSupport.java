/*
 * Builds camera capability reports as JSON and sends them through DeviceReportSupport, which skips
 * a key whose stored version already matches. sendCameraReport reads key 2 of the characteristic
 * set and takes one of two paths. The Camera1 path copies a few fields and splits the parameter
 * string into a map. The Camera2 path makes one entry per camera id, with every characteristic
 * flattened into name/value pairs. The flatten helpers turn Android value types such as Size,
 * Rect, Range, Rational and StreamConfigurationMap into plain arrays, maps and report objects that
 * fastjson can serialize. The JSON is built lazily inside a Callable, so it is computed only when
 * a report is actually sent.
 */
package com.taobao.tixel.tracking.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Build;
import android.renderscript.Allocation;
import android.text.TextUtils;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import android.view.SurfaceHolder;

import com.alibaba.fastjson.JSON;
import com.taobao.drabelor.camera.v1.CameraCharacteristics1;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.function.IntFunction;
import com.taobao.tixel.tracking.model.android.Camera1Report;
import com.taobao.tixel.tracking.model.android.camera2.Camera2Report;
import com.taobao.tixel.tracking.model.android.camera2.CameraCharacteristicsReport;
import com.taobao.tixel.tracking.model.android.camera2.StreamConfigurationMapReport;
import com.taobao.tixel.util.ArraySupport;

import camera2compat.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraReportSupport {

    /**
     * Copies the Camera1 fields one to one; the parameters map comes from splitting the flattened
     * parameter string with unflatten.
     */
    public static Camera1Report createCamera1Report(CameraCharacteristics1 characteristics) {
        Camera1Report report = new Camera1Report();
        report.id = characteristics.id;
        report.lensFacing = characteristics.lensFacing;
        report.canDisableShutterSound = characteristics.canDisableShutterSound;
        report.sensorOrientation = characteristics.sensorOrientation;
        report.parameters = unflatten(characteristics.flattened);
        return report;
    }

    /**
     * Only listing the camera ids can throw out of this method; a failure while reading one camera
     * is swallowed inside the loop.
     */
    public static Camera2Report createCamera2Report(Context context) throws Exception {
        Camera2Report report = new Camera2Report();
        CameraManager cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
        String[] cameraIdList = cameraManager.getCameraIdList();

        // A null id list yields a report whose cameraList was never assigned.
        if (null == cameraIdList) {
            return report;
        }

        CameraCharacteristicsReport[] cameraList = new CameraCharacteristicsReport[cameraIdList.length];
        for (int i = 0, len = cameraList.length; i < len; ++i) {
            String id = cameraIdList[i];

            CameraCharacteristicsReport cameraReport = new CameraCharacteristicsReport();
            cameraReport.id = id;

            // If the characteristics of a camera cannot be read, the camera still appears in the
            // list, carrying at least its id.
            try {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                flatten(cameraReport, cameraCharacteristics);
            } catch (Exception ex) {
            }

            cameraList[i] = cameraReport;
        }
        report.cameraList = cameraList;
        return report;
    }

    /**
     * Produces a flat list of alternating entries, e.g. [nameA, valueA, nameB, valueB]. Known
     * Android value types are converted to arrays or reports; any other value is stored as
     * returned.
     */
    public static void flatten(CameraCharacteristicsReport report, CameraCharacteristics cameraCharacteristics)
        throws Exception {
        ArrayList<Object> flattened = new ArrayList<>();
        for (CameraCharacteristics.Key key : cameraCharacteristics.getKeys()) {
            Object value = null;
            try {
                value = cameraCharacteristics.get(key);
                if (value instanceof StreamConfigurationMap) {
                    value = CameraReportSupport.flattenStreamConfigurationMap((StreamConfigurationMap)value);
                } else if (value instanceof RectF) {
                    value = CameraReportSupport.flattenRectF((RectF)value);
                } else if (value instanceof Rect) {
                    value = CameraReportSupport.flattenRect((Rect)value);
                } else if (value instanceof Rect[]) {
                    value = CameraReportSupport.flattenRectArray((Rect[])value);
                } else if (value instanceof Rational) {
                    value = CameraReportSupport.flattenRational((Rational)value);
                } else if (value instanceof Size) {
                    value = CameraReportSupport.flattenSize((Size)value);
                } else if (value instanceof Size[]) {
                    value = CameraReportSupport.flattenSizeArray((Size[])value);
                } else if (value instanceof SizeF) {
                    value = CameraReportSupport.flatten((SizeF)value);
                } else if (value instanceof Range) {
                    value = CameraReportSupport.flattenRange((Range)value);
                } else if (value instanceof Range[]) {
                    value = CameraReportSupport.flattenRangeArray((Range[])value);
                } else if (value instanceof BlackLevelPattern) {
                    value = CameraReportSupport.flattenBlackLevelPattern((BlackLevelPattern)value);
                } else if (value instanceof ColorSpaceTransform) {
                    value = CameraReportSupport.flattenColorSpaceTransform((ColorSpaceTransform)value);
                }
            } catch (Exception ex) {
                // ignore this property
                continue;
            }
            // Name and value are added together, and only after get and conversion succeed. A
            // failing key is dropped whole, so the list always has an even length.
            flattened.add(key.getName());
            flattened.add(value);
        }
        report.characteristics = flattened.toArray();
        // getPhysicalCameraIds exists only from API 28, so older devices leave physicalCameraIds
        // unset.
        if (Build.VERSION.SDK_INT >= 28) {
            report.physicalCameraIds = CameraReportSupport.toArray(cameraCharacteristics.getPhysicalCameraIds());
        }
    }

    /**
     * The four offsets of the 2x2 pattern, indexed as (column, row), in row-major order: top-left,
     * top-right, bottom-left, bottom-right.
     */
    private static int[] flattenBlackLevelPattern(BlackLevelPattern pattern) {
        return new int[] {
            pattern.getOffsetForIndex(0, 0),
            pattern.getOffsetForIndex(1, 0),
            pattern.getOffsetForIndex(0, 1),
            pattern.getOffsetForIndex(1, 1),
        };
    }

    /**
     * getElement takes (column, row); the loop stores the element at row i, column j at index
     * i*3+j, so the 3x3 matrix comes out row-major. For example, row 1, column 2 lands at index 5.
     * Each element is a [numerator, denominator] pair.
     */
    private static int[][] flattenColorSpaceTransform(ColorSpaceTransform transform) {
        int[][] result = new int[9][];
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                result[i * 3 + j] = flattenRational(transform.getElement(j, i));
            }
        }
        return result;
    }

    /**
     * Bounds stay boxed as Object, because Range values may be Integer, Long or other Comparable
     * types.
     */
    private static Object[] flattenRange(Range<?> range) {
        return new Object[] {
            range.getLower(),
            range.getUpper(),
        };
    }

    /**
     * Returns null for null input, so a missing list serializes as null instead of failing.
     */
    private static Object[][] flattenRangeArray(Range<?>[] ranges) {
        if (null == ranges) {
            return null;
        }

        Object[][] result = new Object[ranges.length][];
        for (int i = 0, len = ranges.length; i < len; ++i) {
            result[i] = flattenRange(ranges[i]);
        }

        return result;
    }

    /**
     * Keeps the fraction unevaluated, e.g. 1/30 becomes [1, 30].
     */
    private static int[] flattenRational(Rational rational) {
        return new int[] {
            rational.getNumerator(),
            rational.getDenominator(),
        };
    }

    /**
     * Integer edges in left, top, right, bottom order; flattenRectF keeps the same order with
     * floats.
     */
    private static int[] flattenRect(Rect rect) {
        return new int[] {
            rect.left,
            rect.top,
            rect.right,
            rect.bottom,
        };
    }

    private static int[][] flattenRectArray(Rect[] rects) {
        if (null == rects) {
            return null;
        }
        int[][] result = new int[rects.length][];
        ArraySupport.toArray(rects, result, CameraReportSupport::flattenRect);
        return result;
    }

    private static float[] flattenRectF(RectF rect) {
        return new float[] {
            rect.left,
            rect.top,
            rect.right,
            rect.bottom,
        };
    }

    private static int[] flattenSize(Size size) {
        return new int[] {
            size.getWidth(),
            size.getHeight(),
        };
    }

    /**
     * Returns null for null input. This matters for the direct calls on high-speed sizes; toMap
     * never passes null here, because it skips null entries.
     */
    private static int[][] flattenSizeArray(Size[] sizes) {
        if (null == sizes) {
            return null;
        }
        int[][] result = new int[sizes.length][];
        ArraySupport.toArray(sizes, result, CameraReportSupport::flattenSize);
        return result;
    }

    /**
     * Collects per-format and per-surface-class output sizes, the high-speed video sizes and fps
     * ranges, and from API 23 the high-resolution sizes, the input sizes and the valid output
     * formats for each input format.
     */
    public static StreamConfigurationMapReport flattenStreamConfigurationMap(StreamConfigurationMap streamConfigurationMap) {
        StreamConfigurationMapReport report = new StreamConfigurationMapReport();
        // The output formats are kept in a local so the API 23 branch can reuse the same array for
        // the high-resolution lookup.
        int[] formats = report.outputFormats = streamConfigurationMap.getOutputFormats();
        report.formatToOutputSizes = toMap(report.outputFormats, (format) -> streamConfigurationMap.getOutputSizes(format), CameraReportSupport::flattenSizeArray);
        // Keys this map by class name, e.g. "android.media.ImageReader". A consumer class whose
        // size lookup returns null is left out.
        report.surfaceOutputSizes = toMap(new Class[] {
            ImageReader.class,
            MediaCodec.class,
            MediaRecorder.class,
            SurfaceHolder.class,
            SurfaceTexture.class,
            Allocation.class,
        }, (klass) -> streamConfigurationMap.getOutputSizes(klass), Class::getName, CameraReportSupport::flattenSizeArray);
        report.highSpeedVideoFpsRanges = flattenRangeArray(streamConfigurationMap.getHighSpeedVideoFpsRanges());
        report.highSpeedVideoSizes = flattenSizeArray(streamConfigurationMap.getHighSpeedVideoSizes());
        if (Build.VERSION.SDK_INT >= 23) {
            report.formatHighResolutionOutputSizes = toMap(formats, (format) -> ActivityUtils.getHighResolutionOutputSizes(streamConfigurationMap, format), CameraReportSupport::flattenSizeArray);
            // inputFormats is assigned inline and then reused as the key set for the next map. The
            // identity function keeps each int array of valid output formats unchanged.
            report.formatInputSizes = toMap(report.inputFormats = streamConfigurationMap.getInputFormats(), (format) -> StreamInputSizes.getInputSizes(streamConfigurationMap, format), CameraReportSupport::flattenSizeArray);
            report.formatValidOutputFormatsForInput = toMap(report.inputFormats, (format) -> StreamOutputFormats.getValidOutputFormats(streamConfigurationMap, format), (formats2) -> formats2);
        }
        return report;
    }
    
    /**
     * Returns null for a null set.
     */
    private static String[] toArray(Set<String> set) {
        return (null != set) ? set.toArray(new String[0]) : null;
    }

    /**
     * A null key array gives null, and an empty one gives an empty map. A key whose lookup returns
     * null is left out. For example, keys [1, 2] where only key 1 has sizes give a map with the
     * single entry 1.
     */
    private static <R, I> Map<Integer, R> toMap(int[] keys, IntFunction<I> keysMapper, Function<I, R> valueFunction) {
        if (null == keys) {
            return null;
        }

        Map<Integer, R> map = new HashMap<>(keys.length);
        for (int key : keys) {
            final I entry = keysMapper.apply(key);
            if (null != entry) {
                map.put(key, valueFunction.apply(entry));
            }
        }

        return map;
    }

    /**
     * The map key is valueFunction applied to the input key, and the map value is
     * intermediateValueFunction applied to the looked-up entry. Entries with a null lookup are
     * skipped. Two input keys that map to the same output key leave the later one in the map.
     */
    private static <IK, IV, K, V> Map<K, V> toMap(IK[] keys, Function<IK, IV> keysMapper, Function<IK, K> valueFunction, Function<IV, V> intermediateValueFunction) {
        if (null == keys) {
            return null;
        }

        Map<K, V> map = new HashMap<>(keys.length);
        for (IK key : keys) {
            final IV entry = keysMapper.apply(key);
            if (null != entry) {
                map.put(valueFunction.apply(key), intermediateValueFunction.apply(entry));
            }
        }

        return map;
    }

    /**
     * Splits on ';' and then at the first '=' of each item, so "a=1;b=x=y;c" gives {a: "1", b:
     * "x=y"}. An item without '=' is dropped, and a repeated key keeps its last value.
     */
    private static Map<String, String> unflatten(String flattened) {
        Map<String, String> parameters = new HashMap<>(128);
        TextUtils.SimpleStringSplitter splitter =
            new TextUtils.SimpleStringSplitter(';');
        splitter.setString(flattened);
        for (String kv : splitter) {
            int pos = kv.indexOf('=');
            if (pos == -1) {
                continue;
            }
            String k = kv.substring(0, pos);
            String v = kv.substring(pos + 1);
            parameters.put(k, v);
        }

        return parameters;
    }

    /**
     * Width then height, kept as floats.
     */
    private static float[] flatten(SizeF sizeF) {
        return new float[] {
            sizeF.getWidth(),
            sizeF.getHeight(),
        };
    }

    /**
     * One report under the key "CAMERA2" covers every camera on the device.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void sendCamera2Report(Context context, Tracker tracker) {

        DeviceReportSupport.sendReportIfChangedAsync(
            context,
            tracker,
            "CAMERA2",
            () -> JSON.toJSONString(CameraReportSupport.createCamera2Report(context)));

    }

    /**
     * Assumes the characteristic set is a CameraCharacteristics1. Each camera gets its own key,
     * e.g. id 0 gives "CAMERA1_0".
     */
    private static void sendCamera1Report(Context context, Tracker tracker, CameraCharacteristicSet characteristics) {
        CameraCharacteristics1 c = (CameraCharacteristics1)characteristics;

        DeviceReportSupport.sendReportIfChangedAsync(
            context,
            tracker,
            "CAMERA1_" + c.id,
            () -> JSON.toJSONString(CameraReportSupport.createCamera1Report(c)));
    }

    public static void sendCameraReport(Context context, Tracker tracker, CameraCharacteristicSet characteristics) {
        // key 2 holds the camera API in use: 1 or 2
        switch (characteristics.getInteger(2)) {
            case 1: {
                sendCamera1Report(context, tracker, characteristics);
                break;
            }

            // Any value other than 1 or 2 sends nothing.
            case 2: {
                sendCamera2Report(context, tracker);
                break;
            }

        }
    }

}
