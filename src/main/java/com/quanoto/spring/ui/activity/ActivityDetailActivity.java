/*
 * Screen for one spring campaign. It takes the activity id from the intent's data URI or its
 * activity_id extra, fetches the campaign modules into a drag-to-refresh list and shows the title.
 * loadData is called on create, on pull-to-refresh and on the loading view's retry, and its
 * success callback reads results from the shared ActivityDataModel. Floating adverts come from
 * saved preferences at start and from InitializationAppInfo events. Leaving the page may reopen
 * MainActivity when the page was opened from outside.
 */
package com.quanoto.spring.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.framework.ui.DragRefreshListView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.TitleBar;
import com.quanoto.base.util.ActivityUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.activity.manager.ActivityDataCallbackWrapper;
import com.quanoto.modules.activity.manager.ActivityDataModel;
import com.quanoto.modules.boot.splash.SplashImageUtil;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.HttpRequest;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.spring.model.advertise.FloatAdvertise;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.main.controller.HomeSectionAdapter;
import com.quanoto.spring.ui.home.widget.FloatAdvertiseView;

import java.util.List;

public class ActivityDetailActivity extends BaseActivity {
    /**
     * 活动ID
     */
    private String activityId;

    /**
     * 上一页
     */
    private String refer;

    /**
     * 活动数据模型
     */
    private ActivityDataModel model;
    
    /**
     * 活动详情列表
     */
    DragRefreshListView listView;
    /**
     * Starts with null data and receives the module list of each successful load through setData.
     */
    private HomeSectionAdapter adapter;
    
    /**
     * 左下角 + 右上角 浮动广告入口
     */
    private FloatAdvertiseView leftBottomAdvertise,rightTopAdvertise;

    /**
     * 加载动画
     */
    private LoadingView loadingView;

    /**
     * 活动标题栏
     */
    private TitleBar titleBar;
    
