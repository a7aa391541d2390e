/*
 * Shows logistics companies grouped under letter headers, lets the user jump to a letter with the
 * index bar or filter by name in a search overlay, and returns the chosen company's name and id as
 * the activity result. initData fetches the groups and, on success, flattens them into
 * mCompanyList with one header entry per group while collecting the index letters in mLetterList.
 * The index-bar listener and search() both read that flattened list, so they do nothing until the
 * first successful load. The search field starts non-editable: a tap on the search layout switches
 * it to text input and shows the overlay, and cancel restores the normal view. A pick in either
 * list ends in onSelect, which sets the result and finishes.
 */
package com.quanoto.modules.aftersale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import refund.ui.LogisticsCompanyAdapter;
import com.quanoto.modules.aftersale.api.RefundApi.LogisticsCompanyCallback;
import com.quanoto.modules.aftersale.api.RefundApi.LogisticsCompanyParser;
import com.quanoto.modules.aftersale.api.RefundApi;
import com.quanoto.spring.model.refund.LogisticsCompany;
import com.quanoto.aftersale.model.LogisticsItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.bradelor.index.BezierIndexBar;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectLogisticsActivity extends BaseActivity implements LogisticsCompanyAdapter.OnSelectListener {
    /**
     * Extra keys under which onSelect puts the picked company's name and id in the result Intent.
     */
    public static final String SELECTED_COMPANY_ID = "selected_company_id";
    public static final String SELECTED_COMPANY_NAME = "selected_company_name";

    private EditText mSearchEdit;
    private LoadingView mLoadingView;
    private LogisticsCompanyAdapter mAdapter;
    private BezierIndexBar mIndexer;
    private View mCancel;
    private View mSearchResult;
    private LogisticsCompanyAdapter mSearchResultAdapter;

    /**
     * Flattened list in which each header entry is followed by its companies; null until the first
     * successful response.
     */
    private List<LogisticsCompany> mCompanyList;
    /**
     * First character of each header's word, in header order, used as the index-bar letters.
     */
    private List<String> mLetterList;

    @Override
    public String getStatisticPageType() {
        return "SelectLogisticsPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d2);
        mTitleLayout = (TitleLayout) findViewById(R.id.a23);
        mLoadingView = (LoadingView) findViewById(R.id.a24);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.a29);
        mSearchResult = findViewById(R.id.a2a);
        RecyclerView mSearchResultView = (RecyclerView) findViewById(R.id.a2b);

        mSearchResultView.setLayoutManager(new LinearLayoutManager(this));
        // mCompanyList is still null at this point; onSuccess hands the adapter the built list
        // through setData.
        mAdapter = new LogisticsCompanyAdapter(this, mCompanyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // Starts with no data; search() replaces the results on every text change.
        mSearchResultAdapter = new LogisticsCompanyAdapter(this, null);
        mSearchResultView.setAdapter(mSearchResultAdapter);

        mSearchEdit = (EditText) findViewById(R.id.a28);
        // TYPE_NULL keeps the field from taking typed input, and the search-layout click handler
        // also uses this type to tell whether search mode is closed.
        mSearchEdit.setInputType(InputType.TYPE_NULL);

        mIndexer = (BezierIndexBar) findViewById(R.id.a2_);
        mIndexer.setOnTouchLetterChangedListener(new BezierIndexBar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s, int position) {
                if (mCompanyList != null) {
                    for (int i = 0; i < mCompanyList.size(); i++) {
                        if (mCompanyList.get(i).isHeader() && mCompanyList.get(i).getName().startsWith(s)) {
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

    private void initData() {
        RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object object) {
                // Unchecked cast: the value passed here is expected to be the list of
                // LogisticsItem that the callback delivers.
                List<LogisticsItem> items = (List<LogisticsItem>) object;
                mLoadingView.setVisibility(View.GONE);
                if (items != null && items.size() > 0) {
                    // Both lists are rebuilt from scratch, so a reload replaces the earlier data
                    // rather than adding to it.
                    mCompanyList = new ArrayList<LogisticsCompany>();
                    mLetterList = new ArrayList<String>();
                    for (LogisticsItem item : items) {
                        // Groups with an empty word or no companies are skipped, so every header
                        // has at least one company beneath it and a matching letter in the index
                        // bar.
                        if (StringUtils.isNotEmpty(item.getWord())) {
                            if (item.getCompany() == null || item.getCompany().size() <= 0) {
                                continue;
                            }
                            // Each letter group starts with a header entry
                            int position = mCompanyList.size();
                            LogisticsCompany header = new LogisticsCompany();
                            header.setIsHeader(true);
                            header.setName(item.getWord());
                            // The group's start index is stored on the header and on each of its
                            // companies. For example, a first group with two companies puts the
                            // header at 0 and the companies at 1 and 2, all with position 0, and
                            // the next header goes at 3.
                            header.setPosition(position);
                            // An id of -1 sets header entries apart from real companies.
                            header.setId(-1L);
                            mCompanyList.add(header);
                            // Only the word's first character goes to the index bar, even when the
                            // word is longer.
                            mLetterList.add(item.getWord().substring(0, 1));
                            for (LogisticsCompany company : item.getCompany()) {
                                company.setIsHeader(false);
                                company.setPosition(position);
                                mCompanyList.add(company);
                            }
                        }
                    }
                    mAdapter.setData(mCompanyList);
                }
                // When the response has no items, mLetterList keeps its earlier value, or stays
                // null, in which case the index bar is left unchanged.
                if (mLetterList != null) {
                    mIndexer.setLetters(mLetterList.toArray(new String[mLetterList.size()]));
                }
            }

            @Override
            public void onError(int code, String message) {
                // Codes of zero or above, or of -90000 and below, show the no-network view with a
                // retry that runs initData again; all other codes show the server message as a
                // toast.
                if (code >= 0 || code <= -90000) {
                    mLoadingView.noNetworkShow();
                    mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                        @Override
                        public void onReloading() {
                            initData();
                        }
                    });
                } else {
                    ToastUtils.show(message);
                }
            }
        };
        QuanotoRequestEngine client = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder<>();
        builder.setParser(new LogisticsCompanyParser()).setResponseCallback(new LogisticsCompanyCallback(callback));
        // The gateway flag picks the host and path, and the request call: sendRequest for the
        // gateway, a GET otherwise.
        if (RefundApi.isGatewayEnabled()) {
            client.sendRequest(builder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/aftersale/user/refund/logistics/company"));
        } else {
            client.get(builder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund/logistics/company"));
        }
    }

    private void initialSearch() {
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.a27);
        mCancel = findViewById(R.id.a26);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the search key so the editor takes no further action;
                // results already come from the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search mode only while the field is still TYPE_NULL, so repeated taps do
                // nothing. It hides the title bar, pads the container top by the stored
                // "ExtraHeight" value (default 0), widens the field to full width and shows the
                // overlay.
                if (mSearchEdit.getInputType() == InputType.TYPE_NULL) {
                    mSearchEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    mCancel.setVisibility(View.VISIBLE);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(mSearchEdit, 0);
                    }
                    mTitleLayout.setVisibility(View.GONE);
                    findViewById(R.id.a22).setPadding(0, PreferenceUtils.getInt("ExtraHeight", 0), 0, 0);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSearchEdit
                            .getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mSearchEdit.setLayoutParams(layoutParams);
                    mSearchResult.setBackgroundResource(R.color.oy);
                    mSearchResult.setVisibility(View.VISIBLE);
                }

            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes each step of the open handler. setText("") fires afterTextChanged, and
                // search("") then clears the results.
                mSearchEdit.setInputType(InputType.TYPE_NULL);
                mCancel.setVisibility(View.GONE);
                mSearchResult.setVisibility(View.GONE);
                hideSoftKeyboard();
                mTitleLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.a22).setPadding(0, 0, 0, 0);
                mSearchEdit.setText("");
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSearchEdit
                        .getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mSearchEdit.setLayoutParams(layoutParams);
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit reruns search() over the whole company list with the current text.
                if (editable != null) {
                    mSearchResult.setBackgroundResource(R.color.pl);
                    String company = editable.toString();
                    search(company);
                } else {
                    mSearchResult.setBackgroundResource(R.color.oy);
                    mSearchResultAdapter.setData(null);
                }
            }
        });
    }

    @Override
    public void onSelect(LogisticsCompany company) {
        // Null is ignored. Otherwise the result carries the name and id under the keys above, and
        // the screen closes.
        if (company != null) {
            Intent data = new Intent();
            data.putExtra(SELECTED_COMPANY_NAME, company.getName());
            data.putExtra(SELECTED_COMPANY_ID, company.getId());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Returns false as soon as the list holds an entry with the same name. An exception while
     * comparing, such as from a null name, is logged and that entry counts as no match. search()
     * uses this so each name appears only once in the results.
     */
    private boolean notAdded(List<LogisticsCompany> list, LogisticsCompany company) {
        for (LogisticsCompany logisticsCompany : list) {
            try {
                if (logisticsCompany.getName().equals(company.getName())) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void search(String text) {
        // Empty text, or no data loaded yet, clears the results.
        if (mCompanyList == null || mCompanyList.size() == 0 || StringUtils.isEmpty(text)) {
            mSearchResultAdapter.setData(null);
            return;
        }
        List<LogisticsCompany> result = new ArrayList<LogisticsCompany>();
        for (LogisticsCompany company : mCompanyList) {
            // The match is a case-sensitive substring test on the name, and headers are excluded;
            // "ab" matches "xabc" but not "XABC".
            if (!company.isHeader() && company.getName().contains(text) && notAdded(result, company)) {
                result.add(company);
            }
        }
        mSearchResultAdapter.setData(result);
    }

    private void hideSoftKeyboard() {
        // Runs on the UI thread and hides the keyboard for whichever view has focus; when no view
        // has focus or there is no window token, nothing happens.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    IBinder windowToken = currentFocus.getWindowToken();
                    if (windowToken != null) {
                        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            }
        });
    }

}
