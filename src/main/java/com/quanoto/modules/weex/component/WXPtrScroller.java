/*
 * Implements a Weex scroll container whose host view is a horizontal scroll view or, for vertical
 * scrolling, a bounce pull-to-refresh wrapper around a WXScrollView2, with child views placed in a
 * FrameLayout inside it. Scroll callbacks from the inner view drive several things: the "loadmore"
 * check, appear/disappear notices for watched children, throttled "scroll" events, and forwarding
 * to the instance's scroll listeners. Refresh and loading children become header and footer views
 * of the bounce host. If they are added before the host exists, they are queued and bound in
 * createViewImpl. getInnerView returns null until initComponentHostView has run, so most view
 * operations do nothing before that.
 */
package com.quanoto.modules.weex.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.modules.weex.component.ptrscroller.BounceScrollerView2;
import com.quanoto.modules.weex.component.ptrscroller.WXPullToRefreshScrollView;
import com.quanoto.modules.weex.component.ptrscroller.WXScrollView2;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.ICheckBindingScroller;
import com.taobao.weex.common.OnWXScrollListener;
import com.taobao.weex.common.WXThread;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.AppearanceHelper;
import com.taobao.weex.ui.component.Scrollable;
import com.taobao.weex.ui.component.WXBaseRefresh;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXLoading;
import com.taobao.weex.ui.component.WXRefresh;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.helper.ScrollStartEndHelper;
import com.taobao.weex.ui.component.helper.WXStickyHelper;
import com.taobao.weex.ui.view.IWXScroller;
import com.taobao.weex.ui.view.WXBaseRefreshLayout;
import com.taobao.weex.ui.view.WXHorizontalScrollView;
import com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements WXScrollViewListener so that the vertical inner WXScrollView2 can report to this
 * component: onScroll runs the loadmore check and onScrollChanged runs the appear/disappear check.
 */
@Component(lazyload =false)
public class WXPtrScroller extends WXVContainer<ViewGroup> implements WXScrollView2.WXScrollViewListener, Scrollable {

    /**真正的视图，被包括在hostView中*/
    private FrameLayout mRealView;
    /**
     * Created lazily by getScrollStartEndHelper; the scroll listeners installed in addEvent feed
     * it every offset change.
     */
    private ScrollStartEndHelper mScrollStartEndHelper;
    /**0:横向, 1:纵向*/
    public int mOrientation= 1;
    /**
     * Refresh or loading children that could not be bound when added (checkRefreshOrLoading
     * returned false); createViewImpl walks this list after the views exist.
     */
    private List<WXComponent> mRefreshs = new ArrayList<>();
    /**
     * Running sum of each added child's getLayoutTopOffsetForSibling, returned by
     * getChildrenLayoutTopOffset.
     */
    private int mChildrenLayoutOffset = 0;
    /**监听loadmore事件的时候，强制下次触发loadmore*/
    private boolean mForceLoadmoreNextTime = false;
    /**
     * Minimum main-axis movement, in device pixels, between two reported scroll events;
     * setOffsetAccuracy replaces this with a converted value.
     */
    private int mOffsetAccuracy =10;
    /**
     * Offset of the last reported scroll event; (-1,-1) marks that nothing has been reported yet,
     * so the first call to shouldReport always passes.
     */
    private Point mLastReport = new Point(-1,-1);
    /**
     * Guards addEvent so that only one scroll listener is attached to the inner view, however many
     * scroll-type events are registered.
     */
    private boolean mHasAddScrollEvent =false;
    /**
     * AppearanceHelper per watched child, keyed by the child's ref, so binding appear and
     * disappear for the same child shares one helper.
     */
    private Map<String,AppearanceHelper> mAppearanceComponents = new HashMap<>();
    /** Sticky children.*/
    private Map<String, Map<String, WXComponent>> mStickyMap=new HashMap<>();
    /**
     * Content height at the last fired "loadmore"; starting at 0 means the first time the bottom
     * comes into range, loadmore fires for any non-empty content.
     */
    private int mContentHeight=0;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this component; used for the delayed header/footer binding.
     */
    private Handler handler=new Handler();
    /**
     * Mirrors the last value given to setScrollable, so isScrollable answers even when no inner
     * view exists yet.
     */
    private boolean isScrollable=true;

