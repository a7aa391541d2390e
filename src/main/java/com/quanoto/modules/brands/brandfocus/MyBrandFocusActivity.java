/*
 * Shows a paged list of the brands the user follows, with a follow toggle on each row. When the
 * server reports the last page, it appends a separator entry and recommended brands, and registers
 * exposure tracking for them. getBrands requests pages from the user-brand endpoint one page at a
 * time; its callbacks append results, advance the page counter and call closeRefView, which sets
 * the footer and empty state. The activity registers on the event bus in initData and unregisters
 * in onDestroy. Follow changes made elsewhere arrive through onEvent; changes made here arrive
 * through the focusBrand callback. Both paths flip the item with changeFocusState.
 */
package com.quanoto.modules.brands.brandfocus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.EmptyView;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brands.branddetail.BrandFocusCallback;
import com.quanoto.modules.brands.branddetail.BrandFocusRequest;
import com.quanoto.modules.brands.branddetail.model.BrandRecommend;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.HttpRequest;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.adapter.BrandFocusAdapter;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MyBrandFocusActivity extends BaseActivity {
    private PullToRefreshListView mBrandLv;
    private ListView mBrandsLv;
    private List<BrandFocusBaseItem> mBrandFocusItemList;
    private BrandFocusAdapter mBrandFocusAdapter;
    private LoadingView mLoadingView;
    private EmptyView emptyView;
    private ExposureManager mExposureManager;
    private BrandFocusRequest mBrandManager;
    private ImageView mBackUp;
    private LoadFootView mLoadFootView;
    /**
     * Page requested by the next getBrands call. It starts at 1 and is advanced only on a
     * successful response, so a retry after a failure asks for the same page again.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    private String token = "YOUR_TOKEN_HERE";
    /**
     * True once the server reports the last page; checked before starting end-of-list loading.
     */
    private boolean mIsFinish = false;
    private int mFocusPos = 0;
    /**
     * Set by closeRefView when the last page arrives with more than 10 entries. It stops
     * end-of-list loading for good.
     */
    private boolean mIsShowAll = false;
    /**
     * Guards against overlapping page requests; cleared in closeRefView on both success and
     * failure.
     */
    private boolean mIsLoading = false;
    /**
     * List size right after the followed brands are appended, and before the separator.
     * generateExposure subtracts it so that recommendation locations count from the separator.
     */
    private int mOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView builds the adapter on mBrandFocusItemList and
        // starts the first getBrands, which uses mBrandManager.
        setContentView(R.layout.c4);
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * Handles messages whose mWhat is 8 and whose mObj is a Long brand id. The first
     * followed-brand row with that id has its follow state flipped; other messages are ignored.
     */
    public void onEvent(QuanotoMessage message) {
        if (message == null) return;
        if (message.mWhat != 8) return;
        for (BrandFocusBaseItem item : mBrandFocusItemList) {
            if (!(item instanceof BrandModuleItem)) continue;
            BrandModuleItem brandItem = (BrandModuleItem) item;
            if (brandItem.getId() != ((Long) message.mObj).longValue()) continue;
            changeFocusState(brandItem);
            mBrandFocusAdapter.notifyDataSetChanged();
            break;
        }
    }

    public void initData() {
        HTApplication.getEventBus().register(this);
        mExposureManager = new ExposureManager();
        mExposureManager.type = "favoriteBrandPage";

        mBrandManager = new BrandFocusRequest();
        mBrandFocusItemList = new ArrayList<>();
    }

    public void initView() {
        mBrandLv = (PullToRefreshListView) findViewById(R.id.uv);
        mLoadingView = (LoadingView) findViewById(R.id.rj);
        mBackUp = (ImageView) findViewById(R.id.uy);
        mLoadFootView = new LoadFootView(this);
        emptyView = new EmptyView(this);
        emptyView.setEmptyImage(R.drawable.b5f);
        emptyView.setNoUsedEmptyText("暂无关注的品牌");
        mLoadingView.setEmptyView(emptyView);
        mLoadingView.loadingShow();
        mBrandsLv = mBrandLv.getRefreshableView();
        mBrandsLv.addFooterView(mLoadFootView);
        mBrandFocusAdapter = new BrandFocusAdapter(this, mBrandFocusItemList);
        mBrandsLv.setAdapter(mBrandFocusAdapter);
        mBrandLv.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        // Listeners are attached before the first request, and after the adapter exists, because
        // initAction sets a field on the adapter.
        initAction();
        getBrands();
    }

    private void initAction() {
        mBrandLv.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                // A new page loads only while more pages remain and no request is in flight;
                // mIsLoading is set before the call so repeated end events are ignored.
                if (!mIsShowAll && !mIsFinish && !mIsLoading) {
                    mIsLoading = true;
                    mLoadFootView.loadMore();
                    getBrands();
                }
            }
        });
        mBrandFocusAdapter.focusClickListener = new BrandFocusAdapter.OnFocusClickListener() {
            @Override
            public void onFocusClick(int isFocus, long id, int position) {
                // Builds a request holding a single brand entry with the requested status
                // (isFocus). The row stays unchanged until the server answers in focusBrand.
                FocusBrandJson json = new FocusBrandJson();
                List<FocusBrandJson.BrandListEntity> list = new ArrayList<>();
                FocusBrandJson.BrandListEntity item = new FocusBrandJson.BrandListEntity();
                item.setId(id);
                item.setStatus(isFocus);
                list.add(item);
                json.setBrandList(list);
                focusBrand(json, position);
                mFocusPos = position;
                // An isFocus of 1 records the follow action label; any other value records the
                // unfollow label.
                baseDotBuilder.attributeMap.put("actionType", isFocus == 1 ? "关注" : "取消关注");
                baseDotBuilder.attributeMap.put("nextType", "brand");
                baseDotBuilder.attributeMap.put("nextId", String.valueOf(id));
                baseDotBuilder.clickDot(getStatisticPageType());
            }

            @Override
            public void onItemClick(int position) {
                // The cast assumes the clicked position holds a BrandModuleItem. The recorded
                // location and position are 1-based.
                BrandModuleItem item = (BrandModuleItem) mBrandFocusItemList.get(position);
                if (!StringUtils.isEmpty(item.getBrandUrl())) {
                    Router.with(MyBrandFocusActivity.this).open(item.getBrandUrl());
                } else {
                    long brandId = item.getId();
                    Intent guideVideoIntent = new Intent(MyBrandFocusActivity.this, BrandDetailActivity.class);
                    guideVideoIntent.putExtra("brandId", brandId);
                    BaseDotBuilder.jumpAttributeMap.put("nextType", "brandPage");
                    BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(brandId));
                    BaseDotBuilder.jumpAttributeMap.put("zone", "品牌");
                    BaseDotBuilder.jumpAttributeMap.put("location", String.valueOf(position + 1));
                    BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position + 1));
                    startActivity(guideVideoIntent);
                }
            }
        };
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                // Reloads mPageNo, which a failure leaves unchanged, so the failed page is
                // requested again.
                getBrands();
            }
        });
        mBackUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls smoothly from the current first row and then jumps to the top.
                mBrandsLv.smoothScrollToPosition(mBrandsLv.getFirstVisiblePosition());
                mBrandsLv.setSelection(0);
            }
        });
        mBrandLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    int index = view.getFirstVisiblePosition();
                    // an out-of-range first position skips exposure tracking
                    mBrandFocusItemList.get(index).getBrandType();
                    if (mExposureManager != null) {
                        mExposureManager.onScrollStateChanged(view, scrollState);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible row passes index 10.
                if (firstVisibleItem > 10) {
                    mBackUp.setVisibility(View.VISIBLE);
                } else {
                    mBackUp.setVisibility(View.GONE);
                }
                if (mExposureManager != null) {
                    mExposureManager.onScroll(view);
                }
            }
        });
    }

    private void getBrands() {
        // Page number and size are copied when the request is built, so the request sends the
        // values in force at that moment.
        BrandFocusRequest manager = mBrandManager;
        int pageNo = mPageNo;
        int pageSize = mPageSize;
        RequestCallbacks.RequestCallback2 requestCallback2 = new RequestCallbacks.RequestCallback2() {

            @Override
            public void onSuccess(Object result) {
                FocusBrandData data = (FocusBrandData) result;
                BrandPage brands = data.getBrandPage();
                mLoadingView.setVisibility(View.GONE);
                // Advanced here, on success only.
                mPageNo++;
                mIsFinish = brands.getIsFinished() == 1;
                mBrandFocusItemList.addAll(brands.getResult());
                mOffset = mBrandFocusItemList.size();
                // Once the last page arrives, a separator with brand type 2 is added, followed by
                // the recommendations. Exposure tracks are then built over the whole list.
                if (mIsFinish && data.getRecommendGoodList() != null) {
                    BrandFocusBaseItem item = new BrandFocusBaseItem();
                    item.setBrandType(2);
                    mBrandFocusItemList.add(item);
                    mBrandFocusItemList.addAll(data.getRecommendGoodList());
                    generateExposure(mBrandFocusItemList);
                }
                mBrandFocusAdapter.notifyDataSetChanged();
                closeRefView(mIsFinish, false);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Codes from -1 down to -89999 show the server's own message; any other code shows
                // a generic string.
                if (errorCode < 0 && errorCode > -90000) {
                    ToastUtils.show(errorMessage);
                } else {
                    ToastUtils.show(getString(R.string.ab_));
                }
                // Reports an error that is not a finished state, so an empty list shows the
                // no-network view.
                closeRefView(false, true);
            }
        };
        HttpRequest request = new HttpRequest();
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        request.send(ApiHosts.getSpHost(), "/api/user/brand?V300", params, "/api/user/brand?V300", new BrandFocusCallback(manager, requestCallback2));
    }

    private void changeFocusState(BrandModuleItem item) {
        // The toast shows only when the item is unfollowed before the toggle, which means the call
        // is about to follow it.
        if (item.getIsFocus() == 0) {
            ToastUtils.show(getString(R.string.y6));
        }
        if (item.getIsFocus() == 1) {
            item.setIsFocus(0);
            // Counts of 10000 or more are left as they are; for example 9999 becomes 9998 when
            // unfollowed, while 10000 stays 10000.
            if (item.getFocusCount() < 10000) {
                item.setFocusCount(item.getFocusCount() - 1);
            }
        } else {
            item.setIsFocus(1);
            if (item.getFocusCount() < 10000) {
                item.setFocusCount(item.getFocusCount() + 1);
            }
        }
    }

    private void closeRefView(boolean isFinished, boolean isError) {
        mIsLoading = false;
        // The list size includes the separator and the recommendations. A finished list of 12
        // shows the load-all footer and sets mIsShowAll; a finished list of 8 just finishes the
        // footer; an empty list shows the empty view, or the no-network view on error.
        if (isFinished && mBrandFocusItemList.size() > 10) {
            mLoadFootView.loadAll();
            mIsShowAll = true;
        } else if (mBrandFocusItemList.size() == 0) {
            if (isError) {
                mLoadingView.noNetworkShow();
            } else {
                mLoadingView.emptyShow();
                mLoadFootView.finish();
            }
        } else if (isFinished && mBrandFocusItemList.size() <= 10) {
            mLoadFootView.finish();
        }
    }

    private void focusBrand(FocusBrandJson json, final int position) {
        RequestCallbacks.RequestCallback2 requestCallback2 = new RequestCallbacks.RequestCallback2() {

            @Override
            public void onSuccess(Object result) {
                // position must still point to a BrandModuleItem when the response arrives.
                BrandModuleItem item = (BrandModuleItem) mBrandFocusItemList.get(position);
                changeFocusState(item);
                mBrandFocusAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (errorCode < 0 && errorCode > -90000) {
                    ToastUtils.show(errorMessage);
                } else {
                    ToastUtils.show(getString(R.string.ab_));
                }
                // On failure the follow state is not changed; the list is only redrawn.
                mBrandFocusAdapter.notifyDataSetChanged();
            }
        };
        mBrandManager.focusBrands(json, requestCallback2);
    }

    private void generateExposure(List<BrandFocusBaseItem> itemList) {
        int itemCount = itemList.size();
        ExposureTrack track = null;
        for (int i = 0; i < itemCount; i++) {
            // Every list position gets one track call, null for entries whose brand type is not 1,
            // so tracks stay in list order. Only type-1 entries are cast to BrandRecommend.
            if (itemList.get(i).getBrandType() != 1) {
                mExposureManager.track(null);
                continue;
            }
            BrandRecommend item = (BrandRecommend) itemList.get(i);
            track = new ExposureTrack();
            track.setAction("exposure");
            List<ExposureItem> itemList2 = new ArrayList<>();
            List<? extends ListSingleGoods> singleGoods = item.getGoodsList();
            int singleGoodsCount = singleGoods.size();
            ExposureItem exposureItem = null;
            // index 0 is the brand itself, the rest are its goods
            for (int j = 0; j <= singleGoodsCount; j++) {
                exposureItem = new ExposureItem();
                exposureItem.Zone = "猜你喜欢";
                // Counts from the separator: with 5 followed brands, mOffset is 5, the separator
                // sits at index 5 and the first recommendation at index 6 gets location "1".
                exposureItem.Location = String.valueOf(i - mOffset);
                if (j == 0) {
                    exposureItem.position = String.valueOf("品牌" + "-" + 1);
                    exposureItem.nextId = String.valueOf(item.getBrand().getBrandId());
                    exposureItem.trackid = item.getBrand().getRecReason();
                    // exTag and content are set only on the brand entry; goods entries carry a
                    // goods id and their recommendation reason.
                    exposureItem.exTag = 1;
                    exposureItem.content = String.valueOf(item.getBrand().getBrandId());
                } else {
                    exposureItem.position = String.valueOf("商品" + "-" + j);
                    exposureItem.nextId = String.valueOf(singleGoods.get(j - 1).getGoodsId());
                    exposureItem.trackid = singleGoods.get(j - 1).getRecReason();
                }
                itemList2.add(exposureItem);
            }
            track.setExContent(itemList2);
            mExposureManager.track(track);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getStatisticPageType() {
        return "favoriteBrandPage";
    }

    @Override
    public void menuItemClickDot(int itemNum) {
        super.menuItemClickDot(itemNum);
        // The menu click statistics get a zone label and the clicked item number, added after the
        // base class's own handling.
        BaseDotBuilder.jumpAttributeMap.put("zone", "导航菜单栏");
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(itemNum));
    }
}
