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

    private boolean gzip;
    private boolean useRenderErrorAlert;
    private int containerRefreshType;
    private int componentDebugMark;
    private boolean notContainerReuse;
    private int headerViewCount;

    public UltronInstanceConfig moduleName(String moduleName) {
        return setModuleName(moduleName);
    }

    public UltronInstanceConfig gzip(boolean gzip) {
        this.gzip = gzip;
        return this;
    }

    public UltronInstanceConfig useRenderErrorAlert(boolean use) {
        this.useRenderErrorAlert = use;
        return this;
    }

    public UltronInstanceConfig setContainerRefreshType(int type) {
        this.containerRefreshType = type;
        return this;
    }

    public UltronInstanceConfig setComponentDebugMark(int mark) {
        this.componentDebugMark = mark;
        return this;
    }

    public UltronInstanceConfig notContainerReuse(boolean notReuse) {
        this.notContainerReuse = notReuse;
        return this;
    }

    public UltronInstanceConfig headerViewCount(int count) {
        this.headerViewCount = count;
        return this;
    }

    public UltronInstanceConfig exposureStrategy(ExposureStrategy strategy) {
        return setExposureStrategy(strategy);
    }

    public int getHeaderViewCount() {
        return headerViewCount;
    }

    public ExposureStrategy getExposureStrategy() {
        return exposureStrategy;
    }

    public UltronInstanceConfig setExposureStrategy(ExposureStrategy strategy) {
        this.exposureStrategy = strategy;
        return this;
    }
}
