/*
 * Declares a container that hands out a session client and a filter manager. Its builder takes
 * params, an activity and a session client before get() produces it.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.session.SessionClient;

/**
 * The component (dependency container) for editor module setup.
 */
public interface EditorComponent {
    SessionClient getSessionClient();

    FilterManager getFilterManager();

    interface Builder {
        Builder setParams(DrabelorParams params);

        Builder setActivity(Activity activity);

        Builder setSessionClient(SessionClient client);

        EditorComponent get();
    }
}
