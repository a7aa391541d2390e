/*
 * Holds the product item from a detail reply, with its title and list of image links; item, title
 * and images stay null when absent.
 */
package com.taobao.taopai.business.request.topic;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetailModel implements Serializable {

    public Item item;

    static {
        ReportUtil.addClassCallTime(-1217079701);
    }

    public static class Item implements Serializable {

        public String title;
        public ArrayList<String> images;

        static {
            ReportUtil.addClassCallTime(-1227509300);
        }
    }

}
