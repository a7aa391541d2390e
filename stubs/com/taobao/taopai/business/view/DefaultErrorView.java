// Stand-in for the Taopai SDK's error state view: a message and a retry button.
package com.taobao.taopai.business.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultErrorView extends LinearLayout {
    private final TextView mMessage;
    private final Button mRetryButton;

    public DefaultErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mMessage = new TextView(context);
        mMessage.setText(android.R.string.httpErrorBadUrl);
        addView(mMessage);
        mRetryButton = new Button(context);
        mRetryButton.setText("↻");
        addView(mRetryButton);
    }

    public void setRetryButtonClickListener(OnClickListener listener) {
        mRetryButton.setOnClickListener(listener);
    }
}
