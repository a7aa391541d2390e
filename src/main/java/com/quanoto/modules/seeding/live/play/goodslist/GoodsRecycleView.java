/*
 * Hosts a vertical RecyclerView of purchase items for a live stream, with a dim overlay on top.
 * When the stream is not live, the overlay's alpha follows how far the list has been scrolled.
 * setData stores the input model, the play-list callback and the dismiss listener, then replaces
 * the adapter's items and can scroll to one goods item by its id. Goods holders report clicks
 * through one shared action callback, which hands them to the play-list callback or the event
 * center. goodsToPosition and the scroll-state listener share mToPosition and mShouldScroll, so
 * that a scroll to an item below the visible range can be finished.
 */
package com.quanoto.modules.seeding.live.play.goodslist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.seeding.live.play.goodslist.holder.BannerHolder;
import com.quanoto.modules.seeding.live.play.goodslist.holder.CouponHolder;
import com.quanoto.modules.seeding.live.play.goodslist.holder.GoodsHolder;
import com.quanoto.modules.seeding.live.play.goodslist.holder.LoadCompletedHolder;
import com.quanoto.modules.seeding.live.play.goodslist.holder.MeetingHolder;
import com.quanoto.modules.seeding.live.play.goodslist.model.BaseModel;
import com.quanoto.modules.seeding.live.play.goodslist.model.GoodsPopupInputModel;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.seeding.live.play.LiveEventCenter;
import com.quanoto.modules.seeding.live.play.LiveGoodsTracker;
import com.quanoto.modules.seeding.live.play.goodslist.holder.CreateAwareHolder;
import fragment.TrackablePage;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ExtendedActionCallback;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;

import java.util.List;

public class GoodsRecycleView extends FrameLayout {

    /**
     * 已经看完商品列表遮罩渐变高度
     */
    public float mShowCompletedValue = DensityUtils.dpToPx(30);
    /**
     * 商品滑动距离
     */
    public float mDyCount = 0;

    /**
     * Created once in init. setData and the positioning methods read its items list directly.
     */
    private GoodsRecycleAdapter mAdapter;
    public View mViewDim;
    private RecyclerView mRecyclerView;
    /**
     * Filled by setData and read by the holder action callback, which checks it for null before
     * use.
     */
    public PopupDismissListener mPopupDismiss;
    public LinearLayoutManager linearLayoutManager;

    public GoodsPopupInputModel mGoodsPopupInputModel;
    /**
     * Also read by the scroll listener to decide whether the stream is live, so before setData the
     * overlay always uses the scroll-based fade.
     */
    public LivePlayListCallback mPListCallback;

    /**
     * Target index of a smooth scroll that started while the item was below the visible range. It
     * stays -1 until goodsToPosition sets it and is not reset afterwards.
     */
    public int mToPosition = -1;
    /**
     * True only while such a smooth scroll is under way. The idle-state listener clears it and
     * calls goodsToPosition a second time.
     */
    public boolean mShouldScroll = false;

    static {
        ReportUtil.addClassCallTime(2088691146);
    }

    /**
     * Brings adapter position n to the top of the list, with three cases based on the visible
     * range. If n is above the range, it jumps there. If n is inside the range, the list scrolls
     * by the child's top offset; for example, with first visible 4 and n 6, child 2 at top 300px
     * scrolls by 300. If n is below the range, a smooth scroll only brings it into view, so the
     * target is saved for a second pass.
     */
    public void goodsToPosition(int n) {
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (n < firstItem) {
            mRecyclerView.scrollToPosition(n);
            mShouldScroll = false;
        } else if (n <= lastItem) {
            int i = n - firstItem;
            // If the visible positions and the child count do not agree, nothing is scrolled and
            // mShouldScroll keeps its old value.
            if (i >= 0 && i < mRecyclerView.getChildCount()) {
                final int top = mRecyclerView.getChildAt(i).getTop();
                mRecyclerView.scrollBy(0, top);
                mShouldScroll = false;
            }
        } else {
            mRecyclerView.smoothScrollToPosition(n);
            mToPosition = n;
            mShouldScroll = true;
        }
    }

