// Stand-in for the recorder SDK's runtime configuration (com.taobao.drabelor.business.util.RuntimeConfiguration):
// switches that a host app may set in place of the remote config. Only what the callers use.
package com.taobao.drabelor.business.util;

/** Switches of the media pages; OrangeUtil prefers a configuration set by the host app. */
public class RuntimeConfiguration {

    /** The album queries leave out the size condition (for devices that report size 0). */
    public static final Key<Boolean> KEY_IMAGE_QUERY_NO_SIZE = new Key<>("imageQueryNoSize", Boolean.FALSE);

    private final boolean opened;

    public RuntimeConfiguration(boolean opened) {
        this.opened = opened;
    }

    /** Whether the media pages are open to the user. */
    public boolean isOpened() {
        return opened;
    }

    /** A named switch and its value when nothing is configured. */
    public static final class Key<T> {
        public final String name;
        public final T value;

        public Key(String name, T value) {
            this.name = name;
            this.value = value;
        }
    }
}
