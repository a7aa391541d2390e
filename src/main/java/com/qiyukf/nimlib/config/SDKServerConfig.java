/*
 * Holds only a companion object, which is created once while the class initializes; the companion
 * has no members besides its constructors.
 */
package com.qiyukf.nimlib.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SDKServerConfig {

    public static final Companion Companion;

    static {
        ReportUtil.addClassCallTime(79458428);
        Companion = new Companion(null);
    }

    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(-196677436);
        }

        private Companion() {
        }

        /**
         * Delegates to the private constructor, which lets the outer class build its companion by
         * passing null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
