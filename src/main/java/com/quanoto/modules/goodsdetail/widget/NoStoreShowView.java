/*
 * Builds a notice for goods that are out of stock or cannot be delivered: a top bar with text and
 * an arrow that opens a drawer of at most eight recommended goods in one horizontal row. Opening
 * and closing slide the bar and drawer by the drawer's height and log the matching layer through
 * the activity's BaseDotBuilder, while an overlay view catches touches and collapses the drawer at
 * once. When no list has been given, the same taps toggle a loading view whose retry fetches
 * recommendations and passes them back through initData. Store status 2 picks the no-delivery
 * request and layer name, and any other value picks out-of-stock. Status, dot builder and factory
 * flag must be set before initData builds the list, because the adapter receives them then.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.RecyclerDividers;
import com.quanoto.base.util.ActivityUtils;
import app.util.ParseUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.adapter.RecommendGoodsAdapter;
import com.quanoto.modules.goodsdetail.manager.FullyGridLayoutManager;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.List;

public class NoStoreShowView extends FrameLayout implements View.OnClickListener {

    private static final int ANIMATION_DURATION = 500;
    private TextView mNoStoreTv;
    private ImageView mArrow;
    private FrameLayout mNoStoreRecommendGoodsFl;
    private LoadingView mNoStoreLoadingView;
    private RecyclerView mNoStoreRecommendGoodsRv;
    /**
     * Null means no list has arrived yet, which makes the top bar toggle the loading view instead
     * of the drawer; an empty list counts as present.
     */
    private List<ListSingleGoods> mRecommendGoods;
    /**
     * Becomes true on the first loadData. After that, initData only refreshes the items, never
     * changes visibility or animates, and the divider is not added again.
     */
    private boolean mIsLoaded;
    private String mGoodsId;
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    private boolean mIsFactoryGoods;
    /**
     * 2 means no delivery; every other value is treated as out of stock when choosing requests and
     * tracking layer names.
     */
    private int mStoreStatus;
    private RelativeLayout mNoStoreTopLayout;
    private View mForbiddenView;
    private BaseDotBuilder mBaseDotBuilder;

    public NoStoreShowView(Context context) {
        this(context, null);
    }

    public NoStoreShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoStoreShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a BaseActivity, or this cast throws during construction.
        this.mBaseDotBuilder = ((BaseActivity) getContext()).baseDotBuilder;
        initView();
    }

    private void hiddenAnimation() {
        if (mStoreStatus == 2) {
            mBaseDotBuilder.flowDotByLayer("noDistributionLayer", false);
        } else {
            mBaseDotBuilder.flowDotByLayer("outofstockLayer", false);
        }
        // Slides from 0 down to the drawer's height. For example, with a 320px drawer both the
        // drawer and the top bar move 320px down together over 500 ms.
        int height = mNoStoreRecommendGoodsFl.getHeight();
        ObjectAnimator.ofFloat(mNoStoreTopLayout, "translationY", 0, height)
                .setDuration(ANIMATION_DURATION).start();
        ObjectAnimator animator = new ObjectAnimator();
        animator = ObjectAnimator.ofFloat(mNoStoreRecommendGoodsFl, "translationY", 0, height);
        mArrow.setImageDrawable(getResources().getDrawable(R.drawable.b82));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE, unlike GONE, keeps the drawer taking layout space, so it keeps a
                // height while hidden.
                mNoStoreRecommendGoodsFl.setVisibility(INVISIBLE);
                mNoStoreLoadingView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(ANIMATION_DURATION).start();
    }

    private void initView() {
        // Inflates into this frame, so every view below is looked up from the merged layout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.a7m, this);
        mNoStoreRecommendGoodsFl = (FrameLayout) rootView.findViewById(R.id.cp2);
        mNoStoreTopLayout = (RelativeLayout) rootView.findViewById(R.id.coz);
        mNoStoreTopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                /*RelativeLayout stub so that super view does not receive click event and close notify view*/
            }
        });
        mNoStoreTv = (TextView) rootView.findViewById(R.id.cp0);
        mNoStoreTv.setOnClickListener(this);
        mArrow = (ImageView) rootView.findViewById(R.id.cp1);
        mArrow.setOnClickListener(this);
        mNoStoreLoadingView = (LoadingView) rootView.findViewById(R.id.cp4);
        mNoStoreLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                // Retry does nothing until initData has supplied a goods id.
                if (mGoodsId != null) {
                    if (mStoreStatus != 2) {
                        // Out-of-stock recommendations arrive wrapped in a RecommendGoods, whose
                        // getList gives the items.
                        GoodsDetailNetManager.requestOutOfStockRecommend(ParseUtils.parseLong(mGoodsId), new RequestCallbacks.RequestCallback2() {
                            @Override
                            public void onFail(int code, String msg) {
                                // Both callbacks return early when the context is gone or the
                                // activity is no longer alive, since the reply can arrive after
                                // the screen closes.
                                if (getContext() == null) {
                                    return;
                                }
                                if (ActivityUtils.isActivityAlive(getContext())) {
                                    mNoStoreLoadingView.noNetworkNoStoreShow();
                                }
                            }

                            @Override
                            public void onSuccess(Object recommendGoods) {
                                // This local shadows the field of the same name; the field is
                                // updated only when initData runs below.
                                RecommendGoods mRecommendGoods = (RecommendGoods) recommendGoods;
                                if (getContext() == null) {
                                    return;
                                }
                                if (ActivityUtils.isActivityAlive(getContext())) {
                                    mNoStoreLoadingView.setVisibility(GONE);
                                    // Passing needAnimation true and isConsult false means a
                                    // successful first retry slides the drawer open.
                                    initData(mGoodsId, mRecommendGoods.getList(), true, false);
                                }
                            }
                        });
                    } else {
                        // The no-delivery request returns the item list directly.
                        GoodsDetailNetManager.requestNoDeliveryRecommend(ParseUtils.parseLong(mGoodsId), new RequestCallbacks.RequestCallback2() {
                            @Override
                            public void onFail(int code, String msg) {
                                if (getContext() == null) {
                                    return;
                                }
                                if (ActivityUtils.isActivityAlive(getContext())) {
                                    mNoStoreLoadingView.noNetworkNoStoreShow();
                                }
                            }

                            @Override
                            @SuppressWarnings("unchecked")
                            public void onSuccess(Object list) {
                                List<ListSingleGoods> recommendGoods = (List<ListSingleGoods>) list;
                                if (getContext() == null) {
                                    return;
                                }
                                if (ActivityUtils.isActivityAlive(getContext())) {
                                    mNoStoreLoadingView.setVisibility(GONE);
                                    initData(mGoodsId, recommendGoods, true, false);
                                }
                            }
                        });
                    }
                }
            }
        });
        mNoStoreRecommendGoodsRv = (RecyclerView) rootView.findViewById(R.id.cp3);
        mForbiddenView = findViewById(R.id.coy);
        mForbiddenView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch, including the first down event, closes everything at once without
                // animation. Returning true keeps the touch from reaching views underneath.
                mArrow.setImageDrawable(getResources().getDrawable(R.drawable.b82));
                mNoStoreRecommendGoodsFl.setVisibility(GONE);
                mForbiddenView.setVisibility(GONE);
                mNoStoreLoadingView.setVisibility(GONE);
                return true;
            }
        });
    }

    private void loadData(List<ListSingleGoods> recommendGoods) {
        // A new layout manager is set on every call; span count 1 with horizontal orientation lays
        // the goods out in a single row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 1);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mNoStoreRecommendGoodsRv.setLayoutManager(manager);
        List<ListSingleGoods> recommedGoodsData = recommendGoods;
        // Caps the row at eight items, so twelve goods show only the first eight; subList gives a
        // view over the caller's list, not a copy.
        if (recommedGoodsData.size() > 8) {
            recommedGoodsData = recommedGoodsData.subList(0, 8);
        }
        mNoStoreRecommendGoodsRv.setAdapter(new RecommendGoodsAdapter(getContext(), recommedGoodsData, mGoodsId, mGoodsDetailDotBuilder, mStoreStatus, mIsFactoryGoods));
        // Decorations stack on each addItemDecoration call, so the divider is added only with the
        // first load.
        if (!mIsLoaded) {
            mIsLoaded = true;
            mNoStoreRecommendGoodsRv.addItemDecoration(RecyclerDividers.createDivider(getContext(), 0));
        }
    }

    private void refreshData(String goodsId, List<ListSingleGoods> recommendGoods) {
        this.mGoodsId = goodsId;
        this.mRecommendGoods = recommendGoods;
        // A null or empty list leaves the previous adapter and items on screen.
        if (mRecommendGoods != null && mRecommendGoods.size() > 0) {
            loadData(mRecommendGoods);
        }
    }

    private void showAnimation() {
        // Logs the layer as shown; hiddenAnimation logs the same name as hidden.
        if (mStoreStatus == 2) {
            mBaseDotBuilder.flowDotByLayer("noDistributionLayer", true);
        } else {
            mBaseDotBuilder.flowDotByLayer("outofstockLayer", true);
        }
        // The reverse of hiddenAnimation: both views start the drawer's height lower and slide up
        // to 0, and the arrow switches to the other image.
        int height = mNoStoreRecommendGoodsFl.getHeight();
        ObjectAnimator.ofFloat(mNoStoreRecommendGoodsFl, "translationY", height, 0)
                .setDuration(ANIMATION_DURATION).start();
        ObjectAnimator.ofFloat(mNoStoreTopLayout, "translationY", height, 0)
                .setDuration(ANIMATION_DURATION).start();
        mArrow.setImageDrawable(getResources().getDrawable(R.drawable.b81));
    }

    public void initData(String goodsId, List<ListSingleGoods> recommendGoods, boolean needAnimation, boolean isConsult) {
        this.mGoodsId = goodsId;
        this.mRecommendGoods = recommendGoods;
        // Once the first list has been built, later calls only replace items and leave the drawer
        // in whatever state it is in.
        if (mIsLoaded) {
            refreshData(goodsId, recommendGoods);
        } else {
            // First load with goods and not in consult mode: builds the list and shows the drawer
            // and overlay, sliding them in only when needAnimation is set.
            if (recommendGoods != null && recommendGoods.size() > 0 && !isConsult) {
                loadData(recommendGoods);
                if (needAnimation) {
                    showAnimation();
                }
                mNoStoreRecommendGoodsFl.setVisibility(VISIBLE);
                mNoStoreLoadingView.setVisibility(GONE);
                mForbiddenView.setVisibility(VISIBLE);
            } else {
                // No goods: the loading view's no-network state is applied and the view is then
                // hidden along with the drawer and overlay. mIsLoaded stays false, so the next
                // initData is treated as a first load again.
                if (CollectionUtils.isEmpty(recommendGoods)) {
                    mNoStoreLoadingView.noNetworkNoStoreShow();
                    mNoStoreLoadingView.setVisibility(GONE);
                    mNoStoreRecommendGoodsFl.setVisibility(GONE);
                    mForbiddenView.setVisibility(GONE);
                } else {
                    // Consult mode with goods: the list is built but the drawer stays closed until
                    // the top bar is tapped.
                    loadData(recommendGoods);
                    mNoStoreLoadingView.setVisibility(GONE);
                    mNoStoreRecommendGoodsFl.setVisibility(GONE);
                    mForbiddenView.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cp0:
            case R.id.cp1:
                // A non-null list, even an empty one, toggles the drawer. A closed drawer slides
                // in with its overlay; for an open one the overlay is hidden now and the drawer
                // only when the slide-out animation ends.
                if (mRecommendGoods != null) {
                    mNoStoreLoadingView.setVisibility(GONE);
                    if (mNoStoreRecommendGoodsFl.getVisibility() != VISIBLE) {
                        showAnimation();
                        mNoStoreRecommendGoodsFl.setVisibility(VISIBLE);
                        mNoStoreLoadingView.setVisibility(GONE);
                        mForbiddenView.setVisibility(VISIBLE);
                    } else {
                        hiddenAnimation();
                        mForbiddenView.setVisibility(GONE);
                    }
                } else {
                    // Without a list, the same taps toggle the loading view, whose retry runs the
                    // fetch set up in initView, and the arrow image follows the open or closed
                    // state.
                    if (mNoStoreLoadingView.getVisibility() == GONE) {
                        mNoStoreLoadingView.noNetworkNoStoreShow();
                        mArrow.setImageDrawable(getResources().getDrawable(R.drawable.b81));
                        mForbiddenView.setVisibility(VISIBLE);
                    } else {
                        mNoStoreLoadingView.setVisibility(GONE);
                        mForbiddenView.setVisibility(GONE);
                        mArrow.setImageDrawable(getResources().getDrawable(R.drawable.b82));
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setNoStoreText(String string) {
        mNoStoreTv.setText(string);
    }

    public void setNoStoreTextDrawableNull() {
        mArrow.setImageDrawable(null);
        // Stops the text from toggling; the arrow view keeps its own click listener but shows no
        // image.
        mNoStoreTv.setOnClickListener(null);
    }

    public void setFactoryGoods(boolean isFactoryGoods) {
        this.mIsFactoryGoods = isFactoryGoods;
    }

    public void setGoodsDetailDotBuilder(GoodsDetailDotBuilder dotBuilder) {
        this.mGoodsDetailDotBuilder = dotBuilder;
        // Switches off track on the caller's builder object itself; a null builder throws here.
        this.mGoodsDetailDotBuilder.track = false;
    }

    public void setStoreStatus(int storeStatus) {
        // Read by the retry, both animations and the adapter, so set it before initData or any
        // tap.
        this.mStoreStatus = storeStatus;
    }
}
