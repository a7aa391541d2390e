/*
 * A Weex refresh component that passes pull gestures to script listeners and to a bear-style
 * header view found among its host view's children. Pulling fires a "pullingdown" event and then
 * moves and redraws the header. Entering refresh fires "refresh" and tells the header it was
 * released. Setting display to "hide" ends an active pull refresh on a list or scroller parent and
 * resets the header state.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bradelor.refresh.constant.RefreshState;
import com.bradelor.refresh.header.QuanotoBearHeader;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.Scrollable;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXRefresh;
import com.taobao.weex.ui.component.WXScroller;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.component.list.template.WXRecyclerTemplateList;
import com.taobao.weex.ui.view.WXFrameLayout;
import com.taobao.weex.ui.view.WXRefreshLayout;
import com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = false)
public class QuanotoWXRefresh extends WXRefresh {
   public QuanotoBearHeader mQuanotoBearHeader;

   static {
      ReportUtil.addClassCallTime(734024917);
   }

   /**
    * type is not needed anymore.
    * use QuanotoWXRefresh(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData)
    */
   @Deprecated
   public QuanotoWXRefresh(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy,
                         BasicComponentData basicComponentData) {
       this(instance, parent, lazy, basicComponentData);
   }

   public QuanotoWXRefresh(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                         BasicComponentData basicComponentData) {
      super(instance, parent, isLazy, basicComponentData);
   }

   /**
    * Returns the first QuanotoBearHeader among the host view's direct children, or null if the host
    * is not a ViewGroup or has none.
    */
   public QuanotoBearHeader getQuanotoBearHeader(){
       if(getHostView() != null && getHostView() instanceof ViewGroup){
           ViewGroup viewGroup = (ViewGroup)getHostView();
           for(int i = 0; i < viewGroup.getChildCount(); i++) {
               View view = viewGroup.getChildAt(i);
               if(view instanceof QuanotoBearHeader) {
                   return (QuanotoBearHeader)viewGroup.getChildAt(i);
               }
           }
       }
       return null;
   }
   @Override
   public WXFrameLayout initComponentHostView(Context context) {
      return new WXRefreshLayout(context);
   }

   @Override public int getLayoutTopOffsetForSibling() {
      if (getParent() instanceof Scrollable) {
         // Inside a scrollable parent, siblings are offset by minus this view's rounded layout
         // height, so they shift up by the refresh area's size; a height of 120.4 gives -120.
         return -Math.round(getLayoutHeight());
      }

      return 0;
   }

   @Override
   public boolean canRecycled() {
      // Reports that this component can't be recycled.
      return false;
   }

   @Override
   public void onPullingDown(float dy, int downY, float viewHeight) {
      // The event map is built only when script has registered "pullingdown"; pullingDistance
      // carries the int downY, while dy is the float step.
      if (getEvents().contains("pullingdown")) {
         Map<String, Object> domChanges = new HashMap<String, Object>();
         domChanges.put("dy", dy);
         domChanges.put("pullingDistance", downY);
         domChanges.put("viewHeight", viewHeight);
         fireEvent("pullingdown", domChanges);
      }
      // Each getQuanotoBearHeader call scans the host's children again; moving the header and then
      // invalidating it makes it redraw at the new pull distance.
      if(getQuanotoBearHeader() != null){
          getQuanotoBearHeader().onMoving(downY);
          getQuanotoBearHeader().invalidate();
      }

   }

   @Override public void onRefresh() {
      // Once the component is destroyed, neither the refresh event nor the header release runs.
      if (isDestoryed()) {
         return;
      }
      if (getEvents().contains("refresh")) {
         fireEvent("refresh");
      }

       if(getQuanotoBearHeader() != null){
           getQuanotoBearHeader().onReleased();
       }
   }

   @Override
   @WXComponentProp(name = "display")
   public void setDisplay(String display) {
       // Any other value, including null or empty, does nothing here, and showing the component
       // again does not touch the header.
       if (!TextUtils.isEmpty(display) && display.equals("hide")) {
           if ((getParent() instanceof WXRecyclerTemplateList || getParent() instanceof WXListComponent
                   || getParent() instanceof WXScroller)) {
               // The cast expects the parent's host view to be a BaseBounceView for these three
               // parent types; the refresh is finished and completed only while its swipe layout
               // is still refreshing.
               if (((BaseBounceView) getParent().getHostView()).getSwipeLayout().isRefreshing()) {
                   ((BaseBounceView) getParent().getHostView()).finishPullRefresh();
                   ((BaseBounceView) getParent().getHostView()).onRefreshingComplete();
               }
           }

           // The header is reset to None even when no parent refresh was active.
           if(getQuanotoBearHeader() != null){
               getQuanotoBearHeader().onStateChanged(RefreshState.None);
           }
       }
   }

}
