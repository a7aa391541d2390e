/*
 * Fastjson model for a brand's horizontal image strip, holding an article count, image entries
 * with jump links, poster info and a "view more" URL. It is a list item whose type is its layout
 * id negated, and it has no item id. It carries an exposure track that outside code reads and
 * writes.
 */
package com.quanoto.modules.brands.branddetail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.model.ItemModel;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.statistics.track.ExposureTrackable;

import java.io.Serializable;
import java.util.List;

public class BrandInsModel implements BaseItem, ItemModel, ExposureTrackable, Serializable {
    private static final long serialVersionUID = -5922056920847238881L;

    public long brandId;

    @JSONField(name = "articleCount")
    public int articleCount;

    @JSONField(name = "list")
    public List<ImageModel> list;

    @JSONField(name = "viewMoreUrl")
    public String viewMoreUrl;

    @JSONField(name = "userInfo")
    public UserInfo userInfo;

    @Override
    public int getItemType() {
		// The item type is the negated layout resource id, which ties this model to the
		// brand_ins_horizontal_widget layout.
		return -R.layout.brand_ins_horizontal_widget;
	}


    @Override
    public String getItemId() {
        // Null id: nothing distinguishes one instance from another by id.
        return null;
    }

    @Override
    public ExposureTrack getExposureTrack() {
        return this.exposureTrack;
    }

    /**
     * Public as well as settable, so callers may assign it either directly or through
     * setExposureTrack.
     */
    public ExposureTrack exposureTrack;

    @Override
    public void setExposureTrack(ExposureTrack exposureTrack) {
        this.exposureTrack = exposureTrack;
    }

    public static class ImageModel implements Serializable {

        private static final long serialVersionUID = 4126599051262144683L;

        @JSONField(name = "imgUrl")
        public String imgUrl;

        @JSONField(name = "jumpUrl")
        public String jumpUrl;
    }

    public static class UserInfo implements Serializable {

        private static final long serialVersionUID = 4009972370786294900L;

        @JSONField(name = "profilePhoto")
        public String profilePhoto;

        @JSONField(name = "nickName")
        public String nickName;
    }
}
