/*
 * Hosts a customer-service chat screen: it reads a QiyuModel from the launch intent, logs into the
 * chat SDK, builds a ConsultSourceWrapper from the model and adds a QiyuMessageFragment that runs
 * the conversation. When the SDK reports a staff connection through StaffConnectListener, the
 * activity updates the title bar avatar and, for staff type 1, asks the server whether the user
 * may rate the agent and shows the reward view. Rating with a stone can lead to a switch-staff
 * prompt whose confirmation calls getStaff, with the server's answer going to
 * ChangeCsCalculateCallback. The fields entry, userId and sessionId are filled by the connection
 * callback and read by every later interaction request, so a connection event must arrive before
 * those requests.
 */
package com.quanoto.modules.customer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.customer.dot.QiyuDotHelper;
import com.quanoto.modules.customer.fragment.QiyuMessageFragment;
import com.quanoto.modules.customer.model.UserInteraction;
import com.quanoto.modules.init.TitleBarPromotionBaseActivity;
import com.quanoto.modules.init.TitleBarPromotionConfig;
import com.quanoto.modules.init.TitleBarPromotionManager;
import com.quanoto.modules.qiyu.model.ConsultSourceWrapper;
import com.quanoto.modules.qiyu.model.QiyuModel;
import com.quanoto.modules.qiyu.widgets.CustomerRewardView;
import com.quanoto.modules.qiyu.widgets.QiyuTitleBar;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.title.TitleLayout;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.UnicornEventRegistered;
import com.qiyukf.unicorn.api.event.entry.ConnectionStaffResultEntry;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleListener;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.qiyukf.unicorn.api.pop.ShopEntrance;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import account.AccountService;
import account.ServiceRegistry;
import app.util.FragmentUtils;
import com.quanoto.base.util.LogUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import shared.base.modules.customer.api.InteractionApi;
import shared.base.modules.customer.login.QiyuLoginHelper;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import lib.core.biz.ui.keyboard.KeyboardVisibilityListener;
import com.quanoto.modules.brick.component.callback.DataCallback;
import shared.base.modules.service.event.CustomEventListener;
import app.common.biz.customer.config.CustomerConfig;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

import java.lang.ref.WeakReference;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements KeyboardVisibilityListener so the reward view can be hidden while the keyboard is up
 * and restored when it closes.
 */
public class QiyuActivity extends TitleBarPromotionBaseActivity implements KeyboardVisibilityListener {

    /**
     * Used as the fragment tag when the message fragment is added.
     */
    private static final String TAG;
    public QiyuTitleBar mQiyuTitleBar;
    public CustomerRewardView mRewardView;
    public ServiceMessageFragment mServiceMessageFragment;
    /**
     * Holds the result of the latest requestInteraction reply; showInteractionView brings the
     * reward view back only when this is true.
     */
    public boolean isInteraction = false;
    /**
     * Last staff connection result. getStaff and initInteractionView read it without a null check,
     * so they rely on onStaffConnectCallBack having stored it first.
     */
    public ConnectionStaffResultEntry entry;
    /**
     * The account email, set on staff connection and sent as the user id in every InteractionApi
     * call here.
     */
    public String userId;
    /**
     * Session id for the fragment's exchange, captured on connection and sent with both the
     * change-staff and submit-interaction requests.
     */
    private long sessionId;
    /**
     * The same object as baseDotBuilder, kept with its concrete type for calls such as
     * setMerchantId.
     */
    private QiyuDotHelper mQiyuDotHelper;
    /**
     * Read from the intent in onCreate and replaced in onNewIntent when a different model arrives.
     */
    public QiyuModel mQiyuModel;
    // 来源于onCreateQiyuActivity的跳转类型
    private String currentNextType = "";

    private IMMessageImpl mIMMessage;

    static {
        ReportUtil.addClassCallTime(1209400201);
        ReportUtil.addClassCallTime(293997574);
        TAG = QiyuActivity.class.getSimpleName();
    }

