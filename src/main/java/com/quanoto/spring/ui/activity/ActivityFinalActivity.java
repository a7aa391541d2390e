/*
 * Shows one activity's goods in a scrolling list topped by a banner image, fetching data through
 * ActivityParser with the type read from the launching intent's "activity_type" extra, which
 * defaults to 3. onCreate builds the header and adapter and wires the refresh listener, then calls
 * loadActivityData for the first page. The first load sets the title and banner and replaces
 * goodsList. Each later refresh passes the current list size as the offset and appends what comes
 * back. A back-to-top button is shown whenever the first visible row is past position 0. A failed
 * first load either shows the server message in a dialog or puts LoadingView into a retry state
 * that calls loadActivityData again.
 */
package com.quanoto.spring.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.DragRefreshListView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.TitleBar;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.activity.ActivityNativeItem;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.service.ActivityParser;
import com.quanoto.spring.ui.brands.GoodsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityFinalActivity extends Activity {

    DragRefreshListView listView;
    private QuanotoImageView headerImage;
    GoodsAdapter adapter;
    List<ListSingleGoods> goodsList;
    private TitleBar titleBar;
    private LoadingView loadingView;
    ImageView backTopView;
    /**
     * Set by loadActivityData from the intent. The refresh listener reads this field only for its
     * tracking label and fetches with its own local copy.
     */
    private int activityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_final);

        listView=(DragRefreshListView)findViewById(R.id.activity_final_list_view);
        backTopView=(ImageView)findViewById(R.id.activity_final_back_top);
        titleBar=(TitleBar) findViewById(R.id.activity_final_title);
        loadingView=(LoadingView) findViewById(R.id.activity_final_loading);

        // The banner is built in code with the application context and wrapped in a LinearLayout
        // that fixes its size.
        headerImage=new QuanotoImageView(getApplicationContext());
        headerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout headerContainer=new LinearLayout(getApplicationContext());
        // The header spans the screen width at a 960:675 aspect ratio
        int scrWidth= DensityUtils.getScreenWidth();
        headerContainer.addView(headerImage,new LinearLayout.LayoutParams(scrWidth, scrWidth*675/960));
        // Added before setAdapter below, because ListView on older Android versions rejects a
        // header added after an adapter is set.
        listView.addHeaderView(headerContainer);

        // Starts empty, so a refresh that fires before the first load returns asks from offset 0.
        // loadActivityData later swaps in a different list object.
        goodsList=new ArrayList<ListSingleGoods>();
        adapter=new GoodsAdapter(this,goodsList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This local shadows the activityType field and rereads the intent, with the same
                // default of 3.
                int activityType=getIntent().getIntExtra("activity_type",3);
                ActivityParser dataModel=new ActivityParser();
                // The offset is the number of goods already held. For example, after 20 loaded
                // items the next fetch asks from 20. The listener reads goodsList through the
                // activity, so it always sees the list that loadActivityData installed.
                int size=0;
                if(goodsList!=null){
                    size=goodsList.size();
                }
                dataModel.fetchActivity(activityType, size, new ResponseCallbacks.ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        ActivityNativeItem item=(ActivityNativeItem)object;
                        if(item!=null && item.getItemList()!=null && item.getItemList().size()>0){
                            goodsList.addAll(item.getItemList());
                            // finishLoad gets true when the page is short: 7 items gives true and
                            // 10 gives false. An empty or missing page also passes true, below.
                            listView.finishLoad(item.getItemList().size() < 10);
                            adapter.setData(goodsList);
                        }else{
                            listView.finishLoad(true);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        StringBuilder stb=new StringBuilder();
                        stb.append("code=").append(errorCode).append(",msg=").append(msg);
                        // A failed page leaves goodsList unchanged and passes false, the same flag
                        // as a full page.
                        listView.finishLoad(false);
                    }
                });
                // Runs when the fetch starts, not when it succeeds, and only while the tracker's
                // current page name is the one onResume sets. The label depends on whether the
                // field activityType is 3.
                if(TrackUtils.getPageName().equals("活动末级页(native)")){
                    TrackUtils.trackEvent("活动末级页(native)", ActivityFinalActivity.this.activityType==3?"手机专享":"全球特卖", "浏览屏数", null);
                }
            }
        });

        // Called after the adapter exists, because loadActivityData hands tracking labels to it
        // and later fills it.
        loadActivityData();
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the header row, so this returns to the banner. The button is
                // hidden at once rather than waiting for the scroll callback.
                listView.setSelection(0);
                backTopView.setVisibility(View.GONE);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts the header, so the button appears as soon as the banner
                // row has scrolled off the top.
                if(firstVisibleItem>0){
                    backTopView.setVisibility(View.VISIBLE);
                }else{
                    backTopView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadActivityData(){
        activityType=getIntent().getIntExtra("activity_type",3);
        String typeName = activityType == 3 ? "手机专享" : "全球特卖";
        // Gives the adapter its tracking labels, with the type label chosen by the same rule as
        // the refresh listener.
        adapter.trackEvent("活动末级页(native)", typeName, "商品点击", null);
        ActivityParser dataModel=new ActivityParser();
        dataModel.fetchActivity(activityType, 0, new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                ActivityNativeItem item=(ActivityNativeItem)object;
                // A null result changes nothing but the loading view, which is still hidden below.
                if(item!=null){
                    titleBar.setTitle(item.getTitle());
                    if(StringUtils.isNotEmpty(item.getImageUrl())){
                        ImageRequest imageRequest = new ImageRequest();
                        imageRequest.url = item.getImageUrl();
                        imageRequest.imageView = headerImage;
                        ImageLoader.load(imageRequest);
                    }else{
                        headerImage.setVisibility(View.GONE);
                    }
                    // Replaces the list object instead of filling the old one. Later refreshes
                    // append to this new list and count their offset from it, and a missing item
                    // list becomes an empty one.
                    goodsList=item.getItemList()!=null?item.getItemList():new ArrayList<ListSingleGoods>();
                    adapter.setData(goodsList);
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(int errorCode,String msg) {
                // Codes between -90000 and 0 show their message in a dialog, anything else offers a retry
                if(errorCode<0 && errorCode>-90000){
                    // The reply can arrive after the activity is finishing, and showing a dialog
                    // on a dead window fails. In this branch the loading view is left as it is.
                    if (ActivityUtils.isAlive(ActivityFinalActivity.this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityFinalActivity.this);
                        builder.setMessage(msg);
                        builder.setPositiveButton(getString(R.string.del_order_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }else{
                    // Switches LoadingView to its retry state. Its retry callback reruns the whole
                    // first load, including title, banner and tracking setup.
                    loadingView.showLoading();
                    loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
                        @Override
                        public void onRetry() {
                            loadActivityData();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the page name that the refresh listener's tracking condition compares against.
        TrackUtils.onPageResume("活动末级页(native)");
    }
}
