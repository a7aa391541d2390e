/*
 * Shows the new-power brand items as a horizontal pager with scaled neighbouring pages, and opens
 * a further link when the user drags past the last page. The pager's touch listener records on
 * release whether the last page is dragged over by more than 100 px. The page-change listener acts
 * on that flag in the next scroll callback, so the jump needs both steps in that order. Page taps
 * report the page index as the action code, and the drag-past jump reports 100.
 */
package com.quanoto.modules.brands.feeds.holder;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import app.anim.ScalePageTransformer;

import router.RouterInitializer;
import com.quanoto.R;

@ItemBinding(model = BrandFeedsHeaderModel.BrandStreetVoBean.BrandNewPowerVoBean.class)
public class SwipeLeftPagerHolder extends CommViewHolder<BrandFeedsHeaderModel.BrandStreetVoBean.BrandNewPowerVoBean> {
    private ViewPager mViewPager;
    /**
     * One adapter serves every bind; only its item list and tap listener are swapped.
     */
    private ImagePagerAdapter mAdapter;

    /**
     * mNeedJump is set on release and consumed by onPageScrolled; together with the current page
     * and offset it links the touch listener and the page listener.
     */
    private boolean mNeedJump;
    private int mCurrentPosition, mCurrentOffsetPixels;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public SwipeLeftPagerHolder(View itemView) {
        super(itemView);
        mViewPager = itemView.findViewById(R.id.view_pager_4);
        // No padding clipping plus a 15 dp margin lets neighbouring pages show beside the current
        // one, and up to three pages on each side stay built.
        mViewPager.setClipToPadding(false);
        mViewPager.setPageMargin(DensityUtils.dpToPx(15));
        mViewPager.setOffscreenPageLimit(3);
        mAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        // Touches on the row outside the pager are passed to the pager, so they also swipe it.
        itemView.setOnTouchListener((v, event) -> mViewPager.onTouchEvent(event));
    }

    @Override
    public void bindVM(BrandFeedsHeaderModel.BrandStreetVoBean.BrandNewPowerVoBean data, int pos, CommAdapterHost host) {
        if (data == null || ListUtils.isEmptyCollection(data.brandNewPowerItems)) {
            return;
        }

        // Only the first item's image ratio sizes the pager; for example, a width of 945 px at
        // ratio 1.5 gives a height of 630 px.
        if (data.brandNewPowerItems.get(0) != null) {
            float ratio = StringHelper.getImageRatio(data.brandNewPowerItems.get(0).imageUrl);
            int width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30 + 15);
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            params.width = width;
            params.height = (int) (width / ratio);
            mViewPager.setLayoutParams(params);
        }
        // The list is swapped and notifyDataSetChanged is called, so the reused adapter rebuilds
        // its pages for this bind.
        mAdapter.imageContents = data.brandNewPowerItems;
        mAdapter.clickListener = new ImagePagerAdapter.OnImageClickListener() {
            @Override
            public void onClick(int position) {
                // The tapped page's index becomes the action code.
                sendAction(host, pos, position);
            }
        };
        mAdapter.notifyDataSetChanged();
        mViewPager.setOnTouchListener((v, event) -> {
            // released while the last page is dragged far enough: open the link on the next scroll
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // With 5 items, a release on page 4 at offset 150 sets the flag, while a release
                // on page 3 or at offset 80 clears it.
                mNeedJump = (mCurrentPosition == data.brandNewPowerItems.size() - 1) && mCurrentOffsetPixels > 100;
            }
            // Returning false leaves the event to the pager's own handling, so swiping still
            // works.
            return false;
        });
        // The previous listener is removed first; otherwise each bind would add another listener
        // still tied to earlier data.
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentOffsetPixels = positionOffsetPixels;
                if (mNeedJump && positionOffsetPixels > 100 && position == data.brandNewPowerItems.size() - 1) {
                    // The flag is cleared before routing, so one release opens the link only once.
                    mNeedJump = false;
                    RouterInitializer.createRouter(getContext()).withUrl(data.newPowerLink).start();
                    sendAction(host, pos, 100);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // A page index equal to the item count is one past the last item, so the pager is
                // moved back to the last one.
                if (position == data.brandNewPowerItems.size()) {
                    mViewPager.setCurrentItem(position - 1);
                    mCurrentPosition = position - 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.swipe_left_pager_holder;
        }
    }
}
