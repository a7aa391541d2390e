package com.quanoto.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.FeedbackLogger;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.logic.CartsManager;
import com.quanoto.meta.upgrade.UpgradeInfo;
import com.quanoto.spring.service.LocationHelper;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.advertise.FloatAdvertisePopup;
import com.quanoto.ui.cart.CartFragment;
import com.quanoto.ui.coupon.CouponActivity;
import com.quanoto.ui.home.HomeFragment;
import com.quanoto.ui.quanoto.MyQuanotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the main page of the application.
 * 
 */
public class MainActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
		View.OnClickListener, CartsManager.CartsListener {

	// Fragment management fields.
	private FragmentManager fragmentManager;
	/**
	 * Created once in selectTab and reused on every return to Home. The cart and mine fragments
	 * are rebuilt on each selection.
	 */
	private Fragment homeFragment;
	/**
	 * Compared by identity in switchFragment, so only re-selecting Home can match it.
	 */
	private Fragment currentFragment;

	// The selected tab index.
	private int selectedTab = 0;

	// The flag to check if exit command is pressed.
	private boolean exitPressed;

	// The flag to check upgrade and show pop advertisement.
	private boolean initialized;

	/**
	 * Set on the first tab click and never reset. Until then updateAdvertise does nothing.
	 */
	private boolean tabClicked;

	private boolean showBottomAdvertise = false;
	// The tab view objects.
	private List<View> tabViews;
	private TextView cartIndicator;
	private ImageView quanotoIndicator;

	// Preference fields.
	private SharedPreferences prefs;

	// Upgrade dialog reference.
	AlertDialog upgradeDialog;

	// Coupon dialog reference.
	AlertDialog couponDialog;

	// The tip popup.
	private FloatAdvertisePopup tipPopup;

	private boolean pendingFlag = false;

	/**
	 * Whether to distribute coupon after the upgrade check.
	 */
	boolean distributeCoupon;

	/**
	 * Register listeners.
	 */
	private void onSelectionChanged() {
		// Register listeners.
		CartsManager.INSTANCE.registerListener(this);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Show advertise.
	 * 
	 * @param oldFragment
	 *        The old fragment.
	 * @param newFragment
	 *        The new fragment.
	 */
	private void updateAdvertise(Fragment oldFragment, Fragment newFragment) {
		// The popup only changes once the user has clicked a tab and the bottom advertise flag is
		// on.
		if (!showBottomAdvertise || !tabClicked) {
			return;
		}
		if (oldFragment != null && oldFragment instanceof HomeFragment) {
			dismissTipPopup();
		}
		if (newFragment != null && newFragment instanceof HomeFragment) {
			// selectTab sets selectedTab before it calls switchFragment, so this checks the tab
			// just chosen.
			if (selectedTab == 0) {
				showTipPopup();
			}
		}
	}

	/**
	 * Swaps fragments in the main content view.
	 * 
	 * @param oldFragment
	 *        The old fragment instance.
	 * @param newFragment
	 *        The new fragment instance.
	 */
	private void switchFragment(Fragment oldFragment, Fragment newFragment) {
		// 显示广告悬浮条
		updateAdvertise(oldFragment, newFragment);
		// An index outside 0..2 in selectTab gives null. Nothing is switched and the tab highlight
		// is not refreshed.
		if (newFragment == null) {
			return;
		} else {
			// reset flag.
			exitPressed = false;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (currentFragment != null) {
			// The same fragment do not switch.
			if (currentFragment == newFragment) {
				// Returning here also skips updateTabSelection.
				return;
			}
			currentFragment = newFragment;
			// Home keeps its single instance across switches, so leaving or entering Home needs
			// different handling from switching between the rebuilt tabs.
			if (oldFragment instanceof HomeFragment) {
				if (oldFragment.isAdded()) {
					transaction.hide(oldFragment);
				}
				transaction.add(R.id.fragment_container, newFragment);
			} else {
				if (newFragment instanceof HomeFragment) {
					if (oldFragment.isAdded()) {
						transaction.remove(oldFragment);
					}
					// homeFragment may still be added from an earlier visit, and that decides
					// which operation applies.
					if (homeFragment.isAdded()) {
						transaction.show(homeFragment);
					} else {
						transaction.add(R.id.fragment_container, homeFragment);
					}
				} else {
					transaction.remove(oldFragment).add(R.id.fragment_container, newFragment);
				}
			}
		} else {
			currentFragment = newFragment;
			transaction.add(R.id.fragment_container, newFragment);
		}
		transaction.commitAllowingStateLoss();
		updateTabSelection();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back must be pressed twice within one foreground stay. Leaving and resuming starts the
		// count again.
		exitPressed = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 如果当前选中的tab是Home
		if (hasFocus && this.selectedTab == 0) {
			if (!initialized) {
				checkUpgrade();
				initialized = true;
			} else if (showBottomAdvertise) {
				showTipPopup();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The popup is dismissed on stop. A later focus gain on Home shows it again.
		dismissTipPopup();
	}

	/**
	 * Initialize tab windows.
	 */
	private void initTabs(int selectedTab) {
		tabViews = new ArrayList<View>();
		RelativeLayout homeTab = (RelativeLayout) findViewById(R.id.home_tab);
		RelativeLayout cartTab = (RelativeLayout) findViewById(R.id.cart_tab);
		RelativeLayout quanotoTab = (RelativeLayout) findViewById(R.id.quanoto_tab);
		cartIndicator = (TextView) cartTab.findViewById(R.id.cart_indicator);
		quanotoIndicator = (ImageView) quanotoTab.findViewById(R.id.quanoto_indicator);

		tabViews.add(homeTab);
		tabViews.add(cartTab);
		tabViews.add(quanotoTab);
		homeTab.setOnClickListener(this);
		cartTab.setOnClickListener(this);
		quanotoTab.setOnClickListener(this);

		// tabViews order must match the indices 0, 1, 2 that selectTab and updateTabSelection use.
		selectTab(selectedTab);
	}

	private void onTabClicked(View view) {
		int index = 0;
		// If current tab is selected, return and not do selecting.
		if (tabViews.indexOf(view) == this.selectedTab) {
			return;
		}
		String btnType = null;
		switch (view.getId()) {
		case R.id.home_tab:
			index = 0;
			btnType = "首页点击数";
			break;
		case R.id.cart_tab:
			index = 1;
			btnType = "购物车点击数";
			break;
		case R.id.quanoto_tab:
			index = 2;
			btnType = "我的考拉点击数";
			break;
		// An unknown view keeps index 0, so it selects Home and tracks a null button type.
		default:
			break;
		}
		// 底部栏点击类型 （首页点击数量、购物车点击数量、我的考拉点击数量
		selectTab(index);
		TrackUtils.trackEvent("底部栏点击", btnType, null);
	}

	/**
	 * Updates cart indicator.
	 * 
	 * @param cartCount
	 *        The cart value.
	 */
	private void updateCartBadge(String cartCount) {
		// cartCount must not be null. "0" hides the badge. Three or more characters show "99+", so
		// "100" shows "99+" and "42" shows "42".
		if (cartCount.equals("0")) {
			cartIndicator.setVisibility(View.GONE);
		} else {
			String showText = cartCount.length() >= 3 ? "99+" : cartCount;
			cartIndicator.setVisibility(View.VISIBLE);
			cartIndicator.setText(showText);
		}
	}

	/**
	 * Unregister all listeners.
	 */
	private void unregisterListeners() {
		CartsManager.INSTANCE.unregisterListener(this);
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Returns the activity result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK.
		final int resultOK = -1;
		if (resultOK == resultCode) {
			switch (requestCode) {
			// From login page.
			case 88:
				if (UserInfoStore.isLoggedIn(this)) {
					// Switch to coupon page.
					Intent intent = new Intent(this, CouponActivity.class);
					intent.putExtra("distribute_coupon", distributeCoupon);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The click event on menu items.
	 * 
	 * @param view
	 *        The view that be clicked.
	 */
	@Override
	public void onClick(View view) {
		// Set before the switch, so the first click already updates the advertise popup.
		tabClicked = true;
		onTabClicked(view);
	}

	/**
	 * Check if the coupon is distributed.
	 */
	final void continueStartup() {
		// Check coupon.
		if (distributeCoupon) {
			showCouponDialog();
		} else {
			onUpgradeSkipped();
		}
	}

	final void onUpgradeSkipped() {
	}

	/**
	 * Update current selected tab.
	 */
	private void updateTabSelection() {
		// Leaves exactly one tab selected, the one at selectedTab.
		for (int i = 0; i < tabViews.size(); i++) {
			if (i == this.selectedTab) {
				tabViews.get(i).setSelected(true);
			} else {
				tabViews.get(i).setSelected(false);
			}
		}
	}

	/**
	 * Show upgrade dialog for the detect upgrade information.
	 */
	private void showUpgradeDialog() {
		if (null == null) {
			return;
		}
		// 确定是否要强制升级
		boolean forceUpgrade = ((UpgradeInfo) null).isForceUpdate();

		// Create update dialog builder.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		// Set the dialog's attribute
		dialogBuilder.setCancelable(forceUpgrade ? false : true);

		// 有新版本
		// 获取新版本的描述信息
		String updateText = ((UpgradeInfo) null).getContent();
		if (!TextUtils.isEmpty(updateText)) {
			dialogBuilder.setMessage(updateText);
		}

		String mUpdateVersion = ((UpgradeInfo) null).getVersionName();
		if (!TextUtils.isEmpty(mUpdateVersion)) {
			String title = getResources().getString(R.string.upgrade_title);
			title = String.format(title, mUpdateVersion);
			dialogBuilder.setTitle(title);
		}

		dialogBuilder.setPositiveButton(R.string.upgrade_yes, new UpdateConfirmListener(this, forceUpgrade));
		if (!forceUpgrade) {
			dialogBuilder.setNegativeButton(R.string.upgrade_not, new UpdateCancelListener(this));
		}

		upgradeDialog = dialogBuilder.create();
		if (!isFinishing()) {
			upgradeDialog.show();
		}
		upgradeDialog.setOnCancelListener(new UpdateDismissListener(this));
	}

	/**
	 * Show coupon dialog if needed.
	 */
	private void showCouponDialog() {
		// Create and show coupon dialog.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(getCouponMessage());
		dialogBuilder.setPositiveButton(R.string.check_now, new CouponConfirmListener(this));
		couponDialog = dialogBuilder.create();
		if (!isFinishing()) {
			couponDialog.show();
		}
		couponDialog.setOnCancelListener(new CouponDismissListener(this));
	}

	/**
	 * Show tip popup.
	 */
	private void showTipPopup() {
		if (!isFinishing()) {
			prepareTipPopup();
			if (tipPopup != null) {
				int statusHeight = 0;
				// The bottom bar's height is the y offset from the bottom edge, so the popup sits
				// just above the bar.
				statusHeight = findViewById(R.id.bottom_tab).getHeight();
				tipPopup.showAtLocation(findViewById(R.id.bottom_tab), Gravity.START | Gravity.BOTTOM, 0, statusHeight);
			}
		}
	}

	private void prepareTipPopup() {
	}

	/**
	 * Dismiss upgrade now.
	 */
	final void dismissUpgradeDialog() {
		// The reference is cleared only if the dialog was showing.
		if (upgradeDialog != null && upgradeDialog.isShowing()) {
			upgradeDialog.dismiss();
			upgradeDialog = null;
		}
	}

	/**
	 * Dismiss coupon dialog now.
	 */
	final void dismissCouponDialog() {
		if (couponDialog != null && couponDialog.isShowing()) {
			couponDialog.dismiss();
			couponDialog = null;
		}
	}

	/**
	 * Dismiss tip popup.
	 */
	private void dismissTipPopup() {
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
			tipPopup = null;
		}
	}

	/**
	 * Gets the coupon distribution message.
	 */
	private String getCouponMessage() {
		int channelIndex = AppInfo.getChannelIndex();
		String[] channels = getResources().getStringArray(R.array.app_channel_name_cn);
		// An index past the list falls back to the first name. For example, index 5 with 3 names
		// gives index 0.
		if (channelIndex >= channels.length) {
			channelIndex = 0;
		}
		String msgFormat = getResources().getString(R.string.distribute_coupon_msg_format);
		String msg;
		// The array read sits inside the try, so a negative index or a format mismatch both fall
		// back to the plain message.
		try {
			msg = String.format(msgFormat, channels[channelIndex]);
		} catch (Exception e) {
			msg = getResources().getString(R.string.distribute_coupon_msg);
		}
		return msg;
	}

	/**
	 * Run the startup task.
	 */
	private void runStartupTask() {
		new LocationHelper(this).start();

	}

	/**
	 * Updates cart and red dot value.
	 */
	private void updateRedDot() {
		// The dot shows for an unread coupon, or for an unread upgrade whose stored version is
		// newer than the installed one. The default of -1 never exceeds a version code, so the
		// upgrade flag alone shows nothing.
		boolean existUnreadCoupon = SpUtils.getBoolean(this, "exist_unread_coupon", false);
		boolean existUnreadUpgrade = SpUtils.getBoolean(this, "exist_unread_upgrade", false);
		int versionCode = AppInfo.getVersionCode();
		int version_upgrade = SpUtils.getInt(this, "upgrade_new_version", -1);
		if ((existUnreadUpgrade && version_upgrade > versionCode) || existUnreadCoupon) {
			quanotoIndicator.setVisibility(View.VISIBLE);
		} else {
			quanotoIndicator.setVisibility(View.GONE);
		}
	}

	/**
	 * Check upgrade dialog.
	 */
	private void checkUpgrade() {
		checkUpgradeVersion();
	}

	/**
	 * Checks current version.
	 */
	private void checkUpgradeVersion() {
		if (null == null) {
			continueStartup();
		} else {
			int currentVersion = AppInfo.getVersionCode();
			if (((UpgradeInfo) null).getVersionCode() > currentVersion) {
				showUpgradeDialog();
			} else {
				continueStartup();
			}
		}
	}

	/**
	 * Selects the tab with the given index.
	 * 
	 * @param index
	 *        The tab index.
	 */
	public void selectTab(int index) {
		// Set first so updateAdvertise and updateTabSelection see the new index.
		selectedTab = index;
		Fragment newFragment = null;
		switch (index) {
		// Handle home button.
		case 0:
			if (homeFragment == null) {
				homeFragment = HomeFragment.newInstance(1);
			}
			newFragment = homeFragment;
			break;
		// Handle cart button.
		case 1:
			Bundle fromMainTab = new Bundle();
			fromMainTab.putBoolean("from_main_activity", true);
			newFragment = CartFragment.newInstance(fromMainTab);
			break;
		// Handle mine button.
		case 2:
			newFragment = MyQuanotoFragment.newInstance(3);
			break;
		default:
			break;
		}
		switchFragment(currentFragment, newFragment);
	}

	/**
	 * Handles a new intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Set new intent.
		setIntent(intent);
		// Select tab.
		int index = intent.getIntExtra("intent.select.tab", -1);
		// -1 means the extra is absent. onCreate reads the same key.
		if (index != -1) {
			this.selectedTab = index;
			selectTab(this.selectedTab);
		}
	}

	/**
	 * Initializes the main page.
	 * 
	 * @param state
	 *        saved state
	 */
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		com.netease.startup.StartupManager.getInstance().init();
		// Get fragment manager.
		this.fragmentManager = getSupportFragmentManager();
		// Get shared preferences.
		prefs = SpUtils.getPreferences(this);
		// Initialize the current selected tab.
		int selectedTab = 0;
		// An intent extra below overrides the restored tab.
		if (state != null) {
			// Restore last selection status.
			selectedTab = state.getInt("selected_tab", 0);
			initialized = state.getBoolean("check_initialization", false);
			showBottomAdvertise = state.getBoolean("show_left_bottom_advertise", false);
		} else {
			// Logs are uploaded only on a fresh start, not after recreation.
			FeedbackLogger.getInstance().uploadLogFile();
		}
		Intent intent = getIntent();
		if (intent != null) {
			int intentTab = intent.getIntExtra("intent.select.tab", -1);
			if (intentTab != -1) {
				selectedTab = intentTab;
			}
		}

		// Run startup task first time.
		runStartupTask();

		// Set the content view.
		setContentView(R.layout.activity_main);

		// Initialize tabs.
		initTabs(selectedTab);
		// Update cart and red dot.
		updateCartBadge(String.valueOf(CartsManager.INSTANCE.getCartGoodsAmount()));
		// The badge and dot are filled from current values before the listeners are registered, so
		// later changes arrive through the callbacks.
		updateRedDot();
		// Register listeners.
		onSelectionChanged();
	}

	/**
	 * Exits the app when back is pressed twice.
	 * 
	 * @param keyCode
	 *        keycode
	 * @param event
	 *        event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press only shows the hint and arms exitPressed. A second press finishes every
		// activity, clears the user info and kills the process. onResume and every fragment switch
		// disarm it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPressed) {
				// Loops over a copy, so changes to the application's list while activities finish
				// cannot disturb the loop.
				List<Activity> activitys = new ArrayList<Activity>(HTApplication.getActivities());
				for (Activity activity : activitys) {
					activity.finish();
				}
				UserInfoStore.clearUserInfo(this);
				Process.killProcess(Process.myPid());
				return true;
			} else {
				Toast.makeText(this, R.string.exit_quanoto_hint, Toast.LENGTH_LONG).show();
				exitPressed = true;
				return false;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Called when switch to another activity.
	 */
	@Override
	protected void onSaveInstanceState(Bundle state) {
		// These keys must match the ones onCreate reads back.
		state.putInt("selected_tab", selectedTab);
		state.putBoolean("check_initialization", initialized);
		state.putBoolean("show_left_bottom_advertise", showBottomAdvertise);
	}

	/**
	 * Called when back to this activity.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in onCreate.
		unregisterListeners();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only these two flags trigger a refresh. A change to "upgrade_new_version" alone does not
		// update the dot.
		if ("exist_unread_coupon".equals(key) || "exist_unread_upgrade".equals(key)) {
			updateRedDot();
		}
	}

	@Override
	public void onCartCountChanged(String countText) {
		updateCartBadge(countText);
	}

}
