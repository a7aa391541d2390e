/*
 * Initializes the session client from an Intent payload and takes the last child of the project's
 * video track group. It registers that track's path with the clip manager. It then pushes the
 * state "record_state_video_extra_add" to the module manager with the path and the cloned clip
 * list. Non-Intent payloads are ignored, and the callback is never called.
 */
package com.taobao.taopai.container.plugin.imp;

import android.content.Intent;
import android.util.ArrayMap;

import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.Map;

public class SessionClientPlugin implements IPlugin {
    private SessionClient mSessionClient;
    private TPClipManager mClipManager;
    private CustomModuleManager mCustomModuleManager;

    /**
     * PluginCompat.initializeSession sends its Intent under this name.
     */
    public static String PLUGIN_SESSIONCLIENT = "plugin_sessionClient";

    public SessionClientPlugin(SessionClient sessionClient,TPClipManager clipManager,CustomModuleManager customModuleManager) {
        this.mSessionClient = sessionClient;
        this.mClipManager = clipManager;
        this.mCustomModuleManager = customModuleManager;
    }

    @Override
    public String getName() {
        return PLUGIN_SESSIONCLIENT;
    }

    @Override
    public void excute(Object cacheObject, PluginCallback callback) {
       if(cacheObject instanceof Intent){
           Intent intent = (Intent)cacheObject;
           mSessionClient.initialize(intent);
           Node videoTrackGroup = ProjectCompat.getVideoTrackGroup(mSessionClient.getProject());
           if (videoTrackGroup != null) {
               // The cast assumes the last child is a VideoTrack; a group with no children returns
               // before any clip is added.
               VideoTrack videoTrack = (VideoTrack) videoTrackGroup.getLastChild();
               if (videoTrack == null) {
                   return;
               }
               mClipManager.addTPVideoBean(videoTrack.getPath());
               Map<String,Object> data = new ArrayMap<>();
               data.put("path",videoTrack.getPath());
               // The list is read after addTPVideoBean, so it is taken once the new path has been
               // registered.
               data.put("clip",mClipManager.getCloneClipList());
               mCustomModuleManager.updateState("record_state_video_extra_add",data);
           }
       }
    }
}
