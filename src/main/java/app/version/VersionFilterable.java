package app.version;

import java.util.List;

/**
 * Lets a parsed model return itself filtered by a version list.
 */
public interface VersionFilterable<T> {
    /**
     * filter the version
     *
     * @param versions version list
     * @return new model
     */
    T filterVersions(List<Version> versions);
}
