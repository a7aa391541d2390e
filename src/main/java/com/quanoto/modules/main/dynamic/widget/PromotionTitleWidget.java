/*
 * Abstract Tangram card view that shows a promotion title model and cycles through goods items on
 * a timer. postBindView takes the model from the DynamicCell and hands it to setData, which calls
 * the subclass updateView, then registers exposure tracking. A WeakHandler created in cellInited
 * drives the rotation: each START_ANIM message calls the subclass doStartNext and reschedules
 * itself two seconds later. Host pause and unbind remove the pending message, and resume restarts
 * it. cellInited must run before any pause, resume, unbind or startNext call, since those all use
 * mHandler.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.base.handler.WeakHandler;
import com.quanoto.base.ui.listener.OnItemClickListener;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicBindHelper;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.dynamic.model.PromotionTitleGoodsItem;
import com.quanoto.modules.main.dynamic.model.PromotionTitleModel;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public abstract class PromotionTitleWidget extends FrameLayout implements LifecycleObserver, View.OnClickListener,
        WeakHandler.MessageCallback, ITangramViewLifeCycle {
    OnItemClickListener mItemClickListener;
    DynamicCell mCell;
    PromotionTitleModel mModel;

    static {
        ReportUtil.addClassCallTime(-1432979787);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(507218651);
        ReportUtil.addClassCallTime(-270675547);
    }

    /**
     * Called from each constructor to build the subclass's views.
     */
    abstract void init(Context context);

    /**
     * Called by setData after mModel is replaced; mModel can be null here because setData accepts
     * null.
     */
    abstract void updateView();

    public PromotionTitleWidget(Context context) {
        super(context);
        init(context);
    }

    public PromotionTitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PromotionTitleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The only message code that handleMessage acts on.
     */
    static final int START_ANIM = 0;

    WeakHandler mHandler;

    @Override
    public void handleMessage(Message msg) {
        // Each START_ANIM advances one item and queues the next one, so the rotation repeats every
        // 2000 ms until a pause or unbind removes the message.
        if (msg.what == START_ANIM) {
            doStartNext();
            long delayMillis = 2 * 1000;
            startNext(delayMillis);
        }
    }

    abstract void doStartNext();

    void startNext(long delayMillis) {
        // Removing the pending message first keeps at most one START_ANIM queued, so calls from
        // both onResume and handleMessage do not speed up the rotation.
        mHandler.removeMessages(START_ANIM);
        mHandler.sendEmptyMessageDelayed(START_ANIM, delayMillis);
    }

    /**
     * Side length in pixels of each goods image, used both for its layout params and for the image
     * load size.
     */
    int goodsImageSize;

    int goodsContainerSize;

    /**
     * Supplies AnimSwitcher with child views: each is a square QuanotoImageView, and binding loads
     * the item's venueImg at that same size. Views of any other type are left unbound.
     */
    AnimSwitcher.ViewFactory<PromotionTitleGoodsItem> buildFactory() {
        return new AnimSwitcher.ViewFactory<PromotionTitleGoodsItem>() {
            @Override
            public View makeView() {
                QuanotoImageView imageView = new QuanotoImageView(getContext());
                imageView.setLayoutParams(new FrameLayout.LayoutParams(goodsImageSize, goodsImageSize));
                return imageView;
            }

            @Override
            public void bindView(View view, PromotionTitleGoodsItem data, boolean isCurrent) {
                if (view instanceof QuanotoImageView) {
                    QuanotoImageView imageView = (QuanotoImageView) view;
                    ImageRequestBuilder builder = new ImageRequestBuilder(imageView, data.venueImg);
                    ImageLoader.load(builder, goodsImageSize, goodsImageSize);
                }
            }
        };
    }

    /**
     * Sends an exposure event with the given scm and resource id, the model's bizName as zone and
     * the cell's one-based index as position, so a cell at index 2 reports "3". Needs mModel and
     * mCell to be set.
     */
    void exposure(String scm, String resId) {
        TrackDispatcher.dispatch(getContext(), new ExposureAction().startBuild()
                .buildID("tab1-\u63a8\u8350")
                .buildScm(scm)
                .buildResId(resId)
                .buildZone(mModel.bizName)
                .buildPosition(String.valueOf(CellModelParser.getCellIndex(mCell) + 1))
                .commit());
    }

    void setData(PromotionTitleModel data) {
        mModel = data;
        // goodsIdx is created only once, with room for three entries, and stored on the model, so
        // it survives a rebind of the same model.
        if (data != null && data.goodsIdx == null) {
            data.goodsIdx = new SparseIntArray(3);
        }
        updateView();
    }

    void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public void cellInited(BaseCell cell) {
        // Clicks are ignored until both a cell and a model exist. A click then tracks itself and
        // sends a jump event to the model's mainVenueLink.
        setItemClickListener((view, position) -> {
            if (cell != null && mModel != null) {
                DynamicTrackHelper.trackClick(view, cell);
                HomeEventHandler.sendJumpEvent(cell, mModel.mainVenueLink);
            }
        });
        mHandler = new WeakHandler(this);
        // Pause and resume callbacks arrive only when the host context is a LifecycleOwner.
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        mHandler.removeMessages(START_ANIM);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // On resume, rotation restarts two seconds later.
        long delayMillis = 2 * 1000;
        startNext(delayMillis);
    }

    @Override
    public void postBindView(BaseCell cell) {
        if (cell instanceof DynamicCell) {
            mCell = (DynamicCell) cell;
            if (mCell.model instanceof PromotionTitleModel) {
                setData((PromotionTitleModel) mCell.model);
            } else {
                // The parsed model is stored back on the cell, so later binds of that cell skip
                // parsing.
                PromotionTitleModel model = CellModelParser.parseModel(cell, PromotionTitleModel.class);
                mCell.model = model;
                setData(model);
            }
            ExposureManager.Companion.trackExposure(this, cell);
            DynamicBindHelper.bindCell(this, cell, this);
            DynamicTrackHelper.trackExpose(this, cell);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        // Stops rotation and unregisters the observer, so a later host resume cannot restart an
        // unbound view.
        mHandler.removeMessages(START_ANIM);
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(this);
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (mItemClickListener != null) {
            // The position passed to the listener is always 0.
            mItemClickListener.onItemClick(v, 0);
        }
    }
}
