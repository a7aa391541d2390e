/*
 * Builds the account settings screen, routes each row's tap to an action and keeps the
 * login-dependent views in step with the signed-in state. onCreate wires every row to onClick, and
 * refreshUserInfo loads user data either cached or fresh into the shared userInfo field, which
 * then drives the real-name certification text and red dot. Actions that need a login start
 * LoginActivity with request code 6, 7 or 13, and onActivityResult reruns the same action after a
 * successful login. Cache clearing runs in a background task that holds the activity weakly and
 * closes the progress dialog when it ends. onStop sets a flag so that each later onResume reloads
 * the user info.
 */
package com.quanoto.spring.ui.quanoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.framework.util.DiskCacheUtils;
import com.quanoto.common.utils.CacheDirUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.debugpanel.DebugPanelActivity;
import com.quanoto.spring.service.CartManager;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.ui.quanoto.userinfo.UserInfoRequest;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.event.MsgEvent;
import com.quanoto.spring.model.user.InitializationUserInfo;
import com.quanoto.spring.model.user.PersonalCollectedInfo;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.ui.address.AddressActivity;
import com.quanoto.spring.ui.authentication.CertificatedNameActivity;
import com.quanoto.spring.ui.home.AdvertisePopActivity;
import com.quanoto.spring.ui.quanoto.userinfo.PersonalInfoActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.login.LogoutCallback;
import com.quanoto.spring.ui.login.LogoutHelper;

import java.lang.ref.WeakReference;

public class QuanotoSettingsActivity extends BaseActivity implements View.OnClickListener, LogoutCallback {
    private ImageView versionRedDot;
    /**
     * Counts taps on the title; it is only incremented, so from the tenth tap on, every tap opens
     * the debug prompt.
     */
    private int tapCount;
    /**
     * Last user info that was loaded; null when logged out or after a failed request, and read by
     * refreshCertificationView, openPersonalInfo and jumpToCollectInfo.
     */
    private InitializationUserInfo userInfo;
    private TextView certificationInfo;


    private ImageView certificationIndicator;

    /**
     * Spinner shown while the cache is cleared; it is created on confirmation and closed through
     * dismissProgress by the task or by the back button.
     */
    ProgressDialog progressDialog;
    /**
     * Kept so a second tap on the clear-cache row doesn't stack another confirmation, and so back
     * can close it.
     */
    private AlertDialog clearCacheDialog;

    /**
     * Kept so onBackPressed can dismiss the logout confirmation before the activity finishes.
     */
    private AlertDialog logoutDialog;
    private TextView logoutButton;

    /**
     * 请求类型，默认为缓存的请求类型
     */
    private int requestType = 0;
    private ImageView barrageSwitch;

    /**
     * 是否需要刷新
     */
    private boolean needRefresh = false;

