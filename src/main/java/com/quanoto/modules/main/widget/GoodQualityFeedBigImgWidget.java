/*
 * Builds the full-width variant of the feed card. It inflates its own layout into the base view
 * and fills the inherited view fields that the base class's setData and update steps read. It
 * sizes the image as the screen width less 20dp, at a 2:1 ratio.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;

public class GoodQualityFeedBigImgWidget extends GoodQualityFeedImgWidget {
    public GoodQualityFeedBigImgWidget(Context context) {
        this(context, null);
    }

    public GoodQualityFeedBigImgWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodQualityFeedBigImgWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This runs after the base constructor, so the inherited view fields are filled only once
        // this constructor finishes, and setData needs them filled first.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tu, this, true);
        mImageView = (QuanotoImageView) findViewById(R.id.bke);
        mCardView = (QuanotoImageView) findViewById(R.id.bkh);
        mSellPointView = (TextView) findViewById(R.id.bkg);
        mLeftLabelView = (TextView) findViewById(R.id.bkf);
        mTitleView = (TextView) findViewById(R.id.bki);
        mDescriptionView = (TextView) findViewById(R.id.bkj);
        mBrowseCountView = (TextView) findViewById(R.id.bkk);
        mCommentCountView = (TextView) findViewById(R.id.bkl);
        // The 10dp padding on each side adds up to the 20dp that getImageWidthHeight subtracts, so
        // the image spans the padded width.
        setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), 0);
        setClipChildren(false);
    }

    @Override
    public int[] getImageWidthHeight() {
        // On a 1080px screen at density 3, 20dp is 60px, which gives 1020 wide and 1020 / 2 = 510
        // high.
        int width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(20);
        int[] imageSize = {width, width / 2};
        return imageSize;
    }
}
