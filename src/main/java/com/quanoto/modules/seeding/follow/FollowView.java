/*
 * Composite follow control that inflates a follow button and a special-follow icon and binds both
 * to the same user and list position through setData. While attached to a window it listens on the
 * default EventBus. A follow-status message for the bound open id writes the new codes into the
 * shared FollowableUser and re-renders both children, and a second message closes the
 * special-follow tips. Most setters forward to one child, so they rely on init, which every
 * constructor runs.
 */
package com.quanoto.modules.seeding.follow;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.weex.event.WeexMessage;

import de.greenrobot.event.EventBus;

public class FollowView extends LinearLayout {

    private SpecialFollowView mSpecialFollowIv;

    protected FollowButton mFollowButton;

    /**
     * The event handler writes new statuses into this same object, so other holders of the
     * instance see them too.
     */
    private FollowableUser mIFollowModel;

    /**
     * Compared with the position in incoming events to decide whether this view animates and may
     * show tips.
     */
    private int mPosition;

    /**
     * Only setAlwaysHideSpecialTips changes this, and it matters only on the event path.
     */
    private boolean mShouldPopSpecialTips = true;

    /**
     * Defaults to true, is forwarded to the button on every setData and gates the scale animation
     * on status events.
     */
    private boolean mEnableSpecialFollow = true;

