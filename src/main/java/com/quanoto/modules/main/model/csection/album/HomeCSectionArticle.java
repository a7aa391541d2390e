/*
 * Adapts a single list article, backed by a Discussion, to CSectionArticleItem and to SpringModule
 * tracking. Most getters read through discussion and its user info, returning "", 0 or null when
 * either is missing, so views can bind them without null checks.
 */
package com.quanoto.modules.main.model.csection.album;

import android.text.TextUtils;

import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brands.branddetail.model.Discussion;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.video.models.VideoCell;

import java.io.Serializable;
import java.util.List;

/**
 * 单个文章model
 */

public class HomeCSectionArticle extends SpringModule implements CSectionArticleItem, Serializable {
    private static final long serialVersionUID = -4090301554161812952L;
    public String id;
    public String contentType;
    public String code;
    public Discussion discussion;

    public String getAvatar() {
        // The avatar is the profile photo of the discussion's user, or "" when the discussion or
        // user info is missing.
        return discussion != null && discussion.getUserInfo() != null ? discussion.getUserInfo().getProfilePhoto() : "";
    }

    @Override
    public String getDesc() {
        return discussion != null && discussion.getUserInfo() != null ? discussion.getUserInfo().getPersonalStatus() : "";
    }

    @Override
    public String getId() {
        return id;
    }

    public String getZone() {
        return "首页C区-清单";
    }

    public String getNextUrl() {
        return null;
    }

    public String getScm() {
        return scmInfo;
    }

    @Override
    public int getQuanotoType() {
        // Type 91 is used when contentType exactly matches "必买清单"; any other value, null included,
        // gives 92.
        return TextUtils.equals(contentType, "必买清单") ? 91 : 92;
    }

    public String getNextId() {
        return null;
    }

    public String getNextType() {
        return null;
    }

    public String getTrackid() {
        return null;
    }

    public String getStructure() {
        return null;
    }

    public String getResId() {
        return null;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getTitle() {
        return discussion != null ? discussion.getTitle() : "";
    }

    @Override
    public int getGoodsNum() {
        return discussion != null ? discussion.getGoodsNum() : 0;
    }

    @Override
    public String getCoverImage() {
        // The cover is taken from the first source found: the video cover if video info exists,
        // then a non-blank coverImgUrl, then the first image in the list; otherwise it stays "".
        String path = "";
        if (discussion != null) {
            if (discussion.getVideoInfo() != null) {
                // 有视频封面取视频封面
                path = discussion.getVideoInfo().getCoverUrl();
            } else if (StringUtils.isNotBlank(discussion.coverImgUrl)) {
                // 清单封面
                path = discussion.coverImgUrl;
            } else if (CollectionUtils.isNotEmpty(discussion.getImgList())) {
                // 取清单信息的第一张图片
                path = discussion.getImgList().get(0);
            }
        }
        return path;
    }

    @Override
    public String getLabel() {
        // With 3 goods this gives "商品 3"; without a discussion it gives "商品 0".
        return "商品 " + getGoodsNum();
    }

    @Override
    public String getJumpUrl() {
        return discussion != null ? discussion.getJumpUrl() : "";
    }

    @Override
    public String getUserAreaJumpUrl() {
        // A blank user jump URL is returned as "", and so is a missing user.
        return discussion != null && discussion.getUserInfo() != null && StringUtils.isNotBlank(discussion.getUserInfo().getJumpUrl()) ?
                discussion.getUserInfo().getJumpUrl() : "";
    }

    /**
     * Unlike most getters here, this returns null rather than an empty value when there is no
     * discussion.
     */
    public List<String> getImgList() {
        List<String> list = null;
        if (discussion != null) {
            list = discussion.getImgList();
        }
        return list;
    }

    @Override
    public boolean isShop() {
        // Counts as a shop only when the user's shop flag is exactly 1.
        return discussion != null && discussion.getUserInfo() != null && discussion.getUserInfo().getShop() == 1;
    }

    @Override
    public String getNickName() {
        return discussion != null && discussion.getUserInfo() != null ? discussion.getUserInfo().getNickName() : "";
    }

    @Override
    public VideoCell getVideoInfo() {
        return discussion != null ? discussion.getVideoInfo() : null;
    }

    @Override
    public Discussion getDiscussion() {
        return discussion;
    }

    @Override
    public List<Long> getGoodsIdList() {
        return discussion != null ? discussion.getGoodsIdList() : null;
    }
}
