/*
 * Shows the user's account verification level after identity checks. It reads a UserGrade from the
 * launching Intent and maps its level to a label, a button caption and one highlighted quota row,
 * then hands clicks to VerificationResultPresenter. For any level other than 0 or -1, it removes
 * the first two rows of the timeline layout and re-positions the level I–III rows. The presenter
 * can later push a fresh grade through updateData, which re-runs the same rendering, so updateView
 * must work correctly when called more than once.
 */
package com.netease.epay.sdk.klvc.upgrade.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.qconfig.ConfigQuery;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.upgrade.model.UserGrade;
import com.netease.epay.sdk.klvc.upgrade.wedgets.TimeLineLineLayout;
import com.netease.epay.sdk.klvc.wallet.QuanotoUrlConfig;

public class VerificationResultActivity extends AbsAccountUpgradeActivity<VerificationResultPresenter> implements View.OnClickListener {

    ActivityTitleBar titleBar;
    TextView tvAccountLevel;
    TextView tvLearnMore;
    TimeLineLineLayout tlytLevels;
    //未认证，再未认证模板中出现，有认证时没有
    TextView tvQuotaNormalDesc;
    TextView tvQuotaNormal;
    TextView tvQuotaI;
    TextView tvQuotaII;
    TextView tvQuotaIII;
    Button btnUpgrade;

    UserGrade userGrade;
    /**
     * Level read from userGrade via UserGrade.levelOf; it stays -1 until a grade is available, and
     * updateView treats -1 the same as 0.
     */
    int level = -1;

    /**
     * Launch entry point; the grade travels as a Serializable extra under the same key that
     * onCreateSdkActivity reads back, so the two keys must stay in step.
     */
    public static void start(Context activityContext, UserGrade userGrade) {
        Intent intent = new Intent(activityContext, VerificationResultActivity.class);
        intent.putExtra("user-account-grade-view", userGrade);
        activityContext.startActivity(intent);
    }

