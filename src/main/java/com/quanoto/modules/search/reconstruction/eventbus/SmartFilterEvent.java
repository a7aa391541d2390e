/*
 * Serializable event holding an int event type, a list of FilterInfo changes and one RemoveFilter.
 * Plain setters and getters store and return them without validation or copying. An unset
 * eventType reads as 0, and the unset list and filter read as null.
 */
package com.quanoto.modules.search.reconstruction.eventbus;

import com.quanoto.modules.search.model.FilterInfo;
import com.quanoto.modules.search.model.filter.RemoveFilter;

import java.io.Serializable;
import java.util.List;

public class SmartFilterEvent implements Serializable {

    private int  eventType;

    /**
     * The stored list is returned as is, so changes made by the sender after posting show through.
     */
    private List<FilterInfo> changeFilterList;

    private RemoveFilter filter;

    public List<FilterInfo> getChangeFilterList() {
        return changeFilterList;
    }

    public int getEventType() {
        return eventType;
    }

    public RemoveFilter getFilter() {
        return filter;
    }

    public void setChangeFilterList(List<FilterInfo> changeFilterList) {
        this.changeFilterList = changeFilterList;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setFilter(RemoveFilter filter) {
        this.filter = filter;
    }
}
