// Stand-in for an AOP replacement wrapper of the Alibaba security SDK
// (com.alibaba.wireless.security.aopsdk.replace): it calls the Android API it wraps.
package com.alibaba.wireless.security.aopsdk.replace.android.provider;

import android.content.ContentResolver;

public final class Settings {

    private Settings() {
    }

    public static final class Secure {

        private Secure() {
        }

        public static String getString(ContentResolver resolver, String name) {
            return android.provider.Settings.Secure.getString(resolver, name);
        }
    }

    public static final class System {

        private System() {
        }

        public static String getString(ContentResolver resolver, String name) {
            return android.provider.Settings.System.getString(resolver, name);
        }
    }
}
