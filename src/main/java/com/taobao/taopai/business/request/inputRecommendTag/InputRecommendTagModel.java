/*
 * Serializable result model whose only field, result, is a list of recommended tag strings; it
 * stays null unless assigned.
 */
package com.taobao.taopai.business.request.inputRecommendTag;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class InputRecommendTagModel implements Serializable {
    public ArrayList<String> result;

    static {
        ReportUtil.addClassCallTime(-1037668655);
    }
}
