/*
 * Horizontal RecyclerView strip showing up to eight ranked goods followed by a "see full list"
 * tile. setData trims the list, copies rank images onto the first three items, installs a
 * horizontal layout manager, adapter, spacing decoration and GoodsScrollListener, then reports
 * success or failure to the data-completed listener. The adapter maps positions below the list
 * size to goods cards and the last position to the see-more tile. Clicks of both kinds fill the
 * shared jump attribute map on the goods detail statistics builder; see-more clicks then open the
 * list link through the router.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.TrackParamUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.goods.goodsview.BaseSingleGoodsView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.goodsdetail.decoration.SpaceItemDecoration;
import com.quanoto.goodsdetail.model.RankGoods;
import com.quanoto.modules.goodsdetail.model.RankGoodsListItem;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.statistics.track.TrackItem;
import com.quanoto.navigation.router.UrlRouter;

import java.util.List;

public class RankGoodsView extends RecommendGoodsView {

    /**
     * Must be set before setData, because both of its branches call this listener.
     */
    private RecommendGoodsView.DataCompletedListener mDataCompletedListener;
    /**
     * Capped list shared by setTransform, the adapter and the scroll listener; reassigned on each
     * setData call.
     */
    private List<RankGoodsListItem> mListRankGoods;
    /**
     * Kept so the decoration is added only once; repeated setData calls would otherwise stack
     * extra spacing.
     */
    private SpaceItemDecoration mSpaceItemDecoration;

    public RankGoodsView(Context context) {
        this(context, null);
    }

    public RankGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setDataCompletedListener(RecommendGoodsView.DataCompletedListener listener) {
        mDataCompletedListener = listener;
    }

    public void setData(long goodsId, RankGoods rankGoods) {
        mGoodsId = "" + goodsId;
        if (ObjectUtils.isNotNull(rankGoods) && !CollectionUtils.isEmpty(rankGoods.getResult())) {
            // With 12 results, subList keeps the first 8 as a view backed by the original list.
            if (rankGoods.getResult().size() > 8) {
                mListRankGoods = rankGoods.getResult().subList(0, 8);
            } else {
                mListRankGoods = rankGoods.getResult();
            }

            // Runs before the adapter is set, so the first bind already sees the rank images.
            setTransform();
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            setLayoutManager(manager);
            setAdapter(new RankGoodsAdapter(rankGoods));
            setVisibility(VISIBLE);
            if (mSpaceItemDecoration == null) {
                mSpaceItemDecoration = new SpaceItemDecoration(10, 15);
                addItemDecoration(mSpaceItemDecoration);
            }
            // A new scroll listener is installed on every call, carrying the current list and
            // goods id.
            mRecycleScrollListener = new com.quanoto.modules.goodsdetail.widget.GoodsScrollListener(manager, mGoodsDetailDotBuilder, mListRankGoods, mGoodsId, "商品组合", "热销", "productPage");
            setOnScrollListener(mRecycleScrollListener);
            mDataCompletedListener.setDataCompleted(GoodsDetailDoubleTabView.LEFT_SUCCESS);
        } else {
            // For a null or empty result the view's visibility is left unchanged and the listener
            // receives LEFT_FAIL.
            mDataCompletedListener.setDataCompleted(GoodsDetailDoubleTabView.LEFT_FAIL);
        }
    }

    /**
     * 显示左上角的排名Icon
     */
    private void setTransform() {
        // Covers the first min(3, size) items; with only 2 items, both get the rank image.
        final int size = mListRankGoods.size() > 3 ? 3 : mListRankGoods.size();
        for (int i = 0; i < size; i++) {
            // Copies each item's rank image URL into its up-left image URL field.
            mListRankGoods.get(i).setSingleUpleftImgUrl(mListRankGoods.get(i).getRankImageUrl());
        }
    }


    public class RankGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Card size of 100 dp, converted to pixels once per adapter.
         */
        private int itemSize = DensityUtils.dpToPx(100);
        private RankGoods rankGoods;

        public RankGoodsAdapter(final RankGoods rankGoods) {
            this.rankGoods = rankGoods;
        }

        @Override
        public int getItemViewType(final int position) {
            // With 8 goods, positions 0–7 give type 0 and position 8 gives type 1; since
            // getItemCount is size + 1, the super call is not reached.
            if (position < mListRankGoods.size()) {
                return 0;// 商品item
            } else if (position == mListRankGoods.size()) {
                return 1;// 更多item
            }
            return super.getItemViewType(position);
        }

        /**
         * kaolaclick
         * @param item
         * @param position
         */
        private void trackItemClick(RankGoodsListItem item, int position, int type, String url) {
            // Makes the position 1-based for tracking, so the first card is reported as "1".
            ++position;
            // Common attributes go in first, so the click-specific keys below overwrite any with
            // the same name.
            mGoodsDetailDotBuilder.jumpAttributeMap.putAll(mGoodsDetailDotBuilder.goodsdetailCommAttributeMap);
            mGoodsDetailDotBuilder.jumpAttributeMap.put("Structure", "热销");
            mGoodsDetailDotBuilder.jumpAttributeMap.put("zone", "推荐组合");
            // Type 0 is a goods card: records the product id, the rec reason as trackid and the
            // detail page URL, and also sends a separate TrackUtils event.
            if (type == 0) {
                mGoodsDetailDotBuilder.jumpAttributeMap.put("nextId", item.getGoodsId() + "");
                mGoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "product");
                mGoodsDetailDotBuilder.jumpAttributeMap.put("trackid", item.getRecReason());
                mGoodsDetailDotBuilder.jumpAttributeMap.put("nextUrl", GoodsDetailDotBuilder.GOODS_DETAIL_URL + item.getGoodsId() + ".html");
                mGoodsDetailDotBuilder.jumpAttributeMap.put("position", position + "");
                TrackItem trackItem = new TrackItem("小考拉推荐", "product", position + "", item.getGoodsId() + "", item.getRecReason(),TrackParamUtils.getTrackParam(),0L,null);
                TrackUtils.track("商品详情页", trackItem);
            }
            // Type 1 is the see-more tile: the target URL is used as both nextId and nextUrl,
            // trackid is set to null and position is "all".
            if (type == 1) {
                mGoodsDetailDotBuilder.jumpAttributeMap.put("nextId",  url);
                mGoodsDetailDotBuilder.jumpAttributeMap.put("nextType", "h5Page");
                mGoodsDetailDotBuilder.jumpAttributeMap.put("trackid", null);
                mGoodsDetailDotBuilder.jumpAttributeMap.put("nextUrl", url);
                mGoodsDetailDotBuilder.jumpAttributeMap.put("position", "all");
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            if (viewType == 1) {
                LayoutInflater inflate = LayoutInflater.from(parent.getContext());
                View view = inflate.inflate(R.layout.goods_detail_see_more_comment, null);
                // The see-more tile is created as a square of itemSize - 10 pixels.
                view.setLayoutParams(new RecyclerView.LayoutParams(itemSize - 10, itemSize - 10));
                TextView tvContent = (TextView) view.findViewById(R.id.more_text);
                tvContent.setText("查看完整榜单");
                return new SeeMoreViewHolder(view);
            }

            // Any other view type falls through to a goods card, itemSize pixels square.
            SingleGoodsView view = new SingleGoodsView(getContext(), itemSize);
            return new GoodsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (position < mListRankGoods.size()) {
                GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
                goodsHolder.goodsView.setType(3);
                // Cards 0–2 got rank images in setTransform and get setUpLeftHasTag(false); later
                // cards get true.
                if (position < 3) {
                    goodsHolder.goodsView.setUpLeftHasTag(false);
                } else {
                    goodsHolder.goodsView.setUpLeftHasTag(true);
                }
                goodsHolder.goodsView.setData(mListRankGoods.get(position), new BaseSingleGoodsView.SingleGoodsClickCallback() {
                    @Override
                    public void singleGoodsOnClickCallBack(long id, int index) {
                        // getItemViewType is always 0 here because position is below the list
                        // size, so the click takes the product branch.
                        trackItemClick(mListRankGoods.get(position), position, getItemViewType(position), null);
                    }
                }, itemSize, itemSize);

            } else {
                // At bind time the see-more tile is resized to a full itemSize square.
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(itemSize, itemSize);
                ((SeeMoreViewHolder) holder).moreView.setLayoutParams(layoutParam);
                SeeMoreViewHolder viewHolder = (SeeMoreViewHolder) holder;
                viewHolder.moreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is tracked before the router opens rankGoods' link URL.
                        trackItemClick(null, position, 1, rankGoods.getLinkUrl());
                        UrlRouter.open(getContext(),
                                rankGoods.getLinkUrl());
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // One extra slot for the see-more tile after the goods.
            return mListRankGoods.size() + 1;
        }

        private class SeeMoreViewHolder extends RecyclerView.ViewHolder {
            public View moreView;

            public SeeMoreViewHolder(View view) {
                super(view);
                moreView = view;
            }
        }

        private class GoodsViewHolder extends RecyclerView.ViewHolder {
            public SingleGoodsView goodsView;

            public GoodsViewHolder(View view) {
                super(view);
                goodsView = (SingleGoodsView) view;
            }

        }
    }
}
