/*
 * Shows a live room's purchase list of goods and coupon rows in a pull-to-refresh list, loads it
 * from the room-detail purchase endpoint, and pops a goods guide when video playback reaches a
 * goods row's time. The adapter, the countdown view and the room activity report user actions back
 * through the listener interfaces; any action that needs a logged-in user starts a login with a
 * request code, and onActivityResult replays that action once the login succeeds. Values such as
 * redeemCode, couponPosition, replyText and replyTime are saved in fields before the login detour
 * so the replayed action can still read them. The fragment must be hosted by LiveRoomActivity,
 * whose player, reply box, tabs and detail view it drives directly, and it listens on the app
 * event bus from onCreate to onDestroy.
 */
package com.quanoto.modules.netlive.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.LogUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import task.DelayedTask;
import task.TaskExecutor;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.easyvideo.VideoProgressListener;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.quanoto.sku.SkuActivity;
import com.quanoto.modules.cart.CartContainerActivity;
import com.quanoto.modules.collection.CollectionApi;
import app.coupon2.CouponApi;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.coupon.model.CouponData;
import com.quanoto.modules.coupon.model.ExchangeCouponJson;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.event.ShareEvent;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.netlive.LiveDotHelper;
import com.quanoto.modules.netlive.adapter.PurchaseAdapter;
import com.quanoto.modules.netlive.activity.LiveRoomActivity;
import com.quanoto.modules.netlive.manager.LiveManager;
import com.quanoto.modules.netlive.manager.PurchaseLoader;
import com.quanoto.modules.netlive.event.CouponEvent;
import com.quanoto.modules.netlive.event.GoodsClickListener;
import com.quanoto.modules.netlive.event.GoodsScrollEvent;
import com.quanoto.modules.netlive.event.PurchaseActionListener;
import com.quanoto.modules.netlive.event.RemindEvent;
import com.quanoto.modules.netlive.event.ReplyListener;
import com.quanoto.modules.netlive.event.ReplyRequestListener;
import com.quanoto.modules.netlive.event.SeekListener;
import com.quanoto.modules.netlive.model.purchase.PurchaseBaseItem;
import com.quanoto.modules.netlive.model.purchase.PurchaseCoupon;
import com.quanoto.modules.netlive.model.purchase.PurchaseCouponItem;
import com.quanoto.modules.netlive.model.purchase.PurchaseData;
import com.quanoto.modules.netlive.model.purchase.PurchaseGoods;
import com.quanoto.modules.netlive.model.purchase.PurchaseGoodsItem;
import com.quanoto.modules.netlive.widget.LiveCountDownView;
import com.quanoto.modules.netlive.widget.LiveGoodsPopView;
import com.quanoto.modules.notification.utils.NotificationUtils;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.SkipAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The onEventMainThread overloads are the event bus subscribers. They are registered in onCreate
 * and unregistered in onDestroy.
 */
