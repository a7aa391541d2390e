/*
 * Lists the user's favourited items from the newfound favourites endpoint in a list that can be
 * filtered by subject category through a pop-up. requestFavorites sends pageNo and subjectFilter,
 * appends each page to itemList, rebuilds categoryTitles from the response's subject list and sets
 * the isFinish and allLoaded flags that drive the footer. Reaching the end of the list requests
 * the next page unless a load is running or every page has arrived. CategoryClickListener either
 * opens the pop-up or clears a chosen category, and both paths reset paging to page 1 and reload.
 * requestSeq numbers each request so that only the newest response changes state.
 */
package com.quanoto.modules.personalcenter.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quanoto.R;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import app.util.DeviceInfo;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ViewUtils3;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.collection.NewFoundFavoritePageView;
import com.quanoto.modules.collection.SubjectView;
import com.quanoto.modules.main.controller.HomeSectionAdapter;
import com.quanoto.modules.main.manager.FavoriteManager;
import com.quanoto.modules.main.manager.FavoriteRequest;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.HttpRequest;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.widget.CategorySelectPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryCollectFragment extends BaseFragment {
    private PullToRefreshListView pullRefreshListView;
    private HomeSectionAdapter adapter;
    CheckBox arrowCb;
    ImageView clearIcon;
    private EmptyView emptyView;
    private List<SpringModule2> itemList = new ArrayList();
    CheckBox mCategoryCb;
    RelativeLayout mCategoryRl;
    LoadFootView mLoadFootView;
    private LoadingView mLoadingView;

    /**
     * Handles clicks on the category row. While the pop-up is open, and for 200 ms after it is
     * dismissed, isPopShow is true and clicks do nothing.
     */
    class CategoryClickListener implements View.OnClickListener {
        boolean isPopShow = false;
        /**
         * Computed once, when the pop-up is first built, and reused for every later opening.
         */
        int height = 0;
        /**
         * Index of the most recently chosen category.
         */
        int dotPos = 0;

        CategoryClickListener() {
        }

        @Override
        public final void onClick(View view) {
            // Once a category is selected, any click clears it instead of opening the pop-up.
            if (!DiscoveryCollectFragment.this.categorySelected) {
                if (!this.isPopShow) {
                    DiscoveryCollectFragment.this.mCategoryCb.setChecked(false);
                    // The pop-up is built lazily on the first open and then reused, with its items
                    // set only at that time.
                    if (DiscoveryCollectFragment.this.mCategorySelectPopWindow == null) {
                        // Height is the screen height minus the bottom edge of mSelectLl on
                        // screen. Example: on a 1920 px screen with mSelectLl at y 300 and 100 px
                        // tall, the height is 1520 px on a phone, and pads subtract a further
                        // dpToPx(50).
                        if (DeviceInfo.isPad()) {
                            this.height = DensityUtils.getScreenHeight() - ((ViewUtils3.getScreenY(DiscoveryCollectFragment.this.mSelectLl) + DiscoveryCollectFragment.this.mSelectLl.getMeasuredHeight()) + DensityUtils.dpToPx(50));
                        } else {
                            this.height = DensityUtils.getScreenHeight() - (ViewUtils3.getScreenY(DiscoveryCollectFragment.this.mSelectLl) + DiscoveryCollectFragment.this.mSelectLl.getMeasuredHeight());
                        }
                        DiscoveryCollectFragment.this.mCategorySelectPopWindow = new CategorySelectPopWindow(DiscoveryCollectFragment.this.getActivity(), this.height);
                        DiscoveryCollectFragment.this.mCategorySelectPopWindow.setItems(DiscoveryCollectFragment.this.categoryTitles);
                        DiscoveryCollectFragment.this.mCategorySelectPopWindow.setOnCategorySelectListener(new CategorySelectPopWindow.OnCategorySelectListener() {
                            @Override
                            public final void dismiss() {
                                DiscoveryCollectFragment.this.arrowCb.setChecked(false);
                                // -2 is the wrap-content width; the row returns to 33 dp after
                                // being enlarged to 46 dp while the pop-up is open.
                                DiscoveryCollectFragment.this.mCategoryRl.setLayoutParams(new LinearLayout.LayoutParams(-2, DensityUtils.dpToPx(33)));
                                DiscoveryCollectFragment.this.mCategoryCb.postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        CategoryClickListener.this.isPopShow = false;
                                    }
                                }, 200L);
                            }

                            @Override
                            public final void onCategorySelected(int i) {
                                // The index is bounds-checked against categoryTitles but the title
                                // is read from subjectList. A successful response builds
                                // categoryTitles from subjectList, so the two lists have the same
                                // size.
                                if (ObjectUtils.isNotEmpty(DiscoveryCollectFragment.this.categoryTitles) && DiscoveryCollectFragment.this.categoryTitles.size() > i && StringUtils.isNotBlank(DiscoveryCollectFragment.this.subjectList.get(i).getSubjectTitle())) {
                                    DiscoveryCollectFragment.this.categorySelected = true;
                                    DiscoveryCollectFragment.this.clearIcon.setVisibility(View.VISIBLE);
                                    DiscoveryCollectFragment.this.mCategoryCb.setText(DiscoveryCollectFragment.this.subjectList.get(i).getSubjectTitle());
                                    DiscoveryCollectFragment.this.mCategorySelectPopWindow.dismiss();
                                    DiscoveryCollectFragment.this.mCategoryCb.setChecked(true);
                                    DiscoveryCollectFragment.this.arrowCb.setVisibility(View.GONE);
                                    // Stores the chosen subject's id as the filter, then resets
                                    // the paging flags so the next request starts from a fresh
                                    // first page.
                                    DiscoveryCollectFragment.this.subjectFilter = DiscoveryCollectFragment.this.subjectList.get(i).getSubjectId();
                                    CategoryClickListener.this.dotPos = i;
                                    DiscoveryCollectFragment.this.isFinish = false;
                                    // mPageNo 1 makes requestFavorites clear itemList before it
                                    // sends the request.
                                    DiscoveryCollectFragment.this.mPageNo = 1;
                                    DiscoveryCollectFragment.this.allLoaded = false;
                                    DiscoveryCollectFragment.this.mLoadFootView.finish();
                                    DiscoveryCollectFragment.this.requestFavorites();
                                }
                            }
                        });
                    }
                    if (!DiscoveryCollectFragment.this.mCategorySelectPopWindow.isShowing()) {
                        // Gravity 48 is Gravity.TOP, and the y offset is the bottom edge of
                        // mSelectLl, so the pop-up opens directly under that bar.
                        DiscoveryCollectFragment.this.mCategorySelectPopWindow.showAtLocation(DiscoveryCollectFragment.this.mSelectLl, 48, 0, ViewUtils3.getScreenY(DiscoveryCollectFragment.this.mSelectLl) + DiscoveryCollectFragment.this.mSelectLl.getMeasuredHeight());
                        this.isPopShow = true;
                        DiscoveryCollectFragment.this.arrowCb.setChecked(true);
                        DiscoveryCollectFragment.this.mCategoryRl.setLayoutParams(new LinearLayout.LayoutParams(-2, DensityUtils.dpToPx(46)));
                    }
                }
            } else {
                // Clearing the selected category resets the filter and reloads
                DiscoveryCollectFragment.this.mCategoryCb.setText("\u5185\u5bb9\u5206\u7c7b");
                DiscoveryCollectFragment.this.categorySelected = false;
                DiscoveryCollectFragment.this.clearIcon.setVisibility(View.GONE);
                DiscoveryCollectFragment.this.mCategoryCb.setChecked(false);
                DiscoveryCollectFragment.this.arrowCb.setVisibility(View.VISIBLE);
                // -1 is the field's initial value, so the reload is sent the same way as the first
                // load.
                DiscoveryCollectFragment.this.subjectFilter = -1;
                DiscoveryCollectFragment.this.isFinish = false;
                DiscoveryCollectFragment.this.mPageNo = 1;
                DiscoveryCollectFragment.this.allLoaded = false;
                DiscoveryCollectFragment.this.mLoadFootView.finish();
                DiscoveryCollectFragment.this.requestFavorites();
            }
        }
    }

    private FavoriteManager favoriteManager = new FavoriteManager();
    /**
     * Next page to request; only a successful response increments it, so after a failure the same
     * page is requested again.
     */
    int mPageNo = 1;
    /**
     * True once the server reports hasMore as 0.
     */
    boolean isFinish = false;
    /**
     * Set only when the list is finished with more than two items; the end-of-list listener checks
     * it together with isFinish.
     */
    boolean allLoaded = false;
    boolean categorySelected = false;
    List<String> categoryTitles = new ArrayList();
    List<SubjectView> subjectList = new ArrayList();
    int subjectFilter = -1;
    /**
     * Set when an end-of-list load starts and cleared by whichever callback handles the current
     * request.
     */
    boolean isLoading = false;
    /**
     * Incremented by each request; the callbacks compare it with their captured value to drop
     * stale responses.
     */
    int requestSeq = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.baseDotBuilder.track = false;
        View inflate = layoutInflater.inflate(R.layout.st, null, false);
        this.pullRefreshListView = (PullToRefreshListView) inflate.findViewById(R.id.bhi);
        this.mLoadingView = (LoadingView) inflate.findViewById(R.id.rj);
        this.mLoadFootView = new LoadFootView(getActivity());
        this.emptyView = new EmptyView(getActivity());
        this.mCategoryCb = (CheckBox) inflate.findViewById(R.id.bhh);
        this.arrowCb = (CheckBox) inflate.findViewById(R.id.aim);
        this.mSelectLl = (LinearLayout) inflate.findViewById(R.id.bhg);
        this.clearIcon = (ImageView) inflate.findViewById(R.id.ain);
        this.mCategoryRl = (RelativeLayout) inflate.findViewById(R.id.aik);
        this.adapter = new HomeSectionAdapter(getActivity(), this.itemList);
        this.adapter.mDisplayPosition = 5;
        ListView refreshableView = this.pullRefreshListView.getRefreshableView();
        refreshableView.setAdapter(this.adapter);
        this.emptyView = new EmptyView(getActivity());
        this.emptyView.setEmptyImage(R.drawable.b5i);
        this.emptyView.setNoUsedEmptyText(getString(R.string.a0j));
        this.mLoadingView.setEmptyView(this.emptyView);
        // The loading indicator stays visible until the first response hides it or switches it to
        // the empty or retry view.
        this.mLoadingView.loadingShow();
        this.pullRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        refreshableView.addFooterView(this.mLoadFootView);
        this.pullRefreshListView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public final void onEnd() {
                // Requests the next page only when more pages exist and no other load is running.
                if (!DiscoveryCollectFragment.this.allLoaded && !DiscoveryCollectFragment.this.isFinish && !DiscoveryCollectFragment.this.isLoading) {
                    DiscoveryCollectFragment.this.isLoading = true;
                    DiscoveryCollectFragment.this.mLoadFootView.loadMore();
                    DiscoveryCollectFragment.this.requestFavorites();
                }
            }
        });
        this.mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public final void onReloading() {
                // Requests the current mPageNo again, which after a failure is the page that
                // failed.
                DiscoveryCollectFragment.this.requestFavorites();
            }
        });
        this.mCategoryRl.setOnClickListener(new CategoryClickListener());
        requestFavorites();
        return inflate;
    }

    final void requestFavorites() {
        // A first-page request clears the list at once, so after a category change the old items
        // disappear while the new ones load.
        if (this.mPageNo == 1 && this.itemList != null) {
            this.itemList.clear();
            this.adapter.notifyDataSetChanged();
        }
        // Example: page 2 is in flight with seq 3 when a category change sends seq 4; the seq 3
        // response then returns early and cannot append stale rows.
        final int seq = ++this.requestSeq;
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(this.mPageNo));
        map.put("subjectFilter", String.valueOf(this.subjectFilter));
        new HttpRequest().request(ApiHosts.getSpHost(), "user/favorite/newfound", map, "user/favorite/newfound", new FavoriteRequest(this.favoriteManager, new RequestCallbacks.RequestCallback2() {
            @Override
            public final void onSuccess(Object result) {
                if (seq != DiscoveryCollectFragment.this.requestSeq) {
                    return;
                }
                NewFoundFavoritePageView newFoundFavoritePageView = (NewFoundFavoritePageView) result;
                DiscoveryCollectFragment.this.mLoadingView.setVisibility(View.GONE);
                // The category titles are rebuilt from the subject list of every page, not only
                // the first one.
                DiscoveryCollectFragment.this.categoryTitles.clear();
                DiscoveryCollectFragment.this.itemList.addAll(newFoundFavoritePageView.getItemList());
                DiscoveryCollectFragment.this.subjectList = newFoundFavoritePageView.getSubjectList();
                if (ObjectUtils.isNotEmpty(DiscoveryCollectFragment.this.subjectList)) {
                    for (SubjectView subjectView : DiscoveryCollectFragment.this.subjectList) {
                        DiscoveryCollectFragment.this.categoryTitles.add(subjectView.getSubjectTitle());
                    }
                }
                DiscoveryCollectFragment.this.adapter.setData(DiscoveryCollectFragment.this.itemList);
                DiscoveryCollectFragment.this.adapter.notifyDataSetChanged();
                DiscoveryCollectFragment.this.mPageNo++;
                DiscoveryCollectFragment.this.isFinish = newFoundFavoritePageView.getHasMore() == 0;
                // The category bar is shown only when the response carries at least one subject.
                DiscoveryCollectFragment.this.mSelectLl.setVisibility(ObjectUtils.isNotEmpty(DiscoveryCollectFragment.this.subjectList) ? View.VISIBLE : View.GONE);
                // Footer outcomes: finished with more than two items shows loadAll and sets
                // allLoaded; an empty list shows the empty view, or the retry view when offline;
                // finished with one or two items clears the footer; an unfinished, non-empty list
                // leaves the footer as onEnd set it.
                if (DiscoveryCollectFragment.this.isFinish && DiscoveryCollectFragment.this.itemList.size() > 2) {
                    DiscoveryCollectFragment.this.mLoadFootView.loadAll();
                    DiscoveryCollectFragment.this.allLoaded = true;
                } else if (DiscoveryCollectFragment.this.itemList.size() == 0) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        DiscoveryCollectFragment.this.mLoadingView.emptyShow();
                        DiscoveryCollectFragment.this.mLoadFootView.finish();
                    } else {
                        DiscoveryCollectFragment.this.mLoadingView.noNetworkShow();
                    }
                } else if (DiscoveryCollectFragment.this.isFinish && DiscoveryCollectFragment.this.itemList.size() <= 2) {
                    DiscoveryCollectFragment.this.mLoadFootView.finish();
                }
                DiscoveryCollectFragment.this.isLoading = false;
            }

            @Override
            public final void onFail(int code, String msg) {
                // A response from an older request is ignored.
                if (seq != DiscoveryCollectFragment.this.requestSeq) {
                    return;
                }
                // A failed request for a logged-in user offers a retry instead of the empty view
                if (DiscoveryCollectFragment.this.itemList.size() == 0) {
                    if (ServiceRegistry.get(AccountService.class).isLogin() || !NetworkUtils.isNetworkAvailable()) {
                        DiscoveryCollectFragment.this.mLoadingView.noNetworkShow();
                    } else {
                        DiscoveryCollectFragment.this.mLoadingView.emptyShow();
                        DiscoveryCollectFragment.this.mLoadFootView.finish();
                    }
                }
                // Clearing the flag lets the next end-of-list event try the request again.
                DiscoveryCollectFragment.this.isLoading = false;
            }
        }));
    }

    CategorySelectPopWindow mCategorySelectPopWindow;
    LinearLayout mSelectLl;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pop-up is dismissed and its reference dropped when the fragment is destroyed.
        if (ObjectUtils.isNotEmpty(this.mCategorySelectPopWindow)) {
            this.mCategorySelectPopWindow.dismiss();
            this.mCategorySelectPopWindow = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
