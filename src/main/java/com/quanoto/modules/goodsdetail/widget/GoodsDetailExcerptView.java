/*
 * Shows a community excerpt for a goods item (avatar, nickname, optional title, verification marks
 * and a subtitle) and reports one exposure event for it. setData fills the views and keeps the
 * GoodsDetail that exposureStatistics later reads for the event's ID and scm. exposureStatistics
 * can be called repeatedly but sends at most once per view instance, because mIsStatistics is only
 * ever set to true.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailCommunityContent;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.shape.ShapeTextView;

public final class GoodsDetailExcerptView extends LinearLayout {
    private View mBgView;
    private TextView mContent;
    private GoodsDetail mGoodsDetail;
    /**
     * Set after the first exposure event and never cleared here, so a later setData does not
     * re-arm it.
     */
    private boolean mIsStatistics;
    /**
     * Reused buffer for getLocationInWindow; index 1 holds this view's top y in the window.
     */
    private int[] mLocation = new int[2];
    private QuanotoImageView mUserIcon;
    private TextView mUserNick;
    private ShapeTextView mUserTitle;
    private View mVerifyView;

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
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.pl);
        inflate(getContext(), R.layout.wq, this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.mBgView = findViewById(R.id.btd);
        this.mVerifyView = findViewById(R.id.bte);
        this.mUserIcon = (QuanotoImageView) findViewById(R.id.bmu);
        this.mUserNick = (TextView) findViewById(R.id.bmv);
        this.mUserTitle = (ShapeTextView) findViewById(R.id.btf);
        this.mContent = (TextView) findViewById(R.id.a75);
    }

    public final void exposureStatistics(int[] parentLocation) {
        // A null or too-short array, or an event that was already sent, makes the call do nothing.
        if (parentLocation != null && parentLocation.length >= 2 && !this.mIsStatistics) {
            getLocationInWindow(this.mLocation);
            // 露出约三分之一高度时才算曝光
            if ((int) (getHeight() * 0.3333) + this.mLocation[1] < parentLocation[1]) {
                Context context = getContext();
                // Before any successful setData, ID and scm fall back to empty strings; scm is
                // also empty when goodsDetailScm is null.
                TrackUtils.sendAction(context, new ExposureAction().startBuild()
                        .buildActionType("副标题曝光").buildZone("副标题区域")
                        .buildID(mGoodsDetail != null ? String.valueOf(mGoodsDetail.getGoodsId()) : "")
                        .buildScm((mGoodsDetail == null || mGoodsDetail.goodsDetailScm == null)
                                ? "" : mGoodsDetail.goodsDetailScm.subTitleAreaScm)
                        .commit());
                this.mIsStatistics = true;
            }
        }
    }

    public final void setData(GoodsDetail data) {
        // Hidden when there is no community content, and mGoodsDetail then keeps its previous
        // value for exposure tracking.
        if (data == null || data.communityContent == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.mGoodsDetail = data;
        GoodsDetailCommunityContent goodsDetailCommunityContent = data.communityContent;
        // Only a userLabel of 1 shows the background and verification views; any other value hides
        // both.
        if (goodsDetailCommunityContent.userLabel == 1) {
            this.mBgView.setVisibility(View.VISIBLE);
            this.mVerifyView.setVisibility(View.VISIBLE);
        } else {
            this.mBgView.setVisibility(View.GONE);
            this.mVerifyView.setVisibility(View.GONE);
        }
        // The avatar is requested as a 24 dp circle, and one placeholder drawable serves as the
        // default, loading and failure image.
        ImageRequest imageRequest = new ImageRequest(this.mUserIcon, goodsDetailCommunityContent.profilePhoto);
        imageRequest.mRoundAsCircle = true;
        imageRequest.mDefaultImage = R.drawable.b_9;
        imageRequest.mFailureImage = R.drawable.b_9;
        imageRequest.mLoadingImage = R.drawable.b_9;
        ImageLoader.bindImage(imageRequest, DensityUtils.dpToPx(24.0f), DensityUtils.dpToPx(24.0f));
        this.mUserNick.setText(goodsDetailCommunityContent.nickName);
        // A blank title hides the shaped tag rather than showing it empty.
        if (StringUtils.isNotBlank(goodsDetailCommunityContent.userTitle)) {
            this.mUserTitle.setVisibility(View.VISIBLE);
            this.mUserTitle.setText(goodsDetailCommunityContent.userTitle);
        } else {
            this.mUserTitle.setVisibility(View.GONE);
        }
        this.mContent.setText(goodsDetailCommunityContent.goodsSubTitle);
    }
}
