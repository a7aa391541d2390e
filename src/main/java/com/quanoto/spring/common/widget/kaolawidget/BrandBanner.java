/*
 * Shows a list of goods as swipeable banner pages using the viewPager and indicator it inherits.
 * setData stores the list, installs a new BrandPagerAdapter, binds the indicator to the list size,
 * starts auto-scrolling when allowed and locks a single-page banner. Each page shows the goods'
 * first app image or its main image, its title and a formatted price, with a square image as wide
 * as the screen. Touch handling drops an up event that ends far from where the touch began
 * vertically.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import com.quanoto.spring.model.goods.SpringGoods;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 品牌Banner
 */
public class BrandBanner extends QuanotoBanner {

    private BrandPagerAdapter adapter;

    /**
     * Y of the last ACTION_DOWN, compared with the ACTION_UP position and reset to 0 when that up
     * is dropped.
     */
    private float lastTouchY;

    /**
     * Null until setData; getCount reports 0 then, but setData itself needs a non-null list
     * because it reads its size.
     */
    private List<SpringGoods> goods;

    private ViewGroup.LayoutParams imageLayoutParams;

    public BrandBanner(Context context) {
        super(context);
    }

    public BrandBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrandBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 格式化价格
     */
    private String formatPrice(float price) {
        // Locale.US fixes the separator as '.', so the split below works: 12.0 formats as "12.00"
        // and returns "12", while 12.5 has fraction "50" and returns the float's own string
        // "12.5".
        String formattedPrice = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(price);
        if (formattedPrice.split("\\.")[1].equals("00")) {
            return formattedPrice.split("\\.")[0];
        } else {
            return price + "";
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 屏蔽上下滑动事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A vertical travel of more than 10 px makes this up event return false without
            // reaching the pager; moves still go to it.
            if (Math.abs(event.getY() - lastTouchY) > 10) {
                lastTouchY = 0;
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置数据
     */
    public void setData(List<SpringGoods> goods) {
        this.goods = goods;
        adapter = new BrandPagerAdapter();
        viewPager.setAdapter(adapter);

        // The indicator is bound at the pager's current item and told the goods count.
        indicator.setViewPager(viewPager, viewPager.getCurrentItem(), this.goods.size());
        indicator.notifyDataSetChanged();
        // Auto-play only applies to the looping pager; a plain ViewPager (loop off) ignores it.
        if (autoPlay && viewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) viewPager).startAutoScroll();
        }

        // A single page gets no swiping and no indicator, but only when showIndicator is set.
        if (showIndicator && 1 == this.goods.size()) {
            if (viewPager instanceof AutoScrollLoopViewPager) {
                ((AutoScrollLoopViewPager)viewPager).setNoScroll(true);
            }
            indicator.setVisibility(GONE);
        } else {
            if (viewPager instanceof AutoScrollLoopViewPager) {
                ((AutoScrollLoopViewPager)viewPager).setNoScroll(false);
            }
            indicator.setVisibility(VISIBLE);
        }
    }

    /**
     * 品牌Banner的adapter
     */
    class BrandPagerAdapter extends PagerAdapter {
        final BrandBanner outer = BrandBanner.this;
        LayoutInflater inflater;

        private BrandPagerAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return goods != null ? goods.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.brand_banner_item, null);
            QuanotoImageView img = (QuanotoImageView) view.findViewById(R.id.brand_banner_image);
            TextView goodsName = (TextView) view.findViewById(R.id.brand_banner_name);
            TextView goodsPrice = (TextView) view.findViewById(R.id.brand_banner_price);

            SpringGoods item = goods.get(position);
            // A null item leaves the inflated defaults in place, yet the page is still sized and
            // added and gets a click listener with a null item.
            if (item != null) {
                QuanotoImageLoader.displayPath(
                        item.getAppImgUrlList() != null && item.getAppImgUrlList().size() > 0 ? item.getAppImgUrlList().get(0) :  item.getImgUrl(), img
                );

                goodsName.setText(item.getTitle());
                goodsPrice.setText(context.getResources().getString(R.string.unit_of_monkey) + formatPrice(item.getCurrentPrice()));
            }

            // 图片宽高均设为屏幕宽度
            imageLayoutParams = img.getLayoutParams();
            imageLayoutParams.height = DensityUtils.getScreenWidth();
            imageLayoutParams.width = imageLayoutParams.height;
            img.setLayoutParams(imageLayoutParams);

            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(new BrandGoodsClickListener(BrandPagerAdapter.this, item, position));
            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // instantiateItem returns the page view itself, so identity is enough here.
            return view == object;
        }
    }
}
