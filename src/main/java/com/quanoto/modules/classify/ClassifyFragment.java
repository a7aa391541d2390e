/*
 * Shows a two-pane category page: a vertical radio menu of top-level categories on the left and a
 * list of content for the chosen category on the right. onCreateView builds the view once and, on
 * first show, getLeftItemData loads the menu; checking the first button fires onCheckedChanged,
 * which picks the menu entry by index and sends it to one of four loaders chosen by the entry's
 * type. Each loader reports through setSuccessData or setFailData, which refill mClassifyBaseList
 * (shared with the adapter) and switch between the list and the loading view. EventBus events
 * update the search hint or ask for a full reload the next time the view is created.
 */
package com.quanoto.modules.classify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.search.key.SearchHotKey;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.title.MsgTitleLayout;
import com.quanoto.modules.classify.model.ClassifyNameData;
import com.quanoto.modules.classify.model.list.ClassifyListBaseItem;
import com.quanoto.modules.classify.model.list.ClassifyNameItem;
import com.quanoto.modules.message.model.MessageCount;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.SkipAction;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import app.classify.ClassifyPageLoader;
import classify.adapter.ClassifyListAdapter;
import router.RouterInitializer;
import shop.events.PageClickListener;
import immerse.TitleImmerseStyleHelper;
import com.quanoto.modules.track.TrackUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own radio group and, as the PageClickListener handed to ClassifyListAdapter,
 * receives clicks from list rows.
 */
