/*
 * Shows a searchable brand list. Each edit in the title bar's search field is trimmed, passed to
 * the BrandListManager's filter, and the result is put into a fresh BrandListAdapter on the
 * RecyclerView. onCreate inflates the layout, registers this activity as the text listener and
 * attaches the layout manager. The keyboard's search key only hides the keyboard, and the title
 * bar's back action closes the screen.
 */
package com.quanoto.modules.brands.brandlist;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import brandlist.BrandListAdapter;
import brandlist.BrandListManager;

import com.quanoto.modules.brick.component.BaseActivity;
import com.bradelor.superslim.LayoutManager;
import com.bradelor.title.TitleLayout;

import app.util.KeyboardUtils;

public class BrandsListSearchActivity extends BaseActivity implements TitleLayout.OnTextChangedListener {

    private RecyclerView mRecyclerView;

    /**
     * Created along with the activity and reused for every query.
     */
    public BrandListManager mManager = new BrandListManager();

    private EditText mSearchInputBar;

    @Override
    public void afterTextChanged(Editable editable) {
        // A null editable becomes an empty query, so the filter always gets a non-null string.
        String input = "";
        if (editable != null) {
            input = editable.toString().trim();
        }
        // A new adapter is built on every change instead of updating the old one, so the list
        // always shows only the latest filtered result.
        mRecyclerView.setAdapter(new BrandListAdapter(this, mManager.filterBrands(input)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493107);
        // ADJUST_RESIZE shrinks the window while the keyboard is open, which keeps the results
        // visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mTitleLayout = (TitleLayout) findViewById(2131297049);
        mTitleLayout.setonTextChangedListener(this);
        mRecyclerView = (RecyclerView) findViewById(2131297048);
        mRecyclerView.setLayoutManager(new LayoutManager(this));
        if (mTitleLayout.getSearchView() instanceof EditText) {
            mSearchInputBar = (EditText) mTitleLayout.getSearchView();
            if (mSearchInputBar != null) {
                mSearchInputBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                        if(EditorInfo.IME_ACTION_SEARCH == actionId){
                            KeyboardUtils.hideKeyboardFromActivity(BrandsListSearchActivity.this);
                        }
                        // Returning false leaves the action unconsumed, so the field's default
                        // editor handling still runs after the keyboard is hidden.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void onTitleAction(int viewId) {
        super.onTitleAction(viewId);
        // back action of the title bar
        if (viewId == 524288) {
            onBackPressed();
        }
    }
}
