/*
 * Loads logistics companies grouped by a word from the server and shows them in one list with an
 * index bar, plus a search overlay that filters by name as the user types. Each group is flattened
 * into a synthetic header entry followed by its companies, in the shared companies list. The index
 * bar listener, the text watcher and the load callback all read that list, and it stays null until
 * a load succeeds, so each of them checks for null. Picking a company returns its name and id to
 * the caller and closes the page.
 */
package com.quanoto.spring.ui.aftersale;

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

import com.bradelor.index.BezierIndexBar;
import com.quanoto.R;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.TitleBar;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.helper.LogisticsCompanyCallback;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.refund.LogisticsCompany;
import com.quanoto.spring.model.refund.LogisticsItem;
import com.quanoto.spring.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择物流公司页面
 */
public class SelectLogisticsActivity extends BaseActivity implements LogisticsAdapter.OnCompanySelectListener {
    /**
     * Adapter for the filtered results. It starts with no list and is refilled on every text
     * change.
     */
    LogisticsAdapter searchAdapter;
    private LogisticsAdapter companyAdapter;
    TitleBar titleBar;
    EditText searchEdit;
    View searchCancel;
    View searchResultView;
    private BezierIndexBar indexer;
    /**
     * Flattened header and company entries. A header has id -1 and its position set to its own
     * index, and each company carries its header's index.
     */
    List<LogisticsCompany> companies;
    /**
     * First character of each group's word, in group order, fed to the index bar.
     */
    private List<String> letters;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_logistics);
        titleBar = (TitleBar) findViewById(R.id.select_logistics_title);
        titleBar.setTitle(getString(R.string.select_logistics_company));
        loadingView = (LoadingView) findViewById(R.id.select_logistics_loading);
        RecyclerView companyList = (RecyclerView) findViewById(R.id.select_logistics_recycler_view);
        searchResultView = findViewById(R.id.select_logistics_search_result);
        RecyclerView searchList = (RecyclerView) findViewById(R.id.select_search_list);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        // companies is still null here because loadCompanies runs at the end of onCreate; the
        // adapter gets the real list later through setCompanies.
        companyAdapter = new LogisticsAdapter(this, companies);
        final LinearLayoutManager companyLayoutManager = new LinearLayoutManager(this);
        companyList.setLayoutManager(companyLayoutManager);
        companyList.setAdapter(companyAdapter);
        searchAdapter = new LogisticsAdapter(this, null);
        searchList.setAdapter(searchAdapter);
        searchEdit = (EditText) findViewById(R.id.select_logistics_search);
        // TYPE_NULL keeps the keyboard from opening until the search layout is tapped. The input
        // type also serves as the search-mode flag checked in the layout's click handler.
        searchEdit.setInputType(InputType.TYPE_NULL);
        indexer = (BezierIndexBar) findViewById(R.id.select_logistics_bar);
        indexer.setOnTouchLetterChangedListener(new BezierIndexBar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s, int position) {
                // Scans for the first header whose name starts with the touched letter and scrolls
                // it to the top. For example, with headers "A" at 0 and "B" at 5, touching "B"
                // scrolls to index 5. If no header matches, nothing scrolls.
                if (companies != null) {
                    for (int i = 0; i < companies.size(); i++) {
                        LogisticsCompany c = companies.get(i);
                        if (c.isHeader()) {
                            if (c.getName().startsWith(s)) {
                                companyLayoutManager.scrollToPositionWithOffset(i, 0);
                                return;
                            }
                        }
                    }
                }
            }
        });
        final LinearLayout searchEditLayout = (LinearLayout) findViewById(R.id.select_logistics_search_edit);
        searchCancel = findViewById(R.id.select_search_cancel);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Consumes the IME search action so the key does nothing further; results already
                // update on each text change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        searchEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters search mode only from the TYPE_NULL state, so repeated taps while
                // searching change nothing.
                if (searchEdit.getInputType() == InputType.TYPE_NULL) {
                    searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    searchCancel.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(searchEdit, 0);
                    }
                    titleBar.setVisibility(View.GONE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchEdit.getLayoutParams();
                    lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    searchEdit.setLayoutParams(lp);
                    // The overlay stays translucent until text changes; afterTextChanged then
                    // switches it to white.
                    searchResultView.setBackgroundResource(R.color.transparent_gray);
                    searchResultView.setVisibility(View.VISIBLE);
                }
            }
        });
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setInputType(InputType.TYPE_NULL);
                searchCancel.setVisibility(View.GONE);
                searchResultView.setVisibility(View.GONE);
                // Hides the keyboard using the focused view's window token. If no view has focus,
                // no hide request is made.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        View view = getCurrentFocus();
                        if(view != null) {
                            IBinder ibinder = view.getWindowToken();
                            if (ibinder != null) {
                                inputMgr.hideSoftInputFromWindow(ibinder, 0);
                            }
                        }
                    }
                });
                titleBar.setVisibility(View.VISIBLE);
                // Clearing the text fires afterTextChanged with an empty keyword, which empties
                // the search results.
                searchEdit.setText("");
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchEdit.getLayoutParams();
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                searchEdit.setLayoutParams(lp);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    searchResultView.setBackgroundResource(R.color.white);
                    String keyword = s.toString();
                    // No data or an empty keyword shows no results. Otherwise only non-header
                    // entries whose name contains the keyword (case-sensitive) are kept, and a
                    // repeated name keeps only its first occurrence.
                    if (companies == null || companies.size() == 0 || StringUtils.isEmpty(keyword)) {
                        searchAdapter.setCompanies((List<LogisticsCompany>)null);
                    } else {
                        List<LogisticsCompany> searchCompany = new ArrayList<>();
                        for (LogisticsCompany company : companies) {
                            if (!company.isHeader() && company.getName().contains(keyword) && isUniqueCompany(searchCompany, company)) {
                                searchCompany.add(company);
                            }
                        }
                        searchAdapter.setCompanies(searchCompany);
                    }
                } else {
                    searchResultView.setBackgroundResource(R.color.transparent_gray);
                    searchAdapter.setCompanies((List<LogisticsCompany>)null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        loadCompanies();
    }

    /**
     * Returns false if any entry in c already has the same name, and true for an empty list. An
     * exception from the comparison, such as a null name on a list entry, is printed and that
     * entry counts as different.
     */
    static boolean isUniqueCompany(List<LogisticsCompany> c, LogisticsCompany company) {
        for (LogisticsCompany ch : c) {
            try {
                if (ch.getName().equals(company.getName())) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void loadCompanies() {
        ResponseCallbacks.ResultCallback helper = new ResponseCallbacks.ResultCallback() {
            @Override
            public void onError(final int errorCode, final String message) {
                // Negative codes above -90000 show the server message as a toast. Any other code
                // shows the loading view with a retry that calls loadCompanies again.
                if (errorCode < 0 && errorCode > -90000) {
                    ToastUtils.show(SelectLogisticsActivity.this, message);
                } else {
                    loadingView.showLoading();
                    loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
                        @Override
                        public void onRetry() {
                            loadCompanies();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object o) {
                @SuppressWarnings({ "unchecked" })
                List<LogisticsItem> logistics = (List<LogisticsItem>) o;
                loadingView.setVisibility(View.GONE);
                // A null or empty response leaves companies, letters and the adapter as they were.
                if (logistics != null && logistics.size() > 0) {
                    companies = new ArrayList<>();
                    letters = new ArrayList<>();
                    for (LogisticsItem l : logistics) {
                        // Groups with an empty word or no companies are skipped, so every header
                        // has at least one company after it.
                        if (StringUtils.isNotEmpty(l.getWord()) && l.getCompany() != null
                                && l.getCompany().size() > 0) {
                            // start is the index the header is about to take. For example, a first
                            // group of three companies puts the header at 0 and its companies at 1
                            // to 3, all with position 0; the next header lands at 4.
                            int start = companies.size();
                            LogisticsCompany item = new LogisticsCompany();
                            item.setIsHeader(true);
                            item.setName(l.getWord());
                            item.setPosition(start);
                            item.setId(-1L);
                            companies.add(item);
                            // Safe to take the first character because the check above rules out
                            // an empty word.
                            letters.add(l.getWord().substring(0, 1));
                            for (LogisticsCompany c : l.getCompany()) {
                                c.setIsHeader(false);
                                c.setPosition(start);
                                companies.add(c);
                            }
                        }
                    }
                    companyAdapter.setCompanies(companies);
                }
                // letters is rebuilt together with companies, so the bar is only set after a
                // non-empty response.
                if (letters != null) {
                    indexer.setLetters(letters.toArray(new String[letters.size()]));
                }
            }
        };
        // Plain GET with no parameters and the common headers; the result reaches the helper above
        // through LogisticsCompanyCallback.
        new HttpRequests().getWithHeaders(ApiConfig.baseUrl, "/api/user/refund/logistics/company", null,
                RequestHeaders.buildCommonHeaders(), "/api/user/refund/logistics/company", new LogisticsCompanyCallback(helper));
    }

    @Override
    public void onCompanySelected(LogisticsCompany c) {
        // A null selection is ignored and the page stays open.
        if (c != null) {
            Intent data = new Intent();
            // Callers read the result through these two keys; the id is stored as the entry's id
            // value.
            data.putExtra("selected_company_name", c.getName());
            data.putExtra("selected_company_id", c.getId());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public String getPageName() {
        // Page name returned to BaseActivity.
        return "SelectLogisticsPage";
    }
}
