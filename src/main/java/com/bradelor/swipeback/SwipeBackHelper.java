/*
 * Connects a SwipeBackHost to a SwipeBackLayout. The constructor reads the host's
 * permanent-disable flag. Unless that flag is set, it may convert the host activity from
 * translucent and then builds the layout. setupSwipeBack must come next: it places the layout
 * between the host activity and the activity beneath it, and it sends the layout's start and end
 * events for edge and top drags back to the host. recoverSwipeBack and the two enable setters act
 * on that layout afterwards.
 */
package com.bradelor.swipeback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.swipeback.SwipeBackHost;

public class SwipeBackHelper {
   public SwipeBackHost swipeBackActivity;
   public SwipeBackLayout swipeBackLayout;

   /**
    * When the host is permanently disabled, swipeBackLayout stays null. The enable setters check
    * for null, and setupSwipeBack and recoverSwipeBack return before they reach the layout.
    */
   public SwipeBackHelper(SwipeBackHost activity) {
      if (activity == null) {
         return;
      }

      swipeBackActivity = activity;
      if (!isSwipeBackDisabled()) {
         if (swipeBackActivity.isCommonLaunchAnim()) {
            SwipeBackUtils.convertActivityFromTranslucent(swipeBackActivity.getActivity());
         }
         swipeBackLayout = new SwipeBackLayout(swipeBackActivity.getActivity());
      }
   }

   /**
    * Null and non-Activity contexts give false, because instanceof fails for them.
    */
   public static boolean isActivityAlive(Context context) {
      if (!(context instanceof Activity)) {
         return false;
      }
      final Activity activity = (Activity) context;
      return !activity.isDestroyed() && !activity.isFinishing();
   }

   public static SwipeBackHost getSwipeBackActivity(SwipeBackHelper helper) {
      return helper.swipeBackActivity;
   }

   public boolean isSwipeBackDisabled() {
      return swipeBackActivity.isSwipeBackDisableForever();
   }

   public void setupSwipeBack(Bundle savedInstanceState) {
      if (isSwipeBackDisabled()) {
         return;
      }

      swipeBackLayout.attachToActivity(swipeBackActivity.getActivity(), swipeBackActivity.getSecondTopActivity());
      // Each callback looks up the host through getSwipeBackActivity when it fires, instead of
      // holding its own reference.
      swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
         @Override
         public void onStart() {
            getSwipeBackActivity(SwipeBackHelper.this).onSwipeBackStart();
         }

         @Override
         public void onEnd() {
            getSwipeBackActivity(SwipeBackHelper.this).onSwipeBackEnd();
         }
      });
      swipeBackLayout.setOnTopDragListener(new SwipeBackLayout.SwipeBackListener() {
         @Override
         public void onStart() {
            getSwipeBackActivity(SwipeBackHelper.this).onTopDragStart();
         }

         @Override
         public void onEnd() {
            getSwipeBackActivity(SwipeBackHelper.this).onTopDragEnd();
         }
      });

      // With no activity beneath to reveal, only the left-edge swipe is switched off; top drag
      // keeps whatever setting it had.
      if (swipeBackActivity.getSecondTopActivity() == null) {
         setSwipeBackEnable(false);
      }
   }

   public void recoverSwipeBack(boolean mIsEnterAnimEnabled) {
      if (isSwipeBackDisabled()) {
         return;
      }

      if (mIsEnterAnimEnabled) {
         swipeBackLayout.recovery();
      }
   }

   public void setSwipeBackEnable(boolean enable) {
      if (swipeBackLayout != null) {
         swipeBackLayout.setSwipeBackEnable(enable);
      }
   }

   public void setTopDragEnable(boolean enable) {
      if (swipeBackLayout != null) {
         swipeBackLayout.setTopDragEnable(enable);
      }
   }

}
