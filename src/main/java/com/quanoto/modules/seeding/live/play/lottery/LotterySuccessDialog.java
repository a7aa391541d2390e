package com.quanoto.modules.seeding.live.play.lottery;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.seeding.live.play.model.Lotterty;

/**
 * The live room's lottery result for a winner: the prize's title, and a button to the page where the
 * winner fills in the delivery address when the result names one (else the button only closes).
 */
public class LotterySuccessDialog extends Dialog {

    private final TextView mTitle;
    private final TextView mButton;

    public LotterySuccessDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_lottery_result_dialog);
        mTitle = findViewById(R.id.live_lottery_result_title);
        mButton = findViewById(R.id.live_lottery_result_button);
        findViewById(R.id.live_lottery_result_close).setOnClickListener(v -> dismiss());
    }

    public void setResult(Lotterty.Result result) {
        mTitle.setText(result.awardTitle);
        final String addressUrl = result.addressUrl;
        if (TextUtils.isEmpty(addressUrl)) {
            mButton.setText(R.string.live_lottery_ok);
            mButton.setOnClickListener(v -> dismiss());
        } else {
            mButton.setText(R.string.live_lottery_fill_address);
            mButton.setOnClickListener(v -> {
                Router.with(getContext()).url(addressUrl).start();
                dismiss();
            });
        }
    }
}
