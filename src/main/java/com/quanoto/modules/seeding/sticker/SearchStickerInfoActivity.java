/*
 * Lets a user search brand, goods or order labels and hands the chosen label back to its caller.
 * Launch extras pick one of three search modes: 1 is brand, 2 is goods and 3 is orders. Text typed
 * in the title bar's search field goes to triggerSearchAction, which trims it, stores it in
 * mSearchKey and calls the LabelSearchApi request for the current mode. Each response is dropped
 * unless its key still equals mSearchKey; otherwise it rebuilds the shared mAdapterData list and
 * refreshes the recycler. A brand result passed to setResult in mode 1 switches this same screen
 * into goods mode, while other results build a RESULT_OK Intent and finish. onCreate runs
 * parseIntentArg, then initView, then initData, because initData uses the adapter and recycler
 * that initView creates.
 */
package com.quanoto.modules.seeding.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quanoto.R;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.sticker.model.OrderSearchRsp;
import com.quanoto.modules.seeding.sticker.model.StickerSearchBrandItem;
import com.quanoto.modules.seeding.sticker.model.StickerSearchGoodsItem;
import com.quanoto.modules.seeding.sticker.model.StickerSearchOrderItem;
import com.quanoto.modules.seeding.sticker.viewholder.item.StickerSearchBrandViewHolderItem;
import com.quanoto.modules.seeding.sticker.viewholder.item.StickerSearchCreateBrandViewHolderItem;
import com.quanoto.modules.seeding.sticker.viewholder.item.StickerSearchCreateGoodsViewHolderItem;
import com.quanoto.modules.seeding.sticker.viewholder.item.StickerSearchGoodsViewHolderItem;
import com.quanoto.modules.seeding.sticker.viewholder.item.StickerSearchOrderViewHolderItem;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.util.KeyboardUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.log2.IntentExtras;
import com.quanoto.modules.brick.component.CallbackHolder;
import app.label.LabelSearchApi;
import com.quanoto.modules.seeding.sticker.adapter.StickerSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchStickerInfoActivity extends BaseActivity {
    static {
        ReportUtil.addClassCallTime(-751865365);
    }

    /**
     * Puts the brand and goods ids and names plus the search type into extras, which
     * parseIntentArg reads back. An Activity context starts the screen for result, so the Intent
     * built in setResult reaches requestCode. Any other context adds FLAG_ACTIVITY_NEW_TASK, which
     * Android needs to start an activity from outside an activity, and there is then no caller to
     * receive the result.
     */
    public static void lunachActivity(Context context, int searchType, int requestCode, String brandId, String brandName, String goodsId, String goodsName) {
        Intent intent = new Intent(context, SearchStickerInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_arg_brand_id", brandId);
        bundle.putString("intent_arg_brand_name", brandName);
        bundle.putString("intent_arg_goods_id", goodsId);
        bundle.putString("intent_arg_goods_name", goodsName);
        bundle.putInt("intent_arg_sticker_search_type", searchType);
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The trimmed text length is checked against this cap in afterTextChanged; longer text is cut
     * and a toast is shown.
     */
    private final int MAX_SEARCH_LENGTH = 100; // 粘纸搜索文本最大长度

    /**
     * 1 is brand, 2 is goods, 3 is orders. setResult changes it from 1 to 2 after a brand pick.
     */
    private int mCurrentStickerSearchType;

    /**
     * Set only by setResult during the switch from brand to goods mode. A later result with an
     * empty labelId falls back to it.
     */
    private String mLabelId;
    private String mBrandId;
    private String mBrandName;
    private String mGoodsId;
    private String mGoodsName;
    private String mStaticPageId = "";
    /**
     * Holds the latest trimmed key. Every search callback compares its own captured key with this
     * field and drops responses that no longer match.
     */
    public String mSearchKey;
    /**
     * One-shot skip flag. When it is true, the next afterTextChanged clears it and returns without
     * searching, so text set from code does not start a keyed request.
     */
    public boolean mNoNeedTriggerSearch;

    public EditText mEditTextView;
    private TextView mRightTextView;
    private View mBrandInfoView;

    private PullToRefreshRecyclerView mRecyclerView;
    private StickerSearchAdapter mStickerSearchAdapter;
    /**
     * One list is shared by all modes and given to the adapter. Each init*Data method clears it
     * and refills it; order mode clears it only for page 0.
     */
    private final ArrayList<BaseItem> mAdapterData = new ArrayList<>();
    /**
     * Receives each trimmed key after a request is dispatched. The list is emptied in onDestroy.
     */
    private final ArrayList<SearchKeyListener> mWatchTextChangeListeners = new ArrayList<>();

    private void parseIntentArg(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra defaults to brand search (1).
        mCurrentStickerSearchType = IntentExtras.getIntExtra(intent, "intent_arg_sticker_search_type", 1);
        mBrandId = IntentExtras.getStringExtra(intent, "intent_arg_brand_id");
        mBrandName = IntentExtras.getStringExtra(intent, "intent_arg_brand_name");
        mGoodsId = IntentExtras.getStringExtra(intent, "intent_arg_goods_id");
        mGoodsName = IntentExtras.getStringExtra(intent, "intent_arg_goods_name");
    }

    /**
     * Attached in initView only after the launch text has been written into the field.
     */
    private TitleLayout.OnTextChangedListener mOnTextChangedListener = new TitleLayout.OnTextChangedListener() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (mNoNeedTriggerSearch) {
                mNoNeedTriggerSearch = false;
                return;
            }
            // Only text whose trimmed length is over 100 is cut. The substring starts at index 0,
            // because a string's indexOf itself is 0. For example, 130 characters become the first
            // 100 raw characters, and leading spaces count toward those 100.
            if (editable != null && StringUtils.isNotEmpty(editable.toString()) && editable.toString().trim().length() > MAX_SEARCH_LENGTH) {
                try {
                    int selectionEnd = editable.toString().indexOf(editable.toString());
                    mEditTextView.setText(editable.toString().substring(0, selectionEnd + MAX_SEARCH_LENGTH));
                    // Reassigned so that the search below uses the shortened text, not the
                    // original.
                    editable = mEditTextView.getText();
                    mEditTextView.setSelection(mEditTextView.getText().toString().length());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                ToastUtils.show("文本太长，已截断");
            }
            // A null editable is searched as an empty string.
            triggerSearchAction(editable == null ? "" : editable.toString());
        }
    };

    /**
     * Empties the list, attaches the adapter and sets the hint for the current mode. It runs at
     * creation and again when setResult switches to goods mode. Only order mode registers an
     * end-of-list listener, which asks for the next page with the current key;
     * triggerSearchOrderInner stops once hasMore is false.
     */
    public void initData() {
        mAdapterData.clear();
        mStickerSearchAdapter.setItems(mAdapterData, true);
        mRecyclerView.setAdapter(mStickerSearchAdapter);
        mRecyclerView.notifyDataSetChanged();

        updateSearchEditHint(mCurrentStickerSearchType);

        if (mCurrentStickerSearchType == 3) {
            mRecyclerView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
                @Override
                public void onEnd() {
                    triggerSearchOrderInner(mSearchKey);
                }
            });
        }
    }

    /**
     * Also stores the given type as the current mode. In goods mode with the brand label showing,
     * it starts an empty-key goods search so the brand's goods are listed before anything is
     * typed.
     */
    private void updateSearchEditHint(int stickerSearchType) {
        mCurrentStickerSearchType = stickerSearchType;

        switch (stickerSearchType) {
            case 1:
                mEditTextView.setHint(R.string.sticker_search_hint_brand);
                break;
            case 2:
                // Set by showBrandInfoInSearchBar. At creation initView runs before initData, so a
                // brand passed in at launch has already set it.
                if (mIsShowBrandInfoInSearchBar) {
                    mEditTextView.setHint(R.string.sticker_search_hint_brand_goods);
                    triggerSearchActionInner("");
                } else {
                    mEditTextView.setHint(R.string.sticker_search_hint_goods);
                }
                break;
            case 3:
                mEditTextView.setHint(R.string.sticker_search_hint_order);
                break;
        }
    }

    /**
     * The isAlive guard drops responses that arrive after the screen is gone. A create-brand row
     * always comes first, so null or empty data still shows that one row.
     */
    public void initGetBrandData(List<StickerSearchBrandItem> data) {
        if (!isAlive()) {
            return;
        }
        mAdapterData.clear();
        mAdapterData.add(new StickerSearchCreateBrandViewHolderItem());
        if (CollectionUtils.isNotEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                mAdapterData.add(new StickerSearchBrandViewHolderItem(data.get(i)));
            }
            // A size over 1 means at least one brand row follows the create row, so the last
            // element is a brand item and the cast holds. For example, 3 brands give 4 items and
            // index 3 is flagged.
            if (mAdapterData.size() > 1) {
                ((StickerSearchBrandViewHolderItem) mAdapterData.get(mAdapterData.size() - 1)).isLastItem = true;
            }
        }

        mStickerSearchAdapter.setItems(mAdapterData, true);
        mRecyclerView.notifyDataSetChanged();
    }

    public void initGetGoodsData(List<StickerSearchGoodsItem> data) {
        if (!isAlive()) {
            return;
        }
        mAdapterData.clear();

        // The create-goods row appears only when a key is typed, so the empty-key list of the
        // brand's goods shows results only.
        if (StringUtils.isNotEmpty(mSearchKey)) {
            mAdapterData.add(new StickerSearchCreateGoodsViewHolderItem());
        }
        if (CollectionUtils.isNotEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                mAdapterData.add(new StickerSearchGoodsViewHolderItem(data.get(i)));
            }
            // Without a key, a single result gives size 1 and is not flagged. With a key and one
            // result, the size is 2 and that result is flagged.
            if (mAdapterData.size() > 1) {
                ((StickerSearchGoodsViewHolderItem) mAdapterData.get(mAdapterData.size() - 1)).isLastItem = true;
            }
        }
        mStickerSearchAdapter.setItems(mAdapterData, true);
        mRecyclerView.notifyDataSetChanged();
    }

    /**
     * Paging state for order mode. pageIndex is the page sent in the next request and the last
     * page applied. hasMore, taken from the server, blocks further requests. PAGE_SIZE is replaced
     * by the server's page size.
     */
    private int pageIndex = 0;
    private boolean hasMore = true;
    private int PAGE_SIZE = 20;

    public void initGetOrderGoodsData(OrderSearchRsp data) {
        if (!isAlive()) {
            return;
        }

        // Page 0 means a new search, because triggerSearchActionInner resets it, so old rows are
        // removed. Later pages append.
        if (pageIndex == 0) {
            mAdapterData.clear();
        }

        if (data != null) {
            List pageList = data.getList();
            hasMore = data.isHasMore();

            // A response without a context counts as page 1 with a page size of 20.
            int rspPageIndex = data.getContext() != null ? data.getContext().getPage() : 1;
            PAGE_SIZE = data.getContext() != null ? data.getContext().getPageSize() : 20;

            // 同一页重复返回时不再追加
            if (rspPageIndex != pageIndex || pageIndex <= 1) {
                // Rows are added only when the server page differs from the stored pageIndex or
                // the stored index is at most 1. For example, a stored 2 with page 2 returned
                // again adds nothing. The returned page then becomes the value sent by the next
                // end-of-list request.
                pageIndex = rspPageIndex;

                if (CollectionUtils.isNotEmpty(pageList)) {
                    for (int i = 0; i < pageList.size(); i++) {
                        mAdapterData.add(new StickerSearchOrderViewHolderItem((StickerSearchOrderItem) pageList.get(i)));
                    }
                    // The last row is flagged only when the server reports no more pages.
                    if (mAdapterData.size() > 1 && !hasMore) {
                        ((StickerSearchOrderViewHolderItem) mAdapterData.get(mAdapterData.size() - 1)).isLastItem = true;
                    }
                }
            }
        }
        // The list is refreshed even for a null response, so a new search with no data shows an
        // empty list.
        mStickerSearchAdapter.setItems(mAdapterData, true);
        mRecyclerView.notifyDataSetChanged();
    }

    /**
     * Must run before initData because it creates mRecyclerView and the adapter. It fills the
     * field with the launch name for the current mode and chooses the statistics page id. The text
     * listener is attached only after these setText calls.
     */
    public void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.sticker_search_title);
        mEditTextView = (EditText) mTitleLayout.getSearchView();
        // 524288 is the same action value that onTitleAction treats as the right-hand title
        // action.
        mRightTextView = (TextView) mTitleLayout.findViewWithTag(524288);

        switch (mCurrentStickerSearchType) {
            case 1:
                if (StringUtils.isNotEmpty(mBrandName)) {
                    mEditTextView.setText(mBrandName);
                    mEditTextView.setSelection(mBrandName.length());
                }
                mStaticPageId = "communityAddBrandLabelPage";
                break;
            case 2:
                if (StringUtils.isNotEmpty(mGoodsName)) {
                    mEditTextView.setText(mGoodsName);
                    mEditTextView.setSelection(mGoodsName.length()); // 将光标移至文字末尾
                }
                if (StringUtils.isNotEmpty(mBrandName)) {
                    // In goods mode, a brand name given at launch shows the brand label in the
                    // search bar and starts the brand's goods search.
                    showBrandInfoInSearchBar();
                }
                mStaticPageId = "communityAddProductLabelPage";
                break;
            case 3:
                // Order mode starts an empty-key search at once. Its callback checks against
                // mSearchKey, which is set to "" on the next line.
                triggerSearchOrderInner("");
                mSearchKey = "";
                mStaticPageId = "communityAddOrderLabelPage";
                break;
        }

        mTitleLayout.setonTextChangedListener(mOnTextChangedListener);
        // showBrandInfoInSearchBar may have set the skip flag while no listener was attached.
        // Clearing it here keeps the user's first edit from being ignored.
        mNoNeedTriggerSearch = false;

        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.sticker_search_list);
        // Pull-down refresh is off; order mode relies only on end-of-list loading.
        mRecyclerView.setPullToRefreshEnabled(false);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mStickerSearchAdapter = new StickerSearchAdapter(this, mAdapterData);

        ((EditText) mTitleLayout.getSearchView()).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard's search action searches the current text, hides the keyboard and
                // returns true to consume the action. Other actions return false so they get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (((EditText) mTitleLayout.getSearchView()).getText() != null) {
                        triggerSearchAction(((EditText) mTitleLayout.getSearchView()).getText().toString());
                    }
                    KeyboardUtils.hideKeyboard(mEditTextView);
                    return true;
                }
                return false;
            }
        });
        // Lifting a finger anywhere on the list hides the keyboard.
        mRecyclerView.setOnDispatchTouchEventListener(new PullToRefreshRecyclerView.OnDispatchTouchEventListener() {
            @Override
            public void dispatchTouchEvent(MotionEvent ev) {
                int action = ev.getActionMasked();
                if (MotionEvent.ACTION_UP == action) {
                    KeyboardUtils.hideKeyboard(mEditTextView);
                }
            }
        });
    }

    /**
     * Sets the flag read by updateSearchEditHint and onTitleAction. It adds a brand-name label, 53
     * by 30 dp and 40 dp from the left, to the title frame tagged 4194304. The right title text
     * becomes "完成" in the highlight colour. The goods name is written with the skip flag set, so
     * that text change does not start a keyed search.
     */
    private void showBrandInfoInSearchBar() {
        mIsShowBrandInfoInSearchBar = true;

        FrameLayout frameLayout = (FrameLayout) mTitleLayout.findViewWithTag(4194304);
        mTitleLayout.getSearchView();
        TextView brandTextView = new TextView(SearchStickerInfoActivity.this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(53), DensityUtils.dpToPx(30));
        layoutParams.leftMargin = DensityUtils.dpToPx(40);
        layoutParams.topMargin = DensityUtils.dpToPx(6);
        brandTextView.setText(mBrandName);
        mEditTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(78));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        brandTextView.setSingleLine(true);
        brandTextView.setEllipsize(TextUtils.TruncateAt.END);
        int color = SearchStickerInfoActivity.this.getResources().getColor(R.color.sticker_brand_text);
        brandTextView.setTextColor(color);
        brandTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);

        if (StringUtils.isNotEmpty(mGoodsName)) {
            mNoNeedTriggerSearch = true;
            mEditTextView.setText(mGoodsName);
        }

        mRightTextView.setTextColor(getResources().getColor(R.color.seeding_highlight));
        mRightTextView.setText("完成");
        frameLayout.addView(brandTextView, layoutParams);

        KeyboardUtils.showKeyboard(mEditTextView);
        mEditTextView.setHint(R.string.sticker_search_hint_brand_goods);
        // Lists the brand's goods. The goods callback accepts this response only while mSearchKey
        // is also empty or equals "".
        triggerSearchActionInner("");
    }

    /**
     * The key is stored before the isAlive check, so mSearchKey holds the last text even after the
     * screen is gone. In brand mode an empty key just clears the list with no request, because
     * brand callbacks drop empty keys anyway. Other modes send empty keys too. Listeners are told
     * only after dispatch, and any Throwable from either step is printed and swallowed.
     */
    public void triggerSearchAction(String key) {
        mSearchKey = key;
        if (!isAlive()) {
            return;
        }

        // A null key is stored unchanged.
        if (key != null) {
            mSearchKey = key.trim();
        }

        if (StringUtils.isEmpty(mSearchKey) && mCurrentStickerSearchType == 1) {
            mAdapterData.clear();
            mStickerSearchAdapter.setItems(mAdapterData, true);
            mRecyclerView.notifyDataSetChanged();
        } else {
            try {
                triggerSearchActionInner(mSearchKey);

                for (SearchKeyListener searchKeyListener : mWatchTextChangeListeners) {
                    if (searchKeyListener != null) {
                        searchKeyListener.onSearchKeyChanged(mSearchKey);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each callback captures searchKey and compares it with mSearchKey when the response arrives.
     * So if "ab" is typed and then "abc", a late "ab" response is dropped.
     */
    private void triggerSearchActionInner(final String searchKey) {
        switch (mCurrentStickerSearchType) {
            case 1:
                LabelSearchApi.searchStickerBrands(searchKey, new CallbackHolder.ResultListener<List<StickerSearchBrandItem>>() {
                    @Override
                    public void onResultFail(int code, String msg, Object object, boolean global) {
                        // Brand responses for an empty key are never shown. A failure for the
                        // current key shows only the create row through initGetBrandData(null).
                        if ((StringUtils.isNotEmpty(searchKey) && searchKey.equals(mSearchKey))) {
                            initGetBrandData(null);
                        }
                    }

                    @Override
                    public void onResult(List<StickerSearchBrandItem> rsp, boolean global) {
                        if ((StringUtils.isNotEmpty(searchKey) && searchKey.equals(mSearchKey))) {
                            initGetBrandData(rsp);
                        }
                    }
                });
                break;
            case 2:
                LabelSearchApi.searchStickerGoods(mBrandId, mBrandName, searchKey, new CallbackHolder.ResultListener<List<StickerSearchGoodsItem>>() {
                    @Override
                    public void onResultFail(int code, String msg, Object object, boolean global) {
                        // Two empty keys count as a match, which is what lets the empty-key search
                        // for the brand's goods show its results.
                        if ((StringUtils.isEmpty(searchKey) && StringUtils.isEmpty(mSearchKey)) || searchKey.equals(mSearchKey)) {
                            initGetGoodsData(null);
                        }
                    }

                    @Override
                    public void onResult(List<StickerSearchGoodsItem> rsp, boolean global) {
                        if ((StringUtils.isEmpty(searchKey) && StringUtils.isEmpty(mSearchKey)) || searchKey.equals(mSearchKey)) {
                            initGetGoodsData(rsp);
                        }
                    }
                });
                break;
            case 3:
                // A new order key restarts paging at page 0 with hasMore true; otherwise the last
                // search's final page would block the request.
                pageIndex = 0;
                hasMore = true;
                triggerSearchOrderInner(searchKey);
                break;
        }
    }

    /**
     * Sends nothing once hasMore is false. It sends the current pageIndex and PAGE_SIZE. A failure
     * for the current key shows the no-network state.
     */
    public void triggerSearchOrderInner(final String searchKey) { // 订单分页搜索
        if (hasMore) {
            if (!isAlive()) {
                return;
            }

            LabelSearchApi.searchOrders(searchKey, pageIndex, PAGE_SIZE, new CallbackHolder.ResultListener<OrderSearchRsp>() {
                @Override
                public void onResultFail(int code, String msg, Object object, boolean global) {
                    if ((searchKey.equals(mSearchKey))) {
                        showLoadingNoNetwork();
                    }
                }

                @Override
                public void onResult(OrderSearchRsp rsp, boolean global) {
                    if ((searchKey.equals(mSearchKey))) {
                        initGetOrderGoodsData(rsp);
                    }
                }
            });
        }
    }

    /**
     * Only showBrandInfoInSearchBar sets it, and nothing in this class resets it.
     */
    private boolean mIsShowBrandInfoInSearchBar = false;

    /**
     * Both statistics methods return the page id chosen in initView, or "" when the mode is not 1,
     * 2 or 3.
     */
    @Override
    public String getStatisticPageType() {
        return mStaticPageId;
    }

    @Override
    public String getStatisticPageID() {
        return mStaticPageId;
    }

    /**
     * When set, setResult does not call showBrandInfoInSearchBar during a switch to goods mode,
     * since the screen is leaving.
     */
    private boolean mSetResultFromBack = false;// 是否点击了右上角完成键

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        // With the brand label showing, the typed text becomes the goods name and the goods id is
        // cleared. In brand mode with an empty goods name, setResult switches modes instead of
        // finishing, and onBackPressed then closes the screen.
        if (action == 524288) {
            mSetResultFromBack = true;
            if (mEditTextView.getText() != null && mIsShowBrandInfoInSearchBar) {
                mGoodsId = null;
                mGoodsName = mEditTextView.getText().toString();
            }

            setResult(mLabelId, mGoodsId, mGoodsName, mBrandId, mBrandName);
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Has two outcomes. An empty goodsName in brand mode is a brand pick: it stores the label and
     * brand, switches to mode 2 and resets the list. Any other call returns an Intent and
     * finishes.
     */
    public void setResult(String labelId, String goodsId, String goodsName, String brandId, String brandName) {
        if (StringUtils.isEmpty(goodsName) && mCurrentStickerSearchType == 1) { // 尝试返回品牌搜索结果，跳入商品页面搜索
            mLabelId = labelId;
            mBrandId = brandId;
            mBrandName = brandName;
            mCurrentStickerSearchType = 2;
            initData();

            if (!mSetResultFromBack) {
                mEditTextView.setText("");

                showBrandInfoInSearchBar();
            }
        } else {
            Intent intent = new Intent();
            // An empty labelId falls back to the label stored by an earlier brand pick.
            if (StringUtils.isEmpty(labelId)) {
                intent.putExtra("intent_arg_label_id", mLabelId);
            } else {
                intent.putExtra("intent_arg_label_id", labelId);
            }
            // A brand name already held by this screen takes priority over the brand passed in.
            if (!StringUtils.isEmpty(mBrandName)) { // 商品已经填的品牌名称，使用原来的品牌id
                intent.putExtra("intent_arg_brand_id", mBrandId);
                intent.putExtra("intent_arg_brand_name", mBrandName);
            } else { // 否则，使用传入的品牌id
                intent.putExtra("intent_arg_brand_id", brandId);
                intent.putExtra("intent_arg_brand_name", brandName);
            }
            intent.putExtra("intent_arg_goods_id", goodsId);
            intent.putExtra("intent_arg_goods_name", goodsName);
            // Calls Activity's setResult(int, Intent), not this five-argument method.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * A listener already in the list is not added a second time.
     */
    public void addTextWatchListener(SearchKeyListener searchKeyListener) {
        if (mWatchTextChangeListeners.contains(searchKeyListener)) {
            return;
        }
        mWatchTextChangeListeners.add(searchKeyListener);
    }

    public void removeTextWatchListener(SearchKeyListener searchKeyListener) {
        mWatchTextChangeListeners.remove(searchKeyListener);
    }

    /**
     * parseIntentArg must run before initView, which reads the mode and launch names, and initView
     * before initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntentArg(getIntent());
        setContentView(R.layout.sticker_search_activity);

        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed after the base class has finished its own teardown.
        mWatchTextChangeListeners.clear();
    }

    public String getSearchKey() {
        return mSearchKey;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public void clickDotForOrderItem() {

    }

    public String getBrandId() {
        return mBrandId;
    }

    /**
     * Implemented by listeners registered through addTextWatchListener; each one gets the trimmed
     * key after a request is sent.
     */
    public interface SearchKeyListener {
        void onSearchKeyChanged(String searchKey);
    }
}
