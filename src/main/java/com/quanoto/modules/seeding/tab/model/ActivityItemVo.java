/*
 * Feed cell model for an activity with a picture and a link, which getItemType ties to
 * ActivityViewHolder. Its item id is derived from the link, so two cells whose links yield the
 * same host and path share an id.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseExposureItem;
import com.quanoto.modules.seeding.tab.viewholder.ActivityViewHolder;

import app.util.StringHelper;
import app.util.UrlUtils;

public class ActivityItemVo extends BaseExposureItem {
    private static final long serialVersionUID = -3660424255045870868L;
    private String code;
    private Entity entity;
    private String mark;
    private String scmInfo;

    @Override
    public String getItemId() {
        // Starts from a fixed prefix. When there is no entity, or its link is empty per
        // StringHelper.isEmptyChars, the prefix alone is returned, so all such cells share one id.
        String itemId = "标签活动-";
        if (entity != null && !StringHelper.isEmptyChars(entity.getLink())) {
            String url = entity.getLink();
            // Only what UrlUtils.getHost2 and UrlUtils.getPath return is appended, so parts of the
            // link those helpers leave out do not change the id.
            itemId += UrlUtils.getHost2(url) + UrlUtils.getPath(url);
        }
        return itemId;
    }

    public String getCode() {
        return code;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public int getItemType() {
        return ActivityViewHolder.ITEM_TYPE;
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

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    /**
     * The activity shown by the cell: its picture and the page it links to.
     */
    public static class Entity implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
