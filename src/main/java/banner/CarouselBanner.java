/*
 * Builds and drives a carousel of product images, an optional video page, optional extra leading
 * pages and a trailing detail page, all shown in a banner from a Carousel model. The constructor
 * wires the click and page-scroll listeners once. setCarousel then stores the model and calls
 * bindCarousel, which rebuilds the item list, the counts and the selected position. The page
 * listener reads those shared fields to fade the video side tag through BannerHost and to post
 * DXMessage events on the EventBus. Positions from totalCount onward belong to colour images, and
 * the first selection event is raised relative to that boundary.
 */
package banner;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.pelrito.model.Carousel;
import com.quanoto.goodsdetail.pelrito.msg.DXMessage;
import com.quanoto.goodsdetail.pelrito.view.banner.GoodsDetailCarouselVideoControlView;
import com.quanoto.goodsdetail.pelrito.view.banner.holder.CarouselAllHolder;
import com.quanoto.goodsdetail.pelrito.view.banner.holder.CarouselAllWithVideoHolder;
import com.quanoto.goodsdetail.pelrito.view.banner.holder.CarouselBaseHolder;
import com.quanoto.goodsdetail.pelrito.view.banner.holder.CarouselDetailHolder;
import com.quanoto.goodsdetail.widget.DetailCarouselNumberIndicator;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.bradelor.banner.KLBanner;
import com.bradelor.banner.KLViewPager;
import com.bradelor.shape.ShapeFrameLayout;
import com.bradelor.shape.ShapeLinearLayout;

import app.goods.carousel.CarouselItem;
import app.goods.carousel.IndexedItem;
import app.log2.ErrorReporter;
import app.ui.corner.ListItem;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;


import router.RouterInitializer;

public class CarouselBanner {
    /**
     * Chooses the indicator layout: a fixed 35x18 dp box centred at the bottom when true,
     * otherwise the banner library's default parameters.
     */
    public final boolean compact ;
    public KLBanner.BannerConfigBuilder bannerConfig = new KLBanner.BannerConfigBuilder();
    /**
     * One adapter instance serves every bind; bindCarousel replaces its items rather than creating
     * a new adapter.
     */
    public BrickAdapter bannerAdapter = new BrickAdapter(new DefaultViewHolderRegistry()
            .register(CarouselAllHolder.class)
            .register(CarouselAllWithVideoHolder.class)
            .register(CarouselDetailHolder.class));
    /**
     * Pages in display order; each CarouselItem also holds a reference to this same list through
     * createItem.
     */
    public List<ListItem> items = new ArrayList<>();
    /**
     * Main image URLs followed by colour image URLs, rebuilt on each bind.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Makes the carousel exposure event fire once per instance, however many times a carousel is
     * bound.
     */
    public boolean exposureTracked = false;
    /**
     * Index in items of the video page; it is only updated when the bound carousel has a video
     * URL.
     */
    public int videoPosition = 0;
    public int selectedPosition;
    /**
     * Count of extra leading pages plus main images, so it is the index of the first colour image
     * page.
     */
    public int totalCount;
    /**
     * Number of pages placed before the first main image (3D, main picture and video pages);
     * subtracting it from a page position gives the main image index.
     */
    public int extraItemCount;
    /**
     * Created lazily by getNumberIndicator and cached here.
     */
    public DetailCarouselNumberIndicator numberIndicator;

    /**
     * Taken from the video page's view during scrolling, so it stays null until that page has been
     * laid out.
     */
    public GoodsDetailCarouselVideoControlView videoControlView;

    public Carousel.Video video;
    public Carousel carousel;

    public BannerHost host;

    /**
     * Read from the host when a video is bound, and used as the distance over which the side tag
     * fades in during a swipe.
     */
    public int videoLeftTagWidth;

