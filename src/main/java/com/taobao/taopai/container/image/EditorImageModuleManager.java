/*
 * Keeps the image editor's pluggable modules. Factories registered by group name build a
 * CustomModuleGroup the first time that name is used. Each group yields a panel fragment, shown in
 * the shared panel container, and overlay fragments, added inside each image page's child fragment
 * manager. Overlays shown on a page are remembered under page keys such as "2Page", and that
 * record drives draft saving, clearing and closing. setMediaEditManager must run before anything
 * that reads the current page or hands modules the editing session, since the session and image
 * editor are assigned only there. A separate hub panel comes straight from the editor customizer,
 * if one was found.
 */
package com.taobao.taopai.container.image;

import com.quanoto.R;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.image.edit.ImagePageAdapter;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorImageCustomizer;
import com.taobao.taopai.custom.api.edit.EditorImageToolCustomizer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 编辑器插件管理类
 *
 */
public class EditorImageModuleManager {

    /**
     * Hosts the panel and hub containers; overlays go instead through the child fragment manager
     * of each page fragment taken from mPageAdapter.
     */
    private final FragmentManager mFragmentManager;
    private ImagePageAdapter mPageAdapter;

    private MediaEditorManager mEditorManager;
    private MediaEditorSession mEditorSession;
    private DrabelorParams mDrabelorParameters;

    /**
     * Maps a group name to the factory that builds it; a later registration for the same name
     * replaces the earlier one.
     */
    private final HashMap<String, IModuleFactory> mFactoryMap = new HashMap<>();
    /**
     * Holds groups already built, so a name whose factory returned a non-null group is created
     * only once.
     */
    private final HashMap<String, CustomModuleGroup> mEditGroupInstance = new HashMap<>();
    /**
     * Maps a page key such as "0Page" to the overlays shown on that page, keyed by module name,
     * kept in the order they were added.
     */
    private final HashMap<String, Map<String, CustomModule>> mModuleMap = new HashMap<>();
    private EditorImageCustomizer mCustomizer;
    private EditorImageToolCustomizer mCustomizerTool;
    private ImageEditor mImageEditor;

    public EditorImageModuleManager(@NonNull FragmentManager fragmentManager, @NonNull ImagePageAdapter adapter) {
        mFragmentManager = fragmentManager;
        mPageAdapter = adapter;
        // The callback field's initializer runs before this constructor body, so it is already set
        // when it is registered here.
        mPageAdapter.registerImagePagerStateCallback(stateCallback);

        TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(3);
        if (customizer instanceof EditorImageCustomizer) {
            mCustomizer = (EditorImageCustomizer) customizer;
        }
        TaopaiCustomizer toolCustomizer = CustomManager.getInstance().getCustomizer(5);
        if (toolCustomizer instanceof EditorImageToolCustomizer) {
            mCustomizerTool = (EditorImageToolCustomizer) toolCustomizer;
        }

        // The built-in factory is registered first, so any group name the tool customizer also
        // supports ends up mapped to the customizer.
        addModuleFactory(new BuildImageInModuleFactory());
        if (mCustomizerTool != null) {
            addModuleFactory(mCustomizerTool);
        }
    }

    /**
     * 获取模组组，没有则通过工厂创建
     */
    @Nullable
    private CustomModuleGroup getModuleGroup(@NonNull final String moduleName) {
        //判断是否包含当前moduleName相应的模组组，如果有则直接获取
        if (mEditGroupInstance.containsKey(moduleName)) {
            return mEditGroupInstance.get(moduleName);
        }

        CustomModuleGroup group;
        // Names with no registered factory are handed to the tool customizer, if there is one.
        IModuleFactory factory = mFactoryMap.get(moduleName);
        if (factory != null) {
            group = factory.createModuleGroup(moduleName);
        } else if (mCustomizerTool != null) {
            group = mCustomizerTool.createModuleGroup(moduleName);
        } else {
            group = null;
        }

        // A null group is not cached, so the factories are asked again on the next call with the
        // same name.
        if (group == null)
            return null;
        mEditGroupInstance.put(moduleName, group);
        return group;
    }