    /**
     * 回到顶部
     */
    ImageView backTopButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        final Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            // A data URI takes priority over the activity_id extra; if both are missing, the
            // not-exist dialog appears.
            if (uri != null) {
                activityId = ActivityUtils.getIdFromUri(uri);
            } else {
                activityId = intent.getStringExtra("activity_id");
            }
            refer = intent.getStringExtra("refer");
        }
        
        // The same model instance is reused by every request, and the success callback reads its
        // fields.
        model = new ActivityDataModel();
        
        leftBottomAdvertise = (FloatAdvertiseView) findViewById(R.id.left_bottom_advertise);
        rightTopAdvertise = (FloatAdvertiseView) findViewById(R.id.right_top_advertise);
        
        titleBar = (TitleBar) findViewById(R.id.activity_detail_title);
        // The title bar's back arrow uses the same back path as the system back key.
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                back();
            }
        });
        
        listView = (DragRefreshListView) findViewById(R.id.activity_detail_list_view);
        loadingView = (LoadingView) findViewById(R.id.activity_detail_loading);
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public final void onRetry() {
                // The network-error retry simply repeats the whole load.
                loadData();
            }
        });
        
        adapter = new HomeSectionAdapter(this, null);
    	adapter.mDisplayPosition = 3;
        listView.setAdapter(adapter);
        
       // 回到顶部
        backTopButton = (ImageView) findViewById(R.id.activity_detail_back_top);
        
        //消息打点
        String msgId = getIntent().getStringExtra("msgId");
        // The open is counted only when a push message id came with the intent.
        if(StringUtils.isNotEmpty(msgId)){
        	TrackUtils.trackEvent("\u63a8\u9001\u6d88\u606f", "\u6253\u5f00\u6570", msgId);
        }
        
        // Without an id there is no request and no scroll, refresh or advert setup, and the dialog
        // leads straight back.
        if (StringUtils.isEmpty(activityId)) {
            showActivityNotExist();
        } else {
            loadData();
            
            backTopButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 listView.setSelection(0);
			         backTopButton.setVisibility(View.INVISIBLE);
				}
			});
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Example: with 5 rows visible, the button appears once the first visible row
					// index reaches 5, which is about one screen down.
					if (firstVisibleItem > visibleItemCount - 1) {
	                    backTopButton.setVisibility(View.VISIBLE);
	                } else {
	                    backTopButton.setVisibility(View.INVISIBLE);
	                }
				}
			});
            listView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    loadData();
                }
            });
            
            //处理左下角 + 右上角 浮动图片入口
            //活动页面直接从SharePreference中获取数据
            String leftImage = PreferenceUtils.getString("float_advertisement_list", null);
            // The cached JSON is parsed into FloatAdvertise objects; malformed data is caught and
            // no advert is shown.
            if(!TextUtils.isEmpty(leftImage)){
            	try {
            		showFloatAdvertises(JSON.parseArray(leftImage, FloatAdvertise.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }
    }
    
    /**
     * Refreshes the floating adverts when initialization data arrives; a null event is ignored.
     */
    public void onEventMainThread(InitializationAppInfo event){
    	if(event!=null){
    		showFloatAdvertises(event.getFloatAdvertise());
    	}
    }
    
    /**
     * An advert is shown only if it has a link and an image, its link id is non-empty and differs
     * (ignoring case) from activityId, its image is an image URL whose id is not activityId, and
     * its adType is 1.
     */
    private void showFloatAdvertises(List<FloatAdvertise> floatAdvertises){
    	if(floatAdvertises == null || floatAdvertises.size() == 0){
    		return;
    	}
    	//如果banner链接与当前页面一致，图片也不展示。
        for(FloatAdvertise advertise : floatAdvertises){
        	if(advertise != null){
        		String adLinkUrl = advertise.getAdLinkUrl();
        	    String adImg = advertise.getAdImg();
        		if(!TextUtils.isEmpty(adLinkUrl) && !TextUtils.isEmpty(adImg)){
        			String linkId = ActivityUtils.getIdFromUrl(adLinkUrl);
        			//链接中 获取到的activiityId 不为空 且与当前页面不一致 图片链接 获取得到的activityId与当前页面一致 不显示
        			if(!TextUtils.isEmpty(linkId) && !linkId.equalsIgnoreCase(activityId)){
        				if(SplashImageUtil.isImageUrl(adImg)){
        					String imgId = ActivityUtils.getIdFromUrl(adImg);
            				if(!TextUtils.isEmpty(imgId) && imgId.equals(activityId)){
            					continue;
            				}
            				String location = advertise.getAdLocation();
            				if(1 == advertise.getAdType()){
            					// triggerPage 0 fills an empty corner named by its location. If
            					// that corner is already visible the advert is skipped, so the
            					// first match in the list wins.
            					if(advertise.getTriggerPage() == 0){
            						//左下角(left-bottom)
            						if("left-bottom".equals(location)){
            							if(leftBottomAdvertise.getVisibility() != View.VISIBLE){
                							leftBottomAdvertise.setVisibility(View.VISIBLE);
    										leftBottomAdvertise.setFloatAdvertise(advertise);
            							}
            							continue;
            						}
            						//右上角(right-top)
            						if("right-top".equals(location)){
            							if(rightTopAdvertise.getVisibility() != View.VISIBLE){
            								rightTopAdvertise.setVisibility(View.VISIBLE);
            								rightTopAdvertise.setFloatAdvertise(advertise);
            							}
            							continue;
            						}
            					}else{
            						// Any other triggerPage hides both corners, though a later
            						// triggerPage 0 entry in the same list can show them again.
            						if(View.GONE != leftBottomAdvertise.getVisibility()){
                						leftBottomAdvertise.setVisibility(View.GONE);
                					}
                					if(View.GONE != rightTopAdvertise.getVisibility()){
                						rightTopAdvertise.setVisibility(View.GONE);
                					}
            					}
            				}
        				}
        			 }
        	    }
        	}
        }
    }

    /**
     * 加载数据
     */
    final void loadData() {
        RequestCallbacks.RequestCallback2<Object> callback = new RequestCallbacks.RequestCallback2<Object>() {

            @Override
            public void onFailure(int applicationErrCode,String message) {
            	// Every failure stops the refresh. Only codes strictly between -90000 and 0 also
            	// open a dialog: -1 does, while -90000, 0 or any positive code does not.
            	listView.finishLoad(false);
            	if(applicationErrCode < 0 && applicationErrCode > -90000){
                    // The dialog is built only while the activity is still alive.
                    if (ActivityUtils.isAlive(ActivityDetailActivity.this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDetailActivity.this);
                        builder.setMessage(message);
                        builder.setPositiveButton(getString(R.string.del_order_sure),
                                new ActivityDetailDialogDismissListener(ActivityDetailActivity.this));
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                }
            }
            
            @Override
            public void onSuccess(Object object) {
                // The argument is ignored; title, mHasMore and the module list are read from
                // model, the instance passed to ActivityDataCallbackWrapper.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                if (listView.getVisibility() != View.VISIBLE) {
                    listView.setVisibility(View.VISIBLE);
                }
                
                // finishLoad gets true when the model reports there is no more data.
                listView.finishLoad(!model.mHasMore);
                titleBar.setTitle(model.title != null ? model.title : "");

                List<SpringModule2> list = model.getSpringModuleList();
                // An empty module list is treated the same as a missing activity.
                if (list.size() > 0) {
    				adapter.setData(list);
                    adapter.notifyDataSetChanged();
                } else if (ActivityUtils.isAlive(ActivityDetailActivity.this)) {
                    showActivityNotExist();
                }
            }
        };
        // The same path string is passed both as the request path and as the argument after the
        // parameters.
        String path = "/api/activity/spring/" + activityId;
        new HttpRequest().request(ApiHosts.getSpHost(), path, model.buildParams(refer), path,
                new ActivityDataCallbackWrapper(model, callback));
    }

    /**
     * 显示活动不存在对话框
     */
    private void showActivityNotExist() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the only way out is the button, which dismisses the dialog and calls
        // back.
        builder.setCancelable(false);
        builder.setMessage(R.string.activity_no_exist);
        builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                back();
            }
        });
        builder.create().show();
    }

    final void back() {
        // When come_from is splash_activity or notification_bar, or the shared activity list is
        // empty, MainActivity is started with intent.select.tab 0 before finishing.
        String string = getIntent().getStringExtra("come_from");
        boolean isComeFromSplashActivity = false;
        if (StringUtils.isNotEmpty(string)) {
            if (string.equals("splash_activity") || string.equals("notification_bar")) {
                isComeFromSplashActivity = true;
            }
        }
        if(isComeFromSplashActivity || HTApplication.getActivities().size() ==0){
        	Intent intent = new Intent(this.getApplicationContext(),MainActivity.class);
        	intent.putExtra("intent.select.tab", 0);
        	startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; back can still open MainActivity in the cases it
        // covers.
        super.onBackPressed();
        back();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Records a page view on each resume, in addition to the jump-cache load in
    	// BaseActivity.onResume.
    	TrackUtils.trackPageView("\u6d3b\u52a8\u843d\u5730\u9875");
    }
}
