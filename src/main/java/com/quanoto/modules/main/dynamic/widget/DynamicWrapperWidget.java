/*
 * Hosts a virtual view created from a template id and ties it to a Tangram cell. postCreateView
 * builds the child from the shared engine context. postBindView pushes the cell's extras into that
 * child, applies corner radii, registers a click processor and subscribes to EventBus;
 * postUnBindView clears the click flag and unsubscribes. Clicks and countdown events are matched
 * to this wrapper by comparing the string form of the cell's extras with the JSON the event
 * carries, so wrappers sharing one engine ignore each other's events. postCreateView must run
 * before binding, because mVafContext and iContainer are set only there.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.quanoto.modules.brick.RoundRelativeLayout;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.dynamic.event.CountDownEvent;
import com.quanoto.modules.main.dynamic.event.DynamicEventProducer;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.main.manager.HomeEngineManager;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycleExt;
import com.tmall.wireless.vaf.a.b;
import com.tmall.wireless.vaf.virtualview.b.d;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 内层的视图生成，该层包裹内层的视图元素
 */

public class DynamicWrapperWidget extends RoundRelativeLayout implements ITangramViewLifeCycle, ITangramViewLifeCycleExt {
    private com.tmall.wireless.vaf.virtualview.c.d mClickProcessor;
    /**
     * True from a registration in postBindView until the next postUnBindView, so rebinding without
     * an unbind does not create or add another processor.
     */
    private boolean mClickRegistered;
    private d iContainer;
    private b mVafContext;
    /**
     * Cell of the last bind, read by onEventMainThread to match countdown events against its
     * extras.
     */
    private BaseCell mCell;

    static {
        ReportUtil.addClassCallTime(2129721172);
        ReportUtil.addClassCallTime(507218651);
        ReportUtil.addClassCallTime(855954758);
    }

    public DynamicWrapperWidget(Context context) {
        super(context);
    }

    public DynamicWrapperWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicWrapperWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void postCreateView(String vafViewID) {
        final HomeEngineManager scope = HomeEngineManager.getInstance(getContext());
        // When no engine manager is available, no child is added and both mVafContext and
        // iContainer stay null.
        if (scope != null) {
            this.mVafContext = scope.mVafContext;
            View childView = this.mVafContext.ahE().p(vafViewID, true);
            iContainer = (d) childView;
            addView(childView);
        }
    }

