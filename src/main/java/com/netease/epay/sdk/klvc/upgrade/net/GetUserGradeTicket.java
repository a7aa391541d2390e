/*
 * Ticket for query_user_grade.data that builds no JSON and parses the reply as UserGrade. A custom
 * Train exists only when a FailedAction is given. After the pre-step, that Train runs the action
 * when the data is an AutoUpgrade with upgradeResult false, and calls go only when upgradeResult
 * is true.
 */
package com.netease.epay.sdk.klvc.upgrade.net;

import com.netease.epay.sdk.klvc.upgrade.model.AutoUpgrade;
import com.netease.epay.sdk.klvc.upgrade.model.UserGrade;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

public class GetUserGradeTicket extends BaseTicket {

    private FailedAction action;

    public interface FailedAction {
        void execute();
    }

    public GetUserGradeTicket(FailedAction action) {
        super(UserGrade.class);
        this.action = action;
    }

    @Override
    protected String url() {
        return "query_user_grade.data";
    }

    @Override
    protected JSONObject buildJson() {
        return null;
    }

    @Override
    protected Train getTargetTrain() {
        Train train = null;
        if (action != null) {
            train = new Train(this) {
                @Override
                protected void handlePreResult(BaseTicket ticket, Object data) {
                    super.handlePreResult(ticket, data);
                    // Data that is not an AutoUpgrade, such as a plain UserGrade, triggers neither
                    // the action nor go.
                    if (data instanceof AutoUpgrade) {
                        boolean result = ((AutoUpgrade) data).upgradeResult;
                        if (!result) {
                            if (action != null) {
                                action.execute();
                            }
                        } else {
                            go();
                        }
                    }
                }
            };
        }
        return train;
    }
}
