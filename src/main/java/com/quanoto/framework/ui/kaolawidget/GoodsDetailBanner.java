/*
 * A product banner that shows image pages in a ViewPager, can place one reusable video player page
 * among them, and always ends with an extra "graphic_detail" page. The three-argument constructor
 * runs init to create the pager, setViewPagerType attaches it along with an optional indicator,
 * and setImageUrls then installs a fresh adapter that is also the page-change listener. The
 * listener and the video callback must be set before that, because onPageSelected calls
 * bannerListener without a null check. Swiping onto the last page snaps back, and a drag of more
 * than 100 px past the last image reports onLoopEnd.
 */
package com.quanoto.framework.ui.kaolawidget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.res.AttrStyleables;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.easyvedio.EasyVideoPlayer;
import com.quanoto.framework.ui.easyvedio.VideoPlayerCallback;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import com.quanoto.base.ui.loopviewpager.LoopViewPager;
import com.quanoto.base.ui.pageindicator.TextPageIndicator;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailBanner extends QuanotoBanner {
    private List<String> urls;
    private GoodsDetailPagerAdapter adapter;
    public boolean hasVideo;
    public String videoUrl;
    public View videoView;
    public EasyVideoPlayer videoPlayer;
    /**
     * Index of the page that holds the video, or -1 for none; instantiateItem, destroyItem and
     * onPageSelected compare positions against it.
     */
    public int videoPageIndex = -1;
    /**
     * Set by setUrlsAt; once urlsReset is true, the video page is built only when this is 0.
     */
    private int videoPosition = -1;
    private GoodsDetailBannerInterface bannerListener;
    public TextPageIndicator pageIndicator;
    /**
     * Stall detection state for the progress callback: the last progress seen and how many reports
     * in a row repeated it.
     */
    private int lastVideoProgress;
    private int stallCount;
    /**
     * Set by setUrlsAt and never cleared in this class.
     */
    private boolean urlsReset;
    private VideoPlayerCallback videoCallback;
    /**
     * Armed on ACTION_UP and consumed in onPageScrolled.
     */
    private boolean reachedEnd;
    private int scrollOffsetPixels;
    public boolean currentPageSelected = true;
    private int currentPosition;

    private final class GoodsDetailPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private GoodsDetailPagerAdapter() {
        }

        @Override
        public final int getCount() {
            // The count includes the appended "graphic_detail" entry, so a list of two images
            // gives 3 pages.
            return urls != null ? urls.size() : 0;
        }

        @Override
        public final boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // The last position is always the trailing detail page, whatever its URL entry holds.
            if (position == getCount() - 1) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.graphic_detail_banner_layout, null);
                container.addView(view);
            } else if (hasVideo && position == videoPageIndex && (!urlsReset || videoPosition == 0)) {
                // One videoView is created and then reused by every adapter until setUrlsAt clears
                // it.
                if (ObjectUtils.isNull(videoView)) {
                    videoView = LayoutInflater.from(context).inflate(R.layout.goods_detail_video_view, null);
                    videoPlayer = (EasyVideoPlayer) videoView.findViewById(R.id.goods_detail_player);
                    assert videoPlayer != null;
                    videoPlayer.setProgressCallback(new com.quanoto.framework.ui.easyvedio.ProgressCallback() {
                        @Override
                        public final void onProgressUpdate(int progress) {
                            // The first report seeds lastVideoProgress. Each repeated value while
                            // playing counts as a stall, and any change resets the count. Because
                            // of the == test, 50 repeats in a row show the toast once and a 51st
                            // repeat does not show it again.
                            if (lastVideoProgress == 0) {
                                lastVideoProgress = progress;
                            }
                            if (progress == lastVideoProgress && videoPlayer.isPlaying()) {
                                stallCount++;
                            } else {
                                lastVideoProgress = progress;
                                stallCount = 0;
                            }
                            if (stallCount == 50) {
                                ToastUtils.show(getResources().getString(R.string.evp_bad_network));
                            }
                        }
                    });

                    // Uses this page's URL as the poster, loaded at screen width. It is applied
                    // only if the activity is alive and the player exists, is not playing and has
                    // its click frame. The cast requires the context to be an Activity.
                    ImageLoader.loadBitmap(urls.get(position), DensityUtils.getScreenWidth(), 0, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public final void onFailed() {
                        }

                        @Override
                        public final void onBitmapLoaded(Bitmap bitmap) {
                            if (ActivityUtils.isActivityAlive((Activity) context) && ObjectUtils.isNotNull(videoPlayer) && !videoPlayer.isPlaying() && ObjectUtils.isNotNull(videoPlayer.getmClickFrame())) {
                                videoPlayer.setBackgroundBitmap(bitmap);
                            }
                        }
                    });
                    videoPlayer.setSource(Uri.parse(videoUrl));
                    videoPlayer.setCallback(videoCallback);
                    // The view can still be attached from an earlier adapter, because destroyItem
                    // never removes the video page, and adding a view that already has a parent
                    // would throw.
                    if (ObjectUtils.isNull(videoView.getParent())) {
                        container.addView(videoView);
                    }
                    view = videoView;
                } else if (urls.size() > 2 || videoPosition == 0) {
                    // Returns the existing player view without adding it to the container again.
                    view = videoView;
                }
            } else {
                // A plain image page; its click reports this page position to the inherited
                // itemClickListener.
                view = LayoutInflater.from(context).inflate(R.layout.quanoto_image_layout, null);
                QuanotoImageView imageView = (QuanotoImageView) view;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Errors from loading are caught and printed, so a bad URL still leaves an empty
                // image page in place.
                try {
                    ImageRequest imageRequest = new ImageRequest();
                    imageRequest.url = urls.get(position);
                    imageRequest.imageView = imageView;
                    ImageLoader.loadImage(imageRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The video page is never removed, so the player keeps its state while the user swipes
            // away and back.
            if (videoPageIndex != position) {
                container.removeView((View) object);
            }
        }

        @Override
        public final int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so every data change makes the pager rebuild all
            // pages.
            return -2;
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
            scrollOffsetPixels = positionOffsetPixel;
            // Example: with 4 entries plus the detail page (count 5), position 3, an offset of 150
            // and reachedEnd armed, onLoopEnd fires once and reachedEnd is cleared.
            if (reachedEnd && positionOffsetPixel > 100) {
                if (position == getCount() - 2) {
                    bannerListener.onLoopEnd();
                    reachedEnd = false;
                }
            }
        }

        @Override
        public final void onPageSelected(int index) {
            currentPosition = index;
            // Selecting the trailing page jumps back one, and currentPosition is corrected so the
            // ACTION_UP check sees the last real image.
            if (index == getCount() - 1) {
                viewPager.setCurrentItem(index - 1);
                currentPosition = index - 1;
            } else {
                // Any video is paused on every change to a real page, including a change to the
                // video page itself.
                if (ObjectUtils.isNotNull(videoPlayer)) {
                    videoPlayer.pausePlayback();
                }
                bannerListener.onPageChanged();

                // urls.size() > 2 means at least two real entries besides the detail page.
                if (urls != null && urls.size() > 2 && pageIndicator != null) {
                    pageIndicator.setVisibility(VISIBLE);
                }
                if (hasVideo) {
                    if (index != videoPageIndex) {
                        bannerListener.onNonVideoPageSelected();
                        currentPageSelected = false;
                    } else {
                        bannerListener.onVideoPageSelected();
                        currentPageSelected = true;
                    }
                }
            }
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
        }
    }

    public GoodsDetailBanner(Context context) {
        super(context);
    }

    public GoodsDetailBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDetailBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public final void pauseVideo() {
        if (ObjectUtils.isNotNull(videoPlayer)) {
            videoPlayer.pausePlayback();
        }
    }

    @Override
    protected final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        urls = new ArrayList<>();
        removeAllViews();

        // Attribute indices into QuanotoBanner: 0 is autoLoop (default false), 1 is auto scroll
        // (default true), 2 is showIndicator (default true), 3 is the interval in ms (default
        // 4000).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.QuanotoBanner, defStyleAttr, 0);
        autoScrollEnabled = typedArray.getBoolean(1, true);
        autoLoop = typedArray.getBoolean(0, false);
        showIndicator = typedArray.getBoolean(2, true);
        interval = typedArray.getInt(3, 4000);
        typedArray.recycle();

        if (autoScrollEnabled) {
            AutoScrollLoopViewPager autoScrollLoopViewPager = new AutoScrollLoopViewPager(this.context);
            autoScrollLoopViewPager.setInterval(interval);
            autoScrollLoopViewPager.setLoopPageChangeListener(new LoopViewPager.OnLoopPageChangeListener() {
                @Override
                public final void onLoopPageSelected(int position) {
                    if (loopPageChangeListener != null) {
                        loopPageChangeListener.onPageChanged(position);
                    }
                }
            });
            autoScrollLoopViewPager.setBoundaryCaching(false);

            // The pager is created here but only added to the layout by setViewPagerType.
            viewPager = autoScrollLoopViewPager;
        } else {
            viewPager = new ViewPager(this.context);
        }
    }

    /**
     * Drops the current player and view so the next adapter builds new ones. The position only
     * decides whether the video page may be rebuilt; the list is always shown from item 0.
     */
    public final void setUrlsAt(List<String> urls, int position) {
        videoPosition = position;
        urlsReset = true;
        // urlsReset was set just above, so this reduces to a null check on the player.
        if (urlsReset && ObjectUtils.isNotNull(videoPlayer)) {
            videoPlayer.destroy();
            videoPlayer = null;
        }
        if (ObjectUtils.isNotNull(videoView)) {
            videoView = null;
        }
        setImageUrls(urls, 0);
    }

    @Override
    public final void setImageUrls(List<String> imageUrls, final int position) {
        // A null list is ignored and the previous pages stay.
        if (imageUrls == null) {
            return;
        }
        // The caller's list is kept by reference and "graphic_detail" is added into it, so it must
        // be mutable. For example, ["a", "b"] becomes ["a", "b", "graphic_detail"]. The contains
        // check stops a second append when the same list is passed again.
        urls = imageUrls;
        if (!urls.contains("graphic_detail")) {
            this.urls.add("graphic_detail");
        }
        if (adapter != null) {
            // Detaching the old adapter leaves the new one as the only listener of the two, so
            // page events are not handled twice.
            viewPager.removeOnPageChangeListener(adapter);
        }
        adapter = new GoodsDetailPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(adapter);
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Example: with 4 entries, currentPosition 2 (the last image) and a 120 px
                        // drag, this arms reachedEnd. Returning false leaves the touch to the
                        // pager.
                        reachedEnd = (urls.size() >= 2 && currentPosition == urls.size() - 2 && scrollOffsetPixels > 100);
                        break;

                }
                return false;
            }
        });
        // pageIndicator exists only after setViewPagerType ran with showIndicator set, and is
        // skipped otherwise.
        if (pageIndicator != null) {
            pageIndicator.setText("视频");
            // The indicator counts every page except the trailing detail page and is told which
            // index holds the video.
            pageIndicator.setViewPager(viewPager, urls.size() - 1, viewPager.getCurrentItem(), videoPageIndex);
            pageIndicator.invalidate();
            pageIndicator.setVisibility(showIndicator && urls.size() > 2 ? VISIBLE : GONE);
        }

        if (autoLoop && viewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) viewPager).initInternalListener();
        }
        if (viewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) viewPager).setNoScroll(1 == urls.size());
        }

        // imageUrls is the same list as urls, so the bound already includes the detail page.
        if (position >= 0 && position < imageUrls.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Read only when the video page is first built, so it must be set before that page is created.
     */
    public void setEasyVideoCallback(VideoPlayerCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public void setGoodsDetailBannerInterface(GoodsDetailBannerInterface bannerInterface) {
        this.bannerListener = bannerInterface;
    }

    public void setUrlList(List<String> urlList) {
        setImageUrls(urlList, 0);
    }

    public void setViewPagerType(int viewPagerType) {
        // Must be called once after construction, since adding the pager a second time while it
        // has a parent throws. With showIndicator set, it also adds a 15 dp tall indicator
        // centered at the bottom.
        addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (showIndicator) {
            int indicatorMarginBottom = getResources().getDimensionPixelSize(R.dimen.goodsdetail_banner_indicator_margin_bottom);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(15));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = indicatorMarginBottom;
            pageIndicator = (TextPageIndicator) LayoutInflater.from(getContext()).inflate(R.layout.quanoto_text_indicator, null, false);
            pageIndicator.setPadding(0, 1, 0, 1);
            addView(pageIndicator, layoutParams);
        }
    }

    /**
     * Callbacks raised from the adapter as the user moves between pages.
     */
    public interface GoodsDetailBannerInterface {
        void onLoopEnd();

        void onNonVideoPageSelected();

        void onPageChanged();

        void onVideoPageSelected();
    }
}
