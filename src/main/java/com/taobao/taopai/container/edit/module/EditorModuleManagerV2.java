/*
 * Manages edit module groups for an editor screen. It maps group names to factories, creates one
 * CustomModuleGroup per name on first use and caches it, then shows the group's "-panel" and
 * "-overlay" modules as fragments in fixed containers. setMediaEditManager must run before
 * showModule, because showModule creates per-group sessions from the stored MediaEditorManager.
 * Those sessions stay in mSessions until moduleCommit or moduleRollback ends them. A separate hub
 * customizer supplies hub modules shown through initHub and showHubModule, and destroy tears down
 * every cached group and drops both customizers.
 */
package com.taobao.taopai.container.edit.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.R;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.base.Size;
import com.taobao.taopai.container.edit.impl.BuildInModuleFactory;
import com.taobao.drabelor.container.edit.module.show.fragment.EmptyFragment;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoCustomizer;
import com.taobao.taopai.custom.api.edit.EditorVideoHubCustomizer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 编辑面板管理器
 */
public class EditorModuleManagerV2 {

    private final FragmentManager mFragmentManager;
    /**
     * Held weakly so the manager does not keep the Activity alive; each view lookup calls get()
     * again.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Placeholder fragment that closeModule swaps into the panel container to empty it.
     */
    private final EmptyFragment mHideFragment;
    /**
     * Source of the per-group sessions that showModule creates.
     */
    private MediaEditorManager mEditorManager;
    /**
     * Created by setMediaEditManager, handed to hub modules, and committed on every moduleCommit
     * whatever the group.
     */
    private MediaEditorSession mEditorSession;
    private DrabelorParams mDrabelorParameters;

    /**
     * 所有编辑模块工厂
     */
    private final HashMap<String, IModuleFactory> mFactoryMap = new HashMap<>();
    /**
     * Groups already built, keyed by group name; getModuleGroup fills it and destroy empties it
     * after destroying each entry.
     */
    private final HashMap<String, CustomModuleGroup> mEditGroupInstance = new HashMap<>();
    /**
     * One session per group name, created on the first showModule for that group and removed on
     * commit or rollback, so reopening a group afterwards starts a fresh session.
     */
    private final HashMap<String, MediaEditorSession> mSessions = new HashMap<>();
    private EditorVideoCustomizer mCustomizerTool;
    private EditorVideoHubCustomizer mCustomizer;

    public EditorModuleManagerV2(FragmentManager fm, Activity activity) {
        mActivity = new WeakReference<>(activity);
        mFragmentManager = fm;
        /** 能力自定义  */
        TaopaiCustomizer hubDrabelorCustomizer = CustomManager.getInstance().getCustomizer(4);
        // instanceof is false for null, so mCustomizer stays null when no customizer of the hub
        // type is registered.
        if (hubDrabelorCustomizer instanceof EditorVideoHubCustomizer) {
            mCustomizer = (EditorVideoHubCustomizer) hubDrabelorCustomizer;
        }


        TaopaiCustomizer drabelorCustomizer = CustomManager.getInstance().getCustomizer(2);
        if (drabelorCustomizer instanceof EditorVideoCustomizer) {
            mCustomizerTool = (EditorVideoCustomizer) drabelorCustomizer;
        }

        // Registered first because HashMap.put replaces earlier entries, so a factory added later
        // takes over any group name it also supports.
        addModuleFactory(new BuildInModuleFactory());
        /** 自定义 优先级最高  */
        if (mCustomizerTool != null) {
            addModuleFactory((EditorVideoCustomizer) mCustomizerTool);
        }

        mHideFragment = new EmptyFragment();
    }

