/*
 * Holds one page of discovery items along with a subject list, a location string and paging state
 * (page number, page size, int more-flag). It is a serializable bean; each setter stores the value
 * it is given and each getter returns it unchanged, with no defaults or null handling.
 */
package com.quanoto.modules.collection;

import com.quanoto.modules.main.model.spring.NewDiscoveryItem;

import java.io.Serializable;
import java.util.List;

public class NewFoundFavoritePageView implements Serializable {
    private static final long serialVersionUID = -7207650462159317847L;

    private int hasMore;
    private int pageNo;
    private int pageSize;
    /**
     * Plain text with no parsing here; it stays null until setLocationInfo is called.
     */
    private String locationInfo;
    /**
     * subjectList and itemList are independent lists; nothing here ties their lengths or order
     * together.
     */
    private List<SubjectView> subjectList;
    private List<NewDiscoveryItem> itemList;

    public int getHasMore() {
        return hasMore;
    }

    public List<NewDiscoveryItem> getItemList() {
        return itemList;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<SubjectView> getSubjectList() {
        return subjectList;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * The list reference is kept, not copied, so the caller and this object share the same list
     * afterwards.
     */
    public void setItemList(List<NewDiscoveryItem> itemList) {
        this.itemList = itemList;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSubjectList(List<SubjectView> subjectList) {
        this.subjectList = subjectList;
    }
}
