/*
 * Base hook class for update components. Every method does nothing, and doUpdate returns true by
 * default, so subclasses override only the lifecycle events they need.
 */
package com.taobao.update.framework;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class UpdateLifeCycle {

    static {
        ReportUtil.addClassCallTime(1725121213);
    }

    public void init(Context context){

    }

    public boolean doUpdate(JSONObject config,boolean onlyResult,String from){
        return true;
    }

    public void onForeground(){

    }

    public void onBackground(){

    }

    public void  onExit(){

    }
}
