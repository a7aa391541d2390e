package com.quanoto.modules.share.core.channel;

import android.content.pm.PackageManager;

import app.util.AppContextHolder;

/** The Yixin channel of the share panels: the app has no Yixin share, only the Yixin app's launch. */
public class YixinShareChannel {

    public static class YixinChannelHolder {
        private static final YixinChannelHolder INSTANCE = new YixinChannelHolder();

        public static YixinChannelHolder getInstance() {
            return INSTANCE;
        }

        /** Whether the Yixin app is installed. */
        public boolean isAvailable() {
            try {
                AppContextHolder.sApplication.getPackageManager().getPackageInfo("im.yixin", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
