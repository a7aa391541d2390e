/*
 * Base holder for feed cells rendered from DinamicX templates inside a BrickAdapter. bindVM takes
 * the tab id and template manager from the adapter's tracking page and reports exposure. It then
 * reuses the current template view, rebinds it with new data, or loads the template again and
 * binds once inflation succeeds. Subclasses supply the feed model through getRecData and may
 * replace createUserContext and onRealTimeRec. A long click opens a not-interested panel whose
 * callback removes this item through removeItem.
 */
package com.quanoto.modules.main.csection.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.pelrito.context.DXComponent;
import com.quanoto.modules.main.csection.model.RecFeedModel;
import com.quanoto.modules.main.csection.widget.homecmask.RecFeedFeedbackView;
import com.quanoto.modules.main.pelrito.widget.PelriToViewHolder;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.speed.ViewWrapContext;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.activity2.ActivityResultListener;
import app.util.AppContextHolder;
import app.garrarex.PelriToManager;
import app.garrarex.InflateCallback;
import fragment.TrackablePage;
import dx.channel.ChannelHost;
import dx.channel.ChannelUserContext;
import dx.channel.DXUserContextFactory;
import dx.channel.DataProvider;
import app.ui.corner.ListItem;
import app.home.section.PageTrackInfo;
import app.util.DensityUtils;

import java.util.HashMap;

/**
 * 视图holder基类
 */
@ItemBinding(model = RecFeedModel.class)
public abstract class RecFeedHolder<T extends ListItem> extends CommViewHolder<T> {
    /**
     * Taken from the tracking page on each bind, and reset to null when the page is not a
     * PageTrackInfo.
     */
    protected PelriToManager pelriToManager;
    /**
     * Computed once when the class loads: left and right through DXScreenTool.ap2px, top and
     * bottom through DensityUtils.dpToPx, all from the value 3.
     */
    public static final int CELL_MARGIN_LEFT = DXScreenTool.ap2px(AppContextHolder.context.getApplicationContext(), 3);
    public static final int CELL_MARGIN_RIGHT = DXScreenTool.ap2px(AppContextHolder.context.getApplicationContext(), 3);
    public static final int CELL_MARGIN_TOP = DensityUtils.dpToPx(3);
    public static final int CELL_MARGIN_BOTTOM = DensityUtils.dpToPx(3);
    protected int tabId;
    protected PageTrackInfo dotContextProxy;
    /**
     * Set by every bindVM, including to null when getRecData returns null.
     */
    public RecFeedModel mBaseData;
    protected BrickAdapter mAdapter;
    private RecFeedFeedbackView mFeedBackView;
    private ViewGroup mContainer;

    /**
     * Default template container layout; LayoutId returns it for this holder type.
     */
    public static int getLayoutId() {
        return R.layout.c_holder_recfeed_dx_ly;
    }

    /**
     * 从model中获取数据
     */
    public abstract RecFeedModel getRecData(T item);

    @Keep
    public static class LayoutId implements ValueGetter {
        @Override
        public int get() {
            return getLayoutId();
        }
    }

    /**
     * The base version returns null; PelriToHolder overrides it to post an event and return the
     * page.
     */
    public ActivityResultListener onRealTimeRec() {
        return null;
    }

    public RecFeedHolder(View itemView) {
        super(itemView);
        // mContainer receives the inflated template view in bindVM; mFeedBackView is the
        // not-interested panel that performLongClick shows.
        mFeedBackView = itemView.findViewById(R.id.recfeed_feedback_view);
        mContainer = itemView.findViewById(R.id.dx_template_container);
        // Forces full width and content height with the class margins, whatever params the
        // inflated view carried.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        lp.setMargins(CELL_MARGIN_LEFT, CELL_MARGIN_TOP, CELL_MARGIN_RIGHT, CELL_MARGIN_BOTTOM);
        itemView.setLayoutParams(lp);

    }

    /**
     * 创建UserContextData
     */
    public ChannelUserContext createUserContext(DataProvider dataChannel, Context context) {
        return DXUserContextFactory.createContext(dataChannel, context);
    }

    /**
     * Kept across binds, so a recycled holder can keep its rendered template when nothing changed.
     */
    private PelriToViewHolder viewHolder;

