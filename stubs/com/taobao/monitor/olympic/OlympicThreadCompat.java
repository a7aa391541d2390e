// Stand-in for the Olympic performance monitor SDK (com.taobao.monitor.olympic), which is not served: the thread
// checks (slow calls, disk and network use, resource mismatches, unbuffered I/O). No check runs here; the policy
// last set is kept.
package com.taobao.monitor.olympic;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class OlympicThreadCompat {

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

            public Builder detectAll() {
                detections.add("detectAll");
                return this;
            }

            public Builder detectCustomSlowCalls() {
                detections.add("detectCustomSlowCalls");
                return this;
            }

            public Builder detectDiskReads() {
                detections.add("detectDiskReads");
                return this;
            }

            public Builder detectDiskWrites() {
                detections.add("detectDiskWrites");
                return this;
            }

            public Builder detectNetwork() {
                detections.add("detectNetwork");
                return this;
            }

            public Builder detectResourceMismatches() {
                detections.add("detectResourceMismatches");
                return this;
            }

            public Builder detectUnbufferedIo() {
                detections.add("detectUnbufferedIo");
                return this;
            }

            public Policy build() {
                return new Policy(detections);
            }
        }
    }
}
