/*
 * Builds the detail screen for one article: a header pager that can be stretched and scrolled,
 * above a two-column staggered list that holds the article body, comments, related goods, hot
 * topics and recommended feeds. getData resets paging and the per-section flags, then fetches the
 * article detail. mBaseDataCallBack then starts the follow, comment-config, comment, goods and
 * topic requests, and setupBaseData starts the first recommendation page. Each success handler
 * marks its slot in mRequestsCompleteStatus and appends its items only once every earlier slot is
 * done, so sections land in START, COMMENT, CONTACT, GOODS, TOPIC, ITEM_RECOMMEND order. While an
 * image-scale entry animation runs, base items wait in mIdeaBaseList and list refreshes are held
 * back until mIsAnimatorEnd is set. The host activity routes touches through dispatchTouchEvent
 * and receives back and touch calls through ActivityEventListener; subclasses supply the article
 * type, layout, share data and URL path.
 */
package com.quanoto.modules.seeding.idea;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import app.json.TimedJson;

import app.seeding.SeedingPopupManager;

import app.seeding4.SeedingPortraitViewKt;

import router.RouterInitializer;

import scale.ImageScaleUtils;

import app.seeding3.RuleDialogHelper;
import app.seeding3.SeedingNavigator;
import app.seeding3.SeedingUserRepository;

