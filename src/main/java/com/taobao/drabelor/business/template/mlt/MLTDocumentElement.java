/*
 * Root of a parsed template: it holds the frame rate, the top-level producers in mlt, a base
 * directory for relative paths, and a Config whose RecordAttr groups the recording settings.
 * Lookup by id walks the top-level producers from last to first, each one checking itself and, for
 * tractors, its tracks. Every nested setting class extends BaseAttr and carries a featureOff flag.
 * Ratio values from JSON are mapped through VideoRatio before callers see them.
 */
package com.taobao.drabelor.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.taopai.business.bean.record.VideoRatio;

import java.io.File;
import java.util.ArrayList;

@JSONType
public class MLTDocumentElement {

    public static @JSONType
    class RateSetting extends BaseAttr {
        public int defaultValue;
        /**
         * The JSON key enableSwitch is read into this list of values rather than into a boolean.
         */
        @JSONField(name = "enableSwitch")
        public ArrayList<Integer> switchScope;
    }

    public static @JSONType
    class CountDownSetting extends BaseAttr {
        public int defaultValue;
        public boolean enableSwitch;
    }

    public static @JSONType
    class CameraSetting extends BaseAttr {
        public boolean front;
        public boolean enableSwitch;
    }

    public static @JSONType
    class FilterSetting extends BaseAttr {
    }

    public static @JSONType
    class RatioSetting extends BaseAttr {
        public int defaultValue;
        @JSONField(name = "enableSwitch")
        public ArrayList<Integer> switchScope;

        /**
         * Builds a new list, mapping each stored value through VideoRatio.getRealScope in the same
         * order; the stored list is left unchanged.
         */
        public ArrayList<Integer> getSwitchScope() {
            ArrayList<Integer> out = new ArrayList<>();
            for (int i = 0; i < switchScope.size(); i++) {
                out.add(VideoRatio.getRealScope(switchScope.get(i)));
            }
            return out;
        }

        /**
         * Applies the same VideoRatio mapping to the single default value.
         */
        public int getDefaultScope() {
            return VideoRatio.getRealScope(defaultValue);
        }
    }

    public static @JSONType
    class PasterSetting extends BaseAttr {

    }

    public static @JSONType
    class AudioSetting extends BaseAttr {
    }

    public static @JSONType
    class BaseAttr {
        public boolean featureOff;
    }

    public static @JSONType
    class RecordAttr {
        public RateSetting rate;

        public CameraSetting camera;

        public RatioSetting ratio;

        public AudioSetting audio;

        public FilterSetting filter;

        public CountDownSetting countdown;

        public PasterSetting paster;

        /**
         * Returns 0 when camera settings are absent or front is true, and 1 when front is false.
         */
        public int getLensFacing() {
            if (camera == null) {
                return 0;
            } else {
                return camera.front ? 0 : 1;
            }
        }

        /**
         * True only when countdown settings exist and their default is non-zero.
         */
        public boolean countDownOpen() {
            return (countdown != null && countdown.defaultValue != 0);
        }

        /**
         * Falls back to 0 without rate settings.
         */
        public int getSpeedLevel() {
            return (rate != null) ? rate.defaultValue : 0;
        }
    }

    public static @JSONType
    class Config {
        public int width;

        public int height;

        public int frames;

        public RecordAttr attr;
    }

    public int version;

    /**
     * frame rate (frames/second)
     */
    public float frameRate = 25;

    /**
     * Starts as the shared empty array, so lookup loops run zero times when no producers were
     * parsed.
     */
    public MLTProducer[] mlt = MLTProducer.EMPTY_ARRAY;

    public File baseDir;

    public Config config;

    public MLTDocumentElement() {
        super();
    }

    /**
     * Scans from the last element back, so when two top-level producers match the same id the
     * later one wins; returns null if none matches.
     */
    public MLTProducer getElementByID(String id) {
        for (int i = mlt.length - 1; i >= 0; --i) {
            MLTProducer element = mlt[i].getElementByID(id);
            if (element != null) {
                return element;
            }
        }
        return null;
    }


    /**
     * Joins path onto baseDir and makes it absolute, e.g. baseDir /data/t and path a.png give
     * /data/t/a.png; with a null baseDir the path is resolved against the working directory.
     */
    public String resolvePath(String path) {
        if (path != null) {
            return (new File(baseDir, path)).getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Null when no config was parsed.
     */
    public RecordAttr getRecordAttr() {
        return config != null ? config.attr : null;
    }

}
