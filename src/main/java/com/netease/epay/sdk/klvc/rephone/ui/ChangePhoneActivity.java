/*
 * Choice screen listing the verification methods the server allowed. It reads the method list from
 * its intent and fails the flow with an SDK error when the list is missing or empty. Otherwise it
 * fills up to two option rows, each tagged with its method, so a click passes that method's check
 * type to the presenter. When the only method is a password one, a not-available link is shown
 * that opens the customer-service dialog with no response. Back ends the flow with code -100.
 */
package com.netease.epay.sdk.klvc.rephone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.rephone.model.QueryBizPrecheck;
import com.netease.epay.sdk.klvc.rephone.presenter.ChooseChangePhonePresenter;

import java.util.ArrayList;

public class ChangePhoneActivity extends AbsChangePhoneActivity<ChooseChangePhonePresenter> implements  View.OnClickListener {
    /**
     * Fixed at two rows; methods beyond the second are not shown.
     */
    private TextView validateOptionViews[] = new TextView[2];

    /**
     * Filled from the intent in onCreateSdkActivity; null when the extra is absent.
     */
    public ArrayList<QueryBizPrecheck.PreCheck> validCheckList;

    private View tipView, notAvailableView;
    private ActivityTitleBar activityTitleBar;

    public static void start(Context ctx, ArrayList<QueryBizPrecheck.PreCheck> preCheckList){
        Intent intent = new Intent(ctx, ChangePhoneActivity.class);
        intent.putParcelableArrayListExtra("changeNumberType", preCheckList);
        ctx.startActivity(intent);
    }


    @Override
    public void back(View view) {
        super.back(view);

        // Runs after the default back handling, reporting a user exit to the controller and
        // closing the screen.
        deal("-100", "用户手动退出该业务");
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        if (id == R.id.epaysdk_line_1) {
            handleClickOptionView(v);
        } else if (id == R.id.epaysdk_line_2) {
            handleClickOptionView(v);
        } else if (id == R.id.epaysdk_changePhone_tvNotAvailable) {
            // A null response means neither dialog button ends the flow; the right one only dials.
            showCustomerServiceDialog("放弃",null);
        }
    }


    private void handleClickOptionView(View view) {
        Object tag = view.getTag();
        // Rows that were never filled have no tag, so clicks on them do nothing.
        if (tag instanceof QueryBizPrecheck.PreCheck) {
        QueryBizPrecheck.PreCheck preCheck = (QueryBizPrecheck.PreCheck) tag;
         presenter.startOperation(preCheck.checkType);
        }
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.klpsdk_actv_change_number);
        validCheckList = getIntent().getParcelableArrayListExtra("changeNumberType");

        // Both a null and an empty list end here, before any view is set up.
        int allOptions = validCheckList == null ? 0 : validCheckList.size();
        if (allOptions == 0) {
            failedOnInvalidateProcess(ErrorCode.CUSTOM_CODE.SDK_ERROR);
        } else {
            setupViews();
            setupActions();
        }
    }


    private void setupViews() {
        validateOptionViews[0] = (TextView) findViewById(R.id.epaysdk_line_1);
        validateOptionViews[1] = (TextView) findViewById(R.id.epaysdk_line_2);

        tipView = findViewById(R.id.tv_tip);
        notAvailableView = findViewById(R.id.epaysdk_changePhone_tvNotAvailable);

        // 根据可用的验证方式定制 activity 页面
        int availableOptionsCount = validCheckList.size();
        // e.g. three methods fill both rows and drop the third; one method fills only the first
        // row.
        for (int i = 0; i < Math.min(validateOptionViews.length, availableOptionsCount); i++) {
            QueryBizPrecheck.PreCheck preCheck = validCheckList.get(i);
            initOptionView(preCheck, validateOptionViews[i]);
        }

        String showNotAvailablePreCheckType = null;
        // The not-available link is considered only when exactly one method came back.
        if (validCheckList.size() == 1){
            showNotAvailablePreCheckType = validCheckList.get(0).checkType;
        }

        if (showNotAvailablePreCheckType != null){
            checkAndShowNotAvailableView(showNotAvailablePreCheckType);
        }

        activityTitleBar = (ActivityTitleBar) findViewById(R.id.atb);
        activityTitleBar.setSubtitleShow(false);
    }

    private void setupActions() {
        for (TextView t : validateOptionViews) {
            // Listeners go on both rows even when one was not filled; handleClickOptionView
            // ignores untagged rows.
            t.setOnClickListener(this);
        }
        tipView.setOnClickListener(this);
        notAvailableView.setOnClickListener(this);
    }

    private void initOptionView(QueryBizPrecheck.PreCheck preCheck, TextView optionView) {
        optionView.setTag(preCheck);
        int optionStringRes = mapValidateOptionTextContent(preCheck.checkType);
        // Unknown types keep their row's layout visibility and text but still carry the tag, so a
        // click reaches the presenter, which starts no route for them.
        if (optionStringRes != -1) {
            optionView.setVisibility(View.VISIBLE);
            optionView.setText(optionStringRes);
        }
    }


    private void checkAndShowNotAvailableView(String checkType){
        if (TextUtils.equals("PAY_PASSWORD&MOBILE_SMS", checkType) ||
            TextUtils.equals("SHORT_PAY_PASSWORD&MOBILE_SMS", checkType)){

            notAvailableView.setVisibility(View.VISIBLE);
        }
    }



    private int mapValidateOptionTextContent(String preCheckType) {
        // -1 marks a type with no label; both password types share one label.
        int res = -1;
        if (TextUtils.equals(preCheckType, "SHORT_PAY_PASSWORD&MOBILE_SMS")
                || TextUtils.equals(preCheckType, "PAY_PASSWORD&MOBILE_SMS")) {
            res = R.string.klpsdk_password_phone_pay_and_code;
        } else if (TextUtils.equals(preCheckType, "FACE_RECOGNITION")) {
            res = R.string.klpsdk_password_phone_face;
        }

        return res;
    }
}