    public int getPageCurrentIndex() {
        // Throws if setMediaEditManager has not run yet, because mImageEditor is assigned only
        // there.
        return mImageEditor.getCurrentPage();
    }

    // 将对应页面所需动态插入的 Module缓存起来
    private Map<String, CustomModule> getPageModules(int currentPage) {
        // Reading also creates the entry: page 3 with nothing shown gets an empty map stored under
        // "3Page".
        Map<String, CustomModule> map = mModuleMap.get(currentPage + "Page");
        if (map == null) {
            map = new LinkedHashMap<>();
            mModuleMap.put(currentPage + "Page", map);
        }
        return map;
    }


    /**
     * 添加组件创建工厂。
     *
     * @param factory 注册的工厂
     */
    public final void addModuleFactory(IModuleFactory factory) {
        if (factory == null) {
            return;
        }
        // A factory that lists no names is dropped silently; otherwise each name it lists points
        // at it.
        if (factory.getSupportedModuleGroupNames() == null) {
            return;
        }

        for (String groupName : factory.getSupportedModuleGroupNames()) {
            mFactoryMap.put(groupName, factory);
        }
    }

    public final void setMediaEditManager(MediaEditorManager mediaEditManager, DrabelorParams params) {
        mEditorManager = mediaEditManager;
        // Each call opens a new session; modules configured afterwards receive it, while those
        // configured earlier keep the old one.
        mEditorSession = mEditorManager.createSession();
        mImageEditor = mEditorSession.getImageEditor();
        mDrabelorParameters = params;
    }

    /**
     * 显示插件（需动态添加）
     *
     * @param moduleName 添加的插件名称
     */
    public final void showModule(final String moduleName, Bundle bundle) {
        //初始化
        CustomModuleGroup group = getModuleGroup(moduleName);
        if (null == group)
            return;

        //加载panel
        CustomModule panel = group.getModule(moduleName + "-panel");
        // The panel gets the session, parameters and bundle before its fragment is committed, so
        // the fragment can read them when it is created; replace keeps one panel at a time in
        // panelContent.
        if (panel != null) {
            panel.setEditSession(mEditorSession)
                    .setDrabelorParameters(mDrabelorParameters)
                    .setBundle(bundle);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            Fragment fragment = panel.getFragment();
            fragment.setArguments(bundle);
            transaction.replace(R.id.panelContent, fragment).disallowAddToBackStack().commit();
            // Runs the replace at once instead of waiting for the next main-loop pass.
            mFragmentManager.executePendingTransactions();
        }

        //加载overlay
        CustomModule overlay = group.getModule(moduleName + "-overlay", getPageCurrentIndex() + "Page");
        // The overlay goes into the current page's own fragment and is recorded in the page map,
        // so saveDraft, clearModule and closeModule can find it later.
        if (overlay != null && !overlay.getFragment().isAdded()) {
            getPageModules(getPageCurrentIndex()).put(moduleName, overlay);
            overlay.setEditSession(mEditorSession)
                    .setDrabelorParameters(mDrabelorParameters)
                    .setBundle(bundle);
            FragmentTransaction transaction = mPageAdapter.getItem(getPageCurrentIndex())
                    .getChildFragmentManager().beginTransaction();
            Fragment fragment = overlay.getFragment();
            fragment.setArguments(bundle);
            transaction.add(R.id.overlayContent, fragment).disallowAddToBackStack().commit();
        }
    }

