/*
 * Adapter item carrying a list of hot entries, each pairing an entity that holds a link and an
 * image with scmInfo, code and mark strings. getItemType reports VideoChannelViewHolder.layoutRes
 * as the item's type, and every other member is a plain bean property with no logic.
 */
package com.quanoto.modules.seeding.videoaggregation.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.videoaggregation.VideoChannelViewHolder;

import java.io.Serializable;
import java.util.List;

public class VideoChannelHotModel implements BaseItem, Serializable {
    /**
     * Always returns null; the model has no id field of its own.
     */
    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return VideoChannelViewHolder.layoutRes;
    }

    /**
     * One hot entry; it and its nested EntityBean are serializable like the outer class, so the
     * whole hots list can be serialized with it.
     */
    public static class HotsBean implements Serializable {
        private EntityBean entity;
        private String scmInfo;
        private String code;
        private String mark;

        public String getCode() {
            return code;
        }

        public EntityBean getEntity() {
            return entity;
        }

        public String getMark() {
            return mark;
        }

        public String getScmInfo() {
            return scmInfo;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setEntity(EntityBean entity) {
            this.entity = entity;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setScmInfo(String scmInfo) {
            this.scmInfo = scmInfo;
        }

        public static class EntityBean implements Serializable {
            private String link;
            private String image;

            public String getImage() {
                return image;
            }

            public String getLink() {
                return link;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }

    /**
     * Null until setHots is called; the list is stored and returned as given, without a copy.
     */
    private List<HotsBean> hots;

    public List<HotsBean> getHots() {
        return hots;
    }

    public void setHots(List<HotsBean> hots) {
        this.hots = hots;
    }
}
