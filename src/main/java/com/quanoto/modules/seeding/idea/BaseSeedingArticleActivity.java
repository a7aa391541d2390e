/*
 * Abstract base for article detail screens. It loads one article by the id taken from the launch
 * URI, then fills a single two-column staggered list with the article's base items, comments,
 * related goods, hot topics and a paged feed of related articles. Six requests run independently,
 * and a shared completion array decides which callback appends which section, so the sections
 * always land in the same order whatever order the replies arrive in. When launched with
 * image-scale data, the list appears behind an entrance animation, and arriving base items are
 * held back until it ends. It also drives a stretchable header, a title bar that fades and slides
 * in with scrolling, comment and reply posting, follow state and, for type 3 articles, a barrage
 * floor counter; subclasses supply the layout, type, share data and base-data URL path.
 */
package com.quanoto.modules.seeding.idea;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.BannerImgPopBuilder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.barrage.BarrageClickListener;
import com.quanoto.modules.seeding.barrage.BarrageMessage;
import com.quanoto.modules.seeding.comment.manager.SeedingCommentLikeListener;
import com.quanoto.modules.seeding.comment.manager.SeedingCommentLikeManager;
import com.quanoto.modules.seeding.comment.model.SeedingCommentContent;
import com.quanoto.modules.seeding.comment.model.SeedingCommentPage;
import com.quanoto.modules.seeding.contact.model.ContactListModelB;
import com.quanoto.modules.seeding.follow.FollowItemDecoration;
import com.quanoto.modules.seeding.follow.FollowStatusManager;
import com.quanoto.modules.seeding.follow.FollowStatusModel;
import com.quanoto.modules.seeding.follow.FollowView;
import com.quanoto.modules.seeding.follow.FollowableUser;
import com.quanoto.modules.seeding.follow.SpecialFollowTips;
import com.quanoto.modules.seeding.follow.SpecialFollowView;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.model.ContentUserItem;
import com.quanoto.modules.seeding.idea.model.FloorSwitchModel;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.idea.model.IdeaTitleItem;
import com.quanoto.modules.seeding.idea.model.MessageAlertVo;
import com.quanoto.modules.seeding.idea.model.StickerItemOriginData;
import com.quanoto.modules.seeding.idea.model.TopImageItem;
import com.quanoto.modules.seeding.idea.model.comment.CommentData;
import com.quanoto.modules.seeding.idea.model.comment.CommentItem;
import com.quanoto.modules.seeding.idea.model.comment.CommentNumItem;
import com.quanoto.modules.seeding.idea.model.comment.Replay;
import com.quanoto.modules.seeding.idea.viewholder.CommentNavigator;
import com.quanoto.modules.seeding.idea.viewholder.ContentUserViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.IdeaTitleViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.SeeAllCommentViewHolder;
import com.quanoto.modules.seeding.idea.widget.AvailabilityCheck;
import com.quanoto.modules.seeding.idea.widget.CommentBubbleView;
import com.quanoto.modules.seeding.idea.widget.FlexViewPagerLayout;
import com.quanoto.modules.seeding.idea.widget.SeedingArticleBottomBar;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingTwoGoodsView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.quanoto.modules.seeding.imagescale.ImageScaleData;
import com.quanoto.modules.seeding.tab.model.SeedingData;
import com.quanoto.modules.seeding.tab.viewholder.SeedingTwoFeedCreationViewHolder;
import com.quanoto.modules.seeding.tab.widget.SeedingBuyNowPopup;
import com.quanoto.modules.seeding.widgets.CommonFloatTipsView;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.weex.event.WeexMessage;
import com.bradelor.title.TitleLayout;

