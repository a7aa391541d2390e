/*
 * Builds the privacy dialog's content in code rather than from a layout: a vertical column of a
 * centred title, an explanation and a row of two buttons. Each button closes the dialog with its
 * own result constant, so which button was tapped is the one outcome the dialog reports.
 */
package app.base.business.skin.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

import app.util.DensityUtils;
import dialog.BaseDialog;

/**
 * Asks for agreement to the skin analysis's use of face photos before the camera is used. It can't
 * be cancelled: it closes only through its buttons, with result {@link #RESULT_DISAGREE} or
 * {@link #RESULT_AGREE} for the dismiss listener.
 */
public class PrivacyPolicyDialog extends BaseDialog {

    public static final int RESULT_DISAGREE = 1;
    public static final int RESULT_AGREE = 2;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.BaseDialog);
        // With cancelling off, the back key and touches outside don't close the dialog, so its
        // buttons are its own ways out.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 20dp in pixels pads the column on every side; the message gets half of it above and all
        // of it below, which sets it apart from the buttons.
        int padding = DensityUtils.dpToPx(20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("肤质检测隐私说明");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        content.addView(title);
        TextView message = new TextView(context);
        message.setText("肤质检测需要使用相机拍摄你的面部照片，照片仅用于本次肤质分析。");
        message.setPadding(0, padding / 2, 0, padding);
        content.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Added in this order, the refusing button sits on the left and the agreeing one on the
        // right.
        buttons.addView(button(context, "不同意", RESULT_DISAGREE));
        buttons.addView(button(context, "同意", RESULT_AGREE));
        content.addView(buttons);
        setContentView(content);
    }

    private TextView button(Context context, String text, final int result) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 makes the two buttons split the row's width evenly, whatever their
        // text length; the height is a fixed 40dp.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(40), 1));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithResult(result);
            }
        });
        return button;
    }
}
