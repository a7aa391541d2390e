/*
 * Drives a paged video grid under a collapsing header. onCreate runs initData, initView,
 * setAdapterData, buildRequestData and loadData in that order, so subclasses fill mRequestData in
 * initData before the views and the request are built. Subclasses send the request in loadData and
 * hand the response to updateData. updateData fills the header once from the first page brief,
 * appends items to the adapter, advances mCurrentPage and rebuilds the request's paging cursor
 * from the last item. Scroll progress fades the header text out and the title bar text in, and
 * decides when load-more is allowed.
 */
package com.quanoto.modules.seeding.videoaggregation;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.video.model.VideoAggregationTagData;
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggreationRequestData;
import com.quanoto.modules.seeding.videoaggregation.model.VideoAggregationModel;
import com.quanoto.modules.seeding.videoaggregation.model.VideoPageBrief;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.refresh.footer.QuanotoBearFooter;
import com.bradelor.scroll.VerticalNestedScrollLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.image.ImageLoader;
import shared.kit.modules.seeding.layout.LayoutUtils;
import shared.kit.modules.seeding.track.view.ViewTrackHelper;
import shared.kit.modules.seeding.videoaggregation.HeaderScaleType;
import shared.kit.modules.share.core.ShareManager;
import com.bradelor.refresh.api.RefreshFooter;
import com.bradelor.refresh.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseVideoAggregationActivity extends BaseActivity implements VerticalNestedScrollLayout.OnScrollYListener {

    public View mHeaderView;

    public QuanotoImageView mHeaderBg;

    public QuanotoImageView mHeaderImg;

    public TextView mHeaderTitle;

    public TextView mHeaderSubTitle;

    public TextView mHeaderDesc;

    public View mEnterBtn;

    public ImageView mBackImage;

    public TextView mTitleText;

    private ImageView mShareImage;

    public SmartRefreshLayout mSmartRefreshLayout;

    public RecyclerView mRecyclerView;

    public VideoBaseAggregationAdapter mAdapter;

    public VerticalNestedScrollLayout mScrollLayout;

    public LoadingView mLoadingView;

    /**
     * Pixel height last computed by getHeaderHeight; setHeaderBgScaleType compares the background
     * image's aspect ratio against it and does nothing while it is still zero.
     */
    private int mHeaderHeight;

    public VideoPageBrief mPageBrief;

    /**
     * Starts as the page brief's background image URL and may be rewritten by setShareImageUrl
     * into a square thumbnail URL; share passes it on as the shared image.
     */
    public String mShareUrl;

    public VideoAggreationRequestData mRequestData;

    /**
     * 1-based page sent with each request. Page 1 shows the full-screen loading view and makes
     * appendData refresh, and updateData increments it after every non-null response.
     */
    public int mCurrentPage = 1;

    /**
     * Set by onLoadMore and cleared by resetLoading, so repeated load-more callbacks during a
     * pending request do not start another one.
     */
    public boolean isLoading;

    static {
        ReportUtil.addClassCallTime(-2928614);
        ReportUtil.addClassCallTime(-1801824265);
    }


    /**
     * setAdapterData and buildRequestData use the adapter created in initView, and both read
     * mRequestData filled by initData, so this order must be kept.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_aggregation);
        initData();
        initView();
        setAdapterData();
        buildRequestData();
        loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.clearData();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 适配沉浸式
        StatusBarHelper.applyStatusBarStyle(this);
    }

    public abstract void initData();

    public void initView() {
        mSmartRefreshLayout = findViewById(R.id.video_aggreation_refresh_layout);
        mScrollLayout = findViewById(R.id.video_aggreation_scroll_layout);
        mRecyclerView = findViewById(R.id.video_aggreation_rv);
        // header
        mHeaderView = findViewById(R.id.video_aggreation_header);
        mHeaderImg = findViewById(R.id.video_aggreation_img);
        mHeaderTitle = findViewById(R.id.video_aggreation_title);
        mHeaderSubTitle = findViewById(R.id.video_aggreation_sub_title);
        mHeaderBg = findViewById(R.id.video_aggreation_bg);
        mHeaderDesc = findViewById(R.id.video_aggreation_desc);
        mEnterBtn = findViewById(R.id.video_aggreation_button);
        mLoadingView = findViewById(R.id.video_aggreation_loading);
        // init rv
        StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new VideoBaseAggregationAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // These helpers use the views looked up above, so they must run after the findViewById
        // calls.
        initTitle();
        initScrollView();
        initLoadMore();
        initEnterBtn();
    }

    private void initEnterBtn() {
        String text = null;
        if (mRequestData != null) {
            if (!TextUtils.isEmpty(mRequestData.getLocationId())) {
                text = mRequestData.getLocationId();
            } else {
                text = mRequestData.getLabelId();
            }
        }
        // Binds tracking to the enter button with block "take" and position "-"; the source value
        // comes from getActivitySource and depends on the page type.
        ViewTrackHelper.bindTrack(mEnterBtn, true, true, new SkipAction()
                        .startBuild().buildUTBlock("take")
                        .builderUTPosition("-").commit()
                , getActivitySource()
        );
    }

    private void initLoadMore() {
        // A network-error retry goes through retryLoad, which restarts at page 1, while load-more
        // goes through the isLoading guard in onLoadMore.
        mLoadingView.setStyle(getString(R.string.video_feed_list_empty));
        mLoadingView.setOnNetWrongRefreshListener(() ->
                retryLoad());
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            onLoadMore(refreshLayout);
        });
    }


    private void initTitle() {
        mTitleLayout = findViewById(R.id.title_layout);
        mTitleLayout.setVisibility(View.VISIBLE);
        // Colour 0 is fully transparent, so the header image shows through the title bar while the
        // header is expanded.
        mTitleLayout.setBackgroundColor(0);
        // Title bar children are found by integer tags; 4096 is also the action id that
        // onTitleAction handles as share.
        mBackImage = (ImageView) mTitleLayout.findViewWithTag(16);
        mTitleText = (TextView) mTitleLayout.findViewWithTag(1048576);
        mShareImage = (ImageView) mTitleLayout.findViewWithTag(4096);
        mBackImage.setImageResource(R.drawable.bg_title_back_v2);
        mShareImage.setImageResource(R.drawable.bg_title_share_v2);
        // The title text starts invisible; onScrolling raises its alpha as the header collapses.
        mTitleText.setAlpha(0);
        mTitleText.setTextColor(getResources().getColor(R.color.black));
    }

    private void initScrollView() {
        // Pull-to-refresh is off; the refresh layout is used only for its load-more footer.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setNestedScrollingEnabled(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        mScrollLayout.setScrollDownWhenFirstItemIsTop(true);
        // The header collapses only down to the title bar's height, so the title bar stays over
        // the content.
        mScrollLayout.setHeaderRetainHeight(LayoutUtils.getTitleBarHeight(mTitleLayout));
        mScrollLayout.setOnScrollYListener(this);
    }

    /**
     * 构建请求参数
     */
    public VideoAggreationRequestData buildRequestData() {
        // Without request data it returns null and leaves paging untouched.
        if (mRequestData == null) {
            return null;
        }
        mRequestData.setPageNo(mCurrentPage);
        mRequestData.setPageSize(30);
        // The last loaded item becomes the cursor: its id and heat go into lastId and
        // lastVideoHeat, so the next page continues after it. Items are cast to IdeaData, so the
        // adapter must hold only that type. With an empty adapter the cursor fields keep their
        // previous values.
        List data = mAdapter.getData();
        if (data != null && !data.isEmpty()) {
            IdeaData ideaData = (IdeaData) data.get(data.size() - 1);
            mRequestData.setLastId(ideaData.getId());
            mRequestData.setLastVideoHeat(ideaData.getHeat() + "");
        }
        return mRequestData;
    }

    public void loadData() {
        // The base only shows the loading view for the first page. Subclasses override this to
        // send the request and call super first.
        if (mCurrentPage == 1) {
            mLoadingView.loadingShow();
        }
    }


    @Override
    public void onScrolling(int distance, int maxDistance, float progress, boolean isScrollBottom, boolean isHeaderTop) {
        // progress is used directly as an alpha, so the title bar text fades in as the header
        // texts fade out. For example, at 0.25 the title is 25% opaque and the header texts are
        // 75% opaque.
        mTitleText.setAlpha(progress);
        mHeaderImg.setAlpha(1 - progress);
        mHeaderTitle.setAlpha(1 - progress);
        mHeaderSubTitle.setAlpha(1 - progress);
        mHeaderDesc.setAlpha(1 - progress);
        // Refresh is switched off again on every scroll callback.
        mSmartRefreshLayout.setEnableRefresh(false);
        // Load-more is enabled at the bottom and disabled only when the header is back at the top;
        // in between it keeps its last state.
        if (isScrollBottom) {
            mSmartRefreshLayout.setEnableLoadMore(true);
        } else {
            if (isHeaderTop) {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onTitleAction(int actionId) {
        super.onTitleAction(actionId);
        if (actionId == 4096) {
            share();
        }
    }

    /**
     * Restarting at page 1 makes the next response refresh the list, and loadData shows the
     * loading view again for that page.
     */
    private void retryLoad() {
        mLoadingView.loadingShow();
        mCurrentPage = 1;
        loadData();
    }

    @Override
    public Map<String, String> getStatisticExtraMap() {
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("page_id", getStatisticPageID());
        return extraParams;
    }

    public void updateData(VideoAggregationModel videoAggregationModel) {
        // The loading view is hidden first. A null model only stops the footer animation and
        // leaves the page number unchanged.
        mLoadingView.setVisibility(View.GONE);
        if (videoAggregationModel == null) {
            resetLoading();
            return;
        }
        // The header is filled only from the first brief received; once mPageBrief is set, briefs
        // on later pages are ignored.
        if (videoAggregationModel.getPageBrief() != null && mPageBrief == null) {
            updateHeaderInfo(videoAggregationModel.getPageBrief());
            VideoAggregationTagData videoAggregationTagData = buildVideoAggregationTagData();
            if (videoAggregationTagData != null) {
                mEnterBtn.setTag(videoAggregationTagData);
            }
        }
        boolean refresh = false;
        // Only page 1 asks appendData to refresh, so a retry replaces the list instead of
        // extending it.
        if (mCurrentPage == 1) {
            refresh = true;
        }
        if (videoAggregationModel.getList() != null && !videoAggregationModel.getList().isEmpty()) {
            // An empty adapter gets a full notify. Otherwise only the new range is announced,
            // starting at the old count: 30 items followed by 30 more notifies positions 30 to 59.
            if (mAdapter.getData() == null || mAdapter.getItemCount() == 0) {
                mAdapter.appendData(videoAggregationModel.getList(), refresh);
                mAdapter.notifyDataSetChanged();
            } else {
                int startPosition = mAdapter.getItemCount();
                mAdapter.appendData(videoAggregationModel.getList(), refresh);
                mAdapter.notifyItemRangeInserted(startPosition, videoAggregationModel.getList().size());
            }
        }
        resetLoading();
        // hasMore of 0 puts the footer into its no-more state, and the value is also stored on the
        // request.
        if (videoAggregationModel.getHasMore() == 0) {
            setNoMore();
        }
        mRequestData.setHasMore(videoAggregationModel.getHasMore());
        // The page advances even when the returned list is empty. buildRequestData then writes the
        // new page number and cursor into the request for the next load.
        mCurrentPage++;
        buildRequestData();
    }

    public abstract void setAdapterData();

    public abstract VideoAggregationTagData buildVideoAggregationTagData();

    /**
     * Clears the load-more guard and stops the footer animation. It is called after a response,
     * after a null model, and by the subclass on failure.
     */
    public void resetLoading() {
        isLoading = false;
        mSmartRefreshLayout.finishLoadMore();
    }


    /**
     * Besides marking no more data, this strips the compound drawables from the footer's text.
     * That only happens when the footer is a QuanotoBearFooter with exactly one ViewGroup child.
     */
    private void setNoMore() {
        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        mSmartRefreshLayout.setNoMoreData(true);
        RefreshFooter refreshFooter = mSmartRefreshLayout.getRefreshFooter();
        if (refreshFooter instanceof QuanotoBearFooter) {
            QuanotoBearFooter quanotoBearFooter = (QuanotoBearFooter) refreshFooter;
            if (quanotoBearFooter.getChildCount() == 1 && quanotoBearFooter.getChildAt(0) instanceof ViewGroup) {
                ViewGroup quanotoBearFooterLinearLayout = (ViewGroup) quanotoBearFooter.getChildAt(0);
                for (int i = 0; i < quanotoBearFooterLinearLayout.getChildCount(); i++) {
                    View child = quanotoBearFooterLinearLayout.getChildAt(i);
                    if (child instanceof TextView) {
                        TextView textView = (TextView) child;
                        textView.setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        }
    }

    public void updateHeaderInfo(VideoPageBrief pageBrief) {
        // mPageBrief must be set before getHeaderHeight, which measures the brief's texts; while
        // it is null the height falls back to 240dp.
        mPageBrief = pageBrief;
        mShareUrl = pageBrief.getBackgroundImageUrl();
        mHeaderHeight = getHeaderHeight();
        setHeaderHeight(mHeaderHeight);
        // A sample string measured at full screen width gives the height of one line. The real
        // title is measured at the width beside the header image (screen minus 105dp). If the
        // title fits on one line, it gets a 10dp top and 2dp bottom margin.
        int oneLineHeight = measureTextViewHeight(mHeaderTitle, "oneLineHeight", 20, DensityUtils.getScreenWidth());
        int realHeight = measureTextViewHeight(mHeaderTitle, mPageBrief.getTitle(), 20, DensityUtils.getScreenWidth() - DensityUtils.dp2px(105));
        // measureTextViewHeight leaves its content in the view, so the real texts are set after
        // all measuring is done.
        mHeaderTitle.setText(pageBrief.getTitle());
        if (realHeight <= oneLineHeight) {
            if (mHeaderTitle.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mHeaderTitle.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(10);
                layoutParams.bottomMargin = DensityUtils.dp2px(2);
            }
        }
        if (!TextUtils.isEmpty(pageBrief.getVideoCountDesc())) {
            mHeaderSubTitle.setText(pageBrief.getVideoCountDesc());
            mHeaderSubTitle.setVisibility(View.VISIBLE);
        } else {
            mHeaderSubTitle.setVisibility(View.GONE);
        }
        mHeaderDesc.setText(pageBrief.getDesc());
        mTitleText.setText(pageBrief.getTitle());
        ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
        imageLoadRequest.setUrl(pageBrief.getImageUrl());
        imageLoadRequest.setImageView(mHeaderImg);
        // The header icon is loaded resized to 60dp square.
        ImageLoader.loadResized(imageLoadRequest, DensityUtils.dp2px(60), DensityUtils.dp2px(60));
        // Subclasses override updateHeadBg to change how the background is drawn.
        updateHeadBg(pageBrief.getBackgroundImageUrl());
    }

    /**
     * With a URL, it loads the background and, once the image size is known, picks the scale type
     * and derives the share thumbnail URL. An empty URL hides the background.
     */
    public void updateHeadBg(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoadRequest request = new ImageLoadRequest();
            request.setUrl(imageUrl);
            request.setImageView(mHeaderBg);
            request.setListener(new ImageLoadRequest.Listener() {
                @Override
                public void onSuccess(View view, String url, ImageInfo imageInfo) {
                    // Without size information, the scale type and share URL keep their current
                    // values.
                    if (imageInfo == null) {
                        return;
                    }
                    setHeaderBgScaleType(imageInfo.getWidth(), imageInfo.getHeight());
                    setShareImageUrl(imageInfo.getWidth(), imageInfo.getHeight());
                }

                @Override
                public void onFail(View view, String url) {

                }
            });
            ImageLoader.load(request);
            mHeaderBg.setVisibility(View.VISIBLE);
        } else {
            mHeaderBg.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the header and its background the same height. A view with no layout params gets new
     * MATCH_PARENT-wide FrameLayout or RelativeLayout params.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mHeaderView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = height;
        mHeaderView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams bgParam = mHeaderBg.getLayoutParams();
        if (bgParam == null) {
            bgParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bgParam.height = height;
        mHeaderBg.setLayoutParams(bgParam);
    }

    /**
     * Compares aspect ratios: an image taller for its width than the header is for the screen
     * width uses HeaderScaleType, and any other image uses center-crop. For example, a 1000x1000
     * image against a 720px header on a 1080px screen gives 1.0 > 0.667, so HeaderScaleType is
     * used. If any size is zero or negative, nothing changes.
     */
    public void setHeaderBgScaleType(int width, int height) {
        if (width > 0 && height > 0 && mHeaderHeight > 0) {
            if ((float) height / width > (float) mHeaderHeight / DensityUtils.getScreenWidth()) {
                if (mHeaderBg.getHierarchy() != null) {
                    mHeaderBg.getHierarchy().setActualImageScaleType(new HeaderScaleType());
                }
            } else {
                if (mHeaderBg.getHierarchy() != null) {
                    mHeaderBg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }
            }
        }
    }

    /**
     * For a non-square image, mShareUrl becomes the same scheme, host and path with an imageView
     * thumbnail query set to the shorter edge in both directions. For example, 800x600 gives
     * thumbnail=600y600, and any earlier query is dropped. A square image keeps its URL, and a
     * parse failure is printed and leaves the URL as it was.
     */
    public void setShareImageUrl(int width, int height) {
        if (width > 0 && height > 0 && mPageBrief != null) {
            if (width != height && !TextUtils.isEmpty(mShareUrl)) {
                int minEdge = Math.min(height, width);
                try {
                    Uri uri = Uri.parse(mShareUrl);
                    mShareUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath() + "?imageView&" + "thumbnail=" + minEdge + "y" + minEdge;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets content on the view, then measures it at most width pixels wide with unbounded height
     * and returns the measured height. The view keeps that content afterwards.
     */
    public int measureTextViewHeight(TextView textView, String content, int textSize, int width) {
        int lineCount = 0;
        textView.setText(content);
        lineCount = textView.getLineCount();
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    /**
     * Sums the title block (title plus subtitle plus 8dp, at least 69dp), 84dp of title margins,
     * and then either the description height plus 17dp and 34dp or just 34dp. For example, a 28dp
     * title and a 20dp subtitle give 56dp, which is raised to 69dp. Adding 84dp gives 153dp. A
     * 36dp description brings the total to about 240dp; without a description it is about 187dp.
     */
    public int getHeaderHeight() {
        if (mPageBrief == null) {
            return DensityUtils.dp2px(240);
        }
        int height = 0;
        int width = DensityUtils.getScreenWidth();
        int titleHeight = measureTextViewHeight(mHeaderTitle, mPageBrief.getTitle(), 20, width - DensityUtils.dp2px(105));
        int subTitleHeight = measureTextViewHeight(mHeaderSubTitle, mPageBrief.getVideoCountDesc(), 14, width - DensityUtils.dp2px(105));
        int descHeight = measureTextViewHeight(mHeaderDesc, mPageBrief.getDesc(), 12, width - DensityUtils.dp2px(15 * 2));
        titleHeight += subTitleHeight + DensityUtils.dp2px(8);
        if (titleHeight < DensityUtils.dp2px(69)) {
            titleHeight = DensityUtils.dp2px(69);
        }
        height += titleHeight;
        // 加上标题上下边距
        height += DensityUtils.dp2px(42 * 2);
        // desc
        if (!TextUtils.isEmpty(mPageBrief.getDesc())) {
            height += descHeight;
            // desc上下边距
            height += DensityUtils.dp2px(17);
            // rv上方边距
            height += DensityUtils.dp2px(34);
        } else {
            height += DensityUtils.dp2px(34);
        }
        return height;
    }

    /**
     * The processor strips HTML from the description and cuts it to its first 100 characters. The
     * title is used for both title and circleDesc, url becomes the link and imageUrl the picture.
     * The text variant replaces desc with the title followed by the link.
     */
    private ShareManager.ShareBuilder getShareBuilder(final String title, final String desc, final String imageUrl, final String url) {
        ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
        builder.setShareDataProcessor(-1, new ShareManager.ShareDataProcessor() {
            @Override
            public ShareMeta.BaseShareData processShareData(ShareMeta.BaseShareData baseShareData) {
                String stripHtmlDesc = StringUtils.stripHtml(desc);
                String description = stripHtmlDesc;
                if (stripHtmlDesc.length() > 100) {
                    description = stripHtmlDesc.substring(0, 100);
                }
                baseShareData.defaultImageUrl = SeedingShareHelper.getDefaultCoverUrl();
                baseShareData.desc = description;
                baseShareData.circleDesc = (baseShareData.title = title);
                baseShareData.linkUrl = url;
                baseShareData.imageUrl = imageUrl;
                baseShareData.style = 0;
                return baseShareData;
            }

            @Override
            public ShareMeta.BaseShareData processShareText(ShareMeta.BaseShareData baseShareData) {
                baseShareData.desc = title + "  (戳我直达{" + baseShareData.linkUrl + "})";
                return baseShareData;
            }
        });
        return builder;
    }

    /**
     * Maps the statistic page type to the source value used for enter-button tracking: 26, 27, or
     * 0 for any other type.
     */
    private int getActivitySource() {
        if ("tree_video_location".equals(getStatisticPageType())) {
            return 26;
        } else if ("tree_videotag".equals(getStatisticPageType())) {
            return 27;
        }
        return 0;
    }

    /**
     * 分享相关
     */
    private void share() {
        // Nothing can be shared until the first page brief has arrived. The title is the page
        // title formatted into a string resource, and an empty description falls back to a default
        // resource string.
        if (mPageBrief == null) {
            return;
        }
        String title = String.format(getResources().getString(R.string.video_aggregation_topic_share_title), mPageBrief.getTitle());
        String desc;
        if (TextUtils.isEmpty(mPageBrief.getDesc())) {
            desc = getResources().getString(R.string.video_aggregation_topic_share_desc);
        } else {
            desc = mPageBrief.getDesc();
        }
        ShareManager.ShareBuilder builder = getShareBuilder(title, desc, mShareUrl, mPageBrief.getLabelJumpUrl());
        builder.show(this, getWindow().getDecorView());
    }

    /**
     * 加载更多
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        // A load-more callback arriving while a request is pending is ignored until resetLoading
        // clears the flag.
        if (!isLoading) {
            isLoading = true;
            loadData();
        }
    }

}