    /**
     * Installed on the pull-to-refresh inner view of the vertical host; it only fires when refresh
     * mode has been enabled through setRefreshable.
     */
    private PullToRefreshBase.OnRefreshListener<WXScrollView2> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<WXScrollView2>() {

        @Override
        public void onRefresh(PullToRefreshBase<WXScrollView2> refreshView) {
            fireRefreshEvent(refreshView);
        }
    };

    static {
        ReportUtil.addClassCallTime(158475582);
        ReportUtil.addClassCallTime(-257497092);
        ReportUtil.addClassCallTime(-567478695);
    }

    /**
     * Fires the JS "refresh" event only when it is registered and the component is not destroyed.
     */
    private void fireRefreshEvent(PullToRefreshBase base){
        if(isDestoryed()){
            return;
        }
        if(getEvents().contains("refresh")){
            fireEvent("refresh");
        }
    }


    /**
     * Binds a refresh child as listener and header, or a loading child as listener and footer, of
     * the bounce host. The header or footer view is set by a WXThread.secure runnable posted 100
     * ms later on the handler. The return value is true only after the loading branch; addChild
     * queues the child when it is false.
     */
    private boolean checkRefreshOrLoading(WXComponent component){
        boolean isRefreshOrLoading=false;

        // Both branches need an existing host, cast as BaseBounceView; without a host nothing is
        // bound and the method returns false.
        if(component instanceof WXRefresh && getHostView()!=null){
            ((BaseBounceView)getHostView()).setOnRefreshListener(((WXRefresh) component));
            Runnable runnable=WXThread.secure(new Runnable() {
                @Override
                public void run() {
                    ((BaseBounceView)getHostView()).setHeaderView(component);
                }
            });
            handler.postDelayed(runnable, 100);
        }

        if(component instanceof WXLoading && getHostView()!=null) {
            ((BaseBounceView) getHostView()).setOnLoadingListener(((WXLoading) component));
            Runnable runnable=WXThread.secure(new Runnable() {
                @Override
                public void run() {
                    ((BaseBounceView) getHostView()).setFooterView(component);
                }
            });
            handler.postDelayed(runnable, 100);
            isRefreshOrLoading=true;
        }

        return isRefreshOrLoading;
    }

    /**
     * Left empty: reaching the bottom is detected by distance in onLoadMore, which runs from
     * onScroll.
     */
    @Override
    public void onScrollToBottom(WXScrollView2 view,int x, int y) {

    }

    @Override
    public void onScrollStopped(WXScrollView2 view,int x, int y) {

    }

