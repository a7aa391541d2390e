/*
 * Holds one combo entry as a plain data object: a list of combo goods, an id, a name, a minimum
 * total price and a link. Each field carries an AttachTag key equal to its own name, and is read
 * or written only through its plain getter and setter.
 */
package com.qiyukf.unicorn.protocol.attach.model;

import com.qiyukf.unicorn.protocol.attach.AttachObject;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ComboInfo implements AttachObject {
    private static final long serialVersionUID = 3426227990481012678L;
    /**
     * The list is stored and returned as the same reference, so changes a caller makes through it
     * show up here; it is null until set.
     */
    @AttachTag("comboGoodsList")
    private List<ComboGoodsList> comboGoodsList;
    @AttachTag("comboId")
    private int comboId;
    @AttachTag("comboName")
    private String comboName;
    @AttachTag("minComboTotalPrice")
    private double minComboTotalPrice;
    @AttachTag("urlLink")
    private String urlLink;

    static {
        ReportUtil.addClassCallTime(-2117496902);
        ReportUtil.addClassCallTime(878786720);
    }

    public List<ComboGoodsList> getComboGoodsList() {
        return comboGoodsList;
    }

    public int getComboId() {
        return comboId;
    }

    public String getComboName() {
        return comboName;
    }

    public double getMinComboTotalPrice() {
        return minComboTotalPrice;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public void setComboGoodsList(List<ComboGoodsList> comboGoodsList) {
        this.comboGoodsList = comboGoodsList;
    }

    public void setComboId(int comboId) {
        this.comboId = comboId;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public void setMinComboTotalPrice(double minComboTotalPrice) {
        this.minComboTotalPrice = minComboTotalPrice;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }
}
