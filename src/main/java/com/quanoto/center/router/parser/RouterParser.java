/*
 * Routes a Uri: accepts tests whether this parser applies, and resolve builds the Intent to open.
 */
package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 参数解析
 */
@Deprecated
public interface RouterParser {

    Intent resolve(Context context, Uri uri);

    boolean accepts(Uri uri);
}
