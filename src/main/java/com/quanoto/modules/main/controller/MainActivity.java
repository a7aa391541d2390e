/*
 * Home activity that passes its lifecycle to two delegates taken from the activity hook: a main
 * tab delegate and a fallback start delegate. The hook's priority, read in onCreate, decides which
 * delegates exist at first: none for 1 and 2 (2 also blocks back), both for 4, and only the
 * fallback for 3, which is simple mode. Later the main delegate is built by unlockHold (after a
 * five-second timeout, on resume or on a new intent) or by EventBus messages 124 and 125. Calls
 * passed on to the delegates are null-checked, so queries return null or do nothing until the main
 * delegate exists.
 */
package com.quanoto.modules.main.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.poplayer.PopLayer;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.main.manager.DynamicManagerHolder;
import com.quanoto.modules.main.manager.FloatAdvertiseManager;

import de.greenrobot.event.EventBus;

import app.activity.ActivityDelegate;
import app.activity.ActivityHook;
import app.activity.ActivityHookHolder;
import app.fenmenix.FloatAdvertiseManagerProvider;
import app.garrarex.PelriToManager;
import app.fenmenix.ImplementClassProvider;
import app.home.HomeTabDelegate;
import app.launch2.BroughtToJumpHelper;
import dx.channel.ActionCallback;
import dx.channel.ChannelHost;
import dx.channel.InfoChannel;
import router.RouterRegistry;

@PopLayer.PopupAllowedFromFragment
public class MainActivity extends BaseActivity implements ChannelHost, ImplementClassProvider {
    /**
     * Starts true and is cleared only by the priority 4 and priority 3 paths of onCreate.
     */
    private static boolean isColdLaunching = true;
    private HomeTabDelegate mMainActivityDelegate;
    private ActivityDelegate mOuterStartAppDelegate;
    /**
     * Set by onStop and never cleared in this class; onResume relies on it to build the main
     * delegate when the activity returns.
     */
    private boolean isStopped;
    /**
     * True while only the fallback delegate runs; unlockHold and the message path clear it.
     */
    private boolean isSimple;
    /**
     * False makes onKeyDown block the back key; priority 2 sets it and the message path restores
     * it.
     */
    private boolean canGoBack = true;
    private ActivityHook launcherManagerImpl;
    private Handler mHandler;
    /**
     * Kept so that the message path can build the delegates with the bundle that onCreate
     * received.
     */
    private Bundle savedInstanceState;
    /** Set when the home comes back from the background; its home tab then asks whether its pages changed. */
    public static boolean sRefreshHomeStatus;
    /** The home's dynamic view manager (its VirtualView context renders the dynamic preview page). */
    public static DynamicManagerHolder mDynamicManager;
    private boolean hasFocusNow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        new StringBuilder().append("onCreate() ").append(this.toString());

