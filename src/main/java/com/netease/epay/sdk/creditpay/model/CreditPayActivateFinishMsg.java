/*
 * Holds the result of an activation step. It does not extend BaseCreditPayMsg and reads only
 * activateStatus and quota. An absent status becomes ACTIVATE_STATUS_INVALID (-1) and an absent
 * quota stays null. isParamsInValid accepts only statuses 1, 2 and 3; for example a missing key
 * gives -1, which is reported invalid.
 */
package com.netease.epay.sdk.creditpay.model;

import org.json.JSONObject;

public class CreditPayActivateFinishMsg  {
    public static final int ACTIVATE_STATUS_INVALID=-1;
    public static final int ACTIVATE_STATUS_PROCESSING=1;
    public static final int ACTIVATE_STATUS_FALID=2;
    public static final int ACTIVATE_STATUS_SUCCESS=3;
    public int activateStatus;
    public String quota;

    public CreditPayActivateFinishMsg(JSONObject originData) {
        activateStatus = originData.optInt("activateStatus", ACTIVATE_STATUS_INVALID);
        quota = originData.optString("quota", null);
    }

    public boolean isParamsInValid() {
        return activateStatus != ACTIVATE_STATUS_SUCCESS && activateStatus != ACTIVATE_STATUS_PROCESSING
                && activateStatus != ACTIVATE_STATUS_FALID;
    }

}
