/*
 * Mutable major.minor.patch version that orders by major, then minor, then patch, with equals,
 * hashCode and toString all built from the same three fields.
 */
package app.version;

public final class Version implements Comparable<Version> {
    public int major;
    public int minor;
    public int patch;

    @Override
    public int compareTo(Version o) {
        // The raw difference is returned, so only its sign matters; for example, 2.1.0 against
        // 2.3.5 returns -2.
        int src = major - o.major;
        if (src == 0) {
            src = minor - o.minor;
            if (src == 0) {
                src = patch - o.patch;
            }
        }
        return src;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Version.class != o.getClass()) return false;
        Version version = (Version) o;
        return major == version.major
                && minor == version.minor
                && patch == version.patch;
    }

    @Override
    public int hashCode() {
        return (major * 31 + minor) * 31 + patch;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
