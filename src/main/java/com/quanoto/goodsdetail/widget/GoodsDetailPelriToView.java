/*
 * Hosts one view rendered by the DinamicX engine from a JSON data source. setData takes the engine
 * from the PelriToManager, registers a notification listener when the engine changes, stores the
 * measure specs and calls rebuildAll. rebuildAll clears the children and asks getDxView for a
 * view. getDxView parses the template from the data and looks it up in the engine; if it is
 * missing or differs in name or version, it queues a download and shows nothing, and the engine's
 * later notification triggers another rebuildAll. A rendered root view is added centred, and the
 * engine is told that it appeared.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.garrarex.PelriToManager;
import app.log.KLog;
import app.template.TemplateItemParser;

public class GoodsDetailPelriToView extends FrameLayout {
    private JSONObject mDataSource;
    private int mWidthSpec;
    private int mHeightSpec;
    private DinamicXEngine mPelriToEngine;
    private PelriToManager mPelriToManager;
    private DXRootView mRootView;
    private OnAppearListener mOnAppearListener;
    private final com.taobao.android.dinamicx.notification.IDXNotificationListener mNotificationListener = new com.taobao.android.dinamicx.notification.IDXNotificationListener() {
        @Override
        public void onNotificationListener(com.taobao.android.dinamicx.notification.DXNotificationResult result) {
            // 模板有更新或下载完成时重新构建
            if (result.templateUpdateRequestList.size() > 0 || result.finishedTemplateItems.size() > 0) {
                rebuildAll();
            }
        }
    };
    public GoodsDetailPelriToView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsDetailPelriToView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPelriToView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
    }

    private DXRootView getDxView() {
        try {
            DXTemplateItem dxItem = TemplateItemParser.parseTemplateItem(mDataSource);

            // Only an exact name and version match renders. Example: if the data asks for version
            // 3 and the engine returns version 2, a one-item download list is queued and null is
            // returned, leaving the container empty until a notification arrives.
            DXTemplateItem fetchedTemplate = mPelriToEngine.fetchTemplate(dxItem);
            if (fetchedTemplate == null || !this.templateEquals(fetchedTemplate, dxItem)) {
                List<DXTemplateItem> templateList = new ArrayList<>();
                templateList.add(dxItem);
                mPelriToEngine.downLoadTemplates(templateList);
                return null;
            }
            DXResult<DXRootView> createResult = mPelriToEngine.createView(getContext(), fetchedTemplate);
            DXRenderOptions renderOptions = new DXRenderOptions.Builder()
                    .withWidthSpec(mWidthSpec)
                    .withHeightSpec(mHeightSpec)
                    .withObjectUserContext(null)
                    .build();
            // The data source is rendered into the created view using the width and height specs
            // stored by setData.
            mPelriToEngine.renderTemplate(getContext(), createResult.result, fetchedTemplate, mDataSource, -1, renderOptions);
            if (createResult.result != null) {
                return createResult.result;
            }
        } catch (Exception e) {
            // Any exception during parsing, fetching or rendering is logged and yields null, so
            // the container stays empty.
            KLog.errorWithThrowable("Detail", "DetailDXView", e.getMessage(), e);
        }
        return null;
    }

    /**
     * Templates are equal when they are the same object or have equal names (null-safe) and the
     * same version; a null first argument with a different second returns false.
     */
    private static boolean templateEquals(DXTemplateItem o, DXTemplateItem that) {
        if (o == that) {
            return true;
        } else if (o == null) {
            return false;
        }

        if (!Objects.equals(o.name, that.name)) {
            return false;
        }

        if (o.version != that.version) {
            return false;
        }
        return true;
    }

    private void rebuildAll() {
        // The old view is removed before the lookup, so a failed lookup leaves an empty container
        // rather than stale content.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        mRootView = getDxView();
        if (mRootView == null) {
            return;
        }
        ViewGroup.LayoutParams dxParentLayoutParams = mRootView.getLayoutParams();
        if (dxParentLayoutParams == null) {
            dxParentLayoutParams = generateDefaultLayoutParams();
        }
        // The root view's params, or FrameLayout defaults, are converted to FrameLayout params so
        // that a gravity can be set.
        LayoutParams layoutParams = (LayoutParams) generateLayoutParams(dxParentLayoutParams);
        layoutParams.gravity = Gravity.CENTER;
        addView(mRootView, layoutParams);
        onAppear();
    }

    public void onAppear() {
        // No-op until setData has set an engine and a root view has been built.
        if (mPelriToEngine != null && mRootView != null) {
            mPelriToEngine.onRootViewAppear(mRootView);
        }
    }

    /**
     * pelriToManager must be non-null because its engine is read directly. Every call rebuilds,
     * even with unchanged data.
     */
    public void setData(PelriToManager pelriToManager, JSONObject dataSource, int widthSpec, int heightSpec) {
        mDataSource = dataSource;
        mPelriToManager = pelriToManager;
        boolean engineChanged = mPelriToEngine != mPelriToManager.engine;
        mPelriToEngine = mPelriToManager.engine;
        // Rebuilds whenever the engine reports any template update or finished download, not only
        // this view's template. The listener is registered once per engine.
        if (engineChanged) {
            mPelriToEngine.registerNotificationListener(mNotificationListener);
        }
        mWidthSpec = widthSpec;
        mHeightSpec = heightSpec;
        rebuildAll();
    }

    public void setOnAppearListener(OnAppearListener listener) {
    }

    public interface OnAppearListener {
    }
}
