/*
 * A feed card based on SeedingTwoFeedCreationView that inflates the one-thing user layout, binds
 * its image, title and user views, and adds a tag switcher plus an image container. setData runs
 * the parent binding and then feeds the discussion's points to the switcher, while setImageSize
 * keeps the container as tall as the image. The flag from setShowUserIcon changes both the card
 * width and what setUser does, so it should be set before those run.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.onething.user.widget.SeedingTextSwitcher;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.seeding4.SeedingPortraitViewKt;

public class SeedingOneThingFeedView extends SeedingTwoFeedCreationView{
    static {
        ReportUtil.addClassCallTime(-1064578464);
    }

    /**
     * Container around the image; its height is copied from each setImageSize call.
     */
    private View mImageParent;
    private SeedingTextSwitcher mSwitcher;
    /**
     * False by default, which keeps the parent's width and always binds user details in setUser.
     */
    private boolean isShowUserIcon = false;

    public SeedingOneThingFeedView(Context context) {
        super(context);
    }

    public SeedingOneThingFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeedingOneThingFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void exposureDot() {
        super.exposureDot();
    }

    @Override
    public int getResId() {
        return R.layout.seeding_one_thing_user_feed;
    }

    @Override
    public void findViewsById() {

        // Fields are inherited from the parent card and re-bound to this layout's ids, so parent
        // logic drives the same views.
        mSeedingTwoFeedImage = (QuanotoImageView) findViewById(R.id.seeding_two_feed_image);
        mSeedingTwoFeedTitle = (TextView) findViewById(R.id.seeding_two_feed_title);
        mSeedingTwoFeedUserLayout = (RelativeLayout) findViewById(R.id.seeding_two_feed_user_layout);
        mSeedingTwoFeedUserHeader = (SeedingPortraitView) findViewById(R.id.seeding_two_feed_user_header);
        mSeedingTwoFeedUserName = (TextView) findViewById(R.id.seeding_two_feed_user_name);
        mImageParent = findViewById(R.id.image_parent);
        mSwitcher = (SeedingTextSwitcher) findViewById(R.id.tvs_tags);
        // The user header, name and their layout are disabled, so they do not act as enabled
        // controls on this card.
        mSeedingTwoFeedUserHeader.setEnabled(false);
        mSeedingTwoFeedUserName.setEnabled(false);
        mSeedingTwoFeedUserLayout.setEnabled(false);
    }

    @Override
    public int getLayoutWidth() {
        // With the icon flag on, feed type 2 gets the narrow width and every other type the full
        // screen width; with it off the parent decides.
        if(isShowUserIcon){
            if(getFeedType() == 2){
                return SeedingItemView.WIDTH_NARROW;
            }
            return DensityUtils.getScreenWidth();
        }else {
            return super.getLayoutWidth();
        }
    }

    @Override
    public void setData(SeedingFeedModel model, JSONObject jsonDotInfo, int lastPosition) {
        super.setData(model,jsonDotInfo,lastPosition);
        // With no discussion, the switcher is emptied, which also hides it, so a reused card shows
        // no earlier tags.
        if(mDiscussion != null){
            mSwitcher.setData(mDiscussion.points);
        }else {
            mSwitcher.setData(null);
        }
    }

    @Override
    public void setImageSize(int widthPixels, int heightPixels) {
        super.setImageSize(widthPixels, heightPixels);
        // Layout params can be null before the view is attached, so the height is only copied when
        // they exist; setLayoutParams is called again so the new height, e.g. 600 px, triggers a
        // relayout.
        if(mImageParent.getLayoutParams() != null){
            mImageParent.getLayoutParams().height = heightPixels;
            mImageParent.setLayoutParams(mImageParent.getLayoutParams());
        }
    }

    public void setShowUserIcon(boolean showUserIcon) {
        this.isShowUserIcon = showUserIcon;
    }

    @Override
    public void setUser(SeedingUserInfo user) {
        // User details are bound when the flag is off or the user layout is already gone; with the
        // flag on and the layout visible, the layout is hidden instead and nothing is bound. A
        // null user clears the portrait and name, so a reused card keeps no old user.
        if(!isShowUserIcon || mSeedingTwoFeedUserLayout.getVisibility() == GONE){
            if(user == null){
                mSeedingTwoFeedUserHeader.setPortraitViewInfo(null);
                mSeedingTwoFeedUserName.setText("");
            }else {
                SeedingPortraitViewKt.buildPortraitInfoBasic(mSeedingTwoFeedUserHeader,user, DensityUtils.dpToPx(14),DensityUtils.floatDpToPx(5f));
                mSeedingTwoFeedUserName.setText(user.getNickName());
            }
        }else {
            mSeedingTwoFeedUserLayout.setVisibility(View.GONE);
        }
    }
}
