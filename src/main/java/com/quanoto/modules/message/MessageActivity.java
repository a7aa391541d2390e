/*
 * Message-center screen that builds its views, then checks network and login state: offline users
 * see a no-network view, logged-out users see an inflated login entry, and logged-in users trigger
 * the message box request, with the customer-service box request posted right after it.
 * handleBoxLists merges both answers by inserting a synthesized customer-service box (type 2) into
 * the server list and handing the result to MessageAdapter. Once the box list has loaded,
 * recommended shops from MessageController are paged in when scrolling stops near the end of the
 * list. mLoadingStatus serializes the box and shop requests, mMsgListComplete gates shop loading,
 * and isMessageSuccess lets a late customer-box answer re-run the merge. Event-bus handlers,
 * registered in onCreate and unregistered in onDestroy, patch the shown boxes from push and
 * unread-count events.
 */
package com.quanoto.modules.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.aftersale.activity.AfterSaleStateActivity;
import com.quanoto.app.HTApplication;
import account.ServiceRegistry;
import com.quanoto.base.service.UserService;
import app.customer.CustomerServiceEntrance;
import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.callback.Callback;
import com.quanoto.modules.customer.utils.QiyuEnvEnum;
import com.quanoto.modules.event.MsgEvent;
import com.quanoto.modules.event.PushEvent;
import com.quanoto.modules.message.manager.MessageBoxCallback;
import com.quanoto.modules.message.manager.CustomerBoxCallback;
import com.quanoto.modules.message.manager.MessageController;
import com.quanoto.modules.message.manager.MessageRepository;
import com.quanoto.modules.message.adapter.MessageAdapter;
import com.quanoto.modules.message.activity.CommonMessageActivity;
import com.quanoto.modules.message.dot.MessageDotHelper;
import com.quanoto.modules.message.model.AppMessageBoxView;
import com.quanoto.modules.message.model.MessageBoxList;
import com.quanoto.modules.message.model.MessageBoxModel;
import com.quanoto.modules.message.model.shop.ShopMessageBoxModel;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.HeaderBuilder;
import com.quanoto.modules.net.ResponseParser;
import com.quanoto.modules.notification.widgets.NotificationBannerView;
import com.quanoto.modules.push.model.AppMessageBox4Push;
import com.quanoto.modules.push.model.AppMessageBoxList4Push;
import com.quanoto.modules.qiyu.activity.SessionListActivity;
import com.quanoto.modules.statistics.DotPropertyCallback;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@com.quanoto.annotation.page.Page
@com.quanoto.annotation.page.PageInfo(pageName = "messagePage")
public class MessageActivity extends BaseActivity {
    private static final String LOGIN_TRIGGER_MESSAGE_CENTER = "login_trigger_message_center";
    /**
     * Passed to the login call and matched in onActivityResult; a successful result re-runs
     * checkNetworkAndGetData.
     */
    private static final int LOGIN_REQUEST_CODE = 10012;
    /**
     * Makes onResume skip its reload on the first resume, because onCreate has already started
     * loading.
     */
    private boolean mFirstEnter = true;
    private LoadingView mLoadingView;//网络请求加载时的界面
    private ListView mLvMessageList;//消息盒子列表
    private ViewStub mLoginViewStub;//登陆入口

    private MessageAdapter mMessageAdapter;
    private View mLoginView;//登陆入口
    private AppMessageBoxView customerBoxView;

    private MessageBoxList messageBoxList;
    private LoadFootView mLoadFootView;
    /**
     * True while a box-list or shop request is in flight; getMessageCenter and getRecommendShop
     * both return without doing anything while it is set, so the two requests share this one guard
     * and it must be cleared on every outcome.
     */
    private boolean mLoadingStatus;
    /**
     * Set after the first successful box-list response; after that, getData(true) loads shops
     * instead of boxes, and loadMoreData pages shops only once it is true.
     */
    private boolean mMsgListComplete;

