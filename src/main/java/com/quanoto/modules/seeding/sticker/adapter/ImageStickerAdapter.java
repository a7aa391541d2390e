/*
 * Pages a list of images in a ViewPager, showing each one in an editable sticker view together
 * with the stickers stored for it in a map keyed by image url and local path. bindViewPager
 * attaches the adapter and page listener and keeps the pager, which instantiateItem and
 * onPageScrollStateChanged then read for the current page. As pages are created, and whenever
 * scrolling settles, the hosting PictureStickerActivity's operator view is pointed at the current
 * page's sticker list. Each page view is tagged with its position as a string so it can be found
 * again by tag.
 */
package com.quanoto.modules.seeding.sticker.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageKey;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.sticker.PictureStickerActivity;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;
import com.quanoto.modules.seeding.widgets.StickerQuanotoView;
import com.quanoto.modules.seeding.widgets.StickerOperatorView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageStickerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * getCount treats a null list as empty and returns 0.
     */
    public List<ImageGallery.ImageItem> items;
    public Context context;
    /**
     * This is the caller's map object, so the empty lists that instantiateItem adds for images
     * with no entry show up in the caller's map too.
     */
    public Map<ImageKey, ArrayList<PictureStickerItem>> stickerMap;
    /**
     * Read only in instantiateItem, so pages created while it is still null are given null.
     */
    public StickerQuanotoView.OnStickerTouchActionListener touchListener;
    /**
     * Height given to every page's sticker view, taken once from DensityUtils.getContentHeight()
     * at construction.
     */
    public int itemHeight;
    public ViewPager pager;

    static {
        ReportUtil.addClassCallTime(-203821690);
    }

    public ImageStickerAdapter(Context context, List<ImageGallery.ImageItem> items, boolean showTag, Map<ImageKey, ArrayList<PictureStickerItem>> stickerMap) {
        this.context = context;
        this.items = items;
        this.stickerMap = stickerMap;
        this.itemHeight = DensityUtils.getContentHeight();
        DensityUtils.getScreenWidth();
    }

    /**
     * instantiateItem returns this for a missing item without adding it to the container.
     */
    public final ImageView createPlaceholderView(){
        ImageView imageView = new QuanotoImageView(context);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        imageView.setLayoutParams(params);
        return imageView;
    }

    public void bindViewPager(ViewPager mViewPager){
        if (mViewPager != null) {
            mViewPager.setAdapter(this);
            mViewPager.addOnPageChangeListener(this);
        }
        // Stored even when null, in which case onPageScrollStateChanged returns at once.
        this.pager = mViewPager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(object instanceof View){
            View view = (View) object;
            // Only a view that is actually in the container is removed.
            if (container.indexOfChild(view) > -1) {
                container.removeView(view);
            }
        }
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // An empty list, a negative position or a null item gives a placeholder page instead of a
        // sticker view.
        if (CollectionUtils.isEmpty(items) || position < 0 || position > items.size()) {
            return createPlaceholderView();
        }
        ImageGallery.ImageItem imageItem = items.get(position);
        if (imageItem == null) {
            return createPlaceholderView();
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.seeding_sticker_preview_page, container, false);

        StickerQuanotoView stickerView = (StickerQuanotoView) view.findViewById(R.id.bof);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
        // Keeps any layout params from the inflated layout and overrides only the height; with
        // none, the view fills the width at itemHeight.
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        } else {
            params.height = itemHeight;
        }
        stickerView.setEditeModel(true);
        stickerView.setLayoutParams(params);
        stickerView.setImageData(imageItem);//设置图片数据

        ImageGallery.ImageItem currentPageItem = items.get(position);
        //设置标签数据
        ImageKey pageKey =  new ImageKey(currentPageItem.getUrl(), currentPageItem.getLocalPath());//先取出当前页码的key
        // The new empty list is stored in the map before it is handed to the view, so the view and
        // stickerMap hold the same list object for this page.
        ArrayList<PictureStickerItem> list = stickerMap.get(pageKey);
        if (list == null) {
            list = new ArrayList<>();
            stickerMap.put(pageKey, list);
        }
        stickerView.setStickerData(list);

        PictureStickerActivity activity = null;
        if (context instanceof PictureStickerActivity) {
            activity = (PictureStickerActivity) context;
        }
        if (activity != null && activity.getStickerOperatorView() != null ) {
            // pager is read here, so a pager must already be bound when pages are created inside a
            // PictureStickerActivity. If this page is current, the operator view gets its list and
            // sticker view; otherwise it gets the current page's list only.
            if(pager.getCurrentItem() == position) {
                activity.getStickerOperatorView().setStickerItem(stickerMap.get(pageKey), stickerView);
            } else if (items.get(pager.getCurrentItem()) != null) {
                ImageGallery.ImageItem currentItem = items.get(pager.getCurrentItem());
                ImageKey currentKey =  new ImageKey(currentItem.getUrl(), currentItem.getLocalPath());
                activity.getStickerOperatorView().setStickerItem(stickerMap.get(currentKey));
            }
        }
        // The string tag lets onPageScrollStateChanged find this page with findViewWithTag after a
        // scroll.
        view.setTag(String.valueOf(position));
        container.addView(view);
        stickerView.setOnStickerTouchActionListener(touchListener);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pager == null) {
            return;
        }
        // The operator view is synced only once scrolling has settled, so pages passed over during
        // a swipe are skipped.
        if (state == ViewPager.SCROLL_STATE_IDLE){
            View view = pager.findViewWithTag(String.valueOf(pager.getCurrentItem()));
            PictureStickerActivity activity = null;
            if (context instanceof PictureStickerActivity) {
                activity = (PictureStickerActivity) context;
            }
            StickerQuanotoView stickerView = null;
            if (view != null && items.get(pager.getCurrentItem()) != null) {
                stickerView = (StickerQuanotoView) view.findViewById(R.id.bof);
                // Stickers are shown on the settled page's view; stickerView stays null if no
                // tagged view was found.
                stickerView.setShowStickers(true);
            }
            if (activity != null && activity.getStickerOperatorView() != null && items.get(pager.getCurrentItem()) != null) {
                ImageKey pageKey =  new ImageKey(items.get(pager.getCurrentItem()).getUrl(), items.get(pager.getCurrentItem()).getLocalPath());
                // The operator view gets the current page's list and its view, which may be null,
                // and is then reset to its initial state.
                activity.getStickerOperatorView().setStickerItem(stickerMap.get(pageKey), stickerView);
                activity.getStickerOperatorView().setState(StickerOperatorView.State.INITIAL_STATE);
            }
        }
    }
}
