/*
 * Shared tracker for Page_Import_Photo, the same page name that ImageGalleryPageTracker uses.
 */
package com.taobao.taopai.business.ut;

public class ImagePickerPageTracker extends ActivityTracker {

	public static final ImagePickerPageTracker TRACKER = new ImagePickerPageTracker();
	public ImagePickerPageTracker() {
		super("Page_Import_Photo", "");
	}
}
