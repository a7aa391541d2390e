/*
 * Screen for picking tags. Typing in the search bar requests suggestions, chosen tags sit in a
 * horizontal strip, and history and recommendation sections show while the box is empty. Tags
 * passed in under "tagList" are preloaded into the strip. On title action 524288 the chosen tags
 * go back to the caller under that same key with RESULT_OK. Each search reply is ignored unless
 * its keyword still equals the latest one. When no result matches the keyword exactly, a local tag
 * for it is offered first and created on the server if picked.
 */
package com.quanoto.modules.seeding.idea.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.ListUtils;
import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.HorizontalRecyclerView;
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.quanoto.modules.seeding.idea.tag.item.TagResponse;
import com.quanoto.modules.seeding.idea.tag.item.TagSearchData;
import com.quanoto.modules.seeding.idea.tag.item.TagSearchHistoryViewHolderItem;
import com.quanoto.modules.seeding.idea.tag.item.TagSearchRecommendViewHolderItem;
import com.quanoto.modules.seeding.idea.tag.utils.ImmobileLinearLayoutManager;
import com.quanoto.modules.seeding.idea.tag.utils.TagSearchBar;
import com.bradelor.title.TitleLayout;

import router.RouterInitializer;
import tag.adapter.TagAddAdapter;
import tag.adapter.TagListAdapter;
import tag.adapter.TagSearchAdapter;
import app.seeding.search.SeedingTagApi;
import producttag.ProductTagFactory;
import app.util.StringHelper;
import app.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagAddActivity extends BaseActivity implements LoadingView.NetWrongRefreshListener, TagSearchBar.AfterTextChangedListener {

    private TagSearchBar mTagSearchBar; // TagSearch Bar
    /**
     * Filled in initData with the history item at index 0 and the recommendation item at index 1.
     */
    private ArrayList<BaseItem> mAdapterData = new ArrayList<>(); // 适配器
    private TagSearchAdapter mHnRAdapter; // 历史和推荐的列表
    private LinearLayout mTagResultLayout;
    private RecyclerView mTagResultRv; //标签搜索结果
    private RecyclerView mTagHnRRv; //历史和推荐
    private HorizontalRecyclerView mTagAddedRv; //已经选择的结果
    /**
     * Latest trimmed search text, or "" after the box is emptied. Reply callbacks compare against
     * it to drop stale results.
     */
    private String mKeyWord; // 搜索词

    private TagAddAdapter mTagAddedAdapter; // 选择的标签RV使用适配器
    private TagListAdapter mTagResultAdapter; // 搜索结果RV的适配器

    private List<Tag> initialTagList; //列表中传递进来的标签
    /**
     * True when the current result list starts with a locally built tag for the keyword. Every
     * text change resets it, and the result click listener reads it to decide whether position 0
     * must be created on the server.
     */
    private boolean isNew = false; //是否是新标签
    /**
     * Read from the "pashu" extra. It is handed to the chosen-tag adapter and switches the limit
     * toast to a fixed string instead of a resource.
     */
    private boolean mIsPaShu = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_add);
        // initView must run first, because initData sets adapters on the views it finds.
        initView();
        initData();
    }

    public void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.tli_tag_add);
        mTitleLayout.getTitleConfig().showBottomLine = false;
        mTagSearchBar = (TagSearchBar) findViewById(R.id.tsb_search_bar);
        mTagSearchBar.setAfterTextChangedListener(this);
        mTagSearchBar.setShowOrHideLine(false);
        mLoadingView = (LoadingView) findViewById(R.id.loading_tag);
        LayoutInflater inflater = LayoutInflater.from(this);
        View emptyView = inflater.inflate(R.layout.layout_empty_view, null);
        mLoadingView.setEmptyView(emptyView);
        // After a failed search this listener is replaced by a lambda; both routes rerun
        // getSearchResult.
        mLoadingView.setOnNetWrongRefreshListener(this);

        mTagAddedRv = (HorizontalRecyclerView) findViewById(R.id.rv_added_tag);
        mTagHnRRv = (RecyclerView) findViewById(R.id.rv_hot_and_recommend);
        mTagResultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        mTagResultRv = (RecyclerView) findViewById(R.id.rv_list_result);

        ImmobileLinearLayoutManager layoutManager = new ImmobileLinearLayoutManager(this);
        mTagHnRRv.setLayoutManager(layoutManager);
        mTagResultRv.setLayoutManager(new LinearLayoutManagerWrapper(this));

        // Any scroll state change on the results hides the keyboard.
        mTagResultRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mTagSearchBar.hideKeyBoard();
            }
        });
    }

    @Override
    public String getStatisticPageType() {
        return "addTagPage";
    }

    public void initData() {
        // Used only by the recommendation item.
        String str_path = getIntent().getStringExtra("str_path");
        mAdapterData.add(0, new TagSearchHistoryViewHolderItem());
        mAdapterData.add(1, new TagSearchRecommendViewHolderItem(str_path));
        if (mHnRAdapter == null) {
            mHnRAdapter = new TagSearchAdapter(this, mAdapterData);
        }
        mTagHnRRv.setAdapter(mHnRAdapter);
        mIsPaShu = getIntent().getBooleanExtra("pashu", false);
        mTagAddedAdapter = new TagAddAdapter(this, 0, mIsPaShu);
        // The strip hides when its last tag is removed and jumps to the start when one is added. A
        // toast is shown when the adapter reports its limit.
        mTagAddedAdapter.listener = new TagAddAdapter.TagAddListener() {
            @Override
            public void onTagsEmptied() {
                mTagAddedRv.setVisibility(View.GONE);
            }

            @Override
            public void onTagAdded() {
                mTagAddedRv.scrollToPosition(0);
            }

            @Override
            public void onLimitReached() {
                if (mIsPaShu){
                    ToastUtils.showTextToast("最多添加3个标签");
                }else {
                    ToastUtils.showResToast(R.string.seeding_add_tag_limit);
                }
            }
        };
        // Unchecked cast of the extra. Each preloaded tag goes through addTag, which also makes
        // the strip visible, before the adapter is attached.
        initialTagList = (List<Tag>) getIntent().getSerializableExtra("tagList");
        if (!ListUtils.isEmptyCollection(initialTagList)) {
            for (Tag tag : initialTagList) {
                addTag(tag);
            }
        }
        mTagAddedRv.setAdapter(mTagAddedAdapter);
        mTagResultAdapter = new TagListAdapter(this, 1);
        mTagResultRv.setAdapter(mTagResultAdapter);
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        mTagSearchBar.hideKeyBoard();
        // 返回已选择的标签
        if (action == 524288) {
            // Cast to Serializable, as launchWithTag does, so the list can travel as an intent
            // extra under "tagList".
            List<Tag> resultTags = ProductTagFactory.toTagList(mTagAddedAdapter.tags);
            Intent intent = new Intent();
            intent.putExtra("tagList", (Serializable) resultTags);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void addTag(Tag tag) {
        // Visibility comes first so the strip reappears after onTagsEmptied has hidden it.
        mTagAddedRv.setVisibility(View.VISIBLE);
        mTagAddedAdapter.addTag(tag);
    }

    /**
     * 搜索编辑框变化的绑定回调
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Cleared on every edit; getSearchResult sets it again only when it builds a local tag.
        isNew = false;
        // An empty box cancels the result view and brings back the history and recommendation
        // list.
        if (StringHelper.isEmptyChars(s)) {
            mKeyWord = "";
            mLoadingView.setVisibility(View.GONE);
            mTagResultLayout.setVisibility(View.GONE);
            mTagHnRRv.setVisibility(View.VISIBLE);
        } else {
            mKeyWord = s.toString().trim();
            getSearchResult();
        }
    }

    private void getSearchResult() {
        // Captured per request. Callbacks compare it with mKeyWord, so a reply for "ca" that
        // arrives after the user typed "cat" is ignored.
        final String keyWord = mKeyWord;
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.loadingShow();
        mTagHnRRv.setVisibility(View.GONE);
        SeedingTagApi.fetchTagSuggestions(SeedingTagApi.buildKeyParams(mKeyWord), new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<TagSearchData>() {
            @Override
            public void onSuccess(TagSearchData data) {
                // A null response or a null list is treated like a failure below.
                if (!TextUtils.equals(keyWord, mKeyWord)) return;
                // A null response or null list shows the retry view.
                if (data == null || data.getList() == null) {
                    mLoadingView.noNetworkShow();
                    mLoadingView.setOnNetWrongRefreshListener(() -> retrySearch());
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                mTagResultLayout.setVisibility(View.VISIBLE);
                // Cleared before refilling so tags from an earlier keyword do not remain.
                mTagResultAdapter.clearTags();
                // With no server results, only the local entry, built from the keyword and the
                // add-new-tag string, is shown, and isNew is set.
                if (data.getList().size() == 0) {
                    mTagResultAdapter.addTag(ProductTagFactory.createLocalTag(mKeyWord, getResources().getString(R.string.seeding_add_new_tag)));
                    isNew = true;
                } else {
                    // Exact, case-sensitive match with the first result. For keyword "cat" with
                    // results "cats" and "cat", a local "cat" goes to position 0, followed by both
                    // server tags. If the first result were "cat", only the server tags appear.
                    if (!mKeyWord.equals(data.getList().get(0).getName())) {
                        mTagResultAdapter.addTag(ProductTagFactory.createLocalTag(mKeyWord, getResources().getString(R.string.seeding_add_new_tag)));
                        isNew = true;
                    }
                    for (Tag tag : data.getList()) {
                        mTagResultAdapter.addTag(tag);
                    }
                }
                mTagResultRv.scrollToPosition(0);
                // Reassigned on each reply. A pick at position 0 while isNew adds the local tag
                // and asks the server to create it. Any other pick adds the tag and empties the
                // search box.
                mTagResultAdapter.listener = (position, tag) -> {
                    addTag(tag);
                    if (isNew) {
                        if (position == 0) {
                            trySaveTagByUser(tag);
                        } else {
                            if (TagAddActivity.this.mTagSearchBar.mSearchEditText != null) {
                                TagAddActivity.this.mTagSearchBar.mSearchEditText.setText("");
                            }
                        }
                    } else {
                        if (TagAddActivity.this.mTagSearchBar.mSearchEditText != null) {
                            TagAddActivity.this.mTagSearchBar.mSearchEditText.setText("");
                        }
                    }
                };
            }

            @Override
            public void onFail(int ret, String msg) {
                if (!TextUtils.equals(keyWord, mKeyWord)) return;
                // The failure shows the no-network view and points its retry at a new search for
                // the current keyword.
                mLoadingView.noNetworkShow();
                mLoadingView.setOnNetWrongRefreshListener(() -> retrySearch());
            }

            private void retrySearch() {
                getSearchResult();
            }
        }, this));
    }

    private void trySaveTagByUser(Tag tag) {

        // The click listener has already added this tag to the strip before this request starts.
        SeedingTagApi.createTag(SeedingTagApi.buildTagParams(tag.getName(), tag.getIconUrl()),
                new CallbackHolder.Callback2<TagResponse>() {
                    @Override
                    public void onSuccess(TagResponse tagResponse) {
                        // The server's name and id are recorded against the adapter's tags. The
                        // box is cleared only now, so the keyword stays until creation succeeds.
                        ProductTagFactory.addTagWithId(mTagAddedAdapter.tags, tagResponse.getName(), tagResponse.getId());
                        if (mTagSearchBar.mSearchEditText != null) {
                            mTagSearchBar.mSearchEditText.setText("");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                }
        );
    }

    @Override
    public void onReloading() {
        // Reload from the loading view repeats the search for mKeyWord.
        getSearchResult();
    }

    public static void launch(Context context) {
        // Both launchers use request code 9001; the result carries the chosen tags under
        // "tagList".
        RouterInitializer.createRouter(context).target(TagAddActivity.class).startForResult(9001, null);
    }

    public static void launchWithTag(Context context, List<Tag> tag) {
        // Passes existing tags under "tagList", which initData reads back to preload the strip.
        RouterInitializer.createRouter(context).target(TagAddActivity.class).putExtra("tagList", (Serializable) tag).startForResult(9001, null);
    }

    public boolean isNew() {
        return isNew;
    }
}
