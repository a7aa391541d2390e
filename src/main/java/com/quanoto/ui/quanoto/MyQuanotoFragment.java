/*
 * Builds the personal "my account" tab: a user header, order, coupon, address, hobby and brand
 * entries, a help hotline, a settings badge and an optional promotion row. Each view is found and
 * wired once in onCreateView; refreshUserInfo then loads account data, either asynchronously
 * through UserInfoCallback or at once when logged out, and both paths end in refreshViews. Most
 * entry points check the login state; when logged out they start LoginActivity with a request
 * code, and onActivityResult uses that code to resume the same action once login succeeds.
 * Callbacks in this package write the package-private fields directly.
 */
package com.quanoto.ui.quanoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.LinkUtil;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.service.AppInitService;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.quanoto.spring.model.response.BarView;
import com.quanoto.spring.model.user.InitializationUserInfo;
import com.quanoto.spring.ui.activity.ActivityWebActivity;
import com.quanoto.spring.ui.BaseFragment;
import com.quanoto.spring.ui.findhobby.FindHobbiesActivity;
import com.quanoto.spring.ui.quanoto.MyBrandFocusActivity;
import com.quanoto.modules.personal.quanoto.userinfo.MyHobbiesActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.address.AddressActivity;
import com.quanoto.ui.coupon.CouponActivity;
import com.quanoto.ui.order.OrderManagerActivity;

import org.json.JSONArray;

import java.util.List;

/**
 * Implements View.OnClickListener itself, so every clickable row shares one onClick that
 * dispatches on view id.
 */
