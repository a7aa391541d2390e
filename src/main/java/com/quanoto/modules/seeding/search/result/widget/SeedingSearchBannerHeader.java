/*
 * Shows a banner: a full-screen-width image scaled to the ratio derived from its URL, a title, and
 * a description clipped to two lines with a control that expands it. Image taps hand the banner's
 * jump URL to a ViewJumpDotListener, which is read when the tap happens. A null model leaves the
 * view unchanged.
 */
package com.quanoto.modules.seeding.search.result.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.seeding.search.result.model.SeedingSearchBanner;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;

public class SeedingSearchBannerHeader extends LinearLayout {

    /**
     * Read once when the class loads, so later changes to the screen width are not picked up.
     */
    private static final int WIDTH = DensityUtils.getScreenWidth();

    private QuanotoImageView mSeedingSearchBannerImage;
    private TextView mSeedingSearchBannerTitle;
    private TextView mSeedingSearchBannerDesc;
    private TextView mSeedingSearchBannerMore;
    public ViewJumpDotListener mDotListener;

    public SeedingSearchBannerHeader(Context context) {
        super(context);
        init();
    }

    public SeedingSearchBannerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingSearchBannerHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.seeding_search_banner_header, this);
        mSeedingSearchBannerImage = ((QuanotoImageView) findViewById(R.id.c3t));
        mSeedingSearchBannerTitle = ((TextView) findViewById(R.id.c3w));
        mSeedingSearchBannerDesc = ((TextView) findViewById(R.id.c3s));
        mSeedingSearchBannerMore = ((TextView) findViewById(R.id.c3v));
    }

    public void setData(SeedingSearchBanner model) {
        if (model == null) {
            return;
        }
        int width = WIDTH;
        // Height follows from the ratio reported by getImageRatio; for example, a 1080 px width
        // and a ratio of 2.0 give 540.
        int height = (int) (width / StringHelper.getImageRatio(model.getImageUrl()));
        mSeedingSearchBannerImage.getLayoutParams().height = height;
        ImageLoaderManager.displayImageSized(new ImageOptions2(mSeedingSearchBannerImage, model.getImageUrl()), width, height);
        mSeedingSearchBannerTitle.setText(model.getTitle());
        // The description is reset to unlimited lines and the more control is hidden before
        // measuring, because a reused header may still be clamped from an earlier banner.
        mSeedingSearchBannerDesc.setMaxLines(Integer.MAX_VALUE);
        mSeedingSearchBannerMore.setVisibility(GONE);
        mSeedingSearchBannerDesc.setText(model.getDesc());
        // The line count is only known after layout, so the check is posted. If the text needs
        // more than two lines, it is clamped to two and the more control is shown.
        mSeedingSearchBannerDesc.post(() -> {
            if (mSeedingSearchBannerDesc.getLineCount() > 2) {
                mSeedingSearchBannerDesc.setMaxLines(2);
                mSeedingSearchBannerMore.setVisibility(VISIBLE);
            }
        });
        mSeedingSearchBannerMore.setOnClickListener(v -> {
            mSeedingSearchBannerDesc.setMaxHeight(Integer.MAX_VALUE);
            mSeedingSearchBannerDesc.setMaxLines(Integer.MAX_VALUE);
            mSeedingSearchBannerMore.setVisibility(GONE);
        });
        mSeedingSearchBannerImage.setOnClickListener(v -> {
            if (mDotListener != null) {
                mDotListener.onJump(model.getJumpUrl());
            }
        });
    }

    public void setViewJumpDotListener(ViewJumpDotListener listener) {
        this.mDotListener = listener;
    }

    public interface ViewJumpDotListener {
        void onJump(String jumpUrl);
    }
}
