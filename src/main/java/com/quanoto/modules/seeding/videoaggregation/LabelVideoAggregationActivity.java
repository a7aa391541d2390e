/*
 * Label variant of the video aggregation screen. initData reads labelId and id from the launch URI
 * into the request, and loadData sends the request through VideoAggregationApi and passes a
 * successful result to updateData. The enter button's tag object is built from the label id plus
 * the page brief's icon, name and count text. For briefs whose frosted flag is not 1, the header
 * background is a blurred, darkened copy of the image instead of the base loading.
 */
package com.quanoto.modules.seeding.videoaggregation;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.quanoto.modules.seeding.video.model.VideoAggregationTagData;
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggreationRequestData;
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggregationModel;
import com.quanoto.modules.seeding.videoaggregation.model.VideoPageBrief;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.image.ImageLoader;
import app.image2.ImageLoaderManager;
import shared.kit.modules.seeding.videoaggregation.VideoAggregationApi;

/**
 * 标签详情
 *
 */
public class LabelVideoAggregationActivity extends BaseVideoAggregationActivity {

    static {
        ReportUtil.addClassCallTime(1995845751);
    }


    @Override
    public void initData() {
        Uri uri = getIntent().getData();
        // Without a URI, mRequestData stays null, so the base buildRequestData returns null and
        // getStatisticPageID reports an empty string.
        if (uri == null) {
            return;
        }
        mRequestData = new VideoAggreationRequestData();
        try {
            String labelId = uri.getQueryParameter("labelId");
            mRequestData.setLabelId(labelId);
            String id = uri.getQueryParameter("id");
            mRequestData.setId(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        VideoAggregationApi.requestVideoAggregation(mRequestData, new RequestCallbacks.LifefulRequestCallback1<VideoAggregationModel>(
                new RequestCallbacks.RequestCallback2<VideoAggregationModel>() {
                    @Override
                    public void onSuccess(VideoAggregationModel model) {
                        updateData(model);
                    }

                    // On failure the page counter is stepped back by one and the footer and
                    // loading view are cleared; the list itself is left as it was.
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // 加载失败
                        mCurrentPage--;
                        resetLoading();
                        mLoadingView.setVisibility(View.GONE);
                    }
                }, this)
        );
    }

    @Override
    public void setAdapterData() {
        // Hands the adapter source type 1 and the same request object this activity pages with.
        mAdapter.setSourceType(1);
        mAdapter.setRequestData(mRequestData);
    }

    @Override
    public VideoAggregationTagData buildVideoAggregationTagData() {
        VideoAggregationTagData videoAggregationTagData = new VideoAggregationTagData();
        Tag tag = new Tag();
        videoAggregationTagData.appendTag(tag);
        // The tag is added before its fields are set. A label id that does not parse as a long is
        // printed and leaves the id unset. Before the first brief arrives, only the id is filled.
        try {
            tag.setId(Long.valueOf(mRequestData.getLabelId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (mPageBrief == null) {
            return videoAggregationTagData;
        }
        tag.setIconUrl(mPageBrief.getImageUrl());
        // A title starting with "#" has every "#" removed for the tag name, so "#travel" becomes
        // "travel"; any other title leaves the name unset.
        if (!TextUtils.isEmpty(mPageBrief.getTitle()) && mPageBrief.getTitle().startsWith("#")) {
            tag.setName(mPageBrief.getTitle().replace("#", ""));
        }
        tag.setSubText(mPageBrief.getVideoCountDesc());
        return videoAggregationTagData;
    }

    @Override
    public String getStatisticPageType() {
        return "tree_videotag";
    }

    @Override
    public String getStatisticPageID() {
        return mRequestData == null ? "" : mRequestData.getLabelId();
    }

    @Override
    public void updateHeadBg(String mFrostedColorValue) {
        // The parameter is the background image URL passed by the base updateHeaderInfo. When the
        // brief's frosted flag is anything but 1, the header shows a blurred copy of the image
        // under a translucent black filter. A flag of 1 falls back to the base loading.
        if (mPageBrief != null && mPageBrief.getFrosted() != 1) {
            ImageLoader.loadBitmap(mFrostedColorValue, new ImageLoader.BitmapCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // The bitmap is used only for its size, which sets the share thumbnail URL.
                    setShareImageUrl(bitmap.getWidth(), bitmap.getHeight());
                }

                @Override
                public void onFail(String errorMsg) {

                }
            });
            if (!TextUtils.isEmpty(mFrostedColorValue)) {
                ImageLoaderManager.loadBlurredImage(mHeaderBg, mFrostedColorValue, 3, 15, 250, 163);
                //背景加个黑色透明蒙层
                mHeaderBg.setColorFilter(0x88000000);
                mHeaderBg.setVisibility(View.VISIBLE);
            } else {
                mHeaderBg.setVisibility(View.GONE);
            }
        } else {
            super.updateHeadBg(mFrostedColorValue);
        }

    }

    @Override
    public void updateHeaderInfo(VideoPageBrief pageBrief) {
        super.updateHeaderInfo(pageBrief);
        // Besides setting the description text, this always makes it visible, even when the
        // description is empty.
        mHeaderDesc.setText(pageBrief.getDesc());
        mHeaderDesc.setVisibility(View.VISIBLE);
    }
}