import account.AccountService;
import account.ServiceRegistry;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callbacks.ImageScanListener;
import app.util2.ListUtils;
import app.dialog.DialogFactory;
import app.dialog.LinkDialog;
import app.dialog.MessageDialog;
import app.feed.LoadMoreScrollListeners;
import app.feed.PraiseHelper;
import app.image2.ImageLoaderManager;
import app.log2.IntentExtras;
import app.json.TimedJson;
import app.seeding.SeedingPopupManager;
import app.seeding4.SeedingPortraitViewKt;
import router.RouterInitializer;
import scale.ImageScaleUtils;
import app.seeding3.RuleDialogHelper;
import app.seeding3.SeedingNavigator;
import app.util.ActivityStack;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.PreferenceUtils;
import app.util.StatusBarHelper;
import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSeedingArticleActivity extends BaseActivity implements SeedingArticleView, SpecialFollowTips.OpenNotificationListener, ImageScanListener, View.OnClickListener, TextWatcher, SeedingTwoGoodsView.GoodsStyleProvider, SeedingArticleBottomBar.OnActionListener, BarrageClickListener, CommentNavigator, SeedingShareMenu.SeedingActionListener, SeedingCommentLikeListener {
    /**
     * Receives the raw vertical delta of every scroll that mHeaderParallax handles while the
     * adapter has items; it is assigned only through setOnScrolledListener and may stay null.
     */
    OnScrolledListener mListener;
    protected String mId;
    protected int mSource;
    protected SeedingIdeaAdapter mAdapter;
    protected IdeaData mIdeaData;
    protected SeedingArticleManager mManager;
    protected LoadingView mLoadingView;
    protected PullToRefreshRecyclerView mPtrRecyclerView;
    /**
     * Starting point of every load: getBaseData passes this callback. Its success fans out the
     * follow-status, comment-config, comment, related-goods and hot-topic requests, so none of
     * those start before the article itself has arrived and mIdeaData is set.
     */
    protected CallbackHolder.Callback2<IdeaData> mBaseDataCallBack = new CallbackHolder.Callback2<IdeaData>() {
        @Override
        public void onSuccess(IdeaData data) {
            mIdeaData = data;
            getFollowStatus(true);
            getCommentConfig(true);
            // While the entrance animation is still running, the base items are only cached in
            // mIdeaBaseList, and the animator's end listener in init installs them later. Once the
            // animation has ended (or there was none), setupBaseData runs at once.
            if (!mIsAnimatorEnd) {
                mIdeaBaseList = data.getBaseItemList();
            } else {
                setupBaseData(data.getBaseItemList());
            }
            getCommentData();
            // Album and shop launches never request related goods, so flag 3 is set here directly.
            // Without it, isLoadAllDate could never return true, and getRecData would refuse every
            // page after the first.
            if (isFromAlbum() || isFromShop()) {
                mRequestsCompleteStatus[3] = 1;
            } else {
                getRelatedDate();
            }
            getHotTopic();
        }

        @Override
        public void onFail(int code, String msg) {
            // Codes -10 and -11 show a dialog whose callback leaves the screen through
            // onBackPressed. Any other failure shows a toast and the no-network view, whose retry
            // listener (set in init) runs getData again, and hides the bottom bar.
            if (code == -10 || code == -11) {
                DialogFactory.getInstance().createDialogWithTitle(BaseSeedingArticleActivity.this, "", msg, this::goBack).show();
            } else {
                ToastUtils.showTextToast(msg);
                mLoadingView.noNetworkShow();
                mBottomLayout.setVisibility(View.GONE);
            }
        }

        private void goBack() {
            onBackPressed();
        }
    };
    /**
     * Auto-hide for the floor layer. showFloorLayerImmediately posts it with a 3000 ms delay; a
     * tap on the layer and onPause remove it before hiding the layer themselves.
     */
    private Runnable mHideFloorLayerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFloorLayerContainer != null && mFloorLayerContainer.isShown()) {
                mFloorLayerContainer.setVisibility(View.GONE);
            }
        }
    };
    private FlexViewPagerLayout mFVPagerLayout;
    private View mTransLayer;
    private SeedingCommentApi mCommentManager;
    private RelativeLayout mRootView;
    private int mHeaderH;
    /**
     * True while a downward pull at the very top of the list is stretching the header.
     * dispatchTouchEvent sets and clears it, and mToSeedingSeedMore skips checkScrollTopAction
     * while it is set.
     */
    private boolean mIsStartDrag;
    /**
     * Set between onSwipeBackStart and onSwipeBackEnd; while true, dispatchTouchEvent does not
     * start a header stretch.
     */
    private boolean mIsSwiping;
    private StaggeredGridLayoutManager mLayoutManager;
    private LinearLayout mCommentLayout;
    private EditText mCommentEdit;
    private SeedingArticleBottomBar mBottomLayout;
    private TextView mSendTv;
    /**
     * Reply target chosen in jumpToComment. postComment sends a reply only when both this and
     * mReplyId are non-empty; otherwise it posts a top-level comment. replyComment matches the
     * returned reply against this id.
     */
    private String mCommentId;
    private String mReplyId;
    private SeedingCommentPage mCommentData;
    /**
     * Re-entry guard for postComment, so the send key and the send button cannot post the same
     * text twice while a request is pending. Every callback path clears it.
     */
    private boolean mIsPostCommenting;
    private boolean mIsLoading;
    private SeedingUsernameView mUserName;
    private SeedingPortraitView mUserHeader;
    /**
     * Keeps the two columns aligned when scrolling back up. Gap handling is set to NONE in init,
     * so the grid does not rebalance spans on its own, and stale span assignments would otherwise
     * stay in place.
     */
    RecyclerView.OnScrollListener mWaterfallRepair = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A single upward step larger than 200 px, for example dy = -350 on a fling, always
            // forces span reassignment. Smaller upward steps do so only when the title row comes
            // back into view, and downward scrolls are ignored.
            if (dy < -200) {
                mLayoutManager.invalidateSpanAssignments();
            } else {
                if (dy >= 0) {
                    return;
                }
                int[] positions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                // Reassignment is limited to the moment the first column's first visible row is
                // the adapter's title item, and never when that row is position 0, the header.
                if (mAdapter != null && positions != null && positions[0] > 0 && positions[0] == mAdapter.titleItemPosition) {
                    if (mAdapter != null) {
                        mLayoutManager.invalidateSpanAssignments();
                    }
                }
            }
        }
    };
    /**
     * Ties the title bar to the header pager. While the header (position 0) is the first visible
     * row, the centre block fades in with the header's scroll offset and both title containers
     * stay pushed out of view. Once the header's bottom edge passes under the status-bar area,
     * both containers slide in by that same distance.
     */
    RecyclerView.OnScrollListener mHeaderParallax = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mAdapter == null || ListUtils.isEmptyCollection(mAdapter.getItems())) {
                return;
            }
            if (mListener != null) {
                mListener.onScrolled(dy);
            }
            // With two spans, only the first column's position is checked; position 0 means the
            // header row is still on screen.
            int[] itemPositions = mLayoutManager.findFirstVisibleItemPositions(new int[2]);
            if (itemPositions[0] == 0) {
                // The header's bottom edge is compared with the full status-bar-plus-title height,
                // and the fade branch runs only while that edge is still below it.
                if ((mFVPagerLayout.getTop() + mFVPagerLayout.mCurrentHeight) > StatusBarHelper.getTotalHeight()) {
                    // The fade ratio is the distance scrolled over the distance the header can
                    // travel before reaching the title bar, capped at 1. With a current height of
                    // 900, a title height of 100 and a top of -400, alpha is 400 / 800 = 0.5.
                    float alpha = Math.min(-mFVPagerLayout.getTop() / (float) (mFVPagerLayout.mCurrentHeight - StatusBarHelper.getTotalHeight()), 1);

                    mTitleCenterContainer.setAlpha(alpha);
                    // The centre block and user name accept taps only above 5% opacity, so the
                    // nearly invisible title cannot swallow touches meant for the header.
                    if (alpha > 0.05f) {
                        mTitleCenterContainer.setClickable(true);
                        mUserName.setClickable(true);
                    } else {
                        mTitleCenterContainer.setClickable(false);
                        mUserName.setClickable(false);
                    }
                    // The title switches to the black style only strictly above half opacity, so
                    // exactly 0.5 still keeps the white style. Both switch methods do nothing when
                    // the style is already in place.
                    if (alpha > .5f) {
                        switchTitleBlack();
                    } else {
                        switchTitleWhite();
                    }

                    // scrollTo with a negative y shifts the content down by the full title height,
                    // which puts it outside the container sized in onPostCreate. The
                    // special-follow tips are hidden whenever the right container is pushed out.
                    if (mTitleRightContainer.getScrollY() != -StatusBarHelper.getTotalHeight()) {
                        mTitleRightContainer.scrollTo(0, -StatusBarHelper.getTotalHeight());
                        setSpecialFollowTipsVisible(View.GONE);
                    }

                    if (mTitleCenterContainer.getScrollY() != -StatusBarHelper.getTotalHeight()) {
                        mTitleCenterContainer.scrollTo(0, -StatusBarHelper.getTotalHeight());
                    }
                } else {
                    // Past the fade range, the scroll amount follows the header's bottom edge.
                    // With a title height of 100 and the bottom edge at 60, both containers scroll
                    // to -60, so the lower 40 px of the title content are visible.
                    mTitleCenterContainer.setAlpha(1);
                    int needScroll = -(mFVPagerLayout.getTop() + mFVPagerLayout.mCurrentHeight);
                    mTitleRightContainer.scrollTo(0, needScroll);
                    mTitleCenterContainer.scrollTo(0, needScroll);
                }


            } else {
                // Any other first row means the header has left the screen, so the title is fully
                // opaque and both containers sit at their natural position.
                mTitleCenterContainer.setAlpha(1);
                if (mTitleRightContainer.getScrollY() != 0) {
                    mTitleRightContainer.scrollTo(0, 0);
                }
                if (mTitleCenterContainer.getScrollY() != 0) {
                    mTitleCenterContainer.scrollTo(0, 0);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

    };
    private FrameLayout mTitleRightContainer;
    private FollowView mTitleFollowView;
    private LinearLayout mTitleCenterContainer;
    private SpecialFollowTips mSpecialFollowTips;
    private SeedingShareMenu mShareWindowHelper;
    /**
     * Completion flags, one per list section in display order: 0 base items installed, 1 comments,
     * 2 introduction, 3 related goods, 4 hot topics, 5 first page of related feed. getData
     * recreates the array as six zeros. A failed request still sets its flag, so a failure never
     * blocks the sections after it.
     */
    private int[] mRequestsCompleteStatus;
    private boolean mIsFromShop;
    /**
     * Paging cursor for related articles. Null means the first page has not arrived yet, which
     * getRecData and its callback use to tell the first page from later ones.
     */
    private JSONObject mPageNumContext;
    /**
     * Smallest first-visible and largest last-visible positions across both columns, recomputed on
     * every scroll by mToSeedingSeedMore; the follow-status event handler uses them to tell
     * visible rows apart.
     */
    private int mFirstVisiblePosition;
    private int mLastVisiblePosition;
    private int mMaxLastVisiblePosition;
    private ImageScaleData mScaleData;
    /**
     * True once the entrance animation has finished, or at once when there is none. Until then,
     * list changes go into mIdeaBaseList and notifyDataSetChangedIfAnimatorEnd skips refreshing.
     */
    private boolean mIsAnimatorEnd;
    /**
     * Base items held back while the entrance animation runs. setTopImageComment and
     * updateFollowStatus edit this list instead of the adapter during that window.
     */
    private List<BaseItem> mIdeaBaseList;
    /**
     * Cleared when a related-feed reply reports no more pages or carries no cursor, and preset to
     * false for shop launches, so getRecData never reaches the footer that is not created in that
     * case.
     */
    private boolean mHasMore = true;
    /**
     * Set when a comment list screen may have changed the comments (jumpToComment's else branch,
     * or message 300000 for this id); onResume then reloads the comment section, and the reload
     * clears the flag.
     */
    private boolean mIsNeedRefreshComment;
    /**
     * Besides tracking visible positions, lets the header pager react to ordinary scrolling. It
     * skips that call during a header stretch, when dispatchTouchEvent controls the height itself.
     */
    RecyclerView.OnScrollListener mToSeedingSeedMore = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int[] into = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
            int[] firstVisible = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
            if (into != null && firstVisible != null) {
                // The arrays hold one entry per span. For example, last positions {7, 9} and first
                // positions {2, 3} give a visible range of 2 to 9.
                int visibleCount = into.length;
                mLastVisiblePosition = 0;
                mFirstVisiblePosition = Integer.MAX_VALUE;
                for (int i = 0; i < visibleCount; i++) {
                    if (mLastVisiblePosition < into[i]) {
                        mLastVisiblePosition = into[i];
                    }
                    if (mFirstVisiblePosition > firstVisible[i]) {
                        mFirstVisiblePosition = firstVisible[i];
                    }
                }
                if (mMaxLastVisiblePosition < mLastVisiblePosition) {
                    mMaxLastVisiblePosition = mLastVisiblePosition;
                }
            }
            if (mFVPagerLayout != null && !mIsStartDrag) {
                mFVPagerLayout.checkScrollTopAction();
            }
        }
    };
    private float mStartY;
    private float mStartX;
    /**
     * Cached hot-topic and related-goods items, kept so that whichever callback finishes later can
     * still append them in order.
     */
    private List<BaseItem> mTopicDisplayList;
    private List<BaseItem> mRelatedGoodsList;
    private boolean mIsFromAlbum;
    private LoadFootView mLoadFooterView;
    private boolean mHasHotTopic;
    private SeedingData mSeedingData;
    private View mFloorLayerContainer;
    private ViewStub mFloorLayerStub;
    private View mBarrageFlowBtn;
    private TextView mBarrageFlowTextView;
    private CommentBubbleView mBubbleView;
    /**
     * Shared follow state behind the title follow button. It is created once with status 0, and
     * the FollowableUser built in setTitleFollowView reads and writes it, so changes made by the
     * button persist across calls.
     */
    private FollowStatusModel mFollowStatusModel;
    private boolean mIsFromTab;

    /**
     * Handles comment likes for this article and is shared with the adapter in init; jumpToComment
     * uses it when no reply id is given.
     */
    private SeedingCommentLikeManager commentClickHandler;

    /**
     * Values this class compares: 2 turns on the page indicator in the image preview, 3 enables
     * video events and the barrage, 4 and 7 count as albums, 5 means no matching goods, and 7
     * selects goods style 2.
     */
    public abstract int getArticleType();

    public abstract String getShareImage(IdeaData data);

    public abstract String getShareLink(String mId);

    public abstract int getContentId();

    public abstract String getDeleteStr();

    public abstract String getBaseDataUrlPath(String mId);

    public abstract List<ShareMeta.ShareOption> getShareSeedOptions();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.trimToTwoInstances(this);
        EventBus.getDefault().register(this);
        setContentView(getContentId());
        init();
        getData();
    }

    @Override
    public boolean isFromAlbum() {
        // Launch context alone is not enough: the article itself must also qualify through
        // isAlbum. For type 3 that reads the manager's data, so before the article loads this
        // returns false.
        return mIsFromAlbum && isAlbum();
    }

    public boolean isAlbum() {
        // Types 4 and 7 are always albums. Type 3 counts as one only when its loaded data has
        // contribution id 1.
        if (getArticleType() == 4 || getArticleType() == 7) {
            return true;
        }
        return getArticleType() == 3 && getIdeaData() != null && getIdeaData().getContributionId() == 1;
    }

    @Override
    public boolean hasHotTopic() {
        return mHasHotTopic;
    }

    public IdeaData getIdeaData() {
        // Reads the manager's copy of the article, not the mIdeaData field set by the base-data
        // callback, and returns null while either is missing.
        if (mManager == null || mManager.ideaData == null) {
            return null;
        }
        return mManager.ideaData;
    }

    public String getId() {
        return mId;
    }

    @Deprecated
    public boolean isFromOuter() {
        return false;
    }

    public boolean isFromShop() {
        return mIsFromShop;
    }

    public boolean isScaleDataValid() {
        // Image-scale data counts only with a non-empty URL; init uses the same test to decide
        // whether to run the entrance animation.
        return mScaleData != null && !StringHelper.isEmptyChars(mScaleData.getUrl());
    }

    private void init() {
        // The article id comes from the launch URI; most requests and the floor switches stored in
        // BuildFloorHelper are keyed by it.
        mId = StringHelper.getNumberFromUri(getIntent().getData());
        mSource = getIntent().getIntExtra("source", 0);
        mManager = getManager();
        mCommentManager = new SeedingCommentApi();
        mIsFromShop = "shop".equals(IntentExtras.getStringExtra(getIntent(), "from"));
        // Album context carries over from the previous screen: if the activity below this one is
        // an article view in album mode, this one is too. The launch extra "from" set to "album"
        // also turns it on.
        mIsFromAlbum = isFromOuter() || "album".equals(IntentExtras.getStringExtra(getIntent(), "from")) || ActivityStack.getPreviousActivity() instanceof SeedingArticleView && ((SeedingArticleView) ActivityStack.getPreviousActivity()).isFromAlbum();
        mIsFromTab = IntentExtras.getBooleanExtra(getIntent(), "fromTab", false);
        mTitleLayout = (TitleLayout) findViewById(R.id.b5x);
        // The title view tagged 4096, the one onTitleAction responds to and setLoadingStatus
        // enables, stays hidden until setupBaseData shows it.
        mTitleLayout.findViewWithTag(4096).setVisibility(View.GONE);
        mTitleLayout.findViewWithTag(16).setPadding(DensityUtils.scaleInt(5), 0, DensityUtils.scaleInt(10), 0);
        View follow = mTitleLayout.findViewWithTag(4096);
        follow.setVisibility(View.GONE);
        follow.setPadding(DensityUtils.scaleInt(5), 0, DensityUtils.scaleInt(5), 0);
        // The centre block (portrait and user name) starts transparent and untappable;
        // mHeaderParallax raises both as the header scrolls away.
        mTitleCenterContainer = (LinearLayout) mTitleLayout.findViewWithTag(8388608);
        mTitleCenterContainer.setBackgroundResource(R.color.tv);
        mTitleCenterContainer.setClickable(false);
        mTitleCenterContainer.setAlpha(0);
        mUserName = (SeedingUsernameView) mTitleCenterContainer.findViewById(R.id.abn);
        mUserHeader = (SeedingPortraitView) mTitleCenterContainer.findViewById(R.id.abm);

        mTitleRightContainer = (FrameLayout) mTitleLayout.findViewWithTag(262144);

        mTitleRightContainer.setClickable(false);
        mTitleFollowView = (FollowView) mTitleRightContainer.findViewById(R.id.follow_view);

        mTitleFollowView.enableSpecialFollow(false);
        mTitleFollowView.setShowToast(true);
        mTitleFollowView.setBlockDismissAfterCheckPermission(true);
        // The follow button's tips callbacks drive the separate SpecialFollowTips view, so that
        // view's visibility is controlled only through setSpecialFollowTipsVisible.
        mTitleFollowView.setOnTipsVisibilityCallback(new SpecialFollowView.TipsVisibilityCallback() {
            @Override
            public void onTipsDismissed(int visibility) {
                setSpecialFollowTipsVisible(View.GONE);
            }

            @Override
            public void show(int visibility) {
                setSpecialFollowTipsVisible(View.VISIBLE);
            }
        });
        //关注提示
        mSpecialFollowTips = (SpecialFollowTips) findViewById(R.id.b6x);
        mSpecialFollowTips.setTopTitleStyle(true);
        mSpecialFollowTips.setTipsRightTopArrow(true);
        mSpecialFollowTips.setOnOpenNotificationListener(this);

        mBottomLayout = (SeedingArticleBottomBar) findViewById(R.id.b3b);

        mShowNewUserTaskTips = (CommonFloatTipsView) findViewById(R.id.b5z);
        mShowNewUserTaskTips.initView(R.layout.ta);
        // The tips view is shown once per set flag: the flag is cleared at once, and the first
        // touch-down in dispatchTouchEvent hides the tips again.
        if (SeedingPopupManager.getInstance().likeItSet) {
            SeedingPopupManager.getInstance().likeItSet = false;
            mShowNewUserTaskTips.setVisibility(View.VISIBLE);
        }
        mTransLayer = findViewById(R.id.b6_);
        mTransLayer.setOnClickListener(this);

        mLoadingView = (LoadingView) findViewById(R.id.b6l);
        mLoadingView.setOnNetWrongRefreshListener(this::getData);
        mRootView = (RelativeLayout) findViewById(R.id.b6a);
        mFVPagerLayout = new FlexViewPagerLayout(this);
        mFVPagerLayout.setType(getArticleType());
        List<BaseItem> items = new ArrayList<>();
        // The bundle value is turned into JSON and parsed back as ImageScaleData, which converts
        // whatever object was passed into that type.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("ImageScaleData") != null) {
            mScaleData = TimedJson.parseBean(TimedJson.toJsonString(getIntent().getExtras().get("ImageScaleData")), ImageScaleData.class);
        }
        View splash = findViewById(R.id.b6u);
        // With scale data, the list starts with a single TopImageItem holding the scaled image
        // URL, so the header shows the same picture the animation ends on. The title and loading
        // views stay hidden until the animation finishes.
        if (mScaleData != null && !StringHelper.isEmptyChars(mScaleData.getUrl())) {
            mFVPagerLayout.setImageScaleData(mScaleData);
            View parent = findViewById(R.id.b3_);
            TopImageItem imageItem = new TopImageItem();
            List<String> imgList = new ArrayList<>();
            imgList.add(mScaleData.getUrl());
            imageItem.setImgList(imgList);
            items.add(imageItem);
            mTitleLayout.setVisibility(View.GONE);

            mLoadingView.setVisibility(View.GONE);
            Animator animator = ImageScaleUtils.createAnimator(this, mFVPagerLayout, parent, splash, mScaleData);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mIsAnimatorEnd = true;
                    if (!ListUtils.isEmptyCollection(mIdeaBaseList)) {
                        setupBaseData(mIdeaBaseList);
                    }
                    mTitleLayout.setVisibility(View.VISIBLE);
                    mRootView.removeView(splash);
                }
            });
        } else {
            // Without scale data there is nothing to wait for, so the flag is set right away and
            // loading shows until setupBaseData hides it.
            mIsAnimatorEnd = true;
            mLoadingView.setVisibility(View.VISIBLE);
            mRootView.removeView(splash);
        }

        commentClickHandler = new SeedingCommentLikeManager(this, this, mId, getArticleType());

        // getAdapter creates the adapter only when none exists, and subclasses may override it.
        // The comment-like manager and the header pager are passed in so rows can reach them.
        SeedingIdeaAdapter seedingArticleAdapter = getAdapter(BaseSeedingArticleActivity.this, items);
        this.mAdapter = seedingArticleAdapter;
        seedingArticleAdapter.commentManager = commentClickHandler;
        seedingArticleAdapter.flexPagerLayout = mFVPagerLayout;

        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mPtrRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.b6f);
        mPtrRecyclerView.setAdapter(mAdapter);
        // GAP_HANDLING_NONE leaves column gaps in place; mWaterfallRepair repairs them by forcing
        // span reassignment.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mPtrRecyclerView.getRefreshableView().setFocusable(false);
        mPtrRecyclerView.setLayoutManager(mLayoutManager);
        mPtrRecyclerView.setPullToRefreshEnabled(false);
        mPtrRecyclerView.addItemDecoration(new FollowItemDecoration(this, mPtrRecyclerView.getRefreshableView()));

        // Shop launches get no footer, since they never load related articles; mHasMore is false
        // for them, so getRecData never touches the footer.
        if (!mIsFromShop) {
            mLoadFooterView = new LoadFootView(this);
            mLoadFooterView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.hz));
            mLoadFooterView.loadMore();
            mLoadFooterView.hide();
            mPtrRecyclerView.addFooterView(mLoadFooterView);
        }

        mPtrRecyclerView.addOnScrollListener(mHeaderParallax);
        mPtrRecyclerView.addOnScrollListener(mToSeedingSeedMore);
        mPtrRecyclerView.addOnScrollListener(mWaterfallRepair);
        // A second load-more trigger next to the end-of-list listener set in setupBaseData;
        // duplicate calls are absorbed by getRecData's mIsLoading and mHasMore checks.
        mPtrRecyclerView.addOnScrollListener(LoadMoreScrollListeners.createLoadMoreListener(2, mAdapter, this::getRecData));

        mCommentLayout = (LinearLayout) findViewById(R.id.b3e);
        mCommentEdit = (EditText) findViewById(R.id.b3a);
        // Text wraps inside at most three visible lines instead of scrolling sideways;
        // afterTextChanged caps the length at 200 characters.
        mCommentEdit.setHorizontallyScrolling(false);
        mCommentEdit.setMaxLines(3);
        mCommentEdit.addTextChangedListener(this);
        mCommentEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                postComment();
            }
            // Returning false leaves the editor's default handling of the action in place, even
            // after a post has been started.
            return false;
        });
        mSendTv = (TextView) findViewById(R.id.b3g);
        mSendTv.setOnClickListener(this);

        mBarrageFlowBtn = findViewById(R.id.q6);
        mBarrageFlowBtn.setOnClickListener(this);
        mBarrageFlowTextView = (TextView) findViewById(R.id.q7);
        mBubbleView = (CommentBubbleView) findViewById(R.id.l5);
        // The floor layer is inflated from this stub only on first use, in showFloorLayer.
        mFloorLayerStub = (ViewStub) findViewById(R.id.aev);
    }

    private boolean isSupportVideo() {
        // Only type 3 sends video lifecycle broadcasts from onResume and onPause.
        return getArticleType() == 3;
    }

    /**
     * Resets paging and all six completion flags before each load, including retries from the
     * no-network view. Shop launches mark the related-feed section done at once, because it is
     * never requested for them.
     */
    private void getData() {
        mHasMore = true;
        mPageNumContext = null;
        mRequestsCompleteStatus = new int[]{0, 0, 0, 0, 0, 0};
        mIdeaBaseList = null;
        if (isFromShop()) {
            mHasMore = false;
            mRequestsCompleteStatus[5] = 1;
        }
        getBaseData();
    }

    /**
     * Returns true only when all six flags are 1. The flags are only ever set to 0 or 1, so a sum
     * equal to the array length, 6, means every section has finished.
     */
    private boolean isLoadAllDate() {
        if (mRequestsCompleteStatus == null) {
            return false;
        }
        int c = 0;
        for (int i : mRequestsCompleteStatus) {
            c += i;
        }
        return c == mRequestsCompleteStatus.length;
    }

    public SeedingArticleManager getManager() {
        // Returns the existing manager or a new one; init calls this while mManager is still null,
        // and subclasses may override it.
        return this.mManager == null ? new SeedingArticleManager() : mManager;
    }

    public void onEventMainThread(QuanotoMessage quanotoMessage) {
        if (quanotoMessage == null) {
            return;
        }
        // Only message 100 is handled: when the user is logged in, the follow status is fetched
        // again in broadcast mode, not applied to the title button.
        switch (quanotoMessage.mWhat) {
            case 100:
                if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                    getFollowStatus(false);
                }
                break;
        }
    }

    public void getBaseData() {
        // The subclass builds the request path from the id; the callback is wrapped together with
        // this activity before being passed to the manager.
        mManager.fetchIdeaDetail(getBaseDataUrlPath(mId), getArticleType(), mIsFromTab, new CallbackHolder.SafeCallback<>(mBaseDataCallBack, this));
    }

    private void getFollowStatus(final boolean isForFollowButton) {
        // Follow status needs both a logged-in user and a known author open id. Otherwise, like a
        // failed request, the title button is reset from a null model.
        if (ServiceRegistry.getService(AccountService.class).isLogin() && !StringHelper.isEmptyChars(mManager.openid)) {
            SeedingArticleManager.fetchFollowStatus(mManager.openid, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<FollowStatusModel>() {
                @Override
                public void onSuccess(FollowStatusModel data) {
                    // In button mode, the result updates the title button and the author row in
                    // the article. In broadcast mode, it is posted through FollowStatusManager for
                    // other listeners.
                    if (isForFollowButton) {
                        setTitleFollowView(data);
                        //在文章中的作者关注状态更新
                        updateFollowStatus(data);
                    } else {
                        FollowStatusManager.postFollowChange(mManager.openid, data.getFollowStatus(), data.getSpecialFollowStatus(), 0, FollowStatusModel.getFollowType(data.getFollowStatus()));
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    setTitleFollowView(null);
                }
            }, this));
        } else {
            setTitleFollowView(null);
        }
    }

    /**
     * With isConfigCall true (the single call made after the article loads), the switches are
     * stored under this id and the barrage or bubble preview is chosen once. The periodic runnable
     * calls it with false, which only refreshes the floor counter.
     */
    private void getCommentConfig(final boolean isConfigCall) {
        mCommentManager.fetchFloorSwitch(mId, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<FloorSwitchModel>() {
            @Override
            public void onSuccess(FloorSwitchModel data) {
                if (data != null) {
                    if (isConfigCall) {
                        BuildFloorHelper.updateSwitches(mId, data);
                        // Type 3 articles with the barrage switch load barrage comments for the
                        // header and restyle the send button. Other articles without floor support
                        // get the bubble preview, and floor-supported non-barrage articles get
                        // neither.
                        if (getArticleType() == 3 && BuildFloorHelper.isShowBarrage(mId)) {
                            getBarrageComment();
                            changeSendTvToFloorState();
                        } else if (!BuildFloorHelper.isSupportFloor(mId)) {
                            getBubbleComment();
                        }
                    }

                    if (getArticleType() == 3 && BuildFloorHelper.isShowBarrage(mId)) {
                        onUpdateBarrageFlowButton(data.floorNum, data.rate);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }, this));
    }

    /**
     * Loads the first comment page. The bottom bar starts receiving action callbacks only from
     * here, even when the reply is empty.
     */
    private void getCommentData() {
        mCommentManager.fetchCommentPage(getOpenId(), mId, getArticleType(), new CallbackHolder.SafeCallback<SeedingCommentPage>(new CallbackHolder.Callback2<SeedingCommentPage>() {
            @Override
            public void onSuccess(SeedingCommentPage commentPage) {
                mBottomLayout.setOnActionListener(BaseSeedingArticleActivity.this);
                if (null != commentPage) {
                    mCommentData = commentPage;
                    mBottomLayout.setCommentText(getCommentText());
                }
                // Comments are appended only after the base items are in (flag 0). The nested
                // checks then append every later section that already arrived, stopping at the
                // first one still pending, because that section's own callback appends it and
                // everything after it.
                if (mRequestsCompleteStatus[0] == 1) {
                    if (commentPage != null && !ListUtils.isEmptyCollection(commentPage.feeds)) {
                        mAdapter.setItems(commentPage.feeds, false);
                        // lastVisibleIndex marks the end of the comment section, and makeComment,
                        // replyComment and refreshCommentData rely on it. If comments arrive
                        // before the base items, setupBaseData sets it instead.
                        mAdapter.lastVisibleIndex = mAdapter.getItems().size();
                    }
                    if (mRequestsCompleteStatus[2] == 1) {
                        if (mContactListModel != null) {
                            mAdapter.addItem(mContactListModel, false);
                        }

                        if (mRequestsCompleteStatus[3] == 1) {
                            if (!ListUtils.isEmptyCollection(mRelatedGoodsList)) {
                                mAdapter.setItems(mRelatedGoodsList, false);
                            }

                            if (mRequestsCompleteStatus[4] == 1) {
                                if (!ListUtils.isEmptyCollection(mTopicDisplayList)) {
                                    mAdapter.setItems(mTopicDisplayList, false);
                                }

                                if (mRequestsCompleteStatus[5] == 1) {
                                    if (mSeedingData != null && !ListUtils.isEmptyCollection(mSeedingData.getFeeds())) {
                                        mAdapter.setItems(mSeedingData.getFeeds(), false);
                                    }
                                }

                            }
                        }

                    }
                    notifyDataSetChangedIfAnimatorEnd();
                }
                // The flag is set last, so that sections arriving later see comments as done and
                // append after them.
                mRequestsCompleteStatus[1] = 1;
            }

            @Override
            public void onFail(int code, String msg) {
                mRequestsCompleteStatus[1] = 1;
            }
        }, this));
    }

    /**
     * Updates the barrage floor button and always schedules the next config refresh, which calls
     * back here and keeps the counter live while the activity is resumed.
     */
    private void onUpdateBarrageFlowButton(int floorNum, int rate) {
        if (mBarrageFlowBtn == null || mBarrageFlowTextView == null) {
            return;
        }
        mBottomLayout.setCommentText(getCommentText());
        // The entrance count-up plays only when the button is still gone and there are at least
        // two floors. Otherwise the text is set directly and the button stays or becomes visible.
        if (mBarrageFlowBtn.getVisibility() == View.GONE && floorNum >= 2) {
            mBarrageFlowBtn.setVisibility(View.VISIBLE);
            showBarrageFlowButtonEnterAnim(floorNum, rate);
        } else {
            mBarrageFlowBtn.setVisibility(View.VISIBLE);
            if (floorNum <= 0) {
                mBarrageFlowTextView.setText(StringHelper.getStringRes(R.string.b76));
            } else {
                mBarrageFlowTextView.setText(String.format(StringHelper.getStringRes(R.string.b7o), floorNum));
            }
            // rate is in seconds. A rate of 5 gives a 5000 ms delay, and zero or negative rates
            // fall back to 3000 ms.
            mBarrageFlowBtn.postDelayed(mUpdateBarrageFloorRunnable, rate <= 0 ? 3000 : rate * 1000); // 下一次刷新延时
        }
    }

    private void showBarrageFlowButtonEnterAnim(int floorNum, int rate) {
        mBarrageFlowTextView.setText(StringHelper.getStringRes(R.string.b76));
        // Counts up from half the floor count to the full count, for example 3 to 7 for seven
        // floors (integer division), over 800 ms after a 200 ms delay. The next refresh is
        // scheduled only when the animation ends.
        ValueAnimator enterAnim = ValueAnimator.ofInt(floorNum / 2, floorNum);
        enterAnim.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            mBarrageFlowTextView.setText(String.format(StringHelper.getStringRes(R.string.b7o), value));
        });
        enterAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBarrageFlowBtn.postDelayed(mUpdateBarrageFloorRunnable, rate <= 0 ? 3000 : rate * 1000);
            }
        });
        enterAnim.setStartDelay(200);
        enterAnim.setDuration(800);
        enterAnim.start();
    }

    private void getBarrageComment() {
        // Requests a preview with arguments 30 and 2, and the result is attached to the header
        // image; failures are ignored.
        mCommentManager.fetchCommentPreview(mId, 30, 2, new CallbackHolder.SafeCallback<CommentData>(new CallbackHolder.Callback2<CommentData>() {
            @Override
            public void onSuccess(CommentData data) {
                setTopImageComment(data);
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }, this));
    }

    /**
     * Attaches barrage comments to the first TopImageItem only, keeping just the CommentItem
     * entries. Empty replies or an empty list leave everything as it was.
     */
    private void setTopImageComment(CommentData data) {
        if (data == null || ListUtils.isEmptyCollection(data.getCommentList())) {
            return;
        }
        List<BaseItem> list;
        // During the entrance animation, the items have not reached the adapter yet, so the cached
        // base list is searched instead.
        if (!mIsAnimatorEnd) {
            list = mIdeaBaseList;
        } else {
            list = mAdapter.getItems();
        }
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        for (BaseItem baseItem : list) {
            if (!(baseItem instanceof TopImageItem)) {
                continue;
            }
            TopImageItem topImageItem = (TopImageItem) baseItem;
            List<CommentItem> comments = new ArrayList<>();
            for (BaseItem commentItem : data.getCommentList()) {
                if (commentItem instanceof CommentItem) {
                    comments.add((CommentItem) commentItem);
                }
            }
            topImageItem.setCommentList(comments);
            // The pager is marked for a real refresh so the header rebinds with the new comments.
            if (mFVPagerLayout != null) {
                mFVPagerLayout.setRealNeedRefresh();
            }
            notifyDataSetChangedIfAnimatorEnd();
            return;
        }
    }

    private void getBubbleComment() {
        // Bubble preview with arguments 5 and 1, used when the article supports neither barrage
        // nor floors.
        mCommentManager.fetchCommentPreview(mId, 5, 1, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<CommentData>() {
            @Override
            public void onSuccess(CommentData commentData) {
                if (commentData != null) {
                    showBubbleCommentAnim(commentData.getCommentList());
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }, BaseSeedingArticleActivity.this));
    }

    private void showBubbleCommentAnim(List<BaseItem> commentList) {
        if (mBubbleView == null
                || !ListUtils.isNotEmpty(commentList)) {
            return;
        }

        ViewGroup.LayoutParams lp = mBubbleView.getLayoutParams();
        // The bubble view is 64% of the screen width; on a 1080 px screen that is 691 px after
        // truncation.
        lp.width = (int) (DensityUtils.getScreenWidth() * 0.64f);
        mBubbleView.setLayoutParams(lp);

        List<CommentItem> items = new ArrayList<>();
        for (BaseItem baseItem : commentList) {
            if (baseItem instanceof CommentItem) {
                items.add((CommentItem) baseItem);
            }
        }
        // The bubbles are anchored to a view inside the bottom bar. Tapping a bubble opens the
        // full comment list after the login check, once the article has loaded.
        mBubbleView.setComments(mBottomLayout.findViewById(R.id.b6b), items, (view, commentItem) -> {
            if (PraiseHelper.checkLogin(view)) {
                if (mIdeaData != null) {
                    SeedingNavigator.openCommentList(view.getContext(),
                            mIdeaData.getId(), getArticleType());
                }
            }
        });
        mBubbleView.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the floor style to the send button; afterTextChanged then stops recolouring it,
     * because its colour switch runs only without floor support.
     */
    private void changeSendTvToFloorState() {
        mSendTv.setBackgroundResource(R.drawable.a_7);
        mSendTv.setTextColor(ColorDrawables.getColorRes(R.color.tv));
        mSendTv.setText("盖楼");
    }

    /**
     * Shows the shortened reply count only when floors are off and the count is non-zero;
     * otherwise the default string is used.
     */
    private String getCommentText() {
        if (mCommentData != null) {
            if (!BuildFloorHelper.isSupportFloor(mId) && mCommentData.replyNum != 0) {
                return getString(R.string.b7c, StringHelper.formatNumberShort(mCommentData.replyNum));
            }
        }
        return getString(R.string.b7_);
    }

    private void getHotTopic() {
        SeedingArticleManager.fetchHotTopics(mId, new CallbackHolder.SafeCallback<List<BaseItem>>(new CallbackHolder.Callback2<List<BaseItem>>() {
            @Override
            public void onSuccess(List<BaseItem> topicLists) {
                mTopicDisplayList = topicLists;
                mHasHotTopic = !ListUtils.isEmptyCollection(mTopicDisplayList);

                // Topics are appended only after sections 0 to 3 are all done, followed by the
                // related feed if it already arrived; otherwise the callback that completes
                // earlier sections appends them.
                if (mRequestsCompleteStatus[0] == 1 && mRequestsCompleteStatus[1] == 1 && mRequestsCompleteStatus[2] == 1 && mRequestsCompleteStatus[3] == 1) {
                    if (!ListUtils.isEmptyCollection(mTopicDisplayList)) {
                        mAdapter.setItems(mTopicDisplayList, false);
                    }

                    if (mRequestsCompleteStatus[5] == 1) {
                        if (mSeedingData != null && !ListUtils.isEmptyCollection(mSeedingData.getFeeds())) {
                            mAdapter.setItems(mSeedingData.getFeeds(), false);
                        }
                    }
                    notifyDataSetChangedIfAnimatorEnd();
                }
                mRequestsCompleteStatus[4] = 1;
            }

            @Override
            public void onFail(int code, String msg) {
                mRequestsCompleteStatus[4] = 1;
            }
        }, this));
    }

    /**
     * Loads the related-article feed one page at a time, and every load-more trigger calls it. The
     * first page (null cursor) may load at any time, but it is appended only once every section is
     * done; later pages wait until all six flags are set.
     */
    private void getRecData() {
        if (mIsLoading || !mHasMore) {
            return;
        }

        if (!isLoadAllDate() && mPageNumContext != null) {
            return;
        }

        mIsLoading = true;
        mManager.fetchRelatedArticles(mId, mPageNumContext, isFromAlbum(), new CallbackHolder.SafeCallback<SeedingData>(new CallbackHolder.Callback2<SeedingData>() {
            @Override
            public void onSuccess(SeedingData data) {
                // A null reply counts as no more pages. The footer switches between its load-all
                // and load-more states.
                mHasMore = data != null && data.getHasMore();
                if (!mHasMore) {
                    mLoadFooterView.loadAll();
                } else {
                    mLoadFooterView.loadMore();
                }
                mRequestsCompleteStatus[5] = 1;
                // For the first page, the reply is cached in mSeedingData. If every other section
                // is already done, the feed is appended here; otherwise the last section callback
                // to finish appends it from that cache.
                if (mPageNumContext == null) {
                    mSeedingData = data;
                    // A first page with no feeds or no cursor ends paging and hides the footer
                    // completely.
                    if (data == null || ListUtils.isEmptyCollection(data.getFeeds()) || data.getContext() == null) {
                        mHasMore = false;
                        mLoadFooterView.hide();
                    } else {
                        mPageNumContext = data.getContext();
                        if (isLoadAllDate()) {
                            mAdapter.setItems(data.getFeeds(), false);
                            notifyDataSetChangedIfAnimatorEnd();
                        }
                    }
                } else if (data != null) {
                    if (!ListUtils.isEmptyCollection(data.getFeeds())) {
                        addFeeds(data.getFeeds());
                    }
                    if (data.getContext() != null) {
                        mPageNumContext = data.getContext();
                    } else {
                        mHasMore = false;
                        mLoadFooterView.loadAll();
                    }
                }
                mIsLoading = false;
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed page still counts as done for ordering, and the footer shows its
                // no-network state.
                mRequestsCompleteStatus[5] = 1;
                mLoadFooterView.noNetwork();
                mIsLoading = false;
            }
        }, this));
    }

    /**
     * Feeds are appended only when the list already holds items, so a later page can never become
     * the first content of an empty list.
     */
    private void addFeeds(List<BaseItem> data) {
        if (mAdapter == null || ListUtils.isEmptyCollection(mAdapter.getItems()) || ListUtils.isEmptyCollection(data)) {
            return;
        }

        mAdapter.setItems(data, false);
        notifyDataSetChangedIfAnimatorEnd();
    }

    /**
     * Local broadcast carrying this activity's hash code and an event number: 0 from onResume, 1
     * from onPause (type 3 only), and 2 from onDestroy for every type.
     */
    private void notifyVideoEvent(int singleEvent) {
        Intent liveData = new Intent("com.quanoto.seeding.novel.ACTION_VIDEO");
        liveData.putExtra("from", this.hashCode());
        liveData.putExtra("event", singleEvent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(liveData);
    }

    @Override
    public boolean isCommonLaunchAnim() {
        return false;
    }

    /**
     * A null model (not logged in, no author id, or a failed request) is still passed to
     * FollowStatusModel.copy into the shared model, which starts at status 0. The floor style
     * follows the stored switches for this id.
     */
    public void setTitleFollowView(FollowStatusModel data) {
        if (mFollowStatusModel == null) {
            mFollowStatusModel = new FollowStatusModel();
            mFollowStatusModel.setFollowStatus(0);
        }
        FollowStatusModel.copy(mFollowStatusModel, data);
        mTitleFollowView.setFollowButtonIsFloorStyle(BuildFloorHelper.isSupportFloor(mId));
        // The adapter passed to the button reads and writes the shared model, and takes the open
        // id and nickname from the manager at call time.
        mTitleFollowView.setData(new FollowableUser() {
            @Override
            public int getFollowStatus() {
                return mFollowStatusModel.getFollowStatus();
            }

            @Override
            public void setFollowStatus(int followStatus) {
                mFollowStatusModel.setFollowStatus(followStatus);
            }

            @Override
            public int getSpecialFollowStatus() {
                return mFollowStatusModel.getSpecialFollowStatus();
            }

            @Override
            public void setSpecialFollowStatus(int specialFollowStatus) {
                mFollowStatusModel.setSpecialFollowStatus(specialFollowStatus);
            }

            @Override
            public String getOpenId() {
                return mManager.openid;
            }

            @Override
            public String getNickName() {
                return mManager.nickName;
            }
        }, -2);
    }

    /**
     * Any value other than VISIBLE hides the tips, including INVISIBLE.
     */
    public void setSpecialFollowTipsVisible(int visible) {
        if (visible == View.VISIBLE) {
            mSpecialFollowTips.setVisibility(View.VISIBLE);
        } else {
            mSpecialFollowTips.setVisibility(View.GONE);
        }
    }

    /**
     * Both switches check the current style first, so the invalidate and status-bar calls run only
     * on a change, not on every scroll frame.
     */
    private void switchTitleBlack() {
        if (!mTitleLayout.getTitleConfig().blackStyle) {
            mTitleLayout.getTitleConfig().blackStyle = true;
            mTitleLayout.invalidate();
            StatusBarUtils.setLightStatusBar(this);
        }
    }

    private void switchTitleWhite() {
        if (mTitleLayout.getTitleConfig().blackStyle) {
            mTitleLayout.getTitleConfig().blackStyle = false;
            mTitleLayout.invalidate();
            StatusBarUtils.resetStatusBarStyle(this);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarUtils.resetStatusBarStyle(this);
        mTitleCenterContainer.getLayoutParams().height = StatusBarHelper.getTotalHeight();
        mTitleCenterContainer.setPadding(mTitleCenterContainer.getPaddingLeft(), StatusBarHelper.getExtraHeight(),
                mTitleCenterContainer.getPaddingRight(), 0);
        mTitleCenterContainer.scrollTo(0, -StatusBarHelper.getTotalHeight());
        mTitleRightContainer.scrollTo(0, -StatusBarHelper.getTotalHeight());
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    /**
     * Syncs the author row in the article with the fetched follow status. Only the first
     * ContentUser item is checked, and it changes only when the basic follow status differs.
     */
    private void updateFollowStatus(FollowStatusModel model) {
        if (model == null) {
            return;
        }
        List<BaseItem> list;
        if (!mIsAnimatorEnd) {
            list = mIdeaBaseList;
        } else {
            list = mAdapter.getItems();
        }
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        for (BaseItem baseItem : list) {
            if (baseItem.getItemType() != ContentUserViewHolder.itemType) {
                continue;
            }
            ContentUserItem item = (ContentUserItem) baseItem;
            if (model.getFollowStatus() != item.getFollowStatus()) {
                item.setFollowStatus(model.getFollowStatus());
                item.setSpecialFollowStatus(model.getSpecialFollowStatus());
                notifyDataSetChangedIfAnimatorEnd();
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Comments are reloaded on return from a screen that may have changed them, and the
        // barrage counter refresh restarts after 3000 ms when floors are supported; onPause stops
        // it.
        if (mIsNeedRefreshComment) {
            refreshCommentData();
        }
        if (isSupportVideo()) {
            notifyVideoEvent(0);
        }
        if (BuildFloorHelper.isSupportFloor(mId) && mBarrageFlowBtn != null) {
            mBarrageFlowBtn.postDelayed(mUpdateBarrageFloorRunnable, 3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSupportVideo()) {
            notifyVideoEvent(1);
        }
        if (BuildFloorHelper.isSupportFloor(mId) && mBarrageFlowBtn != null) {
            mBarrageFlowBtn.removeCallbacks(mUpdateBarrageFloorRunnable);
        }
        // A floor layer that is still shown is hidden at once and its pending auto-hide is
        // cancelled.
        if (mFloorLayerContainer != null && mFloorLayerContainer.isShown()) {
            mFloorLayerContainer.removeCallbacks(mHideFloorLayerRunnable);
            mFloorLayerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the floor switches stored for this id, so a later screen for the same article
        // fetches them again.
        BuildFloorHelper.removeFloor(mId);
        EventBus.getDefault().unregister(this);
        notifyVideoEvent(2);
    }

    @Override
    public void onImageScan(String url, int p) {
        int position = 0;
        // The tapped URL is looked up in the article's full image list to open the preview at that
        // page; the page indicator is shown only for type 2.
        if (mManager.ideaData == null || StringHelper.isEmptyChars(url) || ListUtils.isEmptyCollection(mManager.ideaData.getScanImgList())) {
            return;
        }
        position = mManager.ideaData.getScanImgList().indexOf(url);
        SeedingNavigator.openBigImagePreview(this,
                new BannerImgPopBuilder(mManager.ideaData.getScanImgList())
                        .setPosition(position)
                        .setLoopScroll(false)
                        .setShowPageIndicator(getArticleType() == 2));
    }

    @Override
    public void onItemClick(View view, BarrageMessage data) {
        if (PraiseHelper.checkLogin(view)) {
            if (mIdeaData != null) {
                SeedingNavigator.openCommentList(view.getContext(), mIdeaData.getId(), getArticleType());
            }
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

    /**
     * While loading, the title view tagged 4096 is disabled along with showing the loading view,
     * so the share menu cannot open during a post or delete.
     */
    private void setLoadingStatus(boolean isLoading) {
        if (isLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
            mTitleLayout.findViewWithTag(4096).setEnabled(false);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mTitleLayout.findViewWithTag(4096).setEnabled(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records the index of the first related-feed creation item, scanning from the top and
        // stopping at the first match.
        if (!ListUtils.isEmptyCollection(mAdapter.getItems())) {
            for (int i = 0; i < mAdapter.getItems().size(); i++) {
                if (mAdapter.getItems().get(i).getItemType() == SeedingTwoFeedCreationViewHolder.LAYOUT_RES_ID) {
                    mMoreContentStartPosition = i;
                    break;
                }
            }
        }
    }

    private int mMoreContentStartPosition;

    @Override
    public void onTitleAction(int flag) {
        super.onTitleAction(flag);
        // Only the flag that matches the 4096-tagged title view opens the share menu. A new menu
        // is built on every tap, using the current article, the subclass's share image and link,
        // and the report type.
        if (flag == 4096) {
            String shareImg = getShareImage(mManager.ideaData);
            mShareWindowHelper = new SeedingShareMenu(this, mPtrRecyclerView, getShareSeedOptions(), getReportType());
            mShareWindowHelper.listener = this;
            mShareWindowHelper.initImage(mManager.ideaData, shareImg, getShareLink(mId), getDeleteStr());
        }
    }

    /**
     * Periodic refresh for the barrage floor counter: it fetches the config in non-initial mode,
     * and onUpdateBarrageFlowButton schedules it again.
     */
    private Runnable mUpdateBarrageFloorRunnable = () -> getCommentConfig(false); // 定时刷新空降楼层数据

    private void propertyDotForLabel() {
        IdeaData data = mManager.ideaData;
        if (data == null) {
            return;
        }
        if (ListUtils.isNotEmpty(data.getImgTagList())) {
            for (StickerItemOriginData item : data.getImgTagList()) {
                if (ListUtils.isNotEmpty(item.getTagList())) {
                    break;
                }
            }
        }
    }

    @Override
    public void readyToDelete() {
        // Delete flow: the share menu calls this first, then either deleteSuccess, which closes
        // the screen if it is still alive, or deleteFail, which shows the message and restores the
        // title.
        setLoadingStatus(true);
    }

    @Override
    public void deleteSuccess(SeedingShareHelper.IShareData ideaData) {
        if (isAlive()) {
            setLoadingStatus(false);

            finish();
        }

        getArticleType();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showTextToast(msg);
        setLoadingStatus(false);
    }

    private CommonFloatTipsView mShowNewUserTaskTips;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch handling for the header stretch runs only while a stretch is active, or when no
        // swipe-back and no pager scroll is in progress. Otherwise the event goes straight to the
        // normal dispatch.
        if (mIsStartDrag || (!mIsSwiping && !mFVPagerLayout.mStartScroll)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = ev.getX();
                    mStartY = ev.getY();
                    // Any touch-down dismisses the new-user tips.
                    if (mShowNewUserTaskTips != null && mShowNewUserTaskTips.getVisibility() != View.GONE) {
                        mShowNewUserTaskTips.setVisibility(View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Stretching is possible only when the header is the first row and sits flush
                    // with the top; anywhere else any drag in progress is dropped.
                    if (isTop()) {
                        if (mIsStartDrag) {
                            // Moving above the start point ends the stretch and restores the
                            // normal height.
                            if (ev.getY() - mStartY < 0) {
                                mIsStartDrag = false;
                                mHeaderH = mFVPagerLayout.mCurrentHeight;
                                setDynamicHeight();
                                break;
                            }
                            // The header grows by half the finger distance. With a current height
                            // of 900 and a 200 px pull, the target is 1000. Returning false keeps
                            // the move from reaching the list, so it does not scroll at the same
                            // time.
                            mHeaderH = (int) (mFVPagerLayout.mCurrentHeight + (ev.getY() - mStartY) / 2);
                            setDynamicHeight();
                            return false;
                        } else {
                            ViewConfiguration configuration = ViewConfiguration.get(this);
                            int mTouchSlop = configuration.getScaledTouchSlop();
                            // Moves that are mostly sideways, or shorter than the system touch
                            // slop, reset the start point and pass through. A stretch therefore
                            // begins only on a clear vertical pull.
                            if ((Math.abs(ev.getY() - mStartY) < Math.abs(ev.getX() - mStartX)) || Math.abs(ev.getY() - mStartY) < mTouchSlop) {
                                mStartY = ev.getY();
                                mStartX = ev.getX();
                                return super.dispatchTouchEvent(ev);
                            }

                            // The start point is reset where the stretch begins, so the slop
                            // distance is not added to the header height.
                            mStartY = ev.getY();
                            mIsStartDrag = true;
                        }
                    } else {
                        mIsStartDrag = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mStartX = 0;
                    // On release after a real stretch, the height animates back to its resting
                    // value over 200 ms with deceleration, and the release is consumed.
                    if (mIsStartDrag) {
                        if (mHeaderH > mFVPagerLayout.mCurrentHeight) {
                            mIsStartDrag = false;
                            ValueAnimator animator = ValueAnimator.ofInt(mHeaderH, mFVPagerLayout.mCurrentHeight);
                            animator.setDuration(200).setInterpolator(new DecelerateInterpolator());
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    mHeaderH = (int) animation.getAnimatedValue();
                                    setDynamicHeight();
                                }
                            });
                            if (2 == getArticleType()) {
                                animator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                            }
                            animator.start();
                            return false;
                        }
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setDynamicHeight() {
        mFVPagerLayout.setViewPagerLp(mHeaderH);
    }

    private boolean isTop() {
        // The positions array is sized to the span count, and only the first column is checked for
        // position 0.
        int[] itemPositions = new int[mLayoutManager.getSpanCount()];
        mLayoutManager.findFirstVisibleItemPositions(itemPositions);
        return itemPositions[0] == 0 && mFVPagerLayout.getTop() == 0;
    }

    public void setOnScrolledListener(OnScrolledListener l) {
        mListener = l;
    }

    @Override
    public int getGoodsStyle() {
        // Style 2 for type 7, 1 for type 4 or contribution id 1, else 0. Types other than 7 and 4
        // read the manager's data for the check.
        if (getArticleType() == 7) {
            return 2;
        }
        if (getArticleType() == 4 || mManager.ideaData.getContributionId() == 1) {
            return 1;
        }
        return 0;
    }

    public SeedingIdeaAdapter getAdapter(Context context, List<BaseItem> baseItemList) {
        // Creates the adapter only once and returns that instance afterwards; init stores the
        // result in mAdapter.
        if (this.mAdapter == null) {
            this.mAdapter = new SeedingIdeaAdapter(context, baseItemList);
        }
        return this.mAdapter;
    }

    public int getReportType() {
        return 0;
    }

    @Override
    public void onBuyNowClick(View v, List<Long> mGoodsIds) {
        SeedingBuyNowPopup.showBuyNow(mGoodsIds, BaseSeedingArticleActivity.this, null);
    }

    @Override
    public void onSeedingCommentLikedSuccess(int position, SeedingCommentContent content) {
    }

    @Override
    public void onSeedingCommentLikedFail(int position, SeedingCommentContent content) {
        // After a failed like, the row at that position is rebound from its item.
        mAdapter.notifyItemChanged(position);
    }

    public interface OnScrolledListener {
        void onScrolled(int verticalDy);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Without floor support, the send text colour shows whether there is text to send. In
        // floor mode, the style set by changeSendTvToFloorState is kept.
        if (s != null && s.toString().length() > 0) {
            if (!BuildFloorHelper.isSupportFloor(mId)) {
                mSendTv.setTextColor(ColorDrawables.getColorRes(R.color.nf));
            }
            // Text longer than 200 characters is cut to 200 with the cursor at the end. The
            // setText call runs this method again with exactly 200 characters, which passes the
            // check, so it does not loop.
            if (s.toString().length() > 200) {
                mCommentEdit.setText(s.toString().substring(0, 200));
                mCommentEdit.setSelection(200);
                ToastUtils.showTextToast(getString(R.string.base_seeding_article_activity_text_1));
            }
        } else {
            if (!BuildFloorHelper.isSupportFloor(mId)) {
                mSendTv.setTextColor(ColorDrawables.getColorRes(R.color.rb));
            }
        }
    }

    @Override
    public void jumpToComment(View view, String replyId, String commentId, String hintText, boolean getFocus, boolean isComment) {
        // Nothing happens without a login. The reply target is cleared first, so a stale target
        // cannot carry over into the next post.
        if (!PraiseHelper.checkLogin(view)) {
            return;
        }
        mCommentId = null;
        mReplyId = null;
        // The editor is used directly when focus is asked for, or when there are no comments yet.
        // Otherwise only the refresh flag is set, so the list reloads on the next resume.
        if (getFocus || mCommentData == null || mCommentData.replyNum <= 0) {
            if (StringHelper.isNotEmpty(replyId)) {
                // The keyboard opens only when a reply id is given, and the target ids are stored
                // only when a hint text comes with the request.
                KeyboardUtils.showKeyboardDelayed(mCommentEdit);
            }

            if (!StringHelper.isEmptyChars(hintText)) {
                mCommentId = commentId;
                mReplyId = replyId;
                mCommentEdit.setHint(hintText);
            }
        } else {
            mIsNeedRefreshComment = true;
        }
        // A blank reply id sends a like for the comment id through the like manager, whichever
        // branch ran above.
        if (StringHelper.isBlank(replyId)) {
            commentClickHandler.likeComment(commentId);
        }

    }

    /**
     * All list refreshes go through here, and they are skipped until the entrance animation ends;
     * setupBaseData then installs everything at once.
     */
    private void notifyDataSetChangedIfAnimatorEnd() {
        if (mIsAnimatorEnd) {
            mPtrRecyclerView.notifyDataSetChanged();
        }
    }

    /**
     * Installs the base items and fills in whatever sections already arrived, using the same
     * ordering rule as the other callbacks. It also starts the related feed, shows the share view
     * and the bottom bar data, and sets up the title user block.
     */
    private void setupBaseData(List<BaseItem> data) {
        getIntroduction();
        // Flag 2 is set before anything else, so the introduction section never holds up the
        // sections after it.
        getRecData();
        if (!isFromShop()) {
            mPtrRecyclerView.setOnEndOfListListener(this::getRecData);
        }
        mLoadingView.setVisibility(View.GONE);
        mTitleLayout.findViewWithTag(4096).setVisibility(View.VISIBLE);
        mFVPagerLayout.setRealNeedRefresh();
        // pageSize records the list size right after the base items go in. It marks where the
        // comment section (title row first) starts for makeComment, replyComment, changeCommentNum
        // and refreshCommentData.
        mAdapter.setItems(data, true);
        mAdapter.pageSize = mAdapter.getItems().size();
        if (mRequestsCompleteStatus[1] == 1) {
            if (mCommentData != null && !ListUtils.isEmptyCollection(mCommentData.feeds)) {
                mAdapter.setItems(mCommentData.feeds, false);
                mAdapter.lastVisibleIndex = mAdapter.getItems().size();
            }
            if (mRequestsCompleteStatus[2] == 1) {
                if (mContactListModel != null) {
                    mAdapter.addItem(mContactListModel, false);
                }
                if (mRequestsCompleteStatus[3] == 1) {
                    if (!ListUtils.isEmptyCollection(mRelatedGoodsList)) {
                        mAdapter.setItems(mRelatedGoodsList, false);
                    }
                    if (mRequestsCompleteStatus[4] == 1) {
                        if (!ListUtils.isEmptyCollection(mTopicDisplayList)) {
                            mAdapter.setItems(mTopicDisplayList, false);
                        }

                        if (mRequestsCompleteStatus[5] == 1) {
                            if (mSeedingData != null && !ListUtils.isEmptyCollection(mSeedingData.getFeeds())) {
                                mAdapter.setItems(mSeedingData.getFeeds(), false);
                            }
                        }
                    }
                }
            }
        }
        // Flag 0 is set only after the cached sections are appended, so a callback arriving later
        // appends after them and not in between.
        mRequestsCompleteStatus[0] = 1;
        notifyDataSetChangedIfAnimatorEnd();
        mBottomLayout.setData(mManager.ideaData, isNoMatchGoods());
        mLoadingView.setLoadingTransLate();

        if (mManager.ideaData != null && mManager.ideaData.getUserInfo() != null) {
            mUserName.setUsernameViewInfo(new SeedingUsernameView.UsernameViewInfo().setShop(false).setUserName(mManager.ideaData.getUserInfo().getOpenId()).setJumpUrl(mManager.ideaData.getUserInfo().getJumpUrl()).setDisplayName(mManager.ideaData.getUserInfo().getNickName()));
            SeedingPortraitViewKt.buildPortraitInfoBasic(mUserHeader, mManager.ideaData.getUserInfo(), DensityUtils.dpToPx(26f), DensityUtils.dpToPx(10f));
            // Both title user views get an availability check that returns false.
            mUserName.setOnClickUserListener(new AvailabilityCheck() {
                @Override
                public boolean isAvailable() {
                    return false;
                }
            });
            mUserHeader.setOnClickUserListener(new AvailabilityCheck() {
                @Override
                public boolean isAvailable() {
                    return false;
                }
            });
        } else {
            mUserName.setUsernameViewInfo(null);
            mUserHeader.setPortraitViewInfo(null);
        }
        propertyDotForLabel();
    }

    private void getIntroduction() {
        // No request is made here; the introduction section is marked done at once.
        mRequestsCompleteStatus[2] = 1;
    }

    @Override
    public void onKeyboardShow(int softInputHeight) {
        super.onKeyboardShow(softInputHeight);
        // The bottom bar hides right away, while the overlay and comment box appear on the next
        // main-thread pass.
        mBottomLayout.setVisibility(View.GONE);
        new Handler().post(() -> {
            mTransLayer.setVisibility(View.VISIBLE);
            if (null != mCommentLayout) {
                mCommentLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onKeyboardHide(int softInputHeight) {
        super.onKeyboardHide(softInputHeight);
        mTransLayer.setVisibility(View.GONE);
        if (null != mCommentLayout) {
            mCommentLayout.setVisibility(View.GONE);
            mCommentEdit.setHint(getString(R.string.b79));
        }
        // The bottom bar returns on the next pass, but only after the entrance animation ended and
        // the article loaded, so it does not show over the splash or a failed load.
        new Handler().post(() -> {
            if (mIsAnimatorEnd && mManager.ideaData != null) {
                mBottomLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onCommentClick(View view) {
        // The hint is reset to the stored default before the comment list opens. That screen is
        // reached only after the login check, and it uses the id from mIdeaData.
        mCommentEdit.setHint(PreferenceUtils.getString("IdeaDefaultCommentKey",
                getString(R.string.b79)));
        if (PraiseHelper.checkLogin(view)) {
            SeedingNavigator.openCommentList(view.getContext(),
                    mIdeaData.getId(), getArticleType());
        }
    }

    @Override
    public void onEditAction(SeedingShareHelper.IShareData ideaData) {

    }

    private void postComment() {
        // Empty text is ignored. Otherwise the keyboard is hidden and the loading view blocks the
        // title until the request finishes.
        if (mIsPostCommenting) {
            return;
        }

        if (mCommentEdit.getText().toString().length() == 0) {
            return;
        }

        mIsPostCommenting = true;
        KeyboardUtils.hideKeyboardDelayed(mCommentEdit);
        setLoadingStatus(true);

        // A reply needs both a comment id and a reply id; with either one missing, the text goes
        // out as a new top-level comment.
        if (StringHelper.isEmptyChars(mCommentId) || StringHelper.isEmptyChars(mReplyId)) {
            SeedingCommentApi.addComment(mId, getArticleType(), mCommentEdit.getText().toString(), new CallbackHolder.JsonCallback<CommentItem>() {
                @Override
                public void onJsonFail(int code, String msg, JSONObject context) {
                    mIsPostCommenting = false;
                    setLoadingStatus(false);
                    // Code -16387 opens the dialog built from the "messageAlert" entry of the
                    // response context; other JSON failures go to the rule dialog with the
                    // message.
                    if (code == -16387) {
                        showMobileBindDialog(context);
                    } else {
                        userBlockDialog(msg, context);
                    }
                }

                @Override
                public void onSuccess(CommentItem data) {
                    mIsPostCommenting = false;
                    setLoadingStatus(false);
                    makeComment(data);
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtils.showTextToast(msg);
                    mIsPostCommenting = false;
                    setLoadingStatus(false);
                }
            });
        } else {
            SeedingCommentApi.replyToReply(mId, getArticleType(), mReplyId, mCommentId, mCommentEdit.getText().toString(), new CallbackHolder.JsonCallback<Replay>() {
                @Override
                public void onJsonFail(int code, String msg, JSONObject context) {
                    mIsPostCommenting = false;
                    setLoadingStatus(false);
                    if (code == -16387) {
                        showMobileBindDialog(context);
                    } else {
                        userBlockDialog(msg, context);
                    }
                }

                @Override
                public void onSuccess(Replay replay) {
                    mIsPostCommenting = false;
                    setLoadingStatus(false);
                    replyComment(replay);
                    // When floors are supported, a successful reply also shows the floor layer
                    // with the returned floor number and background image.
                    if (BuildFloorHelper.isSupportFloor(mId)) {
                        showFloorLayer(replay.getFloorNum(), replay.getBgImage());
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtils.showTextToast(msg);
                    mIsPostCommenting = false;
                    setLoadingStatus(false);
                }
            });
        }
    }

    private void showFloorLayer(int floor, String bgUrl) {
        // The layer is skipped for floor numbers of zero or less, or when there is no background
        // URL.
        if (floor <= 0 || TextUtils.isEmpty(bgUrl)) {
            return;
        }
        if (mFloorLayerContainer == null) {
            mFloorLayerStub.inflate();
            mFloorLayerContainer = findViewById(R.id.aes);
        }
        if (mFloorLayerContainer != null) {
            String floorText = getResources().getString(R.string.sv, floor);
            SpannableString spannableString = new SpannableString(floorText);
            // The text between the first "第" and the first "层" in the formatted string is enlarged
            // to 20 dip; the span excludes both characters.
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), floorText.indexOf("第") + 1, floorText.indexOf("层"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) mFloorLayerContainer.findViewById(R.id.bvp)).setText(spannableString);
            // The layer is shown once the bitmap load finishes, whether it succeeded or failed, so
            // a failed background still shows the floor text.
            ImageLoaderManager.loadBitmap(bgUrl, new ImageLoaderManager.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    showFloorLayerImmediately(url);
                }

                @Override
                public void onFail(String url) {
                    showFloorLayerImmediately(url);
                }
            });
        }
    }

    private void showFloorLayerImmediately(String url) {
        if (mFloorLayerContainer != null) {
            QuanotoImageView bgIv = (QuanotoImageView) mFloorLayerContainer.findViewById(R.id.bvo);
            // The background is a centred square two thirds of the screen width, for example 720
            // px on a 1080 px screen.
            int imgSize = DensityUtils.getScreenWidth() * 2 / 3;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bgIv.getLayoutParams();
            if (lp != null) {
                lp.width = imgSize;
                lp.height = imgSize;
                lp.gravity = Gravity.CENTER;
                bgIv.setLayoutParams(lp);
            }
            ImageOptions2 options = new ImageOptions2(bgIv, url);
            ImageLoaderManager.displayImageSized(options, imgSize, imgSize);
            mFloorLayerContainer.setVisibility(View.VISIBLE);
            // Tapping the layer hides it and cancels the pending auto-hide; otherwise it hides
            // after 3000 ms.
            mFloorLayerContainer.setOnClickListener(view -> {
                mFloorLayerContainer.removeCallbacks(mHideFloorLayerRunnable);
                mFloorLayerContainer.setVisibility(View.GONE);
            });
            mFloorLayerContainer.postDelayed(mHideFloorLayerRunnable, 3000);
        }
    }

    private void replyComment(Replay replay) {
        mCommentEdit.setText("");
        List<BaseItem> baseItems = mAdapter.getItems();
        // Searches only the comment rows: from one past the title row at pageSize up to
        // lastVisibleIndex, exclusive.
        for (int i = mAdapter.pageSize + 1; i < mAdapter.lastVisibleIndex; i++) {
            if (baseItems.get(i).getItemId() != null
                    && baseItems.get(i).getItemId().equals(mCommentId)) {
                CommentItem item = (CommentItem) baseItems.get(i);
                if (ListUtils.isEmptyCollection(item.getReplyList())) {
                    List<Replay> r = new ArrayList<>();
                    r.add(replay);
                    item.setReplyList(r);
                    // The reply itself is attached only when the comment had no replies shown yet;
                    // in both cases the comment's follow-up count goes up by one.
                    item.getComment().addFollowCommentCount();
                } else {
                    item.getComment().addFollowCommentCount();
                }
            }
        }
        changeCommentNum();
        notifyDataSetChangedIfAnimatorEnd();
    }


    private void showMobileBindDialog(JSONObject context) {
        if (context != null && !StringHelper.isEmptyChars(context.toString())
                && context.containsKey("messageAlert")) {
            String dataJson = context.getString("messageAlert");
            final MessageAlertVo messageAlertVo = JSON.parseObject(dataJson, MessageAlertVo.class);
            MessageDialog messageDialog = DialogFactory.getInstance().createContentDialog(this,
                    "", "", messageAlertVo.getLeftButtonContent(), messageAlertVo
                            .getRightButtonContent());
            messageDialog.setOnCancel(() -> RouterInitializer.createRouter(BaseSeedingArticleActivity.this)
                    .url(messageAlertVo.getRightButtonLink()).start())
                    .setChoiceItems(messageAlertVo.getTitle(), messageAlertVo.getKey(), messageAlertVo
                    .getContent(), new LinkDialog.LinkClickListener() {
                @Override
                public void onLinkClick(CharSequence content, CharSequence linkUrl) {
                    RouterInitializer.createRouter(BaseSeedingArticleActivity.this).url
                            (linkUrl.toString()).start();
                }
            }).setAutoDismiss(true);
            messageDialog.show();
        }
    }

    private void userBlockDialog(String msg, JSONObject context) {
        RuleDialogHelper.getInstance().showRuleDialog(this, msg, context);
    }

    private void makeComment(CommentItem data) {
        mCommentEdit.setText("");
        if (data != null) {
            // lastVisibleIndex at 0 or equal to pageSize means there is no comment section yet, so
            // a title row is inserted at pageSize first. With pageSize 5: title at 5, new comment
            // at 6, lastVisibleIndex ends at 7.
            if (mAdapter.lastVisibleIndex == 0 || mAdapter.lastVisibleIndex == mAdapter.pageSize) {
                IdeaTitleItem ideaTitleItem = new IdeaTitleItem();
                ideaTitleItem.setTitleType(2);
                ideaTitleItem.setLeftNum(0);
                mAdapter.getItems().add(mAdapter.pageSize, ideaTitleItem);
                mAdapter.lastVisibleIndex = mAdapter.pageSize + 1;
            }
            // New comments always go directly under the title row, at the top of the section.
            mAdapter.getItems().add(mAdapter.pageSize + 1, data);
            mAdapter.lastVisibleIndex++;
        }
        changeCommentNum();
        notifyDataSetChangedIfAnimatorEnd();
        // After 1000 ms the list scrolls to the new comment, offset by the title height, so the
        // title bar does not cover it.
        mPtrRecyclerView.postDelayed(() -> ((StaggeredGridLayoutManager) mPtrRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mAdapter.pageSize + 1, StatusBarHelper.getTotalHeight()), 1000);
    }

    private void changeCommentNum() {
        // Expects the item at pageSize to be the comment title and the row before lastVisibleIndex
        // to be the see-all row; each counter is bumped only when the row has the matching view
        // type.
        if (mAdapter.getItems().get(mAdapter.pageSize).getItemType() == IdeaTitleViewHolder.viewType) {
            IdeaTitleItem titleItem = (IdeaTitleItem) mAdapter.getItems().get(mAdapter.pageSize);
            titleItem.addLeftNum();
        }
        if (mAdapter.getItems().get(mAdapter.lastVisibleIndex - 1).getItemType() == SeeAllCommentViewHolder.viewType) {
            CommentNumItem commentNumItem = (CommentNumItem) mAdapter.getItems().get(mAdapter.lastVisibleIndex - 1);
            commentNumItem.addNum();
        }
        if (mCommentData != null) {
            mCommentData.replyNum++;
        }
        mBottomLayout.setCommentText(getCommentText());
    }

    private void getRelatedDate() {
        mManager.fetchRelatedGoods(mId, new CallbackHolder.SafeCallback<List<BaseItem>>(new CallbackHolder.Callback2<List<BaseItem>>() {
            @Override
            public void onSuccess(List<BaseItem> goodInfo) {
                mRelatedGoodsList = goodInfo;
                // Goods are appended only after sections 0 to 2 are done, followed by topics and
                // the feed if they already arrived.
                if (mRequestsCompleteStatus[0] == 1 && mRequestsCompleteStatus[1] == 1 && mRequestsCompleteStatus[2] == 1) {
                    if (!ListUtils.isEmptyCollection(goodInfo)) {
                        mAdapter.setItems(mRelatedGoodsList, false);
                    }

                    if (mRequestsCompleteStatus[4] == 1) {
                        if (!ListUtils.isEmptyCollection(mTopicDisplayList)) {
                            mAdapter.setItems(mTopicDisplayList, false);
                        }

                        if (mRequestsCompleteStatus[5] == 1) {
                            if (mSeedingData != null && !ListUtils.isEmptyCollection(mSeedingData.getFeeds())) {
                                mAdapter.setItems(mSeedingData.getFeeds(), false);
                            }
                        }
                    }

                    notifyDataSetChangedIfAnimatorEnd();
                }
                // Set after the append, for the same ordering reason as the other section
                // callbacks.
                mRequestsCompleteStatus[3] = 1;
            }

            @Override
            public void onFail(int code, String msg) {
                mRequestsCompleteStatus[3] = 1;
            }
        }, this));

    }

    private boolean isNoMatchGoods() {
        // Type 5 is passed to the bottom bar as having no matching goods.
        return getArticleType() == 5;
    }

    /**
     * Rebuilds the list around a fresh comment page: base items are kept, the old comment rows are
     * replaced, and everything after the comment section is kept.
     */
    private void refreshCommentData() {
        mCommentManager.fetchCommentPage(getOpenId(), mId, getArticleType(), new CallbackHolder.SafeCallback<SeedingCommentPage>(new CallbackHolder.Callback2<SeedingCommentPage>() {
            @Override
            public void onSuccess(SeedingCommentPage commentPage) {
                mIsNeedRefreshComment = false;
                if (null == commentPage) {
                    return;
                }
                mCommentData = commentPage;
                mBottomLayout.setCommentText(getCommentText());
                List<BaseItem> baseItems = mAdapter.getItems();
                List<BaseItem> tempList = new ArrayList<>();
                int pageSize = mAdapter.pageSize;
                if (pageSize != 0) {
                    tempList.addAll(baseItems.subList(0, pageSize));
                }
                if (!ListUtils.isEmptyCollection(commentPage.feeds)) {
                    tempList.addAll(commentPage.feeds);
                }
                // With pageSize 5, lastVisibleIndex 12, 30 old items and 9 new comments: the new
                // list holds 5 + 9 = 14 items, lastVisibleIndex becomes 14, and old items 12 to 29
                // follow, 32 in total.
                int commentEndPosition = mAdapter.lastVisibleIndex == 0 ? pageSize : mAdapter.lastVisibleIndex;
                mAdapter.lastVisibleIndex = tempList.size();
                // The tail is copied only when the old section end is non-zero and inside the old
                // list; otherwise nothing after the comments is kept.
                if (commentEndPosition != 0 && commentEndPosition < baseItems.size()) {
                    tempList.addAll(baseItems.subList(commentEndPosition, baseItems.size()));
                }
                mAdapter.setItems(tempList, true);
                notifyDataSetChangedIfAnimatorEnd();
            }

            @Override
            public void onFail(int code, String msg) {
            }
        }, this));
    }

    @Override
    public void onClick(View view) {
        // Tapping the overlay only closes the keyboard; the send button posts; the barrage button
        // opens the comment list after the login check.
        if (view.getId() == R.id.b6_) {
            KeyboardUtils.hideKeyboardOnUiThread(this);
        } else if (view.getId() == R.id.b3g) {
            postComment();
        } else if (view.getId() == R.id.q6) {
            if (PraiseHelper.checkLogin(view) && mIdeaData != null) {
                KeyboardUtils.hideKeyboardOnUiThread(this);
                SeedingNavigator.openCommentList(view.getContext(), mIdeaData.getId(), getArticleType());
            }
        }
    }

    public String getOpenId() {
        if (mManager != null) {
            return mManager.openid;
        }
        // Returns an empty string when there is no manager yet.
        return "";
    }

    @Override
    public String getStatisticPageID() {
        return mId;
    }

    public IdeaData getArticleData() {
        return mIdeaData;
    }

    @Override
    public void onOpenNotification() {
        mTitleFollowView.performSpecialFollowIvClick();
    }

    public void onEventMainThread(WeexMessage msg) {
        // Messages with no payload are ignored. Every type other than 300004 and 300000 goes to
        // the praise-status sync, which refreshes through notifyDataSetChangedIfAnimatorEnd.
        if (msg == null || msg.mObj == null) {
            return;
        }
        switch (msg.mWhat) {
            default:
                PraiseHelper.syncPraiseStatus(msg, mAdapter, BaseSeedingArticleActivity.this::notifyDataSetChangedIfAnimatorEnd);
                break;
            case 300004:
                if (ListUtils.isEmptyCollection(mAdapter.getItems())) {
                    return;
                }
                if (TextUtils.isEmpty(mManager.openid)) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) msg.mObj;
                String openId = jsonObject.getString("openId");

                // Only events for this article's author are applied, to every ContentUser row and
                // every row of type -54654654, whenever either follow field differs.
                if (mManager.openid.equals(openId)) {
                    if (ListUtils.isEmptyCollection(mAdapter.getItems())) {
                        return;
                    }
                    for (int i = 0; i < mAdapter.getItems().size(); i++) {
                        BaseItem baseItem = mAdapter.getItems().get(i);
                        boolean isVisible = false;
                        // The visible range comes from the last scroll. Rows inside it are updated
                        // in their item but not notified; only rows outside it get
                        // notifyItemChanged.
                        if (i >= mFirstVisiblePosition && i <= mLastVisiblePosition) {
                            isVisible = true;
                        }

                        if (baseItem.getItemType() == ContentUserViewHolder.itemType) {
                            ContentUserItem item = (ContentUserItem) baseItem;
                            if (item.getFollowStatus() != jsonObject.getIntValue("followStatus")
                                    || item.getSpecialFollowStatus() != jsonObject.getIntValue("specialFollowStatus")) {
                                item.setFollowStatus(jsonObject.getIntValue("followStatus"));
                                item.setSpecialFollowStatus(jsonObject.getIntValue("specialFollowStatus"));
                                if (!isVisible) {
                                    mPtrRecyclerView.notifyItemChanged(i);
                                }
                            }
                        } else if (baseItem.getItemType() == -54654654) {
                            ContactListModelB model = (ContactListModelB) baseItem;
                            if (model.getFollowStatus() != jsonObject.getIntValue("followStatus")
                                    || model.getSpecialFollowStatus() != jsonObject.getIntValue("specialFollowStatus")) {
                                model.setFollowStatus(jsonObject.getIntValue("followStatus"));
                                model.setSpecialFollowStatus(jsonObject.getIntValue("specialFollowStatus"));
                                if (!isVisible) {
                                    mPtrRecyclerView.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                }
                break;

            case 300000:
                // The payload is parsed again from its string form, and only a "mainId" equal to
                // this article's id marks the comments for reload on the next resume.
                String commentId = ((JSONObject) JSON.parse(msg.mObj.toString())).getString("mainId");
                commentId = StringHelper.objectToString(commentId);
                if (StringHelper.isEmptyChars(commentId) || !commentId.equals(mId)) {
                    return;
                }
                mIsNeedRefreshComment = true;
                break;
        }
    }

    /**
     * Appended right after the comment section when sections 0 to 2 allow it, and left out of the
     * list while null.
     */
    private ContactListModelB mContactListModel;
}
