// Stand-in for the Olympic performance monitor SDK (com.taobao.monitor.olympic), which is not served: the
// in-process checks (leaked activities, shared-preference misuse, main-thread blocks, repeated binds and
// registrations, oversized bitmaps). No check runs here; the policy last set is kept.
package com.taobao.monitor.olympic;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class OlympicPerformanceCompat {

    private static volatile Policy policy;

    public static void setThreadPolicy(Policy value) {
        policy = value;
    }

    /** The detections a policy turns on, by the builder method's name. */
    public static final class Policy {
        final Set<String> detections;

        Policy(Set<String> detections) {
            this.detections = Collections.unmodifiableSet(new LinkedHashSet<>(detections));
        }

        public static final class Builder {
            private final Set<String> detections = new LinkedHashSet<>();

            public Builder detectAll() {
                detections.add("detectAll");
                return this;
            }

            public Builder detectActivityLeaked() {
                detections.add("detectActivityLeaked");
                return this;
            }

            public Builder detectBadSharedPreferencesAction() {
                detections.add("detectBadSharedPreferencesAction");
                return this;
            }

            public Builder detectBadSharedPreferencesHost() {
                detections.add("detectBadSharedPreferencesHost");
                return this;
            }

            public Builder detectMainThreadBlocked() {
                detections.add("detectMainThreadBlocked");
                return this;
            }

            public Builder detectMultiBindService() {
                detections.add("detectMultiBindService");
                return this;
            }

            public Builder detectMultiRegisterReceiver() {
                detections.add("detectMultiRegisterReceiver");
                return this;
            }

            public Builder detectOverBitmap() {
                detections.add("detectOverBitmap");
                return this;
            }

            public Policy build() {
                return new Policy(detections);
            }
        }
    }
}
