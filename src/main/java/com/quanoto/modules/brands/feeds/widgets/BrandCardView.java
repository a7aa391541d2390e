/*
 * Square brand card that inflates its layout and sizes itself so four cards fit across the screen.
 * It shows a square image above a name. All sizing is done once during construction, so setData
 * only loads the image at the size worked out then and sets the text.
 */
package com.quanoto.modules.brands.feeds.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.util.DensityUtils;

import app.image2.ImageLoaderManager;

public class BrandCardView extends LinearLayout {

    /**
     * Side of the square image in pixels: the card width minus 30dp. It is also the fixed size
     * handed to the image loader.
     */
    private int mPicWidthAndHeight;
    private QuanotoImageView mImageIv;
    private TextView mNameTv;

    public BrandCardView(Context context) {
        this(context, null);
    }

    public BrandCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BrandCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.brand_feeds_brand_card_item, this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.brand_feeds_card_item_bg);
        mImageIv = findViewById(R.id.sku_iv);
        mNameTv = findViewById(R.id.name_tv);
        // four cards share the screen width
        int width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPxCeil(55.0F)) / 4;
        // Example: with a 1080px screen and dpToPxCeil(55) at 165, integer division gives (1080 -
        // 165) / 4 = 228. With dpToPxCeil(30) at 90, the image side becomes 138.
        mPicWidthAndHeight = width - DensityUtils.dpToPxCeil(30.0F);

        // When the view has no params yet, square params are created. Either way both sides are
        // then set to the same width, so the card stays square.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, width);
        }
        params.width = width;
        params.height = width;
        setLayoutParams(params);
        mImageIv.getLayoutParams().width = mPicWidthAndHeight;
        mImageIv.getLayoutParams().height = mPicWidthAndHeight;
    }

    /**
     * Loads imageUrl at the square size from initViews and sets the name text; neither argument is
     * checked here.
     */
    public void setData(final String imageUrl, final String name) {
        ImageOptions2 imageOptions2 = new ImageOptions2(mImageIv, imageUrl);
        ImageLoaderManager.displayImage(imageOptions2.setFixedSize(mPicWidthAndHeight, mPicWidthAndHeight));
        mNameTv.setText(name);
    }
}
