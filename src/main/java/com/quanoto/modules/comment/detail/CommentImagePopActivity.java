/*
 * Shows the pictures and videos of a set of goods comments in a full-screen pager, with a top
 * counter bar and a bottom bar holding the comment text, like count and share button. Callers must
 * pass the data through setImagePopData before launchActivity, because the activity reads it from
 * static fields. initImgViewPager flattens each comment's media, and the media of its type-2
 * replies, into imgUrList. On each page change, withImgUrlFindGoodsComment finds the comment that
 * owns the item, so the bottom bar can be refilled. When few pages remain, it asks
 * CommentDataManager for the next page and appends the result in the observer callbacks. finish()
 * clears the static data again.
 */
package com.quanoto.modules.comment.detail;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.comment.ShareTracker;
import com.quanoto.modules.comment.detail.model.CommentGoods;
import com.quanoto.modules.comment.detail.model.CommentReqParams;
import com.quanoto.modules.comment.detail.model.GoodsCommentReply;
import com.quanoto.modules.comment.detail.model.PicVideoType;
import com.quanoto.modules.comment.detail.model.ShowGoodsComment;
import com.quanoto.modules.comment.drag.DragCapture;
import com.quanoto.modules.comment.drag.DragCloseHelper;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.share.ShareImgCardData;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.comment2.CommentDataObserver;
import app.comment2.CommentVideoPagerAdapter;
import com.quanoto.modules.comment.detail.model.CommentListItem;
import app.comment3.PicVideoListKt;
import app.image2.ImageLoaderManager;
import app.share.ShareFiles;
import app.share.image.CommentGoodsExtraView;
import app.share.image.ShareImageCardBuilder;
import app.ui.touch.ForbidFastClickListener;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.StatusBarHelper;
import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import share.advertise.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个晒图查看界面
 */
public class CommentImagePopActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, CommentDataObserver, CommentVideoPagerAdapter.OnImgClickListener {
    /**
     * Intent extra holding the tapped PicVideoType; initData reads it to pick the starting page
     * and the starting comment.
     */
    public static final String INTENT_KEY_CURRENT_IMG_URL = "currentImgUrl";
    /**
     * Static so setImagePopData can fill it before the activity exists; finish() resets it to
     * null. Items are read as CommentListItem, and only GoodsComment instances supply media.
     */
    private static List mGoodsComments; // 需要显示的商品评论（长传过来的不一定都是有图片的评论）
    /**
     * Reused for every further page request: the page number is raised before each request and
     * lowered again on failure.
     */
    private static CommentReqParams mCommentReqParams;
    private static CommentGoods mCommentBelongGoods; //晒图所属商品
    private FrameLayout mTopLayout;
    private LinearLayout mBottomLayout;
    private ViewPager mCommentImgViewPager;
    private TextView mCommentImgCount;
    private CommentVideoPagerAdapter commentImgPagerAdapter;
    /**
     * Flat media list in pager order. The adapter is built on this same list, so appending to it
     * and calling notifyDataSetChanged adds pages.
     */
    private List<PicVideoType> imgUrList;

    private int mCountShow; // 当前pager的页数
    /**
     * Zero lets getNewCommentData fetch more; any other value stops it. It is first taken from the
     * request params, then from each non-empty page result.
     */
    private int mIsfinish;
    private int mCurrentImgPosition;
    /**
     * Index in mGoodsComments of the comment that owns the current item; set as a side effect of
     * withImgUrlFindGoodsComment.
     */
    private int mCurrentCommentPosition; // 当前图片对应的评论

    /**
     * Preference key where true means video sound is on; reads default to false, so videos start
     * muted.
     */
    private static final String SP_COMMENT_VIDEO_HAS_VOICE = "com.quanoto.modules.comment.SP_COMMENT_VIDEO_HAS_VOICE";

    private ImageView mCommentImgMute;//视频声音控制图层

    private TextView mShowCommentDetailTv;
    private ScrollView mCommentContentSv;
    private LinearLayout mCommentContentContainer;
    private TextView mCommentContentTv;