    @Override
    public void cellInited(BaseCell baseCell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        // mCell is stored even for a null cell or one without extras; in that case nothing else is
        // bound.
        mCell = cell;
        if (cell != null && cell.extras != null) {
            // Any exception while pushing extras into the virtual view is swallowed, so radius,
            // click, exposure and tracking binding still run.
            try {
                iContainer.getVirtualView().aS(cell.extras);
            } catch (Exception e) {

            }
            float[] radiusItem = CellModelParser.getRadiusArray(cell);
            if (radiusItem != null) {
                setRadiusArray(radiusItem);
            } else {
                // Without a radius array the corners are reset to zero, so a recycled view does
                // not keep the previous cell's rounding.
                setRadius(0, 0, 0, 0);
            }
            registerClickEvent(cell);
            ExposureManager.Companion.bindCellExposure(this, cell);
            DynamicTrackHelper.bindTrack(this, cell);
            // Subscribes so that onEventMainThread receives CountDownEvent posts; postUnBindView
            // unsubscribes.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The processor is built with the cell of the first bind after each unbind, and its click
     * matching compares against that cell's extras.
     */
    private void registerClickEvent(BaseCell cell) {
        if (!mClickRegistered) {
            mClickRegistered = true;
            mClickProcessor = new ClickEventProcessor(this, cell);
            mVafContext.ahw().a(mClickProcessor);
            // register the click processor for event type 0
            com.tmall.wireless.vaf.virtualview.c.c eventManager = mVafContext.ahw();
            com.tmall.wireless.vaf.virtualview.c.d processor = mClickProcessor;
            if (processor != null) {
                // The list in slot 0 of eqA is created on first use, and the processor is appended
                // to whatever list is already there.
                List processors = (List) eventManager.eqA[0];
                if (processors == null) {
                    processors = new ArrayList<>();
                    eventManager.eqA[0] = processors;
                }
                processors.add(processor);
            } else {
                Log.e("EventManager_TMTEST", "register failed type:0  processor:" + processor);
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {
        // Clearing the flag lets the next postBindView build and register a fresh processor for
        // its own cell.
        mClickRegistered = false;
        mVafContext.ahw().a(mClickProcessor);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread by its method-name convention. Only a wrapper whose
     * cell extras serialize to exactly event.jsonString reacts. At a refreshCount of 5 or more it
     * unsubscribes instead of refreshing; otherwise it sends a dynamic event of type
     * type_dynamic_count_down_refresh for its cell.
     */
    public void onEventMainThread(CountDownEvent event) {
        if (event != null && event.jsonString != null && mCell instanceof DynamicCell && mCell.extras != null) {
            DynamicCell cell = (DynamicCell) mCell;
            if (cell.extras != null) {
                final String jsonString = cell.extras.toString();
                if (jsonString != null && jsonString.equals(event.jsonString)) {
                    if (cell.refreshCount >= 5) {
                        EventBus.getDefault().unregister(this); //这里做一个保护
                    } else {
                        final DynamicEventProducer eventProducer = new DynamicEventProducer(mCell, "type_dynamic_count_down_refresh");
                        HomeEventHandler.sendDynamicEvent(mCell, eventProducer);
                    }
                }
            }

        }
    }



    /**
     * Holds the wrapper view and the cell captured at registration, and turns a matching click
     * into a SkipAction jump.
     */
    private final static class ClickEventProcessor implements com.tmall.wireless.vaf.virtualview.c.d {
        private BaseCell mCell;
        private View mView;

        static {
            ReportUtil.addClassCallTime(-262270118);
            ReportUtil.addClassCallTime(-2094647747);
        }

        ClickEventProcessor(View view, BaseCell cell) {
            mCell = cell;
            mView = view;
        }

        @Override
        public final boolean a(com.tmall.wireless.vaf.virtualview.c.b event) {
            do {
                if (event == null || event.eqx == null || event.eqx.ahO() == null) {
                    break;
                }
                final String compareJson = mCell.extras.toString();
                final String curJsonString = event.eqx.ahO().aiq().toString();
                // The click is handled only when the clicked virtual view's data serializes to the
                // same string as this cell's extras, which filters out clicks from other cells'
                // views.
                if (compareJson != null && compareJson.equals(curJsonString)) {
                    String action = event.eqx.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        // The action is first used as a param key. For example, action "buy" with
                        // param buy=X jumps to X, while an action with no matching param jumps to
                        // the action text itself.
                        String jumpUrl = mCell.optStringParam(action);
                        if (TextUtils.isEmpty(jumpUrl)) {
                            jumpUrl = action;
                        }
                        // Scm info comes from the param named action + "_scmInfo" and falls back
                        // to the cell-level scmInfo when that is empty.
                        String curScmInfo = mCell.optStringParam(action + "_scmInfo");
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            DynamicTrackHelper.trackCellClick(mView, mCell);

                            BaseCell cell = mCell;
                            // The cell's position is reported 1-based.
                            int position = CellModelParser.getPosition(cell) + 1;
                            String bizName = cell.optStringParam("bizName");
                            if (TextUtils.isEmpty(curScmInfo)) {
                                curScmInfo = cell.optStringParam("scmInfo");
                            }
                            BaseAction baseAction = new SkipAction().startBuild().
                                buildNextUrl(jumpUrl).
                                buildID("tab1-推荐").
                                buildScm(curScmInfo).
                                buildResId(cell.optStringParam("biMark")).
                                buildZone(bizName).
                                buildPosition(String.valueOf(position)).
                                buildStatus("dynamic").commit();
                            DynamicTrackHelper.attachCellTrackInfo(baseAction, cell);
                            HomeEventHandler.sendJumpEvent(mCell, baseAction, jumpUrl);
                        }
                    }
                }
            } while (false);
            return true;
        }
    }
}
