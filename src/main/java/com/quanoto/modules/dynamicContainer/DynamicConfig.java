/*
 * Holds one container's settings as public fields and turns them into an UltronInstanceConfig.
 * Callers set the fields after construction, then KLDynamicContainer.initWithConfig calls
 * buildConfig once to create its instance, so later edits don't reach an instance that already
 * exists.
 */
package com.quanoto.modules.dynamicContainer;

import com.alibaba.android.ultron.vfw.instance.UltronInstanceConfig;

public class DynamicConfig {
    /** 数据包是否启用 gzip 压缩 */
    public boolean gzipEnabled = false;

    /** 遇到渲染异常时是否显示报错提示 */
    public boolean renderErrorAlert = true;

    /** 容器刷新类型 */
    public int containerRefreshType = 2;

    /** 组件调试标识 */
    public int componentDebugMark  = 1001;

    /** 用于标记容器不复用, default false */
    public boolean notContainerReuse = false;

    /** Header View 数量 */
    public int headerViewCount = 0;

    public boolean preloadEnabled = false;

    public boolean autoRefresh = false;

    public boolean showLoadingState = true;

    public boolean keepAliveEnabled = false;

    /** 容器模块名 */
    public String moduleName;

    /** 组件曝光策略 */
    public UltronInstanceConfig.ExposureStrategy exposureStrategy;

    public boolean debugLogging = false;

    public int retryCount = 1;

    /**
     * The module name is the only value the constructor sets; exposureStrategy stays null unless
     * assigned, and buildConfig passes it on as it is.
     */
    public DynamicConfig(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Each call returns a new config object. KLDynamicContainer's lifecycle logging calls this
     * again only to read the module name.
     */
    public UltronInstanceConfig buildConfig() {
        UltronInstanceConfig config = new UltronInstanceConfig();
        config.moduleName(this.moduleName);
        config.gzip(this.gzipEnabled);
        config.useRenderErrorAlert(this.renderErrorAlert);
        config.setContainerRefreshType(this.containerRefreshType);
        config.setComponentDebugMark(this.componentDebugMark);
        config.notContainerReuse(this.notContainerReuse);
        config.headerViewCount(this.headerViewCount);
        config.exposureStrategy(this.exposureStrategy);
        return config;
    }
}
