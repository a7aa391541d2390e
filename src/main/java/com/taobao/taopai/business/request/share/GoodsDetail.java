/*
 * Describes one product in the share flow: its item id, title, price, picture link and ad text,
 * all kept as strings.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class GoodsDetail implements Serializable{
    public String itemId;
    public String title;//title
    public String price;//价格
    public String picUrl;//图片
    public String ad;//广告词

    static {
        ReportUtil.addClassCallTime(-380691954);
    }
}
