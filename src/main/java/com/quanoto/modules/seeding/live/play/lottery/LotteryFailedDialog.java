package com.quanoto.modules.seeding.live.play.lottery;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.live.play.model.Lotterty;

/** The live room's lottery result for a user who did not win: the result's words and a button that closes it. */
public class LotteryFailedDialog extends Dialog {

    private final TextView mTitle;

    public LotteryFailedDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_lottery_result_dialog);
        mTitle = findViewById(R.id.live_lottery_result_title);
        TextView button = findViewById(R.id.live_lottery_result_button);
        button.setText(R.string.live_lottery_ok);
        button.setOnClickListener(v -> dismiss());
        findViewById(R.id.live_lottery_result_close).setOnClickListener(v -> dismiss());
    }

    public void setResult(Lotterty.Result result) {
        mTitle.setText(result.unAwardTitle);
    }
}
