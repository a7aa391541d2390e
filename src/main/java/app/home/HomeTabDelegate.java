/*
 * Drives the main activity's bottom-tab home screen, which always has five slots. onCreate fills
 * tabTypes from a valid server navigation or from buildDefaultNavigation. It then creates one
 * fragment per slot through addTabForType and adds a custom bottom bar that forwards clicks to the
 * tab host. The shared selectedTab index, an offset into tabTypes that is also the fragment tag,
 * is set from intents, saved state, bar clicks and the tab-change listener. Between onStart and
 * onStop the delegate is an EventBus subscriber for navigation updates, login messages and
 * float-advert lists. The back key exits only on a second press within two seconds.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import account.AccountService;
import account.FootprintService;
import account.RouterService2;
import account.ServiceRegistry;

import app.activity.ActivityDelegate;
import app.config.ConfigService;
import app.garrarex.PelriToManager;
import app.fenmenix.FloatAdvertiseManagerProvider;
import app.fenmenix.FloatViewBinder;
import app.log2.ErrorReporter;
import app.permission2.PermissionRequester;
import app.seeding2.SeedingView;
import app.startup.AppInfo2;
import app.tracing.CartTracer;
import app.track2.PageTracker;
import app.ui.touch.BackTopListener;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.ParseUtils;
import app.util.PreferenceUtils;
import app.util.ProcessUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import debuglog.DebugLog;
import fragment.TrackablePage;
import permission.PermissionManager;

import com.quanoto.R;
import com.quanoto.base.data.QuanotoDBHelper;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.account.AccountErrorListener;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.base.ui.tabhost.QuanotoFragmentTabHost;
import com.quanoto.klpoplayer.KLEvneLorManager;
import com.quanoto.modules.brick.component.BackPressHandler;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.event.ActivityResultHolder;
import com.quanoto.modules.event.JumpTargetTabEvent;
import com.quanoto.modules.main.controller.ErrorFragment;
import com.quanoto.modules.main.controller.HomeDynamicFragmentV7;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.main.homedialog.HomeFloatAdvertiseListModel;
import com.quanoto.modules.main.manager.DynamicManagerHolder;
import com.quanoto.modules.main.manager.FloatAdvertiseManager;
import com.quanoto.modules.main.manager.HomeDialogManager;
import com.quanoto.modules.main.manager.MainNavigationManager;
import com.quanoto.modules.main.model.ForceUpdateConfig;
import com.quanoto.modules.main.model.popwindow.LoginPopWindow;
import com.quanoto.modules.main.model.spring.MainBottomGuidanceView;
import com.quanoto.modules.main.model.spring.MainBottomNavBar;
import com.quanoto.modules.main.model.spring.MainNavigation;
import com.quanoto.modules.main.widget.MainImageTabLayout;
import com.quanoto.modules.main.widget.PrivacyAgreementDialog;
import com.quanoto.modules.net.NetTracker;
import com.quanoto.modules.speed.HomeCacheValue;
import com.quanoto.modules.speed.ViewWrapContext;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.taobao.orange.ConfigCenter;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import de.greenrobot.event.EventBus;

import dialog.ConfirmDialog;

import dx.channel.ActionCallback;
import dx.channel.ChannelManager;
import dx.channel.InfoChannel;
import dx.channel.InfoStore;
import dx.channel.MapDataChannel;

import tracing.TracingKeys;

import trackinfo.TrackInfoBinder;

import task.TaskExecutor;
import task.TaskRunnable;

import useragent.UserAgentInitializer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

import router.RouterInitializer;

import app.util.AppContextHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds state for a five-slot tab screen: tabTypes, tabFragmentClasses and every position passed
 * in are assumed to lie in 0..4, and selectedTab doubles as the fragment tag.
 */
public class HomeTabDelegate extends ActivityDelegate {

    /**
     * Launches the main activity with the tab index in the "intent.select.tab" extra, which
     * selectTabFromIntent reads; a null context makes this a no-op.
     */
    public static void startMainActivity(Context context, String id, int id2) {
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("intent.select.tab", id2);
        intent.addFlags(67108864);
        context.startActivity(intent);
    }

    /**
     * Same launch as startMainActivity, but also attaches the given tracking action under the
     * skip-action extra key so the opened screen can attribute the jump.
     */
    public static void startMainActivityWithAction(Context context, String uri, int id, BaseAction baseAction) {
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("intent.select.tab", id);
        intent.putExtra("com_quanoto_modules_track_skip_action", baseAction);
        intent.addFlags(67108864);
        context.startActivity(intent);
    }

    /**
     * Read once from a dimension resource in the static initializer at class load.
     */
    public static final int tabBarHeight;
    public DynamicManagerHolder dynamicHolder;
    public TabWidget tabWidget;
    public QuanotoFragmentTabHost tabHost;
    public MainImageTabLayout tabLayout;
    public ImageView redDotView;
    /**
     * Set only by finishAfterExitDelay; onDestroy uses it to tell a double-back exit from any
     * other destroy.
     */
    public boolean shouldFinish;
    /**
     * Armed on a second back press and cleared in onResume, so returning to the screen within the
     * three-second delay cancels the pending finish.
     */
    public boolean exitArmed;
    /**
     * True when onCreate received a saved bundle; selectTabFromIntent then keeps the restored
     * selectedTab instead of any tab the intent asks for.
     */
    public boolean stateRestored;
    public boolean inMultiWindowMode;
    public int initialTab;
    /**
     * Index 0..4 of the shown slot; written by selectTabFromIntent, onTabSelected and onTabChanged
     * (which parses the fragment tag).
     */
    public int selectedTab;
    /**
     * Tab type per slot, filled by ensureNavigationData; the types drive which fragment class and
     * arguments addTabForType uses.
     */
    public int[] tabTypes;
    /**
     * Fragment class per slot, filled by addTabForType; notifyEvneLorFragmentChanged reads the
     * entry for selectedTab.
     */
    public Class[] tabFragmentClasses;
    public HomeDialogManager dialogManager;
    public FloatAdvertiseManager fenmeNixManager;
    public MainNavigationManager navigationHolder;
    /**
     * elapsedRealtime of the last back press that showed the toast; reset to 0 on resume and tab
     * change so a new double-press window starts.
     */
    public long lastBackPressTime;
    /**
     * True until the first onCreate on this instance, so initLibraries runs once per delegate even
     * if onCreate is called again.
     */
    public boolean firstCreate;
    /**
     * Set just before opening a guidance link; onResume then turns off the return animation once
     * and clears it.
     */
    public boolean transitionPending;
    /**
     * The three pending fields come from intent extras; buildTabArguments hands them to the home
     * fragment and dispatchPendingJumpEvent posts and then clears them.
     */
    public String pendingPageId;
    public String pendingResNonce;
    public String pendingPreviewTimestamp;
    /**
     * Keyed by interface simple name; getImplementClass serves these before asking the superclass.
     */
    public HashMap<String, Object> implementations;
    public InfoChannel fragmentRouter;
    
    /**
     * The four views below are not inflated here; the FloatViewBinder in registerImplementations
     * stores whatever views its callers pass in.
     */
    public ImageView seedingRedDot;
    public ImageView bottomRedDot;
    public SharedPreferences prefs;
    /**
     * Registered in registerEventBus and removed in unregisterEventBus; the same instance must be
     * used for both.
     */
    public QuanotoDBHelper.ChangeListener redDotKeyListener;
    public SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener;
    public TextView badgeText;
    
