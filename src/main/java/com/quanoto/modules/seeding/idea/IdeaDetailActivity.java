/*
 * Configures the experience detail page for BaseSeedingArticleActivity with article type 2, a
 * versioned API path, and a share link and image taken from the loaded IdeaData when it has them.
 * getShareLink reads the inherited mIdeaData field, so its result can change once the data is
 * loaded; before that it falls back to a link built from the type and uri.
 */
package com.quanoto.modules.seeding.idea;

import android.text.TextUtils;

import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 经验详情页
 */
public class IdeaDetailActivity extends BaseSeedingArticleActivity {
    @Override
    public int getArticleType() {
        return 2;
    }

    @Override
    public int getContentId() {
        return R.layout.seeding_idea_detail_activity;
    }

    @Override
    public String getBaseDataUrlPath(String uri) {
        StringBuilder sb = new StringBuilder("/api/idea/");
        // For uri "abc" the path is "/api/idea/abc/v2".
        sb.append(uri)
                .append("/v2");
        return sb.toString();
    }

    @Override
    public String getShareLink(String mUri) {
        // A non-empty share URL from the data wins, and the mUri argument is then ignored.
        if (mIdeaData != null && !TextUtils.isEmpty(mIdeaData.getNowShareUrl())) {
            return mIdeaData.getNowShareUrl();
        }
        return SeedingShareHelper.buildDetailUrl(getArticleType(), mUri);
    }

    @Override
    public String getShareImage(IdeaData mIdeaData) {
        // The parameter shadows the inherited field; the first image of a non-empty list is used,
        // otherwise an empty string.
        if (mIdeaData != null && !ListUtils.isEmptyCollection(mIdeaData.getImgList())) {
            return mIdeaData.getImgList().get(0);
        }
        return "";
    }

    @Override
    public List<ShareMeta.ShareOption> getShareSeedOptions() {
        List<ShareMeta.ShareOption> options = new ArrayList<>();
        options.add(SharePlatformOptions.createWechatOption());
        return options;
    }

    @Override
    public String getStatisticPageType() {
        return "communityExperienceDetailPage";
    }

    @Override
    public String getDeleteStr() {
        return getString(R.string.seeding_idea_delete);
    }
}
