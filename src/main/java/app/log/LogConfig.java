/*
 * Holds the settings that KLog.setup reads: the application, the debug flag, an optional delegate,
 * filter and reporter, and identity strings that TLogDelegate.configure passes on. The identity
 * strings are the business name, versions, user, process, device and log directory. Builder
 * collects values with chained setters, and build copies them into a new LogConfig.
 */
package app.log;

import android.app.Application;

public class LogConfig {
    public String logDirectory;
    public Application application;
    public LogDelegate delegate;
    public String bizName;
    public String appVersion;
    public String sdkVersion;
    public String userId;
    public String processName;
    public String deviceId;
    /**
     * filter, delegate and reporter may stay null; KLog then picks its defaults.
     */
    public LogFilter filter;
    public ErrorLogReporter reporter;

    /**
     * Also decides the default filter threshold and TLogDelegate's localOnly flag.
     */
    public boolean debug;

    public static final class Builder {

        public String logDirectory;
        public Application application;
        public LogDelegate delegate;
        public String bizName;
        public String appVersion;
        public String sdkVersion;
        public String userId;
        public String processName;
        public String deviceId;
        /**
         * These three fields have no setter, so they are set only by assigning the public fields
         * directly.
         */
        public LogFilter filter;
        public ErrorLogReporter reporter;

        public boolean debug;

        public Builder setLogDirectory(String logDirectory) {
            this.logDirectory = logDirectory;
            return this;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setBizName(String bizName) {
            this.bizName = bizName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setProcessName(String processName) {
            this.processName = processName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * application is the only required value and build throws without it; every other field
         * may stay null or false.
         */
        public LogConfig build() {
            LogConfig config = new LogConfig();
            if (application == null) {
                throw new IllegalArgumentException("application == null");
            }
            config.delegate = this.delegate;
            config.logDirectory = this.logDirectory;
            config.filter = this.filter;
            config.reporter = this.reporter;
            config.bizName = this.bizName;
            config.userId = this.userId;
            config.processName = this.processName;
            config.deviceId = this.deviceId;
            config.appVersion = this.appVersion;
            config.application = this.application;
            config.debug = this.debug;
            config.sdkVersion = this.sdkVersion;
            return config;
        }
    }

    /**
     * The public constructor lets a config be filled by field assignment, without the Builder's
     * application check.
     */
    public LogConfig() {

    }

}
