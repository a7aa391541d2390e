/*
 * Shows recommended goods as swipeable pages of six, with a page-number indicator and one exposure
 * event per position. In setData, type 0 keeps up to 18 goods (three pages) and any other type
 * needs at least three and keeps up to five (one page). PageAdapter builds each page on demand as
 * a GoodsDetailFlowLayout fed by getPageGoods. The page listener records exposure through the
 * shared mBaseDotBuilder. The outcome goes to the DataCompletedListener as a RIGHT_* result for
 * type 0 and a LEFT_* result otherwise.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import com.quanoto.base.ui.loopviewpager.LoopViewPager;
import com.quanoto.base.ui.pageindicator.TextPageIndicator;
import app.util.DensityUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.model.RankGoodsListItem;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 *  推荐商品 ViewB
 */
public class RecommendGoodsBView extends LinearLayout{
    public static final int GOODS_WIDTH = DensityUtils.getScreenWidth() / 3 - DensityUtils.dpToPx(20);
    private AutoScrollLoopViewPager mAutoScrollLoopViewPager;
    /**
     * Goods per page; getPageGoods, getCount, the indicator page count and the exposure position
     * formula all depend on it.
     */
    private static final int GOODS_NUM = 6;
    /**
     * The trimmed goods shown by the pager; the adapter and getPageGoods read it, so it must be
     * set before the adapter is attached.
     */
    private List<? extends ListSingleGoods> mSpringGoodses;

    private TextPageIndicator mTextPageIndicator;

    private RecommendGoodsView.DataCompletedListener mDataCompletedListener;
    /**
     * One-based positions already reported as exposed. It is never cleared, so a position reported
     * once stays suppressed for the life of this view, even across later setData calls.
     */
    private List<Integer> mIsStatistics;
    /**
     * One builder is reused for every event; its attributeMap is refilled before each exposureDot
     * call.
     */
    private BaseDotBuilder mBaseDotBuilder;
    private String mGoodsId;
    private int mType;
    private String mUrl;
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;

    public RecommendGoodsBView(Context context) {
        this(context, null);
    }

    public RecommendGoodsBView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendGoodsBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mIsStatistics = new ArrayList<>();
        mBaseDotBuilder = new BaseDotBuilder();

