/*
 * Base for plugins on the record page. It holds what initData supplies: the context, the recorder
 * model, the parameters, the session client and the custom module manager. Subclasses read these
 * fields in excute, so initData must run before the first excute.
 */
package com.taobao.taopai.container.plugin.imp;

import android.content.Context;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.CustomModuleManager;

import java.lang.ref.WeakReference;

public abstract class AbstractRecordPlugin implements IPlugin {

    protected SessionClient mSession;

    /**
     * Held weakly, so get() can return null once the context has been collected.
     */
    protected WeakReference<Context> mContext;
    protected DrabelorParams mParams;
    protected RecorderModel mRecorderModel;
    protected CustomModuleManager mModuleManager;

    public void initData(Context context, RecorderModel recorderModel, DrabelorParams params, SessionClient session, CustomModuleManager moduleManager) {
        this.mContext = new WeakReference<Context>(context);
        this.mRecorderModel = recorderModel;
        this.mParams = params;
        this.mSession = session;
        this.mModuleManager = moduleManager;
    }


}