import app.util.ActivityStack;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.PreferenceUtils;
import app.util.StatusBarHelper;
import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.imageParams.ImageParamsHelper;
import com.quanoto.modules.image.BannerImgPopBuilder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.barrage.BarrageClickListener;
import com.quanoto.modules.seeding.barrage.BarrageMessage;
import com.quanoto.modules.seeding.comment.manager.SeedingCommentLikeListener;
import com.quanoto.modules.seeding.comment.manager.SeedingCommentLikeManager;
import com.quanoto.modules.seeding.comment.model.SeedingCommentContent;
import com.quanoto.modules.seeding.comment.model.SeedingCommentPage;
import com.quanoto.modules.seeding.contact.model.ContactListModel;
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
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;
import com.quanoto.modules.weex.event.WeexMessage;
import com.bradelor.title.TitleLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSeedingArticleFragment extends BaseFragment implements SeedingArticleView,
        SpecialFollowTips.OpenNotificationListener, ImageScanListener, View.OnClickListener,
        TextWatcher, SeedingTwoGoodsView.GoodsStyleProvider, SeedingArticleBottomBar.OnActionListener, BarrageClickListener, SeedingCommentLikeListener {
    /**
     * Pull-to-refresh wrapper around the list; init turns pulling off, so it serves as the adapter
     * host, footer holder and target of the notify calls.
     */
    protected PullToRefreshRecyclerView mPtrRecyclerView;
    /**
     * Header pager created in init; its mCurrentHeight and getTop() drive the pull-to-stretch
     * logic and the title fade in mHeaderParallax.
     */
    private FlexViewPagerLayout mFVPagerLayout;
    /**
     * Read from the "fromTab" argument and passed unchanged to fetchIdeaDetail.
     */
    protected boolean mIsFromTab;
    /**
     * True when the "from" argument is "shop"; such pages get no load footer, no related goods and
     * no recommendation paging.
     */
    private boolean mIsFromShop;
    /**
     * True while a downward pull at the very top of the list is resizing the header; cleared on
     * upward movement, on leaving the top, or when the spring-back animation starts.
     */
    private boolean mIsStartDrag;
    /**
     * Set in init from the arguments or the previous activity; isFromAlbum combines it with the
     * type-based isAlbum check.
     */
    private boolean mIsFromAlbum;
    /**
     * Guards postComment against a second submit while one is in flight; every callback path
     * clears it.
     */
    private boolean mIsPostCommenting;
    /**
     * One flag per section, indexed by START to ITEM_RECOMMEND, set to 1 when that request
     * finishes, whether it succeeded or failed. getData allocates it with six zeros, and
     * isLoadAllDate sums it.
     */
    protected int[] mRequestsCompleteStatus;
    /**
     * False while the image-scale entry animation is playing; until then items are parked in
     * mIdeaBaseList and notifyDataSetChangedIfAnimatorEnd does nothing.
     */
    protected boolean mIsAnimatorEnd;
    /**
     * Indexes into mRequestsCompleteStatus; the numbering also gives the order in which sections
     * are appended to the adapter.
     */
    protected static final int START = 0;
    protected static final int COMMENT = 1;
    protected static final int CONTACT = 2;
    protected static final int GOODS = 3;
    protected static final int TOPIC = 4;
    protected static final int ITEM_RECOMMEND = 5;

    /**
     * Send button of the comment input; afterTextChanged recolours it, and
     * changeSendTvToFloorState restyles it when barrage mode is on.
     */
    private TextView mSendTv;
    /**
     * mIsLoading blocks overlapping recommendation requests; mHasMore is cleared when the server
     * reports no more pages or returns no paging context.
     */
    private boolean mIsLoading;
    private boolean mHasMore = true;
    /**
     * Touch reference point: set on ACTION_DOWN and moved along during small or horizontal moves,
     * so the drag distance is measured from the last point that did not start a drag.
     */
    private float mStartX;
    private float mStartY;
    /**
     * Header height applied through setDynamicHeight during a drag and during the spring-back
     * animation.
     */
    private int mHeaderH;
    /**
     * postComment sends a reply to a reply only when both of these are non-empty; replyComment
     * matches mCommentId against item ids.
     */
    private String mCommentId;
    private String mReplyId;

    /**
     * Article id taken from the "id" argument, or else the number extracted from the "uri"
     * argument; used as the key for every request and for BuildFloorHelper.
     */
    protected String mId;
    /**
     * Holds the loaded ideaData plus the author's openid and nickName, which the follow view,
     * sharing and the title bar read.
     */
    protected SeedingArticleManager mManager;
    private SeedingCommentApi mCommentManager;
    /**
     * Detail object as delivered to mBaseDataCallBack and returned by getArticleData; getIdeaData
     * reads mManager.ideaData instead.
     */
    protected IdeaData mIdeaData;
    /**
     * Host activity, kept only if it implements ActivityEventListener; without it, touch
     * forwarding returns false and back requests from failure dialogs do nothing.
     */
    protected ActivityEventListener mActivityEventListener;
    private RelativeLayout mRootView;
    protected SeedingArticleBottomBar mBottomLayout;
    protected SeedingIdeaAdapter mAdapter;
    private SpecialFollowTips mSpecialFollowTips;
    private EditText mCommentEdit;
    private ContactListModelB mContactListModel;
    /**
     * Latest comment page; its feeds fill the comment block and its replyNum drives the bottom
     * bar's comment text.
     */
    private SeedingCommentPage mCommentData;
    /**
     * Overlay shown while the keyboard is up; tapping it hides the keyboard through onClick.
     */
    private View mTransLayer;
    private LinearLayout mCommentLayout;
    /**
     * Set when a WeexMessage 300000 names this article's id; onResume then refetches the comment
     * block and refreshCommentData clears it.
     */
    private boolean mIsNeedRefreshComment;
    private SeedingUsernameView mUserName;
    private FrameLayout mTitleRightContainer;
    private LinearLayout mTitleCenterContainer;
    private SeedingPortraitView mUserHeader;
    private FollowView mTitleFollowView;
    /**
     * Set by the host via setSwiping; while true and no drag has started, dispatchTouchEvent
     * forwards events untouched.
     */
    private boolean mIsSwiping;
    BaseSeedingArticleActivity.OnScrolledListener mListener;
    /**
     * Smallest first and largest last visible adapter positions across both spans, refreshed on
     * every scroll by mToSeedingSeedMore and used by the follow sync to skip rows on screen.
     */
    private int mLastVisiblePosition;
    private int mFirstVisiblePosition;
    private StaggeredGridLayoutManager mLayoutManager;
    private List<BaseItem> mRelatedGoodsList;
    private List<BaseItem> mTopicDisplayList;
    private SeedingData mSeedingData;
    /**
     * Index of the first SeedingTwoFeedCreationViewHolder item, recorded in onStop.
     */
    private int mMoreContentStartPosition;
    private CommonFloatTipsView mShowNewUserTaskTips;
    private ImageScaleData mScaleData;
    /**
     * Paging context returned with the last recommendation page; null means the first page has not
     * been received, which lets getRecData run before all sections finish.
     */
    private JSONObject mPageNumContext;
    private FollowStatusModel mFollowStatusModel;
    protected LoadingView mLoadingView;
    private boolean mHasHotTopic;
    private LoadFootView mLoadFooterView;
    /**
     * Largest last-visible position reached during this view's lifetime.
     */
    private int mMaxLastVisiblePosition;
    private SeedingCommentLikeManager commentClickHandler;

    private CommentBubbleView mBubbleView;
    /**
     * Base items received before the entry animation ended; the animation's end listener passes
     * them to setupBaseData, and getData resets the field to null.
     */
    protected List<BaseItem> mIdeaBaseList;
    private TextView mBarrageFlowTextView;
    private View mBarrageFlowBtn;

    /**
     * Lazily creates the shared status model with status 0, then copies the given model into it.
     * The anonymous FollowableUser reads and writes that same model and mManager's openid and
     * nickname, so taps on the title follow view change mFollowStatusModel in place. Callers pass
     * null on the not-logged-in and failure paths; -2 is handed to setData as is.
     */
    public void setTitleFollowView(FollowStatusModel followStatusModel) {
        if (mFollowStatusModel == null) {
            mFollowStatusModel = new FollowStatusModel();
            mFollowStatusModel.setFollowStatus(0);
        }
        FollowStatusModel.copy(mFollowStatusModel, followStatusModel);

        mTitleFollowView.setFollowButtonIsFloorStyle(BuildFloorHelper.isSupportFloor(mId));
        mTitleFollowView.setData(new FollowableUser() {
            @Override
            public int getFollowStatus() {
                return mFollowStatusModel.getFollowStatus();
            }

            @Override
            public String getOpenId() {
                return mManager.openid;
            }

            @Override
            public String getNickName() {
                return mManager.nickName;
            }

            @Override
            public int getSpecialFollowStatus() {
                return mFollowStatusModel.getSpecialFollowStatus();
            }

            @Override
            public void setFollowStatus(int followStatus) {
                mFollowStatusModel.setFollowStatus(followStatus);
            }

            @Override
            public void setSpecialFollowStatus(int specialFollowStatus) {
                mFollowStatusModel.setSpecialFollowStatus(specialFollowStatus);
            }
        }, -2);
    }


    /**
     * followViewInit is true only on the first detail load, where the result binds the title view
     * and the ContentUserItem. The login event passes false, and then the fetched state is
     * broadcast through FollowStatusManager instead. Without a login or an author openid, the
     * title view is bound with null.
     */
    public void getFollowStatus(final boolean followViewInit) {
        if (ServiceRegistry.getService(AccountService.class).isLogin() && !StringHelper.isEmptyChars(mManager.openid)) {
            SeedingArticleManager.fetchFollowStatus(mManager.openid, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<FollowStatusModel>() {
                @Override
                public void onSuccess(FollowStatusModel followStatusModel) {
                    if (followViewInit) {
                        setTitleFollowView(followStatusModel);
                        updateFollowStatus(followStatusModel);
                    } else {
                        FollowStatusManager.postFollowChange(mManager.openid, followStatusModel.getFollowStatus(),
                                followStatusModel.getSpecialFollowStatus(), 0, FollowStatusModel.getFollowType(followStatusModel.getFollowStatus()));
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
     * Picks the parked list while the entry animation runs and the adapter list afterwards, then
     * updates only the first ContentUserItem. The special status is copied only when the main
     * follow status differs; if they already match, nothing changes and no refresh happens.
     */
    private void updateFollowStatus(FollowStatusModel model) {
        if (model == null) {
            return;
        }

        List<BaseItem> items = null;
        if (!mIsAnimatorEnd) {
            items = mIdeaBaseList;
        } else {
            items = mAdapter.getItems();
        }
        if (ListUtils.isEmptyCollection(items)) {
            return;
        }

        for (BaseItem item : items) {
            if (item.getItemType() == ContentUserViewHolder.itemType) {
                ContentUserItem data = (ContentUserItem) item;
                if (model.getFollowStatus() != data.getFollowStatus()) {
                    data.setFollowStatus(model.getFollowStatus());
                    data.setSpecialFollowStatus(model.getSpecialFollowStatus());
                    notifyDataSetChangedIfAnimatorEnd();
                }
                break;
            }
        }
    }

    @Override
    public String getStatisticPageID() {
        return mId;
    }

    @Override
    public boolean isFromAlbum() {
        // Both must hold: the page was opened from an album context and the article type qualifies
        // through isAlbum.
        return mIsFromAlbum && isAlbum();
    }

    public boolean showUserTitle() {
        return true;
    }

    public void setOnScrolledListener(BaseSeedingArticleActivity.OnScrolledListener listener) {
        this.mListener = listener;
    }

    /**
     * 是否来自外链
     */
    @Deprecated
    public boolean isFromOuter() {
        return false;
    }

    public boolean isFromShop() {
        return mIsFromShop;
    }

    public String getTaskId() {
        return mId;
    }

    public interface ActivityEventListener {
        void onActivityBackPressed();

        boolean onSuperdispatchTouchEvent(MotionEvent ev);
    }

    public boolean isScaleDataValid() {
        return mScaleData != null && !StringHelper.isEmptyChars(mScaleData.getUrl());
    }

    /**
     * Type 7 gives style 2. Type 4, or any other type whose contributionId is 1, gives 1;
     * everything else gives 0. For example, type 3 with contributionId 1 yields 1. Types other
     * than 7 read mManager.ideaData, so this expects the detail to be loaded.
     */
    @Override
    public int getGoodsStyle() {
        if (getArticleType() == 7) {
            return 2;
        } else {
            return getArticleType() == 4 || mManager.ideaData.getContributionId() == 1 ? 1 : 0;
        }
    }

    /**
     * Types 4 and 7 always count as album; type 3 counts only when the loaded detail has
     * contributionId 1, with null checks because this can run before the detail arrives.
     */
    public boolean isAlbum() {
        return getArticleType() == 4 || getArticleType() == 7 ||
                (getArticleType() == 3 && mManager != null && mManager.ideaData != null && mManager.ideaData.getContributionId() == 1);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Caps comment input at 200 characters. Pasting 250 characters calls setText with the first
     * 200, which fires this method again with exactly 200, so the cap is not hit twice; the cursor
     * moves to the end and a toast appears. The send colour toggles only when floor mode is off,
     * because floor mode gives the button its own style.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.toString().length() > 0) {
            if (!BuildFloorHelper.isSupportFloor(mId)) {
                mSendTv.setTextColor(ColorDrawables.getColorRes(R.color.nf));
            }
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

    /**
     * The position argument is not used; the preview index is found by looking the URL up in the
     * detail's scan image list. The page indicator is shown only for type 2 articles.
     */
    @Override
    public void onImageScan(String url, int position) {
        if (mManager.ideaData != null && !StringHelper.isEmptyChars(url) && !ListUtils.isEmptyCollection(mManager.ideaData.getScanImgList())) {
            BannerImgPopBuilder builder = new BannerImgPopBuilder(mManager.ideaData.getScanImgList())
                    .setPosition(mManager.ideaData.getScanImgList().indexOf(url))
                    .setLoopScroll(false)
                    .setShowPageIndicator(getArticleType() == 2);
            SeedingNavigator.openBigImagePreview(getActivity(), builder);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only activities that implement ActivityEventListener get touch forwarding and back
        // requests.
        if (activity instanceof ActivityEventListener) {
            mActivityEventListener = (ActivityEventListener) activity;
        }
    }

    /**
     * Called by the host activity for every touch. At the list top, a vertical pull beyond the
     * touch slop starts a drag that grows the header by half the finger travel. Example:
     * mCurrentHeight 600 and a 100 px pull give mHeaderH 650. Releasing animates back, and any
     * other event is forwarded to the activity's own dispatch.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the host is swiping or the header is scrolling itself, header stretching is
        // skipped entirely unless a drag is already underway.
        if (!mIsStartDrag && (mIsSwiping || mFVPagerLayout.mStartScroll)) {
            if (mActivityEventListener != null) {
                return mActivityEventListener.onSuperdispatchTouchEvent(ev);
            }
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isTop()) {
                    if (mIsStartDrag) {
                        // Moving back above the start point ends the drag and snaps the header to
                        // its natural height immediately, without animation.
                        if (ev.getY() - mStartY < 0) {
                            mIsStartDrag = false;
                            mHeaderH = mFVPagerLayout.mCurrentHeight;
                            setDynamicHeight();
                            return false;
                        }
                        mHeaderH = (int) ((float) mFVPagerLayout.mCurrentHeight + (ev.getY() - mStartY) / 2);
                        setDynamicHeight();
                        return false;
                    } else {
                        int mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
                        // Moves that are mostly horizontal or shorter than the system touch slop
                        // do not start a drag; the reference point follows the finger so later
                        // moves are measured from here.
                        if (Math.abs(ev.getY() - mStartY) < Math.abs((ev.getX() - mStartX)) || Math.abs(ev.getY() - mStartY) < mTouchSlop) {
                            mStartY = ev.getY();
                            mStartX = ev.getX();
                            if (mActivityEventListener != null) {
                                return mActivityEventListener.onSuperdispatchTouchEvent(ev);
                            }
                            return false;
                        }
                        // The drag starts from the current Y, so the first stretch step begins at
                        // zero distance.
                        mStartY = ev.getY();
                        mIsStartDrag = true;
                    }
                } else {
                    mIsStartDrag = false;
                }
                break;

            // On release after a stretch, animates from the stretched height back to
            // mCurrentHeight over 200 ms with deceleration. This path returns without forwarding
            // ACTION_UP to the activity.
            case MotionEvent.ACTION_UP:
                mStartX = 0;
                if (mIsStartDrag) {
                    final int startHeight = mHeaderH;
                    final int endHeight = mFVPagerLayout.mCurrentHeight;

                    if (startHeight > endHeight) {
                        mIsStartDrag = false;
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight);
                        valueAnimator.setDuration(200).setInterpolator(new DecelerateInterpolator());
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                mHeaderH = (int) animation.getAnimatedValue();
                                setDynamicHeight();
                            }
                        });

                        if (2 == getArticleType()) {
                            valueAnimator.addListener(new Animator.AnimatorListener() {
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
                        valueAnimator.start();
                        return false;
                    }
                }
                break;

            // Records the gesture origin and hides the new-user task tip on the first touch.
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                if (mShowNewUserTaskTips != null && mShowNewUserTaskTips.getVisibility() != View.GONE) {
                    mShowNewUserTaskTips.setVisibility(View.GONE);
                }
                break;
        }
        if (mActivityEventListener != null) {
            return mActivityEventListener.onSuperdispatchTouchEvent(ev);
        }
        return false;
    }

    /**
     * Allocates the position array at the span count and checks only the first span's first
     * visible position, plus whether the header sits flush at the top.
     */
    private boolean isTop() {
        return mLayoutManager.findFirstVisibleItemPositions(new int[mLayoutManager.getSpanCount()])[0] == 0 && mFVPagerLayout.getTop() == 0;
    }

    private void setDynamicHeight() {
        mFVPagerLayout.setViewPagerLp(mHeaderH);
    }

    /**
     * Registered with GAP_HANDLING_NONE set in init, under which the staggered grid does not
     * rebalance columns by itself. A large upward jump (dy below -200 px in one callback), or the
     * title item becoming the first visible row while scrolling up, makes it invalidate span
     * assignments.
     */
    RecyclerView.OnScrollListener mWaterfallRepair = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy < -200) {
                mLayoutManager.invalidateSpanAssignments();
            } else if (dy < 0) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int[] last = layoutManager.findFirstVisibleItemPositions(null);
                if (mAdapter != null && last != null && last[0] > 0 && last[0] == mAdapter.titleItemPosition) {
                    if (mAdapter != null) {
                        mLayoutManager.invalidateSpanAssignments();
                    }
                }
            }
        }
    };

    /**
     * While the header is still the first visible item, the title fades in with the fraction of
     * header scrolled above the status bar. Example: header 600, status bar total 100, header top
     * -250 gives 250 / 500 = 0.5, so alpha is 0.5, the title is clickable (above 0.05) and stays
     * white (not above 0.5). Once the header is gone, alpha and offsets reset.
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
            int[] firstVisibleItems = mLayoutManager.findFirstVisibleItemPositions(new int[2]);
            if (firstVisibleItems[0] == 0) {
                // The header's bottom edge is still below the status bar area, so the fraction
                // denominator, header height minus status bar height, is positive.
                if (mFVPagerLayout.getTop() + mFVPagerLayout.mCurrentHeight > StatusBarHelper.getTotalHeight()) {
                    float scroll = ((float) -mFVPagerLayout.getTop() / (float) (mFVPagerLayout.mCurrentHeight - StatusBarHelper.getTotalHeight()));
                    scroll = Math.min(scroll, 1f);
                    mTitleCenterContainer.setAlpha(scroll);

                    if (scroll > 0.05f) {
                        mTitleCenterContainer.setClickable(true);
                        mUserName.setClickable(true);
                    } else {
                        mTitleCenterContainer.setClickable(false);
                        mUserName.setClickable(false);
                    }

                    if (scroll > 0.5f) {
                        switchTitleBlack();
                    } else {
                        switchTitleWhite();
                    }
                    // A negative scrollTo shifts the container's content down by the status bar
                    // height, the same starting offset onPostCreate sets; the special-follow tip
                    // is hidden whenever the offset has to be restored.
                    if (mTitleRightContainer.getScrollY() != -StatusBarHelper.getTotalHeight()) {
                        mTitleRightContainer.scrollTo(0, -StatusBarHelper.getTotalHeight());
                        setSpecialFollowTipsVisible(View.GONE);
                    }
                    if (mTitleCenterContainer.getScrollY() != -StatusBarHelper.getTotalHeight()) {
                        mTitleCenterContainer.scrollTo(0, -StatusBarHelper.getTotalHeight());
                    }
                } else {
                    mTitleCenterContainer.setAlpha(1f);
                    // With the header's bottom edge inside the status bar area, the title content
                    // follows that edge, shifting by less than the status bar height as the header
                    // leaves.
                    mTitleRightContainer.scrollTo(0, -(mFVPagerLayout.mCurrentHeight + mFVPagerLayout.getTop()));
                    mTitleCenterContainer.scrollTo(0, -(mFVPagerLayout.mCurrentHeight + mFVPagerLayout.getTop()));
                }
            } else {
                mTitleCenterContainer.setAlpha(1f);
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

    /**
     * Tracks visible position extremes for the follow sync and the running maximum, then lets the
     * header react to scrolling unless a pull-to-stretch drag owns the gesture.
     */
    RecyclerView.OnScrollListener mToSeedingSeedMore = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int[] last = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
            int[] firstItems = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
            if (last != null && firstItems != null) {
                mLastVisiblePosition = 0;
                mFirstVisiblePosition = Integer.MAX_VALUE;
                // The loop reads two entries, matching the two-span layout manager created in
                // init.
                for (int i = 0; i < 2; i++) {
                    if (mLastVisiblePosition < last[i]) {
                        mLastVisiblePosition = last[i];
                    }
                    if (mFirstVisiblePosition > firstItems[i]) {
                        mFirstVisiblePosition = firstItems[i];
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

    public String getOpenId() {
        if (mManager != null) {
            return mManager.openid;
        } else {
            return "";
        }
    }

    /**
     * Fetches one page of recommended feeds. The first page (null context) may load while other
     * sections are still pending; it is stored in mSeedingData and appended by whichever section
     * handler completes the chain. Later pages run only after every section is done, so load-more
     * cannot put feeds above unfinished sections.
     */
    private void getRecData() {
        if(mIsLoading || !mHasMore) {
            return;
        }

        if (isLoadAllDate() || mPageNumContext == null) {
            mIsLoading = true;
        } else {
            return;
        }

        mManager.fetchRelatedArticles(mId, mPageNumContext, isFromAlbum(), new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<SeedingData>() {
            @Override
            public void onSuccess(SeedingData data) {
                mHasMore = data != null && data.getHasMore();
                if (!mHasMore) {
                    mLoadFooterView.loadAll();
                } else {
                    mLoadFooterView.loadMore();
                }
                // Marked before the isLoadAllDate check below, so that check counts this section
                // as finished.
                mRequestsCompleteStatus[ITEM_RECOMMEND] = 1;
                if (mPageNumContext == null) {
                    mSeedingData = data;
                    // A first page without feeds or without a paging context ends paging and hides
                    // the footer instead of showing the load-all state.
                    if (data != null && !ListUtils.isEmptyCollection(data.getFeeds()) && data.getContext() != null) {
                        mPageNumContext = data.getContext();
                        if (isLoadAllDate()) {
                            mAdapter.setItems(data.getFeeds(), false);
                            notifyDataSetChangedIfAnimatorEnd();
                        }
                    } else {
                        mHasMore = false;
                        mLoadFooterView.hide();
                    }
                } else {
                    if (data != null) {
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
                }
                mIsLoading = false;
            }

            // A failure marks the section done and shows the no-network footer; mHasMore is left
            // as is and mIsLoading is cleared, so the next end-of-list or scroll trigger retries.
            @Override
            public void onFail(int code, String msg) {
                mRequestsCompleteStatus[ITEM_RECOMMEND] = 1;
                mLoadFooterView.noNetwork();
                mIsLoading = false;
            }
        }, this));
    }

    /**
     * True when every flag is 1. Example: {1,1,1,1,0,1} sums to 5 against length 6, so false. It
     * also returns false before getData has allocated the array.
     */
    private boolean isLoadAllDate() {
        if (mRequestsCompleteStatus == null) {
            return false;
        }
        int count = 0;
        for (int i : mRequestsCompleteStatus) {
            count += i;
        }
        return count == mRequestsCompleteStatus.length;
    }

    /**
     * Ignores pages that arrive while the adapter list is still empty, since the base items must
     * be in place before feeds go after them.
     */
    private void addFeeds(List<BaseItem> feeds) {
        if(mAdapter == null || ListUtils.isEmptyCollection(mAdapter.getItems()) || ListUtils.isEmptyCollection(feeds)) {
            return;
        }
        mAdapter.setItems(feeds, false);
        notifyDataSetChangedIfAnimatorEnd();
    }

    /**
     * Runs once per fragment instance from onCreateView. It reads the arguments, finds the title
     * views by their numeric tags, and builds the header pager, adapter, staggered layout manager,
     * footer, scroll listeners and comment input.
     */
    private void init(View v) {
        if (!TextUtils.isEmpty(getArguments().getString("id"))) {
            mId = getArguments().getString("id");
        } else {
            mId = StringHelper.extractNumber(getArguments().getString("uri"));
        }

        mManager = new SeedingArticleManager();
        mCommentManager = new SeedingCommentApi();
        mIsFromShop = "shop".equals(getArguments().getString("from"));
        /*
        判断内容是否为精选
         */
        mIsFromAlbum = isFromOuter() || "album".equals(getArguments().getString("from")) ||
                (ActivityStack.getPreviousActivity() instanceof SeedingArticleView && ((SeedingArticleView) ActivityStack.getPreviousActivity()).isFromAlbum());

        mIsFromTab = getArguments().getBoolean("fromTab", false);
        mTitleLayout = (TitleLayout) v.findViewById(R.id.title_layout);
        mTitleLayout.findViewWithTag(4096).setVisibility(View.GONE);
        mTitleLayout.findViewWithTag(16).setPadding(DensityUtils.scaleInt(5), 0, DensityUtils.scaleInt(10), 0);
        View shareIv = mTitleLayout.findViewWithTag(4096);
        shareIv.setVisibility(View.GONE);
        shareIv.setPadding(DensityUtils.scaleInt(5), 0, DensityUtils.scaleInt(5), 0);

        mTitleCenterContainer = (LinearLayout) (mTitleLayout.findViewWithTag(8388608));
        mTitleCenterContainer.setBackgroundResource(R.color.tv);
        mTitleCenterContainer.setClickable(false);
        mTitleCenterContainer.setAlpha(0);

        mUserName = (SeedingUsernameView) mTitleCenterContainer.findViewById(R.id.seeding_title_username);
        mUserHeader = (SeedingPortraitView) mTitleCenterContainer.findViewById(R.id.seeding_title_head);

        mTitleRightContainer = (FrameLayout) mTitleLayout.findViewWithTag(262144);
        mTitleRightContainer.setClickable(false);
        mTitleFollowView = (FollowView) mTitleRightContainer.findViewById(R.id.follow_view);
        mTitleFollowView.enableSpecialFollow(false);
        mTitleFollowView.setShowToast(true);
        mTitleFollowView.setBlockDismissAfterCheckPermission(true);
        mTitleFollowView.setOnTipsVisibilityCallback(new SpecialFollowView.TipsVisibilityCallback() {
            @Override
            public void show(int specialFollowPopViewVisibility) {
                setSpecialFollowTipsVisible(View.VISIBLE);
            }

            @Override
            public void onTipsDismissed(int specialFollowPopViewVisibility) {
                setSpecialFollowTipsVisible(View.GONE);
            }
        });

        mSpecialFollowTips = (SpecialFollowTips) v.findViewById(R.id.special_follow_tips);
        mSpecialFollowTips.setTopTitleStyle(true);
        mSpecialFollowTips.setTipsRightTopArrow(true);
        mSpecialFollowTips.setOnOpenNotificationListener(this);

        mBottomLayout = (SeedingArticleBottomBar) v.findViewById(R.id.bottom_layout);
        mShowNewUserTaskTips = (CommonFloatTipsView) v.findViewById(R.id.show_new_user_task_tips);
        mShowNewUserTaskTips.initView(R.layout.seeding_new_user_task_tips);
        // The popup manager's one-shot flag is cleared here, so the new-user tip shows on only one
        // page.
        if (SeedingPopupManager.getInstance().likeItSet) {

            SeedingPopupManager.getInstance().likeItSet = false;
            mShowNewUserTaskTips.setVisibility(View.VISIBLE);
        }
        mTransLayer = v.findViewById(R.id.trans_layer);
        mTransLayer.setOnClickListener(this);
        mLoadingView = v.findViewById(R.id.loading_view);
        // Retry after a network error restarts the full load through getData.
        mLoadingView.setOnNetWrongRefreshListener(() -> getData());
        mRootView = (RelativeLayout) v.findViewById(R.id.root_view);

        // 初始化PagerLayout
        mFVPagerLayout = new FlexViewPagerLayout(getActivity());
        mFVPagerLayout.setType(getArticleType());
        List<BaseItem> headerItemList = new ArrayList<>();
        if(getArguments() != null && getArguments().get("ImageScaleData") != null) {
            // The argument is serialised and parsed again to obtain an ImageScaleData regardless
            // of the object type stored in the bundle.
            mScaleData = TimedJson.parseBean(TimedJson.toJsonString(getArguments().get("ImageScaleData")), ImageScaleData.class);
        }
        View animatorCover = v.findViewById(R.id.animator_cover);
        // With scale data, the header starts with a single top image built from the scale URL, and
        // the title and loading view stay hidden until the entry animation ends. The end listener
        // sets mIsAnimatorEnd and then hands parked base items to setupBaseData, covering a detail
        // response that arrived mid-animation.
        if (mScaleData != null && !StringHelper.isEmptyChars(mScaleData.getUrl())) {
            mFVPagerLayout.setImageScaleData(mScaleData);
            TopImageItem topImageItem = new TopImageItem();
            List<String> topImages = new ArrayList<>();
            topImages.add(mScaleData.getUrl());
            topImageItem.setImgList(topImages);
            headerItemList.add(topImageItem);
            mTitleLayout.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            View ideaImage = v.findViewById(R.id.appbar_layout);
            ValueAnimator valueAnimator = ImageScaleUtils.createAnimator(getActivity(), mFVPagerLayout, ideaImage, animatorCover, mScaleData);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mIsAnimatorEnd = true;
                    if (!ListUtils.isEmptyCollection(mIdeaBaseList)) {
                        setupBaseData(mIdeaBaseList);
                    }
                    mTitleLayout.setVisibility(View.VISIBLE);
                    mRootView.removeView(animatorCover);
                }
            });
        } else {
            // Without an entry animation the page is considered ready at once, and the loading
            // view covers the list until setupBaseData hides it.
            mIsAnimatorEnd = true;
            mLoadingView.setVisibility(View.VISIBLE);
            mRootView.removeView(animatorCover);
        }
        // The like manager is shared with the adapter, and this fragment receives its success and
        // failure callbacks.
        commentClickHandler = new SeedingCommentLikeManager(getContext(), this, mId, getArticleType());
        mAdapter = new SeedingIdeaAdapter(getActivity(), headerItemList);
        mAdapter.commentManager = commentClickHandler;
        mAdapter.flexPagerLayout = mFVPagerLayout;
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mPtrRecyclerView = (PullToRefreshRecyclerView) v.findViewById(R.id.recycler_view);
        mPtrRecyclerView.setAdapter(mAdapter);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mPtrRecyclerView.getRefreshableView().setFocusable(false);
        mPtrRecyclerView.setLayoutManager(mLayoutManager);
        mPtrRecyclerView.setPullToRefreshEnabled(false);
        mPtrRecyclerView.addItemDecoration(new FollowItemDecoration(getActivity(), mPtrRecyclerView.getRefreshableView()));
        // Shop pages get no footer, matching getData, which turns recommendation paging off for
        // them.
        if (!mIsFromShop) {
            mLoadFooterView = new LoadFootView(getActivity());
            mLoadFooterView.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.hz));
            mLoadFooterView.loadMore();
            mLoadFooterView.hide();
            mPtrRecyclerView.addFooterView(mLoadFooterView);
        }
        mPtrRecyclerView.addOnScrollListener(mHeaderParallax);
        mPtrRecyclerView.addOnScrollListener(mToSeedingSeedMore);
        mPtrRecyclerView.addOnScrollListener(mWaterfallRepair);
        // A second trigger for getRecData besides the end-of-list listener set in setupBaseData;
        // mIsLoading keeps the two from overlapping.
        mPtrRecyclerView.addOnScrollListener(LoadMoreScrollListeners.createLoadMoreListener(2, mAdapter, new LoadMoreScrollListeners.LoadListener() {
            @Override
            public void loadMore() {
                getRecData();
            }
        }));
        //评论
        mCommentLayout = (LinearLayout) v.findViewById(R.id.comment_layout);
        mCommentEdit = (EditText) v.findViewById(R.id.comment_et);
        // Lets the input wrap onto up to three lines; the IME send action posts the comment, and
        // returning false leaves the default action handling in place.
        mCommentEdit.setHorizontallyScrolling(false);
        mCommentEdit.setMaxLines(3);
        mCommentEdit.addTextChangedListener(this);
        mCommentEdit.setOnEditorActionListener((v12, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                postComment();
            }
            return false;
        });
        mSendTv = (TextView) v.findViewById(R.id.tv_send);
        mSendTv.setOnClickListener(this);

        mBarrageFlowBtn = v.findViewById(R.id.barrage_flow);
        mBarrageFlowBtn.setOnClickListener(this);
        mBarrageFlowTextView = v.findViewById(R.id.barrage_flow_text);
        mBubbleView = v.findViewById(R.id.bubble_comment_view);
        // The floor layer stub is inflated lazily in showFloorLayer.
        mFloorLayerStub = v.findViewById(R.id.floor_layer_stub);

        initTitle();
    }

    /**
     * Hook run at the end of init for subclasses to adjust the title bar; empty here.
     */
    public void initTitle() {

    }

    /**
     * Type code that selects behaviour across this class: 2 shows the image page indicator, 3
     * enables video events and barrage, 4 and 7 count as album, 5 marks no matching goods, and 7
     * also picks goods style 2.
     */
    public abstract int getArticleType();

    /**
     * Layout resource inflated once in onCreateView; it must contain every view id that init looks
     * up.
     */
    public abstract int getContentId();

    public abstract String getShareLink(String id);

    public abstract String getShareImage(IdeaData data);

    public abstract List<ShareMeta.ShareOption> getShareSeedOptions();

    public abstract String getBaseDataUrlPath(String id);

    @Override
    public boolean hasHotTopic() {
        return mHasHotTopic;
    }



    /**
     * Runs on the main thread via EventBus; message 100 while logged in refetches follow state and
     * broadcasts it instead of rebinding the title view.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if(msg == null) {
            return;
        }

        if(msg.mWhat == 100) {
            if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                getFollowStatus(false);
            }
        }
    }

    /**
     * 300000 flags a comment refresh for the next onResume when its mainId equals this article id.
     * 300004 syncs follow state into user and contact items for the author's openid. Any other
     * code goes to the praise sync, which refreshes the list through
     * notifyDataSetChangedIfAnimatorEnd.
     */
    public void onEventMainThread(WeexMessage weexMessage) {
        if (weexMessage == null || weexMessage.mObj == null) {
            return;
        }

        if (weexMessage.mWhat == 300000) {
            // mObj is turned into text and parsed as JSON before reading mainId.
            String mainId = StringHelper.objectToString(((JSONObject)JSON.parse(weexMessage.mObj.toString())).getString("mainId"));
            if (!StringHelper.isEmptyChars(mainId) && mainId.equals(mId)) {
                mIsNeedRefreshComment = true;
            }
        } else if(weexMessage.mWhat == 300004) {
            if(ListUtils.isEmptyCollection(mAdapter.getItems()) || TextUtils.isEmpty(mManager.openid)) {
                return;
            }
            JSONObject object = (JSONObject) weexMessage.mObj;
            String openId = object.getString("openId");

            if(mManager.openid.equals(openId) && !ListUtils.isEmptyCollection(mAdapter.getItems())) {
                for (int i = 0; i < mAdapter.getItems().size(); i++) {
                    BaseItem item = mAdapter.getItems().get(i);
                    // Uses the range last computed by mToSeedingSeedMore; notifyItemChanged is
                    // called only for rows outside it.
                    boolean isVisible = i >= mFirstVisiblePosition && i <= mLastVisiblePosition;

                    if (item.getItemType() == ContentUserViewHolder.itemType) {
                        ContentUserItem data = (ContentUserItem) item;
                        if (data.getFollowStatus() != object.getIntValue("followStatus") || data.getSpecialFollowStatus() != object.getIntValue("specialFollowStatus")) {
                            data.setFollowStatus(object.getIntValue("followStatus"));
                            data.setSpecialFollowStatus(object.getIntValue("specialFollowStatus"));
                            if(!isVisible) {
                                mPtrRecyclerView.notifyItemChanged(i);
                            }
                        }
                    } else if (item.getItemType() == -54654654) {
                        ContactListModel data = (ContactListModelB) item;
                        if (data.getFollowStatus() != object.getIntValue("followStatus") || data.getSpecialFollowStatus() != object.getIntValue("specialFollowStatus")) {
                            data.setFollowStatus(object.getIntValue("followStatus"));
                            data.setSpecialFollowStatus(object.getIntValue("specialFollowStatus"));
                            if(!isVisible) {
                                mPtrRecyclerView.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        } else {
            PraiseHelper.syncPraiseStatus(weexMessage, mAdapter, () -> notifyDataSetChangedIfAnimatorEnd());
        }
    }

    /**
     * Any value other than VISIBLE, including INVISIBLE, results in GONE.
     */
    public void setSpecialFollowTipsVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            mSpecialFollowTips.setVisibility(View.VISIBLE);
        } else {
            mSpecialFollowTips.setVisibility(View.GONE);
        }
    }

    private boolean isSupportVideo() {
        return getArticleType() == 3;
    }

    /**
     * Forwards the tip's open-notification action to the follow view's special-follow button.
     */
    @Override
    public void onOpenNotification() {
        mTitleFollowView.performSpecialFollowIvClick();
    }

    /**
     * The view is built only once per instance because mRootView is kept. EventBus registration
     * and a full reload happen on every view creation and are paired with the unregister in
     * onDestroyView. The layout is inflated without a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            init(inflater.inflate(getContentId(), null));
        }
        EventBus.getDefault().register(this);
        getData();
        return mRootView;
    }

    /**
     * Resets paging, the parked list and all six section flags before refetching. Shop pages mark
     * recommendations done immediately, so isLoadAllDate can still reach all ones.
     */
    private void getData() {
        mHasMore = true;
        mPageNumContext = null;
        mRequestsCompleteStatus = new int[]{0, 0, 0, 0, 0, 0};
        mIdeaBaseList = null;
        if (isFromShop()) {
            mHasMore = false;
            mRequestsCompleteStatus[ITEM_RECOMMEND] = 1;
        }
        getBaseData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Drops this article's floor switches from BuildFloorHelper and sends video event 2.
        super.onDestroy();
        BuildFloorHelper.removeFloor(mId);
        notifyVideoEvent(2);
    }

    /**
     * Sends video event 0 for type 3, applies a comment refresh flagged while away, and restarts
     * barrage polling after 3000 ms when floor mode is on.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsNeedRefreshComment) {
            refreshCommentData();
        }

        if (isSupportVideo()) {
            notifyVideoEvent(0);
        }
        if (BuildFloorHelper.isSupportFloor(mId)) {
            // 恢复弹幕刷新
            if (mBarrageFlowBtn != null) {
                mBarrageFlowBtn.postDelayed(mUpdateBarrageFloorRunnable, 3000);
            }
        }
    }

    /**
     * Sends video event 1 for type 3, stops barrage polling, and hides the floor layer together
     * with its pending auto-hide.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isSupportVideo()) {
            notifyVideoEvent(1);
        }
        if (BuildFloorHelper.isSupportFloor(mId)) {
            // 暂停弹幕刷新
            if (mBarrageFlowBtn != null) {
                mBarrageFlowBtn.removeCallbacks(mUpdateBarrageFloorRunnable);
            }
        }
        // 隐藏楼层浮层
        if (mFloorLayerContainer != null && mFloorLayerContainer.isShown()) {
            mFloorLayerContainer.removeCallbacks(mHideFloorLayerRunnable);
            mFloorLayerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Records the first index whose item type equals
     * SeedingTwoFeedCreationViewHolder.LAYOUT_RES_ID; the field keeps its old value when no such
     * item exists.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!ListUtils.isEmptyCollection(mAdapter.getItems())) {
            for (int i = 0; i < mAdapter.getItems().size(); i++) {
                if (SeedingTwoFeedCreationViewHolder.LAYOUT_RES_ID == mAdapter.getItems().get(i).getItemType()) {
                    mMoreContentStartPosition = i;
                    break;
                }
            }
        }
    }

    /**
     * Called by the host after creation. It sizes the title centre container to the total status
     * bar height, pads its top by the extra height, and shifts both title containers down by that
     * height, the resting state mHeaderParallax expects while the header is fully shown.
     */
    public void onPostCreate(){
        StatusBarUtils.resetStatusBarStyle(getActivity());
        mTitleCenterContainer.getLayoutParams().height = StatusBarHelper.getTotalHeight();
        mTitleCenterContainer.setPadding(mTitleCenterContainer.getPaddingLeft(),
                StatusBarHelper.getExtraHeight(),
                mTitleCenterContainer.getPaddingRight(),
                0);
        mTitleCenterContainer.scrollTo(0, -StatusBarHelper.getTotalHeight());
        mTitleRightContainer.scrollTo(0, -StatusBarHelper.getTotalHeight());
    }

    /**
     * Acts only on an actual mode change, so repeated scroll callbacks do not redraw the title or
     * reset the status bar each frame.
     */
    private void switchTitleBlack() {
        if (!mTitleLayout.getTitleConfig().darkMode) {
            mTitleLayout.getTitleConfig().darkMode = true;
            mTitleLayout.invalidate();
            StatusBarUtils.setLightStatusBar(getActivity());
        }
    }

    private void switchTitleWhite() {
        if (mTitleLayout.getTitleConfig().darkMode) {
            mTitleLayout.getTitleConfig().darkMode = false;
            mTitleLayout.invalidate();
            StatusBarUtils.resetStatusBarStyle(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.trans_layer) {
            KeyboardUtils.hideKeyboardOnUiThread(getActivity());
        } else if (v.getId() == R.id.tv_send) {
            postComment();
        } else {
            v.getId();
        }
    }

    /**
     * Action 4096 matches the title view that setupBaseData reveals. The current user counts as
     * author only when their openid equals the article's openid; a failed or empty lookup shares
     * as a non-author.
     */
    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        if (action == 4096) {
            SeedingUserRepository.loadUserInfo(new CallbackHolder.Callback2<SeedingUserInfo>() {
                @Override
                public void onSuccess(SeedingUserInfo seedingUserInfo) {
                    if (seedingUserInfo == null || TextUtils.isEmpty(seedingUserInfo.getOpenid())
                            || !seedingUserInfo.getOpenid().equals(mManager.openid)) {
                        shareH5(false);
                    } else {
                        shareH5(true);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    shareH5(false);
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, BarrageMessage item) {
    }

    @Override
    public void onBuyNowClick(View view, List<Long> goodsId) {
        SeedingBuyNowPopup.showBuyNow(goodsId, getActivity(), null);
    }

    /**
     * The hint is refreshed from preferences on every tap; the comment list opens only after the
     * login check passes, using the detail kept in mIdeaData.
     */
    @Override
    public void onCommentClick(View view) {
        mCommentEdit.setHint(PreferenceUtils.getString("IdeaDefaultCommentKey", getString(R.string.default_comment_key)));
        if (PraiseHelper.checkLogin(view)) {
            SeedingNavigator.openCommentList(view.getContext(), mIdeaData.getId(), getArticleType());
        }
    }

    /**
     * Keeps only CommentItem entries and attaches them to the first TopImageItem found, then
     * forces the header pager to refresh. It reads the parked list during the entry animation so
     * comments are not lost before the adapter is filled.
     */
    private void setTopImageComment(CommentData commentData) {
        if (commentData == null || ListUtils.isEmptyCollection(commentData.getCommentList())) {
            return;
        }

        List<BaseItem> items = mIsAnimatorEnd ? mAdapter.getItems() : mIdeaBaseList;
        if (ListUtils.isEmptyCollection(items)) {
            return;
        }

        for (BaseItem item : items) {
            if (item instanceof TopImageItem) {
                TopImageItem topImageItem = (TopImageItem) item;
                List<CommentItem> list = new ArrayList<>();
                for (BaseItem baseItem : commentData.getCommentList()) {
                    if (baseItem instanceof CommentItem) {
                        list.add((CommentItem) baseItem);
                    }
                }
                topImageItem.setCommentList(list);
                if (mFVPagerLayout != null) {
                    mFVPagerLayout.setRealNeedRefresh();
                }
                notifyDataSetChangedIfAnimatorEnd();
                return;
            }
        }
    }

    /**
     * Returns without showing anything when no detail is loaded. The provider fills the default,
     * WeChat Moments and Qzone payloads from the detail. Authors whose edit option is not hidden
     * get the subclass share options plus a handler for type 111, which asks for confirmation and
     * deletes the article.
     */
    private void shareH5(final boolean isAuthor) {
        if(null == mManager.ideaData) {
            return;
        }
        final IdeaData ideaData = mManager.ideaData;

        SharePlatformOptions.SharePopupBuilder options = new SharePlatformOptions.SharePopupBuilder().prepareDetails(
                -1, new SharePlatformOptions.ShareDataProvider() {
                    @Override
                    public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData defaultData) {
                        String desc = StringHelper.objectToString(ideaData.getDesc());
                        // Descriptions over 100 characters are cut to their first 100.
                        if (desc.length() > 100) {
                            desc = desc.substring(0, 100);
                        }
                        defaultData.defaultImageUrl = SeedingShareHelper.getDefaultCoverUrl();
                        defaultData.desc = desc;
                        defaultData.title = ideaData.getTitle();
                        defaultData.circleDesc = ideaData.getTitle();
                        defaultData.linkUrl = getShareLink(mId);
                        defaultData.imageUrl = getShareImage(ideaData);
                        defaultData.style = 0;
                        return defaultData;
                    }

                    @Override
                    public ShareMeta.BaseShareData buildWeixinMomentsData(WeiXinShareData data) {
                        String url = getShareImage(ideaData);
                        // Falls back to the detail's default cover when the subclass returns a
                        // blank image URL.
                        if(StringHelper.isBlank(url)){
                            url = ideaData.getDefaultShareCoverUrl();
                        }

                        boolean isNetease = ImageParamsHelper.isNetease(url);
                        String options;
                        // Both branches ask for a 420 by 336 JPEG at quality 95; hosts that
                        // ImageParamsHelper.isNetease accepts get a fixed query string, while
                        // others get one from the builder.
                        if (!isNetease) {
                            options = ImageParamsHelper.createBuilderForUrl(url)
                                    .setResize(420, 336, 1)
                                    .setQuality(95)
                                    .setType("jpg")
                                    .build();
                        } else {
                            options = "imageView&type=jpg&thumbnail=420y336&quality=95";
                        }
                        url = UrlUtils.appendQuery(url, options);
                        data.shareLogoWXMiniProgram = url;
                        data.shareWXMiniProgram = ideaData.getShareStyleType() == 2 ? 1 : 0;
                        return data;
                    }

                    @Override
                    public ShareMeta.BaseShareData buildQzoneData(ShareMeta.BaseShareData qzoneData) {
                        // Joins title, two spaces and the description. Over 10 characters, the
                        // first 10 are trimmed and followed by a fixed character and the link in
                        // braces. Example: "Summer look" with desc "Soft" is 17 characters, giving
                        // "Summer loo" plus that character and "{link}".
                        String title = ideaData.getTitle();
                        String joinChar = "  ";
                        String titleSpecial = title + joinChar + qzoneData.desc;
                        qzoneData.desc = titleSpecial.length() > 10 ?
                                titleSpecial.substring(0, Math.min(10, titleSpecial.length())).trim() + "\u2026" + "{" + qzoneData.linkUrl + "}" : titleSpecial + "{" + qzoneData.linkUrl + "}";
                        return qzoneData;
                    }
                }
        );
        // A missing operations object is treated as edit not hidden.
        int hideEdit = 0;
        if (ideaData.getOperations() != null) {
            hideEdit = ideaData.getOperations().isHideEdit() ? 1 : 0;
        }
        if (isAuthor && hideEdit == 0) {
            options.showWithOptions(getActivity(), mPtrRecyclerView, getShareSeedOptions(), type -> {
                if (type == 111) {
                    // The dialog's setOnCancel callback runs the deletion; the loading view stays
                    // up until the request returns, and on success the activity finishes only if
                    // this fragment is still alive.
                    DialogFactory.getInstance().createContentDialog(getActivity(), getString(R.string.seeding_tip), getDeleteStr(), getString(R.string.seeding_cancel), getString(R.string.seeding_confirm)).setOnCancel(() -> {
                        setLoadingStatus(true);
                        SeedingArticleManager.deleteDiscussion(mId, new CallbackHolder.Callback2<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                if (isAlive()) {
                                    setLoadingStatus(false);
                                    getActivity().finish();
                                }
                                getArticleType();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                ToastUtils.showTextToast(msg);
                                setLoadingStatus(false);
                            }
                        });
                    }).show();
                }
            });
        } else {
            options.show(getActivity(), mPtrRecyclerView);
        }
    }

    public abstract String getDeleteStr();

    /**
     * Ignores empty input and taps while a post is pending. It hides the keyboard after a delay
     * and shows the loading view, then replies to a reply when both ids are set and otherwise adds
     * a top-level comment. Error code -16387 with its JSON data opens the mobile bind dialog;
     * other JSON failures open the rule dialog.
     */
    private void postComment() {
        if (mIsPostCommenting || mCommentEdit.getText().toString().length() == 0) {
            return;
        }
        mIsPostCommenting = true;
        KeyboardUtils.hideKeyboardDelayed(mCommentEdit);
        setLoadingStatus(true);
        if (!StringHelper.isEmptyChars(mCommentId) && !StringHelper.isEmptyChars(mReplyId)) {
            SeedingCommentApi.replyToReply(mId, getArticleType(), mReplyId, mCommentId, mCommentEdit.getText().toString(), new CallbackHolder.JsonCallback<Replay>() {
                @Override
                public void onSuccess(Replay news) {
                    mIsPostCommenting = false;
                    setLoadingStatus(false);
                    replyComment(news);
                    if (BuildFloorHelper.isSupportFloor(mId)) {
                        // In floor mode a successful reply also shows the floor layer with the
                        // floor number and background image returned by the server.
                        showFloorLayer(news.getFloorNum(), news.getBgImage());
                    }
                }

                @Override
                public void onJsonFail(int errCode, String msg, JSONObject data) {
                    mIsPostCommenting = false;
                    setLoadingStatus(false);
                    if (errCode == -16387) {
                        showMobileBindDialog(data);
                    } else {
                        userBlockDialog(msg, data);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtils.showTextToast(msg);
                    mIsPostCommenting = false;
                    setLoadingStatus(false);
                }
            });
        } else {
            SeedingCommentApi.addComment(mId, getArticleType(), mCommentEdit.getText().toString(), new CallbackHolder.JsonCallback<CommentItem>() {
                @Override
                public void onSuccess(CommentItem news) {
                    mIsPostCommenting = false;
                    setLoadingStatus(false);
                    makeComment(news);
                }

                @Override
                public void onJsonFail(int errCode, String msg, JSONObject data) {
                    mIsPostCommenting = false;
                    setLoadingStatus(false);
                    if (errCode == -16387) {
                        showMobileBindDialog(data);
                    } else {
                        userBlockDialog(msg, data);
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

    /**
     * Set by the host; while true, dispatchTouchEvent skips header stretching and forwards events
     * directly.
     */
    public void setSwiping(boolean swiping) {
        mIsSwiping = swiping;
    }

    private void userBlockDialog(String msg, JSONObject data) {
        RuleDialogHelper.getInstance().showRuleDialog(getActivity(), msg, data);
    }

    /**
     * Needs a "messageAlert" key in the error data, parsed into MessageAlertVo. The dialog's
     * cancel callback opens the right button link, and links inside the content open through the
     * router.
     */
    private void showMobileBindDialog(JSONObject data) {
        if (data == null || StringHelper.isEmptyChars(data.toString()) || !data.containsKey("messageAlert")) {
            return;
        }
        final MessageAlertVo messageAlertVo = JSON.parseObject(data.getString("messageAlert"), MessageAlertVo.class);
        final MessageDialog messageDialog = DialogFactory.getInstance().createContentDialog(getActivity(), "", "", messageAlertVo.getLeftButtonContent(), messageAlertVo.getRightButtonContent());
        messageDialog.setOnCancel(() ->
                RouterInitializer.createRouter(getActivity()).withUrl(messageAlertVo.getRightButtonLink()).open()
        ).setChoiceItems(messageAlertVo.getTitle(), messageAlertVo.getKey(), messageAlertVo.getContent(), new LinkDialog.LinkClickListener() {
            @Override
            public void onLinkClick(CharSequence linkTitle, CharSequence linkUrl) {
                RouterInitializer.createRouter(getActivity()).withUrl(linkUrl.toString()).open();
            }
        }).setCancelable(true);
        messageDialog.show();
    }

    /**
     * Stores the goods list whatever arrives. It appends goods, and any finished topics and
     * recommendations after them, only when START, COMMENT and CONTACT are all done; otherwise the
     * earlier section's handler picks mRelatedGoodsList up later. A failure only marks GOODS done.
     */
    public void getRelatedDate() {
        mManager.fetchRelatedGoods(mId, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<BaseItem>>() {
            @Override
            public void onSuccess(List<BaseItem> items) {
                mRelatedGoodsList = items;
                if (mRequestsCompleteStatus[START] == 1 && mRequestsCompleteStatus[COMMENT] == 1 && mRequestsCompleteStatus[CONTACT] == 1) {
                    if (!ListUtils.isEmptyCollection(items)) {
                        mAdapter.setItems(mRelatedGoodsList, false);
                    }
                    if (mRequestsCompleteStatus[TOPIC] == 1) {
                        if (!ListUtils.isEmptyCollection(mTopicDisplayList)) {
                            mAdapter.setItems(mTopicDisplayList, false);
                        }
                        if (mRequestsCompleteStatus[ITEM_RECOMMEND] == 1 && mSeedingData != null
                                && !ListUtils.isEmptyCollection(mSeedingData.getFeeds())) {
                            mAdapter.setItems(mSeedingData.getFeeds(), false);
                        }
                    }
                    notifyDataSetChangedIfAnimatorEnd();
                }
                mRequestsCompleteStatus[GOODS] = 1;
            }

            @Override
            public void onFail(int code, String msg) {
                mRequestsCompleteStatus[GOODS] = 1;
            }
        }, this));
    }

    /**
     * mHasHotTopic reflects whether any topic came back. Topics, and then finished
     * recommendations, are appended only when every earlier section is done; TOPIC is marked
     * afterwards in both the success and the failure path.
     */
    public void getHotTopic() {
        SeedingArticleManager.fetchHotTopics(mId, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<BaseItem>>() {
            @Override
            public void onSuccess(List<BaseItem> items) {
                mTopicDisplayList = items;
                mHasHotTopic = !ListUtils.isEmptyCollection(mTopicDisplayList);
                if (mRequestsCompleteStatus[START] == 1 && mRequestsCompleteStatus[COMMENT] == 1 && mRequestsCompleteStatus[CONTACT] == 1 && mRequestsCompleteStatus[GOODS] == 1) {
                    if (!ListUtils.isEmptyCollection(mTopicDisplayList)) {
                        mAdapter.setItems(mTopicDisplayList, false);
                    }
                    if (mRequestsCompleteStatus[ITEM_RECOMMEND] == 1 && mSeedingData != null
                            && !ListUtils.isEmptyCollection(mSeedingData.getFeeds())) {
                        mAdapter.setItems(mSeedingData.getFeeds(), false);
                    }
                    notifyDataSetChangedIfAnimatorEnd();
                }
                mRequestsCompleteStatus[TOPIC] = 1;
            }

            @Override
            public void onFail(int code, String msg) {
                mRequestsCompleteStatus[TOPIC] = 1;
            }
        }, this));
    }

    /**
     * The request path comes from the subclass for the article id; the result goes to
     * mBaseDataCallBack, bound to this fragment as owner.
     */
    public void getBaseData() {
        mManager.fetchIdeaDetail(
                getBaseDataUrlPath(mId),
                getArticleType(), mIsFromTab, new CallbackHolder.SafeCallback<>(mBaseDataCallBack, this));
    }

    /**
     * On success it fans out the dependent requests: follow status, comment config with launch
     * true, comments, goods, and topics. Base items are parked during the entry animation or
     * applied straight away. Album and shop pages skip goods and mark the slot done so the chain
     * can move on.
     */
    protected CallbackHolder.Callback2<IdeaData> mBaseDataCallBack = new CallbackHolder.Callback2<IdeaData>() {
        @Override
        public void onSuccess(IdeaData data) {
            mIdeaData = data;
            getFollowStatus(true);
            getCommentConfig(true);
            if (!mIsAnimatorEnd) {
                mIdeaBaseList = data.getBaseItemList();
            } else {
                setupBaseData(data.getBaseItemList());
            }
            getCommentData();
            if (isFromAlbum() || isFromShop()) {
                mRequestsCompleteStatus[GOODS] = 1;
            } else {
                getRelatedDate();
            }
            getHotTopic();
        }

        @Override
        public void onFail(int code, final String s) {
            // Codes -10 and -11 show a dialog whose action asks the host to go back; other
            // failures show a toast, the no-network state and hide the bottom bar.
            if (code == -10 || code == -11) {
                DialogFactory.getInstance().createDialogWithTitle(getActivity(), "", s, () -> onBackPressed()).show();
            } else {
                ToastUtils.showTextToast(s);
                mLoadingView.noNetworkShow();
                mBottomLayout.setVisibility(View.GONE);
            }
        }

        private void onBackPressed() {
            if (mActivityEventListener != null) {
                mActivityEventListener.onActivityBackPressed();
            }
        }
    };

    /**
     * Builds the list head: marks CONTACT done, requests the first recommendation page, installs
     * the end-of-list loader and replaces the adapter items with the base list. pageSize records
     * where the comment block begins. It then appends any later sections that already finished, in
     * order, and only after that marks START done.
     */
    public void setupBaseData(List<BaseItem> ideaBaseList) {
        getIntroduction();
        getRecData();
        if (!isFromShop()) {
            mPtrRecyclerView.setOnEndOfListListener(() -> getRecData());
        }
        mLoadingView.setVisibility(View.GONE);
        mTitleLayout.findViewWithTag(4096).setVisibility(View.VISIBLE);
        mFVPagerLayout.setRealNeedRefresh();
        mAdapter.setItems(ideaBaseList, true);
        // Example: 8 base items give pageSize 8, so comments start at index 8 and makeComment
        // inserts relative to it.
        mAdapter.pageSize = mAdapter.getItems().size();
        if (mRequestsCompleteStatus[COMMENT] == 1) {
            if (mCommentData != null && !ListUtils.isEmptyCollection(mCommentData.feeds)) {
                mAdapter.setItems(mCommentData.feeds, false);
                // lastVisibleIndex marks the end of the comment block; refreshCommentData and
                // replyComment use it as the block's upper bound.
                mAdapter.lastVisibleIndex = mAdapter.getItems().size();
            }
            if (mRequestsCompleteStatus[CONTACT] == 1) {
                if (mContactListModel != null) {
                    mAdapter.addItem(mContactListModel, false);
                }

                if(mRequestsCompleteStatus[GOODS] == 1) {
                    if (!ListUtils.isEmptyCollection(mRelatedGoodsList)) {
                        mAdapter.setItems(mRelatedGoodsList, false);
                    }
                    if(mRequestsCompleteStatus[TOPIC] == 1) {
                        if (!ListUtils.isEmptyCollection(mTopicDisplayList)) {
                            mAdapter.setItems(mTopicDisplayList, false);
                        }
                        if (mRequestsCompleteStatus[ITEM_RECOMMEND] == 1 && mSeedingData != null && !ListUtils.isEmptyCollection(mSeedingData.getFeeds())) {
                            mAdapter.setItems(mSeedingData.getFeeds(), false);
                        }
                    }
                }
            }
        }
        mRequestsCompleteStatus[START] = 1;
        notifyDataSetChangedIfAnimatorEnd();
        mBottomLayout.setData(mManager.ideaData, isNoMatchGoods());
        mLoadingView.setLoadingTransLate();

        // The title shows the author's name and portrait only when the subclass allows it and user
        // info is present; otherwise both views are cleared with null.
        if (showUserTitle() && mManager.ideaData != null && mManager.ideaData.getUserInfo() != null) {
            mUserName.setUsernameViewInfo(new SeedingUsernameView.UsernameViewInfo().setShop(false)
                    .setUserName(mManager.ideaData.getUserInfo().getOpenId())
                    .setJumpUrl(mManager.ideaData.getUserInfo().getJumpUrl())
                    .setDisplayName(mManager.ideaData.getUserInfo().getNickName()));

            SeedingPortraitViewKt.buildPortraitInfoBasic(mUserHeader, mManager.ideaData.getUserInfo(), DensityUtils.dpToPx(26), DensityUtils.dpToPx(10));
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

    /**
     * Returns the manager's copy of the detail, or null before it loads or when no manager exists.
     */
    public IdeaData getIdeaData() {
        if (mManager != null && mManager.ideaData != null) {
            return mManager.ideaData;
        }
        return null;
    }

    public IdeaData getArticleData() {

        return mIdeaData;
    }

    private boolean isNoMatchGoods() {
        return getArticleType() == 5;
    }

    private void propertyDotForLabel() {
        IdeaData ideaData = mManager.ideaData;
        if(ideaData != null && ListUtils.isNotEmpty(ideaData.getImgTagList())) {
            for(StickerItemOriginData item : mManager.ideaData.getImgTagList()) {
                if(ListUtils.isNotEmpty(item.getTagList())) {
                    break;
                }
            }
        }
    }

    /**
     * Attaches the bottom bar listener on every success, even with no data. It updates the comment
     * text and, if the base list is in place, appends the comments plus every later section that
     * is already done, in order. lastVisibleIndex is set right after the comments so later
     * sections fall outside the comment block.
     */
    public void getCommentData() {
        mCommentManager.fetchCommentPage(getOpenId(), mId, getArticleType(), new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<SeedingCommentPage>() {
            @Override
            public void onSuccess(SeedingCommentPage data) {
                mBottomLayout.setOnActionListener(BaseSeedingArticleFragment.this);
                if (data != null) {
                    mCommentData = data;
                    mBottomLayout.setCommentText(getCommentText());
                }
                if (mRequestsCompleteStatus[START] == 1) {
                    if (data != null && !ListUtils.isEmptyCollection(data.feeds)) {
                        mAdapter.setItems(data.feeds, false);
                        mAdapter.lastVisibleIndex = mAdapter.getItems().size();
                    }
                    if (mRequestsCompleteStatus[CONTACT] == 1) {
                        if (mContactListModel != null) {
                            mAdapter.addItem(mContactListModel, false);
                        }

                        if(mRequestsCompleteStatus[GOODS] == 1) {
                            if (!ListUtils.isEmptyCollection(mRelatedGoodsList)) {
                                mAdapter.setItems(mRelatedGoodsList, false);
                            }
                            if(mRequestsCompleteStatus[TOPIC] == 1) {
                                if (!ListUtils.isEmptyCollection(mTopicDisplayList)) {
                                    mAdapter.setItems(mTopicDisplayList, false);
                                }
                                if (mRequestsCompleteStatus[ITEM_RECOMMEND] == 1 && mSeedingData != null
                                        && !ListUtils.isEmptyCollection(mSeedingData.getFeeds())) {
                                    mAdapter.setItems(mSeedingData.getFeeds(), false);
                                }
                            }
                        }
                    }
                    notifyDataSetChangedIfAnimatorEnd();
                }
                mRequestsCompleteStatus[COMMENT] = 1;
            }

            @Override
            public void onFail(int code, String msg) {
                mRequestsCompleteStatus[COMMENT] = 1;
            }
        }, this));
    }

    /**
     * launch is true only from the detail callback: it stores this article's switches, and then
     * either fetches 30 barrage comments for the top image and restyles the send button (type 3
     * with barrage), or fetches 5 bubble comments when floor mode is off. Every success with
     * barrage active also updates the flow button, which schedules the next poll.
     */
    public void getCommentConfig(final boolean launch) {
        mCommentManager.fetchFloorSwitch(mId, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<FloorSwitchModel>() {
            @Override
            public void onSuccess(FloorSwitchModel model) {
                if (model != null) {
                    if (launch) {
                        BuildFloorHelper.updateSwitches(mId, model);
                        if (getArticleType() == 3 && BuildFloorHelper.isShowBarrage(mId)) {
                            getBarrageComment();
                            changeSendTvToFloorState();
                        } else if(!BuildFloorHelper.isSupportFloor(mId)) {
                            getBubbleComment();
                        }
                    }

                    if (getArticleType() == 3 && BuildFloorHelper.isShowBarrage(mId)) {
                        onUpdateBarrageFlowButton(model.floorNum, model.rate);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }, this));
    }

    /**
     * Asks the comment API for 5 previews with mode 1 and shows them as floating bubbles.
     */
    private void getBubbleComment() {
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
        }, this));
    }

    /**
     * Asks the comment API for 30 previews with mode 2 and attaches them to the header's top
     * image.
     */
    private void getBarrageComment() {
        mCommentManager.fetchCommentPreview(mId, 30, 2, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<CommentData>() {
            @Override
            public void onSuccess(CommentData commentData) {
                setTopImageComment(commentData);
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }, this));
    }

    /**
     * Precondition: the items at pageSize and lastVisibleIndex - 1 exist. The title and see-all
     * counters change only when those slots hold those item types.
     */
    private void changeCommentNum() {
        if (mAdapter.getItems().get(mAdapter.pageSize).getItemType() == IdeaTitleViewHolder.viewType) {
            ((IdeaTitleItem) mAdapter.getItems().get(mAdapter.pageSize)).addLeftNum();
        }
        if (mAdapter.getItems().get(mAdapter.lastVisibleIndex - 1).getItemType() == SeeAllCommentViewHolder.viewType) {
            ((CommentNumItem) mAdapter.getItems().get(mAdapter.lastVisibleIndex - 1)).addNum();
        }
        // Keeps replyNum in step with the insertion so getCommentText shows the new total.
        if (mCommentData != null) {
            mCommentData.replyNum++;
        }
        mBottomLayout.setCommentText(getCommentText());
    }

    /**
     * Plain comment label when no page is loaded, in floor mode, or with zero replies; otherwise
     * the count label with the number shortened by formatNumberShort.
     */
    private String getCommentText() {
        if(mCommentData == null) {
            return getString(R.string.comment);
        }

        if(BuildFloorHelper.isSupportFloor(mId)) {
            return getString(R.string.comment);
        }

        if (mCommentData.replyNum != 0) {
            return getString(R.string.comment_number, StringHelper.formatNumberShort(mCommentData.replyNum));
        } else {
            return getString(R.string.comment);
        }
    }

    /**
     * Sent through LocalBroadcastManager with this fragment's hashCode as "from", so receivers can
     * tell which page issued event 0, 1 or 2.
     */
    private void notifyVideoEvent(int status) {
        Intent refreshPriseNumIntent = new Intent("com.quanoto.seeding.novel.ACTION_VIDEO");
        refreshPriseNumIntent.putExtra("from", this.hashCode());
        refreshPriseNumIntent.putExtra("event", status);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(refreshPriseNumIntent);
    }

    /**
     * Makes no request; it marks CONTACT done at once, so mContactListModel is appended only if
     * something else has set it.
     */
    private void getIntroduction() {
        mRequestsCompleteStatus[CONTACT] = 1;
    }

    @Override
    public void onSeedingCommentLikedSuccess(int position, SeedingCommentContent data) {
    }

    /**
     * Rebinds the row so it redraws from the item's current data.
     */
    @Override
    public void onSeedingCommentLikedFail(int position, SeedingCommentContent data) {
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Sizes the bubble view to 64% of screen width (1080 px gives 691), keeps only CommentItem
     * entries and anchors the bubbles to the bottom bar's message view.
     */
    private void showBubbleCommentAnim(List<BaseItem> items) {
        if (mBubbleView != null && ListUtils.isNotEmpty(items)) {
            ViewGroup.LayoutParams layoutParams = mBubbleView.getLayoutParams();
            int width = (int) (DensityUtils.getScreenWidth() * 0.64f);
            layoutParams.width = width;
            mBubbleView.setLayoutParams(layoutParams);
            List<CommentItem> comments = new ArrayList<>();
            for (BaseItem item : items) {
                if (item instanceof CommentItem) {
                    comments.add((CommentItem) item);
                }
            }
            mBubbleView.setComments(mBottomLayout.findViewById(R.id.message_tv), comments, new CommentBubbleView.BubbleCommentClickListener() {
                @Override
                public void onItemClick(View view, CommentItem item) {
                }
            });
            mBubbleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Polls the comment config with launch false. Each successful poll in barrage mode schedules
     * the next one through onUpdateBarrageFlowButton, forming a loop that onPause breaks by
     * removing the callbacks.
     */
    private Runnable mUpdateBarrageFloorRunnable = new Runnable() {
        @Override
        public void run() {
            getCommentConfig(false);
        }
    };

    /**
     * The first time the button is hidden and the count is at least 2, it appears with a count-up
     * animation that schedules the next poll when done. Otherwise it shows the empty text for
     * counts of 0 or less, or the formatted count, and schedules the poll directly. The delay is
     * gap seconds, falling back to 3000 ms when gap is 0 or negative, so gap 5 gives 5000 ms.
     */
    private void onUpdateBarrageFlowButton(int targetBranches, int gap) {
        if (mBarrageFlowBtn == null || mBarrageFlowTextView == null) {
            return;
        }
        mBottomLayout.setCommentText(getCommentText());
        if (mBarrageFlowBtn.getVisibility() == View.GONE && targetBranches >= 2) {
            mBarrageFlowBtn.setVisibility(View.VISIBLE);
            showBarrageFlowButtonEnterAnim(targetBranches, gap);
        } else {
            mBarrageFlowBtn.setVisibility(View.VISIBLE);
            if (targetBranches <= 0) {
                mBarrageFlowTextView.setText(StringHelper.getStringRes(R.string.barrage_no_shops_embedded));
            } else {
                mBarrageFlowTextView.setText(String.format(StringHelper.getStringRes(R.string.barrage_shops_embedded), targetBranches));
            }
            mBarrageFlowBtn.postDelayed(mUpdateBarrageFloorRunnable, gap <= 0 ? 3000 : gap * 1000);
        }
    }

    /**
     * Counts up from half the target, using integer division, to the target over 800 ms after a
     * 200 ms delay; a target of 9 runs from 4 to 9. The next poll is scheduled only when the
     * animation ends.
     */
    private void showBarrageFlowButtonEnterAnim(final int targetBranches, final int gap) {
        mBarrageFlowTextView.setText(StringHelper.getStringRes(R.string.barrage_no_shops_embedded));
        ValueAnimator barrageFlowBtnEnterAnim = ValueAnimator.ofInt(targetBranches / 2, targetBranches);
        barrageFlowBtnEnterAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mBarrageFlowTextView.setText(String.format(StringHelper.getStringRes(R.string.barrage_shops_embedded), value));
            }
        });
        barrageFlowBtnEnterAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mBarrageFlowBtn.postDelayed(mUpdateBarrageFloorRunnable, gap <= 0 ? 3000 : gap * 1000);
            }
        });
        barrageFlowBtnEnterAnim.setStartDelay(200);
        barrageFlowBtnEnterAnim.setDuration(800);
        barrageFlowBtnEnterAnim.start();
    }

    /**
     * While loading, the title view with tag 4096 is disabled so the share sheet cannot open over
     * the pending request.
     */
    private void setLoadingStatus(boolean enable) {
        if (enable) {
            mLoadingView.setVisibility(View.VISIBLE);
            mTitleLayout.findViewWithTag(4096).setEnabled(false);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mTitleLayout.findViewWithTag(4096).setEnabled(true);
        }
    }

    /**
     * Clears the input, then places the new comment at the top of the comment block, directly
     * under its title row. When the block is empty (lastVisibleIndex 0 or equal to pageSize), a
     * title row with count 0 is inserted first. Example: pageSize 8 and no comments give the title
     * at 8, the comment at 9 and lastVisibleIndex 10. After 1000 ms the list scrolls to the
     * comment, offset by the status bar height.
     */
    private void makeComment(CommentItem commentItem) {
        mCommentEdit.setText("");
        if (commentItem != null) {
            // 兼容一开始无评论，需要新增评论头
            if (mAdapter.lastVisibleIndex == 0 || mAdapter.lastVisibleIndex == mAdapter.pageSize) {
                IdeaTitleItem titleItem = new IdeaTitleItem();
                titleItem.setTitleType(2);
                titleItem.setLeftNum(0);
                mAdapter.getItems().add(mAdapter.pageSize, titleItem);
                mAdapter.lastVisibleIndex = mAdapter.pageSize + 1;
            }

            mAdapter.getItems().add(mAdapter.pageSize + 1, commentItem);
            mAdapter.lastVisibleIndex = mAdapter.lastVisibleIndex + 1;
        }

        // Runs even when the server returned no item, so counters and the bottom text still
        // advance after a successful post.
        changeCommentNum();
        notifyDataSetChangedIfAnimatorEnd();
        mPtrRecyclerView.postDelayed(() -> ((StaggeredGridLayoutManager) mPtrRecyclerView.getLayoutManager())
                .scrollToPositionWithOffset(mAdapter.pageSize + 1, StatusBarHelper.getTotalHeight()), 1000);
    }

    /**
     * Scans only the comment block, from pageSize + 1 up to lastVisibleIndex, for items whose id
     * equals mCommentId. A matching comment gets the reply attached only when it had none yet, and
     * its follow count rises in both cases.
     */
    private void replyComment(Replay replay) {
        mCommentEdit.setText("");
        List<BaseItem> items = mAdapter.getItems();
        for (int i = mAdapter.pageSize + 1; i < mAdapter.lastVisibleIndex; i++) {
            if (items.get(i).getItemId() != null && items.get(i).getItemId().equals(mCommentId)) {
                CommentItem commentItem = (CommentItem) items.get(i);
                if (ListUtils.isEmptyCollection(commentItem.getReplyList())) {
                    List<Replay> list = new ArrayList<>();
                    list.add(replay);
                    commentItem.setReplyList(list);
                    commentItem.getComment().addFollowCommentCount();
                } else {
                    commentItem.getComment().addFollowCommentCount();
                }
            }
        }
        changeCommentNum();
        notifyDataSetChangedIfAnimatorEnd();
    }

    /**
     * Hides the bottom bar at once and shows the overlay and input row in a later main-thread pass
     * via a fresh Handler.
     */
    public void onKeyboardShow(int keyboardHeight) {
        mBottomLayout.setVisibility(View.GONE);
        Handler handler = new Handler();
        handler.post(() -> {
            mTransLayer.setVisibility(View.VISIBLE);
            if (null != mCommentLayout) {
                mCommentLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    private View mFloorLayerContainer;
    private ViewStub mFloorLayerStub;

    /**
     * Skips floor numbers of 0 or less and empty image URLs. The stub is inflated only on first
     * use. The floor number text is enlarged to 20 dip between two marker characters found in the
     * formatted string. The image is preloaded, and the layer shows whether the load succeeds or
     * fails.
     */
    private void showFloorLayer(int floorNum, final String url) {
        if (floorNum <= 0 || TextUtils.isEmpty(url)) {
            return;
        }
        if (mFloorLayerContainer == null) {
            mFloorLayerStub.inflate();
            mFloorLayerContainer = mRootView.findViewById(R.id.floor_layer);
        }
        if (mFloorLayerContainer != null) {
            //显示文字
            String floorLayerDesc = getResources().getString(R.string.write_discuss_floor, floorNum);
            SpannableString floorNumSpanString = new SpannableString(floorLayerDesc);
            floorNumSpanString.setSpan(new AbsoluteSizeSpan(20, true),
                    floorLayerDesc.indexOf("\u7b2c") + 1, floorLayerDesc.indexOf("\u5c42"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) mFloorLayerContainer.findViewById(R.id.floor_des_text)).setText(floorNumSpanString);
            ImageLoaderManager.loadBitmap(url, new ImageLoaderManager.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(String s, Bitmap bitmap) {
                    showFloorLayerImmediately(s);
                }

                @Override
                public void onFail(String s) {
                    showFloorLayerImmediately(s);
                }
            });
        }
    }

    /**
     * Shows the floor image as a centred square of two thirds of screen width (720 px on a 1080 px
     * screen). A tap hides it and cancels the pending auto-hide, so the runnable never acts on a
     * layer that is already gone.
     */
    private void showFloorLayerImmediately(String url) {
        if (mFloorLayerContainer != null) {
            QuanotoImageView quanotoImageView = (QuanotoImageView) mFloorLayerContainer.findViewById(R.id.floor_icon_layer);
            int size = DensityUtils.getScreenWidth() * 2 / 3;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) quanotoImageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = size;
                layoutParams.height = size;
                layoutParams.gravity = Gravity.CENTER;
                quanotoImageView.setLayoutParams(layoutParams);
            }
            ImageLoaderManager.displayImageSized(new ImageOptions2(quanotoImageView, url), size, size);
            mFloorLayerContainer.setVisibility(View.VISIBLE);
            mFloorLayerContainer.setOnClickListener(view -> {
                mFloorLayerContainer.removeCallbacks(mHideFloorLayerRunnable);
                mFloorLayerContainer.setVisibility(View.GONE);
            });
            // 3秒自动隐藏
            mFloorLayerContainer.postDelayed(mHideFloorLayerRunnable, 3000);
        }
    }

    /**
     * Hides the layer only if it is still on screen; onPause and the tap handler remove this
     * callback before hiding it themselves.
     */
    private Runnable mHideFloorLayerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFloorLayerContainer != null && mFloorLayerContainer.isShown()) {
                mFloorLayerContainer.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Gives the send button the floor style with a fixed label; afterTextChanged stops recolouring
     * it once floor mode is on.
     */
    private void changeSendTvToFloorState() {
        mSendTv.setBackgroundResource(R.drawable.follow_bg);
        mSendTv.setTextColor(ColorDrawables.getColorRes(R.color.tv));
        mSendTv.setText("\u76d6\u697c");
    }

    /**
     * Hides the overlay and input row, restores the default hint, and brings the bottom bar back
     * in a later pass only when the entry animation is over and the detail has loaded.
     */
    public void onKeyboardHide(int keyboardHeight) {
        mTransLayer.setVisibility(View.GONE);

        if(null != mCommentLayout) {
            mCommentLayout.setVisibility(View.GONE);
            mCommentEdit.setHint(getString(R.string.default_comment_key));
        }

        Handler handler = new Handler();
        handler.post(() -> {
            if (mIsAnimatorEnd && mManager.ideaData != null) {
                mBottomLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Every list refresh in this class goes through here, so changes made during the entry
     * animation are shown by the setupBaseData call in the animation's end listener.
     */
    private void notifyDataSetChangedIfAnimatorEnd() {
        if(mIsAnimatorEnd) {
            mPtrRecyclerView.notifyDataSetChanged();
        }
    }

    /**
     * Refetches the first comment page and rebuilds the list as head + new comments + tail.
     * Example: pageSize 8, old lastVisibleIndex 12, 30 items and 6 new comments give 8 + 6 = 14,
     * lastVisibleIndex 14, then items 12 to 29 appended for 32 in total. A null page only clears
     * the flag.
     */
    private void refreshCommentData() {
        mCommentManager.fetchCommentPage(getOpenId(), mId, getArticleType(), new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<SeedingCommentPage>() {
            @Override
            public void onSuccess(SeedingCommentPage page) {
                mIsNeedRefreshComment = false;
                if (page == null) {
                    return;
                }
                mCommentData = page;
                mBottomLayout.setCommentText(getCommentText());
                List<BaseItem> items = mAdapter.getItems();
                List<BaseItem> newItems = new ArrayList<>();
                int pageSize = mAdapter.pageSize;
                if (pageSize != 0) {
                    newItems.addAll(items.subList(0, pageSize));
                }
                if (!ListUtils.isEmptyCollection(page.feeds)) {
                    newItems.addAll(page.feeds);
                }
                int oldLastVisibleIndex = mAdapter.lastVisibleIndex == 0 ? pageSize : mAdapter.lastVisibleIndex;
                mAdapter.lastVisibleIndex = newItems.size();
                // A lastVisibleIndex of 0 means no comments, so the tail starts at pageSize.
                if (oldLastVisibleIndex != 0 && oldLastVisibleIndex < items.size()) {
                    newItems.addAll(items.subList(oldLastVisibleIndex, items.size()));
                }
                mAdapter.setItems(newItems, true);
                notifyDataSetChangedIfAnimatorEnd();
            }

            @Override
            public void onFail(int code, String msg) {
            }
        }, this));
    }
}
