/*
 * Lists chat sessions under a CustomerView header that shows the user's own customer-service
 * session. The data source depends on QiyuEnvEnum.isQuanotoKefu(). When it is true, rows and the
 * self box come from QiyuCustomerHelper.requestCustomerBoxes and reload on EventBus message 1001.
 * Otherwise they come from POPManager: the self session is split off into the header, and
 * POPManager callbacks apply updates and deletions. onActivityCreated must bind views, set up the
 * list, load data and then register observers; onDestroy unregisters them.
 */
package com.quanoto.modules.qiyu.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.customer.activity.CustomerLauncher;
import com.quanoto.modules.customer.dot.QiyuDotHelper;
import com.quanoto.modules.customer.utils.QiyuEnvEnum;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.qiyu.model.AppMsgBoxList4Push;
import com.quanoto.modules.qiyu.model.AppMsgBoxView;
import com.quanoto.modules.qiyu.model.CustomerBoxModel;
import com.quanoto.modules.qiyu.widgets.CustomerView;
import com.qiyukf.unicorn.api.pop.OnSessionListChangedListener;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import framework.core.business.qiyu.adapter.SessionListAdapter;
import framework.core.business.qiyu.helper.QiyuCustomerHelper;
import framework.core.business.net.callback.NetCallbacks;
import framework.core.business.message.api.MsgBoxApi;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.base.service.PushService;
import account.ServiceRegistry;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import task.RunnableTask;
import task.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SessionListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnSessionListChangedListener {
    /**
     * Rows below the header, kept newest first by comp. Click handlers index into it after
     * subtracting the header count. setupListView replaces it with POPManager's list outside kefu
     * mode.
     */
    public List<Session> sessionList = new ArrayList<Session>();
    public ListView sessionListView;
    public SessionListAdapter adapter;
    public LoadingView loadingView;
    /**
     * The user's own customer-service session. It is kept out of sessionList and shown only in
     * mCustomerView.
     */
    public Session mSelfQiyuCustomerSession;
    public CustomerView mCustomerView;

    // Skips the refresh on the first onResume after creation
    private boolean mFirstEnter;

    static {
        ReportUtil.addClassCallTime(-1926063991);
        ReportUtil.addClassCallTime(54921071);
        ReportUtil.addClassCallTime(1038424275);
        ReportUtil.addClassCallTime(-674032049);
    }

    private void findViews(View rootView) {
        sessionListView = (ListView) rootView.findViewById(R.id.session_list);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        // The retry button calls getCustomerBoxList, which returns at once outside kefu mode.
        loadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getCustomerBoxList();
            }
        });

        // Must run before setupListView sets the adapter; older Android versions reject
        // addHeaderView after setAdapter.
        addHeaderAndFooterView();
    }

    private void addHeaderAndFooterView() {
        mCustomerView = new CustomerView(getContext());
        sessionListView.addHeaderView(mCustomerView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each step depends on the one before: setupListView needs sessionListView, and
        // getCustomerInfo and the callbacks need mCustomerView.
        findViews(getView());
        setupListView();
        initData();
        registerObserver(true);
    }

    private void initData() {
        mFirstEnter = true;
        // Replaces the inherited tracker, which onItemLongClick later casts to QiyuDotHelper.
        baseDotBuilder = new QiyuDotHelper();
        getCustomerInfo();
        checkSessionSize();
    }


    private void getCustomerInfo() {
        // In kefu mode the header is filled by getCustomerBoxList instead.
        if (QiyuEnvEnum.isQuanotoKefu()) {
            return;
        }
        if (QiyuCustomerHelper.hasSelfSession()) {
            Session popSelfCustomSession = QiyuCustomerHelper.getSelfSession();
            mCustomerView.updateView(popSelfCustomSession);
        } else {
            // Fetches the box of type 2, the same type findCustomerBox looks for.
            MsgBoxApi.fetchMsgBox(2, new NetCallbacks.ResponseCallback<AppMsgBoxView>(new NetCallbacks.DataCallback<AppMsgBoxView>() {

                @Override
                public void onSuccess(AppMsgBoxView appMsgBoxView) {
                    if (appMsgBoxView != null) {
                        if (mSelfQiyuCustomerSession == null) {
                            mSelfQiyuCustomerSession = QiyuCustomerHelper.createSession(appMsgBoxView.getLastestContent());
                        } else {
                            // setupListView may already have set a self session from POPManager.
                            // That session is kept while it has unread messages; with 0 unread it
                            // is rebuilt from the fetched latest content.
                            int count = QiyuCustomerHelper.getUnreadCount();
                            if (count == 0) {
                                mSelfQiyuCustomerSession = QiyuCustomerHelper.createSession(appMsgBoxView.getLastestContent());
                            }
                        }
                    } else {
                        // A null response clears the header; a failed request leaves it unchanged.
                        mSelfQiyuCustomerSession = null;
                    }
                    mCustomerView.updateView(mSelfQiyuCustomerSession);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                }

            }, this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qiyu_fragment_session_list, container, false);
    }

    @Override
    public void onDestroy() {
        registerObserver(false);
        super.onDestroy();
    }

    @Override
    public String getStatisticPageType() {
        return "serviceListPage";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (CollectionUtils.isEmpty(sessionList)) {
            return;
        }
        // position counts header rows. With one header, position 0 is the header and gives index
        // -1, which is ignored, and position 1 maps to sessionList[0].
        int index = position - sessionListView.getHeaderViewsCount();
        if (index >= 0 && index < sessionList.size()) {
            String sessionId = sessionList.get(index).getContactId();
            // The session's contact id is passed as the shop id, with source code 5.
            CustomerLauncher.with(getContext()).setShopId(sessionId).setFrom(5).launch();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (CollectionUtils.isEmpty(sessionList)) {
            return true;
        }
        // Uses the same header offset as onItemClick. Returning true consumes the long press, so
        // no click follows.
        int index = position - sessionListView.getHeaderViewsCount();
        if (index >= 0 && index < sessionList.size()) {
            final String sessionId = sessionList.get(index).getContactId();
            ((QiyuDotHelper) baseDotBuilder).deleteSessionResponseDot();
            CommonDialog confirmDialog = new CommonDialog(getContext()).setMessage(getString(R.string.qiyu_delete_session))
                    .setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.confirm));
            confirmDialog.setOnConfirmListener(new DialogCallbacks.DialogClickListener() {
                @Override
                public void onClick() {
                    // In kefu mode the row is removed locally and pushed to the adapter. Otherwise
                    // only POPManager.deleteSession is called here, and sessionList changes only
                    // when onSessionDelete runs.
                    if (QiyuEnvEnum.isQuanotoKefu()) {
                        QiyuCustomerHelper.removeSession(sessionId);
                        sessionList.remove(index);
                        adapter.updateData(sessionList);
                    } else {
                        POPManager.deleteSession(sessionId, false);
                    }
                }
            });
            confirmDialog.show();
        }
        return true;
    }

    private void setupListView() {
        // The adapter starts with the empty list and receives real rows through updateData in
        // fillListView.
        adapter = new SessionListAdapter(sessionList);
        sessionListView.setAdapter(adapter);

        if (!QiyuEnvEnum.isQuanotoKefu()) {
            List<Session> popSessionList = POPManager.getSessionList();
            Session selfSession = null;
            //获取客服自己的 Session
            for (Session session : popSessionList) {
                if (QiyuCustomerHelper.isCustomerSession(session.getContactId())) {
                    selfSession = session;
                    break;
                }
            }
            if (selfSession != null) {
                mSelfQiyuCustomerSession = selfSession;
                popSessionList.remove(selfSession);
            }
            sessionList = popSessionList;
            fillListView();
        } else {
            // Kefu rows arrive asynchronously, and the success callback calls fillListView.
            getCustomerBoxList();
        }
    }

    private void registerObserver(boolean register) {
        // An exception from EventBus is only printed, so the POPManager step below still runs.
        try {
            if (register) {
                EventBus.getDefault().register(this);
            } else {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!QiyuEnvEnum.isQuanotoKefu()) {
            // The same flag adds or removes this fragment as a session listener, but only outside
            // kefu mode.
            POPManager.addOnSessionListChangedListener(this, register);
        }
    }

    /**
     * Sorts newest first. For times 300 and 100, compare returns Long.compare(100, 300) = -1, so
     * the 300 session comes first. Long.compare also avoids the overflow a subtraction could hit.
     */
    private Comparator<Session> comp = new Comparator<Session>() {

        @Override
        public int compare(Session s1, Session s2) {
            return Long.compare(s2.getTime(), s1.getTime());
        }
    };

    private void sortSessionList(List<? extends Session> sessions) {
        if (sessions.isEmpty()) {
            return;
        }
        Collections.sort(sessions, comp);
    }

    @Override
    public void onSessionUpdate(List<Session> sessions) {
        // The self session updates the header and is never added to the list. Any other session
        // replaces the entry with the same contact id, or is appended if it is new.
        for (Session s : sessions) {
            if (QiyuCustomerHelper.isCustomerSession(s.getContactId())) {
                mSelfQiyuCustomerSession = s;
                mCustomerView.updateView(s);
                continue;
            }
            int index = -1;
            for (int i = 0; i < sessionList.size(); i++) {
                if (s.getContactId().equals(sessionList.get(i).getContactId())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                sessionList.remove(index);
            }
            sessionList.add(s);
        }
        // Resorting puts moved entries back in place. For [A t=50, B t=40] with B updated to t=60:
        // remove and append gives [A, B], and the sort gives [B, A].
        sortSessionList(sessionList);
        adapter.notifyDataSetChanged();
        checkSessionSize();
    }

    @Override
    public void onSessionDelete(String sessionId) {
        // Breaks right after the removal. Continuing a for-each loop over a list that was just
        // modified would throw ConcurrentModificationException.
        for (Session s : sessionList) {
            if (s.getContactId().equals(sessionId)) {
                sessionList.remove(s);
                adapter.notifyDataSetChanged();
                checkSessionSize();
                break;
            }
        }
    }

    public void fillListView() {
        loadingView.setVisibility(View.GONE);
        sessionListView.setVisibility(View.VISIBLE);
        sortSessionList(sessionList);
        adapter.updateData(sessionList);
        // Row clicks are wired only here, so they stay inactive until the first fill. In kefu mode
        // that waits for a non-empty popBoxes response.
        sessionListView.setOnItemClickListener(this);
        sessionListView.setOnItemLongClickListener(this);
    }


    /**
     * 如果没有会话，则显示空页
     */
    private void checkSessionSize() {
        // Kefu mode sets the empty view in getCustomerBoxList.
        if (QiyuEnvEnum.isQuanotoKefu()) {
            return;
        }
        TaskExecutor.getInstance().postDelayed(new RunnableTask(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms later and checks the adapter's count at that moment, not
                // sessionList.
                showEmptyView(adapter.getCount() == 0);
            }
        }, this), 100L);
    }

    public void showEmptyView(boolean isEmpty) {
        mCustomerView.updatePopEmptyView(isEmpty);
    }

    public static SessionListFragment newFragment() {
        return new SessionListFragment();
    }

    /**
     * Delivered on the main thread by EventBus. Only what == 1001 triggers a reload, which does
     * nothing outside kefu mode.
     */
    public void onEventMainThread(Message msg) {
        if (msg != null && msg.what == 1001) {
            getCustomerBoxList();
        }
    }

    public void getCustomerBoxList() {
        if (!QiyuEnvEnum.isQuanotoKefu()) {
            return;
        }
        // The spinner appears only when there are no rows, so a refresh with existing rows keeps
        // the list visible.
        if (sessionList == null || sessionList.size() <= 0) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.loadingShow();
            sessionListView.setVisibility(View.GONE);
        }
        QiyuCustomerHelper.requestCustomerBoxes(new NetCallbacks.DataCallback<CustomerBoxModel>() {

            @Override
            public void onSuccess(CustomerBoxModel customerBoxModel) {
                loadingView.setVisibility(View.GONE);
                sessionListView.setVisibility(View.VISIBLE);
                if (customerBoxModel != null) {
                    if (customerBoxModel.selfBox != null) {
                        mSelfQiyuCustomerSession = customerBoxModel.selfBox;
                        mCustomerView.updateView(customerBoxModel.selfBox);
                    }
                    // An empty or missing popBoxes leaves the old rows as they are.
                    if (customerBoxModel.popBoxes != null && customerBoxModel.popBoxes.size() > 0) {
                        sessionList.clear();
                        sessionList.addAll(customerBoxModel.popBoxes);
                        fillListView();
                    }
                }

                // The empty view shows when there are no rows or no self session, even if the list
                // has rows.
                showEmptyView(sessionList == null || sessionList.size() <= 0 || mSelfQiyuCustomerSession == null);

            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A failure hides the list even if it already held rows.
                sessionListView.setVisibility(View.GONE);
                loadingView.noNetworkNoStoreShow();
            }
        });
    }

    /**
     * Returns the first box of type 2, or null for a null list, an empty list or no match.
     */
    public <T extends AppMsgBoxView> T findCustomerBox(List<T> boxes) {
        T popSelfCustomSession = null;
        if (!CollectionUtils.isEmpty(boxes)) {
            for (T session : boxes) {
                if (session.getBoxType() == 2) {
                    popSelfCustomSession = session;
                    break;
                }
            }
        }
        return popSelfCustomSession;
    }

    public void onEventMainThread(String sessionId) {
        // This id string triggers the push-permission tip; any other string is parsed as an
        // AppMsgBoxList4Push JSON.
        if ("page_close_event_id".equals(sessionId)) {
            ServiceRegistry.getService(PushService.class).showPushTip(getActivity(), "您的推送功能尚未开启，不能及时开到小助手的客服回复。", "消息中心-客服聊天结束");
            return;
        }
        try {
            AppMsgBoxList4Push pushBox = JsonUtils.parseObject(sessionId, AppMsgBoxList4Push.class);
            AppMsgBoxView findCustomerBox = findCustomerBox(pushBox.getBoxList());
            if (findCustomerBox != null && mCustomerView != null) {
                int count = QiyuCustomerHelper.getUnreadCount();
                // Adds the current unread count to the box's hint number: a hint of 2 plus 3
                // unread shows 5. Parse errors and a null box list are swallowed by the catch.
                findCustomerBox.setStrongHintNum(findCustomerBox.getStrongHintNum() + count);
                mCustomerView.updateView(findCustomerBox);
            }
        } catch (Exception ignored) {
        }
    }
}
