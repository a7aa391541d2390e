/*
 * A bottom panel, fixed at 480dp tall, that lists selectable items fetched page by page through
 * BotSelectRequest, with one tab per config item and an optional keyword search. setData must be
 * called first: it stores the config items, picks the focused tab, builds the tabs, shows the
 * normal list, starts the first request and then wires the listeners. Two list views share the
 * panel, one for the normal list and one for search results, and each has its own
 * BotSelectResponse holding its paging state. isSearch decides which pair getCurrentData and
 * getCurrentPtrlView return. Replies arrive in requestData's callback, which stores the response
 * and redraws through setListView.
 */
package com.quanoto.modules.qiyu.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.edittext.ClearEditText;
import com.quanoto.base.ui.flex.TabLayout;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.qiyu.model.BotSelectConfigItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.ServiceRegistry;
import app.core.base.ui.keyboard.SoftKeyboardStateHelper;
import app.core.base.ui.tab.SelectableItem;
import app.core.base.util.KeyboardUtils2;
import app.core.base.util.NetworkUtils2;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.core.modules.bot.adapter.BotSelectTabAdapter;
import app.core.modules.bot.dialog.BotSelectDialog;
import app.core.modules.bot.model.BotSelectResponse;
import app.core.modules.bot.request.BotSelectRequest;
import app.core.modules.net.callback.RequestCallbacks;

import java.util.List;

/**
 * Acts as its own listener for the search key of the edit text and for the end-of-list event of
 * both lists.
 */
public class BotSelectBottomView extends LinearLayout implements TextView.OnEditorActionListener, PullToRefreshBase.OnEndOfListListener {
    private TextView mTitleView;
    private TabLayout mTabLayout;
    private View mSearchContainer;
    private View mSearchDivider;
    public ClearEditText mClearEditText;
    private View mCloseView;
    private PullToRefreshBotView mOrderView;
    private PullToRefreshBotView mSearchView;
    public LoadingView mLoadingView;
    private BotSelectDialog.OnDialogItemClickListener mOnDialogItemClickListener;

    private List<BotSelectConfigItem> mConfigItems;
    /**
     * Index into mConfigItems of the selected tab; requestData uses it to pick the config item, so
     * it must be a valid index before any request is made.
     */
    private int mFocusIndex = FOCUS_ORDER;
    private static final int FOCUS_ORDER = 0;

    /**
     * Sent with every request; it is empty outside search mode.
     */
    private String searchKey = "";
    /**
     * Mirrors the "search" extend of the focused config item and controls whether the search box
     * and its divider are shown.
     */
    private boolean mShoulShowSearch;
    public boolean isSearch = false;
    private TabLayout.TabAdapter mTabAdapter;
    /**
     * Paging state for the normal list. Its pageContext is sent with the next request, so
     * replacing it with a new BotSelectResponse resets the context that the next request carries.
     */
    public BotSelectResponse mOrderCurrentResponese = new BotSelectResponse();
    public BotSelectResponse mSearchCurrentResponse = new BotSelectResponse();
    /**
     * The touch listener reads its keyboardShown flag to decide whether to hide the keyboard.
     */
    public SoftKeyboardStateHelper mSoftKeyboardStateHelper;
    private TextView mSearchEmptyText;

    static {
        ReportUtil.addClassCallTime(255633743);
        ReportUtil.addClassCallTime(619812765);
        ReportUtil.addClassCallTime(-1839714579);
    }

    public BotSelectBottomView(Context context) {
        super(context);
        initView();
    }

