/*
 * Keeps one process-wide manager that draws per-view statistics over the resumed activity's window
 * and drives the WindVane pages of that window. Activity lifecycle callbacks follow the resumed
 * activity. While the tool is active they inflate the DataBoard panel into the decor view, switch
 * to immersive full screen and attach tree observers. Every layout, scroll or attach event funnels
 * into onUIChanged, which either collects page spm tags and fetches data on an AsyncTask through
 * the data provider, or redraws overlays from mViewSpmInfo. Opening goes through the auth
 * callback; close tears down the panel, JS rule and selections, then notifies close listeners.
 */
package com.taobao.databoard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jspatch.WVJsPatch;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOverlay;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.activity.PageInfoActivityNew;
import com.taobao.databoard.activity.TempActivity;
import com.taobao.databoard.model.SpmItem;
import com.taobao.databoard.model.SpotItem;
import com.taobao.databoard.utils.DataboardLog;
import com.taobao.databoard.utils.DownloadListener;
import com.taobao.databoard.utils.JSUtils;
import com.taobao.databoard.utils.ScreenUtil;
import com.taobao.databoard.utils.SpmDrawable;
import com.taobao.databoard.utils.UTUtils;
import com.taobao.databoard.views.SpotAttachment;
import com.quanoto.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

/**
* 数据工具主类
*
*/
@TargetApi(18)
public class DataBoardManager implements DownloadListener {
	
	/**
	 * The same key is used to add the injected JS rule in onDownloadFinish and to remove it in
	 * removeWindvaneRule, so the two must stay equal.
	 */
	private static final String DATABOARD_WINDVANE_RULE = "databoard_wvGlobalRule";
	public static final int MSG_SHOW = 0;
	/**
	 * Lazily created singleton; getInstance() without a context leaves mContext and the listeners
	 * unset until init is called.
	 */
	private static DataBoardManager sManager;
	/**
	 * Decor view of the activity last handled by onActivityResumed; it is cleared again in
	 * onActivityPaused while the tool is active.
	 */
	private ViewGroup mRootView;
	private DataBoard mDataBoard;
	private DataBoardFilter mFilter;
	private Activity mCurrentActivity;
	public Activity mForegroundActivity;
	private String mEmployID;
	private String mCurrentActivityKey; //纯android的时刻保存当前activity的className形式
	private Context mContext;
	private String mAppkey;
	public boolean mIsDataBoardActing = false;//数据工具是否正在启用	
	private List<IDataboardCallback> mDataboardListener = Collections.synchronizedList(new ArrayList<IDataboardCallback>());//数据工具关闭监听器
	private List<ISelectedChange> mListener = Collections.synchronizedList(new ArrayList<ISelectedChange>());//数据工具设置变化监听器
	/**
	 * Matched with contains on activity.getClass(), so only the exact registered class is
	 * excluded, not its subclasses; duplicates are allowed.
	 */
	private List<Class> mExclusionActivityName = new ArrayList<Class>();//排除名单名称
	private IDataboardCallback closeCallback; //当设置了mExclusionActivityName时，按需跳转首页的callback
	private IDataBoardAuthCallback mAuth; //用户自定义的鉴权实现
	protected String mToken;//token缓存
	private String mViewClient = "";
	private List<SpotItem> mSpotItems = new ArrayList<SpotItem>();
	private IDataBoardDataProvide dataProvide;
	private boolean hasRegister = false;
	/**
	 * Starts at the default realtime URL; setUseSGAPI can switch it to the SG URL but never back.
	 */
	public String mRequestUrl = REALTIME_URL;
	/**
	 * Passed to DataBoard.init on each resume together with the three string selections, so filter
	 * choices carry over between activities; close resets the strings to null but leaves this
	 * value.
	 */
	public int mSelectedType = 0;
	public String mSelectedPlatform;//分平台筛选条件缓存
	public String mSelectedDate; //时间筛选条件缓存
	public String mSelectedIndex;//类目筛选条件缓存
	/**
	 * 为true时需要清除页面上的埋点数据
	 */
	private static boolean sNeedClear = false;

	static {
		ReportUtil.addClassCallTime(-1927316617);
		ReportUtil.addClassCallTime(332888896);
	}
	
	/**
	 * Created in initListeners, so these stay null until init has run; the three tree listeners
	 * all just call onUIChanged.
	 */
	private
	ViewTreeObserver.OnWindowAttachListener mAttachListener;
	
	private
	ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
	
	private
	ViewTreeObserver.OnScrollChangedListener mScrollListener;
	
	private
	View.OnSystemUiVisibilityChangeListener mOnSystemUiVisibilityChangeListener;
	
	private ViewTreeObserver.OnWindowFocusChangeListener mWindowFocusChangedListener;
	
	/**
	 * WindVane web views found under the current decor view. Every access synchronizes on the list
	 * itself because resume, pause, collection and reload all touch it.
	 */
	private final ArrayList<IWVWebView> mWebviews = new ArrayList<IWVWebView>();
	private String mUdataJs;
	/**
	 * Starts true; disableH5Refresh or a failed WindVane class lookup in initWindvane sets it
	 * false, and that turns off every JS-bridge call in this class.
	 */
	private boolean bWindVane = true;
	
	SpotAttachment mSpotAttachment;
	
    /**
     * Reused by isVisibleToUser so that each visibility check does not allocate; its contents are
     * overwritten on every call.
     */
    private Rect rectTemp = new Rect();

    /**
     * System UI visibility flags saved per decor view before immersive mode is applied, so that
     * toggleFullScreen(root, false) can restore them.
     */
    private HashMap<View,Integer> mOriginalSystemVisibility = new HashMap<View,Integer>();
	/**
	 * 存放埋点列表，均为可展示的埋点
	 */
	public HashMap<String, String> mViewSpmInfo = new HashMap<String, String>();

    /**
     * number of days between selected date and current date
     * default = 0
     */
    int dateDifference = 0;

    //requestCode
    public static final int REGISTER_CALLBACK = 0;

    public static final int OPEN_DATABOARD    = 1;
    public static final int CLOSE_DATABOARD   = 2;

    public static final String DATABOARD_EXTRA_OPERATION  = "com.taobao.databoard.broadcast.operation";
    public static final int SHOW_LOG                      = 6;
    public static final int HIDE_LOG                      = 5;
    
