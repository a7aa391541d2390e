/*
 * Shows the author block of a video or live-room page: avatar, nickname, live heat count, a follow
 * button and one of three decor layouts. setData picks the mode from which data object is non-null
 * and fills the child views. setFollow then decides whether the follow icon shows and which click
 * handler it gets. A follow click changes the icon at once, fades it out, and puts it back if the
 * request fails. Follow changes go out and come back through EventBus WeexMessage events, so each
 * instance on screen stays in sync while it is attached to a window.
 */
package com.quanoto.modules.seeding.onething.channel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.follow.FollowStatusModel;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.quanoto.modules.seeding.live.chat.model.LiveCountModel;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailRightLayout;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.modules.weex.event.WeexMessage;
import com.bradelor.svga.SVGAImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import account.RouterService2;
import account.AccountService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.follow.FollowStatusManager;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.widget.AvailabilityCheck;
import com.quanoto.modules.seeding.live.play.LiveEnterReporter;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;
import com.quanoto.common.utils.UiUtil;
import com.quanoto.modules.track.TrackUtils;
import app.ui.span.TagImageSpan;

public class OneThingInfoView extends FrameLayout {
    /**
     * Follow state for the non-live mode; setData leaves it null when it gets only live data.
     */
    public IdeaData mIdeaData;
    /**
     * Live-room data; when it is non-null, follow clicks use the live follow request instead of
     * the idea follow request.
     */
    public LiveRoomDetailData mLiveRoomDetailData;
    private SeedingPortraitView mVideoDetailPortrait;
    private SeedingUsernameView mLiveUserName;
    private TextView mLiveAttendanceNum;
    public ImageView mFollowIv;
    private View mNormalDecor;
    private View mLiveDecor;
    private View mSliceVideoDecor;
    private SVGAImageView mLiveMusic;
    private SVGAImageView mSliceVideoMusic;
    private VideoDetailRightLayout.OnRightLayoutClickListener mOnRightLayoutClickListener;
    private AvailabilityCheck mOnClickUserListener;
    private LiveStatusDataHelper mLiveStatusDataHelper;
    /**
     * Tracking value read from the window decor view in setData; it stays "" if that tag is absent
     * and is passed to every click and exposure action.
     */
    private String scm = "";

    static {
        ReportUtil.addClassCallTime(-1938080600);
    }

    public OneThingInfoView(Context context) {
        super(context);
        init();
    }

    public OneThingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OneThingInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Taps on the heat count are forwarded to the nickname view, so both open the same target with
     * the same tracking.
     */
    private void performUserNameClick(View view) {
        mLiveUserName.performClick();
    }

