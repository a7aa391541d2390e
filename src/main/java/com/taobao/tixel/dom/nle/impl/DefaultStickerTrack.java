/*
 * Holds the image path of a sticker track, set either from a string or from a File. It is written
 * to JSON with the type name sticker.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.io.File;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = "sticker")
public class DefaultStickerTrack extends AbstractTrack implements StickerTrack {

    private String path;

    public float rotation;
    public float[] scale;


    /**
     * setting sticker image path
     */
    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void setPath(File file) {
        // Keeps File.getPath, which stays relative if the File was relative; a null File clears
        // the path.
        this.path = file == null ? null : file.getPath();
    }

    @Override
    public String getPath() {
        return path;
    }
}