    static final String REALTIME_URL = "http://realtime.databoard.example/Data4Shoutaoshuju.do";
    static final String REALTIME_URL_SG = "http://realtime-sg.databoard.example/Data4Shoutaoshuju.do";
    protected static final int MSG_CLOSE = 1;
    protected static  final int MSG_NETWORK_ERROR = 3;
    public static  final int MSG_ALILANG_ERROR = 5;
    protected static  final int MSG_JS_DOWNLOAD_FAILED = 4;
    protected static final int MSG_REFRESH_H5 = 6;
    protected static final int MSG_RELOAD_WEBVIEW = 7;
	/**
	 * Bound to the main looper, so open, close, toasts and web view reloads posted from any thread
	 * run on the UI thread.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			
			switch(msg.what)
			{
			
			case MSG_SHOW:
			{
				open();
				break;
			}
			
			case MSG_CLOSE:
			{
				close();
				break;
			}
			
			case MSG_NETWORK_ERROR:
			    // Toasts use mContext, so init must have run before any error message is posted.
			    Toast.makeText(mContext, mContext.getResources().getString(R.string.db_networkError), Toast.LENGTH_SHORT).show();
			    
				break;
				
				case MSG_JS_DOWNLOAD_FAILED:
				    Toast.makeText(mContext, mContext.getResources().getString(R.string.db_downloadError), Toast.LENGTH_SHORT).show();
				    
					break;
			case MSG_ALILANG_ERROR:
			    Toast.makeText(mContext, mContext.getResources().getString(R.string.db_alilangError), Toast.LENGTH_SHORT).show();
			    
				break;

				case MSG_REFRESH_H5:
					// Pushes the current filter parameters to H5 pages through the JS event
					// center.
					sendH5Refresh();
					break;

                case MSG_RELOAD_WEBVIEW:
                    // Posted by onDownloadFinish after the JS rule is installed, so open web views
                    // reload and pick up the rule.
                    reloadWebiew();
                    break;

			}
		}
		
	};
	
	@TargetApi(18)
	public void init(Context context){
		// Only the application context is kept, so the long-lived singleton holds no activity
		// through this field.
		mContext = context.getApplicationContext();

		// The observer and system-UI listeners must exist before onActivityResumed attaches them
		// to a decor view.
		initListeners();
	}
	
	
	/**
	 * Does not call init; the caller must call init(Context) before the lifecycle callbacks fire.
	 */
	public static DataBoardManager getInstance() {
		if (sManager == null) {
			sManager = new DataBoardManager();
		}
		
		return sManager;
	}
	
	@Deprecated
	public static DataBoardManager getInstance(Context context) {
		if (sManager == null) {
			sManager = new DataBoardManager();
			sManager.init(context);
		}
		
		return sManager;
	}
	
	/**
	 * 设置使用SG域名，调用该API后，定时更新实时数据的API会切换至sg
	 * @param useSGAPI
	 */
	public void setUseSGAPI(boolean useSGAPI) {
		// Passing false is a no-op; it does not revert to the default URL.
		if (useSGAPI) {
			mRequestUrl = REALTIME_URL_SG;
		}
	}
	
	/**
	 * Fluent setter; the list is never null here, so the guard always passes.
	 */
	public DataBoardManager addExclusionActivity(Class name) {
		if (mExclusionActivityName != null) {
			mExclusionActivityName.add(name);
		}
		
		return this;
	}
	
	/**
	 * 设置鉴权实现
	 * @param callback
	 */
	public void setAuth(IDataBoardAuthCallback callback) {
		mAuth = callback;		
	}

    public void setDataProvide(final IDataBoardDataProvide dataProvide) {
        // The provider is stored at once, but platform info is fetched off the main thread. Only a
        // non-empty map reaches setPlatformMap, which sets mPlatformMapGot. Until that flag is
        // set, refreshViewSpmInfo fetches nothing.
        this.dataProvide = dataProvide;
        new AsyncTask<Object,Object,Object>(){

            @Override
            protected Object doInBackground(Object... params) {
               HashMap<String,String> map = dataProvide.getPlatformInfo();
				if (map==null||map.isEmpty())
				{
					Log.e("databoard", "getPlatformInfo error");
				}else
				{
					setPlatformMap(map);
				}
                return null;
            }
        }.execute();

    }

    public void registerActivityLifeCycleCallback(Application applicationContext) {
		// hasRegister stops double registration of the same callbacks; hideSport resets it after
		// unregistering.
		if (applicationContext!=null&&!hasRegister)
		{
			applicationContext.registerActivityLifecycleCallbacks(mActivityLifeCycleCallback);
			hasRegister = true;
		}
	}

	/**
	 * 开启数据工具
     */
	public boolean openDataBoard () {
		// Returns false only when no auth callback is set; true means the check has started, not
		// that it succeeded.
		return checkAlilangState();
	}
	
