/*
 * Shows one user card for a waterfall list: portrait, name, introduction and follow control. The
 * orientation flag is read once from a styled attribute at construction and selects the layout,
 * the background and the portrait margin used later. setData sizes the portrait from this view's
 * layout width, then binds the user or, on null, clears everything. Clicks on portrait or name
 * reach the UserActionListener, which also serves as the follow view's listener.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.follow.FollowDotListener;
import com.quanoto.modules.seeding.follow.FollowView;
import com.quanoto.modules.seeding.idea.widget.AvailabilityCheck;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.bradelor.shape.ShapeDrawable2;

import app.seeding4.SeedingPortraitViewKt;
import app.util.DensityUtils;

public class SeedingWaterfallUserView extends SeedingItemView {
    private SeedingPortraitView mSeedingWaterfallUserHeader;
    private SeedingUsernameView mSeedingWaterfallUserName;
    private TextView mSeedingWaterfallUserIntroduce;
    private FollowView mSeedingWaterfallUserFollow;

    private UserActionListener mOnActionListener;
    /**
     * Fixed at construction from the R.attr.tg attribute, default false; true selects the
     * horizontal layout.
     */
    private boolean mIsHorizontal;

    public SeedingWaterfallUserView(Context context) {
        this(context, null);
    }

    public SeedingWaterfallUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeedingWaterfallUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Index 0 of the TypedArray is the one attribute requested, and the array is recycled
        // right after reading, as Android requires.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{R.attr.tg}, defStyleAttr, 0);
        mIsHorizontal = typedArray.getBoolean(0, false);
        typedArray.recycle();
        if (!mIsHorizontal){
            View.inflate(getContext(), R.layout.sb, this);
            setBackgroundResource(R.drawable.bbl);
        } else {
            View.inflate(getContext(), R.layout.s7, this);
            // The horizontal card draws a white shape with 4dp corners instead of a drawable
            // resource.
            ShapeDrawable2 shapeDrawable = new ShapeDrawable2();
            shapeDrawable.setCornerRadius(DensityUtils.dpToPx(4.0F));
            shapeDrawable.setSolidColor(ColorStateList.valueOf(Color.WHITE));
            setBackground(shapeDrawable);
        }

        mSeedingWaterfallUserHeader = findViewById(R.id.bv7);
        mSeedingWaterfallUserName =  findViewById(R.id.bv9);
        mSeedingWaterfallUserIntroduce = findViewById(R.id.bv8);
        mSeedingWaterfallUserFollow =  findViewById(R.id.follow_view); // FollowView gives itself this id
        // These follow view options are set once here and apply to every later setData.
        mSeedingWaterfallUserFollow.enableSpecialFollow(false);
        mSeedingWaterfallUserFollow.setAlwaysHideSpecialTips(true);
        mSeedingWaterfallUserFollow.setFollowSelfWithoutHide(true);
        mSeedingWaterfallUserFollow.setFollowSelfWithToast(true);
    }

    /**
     * getLayoutParams() must be non-null, so the view needs layout params before this call.
     * Example in vertical mode: width 300 gives a square portrait of 300 minus
     * DensityUtils.scaleInt(76); horizontal mode subtracts scaleInt(80) instead.
     */
    public void setData(SeedingUserInfo userInfo, String currentPage) {
        int portraitSize;
        if (!mIsHorizontal) {
            portraitSize = getLayoutParams().width - DensityUtils.scaleInt(38 * 2);
        } else {
            portraitSize = getLayoutParams().width - DensityUtils.scaleInt(40 * 2);
            if (userInfo != null) {
                // Horizontal mode writes vipType 0 into the caller's userInfo, so the name view
                // gets user type 0 and the object stays changed afterwards.
                userInfo.setVipType(0);
            }
        }
        mSeedingWaterfallUserHeader.getLayoutParams().width = portraitSize;
        mSeedingWaterfallUserHeader.getLayoutParams().height = portraitSize;
        // Null clears portrait, name, text and follow state and removes the card's click listener.
        if (userInfo == null) {
            mSeedingWaterfallUserHeader.setPortraitViewInfo(null);
            mSeedingWaterfallUserName.setUsernameViewInfo(null);
            mSeedingWaterfallUserIntroduce.setText("");
            mSeedingWaterfallUserFollow.setData(null, 0);
            setOnClickListener(null);
        } else {
            SeedingPortraitViewKt.buildPortraitInfoWithExtra(mSeedingWaterfallUserHeader, userInfo, portraitSize,
                    DensityUtils.dpToPx(25.0F), R.drawable.bbm);
            mSeedingWaterfallUserName.setUsernameViewInfo(new SeedingUsernameView.UsernameViewInfo()
                    .setShop(userInfo.getShop() == 1)
                    .setUserName(userInfo.getOpenId())
                    .setJumpUrl(userInfo.getJumpUrl())
                    .setDisplayName(userInfo.getNickName())
                    .setUserType(userInfo.getVipType())
                    .setHighlight(true));
            // mOnActionListener is read at click time, so a listener set after setData still gets
            // the click; the check returns false after notifying.
            mSeedingWaterfallUserHeader.setOnClickUserListener(new AvailabilityCheck() {
                @Override
                public boolean isAvailable() {
                    if (mOnActionListener != null) {
                        mOnActionListener.onUserClick(mSeedingWaterfallUserHeader);
                    }
                    return false;
                }
            });
            mSeedingWaterfallUserName.setOnClickUserListener(new AvailabilityCheck() {
                @Override
                public boolean isAvailable() {
                    if (mOnActionListener != null) {
                        mOnActionListener.onUserClick(mSeedingWaterfallUserName);
                    }
                    return false;
                }
            });
            mSeedingWaterfallUserIntroduce.setText(userInfo.getPersonalStatus());
            mSeedingWaterfallUserFollow.setData(userInfo,0);
            // A tap anywhere on the card is forwarded to the portrait's own click handling.
            setOnClickListener((v)->mSeedingWaterfallUserHeader.performClick());
        }
    }

    @Override
    public boolean isSupportTrans() {
        // True only for the vertical layout.
        return !mIsHorizontal;
    }

    /**
     * The listener is also installed on the follow view, which works because UserActionListener
     * extends FollowDotListener.
     */
    public void setOnActionListener(UserActionListener listener) {
        this.mOnActionListener = listener;
        mSeedingWaterfallUserFollow.setFollowListener(listener);
    }

    public interface UserActionListener extends FollowDotListener {
        void onUserClick(View v);
    }
}
