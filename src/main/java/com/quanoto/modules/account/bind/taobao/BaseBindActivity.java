/*
 * Shared base activity for account-binding screens: it receives SMS-code pre-check and bind
 * results from the presenters through IFetchCodeView and IBindView, logs each outcome with
 * AccountTracker, and reacts to each error code with a toast or one of two confirmation dialogs.
 * Subclasses supply onContinueBind and onChangeBindAccount, which the dialogs' confirming
 * listeners call. A successful bind stores the account and sets a flag before finishing, and
 * finish turns that flag into the activity result.
 */
package com.quanoto.modules.account.bind.taobao;

import android.content.Intent;
import android.view.View;

import app.util.ToastUtils;
import com.quanoto.modules.account.bind.model.PhonePreCheckResult;
import com.quanoto.modules.account.bind.taobao.view.IBindView;
import com.quanoto.modules.account.bind.taobao.view.IFetchCodeView;
import com.quanoto.modules.account.common.dialog.AccountDialogs;
import com.quanoto.modules.account.personal.model.BoundAccount;
import com.quanoto.modules.brick.base.ui.BaseCompatActivity;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.status.AccountTracker;

import java.io.Serializable;

public abstract class BaseBindActivity extends BaseCompatActivity implements IBindView, IFetchCodeView {
    /**
     * Set only by bindSuccess; finish reads it to choose between RESULT_OK and RESULT_CANCELED.
     */
    private boolean bindSuccess;
    private BoundAccount boundAccount;

    static {
        ReportUtil.addClassCallTime(-575132731);
        ReportUtil.addClassCallTime(2109066953);
        ReportUtil.addClassCallTime(-994139867);
    }

    protected final BoundAccount getBoundAccount() {
        return boundAccount;
    }

    protected final void setBoundAccount(BoundAccount boundAccount) {
        this.boundAccount = boundAccount;
    }

    /**
     * Empty here; a subclass that needs a presenter overrides it.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void onFetchSmsCodeSuccess() {

    }

    /**
     * Every failure is logged under "aprecheck" first. Code -20007 with a non-null pre-check
     * result opens the continue-bind dialog and returns early. Code -20007 without a result, and
     * any unlisted code, shows msg as a toast. Code -20008 opens the change-account dialog.
     */
    @Override
    public void onFetchSmsCodeFailed(int errorCode, String msg, PhonePreCheckResult result) {
        AccountTracker.trackAliAccount("aprecheck", errorCode, false, msg);

        switch (errorCode) {
            case -20007:
                if (result != null) {
                    showContinueBindDialog(result);
                    return;
                }
                ToastUtils.show(msg);
                break;
            case -20008:
                showChangeAccountDialog();
                break;
            default:
                ToastUtils.show(msg);
                break;
        }
    }

    public abstract void onContinueBind(PhonePreCheckResult result);

    /**
     * The listener that calls onContinueBind hands the captured result to the subclass and then
     * logs the click. The other listener and ContinueDialogCancelListener only log clicks. The
     * ResponseAction logged after show records that the dialog was displayed.
     */
    private void showContinueBindDialog(final PhonePreCheckResult result) {
        AccountDialogs.createDialog(this, (CharSequence) "该示例商城账号已绑定其他淘宝账号，继续绑定，将替换该账号，是否继续？", "继续绑定", new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                TrackHelper.trackAction(BaseBindActivity.this, new ClickAction().startBuild().buildZone("更换账号绑定弹窗").buildPosition("取消").commit());
            }
        }, new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                onContinueBind(result);
                TrackHelper.trackAction(BaseBindActivity.this, new ClickAction().startBuild().buildZone("更换账号绑定弹窗").buildPosition("更换账号绑定").commit());
            }
        }, ContinueDialogCancelListener.INSTANCE).show();
        TrackHelper.trackAction(this, new ResponseAction().startBuild().buildZone("更换账号绑定弹窗").commit());
    }

    public abstract void onChangeBindAccount();

    /**
     * Built like showContinueBindDialog, but the confirming listener calls onChangeBindAccount
     * with no argument, and ChangeDialogCancelListener fills the last listener slot.
     */
    private void showChangeAccountDialog() {
        AccountDialogs.createDialog(this, (CharSequence) "该示例商城账号已绑定其他淘宝账号，请更换账号绑定。", "更换账号", new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                TrackHelper.trackAction(BaseBindActivity.this, new ClickAction().startBuild().buildZone("更换账号绑定弹窗").buildPosition("取消").commit());
            }
        }, new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                onChangeBindAccount();
                TrackHelper.trackAction(BaseBindActivity.this, new ClickAction().startBuild().buildZone("更换账号绑定弹窗").buildPosition("更换账号绑定").commit());
            }
        }, ChangeDialogCancelListener.INSTANCE).show();
        TrackHelper.trackAction(this, new ResponseAction().startBuild().buildZone("更换账号绑定弹窗").commit());
    }

    @Override
    public void bindSuccess(BoundAccount account) {
        // Both fields must be set before finish runs, because finish reads them to build the
        // RESULT_OK intent.
        boundAccount = account;
        bindSuccess = true;
        
        AccountTracker.trackAliAccount("abind", 10, true, null);
        
        finish();
    }

    @Override
    public void bindFailed(int errorCode, String msg) {
        // Unlike the pre-check path, only -20008 gets a dialog here; -20007 and all other codes
        // show msg as a toast.
        AccountTracker.trackAliAccount("abind", errorCode, false, msg);

        switch (errorCode) {
            case -20008:
                showChangeAccountDialog();
                break;
            default:
                ToastUtils.show(msg);
                break;
        }
    }

    @Override
    public void finish() {
        // Any finish before a successful bind, including the default back-press finish, reports
        // RESULT_CANCELED with no data.
        if (bindSuccess) {
            Intent finishData = new Intent();
            // The cast selects the Serializable overload of putExtra; a null boundAccount gives a
            // null extra rather than an exception.
            finishData.putExtra("appRegAndLoginResult", boundAccount != null ? (Serializable) boundAccount.appRegAndLoginResult : null);
            setResult(RESULT_OK, finishData);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }
}
