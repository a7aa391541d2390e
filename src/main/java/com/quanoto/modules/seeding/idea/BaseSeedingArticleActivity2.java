/*
 * Hosts a detail page whose content lives in a fragment. onCreate sets the layout from
 * getContentViewId, reads the uri, source and tab flag from the launching Intent, then asks the
 * subclass for a fragment built from those values and swaps it into the R.id.fragment container.
 * The activity keeps that fragment in mFragment, forwards onPostCreate and the goods-style query
 * to it, and answers the fragment's listener callbacks for back press and touch dispatch.
 */
package com.quanoto.modules.seeding.idea;

import android.os.Bundle;
import android.view.MotionEvent;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.idea.widget.SeedingTwoGoodsView;

import app.log2.ErrorReporter;

public abstract class BaseSeedingArticleActivity2 extends BaseActivity implements BaseSeedingArticleFragment.ActivityEventListener, SeedingTwoGoodsView.GoodsStyleProvider {
    protected String mUri;
    protected String mFrom;
    protected boolean mFromTable;

    /**
     * Null until initView runs, which is why onPostCreate and getGoodsStyle check it.
     */
    BaseSeedingArticleFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // initData must run first, because initView passes mUri, mFrom and mFromTable to
        // getFragment.
        initData();
        initView();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mFragment != null) {
            mFragment.onPostCreate();
        }
    }


    public void initData() {
        if (getIntent() == null) {
            return;
        }
        // With no data Uri, the fragment gets an empty string instead of null.
        mUri = getIntent().getData() == null ? "" : getIntent().getData().toString();
        mFrom = getIntent().getStringExtra("from");
        // The extra key is "fromTab" and it defaults to false when absent.
        mFromTable = getIntent().getBooleanExtra("fromTab", false);
    }

    public void initView() {
        mFragment = getFragment(mUri, mFrom, mFromTable);
        // A commit that throws is caught and handed to ErrorReporter, so mFragment stays set even
        // though the transaction did not go through.
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mFragment).commit();
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
    }

    public abstract int getContentViewId();

    public abstract BaseSeedingArticleFragment getFragment(String uri, String from, boolean fromTab);

    @Override
    public void onActivityBackPressed() {
        onBackPressed();
    }

    @Override
    public int getGoodsStyle() {
        if (mFragment != null) {
            return mFragment.getGoodsStyle();
        }
        // Returns 0 while no fragment has been created yet.
        return 0;
    }

    @Override
    public boolean onSuperdispatchTouchEvent(MotionEvent ev) {
        // Calls the inherited dispatchTouchEvent directly, which lets the fragment run the default
        // touch dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
