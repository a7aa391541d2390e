/*
 * Builds the compact variant of the feed card, with an image 8/15 of the screen wide at 2:1 and no
 * description view, so the base class skips the subtitle step. It also sizes a line view to the
 * full screen width and the image height, 15dp from its top, and pads the card 10dp on each side.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;

public class GoodQualityFeedSmallImgWidget extends GoodQualityFeedImgWidget {
    public GoodQualityFeedSmallImgWidget(Context context) {
        this(context, null);
    }

    public GoodQualityFeedSmallImgWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodQualityFeedSmallImgWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This runs after the base constructor, so the inherited fields are filled only once
        // construction finishes, before any setData call.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tz, this, true);
        mImageView = (QuanotoImageView) findViewById(R.id.bkx);
        mCardView = (QuanotoImageView) findViewById(R.id.bky);
        mLeftLabelView = (TextView) findViewById(R.id.bkz);
        mSellPointView = (TextView) findViewById(R.id.bkg);
        mTitleView = (TextView) findViewById(R.id.bl1);
        mBrowseCountView = (TextView) findViewById(R.id.bkk);
        mCommentCountView = (TextView) findViewById(R.id.bkl);
        // The line view's height is the image height computed here at construction, so the two
        // match for the screen width at that time.
        LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(), getImageWidthHeight()[1]);
        params.setMargins(0, DensityUtils.dpToPx(15), 0, 0);
        View lineView = findViewById(R.id.bkw);
        lineView.setLayoutParams(params);
        setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), 0);
    }

    @Override
    public int[] getImageWidthHeight() {
        // The multiplication comes before the division so integer division loses less: a 1080px
        // screen gives 1080 * 8 / 15 = 576 wide and 288 high.
        int width = DensityUtils.getScreenWidth() * 8 / 15;
        int[] imageSize = {width, width / 2};
        return imageSize;
    }

}
