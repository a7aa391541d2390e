/*
 * Shared tracker for the Page_GalleryImagePreview page, built with a fixed page name and spm.
 */
package com.taobao.taopai.business.ut;

public class ImagePreviewPageTracker extends ActivityTracker {

	public static final ImagePreviewPageTracker TRACKER = new ImagePreviewPageTracker();
	public ImagePreviewPageTracker() {
		super("Page_GalleryImagePreview", "a211fk.b6705862");
	}
}
