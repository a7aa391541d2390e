/*
 * Fragment base that loads one network request and switches progress, empty and error views around
 * the content. onCreateView places the subclass layout at index 0 of a shared frame that holds the
 * progress view and the empty and error stubs. onViewCreated then initializes these views and
 * starts loadNetData(true). Each load resets the overlays in beforeLoadData and delegates to
 * NetRequestHelper, which calls back createBuilder, onNetResponse or onError. The empty and error
 * views are inflated from their stubs only on first show, and the toString() value that
 * createBuilder stamps on each builder is also the key cancelled on destroy.
 */
package com.quanoto.modules.brick.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import app.dialog.DialogFactory;
import app.util.NetworkUtils2;
import app.util.StatusBarHelper;
import app.util.ToastUtils;

import com.quanoto.R;
import com.quanoto.modules.net.RequestBuilder;

public abstract class BaseRequestFragment<T> extends BaseEventFragment
        implements NetRequestHelper.RequestCallback<T>, View.OnClickListener {
    /**
     * Created in onCreate, so loadNetData must not run before then.
     */
    private NetRequestHelper<T> mLoadManager;
    private View mProgress;
    private View mProgressLabel;
    private View mEmpty;
    private View mError;
    private LinearLayout mNetDiagnoLayout;
    private TextView mNoNetLabel;
    private TextView mLoadRefresh;
    private TextView mLoadRefresh2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadManager = new NetRequestHelper<T>(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared because a recreated view has fresh stubs; a kept reference would point into the
        // discarded hierarchy and block lazy inflation.
        mEmpty = null;
        mError = null;
        final FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.fragment_base, null);
        final View view = inflater.inflate(getContentViewLayout(), container, false);
        if (view != null) {
            // Index 0 puts the content beneath the overlay views that the base frame already
            // contains.
            rootView.addView(view, 0);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView(view);
        afterViewCreated();
    }

    /**
     * Override to delay or skip the first load; by default it loads immediately as a refresh.
     */
    public void afterViewCreated() {
        loadNetData(true);
    }

    @Override
    public void onDestroy() {
        RequestManager.cancelByKey(toString());
        super.onDestroy();
    }

    public void initView(View rootView) {
        mProgress = rootView.findViewById(R.id.progress);
        mProgressLabel = rootView.findViewById(R.id.progress_label);
        // The cast requires MarginLayoutParams; the progress view is pushed down by the height
        // StatusBarHelper reports.
        ViewGroup.MarginLayoutParams progressParam = (ViewGroup.MarginLayoutParams) mProgress.getLayoutParams();
        progressParam.topMargin = StatusBarHelper.getTotalHeight();
        // The progress view stays up until the first response. The two init calls do nothing at
        // this point, because both fields were cleared in onCreateView and are only filled by lazy
        // inflation.
        showProgressBar(true);
        onInitEmptyView();
        onInitErrorView();
    }

    @Override
    public boolean isUIAdded() {
        return this.isAdded();
    }

    @Override
    public void onError(boolean refresh, int code, String result, Object data) {
        showProgressBar(false);
        showErrorView(true);
        // Only negative codes show the message as a toast; the error view is shown for every
        // error.
        if (code < 0) {
            ToastUtils.showTextToast(result);
        }
    }

    @Override
    public void onNetResponse(boolean refresh, T data) {
        showProgressBar(false);
        // Null data means the empty view is shown; for non-null data, showing the content is left
        // to the subclass.
        if (data == null) {
            showEmptyView(true);
        }
    }

    @Override
    public RequestBuilder<T> createBuilder(boolean refresh) {
        RequestBuilder<T> builder = createNetBuilder(refresh);
        if (builder != null) {
            builder.setContentType(toString());
        }
        return builder;
    }

    public abstract RequestBuilder<T> createNetBuilder(boolean refresh);

    public void beforeLoadData(boolean refresh) {
        // Progress appears only for refreshes when allowed, so a load with refresh false keeps the
        // current screen; the empty and error views are hidden on every load.
        final boolean show = refresh && shouldShowProgressBeforeLoad();
        showProgressBar(show);
        showEmptyView(false);
        showErrorView(false);
    }

    public boolean loadNetData(boolean refresh) {
        beforeLoadData(refresh);
        return mLoadManager.load(refresh);
    }

    public void onErrorViewClick() {
        loadNetData(true);
    }

    private void onInitEmptyView() {
        if (mEmpty != null) {
            initEmptyView(mEmpty);
        }
    }

    private void onInitErrorView() {
        if (mError != null) {
            initErrorView(mError);
        }
    }

    public void initEmptyView(View rootView) {
        // Requires MarginLayoutParams on the empty view and applies the same top offset as the
        // progress view.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        param.topMargin = StatusBarHelper.getTotalHeight();
    }

    @CallSuper
    public void initErrorView(View rootView) {
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        param.topMargin = StatusBarHelper.getTotalHeight();

        mNetDiagnoLayout = rootView.findViewById(R.id.load_net_diagnose_layout);
        mNetDiagnoLayout.setOnClickListener(this);
        // The diagnose row is shown only when the subclass allows it and NetworkUtils2 reports a
        // connection.
        setViewVisibility(mNetDiagnoLayout, shouldShowNetDiagnoLayout() && NetworkUtils2.isConnected());

        mNoNetLabel = rootView.findViewById(R.id.load_no_net_label);
        mNoNetLabel.setText(getNoNetLabel());
        mLoadRefresh = rootView.findViewById(R.id.load_refresh);
        mLoadRefresh.setOnClickListener(this);
        mLoadRefresh2 = rootView.findViewById(R.id.load_refresh2);
        mLoadRefresh2.setOnClickListener(this);
    }

    public String getNoNetLabel() {
        return getString(R.string.load_no_net);
    }

    public boolean shouldShowNetDiagnoLayout() {
        return true;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.load_refresh || id == R.id.load_refresh2) {
            onErrorViewClick();
        } else if (id == R.id.load_net_diagnose_layout) {
            showReportNetworkExceptionDialog();
        }
    }

    private void showReportNetworkExceptionDialog() {
        final Context context = getContext();
        // Skips the dialog when the hosting activity is already finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        DialogFactory.getInstance()
                .createMessageDialog(getContext(), getString(R.string.load_report_network_tips), null)
                .show();
    }

    public void setViewVisibility(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showProgressBar(boolean show) {
        setViewVisibility(mProgress, show);
    }

    public void showProgressBarWithoutText(boolean show) {
        setViewVisibility(mProgress, show);
        // Unlike showProgressBar, this also hides the label, and the label stays hidden because
        // showProgressBar never restores it.
        mProgressLabel.setVisibility(View.GONE);
    }

    public void showEmptyView(boolean show) {
        final View rootView = getView();
        // Inflates the stub once, on the first show while the fragment has a view. A layout id of
        // 0 or less leaves mEmpty null, so nothing appears.
        if (show && mEmpty == null && rootView != null) {
            int layoutId = getEmptyViewLayoutId();
            if (layoutId > 0) {
                ViewStub stub = (ViewStub) rootView.findViewById(R.id.empty_stub);
                stub.setLayoutResource(layoutId);
                mEmpty = stub.inflate();
                onInitEmptyView();
            }
        }
        setViewVisibility(mEmpty, show);
    }

    public void showErrorView(boolean show) {
        final View rootView = getView();
        // Same lazy pattern with the error stub; initErrorView runs once, right after inflation.
        if (show && mError == null && rootView != null) {
            int layoutId = getErrorViewLayoutId();
            if (layoutId > 0) {
                ViewStub stub = (ViewStub) rootView.findViewById(R.id.error_stub);
                stub.setLayoutResource(layoutId);
                mError = stub.inflate();
                onInitErrorView();
            }
        }
        setViewVisibility(mError, show);
    }

    public int getEmptyViewLayoutId() {
        return R.layout.fragment_empty_view;
    }

    public int getErrorViewLayoutId() {
        return R.layout.fragment_error_view;
    }

    public abstract int getContentViewLayout();

    public boolean shouldShowProgressBeforeLoad() {
        return true;
    }
}
