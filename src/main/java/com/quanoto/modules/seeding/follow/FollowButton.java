/*
 * A follow control for one FollowableUser that shows a text, icon or spinner look and sends follow
 * and unfollow requests. setData stores the user and position, then setFollowStatus hides the
 * button for status -1 or redraws it through setFollowParams and arms the click listener. onClick
 * checks login, loads the current user, then handles a tap on oneself, asks for confirmation when
 * already following, or calls postFollow. postFollow sets mIsPosting, which blocks further taps,
 * shows loading, optionally after an animation started by a ForwardingHandler message, and calls
 * FollowStatusManager.followUser; failures restore the old look, success only broadcasts the
 * change.
 */
package com.quanoto.modules.seeding.follow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.callback.ButtonPosition;
import com.quanoto.modules.seeding.SeedingUserInfo;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import app.seeding3.RuleDialogHelper;
import app.seeding3.SeedingUserRepository;
import app.feed.PraiseHelper;
import app.dialog.DialogFactory;
import app.handler.ForwardingHandler;
import dialog.callback.OnDialogButtonPositionListener;
import dialog.callback.OnToggleChangedListener;

public class FollowButton extends FrameLayout implements View.OnClickListener, ForwardingHandler.MessageListener {

    private TextView mFollowTv;
    private ImageView mFollowIcon;
    /**
     * Each message it delivers reaches handleMessage and starts the press animation; postFollow is
     * where the message is sent.
     */
    private ForwardingHandler mSafeHandler;
    Animation mAnimation;
    private ProgressBar mProgressBar;
    private FollowableUser mFollowModel;
    /**
     * Set by postFollow and cleared only in setFollowStatus; while true, onClick ignores taps and
     * setLoading applies its look.
     */
    private boolean mIsPosting;
    /**
     * Shows a toast when the signed-in user taps their own button.
     */
    private boolean mFollowSelfWithToast;
    /**
     * Keeps the button visible both for status -1 and for a tap on one's own account.
     */
    private boolean mFollowSelfWithoutHide;
    private boolean mSeedingStyle = true;
    private int mTextSize;
    private FollowDotListener mFollowListener;
    private FollowActionListener mFollowResultListener;
    /**
     * Passed unchanged to every listener callback and to postFollowChange.
     */
    private int mPosition;
    private boolean mIsDisplayAnim;
    /**
     * In seeding style, true lets setFollowParams resize the width: to the height for statuses 1
     * and 2, to mOriWidth otherwise.
     */
    private boolean mEnableSpecialFollow = true;
    /**
     * Width and height start at the defaults and are replaced by initAttrs.
     */
    private int mOriWidth = DEFAULT_FOLLOW_BTN_WIDTH;
    private int mOriHeight = DEFAULT_FOLLOW_BTN_HEIGHT;

    private boolean mViewBigger;
    private boolean mIsFloorStyle;
    /**
     * 未登录状态下点击过关注按钮
     */
    private boolean mUnloginClick;
    /**
     * Leading text icon for the unfollowed seeding look; 0 means a built-in one is chosen.
     */
    private int mAddIconId;
    /**
     * Defaults scaled by DensityUtils once, when the class loads.
     */
    public static final int DEFAULT_FOLLOW_BTN_WIDTH = DensityUtils.scaleInt(68);
    public static final int DEFAULT_FOLLOW_BTN_HEIGHT = DensityUtils.scaleInt(30);

