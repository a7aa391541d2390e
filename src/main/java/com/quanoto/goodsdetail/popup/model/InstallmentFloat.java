/*
 * Serializable data for an installment popup: a title, description, button text and deposit
 * description, plus a list of installment options. Each option implements ListItem so it can be
 * bound in a list, and carries its period, rate, selection, deposit and promotion values.
 */
package com.quanoto.goodsdetail.popup.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class InstallmentFloat implements Serializable {
    private static final long serialVersionUID = 5880508530049803690L;
    public String title;
    public String desc;
    public String buttonTitle;
    public String depositDesc;
    public List<Installment> installments;

    public static class Installment implements Serializable, ListItem {
        private static final long serialVersionUID = -8829687188976911671L;
        public int period;
        public int rate;
        public int isSelect;
        public String title;
        public String desc;
        public boolean isDeposit;
        public int discountRate;
        public int isPromotion;
        public String promotionTag;
    }
}
