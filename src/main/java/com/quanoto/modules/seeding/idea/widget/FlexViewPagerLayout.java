/*
 * Shows a horizontally paged gallery of images whose pager height follows each image's shape, with
 * a page counter, sticker overlays and an optional comment barrage. setData computes one height
 * per URL, sizes the pager for the current page, installs a fresh PageAdapter and fills the
 * barrage. While the user drags, onPageScrolled blends the pager height between neighbouring
 * pages. The sticker helpers find the current page's view by a tag equal to its position, which
 * PageAdapter sets, so they act only on pages that have been built. setData runs once until
 * setRealNeedRefresh re-arms it, and any pending ImageScaleData is used up by the first page built
 * while it is set.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.barrage.BarrageLayout;
import com.quanoto.modules.seeding.barrage.BarrageMessage;
import com.quanoto.modules.seeding.barrage.BarrageClickListener;
import com.quanoto.modules.seeding.idea.BaseSeedingArticleActivity;
import com.quanoto.modules.seeding.idea.model.comment.CommentItem;
import com.quanoto.modules.seeding.imagescale.ImageScaleData;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;
import com.quanoto.modules.seeding.widgets.StickerQuanotoView;
import com.quanoto.modules.seeding.widgets.StickerView;

import app.callbacks.ImageScanListener;
import app.seeding3.SeedingNavigator;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlexViewPagerLayout extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Screen width, read once during class initialization; every page is laid out this wide and
     * all heights are derived from it.
     */
    private static final int WIDTH = DensityUtils.getScreenWidth();
    /**
     * Last height applied to the pager. setData updates it, and so does every nonzero scroll
     * offset in onPageScrolled.
     */
    public int mCurrentHeight;
    private ImageScaleData mImageScaleData;
    private ViewPager mViewPager;
    /**
     * The pager's own LayoutParams object, taken after inflation; setViewPagerLp changes its
     * height and assigns it back.
     */
    private FrameLayout.LayoutParams mViewPagerLp;
    private TextView mPageNum;
    private ImageScanListener mImageScanListener;
    private ArrayList<String> mImageUrls = new ArrayList<>();
    /**
     * Stickers keyed by image URL. PageAdapter looks them up with the page's URL string, so keys
     * must match the URLs exactly.
     */
    private final Map<String, ArrayList<PictureStickerItem>> mImgStickersMap = new ConcurrentHashMap<>();
    private int mCurrentPosition;
    /**
     * Target pager height per page, index-aligned with mImageUrls; onPageScrolled interpolates
     * between neighbouring entries.
     */
    private List<Integer> mHeightList = new ArrayList<>();
    /**
     * Heights as computed in setData; setViewPagerLp measures how far the applied height departs
     * from these to offset stickers.
     */
    private final List<Integer> mOriginHeightList = new ArrayList<>();
    private BarrageLayout mBarrageLayout;
    private BarrageClickListener mOnBarrageListener;
    /**
     * Gate for setData: it is cleared on the first call, so later calls are ignored until
     * setRealNeedRefresh sets it again.
     */
    private boolean mIsRealNeedRefresh = true;
    private int mType;
    /**
     * Drawable stored by the cached-image callback in PageAdapter and later used as page 0's
     * placeholder.
     */
    private Drawable mPreDrawable;
    /**
     * True only while the pager is in SCROLL_STATE_DRAGGING; settling or idle clears it.
     */
    public boolean mStartScroll = false;

    public FlexViewPagerLayout(Context context) {
        super(context);
        init();
    }

    public FlexViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlexViewPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every other method dereferences the views found here. The cast to FrameLayout.LayoutParams
     * requires the pager's parent in the layout to be a FrameLayout.
     */
    private void init() {
        View.inflate(getContext(), R.layout.top_image_view_holder, this);
        mViewPager = (ViewPager) findViewById(R.id.view_pager_2);
        mPageNum = (TextView) findViewById(R.id.page_num);
        mBarrageLayout = (BarrageLayout) findViewById(R.id.barrage_layout);
        // This view listens to its own pager, so page changes drive the counter, the height
        // interpolation and sticker visibility.
        mViewPager.addOnPageChangeListener(this);
        mViewPagerLp = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
    }

    /**
     * True while pending scale data with a non-empty URL exists; PageAdapter nulls mImageScaleData
     * after using it, which turns this false.
     */
    private boolean hasCacheImage() {
        return mImageScaleData != null && !StringHelper.isEmptyChars(mImageScaleData.getUrl());
    }

    /**
     * Re-shows stickers on the current page once the pager comes to rest; dragging and settling
     * leave visibility as it is.
     */
    private void onStickerShowActionWhenPageScroll(int state) {
        if (mViewPager == null) {
            return;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            showSticker(true);
        }
    }

    /**
     * Offsets the current page's stickers by the distance of this view's top from its parent's
     * top, in either direction.
     */
    public void checkScrollTopAction() {
        setStickerViewTranslation(Math.abs(getTop()));
    }

    /**
     * True when at least one URL maps to a non-empty sticker list; entries whose list is empty
     * don't count.
     */
    public boolean hasStickers() {
        if (mImgStickersMap.size() <= 0) {
            return false;
        }
        for (Map.Entry<String, ArrayList<PictureStickerItem>> entry : mImgStickersMap.entrySet()) {
             if (ListUtils.isNotEmpty(entry.getValue())) {
                 return true;
             }
        }
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mStartScroll = state == ViewPager.SCROLL_STATE_DRAGGING;
        onStickerShowActionWhenPageScroll(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Interpolation needs the next page's height, so on the last page this does nothing.
        if (position + 1 < mHeightList.size()) {
            // An offset of exactly 0 means the pager rests on position itself, and the height is
            // left as it is.
            if (Float.compare(positionOffset, 0) != 0) {
                // 按滑动进度在相邻两页的高度之间插值
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
                // Example: heights 1080 and 1440 at offset 0.25 give 1080 + 360 × 0.25 = 1170. The
                // int cast truncates any fraction.
                lp.height = mCurrentHeight = (int) (mHeightList.get(position) + (mHeightList.get(position + 1) - mHeightList.get(position)) * positionOffset);
                mViewPager.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The counter changes only for positions inside both lists, but the position is always
        // recorded.
        if (position < mImageUrls.size() && position < mHeightList.size()) {
            mPageNum.setText(getContext().getString(R.string.flex_view_pager_layout_text_1, position + 1, mImageUrls.size()));
        }
        mCurrentPosition = position;
    }

    /**
     * Rebuilds pages and barrage only when re-armed, and each call uses up the gate. A null or
     * empty URL list leaves pages, heights and counter unchanged, and only the barrage part runs.
     */
    public void setData(List<String> imageUrls,
                        Map<String, ArrayList<PictureStickerItem>> imgStickersMap, List<CommentItem> baseItems){
        if (!mIsRealNeedRefresh) {
            return;
        }
        mIsRealNeedRefresh = false;
        if (!ListUtils.isEmptyCollection(imageUrls)) {
            mHeightList.clear();
            mOriginHeightList.clear();
            for (int i = 0; i < imageUrls.size(); i++) {
                String url = imageUrls.get(i);
                int height = WIDTH;
                // Empty URLs and URLs without the marker fall back to a square page, WIDTH ×
                // WIDTH.
                if (!StringHelper.isEmptyChars(url) && url.contains("klsize")) {
                    // Example: with WIDTH 1080 and getImageRatio returning 0.75, the height is
                    // (int)(1080 / 0.75) = 1440.
                    height = (int) (WIDTH / StringHelper.getImageRatio(url));
                }
                mHeightList.add(height);
                mOriginHeightList.add(height);
            }

            // Keeps the remembered page valid when the new list is shorter; for example, position
            // 4 with three URLs becomes 2.
            if (mCurrentPosition > mHeightList.size() - 1) {
                mCurrentPosition = mHeightList.size() - 1;
            }
            mCurrentHeight = mHeightList.get(mCurrentPosition);
            // Sizes the pager for the current page before the adapter is replaced; setViewPagerLp
            // also re-offsets that page's stickers.
            setViewPagerLp(mCurrentHeight);
            // The sticker map and URL list are replaced rather than merged, so entries from an
            // earlier call disappear.
            mImgStickersMap.clear();
            if (imgStickersMap != null) {
                mImgStickersMap.putAll(imgStickersMap);
            }
            mImageUrls.clear();
            mImageUrls.addAll(imageUrls);
            mPageNum.setText(getContext().getString(R.string.flex_view_pager_layout_text_1, mCurrentPosition + 1, imageUrls.size()));
            // The counter is visible only when no scale data is pending and the type set through
            // setType is 2.
            if (mImageScaleData == null) {
                if (mType == 2) {
                    mPageNum.setVisibility(VISIBLE);
                } else {
                    mPageNum.setVisibility(INVISIBLE);
                }
            } else {
                mPageNum.setVisibility(INVISIBLE);
            }

            // A new adapter on each call makes the pager rebuild every page from the refreshed
            // lists.
            mViewPager.setAdapter(new PageAdapter());
            mViewPager.setCurrentItem(mCurrentPosition);
            // The activity's scroll callback shifts the pager by 0.3 and the counter by 0.2 of
            // this view's top offset. For example, a top of -100 gives translations of 30 and 20.
            if (getContext() instanceof BaseSeedingArticleActivity) {
                ((BaseSeedingArticleActivity)getContext()).setOnScrolledListener(tabOffset -> {
                    mViewPager.setTranslationY(- getTop() * 0.3f);
                    mPageNum.setTranslationY(- getTop() * 0.2f);
                });
            }
        }

        // Only comments whose content is non-blank after trimming become barrage items. Each
        // CommentItem is added as is, so it is itself a BarrageMessage.
        if (!ListUtils.isEmptyCollection(baseItems)) {
            mBarrageLayout.setVisibility(VISIBLE);
            List<BarrageMessage> itemList = new ArrayList<>();
            for (CommentItem item : baseItems) {
                if (item.getComment() != null && item.getComment().getContent() != null &&
                        !TextUtils.isEmpty(item.getComment().getContent().trim())) {
                    itemList.add(item);
                }
            }
            // The two sizes are converted from dp to pixels before they are handed to the barrage.
            mBarrageLayout.setWaitingItems(itemList, DensityUtils.dpToPx(38.0F),
                    DensityUtils.dpToPx(25.0F), 7500L);
            // mOnBarrageListener is read at click time, so a listener set after setData still
            // receives clicks.
            mBarrageLayout.setBarrageListener((barrageLayout, item) -> {
                if (mOnBarrageListener != null) {
                    mOnBarrageListener.onItemClick(barrageLayout, item);
                }
            });
        } else {
            mBarrageLayout.setVisibility(GONE);
        }
    }

    /**
     * 按滚动距离设置当前贴纸视图的偏移
     * @param translation 所滚动的距离
     */
    public void setStickerViewTranslation(int translation) {
        // Example: if scaleInt(50) returns 100, scrolling 150 px gives a sticker translation of
        // 1.5.
        final float trans = (float) translation / DensityUtils.scaleInt(50) ;
        if (mViewPager == null) {
            return;
        }
        // PageAdapter tags each page with its position as a string, which is how the current page
        // is found; a page not yet built yields null and nothing changes.
        final View itemView = mViewPager.findViewWithTag(String.valueOf(mViewPager.getCurrentItem()));
        StickerQuanotoView stickerQuanotoView = null;
        if (itemView != null && itemView instanceof StickerQuanotoView) {
            stickerQuanotoView = (StickerQuanotoView)itemView;
        }
        if (stickerQuanotoView != null) {
            stickerQuanotoView.setStickerViewTranslate(trans);
        }
    }

    /**
     * Sets the pager height and shifts the current page's stickers by its difference from that
     * page's original height. For example, an original 1440 shrunk to 1200 gives an offset of 240.
     */
    public void setViewPagerLp(int height) {
        mViewPagerLp.height = height;
        if (mViewPager.getCurrentItem() < mOriginHeightList.size()) {
            setStickerViewTranslation(Math.abs(mOriginHeightList.get(mViewPager.getCurrentItem()) - height));
        }
        mViewPager.setLayoutParams(mViewPagerLp);
    }

    /**
     * Toggles stickers on the current page only; other pages keep whatever state they had.
     */
    public void showSticker(boolean show) {
        if (mViewPager == null) {
            return;
        }
        View itemView = mViewPager.findViewWithTag(String.valueOf(mViewPager.getCurrentItem()));
        StickerQuanotoView stickerQuanotoView = null;
        if (itemView != null && itemView instanceof StickerQuanotoView) {
            stickerQuanotoView = (StickerQuanotoView)itemView;
        }
        if (stickerQuanotoView != null) {
            stickerQuanotoView.setShowStickers(show);
        }
    }

    /**
     * Must be set before setData, because setData reads it to choose counter visibility and
     * PageAdapter reads it while building pages.
     */
    public void setImageScaleData(ImageScaleData imageScaleData) {
        mImageScaleData = imageScaleData;
    }

    public void setOnBarrageClickListener(BarrageClickListener onBarrageListener) {
        mOnBarrageListener = onBarrageListener;
    }

    public void setOnImageScanListener(ImageScanListener listener) {
        mImageScanListener = listener;
    }

    /**
     * Re-arms setData so that its next call rebuilds.
     */
    public void setRealNeedRefresh() {
        this.mIsRealNeedRefresh = true;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Builds one sticker-capable image page per URL, tagged with its position. Returning
     * POSITION_NONE makes any data-set change recreate every page.
     */
    public class PageAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            StickerQuanotoView imageView = (StickerQuanotoView)LayoutInflater.from(getContext()).inflate(R.layout.page_adapter, container, false);
            // The height is recomputed from the URL with the same marker rule as setData rather
            // than read from mHeightList.
            int height = WIDTH;
            if (mImageUrls.get(position).contains("klsize")) {
                height = (int) (WIDTH / StringHelper.getImageRatio(mImageUrls.get(position)));
            }
            imageView.setTag(String.valueOf(position));
            ImageGallery.ImageItem imageItem = new ImageGallery.ImageItem();
            imageItem.setUrl(mImageUrls.get(position));
            // Pending scale data overrides the page size and receives setPreDrawable as a
            // callback; it is cleared right after, so only this page uses it.
            if (hasCacheImage()) {
                imageView.setDrawableSize(mImageScaleData.getWidth(), mImageScaleData.getHeight(), this::setPreDrawable);
                mImageScaleData = null;
            } else {
                imageView.setDrawableSize(WIDTH, height);
            }
            imageView.setImageData(imageItem);
            // Page 0 gets the drawable captured by the cached-image callback as its placeholder,
            // once that callback has stored one.
            if (position == 0 && mPreDrawable != null) {
                imageView.setPlaceholderImage(mPreDrawable);
            }
            if (!hasCacheImage()) {
                imageView.setStickerData(mImgStickersMap.get(mImageUrls.get(position)), true);
            }
            // A click on the page and a click on its inner image both report this page's URL with
            // index 0 to the scan listener.
            imageView.setOnClickListener(view -> onImageClick(position, view));
            imageView.setOnStickerTouchActionListener(new StickerQuanotoView.OnStickerTouchActionListener() {
                @Override
                public void onStickerDragged(StickerQuanotoView view, StickerView stickerView,
                                             PictureStickerItem item) {
                }

                @Override
                public void onStickerReleased(StickerQuanotoView view, StickerView stickerView,
                                              PictureStickerItem item) {
                }

                // Tapping a sticker that carries a goods id opens that product page; stickers
                // without one do nothing.
                @Override
                public void onStickerSelected(StickerQuanotoView view, StickerView stickerView, PictureStickerItem item) {
                    if (item == null) {
                        return;
                    }
                    if (StringHelper.isNotEmpty(item.getGoodsId())) {
                        SeedingNavigator.openProductPage(getContext(), item.getGoodsId(),
                                "", false, null);
                    }
                }

                @Override
                public void onImageClicked(StickerQuanotoView view, QuanotoImageView quanotoImageView, float x, float y) {
                    if (mImageScanListener != null) {
                        mImageScanListener.onImageScan(mImageUrls.get(position), 0);
                    }
                }
            });
            // Added with MATCH_PARENT so the page fills the pager, whose height setData and
            // onPageScrolled control.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        private void onImageClick(int position, View view) {
            if (mImageScanListener != null) {
                mImageScanListener.onImageScan(mImageUrls.get(position), 0);
            }
        }

        private void setPreDrawable(Drawable preDrawable) {
            mPreDrawable = preDrawable;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mImageUrls == null ? 0 : mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each existing page counts as gone on a data-set change, so the pager destroys and
         * rebuilds all of them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