    private MessageController mController;
    private PermissionCheck mPermissionCheck;
    /**
     * True only when the last handleBoxLists call showed a non-empty list; getCustomerBox uses it
     * to decide whether to re-merge the stored messageBoxList when its own answer arrives later.
     */
    private boolean isMessageSuccess = false;

    @Deprecated
    public static void launchActivity(Context sourceContext) {
        sourceContext.startActivity(new Intent(sourceContext, MessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ca);
        baseDotBuilder = new MessageDotHelper();
        initView();
        initData();
        HTApplication.getEventBus().register(this);
        ExposureTracker tracker = ExposureTracker.INSTANCE;
        // Exposure tracking is attached to the list, and the scroll listener below drives shop
        // paging.
        ExposureTracker.trackExposure(this, mLvMessageList);
        ExposureTracker scrollTracker = ExposureTracker.INSTANCE;
        ExposureTracker.addScrollListener(mLvMessageList, buildScrollListener());
    }

    private AbsListView.OnScrollListener buildScrollListener() {
        return new AbsListView.OnScrollListener() {

            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires once scrolling stops and the last visible position is within five rows of
                // the adapter count. For example, with a count of 20, a last visible position of
                // 15 gives 15 + 5 >= 20, so a load starts. The adapter returned by
                // view.getAdapter() wraps the footer, so the footer row is counted too.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (view.getLastVisiblePosition() + 5) >= view.getAdapter().getCount()) {
                    loadMoreData();
                }
            }

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
    }

    public void initView() {
        mTitleLayout = findViewById(R.id.xu);
        mTitleLayout.findViewWithTag(131072).setVisibility(View.GONE);
        mLoginViewStub = findViewById(R.id.xy);
        mLvMessageList = findViewById(R.id.xw);
        mLoadingView = findViewById(R.id.xx);
        mLoadFootView = new LoadFootView(this);
        mLoadFootView.setColor(R.color.nj);
        // The footer is added here, before initData calls setAdapter, which older ListView
        // versions require; it stays hidden until shop paging starts.
        mLvMessageList.addFooterView(mLoadFootView);
        mLoadFootView.hide();
        NotificationBannerView bannerView = findViewById(R.id.xv);
        bannerView.setType("消息中心页");
        bannerView.initView(5);
        // Stored as a lambda and run on every onResume, so the banner re-evaluates whether its tip
        // should show each time the page returns.
        mPermissionCheck = () -> bannerView.checkShouldShowTips();//交给NotificationBannerView来判断显示

        //通过EmptyView默认实现
        EmptyView loadingEmptyView = new EmptyView(this);
        loadingEmptyView.setEmptyImage(R.drawable.tz);
        loadingEmptyView.setNoUsedEmptyText(getString(R.string.ai7));
        mLoadingView.setEmptyView(loadingEmptyView);
        // Retry goes through getData(true): it loads shops if the box list is already complete,
        // and otherwise requests the boxes again.
        mLoadingView.setOnNetWrongRefreshListener(() -> getData(true));
    }

    /**
     * 加载更多推荐商家
     */
    private void loadMoreData() {
        // Pages only when no request is in flight, the controller reports more shops, and the box
        // list is loaded. The footer shows its loading state only when some shops already exist,
        // so the first page loads with the footer hidden.
        if (!mLoadingStatus && mController.getHasMore() && mMsgListComplete) {
            if (CollectionUtils.isEmpty(mController.getShopList())) {
                mLoadFootView.hide();
            } else {
                mLoadFootView.loadMore();
            }
            getRecommendShop();
        } else if ((!mController.getHasMore()) || (!mMsgListComplete)) {
            mLoadFootView.hide();
        }
    }

    public void initData() {
        mController = new MessageController();
        mLoadingView.loadingShow();
        mMessageAdapter = new MessageAdapter(this);
        mLvMessageList.setAdapter(mMessageAdapter);
        // Box clicks are routed by box type in handleMessageClickEvent.
        mMessageAdapter.onBoxClickListener = model -> handleMessageClickEvent(model);
        checkNetworkAndGetData();
    }

