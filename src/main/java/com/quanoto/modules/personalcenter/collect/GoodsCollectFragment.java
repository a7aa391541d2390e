/*
 * Shows the user's collected goods in a paged RecyclerView, with an optional filter header, a
 * dynamic info widget and an edit mode whose bottom delete bar lets the user select and delete
 * items. CollectedGoodsManager holds the list, selection, filter, edit-mode and loading state. The
 * fragment asks it to load or delete, then copies its goods list into the MultiTypeAdapter and
 * sets its widgets from the manager's flags. A scroll that stops on the last item requests the
 * next page, and autoLoadMore tops up short lists. Item holders report check, uncheck and delete
 * through the adapter's action callback, and handler messages open recommendation pages.
 */
package com.quanoto.modules.personalcenter.collect;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendGoodsView;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.init.TitleBarPromotionBaseFragment;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.event.MotionEvent;
import com.quanoto.modules.personalcenter.viewholder.recommend.PCRecommendItemHolder;
import com.quanoto.modules.personalcenter.viewholder.recommend.PCRecommendTitleHolder;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.scroll.VerticalNestedScrollLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import app.player.SafeHandler;
import app.util.DensityUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.NetConfig;
import app.shared.modules.personal.collect.CollectedGoodsManager;
import com.quanoto.modules.personalcenter.cover.CoverController;
import com.quanoto.modules.personalcenter.widget.CategorySelectPopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements SafeHandler.Callback so messages on mHandler reach handleMessage, and
 * View.OnClickListener for the delete bar's button.
 */
public class GoodsCollectFragment extends TitleBarPromotionBaseFragment implements SafeHandler.Callback, View.OnClickListener {
    public RecyclerView mCollectedGoodsList;
    public MultiTypeAdapter mAdapter;
    /**
     * Assigned near the end of initData, after the adapter callback and scroll listener that read
     * it have been set up; those read the field only when they fire.
     */
    public CollectedGoodsManager mManager;
    /**
     * While the delete bar shows, the bottom margin of this layout's params equals the bar's
     * measured height, so the list ends above the bar; hideDeleteBar sets it back to 0.
     */
    public VerticalNestedScrollLayout mNestedScrollLayout;
    private View mRootView;
    /**
     * Looked up by tag in the title bar and used as the host for mEditLabel; updateEditStatus sets
     * its enabled state from isEditable.
     */
    private  View mEditContainer;
    private  TextView mEditLabel;
    private LoadingView mLoadingView;
    private CollectedGoodsFilterWidget mFilterWidget;
    private CollectedGoodsDynamicWidget mDynamicWidget;
    private SafeHandler mHandler;
    private CategorySelectPopWindow mCategorySelectPopWindow;
    /**
     * The four delete-bar fields stay null until the first showDeleteBar inflates the stub, which
     * is why updateDeleteBarUI and hideDeleteBar check mDeleteContainer first.
     */
    private View mDeleteContainer;
    private TextView mDeleteBtn;
    private TextView mDeleteLabel;
    private CheckBox mDeleteCheck;