    /**
     * 显示 Module中的覆盖层
     *
     * @param moduleName overlay名称
     * @param pageIndex  页码
     * @param bundle     需传递的参数
     */
    public final CustomModule showOverlayModule(final String moduleName, int pageIndex, Bundle bundle) {
        //初始化
        CustomModuleGroup group = getModuleGroup(moduleName);

        if (null == group)
            return null;

        //加载
        CustomModule overlay = group.getModule(moduleName + "-overlay", pageIndex + "Page");
        // The overlay is added only if its fragment is not added, no fragment tagged with its
        // class name sits in that page yet, and the page map does not already hold this module
        // under the name; the tag set below is what isNotAdd looks for.
        if (overlay != null && isNotAdd(overlay.getFragment(), mPageAdapter.getItem(pageIndex).getChildFragmentManager())
                && !isPanelAddToModules(moduleName, pageIndex, overlay)) {
            getPageModules(pageIndex).put(moduleName, overlay); //添加到页面组件中
            overlay.setEditSession(mEditorSession)
                    .setDrabelorParameters(mDrabelorParameters)
                    .setBundle(bundle);
            FragmentTransaction transaction = mPageAdapter.getItem(pageIndex)
                    .getChildFragmentManager().beginTransaction();
            Fragment fragment = overlay.getFragment();
            fragment.setArguments(bundle);
            transaction.add(R.id.overlayContent, fragment, fragment.getClass().getName()).disallowAddToBackStack().commit();
        }

        // The overlay is returned even when it was already shown; it is null only when the group
        // has no overlay for that page.
        return overlay;
    }

    public final CustomModule showOverlayModule(final String moduleName, Bundle bundle) {
        return showOverlayModule(moduleName, getPageCurrentIndex(), bundle);
    }

    /**
     * 显示主页对应的 HubPannel
     */
    public final void initHub() {
        if (mCustomizer != null) {
            showHubModule("customizer_hub");
        }
    }

    /**
     * 显示主页对应的 HubPannel
     */
    public final void showHubModule(final String moduleName) {
        if (mCustomizer == null) {
            return;
        }

        //加载panel
        CustomModule panel = mCustomizer.getModule(moduleName);
        if (panel == null)
            return;

        panel.setEditSession(mEditorSession)
                .setDrabelorParameters(mDrabelorParameters);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        CustomFragment fragment = panel.getFragment();
        // With no fragment nothing is committed and the hub container stays as it was.
        if (fragment != null) {
            transaction.replace(R.id.hubPannelContent, fragment);
        }
        if (fragment != null) {
            transaction.commit();
        }
    }

    private boolean isNotAdd(Fragment fragment, FragmentManager fragmentManager) {
        return !fragment.isAdded() && fragmentManager.findFragmentByTag(fragment.getClass().getName()) == null;
    }

    private boolean isPanelAddToModules(final String moduleName, int pageIndex, CustomModule module) {
        // Both checks must pass: the name is present and this exact module is one of the page's
        // values.
        return getPageModules(pageIndex).containsKey(moduleName) && getPageModules(pageIndex).containsValue(module);
    }


    public final boolean merge(final String moduleName, Context context, int index, int roundRadius, int bufferBitmapSize, Object object, ImageMergeCallback callback) {
        CustomModuleGroup group = getModuleGroup(moduleName);
        if (group == null)
            return false;

        // Returns true once the overlay for that page has been handed the work; any merged output
        // reaches the caller through callback, not through this return value.
        CustomModule overlay = group.getModule(moduleName + "-overlay", index + "Page");
        if (overlay != null) {
            overlay.setEditSession(mEditorSession).setDrabelorParameters(mDrabelorParameters);
            overlay.merge(index, context, roundRadius, bufferBitmapSize, object, callback);
            return true;
        }
        return false;
    }

    public final void restoreDraft(String modeuleTag, int index, Object object) {
        Bundle bundle = new Bundle();
        // Showing the overlay registers it on that page, so a later saveDraft for the same index
        // includes it.
        bundle.putInt("tp_image_index", index);
        CustomModule overlay = showOverlayModule(modeuleTag, index, bundle);
        if (overlay != null)
            overlay.restoreDraft(index, object);
    }

    public final void saveDraft(DraftHelperV2 draftHelper, int index) {
        saveDraft(draftHelper, index, true);
    }

