/*
 * Shared tracker for the Page_Import_Photo page with its own fixed spm value.
 */
package com.taobao.taopai.business.ut;

public class ImageGalleryPageTracker extends ActivityTracker {

	public static final ImageGalleryPageTracker TRACKER = new ImageGalleryPageTracker();
	public ImageGalleryPageTracker() {
		super("Page_Import_Photo", "a211fk.12593414");
	}
}
