/*
 * Shows the first page of a brand's goods in a list, sorted as hot or new according to the
 * launching intent. onCreate reads the brand id and kind, sets the title and statistics
 * attributes, then calls getData. getData requests page 1 with 20 items and, on success, hides the
 * loading view and gives the list to the adapter. The kind also decides the statistics page type,
 * and the brand id serves as the page id.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.base.ui.title.TitleLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.helper.BrandRequest;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.ui.search.SearchResultAdapter;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandHotActivity extends BaseActivity {
	/** 品牌ID */
	public static final String BRAND_ID = "brand_id";
	/** 品牌-分类 */
	public static final String KIND = "brand_kind";
	/** 热销 */
	public static final int KIND_HOT = 2;
	/** 最新 */
	public static final int KIND_NEW = 6;

	private LoadingView mLoadingView;
	private TitleLayout mTitleLayout;
	private SearchResultAdapter mAdapter;
	/**
	 * Sent to the server as the sortType parameter, so it also selects the ordering of the
	 * returned goods.
	 */
	private int mType;
	private String mBrandId;

	private void getData() {
		// With no brand id no request is made, and the loading view stays on screen.
		if (!StringUtils.isEmpty(mBrandId)) {
			String brandId = mBrandId;
			String sortType = String.valueOf(mType);
			ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
				@Override
				public final void onFail(int code, String msg) {
					// Failure only shows the message; the loading view is not hidden.
					ToastUtils.show(msg);
				}

				@Override
				public final void onSuccess(Object result) {
					// Unchecked cast: the list shape comes from BrandRequest.brandGoodsCallback.
					List list = (List) result;
					mLoadingView.setVisibility(View.GONE);
					mAdapter.setData(list);
				}
			};
			HttpRequests requestClient = new HttpRequests();
			// The brand id goes both into the path and into the brandId query parameter.
			String path = "/api/brand/goods/" + brandId;
			Map<String, String> params = new HashMap<>();
			params.put("sortType", sortType);
			params.put("pageNo", "1");
			params.put("pageSize", "20");
			params.put("brandId", brandId);
			requestClient.getWithHeaders(ApiConfig.HOST, path, params, RequestHeaders.buildCommonHeaders(), path,
					new BrandRequest().brandGoodsCallback(callback));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_hot);
		mTitleLayout = (TitleLayout) findViewById(R.id.brand_hot_title_bar);
		ListView listView = (ListView) findViewById(R.id.brand_hot_list_view);
		mLoadingView = (LoadingView) findViewById(R.id.brand_hot_loading);
		// Blank header view 10dp tall that adds spacing above the first row.
		View view = new View(this);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DensityUtils.dpToPx(10)));
		listView.addHeaderView(view);
		mAdapter = new SearchResultAdapter(this);
		listView.setAdapter(mAdapter);

		// Falls back to KIND_HOT when the intent has no kind; any value other than hot or new
		// leaves the title text unchanged.
		mType = getIntent().getIntExtra(KIND, KIND_HOT);
		mBrandId = getIntent().getStringExtra(BRAND_ID);
		mAdapter.setBrandId(mBrandId);
		BaseDotBuilder.jumpAttributeMap.put("ID", mBrandId);

		switch (mType) {
		case KIND_HOT:
			mTitleLayout.setTitleText(getResources().getString(R.string.hot_sale));
			break;
		case KIND_NEW:
			mTitleLayout.setTitleText(getResources().getString(R.string.new_goods));
			break;
		default:
			break;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("品牌", mBrandId);
		baseDotBuilder.commAttributeMap.put("ID", mBrandId);
		getData();
	}

	@Override
	public String getStatisticPageType() {
		// Null for any kind other than hot or new.
		String pageType = null;
		if (mType == KIND_HOT) {
			pageType = "brandHotPage";
		} else if (mType == KIND_NEW) {
			pageType = "brandNewPage";
		}
		return pageType;
	}

	@Override
	public String getStatisticPageID() {
		return mBrandId;
	}
}