    @Override
    public void bindVM(final T model, final int position, CommAdapterHost adapter) {
        // 加载模板视图
        if (!(adapter instanceof BrickAdapter)) {
            // Any other adapter is rejected, because mAdapter and removeItem rely on
            // BrickAdapter's item list.
            throw new IllegalArgumentException("only support MultiTypeAdapter");
        }
        mAdapter = (BrickAdapter) adapter;
        TrackablePage dotContext = adapter.getDotter();
        if (dotContext instanceof PageTrackInfo) {
            dotContextProxy = (PageTrackInfo) dotContext;
            tabId = dotContextProxy.pageType;
            pelriToManager = dotContextProxy.statInfo;

        } else {
            // Without a PageTrackInfo page, the tab id falls back to 0 and the manager to null.
            // The holder creation below then looks for a manager on the host activity.
            tabId = 0;
            pelriToManager = null;
        }
        final RecFeedModel recFeedModel = getRecData(model);
        mBaseData = recFeedModel;
        // A null model skips exposure and leaves the view as it was last bound.
        if (recFeedModel != null) {
            final DXTemplateItem templateItem = recFeedModel.component.getTemplate();
            // Exposure is reported on every bind with a model, including the binds that return
            // early below.
            exposure(mContainer, mBaseData);
            if (viewHolder != null && viewHolder.rootView != null) {
                DXComponent currentDxComponent = mBaseData.component;
                // 同一个组件且数据未更新时直接复用
                if (currentDxComponent == viewHolder.component) {
                    if (!currentDxComponent.isDataUpdate()) {
                        viewHolder.notifyAppear();
                        return;
                    }
                    mBaseData.component.resetDataUpdate();
                }
                // When the template matches the one already inflated, the new component is bound
                // into the existing view without inflating again.
                if (viewHolder.templateItem != null && viewHolder.templateItem.equals(templateItem)) {
                    viewHolder.bindComponent(mBaseData.component, createUserContext(mBaseData.component, getContext()));
                    viewHolder.notifyAppear();
                    return;
                }
            }
            // The manager is chosen only when the holder is created: the tracking page first, then
            // a ChannelHost activity, else none. Later binds keep it and clear the old root view
            // instead.
            if (viewHolder == null) {
                if (pelriToManager != null) {
                    viewHolder = new PelriToViewHolder(getContext(), pelriToManager);
                } else {
                    Activity activity = ViewWrapContext.getActivity(getContext());
                    if (activity instanceof ChannelHost) {
                        PelriToManager dxManager = ((ChannelHost) activity).getDXManager();
                        viewHolder = new PelriToViewHolder(getContext(), dxManager);
                    } else {
                        viewHolder = new PelriToViewHolder(getContext(), null);
                    }
                }
            } else {
                viewHolder.clearRootView();
            }
            // The callback reads mBaseData when it runs, not this call's model, so inflation that
            // finishes after a rebind binds the newer model.
            viewHolder.load(templateItem, new InflateCallback() {
                @Override
                public void onInflateSuccess(DXRootView rootView) {
                    mContainer.removeAllViews();
                    // Tagging the root view with this holder lets it be found from the view
                    // through getTag.
                    rootView.setTag(RecFeedHolder.this);
                    mContainer.addView(rootView);
                    viewHolder.bindComponent(mBaseData.component, createUserContext(mBaseData.component, getContext()));
                }

                @Override
                public void onInflateError() {

                }
            });
            // Runs right after load is started, whether or not the inflate callback has run yet.
            viewHolder.notifyAppear();
        }
    }

    /**
     * Sends the model's utLogMap under the key utlogmap, along with its spm and scm. Any exception
     * from tracking is dropped, so binding continues.
     */
    public void exposure(View view, RecFeedModel model) {
        if (model != null && model.trackInfo != null) {
            try {
                String utLogMap = model.trackInfo.getUtLogMap();
                HashMap<String, String> logMap = new HashMap<>();
                logMap.put("utlogmap", utLogMap);
                UTTrackHelper.exposeWithSpm(view, model.trackInfo.getUtSpm(), model.trackInfo.getUtScm(), logMap);
            } catch (Exception e) {

            }
        }
    }

    public boolean performLongClick() {
        // The panel opens only when it is hidden and the model has track info and a component with
        // goodsId. Each failed check returns false, reporting the long click as not handled.
        if (mFeedBackView == null) {
            return false;
        }
        if (mFeedBackView.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (mBaseData == null || mBaseData.trackInfo == null) {
            return false;
        }
        DXComponent component = mBaseData.component;
        if (component == null) {
            return false;
        }
        if (!component.containsKey("goodsId")) {
            return false;
        }
        // Shown 1-based, so adapter position 0 becomes 1.
        String position = String.valueOf(getAdapterPosition() + 1);
        // The same timestamp goes to the panel and to RecFeedManager2.postFeedbackEvent.
        long similarTimestamp = System.currentTimeMillis();
        // The removal callback reads the adapter position when it runs, not now. A position that
        // has become negative by then is rejected by removeItem.
        mFeedBackView.setData(mBaseData.component.getData(), mBaseData.trackInfo, position, () -> {
            if (mAdapter != null) {
                removeItem(mAdapter, getAdapterPosition());
            }
        });
        mFeedBackView.setSimilarTimestamp(similarTimestamp);
        mFeedBackView.setVisibility(View.VISIBLE);
        RecFeedManager2.postFeedbackEvent(similarTimestamp);
        // Records a notinterest action with the same 1-based position and the model's scm and log
        // map.
        TrackHelper.trackAction(getContext(), new UTResponseAction()
                .startBuild()
                .buildUTBlock("notinterest")
                .builderUTPosition(position)
                .buildUTScm(mBaseData.trackInfo.getUtScm())
                .buildUTLogMap(mBaseData.trackInfo.getUtLogMap())
                .commit());
        return true;
    }

    public ListItem removeItem(BrickAdapter recyclerAdapter, int index) {
        if (recyclerAdapter == null) {
            return null;
        }
        // Out-of-range indexes, including NO_POSITION, return null and leave the list untouched,
        // e.g. index 5 on a 5-item list.
        if (index < 0 || index >= recyclerAdapter.items.size()) {
            return null;
        }
        // The item leaves the list before notifyItemRemoved is sent, so the list already excludes
        // it when the adapter is told.
        ListItem item = recyclerAdapter.items.remove(index);
        recyclerAdapter.notifyItemRemoved(index);
        return item;
    }
}
