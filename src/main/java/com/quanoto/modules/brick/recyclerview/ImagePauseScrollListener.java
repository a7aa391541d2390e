/*
 * Links Fresco's app-wide image pipeline to one RecyclerView's scroll state, so image loading
 * stops only while the list is settling.
 */
package com.quanoto.modules.brick.recyclerview;

import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 监听滚动，空闲或拖动时恢复加载图片，其他状态时暂停加载图片
 */
public class ImagePauseScrollListener extends RecyclerView.OnScrollListener {

    static {
        ReportUtil.addClassCallTime(-146701854);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_IDLE:
                // The pipeline is shared, so resuming here also restarts loads queued by other
                // screens.
                Fresco.getImagePipeline().resume();
                break;
            default:
                // Any other state, SCROLL_STATE_SETTLING among them, pauses; loading stays paused
                // until a later idle or drag event.
                Fresco.getImagePipeline().pause();
                break;
        }
    }
}
