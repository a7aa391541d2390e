/*
 * Reports free bytes on the internal data directory and on external storage from cached StatFs
 * readings. The shared instance records both directories and takes a first reading on first use.
 * Each getAvailableBytes call then re-reads both if more than two minutes have passed, unless
 * another thread holds the lock. A StatFs object is created once per directory and re-read in
 * place afterwards.
 */
package com.tmall.android.dai.internal.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StatFsHelper {
  public static enum StorageType {
    INTERNAL,
    EXTERNAL
  }

  static {
    ReportUtil.addClassCallTime(-1682437950);
  }

  public static final long refreshIntervalMs = TimeUnit.MINUTES.toMillis(2); // 2 minutes

  public static StatFsHelper instance;

  public volatile File internalDir; // Protected by lock
  public volatile File externalDir; // Protected by lock

  public volatile long lastRefreshTime;

  public volatile StatFs internalStatFs = null;

  public volatile StatFs externalStatFs = null;

  public volatile boolean initialized = false;
  public final Lock lock = new ReentrantLock();

  public static synchronized StatFsHelper getInstance() {
    if (instance == null) {
      instance = new StatFsHelper();
    }

    return instance;
  }

  public final void ensureInitialized() {
    // The volatile flag lets later calls skip locking altogether. The second check inside the lock
    // stops two racing threads from both initializing.
    if (!initialized) {
      lock.lock();
      try {
        if (!initialized) {
          internalDir = Environment.getDataDirectory();

          externalDir = Environment.getExternalStorageDirectory();

          // refresh runs before initialized is set, so no thread sees initialized as true before a
          // first reading exists.
          refresh();
          initialized = true;
        }
      } finally {
        lock.unlock();
      }
    }
  }

  /**
   * Returns the available bytes of the given storage type, based on the most recent statfs().
   */
  @SuppressLint("DeprecatedMethod")
  public long getAvailableBytes(StorageType storageType) {
    ensureInitialized();
    refreshIfStale();
    // A directory that was null, missing or rejected by StatFs leaves its reading null, which
    // gives 0 available bytes.
    StatFs stat = storageType == StorageType.INTERNAL ? internalStatFs : externalStatFs;
    long available = 0;
    if (stat != null) {
      // From API 18 on, the long getters are used. Older versions widen the int block count to
      // long before multiplying, so the product cannot overflow an int.
      available =
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
              ? (stat.getAvailableBlocksLong() * stat.getBlockSizeLong())
              : ((long) stat.getAvailableBlocks()) * stat.getBlockSize();
    }
    return available;
  }

  /**
   * If refreshIntervalMs have elapsed since the last refresh, refresh() stats once.
   */
  public final void refreshIfStale() {
    // tryLock lets a caller that finds the lock busy skip the refresh and use the current readings
    // instead of waiting.
    if (!lock.tryLock()) {
      return;
    }
    try {
      long now = SystemClock.uptimeMillis();
      // Uptime only moves forward. For example, with lastRefreshTime at 0 and now at 130000 ms,
      // the gap exceeds 120000 and a refresh runs.
      if (now - lastRefreshTime > refreshIntervalMs) {
        refresh();
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Update the statfs instances of all paths for which the caller is already holding the lock.
   */
  public final synchronized void refresh() {
    internalStatFs = updateStats(internalStatFs, internalDir);
    externalStatFs = updateStats(externalStatFs, externalDir);
    lastRefreshTime = SystemClock.uptimeMillis();
  }

  public final StatFs updateStats(StatFs in, File dir) {
    StatFs result = null;
    // A null or missing directory yields null, which discards any earlier reading for it.
    if (dir != null && dir.exists()) {
      try {
        if (in == null) {
          result = createStatFs(dir.getAbsolutePath());
        } else {
          // restat re-reads the existing object in place. An IllegalArgumentException from either
          // branch is swallowed and leaves the result null.
          in.restat(dir.getAbsolutePath());
          result = in;
        }
      } catch (IllegalArgumentException e) {
        // The file path is invalid
      }
    }
    return result;
  }

  public static StatFs createStatFs(String path) {
    return new StatFs(path);
  }
}
