/*
 * Shows one good-price module as a vertical card with an image, a title, an optional tag, a
 * description and a vote count with an icon, and lets the user toggle a vote on it. setData stores
 * the module and fills every view through updateView. A click on the vote area runs updateLike,
 * which sends the vote request. On success it flips the module's vote state, moves its count by
 * one and refreshes the views if that module is still bound. hideSeparator picks which of the two
 * dividers is shown.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.manager.SpringDataManager;
import com.quanoto.modules.main.model.spring.DiscoveryGoodPriceModule;

public class ZDMGoodPriceWidget extends LinearLayout implements View.OnClickListener {
    private QuanotoImageView mImage;
    private TextView mTitle;
    private TextView mTag;
    private TextView mDescription;
    private TextView mWorthBuyCount;
    private ImageView mWorthBuyIcon;
    private View mSeparator;
    private View mThinSeparator;

    /**
     * The currently bound module, null until setData runs. While it is null, updateView leaves
     * every view untouched.
     */
    private DiscoveryGoodPriceModule mGoodPriceModule;

    public ZDMGoodPriceWidget(Context context) {
        super(context);
        initView(context);
    }

    public ZDMGoodPriceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZDMGoodPriceWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Attaching the inflated layout to this LinearLayout makes its children ours, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.ars, this, true);
        mSeparator = findViewById(R.id.ehg);
        mThinSeparator = findViewById(R.id.ehl);
        mImage = (QuanotoImageView) findViewById(R.id.ehh);
        mTitle = (TextView) findViewById(R.id.ehi);
        mTag = (TextView) findViewById(R.id.ehk);
        mDescription = (TextView) findViewById(R.id.ehj);
        mWorthBuyCount = (TextView) findViewById(R.id.eho);
        mWorthBuyIcon = (ImageView) findViewById(R.id.ehn);
        // Only the vote area is wired to this listener, so onClick acts on that one id.
        findViewById(R.id.ehm).setOnClickListener(this);
    }

    private void updateLike() {
        // The module is captured here so the callback changes the module that was voted on, even
        // if setData binds another one before the response arrives.
        final DiscoveryGoodPriceModule goodPriceModule = mGoodPriceModule;
        SpringDataManager.voteGoodPrice(goodPriceModule, new RequestCallbacks.RequestCallback2() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show(errMsg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                // State 1 means voted. State 1 becomes 2, and any other state becomes 1, so an
                // unset 0 also becomes 1.
                goodPriceModule.setVoteState(1 == goodPriceModule.getVoteState() ? 2 : 1);
                // The new state is read here: a change to 1 adds one and a change to 2 subtracts
                // one. For example, count 9 in state 2 becomes count 10 in state 1.
                goodPriceModule.setNiceCount((1 == goodPriceModule.getVoteState() ? 1 : -1) + goodPriceModule.getNiceCount());
                // The views are updated only while the voted module is still bound, with the icon
                // that updateView shows for the new state.
                if (goodPriceModule == mGoodPriceModule) {
                    mWorthBuyIcon.setBackgroundResource(1 == goodPriceModule.getVoteState() ? R.drawable.bii : R.drawable.bij);
                    mWorthBuyCount.setText(getResources().getString(R.string.b1l, StringUtils.formatCount(goodPriceModule.getNiceCount())));
                }
                // The toast is shown only when a vote was added, not when one was withdrawn.
                if (1 == goodPriceModule.getVoteState()) {
                    ToastUtils.show(getContext().getString(R.string.mi));
                }
            }
        });
    }

    private void updateView() {
        if (mGoodPriceModule != null) {
            // Icon bii marks state 1, and bij marks every other state.
            mWorthBuyIcon.setBackgroundResource(1 == mGoodPriceModule.getVoteState() ? R.drawable.bii : R.drawable.bij);
            mTitle.setText(mGoodPriceModule.getIntroduce());

            // The tag is set to GONE when it is empty, so it takes no room in the layout.
            if (StringUtils.isEmpty(mGoodPriceModule.getActivityTag())) {
                mTag.setVisibility(GONE);
            } else {
                mTag.setText(mGoodPriceModule.getActivityTag());
                mTag.setVisibility(VISIBLE);
            }
            mDescription.setText(mGoodPriceModule.getDesc());
            // The formatted count is the format argument of string resource b1l.
            mWorthBuyCount.setText(getResources().getString(R.string.b1l, StringUtils.formatCount(mGoodPriceModule.getNiceCount())));
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.mImgUrl = mGoodPriceModule.getImageUrl();
            imageRequest.mImageView = mImage;
            // The image is requested at 120dp square, converted to pixels.
            ImageLoader.bindImage(imageRequest, DensityUtils.dpToPx(120), DensityUtils.dpToPx(120));
        }
    }

    /**
     * Passing true shows the thin divider in place of the full one. After either call exactly one
     * of the two dividers is visible.
     */
    public void hideSeparator(boolean hide) {
        if (hide) {
            mSeparator.setVisibility(GONE);
            mThinSeparator.setVisibility(VISIBLE);
        } else {
            mSeparator.setVisibility(VISIBLE);
            mThinSeparator.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ehm:
                updateLike();
                break;
            default:
                break;
        }
    }

    /**
     * A null model is stored as well, which leaves the views showing whatever they showed before.
     */
    public void setData(DiscoveryGoodPriceModule model) {
        mGoodPriceModule = model;
        updateView();
    }
}
