/*
 * Shows similar brands on a goods detail page. It has a ViewPager of brand pages, each with a
 * logo, a country flag and up to three goods, and a RecyclerView adapter of square brand cards
 * with logo, name and on-sale count. Callers must set recommendBrands, exposedPositions,
 * pageIndicator, goodsId and the dot builder before pages are selected, because onPageSelected and
 * trackExposure read them without null checks. Selecting a page marks it as exposed and posts a
 * delayed message numbered with the 1-based page. That message goes through a handler which is
 * cleared with its pending messages on detach and rebuilt on attach.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.framework.ui.pageindicator.QuanotoPageIndicator;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import com.quanoto.framework.utils.TrackParamUtils;
import com.quanoto.spring.common.TrackHelper;
import com.quanoto.spring.model.goods.Brand;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.goods.RecommendBrand;
import com.quanoto.spring.model.goods.RecommendBrandViewA;
import com.quanoto.spring.model.track.TrackItem;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;

import java.util.List;

public class SimilarBrandView extends LinearLayout implements ViewPager.OnPageChangeListener {
    public GoodsListScrollListener recycleScrollListener;
    public FrameLayout viewPagerLayout;
    public ViewPager viewPager;
    /**
     * Width and height in pixels of each goods image on a pager page, half the screen minus 10 dp.
     * On a 1080 px screen where 10 dp is 30 px it is (1080 - 30) / 2 = 525.
     */
    private int goodsImageSize;
    public List<RecommendBrand> recommendBrands;
    public int recommendBrandsSize;
    public List<RecommendBrandViewA> brandViewList;
    /**
     * 0-based index of the page last scrolled to or selected.
     */
    int currentPosition;
    /**
     * Set to null in onDetachedFromWindow and recreated in onAttachedToWindow, so it is null
     * whenever the view is detached.
     */
    private Handler handler = new SimilarBrandHandler(this);
    /**
     * Holds 0-based page indexes that already posted an exposure message, so each page posts at
     * most once while this list is kept.
     */
    public List<Integer> exposedPositions;
    public String goodsId;
    public String pageId;
    public GoodsDetailDotBuilder dotBuilder;
    public QuanotoPageIndicator pageIndicator;
    public RecyclerView similarRecyclerView;


    public SimilarBrandView(Context context) {
        this(context, null);
    }

    public SimilarBrandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimilarBrandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_viewpager_view, this);
        viewPagerLayout = (FrameLayout) view.findViewById(R.id.goods_detail_viewpager_layout);
        viewPager = (ViewPager) view.findViewById(R.id.goods_detail_viewpager);
        goodsImageSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10))/2;

        similarRecyclerView = (RecyclerView)view.findViewById(R.id.similar_rv);
    }

    /**
     * 记录相似品牌中商品的点击
     */
    static void trackGoodsClick(SimilarBrandView view, ListSingleGoods goods, int position, int location) {
        // Sends the click track right away. The static jump attribute map is only filled here and
        // is not sent. Its position value is reused as the "商品-n" label.
        TrackHelper.track("商品详情页",
                new TrackItem("相似品牌", "product", String.valueOf(position), "" + goods.getGoodsId(),
                goods.getRecReason(), TrackParamUtils.getTrackParam(), 0L, null));
        GoodsDetailDotBuilder.jumpAttributeMap.put("ID", view.goodsId);
        GoodsDetailDotBuilder.jumpAttributeMap.put("nextId", "" + goods.getGoodsId());
        GoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "product");
        GoodsDetailDotBuilder.jumpAttributeMap.put("nextUrl", "http://m.store.example/product/" + goods.getGoodsId() + ".html");
        GoodsDetailDotBuilder.jumpAttributeMap.put("zone", "相似品牌");
        GoodsDetailDotBuilder.jumpAttributeMap.put("position", "商品-" + position);
        GoodsDetailDotBuilder.jumpAttributeMap.put("location", String.valueOf(location));
    }

    /**
     * Caches the image, logo, name and on-sale views of one brand card so binding does not search
     * the layout again.
     */
    final class BrandViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public QuanotoImageView brandImage;
        public QuanotoImageView brandLogo;
        public TextView brandName;
        public TextView onSellCount;
        public BrandViewHolder(View itemView) {
            super(itemView);
            this.rootView=itemView;
            brandImage=(QuanotoImageView)itemView.findViewById(R.id.brand_image);
            brandLogo=(QuanotoImageView)itemView.findViewById(R.id.similar_brand_logo);
            brandName=(TextView) itemView.findViewById(R.id.similar_brand_name);
            onSellCount=(TextView) itemView.findViewById(R.id.similar_brand_on_sell);
        }
    }
    /**
     * Binds each RecommendBrandViewA to a square card. getItemCount reads brandList directly, so
     * the list passed in must not be null.
     */
    public final class BrandRecyclerAdapter extends RecyclerView.Adapter{
        private List<RecommendBrandViewA> brandList;
        /**
         * Side length in pixels of the brand image, a third of the screen plus 10 dp. On a 1080 px
         * screen where 10 dp is 30 px it is 360 + 30 = 390.
         */
        int itemSize=DensityUtils.getScreenWidth()/3+DensityUtils.dpToPx(10);

        public BrandRecyclerAdapter( List<RecommendBrandViewA> brandList) {
            this.brandList=brandList;
        }

        @Override
        public final int getItemCount() {
            return brandList.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_similar_brand_item_view, null);
            BrandViewHolder brandViewHolder=new BrandViewHolder(contentView);
            return brandViewHolder;
        }

        /**
         * Holders are reused, so every bind resets the image size, click listener, images and
         * texts of the card it is given.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((BrandViewHolder) holder).brandImage.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
            final RecommendBrandViewA brand=brandList.get(position);
            ((BrandViewHolder) holder).rootView.setOnClickListener(new RecyclerBrandClickListener(this, brand));
            // cutImage is a numeric string. Integer.valueOf throws NumberFormatException on any
            // other text. A value of 0 loads the URL straight into the view at itemSize, 1 loads a
            // bitmap through a callback, and any other value starts no brand image request.
            if(Integer.valueOf(brand.getCutImage()) == 0) {
                ImageLoadRequest imageLoadRequest=new ImageLoadRequest();
                imageLoadRequest.url=brand.getImageUrl();
                imageLoadRequest.imageView=((BrandViewHolder)holder).brandImage;
                ImageLoader.load(imageLoadRequest.setSizePx(itemSize, itemSize));

            }else if(Integer.valueOf(brandList.get(position).getCutImage())==1) {
                // The callback is given this holder so the loaded bitmap can reach the right card.
                ImageLoader.loadBitmap(brand.getImageUrl(), new RecyclerBrandImageCallback(this, holder));
            }
            ((BrandViewHolder) holder).brandImage.setAspectRatio(1f);
            ImageLoadRequest brandLogoRequest = new ImageLoadRequest();
            brandLogoRequest.url = brand.getBrandLogoUrl();
            brandLogoRequest.imageView = ((BrandViewHolder) holder).brandLogo;
            // The logo is requested at a fixed 40 dp square, whatever itemSize is.
            ImageLoader.load(brandLogoRequest.setSizePx(DensityUtils.dpToPx(40), DensityUtils.dpToPx(40)));
            ((BrandViewHolder) holder).brandLogo.setAspectRatio(1f);
            ((BrandViewHolder) holder).brandName.setText(brand.getBrandName());
            // The label is "在售商品" followed by the count and "件". The 4 leading characters fix
            // where the count starts.
            SpannableString countStr = new SpannableString("在售商品" + brand.getGoodsCount() + "件");
            // Colours only the count red. For a count of "12", "在售商品12件" is spanned from 4 to 6,
            // covering "12".
            countStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_color_red_3)), 4, brand.getGoodsCount().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((BrandViewHolder) holder).onSellCount.setText(countStr);

        }
    }

    /**
     * Builds one brand page per RecommendBrand. The view it returns is also the key that
     * isViewFromObject and destroyItem use.
     */
    public final class BrandPagerAdapter extends PagerAdapter {
        private List<RecommendBrand> brands;
        Context context;

        public BrandPagerAdapter(Context context, List<RecommendBrand> brands) {
            this.context = context;
            this.brands = brands;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View contentView;
            // A null list still yields a blank view, so the container's add and remove stay
            // paired. getCount then returns 0 anyway.
            if (null == brands) {
                contentView = new View(getContext());
            } else {
                final RecommendBrand recommendBrand = brands.get(position);
                // 1-based brand number passed to the click listeners. Page 0 is brand 1.
                int brandFlag = position + 1;
                contentView = LayoutInflater.from(context).inflate(R.layout.similar_brand_view_item, container, false);
                RelativeLayout brandLayout = (RelativeLayout) contentView.findViewById(R.id.similar_brand_layout);
                QuanotoImageView brandLogo = (QuanotoImageView) contentView.findViewById(R.id.goods_detail_brand_iv);
                TextView brandName = (TextView) contentView.findViewById(R.id.brand_name);
                QuanotoImageView countryLogo = (QuanotoImageView) contentView.findViewById(R.id.country_icon_iv);
                TextView countryName = (TextView) contentView.findViewById(R.id.country_tv);
                // getBrand() is dereferenced without a check, so each RecommendBrand needs a
                // non-null Brand.
                final Brand brand = recommendBrand.getBrand();
                brandLayout.setOnClickListener(new BrandItemClickListener(this, brand, brandFlag));
                ImageLoadRequest logoImageLoadRequest = new ImageLoadRequest();
                logoImageLoadRequest.url = brand.getBrandLogoUrl();
                logoImageLoadRequest.imageView = brandLogo;
                ImageLoader.load(logoImageLoadRequest.setSizeDp(50, 50));
                ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
                imageLoadRequest.url = brand.getFlagImage();
                imageLoadRequest.imageView = countryLogo;
                ImageLoadRequest flagRequest = imageLoadRequest.setSizeDp(30, 30);
                flagRequest.flag = true;
                ImageLoader.load(flagRequest);
                brandName.setText(brand.getBrandName());
                countryName.setText(brand.getCountryName());

                final List<ListSingleGoods> goodsList = recommendBrand.getGoodsList();

                SingleGoodsView firstGoods = (SingleGoodsView) contentView.findViewById(R.id.first_single_goods);
                SingleGoodsView secGoods = (SingleGoodsView) contentView.findViewById(R.id.second_single_goods);
                SingleGoodsView thirdGoods = (SingleGoodsView) contentView.findViewById(R.id.third_single_goods);
                firstGoods.setSingleGoodsType(3);
                secGoods.setSingleGoodsType(3);
                thirdGoods.setSingleGoodsType(3);
                // Fills goods slots from index 0 up to the list size, at most three. Slots past
                // the size keep their inflated default. With two goods only the first and second
                // slots get data and listeners.
                if (!CollectionUtils.isEmpty(goodsList)) {
                    int goodsCount = goodsList.size();
                    if (goodsCount >= 3) {
                        thirdGoods.setGoodsData(goodsList.get(2), new ThirdGoodsClickListener(this, goodsList, brand, brandFlag), goodsImageSize, goodsImageSize);
                    }
                    if (goodsCount >= 2) {
                        secGoods.setGoodsData(goodsList.get(1), new SecondGoodsClickListener(this, goodsList, brand, brandFlag), goodsImageSize, goodsImageSize);
                    }
                    if (goodsCount > 0) {
                        firstGoods.setGoodsData(goodsList.get(0), new FirstGoodsClickListener(this, goodsList, brand, brandFlag), goodsImageSize, goodsImageSize);
                    }
                }
            }
            // The pager expects instantiateItem itself to add the view to the container.
            container.addView(contentView);
            return contentView;
        }

        @Override
        public final int getCount() {
            // A null list counts as zero pages.
            return brands != null ? brands.size() : 0;
        }

        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Keeps currentPosition in step while dragging, before onPageSelected runs.
        currentPosition = position;
    }

    @Override
    public final void onPageSelected(int position) {
        currentPosition = position;
        // Shifts to 1-based numbering for the message. Page index 0 posts what = 1, matching the
        // position - 1 lookup in trackExposure.
        position = position + 1;
        pageIndicator.setCurrentItem(this.currentPosition);
        // The 0-based index is recorded when the message is posted, not when it is handled. A page
        // whose message is later removed on detach is not posted again.
        if (!exposedPositions.contains(currentPosition)) {
            Message m = new Message();
            m.what = position;
            // Waits 500 ms before the message is handled. The handler is null after detach, so
            // this call needs the view attached.
            handler.sendMessageDelayed(m, 500);
            exposedPositions.add(currentPosition);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    public final void trackExposure(int position) {
        // position is 1-based. With 3 brands, position 3 reads index 2 and position 4 is skipped.
        if (!CollectionUtils.isEmpty(recommendBrands) && recommendBrands.size() >= position) {
            RecommendBrand recommendBrand = recommendBrands.get(position - 1);
            if (null != recommendBrand) {
                //brand exposure
                dotBuilder.attributeMap.put("actionType", "exposure");
                dotBuilder.attributeMap.put("ID", "" + goodsId);
                dotBuilder.attributeMap.put("nextId", "" + recommendBrand.getBrand().getBrandId());
                dotBuilder.attributeMap.put("zone", "相似品牌");
                dotBuilder.attributeMap.put("location", "" + position);
                dotBuilder.attributeMap.put("position", "品牌");
                dotBuilder.exposureDot();

                //goods exposure
                if (!CollectionUtils.isEmpty(recommendBrand.getGoodsList())) {
                    // Sends one exposure dot per goods item, labelled "商品-1", "商品-2" and so on,
                    // with the brand's 1-based page number as location.
                    for (int i = 0; i < recommendBrands.get(position - 1).getGoodsList().size(); i++) {
                        long nextGoodsId = recommendBrand.getGoodsList().get(i).getGoodsId();
                        String trackId = recommendBrand.getGoodsList().get(i).getRecReason();
                        dotBuilder.attributeMap.put("actionType", "exposure");
                        dotBuilder.attributeMap.put("ID", "" + goodsId);
                        dotBuilder.attributeMap.put("nextId", "" + nextGoodsId);
                        dotBuilder.attributeMap.put("zone", "相似品牌");
                        dotBuilder.attributeMap.put("position", "商品-" + (i + 1));
                        dotBuilder.attributeMap.put("location", "" + position);
                        dotBuilder.attributeMap.put("trackid", trackId);
                        dotBuilder.exposureDot();
                    }
                }
            }
        }
    }

    public int getmRecommendBrandsSize() {
        return recommendBrandsSize;
    }

    public GoodsListScrollListener getmRecycleScrollListener() {
        return recycleScrollListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the handler that onDetachedFromWindow dropped, so a view that is detached and
        // attached again can post once more.
        if (null == handler) {
            handler = new SimilarBrandHandler(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != handler) {
            // Removes every pending delayed message so none is handled after the view leaves the
            // window.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder dotBuilder) {
        this.dotBuilder = dotBuilder;
    }
}
