/*
 * Fragment form of the long-text detail page. It returns the same type, layout, API path, share
 * and statistics values as NovelDetailActivity, but as a BaseSeedingArticleFragment. The static
 * invoke factory packs the uri, source and tab flag into the arguments Bundle, and its parameters
 * match the getFragment(uri, from, fromTab) signature that BaseSeedingArticleActivity2 calls to
 * build its fragment.
 */
package com.quanoto.modules.seeding.idea;

import android.os.Bundle;

import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 长文详情页
 */
public class NovelDetailFragment extends BaseSeedingArticleFragment {
    @Override
    public int getArticleType() {
        return 3;
    }

    @Override
    public int getContentId() {
        return R.layout.seeding_idea_detail_activity;
    }

    @Override
    public String getBaseDataUrlPath(String uri) {
        StringBuilder sb = new StringBuilder("/api/novel/");
        // For uri "n7" the path is "/api/novel/n7", the same path NovelDetailActivity builds.
        sb.append(uri);
        return sb.toString();
    }

    @Override
    public String getShareLink(String mUri) {
        // getArticleType returns 3 here, so the link matches the one the long-text activity builds
        // for the same uri.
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

    /**
     * Arguments go through setArguments, so they are kept when the framework re-creates the
     * fragment; the keys "from" and "fromTab" match the Intent extras read by
     * BaseSeedingArticleActivity2.
     */
    public static BaseSeedingArticleFragment invoke(String uri, String from, boolean fromTab) {
        BaseSeedingArticleFragment fragment = new NovelDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri);
        bundle.putString("from", from);
        bundle.putBoolean("fromTab", fromTab);
        fragment.setArguments(bundle);
        return fragment;
    }
}
