/*
 * Collects every cache directory into one array: external ones first, when the lookup returns any,
 * then the app's internal cache dir, which is always the last element.
 */
package com.taobao.drabelor.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import res.ResourceUtils;

public class ContextUtil {

  public static File[] getCacheDirs(Context context) {

    final ArrayList<File> files = new ArrayList<File>();

    {
      final File[] cacheDirs = ResourceUtils.getExternalCacheDirs(context);
      // A null lookup result just skips the external dirs, leaving a one-element array.
      if (null != cacheDirs) {
        files.addAll(Arrays.asList(cacheDirs));
      }
    }
    {
      final File cacheDir = context.getCacheDir();
      files.add(cacheDir);
    }

    return files.toArray(new File[0]);
  }

}
