/*
 * Shows one message box as a paged list, using the box model passed in the launching Intent.
 * onCreate reads that model, builds the views, and then calls initData. initData picks an adapter
 * by box type, checks the network and the login state, and then calls getMessageList. Each time
 * the list reaches its end, another page of 10 is fetched, using the last message id returned as
 * the cursor. Every response goes through closeRefView, which clears the loading flag and chooses
 * between the finished footer, the empty view and the no-network view. Coming back from login with
 * RESULT_OK runs initData again.
 */
package com.quanoto.modules.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.message.adapter.ActivitySelectionAdapter;
import com.quanoto.modules.message.adapter.AfterSaleAndLogisticsAdapter;
import com.quanoto.modules.message.adapter.InteractiveMessageAdapterV440;
import com.quanoto.modules.message.adapter.LogisticsAssistanceAdapter;
import com.quanoto.modules.message.adapter.MyAssetsAdapter;
import com.quanoto.modules.message.adapter.VipCardAdapter;
import com.quanoto.modules.message.model.CommonMessageList;
import com.quanoto.modules.message.model.MessageBoxModel;
import com.quanoto.modules.message.model.MessageViewV300;
import com.quanoto.modules.net.LoadingView;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.ServiceRegistry;
import app.util.ToastUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import app.log.KLog;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.message.adapter.BaseMessageAdapter;
import com.quanoto.modules.message.adapter.NoticeMessageAdapter;
import com.quanoto.modules.message.api.MessageApi;

import java.util.Iterator;
import com.quanoto.R;

public class CommonMessageActivity extends BaseActivity {
    /** 查看的消息框 **/
    public MessageBoxModel mAppMessageBoxView;
    /** 滑动到底部是否请求结束 **/
    public boolean mIsFinish;
    /**
     * Paging cursor sent with each request. It starts as null, so the first request has no cursor;
     * after that it is replaced by the id the server returns with each successful page.
     */
    public Long mLastMessageId;
    public ListView mListView;
    public BaseMessageAdapter mCommonMessageAdapter;
    /** 是否显示完所有数据 **/
    public boolean mIsShowAll;
    /**
     * Set by the end-of-list listener before it starts a page request and cleared in closeRefView,
     * so repeated end events cannot start overlapping requests.
     */
    public boolean mIsLoading;
    /** 底部加载 **/
    public LoadFootView mLoadFootView;
    /** 加载数据控件 **/
    public LoadingView mLoadingView;
    /** 登陆界面 **/
    public View mLoginView;
    private PullToRefreshListView mPullToRefreshListView;
    private ViewStub mLoginViewStub;
    public View mBottomView;

    static {
        ReportUtil.addClassCallTime(602885418);
        ReportUtil.addClassCallTime(-304219089);
    }

    /**
     * Maps a box type to its list adapter. Type 2 yields null, which makes initData stop before
     * binding or loading anything. The grouped cases and any unlisted type share
     * ActivitySelectionAdapter; for example, type 7 falls to the default.
     */
    private BaseMessageAdapter getAdapter(int boxType) {
        BaseMessageAdapter adapter;
        switch (boxType) {
            case 2:
                KLog.warn("app", "CommonMessageActivity", "The common message activity is not fit for customer service.");
                return null;
            case 3:
                adapter = new MyAssetsAdapter(this);
                break;
            case 4:
                adapter = new InteractiveMessageAdapterV440(this);
                break;
            case 5:
                adapter = new NoticeMessageAdapter(this);
                break;
            case 6:
                adapter = new LogisticsAssistanceAdapter(this);
                break;
            case 9:
                adapter = new VipCardAdapter(this);
                break;
            case 14:
                adapter = new AfterSaleAndLogisticsAdapter(this);
                break;
            case 1:
            case 13:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            default:
                adapter = new ActivitySelectionAdapter(this);
                break;
        }
        return adapter;
    }

