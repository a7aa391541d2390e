/*
 * Special-follow toggle icon that appears only when the bound user is followed and the view has
 * been enabled. A tap that turns special follow on first runs a notification-permission check,
 * which may show a dialog instead of sending; a tap that turns it off sends the request at once.
 * While a request runs the icon gives way to a progress view and further taps are dropped; success
 * passes the returned codes to FollowStatusManager.postFollowChange, failure redraws from the
 * unchanged model. Tips state is shared through FollowStatusManager and cleared by a handler
 * message five seconds after it is scheduled.
 */
package com.quanoto.modules.seeding.follow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lifecycle.LifecycleContext;

import app.card.contract.ListCardProvider;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.seeding.R;

import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;

import app.handler.SafeHandler;

import app.notification.NotificationDialogCallback;
import app.notification.NotificationListener;

import app.seeding3.RuleDialogHelper;

import account.ServiceRegistry;

import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.ToastUtils;

public class SpecialFollowView extends FrameLayout implements View.OnClickListener, LifecycleContext {

    private ImageView mSpecialFollowIv;

    /**
     * Swapped in for the icon while a request is in flight.
     */
    private View mSpecialFollowPb;

    private FollowDotListener mFollowListener;

    /**
     * Copied from the user in setData; a null id drops taps and an empty one stops
     * postSpecialFollow.
     */
    private String mOpenId;

    private int mPosition;

    /**
     * A TipsDismissHandler: each queued message runs dismissPopShowTips, and
     * removeCallbacksAndMessages(null) cancels any pending ones.
     */
    private Handler mHandler;

    /**
     * Starts false, so the view stays GONE until setSpecialFollowVisible(true); rendering, posting
     * and showing tips all honour it.
     */
    private boolean mSpecialFollowVisible;

    private boolean mTipsOnTopRight;

    private SpecialFollowPopupWindow mSpecialFollowTips;

    private boolean mShowToast;

    private TipsVisibilityCallback mOnTipsVisibilityCallback;

    private FollowableUser mIFollowModel;

    /**
     * Set while a request is in flight; onClick drops taps until a callback clears it.
     */
    private boolean mIsPosting;

    private boolean isContactStyle;

    /**
     * When true, a tap leaves the tips state alone, and the permission dialog cancels the pending
     * dismissal and reschedules it from either button.
     */
    private boolean mBlockDismissAfterCheckPermission;

    public SpecialFollowView(Context context) {
        super(context);
        init();
    }

    public SpecialFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpecialFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Turning special follow off skips the check; turning it on asks the ListCardProvider service,
     * which reports back through the NotificationListener.
     */
    private void checkPermission() {
        if (!shouldCheckPermission()) {
            postSpecialFollow();
            return;
        }
        ServiceRegistry.get(ListCardProvider.class)
                .renderCard(getContext(), "种草特别关注", 0, new NotificationListener() {
                    // Notifications are off: neither dialog button sends the request; cancel shows
                    // a toast and calls dialogCallback.cancel, confirm hands off to
                    // dialogCallback.onConfirm.
                    @Override
                    public void onNotificationDisabled(final NotificationDialogCallback dialogCallback) {
                        if (mBlockDismissAfterCheckPermission) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                        final Context context = getContext();
                        DialogFactory.getInstance()
                                .createPlainDialog(context, "", context.getString(R.string.special_follow_tips_content), context.getString(R.string.cancel), context.getString(R.string.go_open_notification))
                                .setCancelListener(new DialogBuilder.ButtonListener() {
                                    @Override
                                    public void onClick() {
                                        if (mBlockDismissAfterCheckPermission) {
                                            postSpecialFollowTips();
                                        }
                                        ToastUtils.showTextToast(context.getString(R.string.special_follow_tips_toast));
                                        dialogCallback.cancel();
                                    }
                                })
                                .setConfirmListener(new DialogBuilder.ButtonListener() {
                                    @Override
                                    public void onClick() {
                                        if (mBlockDismissAfterCheckPermission) {
                                            postSpecialFollowTips();
                                        }
                                        dialogCallback.onConfirm();
                                    }
                                }).show();
                    }

                    @Override
                    public void onNotificationEnable() {
                        // Notifications are on, so the request goes out straight away.
                        postSpecialFollow();
                    }

                    @Override
                    public void shouldNotShowDialogOrBanner(NotificationDialogCallback dialogCallback) {

                    }
                });
    }