    public FollowView(Context context) {
        super(context);
        init(null);
    }

    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are handed to the button in init and recycled once init returns; the
        // one-argument constructor passes null, which skips initAttrs.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FollowView);
        init(array);
        array.recycle();
    }

    public FollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FollowView, defStyleAttr, -1);
        init(array);
        array.recycle();
    }

    public FollowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FollowView, defStyleAttr, defStyleRes);
        init(array);
        array.recycle();
    }

    /**
     * Only this method pushes visibility to the icon, whose own switch starts off, so until it is
     * called with true the icon stays hidden.
     */
    public void enableSpecialFollow(boolean enable) {
        mEnableSpecialFollow = enable;
        mSpecialFollowIv.setSpecialFollowVisible(enable);
        mFollowButton.setDisplayAnim(enable);
    }

    public void dismissSpecialFollowTips() {
        mSpecialFollowIv.dismissSpecialFollowTips();
    }

    public void init(TypedArray array) {
        inflate(getContext(), R.layout.follow_view_layout, this);
        mFollowButton = (FollowButton) findViewById(R.id.follow_btn_iv);
        if (array != null) {
            mFollowButton.initAttrs(array);
        }
        mSpecialFollowIv = (SpecialFollowView) findViewById(R.id.follow_follow_iv);

        setTipsLocation(true);

        // Every instance takes the same fixed id, replacing any id given in layout XML since this
        // runs after the super constructor.
        setId(R.id.follow_view);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered checks keep registration balanced if attach or detach runs more than
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers this on the main thread by its method-name convention; only two message
     * codes are acted on.
     */
    public void onEventMainThread(WeexMessage message) {
        switch (message.mWhat) {
            case 300004:
                // Ignored until setData has bound a user with a non-empty open id.
                if (mIFollowModel == null) {
                    return;
                }
                if (TextUtils.isEmpty(mIFollowModel.getOpenId())) {
                    return;
                }
                // The payload must be a fastjson JSONObject, or the cast throws
                // ClassCastException.
                JSONObject followObj = (JSONObject) message.mObj;
                String openIdFromWeex = followObj.getString("openId");
                if (mIFollowModel.getOpenId().equals(openIdFromWeex)) {
                    int followStatus = followObj.getIntValue("followStatus");
                    int specialFollowStatus = followObj.getIntValue("specialFollowStatus");
                    mIFollowModel.setFollowStatus(followStatus);
                    mIFollowModel.setSpecialFollowStatus(specialFollowStatus);

                    int followType = followObj.getIntValue("followType");
                    int position = followObj.getIntValue("position");

                    // Only a type-1 event from this same row animates and may show tips; e.g.
                    // followType 1 at position 3 on the view bound to 3 scales and passes
                    // mShouldPopSpecialTips, while the same user shown at position 5 refreshes
                    // with tips off.
                    if (followType == 1 && position == mPosition) {
                        if (mEnableSpecialFollow) {
                            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.follow_special_follow_scale_x));
                        }
                        setData(mIFollowModel, mShouldPopSpecialTips, mPosition);
                    } else {
                        setData(mIFollowModel, false, mPosition);
                    }
                }
                break;
            case 300020:
                SpecialFollowView specialFollowView = mSpecialFollowIv;
                if (specialFollowView != null) {
                    specialFollowView.dismissSpecialFollowTips();
                }
                break;
            default:
                break;
        }
    }

    public void setAlwaysHideSpecialTips(boolean alwaysHideSpecialTips) {
        mShouldPopSpecialTips = !alwaysHideSpecialTips;
    }

    public void setBlockDismissAfterCheckPermission(boolean block) {
        mSpecialFollowIv.setBlockDismissAfterCheckPermission(block);
    }

    public void setContactStyle(boolean isContactStyle) {
        mSpecialFollowIv.setContactStyle(isContactStyle);
    }

    /**
     * Public callers never request tips; only the event path can pass true.
     */
    public void setData(FollowableUser followableUser, int position) {
        setData(followableUser, false, position);
    }

    /**
     * A null user is ignored and the previous binding kept; fields are stored before the children
     * render so later events compare against them.
     */
    private void setData(FollowableUser followableUser, boolean showSpecialTips, int position) {
        if (followableUser == null) {
            return;
        }
        mPosition = position;
        mIFollowModel = followableUser;
        mFollowButton.setData(mIFollowModel, mPosition, mEnableSpecialFollow);
        mSpecialFollowIv.setData(mIFollowModel, mPosition, showSpecialTips);
    }

    public void setFollowButtonIsFloorStyle(boolean floorStyle) {
        mFollowButton.setIsFloorStyle(floorStyle);
    }

    public void setFollowListener(FollowDotListener followListener) {
        mFollowButton.setFollowListener(followListener);
        mSpecialFollowIv.setFollowListener(followListener);
    }

    public void setFollowResultListener(FollowActionListener listener) {
        mFollowButton.setFollowResultListener(listener);
    }

    public void setFollowSelfWithoutHide(boolean followSelfWithoutHide) {
        mFollowButton.setFollowSelfWithoutHide(followSelfWithoutHide);
    }

    public void setFollowSelfWithToast(boolean followSelfWithToast) {
        mFollowButton.setFollowSelfWithToast(followSelfWithToast);
    }

    /**
     * Values go straight into the layout params, which hold pixel sizes; no relayout is requested
     * here.
     */
    public void setFollowSize(int widthDp, int heightDp) {
        mFollowButton.getLayoutParams().width = widthDp;
        mFollowButton.getLayoutParams().height = heightDp;
    }

    public void setIconLarger(boolean iconLarger) {
        mFollowButton.setIconLarger(iconLarger);
    }

    public void setOnTipsVisibilityCallback(SpecialFollowView.TipsVisibilityCallback callback) {
        mSpecialFollowIv.setOnTipsVisibilityCallback(callback);
    }

    public void setSeedingStyle(boolean seedingStyle) {
        mFollowButton.setSeedingStyle(seedingStyle);
    }

    public void setShowToast(boolean showToast) {
        mSpecialFollowIv.setShowToast(showToast);
    }

    /**
     * Assumes the icon's layout params are MarginLayoutParams, or the cast fails.
     */
    public void setSpecialFollowMarginRight(int rightMarginDp) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) mSpecialFollowIv.getLayoutParams();
        layoutParams.rightMargin = rightMarginDp;
    }

    public void setSpecialFollowSize(int widthDp) {
        mSpecialFollowIv.getLayoutParams().width = widthDp;
        mSpecialFollowIv.getLayoutParams().height = widthDp;
    }

    public void setTipsLocation(boolean locationOnTopRight) {
        mSpecialFollowIv.setTipsOnTopRight(locationOnTopRight);
    }

    public void showSpecialFollowTips() {
        mSpecialFollowIv.showSpecialFollowTips();
    }

    /**
     * Runs the same path as a real tap, including the permission check.
     */
    public void performSpecialFollowIvClick() {
        mSpecialFollowIv.performClick();
    }
}
