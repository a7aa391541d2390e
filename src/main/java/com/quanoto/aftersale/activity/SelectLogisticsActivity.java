/*
 * Lets the user pick a logistics company from a grouped list and returns the choice to the caller.
 * initData loads groups from RefundApi and flattens them into mCompanyList, where each group is a
 * header row followed by its companies. That same list drives the main adapter, the letter index
 * bar's scrolling and the keyword search. Search mode starts when the search bar is tapped, which
 * enables typing in the edit field, and ends with the cancel button, which brings the title layout
 * back. Tapping a company calls onSelect, which sets the result and finishes.
 */
package com.quanoto.aftersale.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.spring.model.refund.LogisticsCompany;
import com.quanoto.aftersale.model.LogisticsItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.bradelor.index.BezierIndexBar;
import com.bradelor.title.TitleLayout;

import app.util.StatusBarHelper;
import app.util.StringHelper;
import app.util.ToastUtils;
import refund.RefundApi;
import refund.ui.LogisticsCompanyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择物流公司
 */
public class SelectLogisticsActivity extends BaseActivity implements LogisticsCompanyAdapter.OnSelectListener{
    // 控件
    private LoadingView mLoadingView;
    private RecyclerView mRecyclerView;
    private View mCancel;
    private View mSearchResult;
    private RecyclerView mSearchResultList;
    private LogisticsCompanyAdapter mSearchResultAdapter;
    private EditText mSearchEdit;
    private BezierIndexBar mIndexer;

    private LogisticsCompanyAdapter mAdapter;

    /**
     * Flat list of header and company rows built in initData; it stays null until a non-empty load
     * succeeds, so the index listener and search both check for null.
     */
    private List<LogisticsCompany> mCompanyList;
    /**
     * First character of each header word, in list order, fed to the index bar.
     */
    private List<String> mLetterList;

