/*
 * Shows a collapsible horizontal strip of explained goods, where tapping a small card seeks the
 * video to that item's time and enlarges the card, and tapping an enlarged card opens its goods
 * page. The toggle click, seekToBig and onInterceptTouchEvent all share mShowGoods, so any path
 * that expands the strip also sets the arrow, notifies the listener and flips the flag together.
 * setData must run before any seek, because seekToBig reads mExplainViewGoodsList and writes
 * mAdapter.items at the same index, which assumes the adapter holds the items in the order passed
 * to replaceItems. Scrolling to an off-screen card is done in two passes, joined by the scroll
 * listener through mToPosition and mShouldScroll.
 */
package com.quanoto.modules.seeding.live.play.explain;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.seeding.live.cps.CertDispatch;
import com.quanoto.modules.seeding.live.play.explain.holder.ExplainGoodsViewBigHolder;
import com.quanoto.modules.seeding.live.play.explain.holder.ExplainGoodsViewSmallHolder;
import com.quanoto.modules.seeding.live.play.explain.model.ExplainGoodsBigModel;
import com.quanoto.modules.seeding.live.play.explain.model.ExplainGoodsModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.line.LineView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.live.play.LiveEventCenter;
import com.quanoto.modules.seeding.live.cps.CertDispatchManager;
import com.quanoto.modules.seeding.live.play.LiveGoodsTracker;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.util.List;

public class ExplainGoodsView extends LinearLayout {
    /**
     * Whether the strip is expanded; the toggle click flips it both ways, seekToBig only ever sets
     * it to true, and it also gates the touch handling below.
     */
    public boolean mShowGoods = false;// 默认不显示
    public LineView mArrow;

    private View mShowClick;
    public RecyclerView mGoodsRV;
    public MultiTypeAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Index of the card currently shown large, used by the next seekToBig to put the list's
     * original model back into that slot.
     */
    private int lastClick = -1;

    public ExplainViewListener mExplainViewListener;
    public List<ListItem> mExplainViewGoodsList;
    /**
     * Touch-down coordinates, compared with later MOVE events to judge the drag direction.
     */
    private float mStartX, mStartY;
    private int mTouchSlop;
    /**
     * Target and flag for the second pass of smoothMoveToPosition; the scroll listener consumes
     * both once the first scroll comes to rest.
     */
    public int mToPosition = -1;
    public boolean mShouldScroll = false;
    private String chatRoomId;

    static {
        ReportUtil.addClassCallTime(-734809943);
    }

    public ExplainGoodsView(Context context) {
        super(context);
        init();
    }

    public ExplainGoodsView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public ExplainGoodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The platform's scaled slop sets the distance a finger must travel before a horizontal
        // move counts as a drag.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Inflates into this view itself, so the findViewById calls below only work after this
        // line.
        LinearLayout.inflate(getContext(), R.layout.live_explain_goods_view, this);
        mShowClick = findViewById(R.id.live_explain_show_click);
        mGoodsRV = findViewById(R.id.live_explain_goods_rv);
        mArrow = findViewById(R.id.live_explain_arrow);

        mShowClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowGoods) {// 商品正在显示，点击变为隐藏状态
                    mGoodsRV.setVisibility(GONE);
                    // Orientation 3 goes with the collapsed state and 1 with the expanded state,
                    // here and in seekToBig.
                    mArrow.setArrowOrientation(3);
                    if (mExplainViewListener != null) {
                        mExplainViewListener.hideExplainGoods();
                    }
                    mShowGoods = false;
                    TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                            .buildUTBlock("introlist_hide")
                            .commit());

                } else {
                    mGoodsRV.setVisibility(VISIBLE);
                    mArrow.setArrowOrientation(1);
                    if (mExplainViewListener != null) {
                        mExplainViewListener.showExplainGoods();
                    }
                    mShowGoods = true;
                    TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                            .buildUTBlock("introlist_expand")
                            .commit());

                }
            }
        });
        ExposureTracker.trackExposure(mShowClick, "introlist", "-", "");

        // Horizontal, not reversed, so position 0 sits at the left edge.
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mGoodsRV.setLayoutManager(mLinearLayoutManager);
        // Both card types share one adapter; each holder names its model class through
        // ItemBinding, so swapping a small model for a big one in a slot changes the card that is
        // bound.
        HolderTypeRegistry holderTypeRegistry = new HolderTypeRegistry();
        holderTypeRegistry.register(ExplainGoodsViewSmallHolder.class);
        holderTypeRegistry.register(ExplainGoodsViewBigHolder.class);
        mAdapter = new MultiTypeAdapter(holderTypeRegistry);
        mAdapter.setActionCallback(new ActionCallback() {
            @Override
            public void onBindAction(BaseViewHolder<?> holder, int position) {
            }

            @Override
            public void onAfterAction(BaseViewHolder<?> holder, int position, int action) {
                // Action codes come from the holders' sendAction calls: 1 from a small card, 2
                // from an enlarged card.
                if (holder instanceof ExplainGoodsViewSmallHolder) {
                    if (action == 1) {   // 点击小商品
                        seekToBig(position);
                    }
                } else if (holder instanceof ExplainGoodsViewBigHolder) {
                    if (action == 2) {  // 点击大商品
                        // Reads the model from mExplainViewGoodsList, not from the adapter, so the
                        // cert dispatch fields, which exchangeExplainGoodsModel does not copy, are
                        // still present.
                        final ExplainGoodsModel goods = (ExplainGoodsModel) mExplainViewGoodsList.get(position);
                        LiveEventCenter.getInstance().sendEvent(15, null);
                        // Built before the async dispatch so both callbacks open the same URL.
                        final String goodsUrl = "https://goods.store.example" + "/product/" + goods.goodsId+".html?showDialoSDtyle=true";
                        // The goods page opens the same way whether the cert request succeeds or
                        // fails.
                        CertDispatchManager.dispatch(new CertDispatch(goods.certDispatchHost, goods.certDispatchPath, goods.certDispatchParam), new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<String>() {
                            @Override
                            public void onSuccess(String s) {
                                RouterBuilder request = Router.with(getContext()).url(goodsUrl);
                                // Positions are reported 1-based: a tap on index 0 is sent as "1".
                                request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                        .buildUTBlock("introlist_product")
                                        .builderUTPosition("" + (position + 1))
                                        .buildUTScm(goods.utScm)
                                        .commit());
                                request.start();
                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                RouterBuilder request = Router.with(getContext()).url(goodsUrl);
                                request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                        .buildUTBlock("introlist_product")
                                        .builderUTPosition("" + (position + 1))
                                        .buildUTScm(goods.utScm)
                                        .commit());
                                request.start();
                            }

                        }, getContext()));
                        // Runs right after the dispatch is started, without waiting for either
                        // callback.
                        LiveGoodsTracker.track(goods.goodsPoolId, String.valueOf(goods.goodsId));
                        TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                                .buildUTBlock("introlist_product")
                                .buildUTScm(goods.utScm)
                                .builderUTPosition("" + (position + 1))
                                .commit());
                    }
                }
            }
        });

        mGoodsRV.setAdapter(mAdapter);
        mGoodsRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 6dp left gap before every card except the first, so spacing appears only
                // between cards.
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = DensityUtils.dpToPx(6.0F);
                }
            }
        });
        mGoodsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is cleared before the second pass so that smoothMoveToPosition can set
                // it again if the target is still beyond the last visible card.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mToPosition);
                }
            }
        });
        // With no item animator, notifyItemChanged swaps a small card and a big card without a
        // change animation.
        mGoodsRV.setItemAnimator(null);
    }

    /**
     * 将商品属性复制到新模型，不直接修改列表内的数据
     */
    public void exchangeExplainGoodsModel(ExplainGoodsModel clickData, ExplainGoodsModel bigModel) {
        // Copies exactly eight fields; benefitPointVoList is assigned by reference, so both models
        // share one list.
        bigModel.goodsIndex = clickData.goodsIndex;
        bigModel.goodsId = clickData.goodsId;
        bigModel.imgUrl = clickData.imgUrl;
        bigModel.title = clickData.title;
        bigModel.goodsPoolId = clickData.goodsPoolId;
        bigModel.time = clickData.time;
        bigModel.benefitPointVoList = clickData.benefitPointVoList;
        bigModel.utScm = clickData.utScm;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the strip is collapsed, touches pass through untouched.
        if (mShowGoods) { // 商品可以显示
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartX = event.getX();
                    mStartY = event.getY();
                    // Blocks the parent from intercepting on DOWN, before the drag direction is
                    // known, so a swipe on the strip is not taken by a scrolling parent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offsetX = event.getX() - mStartX;// 横向X移动的距离
                    float offsetY = event.getY() - mStartY;// 纵向Y移动的距离
                    // A drag counts as horizontal when |dx| beats |dy| and exceeds the slop, e.g.
                    // dx=30, dy=10, slop 8; a mostly vertical move does not undo the request made
                    // on DOWN.
                    if (Math.abs(offsetY) < Math.abs(offsetX) && Math.abs(offsetX) > mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
            }
        }
        // The result is always the one LinearLayout's own method gives, so this override only
        // steers the parent.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Expands the strip if needed (without the toggle's click tracking), seeks the player,
     * restores the previous big card, then after 100 ms scrolls to and enlarges the chosen card;
     * calling it twice with one position restores and then re-enlarges that same slot.
     */
    public void seekToBig(final int position) {
        if (!mShowGoods) { // 商品不可以显示，主动显示商品卡片
            mGoodsRV.setVisibility(VISIBLE);
            mArrow.setArrowOrientation(1);
            if (mExplainViewListener != null) {
                mExplainViewListener.showExplainGoods();
            }
            mShowGoods = true;
        }

        // Assumes every list item is an ExplainGoodsModel, or the cast throws.
        final ExplainGoodsModel b = (ExplainGoodsModel) mExplainViewGoodsList.get(position);
        if (mExplainViewListener != null) {
            // 跳转到时间坐标，播放视频
            mExplainViewListener.seekTo(b.time);
        }

        // Only one item is shown large at a time. The previously enlarged slot gets its model from
        // mExplainViewGoodsList back before the new one is enlarged. lastClick is -1 until the
        // first call after setData.
        if (lastClick >= 0) { // 上次点击的商品还原为列表中的原数据
            ExplainGoodsModel clickData = (ExplainGoodsModel) mExplainViewGoodsList.get(lastClick);
            mAdapter.items.set(lastClick, clickData);
            mAdapter.notifyItemChanged(lastClick);
        }
        lastClick = position;
        mGoodsRV.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothMoveToPosition(position);

                // 将大商品模型属性填充
                ExplainGoodsBigModel model = new ExplainGoodsBigModel();
                // 将list内的元素属性赋值到新元素，不直接修改外部数据（扩散式修改）
                exchangeExplainGoodsModel(b, model);
                // Only the adapter slot gets the new big model; mExplainViewGoodsList keeps the
                // original, which the restore step puts back on the next call.
                mAdapter.items.set(position, model);
                mAdapter.notifyItemChanged(position);
            }
        }, 100);
    }

    /**
     * 传进来的是商品在当前列表中的商品id
     */
    public void seekToBig(long goodsId) {
        // Linear search by id: the first match wins, and an id not in the list does nothing.
        for (int i = 0; i < mExplainViewGoodsList.size(); i++) {
            if (goodsId == ((ExplainGoodsModel) mExplainViewGoodsList.get(i)).goodsId) {
                seekToBig(i);
                return;
            }
        }
    }

    /**
     * Replaces the list and listener and resets lastClick; for a null or empty list it returns
     * before touching the adapter.
     */
    public void setData(List<ListItem> items, ExplainViewListener listener, long goodsId, String chatRoomId) {
        mExplainViewGoodsList = items;
        lastClick = -1;
        mExplainViewListener = listener;
        this.chatRoomId = chatRoomId;
        if (CollectionUtils.isEmpty(mExplainViewGoodsList)) {
            return;
        }
        mAdapter.replaceItems(mExplainViewGoodsList);
        // A positive goodsId enlarges that item after 500 ms, using whatever list is stored when
        // the delay ends.
        if (goodsId > 0) { // 有指定商品先展示指定商品
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    seekToBig(goodsId);
                }
            }, 500);
        }
    }

    /**
     * Picks one of three ways to bring a card to the start. With cards 2 to 5 visible: target 1 is
     * before the first, so smoothScrollToPosition reaches it; target 4 is child index 2, scrolled
     * by that child's left edge; target 8 is scrolled into view first and then handled again by
     * the scroll listener.
     */
    public void smoothMoveToPosition(int position) {
        // 第一个可见位置
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        // 最后一个可见位置
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (position < firstItem) {
            // 如果跳转位置在第一个可见项之前，则smoothScrollToPosition可以直接跳转
            mGoodsRV.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，且在最后一个可见项之前
            // smoothScrollToPosition根本不会动，此时调用smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            // Keeps getChildAt within the attached children, so a stale index does not reach it.
            if (movePosition >= 0 && movePosition < mGoodsRV.getChildCount()) {
                // getLeft is the card's distance from the list's left edge, so scrolling by it
                // aligns the card to the start; the value is horizontal despite being named top.
                int top = mGoodsRV.getChildAt(movePosition).getLeft();
                mGoodsRV.smoothScrollBy(top, 0);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次调用当前方法，从而执行第二个分支
            mGoodsRV.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }
}
