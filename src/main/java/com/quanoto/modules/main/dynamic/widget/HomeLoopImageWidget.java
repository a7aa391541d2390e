/*
 * Shows a banner of images in a looping, auto-scrolling pager as a Tangram list cell. postBindView
 * reads or parses the cell's SpringBanner into mBannerModel and hands it to the private adapter
 * through setData. It then sizes the pager from the screen width with setStyle. cellInited
 * installs three listeners that read mBannerModel: swipes record the selection and track exposure,
 * scroll offsets send colour-blend events, and taps send a jump event. The adapter inflates one
 * page per image and loads it through ImageLoader. When the banner has no bigSaleColor, the
 * adapter also samples each page's first loaded bitmap to fill in that image's usuallyColor, which
 * the offset events then carry.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import account.ServiceRegistry;
import com.quanoto.base.ui.event.MotionEventConflictHandler;
import com.quanoto.base.ui.event.OnItemClickListener;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import com.quanoto.base.ui.loopviewpager.LoopViewPager;
import com.quanoto.base.ui.pageindicator.NumberPageIndicator;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import app.util.UrlUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.home.R;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.debug.DebugLog;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicBindHelper;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.dynamic.event.BannerColorChangeModel;
import com.quanoto.modules.main.dynamic.event.DynamicEventProducer;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.main.model.spring.ImageBIModule;
import com.quanoto.modules.main.model.spring.SpringBanner;
import com.quanoto.modules.main.widget.AutoScrollBanner;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.webview.WebViewService;
import com.bradelor.shape.ShapeFrameLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

public class HomeLoopImageWidget extends RelativeLayout implements AutoScrollBanner, ITangramViewLifeCycle {
    private ViewGroup mPagerContainer;
    private View mBottomSpace;
    private AutoScrollLoopViewPager mViewPager;
    private NumberPageIndicator mIndicator;
    private ImagePagerAdapter mAdapter;
    /**
     * Set on every postBindViewImpl, possibly to null, and read later by the listeners from
     * cellInited, so they always act on the most recently bound banner.
     */
    private SpringBanner mBannerModel;
    private MotionEventConflictHandler mMotionEventConflict;
    /**
     * Kept so a later setLoopPageChangeListener call can remove the previous scroll listener
     * instead of stacking another one on the pager.
     */
    private ViewPager.OnPageChangeListener mOffsetListener;
    protected int imageWidth;
    protected int imageHeight;

    /**
     * One instance reused for every onPageOffset event, so each event overwrites the colours and
     * offset sent by the one before.
     */
    BannerColorChangeModel changeColor = new BannerColorChangeModel();

    static {
        ReportUtil.addClassCallTime(-1351835840);
        ReportUtil.addClassCallTime(1738637925);
        ReportUtil.addClassCallTime(507218651);
    }

    public HomeLoopImageWidget(Context context) {
        super(context);
        initView();
    }

    public HomeLoopImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeLoopImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Existing children are removed before inflating, so the layout's views are attached only
     * once. bindView must run after inflation because it looks the views up by id.
     */
    private void initView() {
        mMotionEventConflict = new MotionEventConflictHandler();
        setBackgroundColor(0);
        removeAllViews();
        inflatedView();
        bindView();
    }

    private void inflatedView() {
        inflate(getContext(), R.layout.home_loop_image_widget, this);
    }

    private void bindView() {
        mBottomSpace = findViewById(R.id.loop_image_bottom_space);
        mViewPager = (AutoScrollLoopViewPager) findViewById(R.id.loop_image_viewpager);
        mPagerContainer = (ViewGroup) findViewById(R.id.loop_image_container);
        mIndicator = (NumberPageIndicator) findViewById(R.id.loop_image_indicator);
        mAdapter = new ImagePagerAdapter(getContext());
    }

    /**
     * The conflict handler sees every intercepted event, but the intercept decision still comes
     * only from RelativeLayout.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        mMotionEventConflict.handleTouchEvent(this, event);
        return super.onInterceptTouchEvent(event);
    }

    protected int pageMargins() {
        return DensityUtils.dp2px(10.f);
    }

    /**
     * A fixed 690:1380 ratio, so the pager is half as tall as it is wide.
     */
    protected Float heightWidthRate() {
        return 690 / 1380F;
    }

    protected int normalRoundRadius() {
        return DensityUtils.dpToPx(6);
    }

    /**
     * Example: on a 1080 px wide screen where 10 dp is 30 px, the pager is 1080 - 30 - 30 = 1020
     * px wide and 0.5 * 1020 = 510 px high. The cast requires the pager's parent to be a
     * FrameLayout. Only pages instantiated after this call get the new adapter sizes.
     */
    public void setStyle() {
        int pageWidth = DensityUtils.getScreenWidth();
        int pageMarigins = pageMargins();
        int viewPagerWidth = pageWidth - pageMarigins - pageMarigins;
        int viewPagerHeight = (int) (heightWidthRate() * viewPagerWidth);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = viewPagerWidth;
            layoutParams.height = viewPagerHeight;
        }
        mViewPager.setLayoutParams(layoutParams);
        mAdapter.mImageWidth = viewPagerWidth;
        mAdapter.mImageHeight = viewPagerHeight;


        mViewPager.setPageMargin(pageMarigins);
        mViewPager.setOffscreenPageLimit(2);
        // Turning off clipping on the pager and its container lets the neighbouring pages, kept
        // alive by the offscreen limit of 2, draw into the side margins.
        mViewPager.setClipChildren(false);
        mPagerContainer.setClipChildren(false);
    }


    public void setLoopPageChangeListener(final PageChangeListener pageChangeListener) {
        // 循环滚动的回调
        mViewPager.setLoopPageChangeListener(new LoopViewPager.OnLoopPageChangeListener() {
            @Override
            public void onLoopPageSelected(int position) {
                if (pageChangeListener != null) {
                    // Loop page changes are always reported with isSwipe true. The adapter reports
                    // the same callback with false.
                    pageChangeListener.onPageSelected3(position, true);
                }
            }
        });
        // 普通滚动的回调
        if (mOffsetListener != null) {
            mViewPager.removeOnPageChangeListener(mOffsetListener);
        }
        // Only onPageScrolled is forwarded; it passes the pager's raw position and offset to
        // onPageOffset.
        mOffsetListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageOffset(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mOffsetListener);
        if (mAdapter != null) {
            // The adapter keeps the same listener so it can report pages whose colour becomes
            // known while they load.
            mAdapter.pageListener = pageChangeListener;
        }
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        mAdapter.mItemClickListener = mItemClickListener;
    }

    public void setImageRoundRadius(int radius) {
        mAdapter.mRoundRadius = radius;
    }

    public void showBottomSpace(boolean show) {
        mBottomSpace.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Walks the banner in order and requests each resized bitmap, stopping at the first image
     * already in Fresco's main disk cache. Images after that one are not requested. Results are
     * ignored, so the calls only warm the cache. A null banner list throws inside the try, and the
     * error is logged.
     */
    public static void preLoad(SpringBanner model, int imageWidth, int imageHeight) {
        try {
            if (model == null || model.getBannerList().size() <= 0) {
                return;
            }
            List<ImageBIModule> imgModulelist = model.getBannerList();
            for (int i = 0; i < imgModulelist.size(); ++i) {
                String imgUrl = imgModulelist.get(i).getImgUrl();
                boolean bitmapInGlobal = checkImgIsCached(imgUrl, imageWidth, imageHeight);
                if (bitmapInGlobal) {
                    break;
                }
                ImageLoader.loadResizedBitmap(imgUrl, imageWidth, imageHeight, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {

                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        } catch (Throwable e) {
            LogUtils.logError(e);
        }

    }

    /**
     * Builds the same resized Uri that ImageLoader uses and checks the disk cache for its string
     * key, without touching the memory cache.
     */
    private static Boolean checkImgIsCached(String imgUrl, int imgWidth, int imgHeight) {
        Uri uri = ImageLoader.getResizedUri(imgUrl, imgWidth, imgHeight);
        return Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(uri.toString()));
    }


    /**
     * The adapter is set again on every bind and getItemPosition returns POSITION_NONE, so all
     * pages are rebuilt. A null model gives a count of 0. Two or more images enable swiping,
     * auto-scroll and the number indicator. Zero or one image locks the pager, disables
     * auto-scroll and hides the indicator.
     */
    public void setData(SpringBanner model, int selectedIndex) {
        mAdapter.banner = model;
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(selectedIndex);
        int size = model != null && model.getBannerList() != null ? model.getBannerList().size() : 0;
        mIndicator.setViewPager(mViewPager, mViewPager.getCurrentItem());
        mViewPager.setNoScroll(1 != size);
        if (size > 1) {
            mViewPager.setNoScroll(false);
            mViewPager.setAutoScrollEnable(true);
            mViewPager.startAutoScroll();
            mIndicator.setVisibility(VISIBLE);
        } else {
            mViewPager.setNoScroll(true);
            mViewPager.setAutoScrollEnable(false);
            mIndicator.setVisibility(GONE);
        }
    }

    @Override
    public void startAutoScroll() {
        if (mViewPager != null) {
            mViewPager.startAutoScroll();
        }
    }

    @Override
    public void stopAutoScroll() {
        if (mViewPager != null) {
            mViewPager.stopAutoScroll();
        }
    }

    /**
     * A static class, so it holds no reference to the widget. The widget writes its fields
     * directly before pages are instantiated.
     */
    private static final class ImagePagerAdapter extends PagerAdapter {
        private Context mContext;
        SpringBanner banner;
        int mImageWidth;
        int mImageHeight;
        int mRoundRadius;
        OnItemClickListener mItemClickListener;

        PageChangeListener pageListener;

        static {
            ReportUtil.addClassCallTime(-806534725);
        }

        ImagePagerAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return banner != null && banner.getBannerList() != null ? banner.getBannerList().size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ShapeFrameLayout rootView = (ShapeFrameLayout) LayoutInflater.from(mContext).inflate(R.layout.home_loop_image_item, null, false);
            QuanotoImageView defaultView = (QuanotoImageView) rootView.findViewById(R.id.quanoto_image_layout_view);
            ViewGroup.LayoutParams viewPagerParams = new ViewGroup.LayoutParams(mImageWidth, mImageHeight);

            defaultView.getLayoutParams().width = mImageWidth;
            defaultView.getLayoutParams().height = mImageHeight;
            rootView.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            });
            container.addView(rootView, viewPagerParams);
            // Colour sampling is needed only when the banner has no bigSaleColor and this image
            // still lacks usuallyColor. The value is captured now, so a later load does not sample
            // again for this page instance.
            boolean needtoChangeColor = banner != null && TextUtils.isEmpty(banner.bigSaleColor) && hasNoUsualColor(position);
            // For an image that already has a colour, the listener is told at once with isSwipe
            // false. The listener installed in cellInited ignores calls with isSwipe false.
            if (pageListener != null && !hasNoUsualColor(position)) {
                pageListener.onPageSelected3(position, false);
            }
            // Creating page 0 also triggers preLoad at the adapter's page size, so the other
            // images start downloading early.
            if (position == 0) {
                preLoad(banner, mImageWidth, mImageHeight);
            }
            ImageRequestBuilder builder = new ImageRequestBuilder(defaultView, getImage(position) == null ? null : getImage(position).getImgUrl());
            if (rootView.getMaskHelper() != null) {
                rootView.getMaskHelper().setRadius(mRoundRadius);
            }
            builder.setImageListener(new ImageRequestBuilder.ImageListener() {
                @Override
                public void onSuccess(String url) {
                    // The bitmap's memory-cache entry is used first because it avoids a second
                    // download; requestBitmap is the fallback when that entry is missing.
                    if (!needtoChangeColor) {
                        return;
                    }
                    // 优先从内存缓存取图，取不到再重新加载
                    Bitmap bitmap = fetchBitmap(url);
                    if (bitmap != null) {
                        applyUsualColor(bitmap, position);
                    } else {
                        requestBitmap(url, position);
                    }
                }
            });
            ImageLoader.loadImage(builder, mImageWidth, mImageHeight);
            rootView.setTag("EXPOSURE_VIEW_PAGER_" + position);
            return rootView;
        }

        /**
         * Reads the pixel at (1, 1) and stores it as #AARRGGBB. For example, 0xFF336699 becomes
         * "#FF336699". The listener is notified even when no colour could be read, provided the
         * position still maps to an image.
         */
        private void applyUsualColor(Bitmap bitmap, int position) {
            ImageBIModule image = getImage(position);
            if (image != null) {
                Integer color = ColorUtils.getPixelColor(bitmap, 1, 1);
                if (color != null) {
                    image.usuallyColor = String.format("#%08X", color);
                }
                if (pageListener != null) {
                    pageListener.onPageSelected3(position, false);
                }
            }
        }

        /**
         * Failures are ignored, so the image keeps an empty usuallyColor and later offset events
         * carry that empty value.
         */
        private void requestBitmap(String url, final int position) {
            ImageLoader.loadBitmap(url, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    applyUsualColor(bitmap, position);
                }

                @Override
                public void onFailure() {
                }
            });
        }

        /**
         * Returns null for a missing banner, an empty list or an out-of-range position instead of
         * throwing, so callers only need a null check.
         */
        final ImageBIModule getImage(int position) {
            if (banner == null || CollectionUtils.isEmpty(banner.getBannerList())) {
                return null;
            }
            List<ImageBIModule> list = banner.getBannerList();
            int size = list.size();
            if (position < 0 || position >= size) {
                return null;
            } else {
                return list.get(position);
            }
        }

        private boolean hasNoUsualColor(int position) {
            ImageBIModule image = getImage(position);
            // A position with no image counts as already having a colour, which turns off both
            // sampling and the immediate notification for it.
            return image == null ? false : TextUtils.isEmpty(image.usuallyColor);
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and recreate every page whenever the data
            // changes, instead of reusing pages by position.
            return POSITION_NONE;
        }

        /**
         * Only the decoded bitmap memory cache is queried, and CallerThreadExecutor makes
         * getResult return synchronously on this thread. Both the image reference and the data
         * source are closed before returning. Any failure, including an image that is not a
         * CloseableBitmap, yields null.
         */
        static Bitmap fetchBitmap(String imgUrl) {
            DataSource<CloseableReference<CloseableImage>> bmpDataSource = null;
            Uri uri;
            try {
                uri = Uri.parse(imgUrl);
                bmpDataSource = Fresco.getImagePipeline().
                        fetchImageFromBitmapCache(ImageRequest.fromUri(uri), CallerThreadExecutor.getInstance());
                CloseableReference<CloseableImage> imgCloseRef = bmpDataSource.getResult();
                if (imgCloseRef == null) {
                    return null;
                }
                Bitmap bmp;
                try {
                    bmp = ((CloseableBitmap) imgCloseRef.get()).getUnderlyingBitmap();
                } finally {
                    CloseableReference.closeSafely(imgCloseRef);
                }
                return bmp != null ? bmp : null;
            } catch (Exception e) {
            } finally {
                if (bmpDataSource != null) {
                    try {
                        bmpDataSource.close();
                    } catch (Exception e) {
                    }
                }
            }
            return null;
        }
    }

    public interface PageChangeListener {
        /**
         * selectedIndex is a banner list position. isSwipe is true for loop page changes and false
         * for the adapter's colour notifications.
         */
        void onPageSelected3(int selectedIndex, boolean isSwipe);

        /**
         * Receives the ViewPager's own scroll position, not one wrapped to the list size.
         */
        void onPageOffset(int curUseToLastPosition, float positionOffset);
    }

    /**
     * Unlike the circular variant, an index outside the list returns null rather than wrapping.
     */
    private ImageBIModule getSelectedImage(int selectedIndex) {
        List<ImageBIModule> imgList = mBannerModel.getBannerList();
        if (!CollectionUtils.isEmpty(imgList) && selectedIndex >= 0 && selectedIndex < imgList.size()) {
            ImageBIModule image = imgList.get(selectedIndex);
            return image;
        }
        return null;
    }

    /**
     * Wraps an index onto the list. With three images, -1 becomes 2 and 4 becomes 1. Only one list
     * length is added, so -5 becomes -2, fails the range check and returns null.
     */
    private ImageBIModule getSelectedImageCircle(int selectedIndex) {
        List<ImageBIModule> imgList = mBannerModel.getBannerList();
        if (!CollectionUtils.isEmpty(imgList)) {
            if (selectedIndex < 0) {
                selectedIndex += imgList.size();
            }
            selectedIndex = selectedIndex % imgList.size();
            if (selectedIndex >= 0 && selectedIndex < imgList.size()) {
                ImageBIModule image = imgList.get(selectedIndex);
                return image;
            }
        }
        return null;
    }

    @Override
    public void cellInited(final BaseCell cell) {
        setLoopPageChangeListener(new PageChangeListener() {

            @Override
            public void onPageSelected3(int position, boolean isSwipe) {
                if (mBannerModel != null && isSwipe) {
                    // Storing the index on the model lets the next postBindViewImpl restore the
                    // same page through setData.
                    mBannerModel.selectedTabIndex = position;
                    int index = CellModelParser.getCellIndex(cell);
                    ExposureManager.ExposureTracker.trackBannerExposure(getContext(), mBannerModel, index);
                    // 需要动态绑定元素的信息
                    View bindView = findViewWithTag("EXPOSURE_VIEW_PAGER_" + position);
                    DynamicBindHelper.bindDynamicInfo(getContext(), bindView, mBannerModel, cell, position);
                    DynamicTrackHelper.trackExposure(bindView, mBannerModel, position);
                }
            }

            @Override
            public void onPageOffset(int curUseToLastPosition, float positionOffset) {
                //当无背景时才发送
                if (TextUtils.isEmpty(mBannerModel.bigSaleColor)) {
                    // position - 1 is wrapped by getSelectedImageCircle, so at position 0 the
                    // previous image is the last one.
                    ImageBIModule lastImage = getSelectedImageCircle(curUseToLastPosition - 1);
                    ImageBIModule nowImage = getSelectedImageCircle(curUseToLastPosition);
                    if (lastImage != null && nowImage != null) {
                        changeColor.lastCorlor = lastImage.usuallyColor;
                        changeColor.nextColor = nowImage.usuallyColor;
                        changeColor.positionOffset = positionOffset;
                        DynamicEventProducer producer = new DynamicEventProducer(changeColor, "type_banner_loop");
                        HomeEventHandler.sendDynamicEvent(cell, producer);
                    }
                }
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageBIModule image = getSelectedImage(position);
                if (image != null) {
                    String linkUrl = image.getLinkUrl();
                    String host = UrlUtils.getHost2(linkUrl);
                    // Links to this one host get a from=outer parameter, and the rewritten link is
                    // stored back on the image before the jump event reads it.
                    if (host != null && host.equals("social.example")) {
                        linkUrl = ServiceRegistry.getService(WebViewService.class).addUrlParam(linkUrl, "from=outer");
                    }
                    image.setLinkUrl(linkUrl);
                    DynamicTrackHelper.trackClick(view, mBannerModel, position);
                    // Location and position are reported 1-based, so the first cell's first image
                    // is sent as location 1, position 1.
                    BaseAction action = new SkipAction().startBuild().
                            buildID("tab1-推荐").
                            buildLocation(String.valueOf(cell.position + 1)).
                            buildStructure("banner").
                            buildPosition(String.valueOf(position + 1)).
                            buildResId(image.getBiMark()).
                            buildScm(image.getScmInfo()).
                            buildZone((mBannerModel != null ? mBannerModel.bizName : "")).
                            commit();
                    DynamicTrackHelper.fillAction(action, mBannerModel, position);
                    HomeEventHandler.sendJumpEvent(cell, action, image.getLinkUrl());
                }
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Any failure while binding hides the whole widget instead of showing a partly bound
        // banner.
        try {
            setVisibility(View.VISIBLE);
            postBindViewImpl(cell);
        } catch (Throwable e) {
            setVisibility(View.GONE);
            LogUtils.logError(e);
        }
    }

    public void postBindViewImpl(BaseCell cell) {
        if (!(cell instanceof DynamicCell)) {
            return;
        }
        DynamicCell dynamicCell = (DynamicCell) cell;

        int index = CellModelParser.getCellIndex(cell);
        // Mapping a missing index of -1 to Integer.MIN_VALUE keeps index + 1 negative. Otherwise
        // it would become 0 and look up the first cell.
        if (index < 0) {
            index = Integer.MIN_VALUE;
        }
        BaseCell nextCell = CellModelParser.getCell(cell, index + 1);
        boolean nextCellIsTarget = nextCell != null && "033001".equals(nextCell.stringType);

        SpringBanner model;
        // A model parsed once is saved back on the cell, so later binds of the same cell skip
        // parsing.
        if (dynamicCell.model instanceof SpringBanner) {
            model = (SpringBanner) dynamicCell.model;
        } else {
            model = CellModelParser.parseModel(cell, SpringBanner.class);
            ((DynamicCell) cell).model = model;
        }

        // Defaults of 960 by 345 apply when there is no model or its sizes are zero or negative.
        // The pager layout itself is sized by setStyle.
        imageWidth = model != null && model.imageWidth > 0 ? model.imageWidth : 960;
        imageHeight = model != null && model.imageHeight > 0 ? model.imageHeight : 345;

        mBannerModel = model;
        // model may be null
        setBackgroundColor(0x00000000);
        if (mBannerModel != null) {
            setData(mBannerModel, mBannerModel.selectedTabIndex);
            setStyle();
        } else {
            // With no model, setStyle is skipped, so the pager keeps whatever size it had before.
            setData(null, 0);
        }
        boolean showBottomSpace = true;
        // The bottom space is hidden and the corners are squared only when the banner has a
        // bigSaleColor and the next cell's type is "033001". Every other case keeps the space and
        // the 6 dp radius.
        if (mBannerModel == null || TextUtils.isEmpty(mBannerModel.bigSaleColor) || !nextCellIsTarget) {
            showBottomSpace = true;
            setImageRoundRadius(normalRoundRadius());
        } else {
            showBottomSpace = false;
            setImageRoundRadius(0);
        }
        showBottomSpace(showBottomSpace);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        // Unbinding only logs. Auto-scroll and the listeners stay in place until the next bind or
        // an explicit stopAutoScroll.
        DebugLog.onViewUnbind();
    }
}
