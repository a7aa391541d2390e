// Stand-in for the NetEase InsightAR engine SDK (com.netease.insightar), which is not served: no AR
// engine runs on this device, so AR is not supported, there is no engine library to fetch, no
// material is cached and none can be prepared (the SDK's error callbacks answer, code -1).
package com.netease.insightar;

import android.content.Context;

import com.netease.insightar.callback.OnGetUpdateStateListener;
import com.netease.insightar.callback.OnLibraryDownloadListener;
import com.netease.insightar.callback.OnPreparingListener;

public class NEArInsight {

    /** The code the error callbacks get: there is no AR engine or material service. */
    public static final int ERROR_NO_ENGINE = -1;

    private static final NEArInsight INSTANCE = new NEArInsight();

    private Context context;

    public static NEArInsight getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public boolean isSupportAR(Context context) {
        return false;
    }

    /** Nothing to fetch: the engine library is not part of this build. */
    public void downloadLibrary(Context context, OnLibraryDownloadListener listener) {
        if (listener != null) {
            listener.onDownloadComplete();
        }
    }

    public boolean isResourcesExist(String eventId) {
        return false;
    }

    public void clearMaterialCache(String eventId) {
    }

    public void checkUpdateState(String eventId, OnGetUpdateStateListener listener) {
        if (listener != null) {
            listener.onGetUpdateTimeError(ERROR_NO_ENGINE);
        }
    }

    public void initConfig(PreviewOption option, OnPreparingListener listener) {
        if (listener != null) {
            listener.onMaterialGetError(option == null ? null : option.getEventId(), ERROR_NO_ENGINE);
        }
    }
}
