/*
 * Update lifecycle hook that asks the update data source to start an update when the app comes to
 * the foreground, if the supplied Config has foregroundRequest set.
 */
package com.taobao.update.lifecycle;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.update.Config;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.framework.UpdateLifeCycle;

/**
 * 数据源LifeCycle
 */
public class DataSourceLifeCycle extends UpdateLifeCycle {

    /**
     * The flag is read on every foreground event, so later changes to foregroundRequest take
     * effect.
     */
    private Config config;

    static {
        ReportUtil.addClassCallTime(584054797);
    }

    public DataSourceLifeCycle(Config config){
        this.config = config;
    }

    @Override
    public void onForeground() {
        /**
         * 应用到前台，如果打开了可见回调，回调数据源接口
         */
        if(config.foregroundRequest) {
            UpdateDataSource.getInstance().startUpdate(true, true);
        }
    }
}
