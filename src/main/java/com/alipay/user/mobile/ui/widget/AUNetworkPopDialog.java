/*
 * Shows a network notice dialog whose close icon and confirm button both only cancel it, while
 * touches outside it are ignored. onCreate inflates the layout and wires the two buttons. show
 * sets that view as content and widens the window to the screen width minus a fixed dimension.
 */
package com.alipay.user.mobile.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.alipay.user.mobile.security.ui.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 程序外悬浮提醒
 */
public class AUNetworkPopDialog extends Dialog {

    private LayoutInflater inflater;
    private View           contentView;
    private Context        context;

    static {
        ReportUtil.addClassCallTime(-455817649);
    }

    public AUNetworkPopDialog(Context context) {
        super(context, R.style.alipay_dialog_with_no_title_style);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    private static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getWidth();
    }

    /**
     * Called when the dialog is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = inflater.inflate(R.layout.alipay_dialog_network, null);

        ImageView closeIcon = (ImageView) contentView.findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling rather than dismissing means any cancel listener fires for this close
                // path as well as for the button.
                cancel();
            }

        });

        Button comfirmSetting = (Button) contentView.findViewById(R.id.comfirmSetting);
        comfirmSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }

        });

        // Only outside touches are blocked; the dialog stays cancelable by the back key, which is
        // the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // The first super.show runs onCreate, so contentView is built before it is set.
        super.show();
        setContentView(contentView);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Only the width changes. Example: a 1080 px screen minus a 180 px dimension gives 900 px.
        params.width = getScreenWidth(context)
                       - context.getResources().getDimensionPixelSize(R.dimen.alipay_dp_60);
        this.getWindow().setAttributes(params);
    }
}
