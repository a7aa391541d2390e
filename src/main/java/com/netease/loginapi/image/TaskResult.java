/*
 * Carries the outcome of one image request back to the caller. The constructors copy the
 * identifying fields and the placeholder from the TaskInput, and the loader then fills in the
 * bitmap, error, local path, memory cache and where the result came from.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;

import com.netease.loginapi.image.cache.memory.BitmapMemoryCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TaskResult {
	/**
	 * The src values: 3 means memory, 2 disk, 1 network.
	 */
	public static final int SRC_MEMORY = 3;

	public static final int SRC_DISK = 2;// 来自磁盘
	public static final int SRC_NETWORK = 1;// 来自网络
	public Object defBitmap;// 默认图像
	public ImageException e;
	public Object imageId;
	public String localPath;
	public String uri;
	public int who;
	public Bitmap bitmap;
	public BitmapMemoryCache<String> bitmapMemCache;
	public TaskInput taskInput;
	public Object callableResult;
	public int src;// 结果来自于

	public Object pkg;

	static {
		ReportUtil.addClassCallTime(1618662530);
	}

	public TaskResult(TaskInput taskInput) {
		fromTaskInput(taskInput);
		this.taskInput = taskInput;
	}

	public TaskResult(TaskInput taskInput, Bitmap bmp) {
		fromTaskInput(taskInput);
		this.taskInput = taskInput;
		this.bitmap = bmp;
	}

	/**
	 * Copies only the identifying fields and the placeholder; bitmap, e, localPath and src keep
	 * whatever values they already had.
	 */
	public void fromTaskInput(TaskInput taskInput) {
		this.who = taskInput.who;
		this.uri = taskInput.uri;
		this.imageId = taskInput.getImageId();
		this.pkg = taskInput.pkg;
		this.defBitmap = taskInput.getDefaultBitmap();
		this.taskInput = taskInput;
	}
}
