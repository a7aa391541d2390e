/*
 * Renders one user row in search results: portrait, name, personal status, article and follower
 * counts, and a follow button. setData binds a user model and wires portrait, name and row clicks
 * to the dot listener's onUserClick. It also registers this view as the FollowView's dot listener,
 * so follow, cancel-follow and give-up events are forwarded to the same listener. When a follow
 * result arrives, the follower count in the model is adjusted and the counts line is redrawn. The
 * dot listener may be null, and every forward checks for it.
 */
package com.quanoto.modules.seeding.search.result.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.follow.FollowView;
import com.quanoto.modules.seeding.follow.FollowDotListener;
import com.quanoto.modules.seeding.follow.FollowActionListener;
import com.quanoto.modules.seeding.follow.FollowableUser;
import com.quanoto.modules.seeding.idea.widget.AvailabilityCheck;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.quanoto.modules.seeding.search.result.model.UserWithFeedSimples;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.seeding4.SeedingPortraitViewKt;

public class SeedingSearchUserView extends RelativeLayout implements FollowDotListener {

    private SeedingPortraitView mSeedingSearchUserHeader;
    private TextView mSeedingSearchUserInfo;
    private FollowView mFollowView;
    private ViewGroup mSeedingSearchUserNameLayout;
    private SeedingUsernameView mSeedingSearchUserName;
    private TextView mSeedingSearchUserDesc;

    public SeedingSearchUserView(Context context) {
        super(context);
        init();
    }

