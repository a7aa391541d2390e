/*
 * Describes one image load request: where the image comes from, who asked for it, its image id,
 * and per-request options such as compression, caching flags, placeholder and error images, a
 * progress callback and a local path translator. When no per-request compression args or path
 * translator is set, the getters fall back to process-wide defaults installed through the static
 * setters. If the other request has an image id, equals compares image ids, so two inputs for the
 * same id can match. Cloning is shallow except for the compression args, which are copied.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.animation.Animation;

import com.netease.loginapi.image.cache.disc.LocalPathTranslator;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TaskInput implements Cloneable{
	/**
	 * Marks where the after-prefix suffix starts in an image id; resolveRawImageId cuts at its
	 * last occurrence.
	 */
	public static final String AFTERPREFIX_SEP = "@";
	/**
	 * LOCAL, REMOTE and RES are the values picSrc takes; a new request starts as REMOTE.
	 */
	public static final int LOCAL = 1;
	public static final int REMOTE = 2;
	public static final int RES = 3;
	/**
	 * Returned by getDefaultCompressArgs once set; until then each call builds a new ICON_MIDDLE /
	 * RGB_565 instance.
	 */
	private static ImageCompressArgs IMAGE_COMPRESS_ARGS;
	/**
	 * Used by getLocalPathTranslator when this request has no translator of its own.
	 */
	private static LocalPathTranslator LOCAL_PATH_TRANSLATOR;
	public ImageTransformer transformer;
	public int executeMode = 1;

	public int picSrc = REMOTE;

	public boolean memoryAccess = true;

	public String uri;
	/**
	 * Package-visible; when null, getCompressArgs uses the default instead.
	 */
	ImageCompressArgs compressArgs;

	public boolean notCacheInMem, notCacheToDisk;

	public String afterPrefix; // 约定的应用在链接之后的前缀
	public Object params;

	public int who;
	public Object pkg;
	public Animation anim;
	public ImageReader.Callable callable;
	public boolean callableResultCanOverride;
	private Progressable progressable;
	private LocalPathTranslator pathTranslator;
	private String imageId;
	/**
	 * Holds a Bitmap, a Drawable or a boxed Integer resource id, depending on which setter ran
	 * last, so readers must check the type.
	 */
	private Object defBitmap;
	private Object errorBitmap;

	static {
		ReportUtil.addClassCallTime(1568189125);
	}

	public TaskInput(String uri, int who, String imageId) {
		this(uri, who, imageId, null);
	}

	public TaskInput(String uri, int who, String imageId, Object pkg) {
		this.uri = uri;
		this.who = who;
		this.imageId = imageId;
		this.pkg = pkg;
	}

	public TaskInput() {}

	public static void setDefaultPathTranslator(LocalPathTranslator c) {
		LOCAL_PATH_TRANSLATOR = c;
	}

	public static void setImageCompressArgs(ImageCompressArgs args) {
		IMAGE_COMPRESS_ARGS = args;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		TaskInput ti = (TaskInput) super.clone();
		// super.clone copies references, so without this the copy and the original would share one
		// args object. Callable, anim, pkg and the other references stay shared.
		ti.compressArgs = (ti.compressArgs == null ? null : (ImageCompressArgs) ti.compressArgs.clone());
		return ti;
	}

	@Override
	public boolean equals(Object o) {
		if ((o != null) && (o instanceof TaskInput)) {
			TaskInput ti = (TaskInput) o;
			// When the other request has no id, this falls through to identity comparison.
			if (ti.getImageId() != null) {
				return ti.getImageId().equals(this.getImageId());
			}
		}
		return super.equals(o);
	}

	public ImageCompressArgs getCompressArgs() {
		return compressArgs == null ? getDefaultCompressArgs() : compressArgs;
	}

	public Object getDefaultBitmap() {
		return defBitmap;
	}

	public ImageCompressArgs getDefaultCompressArgs() {
		if (IMAGE_COMPRESS_ARGS == null) {
			return new ImageCompressArgs(ImageCompressArgs.CompressMode.ICON_MIDDLE, Bitmap.Config.RGB_565);
		}
		return IMAGE_COMPRESS_ARGS;
	}

	public Object getErrorBitmap() {
		return errorBitmap;
	}

	public String getImageId() {
		return imageId;
	}

	public LocalPathTranslator getLocalPathTranslator() {
		return pathTranslator == null ? LOCAL_PATH_TRANSLATOR : pathTranslator;
	}

	public Progressable getProgressable() {
		return progressable;
	}

	@Override
	public int hashCode() {
		// Kept consistent with equals: instances with the same id hash alike.
		return getImageId() == null ? super.hashCode() : getImageId().hashCode();

	}

	/**
	 * imageId去除afterPrefix部分。
	 *
	 */
	public String resolveRawImageId() {
		String iid = getImageId();
		// With an empty afterPrefix the id comes back unchanged, even if it contains the
		// separator.
		if (!TextUtils.isEmpty(afterPrefix)) {
			int idx = getImageId().lastIndexOf(AFTERPREFIX_SEP);
			// Example: "cover@small" gives idx 5 and returns "cover". A separator at index 0 or a
			// missing one leaves the id whole, so "@x" is never reduced to an empty string.
			if (idx > 0) {
				iid = getImageId().substring(0, idx);
			}
		}
		return iid;
	}

	public void setDefaultBitmap(Bitmap defBitmap) {
		this.defBitmap = defBitmap;
	}

	public void setDefaultDrawable(int resid) {
		// Resource ids of zero or below are ignored and the previous default is kept.
		if (resid > 0) {
			this.defBitmap = resid;
		}
	}

	public void setDefaultDrawable(Drawable defBitmapDra) {
		this.defBitmap = defBitmapDra;
	}

	public void setErrorBitmap(Bitmap bm) {
		this.errorBitmap = bm;
	}

	public void setErrorDrawable(int resid) {
		// Same rule as setDefaultDrawable: non-positive ids leave the current error image in
		// place.
		if (resid > 0) {
			this.errorBitmap = resid;
		}
	}

	public void setErrorDrawable(Drawable errorBitDra) {
		this.errorBitmap = errorBitDra;
	}

	public TaskInput setImageId(String imageId) {
		this.imageId = imageId;
		return this;
	}

	public void setLocalPathTranslator(LocalPathTranslator c) {
		this.pathTranslator = c;
	}

	public void setProgressable(Progressable p) {
		progressable = p;
	}
}
