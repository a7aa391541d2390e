package com.quanoto.spring.model.goods;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the recommended goods (/api/recommend/goods, the body's goodsPage): its number, whether
 * it is the last (isFinished other than 0) and its goods.
 */
public class RecommendGoods implements Serializable {
    private static final long serialVersionUID = 1L;

    private int pageNo;
    private int isFinished;
    private List<SpringGoods> result;
    /** The recommendations of one goods (goods-detail recommend request), as list items. */
    private List<ListSingleGoods> list;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public List<SpringGoods> getResult() {
        return result;
    }

    public void setResult(List<SpringGoods> result) {
        this.result = result;
    }

    public List<ListSingleGoods> getList() {
        return list;
    }

    public void setList(List<ListSingleGoods> list) {
        this.list = list;
    }
}
