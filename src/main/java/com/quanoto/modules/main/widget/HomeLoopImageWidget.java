/*
 * Shows a home-feed banner carousel inside a Tangram cell: it reads a SpringBanner model from the
 * bound cell, hands it to LoopImageAdapter, and runs it in an auto-scrolling looping pager with a
 * number indicator. cellInited installs the page-selection and click listeners, and postBindView
 * later parses or reuses the cached model, resets the pager, picks sizes and corner radius, and
 * may recolour the following cell. The adapter shares the banner model and listeners that the
 * widget writes into its fields. Building a page loads its image, may sample an average colour
 * into the module, and reports the page so an event can be posted on the cell's bus. Clicks go
 * from LoopImageClickListener through the adapter's listener to a jump event.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.ui.event.MotionEventConflictHandler;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import com.quanoto.base.ui.loopviewpager.LoopViewPager;
import com.quanoto.base.ui.pageindicator.NumberPageIndicator;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.LogUtils;
import app.util.DensityUtils;
import app.util.UrlUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.log2.ErrorReporter;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.SpringManager;
import com.quanoto.modules.main.model.spring.HomeSingleScaleImageModel;
import com.quanoto.modules.main.model.spring.ImageBIModule;
import com.quanoto.modules.main.model.spring.SpringBanner;
import com.quanoto.modules.track.SkipAction;
import app.util.UrlUtils;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;
import com.tmall.wireless.tangram.eventbus.EventContext;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

/**
 * Plays the part of an auto-scroll banner for its host and a Tangram view with a lifecycle, so the
 * host drives binding and scrolling from outside.
 */
public class HomeLoopImageWidget extends RelativeLayout implements AutoScrollBanner, ITangramViewLifeCycle {
    private SpringBanner mBannerModel;
    private NumberPageIndicator mIndicator;
    private LoopImageAdapter mAdapter;
    private AutoScrollLoopViewPager mViewPager;
    private ViewGroup mPagerContainer;
    private View mBottomSpace;
    private View mSeparatorView;
    /**
     * Sees every touch this layout intercepts, before the default interception decides.
     */
    private MotionEventConflictHandler mMotionEventConflict;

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
     * The order matters: bindView looks up children that only exist after the layout is inflated,
     * so swapping the two calls would leave every view field null.
     */
    private void initView() {
        this.mMotionEventConflict = new MotionEventConflictHandler();
        setBackgroundColor(Color.TRANSPARENT);
        removeAllViews();
        inflatedView();
        bindView();
    }

    private void inflatedView() {
        inflate(getContext(), R.layout.z3, this);
    }

