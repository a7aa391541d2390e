/*
 * Serializable filter resource record. fastjson skips dir when serializing. id and position
 * default to -1, alpha defaults to 80, and choosed starts false.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.Serializable;

public class FilterRes1 implements Serializable {

    public int id = -1;

    public int status;

    public String logo;

    public String name;

    public String zipUrl;

    public int alpha = 80;

    public int drawableId;
    public boolean choosed = false;

    @JSONField(serialize = false)
    public File dir;

    public String tid;
    public int position = -1;
    public String dirPath;
    public int filterIndex;

    static {
        ReportUtil.addClassCallTime(559788825);
    }

}