    private RelativeLayout mAdditionCommentContainer;
    private TextView mAdditionCommentLabelTv;
    private TextView mAdditionCommentContentTv;

    private TextView mCommentPraiseIv;//点赞数
    private TextView mCommentShareIv;//分享
    /**
     * Id of the comment shown in the bottom bar; used to notice when paging moves into a different
     * comment.
     */
    private String mCurrentCommentId;
    /**
     * Base file name for share cards; shareComment appends the comment id, so each comment gets
     * its own cached image.
     */
    private String mShareImageName = ShareFiles.buildJpgFileName(null);
    /**
     * Set when a page request is sent and cleared in both observer callbacks, so only one request
     * runs at a time.
     */
    private boolean isLoadingMoreData;
    /**
     * Becomes true when an appended page added no media; while true, getNewCommentData returns at
     * once.
     */
    private boolean mCurrentReqNoImg;//当前请求的晒图为空（不一定所有的评论都有图片）
    private FrameLayout mLoadingDialog;

    private ImageView mCommentImgClose;
    private DragCapture capture;
    /**
     * Built in onCreate after initView; the drag callback checks it for null, while onImgClick
     * uses it directly.
     */
    private CommentBarAnimator animProxy;

    /**
     * Holds the slide animators and the barsShown flag. Hiding moves the top bar up by its own
     * height and the bottom bar down by its own height; showing moves both back to translationY 0.
     */
    public class CommentBarAnimator {
        public ObjectAnimator topHideAnimator;
        public ObjectAnimator bottomHideAnimator;
        public ObjectAnimator topShowAnimator;
        public ObjectAnimator bottomShowAnimator;
        public boolean barsShown = true;

        /**
         * Animator creation is posted to each layout so it runs after measurement, when
         * getMeasuredHeight is known. playHide and playShow rely on these posted tasks having
         * already run.
         */
        public final void setupAnimators() {
            mTopLayout.post(
                  () -> {
                      initTopAnimators();
                  }
            );
            mBottomLayout.post(
                  () -> {
                      initBottomAnimators();
                  }
            );
        }

        private void initTopAnimators() {
            // For example, a top bar measured at 120 px slides to translationY -120 over 300 ms at
            // constant speed.
            topHideAnimator = ObjectAnimator.ofFloat(mTopLayout,
                  "translationY", -mTopLayout.getMeasuredHeight());
            topHideAnimator.setInterpolator(new LinearInterpolator());
            topHideAnimator.setDuration(300);
            topShowAnimator = ObjectAnimator.ofFloat(mTopLayout,
                  "translationY", 0);
            topShowAnimator.setInterpolator(new LinearInterpolator());
            topShowAnimator.setDuration(300);
        }

        private void initBottomAnimators() {
            bottomHideAnimator = ObjectAnimator.ofFloat(mBottomLayout,
                  "translationY", mBottomLayout.getMeasuredHeight());
            bottomHideAnimator.setInterpolator(new LinearInterpolator());
            bottomHideAnimator.setDuration(300);
            bottomShowAnimator = ObjectAnimator.ofFloat(mBottomLayout,
                  "translationY", 0);
            bottomShowAnimator.setInterpolator(new LinearInterpolator());
            bottomShowAnimator.setDuration(300);
        }

        /**
         * The barsShown check makes repeated calls do nothing, so a tap and a drag start in a row
         * do not restart the animation.
         */
        public final void playHide() {
            if (barsShown) {
                topHideAnimator.start();
                bottomHideAnimator.start();
                barsShown = false;
            }
        }

        public final void playShow() {
            if (!barsShown) {
                topShowAnimator.start();
                bottomShowAnimator.start();
                barsShown = true;
            }
        }
    }

    /**
     * Starts the activity for a result with the tapped item as an extra. setImagePopData must be
     * called first, or initData finishes at once.
     */
    public static void launchActivity(BaseActivity activity, PicVideoType currentPicUrl) {
        Intent intent = new Intent(activity, CommentImagePopActivity.class);
        intent.putExtra(INTENT_KEY_CURRENT_IMG_URL, currentPicUrl);
        activity.startActivityForResult(intent, 1033);
    }