    static {
        // Registers class-load call times with ReportUtil when the class is initialized; the
        // numeric ids are passed as they stand.
        ReportUtil.addClassCallTime(2052654188);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-270675547);
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_favoritepage";
    }

    @Override
    public String getStatisticPageType() {
        return "favoritePage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the track flag of the inherited baseDotBuilder for this page.
        baseDotBuilder.track = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.goods_collect_fragment, container, false);
        // initView must run before initData, because initData sets the adapter on the list and
        // buildListener uses mLoadingView, and both views are found in initView.
        initView(mRootView);
        initData();
        final View noticeLayout = mRootView.findViewById(R.id.collect_notice_layout);
        View closeNoticeButton = noticeLayout.findViewById(R.id.collect_notice_close);
        // Closing only sets the notice to GONE.
        closeNoticeButton.setOnClickListener(view -> noticeLayout.setVisibility(View.GONE));
        View openLikeContentPage = noticeLayout.findViewById(R.id.collect_notice_open);
        openLikeContentPage.setOnClickListener(view -> openLikeContentPage(view));
        // Registered after the views exist, so onEventMainThread sees a non-null mRootView. It is
        // unregistered in onDestroyView, which pairs each registration with one view lifetime.
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for posted MotionEvent objects. Only action 0 is
     * handled: it hides the covers on the item views now attached to the list.
     */
    public void onEventMainThread(MotionEvent event) {
        if (event != null && mRootView != null) {
            if (event.action == 0) {
                refreshFocusCoverView();
            }
        }
    }

    private void buildListener() {
        mCollectedGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked only when scrolling stops. It does nothing while a request is
                // in flight, shows the idle footer when there are no more pages, and otherwise
                // requests the next page when the last item is visible. Example: with 20 items and
                // last visible position 19, 19 + 1 == 20, so the load-more footer shows and a page
                // is requested without the loading view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mManager.isLoading()) {
                        return;
                    }
                    if (!mManager.hasMore()) {
                        mAdapter.showLoadMoreIdle();
                        return;
                    }
                    // The cast requires the list's layout manager to be a LinearLayoutManager;
                    // initView installs LinearLayoutManagerWrapper, so any replacement must keep
                    // that type.
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (manager != null && manager.findLastVisibleItemPosition() + 1 == manager.getItemCount()) {
                        mAdapter.showLoadMore();
                        getDataList(false, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Retrying after a network error reloads with the loading view shown but without refresh,
        // so the list is not scrolled to the top afterwards.
        mLoadingView.setOnNetWrongRefreshListener(() -> reloadData());
    }

    private void reloadData() {
        getDataList(false, true);
    }

    public void initView(final View rootView) {
        mTitleLayout = rootView.findViewById(R.id.collect_title_bar);
        // The edit label is built in code rather than inflated, then added centered, wrapping its
        // content, to the title-bar view tagged 262144, provided that view is a ViewGroup. It
        // starts disabled until a successful load reports isEditable.
        mEditLabel = new TextView(getContext());
        mEditLabel.setGravity(Gravity.CENTER);
        mEditLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mEditLabel.setText(R.string.brand_view_holder_text_3);
        mEditLabel.setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), DensityUtils.dpToPx(15));
        mEditContainer = mTitleLayout.findViewWithTag(262144);
        if (mEditContainer instanceof  ViewGroup) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = Gravity.CENTER;
            ((ViewGroup) mEditContainer).addView(mEditLabel, layoutParams);
        }
        mEditLabel.setEnabled(false);

        mFilterWidget = rootView.findViewById(R.id.collect_filter_widget);
        mDynamicWidget = rootView.findViewById(R.id.collect_dynamic_widget);
        mNestedScrollLayout = rootView.findViewById(R.id.collect_nested_scroll);
        // The header retain height starts at 0; showFilter raises it to 48dp while the filter
        // widget is visible.
        mNestedScrollLayout.setHeaderRetainHeight(0);

        // Choosing a filter refetches with refresh and the loading view, so on success the list
        // scrolls back to position 0.
        mFilterWidget.setFilterCallback(() -> filterCollectedGoods());

        mCollectedGoodsList = rootView.findViewById(R.id.res_id_4);
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mCollectedGoodsList.setLayoutManager(layoutManager);

        // The loading view shows from the start and stays until the first response hides it or
        // switches it to the no-network state.
        mLoadingView = rootView.findViewById(R.id.res_id_5);
        mLoadingView.setLoadingTransLate();
        mLoadingView.loadingShow();
    }

    private void filterCollectedGoods() {
        mLoadingView.setVisibility(View.VISIBLE);
        getDataList(true, true);
    }

    public void initData() {
        // Registers the four holder classes the adapter may create: collected goods, the empty
        // state, recommendation items and the recommendation title.
        HolderTypeRegistry registry = new HolderTypeRegistry();
        registry.register(CollectedGoodsHolder.class);
        registry.register(CollectedGoodsEmptyHolder.class);
        registry.register(PCRecommendItemHolder.class);
        registry.register(PCRecommendTitleHolder.class);

        // Messages sent through this handler come back to handleMessage, which opens
        // recommendation pages.
        mHandler = new SafeHandler(this);
        // Starts with no items; the first successful load supplies them through setItems.
        mAdapter = new MultiTypeAdapter(null, registry);
        mAdapter.setHandler(mHandler);
        mAdapter.setActionCallback(new ActionCallback() {
            @Override
            public void onBindAction(BaseViewHolder<?> holder, int position) {
                // On each bind, a goods holder takes the manager's edit mode, so calling
                // notifyDataChanged after toggling edit mode redraws every visible row in the
                // right state.
                if (holder instanceof CollectedGoodsHolder) {
                    CollectedGoodsHolder collectedGoodsItemHolder = (CollectedGoodsHolder) holder;
                    collectedGoodsItemHolder.setEditStatus(mManager.isEditMode());
                }
            }

            @Override
            public void onAfterAction(BaseViewHolder<?> holder, int position, int action) {
                if (holder instanceof CollectedGoodsHolder) {
                    // 1: item checked, 2: item unchecked, 3: item deleted
                    if (action == 1) {
                        mManager.updateSelectedCount(1);
                    } else if (action == 2) {
                        mManager.updateSelectedCount(-1);
                    } else if (action == 3) {
                        // A single-item delete removes the model from the manager and hands the
                        // adapter a fresh copy of the list. It then lets updateEditStatus leave
                        // edit mode if nothing is editable, tops up the page and re-evaluates the
                        // filter header.
                        mManager.removeGoods((CollectedGoodsModel) holder.getT());
                        ArrayList dynamicList = new ArrayList<>(mManager.getGoodsList());
                        mAdapter.setItems(dynamicList);
                        mAdapter.notifyDataChanged();
                        updateEditStatus();
                        autoLoadMore();
                        showFilter(mManager.isFilterEnabled() && mManager.isEditable() && mManager.getFilterList() != null);
                    }
                    // Runs after every action reported by a goods holder, so the count label and
                    // the select-all box follow each check change.
                    updateDeleteBarUI();
                }
            }
        });
        mCollectedGoodsList.setAdapter(mAdapter);
        buildListener();

        // First load uses the loading view but not refresh, so there is no scroll to the top.
        mManager = new CollectedGoodsManager();
        getDataList(false, true);
    }

    /**
     * Skipped while a request is in flight. Example: 12 items, delete 3, leaves 9 < 10, so the
     * next page is requested if hasMore.
     */
    public void autoLoadMore() {
        if (mManager.getGoodsList().size() < 10 && mManager.hasMore() && !mManager.isLoading()) {
            getDataList(false, false);
        }
    }

    public void getDataList(final boolean refresh, final boolean showLoading) {
        // The loading flag is set before the request and cleared in both callbacks before anything
        // else runs. Clearing it before getDataSuccess matters, because autoLoadMore inside it
        // checks isLoading and would otherwise never fetch the next page.
        mManager.setLoading(true);
        mManager.loadData(refresh, showLoading, new RequestCallbacks.RequestCallback2<Void>() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                mManager.setLoading(false);
                getDataFail(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(Void aVoid) {
                mManager.setLoading(false);
                getDataSuccess();
                if (refresh) {
                    // Only refresh loads, such as a filter change, scroll back to the top.
                    mCollectedGoodsList.smoothScrollToPosition(0);
                }
            }
        });
    }

    public void getDataFail(int errorCode, String errorMessage) {
        // When items are already shown, a failure (for example on a later page) keeps the list
        // visible, disables the edit label and shows no toast. The no-network view appears only
        // when nothing is listed.
        if (!CollectionUtils.isEmpty(mManager.getGoodsList())) {
            mEditLabel.setEnabled(false);
            return;
        }
        mCollectedGoodsList.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.noNetworkShow();
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.show(errorMessage);
        }
    }

    public void getDataSuccess() {
        // The filter shows when it is enabled, the list is editable and a filter list exists;
        // showFilter also keeps it visible while a filter is selected.
        showFilter(mManager.isFilterEnabled() && mManager.isEditable() && mManager.getFilterList() != null);
        CollectedGoodsDynamicModel dynamicModel = mManager.getDynamicModel();
        if (dynamicModel != null) {
            mDynamicWidget.setVisibility(View.VISIBLE);
            mDynamicWidget.setData(dynamicModel);
        } else {
            mDynamicWidget.setVisibility(View.GONE);
        }
        List collections = mManager.getGoodsList();
        if (CollectionUtils.isEmpty(collections)) {
            // With no goods, both the list and the loading view are hidden.
            mCollectedGoodsList.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
        } else {
            mEditLabel.setEnabled(mManager.isEditable());
            if (mManager.isEditMode()) {
                //编辑模式中，ui勾选状态需要更新
                updateDeleteBarUI();
            }
            // The adapter gets a copy, so later changes to the manager's list reach the screen
            // only through another setItems call.
            ArrayList dynamicList = new ArrayList<>(collections);
            mAdapter.setItems(dynamicList);
            mAdapter.notifyDataChanged();
            // The footer shows idle when the last page has been reached and load-more otherwise.
            if (!mManager.hasMore()) {
                mAdapter.showLoadMoreIdle();
            } else {
                mAdapter.showLoadMore();
            }
            mLoadingView.setVisibility(View.GONE);
            mCollectedGoodsList.setVisibility(View.VISIBLE);
            // This can chain requests: each success that leaves fewer than 10 items, while hasMore
            // holds, asks for another page. Example: pages of 6 load 6, then 12, and the chain
            // stops at 12.
            autoLoadMore();
        }
    }

    @SuppressLint("DefaultLocale")
    public void updateDeleteBarUI() {
        // The count is read first, but the bar's views exist only after the first showDeleteBar,
        // so before that the call does nothing.
        int count = mManager.getSelectedCount();
        if (mDeleteContainer == null) {
            return;
        }
        mDeleteBtn.setEnabled(count > 0);
        // Formats with the default locale, which the DefaultLocale suppression above allows.
        mDeleteLabel.setText(String.format("已选%d件", count));
        // Setting the box from code does not change the selection, because onSelectAllChanged
        // ignores changes while the box is not pressed.
        mDeleteCheck.setChecked(mManager.isAllSelected());
    }

    public void updateEditStatus() {
        // Once nothing is editable, for example after the last item is deleted, this forces the
        // page out of edit mode. It toggles only when edit mode is on, because toggleEditMode
        // flips the state. It also clears the selection, hides the bar and restores the edit text.
        boolean editable = mManager.isEditable();
        mEditContainer.setEnabled(editable);
        mEditLabel.setEnabled(editable);

        if (editable) {
            return;
        }
        if (mManager.isEditMode()) {
            mManager.toggleEditMode();
            mManager.clearSelection();
            mAdapter.notifyDataChanged();
        }
        hideDeleteBar();
        mEditLabel.setText(R.string.brand_view_holder_text_3);
    }

    public static GoodsCollectFragment newInstance() {
        return new GoodsCollectFragment();
    }

    @Override
    public void handleMessage(Message msg) {
        // Only this message id is handled; every other message is ignored.
        if (2131300595 == msg.what) {
            startRecommendPage(msg);
        }
    }

    private void startRecommendPage(Message msg) {
        // msg.obj carries the clicked model and msg.arg1 its position, which is used in tracking.
        GoodsWithCommentModel model = (GoodsWithCommentModel) msg.obj;
        if (model == null) {
            return;
        }
        // recType 0 opens the product page with preload extras, 1 opens the model's URL, and any
        // other value does nothing.
        if (model.getRecType() == 0) {
            String goodsId = String.valueOf(model.getGoodsId());
            RouterBuilder builder = Router.from(getActivity()).buildPage("productPage");
            builder.putExtra("goods_id", String.valueOf(model.getGoodsId()));
            builder.putExtra("goods_price", String.valueOf(model.getCurrentPrice()));
            builder.putExtra("goods_detail_preload_pic_url", model.getImgUrl());
            builder.putExtra("goods_detail_preload_title", model.getTitle());
            builder.putExtra("goods_detail_preload_goods_type", 0);
            builder.putExtra("refer", null);
            builder.putExtra("goods_detail_preload", Boolean.TRUE);
            builder.putExtra("goods_width", RecommendGoodsView.SIZE);
            builder.putExtra("goods_height", RecommendGoodsView.SIZE);
            // The skip action records the block, position, zone and next URL, the last built from
            // the base URL, "/product/" and the goods id.
            builder.putExtra("com_quanoto_modules_track_skip_action",
                    new SkipAction().startBuild()
                    .buildUTBlock("recommend")
                    .builderUTPosition(String.valueOf(msg.arg1))
                    .buildUTScm(model.utScm)
                    .buildZone("为你推荐")
                    .buildActionType("page")
                    .buildPosition(String.valueOf(msg.arg1))
                    .buildNextUrl(NetConfig.getBaseUrl() + "/product/" + goodsId + ".html")
                    .buildTrackid(model.getRecReason())
                    .buildNextId(goodsId)
                    .buildStatus(String.valueOf(model.getModuleType()))
                    .buildScm(model.scmInfo)
                    .commit());
            builder.start();
        } else if (model.getRecType() == 1){
            RouterBuilder builder = Router.from(getActivity()).buildUrl(model.getUrl());
            builder.putExtra("com_quanoto_modules_track_skip_action",
                    new SkipAction().startBuild()
                            .buildUTBlock("recommend")
                            .builderUTPosition(String.valueOf(msg.arg1))
                            .buildUTScm(model.utScm)
                            .buildZone("为你推荐")
                            .buildActionType("page")
                            .buildPosition(String.valueOf(msg.arg1))
                            .buildNextUrl(model.getUrl())
                            .buildTrackid(model.getRecReason())
                            .buildNextId(String.valueOf(model.getArticleId()))
                            .buildScm(model.scmInfo)
                            .buildStatus(String.valueOf(model.getModuleType()))
                            .commit());
            builder.start();
        }
    }

    @Override
    public void onTitleAction(int actionType) {
        switch (actionType) {
            case 16:
                FragmentActivity activity = getActivity();
                // If the fragment is detached, requireNonNull throws a NullPointerException
                // instead of silently skipping the finish.
                Objects.requireNonNull(activity);
                activity.finish();
                break;
            // Uses the same value as the tag that locates mEditContainer in initView.
            case 262144:
                switchEditStatus();
                break;
        }
    }

    private void switchEditStatus() {
        // Toggles first, then branches on the new state.
        mManager.toggleEditMode();
        if (mManager.isEditMode()) {
            TrackUtils.trackAction(getContext(),
                    new ClickAction().startBuild()
                            .buildActionType("进入删除状态")
                            .buildCurrentPage("favoritePage")
                            .buildID("商品")
                            .buildZone("右上角删除按钮")
                            .commit());
            mEditLabel.setText(R.string.pc_collect_done);
            showDeleteBar();
        } else {
            mEditLabel.setText(R.string.brand_view_holder_text_3);
            hideDeleteBar();
            // Clearing the selection on exit lets showDeleteBar reset the bar to zero selected on
            // the next entry.
            mManager.clearSelection();
        }
        // The adapter refresh rebinds rows so onBindAction applies the new edit status to every
        // holder.
        mRootView.requestLayout();
        mAdapter.notifyDataChanged();
    }

    private void showDeleteBar() {
        // After the first time, the existing bar is reset to nothing selected and shown again
        // instead of inflating a second time.
        if (mDeleteContainer != null) {
            mDeleteCheck.setChecked(false);
            mDeleteBtn.setEnabled(false);
            mDeleteLabel.setText("已选0件");
            mDeleteContainer.setVisibility(View.VISIBLE);
            return;
        }
        ViewStub viewStub = mRootView.findViewById(R.id.collect_delete_stub);
        // A ViewStub inflates only once, so the inflated view is kept in mDeleteContainer.
        mDeleteContainer = viewStub.inflate();
        if (mDeleteContainer == null) {
            return;
        }
        // Consume clicks so they do not reach the list underneath
        mDeleteContainer.setOnClickListener(v -> {
        });

        // The bar is measured at the root's exact width and unbounded height, and that height
        // becomes the list's bottom margin. The cast needs the nested layout to sit in a
        // RelativeLayout. The params are applied in a post so the change is set after the current
        // layout pass.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mNestedScrollLayout.getLayoutParams();
        if (lp != null) {
            mDeleteContainer.measure(
                    View.MeasureSpec.makeMeasureSpec(mRootView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lp.bottomMargin = mDeleteContainer.getMeasuredHeight();
        }
        mNestedScrollLayout.post(() -> applyDeleteBarMargin(lp));

        mDeleteCheck = mDeleteContainer.findViewById(R.id.collect_delete_check);
        mDeleteBtn = mDeleteContainer.findViewById(R.id.collect_delete_btn);
        mDeleteLabel = mDeleteContainer.findViewById(R.id.collect_delete_label);
        // The delete button's clicks go to onClick through this fragment.
        mDeleteCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked));
        mDeleteBtn.setOnClickListener(this);
    }

    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores changes made by setChecked in updateDeleteBarUI or showDeleteBar, so only a user
        // tap selects or clears all.
        if (!buttonView.isPressed()) {
            return;
        }
        if (isChecked) {
            mManager.selectAll();
        } else {
            mManager.clearSelection();
        }
        mAdapter.notifyDataChanged();
        updateDeleteBarUI();
    }

    private void applyDeleteBarMargin(RelativeLayout.LayoutParams lp) {
        mNestedScrollLayout.setLayoutParams(lp);
    }

    private void resetNestedLayoutParams(RelativeLayout.LayoutParams lp) {
        mNestedScrollLayout.setLayoutParams(lp);
    }

    private void hideDeleteBar() {
        if (mDeleteContainer == null) {
            return;
        }
        // Resets the margin to 0 and applies it in a post, mirroring showDeleteBar, before hiding
        // the bar.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mNestedScrollLayout.getLayoutParams();
        if (lp != null) {
            lp.bottomMargin = 0;
        }
        mNestedScrollLayout.post(() -> resetNestedLayoutParams(lp));
        mDeleteContainer.setVisibility(View.GONE);
    }

    public void showFilter(boolean showFilter) {
        // A chosen filter keeps the widget, so an empty filtered list can still be unfiltered.
        if (!showFilter && mManager.getSelectedFilter().isEmpty()) {
            mFilterWidget.setVisibility(View.GONE);
            mNestedScrollLayout.setHeaderRetainHeight(0);
            return;
        }
        // Passes the filter type, options and current choice, and keeps a 48dp header retain
        // height while the widget shows, against 0 when it is hidden.
        mFilterWidget.setVisibility(View.VISIBLE);
        mFilterWidget.setData(mManager.getFilterType(), mManager.getFilterList(), mManager.getSelectedFilter());
        mNestedScrollLayout.setHeaderRetainHeight(DensityUtils.dip2px(48.0F));
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Only the delete bar's button is handled; the count of selected goods is logged before
        // deleteSelected runs.
        if (v.getId() == R.id.collect_delete_btn) {
            TrackUtils.trackAction(getContext(),
                    new ClickAction().startBuild()
                            .buildActionType("确认删除")
                            .buildCurrentPage("favoritePage")
                            .buildID("商品")
                            .buildZone("右下角删除按钮")
                            .buildExtKey("deleted_goods_cnt", String.valueOf(mManager.getSelectedCount()))
                            .commit());
            deleteCollectGoods();
        }
    }

    private void deleteCollectGoods() {
        // Setting the loading flag holds off scroll paging and autoLoadMore while the delete
        // request runs.
        mManager.setLoading(true);
        mManager.deleteSelected(new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                mManager.setLoading(false);
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                }
            }

            @Override
            public void onSuccess(Object o) {
                ToastUtils.show("删除成功");
                // Loading is cleared before autoLoadMore so it can fetch. The list is copied into
                // the adapter before updateEditStatus, which may leave edit mode and hide the bar,
                // and then the filter header is re-evaluated.
                mManager.setLoading(false);
                updateDeleteBarUI();
                ArrayList dynamicList = new ArrayList<>(mManager.getGoodsList());
                mAdapter.setItems(dynamicList);
                mAdapter.notifyDataChanged();
                autoLoadMore();
                updateEditStatus();
                showFilter(mManager.isEditable() && mManager.isFilterEnabled() && mManager.getFilterList() != null);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void openLikeContentPage(View view) {
        RouterBuilder builder = Router.from(getContext()).buildPage("likeContentListPage2");
        builder.start();
    }

    private void refreshFocusCoverView() {
        // Covers only the item views now attached to the list, and hides the cover on any that
        // implement CoverController.
        int childCount = mCollectedGoodsList.getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View itemView = mCollectedGoodsList.getChildAt(i);
            if (itemView != null && itemView instanceof CoverController) {
                ((CoverController) itemView).hideCover(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If a category popup was set, it is dismissed and the reference is dropped.
        if (ObjectUtils.isNotNull(mCategorySelectPopWindow)) {
            mCategorySelectPopWindow.dismiss();
            mCategorySelectPopWindow = null;
        }

    }
}
