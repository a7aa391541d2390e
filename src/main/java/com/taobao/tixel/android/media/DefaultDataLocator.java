/*
 * Describes a media source as either a file path or a content Uri with an optional Context and
 * MIME type. Each constructor sets only the fields for its form and leaves the others null.
 * toString prints the path when one is set, otherwise the Uri.
 */
package com.taobao.tixel.android.media;

import android.content.Context;
import android.net.Uri;

import com.taobao.tixel.media.DataLocator;

import java.io.File;

public class DefaultDataLocator
    implements DataLocator
{
    final Context context;
    final File path;
    final Uri uri;
    final String mime;

    public DefaultDataLocator(File path)
    {
        this.path = path;
        this.context = null;
        this.uri = null;
        this.mime = null;
    }

    public DefaultDataLocator(String path)
    {
        // A null string makes the File constructor throw NullPointerException.
        this(new File(path));
    }

    public DefaultDataLocator(Context context, Uri uri, String mime)
    {
        this.path = null;
        this.context = context;
        this.uri = uri;
        this.mime = mime;
    }

    public DefaultDataLocator(Context context, Uri uri)
    {
        this(context, uri, null);
    }

    /**
     * Sets both a path and a Uri, and toString then reports the path.
     */
    public DefaultDataLocator(String path, Context context, Uri uri)
    {
        this.path = new File(path);
        this.context = context;
        this.uri = uri;
        this.mime = null;
    }

    @Override
    public String toString()
    {
        if (null != this.path) {
            return this.path.toString();
        }
        // Reached only when path is null; with a null uri as well, this throws
        // NullPointerException.
        return uri.toString();
    }
}
