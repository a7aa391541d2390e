/*
 * Reads an image-texture flag from a local preference and keeps that preference in step with a
 * remote config group. Each check registers an observer whose callback writes the remote value
 * back, so a remote change shows up on a later call, not the current one.
 */
package app.image;

import account.ServiceRegistry;

import app.util.PreferenceUtils;

import app.config.ConfigService;

/**
 * 远程开关决定图片是否使用 ifimage texture，默认关闭；远程值写入本地偏好
 */
public class ImageTextureSwitch {

    private static final String NEW_IF_IMAGE_READ_TEXTURE_KEY = "quanoto_image_use_ifimage_texture";
    private static final String NEW_IF_IMAGE_READ_TEXTURE_GROUP = "quanoto_android_ifimage_control";


    public static boolean isIfImageTextureEnabled() {
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        String configGroup = NEW_IF_IMAGE_READ_TEXTURE_GROUP;
        String configKey = NEW_IF_IMAGE_READ_TEXTURE_KEY;

        configService.observeConfigGroup(configKey, configGroup, Boolean.class, success -> onRemoteSwitchChanged(success));

        return PreferenceUtils.getBoolean(configKey, false);
    }

    public static void onRemoteSwitchChanged(Boolean success) {
        // A null remote value leaves the stored preference untouched.
        if (success == null) {
            return;
        }

        String configKey = NEW_IF_IMAGE_READ_TEXTURE_KEY;
        PreferenceUtils.putBoolean(configKey, success);
    }
}
