/*
 * Serializable record for one sticker item: its id and name, a logo, the file name held in
 * itemMainUrl, and a download URL.
 */
package com.taobao.taopai.business.request.paster;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MaterialContent implements Serializable {
    public String itemId;
    public String itemName;
    public String logo;      //贴纸的logo
    public String itemMainUrl;  //贴纸的文件名
    public String downloadUrl;

    static {
        ReportUtil.addClassCallTime(1643390123);
    }
}
