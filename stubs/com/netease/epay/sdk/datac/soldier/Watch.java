// Stand-in for the data-collection (analytics) part of the NetEase epay SDK, which the tree lacks:
// written from its callers; reports are written to the log, nothing is sent.
package com.netease.epay.sdk.datac.soldier;

import java.util.LinkedHashMap;
import java.util.Map;

/** An error report ("watch"): an action, an error code and text, and extra fields. */
public class Watch {

    public final String action;
    public final String errorCode;
    public final String errorDes;
    public final Map<String, String> extras;

    Watch(Builder builder) {
        this.action = builder.action;
        this.errorCode = builder.errorCode;
        this.errorDes = builder.errorDes;
        this.extras = new LinkedHashMap<>(builder.extras);
    }

    @Override
    public String toString() {
        return "action=" + action + " code=" + errorCode + " desc=" + errorDes + " extras=" + extras;
    }

    public static class Builder {
        private String action;
        private String errorCode;
        private String errorDes;
        private final Map<String, String> extras = new LinkedHashMap<>();

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder errorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder errorDes(String errorDes) {
            this.errorDes = errorDes;
            return this;
        }

        public Builder extra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Watch build() {
            return new Watch(this);
        }
    }
}