    public SeedingSearchUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingSearchUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.aty, this);
        setBackgroundColor(getResources().getColor(R.color.tv));
        mSeedingSearchUserHeader = findViewById(R.id.drt);
        mFollowView = findViewById(R.id.dpt);
        mSeedingSearchUserNameLayout = findViewById(R.id.drv);
        mSeedingSearchUserName = findViewById(R.id.dru);
        mSeedingSearchUserDesc = findViewById(R.id.drs);
        mSeedingSearchUserInfo = findViewById(R.id.drr);
    }

    /**
     * Both counts pass through StringHelper.formatNumberShort before being inserted into the xg
     * format string.
     */
    private void setUserInfo(UserWithFeedSimples user) {
        mSeedingSearchUserInfo.setText(getContext().getString(R.string.xg, StringHelper.formatNumberShort(user.getArticleCount()),
                StringHelper.formatNumberShort(user.getFollowerCount())));
    }

    public void setData(final UserWithFeedSimples user, int pos) {
        // A null user leaves the row showing whatever it was last bound to.
        if (user == null) {
            return;
        }

        // Without user info, every field and click handler is reset, so the row keeps nothing from
        // a previous user.
        if (user.getUserInfo() == null) {
            mSeedingSearchUserHeader.setPortraitViewInfo(null);
            mSeedingSearchUserName.setUsernameViewInfo(null);
            mSeedingSearchUserDesc.setText("");
            mSeedingSearchUserNameLayout.setTranslationY(0);
            mSeedingSearchUserHeader.setOnClickUserListener(null);
            mSeedingSearchUserName.setOnClickUserListener(null);
            setOnClickListener(null);
        } else {
            SeedingPortraitViewKt.buildPortraitInfoBasic(mSeedingSearchUserHeader,
                    user.getUserInfo(), DensityUtils.scaleInt(36), DensityUtils.dpToPx(14.0f));
            SeedingUsernameView.UsernameViewInfo info = new SeedingUsernameView.UsernameViewInfo()
                    .setShop(user.getUserInfo().getShop() == 1)
                    .setUserName(user.getUserInfo().getOpenId())
                    .setJumpUrl(user.getUserInfo().getJumpUrl())
                    .setDisplayName(user.getUserInfo().getNickName())
                    .setUserType(user.getUserInfo().getVipType())
                    .setHighlight(false);
            mSeedingSearchUserName.setUsernameViewInfo(info);
            mSeedingSearchUserDesc.setText(user.getUserInfo().getPersonalStatus());
            // With no status text, the name block is shifted down 10 scaled pixels into the space
            // the empty status line would take.
            if (StringHelper.isEmptyChars(user.getUserInfo().getPersonalStatus())) {
                mSeedingSearchUserNameLayout.setTranslationY(DensityUtils.scaleInt(10));
            } else {
                mSeedingSearchUserNameLayout.setTranslationY(0);
            }

            // One check object serves both portrait and name. It reports the click through the dot
            // listener at click time and always returns false.
            AvailabilityCheck check = new AvailabilityCheck() {
                @Override
                public boolean isAvailable() {
                    if (mDotListener != null) {
                        mDotListener.onUserClick(user);
                    }
                    return false;
                }
            };

            mSeedingSearchUserHeader.setOnClickUserListener(check);

            mSeedingSearchUserName.setOnClickUserListener(check);

            // Taps elsewhere on the row are routed through the portrait's own click handling.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSeedingSearchUserHeader.performClick();
                }
            });
        }
        // Runs for users with and without user info, reading the counts straight from the model.
        setUserInfo(user);

        // These are set again on each bind, before the FollowView receives the user.
        mFollowView.setFollowListener(this);
        mFollowView.enableSpecialFollow(true);
        mFollowView.setData(user, pos);

        mFollowView.setFollowResultListener(new FollowActionListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFollowChanged(FollowableUser followable) {
                // Any status above zero counts as following. The model itself is updated, so the
                // count stays correct if the row is bound to the same user again; for example, 99
                // followers becomes 100 on follow and returns to 99 on unfollow.
                if (followable.getFollowStatus() > 0) {
                    user.setFollowerCount(user.getFollowerCount() + 1);
                } else {
                    user.setFollowerCount(user.getFollowerCount() - 1);
                }
                setUserInfo(user);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears any tag attached to this view once it leaves the window.
        setTag(null);
    }

    @Override
    public void followClickDot(int followStatus, FollowableUser followableUser) {
        // Forwarded only when a dot listener is set, and the follow status and user are not passed
        // on.
        if (mDotListener != null) {
            mDotListener.onFollowClick();
        }
    }

    @Override
    public void otherAreaClickDot(int followStatus, FollowableUser followableUser) {
        Message msg = Message.obtain();
        msg.what = R.id.dpt;
        msg.obj = "其他区域";
    }

    @Override
    public void giveUpCancelFollowClickDot(int followStatus, FollowableUser followableUser) {
        final Message msg = Message.obtain();
        msg.what = R.id.dpt;
        msg.obj = "放弃";
        if (mDotListener != null) {
            mDotListener.onGiveUpCancelFollow();
        }
    }

    @Override
    public void specialFollowClickDot(boolean isFollow, int followStatus, FollowableUser followableUser) {
    }

    @Override
    public void cancelFollowResponseDot(int followStatus, FollowableUser followableUser) {
        // Forwards the cancel-follow response without its status or user.
        if (mDotListener != null) {
            mDotListener.onCancelFollowResponse();
        }
    }

    @Override
    public void cancelFollowClickDot(int followStatus, FollowableUser followableUser) {
        final Message msg = Message.obtain();
        msg.what = R.id.dpt;
        msg.obj = "取消关注";
        if (mDotListener != null) {
            mDotListener.onCancelFollowClick();
        }
    }

    public interface DotListener {

        /**
         * 关注用户
         */
        void onFollowClick();

        void onCancelFollowClick();

        void onGiveUpCancelFollow();

        void onCancelFollowResponse();

        void onUserClick(UserWithFeedSimples model);
    }

    /**
     * Public and also settable through setViewJumpDotListener. Both the click check and the follow
     * callbacks read it when the event happens, so setting it after setData still takes effect.
     */
    public DotListener mDotListener;

    public void setViewJumpDotListener(DotListener dotListener) {
        mDotListener = dotListener;
    }
}