	/**
	 * 关闭数据工具
	 */
	public void closeDataBoard () {
		// Routed through the main handler so that close always runs on the UI thread.
		Message msg = mHandler.obtainMessage(MSG_CLOSE);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 启用数据工具，并缓存鉴权信息
	 */
	public void open() {
		// The flag is set before anything else, so the next resume inflates the panel; the panel
		// itself only appears in onActivityResumed, not here.
		mIsDataBoardActing = true;
		
		if( mAuth != null) 
		{
			// The token and watermark are cached from the auth callback at open time; getToken
			// still asks the callback directly each time.
			mToken = mAuth.getToken();
			mEmployID = mAuth.getWaterMarkInfo();
		}
		initWindvane();
	}
	
	/**
	 * 数据工具关闭后的回调地址（只有当使用了excusionActivities后才需要关注）
	 */
	public void setCloseCallback(IDataboardCallback callback) {
		closeCallback = callback;
	}
	
	public void injectSmartSpotIntoActivity(Activity activity) {
		injectNormalButton(activity);
	}
	
	public boolean addPluginWithName(String name, int iconResId,
			View.OnClickListener listener) {
		// The size is checked before adding, so at most three items fit: calls with size 0, 1 and
		// 2 succeed, and a fourth call sees size 3 and returns false.
		if(mSpotItems.size()>2)
			return false;
		SpotItem item = new SpotItem(name, iconResId, listener);
		mSpotItems.add(item);
		
		return true;
	}
	
	public List<SpotItem> getSpotItems() {
		return mSpotItems;
	}
	
	public IDataBoardDataProvide getDataProvide() {
		return dataProvide;
	}
	

	/**
	 * 检查Alilang权限的流程
	 * @return
	 */
	protected boolean checkAlilangState() {
		if(mAuth == null) {
			return false;
		}
		else { 
			// The check may finish later: success opens the tool and starts TempActivity from the
			// application context, and failure closes it.
			mAuth.checkAuth(mContext, new IDataboardAuthResultCallback() {
				
				@Override
				public void onSuccess() {
					DataBoardManager.this.open();	
					if(mContext != null) {
						TempActivity.startTempActivity(mContext);
					}
				}

				@Override
				public void onFailed() {			
					DataBoardManager.this.close();
					
				}
			});
			// Read right after the check starts and possibly before it finishes; open() reads the
			// token again on success.
			mToken = mAuth.getToken();
			return true;
		}	
	}
	
	public void disableH5Refresh() {
		bWindVane = false;
	}
	
	private void initWindvane() {	
		// Probing the class with Class.forName detects whether WindVane is present; any Throwable,
		// including a missing-class error, disables all JS features for the rest of the session.
		if(bWindVane) {
			try {
				Class.forName("android.taobao.windvane.jsbridge.WVPluginManager");
				JSUtils.getUdataJsFile(mContext);
				WVPluginManager.registerPlugin("Aplus", AplusPlugin.class, true);
				bWindVane = true;
			} catch (Throwable e) {
				bWindVane = false;
			}
		}
	}
	public void openDataLogging(){DataboardLog.open();}
	public void closeDataLogging(){DataboardLog.close();}
	
	/**
	 * 关闭数据工具
	 */
	@TargetApi(18)
	public void close() {
		// Set even when the tool is inactive, so the next resume of an inactive tool still wipes
		// leftover overlays.
		sNeedClear = true;

	    // View teardown happens only while active; the state reset below runs in every case.
	    if (isDataBoardActing()) {
            //close all popWindow and dialog
            if(mFilter != null) {
                mFilter.closeAllDialogs();
            }
        	if(mRootView != null && mDataBoard != null) {
        		// The panel is detached first, then tagged views lose their overlays and touch
        		// delegates; the cached data map is cleared only because mDataBoard is still
        		// non-null at this point.
        		mRootView.removeView(mDataBoard);
        		clearAllSpmData(mRootView);
        	}
        	
        	if(mRootView != null) {
        		mRootView.getViewTreeObserver()
        		.removeOnWindowFocusChangeListener(mWindowFocusChangedListener);
        		mRootView.setOnSystemUiVisibilityChangeListener(null);
	        	// toggleFullScreen reads mOriginalSystemVisibility to restore the flags, so the
	        	// saved entry may only be removed after this call.
	        	toggleFullScreen(mRootView, false);
	        	if(mOriginalSystemVisibility.get(mRootView) != null) {
	        		mOriginalSystemVisibility.remove(mRootView);
	        	}
            }
            
		}
		mIsDataBoardActing = false;
		removeWindvaneRule();
		mOriginalSystemVisibility.clear();
		mDataBoard = null;
		mFilter = null;
		mCurrentActivity = null;
		mSelectedPlatform = null;
		mSelectedDate = null;
		mSelectedIndex = null;
		// Leaves the screen when the foreground activity is excluded or is the page-info activity;
		// it is read before being nulled just below.
		if ( mForegroundActivity != null && needJumpToHomepage(mForegroundActivity) ) {
			goToHomePage();
		}
        mForegroundActivity = null;
		// Listeners run last, after all state is reset, so they see isDataBoardActing() return
		// false.
		dispatherCloseEvent();
	}

    public Activity getForegroundActivity() {
        return mForegroundActivity;
    }


    /**
	 * 关闭
	 */
	protected void removeWindvaneRule() {
		// Sends a close event to JS and then removes the injected rule; any failure is only
		// logged.
		if(bWindVane) {
			try {
				JSONObject event = new JSONObject();
				event.put("type",  "close");
				WVStandardEventCenter.postNotificationToJS("TaobaoDataBoardEventListener", event.toString());
				WVJsPatch.getInstance().removeRuleWithKey(DATABOARD_WINDVANE_RULE);
			} catch (Throwable e) {
				Log.e("databoard", "removeWindvaneRule", e);
			}
		}
	}
	
	public boolean isDataBoardActing() {
		return mIsDataBoardActing;
	}
	
	/**
	 * 第三方App可以以排除名单形式进行配置，并使用该函数进行立刻关闭并跳转首页
	 * 手淘的话跳到手淘首页
	 */
	public void goToHomePage() {
	
		// A close callback takes precedence. Otherwise a fixed activity class is started by name
		// with FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from the application
		// context held in mContext.
		if(closeCallback != null) {
			closeCallback.onClose();
		}
		else if( mContext != null) {
			try {
				Intent intent = new Intent ();
				intent.setClassName(mContext, "com.taobao.tao.homepage.MainActivity3");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} catch (Exception e) {
				Log.e("databoard", "GO back Home Page", e);
			}
		}
	}
	
	public void refreshAccessToken(String token) {
		mToken = token;
	}

	public String getToken(){
		if (mAuth != null)
			return mAuth.getToken();
		return null;
	}

	public DataBoard getDataBoard(){
		return mDataBoard;
	}

	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}
	
	public String getCurrentActivityKey() {
		return mCurrentActivityKey;
	}

    public View getRootView(){
        return mRootView;
    }
	
	
	protected boolean isDataBoardExclusion (Activity activity) {
		// Compares the exact runtime class against the list, and calls getClass() on the activity,
		// so the activity must be non-null.
		return (mExclusionActivityName != null && mExclusionActivityName.contains(activity.getClass())) ;
	}
	
	protected boolean needJumpToHomepage(Activity activity) {
		// Same exclusion test as isDataBoardExclusion, plus any PageInfoActivityNew instance.
		return (mExclusionActivityName != null 
				&& mExclusionActivityName.contains(activity.getClass())) 
			   || (activity instanceof PageInfoActivityNew) ;
	}
	
	@Override
	public void onDownloadError(String msg, int code, String url) {
		// Only posts the failure toast; the message, code and url are not used.
		Message msg2 = mHandler.obtainMessage(MSG_JS_DOWNLOAD_FAILED);
		mHandler.sendMessage(msg2);
	}

	@Override
	public void onDownloadFinish(String url, String data) {
		// Handles only the JS file URL, and only while a filter exists and WindVane is enabled.
		// The downloaded text gets JSUtils.sAppendJS appended and goes through mFilter.getJsFile.
		// It is then registered for every URL through the ".*" pattern, and web views reload on
		// the main thread. On any failure mUdataJs is nulled and nothing reloads.
		if(mFilter != null && url.startsWith(JSUtils.JS_FILE) && bWindVane) {
			try {
				mUdataJs = new StringBuilder(data).append(JSUtils.sAppendJS).toString();
				mUdataJs = mFilter.getJsFile(mUdataJs);
				WVJsPatch.getInstance().addRuleWithPattern(DATABOARD_WINDVANE_RULE, ".*", mUdataJs);
				Message msg2 = mHandler.obtainMessage(MSG_RELOAD_WEBVIEW);
				mHandler.sendMessage(msg2);
			} catch (Throwable e) {
			    mUdataJs = null;}
		}
	}

