/*
 * Serializable container that groups a list of workflow models; the public list is null until
 * something assigns it.
 */
package com.taobao.taopai.business.bizrouter.linkList.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkflowGroupModel implements Serializable{

    public ArrayList<WorkflowModel> workflows;

    static {
        ReportUtil.addClassCallTime(1060955626);
    }

}
