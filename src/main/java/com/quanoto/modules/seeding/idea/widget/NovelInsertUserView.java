/*
 * Card that shows one user: a portrait, a nickname, an optional introduction, a row of up to three
 * article thumbnails and a follow button bound to the same user. initState hides the card, makes
 * it unclickable and sets the thumbnail row height from the given width. setupView makes the card
 * visible and clickable, then setData binds a SeedingUserInfo. The card registers itself as the
 * follow view's FollowDotListener, but every callback has an empty body, so follow events cause
 * nothing here.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.follow.FollowView;
import com.quanoto.modules.seeding.follow.FollowDotListener;
import com.quanoto.modules.seeding.follow.FollowableUser;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.callbacks.StateListener;

import java.io.Serializable;

import app.image2.ImageLoaderManager;

public class NovelInsertUserView extends LinearLayout implements FollowDotListener, StateListener{

    private SeedingPortraitView mUserAvatar;
    private TextView mUserNickname;
    private TextView mUserIntroduce;
    private LinearLayout mUserArticleImageContainer;
    private FollowView mSeedingFollowFv;

    public NovelInsertUserView(Context context) {
        super(context);
        initView();
    }

    public NovelInsertUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NovelInsertUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.novel_insert_user_view, this);
        setOrientation(VERTICAL);
        mUserAvatar = (SeedingPortraitView)findViewById(R.id.user_avatar);
        mUserNickname = (TextView)findViewById(R.id.user_nickname);
        mUserIntroduce = (TextView)findViewById(R.id.user_introduce);
        mUserArticleImageContainer = (LinearLayout)findViewById(R.id.item_container);
        mSeedingFollowFv = (FollowView)findViewById(R.id.seeding_follow_fv);

        // The follow view is configured once at inflation: special follow off, its special tips
        // always hidden, this card as listener, and both follow-self options enabled.
        mSeedingFollowFv.enableSpecialFollow(false);
        mSeedingFollowFv.setAlwaysHideSpecialTips(true);
        mSeedingFollowFv.setFollowListener(this);
        mSeedingFollowFv.setFollowSelfWithoutHide(true);
        mSeedingFollowFv.setFollowSelfWithToast(true);
    }

    @Override
    public void initState(int width) {
        setVisibility(INVISIBLE);
        setClickable(false);
        ViewGroup.LayoutParams layoutParams = mUserArticleImageContainer.getLayoutParams();
        // Row height is a third of the width left after subtracting scaleInt(40); for example,
        // width 340 with scaleInt(40) returning 40 gives (340 - 40) / 3 = 100, and integer
        // division drops any remainder.
        layoutParams.height = (width - DensityUtils.scaleInt(40)) / 3;
        mUserArticleImageContainer.setLayoutParams(mUserArticleImageContainer.getLayoutParams());
    }

    public void setData(int width, Serializable... data) {
        // data[0] is read without a length check, so at least one element is required; a value
        // that is not a SeedingUserInfo returns early and keeps the previous binding.
        if (!(data[0] instanceof SeedingUserInfo)) {
            return;
        }
        // Thumbnail side: for example, width 350 with scaleInt(50) returning 50 gives (350 - 50) /
        // 3 = 100 pixels, and each thumbnail is followed by a 5dp right margin.
        int imageSize = (width - DensityUtils.scaleInt(50)) / 3;
        final SeedingUserInfo userInfo = (SeedingUserInfo)data[0];
        // Tapping anywhere on the card replays a click on the portrait, so the card and the
        // portrait share one click behaviour.
        setOnClickListener(v -> mUserAvatar.performClick());
        // A shop value of exactly 1 turns on the portrait border; the other fields pass straight
        // from userInfo.
        mUserAvatar.setPortraitViewInfo(new SeedingPortraitView.PortraitViewInfo().setBordered(userInfo.getShop() == 1)
                .setName(userInfo.getOpenId())
                .setSubTitle(userInfo.getJumpUrl())
                .setPortraitUrl(userInfo.getProfilePhoto())
                .setPortraitSize(DensityUtils.scaleInt(96))
                .setPortraitPlaceholder(R.drawable.buy_list_view_img_1));
        mUserNickname.setText(userInfo.getNickName());
        if (StringHelper.isEmptyChars(userInfo.getPersonalStatus())) {
            mUserIntroduce.setVisibility(GONE);
        }else {
            mUserIntroduce.setVisibility(VISIBLE);
            mUserIntroduce.setText(userInfo.getPersonalStatus());
        }
        // Clearing first stops thumbnails from earlier binds piling up when the view is reused.
        mUserArticleImageContainer.removeAllViews();
        // At most three article thumbnails
        for (int i = 0; i < userInfo.getArticleImageList().size() && i < 3; i++) {
            String imgUrl = userInfo.getArticleImageList().get(i);
            QuanotoImageView imageView = new QuanotoImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(imageSize, imageSize);
            layoutParams.rightMargin = DensityUtils.dpToPx(5.0F);
            imageView.setLayoutParams(layoutParams);
            ImageOptions2 options = new ImageOptions2(imageView, imgUrl)
                    .setPlaceholderImage(R.color.tv)
                    .setFailureImage(R.color.tv);
            ImageLoaderManager.displayImageSized(options, imageSize, imageSize);
            mUserArticleImageContainer.addView(imageView);
        }
        // Row height is written again with the same formula as initState, because setData is
        // public and can run without initState.
        mUserArticleImageContainer.getLayoutParams().height = (width - DensityUtils.scaleInt(40)) / 3;
        // Binds the follow button to the same user, passing 0 as the index argument.
        mSeedingFollowFv.setData(userInfo, 0);
    }

    public void setupView(int width, Serializable... data) {
        setVisibility(VISIBLE);
        setClickable(true);
        setData(width, data);
    }

    @Override
    public void cancelFollowClickDot(int index, FollowableUser followableUser) {

    }

    @Override
    public void cancelFollowResponseDot(int index, FollowableUser followableUser) {

    }

    @Override
    public void followClickDot(int index, FollowableUser followableUser) {

    }

    @Override
    public void giveUpCancelFollowClickDot(int index, FollowableUser followableUser) {

    }

    @Override
    public void specialFollowClickDot(boolean isSpecial, int index, FollowableUser followableUser) {

    }

    @Override
    public void otherAreaClickDot(int index, FollowableUser followableUser) {

    }
}
