package com.taobao.taopai.container.edit;

import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's editing entry: keeps the plugins the page registers and makes editor sessions over
 * its session client, project and compositor context, all sharing those plugins.
 */
public class MediaEditorManager {

    private final SessionClient mSessionClient;
    private final Project mProject;
    private final CompositorContext mCompositor;
    private final List<IPlugin> mPlugins = new ArrayList<>();
    private final List<MediaEditorSession> mSessions = new ArrayList<>();

    public MediaEditorManager(SessionClient sessionClient, Project project, CompositorContext compositor) {
        mSessionClient = sessionClient;
        mProject = project;
        mCompositor = compositor;
    }

    public void registerPlugin(IPlugin plugin) {
        mPlugins.add(plugin);
    }

    /** A new session each call; plugins registered later reach it too. */
    public MediaEditorSession createSession() {
        MediaEditorSession session = new MediaEditorSession(mSessionClient, mProject, mCompositor, mPlugins);
        mSessions.add(session);
        return session;
    }

    /** Ends every session made here and forgets the plugins. */
    public void destroy() {
        for (MediaEditorSession session : mSessions) {
            session.destroy();
        }
        mSessions.clear();
        mPlugins.clear();
    }
}
