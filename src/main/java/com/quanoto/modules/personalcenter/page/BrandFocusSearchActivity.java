/*
 * Brand variant of the focus search screen: it supplies a brand row adapter, its own title and
 * hint, and the request for one page of brands. Each request asks for mCurrentPage with the
 * current keyword. A non-empty page is appended and advances the page counter, then paging goes on
 * or, when the finished flag is 1, the footer shows all loaded and the pull mode is disabled. An
 * empty page shows the empty view if nothing has loaded yet; otherwise it ends paging the same
 * way.
 */
package com.quanoto.modules.personalcenter.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quanoto.R;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.personalcenter.holder.brand.BrandFocusedHolder;
import com.quanoto.modules.personalcenter.model.brand.BrandSearchModel;
import personalcenter.BrandShopSearchApi;
import router.RouterInitializer;

public class BrandFocusSearchActivity extends FocusSearchActivity {

    public static void launch(Context context){
        // Opens this screen through the app router and passes no extras.
        RouterInitializer.createRouter(context).to(BrandFocusSearchActivity.class).start();
    }

    @Override
    public BrickAdapter createAdapter() {
        // The adapter wraps the shared mDatas list, so the callback only has to add rows and then
        // notify.
        return  new BrickAdapter(mDatas, new DefaultViewHolderRegistry().register(BrandFocusedHolder.class));
    }

    @Override
    public void getSearchResult() {
        // The page is sent as a string, so page 2 goes out as "2"; brand search sends no last-id
        // cursor.
        BrandShopSearchApi.searchBrands(mKeyWord, mCurrentPage + "", new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<BrandSearchModel>() {
            @Override
            public void onSuccess(BrandSearchModel searchModel) {
                    if(searchModel != null){
                        if(searchModel.getResult() != null && searchModel.getResult().size() != 0){
                            mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                            // Only a non-empty page advances the counter: rows on page 1 make the
                            // next request page 2.
                            mCurrentPage++;
                            mIsFinish = searchModel.getIsFinished();
                            mDatas.addAll(searchModel.getResult());
                            // A flag of 1 marks the last page, so no further end-of-list loads
                            // run.
                            if(mIsFinish == 1){
                                mLoadFootView.loadAll();
                                mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                            }else{
                                mLoadFootView.finish();
                            }
                            // Hides the loading view that onSearch or a reload showed, now that
                            // rows exist.
                            mLoadingView.setVisibility(View.GONE);
                            mPullToRefreshRecyclerView.notifyDataSetChanged();
                        }else{
                            // With no rows yet, an empty answer means nothing matched, so the
                            // empty view replaces the list.
                            if(mDatas == null || mDatas.size() == 0){
                                mLoadingView.emptyShow();
                                mPullToRefreshRecyclerView.setVisibility(View.GONE);
                            }else{
                                // Rows are already shown, so an empty page ends paging just as a
                                // finished flag would.
                                mLoadFootView.loadAll();
                                mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                        }
                        mIsLoading = false;
                    }
            }

            @Override
            public void onFail(int code, String msg) {
                // Earlier pages stay shown; with none, the list is hidden. Reloading from the
                // loading view starts again at page 1.
                if(mDatas == null || mDatas.size() == 0){
                    mPullToRefreshRecyclerView.setVisibility(View.GONE);
                    mLoadingView.emptyShow();
                }else{
                    mLoadFootView.finish();
                }
                mIsLoading = false;
            }
        }, this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setSearchHint() {
        // Called from the base onCreate once the action bar has been found, so the bar is set
        // here.
        mFocusSearchActionBar.setHint(getString(R.string.brand_focused_input_hint));
    }

    @Override
    public void setSearchTitle() {
        mTitleLayout.setTitleText(getString(R.string.focus_search_brand));
    }
}
