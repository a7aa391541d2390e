/*
 * Shows the verification screen for a PreCheckInfo passed as an intent extra. onCreateSdkActivity
 * binds the views and reads the extra before presenter.init runs. It has to, because init reads
 * data() and calls showIdVerificationView or showBackVerificationView, which touch those views.
 * The button forwards clicks to the presenter's verifyId or verifyBank, and back reports a user
 * exit through presenter.deal.
 */
package com.netease.epay.sdk.klvc.upgrade.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.upgrade.Constant;
import com.netease.epay.sdk.klvc.upgrade.model.PreCheckInfo;

import java.util.List;

/**
 * 实名认证页面。
 * 该页面有两种展示样式：
 * 1. 未进行实名认证过，需要用户进行实名认证
 * 2. 已经进行过实名认证，但是没有验证完银行卡，需要用户进行第二步银行卡验证
 */
public class VerificationActivity extends AbsAccountUpgradeActivity<VerificationPresenter> {

    @Override
    protected VerificationPresenter createPresenter() {
        return new VerificationPresenter(this);
    }

    private Button btnStartVerify;
    private ImageView ivLogo;

    // 描述绑定的哪些银行卡
    private TextView tvDesc;

    // 实名认证提示
    private TextView tvVerificationTip;

    // 仅在加载银行卡数据时使用
    private View vTipDot1, vTipDot2, vTipLine2;

    /**
     * Intent extra key shared by start and onCreateSdkActivity.
     */
    private static final String KEY_PRE_CHECK_INFO = "account-pre-check-info";

    private PreCheckInfo preCheckInfo;

    /**
     * Defaults to 0 (CHANNEL_ACCOUNT) until updateLevel runs. Only NO_IDENTITY_ACCOUNT hides the
     * bank list in showBackVerificationView.
     */
    private int level;

    public static void start(Context ct, PreCheckInfo data) {
        Intent intent = new Intent(ct, VerificationActivity.class);
        // PreCheckInfo is Serializable, so it can travel in the intent as an extra.
        intent.putExtra(KEY_PRE_CHECK_INFO, data);
        ct.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.klpsdk_actv_verification);
        setupViews();
        preCheckInfo = (PreCheckInfo) getIntent().getSerializableExtra(KEY_PRE_CHECK_INFO);
        // Must come after setupViews and after reading the extra; called earlier, init would see a
        // null data() or unbound views.
        presenter.init();
    }

    private void setupViews() {
        tvDesc = findViewById(R.id.tvDesc);
        tvVerificationTip = findViewById(R.id.tvVerificationTip);
        vTipDot1 = findViewById(R.id.tvTipDot1);
        vTipDot2 = findViewById(R.id.tvTipDot2);
        vTipLine2 = findViewById(R.id.tvDescLine2);

        btnStartVerify = findViewById(R.id.btnStartVerify);
        ivLogo = findViewById(R.id.ivLogo);
    }

    void updateLevel(int level) {
        this.level = level;
    }

    PreCheckInfo data() {
        return preCheckInfo;
    }

    void showIdVerificationView() {
        toggleBankTipVisibility(false);
        btnStartVerify.setText(R.string.klpsdk_verification_start);
        btnStartVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                presenter.verifyId();
            }
        });
        ivLogo.setImageResource(R.drawable.klpsdk_authentication);

        tvVerificationTip.setVisibility(View.VISIBLE);
        tvVerificationTip.setText(getString(R.string.klpsdk_verification_id_desc));
        tvVerificationTip.setTypeface(null, Typeface.NORMAL);
        // toggleBankTipVisibility has already set tvDesc to GONE; this line makes it INVISIBLE so
        // it keeps its layout space.
        tvDesc.setVisibility(View.INVISIBLE);
    }

    void showBackVerificationView(List<String> banks) {
        btnStartVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                presenter.verifyBank();
            }
        });
        tvVerificationTip.setTypeface(tvVerificationTip.getTypeface(), Typeface.BOLD);
        tvVerificationTip.setText(R.string.klpsdk_verification_id_bank_tip);
        // The bank list is shown when the level is not NO_IDENTITY_ACCOUNT and there is at least
        // one bank. Otherwise tvDesc ends up GONE, because the toggle call after the INVISIBLE
        // line overrides it.
        if (level == Constant.NO_IDENTITY_ACCOUNT || banks == null || banks.isEmpty()) {
            tvDesc.setVisibility(View.INVISIBLE);
            toggleBankTipVisibility(false);
        } else {
            SpannableStringBuilder cardsText = generateBanks(banks);
            tvDesc.setText(cardsText);
            tvDesc.setGravity(Gravity.START);
            toggleBankTipVisibility(true);
        }
    }

    private void toggleBankTipVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        tvDesc.setVisibility(visibility);
        vTipDot1.setVisibility(visibility);
        vTipDot2.setVisibility(visibility);
        vTipLine2.setVisibility(visibility);
    }

    private SpannableStringBuilder generateBanks(List<String> banks) {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.klpsdk_verification_card_desc_used));

        // 拼接绑定银行卡
        for (int index = 0; index < banks.size() - 1; index++) {
            builder.append(banks.get(index)).append("、");
        }
        builder.append(banks.get(banks.size() - 1)).append("；");

        String bankText = builder.toString();
        // The spans run from just after the first ： to the first ；, so only the bank names are
        // coloured and bolded. If the prefix had no ：, start would be -1 and styling would begin
        // at index 0.
        int start = bankText.indexOf("：");
        int end = bankText.indexOf("；");

        // 仅仅加粗银行卡文本内容，并将颜色设置为#151515。
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF151515")),
                start + 1,
                end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD),
                start + 1,
                end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return builder;
    }

    @Override
    public void back(View view) {
        // The user exit is reported after super.back, and presenter.deal then closes this view.
        super.back(view);
        // 用户主动退出，认证失败
        presenter.deal(new BaseEvent("-100", "用户手动退出该业务"));
    }
}
