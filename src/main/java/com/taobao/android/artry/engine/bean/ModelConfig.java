/*
 * Describes where a model bundle and its native libraries come from, grouped into nested Models
 * and Libs objects. The no-arg constructor creates both groups and sets version "1.0"; the boolean
 * constructor builds on it and, when true, fills every file name and archive URL with built-in
 * defaults.
 */
package com.taobao.android.artry.engine.bean;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class ModelConfig {

    @Keep
    public Models models;
    @Keep
    public String useGraphDidHash;
    /**
     * Initialized before either constructor body runs, so both constructors start it true.
     */
    @Keep
    public boolean isUseGraph = true;
    @Keep
    public Libs libs;
    @Keep
    public String version;
    @Keep
    public String timestamp;

    static {
        // Three registrations that run once, when the class is initialized.
        ReportUtil.addClassCallTime(-1925183059);
        ReportUtil.addClassCallTime(-381926767);
        ReportUtil.addClassCallTime(1737020129);
    }

    public ModelConfig(boolean useDefaultConfig) {
        // Must run first: without it models and libs would be null and the assignments below would
        // throw.
        this();
        if (useDefaultConfig) {
            models.modelUrl = "https://models.example/taizhen/makeup/wanmei_model_hair_02_12.zip";
            models.cadeFile = "YMK_Davinci_20160622.cade";
            models.eyebrowFile = "eyebrow_20181225.model";
            models.poseFile = "pose_20180809.mtnet";
            models.venusMNN = "YMK_Venus_20191118_fp16.mnn";
            models.hairColorModelFile = "hs_00036_1";
            libs.libUrlV7 = "https://models.example/taizhen/makeup/20191118_jni_armv7.zip";
            libs.libUrlV8 = "https://models.example/taizhen/makeup/20191118_jni_armv8.zip";
            libs.perfectSo = "libperfect.so";
            libs.trackSo = "libpftracking.so";
            libs.venusSo = "libvenus.so";
            libs.mnnSo = "libMNN.so";
        }
    }

    /**
     * Leaves every Models and Libs string null and timestamp null.
     */
    public ModelConfig() {
        models = new Models();
        libs = new Libs();
        version = "1.0";
    }

    /**
     * Inner, not static, so each instance holds its outer ModelConfig and can only be created
     * through one.
     */
    @Keep
    public class Models {
        /**
         * model address
         */
        @Keep
        public String modelUrl;
        @Keep
        public String cadeFile;
        @Keep
        public String eyebrowFile;
        @Keep
        public String poseFile;
        @Keep
        public String venusMNN;
        @Keep
        public String hairColorModelFile;
    }

    public class Libs {
        @Keep
        public String libUrlV7;
        @Keep
        public String libUrlV8;
        @Keep
        public String perfectSo;
        @Keep
        public String trackSo;
        @Keep
        public String venusSo;
        @Keep
        public String mnnSo;
    }
}
