/*
 * Shows a discovery set: a paged list of articles under a collapsible header holding a background
 * image, a logo, a title and an introduction. onCreate builds the views and then requests page 1.
 * Each successful page is added through NewDiscoverySetManager. The first page also fills the
 * header, builds the adapter and turns on statistics. The end-of-list listener then fetches
 * further pages until hasMore is 0. mHeaderH is the shared state behind the header effect:
 * onScroll shrinks it and fades the header as the list scrolls up, and dispatchTouchEvent grows it
 * while the user pulls down at the top. Each change to it is followed by setDynamicHeight, which
 * resizes the header views.
 */
package com.quanoto.modules.discovery;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.annotation.route.ActivityRoute;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import app.util.StatusBarHelper;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.controller.HomeSectionAdapter;
import com.quanoto.modules.main.model.spring.SpringData;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.net.LoadingView;
import share.ShareHelper;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;
import com.quanoto.modules.share.newarch.SharePlatformOptions.SharePopupBuilder;
import com.quanoto.modules.share.newarch.SharePlatformOptions.DefaultShareDataProvider;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@ActivityRoute
public class NewDiscoverySetActivity extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * Intent extra naming the subject type; when it is absent, getSubjectType derives the type
     * from the intent's data URI.
     */
    public static final String SUBJECT_TYPE = "subjectType";
    /**
     * Header proportions as fractions of screen width: the image takes 0.5 and a white band below
     * it 0.18.
     */
    private static final float IMAGE_BACKGROUND_RATE = 0.5f;
    private static final float WHITE_BACKGROUND_RATE = 0.18f;
    private static final int TITLE_BAR_HEIGHT = StatusBarHelper.getTitleHeight();
    private static final int LOGO_LEN = DensityUtils.dpToPx(60);
    /**
     * Resting header height, 0.68 of screen width; on a 1080 px screen this is 734 px, of which
     * about 194 is the white band and about 540 the image.
     */
    private static final int INIT_HEADER_HEIGHT = (int) (DensityUtils.getScreenWidth() * (IMAGE_BACKGROUND_RATE + WHITE_BACKGROUND_RATE));
    private HomeSectionAdapter mAdapter;
    private QuanotoImageView mBackgroundImage, mHeaderLogo;
    private TextView mTitle, mHeaderTitle, mHeaderDetails;
    private View mMaskView;
    private ListView mArticleSetLv;
    private LoadingView mLoadingView;
    private LoadFootView mFootView;
    private RelativeLayout mHeaderLayout;
    private List<SpringModule2> mArticleSetList;
    private NewDiscoverySetManager mManager;

    /**
     * Current header height in px: INIT_HEADER_HEIGHT at rest, larger while pulled down, smaller
     * while the list is scrolled up.
     */
    private int mHeaderH;
    /**
     * Next page to request; starts at 1 and advances only after a non-null successful response.
     */
    private int mPageNo;
    /**
     * Statistics ID: first the SUBJECT_NAME extra, replaced by the set title once page 1 loads.
     */
    private String mID;
    private String mShareLinkUrl, mTitleStr, mSetIntro, mBgImgUrl, mIconImgUrl, mShareIcon;
    private String mSubjectType;

    /**
     * True during a swipe-back gesture, when dispatchTouchEvent skips all header drag handling.
     */
    private boolean mIsSwiping;
    /**
     * Set once the server reports no more pages; blocks further end-of-list requests.
     */
    private boolean mIsShowAll;
    /**
     * Keeps end-of-list events from starting overlapping requests; cleared on success and on
     * failure.
     */
    private boolean mIsLoading;

    /**
     * Y from which the current stretch is measured, and whether a stretch is in progress.
     */
    private float mStartY;
    private boolean mIsStartDrag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_discovery_set);
        initView();
        initData();
    }

    private void initData() {
        mManager = new NewDiscoverySetManager(getStatisticPageType());
        mArticleSetList = new ArrayList<>();

        // Statistics stay off until page 1 supplies the title used as the ID.
        baseDotBuilder.track = false;
        final Intent intent = getIntent();
        mID = intent.getStringExtra("SUBJECT_NAME");
        mSubjectType = getSubjectType(intent);
        mPageNo = 1;
        mHeaderH = INIT_HEADER_HEIGHT;

        mLoadingView.loadingShow();
        // Lays out the header at its resting size before any data arrives.
        setDynamicHeight();
        getArticleSetList();
    }

    private String getSubjectType(Intent intent) {
        String subjectType = intent.getStringExtra(SUBJECT_TYPE);
        // Without the extra, the intent must carry a data URI, whose third path segment names the
        // subject.
        if (subjectType == null) {
            final List<String> pathSegments = intent.getData().getPathSegments();
            if (!CollectionUtils.isEmpty(pathSegments) && pathSegments.size() > 2) {
                subjectType = pathSegments.get(2);
                // Example: path /x/y/spring.html gives segments [x, y, spring.html], which is cut
                // at ".html" to spring and returned as newFound/spring. With fewer than three
                // segments the result stays null.
                if (StringUtils.isNotBlank(subjectType)
                        && subjectType.contains(".html")) {
                    subjectType = subjectType.substring(0, subjectType.indexOf(".html"));
                }
                if (StringUtils.isNotBlank(subjectType)) {
                    subjectType = "newFound/" + subjectType;
                }
            }
        }
        return subjectType;
    }

    private void initView() {
        mHeaderLayout = (RelativeLayout) View.inflate(this, R.layout.home_discovery_set_header, null);
        mHeaderLogo = (QuanotoImageView) mHeaderLayout.findViewById(R.id.a_k);
        mHeaderTitle = (TextView) mHeaderLayout.findViewById(R.id.a_l);
        final View headDetailLayout = View.inflate(this, R.layout.ey, null);
        mHeaderDetails = (TextView) headDetailLayout.findViewById(R.id.a_m);
        mMaskView = findViewById(R.id.a_g);
        mTitleLayout = (TitleLayout) findViewById(R.id.a_h);
        mTitle = (TextView) mTitleLayout.findViewWithTag(1048576);
        mBackgroundImage = (QuanotoImageView) findViewById(R.id.a_f);

        mLoadingView = (LoadingView) findViewById(R.id.a_j);
        mFootView = new LoadFootView(this);
        mFootView.loadMore();
        final PullToRefreshListView refreshView = (PullToRefreshListView) findViewById(R.id.a_i);
        mArticleSetLv = refreshView.getRefreshableView();
        // Header order matters: position 0 is an empty view, 1 the title and logo header, 2 the
        // introduction. onScroll, onResume and the touch handling test these positions.
        mArticleSetLv.addHeaderView(new View(this));
        mArticleSetLv.addHeaderView(mHeaderLayout);
        mArticleSetLv.addHeaderView(headDetailLayout);
        mArticleSetLv.addFooterView(mFootView);
        refreshView.setOnScrollListener(this);
        // Pull-to-refresh is limited to manual refresh; pulling down at the top is handled by
        // dispatchTouchEvent instead.
        refreshView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        refreshView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                // Loads the next page only if more exist and no request is already running.
                if (!mIsShowAll && !mIsLoading) {
                    mIsLoading = true;
                    getArticleSetList();
                }
            }
        });
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                // Retrying from the error view requests the current mPageNo again.
                getArticleSetList();
            }
        });
    }

    private void getArticleSetList() {
        mManager.requestArticleSetList(mSubjectType, mPageNo, new RequestCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object result) {
                final SpringData springData = (SpringData) result;
                if (springData != null) {
                    // The manager accumulates modules across pages, and mArticleSetList is read
                    // back from it after each page.
                    mManager.addSpringModuleList(springData.getSpringModuleList());
                    mArticleSetList = mManager.getSpringModuleList();
                    if (mLoadingView.getVisibility() == View.VISIBLE) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                    NewDiscoverySetData articleSetObject = mManager.discoverySetData;
                    // Only page 1 fills the header, the share fields and the adapter; later pages
                    // only refresh the adapter.
                    if (mPageNo == 1) {
                        mShareLinkUrl = articleSetObject.getShareLinkUrl();
                        mTitleStr = articleSetObject.getTitle();
                        mSetIntro = articleSetObject.getIntroduction();
                        mBgImgUrl = articleSetObject.getBackgroundImg();
                        mIconImgUrl = articleSetObject.getTopIcon();
                        mShareIcon = articleSetObject.getShareIcon();
                        mID = mTitleStr;
                        mHeaderTitle.setText(mTitleStr);
                        mHeaderDetails.setText(mSetIntro);
                        // The background is requested at mHeaderH by half of it, and the logo as a
                        // LOGO_LEN square.
                        ImageLoader.loadImage(new ImageRequest(mBackgroundImage, mBgImgUrl), mHeaderH, mHeaderH / 2);
                        ImageLoader.loadImage(new ImageRequest(mHeaderLogo, mIconImgUrl), LOGO_LEN, LOGO_LEN);
                        mAdapter = new HomeSectionAdapter(NewDiscoverySetActivity.this, mArticleSetList, (byte) 0);
                        mArticleSetLv.setAdapter(mAdapter);
                        // The set title becomes the statistics ID, and tracking starts only here.
                        baseDotBuilder.commAttributeMap.put("ID", mID);
                        baseDotBuilder.track = true;
                        statisticsTrack();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    mPageNo++;
                    mIsLoading = false;
                    // A hasMore of 0 marks the last page: the footer switches to its all-loaded
                    // state and the end-of-list listener stops requesting.
                    if (articleSetObject.getHasMore() == 0) {
                        mFootView.loadAll();
                        mIsShowAll = true;
                    }
                } else {
                    // A null response body is treated like a network failure.
                    ToastUtils.show(getResources().getString(R.string.ahf));
                    mLoadingView.noNetworkShow();
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // Clearing the guard lets the next end-of-list event retry the same page.
                mIsLoading = false;
                mLoadingView.noNetworkShow();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Applies mHeaderH to the header views. The header row, at mHeaderH minus the title bar, and
     * the logo margin are resized only at or above the resting height. The background image and
     * mask follow mHeaderH both above and below it.
     */
    private void setDynamicHeight() {
        if (mHeaderH >= INIT_HEADER_HEIGHT) {
            mHeaderLayout.setLayoutParams(new AbsListView.LayoutParams(-1, mHeaderH - TITLE_BAR_HEIGHT));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeaderLogo.getLayoutParams();
            if (params != null) {
                params.width = params.height = LOGO_LEN;
                // Top margin = mHeaderH - LOGO_LEN/2 (integer division) - white band - title bar,
                // which puts the logo's center at the image height less the title bar height.
                params.setMargins(params.leftMargin, (int) (mHeaderH - LOGO_LEN / 2 - INIT_HEADER_HEIGHT * WHITE_BACKGROUND_RATE / (IMAGE_BACKGROUND_RATE + WHITE_BACKGROUND_RATE) - TITLE_BAR_HEIGHT), params.rightMargin,
                        params.bottomMargin);
                mHeaderLogo.setLayoutParams(params);
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBackgroundImage.getLayoutParams();
        if (layoutParams != null) {
            // Image height is mHeaderH minus the white band; in the 1080 px example, 734 - 194
            // gives about 540 at rest.
            layoutParams.height = (int) (mHeaderH - INIT_HEADER_HEIGHT * WHITE_BACKGROUND_RATE / (IMAGE_BACKGROUND_RATE + WHITE_BACKGROUND_RATE));
            // While collapsing, the image stops shrinking at the title bar height.
            if(layoutParams.height < TITLE_BAR_HEIGHT){
                layoutParams.height = TITLE_BAR_HEIGHT;
            }
            mBackgroundImage.setLayoutParams(layoutParams);
            // The mask receives the same params object, so its size matches the image.
            mMaskView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Opens the share popup over the list using fields set when page 1 loaded. The Weibo text is
     * the title, a share URL built from mShareLinkUrl, and an @ mention of the official account
     * name from preferences, with a built-in fallback. Other platforms get the title, the prefixed
     * introduction, the link and the share icon.
     */
    private void shareH5Page() {
        new SharePopupBuilder().prepareDetails(-1, new DefaultShareDataProvider() {
            @Override
            public ShareMeta.BaseShareData buildWeiboData(WeiXinShareData data) {
                // 设置自定义新浪微博的文案
                data.desc = mTitleStr + ShareHelper.buildShareUrl(5, StringUtils.formatUrl(mShareLinkUrl))
                        + " @" + PreferenceUtils.getString("com.quanoto.boot.CONFIG_APP_SHARE_SINA_OFFICIAL_NAME", "示例商城官方微博");
                return data;
            }

            @Override
            public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData data) {
                data.title = mTitleStr;
                data.desc = String.format(Locale.ENGLISH, "%s%s", "示例商城——", mSetIntro);
                data.linkUrl = mShareLinkUrl;
                data.imageUrl = mShareIcon;
                data.style = 0;
                return data;
            }
        }).show(this, mArticleSetLv);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarHelper.applyStatusBarStyle(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return, if the list sits at position 0, position 1 is selected so the empty header
        // lies above the top edge.
        if (mArticleSetLv.getFirstVisiblePosition() == 0) {
            mArticleSetLv.setSelection(1);
        }
    }

    @Override
    public void onSwipeBackStart() {
        super.onSwipeBackStart();
        mIsSwiping = true;
    }

    @Override
    public void onSwipeBackEnd() {
        super.onSwipeBackEnd();
        mIsSwiping = false;
    }

    @Override
    public void onTitleAction(int which) {
        super.onTitleAction(which);
        switch (which) {
            // Title action 4096 opens the share popup; other actions get only the base handling.
            case 4096:
                shareH5Page();
                break;
            default:
                break;
        }
    }

    @Override
    public String getStatisticPageType() {
        return "discoverySetPage";
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Collapse and fade run only while the header is not stretched.
        if (mHeaderH <= INIT_HEADER_HEIGHT) {
            // Applies while the list is at position 0 or 1, the title is laid out, and the list
            // has scrolled less than the title's bottom.
            if (firstVisibleItem <= 1 && mArticleSetLv.getChildAt(0) != null && mHeaderTitle.getBottom() != 0
                    && mHeaderTitle.getBottom() > -mArticleSetLv.getChildAt(0).getTop()) {
                // The header shrinks by the scroll offset: a child top of -100 gives
                // INIT_HEADER_HEIGHT - 100.
                mHeaderH = INIT_HEADER_HEIGHT + mArticleSetLv.getChildAt(0).getTop();
                setDynamicHeight();
                // Fade = scrolled distance / title bottom; for example, 100 over a bottom of 400
                // is 0.25, giving mask alpha 0.25 and header items 0.75. The header items' fade is
                // capped at 0.9 so they keep at least 0.1 alpha, while the mask takes the uncapped
                // value.
                float wholeAlpha = -mArticleSetLv.getChildAt(0).getTop() / (float) mHeaderTitle.getBottom();
                mMaskView.setAlpha(wholeAlpha);
                wholeAlpha = Math.min(wholeAlpha, 0.9f);
                mHeaderTitle.setAlpha(1 - wholeAlpha);
                mHeaderDetails.setAlpha(1 - wholeAlpha);
                mHeaderLogo.setAlpha(1 - wholeAlpha);
                // The bar title stays empty while the header title can still be seen.
                mTitle.setText(null);
            } else if (firstVisibleItem >= 2) {
                // Past the title header (position 2 or later), the bar shows the title and the
                // header collapses to the title bar height.
                mTitle.setText(mTitleStr);
                mHeaderH = TITLE_BAR_HEIGHT;
                setDynamicHeight();
            }
        } else if (mHeaderH > INIT_HEADER_HEIGHT) {
            // While stretched, the mask stays fully clear.
            mMaskView.setAlpha(0);
        }

        //曝光统计
        mManager.mExposureManager.onScroll(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mArticleSetLv.getFirstVisiblePosition() <= 0) {
                // When scrolling stops with position 0 visible and the header still shrunk, the
                // header returns to its resting height 100 ms later.
                if (mHeaderH < INIT_HEADER_HEIGHT) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHeaderH = INIT_HEADER_HEIGHT;
                            setDynamicHeight();
                        }
                    }, 100);
                }
            }
        }

        //曝光统计
        mManager.mExposureManager.onScrollStateChanged(view, scrollState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIsSwiping) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN records only a provisional start; the first MOVE at rest height replaces
                // it.
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once scrolled into the list with the header not stretched, no stretch can start.
                if (mArticleSetLv.getFirstVisiblePosition() != 0 && mHeaderH <= INIT_HEADER_HEIGHT) {
                    mIsStartDrag = false;
                    break;
                }
                // First move at rest height: record the baseline and start the drag without
                // stretching yet.
                if (!mIsStartDrag && mHeaderH == INIT_HEADER_HEIGHT) {
                    mStartY = ev.getY();
                    mIsStartDrag = true;
                    break;
                }
                if (mIsStartDrag && mHeaderH >= INIT_HEADER_HEIGHT) {
                    // Moving above the baseline cancels the stretch and restores the resting
                    // height.
                    if (ev.getY() - mStartY < 0) {
                        mIsStartDrag = false;
                        mHeaderH = INIT_HEADER_HEIGHT;
                        setDynamicHeight();
                        break;
                    }
                    // The stretch is half the finger travel: 200 px down gives INIT_HEADER_HEIGHT
                    // + 100.
                    mHeaderH = (int) (INIT_HEADER_HEIGHT + (ev.getY() - mStartY) / 2);
                    setDynamicHeight();
                    // Returning false without calling super keeps the move from the list, so it
                    // does not scroll while the header stretches.
                    return false;
                }

                break;
            case MotionEvent.ACTION_UP:
                // On releasing a stretch, mHeaderH animates back to rest over 200 ms, and each
                // frame re-runs setDynamicHeight.
                if (mIsStartDrag && mHeaderH > INIT_HEADER_HEIGHT) {
                    mIsStartDrag = false;
                    final ValueAnimator animator = ValueAnimator.ofInt(mHeaderH, INIT_HEADER_HEIGHT);
                    animator.setDuration(200).setInterpolator(new DecelerateInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            mHeaderH = (int) animation.getAnimatedValue();
                            setDynamicHeight();
                        }
                    });
                    animator.start();
                    // Hides the empty header at position 0 again.
                    if (mArticleSetLv.getFirstVisiblePosition() == 0) {
                        mArticleSetLv.setSelection(1);
                    }
                    // The list does not receive this UP.
                    return false;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
