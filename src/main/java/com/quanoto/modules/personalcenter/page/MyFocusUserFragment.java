/*
 * Shows the signed-in user's followed accounts in a paged list and, once those run out or turn out
 * empty, continues the same list with suggested users from a discovery endpoint. getFocusUserData
 * and getDiscoverUserData each send one request carrying mFocusUserContext as the paging cursor.
 * Their success callbacks go to bindUserData and bindDiscoveryData, which append rows and then
 * call bindAdapterData to decide what comes next. Further pages are fetched from onEnd when the
 * list is scrolled to its end, or by getDataManually while the list is still short. Item holders
 * post messages to FragmentMessageHandler, which turns them into tracking events.
 */
package com.quanoto.modules.personalcenter.page;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.holder.ContactFeedListHolder;
import com.quanoto.modules.personalcenter.holder.ContactFeedListHolderB;
import com.quanoto.modules.personalcenter.holder.DiscoverUserTitleHolder;
import com.quanoto.modules.personalcenter.holder.DivideLineHolder;
import com.quanoto.modules.personalcenter.holder.FocusUserEmptyHeaderHolder;
import com.quanoto.modules.personalcenter.model.DiscoverUserDataModel;
import com.quanoto.modules.personalcenter.model.DiscoverUserTitleModel;
import com.quanoto.modules.personalcenter.model.EmptyFocusUserModel;
import com.quanoto.modules.personalcenter.model.FocusUserContext;
import com.quanoto.modules.personalcenter.model.FocusUserDataModel;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.contact.model.ContactListModel;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.handler.BaseWeakHandler;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.json.JsonUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.personalcenter.util.ContactConverter;
import com.quanoto.modules.personalcenter.util.ContactFeedItemFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFocusUserFragment extends BaseFragment implements PullToRefreshBase.OnEndOfListListener {
    /**
     * Counts the automatic follow-up requests made by getDataManually. It is never reset, so that
     * auto-fill runs at most five times over the fragment's life.
     */
    private int mRequestTimes;
    /**
     * Sets where the discovery title goes: 1 puts it at index 1, under the empty-state header, and
     * any other value appends it at the end. It is assigned in bindAdapterData and read in
     * bindDiscoveryData.
     */
    private int mDiscoveryTitleType;
    public LoadFootView mLoadFootView;
    /**
     * Paging cursor shared by both endpoints; each response that has a context replaces it. The
     * first discovery request after the followed list ends therefore carries the last
     * followed-list cursor. Null means the first page and is sent as an empty JSON object.
     */
    private FocusUserContext mFocusUserContext;
    /**
     * Both flags start true. Each becomes false when a response reports hasMore other than 1 or
     * has no context. The discovery flag also turns false when a discovery page is empty or the
     * list already holds 100 rows.
     */
    private boolean mFocusUserHasMore = true;
    private boolean mDiscoverUserHasMore = true;
    private DiscoverUserTitleModel mDiscoverUserTitleModel;
    public PullToRefreshRecyclerView mFocusUserRv;
    public LoadingView mLoadingView;
    private MultiTypeAdapter mMultiTypeAdapter;
    private View mRootView;
    /**
     * Keeps the discovery title to a single row, although bindDiscoveryData runs for every
     * discovery page.
     */
    private boolean mHasAddedDiscoveryTitle;
    /**
     * Open id taken from the stored user info and placed in the followed-list path; it stays null
     * when no user info is stored.
     */
    private String mUserOpenId;

    static {
        ReportUtil.addClassCallTime(-1309800726);
        ReportUtil.addClassCallTime(-1839714579);
    }

    /**
     * Decides what follows a bound page: type 1 comes after a followed-users page, type 2 after a
     * discovery page.
     */
    private void bindAdapterData(int type) {
        // On an empty first followed page, the empty-state header goes in at index 0 and discovery
        // starts with its title placed right under that header.
        if (type == 1 && CollectionUtils.isEmpty(mMultiTypeAdapter.items)) {
            mMultiTypeAdapter.insertItem(new EmptyFocusUserModel(), 0);
            getDiscoverUserData();
            mDiscoveryTitleType = 1;
            return;
        }
        // Once the followed users are exhausted, discovery starts with an appended title. If the
        // list already has 100 or more rows, everything is marked finished instead.
        if (type == 1 && !mFocusUserHasMore) {
            if (mMultiTypeAdapter.items.size() < 100) {
                getDiscoverUserData();
                mDiscoveryTitleType = 2;
            } else {
                mDiscoverUserHasMore = false;
                mLoadFootView.loadAll();
            }
            return;
        }
        // Reached for discovery pages and for followed pages that still have more. The list is
        // refreshed, then the footer shows all-loaded or an automatic next page is considered.
        mFocusUserRv.notifyDataSetChanged();
        if (!mFocusUserHasMore && !mDiscoverUserHasMore) {
            mLoadFootView.loadAll();
        } else {
            getDataManually();
        }
    }

    /**
     * Fetches the next followed page without a scroll while the list is short. Example: a first
     * page of 4 rows with hasMore=1 passes 4 ≤ 10 and 0 < 5, so mRequestTimes becomes 1 and onEnd
     * requests page two. An empty list, more than 10 rows, five earlier auto requests or no more
     * followed users show the load-more footer instead and wait for a scroll.
     */
    private void getDataManually() {
        if (CollectionUtils.isEmpty(mMultiTypeAdapter.items) || (mMultiTypeAdapter.items.size() > 10)
                || (mRequestTimes >= 5) || !mFocusUserHasMore) {
            mLoadFootView.loadMore();
        } else {
            mRequestTimes++;
            onEnd();
        }
    }

    /**
     * Requests one page of suggested users. On failure it only toasts and sets the footer to
     * no-network, leaving the discovery flags as they were so a later onEnd requests it again.
     */
    private void getDiscoverUserData() {
        QuanotoRequestEngine requestManager = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setHost(ApiHosts.getHost());
        Map pageMap = new HashMap();
        pageMap.put("context", mFocusUserContext == null ? new JSONObject() : mFocusUserContext);
        requestBuilder.setParams(pageMap);
        requestBuilder.setPath("/api/user/discover");
        requestBuilder.setParser(new JsonResponseParser<DiscoverUserDataModel>() {
            @Override
            public DiscoverUserDataModel onSimpleParse(String json) throws Exception {
                return JsonUtils.parseObject(json, DiscoverUserDataModel.class);
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.NetCallback<DiscoverUserDataModel>() {
            @Override
            public void onFail(int errorCode, String errorMsg, Object extraData) {
                // Responses can arrive after the fragment has gone, so both callbacks stop here
                // before touching any view when isAlive is false.
                if (!isAlive()) {
                    return;
                }
                mFocusUserRv.onRefreshComplete();
                ToastUtils.show(errorMsg);
                mLoadFootView.noNetwork();
            }

            @Override
            public void onSuccess(DiscoverUserDataModel result) {
                if (!isAlive()) {
                    return;
                }
                bindDiscoveryData(result);
            }
        });
        requestManager.sendRequest(requestBuilder);
    }

    /**
     * Reads the stored user info to get the open id for the followed-list path, then requests the
     * first page.
     */
    private void initData() {
        String userInfoJson = SpUtils.getString("sp_seeding_user_info", null);
        if (!TextUtils.isEmpty(userInfoJson)) {
            SeedingUserInfo userInfo = JsonUtils.parseObject(userInfoJson, SeedingUserInfo.class);
            mUserOpenId = userInfo.getOpenid();
        }
        getFocusUserData();
    }

    private void initView(View root) {
        // The retry action of the loading view reloads the followed list, not discovery.
        mLoadingView = root.findViewById(R.id.order_date);
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getFocusUserData();
            }
        });
        mFocusUserRv = (PullToRefreshRecyclerView) root.findViewById(R.id.fa_);
        // Pull-down refresh is off, so new pages come only through onEnd and getDataManually.
        mFocusUserRv.setPullToRefreshEnabled(false);
        mFocusUserRv.setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
        // The footer shows the load-more, all-loaded or no-network state set by the paging logic.
        mLoadFootView = new LoadFootView(getContext());
        mLoadFootView.setColor(2131099754);
        mLoadFootView.loadMore();
        mFocusUserRv.addFooterView(mLoadFootView, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFocusUserRv.setOnEndOfListListener(this);
        // The adapter resolves its row types through this registry, so every holder is registered
        // before the adapter is constructed.
        HolderTypeRegistry holderRegistry = new HolderTypeRegistry();
        holderRegistry.register(FocusUserEmptyHeaderHolder.class);
        holderRegistry.register(ContactFeedListHolder.class);
        holderRegistry.register(ContactFeedListHolderB.class);
        holderRegistry.register(DiscoverUserTitleHolder.class);
        holderRegistry.register(DivideLineHolder.class);
        mMultiTypeAdapter = new MultiTypeAdapter(holderRegistry);
        mMultiTypeAdapter.setItemListener(this);
        // Messages posted by holders reach FragmentMessageHandler, which turns them into tracking
        // events.
        mMultiTypeAdapter.setHandler(new FragmentMessageHandler(this));
        mFocusUserRv.setAdapter(mMultiTypeAdapter);
        mFocusUserRv.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    /**
     * Tags the common tracking attributes of this page. It runs on every onCreateView, including
     * when the cached view is reused.
     */
    private void pageViewDot() {
        baseDotBuilder.commAttributeMap.put("ID", "用户");
    }

    /**
     * Binds a discovery page: updates the discovery flag and the shared cursor, adds the section
     * title once, appends the rows, then hands over to bindAdapterData(2). A null or empty page
     * ends discovery.
     */
    public void bindDiscoveryData(DiscoverUserDataModel discoverUserDataModel) {
        mFocusUserRv.onRefreshComplete();
        mLoadingView.setVisibility(View.GONE);

        if (ObjectUtils.isNotNull(discoverUserDataModel) && discoverUserDataModel.getContext() != null) {
            mDiscoverUserHasMore = discoverUserDataModel.getContext().getHasMore() == 1;
            mFocusUserContext = discoverUserDataModel.getContext();
        } else {
            mDiscoverUserHasMore = false;
        }

        // With title type 1 the list holds only the empty-state header at index 0, so inserting at
        // 1 puts the title under it. Otherwise the title is appended after the followed users.
        if (ObjectUtils.isNotNull(discoverUserDataModel) && !CollectionUtils.isEmpty(discoverUserDataModel.getContactList()) && !mHasAddedDiscoveryTitle){
            if (mDiscoveryTitleType == 1) {
                mDiscoverUserTitleModel = new DiscoverUserTitleModel();
                mDiscoverUserTitleModel.setTitle(getString(R.string.pc_discover_user_title_first));
                mMultiTypeAdapter.insertItem(mDiscoverUserTitleModel, 1);
            } else {
                mDiscoverUserTitleModel = new DiscoverUserTitleModel();
                mDiscoverUserTitleModel.setTitle(getString(R.string.pc_discover_user_title_more));
                mMultiTypeAdapter.insertItem(mDiscoverUserTitleModel, mMultiTypeAdapter.items.size());
            }

            mHasAddedDiscoveryTitle = true;
        }

        if (ObjectUtils.isNotNull(discoverUserDataModel) && !CollectionUtils.isEmpty(discoverUserDataModel.getContactList())) {
            for (ContactListModel entry : discoverUserDataModel.getContactList()) {
                // Every discovery row is switched to the old row style before the items are built.
                entry.setUseOldStyle(true);
            }
            // 判断是否是空页面
            if (mMultiTypeAdapter.getItemCount() == 0) {
                mMultiTypeAdapter.addAll(ContactFeedItemFactory.build(discoverUserDataModel.getContactList(), true, 1));
            } else {
                mMultiTypeAdapter.addAll(ContactFeedItemFactory.build(discoverUserDataModel.getContactList(), false, 1));
            }
        }
        // Checked after the rows are added, so an empty page ends discovery even when its context
        // reported hasMore=1.
        if (ObjectUtils.isNull(discoverUserDataModel) || CollectionUtils.isEmpty(discoverUserDataModel.getContactList())) {
            mDiscoverUserHasMore = false;
        }
        bindAdapterData(2);
    }

    /**
     * Binds a followed-users page. A null model returns after hiding the loading view without
     * changing flags or the list, so no next step is triggered.
     */
    public void bindUserData(FocusUserDataModel model) {
        mFocusUserRv.onRefreshComplete();
        mLoadingView.setVisibility(View.GONE);
        if (ObjectUtils.isNull(model)) {
            return;
        }
        if (model.getContext() != null) {
            // A hasMore value of 1 means another page exists; a missing context ends the followed
            // list.
            mFocusUserHasMore = model.getContext().getHasMore() == 1;
            mFocusUserContext = model.getContext();
        } else {
            mFocusUserHasMore = false;
        }

        List filterList = new ArrayList<>();
        // Each user is converted into a contact row model, and the whole page is appended at once.
        for (SeedingUserInfo userInfo: model.getList()) {
            ContactListModel contactListModel = ContactConverter.convert(userInfo);
            filterList.add(contactListModel);
        }
        mMultiTypeAdapter.addAll(filterList);
        bindAdapterData(1);
    }

    /**
     * Requests the next followed-users page for mUserOpenId with the current cursor. On failure it
     * shows the retry view, toasts the message and sets the footer to no-network.
     */
    public void getFocusUserData() {
        QuanotoRequestEngine requestManager = new QuanotoRequestEngine();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setHost(ApiHosts.getHost());
        Map pageMap = new HashMap();
        pageMap.put("context", mFocusUserContext == null ? new JSONObject() : mFocusUserContext);
        requestBuilder.setParams(pageMap);
        requestBuilder.setPath("/api/user/home/" + mUserOpenId + "/following");
        requestBuilder.setParser(new JsonResponseParser<FocusUserDataModel>() {
            @Override
            public FocusUserDataModel onSimpleParse(String json) throws Exception {
                return JsonUtils.parseObject(json, FocusUserDataModel.class);
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.NetCallback<FocusUserDataModel>() {
            @Override
            public void onFail(int errorCode, String errorMsg, Object extraData) {
                if (!isAlive()) {
                    return;
                }
                mLoadingView.noNetworkShow();
                mFocusUserRv.onRefreshComplete();
                ToastUtils.show(errorMsg);
                mLoadFootView.noNetwork();
            }

            @Override
            public void onSuccess(FocusUserDataModel result) {
                if (!isAlive()) {
                    return;
                }
                bindUserData(result);
            }
        });
        requestManager.sendRequest(requestBuilder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built and data loaded only once; when the fragment's view is created
        // again, the cached view is reused.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.pc_focus_user_fragment, container, false);

            initView(mRootView);
            initData();
        } else {
            // The cached view is detached from its previous parent first, because Android refuses
            // to add a view that already has a parent.
            ViewParent p = mRootView.getParent();
            if (p != null && p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(mRootView);
            }
        }
        pageViewDot();
        return mRootView;
    }

    @Override
    public void onEnd() {
        if (mFocusUserHasMore) {
            getFocusUserData();
        } else if (mDiscoverUserHasMore) {
            getDiscoverUserData();
        }
    }

    @Override
    public String getStatisticPageID() {
        return "followPage";
    }

    @Override
    public String getStatisticPageType() {
        return "followPage";
    }

    public static class FragmentMessageHandler extends BaseWeakHandler<MyFocusUserFragment> {

        static {
            ReportUtil.addClassCallTime(-647174109);
        }

        public FragmentMessageHandler(MyFocusUserFragment f) {
            super(f);
        }

        @Override
        public void onHandleMessage(Message msg) {
            BaseDotBuilder baseDotBuilder = get().baseDotBuilder;
            if (msg.what == 2131301409) {
                baseDotBuilder.clickDot("followPage", new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> params) {
                        super.fillParams(params);
                        params.put("zone", "列表");
                        params.put("Structure", "关注");
                    }
                });
            } else if (msg.what == 2131301412) {
                baseDotBuilder.responseDot("followPage", new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> params) {
                        super.fillParams(params);
                        params.put("zone", "取消关注操作列表");
                    }
                });
            } else if (msg.what == 2131301419) {
                baseDotBuilder.clickDot("followPage", new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> params) {
                        super.fillParams(params);
                        params.put("zone", "取消关注操作列表");
                        params.put("Structure", msg.obj.toString());
                    }
                });
            } else if (msg.what == 2131301408) {
                // The position in arg1 is zero-based. Position 2 gives Structure
                // "communityR1C4-null-2" and a reported position of 3.
                final int position = msg.arg1;
                baseDotBuilder.pageJumpDot(new DotParamsCallback() {
                    @Override
                    public void fillJumpParams(Map<String, String> params) {
                        super.fillJumpParams(params);
                        params.put("ID", "用户");
                        params.put("zone", "热门用户");
                        params.put("Structure", "communityR1C4-null-" + position);
                        params.put("position", (position + 1) + "");
                    }
                });
            } else if (msg.what == 2131297714) {
                baseDotBuilder.pageJumpDot(new DotParamsCallback() {
                    @Override
                    public void fillJumpParams(Map<String, String> params) {
                        super.fillJumpParams(params);
                        params.put("zone", "热门用户");
                        params.put("position", (String.valueOf(msg.arg1 + 1)));
                        params.put("Structure", "communityR1C4-null-more");
                    }
                });
            } else if (msg.what == 2131301415) {
                // A message without a model is dropped.
                final ContactListModel model = (ContactListModel) msg.obj;
                if (model == null) {
                    return;
                }
                final int position = msg.arg1;
                baseDotBuilder.pageJumpDot(new DotParamsCallback() {
                    @Override
                    public void fillJumpParams(Map<String, String> params) {
                        super.fillJumpParams(params);
                        params.put("ID", "用户");
                        // Model type 3 reports a followed-list user and type 1 a suggested user;
                        // other types send only the ID and position. Unlike the hot-user jumps,
                        // the position is sent unchanged, not plus one.
                        int type = model.getModelType();
                        if (type == 3) {
                            params.put("zone", "关注列表");
                            params.put("Structure", "用户信息");
                        } else if (type == 1) {
                            params.put("zone", "热门用户");
                            params.put("Structure", "communityR1C4-null-head");
                        }
                        params.put("position", position + "");
                    }
                });
            } else if (msg.what == 2131301483) {
                baseDotBuilder.clickDot("followPage", new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> params) {
                        super.fillParams(params);
                        params.put("ID", "用户");
                        params.put("zone", "特别关注");
                        // msg.obj carries the new follow state: true reports 关注, false reports 取消.
                        boolean follow = (boolean) msg.obj;
                        params.put("position", follow ? "关注" : "取消");
                    }
                });
            }
        }
    }
}
