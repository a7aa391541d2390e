/*
 * Shows the intro tab of a live room: a list header with title, prize links, anchor details, intro
 * text and an optional countdown, above a list of related items. Pull-to-refresh and the loading
 * view's retry both call loadIntro, which sends at most one request at a time for mRoomId;
 * IntroDataCallback stores the reply in introData and then calls updateIntroView. Clicks on prize
 * links or on ck4 switch the host activity to tab 1 and post events on the application event bus.
 * The fragment registers on that bus in onCreate and unregisters in onDestroy. The countdown's
 * remind action asks for login first if needed, then requests a reminder and acts on the returned
 * code.
 */
package com.quanoto.modules.netlive.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import task.TaskExecutor;
import task.DelayedTask;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.netlive.LiveDotHelper;
import com.quanoto.modules.netlive.activity.LiveRoomActivity;
import com.quanoto.modules.netlive.adapter.IntroAdapter;
import com.quanoto.modules.netlive.event.CountDownClickListener;
import com.quanoto.modules.netlive.event.CouponEvent;
import com.quanoto.modules.netlive.event.GoodsScrollEvent;
import com.quanoto.modules.netlive.event.RemindEvent;
import com.quanoto.modules.netlive.manager.IntroPresenter;
import com.quanoto.modules.netlive.manager.IntroRequestResult;
import com.quanoto.modules.netlive.manager.IntroRequestStart;
import com.quanoto.modules.netlive.manager.LiveManager;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroContent;
import com.quanoto.modules.netlive.model.introduce.IntroData;
import com.quanoto.modules.netlive.model.introduce.IntroListBaseItem;
import com.quanoto.modules.netlive.widget.LiveCountDownView;
import com.quanoto.modules.notification.utils.NotificationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntroduceFragment extends BaseFragment implements View.OnClickListener, CountDownClickListener {
    /**
     * Kept across onCreateView calls so the inflated hierarchy is reused when the fragment's view
     * is recreated.
     */
    private View mRootView;
    PullToRefreshListView mPtrListView;
    private TextView videoTitleView;
    private LinearLayout prizeContainer;
    /**
     * Index i lines up with entry i of R.array.i (prize type keys) and R.array.j (labels), and
     * with coupon types 1 to 3 in onClick.
     */
    private TextView[] prizeTextViews = new TextView[3];
    private QuanotoImageView anchorAvatarView;
    private TextView anchorNameView;
    private TextView anchorIntroView;
    private TextView introContentView;
    public LoadingView mLoadingView;
    /**
     * Null until the first successful reply; updateIntroView reads it without a null check, so it
     * must only run after this is set.
     */
    public IntroData introData;
    /**
     * Its isLoading flag is what loadIntro checks to drop overlapping requests.
     */
    IntroPresenter introPresenter;
    private IntroAdapter introAdapter;
    private ViewStub mViewStub;
    private View countDownContainer;
    private LiveCountDownView countDownView;
    LiveDotHelper mLiveDotHelper;
    /**
     * Room status from the last reply, passed to every tracking call.
     */
    int mStatus;
    /**
     * Backing list shared with introAdapter; updateIntroView refills it in place so the adapter
     * keeps the same reference.
     */
    private List<IntroListBaseItem> introList;
    public long mRoomId;
    public boolean hasPrize;
    public LiveRoomActivity liveRoomActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated on every onCreateView, even when the root view is reused.
        mLiveDotHelper = new LiveDotHelper(baseDotBuilder, (byte) 0);
        // A reused root view is detached from its old parent, because a view can have only one
        // parent and adding it again would throw.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.a5w, container, false);
            RelativeLayout head = (RelativeLayout) View.inflate(getActivity(), R.layout.a5v, null);
            videoTitleView = (TextView) head.findViewById(R.id.ck7);
            prizeContainer = (LinearLayout) head.findViewById(R.id.ck8);
            prizeTextViews[0] = (TextView) head.findViewById(R.id.ck9);
            prizeTextViews[1] = (TextView) head.findViewById(R.id.ck_);
            prizeTextViews[2] = (TextView) head.findViewById(R.id.cka);
            anchorAvatarView = (QuanotoImageView) head.findViewById(R.id.ckc);
            anchorNameView = (TextView) head.findViewById(R.id.ckd);
            anchorIntroView = (TextView) head.findViewById(R.id.cke);
            introContentView = (TextView) head.findViewById(R.id.ckg);
            mViewStub = (ViewStub) head.findViewById(R.id.ck5);
            countDownContainer = head.findViewById(R.id.ck6);
            mPtrListView = (PullToRefreshListView) mRootView.findViewById(R.id.ckh);
            // The header is added before setAdapter, which older ListView versions require.
            mPtrListView.getRefreshableView().addHeaderView(head);
            mLoadingView = (LoadingView) mRootView.findViewById(R.id.cki);
            mLoadingView.setStyle(getString(R.string.abb));
            introPresenter = new IntroPresenter();
            introList = new ArrayList<>();
            introAdapter = new IntroAdapter(getActivity(), this, introList);
            mPtrListView.setAdapter(introAdapter);
            mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadIntro();
                }
            });
            // onClick and onRemindClicked rely on this cast, so the host must be a
            // LiveRoomActivity.
            liveRoomActivity = (LiveRoomActivity) getActivity();
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive the RemindEvent that requestReminder posts.
        HTApplication.getEventBus().register(this);
    }

    // Skips the request while a previous one is still in flight.
    void loadIntro() {
        IntroDataCallback callback = new IntroDataCallback(this);
        if (!introPresenter.isLoading) {
            // Set before the request is sent so a second pull during the call is ignored; this
            // method never clears it.
            introPresenter.isLoading = true;
            Map<String, String> params = new HashMap<>();
            // Only the room id is sent; for example, mRoomId 42 becomes roomId "42".
            params.put("roomId", String.valueOf(mRoomId));
            new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/live/roomDetail/intro", params, null, "/api/live/roomDetail/intro",
                    new IntroRequestStart(introPresenter), new IntroRequestResult(introPresenter, callback));
        }
    }

    public final void updateIntroView() {
        // The countdown needs status 0 and a start time still ahead of local time plus sDiffTime;
        // for example, local 1,000,000 ms with offset 5,000 and start 1,010,000 shows it, since
        // 1,010,000 > 1,005,000.
        if (introData.getRoomStatus() == 0 && introData.getLiveStartTime() > System.currentTimeMillis() + InitializationAppInfo.sDiffTime) {
            if (countDownView != null) {
                countDownView.setVisibility(View.VISIBLE);
            } else {
                // A ViewStub inflates only once, so later calls reuse countDownView and just make
                // it visible.
                countDownView = (LiveCountDownView) mViewStub.inflate();
                countDownView.setOnCountDownClickListener(this);
            }
            countDownContainer.setVisibility(View.VISIBLE);
            countDownView.setReminderStatus(introData.getReminderStatus());
            countDownView.start(introData.getLiveStartTime());
        } else {
            if (countDownView != null) {
                countDownView.setVisibility(View.GONE);
            }
            countDownContainer.setVisibility(View.GONE);
        }
        videoTitleView.setText(introData.getVideoTitle());
        // All prize views are reset first, so prizes missing from a new reply don't linger from
        // the previous one.
        prizeContainer.setVisibility(View.GONE);
        hasPrize = false;
        for (TextView textView : prizeTextViews) {
            textView.setVisibility(View.GONE);
        }
        Map<String, Integer> map = introData.getPrizeTypeList();
        if (map != null && map.size() > 0) {
            prizeContainer.setVisibility(View.VISIBLE);
            hasPrize = true;
            // texts and types are read in the same order; types must have no more than three
            // entries or prizeTextViews[i] is out of range.
            String[] texts = getResources().getStringArray(R.array.j);
            String[] types = getResources().getStringArray(R.array.i);
            for (String type : map.keySet()) {
                for (int i = 0; i < types.length; i++) {
                    // A type shows only when its value is exactly 1, and unknown keys are ignored;
                    // hasPrize is still true even if no entry equals 1.
                    if (types[i].equals(type) && map.get(type) == 1) {
                        prizeTextViews[i].setVisibility(View.VISIBLE);
                        prizeTextViews[i].setText(texts[i]);
                        // The underline bit is OR-ed into the existing paint flags so the other
                        // flags are kept.
                        prizeTextViews[i].getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | prizeTextViews[i].getPaint().getFlags());
                        prizeTextViews[i].setOnClickListener(this);
                    }
                }
            }
        }
        anchorNameView.setText(StringUtils.toDisplayText(introData.getAnchorName()));
        anchorIntroView.setText(StringUtils.toDisplayText(introData.getAnchorIntro()));
        // The avatar is requested at a 32 dp square.
        ImageLoader.load(new ImageRequest(anchorAvatarView, introData.getAnchorAvatar()), DensityUtils.dpToPx(32), DensityUtils.dpToPx(32));
        IntroContent introContent = introData.getIntroContent();
        if (introContent == null) {
            introContentView.setVisibility(View.GONE);
        } else {
            introContentView.setVisibility(View.VISIBLE);
            // Type 1 shows the text at wrapped height; any other type leaves an empty 15 dp gap.
            if (introContent.getType() == 1) {
                introContentView.setText(introContent.getText());
                introContentView.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
            } else {
                introContentView.setText(null);
                introContentView.getLayoutParams().height = DensityUtils.dpToPx(15);
            }
        }
        introList.clear();
        // The related list must be non-null, since addAll throws on null.
        introList.addAll(introData.getRelativeIntroList());
        introAdapter.notifyDataSetChanged();
        mPtrListView.onRefreshComplete();
        // Each new reply ends any refresh in progress and scrolls back to the header.
        mPtrListView.getRefreshableView().setSelection(0);
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        }
        // For example, mRoomId 42 gives "42-" followed by the a6x string; the adapter uses the
        // same id for its own tracking.
        String itemId = mRoomId + "-" + getString(R.string.a6x);
        mStatus = introData.getRoomStatus();
        introAdapter.mDotId = itemId;
        // A page view is tracked each time data is applied, refreshes included.
        mLiveDotHelper.trackPageView(0, mStatus, itemId, hasPrize);
    }

    @Override
    public void onClick(View v) {
        // Every click first switches the host to tab 1, before the id-specific handling below.
        liveRoomActivity.changeTab(1);
        switch (v.getId()) {
            case R.id.ck4:
                GoodsScrollEvent goodsScrollEvent = new GoodsScrollEvent();
                goodsScrollEvent.setPosition(0);
                HTApplication.getEventBus().post(goodsScrollEvent);
                baseDotBuilder.attributeMap.put("zone", "购买");
                mLiveDotHelper.trackClick(0, mStatus, false);
                break;
            // The three prize ids map to coupon types 1, 2 and 3 in prizeTextViews order.
            case R.id.ck9:
                handleCouponClick(1);
                break;
            case R.id.ck_:
                handleCouponClick(2);
                break;
            case R.id.cka:
                handleCouponClick(3);
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RemindEvent event) {
        // Only status 1 is handled; requestReminder posts exactly this, so the fragment updates
        // its own countdown through the bus.
        if (event != null && event.getReminderStatus() == 1) {
            countDownView.setReminderStatus(1);
        }
    }

    private void handleCouponClick(int couponType) {
        CouponEvent coupon = new CouponEvent();
        coupon.setCouponType(couponType);
        HTApplication.getEventBus().post(coupon);
        baseDotBuilder.attributeMap.put("zone", "福利");
        String[] positions = getResources().getStringArray(R.array.j);
        // couponType is 1-based, so type 2 uses label index 1, the same text shown on the second
        // prize link.
        baseDotBuilder.attributeMap.put("position", positions[couponType - 1]);
        mLiveDotHelper.trackClick(0, mStatus, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
        if (countDownView != null) {
            // Stops the countdown so it does not keep running after the fragment is destroyed.
            countDownView.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 700 is the request code onRemindClicked passes to startLogin, so a successful login goes
        // straight on to the reminder request.
        if (Activity.RESULT_OK == resultCode && requestCode == 700) {
            requestReminder();
        }
    }

    @Override
    public final void onRemindClicked() {
        baseDotBuilder.attributeMap.put("content", "提醒");
        mLiveDotHelper.trackClick(0, mStatus, false);
        // When logged out, the login's result comes back through this::onActivityResult instead of
        // calling requestReminder directly.
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            liveRoomActivity.isPauseVideo = false;
            ServiceRegistry.getService(AccountService.class).startLogin(this.getContext(), null, 700, this::onActivityResult);
        } else {
            requestReminder();
        }
    }

    @Override
    public final void onEnterRoomClicked() {
        // Opens LiveRoomActivity for the same room id, with 1 as the third argument.
        LiveRoomActivity.launchActivity(getActivity(), mRoomId, 1);
    }

    private void requestReminder() {
        new LiveManager().requestRemind(mRoomId, new RequestCallbacks.RequestCallback2() {

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.show(errMsg);
            }

            @Override
            public void onSuccess(Object data) {
                // data must be an Integer or the cast throws; codes other than 1, 2 and 5 do
                // nothing.
                switch ((int) data) {
                    case 1:
                        baseDotBuilder.attributeMap.put("content", "提醒");
                        mLiveDotHelper.trackRemind();
                        DialogUtils.getInstance();
                        DialogUtils.createDialog(getActivity(), "", getString(R.string.au3), new DialogCallbacks.DialogClickListener() {
                            @Override
                            public void onClick() {
                                // The notification-setting check runs 500 ms after the dialog
                                // button is pressed, not when the dialog opens.
                                TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        NotificationUtils.checkNotificationSetting(getContext(), getString(R.string.a6k), "直播提醒", true);
                                    }
                                }, IntroduceFragment.this), 500);
                            }
                        }).show();
                        // This event reaches this fragment's onEventMainThread and marks the
                        // countdown as reminded.
                        HTApplication.getEventBus().post(new RemindEvent(1));
                        break;
                    case 2:
                        ToastUtils.show(getString(R.string.a6v));
                        HTApplication.getEventBus().post(new RemindEvent(1));
                        // Code 2 shows a toast instead of the dialog, then marks the reminder and
                        // checks the notification setting at once.
                        NotificationUtils.checkNotificationSetting(getContext(), getString(R.string.a6k), "直播提醒", true);
                        break;
                    case 5:
                        // Code 5 marks the reminder and checks notifications without any message.
                        HTApplication.getEventBus().post(new RemindEvent(1));
                        NotificationUtils.checkNotificationSetting(getContext(), getString(R.string.a6k), "直播提醒", true);
                        break;
                }
            }
        });
    }
}
