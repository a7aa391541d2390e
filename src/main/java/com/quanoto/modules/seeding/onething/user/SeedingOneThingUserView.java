/*
 * Shows one user's data, loaded through a data model and drawn by a decorator, as a bottom-aligned
 * panel. Attaching to a window builds the decorator's views and sets isViewInited, then runs
 * initData if user info is already set. setUserInfo and onReloading also run initData. initData
 * hands the user info to the model and either renders data the model already holds through
 * onSuccess or asks it to load. Loaded results come back through onSuccess or onFail. Every
 * decorator call is skipped until isViewInited is true, so data that arrives before attach is only
 * kept in the model and is drawn on the next attach.
 */
package com.quanoto.modules.seeding.onething.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.quanoto.core.lifecycle.AliveChecker;
import com.quanoto.modules.data.callback.DataCallback;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.onething.user.model.SeedingOneThingUserData;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailLayerLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import g.m.j.b.j_2;
import g.m.j.g.b;

public final class SeedingOneThingUserView extends RelativeLayout implements LoadingView.OnReloadingListener,
        b,
        AliveChecker,
        DataCallback.DetailCallback<SeedingOneThingUserData>,
        View.OnClickListener,
        View.OnAttachStateChangeListener {

    /**
     * Starts true, so isAlive reports true even before the first attach; both detach callbacks set
     * it to false.
     */
    private boolean mAlive = true;
    /**
     * Constructed with this view for both arguments; this view implements the DetailCallback whose
     * onSuccess and onFail methods appear below.
     */
    private SeedingOneThingUserDataModel mDataMode = new SeedingOneThingUserDataModel(this, this);
    /**
     * Set on every attach once the decorator has its views and never reset, so later showLoading,
     * showError and setData calls are allowed from then on.
     */
    private boolean isViewInited;
    private SeedingOneThingUserViewListener seedingOneThingUserViewListener;

    private SeedingUserInfo mUserInfo;

    // 手势监听，阻止上抬手势
    private float mInitialX;
    /**
     * Position of the last ACTION_DOWN, used to measure travel in later ACTION_MOVE events.
     */
    private float mInitialY;
    /**
     * Platform touch slop in pixels for this context: the least vertical travel before the parent
     * is told to stop intercepting.
     */
    private int mTouchSlop;
    // view
    private SeedingOneThingUserViewDecorator mViewDecorator = new SeedingOneThingUserViewDecorator();

    static {
        ReportUtil.addClassCallTime(-505001161);
        ReportUtil.addClassCallTime(-1032179276);
        ReportUtil.addClassCallTime(162292425);
        ReportUtil.addClassCallTime(75288909);
        ReportUtil.addClassCallTime(-1061779102);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1859085092);
    }

    public SeedingOneThingUserView(Context context) {
        this(context, null);
    }

    public SeedingOneThingUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeedingOneThingUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 构建手势处理
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.mTouchSlop = vc.getScaledTouchSlop();

        // Inflates the layout resource with this view as its parent, so its children become this
        // view's children.
        View.inflate(context, 2131494252, this);
        // A tap on this view itself reaches onClick and, unless its id matches the action id, goes
        // to onViewClick.
        setOnClickListener(this);
        addOnAttachStateChangeListener(this);
        // Children cannot take focus, so focus stays on this view.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        setGravity(Gravity.BOTTOM);
        // Content is anchored to the bottom, and the top padding keeps it clear of the area above
        // VideoDetailLayerLayout.MARGIN_TOP.
        setPadding(0, VideoDetailLayerLayout.MARGIN_TOP, 0, 0);
    }

    /**
     * Shows the loading state only once the decorator exists, and reuses stored data before
     * starting a new load.
     */
    private void initData() {
        if (isViewInited) {
            mViewDecorator.showLoading();
        }

        mDataMode.setUserInfo(mUserInfo); // second setup userinfo

        // run setup data
        SeedingOneThingUserData userdata = this.mDataMode.getData();
        // Data already stored by an earlier onSuccess is rendered at once, so reattaching does not
        // trigger another request.
        if (userdata != null) {
            onSuccess(userdata);
        } else {
            mDataMode.loadData(true);
        }
    }

    /**
     * Runs on every attach, and setupView is called each time; it must come before the flag and
     * initData so the decorator has views when data is drawn.
     */
    private void initView() {
        mViewDecorator.setupView(this);  // first setup view;
        isViewInited = true;
        if (mUserInfo != null) {
            initData();
        }

    }

    public SeedingOneThingUserViewListener getSeedingOneThingUserViewListener() {
        return seedingOneThingUserViewListener;
    }

    @Override
    public boolean isAlive() {
        return mAlive;
    }

    /**
     * Attach restores mAlive, which detach cleared, before the view is built.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAlive = true;
        initView();
    }

    @Override
    public void onClick(View v) {
        // A null view or any id other than the action id, including this view itself, is reported
        // as a plain view click.
        if (v == null || v.getId() != 2131297547) {
            if (seedingOneThingUserViewListener != null) {
                seedingOneThingUserViewListener.onViewClick(this);
            }
            return;
        }

        if (this.seedingOneThingUserViewListener != null) {
            this.seedingOneThingUserViewListener.onActionClick(this);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAlive = false;
    }

    @Override
    public void onFail(int errorCode, String msg) {
        // errorCode and msg are ignored, and any data the model holds is left untouched.
        if (isViewInited) {
            mViewDecorator.showError();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A null event leaves action null, so neither branch runs and the event goes straight to
        // super.
        Integer action = ev != null ? ev.getActionMasked() : null;
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            mInitialX = ev.getX();
            mInitialY = ev.getY();
        } else if (action != null && action == MotionEvent.ACTION_MOVE) {
            float dX = ev.getX() - mInitialX;
            float dY = ev.getY() - mInitialY;
            // Example with a slop of 24: dX=5, dY=-30 gives 5<30 and 30>=24, so the parent is
            // blocked; a drag up or down counts the same.
            if (Math.abs(dX) < Math.abs(dY) && Math.abs(dY) >= mTouchSlop) {
                // 此时为上下滑动
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returns super's result, so this view itself does not take the gesture; only the parent
        // is prevented from doing so.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Loads with false, unlike the true used by initData; the refreshLayout argument is not read.
     */
    @Override
    public void onLoadMore(j_2 refreshLayout) {
        // 加载更多
        mDataMode.loadData(false);
    }

    /**
     * Reruns initData, so the loading state is shown and any stored data is drawn before a load is
     * tried.
     */
    @Override
    public void onReloading() {
        initData();
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Detach through the listener also clears mAlive; onViewAttachedToWindow is empty because
        // onAttachedToWindow already restores it.
        mAlive = false;
    }

    public void setSeedingOneThingUserViewListener(SeedingOneThingUserViewListener seedingOneThingUserViewListener) {
        this.seedingOneThingUserViewListener = seedingOneThingUserViewListener;
    }

    /**
     * A null argument is ignored and the previous user is kept. Before attach, initData only
     * updates the model and may start a load without showing the loading state.
     */
    public void setUserInfo(SeedingUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        this.mUserInfo = userInfo;
        if (mUserInfo != null) {
            initData();
        }
    }

    @Override
    public void onSuccess(SeedingOneThingUserData returnData) {
        // run setup data
        if (isViewInited) {
            mViewDecorator.setData(returnData);
        }
        // The data is always stored in the model, even before attach, so that initView can draw it
        // later from getData.
        mDataMode.setData(returnData);
    }
}
