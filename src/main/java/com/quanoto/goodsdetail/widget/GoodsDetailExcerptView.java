/*
 * Shows a featured community excerpt on the goods detail page: the author's avatar, nickname,
 * optional title and subtitle text. setData hides the view when the detail or its community
 * content is missing. Otherwise it binds the content and shows the verify background only for a
 * label value of 1. The visibility override keeps the height in sync, so a hidden excerpt takes no
 * space in the list.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailCommunityContent;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.utils.DisplayUtils;

/**
 * 精选内容
 */
public final class GoodsDetailExcerptView extends LinearLayout {
    private View mBgView;
    private View mVerifyView;
    private QuanotoImageView mUserIcon;
    private TextView mUserNick;
    private ShapeTextView mUserTitle;
    private TextView mContent;
    /**
     * The community content last bound; it is replaced on each setData call that has content, and
     * is not cleared when the view is hidden.
     */
    private GoodsDetailCommunityContent mCommunityContent;

    public GoodsDetailExcerptView(Context context) {
        this(context, null);
    }

    public GoodsDetailExcerptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailExcerptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_excerpt_view, this);
        setOrientation(LinearLayout.VERTICAL);
        // The layout params are created here, before setData, because setVisibility dereferences
        // them without a null check.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 15dp on the sides, 20dp at the top and none at the bottom.
        setPadding(DisplayUtils.dp2px(15), DisplayUtils.dp2px(20), DisplayUtils.dp2px(15), 0);
        mBgView = findViewById(GoodsDetailResources.IdRes.bg_view);
        mVerifyView = findViewById(GoodsDetailResources.IdRes.verify_view);
        mUserIcon = findViewById(GoodsDetailResources.IdRes.user_icon);
        mUserNick = findViewById(GoodsDetailResources.IdRes.user_nick);
        mUserTitle = findViewById(GoodsDetailResources.IdRes.user_title);
        mContent = findViewById(GoodsDetailResources.IdRes.content);
    }

    public final void setData(final GoodsDetail goodsDetail) {
        // A missing detail or missing community content hides the view and leaves every child as
        // it was.
        if (goodsDetail == null || goodsDetail.communityContent == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mCommunityContent = goodsDetail.communityContent;
        // Only a label value of exactly 1 shows the background and verify marker together; any
        // other value hides both.
        if (mCommunityContent.userLabel == 1) {
            mBgView.setVisibility(VISIBLE);
            mVerifyView.setVisibility(VISIBLE);
        } else {
            mBgView.setVisibility(GONE);
            mVerifyView.setVisibility(GONE);
        }
        // The avatar is requested as a 24dp by 24dp circle. Loading, failure and default states
        // all use the same placeholder, so a blank or bad photo URL still shows an avatar.
        ImageLoader.load(new ImageRequestBuilder(mUserIcon, mCommunityContent.profilePhoto)
            .setCircle(true)
            .setLoadingImage(GoodsDetailResources.DrawableRes.seed_user_header)
            .setFailureImage(GoodsDetailResources.DrawableRes.seed_user_header)
            .setDefaultImage(GoodsDetailResources.DrawableRes.seed_user_header), DisplayUtils.dp2px(24), DisplayUtils.dp2px(24));
        // The nickname and content are set unconditionally, so a null value clears the label
        // instead of keeping old text.
        mUserNick.setText(mCommunityContent.nickName);
        // The title chip is shown only for non-blank text, and hidden otherwise so no empty chip
        // appears.
        if (StringUtils.isNotBlank(mCommunityContent.userTitle)) {
            mUserTitle.setVisibility(VISIBLE);
            mUserTitle.setText(mCommunityContent.userTitle);
        } else {
            mUserTitle.setVisibility(GONE);
        }
        mContent.setText(mCommunityContent.goodsSubTitle);
    }

    @Override
    public final void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // GONE sets the height to 0 and any other value restores WRAP_CONTENT, so INVISIBLE still
        // reserves space.
        layoutParams.height = visibility == GONE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }
}
