/*
 * Sticker track whose path is set from a File or a String and read back as a String.
 */
package com.taobao.tixel.dom.v1;

import java.io.File;

/**
 * 贴纸轨道
 */
public interface StickerTrack extends Track {
    void setPath(File file);

    void setPath(String name);

    String getPath();
}