    /**
     * Notifies the callback with this row, resets FollowStatusManager's status and drops pending
     * handler messages, so a scheduled dismissal cannot run again; the popup itself is left
     * untouched.
     */
    private void dismissPopShowTips() {
        if (mOnTipsVisibilityCallback != null) {
            mOnTipsVisibilityCallback.onTipsDismissed(mPosition);
        }
        FollowStatusManager.resetStatus();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void init() {
        inflate(getContext(), R.layout.special_follow_bar_layout, this);
        mSpecialFollowIv = (ImageView) findViewById(R.id.special_follow_iv);
        mSpecialFollowPb = findViewById(R.id.special_follow_pb);
        mHandler = new TipsDismissHandler(this);
        // The whole frame is the tap target, not only the image.
        setOnClickListener(this);
    }

    /**
     * Passed to SafeCallback as its LifecycleContext and checked before the posted tips runnable
     * shows the popup.
     */
    @Override
    public boolean isAlive() {
        return ActivityStack.isActivityAlive(getContext());
    }

    /**
     * The direction comes from the current model: specialFollowStatus 0 gives doSpecialFollow true
     * and type 1, any other value false and type 2.
     */
    private void postSpecialFollow() {
        if (TextUtils.isEmpty(mOpenId)) {
            return;
        }
        // With the icon disabled the view is hidden, yet the request is still sent.
        if (mSpecialFollowVisible) {
            setVisibility(VISIBLE);
            mSpecialFollowIv.setVisibility(GONE);
            mSpecialFollowPb.setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        mIsPosting = true;

        // mOpenId is only set in setData, so a non-empty id means the model is bound.
        boolean doSpecialFollow = mIFollowModel.getSpecialFollowStatus() == 0;
        int specialFollowType = doSpecialFollow ? 1 : 2;
        if (mFollowListener != null) {
            mFollowListener.specialFollowClickDot(doSpecialFollow, mPosition, mIFollowModel);
        }
        FollowStatusManager.specialFollowUser(mOpenId, specialFollowType, new CallbackHolder.SafeCallback<>(new CallbackHolder.JsonCallback<FollowStatusModel>() {
            @Override
            public void onSuccess(FollowStatusModel value) {
                // No local redraw happens here; the returned codes go to postFollowChange with the
                // special type from getSpecialFollowType, e.g. status 1 gives 3 and 0 gives 4.
                mIsPosting = false;
                if (mShowToast) {
                    // The toast follows the returned status, not the requested direction.
                    if (value.getSpecialFollowStatus() == 1) {
                        ToastUtils.showTextToast(getContext().getString(R.string.success_special_follow_toast));
                    } else {
                        ToastUtils.showTextToast(getContext().getString(R.string.success_cancel_special_follow_toast));
                    }
                }
                FollowStatusManager.postFollowChange(mOpenId, value.getFollowStatus(), value.getSpecialFollowStatus(), mPosition, FollowStatusModel.getSpecialFollowType(value.getSpecialFollowStatus()));
            }
            @Override
            public void onFail(int errCode, String errMsg) {
                mIsPosting = false;
                // Redraws from the unchanged model without tips, bringing the icon back in place
                // of the progress view.
                setSpecialFollow(false);
                ToastUtils.showTextToast(errMsg);
            }
            @Override
            public void onJsonFail(int errCode, String errMsg, JSONObject json) {
                mIsPosting = false;
                setSpecialFollow(false);
                // JSON failures hand the payload to RuleDialogHelper instead of a toast.
                RuleDialogHelper.getInstance().showRuleDialog(getContext(), errMsg, json);
            }

        }, this));
    }

    private void postSpecialFollowTips() {
        // Five-second delay; TipsDismissHandler acts on any message, so the what value is not
        // checked.
        mHandler.sendEmptyMessageDelayed(0, 5000L);
    }

    /**
     * Hidden for follow status -1 or 0, clearing tips too if this row holds FollowStatusManager's
     * current status; otherwise the icon shows by special status. E.g. status 0 with showTips
     * records this row, calls show and schedules the five-second dismissal; status 1 shows the on
     * icon and clears tips; any other value hides the view.
     */
    private void setSpecialFollow(boolean showTips) {
        if (mIFollowModel == null) {
            setVisibility(GONE);
            return;
        }
        int followStatus = mIFollowModel.getFollowStatus();
        if (followStatus == -1 || followStatus == 0) {
            setVisibility(GONE);
            if (FollowStatusManager.getCurrentStatus() == mPosition) {
                dismissPopShowTips();
            }
            return;
        } else {
            setVisibility(VISIBLE);
            mSpecialFollowPb.setVisibility(GONE);
            mSpecialFollowIv.setVisibility(VISIBLE);
        }
        switch (mIFollowModel.getSpecialFollowStatus()) {
            case 0:
                mSpecialFollowIv.setImageResource(R.drawable.icon_special_followed);
                if (showTips) {
                    // A popup already showing means tips are live, so nothing is recorded or
                    // rescheduled.
                    if (mSpecialFollowTips != null && mSpecialFollowTips.isShowing()) {
                        return;
                    }
                    FollowStatusManager.updateStatus(mPosition);
                    if (mOnTipsVisibilityCallback != null) {
                        mOnTipsVisibilityCallback.show(mPosition);
                    }
                    postSpecialFollowTips();
                } else {
                    dismissPopShowTips();
                }
                break;
            case 1:
                dismissPopShowTips();
                mSpecialFollowIv.setImageResource(R.drawable.ic_special_followed_on);
                break;
            default:
                dismissPopShowTips();
                setVisibility(GONE);
                break;
        }
        // Applied last so the disabled switch overrides every VISIBLE set above.
        if (!mSpecialFollowVisible) {
            setVisibility(GONE);
        }
    }

    /**
     * Only turning special follow on, from status 0, needs the check; callers reach this after
     * setData has bound a model.
     */
    private boolean shouldCheckPermission() {
        return mIFollowModel.getSpecialFollowStatus() == 0;
    }

    /**
     * Only the popup closes; handler messages and FollowStatusManager state are left as they are.
     */
    public void dismissSpecialFollowTips() {
        if (isAlive()) {
            if (mSpecialFollowTips != null && mSpecialFollowTips.isShowing()) {
                mSpecialFollowTips.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // By default a tap clears tips state before the null-id and in-flight checks drop it.
        if (!mBlockDismissAfterCheckPermission) {
            dismissPopShowTips();
        }
        if (mOpenId == null || mIsPosting) {
            return;
        }
        checkPermission();
    }

    @Override
    public void onDetachedFromWindow() {
        // Closing the popup and cancelling pending messages keeps the handler from running for a
        // detached view.
        super.onDetachedFromWindow();
        dismissSpecialFollowTips();
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setBlockDismissAfterCheckPermission(boolean block) {
        mBlockDismissAfterCheckPermission = block;
    }

    public void setContactStyle(boolean contactStyle) {
        isContactStyle = contactStyle;
    }

    public void setFollowListener(FollowDotListener followListener) {
        mFollowListener = followListener;
    }

    public void setOnTipsVisibilityCallback(TipsVisibilityCallback OnTipsVisibilityCallback) {
        mOnTipsVisibilityCallback = OnTipsVisibilityCallback;
    }

    public void setData(FollowableUser followableUser, int position, boolean showTips) {
        if (followableUser == null) {
            return;
        }
        mPosition = position;
        mIFollowModel = followableUser;
        mOpenId = mIFollowModel.getOpenId();
        setSpecialFollow(showTips);
    }

    public void setShowToast(boolean showToast) {
        mShowToast = showToast;
    }

    /**
     * Applied immediately; a later setSpecialFollow may still hide the view by status.
     */
    public void setSpecialFollowVisible(boolean specialFollowVisible) {
        mSpecialFollowVisible = specialFollowVisible;
        if (mSpecialFollowVisible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setTipsOnTopRight(boolean tipsOnTopRight) {
        mTipsOnTopRight = tipsOnTopRight;
    }

    /**
     * Shows only when the icon is enabled and its screen position lies strictly inside the screen
     * width and usable height, e.g. an anchor at x 0 or scrolled above the top is skipped. Display
     * is posted to the message queue and rechecks liveness and whether the popup is already
     * showing.
     */
    public void showSpecialFollowTips() {
        if (!mSpecialFollowVisible) {
            return;
        }
        if (mSpecialFollowTips == null) {
            mSpecialFollowTips = new SpecialFollowPopupWindow(getContext());
        }
        if (getContext() == null) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        int anchorLocationX = location[0];
        int anchorLocationY = location[1];
        final boolean showOnScreen = anchorLocationX > 0 && anchorLocationX < DensityUtils.getScreenWidth()
                && anchorLocationY > 0 && anchorLocationY < DensityUtils.getUsableHeight(getContext());
        if (showOnScreen) {
        post(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive() || mSpecialFollowTips.isShowing()) {
                        return;
                    }
                    mSpecialFollowTips.setRightTopArrow(mTipsOnTopRight);
                    mSpecialFollowTips.setContactStyle(isContactStyle);
                    mSpecialFollowTips.showAtAnchor(SpecialFollowView.this);
                }
            });
        }
    }

    /**
     * Told, by position, when this row's tips are scheduled and when they are cleared.
     */
    public interface TipsVisibilityCallback {
        void show(int position);

        void onTipsDismissed(int position);
    }

    /**
     * Static handler reaching the view through SafeHandler's target; every message, whatever its
     * what, runs dismissPopShowTips.
     */
    public static class TipsDismissHandler extends SafeHandler<SpecialFollowView> {

        public TipsDismissHandler(SpecialFollowView target) {
            super(target);
        }

        @Override
        public void onMessage(Message msg) {
            getTarget().dismissPopShowTips();
        }
    }

}
