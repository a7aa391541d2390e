/*
 * Holds one row of an account-management list, which is either a section header or an account
 * entry, and can be serialized. The constructor decides which kind: the one-argument constructor
 * sets only the label and marks the row as a header, while the account constructors fill the name,
 * user, bind label, bind flag, divider flag and icon resource and leave it as a non-header.
 * Setters let any field be changed afterwards, including turning a row into a header or back.
 */
package com.quanoto.modules.account.personal.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AccountManageItem implements Serializable {
    /**
     * Fixed so that instances serialized earlier still deserialize after fields change; a
     * different value makes reading old data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8548609818342017444L;
    private String label;

    private String accountName;
    private String userName;
    private String bindLabel;
    private boolean isBind;
    private boolean isHeader;
    private boolean isShowDivider;

    private int accountIconRes;

    static {
        ReportUtil.addClassCallTime(1947986985);
    }

    public AccountManageItem() {
    }

    /**
     * Header rows carry only the label; every account field stays null, false or 0, so
     * accountIconRes is 0 here.
     */
    public AccountManageItem(String label) {
        this.label = label;
        this.isHeader = true;
    }

    public AccountManageItem(String accountName, String userName, String bindLabel, boolean isBind, int accountIconRes) {
        // Delegates with isShowDivider false, so rows built this way show no divider unless
        // setShowDivider is called later.
        this(accountName, userName, bindLabel, isBind, false, accountIconRes);
    }

    /**
     * isHeader stays false and label stays null for rows built here.
     */
    public AccountManageItem(String accountName, String userName, String bindLabel, boolean isBind, boolean isShowDivider, int accountIconRes) {
        this.accountName = accountName;
        this.userName = userName;
        this.bindLabel = bindLabel;
        this.isBind = isBind;
        this.isShowDivider = isShowDivider;
        this.accountIconRes = accountIconRes;
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBindLabel() {
        return bindLabel;
    }

    public void setBindLabel(String bindLabel) {
        this.bindLabel = bindLabel;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public boolean isShowDivider() {
        return isShowDivider;
    }

    public void setShowDivider(boolean showDivider) {
        isShowDivider = showDivider;
    }

    public int getAccountIconRes() {
        return accountIconRes;
    }

    public void setAccountIconRes(int accountIconRes) {
        this.accountIconRes = accountIconRes;
    }
}
