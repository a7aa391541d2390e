/*
 * SpringModule with type code 97 holding a list of LabelDataModel and a style int. Its
 * tracking-style getters return a fixed zone label and the inherited scmInfo, and null for
 * everything else, including resId and nextUrl.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.modules.brick.label.model.LabelDataModel;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so serialization uses an id computed from the class structure, and
 * adding or changing members changes that id.
 */
public class HomeLabelModel extends SpringModule implements Serializable {
    public List<LabelDataModel> goodsLabels;
    public int style;

    @Override
    public int getQuanotoType() {
        return 97;
    }

    public String getZone() {
        return "首页C区-全部";
    }

    public String getResId() {
        return null;
    }

    public String getTrackid() {
        return null;
    }

    public String getNextId() {
        return null;
    }

    public String getNextType() {
        return null;
    }

    public String getNextUrl() {
        return null;
    }

    public String getScm() {
        return scmInfo;
    }

    public String getStructure() {
        return null;
    }

}
