/*
 * Shows a titled grid of up to nine recommended goods, three per row, inside a RecyclerView-based
 * page. setData copies the list into mRecommendData and installs a fresh RecommendAdapter. The
 * adapter's onBindViewHolder routes each cell through loadGoodsViewNew. That method binds the
 * goods view, registers an exposure event, and sets a click handler that tracks the click and
 * opens the goods' product page with preload extras. The current goods id from setData is kept as
 * the source id for the click's skip action.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import router.RouterInitializer;

import ui.decoration.SpaceItemDecoration2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailRecommendGridView448 extends RelativeLayout {
    /**
     * Id of the goods this grid is shown for; the click handler reads it when building the skip
     * action.
     */
    private long mCurrGoodsId;
    private RecyclerView mRecommendRv;
    private TextView mTitle;
    /**
     * Backing list for RecommendAdapter; emptied on each non-null setData and capped at nine
     * entries.
     */
    private List<RecommendSingleGoods> mRecommendData = new ArrayList<>();

    public GoodsDetailRecommendGridView448(Context context) {
        this(context, null);
    }

    private void initView() {
        inflate(getContext(), R.layout.goods_detail_recommend_grid_view448, this);
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        this.mTitle = (TextView) findViewById(R.id.title_6);
        this.mRecommendRv = (RecyclerView) findViewById(R.id.recommend_rv_2);
    }

    /**
     * Binds one grid cell with goods type 7. Each call replaces the click listener and records an
     * exposure with a one-based position.
     */
    private RecommendSingleGoodsView loadGoodsViewNew(final RecommendSingleGoodsView recommendView, final RecommendSingleGoods recommendDTO, final int position) {
        recommendView.setGoodsType(7);
        recommendView.setData(recommendDTO);
        // Position is one-based for tracking: adapter position 0 becomes "1".
        final String positionStr = String.valueOf(position + 1);
        recommendView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                String utScm = recommendDTO.utScm;
                // The UT click is tracked first, then a skip action carrying the same block,
                // position and utScm is attached to the navigation.
                TrackHelper.trackAction(GoodsDetailRecommendGridView448.this.getContext(), new UTClickAction().startBuild().buildUTBlock("recommendedcombination").builderUTPosition(positionStr).buildUTScm(utScm).commit());
                BaseAction.ActionBuilder builder = new SkipAction().startBuild();
                builder.buildID(String.valueOf(GoodsDetailRecommendGridView448.this.mCurrGoodsId)).buildNextId(String.valueOf(recommendDTO.getGoodsId())).buildNextType("productPage").buildReason(recommendDTO.getRecReason()).buildNextUrl(GoodsDetailUtils.buildGoodsUrlById(recommendDTO.getGoodsId())).buildPosition(String.valueOf(position + 1)).buildUTBlock("recommendedcombination").buildUTScm(utScm).builderUTPosition(positionStr);
                builder.buildStructure("搭配").buildScm(recommendDTO.scmInfo);
                // Opens productPage with the id, image, title and price, plus the cell's
                // configured width and height, so the next page can preload; the built skip action
                // travels as an extra.
                RouterInitializer.createRouter(GoodsDetailRecommendGridView448.this.getContext()).setPage("productPage").putExtra("goods_id", String.valueOf(recommendDTO.getGoodsId())).putExtra("goods_detail_preload_pic_url", recommendDTO.getImgUrl()).putExtra("goods_detail_preload_title", recommendDTO.getTitle()).putExtra("goods_price", recommendDTO.getCurrentPrice()).putExtra("goods_detail_preload", Boolean.TRUE).putExtra("goods_width", recommendView.getConfig().width).putExtra("goods_height", recommendView.getConfig().height).putExtra("com_quanoto_modules_track_skip_action", builder.commit()).start();
            }
        });
        Map<String, String> dataMap = new HashMap<>();
        // A blank utScm is still exposed, but with a trackInfo note so the event records that
        // utScm was missing.
        if (StringHelper.isBlank(recommendDTO.utScm)) {
            dataMap.put("trackInfo", "recommendedcombination utScm is null");
        }
        UTTrackHelper.exposeWithMap(recommendView, "recommendedcombination", positionStr, recommendDTO.utScm, dataMap);
        return recommendView;
    }

    public void setData(long id, RecommendGoods modelInfo) {
        // A null model hides the grid and keeps the previous data and adapter.
        if (modelInfo == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        this.mTitle.setText(modelInfo.title);
        this.mCurrGoodsId = id;
        // Cleared even when the new list is empty, so an empty model shows only the title with no
        // cells.
        this.mRecommendData.clear();
        if (!ListUtils.isEmptyCollection(modelInfo.list)) {
            this.mRecommendData.clear();
            // More than nine items are cut to the first nine, e.g. 12 items keep positions 0 to 8;
            // addAll copies them, so later changes to modelInfo.list don't reach the adapter.
            this.mRecommendData.addAll(modelInfo.list.size() > 9 ? modelInfo.list.subList(0, 9) : modelInfo.list);
        }
        // Nested scrolling is off, so the outer list, not this grid, takes scroll gestures.
        this.mRecommendRv.setNestedScrollingEnabled(false);
        // Three columns with at most nine items gives at most three rows.
        this.mRecommendRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Guarded because setData can run many times and each added decoration would add its
        // bottom spacing again.
        if (this.mRecommendRv.getItemDecorationCount() == 0) {
            this.mRecommendRv.addItemDecoration(new SpaceItemDecoration2(0, 0, 0, DensityUtils.dpToPx(10.0f)));
        }
        // A new adapter on every call rebinds all cells from mRecommendData.
        this.mRecommendRv.setAdapter(new RecommendAdapter());
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        // GONE collapses the height to 0; any other state restores WRAP_CONTENT (-2).
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == View.GONE) {
            params.height = 0;
        } else {
            params.height = -2;
        }
        setLayoutParams(params);
    }

    public GoodsDetailRecommendGridView448(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailRecommendGridView448(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout previews skip inflation, so the fields stay null there.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    /**
     * Backed directly by mRecommendData; each bind goes through loadGoodsViewNew.
     */
    public class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder2> {
        public RecommendAdapter() {
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecommendViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell is a new RecommendSingleGoodsView built in code, not inflated from XML.
            RecommendSingleGoodsView goodsView = new RecommendSingleGoodsView(GoodsDetailRecommendGridView448.this.getContext());
            return new RecommendViewHolder2(goodsView);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return GoodsDetailRecommendGridView448.this.mRecommendData.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecommendViewHolder2 holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates RecommendSingleGoodsView
            // items.
            GoodsDetailRecommendGridView448.this.loadGoodsViewNew((RecommendSingleGoodsView) holder.itemView, GoodsDetailRecommendGridView448.this.mRecommendData.get(position), position);
        }
    }

    public static class RecommendViewHolder2 extends RecyclerView.ViewHolder {
        public RecommendViewHolder2(View itemView) {
            super(itemView);
        }
    }
}
