/*
 * ExoPlayer ParsingLoadable.Parser wrapper: the wrapped parser builds the model first. When a
 * non-empty version list was supplied, the model's filterVersions result is returned in its place.
 */
package app.version;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class VersionFilteringParser <T extends VersionFilterable<T>> implements ParsingLoadable.Parser<T> {

    public final ParsingLoadable.Parser<T> parser;
    public final List<Version> versions;

    public VersionFilteringParser(ParsingLoadable.Parser<T> parser, List<Version> versions) {
        this.parser = parser;
        this.versions = versions;
    }

    @Override
    public T parse(Uri uri, InputStream inputStream) throws IOException {
        T tmpModel = parser.parse(uri, inputStream);
        // A null or empty list means no filtering, so the wrapped parser's output is returned
        // unchanged.
        if (versions == null || versions.isEmpty()) {
            return tmpModel;
        } else {
            return tmpModel.filterVersions(versions);
        }
    }
}
