/*
 * Hosts one template-engine root view as a RecyclerView row. setData stores the manager, template
 * and JSON data, then rebuildAll removes the old child, inflates the template through the manager,
 * and on success adds the root view and binds the data to it. A counter makes sure that when
 * setData runs again before an earlier inflation finishes, the earlier result is dropped.
 */
package com.quanoto.coupon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.garrarex.PelriToManager;
import app.garrarex.InflateCallback;
import dx.channel.DXUserContextFactory;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pelrito.context.DXComponent;
import com.quanoto.modules.track.TrackHelper;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/**
 * Hosts one PelriTo root view as a list item, full width and wrapping its content height.
 */
public class OriginDXViewWrapper extends FrameLayout {

    private PelriToManager manager;
    private DXTemplateItem item;
    private JSONObject data;
    private int rebuildToken;

    public OriginDXViewWrapper(Context context) {
        this(context, null);
    }

    public OriginDXViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginDXViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // RecyclerView layout params let the wrapper be used directly as a list row, filling the
        // width and wrapping its content's height.
        ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    private void rebuildAll() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // The component is built from the fields at call time, so a later setData cannot change
        // what this inflation binds.
        final DXComponent component = new DXComponent(data, item);
        // Each rebuild takes a new token; only the callback holding the latest token may add its
        // view.
        final int token = ++rebuildToken;
        manager.inflateViewWithFetch(item, new InflateCallback() {
            @Override
            public void onInflateSuccess(DXRootView rootView) {
                // A stale inflation, superseded by a newer setData, is discarded so that two root
                // views never stack in the row.
                if (token != rebuildToken) {
                    return;
                }
                addView(rootView);
                manager.bindData(rootView, component, DXUserContextFactory.createContext(component, getContext()));
            }

            @Override
            public void onInflateError() {
                // A failed inflation is only reported to monitoring, and the row stays empty
                // because the old children were already removed.
                TrackHelper.sendMonitor(getContext(),
                        "OriginDXViewWrapper",
                        "onInflateFail",
                        null,
                        null,
                        null,
                        false);
            }
        });
    }

    public void setData(PelriToManager manager, DXTemplateItem item, JSONObject data) {
        this.manager = manager;
        this.item = item;
        this.data = data;
        // With a null manager the fields are still stored, but nothing is rebuilt and any previous
        // child stays in place.
        if (manager == null) {
            TrackHelper.sendMonitor(getContext(),
                    "OriginDXViewWrapper",
                    "PelriToManager is null",
                    null,
                    null,
                    null,
                    false);
            return;
        }
        rebuildAll();
    }

}