    /**
     * Shows the upgrade dialog only for a valid config while the activity is alive and on top of
     * the activity stack. The dialog is built on the main thread via runOnMainThread, whatever
     * thread the config callback came from.
     */
    private void showForceUpdateDialog(final ForceUpdateConfig forceUpdateConfig) {
        if (forceUpdateConfig != null && forceUpdateConfig.valid() && this.activity.isAlive() && ActivityStack.getCurrentActivity() == this.activity) {
            TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    HomeTabDelegate.this.showUpgradeDialog(forceUpdateConfig.title, forceUpdateConfig.desc, forceUpdateConfig.link);
                }
            });
        }
    }
    
    /**
     * Click path for the framework tab widget views. Slot 1 with a guidance link opens the link
     * and leaves the selection unchanged. Otherwise backToTopIfCurrent runs before setCurrentTab,
     * so it still compares against the old selection and fires only on a re-tap.
     */
    private void onTabClicked(final int position, final View view) {
        if (position == 1 && this.hasGuidanceLink(1)) {
            this.jumpToGuidanceLink(1);
            return;
        }
        this.backToTopIfCurrent(position);
        this.tabHost.setCurrentTab(position);
    }
    
    /**
     * Broadcasts the selected slot's fragment simple name, or an empty name if the slot has no
     * class yet. sendBroadcastSync runs the receivers before returning, so they know the current
     * fragment before handleEvneLorIntent routes any pending evnelor extra.
     */
    public void notifyEvneLorFragmentChanged() {
        String simpleName;
        if (this.tabFragmentClasses[this.selectedTab] != null) {
            simpleName = this.tabFragmentClasses[this.selectedTab].getSimpleName();
        }
        else {
            simpleName = "";
        }
        DebugLog.logVerbose("home_life", "notifyEvneLorFragmentChanged:" + simpleName);
        final Intent intent = new Intent("com.alibaba.evnelor.EvneLor.action.FRAGMENT_SWITCH");
        intent.putExtra("fragment_name", simpleName);
        intent.putExtra("fragment_need_activity_param", true);
        LocalBroadcastManager.getInstance(this.activity).sendBroadcastSync(intent);
        this.handleEvneLorIntent(this.activity.getIntent());
    }
    
    /**
     * Hides the widget and removes the content's bottom padding so pages use the freed space; the
     * tab layout is hidden too. The call does nothing when the widget is null or already gone.
     */
    public void hideTabBar() {
        if (this.tabWidget != null && View.GONE != this.tabWidget.getVisibility()) {
            this.tabWidget.setVisibility(View.GONE);
            if (this.tabHost.findViewById(android.R.id.tabcontent) != null) {
                this.tabHost.findViewById(android.R.id.tabcontent).setPadding(0, 0, 0, 0);
            }
            if (this.tabLayout != null && View.GONE != this.tabLayout.getVisibility()) {
                this.tabLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Reloads the float adverts; it is called from the logout listener in onCreate for every
     * message except the auto-login trigger.
     */
    public final void onLoginResult() {
        DebugLog.logVerbose("home_life", "onLoginResult");
        FloatAdvertiseManager.loadFloatAdvertise();
    }
    
    /**
     * Mirror of hideTabBar: the 50 scaled units of bottom padding keep page content above the bar.
     * It acts only when the widget exists and is not already visible.
     */
    public void showTabBar() {
        if (this.tabWidget != null && this.tabWidget.getVisibility() != View.VISIBLE) {
            this.tabWidget.setVisibility(View.VISIBLE);
            if (this.tabHost.findViewById(android.R.id.tabcontent) != null) {
                this.tabHost.findViewById(android.R.id.tabcontent).setPadding(0, 0, 0, DensityUtils.scaleInt(50));
            }
            if (this.tabLayout != null && this.tabLayout.getVisibility() != View.VISIBLE) {
                this.tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Posts nothing when all three pending values are null. The fields are cleared so one intent
     * yields one event. The old sticky event is removed first so late subscribers see only the
     * newest jump.
     */
    public final void dispatchPendingJumpEvent() {
        if (this.pendingPageId == null && this.pendingResNonce == null && this.pendingPreviewTimestamp == null) {
            return;
        }
        final JumpTargetTabEvent jumpTargetTabEvent = new JumpTargetTabEvent();
        jumpTargetTabEvent.mPageId = this.pendingPageId;
        jumpTargetTabEvent.mResNonce = this.pendingResNonce;
        jumpTargetTabEvent.mPreviewTimeStamp = this.pendingPreviewTimestamp;
        jumpTargetTabEvent.setOptType(1);
        this.pendingPageId = null;
        this.pendingResNonce = null;
        this.pendingPreviewTimestamp = null;
        EventBus.getDefault().removeStickyEvent(JumpTargetTabEvent.class);
        EventBus.getDefault().postSticky(jumpTargetTabEvent);
    }
    
    /**
     * registerSticky also delivers sticky events already posted, such as a MainNavigation sent
     * before this screen existed. The isRegistered guard covers onStart running many times.
     */
    public final void registerEventBus() {
        PreferenceUtils.registerListener(this.redDotKeyListener);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }
    
    /**
     * Wraps the result for subscribers; the post is not sticky, so only objects registered at this
     * moment receive it.
     */
    public final void postActivityResultEvent(final int requestCode, final int resultCode, final Intent data) {
        final ActivityResultHolder result = new ActivityResultHolder();
        result.requestCode = requestCode;
        result.resultCode = resultCode;
        result.data = data;
        EventBus.getDefault().post(result);
    }
    
    /**
     * Takes over the click handling of up to five widget tab views, skipping any that are missing.
     * The lambda uses the copied final index because the loop variable keeps changing.
     */
    public final void bindTabClickListeners() {
        this.tabWidget = this.tabHost.getTabWidget();
        for (int i = 0; i < 5; ++i) {
            final View childTabViewAt = this.tabWidget.getChildTabViewAt(i);
            if (childTabViewAt != null) {
                final int index = i;
                childTabViewAt.setOnClickListener(view -> this.onTabClicked(index, view));
            }
        }
    }
    
    /**
     * Empty or null keys are ignored. Only the unread-coupon key or keys containing the personal
     * point red-dot prefix trigger a background red-dot refresh.
     */
    public final void updateRedDotByKey(final String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if ("exist_unread_coupon".equals(key) || key.contains("personal_point_red_dot_") || key.contains("personal_point_red_dot_certification_")) {
            this.refreshRedDot();
        }
    }
    
    /**
     * Adds the home window only while slot 0 is selected and the privacy agreement needs updating.
     */
    public final void tryShowHomeDialog() {
        if (this.selectedTab != 0) {
            return;
        }
        if (PrivacyAgreementDialog.needPrivacyUpdate()) {
            this.dialogManager.addHomeWindow();
        }
    }
    
    /**
     * Builds a non-cancelable dialog whose single, negative-slot button opens the URL with
     * ACTION_VIEW. If parsing or starting the activity throws, the dialog is cancelled instead.
     * After a successful start it stays up, so the user cannot dismiss it and skip the upgrade.
     */
    public final void showUpgradeDialog(final String title, final String message, final String url) {
        final Activity activity = this.activity;
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.setTitle(title);
        confirmDialog.setMessage(message);
        confirmDialog.setNegativeText("\u7acb\u5373\u5347\u7ea7");
        confirmDialog.setCancelableValue(false);
        confirmDialog.setNegativeClickListener(view -> {
            try {
                final Uri data = Uri.parse(url);
                final Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(data);
                activity.startActivity(intent);
            }
            catch (Exception ex) {
                confirmDialog.cancel();
            }
        });
        confirmDialog.show();
    }
    
    /**
     * position is the tab position and type is the tab type. A failed service lookup, a null class or an
     * unknown type falls back to ErrorFragment, so every slot gets a fragment and the tab count
     * stays five.
     */
    public final void addTabForType(final int position, final int type) {
        Class pageClass = ErrorFragment.class;
        switch (type) {
            default: {
                pageClass = ErrorFragment.class;
                break;
            }
            // Each service-backed case catches Throwable so that a missing registration or
            // class-loading failure ends in ErrorFragment instead of aborting the whole tab setup.
            case 10: {
                Class pageClass2;
                try {
                    pageClass2 = ServiceRegistry.getService(RouterService2.class).getPageClass();
                }
                catch (Throwable t) {
                    pageClass2 = ErrorFragment.class;
                }
                if (pageClass2 != null) {
                    pageClass = pageClass2;
                    break;
                }
                pageClass = ErrorFragment.class;
                break;
            }
            case 9: {
                Class<?> hostClass;
                try {
                    hostClass = ServiceRegistry.getService(RouterService2.class).getHostClass();
                }
                catch (Throwable t2) {
                    hostClass = ErrorFragment.class;
                }
                if (hostClass != null) {
                    pageClass = hostClass;
                    break;
                }
                pageClass = ErrorFragment.class;
                break;
            }
            case 6: {
                Class<?> class1;
                try {
                    class1 = ServiceRegistry.getService(FootprintService.class).getFootprintClass(0);
                }
                catch (Throwable t3) {
                    class1 = ErrorFragment.class;
                }
                if (class1 != null) {
                    pageClass = class1;
                    break;
                }
                pageClass = ErrorFragment.class;
                break;
            }
            case 5: {
                Class modelClass;
                try {
                    modelClass = ServiceRegistry.getService(CartService.class).getModelClass();
                }
                catch (Throwable t4) {
                    modelClass = ErrorFragment.class;
                }
                if (modelClass != null) {
                    pageClass = modelClass;
                    break;
                }
                pageClass = ErrorFragment.class;
                break;
            }
            case 2: {
                Class<?> viewClass;
                try {
                    viewClass = ServiceRegistry.getService(RouterService2.class).getViewClass();
                }
                catch (Throwable t5) {
                    viewClass = ErrorFragment.class;
                }
                if (viewClass != null) {
                    pageClass = viewClass;
                    break;
                }
                pageClass = ErrorFragment.class;
                break;
            }
            // The home type uses a fixed class, so only the null check guards it.
            case 1: {
                final Class<?> homeFragmentClass = this.getHomeFragmentClass();
                if (homeFragmentClass != null) {
                    pageClass = homeFragmentClass;
                    break;
                }
                pageClass = ErrorFragment.class;
                break;
            }
        }
        // The tab tag is the position as a string; getCurrentFragment and onTabChanged turn that
        // tag back into an index. The indicator is an empty View because MainImageTabLayout draws
        // the visible bar.
        final TabHost.TabSpec setIndicator = this.tabHost.newTabSpec(String.valueOf(position)).setIndicator(new View(this.activity));
        // Stored before addTab because notifyEvneLorFragmentChanged reads the class for the
        // selected slot.
        this.tabFragmentClasses[position] = pageClass;
        // Arguments are built from the current pending fields, so the home fragment sees the page
        // values of the intent that created the activity.
        this.tabHost.addTab(setIndicator, pageClass, this.buildTabArguments(type));
    }
    
    /**
     * Runs only on the first onCreate; it also starts the force-update subscription.
     */
    public final void initLibraries() {
        UserAgentInitializer.init(this.activity.getApplication(), AppInfo2.getUserAgent(this.activity.getApplicationContext()));
        this.subscribeForceUpdate();
    }
    
    /**
     * Acts only when the tapped position is already selected and its fragment implements
     * BackTopListener; any other tap does nothing here.
     */
    public final void backToTopIfCurrent(final int position) {
        if (this.selectedTab != position) {
            return;
        }
        final Fragment currentFragment = this.getCurrentFragment();
        if (!(currentFragment instanceof BackTopListener)) {
            return;
        }
        ((BackTopListener)currentFragment).onBackTop();
    }
    
    /**
     * Tells the float-advert manager whether a home-type slot is now shown and lets queued dialogs
     * resume. It also restarts the back-press window so a press before the switch cannot count as
     * the first of a double press.
     */
    public final void resetHomeOnTabChange() {
        this.getSelectedTabType();
        this.fenmeNixManager.setTabSelected(this.isHomeTabSelected());
        if (this.dialogManager != null) {
            this.dialogManager.resumeShowing();
        }
        this.lastBackPressTime = 0L;
    }
    
    /**
     * Type 9 gets a version flag, type 5 a cart source flag and type 1 the three pending page
     * values, which may be null. Any other type gets an empty bundle.
     */
    public final Bundle buildTabArguments(final int type) {
        final Bundle bundle = new Bundle();
        switch (type) {
            case 9: {
                bundle.putInt("like_version", 2);
                break;
            }
            case 5: {
                bundle.putBoolean("cart_from", true);
                break;
            }
            case 1: {
                bundle.putString("home_tab_id", this.pendingPageId);
                bundle.putString("home_tab_res_nonce", this.pendingResNonce);
                bundle.putString("home_tab_preview_timestamp", this.pendingPreviewTimestamp);
                break;
            }
        }
        return bundle;
    }
    
    /**
     * Reads curVersion from the "android_evnelor" config object. A missing object, a wrong type or
     * any other exception leaves an empty string, and a tracking event is sent either way.
     */
    public final void reportEvneLorConfig() {
        String optString = "";
        try {
            optString = ((JSONObject)ConfigCenter.getInstance().getConfigCache().getConfigObj("android_evnelor")).optString("curVersion");
        }
        catch (Exception ex) {}
        final Map hashMap = new HashMap<String, String>();
        hashMap.put("orangeUpdateVersion", optString);
        hashMap.put("orangeNamespace", "android_evnelor");
        hashMap.put("fromHome", "1");
        TrackHelper.trackAction(null, new UTResponseAction().startBuild().buildUTPageName("evnelor").buildUTBlock("configupdate").builderUTPositionEmpty().buildUTKeys(hashMap).commit());
    }
    
    /**
     * Called from onStop. Unregistering the preference listener uses the same instance
     * registerEventBus added.
     */
    public final void unregisterEventBus() {
        PreferenceUtils.unregisterListener(this.redDotKeyListener);
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * The observer calls showForceUpdateDialog on every delivery of the "forceUpdate" group, so a
     * later config can show the dialog again.
     */
    public final void subscribeForceUpdate() {
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("forceUpdate", "AndroidForceUpdateNS", ForceUpdateConfig.class, config -> this.showForceUpdateDialog(config));
    }
    
    /**
     * Returns false for missing navigation, an empty list, an out-of-range position, a null entry
     * or an empty link; only a non-empty link returns true.
     */
    public final boolean hasGuidanceLink(final int position) {
        final MainNavigation navigation = this.navigationHolder.navigation;
        if (navigation == null || navigation.getBottomNavBar() == null || ListUtils.isEmptyCollection(this.navigationHolder.navigation.getBottomNavBar().getNavBarList())) {
            return false;
        }
        final List<MainBottomGuidanceView> navBarList = this.navigationHolder.navigation.getBottomNavBar().getNavBarList();
        if (position < 0 || position >= navBarList.size()) {
            return false;
        }
        final MainBottomGuidanceView mainBottomGuidanceView = navBarList.get(position);
        return mainBottomGuidanceView != null && StringHelper.isNotEmpty(mainBottomGuidanceView.getLink());
    }
    
    /**
     * Without a usable entry at tab, the skip action carries a null scm and a fixed fallback page
     * is opened. The tracking position is one-based: tab 1 is sent as "2". transitionPending makes
     * onResume suppress the animation when the user returns.
     */
    public final void jumpToGuidanceLink(final int tab) {
        final MainNavigation navigation = this.navigationHolder.navigation;
        MainBottomGuidanceView view = null;
        if (navigation != null && navigation.getBottomNavBar() != null && !ListUtils.isEmptyCollection(this.navigationHolder.navigation.getBottomNavBar().getNavBarList())) {
            final List<MainBottomGuidanceView> navBarList = this.navigationHolder.navigation.getBottomNavBar().getNavBarList();
            if (tab >= 0 && tab < navBarList.size()) {
                view = navBarList.get(tab);
                if (view != null && TextUtils.isEmpty(view.getLink())) {
                    view = null;
                }
            }
        }
        final BaseAction commit = new SkipAction().startBuild().buildCurrentPage("homePage").buildCategory("\u9875\u9762\u8df3\u8f6c").buildID("tab1-\u63a8\u8350").buildZone("\u5e95\u90e8tab").buildScm((view != null) ? view.scmInfo : null).buildPosition(String.valueOf(tab + 1)).commit();
        if (view != null) {
            TrackInfoBinder.bind(commit, view.trackInfo);
        }
        this.transitionPending = true;
        RouterInitializer.createRouter(this.activity).url((view != null) ? view.getLink() : "https://pages.shop.example/activity/pages/huodong.html").putExtra("com_quanoto_modules_track_skip_action", commit).open();
    }
    
    /**
     * The bar is created once inside its container; if the container is missing, no bar is made.
     * setData runs on each call and assumes ensureNavigationData already set a five-entry
     * navigation.
     */
    public final void setupBottomNavigation() {
        if (this.tabLayout == null) {
            final FrameLayout frameLayout = (FrameLayout)this.activity.findViewById(R.id.m2);
            if (frameLayout != null) {
                (this.tabLayout = new MainImageTabLayout(this.activity)).initType(this.tabTypes);
                frameLayout.addView(this.tabLayout, -1, -2);
            }
            else {
                return;
            }
        }
        // The listener below captures this list, so its range checks use the list at setup time
        // even after onEventMainThread replaces the navigation.
        final List<MainBottomGuidanceView> navBarList = this.navigationHolder.navigation.getBottomNavBar().getNavBarList();
        this.tabLayout.setData(navBarList, this.selectedTab);
        this.tabLayout.setOnTabClickListener(new MainImageTabLayout.OnTabSelectListener() {
            // A result code of -1 clicks the same position on the layout again, so the usual
            // intercept and select path runs now that the user is logged in.
            private void handleLoginResult(final int position, final int requestCode, final int resultCode, final Intent intent) {
                if (resultCode == -1) {
                    HomeTabDelegate.this.tabLayout.onClick(position);
                }
            }
            
            // Returning true consumes the click, so the layout does not select the tab; false lets
            // onTabSelected run.
            @Override
            public boolean interceptTabClick(final int position) {
                if (position >= 0 && position < navBarList.size()) {
                    // The cart tab needs a logged-in user; the tab is clicked again once login succeeds
                    if (HomeTabDelegate.this.isCartTab(position) && !ServiceRegistry.getService(AccountService.class).isLogin()) {
                        ServiceRegistry.getService(AccountService.class).startVerify(HomeTabDelegate.this.activity, (requestCode, resultCode, intent) -> this.handleLoginResult(position, requestCode, resultCode, intent));
                        return true;
                    }
                    if (HomeTabDelegate.this.hasGuidanceLink(position)) {
                        HomeTabDelegate.this.jumpToGuidanceLink(position);
                        return true;
                    }
                }
                return false;
            }
            
            // backToTopIfCurrent and the spm lookup run before selectedTab changes, so they see
            // the old fragment. Re-tapping slot 2 of type 9 or 10 also sets a scroll-to-top param.
            // onTabChanged later writes selectedTab again from the tag.
            @Override
            public void onTabSelected(final int position) {
                if (HomeTabDelegate.this.selectedTab == 2 && position == 2 && (HomeTabDelegate.this.tabTypes[2] == 9 || HomeTabDelegate.this.tabTypes[2] == 10)) {
                    ServiceRegistry.getService(RouterService2.class).setParam("wowHomeShouldScrollToTop", new Object());
                }
                HomeTabDelegate.this.backToTopIfCurrent(position);
                final Fragment fragment = HomeTabDelegate.this.getCurrentFragment();
                if (fragment instanceof TrackablePage) {
                    PageTracker.updateNextPageSpm(PageTracker.getSpm((TrackablePage)fragment, "bottomtab"));
                }
                HomeTabDelegate.this.selectedTab = position;
                HomeTabDelegate.this.tabHost.setCurrentTab(position);
            }
        });
    }
    
    /**
     * Must run before anything calls getImplementClass, which is why onCreate calls it first. The
     * binder keeps views handed in by other code, and the provider hands out fenmeNixManager,
     * which stays null until onCreate creates it.
     */
    public final void registerImplementations() {
        this.implementations.put(FloatViewBinder.class.getSimpleName(), new FloatViewBinder() {
            @Override
            public void onFloatStateChanged(final boolean visible, final boolean shownType) {
                HomeTabDelegate.this.updateTabSelection(visible, shownType);
            }
            
            @Override
            public void bindTitle(final TextView badgeText) {
                HomeTabDelegate.this.badgeText = badgeText;
            }
            
            @Override
            public void bindImage(final ImageView redDotView) {
                HomeTabDelegate.this.redDotView = redDotView;
            }
            
            @Override
            public void bindArrow(final ImageView seedingRedDot) {
                HomeTabDelegate.this.seedingRedDot = seedingRedDot;
            }
            
            @Override
            public void bindCloseButton(final ImageView bottomRedDot) {
                HomeTabDelegate.this.bottomRedDot = bottomRedDot;
            }
        });
        this.implementations.put(FloatAdvertiseManagerProvider.class.getSimpleName(), new FloatAdvertiseManagerProvider() {
            @Override
            public FloatAdvertiseManager get() {
                return HomeTabDelegate.this.fenmeNixManager;
            }
        });
    }
    
    /**
     * Runs three seconds after the second back press. onResume clears exitArmed, so if the user
     * came back meanwhile the activity is not finished; otherwise shouldFinish tells onDestroy
     * this was a user exit.
     */
    public final void finishAfterExitDelay() {
        if (this.exitArmed) {
            this.exitArmed = false;
            this.shouldFinish = true;
            this.activity.finish();
        }
    }
    
    /**
     * Does its work only while the app is in the background.
     */
    public final void initNetworkIfNeeded() {
        if (ActivityStack.isAppOnBackground()) {
            NetTracker.onDefaultInit();
            ProcessUtils.killPackageProcessesExceptPush();
        }
    }
    
    /**
     * Hands the result to the dialog manager first, then posts it on EventBus for fragments.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        this.dialogManager.onActivityResult2(requestCode, resultCode, intent);
        this.postActivityResultEvent(requestCode, resultCode, intent);
    }
    
    /**
     * Each missing extra becomes null and overwrites the previous pending value, so an intent
     * without them clears any old target.
     */
    public final void readIntentExtras() {
        final Intent intent = this.activity.getIntent();
        if (intent == null) {
            return;
        }
        this.pendingPageId = intent.getStringExtra("intent.home.selected.pageId");
        this.pendingResNonce = intent.getStringExtra("intent.home.selected.res.nonce");
        this.pendingPreviewTimestamp = intent.getStringExtra("intent.home.selected.preview.timestamp");
    }
    
    /**
     * Adds five scaled units of side padding, only when the device check passes and the SDK level
     * is at least 28.
     */
    public final void adjustTabWidgetPadding() {
        if (DeviceInfo.isHuawei() && DeviceInfo.getSdkInt() >= 28) {
            final int scaleInt = DensityUtils.scaleInt(5);
            final int scaleInt2 = DensityUtils.scaleInt(5);
            this.tabHost.getTabWidget().setPadding(scaleInt, 0, scaleInt2, 0);
        }
    }
    
    /**
     * Order matters here. Intent extras, the float-advert manager and the dialog manager must
     * exist before initTabHost, because tab setup and the first tab change read them.
     * ensureNavigationData must run before initTabHost so tabTypes is filled.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        this.registerImplementations();
        this.activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.fragmentRouter = new MapDataChannel(ChannelManager.getInstance().cache, new InfoStore());
        this.navigationHolder = new MainNavigationManager();
        this.prefs = PreferenceUtils.getPrefs(this.activity);
        // A saved bundle restores the selected tab and the navigation data; stateRestored then
        // overrides intent tab requests in selectTabFromIntent.
        if (bundle != null) {
            this.stateRestored = true;
            this.selectedTab = bundle.getInt("selected_tab", 0);
            this.navigationHolder.restoreState(bundle);
        }
        else {
            // Only a fresh start, with no saved bundle, resets this preference.
            PreferenceUtils.putBoolean("personal_info_collected", false);
        }
        // firstCreate is read and cleared at once, so initLibraries below runs only the first
        // time.
        final boolean firstCreate = this.firstCreate;
        this.firstCreate = false;
        this.dialogManager = new HomeDialogManager(this.activity);
        this.dialogManager.popTag = "tab1-\u63a8\u8350";
        PreferenceUtils.putBoolean("show_bottom_focus_red_point", false);
        this.readIntentExtras();
        Object value;
        // A prebuilt home view is reused only if the cache is enabled and holds a View; its
        // wrapping context is first pointed at this activity.
        if (HomeCacheValue.enabled && (value = HomeCacheValue.get(HomeCacheValue.HOME_VIEW_KEY)) instanceof View) {
            final View view = (View)value;
            ViewWrapContext.setCurrentContext(view.getContext(), this.activity);
            this.activity.setContentView(view);
        }
        else {
            this.activity.setContentView(R.layout.a1j);
        }
        // Created before initTabHost because onTabChanged calls resetHomeOnTabChange, which uses
        // this manager.
        this.fenmeNixManager = new FloatAdvertiseManager(this.activity, (FrameLayout)this.activity.findViewById(R.id.eg6));
        this.ensureNavigationData();
        this.initTabHost();
        this.initRedDot();
        if (firstCreate) {
            this.initLibraries();
        }
        // Builds or reuses the dynamic manager after the tabs exist; getTabDisplay returns null
        // until this runs.
        this.initTabCache(this.activity);
        KLEvneLorManager.getInstance().registerReceivers(this.activity);
        // Any error message other than the auto-login trigger reloads the float adverts through
        // onLoginResult.
        ServiceRegistry.getService(AccountService.class).addLogoutListener(new AccountErrorListener() {
            @Override
            public void onError(final int code, final String msg, final String tag) {
                if (!"login_trigger_auto_login".equals(msg)) {
                    HomeTabDelegate.this.onLoginResult();
                }
            }
        });
        this.reportEvneLorConfig();
        FloatAdvertiseManager.loadFloatAdvertise();
        DebugLog.logVerbose("home_life", "activity onCreate end");
        // Notification permission is requested only on SDK level 33 and above.
        if (Build.VERSION.SDK_INT >= 33) {
            PermissionManager.requestPermissionsWithListener(this.activity, new String[] { "android.permission.POST_NOTIFICATIONS" }, new PermissionRequester() {
                @Override
                public void request(final Context context, final String[] permissions) {
                }
            }, null);
        }
    }
    
    /**
     * Runs the background cleanup only after a double-back exit and when the SeedingView service
     * reports no items.
     */
    @Override
    public void onDestroy() {
        if (ServiceRegistry.getService(SeedingView.class).getItemCount() <= 0 && this.shouldFinish) {
            this.initNetworkIfNeeded();
        }
    }
    
    /**
     * Returns null until initTabCache has set the holder.
     */
    public PelriToManager getTabDisplay() {
        if (this.dynamicHolder != null) {
            return this.dynamicHolder.dynamicManager;
        }
        return null;
    }
    
    /**
     * Key code 4 is the back key. A fragment that consumes it ends handling here. Worked case: a
     * press at 10000 ms shows the toast and records 10000, and a press at 11500 ms (gap 1500) arms
     * the exit. At 12500 ms instead (gap 2500) the toast shows again. With the time at 0, the gap
     * is the time since boot, so a first press normally shows the toast.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        if (keyCode == 4) {
            if (this.handleBackPressInFragment()) {
                return false;
            }
            // A second back press within two seconds sends the task to the background and finishes later
            if (SystemClock.elapsedRealtime() - this.lastBackPressTime <= 2000L) {
                // The Handler is bound to the calling thread's looper. The activity goes to the
                // back at once, while finishing waits three seconds.
                new Handler().postDelayed(this::finishAfterExitDelay, 3000L);
                this.exitArmed = true;
                this.activity.moveTaskToBack(true);
            }
            else {
                ToastUtils.showResToastWithDurationCompat(this.activity, R.string.to, 1);
                this.lastBackPressTime = SystemClock.elapsedRealtime();
            }
            return false;
        }
        return true;
    }
    
    /**
     * Fallback when the server navigation is missing or lacks exactly five entries. It holds types
     * 1, 2, 11, 5 and 6 in order. Type 11 has no case in addTabForType, so that slot holds
     * ErrorFragment. Its link, like slot 1's, makes a bar click open the page instead.
     */
    public final MainNavigation buildDefaultNavigation() {
        final MainNavigation mainNavigation = new MainNavigation();
        final MainBottomNavBar mainBottomNavBar = new MainBottomNavBar();
        final ArrayList<MainBottomGuidanceView> list = new ArrayList<MainBottomGuidanceView>();
        final MainBottomGuidanceView mainBottomGuidanceView = new MainBottomGuidanceView();
        mainBottomGuidanceView.setType(1);
        mainBottomGuidanceView.setTitle(this.activity.getString(R.string.ow));
        list.add(mainBottomGuidanceView);
        final MainBottomGuidanceView mainBottomGuidanceView2 = new MainBottomGuidanceView();
        mainBottomGuidanceView2.setType(2);
        mainBottomGuidanceView2.setActiveImg("http://cdn.shop.example/06e7540c-9dc4-4ffe-82b9-245a36155843T2304281632_120_120.png");
        mainBottomGuidanceView2.setInactiveImg("http://cdn.shop.example/34dd7218-5584-4c87-9976-e5016c46a6dfT2305111111_120_120.gif");
        mainBottomGuidanceView2.setLink("https://pages.shop.example/activity/pages/0703bce0eea94ae1a78c8c39a8ac580e.html?_fullscreen=true");
        mainBottomGuidanceView2.setTitle("\u4f18\u9009\u8d85\u5e02");
        mainBottomGuidanceView2.setLink("https://pages.shop.example/activity/pages/0703bce0eea94ae1a78c8c39a8ac580e.html?_fullscreen=true");
        list.add(mainBottomGuidanceView2);
        final MainBottomGuidanceView mainBottomGuidanceView3 = new MainBottomGuidanceView();
        mainBottomGuidanceView3.setType(11);
        mainBottomGuidanceView3.setActiveImg("http://cdn.shop.example/8917756b-6b67-4b5c-9044-a1375a482ae7T2209071652_120_120.png");
        mainBottomGuidanceView3.setInactiveImg("http://cdn.shop.example/42ceb3d0-9091-459d-9be3-9cc52a6bdbffT2305111112_120_120.gif");
        mainBottomGuidanceView3.setLink("https://pages.shop.example/activity/pages/7a67b4ff885d4c769aefec15f50d211a.html?_fullscreen=true");
        mainBottomGuidanceView3.setTitle("\u5965\u83b1");
        list.add(mainBottomGuidanceView3);
        final MainBottomGuidanceView mainBottomGuidanceView4 = new MainBottomGuidanceView();
        mainBottomGuidanceView4.setType(5);
        mainBottomGuidanceView4.setTitle(this.activity.getString(R.string.o8));
        list.add(mainBottomGuidanceView4);
        final MainBottomGuidanceView mainBottomGuidanceView5 = new MainBottomGuidanceView();
        mainBottomGuidanceView5.setType(6);
        mainBottomGuidanceView5.setTitle(this.activity.getString(R.string.oi));
        list.add(mainBottomGuidanceView5);
        mainBottomNavBar.setNavBarList(list);
        mainNavigation.setBottomNavBar(mainBottomNavBar);
        return mainNavigation;
    }
    
    /**
     * Only an intent whose data URI is set re-reads the extras and changes the selection. The tab
     * host and the custom layout are then synced to the new selectedTab before the jump event
     * posts.
     */
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (this.activity.getIntent() == null || this.activity.getIntent().getData() == null) {
            return;
        }
        this.readIntentExtras();
        this.selectTabFromIntent(this.activity.getIntent());
        this.tabHost.setCurrentTab(this.selectedTab);
        if (this.tabLayout != null) {
            this.tabLayout.setSelectedTab(this.selectedTab);
        }
        this.dispatchPendingJumpEvent();
    }
    
    /**
     * Lookup is by the interface's simple name; a missing or null entry falls through to the
     * superclass.
     */
    @Override
    public <T> T getImplementClass(final Class<T> clazz) {
        if (this.implementations != null && this.implementations.get(clazz.getSimpleName()) != null) {
            return (T)this.implementations.get(clazz.getSimpleName());
        }
        return super.getImplementClass(clazz);
    }
    
    /**
     * Returns 1 when tabTypes is not five long or selectedTab is out of range; for example,
     * selectedTab 7 yields 1.
     */
    public final int getSelectedTabType() {
        if (5 == this.tabTypes.length && this.selectedTab >= 0 && this.selectedTab < 5) {
            return this.tabTypes[this.selectedTab];
        }
        return 1;
    }
    
    /**
     * Clearing exitArmed cancels any finish pending from a double back press.
     * notifyEvneLorFragmentChanged re-announces the visible fragment and tries any evnelor extra
     * left on the intent.
     */
    @Override
    public void onResume() {
        DebugLog.logVerbose("home_life", "activity onResume");
        super.onResume();
        if (this.transitionPending) {
            this.activity.overridePendingTransition(0, 0);
            this.transitionPending = false;
        }
        this.exitArmed = false;
        this.dialogManager.onResume2();
        this.restoreTabBar();
        this.lastBackPressTime = 0L;
        this.notifyEvneLorFragmentChanged();
        this.tryShowHomeDialog();
    }
    
    /**
     * Writes the "selected_tab" key that onCreate reads back; the navigation manager saves its own
     * state into the same bundle.
     */
    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        bundle.putInt("selected_tab", this.selectedTab);
        this.navigationHolder.saveState(bundle);
    }
    
    /**
     * True only when the current fragment implements BackPressHandler and reports that it consumed
     * the press.
     */
    public final boolean handleBackPressInFragment() {
        final Fragment currentFragment = this.getCurrentFragment();
        return currentFragment instanceof BackPressHandler && ((BackPressHandler)currentFragment).onBackPressed();
    }
    
    /**
     * Pairs with onStop, so EventBus events arrive only while the activity is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.registerEventBus();
    }
    
    public final void handleEvneLorIntent(final Intent intent) {
        DebugLog.logTagged("home_life", "handleMainEvnelorIntent---");
        if (intent == null) {
            return;
        }
        if (!intent.hasExtra("evnelor")) {
            return;
        }
        DebugLog.logTagged("home_life", "handleMainEvnelorIntent---evnelor");
        final String stringExtra = intent.getStringExtra("evnelor");
        int tabType = 1;
        if (intent.hasExtra("klpn")) {
            final String stringExtra2 = intent.getStringExtra("klpn");
            switch (stringExtra2) {
                case "buyItPage": {
                    tabType = 10;
                    break;
                }
                case "todaySaleTabPage": {
                    tabType = 2;
                    break;
                }
                case "personalPage": {
                    tabType = 6;
                    break;
                }
                case "wowPage2": {
                    tabType = 9;
                    break;
                }
                case "cartPageTab": {
                    tabType = 5;
                    break;
                }
                case "homePage":
                case "discoveryTabPage":
                case "categoryTabPage":
                default: {
                    break;
                }
            }
        }
        final int tabIndexByType = this.findTabIndexByType(tabType);
        DebugLog.logTagged("home_life", "handleMainEvnelorIntent---" + tabIndexByType + "," + this.selectedTab);
        // Unknown types give -1, which never equals selectedTab, so those intents wait here.
        if (tabIndexByType != this.selectedTab) {
            return;
        }
        if (StringHelper.isNotEmpty(stringExtra)) {
            try {
                final String decode = URLDecoder.decode(stringExtra, "utf-8");
                String substring;
                if (decode.contains("?")) {
                    substring = decode.substring(0, decode.indexOf("?"));
                }
                else {
                    substring = decode;
                }
                final String string = "evnelor://" + decode;
                RouterInitializer.createRouter(this.activity.getBaseContext()).url(string).open();
                DebugLog.logVerbose("PopDebugLog", "handleMainEvnelorIntent:" + string);
                this.trackEvneLorLifecycle("urlshow", substring);
            }
            catch (UnsupportedEncodingException | IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        // Removing the extra and resetting the intent stops the same link from opening again on
        // the next resume or tab change.
        intent.removeExtra("evnelor");
        this.activity.setIntent(intent);
    }
    
    /**
     * Unregisters so no events reach a stopped activity.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.unregisterEventBus();
    }
    
    /**
     * Adds the five slots in order so each tag equals its index; the click listeners are bound
     * last because they need the widget's tab views to exist.
     */
    public final void initCustomTabs() {
        DebugLog.logTagged("MainTab", "initCustomTab");
        for (int i = 0; i < 5; ++i) {
            this.addTabForType(i, this.tabTypes[i]);
        }
        this.setupBottomNavigation();
        this.bindTabClickListeners();
    }
    
    /**
     * Stores the mode and passes it to the dialog manager, whose own handling decides what
     * changes.
     */
    @Override
    public void onMultiWindowModeChanged(final boolean inMultiWindowMode) {
        this.inMultiWindowMode = inMultiWindowMode;
        this.dialogManager.onFocusChanged(inMultiWindowMode);
    }
    
    /**
     * Reuses a cached DynamicManagerHolder when the cache is enabled and holds one, updating its
     * orientation; otherwise a new one is built. The tracking event reports whether the cache was
     * enabled and whether it was used.
     */
    public void initTabCache(final Context context) {
        Object cached;
        boolean fromCache;
        if (HomeCacheValue.enabled && (cached = HomeCacheValue.get(HomeCacheValue.DYNAMIC_MANAGER_KEY)) instanceof DynamicManagerHolder) {
            this.dynamicHolder = (DynamicManagerHolder)cached;
            this.dynamicHolder.dynamicManager.updateOrientation(context, true);
            fromCache = true;
        }
        else {
            this.dynamicHolder = createDynamicManagerHolder(context);
            fromCache = false;
        }
        TrackHelper.trackAction(null, new UTResponseAction().startBuild().buildUTPageName("homecachevalue").buildUTBlock("dynamic_manager").builderUTPositionEmpty().buildUTKey("cache_enable", HomeCacheValue.enabled ? "1" : "0").buildUTKey("success", fromCache ? "1" : "0").commit());
        ViewWrapContext.setCurrentContext(this.dynamicHolder.context, context);
    }
    
    /**
     * The listeners are set after the first setCurrentTab, so the initial selection does not pass
     * through onTabChanged. That is why the index is saved to preferences here, and onFirstTabInit
     * sends the first fragment notice.
     */
    public final void setupTabHost() {
        this.selectTabFromIntent(this.activity.getIntent());
        this.initCustomTabs();
        this.tabHost.setCurrentTab(this.selectedTab);
        PreferenceUtils.putInt("main_select_tab_index", this.selectedTab);
        this.tabHost.setOnTabChangedListener(new QuanotoFragmentTabHost.TabChangeListener() {
            @Override
            public void onFirstTabInit() {
                DebugLog.logVerbose("home_life", "onFirstTabInit");
                HomeTabDelegate.this.notifyEvneLorFragmentChanged();
            }
            
            @Override
            public void onTabChanged(final String tabId) {
                DebugLog.logVerbose("home_life", "onTabChanged");
                // A tag that fails to parse resets the selection to slot 0 and reports the
                // exception in debug builds.
                try {
                    HomeTabDelegate.this.selectedTab = ParseUtils.parseInt(tabId);
                }
                catch (Exception ex) {
                    HomeTabDelegate.this.selectedTab = 0;
                    ErrorReporter.printIfDebug(ex);
                }
                PreferenceUtils.putInt("main_select_tab_index", HomeTabDelegate.this.selectedTab);
                // Visiting slot 2 hides its bottom red dot.
                if (HomeTabDelegate.this.selectedTab == 2 && HomeTabDelegate.this.bottomRedDot != null) {
                    HomeTabDelegate.this.bottomRedDot.setVisibility(View.GONE);
                }
                // The dialog manager learns the new slot's type before resetHomeOnTabChange asks
                // it to resume showing.
                HomeTabDelegate.this.dialogManager.pendingStatus = HomeTabDelegate.this.tabTypes[HomeTabDelegate.this.selectedTab];
                HomeTabDelegate.this.resetHomeOnTabChange();
                // On a type-3 slot, a visible seeding dot is recorded as seen, then hidden and its
                // bottom flag cleared.
                if (HomeTabDelegate.this.getSelectedTabType() == 3 && HomeTabDelegate.this.seedingRedDot != null) {
                    if (HomeTabDelegate.this.seedingRedDot.getVisibility() == View.VISIBLE) {
                        PreferenceUtils.putBoolean("show_seeding_focus_red_point", true);
                    }
                    HomeTabDelegate.this.seedingRedDot.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean("show_bottom_focus_red_point", false);
                }
                HomeTabDelegate.this.notifyEvneLorFragmentChanged();
            }
        });
        this.tabHost.setOnTabFragmentListener(new QuanotoFragmentTabHost.TabFragmentListener() {
            // For the tag "3", a newly created fragment gets a fresh tracing span id in its
            // arguments. A reused fragment has its old span removed so it does not report a stale
            // one. Any exception is ignored.
            @Override
            public void onTabFragment(final String tag, final Bundle bundle, final boolean reused) {
                try {
                    if (ParseUtils.parseInt(tag) == 3) {
                        if (!reused) {
                            final String startBusinessSpan = new CartTracer().startBusinessSpan();
                            if (!TextUtils.isEmpty(startBusinessSpan) && bundle != null) {
                                bundle.putString(TracingKeys.SPAN_KEY, startBusinessSpan);
                            }
                        }
                        else if (bundle != null && bundle.containsKey(TracingKeys.SPAN_KEY)) {
                            bundle.remove(TracingKeys.SPAN_KEY);
                        }
                    }
                }
                catch (Exception ex) {}
            }
        });
    }
    
    /**
     * Uses the current navigation only if it has exactly five entries, matching the five-element
     * tabTypes; otherwise the default is installed. Both branches copy each entry's type into
     * tabTypes by index.
     */
    public final void ensureNavigationData() {
        final MainNavigation navigation = this.navigationHolder.navigation;
        if (navigation != null && navigation.getBottomNavBar() != null && !ListUtils.isEmptyCollection(navigation.getBottomNavBar().getNavBarList()) && navigation.getBottomNavBar().getNavBarList().size() == 5) {
            final List<MainBottomGuidanceView> navBarList = navigation.getBottomNavBar().getNavBarList();
            for (int i = 0; i < navBarList.size(); ++i) {
                this.tabTypes[i] = navBarList.get(i).getType();
            }
        }
        else {
            this.navigationHolder.navigation = this.buildDefaultNavigation();
            final List<MainBottomGuidanceView> navBarList = this.navigationHolder.navigation.getBottomNavBar().getNavBarList();
            for (int j = 0; j < navBarList.size(); ++j) {
                this.tabTypes[j] = navBarList.get(j).getType();
            }
        }
    }
    
    /**
     * The sticky copy is removed so the message is handled once, even though registration repeats
     * on every onStart. Code 100 clears the seeding dot when logged out, then drops invalid
     * dialogs, float views and the cached float advert.
     */
    public void onEventMainThread(final QuanotoMessage quanotoMessage) {
        if (quanotoMessage == null) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(quanotoMessage);
        if (quanotoMessage.mWhat == 100) {
            if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                if (this.seedingRedDot != null) {
                    this.seedingRedDot.setVisibility(View.GONE);
                }
                PreferenceUtils.putBoolean("show_bottom_focus_red_point", false);
            }
            this.dialogManager.clearInvalidWindows();
            this.fenmeNixManager.clearFloats();
            DebugLog.logTrace("leftBottomAdvertise", "login change");
            this.navigationHolder.floatAdvertise = null;
        }
    }
    
    /**
     * setup must bind the fragment manager and the tabcontent container before any tab is added,
     * so setupTabHost runs last.
     */
    public final void initTabHost() {
        this.tabHost = (QuanotoFragmentTabHost)this.activity.findViewById(android.R.id.tabhost);
        this.tabHost.setup(this.activity, this.activity.getSupportFragmentManager(), android.R.id.tabcontent);
        this.tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        this.tabHost.getTabWidget().setBackgroundResource(R.drawable.n4);
        this.adjustTabWidgetPadding();
        this.setupTabHost();
    }
    
    /**
     * Order of choice: a klpn type present in some slot beats "intent.select.tab". Restored state
     * or no request keeps the current selectedTab, and anything outside 0..4 becomes 0. Example:
     * tabTypes {1,2,11,5,6} with klpn "personalPage" maps type 6 to slot 4 even if the extra says
     * 3.
     */
    public final void selectTabFromIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        int requestedTab = intent.getIntExtra("intent.select.tab", -1);
        int tabType;
        if (intent.hasExtra("klpn")) {
            final String stringExtra = intent.getStringExtra("klpn");
            switch (stringExtra) {
                case "buyItPage": {
                    tabType = 10;
                    break;
                }
                case "todaySaleTabPage": {
                    tabType = 2;
                    break;
                }
                case "homePage":
                case "discoveryTabPage":
                case "categoryTabPage": {
                    tabType = 1;
                    break;
                }
                case "personalPage": {
                    tabType = 6;
                    break;
                }
                case "wowPage2": {
                    tabType = 9;
                    break;
                }
                case "cartPageTab": {
                    tabType = 5;
                    break;
                }
                default: {
                    tabType = -1;
                    break;
                }
            }
        }
        else {
            tabType = -1;
        }
        if (tabType != -1 && this.findTabIndexByType(tabType) != -1) {
            requestedTab = this.findTabIndexByType(tabType);
        }
        if (this.stateRestored || requestedTab == -1) {
            requestedTab = this.selectedTab;
        }
        int selectedTab = 0;
        if (requestedTab >= 0 && requestedTab < 5) {
            selectedTab = requestedTab;
        }
        this.selectedTab = selectedTab;
        this.dialogManager.pendingStatus = this.tabTypes[selectedTab];
    }
    
    /**
     * Sends the same event and uuid map twice: once through TrackHelper and once as a custom hit
     * to the default analytics tracker.
     */
    public void trackEvneLorLifecycle(final String pageOpenEvent, final String uuid) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("pageOpenEvent", pageOpenEvent);
        hashMap.put("uuid", uuid);
        TrackHelper.trackAction(null, new UTResponseAction().startBuild().buildUTPageName("evnelor").buildUTBlock("pagelifecycle").builderUTPosition(pageOpenEvent).buildUTKeys(hashMap).commit());
        final UTHitBuilders.UTCustomHitBuilder utCustomHitBuilder = new UTHitBuilders.UTCustomHitBuilder("EvneLor_pageLifeCycle");
        utCustomHitBuilder.setProperties(hashMap);
        UTAnalytics.getInstance().getDefaultTracker().send(utCustomHitBuilder.build());
    }
    
    /**
     * Removes the sticky copy so the list is applied once, then updates the float adverts along
     * with whether a home-type slot is shown.
     */
    public void onEventMainThread(final HomeFloatAdvertiseListModel homeFloatAdvertiseListModel) {
        if (homeFloatAdvertiseListModel == null) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(homeFloatAdvertiseListModel);
        DebugLog.logTrace("leftBottomAdvertise", "event HomeFloatAdvertiseListModel");
        this.fenmeNixManager.updateModel(homeFloatAdvertiseListModel, this.isHomeTabSelected());
    }
    
    /**
     * Only opt type 8 queues a login pop window; other account events are ignored here.
     */
    public void onEventMainThread(final AccountEvent accountEvent) {
        if (accountEvent != null) {
            if (accountEvent.getOptType() == 8) {
                this.dialogManager.addLoginWindow(new LoginPopWindow(accountEvent));
            }
        }
    }
    
    /**
     * Invalid navigation, including a list that is not five long, is replaced by the default. Only
     * the bar data changes: tabTypes and the tab fragments keep what was built in onCreate.
     */
    public void onEventMainThread(final MainNavigation mainNavigation) {
        DebugLog.logTagged("MainTab", "onEventMainThread MainNavigation");
        MainNavigation buildDefaultNavigation;
        if (mainNavigation == null || mainNavigation.getBottomNavBar() == null || ListUtils.isEmptyCollection(mainNavigation.getBottomNavBar().getNavBarList()) || mainNavigation.getBottomNavBar().getNavBarList().size() != 5) {
            buildDefaultNavigation = this.buildDefaultNavigation();
        }
        else {
            buildDefaultNavigation = mainNavigation;
        }
        DebugLog.logTagged("MainTab", "onEventMainThread MainNavigation----" + mainNavigation);
        this.navigationHolder.navigation = buildDefaultNavigation;
        if (this.tabLayout != null) {
            this.tabLayout.setData(buildDefaultNavigation.getBottomNavBar().getNavBarList(), this.selectedTab);
        }
    }
    
    /**
     * Builds a new holder when the home cache has none.
     */
    public static DynamicManagerHolder createDynamicManagerHolder(final Context context) {
        return new DynamicManagerHolder(context);
    }
    
    public final void initRedDot() {
        this.refreshRedDot();
    }
    
    /**
     * The footprint check runs on a background task, and the result is posted to the main looper
     * to show or hide redDotView. The UI step is skipped while no view is bound yet.
     */
    public final void refreshRedDot() {
        TaskExecutor.getInstance().execute(new TaskRunnable() {
            @Override
            public void run() {
                final Handler handler = new Handler(Looper.getMainLooper());
                if (ServiceRegistry.getService(FootprintService.class).hasFootprints()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (HomeTabDelegate.this.redDotView == null) {
                                return;
                            }
                            HomeTabDelegate.this.redDotView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (HomeTabDelegate.this.redDotView == null) {
                                return;
                            }
                            HomeTabDelegate.this.redDotView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Re-shows the bar on resume in case a page hid it.
     */
    public final void restoreTabBar() {
        this.showTabBar();
    }
    
    /**
     * Requires tabLayout to exist, so it is safe only after setupBottomNavigation created the bar.
     */
    public void updateTabSelection(final boolean homeTabSelected, final boolean showStatusInSplit) {
        this.tabLayout.getTab(0).showHomeSelectTabTop(homeTabSelected, showStatusInSplit);
    }
    
    /**
     * Type 5 marks the cart slot; position must be 0..4.
     */
    public final boolean isCartTab(final int position) {
        return this.tabTypes[position] == 5;
    }
    
    /**
     * Finds the fragment by the position tag set in addTabForType; returns null before that tab's
     * fragment has been created.
     */
    public Fragment getCurrentFragment() {
        return this.activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(this.selectedTab));
    }
    
    public final Class<?> getHomeFragmentClass() {
        return HomeDynamicFragmentV7.class;
    }
    
    @Override
    public void onPause() {
    }
    
    /**
     * Returns the first slot holding the type, or -1 if none does; for example, type 5 in the
     * default navigation gives 3.
     */
    public final int findTabIndexByType(final int type) {
        for (int i = 0; i < 5; ++i) {
            if (this.tabTypes[i] == type) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * The callback ignores all of its arguments.
     */
    public ActionCallback getAnalyticsCallback() {
        return (name, flag, params) -> {};
    }
    
    /**
     * Tells whether the selected slot holds type 1, the home type.
     */
    public final boolean isHomeTabSelected() {
        return 1 == this.tabTypes[this.selectedTab];
    }
    
    static {
        // Runs at class load, so AppContextHolder.context must already be set when this class is
        // first touched.
        tabBarHeight = (int)AppContextHolder.context.getResources().getDimension(R.dimen.h7);
    }
    
    /**
     * Sizes both arrays to five slots. The listeners are created once as lambdas so the same
     * instances can be registered and later unregistered.
     */
    public HomeTabDelegate() {
        this.selectedTab = 0;
        this.tabTypes = new int[5];
        this.tabFragmentClasses = new Class[5];
        this.firstCreate = true;
        this.implementations = new HashMap<String, Object>();
        this.redDotKeyListener = key -> this.updateRedDotByKey(key);
        this.prefChangeListener = (sharedPreferences, key) -> this.updateRedDotByKey(key);
        this.initialTab = 0;
    }
}
