package com.quanoto.modules.pay.nativesubmitpage.model;

import app.util.PreferenceUtils;

import java.io.Serializable;

/**
 * The user agreement (服务协议) of the submit page: whether its checkbox shows and whether the
 * user ticked it. Placing an order is blocked while the box shows and is not ticked.
 */
public class AgreementInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String KEY_AGREEMENT_CHECKED = "submit_order_agreement_checked";
    /**
     * Above 0: the checkbox shows. 0: it is hidden.
     */
    private Integer showCheckBox;
    /**
     * Above 0: ticked. Null or 0: not ticked.
     */
    private Integer checked;

    public Integer getShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(Integer showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public Integer getChecked() {
        return checked;
    }

    public void setChecked(Integer checked) {
        this.checked = checked;
    }

    /**
     * When the user has agreed once (see {@link #saveCheckedStatus()}), the box starts ticked
     * instead of asking again; otherwise the server's status is kept.
     */
    public void updateShowCheckBoxStatus() {
        if (showCheckBox != null && showCheckBox > 0
                && PreferenceUtils.getInt(KEY_AGREEMENT_CHECKED, 0) == 1) {
            checked = 1;
        }
    }

    /**
     * Remembers the user's choice once an order is placed, for {@link #updateShowCheckBoxStatus()}.
     */
    public void saveCheckedStatus() {
        if (showCheckBox != null && showCheckBox > 0) {
            PreferenceUtils.putInt(KEY_AGREEMENT_CHECKED, checked != null && checked > 0 ? 1 : 0);
        }
    }
}