    /**
     * Views are looked up once here; login-dependent visibility is set now and corrected later by
     * refreshUserInfo and onActivityResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanoto_settings);

        RelativeLayout pushMsgLayout = (RelativeLayout) findViewById(R.id.push_msg_layout);
        RelativeLayout clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        RelativeLayout privacyStatementLayout = (RelativeLayout) findViewById(R.id.about_quanoto_layout);
        RelativeLayout personalInfo = (RelativeLayout) findViewById(R.id.personal_info);
        RelativeLayout userCertificatedName = (RelativeLayout) findViewById(R.id.my_certification_layout);
        RelativeLayout addressManage = (RelativeLayout) findViewById(R.id.address_manage_layout);
        certificationIndicator = (ImageView) findViewById(R.id.my_certification_indicator);

        TextView privacyStatementTextView = (TextView) findViewById(R.id.version_information_tv_left_text);
        privacyStatementTextView.setText(getString(R.string.about_quanoto));

        TextView aboutQuanotoTextView = (TextView) findViewById(R.id.version_information_tv_right_text);
        // Fills the right-hand text with the running app's version name through a format string.
        aboutQuanotoTextView.setText(getString(R.string.version_format_2, AppInfo.getVersionName()));

        certificationInfo = (TextView) findViewById(R.id.my_certification_info);
        barrageSwitch = (ImageView) findViewById(R.id.barrageview_switch);
        logoutButton = (TextView) findViewById(R.id.logout);
        TextView netErrorReportBtn = (TextView) findViewById(R.id.net_error_report_tv);

        // OR-ing the flags keeps the paint's existing flags and adds underline and anti-aliasing,
        // so the report text looks like a link.
        Paint tvPaint = netErrorReportBtn.getPaint();
        tvPaint.setFlags(tvPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        FrameLayout backView = (FrameLayout) findViewById(R.id.left_layout);
        LinearLayout mRightView = (LinearLayout) findViewById(R.id.right_layout);
        // The shared title bar's right area has no use on this screen, so it is removed from the
        // layout.
        mRightView.setVisibility(View.GONE);

        TextView title = (TextView) findViewById(R.id.middle_title);
        title.setText(R.string.quanoto_settings_title);
        // The title is clickable only to feed the tap counter handled in onClick.
        title.setOnClickListener(this);
        backView.setOnClickListener(this);

        // Both the enabled state and the visibility of the logout button follow the login state;
        // onActivityResult sets them again after a login.
        logoutButton.setEnabled(LoginUtils.isLoggedIn(this));


        barrageSwitch.setOnClickListener(this);
        pushMsgLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        privacyStatementLayout.setOnClickListener(this);
        userCertificatedName.setOnClickListener(this);
        netErrorReportBtn.setOnClickListener(this);
        personalInfo.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        addressManage.setOnClickListener(this);

        versionRedDot = (ImageView) findViewById(R.id.version_information_iv_red_dot);
        logoutButton.setVisibility(LoginUtils.isLoggedIn(this) ? View.VISIBLE : View.GONE);
        // 默认为打开
        boolean barrageSwitchStatus = PreferenceUtils.getBoolean("barrage_switch", true);
        // The preference read treats a missing value as on, so a new install shows the switch
        // enabled.
        if (barrageSwitchStatus) {
            barrageSwitch.setImageResource(R.drawable.switch_on);
        } else {
            barrageSwitch.setImageResource(R.drawable.switch_off);
        }

        // The certification text is shown only for a logged-in user; refreshUserInfo then fills or
        // clears it.
        certificationInfo.setVisibility(LoginUtils.isLoggedIn(this) ? View.VISIBLE : View.GONE);
        refreshUserInfo();

    }

    /**
     * The signal becomes the activity request code; onActivityResult maps 6 to personal info, 7 to
     * address management and 13 to certification. CLEAR_TOP finishes any activities above an
     * existing LoginActivity in the task instead of stacking a new one.
     */
    private void startLoginActivity(int signal) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, signal);
    }

    /**
     * When logged out, it clears the certification views and drops userInfo. Otherwise it updates
     * the version red dot, then requests user info: cached when requestType is 0, otherwise fresh.
     * The callback stores the result and redraws the certification views.
     */
    private void refreshUserInfo() {
        if (!LoginUtils.isLoggedIn(this)) {
            refreshCertificationView();
            userInfo = null;
        } else {
            int currentVersion = AppInfo.getVersionCode(this);
            // Example: a stored newer version code of 120 against a running code of 118 allows the
            // dot, which then shows only if the upgrade is still marked unread. If nothing newer
            // is stored, the flag is reset to true so the next newer version shows the dot again.
            boolean showVersionRedDot = PreferenceUtils.getInt("upgrade_new_version", 0) > currentVersion;
            if (showVersionRedDot) {
                boolean existUnreadUpgrade = PreferenceUtils.getBoolean("exist_unread_upgrade");
                versionRedDot.setVisibility(existUnreadUpgrade ? View.VISIBLE : View.GONE);
            } else {
                versionRedDot.setVisibility(View.GONE);
                PreferenceUtils.saveBoolean("exist_unread_upgrade", true);
            }

            // Shared by both request paths; each branch resets requestType to 0, so later
            // refreshes use the cached request.
            ResponseCallbacks.ResultCallback<InitializationUserInfo> resultCallback = new ResponseCallbacks.ResultCallback<InitializationUserInfo>() {
                @Override
                public void onSuccess(InitializationUserInfo value) {

                    // Skips work once the activity is no longer valid, because the callback can
                    // arrive after the screen is gone.
                    if (!ActivityUtils.isActivityValid(QuanotoSettingsActivity.this) || value == null) {
                        return;
                    }

                    userInfo = value;
                    // The cart count is narrowed to int before it is saved.
                    CartManager.saveCartAmount((int) value.getCartGoodsNum());
                    //关联电话
                    String telephone = value.getPhoneNum();
                    PreferenceUtils.putString("user_telephone", telephone);

                    //更新优惠券红点展示的情况
                    boolean existUnreadCoupon = PreferenceUtils.getBoolean("exist_unread_coupon");
                    int unreadCouponCount = value.getUnReadCouponCount();
                    // Example: 3 unread coupons gives true and 0 gives false; the preference is
                    // written only when this differs from the stored flag.
                    boolean existCoupon = unreadCouponCount > 0 ? true : false;
                    if (existCoupon != existUnreadCoupon) {
                        PreferenceUtils.saveBoolean("exist_unread_coupon", existCoupon);
                    }

                    // Empty values don't overwrite the cached login fields, so a partial response
                    // keeps the earlier nickname, avatar and user name.
                    if (StringUtils.isNotEmpty(value.getNickName())) {
                        LoginUtils.nickName = value.getNickName();
                    }

                    if (StringUtils.isNotEmpty(value.getHeadImgUrl())) {
                        LoginUtils.headImgUrl = value.getHeadImgUrl();
                    }
                    if (StringUtils.isNotEmpty(value.getUserName())) {
                        LoginUtils.userName = value.getUserName();
                    }
                    // The login fields updated above are saved together in one call, then the
                    // certification row is redrawn from the new userInfo.
                    LoginUtils.saveUserInfo(QuanotoSettingsActivity.this);
                    refreshCertificationView();
                    // 用户登录
                    if (9 == requestType) {
                        // For requestType 9 the collected-info flag is reset first. A new user
                        // without collected info gets the coupon flag and the info collection
                        // screen, a new user with collected info gets the advert popup, and an
                        // existing user goes to collection only if nothing was collected.
                        boolean need;
                        PreferenceUtils.putBoolean("personal_info_collected", false);
                        boolean isCollected = userInfo.getIsCollected();
                        if (userInfo.getIsNewer()) {
                            need = isCollected == false;
                            if (need) {
                                PreferenceUtils.putBoolean("need_show_distribute_coupon", true);
                                jumpToCollectInfo();
                            } else {
                                //可以直接显示广告
                                AdvertisePopActivity.showIfNeeded(QuanotoSettingsActivity.this, "login_trigger_login_btn");
                            }
                        } else {
                            if (!isCollected) {
                                jumpToCollectInfo();
                            }
                        }
                    }
                    // Reset after handling, so the login branch above runs at most once per forced
                    // request.
                    requestType = 0;
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (!ActivityUtils.isActivityValid(QuanotoSettingsActivity.this)) {
                        return;
                    }

                    // Clearing userInfo makes refreshCertificationView show an empty certification
                    // text with no red dot.
                    userInfo = null;
                    refreshCertificationView();
                    requestType = 0;
                }
            };

            UserInfoRequest userInfoRequest = new UserInfoRequest();
            // requestType 0 is the default and takes the cached path; any other value forces a
            // network request.
            if (requestType == 0) {
                userInfoRequest.requestUserInfoCached(resultCallback);
            } else {
                userInfoRequest.requestUserInfo(resultCallback);
            }
        }
    }

    /**
     * 打开个人资料页面
     */
    private void openPersonalInfo() {
        // Passes the current userInfo as a serializable extra, which can be null if no request has
        // succeeded yet; when logged out, it goes to login with code 6 instead.
        if (LoginUtils.isLoggedIn(this)) {
            Intent intent = new Intent(this, PersonalInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(LoginUtils.USER_INFO_KEY, userInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            startLoginActivity(6);
        }
    }

    /**
     * 打开收货地址管理页面
     */
    private void openAddressManage() {
        if (LoginUtils.isLoggedIn(this)) {
            Intent intent = new Intent(this, AddressActivity.class);
            // Tells the address screen which screen it was opened from.
            intent.putExtra("from", "MyQuanoto");
            startActivity(intent);
        } else {
            startLoginActivity(7);
        }
        // Tracked on every tap, whether the user went to the address screen or to login.
        TrackUtils.trackEvent("我的考拉", "收货地址管理", null, null);
    }

    /**
     * 打开实名开关
     */
    private void openCertification() {
        // The red dot key carries the hash of the user name, so each named user has a separate
        // flag; an empty name uses the bare prefix. The flag is cleared before the login check, so
        // the dot is dismissed even when the user is sent to login.
        String key = TextUtils.isEmpty(LoginUtils.userName) ? "personal_point_red_dot_certification_" :
                "personal_point_red_dot_certification_" + LoginUtils.userName.hashCode();
        //消除小红点
        PreferenceUtils.putBoolean(key, false);

        if (LoginUtils.isLoggedIn(this)) {
            CertificatedNameActivity.start(this);
            // Hides the indicator at once so it doesn't linger when the user returns before the
            // next refresh.
            if (certificationIndicator.isShown()) {
                certificationIndicator.setVisibility(View.GONE);
            }
        } else {
            startLoginActivity(13);
        }
        TrackUtils.trackEvent("我的考拉", "实名认证", null, null);
    }


    /**
     * 重新刷新状态
     */
    private void refreshCertificationView() {
        // Chooses among three states: logged out hides everything, logged in without userInfo
        // shows an empty text, and logged in with userInfo shows either nothing (already
        // certified) or the uncertified text with a red dot kept per user in preferences.
        if (LoginUtils.isLoggedIn(this)) {
            //只有在登陆后才展示
            certificationInfo.setVisibility(View.VISIBLE);
            boolean login = LoginUtils.isLoggedIn(this);
            if (!login) {
                certificationIndicator.setVisibility(View.GONE);
                certificationInfo.setText("");
            } else {
                if (userInfo == null) {
                    certificationInfo.setText("");
                    certificationIndicator.setVisibility(View.GONE);
                } else {
                    String key = TextUtils.isEmpty(LoginUtils.userName) ?
                            "personal_point_red_dot_certification_" :
                            "personal_point_red_dot_certification_" + LoginUtils.userName.hashCode();

                    // Any count above zero counts as certified, and the stored dot flag is set to
                    // false so the dot stays gone.
                    int nameAuthCount = userInfo.getNameAuthCount();
                    if (nameAuthCount > 0) {
                        certificationInfo.setText("");
                        certificationIndicator.setVisibility(View.GONE);
                        //更新或者消除缓存
                        PreferenceUtils.putBoolean(key, false);
                    } else {
                        // The two reads use different defaults: a missing key reads as true at the
                        // second read, so the dot shows and true is stored. A stored false hides
                        // the dot and a stored true shows it, so only openCertification turns it
                        // off.
                        boolean cached = PreferenceUtils.getBoolean(key, false);
                        if (cached) {
                            certificationIndicator.setVisibility(View.VISIBLE);
                        }
                        certificationInfo.setText(getString(R.string.identify_un_authentication));
                        boolean needShow = PreferenceUtils.getBoolean(key, true);
                        if (needShow) {
                            certificationIndicator.setVisibility(View.VISIBLE);
                            PreferenceUtils.putBoolean(key, true);
                        } else {
                            certificationIndicator.setVisibility(View.GONE);
                        }
                    }

                }
            }
        } else {
            certificationIndicator.setVisibility(View.GONE);
            certificationInfo.setText("");
            certificationInfo.setVisibility(View.GONE);
        }
    }

    private void jumpToCollectInfo() {
        // Collection is on unless the preference says otherwise; when off, nothing opens and no
        // event is sent.
        boolean collectionSwitch = PreferenceUtils.getBoolean("switch_user_info_collection", true);
        if (collectionSwitch) {
            // Carries over the current preferences, nickname and avatar so the collection flow
            // starts from what the server already has.
            PersonalCollectedInfo info = new PersonalCollectedInfo();
            info.setPreferenceList(userInfo.getPreferenceList());
            info.setNicknameQuanoto(userInfo.getNickName());
            info.setAvatarQuanoto(userInfo.getHeadImgUrl());
            info.setIsDefaultAvatar(userInfo.getIsDefaultAvatar());
            info.setCurrentTab(4);
            SexSelectionActivity.start(this, info);
            // Reports an appearance event under the userInfo key once the collection screen is
            // launched.
            BaseDotBuilder popDotBuilder = new BaseDotBuilder();
            popDotBuilder.attributeMap.put("actionType", "出现");
            popDotBuilder.responseDot("userInfo");
        }
    }

    /**
     * Called by LogoutHelper through LogoutCallback; on success the screen closes, because its
     * contents apply only to a logged-in user.
     */
    @Override
    public void onLogoutSuccess() {
        logoutButton.setVisibility(View.GONE);
        ToastUtils.showToast(getApplicationContext(), "注销成功");
        finish();
    }

    @Override
    public void onLogoutFailure() {
        ToastUtils.showToast(getApplicationContext(), "注销失败");
    }

    /**
     * Callable when no dialog was ever created or it is already closed; the task callbacks and
     * onBackPressed both rely on this.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public String getPageName() {
        return "quanotoSettingsPage";
    }

    /**
     * A static nested class holding a WeakReference, so a running task doesn't keep the activity
     * from being collected; each callback checks that the reference still resolves.
     */
    static final class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<Activity> activityRef;

        public ClearCacheTask(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The cast holds because the task is created only from this activity's confirmation
            // handler.
            QuanotoSettingsActivity activity = (QuanotoSettingsActivity) activityRef.get();
            if (activity != null) {
                // Deletes two cache directories, the app's cache subdirectory and the image_cache
                // folder under the application cache dir; if the activity is already gone, nothing
                // is deleted.
                DiskCacheUtils.deleteCache(CacheDirUtils.getCacheDir(activity, "netease/quanoto").getPath());
                DiskCacheUtils.deleteCache(HTApplication.getInstance().getApplicationContext().getCacheDir() + "/image_cache");
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            QuanotoSettingsActivity activity = (QuanotoSettingsActivity) activityRef.get();
            if (activity != null) {
                activity.dismissProgress();
            }
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            QuanotoSettingsActivity activity = (QuanotoSettingsActivity) activityRef.get();
            if (activity != null) {
                activity.dismissProgress();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            QuanotoSettingsActivity activity = (QuanotoSettingsActivity) activityRef.get();
            if (activity != null) {
                activity.dismissProgress();
                Toast.makeText(activity, R.string.clear_cache_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			logoutButton.setEnabled(LoginUtils.isLoggedIn(this));
			logoutButton.setVisibility(View.VISIBLE);
			switch (requestCode) {
				case 7:
                    openAddressManage();
                    break;
				// After a login from the personal info row, fresh user info is fetched first, and
				// personal info opens only when a non-null value arrives.
				case 6:
				{
					ResponseCallbacks.ResultCallback<InitializationUserInfo> resultCallback = new ResponseCallbacks.ResultCallback<InitializationUserInfo>() {
						@Override
						public void onSuccess(InitializationUserInfo value) {
							if (!ActivityUtils.isActivityValid(QuanotoSettingsActivity.this)) return;
							if (value != null) {
								userInfo = value;
								openPersonalInfo();
							}
						}

						@Override
						public void onFailure(int errCode, String errMsg) {
							if (!ActivityUtils.isActivityValid(QuanotoSettingsActivity.this))
								return;
							userInfo = null;
						}
					};
					new UserInfoRequest().requestUserInfo(resultCallback);
				}
					break;
                case 13:
                    openCertification();
                    break;
				default:
					break;
			}

		}
	}


    @Override
    public void onBackPressed() {
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
            clearCacheDialog.dismiss();
        }
        dismissProgress();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_info:
                //个人资料
                openPersonalInfo();
                break;
            case R.id.my_certification_layout:
                //实名开关
                openCertification();
                break;
            case R.id.address_manage_layout:
                //收货地址管理
                openAddressManage();
                break;
            case R.id.push_msg_layout:
                //消息设置页面
                startActivity(new Intent(QuanotoSettingsActivity.this, PushMsgSettingsActivity.class));
                TrackUtils.trackEvent("设置页", "消息推送设置", null, null);
                break;
            case R.id.clear_cache_layout:
                //清空缓存开关
                if (ActivityUtils.isActivityValid(this) && (clearCacheDialog == null || !clearCacheDialog.isShowing())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.clear_cache_confirm_msg);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A new spinner is created only if none is showing, but the task below
                            // starts either way.
                            if (ActivityUtils.isActivityValid(QuanotoSettingsActivity.this) && (progressDialog == null || !progressDialog.isShowing())) {
                                progressDialog = new ProgressDialog(QuanotoSettingsActivity.this);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressDialog.setMessage(QuanotoSettingsActivity.this.getResources().getString(R.string.clear_cache_ing));
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(true);
                                progressDialog.show();
                            }
                            // A fresh task per confirmation, since an AsyncTask instance can be
                            // executed only once.
                            ClearCacheTask clearCacheTask = new ClearCacheTask(QuanotoSettingsActivity.this);
                            clearCacheTask.execute();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    clearCacheDialog = builder.create();
                    clearCacheDialog.show();
                }
                TrackUtils.trackEvent("设置页", "清除缓存", null, null);
                break;
            case R.id.barrageview_switch:
                //弹幕开关
                dotBuilder.attributeMap.put("actionType", "状态");
                // Reads the current value with the same default of on, stores the opposite, swaps
                // the image and reports the new state.
                boolean mSwitchStatus = PreferenceUtils.getBoolean("barrage_switch", true);
                if (mSwitchStatus) {
                    PreferenceUtils.putBoolean("barrage_switch", false);
                    barrageSwitch.setImageResource(R.drawable.switch_off);
                    dotBuilder.attributeMap.put("status", "关");
                } else {
                    PreferenceUtils.putBoolean("barrage_switch", true);
                    barrageSwitch.setImageResource(R.drawable.switch_on);
                    dotBuilder.attributeMap.put("status", "开");
                }
                dotBuilder.responseDot("Danmaku");
                break;
            case R.id.about_quanoto_layout:
                // Opening the about screen counts as reading the upgrade notice, so the dot and
                // its unread flag are both cleared.
                versionRedDot.setVisibility(View.GONE);
                PreferenceUtils.saveBoolean("exist_unread_upgrade", false);
                startActivity(new Intent(QuanotoSettingsActivity.this, AboutQuanotoActivity.class));
                TrackUtils.trackEvent("设置页", "关于考拉", null, null);
                break;
            case R.id.logout:
                //注销
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.logout_confirm_msg);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The helper reports back through onLogoutSuccess or onLogoutFailure; the
                        // local clearing below runs straight away, whatever that outcome is.
                        LogoutHelper.logout(getApplicationContext(), QuanotoSettingsActivity.this);

                        dialog.dismiss();
                        TrackUtils.clearUserTrack();
                        //清除购物车数量
                        CartManager.saveCartAmount(0L);
                        // 清除数据
                        QuanotoMessage mMessage = new QuanotoMessage();
                        // Posts a message with mWhat 100 on the application event bus so its
                        // listeners can clear their data.
                        mMessage.mWhat = 100;
                        HTApplication.getEventBus().post(mMessage);

                        // Posting null sends the message-count event with no count.
                        MsgEvent.postMessageNum(null);
                    }
                });

                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                logoutDialog = builder.create();
                logoutDialog.show();
                break;
            case R.id.left_layout:
                this.finish();
                break;
            case R.id.middle_title:
                tapCount++;
                // The counter is only incremented, so every tap from the tenth on builds and shows
                // a new prompt.
                if (tapCount >= 10) {
                    final EditText input = new EditText(this);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setMessage("是否开启Debug模式？")
                            .setView(input)
                            .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only an exact match with the fixed string opens
                                    // DebugPanelActivity; any other input just closes the dialog.
                                    if (input.getText().toString().equals("2016-818")) {
                                        startActivity(new Intent(QuanotoSettingsActivity.this, DebugPanelActivity.class));
                                    }
                                }
                            })
                            .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.create().show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // False on the first resume, because onCreate has already loaded the data; true after any
        // stop, so returning from another screen reloads it.
        if (needRefresh) {
            refreshUserInfo();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Set on every stop and never cleared, so each later resume refreshes the user info.
        needRefresh = true;
    }
}