        initView();
    }

    /**
     * Inflates one of two recommend layouts into this view, depending on the immersive-title
     * setting. It then appends a 15dp-high centred page indicator and a full-width 5dp spacer
     * below it. Finally it finds the pager, turns auto-scroll off and keeps up to three pages on
     * each side alive, which covers all three possible pages.
     */
    private void initView() {
        View mView;
        setOrientation(VERTICAL);

        if (StatusBarHelper.isImmersiveTitle()) {
            mView =  LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_recommend_short, this);
        } else {
            mView =  LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_recommend, this);
        }

            int margin = getResources().getDimensionPixelSize(R.dimen.goodsdetail_banner_indicator_margin_bottom);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(15));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = margin;
            mTextPageIndicator = (TextPageIndicator) LayoutInflater.from(getContext()).inflate(R.layout.quanoto_text_indicator, null, false);
            mTextPageIndicator.setPadding(0,1,0, 1);
            this.addView(mTextPageIndicator, params);

            View mIndicatorBackground = new View(getContext());
            // Copies the indicator's params, gravity and bottom margin included, before overriding
            // width and height.
            LinearLayout.LayoutParams backgroundParams = new LinearLayout.LayoutParams(params);
            backgroundParams.width = LayoutParams.MATCH_PARENT;
            backgroundParams.height = DensityUtils.dpToPx(5);
            this.addView(mIndicatorBackground, backgroundParams);

            mAutoScrollLoopViewPager = (AutoScrollLoopViewPager) mView.findViewById(R.id.recommend_vp);
            mAutoScrollLoopViewPager.setAutoScrollEnable(false);
            mAutoScrollLoopViewPager.setOffscreenPageLimit(3);


            setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Puts the rank image into the up-left image slot of the first three items of the given list
     * only.
     */
    private void setTransform(List<RankGoodsListItem> goods) {
        for (int i = 0; i < (goods.size() > 3 ? 3 : goods.size()); i++) {
            goods.get(i).setSingleUpleftImgUrl(goods.get(i).getRankImageUrl());
        }
    }

    /**
     * setDataCompletedListener must be called first. Example with type 0: 20 goods are trimmed to
     * 18, giving three pages. Example with type 2: two goods report LEFT_FAIL and leave the pager
     * as it was.
     */
    public void setData(long id, List<? extends ListSingleGoods> goods, int type, String requestId) {
        mGoodsId = String.valueOf(id);
        this.mType = type;
        this.mUrl = requestId;
        if(mType == 0){
            mSpringGoodses = goods.size() > 18 ? goods.subList(0, 18) : goods;
        }else {
            // After this check the list is non-empty, so this branch always ends in LEFT_SUCCESS
            // below.
            if(goods.size() < 3){
                mDataCompletedListener.setDataCompleted(GoodsDetailDoubleTabView.LEFT_FAIL);
                return;
            }
            mSpringGoodses = goods.size() > 5 ? goods.subList(0, 5) : goods;
        }
        // Only the type 0 path can reach here with an empty list, and it then reports RIGHT_FAIL.
        if(!CollectionUtils.isEmpty(mSpringGoodses)) {
            final PageAdapter pageAdapter = new PageAdapter();
            mAutoScrollLoopViewPager.setAdapter(pageAdapter);
            mAutoScrollLoopViewPager.setVisibility(VISIBLE);

            mAutoScrollLoopViewPager.setLoopPageChangeListener(new LoopViewPager.OnLoopPageChangeListener() {
                @Override
                public void onLoopPageSelected(int position) {
                    List<? extends ListSingleGoods> pageGoods = getPageGoods(position);
                    if(!CollectionUtils.isEmpty(pageGoods)){
                        for(int i = 0; i < pageGoods.size(); i ++){
                            // One-based overall position of the item. Example: the third item on
                            // page 1 gives 1*6 + 2 + 1 = 9.
                            int j = position * GOODS_NUM  + i + 1;
                            if(!mIsStatistics.contains(j)){
                                mIsStatistics.add(j);
                                mBaseDotBuilder.attributeMap.put("nextId", ""+pageGoods.get(i).getGoodsId());
                                mBaseDotBuilder.attributeMap.put("trackid", pageGoods.get(i).getRecReason());
                                mBaseDotBuilder.attributeMap.put("nextType", "product");
                                mBaseDotBuilder.attributeMap.put("actionType", "exposure");
                                mBaseDotBuilder.attributeMap.put("ID", mGoodsId);
                                mBaseDotBuilder.attributeMap.put("zone", "推荐组合");
                                mBaseDotBuilder.attributeMap.put("Structure", "搭配");
                                mBaseDotBuilder.attributeMap.put("position", Integer.toString(j));
                                mBaseDotBuilder.attributeMap.put("exNum", "1");
                                // Added only for the very first position.
                                if(j == 1){
                                    mBaseDotBuilder.attributeMap.put("exTag", "1");
                                }
                                mBaseDotBuilder.exposureDot("productPage");
                            }
                        }
                    }
                }
            });
            // With fewer than six goods there is a single page, so swiping is turned off.
            if (mSpringGoodses.size() < 6) {
                mAutoScrollLoopViewPager.setNoScroll(true);
            }
            // Page count is the ceiling of size over six. Example: 13 goods give ceil(2.17) = 3
            // pages, and 5 goods give 1.
            mTextPageIndicator.setViewPager(mAutoScrollLoopViewPager
                    , mAutoScrollLoopViewPager.getCurrentItem()
                    , (int) Math.ceil(mSpringGoodses.size() / 6.0), -1);
            mTextPageIndicator.notifyDataSetChanged();
            // A single page needs no page number, so the indicator is hidden.
            if ((int) Math.ceil(mSpringGoodses.size() / 6.0) > 1) {
                mTextPageIndicator.setVisibility(VISIBLE);
            } else {
                mTextPageIndicator.setVisibility(GONE);
            }
            setVisibility(VISIBLE);
            if(mType == 0){
                mDataCompletedListener.setDataCompleted(GoodsDetailDoubleTabView.RIGHT_SUCCESS);
            }else {
                mDataCompletedListener.setDataCompleted(GoodsDetailDoubleTabView.LEFT_SUCCESS);
            }
        } else {
            if(mType == 0){
                mDataCompletedListener.setDataCompleted(GoodsDetailDoubleTabView.RIGHT_FAIL);
            }else {
                mDataCompletedListener.setDataCompleted(GoodsDetailDoubleTabView.LEFT_FAIL);
            }
        }
    }

    public void setDataCompletedListener(RecommendGoodsView.DataCompletedListener dataCompletedListener) {
        this.mDataCompletedListener = dataCompletedListener;
    }

    /**
     * Pages read this field when they are created, so set it before setData for every page to get
     * the builder.
     */
    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder goodsDetailDotBuilder) {
        this.mGoodsDetailDotBuilder = goodsDetailDotBuilder;
    }

    /**
     * Returns the goods of page i, or null for a page outside 0 to 2 or when there are no goods.
     * Example with 13 goods: page 0 gives items 0 to 5, page 1 gives 6 to 11, and page 2 gives
     * subList(12, 13), a single item.
     */
    private List<? extends ListSingleGoods> getPageGoods(int i) {
        List<? extends ListSingleGoods> pageGoods = null;
        if (i >= 0 && i <= 2 && !CollectionUtils.isEmpty(mSpringGoodses)) {
            if (mSpringGoodses.size() > (i + 1) * GOODS_NUM) {
                pageGoods = mSpringGoodses.subList(i * GOODS_NUM, (i + 1) * GOODS_NUM);
            } else {
                pageGoods = mSpringGoodses.subList(i * GOODS_NUM, mSpringGoodses.size());
            }
        }
        return pageGoods;
    }

    private final class PageAdapter extends PagerAdapter {

        /**
         * Returns PagerAdapter's default, so existing pages are kept on a data change; setData
         * brings new data by attaching a new adapter.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return (int) Math.ceil(mSpringGoodses.size() / (double) GOODS_NUM);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * A new flow layout is built for every page. It is added to the container only when the
         * page has goods, but it is returned either way, because isViewFromObject compares by
         * identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GoodsDetailFlowLayout goodsDetailFlowLayout = new GoodsDetailFlowLayout(getContext());
            goodsDetailFlowLayout.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
            List<? extends ListSingleGoods> pageGoods = getPageGoods(position);

            if(pageGoods != null){
                // For non-zero types there is only one page, so the rank images go on the first
                // three goods overall.
                if(mType != 0){
                    setTransform((List<RankGoodsListItem>) pageGoods);
                }
                goodsDetailFlowLayout.setData(pageGoods, mType, mUrl);
                goodsDetailFlowLayout.setPadding(DensityUtils.dpToPx(17), 0, DensityUtils.dpToPx(15), DensityUtils.dpToPx(5));
                container.addView(goodsDetailFlowLayout);
            }

            return goodsDetailFlowLayout;
        }
    }
}
