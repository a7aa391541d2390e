// Stand-in for the Olympic performance monitor SDK (com.taobao.monitor.olympic), which is not served: the VM checks
// (non-SDK API use, content URIs without permission, leaked closables, registrations and SQLite objects). No check
// runs here; the policy last set is kept.
package com.taobao.monitor.olympic;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class OlympicVmCompat {

    private static volatile Policy policy;

    public static void setPolicy(Policy value) {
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

            public Builder detectNonSdkApiUsage() {
                detections.add("detectNonSdkApiUsage");
                return this;
            }

            public Builder detectContentUriWithoutPermission() {
                detections.add("detectContentUriWithoutPermission");
                return this;
            }

            public Builder detectLeakedClosableObjects() {
                detections.add("detectLeakedClosableObjects");
                return this;
            }

            public Builder detectLeakedRegistrationObjects() {
                detections.add("detectLeakedRegistrationObjects");
                return this;
            }

            public Builder detectLeakedSqlLiteObjects() {
                detections.add("detectLeakedSqlLiteObjects");
                return this;
            }

            public Policy build() {
                return new Policy(detections);
            }
        }
    }
}
