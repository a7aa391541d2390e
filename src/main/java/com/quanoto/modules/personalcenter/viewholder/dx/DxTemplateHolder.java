/*
 * Wraps one dinamicx template and its JSON data for a list item. The constructor resolves a
 * manager, the business type and the on-disk path of the template's main.dx. loadAsync inflates a
 * DXRootView and hooks its attach and visibility changes into the engine. render checks the
 * template before binding data into that view. When checkTemplate finds the template missing, it
 * requests a download and releases the root view, so render binds nothing until loadAsync inflates
 * again. updateTemplate swaps template, path and data, and the next check and render use them.
 */
package com.quanoto.modules.personalcenter.viewholder.dx;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pelrito.context.DXComponent;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.DXTemplateInfoManager;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.template.loader.DXFileManager;

import java.io.File;

import app.garrarex.PelriToManager;
import app.garrarex.InflateCallback;

import dx.channel.DataProvider;
import dx.channel.DXUserContextFactory;

import config.AppConfig;

/**
 * dinamicx模板管理
 * 1，检查校验
 * 1，加载
 * 2，绑定
 * 3，释放
 */

public class DxTemplateHolder {
    /**
     * When false, checkTemplate returns true at once, and render binds with no presence or file
     * checks.
     */
    private boolean mNeedCheckTemplate;

    private PelriToManager mPelriToManager;

    private String mBizType;

    private String mTemplatePath;

    private DXTemplateItem mTemplateItem;

    private DataProvider mDataBinder;

    private DXRootView mRootView;

    /**
     * Defaults to checking the template before each render.
     */
    public DxTemplateHolder(Context context, DXTemplateItem template, JSONObject jsonObject) {
        this(context, template, jsonObject, true);
    }

    public DxTemplateHolder(Context context, DXTemplateItem template, JSONObject jsonObject, boolean checkTemplate) {
        // Passes a null provider, leaving the manager choice to
        // DXModelUtils.getPelriToManagerOrDefault.
        this(context, template, jsonObject, checkTemplate, null);
    }

    public DxTemplateHolder(Context context, DXTemplateItem template, JSONObject jsonObject, boolean checkTemplate, DXModelUtils.DXManagerProvider provider) {
        mTemplateItem = template;
        mNeedCheckTemplate = checkTemplate;
        mDataBinder = new DXComponent(jsonObject, template);
        mPelriToManager = DXModelUtils.getPelriToManagerOrDefault(context, provider);
        // The engine's bizType is used both in the file path and in the DXTemplateInfoManager
        // lookups, so the two stay consistent.
        mBizType = mPelriToManager.engine.getBizType();
        mTemplatePath = buildTemplatePath(mBizType, template);
    }

    public static String buildTemplatePath(String bizType, DXTemplateItem templateItem) {
        if (templateItem == null) {
            return null;
        }
        return DXFileManager.getInstance().getFilePath() + "/" +
                bizType + "/" +
                templateItem.name + "/" +
                templateItem.version + "/" +
                "main.dx";
    }

    public void render(Object eventData) {
        // Nothing is bound until loadAsync has set mRootView, and after a failed check has
        // released it.
        if (mPelriToManager != null && mRootView != null && mDataBinder != null) {
            //如果检查到没有模板，全部返回
            if (checkTemplate()) {
                mPelriToManager.bindData(mRootView, mDataBinder, DXUserContextFactory.createContext(mDataBinder, eventData));
            }
        }
    }

