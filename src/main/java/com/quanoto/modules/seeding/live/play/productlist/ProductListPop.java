/*
 * Shows a live room's product list as a bottom popup and routes taps on its coupon and product
 * rows. The constructor builds the RecyclerView, the adapter and a presenter with no input; show
 * must then be called to store the input model, player and tracking source and to configure the
 * presenter before the popup opens. Opening the popup runs the presenter's loadData from onShow.
 * The presenter answers through presenterCallback, which drives the loading view and fills the
 * adapter. Row taps come back through mHolderAction, which reads the same goodsInput and
 * livePlayer fields that show set.
 */
package com.quanoto.modules.seeding.live.play.productlist;


import com.quanoto.modules.brick.adapter.comm.ExtendedActionCallback;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.service.coupon.CouponService;
import app.util.DensityUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.adapter.comm.AdapterBuilder;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.HolderAdapterBuilder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.goodsdetail.GoodsDetailRouter;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.live.chat.LiveChatHelper;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.play.productlist.holder.BannerHolder;
import com.quanoto.modules.seeding.live.play.productlist.holder.BaseItemHolder;
import com.quanoto.modules.seeding.live.play.productlist.holder.CouponHolder;
import com.quanoto.modules.seeding.live.play.productlist.holder.LoadCompletedHolder;
import com.quanoto.modules.seeding.live.play.productlist.holder.ProductHolder;
import com.quanoto.modules.seeding.live.play.productlist.model.BaseModel;
import com.quanoto.modules.seeding.live.play.productlist.model.GoodsPopupInputModel;
import com.quanoto.modules.seeding.live.play.productlist.model.LoadCompletedModel;
import com.quanoto.modules.seeding.live.zhuanke.ZhuankeHelper;
import com.quanoto.modules.statistics.DotPageSource;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.seeding.R;
import com.bradelor.popup.KLBaseBlackBgPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductListPop extends KLBaseBlackBgPopupWindow {
    private View mView;

    private MyAdapter adapter;
    /**
     * Dispatches on holder type and then on the action code i2. It reads goodsInput only when a
     * tap happens, so the null checks on goodsInput cover any tap that comes before show has run.
     */
    private ActionCallback mHolderAction = new ExtendedActionCallback() {
        @Override
        public void onAction(BaseViewHolder baseViewHolder, int i, int i2, Object o) {
            super.onAction(baseViewHolder, i, i2, o);
            if (baseViewHolder instanceof CouponHolder) {
                if (i2 == 1) {
                    // The code is kept in the package-visible field before the login check, so it
                    // is still there after this call returns.
                    redeemCode = String.valueOf(o);
                    AccountService loginService = ServiceRegistry.getService(AccountService.class);
                    // When the user is not logged in, only the login flow starts here; no coupon
                    // request is sent on this path.
                    if (!loginService.isLogin()) {
                        loginService.login(getContext(), null, 1, new LoginCallback(this));
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        // If a put throws, the stack trace is printed and the request still goes
                        // out with whatever fields were already added.
                        try {
                            jsonObject.put("roomId", goodsInput.getId());
                            jsonObject.put("redeemCode", redeemCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The response comes back through CouponRequestCallback, which toasts the
                        // success text or the non-blank error message.
                        ServiceRegistry.getService(CouponService.class).receiveCoupon(jsonObject.toString(), new CouponRequestCallback(ProductListPop.this));
                    }
                }
            } else if (baseViewHolder instanceof ProductHolder) {
                if (i2 == 1) {//seek
                    // refreshState runs for any Long payload, even when the seek is skipped
                    // because the time is negative or no player was given.
                    if (o instanceof Long) {
                        Long time = (Long) o;
                        if (time >= 0 && livePlayer != null) {
                            livePlayer.seekTo(time);
                        }

                        refreshState();
                    }
                } else if (i2 == 2) {
                    // Message code 14 is sent when the popup opens and 15 here, but this one only
                    // for type 0 inputs with a non-empty chat room id.
                    if (null != ProductListPop.this.goodsInput && ProductListPop.this.goodsInput.getType() == 0 && !StringUtils.isEmpty(ProductListPop.this.goodsInput.getChatRoomId())) {
                        LiveChatHelper.sendMessage(ProductListPop.this.goodsInput.getChatRoomId(), 15);
                    }
                    if (o instanceof LivePurchaseInfoModel.ProductItem) {
                        LivePurchaseInfoModel.ProductItem productItem = (LivePurchaseInfoModel.ProductItem) o;
                        // 直播间购物车点击时候调用转课接口
                        if (null != ProductListPop.this.goodsInput && ProductListPop.this.goodsInput.getType() == 0) {
                            ZhuankeHelper.handleProductItem(productItem);
                        }
                        // Returning here ends handling for a product tap; nothing else in this
                        // method runs for action 2.
                        return;
                    }
                } else if (i2 == 3) {//go_goods_detail
                    if (o instanceof LivePurchaseInfoModel.ProductItem) {
                        LivePurchaseInfoModel.ProductItem productItem = (LivePurchaseInfoModel.ProductItem) o;
                        // 直播间购物车点击时候调用转课接口
                        if (null != ProductListPop.this.goodsInput && ProductListPop.this.goodsInput.getType() == 0) {
                            ZhuankeHelper.handleProductItem(productItem);
                        }
                        // chatRoomId is passed on to the goods detail page only under the same
                        // type 0, non-empty room id condition used for the chat messages.
                        Map<String, String> parames = new HashMap<>();
                        if (null != ProductListPop.this.goodsInput && ProductListPop.this.goodsInput.getType() == 0 && !StringUtils.isEmpty(ProductListPop.this.goodsInput.getChatRoomId())) {
                            parames.put("chatRoomId", ProductListPop.this.goodsInput.getChatRoomId());
                        }
                        GoodsDetailRouter goodsDetailRouter = ServiceRegistry.getService(GoodsDetailRouter.class);
                        goodsDetailRouter.open(getContext(), String.valueOf(productItem.goodsId), parames);

                    }
                }
            }
        }
    };
    private DotPageSource mDotContext;
    private RecyclerView mRecyclerView;
    private LoadingView mLoadingView;
    private View whiteDimView;
    /**
     * Scroll distance, 30dp in pixels, at which the top white dim layer becomes fully opaque.
     */
    private float scrollThreshold = DensityUtils.dpToPx(30.0f);
    /**
     * Running total of vertical scroll in pixels, kept in the range 0 and up by the scroll
     * listener.
     */
    private float scrollY = 0.0f;
    private KLBaseBlackBgPopupWindow.OnPopupListener popupListener = new KLBaseBlackBgPopupWindow.OnPopupListener() {

        @Override
        public void onShow() {
            // Data loading starts only when the popup appears, so each show reloads the list with
            // the presenter state that show has just set.
            mPresenter.loadData();
            TrackHelper.track(getContext(), new ResponseAction()
                    .startBuild()
                    .buildActionType("商品列表浮层出现")
                    .buildCurrentPage(mDotContext.getStatisticPageType())
                    .buildID(mDotContext.getStatisticPageID())
                    .buildZone("商品列表浮层")
                    .commit());
        }

        @Override
        public void onDismiss() {
            // Undoes the exposure registration made in the constructor.
            ExposureTracker.instance.unregister(mRecyclerView);
        }
    };

    /**
     * Given to the loading view in the constructor, so a retry after a network error goes through
     * ReloadListener.
     */
    private LoadingView.OnNetWrongRefreshListener loadingRetryListener = new ReloadListener(this);

    ProductListPresenter mPresenter;
    /**
     * Receives the presenter's loading, error and data events and maps them onto the loading view,
     * the adapter and the player.
     */
    private ProductListPresenter.Callback presenterCallback = new ProductListPresenter.Callback() {
        @Override
        public void showLoading() {
            mLoadingView.loadingShow();
        }

        @Override
        public void onError(String error) {
            if (StringUtils.isNotBlank(error)) {
                ToastUtils.show(error);
            }
            // After an error the loading view switches to its no-network state even when no
            // message was toasted.
            mLoadingView.noNetworkShow();
        }

        @Override
        public void updateUI(LivePurchaseInfoModel model) {
            mLoadingView.setVisibility(View.GONE);
            // Rows are ordered as the type list first, then the banner if it is present and valid,
            // then one load-completed row.
            List<BaseModel> modelList = new ArrayList<>();
            modelList.addAll(model.mTypeList);
            if (null != model.bannerInfo && model.bannerInfo.isVaild()) {
                modelList.add(model.bannerInfo);
            }
            // The load-completed row is always added, so the adapter gets at least one item even
            // when the type list is empty.
            modelList.add(new LoadCompletedModel());
            for (BaseModel baseModel : modelList) {
                if (null != baseModel && baseModel instanceof LivePurchaseInfoModel.ProductItem) {
                    // Product rows get the chat room id only for type 0 inputs with a non-empty
                    // room id; other rows are left unchanged.
                    if (null != goodsInput && goodsInput.getType() == 0 && !StringUtils.isEmpty(goodsInput.getChatRoomId())) {
                        LivePurchaseInfoModel.ProductItem productItem = (LivePurchaseInfoModel.ProductItem) baseModel;
                        productItem.setRoomId(goodsInput.getChatRoomId());
                    }
                }
            }
            adapter.setData(modelList);

            if (null != livePlayer) {
                // A goods count of 0 is skipped, so the player keeps its last shown count instead
                // of being reset to zero.
                if (0 != model.goodsNum) {
                    livePlayer.updateGoodsNum(model.goodsNum);
                }
            }
        }
    };
    /**
     * Null until show is called; show itself dereferences it without a check, so the model passed
     * in must be non-null.
     */
    GoodsPopupInputModel goodsInput;
    private LivePlayer livePlayer;
    String redeemCode;

    /**
     * The context must be a BaseActivity, because its window's decor view anchors the popup.
     */
    public void show(GoodsPopupInputModel model, LivePlayer player, DotPageSource dotContext) {
        this.goodsInput = model;
        livePlayer = player;
        mDotContext = dotContext;
        adapter.setDotContext(mDotContext);

        if (!StringUtils.isEmpty(goodsInput.getChatRoomId())) {
            LiveChatHelper.sendMessage("" + this.goodsInput.getChatRoomId(), 14);
        }

        boolean isLive = false;

        if (livePlayer != null) {
            // The room counts as live when the player's status helper reports a started live with
            // a non-blank live id, or when the model's status is 2.
            if (livePlayer.getLiveStatusDataHelper() != null && livePlayer.getLiveStatusDataHelper().isLiveStarted() && StringUtils.isNotBlank(livePlayer.getLiveStatusDataHelper().getLiveId())) {
                isLive = true;
            }
        }

        if (model.getStatus() == 2) {
            isLive = true;
        }

        // The presenter is configured before the popup is shown, so the loadData call from onShow
        // sees this input, callback and live flag.
        mPresenter.goodsInput = model;
        mPresenter.callback = presenterCallback;
        mPresenter.isLive = isLive;

        setOnPopupListener(popupListener);

        int width = DensityUtils.getScreenWidth();
        int height = DensityUtils.getScreenHeight(getContext());
        boolean isLandScape = false;
        // In landscape the short side is used for both dimensions; on a 1920x1080 screen the width
        // becomes 1080 and the height 1080 minus the status bar height.
        if (isLandScape = height < width) {
            width = height;
            height -= StatusBarHelper.getStatusBarHeight(getContext());
        } else {
            // 两边空出间距
            width = width - DensityUtils.dpToPx(12);
            // The compound assignment truncates back to int, so a 1921 pixel screen height gives a
            // 960 pixel panel.
            height *= 0.5;
        }
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // The cast needs the content view's params to be FrameLayout.LayoutParams; any other type
        // throws ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
        layoutParams.height = height;
        layoutParams.width = width;

        if (isLandScape) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.setMargins(0, 0, DensityUtils.dpToPx(6), 0);
        } else {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.setMargins(0, 0, 0, 0);
        }
        mView.setLayoutParams(layoutParams);
        showAtLocation(((BaseActivity) getContext()).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds all views and the presenter once; show supplies the per-display input each time the
     * popup opens.
     */
    public ProductListPop(Context context) {
        super(context);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setFocusable(true);
        mView = LayoutInflater.from(getContext()).inflate(R.layout.live_product_list_dialog, null, false);
        setContentView(mView);

        whiteDimView = mView.findViewById(R.id.view_white_dim);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.live_chat_bottom_rv_productlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        HolderAdapterBuilder builder = new HolderAdapterBuilder();
        adapter = new MyAdapter(builder
                .addHolder(CouponHolder.class)
                .addHolder(BannerHolder.class)
                .addHolder(LoadCompletedHolder.class)
                .addHolder(ProductHolder.class));
        // The holder action is a field initializer, so it already exists when this constructor
        // body runs.
        adapter.setHolderAction(mHolderAction);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so the total follows the list position and is
                // reset to 0 at the top so drift cannot build up.
                scrollY += dy;
                // 回到顶部时重置滚动距离
                if (scrollY < 0 || !recyclerView.canScrollVertically(-1)) {
                    scrollY = 0;
                }
                // 滚动距离在0~topViewHeight之间，顶部区域渐变颜色
                float rate = scrollY / scrollThreshold;
                // The alpha is scroll distance divided by the threshold, capped at 1; with a 30dp
                // threshold, 15dp gives 0.5 and 45dp gives 1.
                if (rate > 1) {
                    rate = 1;
                }
                whiteDimView.setAlpha(rate);
            }
        });

        // Exposure tracking is registered only for FragmentActivity contexts, while onDismiss
        // unregisters the list every time.
        if (getContext() instanceof FragmentActivity) {
            ExposureTracker.instance.register((FragmentActivity) getContext(), mRecyclerView);
        }

        mLoadingView = (LoadingView) mView.findViewById(R.id.loading_view);
        mLoadingView.setOnNetWrongRefreshListener(loadingRetryListener);

        // The presenter starts with no input, callback or live flag; show sets all three before
        // the popup appears.
        mPresenter = new ProductListPresenter();

    }


    /**
     * Multi-type adapter whose holder types are the four classes registered in the constructor.
     */
    public static class MyAdapter extends MultiTypeAdapter {

        public MyAdapter(AdapterBuilder builder) {
            super(builder);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Creation goes through createHolder, so every holder the RecyclerView asks for gets
            // the post-creation step.
            return createHolder(viewGroup, i);
        }

        @Override
        public final BaseViewHolder createHolder(ViewGroup viewGroup, int i) {
            // Holders built by the base class that are BaseItemHolder instances are handed this
            // adapter through onHolderCreate before they are returned.
            BaseViewHolder holder = super.createHolder(viewGroup, i);
            if (holder instanceof BaseItemHolder) {
                ((BaseItemHolder) holder).onHolderCreate(this);
            }
            return holder;
        }
    }
}