	private Context getContext(){
		return mContext;
	}

	protected void reloadWebiew() {
	    try {
            new StringBuilder("[reloadWebiew] mWebviews.size():").append(mWebviews.size());
            // Locked because the lifecycle callbacks clear this list and collectWebViews fills it.
            synchronized(mWebviews)
            {
                if(mWebviews != null && mWebviews.size() > 0)
                {
                    for(int i = 0 ; i < mWebviews.size(); i++)
                        mWebviews.get(i).refresh();
                }
            }

        } catch(Exception e) {
		    Log.e("databoard","reloadWebiew exception!");
        }
	}

	public String getEmployeeID() {
		return mEmployID;
	}

	protected void clearAllSpmData(View view){
		// The cached data map is dropped only while a panel exists; the overlays below are cleared
		// in every case.
		if(mDataBoard != null){
			mViewSpmInfo.clear();
		}
		cleaAllSpmView(view);
	}
	protected void cleaAllSpmView(View view){
		// Depth-first walk; only views tagged with db_ut_spm have their overlay and touch delegate
		// cleared, and untagged views are only descended into.
		if(view != null) {
			if(view.getTag(R.id.db_ut_spm) != null) {
				 ViewOverlay overlay = view.getOverlay();
				 if(overlay != null) {
					 overlay.clear() ;
				 }
				 view.setTouchDelegate(null);//将触摸事件取消


			}
			if (view instanceof ViewGroup){
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					cleaAllSpmView(((ViewGroup) view).getChildAt(i));
				}
			}

		}
	}

	public void onUIChanged() {
		// Checked in priority order on every layout, scroll or attach event. First, in page-spm
		// mode with no page spm collected yet, a full start runs. Next, an empty cache stops here.
		// Example: an empty fetch sets sNeedClear and clears the map, so later events return at
		// the isEmpty check. Otherwise a pending clear wins over a redraw.
		if( needRestart ()) {
			startDataBoard();
		}
		else if(mViewSpmInfo.isEmpty()){
			return;
		}
		else if(sNeedClear) {
			clearAllSpmData(mRootView);
		}
		else if(mIsDataBoardActing)
		{
			refreshDataBoard();
		}
	}
	
	/**
	 * Builds every view listener once; onActivityResumed attaches them to each new decor view
	 * while the tool is active.
	 */
	private void initListeners() {
        /**
         * View add to Window
         */
		mAttachListener = new ViewTreeObserver.OnWindowAttachListener() {
			
			@Override
			public void onWindowDetached() {}
			
			@Override
			public void onWindowAttached() {
				onUIChanged();
			}
		};
		
		mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				onUIChanged();
			}
		};
		
		mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged() {
				onUIChanged();
			}
			
		};

        /**
         * Activity hide or show
         */
		mOnSystemUiVisibilityChangeListener =
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int i) {
                        // Detect when we go out of full screen mode and go back into it.
                        if (mRootView != null && mIsDataBoardActing ) {
                            // If the fullscreen flag gets cleared while the tool is active, for
                            // instance when the system bars reappear, immersive mode is applied
                            // again.
                            if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                toggleFullScreen(mRootView,true);
                            }
                        }
                    }
                };

        /**
         * Activity focus changed
         */
        mWindowFocusChangedListener =
                new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        if (mRootView != null && mIsDataBoardActing) {
                            // Immersive mode and the content margin are applied again whenever the
                            // window regains focus while the tool is active.
                            if (hasFocus && mIsDataBoardActing) {
                                toggleFullScreen(mRootView,true);
                            }
                        }
                    }
                };

	}
    
    /**
     * Turning on sets the immersive flags and pushes content below the status bar. Turning off
     * restores the saved flags, if any were saved, and resets the top margin to zero.
     */
    private void toggleFullScreen (ViewGroup root, boolean isOpen) {
    	if( root != null) {
	    	if(isOpen) {
                openImmersiveMode(root);
                toggleContentPadding(root, true);
	    	}
	    	else {	    		
	    		if(mOriginalSystemVisibility.get(root) != null)
	    			root.setSystemUiVisibility(mOriginalSystemVisibility.get(root));
                toggleContentPadding(root, false);
	    	}
    	}
    }


    void toggleContentPadding(ViewGroup root, boolean isFullScreen) {
        // Takes the decor view's first child as the content view; the cast requires its layout
        // params to be FrameLayout.LayoutParams.
        View contentView = root.getChildAt(0); //获取目标主视图
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView.getLayoutParams();

        if (isFullScreen) {
            params.topMargin = ScreenUtil.getStatusBarHeight(getContext());
        } else {
            params.topMargin = 0;
        }
        contentView.setLayoutParams(params);
    }

    private void openImmersiveMode(View root) {
        if (root != null) {
            // The new flags are ORed onto the existing ones, so any flags the app already set are
            // kept.
            root.setSystemUiVisibility(root.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    /**
     * Builds the page key from the filter, then fetches the per-view data on an AsyncTask; the
     * result is applied on the main thread in onPostExecute.
     */
    public void refreshViewSpmInfo() {
		if( mFilter != null ) {
            // The page-info activity never triggers a data fetch.
            if (mCurrentActivity != null && mCurrentActivity instanceof PageInfoActivityNew) {
                return;
            }

            String platform = mFilter.getPlatform();
            String key = null;
            final List<String> keys = new ArrayList<String>();
            List<SpmItem> spmlist =  mFilter.getPageSpm();


            if(platform != null) {

                if( DataBoardPlatInfo.getTaobaoSpm() )
                {
                    if(mFilter.isEmptyPageSpm())
                        return;
                    // In page-spm mode the key is "w-" plus A and B of the current page spm; for
                    // example spmA "a1" and spmB "b2" give "w-a1.b2". The key list is filled only
                    // when more than one page spm was collected, otherwise the single-key path is
                    // used.
                    key="w-"+mFilter.getCurrentPageSpm().spmA+"."+mFilter.getCurrentPageSpm().spmB;
					if (spmlist.size() > 1) {
						for (int k = 0; k < spmlist.size(); k++) {
							keys.add("w-"+spmlist.get(k).spmA+"."+spmlist.get(k).spmB);
						}
					}
                }
                else
                {
                    // Outside page-spm mode the activity class name recorded on resume is the key.
                    key = mCurrentActivityKey;
                }

                // Nothing is fetched and no H5 refresh is sent until a platform map has been set
                // through setPlatformMap or setLocalPlatformMap.
                if(mPlatformMapGot) {
                    final String date = mFilter.getEndDate();
                    final boolean isRealTime = isRealTimeMode();
                    final String index = mFilter.getSelectedIndex();
                    final int type = mFilter.getSelectedType();
                    new StringBuilder("platform:").append(platform).append(" key:").append(key).append(" date:").append(date)
                            .append(" index:").append(index).append(" mFilter:").append(mFilter);
                    if (isRealTime) {
                        // The parameters are passed in the order platform, key, date, index. The
                        // realtime call uses the platform, the key, the selected type, the index
                        // and the end date captured above.
                        new AsyncTask<String, Void, HashMap<String, String>>() {

                            @Override
                            protected HashMap<String, String> doInBackground(String... params) {
                                HashMap<String, String> viewSpmInfo = null;
                                if( params != null && params.length >= 4) {
                                    if (keys.size() > 1) {
                                        viewSpmInfo = new HashMap<String, String>();
                                        for (String key : keys) {
                                            HashMap<String, String> result = null;
                                            // With several page keys, each key's result is merged
                                            // with putAll into one map, so a later key overwrites
                                            // any spm id that an earlier key also returned.
                                            result = (HashMap<String, String>) getDataProvide().getRealTimeDataListForAllPosition(key, params[0], type, params[3], date);
                                            viewSpmInfo.putAll(result);
                                        }

                                    } else {
                                        viewSpmInfo = (HashMap<String, String>) getDataProvide().getRealTimeDataListForAllPosition(params[1], params[0], type, params[3], date);
                                    }
                                }

                                return viewSpmInfo;
                            }
                            @Override
                            protected void onPostExecute(HashMap<String, String> result) {
                                super.onPostExecute(result);
                                // If the panel is gone by the time the result arrives, for example
                                // after close or pause, the result is dropped.
                                if (sManager == null || sManager.getDataBoard() == null) {
                                    return;
                                }

                                // A non-empty result clears the pending-clear flag and draws; a
                                // null or empty result sets the flag and wipes the overlays and
                                // the cached map.
                                if (result != null && result.size() != 0) {
                                    DataBoardManager.sNeedClear = false;
                                    updateDataBoard(result);
                                }else{
                                    DataBoardManager.sNeedClear = true;
                                    DataBoardManager.sManager.clearAllSpmData(DataBoardManager.sManager.getRootView());
                                }

                            }
                        }.execute(platform, key, date, index);
					} else {
                        // The historical path passes the date as a request parameter, in the same
                        // parameter order as the realtime path.
                        new AsyncTask<String, Void, HashMap<String, String>>() {

                            @Override
                            protected HashMap<String, String> doInBackground(String... params) {
                                HashMap<String, String> viewSpmInfo = null;
                                if( params != null && params.length >= 4) {
									if (keys.size() > 1) {
                                        viewSpmInfo = new HashMap<String, String>();
										for (String key : keys) {
                                            HashMap<String, String> result = null;
											result = getDataProvide().getDataListForAllPosition(params[0],key, params[2], params[3], type);
                                            viewSpmInfo.putAll(result);
										}
									} else {
										viewSpmInfo = getDataProvide().getDataListForAllPosition(params[0], params[1], params[2], params[3], type);
									}
								}

								return viewSpmInfo;
							}
                            @Override
                            protected void onPostExecute(HashMap<String, String> result) {
								super.onPostExecute(result);
                                if (sManager == null || sManager.getDataBoard() == null) {
									return;
								}

                                if (result != null && result.size() != 0) {
                                    DataBoardManager.sNeedClear = false;
                                    updateDataBoard(result);
                                }else{
                                    DataBoardManager.sNeedClear = true;
                                    DataBoardManager.sManager.clearAllSpmData(DataBoardManager.sManager.getRootView());
                                }

							}
                        }.execute(platform, key, date, index);
					}
                    // Sent right after the fetch is started, not after its result arrives, so H5
                    // pages refresh in parallel with native views.
                    sendH5Refresh();
			}
		  }
		}		
	} 
	
	public void setH5PageSpm(String key) {
		if(bWindVane && mFilter != null) {
			// Parses a key such as "w-a1.b2.c3". The part before the first dot minus any "w-"
			// becomes A, here "a1". Of the rest, "b2.c3", the part before its first dot becomes B,
			// here "b2". A key without a dot adds nothing, but the refresh below is still sent.
			int separatorindex = key.indexOf('.');

			if(separatorindex != -1) {
				SpmItem spm = new SpmItem();
				spm.spmA = key.substring(0, separatorindex).replace("w-", "");
				String pageB = key.substring(separatorindex + 1, key.length());
				if(pageB != null) {
					int index = pageB.indexOf('.');
					if(index != -1) {
						spm.spmB = pageB.substring(0, index);
					}else
					{
						spm.spmB = pageB;
					}
				}
				mFilter.addPageSpm(spm);
			}
			sendH5Refresh();
		}
	}

	public void sendH5Refresh() {
		// Posts a "show" event with the filter's JS parameters; any failure is swallowed without
		// logging.
		if(bWindVane && mFilter != null) {
		    try {
		        JSONObject event = new JSONObject();
		        event.put("type",  "show");
		        event.put("param", mFilter.getJSFilterParams());
				DataboardLog.data("sendH5Refresh postNotificationToJS object:"+event.toString());
                WVStandardEventCenter.postNotificationToJS("TaobaoDataBoardEventListener", event.toString());
            } catch (Throwable e) {
		    }
		}
	}

	protected void startDataBoard() {
		// Does nothing while inactive; in page-spm mode the page spm must be collected from the
		// view tags before refreshViewSpmInfo builds its key.
		if( isDataBoardActing()) {
			if(DataBoardPlatInfo.getTaobaoSpm()) {
				getPageSpmInfo(mRootView);
			}
			refreshViewSpmInfo();
		}
	}

	public boolean isVisibleToUser(View target){
        // True only when the view has a non-empty visible rect on screen and it and all its
        // ancestors are visible.
        return(target!=null&&target.getGlobalVisibleRect(rectTemp)&&target.isShown());
    }
	public boolean getPageSpmInfo(View view){
		// Depth-first over the tree. A visible tagged view adds one page spm and its subtree is
		// skipped; hidden or untagged views are descended into. Every path returns false, so the
		// whole tree is walked. Example: tag "a1.b2.c3" gives A "a1" and B "b2", and tag "a1"
		// gives only A.
		if(view != null) {
			if(mFilter==null)
			{
				return false;
			}
			SpmItem spm = new SpmItem();
			if(view.getTag(R.id.db_ut_spm) != null&&isVisibleToUser(view)) {
				String tag;
				tag=view.getTag(R.id.db_ut_spm).toString();
				int separatorindex = tag.indexOf('.');

				if(separatorindex != -1) {
					spm = new SpmItem();
					spm.spmA = tag.substring(0, separatorindex);
					String pageB = tag.substring(separatorindex + 1, tag.length());
					if(pageB != null) {
						int index = pageB.indexOf('.');
						if(index != -1) {
							spm.spmB = pageB.substring(0, index);
						}else
						{
							spm.spmB = pageB;
							new StringBuilder("view:").append(view).append(" spm:").append(tag);
						}
					}
				}else
				{
					spm.spmA = tag;
					new StringBuilder("view:").append(view).append(" spm:").append(tag);
				}
				mFilter.addPageSpm(spm);
			}
			else {
				if (view instanceof ViewGroup) {
					int childCount = ((ViewGroup) view).getChildCount();
					for (int i=0 ; i < childCount ; i++) {
						View child= ((ViewGroup) view).getChildAt(i);
                        if(child != null)
                        {
                            if(getPageSpmInfo(child)) {
                                return true;
                            }
                        }
					}
				}
			}
		}
		return false;
	}

	/**
	 * True only in page-spm mode, with a filter present and no page spm collected yet; onUIChanged
	 * then restarts collection.
	 */
	public boolean needRestart () {
		return DataBoardPlatInfo.getTaobaoSpm()
				&& mFilter != null
				&& mFilter.isEmptyPageSpm();
	}

	public void updateDataBoard(HashMap<String, String> viewSpmInfo){
		// The cache is replaced, not merged: a null argument leaves it empty, and the tree is
		// walked only when data is present.
		mViewSpmInfo.clear();
		if(viewSpmInfo != null) {
			mViewSpmInfo.putAll(viewSpmInfo);
			if (mViewSpmInfo != null && mViewSpmInfo.size() >0) {
				traversalViewTree(mRootView);
			}
		}

	}
	protected void addSpmOverlay(View target,String spmId){
		// A tagged view with a non-empty value gets a badge drawable and a tag background; a
		// missing or empty value clears its overlay and background. Nothing happens without a
		// filter.
		if( mFilter != null) {
			ViewOverlay overlay = target.getOverlay();
			if (mViewSpmInfo.get(spmId) != null && !mViewSpmInfo.get(spmId).equals("")) {
				SpmDrawable drawable = new SpmDrawable(mContext, mViewSpmInfo.get(spmId),mFilter.getSelectedIndex());
				overlay.clear() ;
				overlay.add(drawable);
				target.setBackgroundResource(R.drawable.spm_view_tag_bg);
			} else {
				overlay.clear() ;
				target.setBackgroundResource(0);
			}
		}
	}
	/**
	 * 为View注册长按事件，用于弹出更多信息的页面
	 * @param root
	 */
	protected void addSpmTouchDelegate(final View root){
		// Replaces any long-click listener the view already had. A long press opens the more-info
		// page for the view's spm tag, and the press is consumed only while the tool is active
		// with a current activity and a panel.
		root.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(isDataBoardActing() && mCurrentActivity != null){
					DataBoard db = getDataBoard();
					if(db!=null) {
						String spm = null;
						if(root.getTag(R.id.db_ut_spm) != null){
							spm = root.getTag(R.id.db_ut_spm).toString();
						}
						db.showMoreInfo(mCurrentActivity,spm);
						return true;
					}
				}
				return false;
			}
		});
	}

	public void traversalViewTree(View root){
		// Depth-first; every view tagged with db_ut_spm gets an overlay and a long-press handler,
		// untagged views only pass the walk on to their children.
		if(root == null || root == null){
			return;
		}

		if(root.getTag(R.id.db_ut_spm) != null){
			addSpmOverlay(root,root.getTag(R.id.db_ut_spm).toString()) ;
			addSpmTouchDelegate(root);
		}

		if (root instanceof ViewGroup){
			int childCount = ((ViewGroup) root).getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child =  ((ViewGroup) root).getChildAt(i);
                if(child != null)
                {
                    traversalViewTree(child);
                }
			}
		}
	}

	protected void refreshDataBoard() {
		// Redraws overlays from the cached map without fetching anything.
		if (mViewSpmInfo != null && mViewSpmInfo.size() > 0) {
			traversalViewTree(mRootView);
		}
	}
	
	public void restartDataBoard() {
		// Resetting the filter's page spm forces the next start to collect the page spm again;
		// startDataBoard does nothing while inactive.
		if( mFilter != null ) {
			mFilter.resetPageSpm();
		}
		startDataBoard();
	}
	
	protected void collectWebViews(View root) {
		// Adds every IWVWebView found in the tree without checking for duplicates, so callers
		// clear the list first, as onActivityResumed does.
		if(root == null || root == null){
			return;
		}

		if( bWindVane ) {			
			if (root instanceof IWVWebView) {
				synchronized(mWebviews)
				{
					mWebviews.add((IWVWebView)root);
				}
			}
		}

		if (root instanceof ViewGroup){
			int childCount = ((ViewGroup) root).getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child =  ((ViewGroup) root).getChildAt(i);
                if(child != null)
                {
                    collectWebViews(child);
                }
			}
		}
	}
	
	/**
	 * 注册数据工具设置变化监听器
	 * @param listener
	 */
	public void registerSelectedListener(ISelectedChange listener){
		if(listener != null){
			mListener.add(listener);
		}
	}
	
	/**
	 * 注销数据工具设置变化监听器
	 * @param listener
	 */
	public void unRegisterSelectedListener(ISelectedChange listener) {
		if(listener != null) {
			mListener.remove(listener);
		}
	}
	
	/**
	 * publish the listeners
	 */
	public void dispather(){
		// The size is read on every iteration, and each listener receives the current filter,
		// which is null after close.
		for (int i=0 ; i < mListener.size() ; i++) {
			mListener.get(i).onChange(mFilter);
		}
	}
	
	/**
	 * 注册数据工具关闭监听器
	 * @param databoardCallback
	 */
	public void registerDataboardListener(IDataboardCallback databoardCallback){
		if(databoardCallback != null){
			mDataboardListener.add(databoardCallback);
		}
	}
	
	/**
	 * 注销数据工具关闭监听器
	 * @param databoardCallback
	 */
	public void unRegisterDataboardListener(IDataboardCallback databoardCallback) {
		if(databoardCallback != null) {
			mDataboardListener.remove(databoardCallback);
		}
	}
	
	public void dispatherCloseEvent(){
		// Called at the end of close; every registered close listener is told in registration
		// order.
		for (int i=0; i<mDataboardListener.size(); i++) {
			mDataboardListener.get(i).onClose();
		}
	}

	private Application.ActivityLifecycleCallbacks mActivityLifeCycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            // injectNormalButton works on mRootView, which is only assigned in onActivityResumed,
            // so at creation time it still refers to the previously resumed root, or is null.
            if(!isDataBoardExclusion(activity)) {
                //注入小按钮
                injectNormalButton();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The foreground activity is always updated; everything below runs only when a
            // different activity resumes.
            mForegroundActivity = activity;
            if(activity != mCurrentActivity) {
                mCurrentActivity = activity;
                mCurrentActivityKey = activity.getClass().getName();

                //打开数据工具
                if(!isDataBoardExclusion(activity)) {
                    synchronized(mWebviews)
                    {
                        // The web view list is rebuilt from this activity's decor view, so reloads
                        // only reach web views of the current window.
                        mWebviews.clear();
                    }
                    collectWebViews(activity.getWindow().getDecorView());

                    mRootView = (ViewGroup) mCurrentActivity.getWindow().getDecorView();

                    // The floating button is injected whether or not the tool is active.
                    injectNormalButton();

                    // While inactive, a pending clear wipes overlays left on this window, and then
                    // setup stops here.
                    if(!mIsDataBoardActing) {
                        if(sNeedClear) {
                            mRootView = (ViewGroup) activity.getWindow().getDecorView();
                            clearAllSpmData(mRootView);
                        }
                        return;
                    }

                    // The flags are saved before immersive mode is applied, so that close or pause
                    // can restore them.
                    if(mOriginalSystemVisibility.containsKey(mRootView)) {
                        mOriginalSystemVisibility.remove(mRootView);
                    }
                    mOriginalSystemVisibility.put(mRootView, mRootView.getSystemUiVisibility());
                    toggleFullScreen(mRootView,true);
                    mRootView.getViewTreeObserver().addOnWindowAttachListener(mAttachListener);
                    mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
                    mRootView.getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
                    mRootView.setOnSystemUiVisibilityChangeListener(mOnSystemUiVisibilityChangeListener);
                    mRootView.getViewTreeObserver().addOnWindowFocusChangeListener(mWindowFocusChangedListener);

                    // Inflating with attach set to true adds the panel to the decor view; the
                    // filter comes from the panel and is used by every later fetch.
                    LayoutInflater.from(mContext).inflate(R.layout.db_databoard, mRootView, true);
                    mDataBoard = (DataBoard)mRootView.findViewById(R.id.db_databoard);
                    mDataBoard.init(mSelectedPlatform, mSelectedDate, mSelectedIndex,mSelectedType);
                    mFilter = mDataBoard.getFilter();
                    // The page-info activity hides the index, page-index and type sections; other
                    // activities show them and get the date spinner.
                    if (activity instanceof PageInfoActivityNew) {
                        mRootView.findViewById(R.id.db_indexLL).setVisibility(View.GONE);
                        mRootView.findViewById(R.id.db_pageIndexLL).setVisibility(View.GONE);
                        mRootView.findViewById(R.id.db_type_showLL).setVisibility(View.GONE);
                    } else {
                        Spinner spinner = (Spinner) mRootView.findViewById(R.id.date_select);
                        String[] items = mCurrentActivity.getResources().getStringArray(R.array.date_select_array);
                        // The adapter overrides the dropdown rows so that their text is drawn
                        // white.
                        spinner.setAdapter(new ArrayAdapter<String>(mCurrentActivity, android.R.layout.simple_spinner_dropdown_item, items){
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View v = super.getDropDownView(position,convertView,parent);
                                if(v != null) {
                                    if (v instanceof TextView) {
                                        ((TextView)v).setTextColor(mCurrentActivity.getResources().getColor(android.R.color.white));
                                    }
                                }
                                return v;
                            }
                        });
                        mRootView.findViewById(R.id.db_indexLL).setVisibility(View.VISIBLE);
                        mRootView.findViewById(R.id.db_pageIndexLL).setVisibility(View.VISIBLE);
                        mRootView.findViewById(R.id.db_type_showLL).setVisibility(View.VISIBLE);
                    }

                    // Collection and fetching start only after the panel and filter exist, because
                    // both read mFilter.
                    startDataBoard();
                }
            }
        }

        @TargetApi(18)
		@Override
		public void onActivityPaused(Activity activity) {
            // Only an active tool tears anything down here. A cancelled java.util.Timer cannot
            // schedule new tasks afterwards.
            if(mIsDataBoardActing) {
                if(mTimer != null)
                {
                    mTimer.cancel();
                }

                if( !isDataBoardExclusion(activity)) {
                    synchronized(mWebviews)
                    {
                        mWebviews.clear();
                    }
                    // Same teardown as close: remove the panel, detach the focus and UI listeners,
                    // restore system UI, then drop the saved flags.
                    if(mRootView != null && mDataBoard != null) {
                        mRootView.removeView(mDataBoard);
                        mRootView.getViewTreeObserver()
                                .removeOnWindowFocusChangeListener(mWindowFocusChangedListener);
                        mRootView.setOnSystemUiVisibilityChangeListener(null);
                        toggleFullScreen(mRootView, false);
                        if(mOriginalSystemVisibility.get(mRootView) != null) {
                            mOriginalSystemVisibility.remove(mRootView);
                        }
                        mRootView = null;
                        // destory is called after the panel has been removed from the root, and
                        // then the reference is dropped.
                        mDataBoard.destory();
                        mDataBoard = null;
                    }
                    mCurrentActivity = null;
                    mCurrentActivityKey = null;
                    mForegroundActivity = null;

                }
            }
		}

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
	
	/**
	 * Volatile because setDataProvide sets it from a background thread while refreshViewSpmInfo
	 * reads it on the main thread.
	 */
	private volatile boolean mPlatformMapGot = false;
	private Map<String, String> localPlatformMap = null;
    /*聚石塔平台-名字*/
	private volatile HashMap<String, String> mDMPlatformMapx = new HashMap<String, String>(){
    	{
			put("全部平台", "taobao");
			put("Android", "taobao^APP_KEY_ANDROID%40android");
			put("IOS", "taobao^APP_KEY_IOS%40iphoneos");
    	}
    };

    /*友盟平台-名字*/
    private HashMap<String, String> mUmengPlatformMap = new HashMap<String, String>(){
    	{
			put("Android", "android");
			put("IOS", "iOS");
    	}
    };
	/**
	 * Precedence: a local map first, then the page-spm map, then the fallback map.
	 */
	protected Map<String, String> getPlatformMap() {
		if(localPlatformMap != null) {
			return localPlatformMap;
		}
		else if( DataBoardPlatInfo.getTaobaoSpm() ) {
		    return mDMPlatformMapx;
		}
		return mUmengPlatformMap;
	}
	
	/**
	 * 是否是实时模式
	 * @return
	 */
	public boolean isRealTimeMode() {
		// Without a filter the mode counts as not realtime, so a fetch would take the historical
		// path.
		return mFilter != null ? mFilter.isRealTimeMode() : false;
	}
	
	/**
	 * Cancelled in onActivityPaused while the tool is active.
	 */
	private Timer mTimer = new Timer("realtime"); //定时器
	
	public void updateViewClient(HashMap<String, String> map) {
		// The value under the "全部平台" key is preferred. Otherwise the first value without '^' is
		// used, for example "x" over "x^y"; HashMap order decides which value is first when there
		// are several. If no value fits, the view client is left unchanged and an error is logged.
		if(map != null ) {
			String viewclient = map.get("全部平台");
			if(!TextUtils.isEmpty(viewclient)) {
				setViewClient(viewclient);
				return;
			}
		}
		
		Iterator<String> it = map.values().iterator();
        while (it.hasNext()) 
        {
        	String viewclient = it.next();
        	if( !viewclient.contains("^") ) //没有包含特殊字符，那么就为默认的ViewClient
            {
            	setViewClient(viewclient);
            	return;
            }
            
        }
        
        Log.e("databoard", "platform not contains ^, format error, updateViewClient fail");
	}
	
	public void
	setPlatformMap(HashMap<String, String> platformMap) {
		// Ignored once a non-empty local map exists, so a local map keeps priority over a map from
		// the provider.
		if(localPlatformMap == null || localPlatformMap.size() <= 0) {
			mDMPlatformMapx = platformMap;
			updateViewClient(mDMPlatformMapx) ;
			mPlatformMapGot = true;
		}
	}
	
	public void setLocalPlatformMap(
			HashMap<String, String> platformMap) {
		// Always overwrites the local map and marks the platform map as available, even when the
		// new map is empty.
		localPlatformMap = platformMap;
		updateViewClient(platformMap) ;
		mPlatformMapGot = true;
	}
	
	public String getAppkey() {
		return mAppkey;
	}

	public void setAppkey(String appkey) {
		this.mAppkey = appkey;
	}

	public void setViewClient(String viewClient) {
		mViewClient = viewClient;
	}
	
	public String getViewClient() {
		return mViewClient;
	}

	private boolean mCustEvtSent = false;
	/** commit start clicked event, only commit once */
	public void commitEntryEvent(){
		// Sent at most once per manager instance; the employee id is whatever open() cached, and
		// it is null before that.
		if(!mCustEvtSent){
			Map<String,String> map = new HashMap<String,String>(1);
			map.put("workno", mEmployID);
			UTUtils.commitCustomEventByUTSDK("dt_databoard", "data_view", map);
			mCustEvtSent = true;
		}
	}
	
	public void hideSport() {
		// Closes first, then removes floating buttons from the current root and unregisters the
		// lifecycle callbacks. The tag is set to false, and the no-argument injectNormalButton
		// still treats that as injected.
		close();
		if( mRootView != null) {
			try {
                mRootView.setTag(R.string.tag_inject_spot, false);
				int count = mRootView.getChildCount();
				for ( int i = 0; i < count; i++) {
					if(mRootView.getChildAt(i) != null && 
							mRootView.getChildAt(i) instanceof SpotAttachment) {
						mRootView.removeView(mRootView.getChildAt(i));
					}
				}
			} catch (Exception e) {
				
			}
			mSpotAttachment = null;
		}

		if( mContext != null ) {
			// The cast relies on init having stored the application context in mContext.
			Application app = (Application) mContext;
			if(app!=null&&hasRegister){
				app.unregisterActivityLifecycleCallbacks(mActivityLifeCycleCallback);
				hasRegister = false;
			}
		}

	}

	public void showSport(Activity act) {
		// Needs both a context and a current root. Callbacks are registered again, and any
		// previous attachment is replaced by a new one.
		if( mContext != null && mRootView != null) {
			registerActivityLifeCycleCallback((Application) mContext);
			if( mSpotAttachment != null) {
				try {
					mRootView.removeView(mSpotAttachment);
				} catch (Exception e) {
				}		
			}	
			mSpotAttachment = new SpotAttachment(mRootView.getContext());
			mRootView.addView(mSpotAttachment);
            mRootView.setTag(R.string.tag_inject_spot, true);
		}
	}



	/**
	 * 在当前Activity中挂载一个小按钮
	 */
	private void injectNormalButton() {
		// Unlike the activity variant, any non-null tag counts as already injected, including the
		// false that hideSport sets.
		if( mRootView != null)
		{
			boolean added = false;
			Object tag = mRootView.getTag(R.string.tag_inject_spot);
			if(tag != null) {
				added =  true;
			}
			if(!added) {
				mSpotAttachment = new SpotAttachment(mRootView.getContext());
				mRootView.addView(mSpotAttachment);
				mRootView.setTag(R.string.tag_inject_spot, true); 
			}
		}
	}

	private void injectNormalButton(Activity activity) {
		if( activity != null )	{
			// Works on the given activity's decor view, not on mRootView, and injects only when
			// the tag is not Boolean true.
			ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
			boolean added = false;
			Object tag = root.getTag(R.string.tag_inject_spot);
			if(tag != null && ((Boolean)tag)) {
				added =  true;
			}
			if(!added) {
				mSpotAttachment = new SpotAttachment(root.getContext());
				root.addView(mSpotAttachment);
				root.setTag(R.string.tag_inject_spot, true); 
			}
		}
	}

    /**
     * 返回当前日期与所选日期的差值
     * @return
     */
    public int getDateDifference() {
        // Defaults to 0 and changes only through setDateDifference.
        return dateDifference;
    }

    /**
     * 传入当前日期与所选日期的差值
     * @param dateDifference
     */
    public void setDateDifference(int dateDifference) {
        this.dateDifference = dateDifference;
    }
}
