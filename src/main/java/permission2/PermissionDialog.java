/*
 * Two-button dialog built from a fixed layout, which PermissionRequester uses for phone-state
 * prompts. The constructor inflates the layout and looks up both buttons. The text setters show or
 * hide a button and by default make a click dismiss the dialog. The listener setters replace that
 * click handler, so call them after the text setters. Dismissal is skipped once the host Activity
 * is no longer alive.
 */
package permission2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quanoto.R;
import com.bradelor.swipeback.SwipeBackHelper;

public class PermissionDialog extends Dialog {
    public Button rightButton;
    public Button leftButton;

    /**
     * A non-Activity context can always dismiss; for an Activity the decision goes to
     * SwipeBackHelper.isActivityAlive.
     */
    public final boolean canDismiss() {
        Context context = getContext();
        return !(context instanceof Activity) || SwipeBackHelper.isActivityAlive(context);
    }

    public PermissionDialog(Context context) {
        super(context, R.style.choice_dialog_style_1);
        initViews();
    }

    public final void initViews() {
        setContentView(R.layout.dw);

        leftButton = findViewById(R.id.h_);
        rightButton = findViewById(R.id.h9);
    }

    /**
     * cancel also ends up here, so the liveness check covers cancels too. Exceptions from the
     * window are caught and only their stack trace is printed.
     */
    @Override
    public void dismiss() {
        if (!canDismiss()) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PermissionDialog setLeftText(String text) {
        if (leftButton != null) {
            // A null or empty text hides the button with GONE instead of showing a blank button.
            if (!TextUtils.isEmpty(text)) {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(text);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                leftButton.setVisibility(View.GONE);
            }
        }

        return this;
    }

    public PermissionDialog setRightText(String text) {
        if (rightButton != null) {
            if (!TextUtils.isEmpty(text)) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(text);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }

        return this;
    }

    public PermissionDialog setLeftListener(final View.OnClickListener listener) {
        if (leftButton != null) {
            // The click handler ignores v and passes the button field itself to the listener.
            leftButton.setOnClickListener(v -> onLeftClick(listener, v));
        }

        return this;
    }

    /**
     * Cancels first and then notifies, so the listener runs while the dialog is already closing;
     * onRightClick uses the reverse order.
     */
    private void onLeftClick(View.OnClickListener listener, View v) {
        cancel();
        if (listener != null) {
            listener.onClick(leftButton);
        }
    }

    public PermissionDialog setRightListener(final View.OnClickListener listener) {
        if (rightButton != null) {
            rightButton.setOnClickListener(v -> onRightClick(listener, v));
        }

        return this;
    }

    /**
     * Notifies first and then cancels the dialog.
     */
    private void onRightClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(rightButton);
        }
        cancel();
    }
}
