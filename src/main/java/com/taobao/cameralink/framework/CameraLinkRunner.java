package com.taobao.cameralink.framework;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class CameraLinkRunner extends Graph {

    public Context context;

    static {
        ReportUtil.addClassCallTime(-1829941763);
    }

    /**
     * The asset cache must exist before loadBinaryGraphFromAsset reads through it.
     */
    public CameraLinkRunner(Context context) {
        AssetCache.create(context);
        this.context = context;
    }

    public void loadBinaryGraphFromAsset(String assetPath) {
        try {
            // The asset is resolved to an absolute file path first. A CameraLinkException is
            // passed on to the caller, so a failed load is not mistaken for a loaded graph.
            loadBinaryGraph(AssetCache.getAssetCache().getAbsolutePathFromAsset(assetPath));
        } catch (CameraLinkException e) {
            throw e;
        }
    }

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void release();

}