    /**
     * 创建ModuleGroup并缓存
     */
    @Nullable
    private CustomModuleGroup getModuleGroup(String groupName) {
        // 优先命中缓存
        if (mEditGroupInstance.containsKey(groupName)) {
            return mEditGroupInstance.get(groupName);
        }
        // Lookup order is the cache, then the registered factory, then mCustomizerTool as a
        // fallback for names no factory declared.
        IModuleFactory factory = mFactoryMap.get(groupName);
        if (factory == null) {
            // 未注册该组时交给自定义工具创建
            factory = mCustomizerTool;
        }
        if (factory == null) {
            return null;
        }
        // A null group is not cached, so a later call for the same name asks the factory again.
        CustomModuleGroup group = factory.createModuleGroup(groupName);
        if (group != null) {
            mEditGroupInstance.put(groupName, group);
        } else {
            return null;
        }
        return group;
    }

    /**
     * 新增模块工厂
     */
    public final void addModuleFactory(@Nullable IModuleFactory factory) {
        if (factory == null) {
            return;
        }
        // With no name list the factory is ignored entirely; otherwise each listed name maps to
        // it, and a later factory replaces an earlier one for a duplicate name.
        if (factory.getSupportedModuleGroupNames() == null)
            return;

        for (String groupName : factory.getSupportedModuleGroupNames()) {
            mFactoryMap.put(groupName, factory);
        }
    }

    public final void closeModule(String groupName) {
        // Goes through getModuleGroup, so closing a group that was never shown still creates and
        // caches it.
        CustomModuleGroup group = getModuleGroup(groupName);
        if (group == null) {
            return;
        }
        {
            // Module names follow the pattern groupName plus a suffix; for group "label" the panel
            // is "label-panel" and the overlay is "label-overlay".
            CustomModule mainModule = group.getModule(groupName + "-panel");
            if (mainModule != null) {
                // The panel is emptied by swapping in mHideFragment rather than by removing a
                // fragment, and the container's size and visibility are left as showModule set
                // them.
                mFragmentManager.beginTransaction().
                        replace(R.id.editor_panel_container, mHideFragment).
                        disallowAddToBackStack().commit();
            }
        }

        {
            CustomModule module = group.getModule(groupName + "-overlay");
            if (module != null) {
                // The overlay fragment is removed outright and its layout hidden, reversing the
                // two overlay steps in showModule.
                mFragmentManager.beginTransaction().
                        remove(module.getFragment()).
                        commit();
                mActivity.get().findViewById(R.id.editor_overlay_layout).setVisibility(View.GONE);
            }
        }
    }

