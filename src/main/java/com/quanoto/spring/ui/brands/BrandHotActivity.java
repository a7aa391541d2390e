/*
 * Lists one brand's goods, sorted either as hot sellers or as new arrivals, chosen by the
 * brand_kind extra, which defaults to 2. Kind 2 titles the page with hot_sale and names it
 * brandHotPage for tracking. Kind 6 uses new_goods and brandNewPage. Any other kind leaves the
 * title unset and the page name null. onCreate reads brand_id and brand_kind, tags the tracking
 * maps with the id, and, when an id is present, requests the first page of up to 20 goods, which
 * is handed to a SearchResultAdapter.
 */
package com.quanoto.spring.ui.brands;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.base.ui.title.TitleLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.helper.BrandRequest;
import com.quanoto.spring.helper.ResponseCallbacks.ResultCallback;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.search.SearchResultAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌热销/新品的页面
 */
public class BrandHotActivity extends BaseActivity {

    /**
     * Reused search-result adapter; it is given the brand id before any data arrives.
     */
    SearchResultAdapter adapter;

    /**
     * 品牌id
     */
    private String brandId;

    /**
     * 分类：热销/新品
     */
    private int brandKind;

    /**
     * Hidden once goods arrive; a failure only shows a toast and leaves it in place.
     */
    LoadingView loadingView;

    /**
     * brandKind starts at 0, so this returns null until onCreate has read the extra.
     */
    @Override
    public String getPageName() {
        if (brandKind == 2) {
            return "brandHotPage";
        }
        if (brandKind == 6) {
            return "brandNewPage";
        }
        return null;
    }

    /**
     * Reports the brand id as the id for the next page; it is null until onCreate reads brand_id.
     */
    @Override
    public String getNextPageId() {
        return brandId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_hot);

        TitleLayout title = (TitleLayout) findViewById(R.id.brand_hot_title_bar);
        ListView listView = (ListView) findViewById(R.id.brand_hot_list_view);
        loadingView = (LoadingView) findViewById(R.id.brand_hot_loading);


        // A blank 10dp header gives the list some top spacing. It is added before setAdapter,
        // which older ListView versions require for header views.
        View topView = new View(this);
        topView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(10)));
        listView.addHeaderView(topView);
        
        adapter = new SearchResultAdapter(this);
        listView.setAdapter(adapter);

        brandKind = getIntent().getIntExtra("brand_kind", 2);
        brandId = getIntent().getStringExtra("brand_id");

        adapter.setBrandId(brandId);
        // jumpAttributeMap is reached through the class, so this id is left there for every page
        // that reads the map afterwards.
        BaseDotBuilder.jumpAttributeMap.put("ID", brandId);
        // Kinds other than 2 and 6 match no case and leave the title bar text unset.
        switch (brandKind) {
            case 2: {
                title.setTitleText(getResources().getString(R.string.hot_sale));
                break;
            }
            case 6: {
                title.setTitleText(getResources().getString(R.string.new_goods));
                break;
            }
        }



        Map<String, String> extra = new HashMap<String, String>();
        extra.put("品牌", brandId);
        dotBuilder.commAttributeMap.put("ID", brandId);
        // Without a brand id no request is sent, and the loading view stays up.
        if (!StringUtils.isEmpty(brandId)) {
            BrandRequest request = new BrandRequest();
            String id = brandId;
            // The kind doubles as the server sort type, so 2 or 6 is sent as sortType.
            String sortType = String.valueOf(brandKind);
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The raw list is passed to the adapter without checking its element type.
                    List list = (List) data;
                    loadingView.setVisibility(View.GONE);
                    adapter.setData(list);
                }

                @Override
                public void onFailure(int code, String message) {
                    // No retry is offered, and the loading view is not changed.
                    ToastUtils.show(message);
                }
            };
            HttpRequests netRequest = new HttpRequests();
            // The brand id goes both into the path and into the brandId parameter. Only page 1
            // with 20 items is requested; this activity fetches no further pages.
            String path = "/api/brand/goods/" + id;
            Map<String, String> params = new HashMap<>();
            params.put("sortType", sortType);
            params.put("pageNo", "1");
            params.put("pageSize", "20");
            params.put("brandId", id);
            netRequest.getWithHeaders(ApiConfig.HOST, path, params, RequestHeaders.buildCommonHeaders(), path,
                    request.brandGoodsCallback(callback));
        }
    }

}
