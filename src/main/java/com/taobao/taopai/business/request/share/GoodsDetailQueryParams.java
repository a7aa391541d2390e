package com.taobao.taopai.business.request.share;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 商品信息查询的请求参数: the ids of the items asked for. */
public class GoodsDetailQueryParams implements Serializable {

    public List<String> itemIdList = new ArrayList<>();

    /** An empty or null array asks for no item. */
    public void setItemIdList(String... itemIds) {
        this.itemIdList = itemIds == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(itemIds));
    }
}
