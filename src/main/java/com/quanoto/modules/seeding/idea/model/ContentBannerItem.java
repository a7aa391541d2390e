/*
 * Model for the post's top image area. It holds a list of image entries that
 * ContentBannerViewHolder binds, and it returns that holder's type id, which the holder checks
 * before it casts. It has no item id.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.discussion.banner.ContentBannerViewHolder;

import java.util.List;

/**
 * 图片bannner
 */
public class ContentBannerItem implements BaseItem {

    private static final long serialVersionUID = -4483735271190734734L;

    /**
     * May be null. The holder treats null and empty alike and shows nothing, and it chooses the
     * single-image layout when the size is 1.
     */
    private List<ContentImageBannerItem> imageList;

    public List<ContentImageBannerItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<ContentImageBannerItem> mImageList) {
        this.imageList = mImageList;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return ContentBannerViewHolder.TYPE_CONTENT_BANNER;
    }

    /**
     * One image entry, with its URL plus topic and discussion ids; the banner holders read its
     * image URL.
     */
    public static class ContentImageBannerItem implements BaseItem {
        private static final long serialVersionUID = -3496539023642809575L;

        private String image;
        private String topicId;
        private String discussionId;

        public String getDiscussionId() {
            return discussionId;
        }

        public String getImage() {
            return image;
        }

        @Override
        public String getItemId() {
            return null;
        }

        @Override
        public int getItemType() {
            // Returns 0 as its type, unlike the parent item.
            return 0;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setDiscussionId(String discussionId) {
            this.discussionId = discussionId;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }
    }
}
