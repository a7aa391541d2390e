/*
 * Request wrapper with one public QueryParam holding a category id list, a tailFavorId, page
 * number and size, and a couponFirst string. Nothing has a default, so unset ints are 0 and
 * references are null.
 */
package com.quanoto.modules.personalcenter.model.shop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class UserSelfShopListQryParam implements Serializable {
    public QueryParam userSelfShopListQueryParam;

    static {
        ReportUtil.addClassCallTime(-988237872);
    }

    public static class QueryParam implements Serializable {
        public List<String> queryCateIdList;
        public String tailFavorId;
        public int pageNo;
        public int pageSize;
        public String couponFirst;

        static {
            ReportUtil.addClassCallTime(-1469867495);
        }
    }
}
