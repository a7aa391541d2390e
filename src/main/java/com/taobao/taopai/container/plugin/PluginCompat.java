/*
 * Turns editor-facing calls into MediaEditorSession.runCommand calls, each made of a plugin name
 * and a payload. Most payloads are fresh maps with fixed string keys. The image module commands
 * all share one plugin name and are told apart by an "action" entry. The curtain commands share
 * another name and carry their value under "data".
 */
package com.taobao.taopai.container.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.plugin.imp.SessionClientPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务层和容器层的兼容层，业务调用容器时请按照api调用，如有升级及时修改对应api
 */
public class PluginCompat {
    /**
     * Set once in the constructor and used by every method, so a null session makes each call
     * throw.
     */
    MediaEditorSession mEditorSession;

    public PluginCompat(MediaEditorSession editorSession) {
        this.mEditorSession = editorSession;
    }

    public void initializeSession(Intent intent) {
        // The name matches SessionClientPlugin.getName, whose excute acts only when the payload is
        // an Intent.
        mEditorSession.runCommand(SessionClientPlugin.PLUGIN_SESSIONCLIENT, intent);
    }

    //---------------------容器通用接口-----------------------

    /**
     * 修改视频编辑主编辑区背景色
     */
    public void setVEContainerColor(int color) {
        Map<String, Object> data = new HashMap<>();
        data.put("container_color", color);
        // The colour is boxed into the map under the "container_color" key.
        mEditorSession.runCommand("plugin_container_color", data);
    }

    //---------------------图片编辑-----------------------

    /**
     * 显示底部图片编辑自定义模块
     */
    public void showImageModule(String moduleName, Bundle extras) {
        Map<String, Object> data = new HashMap<>();
        data.put("action", "showCustomModule");
        data.put("module_name", moduleName);
        data.put("module_bundle", extras);
        // The extras bundle may be null, which the single-argument showVideoModule relies on for
        // the video variant.
        mEditorSession.runCommand("plugin_image_editor_module", data);
    }

    /**
     * 关闭图片编辑自定义模块
     */
    public void closeImageModule(String moduleName) {
        Map<String, Object> data = new HashMap<>();
        data.put("action", "closeCustomModule");
        data.put("module_name", moduleName);
        mEditorSession.runCommand("plugin_image_editor_module", data);
    }


    public void runImageMerge() {
        // This command carries no payload at all.
        mEditorSession.runCommand("plugin_image_merge", null);
    }

    /**
     * 关闭图片panel
     */
    public void closeImagePanelModule(String moduleName) {
        Map<String, Object> data = new HashMap<>();
        data.put("action", "closePanelModule");
        data.put("module_name", moduleName);
        mEditorSession.runCommand("plugin_image_editor_module", data);
    }

    public void setImageViewPagerLocked(boolean isLocked) {
        // The boolean is boxed and sent directly as the payload, not wrapped in a map.
        mEditorSession.runCommand("plugin_viewpager_lock", isLocked);
    }

    /**
     * 展示图片Overlay panel
     */
    public void showImageOverlayModule(String moduleName, Bundle extras) {
        Map<String, Object> data = new HashMap<>();
        data.put("action", "showOverlayModule");
        data.put("module_name", moduleName);
        data.put("module_bundle", extras);
        mEditorSession.runCommand("plugin_image_editor_module", data);
    }

    public void injectExtaMsg(Integer index, String key, Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put("extra_msg_index", index);
        data.put("extra_msg_key", key);
        data.put("extra_msg_value", value);
        // Index, key and value are sent as they are; a null index is simply stored in the map.
        mEditorSession.runCommand("plugin_image_extra_msg", data);
    }

    public void setCurtainColor(int color) {
        Map<String, Object> data = new ArrayMap<>();
        data.put("action", "bind_color");
        data.put("data", color);
        // The name matches CurtainPlugin.getName, which handles the actions bind_gravity,
        // bind_ratio and bind_backgroundcolor.
        mEditorSession.runCommand("plugin_curatain", data);
    }

    public void setCurtainGravity(int gravity) {
        Map<String, Object> data = new ArrayMap<>();
        data.put("action", "bind_gravity");
        data.put("data", gravity);
        mEditorSession.runCommand("plugin_curatain", data);
    }

    public void setCurtainRatio(int[] ratio) {
        Map<String, Object> data = new ArrayMap<>();
        data.put("action", "bind_ratio");
        data.put("data", ratio);
        // The array reference is placed in the map as it is; CurtainPlugin stores that same
        // reference when it accepts an int[].
        mEditorSession.runCommand("plugin_curatain", data);
    }

    //---------------------视频编辑-----------------------

    /**
     * 显示视频编辑自定义模块
     */
    public void showVideoModule(String moduleName, Bundle extras) {
        Map<String, Object> data = new HashMap<>();
        data.put("action", "showCustomModule");
        data.put("module_name", moduleName);
        data.put("module_bundle", extras);
        mEditorSession.runCommand("plugin_video_editor_module", data);
    }

    /**
     * 显示视频编辑自定义模块
     */
    public void showVideoModule(String moduleName) {
        // Sends a null bundle under "module_bundle".
        showVideoModule(moduleName, null);
    }
}
