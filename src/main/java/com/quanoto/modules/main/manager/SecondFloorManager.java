package com.quanoto.modules.main.manager;

import android.text.TextUtils;

import com.quanoto.modules.main.model.SecondFloorConfigModel;

/**
 * The home page's "second floor": a page revealed by pulling the list far down. It is enabled
 * while a configuration with a start image is set.
 */
public class SecondFloorManager {

    private static volatile SecondFloorManager sInstance;

    public SecondFloorConfigModel mSecondFloorConfigModel;

    public static SecondFloorManager getInstance() {
        if (sInstance == null) {
            synchronized (SecondFloorManager.class) {
                if (sInstance == null) {
                    sInstance = new SecondFloorManager();
                }
            }
        }
        return sInstance;
    }

    public void setConfig(SecondFloorConfigModel configModel) {
        mSecondFloorConfigModel = configModel;
    }

    public boolean isEnabled() {
        return mSecondFloorConfigModel != null && !TextUtils.isEmpty(mSecondFloorConfigModel.secondFloorStartImg);
    }

    /** The image behind the pull-down header: the start image of the configuration. */
    public String getBackgroundUrl() {
        return mSecondFloorConfigModel != null ? mSecondFloorConfigModel.secondFloorStartImg : null;
    }
}
