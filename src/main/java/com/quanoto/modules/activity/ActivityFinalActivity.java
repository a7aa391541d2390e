/*
 * Native product list for an activity whose type comes from the ACTIVITY_TYPE extra, defaulting to
 * 3. onCreate adds a header image sized to the screen width at a 960:675 ratio, binds GoodsAdapter
 * to mSpecialItemList, makes pull-to-refresh load more, then calls getData and wires the
 * back-to-top button. getData requests offset 0 and replaces the title, header and list.
 * getMoreData uses the current list size as the offset and appends the results. A page of fewer
 * than 10 items marks the end. Tracking labels type 3 as "手机专享" and any other type as "全球特卖".
 */
package com.quanoto.modules.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.TitleBar;
import com.quanoto.base.ui.listview.DragRefreshListView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.LogUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.activity.manager.ActivityDataModel;
import com.quanoto.spring.model.activity.ActivityNativeItem;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.spring.ui.brands.GoodsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityFinalActivity extends Activity {
    /**
     * Both getData and getMoreData read this extra and default to 3.
     */
    public static final String ACTIVITY_TYPE = "activity_type";
    private DragRefreshListView mListView;
    private ImageView mBackTop;
    private GoodsAdapter mAdapter;
    private LoadingView mLoadingView;
    private QuanotoImageView mHeaderImage;
    private TitleBar mTitleBar;
    /**
     * Replaced by getData and appended to by getMoreData, which also uses its size as the next
     * offset.
     */
    private List<ListSingleGoods> mSpecialItemList;
    /**
     * Set in getData; the refresh listener reads it to pick the tracking label.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);

        mListView = (DragRefreshListView) findViewById(R.id.is);
        mBackTop = (ImageView) findViewById(R.id.it);
        mTitleBar = (TitleBar) findViewById(R.id.iq);
        mLoadingView = (LoadingView) findViewById(R.id.ir);
        // The header image is created in code rather than inflated from the layout.
        mHeaderImage = new QuanotoImageView(getApplicationContext());
        mHeaderImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout head = new LinearLayout(getApplicationContext());

        int screenWidth = DensityUtils.getScreenWidth();
        // The height is width × 675 / 960 using integer division; for a 1080-pixel screen this
        // gives 759.
        head.addView(mHeaderImage, new LinearLayout.LayoutParams(screenWidth,
                screenWidth * 675 / 960));
        // Added before setAdapter, which older ListView versions require for header views.
        mListView.addHeaderView(head);

        mSpecialItemList = new ArrayList<>();
        mAdapter = new GoodsAdapter(ActivityFinalActivity.this, mSpecialItemList);
        mListView.setAdapter(mAdapter);

        // Pull-to-refresh appends the next page; it does not reload from the start.
        mListView.setOnRefreshListener(new DragRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                getMoreData();
                // The screen-count event is tracked only while the tracker's current page is this
                // one.
                if (StatisticsTracker.getCurrentPage().equals("活动末级页(native)")) {
                    StatisticsTracker.trackEvent("活动末级页(native)", mType == 3 ? "手机专享" : "全球特卖", "浏览屏数", null);
                }
            }
        });

        // Loads the first page before wiring the back-to-top behaviour.
        getData();

        backTop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsTracker.trackPageStart("活动末级页(native)");
    }

    private void backTop() {
        mBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setSelection(0);
                mBackTop.setVisibility(View.GONE);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The header is row 0, so scrolling it out of view (firstVisibleItem 1 or more)
                // shows the button.
                if (firstVisibleItem > 0) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getData() {
        // The type is re-read from the intent on every call, including retries.
        mType = getIntent().getIntExtra(ACTIVITY_TYPE, 3);
        String eventId = (3 == mType) ? "手机专享" : "全球特卖";
        // Sets up the adapter's item-click tracking labels before any data arrives.
        mAdapter.trackEvent("活动末级页(native)", eventId, "商品点击", null);
        ActivityDataModel activityDataModel = new ActivityDataModel();
        // Offset 0 requests the first page.
        activityDataModel.getActivityData(mType, 0, new RequestCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object t) {
                ActivityNativeItem item = (ActivityNativeItem) t;
                if (item != null) {
                    mTitleBar.setTitle(item.getTitle());
                    if (StringUtils.isNotEmpty(item.getImageUrl())) {
                        ImageRequest imageRequest = new ImageRequest();
                        imageRequest.mImgUrl = item.getImageUrl();
                        imageRequest.imageView = mHeaderImage;
                        ImageLoader.load(imageRequest);
                    } else {
                        mHeaderImage.setVisibility(View.GONE);
                    }
                    // A null item list becomes an empty list, so getMoreData can take its size and
                    // append to it.
                    mSpecialItemList = item.getItemList() != null ? item.getItemList() : new ArrayList<ListSingleGoods>();
                    mAdapter.setData(mSpecialItemList);
                }
                // The loading view is hidden even when the response item is null.
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Codes strictly between -90000 and 0 show the server message. Any other code
                // shows the no-network view, whose retry reruns getData.
                if (code < 0 && code > -90000) {
                    showDialog(msg);
                } else {
                    mLoadingView.noNetworkShow();
                    mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                        @Override
                        public void onReloading() {
                            getData();
                        }
                    });
                }
            }
        });
    }

    private void getMoreData() {
        int type = getIntent().getIntExtra(ACTIVITY_TYPE, 3);
        ActivityDataModel activityDataModel = new ActivityDataModel();
        // The offset is the number of items already loaded; with 20 items, the next request starts
        // at 20.
        activityDataModel.getActivityData(type, mSpecialItemList == null ? 0 : mSpecialItemList.size(),
                new RequestCallbacks.RequestCallback2() {
                    @Override
                    public void onSuccess(Object t) {
                        ActivityNativeItem item = (ActivityNativeItem) t;
                        if (item != null && item.getItemList() != null && item.getItemList().size() > 0) {
                            mSpecialItemList.addAll(item.getItemList());
                            // Fewer than 10 new items marks the last page. Exactly 10 does not, so
                            // the next refresh gets an empty page and then ends with true.
                            boolean isLastPage = item.getItemList().size() >= 10 ? false : true;
                            mListView.onRefreshComplete(isLastPage);
                            mAdapter.setData(mSpecialItemList);
                        } else {
                            mListView.onRefreshComplete(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure is only logged; the list stays as it is and the refresh ends
                        // with false.
                        LogUtils.debug("code=" + code + ",msg=" + msg);
                        mListView.onRefreshComplete(false);
                    }
                });
    }

    private void showDialog(String msg) {
        // Skips the dialog when this activity is no longer alive.
        if (ActivityUtils.isActivityAlive(this)) {
            DialogUtils.dismissAll();
            CommonDialog dialog = DialogUtils.create(this, "",
                    msg, getString(R.string.pn),
                    (DialogCallbacks.DialogClickListener) null);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
