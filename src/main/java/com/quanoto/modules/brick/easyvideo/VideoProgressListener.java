package com.quanoto.modules.brick.easyvideo;

/** The goods page's form of the room player's progress callback. */
public interface VideoProgressListener extends EasyVideoProgressCallback {
}