    public CarouselBanner(BannerHost host,boolean compact) {
        this.compact = compact;
        this.host = host;
        // host must be assigned before this call, because initBanner builds the indicator from
        // host.getBannerContext().
        initBanner();
    }

    /**
     * Example: totalCount 5 and selectedPosition 6 gives true (second colour image); a totalCount
     * of 0 always gives false.
     */
    public boolean isColorImageSelected() {
        return totalCount > 0 && selectedPosition >= totalCount ;
    }

    public void closeVideo(){
        if(videoControlView == null){
            return;
        }
        videoControlView.closeVideo();
    }

    /**
     * title receives an image URL or a video cover, and selected carries the video flag.
     */
    public final CarouselItem createItem(Carousel carousel, String cdn, int type, List<ListItem> items, boolean enableVideo){
        CarouselItem carouselItem = new CarouselItem();
        carouselItem.title = cdn;
        carouselItem.carousel = carousel;
        carouselItem.itemType = type;
        carouselItem.items = items;
        carouselItem.selected = enableVideo;
        return carouselItem;
    }

    public final DetailCarouselNumberIndicator getNumberIndicator(){
        if(numberIndicator != null){
            return numberIndicator;
        }

        // Built on first use and reused afterwards, so this styling is applied only once.
        numberIndicator = new DetailCarouselNumberIndicator(host.getBannerContext());
        numberIndicator.setAlpha(0.7f);
        numberIndicator.setTextColor(host.getBannerContext().getResources().getColor(R.color.tv));
        numberIndicator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        numberIndicator.setGravity(Gravity.CENTER);
        return numberIndicator;
    }