    /**
     * Starts the screen with the model under the same extra key that onCreate and onNewIntent read
     * back; FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing instance.
     */
    public static void launchActivity(Context context, QiyuModel qiyuModel) {
        RouterBuilder routeRequest = Router.from(context).to(QiyuActivity.class);
        routeRequest.putExtra("", qiyuModel);
        routeRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SkipAction jumpAction = null;
        if (qiyuModel != null) {
            jumpAction = qiyuModel.skipAction;
        }
        // The skip action is put even when the model is null, in which case it is null.
        routeRequest.putExtra("com_quanoto_modules_track_skip_action", jumpAction);
        routeRequest.start();
    }

    /**
     * 清理因之前服务拒绝接受消息卡片信息
     */
    private void clearPreserviceMessage(){
        // The uuid of the last shown card message is kept in preferences; an empty value means
        // there is nothing to delete.
        String preUuid = PreferenceUtils.getString("qiyu_last_show_card_messageuuId", "");
        if (TextUtils.isEmpty(preUuid)){
            return;
        }
        // Any database error is swallowed, so a failed cleanup does not stop onCreate.
        try {
            IMMessageImpl imMessage = MsgDBHelper.queryMessageByUuid(preUuid);
            if (imMessage == null){
                return;
            }
            MsgDBHelper.deleteMessage(imMessage);
        } catch (Exception e){
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the message fragment is created, so the stale card is removed before the
        // conversation is shown.
        clearPreserviceMessage();
        // Tracking on the base helper is switched off here; the cast below keeps the typed
        // reference.
        baseDotBuilder = new QiyuDotHelper();
        baseDotBuilder.track = false;
        mQiyuDotHelper = (QiyuDotHelper) baseDotBuilder;
        setContentView(R.layout.activity_qiyu);
        mQiyuTitleBar = (QiyuTitleBar) findViewById(R.id.qiyu_activity_titlebar);
        mRewardView = (CustomerRewardView) findViewById(R.id.qiyu_activity_reward);
        mQiyuTitleBar.setOnBackClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // connectToCustomer depends on this model and finishes the activity when it is null.
        mQiyuModel = (QiyuModel) getIntent().getSerializableExtra("");
        //联系客服
        connectToCustomer();
        // Registers for staff-connection events (type 1) with a listener that holds this activity
        // only through a weak reference.
        UnicornEventRegistered.registerTypeForEvent(1, new StaffConnectListener(this));
        UnicornEventRegistered.registerTypeForEvent(10086, new CustomEventListener());

        // The current time in milliseconds, as text, is sent again in onDestroy, so the create and
        // destroy tracks share one value.
        currentNextType = System.currentTimeMillis() + "";
        TrackUtils.track(this,
                new ClickAction().startBuild()
                        .buildNextType(currentNextType)
                        .buildZone("onCreateQiyuActivity")
                        .commit());
    }

    @Override
    public String getStatisticPageType() {
        return "";
    }

    @Override
    public void onBackPressed() {
        // Pops a fragment from the back stack first; with an empty stack the message fragment may
        // consume the press, and only when it does not does the screen finish with RESULT_OK.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            super.onBackPressed();
        } else {
            boolean b = false;
            if (mServiceMessageFragment != null) {
                b = mServiceMessageFragment.onBackPressed();
            }
            if (!b) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onTitleAction(int id) {
        // Title action 16 logs a click before the base handling runs.
        if (id == 16) {
            mQiyuDotHelper.qiyuActionClick("");
        }
        super.onTitleAction(id);
    }

    /**
     * Logs in, builds the consult source and wrapper from mQiyuModel, then adds a new message
     * fragment; calling it again, as onNewIntent does, adds another fragment and replaces
     * mServiceMessageFragment.
     */
    private void connectToCustomer() {
        if (mQiyuModel != null) {
            final String token = mQiyuModel.getAuthToken();
            // Login with the model's token runs before the consult source is built.
            QiyuLoginHelper.login(true, token, true, null);
            ConsultSource consultSource = new ConsultSource(mQiyuModel.getShopUrl(), mQiyuModel.getSourceTile(), null);
            consultSource.shopId = mQiyuModel.getShopId();
            consultSource.vipLevel = mQiyuModel.getUvl();
            // Self-run shops allow closing the session and leaving the queue, and leaving the
            // session finishes the screen with RESULT_OK; other shops get a shop entrance instead.
            if (CustomerConfig.isSelfShop(consultSource.shopId)) {
                SessionLifeCycleOptions sessionLifeCycleOptions = new SessionLifeCycleOptions();
                sessionLifeCycleOptions.setCanCloseSession(true).setCanQuitQueue(true).setSessionLifeCycleListener(new SessionLifeCycleListener() {
                    @Override
                    public void onLeaveSession() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                consultSource.sessionLifeCycleOptions = sessionLifeCycleOptions;
            } else {
                consultSource.shopEntrance = new ShopEntrance.Builder().setName("").build();
            }

            QiyuModel model = mQiyuModel;
            ConsultSourceWrapper sourceWrapper = new ConsultSourceWrapper(consultSource);
            sourceWrapper.merchantId = model.getMerchantId();
            mQiyuDotHelper.setMerchantId(model.getMerchantId());
            sourceWrapper.groupId = model.getGroupId();
            sourceWrapper.productDetail = model.getProductDetail();
            sourceWrapper.hideOrderQuery = model.isHideOrderQuery();
            sourceWrapper.hideAftersaleOrderQuery = model.isHideAftersaleOrderQuery();
            sourceWrapper.evaluationList = model.getEvaluationInfoList();
            sourceWrapper.complaintMerchantInfo = model.getComplaintMerchantInfo();
            sourceWrapper.isSendProductonRobot = model.sendCardUnderAi;
            // Robot first is true only when getIsCustPassAi() returns 0.
            sourceWrapper.robotFirst = model.getIsCustPassAi() == 0;
            sourceWrapper.prompt = model.prompt;

            // The id is turned into text unconditionally, so an id of 0 becomes "0" rather than an
            // empty string.
            sourceWrapper.vipStaffid = "" + model.id;
            sourceWrapper.vipStaffName = model.nickName;
            sourceWrapper.vipStaffWelcomeMsg = model.welcomeMsg;
            sourceWrapper.VIPStaffAvatarUrl = model.VIPStaffAvatarUrl;
            sourceWrapper.from = model.getFrom();

            // 订单id相关的
            sourceWrapper.goodsId = model.goodsId;
            sourceWrapper.orderId = model.orderId;
            sourceWrapper.orderItemId = model.orderItemId;
            sourceWrapper.afteralseOrderId = model.afteralseOrderId;
            sourceWrapper.autoSendTextMsg = model.autoSendTextMsg;
            // This line and the botSelectConfigItems line read getmShopSimpleInfo() directly, so
            // the model must carry shop info here.
            sourceWrapper.problemTypes = model.getmShopSimpleInfo().problemTypeList;
            sourceWrapper.evaluationInfoList = model.getEvaluationInfoList();
            sourceWrapper.botSelectConfigItems = model.getmShopSimpleInfo().dataListConfigs;

            String title = mQiyuModel.getTitle();
            LinearLayout linearLayout = mQiyuTitleBar.getLlRightIconContainer();
            // The fragment receives the title bar's right icon container so it can place its own
            // icons there.
            mServiceMessageFragment = QiyuMessageFragment.newFragment(title, sourceWrapper, linearLayout, mQiyuModel.botShowActionList, mQiyuModel.showReqStaff);
            FragmentUtils.addFragments(getSupportFragmentManager(), R.id.qiyu_activity_layout, mServiceMessageFragment, TAG);
        } else {
            LogUtils.d("QiyuModel is null, please check.");
            // finish() only schedules closing; onCreate still goes on to register listeners and
            // track.
            finish();
        }

    }

    /**
     * Sets the title bar to loading; onStaffConnectCallBack turns it off again.
     */
    public void onCustomerConnecting() {
        if (mQiyuTitleBar != null) {
            mQiyuTitleBar.loading(true);
        }
    }

    public void onStaffConnectCallBack(ConnectionStaffResultEntry entry) {
        // Nothing is updated when the title bar or entry is null, so entry, userId and sessionId
        // keep their previous values.
        if (mQiyuTitleBar != null && entry != null) {
            if (null != mQiyuTitleBar) {
                mQiyuTitleBar.loading(false);
            }
            this.entry = entry;
            String iconUrl = !TextUtils.isEmpty(entry.getStaffIconUrl()) ? entry.getStaffIconUrl() : "";
            // The avatar prefers the VIP avatar URL, then the staff icon URL, then an empty
            // string.
            String avatarUrl = !TextUtils.isEmpty(entry.getVIPStaffAvatarUrl()) ? entry.getVIPStaffAvatarUrl() : iconUrl;
            setAvatar(getTitleName(entry), avatarUrl);
            userId = ServiceRegistry.getService(AccountService.class).getUserEmail();
            // The session id is looked up by the fragment's exchange, so the fragment must already
            // exist.
            sessionId = SessionManager.getInstance().getSessionId(mServiceMessageFragment.getExchange());
        }
    }

    public String getCurrentUserId() {
        return userId;
    }

    /**
     * 设置titlebar的头像以及标题
     *
     * @param displayName
     * @param worker
     */
    public void setAvatar(String displayName, String worker) {
        if (null != mQiyuTitleBar) {
            mQiyuTitleBar.setAvatarView(displayName, worker);
        }
    }

    /**
     * Returns the shop name only for code 200, staff type 1 and a model whose shop id is empty or
     * equals SELF_SHOP_ID; for example, code 200, type 1 and another shop's id give an empty
     * title.
     */
    private String getTitleName(ConnectionStaffResultEntry staffResultEntry) {
        if (staffResultEntry == null) {
            return "";
        }
        String title = "";
        if (staffResultEntry.getCode() == 200) {
            int staffType = staffResultEntry.getStaffType();
            if (staffType == 1) {
                if (mQiyuModel == null) {
                    return "";
                }
                boolean needShowShopName = true;
                if (!TextUtils.isEmpty(mQiyuModel.getShopId()) && !CustomerConfig.SELF_SHOP_ID.equals(mQiyuModel.getShopId())) {
                    needShowShopName = false;
                }

                if (!needShowShopName) {
                    title = "";
                } else {
                    if (mQiyuModel.getmShopSimpleInfo() == null) {
                        return "";
                    }
                    title = mQiyuModel.getmShopSimpleInfo().getShopName();
                }
            } else {
                title = "";
            }
        } else {
            return "";
        }
        return title;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * 用户交互相关
     */
    public static class StaffConnectListener implements UnicornEventBase<ConnectionStaffResultEntry> {

        /**
         * The weak reference lets the activity be collected while the SDK still holds this
         * listener.
         */
        public WeakReference<QiyuActivity> activityRef = null;

        static {
            ReportUtil.addClassCallTime(455799446);
            ReportUtil.addClassCallTime(562215078);
        }

        public StaffConnectListener(QiyuActivity qiyuActivity) {
            activityRef = new WeakReference<>(qiyuActivity);
        }

        @Override
        public void onEvent(ConnectionStaffResultEntry resultEntry, Context context, EventCallback<ConnectionStaffResultEntry> eventCallback) {
            // The event is dropped when the activity has been collected or is no longer alive.
            QiyuActivity qiyuActivity = activityRef.get();
            if (qiyuActivity != null) {
                if (qiyuActivity.isAlive()) {
                    // Runs first so that entry, userId and sessionId are set before
                    // requestInteractive sends userId.
                    qiyuActivity.onStaffConnectCallBack(resultEntry);
                    // Code 200 with staff type 1 starts the rating flow and quick entries; any
                    // other staff type only hides the reward view; a non-200 code also takes the
                    // title bar out of loading.
                    if (resultEntry.getCode() == 200) {
                        if (resultEntry.getStaffType() == 1) {
                            qiyuActivity.requestInteractive();
                            qiyuActivity.setQuickEntryList();
                        } else {
                            // 转机器人，或者转线下时不显示交互
                            qiyuActivity.hideInteractionView();
                        }
                    } else {
                        qiyuActivity.hideInteractionView();
                        qiyuActivity.showNormalHead();
                    }
                }
            }
        }
    }

    /**
     * 发起交互请求更换客服
     */
    public void getStaff(final Dialog dialog, final UserInteraction interaction) {
        // The loading dialog is shown before the request; ChangeCsCalculateCallback dismisses it
        // on success or failure.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        if (interaction == null) {
            return;
        }
        // Uses the staff, group and VIP ids from the last connection entry plus the stored session
        // id.
        InteractionApi.calculateChangeStaff(userId, entry.getStaffId(), entry.getGroupId(), sessionId, entry.getVipStaffid(), interaction.interactionId, new ChangeCsCalculateCallback(this, dialog, interaction));
    }

    /**
     * Uses the same shop rule as getTitleName: only an empty or self-shop id goes on to ask the
     * server.
     */
    public void requestInteractive() {
        boolean needShowShopName = true;
        if (!TextUtils.isEmpty(mQiyuModel.getShopId()) && !CustomerConfig.SELF_SHOP_ID.equals(mQiyuModel.getShopId())) {
            needShowShopName = false;
        }
        if (!needShowShopName) {
            return;
        }
        InteractionApi.requestInteraction(userId, new DataCallback<UserInteraction>() {
            @Override
            public void onSuccess(UserInteraction interaction) {
                // Reset first, so a null reply leaves rating disabled while the reward view keeps
                // its current visibility.
                isInteraction = false;
                if (interaction == null) {
                    return;
                }
                isInteraction = interaction.isInteraction;
                if (isInteraction) {
                    initInteractionView(interaction);
                } else {
                    mRewardView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                mRewardView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Positions the reward view under the title bar avatar, wires the stone and flower buttons and
     * opens the panel on a first visit.
     */
    public void initInteractionView(final UserInteraction interaction) {
        mRewardView.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        // location[1] is the avatar's screen y; with y 120 and width 80 the call below passes 120
        // and 40.
        mQiyuTitleBar.getAvatar().getLocationOnScreen(location);
        // As in onStaffConnectCallBack, a VIP avatar URL overrides the staff icon.
        String url = !TextUtils.isEmpty(entry.getStaffIconUrl()) ? entry.getStaffIconUrl() : "";
        if (!TextUtils.isEmpty(entry.getVIPStaffAvatarUrl())) {
            url = entry.getVIPStaffAvatarUrl();
        }
        mRewardView.setAvatarParams(location[1], mQiyuTitleBar.getAvatar().getWidth() / 2, url);
        mRewardView.setOnIconClickListener(new CustomerRewardView.IconClickListener() {
            @Override
            public void onStoneClicked() {
                onInitInteractionViewClick(true);
            }

            @Override
            public void onFlowerClicked() {
                onInitInteractionViewClick(false);
            }
        });
        if (interaction != null && interaction.firstVisit) {
            mRewardView.openReward();
        }
    }

    /**
     * A stone counts as negative feedback and a flower as positive; both need a connection entry
     * and the message fragment.
     */
    public void onInitInteractionViewClick(boolean isStone) {
        if (entry == null || mServiceMessageFragment == null) {
            return;
        }
        // A human session reporting group id 0 raises a monitor alarm with the entry type and both
        // group ids before the rating is still sent.
        if (mServiceMessageFragment.isHuman() && entry.getGroupId() == 0) {
            String logInfo = "";
            JSONObject logJson = new JSONObject();
            try {
                logJson.put("KLEntryType", mQiyuModel.getFrom());
                logJson.put("KLShopInfoGroupId", mQiyuModel.getGroupId());
                logJson.put("QYSessionGroupId", entry.getGroupId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            logInfo = logJson.toString();
            TrackUtils.track(QiyuActivity.this,
                    new MonitorAction().startBuild()
                            .buildNextType(getStatisticPageType())
                            .buildContent(logInfo)
                            .buildAlarm(true).commit());
        }
        // The rating is sent as 1 for a stone and 0 for a flower.
        InteractionApi.submitInteraction(userId, entry.getStaffId(), entry.getGroupId(), sessionId, isStone ? 1 : 0, new DataCallback<UserInteraction>() {
            @Override
            public void onSuccess(final UserInteraction interaction) {
                if (interaction == null) {
                    return;
                }
                if (interaction.isSuccess) {
                    // For a stone the title avatar is hidden during the animation, and the switch
                    // dialog opens only if the server set changeStaff.
                    if (isStone) {
                        mQiyuTitleBar.setAvatarVisiable(false);
                        mRewardView.sendStone(new CustomerRewardView.StoneAnimCallback() {
                            @Override
                            public void onStoneAnimFinished() {
                                if (interaction.changeStaff) {
                                    showSwitchDialog(interaction);
                                    mRewardView.closeReward(null);
                                }
                            }
                        });
                    } else {
                        mRewardView.sendFlower(null);
                    }
                } else {
                    ToastUtils.show(interaction.msg);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * 显示换客服对话框
     */
    public void showSwitchDialog(final UserInteraction interaction) {
        if (interaction == null || mServiceMessageFragment == null) {
            return;
        }
        // The confirm path starts the change-staff request; the cancel path only closes the
        // dialog.
        final CommonDialog confirmDialog = new CommonDialog(this).setMessage("小考拉感受到了您的不满，是否需要为您换一位客服？").setCancelText("").setConfirmText("");
        confirmDialog.closeButton.setVisibility(View.GONE);
        confirmDialog.setPositiveListener(new DialogCallbacks.DialogClickListener() {
            @Override
            public void onClick() {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                // The loading dialog is built from dialog_change_staff and shown by getStaff.
                getStaff(createDialog(LayoutInflater.from(QiyuActivity.this).inflate(R.layout.dialog_change_staff, null)), interaction);
            }
        });
        confirmDialog.setNegativeListener(new DialogCallbacks.DialogClickListener() {
            @Override
            public void onClick() {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * 显示网络错误重试对话框
     */
    public void showNetErrorDialog(final UserInteraction interaction) {
        // Same layout and buttons as showSwitchDialog but without its null checks; confirming
        // repeats getStaff with the same interaction.
        final CommonDialog confirmDialog = new CommonDialog(this).setMessage("网络连接错误，无法更换您可以重新尝试").setCancelText("").setConfirmText("");
        confirmDialog.closeButton.setVisibility(View.GONE);
        confirmDialog.setPositiveListener(new DialogCallbacks.DialogClickListener() {
            @Override
            public void onClick() {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                getStaff(createDialog(LayoutInflater.from(QiyuActivity.this).inflate(R.layout.dialog_change_staff, null)), interaction);
            }
        });
        confirmDialog.setNegativeListener(new DialogCallbacks.DialogClickListener() {
            @Override
            public void onClick() {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    public Dialog createDialog(View view) {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(view);
        // The dialog cannot be cancelled by the user, so only code closes it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 显示切换客服成功对话框
     */
    public void showSuccessDialog() {
        final Dialog dialog = createDialog(LayoutInflater.from(this).inflate(R.layout.dialog_change_staff_success, null));
        dialog.show();
        // The success dialog is dismissed after 1000 ms through the title bar's message queue; the
        // isShowing check covers a dialog that is already gone.
        mQiyuTitleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 1000);
    }

    /**
     * 重置TitleBar头像状态
     */
    public void showNormalHead() {
        if (null != mQiyuTitleBar) {
            mQiyuTitleBar.loading(false);
        }
    }

    public void hideInteractionView() {
        // Only changes a visible view and leaves isInteraction as it is, so showInteractionView
        // can restore the view after the keyboard closes.
        if (mRewardView != null && mRewardView.getVisibility() == View.VISIBLE) {
            mRewardView.setVisibility(View.GONE);
        }
    }

    @Override
    public TitleLayout getTitleLayout() {
        // Returns null; the screen draws its own QiyuTitleBar.
        return null;
    }

    @Override
    public String getTitleBarPromotionKey() {
        // The same key is used in notifyTitleBarPromotionConfig to fetch the config.
        return "otherPage";
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // With a positive status bar height the title bar grows and pads its top by that amount;
        // for example, 24 px at density 3 gives 24 + 135 = 159 px.
        if (StatusBarUtils.getStatusBarHeight(this) > 0) {
            mQiyuTitleBar.getLayoutParams().height = statusBarHeight + DensityUtils.dpToPx(45f);
            mQiyuTitleBar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
        hideInteractionView();
    }

    private void showInteractionView() {
        // The view is shown again only when it is hidden, rating is enabled, staff type is 1 and
        // the fragment reports a human agent.
        if (mRewardView != null && mRewardView.getVisibility() == View.GONE && isInteraction) {
            if (entry != null && entry.getStaffType() == 1) {
                // 仅在人工客服接待时显示交互按钮
                if (mServiceMessageFragment != null && mServiceMessageFragment.isHuman()) {
                    mRewardView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onKeyboardHide(int keyboardHeight) {
        super.onKeyboardHide(keyboardHeight);
        showInteractionView();
    }

    @Override
    public void changeTitleBarBackground2PromotionStyle(TitleBarPromotionConfig titleBarPromotionConfig) {
        super.changeTitleBarBackground2PromotionStyle(titleBarPromotionConfig);

        // The promotion background is skipped when the SDK's own title bar style is in use.
        if (renderCustomerOwn()) {
            return;
        }

        TitleBarPromotionManager.applyBackgroundDefault(mQiyuTitleBar, titleBarPromotionConfig);
        setQiyuTitleBarIconColor(titleBarPromotionConfig);
    }

    public void notifyTitleBarPromotionConfig() {
        if (renderCustomerOwn()) {
            return;
        }

        TitleBarPromotionConfig config = TitleBarPromotionManager.getInstance()
                .getConfig("otherPage");

        if (config != null) {
            setQiyuTitleBarIconColor(config);
        }
    }

    // 使用了客服自定义样式就不再改变标题栏样式
    private boolean renderCustomerOwn() {
        UICustomization uiCustomization = UnicornImpl.getOptions().uiCustomization;
        // A title bar style of 1 in the SDK options counts as custom styling.
        return uiCustomization != null && uiCustomization.titleBarStyle == 1;
    }

    /**
     * Walks the three title bar areas depth first with a stack: groups push their children,
     * TextViews get the enabled or disabled colour, and ImageViews are tinted.
     */
    private void setQiyuTitleBarIconColor(TitleBarPromotionConfig config) {
        int iconColor = Color.parseColor("");
        int disableColor = Color.parseColor("");
        if (config != null) {
            // An element colour of 2 switches icons to white and uses a separate disabled colour.
            if (config.getElementColor().intValue() == 2) {
                iconColor = Color.WHITE;
                disableColor = Color.parseColor("");
            }
        }

        final Stack<View> views = new Stack<>();
        views.add(mQiyuTitleBar.findViewById(R.id.qiyu_title_back));
        views.add(mQiyuTitleBar.findViewById(R.id.qiyu_title_action));
        views.add(mQiyuTitleBar.findViewById(R.id.qiyu_title_more_team));

        while (!views.isEmpty()) {
            View view = views.pop();
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                    views.push(((ViewGroup) view).getChildAt(i));
                }
            } else if (view instanceof TextView) {
                if (((TextView) view).isEnabled()) {
                    ((TextView) view).setTextColor(iconColor);
                } else {
                    ((TextView) view).setTextColor(disableColor);
                }
            } else if (view instanceof ImageView) {
                ImageView imgView = ((ImageView) view);
                // Images tagged with qiyu_title_bar_action_img keep their own colours.
                if (imgView.getTag(R.id.qiyu_title_bar_action_img) == null) {
                    imgView.setColorFilter(iconColor);
                }
            }
        }
    }

    /**
     * 设置快速入口面板
     */
    public void setQuickEntryList() {
        if (mServiceMessageFragment != null) {
            mServiceMessageFragment.setQuickEntryList();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QiyuModel model = (QiyuModel) intent.getSerializableExtra("");
        // A null model is ignored, and a model equal to the current one does not reconnect.
        if (model == null) {
            return;
        }
        if (mQiyuModel.equals(model)) {
            return;
        }
        // A different model replaces the current one and connectToCustomer runs again.
        mQiyuModel = model;
        connectToCustomer();
    }

    @Override
    public void onDestroy() {
        // The page-close event is posted before the destroy track and before super.onDestroy.
        EventBus.getDefault().post("page_close_event_id");

        // Sends the same currentNextType as the onCreate track.
        TrackUtils.track(this,
                new ClickAction().startBuild()
                        .buildNextType(currentNextType)
                        .buildZone("onDestroyQiyuActivity")
                        .commit());
        super.onDestroy();
    }
}
