/*
 * Shows a paging, auto-scrolling image carousel as a Tangram cell and reports its clicks,
 * exposures and colours as home events. cellInited installs the page and click listeners.
 * postBindView then reads a SpringBanner from the DynamicCell, and setData and setStyle size and
 * start the pager. The inner adapter inflates each page, loads its image and, when a banner has no
 * usuallyColor, writes the image's average colour into that module. The scroll listener later
 * reads those colours to send blended background events. The widget and the adapter share one
 * SpringBanner, and the adapter's listeners stay null until cellInited has run.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quanoto.base.ui.event.MotionEventConflictHandler;
import com.quanoto.base.ui.listener.OnItemClickListener;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import com.quanoto.base.ui.loopviewpager.LoopViewPager;
import com.quanoto.base.ui.pageindicator.LinePageIndicator;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.UrlUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import account.ServiceRegistry;
import com.quanoto.base.util.LogUtils;
import com.quanoto.homepage.AppResources;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.debug.DebugLog;
import com.quanoto.modules.main.dynamic.CellModelParser;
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
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

public class HomeBannerWidget extends RelativeLayout implements AutoScrollBanner, ITangramViewLifeCycle {
    /**
     * Created once in bindView and reused for every bind; setData swaps only its banner field and
     * re-attaches it to the pager.
     */
    private BannerPagerAdapter mAdapter;
    private SpringBanner mBannerModel;
    private ViewGroup mPagerContainer;
    private AutoScrollLoopViewPager mViewPager;
    private LinePageIndicator mIndicator;

    /**
     * Image size taken from the model, or 0 when there is no model; heightWidthRate reads these
     * only to choose the aspect ratio.
     */
    protected int imageWidth;
    protected int imageHeight;

    private MotionEventConflictHandler mMotionEventConflict;
    private ViewPager.OnPageChangeListener mScrollListener;
    /**
     * A single instance that is mutated and sent again for every colour event, so each event
     * carries this same object rather than a copy.
     */
    BannerColorChangeModel changeColor = new BannerColorChangeModel();

    static {
        // Runs once when the class is loaded, before any instance exists.
        ReportUtil.addClassCallTime(-1511649877);
        ReportUtil.addClassCallTime(1738637925);
        ReportUtil.addClassCallTime(507218651);
    }

    public HomeBannerWidget(Context context) {
        super(context);
        initView();
    }

    public HomeBannerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeBannerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each constructor runs this, so the layout is inflated and its views looked up before any
     * setter can use them.
     */
    private void initView() {
        mMotionEventConflict = new MotionEventConflictHandler();
        setBackgroundColor(Color.TRANSPARENT);
        // Clears any children first so that inflating into this view adds exactly one copy of the
        // layout.
        this.removeAllViews();
        inflatedView();
        bindView();
    }

    private void inflatedView() {
        inflate(getContext(), AppResources.LayoutRes.home_banner_widget, this);
    }

    private void bindView() {
        mViewPager = (AutoScrollLoopViewPager) findViewById(AppResources.IdRes.loop_image_viewpager);
        mPagerContainer = (ViewGroup) findViewById(AppResources.IdRes.loop_image_container);
        mIndicator = (LinePageIndicator) findViewById(AppResources.IdRes.loop_image_indicator);
        // The adapter holds the pager context for inflating pages; page size, radius and listeners
        // are filled in later by setStyle and the setters.
        mAdapter = new BannerPagerAdapter(getContext());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The handler sees every intercepted event, but the result is always the default
        // RelativeLayout decision.
        mMotionEventConflict.handleTouchEvent(this, ev);
        return super.onInterceptTouchEvent(ev);
    }

    protected int pageMargins() {
        return DXScreenTool.ap2px(getContext(), 12);
    }

    /**
     * Uses the model's own image proportions when both are positive; otherwise falls back to a
     * fixed height-to-width ratio. For example, 600 by 1000 gives 0.6.
     */
    protected Float heightWidthRate() {
        float heightWidthRate = (imageHeight > 0 && imageWidth > 0) ? (float) imageHeight * 1f / imageWidth : 0.5982906f;
        return heightWidthRate;
    }

    protected int normalRoundRadius() {
        return DXScreenTool.ap2px(getContext(), 12);
    }

    /**
     * Fits one page to the screen width minus a margin on each side and derives the height from
     * the ratio. For example, a 1080 px screen with 36 px margins gives a width of 1008 and a
     * height of (int)(0.5982906 × 1008) = 603.
     */
    public void setStyle(BaseCell baseCell) {
        int screenWidth = DensityUtils.getScreenWidth();
        final int pageMargins = pageMargins();
        int imageWidth = screenWidth - pageMargins - pageMargins;
        int imageHeight = (int) (heightWidthRate() * imageWidth);

        // The pager is assumed to sit in a FrameLayout; the cast fails for any other parent.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
        if (null != params) {
            params.width = imageWidth;
            params.height = imageHeight;
        }
        mViewPager.setLayoutParams(params);
        // The adapter reads these values when it builds each page, so pages created from now on
        // use the new size.
        mAdapter.mImageWidth = imageWidth;
        mAdapter.mImageHeight = imageHeight;

        // A page limit of two plus disabled clipping on the pager and its container lets
        // neighbouring pages show inside the margins.
        mViewPager.setPageMargin(pageMargins);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setClipChildren(false);
        mPagerContainer.setClipChildren(false);

        // 将当前轮播的高度作为eventData发出
        HomeEventHandler.sendDynamicEvent(baseCell,
                "type_custom_bg_height_change",
                null, "kl_home_banner", imageHeight);
    }

    public void setLoopPageChangeListener(final LoopPageListener listener) {
        // Loop selection always reports isJumpTab = true, which is the only case where the
        // listener set by cellInited updates the model and tracks exposure.
        mViewPager.setLoopPageChangeListener(new LoopViewPager.OnLoopPageChangeListener() {

            @Override
            public void onLoopPageSelected(int position) {
                if (listener != null) {
                    listener.onLoopPageChanged(position, true);
                }
            }
        });
        // Each call replaces the scroll listener added by the previous call.
        if (mScrollListener != null) {
            mViewPager.removeOnPageChangeListener(mScrollListener);
        }
        mScrollListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener == null) {
                    return;
                }
                // Forwards every scroll frame; cellInited's listener turns these into colour-blend
                // events.
                listener.onPageScrolled2(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mScrollListener);
        if (mAdapter != null) {
            // The adapter keeps the same listener so it can report colours it works out after an
            // image loads.
            mAdapter.pageChangeListener = listener;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mAdapter.mItemClickListener = onItemClickListener;
    }

    public void setImageRoundRadius(int roundRadius) {
        mAdapter.mRoundRadius = roundRadius;
    }

    public interface LoopPageListener {
        void onLoopPageChanged(int index, boolean isJumpTab);

        void onPageScrolled2(int position, float positionOffset);
    }

    /**
     * 预加载轮播图，遇到已在磁盘缓存中的图片即停止
     *
     * @param model 数据源
     */
    public static void preLoad(SpringBanner model, int imageWidth, int imageHeight) {
        // Any failure here, including a model whose banner list is null, is caught and logged, so
        // preloading never breaks the caller.
        try {
            if (model != null && model.getBannerList().size() > 0) {
                List<ImageBIModule> bannerImageModeles = model.getBannerList();
                for (int i = 0; i < bannerImageModeles.size(); i++) {
                    String imgUrl = bannerImageModeles.get(i).getImgUrl();
                    if (checkImgIsCached(imgUrl, imageWidth, imageHeight)) {
                        break;
                    }
                    // The load results are ignored here.
                    ImageLoader.loadBitmap(imgUrl, imageWidth, imageHeight,
                            new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                }
            }
        } catch (Throwable e) {
            LogUtils.logThrowable(e);
        }
    }

    private static Boolean checkImgIsCached(String imgUrl, int imageWidth, int imageHeight) {
        // Builds the same sized URI that ImageLoader would request and checks Fresco's main disk
        // cache for that key, so an entry cached at a different size does not count.
        Uri uri = ImageLoader.buildUri(imgUrl, imageWidth, imageHeight);
        ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
        Boolean isInDiskCache = imagePipelineFactory.getMainFileCache().hasKey(new SimpleCacheKey(uri.toString()));
        return isInDiskCache;
    }

    /**
     * Attaches the adapter to the new model and jumps to curPageNum before binding the indicator,
     * so the indicator starts on the same page.
     */
    public void setData(SpringBanner model, int curPageNum) {
        mAdapter.banner = model;
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(curPageNum);
        int bannerCount = model != null && model.getBannerList() != null ? model.getBannerList().size() : 0;
        mIndicator.setViewPager(mViewPager, mViewPager.getCurrentItem());
        mViewPager.setNoScroll(1 != bannerCount);
        // Only more than one banner allows swiping and auto-scrolling and shows the indicator;
        // with zero or one banner the carousel is static.
        if (bannerCount > 1) {
            mViewPager.setNoScroll(false);
            mViewPager.setAutoScrollEnable(true);
            mViewPager.startAutoScroll();
            mIndicator.setVisibility(VISIBLE);
        } else {
            mViewPager.setNoScroll(true);
            mViewPager.setAutoScrollEnable(false);
            mIndicator.setVisibility(GONE);
        }
        // The indicator's total length is split evenly across the banners. With 4 banners, each
        // segment is a quarter of the converted 80 units; with no model the divisor falls back to
        // 1.
        float lineWidth = (float) DXScreenTool.ap2px(getContext(), 80) / (bannerCount > 0 ? bannerCount : 1);
        mIndicator.setLineWidth(lineWidth);
        mIndicator.setGapWidth(0);
        // The indicator's height and top offset are set as fixed converted sizes on every bind.
        mIndicator.getLayoutParams().height = DXScreenTool.ap2px(getContext(), 2);
        ((MarginLayoutParams) mIndicator.getLayoutParams()).topMargin = DXScreenTool.ap2px(getContext(), 163);
    }

    @Override
    public void startAutoScroll() {
        // The null check covers calls that arrive before bindView has found the pager.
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

    @Override
    public void cellInited(BaseCell baseCell) {
        // Installs the widget's listeners once per cell. Their callbacks read mBannerModel at the
        // time they run, so they follow later binds.
        setLoopPageChangeListener(new LoopPageListener() {
            @Override
            public void onLoopPageChanged(int index, boolean isJumpTab) {
                // Adapter-side calls pass isJumpTab = false and stop here. Only a real loop
                // selection stores the index, so the next bind restores that page, and sends an
                // exposure.
                if (mBannerModel == null || !isJumpTab) return;
                mBannerModel.selectedTabIndex = index;
                int position = CellModelParser.getPosition(baseCell);
                ExposureManager.Companion.trackBannerExposure(getContext(), mBannerModel, position);
            }

            @Override
            public void onPageScrolled2(int position, float positionOffset) {
                // Pairs the page before position with position, using wrap-around. With 3 banners
                // and position 0, the pair is indexes 2 and 0.
                ImageBIModule lastImageBIModule = getSelectedImageCircle(position - 1);
                ImageBIModule nextImageBIModule = getSelectedImageCircle(position);
                // No event is sent until both banners have a colour, whether it came from the
                // model or from the adapter's average-colour step.
                if (lastImageBIModule == null || nextImageBIModule == null ||
                        !StringUtils.isNotBlank(lastImageBIModule.usuallyColor) ||
                        !StringUtils.isNotBlank(nextImageBIModule.usuallyColor)) {
                    return;
                }
                changeColor.lastCorlor = lastImageBIModule.usuallyColor;
                changeColor.nextColor = nextImageBIModule.usuallyColor;
                changeColor.positionOffset = positionOffset;
                DynamicEventProducer producer = new DynamicEventProducer(changeColor,
                        "type_banner_loop");
                HomeEventHandler.sendDynamicEvent(baseCell, producer);
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageBIModule imageBIModule = getSelectedImage(position);
                if (imageBIModule == null) {
                    return;
                }
                // The link for one specific host gets a from=outer parameter. The result is
                // written back to the module, so the jump event below reads the rewritten URL.
                String url = imageBIModule.getLinkUrl();
                String host = UrlUtils.getHost2(url);
                if ((null != host) && (host.equals("community.store.example"))) {
                    url = ServiceRegistry.getService(WebViewService.class).addUrlParameter(url, "from=outer");
                }
                imageBIModule.setLinkUrl(url);
                DynamicTrackHelper.trackBannerClick(view, mBannerModel, position);
                // Location and position are reported 1-based, and the zone is empty when there is
                // no model.
                BaseAction action = new SkipAction().startBuild()
                        .buildID("tab1-\u63a8\u8350")
                        .buildLocation(String.valueOf(baseCell.position + 1))
                        .buildStructure("banner")
                        .buildPosition(String.valueOf(position + 1))
                        .buildResId(imageBIModule.getBiMark())
                        .buildScm(imageBIModule.getScmInfo())
                        .buildZone(mBannerModel != null ? mBannerModel.bizName : "")
                        .commit();
                DynamicTrackHelper.fillActionTrackInfo(action, mBannerModel, position);
                HomeEventHandler.sendJumpEvent(baseCell, action, imageBIModule.getLinkUrl());
            }
        });
    }

    /**
     * Returns the banner at index only when it is within the list; negative or too-large indexes
     * give null.
     */
    private ImageBIModule getSelectedImage(int index) {
        ImageBIModule imageBIModule;
        List<ImageBIModule> bannerList = mBannerModel.getBannerList();
        if (CollectionUtils.isEmpty(bannerList)) {
            imageBIModule = null;
        } else {
            int bannerSize = bannerList.size();
            imageBIModule = (index < 0 || index >= bannerSize) ? null : bannerList.get(index);
        }
        return imageBIModule;
    }

    /**
     * Maps an index onto the list in a circle. With size 3, -1 becomes 2 and 4 becomes 1. An index
     * below -size stays negative after one wrap (for example -4 gives -1) and returns null.
     */
    private ImageBIModule getSelectedImageCircle(int index) {
        ImageBIModule imageBIModule;
        List<ImageBIModule> bannerList = mBannerModel.getBannerList();
        if (CollectionUtils.isEmpty(bannerList)) {
            imageBIModule = null;
        } else {
            int bannerSize = bannerList.size();
            if (index < 0) {
                index += bannerSize;
            }
            index = index % bannerSize;
            imageBIModule = (index < 0 || index >= bannerSize) ? null : bannerList.get(index);
        }
        return imageBIModule;
    }

    @Override
    public void postBindView(BaseCell baseCell) {
        // The cell is shown first and hidden again if binding throws, so a bad model leaves a gone
        // view instead of a crash.
        try {
            setVisibility(VISIBLE);
            postBindViewImpl(baseCell);
        } catch (Throwable e) {
            setVisibility(GONE);
            LogUtils.logThrowable(e);
        }
    }

    public void postBindViewImpl(BaseCell baseCell) {
        if (baseCell instanceof DynamicCell) {
            // Reuses a SpringBanner already parsed onto the cell; otherwise it parses one and
            // stores it back, so later binds skip parsing.
            SpringBanner model = null != ((DynamicCell) baseCell).model && ((DynamicCell) baseCell).model instanceof SpringBanner ?
                    (SpringBanner) ((DynamicCell) baseCell).model :
                    CellModelParser.parseModel(baseCell, SpringBanner.class);
            ((DynamicCell) baseCell).model = model;
            // These must be set before setStyle, because heightWidthRate reads them to size the
            // pages.
            this.imageWidth = model != null ? model.imageWidth : 0;
            this.imageHeight = model != null ? model.imageHeight : 0;
            mBannerModel = model;
            this.setBackgroundColor(Color.TRANSPARENT);
            if (mBannerModel != null) {
                // Restores the page last selected by the user, from selectedTabIndex, and only
                // then sizes the pages and sends the height event.
                setData(mBannerModel, mBannerModel.selectedTabIndex);
                setStyle(baseCell);
            } else {
                // With no model the pager gets an empty adapter and stays static, and no height
                // event is sent.
                setData(null, 0);
            }

            setImageRoundRadius(this.normalRoundRadius());

            // Sends a starting colour event that uses the first banner's colour at both ends with
            // offset 0. This event is sent even when that colour is blank.
            ImageBIModule lastImageBIModule = mBannerModel != null ? getSelectedImageCircle(0) : null;
            if (null != lastImageBIModule) {
                changeColor.lastCorlor = lastImageBIModule.usuallyColor;
                changeColor.nextColor = lastImageBIModule.usuallyColor;
                changeColor.positionOffset = 0;    //初始化时取第一张banner的背景色
                HomeEventHandler.sendDynamicEvent(baseCell,
                        new DynamicEventProducer(changeColor, "type_banner_loop"));
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {
        DebugLog.onViewUnbound();
    }

    /**
     * Creates one view per banner, keyed by the view itself. Its fields are set by the enclosing
     * widget.
     */
    static final class BannerPagerAdapter extends PagerAdapter {
        OnItemClickListener mItemClickListener;
        LoopPageListener pageChangeListener;
        SpringBanner banner;
        int mRoundRadius;
        int mImageWidth;
        int mImageHeight;

        private Context mContext;

        static {
            ReportUtil.addClassCallTime(-1503786138);
        }

        BannerPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent, so the container gets its size from the explicit params
            // built from mImageWidth and mImageHeight.
            ShapeFrameLayout layout = (ShapeFrameLayout) LayoutInflater.from(mContext).inflate(
                    AppResources.LayoutRes.home_loop_image_item, null, false);
            QuanotoImageView quanotoImageView = (QuanotoImageView) layout.findViewById(AppResources.IdRes.quanoto_image_layout_view);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mImageWidth, mImageHeight);
            quanotoImageView.getLayoutParams().width = mImageWidth;
            quanotoImageView.getLayoutParams().height = mImageHeight;
            layout.setOnClickListener(new BannerItemClickHandler(this, position));
            container.addView(layout, params);
            // noColor is true only when a model exists and this banner has an empty usuallyColor;
            // in that case its colour is worked out after the image loads.
            final boolean noColor = banner != null && hasNoColor(position);
            if (pageChangeListener != null && !hasNoColor(position)) {
                // Pages that already have a colour report right away with isJumpTab = false, which
                // the listener from cellInited ignores.
                pageChangeListener.onLoopPageChanged(position, false);
            }
            // Building the first page starts the cache warm-up for the whole banner list.
            if (position == 0) {
                HomeBannerWidget.preLoad(banner, mImageWidth, mImageHeight);
            }
            ImageBIModule module = getModuleAt(position);
            ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder(quanotoImageView, null == module ? null : module.getImgUrl());
            if (layout.getMaskHelper() != null) {
                // Rounds only the first two corners of the page by mRoundRadius and leaves the
                // other two square.
                layout.getMaskHelper().setCornerRadii(mRoundRadius, mRoundRadius, 0, 0);
            }
            // Zero resource ids are passed for the default, failure and loading images.
            imageRequestBuilder.setDefaultImageId(0);
            imageRequestBuilder.setFailureImageId(0);
            imageRequestBuilder.setLoadingImageId(0);
            imageRequestBuilder.setImageLoadListener(new ImageRequestBuilder.ImageLoadListener() {
                @Override
                public void onImageLoaded(String imageUrl, ImageInfo imageInfo) {
                    if (noColor) {
                        //获取此轮播图的平均色
                        ImageLoader.fetchBitmap(imageUrl, new ImageLoader.ImageLoadListener() {
                            @Override
                            public void onSuccess(String imageUrl, Bitmap bitmap) {
                                ImageBIModule module = getModuleAt(position);
                                if (module != null) {
                                    Integer avgColor = ColorUtils.getAverageColor(bitmap, 1, 1);
                                    if (avgColor != null) {
                                        // Stores the adjusted average as eight hex digits of ARGB;
                                        // for example 0xFF336699 becomes "#FF336699". The module
                                        // object is shared, so the widget's scroll handler reads
                                        // this value later.
                                        module.usuallyColor = String.format("#%08X",
                                                ColorUtils.adjustColor(avgColor));
                                    }

                                    if (pageChangeListener != null) {
                                        pageChangeListener.onLoopPageChanged(position, false);
                                    }
                                }
                            }

                            @Override
                            public void onFail(String imageUrl) {
                                // 拉图失败时从Bitmap内存缓存中取图
                                Bitmap bitmap = loadCachedBitmap(imageUrl);
                                ImageBIModule module = getModuleAt(position);
                                if (module != null) {
                                    Integer avgColor = ColorUtils.getAverageColor(bitmap, 1, 1);
                                    if (avgColor != null) {
                                        module.usuallyColor = String.format("#%08X",
                                                ColorUtils.adjustColor(avgColor));
                                    }

                                    if (pageChangeListener != null) {
                                        pageChangeListener.onLoopPageChanged(position, false);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onImageFailed(View view, String s) {
                }


            });
            ImageLoader.loadImage(imageRequestBuilder, mImageWidth, mImageHeight);
            // Tags each page with its position next to the exposure binding.
            layout.setTag("EXPOSURE_VIEW_PAGER_" + position);
            DynamicTrackHelper.bindExposureTrack(layout, banner, position);
            return layout;
        }

        //从Fresco的Bitmap内存缓存中读取图片
        static Bitmap loadCachedBitmap(String picUrl) {
            DataSource<CloseableReference<CloseableImage>> dataSource = null;
            try {
                Uri uri = Uri.parse(picUrl);
                dataSource = Fresco.getImagePipeline().fetchImageFromBitmapCache(
                        ImageRequest.fromUri(uri),
                        CallerThreadExecutor.getInstance());
                CloseableReference<CloseableImage> imageCloseableReference = dataSource.getResult();
                if (imageCloseableReference == null) {
                    return null;
                }
                Bitmap bitmap = null;
                try {
                    bitmap = ((CloseableBitmap) imageCloseableReference.get()).getUnderlyingBitmap();
                } finally {
                    // The reference is closed as soon as the underlying Bitmap has been read.
                    CloseableReference.closeSafely(imageCloseableReference);
                }
                if (bitmap == null) {
                    return null;
                }
                return bitmap;
            } catch (Exception e) {

            } finally {
                if (dataSource != null) {
                    try {
                        dataSource.close();
                    } catch (final Exception e) {

                    }
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            // Zero when there is no model or list, so the pager shows no pages.
            return banner != null && banner.getBannerList() != null ? banner.getBannerList().size() : 0;
        }

        final ImageBIModule getModuleAt(int position) {
            if (banner != null && !CollectionUtils.isEmpty(banner.getBannerList())) {
                List<ImageBIModule> bannerList = banner.getBannerList();
                int bannerSize = bannerList.size();
                ImageBIModule module = (position < 0 || position >= bannerSize) ? null : bannerList.get(position);
                return module;
            }
            return null;
        }

        private boolean hasNoColor(final int index) {
            final ImageBIModule bannerItemModule = getModuleAt(index);
            // True only when the module exists and its usuallyColor is empty; missing modules
            // count as having a colour.
            return !(bannerItemModule == null || !TextUtils.isEmpty(bannerItemModule.usuallyColor));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key and the view are compared
            // directly.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells ViewPager that no existing page keeps its slot, so every page is rebuilt when
            // the data changes.
            return POSITION_NONE;
        }

    }
}
