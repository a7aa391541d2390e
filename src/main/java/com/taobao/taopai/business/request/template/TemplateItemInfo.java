/*
 * Describes one template in a template list, with its text fields kept as strings.
 */
package com.taobao.taopai.business.request.template;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TemplateItemInfo implements Serializable {
    public String tid; //模版id
    public String name; //名称
    public String logoUrl; //封面
    public String designerNick; //auth
    public String duration; //时长
    public String categoryDesc; //分类
    public String templateTypeDesc; //款式
    public boolean free;

    static {
        ReportUtil.addClassCallTime(35878951);
    }


    /**
     * Turns the isFree string into free: "1" gives true, and any other value or null gives false.
     */
    public void setIsFree(String isFree) {
        free = "1".equals(isFree);
    }
}
