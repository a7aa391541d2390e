/*
 * Shared tracker for the Page_TaoAlbumEdit page with its own fixed spm value.
 */
package com.taobao.taopai.business.ut;

public class ImageEditPageTracker extends ActivityTracker {

	public static final ImageEditPageTracker TRACKER = new ImageEditPageTracker();
	public ImageEditPageTracker() {
		super("Page_TaoAlbumEdit", "a211fk.13083121");
	}
}
