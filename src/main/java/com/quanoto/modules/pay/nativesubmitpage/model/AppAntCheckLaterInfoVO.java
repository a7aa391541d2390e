/*
 * Groups a list of AppInstallmentInfoVO entries with a title, a top tip text and a period value,
 * and only stores what callers set.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 花呗信息VO
 *
 */
public class AppAntCheckLaterInfoVO implements Serializable {
    private static final long serialVersionUID = -5743210255357709348L;

    private List<AppInstallmentInfoVO> installments;
    /**
     * Primitive int, so it reads 0 until set. Nothing here checks it against the periods held in
     * the installments list.
     */
    private int period;
    private String title;
    private String topTipText;

    public List<AppInstallmentInfoVO> getInstallments() {
        return installments;
    }

    public int getPeriod() {
        return period;
    }

    public String getTitle() {
        return title;
    }

    public String getTopTipText() {
        return topTipText;
    }

    public void setInstallments(List<AppInstallmentInfoVO> installments) {
        this.installments = installments;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopTipText(String topTipText) {
        this.topTipText = topTipText;
    }
}
