/*
 * Base screen for the app's activities. Each instance registers itself in the shared list from
 * HTApplication.getActivities() when that list exists, and unregisters in finish or onDestroy.
 * lifecycleState records which lifecycle callback ran last, and page tracking goes through a
 * per-instance BaseDotBuilder. onStart names the page, onResume resumes DATracker and loads the
 * jump cache before a page flow dot is sent, and onPause closes DATracker and saves the jump
 * cache. Subclasses customise this through getPageName, getNextPageId and isPageTrackable, and
 * they receive results for request code 39321 through resultListener.
 */
package com.quanoto.spring.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.TrackableActivity;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.spring.model.event.NetworkChangeEvent;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.statistics.JumpCacheCallback;
import com.netease.mobidroid.DATracker;

public class BaseActivity extends FragmentActivity implements TrackableActivity, BaseDotBuilder.AttributeSetter {
    /**
     * 当前生命周期的状态
     */
    protected int lifecycleState;
    
    /**
     * True from the start of the closing animation until the activity has finished, so
     * closeActivity ignores calls made while that animation runs.
     */
    private boolean isClosing = false;
    public BaseDotBuilder dotBuilder;
    /**
     * Sent as the isReturn attribute: 0 for the first jump-cache load of this instance and 1 for
     * every later resume.
     */
    public int returnCount;
    
    public BaseActivity() {
    	dotBuilder = new BaseDotBuilder();
    	returnCount = 0;
    }

    /**
     * Receives the outcome of an activity started with request code 39321; onActivityResult does
     * the routing.
     */
    public interface ResultListener {
    	void onResultOk();
        void onResultCancel();
    }
    
    public ResultListener resultListener;
    
    /**
     * Empty hook that onEventMainThread calls for every non-null NetworkChangeEvent; subclasses
     * override it.
     */
    public void onNetworkChange() {
        
    }