    /**
     * Icons for statuses 1 and 2 in seeding style; 0 falls back to built-in drawables.
     */
    private int mSingleFollowIconId;
    private int mDoubleFollowIconId;

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FollowButton(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the layout into this frame and caches its children; the other methods dereference
     * these views, so every constructor calls this.
     */
    private void init() {
        inflate(getContext(), R.layout.follow_button, this);
        mFollowTv = findViewById(R.id.tv_follow);
        mFollowIcon = findViewById(R.id.follow_icon);
        mProgressBar = findViewById(R.id.pb_follow);
        mSafeHandler = new ForwardingHandler(this);
    }

    /**
     * Acts only while a request is in flight, so an animation ending after setFollowStatus reset
     * mIsPosting leaves the restored look alone.
     */
    private void setLoading() {
        if (mIsPosting) {
            setBackgroundResource(R.color.s_);
            mProgressBar.setVisibility(VISIBLE);
            mFollowTv.setVisibility(View.GONE);
            mFollowIcon.setVisibility(GONE);
        }
    }

    private void setFollowStatus() {
        // A null model is ignored. Status -1 hides the button unless mFollowSelfWithoutHide is
        // set, and returns before clearing mIsPosting or setting the click listener.
        if (mFollowModel == null) {
            return;
        }
        if (mFollowModel.getFollowStatus() == -1) {
            if (!mFollowSelfWithoutHide) {
                setVisibility(GONE);
            }
            return;
        }
        // Any other status shows the text, drops the spinner, ends the posting state, restyles and
        // makes this view its own click handler.
        setVisibility(VISIBLE);
        mFollowTv.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mIsPosting = false;
        setFollowParams();
        setOnClickListener(this);
    }

    private void postFollow() {
        mIsPosting = true;
        // Status 0 means not followed, so this request follows; any other status makes it an
        // unfollow.
        boolean isFollow = mFollowModel.getFollowStatus() == 0;
        if (isFollow && mIsDisplayAnim) {
            // With the animation on, the loading look waits until the animation ends; otherwise it
            // appears at once.
            mSafeHandler.sendEmptyMessage(0);
        } else {
            setLoading();
        }
        // Action is 1 for a follow and 2 for an unfollow. Example: status 1 confirmed in the
        // dialog gives 2, status 0 gives 1, and the first tap after an unlogged tap gives 1
        // whatever the status.
        int action = 1;
        if (!isFollow && !mUnloginClick) {
            action = 2;
        }
        // Cleared after use so an unlogged tap affects only this one request.
        mUnloginClick = false;

        FollowStatusManager.followUser(new CallbackHolder.SafeCallback<>(new CallbackHolder.JsonCallback<FollowStatusModel>() {
            @Override
            public void onJsonFail(int errCode, String errMsg, JSONObject object) {
                removeAnim();
                setFollowStatus();
                if (mFollowResultListener != null) {
                    mFollowResultListener.onCancel();
                }
                RuleDialogHelper.getInstance().showRuleDialog(getContext(), errMsg, object);
            }

            @Override
            public void onSuccess(FollowStatusModel model) {
                // A null result restores the old look without notifying the result listener.
                if (model == null) {
                    removeAnim();
                    setFollowStatus();
                    return;
                }
                removeAnim();
                // The button neither updates mFollowModel nor redraws here, and mIsPosting stays
                // true; the new status, special status, position and the follow type derived from
                // the new status go to postFollowChange.
                FollowStatusManager.postFollowChange(mFollowModel.getOpenId(), model.getFollowStatus(), model.getSpecialFollowStatus(), mPosition, FollowStatusModel.getFollowType(model.getFollowStatus()));
                if (mFollowResultListener != null) {
                    mFollowResultListener.onFollowChanged(mFollowModel);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Shows the error as a toast, restores the old look and reports a cancel.
                removeAnim();
                ToastUtils.showTextToast(errMsg);
                setFollowStatus();
                if (mFollowResultListener != null) {
                    mFollowResultListener.onCancel();
                }
            }
        }, null), mFollowModel.getOpenId(), action);
    }

    /**
     * Drops queued handler messages first so a pending animation start cannot fire after the
     * request ends, then cancels a running animation. Every request outcome and detaching call
     * this.
     */
    private void removeAnim() {
        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
        }
        if (mAnimation != null) {
            mAnimation.cancel();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The animation is loaded once and reused; cancelling before the restart resets a running
        // one, and the listener is replaced on each start so its end moves to the loading look.
        if (mAnimation == null) {
            mAnimation = AnimationUtils.loadAnimation(getContext(), 2130771996);
        }
        mAnimation.cancel();
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setLoading();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(mAnimation);
    }

    /**
     * Indices into the caller's TypedArray: 3 width, 2 height, 4 text size, 5 seeding style, 0 add
     * icon, 6 single-follow icon, 1 double-follow icon. Layout params must already exist, as they
     * are written directly.
     */
    public void initAttrs(TypedArray typedArray) {
        // Width uses getDimensionPixelOffset, which truncates, while height uses
        // getDimensionPixelSize, which rounds and gives at least 1 pixel for a nonzero value.
        mOriWidth = typedArray.getDimensionPixelOffset(3, DEFAULT_FOLLOW_BTN_WIDTH);
        mOriHeight = typedArray.getDimensionPixelSize(2, DEFAULT_FOLLOW_BTN_HEIGHT);

        getLayoutParams().width = mOriWidth;
        getLayoutParams().height = mOriHeight;
        // The icon becomes a square the size of the button height, e.g. a 90px height gives a 90
        // by 90 icon.
        mFollowIcon.getLayoutParams().width = mFollowIcon.getLayoutParams().height = mOriHeight;

        // 0 means no custom size, so setFollowParams picks 12 or 14 dip.
        mTextSize = typedArray.getDimensionPixelSize(4, 0);
        mSeedingStyle = typedArray.getBoolean(5, true);

        mAddIconId = typedArray.getResourceId(0, 0);
        mSingleFollowIconId = typedArray.getResourceId(6, 0);
        mDoubleFollowIconId = typedArray.getResourceId(1, 0);
    }

    @Override
    public void onClick(View v) {
        // A failed login check only records the tap for the action choice in postFollow; no
        // request starts.
        if (!PraiseHelper.checkLogin(v)) {
            mUnloginClick = true;
            return;
        }
        if (mIsPosting) {
            return;
        }
        // The decision waits for the current user's info and runs later in this callback.
        SeedingUserRepository.loadUserInfo(new CallbackHolder.Callback2<SeedingUserInfo>() {
            @Override
            public void onSuccess(SeedingUserInfo userInfo) {
                // An empty open id aborts silently.
                if (TextUtils.isEmpty(mFollowModel.getOpenId())) {
                    return;
                }
                // A tap on one's own account never sends a request; it toasts and hides depending
                // on the two self flags.
                if (mFollowModel.getOpenId().equals(userInfo.getOpenid())) {
                    if (mFollowSelfWithToast) {
                        ToastUtils.showTextToast(StringHelper.getStringRes(R.string.follow_button_text_4));
                    }
                    if (!mFollowSelfWithoutHide) {
                        setVisibility(GONE);
                    }
                    return;
                }
                // Made visible again in case an earlier state hid it.
                setVisibility(VISIBLE);
                // A followed user needs confirmation first, unless the tap follows an unlogged
                // tap, which goes straight to postFollow.
                if (mFollowModel.getFollowStatus() > 0 && !mUnloginClick) {
                    createDialog();
                    if (mFollowListener != null) {
                        mFollowListener.cancelFollowResponseDot(mPosition, mFollowModel);
                    }
                } else {
                    postFollow();
                    if (mFollowListener != null) {
                        mFollowListener.followClickDot(mPosition, mFollowModel);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showTextToast(errMsg);
            }
        });
    }

    public void createDialog() {
        // Without a nickname no dialog opens, so the unfollow cannot start from here.
        if (mFollowModel == null || TextUtils.isEmpty(mFollowModel.getNickName())) {
            return;
        }
        Context context = getContext();
        CommonDialog dialog = DialogFactory.getInstance().createSelfDefinedDialog(context,
                Gravity.CENTER,
                context.getString(R.string.dialog_text_4), context.getString(R.string.dialog_text_6,
                        mFollowModel.getNickName()), context.getString(R.string.dialog_text_5),
                context.getString(R.string.dialog_text_4), new OnDialogButtonPositionListener() {
                    @Override
                    public boolean onPositionClick(CommonDialog dialog, View v, ButtonPosition buttonPosition) {
                        // RIGHT confirms and posts the unfollow; LEFT only reports giving up;
                        // other positions do nothing.
                        switch (buttonPosition) {
                            case RIGHT:
                                postFollow();
                                if (mFollowListener != null) {
                                    mFollowListener.cancelFollowClickDot(mPosition, mFollowModel);
                                }
                                break;
                            case LEFT:
                                if (mFollowListener != null) {
                                    mFollowListener.giveUpCancelFollowClickDot(mPosition, mFollowModel);
                                }
                                break;
                        }
                        return false;
                    }
                },
                new OnToggleChangedListener() {
                    @Override
                    public void onChanged(boolean checkStatus) {
                        // A toggle turning false is reported through otherAreaClickDot.
                        if (!checkStatus && mFollowListener != null) {
                            mFollowListener.otherAreaClickDot(mPosition, mFollowModel);
                        }
                    }
                }, true);
        dialog.show();
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing queued messages here keeps the animation from starting on a detached view.
        super.onDetachedFromWindow();
        removeAnim();
    }

    public void setData(FollowableUser followModel, int position, boolean enableSpecialFollow) {
        // A null model is ignored and the previous user stays bound.
        if (followModel == null) {
            return;
        }

        mEnableSpecialFollow = enableSpecialFollow;
        mFollowModel = followModel;
        mPosition = position;
        // Runs last because setFollowParams reads the flag and model just stored.
        setFollowStatus();
    }

    public void setFollowParams() {
        // Requires a bound model, which setFollowStatus ensures. Text size comes from mTextSize in
        // pixels when set, else 14 dip if enlarged, else 12 dip.
        int followStatus = mFollowModel.getFollowStatus();
        Context context = getContext();

        if (mTextSize != 0) {
            mFollowTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        } else {
            if (mViewBigger) {
                mFollowTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            } else {
                mFollowTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }

        // Seeding style: statuses 1 and 2 show only an icon on a shared background; any other
        // status shows the text with a leading icon chosen as mAddIconId, then the enlarged one,
        // then the default.
        if (mSeedingStyle) {
            if (mFollowModel.getFollowStatus() == 1) {
                if (mEnableSpecialFollow) {
                    // Width equal to height makes the button square, e.g. a 90px height gives a
                    // 90px width.
                    getLayoutParams().width = mOriHeight;
                }
                setBackgroundResource(R.drawable.goods_image_label_new_view_img_3);
                mFollowTv.setVisibility(GONE);
                mFollowIcon.setVisibility(VISIBLE);
                mFollowIcon.setImageResource(mSingleFollowIconId > 0 ? mSingleFollowIconId : R.drawable.follow_button_img_10);
            } else if (mFollowModel.getFollowStatus() == 2) {
                if (mEnableSpecialFollow) {
                    getLayoutParams().width = mOriHeight;
                }
                setBackgroundResource(R.drawable.goods_image_label_new_view_img_3);
                mFollowTv.setVisibility(GONE);
                mFollowIcon.setVisibility(VISIBLE);
                mFollowIcon.setImageResource(mDoubleFollowIconId > 0 ? mDoubleFollowIconId : R.drawable.follow_button_img_7);
            } else {
                setBackgroundResource(mIsFloorStyle ? R.drawable.follow_button_img_1 : R.drawable.follow_button_img_2);
                if (mEnableSpecialFollow) {
                    getLayoutParams().width = mOriWidth;
                }
                mFollowIcon.setVisibility(GONE);
                mFollowTv.setVisibility(VISIBLE);
                if (mAddIconId > 0) {
                    mFollowTv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(mAddIconId), null, null, null);
                } else if (mViewBigger) {
                    mFollowTv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.follow_button_img_3), null, null, null);
                } else {
                    mFollowTv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.follow_button_img_8), null, null, null);
                }
            }
        } else {
            // Other style: the height is fixed at a scaled 28, creating layout params if none
            // exist, and each status gets its own label.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.scaleInt(28)));
            } else {
                layoutParams.height = DensityUtils.scaleInt(28);
            }
            // Half the height as radius gives fully rounded ends, e.g. a height of 84px gives
            // radius 42.
            int cornerRadius = getLayoutParams().height / 2;
            mFollowTv.setTextColor(context.getResources().getColor(R.color.rt));
            if (followStatus == 1) {
                setBackground(new RoundRectDrawable(cornerRadius, Color.parseColor("#ffffff"), Color.parseColor("#bbbbbb"), DensityUtils.scaleInt(1)));
                mFollowTv.setText(context.getString(R.string.follow_button_text_2));
                if (mViewBigger) {
                    mFollowTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.follow_button_img_6), null, null, null);
                } else {
                    mFollowTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.follow_button_img_5), null, null, null);
                }
            } else if (followStatus == 2) {
                setBackground(new RoundRectDrawable(cornerRadius, Color.parseColor("#ffffff"), Color.parseColor("#bbbbbb"), DensityUtils.scaleInt(1)));
                mFollowTv.setText(context.getString(R.string.follow_button_text_3));
                mFollowTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                setBackground(new RoundRectDrawable(cornerRadius, Color.parseColor("#ffffff"), Color.parseColor("#bbbbbb"), DensityUtils.scaleInt(1)));
                mFollowTv.setText(context.getString(R.string.follow_button_text_1));
                if (mViewBigger) {
                    mFollowTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.follow_button_img_4), null, null, null);
                } else {
                    mFollowTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.follow_button_img_9), null, null, null);
                }
            }
        }
    }

    /**
     * The style setters below only store values; the look changes on the next setFollowStatus,
     * e.g. through setData.
     */
    public void setAddIconId(int addIconId) {
        mAddIconId = addIconId;
    }

    /**
     * Read by postFollow: only follow requests play the animation.
     */
    public void setDisplayAnim(boolean displayAnim) {
        mIsDisplayAnim = displayAnim;
    }

    public void setFollowListener(FollowDotListener followListener) {
        mFollowListener = followListener;
    }

    /**
     * Told of a cancel on failure and of the model after success.
     */
    public void setFollowResultListener(FollowActionListener followResultListener) {
        mFollowResultListener = followResultListener;
    }

    public void setFollowSelfWithToast(boolean followSelfWithToast) {
        mFollowSelfWithToast = followSelfWithToast;
    }

    /**
     * Also covers status -1 in setFollowStatus.
     */
    public void setFollowSelfWithoutHide(boolean followSelfWithoutHide) {
        mFollowSelfWithoutHide = followSelfWithoutHide;
    }

    public void setIconLarger(boolean bigger) {
        mViewBigger = bigger;
    }

    public void setIsFloorStyle(boolean isFloorStyle) {
        mIsFloorStyle = isFloorStyle;
    }

    /**
     * Overrides the value initAttrs read, when called after it.
     */
    public void setSeedingStyle(boolean seedingStyle) {
        mSeedingStyle = seedingStyle;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }
}