    /**
     * 滚动到指定商品所在位置
     *
     * @param goodsId 商品id
     */
    private void goodsPositioning(long goodsId) {
        // Ids below 1 mean there is no target, so the list is not moved.
        if (goodsId < 1) {
            return;
        }
        // Linear search through the adapter items. Only the first GoodsItem with a matching id is
        // used, and later duplicates are ignored.
        for (int i = 0; i < mAdapter.items.size(); i++) {
            if (mAdapter.items.get(i) instanceof LivePurchaseInfoModel.GoodsItem) {
                LivePurchaseInfoModel.GoodsItem goodsItem = (LivePurchaseInfoModel.GoodsItem) mAdapter.items.get(i);
                if (goodsItem.goodsId == goodsId) {
                    goodsToPosition(i);
                    break;
                }
            }
        }
    }

    /**
     * 更新讲解中的商品
     *
     * @param goodsId 讲解的商品id
     */
    public void updateExplaining(long goodsId) {
        List<ListItem> promotions = mAdapter.items;
        // Writes the same id into every GoodsItem, not only the matching one. The full
        // data-changed notify then rebinds all rows.
        for (ListItem item : promotions) {
            if (item instanceof LivePurchaseInfoModel.GoodsItem) {
                LivePurchaseInfoModel.GoodsItem newGoods = (LivePurchaseInfoModel.GoodsItem) item;
                newGoods.explainingGoodsId = goodsId;
            }
        }
        mAdapter.notifyDataChanged();
    }


    /**
     * Acts only on actions from GoodsHolder; actions from other holders get just the superclass
     * handling. Action 1 carries a room id string and time-shifts playback, and action 2 carries a
     * GoodsItem and seeks by it. Both of these dismiss the popup even when the play-list callback
     * is null. Action 3 never dismisses it.
     */
    private ExtendedActionCallback mHolderAction = new ExtendedActionCallback() {
        @Override
        public void onAction(BaseViewHolder<?> holder, int type, int action, Object obj) {
            super.onAction(holder, type, action, obj);
            if (holder instanceof GoodsHolder) {
                //点击定位跳转
                if (action == 1) {
                    // A payload that is not a String returns early, so the popup stays open.
                    if (!(obj instanceof String)) {
                        return;
                    }
                    String roomId = String.valueOf(obj);
                    // A blank room id skips the time shift, but the popup is still dismissed.
                    if (StringUtils.isNotBlank(roomId) && mPListCallback != null) {
                        mPListCallback.timeShiftTo(roomId, true);
                    }
                    if (mPopupDismiss != null) {
                        mPopupDismiss.dismiss();
                    }
                } else if (action == 2) {
                    if (!(obj instanceof LivePurchaseInfoModel.GoodsItem)) {
                        return;
                    }

                    LivePurchaseInfoModel.GoodsItem goodsItem = (LivePurchaseInfoModel.GoodsItem) obj;

                    if (mPListCallback != null) {
                        mPListCallback.seedToByGoods(goodsItem);
                    }
                    if (mPopupDismiss != null) {
                        mPopupDismiss.dismiss();
                    }

                } else if (action == 3) {
                    //有聊天室时发送事件
                    if (mGoodsPopupInputModel != null && mGoodsPopupInputModel.getType() == 0 && !StringUtils.isBlank(mGoodsPopupInputModel.getChatRoomId())) {
                        // Sent before the payload type check, so it fires even when obj is not a
                        // GoodsItem. It needs a type 0 model with a non-blank chat room id.
                        LiveEventCenter.getInstance().sendEvent(15, null);
                    }
                    if (!(obj instanceof LivePurchaseInfoModel.GoodsItem)) {
                        return;
                    }

                    LivePurchaseInfoModel.GoodsItem item = (LivePurchaseInfoModel.GoodsItem) obj;

                    // Tracking needs only type 0, whether or not a chat room id is set.
                    if (mGoodsPopupInputModel != null && mGoodsPopupInputModel.getType() == 0) {
                        LiveGoodsTracker.track(item.goodsPoolId, String.valueOf(item.goodsId));
                    }
                }
            }
        }
    };


