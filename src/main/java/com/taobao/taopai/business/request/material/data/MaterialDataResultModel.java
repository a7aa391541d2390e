/*
 * Serializable page of material search results: a list of item records plus page counters, with
 * each item's fields kept private behind getter and setter pairs.
 */
package com.taobao.taopai.business.request.material.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 素材库 查询素材数据 的返回结果
 */
public class MaterialDataResultModel implements Serializable {
    /**
     * Items for the current page; null unless assigned.
     */
    public ArrayList<MaterialDataItemInfo> model;
    /**
     * Paging counters stored as received; nothing here checks that currentPage stays within
     * totalPage or that totalCount matches the size of model.
     */
    public int currentPage;
    public int totalPage;
    public int totalCount;

    static {
        ReportUtil.addClassCallTime(266950357);
    }

    /**
     * Static nested class, so it can be built and serialized without an enclosing
     * MaterialDataResultModel instance; its fields are reached only through the accessor pairs
     * below.
     */
    public static class MaterialDataItemInfo implements Serializable {
        private int tid;
        private String name;
        private String creatorName;
        private long modifiedTime;
        private String logoUrl;
        private String resourceUrl;
        /**
         * Held as an int here, while MaterialStyleRequestParams carries a field of the same name
         * as a String.
         */
        private int materialType;

        static {
            ReportUtil.addClassCallTime(1793080705);
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getModifiedTime() {
            return modifiedTime;
        }

        public void setModifiedTime(long modifiedTime) {
            this.modifiedTime = modifiedTime;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public int getMaterialType() {
            return materialType;
        }

        public void setMaterialType(int materialType) {
            this.materialType = materialType;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }
    }
}
