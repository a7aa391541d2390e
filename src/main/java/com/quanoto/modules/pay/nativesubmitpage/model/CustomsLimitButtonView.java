/*
 * Pairs a button label with a boxed status, which stays null until set, for use inside
 * CustomsLimitView.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class CustomsLimitButtonView implements Serializable {
    private static final long serialVersionUID = -1212731792552100442L;


    private String buttonName;

    private Integer buttonStatus;

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public Integer getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(Integer buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

}
