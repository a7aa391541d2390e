// Stand-in for part of the Ultron dynamic-page engine SDK (com.alibaba.android.ultron).
// A plain stand-in: page data is kept as given; nothing is parsed from the server protocol
// and nothing is requested.
package com.alibaba.android.ultron.vfw.core;

import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.List;

public class DataSource {

    private final List<IDMComponent> headerList = new ArrayList<>();
    private final List<IDMComponent> bodyList = new ArrayList<>();
    private final List<IDMComponent> footerList = new ArrayList<>();
    private DMContext dmContext = new DMContext();
    private List<IDMComponent> stickyTopList = new ArrayList<>();
    private List<IDMComponent> stickyBottomList = new ArrayList<>();

    public List<IDMComponent> getHeaderList() {
        return headerList;
    }

    public List<IDMComponent> getBodyList() {
        return bodyList;
    }

    public List<IDMComponent> getFooterList() {
        return footerList;
    }

    /** Header, body and footer components in that order. */
    public List<IDMComponent> getAllList() {
        List<IDMComponent> all = new ArrayList<>(headerList);
        all.addAll(bodyList);
        all.addAll(footerList);
        return all;
    }

    /** Components pinned above the list (position "stickyTop"). */
    public List<IDMComponent> getStickyTopList() {
        return stickyTopList;
    }

    public void setStickyTopList(List<IDMComponent> stickyTopList) {
        this.stickyTopList = stickyTopList == null ? new ArrayList<IDMComponent>() : stickyTopList;
    }

    /** Components pinned below the list (position "stickyBottom"). */
    public List<IDMComponent> getStickyBottomList() {
        return stickyBottomList;
    }

    public void setStickyBottomList(List<IDMComponent> stickyBottomList) {
        this.stickyBottomList = stickyBottomList == null ? new ArrayList<IDMComponent>() : stickyBottomList;
    }

    private List<DynamicTemplate> dynamicTemplateList = new ArrayList<>();

    /** The dynamic templates the page's components are drawn with. */
    public List<DynamicTemplate> getDynamicTemplateList() {
        return dynamicTemplateList;
    }

    public void setDynamicTemplateList(List<DynamicTemplate> dynamicTemplateList) {
        this.dynamicTemplateList = dynamicTemplateList == null ? new ArrayList<DynamicTemplate>() : dynamicTemplateList;
    }

    public DMContext getDmContext() {
        return dmContext;
    }

    public void setDmContext(DMContext dmContext) {
        this.dmContext = dmContext == null ? new DMContext() : dmContext;
    }
}
