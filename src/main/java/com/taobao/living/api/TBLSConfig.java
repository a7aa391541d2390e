/*
 * Holds the media SDK's start-up settings, assembled through the nested Builder. Callers set
 * values on a Builder and call build(), which creates a TBLSConfig carrying its field defaults and
 * copies the builder's values over them. Callers may then call verifyVaild() to check the required
 * fields. Most settings are private and read through getters. awpConfigMap, deviceId, env, role
 * and the device-info fields are public and can be changed after build(). toString() flattens the
 * settings and device info into one line.
 */
package com.taobao.living.api;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * TBMediaSDK的启动配置信息，由创建方法进行传入
 */
public class TBLSConfig {
    /**
     * A raw Map. build() assigns the builder's reference, so the config and the caller hold the
     * same map object.
     */
    public Map awpConfigMap;// 中转链接透传给awp的配置字符
    /**
     * Starts as "". build() always overwrites it with the builder's value, which is also "" unless
     * setAccsConfigTag was called, possibly with null.
     */
    private String accsConfigTag = "";
    private String appKey;

    private String serviceName;

    public String deviceId;

    private String localUserId;
    /**
     * Java's default of 0 applies unless set. Nothing in this class checks its range.
     */
    public int env;

    /**
     * These field defaults hold for new TBLSConfig(). build() overwrites role,
     * videoDefinition and pushStreamMode only with the builder's values that are not null.
     */
    public TBConstants.Role role = TBConstants.Role.ANCHOR;
    private TBConstants.VideoDefinition videoDefinition = TBConstants.VideoDefinition.StandardDefinition;
    private TBConstants.PushStreamMode pushStreamMode = TBConstants.PushStreamMode.MODE_RTMP;

    /**
     * These defaults hold only for a bare new TBLSConfig(). Because primitives cannot be null,
     * build() overwrites all of them with the builder's values unconditionally.
     */
    private boolean isLandScape = false;
    private boolean isEnableHwcode = true;
    private boolean isSupportBeauty = false;
    /**
     * Measured in seconds. verifyVaild() sets no lower bound, so 0 or a negative value passes.
     */
    private int callTimeoutSec = 20;//默认20s
    private boolean preferFrontCamera = true;// 初始化是否使用前置摄像头

