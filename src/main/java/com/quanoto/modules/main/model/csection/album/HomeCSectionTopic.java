/*
 * Topic card built by parseTopic that keeps the parent's topic data and overrides the tracking
 * getters. It returns a fixed zone label, scm from scmInfo, type 96 in place of the parent's 6,
 * and null for the rest.
 */
package com.quanoto.modules.main.model.csection.album;

import com.quanoto.modules.main.model.csection.all.HomeCAllTabTopicModel;

import java.io.Serializable;

public class HomeCSectionTopic extends HomeCAllTabTopicModel implements Serializable {
    private static final long serialVersionUID = 4298764781089662846L;

    public String getZone() {
        return "首页C区-清单";
    }

    public String getScm() {
        return scmInfo;
    }

    public String getTrackid() {
        return null;
    }

    public String getResId() {
        return null;
    }

    @Override
    public int getQuanotoType() {
        return 96;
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

    public String getStructure() {
        return null;
    }

    /**
     * Filled from the module object's code by parseTopic, not from the entity JSON.
     */
    public String code;

}
