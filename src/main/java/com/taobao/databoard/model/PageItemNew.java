/*
 * Holds an entry's code, name and value, plus nested Entity rows in data.
 */
package com.taobao.databoard.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class PageItemNew {
    public String code;
    public String name;
    public String value;
    public List<Entity> data;

    static {
        ReportUtil.addClassCallTime(-376420846);
    }

    /**
     * A nested row with its own code, value and name strings and no deeper list.
     */
    public static class Entity{
        public String code;
        public String value;
        public String name;

        static {
            ReportUtil.addClassCallTime(15550165);
        }
    }

}
