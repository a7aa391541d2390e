package com.quanoto.modules.search.model;

import java.io.Serializable;
import java.util.List;

/**
 * The ranking list of the search key page: a title picture, the items, and the link of the
 * full list. showType 1 lays the items out in two columns, any other value in one.
 */
public class SearchKeyRankListItem implements Serializable {

    private static final long serialVersionUID = 6039144158372208215L;

    public String titleUrl;
    public int showType;
    public String moreRankingListUrl;
    public List<SearchKeyRankInfoItem> itemList;

    public String getTitleUrl() {
        return titleUrl;
    }

    public int getShowType() {
        return showType;
    }

    public String getMoreRankingListUrl() {
        return moreRankingListUrl;
    }

    public List<SearchKeyRankInfoItem> getItemList() {
        return itemList;
    }
}
