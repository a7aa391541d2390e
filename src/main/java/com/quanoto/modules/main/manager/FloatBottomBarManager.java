/*
 * Embeds a server-driven bottom bar in a FrameLayout that the caller assigns to the public
 * container field, and responds to the actions the bar reports back. renderBar builds the
 * DXContainer once, then re-renders into it. clearContainer tears it down, so the next render
 * builds a fresh one.
 */
package com.quanoto.modules.main.manager;

import android.content.Context;
import android.widget.FrameLayout;

import app.track.util.TrackUtils;
import dx.channel.ActionCallback;
import dx.channel.InfoChannel;

import com.quanoto.modules.pelrito.DXContainer;
import com.quanoto.modules.pelrito.context.DXComponent;
import com.quanoto.modules.main.model.advertise.FloatBottomBar;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.Map;

/**
 * Hosts a PelriTo bottom bar inside a caller-supplied FrameLayout and reacts to the actions it
 * fires.
 */
public class FloatBottomBarManager implements ActionCallback, InfoChannel {
    public final Context context;
    public FrameLayout container;
    public DXContainer dxContainer;

    public FloatBottomBarManager(Context context) {
        this.context = context;
    }

    /**
     * Nulling dxContainer after release is what makes the next renderBar create and attach a new
     * DXContainer instead of rendering into a released one.
     */
    public void clearContainer() {
        if (container != null) {
            container.removeAllViews();
        }
        if (dxContainer != null) {
            dxContainer.release();
            dxContainer = null;
        }
    }

    /**
     * Does nothing until container is assigned. This object is passed as both callback arguments
     * to init, so the bar's actions come back to processorActionCallExecuteSuccessNotify below.
     */
    public void renderBar(FloatBottomBar bar) {
        if (container == null) return;

        // 初始化 DXContainer（仅首次）
        if (dxContainer == null) {
            dxContainer = new DXContainer(context);
            dxContainer.init("home", this, this);
            container.removeAllViews();
            container.addView(dxContainer);
        }

        DXTemplateItem template = TrackUtils.parseTemplateItem(bar.getTemplate());
        DXComponent component = new DXComponent(bar.getData(), template);
        dxContainer.renderData(component);
    }

    /**
     * klMergeData refreshes the existing bar, and klClose always removes it. klLogin removes it
     * only when success is true. Any other action name is ignored.
     */
    @Override
    public void processorActionCallExecuteSuccessNotify(String actionName, boolean success, Map<String, Object> data) {
        if (actionName.equals("klMergeData")) {
            if (dxContainer != null) {
                dxContainer.refresh();
            }
        } else if (actionName.equals("klClose")) {
            clearContainer();
        } else if (actionName.equals("klLogin") && success) {
            clearContainer();
        }
    }

    @Override
    public void setInfo(boolean isGlobal, String key, String value) {
    }

    /**
     * Shares no values with the bar: reads always return null and setInfo discards writes.
     */
    @Override
    public String getInfo(boolean isGlobal, String key) {
        return null;
    }

    public boolean hasContainer() {
        return dxContainer != null;
    }
}
