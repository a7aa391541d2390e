/*
 * Keeps an index of image files on disk, keyed by absolute path, in static fields shared by every
 * instance. readCacheMap scans a configured directory, either directly or on an AsyncTask. It
 * keeps files whose bounds BitmapFactory can decode and that pass the config's optional filter,
 * then marks the cache ready. Listeners are notified only after an async scan, and a directory
 * that was already scanned is just marked ready again. remove and clear delete the files on disk
 * as well as their index entries.
 */
package com.netease.loginapi.image.cache.disc;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.netease.loginapi.image.cache.BitmapCache;
import com.netease.urs.android.http.utils.a_2;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LocalBitmapCache implements BitmapCache<String, File> {
	/**
	 * A config is identified by its cache directory: two configs with equal directories count as
	 * the same one.
	 */
	public static interface LocalCacheConfig {

		File getCacheDir();

		FileFilter getCacheFilter();// 可以指定不将某个路径的已存在图片纳入缓存。

		LocalPathTranslator getDefaultLocalPathTranslator();
	}

	public static interface OnLocalCacheReadListener {
		public void onRead(LocalBitmapCache cache);
	}

	class ImageFilter implements FileFilter {
		BitmapFactory.Options opts = new BitmapFactory.Options() {
			{
				// JUST BOUNDS!
				inJustDecodeBounds = true;
			}
		};

		static {
			ReportUtil.addClassCallTime(562576836);
		}

		private ImageFilter() {}

		@Override
		public boolean accept(File c) {
			BitmapFactory.decodeFile(c.getAbsolutePath(), opts);
			// Because only bounds are decoded, no pixels are allocated. A file that fails to
			// decode reports -1, so it is left out. The options object is reused, and each decode
			// overwrites these fields.
			return opts.outWidth != -1 && opts.outHeight != -1;
		}
	}

	class LocalCacheReadWorker extends AsyncTask<File, Void, Void> {
		static {
			ReportUtil.addClassCallTime(2104585466);
		}

		@Override
		protected Void doInBackground(File... params) {
			// Only the first argument is scanned.
			File cacheDir = params[0];
			readLocalCache(cacheDir);
			return null;
		}

		@Override
		protected void onCancelled() {
			// Clearing the worker lets a new read start; the ready flag stays false and no
			// listener is called.
			mActiveWorker = null;
		}

		@Override
		protected void onPostExecute(Void r) {
			super.onPostExecute(r);
			// Runs on the main thread after the background scan, and only this path notifies
			// listeners.
			sIsReady = true;
			mActiveWorker = null;
			for (OnLocalCacheReadListener l : sListeners) {
				l.onRead(LocalBitmapCache.this);
			}
		}
	}

	static {
		ReportUtil.addClassCallTime(-991560875);
		ReportUtil.addClassCallTime(1822999046);
	}

	static final String TAG = LocalBitmapCache.class.getSimpleName();
	/**
	 * The worker thread fills this map while other threads read it, hence the concurrent map.
	 */
	private static ConcurrentHashMap<String, File> sLocalBitmapFiles = new ConcurrentHashMap<String, File>();
	private static List<LocalCacheConfig> sConfigurations = new ArrayList<LocalCacheConfig>();
	private static HashSet<OnLocalCacheReadListener> sListeners = new HashSet<OnLocalCacheReadListener>();
	private static boolean sIsReady;
	/**
	 * Static, so one background scan runs at a time across all instances; readCacheMap returns
	 * early while it is set.
	 */
	private static LocalCacheReadWorker mActiveWorker;
	/**
	 * readLocalCache takes its filter from here, so the config last passed to this instance's
	 * readCacheMap applies.
	 */
	private LocalCacheConfig mCurrConfiguration;

	public LocalBitmapCache() {
		init();
	}

	private void init() {
		if (sLocalBitmapFiles == null) {
			sLocalBitmapFiles = new ConcurrentHashMap<String, File>();
		}

		if (sConfigurations == null) {
			sConfigurations = new ArrayList<LocalCacheConfig>();
		}

		if (sListeners == null) {
			sListeners = new HashSet<OnLocalCacheReadListener>();
		}
	}

	private boolean isConfigurationApplied(LocalCacheConfig lcc) {
		if (sConfigurations != null) {
			for (LocalCacheConfig c : sConfigurations) {
				// Only the directory is compared, so a later config with the same directory but a
				// different filter is never applied.
				if (c.getCacheDir().equals(lcc.getCacheDir())) {
					return true;
				}
			}
		}

		return false;
	}

	private void readLocalCache(File cacheDir) {
		File[] files = cacheDir.listFiles(new ImageFilter());
		for (File c : files) {
			FileFilter flt = mCurrConfiguration.getCacheFilter();
			// A null filter accepts every decodable image.
			if (flt == null || flt.accept(c)) {
				sLocalBitmapFiles.put(c.getAbsolutePath(), c);

			}

		}
	}

	@Override
	public long cacheSize() {
		long size = 0;
		Collection<File> vals = sLocalBitmapFiles.values();
		for (File c : vals) {
			// File.length returns 0 for a file that no longer exists, so entries deleted outside
			// this class add nothing.
			size += c.length();
		}

		return size;
	}

	@Override
	public void clear() {
		Collection<String> keys = keys();
		File fc;
		for (String k : keys) {
			fc = get(k);
			// Files that are missing or not writable stay on disk, but the whole index is emptied
			// anyway.
			if (fc != null && fc.exists() && fc.canWrite()) {
				fc.delete();// 文件实际删除了
			}
		}

		sLocalBitmapFiles.clear();
	}

	@Override
	public int count() {
		return sLocalBitmapFiles.size();
	}

	@Override
	public File get(Object k) {
		return sLocalBitmapFiles.get(k);
	}

	public boolean isFetching() {
		return mActiveWorker != null;
	}

	/**
	 * 目录下的所有文件是否都加载完毕
	 */
	public boolean isReady() {
		return sIsReady;
	}

	@Override
	public Collection<String> keys() {
		return sLocalBitmapFiles.keySet();
	}

	@Override
	public boolean put(String key, File c) {
		// Returns true only for a new key; replacing an entry stores the new file but returns
		// false.
		return sLocalBitmapFiles.put(key, c) == null;
	}

	/**
	 * Resets shared state for every instance; configs are forgotten, so their directories can be
	 * scanned again.
	 */
	public void quit() {
		sLocalBitmapFiles.clear();
		sConfigurations.clear();
		sListeners.clear();
		sIsReady = false;
	}

	/**
	 * @param syncRead
	 *            是否同步加载本地文件
	 */
	public void readCacheMap(LocalCacheConfig lcc, boolean syncRead) {
		a_2.a(lcc, "");
		// While a scan is running, the call is dropped, not queued.
		if (lcc.getCacheDir() == null || mActiveWorker != null) {
			return;
		}

		if (isConfigurationApplied(lcc)) {
			sIsReady = true;
			return;
		}

		mCurrConfiguration = lcc;
		// The config is recorded before the readability check, so after an unreadable directory, a
		// repeat call only marks the cache ready.
		sConfigurations.add(mCurrConfiguration);

		File dir = lcc.getCacheDir();
		if (!dir.exists() || !dir.isDirectory() || !dir.canRead()) {
			Log.e(TAG, "本地缓存路径不可读");
			return;
		}

		// Cleared before scanning so that isReady reports false while an async read is in
		// progress.
		sIsReady = false;

		if (syncRead) {
			readLocalCache(lcc.getCacheDir());
			sIsReady = true;
		} else {
			mActiveWorker = new LocalCacheReadWorker();
			try {
				mActiveWorker.execute(new File[] { lcc.getCacheDir() });
			} catch (Exception e) {
				// If execute throws, clearing the worker keeps later calls from being blocked; the
				// ready flag stays false.
				mActiveWorker = null;
			}
		}
	}

	public void registerListener(OnLocalCacheReadListener l) {
		sListeners.add(l);
	}

	@Override
	public File remove(Object key) {
		File removing = sLocalBitmapFiles.remove(key);
		if (removing != null) {
			// Returns null when the file was deleted or the key was absent. If deletion fails, the
			// File is returned, although its entry has already left the index.
			return removing.delete() ? null : removing;
		}

		return null;
	}

	/**
	 * Locks only this instance, so concurrent calls through the same object run one after another.
	 */
	public synchronized void syncReadCacheMap(LocalCacheConfig lcc) {
		readCacheMap(lcc, true);
	}

	public void unregisterListener(OnLocalCacheReadListener l) {
		sListeners.remove(l);
	}
}