    /**
     * Slides the view out to the bottom, then hides it, finishes the activity and applies the
     * popup exit transition.
     */
    public final void closeActivity(final View view) {
        if (!isClosing) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart(Animation animation) {
                    isClosing = true;
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                    finish();
                    overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
                    isClosing = false;
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(anim);
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the framework dispatch throws IllegalArgumentException, the exception is logged and
        // the touch is reported as not consumed (false) rather than crashing the activity.
        boolean dispatchTouchEvent = false;
        try {
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return dispatchTouchEvent;
    }
    
    public void loadJumpCache() {
    	// When tracking is off, nothing is loaded and returnCount stays 0.
    	if(!dotBuilder.track) {
    		return;
    	}
    	BaseDotBuilder.getJumpCacheAsync(new JumpCacheCallback() {
    		@Override
    		public void onLoaded() {
    			super.onComplete();
    			// Example: the first resume sends isReturn "0", returnCount then becomes 1, and
    			// coming back to the page later sends "1".
    			dotBuilder.attributeMap.put("isReturn", "" + returnCount);
    			dotBuilder.flowDotByPage();
    			String pageId = getPageName();
    			// Same fallback as onStart: an empty page name is replaced by the simple class
    			// name.
    			if (TextUtils.isEmpty(pageId)) {
    				pageId = BaseActivity.this.getClass().getSimpleName();
    			}
    			// lastModifyPage is static, so it holds the last page from any activity whose jump
    			// cache finished loading.
    			if (!pageId.equals(BaseDotBuilder.lastModifyPage)) {
    				BaseDotBuilder.lastModifyPage = pageId;
    			}
    			returnCount = 1;
    		}
    	});
    }
    
    @Override
    public void finish() {
        // The contains check means that a later onDestroy finds nothing left to remove.
        if (HTApplication.getActivities() != null && HTApplication.getActivities().contains(this)) {
            HTApplication.getActivities().remove(this);
        }
        super.finish();
    }

    /**
     * 子类可实现自己的pageName，如果返回null，则取类名为pageName
     */
    public String getPageName() {
        return null;
    }
    
    /**
     * 获取下一页ID
     */
    public String getNextPageId() {
    	return null;
    }


    /**
     * 子类可实现特殊情况下的页面打点标识
     */
    public boolean isPageTrackable() {
        return true;
    }
    
    /**
     * 子类不可覆写该方法
     */
    @Override
    public final boolean isActivityValid() {
        return ActivityUtils.isAlive(this);
    }
    
    /**
     * 子类不可覆写该方法
     */
    @Override
    public final BaseDotBuilder build() {
        return dotBuilder;
    }
    
    public final void finishWithAnimation() {
        // overridePendingTransition has to follow finish so that the popup exit animation replaces
        // the default one.
        finish();
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 39321 reaches the listener. RESULT_OK calls onResultOk, and any other
        // result code, RESULT_CANCELED included, calls onResultCancel. Nothing happens when
        // resultListener is null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 39321) {
            	if(resultListener != null) {
            		resultListener.onResultOk();
            	}
            }
        } else {
            if(requestCode == 39321) {
            	if(resultListener != null) {
            		resultListener.onResultCancel();
            	}
            }
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getClass().getName();
        LogUtils.debug("--------> onConfigurationChanged()");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleState = 1;
        // Enables DATracker with the app version and channel on each creation; onResume and
        // onPause later resume and close its session.
        DATracker.enableTracker(this, "YOUR_DATRACKER_APP_KEY", AppInfo.getVersionName(), AppInfo.getChannel());
        // Adds this instance at most once; if the list is null, registration is skipped.
        if (HTApplication.getActivities() != null && !HTApplication.getActivities().contains(this)) {
            HTApplication.getActivities().add(this);
        }
    }
    
    @Override
    protected void onDestroy() {
        getClass().getName();
        LogUtils.debug("--------> onDestroy()");
        // The activity is also removed here because it can be destroyed without finish having been
        // called.
        if (HTApplication.getActivities() != null && HTApplication.getActivities().contains(this)) {
            HTApplication.getActivities().remove(this);
        }
        lifecycleState = 7;
        super.onDestroy();
    }
    
    public void onEventMainThread(NetworkChangeEvent event) {
        if (event != null) {
            onNetworkChange();
            event.isConnected();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getClass().getName();
        LogUtils.debug("--------> onNewIntent()");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        lifecycleState = 5;
        getClass().getName();
        LogUtils.debug("--------> onPause()");
        // Runs before the tracking check, so the session is closed even when dotBuilder.track is
        // false.
        DATracker.getInstance().close();
        if(!dotBuilder.track) {
    		return;
    	}
        // The saved cache is what getJumpCacheAsync reads in loadJumpCache when the next
        // BaseActivity resumes.
        BaseDotBuilder.saveJumpCacheAsync(new JumpCacheCallback() {
        	@Override
        	public void onComplete() {
        		super.onComplete();
        		isPageTrackable();
        	}
        });
    }
    
    @Override
    protected void onPostResume() {
        super.onPostResume();
        getClass().getName();
        LogUtils.debug("--------> onPostResume()");
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        lifecycleState = 3;
        getClass().getName();
        LogUtils.debug("--------> onRestart()");
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getClass().getName();
        LogUtils.debug("--------> onRestoreInstanceState()");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        lifecycleState = 4;
        getClass().getName();
        LogUtils.debug("--------> onResume()");
        DATracker.getInstance().resume();
        // Runs after onStart, so dotBuilder.currentPage is already set when the callback sends the
        // flow dot.
        loadJumpCache();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getClass().getName();
        LogUtils.debug("--------> onSaveInstanceState()");
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        lifecycleState = 2;
        getClass().getName();
        LogUtils.debug("--------> onStart()");
        String currentPage = getPageName();
        
        // Example: a subclass named ActivityDetailActivity whose getPageName returns null gets the
        // currentPage "ActivityDetailActivity".
        if(TextUtils.isEmpty(currentPage)) {
        	currentPage = getClass().getSimpleName();
        }
        dotBuilder.currentPage = currentPage;
        String nextId = getNextPageId();
        // jumpAttributeMap is static and is written only when a next id exists; otherwise an
        // earlier page's nextId stays in it.
        if (!TextUtils.isEmpty(nextId)) {
			BaseDotBuilder.jumpAttributeMap.put("nextId", nextId);
		}
        isPageTrackable();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        lifecycleState = 6;
        getClass().getName();
        LogUtils.debug("--------> onStop()");
    }
}
