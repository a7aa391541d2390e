/*
 * Holds one page entry's code and id plus a list of name-value Entity pairs.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

// 获取页面指标数据返回数据
public class PageItem {
    public String code;
    public String id;
    public List<Entity> items;

    static {
        ReportUtil.addClassCallTime(1931576494);
    }

    /**
     * One name-value pair, with both parts kept as strings.
     */
    public static class Entity{
        public String name;
        public String value;

        static {
            ReportUtil.addClassCallTime(-1739480903);
        }
    }

}