public class MyQuanotoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-private so LoginProfileCallback can set the name and avatar.
     */
    QuanotoImageView avatarView;
    TextView userNameView;
    private LinearLayout userInfoLayout;
    private Button loginRegisterButton;

    private TextView couponInfoView;
    private ImageView settingsIndicator;
    private ImageView couponIndicator;

    /**
     * Set by UserInfoCallback on success and reset to 0 when logged out; updateCouponText reads
     * it.
     */
    int usableCouponCount;
    /**
     * Written by loadUserProfile and LoginProfileCallback; not read in this class.
     */
    String nickName;
    private TextView hotlineView;
    private TextView descriptionView;
    private RelativeLayout inviteFriendLayout;
    private TextView inviteTitleView;
    private View inviteLine;
    /**
     * Target of the promotion row; it stays empty until loadActivityBar parses a non-empty bar
     * list.
     */
    private String activityUrl = "";
    private LinearLayout toFocusLayout;

    private AppInitService userInfoLoader = new AppInitService();
    /**
     * Set after a login started from the login/register button (request code 10); showHobbiesGuide
     * clears it on the next successful user info load.
     */
    private boolean pendingInterestVisit;

    public static BaseFragment newInstance(int index) {
        return new MyQuanotoFragment();
    }

    public MyQuanotoFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run before refreshUserInfo, because refreshViews and the callbacks use the fields
     * assigned here.
     */
    private void initViews(View rootView) {
        RelativeLayout settingsLayout = (RelativeLayout) rootView.findViewById(R.id.quanoto_settings_layout);
        settingsIndicator = (ImageView) rootView.findViewById(R.id.quanoto_settings_indicator);
        settingsLayout.setOnClickListener(this);

        RelativeLayout myOrderLayout = (RelativeLayout) rootView.findViewById(R.id.my_order_layout);
        RelativeLayout myCouponLayout = (RelativeLayout) rootView.findViewById(R.id.my_coupon_layout);
        RelativeLayout addressManageLayout = (RelativeLayout) rootView.findViewById(R.id.address_manage_layout);
        RelativeLayout feedBackLayout = (RelativeLayout) rootView.findViewById(R.id.feed_back_layout);
        RelativeLayout onlineServiceLayout = (RelativeLayout) rootView.findViewById(R.id.online_service_layout);
        RelativeLayout serviceHotlineLayout = (RelativeLayout) rootView.findViewById(R.id.service_hotline_layout);
        inviteFriendLayout = (RelativeLayout) rootView.findViewById(R.id.rl_invite_friend);
        toFocusLayout = (LinearLayout) rootView.findViewById(R.id.rl_to_focus);
        inviteLine = rootView.findViewById(R.id.line_invite);

        LinearLayout myOrdersLayout = (LinearLayout) rootView.findViewById(R.id.rl_my_orders);
        LinearLayout myHobbyLayout = (LinearLayout) rootView.findViewById(R.id.rl_my_hobby);
        LinearLayout myFocusLayout = (LinearLayout) rootView.findViewById(R.id.rl_my_focus);
        myOrdersLayout.setOnClickListener(this);
        myHobbyLayout.setOnClickListener(this);
        myFocusLayout.setOnClickListener(this);
        hotlineView = (TextView) rootView.findViewById(R.id.tv_my_quanoto_hot_tel);
        // The hotline comes from shared preferences with a built-in default; showHotlineDialog
        // reads the same key again, so the dialog shows the current value.
        String hotline = SpUtils.getString("service_hot_line", "020-55550100");
        hotlineView.setText(hotline);

        descriptionView = (TextView) rootView.findViewById(R.id.tv_descripe);
        inviteTitleView = (TextView) rootView.findViewById(R.id.tv_invite_title);
        avatarView = (QuanotoImageView) rootView.findViewById(R.id.avatar);
        userNameView = (TextView) rootView.findViewById(R.id.user_name);
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.user_info_layout);
        loginRegisterButton = (Button) rootView.findViewById(R.id.login_register);
        couponInfoView = (TextView) rootView.findViewById(R.id.my_coupon_info);
        couponIndicator = (ImageView) rootView.findViewById(R.id.my_coupon_indicator);

        myOrderLayout.setOnClickListener(this);
        myCouponLayout.setOnClickListener(this);
        addressManageLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        onlineServiceLayout.setOnClickListener(this);
        serviceHotlineLayout.setOnClickListener(this);
        inviteFriendLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        loginRegisterButton.setOnClickListener(this);

        // First visibility pass from the login state alone; refreshViews repeats it after user
        // info arrives.
        boolean checkLogin = UserInfoStore.isLoggedIn(getActivity());
        userInfoLayout.setVisibility(checkLogin ? View.VISIBLE : View.GONE);
        toFocusLayout.setVisibility(checkLogin ? View.GONE : View.VISIBLE);
        couponInfoView.setVisibility(checkLogin ? View.VISIBLE : View.GONE);

        // Fills the promotion row from cached preference data before any network result comes
        // back.
        loadActivityBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_my_quanoto, container, false);
        initViews(rootView);
        refreshUserInfo();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Package-private so UserInfoCallback can call it after a load succeeds or fails; it relies on
     * initViews having run.
     */
    final void refreshViews() {
        boolean isLogin = UserInfoStore.isLoggedIn(getActivity());
        if (isLogin) {
            loadUserProfile();
        }
        userInfoLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        toFocusLayout.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        couponInfoView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        // The unread-coupon flag is kept in preferences by UserInfoCallback, and its dot is shown
        // only while logged in.
        boolean hasUnreadCoupon = SpUtils.getBoolean(getActivity(), "exist_unread_coupon",
                false);
        couponIndicator.setVisibility(isLogin && hasUnreadCoupon ? View.VISIBLE : View.GONE);

        // The settings badge marks an unseen newer app version
        int currentVersion = AppInfo.getVersionCode();
        // The default equals the current version, so with no stored upgrade the check is false;
        // for example a stored 125 against a current 120 with the unread flag set shows the badge.
        int upgradeVersion = SpUtils.getInt(getActivity(), "upgrade_new_version", currentVersion);
        boolean display = SpUtils.getBoolean(getActivity(), "exist_unread_upgrade", false);
        if (upgradeVersion > currentVersion && display) {
            settingsIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            settingsIndicator.setVisibility(View.INVISIBLE);
        }

        loadActivityBar();
        updateCouponText();
    }

    /**
     * Reads the cached bar list JSON and shows only its first entry as the invite row. An empty
     * list hides the row and its divider. A null or empty preference string, or a parse error,
     * leaves the views as they were. The text is first checked as an org.json array, then mapped
     * to BarView objects with fastjson.
     */
    private void loadActivityBar() {
        String activityBarViewListStr = SpUtils.getString("activity_bar_view_list", null);
        if (!TextUtils.isEmpty(activityBarViewListStr)) {
            try {
                JSONArray itemsJson = new JSONArray(activityBarViewListStr);
                List<BarView> activityBarViewList = JSON.parseArray(itemsJson.toString(), BarView.class);
                if (activityBarViewList == null || activityBarViewList.size() == 0) {
                    inviteFriendLayout.setVisibility(View.GONE);
                    inviteLine.setVisibility(View.GONE);
                } else {
                    BarView activityBarView = activityBarViewList.get(0);
                    inviteFriendLayout.setVisibility(View.VISIBLE);
                    inviteLine.setVisibility(View.VISIBLE);
                    inviteTitleView.setText(activityBarView.getTitle());
                    descriptionView.setText(activityBarView.getContent());
                    // Saved for openActivityUrl, which runs on a row click or after login with
                    // request code 11.
                    activityUrl = activityBarView.getActivityUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Reloads account data each time the base fragment refreshes.
        refreshUserInfo();
    }

    @Override
    public void trackRefresh() {
        super.trackRefresh();
        // Sets the session's page label; onClick and the open helpers send tracking events only
        // while the session secret still equals this same label.
        SessionState.setSecretValue("我的考拉");
        SessionState.restoreReferer("http://www.shop.example/personal/my_home.html");
    }

    /**
     * When logged in, the view update waits for the async callback; when logged out, the coupon
     * count is reset first so updateCouponText shows the exchange text.
     */
    private void refreshUserInfo() {
        if (UserInfoStore.isLoggedIn(getActivity())) {
            this.userInfoLoader.loadUserInfo(new UserInfoCallback(this));
        } else {
            usableCouponCount = 0;
            this.refreshViews();
        }
    }

    /**
     * Opens the hobby finder once, after the login/register flow, if the server reports
     * isVisitInterest equal to 1. The flag and the model field are cleared even when the guide is
     * not shown, so a later refresh will not open it.
     */
    void showHobbiesGuide(final InitializationUserInfo data) {
        if (this.pendingInterestVisit) {
            this.pendingInterestVisit = false;
            if (1 == data.getIsVisitInterest()) {
                Intent intent = new Intent(getActivity(), FindHobbiesActivity.class);
                intent.putExtra("from_login", true);
                startActivity(intent);
            }
            data.setIsVisitInterest(0);
        }
    }

    /**
     * Each caller passes its own request code, which onActivityResult maps back to that caller.
     */
    private void startLoginForResult(int requestCode) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens without a login check; the tracking third argument only records whether the user was
     * logged in.
     */
    private void openMyHobbies() {
        Intent intent = new Intent(getActivity().getApplicationContext(),
                MyHobbiesActivity.class);
        startActivity(intent);
        if (SessionState.getSecret().equals("我的考拉")) {
            if (UserInfoStore.isLoggedIn(getActivity())) {
                SessionState.trackEventWithParams("我的考拉", "收藏的商品", "登录", null);
            } else {
                SessionState.trackEventWithParams("我的考拉", "收藏的商品", "未登录", null);
            }
        }
    }

    /**
     * When logged out it starts login with request code 9, so onActivityResult calls this method
     * again once login succeeds.
     */
    private void openBrandFocus() {
        if (UserInfoStore.isLoggedIn(getActivity())) {
            Intent intent = new Intent(getActivity().getApplicationContext(),
                    MyBrandFocusActivity.class);
            startActivity(intent);
            if (SessionState.getSecret().equals("我的考拉")) {
                SessionState.trackEventWithParams("我的考拉", "关注的品牌", "登录", null);
            }
        } else {
            startLoginForResult(9);
            if (SessionState.getSecret().equals("我的考拉")) {
                SessionState.trackEventWithParams("我的考拉", "关注的品牌", "未登录", null);
            }
        }
    }

    /**
     * The openOrdersTab methods share one pattern: open the order manager on a tab when logged in,
     * otherwise log in with a distinct request code. The tab index and the request code are not
     * always the same, as in tab 4 for code 3.
     */
    private void openOrdersTab1() {
        if (UserInfoStore.isLoggedIn(getActivity())) {
            openOrderManager(1);
        } else {
            startLoginForResult(1);
        }
    }

    private void openOrdersTab2() {
        if (UserInfoStore.isLoggedIn(getActivity())) {
            openOrderManager(2);
        } else {
            startLoginForResult(2);
        }
    }

    private void openOrdersTab3() {
        if (UserInfoStore.isLoggedIn(getActivity())) {
            openOrderManager(4);
        } else {
            startLoginForResult(3);
        }
    }

    private void openOrdersTab4() {
        if (UserInfoStore.isLoggedIn(getActivity())) {
            openOrderManager(3);
        } else {
            startLoginForResult(4);
        }
    }

    private void openAllOrders() {
        if (UserInfoStore.isLoggedIn(getActivity())) {
            openOrderManager(0);
        } else {
            startLoginForResult(5);
        }
    }

    /**
     * Checks login again because it can be reached right after a login result; the start_tab extra
     * picks the tab OrderManagerActivity opens on.
     */
    private void openOrderManager(int initialTab) {
        if (UserInfoStore.isLoggedIn(getActivity())) {
            Intent intent = new Intent(getActivity().getApplicationContext(),
                    OrderManagerActivity.class);
            intent.putExtra("start_tab", initialTab);
            startActivity(intent);
        } else {
            ToastUtils.showToastOnUiThread(getActivity(), "需要先登录呦");
        }
    }

    private void openCoupons() {
        if (UserInfoStore.isLoggedIn(getActivity())) {
            Intent intent = new Intent(getActivity(), CouponActivity.class);
            startActivity(intent);
        } else {
            startLoginForResult(6);
        }
    }

    private void openAddressManage() {
        if (UserInfoStore.isLoggedIn(getActivity())) {
            Intent intent = new Intent(getActivity(), AddressActivity.class);
            intent.putExtra("from", "MyQuanoto");
            startActivity(intent);
        } else {
            startLoginForResult(7);
        }
    }

    /**
     * Passes the stored session token and user id as extras so the web page can identify the user.
     */
    private void openOnlineService() {
        if (UserInfoStore.isLoggedIn(getActivity())) {
            Intent intent = new Intent(getActivity(), ActivityWebActivity.class);
            intent.putExtra("web_activity_url", "https://im.service.example/shopapp.action");
            intent.putExtra("ursToken", UserInfoStore.token);
            intent.putExtra("ursId", UserInfoStore.userId);
            startActivity(intent);
        } else {
            startLoginForResult(12);
        }
    }

    /**
     * Only RESULT_OK resumes an action; a cancelled login does nothing. Code 10 does not open
     * anything at once and only arms the hobby guide for the next user info success.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful login, resume the action that asked for it
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    openOrdersTab1();
                    break;
                case 2:
                    openOrdersTab2();
                    break;
                case 3:
                    openOrdersTab3();
                    break;
                case 4:
                    openOrdersTab4();
                    break;
                case 5:
                    openAllOrders();
                    break;
                case 6:
                    openCoupons();
                    break;
                case 7:
                    openAddressManage();
                    break;
                case 8:
                    openMyHobbies();
                    break;
                case 9:
                    openBrandFocus();
                    break;
                case 10:
                    this.pendingInterestVisit = true;
                    break;
                case 11:
                    openActivityUrl();
                    break;
                case 12:
                    openOnlineService();
                    break;
            }
        }
    }

    private void openActivityUrl() {
        LinkUtil.openLink(getActivity().getApplicationContext(), activityUrl);
    }

    /**
     * Shows the plain exchange text when the count is 0 or the fragment is detached, since
     * getResources needs an attached fragment. Otherwise the count is put into the HTML resource
     * string, for example 3 usable coupons, and rendered as styled text.
     */
    private void updateCouponText() {
        if (usableCouponCount == 0 || !isAdded()) {
            couponInfoView.setText(R.string.exchange_coupon);
        } else {
            String couponInfo = String.format(getResources().getString(R.string.quanoto_coupon_info),
                    usableCouponCount);
            couponInfoView.setText(Html.fromHtml(couponInfo));
        }
    }

    @Override
    public void onClick(View view) {
        // Stays null for entries that are not tracked here, such as the hobby, brand and invite
        // rows and the second orders row, so no generic event is sent for them.
        String trackLabel = null;
        switch (view.getId()) {
            case R.id.rl_my_orders:
                openAllOrders();
                trackLabel = "我的订单";
                break;
            case R.id.rl_my_hobby:
                openMyHobbies();
                break;
            case R.id.rl_my_focus:
                openBrandFocus();
                break;
            case R.id.my_order_layout:
                openAllOrders();
                break;
            case R.id.my_coupon_layout:
                openCoupons();
                trackLabel = "我的优惠券";
                break;
            case R.id.address_manage_layout:
                openAddressManage();
                trackLabel = "收获地址管理";
                break;
            case R.id.rl_invite_friend:
                openActivityUrl();
                break;
            case R.id.feed_back_layout:
                Intent intent = new Intent(getActivity(),
                        FeedBackActivity.class);
                startActivity(intent);
                trackLabel = "帮助与反馈";
                break;
            case R.id.online_service_layout:
                openOnlineService();
                trackLabel = "在线客服";
                break;
            case R.id.service_hotline_layout:
                showHotlineDialog();
                trackLabel = "客服电话";
                break;
            case R.id.quanoto_settings_layout:
                startActivity(new Intent(getActivity(), QuanotoSettingsActivity.class));
                trackLabel = "设置";
                break;
            case R.id.login_register:
                // Uses request code 10, the only path that sets pendingInterestVisit.
                startActivityForResult(new Intent(getActivity().getApplicationContext(), LoginActivity.class),
                        10);
                trackLabel = "登录注册";
                break;
        }
        if (SessionState.getSecret().equals("我的考拉") && trackLabel != null) {
            SessionState.trackEventWithParams("我的考拉", trackLabel, null, null);
        }
    }

    /**
     * Reads the hotline again when the dialog opens and gives the same string to the dial
     * listener, so the shown number and the dialled number match.
     */
    private void showHotlineDialog() {
        String hotLine = SpUtils.getString("service_hot_line", "020-55550100");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(hotLine);
        builder.setPositiveButton(R.string.call, new DialClickListener(this, hotLine));
        builder.setNegativeButton(android.R.string.cancel, new DialogCancelListener(this));
        builder.create().show();
    }

    /**
     * For loginType 0 the name is cut at the first '@', so "abc@host" shows "abc". Other login
     * types use the stored name and photo only when both are non-blank, otherwise
     * LoginProfileCallback fills them in asynchronously.
     */
    private void loadUserProfile() {
        if (UserInfoStore.loginType == 0) {
            nickName = UserInfoStore.userName;
            if (nickName != null) {
                nickName = nickName.split("@")[0];
            }
            userNameView.setText(nickName);
            // Loads a 60x60 thumbnail into the avatar view, the same size LoginProfileCallback
            // uses.
            QuanotoImageLoader.displayThumbnailWithFresco(UserInfoStore.photoUrl, 60, 60, false, avatarView);
        } else {
            if (StringUtils.isNotBlank(UserInfoStore.userName) && StringUtils.isNotBlank(UserInfoStore.photoUrl)) {
                nickName = UserInfoStore.userName;
                userNameView.setText(nickName);
                QuanotoImageLoader.displayThumbnailWithFresco(UserInfoStore.photoUrl, 60, 60, false, avatarView);
            } else {
                UserInfoStore.callDisplayName(new LoginProfileCallback(this));
            }
        }
    }

}
