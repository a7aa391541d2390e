/*
 * Shows a list of child widget nodes as a horizontal or vertical RecyclerView and turns its scroll
 * motion into widget events. onCreateView builds the list view with item animation durations set
 * to zero. Each time onRenderView runs, it sets up a linear layout manager from the orientation,
 * prefetch and scroll-enabled flags, queues a scroll back to the stored contentOffset, installs or
 * refreshes a ScrollerAdapter over itemWidgetNodes, and installs or rebinds one ScrollListener
 * kept as a tag on the view. The adapter renders each cell through the node's render pipeline and
 * posts appear and disappear events. The listener adds up offsets, posts scroll, begin and end
 * events to the node and its indicator, and writes the offset back into contentOffset so a later
 * render can restore it.
 */
package com.quanoto.modules.pelrito.patch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamic.R;
import com.taobao.android.dinamicx.DXEngineContext;
import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXSimpleRenderPipeline;
import com.taobao.android.dinamicx.ItemSize;
import com.taobao.android.dinamicx.expression.event.DXScrollEvent;
import com.taobao.android.dinamicx.expression.event.DXViewEvent;
import com.taobao.android.dinamicx.monitor.DXAppMonitor;
import com.taobao.android.dinamicx.view.DXLinearLayoutManager;
import com.taobao.android.dinamicx.view.DXNativeFrameLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class KLDXScrollerLayout extends KLDXContainerNode {

    static {
        ReportUtil.addClassCallTime(-590123857);
        // The listener is stored as a view tag under this resource id, so it stays with the
        // RecyclerView even when a new widget node renders into that same view.
        DX_TAG_HAS_SCROLL_LISTENER = R.id.dx_recycler_view_has_scroll_listener;
    }

    public static final int DX_TAG_HAS_SCROLL_LISTENER;

    @Override
    public DXWidgetNode build(Object o) {
        return new KLDXScrollerLayout();
    }

    /**
     * Defaults apply until onSetIntAttribute or onClone overwrite them; a contentOffset of -1
     * means there is no scroll position to restore.
     */
    private boolean itemPrefetch = true;
    private int contentOffset = -1;
    private boolean openScrollerAnimation = false;
    private boolean ignoreRepeatRender = false;

    /**
     * Copies the four scroller fields only when the source is also a KLDXScrollerLayout; for any
     * other source, only the base fields set by super are copied.
     */
    @Override
    public void onClone(DXWidgetNode node, boolean z) {
        super.onClone(node, z);
        if (node instanceof KLDXScrollerLayout) {
            KLDXScrollerLayout dxScroller = (KLDXScrollerLayout) node;
            this.contentOffset = dxScroller.contentOffset;
            this.itemPrefetch = dxScroller.itemPrefetch;
            this.openScrollerAnimation = dxScroller.openScrollerAnimation;
            this.ignoreRepeatRender = dxScroller.ignoreRepeatRender;
        }
    }

    @Override
    public void onSetIntAttribute(long attrId, int value) {
        // Each id sets one field, and unknown ids go to the parent so base attributes still apply.
        // Prefetch and ignoreRepeatRender treat any nonzero value as true, but animation is on
        // only for exactly 1, so a value of 2 turns prefetch on and leaves animation off.
        if (attrId == 1750803361827314031L) {
            this.contentOffset = value;
        } else if (attrId == 3722067687195294700L) {
            this.itemPrefetch = (value != 0);
        } else if (attrId == -7123870390816445523L) {
            this.openScrollerAnimation = (value == 1);
        } else if (attrId == -1510047720479239593L) {
            this.ignoreRepeatRender = (value != 0);
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    protected View onCreateView(Context context) {
        // Zero durations stop cells from animating when setupAdapter refreshes them with
        // notifyDataSetChanged. If the animator is missing or is not a SimpleItemAnimator, the
        // Throwable is swallowed and the view is still returned, possibly with only some durations
        // zeroed.
        RecyclerView recyclerView = new KLDXNativeRecyclerView(context);
        try {
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            return recyclerView;
        } catch (Throwable e) {

        }

        return recyclerView;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof RecyclerView) {
            // Settings are read from the widget node held by the runtime context, not from this,
            // and the cast requires that node to be a KLDXScrollerLayout.
            KLDXScrollerLayout dxScrollerWidgetNode = (KLDXScrollerLayout) this.getDXRuntimeContext()
                    .getWidgetNode();
            if (dxScrollerWidgetNode == null) {
                return;
            }
            // The cast relies on the view having come from onCreateView.
            KLDXNativeRecyclerView dxNativeRecyclerView = (KLDXNativeRecyclerView) view;
            configureLayoutManager(context, dxScrollerWidgetNode, dxNativeRecyclerView);

            // A stored offset is mapped onto the scroll axis. For example, a vertical scroller
            // with contentOffset 300 queues scrollX 0 and scrollY 300, and the view performs that
            // scroll after layout using both content lengths.
            if (dxScrollerWidgetNode.contentOffset >= 0) {
                int needScrolledOffset = dxScrollerWidgetNode.contentOffset;
                int scrollX = 0;
                int scrollY = 0;
                if (getOrientation() == LinearLayout.VERTICAL) {
                    scrollY = needScrolledOffset;
                } else {
                    scrollX = needScrolledOffset;
                }
                dxNativeRecyclerView.needScrollAfterLayout(scrollX, scrollY,
                        dxScrollerWidgetNode.contentHorizontalLength, dxScrollerWidgetNode.contentVerticalLength);
            }
            // Runs after the restore scroll has been queued. When the adapter is reused and this
            // node's offset is negative, setupAdapter queues a scroll back to the origin instead.
            setupAdapter(dxScrollerWidgetNode, dxNativeRecyclerView, context);

            // Looking up the tag first keeps a single listener per RecyclerView. Calling
            // addOnScrollListener on every render would register duplicates, and each scroll would
            // then fire its events several times.
            ScrollListener scrollListener = (ScrollListener) dxNativeRecyclerView.getTag(DX_TAG_HAS_SCROLL_LISTENER);
            if (scrollListener == null) {
                scrollListener = createScrollListener();
                scrollListener.bindLayout(dxScrollerWidgetNode, dxNativeRecyclerView);
                dxNativeRecyclerView.addOnScrollListener(scrollListener);
                dxNativeRecyclerView.setTag(DX_TAG_HAS_SCROLL_LISTENER, scrollListener);
                // Seeds the offsets from how far the view has already scrolled and posts an
                // initial scroll event, so listeners learn the position without waiting for user
                // input.
                scrollListener.fireScrollEventWithInit(dxNativeRecyclerView);
                // Builds the message as {"type", "params":{"widget"}} and caches the root view and
                // engine context. sendAnimationMsg later fills params and posts msg, so this must
                // run before any scroll callback while the flag is set.
                if (scrollListener.scrollerNode.openScrollerAnimation) {
                    scrollListener.msg = new JSONObject();
                    scrollListener.msg.put("type", "BNDX");
                    scrollListener.params = new JSONObject();
                    scrollListener.msg.put("params", scrollListener.params);
                    scrollListener.params.put("widget", scrollListener.scrollerNode);
                    scrollListener.rootView = scrollListener.scrollerNode.getDXRuntimeContext().getRootView();
                    scrollListener.engineContext = scrollListener.scrollerNode.getDXRuntimeContext().getEngineContext();
                }
            } else {
                // An existing listener is pointed at the new node so that events, sizes and
                // contentOffset write-backs reach the node now rendering, and the animation
                // message is rebuilt for that node.
                scrollListener.bindLayout(dxScrollerWidgetNode, dxNativeRecyclerView);
                scrollListener.fireScrollEventWithInit(dxNativeRecyclerView);
                if (scrollListener.scrollerNode.openScrollerAnimation) {
                    scrollListener.msg = new JSONObject();
                    scrollListener.msg.put("type", "BNDX");
                    scrollListener.params = new JSONObject();
                    scrollListener.msg.put("params", scrollListener.params);
                    scrollListener.params.put("widget", scrollListener.scrollerNode);
                    scrollListener.rootView = scrollListener.scrollerNode.getDXRuntimeContext().getRootView();
                    scrollListener.engineContext = scrollListener.scrollerNode.getDXRuntimeContext().getEngineContext();
                }
            }

        }
    }

    /**
     * Reuses the view's existing layout manager, which the cast requires to be a
     * DXLinearLayoutManager, or creates one through the overridable factory. Any orientation other
     * than LinearLayout.VERTICAL is treated as horizontal.
     */
    protected void configureLayoutManager(Context context, KLDXScrollerLayout dxScrollerWidgetNode, RecyclerView
            dxNativeRecyclerView) {
        DXLinearLayoutManager layoutManager = (DXLinearLayoutManager) dxNativeRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = newLinearLayoutManager(context);
            dxNativeRecyclerView.setLayoutManager(layoutManager);
        }
        if (getOrientation() == LinearLayout.VERTICAL) {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        layoutManager.setItemPrefetchEnabled(dxScrollerWidgetNode.itemPrefetch);
        layoutManager.setScrollEnabled(dxScrollerWidgetNode.scrollEnabled);
    }

    /**
     * Subclasses can override this to supply their own DXLinearLayoutManager subclass.
     */
    protected DXLinearLayoutManager newLinearLayoutManager(Context context) {
        return new DXLinearLayoutManager(context);
    }

    /**
     * Subclasses can override this to supply a ScrollListener subclass, which onRenderView then
     * stores in the view tag.
     */
    protected ScrollListener createScrollListener() {
        return new ScrollListener();
    }

    /**
     * On the first render this creates an adapter with stable ids, which getItemId makes equal to
     * positions. On later renders it swaps in the new item list, node and pipeline, then refreshes
     * every cell.
     */
    protected void setupAdapter(KLDXScrollerLayout scrollWidgetNode, RecyclerView recyclerView, Context context) {
        ScrollerAdapter adapter = (ScrollerAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new ScrollerAdapter(context, scrollWidgetNode);
            adapter.setHasStableIds(true);
            adapter.setDataSource(scrollWidgetNode.itemWidgetNodes);
            recyclerView.setAdapter(adapter);
        } else {

            adapter.setDataSource(scrollWidgetNode.itemWidgetNodes);
            adapter.updateLayout(scrollWidgetNode);
            // Checks this node's own contentOffset. A negative value means nothing is stored, so
            // the list is queued to return to 0,0 after layout.
            if (contentOffset < 0) {
                int scrollX = 0;
                int scrollY = 0;
                ((KLDXNativeRecyclerView) recyclerView).needScrollAfterLayout(scrollX, scrollY, scrollWidgetNode
                        .contentHorizontalLength, scrollWidgetNode.contentVerticalLength);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Each row is an empty DXNativeFrameLayout that the node's simple render pipeline fills with a
     * child widget node when the row is bound.
     */
    public static class ScrollerAdapter extends RecyclerView.Adapter {

        static {
            ReportUtil.addClassCallTime(600279968);
        }

        /**
         * Holds a reference to the scroller's itemWidgetNodes list and does not copy it.
         */
        protected ArrayList<DXWidgetNode> dataSource;
        private DXSimpleRenderPipeline simpleRenderPipeline;
        /**
         * While true, each bind gives the item view margins taken from the scroller's padding.
         */
        boolean needSetLayoutParams = true;
        private Context context;
        private KLDXScrollerLayout layoutNode;

        /**
         * The pipeline is taken from the node here and again in updateLayout, so bound cells
         * always render with the current node's pipeline.
         */
        public ScrollerAdapter(Context context, KLDXScrollerLayout layoutNode) {
            this.simpleRenderPipeline = layoutNode.pipeline;
            this.context = context;
            this.layoutNode = layoutNode;
        }

        public final void setDataSource(ArrayList<DXWidgetNode> dataSource) {
            this.dataSource = dataSource;
        }

        public final void updateLayout(KLDXScrollerLayout layoutNode) {
            this.layoutNode = layoutNode;
            this.simpleRenderPipeline = layoutNode.pipeline;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DXNativeFrameLayout itemView = new DXNativeFrameLayout(context);
            ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            DXWidgetNode newWidgetNode = getItem(position);
            // An item view without RecyclerView.LayoutParams is sized to the scroller's measured
            // width and height before its margins are set.
            if (needSetLayoutParams) {
                if (viewHolder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    setRecyclerViewParams(position, (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams());
                } else {
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(layoutNode.getMeasuredWidth(),
                            layoutNode.getMeasuredHeight());
                    viewHolder.itemView.setLayoutParams(params);
                    setRecyclerViewParams(position, params);
                }
            }

            // If the holder already shows this exact node and ignoreRepeatRender is off, rendering
            // is skipped and only the appear event is sent. Turning ignoreRepeatRender on forces a
            // full render even for the same node.
            if (viewHolder.itemWidgetNode == newWidgetNode && !layoutNode.ignoreRepeatRender) {
                // A single appear event object is reused for every bind, and only its item index
                // changes. Each shown node is added to the scroller's appear set, and
                // onViewRecycled removes it from that set.
                appearViewEvent.setItemIndex(position);
                if (newWidgetNode.getBindingXExecutingMap() != null) {
                    newWidgetNode.getBindingXExecutingMap().clear();
                }
                newWidgetNode.sendBroadcastEvent(appearViewEvent);
                layoutNode.postEvent(appearViewEvent);
                layoutNode.addAppearWidget(newWidgetNode);

            } else {

                // get context for cell
                DXRuntimeContext cellRuntimeContext = newWidgetNode.getDXRuntimeContext().cloneWithWidgetNode
                        (newWidgetNode);

                // set error
                DXError error = new DXError(cellRuntimeContext.getBizType());
                error.dxTemplateItem = cellRuntimeContext.getDxTemplateItem();
                cellRuntimeContext.setDxError(error);

                // Cells are measured with the scroller's previous measure specs, so they take the
                // constraints of the last scroller layout.
                simpleRenderPipeline.renderWidgetNode(newWidgetNode, null, holder.itemView,
                        cellRuntimeContext, 2,
                        8,
                        layoutNode.getOldWidthMeasureSpec(),
                        layoutNode.getOldHeightMeasureSpec(), position);

                if (cellRuntimeContext.hasError()) {
                    DXAppMonitor.trackerError(cellRuntimeContext.getDxError(), true);
                }
                // Recording the node here is what lets the next bind of the same node skip
                // rendering.
                viewHolder.itemWidgetNode = newWidgetNode;

                appearViewEvent.setItemIndex(position);
                if (newWidgetNode.getBindingXExecutingMap() != null) {
                    newWidgetNode.getBindingXExecutingMap().clear();
                }
                newWidgetNode.sendBroadcastEvent(appearViewEvent);
                layoutNode.postEvent(appearViewEvent);
                layoutNode.addAppearWidget(newWidgetNode);
            }

        }

        /**
         * Turns the scroller's padding into item margins, putting the leading and trailing padding
         * only on the end items. For a horizontal list of 3 items with padding left 10, top 5,
         * right 20 and bottom 5, the margins are (10,5,0,5), (0,5,0,5) and (0,5,20,5). A list of
         * one item matches position 0 first and gets only the leading side.
         */
        private void setRecyclerViewParams(int position, RecyclerView.LayoutParams params) {
            if (layoutNode.getOrientation() == LinearLayout.HORIZONTAL) {
                if (position == 0) {
                    params.setMargins(layoutNode.getPaddingLeft(), layoutNode.getPaddingTop(), 0,
                            layoutNode.getPaddingBottom());
                } else if (position == dataSource.size() - 1) {
                    params.setMargins(0, layoutNode.getPaddingTop(), layoutNode.getPaddingRight(),
                            layoutNode.getPaddingBottom());
                } else {
                    params.setMargins(0, layoutNode.getPaddingTop(), 0, layoutNode.getPaddingBottom());
                }
            } else {
                if (position == 0) {
                    params.setMargins(layoutNode.getPaddingLeft(), layoutNode.getPaddingTop(), layoutNode
                            .getPaddingRight(), 0);
                } else if (position == dataSource.size() - 1) {
                    params.setMargins(layoutNode.getPaddingLeft(), 0, layoutNode
                            .getPaddingRight(), layoutNode.getPaddingBottom());
                } else {
                    params.setMargins(layoutNode.getPaddingLeft(), 0, layoutNode.getPaddingRight(), 0);
                }
            }
        }

        /**
         * There is no bounds check; the position comes from RecyclerView and stays within
         * getItemCount.
         */
        public DXWidgetNode getItem(int position) {
            return dataSource.get(position);
        }

        @Override
        public int getItemCount() {
            // A data source that was never set counts as an empty list.
            return dataSource == null ? 0 : dataSource.size();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the stable id.
            return position;
        }


        public static class ItemViewHolder extends RecyclerView.ViewHolder {

            static {
                ReportUtil.addClassCallTime(-1515192888);
            }

            /**
             * This stays null until the holder's first full render, and onBindViewHolder compares
             * it to decide whether to render again.
             */
            public DXWidgetNode itemWidgetNode;

            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }

        private DXViewEvent appearViewEvent = new DXViewEvent(-8975334121118753601L);
        private DXViewEvent disAppearViewEvent = new DXViewEvent(-5201408949358043646L);

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // The event carries the holder's adapter position, which RecyclerView reports as
            // NO_POSITION once the item has been removed. The scroller gets the event before the
            // item node broadcasts it.
            disAppearViewEvent.setItemIndex(holder.getAdapterPosition());
            layoutNode.postEvent(disAppearViewEvent);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.itemWidgetNode.sendBroadcastEvent(disAppearViewEvent);
            DXWidgetNode itemWidgetNode = itemViewHolder.itemWidgetNode;
            if (itemWidgetNode != null && layoutNode.appearWidgets != null) {
                layoutNode.appearWidgets.remove(itemWidgetNode);
            }
        }
    }

    /**
     * Keeps running offsets and three reusable scroll events that share one content size and one
     * scroller size. bindLayout must run before any callback, because every path reads
     * scrollerNode.
     */
    public static class ScrollListener extends RecyclerView.OnScrollListener {

        static {
            ReportUtil.addClassCallTime(1170435926);
        }

        protected DXScrollEvent scrollEventOnScroll = new DXScrollEvent(5288751146867425108L);
        private DXScrollEvent scrollEventOnScrollBegin = new DXScrollEvent(9144262755562405950L);
        private DXScrollEvent scrollEventOnScrollEnd = new DXScrollEvent(2691126191158604142L);
        private ItemSize scrollerSize = new ItemSize();
        private ItemSize contentSize = new ItemSize();

        protected int offsetX;

        protected int offsetY;

        private KLDXScrollerLayout scrollerNode;

        DXRootView rootView;

        private DXEngineContext engineContext;

        private JSONObject msg;

        private JSONObject params;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Offsets are running totals of the deltas. For example, offsetY at 100 followed by dy
            // -30 gives 70, which the scroll event carries.
            offsetX += dx;
            offsetY += dy;
            dispatchScrollEvent(scrollEventOnScroll);
            sendAnimationMsg("scrolling");
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the dragging and idle states are reported; the settling state sends nothing.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                dispatchScrollEvent(scrollEventOnScrollBegin);
                sendAnimationMsg("scroll_beigin");
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                dispatchScrollEvent(scrollEventOnScrollEnd);
                sendAnimationMsg("scroll_end");
            }
        }

        public final void setOffsetX(int offsetX) {
            this.offsetX = offsetX;
        }

        public final void setOffsetY(int offsetY) {
            this.offsetY = offsetY;
        }

        public final void fireScrollEventWithInit(RecyclerView recyclerView) {

            // Only KLDXNativeRecyclerView can report its scrolled amounts, so other views get no
            // initial event.
            if (recyclerView instanceof KLDXNativeRecyclerView) {
                KLDXNativeRecyclerView KLDXNativeRecyclerView = (KLDXNativeRecyclerView) recyclerView;
                setOffsetX(KLDXNativeRecyclerView.getScrolledX());
                setOffsetY(KLDXNativeRecyclerView.getScrolledY());
                Handler handler = new Handler(Looper.getMainLooper());
                // The event is posted to the main looper, so it arrives after the current render
                // pass. It reads offsetX, offsetY and scrollerNode when it runs, so any scrolling
                // or rebinding before then is reflected.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollEventOnScroll.setOffsetX(offsetX);
                        scrollEventOnScroll.setOffsetY(offsetY);
                        if (scrollerNode.indicatorWidgetNode != null) {
                            scrollerNode.indicatorWidgetNode.postEvent(scrollEventOnScroll);
                        }
                        scrollerNode.postEvent(scrollEventOnScroll);
                    }
                });
            }
        }

        public final KLDXScrollerLayout getScrollerNode() {
            return scrollerNode;
        }

        /**
         * The content size is the content length along the scroll axis times the measured cross
         * size. For example, a horizontal scroller with contentHorizontalLength 1200 and measured
         * height 200 reports 1200 by 200.
         */
        public final void bindLayout(KLDXScrollerLayout scrollerNode, RecyclerView recyclerView) {

            this.scrollerNode = scrollerNode;

            // 设置contentsize
            if (scrollerNode.getOrientation() == LinearLayout.HORIZONTAL) {
                contentSize.width = scrollerNode.contentHorizontalLength;
                contentSize.height = scrollerNode.getMeasuredHeight();
                scrollEventOnScroll.setContentSize(contentSize);
                scrollEventOnScrollBegin.setContentSize(contentSize);
                scrollEventOnScrollEnd.setContentSize(contentSize);
            } else {
                contentSize.width = scrollerNode.getMeasuredWidth();
                contentSize.height = scrollerNode.contentVerticalLength;
                scrollEventOnScroll.setContentSize(contentSize);
                scrollEventOnScrollBegin.setContentSize(contentSize);
                scrollEventOnScrollEnd.setContentSize(contentSize);
            }

            // 设置scrollersize
            scrollerSize.width = scrollerNode.getMeasuredWidth();
            scrollerSize.height = scrollerNode.getMeasuredHeight();
            scrollEventOnScroll.setScrollerSize(scrollerSize);
            scrollEventOnScrollBegin.setScrollerSize(scrollerSize);
            scrollEventOnScrollEnd.setScrollerSize(scrollerSize);

            // 设置 recyclerView
            scrollEventOnScroll.setRecyclerView(recyclerView);
            scrollEventOnScrollBegin.setRecyclerView(recyclerView);
            scrollEventOnScrollEnd.setRecyclerView(recyclerView);

        }

        /**
         * Writing the offset back into contentOffset means a later render restores this position
         * through needScrollAfterLayout. The indicator node gets the event before the scroller
         * does.
         */
        protected final void dispatchScrollEvent(DXScrollEvent event) {

            event.setOffsetX(offsetX);
            event.setOffsetY(offsetY);

            if (scrollerNode.getOrientation() == LinearLayout.HORIZONTAL) {
                scrollerNode.contentOffset = offsetX;
            } else {
                scrollerNode.contentOffset = offsetY;

            }

            if (scrollerNode.indicatorWidgetNode != null) {
                scrollerNode.indicatorWidgetNode.postEvent(event);
            }

            scrollerNode.postEvent(event);
        }

        /**
         * Reuses the msg and params objects built in onRenderView: each call overwrites the
         * offsets, action and sourceId in the same params object and posts the same msg to the
         * root view.
         */
        protected final void sendAnimationMsg(String action) {
            if (scrollerNode.openScrollerAnimation) {
                params.put("offsetX", offsetX);
                params.put("offsetY", offsetY);

                params.put("action", action);

                params.put("sourceId", scrollerNode.getUserId());
                engineContext.postMessage(rootView, msg);

            }

        }
    }

    /**
     * Creates a new scroller node; its attributes arrive afterwards through onSetIntAttribute or
     * onClone.
     */
    public static final class WidgetNodeBuilder implements IDXBuilderWidgetNode {

        static {
            ReportUtil.addClassCallTime(-1609161594);
            ReportUtil.addClassCallTime(349752956);
        }

        @Override
        public DXWidgetNode build(Object o) {
            return new KLDXScrollerLayout();
        }
    }
}