    /**
     * Has three outcomes: no network shows the no-network view and a toast, logged out shows the
     * login entry with the list hidden, and logged in loads data with logging.
     */
    private void checkNetworkAndGetData() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (!ServiceRegistry.getService(UserService.class).isLogin()) {
                mLoadingView.setVisibility(View.GONE);
                mMessageAdapter.clear();
                mLvMessageList.setVisibility(View.GONE);
                // The ViewStub is inflated only once and the resulting view is reused, since a
                // stub cannot be inflated a second time.
                if (mLoginView == null) {
                    mLoginView = mLoginViewStub.inflate();
                }
                mLoginView.setVisibility(View.VISIBLE);
                mLoginView.findViewById(R.id.d6b).setOnClickListener(v -> {
                    // Login is started for a result, so returning through onActivityResult with
                    // RESULT_OK reloads this page.
                    ServiceRegistry.getService(UserService.class).login(MessageActivity.this, LOGIN_TRIGGER_MESSAGE_CENTER, LOGIN_REQUEST_CODE);
                });
            } else {
                getData(true);
            }
        } else {
            mLoadingView.noNetworkShow();
            mMessageAdapter.clear();
            mLvMessageList.setVisibility(View.GONE);
            ToastUtils.show(getString(R.string.aic));
        }
    }

    /**
     * 处理消息盒子的点击事件
     *
     * @param model 消息盒子的model
     */
    private void handleMessageClickEvent(MessageBoxModel model) {
        int boxType = model.getBoxType();
        // Type 2 (the synthesized customer box) opens the session list only for AppMessageBoxView
        // instances; types 7 and 8 open fixed destinations; types 10 to 12 follow the box URL;
        // every other type opens CommonMessageActivity with the model as an extra.
        switch (boxType) {
            case 2:
                if (model instanceof AppMessageBoxView) {
                    RouterBuilder.from(this).toActivity(SessionListActivity.class)
                            .putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(model))
                            .start();
                }
                break;
            case 7:
                RouterBuilder.from(this).toRoute("MsgCenter")
                        .putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(model))
                        .start();
                break;
            case 8:
                RouterBuilder.from(this).toActivity(AfterSaleStateActivity.class)
                        .putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(model))
                        .start();
                break;
            case 10:
            case 11:
            case 12:
                // Before navigating, a page-0 list request for this box type is sent and its
                // result is ignored. The brandPage click dot below is sent even when the URL is
                // empty.
                if (!TextUtils.isEmpty(model.getJumpUrl())) {
                    getMessageList(model.getBoxType());
                    String brandUrl = model.getJumpUrl();
                    if (model.getBoxType() == 10) {
                        // For type 10 the encoded message content is appended with the right
                        // separator: "x?a=1" becomes "x?a=1&brandBannerDesc=...", and "x" becomes
                        // "x?brandBannerDesc=...".
                        brandUrl = brandUrl + (brandUrl.contains("?") ? "&" : "?") + "brandBannerDesc=" + Uri.encode(model.getMsgContent());
                    }
                    RouterBuilder.from(this).toUrl(brandUrl)
                            .putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(model))
                            .start();
                }
                baseDotBuilder.clickDot("brandPage", null);
                break;
            default:
                RouterBuilder.from(this).toActivity(CommonMessageActivity.class).putExtra("message_box", model)
                        .putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(model))
                        .start();
                break;
        }
    }

    /**
     * Every navigation from this list carries this tracking action, with the box's scm string and
     * its title as the position.
     */
    private BaseAction buildSkipAction(MessageBoxModel model) {
        return new SkipAction().startBuild()
                .buildActionType("page")
                .buildZone("消息盒子列表")
                .buildScm(model.getScmString())
                .buildPosition(model.getMsgTitle())
                .commit();
    }

    private void getMessageList(int boxType) {
        // Both callbacks are empty, so any effect of this call comes from
        // MessageRepository.requestMessageList itself.
        MessageRepository.requestMessageList(boxType, 0, new Callback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * 获取数据
     */
    private void getData(boolean needLog) {
        // With needLog true and the box list complete, only shops are reloaded. onResume passes
        // false, so each resume re-requests the boxes without the property dot and without a shop
        // refresh.
        if (mMsgListComplete && needLog) {
            getRecommendShop();
        } else {
            getMessageCenter(needLog);
        }
    }

    /**
     * 加载推荐商家数据
     */
    private void getRecommendShop() {
        if (!mLoadingStatus) {
            mLoadingStatus = true;
            //加载数据
            mController.loadRecommendShops(new Callback() {
                @Override
                public void onSuccess(Object data) {
                    // The adapter gets its own copy of the controller's list. An empty result
                    // leaves the previously shown shops in place.
                    ArrayList shopList = new ArrayList<>(mController.getShopList());
                    if (!CollectionUtils.isEmpty(shopList)) {
                        mMessageAdapter.shopList = shopList;
                        mMessageAdapter.notifyDataSetChanged();
                    }

                    // Cleared in both callbacks; otherwise every later shop or box load would be
                    // blocked.
                    mLoadingStatus = false;
                }

                @Override
                public void onFail(int code, String msg) {
                    mLoadingStatus = false;
                }
            });
        }
    }

    /**
     * 进入页面通过接口获取消息列表
     */
    public void getMessageCenter(final boolean needLog) {
        if (!mLoadingStatus) {
            mLoadingStatus = true;
            // Reset here so a customer-box answer arriving before this response only stores its
            // data; the merge then happens in handleBoxLists when the box list succeeds.
            isMessageSuccess = false;
            Callback callback = new Callback() {
                @Override
                public void onSuccess(Object data) {
                    messageBoxList = (MessageBoxList) data;
                    handleBoxLists(messageBoxList);
                    if (needLog) {//刷新列表打点
                        propertyDot(messageBoxList);
                    }
                    mMsgListComplete = true;
                    // The guard is cleared before getRecommendShop runs, because that method would
                    // otherwise return at once.
                    mLoadingStatus = false;
                    if (needLog) { //刷新列表也刷新推荐商家列表
                        getRecommendShop();
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    // On failure the no-network view is shown, the cached box list is cleared with
                    // null, and mMsgListComplete is left as it was.
                    ToastUtils.show(msg);
                    if (mLoginView != null) {
                        mLoginView.setVisibility(View.GONE);
                    }
                    mLoadingView.noNetworkShow();
                    MessageRepository.saveMessageBoxList(null);
                    mLoadingStatus = false;
                }
            };
            RequestBuilder request = new RequestBuilder<>();
            request.setResponseParser(ResponseParser.forClass(MessageBoxList.class));
            request.setPath("/gw/appmessage/user/messageBox");
            request.setHeaders(HeaderBuilder.build());
            request.setResponseListener(new MessageBoxCallback(callback));
            new QuanotoRequestEngine().post(request);
            // Posted on every box-list request; this request does not check or set mLoadingStatus.
            getCustomerBox();
        }
    }

    private void getCustomerBox() {
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object data) {
                AppMessageBoxView boxModel = (AppMessageBoxView) data;
                // A null answer or a failure leaves customerBoxView unchanged, so handleBoxLists
                // falls back to the CustomerServiceEntrance values.
                if (boxModel != null) {
                    customerBoxView = boxModel;
                    // The box list has already been shown, so it is merged again to pick up the
                    // server's customer status and unread count.
                    if(isMessageSuccess){
                        handleBoxLists(messageBoxList);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        };
        RequestBuilder request = new RequestBuilder<>();
        request.setResponseParser(ResponseParser.forClass(AppMessageBoxView.class));
        request.setPath("/gw/aftersale/messageBox/getTotalUnread");
        request.setHeaders(HeaderBuilder.build());
        request.setResponseListener(new CustomerBoxCallback(callback));
        new QuanotoRequestEngine().post(request);
    }

    /**
     * 列表属性上报
     */
    private void propertyDot(MessageBoxList boxList) {
        if (null != boxList) {
            // Box names are joined with commas and the trailing comma is dropped, so "A,B,"
            // becomes "A,B". The non-empty check guarantees at least one comma, so substring never
            // gets a negative end.
            if (boxList.getMessageBoxList() != null && boxList.getMessageBoxList().size() != 0) {
                String activityNames = "";
                for (AppMessageBoxView box : boxList.getMessageBoxList()) {
                    activityNames = activityNames + box.getBoxName() + ",";
                }
                //去掉最后一个逗号
                final String activityNames2 = activityNames.substring(0, activityNames.length() - 1);

                baseDotBuilder.propertyDot("messagePage", new DotPropertyCallback() {
                    @Override
                    public final void addProperties(Map<String, String> commonParamsTree) {
                        // The base properties are added first; "activitys" is then put on top of
                        // them.
                        super.addProperties(commonParamsTree);
                        commonParamsTree.put("activitys", activityNames2);
                    }
                });
            }

        }
    }

    /**
     * 对消息盒子数据做数据处理
     */
    private void handleBoxLists(MessageBoxList boxList) {
        if (mLoginView != null) {
            mLoginView.setVisibility(View.GONE);
        }
        List<AppMessageBoxView> messageBoxList = boxList.getMessageBoxList();
        AppMessageBoxView viewData = customerBoxView;
        // A fresh customer box is built on every call, stamped with the current time and type 2.
        AppMessageBoxView boxModel = new AppMessageBoxView();
        boxModel.setBoxName(HTApplication.getInstance().getString(R.string.afm));
        boxModel.setCurrentTime(System.currentTimeMillis());
        boxModel.setBoxType(2);
        CustomerServiceEntrance customerService = ServiceRegistry.getService(CustomerServiceEntrance.class);
        // These service values are the defaults; server values from customerBoxView replace them
        // when that request has succeeded.
        int status = customerService.getDialogStatus();
        int unreadCount = customerService.getTotalUnreadCount();
        //接口返回的值，如果正常，就显示接口返回的值
        if (viewData != null) {
            status = viewData.getDialogStatus();
            unreadCount = viewData.getUnreadCount();
        }

        String str = "点击查看您与客服的沟通记录";
        // Status 0 selects the service-hours hint; any other status shows the chat-history hint.
        if (status == 0) {
            str = "在线客服咨询时间为9:00-24:00";
        }
        boxModel.setStrongHintNum(unreadCount);
        boxModel.setCustomerContent(str);
        boxModel.setDialogStatus(status);

        if (null != messageBoxList) {
            int i = -1;
            // The server list is mutated in place. When AppMessageBoxView.equals matches an
            // existing entry, the new box takes that entry's index. For example, in [A, old, B]
            // the old entry at index 1 is replaced at index 1; with no match, the box is appended
            // at the end.
            if (messageBoxList.contains(boxModel)) {
                i = messageBoxList.indexOf(boxModel);
                messageBoxList.remove(boxModel);
            }
            //保留相同的盒子,原来排在哪个位置，现在还是哪个位置
            if (i >= 0) {
                messageBoxList.add(i, boxModel);
            } else {
                messageBoxList.add(boxModel);
            }
        }

        // A non-null list holds at least the customer box by this point, so it never takes the
        // empty branch.
        if (CollectionUtils.isEmpty(messageBoxList)) {
            isMessageSuccess = false;
            mLvMessageList.setVisibility(View.GONE);
            mLoadingView.emptyShow();
        } else {
            isMessageSuccess = true;
            mLoadingView.setVisibility(View.GONE);
            mLvMessageList.setVisibility(View.VISIBLE);
            mMessageAdapter.setBoxList(messageBoxList);
            // The merged list, including the customer box, is cached in MessageRepository.
            MessageRepository.saveMessageBoxList(messageBoxList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPermissionCheck.check();
        // Later resumes reload the box list only while the user is logged in.
        if (mFirstEnter) {
            mFirstEnter = false;
        } else {
            //确保已登陆
            if (ServiceRegistry.getService(UserService.class).isLogin()) {
                getData(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * 推送过来的事件
     */

    public void onEventMainThread(PushEvent event) {
        AppMessageBoxList4Push appMessageBoxList4Push = event.getAppMessageBoxList4Push();
        if (appMessageBoxList4Push != null && mMessageAdapter != null) {
            List<AppMessageBox4Push> boxList = appMessageBoxList4Push.getBoxList();
            List<MessageBoxModel> curList = MessageActivity.this.mMessageAdapter.boxList;
            List<MessageBoxModel> messageBoxModels = new ArrayList<>();
            long timestamp = appMessageBoxList4Push.getTimestamp();
            // The list is rebuilt from the boxes currently shown, and shop boxes are dropped from
            // it. A box whose time is at or before the push timestamp is replaced by the first
            // push box of the same type, which keeps the old title. For example, with a timestamp
            // of 1000, a type-7 box at 900 is swapped for the type-7 push box, while a box at 1100
            // is kept. Push boxes with no matching type are not added.
            for (MessageBoxModel model : curList) {
                if (model instanceof ShopMessageBoxModel) {
                    continue;
                }
                if (timestamp >= model.getCurrentTime()) {
                    boolean push = false;
                    for (AppMessageBox4Push ad : boxList) {
                        if (model.getBoxType() == ad.getBoxType()) {
                            ad.setMsgTitle(model.getMsgTitle());
                            messageBoxModels.add(ad);
                            push = true;
                            break;
                        }
                    }
                    if (!push) {
                        messageBoxModels.add(model);
                    }
                } else {
                    messageBoxModels.add(model);
                }
            }
            MessageBoxModel messageBoxModel = MessageRepository.findCustomerBox(messageBoxModels);
            if (messageBoxModel != null) {
                messageBoxModel.setStrongHintNum(ServiceRegistry.getService(CustomerServiceEntrance.class).getTotalUnreadCount());
                // Customer text wins over the message content whenever it is non-empty.
                messageBoxModel.setMsgContent(TextUtils.isEmpty(messageBoxModel.getCustomerContent()) ? messageBoxModel.getMsgContent() : messageBoxModel.getCustomerContent());
            }
            mMessageAdapter.setBoxList(messageBoxModels);
        }
    }

    public void onEventMainThread(MsgEvent event) {
        if (mMessageAdapter != null) {
            Log.i("debuglog", "onEventMainThread: " + event.getMessageCount().getStrongCustomerNum());
            MessageBoxModel messageBoxModel = MessageRepository.findCustomerBox(mMessageAdapter.boxList);
            if (messageBoxModel != null) {
                // Under this service flag, the unread count comes from the event; otherwise it
                // comes from CustomerServiceEntrance.
                if (QiyuEnvEnum.isQuanotoKefu()) {
                    if (event != null) {
                        messageBoxModel.setStrongHintNum(event.getMessageCount().getStrongCustomerNum());
                    }
                } else {
                    messageBoxModel.setStrongHintNum(ServiceRegistry.getService(CustomerServiceEntrance.class).getTotalUnreadCount());
                }
                // The model is changed in place, so only a redraw is needed.
                mMessageAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a login success re-runs the network and login
        // check, which then loads the data.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case LOGIN_REQUEST_CODE:
                    checkNetworkAndGetData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getStatisticPageType() {
        return "messagePage";
    }

    /**
     * Single-method interface so initView can store the banner check as a lambda for onResume.
     */
    private interface PermissionCheck {
        void check();
    }

}
