/*
 * Hosts the app's five-tab bottom navigation and runs the chain of start-up pop-ups shown over the
 * home tab. onCreate reads the starting tab from the saved state and the intent, builds the tab
 * host, restores the cart badge and red dots, and registers for sticky bus events. The
 * InitializationAppInfo, InitializationUserInfo, MomInfant and QuanotoMessage handlers then fill
 * appInfo, userInfo and momInfant, and may swap in an image tab bar. The first time the window
 * gains focus on tab 0 with appInfo present, the chain starts: upgrade dialog, new-user guide,
 * float advertisements, coupon dialog, then user-info collection or the baby-plan dialog, each
 * step started from the previous one's button, cancel or activity result. A hot-keyword fetch
 * repeats every minute on the handler, and a double back press records this app's process ids,
 * which onDestroy kills.
 */
package com.quanoto.spring.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.base.task.Task;
import com.quanoto.base.task.TaskExecutor;
import com.quanoto.app.HTApplication;
import com.quanoto.framework.ui.MainImageTabLayout;
import com.quanoto.framework.ui.dialog.AdDialog;
import com.quanoto.framework.ui.dialog.BaseDialogBuilder;
import com.quanoto.framework.ui.dialog.BottomCloseDialogBuilder;
import com.quanoto.framework.ui.dialog.DialogListeners;
import com.quanoto.base.ui.tabhost.QuanotoFragmentTabHost;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.framework.util.ChannelUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.framework.util.PreferenceStore;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.service.SearchManager;
import com.quanoto.spring.manager.ImageUrlValidator;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.advertise.FloatAdvertise;
import com.quanoto.spring.model.app.ActivityButtonInfo;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.model.app.Upgrade;
import com.quanoto.spring.model.event.HomeTabEvent;
import com.quanoto.spring.model.event.JumpTargetTabEvent;
import com.quanoto.modules.main.model.spring.GuidanceView;
import com.quanoto.modules.main.model.spring.HomeTabData;
import com.quanoto.spring.model.home.MomInfant;
import com.quanoto.spring.model.main.MainImageTabInfo;
import com.quanoto.spring.model.search.SearchHotKey;
import com.quanoto.spring.model.user.InitializationUserInfo;
import com.quanoto.spring.model.user.PersonalCollectedInfo;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.activity.ActivityFragment;
import com.quanoto.spring.ui.cart.CartPageFragment;
import com.quanoto.spring.ui.coupon.CouponActivity;
import com.quanoto.spring.ui.home.AdvertisePopActivity;
import com.quanoto.spring.ui.home.DiscoverFragment;
import com.quanoto.spring.ui.home.HomeAdapter;
import com.quanoto.spring.ui.home.HomeFragment;
import com.quanoto.spring.ui.home.widget.FloatAdvertiseView;
import com.quanoto.spring.ui.quanoto.QuanotoFragment;
import com.quanoto.spring.ui.quanoto.SexSelectionActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.update.DownloadService;
import com.quanoto.modules.classify.ClassifyFragment;
import com.netease.mobidroid.DATracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tab indexes used throughout are 0 home, 1 activity or discover, 2 classify, 3 cart and 4
 * personal; selectedTab mirrors the tab host's current tab id "0".."4" parsed as an int.
 */
public class MainActivity extends BaseActivity {

    /**
     * Filled only by exitApp with the ids of processes named after the package, with the main
     * process appended last; onDestroy kills them in list order, and while the list is empty
     * nothing is killed.
     */
    private final List<Integer> runningPids = new ArrayList<>();
    /**
     * The coupon dialog; while it is non-null and showing, showBabyPlanDialog and
     * showUserInfoCollection do nothing. It is cleared on cancel and by dismissDistributeDialog.
     */
    AlertDialog distributeDialog;

    /**
     * elapsedRealtime of the last back press that showed the exit hint; reset to 0 in onResume and
     * on every tab change so a press from before those points does not count toward the two-second
     * exit window.
     */
    private long lastBackPressTime;
    QuanotoFragmentTabHost tabHost;
    /**
     * -1 means no home sub-tab was requested. createTabArguments hands it to the home fragment,
     * and onNewIntent copies it into a JumpTargetTabEvent before resetting it to -1.
     */
    private int homeTabType;
    private String homeGuidanceId;
    private Handler handler;
    /**
     * While showing it blocks the baby-plan and user-info pop-ups; dismissing it through
     * dismissUpgradeDialog while the upgrade is forced exits the app.
     */
    private AlertDialog upgradeDialog;
    // 是否已经弹过一些需要延迟总是以及必须给用户交互时间的弹窗（比如升级、领券）
    private boolean initialized;
    /**
     * Set true by the first focused pass of onWindowFocusChanged on tab 0 and saved in
     * onSaveInstanceState, so the pop-up chain starts once per activity; showUserInfoCollection
     * also waits for it.
     */
    private InitializationAppInfo appInfo; // 各类初始化系统开关
    /**
     * Replaced by each InitializationAppInfo event, which carries over the previous float new-user
     * guide; showNextGuide clears its popup guide once shown.
     */
    private InitializationUserInfo userInfo;
    /**
     * Set from the InitializationUserInfo event; showUserInfoCollection marks it collected so the
     * collection screen opens at most once for each object received.
     */
    private TextView cartBadgeText;
    private ImageView activityRedDot;
    private ImageView personalRedDot;
    /**
     * The three badge views below are taken from the tab indicators in createTabView, so they stay
     * null until initViews has built the tabs.
     */
    private FloatAdvertiseView leftBottomAdView;
    /**
     * Left-bottom and right-top host type 1 float ads from handleFloatAdvertise; right-bottom
     * hosts the float new-user guide from updateNewUserFloatView.
     */
    private FloatAdvertiseView rightTopAdView;
    private FloatAdvertiseView rightBottomAdView;
    private MainImageTabLayout tabLayout;
    // 记录上次的选择的tab
    int selectedTab = 0;
    private MomInfant momInfant;
    /**
     * Latest MomInfant from the bus; showBabyPlanDialog marks its ad shown and detaches it from
     * this object when displaying it.
     */
    private SharedPreferences prefs;

    /**
     * Arguments handed to each tab fragment when initViews adds it. Home gets the sub-tab type and
     * guidance id as they stand at that moment (read from the intent in onCreate), tab 1 a
     * discover flag, tab 3 a cart flag, and tabs 2 and 4 an empty bundle.
     */
    private Bundle createTabArguments(int index) {
        Bundle bundle = new Bundle();
        switch (index) {
            case 0:
                bundle.putInt("home_tab_type", homeTabType);
                bundle.putString("home_guidance_id", homeGuidanceId);
                break;
            case 1:
                bundle.putBoolean("activity_discover_switch", true);
                break;
            case 3:
                bundle.putBoolean("cart_from", true);
                break;
        }
        return bundle;
    }