    /**
     * Every constructor runs this before anything else, because setData and the scroll methods
     * rely on the adapter and layout manager created here.
     */
    private void init() {
        View.inflate(getContext(), R.layout.live_play_goods_list, this);
        mViewDim = findViewById(R.id.view_dim);
        mRecyclerView = findViewById(R.id.recycler_view);
        Context context = getContext();

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        HolderTypeRegistry mRegistry = new HolderTypeRegistry();
        mRegistry.register(CouponHolder.class);
        mRegistry.register(BannerHolder.class);
        mRegistry.register(LoadCompletedHolder.class);
        mRegistry.register(GoodsHolder.class);
        mRegistry.register(MeetingHolder.class);
        mAdapter = new GoodsRecycleAdapter(mRegistry);
        // The callback is attached once. The fields it reads are filled later by setData.
        mAdapter.setActionCallback(mHolderAction);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // During a live stream the overlay is hidden and mDyCount is not updated, so its
                // last value is kept.
                if (mPListCallback != null && mPListCallback.getLiveStatusDataHelper() != null && mPListCallback.getLiveStatusDataHelper().isLive()) {
                    mViewDim.setVisibility(GONE);
                } else {
                    float y;
                    // mDyCount adds up dy across calls. It drops back to 0 when it goes negative
                    // or when the list cannot scroll further up, which means it is at the top.
                    mDyCount = mDyCount + dy;

                    //滚动到商品列表头部时不计算滚动值
                    if (mDyCount < 0 || !recyclerView.canScrollVertically(-1)) {
                        mDyCount = 0;
                    }
                    // Alpha is the scrolled distance over the fade height, capped at 1. At 3x
                    // density the fade height of 30dp is 90px, so 45px scrolled gives 0.5 and
                    // 120px gives 1.
                    y = mDyCount / mShowCompletedValue;
                    //过滤最大值
                    y = y > 1 ? 1 : y;
                    mViewDim.setVisibility(VISIBLE);
                    mViewDim.setAlpha(y);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second pass of goodsToPosition: once the smooth scroll stops, the target is
                // visible and gets aligned. The flag is cleared first, and goodsToPosition sets it
                // again if the target is still below the visible range.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    goodsToPosition(mToPosition);
                }
            }
        });
        // Without an item animator, notifyDataChanged rebinds rows with no change animation.
        mRecyclerView.setItemAnimator(null);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public GoodsRecycleView(Context context) {
        super(context);
        init();
    }

    public GoodsRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A null model returns before anything is stored, so the previous callbacks and items stay in
     * place. isJump decides whether to scroll to the model's positioning goods id after the items
     * are replaced.
     */
    public void setData(GoodsPopupInputModel model,
                        LivePlayListCallback listCallback,
                        TrackablePage extraData,
                        PopupDismissListener listener,
                        List<BaseModel> baseModel, boolean isJump) {
        if (model == null) {
            return;
        }
        mGoodsPopupInputModel = model;
        mPListCallback = listCallback;
        mPopupDismiss = listener;
        mAdapter.setItemListener(extraData);
        mAdapter.replaceItems(baseModel);
        if (isJump) {
            goodsPositioning(model.getPositioningGoodsId());
        }
    }

    /**
     * Adds one step to holder creation. A holder that is a CreateAwareHolder is given this adapter
     * once, right after the base class creates it.
     */
    public static class GoodsRecycleAdapter extends MultiTypeAdapter {
        static {
            ReportUtil.addClassCallTime(-1302958711);
        }

        public GoodsRecycleAdapter(HolderTypeRegistry mRegistry) {
            super(mRegistry);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            if (holder instanceof CreateAwareHolder) {
                ((CreateAwareHolder) holder).onHolderCreate(this);
            }
            return holder;
        }
    }

    /**
     * Lets the host close the goods popup after a goods click that changes playback.
     */
    public interface PopupDismissListener {
        void dismiss();
    }
}