    /**
     * A null from fetchTemplate means the engine has no usable copy, so a download is requested.
     * Exceptions are swallowed so that checkTemplate can still release the view and return false.
     */
    private void ensureTemplate(DXTemplateItem mTemplateItem) {
        try {
            DXTemplateItem dxTemplateItem = mPelriToManager.engine.fetchTemplate(mTemplateItem);
            if (dxTemplateItem == null) {
                mPelriToManager.downloadTemplate(mTemplateItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when binding may go ahead. Returns false after requesting a download and
     * dropping the root view: either the template is not registered, or its path is null, or its
     * main.dx file is gone.
     */
    public boolean checkTemplate() {
        if (!mNeedCheckTemplate) {
            return true;
        }
        try {
            boolean isTemplateExist = DXTemplateInfoManager.getInstance().isTemplateExist(mBizType, mTemplateItem);
            // 如果存在且为preset，那么直接认为已经下载完成
            boolean isPreset = isTemplateExist && mTemplateItem.isPreset;
            // A registered preset template counts as ready without looking at the file.
            if (isPreset) {
                return true;
            }
            // 如果已经存在，并且路径不为空
            boolean isExist = isTemplateExist && !TextUtils.isEmpty(mTemplatePath);
            // Reached when the template is not registered or no path could be built.
            if (!isExist) {
                //旧的模板已经塞进去了
                if (mRootView != null) {
                    //这个是旧item
                    DXTemplateItem rItem = mRootView.getDxTemplateItem();
                    //不相同且旧item为preset时，直接沿用
                    if (rItem != null && !rItem.equals(mTemplateItem)) {
                        // The view still shows a different, preset template, so it is kept and
                        // bound instead of being torn down while the new one downloads.
                        if (rItem.isPreset) {
                            return true;
                        }
                    }
                }
                // The download is requested first and the view released after, so the next
                // loadAsync inflates again instead of reusing the stale view.
                ensureTemplate(mTemplateItem);
                releaseRootView();
                return false;
            } else {
                // The template is registered but main.dx is missing on disk, so the record is
                // stale.
                File jsonFile = new File(mTemplatePath);
                if (!jsonFile.exists()) {
                    // Prefers the engine's own item for removal and falls back to the requested
                    // one, so the stale record is removed even when the engine returns nothing.
                    DXTemplateItem dxTemplateItem = mPelriToManager.engine.fetchTemplate(mTemplateItem);
                    if (dxTemplateItem == null) {
                        dxTemplateItem = mTemplateItem;
                    }
                    //模板文件丢失，删除模板记录
                    DXTemplateInfoManager.getInstance().removeTemplate(mBizType, dxTemplateItem);
                    ensureTemplate(mTemplateItem);
                    //别留了
                    releaseRootView();
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception anywhere in the checks also lands here, so render still binds.
        return true;
    }

    /**
     * Returns the template the inflated view actually shows. This can differ from
     * getRequestedTemplateItem, for example when a preset view is kept while a newer template
     * downloads.
     */
    public DXTemplateItem getTemplateItem() {
        if (mRootView != null) {
            return mRootView.getDxTemplateItem();
        }
        return null;
    }

    public void loadAsync(DXRenderListener busCard) {
        // With no manager or no template, no inflate starts and the listener is never called back.
        if (mPelriToManager != null && mTemplateItem != null) {
            mPelriToManager.inflateViewWithFetch(mTemplateItem, new InflateCallback() {
                @Override
                public void onInflateError() {
                    if (busCard != null) {
                        busCard.onRenderFail();
                    }
                }

                @Override
                public void onInflateSuccess(DXRootView rootView) {
                    // The view is stored before the listener is notified, so a render called from
                    // onRenderSuccess finds it.
                    mRootView = rootView;
                    registerLifeCycle(rootView);
                    if (busCard != null) {
                        busCard.onRenderSuccess(rootView);
                    }
                }
            });
        }
    }

    /**
     * Maps the view's attach, detach and visibility changes onto the engine's appear and disappear
     * calls. Each callback checks the manager first.
     */
    private void registerLifeCycle(DXRootView rootView) {
        if (mPelriToManager == null) {
            return;
        }
        mPelriToManager.engine.registerDXRootViewLifeCycle(rootView, new DXRootView.DXRootViewLifeCycle() {

            @Override
            public void onAttachedToWindow(DXRootView view) {
                if (mPelriToManager == null){
                    return;
                }
                mPelriToManager.engine.onRootViewAppear(view); // 绑定引擎的生命周期变化，增强引擎的管理效率
                if (AppConfig.debug) {
                    new StringBuilder("onAttachedToWindow -> onRootViewAppear:").append(rootView);
                }
            }

            @Override
            public void onDetachedFromWindow(DXRootView view) {
                if (mPelriToManager == null){
                    return;
                }
                mPelriToManager.engine.onRootViewDisappear(view);
                if (AppConfig.debug) {
                    new StringBuilder("onDetachedFromWindow -> onRootViewDisappear:").append(rootView);
                }
            }

            @Override
            public void onVisibilityChanged(View changedView, int visibility) {
                if (mPelriToManager == null){
                    return;
                }
                // Any state other than VISIBLE, that is INVISIBLE or GONE, counts as a disappear.
                if (visibility == View.VISIBLE) {
                    mPelriToManager.engine.onRootViewAppear(rootView);
                    if (AppConfig.debug) {
                        new StringBuilder("onVisibilityChanged -> onRootViewAppear:").append(rootView);
                    }
                } else {
                    mPelriToManager.engine.onRootViewDisappear(rootView);
                    if (AppConfig.debug) {
                        new StringBuilder("onVisibilityChanged -> onRootViewDisappear:").append(rootView);
                    }
                }
            }

            @Override
            public void onWindowVisibilityChanged(DXRootView rootViewInner,int visibility) {
                if (mPelriToManager == null){
                    return;
                }
                if (visibility == View.VISIBLE) {
                    mPelriToManager.engine.onRootViewAppear(rootViewInner);
                    if (AppConfig.debug) {
                        new StringBuilder("onWindowVisibilityChanged -> onRootViewAppear:").append(rootViewInner);
                    }
                } else {
                    mPelriToManager.engine.onRootViewDisappear(rootViewInner);
                    if (AppConfig.debug) {
                        new StringBuilder("onWindowVisibilityChanged -> onRootViewDisappear:").append(rootViewInner);
                    }
                }
            }
        });
    }

    /**
     * Passing null as the lifecycle unregisters the callbacks. The reference is cleared even when
     * there is no manager.
     */
    public void releaseRootView() {
        if (mRootView != null) {
            if (mPelriToManager != null) {
                mPelriToManager.engine.registerDXRootViewLifeCycle(mRootView, null);
            }
        }
        mRootView = null;
    }

    /**
     * Neither releases the current root view nor re-checks. The next render's checkTemplate checks
     * the new path.
     */
    public void updateTemplate(DXTemplateItem xTemplateItem, JSONObject event) {
        mTemplateItem = xTemplateItem;
        mTemplatePath = buildTemplatePath(mBizType, xTemplateItem);
        mDataBinder = new DXComponent(event, xTemplateItem);
    }

    /**
     * The inflated root view; null before loadAsync succeeds and after releaseRootView.
     */
    public DXRootView getRootView() {
        return mRootView;
    }

    /**
     * The template this holder was asked to show (set by the constructor and updateTemplate).
     */
    public DXTemplateItem getRequestedTemplateItem() {
        return mTemplateItem;
    }

    /**
     * Delegates to the current data binder, which updateTemplate replaces.
     */
    public JSONObject getData() {
        return mDataBinder.getData();
    }
}
