package com.quanoto.modules.brick.base.ui;

import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.refresh.api.RefreshLayout;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bradelor.title.TitleLayout;
import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;

import app.util.ToastUtils;
import app.view.presenter.PresenterBinder;
import app.view.presenter.PresenterHost;

/**
 * A screen built in fixed steps. onCreate sets the layout from inflateLayoutId(), then calls
 * initDefaultTitleLayout(), initPresenter(), bindView() and initData(), in that order.
 * Views passed to bindClickEvent report their clicks to onSingleClick, at most one within
 * CLICK_INTERVAL_MS.
 */
public class BaseCompatActivity extends BaseActivity {
    /**
     * Clicks closer together than this, on any bound view, count as one.
     */
    public static final long CLICK_INTERVAL_MS = 500L;

    private long mLastClickTime;

    private final View.OnClickListener mSingleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (now - mLastClickTime < CLICK_INTERVAL_MS) {
                return;
            }
            mLastClickTime = now;
            onSingleClick(v);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = inflateLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initDefaultTitleLayout();
        initPresenter();
        bindView();
        initData();
    }

    /**
     * The layout of this screen; 0 sets none.
     */
    public int inflateLayoutId() {
        return 0;
    }

    /**
     * Finds the title bar under the id title_layout, unless a subclass finds its own.
     */
    public void initDefaultTitleLayout() {
        View titleLayout = findViewById(R.id.title_layout);
        if (titleLayout instanceof TitleLayout) {
            mTitleLayout = (TitleLayout) titleLayout;
        }
    }

    public TitleLayout getTitleLayout() {
        return mTitleLayout;
    }

    /**
     * A page that hosts a presenter (PresenterHost, BindPresenter) gets it here.
     */
    protected void initPresenter() {
        if (this instanceof PresenterHost) {
            PresenterBinder.Companion.bind((PresenterHost<?>) this);
        }
    }

    /**
     * Finds and sets up the views, after the layout and the title bar are in place. The title
     * bar's listener is set later, in onPostCreate.
     */
    protected void bindView() {
    }

    /**
     * Loads what the screen shows; runs after bindView, and again wherever a subclass reloads.
     */
    protected void initData() {
    }

    public Context getContext() {
        return this;
    }

    protected LoadingView getLoadingView() {
        return mLoadingView;
    }

    /**
     * Sends the view's clicks to onSingleClick.
     */
    public void bindClickEvent(View view) {
        if (view != null) {
            view.setOnClickListener(mSingleClickListener);
        }
    }

    /**
     * A click on a view bound with bindClickEvent.
     */
    public void onSingleClick(View view) {
    }

    /**
     * The page's pull-to-refresh layout; none by default: a page that has one returns it.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return null;
    }

    /**
     * Whether the page loads more data page by page; off by default.
     */
    public boolean enableLoadMore() {
        return false;
    }

    /**
     * The refresh layout asks for the next page.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /**
     * Shows the message as a toast; an empty message shows nothing.
     */
    public void showMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(this, msg);
        }
    }

    /**
     * Puts the fragment in the container in place of whatever it held.
     */
    public void rplFrag(int containerId, Fragment fragment) {
        if (fragment == null || isFinishing()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }
}
