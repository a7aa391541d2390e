/*
 * A message dialog that extends app.dialog.MessageDialog and replaces its content with a layout
 * holding a title, a message, a footer and a confirm button that dismisses the dialog. Text
 * setters return the dialog for chaining.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 通用消息对话框
 */
public class MessageDialog extends app.dialog.MessageDialog {

    public TextView titleView;
    public TextView messageView;
    public TextView footerView;
    public View mHorizontalDivider;
    public Button confirmButton;

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Runs from the constructor after the base constructor, so the fields below point at views
     * from this layout.
     */
    public void initView() {
        setContentView(R.layout.dialog_message);

        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        footerView = (TextView) findViewById(R.id.footer);
        mHorizontalDivider = findViewById(R.id.horizontal_divider);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });
    }

    /**
     * A null argument leaves the current text unchanged, while an empty string still replaces it.
     * The title and footer setters follow the same rule.
     */
    public MessageDialog setMessageText(CharSequence text) {
        if (text == null) {
            return this;
        }

        messageView.setText(text);
        return this;
    }

    public MessageDialog setTitleText(CharSequence text) {
        if (text == null) {
            return this;
        }

        titleView.setText(text);
        return this;
    }

    public MessageDialog setFooterText(CharSequence text) {
        if (text == null) {
            return this;
        }

        footerView.setText(text);
        return this;
    }
}