    /**
     * Schedules a hot-keyword fetch after delay milliseconds and, inside run, schedules the next
     * one 60000 ms later, so onCreate's call with 0 starts a loop that repeats every minute until
     * onDestroy removes the handler's callbacks. The next run is queued right after the request
     * starts, not when it answers.
     */
    private void postDelayedTasks(int delay) {
        handler.postDelayed(new Runnable() {
            public final void run() {
                // 去拉取一次搜索关键词
                SearchManager.getHotKeys(new ResponseCallbacks.ResultCallback() {
                    // Failures are ignored: the stored keywords stay as they were until a later
                    // fetch succeeds.
                    public final void onFail(int code, String str) {
                    }

                    public final void onSuccess(Object obj) {
                        SearchHotKey searchHotKey = (SearchHotKey) obj;
                        // A null result clears the stored keywords and posts nothing on the bus.
                        if (null == searchHotKey) {
                            PreferenceUtils.saveString("search_hot_key", null);
                        } else {
                            // keyOutBox is set to null before the object is serialized to
                            // preferences and posted, so neither the stored copy nor the event
                            // carries it.
                            searchHotKey.setKeyOutBox(null);
                            PreferenceUtils.saveString("search_hot_key", JSON.toJSONString(searchHotKey));
                            //发送消息
                            HTApplication.getEventBus().post(searchHotKey);
                        }
                    }
                });
                postDelayedTasks(60000);
            }
        }, (long) delay);
    }

    /**
     * Logs a homePage response dot and opens AdvertisePopActivity with request code 99; when that
     * returns RESULT_OK, onActivityResult continues the chain with the coupon dialog. Type 11 ads
     * get their own structure label plus an actionType; a dead activity or null ad does nothing.
     */
    private void showPopAdvertise(FloatAdvertise floatAdvertise) {
        if (ActivityUtils.isActivityAlive(this) && floatAdvertise != null) {
            BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
            if (11 == floatAdvertise.getAdType()) {
                baseDotBuilder.attributeMap = buildAdMap("大促弹框", floatAdvertise.getAdImg());
                baseDotBuilder.attributeMap.put("actionType", "出现");
            } else {
                baseDotBuilder.attributeMap = buildAdMap("浮层", floatAdvertise.getAdImg());
            }
            baseDotBuilder.responseDot("homePage");
            startActivityForResult(AdvertisePopActivity.newIntent(this, floatAdvertise, 0), 99);
        }
    }

