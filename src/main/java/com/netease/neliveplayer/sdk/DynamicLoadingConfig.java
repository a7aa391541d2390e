/*
 * Settings for loading the player's native libraries dynamically: which CPU architectures to use,
 * whether dynamic loading is on, and a listener for its outcome.
 */
package com.netease.neliveplayer.sdk;

import com.netease.neliveplayer.NELivePlayer;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DynamicLoadingConfig {

    static {
        ReportUtil.addClassCallTime(-1176273843);
    }

    public enum ArchitectureType {
        NELP_ARCHITECTURE_INVALID(-1),
        NELP_ARCHITECTURE_ARMEABI(0),
        NELP_ARCHITECTURE_ARMEABIV7A(1),
        NELP_ARCHITECTURE_ARMEABIV8A(2),
        NELP_ARCHITECTURE_X86(3);

        private final int value;
        ArchitectureType(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants by code: 2 gives NELP_ARCHITECTURE_ARMEABIV8A, while an
         * unknown code such as 5 gives NELP_ARCHITECTURE_INVALID, never null.
         */
        public static ArchitectureType typeOfValue(int value) {
            ArchitectureType[] select_types = values();
            for (ArchitectureType select_type : select_types) {
                if (select_type.getValue() == value) {
                    return select_type;
                }
            }
            return NELP_ARCHITECTURE_INVALID;
        }

        public final int getValue() {
            return this.value;
        }
    }

    public NELivePlayer.OnDynamicLoadingListener onDynamicLoadingListener;
    /**
     * Each architecture flag starts false until the caller sets it.
     */
    public boolean isArmeabi;
    public boolean isArmeabiv7a;
    public boolean isArmeabiv8a;
    public boolean isX86;
    public boolean isDynamicLoading = false;

    public DynamicLoadingConfig() {
    }
}
