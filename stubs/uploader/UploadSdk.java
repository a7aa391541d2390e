// Stand-in for the file-upload SDK behind app.network.upload.UploadHelper (package uploader):
// there is no upload service in this build, so every upload fails at once through its callback.
package uploader;

import android.content.Context;

import uploadconfig.UploadConfigProvider;

/** Set-up of the upload SDK: app names per environment (0 online, 1 pre, 2 daily) and the config. */
public final class UploadSdk {
    private static final String[] HOSTS = new String[3];
    private static volatile UploadConfigProvider configProvider;

    private UploadSdk() {
    }

    public static void reset(Context context) {
        configProvider = null;
    }

    public static void setHost(int envType, String appName) {
        if (envType >= 0 && envType < HOSTS.length) {
            HOSTS[envType] = appName;
        }
    }

    public static void setConfigProvider(UploadConfigProvider provider) {
        configProvider = provider;
    }

    static boolean isConfigured() {
        return configProvider != null;
    }
}
