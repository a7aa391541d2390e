/*
 * Supplies the album settings that BaseSeedingArticleActivity asks for: article type 4, the shared
 * detail layout, the album API path, a share link built from the type and uri, the cover image,
 * one WeChat share option, the statistics page name and the delete prompt. Each override returns a
 * fixed value or one derived only from its argument, so the order of calls does not matter.
 */
package com.quanoto.modules.seeding.idea;

import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailActivity extends BaseSeedingArticleActivity {
    @Override
    public int getArticleType() {
        return 4;
    }

    @Override
    public int getContentId() {
        return R.layout.seeding_idea_detail_activity;
    }

    @Override
    public String getBaseDataUrlPath(String uri) {
        // Appends the uri unchanged, so an argument of "x1" yields "/api/album/x1".
        StringBuilder sb = new StringBuilder("/api/album/");
        sb.append(uri);
        return sb.toString();
    }

    @Override
    public String getShareLink(String mUri) {
        return SeedingShareHelper.buildDetailUrl(getArticleType(), mUri);
    }

    @Override
    public String getShareImage(IdeaData mIdeaData) {
        // Null data gives an empty string instead of null; otherwise the cover image is returned
        // without a further check.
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
        return "communityAlbumPage";
    }

    @Override
    public String getDeleteStr() {
        return getString(R.string.seeding_album_delete);
    }
}
