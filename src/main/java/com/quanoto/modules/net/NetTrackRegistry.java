/*
 * Process-wide registry that keeps a NetTrackModel per URL and hands it to a single FileCallback.
 * It does nothing until a listener is set: putModel, getModel and notifyFile return early, and
 * getModel returns null. setListener keeps only the first callback and ignores later ones.
 */
package com.quanoto.modules.net;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetTrackRegistry {

	public interface FileCallback {
		/**
		 * 通知文件及其对应的跟踪数据
		 * @param model
		 * @param file
		 * @param url
		 */
		void onFileReady(NetTrackModel model, File file, String url);
	}

	public FileCallback listener;
	/**
	 * Keeps insertion order, so putting an existing url again does not make it newer for eviction.
	 */
	public HashMap<String, NetTrackModel> models = new LinkedHashMap<String, NetTrackModel>() {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, NetTrackModel> eldest) {
			// Only the latest models are kept, so the map does not grow for the app's lifetime.
			return size() > 500;
		}
	};

	public static class Holder {
		public static NetTrackRegistry INSTANCE = new NetTrackRegistry();
	}

	public static NetTrackRegistry getInstance() {
		return Holder.INSTANCE;
	}

	public boolean hasListener() {
		return listener != null;
	}

	public void setListener(FileCallback callback) {
		if (listener == null) {
			listener = callback;
		}
	}

	public void putModel(String url, NetTrackModel model) {
		if (listener == null) {
			return;
		}

		models.put(url, model);
	}

	public NetTrackModel getModel(String url) {
		if (listener == null) {
			return null;
		}

		return models.get(url);
	}


	/**
	 * The model is null if the url was never put or has been evicted.
	 */
	public void notifyFile(String url, File file) {
		if (listener == null) {
			return;
		}

		NetTrackModel model = getModel(url);
		listener.onFileReady(model, file, url);
	}


}