    @Override
    public String getStatisticPageType() {
        return "SelectLogisticsPage";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_logistics);
        mTitleLayout = (TitleLayout) findViewById(R.id.refund_select_logistics_title);
        mLoadingView = (LoadingView) findViewById(R.id.refund_select_logistics_loading_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.refund_select_logistics_recycler);
        mSearchResult = findViewById(R.id.refund_logistics_search_result);
        mSearchResultList = (RecyclerView) findViewById(R.id.refund_logistics_search_result_list);
        mSearchResultList.setLayoutManager(new LinearLayoutManager(this));
        // mCompanyList is still null here; rows arrive later through setData in initData.
        mAdapter = new LogisticsCompanyAdapter(this, mCompanyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The search adapter starts with no data and is filled by search as text is typed.
        mSearchResultList.setAdapter(mSearchResultAdapter = new LogisticsCompanyAdapter(this, null));
        mSearchEdit = (EditText) findViewById(R.id.refund_logistics_search_edit);
        // TYPE_NULL keeps the field from taking typed input until the search bar click switches it
        // to text; that click checks this type to know whether search mode is already on.
        mSearchEdit.setInputType(InputType.TYPE_NULL);
        mIndexer = (BezierIndexBar) findViewById(R.id.refund_select_logistics_indexer);
        mIndexer.setOnTouchLetterChangedListener(new BezierIndexBar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String letter, int index) {
                // Scans for the first header whose word starts with the touched letter and scrolls
                // it to the top with zero offset; a letter with no matching header leaves the list
                // where it is.
                if (null != mCompanyList) {
                    for (int i = 0; i < mCompanyList.size(); i++) {
                        LogisticsCompany item = mCompanyList.get(i);
                        if (item.isHeader() && item.getName().startsWith(letter)) {
                            layoutManager.scrollToPositionWithOffset(i, 0);
                            return;
                        }
                    }
                }
            }
        });
        initialSearch();
        initData();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void initialSearch() {
        LinearLayout btnSearch = (LinearLayout) findViewById(R.id.refund_select_logistics_search_bar);
        mCancel = findViewById(R.id.refund_logistics_cancel);

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the keyboard's search action so nothing further happens on it; results
                // are already updated on every text change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when search mode is off, so repeated taps do nothing.
                if (mSearchEdit.getInputType() == InputType.TYPE_NULL) {
                    mSearchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    mCancel.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(mSearchEdit, 0);
                    }
                    // With the title hidden, the top bar gets padding equal to the status bar's
                    // extra height so its content sits below the status bar.
                    mTitleLayout.setVisibility(View.GONE);
                    // 处理沉浸式
                    findViewById(R.id.refund_logistics_top).setPadding(0, StatusBarHelper.getExtraHeight(), 0, 0);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSearchEdit.getLayoutParams();
                    // Widens the field to fill the row while searching; cancel restores
                    // WRAP_CONTENT.
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    mSearchEdit.setLayoutParams(params);
                    mSearchResult.setBackgroundResource(R.color.se);
                    mSearchResult.setVisibility(View.VISIBLE);
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to TYPE_NULL so the next search bar tap enters search mode again.
                mSearchEdit.setInputType(InputType.TYPE_NULL);
                mCancel.setVisibility(View.GONE);
                mSearchResult.setVisibility(View.GONE);
                hideSoftKeyboard();
                mTitleLayout.setVisibility(View.VISIBLE);
                // 处理沉浸式
                findViewById(R.id.refund_logistics_top).setPadding(0, 0, 0, 0);

                // Clearing the text fires afterTextChanged, which calls search with a blank
                // keyword and so empties the result list.
                mSearchEdit.setText("");
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSearchEdit.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                mSearchEdit.setLayoutParams(params);
            }
        });
        // 搜索框输入监听
        mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s) {
                    // Switches the overlay background and filters on every edit, including
                    // deletions.
                    mSearchResult.setBackgroundResource(R.color.tv);
                    search(s.toString());
                } else {
                    mSearchResult.setBackgroundResource(R.color.se);
                    mSearchResultAdapter.setData(null);
                }
            }
        });
    }

    /**
     * Returns false when some entry in companies has a name equal to company's, otherwise true; an
     * empty list gives true. An exception during the comparison, such as from a null name, is
     * printed and that entry counts as not matching.
     */
    private boolean notAdded(List<LogisticsCompany> companies, LogisticsCompany company) {
        for (LogisticsCompany item : companies) {
            try {
                if (item.getName().equals(company.getName())) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void search(String keyword) {
        // Nothing loaded yet or a blank keyword clears the results rather than listing everything.
        if (null == mCompanyList || mCompanyList.size() == 0 || StringHelper.isBlank(keyword)) {
            mSearchResultAdapter.setData(null);
            return;
        }
        // 搜索
        List<LogisticsCompany> result = new ArrayList<>();
        for (LogisticsCompany item : mCompanyList) {
            // Header rows are skipped. The match is a case-sensitive substring test, and a name
            // already in the result is not added again, so of two same-named companies only the
            // first is kept.
            if (!item.isHeader() && item.getName().contains(keyword) && notAdded(result, item)) {
                result.add(item);
            }
        }
        mSearchResultAdapter.setData(result);
    }

    @Override
    public void onSelect(LogisticsCompany company) {
        // A null company is ignored and the page stays open.
        if (company == null) {
            return;
        }
        Intent intent = new Intent();
        // The caller reads the choice back through these two extras with RESULT_OK.
        intent.putExtra("selected_company_name", company.getName());
        intent.putExtra("selected_company_id", company.getId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void hideSoftKeyboard() {
        // Posted to the UI thread; if no view has focus there is no window token to use and the
        // keyboard is left as it is.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view == null) {
                    return;
                }
                IBinder token = view.getWindowToken();
                if (token != null) {
                    imm.hideSoftInputFromWindow(token, 0);
                }
            }
        });
    }

    private void initData() {
        RefundApi.getLogisticsItems(new CallbackHolder.Callback2<List<LogisticsItem>>() {
            @Override
            public void onSuccess(List<LogisticsItem> logisticsItems) {
                // Each successful load rebuilds both lists from scratch, so a reload replaces the
                // earlier rows.
                mLoadingView.setVisibility(View.GONE);

                if (null != logisticsItems && logisticsItems.size() > 0) {
                    mCompanyList = new ArrayList<>();
                    mLetterList = new ArrayList<>();
                    for (LogisticsItem item : logisticsItems) {
                        // A group with an empty word or no companies adds neither a header nor a
                        // letter.
                        if (!StringHelper.isNotEmpty(item.getWord()) || item.getCompany() == null || item.getCompany().size() <= 0) {
                            continue;
                        }
                        // position is the header's own index. For example, group A with two
                        // companies and group B with one give rows A(0), a1(0), a2(0), B(3), b1(3)
                        // and letters A, B.
                        int position = mCompanyList.size();
                        LogisticsCompany header = new LogisticsCompany();
                        header.setIsHeader(true);
                        header.setName(item.getWord());
                        header.setPosition(position);
                        // Header rows carry id -1 and isHeader true; search and the index listener
                        // tell rows apart by isHeader.
                        header.setId(-1L);
                        mCompanyList.add(header);
                        mLetterList.add(item.getWord().substring(0, 1));
                        for (LogisticsCompany company : item.getCompany()) {
                            company.setIsHeader(false);
                            company.setPosition(position);
                            mCompanyList.add(company);
                        }
                    }
                    mAdapter.setData(mCompanyList);
                }
                // If the response was empty and no earlier load succeeded, mLetterList is null and
                // the index bar keeps its letters.
                if (mLetterList != null) {
                    mIndexer.setLetters(mLetterList.toArray(new String[mLetterList.size()]));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Codes from -1 down to -89999 show the server message as a toast and leave the
                // loading view as it is. Other codes show the no-network view, whose reload calls
                // initData again.
                if (errCode < 0 && errCode > -90000) {
                    ToastUtils.showTextToastCompat(SelectLogisticsActivity.this, errMsg);
                } else {
                    mLoadingView.noNetworkShow();
                    mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                        @Override
                        public void onReloading() {
                            initData();
                        }
                    });
                }
            }
        });
    }
}
