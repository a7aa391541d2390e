// Stand-in for the NetEase epay OCR kit's ID card result (com.netease.epay.brick.ocrkit.model.IdCard), which
// the tree lacks; written from its callers (the kit's result pages and verifysdk's IdCard).
package com.netease.epay.brick.ocrkit.model;

import java.io.Serializable;

/** What the scan read from an ID card: its text fields and the two pictures' files. */
public class IdCard implements Serializable {

    private String name;
    private String number;
    private String gender;
    private String nation;
    private String birthdayDay;
    private String address;
    private String timeLimit;
    private String authority;
    private String frontPicPath;
    private String backPicPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthdayDay() {
        return birthdayDay;
    }

    public String getAddress() {
        return address;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public String getAuthority() {
        return authority;
    }

    public String getFrontPicPath() {
        return frontPicPath;
    }

    public String getBackPicPath() {
        return backPicPath;
    }
}
