/*
 * Shows every brand in a RecyclerView laid out by the superslim LayoutManager, with a side letter
 * bar that jumps to a matching entry. The activity creates one brands list, hands it to the
 * adapter, and afterwards only clears and refills it, never reassigning it. loadBrands issues a
 * GET whose response goes through BrandRequest's alpha-brands callback. On success it fills that
 * list and notifies the adapter. On failure it either shows the message or calls showLoading and
 * registers a retry that runs loadBrands again.
 */
package com.quanoto.spring.ui.brands;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.quanoto.R;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.SideIndexBar;
import com.quanoto.framework.ui.TitleBar;
import com.bradelor.superslim.LayoutManager;
import app.util.ToastUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.helper.BrandRequest;
import com.quanoto.spring.helper.ResponseCallbacks.ResultCallback;
import com.quanoto.spring.model.brand.AlphaBrandsItem;
import com.quanoto.spring.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AllBrandActivity extends BaseActivity {

    RecyclerView recyclerView;

    /**
     * Given to the adapter when it is created. It is only cleared and refilled afterwards, never
     * reassigned.
     */
    List<AlphaBrandsItem> brands;

    private BrandsAdapter adapter;

    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_brands);
        brands = new ArrayList<>();

        TitleBar titleBar = (TitleBar) findViewById(R.id.all_brands_title);
        titleBar.setTitle(getString(R.string.all_brands));

        loadingView = (LoadingView) findViewById(R.id.all_brands_loading);

        SideIndexBar sideIndexBar = (SideIndexBar) findViewById(R.id.all_brands_sidebar);
        sideIndexBar.setOnTouchingLetterChangedListener(new SideIndexBar.OnLetterChangedListener() {
            @Override
            public void onLetterSelected(String letter) {
                // Linear scan for the first item whose brand name equals the letter exactly. If
                // nothing matches, the list does not scroll.
                for (int i = 0; i < brands.size(); i += 1) {
                    if (brands.get(i).getBrandName().equals(letter)) {
                        recyclerView.scrollToPosition(i);
                        return;
                    }
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.all_brands_recycler_view);
        recyclerView.setLayoutManager(new LayoutManager(this));
        adapter = new BrandsAdapter(this, brands);
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is attached, so the notify call in onSuccess reaches it.
        loadBrands();
    }

    private void loadBrands() {
        BrandRequest request = new BrandRequest();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The cast is unchecked and relies on the alpha-brands callback delivering a list
                // of AlphaBrandsItem.
                List<AlphaBrandsItem> result = (List<AlphaBrandsItem>) data;
                loadingView.setVisibility(View.GONE);
                brands.clear();
                brands.addAll(result);
                // tell the adapter's observers that the data changed
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {
                // Codes strictly between -90000 and 0 only show the message and leave the loading
                // view alone. For example, -1 shows a toast, while 0, any positive code, or -90000
                // and below switch to the retry state.
                if ((code < 0 && code > -90000)) {
                    ToastUtils.show(AllBrandActivity.this, message);
                    return;
                }
                loadingView.showLoading();
                loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
                    @Override
                    public void onRetry() {
                        loadBrands();
                    }
                });
            }
        };
        // A GET with no query parameters and the common headers; BrandRequest turns the response
        // into data before callback sees it.
        new HttpRequests().getWithHeaders(ApiConfig.HOST, "/api/brand/alpha", null, RequestHeaders.buildCommonHeaders(),
                "/api/brand/alpha", request.alphaBrandsCallback(callback));
    }
}
