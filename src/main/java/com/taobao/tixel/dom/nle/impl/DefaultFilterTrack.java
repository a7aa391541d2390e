/*
 * Describes a filter track: the path of its lookup resource, the material format it came in, and a
 * blend weight that starts at 1. setContentDir parses a material directory and derives the path
 * from the format it finds, while setColorPalettePath sets the path directly. isEmpty reports
 * whether any path is set. It is written to JSON with the type name filter.
 */
package com.taobao.tixel.dom.nle.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.taopai.business.beautyfilter.FilterObject;
import com.taobao.tixel.api.content.BaseMaterial;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.logging.Log;

import java.io.File;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = "filter")
public class DefaultFilterTrack extends AbstractTrack implements FilterTrack {

    // 滤镜的路径
    private String colorPalettePath;

    // Format reported by the last successful parse; it stays 0 until setContentDir finds a
    // material.
    private int mMaterialFormat = 0;
    // 滤镜权重
    private float weight = 1f;

    /**
     * 滤镜表资源文件名
     */
    private void setZipFormatFilePath(File rootDir, FilterObject filterObject) {
        String table = filterObject.table;
        // The table name resolves inside rootDir, so a root of /a/f and a table of lut.png give
        // /a/f/lut.png.
        File lutFile = new File(rootDir, table);
        setColorPalettePath(lutFile.getAbsolutePath());
    }

    @Override
    public void setContentDir(File rootFile) {
        try {
            BaseMaterial baseMaterial = StickerDocuments.parseFilter(rootFile);
            // When no material can be parsed, the directory itself becomes the path, or null if no
            // directory was given.
            if (baseMaterial == null) {
                setColorPalettePath(rootFile != null ? rootFile.getAbsolutePath() : null);
                Log.e("FilterTrack", "parse Filter fail");
                return;
            }
            mMaterialFormat = baseMaterial.getMaterialFormat();
            // Format 1 points at the table file named by the parsed object inside the directory,
            // and format 2 points at the directory itself. Any other format leaves the earlier
            // path unchanged.
            switch (baseMaterial.getMaterialFormat()) {
                case 1:
                    setZipFormatFilePath(rootFile, (FilterObject) baseMaterial);
                    break;
                case 2:
                    setMaiFormatFilePath(rootFile);
                    break;
            }
        } catch (Exception e) {
            // Any failure while parsing or casting clears the path, so isEmpty then returns true.
            Log.e("FilterTrack", "invalid filter dir ", e);
            setColorPalettePath(null);
        }
    }

    private void setMaiFormatFilePath(File rootFile) {
        if (rootFile != null) {
            setColorPalettePath(rootFile.getAbsolutePath());
        }
    }

    @Override
    public String getColorPalettePath() {
        return colorPalettePath;
    }

    @Override
    public int getMaterialFormat() {
        return mMaterialFormat;
    }

    /**
     * 滤镜的权重
     */
    @Override
    public float getWeight() {
        return weight;
    }

    public boolean isEmpty() {
        // True both for a null path and for an empty one.
        return TextUtils.isEmpty(colorPalettePath);
    }

    @Override
    public void setColorPalettePath(String colorPalettePath) {
        this.colorPalettePath = colorPalettePath;
    }

    @Override
    public void setWeight(float weight) {
        this.weight = weight;
    }
}
