/*
 * Shows a debug panel with details about the current mini-app, and offers two actions: clearing
 * its cached data and opening a log viewer. onCreateView inflates the layout, binds the TextViews
 * and starts setupInfoDetail. That method fetches a map of app info from TriverAnalyzerTools on a
 * background thread and fills the views on the main thread. The fetched appId and
 * zCachePackageName are kept in fields for the later cache-clearing click. Until the fetch has
 * stored a non-empty appId, that click only shows a failure toast.
 */
package com.alibaba.triver.tools;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.triver.utils.ResUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class AppInfoFragment extends Fragment implements View.OnClickListener {

    private TextView mIdTv;
    private TextView mNameTv;
    private TextView mLogView;
    private TextView mRemoveCache;
    private TextView mTroubleFinder;
    private TextView mDescTv;
    private TextView mDeployVersionTv;
    private TextView mDevelopVersionTv;
    private TextView mAppInfoStrategyTv;
    /**
     * Shows one of two fixed login labels, chosen from IUserInfoExtension in onPostExecute rather
     * than from the info map.
     */
    private TextView misLoginTv;
    private TextView mTemplateInfoTv;
    private TextView mPluginInfoTv;

    private TextView mAppXStradegyTv;

    private TextView mPackageVersionTv;
    private TextView mIsGrey;

    // 使用的离线包名称
    private String zCachePackageName;

    /**
     * Set only in onPostExecute and null before then. onClick treats null or empty as "info not
     * loaded" and refuses to clear the cache.
     */
    private String appId;

    static{
        ReportUtil.addClassCallTime(-816083339);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Attaches an empty arguments Bundle; nothing in this class reads it.
     */
    public static AppInfoFragment newInstance() {
        AppInfoFragment appInfoFragment = new AppInfoFragment();
        Bundle bundle = new Bundle();
        appInfoFragment.setArguments(bundle);
        return appInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds one to the "TriverAnalyzerTools"/"info" counter each time this fragment is created,
        // i.e. once per opening of the panel.
        RVProxy.get(ITriverAppMonitorProxy.class).trackCounter(
                "TriverAnalyzerTools", "info",
                1, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_app_info, container, false);
        mLogView = contentView.findViewById(R.id.log_view);
        mRemoveCache = contentView.findViewById(R.id.remove_cache);
        // Only the log and remove-cache views are clickable; every other bound TextView just
        // displays a value.
        mLogView.setOnClickListener(this);
        mRemoveCache.setOnClickListener(this);
        mIdTv = contentView.findViewById(R.id.id);
        mNameTv = contentView.findViewById(R.id.name);
        mDescTv = contentView.findViewById(R.id.desc);
        mDeployVersionTv = contentView.findViewById(R.id.deployversion);
        mDevelopVersionTv = contentView.findViewById(R.id.developversion);
        mPackageVersionTv = contentView.findViewById(R.id.packageVersion);
        mIsGrey = contentView.findViewById(R.id.isGrey);
        mAppInfoStrategyTv = contentView.findViewById(R.id.appInfoStrategy);
        mAppXStradegyTv = contentView.findViewById(R.id.appXStrategy);
        misLoginTv = contentView.findViewById(R.id.isLogin);
        mTemplateInfoTv = contentView.findViewById(R.id.templateinfo);
        mPluginInfoTv = contentView.findViewById(R.id.pluginInfo);
        // Plugin info can be long, so the movement method lets this TextView scroll its text
        // instead of showing only the first lines.
        mPluginInfoTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Runs after every view field is bound, because onPostExecute writes to them. Each time
        // the view is recreated, a fresh fetch starts.
        setupInfoDetail();
        return contentView;
    }

    /**
     * The lint warning is silenced because the anonymous task refers to the fragment's fields and
     * views from onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private void setupInfoDetail() {
        // doInBackground runs the lookup off the main thread, and onPostExecute runs back on the
        // main thread where views may be touched. THREAD_POOL_EXECUTOR lets it run alongside other
        // AsyncTasks instead of queuing behind them on the default serial executor.
        new AsyncTask<Object, Object, HashMap<String, String>>() {
            @Override
            protected HashMap<String, String> doInBackground(Object[] params) {
                // getActivity() is read on the worker thread. The returned map, or null, is handed
                // to onPostExecute.
                return TriverAnalyzerTools.getAppInfo(getActivity());
            }

            @Override
            protected void onPostExecute(HashMap<String, String> appInfo) {
                // A null map sends every view to the "未知" placeholder in the else branch, and
                // appId stays unset.
                if (appInfo != null) {
                    // Stored without a fallback. A map lacking "appId" leaves it null, and the
                    // clear action then fails with a toast.
                    appId = appInfo.get("appId");

                    // Each missing key falls back to "未知". For example, a map without "appDesc"
                    // shows the placeholder in the description view. The AppX strategy key is
                    // spelled "appxStrategy".
                    String appName = appInfo.get("appName") != null ? appInfo.get("appName") : "未知";
                    String appDesc = appInfo.get("appDesc") != null ? appInfo.get("appDesc") : "未知";
                    String appVerison = appInfo.get("appVersion") != null ? appInfo.get("appVersion") : "未知";
                    String appDeveloperVerison = appInfo.get("appDeveloperVersion") != null ?
                            appInfo.get("appDeveloperVersion") : "未知";
                    String appInfoStrategy =
                            appInfo.get("appInfoStrategy") != null ? appInfo.get("appInfoStrategy") : "未知";
                    String appXStrategy = appInfo.get("appxStrategy") != null ? appInfo.get("appxStrategy") : "未知";
                    String templateId = appInfo.get("templateId");
                    String pluginInfo = appInfo.get("pluginInfo");
                    // Kept for the clear action. If it is null, no ZCache package is removed
                    // there.
                    zCachePackageName = appInfo.get("zCachePackageName");

                    String packageVersion = appInfo.get("packageVersion") != null ?
                            appInfo.get("packageVersion") : "未知";

                    String appGreyPackage = appInfo.get("appGreyPackage");

                    boolean isLogin;
                    // An absent extension or any exception from it counts as logged out. The
                    // exception's stack trace is logged as a warning.
                    try {
                        IUserInfoExtension userInfoExtension = ExtensionPoint.as(
                                IUserInfoExtension.class).create();
                        if (userInfoExtension != null) {
                            isLogin = userInfoExtension.isLogin();
                        } else {
                            isLogin = false;
                        }
                    } catch (Exception e) {
                        RVLogger.w(Log.getStackTraceString(e));
                        isLogin = false;
                    }
                    mIdTv.setText(appId);
                    mNameTv.setText(appName);
                    mDescTv.setText(appDesc);
                    mDeployVersionTv.setText(appVerison);
                    mDevelopVersionTv.setText(appDeveloperVerison);
                    mAppInfoStrategyTv.setText(appInfoStrategy);
                    mAppXStradegyTv.setText(appXStrategy);
                    misLoginTv.setText(isLogin ? "已登录" : "未登录");
                    // A missing template or plugin entry shows "未使用" rather than the unknown
                    // placeholder, so "not used" is told apart from "not loaded".
                    if (templateId != null) {
                        mTemplateInfoTv.setText(templateId);
                    } else {
                        mTemplateInfoTv.setText("未使用");
                    }

                    if (pluginInfo != null) {
                        mPluginInfoTv.setText(pluginInfo);
                    } else {
                        mPluginInfoTv.setText("未使用");
                    }

                    mPackageVersionTv.setText(packageVersion);

                    // The grey-package value is shown as given; when it is absent, the literal
                    // text "false" is shown.
                    if (appGreyPackage != null) {
                        mIsGrey.setText(appGreyPackage);
                    } else {
                        mIsGrey.setText("false");
                    }

                } else {
                    // Reached only when the whole lookup returned null.
                    mIdTv.setText("未知");
                    mNameTv.setText("未知");
                    mDescTv.setText("未知");
                    mDeployVersionTv.setText("未知");
                    mDevelopVersionTv.setText("未知");
                    mPackageVersionTv.setText("未知");
                    mIsGrey.setText("未知");
                    mAppInfoStrategyTv.setText("未知");
                    mAppXStradegyTv.setText("未知");
                    misLoginTv.setText("未知");
                    mTemplateInfoTv.setText("未知");
                    mPluginInfoTv.setText("未知");
                }
                super.onPostExecute(appInfo);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        // Every click is recorded before it is dispatched by view id.
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.remove_cache) {
            // The counter goes up on every tap, including taps that end in the failure toast
            // below.
            RVProxy.get(ITriverAppMonitorProxy.class).trackCounter(
                    "TriverAnalyzerTools",
                    "remove_cache",
                    1, "");
            if (!TextUtils.isEmpty(appId)) {
                // The deletions run on the shared scheduled executor so that storage and file work
                // stay off the main thread.
                RVProxy.get(RVExecutorService.class).getScheduledExecutor().execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Steps in order: drop the stored app-info record for this id,
                                // remove the ZCache package if one was recorded, then delete the
                                // app's local resources through ResUtils.
                                AppInfoStorage.getInstance().deleteById(appId);
                                Application applicationContext =
                                        RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                                if (zCachePackageName != null) {
                                    RVProxy.get(IZCacheProxy.class).removeAZCacheRemote(zCachePackageName);
                                }
                                ResUtils.deleteApp(applicationContext, appId);

                                // The worker thread cannot show a toast, so it posts back to the
                                // fragment's root view, which runs the Runnable on the main
                                // thread.
                                getView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TriverToastUtils.showToast(getContext(), "清除缓存成功~");
                                    }
                                });
                            }
                        }
                );
            } else {
                TriverToastUtils.showToast(getContext(), "小程序信息未获取成功，清理失败");
            }
        } else if (v.getId() == R.id.log_view) {
            // 打开日志浏览器
            Intent intent = new Intent(getActivity(), LogcatListActivity.class);
            // Starts the log browser from the hosting activity.
            getActivity().startActivity(intent);
        }
    }

    @Override
    @AutoDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // These lifecycle overrides each call super first and then report the same event to
        // ClickTracker, so it can attribute tracked events to this fragment.
        super.onHiddenChanged(hidden);
        ClickTracker.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    @AutoDataInstrumented
    public void onResume() {
        super.onResume();
        ClickTracker.onFragmentResume(this);
    }

    @Override
    @AutoDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClickTracker.onFragmentViewCreated(this, view);
    }

    @Override
    @AutoDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickTracker.onFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