    public final void saveDraft(DraftHelperV2 draftHelper, int index, boolean remove) {
        // Each overlay recorded for the page writes into draftHelper; with remove set, its group
        // entry is dropped under a key such as "Crop-overlay2Page".
        for (String modeuleTag : getPageModules(index).keySet()) {
            CustomModuleGroup group = getModuleGroup(modeuleTag);
            if (group == null)
                return;
            CustomModule overlay = group.getModuleLive(modeuleTag + "-overlay", index + "Page");
            if (overlay != null) {
                overlay.saveDraft(draftHelper);
                if (remove) {
                    group.removeModule(modeuleTag + "-overlay" + index + "Page");
                }
            }
        }

        // The map is cleared after the loop, since clearing it while iterating its key set would
        // break the iteration.
        if (remove)
            getPageModules(index).clear();
    }

    /**
     * 关闭插件，先关闭 panel，再关闭 overlays
     *
     * @param moduleName 移除的插件名称
     */
    public final void closeModule(final String moduleName) {
        CustomModuleGroup group = getModuleGroup(moduleName);
        if (group == null)
            return;

        //移除panel
        CustomModule panel = group.getModule(moduleName + "-panel");
        if (panel != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // was saved, at the price of the removal not being restored with that state.
            mFragmentManager.beginTransaction().remove(panel.getFragment()).commitAllowingStateLoss();
            group.removeModule(moduleName + "-panel");
        }

        //移除overlay
        CustomModule overlay = group.getModule(moduleName + "-overlay", getPageCurrentIndex() + "Page");
        if (overlay != null) {
            if (getPageModules(getPageCurrentIndex()).containsKey(moduleName))
                getPageModules(getPageCurrentIndex()).remove(moduleName);
            mPageAdapter.getItem(getPageCurrentIndex()).getChildFragmentManager().beginTransaction().remove(overlay.getFragment()).commitAllowingStateLoss();
            group.removeModule(moduleName + "-overlay" + getPageCurrentIndex() + "Page");
        }
    }

    /**
     * 关闭面板插件，只关闭 panel
     *
     * @param moduleName 移除的插件名称
     */
    public final void closePanelModule(final String moduleName) {
        CustomModuleGroup group = getModuleGroup(moduleName);
        if (group == null)
            return;

        //移除panel
        CustomModule panel = group.getModule(moduleName + "-panel");
        if (panel != null) {
            // Overlays and page records are left in place, unlike in closeModule.
            mFragmentManager.beginTransaction().remove(panel.getFragment()).commitAllowingStateLoss();
            group.removeModule(moduleName + "-panel");
        }
    }


    /**
     * 移除指定页码的图片附加的 Module中的覆盖层
     *
     * @param index 移除的overlay 所处的页码
     */
    public final void clearModule(int index) {
        // Only the cached module entries are dropped; no fragment transaction is run for the page
        // here.
        for (String modeuleTag : getPageModules(index).keySet()) {
            CustomModuleGroup group = getModuleGroup(modeuleTag);
            if (group == null)
                return;
            CustomModule overlay = group.getModuleLive(modeuleTag + "-overlay", index + "Page");
            if (overlay != null) {
                group.removeModule(modeuleTag + "-overlay" + index + "Page");
            }
        }
        getPageModules(index).clear();
    }

    public final void destroy() {
        if (mPageAdapter != null) {
            mPageAdapter.unRegisterImagePagerStateCallback();
        }

        // Each cached group is destroyed and the cache emptied; registered factories and per-page
        // records are kept.
        for (String key : mEditGroupInstance.keySet()) {
            CustomModuleGroup group = mEditGroupInstance.get(key);
            if (group != null)
                group.destroy();
        }

        mEditGroupInstance.clear();

        if (mCustomizer != null && mCustomizer != null) {
            mCustomizer = null;
        }

        if (mCustomizerTool != null && mCustomizerTool != null) {
            mCustomizerTool = null;
        }
    }

    /**
     * 图片页面状态回调 {@link ImagePageAdapter.ImagePageStateCallback}，不做处理
     */
    ImagePageAdapter.ImagePageStateCallback stateCallback = new ImagePageAdapter.ImagePageStateCallback() {
        // Destroying a page leaves its entry in the page map; it stays until clearModule, or
        // saveDraft with removal, runs for that index.
        @Override
        public void onDestroyItem(int position) {
        }
    };


}
