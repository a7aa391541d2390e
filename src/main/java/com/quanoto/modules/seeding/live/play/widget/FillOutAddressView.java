/*
 * Shows a tappable prompt in a live room when the server says the logged-in user must fill in an
 * address, fades it in or out, and opens the returned address page on tap. setData, window
 * visibility changes and reload all call getData. getData sends a request only when the user is
 * logged in, the room is marked alive, the window is visible, no request is in flight and a room
 * id is set. A successful answer is stored and message 1 is posted through a WeakHandler, so
 * updateUI runs later from handleMessage rather than inside the callback.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.quanoto.modules.seeding.live.play.model.LiveNeedAddressModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.handler.WeakHandler;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.live.play.LiveEnterReporter;

public class FillOutAddressView extends LiveTouchConsumedFrameLayout implements WeakHandler.MessageCallback {

    /**
     * Created in init with this view as its callback; onDetachedFromWindow drops its pending
     * messages so no update runs after detach.
     */
    public WeakHandler mSafeHandler;
    private long mRoomId;
    public LiveNeedAddressModel mLiveNeedAddressModel;

    /**
     * Set before a request and cleared in both callbacks, so repeated triggers while a request is
     * in flight send nothing.
     */
    public boolean mIsloading = false;
    private boolean mIsVisible = false;
    private boolean mIsAlive = false;

    static {
        ReportUtil.addClassCallTime(-1630843444);
        ReportUtil.addClassCallTime(-270675547);
    }

    public FillOutAddressView(Context context) {
        this(context, null);
    }

    public FillOutAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillOutAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), 2131493792, this);
        mSafeHandler = new WeakHandler(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting visibility and the room id makes getData and updateUI stop early until the
        // view is shown and given a room again.
        mIsVisible = false;
        mRoomId = 0;
        mSafeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Each visibility change retries the fetch; becoming hidden sets the flag to false first,
        // so that call returns at once.
        this.mIsVisible = visibility == View.VISIBLE;
        getData();
    }

    public void setData(long roomId, boolean isAlive) {
        mIsAlive = isAlive;
        this.mRoomId = roomId;
        getData();
    }

    private void getData() {
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            return;
        }
        if (!mIsAlive) {
            return;
        }
        if (!mIsVisible) {
            return;
        }
        if (mIsloading) {
            return;
        }
        if (mRoomId == 0) {
            return;
        }
        mIsloading = true;
        // The answer is dropped once the view's page is gone.
        LiveEnterReporter.fetchNeedAddress(mRoomId, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<LiveNeedAddressModel>() {
            @Override
            public void onSuccess(LiveNeedAddressModel model) {
                mLiveNeedAddressModel = model;
                // The what value 1 is the only one handleMessage acts on.
                mSafeHandler.sendEmptyMessage(1);
                mIsloading = false;
            }

            @Override
            public void onFail(int errCode, String msg) {
                mIsloading = false;
            }
        }, getContext()));
    }

    public void reload() {
        getData();
    }

    private void updateUI() {
        if (getContext() == null) {
            return;
        }
        if (mLiveNeedAddressModel == null) {
            return;
        }
        if (!mIsVisible) {
            return;
        }
        if (mLiveNeedAddressModel.needAddress) {
            // Show and hide run only when visibility actually changes, so repeated answers with
            // the same flag don't restart the 300 ms fade.
            if (getVisibility() != View.VISIBLE) {
                show();
            }
        } else {
            if (getVisibility() == View.VISIBLE) {
                hide();
            }
        }
        // Rebound on each update; the address URL is read from the current model when the click
        // happens.
        setOnClickListener(view -> openAddressPage(view));
    }

    private void openAddressPage(View view) {
        Router.with(getContext()).url(mLiveNeedAddressModel.addressUrl).start();
    }

    private void show() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        startAnimation(animation);
        setVisibility(View.VISIBLE);
    }

    private void hide() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        startAnimation(animation);
        setVisibility(View.GONE);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            updateUI();
        }
    }

}
