/*
 * Base screen activity that the app's pages extend; it ties lifecycle bookkeeping, loading-view
 * control, page statistics and a deferred finish together. onCreate pushes the activity onto
 * ActivityStack, starts exposure tracking and opens an "evnelor" link carried by the intent. It
 * then either calls onCreateAfterSoLoaded at once or shows a progress dialog until the
 * SoLoadListener callbacks onSuccess or onDownloadError arrive. Lifecycle callbacks record a
 * numeric state in mLifeCycleState, which isOnTop reads. finish can be deferred through
 * TaskExecutor, and realFinish pops the stack, finishes and applies the close transition when
 * closeActivity asked for it.
 */
package com.quanoto.modules.brick.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import com.quanoto.R;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.LoadingView.NetWrongRefreshListener;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.config.TrackConfigManager;
import com.quanoto.modules.track.ut.UTCustomAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.bradelor.loading.KLLoadingView;
import com.bradelor.loading.KLLoadingView.OnNetWrongRefreshListener;
import com.taobao.android.nativelib.updater.SoLoaderManager;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import task.DelayedTask;
import app.util.ActivityStack;
import app.util.DeviceInfo;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.log2.ErrorReporter;
import router.IntentUtils;
import router.RouterInitializer;
import fragment.TrackablePage;
import task.TaskExecutor;
import nf.LoadingProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 界面的基本Activity
 */
