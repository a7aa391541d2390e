/*
 * Shows the verification methods the precheck returned and starts the one the user taps. The list
 * arrives as a parcelable extra. Up to two entries are bound to the two line views, each tagged
 * with its PreCheck, and a tap hands that entry's checkType to the presenter. An empty list, the
 * not-available link and the back button each end the flow through exit with their own codes.
 */
package com.netease.epay.sdk.rephone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.klvc.rephone.model.QueryBizPrecheck;
import com.netease.epay.sdk.rephone.presenter.ChooseChangePhonePresenter;
import com.netease.epay.sdk.wallet.R;

import java.util.ArrayList;

public class ChangePhoneActivity extends BasePresenterActivity<ChooseChangePhonePresenter> implements View.OnClickListener {

    /**
     * Fixed at two slots, so at most the first two precheck entries are ever shown.
     */
    private TextView[] lineViews = new TextView[2];
    private View tipsView;
    private View notAvailableView;
    public ArrayList<QueryBizPrecheck.PreCheck> changeTypes;

    public static void start(Context context, ArrayList<QueryBizPrecheck.PreCheck> preChecks) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putParcelableArrayListExtra("changeNumberType", preChecks);
        context.startActivity(intent);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        // Both lines share one handler; the method to run comes from the view's tag, not its id.
        if (id == R.id.epaysdk_line_1) {
            onLineClicked(v);
        } else if (id == R.id.epaysdk_line_2) {
            onLineClicked(v);
        } else if (id == R.id.epaysdk_changePhone_tvNotAvailable) {
            // -100 reports that the user left the business by hand through the not-available link.
            exit("-100", "用户手动退出该业务");
        }
    }

    private void onLineClicked(View v) {
        Object tag = v.getTag();
        // A line with no PreCheck tag, such as the second line when only one entry exists, does
        // nothing on tap.
        if (tag instanceof QueryBizPrecheck.PreCheck) {
            QueryBizPrecheck.PreCheck preCheck = (QueryBizPrecheck.PreCheck) tag;
            presenter.dispatchVerify(preCheck.checkType);
        }
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_change_number);
        changeTypes = getIntent().getParcelableArrayListExtra("changeNumberType");
        // A null or empty list exits with -101, and the views are never built.
        if (changeTypes == null || changeTypes.isEmpty()) {
            exit("-101", "SDK内部出现错误退出");
        } else {
            initViews();
            bindListeners();
        }
    }

    private void initViews() {
        lineViews[0] = (TextView) findViewById(R.id.epaysdk_line_1);
        lineViews[1] = (TextView) findViewById(R.id.epaysdk_line_2);
        tipsView = findViewById(R.id.epaysdk_changePhone_tvTips);
        notAvailableView = findViewById(R.id.epaysdk_changePhone_tvNotAvailable);
        final int size = changeTypes.size();

        // min keeps i inside both lists. With three entries only indices 0 and 1 are bound; with
        // one entry only lineViews[0] is bound.
        for (int i = 0; i < Math.min(lineViews.length, size); i++) {
            bindOption(changeTypes.get(i), lineViews[i]);
        }

        // With a single option, the not-available link appears only when that option is a
        // password-plus-SMS type; a lone face option leaves it hidden.
        if (changeTypes.size() == 1) {
            showNotAvailable(changeTypes.get(0).checkType);
        }
    }

    private void bindListeners() {
        // Listeners go on both lines even when the second line was never bound.
        lineViews[0].setOnClickListener(this);
        lineViews[1].setOnClickListener(this);
        tipsView.setOnClickListener(this);
        notAvailableView.setOnClickListener(this);
    }

    private void bindOption(QueryBizPrecheck.PreCheck preCheck, TextView v) {
        v.setTag(preCheck);
        int id = getTipResId(preCheck.checkType);
        // For an unknown check type the line keeps the visibility the layout gives it and gets no
        // text.
        if (id != -1) {
            v.setVisibility(View.VISIBLE);
            v.setText(id);
        }
    }

    private void showNotAvailable(String chkType) {
        if (TextUtils.equals("PAY_PASSWORD&MOBILE_SMS", chkType) || TextUtils.equals("SHORT_PAY_PASSWORD&MOBILE_SMS", chkType)) {
            notAvailableView.setVisibility(View.VISIBLE);
        }
    }

    private @StringRes
    int getTipResId(String chkType) {
        if (TextUtils.equals(chkType, "SHORT_PAY_PASSWORD&MOBILE_SMS") || TextUtils.equals(chkType, "PAY_PASSWORD&MOBILE_SMS")) {
            return R.string.epaysdk_password_phone_pay_and_code;
        } else if (TextUtils.equals(chkType, "FACE_RECOGNITION")) {
            return R.string.epaysdk_password_phone_face;
        }
        // -1 is the not-found marker that bindOption checks; it never reaches setText.
        return -1;
    }

    @Override
    public void back(View v) {
        super.back(v);
        // super.back runs first, then the flow reports a user abort to the caller.
        exit(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT));
    }

}