    /**
     * Runs after initData in onCreate. The no-network reload calls initData again, which creates a
     * fresh adapter and binds it to the list.
     */
    private void initListener() {
        mPullToRefreshListView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                // A next page is loaded only when all three flags are clear: more data exists, the
                // last page was not final, and no request is in flight.
                if (!mIsShowAll && !mIsFinish && !mIsLoading) {
                    mIsLoading = true;
                    mLoadFootView.loadMore();
                    getMessageList();
                }
            }
        });
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                initData();
            }
        });
    }

    /**
     * The model must be Serializable, because onCreate reads it back with getSerializableExtra
     * under the same "message_box" key.
     */
    public static void launchActivity(Activity activity, MessageBoxModel messageBoxModel, int requestCode) {
        Intent intent = new Intent(activity, CommonMessageActivity.class);
        intent.putExtra("message_box", messageBoxModel);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * If this is the end of the data, the footer is marked finished and further paging stops.
     * Otherwise the state views change only while the adapter is still empty, so a failure after
     * rows are shown leaves the list and footer as they are.
     */
    public void closeRefView(boolean isMessageEnd, boolean isNetWrong) {
        mIsLoading = false;
        if (isMessageEnd) {
            mIsShowAll = true;
            mLoadFootView.finish();
        } else {
            if (mCommonMessageAdapter.getCount() == 0) {
                if (isNetWrong) {
                    mLoadingView.noNetworkShow();
                } else {
                    mLoadingView.emptyShow();
                    mLoadFootView.finish();
                }
            }
        }
    }

    /**
     * Asks for the next 10 messages of this box, starting after mLastMessageId. On success the
     * results are appended; on failure the callback reports a network problem.
     */
    public void getMessageList() {
        int boxType = mAppMessageBoxView.getBoxType();
        MessageApi.getMessageList(boxType, mLastMessageId, 10, new RequestCallbacks.RequestCallback2<CommonMessageList>() {
            @Override
            public void onSuccess(CommonMessageList commonMessageList) {
                if (mLoginView != null) {
                    mLoginView.setVisibility(View.GONE);
                }
                MessageApi.updateMessageState(4);
                // A hasMore of 0 marks the final page. mIsFinish then blocks the end-of-list
                // listener from asking for more.
                mIsFinish = (commonMessageList.getHasMore() == 0);
                mLastMessageId = commonMessageList.getMessageId();
                // 会员消息只保留带跳转链接的条目
                if (mAppMessageBoxView.getBoxType() == 9) {
                    if (commonMessageList.getMessageList() != null) {
                        Iterator<MessageViewV300> iterator = commonMessageList.getMessageList().iterator();
                        // The filter removes entries in place from the response list, before the
                        // empty check below. A page whose entries all lack a URL is therefore
                        // handled as an empty page.
                        while (iterator.hasNext()) {
                            MessageViewV300 messageViewV300 = iterator.next();
                            if (TextUtils.isEmpty(messageViewV300.getUrl())) {
                                iterator.remove();
                            }
                        }
                    }
                }
                // For an empty page: if rows already exist, closeRefView runs with the current
                // finish flag and the method returns. If none exist, the empty view is shown and
                // the method falls through to the same closeRefView call at the end.
                if (CollectionUtils.isEmpty(commonMessageList.getMessageList())) {
                    if (mCommonMessageAdapter.getCount() != 0) {
                        closeRefView(mIsFinish, false);
                        return;
                    } else {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.emptyShow();
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.emptyShow();
                    }
                } else {
                    // The bottom bar is shown only for box type 9, and only when both the URL and
                    // the text are non-empty. The URL is copied into a final local so the click
                    // listener can capture it.
                    if (mAppMessageBoxView.getBoxType() == 9 && !TextUtils.isEmpty(commonMessageList.getBottomUrl())
                            && !TextUtils.isEmpty(commonMessageList.getBottomCopywrite())) {
                        mBottomView.setVisibility(View.VISIBLE);
                        TextView textView = (TextView) mBottomView.findViewById(R.id.message_box_bottom_text);
                        textView.setText(commonMessageList.getBottomCopywrite());
                        final String bottomUrl = commonMessageList.getBottomUrl();
                        mBottomView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Router.with(v.getContext())
                                        .url(bottomUrl)
                                        .start();
                            }
                        });
                    }
                    mListView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                    // appendData adds this page after the rows already loaded, so pages accumulate
                    // in request order.
                    mCommonMessageAdapter.appendData(commonMessageList.getMessageList());
                }
                closeRefView(mIsFinish, false);
            }

            @Override
            public void onFail(int code, String msg) {
                // Reports a network failure without ending paging. The no-network view appears
                // only if no rows have loaded yet.
                closeRefView(false, true);
            }
        });
    }

    /**
     * The listed box types get fixed page names. Any other type is built from its number; for
     * example, type 7 gives "messageBox7Page". With no model, the base class value is used.
     */
    @Override
    public String getStatisticPageType() {
        if (mAppMessageBoxView != null) {
            switch (mAppMessageBoxView.getBoxType()) {
                case 1: {
                    return "messageBoxActivityPage";
                }
                case 3: {
                    return "messageBoxAssetsPage";
                }
                case 4: {
                    return "messageBoxInteractionPage";
                }
                case 5: {
                    return "messageBoxNoticePage";
                }
                case 6: {
                    return "messageBoxLogisticsPage";
                }
                case 9: {
                    return "memberMessagePage";
                }
                case 14: {
                    return "LogisticsAftersalePage";
                }
                case 13: {
                    return "surveyPage";
                }
            }
            return "messageBox" + mAppMessageBoxView.getBoxType() + "Page";
        }
        return super.getStatisticPageType();
    }

    /**
     * Order matters: the adapter is created and bound, then the loading view is shown, then the
     * network and login checks run, and only then is a page fetched. The login button uses request
     * code 10012, which onActivityResult matches to run this method again.
     */
    public void initData() {
        mCommonMessageAdapter = getAdapter(mAppMessageBoxView.getBoxType());
        if (null == mCommonMessageAdapter) {
            return;
        }
        mListView.setAdapter(mCommonMessageAdapter);
        mLoadingView.loadingShow();
        if (!NetworkUtils.isNetworkAvailable()) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.noNetworkShow();
            ToastUtils.show(getString(R.string.message_box_no_network));
            return;
        }
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            mLoadingView.setVisibility(View.GONE);
            // A ViewStub can be inflated only once, so the inflated view is kept in mLoginView and
            // reused on later calls.
            if (null == mLoginView) {
                mLoginView = mLoginViewStub.inflate();
            }
            mLoginView.setVisibility(View.VISIBLE);
            mLoginView.findViewById(R.id.message_box_login_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceRegistry.getService(AccountService.class).login(CommonMessageActivity.this, 10012);
                }
            });
        } else {
            getMessageList();
        }
    }

    /**
     * Must run before initData, which uses the list, loading view and login stub found here. The
     * footer is added before any adapter is set, and the list stays hidden until a non-empty page
     * arrives.
     */
    public void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.message_box_title);
        mTitleLayout.setTitleText(mAppMessageBoxView.getMsgTitle());
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.message_box_list);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        mListView = mPullToRefreshListView.getRefreshableView();
        mLoadFootView = new LoadFootView(this);
        mLoadFootView.setColor(R.color.message_box_load_foot);
        mListView.addFooterView(mLoadFootView);
        mListView.setVisibility(View.GONE);
        mLoginViewStub = (ViewStub) findViewById(R.id.right_colon_2);
        mLoadingView = (LoadingView) findViewById(R.id.message_box_loading);
        EmptyView emptyView = new EmptyView(this);
        emptyView.setEmptyImage(R.drawable.message_box_empty_icon);
        emptyView.setNoUsedEmptyText(getString(R.string.message_box_empty));
        mLoadingView.setEmptyView(emptyView);
        mBottomView = findViewById(R.id.message_box_bottom);
        mBottomView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 10012 reloads the data; every other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 10012:
                        initData();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box);
        mAppMessageBoxView = (MessageBoxModel) getIntent().getSerializableExtra("message_box");
        // Every later step reads the box type from this model, so without it the activity finishes
        // at once.
        if (mAppMessageBoxView == null) {
            KLog.error("app", "CommonMessageActivity", "AppMessageBoxView can not be null!");
            finish();
            return;
        }
        initView();
        initData();
        initListener();
        // Passes the list's scroll events to the pull-to-refresh wrapper.
        mListView.setOnScrollListener(mPullToRefreshListView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTitleAction(int id) {
        // Id 16 closes the activity; all other title actions go to the base class.
        switch (id) {
            case 16:
                finish();
                break;
            default:
                super.onTitleAction(id);
                break;
        }
    }
}
