/*
 * Builds the right-hand column of a video detail screen, with a like button, a comment count and a
 * share icon, all bound to one IdeaData item passed to setData. Taps on the like text go through
 * an ActivityUtils vote listener, which checks login, toggles the vote through PraiseHelper and
 * plays a 300 ms pop animation. A confirmed praise can then start the share icon's shrink, grow
 * and endless pulse sequence. While attached, the view listens on the default EventBus for
 * WeexMessage payloads and updates the shared IdeaData when their ids match. setData should run
 * before the like button is tapped, because the click path reads mIdeaData without a null check.
 */
package com.quanoto.modules.seeding.videodetail.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import app.feed.PraiseHelper;

import app.util.StringHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.weex.event.WeexMessage;

import de.greenrobot.event.EventBus;

import click.ActivityUtils;

public class VideoDetailRightLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * When true, the comment and share icons use their alternative drawables, and a confirmed
     * praise starts the share animation.
     */
    private boolean mIsOneThing;
    /**
     * The item shown by all three controls. setData replaces it and onEventMainThread changes it
     * in place, so the caller's object sees the same updates.
     */
    private IdeaData mIdeaData;
    /**
     * Created on the first like animation and reused after that. releaseAnimator ends it and
     * clears it.
     */
    private ValueAnimator mFavorAnimator;
    private ImageView mVideoDetailLikeBg;
    private TextView mVideoDetailLikeTv;
    private TextView mVideoDetailCommentTv;
    private OnRightLayoutClickListener mOnRightLayoutClickListener;
    private OnAnimListener mOnAnimListener;
    /**
     * Plays the three share animators in order. The third repeats forever, so the set keeps
     * running until releaseAnimator ends it, and repeat calls to startShareAnimator return early.
     */
    private AnimatorSet mShareAnimatorSet;
    private ValueAnimator mShareAnimator1;
    private ValueAnimator mShareAnimator2;
    private ValueAnimator mShareAnimator3;
    private ImageView mVideoDetailShareIv;
    private View mVideoDetailShareLayout;

    public interface OnAnimListener {
        void onAnimStart(View view);
    }

    public interface OnRightLayoutClickListener {
        void onFollowClick(View view);

        void updateFollowInList();

        void onFavorClick(View view);

        void onRightCommentClick(View view);

        void onShare(View view);
    }

    /**
     * Every constructor calls init, so the child views exist however the view is created.
     */
    public VideoDetailRightLayout(Context context) {
        super(context);
        init();
    }

    public void setOnAnimListener(OnAnimListener onAnimListener) {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // Inflates with this view as parent, so the findViewById lookups below find the new
        // children.
        inflate(getContext(), R.layout.video_detail_right_layout, this);
        mVideoDetailLikeTv = findViewById(R.id.video_detail_right_like_tv);
        mVideoDetailLikeBg = findViewById(R.id.video_detail_right_like_bg);
        mVideoDetailCommentTv = findViewById(R.id.video_detail_right_comment_tv);
        mVideoDetailShareIv = findViewById(R.id.video_detail_right_share_iv);
        mVideoDetailShareLayout = findViewById(R.id.video_detail_right_share_layout);

        mVideoDetailCommentTv.setOnClickListener(this);
        mVideoDetailShareLayout.setOnClickListener(this);

        mVideoDetailLikeTv.setOnClickListener(new ActivityUtils(new ActivityUtils.VoteActionListener() {

            @Override
            public void onVoteConfirmed(int id) {
                // Checks login again at confirmation time. A logged-out user gets no praise
                // request and no share animation.
                AccountService service = ServiceRegistry.getService(AccountService.class);
                if (!service.isLogin()) {
                    return;
                }
                // A praise status of 1 reported back while mIsOneThing is set starts the share
                // icon sequence.
                PraiseHelper.praiseUnchecked(mVideoDetailLikeTv, mIdeaData, new PraiseHelper.PraiseCallback() {
                    @Override
                    public void onPraised(int praiseStatus) {
                        if (praiseStatus == 1 && mIsOneThing) {
                            startShareAnimator();
                        }
                    }

                    @Override
                    public void onPraiseFailed(int praiseStatus) {
                    }

                    @Override
                    public void onPraising(int praiseStatus) {
                    }
                });
            }

            @Override
            public void onVoteClicked(int id) {
                // A failed login check stops the tap before any vote or animation.
                if (!PraiseHelper.checkLogin(mVideoDetailLikeTv)) {
                    return;
                }
                // For id 1, the vote is toggled in every case, and the animation plays only when
                // the vote status was not 1. For any other id, toggleVote runs only from a status
                // other than 1, and the animation always plays.
                if (id == 1) {
                    if (mIdeaData.getVoteStatus() != 1) {
                        startFavorAnimator();
                    }
                    PraiseHelper.toggleVote(mIdeaData, mVideoDetailLikeTv);
                } else {
                    if (mIdeaData.getVoteStatus() != 1) {
                        PraiseHelper.toggleVote(mIdeaData, mVideoDetailLikeTv);
                    }
                    startFavorAnimator();
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void releaseAnimator() {
        if (mFavorAnimator != null) {
            mFavorAnimator.end();
            mFavorAnimator = null;
        }
        if (mShareAnimator1 != null) {
            mShareAnimator1.end();
            mShareAnimator1 = null;
        }
        if (mShareAnimator2 != null) {
            mShareAnimator2.end();
            mShareAnimator2 = null;
        }
        if (mShareAnimator3 != null) {
            mShareAnimator3.end();
            mShareAnimator3 = null;
        }
        if (mShareAnimatorSet != null) {
            mShareAnimatorSet.end();
            mShareAnimatorSet = null;
        }
    }

    private void setComment(IdeaData ideaData) {
        if (ideaData == null)
            return;
        // A count of zero or less shows the fixed label instead of a number.
        if (ideaData.getCommentNum() <= 0) {
            mVideoDetailCommentTv.setText("评论");
        } else {
            mVideoDetailCommentTv.setText(StringHelper.formatNumberShort(ideaData.getCommentNum()));
        }
        if (mIsOneThing) {
            // Puts the alternative icon above the text, in the top drawable slot.
            mVideoDetailCommentTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.video_detail_right_comment_icon, 0, 0);
        }
    }

    // 点赞动画
    private void startFavorAnimator() {
        // FLAG_IGNORE_GLOBAL_SETTING makes the vibration happen even when the system haptic
        // setting is off. It runs on every call, even when the animation is already running.
        mVideoDetailLikeTv.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        if (mFavorAnimator == null) {
            mFavorAnimator = ValueAnimator.ofFloat(0, 1f);
            mFavorAnimator.setDuration(300);
            mFavorAnimator.addUpdateListener(animation ->
            {
                float value = (float) animation.getAnimatedValue();
                // The float thresholds catch the first and last frames. The background shows at
                // the start, then hides at the end, where the text scale is also reset to exactly
                // 1.
                if (value < 0.001f) {
                    mVideoDetailLikeBg.setVisibility(View.VISIBLE);
                } else if (value > 0.999f) {
                    mVideoDetailLikeBg.setVisibility(View.INVISIBLE);
                    mVideoDetailLikeTv.setScaleX(1f);
                    mVideoDetailLikeTv.setScaleY(1f);
                }
                // The background fades from alpha 1 to 0.5 and grows from scale 0.2 to 1. At value
                // 0.5, for example, alpha is 0.75 and scale is 0.6.
                mVideoDetailLikeBg.setAlpha(1f - value * 0.5f);
                float scale = 0.2f + value * 0.8f;
                mVideoDetailLikeBg.setScaleY(scale);
                mVideoDetailLikeBg.setScaleX(scale);

                // The text grows from 0.3 to 1.2 over the first 60% of the animation, then shrinks
                // back to 1.0 by 70% (for example, at 0.65 the scale is 1.1). It is left unchanged
                // after that until the final frame.
                if (value < 0.6) {
                    scale = 0.3f + value * 1.5f;
                    mVideoDetailLikeTv.setScaleX(scale);
                    mVideoDetailLikeTv.setScaleY(scale);
                } else if (value < 0.7) {
                    scale = 1.2f - (value - 0.6f) * 2;
                    mVideoDetailLikeTv.setScaleX(scale);
                    mVideoDetailLikeTv.setScaleY(scale);
                }
            });
        }
        // Skips the restart while an animation is running, so quick repeat taps do not cut the pop
        // short.
        if (!mFavorAnimator.isRunning()) {
            mFavorAnimator.start();
        }
    }

    public VideoDetailRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoDetailRightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check prevents a second registration when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering stops the bus from delivering events to a view that is off screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Ending the animators before the reset below keeps a late frame from undoing the restored
        // scale. The reset also replaces the highlight icon that mShareAnimator1 may have set.
        releaseAnimator();
        mVideoDetailShareIv.setScaleX(1f);
        mVideoDetailShareIv.setScaleY(1f);
        if (mIsOneThing) {
            mVideoDetailShareIv.setImageResource(R.drawable.video_detail_right_share_one_thing_icon);
        } else {
            mVideoDetailShareIv.setImageResource(R.drawable.video_detail_right_share_icon);
        }
    }

    /**
     * The default EventBus calls this on the main thread, so the view updates below run directly.
     */
    public void onEventMainThread(WeexMessage event) {
        if (event == null || event.mObj == null || mIdeaData == null) {
            return;
        }

        // The payload is read as JSON and sent to one of three branches by its keys: follow state,
        // praise state or comment count.
        JSONObject objects = JSON.parseObject(event.mObj.toString());
        if (objects.containsKey("followStatus") &&
                objects.containsKey("openId")) {

            String openId = StringHelper.objectToString(objects.getString("openId"));
            int followStatus = objects.getInteger("followStatus");

            if (mIdeaData == null || mIdeaData.getUserInfo() == null || StringHelper.isEmptyChars(mIdeaData.getUserInfo().getOpenId())) {
                return;
            }
            // Only the follow status stored on the data changes. No view is refreshed in this
            // branch.
            if (mIdeaData.getUserInfo().getOpenId().equals(openId) && mIdeaData.getFollowStatus() != followStatus) {
                mIdeaData.setFollowStatus(followStatus);
            }
        } else if (objects.containsKey("id") &&
                objects.containsKey("praiseStatus")) {

            String ideaId = StringHelper.objectToString(objects.getString("id"));
            if (!ideaId.equals(mIdeaData.getId())) {
                return;
            }
            int status = objects.getInteger("praiseStatus");
            if (mIdeaData.getVoteStatus() == status) {
                return;
            }
            // Adjusts the count from the local state. For example, with local status 0, 10 favors
            // and incoming status 1, the count becomes 11. With local status 1, the count would
            // drop to 9.
            mIdeaData.setFavorNum(mIdeaData.getVoteStatus() == 0 ? mIdeaData.getFavorNum() + 1 : mIdeaData.getFavorNum() - 1);
            mIdeaData.setVoteStatus(status);
            PraiseHelper.refreshPraiseView(mIdeaData, mVideoDetailLikeTv);

        } else if (objects.containsKey("mainId")) {
            String ideaId = StringHelper.objectToString(objects.getString("mainId"));
            if (!ideaId.equals(mIdeaData.getId())) {
                return;
            }
            // Stores the new count and redraws the label through setComment.
            int commentNum = objects.getInteger("commentNum");
            mIdeaData.setCommentNum(commentNum);
            setComment(mIdeaData);
        }
    }

    public void setData(IdeaData ideaData, OnRightLayoutClickListener listener) {
        if (ideaData == null) {
            return;
        }
        mIdeaData = ideaData;
        // Draws the like state and comment count straight away from the new item.
        PraiseHelper.refreshPraiseView(ideaData, mVideoDetailLikeTv);
        setComment(ideaData);
    }

    public void startShareAnimator() {
        if (mShareAnimatorSet == null) {
            mShareAnimatorSet = new AnimatorSet();
        }
        // A running set means the pulse is still looping, so a second praise leaves it alone.
        if (mShareAnimatorSet.isRunning()) {
            return;
        }

        // The three animators are rebuilt together after releaseAnimator clears them, so the set
        // never mixes old and new instances.
        if (mShareAnimator1 == null || mShareAnimator2 == null || mShareAnimator3 == null) {
            mShareAnimator1 = ValueAnimator.ofFloat(1f, 0);
            mShareAnimator1.setDuration(300);
            mShareAnimator1.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                // The highlight icon is swapped in when the icon has shrunk to nearly nothing, so
                // the change is hidden. mShareAnimator2 then grows the new icon back to full size.
                if (value < 0.0001f) {
                    mVideoDetailShareIv.setImageResource(R.drawable.video_detail_right_share_highlight_icon);
                }
                mVideoDetailShareIv.setScaleX(value);
                mVideoDetailShareIv.setScaleY(value);
            });

            mShareAnimator2 = ValueAnimator.ofFloat(0, 1f);
            mShareAnimator2.setDuration(300);
            mShareAnimator2.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                mVideoDetailShareIv.setScaleX(value);
                mVideoDetailShareIv.setScaleY(value);
            });

            // Pulses between scale 1 and 0.9 once per second with no end.
            mShareAnimator3 = ValueAnimator.ofFloat(1f, 0.9f, 1f);
            mShareAnimator3.setDuration(1000);
            mShareAnimator3.setRepeatCount(ValueAnimator.INFINITE);
            mShareAnimator3.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                mVideoDetailShareIv.setScaleX(value);
                mVideoDetailShareIv.setScaleY(value);
            });
        }
        // Wires the sequence each time the set starts, including after a rebuild.
        mShareAnimatorSet.playSequentially(mShareAnimator1, mShareAnimator2, mShareAnimator3);
        mShareAnimatorSet.start();
    }
}
