// Stand-in for part of the Ultron dynamic-page engine SDK (com.alibaba.android.ultron).
// A plain stand-in: page data is kept as given; nothing is parsed from the server protocol
// and nothing is requested.
package com.alibaba.android.ultron.vfw.instance;

public class UltronInstanceConfig {

    public enum ExposureStrategy {
        EXPOSURE_ONCE, EXPOSURE_EVERY_TIME
    }

    private String moduleName;
    private String bizName;
    private ExposureStrategy exposureStrategy = ExposureStrategy.EXPOSURE_ONCE;

    public String getModuleName() {
        return moduleName;
    }

    public UltronInstanceConfig setModuleName(String moduleName) {
        this.moduleName = moduleName;
        return this;
    }

    public String getBizName() {
        return bizName;
    }

    public UltronInstanceConfig setBizName(String bizName) {
        this.bizName = bizName;
        return this;
    }

    public ExposureStrategy getExposureStrategy() {
        return exposureStrategy;
    }

    public UltronInstanceConfig setExposureStrategy(ExposureStrategy strategy) {
        this.exposureStrategy = strategy;
        return this;
    }
}
