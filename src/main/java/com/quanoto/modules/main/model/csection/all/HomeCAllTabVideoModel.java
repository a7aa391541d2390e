/*
 * Video feed item that HomeCSectionAllTabModel parses for viewCode 024001 and 024003. It
 * implements SpringModule2 with setters that do nothing and fixed null or zero getters, so only
 * its own public fields and viewCode carry data.
 */
package com.quanoto.modules.main.model.csection.all;

import android.text.TextUtils;

import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.video.models.VideoCell;

import java.io.Serializable;
import java.util.List;

public class HomeCAllTabVideoModel implements SpringModule2, Serializable {
    private static final long serialVersionUID = 5190578507775964401L;

    public VideoCell videoDetailInfoVo;

    public String entryTitle;
    public String entryDesc;
    public String scmInfo;
    public String viewCode;

    public long videoArticleId;//视频id

    public String introduction;
    public String currentPrice;
    public String title;
    public long goodsId;

    public String brandName;
    public String goodCommentRate;
    public String brandIcon;
    public long brandId;

    public List<String> activityTags;



    /**
     * TextUtils.equals treats a null viewCode as unequal, so an item without viewCode counts as
     * non-channel and reports type 4.
     */
    public boolean isVideoChannel() {
        return TextUtils.equals(viewCode, "024003");
    }

    @Override
    public String getBiMark() {
        return null;
    }

    public void setBiMark(String biMark) {

    }

    @Override
    public ExposureTrack getExposureTrack() {
        return null;
    }

    public void setExposureTrack(ExposureTrack track) {

    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public void setStyleType(int type) {

    }

    @Override
    public int getQuanotoType() {
        // Returns 5 for the video channel and 4 otherwise. setQuanotoType is ignored, so the type
        // always follows viewCode.
        return isVideoChannel() ? 5 : 4;
    }

    /**
     * Empty, like the other setters, so nothing set from outside is kept.
     */
    @Override
    public void setQuanotoType(int type) {
    }


    public String getScmInfo() {
        return scmInfo;
    }
}