public class BaseActivity extends KeyboardActivity implements TrackablePage, LoadingView2, LifecycleObserver,
        SoLoaderManager.SoLoadListener, lifecycle.LifecycleContext {
    public int mActivityFlags = 0;
    // 生命周期状态：1创建 2启动 3重启 4恢复 5暂停 6停止 7销毁
    protected int mLifeCycleState;
    private boolean isFinish = false;
    /**
     * Set by subclasses; every loading method null-checks it, so a page without one ignores those
     * calls. loadingNoNetworkListener, showCurrentLimiting and showNetError cast it to
     * KLLoadingView, so pages using them must assign that subtype or get a ClassCastException.
     */
    public LoadingView mLoadingView;
    /**
     * Result of IntentUtils.applyNoAnimation in onCreate, exposed through isEnterNoAnim.
     */
    private boolean mEnterNoAnim;
    /**
     * Set to true only in realFinish, so isMenualFinish reports whether this class's finish path
     * has run.
     */
    private boolean mMenualFinish;
    /**
     * Set by closeActivity and read by realFinish after super.finish().
     */
    private boolean mCloseAnim;
    /**
     * Created and shown by handleSoEnv only when isSoPrepared returns false; dismissed in
     * onSuccess or onDownloadError, and null otherwise.
     */
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Page statistics of this screen. Subclasses fill its maps (or put their own builder here) and
     * send the page view through statisticsTrack(); track=false holds it back.
     */
    public BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
    private long mDisplayTime;

    /**
     * Sends a "self_page" block event with pageEnter set to "true" from onResume or "false" from
     * onPause, and pageName set to getStatisticPageType(). It is skipped when shouldFlowTrack() is
     * false, and any exception is reported to ErrorReporter instead of escaping the lifecycle
     * callback.
     */
    private void addExtraDot(boolean isEnter) {
        if (!shouldFlowTrack()) {
            return;
        }
        try {
            Map<String, String> extraMap = new HashMap<String, String>();
            extraMap.put("pageEnter", "" + isEnter);
            extraMap.put("pageName", getStatisticPageType() + "");
            TrackHelper.trackAction(this,
                    new UTCustomAction().startBuild().buildUTBlock("self_page").buildUTKeys(extraMap).commit());
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
    }

    /**
     * Hook for subclasses: an override that returns false keeps onCreate from starting UT exposure
     * tracking.
     */
    public boolean shouldExposure() {
        return true;
    }

    /**
     * Defaults to true, so every page sends the enter and leave events from addExtraDot unless it
     * overrides this; BaseFragment defaults to false.
     */
    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    /**
     * 关闭Activity，添加划出动画
     */
    public void closeActivity() {
        // The transition is set in realFinish, right after super.finish() actually runs.
        mCloseAnim = true;
        finish();
    }

    /**
     * Any Throwable raised while dispatching a touch, including from view handlers, is reported
     * and the event is treated as not consumed instead of crashing the activity. The inner try
     * keeps a failing report from escaping as well.
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent ev ) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Throwable e) {
            try {
                ErrorReporter.upload(e);
            } catch (Throwable ignore) {}
            return false;
        }}

    @Override
    public void endLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.isLoading = false;
        }
    }

    /**
     * TrackConfigManager supplies a delay for this activity. Zero or a negative value finishes at
     * once; otherwise realFinish runs later on TaskExecutor, capped at 500 ms. Example: a
     * configured 800 waits 500 ms, and 200 waits 200 ms.
     */
    @Override
    public void finish() {
        long finishDelay = TrackConfigManager.getInstance().getFinishDelay(this);
        if (finishDelay <= 0) {
            realFinish();
        } else {
            long delayTime = finishDelay > 500L ? 500L : finishDelay;
            TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> realFinish(), this), delayTime);
        }
    }

    /**
     * Acts only on Android 10 (API level Q) devices matched by the DeviceInfo vendor check. It
     * sets the app class loader on the saved state and on every nested Bundle under the androidx
     * saved-state registry key, so Parcelables inside them can be unmarshalled with app classes.
     * Exceptions are only printed.
     */
    public void fixClassNotFound(final Context context, Bundle savedInstanceState) {
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q) {
            if (DeviceInfo.isHuawei()) {
                try {
                    if (savedInstanceState != null) {
                        savedInstanceState.setClassLoader(context.getClassLoader());
                        Bundle fragmentBundle = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
                        if (fragmentBundle != null) {
                            Set<String> ks = fragmentBundle.keySet();
                            for (String k : ks) {
                                Object object = fragmentBundle.get(k);
                                if (object instanceof Bundle) {
                                    Bundle bundle = (Bundle) object;
                                    bundle.setClassLoader(context.getClassLoader());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Final, so every caller, subclasses included, gets the intent wrapped in IntentWrapper. If
     * building the wrapper throws, the plain intent from super is returned instead.
     */
    @Override
    public final Intent getIntent() {
        Intent intent = super.getIntent();
        try {
            intent = new IntentWrapper(intent);
        } catch (Throwable e) {

        }
        return intent;
    }

    /**
     * Null by default; statisticsTrack merges any non-null map into the page-view attributes.
     */
    @Override
    public Map<String, String> getStatisticExtraMap() {
        return null;
    }

    @Override
    public String getStatisticPageID() {
        return null;
    }

    /**
     * The fully-qualified class name, which also names the page in addExtraDot and getSpmbPageID.
     */
    @Override
    public String getStatisticPageType() {
        return getClass().getName();
    }

    /**
     * Example: class com.example.FooActivity gives "page_kla_com.example.fooactivity". Locale.ROOT
     * keeps the lowercasing independent of the device language.
     */
    @Override
    public String getSpmbPageID() {
        return TextUtils.isEmpty(getStatisticPageType()) ? "" : ("page_kla_"+ getStatisticPageType().toLowerCase(Locale.ROOT));
    }

    @Override
    public int getUTDotPageType() {
        return 0;
    }

    /**
     * get the real intent, without wrapper. specilly, when some errors accour for current wrapped intent,
     * you should call this method to fetch the raw intent
     */
    public final Intent getRawIntent() {
        return super.getIntent();
    }

    public void handleEvnelorIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("evnelor")) {
            return;
        }
        String pl = intent.getStringExtra("evnelor");
        if (StringHelper.isNotEmpty(pl)) {
            try {
                String decodePl = URLDecoder.decode(pl, "utf-8");
                String uuid = decodePl;
                if (decodePl.contains("?")) {
                    uuid = decodePl.substring(0, decodePl.indexOf("?"));
                }
                String evnelorUrl = "evnelor://";
                evnelorUrl = evnelorUrl + decodePl;
                RouterInitializer.createRouter(this.getBaseContext()).setUrl(evnelorUrl).open();
                this.evnelorTrack("urlshow", uuid);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        intent.removeExtra("evnelor");
        setIntent(intent);
    }

    /**
     * 加载无网络点击刷新Listener
     */
    public void loadingNoNetworkListener(OnNetWrongRefreshListener listener) {
        //KL Loading View
        KLLoadingView klLoadingView = (KLLoadingView) mLoadingView;
        // A null mLoadingView passes the cast above and is skipped here; a LoadingView that is not
        // a KLLoadingView fails at the cast.
        if (klLoadingView != null) {
            klLoadingView.setOnKLNetWrongRefreshListener(listener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the class loaders are set before the saved state is
        // restored.
        fixClassNotFound(this,savedInstanceState);
        try {
            // getDecorView() installs the window decor if it is not there yet; a failure is
            // reported rather than stopping creation.
            this.getWindow().getDecorView();
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }

        mEnterNoAnim = IntentUtils.applyNoAnimation(this, 2130772042);

        super.onCreate(savedInstanceState);
        if (shouldExposure()) {
            UTTrackHelper.startExposeTrack(this);
        }
        // From here the activity is in ActivityStack, which activityIsAlive, onSuccess and
        // onDownloadError consult.
        mDisplayTime = SystemClock.currentThreadTimeMillis();
        mLifeCycleState = 1;
        ActivityStack.push(this);
        getLifecycle().addObserver(this);
        // getIntent() here returns the IntentWrapper version.
        this.handleEvnelorIntent(this.getIntent());
        // Last step, so subclasses that need native libraries put that work in
        // onCreateAfterSoLoaded, which runs either now or after onSuccess.
        handleSoEnv();
    }

    /**
     * When isSoPrepared returns true, onCreateAfterSoLoaded runs inside onCreate. Otherwise a
     * progress dialog is shown until onSuccess or onDownloadError. Because this activity is passed
     * as the listener, an override that returns false must arrange for one of those callbacks, or
     * the dialog stays up.
     */
    private void handleSoEnv() {
        if (isSoPrepared(this, this)) {
            onCreateAfterSoLoaded();
        } else {
            loadingProgressDialog = new LoadingProgressDialog(this);
            // ColorDrawable(0) is fully transparent, so only the dialog content covers the screen.
            loadingProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            loadingProgressDialog.show();
        }
    }

    /**
     * The default reports ready, so the base class never shows the dialog; overrides return false
     * to wait for the listener callbacks.
     */
    public boolean isSoPrepared( Context context, SoLoaderManager.SoLoadListener listener ) {
        return true;
    }

    /**
     * Empty hook; handleSoEnv and onSuccess decide when it runs.
     */
    public void onCreateAfterSoLoaded(){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLifeCycleState = 7;
        ActivityStack.pop(this);
    }

    /**
     * Ignored once ActivityStack no longer holds this activity, since the load can end after the
     * page has closed. Otherwise it dismisses the dialog and shows the net-error view with code
     * -1.
     */
    @Override
    public void onDownloadError(int curProgress) {
            if (!ActivityStack.isActivityAlive(this)) {
                return;
            }
            if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
                loadingProgressDialog.dismiss();
            }
            showNetError(-1);
    }

    /**
     * Calls onNetworkChanged first, then exactly one of onNetworkConnected or
     * onNetworkDisconnected depending on event.isConnected(). All three hooks are empty here; a
     * null event is ignored.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (event == null) {
            return;
        }
        onNetworkChanged(event);
        if (event.isConnected()) {
            onNetworkConnected();
        } else {
            onNetworkDisconnected();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a link delivered to a running instance open the same way it does in onCreate.
        this.handleEvnelorIntent(intent);
    }

    public void onNetworkChanged(NetworkChangeEvent event) {
    }

    public void onNetworkConnected() {
    }

    public void onNetworkDisconnected() {
    }

    @Override
    public void onPause() {
        super.onPause();
        mLifeCycleState = 5;
        // State 5 makes isOnTop false; this also sends the page-leave event.
        this.addExtraDot(false);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        mLifeCycleState = 3;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // What the unregistered AppInitializerImpl lifecycle callback did: ToastUtils shows toasts
        // only on ActivityStack's current activity.
        ActivityStack.setCurrentActivity(this);
        // Resume tracking is allowed when "show_welcome" is non-zero or "hasAgree" is true. When
        // neither holds, only classes whose name contains "MainActivity" return early, before the
        // rest of this method.
        boolean canShowWelcomeOrAd = PreferenceUtils.getInt("show_welcome", 0) != 0 || PreferenceUtils.getBoolean("hasAgree", false);

        try {
            if (getClass().getName().contains("MainActivity")){
                Log.e("pc", "base resume block: " + !canShowWelcomeOrAd);
                if (!canShowWelcomeOrAd) {
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            mLifeCycleState = 4;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.addExtraDot(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifeCycleState = 2;
        this.setPageName();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLifeCycleState = 6;
    }

    @Override
    public void onSuccess( String state ) {
        // Same liveness guard as onDownloadError; after that it runs the onCreateAfterSoLoaded
        // step that handleSoEnv held back.
        if (!ActivityStack.isActivityAlive(this)) {
            return;
        }
        if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
            loadingProgressDialog.dismiss();
        }
        onCreateAfterSoLoaded();
    }

    /**
     * position becomes both the UT position and the "pageOpenEvent" key; handleEvnelorIntent
     * passes "urlshow".
     */
    public void evnelorTrack(String position, String uuid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageOpenEvent", position);
        params.put("uuid", uuid);
        // The same params go out twice: through TrackHelper with a null page, and directly as a
        // UTAnalytics custom hit named "EvneLor_pageLifeCycle".
        TrackHelper.trackAction(null, new UTResponseAction().startBuild().buildUTPageName("evnelor").buildUTBlock("pagelifecycle").builderUTPosition(position).buildUTKeys(params).commit());
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("EvneLor_pageLifeCycle");
        builder.setProperties(params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        params.toString();
    }

    /**
     * 这个方法已经废弃了，可以使用{@linkplain #loadingNoNetworkListener(OnNetWrongRefreshListener)}替代
     */
    @Deprecated
    public void setLoadingNoNetworkListener(NetWrongRefreshListener listener) {
        if (mLoadingView != null) {
            mLoadingView.setOnNetWrongRefreshListener(listener);
        }
    }

    /**
     * Sends this page's view through baseDotBuilder, unless its track flag is off. The page's ID
     * and extra map are added when the builder holds none of its own.
     */
    public void statisticsTrack() {
        if (baseDotBuilder == null || !baseDotBuilder.track) {
            return;
        }
        try {
            // Runs first so the common attributes are in place before pageViewDot; its boolean
            // result is not checked.
            buildCommDotMap();
            String pageType = getStatisticPageType();
            // An "ID" the page already put wins over getStatisticPageID(), while the extra map's
            // putAll overwrites any key of the same name.
            if (!baseDotBuilder.attributeMap.containsKey("ID") && getStatisticPageID() != null) {
                baseDotBuilder.attributeMap.put("ID", getStatisticPageID());
            }
            Map<String, String> extraMap = getStatisticExtraMap();
            if (extraMap != null) {
                baseDotBuilder.attributeMap.putAll(extraMap);
            }
            // Set just before sending, so the builder holds the page type of the last view sent.
            baseDotBuilder.currentPage = pageType;
            baseDotBuilder.pageViewDot(pageType);
        } catch (Throwable e) {
            // Failures are reported and never thrown to the caller.
            ErrorReporter.upload(e);
        }
    }

    /**
     * Puts the attributes that every event of this page carries into baseDotBuilder's
     * commAttributeMap; pages override it to add theirs. Runs before each page view is sent.
     */
    public boolean buildCommDotMap() {
        return true;
    }

    /** The attributes the next page jump carries; pages override it to add theirs (as BaseFragment). */
    public Map<String, String> buildJumpAttributeMap() {
        // Returns BaseDotBuilder's static map, so every page without an override hands back the
        // same instance and sees changes made through any other page.
        return BaseDotBuilder.jumpAttributeMap;
    }

    public void setPageName() {
        if(!TextUtils.isEmpty(this.getStatisticPageType())) {}
    }

    /**
     * Needs a KLLoadingView, like showNetError; isLoading is left unchanged.
     */
    public void showCurrentLimiting() {
        if (mLoadingView != null) {
            mLoadingView.setLoadingNoTransLate();
            ((KLLoadingView)mLoadingView).currentLimitingShow();
        }
    }

    /**
     * showLoadingNoNetwork and showLoadingNoTranslate set isLoading to true and endLoading sets it
     * to false. showLoadingTranslate, showNetError and showCurrentLimiting leave it unchanged, so
     * isLoading() reflects only those three.
     */
    @Override
    public void showLoadingNoNetwork() {
        if (mLoadingView != null) {
            mLoadingView.setLoadingNoTransLate();
            mLoadingView.noNetworkShow();
            mLoadingView.isLoading = true;
        }
    }

    @Override
    public void showLoadingNoTranslate() {
        if (mLoadingView != null) {
            mLoadingView.setLoadingNoTransLate();
            mLoadingView.loadingShow();
            mLoadingView.isLoading = true;
        }
    }

    @Override
    public void showLoadingTranslate() {
        if (mLoadingView != null) {
            mLoadingView.setLoadingTransLate();
            mLoadingView.loadingShow();
        }
    }

    /**
     * 显示错误提示
     */
    public void showNetError(int errorCode) {
        if (mLoadingView != null) {
            mLoadingView.setLoadingNoTransLate();
            ((KLLoadingView) mLoadingView).showNetError(errorCode);
        }
    }


    /**
     * Liveness as ActivityStack judges it; onCreate pushes this activity, and realFinish and
     * onDestroy pop it.
     */
    public boolean activityIsAlive() {
        return ActivityStack.isActivityAlive(this);
    }

    @Override
    public boolean isAlive() {
        return activityIsAlive();
    }

    public boolean isEnterNoAnim() {
        return mEnterNoAnim;
    }

    public boolean isLoading() {
        return mLoadingView != null && mLoadingView.isLoading;
    }

    public boolean isMenualFinish() {
        return mMenualFinish;
    }

    /**
     * States 0 (before onCreate) through 4 count as on top; 5, 6 and 7 do not.
     */
    public boolean isOnTop() {
        return mLifeCycleState != 5 && mLifeCycleState != 6 && mLifeCycleState != 7;
    }

    /**
     * Marks a manual finish and pops from ActivityStack before super.finish(), so activityIsAlive
     * is already false for any SoLoadListener callback that arrives later.
     * overridePendingTransition comes after super.finish() so it applies to the closing
     * transition.
     */
    private void realFinish()
    {
        mMenualFinish = true;
        ActivityStack.pop(this);
        super.finish();
        if (mCloseAnim) {
            overridePendingTransition(R.anim.enter_outer, R.anim.exit_inner);
        }
    }

    @Override
    public void onSwipeBackStart() {
        super.onSwipeBackStart();
    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus ) {
        super.onWindowFocusChanged(hasFocus);
    }
}
