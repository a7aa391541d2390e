/*
 * Base model for timed flash-sale modules. It adds a refreshing flag and a refresh counter to the
 * inherited module fields, and gives a default end time that a subclass can override.
 */
package com.quanoto.modules.main.dynamic.model;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 限时抢购基础模型
 */

public class DynamicBaseFlashSaleModel extends SpringModule implements Serializable {
    private boolean refreshing;
    private int refreshCount;

    static {
        ReportUtil.addClassCallTime(-1113452947);
    }

    public final boolean getRefreshing() {
        return this.refreshing;
    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public final int getRefreshCount() {
        return this.refreshCount;
    }

    public final void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }

    /**
     * Adds one to the counter with no upper bound, so at Integer.MAX_VALUE the int wraps to
     * Integer.MIN_VALUE.
     */
    public final void increaseRefreshCount() {
        ++this.refreshCount;
    }

    /**
     * Returns -1 here. Unlike the final accessors above, this method is not final, so a subclass
     * can override it.
     */
    public long getFlashSaleEndTime() {
        return -1L;
    }
}
