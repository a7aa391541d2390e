/*
 * Parsed brand feed reply; the manager treats a negative failCode or an empty dataList as an
 * error, and isFinished stops paging.
 */
package com.quanoto.modules.personalcenter.brandflow;

import java.io.Serializable;
import java.util.List;

public class BrandFlowResult implements Serializable {

    public int failCode;
    public String msg;
    public String cursor;
    public boolean isFinished;
    public List<BrandFeedDXModel> dataList;

    public BrandFlowResult() {
        failCode = 0;
    }
}
