/*
 * Serializable result holder pairing a list of ContactListModel entries and a separate int count
 * with a FocusUserContext, the same context type FocusUserDataModel carries. Values pass straight
 * through the setters and getters with no checks; contactNum is not derived from contactList, so
 * the two can disagree if only one is set.
 */
package com.quanoto.modules.personalcenter.model;

import com.quanoto.modules.seeding.contact.model.ContactListModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class DiscoverUserDataModel implements Serializable {
    private static final long serialVersionUID = 6746981665961631391L;
    private List<ContactListModel> contactList;
    private int contactNum;
    private FocusUserContext context;

    static {
        ReportUtil.addClassCallTime(-964777822);
    }

    public List<ContactListModel> getContactList() {
        return this.contactList;
    }

    public int getContactNum() {
        return this.contactNum;
    }

    public FocusUserContext getContext() {
        return this.context;
    }

    public void setContactList(List<ContactListModel> contactList) {
        this.contactList = contactList;
    }

    public void setContactNum(int contactNum) {
        this.contactNum = contactNum;
    }

    public void setContext(FocusUserContext context) {
        this.context = context;
    }
}