    private void bindView() {
        mBottomSpace = findViewById(R.id.c29);
        mSeparatorView = findViewById(R.id.c2_);
        mViewPager = (AutoScrollLoopViewPager) findViewById(R.id.c27);
        mPagerContainer = (ViewGroup)findViewById(R.id.c26);
        mIndicator = (NumberPageIndicator) findViewById(R.id.c28);
        // The adapter is created once here but is only attached to the pager in setData, which
        // runs again on every bind.
        mAdapter = new LoopImageAdapter(getContext());
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The listener is called with isLoop true when the pager selects a page, and with false
        // from the adapter when a page is built or its colour has just been sampled.
        setLoopPageChangeListener(new HomeLoopImageWidget.PageChangeListener() {
            @Override
            public void onPageSelected(int position, boolean isLoop) {
                if (mBannerModel != null) {
                    // Only real pager selections move the stored index; adapter callbacks leave it
                    // alone.
                    if (isLoop) {
                        mBannerModel.selectedTabIndex = position;
                    }

                    // Filters out adapter callbacks for pages other than the selected one, and
                    // skips all tracking while a big-sale colour is set. For example, with page 0
                    // selected, building page 2 off screen posts nothing.
                    if (mBannerModel.selectedTabIndex == position && TextUtils.isEmpty(mBannerModel.bigSaleColor)) {
                        SpringManager.ExposureTracker exposureTracker = SpringManager.exposureTracker;
                        exposureTracker.track(HomeLoopImageWidget.this, mBannerModel, cell);
                        BusSupport busSupport = HomeEventHandler.getBusSupport(cell);
                        if (busSupport != null) {
                            // The bus event carries the selected module as its producer, so a
                            // listener can read that module's sampled colour once it is known.
                            ImageBIModule selectedImage = getSelectedImage(position);
                            if (selectedImage != null) {
                                Event event = BusSupport.obtainEvent();
                                event.type = "event_type_top_banner_loop";
                                event.eventContext = new EventContext();
                                event.eventContext.producer = selectedImage;
                                busSupport.post(event);
                            }
                        }
                    }
                }
            }
        });
        setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageBIModule selectedImage = getSelectedImage(position);
                if (selectedImage != null) {
                    // When the link's host matches the one checked here, a query parameter is
                    // appended; the link is then written back onto the module and sent with the
                    // jump event.
                    String url = selectedImage.getLinkUrl();
                    String host = UrlUtils.getHost2(url);
                    if(host != null && host.equals("forum.store.example")){
                        url = UrlUtils.appendQuery(url,"from=outer");
                    }
                    selectedImage.setLinkUrl(url);
                    // Location and position are sent 1-based: the cell at index 3 whose second
                    // page is tapped gives location 4 and position 2.
                    HomeEventHandler.sendJumpEvent(cell,
                                                   new SkipAction().startBuild().buildID("tab1-" + "推荐").buildLocation(String
                                                                                                                          .valueOf(cell.position + 1)).buildStructure("banner").buildPosition
                                                           (String.valueOf(position + 1)).buildResId(selectedImage.getBiMark()).buildScm(selectedImage.getScmInfo())
                                                           .buildZone(mBannerModel != null ? mBannerModel.bizName : "").commit(), selectedImage.getLinkUrl());
                }
            }
        });
    }

    /**
     * Returns null for a negative or too-large position or an empty list; it reads mBannerModel
     * without a null check, so it needs a bound model.
     */
    private ImageBIModule getSelectedImage(int position) {
        List<ImageBIModule> bannerList = mBannerModel.getBannerList();
        return !CollectionUtils.isEmpty(bannerList) && position >= 0 && position < bannerList.size() ? bannerList.get
                (position) : null;
    }

    public View getSeparatorView() {
        return mSeparatorView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mMotionEventConflict.handle(this, ev);
        // The handler only observes; whether to intercept is still decided by RelativeLayout.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void postBindView(BaseCell cell) {
        
        // The widget is made visible first, so a bind that succeeds after an earlier failure shows
        // it again; any throwable hides the whole widget and is reported.
        try{
            this.setVisibility(VISIBLE);
            this.postBindViewImpl(cell);
        }catch (Throwable e){
            this.setVisibility(GONE);
            ErrorReporter.logException(e);
        }
    }

    public void postBindViewImpl(BaseCell cell) {
        DynamicCell dynamicCell;
        if (cell instanceof DynamicCell) {
            dynamicCell = (DynamicCell) cell;
            int position = CellModelParser.getCellIndex(cell);
            // A negative index becomes Integer.MIN_VALUE so the increment below keeps it negative;
            // without this, an index of -1 would become 0 and pick the first cell.
            if (position < 0) {
                position = Integer.MIN_VALUE;
            }

            ++position;
            BaseCell nextCell = CellModelParser.getCell(cell, position);
            boolean isWhiteBackground = false;
            HomeSingleScaleImageModel homeSingleScaleImageModel = null;
            // Only a following cell of this exact type gets its background adjusted; its model is
            // parsed once and cached on that cell, so later binds reuse it.
            if (nextCell != null && "023036".equals(nextCell.stringType)) {
                dynamicCell = (DynamicCell) nextCell;
                if (dynamicCell.model == null) {
                    homeSingleScaleImageModel = CellModelParser.parseModel(nextCell, HomeSingleScaleImageModel.class);
                    dynamicCell.model = homeSingleScaleImageModel;
                    isWhiteBackground = true;
                } else {
                    homeSingleScaleImageModel = (HomeSingleScaleImageModel) dynamicCell.model;
                    isWhiteBackground = true;
                }
            }

            // Points back at this widget's own cell, because the variable may now hold the
            // following cell.
            dynamicCell = (DynamicCell) cell;
            SpringBanner springBank;
            if (dynamicCell.model instanceof SpringBanner) {
                springBank = (SpringBanner) dynamicCell.model;
            } else {
                // Parsed once and cached on the cell, so a rebind after scrolling reuses the same
                // object together with its selectedTabIndex and sampled colours.
                springBank = CellModelParser.parseModel(cell, SpringBanner.class);
                ((DynamicCell) cell).model = springBank;
            }

            mBannerModel = springBank;
            setBackgroundColor(Color.TRANSPARENT);
            if (mBannerModel != null) {
                setData(mBannerModel, mBannerModel.selectedTabIndex);
                // Style 1 is used without a big-sale colour and style 2 with one.
                setStyle(TextUtils.isEmpty(mBannerModel.bigSaleColor) ? 1 : 2);
            } else {
                // A null banner gives the adapter a count of zero and hides the indicator.
                setData((SpringBanner) null, 0);
            }

            if (mBannerModel != null && !TextUtils.isEmpty(mBannerModel.bigSaleColor)) {
                if (isWhiteBackground && homeSingleScaleImageModel != null) {
                    // 0 is a fully transparent colour int, so with a big-sale colour the following
                    // cell drops its own background and this widget loses its bottom space and
                    // rounded corners.
                    homeSingleScaleImageModel.backgroundColor = 0;
                    showBottomSpace(false);
                    setImageRoundRadius(0);
                } else {
                    showBottomSpace(true);
                    setImageRoundRadius(DensityUtils.dpToPx(6));
                }
            } else {
                if (isWhiteBackground && homeSingleScaleImageModel != null) {
                    // -1 is opaque white as an ARGB int (0xFFFFFFFF).
                    homeSingleScaleImageModel.backgroundColor = -1;
                }

                showBottomSpace(true);
                setImageRoundRadius(DensityUtils.dpToPx(6));
            }
        }

    }

    @Override
    public void postUnBindView(BaseCell cell) {
        LogUtils.log("post unbind view");
    }

    public void setData(SpringBanner springBanner, int selectIndex) {
        this.mAdapter.banner = springBanner;
        mViewPager.setAdapter(this.mAdapter);
        // Restores the page stored in the model, so a rebound banner reopens on the page last
        // selected.
        mViewPager.setCurrentItem(selectIndex);
        int imgCount = 0;
        if (springBanner != null && springBanner.getBannerList() != null) {
            imgCount = springBanner.getBannerList().size();
        }
        mIndicator.setViewPager(mViewPager, mViewPager.getCurrentItem());
        mViewPager.setNoScroll(1 != imgCount);
        // Only two or more images scroll and auto-advance; with zero or one the pager is frozen
        // and the indicator hidden.
        if (imgCount > 1) {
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

    public void setStyle(int style) {
        int margin = DensityUtils.dp2px(14.0F);
        // If 14 dp is 42 px on a 1080 px wide screen, the page is 996 px wide and 498 px high, a
        // 2:1 ratio.
        int imageWidth = DensityUtils.getScreenWidth() - margin - margin;
        int imageHeight = (int) ((float) imageWidth * 0.5F);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mViewPager.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
        }
        this.mViewPager.setLayoutParams(layoutParams);
        // The adapter uses these sizes for every page view and image request it creates later.
        this.mAdapter.mImageWidth = imageWidth;
        this.mAdapter.mImageHeight = imageHeight;
        this.mViewPager.setPageMargin(margin);
        // With clipping off on both the pager and its container, neighbouring pages kept alive by
        // the offscreen limit can draw outside the pager's narrowed bounds.
        this.mViewPager.setOffscreenPageLimit(2);
        this.mViewPager.setClipChildren(false);
        this.mPagerContainer.setClipChildren(false);
    }

    public void setImageRoundRadius(int imageRoundRadius) {
        // The adapter reads this value when it builds a page, so it affects pages built after the
        // call.
        mAdapter.imageRoundRadius = imageRoundRadius;
    }

    public void setLoopPageChangeListener(final HomeLoopImageWidget.PageChangeListener pageChangeListener) {
        // Pager callbacks are wrapped so they always arrive with isLoop true.
        this.mViewPager.setLoopPageChangeListener(new LoopViewPager.OnLoopPageChangeListener() {
            @Override
            public final void onLoopPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position, true);
                }

            }
        });
        if (this.mAdapter != null) {
            // The same listener is given to the adapter, which calls it with isLoop false.
            this.mAdapter.pageChangeListener = pageChangeListener;
        }

    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mAdapter.mItemClickListener = itemClickListener;
    }

    public void showBottomSpace(boolean show) {
        // GONE rather than INVISIBLE, so the space takes up no room when hidden.
        mBottomSpace.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void startAutoScroll() {
        // The null checks let the host call this before views are bound.
        if (this.mViewPager != null) {
            this.mViewPager.startAutoScroll();
        }
    }

    @Override
    public void stopAutoScroll() {
        if (this.mViewPager != null) {
            this.mViewPager.stopAutoScroll();
        }
    }

    /**
     * isLoop tells a real selection apart from an adapter callback.
     */
    public interface PageChangeListener {
        void onPageSelected(int position, boolean isLoop);
    }

    /**
     * The widget writes these package-private fields directly; all of them are read when a page is
     * built.
     */
    static final class LoopImageAdapter extends PagerAdapter {
        SpringBanner banner;
        ItemClickListener mItemClickListener;
        int mImageWidth;
        int mImageHeight;
        int imageRoundRadius;
        PageChangeListener pageChangeListener;
        private Context mContext;

        LoopImageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public final int getCount() {
            // The count follows whichever banner was assigned last, so it drops to zero when the
            // banner or its list is null.
            return this.banner != null && this.banner.getBannerList() != null ? this.banner.getBannerList().size() : 0;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, final int position) {
            // Every page gets a freshly inflated view; destroyItem removes it and no view is
            // reused.
            QuanotoImageView imageView = (QuanotoImageView) LayoutInflater.from(mContext).inflate(R.layout.a3g, null, false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mImageWidth, mImageHeight);
            // The listener captures this page's position, so a click reports the index in the
            // banner list.
            imageView.setOnClickListener(new LoopImageClickListener(this, position));
            container.addView(imageView, layoutParams);

            // Sample the image's color only when no big-sale color is set and none is cached yet
            final boolean shouldFetchColor = banner != null && TextUtils.isEmpty(banner.bigSaleColor) && isUsuallyColorMissing(position);
            if (pageChangeListener != null && !isUsuallyColorMissing(position)) {
                pageChangeListener.onPageSelected(position, false);
            }
            ImageBIModule module = getImageModule(position);
            // A missing module gives a null image URL and no module to record a colour on.
            ImageRequest imageRequest = new ImageRequest(imageView, module == null ? null : module.getImgUrl());
            imageRequest.roundRadius = imageRoundRadius;
            imageRequest.listener = new ImageRequest.ImageLoadListener() {
                @Override
                public final void onSuccess(final String url, ImageInfo imageInfo) {
                    // Decided when the page is built, so the bitmap is fetched and sampled only
                    // when a colour is still needed.
                    if (shouldFetchColor) {
                        ImageLoader.loadBitmap(url, new ImageLoader.BitmapCallback() {
                            @Override
                            public final void onFail(String url) {

                            }

                            @Override
                            public final void onSuccess(String url, Bitmap bitmap) {
                                // Looked up again when the bitmap arrives, since the adapter's
                                // banner may have been replaced in the meantime.
                                ImageBIModule module = getImageModule(position);
                                if (module != null) {
                                    Integer color = ColorUtils.getAverageColor(bitmap, 1, 1);
                                    if (color != null) {
                                        // 0xBF alpha over the sampled RGB
                                        module.usuallyColor = String.format("#BF%06X", color & 0xFFFFFF);
                                    }
                                    // Called even when no colour came back, so the page is still
                                    // reported.
                                    if (pageChangeListener != null) {
                                        pageChangeListener.onPageSelected(position, false);
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public final void onFailure(View view, String url) {

                }
            };
            ImageLoader.load(imageRequest, mImageWidth, mImageHeight);
            return imageView;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view itself is removed; the module's sampled colour stays for the next time
            // the page is built.
            View view = (View) object;
            container.removeView(view);
        }

        /**
         * Gives null for an absent banner, an empty list or an out-of-range position, so callers
         * need no bounds checks of their own.
         */
        final ImageBIModule getImageModule(int position) {
            ImageBIModule module = null;
            if (this.banner != null && !CollectionUtils.isEmpty(this.banner.getBannerList())) {
                List<ImageBIModule> bannerList = this.banner.getBannerList();
                int size = bannerList.size();
                if (position >= 0 && position < size) {
                    module = bannerList.get(position);
                }
            }
            return module;
        }

        private boolean isUsuallyColorMissing(int position) {
            ImageBIModule imageBIModule = getImageModule(position);
            // Counts as not missing when there is no module, so such pages are reported at once
            // and never sampled.
            return imageBIModule == null ? false : TextUtils.isEmpty(imageBIModule.usuallyColor);
        }

        // POSITION_NONE: pages are rebuilt whenever the adapter is set again
        @Override
        public final int getItemPosition(Object object) {
            return -2;
        }
    }

    /** A page's click: hands the page's position on to the adapter's item-click listener. */
    static final class LoopImageClickListener implements View.OnClickListener {
        private final LoopImageAdapter mAdapter;
        private final int mPosition;

        LoopImageClickListener(LoopImageAdapter adapter, int position) {
            mAdapter = adapter;
            mPosition = position;
        }

        @Override
        public void onClick(View view) {
            // With no listener set, clicks are ignored.
            if (mAdapter.mItemClickListener != null) {
                mAdapter.mItemClickListener.onItemClick(view, mPosition);
            }
        }
    }
}