    public final void destroy() {
        // Pending per-group sessions are dropped without commit or rollback.
        mSessions.clear();
        Iterator<String> keys = mEditGroupInstance.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            CustomModuleGroup customModuleGroup = mEditGroupInstance.get(key);
            if (customModuleGroup != null) {
                customModuleGroup.destroy();
            }
        }
        mEditGroupInstance.clear();
        if (mCustomizer != null) {
            if (mCustomizer != null) {
                mCustomizer = null;
            }
        }
        if (mCustomizerTool != null) {
            if (mCustomizerTool != null) {
                mCustomizerTool = null;
            }
        }
    }

    public final void initHub() {
        if (mCustomizer != null) {
            // 工具初始化
            showHubModule("customizer_hub");
        }
    }

    public final void moduleCommit(String moduleName) {
        // Reads the cache directly, so a group that was never created is skipped rather than
        // built.
        CustomModuleGroup customModuleGroup = mEditGroupInstance.get(moduleName);
        if (customModuleGroup != null) {
            customModuleGroup.commit();
        }
        if (mEditorSession != null) {
            mEditorSession.commit();
        }
        MediaEditorSession mediaEditorSession = mSessions.get(moduleName);
        if (mediaEditorSession != null) {
            mediaEditorSession.commit();
        }
        // Removed after committing so the next showModule for this group creates a new session.
        mSessions.remove(moduleName);
    }

    public final void moduleRollback(String moduleName) {
        CustomModuleGroup customModuleGroup = mEditGroupInstance.get(moduleName);
        if (customModuleGroup != null) {
            customModuleGroup.rollback();
        }
        // Only the group's own session is rolled back; the shared mEditorSession is left untouched
        // here.
        MediaEditorSession mediaEditorSession = mSessions.get(moduleName);
        if (mediaEditorSession != null) {
            mediaEditorSession.rollback();
        }
        mSessions.remove(moduleName);
    }

    public final void setMediaEditManager(MediaEditorManager manager, DrabelorParams drabelorParameters) {
        mEditorManager = manager;
        // Each call creates a new shared session; hub modules shown before the call keep the one
        // they were given.
        mEditorSession = manager.createSession();
        mDrabelorParameters = drabelorParameters;
    }

    /**
     * 显示HUB 模块
     */
    public final void showHubModule(String groupName) {
        if (mCustomizer == null) {
            return;
        }
        // Hub modules come straight from the hub customizer and bypass the factory map and the
        // group cache.
        CustomModule cmodule = mCustomizer.getModule(groupName);
        if (cmodule == null) {
            return;
        }
        cmodule.setEditSession(mEditorSession)
                .setDrabelorParameters(mDrabelorParameters);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        CustomFragment fragment = cmodule.getFragment();
        // When the module has no fragment, the transaction is begun but never committed.
        if (fragment != null) {
            transaction.replace(R.id.vg_hublayout, fragment);
        }

        if (fragment != null) {
            transaction.commit();
        }
    }

    public final void showModule(final String groupName, Bundle bundle) {
        CustomModuleGroup group = getModuleGroup(groupName);
        if (group == null) {
            return;
        }
        {
            // session按组缓存
            if (!mSessions.containsKey(groupName)) {
                // mEditorManager must already be set, or this line throws on first use of a group.
                mSessions.put(groupName, mEditorManager.createSession());
            }

            CustomModule module = group.getModule(groupName + "-panel");
            if (module != null) {
                // The panel and overlay of one group receive the same session, so their edits
                // commit or roll back together.
                module.setEditSession(mSessions.get(groupName))
                        .setDrabelorParameters(mDrabelorParameters)
                        .setBundle(bundle);
                // 按预览窗口尺寸计算面板大小
                View previewWindow = mActivity.get().findViewById(R.id.aliya_video_containter);

                // Sizes come from the preview container's current layout; if it is not laid out
                // yet both are 0 and so is the computed panel size.
                int width = previewWindow.getWidth();
                int height = previewWindow.getHeight();
                Size size = module.getCandidateSize(width, height);
                if (size == null) {
                    // A module that returns null lets the default full-width, third-height size
                    // apply.
                    size = getDefaultSize(width, height);
                }
                View layout = mActivity.get().findViewById(R.id.editor_panel_container);
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();

                layoutParams.height = size.height;
                layoutParams.width = size.width;
                layout.setLayoutParams(layoutParams);

                // The container is made visible before the fragment is swapped in, since
                // closeModule may have left the overlay layout gone.
                layout.setVisibility(View.VISIBLE);
                mFragmentManager.beginTransaction().
                        replace(R.id.editor_panel_container, module.getFragment()).
                        disallowAddToBackStack().commit();
            }
        }
        {
            CustomModule geometricModule = group.getModule(groupName + "-overlay");
            if (geometricModule != null) {
                geometricModule.setEditSession(mSessions.get(groupName))
                        .setDrabelorParameters(mDrabelorParameters)
                        .setBundle(bundle);

                mActivity.get().findViewById(R.id.editor_overlay_layout).
                        setVisibility(View.VISIBLE);
                mFragmentManager.beginTransaction().
                        replace(R.id.editor_overlay_layout, geometricModule.getFragment()).
                        disallowAddToBackStack().commit();
            }
        }
    }

    private Size getDefaultSize(int width, int height) {
        // Integer division, so a 1080 by 1920 preview gives a 1080 by 640 panel, and a height of
        // 1000 gives 333.
        return new Size(width, height / 3);
    }
}
