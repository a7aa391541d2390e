/*
 * Shop variant of the focus search screen: it supplies a shop row adapter, its own title and hint,
 * and a page request that sends the keyword, the page number and the last shop id seen. After each
 * non-empty page, the last row's shop id becomes the cursor for the next request; the page is then
 * appended, and paging goes on or stops as the finished flag says. Empty pages and failures are
 * handled as in the brand search.
 */
package com.quanoto.modules.personalcenter.page;

import android.content.Context;
import android.view.View;

import com.quanoto.R;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.personalcenter.holder.shop.ShopFocusedHolder;
import com.quanoto.modules.personalcenter.model.shop.ShopSearchModel;
import personalcenter.BrandShopSearchApi;
import router.RouterInitializer;

public class ShopFocusSearchActivity extends FocusSearchActivity {

    public static void launch(Context context){
        // Opens this screen through the app router and passes no extras.
        RouterInitializer.createRouter(context).to(ShopFocusSearchActivity.class).start();
    }

    @Override
    public BrickAdapter createAdapter() {
        return new BrickAdapter(mDatas, new DefaultViewHolderRegistry().register(ShopFocusedHolder.class));
    }

    @Override
    public void getSearchResult() {
        // mLastShopId is "" on the first page after a search or reload, and after that it is the
        // id of the previous page's last row.
        BrandShopSearchApi.searchShops(mKeyWord, mCurrentPage + "", mLastShopId, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<ShopSearchModel>() {
            @Override
            public void onSuccess(ShopSearchModel searchModel) {
                if(searchModel.getResult() != null && searchModel.getResult().size() != 0){
                    // Rows with shop ids 11, 12 and 17 leave the cursor at "17" for the next
                    // request.
                    mLastShopId = searchModel.getResult().get(searchModel.getResult().size() - 1).getShopId()+"";
                    mPullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                    mCurrentPage++;
                    mIsFinish = searchModel.getIsFinished();
                    mDatas.addAll(searchModel.getResult());
                    // A flag of 1 is the last page: the footer shows all loaded and the pull mode
                    // is disabled.
                    if(mIsFinish == 1){
                        mLoadFootView.loadAll();
                        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }else{
                        mLoadFootView.finish();
                    }
                    mLoadingView.setVisibility(View.GONE);
                    mPullToRefreshRecyclerView.notifyDataSetChanged();
                }else{
                    // With no rows at all, the empty view replaces the list; otherwise an empty
                    // page marks the end.
                    if(mDatas == null || mDatas.size() == 0){
                        mLoadingView.emptyShow();
                        mPullToRefreshRecyclerView.setVisibility(View.GONE);
                    }else{
                        mLoadFootView.loadAll();
                        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
                mIsLoading = false;
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure keeps any shown rows, and the page and cursor are left unchanged, so
                // the next end-of-list retries the same request.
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
    public void setSearchHint() {
        mFocusSearchActionBar.setHint(getString(R.string.shop_focused_search_hint));
    }

    @Override
    public void setSearchTitle() {
        mTitleLayout.setTitleText(getString(R.string.focus_search_title));
    }
}