public class PurchaseFragment extends BaseFragment implements PurchaseActionListener, GoodsClickListener, SeekListener, ReplyListener, ReplyRequestListener {
    PullToRefreshListView mPtrListView;
    private LiveCountDownView countDownView;
    /**
     * The adapter holds this same list. refreshPurchaseView clears and refills it in place instead
     * of replacing it, so the adapter's reference stays valid. A list position equals the header
     * count plus an index into this list.
     */
    List<PurchaseBaseItem> purchaseItems;
    PurchaseAdapter purchaseAdapter;
    PurchaseLoader purchaseLoader;
    /**
     * Sent as the roomId parameter in every request and used in the dot id. It must be set before
     * the first refresh.
     */
    public long mRoomId;
    public LiveRoomActivity roomActivity;
    public PurchaseData purchaseData;
    private ViewStub mViewStub;
    public ImageView cartIcon;
    private View mRootView;
    /**
     * Built in refreshPurchaseView as the room id, a dash and a string resource. It is null until
     * the first successful refresh.
     */
    private String mDotId;
    int mStatus;
    /**
     * Last whole second for which the guide was shown, or one less than the second at the last
     * rescan. It starts at -1 so an item timed at second 0 can still fire.
     */
    int lastSecond = -1;
    /**
     * The next goods row whose time is at or after playback. The progress callback uses it to
     * decide when to show the guide.
     */
    PurchaseGoodsItem currentGoodsItem;
    /**
     * replyText and replyTime are stored by onReplyClick. They survive a login detour so
     * showReplyBox can run after it, and onReplyAction later matches the coupon row by replyTime.
     */
    private String replyText;
    private int replyTime;
    private String selectedGoodsId;
    private String redeemCode;
    /**
     * couponPosition indexes into a coupon row's inner coupon list. goodsPosition indexes
     * purchaseItems and is read when the guide view is clicked.
     */
    int couponPosition, goodsPosition;
    LiveDotHelper mLiveDotHelper;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 800) {
            requestRemind();
            return;
        }
        if (requestCode == 4) {
            showReplyBox();
            return;
        }

        // Any other code is a coupon button type from handleCouponClick's login branch. Example:
        // share pressed while logged out calls startLoginActivity(2); an OK result then calls
        // handleCouponClick(true, 2) and opens the share window. Login is checked again, so a user
        // who is still logged out is sent back to login.
        handleCouponClick(ServiceRegistry.get(AccountService.class).isLogin(), requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created again on every call, unlike the views below, so it uses the current
        // baseDotBuilder each time the view is requested.
        mLiveDotHelper = new LiveDotHelper(baseDotBuilder, (byte) 0);
        if (mRootView == null) {
            // attachToRoot is false because the fragment framework attaches the returned view
            // itself.
            mRootView = inflater.inflate(R.layout.a65, container, false);
            View headerView = View.inflate(getActivity(), R.layout.a64, null);
            // This stub holds the countdown view. refreshPurchaseView inflates it lazily, the
            // first time a countdown is needed.
            mViewStub = (ViewStub) headerView.findViewById(R.id.ckv);
            View footerView = new View(getActivity());
            // A plain spacer 5dp tall that adds a gap below the last row.
            footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(5)));
            mPtrListView = (PullToRefreshListView) mRootView.findViewById(R.id.ckw);
            // The header and footer are added before setAdapter, which ListView on older platform
            // versions requires. The one header row shifts every item position by
            // getHeaderViewsCount().
            mPtrListView.getRefreshableView().addHeaderView(headerView);
            mPtrListView.getRefreshableView().addFooterView(footerView);
            FrameLayout emptyView = (FrameLayout) mRootView.findViewById(R.id.cko);
            mPtrListView.setEmptyView(emptyView);
            cartIcon = (ImageView) mRootView.findViewById(R.id.ckx);
            purchaseLoader = new PurchaseLoader();
            //data
            purchaseItems = new ArrayList<>();
            //adapter里强持有了一个fragment,不要在application单例里用
            purchaseAdapter = new PurchaseAdapter(getActivity(), this, purchaseItems);
            mPtrListView.setAdapter(purchaseAdapter);
            mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // onFail ends the spinner only while the activity is alive. On success,
                    // refreshPurchaseView ends the spinner after the data is stored.
                    RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
                        @Override
                        public void onFail(final int errorCode, final String errorMessage) {
                            ToastUtils.show(errorMessage);
                            if (activityIsAlive()) {
                                mPtrListView.onRefreshComplete();
                            }
                        }

                        @Override
                        public void onSuccess(final Object data) {
                            final PurchaseData returnData = (PurchaseData) data;
                            // Data is kept only while the activity is alive and its detail view
                            // exists. The same result also feeds the detail view's purchase info.
                            if (activityIsAlive() && roomActivity.mliveRoomDetailView != null) {
                                roomActivity.mliveRoomDetailView.setLivePurchaseInfo(returnData);
                                purchaseData = returnData;
                                refreshPurchaseView();
                            }
                        }
                    };
                    // skip while a request is still running
                    if (!purchaseLoader.mIsLoading) {
                        purchaseLoader.mIsLoading = true;
                        purchaseLoader.itemList.clear();
                        Map<String, String> params = new HashMap<>();
                        params.put("roomId", String.valueOf(mRoomId));
                        // The loader supplies the parser and wraps callback in its listener. The
                        // cast in onSuccess means the parsed result arrives as PurchaseData.
                        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/live/roomDetail/purchase", null, params, "/api/live/roomDetail/purchase",
                                purchaseLoader.parser(), purchaseLoader.listener(callback));
                    }
                }
            });

            // The cast throws ClassCastException if any other activity hosts this fragment.
            // Everything below assumes a LiveRoomActivity.
            roomActivity = (LiveRoomActivity) getActivity();
            roomActivity.mPlayer.setProgressCallback(new VideoProgressListener() {
                @Override
                public void onProgress(int progress) {
                    // Does nothing while the activity reports page 1, before any data has loaded,
                    // or when the data carries no time info.
                    if (roomActivity.getCurrentPage() == 1 || purchaseData == null || !purchaseData.getHasTimeInfo()) {
                        return;
                    }

                    // Integer division gives whole seconds. For example, a progress of 65400
                    // becomes 65.
                    int second = progress / 1000;
                    // Rescans when no row is tracked, when playback has passed the tracked row, or
                    // when playback went back before lastSecond after a seek. Setting lastSecond
                    // to second - 1 lets a row timed at the current second fire on the next tick.
                    // Example: seeking back to 30 after lastSecond 120 sets lastSecond to 29 and
                    // picks the first type 1 row with a time above 30. No guide is shown on the
                    // tick that rescans.
                    if (currentGoodsItem == null || second > currentGoodsItem.getTime() || second < lastSecond) {
                        lastSecond = second - 1;
                        for (int i = 0; i < purchaseItems.size(); i++) {
                            if (purchaseItems.get(i).getType() == 1 && second < purchaseItems.get(i).getTime()) {
                                // The index is used on purchaseData's list because
                                // refreshPurchaseView copied that list into purchaseItems in the
                                // same order. If no later goods row exists, the tracked row is
                                // left as it was, and later ticks keep rescanning.
                                currentGoodsItem = (PurchaseGoodsItem) purchaseData.getPurchaseList().get(i);
                                return;
                            }
                        }
                        return;
                    }
                    // Fires once, when playback reaches the row's exact second. The lastSecond
                    // check stops repeated progress callbacks within that same second from showing
                    // the guide again.
                    if (currentGoodsItem != null && second == currentGoodsItem.getTime() && second != lastSecond) {
                        lastSecond = second;
                        final PurchaseGoods purchaseGoods = currentGoodsItem.getPurchaseGoods();
                        //显示引导view
                        final LiveGoodsPopView view = new LiveGoodsPopView(roomActivity);
                        view.setData(purchaseGoods);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Switches to tab 1 and scrolls to the goods row, adding the
                                // header count. goodsPosition is read at click time, so the
                                // assignment made after the listener is set is the value used.
                                roomActivity.changeTab(1);
                                mPtrListView.getRefreshableView().setSelection(mPtrListView.getRefreshableView().getHeaderViewsCount() + goodsPosition);
                                roomActivity.toggleGuideView(view, false, 0);
                            }
                        });
                        roomActivity.toggleGuideView(view, true, 5000);
                        // The index is looked up in purchaseItems so the click handler above can
                        // scroll to this row.
                        goodsPosition = purchaseItems.indexOf(currentGoodsItem);
                    }
                }
            });
        } else {
            // A view can have only one parent. Adding the reused root again without detaching it
            // would throw IllegalStateException.
            final ViewParent parent = mRootView.getParent();
            if (null != parent && parent instanceof ViewGroup) {
                (((ViewGroup) parent)).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are delivered for the whole life of
        // the fragment, including while its view is detached.
        HTApplication.getEventBus().register(this);
    }

    /**
     * Sends the remind request for mRoomId. The result is an Integer status. For 1 it records a
     * dot, shows a dialog and posts a notification tip 500 ms after the dialog is clicked. For 2
     * it toasts and shows the tip straight away. For 5 it shows the tip without a toast. Any other
     * status does nothing.
     */
    private void requestRemind() {
        LiveManager manager = new LiveManager();
        manager.remind(mRoomId, new RequestCallbacks.RequestCallback2() {
            @Override
            public void onFail(int code, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(Object object) {
                final Integer reminderStatus = (Integer) object;
                switch (reminderStatus) {
                    case 1://提醒成功
                        baseDotBuilder.attributeMap.put("content", "提醒");
                        purchaseData.getHasTimeInfo();
                        mLiveDotHelper.remindDot();
                        DialogUtils.getInstance();
                        DialogUtils.createDialog((Context) getActivity(), "", getString(R.string.au3), new DialogCallbacks.DialogClickListener() {
                            @Override
                            public void onClick() {
                                // DelayedTask is given this fragment along with the runnable that
                                // shows the notification tip.
                                TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        NotificationUtils.showNotificationTip(getContext(), getString(R.string.a6k), "直播提醒", true);
                                    }
                                }, PurchaseFragment.this), 500L);
                            }
                        }).show();
                        // Each handled status posts status 1. This fragment's own RemindEvent
                        // handler then updates the countdown view.
                        HTApplication.getEventBus().post(new RemindEvent(1));
                        break;
                    case 2:
                        ToastUtils.show(getString(R.string.a6v));
                        HTApplication.getEventBus().post(new RemindEvent(1));
                        NotificationUtils.showNotificationTip(getContext(), getString(R.string.a6k), "直播提醒", true);
                        break;
                    case 5:
                        HTApplication.getEventBus().post(new RemindEvent(1));
                        NotificationUtils.showNotificationTip(getContext(), getString(R.string.a6k), "直播提醒", true);
                }
            }
        });
    }

    /**
     * With no data it only ends the refresh spinner. Otherwise it toggles the countdown, refills
     * the list, scrolls to the top and updates the dot fields that the adapter also reads.
     */
    public final void refreshPurchaseView() {
        if (purchaseData == null) {
            mPtrListView.onRefreshComplete();
            return;
        }
        //倒计时
        if (purchaseData.getRoomStatus() == 0 && purchaseData.getLiveStartTime() > System.currentTimeMillis() + InitializationAppInfo.sDiffTime) {
            if (countDownView != null) {
                countDownView.setVisibility(View.VISIBLE);
            } else {
                // ViewStub.inflate works only once, so the inflated view is cached in
                // countDownView. Later refreshes only change its visibility.
                countDownView = (LiveCountDownView) mViewStub.inflate();
                countDownView.setBackgroundResource(R.color.pl);
                // This fragment is the countdown listener, so onRemindClick, onCountDownStart and
                // onCountDownFinish come from this view.
                countDownView.setOnCountDownClickListener(this);
            }
            countDownView.setReminderStatus(purchaseData.getReminderStatus());
            countDownView.start(purchaseData.getLiveStartTime());
        } else if (countDownView != null) {
            countDownView.setVisibility(View.GONE);
        }

        purchaseItems.clear();
        // The list is refilled in place so the adapter's reference stays valid. The progress
        // callback relies on its indices matching purchaseData's list.
        purchaseItems.addAll(purchaseData.getPurchaseList());
        purchaseAdapter.notifyDataSetChanged();
        mPtrListView.onRefreshComplete();
        mPtrListView.getRefreshableView().setSelection(0);

        mDotId = mRoomId + "-" + getString(R.string.a6y);
        mStatus = purchaseData.getRoomStatus();
        mLiveDotHelper.pageViewDot(1, mStatus, mDotId, false);
        // The adapter gets the same dot id and status so its own click dots match this page view.
        purchaseAdapter.mDotId = mDotId;
        purchaseAdapter.mStatus = mStatus;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
        if (countDownView != null) {
            countDownView.cancel();
        }
    }

    public void onEventMainThread(final QuanotoMessage message) {
        // Only message code 12 is handled, and only while the cart icon is still hidden. Nothing
        // in this code hides the icon again, so it is shown at most once per view.
        if (cartIcon.getVisibility() == View.GONE && message != null && message.mWhat == 12) {
            FragmentActivity activity = getActivity();
            boolean show = false;
            if (activity != null) {
                show = true;
                // When the isTopActivity check fails, the icon still shows if the stack top is
                // SkuActivity directly above LiveRoomActivity. Example: a stack ending
                // LiveRoomActivity, SkuActivity shows it; a stack with fewer than two activities
                // does not.
                if (!ActivityUtils.isTopActivity(activity)) {
                    List<Activity> list = ActivityUtils.getActivityStack();
                    if (CollectionUtils.isEmpty(list) || list.size() < 2 || !(list.get(list.size() - 1) instanceof SkuActivity) || !(list.get(list.size() - 2) instanceof LiveRoomActivity)) {
                        show = false;
                    }
                }
            }
            if (show) {
                cartIcon.setVisibility(View.VISIBLE);
                // Fades the alpha from 0 to 1 over 500 ms after the icon becomes visible.
                ObjectAnimator.ofFloat(cartIcon, "alpha", 0, 1).setDuration(500).start();
                cartIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(roomActivity, CartContainerActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    public void onEventMainThread(ShareEvent event) {
        // Acts only on this one transaction value and only on a successful share. It then asks the
        // server for the room's share coupon.
        if (event != null && "16101812".equals(event.getTransaction())) {
            if (event.getResult()) {
                String roomId = String.valueOf(mRoomId);
                RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2<Object>() {
                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        ToastUtils.show(roomActivity.getString(R.string.yt));
                    }
                };
                Map<String, String> params = new HashMap<>();
                params.put("roomId", roomId);
                LiveManager.post("/api/live/share/coupon", params,
                        ResponseParsers.nullParser(), callback);
            }
        }
    }

    public void onEventMainThread(CouponEvent event) {
        if (event == null || CollectionUtils.isEmpty(purchaseItems)) {
            return;
        }
        for (int i = 0; i < purchaseItems.size(); i++) {
            // Rows of type 2 are coupon rows. The first one whose coupon type matches the event is
            // scrolled to, and later matches are ignored.
            if (purchaseItems.get(i).getType() == 2 &&
                    ((PurchaseCouponItem) purchaseItems.get(i)).getCouponType() == event.getCouponType()) {
                // The header count is added because list positions include the header row.
                mPtrListView.getRefreshableView().setSelection(mPtrListView.getRefreshableView().getHeaderViewsCount() + i);
                return;
            }
        }
    }

    public void onEventMainThread(GoodsScrollEvent event) {
        if (event == null || CollectionUtils.isEmpty(purchaseItems)) {
            return;
        }

        // Unlike the coupon event, no header count is added, so the event's position must already
        // include the header row.
        mPtrListView.getRefreshableView().setSelection(event.getPosition());
    }

    public void onEventMainThread(RemindEvent event) {
        if (event == null) {
            return;
        }
        // Only status 1 is applied. Events that arrive before the countdown view is inflated are
        // dropped.
        if (event.getReminderStatus() == 1 && countDownView != null) {
            countDownView.setReminderStatus(1);
        }
    }

    @Override
    public final void onRemindClick() {
        baseDotBuilder.attributeMap.put("content", "提醒");
        mLiveDotHelper.clickDot(0, mStatus, purchaseData.getHasTimeInfo());
        if (!ServiceRegistry.get(AccountService.class).isLogin()) {
            startLoginActivity(800);
        } else {
            requestRemind();
        }
    }

    @Override
    public final void onCountDownFinish() {
        // Launches LiveRoomActivity again for the same room with argument 1.
        LiveRoomActivity.launchActivity(getActivity(), mRoomId, 1);
    }

    @Override
    public final void onCountDownStart() {

    }

    @Override
    public final void onCouponClick(final boolean loginStatus, String redeemCode, int btnType, int couponPosition) {
        this.redeemCode = redeemCode;
        this.couponPosition = couponPosition;
        handleCouponClick(loginStatus, btnType);
    }



    @Override
    public final void onGoodsClick(PurchaseGoods goods) {
        if (purchaseData.getIsSkipGoodsDetail()) { //检查是否能够跳转到商品详情
            BaseDotBuilder.jumpAttributeMap.put("ID", mDotId);
            BaseDotBuilder.jumpAttributeMap.put("nextType", "productPage");
            BaseDotBuilder.jumpAttributeMap.put("nextId", goods.getGoodsId() + "");
            BaseDotBuilder.jumpAttributeMap.put("zone", "商品");
            GoodsDetailActivity.preloadLaunchGoodsActivity(getContext(), goods.getSpecialGoodsType(), goods.getGoodsId() + "", "", goods.getImgUrl(), goods.getTitle(), goods.getCurrentPrice() + "", 90, 90, false);
        }
        LiveManager.reportGoodsAction(roomActivity.mliveRoomDetailView.getChatRoomInfo().getChatRoomId(), 0);
    }

    @Override
    public final void onGoodsButtonClick(int type, PurchaseGoods goods, View view) {
        selectedGoodsId = String.valueOf(goods.getGoodsId());
        switch (type) {
            case 0:
                // isPauseVideo is cleared before leaving the room, as startLoginActivity also
                // does.
                roomActivity.isPauseVideo = false;
                BuyBuilder builder = new BuyBuilder();
                builder.context = roomActivity;
                builder.goodsId = String.valueOf(goods.getGoodsId());
                builder.scene = 8;
                builder.action = new SkipAction().startBuild().buildID(mDotId).commit();
                SkuBuyHelper.prepareAndBuy(builder);
                LiveManager.reportGoodsAction(roomActivity.mliveRoomDetailView.getChatRoomInfo().getChatRoomId(), 2);
                baseDotBuilder.attributeMap.put("nextType","加入购物车");
                baseDotBuilder.attributeMap.put("nextId",String.valueOf(goods.getGoodsId()));
                baseDotBuilder.attributeMap.put("zone","商品");
                mLiveDotHelper.clickDot(1, mStatus, purchaseData.getHasTimeInfo());
                break;
            case 1:
                final CheckBox cb = (CheckBox) view;
                // The checkbox is flipped at once, before the request returns. On success the
                // adapter refresh rebinds it from goods.
                cb.setChecked(!cb.isChecked());
                final int isLike = goods.getIslike();
                // Math.abs(isLike - 1) flips the flag: 0 becomes 1 and 1 becomes 0. isLike is read
                // before the request, so success writes the value that was requested.
                CollectionApi.changeCollectStatus(goods.getGoodsId(), Math.abs(isLike - 1), new RequestCallbacks.RequestCallback2<Object>() {
                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        goods.setIslike(Math.abs(isLike - 1));
                        if (goods.getIslike() == 1) {
                            ToastUtils.showToast("收藏成功！");
                        }
                        purchaseAdapter.notifyDataSetChanged();
                    }
                });
                LiveManager.reportGoodsAction(roomActivity.mliveRoomDetailView.getChatRoomInfo().getChatRoomId(), 1);
                break;
        }

    }

    @Override
    public final void onReplyAction(int action) {
        // This local shadows the redeemCode field, so a reply never changes the code that
        // handleCouponClick sends.
        final String redeemCode = roomActivity.mEtReplyBox.getText().toString();
        // Only action 2 stores the text. It goes to the first coupon row of type 3 whose time
        // equals the replyTime saved by onReplyClick.
        if (!CollectionUtils.isEmpty(purchaseItems) && action == 2) {
            for (final PurchaseBaseItem item : purchaseItems) {
                if (item instanceof PurchaseCouponItem) {
                    final PurchaseCouponItem couponItem = (PurchaseCouponItem) item;
                    if (couponItem.getCouponType() == 3 && replyTime == couponItem.getTime()) {
                        couponItem.setRedeemCode(redeemCode);
                        purchaseAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        // Whatever the action, the box returns to its default hint and the send IME action that
        // showReplyBox replaced.
        roomActivity.mEtReplyBox.setText(null);
        roomActivity.mEtReplyBox.setHint(R.string.a6s);
        roomActivity.mEtReplyBox.setImeOptions(EditorInfo.IME_ACTION_SEND);
    }

    @Override
    public final void onSeekTo(int time) {
        // Also records a playback-zone click dot with the current room status.
        roomActivity.seekTo(time);
        baseDotBuilder.attributeMap.put("zone", "视频播放");
        mLiveDotHelper.clickDot(1, mStatus, purchaseData.getHasTimeInfo());
    }

    @Override
    public final void onReplyClick(String replyText, int time) {
        this.replyTime = time;
        this.replyText = replyText;
        if (!ServiceRegistry.get(AccountService.class).isLogin()) {
            startLoginActivity(4);
        } else {
            showReplyBox();
        }
    }

    private void showReplyBox() {
        // The box is prefilled and set to the done IME action. onReplyAction resets it after use.
        roomActivity.mEtReplyBox.setText(replyText);

        roomActivity.mEtReplyBox.setHint(R.string.a1w);
        roomActivity.mEtReplyBox.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Opens the chat bar, then the keyboard, so the prefilled reply can be edited.
        roomActivity.toggleChatBar(true, 1);
        roomActivity.showKeyboard(2);
    }

    private void handleCouponClick(final boolean loginStatus, final int btnType) {
        // A logged-out user pressing button type 1, 2 or 3 goes to login with that type as the
        // request code. Any other type falls through and matches nothing below.
        if (!loginStatus) {
            switch (btnType) {
                case 1:
                    startLoginActivity(1);
                    return;
                case 2:
                    startLoginActivity(2);
                    return;
                case 3:
                    startLoginActivity(3);
                    return;
            }
        }
        switch (btnType) {
            case 1:
                LogUtils.e("purchase", "TYPE_CLICK_COUPON");
                baseDotBuilder.attributeMap.put("zone", "福利");
                baseDotBuilder.attributeMap.put("nextType", "优惠券");
                // Type 1 exchanges the stored redeemCode for a coupon. Success shows a toast.
                // Failure shows the message and, for business code -24, updates the list.
                mLiveDotHelper.clickDot(1, mStatus, purchaseData.getHasTimeInfo());
                ExchangeCouponJson json = new ExchangeCouponJson();
                json.setRedeemCode(redeemCode);
                final RequestCallbacks.ExchangeCallback<CouponData> exchangeCallback = new RequestCallbacks.ExchangeCallback<CouponData>() {
                    @Override
                    public void onFail(int code, String msg, int businessCode) {
                        ToastUtils.show(msg);
                        // Only the first coupon row of coupon type 1 is changed. A row holding one
                        // coupon or fewer is removed whole; otherwise the coupon at couponPosition
                        // is removed from its inner list.
                        if (businessCode == -24 && !CollectionUtils.isEmpty(purchaseItems)) {
                            for (int i = 0; i < purchaseItems.size(); i++) {
                                final PurchaseBaseItem item = purchaseItems.get(i);
                                if (item instanceof PurchaseCouponItem) {
                                    final PurchaseCouponItem couponItem = (PurchaseCouponItem) item;
                                    if (couponItem.getCouponType() == 1) {
                                        final List<PurchaseCoupon> couponItemList = couponItem.getCouponItemList();
                                        if (couponItemList.size() <= 1) {
                                            // When the row is removed, the next row takes over its
                                            // icon and, if the data has time info, its time node.
                                            // Example: in [coupon row with 1 coupon, goods row],
                                            // the coupon row goes and the goods row now shows the
                                            // icon.
                                            if (purchaseItems.size() > i + 1) {
                                                final PurchaseBaseItem nextItem = purchaseItems.get(i + 1);
                                                if (!nextItem.isShowIcon()) {
                                                    nextItem.setShowIcon(true);
                                                }
                                                if (!nextItem.isShowTimeNode() && purchaseData.getHasTimeInfo()) {
                                                    nextItem.setShowTimeNode(true);
                                                }
                                            }

                                            purchaseItems.remove(i);
                                        } else {
                                            couponItemList.remove(couponPosition);
                                        }
                                        purchaseAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                            baseDotBuilder.attributeMap.put("status", "0");
                            baseDotBuilder.clickDot("albumPage");
                        }
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.show(getString(R.string.ys));
                    }
                };
                CouponApi.exchangeCoupon(json, new CallbackHolder.Callback2<CouponData>() {
                    @Override
                    public void onFail(int code, String msg) {
                        // The single error code is passed as both the code and the business code,
                        // so the -24 check tests the code from CouponApi.
                        exchangeCallback.onFail(code, msg, code);
                    }

                    @Override
                    public void onSuccess(CouponData data) {
                        exchangeCallback.onSuccess();
                    }
                });
                break;
            case 2:
                LogUtils.e("purchase", "TYPE_SHARE_COUPON");
                // Type 2 opens the room's share window. A successful share comes back as a
                // ShareEvent handled above.
                roomActivity.showShareWindow();
                break;
            case 3:
                baseDotBuilder.attributeMap.put("zone", "福利");
                baseDotBuilder.attributeMap.put("nextType", "兑换码");
                mLiveDotHelper.clickDot(1, mStatus, purchaseData.getHasTimeInfo());
                String roomId = String.valueOf(mRoomId);
                RequestCallbacks.RequestCallback2<Object> callback = new RequestCallbacks.RequestCallback2<Object>() {
                    @Override
                    public void onFail(final int code, final String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        ToastUtils.show(getString(R.string.amk));
                    }
                };
                Map<String, String> params = new HashMap<>();
                params.put("roomId", roomId);
                // Type 3 sends the stored redeemCode as customerCode for this room.
                params.put("customerCode", redeemCode);
                LiveManager.post("/api/live/coupon/customerCode", params,
                        ResponseParsers.nullParser(), callback);
                break;
        }
    }

    private void startLoginActivity(final int requestCode) {
        // Clears isPauseVideo before the login screen opens. The result comes back through
        // onActivityResult with this same request code.
        roomActivity.isPauseVideo = false;
        ServiceRegistry.get(AccountService.class).login(getContext(), null, requestCode, this::onActivityResult);
    }
}
