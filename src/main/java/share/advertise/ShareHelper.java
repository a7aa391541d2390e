/*
 * Static share helpers with no shared state. One maps a key to a file path under an advertise
 * cache folder. One shows the share popup with empty default data and a caller-supplied click
 * interceptor. One shares a local image directly to a given platform id.
 */
package share.advertise;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

import app.util.StorageUtils2;

import app.util.AppContextHolder;

import java.io.File;

public class ShareHelper {
    /**
     * The file name is key.hashCode(), so it may be negative; for example, "abc" gives 96354. A
     * null or empty key returns null. If the advertise folder cannot be created, the path falls
     * back to the cache root.
     */
    public static String getAdCachePath(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File rootCache = StorageUtils2.getCacheDirectory(AppContextHolder.context);
        File file = new File(rootCache.getAbsolutePath() + File.separator + "advertise");
        if (!file.exists() && !file.mkdirs()) {
            return rootCache.getAbsolutePath() + File.separator + key.hashCode();
        }
        return file.getAbsolutePath() + File.separator + key.hashCode();
    }

    public static void shareDefault(Context context, View parentView, SharePlatformOptions.ShareClickInterceptor intercept) {

        new SharePlatformOptions.SharePopupBuilder()
                .prepareDetails(-1, new SharePlatformOptions.ShareDataProvider() {

                    @Override
                    public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData inputData) {
                        return new ShareMeta.BaseShareData();
                    }

                })
                .setInterceptor(intercept)
                .show(context, parentView);
    }

    public static void shareImage(Context context, final int platformId, final String imagePath) {
        new SharePlatformOptions.ShareLauncher()
                .prepareDetails(-1, platformId, new SharePlatformOptions.DefaultShareDataProvider() {

                    @Override
                    public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData inputData) {
                        inputData.imageUrl = imagePath;
                        inputData.style = 1;
                        return inputData;
                    }

                })
                .share(context, platformId, true);
    }
}