        // A launch that only brought an existing task forward goes to whenBroughtToFront, when the
        // helper agrees, and skips the rest of the setup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (BroughtToJumpHelper.isBroughtToJump()) {
                super.onCreate(savedInstanceState);
                whenBroughtToFront(savedInstanceState);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        RouterRegistry.validateAbTests();
        mHandler = new Handler();
        this.savedInstanceState = savedInstanceState;
        launcherManagerImpl = ActivityHookHolder.getHook();
        // Each known priority picks a start-up path; any other value builds no delegate until a
        // 124 or 125 message arrives.
        int priority = launcherManagerImpl.getPriority();
        switch (priority) {
            // Priorities 2 and 1 only notify the hook and build no delegate, and only 2 blocks the
            // back key.
            case 2:
                // 目前禁止回退
                canGoBack = false;
                launcherManagerImpl.onActivityCreated(this);

                break;
            case 1:
                launcherManagerImpl.onActivityStarted(this);
                break;
            case 4:
                launcherManagerImpl.onActivityDestroyed(this);
                // Priority 4 builds both delegates at once, the main one first and then the
                // fallback.
                initMain(savedInstanceState);
                initMainSimple(savedInstanceState);
                setColdLaunching(false);
                break;
            case 3:
                launcherManagerImpl.onActivityResumed(this);
                // In simple mode only the fallback runs, and the timeout builds the main delegate
                // after five seconds unless that happens sooner.
                checkTimeout();
                isSimple = true;
                initMainSimple(savedInstanceState);
                setColdLaunching(false);
                break;
        }

    }

    private void initAllMainFrame(Bundle savedInstanceState) {
        initMain(savedInstanceState);
        initMainSimple(savedInstanceState);
    }

    private void initMain(Bundle savedInstanceState) {
        // The cast expects the hook's delegate to be a HomeTabDelegate; any other type throws
        // here.
        mMainActivityDelegate = (HomeTabDelegate) launcherManagerImpl.getDelegate();
        mMainActivityDelegate.setActivity(this);
        mMainActivityDelegate.onCreate(savedInstanceState);
        // The static manager now points at this delegate's holder, and each later initMain
        // replaces it.
        mDynamicManager = mMainActivityDelegate.dynamicHolder;

    }

    private void initMainSimple(Bundle savedInstanceState) {
        // The fallback comes from the hook and is created with the given bundle;
        // whenBroughtToFront builds only this one.
        mOuterStartAppDelegate = launcherManagerImpl.getFallbackDelegate();
        mOuterStartAppDelegate.setActivity(this);
        mOuterStartAppDelegate.onCreate(savedInstanceState);
    }

    /**
     * Opens the home page on the given tab. CLEAR_TOP removes the pages above a running MainActivity
     * instead of stacking another one; the extras, when given, travel with the intent, and the tab
     * index is read back by HomeTabDelegate.selectTabFromIntent.
     */
    public static void jumpToTargetTab(Context context, Bundle extras, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("intent.select.tab", tab);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void setColdLaunching(boolean isColdLaunching) {
        MainActivity.isColdLaunching = isColdLaunching;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration also delivers the last sticky message of each type, and events reach
        // the activity only between onStart and onStop.
        EventBus.getDefault().registerSticky(this);

        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.onStart();
        }
        if (mOuterStartAppDelegate != null) {
            mOuterStartAppDelegate.onStart();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.onActivityResult(requestCode, resultCode, data);
        }
        if (mOuterStartAppDelegate != null) {
            mOuterStartAppDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.onDestroy();
        }
        if (mOuterStartAppDelegate != null) {
            mOuterStartAppDelegate.onDestroy();
        }
    }


    public void onEventMainThread(QuanotoMessage msg) {

        if (msg == null) {
            return;
        }
        // Priority 2 keeps back blocked. Otherwise, unless the main one exists, both delegates are built, and the main one is
        // started and resumed by hand, because those lifecycle calls may already have passed. The
        // fallback is not started here.
        if (msg.mWhat == 124 || msg.mWhat == 125)

        {
            new StringBuilder().append("onEventMainThread msg.what=").append(msg.mWhat);
            if (launcherManagerImpl == null) {
                return;
            }
            if (launcherManagerImpl.getPriority() == 2) {
                canGoBack = false;
                launcherManagerImpl.onActivityCreated(this);
            } else if (mMainActivityDelegate == null) {
                initAllMainFrame(savedInstanceState);
                if (mMainActivityDelegate != null) {
                    mMainActivityDelegate.onStart();
                }
                if (mMainActivityDelegate != null) {
                    mMainActivityDelegate.onResume();
                }
                canGoBack = true;
                isSimple = false;
            }
        }


    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.onStop();
        }
        if (mOuterStartAppDelegate != null) {
            mOuterStartAppDelegate.onStop();
        }
        isStopped = true;
        // Dropping every pending callback cancels the five-second timeout, and because isStopped
        // is now set, onResume builds the main delegate instead.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onHideTab() {
        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.hideTabBar();
        }
    }

    public void onShowTab() {
        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.showTabBar();
        }
    }

    public View getTabView() {
        if (mMainActivityDelegate != null) {
            return mMainActivityDelegate.tabLayout;
        }
        return null;
    }

    public Fragment getCurrentFragment() {
        if (mMainActivityDelegate != null) {
            return mMainActivityDelegate.getCurrentFragment();
        }
        return null;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The delegates add their state to the bundle first, then super saves the rest.
        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.onSaveInstanceState(outState);
        }
        if (mOuterStartAppDelegate != null) {
            mOuterStartAppDelegate.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.onPause();
        }
        if (mOuterStartAppDelegate != null) {
            mOuterStartAppDelegate.onPause();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        sRefreshHomeStatus = true;
        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.onRestart();
        }
        if (mOuterStartAppDelegate != null) {
            mOuterStartAppDelegate.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.onResume();
        }
        if (mOuterStartAppDelegate != null) {
            mOuterStartAppDelegate.onResume();
        }
        // An activity in simple mode that has been stopped builds the main delegate on return,
        // which covers a timeout dropped in onStop.
        if (isStopped && isSimple) {
            unlockHold();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent replaces getIntent() before the delegates read it.
        setIntent(intent);
        super.onNewIntent(intent);
        new StringBuilder().append("onNewIntent()").append(this.toString()).append(" mMainActivityDelegate =")
                .append(mMainActivityDelegate).append(" isStopped =").append(isStopped).append(" isSimple=")
                .append(isSimple);
        // A new intent while the activity is not stopped in simple mode also unlocks, unless the
        // main delegate already exists.
        if (isSimple && !isStopped && mMainActivityDelegate == null) {
            unlockHold();
        }
        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.onNewIntent(intent);
        }
        if (mOuterStartAppDelegate != null) {
            mOuterStartAppDelegate.onNewIntent(intent);
        }
    }

    @Override
    public <T> T getImplementClass(Class<T> clazz) {
        if (mMainActivityDelegate != null) {
            return mMainActivityDelegate.getImplementClass(clazz);
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With back blocked, the back key returns false without calling super, so the default back
        // action does not run; other keys pass through.
        if (!canGoBack) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMainActivityDelegate != null) {
                // Both delegates see back, but whenever a fallback exists its answer is returned,
                // so the main result counts only without one; with no main delegate, super handles
                // back even if the fallback exists.
                boolean mainResult = mMainActivityDelegate.onKeyDown(keyCode, event);
                if (mOuterStartAppDelegate != null) {
                    return mOuterStartAppDelegate.onKeyDown(keyCode, event);
                }
                return mainResult;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Cached for getHasFocusNow before the delegates are told.
        hasFocusNow = hasFocus;
        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.onWindowFocusChanged(hasFocus);
        }
        if (mOuterStartAppDelegate != null) {
            mOuterStartAppDelegate.onWindowFocusChanged(hasFocus);
        }
    }

    private void checkTimeout() {
        // 5秒兜底逻辑，直接unlock
        mHandler.postDelayed(() -> {
            if (isSimple) {
                unlockHold();
            }
        }, 5000);
    }

    private void unlockHold() {
        // Built with a null bundle, so saved state is not restored, then started and resumed by
        // hand because those lifecycle steps have already passed.
        initMain(null);
        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.onStart();
        }
        if (mMainActivityDelegate != null) {
            mMainActivityDelegate.onResume();
        }
        isSimple = false;
    }

    /** Whether the window has the focus (no dialog or pop-up over the home). */
    public boolean getHasFocusNow() {
        return hasFocusNow;
    }

    /** The home's second-floor guide may play while the home page is open. */
    public boolean showSecondFloorGuide() {
        return !isFinishing();
    }

    /** The home's float ad shows again (over the selected home tab). */
    public void showFloatAdvertiseView() {
        FloatAdvertiseManager manager = floatAdvertiseManager();
        if (manager != null) {
            // The first argument is false here and true in hideFloatAdvertiseView, and the tab
            // selection stays as the manager has it.
            manager.updateVisibility(false, manager.tabSelected);
        }
    }

    public void hideFloatAdvertiseView() {
        FloatAdvertiseManager manager = floatAdvertiseManager();
        if (manager != null) {
            manager.updateVisibility(true, manager.tabSelected);
        }
    }

    /** The home's float ad manager (null until the home tab made one). */
    public FloatAdvertiseManager getFloatAdvertiseManager() {
        return floatAdvertiseManager();
    }

    /** What a home list tells the tab bar as it scrolls. */
    public interface MainActivityView {
        void onScrollStateChanged(int newState);

        void onScrolled(int offset);

        /** The home's header moved (title bar height + pull). */
        default void onTitleOffset(int offset) {
        }

        /** Share of the second floor pulled into view. */
        default void onSecondFloorProgress(float progress) {
        }
    }

    /** Scrolled more than one screen down, the home tab offers "back to top"; the scroll state changes nothing. */
    public MainActivityView getMainActivityView() {
        return new MainActivityView() {
            @Override
            public void onScrollStateChanged(int newState) {
            }

            @Override
            public void onScrolled(int offset) {
                if (mMainActivityDelegate != null) {
                    // Example: on a screen 2340 pixels tall, an offset of 2400 passes true and
                    // 2000 passes false; the first argument is always true.
                    mMainActivityDelegate.updateTabSelection(true, offset > getResources().getDisplayMetrics().heightPixels);
                }
            }
        };
    }

    private FloatAdvertiseManager floatAdvertiseManager() {
        // This goes through getImplementClass, so it is null until the main delegate exists.
        FloatAdvertiseManagerProvider provider = getImplementClass(FloatAdvertiseManagerProvider.class);
        return provider != null ? provider.get() : null;
    }

    @Override
    public String getStatisticPageType() {
        return "homePage";
    }

    @Override
    public boolean isAlive() {
        return activityIsAlive();
    }

    public static boolean isColdLaunching() {
        return isColdLaunching;
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    @Override
    public void handleEvnelorIntent(Intent handleIntent) {

    }

    private void whenBroughtToFront(Bundle savedInstanceState) {
        try {
            // Sets up only what the fallback delegate needs, runs it, then finishes the activity;
            // errors are printed and not rethrown.
            mHandler = new Handler();
            this.savedInstanceState = savedInstanceState;
            launcherManagerImpl = ActivityHookHolder.getHook();
            initMainSimple(savedInstanceState);
            finish();
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    @Override
    public PelriToManager getDXManager() {
        // This and the two getters below return null until the main delegate exists.
        if (mMainActivityDelegate != null) {
            return mMainActivityDelegate.getTabDisplay();
        }

        return null;
    }

    @Override
    public InfoChannel getDXDataChannel() {
        if (mMainActivityDelegate != null) {
            return mMainActivityDelegate.fragmentRouter;
        }

        return null;
    }

    @Override
    public ActionCallback getViewEngine() {
        if (mMainActivityDelegate != null) {
            return mMainActivityDelegate.getAnalyticsCallback();
        }

        return null;
    }
}