public class ClassifyFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener
        , PageClickListener {

    /**
     * Menu entries from the last successful menu load; each radio button's id is its index here,
     * so onCheckedChanged looks entries up by checkedId.
     */
    private List<ClassifyNameItem> mCategoryTreeMenuList;
    /**
     * Passed by reference into the adapter, so clearing or refilling it and then calling
     * notifyDataSetChanged is how the right list changes.
     */
    private List<ClassifyListBaseItem> mClassifyBaseList;

    /**
     * Besides loading, its albumIndex and articleIndex are read into the adapter as offsets.
     */
    private ClassifyPageLoader mManager;

    /**
     * Width of the left menu; the adapter gets the screen width minus this value as the right pane
     * width.
     */
    private static final int LEFT_ITEM_WIDTH = DensityUtils.scaleInt(100);

    private RadioGroup mRadioGroup;

    private ScrollView mScrollView;
    private ListView mListView;
    private LoadingView mLoadingView;

    private ClassifyListAdapter mAdapter;

    private View mRootView;

    /**
     * 当前选择
     */
    private ClassifyNameItem mCurClassifyNameItem;


    private TextView mSearchTextView;

    /**
     * True until the menu has been requested; set back to true by a QuanotoMessage whose mWhat is
     * 100, so the next onCreateView reloads everything.
     */
    private boolean mIsRefresh = true;
    /**
     * When false, the next getRightContentData skips its scroll adjustment once and then resets
     * this to true.
     */
    private boolean mNeedScroll = true;

    private int mIsReturn = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration happens only when a root view already exists or arguments were
        // supplied; otherwise the fragment gets no hot-key or reload events.
        if (mRootView == null && getArguments() == null) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so init runs only for the first creation of the
        // view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.classify_fragment, container, false);
            init(mRootView);
        } else {
            // A reused view may still be attached to the old container; Android lets a view have
            // only one parent, so it is detached before being returned.
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(mRootView);
            }
        }

        // First show (or a requested reload) loads the menu, which in turn loads the right pane;
        // otherwise only a selected entry of type 1 is refreshed, and other types keep their list.
        if (mIsRefresh) {
            mIsRefresh = false;
            getLeftItemData();
        } else {
            if (mCurClassifyNameItem != null && mCurClassifyNameItem.getType() == 1) {
                getRectForYouData();
            }
        }

        return mRootView;
    }

    private void init(View view) {
        mTitleLayout = view.findViewById(R.id.title_layout);
        TitleImmerseStyleHelper.INSTANCE.apply((MsgTitleLayout) mTitleLayout);

        mSearchTextView = (TextView) mTitleLayout.getSearchView();
        mLoadingView = view.findViewById(R.id.loading_view);
        // Retry from the error view: with no current entry the menu itself failed, so the menu is
        // loaded again; otherwise only the right pane is.
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                if (mCurClassifyNameItem == null) {
                    getLeftItemData();
                } else {
                    getRightContentData(mCurClassifyNameItem);
                }
            }
        });

        mScrollView = (ScrollView) view.findViewById(R.id.classify_left_scroll_view);
        mListView = (ListView) view.findViewById(R.id.classify_right_list_view);

        mManager = new ClassifyPageLoader();
        mClassifyBaseList = new ArrayList<>();
    }

    /**
     * 加载左侧之后再做处理
     */
    private void getLeftItemData() {
        mLoadingView.loadingShow();
        mListView.setVisibility(View.GONE);
        // Kept so a failed menu load can restore the selection that was showing before.
        final ClassifyNameItem previousItem = mCurClassifyNameItem;
        // Cleared so that checking the first button in onResult always counts as a new selection
        // and loads the right pane, even when the first entry equals the old one.
        mCurClassifyNameItem = null;
        mManager.loadCategoryTab(new CallbackHolder.ResultListener<ClassifyNameData>() {
                    @Override
                    public void onResult(ClassifyNameData data, boolean isFromCache) {

                        // The callback can arrive after the activity is gone; building views then
                        // would use a dead context.
                        if (!activityIsAlive()) {
                            return;
                        }
                        // A null or empty menu is treated as a failure with no toast message.
                        if (data == null || ListUtils.isEmptyCollection(data.getCategoryTreeMenuList())) {
                            mCurClassifyNameItem = previousItem;
                            setFailData(null);
                            return;
                        }
                        mScrollView.removeAllViews();

                        mCategoryTreeMenuList = data.getCategoryTreeMenuList();
                        // A new RadioGroup is built for every load, so old buttons and their ids
                        // are dropped together.
                        mRadioGroup = new RadioGroup(getActivity());
                        mRadioGroup.setOnCheckedChangeListener(ClassifyFragment.this);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LEFT_ITEM_WIDTH, FrameLayout.LayoutParams.MATCH_PARENT);
                        mRadioGroup.setLayoutParams(params);
                        mRadioGroup.setOrientation(LinearLayout.VERTICAL);
                        int midMargin = DensityUtils.dpToPx(10f);
                        int paddingNumber = DensityUtils.dpToPx(15f);
                        mRadioGroup.setPadding(0, paddingNumber, 0, paddingNumber);

                        for (int i = 0; i < mCategoryTreeMenuList.size(); i++) {
                            ClassifyNameItem clonum = mCategoryTreeMenuList.get(i);
                            RadioButton radioButton = (RadioButton) View.inflate(getActivity(),
                                    R.layout.classify_left_switch_item, null);
                            radioButton.setText(clonum.getTitle());
                            // Id equals the list index, e.g. the third entry gets id 2 and
                            // onCheckedChanged reads mCategoryTreeMenuList.get(2).
                            int id = i;
                            radioButton.setId(id);
                            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.topMargin = midMargin;
                            layoutParams.bottomMargin = paddingNumber;
                            layoutParams.leftMargin = midMargin;
                            layoutParams.rightMargin = midMargin;
                            mRadioGroup.addView(radioButton, layoutParams);
                        }
                        // Checking index 0 runs onCheckedChanged, which starts the right-pane
                        // load; an empty menu never gets here because of the earlier check.
                        RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(0);
                        radioButton.setChecked(true);
                        // ScrollView accepts only one direct child, so any leftover child is
                        // removed before the new group is added.
                        if (mScrollView.getChildCount() > 0) {
                            mScrollView.removeAllViews();
                        }
                        if (mScrollView.getChildCount() == 0) {
                            mScrollView.addView(mRadioGroup);
                        }

                        // A rebuilt menu starts at its top.
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);

                    }

                    @Override
                    public void onResultFail(int code, String message, Object data, boolean isFromCache) {
                        // Later failures keep the menu that is already built; the error view
                        // appears only when no content is listed.
                        mCurClassifyNameItem = previousItem;
                        setFailData(message);

                    }
                }

        );

    }


    private void setHotKey(SearchHotKey searchHotKey) {
        if (mSearchTextView == null) {
            return;
        }

        // Null shows the default hint and leaves the stored search fields unchanged.
        if (searchHotKey == null) {
            mSearchTextView.setText(R.string.searc_key);
            return;
        }
        // Display text prefers the show key, then the real key, then the default string resource.
        if (!TextUtils.isEmpty(searchHotKey.getKeyShowInBox())) {
            mSearchTextView.setText(searchHotKey.getKeyShowInBox());
        } else if (!TextUtils.isEmpty(searchHotKey.getKeyInBox())) {
            mSearchTextView.setText(searchHotKey.getKeyInBox());
        } else {
            mSearchTextView.setText(R.string.searc_key);
        }
        // Stored for onTitleAction, which passes these to the search page.
        mSearchLink = searchHotKey.getKeyUrlInBox();
        mSearchRealKey = searchHotKey.getKeyInBox();
        mSearchShowKey = searchHotKey.getKeyShowInBox();
        mSearchKeyInBoxSource = searchHotKey.getKeyInBoxSource();
    }

    private void setSuccessData(List<ClassifyListBaseItem> base, int type) {
        // Results whose type no longer matches the selected entry are dropped, so a slow response
        // from a tab the user has left cannot overwrite the current list.
        if (mCurClassifyNameItem != null && mCurClassifyNameItem.getType() == type) {
            if (ListUtils.isEmptyCollection(base)) {
                setFailData(null);
            } else {
                setSuccessData(base);
            }
        }

    }

    private void setSuccessData(List<ClassifyListBaseItem> base) {
        if (!activityIsAlive()) {
            return;
        }
        if (ListUtils.isEmptyCollection(base)) {
            setFailData(null);
            return;
        }
        // Copies into the shared list rather than replacing it, because the adapter holds this
        // same list object.
        mClassifyBaseList.clear();
        mClassifyBaseList.addAll(base);
        // The adapter is created on the first success only; later loads update its fields and
        // scroll the list back to the top.
        if (mAdapter == null) {
            mAdapter = new ClassifyListAdapter(getActivity(), this, mClassifyBaseList,
                    DensityUtils.getScreenWidth() - LEFT_ITEM_WIDTH, mCurClassifyNameItem, mManager.albumIndex,
                    mManager.articleIndex);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
            mAdapter.nameItem = mCurClassifyNameItem;
            mAdapter.listOffset = mManager.articleIndex;
            mListView.setSelection(0);
        }
        mLoadingView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    private void setFailData(String message) {
        // An empty or null message shows no toast.
        if (!StringHelper.isEmptyChars(message)) {
            ToastUtils.showTextToast(message);
        }
        // If earlier content is still listed, it stays visible instead of showing the error view.
        if (!ListUtils.isEmptyCollection(mClassifyBaseList)) {
            mLoadingView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            return;
        }

        if (View.GONE != mListView.getVisibility()) {
            mListView.setVisibility(View.GONE);
        }
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // The no-network view's retry goes through onReloading set up in init.
        mLoadingView.noNetworkShow();
    }

    /**
     * 获取右边的目录的推荐页
     */

    private void getRectForYouData() {
        // Without a selected entry there is nothing to match the result against in setSuccessData.
        if (mCurClassifyNameItem == null) {
            return;
        }
        mManager.loadRecForYou(new CallbackHolder.ResultListener<List<ClassifyListBaseItem>>() {
            @Override
            public void onResult(List<ClassifyListBaseItem> base, boolean isFromCache) {
                // Type 1 matches the case in getRightContentData that calls this loader.
                setSuccessData(base, 1);
            }

            @Override
            public void onResultFail(int code, String message, Object data, boolean isFromCache) {
                setFailData(message);
            }
        });
    }

    private void getBrandClassifyData() {
        mManager.loadBrandPage(new CallbackHolder.ResultListener<List<ClassifyListBaseItem>>() {

            @Override
            public void onResult(List<ClassifyListBaseItem> base, boolean isFromCache) {
                setSuccessData(base, 3);
            }

            @Override
            public void onResultFail(int code, String message, Object data, boolean isFromCache) {
                setFailData(message);
            }
        });
    }


    private void getCountryClassifyData() {
        mManager.loadCountryPage(new CallbackHolder.ResultListener<List<ClassifyListBaseItem>>() {
            @Override
            public void onResult(List<ClassifyListBaseItem> base, boolean isFromCache) {
                setSuccessData(base, 4);
            }

            @Override
            public void onResultFail(int code, String message, Object data, boolean isFromCache) {
                setFailData(message);
            }
        });
    }

    private void getFirstClassifyData(final ClassifyNameItem nameItem) {
        if (nameItem == null) {
            return;
        }
        mManager.loadFrontCategory(nameItem.getCategoryId(), new CallbackHolder.ResultListener<List<ClassifyListBaseItem>>() {
            @Override
            public void onResult(List<ClassifyListBaseItem> base, boolean isFromCache) {
                // Two entries can both have type 2, so the category id is also compared to drop
                // results for a category the user has left.
                if (mCurClassifyNameItem == null || mCurClassifyNameItem.getCategoryId() != nameItem.getCategoryId()) {
                    return;
                }
                setSuccessData(base, 2);
            }

            @Override
            public void onResultFail(int code, String message, Object data, boolean isFromCache) {
                setFailData(message);
            }
        });
    }


    /**
     * 换一组爆款回调
     */
    private void getNewBuyList() {
        if (!activityIsAlive()) {
            return;
        }
        // A translucent overlay is shown over the existing list while a new group is fetched; the
        // list stays visible underneath.
        mLoadingView.setLoadingTransLate();
        mLoadingView.setVisibility(View.VISIBLE);
        mManager.changeArticle(new CallbackHolder.Callback2<List<ClassifyListBaseItem>>() {
            @Override
            public void onSuccess(List<ClassifyListBaseItem> classifyListBaseItems) {
                if (!activityIsAlive()) {
                    return;
                }
                // Replaces the shared list in place; mAdapter exists here because this path starts
                // from a click inside the adapter.
                mClassifyBaseList.clear();
                mClassifyBaseList.addAll(classifyListBaseItems);
                mAdapter.notifyDataSetChanged();
                mLoadingView.setLoadingNoTransLate();
                mLoadingView.setVisibility(View.GONE);
                // Keeps the adapter's offset in step with the loader's article index after each
                // swap.
                mAdapter.listOffset = mManager.articleIndex;
            }

            @Override
            public void onFail(int code, String message) {
                if (!activityIsAlive()) {
                    return;
                }
                ToastUtils.showTextToast(message);
                mLoadingView.setLoadingNoTransLate();
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 换一批精品
     */
    private void getNewAlbumData() {
        if (!activityIsAlive()) {
            return;
        }
        mLoadingView.setLoadingTransLate();
        mLoadingView.setVisibility(View.VISIBLE);
        mManager.changeAlbum(new CallbackHolder.Callback2<List<ClassifyListBaseItem>>() {
            @Override
            public void onSuccess(List<ClassifyListBaseItem> classifyListBaseItems) {
                // Same in-place replacement as getNewBuyList, but without updating listOffset.
                mClassifyBaseList.clear();
                mClassifyBaseList.addAll(classifyListBaseItems);
                mAdapter.notifyDataSetChanged();
                mLoadingView.setLoadingNoTransLate();
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFail(int code, String message) {
                if (!activityIsAlive()) {
                    return;
                }
                ToastUtils.showTextToast(message);
                mLoadingView.setLoadingNoTransLate();
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取右侧数据
     */
    private void getRightContentData(final ClassifyNameItem nameItem) {
        // Normally scrolls the list toward its first visible position before clearing; after a
        // reload request this is skipped once.
        if (mNeedScroll) {
            mListView.smoothScrollToPosition(mListView.getFirstVisiblePosition());
        } else {
            mNeedScroll = true;
        }
        mLoadingView.loadingShow();
        mListView.setVisibility(View.GONE);
        // Clearing and notifying empties the list right away so old content of the previous entry
        // is not shown while loading.
        mClassifyBaseList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        // Type picks the loader: 1 recommendations, 2 a front category by id, 3 brands, 4
        // countries; any other type starts no request and leaves the loading view showing.
        int type = nameItem.getType();
        switch (type) {
            case 1:
                getRectForYouData();
                break;
            case 2:
                getFirstClassifyData(nameItem);
                break;
            case 3:
                getBrandClassifyData();
                break;
            case 4:
                getCountryClassifyData();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup reports -1 when the check is cleared; there is no entry to load then.
        if (checkedId == -1) {
            return;
        }

        // The menu is only scrolled when it is taller than its scroll view.
        int groupHeight = mRadioGroup.getMeasuredHeight();
        int viewHeight = mScrollView.getMeasuredHeight();
        if (groupHeight > viewHeight) {
            int scrollY = mScrollView.getScrollY();
            int midViewMeasuredHeight = viewHeight / 2;
            int childCount = mRadioGroup.getChildCount();
            int groupItemHeight = groupHeight / childCount;
            // Centers the checked item: with groupHeight 1000 and 10 children each item is 100
            // high; checkedId 3 gives a center at 350, minus scrollY 0 is 350, and with viewHeight
            // 400 the scroll is 350 − 200 = 150.
            int mScrollY = (int) (groupItemHeight * (checkedId + 0.5) - scrollY);
            int smoothScrollToY = mScrollY - midViewMeasuredHeight;
            mScrollView.smoothScrollBy(0, smoothScrollToY);
        }

        // Re-checking the entry that is already selected does not reload the right pane.
        if (mCurClassifyNameItem == null
                || !mCurClassifyNameItem.equals(mCategoryTreeMenuList.get(checkedId))) {
            mCurClassifyNameItem = mCategoryTreeMenuList.get(checkedId);
            getRightContentData(mCurClassifyNameItem);
        }
    }

    private String mSearchLink;
    private String mSearchRealKey;
    private String mSearchShowKey;
    private String mSearchKeyInBoxSource;

    private String mSearchKeyScm;


    /**
     * greenrobot EventBus delivers onEventMainThread methods on the main thread, so views can be
     * updated directly.
     */
    public void onEventMainThread(SearchHotKey searchHotKey) {
        if (searchHotKey == null) {
            return;
        }
        mSearchKeyScm = searchHotKey.scmInfo;
        setHotKey(searchHotKey);

    }


    public void onEventMainThread(QuanotoMessage quanotoMessage) {

        // Only a message with mWhat 100 reacts here; it takes effect on the next onCreateView, not
        // immediately.
        if (quanotoMessage != null && quanotoMessage.mWhat == 100) {
            mIsRefresh = true;
            mNeedScroll = false;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters even when onCreate skipped registration.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public void onTitleAction(int id) {
        super.onTitleAction(id);
        // message entry
        if (16384 == id) {
            MessageCount.getInstance().route(getActivity(), "classify_menu", "1");
        // search box
        } else if (4194304 == id) {
            RouterInitializer.createRouter(getActivity())
                    .withPage("searchKeyPage")
                    .putExtra("search_key_hint", mSearchRealKey)
                    .putExtra("form", "CategoryFragment")
                    .putExtra("hot_key_link", mSearchLink)
                    .putExtra("show_hint", mSearchShowKey)
                    .putExtra("show_hint_box_source", mSearchKeyInBoxSource)
                    .putExtra("search_key_scm", mSearchKeyScm)
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildZone("搜索栏").commit())
                    .start();
        // scan
        } else if (32 == id) {
            String qrUrl = "http://m.shop.example/about?klpn=qrCodePage";
            RouterInitializer.createRouter(getActivity())
                    .withUrl(qrUrl)
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildZone("扫一扫")
                            .buildPosition("扫一扫icon")
                            .commit())
                    .start();

        }
    }

    /**
     * Exposes the right-pane list to callers such as the adapter.
     */
    public ListView getListView() {
        return mListView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the page type from getStatisticPageType each time the page resumes.
        TrackUtils.onPageResume(getStatisticPageType());
    }

    @Override
    public String getStatisticPageType() {
        return "categoryTabPage";
    }

    @Override
    public void onHotSaleClick(String url, String zone) {
        // Reads the title of the current entry, so this needs a selected entry; rows that raise it
        // exist only after a right-pane load.
        RouterInitializer.createRouter(getActivity())
                .withUrl(url)
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildID(mCurClassifyNameItem.getTitle())
                        .buildNextType("h5Page")
                        .buildNextUrl(url)
                        .buildZone(StringHelper.objectToString(zone))
                        .buildPosition("热销榜")
                        .commit())
                .start();


    }

    @Override
    public void onChangeAlbumClick() {
        // Called from the adapter's change button; the loader picks the next album group.
        getNewAlbumData();
    }

    @Override
    public void onChangeBuyListClick() {
        getNewBuyList();
    }
}
