/*
 * Holds crash report settings: the context, channel, version, user id and custom extras, each in a
 * final field. Callers fill a Builder with chained setters, and build() passes the builder to the
 * constructor. The constructor then reads each value back through the Builder's static getters.
 * CrashExtrasListener reads these fields when a crash is caught.
 */
package app.crash;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CrashReportConfig {
    public final Context context;
    public final String channel;
    public final String version;
    public final Map<String, String> extras;
    public final String userId;

    public CrashReportConfig(Builder builder) {
        this.context = Builder.getContext(builder);
        this.channel = Builder.getChannel(builder);
        this.version = Builder.getVersion(builder);
        // The extras map reference is shared with the builder, not copied, so putExtra calls on
        // the same builder after build() also change this config's extras.
        this.extras = Builder.getExtras(builder);
        this.userId = Builder.getUserId(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Context context;
        public String channel;
        public String userId;
        public String version;
        public Map<String, String> extras;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder putExtra(String key, String value) {
            // The map is created lazily, so extras stays null when putExtra is never called;
            // CrashExtrasListener checks for that null.
            if (this.extras == null) {
                this.extras = new HashMap<>();
            }
            // A repeated key replaces the earlier value, as HashMap.put does.
            this.extras.put(key, value);
            return this;
        }

        public CrashReportConfig build() {
            return new CrashReportConfig(this);
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static String getChannel(Builder builder) {
            return builder.channel;
        }

        public static String getVersion(Builder builder) {
            return builder.version;
        }

        /**
         * Returns a raw Map, which the constructor assigns to Map<String, String> through an
         * unchecked conversion.
         */
        public static Map getExtras(Builder builder) {
            return builder.extras;
        }

        public static String getUserId(Builder builder) {
            return builder.userId;
        }

    }
}
