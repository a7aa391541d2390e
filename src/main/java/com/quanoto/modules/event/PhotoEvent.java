package com.quanoto.modules.event;

import android.net.Uri;

/**
 * Posted on the app event bus when a photo has been picked or taken. optType tells what was done
 * (0: a photo was picked); uri points at the photo.
 */
public class PhotoEvent {
	private int optType;
	private Uri uri;

	public int getOptType() {
		return optType;
	}

	public void setOptType(int optType) {
		this.optType = optType;
	}

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}
}
