/*
 * Weex list component whose host is a BounceRecyclerView2 wrapping a pull-to-refresh recycler. The
 * constructor caches column and padding attributes from the recycler DOM; prop setters and
 * updateProperties compare DOM values with those caches and, on a change, refresh them and
 * reinitialise the inner recycler. Refresh and loading children become header and footer after a
 * 100 ms post, and pulling, enabled only by the refresher prop, fires the JS refresh event.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;

import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.modules.weex.component.ptrlist.BasicListComponent2;
import com.quanoto.modules.weex.component.ptrlist.BounceRecyclerView2;
import com.quanoto.modules.weex.component.ptrlist.WXPullToRefreshRecyclerView;
import com.quanoto.modules.weex.component.ptrlist.WXRecyclerView2;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.ImmutableDomObject;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.dom.WXRecyclerDomObject;
import com.taobao.weex.ui.component.WXBaseRefresh;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXLoading;
import com.taobao.weex.ui.component.WXRefresh;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

import java.util.Map;

@Component(lazyload = false)
public class WXPtrListComponent extends BasicListComponent2<BounceRecyclerView2> {
    private String TAG = "WXListComponent";
    /**
     * Null unless the constructor got a WXRecyclerDomObject; the column, gap, width and padding
     * handlers read it without a null check.
     */
    private WXRecyclerDomObject mDomObject;

    /**
     * Last padding applied to the recycler, kept so updateProperties rebuilds only when left or
     * right padding change.
     */
    private float mPaddingLeft;
    private float mPaddingRight;

    /**
     * Fires the JS refresh event on a pull only while the component is alive and the DOM declares
     * a refresh handler.
     */
    private PullToRefreshBase.OnRefreshListener<WXRecyclerView2> mOnRefreshListener = (base) -> {
        if (!isDestoryed()) {
            ImmutableDomObject domObject = getDomObject();
            if (domObject != null) {
                if (domObject.getEvents().contains("refresh")) {
                    fireEvent("refresh");
                }
            }
        }
    };

    @Deprecated
    public WXPtrListComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        this(instance, dom, parent, isLazy);
    }

    public WXPtrListComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent);
        if (dom != null && dom instanceof WXRecyclerDomObject) {
            mDomObject = (WXRecyclerDomObject) dom;
            mDomObject.preCalculateCellWidth();
            // A waterfall element always gets layout type 3 whatever the DOM's own layout type is;
            // any other element takes the DOM's value.
            if ("waterfall".equals(dom.getType())) {
                mLayoutType = 3;
            } else {
                mLayoutType = mDomObject.getLayoutType();
            }
            updateRecyclerAttr();
        }
    }

    @Override
    protected BounceRecyclerView2 initComponentHostView(Context context) {
        BounceRecyclerView2 view = super.initComponentHostView(context);

        // Relies on the base host's inner view being a WXPullToRefreshRecyclerView; any other type
        // fails this cast.
        WXPullToRefreshRecyclerView pullToRefreshRecyclerView = (WXPullToRefreshRecyclerView) view.getInnerView();
        pullToRefreshRecyclerView.setOnRefreshListener(mOnRefreshListener);
        // Pull-to-refresh starts off; the refresher prop set to true switches it to
        // PULL_FROM_START.
        view.getInnerView().setMode(PullToRefreshBase.Mode.DISABLED);

        return view;
    }

    @Override
    protected BounceRecyclerView2 generateListView(Context context, int orientation) {
        return new BounceRecyclerView2(context, mLayoutType, mColumnCount, mColumnGap, orientation);
    }

    /**
     * Detaches a removed loading child from the footer and a removed refresh child from the
     * header; other children need no extra step.
     */
    private void removeFooterOrHeader(WXComponent component) {
        if (component instanceof WXLoading) {
            getHostView().removeFooterView(component);
        } else if (component instanceof WXRefresh) {
            getHostView().removeHeaderView(component);
        }
    }

    @Override
    public void remove(WXComponent child, boolean destroy) {
        super.remove(child, destroy);
        removeFooterOrHeader(child);
    }

    @Override
    public void addChild(WXComponent child, int index) {
        super.addChild(child, index);
        // An index of -1 still proceeds; a null child or an index below -1 skips header and footer
        // wiring.
        if (child == null || index < -1) {
            return;
        }
        setRefreshOrLoading(child);
    }

    @Override
    public void createChildViewAt(int index) {
        // A negative index means the last child, e.g. with 4 children -1 becomes 3; with no
        // children nothing is created.
        if (index < 0) {
            index = childCount() - 1;
            if (index < 0) {
                return;
            }
        }
        WXComponent childAt = getChild(index);
        // Refresh and loading children build their own view and become header or footer; every
        // other child goes through the base class as a normal cell.
        if (childAt instanceof WXBaseRefresh) {  // header or footer
            childAt.createView();
            if (childAt instanceof WXRefresh) {
                getHostView().setOnRefreshListener((WXRefresh) childAt);
                // The header is set 100 ms later, so it is not attached yet when this method
                // returns.
                getHostView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHostView().setHeaderView(childAt);
                    }
                }, 100);
            } else if (childAt instanceof WXLoading) {
                getHostView().setOnLoadingListener((WXLoading) childAt);
                getHostView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHostView().setFooterView(childAt);
                    }
                }, 100);
            }

        } else {
            super.createChildViewAt(index);
        }
    }


    /**
     * Returns true for refresh and loading children and false for others; listeners are set at
     * once, header and footer views only after a 100 ms post.
     */
    private boolean setRefreshOrLoading(WXComponent child) {
        BounceRecyclerView2 hostView = getHostView();
        // Without a host view it logs and returns true, the same as for a handled child, yet
        // nothing is wired.
        if (hostView == null) {
            WXLogUtils.e(TAG, "setRefreshOrLoading: HostView == null !!!!!! check list attr has append =tree");
            return true;
        }

        if (child instanceof WXRefresh) {
            getHostView().setOnRefreshListener((WXRefresh) child);
            getHostView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getHostView().setHeaderView(child);
                }
            }, 100);
            return true;
        } else if (child instanceof WXLoading) {
            getHostView().setOnLoadingListener((WXLoading) child);
            getHostView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getHostView().setFooterView(child);
                }
            }, 100);
            return true;
        }
        return false;
    }

    @WXComponentProp(name = "columnCount")
    public void setColumnCount(int count) {
        // The new value is read from the DOM, not from count. E.g. DOM 3 against cached 2: the
        // caches become 3 and the recycler is rebuilt with 3 columns; a repeat call with the DOM
        // still at 3 does nothing.
        if (mDomObject.getColumnCount() != mColumnCount) {
            markComponentUsable();
            updateRecyclerAttr();
            getHostView().getInnerView().getRefreshableView().initView(getContext(), mLayoutType, mColumnCount, mColumnGap, getOrientation());
        }
    }

    @WXComponentProp(name = "columnGap")
    public void setColumnGap(float columnGap) throws InterruptedException {
        // Same compare, refresh and reinitialise sequence as setColumnCount, keyed on the DOM
        // column gap.
        if (mDomObject.getColumnGap() != mColumnGap) {
            markComponentUsable();
            updateRecyclerAttr();
            getHostView().getInnerView().getRefreshableView().initView(getContext(), mLayoutType, mColumnCount, mColumnGap, getOrientation());
        }
    }

    @WXComponentProp(name = "columnWidth")
    public void setColumnWidth(int width) {
        // Same sequence keyed on column width; initView receives count and gap but not the width.
        if (mDomObject.getColumnWidth() != mColumnWidth) {
            markComponentUsable();
            updateRecyclerAttr();
            getHostView().getInnerView().getRefreshableView().initView(getContext(), mLayoutType, mColumnCount, mColumnGap, getOrientation());
        }
    }

    @WXComponentProp(name = "scrollable")
    @Override
    public void setScrollable(boolean scrollable) {
        getHostView().getInnerView().getRefreshableView().setScrollable(scrollable);
    }

    @WXComponentProp(name = "focusable")
    public void setFocusable(boolean focusable) {
        getHostView().setFocusable(focusable);
    }

    @WXComponentProp(name = "focusableInTouchMode")
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        getHostView().setFocusableInTouchMode(focusableInTouchMode);
    }

    @Override
    public void updateProperties(Map<String, Object> props) {
        super.updateProperties(props);
        // Only padding-related updates are checked, after the base class has applied all props.
        if ((props.containsKey("padding")
                || props.containsKey("paddingLeft")
                || props.containsKey("paddingRight")
        )) {
            // Top and bottom padding changes alone never rebuild; only left or right differing
            // from the cache does.
            if ((mPaddingLeft != mDomObject.getPadding().get(0)
                    || mPaddingRight != mDomObject.getPadding().get(2))) {
                markComponentUsable();
                updateRecyclerAttr();
                getHostView().getInnerView().getRefreshableView().initView(getContext(), mLayoutType, mColumnCount, mColumnGap, getOrientation());
            }
        }
    }

    @WXComponentProp(name = "refresher")
    public void setRefreshable(boolean refreshable) {
        getHostView().getInnerView().setMode(refreshable ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
    }

    @JSMethod
    public void stopRefresh() {
        // Completes a refresh only if one is in progress, so calling it while idle or after
        // destroy does nothing.
        if (!isDestoryed()
                && getHostView().getInnerView()
                .isRefreshing()) {
            getHostView().getInnerView().onRefreshComplete();
        }
    }

    /**
     * Copies column and padding values from the DOM into fields; callers compare against these
     * before it runs and reinitialise the recycler after it.
     */
    private void updateRecyclerAttr() {
        mColumnCount = mDomObject.getColumnCount();
        mColumnGap = mDomObject.getColumnGap();
        mColumnWidth = mDomObject.getColumnWidth();

        // padding index 0 is left, 2 is right
        mPaddingLeft = mDomObject.getPadding().get(0);
        mPaddingRight = mDomObject.getPadding().get(2);
    }

}
