/*
 * Serializable page of goods: the page index and size, whether more pages follow, the total count,
 * and a list of GoodsItemDTO entries, each holding a picture URL, category, item ID and title.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class FetchGoodsResultModel implements Serializable {
    public int pageIndex;
    public int pageSize;
    public boolean hasNext;
    /**
     * Not initialized here, so it stays null unless assigned or filled by deserialization.
     */
    public List<GoodsItemDTO> data;
    public int totalNum;

    static {
        ReportUtil.addClassCallTime(-757773235);
    }

    public static class GoodsItemDTO implements Serializable {
        public String picUrl;
        public String category;
        public String itemId;
        public String title;

        static {
            ReportUtil.addClassCallTime(-1798529875);
        }
    }

}
