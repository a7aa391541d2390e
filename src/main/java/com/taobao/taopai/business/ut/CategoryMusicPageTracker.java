package com.taobao.taopai.business.ut;

/**
 * Shared tracker of the page that lists the music of one category (Page_VideoClassMusic, the page
 * name and spm the category music presenter uses).
 */
public class CategoryMusicPageTracker extends MusicPageTracker {

	public static final CategoryMusicPageTracker TRACKER = new CategoryMusicPageTracker();

	public CategoryMusicPageTracker() {
		super("Page_VideoClassMusic", "new", "a211fk.12543974");
	}
}
