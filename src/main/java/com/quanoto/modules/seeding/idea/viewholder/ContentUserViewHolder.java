/*
 * Binds the author header of an article: portrait, name, personal status, follow button and a
 * divider line. When running on Android M or later inside a BaseSeedingArticleActivity whose scale
 * data is valid, the constructor also shrinks the row's height from 150dp to 78dp over 150 ms. The
 * animation starts when the holder is created, not when it is bound, and updateHeight writes each
 * animated value into the row's layout params. bindItem fills the user fields only when the item
 * has user info, but always configures the follow view and the line.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.follow.FollowView;
import com.quanoto.modules.seeding.idea.BaseSeedingArticleActivity;
import com.quanoto.modules.seeding.idea.model.ContentUserItem;
import com.quanoto.modules.seeding.idea.widget.AvailabilityCheck;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.seeding4.SeedingPortraitViewKt;

public class ContentUserViewHolder extends BaseViewHolder {
    public static final int itemType = -2131493598;

    public LinearLayout container;
    public SeedingPortraitView portraitView;
    public SeedingUsernameView usernameView;
    public TextView personalStatusText;
    public FollowView followView;

    /**
     * Stays null unless the constructor's conditions are met.
     */
    public ValueAnimator heightAnimator;

    public ContentUserViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.a_2);
        portraitView = itemView.findViewById(R.id.all);
        usernameView = itemView.findViewById(R.id.alm);
        personalStatusText = itemView.findViewById(R.id.anm);
        followView = itemView.findViewById(R.id.ahe);


        // All three conditions must hold: API level 23 or above, the context is a
        // BaseSeedingArticleActivity, and that activity reports valid scale data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                itemView.getContext() instanceof BaseSeedingArticleActivity &&
                ((BaseSeedingArticleActivity) itemView.getContext()).isScaleDataValid()) {
            // Animates from 150dp down to 78dp with a decelerating curve, starting as soon as the
            // holder is constructed.
            heightAnimator = ValueAnimator.ofInt(DensityUtils.dpToPx(150.0F), DensityUtils.dpToPx(78.0F));
            heightAnimator.setDuration(150);
            heightAnimator.setInterpolator(new DecelerateInterpolator());
            heightAnimator.addUpdateListener((animation) -> {
                updateHeight(itemView, animation);
            });
            heightAnimator.start();
        }
    }

    /**
     * Copies the current animated integer into the row's height and sets the params again, so the
     * new height is laid out. The row must already have layout params.
     */
    public static void updateHeight(View itemView, ValueAnimator animation){
        itemView.getLayoutParams().height = (int) animation.getAnimatedValue();
        itemView.setLayoutParams(itemView.getLayoutParams());
    }

    @Override
    public void bindItem(int position) {
        if (this.item == null || this.item.getItemType() != itemType) {
            return;
        }
        ContentUserItem item = (ContentUserItem) this.item;
        // The status text is hidden first and shown again only when user info exists and its
        // status is not empty, so an item without user info never shows the previous item's
        // status.
        personalStatusText.setVisibility(View.GONE);
        if (item.getUserInfo() != null) {
            SeedingPortraitViewKt.buildPortraitInfoBasic(portraitView,
                    item.getUserInfo(),
                    DensityUtils.scaleInt(48),
                    DensityUtils.dpToPx(14.0F));
            // The portrait and the username each get an AvailabilityCheck whose isAvailable always
            // returns false.
            portraitView.setOnClickUserListener(new AvailabilityCheck() {
                @Override
                public boolean isAvailable() {
                    return false;
                }
            });
            // The shop flag is true only when getShop() returns 1; every other value is treated as
            // not a shop.
            usernameView.setUsernameViewInfo(new SeedingUsernameView.UsernameViewInfo()
                    .setShop(item.getUserInfo().getShop() == 1)
                    .setUserName(item.getUserInfo().getOpenId())
                    .setJumpUrl(item.getUserInfo().getJumpUrl())
                    .setDisplayName(item.getUserInfo().getNickName())
                    .setUserType(item.getUserInfo().getVipType())
                    .setHighlight(false)
            );
            usernameView.setOnClickUserListener(new AvailabilityCheck() {
                @Override
                public boolean isAvailable() {
                    return false;
                }
            });
            personalStatusText.setText(item.getUserInfo().getPersonalStatus());
            personalStatusText.setVisibility(StringHelper.isEmptyChars(item.getUserInfo().getPersonalStatus()) ? View.GONE : View.VISIBLE);
        }
        // The follow view is set up even when the item has no user info, and receives the whole
        // item and its position.
        followView.enableSpecialFollow(true);
        followView.setFollowButtonIsFloorStyle(item.isSupportBuildFloor());
        followView.setData(item, position);

        View line = itemView.findViewById(R.id.afi);
        // The divider line is shown or removed from the layout according to the item's isShowLine
        // flag.
        if (item.isShowLine()) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }
}
