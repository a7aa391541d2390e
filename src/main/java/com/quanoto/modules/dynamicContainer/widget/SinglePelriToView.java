/*
 * Renders one template-driven view through a DinamicXEngine taken from a PelriToManager and hosts
 * it centered inside this FrameLayout. setData must come first: it stores the template, data and
 * measure specs, registers an engine notification listener and calls rebuildAll. rebuildAll clears
 * the children and asks getDxView, which either starts a template download and returns null, or
 * creates and renders the root view. When getDxView returns null, nothing is shown until a later
 * engine notification triggers another rebuild. updateData re-renders the existing root view with
 * new data and works only after a successful build, and onAppear forwards appearance to the engine
 * and then to an optional listener.
 */
package com.quanoto.modules.dynamicContainer.widget;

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
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.log.KLog;

import app.garrarex.PelriToManager;

/**
 * Hosts one PelriTo root view built from one template and one data object. The view is rebuilt on
 * every setData call and on every template download or update notice.
 */
public class SinglePelriToView extends FrameLayout {

    /**
     * Raw template JSON; convertDinamicTemplate reads only its name, version and url fields.
     */
    private JSONObject mTemplate;
    public JSONObject mData;
    /**
     * Measure specs that are passed to the render options on every build.
     */
    private int mWidthSpec;
    private int mHeightSpec;
    private DinamicXEngine mPelriToEngine;
    private PelriToManager mPelriToManager;
    /**
     * Last built root view, or null if the latest build fell through to a download or failed;
     * onAppear and updateData do nothing while it is null.
     */
    private DXRootView mRootView;
    private OnAppearListener mOnAppearListener;

    /**
     * Template as returned by fetchTemplate on the last build; it may be null or may not match the
     * requested name and version.
     */
    private DXTemplateItem mTemplateItem;

    /**
     * Called after the engine has been told the root view appeared, and only when a root view
     * exists.
     */
    public interface OnAppearListener {
        void onAppear2();
    }

    public SinglePelriToView(@NonNull Context context) {
        this(context, null);
    }

    public SinglePelriToView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SinglePelriToView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Copies name, version and url into a new DXTemplateItem; a null template yields an item with
     * those fields left unset.
     */
    private static DXTemplateItem convertDinamicTemplate(JSONObject template) {
        DXTemplateItem templateItem = new DXTemplateItem();
        if (template != null) {
            templateItem.name = template.getString("name");
            templateItem.version = template.getLong("version");
            templateItem.templateUrl = template.getString("url");
        }
        return templateItem;
    }

    /**
     * Uses RecyclerView layout params with full width and content height so the view can be placed
     * directly as a RecyclerView item.
     */
    private void initView() {
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns a rendered root view only if the engine already holds a template with the same name
     * and version; otherwise it queues a download and returns null. Any exception is logged and
     * also yields null.
     */
    private DXRootView getDxView() {
        try {
            DXTemplateItem template = convertDinamicTemplate(mTemplate);
            mTemplateItem = mPelriToEngine.fetchTemplate(template);
            // A mismatch counts as missing, for example when fetchTemplate returns version 2 while
            // version 3 was requested, so version 3 is downloaded instead of rendering the other
            // one.
            if (mTemplateItem == null || !templateEquals(mTemplateItem, template)) {
                List<DXTemplateItem> needLoadList = new ArrayList<>();
                needLoadList.add(template);
                mPelriToEngine.downLoadTemplates(needLoadList);
            } else {
                DXResult<DXRootView> result = mPelriToEngine.createView(getContext(), mTemplateItem);
                DXRenderOptions.Builder optionsBuilder = new DXRenderOptions.Builder()
                        .withWidthSpec(mWidthSpec)
                        .withHeightSpec(mHeightSpec)
                        .withObjectUserContext(null);
                // Binds mData and the stored measure specs to the newly created view before it is
                // attached.
                mPelriToEngine.renderTemplate(
                        getContext(),
                        result.result,
                        mTemplateItem,
                        mData,
                        -1,
                        optionsBuilder.build());
                // Only a non-null created view is returned; otherwise control falls through to
                // return null.
                if (null != result.result) {
                    return result.result;
                }
            }
        } catch (Exception e) {
            KLog.errorWithThrowable("dynamicContainer", "SinglePelriToView", e.getMessage(), e);
        }

        return null;
    }

    /**
     * Matches on name and version only and ignores the url. A null item with a non-null other
     * gives false; other is expected to be non-null, as it always is when getDxView calls this.
     */
    private static boolean templateEquals(DXTemplateItem item, DXTemplateItem other) {
        if (item == other) {
            return true;
        }
        if (item == null) {
            return false;
        }
        if (!Objects.equals(item.name, other.name)) {
            return false;
        }
        return item.version == other.version;
    }

    /**
     * Ignored until both the engine and a root view exist, so calls made before setData, or after
     * a build that only started a download, have no effect.
     */
    public void onAppear() {
        if (null != mPelriToEngine && null != mRootView) {
            mPelriToEngine.onRootViewAppear(mRootView);
            if (mOnAppearListener != null) {
                mOnAppearListener.onAppear2();
            }
        }
    }

    /**
     * Must be called before updateData. Each call registers one more notification listener on the
     * engine.
     */
    public void setData(PelriToManager pelriToManager, JSONObject template, JSONObject data, int widthSpec, int heightSpec){
        mTemplate = template;
        mData = data;
        mPelriToManager = pelriToManager;
        mPelriToEngine = pelriToManager.engine;
        // 模板下载或更新完成后重新构建视图
        mPelriToEngine.registerNotificationListener(new IDXNotificationListener() { @Override public void onNotificationListener(DXNotificationResult notification) {
            // Rebuilds on any reported template update or finished download, not only this view's
            // template, so a download started in getDxView leads to a retry here.
            if (notification.templateUpdateRequestList.size() > 0 ||
                    notification.finishedTemplateItems.size() > 0) {
                rebuildAll();
            }
        }});

        // The specs must be stored before rebuildAll because getDxView reads them.
        mWidthSpec = widthSpec;
        mHeightSpec = heightSpec;
        rebuildAll();
    }

    /**
     * Drops the previous child first, so each rebuild leaves at most one root view added by this
     * method.
     */
    private void rebuildAll() {
        if (getChildCount() > 0){
            removeAllViews();
        }

        mRootView = getDxView();
        if (null != mRootView) {
            ViewGroup.LayoutParams params = mRootView.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }

            // Converting through generateLayoutParams yields FrameLayout params so gravity can be
            // set; the cast below relies on FrameLayout's override returning its own LayoutParams
            // type.
            params = generateLayoutParams(params);
            ((LayoutParams) params).gravity = Gravity.CENTER;

            addView(mRootView, params);
            // Appearance is reported right after each successful attach.
            onAppear();
        }
    }

    /**
     * Re-renders the existing root view with new data without rebuilding it. It logs and returns
     * if no build has succeeded yet, for example while the template is still downloading.
     */
    public void updateData(@NonNull JSONObject data) {
        if (mRootView == null || mTemplateItem == null || mPelriToEngine == null) {
            KLog.error("dynamicContainer", "SinglePelriToView", "SinglePelriToView not init when updateData");
            return;
        }

        mData = data;
        DXRenderOptions.Builder optionsBuilder = new DXRenderOptions.Builder()
                .withWidthSpec(mWidthSpec)
                .withHeightSpec(mHeightSpec)
                .withObjectUserContext(null);
        mPelriToEngine.renderTemplate(mRootView, data);
    }

    public void setOnAppearListener(OnAppearListener onAppearListener) {
        mOnAppearListener = onAppearListener;
    }
}