    /**
     * fadeAnimators is a one-slot array shared with the request callback, so a failure can null
     * the slot before this delayed task runs. In that case the fade never starts and the icon
     * stays visible.
     */
    private void hideFollowIconAfterFade(final ObjectAnimator[] fadeAnimators) {
        ObjectAnimator fadeAnimation = fadeAnimators[0];
        if (fadeAnimation != null) {
            fadeAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFollowIv.setVisibility(GONE);
                }
            });
            fadeAnimation.start();
        }
    }
    /**
     * Same flow as hideFollowIconAfterFade, used by the live follow path.
     */
    private void hideFollowIconAfterFadeLive(final ObjectAnimator[] fadeAnimators) {
        ObjectAnimator fadeAnimation = fadeAnimators[0];
        if (fadeAnimation != null) {
            fadeAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFollowIv.setVisibility(GONE);
                }
            });
            fadeAnimation.start();
        }
    }

    /**
     * isFastClick drops rapid repeat taps. A right-layout listener, if one was set, takes over the
     * click; otherwise the follow request is sent from here.
     */
    private void onFollowIconClick(View view) {
        if (!UiUtil.isFastClick()) {
            if (mOnRightLayoutClickListener != null) {
                mOnRightLayoutClickListener.onFollowClick(view);
            } else {
                onFollowClick();
            }
        }
    }
    private void onFollowIconClickByLive(View view) {
        onFollowClickByLive();
    }

    /**
     * Every constructor calls this, so the child view fields are set before any setter can run.
     * setShowShop(false) is only the starting state, because setData switches it to true.
     */
    private void init() {
        inflate(getContext(), R.layout.seeding_one_thing_info_view, this);
        mVideoDetailPortrait = (SeedingPortraitView) findViewById(R.id.seeding_video_detail_portrait);
        mLiveUserName = (SeedingUsernameView) findViewById(R.id.seeding_live_user_name);
        mLiveUserName.setShowShop(false);
        mLiveAttendanceNum = (TextView) findViewById(R.id.seeding_live_attendance_num);
        mFollowIv = (ImageView) findViewById(R.id.seeding_one_thing_iv_follow);
        mNormalDecor = findViewById(R.id.seeding_one_thing_normal_decor);
        mLiveDecor = findViewById(R.id.seeding_one_thing_live_decor);
        mSliceVideoDecor = findViewById(R.id.seeding_one_thing_slice_video_decor);
        mLiveMusic = (SVGAImageView) findViewById(R.id.seeding_live_music);
        mSliceVideoMusic = (SVGAImageView) findViewById(R.id.seeding_one_thing_slice_video_music);
        mLiveAttendanceNum.setOnClickListener(view -> performUserNameClick(view));
    }

    /**
     * Updates the UI before the request returns. Clicks are disabled, the followed icon is shown
     * and the status is set to 1. After a 1000 ms delay the icon fades from alpha 1 to 0 over 500
     * ms and is then set to GONE. getContext() must be a BaseActivity, or the cast throws.
     */
    private void onFollowClick() {
        if (mIdeaData != null && mIdeaData.getUserInfo() != null && mIdeaData.getUserInfo().getOpenId() != null) {
            mFollowIv.setClickable(false);
            mFollowIv.setImageResource(R.drawable.seeding_one_thing_followed_icon);
            mIdeaData.setFollowStatus(1);
            final ObjectAnimator[] fadeAnimation = new ObjectAnimator[1];
            fadeAnimation[0] = ObjectAnimator.ofFloat(mFollowIv, "alpha", 1f, 0f).setDuration(500);
            mFollowIv.postDelayed(() -> hideFollowIconAfterFade(fadeAnimation), 1000);
            FollowStatusManager.followUser(new CallbackHolder.SafeCallback<>(
                    new CallbackHolder.Callback2<FollowStatusModel>() {
                        @Override
                        public void onSuccess(FollowStatusModel unused) {
                            // Tells other listeners about the status the server returned, not the
                            // optimistic 1 set above.
                            FollowStatusManager.postFollowChange(mIdeaData.getUserInfo().getOpenId(), unused.getFollowStatus(), unused.getSpecialFollowStatus(), 0, FollowStatusModel.getFollowType(unused.getFollowStatus()));
                            mFollowIv.setClickable(true);
                        }

                        @Override
                        public void onFail(int errorCode, String errorMessage) {
                            // Clearing the slot stops the pending fade if it has not started yet.
                            // The follow icon and status 0 are then restored.
                            fadeAnimation[0] = null;
                            mIdeaData.setFollowStatus(0);
                            mFollowIv.setVisibility(VISIBLE);
                            mFollowIv.setAlpha(1f);
                            mFollowIv.setImageResource(R.drawable.seeding_one_thing_follow_icon);
                            // Clicks come back only after 500 ms, so an immediate retry cannot be
                            // sent while the failure toast is showing.
                            mFollowIv.postDelayed(() -> resetFollowIcon(), 500);
                            ToastUtils.showToast(errorMessage);
                        }

                        private void resetFollowIcon() {
                            mFollowIv.setAlpha(1f);
                            mFollowIv.setClickable(true);
                        }
                    }, (BaseActivity) getContext()), mIdeaData.getUserInfo().getOpenId(), 1);
        }
    }

    /**
     * Live counterpart of onFollowClick, with the debounce check inside. It needs both chat-room
     * info and user info. It sends the chat-room id and the liked user's id rather than an open
     * id, and it logs a follow click with the current scm before it changes the UI.
     */
    private void onFollowClickByLive() {
        if (!UiUtil.isFastClick()) {
            if (mLiveRoomDetailData != null && mLiveRoomDetailData.getChatRoomInfo() != null && mLiveRoomDetailData.getUserInfo() != null) {
                // UT打点
                TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                        .buildUTBlock("follow")
                        .builderUTPosition("-")
                        .buildUTScm(scm)
                        .commit());
                mFollowIv.setClickable(false);
                mFollowIv.setImageResource(R.drawable.seeding_one_thing_followed_icon);
                mLiveRoomDetailData.getUserInfo().setFollowStatus(1);
                final ObjectAnimator[] fadeAnimation = new ObjectAnimator[1];
                fadeAnimation[0] = ObjectAnimator.ofFloat(mFollowIv, "alpha", 1f, 0f).setDuration(500);
                mFollowIv.postDelayed(() -> hideFollowIconAfterFadeLive(fadeAnimation), 1000);
                long chatRoomId = mLiveRoomDetailData.getChatRoomInfo().getChatRoomId();
                String likeUserId = mLiveRoomDetailData.getUserInfo().getLikeUserId();

                // The callback is wrapped with the BaseActivity so that it is bound to that
                // activity's lifecycle; getContext() must be a BaseActivity for the cast.
                LiveEnterReporter.followInLive(1, chatRoomId, likeUserId, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<Object>() {
                    @Override
                    public void onSuccess(Object unused) {
                        mLiveRoomDetailData.getUserInfo().setFollowStatus(1);
                        // The server reply carries no status, so a fixed status of 1 is broadcast.
                        // The special-follow value and boost score are both 0.
                        postFollowEvent(mLiveRoomDetailData.getUserInfo().getOpenId(), 1, 0, 0, FollowStatusModel.getFollowType(1), likeUserId);
                        mFollowIv.setClickable(true);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        fadeAnimation[0] = null;
                        mLiveRoomDetailData.getUserInfo().setFollowStatus(0);
                        mFollowIv.setVisibility(VISIBLE);
                        mFollowIv.setAlpha(1f);
                        mFollowIv.setImageResource(R.drawable.seeding_one_thing_follow_icon);
                        mFollowIv.postDelayed(() -> resetFollowIcon(), 500);
                        ToastUtils.showToast(errorMessage);
                    }

                    private void resetFollowIcon() {
                        mFollowIv.setAlpha(1f);
                        mFollowIv.setClickable(true);
                    }
                }, (BaseActivity) getContext()));
            }
        }
    }

    /**
     * Adds one trailing space and puts the tag image span on that single character only. For
     * "1.2w" the text becomes "1.2w " with length 5, and the span covers index 4 to 5, so the
     * digits stay plain text. Null or empty text hides the view instead.
     */
    private void setLiveAttendanceNum(String heatCount) {
        if (StringUtils.isNotEmpty(heatCount)) {
            SpannableString liveAttendanceNum = new SpannableString(heatCount + " ");
            TagImageSpan span = new TagImageSpan(getContext(), R.drawable.seeding_one_thing_live_tag_icon, true);
            // Sizes are converted from dp so the tag looks the same on every screen density.
            span.setMarginLeft(DensityUtils.dp2pxInt(3));
            span.setPaddingLeft(DensityUtils.dp2pxInt(9));
            span.setPaddingRight(DensityUtils.dp2pxInt(9));
            span.setStrokeWidth(DensityUtils.dp2px(1));
            liveAttendanceNum.setSpan(span, liveAttendanceNum.length() - 1, liveAttendanceNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mLiveAttendanceNum.setText(liveAttendanceNum);
            mLiveAttendanceNum.setVisibility(VISIBLE);
        } else {
            mLiveAttendanceNum.setVisibility(View.GONE);
        }
    }

    /**
     * The isRegistered check keeps repeated attaches from registering twice. It also restarts any
     * music animation whose decor is visible.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        startAnimation();
    }

    /**
     * Unregistering here stops event delivery to a view that is off screen. It also stops the
     * running animations.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopAnimation();
    }

    /**
     * EventBus calls this on the main thread for each WeexMessage, including the ones this class
     * posts itself. It acts only when the JSON has both followStatus and likeUserId. The idea mode
     * matches likeUserId against the open id, and the live mode matches it against the liked user
     * id. The status must also differ from the stored one. For example, after a live follow the
     * stored status is already 1, so the echoed status 1 causes no redraw.
     */
    public void onEventMainThread(WeexMessage message) {
        if (message != null) {
            if (message.mObj != null) {
                if (mIdeaData != null || mLiveRoomDetailData != null) {
                    // mObj is serialized and parsed again, so both JSONObject and other objects
                    // work if their toString is JSON.
                    JSONObject jsonObject = JSON.parseObject(message.mObj.toString());
                    if (jsonObject.containsKey("followStatus") && jsonObject.containsKey("likeUserId")) {
                        String likeUserId = StringUtils.nullToEmpty(jsonObject.getString("likeUserId"));
                        // getInteger returns a boxed value, and unboxing throws if followStatus is
                        // present but null.
                        int follow = jsonObject.getInteger("followStatus");
                        if (mIdeaData != null && mIdeaData.getUserInfo() != null && !StringUtils.isEmpty(mIdeaData.getUserInfo().getOpenId())
                                && mIdeaData.getUserInfo().getOpenId().equals(likeUserId) && mIdeaData.getFollowStatus() != follow) {
                            mIdeaData.setFollowStatus(follow);
                            setFollow(mIdeaData, mLiveRoomDetailData);
                            if (mOnRightLayoutClickListener != null) {
                                mOnRightLayoutClickListener.updateFollowInList();
                            }
                        } else if(mLiveRoomDetailData != null && mLiveRoomDetailData.getUserInfo() != null && !StringUtils.isEmpty(mLiveRoomDetailData.getUserInfo().getLikeUserId())
                                && mLiveRoomDetailData.getUserInfo().getLikeUserId().equals(likeUserId) && mLiveRoomDetailData.getUserInfo().getFollowStatus() != follow){
                            mLiveRoomDetailData.getUserInfo().setFollowStatus(follow);
                            setFollow(mIdeaData, mLiveRoomDetailData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the change by two routes. One is a WeexMessage on EventBus, marked isLiveRoom, which
     * every attached instance receives. The other sets a named notification param on the router
     * service with the open id, status and liked user id. boostScore is accepted but not put in
     * either payload.
     */
    public void postFollowEvent(String openId, int followStatus, int splFollowStatus, int boostScore, int followType, String likeUserId) {
        WeexMessage weexMessage = new WeexMessage();
        weexMessage.mWhat = 300004;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("openId", openId);
        jsonObject.put("followStatus", followStatus);
        jsonObject.put("specialFollowStatus", splFollowStatus);
        jsonObject.put("followType", followType);
        jsonObject.put("isLiveRoom", true);
        jsonObject.put("likeUserId", likeUserId);
        weexMessage.mObj = jsonObject;
        EventBus.getDefault().post(weexMessage);

        JSONObject eventData = new JSONObject();
        eventData.put("openId", openId);
        eventData.put("followStatus", followStatus);
        eventData.put("likeUserId", likeUserId);
        ServiceRegistry.getService(RouterService2.class).setParam("HTCMFollowDidChangeNotification", eventData);
    }

    /**
     * The live data takes priority: when it is non-null, the user info and heat count come from
     * it. Otherwise ideaData must be non-null. If the chosen user info is null the method returns
     * early, before any field is stored, so views and fields keep the previous item's content. top
     * becomes the top padding, and the left padding is 10 dp.
     */
    public void setData(IdeaData ideaData, LiveRoomDetailData liveRoomDetailData, LiveStatusDataHelper liveStatusDataHelper,  VideoDetailRightLayout.OnRightLayoutClickListener onRightLayoutClickListener, int top) {
        setPadding(DensityUtils.dp2px(10f), top, 0, 0);
        SeedingUserInfo userInfo;
        String liveUserId = null;
        if (liveRoomDetailData != null) {
            mLiveStatusDataHelper = liveStatusDataHelper;
            userInfo = liveRoomDetailData.getUserInfo();
            if (userInfo != null) {
                liveUserId = liveRoomDetailData.getUserInfo().getLikeUserId();
            }
            setLiveAttendanceNum(liveRoomDetailData.getHeatCountStr());
        } else {
            userInfo = ideaData.getUserInfo();
            mLiveAttendanceNum.setVisibility(View.GONE);
        }
        if (userInfo == null) {
            return;
        }
        mIdeaData = ideaData;
        mLiveRoomDetailData = liveRoomDetailData;
        mOnRightLayoutClickListener = onRightLayoutClickListener;
        // Clears a helper kept from an earlier live item, so the decor choice below cannot show
        // live decor for a non-live item.
        if (liveRoomDetailData == null) {
            mLiveStatusDataHelper = null;
        }

        if (getContext() instanceof Activity) {
            // 取scm值
            View rootView = ((Activity) getContext()).getWindow().getDecorView();
            if (rootView.getTag(R.id.record_scm) != null) {
                scm = (String) rootView.getTag(R.id.record_scm);
            }
        }

        SeedingPortraitView.PortraitViewInfo portraitViewInfo = new SeedingPortraitView.PortraitViewInfo();
        portraitViewInfo.setShop(userInfo.getShop() == 1);
        portraitViewInfo.setOpenId(userInfo.getOpenId());
        // In the live mode the avatar opens a fixed personal home page for the liked user id;
        // otherwise it uses the user's own jump URL.
        portraitViewInfo.setJumpUrl(TextUtils.isEmpty(liveUserId) ? userInfo.getJumpUrl() : "https://m.shop.example/app.html?klpn=personalHomePage&likeUserId=" + liveUserId);
        portraitViewInfo.setPortraitUrl(userInfo.getProfilePhoto());
        portraitViewInfo.setPortraitSize(DensityUtils.dp2px(44f));
        portraitViewInfo.setShowFollow(false);
        portraitViewInfo.setAction(new SkipAction().startBuild()
                .buildUTBlock("icon")
                .builderUTPosition("-")
                .buildUTScm(scm)
                .commit());
        mVideoDetailPortrait.setPortraitViewInfo(portraitViewInfo);
        SeedingUsernameView.UsernameViewInfo usernameViewInfo = new SeedingUsernameView.UsernameViewInfo();
        usernameViewInfo.setShop(userInfo.getShop() == 1);
        usernameViewInfo.setOpenId(userInfo.getOpenId());
        usernameViewInfo.setJumpUrl(TextUtils.isEmpty(liveUserId) ? userInfo.getJumpUrl() : "https://m.shop.example/app.html?klpn=personalHomePage&likeUserId=" + liveUserId);
        usernameViewInfo.setDisplayName(userInfo.getNickName());
        usernameViewInfo.setMaxWidth(DensityUtils.dp2px(125f));
        usernameViewInfo.setShowFollow(false);
        mLiveUserName.setShowShop(true);
        usernameViewInfo.setTrackAction(new SkipAction().startBuild()
                .buildUTBlock("nickname")
                .builderUTPosition("-")
                .buildUTScm(scm)
                .commit());
        mLiveUserName.setUsernameViewInfo(usernameViewInfo);
        // Follow state is applied before the decor choice. setFollow for the live path always
        // installs the live click handler.
        setFollow(ideaData, liveRoomDetailData);
        // Picks exactly one decor. The helper's live flag wins; next comes the host's living flag
        // on live data, which selects the slice-video decor; otherwise the normal decor is shown.
        // startAnimation runs after the decor is made VISIBLE, because it only animates visible
        // decors.
        if (mLiveStatusDataHelper != null  && mLiveStatusDataHelper.isLive()) {
            mLiveDecor.setVisibility(View.VISIBLE);
            startAnimation();
            mNormalDecor.setVisibility(View.GONE);
            mSliceVideoDecor.setVisibility(View.GONE);
        } else if (mLiveRoomDetailData != null && mLiveRoomDetailData.getUserInfo().getLiving() == 1) {
            mSliceVideoDecor.setVisibility(View.VISIBLE);
            startAnimation();
            mNormalDecor.setVisibility(View.GONE);
            mLiveDecor.setVisibility(View.GONE);
        } else {
            mNormalDecor.setVisibility(View.VISIBLE);
            mLiveDecor.setVisibility(View.GONE);
            mSliceVideoDecor.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for heat-count updates after setData; a null model leaves the current text
     * unchanged.
     */
    public void setLiveAttendanceNum(LiveCountModel liveCountModel) {
        if (liveCountModel == null) {
            return;
        }
        setLiveAttendanceNum(liveCountModel.getHeatCountStr());
    }

    /**
     * In the idea mode, an unloaded status with a logged-in account triggers a fetch, and this
     * method calls itself again with the result. A null reply or a failure stores 0, so the
     * recursion reaches the display branch and does not fetch again. Status 0, or an unloaded
     * status without login, shows a clickable follow icon; any other value hides it.
     */
    public void setFollow(IdeaData ideaData, LiveRoomDetailData liveRoomDetailData) {
        if (ideaData != null && ideaData.getUserInfo() != null) {
            final SeedingUserInfo userInfo = ideaData.getUserInfo();
            // -2001234 marks a follow status that has not been loaded yet
            if (ideaData.getFollowStatus() == -2001234 && ServiceRegistry.getService(AccountService.class).isLogin()) {
                SeedingArticleManager.fetchFollowStatus(userInfo.getOpenId(), new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<FollowStatusModel>() {
                    @Override
                    public void onSuccess(FollowStatusModel data) {
                        if (data != null) {
                            ideaData.setFollowStatus(data.getFollowStatus());
                        } else {
                            ideaData.setFollowStatus(0);
                        }
                        setFollow(ideaData,liveRoomDetailData);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        ideaData.setFollowStatus(0);
                        setFollow(ideaData,liveRoomDetailData);
                    }
                }, (BaseActivity) getContext()));
            } else {
                if (ideaData.getFollowStatus() == 0 || ideaData.getFollowStatus() == -2001234) {
                    mFollowIv.setOnClickListener(v -> onFollowIconClick(v));
                    // Cancels a fade left over from an earlier follow click and resets alpha, so a
                    // reused view shows the icon fully opaque.
                    mFollowIv.clearAnimation();
                    mFollowIv.setAlpha(1f);
                    mFollowIv.setVisibility(VISIBLE);
                    mFollowIv.setImageResource(R.drawable.seeding_one_thing_follow_icon);
                } else {
                    mFollowIv.setVisibility(GONE);
                }
            }
        } else if (liveRoomDetailData != null && liveRoomDetailData.getUserInfo() != null) {
            if(liveRoomDetailData.getUserInfo().getFollowStatus() == 0){
                mFollowIv.setVisibility(View.VISIBLE);
                mFollowIv.setAlpha(1f);
                mFollowIv.setImageResource(R.drawable.seeding_one_thing_follow_icon);
                // The exposure event is logged only when the chat room id is 0, and only while the
                // follow icon is shown.
                if (liveRoomDetailData.getChatRoomInfo() != null && liveRoomDetailData.getChatRoomInfo().getChatRoomId() == 0) {
                    // UT打点
                    TrackUtils.trackAction(getContext(), new UTExposureAction().startBuild()
                            .buildUTPageName("page_kla_treevideopage")
                            .buildUTBlock("follow")
                            .builderUTPosition("-")
                            .buildUTScm(scm)
                            .commit());
                }
            } else {
                mFollowIv.setVisibility(GONE);
            }
            // Set even when the icon is hidden, so a later change back to status 0 already has the
            // live handler.
            mFollowIv.setOnClickListener(v -> onFollowIconClickByLive(v));
        }
    }

    /**
     * A null listener only clears the field. The avatar and nickname keep any listener given to
     * them earlier.
     */
    public void setOnClickUserListener(AvailabilityCheck listener) {
        mOnClickUserListener = listener;
        if (mOnClickUserListener != null) {
            mVideoDetailPortrait.setOnClickUserListener(mOnClickUserListener);
            mLiveUserName.setOnClickUserListener(mOnClickUserListener);
        }
    }

    /**
     * Each SVGA view starts only if its decor is visible and it is not already animating, so calls
     * from attach and from setData do not restart a running animation.
     */
    public void startAnimation() {
        if (mLiveDecor.getVisibility() == VISIBLE && !mLiveMusic.isAnimating()){
            mLiveMusic.startAnimation();
        }

        if(mSliceVideoDecor.getVisibility() == VISIBLE && !mSliceVideoMusic.isAnimating()){
            mSliceVideoMusic.startAnimation();
        }
    }

    /**
     * Only stops an animation whose decor is still visible; a decor hidden while it was playing is
     * not stopped here.
     */
    public void stopAnimation() {
        if (mLiveDecor.getVisibility() == VISIBLE && mLiveMusic.isAnimating()) {
            mLiveMusic.stopAnimation();
        }

        if(mSliceVideoDecor.getVisibility() == VISIBLE && mSliceVideoMusic.isAnimating()){
            mSliceVideoMusic.stopAnimation();
        }
    }

    /**
     * Applies the stored data again, for hosts that changed the follow status on mIdeaData or
     * mLiveRoomDetailData directly.
     */
    public void updateFollow() {
        setFollow(mIdeaData, mLiveRoomDetailData);
    }
}