    /**
     * Writes all three static fields. Passing nulls clears them, as finish() does. When goods are
     * given, their image is preloaded at a scaled size of 35 by 35.
     */
    public static void setImagePopData(List comments, CommentGoods commentBelongGoods, CommentReqParams commentReqParams) {
        mGoodsComments = comments;
        mCommentBelongGoods = commentBelongGoods;
        if (mCommentBelongGoods != null) {
            //添加自定义商品头像
            ImageLoaderManager.loadResizedImageDefault(commentBelongGoods.getImageUrl(), DensityUtils.scaleInt(35), DensityUtils.scaleInt(35), null);
        }
        mCommentReqParams = commentReqParams;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, which fills the views it binds. The bar animators are
        // set up last, once the views exist.
        setContentView(R.layout.qa);
        initView();
        initData();
        animProxy = new CommentBarAnimator();
        animProxy.setupAnimators();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarUtils.resetStatusBarStyle(this);
        // Pads the top bar by the status bar's extra height so its content sits below the status
        // bar area.
        mTopLayout.setPadding(0, StatusBarHelper.getExtraHeight(), 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground.
        commentImgPagerAdapter.pauseAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops receiving page results, then releases the adapter's players and drops the adapter.
        CommentDataManager.removeObserver(this);
        if (commentImgPagerAdapter != null) {
            commentImgPagerAdapter.releaseAll();
            commentImgPagerAdapter = null;
        }
    }

    private void initData() {
        // The observer is registered before validation; if validation fails, the finish() override
        // removes it again.
        CommentDataManager.addObserver(this);
        List goodsComments = mGoodsComments;
        // Needs a non-empty comment list and request params; otherwise the screen closes before
        // any page is built.
        if (ListUtils.isEmptyCollection(goodsComments) || mCommentReqParams == null) {
            finish();// 参数校验失败，关闭此界面
            return;
        }
        if (mCommentReqParams != null) {
            mIsfinish = mCommentReqParams.getIsFinish();
        }
        PicVideoType currentItem = (PicVideoType) getIntent().getSerializableExtra(INTENT_KEY_CURRENT_IMG_URL);
        initImgViewPager(goodsComments, currentItem);
        // The counter is one-based: start position 0 shows "1/N".
        mCountShow = mCurrentImgPosition + 1;
        updateTitleLayout();

        GoodsComment goodsComment = withImgUrlFindGoodsComment(currentItem);
        initCommentData(goodsComment);

        mShowCommentDetailTv.setOnClickListener(CommentImagePopActivity.this);
        mAdditionCommentLabelTv.setBackground(new RoundRectDrawable(0, 0xFF999999, 0, 0));

        // With four or fewer items, the next page is fetched right away. Otherwise the fetch waits
        // for onPageSelected's threshold.
        if (imgUrList.size() <= 4) {
            getNewCommentData();
        }
    }

    /**
     * 初始化评论信息
     */
    private void initCommentData(final GoodsComment mGoodsComment) {
        // A null comment (the item matched no comment) leaves the bottom bar as it was.
        if (mGoodsComment != null) {
            mCommentContentTv.setText(mGoodsComment.getCommentContent());

            if (StringHelper.isEmptyChars(getAdditionComment(mGoodsComment))) {
                mAdditionCommentContainer.setVisibility(View.GONE);
            } else {
                mAdditionCommentContainer.setVisibility(View.VISIBLE);
                mAdditionCommentContentTv.setText(String.format(getString(R.string.bj6), getAdditionComment(mGoodsComment)));
            }

            // Count text: zero or less shows a resource string, 1000 shows "999+", and 42 shows
            // "42". Color and icon follow the like status.
            mCommentPraiseIv.setText(mGoodsComment.getZanCount() > 0 ? (mGoodsComment.getZanCount() > 999 ? "999+" : ("" + mGoodsComment.getZanCount())) : getString(R.string.a_g));
            mCommentPraiseIv.setTextColor(getResources().getColor(mGoodsComment.getZanStatus() ? R.color.rg : R.color.tv));
            mCommentPraiseIv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(mGoodsComment.getZanStatus() ? R.drawable.bvx : R.drawable.bvw), null, null, null);
            // ForbidFastClickListener is used so rapid repeated taps do not toggle the like
            // several times.
            mCommentPraiseIv.setOnClickListener(new ForbidFastClickListener() {
                @Override
                public void onForbidFastClick(View v) {
                    commentPraiseClick(mGoodsComment);
                }
            });
            mCommentShareIv.setVisibility(View.VISIBLE);
            mCommentShareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareComment(mGoodsComment);
                }
            });

            // Skipped on the first call, while no id is stored yet. When the page moves to a
            // different comment, the content view is expanded again and the toggle text is set to
            // the expanded label used in onClick.
            if (!StringHelper.isEmptyChars(mCurrentCommentId)) {
                if (!mCurrentCommentId.equals(mGoodsComment.getGoodsCommentId())) {
                    mCommentContentSv.setVisibility(View.VISIBLE);
                    mShowCommentDetailTv.setText(getString(R.string.a6p));
                }
            }

            mCurrentCommentId = mGoodsComment.getGoodsCommentId();

            if (commentImgPagerAdapter != null) {
                // Tells the adapter which comment the current media belongs to.
                commentImgPagerAdapter.goodsComment = mGoodsComment;
            }
        }
    }

    /**
     * 赞点击
     */
    private void commentPraiseClick(GoodsComment mGoodsComment) {
        // Updates the count, color and icon locally, flips the status, then reports the new status
        // to CommentDataManager as the string "true" or "false". For example, count 5 and not
        // liked becomes 6 and liked. Only a new like is reported through ShareTracker and
        // TrackHelper.
        if (!mGoodsComment.getZanStatus()) {
            mGoodsComment.setZanCount(mGoodsComment.getZanCount() + 1);
            mCommentPraiseIv.setTextColor(getResources().getColor(R.color.rg));
            ShareTracker.shareToQq(CommentImagePopActivity.this, mGoodsComment.getGoodsId(), mGoodsComment.getGoodsCommentId());
            TrackHelper.trackAction(CommentImagePopActivity.this, new UTClickAction().startBuild().buildUTBlock("like").builderUTPositionEmpty().commit());
        } else {
            mGoodsComment.setZanCount(mGoodsComment.getZanCount() - 1);
            mCommentPraiseIv.setTextColor(getResources().getColor(R.color.im));
        }
        // The icon is picked from the status before it is flipped, so a comment that was not liked
        // gets the liked icon.
        mCommentPraiseIv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(!mGoodsComment.getZanStatus() ? R.drawable.bvx : R.drawable.bvw), null, null, null);
        mGoodsComment.setZanStatus(!mGoodsComment.getZanStatus());
        CommentDataManager.updateCommentStatus(mGoodsComment.getGoodsCommentId(), "" + mGoodsComment.getZanStatus());
        String zanCount = mGoodsComment.getZanCount() > 0 ? (mGoodsComment.getZanCount() > 999 ? "999+" : ("" + mGoodsComment.getZanCount())) : getString(R.string.a_g);
        mCommentPraiseIv.setText(zanCount);
    }


    /**
     * 获取追加评论的数据
     */
    private String getAdditionComment(GoodsComment mGoodsComment) {
        // The first reply of type 2 is treated as the follow-up comment. Returning null hides the
        // follow-up container in initCommentData.
        if (!ListUtils.isEmptyCollection(mGoodsComment.getReplyList())) {
            for (GoodsCommentReply item : mGoodsComment.getReplyList()) {
                if (item.getReplyType() == 2) {
                    return item.getReplyContent();
                }
            }
        }
        return null;
    }

    /**
     * Builds the flat list and finds the start index of the tapped item. The adapter's mute state
     * comes from the stored sound preference, and playingPosition is set to the start index before
     * the pager shows it.
     */
    private void initImgViewPager(List comments, PicVideoType currentItem) {
        if (ListUtils.isEmptyCollection(comments)) {
            return;
        }

        imgUrList = new ArrayList<>();
        //加载追加评论的图
        addReplyImg(comments);
        mCurrentImgPosition = PicVideoListKt.indexOfPicVideo(imgUrList, currentItem);

        commentImgPagerAdapter = new CommentVideoPagerAdapter(this, imgUrList, this);
        //声音状态
        boolean hasVoice = PreferenceUtils.getBoolean(SP_COMMENT_VIDEO_HAS_VOICE, false);
        commentImgPagerAdapter.setMuted(!hasVoice);
        commentImgPagerAdapter.playingPosition = mCurrentImgPosition;
        mCommentImgViewPager.setAdapter(commentImgPagerAdapter);
        mCommentImgViewPager.addOnPageChangeListener(CommentImagePopActivity.this);
        mCommentImgViewPager.setCurrentItem(mCurrentImgPosition);
    }

    /**
     * 添加追评的图片
     */
    private void addReplyImg(List<CommentListItem> comments) {
        // Keeps comment order: each comment's own media come first, then the media of its type-2
        // replies. A comment without images is added only when its video has a non-empty original
        // URL; a comment with images is added along with its video.
        for (CommentListItem item :
                comments) {
            if (item instanceof GoodsComment) {
                GoodsComment comment = (GoodsComment) item;
                if (ListUtils.isEmptyCollection(comment.getImgUrls())) {
                    if (comment.videoInfo != null && !android.text.TextUtils.isEmpty(comment.videoInfo.getOriginalUrl())) {
                        imgUrList.addAll(PicVideoListKt.buildPicVideoList(comment.getImgUrls(), comment.videoInfo));
                    }
                } else {
                    imgUrList.addAll(PicVideoListKt.buildPicVideoList(comment.getImgUrls(), comment.videoInfo));
                }

                if (!ListUtils.isEmptyCollection(comment.getReplyList())) {
                    for (GoodsCommentReply reply : comment.getReplyList()) {
                        if (reply.getReplyType() == 2) {
                            // A type-2 reply counts if it has images or a video with a non-empty
                            // original URL.
                            if (!ListUtils.isEmptyCollection(reply.getImgUrls()) || (reply.videoInfo != null && !android.text.TextUtils.isEmpty(reply.videoInfo.getOriginalUrl())))
                                imgUrList.addAll(PicVideoListKt.buildPicVideoList(reply.getImgUrls(), reply.videoInfo));
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds the views and wires the close button to finish. When drag-to-exit is enabled, the
     * swipe-back layout gets a background color and DragCloseHelper is attached to the capture
     * view, pager and two extra views. Starting a drag hides the bars; completing it reports
     * through ShareTracker and finishes.
     */
    private void initView() {
        mCommentImgViewPager = (ViewPager) findViewById(R.id.calsses);
        mTopLayout = (FrameLayout) findViewById(R.id.fi5);
        mBottomLayout = (LinearLayout) findViewById(R.id.f7y);
        mCommentImgCount = (TextView) findViewById(R.id.fht);
        mCommentImgClose = (ImageView) findViewById(R.id.fhs);
        mCommentImgMute = (ImageView) findViewById(R.id.fhu);

        mCommentContentSv = (ScrollView) findViewById(R.id.fi1);
        mCommentContentContainer = (LinearLayout) findViewById(R.id.fi0);
        mCommentContentContainer.setOnClickListener(CommentImagePopActivity.this);
        mCommentContentTv = (TextView) findViewById(R.id.fi2);

        mAdditionCommentContainer = (RelativeLayout) findViewById(R.id.a7a);
        mAdditionCommentLabelTv = (TextView) findViewById(R.id.a7c);
        mAdditionCommentContentTv = (TextView) findViewById(R.id.a7b);

        mShowCommentDetailTv = (TextView) findViewById(R.id.fra);
        mCommentPraiseIv = (TextView) findViewById(R.id.fhz);
        mCommentShareIv = (TextView) findViewById(R.id.fi3);
        mLoadingDialog = (FrameLayout) findViewById(R.id.dqz);
        mCommentImgClose.setOnClickListener(view -> finish());
        setVoice();
        if (isEnableDragToExit()) {
            View winBGc = getSwipeBackLayout();
            if (winBGc != null) {
                winBGc.setBackgroundColor(getResources().getColor(R.color.s_));
            }
            capture = findViewById(R.id.fhr);
            View v1 = findViewById(R.id.v1_2);
            View v2 = findViewById(R.id.v2);
            new DragCloseHelper() {
                @Override
                public void onDragStart() {
                    if (animProxy != null && animProxy.barsShown) {
                        animProxy.playHide();
                    }
                }

                @Override
                public void onDragClose() {
                    ShareTracker.shareToPoster(CommentImagePopActivity.this, mCommentBelongGoods == null ? null : String.valueOf(mCommentBelongGoods.getGoodsId()));
                    finish();
                }
            }.attach(capture, mCommentImgViewPager, v1, v2);
        }
    }

    //初始化声音标记
    private void initVoiceLabel() {
        // The bounds check keeps a stale or -1 position from throwing. The mute button shows only
        // when the current item has a video URL; INVISIBLE keeps its layout space.
        String videoUrl = null;
        if (imgUrList.size() > mCurrentImgPosition && mCurrentImgPosition >= 0) {
            videoUrl = imgUrList.get(mCurrentImgPosition).getVideoUrl();
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            mCommentImgMute.setVisibility(View.VISIBLE);
        } else {
            mCommentImgMute.setVisibility(View.INVISIBLE);
        }
    }

    private void setVoice() {
        // Each tap flips the stored sound flag, updates the icon and the adapter's mute state,
        // then saves the flag. Only when sound is turned off does it also call ShareTracker with
        // the goods id.
        mCommentImgMute.setOnClickListener(view -> {
            boolean hasVoice = !PreferenceUtils.getBoolean(SP_COMMENT_VIDEO_HAS_VOICE, false);
            voiceTrigger(hasVoice);
            if (commentImgPagerAdapter != null) {
                commentImgPagerAdapter.setMuted(!hasVoice);
            }
            PreferenceUtils.putBoolean(SP_COMMENT_VIDEO_HAS_VOICE, hasVoice);
            if (!hasVoice) {
                CommentGoods commentGoods = mCommentBelongGoods;
                ShareTracker.openShareByUrl(this, commentGoods == null ? null : String.valueOf(commentGoods.getGoodsId()));
            }
        });
        // Sets the initial icon from the stored preference.
        voiceTrigger(PreferenceUtils.getBoolean(SP_COMMENT_VIDEO_HAS_VOICE, false));
    }

    /**
     * true shows the sound-on icon and false the muted one.
     */
    private void voiceTrigger(boolean trigger) {
        if (trigger) {
            mCommentImgMute.setImageDrawable(getResources().getDrawable(R.drawable.bw2));
        } else {
            mCommentImgMute.setImageDrawable(getResources().getDrawable(R.drawable.bw1));
        }
    }

    /**
     * 是否支持拖动关闭
     */
    public boolean isEnableDragToExit() {
        // Always true, so initView always sets up drag-to-close.
        return true;
    }


    /**
     * 根据图片获取对应的评论
     */
    private GoodsComment withImgUrlFindGoodsComment(PicVideoType picUrl) {
        if (ListUtils.isEmptyCollection(mGoodsComments)) {
            return null;
        }
        List goodsComments = mGoodsComments;
        for (CommentListItem item :
                (List<CommentListItem>) goodsComments) {
            if (item instanceof GoodsComment) {
                GoodsComment comment = (GoodsComment) item;
                if (goodsCommentHasThePicUrl(comment, picUrl)) {
                    mCurrentCommentPosition = goodsComments.indexOf(comment);
                    return comment;
                }
                if (!ListUtils.isEmptyCollection(comment.getReplyList())) {
                    for (GoodsCommentReply reply : comment.getReplyList()) {
                        if (reply.getReplyType() == 2 &&
                                ((!ListUtils.isEmptyCollection(reply.getImgUrls()) && reply.getImgUrls().contains(picUrl.getPic()))
                                        || (reply.videoInfo != null && picUrl.getVideoUrl() != null
                                        && picUrl.getVideoUrl().equals(reply.videoInfo.getOriginalUrl())))
                        ) {
                            mCurrentCommentPosition = goodsComments.indexOf(comment);
                            return comment;
                        }
                    }
                }
            }
        }
        return null;
    }

    private boolean goodsCommentHasThePicUrl(GoodsComment goodsComment, PicVideoType pic) {
        // Images are matched by list membership of the picture URL, and videos by equality of the
        // item's video URL with the original URL.
        return (!ListUtils.isEmptyCollection(goodsComment.getImgUrls()) && goodsComment.getImgUrls().contains(pic.getPic()))
                || (goodsComment.videoInfo != null && pic.getVideoUrl() != null && pic.getVideoUrl().equals(goodsComment.videoInfo.getOriginalUrl()));
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int currentPosition) {
        // For example, with 20 items, selecting index 15 sets the counter to 16. That leaves 20 -
        // 16 = 4 pages, which meets the threshold and triggers a fetch.
        mCurrentImgPosition = currentPosition;
        mCountShow = currentPosition + 1;
        updateTitleLayout();
        GoodsComment goodsComment = withImgUrlFindGoodsComment(imgUrList.get(currentPosition));

        initCommentData(goodsComment);

        //根据pager设置声音按钮
        initVoiceLabel();

        if (imgUrList.size() - mCountShow <= 4) {
            getNewCommentData();
        }
    }

    private void updateTitleLayout() {
        // Shows, for example, "3/12"; the total grows as pages are appended.
        mCommentImgCount.setText(mCountShow + "/" + imgUrList.size());
        if (imgUrList.size() > mCurrentCommentPosition) {
            initVoiceLabel();
        }
    }

    public void getNewCommentData() {
        // Skips the request when no more pages exist, a request is already running, or the last
        // page added no media.
        if (mIsfinish != 0 || isLoadingMoreData || mCurrentReqNoImg) {
            return;
        }
        if (mCommentReqParams != null) {
            // The page number is raised before the request; notifyObserverDataFailed lowers it
            // again, so a retry asks for the same page.
            mCommentReqParams.setPageNo(mCommentReqParams.getPageNo() + 1);
            CommentDataManager.requestCommentList(mCommentReqParams);
            isLoadingMoreData = true;
        }
    }

    @Override
    public void notifyObserverDataFailed(int errCode, String message) {
        isLoadingMoreData = false;
        // Only negative error codes show the message as a toast.
        if (errCode < 0) {
            ToastUtils.showTextToast(message);
        }
        if (mCommentReqParams != null) {
            mCommentReqParams.setPageNo(mCommentReqParams.getPageNo() - 1);
        }
    }

    @Override
    public void notifyObserverDataSuccess(ShowGoodsComment data) {
        isLoadingMoreData = false;
        // An empty or missing page is ignored and leaves mIsfinish unchanged.
        if (data.getCommentPage() != null && !ListUtils.isEmptyCollection(data.getCommentPage().getResult())) {
            mIsfinish = data.getCommentPage().getIsFinished();//0，还可以请求更晒图   1,没有晒图了
            List<CommentListItem> goodsComments = new ArrayList<>();
            goodsComments.addAll(data.getCommentPage().getResult());
            updateImgViewPager(goodsComments);
            updateTitleLayout();
        }
    }

    @Override
    public void onClick(View view) {
        // Toggles the comment text between expanded and collapsed, switching the arrow icon and
        // label to match. Every tap is tracked.
        if (view.getId() == R.id.fra) {
            TrackHelper.trackAction(CommentImagePopActivity.this, new UTClickAction().startBuild().buildUTBlock("fold").builderUTPositionEmpty().commit());
            if (mCommentContentSv.getVisibility() == View.GONE) {
                mCommentContentSv.setVisibility(View.VISIBLE);
                mShowCommentDetailTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bw4, 0);
                mShowCommentDetailTv.setText(getString(R.string.a6p));
            } else {
                mCommentContentSv.setVisibility(View.GONE);
                mShowCommentDetailTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.b9b, 0);
                mShowCommentDetailTv.setText(getString(R.string.b3e));
            }
        }
    }

    /**
     * Compares the list size before and after appending. For example, 12 before and 12 after means
     * the page brought no media.
     */
    private void updateImgViewPager(List<CommentListItem> newGoodsComments) {
        if (imgUrList == null) {
            imgUrList = new ArrayList<>();
        }
        int oldSize = imgUrList.size();
        addReplyImg(newGoodsComments);
        int newSize = imgUrList.size();
        mCurrentReqNoImg = newSize == oldSize;//如果item个数一致，说明这一页请求没数据
        if (commentImgPagerAdapter != null) {
            // A plain notifyDataSetChanged is enough because the adapter holds this same list
            // instance.
            commentImgPagerAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void finish() {
        super.finish();
        CommentDataManager.removeObserver(this);
        setImagePopData(null, null, null);
    }

    /**
     * Opens the share panel. On a pick, it shares the cached card image for this comment if one
     * exists; otherwise it renders a card first, shows the loading overlay, and shares once the
     * file is saved.
     */
    public void shareComment(GoodsComment goodsComment) {
        if (mCommentBelongGoods != null && goodsComment != null) {
            final String shareName = mShareImageName + "_" + goodsComment.getGoodsCommentId();
            ShareHelper.shareDefault(this, mCommentShareIv, (position, baseShareData) -> {
                final String cachePath = ShareHelper.getAdCachePath(shareName);
                if (!StringHelper.isNotEmpty(ShareFiles.findExistingSharePath(cachePath))) {
                    mLoadingDialog.setVisibility(View.VISIBLE);
                    CommentGoods commentGoods = mCommentBelongGoods;
                    // Works on a copy of the image URLs. A count of 1 or 3 gets the goods image
                    // appended (making 2 or 4), a count of 5 drops the last one (making 4), and
                    // other counts stay as they are.
                    List<String> imgUrls = ListUtils.copyOrNull(goodsComment.getImgUrls());
                    if (imgUrls != null) {
                        int imgCount = imgUrls.size();
                        if (imgCount == 1 || imgCount == 3) {
                            imgUrls.add(commentGoods.getImageUrl());//加入商品图片
                        } else if (imgCount == 5) {
                            imgUrls.remove(imgCount - 1);
                        }
                    }

                    ShareImageCardBuilder builder = new ShareImageCardBuilder(CommentImagePopActivity.this);
                    builder.addExtraViews(new CommentGoodsExtraView(CommentImagePopActivity.this, goodsComment, commentGoods));
                    // The card carries the goods page URL, built from the web host and the goods
                    // id, plus images sized at scaled 135 by 120.
                    String shareGoodsUrl = ApiHosts.getWwwHost() + "/product/" + commentGoods.getGoodsId() + ".html";
                    ShareImgCardData mShareData = new ShareImgCardData(shareGoodsUrl, R.drawable.bvz, imgUrls, DensityUtils.scaleInt(135), DensityUtils.scaleInt(120), shareName);
                    builder.bind(CommentImagePopActivity.this, mShareData, new ShareImageCardBuilder.ShareSaveCallback() {
                        @Override
                        public void onSaved(String filePath) {
                            mLoadingDialog.setVisibility(View.GONE);
                            ShareHelper.shareImage(CommentImagePopActivity.this, position, cachePath);
                        }

                        @Override
                        public void onSaveFailed() {
                            mLoadingDialog.setVisibility(View.GONE);
                            ToastUtils.showTextToast(getString(R.string.bgi));
                        }
                    });
                } else {
                    ShareHelper.shareImage(CommentImagePopActivity.this, position, cachePath);
                }
                return true;
            });
            // Tracked right after the panel is requested, separately from whichever share target
            // is picked later.
            ShareTracker.trackShare(this, goodsComment.getGoodsId(), goodsComment.getGoodsCommentId());
        } else {
            // Missing goods data or comment shows the failure toast without opening the panel.
            ToastUtils.showTextToast(getString(R.string.bgi));
        }
    }

    @Override
    public boolean isSwipeBackDisableForever(){
        return true;
    }

    @Override
    public String getStatisticPageType() {
        return "commentPicAndVideoPage";
    }

    @Override
    public void onImgClick() {
        if (animProxy.barsShown)
            animProxy.playHide();
        else
            animProxy.playShow();
    }
}