    @Override
    protected VerificationResultPresenter createPresenter() {
        return new VerificationResultPresenter(this);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.klpsdk_actv_verification_result);
        getWindow().setBackgroundDrawable(null);
        // Views must be bound before updateView runs below, because it dereferences every field
        // set here.
        setupViews();
        userGrade = (UserGrade) getIntent().getSerializableExtra("user-account-grade-view");
        // With no grade in the Intent nothing is rendered; the presenter handles the failure and
        // level stays -1.
        if (userGrade == null) {
            presenter.failedOnInvalidateProcess();
        } else {
            this.level = UserGrade.levelOf(userGrade);
            updateView();
        }
    }

    private void setupViews() {
        titleBar = findViewById(R.id.atb);
        titleBar.setBackShow(false);
        titleBar.setDoneShow(true);
        titleBar.setDoneListener(this);
        titleBar.getTvDone().setTextColor(Color.parseColor("#FF333333"));
        titleBar.setDoneTextSize(2, 15);

        tvAccountLevel = findViewById(R.id.tvAccountLevel);

        tvLearnMore = findViewById(R.id.tvLearnMore);
        tvLearnMore.setOnClickListener(this);

        tlytLevels = findViewById(R.id.tlytLevels);

        tvQuotaNormalDesc = findViewById(R.id.tvQuotaNormalDesc);
        tvQuotaNormal = findViewById(R.id.tvQuotaNormal);
        tvQuotaI = findViewById(R.id.tvQuotaI);
        tvQuotaII = findViewById(R.id.tvQuotaII);
        tvQuotaIII = findViewById(R.id.tvQuotaIII);
        btnUpgrade = findViewById(R.id.btnUpgrade);
        btnUpgrade.setOnClickListener(this);
    }

    /**
     * Derives four outputs from level: the label inserted into the description, the button
     * caption, the row drawn in red, and whether the user is anonymous (levels 0 and -1). Example:
     * level 2 yields the level II label, the continue caption, tvQuotaII in red and anonymous
     * false. A level outside -1..3 falls to default: it keeps the initial normal label, the
     * continue caption and tvQuotaNormal as the highlighted row, but still counts as not
     * anonymous.
     */
    private void updateView() {
        String levelText = getString(R.string.klpsdk_account_level_normal);
        String btnText = getString(R.string.klpsdk_account_upgrade_desc_continue);
        TextView levelTextView = tvQuotaNormal;
        boolean anonymous = true;
        switch (level) {
            case 0:
            case -1://-1表示还未获取到data具体等级,显示普通用户
                levelText = getString(R.string.klpsdk_account_level_normal);
                btnText = getString(R.string.klpsdk_verification_upgrade);
                levelTextView = tvQuotaNormal;
                anonymous = true;
                break;
            case 1://无normal 删掉两个view，并设置后面view位置
                levelText = getString(R.string.klpsdk_account_level_I);
                btnText = getString(R.string.klpsdk_account_upgrade_desc_continue);
                levelTextView = tvQuotaI;
                anonymous = false;
                break;
            case 2://无normal 删掉两个view，并设置后面view位置
                levelText = getString(R.string.klpsdk_account_level_II);
                btnText = getString(R.string.klpsdk_account_upgrade_desc_continue);
                levelTextView = tvQuotaII;
                anonymous = false;
                break;
            case 3:
                levelText = getString(R.string.klpsdk_account_level_III);
                btnText = getString(R.string.klpsdk_finish);
                levelTextView = tvQuotaIII;
                anonymous = false;
                break;
            default:
                anonymous = false;
                break;
        }

        if (!anonymous) {
            //移除两个normal textView,同时将等级一topMargin变为24dp
            if (tlytLevels.findViewById(R.id.tvQuotaNormal) != null) {
                tlytLevels.removeViews(0, 2);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvQuotaI.getLayoutParams();
            params.topMargin = UiUtil.dp2px(VerificationResultActivity.this, 24);
            tvQuotaI.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) tvQuotaII.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_LEFT, tvQuotaI.getId());
            params.topMargin = UiUtil.dp2px(VerificationResultActivity.this, 18);
            tvQuotaII.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) tvQuotaIII.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_LEFT, tvQuotaI.getId());
            params.topMargin = UiUtil.dp2px(VerificationResultActivity.this, 18);
            tvQuotaIII.setLayoutParams(params);
        }

        // Exactly one of the four rows ends up red; the loop resets the others, which matters when
        // updateData re-renders with a different level.
        levelTextView.setTextColor(Color.parseColor("#FFFF0000"));
        TextView[] views = new TextView[]{tvQuotaNormal, tvQuotaI, tvQuotaII, tvQuotaIII};
        for (TextView v : views) {
            if (v != levelTextView) {
                v.setTextColor(Color.parseColor("#FF333333"));
            }
        }

        // The timeline clamps -1 to 0, so an unknown level still marks the first dot.
        tlytLevels.updateLevel(level);

        // Anonymous users get a fixed description; others get the format string filled with
        // levelText.
        if (anonymous) {
            tvAccountLevel.setText(R.string.klpsdk_account_level_desc_0);
        } else {
            tvAccountLevel.setText(getString(R.string.klpsdk_account_level_desc, levelText));
        }
        btnUpgrade.setText(btnText);
    }

    /**
     * Called by VerificationResultPresenter once the upgrade flow returns a new grade; it
     * recomputes level and redraws in place rather than restarting the screen.
     */
    public void updateData(UserGrade userGrade) {
        this.userGrade = userGrade;
        this.level = UserGrade.levelOf(userGrade);
        updateView();
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        // The title bar's done action ends the flow through the same presenter call as back().
        if (id == R.id.tv_titlebar_done) {
            presenter.done();
        } else if (id == R.id.tvLearnMore) {
            // The URL comes from the "NEQuanoToPay_Configuration" entry, queried with a new
            // QuanotoUrlConfig passed in.
            QuanotoUrlConfig config = (QuanotoUrlConfig) ConfigQuery.getInstance().queryCfg("NEQuanoToPay_Configuration", new QuanotoUrlConfig());
            WebViewActivity.launch(this, config.quotaUrl);

        } else if (id == R.id.btnUpgrade) {
            // Passes the current level so the presenter can choose between finishing at level 3
            // and starting another upgrade round.
            presenter.upgrade(level);
        }
    }

    @Override
    public void back(View v) {
        super.back(v);
        if (presenter != null) {
            presenter.done();
        }
    }

}
