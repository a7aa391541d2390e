/*
 * Shows an out-of-stock bar whose text toggles a panel of up to eight recommended goods, laid out
 * in one row. showRecommend stores the goods id and list, fills the RecyclerView and can slide the
 * panel in. Its data comes from the caller, or from the retry request that the loading view
 * starts. Taps on the text switch between expanded and collapsed using 500ms translationY
 * animations, and a touch on the overlay view collapses the panel at once. The stored goodsList
 * decides what a tap does, and the visibility of recommendGoodsLayout serves as the
 * expanded/collapsed flag. baseDotBuilder records the layer opening and closing, while dotBuilder
 * is handed to the adapter.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.spring.helper.GoodsApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.model.goods.RecommendGoods;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.goodsdetail.adapter.RecommendGoodsAdapter;
import com.quanoto.spring.ui.goodsdetail.fragment.FullyGridLayoutManager;

import java.util.List;

public class NoStoreShowView extends FrameLayout implements View.OnClickListener {
    private String goodsId;
    /**
     * Set by showRecommend. An empty list is stored too, and onClick treats any non-null list as
     * loaded.
     */
    private List<ListSingleGoods> goodsList;
    /**
     * Null until setGoodsDetailDotBuilder is called. It is passed to the adapter as it is, so it
     * has to be set before showRecommend to reach the items.
     */
    private GoodsDetailDotBuilder dotBuilder;
    private RelativeLayout topLayout;
    private View forbiddenView;
    TextView recommendTitle;

    FrameLayout recommendGoodsLayout;
    private TextView noStoreText;
    private ImageView noStoreIcon;
    private RecyclerView recommendGoodsList;
    LoadingView loadingView;
    /**
     * This initializer runs right after the super constructor and before the constructor body. The
     * context must be a BaseActivity, or construction fails with a ClassCastException.
     */
    private BaseDotBuilder baseDotBuilder = ((BaseActivity) getContext()).dotBuilder;

    public NoStoreShowView(Context context) {
        this(context, null);
    }

    public NoStoreShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoStoreShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final View root = LayoutInflater.from(getContext()).inflate(R.layout.no_store_show_view, this);
        recommendGoodsLayout = (FrameLayout) root.findViewById(R.id.no_store_recommend_goods_fl);
        topLayout = (RelativeLayout) root.findViewById(R.id.no_store_top_layout);
        noStoreText = (TextView) root.findViewById(R.id.no_store_tv);
        noStoreText.setOnClickListener(this);
        noStoreIcon = (ImageView) root.findViewById(R.id.no_store_icon_iv);
        recommendTitle = (TextView) root.findViewById(R.id.recommend_title_tv);
        loadingView = (LoadingView) root.findViewById(R.id.no_store_loading_view);
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public final void onRetry() {
                // A retry does nothing until showRecommend has stored an id. Long.valueOf throws
                // if the id is not numeric.
                if (goodsId != null) {
                    GoodsApi.getRecommendGoods(Long.valueOf(goodsId).longValue(), new ResponseCallbacks.ResultCallback() {
                        @Override
                        public final void onFail(int i, String s) {
                            // The callback can arrive after the activity has finished, so views
                            // are touched only while it is alive. The cast also requires an
                            // Activity context.
                            if (getContext() != null && ActivityUtils.isActivityAlive((Activity) getContext())) {
                                loadingView.showNoNet();
                            }
                        }

                        @Override
                        public final void onSuccess(Object o) {
                            RecommendGoods recommendGoods = (RecommendGoods) o;
                            if (getContext() != null && ActivityUtils.isActivityAlive((Activity) getContext())) {
                                loadingView.setVisibility(View.GONE);
                                // Passing true makes a successful retry slide the panel in.
                                showRecommend(goodsId, recommendGoods.getList(), true);
                            }
                        }
                    });
                }
            }
        });
        recommendGoodsList = (RecyclerView) root.findViewById(R.id.no_store_recommend_goods_rv);
        forbiddenView = findViewById(R.id.forbidden_view);
        // Touching the overlay hides the recommendation panel
        forbiddenView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The up arrow marks the collapsed state. Returning true consumes the touch so it
                // does not reach the views underneath.
                noStoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.product_recommend_arrowup), null);
                recommendGoodsLayout.setVisibility(View.GONE);
                forbiddenView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                recommendTitle.setVisibility(GONE);
                return true;
            }
        });
    }

    /**
     * Moves the panel, the top bar and the title down by their combined height, then animates all
     * three back to 0 over 500ms so they slide up together. For example, a 300px panel plus a 40px
     * title start at 340px. Before layout both heights are 0, so no slide is visible. The down
     * arrow then marks the expanded state.
     */
    private void expandRecommend() {
        baseDotBuilder.flowDotByLayer("outofstockLayer", true);
        final int allHeight = recommendGoodsLayout.getHeight() + recommendTitle.getHeight();
        ObjectAnimator.ofFloat(recommendGoodsLayout, "translationY", allHeight, 0).setDuration(500).start();
        ObjectAnimator.ofFloat(topLayout, "translationY", allHeight, 0).setDuration(500).start();
        ObjectAnimator.ofFloat(recommendTitle, "translationY", allHeight, 0).setDuration(500).start();
        noStoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.product_recommend_arrowdown), null);
    }

    /**
     * Removes the arrow and the click listener, so after this call tapping the text no longer
     * toggles the panel.
     */
    public final void resetNoStoreText() {
        noStoreText.setCompoundDrawables(null, null, null, null);
        noStoreText.setOnClickListener(null);
    }

    public final void showRecommend(String goodsId, List<ListSingleGoods> goodsList, boolean expandView) {
        this.goodsId = goodsId;
        this.goodsList = goodsList;
        if (goodsList != null && goodsList.size() > 0) {
            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getContext(), 1);
            // Orientation 0 is the HORIZONTAL constant of the RecyclerView layout managers, so the
            // goods scroll in one row.
            layoutManager.setOrientation(0);
            recommendGoodsList.setLayoutManager(layoutManager);
            // Only the first eight goods are shown: a list of 12 gives the adapter subList(0, 8),
            // while a list of 5 is passed whole. subList is a view backed by the stored list.
            recommendGoodsList.setAdapter(new RecommendGoodsAdapter((goodsList.size() > 8 ? goodsList.subList(0, 8) : goodsList), this.goodsId, dotBuilder));
            if (expandView) {
                expandRecommend();
            }
            recommendGoodsLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            forbiddenView.setVisibility(View.VISIBLE);
            recommendTitle.setVisibility(View.VISIBLE);
            return;
        }
        // With a null or empty list the loading view is set to its no-network state but hidden
        // straight away, and the panel, overlay and title are hidden.
        loadingView.showNoNet();
        loadingView.setVisibility(View.GONE);
        recommendGoodsLayout.setVisibility(View.GONE);
        forbiddenView.setVisibility(View.GONE);
        recommendTitle.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_store_tv:
                // A non-null list means data exists, so the tap toggles the panel. Otherwise the
                // tap toggles the retry view shown by the loading view.
                if (goodsList != null) {
                    loadingView.setVisibility(View.GONE);
                    // The panel is GONE at first and INVISIBLE after a collapse, and both count as
                    // collapsed here.
                    if (recommendGoodsLayout.getVisibility() != View.VISIBLE) {
                        expandRecommend();
                        recommendGoodsLayout.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        forbiddenView.setVisibility(View.VISIBLE);
                        recommendTitle.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Collapse: records the layer closing, then slides all three views down by
                    // their combined height. Only the animation on the panel hides the panel and
                    // title, at its end.
                    baseDotBuilder.flowDotByLayer("outofstockLayer", false);
                    final int allHeight = recommendGoodsLayout.getHeight() + recommendTitle.getHeight();
                    ObjectAnimator.ofFloat(topLayout, "translationY", 0, allHeight).setDuration(500).start();
                    ObjectAnimator.ofFloat(recommendTitle, "translationY", 0, allHeight).setDuration(500).start();
                    ObjectAnimator anim = new ObjectAnimator();
                    anim = ObjectAnimator.ofFloat(recommendGoodsLayout, "translationY", 0, allHeight);
                    noStoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.product_recommend_arrowup), null);
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public final void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            // INVISIBLE keeps the views' space in the layout, while the
                            // translation leaves them moved down until the next expandRecommend.
                            recommendGoodsLayout.setVisibility(View.INVISIBLE);
                            loadingView.setVisibility(View.GONE);
                            recommendTitle.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public final void onAnimationRepeat(Animator animator) {
                        }

                        @Override
                        public final void onAnimationStart(Animator animator) {
                        }
                    });
                    anim.setDuration(500).start();
                    // The overlay is hidden at once, without waiting for the animation to end.
                    forbiddenView.setVisibility(View.GONE);
                    return;
                } else if (loadingView.getVisibility() == View.GONE) {
                    loadingView.showNoNet();
                    noStoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.product_recommend_arrowdown), null);
                    forbiddenView.setVisibility(View.VISIBLE);
                }else {
                    loadingView.setVisibility(View.GONE);
                    forbiddenView.setVisibility(View.GONE);
                    noStoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.product_recommend_arrowup), null);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Turns off the track flag on the caller's builder before any adapter receives it. A null
     * argument throws.
     */
    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder goodsDetailDotBuilder) {
        dotBuilder = goodsDetailDotBuilder;
        dotBuilder.track = false;
    }

    public void setNoStoreText(String text) {
        noStoreText.setText(text);
    }

    public void setRecommendTitle(String text) {
        recommendTitle.setText(text);
    }
}
