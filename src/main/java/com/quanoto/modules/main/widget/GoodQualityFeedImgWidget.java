/*
 * Base card for a feed item: a large image, title, description, sell-point text, an optional badge
 * icon, read and comment counts, and a type label. Subclasses inflate a layout, fill the protected
 * view fields and give the image size through getImageWidthHeight. setData records the set-page
 * flag and the item's block type, then updateView runs each update step. Every step returns early
 * when the item or its target view is null, so a field a subclass leaves null simply skips its
 * step. The label step reads the state recorded by setData, so setData is the entry point whenever
 * the item changes.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.NewDiscoveryItem;

public abstract class GoodQualityFeedImgWidget extends RelativeLayout {
    /**
     * Filled by the subclass's layout; the small variant leaves mDescriptionView null, so the
     * subtitle step does nothing there.
     */
    protected QuanotoImageView mImageView;
    protected QuanotoImageView mCardView;
    protected TextView mSellPointView;
    protected TextView mTitleView;
    protected TextView mDescriptionView;
    protected TextView mLeftLabelView;
    protected TextView mBrowseCountView;
    protected TextView mCommentCountView;
    /**
     * Recorded by setData for updateVolume: the set-page flag hides the label, and block type 0
     * selects the smaller label margin.
     */
    private boolean mIsFromSetPage;
    private int mImgBlockType;

    public GoodQualityFeedImgWidget(Context context) {
        this(context, null);
    }

    public GoodQualityFeedImgWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodQualityFeedImgWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return int[0]: width, int[1]: height
     */
    public abstract int[] getImageWidthHeight();

    public void setChannelClickListener(OnClickListener onClickListener) {
        // Both must be non-null; passing null leaves any listener set earlier in place.
        if (mLeftLabelView != null && onClickListener != null) {
            mLeftLabelView.setOnClickListener(onClickListener);
        }
    }

    /**
     * The item must be non-null here, because its block type is read before any of the update
     * steps' null checks run.
     */
    public void setData(NewDiscoveryItem item, boolean isFromSetPage) {
        mIsFromSetPage = isFromSetPage;
        mImgBlockType = item.getImgBlockType();
        updateView(item);
    }

    protected void updateArticleSellPoint(NewDiscoveryItem item, TextView sellPointView) {
        if (item == null || sellPointView == null) {
            return;
        }
        String sellPoint = item.getArticleSellPoint();
        // An empty or missing sell point makes the view INVISIBLE rather than GONE, so it keeps
        // its space and the views laid out around it don't move.
        if (StringUtils.isEmpty(sellPoint)) {
            mSellPointView.setVisibility(INVISIBLE);
        } else {
            mSellPointView.setVisibility(VISIBLE);
            mSellPointView.setText(sellPoint);
        }
    }

    protected void updateBigImage(NewDiscoveryItem item, QuanotoImageView imageView) {
        if (item == null || imageView == null) {
            return;
        }
        // The size is read on every call because it follows the current screen width. The same
        // numbers go to the view's layout params and to the loader's resize, so the loaded image
        // matches the view.
        int[] imgSize = getImageWidthHeight();

        LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
        // Without layout params the view keeps its layout size, but the image is still loaded at
        // the computed size.
        if (layoutParams != null) {
            layoutParams.width = imgSize[0];
            layoutParams.height = imgSize[1];
            mImageView.setLayoutParams(layoutParams);
        }

        // prefer the animated image when there is one
        String url = item.getGifUrl();
        // Falls back to the still image when the GIF URL is null or empty.
        if (TextUtils.isEmpty(url)) {
            url = item.getImageUrl();
        }

        ImageRequest request = new ImageRequest();
        request.mImgUrl = url;
        request.mQuanotoImageView = mImageView;
        ImageLoader.loadResized(request, imgSize[0], imgSize[1]);
    }

    protected void updateBrowseCount(NewDiscoveryItem item, TextView browseCountView) {
        if (item == null || browseCountView == null) {
            return;
        }
        // Negative counts are clamped to 0 before formatting; for example, -3 shows as 0.
        browseCountView.setText(StringUtils.formatCount(Math.max(0, item.getReadNum())));
    }

    protected void updateCommentCount(NewDiscoveryItem item, TextView commentCountView) {
        if (item == null || commentCountView == null) {
            return;
        }
        commentCountView.setText(StringUtils.formatCount(Math.max(0, item.getCommentNum())));
    }

    protected void updateSubTitle(NewDiscoveryItem item, TextView subtitleView) {
        if (item == null || subtitleView == null) {
            return;
        }
        subtitleView.setText(item.getSubtitle());
    }

    protected void updateSweetCard(NewDiscoveryItem item, QuanotoImageView cardView) {
        if (item == null || cardView == null) {
            return;
        }
        // The badge icon is loaded at 25dp square. With no badge the view is GONE, so it takes no
        // space.
        if (item.getSweetCard() != null) {
            mCardView.setVisibility(VISIBLE);
            ImageRequest request = new ImageRequest();
            request.mImgUrl = item.getSweetCard().getIcon();
            request.mQuanotoImageView = mCardView;
            ImageLoader.loadResized(request, DensityUtils.dpToPx(25), DensityUtils.dpToPx(25));
        } else {
            mCardView.setVisibility(GONE);
        }
    }

    protected void updateTitle(NewDiscoveryItem item, TextView titleView) {
        if (item == null || titleView == null) {
            return;
        }
        titleView.setText(item.getTitle());
    }

    /**
     * Each step reads only the item and the fields set by setData, so the order only matters for
     * which views are updated first.
     */
    protected void updateView(NewDiscoveryItem item) {
        updateBigImage(item, mImageView);
        updateTitle(item, mTitleView);
        updateSubTitle(item, mDescriptionView);
        updateSweetCard(item, mCardView);
        updateArticleSellPoint(item, mSellPointView);
        updateBrowseCount(item, mBrowseCountView);
        updateCommentCount(item, mCommentCountView);
        updateVolume(item, mLeftLabelView);
    }

    protected void updateVolume(NewDiscoveryItem item, TextView volumeView) {
        if (item == null || volumeView == null) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) mLeftLabelView.getLayoutParams();
        // A label on the set page, or one with no type text, is made INVISIBLE and given a -15dp
        // top margin. A shown label gets an 8dp top margin for block type 0 and 25dp for any other
        // type. Only the top margin changes; the other three margins keep their values.
        if (mIsFromSetPage || StringUtils.isEmpty(item.getTypeDescription())) {
            mLeftLabelView.setVisibility(INVISIBLE);
            layoutParams.setMargins(layoutParams.leftMargin, DensityUtils.dpToPx(-15), layoutParams.rightMargin, layoutParams.bottomMargin);
        } else {
            mLeftLabelView.setVisibility(VISIBLE);
            mLeftLabelView.setText(item.getTypeDescription());
            if (mImgBlockType == 0) {
                layoutParams.setMargins(layoutParams.leftMargin, DensityUtils.dpToPx(8), layoutParams.rightMargin, layoutParams.bottomMargin);
            } else {
                layoutParams.setMargins(layoutParams.leftMargin, DensityUtils.dpToPx(25), layoutParams.rightMargin, layoutParams.bottomMargin);
            }
        }
    }
}
