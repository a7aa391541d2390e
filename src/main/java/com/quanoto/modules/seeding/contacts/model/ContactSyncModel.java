/*
 * Holds a contact's type, phone number and name as a serializable record that serves as an
 * OpenFormTracker through its phone and name getters. Identity is the phone number alone, so two
 * records with the same phone count as one in a set, even if their names or types differ.
 */
package com.quanoto.modules.seeding.contacts.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ContactSyncModel implements OpenFormTracker, Serializable {

    private static final long serialVersionUID = 2329660538600219286L;
    protected int type;
    /**
     * 手机号码
     */
    protected String phone;
    protected String name;

    static {
        ReportUtil.addClassCallTime(-1792405829);
        ReportUtil.addClassCallTime(893138468);
    }

    public ContactSyncModel(){};

    /**
     * Copies only the phone and the name; type stays 0, and a null tracker leaves all fields at
     * their defaults.
     */
    public ContactSyncModel(OpenFormTracker track) {
        if (track != null) {
            phone = track.getPhone();
            name = track.getName();
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Fields are joined with commas, so type 1, phone null and name "A" give "1,null,A".
        return type + "," + phone + "," + name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactSyncModel that = (ContactSyncModel) o;
        return phone != null ? phone.equals(that.phone) : that.phone == null;
    }

    @Override
    public int hashCode() {
        return phone != null ? phone.hashCode() : 0;
    }
}
