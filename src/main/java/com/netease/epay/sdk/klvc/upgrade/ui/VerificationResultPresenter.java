/*
 * Drives the verification result screen. Finishing reports a success event, while upgrading below
 * level 3 queues a check ticket, an auto-upgrade ticket and a grade query on a Train bound to the
 * activity. A returned grade is pushed back into the activity via updateData; if the grade query
 * fails, the user is sent to VerificationActivity with the last captured PreCheckInfo.
 */
package com.netease.epay.sdk.klvc.upgrade.ui;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.upgrade.model.PreCheckInfo;
import com.netease.epay.sdk.klvc.upgrade.model.UserGrade;
import com.netease.epay.sdk.klvc.upgrade.net.AccountAutoUpgradeTicket;
import com.netease.epay.sdk.klvc.upgrade.net.AccountUpgradeCheckTicket;
import com.netease.epay.sdk.klvc.upgrade.net.GetUserGradeTicket;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;

public class VerificationResultPresenter extends AbsUpgradePresenter<VerificationResultActivity> {

    /**
     * Set only by the auto-upgrade step's success callback and read by gotoPrePage; it is null
     * until that callback delivers a PreCheckInfo.
     */
    private PreCheckInfo preCheckInfo;

    public VerificationResultPresenter(VerificationResultActivity view) {
        super(view);
    }

    @Override
    void init() {

    }

    void done() {
        deal(new BaseEvent("000000", null));
    }

    /**
     * Level 3 is the highest level the screen renders, so there the button acts as finish; any
     * other level, including -1, starts another upgrade round.
     */
    void upgrade(int level) {
        if (level == 3) {
            done();
        } else {
            continueUpgrade();
        }
    }

    private void continueUpgrade() {
        Train.get(new AccountUpgradeCheckTicket().loadingMsg(R.string.klpsdk_id_verify_ing))
                .append(new AccountAutoUpgradeTicket(new AccountAutoUpgradeTicket.OnPreActionSuccessListener() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof PreCheckInfo) {
                            preCheckInfo = (PreCheckInfo) data;
                        }
                    }
                }))
                .append(new GetUserGradeTicket(new GetUserGradeTicket.FailedAction() {
                    @Override
                    public void execute() {
                        gotoPrePage();
                    }
                }))
                .of(view)
                .exe(new IReceiver<UserGrade>() {
                    @Override
                    protected void success(UserGrade grade) {
                        // A null grade leaves the screen unchanged, and without a view there is
                        // nothing to update.
                        if (grade != null && view != null) {
                            view.updateData(grade);
                        }
                    }
                });
    }

    private void gotoPrePage() {
        VerificationActivity.start(view, preCheckInfo);
    }
}