    public BotSelectBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public BotSelectBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        // The children are inflated into this view, and a 480dp height is then forced on the
        // layout params, with match-parent params created if none exist yet, so any height from
        // XML is overridden.
        LayoutInflater.from(getContext()).inflate(2131493153, this, true);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(480));
        }
        layoutParams.height = DensityUtils.dpToPx(480);
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        mTitleView = (TextView) findViewById(2131297002);
        mTabLayout = (TabLayout) findViewById(2131297003);
        mSearchContainer = findViewById(2131297001);
        mSearchDivider = findViewById(2131297004);
        mClearEditText = (ClearEditText) findViewById(2131296999);
        mCloseView = findViewById(2131297671);
        mOrderView = (PullToRefreshBotView) findViewById(2131296997);
        mSearchView = (PullToRefreshBotView) findViewById(2131297000);
        mLoadingView = (LoadingView) findViewById(2131296998);
        mClearEditText.setBtnIcon(2131231673);
        mLoadingView = (LoadingView) findViewById(2131296998);
        mLoadingView.loadingShow();
        // A separately inflated view becomes the loading view's empty view; setListView swaps its
        // text depending on the mode and the tab.
        View view = LayoutInflater.from(getContext()).inflate(2131493446, null);
        mSearchEmptyText = (TextView) view.findViewById(2131298492);
        mLoadingView.setEmptyView(view);

        mSoftKeyboardStateHelper = new SoftKeyboardStateHelper(BotSelectBottomView.this);
        // Touching the panel hides the keyboard only while it is shown; returning false leaves the
        // touch to normal handling.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSoftKeyboardStateHelper != null && mSoftKeyboardStateHelper.keyboardShown) {
                    KeyboardUtils2.hideKeyboard(mClearEditText);
                }
                return false;
            }
        });
    }


    /**
     * The order matters: parserReqData sets mFocusIndex before initTitleView switches to that tab
     * and before requestData indexes mConfigItems with it. switchView(false) puts the normal list
     * in front, so the first reply fills mOrderView. configItems must be non-null and non-empty,
     * because requestData calls get on it.
     */
    public void setData(List<BotSelectConfigItem> configItems) {
        this.mConfigItems = configItems;
        parserReqData();
        initTitleView();
        switchView(false);
        requestData();
        initListener();
    }


    private void initListener() {
        mClearEditText.setOnCloseClickListener(new ClearEditText.OnCloseClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick(view);
            }
        });

        mTabLayout.setOnTabItemClickListener(new TabLayout.OnTabItemClickListener() {
            @Override
            public void onItemClick(SelectableItem oldItem, SelectableItem newItem, int position) {
                onTabItemClick(oldItem, newItem, position);
            }
        });
        mOrderView.setOnEndOfListListener(this);
        mSearchView.setOnEndOfListListener(this);
        mClearEditText.setOnEditorActionListener(this);
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void doRefresh() {
                requestData();
            }
        });
    }

    /**
     * Switching tabs reads the new tab's search flag and sets the title from its parser type. It
     * then resets both responses and both lists, notifies the dialog listener, and requests the
     * first data for the new tab in whatever mode isSearch still holds. The search box visibility
     * follows the new flag only when setListView runs on the reply.
     */
    private void onTabItemClick(SelectableItem oldItem, SelectableItem newItem, int position) {
        BotSelectConfigItem item = (BotSelectConfigItem) newItem.getData();
        mShoulShowSearch = item.getExtends("search", false);
        if (item.getParserType() == BotSelectConfigItem.TYPE_ORDER) {
            mTitleView.setText(StringUtils.getString(2131822593));
        } else {
            mTitleView.setText(StringUtils.getString(2131822587));
            KeyboardUtils2.hideKeyboard(mClearEditText);
        }
        this.mFocusIndex = position;
        clearData();
        // isSearch is left as is, and both lists are cleared whatever the mode.
        mOrderView.clearData();
        mSearchView.clearData();
        if (mOnDialogItemClickListener != null) {
            mOnDialogItemClickListener.onTabChanged();
        }
        requestData();
    }

    /**
     * New responses drop both paging contexts, so the next request in either mode starts over.
     */
    private void clearData() {
        mSearchCurrentResponse = new BotSelectResponse();
        mOrderCurrentResponese = new BotSelectResponse();
    }

    private void onCloseClick(View view) {
        exitSearch();
    }

    /**
     * Leaving search clears the key and the text and brings back the normal list, which still
     * holds its earlier items. No new request is made: if that list is empty the empty view shows,
     * otherwise the loading view is hidden.
     */
    private void exitSearch() {
        isSearch = false;
        searchKey = "";
        mClearEditText.setText(null);
        switchView(false);
        if (getCurrentPtrlView().getItemCount() == 0) {
            mLoadingView.emptyShow();
        } else {
            mLoadingView.setVisibility(GONE);
        }
    }

    private void initTitleView() {
        // Tabs are built when there is more than one config item, or when the list is null. For
        // example, three items give three tabs with mFocusIndex selected, while a single item
        // hides the tab bar.
        if (mConfigItems == null || mConfigItems.size() > 1) {
            mTabAdapter = new BotSelectTabAdapter(getContext(), mConfigItems);
            mTabLayout.setAdapter(mTabAdapter);
            mTabLayout.refreshView();
            mTabLayout.switchToPosition(mFocusIndex);
        } else {
            mTabLayout.setVisibility(GONE);
        }
    }

    /**
     * The scan visits every item and the last one with "focus" set wins, so its "search" flag
     * decides the search box. If no item has focus, mFocusIndex keeps its previous value (0 at
     * first) and the box is hidden. An exception stops the scan, keeping whatever had been found
     * up to that point.
     */
    private void parserReqData() {
        mShoulShowSearch = false;
        try {
            if (mConfigItems != null) {
                for (int i = 0; i < mConfigItems.size(); i++) {
                    BotSelectConfigItem item = mConfigItems.get(i);
                    if (item.getExtends("focus", false)) {
                        mFocusIndex = i;
                        mShoulShowSearch = item.getExtends("search", false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mShoulShowSearch) {
            mSearchContainer.setVisibility(VISIBLE);
            mSearchDivider.setVisibility(VISIBLE);
        } else {
            mSearchContainer.setVisibility(GONE);
            mSearchDivider.setVisibility(GONE);
        }
    }

    /**
     * When the stored response is null, a throwaway empty response is returned so that callers
     * read default paging values.
     */
    private BotSelectResponse getCurrentData() {
        if (isSearch) {
            return mSearchCurrentResponse == null ? new BotSelectResponse() : mSearchCurrentResponse;
        } else {
            return mOrderCurrentResponese == null ? new BotSelectResponse() : mOrderCurrentResponese;
        }
    }

    private PullToRefreshBotView getCurrentPtrlView() {
        if (isSearch) {
            return mSearchView;
        } else {
            return mOrderView;
        }
    }

    /**
     * Nothing happens when the user is not logged in; the loading view is left as it is. The mode
     * at send time is captured in searchRequest so the reply can be checked against the mode
     * showing when it arrives.
     */
    private void requestData() {
        AccountService loginService = ServiceRegistry.getService(AccountService.class);
        if (loginService.isLogin()) {
            final boolean searchRequest = isSearch;
            // Each request carries the user's email, the paging context of the current mode, the
            // search key and the focused config item.
            BotSelectRequest.fetchSelectData(loginService.getUserEmail(), getCurrentData().pageContext, searchKey, mConfigItems.get(mFocusIndex), new RequestCallbacks.BotResponseCallback<BotSelectResponse>(new RequestCallbacks.BotOnDataCallback<BotSelectResponse>() {
                @Override
                public void onSuccess(BotSelectResponse info) {
                    if (searchRequest != isSearch) {
                        // A reply for a mode no longer showing only updates its own hidden list.
                        if (!searchRequest) {
                            mOrderCurrentResponese = info;
                            mOrderView.refreshView(info);
                        }
                        // A stale search reply is dropped entirely. For example, if the user
                        // searches and then closes the search before the reply arrives,
                        // searchRequest is true and isSearch is false, so nothing is stored.
                        return;
                    }
                    mLoadingView.setVisibility(GONE);
                    // The reply is stored under the mode that was current when it was sent.
                    if (isSearch) {
                        mSearchCurrentResponse = info;
                    } else {
                        mOrderCurrentResponese = info;
                    }
                    setListView();
                }

                @Override
                public void onFail(int code, String msg) {
                    // The no-network state offers a refresh, and its hook calls requestData again
                    // with the same paging context.
                    mLoadingView.noNetworkShow();
                    ToastUtils.showToast(msg);
                }
            }, NetworkUtils2.getActivity(getContext())));
        }
    }

    /**
     * Entering search shows the loading state in front of the search list. Leaving search shows
     * the normal list and empties the search list.
     */
    private void switchView(boolean isSearchMode) {
        if (isSearchMode) {
            mLoadingView.loadingShow();
            mOrderView.setVisibility(GONE);
            mSearchView.setVisibility(VISIBLE);
        } else {
            mOrderView.setVisibility(VISIBLE);
            mSearchView.setVisibility(GONE);
            mSearchView.clearData();
        }
    }

    /**
     * The current response is pushed into the visible list. When that list has no items, the empty
     * text is chosen as follows: one message in search mode, another on the tab at position 0, and
     * a third on every other tab.
     */
    public void setListView() {
        mLoadingView.setVisibility(GONE);
        if (!mShoulShowSearch) {
            mSearchContainer.setVisibility(GONE);
            mSearchDivider.setVisibility(GONE);
        } else {
            mSearchDivider.setVisibility(VISIBLE);
            mSearchContainer.setVisibility(VISIBLE);
        }
        getCurrentPtrlView().refreshView(getCurrentData());
        if (getCurrentPtrlView().getItemCount() == 0) {
            if (isSearch) {
                mSearchEmptyText.setText(2131821372);
            } else {
                // FOCUS_ORDER is 0, so this compares the tab position, not the parser type:
                // whichever tab comes first gets this text.
                if (mFocusIndex == FOCUS_ORDER) {
                    mSearchEmptyText.setText(2131822126);
                } else {
                    mSearchEmptyText.setText(2131821368);
                }
            }
            mLoadingView.emptyShow();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled, and other actions return false so that default
        // handling runs. Empty text consumes the action without doing anything, so the isSearch
        // assignment below always sets true.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(v.getText())) {
                return true;
            }
            isSearch = v.getText().toString().length() > 0;
            searchKey = v.getText().toString();
            // A new keyword resets the search paging state and the search list before requesting,
            // so results from an earlier keyword are not mixed in.
            mSearchCurrentResponse = new BotSelectResponse();
            KeyboardUtils2.closeKeyboard(mClearEditText, getContext());
            switchView(true);
            mSearchView.clearData();
            requestData();
            return true;
        }
        return false;
    }


    @Override
    public void onEnd() {
        if (getCurrentData().hasMore) {
            getCurrentPtrlView().loadMore();
            requestData();
        }
    }

    public View getCloseView() {
        return mCloseView;
    }

    /**
     * The same listener is attached to both lists, so clicks behave the same in normal and search
     * mode.
     */
    public void setOnitemClickListener(PullToRefreshBotView.bottomOnItemClickListener listener) {
        mOrderView.setOnItemClickListener(listener);
        mSearchView.setOnItemClickListener(listener);
    }

    public void setOnDialogItemClickListener(BotSelectDialog.OnDialogItemClickListener listener) {
        this.mOnDialogItemClickListener = listener;
    }
}
