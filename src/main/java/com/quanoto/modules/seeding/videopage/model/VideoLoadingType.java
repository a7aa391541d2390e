/*
 * Placeholder row model of type 2 that VideoLoadingViewHolder binds; loadingState picks its look,
 * where only -1 counts as failed and shows errorText, and any other value, including the default
 * 0, shows loadingText.
 */
package com.quanoto.modules.seeding.videopage.model;

import app.ui.corner.TypedItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoLoadingType implements TypedItem, Serializable {
    private static final long serialVersionUID = -2894137507403016521L;
    public int loadingState; // -1: 加载失败
    public String loadingText = "视频加载中";
    public String errorText = "加载失败，请刷新重试";

    static {
        ReportUtil.addClassCallTime(-817054021);
        ReportUtil.addClassCallTime(-145103448);
    }

    @Override
    public int type() {
        return 2;
    }

    public boolean isLoadFailed() {
        return loadingState == -1;
    }
}
