/*
 * Paging state from a response, with hasMore and isLogin kept as ints rather than booleans.
 */
package com.quanoto.modules.main.model.csection;

import java.io.Serializable;

/**
 * 分页信息
 */

public class PageInfoModel implements Serializable {
    private static final long serialVersionUID = 5714459334837571871L;
    public int pageNo;
    public int hasMore;//是否有下一页数据
    public int isLogin;//是否登录
}
