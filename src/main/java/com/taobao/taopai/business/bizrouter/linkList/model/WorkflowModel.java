/*
 * Serializable model pairing a scene name with an ordered list of path strings, both public and
 * null until set.
 */
package com.taobao.taopai.business.bizrouter.linkList.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkflowModel implements Serializable{

    public ArrayList<String> path;
    public String sceneName;

    static {
        ReportUtil.addClassCallTime(873472297);
    }

}
