/*
 * Configures the long-text detail page for BaseSeedingArticleActivity: article type 3, the shared
 * layout, the novel API path, a built share link, the cover image, one WeChat option, its
 * statistics name and delete prompt. Unlike the album, experience and shop pages, it also
 * overrides getReportType.
 */
package com.quanoto.modules.seeding.idea;

import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 长文详情页
 */
public class NovelDetailActivity extends BaseSeedingArticleActivity {
    @Override
    public int getArticleType() {
        // getShareLink passes this value to SeedingShareHelper.buildDetailUrl, so changing it also
        // changes the share URL.
        return 3;
    }

    @Override
    public int getContentId() {
        return R.layout.seeding_idea_detail_activity;
    }

    @Override
    public String getBaseDataUrlPath(String uri) {
        // For uri "n7" the path is "/api/novel/n7".
        StringBuilder sb = new StringBuilder("/api/novel/");
        sb.append(uri);
        return sb.toString();
    }

    @Override
    public String getShareLink(String mUri) {
        return SeedingShareHelper.buildDetailUrl(getArticleType(), mUri);
    }

    @Override
    public String getShareImage(IdeaData mIdeaData) {
        // Null data gives an empty string; otherwise the cover image is returned without a further
        // check.
        if (mIdeaData == null) {
            return "";
        } else {
            return mIdeaData.getCoverImg();
        }
    }

    @Override
    public List<ShareMeta.ShareOption> getShareSeedOptions() {
        List<ShareMeta.ShareOption> options = new ArrayList<>();
        options.add(SharePlatformOptions.createWechatOption());
        return options;
    }

    @Override
    public String getStatisticPageType() {
        return "communityLongTextPage";
    }

    @Override
    public String getDeleteStr() {
        return getString(R.string.seeding_novel_delete);
    }

    @Override
    public int getReportType() {
        // Returns 0 in place of the inherited report type.
        return 0;
    }
}
