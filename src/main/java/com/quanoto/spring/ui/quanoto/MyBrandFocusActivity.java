/*
 * Shows the user's followed brands as a paged list and lets them open a brand or follow and
 * unfollow it. loadBrands fetches one page at a time from /api/user/brand and appends the rows to
 * brandList, which BrandFocusAdapter renders. When the server marks the last page, a type-2 header
 * row and the recommendation rows are appended, and exposure records are built for them. A follow
 * toggle is sent through BrandFocusRequest, and only its success flips the row locally in
 * toggleFocus. Event-bus messages flip rows the same way, so the register in onCreate must stay
 * paired with the unregister in onDestroy.
 */
package com.quanoto.spring.ui.quanoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.EmptyView;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import app.util.ToastUtils;
import com.quanoto.modules.brands.branddetail.BrandFocusRequest;
import com.quanoto.modules.brands.brandfocus.FocusBrandJson;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.helper.BrandRequest;
import com.quanoto.spring.helper.FocusBrandCallback;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.brand.BrandFocusBaseItem;
import com.quanoto.spring.model.brand.BrandModuleItem;
import com.quanoto.spring.model.brand.BrandRecommend;
import com.quanoto.spring.model.brand.FocusBrandData;
import com.quanoto.spring.model.response.BrandPage;
import com.quanoto.spring.model.track.ExposureItem;
import com.quanoto.spring.model.track.ExposureTrack;
import com.quanoto.spring.model.track.ExposureTracker;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.brands.BrandDetailActivity;
import com.quanoto.spring.ui.quanoto.brand.BrandFocusAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBrandFocusActivity extends BaseActivity {

    private HeaderBar headerBar;

    private PullToRefreshListView brandListView;
    ListView listView;
    List<BrandFocusBaseItem> brandList;
    BrandFocusAdapter adapter;
    LoadFootView footerView;
    private EmptyView emptyView;
    private LoadingView loadingView;
    BrandRequest brandService;

    /**
     * Starts at 1 and is increased only after a successful load, so a failed request is retried
     * with the same page number.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    private ExposureTracker exposureTracker;
    /**
     * Size of brandList right after a page's brand rows are added and before the recommendation
     * header. Example: with 12 brand rows the header sits at index 12, and the first
     * recommendation at index 13 gets Location "1".
     */
    private int recommendStartIndex;

    private String presetValue = "Le1OaxC0zh";

    boolean isFinished = false;
    ImageView backTopButton;

    @Override
    public final String getPageName() {
        return "favoriteBrandPage";
    }

    int focusPosition = 0;
    /**
     * Set only once the last page has arrived with more than 10 rows; after that the end-of-list
     * listener never loads again.
     */
    boolean hasLoadedMore = false;
    /**
     * Set in the end-of-list listener and cleared in both load callbacks, so only one paged load
     * runs at a time from scrolling. The first load and the retry button do not set it.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_brand_focus);
        // Needed for onEvent to receive focus-change messages.
        HTApplication.getEventBus().register(this);
        exposureTracker = new ExposureTracker();
        exposureTracker.pageName = getPageName();
        brandService = new BrandRequest();
        brandList = new ArrayList<>();
        headerBar = (HeaderBar) findViewById(R.id.brand_focus_header_bar);
        headerBar.setTitle(getString(R.string.my_focus));
        headerBar.updateFunctionVisibility(false);
        brandListView = (PullToRefreshListView) findViewById(R.id.lv_brand);
        loadingView = (LoadingView) findViewById(R.id.load_view);
        backTopButton = (ImageView) findViewById(R.id.brand_focus_back_top);
        footerView = new LoadFootView(this);
        emptyView = new EmptyView(this);
        emptyView.setEmptyImage(R.drawable.no_focus);
        emptyView.setNoUsedEmptyText("暂无关注的品牌");
        loadingView.setEmptyView(emptyView);
        // The loading layout stays up until the first successful load hides the whole loadingView.
        loadingView.showLoadingLayout();
        listView = brandListView.getRefreshableView();
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView once an adapter is set.
        listView.addFooterView(footerView);
        adapter = new BrandFocusAdapter(this, brandList);
        listView.setAdapter(adapter);
        brandListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        brandListView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                // Scroll-triggered loads run only if the list is not fully loaded and no request
                // is in flight.
                if (!hasLoadedMore && !isFinished && !isLoading) {
                    isLoading = true;
                    footerView.loadMore();
                    loadBrands();
                }
            }
        });
        adapter.setListener(new BrandFocusAdapter.BrandFocusCallback() {
            @Override
            public void onItemClick(int position) {
                // The cast assumes the clicked position holds a brand row, not the recommendation
                // header or a recommendation row.
                long brandId = ((BrandModuleItem) brandList.get(position)).getId();
                Intent intent = new Intent(MyBrandFocusActivity.this, BrandDetailActivity.class);
                intent.putExtra("brand_id", brandId);
                // These go into a static map shared through BaseDotBuilder; position + 1 makes the
                // reported slot 1-based.
                BaseDotBuilder.jumpAttributeMap.put("nextType", "brandPage");
                BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(brandId));
                BaseDotBuilder.jumpAttributeMap.put("zone", "品牌");//坑位名称
                BaseDotBuilder.jumpAttributeMap.put("location", String.valueOf(position + 1));
                BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position + 1));
                startActivity(intent);
            }

            @Override
            public void onFocusToggled(final int status, long id, final int position) {
                FocusBrandJson focusBrandJson = new FocusBrandJson();
                List<FocusBrandJson.BrandListEntity> listEntities = new ArrayList<>();
                FocusBrandJson.BrandListEntity listEntity = new FocusBrandJson.BrandListEntity();
                listEntity.setId(id);
                listEntity.setStatus(status);
                listEntities.add(listEntity);
                focusBrandJson.setBrandList(listEntities);
                // The request carries a one-entry list holding the brand id and the requested
                // status.
                new BrandFocusRequest().focusBrands(focusBrandJson, new RequestCallbacks.RequestCallback2() {
                    @Override
                    public void onSuccess(Object result) {
                        // The row is taken from the position this request was made for.
                        BrandModuleItem brandModuleItem = (BrandModuleItem) brandList.get(position);
                        toggleFocus(brandModuleItem);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Codes strictly between -90000 and 0 show the server's message. Any other
                        // code shows the generic network toast. Example: -1 shows msg, while
                        // -90000 or 500 do not.
                        if (code < 0 && code > -90000) {
                            ToastUtils.show(msg);
                        } else {
                            ToastUtils.show(getString(R.string.no_network_toast));
                        }
                        // Redraws the rows from the unchanged data, so the row keeps its previous
                        // follow state.
                        adapter.notifyDataSetChanged();
                    }
                });

                // These run as soon as the request is sent, so the click dot is recorded whether
                // or not the server accepts the change.
                focusPosition = position;
                dotBuilder.attributeMap.put("actionType",
                        status == 1 ? "关注" : "取消关注");
                dotBuilder.attributeMap.put("nextType", "brand");
                dotBuilder.attributeMap.put("nextId", String.valueOf(id));
                dotBuilder.clickDot(getPageName());
            }
        });
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onRetry() {
                loadBrands();
            }
        });
        backTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting a smooth scroll and then jumping with setSelection(0) puts the list at
                // the top.
                listView.smoothScrollToPosition(listView.getFirstVisiblePosition());
                listView.setSelection(0);
            }
        });
        brandListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
                try {
                    int fistPosition = absListView.getFirstVisiblePosition();
                    // If the first visible position is past the end of brandList, this read throws
                    // IndexOutOfBoundsException and the exposure callback is skipped for this
                    // state change.
                    brandList.get(fistPosition).getBrandType();
                    if (exposureTracker != null) {
                        exposureTracker.onScrollStateChanged(absListView, scrollState);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(final AbsListView absListView, final int i, final int i1, final int i2) {
                // The back-to-top button appears once the first visible item index is above 10.
                backTopButton.setVisibility(i > 10 ? View.VISIBLE : View.GONE);
                if (exposureTracker != null) {
                    exposureTracker.onScroll(absListView);
                }
            }
        });
        loadBrands();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    final void loadBrands() {
        ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                FocusBrandData data = (FocusBrandData) result;
                loadingView.setVisibility(View.GONE);
                BrandPage brandPage = data.getBrandPage();
                pageNo++;
                // The server sends 1 for the last page.
                isFinished = brandPage.getIsFinished() == 1;
                brandList.addAll(brandPage.getResult());
                recommendStartIndex = brandList.size();
                // Recommendations are added only with the last page, after every followed brand.
                if (isFinished && data.getRecommendGoodList() != null) {
                    BrandFocusBaseItem recommendItem = new BrandFocusBaseItem();
                    recommendItem.setBrandType(2);
                    brandList.add(recommendItem);
                    brandList.addAll(data.getRecommendGoodList());
                    List<BrandFocusBaseItem> list = MyBrandFocusActivity.this.brandList;
                    int count = list.size();
                    // The loop covers the whole list, brand rows included, and calls track once
                    // per row in list order. It passes null for any row whose type is not 1.
                    for (int i = 0; i < count; i++) {
                        int type = list.get(i).getBrandType();
                        if (type != 1) {
                            exposureTracker.track(null);
                        } else {
                            BrandRecommend item = (BrandRecommend) list.get(i);
                            ExposureTrack exposureTrack = new ExposureTrack();
                            exposureTrack.setAction("exposure");
                            List<ExposureItem> dataContent = new ArrayList<>();
                            List<ListSingleGoods> goodsList = item.getGoodsList();
                            // The bound is inclusive, so there is one extra entry: j = 0 records
                            // the brand, and j = 1..size record goods j - 1. Example: 3 goods give
                            // 品牌-1, 商品-1, 商品-2 and 商品-3.
                            for (int j = 0; j <= goodsList.size(); j++) {
                                ExposureItem exposureItem = new ExposureItem();
                                exposureItem.Zone = "猜你喜欢";//模块名称
                                exposureItem.Location = String.valueOf(i - recommendStartIndex);//模块的位置
                                if (j != 0) {
                                    exposureItem.position = String.valueOf("商品-" + j);//商品位置
                                    exposureItem.nextId = String.valueOf(goodsList.get(j - 1).getGoodsId());
                                    exposureItem.trackid = goodsList.get(j - 1).getRecReason();
                                } else {
                                    exposureItem.position = String.valueOf("品牌-1");
                                    exposureItem.nextId = String.valueOf(item.getBrand().getBrandId());
                                    exposureItem.trackid = item.getBrand().getRecReason();
                                    exposureItem.exTag = 1;
                                    exposureItem.content = String.valueOf(item.getBrand().getBrandId());
                                }
                                dataContent.add(exposureItem);
                            }
                            exposureTrack.setExContent(dataContent);
                            exposureTracker.track(exposureTrack);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                isLoading = false;
                // The row count includes recommendation rows. If the list is finished and has more
                // than 10 rows, the footer shows its all-loaded state and further loads stop. An
                // empty list shows the empty view. A finished list of 10 rows or fewer hides the
                // footer. An unfinished list keeps the footer as it is.
                if (isFinished && brandList.size() > 10) {
                    footerView.loadAll();
                    hasLoadedMore = true;
                } else if (brandList.size() == 0) {
                    loadingView.showEmpty();
                    footerView.hide();
                } else if (isFinished && brandList.size() <= 10) {
                    footerView.hide();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Same split of error codes as in the focus request: server messages for codes
                // from -89999 to -1, the network toast otherwise.
                if (code < 0 && code > -90000) {
                    ToastUtils.show(msg);
                } else {
                    ToastUtils.show(getString(R.string.no_network_toast));
                }
                isLoading = false;
                // With nothing loaded yet, the loading view stays up, and its retry listener calls
                // loadBrands again.
                if (brandList.size() == 0) {
                    loadingView.showLoading();
                }
            }
        };
        HttpRequests request = new HttpRequests();
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        // The request goes out with the current pageNo and pageSize of 10. FocusBrandCallback gets
        // both brandService and the result callback above.
        request.getWithHeaders(ApiConfig.HOST, "/api/user/brand?V300", params, RequestHeaders.buildCommonHeaders(),
                "/api/user/brand?V300", new FocusBrandCallback(brandService, callback));
    }

    /**
     * Flips the row's follow flag. The success toast shows only when the row goes from 0 to
     * followed. The count moves by one only while it is below 10000. Example: 9999 becomes 10000
     * on follow, but a followed row at 10000 stays 10000 on unfollow.
     */
    final void toggleFocus(BrandModuleItem item) {
        if (item.getIsFocus() == 0) {
            ToastUtils.show(getString(R.string.focus_brand_success));
        }
        if (item.getIsFocus() == 1) {
            item.setIsFocus(0);
            if (item.getFocusCount() < 10000L) {
                item.setFocusCount(item.getFocusCount() - 1L);
            }
        } else {
            item.setIsFocus(1);
            if (item.getFocusCount() < 10000L) {
                item.setFocusCount(item.getFocusCount() + 1L);
            }
        }
    }

    /**
     * A message with mWhat 8 carries a brand id in mObj, unboxed as a Long. Only the first
     * matching brand row is toggled, and the method returns right after that.
     */
    public void onEvent(QuanotoMessage quanotoMessage) {
        if (quanotoMessage == null) return;
        if (quanotoMessage.mWhat == 8) {
            for (BrandFocusBaseItem item : brandList) {
                if (item instanceof BrandModuleItem) {
                    if (((BrandModuleItem) item).getId() == (Long) quanotoMessage.mObj) {
                        BrandModuleItem brandModuleItem = (BrandModuleItem) item;
                        toggleFocus(brandModuleItem);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }
}
