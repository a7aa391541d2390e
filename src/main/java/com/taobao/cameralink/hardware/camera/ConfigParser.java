/*
 * Builds the open, preview and take-photo configs from a JSON string. It accepts either a nested
 * form, with open, preview and takePhoto objects, or a flat form with all keys at the top level.
 * Every failure is printed and leads to a fallback rather than an exception.
 */
package com.taobao.cameralink.hardware.camera;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * camera配置解析器
 */

public class ConfigParser {

    static {
        ReportUtil.addClassCallTime(754701313);
    }

    /**
     * The nested form is used only when open holds an isFront key. If it does not, or if any step
     * throws (for example, when preview or takePhoto is missing), parsing moves to the flat form.
     * If that also fails, a model with null parts is returned.
     */
    public static ConfigParserModel parser(String config) {
        ConfigParserModel configParser = new ConfigParserModel();
        try {
            JSONObject jsonConfig = JSON.parseObject(config);
            JSONObject openConfig = jsonConfig.getJSONObject("open");
            if (openConfig.containsKey("isFront")) {
                configParser = JSON.toJavaObject(jsonConfig, ConfigParserModel.class);
                // The flash mode comes from both flags. When takePhoto.openFlash is false, the
                // mode is off whatever the preview says. When it is true, preview.openFlash true
                // gives torch and false gives on.
                boolean openFlash = configParser.preview.openFlash;
                if (!openFlash && configParser.takePhoto.openFlash) {
                    configParser.preview.flashMode = "on";
                } else if (openFlash && configParser.takePhoto.openFlash) {
                    configParser.preview.flashMode = "torch";
                } else {
                    configParser.preview.flashMode = "off";
                }
                return configParser;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            configParser = genFlatConfig(JSON.parseObject(config));
        } catch (Throwable e) {
            e.printStackTrace();
            configParser = new ConfigParserModel();
        }
        return configParser;
    }

    /**
     * All three classes are bound from the same top-level object, so
     * {"isFront":true,"zoomRatio":2} sets open.isFront and preview.zoomRatio. flashMode is not
     * derived here, so it keeps whatever the JSON gives.
     */
    private static ConfigParserModel genFlatConfig(JSONObject jsonConfig) {
        ConfigParserModel configParser = new ConfigParserModel();
        configParser.open = JSON.toJavaObject(jsonConfig, CameraUseCaseConfig.Open.class);
        configParser.preview = JSON.toJavaObject(jsonConfig, CameraUseCaseConfig.Preview.class);
        configParser.takePhoto = JSON.toJavaObject(jsonConfig, CameraUseCaseConfig.TakePhoto.class);
        return configParser;
    }

    @Keep
    public static class ConfigParserModel implements Serializable {

        public CameraUseCaseConfig.Open open;

        public CameraUseCaseConfig.Preview preview;

        public CameraUseCaseConfig.TakePhoto takePhoto;

        static {
            ReportUtil.addClassCallTime(1856615333);
        }

    }
}