    /**
     * Builds the attribute map for ad dots: fixed zone "ad", str as the Structure label and str2,
     * the ad image URL, as content.
     */
    private static Map<String, String> buildAdMap(String str, String str2) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("zone", "ad");
        hashMap.put("Structure", str);
        hashMap.put("content", str2);
        return hashMap;
    }

    /**
     * Static so it needs no instance; sends the "userInfo" response dot and is called right after
     * the sex selection screen is started.
     */
    public static void reportUserInfoPopShow() {
        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        baseDotBuilder.attributeMap.put("actionType", "出现");
        baseDotBuilder.responseDot("userInfo");
    }

    /**
     * Runs the login exit hook, records which processes to kill, then finishes; the killing
     * happens later in onDestroy. A process whose name equals the package name is the main one;
     * names that only start with it, such as the package name followed by a colon suffix, are the
     * others.
     */
    private void exitApp() {
        LoginUtils.onAppExit(getApplicationContext());
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        ActivityManager activityManager = (ActivityManager) getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (CollectionUtils.isEmpty(runningAppProcesses)) {
            // When the process list comes back empty, only this process's own id is recorded.
            runningPids.add(Integer.valueOf(android.os.Process.myPid()));
        } else {
            int mainPid = -1;
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.processName.equals(getPackageName())) {
                    mainPid = runningAppProcessInfo.pid;
                    // Skipping the main process here keeps it out of the list until it is appended
                    // once at the end, after every other process.
                    continue;
                }
                if (runningAppProcessInfo.processName.startsWith(getPackageName())) {
                    runningPids.add(Integer.valueOf(runningAppProcessInfo.pid));
                }
            }
            // the main process goes last so it is killed after the others
            if (mainPid != -1) {
                runningPids.add(Integer.valueOf(mainPid));
            }
        }
        // finish leads to onDestroy, where the recorded ids are killed after the listeners and
        // handler have been cleaned up.
        finish();
    }

    /**
     * Binds the float ad views and adds five tabs with ids "0".."4", the ids the change listener
     * parses and getCurrentFragment looks up. With the discover switch on, tab 1 uses
     * DiscoverFragment with its own label and icon; every other index takes class, icon and name
     * from the parallel arrays at that index.
     */
    private void initViews() {
        leftBottomAdView = findViewById(R.id.left_bottom_advertise);
        rightTopAdView = findViewById(R.id.right_top_advertise);
        rightBottomAdView = findViewById(R.id.right_bottom_advertise);
        tabHost = findViewById(android.R.id.tabhost);
        // setup must run before any addTab; passing the support fragment manager lets the tabs
        // hold fragments.
        tabHost.setup(this, getSupportFragmentManager());
        tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        tabHost.getTabWidget().setBackgroundResource(R.drawable.tab_bg);
        // The name array must have at least five entries, since the loop reads up to index 4.
        String[] stringArray = getResources().getStringArray(R.array.tab_name_array);
        Class[] fragmentClasses = {HomeFragment.class, ActivityFragment.class, ClassifyFragment.class, CartPageFragment.class, QuanotoFragment.class};
        int[] iconIds = {R.drawable.tab_home_bg, R.drawable.tab_activity_bg, R.drawable.tab_category_bg, R.drawable.tab_cart_bg, R.drawable.tab_quanoto_bg};
        boolean discoverSwitch = PreferenceUtils.getBoolean("activity_discover_switch", false);
        for (int i = 0; i < 5; i++) {
            if (discoverSwitch && 1 == i) {
                String string = getString(R.string.tab_discover_label);
                tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(createTabView(i, R.drawable.tab_new_discovery_bg, string)), DiscoverFragment.class, createTabArguments(i));
            } else {
                tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(createTabView(i, iconIds[i], stringArray[i])), fragmentClasses[i], createTabArguments(i));
            }
        }
        // The initial tab is selected before the listener is attached, so opening on it does not
        // send tracking or run the pop-up checks below.
        tabHost.setCurrentTab(selectedTab);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public final void onTabChanged(String clickTabId) {
                String str2;
                String str;
                try {
                    // A tab id that does not parse throws here and selectedTab falls back to 0.
                    selectedTab = Integer.valueOf(clickTabId);
                } catch (Exception e) {
                    e.printStackTrace();
                    selectedTab = 0;
                }
                // Picks the page name and event label sent to TrackUtils for each tab; any index
                // outside 0..4 leaves both null.
                switch (selectedTab) {
                    case 0:
                        str = "首页";
                        str2 = "全球购";
                        break;
                    case 1:
                        str = "活动tab页";
                        str2 = "活动";
                        break;
                    case 2:
                        str = "分类tab页";
                        str2 = "分类";
                        break;
                    case 3:
                        str = "购物车购买";
                        str2 = "购物车";
                        break;
                    case 4:
                        str = "我的考拉";
                        str2 = "我的考拉";
                        break;
                    default:
                        str = null;
                        str2 = null;
                        break;
                }
                // On every switch the new-user float view is re-evaluated, and when there is no
                // float new-user guide each float ad is handled again with pop-ups disabled, so
                // only the corner floats appear or hide for the new tab.
                updateNewUserFloatView();
                if (MainActivity.this.appInfo != null && MainActivity.this.appInfo.getFloatNewUserGuide() == null && MainActivity.this.appInfo != null) {
                    List<FloatAdvertise> floatAdvertise = MainActivity.this.appInfo.getFloatAdvertise();
                    if (!(floatAdvertise == null || floatAdvertise.size() == 0)) {
                        for (FloatAdvertise floatAdvertise2 : floatAdvertise) {
                            MainActivity.this.handleFloatAdvertise(floatAdvertise2, false);
                        }
                    }

                }
                // Opening tab 1 hides its red dot and stores it as clicked with no dot; the
                // InitializationAppInfo handler reads the clicked flag the next time the activity
                // button identifier changes.
                if (1 == selectedTab) {
                    activityRedDot.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean("activity_button_info_clicked", true);
                    PreferenceUtils.putBoolean("activity_button_info_have_red_dot", false);
                }
                else if ( selectedTab == 0) {
                    // Back on the home tab, the user-info collection screen may open if its
                    // conditions hold.
                    showUserInfoCollection();
                }
                // Switching tabs restarts the two-press exit window.
                lastBackPressTime = 0;
                TrackUtils.trackPage(str);
                TrackUtils.trackEvent("tab点击", str2, null, null);
            }
        });
    }

    /**
     * Inflates one tab indicator with its icon and label. For tabs 1, 3 and 4 it also keeps the
     * red dot or badge view in a field, replacing any earlier one for the same index.
     */
    private View createTabView(int showi, int showDrawableId, String string) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.bottom_tab_item_layout, null, false);
        TextView textView = inflate.findViewById(R.id.tab_txt);
        ImageView imageView = inflate.findViewById(R.id.tab_image);
        ImageView imageView2 = inflate.findViewById(R.id.image_indicator);
        TextView textView2 = inflate.findViewById(R.id.text_indicator);
        imageView.setImageResource(showDrawableId);
        textView.setText(string);
        switch (showi) {
            case 1:
                activityRedDot = imageView2;
                break;
            case 3:
                cartBadgeText = textView2;
                break;
            case 4:
                personalRedDot = imageView2;
                break;
        }
        return inflate;
    }



    /**
     * Finds the fragment tagged with selectedTab as a string, matching the tab spec ids; returns
     * null when none is registered under that tag.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(String.valueOf(selectedTab));
    }

    /**
     * Reads three preference flags on a TaskExecutor thread and posts the personal dot's
     * visibility to the main thread. The dot shows only when logged in and at least one of
     * certification, unread coupon or point flag is true. Per-account keys append the account's
     * hashCode, for example account "abc" gives "personal_point_red_dot_96354"; an empty account
     * uses the bare prefix.
     */
    private void refreshRedDots() {
        TaskExecutor.getInstance().execute(new Task() {
            public final void run() {
                // Built on the main looper because this runs on a worker thread and views may only
                // be changed from the main thread.
                final Handler handler = new Handler(Looper.getMainLooper());
                String str = TextUtils.isEmpty(LoginUtils.account) ? "personal_point_red_dot_" : "personal_point_red_dot_" + LoginUtils.account.hashCode();
                String str2 = TextUtils.isEmpty(LoginUtils.account) ? "personal_point_red_dot_certification_" : "personal_point_red_dot_certification_" + LoginUtils.account.hashCode();
                boolean hasCertificationDot = PreferenceUtils.getBoolean(str2, false);
                boolean hasUnreadCoupon = PreferenceUtils.getBoolean("exist_unread_coupon", false);
                boolean hasPointDot = PreferenceUtils.getBoolean(str, false);
                // Every branch also needs a logged-in user, so when logged out the dot is hidden
                // whatever the flags say.
                if ((hasCertificationDot && LoginUtils.isLoggedIn(MainActivity.this)) || ((hasUnreadCoupon && LoginUtils.isLoggedIn(MainActivity.this)) || (hasPointDot && LoginUtils.isLoggedIn(MainActivity.this)))) {
                    handler.post(new Runnable() {
                        public final void run() {
                            MainActivity.this.personalRedDot.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        public final void run() {
                            MainActivity.this.personalRedDot.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * A count of 0 hides the badge; any other count below 100 shows its digits, and 100 or more
     * shows "99+", for example 150 becomes "99+".
     */
    private void updateCartBadge(long count) {
        if (count == 0) {
            cartBadgeText.setVisibility(View.GONE);
            return;
        }
        String valueOf = String.valueOf(count);
        if (count >= 100) {
            valueOf = "99+";
        }
        cartBadgeText.setVisibility(View.VISIBLE);
        cartBadgeText.setText(valueOf);
    }

    /**
     * Needs a non-empty image URL that passes ImageUrlValidator. Type 1 ads are corner floats
     * placed in the view named by their location; a pop-up step follows only when allowPopup is
     * set, the home tab is selected and the location is "center".
     */
    private void handleFloatAdvertise(FloatAdvertise floatAdvertise, boolean allowPopup) {
        if (floatAdvertise != null && !TextUtils.isEmpty(floatAdvertise.getAdImg())) {
            String adImg = floatAdvertise.getAdImg();
            if (ImageUrlValidator.isValid(adImg)) {
                String adLocation = floatAdvertise.getAdLocation();
                if (1 == floatAdvertise.getAdType()) {
                    // Floats show on the home tab for any trigger page, and on tab 1 only when the
                    // trigger page is 0; for example trigger page 0 on tab 1 shows, trigger page 2
                    // on tab 1 hides both corner views.
                    if ((floatAdvertise.getTriggerPage() == 0 && 1 == selectedTab) || selectedTab == 0) {
                        if ("left-bottom".equals(adLocation)) {
                            Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("url", floatAdvertise.getAdLinkUrl());
                            TrackUtils.trackEvent("首页", "广告", "浮层出现", hashMap);
                            // isShown is true only when the view and its ancestors are visible, so
                            // an ad already on screen is neither replaced nor reported again.
                            if (leftBottomAdView.isShown()) {
                                return;
                            }
                            leftBottomAdView.setVisibility(View.VISIBLE);
                            leftBottomAdView.setFloatAdvertise(floatAdvertise);
                        } else if ("right-top".equals(adLocation)) {
                            Map<String, String> hashMap2 = new HashMap<>();
                            hashMap2.put("url", floatAdvertise.getAdLinkUrl());
                            TrackUtils.trackEvent("首页", "广告", "浮层出现", hashMap2);
                            if (rightTopAdView.isShown()) {
                                return;
                            }
                            rightTopAdView.setVisibility(View.VISIBLE);
                            rightTopAdView.setFloatAdvertise(floatAdvertise);
                        }
                        //上报浮层的出现
                        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
                        // The float response dot is also sent for type 1 ads whose location is
                        // neither corner, since those reach this point without touching a view.
                        baseDotBuilder.attributeMap = buildAdMap("悬浮", floatAdvertise.getAdImg());
                        baseDotBuilder.responseDot("homePage");
                    } else {
                        // 8 is View.GONE; leaving the allowed tabs hides both corner floats.
                        if (8 != leftBottomAdView.getVisibility()) {
                            leftBottomAdView.setVisibility(View.GONE);
                        }

                        if (rightTopAdView.isShown()) {
                            rightTopAdView.setVisibility(View.GONE);
                        }

                    }
                }
                // Only types 0, 3 and 11 can pop up; other types at the center location do nothing
                // here.
                if (allowPopup && selectedTab == 0 && "center".equals(adLocation)) {
                    switch (floatAdvertise.getAdType()) {
                        case 0:
                        case 3:
                        case 11:
                            int triggerType = floatAdvertise.getTriggerType();
                            String lastImageUrl = PreferenceUtils.getString("float_advertise_image_url", (String) null);

                            // Skipped only when the same image was the last one popped and the
                            // trigger type is 1 or 4; for example the same URL with trigger type 2
                            // pops again, and any new URL pops and becomes the stored one. The
                            // stored URL changes only when a pop-up is shown.
                            if (TextUtils.isEmpty(lastImageUrl) || !lastImageUrl.equals(adImg) || (triggerType != 1 && triggerType != 4)) {
                                showPopAdvertise(floatAdvertise);
                                PreferenceUtils.putString("float_advertise_image_url", adImg);
                                break;

                            }

                            break;
                    }
                }
            }
        }
    }

    /**
     * Runs only when neither the upgrade nor the coupon dialog is showing, the activity is alive
     * and momInfant is non-null. The ad is marked shown before the tab check, so an ad handled
     * while another tab is selected is used up without being displayed. On the home tab it
     * displays only when its key differs from the one stored for this account, then stores the key
     * and detaches the ad.
     */
    private void showBabyPlanDialog(MomInfant momInfant) {
        if (((upgradeDialog == null || !upgradeDialog.isShowing()) && ((distributeDialog == null || !distributeDialog.isShowing()) && ActivityUtils.isActivityAlive(this))) && momInfant != null) {
            final MomInfant.Advertise ad = momInfant.getAd();
            if (!(ad == null || ad.getHaveShown())) {
                ad.setHaveShown(true);
                if (selectedTab == 0) {
                    String str2 = "baby_info_" + LoginUtils.account;
                    String savedKey = PreferenceUtils.readString(str2, null);
                    if (TextUtils.isEmpty(savedKey) || !savedKey.equals(ad.getKey())) {
                        PreferenceUtils.saveString(str2, ad.getKey());
                        momInfant.setAd(null);
                        // Width is the screen width less 35 dp on each side and height is width
                        // times 4/3; for example a 1080-wide screen where dpToPx(35) is 105 gives
                        // 870 by 1160.
                        int dialogWidth = DensityUtils.getScreenWidth() - (DensityUtils.dpToPx(35) * 2);
                        BaseDialogBuilder dialogBuilder = new BottomCloseDialogBuilder(this).setImage(ad.getImageUrl(), new DialogListeners.OnTitleClickListener() {
                            public final boolean onClick() {
                                trackBabyPlanAction("点击");
                                ActivityUtils.openUrl(MainActivity.this, ad.getLinkUrl());
                                return false;
                            }
                        }).setCloseButton(R.drawable.adv_close, new DialogListeners.OnDialogButtonClickListener() {
                            public final boolean onClick(AdDialog adDialog, View view, int i) {
                                trackBabyPlanAction("关闭");
                                return false;
                            }
                        }).setSize(dialogWidth, (int) (((float) dialogWidth) / 3.0f * 4.0f)).setExitAnimation(R.anim.slide_out_to_bottom);
                        dialogBuilder.backgroundColorRes = R.color.mom_infant_dialog_bg;
                        dialogBuilder.styleRes = R.style.quanoto_advertise_dialog;
                        dialogBuilder.cancelable = false;
                        dialogBuilder.build().show(getSupportFragmentManager());
                    }
                }
            }
        }
    }

    /**
     * Sends a homePage click dot for the baby-plan dialog with an ID built from the home
     * fragment's current sub-tab index and that tab's guidance title; when the current fragment is
     * not the home fragment the ID is null.
     */
    private void trackBabyPlanAction(String actionType) {
        String str = null;
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof HomeFragment) {
            int tabIndex = ((HomeFragment) currentFragment).getCurrentTabIndex();
            HomeFragment homeFragment = (HomeFragment) currentFragment;
            int index = homeFragment.getCurrentTabIndex();
            HomeTabData homeTabData = homeFragment.dataHolder.homeTabData;
            String title;
            if (homeTabData == null) {
                title = null;
            } else {
                List<GuidanceView> guidanceList = homeTabData.getGuidanceList();
                if (CollectionUtils.isEmpty(guidanceList)) {
                    title = null;
                } else {
                    int size = guidanceList.size();
                    // With hasExtraTab the guidance list is offset by one, so index 2 reads
                    // element 3; for a list of size 3 that is out of range and the title stays
                    // null, as does any index at or past the size.
                    if (homeFragment.hasExtraTab && index + 1 >= size) {
                        title = null;
                    } else if (index >= size) {
                        title = null;
                    } else {
                        GuidanceView guidanceView = guidanceList.get(homeFragment.hasExtraTab ? index + 1 : index);
                        title = guidanceView == null ? null : guidanceView.getTitle();
                    }
                }
            }
            str = HomeAdapter.getTabDotId(tabIndex, title);
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("actionType", actionType);
        hashMap.put("ID", str);
        hashMap.put("zone", "babyPlan弹窗");
        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        baseDotBuilder.attributeMap = hashMap;
        baseDotBuilder.clickDot("homePage");
    }

    /**
     * True only for a non-null ad whose non-empty image URL passes ImageUrlValidator; used for
     * both new-user guides.
     */
    private static boolean isValidFenmeNix(FloatAdvertise floatAdvertise) {
        if (null == floatAdvertise || TextUtils.isEmpty(floatAdvertise.getAdImg())) {
            return false;
        }
        return ImageUrlValidator.isValid(floatAdvertise.getAdImg());
    }

    /**
     * A null or empty list goes straight to the coupon dialog. Otherwise a center ad of type 11
     * suppresses another center ad, every remaining ad is handled with pop-ups allowed, and the
     * coupon dialog follows here only when every ad is type 1; a pop-up instead leads to it
     * through request code 99.
     */
    private void handleFloatAdvertiseList(List<FloatAdvertise> list) {
        if (list == null || list.size() <= 0) {
            showDistributeCouponDialog();
            return;
        }
        boolean hasPromotionAd = false;
        boolean hasCenterAd = false;
        FloatAdvertise centerAd = null;
        for (FloatAdvertise floatAdvertise3 : list) {
            if (!TextUtils.isEmpty(floatAdvertise3.getAdLocation()) && "center".equals(floatAdvertise3.getAdLocation())) {
                if (11 == floatAdvertise3.getAdType()) {
                    hasPromotionAd = true;
                } else {
                    hasCenterAd = true;
                    // Only the last non-11 center ad seen is kept as the candidate, so with two of
                    // them only the later one is removed below.
                    centerAd = floatAdvertise3;
                }
            }
        }
        // a promotion pop-up replaces the other center advertisement
        if (hasPromotionAd && hasCenterAd) {
            list.remove(centerAd);
        }
        // Stays true only if every ad in the list is type 1, that is, only corner floats and no
        // pop-up.
        boolean allFloating = true;
        for (FloatAdvertise floatAdvertise3 : list) {
            if (1 != floatAdvertise3.getAdType()) {
                allFloating = false;
            }
            handleFloatAdvertise(floatAdvertise3, true);
        }
        if (allFloating) {
            showDistributeCouponDialog();
        }
    }

    /**
     * Only acts with the discover switch on. When the current fragment is not the home fragment, a
     * sticky HomeTabEvent is posted so a later subscriber still gets it: type 0 shows, type 1 hides.
     */
    private void showDiscoverTab(boolean showDiscoverTab) {
        if (PreferenceUtils.getBoolean("activity_discover_switch", false)) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof HomeFragment) {
                ((HomeFragment) currentFragment).showDiscoverRedDot(showDiscoverTab);
                return;
            }
            HomeTabEvent homeTabEvent = new HomeTabEvent();
            homeTabEvent.mMsgType = showDiscoverTab ? 0 : 1;
            HTApplication.getEventBus().postSticky(homeTabEvent);
        }
    }

    /**
     * The step after the upgrade dialog. A float new-user guide refreshes the right-bottom view; a
     * popup new-user guide is shown as a pop-up on tabs 0 to 2 when its image is valid and enough
     * time has passed. When that pop-up opens, the method returns and the float ad list is skipped
     * for this run; otherwise the float ad list is handled.
     */
    private void showNextGuide() {
        int i = 0;
        if (this.appInfo != null) {
            FloatAdvertise floatNewUserGuide = this.appInfo.getFloatNewUserGuide();
            FloatAdvertise popupNewUserGuide = this.appInfo.getPopupNewUserGuide();
            if (floatNewUserGuide != null || popupNewUserGuide != null) {
                if (floatNewUserGuide != null) {
                    updateNewUserFloatView();
                }
                if (popupNewUserGuide != null) {
                    if (this.appInfo != null && 3 > this.selectedTab && isValidFenmeNix(this.appInfo.getPopupNewUserGuide())) {
                        long lastShowTime = PreferenceUtils.getLong("popup_new_guide_time", 0L);
                        // With no stored interval the default Long.MAX_VALUE means the pop-up is
                        // never due; for example an interval of 86400000 and a last show at 1000
                        // makes it due from time 86401000 on.
                        long interval = PreferenceUtils.getLong("popup_new_guide_interval", Long.MAX_VALUE);
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - lastShowTime >= interval) {
                            Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("actionType", "出现");
                            BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
                            baseDotBuilder.attributeMap = hashMap;
                            baseDotBuilder.responseDot("新朋友见面礼弹窗");
                            FloatAdvertise popupNewUserGuide2 = this.appInfo.getPopupNewUserGuide();
                            // Setting type 4 makes showPopAdvertise use the floating-layer label
                            // rather than the type 11 one, and AdvertisePopActivity receives the
                            // ad with that type.
                            popupNewUserGuide2.setAdType(4);
                            showPopAdvertise(popupNewUserGuide2);
                            PreferenceUtils.saveLong("popup_new_guide_time", currentTimeMillis);
                            // Clearing the popup guide from appInfo and saving the time keeps it
                            // from showing again until the interval has passed and a new appInfo
                            // brings it back.
                            this.appInfo.setPopupNewUserGuide(null);
                            // i is used as a shown flag; non-zero means the pop-up opened and the
                            // rest of this step is skipped.
                            i = 1;
                        }
                    }
                    if (i != 0) {
                        return;
                    }
                }
            }
            handleFloatAdvertiseList(this.appInfo.getFloatAdvertise());
        }
    }

    /**
     * When coupons may be given out, shows the congratulations dialog; its positive button opens
     * the coupon list when logged in, or the login screen with request code 88. Otherwise the
     * chain moves on: the baby-plan dialog when userInfo is missing or already collected, else
     * user-info collection.
     */
    private void showDistributeCouponDialog() {
        if (shouldDistributeCoupon()) {
            String buildDistributeMessage = buildDistributeMessage();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(buildDistributeMessage);
            builder.setTitle(getResources().getString(R.string.congratulations));
            builder.setPositiveButton(R.string.check_now, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dismissDistributeDialog();
                    if (LoginUtils.isLoggedIn(MainActivity.this)) {
                        Intent intent = new Intent(MainActivity.this, CouponActivity.class);
                        intent.putExtra("distribute_coupon", shouldDistributeCoupon());
                        startActivity(intent);
                        return;
                    }
                    Intent intent2 = new Intent(MainActivity.this, LoginActivity.class);
                    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
                    intent2.addFlags(67108864);
                    startActivityForResult(intent2, 88);
                }
            });
            this.distributeDialog = builder.create();
            // The dialog is created in all cases but shown only while the activity is alive;
            // cancelling it leads to user-info collection and clears the field.
            if (ActivityUtils.isActivityAlive(this)) {
                this.distributeDialog.show();
            }
            this.distributeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public final void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    showUserInfoCollection();
                    MainActivity.this.distributeDialog = null;
                }
            });
        } else if (this.userInfo == null || this.userInfo.getIsCollected()) {
            showBabyPlanDialog(this.momInfant);
        } else {
            showUserInfoCollection();
        }
    }

    /**
     * False until an InitializationAppInfo event has arrived, then whatever that info allows.
     */
    final boolean shouldDistributeCoupon() {
        if (appInfo != null) {
            return appInfo.isAllowDistributeCoupon();
        }
        return false;
    }

    /**
     * Only message 1 is handled, setting the cart badge from mArg1; every message is then removed
     * from the sticky store so re-registering does not replay it.
     */
    public void onEventMainThread(QuanotoMessage quanotoMessage) {
        if (quanotoMessage != null) {
            switch (quanotoMessage.mWhat) {
                case 1:
                    updateCartBadge((long) quanotoMessage.mArg1);
                    break;
                default:
                    break;
            }
            HTApplication.getEventBus().removeStickyEvent(quanotoMessage);
        }
    }

    /**
     * Replaces appInfo, keeping the previous float new-user guide over whatever the new info
     * carries when the previous info had one. Then, with the discover switch off, it may inflate
     * the image tab bar, updates the activity tab's red dot when the button identifier changes,
     * and handles new devices.
     */
    public void onEventMainThread(InitializationAppInfo initializationAppInfo) {
        if (initializationAppInfo != null) {
            FloatAdvertise floatAdvertise = null;
            if (this.appInfo != null) {
                floatAdvertise = this.appInfo.getFloatNewUserGuide();
            }
            this.appInfo = initializationAppInfo;
            if (floatAdvertise != null) {
                this.appInfo.setFloatNewUserGuide(floatAdvertise);
            }
            HTApplication.getEventBus().removeStickyEvent(initializationAppInfo);
            if (!PreferenceUtils.getBoolean("activity_discover_switch", false)) {
                List<MainImageTabInfo> tabInfoList = this.appInfo.getTabInfoList();
                if (tabInfoList != null && tabInfoList.size() != 0) {
                    // Stops at the first invalid active or inactive image; a single invalid URL
                    // keeps the default tab widget for all tabs.
                    boolean allImagesValid = true;
                    for (MainImageTabInfo mainImageTabInfo : tabInfoList) {
                        allImagesValid = ImageUrlValidator.isValid(mainImageTabInfo.getActiveImg());
                        if (!allImagesValid) {
                            break;
                        }
                        allImagesValid = ImageUrlValidator.isValid(mainImageTabInfo.getInactiveImg());
                        if (!allImagesValid) {
                            break;
                        }
                    }
                    if (allImagesValid) {
                        // The stub is inflated only when still found; a ViewStub removes itself
                        // from its parent when inflated.
                        View findViewById = findViewById(R.id.custom_tabs_stub);
                        if (findViewById != null) {
                            this.tabLayout = (MainImageTabLayout) ((ViewStub) findViewById).inflate();
                            MainImageTabLayout mainImageTabLayout = this.tabLayout;
                            int tabIndex = this.selectedTab;
                            if (!(tabInfoList == null || tabInfoList.size() == 0)) {
                                mainImageTabLayout.tabInfos = tabInfoList;
                                // The starting index is the current tab clamped to 0..4; for
                                // example selectedTab 7 becomes 0.
                                mainImageTabLayout.currentIndex = (tabIndex < 0 || 5 <= tabIndex) ? 0 : tabIndex;
                                mainImageTabLayout.previousIndex = mainImageTabLayout.currentIndex;
                                Set<Integer> hashSet = new HashSet<>();
                                for (MainImageTabInfo mainImageTabInfo2 : mainImageTabLayout.tabInfos) {
                                    if (mainImageTabInfo2 != null) {
                                        // locationOrder is 1-based, so order 1 fills tabViews[0];
                                        // the loop below sets the selected state of any tab that
                                        // received no info.
                                        int locationOrder = mainImageTabInfo2.getLocationOrder() - 1;
                                        hashSet.add(locationOrder);
                                        mainImageTabLayout.tabViews[locationOrder].setData(mainImageTabInfo2);
                                        mainImageTabLayout.tabViews[locationOrder].setSelected(locationOrder == mainImageTabLayout.currentIndex);
                                    }
                                }
                                for (int i = 0; i < 5; i++) {
                                    if (!hashSet.contains(i)) {
                                        mainImageTabLayout.tabViews[i].setSelected(i == mainImageTabLayout.currentIndex);
                                    }
                                }
                            }
                            this.tabLayout.setOnTabClickListener(new MainImageTabLayout.OnTabClickListener() {
                                public final void onTabSelected(int i) {
                                    // Clicking the image bar updates selectedTab first, then
                                    // switches the tab host, which runs the tab change listener.
                                    MainActivity.this.selectedTab = i;
                                    tabHost.setCurrentTab(i);
                                }
                            });
                        }
                    }
                }
            }
            // Acts only when both the new and the stored identifiers are non-empty and differ. If
            // tab 1 was clicked before, the red dot (or discover dot) appears at once; otherwise
            // it waits until delayDays have passed since install. The identifier is saved at the
            // end either way, so the first identifier ever seen only gets stored.
            if (this.appInfo != null && this.appInfo.getActivityButtonInfo() != null) {
                boolean discoverSwitch = PreferenceUtils.getBoolean("activity_discover_switch", false);
                ActivityButtonInfo activityButtonInfo = this.appInfo.getActivityButtonInfo();
                String identifie = activityButtonInfo.getIdentifie();
                String savedIdentifier = PreferenceUtils.readString("activity_button_info_identifie", null);
                if (!(TextUtils.isEmpty(identifie) || TextUtils.isEmpty(savedIdentifier) || identifie.equals(savedIdentifier))) {
                    if (PreferenceUtils.getBoolean("activity_button_info_clicked", false)) {
                        if (discoverSwitch) {
                            showDiscoverTab(true);
                        } else {
                            activityRedDot.setVisibility(View.VISIBLE);
                        }
                        PreferenceUtils.putBoolean("activity_button_info_have_red_dot", true);
                    } else {
                        int delayDays = activityButtonInfo.getDelayDays();
                        long installedTime = PreferenceUtils.getLong("app_installed_time", 0L);
                        // 24L keeps the product in long arithmetic; for example delayDays 3 means
                        // 259200000 ms after the stored install time, and with no stored time (0)
                        // the difference is the current time, so the dot appears.
                        if (System.currentTimeMillis() - installedTime >= delayDays * 24L * 60 * 60 * 1000) {
                            if (discoverSwitch) {
                                showDiscoverTab(true);
                            } else {
                                activityRedDot.setVisibility(View.VISIBLE);
                            }
                            PreferenceUtils.putBoolean("activity_button_info_have_red_dot", true);
                        } else if (discoverSwitch) {
                            showDiscoverTab(false);
                        }
                        else{
                            activityRedDot.setVisibility(View.GONE);
                        }
                    }
                }
                PreferenceUtils.saveString("activity_button_info_identifie", identifie);
            }
            // For a new device the float ad list on appInfo is cleared and
            // AdvertisePopActivity.showIfNeeded is called with this activity's name.
            if (initializationAppInfo.getNewDevice()) {
                this.appInfo.setFloatAdvertise(null);
                AdvertisePopActivity.showIfNeeded(this, "MainActivity");
            }
        }
    }

    /**
     * Stores the info; the dialog is tried at once only when lifecycleState is 4 and the home tab
     * is selected, and otherwise later from the coupon step or onNewIntent.
     */
    public void onEventMainThread(MomInfant momInfant) {
        if (momInfant != null) {
            this.momInfant = momInfant;
            if (lifecycleState == 4 && selectedTab == 0) {
                showBabyPlanDialog(this.momInfant);
            }
        }
    }

    /**
     * Stores the user info, updates the cart badge and drops the sticky event; on the home tab it
     * tries user-info collection, which still waits for initialized.
     */
    public void onEventMainThread(InitializationUserInfo initializationUserInfo) {
        if (initializationUserInfo != null) {
            this.userInfo = initializationUserInfo;
            updateCartBadge(initializationUserInfo.getCartGoodsNum());
            HTApplication.getEventBus().removeStickyEvent(initializationUserInfo);
            if (selectedTab == 0) {
                showUserInfoCollection();
            }
        }
    }

    /**
     * A back press within 2000 ms of the one that showed the hint exits the app; otherwise the
     * hint is shown and the time recorded. For example presses at 10000 and 11500 exit, while
     * 10000 and 12500 show the hint again and restart the window at 12500.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean onKeyDown;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SystemClock.elapsedRealtime() - lastBackPressTime <= 2000) {
                exitApp();
                onKeyDown = true;
            } else {
                ToastUtils.show(this, R.string.exit_quanoto_hint, 1);
                lastBackPressTime = SystemClock.elapsedRealtime();
                onKeyDown = false;
            }
        } else {
            onKeyDown = super.onKeyDown(keyCode, keyEvent);
        }
        return onKeyDown;
    }

    /**
     * setIntent makes getIntent return this intent from now on. With the discover switch on, tab
     * extra 1 posts a jump to sub-tab type 2; otherwise the tab follows the extras. Without the
     * switch, the tab extra is applied directly, a jump event is posted when a sub-tab or guidance
     * was requested, and a pending login coupon pop-up is shown once.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int intExtra = intent.getIntExtra("intent.select.tab", 0);
        if (PreferenceUtils.getBoolean("activity_discover_switch", false)) {
            if (intExtra == 1) {
                JumpTargetTabEvent jumpTargetTabEvent = new JumpTargetTabEvent();
                jumpTargetTabEvent.mTabGuidance = null;
                jumpTargetTabEvent.mTabType = 2;
                HTApplication.getEventBus().postSticky(jumpTargetTabEvent);
            } else {
                // tab type 2 opens the discover tab
                int targetTab = 1;
                // Example: home type 2 keeps targetTab at 1 and posts nothing; type 0 posts a jump
                // event and uses the tab extra; -1 only uses the tab extra.
                this.homeTabType = intent.getIntExtra("intent.home.select.type", -1);
                this.homeGuidanceId = intent.getStringExtra("intent.home.selecte.guidance");
                if ( -1 != this.homeTabType) {
                    if (2 != this.homeTabType) {
                        JumpTargetTabEvent jumpTargetTabEvent2 = new JumpTargetTabEvent();
                        jumpTargetTabEvent2.mTabGuidance = this.homeGuidanceId;
                        jumpTargetTabEvent2.mTabType = this.homeTabType;
                        HTApplication.getEventBus().postSticky(jumpTargetTabEvent2);
                        targetTab = intExtra;
                    }
                } else {
                    targetTab = intExtra;
                }
                // Cleared so the home fragment's later arguments do not reuse this request;
                // selectedTab in this branch is left to the tab change listener.
                this.homeTabType = -1;
                this.homeGuidanceId = null;
                this.tabHost.setCurrentTab(targetTab);
                if (this.tabLayout != null) {
                    this.tabLayout.setSelectedTab(targetTab);
                }
            }
        } else {
            this.tabHost.setCurrentTab(intExtra);
            if (this.tabLayout != null) {
                this.tabLayout.setSelectedTab(intExtra);
            }
            this.selectedTab = intExtra;
            this.homeTabType = intent.getIntExtra("intent.home.select.type", -1);
            this.homeGuidanceId = intent.getStringExtra("intent.home.selecte.guidance");
            // The fields are reset before posting, and the event is sticky so a home fragment that
            // subscribes later still receives it.
            if (-1 != this.homeTabType || this.homeGuidanceId != null) {
                JumpTargetTabEvent jumpTargetTabEvent3 = new JumpTargetTabEvent();
                jumpTargetTabEvent3.mTabGuidance = this.homeGuidanceId;
                jumpTargetTabEvent3.mTabType = this.homeTabType;
                this.homeTabType = -1;
                this.homeGuidanceId = null;
                HTApplication.getEventBus().postSticky(jumpTargetTabEvent3);
            }
            // A one-shot flag: cleared before the pop-up is requested so it fires once.
            if (PreferenceUtils.getBoolean("need_show_distribute_coupon", false)) {
                PreferenceUtils.putBoolean("need_show_distribute_coupon", false);
                AdvertisePopActivity.showIfNeeded(this, "login_trigger_login_btn");
            }
        }
        // Opening on the home tab gives the baby-plan dialog another chance.
        if (intExtra == 0 && selectedTab == 0) {
            showBabyPlanDialog(this.momInfant);
        }
    }

    /**
     * The order matters: state and intent are read before initViews builds the tabs with them, the
     * views exist before the badge and dots are set, and bus registration comes last because the
     * handlers touch those views. The intent's tab, defaulting to 0, replaces the restored one
     * whenever getIntent is non-null.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        statisticsHelper.track = false;
        DATracker.getInstance().enableCampaign();
        this.prefs = PreferenceUtils.getSharedPreferences();
        if (bundle != null) {
            this.selectedTab = bundle.getInt("selected_tab", 0);
            this.initialized = bundle.getBoolean("check_initialization", false);
        } else {
            // Only a fresh start, with no saved state, resets the personal info collected flag.
            PreferenceUtils.putBoolean("personal_info_collected", false);
        }
        // Created on the main thread before postDelayedTasks, which uses it.
        this.handler = new Handler();
        postDelayedTasks(0);
        Intent intent = getIntent();
        if (intent != null) {
            this.selectedTab = intent.getIntExtra("intent.select.tab", 0);
            this.homeTabType = intent.getIntExtra("intent.home.select.type", -1);
            this.homeGuidanceId = intent.getStringExtra("intent.home.selecte.guidance");
        }
        setContentView(R.layout.activity_main);
        initViews();
        updateCartBadge(PreferenceUtils.readLong("spring_cart_amount"));
        refreshRedDots();
        if (PreferenceUtils.getBoolean("activity_button_info_have_red_dot", false)) {
            activityRedDot.setVisibility(View.VISIBLE);
        } else {
            activityRedDot.setVisibility(View.GONE);
        }
        // Registered here and removed in onDestroy; it refreshes the personal red dot when related
        // preferences change.
        PreferenceStore.OnChangeListener onChangeListener = this.configListener;
        PreferenceStore.getInstance().listeners.add(onChangeListener);
        // registerSticky delivers events posted before this point, such as the initialization
        // info, right away.
        HTApplication.getEventBus().registerSticky(this);
    }

    /**
     * Refreshes the personal red dot when the unread-coupon key changes or a key contains one of
     * the red dot prefixes, which also matches the account-suffixed keys; empty keys are ignored.
     */
    private PreferenceStore.OnChangeListener configListener = new PreferenceStore.OnChangeListener() {
        public final void onChanged(String str) {
            if (!TextUtils.isEmpty(str)) {
                if ("exist_unread_coupon".equals(str) || str.contains("personal_point_red_dot_") || str.contains("personal_point_red_dot_certification_")) {
                    refreshRedDots();
                }
            }
        }
    };
    private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (!TextUtils.isEmpty(key)) {
                if ("exist_unread_coupon".equals(key) || key.contains("personal_point_red_dot_") || key.contains("personal_point_red_dot_certification_")) {
                    refreshRedDots();
                }
            }
        }
    };

    /**
     * Saving the tab and initialized lets a recreated activity keep its tab and not restart the
     * pop-up chain.
     */
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("selected_tab", selectedTab);
        bundle.putBoolean("check_initialization", this.initialized);
        super.onSaveInstanceState(bundle);
    }

    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    /**
     * Removes the preference listener, leaves the event bus and stops the keyword loop, then kills
     * the processes exitApp recorded; the main process is last, so this process ends only after
     * the others have been killed.
     */
    protected void onDestroy() {
        super.onDestroy();
        PreferenceStore store = PreferenceStore.getInstance();
        PreferenceStore.OnChangeListener onChangeListener = this.configListener;
        if (!(store.listeners == null || !store.listeners.contains(onChangeListener))) {
            store.listeners.remove(onChangeListener);
        }
        HTApplication.getEventBus().unregister(this);
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (!CollectionUtils.isEmpty(this.runningPids)) {
            for (Integer pid : this.runningPids) {
                android.os.Process.killProcess(pid.intValue());
            }
        }
    }

    /**
     * Returning to the activity restarts the exit window.
     */
    public void onResume() {
        super.onResume();
        lastBackPressTime = 0;
    }

    /**
     * Dismissing the dialogs on stop keeps them from outliving the visible activity; a forced
     * upgrade dialog dismissed here exits the app. Exceptions are printed and ignored.
     */
    public void onStop() {
        super.onStop();
        try {
            dismissUpgradeDialog();
            dismissDistributeDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the pop-up chain; with no upgrade it goes straight to showNextGuide. A forced
     * upgrade (forceUpdate 1) is not cancelable and has no decline button, and accepting it
     * finishes the activity; an optional one continues the chain after either button or a cancel.
     */
    private void checkUpgrade() {
        final Upgrade upgrade = this.appInfo.getUpgrade();
        if (upgrade == null) {
            showNextGuide();
            return;
        }
        boolean forceUpdate = 1 == upgrade.getForceUpdate();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(!forceUpdate);
        String content = upgrade.getContent();
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }
        String versionName = upgrade.getVersionName();
        if (!TextUtils.isEmpty(versionName)) {
            // The title is the format string filled with the version name; title and message are
            // set only when their texts are non-empty.
            builder.setTitle(String.format(getResources().getString(R.string.upgrade_title), new Object[]{versionName}));
        }
        final boolean mustUpdate = forceUpdate;
        builder.setPositiveButton(R.string.upgrade_yes, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                String packageName;
                Intent intent;
                // Channel "18" updates through a store app, then a store web page, then a toast
                // when neither can be opened; every other channel starts DownloadService.
                if ("18".equals(AppInfo.getChannelId())) {
                    packageName = getPackageName();
                    intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    // resolveActivity returns null when no installed app can handle the intent.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            ToastUtils.show(MainActivity.this, "请到谷歌应用市场更新最新版本");
                        }
                    }
                } else {
                    startService(new Intent(MainActivity.this, DownloadService.class));
                }
                if (mustUpdate) {
                    finish();
                    return;
                }
                showNextGuide();
            }
        });
        if (!(forceUpdate)) {
            builder.setNegativeButton(R.string.upgrade_not, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dismissUpgradeDialog();
                    showNextGuide();
                }
            });
        }
        this.upgradeDialog = builder.create();
        if (ActivityUtils.isActivityAlive(this)) {
            // An optional upgrade on channel "18" is not shown; the chain moves on to
            // showNextGuide instead.
            if (forceUpdate || !"18".equals(AppInfo.getChannelId())) {
                this.upgradeDialog.show();
            } else {
                showNextGuide();
                return;
            }
        }
        // Cancelling, possible only for an optional upgrade, continues the chain and clears the
        // field.
        this.upgradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                showNextGuide();
                upgradeDialog = null;
            }
        });
    }

    /**
     * The right-bottom view shows the float new-user guide only on tabs 0 to 2 with a valid guide
     * image; anything else hides it. 0 is View.VISIBLE.
     */
    private void updateNewUserFloatView() {
        if (appInfo == null || 3 <= selectedTab || !isValidFenmeNix(appInfo.getFloatNewUserGuide())) {
            rightBottomAdView.setVisibility(View.GONE);
            return;
        }
        FloatAdvertise floatNewUserGuide = this.appInfo.getFloatNewUserGuide();
        if (rightBottomAdView.getVisibility() != 0) {
            rightBottomAdView.setVisibility(View.VISIBLE);
        }
        rightBottomAdView.setFloatAdvertise(floatNewUserGuide);
    }

    /**
     * Runs only after initialization, with no upgrade or coupon dialog showing and uncollected
     * user info. The info is marked collected before the switch is read, so even with the switch
     * off it will not be attempted again for this object; the switch defaults to on.
     */
    final void showUserInfoCollection() {
        if (this.initialized && ((this.upgradeDialog == null || !this.upgradeDialog.isShowing()) && ((this.distributeDialog == null || !this.distributeDialog.isShowing()) && this.userInfo != null && !this.userInfo.getIsCollected()))) {
            boolean collectionEnabled;
            InitializationUserInfo initializationUserInfo = this.userInfo;
            initializationUserInfo.setIsCollected(true);
            if (PreferenceUtils.getBoolean("switch_user_info_collection", true)) {
                collectionEnabled = true;
            } else {
                collectionEnabled = false;
            }
            if (collectionEnabled) {
                PersonalCollectedInfo personalCollectedInfo = new PersonalCollectedInfo();
                personalCollectedInfo.setPreferenceList(initializationUserInfo.getPreferenceList());
                personalCollectedInfo.setNicknameQuanoto(initializationUserInfo.getNickName());
                personalCollectedInfo.setAvatarQuanoto(initializationUserInfo.getHeadImgUrl());
                personalCollectedInfo.setIsDefaultAvatar(initializationUserInfo.getIsDefaultAvatar());
                SexSelectionActivity.start(this, personalCollectedInfo);
                reportUserInfoPopShow();
            }
        }
    }

    /**
     * Does nothing unless the dialog is showing; when the current upgrade is forced, dismissing it
     * exits the app.
     */
    private void dismissUpgradeDialog() {
        boolean forceUpdate = false;
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
            if (appInfo != null && appInfo.getUpgrade() != null) {
                if (1 == appInfo.getUpgrade().getForceUpdate()) {
                    forceUpdate = true;
                }
                if (forceUpdate) {
                    exitApp();
                }
            }
        }
    }

    /**
     * Does nothing unless the coupon dialog is showing, so it is safe to call from both the button
     * and onActivityResult.
     */
    final void dismissDistributeDialog() {
        if (distributeDialog != null && distributeDialog.isShowing()) {
            distributeDialog.dismiss();
            distributeDialog = null;
        }
    }

    /**
     * Looks up the channel description, then a stored one; if both are missing or empty it uses
     * the official-site label and saves it. That channel fills the format string, and a format
     * failure falls back to the fixed message.
     */
    private String buildDistributeMessage() {
        String channel;
        Context c = HTApplication.getInstance().getApplicationContext();
        String a2 = ChannelUtils.getChannelDescription(c, 3);
        if (a2 == null || a2.equals("")) {
            a2 = ChannelUtils.readChannelDescription(c, 3);
        }
        if (a2 == null || a2.equals("")) {
            channel = "官网";
            PreferenceUtils.saveString("CHANNEL_DESCRIPTION", "官网");
        } else {
            channel = a2;
        }
        a2 = getResources().getString(R.string.distribute_coupon_msg_format);
        String message;
        try {
            message = String.format(a2, new Object[]{channel});
        } catch (Exception e) {
            message = getResources().getString(R.string.distribute_coupon_msg);
        }
        return message;
    }

    /**
     * Only RESULT_OK (-1) continues. Code 88 is the login started from the coupon dialog: when now
     * logged in, the dialog closes and the coupon list opens. Code 99 is the pop-up advertisement
     * returning, which leads to the coupon dialog.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (-1 == resultCode) {
            switch (requestCode) {
                case 88:
                    if (LoginUtils.isLoggedIn(this)) {
                        dismissDistributeDialog();
                        Intent intent2 = new Intent(this, CouponActivity.class);
                        intent2.putExtra("distribute_coupon", shouldDistributeCoupon());
                        startActivity(intent2);
                        return;
                    }
                    return;
                case 99:
                    showDistributeCouponDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The pop-up chain starts on the first focus gain on the home tab with appInfo present;
     * without appInfo it marks initialized and shows nothing. A forced upgrade is always checked;
     * an optional one is shown at most getTotalPopupThreshold times per version, after which the
     * chain goes to showNextGuide.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && this.selectedTab == 0) {
            if (this.appInfo != null) {
                if (!this.initialized) {
                    Upgrade upgrade = this.appInfo.getUpgrade();
                    if (upgrade != null) {
                        if (1 == upgrade.getForceUpdate()) {
                            checkUpgrade();
                        } else {
                            // For example with threshold 3 the counter reads 0, 1 and 2 on three
                            // runs and shows the dialog each time, then on the fourth run reads 3
                            // and skips it.
                            int checkCount = PreferenceUtils.readInt("upgrade_check_count_" + upgrade.getVersionCode(), 0);
                            if (checkCount < upgrade.getTotalPopupThreshold()) {
                                checkUpgrade();
                                PreferenceUtils.saveInt("upgrade_check_count_" + upgrade.getVersionCode(), checkCount + 1);
                            } else {
                                showNextGuide();
                            }
                        }

                    } else {
                        showNextGuide();
                    }

                    // Marked after the chain has started, so later focus changes do not start it
                    // again.
                    this.initialized = true;
                }
            } else {
                this.initialized = true;
            }
        }
    }

}
