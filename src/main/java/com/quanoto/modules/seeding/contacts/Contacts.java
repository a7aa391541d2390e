package com.quanoto.modules.seeding.contacts;

import android.text.TextUtils;

import com.quanoto.modules.seeding.contacts.model.OpenFormTracker;

/**
 * One entry of the phone's address book as the contacts page lists it: name, phone (digits only),
 * photo and contact id, and whether the server reported the phone as a registered user.
 * Two entries with the same name and phone are the same (the loader keeps one). Sorting puts the
 * registered users first and keeps the address book's order within each group.
 */
public class Contacts implements Comparable<Contacts>, OpenFormTracker {
    private String name;
    private String phone;
    private String photoUri;
    private int contactId;
    private boolean quanotoUser;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public boolean isQuanotoUser() {
        return quanotoUser;
    }

    public void setQuanotoUser(boolean quanotoUser) {
        this.quanotoUser = quanotoUser;
    }

    @Override
    public int compareTo(Contacts other) {
        return Boolean.compare(other.quanotoUser, quanotoUser);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Contacts)) {
            return false;
        }
        Contacts other = (Contacts) o;
        return TextUtils.equals(name, other.name) && TextUtils.equals(phone, other.phone);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (phone == null ? 0 : phone.hashCode());
    }
}