    /**
     * Fires "loadmore" when the distance left below the viewport drops under the loadMoreOffset
     * attribute. A blank attribute disables the check entirely.
     */
    public void onLoadMore(WXScrollView2 view,int x, int y) {
        int realOffset = 0;
        try {
            String offset = getAttrs().getLoadMoreOffset();
            if (TextUtils.isEmpty(offset)) {
                return;
            }

            // The attribute is in Weex pixels and is scaled to device pixels by the instance
            // viewport width.
            realOffset = (int) WXViewUtils.getRealPxByWidth(
                    Float.parseFloat(offset),
                    getInstance().getInstanceViewPortWidth()
            );

            // The first child of the scroll view is the content, so its height is the total
            // scrollable extent.
            int contentSize = view.getChildAt(0).getHeight();
            // Pixels still hidden below the viewport; for content 3000, y 2000 and view height 800
            // this is 3000 - 2000 - 800 = 200, which fires when realOffset is, for example, 300.
            int offScreenY= contentSize - y - view.getHeight();

            if (offScreenY < realOffset) {
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d("[WXScroller-onScroll] " + "offScreenY :" + offScreenY);
                }

                /*保证一次下拉，只触发一次loadmore；mForceLoadmoreNextTime 可强制下次触发*/
                if (mContentHeight != contentSize || mForceLoadmoreNextTime) {
                    fireEvent("loadmore");
                    mContentHeight = contentSize;
                    mForceLoadmoreNextTime = false;
                }
            }
        } catch (Exception e) {
            WXLogUtils.d("[WXScroller-onScroll] ", e);
        }
    }

    /**
     * Each scroll callback from the inner vertical view runs the loadmore check.
     */
    @Override
    public void onScroll(WXScrollView2 view,int x, int y) {
       onLoadMore(view,x,y);
    }


    /**
     * Deprecated overload; instanceId and lazy are ignored and everything goes to the
     * three-argument constructor.
     */
    @Deprecated
    public WXPtrScroller(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean lazy, BasicComponentData basicComponentData) {
        this((WXSDKInstance) instance, parent, (BasicComponentData) basicComponentData);
    }

    public WXPtrScroller(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public ViewGroup getRealView() {
        return mRealView;
    }

    /**
     * Builds the host view for the orientation chosen by the scrollDirection attribute. Horizontal
     * gets a WXHorizontalScrollView that reports changes to procAppear. Vertical gets a
     * BounceScrollerView2 whose refreshable WXScrollView2 has two listeners: this component, and a
     * forwarder that passes scrolls to the instance's listeners. In both cases the FrameLayout
     * mRealView is added as the single content child.
     */
    @Override
    public ViewGroup initComponentHostView(Context context) {
        ViewGroup viewGroup = null;
        // Missing attributes default to vertical, and any direction other than "horizontal" is
        // treated as vertical too.
        String orientation = getAttrs().isEmpty() ? "vertical" : getAttrs().getScrollDirection();
        if ("horizontal".equals(orientation)) {
            mOrientation = 0;
            WXHorizontalScrollView scrollView = new WXHorizontalScrollView(context);
            viewGroup = scrollView;
            mRealView = new FrameLayout(context);
            scrollView.setScrollViewListener(new WXHorizontalScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(WXHorizontalScrollView horizontalScrollView, int x,
                                            int y, int oldx, int oldy) {
                    procAppear(x,y,oldx,oldy);
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((WXHorizontalScrollView) viewGroup).addView(mRealView, lp);
            ((WXHorizontalScrollView)viewGroup).setHorizontalScrollBarEnabled(false);
        } else {
            mOrientation = 1;
            BounceScrollerView2 ptrV=new BounceScrollerView2(context,mOrientation,this);
            viewGroup=ptrV;
            /** scrollView支持，作为可刷新容器的基本功能*/
            mRealView=new FrameLayout(context);
            // The refreshable view of the pull-to-refresh wrapper is the view that actually
            // scrolls; listeners and content go on it, not on the wrapper.
            WXScrollView2 realView=(WXScrollView2)ptrV.getInnerView().getRefreshableView();
            realView.addScrollViewListener(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            realView.addView(mRealView, lp);
            realView.setVerticalScrollBarEnabled(true);
            realView.addScrollViewListener(new WXScrollView2.WXScrollViewListener() {
                @Override
                public void onScroll(WXScrollView2 scrollView,int x, int y) {
                    // Forwards every scroll to the instance-level listeners; a listener that
                    // implements ICheckBindingScroller is called only when it accepts this
                    // component's ref.
                    List<OnWXScrollListener> listeners = getInstance().getWXScrollListeners();
                    if (listeners != null && listeners.size() > 0) {
                        for (OnWXScrollListener listener : listeners) {
                            if (listener != null) {
                                if (listener instanceof ICheckBindingScroller) {
                                    if (((ICheckBindingScroller) listener).isNeedScroller(getRef(), null)) {
                                        listener.onScrolled(scrollView, x, y);
                                    }
                                }else{
                                    listener.onScrolled(scrollView, x, y);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrollToBottom(WXScrollView2 scrollView,int x, int y) {

                }

                @Override
                public void onScrollChanged(WXScrollView2 scrollView, int l, int t, int oldl, int oldt) {

                }

                @Override
                public void onScrollStopped(WXScrollView2 scrollView,int x, int y) {
                    List<OnWXScrollListener> listeners = getInstance().getWXScrollListeners();
                    if (listeners != null && listeners.size() > 0) {
                        for (OnWXScrollListener listener : listeners) {
                            if (listener != null) {
                                // Reports the scroll as stopped, using state value 0, to every
                                // non-null instance listener.
                                listener.onScrollStateChanged(scrollView, x, y, 0);
                            }
                        }
                    }
                }
            });

            // Pull-to-refresh starts disabled; setRefreshable switches it to PULL_FROM_START when
            // the "refresher" property is true.
            ptrV.getInnerView().setMode(PullToRefreshBase.Mode.DISABLED);
            ptrV.getInnerView().setOnRefreshListener(mOnRefreshListener);
        }

        /**
         * 首次布局完成后检测一次子组件的可见状态，随后移除监听
         */
        viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // Runs procAppear with zero deltas so watched children get their initial
                // visibility state once the first layout exists; the direction passed is null.
                procAppear(0,0,0,0);
                View v = getHostView();
                if (v == null) {
                    return;
                }

                // The listener-removal method was renamed in API 16, so the older call is kept for
                // earlier platform versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        return viewGroup;
    }

    /**
     * Returns the view that scrolls: the inner WXScrollView2 of the bounce host for vertical, the
     * host itself for horizontal, or null before the host is created.
     */
    public ViewGroup getInnerView() {
        if(getHostView()==null){
            return null;
        }
        if(getHostView() instanceof BounceScrollerView2){
           return  (ViewGroup) ((BounceScrollerView2)getHostView()).getInnerView().getRefreshableView();
        }else{
            return (ViewGroup)getHostView();
        }
    }

    @Override
    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Type 0 marks appear watching and type 1 disappear watching in setWatch.
     */
    @Override
    public void bindAppearEvent(WXComponent child) {
        setWatch(0, child, true);

    }

    @Override
    public void unbindAppearEvent(WXComponent child) {
        setWatch(0,child,false);
    }

    @Override
    public void bindDisappearEvent(WXComponent child) {
        setWatch(1,child,true);

    }

    @Override
    public void unbindDisappearEvent(WXComponent child) {
        setWatch(1, child, false);

    }

    /**
     * Finds or creates the helper for the child's ref, then sets or clears the watch flag for that
     * event type. It re-evaluates all watched children at once with zero deltas, so a newly bound
     * child that is already visible gets its appear notice without waiting for a scroll.
     */
    private void setWatch(int type, WXComponent component,boolean bind) {

        AppearanceHelper helper = mAppearanceComponents.get(component.getRef());
        if (helper == null) {
            helper = new AppearanceHelper(component);
            mAppearanceComponents.put(component.getRef(), helper);
        }

        helper.setWatchEvent(type, bind);
        procAppear(0, 0, 0, 0);
    }

    @Override
    public void addChild(WXComponent child, int index) {
        // Accumulated for every child, including refresh and loading ones, before the child is
        // passed to the superclass.
        mChildrenLayoutOffset += child.getLayoutTopOffsetForSibling();
        // Refresh and loading children are bound directly when the host exists; otherwise they are
        // kept for createViewImpl.
        if (child instanceof WXBaseRefresh) {
            /** hostView尚未创建时，先保存，待createViewImpl时再绑定 */
            if(!checkRefreshOrLoading(child)){
                mRefreshs.add(child);
            }

        }
        super.addChild(child, index);
    }

    @Override
    public void addSubView(View view, int index) {
        // Nothing can be inserted before the host, and with it mRealView, has been built.
        if (view == null || getRealView() == null) {
            return;
        }
        // Refresh layouts are not placed in the content frame; checkRefreshOrLoading attaches them
        // to the bounce host as header or footer.
        if (view instanceof WXBaseRefreshLayout) {
            return;
        }
        // An index past the end, such as 5 with 3 children, becomes an append.
        if (index >= getRealView().getChildCount()) {
            index = -1;
        }
        if (index == -1) {
            getRealView().addView(view);
        } else {
            getRealView().addView(view, index);
        }
    }

    @Override
    public void destroy() {
        // Clears appearance and sticky bookkeeping after the superclass teardown, then lets the
        // inner scroll view release its own resources when it is an IWXScroller.
        super.destroy();
        if (mAppearanceComponents != null) {
            mAppearanceComponents.clear();
        }
        if (mStickyMap != null) {
            mStickyMap.clear();
        }
        if (getInnerView() != null && getInnerView() instanceof IWXScroller) {
            ((IWXScroller) getInnerView()).destroy();
        }
    }


    /**目前仅一次支持一个scroll事件订阅*/
    @Override
    public void addEvent(String type) {
        // The scroll listener is attached on the first scroll-type event that arrives while an
        // inner view exists. If the inner view is still null, the flag stays false and a later
        // addEvent can attach it.
        super.addEvent(type);
        if(ScrollStartEndHelper.isScrollEvent(type)&&getInnerView()!=null&&!mHasAddScrollEvent){
            mHasAddScrollEvent=true;
            if (getInnerView() instanceof WXScrollView2) {

                ((WXScrollView2) getInnerView()).addScrollViewListener(new WXScrollView2.WXScrollViewListener() {
                    @Override
                    public void onScrollStopped(WXScrollView2 scrollView, int x, int y) {

                    }

                    @Override
                    public void onScrollToBottom(WXScrollView2 scrollView, int x, int y) {
                    }

                    @Override
                    public void onScrollChanged(WXScrollView2 scrollView, int x, int y, int oldx, int oldy) {
                        // Start/end tracking is fed for every offset change, even when only
                        // scrollstart or scrollend is registered and no "scroll" event is.
                        getScrollStartEndHelper().onScrolled(x, y);
                        if(!getEvents().contains("scroll")){
                            return;
                        }
                        if(shouldReport(x,y)){
                            fireScrollEvent(scrollView.getContentFrame(),x,y,oldx,oldy);
                        }

                    }

                    @Override
                    public void onScroll(WXScrollView2 scrollView, int x, int y) {

                    }
                });
            }else if(getInnerView() instanceof  WXHorizontalScrollView){
                ((WXHorizontalScrollView)getInnerView()).addScrollViewListener(new WXHorizontalScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(WXHorizontalScrollView horizontalScrollView, int x, int y, int oldx, int oldy) {
                        getScrollStartEndHelper().onScrolled(x, y);
                        if(!getEvents().contains("scroll")){
                            return;
                        }
                        if(shouldReport(x,y)){
                            fireScrollEvent(horizontalScrollView.getContentFrame(),x,y,oldx,oldy);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only the offsets are used; the event's content size is read again from the inner view inside
     * getScrollEvent.
     */
    public void fireScrollEvent(Rect contentRect,int x,int y,int oldx,int oldy){
        fireEvent("scroll", getScrollEvent(x,y));
    }

    /**
     * Builds the JS scroll payload. The content size and the offsets are converted from device
     * pixels to Weex pixels by the viewport width, and the offsets are negated, so scrolling down
     * 200 device pixels reports a negative y.
     */
    public Map<String, Object> getScrollEvent(int scrollX, int scrollY) {
        Rect contentFrame = new Rect();
        if (getInnerView() instanceof WXScrollView2) {
            contentFrame = ((WXScrollView2) getInnerView()).getContentFrame();
        } else if (getInnerView() instanceof WXHorizontalScrollView) {
            contentFrame = ((WXHorizontalScrollView) getInnerView()).getContentFrame();
        }
        Map<String, Object> event = new HashMap<String, Object>(2);
        Map<String, Object> contentSize = new HashMap<String, Object>(2);
        Map<String, Object> contentOffset = new HashMap<String, Object>(2);
        int width = getInstance().getInstanceViewPortWidth();
        contentSize.put("width", WXViewUtils.getWebPxByWidth(contentFrame.width(), width));
        contentSize.put("height", WXViewUtils.getWebPxByWidth(contentFrame.height(), width));
        contentOffset.put("x", -WXViewUtils.getWebPxByWidth(scrollX, width));
        contentOffset.put("y", -WXViewUtils.getWebPxByWidth(scrollY, width));
        event.put("contentSize", contentSize);
        event.put("contentOffset", contentOffset);
        return event;
    }

    /**
     * Throttles scroll events along the main axis only: horizontal compares x and vertical
     * compares y. The change is measured from the last reported position, so with accuracy 10 and
     * a last y of 100, y 105 is dropped and y 112 is reported and becomes the new reference.
     */
    public boolean shouldReport(int scrollX,int scrollY) {

        if(mLastReport.x==-1&&mLastReport.y==-1){
            mLastReport.x=scrollX;
            mLastReport.y=scrollY;
            return true;
        }

        /**一次大的fling,避免多次上报*/
            /*横向，断定直接横向滑动处理*/
        if (mOrientation == 0) {
            if (Math.abs(scrollX - mLastReport.x) >= mOffsetAccuracy) {
                mLastReport.x=scrollX;
                mLastReport.y=scrollY;
                return true;
            }
        } else if (mOrientation == 1) {
            if (Math.abs(scrollY - mLastReport.y) >= mOffsetAccuracy) {
                mLastReport.x=scrollX;
                mLastReport.y=scrollY;
                return true;
            }
        }
        return false;
    }

    /**滚动时更新被监听子组件的出现/消失状态*/
    @Override
    public void onScrollChanged(WXScrollView2 scrollView,int x, int y, int oldx, int oldy){
        // Vertical scroll changes re-evaluate the visibility of watched children.
        procAppear(x,y,oldx,oldy);
    }

    /**根据滚动方向，通知被监听的子组件出现/消失状态的变化*/
    public void procAppear(int scrollX,int scrollY,int oldx,int oldy){
        String direction=null;
        int verticalDelta=scrollY-oldy;
        int horizontalDelta=scrollX-oldx;

        // Increasing y is reported as "up"; with no vertical change the direction stays null
        // unless the horizontal rule below sets it.
        if(verticalDelta>0){//手指向上滑
            direction="up";
        } else if(verticalDelta<0){
            direction="down";
        }

        // In horizontal mode a non-zero x change overrides the vertical direction; x 50 from 30
        // gives "right".
        if (mOrientation == 0) {
            if(horizontalDelta!=0){
                direction=horizontalDelta>0?"right":"left";
            }
        }

        for (Map.Entry<String, AppearanceHelper> entry : mAppearanceComponents.entrySet()) {
            AppearanceHelper helper = entry.getValue();
            if (!helper.isWatch()) continue;

            // setAppearStatus compares with the stored state; a result of 1 is sent as "appear",
            // any other non-zero result as "disappear", and 0 means no change.
            int awareResult = helper.setAppearStatus(helper.isViewVisible(false));
            if (awareResult != 0) {
                helper.getAwareChild()
                        .notifyAppearStateChange(
                                awareResult == 1
                                        ? "appear" : "disappear",
                                direction);
            }
        }

    }

    @Override
    public void createViewImpl() {
        super.createViewImpl();
        /**
         * 为之前未能绑定的refresh/loading组件创建视图并绑定
         * */
        for (int j = 0; j < mRefreshs.size(); j++) {
            WXComponent refreshOrLoadingComponent = mRefreshs.get(j);
            refreshOrLoadingComponent.createView();
            this.checkRefreshOrLoading(refreshOrLoadingComponent);
        }
    }

    /********************************属性设置操作开始*********************************************/
    @Override
    public boolean setProperty(String key, Object param) {
        // Handles the three scroll-specific keys here and returns true for them; every other key
        // goes to the superclass.
        switch (key) {
            case "showScrollbar":
                // A value that cannot be read as a boolean leaves the scrollbar setting unchanged.
                Boolean showScrollbar = WXUtils.getBoolean(param, null);
                if (showScrollbar != null) {
                    setShowScrollbar(showScrollbar);
                }
                return true;
            case "offsetAccuracy":
                // Unparseable values fall back to 10, which setOffsetAccuracy then converts to
                // device pixels.
                setOffsetAccuracy(WXUtils.getInteger(param, 10));
                return true;
            case "scrollable":
                Boolean scrollable =WXUtils.getBoolean(param,true);
                setScrollable(scrollable);
                return true;
        }
        return super.setProperty(key, param);
    }

    /**
     * 设置为可以刷新
     *
     * @param isRefreshable
     */
    @WXComponentProp(name = "refresher")
    public void setRefreshable(boolean isRefreshable) {
        // Only the vertical bounce host supports pull-to-refresh; in horizontal mode the call has
        // no effect.
        if (getHostView() instanceof BounceScrollerView2) {
            ((BounceScrollerView2) getHostView()).getInnerView().setMode((isRefreshable ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED));

        }
    }

    /**
     * 设置scroll事件上报的精度
     *
     * @param offsetAccuracy
     */
    @WXComponentProp(name = "offsetAccuracy")
    public void setOffsetAccuracy(int offsetAccuracy) {
        // Converted from Weex pixels to device pixels so that shouldReport can compare it with raw
        // scroll offsets.
        mOffsetAccuracy=(int) WXViewUtils.getRealPxByWidth(offsetAccuracy, this.getInstance().getInstanceViewPortWidth());
    }

    /**
     * 设置为是否可以scroll
     *
     * @param scrollable
     */
    @WXComponentProp(name = "scrollable")
    public void setScrollable(boolean scrollable) {
       isScrollable=scrollable;
       // When the host does not exist yet, only the flag is stored, and the view is not updated
       // later by this method.
       ViewGroup viewGroup=getInnerView();
       if(viewGroup instanceof  WXHorizontalScrollView){
           ((WXHorizontalScrollView) viewGroup).setScrollable(scrollable);
       }else if(viewGroup instanceof WXScrollView2){
           ((WXScrollView2)viewGroup).setScrollable(scrollable);
       }
    }

    //showScrollBar
    @WXComponentProp(name = "showScrollbar")
    public void setShowScrollbar(boolean isShow) {
        if (this.getInnerView() == null) {
            return;
        }

        // Toggles the scrollbar of the scrolling axis only.
        if (mOrientation == 1) {
            this.getInnerView().setVerticalScrollBarEnabled(isShow);
        } else {
            this.getInnerView().setHorizontalScrollBarEnabled(isShow);
        }
    }
    /*****************************属性设置操作结束********************************************/

    /******************************Sticky代码开始*******************************************/
    @Override
    public boolean isScrollable() {
        // Reports the stored flag rather than asking the inner view.
        return isScrollable;
    }

    @Override
    public int getScrollX() {
        // Offsets come from the inner scrolling view; before creation both offsets read as 0.
        return getInnerView() == null ? 0 : getInnerView().getScrollX();
    }

    @Override
    public int getScrollY() {
        return getInnerView() == null ? 0 : getInnerView().getScrollY();
    }

    @Override
    public void bindStickStyle(WXComponent child) {
        // Sticky children are tracked in mStickyMap, which WXStickyHelper fills and getStickMap
        // exposes.
        stickyHelper.bindStickStyle(child,mStickyMap);
    }

    @Override
    public void unbindStickStyle(WXComponent child) {
        stickyHelper.unbindStickStyle(child, mStickyMap);

    }

    public Map<String,Map<String, WXComponent>> getStickMap() {
        return mStickyMap;
    }

    /**
     * Holds a reference to this component so sticky handling can read its scroll offsets and
     * layout offsets.
     */
    private WXStickyHelper stickyHelper=new WXStickyHelper(this);

    @Override
    public int getChildrenLayoutTopOffset() {
        // Sum built up in addChild, used as the top offset for children's layout.
        return mChildrenLayoutOffset;
    }
    /******************************Sticky代码结束**************************************/

    public ScrollStartEndHelper getScrollStartEndHelper() {
        // Created on first use, which happens inside the scroll listener installed by addEvent.
        if(mScrollStartEndHelper == null) {
            mScrollStartEndHelper = new ScrollStartEndHelper(this);
        }
        return mScrollStartEndHelper;
    }
    /** scroller暂不支持实时按排版子组件计算大小，按照最外层父容器 */
    @Override
    public MeasureOutput measure(int width, int height) {
        MeasureOutput mo = new MeasureOutput();
        if (mOrientation == 0) {
            int screenWidth = WXViewUtils.getScreenWidth(WXEnvironment.sApplication);
            int weexWidth = WXViewUtils.getWeexWidth(getInstanceId());
            weexWidth = weexWidth < screenWidth ? weexWidth : screenWidth;
            mo.width = width > weexWidth ? ViewGroup.LayoutParams.MATCH_PARENT : width;
            mo.height = height;
        } else {
            int screenHeight = WXViewUtils.getScreenHeight(WXEnvironment.sApplication);
            int weexHeight = WXViewUtils.getWeexHeight(getInstanceId());
            weexHeight = weexHeight < screenHeight ? weexHeight : screenHeight;
            mo.height = height > weexHeight ? ViewGroup.LayoutParams.MATCH_PARENT : height;
            mo.width = width;
        }
        return mo;
    }

    /**
     * 重置 loadmore 模式，可在下一次 scroll 到边时再次触发 loadmore 事件
     */
    @JSMethod
    public void resetLoadmore(){
        // Read by onLoadMore, which fires once even when the content height has not changed and
        // then clears the flag.
        mForceLoadmoreNextTime=true;
    }

    /**
     * 刷新结束的时候调用
     */
    @JSMethod
    public void stopRefresh(){
        // Completes the pull only when a refresh is in progress and the host is the vertical
        // bounce view; in other cases the call does nothing.
        if (isDestoryed()) {
            return;
        }
        if (getHostView() instanceof BounceScrollerView2) {
            WXPullToRefreshScrollView refreshScrollView=(WXPullToRefreshScrollView)((BounceScrollerView2) getHostView()).getInnerView();
             if(refreshScrollView.isRefreshing()){
                 refreshScrollView.onRefreshComplete();
             }
        }
    }

    /**
     * Scrolls immediately rather than animating.
     */
    public void scrollBy(int deltaX, int deltaY) {
        scrollBy(deltaX, deltaY, false);
    }

    /**
     * Moves along the scrolling axis only, ignoring the other delta, and runs 16 ms later through
     * the inner view's post queue. The casts expect a WXScrollView2 when vertical and a
     * WXHorizontalScrollView when horizontal.
     */
    public void scrollBy(final int deltaX, final int deltaY, final boolean smooth) {
        if (this.getInnerView() == null) {
            return;
        }
        getInnerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOrientation == 1) {
                    if (smooth) {
                        ((WXScrollView2) getInnerView()).smoothScrollBy(0, deltaY);
                    } else {
                        ((WXScrollView2) getInnerView()).scrollBy(0, deltaY);
                    }
                } else {
                    if (smooth) {
                        ((WXHorizontalScrollView) getInnerView()).smoothScrollBy(deltaX, 0);
                    } else {
                        ((WXHorizontalScrollView) getInnerView()).scrollBy(deltaX, 0);
                    }
                }
                getInnerView().invalidate();
            }
        }, 16);
    }

    @Override
    public void remove(WXComponent child, boolean destroy) {
        // After the superclass removal, a loading child is detached as footer and a refresh child
        // as header of the host, which is cast as BaseBounceView.
        super.remove(child, destroy);
        if (child instanceof WXLoading) {
            ((BaseBounceView) this.getHostView()).removeFooterView(child);
        } else if (child instanceof WXRefresh) {
            ((BaseBounceView) this.getHostView()).removeHeaderView(child);
        }
    }

    /**
     * Scrolls so that the target child lines up with this scroller's origin, plus an optional
     * "offset" in Weex pixels; "animated" defaults to true.
     */
    @Override
    public void scrollTo(WXComponent component, Map<String, Object> options) {
        float paddingVal = 0;
        boolean smooth = true;

        /*处理属性*/
        if (options != null) {
            // A missing offset counts as "0"; a value that cannot be parsed is logged and leaves
            // the padding at 0.
            String padding = options.get("offset") == null ? "0" : options.get("offset").toString();
            Object value = options.get("animated");
            smooth = WXUtils.getBoolean(value, true);

            if (padding != null) {
                try {
                    paddingVal = WXViewUtils.getRealPxByWidth(Float.parseFloat(padding), getInstance().getInstanceViewPortWidth());
                } catch (Exception e) {
                    WXLogUtils.e("Float parseFloat error :" + e.getMessage());
                }
            }
        }

        /*y轴滚动偏移量*/
        int deltaY = component.getAbsoluteY() - getAbsoluteY();
        /*x轴滚动偏移量*/
        int deltaX = component.getAbsoluteX() - getAbsoluteX() - getScrollX();

        // The same padding is added on both axes, but scrollBy uses only the delta of the
        // scrolling axis; a child at absolute Y 1500 in a scroller at 100 already scrolled 400
        // gives a delta of 1500 - 100 - 400 = 1000.
        scrollBy(deltaX + (int) paddingVal, deltaY - getScrollY() + (int) paddingVal, smooth);

    }

}