    static {
        // Runs once, when the class is first initialized, passing a fixed id to ReportUtil.
        ReportUtil.addClassCallTime(535341823);
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAccsConfigTag() {
        return accsConfigTag;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public int getEnv() {
        return env;
    }

    public TBConstants.Role getRole() {
        return role;
    }

    public TBConstants.VideoDefinition getVideoDefinition() {
        return videoDefinition;
    }

    public TBConstants.PushStreamMode getPushStreamMode() {
        return pushStreamMode;
    }

    public boolean getIsLandscape() {
        return isLandScape;
    }

    public boolean getIsEnableHwcode() {
        return isEnableHwcode;
    }

    public int getCallTimeoutSec() {
        return callTimeoutSec;
    }

    public boolean getIsSupportBeauty() {
        return isSupportBeauty;
    }

    public Map getAwpConfigMap() {
        return awpConfigMap;
    }

    public boolean getPreferFrontCamera() {
        return preferFrontCamera;
    }

    /**
     * Returns false at the first failed check and true otherwise. TextUtils.isEmpty treats null
     * and "" alike for appKey and localUserId. serviceName, deviceId and env are never checked.
     * For example, new Builder().setAppKey("k").setLocalUserId("u").build() passes, because the
     * defaults ANCHOR and MODE_RTMP fill the enums.
     */
    public boolean verifyVaild() {
        if (TextUtils.isEmpty(appKey)) {
            return false;
        }
        if (TextUtils.isEmpty(localUserId)) {
            return false;
        }
        // Role has exactly these three constants, so this check fails only for a null role. A null
        // role is reachable because the field is public.
        if (role != TBConstants.Role.ANCHOR && role != TBConstants.Role.FANS && role != TBConstants.Role.CHAT) {
            return false;
        }
        // Only the CHAT role requires a video definition. ANCHOR and FANS pass even when
        // videoDefinition is null.
        if (role == TBConstants.Role.CHAT) {
            if (videoDefinition != TBConstants.VideoDefinition.LowDefinition
                && videoDefinition != TBConstants.VideoDefinition.StandardDefinition
                && videoDefinition != TBConstants.VideoDefinition
                .HighDefinition) {
                return false;
            }
        }
        // As with role, only a null pushStreamMode fails here.
        if (pushStreamMode != TBConstants.PushStreamMode.MODE_RTMP && pushStreamMode != TBConstants.PushStreamMode.MODE_RTP
            && pushStreamMode != TBConstants.PushStreamMode.MODE_DEFAULT) {
            return false;
        }
        return true;
    }

    /**
     * Booleans print as "yes" or "false". awpConfigMap is rendered through the map's own
     * toString().
     */
    @Override public String toString() {
        final StringBuilder sb = new StringBuilder("TBLSConfig{");
        sb.append("appKey='").append(appKey).append('\'');
        sb.append(", serviceName='").append(serviceName).append('\'');
        sb.append(", deviceId='").append(deviceId).append('\'');
        sb.append(", localUserId='").append(localUserId).append('\'');
        sb.append(", env='").append(env).append('\'');
        sb.append(", role='").append(role).append('\'');
        sb.append(", videoDefinition='").append(videoDefinition).append('\'');
        sb.append(", pushStreamMode='").append(pushStreamMode).append('\'');
        sb.append(", isLandscape='").append(isLandScape ? "yes" : "false").append('\'');
        sb.append(", isEnableHwcode='").append(isEnableHwcode ? "yes" : "false").append('\'');
        sb.append(", isSupportBeauty='").append(isSupportBeauty ? "yes" : "false").append('\'');
        sb.append(", callTimeoutSec='").append(callTimeoutSec).append('\'');
        sb.append(", deviceId='").append(deviceId).append('\'');
        sb.append(", carriers='").append(carriers).append('\'');
        sb.append(", model='").append(model).append('\'');
        sb.append(", networkType='").append(networkType).append('\'');
        sb.append(", sdkVersion='").append(sdkVersion).append('\'');
        sb.append(", awpConfigMap='").append(awpConfigMap).append('\'');
        sb.append('}');
        return sb.toString();
    }

    //config属性一些信息
    public boolean enableHwcode = true;
    /**
     * carriers, model and networkType start as "unknow", and build() leaves them unchanged. They
     * are public so that outside code can fill them in.
     */
    public String carriers = "unknow";
    public String model = "unknow";
    public String networkType = "unknow";
    /**
     * Takes this class's private constant "0.1.0", not the version string in TBConstants. A
     * compile-time constant can be referenced even though it is declared further down.
     */
    public String sdkVersion = TBLS_SDK_VERSION;
    private static final String TBLS_SDK_VERSION = "0.1.0";
    private static final String DEFAULT_CONFIT_UNKNOW = "unknow";

    /**
     * Mutable collector of settings. Each build() call returns a new TBLSConfig taken from the
     * builder's current values, so one builder can produce several configs.
     */
    public static class Builder {
        private String appKey;
        private String accsConfigTag = "";
        private String serviceName;
        private String deviceId;
        private String localUserId;

        private int env;
        /**
         * These stay null until set. In build(), null means the TBLSConfig defaults ANCHOR,
         * StandardDefinition and MODE_RTMP are kept.
         */
        private TBConstants.Role role;
        private TBConstants.VideoDefinition videoDefinition;
        private TBConstants.PushStreamMode pushStreamMode;

        private boolean isLandscape;
        private boolean isEnableHwcode;
        private boolean isSupportBeauty;
        private int callTimeoutSec;
        private boolean preferFrontCamera;

        private Map awpConfigMap;;

        static {
            ReportUtil.addClassCallTime(-428862762);
        }

        /**
         * Sets the three values whose TBLSConfig defaults differ from Java's zero defaults.
         * build() copies primitives unconditionally, so without this step a plain builder would
         * produce hardware encoding off, a timeout of 0 and the rear camera.
         */
        public Builder() {
            this.isEnableHwcode = true;
            this.callTimeoutSec = 20;
            this.preferFrontCamera = true;
        }
        /**
         * 传输用appKey
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }
        /**
         * 传输用accsConfigTag
         */
        public Builder setAccsConfigTag(String accsConfigTag) {
            this.accsConfigTag = accsConfigTag;
            return this;
        }

        /**
         * 传输用【推流】serviceName
         */
        public Builder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        /**
         * 设备唯一id
         */
        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * 本地用户id（淘宝会是淘宝登录Id，唯一id)
         */
        public Builder setLocalUserId(String localUserId) {
            this.localUserId = localUserId;
            return this;
        }

        /**
         * 环境变量
         */
        public Builder setEnv(int env) {
            this.env = env;
            return this;
        }

        /**
         * 业务场景定义 如连麦，主播等
         */
        public Builder setRole(TBConstants.Role role) {
            this.role = role;
            return this;
        }

        /**
         * 推流信息，高清，流畅，超清
         */
        public Builder setVideoDefinition(TBConstants.VideoDefinition videoDefinition) {
            this.videoDefinition = videoDefinition;
            return this;
        }

        /**
         * 推流模式，RTMP，RTP
         */
        public Builder setPushStreamMode(TBConstants.PushStreamMode pushStreamMode) {
            this.pushStreamMode = pushStreamMode;
            return this;
        }
        /**
         * 方向 横屏，竖屏
         */
        public Builder setIsLandscape(boolean isLandscape) {
            this.isLandscape = isLandscape;
            return this;
        }

        /**
         * 透传给awp的配置字符
         */
        public Builder setAwpConfigMap(Map awpConfigMap) {
            // Only the reference is stored. Later changes to the caller's map show in every config
            // built from this builder.
            this.awpConfigMap = awpConfigMap;
            return this;
        }
        /**
         * 软编 硬编
         */
        public Builder setEnableHwcode(boolean isEnableHwcode) {
            this.isEnableHwcode = isEnableHwcode;
            return this;
        }

        /**
         * 是否支持美颜
         */
        public Builder setSupportBeauty(boolean isSupportBeauty) {
            this.isSupportBeauty = isSupportBeauty;
            return this;
        }

        /**
         * 发起呼叫超时时间
         */
        public Builder setCallTimeoutSec(int callTimeoutSec) {
            // Any int is accepted, including 0 or negative values.
            this.callTimeoutSec = callTimeoutSec;
            return this;
        }

        /**
         * 设置是否使用前置摄像头
         * @return Builder
         */
        public Builder setPreferFrontCamera(boolean preferFrontCamera) {
            this.preferFrontCamera = preferFrontCamera;
            return this;
        }

        /**
         * build() never calls verifyVaild(), so a config missing appKey or localUserId is returned
         * without error. Strings and the map are copied as references, and null values pass
         * through.
         */
        public TBLSConfig build() {
            TBLSConfig config = new TBLSConfig();
            config.appKey = this.appKey;
            config.accsConfigTag = this.accsConfigTag;
            config.serviceName = this.serviceName;
            config.deviceId = this.deviceId;
            config.localUserId = this.localUserId;
            config.env = this.env;
            // Each of these three enum fields is replaced only when the builder's value is not
            // null.
            if (this.role != null) config.role = this.role;
            if (this.videoDefinition != null) config.videoDefinition = this.videoDefinition;
            if (this.pushStreamMode != null) config.pushStreamMode = this.pushStreamMode;
            config.isLandScape = this.isLandscape;
            config.isEnableHwcode = this.isEnableHwcode;
            config.isSupportBeauty = this.isSupportBeauty;
            config.callTimeoutSec = this.callTimeoutSec;
            config.awpConfigMap = this.awpConfigMap;
            config.preferFrontCamera = this.preferFrontCamera;
            return config;
        }
    }
}