    /**
     * Called once from initBanner, so the compact flag must already be set by the constructor.
     */
    public final FrameLayout.LayoutParams createIndicatorLayoutParams(){
        if(compact){
            FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                    DensityUtils.dpToPx(35f), DensityUtils.dpToPx(18f));
            indicatorParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            indicatorParams.setMargins(0, 0, 0, DensityUtils.dpToPx(11));
            return indicatorParams;
        } else{
            return KLBanner.getNumberIndicatorLayoutParam();
        }
    }

    /**
     * Puts the video page back into a non-autoplay state with the indicator shown, and moves the
     * indicator to the video position.
     */
    public void refreshVideoState(){
        if(video != null && !StringHelper.isBlank(video.videoUrl)){
            // Returns early when the list is shorter than the stored video index, e.g. before any
            // bind.
            if(videoPosition > items.size() - 1){
                return;
            }
            Object item = items.get(videoPosition);
            if(!(item instanceof CarouselItem)){
                return;
            }
            CarouselItem carouselItem = (CarouselItem)item;
            // Nothing changes unless the indicator and the host's adapter both exist; the adapter
            // is then notified so the edited video item redraws.
            if(numberIndicator != null && host != null && host.getBannerAdapter() != null){
                carouselItem.autoPlay = false;
                carouselItem.showIndicator = true;
                numberIndicator.setInitalInfo(videoPosition, items.size() - 1);
                numberIndicator.onPageSelected(videoPosition);
                host.getBannerAdapter().notifyDataSetChanged();
            }
        }

    }

    public void pauseVideo() {
        if(videoControlView == null){
            return;
        }
        videoControlView.pause();
    }

    public void releaseVideo() {
        if(videoControlView == null){
            return;
        }
        videoControlView.releaseVideo();
    }

    /**
     * Sets up the click handling on the shared adapter and the indicator and page-change listener
     * on the banner configuration; called once from the constructor.
     */
    public final void initBanner() {
        bannerAdapter.itemListener = new ViewActionListener() {
            @Override
            public void onBindAction(CommViewHolder commViewHolder, int position) {

            }

            // Only clicks on the banner image view are handled; any error here is reported rather
            // than thrown to the adapter.
            @Override
            public void onAfterAction(CommViewHolder commViewHolder, int position, int action) {
                try {
                    if (commViewHolder instanceof CarouselBaseHolder) {
                        CarouselItem item = ((CarouselBaseHolder) commViewHolder).getT();
                        if (item == null) {
                            return;
                        }
                        if (action == R.id.banner_image) {
                            // A main image click opens the enlarged view on imageUrlList, with the
                            // page position minus extraItemCount as the start index.
                            if(!isColorImageSelected()){
                                RouterInitializer.createRouter(host.getBannerContext())
                                        .to("productEnlargedPicturesPage")
                                        .putExtra("image_url_list", new ArrayList<String>(carousel.imageUrlList))
                                        .putExtra("position", position - extraItemCount).start();
                            }else{
                                // A colour image click instead opens colorImageUrlList at position
                                // minus totalCount, with the page indicator hidden and the colour
                                // labels attached.
                                RouterInitializer.createRouter(host.getBannerContext())
                                        .to("productEnlargedPicturesPage")
                                        .putExtra("image_url_list", new ArrayList<String>(carousel.colorImageUrlList))
                                        .putExtra("position", position - totalCount)
                                        .putExtra("show_page_indicator",false)
                                        .putExtra("image_laebl_list", new ArrayList<String>(carousel.colorDescList)).start();
                            }

                            // The tracked position is 1-based, so page 0 is reported as "1".
                            TrackHelper.trackAction(host.getBannerContext(), new UTClickAction().startBuild().buildUTBlock("headimage")
                                    .builderUTPosition(String.valueOf(position + 1))
                                    .commit());
                        }
                    }
                }catch (Throwable t){
                    ErrorReporter.upload(t);
                }
            }
        };
        // The indicator is the cached instance, so bindCarousel can update the same view later.
        bannerConfig.setIndicatorView(getNumberIndicator())
                    .setIndicatorLayoutParams(createIndicatorLayoutParams())
                    .setPageChangeListener(new KLViewPager.OnPageChangeListener() {
            // With factor 5 this curve is t to the power 10, so the fades stay near zero until the
            // swipe is almost finished.
            public AccelerateInterpolator interpolator = new AccelerateInterpolator(5f);
            public View videoItemView;
            public TextView hintText;
            public ImageView arrowIcon;
            public View detailItemView;
            // Last absolute offset applied to the trailing detail page, compared against the
            // threshold to decide whether to update its arrow and hint.
            public int lastOffset;
            // One fifth of the screen width; e.g. 216 px on a 1080 px screen.
            public final int halfScreenWidth = DensityUtils.getScreenWidth() /  5;

            public ShapeFrameLayout videoLeftTagFrame;
            public ShapeLinearLayout videoLeftTagBox;
            public View videoLeftTagLabel;
            public View videoLeftTagText;
            public View videoLeftTagArrow;

            @Override
            public void onPageScrolled(RecyclerView recyclerView, int position, int positionOffset) {

                // Views are looked up by adapter position, so nothing happens without a
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                // Applies only on the trailing detail page (the last item).
                if(position >= items.size() - 1){
                    // Example with a threshold of 216: moving from 100 to 300 updates, while
                    // moving from 250 to 300 does not.
                    int abOffset = Math.abs(positionOffset);
                    // only refresh when the offset crosses the threshold
                    boolean needUpdateUI = !((lastOffset > halfScreenWidth && abOffset > halfScreenWidth)
                            || (lastOffset <= halfScreenWidth && abOffset <= halfScreenWidth));
                    // A newly attached detail view forces an update so its arrow and hint are
                    // fetched and set before use.
                    View currentItem = layoutManager.findViewByPosition(position);
                    if(currentItem != null && detailItemView != currentItem){
                        detailItemView = currentItem;
                        arrowIcon = (ImageView) currentItem.findViewById(R.id.carousel_detail_arrow);
                        hintText = (TextView) currentItem.findViewById(R.id.carousel_detail_hint);
                        needUpdateUI = true;
                    }

                    if(needUpdateUI){
                        lastOffset = abOffset;
                        // Past the threshold the arrow turns 180 degrees and the hint switches to
                        // the release wording, which differs by IndexedItem type (2 versus other).
                        if(abOffset > halfScreenWidth){
                            arrowIcon.setRotation(180);
                            ListItem item = items.get(position);
                            if(item instanceof IndexedItem){
                                if(((IndexedItem) item).type == 2) {
                                    hintText.setText("释放查看更多内容");
                                }else {
                                    hintText.setText("释放进入图文详情");
                                }
                            }
                        }else{
                            arrowIcon.setRotation(0);
                            ListItem item = items.get(position);
                            if(item instanceof IndexedItem){
                                if(((IndexedItem) item).type == 2) {
                                    hintText.setText("滑动查看更多内容");
                                }else {
                                    hintText.setText("滑动查看图文详情");
                                }
                            }
                        }
                    }

                }
                // The video tag logic below runs only when a video URL is present.
                if(video != null && !StringHelper.isBlank(video.videoUrl)){
                    View currentItem = layoutManager.findViewByPosition(videoPosition);
                    // Re-fetches the video control and tag child views whenever the recycled view
                    // at videoPosition changes.
                    if(currentItem != null && videoItemView != currentItem){
                        videoItemView = currentItem;
                        videoControlView = (GoodsDetailCarouselVideoControlView) videoItemView.findViewById(R.id.carousel_video_control_view);

                        videoLeftTagFrame = videoItemView.findViewById(R.id.carousel_video_left_tag_frame);
                        videoLeftTagBox = videoItemView.findViewById(R.id.carousel_video_left_tag_box);
                        videoLeftTagLabel = videoItemView.findViewById(R.id.carousel_video_left_tag_label);
                        videoLeftTagText = videoItemView.findViewById(R.id.carousel_video_left_tag_text);
                        videoLeftTagArrow = videoItemView.findViewById(R.id.carousel_video_left_tag_arrow);
                    }

                    // The host gets the position on every scroll event, including ones that return
                    // early below.
                    host.setVideoLeftTagPosition(position);

                    // The tag is hidden while at or before the video page, or while a colour image
                    // is selected; beyond videoPosition + 1 it is left untouched.
                    if(isPositionInRange(position)){
                        host.setVideoLeftTagVisibility(false);
                        return;
                    }else if(position > videoPosition + 1){
                        return;
                    }

                    // offset is how much of the next page is still unrevealed; e.g. width 1080 and
                    // positionOffset 1000 give offset 80.
                    int width = DensityUtils.getScreenWidth();
                    int offset = width - Math.abs(positionOffset);
                    // v is (offset / width) to the power 10, so the tag's inner label, text and
                    // arrow fade out quickly as the swipe progresses.
                    float v = interpolator.getInterpolation(offset  / (float)width);

                    if (videoLeftTagFrame != null && videoLeftTagFrame.getVisibility()== View.VISIBLE && videoLeftTagLabel != null) {
                        videoLeftTagLabel.setAlpha(v);
                    }

                    if (videoLeftTagBox != null && videoLeftTagBox.getVisibility()== View.VISIBLE){
                        if (videoLeftTagText != null){
                            videoLeftTagText.setAlpha(v);
                        }
                        if (videoLeftTagArrow != null){
                            videoLeftTagArrow.setAlpha(v);
                        }
                    }


                    // Once offset is no more than the tag width the tag is shown, shifted left by
                    // offset and faded in; e.g. offset 0 gives alpha 1 and translation 0.
                    if(offset > videoLeftTagWidth){
                        host.setVideoLeftTagVisibility(false);
                    }else {
                        float alpha = 1;
                        // A zero tag width skips the division and leaves the tag fully opaque.
                        if(videoLeftTagWidth != 0) {
                            float temp = (offset / (float) videoLeftTagWidth);
                            alpha = interpolator.getInterpolation(1 - temp);
                        }
                        host.setVideoLeftTagVisibility(true);
                        host.setVideoLeftTagTranslationX(-offset);
                        host.setVideoLeftTagAlpha(alpha);
                    }
                }
            }

            // Handles a drag that is released past the threshold.
            @Override
            public void onPageScrolledWhenStateIdle(int position, int offset, int pixels) {
                // Past the threshold on the last page: tracks the event and posts what 8 for a
                // type 2 detail item or what 1 otherwise, then re-applies the config with position
                // - 1 as the count.
                if(position >= items.size() - 1 && offset > halfScreenWidth){
                    TrackHelper.trackAction(host.getBannerContext(), new UTClickAction().startBuild().buildUTBlock("headimage")
                            .builderUTPosition("last")
                            .commit());

                    Object item = items.get(position);
                    if(item instanceof IndexedItem) {
                        DXMessage message = new DXMessage();
                        if(((IndexedItem) item).type == 2){
                            message.mWhat = 8;
                        }else {
                            message.mWhat = 1;
                        }
                        // Each event carries the context's hash code alongside its what value.
                        message.hashCode = host.getBannerContext().hashCode();
                        EventBus.getDefault().post(message);
                    }

                    bannerConfig.setCount(position - 1);
                    host.setBanner(bannerConfig);
                }else if(position != items.size() - 1 && offset > halfScreenWidth){
                    DXMessage message = new DXMessage();
                    message.mWhat = 9;
                    message.hashCode = host.getBannerContext().hashCode();
                    EventBus.getDefault().post(message);
                }

                // When settled outside the video range the tag is reset to fully shown, unshifted
                // and opaque.
                if(video != null && !StringHelper.isBlank(video.videoUrl)) {
                    if(isPositionInRange(position)){
                        host.setVideoLeftTagVisibility(false);
                    }else {
                        host.setVideoLeftTagVisibility(true);
                        host.setVideoLeftTagTranslationX(0);
                        host.setVideoLeftTagAlpha(1);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Repeat selections of the same page are ignored.
                if(selectedPosition != position) {
                    boolean oldIsColor = isColorImageSelected();
                    selectedPosition = position;
                    boolean newIsColor = isColorImageSelected();
                    // Posts only when the old or new selection is a colour image, so leaving the
                    // colour range also sends an event.
                    if(oldIsColor || newIsColor) {
                        DXMessage message = new DXMessage();
                        message.mWhat = 2;
                        if (newIsColor) {
                            // mArg1 is the 1-based colour index, e.g. position 6 with totalCount 5
                            // gives 2; it is 0 when leaving the colour range.
                            message.mArg1 = position - totalCount + 1;
                        } else {
                            message.mArg1 = 0;
                        }
                        message.hashCode = host.getBannerContext().hashCode();
                        EventBus.getDefault().post(message);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Returns false only when position is past the video page and no colour image is selected (or
     * there are no counted pages); e.g. videoPosition 0, position 1, selectedPosition 2,
     * totalCount 5 gives false.
     */
    public final boolean isPositionInRange(int position){
        if (position > videoPosition && (totalCount <= 0 || selectedPosition < totalCount)) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing for a null carousel or one with neither main nor colour images; other checks
     * read this.carousel, so setCarousel must store the model first.
     */
    public final void bindCarousel(Carousel carousel) {
        if(carousel == null ||
                (ListUtils.isEmptyCollection(carousel.imageUrlList) &&
                        ListUtils.isEmptyCollection(carousel.colorImageUrlList))){
            return;
        }
        // The list is cleared in place because every CarouselItem and the adapter refer to it.
        items.clear();
        // A 3D model adds a leading page and switches the indicator into its 360 mode.
        if(this.carousel.carouselFor3DVO != null){
            getNumberIndicator().setHas360(true);
            CarouselItem item = createItem(carousel, "", 2, items, false);
            items.add(item);
        }else{
            getNumberIndicator().setHas360(false);
        }
        if(this.carousel.categoryDetailCarousel && !TextUtils.isEmpty(this.carousel.mainPicUrl)){
            CarouselItem item = createItem(carousel, "", 2, items, false);
            items.add(item);
        }
        // A carousel without a video leaves video null, which turns off all tag handling in the
        // scroll callbacks.
        this.video = this.carousel.video;
        if (video != null && StringHelper.isNotEmpty(video.videoUrl)) {
            CarouselItem item = createItem(carousel, this.video.detailCover, 1, items, true);
            items.add(item);
            // The video page is placed after the 3D and main picture pages, so its index is the
            // current last index.
            videoPosition = items.size() - 1;
            host.setVideoLeftTag(this.video.leftTag);
            if(this.carousel.isOther){
                host.setVideoLeftTagVisibility(true);
            }else {
                host.setVideoLeftTagVisibility(false);
            }

            videoLeftTagWidth = host.getVideoLeftTagWidth();
        }
        // Example: a 3D page and a video page give extraItemCount 2; with 4 main images totalCount
        // is 6.
        extraItemCount = items.size();
        totalCount = extraItemCount + (this.carousel.imageUrlList != null ? this.carousel.imageUrlList.size() : 0);
        // When isOther is set the selection starts on the carousel's chosen colour image, offset
        // by totalCount.
        if(this.carousel.isOther){
            selectedPosition = totalCount + this.carousel.getSelectColorPosition();
        }else {
            selectedPosition = 0;
        }
        imageUrls.clear();
        if(this.carousel.imageUrlList != null){
            imageUrls.addAll(this.carousel.imageUrlList);
        }
        if(this.carousel.colorImageUrlList != null){
            imageUrls.addAll(this.carousel.colorImageUrlList);
        }
        for (int i = 0; i < imageUrls.size(); ++i) {
            int type = 2;
            // Only the very first image gets type 1, and only when no leading page precedes it.
            if (i == 0 && items.size() == 0) {
                type = 1;
            }
            CarouselItem item = createItem(carousel, imageUrls.get(i), type, items, false);
            items.add(item);
        }
        // The trailing IndexedItem's type picks between the two hint texts and event codes in the
        // scroll callbacks.
        if(carousel.categoryDetailCarousel){
            items.add(new IndexedItem(2));
        }else {
            items.add(new IndexedItem(1));
        }
        bannerAdapter.replaceItems(items);
        // The selection is passed to setCount, and the index of the trailing page to
        // setInitialPosition.
        bannerConfig.setAdapter(bannerAdapter)
                .setCount(selectedPosition)
                .setInitialPosition(items.size() - 1);

        // Tells the indicator where colour images begin so it can number them separately.
        getNumberIndicator().setColorStartPotion(totalCount);
        // If the host already shows this adapter, only the indicator and data are refreshed;
        // otherwise the config is installed through setBanner.
        if (bannerAdapter == host.getBannerAdapter()) {
            numberIndicator.setInitalInfo(selectedPosition, items.size() - 1);
            numberIndicator.onPageSelected(selectedPosition);
            host.getBannerAdapter().notifyDataSetChanged();
        } else {
            host.setBanner(bannerConfig);
        }

        // The exposure event uses the video's scm when a video exists, else an empty value.
        if(!exposureTracked) {
            TrackHelper.trackAction(host.getBannerContext(), new UTResponseAction().startBuild().buildUTBlock("headimage")
                    .builderUTPosition("carousel")
                    .buildUTScm(carousel.video != null? carousel.video.utScm : "")
                    .commit());
            exposureTracked = true;
        }
    }

    /**
     * A null carousel keeps the previously bound model and items.
     */
    public void setCarousel(Carousel carousel){
        if(carousel == null){
            return;
        }
        this.carousel = carousel;
        bindCarousel(this.carousel);
    }
}
